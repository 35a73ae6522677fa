/*
 * Routes clicks from PictureDialog's option buttons to the dialog's SelectFileListener by view id,
 * then dismisses the dialog.
 */
package com.lannorix.doctor.view.dialog;

import android.view.View;

import com.lannorix.doctor.R;
import com.lannorix.doctor.util.ValueUtil;

class PictureClickListener implements View.OnClickListener {
	final PictureDialog dialog;

	PictureClickListener(PictureDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// Any other id, such as the cancel button's, falls to default and only closes the dialog.
		switch (view.getId()) {
			case R.id.select_tempFile:
				if (ValueUtil.isNotEmpty(dialog.listener)) {
					dialog.listener.fromTempFile();
				}
				break;
			case R.id.select_text:
				if (ValueUtil.isNotEmpty(dialog.listener)) {
					dialog.listener.fromText();
				}
				break;
			case R.id.select_media:
				if (ValueUtil.isNotEmpty(dialog.listener)) {
					dialog.listener.fromMedia();
				}
				break;
			case R.id.select_photos:
				if (ValueUtil.isNotEmpty(dialog.listener)) {
					dialog.listener.fromPhotos();
				}
				break;
			case R.id.select_camera:
				if (ValueUtil.isNotEmpty(dialog.listener)) {
					dialog.listener.fromCamera();
				}
				break;
			default:
				break;
		}

		// Runs after every branch, so the dialog closes whether or not a listener was set.
		dialog.dismiss();
	}
}
