/*
 * Shows the job-title list from one unpaged request with a custom entry added at the end, and
 * passes the chosen or typed title to UserInfoChangeManager before closing. getAllPositionList
 * clears the shared PositionData list and requests it again. On success, updateUI copies that
 * list, appends the custom row and hands the result to the adapter. Pull-down repeats the whole
 * request.
 */
package com.lannorix.doctor.activity.userinfo;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.PositionAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.data.PositionData;
import com.lannorix.doctor.domain.Position;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.manager.UserInfoChangeManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.Titlebar;
import com.lannorix.doctor.view.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择职称
 *
 */
public class PositionActivity extends BaseActivity{
	
	@ViewInject(R.id.lv_position)
	XListView lvPosition;
	
    private PositionAdapter adapter;
    
	List<Position> positionList;

	@Override
	protected void installViews() {
		setContentView(2130903083);
		ViewUtils.inject(this);
		//设置titlebar
		initTitleSyle(Titlebar.TitleSyle.LeftBtn,
				"选择职称");
	}

	@Override
	protected void registerEvents() {
		//设置是否显示正在加载更多,是否具有下拉刷新
		lvPosition.setPullLoadEnable(false);
		lvPosition.setPullRefreshEnable(true);
		lvPosition.setNoMoreDataContent(R.string.nodatapromptcontent);
		//设置刷新监听事件
		lvPosition.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				getAllPositionList();
			}
			
			@Override
			public void onLoadMore() {
				// The list has a single page, so load-more only stops the footer.
				lvPosition.stopLoad();
			}
		});
		lvPosition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				try {
					// List positions run one ahead of positionList, so position 1 is row 0.
					pos = pos - 1;
					Position position = positionList.get(pos);
					// Id 0 belongs to the custom row that updateUI appends.
					if (position.getId() == 0) {// 自定义职称
						showInputPositionDialog();
					}else{
						notifyChangePosition(position);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void initData() {
		//获取职称列表,默认无数据,不进行分页
		positionList = new ArrayList<Position>();
		//初始化adapter
		adapter = new PositionAdapter(positionList);
		lvPosition.setAdapter(adapter);
		//获取数据
		getAllPositionList();
		DialogUtils.waitDialog(this);
	}

	@Override
	protected void resumeData() {
		
	}
	
	
	/**
	 * 获取所有的职称列表
	 */
	final void getAllPositionList(){
		// Cleared before each request so the list this getter returns holds only the latest
		// response. Without the clear, repeated refreshes could keep old rows.
		PositionData.getAllPositionList().clear();
		dao.request(143, new ResponseResultListener() {
			
			@Override
			public void onSuccess() {
				DialogUtils.dismissDialog();
				updateUI();
			}
			
			@Override
			public void onFailed(String errorMsg) {
				DialogUtils.dismissDialog();
				lvPosition.stopLoad();
				ToastHelper.showToast(errorMsg);
			}
			
			@Override
			public void loginAgain() {
				// The wait dialog and the list spinner are stopped before the login screen opens.
				DialogUtils.dismissDialog();
				lvPosition.stopLoad();
			    openLoginAct();
			}
		});
	}
	
	/**
	 * 更新UI
	 */
	protected void updateUI(){
		lvPosition.stopLoad();
		// Copying keeps the appended custom row out of the shared PositionData list, which the
		// next request clears.
		positionList = new ArrayList<Position>(PositionData.getAllPositionList());
		// If the response is empty, no custom row is added and the adapter is not updated.
		if (ValueUtil.isListNotEmpty(positionList)) {
			Position positionDefined = new Position();
			positionDefined.setId(0);
			positionDefined.setTitle("自定义");
			positionList.add(positionDefined);
			adapter.notifyDataSetChanged(positionList);
		}
		// The page state is fixed at 1 of 1 because the list is not paged.
		lvPosition.setPageState(1, 1);
	}
	
	/**
	 * 通知页面更新职称UI
	 * @param position
	 */
	final void notifyChangePosition(Position position){
		UserInfoChangeManager.getInstance().notifyPositionChanged(position);
		finish();
	}
	
	/**
	 * 输入职称Dialog
	 */
	protected void showInputPositionDialog(){
		DialogUtils.showAddTitleDialog(this, "请输入职称", "", new UIListener() {
			
			@Override
			public void notifyUI(Object... arg0) {
				String resultStr=(String) arg0[0];
				Position position = new Position();
				// A typed title is sent with id 999, unlike the id 0 used by the custom row in the
				// list.
				position.setId(999);
				position.setTitle(resultStr);
				notifyChangePosition(position);
			}
		});
	}
	
}
