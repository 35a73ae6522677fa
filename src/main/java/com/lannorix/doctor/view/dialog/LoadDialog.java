/*
 * Shows a full-width, centered loading dialog whose spinner image rotates without end until hide
 * is called. show displays the window and then builds the content; hide stops the animation and
 * dismisses.
 */
package com.lannorix.doctor.view.dialog;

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
	private ImageView spinner;
	
	/**
	 * Created once and reused on each show; it turns a full circle about the view's own center,
	 * since both pivots are 0.5 relative to self.
	 */
	private RotateAnimation rotateAnimation = new RotateAnimation( 0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	
	public LoadDialog(Context context) {
		super(context, R.style.LoadingDialog);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public void show() {
		// The window must exist before initView sets its attributes and starts the animation.
		super.show();
		
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.dialog_base_load, null);
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(contentView);
		spinner = (ImageView) contentView.findViewById(R.id.base_dialog_spinner);
		
		// Two seconds per turn, repeated forever, with a linear interpolator so the speed stays
		// even.
		rotateAnimation.setDuration(2000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setFillAfter(true);
		LinearInterpolator lir = new LinearInterpolator();
		rotateAnimation.setInterpolator(lir);
		spinner.startAnimation(rotateAnimation);
	}
	
	@Override
	public void hide() {
		// Clearing first stops the infinite animation before the window goes away.
		spinner.clearAnimation();
		dismiss();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false without calling super skips Dialog's own touch handling, so touches that
		// reach the dialog do not cancel it.
		return false;
	}
}
