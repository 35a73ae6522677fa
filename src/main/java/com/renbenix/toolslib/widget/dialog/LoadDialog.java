/*
 * Shows a modal loading indicator as a full-width, centered dialog whose image spins without
 * stopping. show() lets AlertDialog build its window first, then setUpLoadingView sizes that
 * window, installs the layout and starts the rotation. hide() stops the rotation and closes the
 * dialog, and touches skip Dialog's default handling that can cancel on an outside touch.
 */
package com.renbenix.toolslib.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.renbenix.toolslib.R;

/**
 * 加载中弹出窗口
 */
public class LoadDialog extends AlertDialog{
    private Context context;
    private View contentView;
    private LayoutInflater inflater;
    /**
     * Pivot values of 0.5 relative to self put the pivot at the image's center, so it spins in
     * place.
     */
    private RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f); //RotateAnimation(起始角度, 结束角度, 参照物, 参照的位置X, 参照物, 参照位置Y).
    private ImageView loadingImage;//等待的ImageView
    public LoadDialog(Context context) {
        super(context, R.style.a);
        this.context=context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void show() {
        // Must come before setUpLoadingView, because the window it resizes and fills exists only
        // once the dialog has been shown.
        super.show();
        setUpLoadingView();

    }

    private void setUpLoadingView() {
        // Inflated once and reused, so later show() calls only restart the animation.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.i, null);
        }
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attrs);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(contentView);

        loadingImage= (ImageView) contentView.findViewById(R.id.r);
        // With a linear interpolator and infinite repeats this gives a steady rate of one full
        // turn per 2000 ms.
        rotateAnimation.setDuration(2000);//设置动画持续时间
        rotateAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数
        rotateAnimation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnimation.setInterpolator(lir);//设置匀速转动
        loadingImage.startAnimation(rotateAnimation);//开始动画

    }

    @Override
    public void hide() {
        // Assumes show() ran at least once, since loadingImage is only assigned in
        // setUpLoadingView.
        loadingImage.clearAnimation();
        this.dismiss();
    }
    //使屏幕不可点击
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
