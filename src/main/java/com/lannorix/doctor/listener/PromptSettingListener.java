/*
 * Four prompt-setting callbacks, one for each setting kind, each receiving a UserInfo.
 */
package com.lannorix.doctor.listener;

import com.lannorix.doctor.bean.vo.UserInfo;

public interface PromptSettingListener {

    void newTemplateSetting(UserInfo userInfo);

    void newCustomerSetting(UserInfo userInfo);

    void doctorFinishFormSetting(UserInfo userInfo);

    void customerFinishFormSetting(UserInfo userInfo);
}
