/*
 * Four no-argument callbacks; an implementer must define all of them, even unused ones.
 */
package com.lannorix.doctor.listener;

/**
 * Description: 医生提示页中各按钮的回调（认证、查看模板、设置出诊时间、邀请同事）
 */
public interface PromptListener {

    void onCancel();

    void onConfirm();

    void onDismiss();

    void onShow();
}
