// Stand-in for UmengRegistrar of the older Umeng push SDK (1.x), which the served push SDK 4.2.0 no
// longer has: it answers with the device token the push SDK keeps for this device ("" before the
// push service has registered it).
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        return PushAgent.getInstance(context).getRegistrationId();
    }
}
