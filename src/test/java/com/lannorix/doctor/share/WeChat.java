package com.lannorix.doctor.share;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.RuntimeEnvironment;

/** WeChat as the open SDK meets it on a phone: an installed package that answers the app's requests. */
final class WeChat {

    private WeChat() {}

    /** WeChat is on the phone: the SDK finds its package. */
    static void installed() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /**
     * WeChat's answer as it reaches the app: the response's extras (BaseResp.toBundle) with WeChat's token,
     * sent through the SDK's own channel to the package's wxapi.WXEntryActivity; Screens.top() starts it.
     */
    static void answers(BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID_DOCTOR";
        args.bundle = extras;
        MMessageActV2.send(app, args);
    }
}
