// Stand-in for the old WeChat SDK's WXWebpageObject (com.tencent.mm.sdk.openapi), which no registry serves:
// a web page shared to WeChat.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
