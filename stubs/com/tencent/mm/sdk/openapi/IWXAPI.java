// Stand-in for the old WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi), which no registry serves:
// the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

    /** Hands a request or answer WeChat put into the intent to the handler; false when there is none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    boolean registerApp(String appId);

    /** Sends the request to WeChat; false when it was not sent. */
    boolean sendReq(BaseReq req);
}
