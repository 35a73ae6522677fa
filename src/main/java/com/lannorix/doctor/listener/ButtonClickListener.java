/*
 * Reports a chosen BottomBean button, or cancellation without a choice.
 */
package com.lannorix.doctor.listener;

import com.lannorix.doctor.bean.vo.BottomBean;

public interface ButtonClickListener {

    void onClickButton(BottomBean button);

    void onCancel();
}
