/*
 * Shows a bottom-anchored, full-width sheet of file-source buttons whose title and visible buttons
 * depend on the FileType passed to show. All six buttons share one PictureClickListener. It calls
 * the matching method of the SelectFileListener given to setListener and then dismisses. The
 * inflated layout is kept between shows, so each show sets the visibility again for the chosen
 * type.
 */
package com.lannorix.doctor.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.comparam.BundleKey.FileType;
import com.lannorix.doctor.listener.SelectFileListener;

public class PictureDialog extends AlertDialog {

	private Context context;

	private LayoutInflater inflater;
	private View contentView;
	private TextView titleText;
	private TextView tempFileButton;
	private TextView textButton;
	private TextView mediaButton;
	private TextView photosButton;
	private TextView cameraButton;
	private TextView cancelButton;
	/**
	 * Package-private so PictureClickListener can read it when a button is clicked.
	 */
	SelectFileListener listener;
	private FileType fileType;
	
	public PictureDialog(Context context) {
		super(context, R.style.PictureDialog);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	public void show(FileType type) {
		// Showing first gives initView a window to size and fill.
		super.show();

		initView(type);
	}

	@SuppressWarnings("deprecation")
	private void initView(FileType type) {
		fileType = type;
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.dialog_select_picture,null);
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;// 宽度
		// Only the width is changed; the height keeps whatever the window attributes already held.
		getWindow().setAttributes(lp);
		getWindow().setGravity(Gravity.BOTTOM);
		setContentView(contentView);

		titleText = (TextView) contentView.findViewById(R.id.select_title);
		tempFileButton = (TextView) contentView.findViewById(R.id.select_tempFile);
		textButton = (TextView) contentView.findViewById(R.id.select_text);
		mediaButton = (TextView) contentView.findViewById(R.id.select_media);
		photosButton = (TextView) contentView.findViewById(R.id.select_photos);
		cameraButton = (TextView) contentView.findViewById(R.id.select_camera);
		cancelButton = (TextView) contentView.findViewById(R.id.base_dialog_cancel);
		
		tempFileButton.setOnClickListener(clickListener);
		textButton.setOnClickListener(clickListener);
		mediaButton.setOnClickListener(clickListener);
		photosButton.setOnClickListener(clickListener);
		cameraButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);

		//显示的datastyle类型配置
		if (fileType == null) {
			titleText.setText(R.string.select_poster_title);
			
			tempFileButton.setVisibility(View.GONE);
			textButton.setVisibility(View.GONE);
			mediaButton.setVisibility(View.GONE);
			photosButton.setVisibility(View.VISIBLE);
			cameraButton.setVisibility(View.VISIBLE);
		} else {
			if (fileType == FileType.Text) {
				titleText.setText(R.string.select_file_title);
				tempFileButton.setVisibility(View.VISIBLE);
				textButton.setVisibility(View.VISIBLE);
				mediaButton.setVisibility(View.GONE);
				photosButton.setVisibility(View.GONE);
				cameraButton.setVisibility(View.GONE);
			}else if (fileType == FileType.Pic) {
				titleText.setText(R.string.select_file_title);
				tempFileButton.setVisibility(View.VISIBLE);
				textButton.setVisibility(View.GONE);
				mediaButton.setVisibility(View.GONE);
				photosButton.setVisibility(View.VISIBLE);
				cameraButton.setVisibility(View.VISIBLE);
			}else if (fileType == FileType.video) {
				titleText.setText(R.string.select_file_title);
				tempFileButton.setVisibility(View.VISIBLE);
				textButton.setVisibility(View.GONE);
				mediaButton.setVisibility(View.VISIBLE);
				photosButton.setVisibility(View.GONE);
				cameraButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Declared after the methods but set during construction like any field initializer, so it is
	 * ready before show binds it.
	 */
	private View.OnClickListener clickListener = new PictureClickListener(this);

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch delivered to the dialog closes it before Dialog's default handling runs.
		this.dismiss();

		return super.onTouchEvent(event);
	}

	public void setListener(SelectFileListener listener) {
		this.listener = listener;
	}

}
