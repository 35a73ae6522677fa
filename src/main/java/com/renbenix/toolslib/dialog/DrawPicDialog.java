/*
 * Shows a full-screen drawing board over an optional starting bitmap and returns the drawing to
 * the caller. onCreate sizes the window, and initViews sets up the DrawZoomImageView and the click
 * handlers. The view's path callbacks feed updateUndoState and updateRedoState, which switch the
 * undo and redo buttons between two backgrounds each, based on the sizes of the two path lists.
 * Saving passes the view's bitmap and the path returned by saveImage to CallBackData.notifyUI and
 * closes the dialog; cancelling only closes it.
 */
package com.renbenix.toolslib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renbenix.toolslib.R;
import com.renbenix.toolslib.utils.ImageLoad;
import com.renbenix.toolslib.utils.ifucommond.CommondUtils;
import com.renbenix.toolslib.widget.DrawZoomImageView;

import java.util.List;

/**
 * 画板最内层界面
 */
public class DrawPicDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private CallBackData callback;
    /**
     * Set only when loadDefaultPic succeeds. The bitmap field below is the image passed to the
     * constructor.
     */
    private Bitmap loadedBitmap;
    private Bitmap bitmap;
    /**
     * Image source given to ImageLoad.loadBitmap when the load button is tapped.
     */
    private String defaultPic;
    private ImageView canvasBackground;
    private DrawZoomImageView drawView;
    private RelativeLayout hintLayout;
    private ImageView loadPicButton;
    private ImageView undoButton;
    private ImageView redoButton;
    private ImageView modeButton;
    private TextView titleView;
    private LinearLayout cancelLayout;
    private LinearLayout saveLayout;

    public DrawPicDialog(Context context, String defaultPic, Bitmap bitmap, CallBackData callBackData) {
        super(context, R.style.c);
        this.context = context;
        this.bitmap = bitmap;
        this.defaultPic = defaultPic;
        this.callback = callBackData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f);
        // Widening the window to MATCH_PARENT after setContentView makes the board fill the screen
        // instead of wrapping its content.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.CENTER);
        initViews();
    }

    private void initViews() {
        loadPicButton = findViewById(R.id.p);
        canvasBackground = findViewById(R.id.u);
        titleView = findViewById(R.id.U);
        drawView = findViewById(R.id.l);
        undoButton = findViewById(R.id.v);
        redoButton = findViewById(R.id.s);
        modeButton = findViewById(R.id.q);
        hintLayout = findViewById(R.id.R);
        cancelLayout = findViewById(R.id.w);
        saveLayout = findViewById(R.id.Q);

        canvasBackground.setBackgroundResource(R.drawable.n);
        titleView.setText("病情评估表答题中");
        drawView.setOnClickListener(this);//画板的点击
        cancelLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        loadPicButton.setOnClickListener(this);

        modeButton.setBackgroundResource(R.drawable.c);
        // The view starts in TY mode with a fixed color resource and a stroke width of 8.
        drawView.setMode(DrawZoomImageView.ModeEnum.TY);
        drawView.setTyColor(context.getResources().getColor(R.color.a));
        drawView.setTyStrokeWidth(8);
        // Without a starting bitmap, the view keeps whatever image the layout gives it.
        if (bitmap != null)
            drawView.setImageBitmap(bitmap);
        // Fires when paths change on the view: the hint hides and both buttons are refreshed from
        // the same two lists.
        drawView.setCallbackTouch(new DrawZoomImageView.CallbackTouch() {
            @Override
            public void onPathChanged(List<DrawZoomImageView.DrawPath> mPathList, List<DrawZoomImageView.DrawPath> mAllPathList) {
                hideHint();
                updateUndoState(mPathList, mAllPathList);
                updateRedoState(mPathList, mAllPathList);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.v) {//undo
            // Taps that CommondUtils.isFastClick reports as too quick are dropped here and for
            // redo, so the hideHint call at the end does not run for them.
            if (CommondUtils.isFastClick()) {
                return;
            }
            // The undo callback refreshes only the undo state. updateUndoState also sets the redo
            // background, so both buttons stay in step.
            drawView.undo(new DrawZoomImageView.CallbackTouch() {
                @Override
                public void onPathChanged(List<DrawZoomImageView.DrawPath> mPathList, List<DrawZoomImageView.DrawPath> mAllPathList) {
                    updateUndoState(mPathList, mAllPathList);
                }
            });
            hintLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.s) {/*redo*/
            if (CommondUtils.isFastClick()) {
                return;
            }
            // updateRedoState also sets the undo background, so one call updates both buttons.
            drawView.redo(new DrawZoomImageView.CallbackTouch() {
                @Override
                public void onPathChanged(List<DrawZoomImageView.DrawPath> mPathList, List<DrawZoomImageView.DrawPath> mAllPathList) {
                    updateRedoState(mPathList, mAllPathList);
                }
            });
        } else if (v.getId() == R.id.p) {
            loadDefaultPic();
        } else if (v.getId() == R.id.Q) {
            // Java evaluates arguments left to right, so the bitmap is read before saveImage runs.
            callback.notifyUI(drawView.getImageBitmap(), drawView.saveImage(context));
            dismiss();
        } else if (v.getId() == R.id.w) {
            dismiss();
        }

        // Runs after every branch that did not return early, including after dismiss.
        hideHint();
    }

    public void hideHint() {
        hintLayout.setVisibility(View.GONE);
        loadPicButton.setBackgroundResource(R.drawable.h);
    }

    private void loadDefaultPic() {
        // On success, the new bitmap replaces the drawing and the buttons get the same backgrounds
        // the update methods use for empty path lists. A null bitmap is ignored, and a failure
        // shows a toast.
        ImageLoad.loadBitmap(context, 600, defaultPic, R.drawable.i, new ImageLoad.CallBack() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (bitmap != null) {
                    loadedBitmap = bitmap;
                    drawView.setImageBitmap(loadedBitmap);
                    redoButton.setBackgroundResource(R.drawable.j);
                    undoButton.setBackgroundResource(R.drawable.l);
                }
            }

            @Override
            public void onLoading() {
            }

            @Override
            public void onFailed() {
                Toast.makeText(context, "初始图加载失败，请稍候重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 撤消按钮UI
     *
     * @param mPathList    是path路径集合
     * @param mAllPathList 所有的Path路径集合
     */
    public void updateUndoState(List<DrawZoomImageView.DrawPath> mPathList, List<DrawZoomImageView.DrawPath> mAllPathList) {
        // The redo background depends only on whether mAllPathList has entries, so both branches
        // set it the same way. Example: 0 current paths and 2 in total give undo its empty
        // background and redo its other one.
        if (mPathList != null && mPathList.size() > 0) {
            undoButton.setBackgroundResource(R.drawable.m);
            if (mAllPathList.size() > 0) {
                redoButton.setBackgroundResource(R.drawable.k);
            } else {
                redoButton.setBackgroundResource(R.drawable.j);
            }
        } else {
            undoButton.setBackgroundResource(R.drawable.l);
            if (mAllPathList.size() > 0) {
                redoButton.setBackgroundResource(R.drawable.k);
            } else {
                redoButton.setBackgroundResource(R.drawable.j);
            }
        }
    }

    /**
     * 重做按钮UI
     *
     * @param mPathList    是path路径集合
     * @param mAllPathList 所有的Path路径集合
     */
    public void updateRedoState(List<DrawZoomImageView.DrawPath> mPathList, List<DrawZoomImageView.DrawPath> mAllPathList) {
        // Redo gets its second background only when there are at least two paths in total and
        // fewer current paths than total. Example: 2 current of 3 total set redo to that
        // background and undo to its non-empty one. 1 of 1 falls to the else branch, so redo looks
        // as it does after a load and undo shows non-empty.
        if (mAllPathList != null && mAllPathList.size() > 1) {
            if (mPathList.size() < mAllPathList.size()) {
                redoButton.setBackgroundResource(R.drawable.k);
            } else {
                redoButton.setBackgroundResource(R.drawable.j);
            }
            if (mPathList.size() > 0) {
                undoButton.setBackgroundResource(R.drawable.m);
            } else {
                undoButton.setBackgroundResource(R.drawable.l);
            }
        } else {
            redoButton.setBackgroundResource(R.drawable.j);
            if (mPathList != null && mPathList.size() > 0) {
                undoButton.setBackgroundResource(R.drawable.m);
            } else {
                undoButton.setBackgroundResource(R.drawable.l);
            }
        }
    }

    /**
     * Receives the final bitmap and the path string that saveImage returned.
     */
    public interface CallBackData {
        void notifyUI(Bitmap bitmap, String imagePath);
    }
}
