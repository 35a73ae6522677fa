/*
 * Animates three dots after a TextView's text by setting the text again every 300 ms with one dot
 * raised as superscript, cycling through the three. A builder creates each instance, and a weak
 * map from TextView to its running instance lets a new build stop the previous one. stopJumping
 * cancels the repeating post and puts back the text captured at creation, and all posts go to a
 * main-looper handler.
 */
package com.renbenix.toolslib.widget;

import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.SuperscriptSpan;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 文字后面跳动的三个点：JumpingBeans.with(textView).appendJumpingDots().build()，用 stopJumping 恢复原文字。
 * 对同一个 TextView 再次 build 时先停掉前一个。
 */
public class JumpingBeans {

    private static final long FRAME_MILLIS = 300;
    private static final Map<TextView, JumpingBeans> RUNNING = new WeakHashMap<>();

    private final TextView textView;
    private final CharSequence originalText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int frame;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            SpannableStringBuilder sb = new SpannableStringBuilder(originalText).append("...");
            // The raised dot moves with frame: for "Loading" (7 chars), frames 0, 1 and 2 raise
            // indices 7, 8 and 9, and frame 3 returns to 7.
            int dot = originalText.length() + frame % 3;
            sb.setSpan(new SuperscriptSpan(), dot, dot + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(sb);
            frame++;
            // Posts itself again, so it repeats until stopJumping removes it.
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    private JumpingBeans(TextView textView) {
        this.textView = textView;
        this.originalText = textView.getText();
    }

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    public void stopJumping() {
        handler.removeCallbacks(ticker);
        textView.setText(originalText);
        // Removes the entry only if it still points here, so stopping an older instance does not
        // unregister a newer one.
        if (RUNNING.get(textView) == this) {
            RUNNING.remove(textView);
        }
    }

    public static class Builder {

        private final TextView textView;
        private boolean dots;

        private Builder(TextView textView) {
            this.textView = textView;
        }

        public Builder appendJumpingDots() {
            dots = true;
            return this;
        }

        public JumpingBeans build() {
            JumpingBeans previous = RUNNING.get(textView);
            if (previous != null) {
                // Must run before the constructor below reads getText, or the new instance would
                // capture the dotted text as its original.
                previous.stopJumping();
            }
            JumpingBeans beans = new JumpingBeans(textView);
            // Without appendJumpingDots nothing is posted or registered, and stopJumping then just
            // resets the text.
            if (dots) {
                RUNNING.put(textView, beans);
                beans.handler.post(beans.ticker);
            }
            return beans;
        }
    }
}
