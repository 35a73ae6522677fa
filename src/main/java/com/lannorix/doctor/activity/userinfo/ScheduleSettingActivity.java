/*
 * Edits the doctor's weekly clinic schedule as a grid of cells and saves it to the server after
 * each change. ScheduleData builds the grid from the user's schedule string, and the grid is kept
 * sorted by id. Tapping a clickable cell opens ScheduleSettingDialog, and its result updates that
 * cell. Each change encodes all clickable cells into one string, posts the whole user profile,
 * then reads the profile back, which rebuilds the grid from what the server holds.
 */
package com.lannorix.doctor.activity.userinfo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.ScheduleAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.BundleKey;
import com.lannorix.doctor.data.ScheduleData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.Schedule;
import com.lannorix.doctor.domain.ScheduleTypeSet;
import com.lannorix.doctor.domain.TemplateGroup;
import com.lannorix.doctor.domain.UserInfo;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.manager.UserInfoChangeManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.Titlebar;
import com.lannorix.doctor.view.dialog.ScheduleSettingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 门诊日程编辑
 * 
 */
public class ScheduleSettingActivity extends BaseActivity{
	
	@ViewInject(R.id.gv_schedule)
	private GridView gvSchedule;
	/** adapter */
	private ScheduleAdapter adapter;
	/** scheduleList */
	List<Schedule> scheduleList;
	/** 当前选中的schedule */
	Schedule selectSchedule;
	/** 编辑门诊日程dialog */
	private ScheduleSettingDialog dialog;
	/** 用户数据 */
	UserInfo user;
	/** schedule字符串 */
	private String scheduleDate;
	/** 待提交的schedule字符串 */
	private String newDateSet="";
	
	@Override
	protected void installViews() {
		setContentView(R.layout.activity_schedule_setting);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn,
				R.string.str_schedule_setting_title);
	}

	@Override
	protected void registerEvents() {
		//设置格子监听事件
		gvSchedule.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				try {
					selectSchedule = scheduleList.get(pos);
					//检测点击pos是否有数据
					checkSelectCurrentItem();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void initData() {
		// A cached user fills the grid at once; otherwise the profile is fetched first and the
		// grid is built in its success callback.
		user = UserData.instance().getUser();
		if (ValueUtil.isEmpty(user)) {
			getDoctorInfo();
			DialogUtils.waitDialog(this);
		} else {
			fillScheduleDate();
		}
	}

	@Override
	protected void resumeData() {
			
	}
	
	/**
	 * 填入门诊日程信息
	 */
	final void fillScheduleDate() {
		scheduleDate = user.getSchedule();
		// An empty or "0" schedule is replaced by a default of seven colon-separated groups, the
		// same shape that commitScheduleSetting writes.
		if (ValueUtil.isStrEmpty(scheduleDate)
				|| "0".equals(scheduleDate)) {
			scheduleDate = "1000:2000:3000:4000:5000:6000:7000";
		}
		scheduleList = ScheduleData.getInstance().initScheduleList(scheduleDate);
		sortScheduleList();
		//初始化adapter
		adapter = new ScheduleAdapter(scheduleList);
		gvSchedule.setAdapter(adapter);
	}
	
	/**
	 * 检测当前门诊Item有无数据
	 */
	final void checkSelectCurrentItem(){
		// Only cells whose isClick is true open the dialog; taps on other cells do nothing.
		if (!ValueUtil.isEmpty(selectSchedule) && selectSchedule.isClick()) {
			showSchedeleSettingDialog();
		}
	}
	
	/**
	 * 显示门诊处理dialog
	 */
	private void showSchedeleSettingDialog() {
		// The dialog is created once and reused, and tapping while it is showing does not open it
		// again.
		if (dialog == null) {
			dialog = new ScheduleSettingDialog(this);
		}
		if (!dialog.isShowing()) {
			dialog.show(new UIListener() {

				@Override
				public void notifyUI(Object... obj) {
					if (!ValueUtil.isEmpty(obj)) {
						ScheduleTypeSet scheduleTypeSet = (ScheduleTypeSet) obj[0];
						updateScheduleView(scheduleTypeSet);
					}
				}
			});
		}
	}
	
	/**
	 * 更新门诊视图数据
	 * @param scheduleTypeSet
	 */
	final void updateScheduleView(ScheduleTypeSet scheduleTypeSet){
		// A null result clears selectSchedule, so the save branch below is skipped and nothing is
		// sent.
		if (ValueUtil.isEmpty(scheduleTypeSet)) {//未选门诊设置
			selectSchedule = null;
		} else {//选择了门诊设置
			selectSchedule.setSelect(true);
			selectSchedule.setType(scheduleTypeSet.getScheduleType().getValue());
			selectSchedule.setContent(scheduleTypeSet.getTitle());
		}
		if (ValueUtil.isEmpty(selectSchedule) || ValueUtil.isListEmpty(scheduleList)) {
		} else{
			// selectSchedule was taken from scheduleList, so this finds the entry with the same
			// id, removes it and adds the edited cell back. If several entries share that id, only
			// the last one found is removed. The sort then puts the cell back in its place.
			Schedule deleteSchedule = null;
			for (Schedule schedule : scheduleList) {
				if (schedule.getId()==selectSchedule.getId()) {
					deleteSchedule =schedule;
				}
			}
			if (ValueUtil.isNotEmpty(deleteSchedule)) {
				scheduleList.remove(deleteSchedule);
			}
			scheduleList.add(selectSchedule);
			//sort
			sortScheduleList();
			//notify
			adapter.notifyDataSetChanged(scheduleList);
			//commit
			commitScheduleSetting();
		}	
	}
	
	/**
	 * 提交门诊设置数据
	 */
	private void commitScheduleSetting(){
		if (!ValueUtil.isListEmpty(scheduleList)) {
			// Reset so that each commit rebuilds the whole string from every clickable cell, not
			// just the edited one.
			newDateSet = ""; 
			for (Schedule schedule : scheduleList) {
				if (schedule.isClick()) {
					getSelectScheduleDate(schedule);
				}
			}
			changeDoctorScheduleDate();
		}
	}
	
	/**
	 * 设置门诊日期Data
	 * @param schedule
	 */
	private void getSelectScheduleDate(Schedule schedule){
		int weekType = schedule.getWeekType();
		int dayType = schedule.getDayType();
		int type = schedule.getType();
		// Cells are encoded in list order. A morning cell writes its weekType and then its type,
		// and any other cell writes only its type. A night cell also adds ":" except on Sunday.
		// For example, morning weekType 2 type 1 gives "21", a cell that is neither morning nor
		// night with type 0 gives "0", and night type 3 gives "3:", so that day reads "2103:".
		if (BundleKey.ScheduleDay.morning.getValue()==dayType) {
			newDateSet = newDateSet + weekType + type;
		}else if(BundleKey.ScheduleDay.night.getValue()==dayType){
			if (BundleKey.ScheduleWeek.Sunday.getValue()==weekType) {
				newDateSet += type;
			}else{
				newDateSet += type+":";
			}
		}else{
			newDateSet += type;
		}
	}
	
	/**
	 * 修改门诊日期
	 */
	private void changeDoctorScheduleDate(){
		// Reads the user from UserData again instead of using the field. Before the whole object
		// is posted with the new schedule, its sub template group ids are refreshed from its
		// template groups.
		UserInfo user = UserData.instance().getUser();
		if (!ValueUtil.isEmpty(user)) {
			List<TemplateGroup> templateGroupList = user.getTemplateGroupList();
			if (ValueUtil.isListNotEmpty(templateGroupList)) {
				String ids = IfuUtils.getSubTemplateGroupIds(templateGroupList);
				user.setSubTemplateGroupIds(ids);
			}
			user.setSchedule(newDateSet);
			dao.postRequest(124, user, new ResponseResultListener() {
				
				@Override
				public void onSuccess() {
					DialogUtils.dismissDialog();
					ToastHelper.showToast("修改门诊/手术日期成功");
					//通知所有关于界面修改后的数据
					UserInfoChangeManager.getInstance().notifyUserInfoChanged();
					// After a successful save, listeners are told the profile changed, and the
					// profile is read again so the grid matches the server.
					getDoctorInfo();
				}
				
				@Override
				public void onFailed(String errorMsg) {
					DialogUtils.dismissDialog();
					ToastHelper.showToast(errorMsg);
					// Fetch the stored profile again so the grid shows the saved schedule.
					getDoctorInfo();
				}
				
				@Override
				public void loginAgain() {
					DialogUtils.dismissDialog();
					openLoginAct();
				}
			});
			// The wait dialog is shown after the request is queued; every callback dismisses it.
			DialogUtils.waitDialog(this);
		}
	}
	
	/**
	 * 重新获取医生个人信息数据
	 */
	final void getDoctorInfo() {
		String token = UserData.instance().getToken();
		// No request is made without a stored token.
		if (!ValueUtil.isStrEmpty(token)) {//有数据,直接获取
			dao.requestByToken(130,
					token,new ResponseResultListener() {

						@Override
						public void onSuccess() {
							DialogUtils.dismissDialog();
							user = UserData.instance().getUser();
							if(!ValueUtil.isEmpty(user)){
								// fillScheduleDate replaces scheduleList and builds a new adapter,
								// so the grid is rebuilt from the fresh profile.
								fillScheduleDate();
							}
						}

						@Override
						public void onFailed(String errorMsg) {
							DialogUtils.dismissDialog();
							ToastHelper.showToast(errorMsg);
						}

						@Override
						public void loginAgain() {
							DialogUtils.dismissDialog();
							openLoginAct();
						}
					});
		}
	}
	
	/** 排序门诊列表  */
	private void sortScheduleList(){
		// Sorts by id in ascending order; this order sets both the list the adapter receives and
		// the order in which commitScheduleSetting encodes cells.
		if (!ValueUtil.isListEmpty(scheduleList)) {
			Collections.sort(scheduleList, new Comparator<Schedule>() {
			    @Override 
			    public int compare(Schedule lhs, Schedule rhs) {
			    	Integer lhsSequence = Integer.valueOf(lhs.getId());
			    	Integer rhsSequence = Integer.valueOf(rhs.getId());
			        return lhsSequence.compareTo(rhsSequence);
			    }
			});
		}
	}
	
}
