// Stand-in for the old WeChat SDK's WXAppExtendObject (com.tencent.mm.sdk.openapi), which no registry serves:
// app data carried in a WeChat message.
package com.tencent.mm.sdk.openapi;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
    public String filePath;
}
