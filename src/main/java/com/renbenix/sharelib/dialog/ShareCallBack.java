/*
 * Declares a generic callback that receives a typed result and reports cancellation or success.
 */
package com.renbenix.sharelib.dialog;

public class ShareCallBack {
    public static interface ReturnCallback<T> {
        public void back(T params);

        public void onCancel();
        public void onSuccess();
    }
}
