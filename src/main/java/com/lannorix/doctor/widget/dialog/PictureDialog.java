/*
 * Turns the shared select-file layout into a bottom sheet whose options depend on the requested
 * file type, and forwards the user's choice to a SelectFileListener. showForType shows the dialog
 * first and then binds the layout. The view is inflated once and reused, and the listeners and
 * visibilities are reset on every show. One shared click listener maps each option id to a
 * listener method and always closes the dialog afterwards.
 */
package com.lannorix.doctor.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.SelectFileListener;
import com.lannorix.doctor.util.ValueUtil;

/**
 * Descirbe: 图片选择弹出窗
 */

public class PictureDialog extends AlertDialog {
    
    private Context context;
    private LayoutInflater inflater;
    
    /**
     * Holds the type from the last showForType call. The branch chain in bindFileType reads it to
     * pick the title and the visible options.
     */
    private BundleKey.FileType fileType;
    
    /**
     * Inflated on the first show and kept. Later shows reuse the same view objects and set their
     * listeners again.
     */
    private View contentView;
    private TextView titleView, tempFileView, textOption, mediaOption;
    private TextView photosOption, cameraOption, cancelView;
    
    private SelectFileListener fileListener;
    
    /**
     * Only the context and an inflater are prepared here. Nothing is inflated until showForType
     * runs.
     */
    public PictureDialog(Context context) {
        super(context, R.style.dialog_normal);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    
    public void showForType(BundleKey.FileType type) {
        // show() runs before binding, so the AlertDialog's own onCreate has already run. The
        // content view set afterwards then replaces its default layout, and the window attributes
        // apply to a window that already exists.
        super.show();
        bindFileType(type);
    }
    
    private void bindFileType(BundleKey.FileType type) {
        fileType = type;
        
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.dialog_content_select_file, null);
        }
        // A full-width window pinned to the bottom gives the sheet its shape.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(contentView);
        titleView = (TextView) contentView.findViewById(R.id.fileTitle);
        tempFileView = (TextView) contentView.findViewById(R.id.fromTemalteImage);
        textOption = (TextView) contentView.findViewById(R.id.fromTemplateTxt);
        mediaOption = (TextView) contentView.findViewById(R.id.fromMediaAudio);
        photosOption = (TextView) contentView.findViewById(R.id.fromAlbum);
        cameraOption = (TextView) contentView.findViewById(R.id.fromCamera);
        cancelView = (TextView) contentView.findViewById(R.id.cancel);
        
        tempFileView.setOnClickListener(clickListener);
        textOption.setOnClickListener(clickListener);
        mediaOption.setOnClickListener(clickListener);
        photosOption.setOnClickListener(clickListener);
        cameraOption.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
        
        // null shows album and camera under the generic title. Text shows template and text, Pic
        // shows template, album and camera, and audio shows template and media. A type that
        // matches none of the branches keeps the title and visibilities from an earlier call. The
        // template option is then hidden whatever the type, so it never appears.
        if (fileType == null) {
            titleView.setText(R.string.select_file);
            tempFileView.setVisibility(View.GONE);
            textOption.setVisibility(View.GONE);
            mediaOption.setVisibility(View.GONE);
            photosOption.setVisibility(View.VISIBLE);
            cameraOption.setVisibility(View.VISIBLE);
        } else if (fileType == BundleKey.FileType.Text) {
            titleView.setText(R.string.select_content);
            tempFileView.setVisibility(View.VISIBLE);
            textOption.setVisibility(View.VISIBLE);
            mediaOption.setVisibility(View.GONE);
            photosOption.setVisibility(View.GONE);
            cameraOption.setVisibility(View.GONE);
        } else if (fileType == BundleKey.FileType.Pic) {
            titleView.setText(R.string.select_content);
            tempFileView.setVisibility(View.VISIBLE);
            textOption.setVisibility(View.GONE);
            mediaOption.setVisibility(View.GONE);
            photosOption.setVisibility(View.VISIBLE);
            cameraOption.setVisibility(View.VISIBLE);
        } else if (fileType == BundleKey.FileType.audio) {
            titleView.setText(R.string.select_content);
            tempFileView.setVisibility(View.VISIBLE);
            textOption.setVisibility(View.GONE);
            mediaOption.setVisibility(View.VISIBLE);
            photosOption.setVisibility(View.GONE);
            cameraOption.setVisibility(View.GONE);
        }
        //屏蔽模板文件
        tempFileView.setVisibility(View.GONE);
    }
    
    public void setFileListener(SelectFileListener action) {
        fileListener = action;
    }
    
    /**
     * Each option calls its listener method only when ValueUtil.isNotEmpty accepts the listener,
     * then dismisses. The cancel view has no case, so it only dismisses.
     */
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fromCamera:
                    if (ValueUtil.isNotEmpty(fileListener)) {
                        fileListener.fromCamera();
                    }
                    break;
                case R.id.fromAlbum:
                    if (ValueUtil.isNotEmpty(fileListener)) {
                        fileListener.fromPhotos();
                    }
                    break;
                case R.id.fromTemplateTxt:
                    if (ValueUtil.isNotEmpty(fileListener)) {
                        fileListener.fromText();
                    }
                    break;
                case R.id.fromTemalteImage:
                    if (ValueUtil.isNotEmpty(fileListener)) {
                        fileListener.fromTempFile();
                    }
                    break;
                case R.id.fromMediaAudio:
                    if (ValueUtil.isNotEmpty(fileListener)) {
                        fileListener.fromMedia();
                    }
                    break;
            }
            dismiss();
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the dialog's touch handler closes it before the default handling
        // runs.
        dismiss();
        return super.onTouchEvent(event);
    }
}
