/*
 * Collects written feedback and sends it to the server. Each edit stores the trimmed text and
 * refreshes a character counter. The title bar's right button runs checkData, which rereads the
 * field, rejects an empty entry with a toast and otherwise calls doFeedBack. That method posts the
 * text with the UserData token under request code 133 behind a wait dialog, and a success dialog
 * closes the screen once its button is pressed.
 */
package com.lannorix.doctor.activity;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/****************
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity
{
    // 编辑框
    @ViewInject(R.id.etFeedback)
    private EditText etFeedback;
    // 文字数量
    @ViewInject(R.id.tvLength)
    private TextView tvLength;
    // 反馈意见
    private String feedback;
    // 数量
    private int txtLength = 0;

    @Override
    protected void installViews()
    {
        setContentView(R.layout.activity_feed_back);
        ViewUtils.inject(this);
        initTitleSyle(Titlebar.TitleSyle.FileBtn, R.string.txt_feed_back);
        activityList.add(this);
    }

    @Override
    protected void registerEvents()
    {
        mTitleBar.setRightBtnOnClick(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                checkData();
            }
        });

        etFeedback.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Trimmed, so the counter ignores leading and trailing spaces.
                feedback = etFeedback.getText().toString().trim();
                setLength();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        // Shows the initial count before any typing, while feedback has not yet been set by an
        // edit.
        setLength();
    }

    private void setLength()
    {
        if (ValueUtil.isStrEmpty(feedback))
        {
            txtLength = 0;
        }
        else
        {
            txtLength = feedback.length();
        }
        tvLength.setText(String.format(ValueUtil.getString(R.string.txt_length), txtLength));
    }

    @Override
    protected void initData()
    {
    }

    @Override
    protected void resumeData()
    {
    }

    /*******************************************************  意见反馈 *********************************************************************/

    /***
     * 检验数据
     */
    protected void checkData()
    {
        // Rereads the field without trimming, so the submitted text keeps its surrounding spaces,
        // unlike the counted text.
        feedback = etFeedback.getText().toString();
        if (ValueUtil.isStrEmpty(feedback))
        {
            ToastHelper.showToast(R.string.txt_feedback_is_null);
        }
        else
        {
            doFeedBack();
        }
    }

    /***
     * 意见反馈
     */
    private void doFeedBack()
    {
        String token = UserData.instance().getToken();
        // With no token the method returns silently: no dialog, no toast, no request.
        if (ValueUtil.isStrEmpty(token))
        {
            return;
        }
        // Every callback dismisses the wait dialog; a failure shows the fixed txt_feedback_failed
        // message rather than failDesc.
        dao.feedBack(133, token, feedback, new ResponseResultListener()
        {
            @Override
            public void onSuccess()
            {
                DialogUtils.dismissDialog();
                showFeedbackResult();
            }

            @Override
            public void onFailed(String failDesc)
            {
                DialogUtils.dismissDialog();
                ToastHelper.showToast(R.string.txt_feedback_failed);
            }

            @Override
            public void loginAgain()
            {
                DialogUtils.dismissDialog();
                openLoginAct();
            }
        });
        // The wait dialog is opened after the request call has been issued.
        DialogUtils.waitDialog(FeedbackActivity.this, "正在提交意见反馈,请稍后...");
    }

    /***
     * 显示反馈结果
     */
    private void showFeedbackResult()
    {
        // The activity closes only after the user confirms this success dialog.
        DialogUtils.showDialog(this, getString(R.string.txt_feedback_success),new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                                finish();
                            }
                        }, null);
    }
}
