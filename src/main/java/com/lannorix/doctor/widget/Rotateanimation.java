package com.lannorix.doctor.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 卡牌旋转效果
 */
public class Rotateanimation extends Animation {
	private final float centerX;
	private final float centerY;
	private final boolean forward;
	private Camera camera;
	private float density = 1;
	private InterpolatedTimeListener listener;

	/**
	 * Creates a 3D flip animation around the given center of the View to
	 * which the animation will be applied.
	 *
	 * @param centerX
	 *            The X center of the View around which the animation takes
	 *            place.
	 * @param centerY
	 *            The Y center of the View around which the animation takes
	 *            place.
	 */
	public Rotateanimation(Context context, float centerX, float centerY, boolean forward, InterpolatedTimeListener listener) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.forward = forward;
		this.listener = listener;

		// Fixed 900 ms. Density is read here to scale the perspective term in applyTransformation.
		setDuration(900);
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		density = displayMetrics.density;
	}

	/**
	 * 初始化时创建Camera
	 */
	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The Camera exists only after initialize(), which the framework calls before any
		// applyTransformation.
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
		// The listener must be non-null. It gets every frame's time before the matrix is built.
		listener.onInterpolatedTime(interpolatedTime);

		float fromDegrees = 0f;
		float toDegrees = 0f;

		if(forward) {
			fromDegrees = 0;
			toDegrees = 180;
		} else if(!forward) {
			fromDegrees = 360;
			toDegrees = 180;
		}

		// Forward runs 0→180 and backward runs 360→180, both rotating the same way.
		float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
		final float centerX = this.centerX;
		final float centerY = this.centerY;
		final Matrix matrix = transformation.getMatrix();

		// Past the midpoint, 180 is subtracted so the back face is not drawn mirrored. Forward at
		// t=0.75: 135−180 = −45; backward: 225−180 = 45.
		if (interpolatedTime > 0.5f) {
			degrees -= 180.f;
		}

		float curDepth = 0;
		// Depth peaks mid-flip: t=0.5 gives 250, and t=0 or 1 gives 0.
		float adjInterpolatedTime = 0.5f - Math.abs((interpolatedTime - 0.5f));
		curDepth = 500 * adjInterpolatedTime;
		camera.save();
		camera.translate(0, 0, curDepth);
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		float[] mValues = {0,0,0,0,0,0,0,0,0};
		matrix.getValues(mValues);
		// Index 6 is the x perspective term; dividing by density keeps the same apparent depth
		// across screen densities.
		mValues[6] = mValues[6]/density;
		matrix.setValues(mValues);
		// pre/post translate makes the rotation pivot on (centerX, centerY) instead of the view
		// origin.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	/**
	 * 时间监听
	 */
	public interface InterpolatedTimeListener {
		void onInterpolatedTime(float time);
	}
}
