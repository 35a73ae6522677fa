/*
 * Builds the home screen of the doctor's app by inflating one view tree, caching it across
 * onCreateView calls, and binding its widgets through xUtils injection. On creation, a timestamp
 * stored through SpfUtil decides whether to reload from the server or just show the cached credit
 * number and certification header. Reloads go through refreshData or getHomeData into
 * dao.statistics; on success the result is read back from UserData and fills the six-item menu
 * grid, the new-customer banner and the score. The banner compares the server count with a tap
 * flag and a baseline count that onClick stores. Broadcast receivers are registered on the host
 * activity in onCreateView and unregistered in onDestroyView.
 */
package com.lannorix.doctor.activity.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.renbenix.toolslib.broadcast.ConnectionChangeReceiver;
import com.renbenix.toolslib.broadcast.CustomerChangeReceiver;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.AndroidUtil;
import com.renbenix.toolslib.utils.NetUtil;
import com.renbenix.toolslib.widget.NetWorkView;
import com.renbenix.toolslib.widget.PointGridView;
import com.renbenix.toolslib.widget.RiseNumberTextView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.InviteFriendsActivity;
import com.lannorix.doctor.activity.home.MyAchievementActivity;
import com.lannorix.doctor.activity.home.NeedDoctorWriteTemplateActivity;
import com.lannorix.doctor.activity.home.NotSubmitTemplateCustomerActivity;
import com.lannorix.doctor.activity.home.ReceiveTemplateActivity;
import com.lannorix.doctor.activity.home.customer.CustomerGroupListActivity;
import com.lannorix.doctor.activity.home.customer.NewCustomerActivity;
import com.lannorix.doctor.activity.home.template.AllTemplateActivity;
import com.lannorix.doctor.activity.home.template.MyTemplateActivity;
import com.lannorix.doctor.activity.my.cerfity.CertifyResultActivity;
import com.lannorix.doctor.activity.my.userinfo.EditUserInfoActivity;
import com.lannorix.doctor.activity.team.qrcode.CommonTemplateQRCodeActivity;
import com.lannorix.doctor.activity.team.qrcode.DoctorAndTeamQRCodeActivity;
import com.lannorix.doctor.activity.home.projectmanager.ManyProjectActivity;
import com.lannorix.doctor.adapter.home.HomeMenuAdapter;
import com.lannorix.doctor.base.BaseFragment;
import com.lannorix.doctor.base.IfuCallBack;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.HomeData;
import com.lannorix.doctor.bean.vo.HomeMenu;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.SpfUtil;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 首页fragmen
 *
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    // 菜单按钮
    private String[] menuArray = new String[]{"我的病人", "我的方案", "我的多中心项目", "待完成医用量表", "已收到量表", "未按时提交量表"};

    /**
     * Banner image whose background showCerfitystatus switches by certification status; tapping it
     * runs the certification check in onClick.
     */
    @ViewInject(R.id.iv_center_ad)
    ImageView ivCenterAd;

    //认证按钮
    @ViewInject(R.id.tv_cerfity)
    TextView tvCerfity;

    //================Top view
    @ViewInject(R.id.iftv_ifu_value)
    RiseNumberTextView tvIfuValue; //ifu分值

    /**
     * Shows the "today +N" credit; showTodayData and showCerfitystatus decide its visibility, and
     * several methods re-bind this field with findViewById.
     */
    @ViewInject(R.id.tv_today_value)
    TextView tvTodayValue; //今天的分值


    @ViewInject(R.id.tv_template_dir)
    TextView tvTemplateDir; //方案目录

    /**
     * Visible only for a certified user, set by showCerfitystatus.
     */
    @ViewInject(R.id.tv_template_qr)
    TextView tvTemplateQr;  //方案二维码

    @ViewInject(R.id.ll_invite_friends)
    LinearLayout llInviteFriends;  //邀请好友

//================ end top view

    @ViewInject(R.id.gv_menu)
    PointGridView gvMenu;

    /**
     * Tapping it opens the achievement screen only after the certification check reports success.
     */
    @ViewInject(R.id.ll_ifu_value)
    LinearLayout llIfuValue; //ifu分值按钮

    /**
     * Shown only when certification has succeeded, like the template QR entry.
     */
    @ViewInject(R.id.tv_my_qr)
    TextView tvMyQr;  //我得二维码

    @ViewInject(R.id.ll_top)
    RelativeLayout llTop;

    /**
     * Carries the request-failed and no-network hints; getHomeData hides it on success.
     */
    @ViewInject(R.id.netWorkView)
    NetWorkView netWorkView;

    /**
     * Pull-to-refresh container; each home-data request ends by calling stopRefresh with true on
     * success or false on failure.
     */
    @ViewInject(R.id.reXRefreshViewfresh_view_new)
    XRefreshView refreshViewNew;

    /**
     * Shown in place of llCenter when new ungrouped customers are to be announced;
     * showNewCustomerItem keeps the two mutually exclusive.
     */
    @ViewInject(R.id.rl_new_customer_msg)
    RelativeLayout rlNewCustomerMsg;

    @ViewInject(R.id.tv_new_customer_num)
    TextView tvNewCustomerNum;

    @ViewInject(R.id.ll_center)
    LinearLayout llCenter;

    /**
     * Snapshot of the user taken in onCreateView; registerEvents attaches no click listeners when
     * it is empty.
     */
    private UserInfo user;
    /**
     * Kept across view re-creations, so the same inflated tree and its injected widgets are reused
     * instead of inflated again.
     */
    private View parentView = null;
    /**
     * Credit taken from the cached user; displayed directly when the two-minute window has not
     * passed.
     */
    private int creditNum; // 医生临床分值
    /**
     * Rebuilt from scratch on every fillHomeData call; its order must match the positions handled
     * in the grid's click switch.
     */
    private List<HomeMenu> menuList;
    private HomeMenuAdapter homeMenuAdapter;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public HomeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 创建视图
        if (parentView == null) {
            // Inflated only the first time; later calls reuse the cached tree.
            parentView = inflater.inflate(R.layout.fragment_home, null);
        }
        // The host must be MainActivity, otherwise this cast throws ClassCastException.
        this.parentAct = (MainActivity) getActivity();
        // The user must be non-null here because getCreditNum is called on it a few lines below.
        user = UserData.instance().getUser();
        // 得到parentView的ViewGroup父视图
        ViewGroup p = (ViewGroup) parentView.getParent();
        // 为空则将其从父视图中移除
        if (p != null) {
            // A view can have only one parent, so the cached tree is detached from its previous
            // container before being returned again.
            p.removeView(parentView);
        }
        // Fills every @ViewInject field from parentView; it must run before any of those fields
        // are used.
        x.view().inject(HomeFragment.this, parentView);
        AndroidUtil.adjustTopLayout(llTop);
        creditNum = user.getCreditNum();
        // The stored home-update time picks the path. For example, stored 1,000,000 and now
        // 1,150,000 gives 150,000 ms, at least 120,000, so the data is reloaded without animation.
        // A 60,000 ms gap shows the cached credit and header instead. With no stored time, only
        // the header is drawn.
        if (ValueUtil.isStrNotEmpty(SpfUtil.getSpfValue(parentAct, SpfUtil.SpfEnum.updateHomeTime.getType()))) {
            // parseLong throws NumberFormatException on non-numeric text; this class only stores
            // String.valueOf(System.currentTimeMillis()) under this key.
            long upTime = Long.parseLong(SpfUtil.getSpfValue(parentAct, SpfUtil.SpfEnum.updateHomeTime.getType()));
            long nowTime = System.currentTimeMillis();
            long resultTime = nowTime - upTime;
            // Equivalent to a gap of at least two minutes.
            if (resultTime == 2 * 60 * 1000 || resultTime > 2 * 60 * 1000) {
                refreshData(false);
            } else {
                tvIfuValue.setText(String.valueOf(creditNum));
                tvIfuValue.setVisibility(View.VISIBLE);
                showCerfitystatus(UserData.instance().getUser().getStatus());
            }
        } else {
            showCerfitystatus(UserData.instance().getUser().getStatus());
        }
        // Runs on every onCreateView, so receivers are registered again each time; onDestroyView
        // unregisters them to keep the pairs balanced.
        registerEvents();
        settingRefreshView();
        registerAllReceiver();
        return parentView;
    }

    private void registerEvents() {
        // Without a user no click listeners are attached, which leaves the header and banner
        // inert.
        if (ValueUtil.isEmpty(user)) return;
        ivCenterAd.setOnClickListener(this);
        llIfuValue.setOnClickListener(this);
        tvTemplateDir.setOnClickListener(this);
        llInviteFriends.setOnClickListener(this);
        tvMyQr.setOnClickListener(this);
        tvTemplateQr.setOnClickListener(this);
        rlNewCustomerMsg.setOnClickListener(this);
    }

    /**
     * 右上角文字，每天新增低分值
     *
     * @param showAnim
     * @param tvIfuValue
     * @param riseValue
     * @param tvTodayValue
     * @param creditNum    //新增的分值
     */
    private void showIfuValue(final boolean showAnim, RiseNumberTextView tvIfuValue, final int riseValue,
                              final TextView tvTodayValue, final int creditNum) {
        // With animation, the today text stays hidden while the score counts up to riseValue over
        // 1500 ms, and the end listener then reveals it. Without animation, the score is set at
        // once and the today text is updated immediately.
        if (showAnim) {
            tvTodayValue.setVisibility(View.INVISIBLE);
            tvIfuValue.withNumber(riseValue);
            tvIfuValue.setDuration(1500);
            tvIfuValue.start();
            tvIfuValue.setOnEndListener(new RiseNumberTextView.EndListener() {
                @Override
                public void onEndFinish() {
                    showTodayData(showAnim, creditNum, tvTodayValue);
                }
            });
        } else {
            // Concatenating with an empty string turns the int into its decimal text.
            tvIfuValue.setText(riseValue + "");
            showTodayData(showAnim, creditNum, tvTodayValue);
        }
    }

    /**
     * 显示今天的数据   今天+的分值
     *
     * @param showAnim
     * @param creditNum
     * @param tvTodayValue
     */
    private void showTodayData(boolean showAnim, int creditNum, TextView tvTodayValue) {
        // Reads the current user from UserData rather than the field captured in onCreateView, so
        // a changed certification status is honoured.
        UserInfo user = UserData.instance().getUser();
        // Re-binds the field; the success branch below writes to the parameter while the other
        // branch hides the field.
        this.tvTodayValue = (TextView) parentView.findViewById(R.id.tv_today_value);
        if (ValueUtil.isEmpty(user)) return;
        int status = user.getStatus();
        // 认证成功则展示数据
        if (status == BundleKey.CertifyStatus.CertifySuccess.getValue()) {
            // Example: newCredit 5 gives "今日+5". A value of 0 or below leaves visibility
            // untouched, so in the animated path the text stays INVISIBLE from showIfuValue.
            if (creditNum > 0) {
                tvTodayValue.setText("今日+" + creditNum);
                if (showAnim)
                    if (null != getActivity()) {
                        // getActivity returns null once the fragment is detached, which can happen
                        // before the count-up end callback fires.
                        Animation ani = AnimationUtils.loadAnimation(getActivity(), R.anim.my_alpha_action);
                        tvTodayValue.setAnimation(ani);
                    }
                tvTodayValue.setVisibility(View.VISIBLE);
            }
        } else {
            this.tvTodayValue.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示认证。。头部
     *
     * @param status
     */
    private void showCerfitystatus(int status) {
        // 认证成功则展示数据
        try {
            // Views are looked up again from parentView, so this works from any caller as long as
            // parentView has been inflated.
            ivCenterAd = (ImageView) parentView.findViewById(R.id.iv_center_ad);
            tvCerfity = (TextView) parentView.findViewById(R.id.tv_cerfity);
            tvMyQr = (TextView) parentView.findViewById(R.id.tv_my_qr);
            tvTemplateQr = (TextView) parentView.findViewById(R.id.tv_template_qr);
            tvTodayValue = (TextView) parentView.findViewById(R.id.tv_today_value);
            // Certified: banner image, no certify prompt, both QR entries shown, and the today
            // text shown only if showTodayData already gave it text.
            if (status == BundleKey.CertifyStatus.CertifySuccess.getValue()) {
                ivCenterAd.setBackgroundResource(R.mipmap.banner_img);
                tvCerfity.setVisibility(View.GONE);
                tvMyQr.setVisibility(View.VISIBLE);
                tvTemplateQr.setVisibility(View.VISIBLE);
                if (ValueUtil.isStrNotEmpty(tvTodayValue.getText().toString())) {
                    tvTodayValue.setVisibility(View.VISIBLE);
                }
            } else {
                // Any other status: alternate banner, certify prompt shown, QR entries and today
                // text hidden.
                ivCenterAd.setBackgroundResource(R.mipmap.banner_top);
                tvCerfity.setVisibility(View.VISIBLE);
                tvMyQr.setVisibility(View.GONE);
                tvTemplateQr.setVisibility(View.GONE);
                tvTodayValue.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so the header may stay partly updated.
            e.printStackTrace();
        }
    }


    /**
     * 设置下拉刷新
     */
    private void settingRefreshView() {
        // Pull-to-refresh drives onRefresh below; load-more is not wired to any action.
        refreshViewNew.setPullRefreshEnable(true);// 设置下拉刷新可用
        refreshViewNew.setAutoRefresh(true);// 设置可以自动刷新
        refreshViewNew.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // When online, the timestamp is saved before the request and again on success, so
                // the two-minute window in onCreateView counts from the latest of these. When
                // offline, the pull indicator is stopped in its failed state.
                if (NetUtil.isNetworkAvailable(getActivity())) {
                    SpfUtil.saveSpfValue(parentAct, SpfUtil.SpfEnum.updateHomeTime.getType(), String.valueOf(System.currentTimeMillis()));
                    refreshData(true);
                } else {
                    refreshViewNew.stopRefresh(false);
                }
            }

            @Override
            public void onLoadMore(boolean silence) {

            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);

            }
        });
    }

    /**
     * 刷新首页数据
     */
    private void refreshData(boolean showAnim) {
        // The request is asynchronous; the header is redrawn at once from the user UserData
        // currently holds, without waiting for the response, and then the template request is
        // sent.
        getHomeData(showAnim, false);
        showCerfitystatus(UserData.instance().getUser().getStatus());//认证状态改变 重新显示头部
        getDoctorCommonTeamplateList();
    }

    /**
     * 刷新数量
     */
    public void refreshCountData() {
        // Passes agianCheck = true, so only the counts and banner are refreshed and the score and
        // today text are left alone.
        getHomeData(false, true);
    }


    /**
     * 展示我的二维码界面
     */
    private void showMyQRCodeView() {
        Intent intent = new Intent(parentAct, DoctorAndTeamQRCodeActivity.class);
        startActivity(intent);
        // The two QR screens use opposite slide transitions.
        parentAct.overridePendingTransition(R.anim.in_left_right, R.anim.out_left_right);
    }

    /**
     * 展示方案二维码界面
     */
    private void showTemplateQRCodeView() {
        Intent intent = new Intent(parentAct, CommonTemplateQRCodeActivity.class);
        startActivity(intent);
        parentAct.overridePendingTransition(R.anim.in_right_left, R.anim.out_right_left);
    }

    /**
     * 获取首页数据
     */
    public void getHomeData(final boolean showAnim, final boolean agianCheck) {
        // showAnim is passed through to the score display; agianCheck = true skips the score
        // entirely. No result is returned; on success the data is read from
        // UserData.instance().getHomeData() rather than from a callback argument.
        try {
            dao.statistics(245, new ResponseResultListener() {
                @Override
                public void onSuccess() {
                    // Re-binds the widgets before touching them in the callback.
                    initView();
                    SpfUtil.saveSpfValue(parentAct, SpfUtil.SpfEnum.updateHomeTime.getType(), String.valueOf(System.currentTimeMillis()));
                    HomeData data = UserData.instance().getHomeData();
                    fillHomeData(data);
                    // Stopped before the empty-data return below, so the pull indicator always
                    // ends on success.
                    refreshViewNew.stopRefresh(true);
                    //显示新增客户
                    String hasClick = SpfUtil.getSpfValue(parentAct, SpfUtil.SpfEnum.hasReqNewCustomerNum.getType());
                    String customerNum = SpfUtil.getSpfValue(parentAct, SpfUtil.SpfEnum.newCustomerNum.getType());
                    if (ValueUtil.isEmpty(data)) return;
                    // Banner rules. Never tapped and no baseline: shown when the ungrouped count
                    // is above 0. Tapped with baseline 3: shown with 5 if the server returns 5,
                    // hidden if it returns 3. Never tapped but a baseline present: the banner is
                    // left as it is.
                    if (ValueUtil.isStrEmpty(hasClick)) {//点击之前
                        if (ValueUtil.isStrEmpty(customerNum)) {  //用户没手动删除次数
                            //显示更新数量
                            if (data.getNoGroupCustomer() > 0) {
                                showNewCustomerItem(true, data.getNoGroupCustomer());
                            } else {
                                showNewCustomerItem(false, data.getNoGroupCustomer());
                            }
                        }
                    } else {//点击之后
                        if (ValueUtil.isStrNotEmpty(customerNum)) {
                            // The baseline is written by onClick as String.valueOf of an int;
                            // other text would make parseInt throw.
                            int num = Integer.parseInt(customerNum);
                            if (data.getNoGroupCustomer() > num) {
                                showNewCustomerItem(true, data.getNoGroupCustomer());
                            } else {
                                showNewCustomerItem(false, 0);
                            }
                        } else {
                            if (data.getNoGroupCustomer() > 0) {
                                showNewCustomerItem(true, data.getNoGroupCustomer());
                            } else {
                                showNewCustomerItem(false, 0);
                            }
                        }
                    }
                    // Count-only refreshes skip the score so a running or finished animation is
                    // not restarted.
                    if (!agianCheck) {
                        showIfuValue(showAnim, tvIfuValue, data.getAllCredit(),
                                tvTodayValue, data.getNewCredit());
                    }
                    // Success clears any earlier error or no-network hint.
                    netWorkView.setVisibility(View.GONE);
                }

                @Override
                public void onFailed(ErrorResponse error) {
                    // Failure shows a retry hint. When online, retry opens a wait dialog and
                    // repeats the request in count-only mode; when offline, it shows the
                    // no-network view. Either way auto refresh is re-enabled.
                    initView();
                    netWorkView.showErrorHint(parentAct, "获取数据失败！点击这里重新获取", NetWorkView.HintType.REQ_FAILED, new NetWorkView.CallBack() {
                        @Override
                        public void clickRetry() {
                            if (NetUtil.isNetworkAvailable(parentAct)) {
                                DialogUtils.waitDialog(parentAct);
                                getHomeData(false, true);
                            } else {
                                netWorkView.showNoNetwork(parentAct);
                                netWorkView.setVisibility(View.VISIBLE);
                            }
                            refreshViewNew.setAutoRefresh(true);
                        }
                    });
                    netWorkView.setVisibility(View.VISIBLE);
                    // The false flag ends the pull indicator in its failed state.
                    refreshViewNew.stopRefresh(false);
                }

                @Override
                public void loginAgain() {
                    // Session problems are handed to MainActivity's login flow.
                    parentAct.openLoginAct();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示新用户
     *
     * @param showFlag
     * @param num
     */
    private void showNewCustomerItem(boolean showFlag, int num) {
        // Banner and llCenter are mutually exclusive; num is written only when the banner is
        // shown.
        if (showFlag) {
            rlNewCustomerMsg.setVisibility(View.VISIBLE);
            tvNewCustomerNum.setText(String.valueOf(num));
            llCenter.setVisibility(View.GONE);
        } else {
            rlNewCustomerMsg.setVisibility(View.GONE);
            llCenter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Re-binds the fields the callbacks use from parentView, using the same ids as the
        // injected fields.
        refreshViewNew = (XRefreshView) parentView.findViewById(R.id.reXRefreshViewfresh_view_new);
        rlNewCustomerMsg = (RelativeLayout) parentView.findViewById(R.id.rl_new_customer_msg);
        tvNewCustomerNum = (TextView) parentView.findViewById(R.id.tv_new_customer_num);
        llCenter = (LinearLayout) parentView.findViewById(R.id.ll_center);
        tvTodayValue = (TextView) parentView.findViewById(R.id.tv_today_value);
        netWorkView = (NetWorkView) parentView.findViewById(R.id.netWorkView);
        gvMenu = (PointGridView) parentView.findViewById(R.id.gv_menu);
        tvIfuValue = (RiseNumberTextView) parentView.findViewById(R.id.iftv_ifu_value);
        netWorkView = (NetWorkView) parentView.findViewById(R.id.netWorkView);
        refreshViewNew = (XRefreshView) parentView.findViewById(R.id.reXRefreshViewfresh_view_new);
    }

    /**
     * 获取医生公共模板列表
     */
    private void getDoctorCommonTeamplateList() {
        dao.templateHome(234, "", new ResponseResultListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(ErrorResponse error) {

            }

            @Override
            public void loginAgain() {

            }
        });
    }

    /**
     * 填充首页数据
     *
     * @param data
     */
    private void fillHomeData(HomeData data) {
        // Empty data leaves the previous grid unchanged. Entries follow menuArray order, and that
        // index is the position the click switch handles, so reorder both together. Entries 3 and
        // 4 set no bottom value.
        if (ValueUtil.isEmpty(data)) return;
        menuList = new ArrayList<HomeMenu>();
        HomeMenu menu = new HomeMenu();
        menu.setTitle(menuArray[0]);
        menu.setCenterValue(data.getMyCustomer());
        menu.setBottomValue(data.getNoGroupCustomer());
        menuList.add(menu);

        menu = new HomeMenu();
        menu.setTitle(menuArray[1]);
        menu.setCenterValue(data.getMyTemplate());
        menu.setBottomValue(data.getGroupTemplate());
        menuList.add(menu);

        menu = new HomeMenu();
        menu.setTitle(menuArray[2]);
        menu.setCenterValue(data.getCenterRequest());
        menu.setBottomValue(data.getCenterRequest());
        menuList.add(menu);

        menu = new HomeMenu();
        menu.setTitle(menuArray[3]);
        menu.setCenterValue(data.getDoctorSurvey());
        menuList.add(menu);

        menu = new HomeMenu();
        menu.setTitle(menuArray[4]);
        menu.setCenterValue(data.getDoctorReceiveSurvey());
        menuList.add(menu);

        menu = new HomeMenu();
        menu.setTitle(menuArray[5]);
        menu.setCenterValue(data.getNoCustomerSurvey());
        menu.setBottomValue(data.getNoGroupCustomer());
        menuList.add(menu);


        //显示菜单
        homeMenuAdapter = new HomeMenuAdapter(getActivity(), menuList);
        // A new adapter and click listener are set on every fill, replacing the earlier ones.
        gvMenu.setAdapter(homeMenuAdapter);
        homeMenuAdapter.notifyDataSetChanged();

        gvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0–5 match the menuArray titles; only the first two record an analytics
                // event.
                switch (position) {
                    case 0: //我的病人
                        Intent intent = new Intent(parentAct, CustomerGroupListActivity.class);
                        // Opened from home, not from chat, so the group list gets from_chat false.
                        intent.putExtra("from_chat", false);
                        parentAct.startActivity(intent);
                        DataAnalysisManager.recordEvent("Doctor_Home_My_Customer_Click");
                        break;
                    case 1: //我的方案
                        parentAct.startCOActivity(MyTemplateActivity.class);
                        DataAnalysisManager.recordEvent("Doctor_Home_My_Template_Click");
                        break;
                    case 2: //我的多中心项目
                        parentAct.startCOActivity(ManyProjectActivity.class);
                        break;
                    case 3: //代完成医用量表
                        parentAct.startCOActivity(NeedDoctorWriteTemplateActivity.class);
                        break;
                    case 4: //已收到量表
                        parentAct.startCOActivity(ReceiveTemplateActivity.class);
                        break;
                    case 5: //未按时提交量表
                        parentAct.startCOActivity(NotSubmitTemplateCustomerActivity.class);
                        break;
                }
            }
        });
    }

    /**
     * Created in registerAllReceiver; it stays null until then, which onDestroyView checks before
     * unregistering.
     */
    private ConnectionChangeReceiver mConnectionChangeReceiver;

    /**
     * Registered for the two customer-count actions in registerAllReceiver and unregistered in
     * onDestroyView.
     */
    private CustomerChangeReceiver customerChangeReceiver = new CustomerChangeReceiver() {
        @Override
        public void newCustomerChange(int num) {
        }

        @Override
        public void unSurveyCustomerChange(int num) {
        }

        @Override
        public void doctorFinishTemplate() {

        }

        @Override
        public void changeReadStatus() {

        }
    };

    private void registerAllReceiver() {
        //注册网络变化广播
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mConnectionChangeReceiver = new ConnectionChangeReceiver() {
            @Override
            public void changeNetStatus(boolean isConnected) {
                if (isConnected) {
                    netWorkView.setVisibility(View.VISIBLE);
                    netWorkView.showNoNetwork(parentAct);
                } else {
                    netWorkView.setVisibility(View.GONE);
                    onResume();
                }
            }
        };
        // Registered on the host activity's context, so the receiver outlives the view until
        // onDestroyView unregisters it.
        parentAct.registerReceiver(mConnectionChangeReceiver, intentFilter);
        //用户数更新
        intentFilter = new IntentFilter();
        // Custom actions whose broadcasts reach customerChangeReceiver.
        intentFilter.addAction("new_customer_change_num");
        intentFilter.addAction("un_survey_customer_change_num");
        parentAct.registerReceiver(customerChangeReceiver, intentFilter);

    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        // Routes clicks by view id; the two certification-gated cases differ only in their success
        // branch.
        switch (v.getId()) {
            case R.id.iv_center_ad: //认证按钮
                IfuUtils.checkUserCertyify(parentAct, new IfuCallBack() {
                    @Override
                    public void back(Object obj) {
                        // The callback delivers the status as an Object; the cast unboxes an
                        // Integer and would throw ClassCastException for any other type.
                        int status = (int) obj;
                        showCerfitystatus(status); //刷新认证状态
                        // On the banner, success only redraws the header. Waiting, in-progress or
                        // failed opens the result page. Any other status opens profile editing
                        // tagged "cerfitying".
                        if (status == BundleKey.CertifyStatus.CertifySuccess.getValue()) {//已经认证成功
                        } else if (status == BundleKey.CertifyStatus.CertifyWait.getValue() ||
                                status == BundleKey.CertifyStatus.Certifying.getValue() ||
                                status == BundleKey.CertifyStatus.CertifyFail.getValue()) {
                            parentAct.startCOActivity(CertifyResultActivity.class);
                        } else {
                            //去我的界面，进行认证
                            Bundle bundle = new Bundle();
                            bundle.putString("from_activity", "cerfitying");
                            parentAct.startCOActivity(EditUserInfoActivity.class, bundle);
                        }
                    }
                });
                break;
            case R.id.ll_ifu_value:  //我的分值
                IfuUtils.checkUserCertyify(parentAct, new IfuCallBack() {
                    @Override
                    public void back(Object obj) {
                        int status = (int) obj;
                        showCerfitystatus(status); //刷新认证状态
                        // Same routing as the banner, except that success opens the achievement
                        // screen and records its event.
                        if (status == BundleKey.CertifyStatus.CertifySuccess.getValue()) {//已经认证成功
                            parentAct.startCOActivity(MyAchievementActivity.class);
                            DataAnalysisManager.recordEvent("Doctor_Home_Achievement_Click");
                        } else if (status == BundleKey.CertifyStatus.CertifyWait.getValue() ||
                                status == BundleKey.CertifyStatus.Certifying.getValue() ||
                                status == BundleKey.CertifyStatus.CertifyFail.getValue()) {
                            parentAct.startCOActivity(CertifyResultActivity.class);
                        } else {
                            //去我的界面，进行认证
                            Bundle bundle = new Bundle();
                            bundle.putString("from_activity", "cerfitying");
                            parentAct.startCOActivity(EditUserInfoActivity.class, bundle);
                        }
                    }
                });
                break;
            case R.id.tv_template_dir:   //方案器目录
                parentAct.startCOActivity(AllTemplateActivity.class);
                DataAnalysisManager.recordEvent("Doctor_Home_All_Template_Click");
                break;
            case R.id.ll_invite_friends: //邀请朋友
                parentAct.startCOActivity(InviteFriendsActivity.class);
                DataAnalysisManager.recordEvent("Doctor_Home_Ask_Friend_Click");
                break;
            case R.id.tv_my_qr:  //我的二维码
                // The event is recorded before opening the screen; the template QR entry records
                // none.
                DataAnalysisManager.recordEvent("Doctor_Home_Qrcode_Click");
                showMyQRCodeView();
                break;
            case R.id.tv_template_qr:  //方案二维码
                showTemplateQRCodeView();
                break;
            case R.id.rl_new_customer_msg:  //新增客户
                // Marks the banner as tapped and stores the current ungrouped count as the
                // baseline. Example: with baseline 4, a later response of 6 shows the banner with
                // 6, while 4 keeps it hidden.
                SpfUtil.saveSpfValue(parentAct, SpfUtil.SpfEnum.hasReqNewCustomerNum.getType(), "1");
                if (ValueUtil.isNotEmpty(UserData.instance().getHomeData())) {
                    HomeData data = UserData.instance().getHomeData();
                    SpfUtil.saveSpfValue(parentAct, SpfUtil.SpfEnum.newCustomerNum.getType(), String.valueOf(data.getNoGroupCustomer()));
                }
                // Hidden at once rather than waiting for the next data load.
                rlNewCustomerMsg.setVisibility(View.GONE);
                llCenter.setVisibility(View.VISIBLE);
                Intent intent = new Intent(parentAct, NewCustomerActivity.class);
                intent.putExtra("from_activity", false);
                startActivity(intent);
                break;

        }
    }


    @Override
    public void onDestroyView() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, hence the catch. parentView is kept, so the next onCreateView reuses it and
        // registers the receivers again.
        super.onDestroyView();
        try {
            if (mConnectionChangeReceiver != null)
                parentAct.unregisterReceiver(mConnectionChangeReceiver);
            if (customerChangeReceiver != null)
                parentAct.unregisterReceiver(customerChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
