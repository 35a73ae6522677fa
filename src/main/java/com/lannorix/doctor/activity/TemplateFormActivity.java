/*
 * Loads one survey form for the currently selected customer and lists its questions. initData
 * reads the form id, link point id and title from the extras, installs an adapter over an empty
 * list, and requests the form with the user's token. The success callback calls updateUI, which
 * reads the result from SurveyFormData.getSurveyForm() rather than from the callback, then shows
 * the description and questions. Without extras or a token, no request is made and the list stays
 * empty.
 */
package com.lannorix.doctor.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.QuestionAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.AppManager;
import com.lannorix.doctor.data.SurveyFormData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.Customer;
import com.lannorix.doctor.domain.Question;
import com.lannorix.doctor.domain.SurveyForm;
import com.lannorix.doctor.domain.entity.FormEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 随访量表测评
 */
public class TemplateFormActivity extends BaseActivity {

    @ViewInject(R.id.lvQuestion)
    private ListView lvQuestion;
    @ViewInject(R.id.tvFormDesc)
    private TextView tvFormDesc;

    /**
     * Set in initData before the request. updateUI creates it only if it is still null.
     */
    private QuestionAdapter adapter = null;
    private List<Question> dataList;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_survey_form);
        ViewUtils.inject(this);
        activityList.add(this);
    }

    @Override
    protected void registerEvents() {

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if(!ValueUtil.isEmpty(bundle)){
            // Bundle.getInt returns 0 for a missing key, so absent ids are sent as 0.
            int surveyId = bundle.getInt("pointId");
            int linkPointId = bundle.getInt("linkPointId");
            String title = bundle.getString("customerName");
            initTitleSyle(Titlebar.TitleSyle.LeftBtn, title);
            dataList = new ArrayList<>();
            adapter = new QuestionAdapter(this, dataList);
            lvQuestion.setAdapter(adapter);
            String token = UserData.instance().getToken();
            if(!ValueUtil.isStrEmpty(token)){
                // 0 means no customer is selected. In that case setCustomerId is never called and
                // the entity keeps its default value.
                int customerId = 0;
                Customer cust = AppManager.getSelectCustomer();
                if(ValueUtil.isNotEmpty(cust)){
                    customerId = cust.getCustomerId();
                }
                FormEntity entity = new FormEntity();
                entity.setToken(token);
                if(customerId != 0){
                    entity.setCustomerId(customerId);
                }
                entity.setFormId(surveyId);
                entity.setLinkPointId(linkPointId);
                dao.getSurveyForm(120, entity, new ResponseResultListener() {
                    @Override
                    public void onSuccess() {
                        DialogUtils.dismissDialog();
                        updateUI();
                    }

                    @Override
                    public void onFailed(String errorDesc) {
                        DialogUtils.dismissDialog();
                        ToastHelper.showToast(errorDesc);
                    }

                    @Override
                    public void loginAgain() {
                        DialogUtils.dismissDialog();
                        openLoginAct();
                    }
                });
                // The wait dialog is shown after the request is issued. All three callbacks
                // dismiss it.
                DialogUtils.waitDialog(this);
            }
        }
    }

    /**
     * 更新UI
     */
    protected void updateUI(){
        SurveyForm form = SurveyFormData.getSurveyForm();
        if(!ValueUtil.isEmpty(form)){
            tvFormDesc.setText(form.getSurveyDesc());
            // Replaces the field with the form's own list. If that list is empty, the adapter is
            // not updated and keeps showing its previous list, though the description is still
            // set.
            dataList = form.getQuestionList();
            if(!ValueUtil.isListEmpty(dataList)){
                if(adapter == null){
                    adapter = new QuestionAdapter(this, dataList);
                    lvQuestion.setAdapter(adapter);
                }else{
                    adapter.notifyDataSetChanged(dataList);
                }
            }
        }
    }

    @Override
    protected void resumeData() {

    }
}
