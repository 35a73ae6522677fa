/*
 * Counts the text from 0 to the value set with withNumber over the set duration, 1000 ms by
 * default, using a new ValueAnimator on each start. Every frame writes the current integer. When
 * the animation ends, the exact target is written and the end listener, if any, is called.
 */
package com.renbenix.toolslib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字从 0 滚动增长到目标值的 TextView：withNumber → setDuration → start。
 */
public class RiseNumberTextView extends TextView {

    public interface EndListener {
        void onEndFinish();
    }

    private int number;
    private long duration = 1000;
    private EndListener endListener;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void withNumber(int number) {
        this.number = number;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setOnEndListener(EndListener endListener) {
        this.endListener = endListener;
    }

    public void start() {
        // Without withNumber the target is 0, and a negative number counts down from 0.
        ValueAnimator animator = ValueAnimator.ofInt(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Writes the target once more so the final text is exactly number.
                setText(String.valueOf(number));
                if (endListener != null) {
                    endListener.onEndFinish();
                }
            }
        });
        animator.start();
    }
}
