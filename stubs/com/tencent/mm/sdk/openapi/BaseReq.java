// Stand-in for the old WeChat SDK's BaseReq (com.tencent.mm.sdk.openapi), which no registry serves:
// a request WeChat sends to the app.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

    public abstract int getType();
}
