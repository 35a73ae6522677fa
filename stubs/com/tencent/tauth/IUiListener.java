// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: only the members the
// app calls. QQ is never installed here: a share reports itself cancelled.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
