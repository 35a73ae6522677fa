// Stand-in for the old WeChat SDK's WXMediaMessage (com.tencent.mm.sdk.openapi), which no registry serves:
// the message WeChat shows.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public interface IMediaObject {
    }
}
