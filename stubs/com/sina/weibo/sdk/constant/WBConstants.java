// Stand-in for the Sina Weibo share SDK 3.x (com.sina.weibo.sdk), which no registry serves: only the
// members the app calls. Weibo is never installed here: requests are not sent and an authorising
// share reports itself cancelled.
package com.sina.weibo.sdk.constant;

public class WBConstants {

    public static class ErrorCode {
        public static final int ERR_OK = 0;
        public static final int ERR_CANCEL = 1;
        public static final int ERR_FAIL = 2;
    }
}
