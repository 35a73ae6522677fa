// Stand-in for the old WeChat SDK's WXMediaMessage (com.tencent.mm.sdk.openapi), which no registry serves:
// the message WeChat shows.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

    public String description;
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
