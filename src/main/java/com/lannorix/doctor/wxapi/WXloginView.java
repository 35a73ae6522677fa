/*
 * Inflates the WeChat login row. Tapping its text starts a WeChat authorization request through
 * the WeChat open SDK. If WeChat is not installed, it shows a toast instead.
 */
package com.lannorix.doctor.wxapi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lannorix.doctor.R;
import com.lannorix.doctor.util.ToastHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Description: 登录、注册页底部的“微信登录”：点击后请微信授权登录
 */
public class WXloginView extends LinearLayout {

    /**
     * 医生端在微信开放平台的 AppID（与分享用的一致）
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID_DOCTOR";

    public WXloginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_wx_login, this);
        findViewById(R.id.tv_wx_login).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startWxLogin();
            }
        });
    }

    private void startWxLogin() {
        // The third argument tells the SDK to check the app's signature.
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), WX_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            ToastHelper.showToast(getContext().getString(R.string.wx_not_installed));
            return;
        }
        // The app id is registered with WeChat before sendReq so that WeChat accepts requests from
        // this app.
        api.registerApp(WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns state unchanged in its reply, so the reply can be matched to this
        // request. The login result comes back through the SDK's response callback, not from
        // sendReq.
        req.state = "doctor_wx_login";
        api.sendReq(req);
    }
}
