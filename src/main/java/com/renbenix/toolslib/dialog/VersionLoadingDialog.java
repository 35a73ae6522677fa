/*
 * Shows update-download progress. updateProgress moves the NumberProgressBar for values 1 to 99
 * and dismisses the dialog at exactly 100. Zero, negative values and values above 100 change
 * nothing. On API 14 and above, jumping dots are attached to the message text once and stopped at
 * 100.
 */
package com.renbenix.toolslib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import com.renbenix.toolslib.R;
import com.renbenix.toolslib.widget.JumpingBeans;
import com.renbenix.toolslib.widget.NumberProgressBar;

/**
 * 描述：应用更新loading框
 */
public class VersionLoadingDialog extends Dialog {

	private TextView messageView;
	private NumberProgressBar progressBar;
	private JumpingBeans jumpingBeans;
	
	public VersionLoadingDialog(Context context) {
		super(context, R.style.b);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.j);
		bindViews();
	}
	
	private void bindViews(){
		messageView = (TextView)findViewById(R.id.l0);
		progressBar = (NumberProgressBar)findViewById(R.id.H);
	}

	/**
	 * Progress must come after onCreate, since progressBar is bound there.
	 */
	public void updateProgress(int mProgress){
		if(mProgress > 0 && mProgress < 100){
			int sdkVersion = android.os.Build.VERSION.SDK_INT;
			// The dots animation is built once and reused by later progress calls.
			if((sdkVersion > 14 || sdkVersion == 14) && jumpingBeans == null)
				jumpingBeans = JumpingBeans.with(messageView).appendJumpingDots().build();
			progressBar.setProgress(mProgress);
		}else if(mProgress == 100){
			dismiss();
			int sdkVersion = android.os.Build.VERSION.SDK_INT;
			// The dots are stopped and cleared so that a later progress value builds a fresh
			// animation.
			if((sdkVersion > 14 || sdkVersion == 14) && jumpingBeans != null) {
				jumpingBeans.stopJumping();
				jumpingBeans = null;
			}
		}
	}
	
	/**
	 * Overriding without calling super skips Dialog's own touch handling, such as cancelling on a
	 * touch outside.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
