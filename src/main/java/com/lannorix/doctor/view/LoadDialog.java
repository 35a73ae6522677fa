/*
 * Full-width loading dialog that spins an image while it is shown. Each show starts the rotation,
 * and hide stops it and dismisses the dialog instead of only hiding it.
 */
package com.lannorix.doctor.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.lannorix.doctor.R;

/**
 * 加载数据时，圆的转动视图
 * 
 */
public class LoadDialog extends AlertDialog {
	private Context mContext;
	private LayoutInflater mInflater;
	private View view;

	private ImageView ivLoad;
	/**
	 * Turns the image one full circle about its own center, because both pivot values are half of
	 * the view's own size.
	 */
	private RotateAnimation animation = new RotateAnimation(0, 360,
			Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

	public LoadDialog(Context context) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public void show() {
		super.show();
		initView();
	}

	/** 初始化数据 */
	private void initView() {
		if (view == null) {
			view = mInflater.inflate(R.layout.dialog_load_view, null);
		}
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(p);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(view);
		ivLoad = (ImageView) view.findViewById(R.id.ivLoad);
		// One turn takes 2000 ms and repeats at constant speed without end until hide clears it.
		animation.setDuration(2000);// 设置动画持续时间
		animation.setRepeatCount(Animation.INFINITE);// 设置重复次数
		animation.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
		LinearInterpolator lir = new LinearInterpolator();
		animation.setInterpolator(lir);// 匀速
		ivLoad.startAnimation(animation);
	}

	@Override
	public void hide() {
		// ivLoad is only assigned in initView, so a hide before any show goes straight to dismiss.
		if (ivLoad != null) {
			ivLoad.clearAnimation();
		}
		dismiss();
	}
}
