/*
 * Hosts three bottom tabs, each tied to one fragment created once per activity. showTab marks the
 * chosen tab as selected and replaces the container with its fragment, so only the fragment on
 * screen is added. onUseThread relies on isAdded to refresh the visible page at once. initData
 * opens the first tab and uploads the push registration id. Other pages reach this activity
 * through EventBus events and through openMenu, showCertifyMsg and showNewMsg.
 */
package com.lannorix.doctor.activity.main;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.PushChannelIdEntity;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.util.SpfUtil;
import com.umeng.message.UmengRegistrar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 主页面：底部三个标签“首页”“团队”“我的”，分别显示 HomeFragment、TeamFragment、MyFragment
 * <p>
 * “我的”标签上有两个提示点：认证未通过（showCertifyMsg）和有新版本（showNewMsg），由 MyFragment 设置。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tvTabHome)
    TextView tvTabHome;
    @ViewInject(R.id.tvTabTeam)
    TextView tvTabTeam;
    @ViewInject(R.id.tvTabMy)
    TextView tvTabMy;
    @ViewInject(R.id.ivCertifyMsg)
    ImageView ivCertifyMsg;
    @ViewInject(R.id.ivNewMsg)
    ImageView ivNewMsg;

    /**
     * Index order matches tabs: 0 is home, 1 is team and 2 is my. onUseThread and openMenu use
     * these indexes and casts.
     */
    private final Fragment[] fragments = {new HomeFragment(), new TeamFragment(), new MyFragment()};
    private TextView[] tabs;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_main);
        x.view().inject(this);
        // Built after injection, because the tab fields are null until inject runs.
        tabs = new TextView[]{tvTabHome, tvTabTeam, tvTabMy};
    }

    @Override
    protected void registerEvents() {
        for (TextView each : tabs) {
            each.setOnClickListener(this);
        }
        // Paired with unregister in onDestroy. Without that pairing, the event bus would keep a
        // reference to this activity after it closes.
        EventBus.getDefault().register(this);
    }

    /**
     * 其他页面改动了患者、方案等（SimpleEvent.refreshMain）后，刷新首页的数量；
     * 团队有变（SimpleEvent.refreshTeamList）后，刷新团队列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseThread(SimpleEvent event) {
        // isAdded is true only for the tab on screen, since showTab replaces the other fragments.
        if (event.isRefreshMain() && fragments[0].isAdded()) {
            ((HomeFragment) fragments[0]).refreshCountData();
        }
        if (event.isRefreshTeamList()) {
            // 团队标签正在显示时立即刷新，否则清掉上次刷新时间，下次显示时刷新
            if (fragments[1].isAdded()) ((TeamFragment) fragments[1]).initData();
            else SpfUtil.saveSpfValue(this, SpfUtil.SpfEnum.updateTeamTime.getType(), null);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        showTab(0);
        initPushChannel();
    }

    /**
     * 上传推送通道ID：友盟推送的 device token
     */
    private void initPushChannel() {
        PushChannelIdEntity entity = new PushChannelIdEntity();
        entity.setToken(UserData.instance().getToken());
        // The token and osType are sent along with the id. No listener is passed, so the response
        // is not handled here.
        entity.setChannelId(UmengRegistrar.getRegistrationId(this));
        entity.setOsType("200");
        dao.pushChannelRegister(OperateCode.PUSH_CHANNEL, entity, null);
    }

    @Override
    protected void resumeData() {
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            // v is compared by identity with each tab; a click on the second tab calls showTab(1).
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    /**
     * 显示第 index 个标签的页面；换标签时替换页面，各页面每次显示时重建视图（onCreateView）
     */
    private void showTab(int index) {
        for (int i = 0; i < fragments.length; i++) {
            tabs[i].setSelected(i == index);
        }
        // commitAllowingStateLoss does not throw when the activity state has already been saved.
        // The cost is that the change can be lost when the state is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.mainFragment, fragments[index]).commitAllowingStateLoss();
    }

    /**
     * 打开菜单：原先的侧边菜单（个人信息、设置、二维码……）如今是“我的”标签
     */
    public void openMenu() {
        showTab(2);
    }

    /**
     * 认证未通过时在“我的”标签上显示提示点
     */
    public void showCertifyMsg(boolean show) {
        ivCertifyMsg.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 有新版本时在“我的”标签上显示提示点
     */
    public void showNewMsg(boolean show) {
        ivNewMsg.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
