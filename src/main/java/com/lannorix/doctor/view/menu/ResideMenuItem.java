/*
 * Builds the side-menu panel: a profile header with avatar, name, hospital, sex and certification
 * icons, above a list of FragmentView entries. init inflates the layout into this LinearLayout and
 * routes every clickable entry to one listener, which forwards the clicked view id to the
 * UIListener. It also subscribes to certification changes and to APK update start and end events.
 * setup must be called before the entries work, since it stores the activity and listener and
 * binds each FragmentView to its type; refreshUserInfo fills the header from the UserData
 * singleton.
 */
package com.lannorix.doctor.view.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.constants.BundleKey.CertifyStatus;
import com.lannorix.doctor.constants.BundleKey.SexType;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.AreaDomain;
import com.lannorix.doctor.bean.vo.Department;
import com.lannorix.doctor.bean.vo.Hospital;
import com.lannorix.doctor.bean.vo.Position;
import com.lannorix.doctor.bean.vo.SpecialtyDomain;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.listener.UpdateAPKListener;
import com.lannorix.doctor.listener.UserInfoChangeListener;
import com.lannorix.doctor.manager.AppManager;
import com.lannorix.doctor.manager.UserInfoChangeManager;
import com.renbenix.toolslib.utils.ImageUtil;
import com.lannorix.doctor.util.QinIuUtil;
import com.lannorix.doctor.util.QinIuUtil.Qiniu;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.FragmentView;
import com.lannorix.doctor.view.FragmentView.FragmentViewType;

public class ResideMenuItem extends LinearLayout {

    private ImageView iconView;
    private TextView titleView;
    private MLImageView avatarView;
    private TextView nameView;
    private TextView hospitalView;
    private ImageView sexIcon;
    private ImageView certifyIcon;
    private ImageView profileArrow;
    private LinearLayout headerLayout;
    private LinearLayout contentLayout;
    private LinearLayout profileLayout;
    private FragmentView homePageItem;
    private FragmentView myCustomerItem;
    private FragmentView templateItem;
    private FragmentView myQRcodeItem;//我的二维码
    private FragmentView filesItem;
    private FragmentView settingItem;
    private FragmentView askFriendItem;//向好友提问
    private FragmentView projectItem;//项目募集
    /**
     * Receives the view id of any clicked entry; nothing is forwarded until setup assigns it.
     */
    private UIListener listener;
    /**
     * Passed to every FragmentView in bindMenuItems; null until setup runs.
     */
    private BaseActivity activity = null;

    private Context context;

    public ResideMenuItem(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        // Inflating with this as the parent attaches the layout to it, so the findViewById calls
        // below search the inflated tree.
        inflater.inflate(R.layout.item_reside_menu, this);
        headerLayout = (LinearLayout) findViewById(R.id.ll_menu_header);
        avatarView = (MLImageView) findViewById(R.id.iv_icon);
        sexIcon = (ImageView) findViewById(R.id.iv_title);
        nameView = (TextView) findViewById(R.id.tv_title);
        hospitalView = (TextView) findViewById(R.id.tv_hospital);
        profileArrow = (ImageView) findViewById(R.id.iv_right);
        profileLayout = (LinearLayout) findViewById(R.id.ll_profile);
        homePageItem = (FragmentView) findViewById(R.id.fv_home);
        myCustomerItem = (FragmentView) findViewById(R.id.fv_customer);
        templateItem = (FragmentView) findViewById(R.id.fv_template);
        myQRcodeItem = (FragmentView) findViewById(R.id.fv_myQrCode);
        filesItem = (FragmentView) findViewById(R.id.fv_files);
        settingItem = (FragmentView) findViewById(R.id.fv_setting);
        certifyIcon = (ImageView) findViewById(R.id.iv_certify_icon);
        askFriendItem = (FragmentView) findViewById(R.id.fv_ask_friend);
        contentLayout = (LinearLayout) findViewById(R.id.ll_menu_content);

        projectItem = (FragmentView) findViewById(R.id.fv_recruit);


        // The content area takes the line colour as its background.
        int backGrounColor = context.getResources().getColor(R.color.lines_color);
        contentLayout.setBackgroundColor(backGrounColor);


        // The avatar, the profile row and all eight entries share one handler, so a new entry
        // needs both a lookup above and a listener registration here.
        avatarView.setOnClickListener(clickListener);
        homePageItem.setOnClickListener(clickListener);
        myCustomerItem.setOnClickListener(clickListener);
        templateItem.setOnClickListener(clickListener);
        myQRcodeItem.setOnClickListener(clickListener);
        filesItem.setOnClickListener(clickListener);
        settingItem.setOnClickListener(clickListener);
        askFriendItem.setOnClickListener(clickListener);
        projectItem.setOnClickListener(clickListener);
        profileLayout.setOnClickListener(clickListener);

        // Keeps the certification icon current without a full reload of the user info.
        UserInfoChangeManager.getInstance().addListener(userInfoListener);

        // The setting entry shows its arrow while an APK update is in progress and hides it when
        // the update ends.
        AppManager.setUpdateAPKListener(new UpdateAPKListener() {
            @Override
            public void onUpdateStart() {
                settingItem.setArrowVisible(true);
            }

            @Override
            public void onUpdateEnd() {
                settingItem.setArrowVisible(false);
            }
        });
    }

    public void refreshHomePage() {
        // Refreshing the home entry is done by unregistering its listener.
        homePageItem.unregisterListener();
    }

    public void refreshUserInfo() {
        loadUserInfo();
    }

    /**
     * Does nothing when UserData holds no user; otherwise each header field is refreshed from the
     * stored user.
     */
    private void loadUserInfo() {
        UserInfo userInfo = UserData.instance().getUser();
        if (!ValueUtil.isEmpty(userInfo)) {
            String icon = userInfo.getFace();
            if (ValueUtil.isStrNotEmpty(icon)) {
                // Any exception from building the resized image URL or loading it is printed and
                // skipped, so the remaining fields still update; the default head drawable is
                // passed along with the URL.
                try {
                    String newUrl = QinIuUtil.getQiniuImg(icon, Qiniu.img2.getType());
                    ImageUtil.loadImageByPath(avatarView, newUrl, R.drawable.icon_default_head);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String title = userInfo.getDoctorName();
            nameView.setText(title);

            String hospital = userInfo.getHospital();
            hospitalView.setText(hospital);
            String sex = userInfo.getSex();
            // Only the WOMAN value selects the woman icon; any other value, including null, shows
            // the man icon.
            if (SexType.WOMAN.getValue().equals(sex)) {
                sexIcon.setImageResource(R.drawable.icon_woman);

            } else {
                sexIcon.setImageResource(R.drawable.icon_man);
            }
            int certifyStatus = userInfo.getStatus();
            // Only CertifySuccess counts as certified; every other status shows the uncertified
            // icon.
            if (CertifyStatus.CertifySuccess.getValue() == certifyStatus) {
                //认证成功已认证
                certifyIcon.setImageResource(R.drawable.profile_certify);
            } else {
                certifyIcon.setImageResource(R.drawable.profile_uncertified);
            }
        }
    }

    /**
     * Must run before the menu entries respond, since bindMenuItems needs the activity and clicks
     * need the listener.
     */
    public void setup(BaseActivity activity, UIListener listener) {
        this.listener = listener;
        this.activity = activity;
        bindMenuItems();
    }


    private void bindMenuItems() {
        // Each entry gets the same activity and its own FragmentViewType.
        homePageItem.setup(activity, FragmentViewType.homePage);
        myCustomerItem.setup(activity, FragmentViewType.myCustomer);
        templateItem.setup(activity, FragmentViewType.template);
        myQRcodeItem.setup(activity, FragmentViewType.myQRcode);
        filesItem.setup(activity, FragmentViewType.files);
        settingItem.setup(activity, FragmentViewType.setting);
        askFriendItem.setup(activity, FragmentViewType.askFriend);
        projectItem.setup(activity, FragmentViewType.project);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view id itself is the value passed on, so the listener tells entries apart by
            // their layout ids.
            int tag = v.getId();
            switch (tag) {
                default:
                    // With no listener set, clicks are dropped.
                    if (ValueUtil.isNotEmpty(listener)) {
                        listener.notifyUI(tag);
                    }
                    return;
            }
        }
    };

    /**
     * Every callback except the certification one is empty, so changes to specialty, position,
     * hospital, department or city do not refresh the header until refreshUserInfo runs.
     */
    private UserInfoChangeListener userInfoListener = new UserInfoChangeListener() {
        @Override
        public void professionalChange(SpecialtyDomain specialty) {
        }

        @Override
        public void positionChange(Position position) {
        }

        @Override
        public void hospitalChange(Hospital hospital) {
        }

        @Override
        public void departmentChange(Department department) {
        }

        @Override
        public void cityChange(String city, AreaDomain countryName) {
        }

        @Override
        public void CreditNumChangeListener(int creditNum) {
        }

        @Override
        public void ScheduleChangeListener() {
        }

        @Override
        public void CerfityChangeListener(int certifyStatus) {
            // Same rule as in loadUserInfo: only CertifySuccess shows the certified icon.
            if (CertifyStatus.CertifySuccess.getValue() == certifyStatus) {
                certifyIcon.setImageResource(R.drawable.profile_certify);
            } else {
                certifyIcon.setImageResource(R.drawable.profile_uncertified);
            }
        }
    };
}
