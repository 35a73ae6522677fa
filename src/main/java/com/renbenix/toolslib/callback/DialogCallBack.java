/*
 * Callback contract a dialog uses to report its two buttons and any text the user typed.
 */
package com.renbenix.toolslib.callback;

/**
 * 弹框按钮回调。onSure/onCancel 对应两个按钮，输入类弹框通过 getInputContent 返回输入内容。
 */
public interface DialogCallBack {

    void onSure();

    void onCancel();

    void getInputContent(String content);
}
