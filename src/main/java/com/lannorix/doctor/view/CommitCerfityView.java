/*
 * Prompt that inflates commit_certify_view, builds a title sentence in which the words 认证 and
 * 专属二维码 are shown smaller and dark green, and maps its two buttons to a PromptListener: the left
 * one calls onConfirm and the right one onCancel. The title is assembled by appending plain
 * strings and two styled SpannableStringBuilder pieces in turn, so the order of the append calls
 * is the order of the sentence.
 */
package com.lannorix.doctor.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.listener.PromptListener;
import com.lannorix.doctor.util.ValueUtil;

public class CommitCerfityView extends LinearLayout {
    private LayoutInflater inflater;


    private TextView titleView;
    private TextView leftButton;
    private TextView rightButton;


    private Context context;


    PromptListener promptListener;


    public CommitCerfityView(Context context) {
        super(context);
        this.init(context);

    }



    private void init(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        inflater.inflate(R.layout.commit_certify_view, this);

        this.titleView = (TextView) this.findViewById(R.id.tv_title);
        this.leftButton = (TextView) this.findViewById(R.id.tv_left_button);
        this.rightButton = (TextView) this.findViewById(R.id.tv_right_button);


        Resources resources = context.getResources();
        // Both highlighted phrases use this pixel size taken from the textSizeThird dimension.
        int smallSize = resources.getDimensionPixelSize(R.dimen.textSizeThird);
        ForegroundColorSpan fs1 = new ForegroundColorSpan(resources.getColor(R.color.text_color_dark_green));
        SpannableStringBuilder ss1 = new SpannableStringBuilder("认证");
        // Each span covers the whole builder, from index 0 to the phrase length, for example 0 to
        // 2 for 认证.
        ss1.setSpan(new AbsoluteSizeSpan(smallSize), 0, "认证".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ss1.setSpan(fs1, 0, "认证".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Each phrase gets its own colour span, because setting one span object on the combined
        // text a second time would move it rather than copy it, leaving only one phrase coloured.
        ForegroundColorSpan fs2 = new ForegroundColorSpan(resources.getColor(R.color.text_color_dark_green));
        SpannableStringBuilder ss2 = new SpannableStringBuilder("专属二维码");
        ss2.setSpan(new AbsoluteSizeSpan(smallSize), 0, "专属二维码".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ss2.setSpan(fs2, 0, "专属二维码".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // TextView.append switches the text to an editable buffer and keeps the spans of the
        // styled pieces, giving 完成 + 认证 + ,您将获取 + 专属二维码 + ,用于病人随访。
        this.titleView.append("完成");
        this.titleView.append(ss1);
        this.titleView.append(",您将获取");
        this.titleView.append(ss2);
        this.titleView.append(",用于病人随访。");

        this.titleView.setMovementMethod(LinkMovementMethod.getInstance());

        this.leftButton.setOnClickListener(clickListener);
        this.rightButton.setOnClickListener(clickListener);

    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is read at tap time and guarded by ValueUtil.isNotEmpty; taps on any
            // other id fall through the switch and do nothing.
            switch (v.getId()) {
                case R.id.tv_left_button:
                    if (ValueUtil.isNotEmpty(promptListener)) {
                        promptListener.onConfirm();
                    }
                    break;
                case R.id.tv_right_button:
                    if (ValueUtil.isNotEmpty(promptListener)) {
                        promptListener.onCancel();
                    }
                    break;
            }
        }
    };

    public void setPromptListener(PromptListener promptListener) {
        this.promptListener = promptListener;
    }

}
