/*
 * Shows a frame-animated splash, then routes the user to the guide, registration, login or main
 * screen after a delay. Routing starts in initIntentH5Data, which reads the launch extras. With no
 * extras it goes through gotoNextAct; with extras it may pass an eid/openId pair to
 * getKindeePersonData or forward them to the guide screen. checkUserData chooses between
 * registration, the login screen and a token check. A failed token check falls back to checkLogin,
 * which tries the cached mobile and password before opening the login screen. The handler holds
 * the one pending routing run, and gotoMainAct and onDestroy clear it.
 */
package com.lannorix.doctor.activity.main;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.login.LoginActivity;
import com.lannorix.doctor.activity.register.RegisterActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.UserInfo;
import com.lannorix.doctor.entity.KindeeEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.service.CacheDataService;
import com.lannorix.doctor.util.PhoneUtils;
import com.lannorix.doctor.util.SpfUtil;
import com.lannorix.doctor.util.ValueUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class WelcomeActivity extends BaseActivity {
    /**
     * Read in checkUserData and sent by getUserInfo; stays null until a stored user is found.
     */
    private String token;
    private UserInfo user;
    /**
     * Value stored under the isFirstGuide key. A non-empty value means the guide was already seen;
     * an empty or missing value sends the user to NewUserGuideActivity.
     */
    private String isGuide;
    /**
     * Created during construction on the UI thread, so the delayed routing run also executes
     * there.
     */
    private Handler handler = new Handler();
    @ViewInject(R.id.iv_welcome)
    private ImageView ivWelcome;
    @ViewInject(R.id.iv_shoufa)
    private ImageView ivshoufa;
    /**
     * Started in installViews and stopped by the network callbacks before they leave this screen.
     */
    AnimationDrawable drawable;

    @Override
    protected void installViews() {
        setContentView(R.layout.welcome_layout2);
        ViewUtils.inject(this);
        // Saving the flag right after createShortCut means the shortcut is only created on a
        // launch where no flag was stored yet.
        if(!CacheDataService.getInstance().hasShortCut()){
            PhoneUtils.createShortCut();
            CacheDataService.getInstance().saveHasShortCut();
        }
        // The background must be set from the frame animation resource first, so that
        // getBackground can be cast to AnimationDrawable.
        ivWelcome.setBackgroundResource(R.anim.welcome_frame);
        drawable = (AnimationDrawable) ivWelcome.getBackground();
        drawable.start();
        isGuide = SpfUtil.getSpfValue(
                this,
                SpfUtil.SpfEnum.isFirstGuide.getType(),
                "isFirstGuide");
    }

    /**
     * Routing for a plain launch. Once the guide has been seen, the user checks run; otherwise the
     * guide opens and this screen finishes.
     */
    protected void gotoNextAct() {
        if (ValueUtil.isStrNotEmpty(isGuide)) {
            checkUserData();
        } else {
            startCOActivity(NewUserGuideActivity.class);
            finish();
        }
    }

    // Handles a launch that carries "eid"/"openId" extras from an H5 page
    final void initIntentH5Data() {
        Bundle bundle = getIntent().getExtras();
        // No extras: same route as a plain launch.
        if (ValueUtil.isEmpty(bundle)) {
            gotoNextAct();
        } else {
            String eid = bundle.getString("eid");
            String openId = bundle.getString("openId");
            if (ValueUtil.isStrNotEmpty(isGuide)) {
                // An app-wide logged-in flag skips the eid/openId path, even when both values are
                // present.
                if (((BaseApp) getApplication()).hasLogin) {
                    checkUserData();
                } else {
                    // Both values must be non-empty. For example, an eid with a missing openId
                    // falls through to checkUserData.
                    if (ValueUtil.isStrNotEmpty(eid) && ValueUtil.isStrNotEmpty(openId)) {
                        KindeeEntity kindeeEntity = new KindeeEntity();
                        kindeeEntity.setEid(eid);
                        kindeeEntity.setOpenId(openId);
                        getKindeePersonData(this,kindeeEntity);
                    } else {
                        checkUserData();
                    }

                }
            } else {
                // Guide not yet seen: eid and openId are forwarded to the guide screen even when
                // they are null.
                Intent intent = new Intent(this, NewUserGuideActivity.class);
                intent.putExtra("eid",eid);
                intent.putExtra("openId",openId);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * No stored user opens registration. A user without a token opens LoginActivity directly. A
     * user with a token is verified through getUserInfo.
     */
    private void checkUserData() {
        user = UserData.instance().getUser();
        if (ValueUtil.isEmpty(user)) {
            openRegister();
        } else {
            token = UserData.instance().getToken();
            if (ValueUtil.isStrEmpty(token)) {
                startCOActivity(LoginActivity.class);
                finish();
            } else {
                getUserInfo();
            }
        }
    }


    /**
     * On success the animation stops and MainActivity opens. Both onFailed and loginAgain fall
     * back to checkLogin to try a password login.
     */
    private void getUserInfo() {
        dao.getUserInfoByToken(130, token,
                new ResponseResultListener() {
                    @Override
                    public void onSuccess() {
                        drawable.stop();
                        startCOActivity(MainActivity.class);
                        finish();
                    }

                    @Override
                    public void onFailed(String msg) {
                        checkLogin();
                    }

                    @Override
                    public void loginAgain() {
                        checkLogin();
                    }
                });
    }

    /**
     * Re-reads the stored user instead of using the user field. Both mobile and the cached
     * password are required; if either is empty, the login screen opens.
     */
    final void checkLogin() {
        UserInfo user = UserData.instance().getUser();
        if (ValueUtil.isEmpty(user)) {
            openRegister();
        } else {
            String mobile = user.getMobile();
            String cacheLoginPassword = CacheDataService.getInstance()
                    .getCacheLoginPassword();
            if (ValueUtil.isStrEmpty(mobile)
                    || ValueUtil.isStrEmpty(cacheLoginPassword)) {
                openLogin();
            } else {
                login(mobile, cacheLoginPassword);
            }
        }
    }

    /**
     * Each outcome stops the animation. Success opens MainActivity, and either failure callback
     * opens the login screen.
     */
    private void login(String phone, String pwd) {
        dao.login(100, phone, pwd,
                new ResponseResultListener() {
                    @Override
                    public void onSuccess() {
                        drawable.stop();
                        startCOActivity(MainActivity.class);
                        finish();
                    }

                    @Override
                    public void onFailed(String msg) {
                        drawable.stop();
                        openLogin();
                    }

                    @Override
                    public void loginAgain() {
                        drawable.stop();
                        openLogin();
                    }
                });
    }

    /**
     * finish removes the splash so that Back does not return to it.
     */
    final void openLogin() {
        openLoginAct();
        finish();
    }

    private void openRegister() {
        startCOActivity(RegisterActivity.class);
        finish();
    }

    @Override
    protected void registerEvents() {

    }

    @Override
    protected void initData() {
        ivshoufa.setVisibility(View.INVISIBLE);
    }

    private void gotoMainAct() {
        // Drops any run queued by an earlier call, so only one routing run is pending;
        // initIntentH5Data runs 3000 ms after the latest call.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initIntentH5Data();
            }
        }, 3000);
    }

    /**
     * This runs on every resume, so each resume restarts the delayed routing run.
     */
    @Override
    protected void resumeData() {
        gotoMainAct();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending routing run so that it cannot start screens after this activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
