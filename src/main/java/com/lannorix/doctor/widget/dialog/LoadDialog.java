/*
 * Shows a centred loading spinner that ignores unhandled touches. show builds the content and
 * starts a rotating image, and hide stops the rotation and dismisses the dialog.
 */
package com.lannorix.doctor.widget.dialog;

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

import com.lannorix.doctor.R;

public class LoadDialog extends AlertDialog {
    private Context context;
    private LayoutInflater inflater;
    private View contentView;
    /**
     * One animation instance turns the image a full 360 degrees about its own centre, and it is
     * reused on every show.
     */
    private RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    private ImageView loadingImage;      // 转动图标

    public LoadDialog(Context context) {
        super(context, R.style.nullMyDialog);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void show() {
        // Any exception from showing or building the content is printed and swallowed, so the
        // caller never sees it.
        try {
            super.show();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.dialog_waiting, null);
        }
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(contentView);
        loadingImage = (ImageView) contentView.findViewById(R.id.loading);
        // Makes one turn per 2000 ms at constant speed, repeating until hide clears it.
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnimation.setInterpolator(lir);
        loadingImage.startAnimation(rotateAnimation);
    }

    @Override
    public void hide() {
        try {
            // Dismisses rather than only hiding the window, and any exception here is printed and
            // swallowed.
            loadingImage.clearAnimation();
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves unhandled touches, including outside ones, without effect here,
        // unlike the other dialogs that dismiss on touch.
        return false;
    }
}
