/*
 * Callback that receives an input field's text each time it changes.
 */
package com.renbenix.toolslib.callback;

/**
 * 输入框内容变化回调
 */
public interface EditTextChangeContentCallBack {

    void contentChange(String content);
}
