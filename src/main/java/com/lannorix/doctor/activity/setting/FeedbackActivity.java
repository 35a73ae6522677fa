package com.lannorix.doctor.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renbenix.toolslib.callback.DialogCallBack;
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

/**
 * Collects free-text feedback, shows a live character count, and submits it with the user's token.
 * A confirmation dialog closes the screen on success. The `feedback` field is shared by the text
 * watcher, the counter and the submit path. The watcher stores trimmed text for counting, while
 * `checkData` overwrites it with the untrimmed text, and that is what gets sent. Submission is
 * skipped silently when no token is stored. A failed request only shows a toast and leaves the
 * text in place.
 */
public class FeedbackActivity extends BaseActivity {
    /**
     * This holds the number shown in the counter. It is 0 whenever `feedback` is null or empty.
     */
    private int txtLength = 0;

    @ViewInject(R.id.etFeedback)
    EditText etFeedback;
    @ViewInject(R.id.tvLength)
    private TextView tvLength;
    @ViewInject(R.id.tvCommitFeedback)
    private TextView tvCommitFeedback;

    /**
     * This starts as null, so the first counter update shows 0.
     */
    String feedback;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_feedback);
        ViewUtils.inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.titlebar_suggestion);
    }

    @Override
    protected void registerEvents() {
        tvCommitFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkData();
            }
        });

        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so surrounding spaces do not count. For example, " ab "
                // shows 2.
                feedback = etFeedback.getText().toString().trim();
                setLength();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // This draws the initial counter before any typing.
        setLength();
    }

    final void setLength() {
        if (ValueUtil.isStrEmpty(feedback))
            txtLength = 0;
        else
            txtLength = feedback.length();

        // The `content_length` string is formatted with the count as its single argument.
        tvLength.setText(String.format(ValueUtil.getString(R.string.content_length), txtLength));
    }

    @Override
    protected void initData() {

    }

    protected void checkData() {
        // This reads the text again without trimming, replacing the trimmed copy, so the exact
        // field contents are validated and sent.
        feedback = etFeedback.getText().toString();
        if (ValueUtil.isStrEmpty(feedback)) {
            ToastHelper.showToast(R.string.hint_input_feedback);
        } else {
            doFeedBack();
        }
    }

    @Override
    protected void resumeData() {

    }

    private void doFeedBack() {
        String token = UserData.instance().getToken();
        // Without a token nothing is sent and no message is shown.
        if (!ValueUtil.isStrEmpty(token)) {
            dao.feedback(133, token, feedback, new ResponseResultListener() {
                @Override
                public void onSuccess() {
                    showFeedbackResult();
                }

                @Override
                public void onFailed(String errMsg) {
                    ToastHelper.showToast(R.string.hint_feedback_fail);
                }

                @Override
                public void loginAgain() {
                    openLoginAct();
                }
            });
            // The wait dialog uses a custom progress message for this submission.
            DialogUtils.waitDialog(FeedbackActivity.this, "正在提交意见反馈,请稍后...");
        }
    }

    final void showFeedbackResult() {
        DialogUtils.showDialog(FeedbackActivity.this, getString(R.string.hint_feedback_done), true, new DialogCallBack() {
            @Override
            public void onSure() {
                // Confirming the result dialog closes the screen.
                finish();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void getInputContent(String content) {

            }
        });
    }
}
