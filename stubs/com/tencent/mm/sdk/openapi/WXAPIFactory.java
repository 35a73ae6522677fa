// Stand-in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi), which no registry serves:
// makes the handle. WeChat is never installed here, so no intent carries a request or answer of it
// and nothing can be sent to it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }

            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
