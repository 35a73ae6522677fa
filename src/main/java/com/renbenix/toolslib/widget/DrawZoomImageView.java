/*
 * Lets the user draw freehand strokes over the image, and each touch gesture builds one DrawPath
 * that onDraw paints on top of the image content. mPathList holds the visible strokes and is
 * always a prefix of mAllPathList: undo shortens that prefix, redo extends it from mAllPathList,
 * and a new stroke drops the undone tail. The callback set with setCallbackTouch hears about
 * finished strokes, while undo and redo report to the callback passed to them. getImageBitmap
 * renders the whole view onto white, and saveImage writes that bitmap as a JPEG.
 */
package com.renbenix.toolslib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.renbenix.toolslib.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 画板：在图片上手绘涂鸦，支持撤销和重做，可导出为图片。
 */
public class DrawZoomImageView extends ImageView {

    /** 绘制模式，TY 为涂鸦（手绘） */
    public enum ModeEnum {
        TY
    }

    public interface CallbackTouch {
        /**
         * @param mPathList    当前显示的笔画
         * @param mAllPathList 全部笔画（含已撤销、可重做的）
         */
        void onPathChanged(List<DrawPath> mPathList, List<DrawPath> mAllPathList);
    }

    /** 一笔：路径和画笔 */
    public static class DrawPath {
        final Path path;
        final Paint paint;

        DrawPath(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }

    /**
     * Visible strokes in drawing order; onDraw paints only these.
     */
    private final List<DrawPath> mPathList = new ArrayList<>();
    private final List<DrawPath> mAllPathList = new ArrayList<>();
    private ModeEnum mode = ModeEnum.TY;
    private int tyColor = Color.RED;
    private int tyStrokeWidth = 8;
    /**
     * Stroke in progress between ACTION_DOWN and ACTION_UP, null otherwise.
     */
    private DrawPath current;
    /**
     * Previous touch point, used as the curve's control point on the next move.
     */
    private float lastX, lastY;
    private CallbackTouch callbackTouch;

    public DrawZoomImageView(Context context) {
        super(context);
    }

    public DrawZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }

    public void setTyColor(int color) {
        this.tyColor = color;
    }

    public void setTyStrokeWidth(int width) {
        this.tyStrokeWidth = width;
    }

    public void setCallbackTouch(CallbackTouch callbackTouch) {
        this.callbackTouch = callbackTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode != ModeEnum.TY) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each stroke gets its own Paint, so later colour or width changes leave earlier
                // strokes as they were.
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setColor(tyColor);
                paint.setStrokeWidth(tyStrokeWidth);
                Path path = new Path();
                path.moveTo(x, y);
                current = new DrawPath(path, paint);
                // 新的一笔之后，已撤销的笔画不能再重做
                while (mAllPathList.size() > mPathList.size()) {
                    mAllPathList.remove(mAllPathList.size() - 1);
                }
                // With A, B and C drawn and two of them undone, the loop above has cut
                // mAllPathList to [A], so both lists become [A, D].
                mPathList.add(current);
                mAllPathList.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    // Smooths the stroke: the previous point is the control point and the curve
                    // ends at the midpoint, so last (0, 0) and now (10, 4) end this segment at (5,
                    // 2).
                    current.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    // Closes the gap from the last midpoint to the lift point before the stroke is
                    // finished.
                    current.path.lineTo(x, y);
                    current = null;
                    notifyChanged(callbackTouch);
                }
                performClick();
                break;
            default:
                break;
        }
        // Recorded on every event, ACTION_DOWN included, so the first move curves from the
        // touch-down point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw so the strokes sit above the image, in the order they were
        // made.
        for (DrawPath drawPath : mPathList) {
            canvas.drawPath(drawPath.path, drawPath.paint);
        }
    }

    private void notifyChanged(CallbackTouch callback) {
        if (callback != null) {
            callback.onPathChanged(mPathList, mAllPathList);
        }
    }

    /** 撤销最后一笔 */
    public void undo(CallbackTouch callback) {
        if (!mPathList.isEmpty()) {
            mPathList.remove(mPathList.size() - 1);
            invalidate();
        }
        notifyChanged(callback);
    }

    /** 恢复最近撤销的一笔 */
    public void redo(CallbackTouch callback) {
        if (mPathList.size() < mAllPathList.size()) {
            // The stroke to restore is the one just past the visible prefix: with [A] visible out
            // of [A, B, C], B comes back.
            mPathList.add(mAllPathList.get(mPathList.size()));
            invalidate();
        }
        notifyChanged(callback);
    }

    /** 图片连同笔画（白底） */
    public Bitmap getImageBitmap() {
        // Clamped to at least 1 pixel because createBitmap rejects a zero width or height, as
        // happens before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White fill first, so transparent parts of the view come out white in the JPEG, which has
        // no alpha.
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        return bitmap;
    }

    /** 保存为 JPEG 到本地图片目录，返回路径；失败返回 null */
    public String saveImage(Context context) {
        // The timestamp gives each save its own file name.
        String path = FileUtils.getLocalFilePath(context, "draw_" + System.currentTimeMillis() + ".jpg");
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return null;
        }
        Bitmap bitmap = getImageBitmap();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The bitmap is needed only for this write, so it is recycled whether compress
            // succeeded or threw.
            bitmap.recycle();
        }
    }
}
