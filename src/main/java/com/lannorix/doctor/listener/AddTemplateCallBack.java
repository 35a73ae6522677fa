package com.lannorix.doctor.listener;

/**
 * Only success is delivered, as a String code; there is no failure method.
 */
public interface AddTemplateCallBack {
    void addTemplateSuccess(String code);
}
