/*
 * Shows a paged list of projects in two tabs: the user's own projects and projects open to apply
 * for. Both tabs share one list view, one adapter and one pair of page counters. Each fetch method
 * first draws a cached first page if one exists, then asks the server for the current page. On
 * success, updateUI reads the page numbers and list back from ProjectData and shows either the
 * list or the tab's empty page. Refresh, load-more, tab switches and ProjectManager change events
 * all call the same two fetch methods, with viewType choosing which one runs.
 */
package com.lannorix.doctor.activity.home.projectmanager;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.HintDialog;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.LruCacheUtil;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.my.cerfity.CertifyCameraActivity;
import com.lannorix.doctor.activity.my.cerfity.CertifyResultActivity;
import com.lannorix.doctor.adapter.ProjectAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.CertifyInfoData;
import com.lannorix.doctor.bean.data.ProjectData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.ProjectEntity;
import com.lannorix.doctor.bean.vo.CertifyInfo;
import com.lannorix.doctor.bean.vo.ProjectDomain;
import com.lannorix.doctor.constants.BundleKey.CertifyStatus;
import com.lannorix.doctor.constants.BundleKey.ViewType;
import com.lannorix.doctor.http.receiver.JsonParseData;
import com.lannorix.doctor.listener.ProjectChangeListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.TabTypeChangeListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.manager.MsgUnReadManager;
import com.lannorix.doctor.manager.ProjectManager;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.TypeTabView;
import com.lannorix.doctor.widget.XListView;
import com.lannorix.doctor.constants.BundleKey;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 项目管理
 * 
 */
public class ManyProjectActivity extends BaseActivity {

	/**
	 * Shows the current tab's projects; updateLoadEnableByPage turns its load-more footer on or
	 * off from the page counters.
	 */
	@ViewInject(R.id.lv_project)
	XListView lvProject;
	/**
	 * Empty page for the My Project tab, shown only when that tab's list is empty.
	 */
	@ViewInject(R.id.sv_project)
	ScrollView svProject;
	@ViewInject(R.id.tabProject)
	TypeTabView tabProject;//顶部类型选择栏
	@ViewInject(R.id.tv_project_knows)
	TextView tvProjectKnows;
	@ViewInject(R.id.ll_create_project)
	LinearLayout llCreateProject;
	/**
	 * Empty page for the apply tab, shown only when that tab's list is empty.
	 */
	@ViewInject(R.id.ll_other_project)
	LinearLayout llOtherProject;

	private Context mContext;
	private ProjectAdapter adapter;
	/**
	 * Both lists are replaced with what ProjectData holds each time updateUI runs, not appended
	 * to.
	 */
	private List<ProjectDomain> myProjectlist;
	private List<ProjectDomain> otherProjectlist;
	//当前显示的项目类型
	private BundleKey.ViewType viewType = BundleKey.ViewType.MyProject;
	
	/**
	 * Shared by both tabs and overwritten from ProjectData in every updateUI, so after a tab
	 * switch they describe the tab that was last drawn.
	 */
	private int currentPage = 0;	//当前页
	private int allPage = 0;	//总页数

	/**
	 * Registered with ProjectManager in registerEvents and removed in onDestroy; each callback
	 * refetches its list at whatever page currentPage holds at that moment.
	 */
	private ProjectChangeListener projectListener = new ProjectChangeListener() {
		@Override
		public void otherProjectChange() {
			getOtherProjectList();
		}
		
		@Override
		public void myProjectChange() {
			getMyProjectList();
		}
	};

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_project);
		mContext = this;
		x.view().inject(this);
		initTitleSyle(Titlebar.TitleSyle.AddProject, R.string.manyproject);
	}

	@Override
	protected void registerEvents() {
		// Page 1 of 1 keeps load-more off until the first response supplies real page counts.
		lvProject.updateLoadEnableByPage(1, 1);
		lvProject.setNoMoreDataContent(R.string.msg_no_more_data);
		//滑动到列表的末尾取到更多数据
		lvProject.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts at page 1, which also lets the fetch method draw the cached
				// first page straight away.
				currentPage = 1;
				if(BundleKey.ViewType.MyProject == viewType){
					getMyProjectList();
				}
				else if(BundleKey.ViewType.OtherProject == viewType){
					getOtherProjectList();
				}
			}
			@Override
			public void onLoadMore() {
				// Example: with currentPage 2 and allPage 3, it moves to page 3 and fetches; at 3
				// of 3 it only stops the spinner.
				if (currentPage < allPage){
					currentPage++;
					if(BundleKey.ViewType.MyProject == viewType){
						getMyProjectList();
					}
					else if(BundleKey.ViewType.OtherProject == viewType){
						getOtherProjectList();
					}
				} 
				else{
					lvProject.stopRefresh();
				}
			}
		});
		
		//顶部tab切换点击监听
		tabProject.setTabType(this, viewType, new TabTypeChangeListener(){
			@Override
			public void tabChangeListener(BundleKey.ViewType type) {
				viewType = type;
				// Starting the new tab at page 1 lets it show its cached first page before the
				// server answers.
				currentPage = 1;
				if(BundleKey.ViewType.MyProject == viewType){
					getMyProjectList();
				}
				else if(BundleKey.ViewType.OtherProject == viewType){
					getOtherProjectList();
				}
			}
		});
	
		mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkUserStatus();
				DataAnalysisManager.recordEvent("Doctor_My_Project_Ask_New_Project");
			}
		});
		
		//我的项目空页面
		tvProjectKnows.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startCOActivity(ProjectKonwsActivity.class);
				DataAnalysisManager.recordEvent("Doctor_My_Project_Is_What");
			}
		});
		llCreateProject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkUserStatus();
				DataAnalysisManager.recordEvent("Doctor_My_Project_Ask_New_Project");
			}
		});
		//项目变化监听
		ProjectManager.getInstance().addListener(projectListener);
	}

	@Override
	protected void initData() {
		myProjectlist = new ArrayList<ProjectDomain>();
		// The adapter is built once here; updateUI passes each new list to notifyDataSetChanged
		// instead of creating another adapter.
		adapter = new ProjectAdapter(this, myProjectlist);
		lvProject.setAdapter(adapter);
		//获取我的项目
		getMyProjectList();
		//每次项目管理页面启动就更新一次可申请项目
		otherProjectlist = new ArrayList<ProjectDomain>();
		// The apply list is also fetched at start, but while the My Project tab is shown its
		// success callback skips updateUI.
		getOtherProjectList();
		
		// Each fetch callback sets this back to false when a response or error arrives.
		mTitleBar.updateNetStatus(true);
	}
	
	@Override
	protected void resumeData() {
		//更新可申请页面数
		sendBroadcastNewOtherProjectCount(MsgUnReadManager.getInstance().getOtherProjectNewNum());
	}

	private void updateUI(){
		// Starts empty, so a viewType that matches neither tab falls through to the empty-page
		// branch.
		List<ProjectDomain> projectlist = new ArrayList<ProjectDomain>();
		if(BundleKey.ViewType.MyProject == viewType){
			currentPage = ProjectData.getInstance().getCurrentPage(); //当前页，下拉分页要用
			allPage = ProjectData.getInstance().getAllPage(); //总页数，下拉分页要用
			myProjectlist = ProjectData.getInstance().getProjectList();//获取项目列表
			projectlist = myProjectlist;
		}
		else if(BundleKey.ViewType.OtherProject == viewType){
			currentPage = ProjectData.getInstance().getOtherCurrentPage(); //当前页，下拉分页要用
			allPage = ProjectData.getInstance().getOtherAllPage(); //总页数，下拉分页要用
			otherProjectlist = ProjectData.getInstance().getOtherProjectList();//获取项目列表
			projectlist = otherProjectlist;
		}
		// A non-empty list hides both empty pages, and the title keeps its add button only on the
		// My Project tab.
		if(ValueUtil.isListNotEmpty(projectlist)){
			lvProject.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged(projectlist);
			lvProject.updateLoadEnableByPage(currentPage, allPage);
			if(BundleKey.ViewType.MyProject == viewType){
				mTitleBar.setTitleByResId(Titlebar.TitleSyle.AddProject, R.string.manyproject);
			}
			else if(BundleKey.ViewType.OtherProject == viewType){
				mTitleBar.setTitleByResId(Titlebar.TitleSyle.LeftBtn, R.string.manyproject);
			}
			
			svProject.setVisibility(View.GONE);
			llOtherProject.setVisibility(View.GONE);
		}
		else{
			// An empty list shows only the current tab's own empty page, and the title loses its
			// add button on both tabs.
			lvProject.setVisibility(View.GONE);
			//我的项目空页面
			if(BundleKey.ViewType.MyProject == viewType){
				svProject.setVisibility(View.VISIBLE);
				llOtherProject.setVisibility(View.GONE);
			}
			//可申请项目空页面
			else if(BundleKey.ViewType.OtherProject == viewType){
				svProject.setVisibility(View.GONE);
				llOtherProject.setVisibility(View.VISIBLE);
			}
			mTitleBar.setTitleByResId(Titlebar.TitleSyle.LeftBtn, R.string.manyproject);
		}
	}
	
	/**确认用户资质  创建/申请项目*/
	private void checkUserStatus(){
		dao.auditStatus(OperateCode.GET_CERTIFY_INFO, new ResponseResultListener() {
			@Override
			public void onFailed(ErrorResponse error) {
				ToastHelper.showError(error.getResDesc());
			}
			
			@Override
			public void onSuccess() {
				// onSuccess then reads the certification record back from CertifyInfoData; if that
				// record is empty, nothing happens.
				CertifyInfo cerfity = CertifyInfoData.getCertifyInfo();
				if(ValueUtil.isEmpty(cerfity)){
					return;
				}
				int status = cerfity.getStatus();
				// Only the certified status opens the apply screen; every other status opens the
				// prompt dialog with that status.
				if (status == BundleKey.CertifyStatus.CertifySuccess.getValue()) {
					//已认证
					startCOActivity(ApplyForProjectActivity.class);
				} else {
					//未认证 提示用户认证
					showCerfityDialog(status);
				}
			}

			@Override
			public void loginAgain() {
				openLoginAct();
			}
		});
	}
	/**
	 * 提示用户去认证
	 * @param status
	 */
	private void showCerfityDialog(final int status){
		String msg = "您还未通过示例认证，<br>不能申请多中心项目。";
		
        HintDialog dialog = new HintDialog(this, msg, "取消", "立即认证", R.drawable.ico_pop_close, new DialogCallBack() {
            @Override
            public void onSure() {
            	// The not-audited status goes to the camera capture screen; any other uncertified
            	// status goes to the result screen.
            	if(BundleKey.CertifyStatus.CertifyNotAudit.getValue() == status){
            		startCOActivity(CertifyCameraActivity.class);
            	}else{
            		startCOActivity(CertifyResultActivity.class);
            	}
            }
            @Override
            public void onCancel() {}

			@Override
			public void getInputContent(String content) {
				
			}
        });
        dialog.show();
	}
	
	
	/**
	 * 获取我的项目列表
	 */
	private void getMyProjectList() {
		//无效token不调接口
		final String token = UserData.instance().getToken();
		// Without a token, neither the cache nor the server is read.
		if(ValueUtil.isStrEmpty(token)){
			return;
		}
		//缓存
		try {
			// The cache key is offset by the doctor id, so each doctor has a separate cached list.
			String jsonStr = LruCacheUtil.get(LruCacheUtil.DoctorCacheType.MY_PROJECT.addOffset(UserData.instance().getDocotrId()));
			// Only page 1 uses the cache: it is parsed into ProjectData and drawn before the
			// server replies. A parse error is printed, and the request below still runs.
			if(currentPage == 1 && ValueUtil.isStrNotEmpty(jsonStr)){
				JsonParseData.instance().parseMyProjectList(jsonStr);
				updateUI();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		ProjectEntity entity = new ProjectEntity();
		entity.setToken(token);
		entity.setUpdateTime("0");// 设置本地最后更新时间
		// The page is sent as a string, and the update time is always "0".
		entity.setPage(""+currentPage);
		dao.myProjectList(168, entity, new ResponseResultListener() {
			@Override
			public void onSuccess() {
				mTitleBar.updateNetStatus(false);
				lvProject.stopRefresh();
				// updateUI redraws whichever tab is current, even when that is the apply tab.
				updateUI();
			}

			@Override
			public void onFailed(ErrorResponse error) {
				lvProject.stopRefresh();
				mTitleBar.updateNetStatus(false);
				// Only while this tab is visible does currentPage fall back to the page
				// ProjectData last stored, so a failed load-more can be retried; the error toast
				// is shown only in that case.
				if(BundleKey.ViewType.MyProject == viewType){
					currentPage = ProjectData.getInstance().getCurrentPage();
					ToastHelper.showError(error.getResDesc());
				}
			}

			@Override
			public void loginAgain() {
				mTitleBar.updateNetStatus(false);
				openLoginAct();
			}
		});
	}

	/**
	 * 获取其他可申请的项目列表
	 */
	private void getOtherProjectList() {
		//无效token不调接口
		final String token = UserData.instance().getToken();
		if(ValueUtil.isStrEmpty(token)){
			return;
		}
		//缓存
		try {
			String jsonStr = LruCacheUtil.get(LruCacheUtil.DoctorCacheType.OTHER_PROJECT.addOffset(UserData.instance()
					.getDocotrId()));
			if(currentPage == 1 && ValueUtil.isStrNotEmpty(jsonStr)){
				JsonParseData.instance().parseOtherProjectList(jsonStr);
				updateUI();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ProjectEntity entity = new ProjectEntity();
		entity.setToken(token);
		entity.setUpdateTime("0");// 设置本地最后更新时间
		entity.setPage(""+currentPage);
		dao.otherProjectList(169, entity, new ResponseResultListener() {
			@Override
			public void onSuccess() {
				lvProject.stopRefresh();
				// The list is drawn only while the apply tab is visible, and the badge is cleared
				// only when page 1 loaded while that tab was showing.
				if(BundleKey.ViewType.OtherProject == viewType){
					updateUI();
					//项目页面已浏览，设置项目页面角标为0
					if(currentPage == 1){
						sendBroadcastNewOtherProjectCount(0);
					}
				}
				mTitleBar.updateNetStatus(false);
			}

			@Override
			public void onFailed(ErrorResponse error) {
				lvProject.stopRefresh();
				mTitleBar.updateNetStatus(false);
				if(BundleKey.ViewType.OtherProject == viewType){
					// Rolls back to the last stored apply page so the next load-more asks for the
					// same page again.
					currentPage = ProjectData.getInstance().getOtherCurrentPage();
					ToastHelper.showError(error.getResDesc());
				}
			}

			@Override
			public void loginAgain() {
				mTitleBar.updateNetStatus(false);
				openLoginAct();
			}
		});
	}
	/**更新可申请页角标**/
	private void sendBroadcastNewOtherProjectCount(int num){
		// Any receiver that updates the badge must register this action and read the count under
		// this extra key.
		Intent intent = new Intent("new_other_project_count");
		intent.putExtra("other_Project_New_Num", num);
		sendBroadcast(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// An exception from removing the listener is printed instead of thrown, so destroy still
		// finishes.
		try {
			ProjectManager.getInstance().removeListener(projectListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
