/*
 * Draws the drawable cropped to a circle (type 0) or a rounded rectangle (type 1), over a filled
 * border shape of the same outline. onMeasure squares the view for circles and records the
 * diameter. onSizeChanged builds the border and image rectangles. onDraw rebuilds a BitmapShader
 * from the current drawable, then paints the border shape first and the image shape on top. The
 * setters take dp, convert to pixels, and trigger a relayout or redraw.
 */
package com.renbenix.toolslib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.renbenix.toolslib.R;

public class RoundImageView extends ImageView {
    private int imageType; //0-圆形 1-圆角
    /**
     * Image circle diameter in pixels, border excluded; assigned only in onMeasure when the type
     * is 0, and read by onDraw and updateShader.
     */
    private int diameter;
    private int cornerRadius;
    public int borderWidth;
    public int borderColor;

    public RectF outerRect;
    public RectF innerRect;
    public BitmapShader shader;
    /**
     * 绘制图片的画笔
     */
    public Paint imagePaint;
    public Paint borderPaint;
    /**
     * Reused on every shader update; setScale replaces its contents each time, so the border
     * translation never accumulates across draws.
     */
    public Matrix matrix;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        //默认的圆角大小
        cornerRadius = ta.getDimensionPixelSize(R.styleable.RoundImageView_cornerRadius, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, getResources().getDisplayMetrics()));
        //默认的border的大小
        borderWidth = ta.getDimensionPixelSize(R.styleable.RoundImageView_border, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, getResources().getDisplayMetrics()));
        //默认的border的颜色
        borderColor = ta.getColor(R.styleable.RoundImageView_borderColor, Color.WHITE);
        //0-圆形 1-圆角
        imageType = ta.getInt(R.styleable.RoundImageView_imageType, 0);
        // Called only after every attribute is read, because the TypedArray must not be used once
        // recycled.
        ta.recycle();
        matrix = new Matrix();
        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);
        // No style is set, so shapes drawn with this paint are filled; the image shape drawn over
        // them leaves only a ring or frame of borderWidth visible.
        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (imageType == 0) {
            //为圆形时强制宽高一致
            diameter = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(diameter + borderWidth * 2, diameter + borderWidth * 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //更新着色器
        updateShader();
        // With no bitmap, neither the border nor the image is drawn.
        if (shader == null) {
            return;
        }
        // outerRect and innerRect are built in onSizeChanged whatever the type, and innerRect
        // again in setBorder.
        if (imageType == 1) {
            //绘制圆角矩形背景
            canvas.drawRoundRect(outerRect, cornerRadius, cornerRadius, borderPaint);
            //绘制图片
            canvas.drawRoundRect(innerRect, cornerRadius, cornerRadius, imagePaint);
        } else {
            //绘制圆形背景
            int targetWidth = diameter / 2;
            int centerX = targetWidth + borderWidth;
            int centerY = centerX;
            canvas.drawCircle(centerX, centerY, centerX, borderPaint);
            canvas.drawCircle(centerX, centerY, targetWidth, imagePaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //初始化圆角矩形背景的矩形
        outerRect = new RectF(0, 0, w, h);
        //初始化圆角矩形图片的矩形
        innerRect = new RectF(borderWidth, borderWidth, w - borderWidth, h - borderWidth);
    }

    /**
     * The shader is rebuilt on every draw from the current drawable. It scales, and for the circle
     * it is shifted by the border so the bitmap's top-left meets the image circle's bounds.
     */
    private void updateShader() {
        Drawable drawable = getDrawable();
        Bitmap bmp = drawableToBitmap(drawable);
        if (bmp == null) {
            shader = null;
            imagePaint.setShader(null);
            return;
        }
        shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;
        // Circle: the bitmap's shorter side is scaled to the diameter; a 200x300 bitmap with
        // diameter 80 gets 0.4 and becomes 80x120, so the circle shows its top 80x80 square.
        if (imageType == 0) {
            //缩放处理
            int bSize = Math.min(bmp.getWidth(), bmp.getHeight());
            scale = diameter * 1.0f / bSize;
        } else if (imageType == 1 && (bmp.getWidth() != getWidth() || bmp.getHeight() != getHeight())) {
            // 保证图片铺满控件
            scale = Math.max(getWidth() * 1.0f / bmp.getWidth(), getHeight() * 1.0f / bmp.getHeight());
        }
        // Rounded: when sizes differ, the larger ratio makes the bitmap cover the view, e.g.
        // 200x200 in a 100x50 view scales by 0.5 to 100x100, anchored at the top-left with no
        // translation.
        matrix.setScale(scale, scale);
        if (imageType == 0) {
            matrix.postTranslate(borderWidth, borderWidth);
        }
        shader.setLocalMatrix(matrix);
        imagePaint.setShader(shader);
    }

    /**
     * Returns a BitmapDrawable's own bitmap; any other drawable is rendered at its intrinsic size
     * into a new ARGB_8888 bitmap. A null drawable, or one without an intrinsic size (-1, as for a
     * plain color), throws inside the try, and null is returned.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            return bd.getBitmap();
        }
        try {
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must be set before draw, or the drawable paints into whatever bounds it had
            // before.
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public void setCornerRadius(int cornerRadius) {
        // The redraw is skipped when the converted pixel value is unchanged.
        int tempRadius = dpToPx(cornerRadius);
        if (this.cornerRadius != tempRadius) {
            this.cornerRadius = tempRadius;
            invalidate();
        }
    }

    public void setBorder(int border) {
        // The argument is in dp. innerRect is rebuilt here and a relayout updates the measured
        // size.
        int tempBorder = dpToPx(border);
        if (borderWidth != tempBorder) {
            borderWidth = tempBorder;
            innerRect = new RectF(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth);
            requestLayout();
            invalidate();
        }
    }

    public void setBorderColor(int color) {
        borderColor = color;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    /**
     * 只支持 0-圆形 和 1-圆角，其他值按圆形处理
     */
    public void setImageType(int type) {
        if (imageType != type) {
            imageType = type;
            if (imageType != 1 && imageType != 0) {
                imageType = 0;
            }
            // The relayout reruns onMeasure, which squares the view and sets diameter only for
            // type 0.
            requestLayout();
        }
    }

    /**
     * The cast truncates toward zero, so 1dp at density 0.75 becomes 0px.
     */
    private int dpToPx(int orign) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, orign, getResources().getDisplayMetrics());
    }
}
