/*
 * Shows four reminder switches and saves each change to the server. initData sets the banner text
 * and gives each PromptView its PromptType and a shared PromptSettingListener. When a view calls
 * back with a UserInfo, the listener sends it through doEditUserSetting and records an analytics
 * event named for that reminder. The screen holds no state of its own, and a successful save
 * changes no views.
 */
package com.lannorix.doctor.activity.my.setting;

import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.listener.PromptSettingListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.MarqueeView;
import com.lannorix.doctor.widget.PromptView;
import com.lannorix.doctor.widget.Titlebar;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/** 提醒设置 */
public class PromptSettingActivity extends BaseActivity {

    /** 标题提醒 */
    @ViewInject(R.id.marquee_view)
    private MarqueeView promptView;
    /** 新客户 */
    @ViewInject(R.id.new_customer)
    private PromptView newCustomer;
    /** 表单完成 */
    @ViewInject(R.id.finish_form)
    private PromptView finishForm;
    /** 官方推荐 */
    @ViewInject(R.id.new_template)
    private PromptView newTemplate;
    /** 医生填写表单完成 */
    @ViewInject(R.id.doctor_finish_form)
    private PromptView doctorFinishForm;

    @Override
    protected void installViews() {
        setContentView(R.layout.act_prompt_setting);
        x.view().inject(this);

        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "提醒设置");
    }

    @Override
    protected void registerEvents() {
    }

    @Override
    protected void resumeData() {
    }

    @Override
    protected void initData() {
        promptView.setMarqueeContent("提醒");
        updatePromptSetting();
    }

    /**
     * One listener instance serves all four views, and its callbacks differ only in the event name
     * they record. The save comes before the event, so the event is recorded whether or not the
     * request later succeeds.
     */
    private PromptSettingListener listener = new PromptSettingListener() {
        @Override
        public void newTemplateSetting(UserInfo user) {
            doEditUserSetting(user);
            DataAnalysisManager
                    .recordEvent("Doctor_Setting_Remind_Official_Recommend");
        }

        @Override
        public void newCustomerSetting(UserInfo user) {
            doEditUserSetting(user);
            DataAnalysisManager
                    .recordEvent("Doctor_Setting_Remind_New_Customer");
        }

        @Override
        public void customerFinishFormSetting(UserInfo user) {
            doEditUserSetting(user);
            DataAnalysisManager
                    .recordEvent("Doctor_Setting_Remind_Customer_Finish_Form");
        }

        @Override
        public void doctorFinishFormSetting(UserInfo user) {
            doEditUserSetting(user);
            DataAnalysisManager
                    .recordEvent("Doctor_Setting_Remind_Doctor_Edit_From");
        }
    };

    /**
     * All four views share the same listener; the PromptType passed with it is the only difference
     * between them.
     */
    private void updatePromptSetting() {
        newCustomer.setPrompt(PromptView.PromptType.newCustomer, listener);
        finishForm.setPrompt(PromptView.PromptType.finishForm, listener);
        newTemplate.setPrompt(PromptView.PromptType.newTemplate, listener);
        doctorFinishForm.setPrompt(PromptView.PromptType.doctorFinishForm, listener);
    }

    protected void doEditUserSetting(UserInfo user) {
        // A missing user skips the request silently, with no toast.
        if (ValueUtil.isEmpty(user)) {
            return;
        }
        // The whole UserInfo from the callback is passed to dao, not only the reminder that
        // changed.
        dao.editUserInfo(OperateCode.EDIT_DOCTOR_INFO, user,
                new ResponseResultListener() {
                    // Success does nothing, failure shows the server's description, and a
                    // login-again response opens the login screen.
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailed(ErrorResponse error) {
                        ToastHelper.showToast(error.getResDesc());
                    }

                    @Override
                    public void loginAgain() {
                        openLoginAct();
                    }
                });
    }

}
