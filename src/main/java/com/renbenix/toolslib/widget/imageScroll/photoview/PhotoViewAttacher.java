/*
 * Adds zoom and pan to an ImageView by driving its image matrix. The displayed matrix is
 * baseMatrix, which fits the drawable centered in the view, followed by suppMatrix, which holds
 * the user's scaling and panning. Every gesture edits suppMatrix and then calls applyMatrix, which
 * corrects the translation and pushes the product to the view. A pre-draw listener compares the
 * drawable and view size with the last seen values and refits through update(), which clears any
 * zoom. All touch events on the view are consumed here and passed to both detectors.
 */
package com.renbenix.toolslib.widget.imageScroll.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * 给 ImageView 加上缩放查看：图片居中适应，双指缩放（1–3 倍）、双击放大/还原、放大后拖动；
 * 单击和长按通过监听回调。图片或控件尺寸变化时自动重新适应。
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    public interface OnPhotoTapListener {
        /** x、y 为点击位置在图片显示区域中的比例（0–1） */
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * Limits apply to suppMatrix alone, so 1 means the fitted size and 3 means three times the
     * fitted size.
     */
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch matrix reused both for mapping the display rect and as the final image matrix.
     */
    private final Matrix drawMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnPhotoTapListener photoTapListener;
    private View.OnLongClickListener longClickListener;
    private Drawable lastDrawable;
    private int lastWidth, lastHeight;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // The MATRIX scale type is required for setImageMatrix to take effect.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        // Replaces any touch listener already set on the view.
        imageView.setOnTouchListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    RectF rect = getDisplayRect();
                    // Fraction across the displayed image. Example: with the rect spanning 100 to
                    // 500, a tap at 300 gives 0.5. A null or zero-width rect gives 0.
                    float x = rect == null || rect.width() == 0 ? 0 : (e.getX() - rect.left) / rect.width();
                    float y = rect == null || rect.height() == 0 ? 0 : (e.getY() - rect.top) / rect.height();
                    photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView, x, y);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(PhotoViewAttacher.this.imageView);
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Toggle: below 2x zooms to 2x, and anything else returns to 1x; the 0.01 margin
                // absorbs float error. Example: at 1.5 the posted factor is 2 / 1.5 ≈ 1.33,
                // centered on the tap.
                float target = scale < DOUBLE_TAP_SCALE - 0.01f ? DOUBLE_TAP_SCALE : 1f;
                suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are the old position minus the new one, so they are negated to
                // move the image with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // The total is clamped to 1–3 and the ratio is posted. Example: at 2.8 with factor
                // 1.2 the target is 3, so only 3 / 2.8 is applied.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Refits only on a change, so zoom survives ordinary redraws.
                if (PhotoViewAttacher.this.imageView.getDrawable() != lastDrawable
                        || PhotoViewAttacher.this.imageView.getWidth() != lastWidth
                        || PhotoViewAttacher.this.imageView.getHeight() != lastHeight) {
                    update();
                }
                return true;
            }
        });
        // If the view has no size yet, baseMatrix stays identity until the pre-draw check sees the
        // laid-out size.
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    /** 按当前图片重新居中适应并取消缩放 */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        lastDrawable = drawable;
        lastWidth = imageView.getWidth();
        lastHeight = imageView.getHeight();
        baseMatrix.reset();
        suppMatrix.reset();
        // Non-positive intrinsic sizes, such as a color drawable's -1, or an unlaid view leave
        // baseMatrix as identity.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && lastWidth > 0 && lastHeight > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, lastWidth, lastHeight);
            // CENTER keeps the aspect ratio. Example: a 1000×500 image in a 500×500 view scales by
            // 0.5 to 500×250, offset 125 px from the top.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Reading only the X scale works because suppMatrix gets only uniform scales and
        // translations here.
        return values[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        // Maps the drawable bounds through the same base-then-supp product that is displayed.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** 限制平移：图片小于控件时居中，大于控件时不露出空白 */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int width = imageView.getWidth();
            int height = imageView.getHeight();
            float dx = 0, dy = 0;
            if (rect.width() <= width) {
                // If the image is narrower than the view, it is shifted so it is centered. If
                // wider, any edge that leaves a gap is pulled back; for example, left at 20 gives
                // dx = -20.
                dx = (width - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < width) {
                dx = width - rect.right;
            }
            if (rect.height() <= height) {
                dy = (height - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < height) {
                dy = height - rect.bottom;
            }
            // Posted onto suppMatrix so the next gesture starts from the corrected position.
            suppMatrix.postTranslate(dx, dy);
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // 放大时由自己处理拖动，不让 ViewPager 翻页
        if (v.getParent() != null) {
            // Recomputed on every event: above 1.01x the parent may not intercept, and near 1x it
            // can page again. The 0.01 margin absorbs float error.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f);
        }
        // Consuming everything means taps and long presses reach callers only through the
        // listeners set here.
        return true;
    }
}
