/*
 * Lets the user type feedback and submit it. A change callback copies the text into feedback.
 * Tapping submit hides the keyboard, rejects empty text with a toast, then sends the text with the
 * user's token. Success shows a toast and closes the screen, failure shows a toast, and a login
 * callback opens the login screen.
 */
package com.lannorix.doctor.activity.my;

import android.view.View;
import android.widget.TextView;

import com.renbenix.toolslib.callback.EditTextChangeContentCallBack;
import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;
import com.lannorix.doctor.widget.EditInputView;
import com.lannorix.doctor.widget.Titlebar;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 意见反馈页
 */
public class FeedbackActivity extends BaseActivity {

    @ViewInject(R.id.tv_commit_feedback)
    private TextView tvCommitFeedback;
    @ViewInject(R.id.et_feedback)
    private EditInputView etFeedback;
    /**
     * Written only by the change callback, so it stays null until the user edits the text.
     */
    private String feedback;

    @Override
    protected void installViews() {
        setContentView(R.layout.act_feed_back);
        x.view().inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.my_feed_back);
    }

    @Override
    protected void registerEvents() {
        tvCommitFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before validating, so it is hidden even when the empty-text
                // toast appears.
                ViewUtil.hideInputMethodManager(etFeedback);
                checkData();
            }
        });

        etFeedback.setEditTextChangeListener(new EditTextChangeContentCallBack() {
            @Override
            public void contentChange(String content) {
                feedback = content;
            }
        });
        etFeedback.setContent("", true,100);
        etFeedback.setHintContent(getString(R.string.please_input_feedback));
    }

    protected void checkData() {
        // Also catches the null value left when nothing was typed.
        if (ValueUtil.isStrEmpty(feedback)) {
            ToastHelper.showToast(R.string.please_input_feedback_is_null);
            return;
        }
        doFeedBack();

    }

    private void doFeedBack() {
        String token = UserData.instance().getToken();
        // Without a token the method returns without sending the request or showing the wait
        // dialog.
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }
        dao.feedback(OperateCode.FEED_BACK, token, feedback, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                showFeedbackResult();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                ToastHelper.showToast(R.string.feedback_commit_fail);
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
        // Shown right after the request is issued, while it is pending.
        DialogUtils.waitDialog(this, "正在提交意见反馈,请稍后...");
    }

    private void showFeedbackResult() {
        ToastHelper.showFinish(R.string.feedback_commit_succeed);
        // Closes the screen only after a successful submit; on failure the typed text stays for
        // another try.
        finish();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void resumeData() {
    }
}
