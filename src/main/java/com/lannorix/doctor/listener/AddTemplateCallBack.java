package com.lannorix.doctor.listener;

/**
 * Only success is delivered, with the added template's id as a String (empty when the caller has
 * none); there is no failure method.
 */
public interface AddTemplateCallBack {
    void addTemplateSuccess(String templateId);
}
