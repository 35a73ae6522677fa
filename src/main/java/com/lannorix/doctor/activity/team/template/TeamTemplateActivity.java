/*
 * Shows a team's templates in a pull-to-refresh list and, depending on which screen opened it,
 * either opens a template's introduction, forwards the chosen template to the send flow, or posts
 * it back by event and closes. installViews reads the team, customer and origin from the intent
 * extras and sets the title and menu. initData builds the adapter and starts both the first page
 * fetch and the member-role lookup. Each fetch result is read from the static BaseData and
 * TeamTemplateData holders in updateUI. myPage, myCount and selectPosition are shared by the list
 * listener, the event subscriber and updateUI to track paging and scroll position.
 */
package com.lannorix.doctor.activity.team.template;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.broadcast.ConnectionChangeReceiver;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.NetUtil;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.widget.NetWorkView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.template.AllTemplateActivity;
import com.lannorix.doctor.activity.home.template.TemplateIntroduceActivity;
import com.lannorix.doctor.activity.home.template.TemplateSelectPointActivity;
import com.lannorix.doctor.adapter.TemplateAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.BaseData;
import com.lannorix.doctor.bean.data.TeamMemberData;
import com.lannorix.doctor.bean.data.TeamTemplateData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.TemplateEntity;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.bean.vo.TeamMember;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.constants.BundleKey.IntentType;
import com.lannorix.doctor.constants.BundleKey.SwitchStatus;
import com.lannorix.doctor.constants.BundleKey.TeamAddTemplateType;
import com.lannorix.doctor.constants.BundleKey.TeamMemberRole;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.TemplateClickListener;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.ClickSearchView;
import com.lannorix.doctor.widget.ClickSearchView.ClickSearchType;
import com.lannorix.doctor.widget.NoDataView;
import com.lannorix.doctor.widget.Titlebar.TitleSyle;
import com.lannorix.doctor.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TeamTemplateActivity extends BaseActivity {

	@ViewInject(R.id.llItemMenu)
	View llItemMenu;
	@ViewInject(R.id.lvMyTemplate)
	XListView lvMyTemplate;
	@ViewInject(R.id.llMyTemplateNull)
	LinearLayout llMyTemplateNull;
	@ViewInject(R.id.noDataView)
	NoDataView noDataView;
	@ViewInject(R.id.netWorkView)
	NetWorkView netWorkView;
	@ViewInject(R.id.clickSearchView)
	ClickSearchView clickSearchView;
	@ViewInject(R.id.tvTemplateTitle)
	TextView tvTemplateTitle;
	@ViewInject(R.id.rlAllTemplate)
	RelativeLayout rlAllTemplate;
	@ViewInject(R.id.topView)
	View topView;
	
	private Context mContext;
	private ConnectionChangeReceiver mConnectionChangeReceiver;
	
	/**
	 * Replaced wholesale by the holder's list after each successful fetch, so it is not appended
	 * to locally.
	 */
	private List<Template> templateList = null;
	private int myPage = 1;
	/**
	 * Compared against myPage in onLoadMore as the last page number; it is refreshed from
	 * BaseData.getSumCount() on every successful fetch.
	 */
	private int myCount = 1;
	/**
	 * Row index restored with setSelection after the adapter refresh; it is reset to 0 whenever
	 * paging restarts from page 1.
	 */
	private int selectPosition = 0;
	private Team team;
	private Customer customer;
	private TemplateAdapter adapter;
	/**
	 * Overwritten whenever extras exist; Bundle.getInt yields 0 if "from_activity" is absent.
	 */
	private int fromAct = IntentType.TEAM_TEMPLATE.getValue();//来自其他页面

	@Override
	protected void installViews() {
		setContentView(R.layout.act_my_remind_text);
		mContext = this;
		x.view().inject(this);//依赖注入
		
		Bundle bundle =getIntent().getExtras();//获取传递值
		// Without extras, team and customer stay null, and every fetch and navigation method below
		// then returns early.
		if(StringUtil.isNotEmpty(bundle)) {
			team = (Team) bundle.getSerializable("modelkey");
			customer = (Customer) bundle.getSerializable("model");
			fromAct = bundle.getInt("from_activity");
		}
		noDataView.setHint(R.drawable.img_null_customer,"很遗憾，团队暂无方案！\n\n" +
				"请点击上方全部方案进行添加\n或\n联系创建者添加！");
		clickSearchView.setVisibility(View.GONE);

		// The two picker modes hide the item menu; only the plain team mode sets the template
		// title and checks the team's add type.
		if(fromAct == IntentType.TEAM_SEND_TEMPLATE.getValue()) {
			initTitleSyle(TitleSyle.LeftBtn, "分配团队方案");
			llItemMenu.setVisibility(View.GONE);
		} else if(fromAct == IntentType.NOTICE_EDIT.getValue()) {
			initTitleSyle(TitleSyle.LeftBtn, "方案链接列表");
			llItemMenu.setVisibility(View.GONE);
		} else {
			initTitleSyle(TitleSyle.LeftBtn, "团队方案");
			tvTemplateTitle.setText("团队方案");
			if (ValueUtil.isNotEmpty(team)) {
				// The menu is shown only for the Creator or Authorize add types; with a null team
				// its visibility is left as the layout sets it.
				if(team.getAddCustomerType() == TeamAddTemplateType.Creator.getValue() || team.getAddCustomerType() == TeamAddTemplateType.Authorize.getValue()) {
					llItemMenu.setVisibility(View.VISIBLE);
				} else {
					llItemMenu.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected void registerEvents() {
		EventBus.getDefault().register(this);
		
		registerNetReceiver(); //检测网络的注册
		
		// Load-more starts disabled; refreshAdapter re-enables it per page through
		// updateLoadEnableByPage.
		lvMyTemplate.setPullLoadEnable(false);
		lvMyTemplate.setPullRefreshEnable(true);
		lvMyTemplate.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Pull-down restarts from page 1 at the top row.
				selectPosition = 0;
				myPage = 1;
				getTeamTemplateList();
			}
			
			@Override
			public void onLoadMore() {
				// For example, with myPage 2 and myCount 3 this fetches page 3, and at page 3 it
				// only resets the footer.
				selectPosition = lvMyTemplate.getFirstVisiblePosition();
				if(myPage < myCount) {
					myPage++;
					getTeamTemplateList();
				} else {
					stopRefreshListView();
				}
			}
		});
		
		
		rlAllTemplate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All-templates needs the team, which is passed under "modelkey" with
				// "from_activity" set to false.
				if(ValueUtil.isEmpty(team)) return;//空不操作
				Bundle bundle = new Bundle();
				bundle.putBoolean("from_activity", false);
				bundle.putSerializable("modelkey", team);
				startCOActivity(AllTemplateActivity.class, bundle);
			}
		});
		
		clickSearchView.setOnClickType(ClickSearchType.TEAM_TEMPLATE_SEARCH);
	}
	
	private void registerNetReceiver() {
		IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		mConnectionChangeReceiver = new ConnectionChangeReceiver() {
			@Override
			public void changeNetStatus(boolean isConnected) {
				if(isConnected) {
					netWorkView.setVisibility(View.VISIBLE);
					netWorkView.initView(mContext);
				} else {
					netWorkView.setVisibility(View.GONE);
					onResume();
				}
			}
		};
		registerReceiver(mConnectionChangeReceiver, filter);
	}

	@Override
	protected void initData() {
		templateList = new ArrayList<Template>();
		adapter = new TemplateAdapter(this, templateList, clickListener, fromAct);
		lvMyTemplate.setAdapter(adapter);
		myPage = 1;//重置当前页面
		
		// The list is fetched only when the network is available and a team was passed; otherwise
		// the title bar is marked offline.
		if(NetUtil.isNetworkAvailable(mContext)) {
			if(ValueUtil.isNotEmpty(team)) {
				getTeamTemplateList();
				mTitleBar.updateNetStatus(true);
			}
		} else {
			mTitleBar.updateNetStatus(false);
		}
		
		// Runs whatever the network state; it returns early itself when no team was passed.
		getTeamMemberDetail();
	}

	@Override
	protected void resumeData() {
		
	}
	
	//----------------------------接口数据更新---------------------------------
	@Subscribe(threadMode = ThreadMode.MAIN)// 这里使用了订阅者模式，当接受到事件就刷添加页面
	public void onUseThread(SimpleEvent simpleEvent) {
		// Any event flagged to refresh team templates reloads from page 1 at the top row.
		if(simpleEvent.isRefreshTeamTemplate()) {
			selectPosition = 0;
			myPage = 1;//重置当前页面
			getTeamTemplateList();
		}
	}
	
	protected void updateUI() {
		// When a later page was requested, the first visible row is kept so the scroll position
		// can be restored after the adapter refresh.
		if(myPage > 1) {
			selectPosition = lvMyTemplate.getFirstVisiblePosition();
		}
		// Paging state comes from the server-reported values in BaseData, not from the page that
		// was requested.
		myPage = BaseData.getCurrentPage();
		myCount = BaseData.getSumCount();
		templateList = TeamTemplateData.getTeamTemplateList();
		
		// Exceptions from the adapter refresh or setSelection are only printed, so the
		// empty-or-list visibility below still runs.
		try {
			refreshAdapter();
			lvMyTemplate.setSelection(selectPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 设置当方案为空的时候显示
		if(ValueUtil.isListEmpty(templateList)) {
			lvMyTemplate.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		} else {
			lvMyTemplate.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
	}
	
	private void refreshAdapter() {
		llMyTemplateNull.setVisibility(View.GONE);
		if(ValueUtil.isListEmpty(templateList)) {
			if (fromAct == IntentType.NOTICE_EDIT.getValue()) {
				
			} else {
				
			}
		}else{
			// The adapter is created lazily if missing; otherwise it is handed the new list
			// instance, because templateList was just replaced.
			lvMyTemplate.setVisibility(View.VISIBLE);
			if(StringUtil.isEmpty(adapter)) {
				adapter = new TemplateAdapter(this, templateList, clickListener, fromAct);
				lvMyTemplate.setAdapter(adapter);
				lvMyTemplate.setNoMoreDataContent(R.string.load_more_myreminder);
			} else {
				adapter.notifyDataSetChanged(templateList);
			}
			
			// Enables or disables load-more from the current page and the page count.
			lvMyTemplate.updateLoadEnableByPage(myPage, myCount);
		}
	}

	public void getTeamTemplateList() {
		String token = UserData.instance().getToken();
		// Without a login token no request is made and the title bar is marked offline.
		if (ValueUtil.isStrEmpty(token)) {
			mTitleBar.updateNetStatus(false);
			return;
		}
		
		// Requests the current myPage of the team's templates with type "0"; every outcome resets
		// the list header and footer.
		if(ValueUtil.isEmpty(team)) return;
		
		TemplateEntity te = new TemplateEntity();
		te.setToken(token);
		te.setType("0");
		te.setTeamId(team.getId());
		te.setPage(myPage);
		dao.teamTemplateList(224, te, new ResponseResultListener() {
			
			@Override
			public void onSuccess() {
				// The header and footer are reset before updateUI, which reads the results the
				// holders now contain.
				stopRefreshListView();
				updateUI();
				mTitleBar.updateNetStatus(false);
			}
			
			@Override
			public void onFailed(ErrorResponse info) {
				ToastHelper.showToast(info.getResDesc());
				stopRefreshListView();
				mTitleBar.updateNetStatus(false);
			}
			
			@Override
			public void loginAgain() {
				// An expired session stops the list animations and sends the user to log in.
				stopRefreshListView();
				mTitleBar.updateNetStatus(false);
				openLoginAct();
			}
		});
	}
	
	private void getTeamMemberDetail() {
		// Looks up the current doctor's membership in the team to decide whether the all-templates
		// row is shown.
		if(ValueUtil.isEmpty(team)) return;
		String doctorId = String.valueOf(UserData.instance().getDocotrId());

		dao.teamDoctorDetail(241, team.getId(), doctorId,
			new ResponseResultListener() {

				@Override
				public void onSuccess() {
					TeamMember teamMember = TeamMemberData.getTeamMember();
					if (ValueUtil.isEmpty(teamMember)) return;

					long roleId = teamMember.getRoleId();
					topView.setVisibility(View.VISIBLE);
					// A creator always gets the row; other members lose it, and the top area too,
					// only when their template switch is closed.
					if (TeamMemberRole.Creator.getValue() == roleId) {  //创建者可以看到全部方案
						rlAllTemplate.setVisibility(View.VISIBLE);
					} else {
						int addTemplateSwitch = teamMember.getTemplateSwitch();
						if (SwitchStatus.close.getValue() == addTemplateSwitch) { //根据权限显示按钮
							rlAllTemplate.setVisibility(View.GONE);
							topView.setVisibility(View.GONE);
						} else {
							rlAllTemplate.setVisibility(View.VISIBLE);
						}
					}
				}

				// Failures and re-login are ignored here, so the row keeps the visibility the
				// layout gives it.
				@Override
				public void onFailed(ErrorResponse info) {

				}

				@Override
				public void loginAgain() {

				}
			});
	}

	/**
	 * Called on every fetch outcome and at the last page so the pull header and load footer don't
	 * stay spinning.
	 */
	protected void stopRefreshListView() {
		lvMyTemplate.resetFooter();
		lvMyTemplate.resetHeader();
	}
	
	/*******************************************************
	 * 自定义所有的点击事件
	 ********************************************************/
	private TemplateClickListener clickListener = new TemplateClickListener() {

		@Override
		public void onClick(Template template) {
			// 方案 中转到客户的发送 方案页面
			if (fromAct == IntentType.TEAM_SEND_TEMPLATE.getValue()) {
				try {
					Bundle bundle = new Bundle();
					bundle.putSerializable("modelkey", template);
					bundle.putSerializable("model", team);
					bundle.putSerializable("customerInfo", customer);
					bundle.putInt("intent_type", IntentType.TEAM_SEND_TEMPLATE.getValue());
					startCOActivity(TemplateSelectPointActivity.class, bundle);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (fromAct == IntentType.NOTICE_EDIT.getValue()) {
				// In notice-edit mode the chosen template goes back through EventBus flagged as a
				// link, and this screen closes.
				SimpleEvent simpleEvent = new SimpleEvent();
				simpleEvent.setLinkTemplate(true);
				simpleEvent.setTemplate(template);
				EventBus.getDefault().post(simpleEvent);
				finish();
			} else {
				openTemplateIntroduceAct(template);//跳转到模版介绍界面
			}
		}

		@Override
		public void onLongClick(Template template) {
			// A long press always opens the introduction, whatever mode the screen is in.
			openTemplateIntroduceAct(template);//跳转到模版介绍界面
		}

		@Override
		public void clickRecordFromTemplate(Template template) {
		}
	};

	private void openTemplateIntroduceAct(Template template) {
		// Does nothing without both a team and a template; the team is passed only as its id
		// string under "model".
		if(ValueUtil.isEmpty(team) || ValueUtil.isEmpty(template)) return;
		Bundle bundle = new Bundle();
		bundle.putBoolean("from_activity", false);
		bundle.putBoolean("from_team", true);
		bundle.putSerializable("userInfo", template);
		bundle.putString("model", team.getId());
		startCOActivity(TemplateIntroduceActivity.class, bundle);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Unregistering the receiver and EventBus sits in a try, so an exception is printed rather
		// than thrown from onDestroy.
		try {
			if(mConnectionChangeReceiver != null) {
				unregisterReceiver(mConnectionChangeReceiver);
			}
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
