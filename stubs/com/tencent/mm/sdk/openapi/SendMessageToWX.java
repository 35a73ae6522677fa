// Stand-in for the old WeChat SDK's SendMessageToWX (com.tencent.mm.sdk.openapi), which no registry serves:
// a message the app sends to a WeChat chat (session) or to the moments (timeline).
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

    public static class Req extends BaseReq {

        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return 2;
        }
    }
}
