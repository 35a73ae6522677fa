/*
 * Shows a bottom sheet of file-source choices and forwards the tapped choice to a registered
 * SelectFileListener. Which rows appear depends on a requested file type. Callers register the
 * listener with setSelectFileAction and open the sheet with show(type). show builds the window and
 * binds the rows, and the shared click handler fires one callback and then dismisses. The inflated
 * layout is kept in a field and reused on every later show.
 */
package com.lannorix.doctor.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.comparam.BundleKey;
import com.lannorix.doctor.listener.SelectFileListener;
import com.lannorix.doctor.util.ValueUtil;

public class PictureDialog extends AlertDialog {

	private LayoutInflater mInflater;
	private View view;
	/**
	 * Type from the most recent show; only initView reads it, to pick the visible rows.
	 */
	private BundleKey.FileType type;
	private LinearLayout llInputTxt,llMedia,llPic,llCamera,llTemp;
	private TextView tvCancel;
	/**
	 * Optional; when it is unset, tapping a source row only closes the dialog.
	 */
	private SelectFileListener actonListener;
	private Context mContext;
	
	public PictureDialog(Context context) {
		super(context);
		mContext=context;
		mInflater=LayoutInflater.from(mContext);
	}
	
	/**
	 * The window must exist before initView configures it, so super.show() runs first; the
	 * inherited no-argument show() skips initView and never sets this layout.
	 */
	public void show(BundleKey.FileType t){
		super.show();
		initView(t);
	}

	private void initView(BundleKey.FileType t) {
		type=t;
		// Inflated only once, so later shows reuse the same rows and their visibility carries over
		// from the previous show.
		if(view==null){
			view=mInflater.inflate(R.layout.dialog_picture_view, null);
		} 
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// -1 is MATCH_PARENT, stretching the sheet across the screen width; the gravity below pins
		// it to the bottom edge.
		p.width=-1;
		getWindow().setAttributes(p);
		getWindow().setGravity(Gravity.BOTTOM);
		setContentView(view);
		llTemp=(LinearLayout) view.findViewById(R.id.llTemp);
		llInputTxt=(LinearLayout) view.findViewById(R.id.llInputTxt);
		llMedia=(LinearLayout) view.findViewById(R.id.llMedia);
		llPic=(LinearLayout) view.findViewById(R.id.llPic);
		llCamera=(LinearLayout) view.findViewById(R.id.llCamera);
		tvCancel=(TextView) view.findViewById(R.id.tvCancel);
		llTemp.setOnClickListener(listener);
		llInputTxt.setOnClickListener(listener);
		llMedia.setOnClickListener(listener);
		llPic.setOnClickListener(listener);
		llCamera.setOnClickListener(listener);
		tvCancel.setOnClickListener(listener);
		
		// show only the sources that fit the requested file type
		if(type==null){
			llTemp.setVisibility(View.GONE);
			llInputTxt.setVisibility(View.GONE);
			llMedia.setVisibility(View.GONE);
			llPic.setVisibility(View.VISIBLE);
			llCamera.setVisibility(View.VISIBLE);
		}else if(type==BundleKey.FileType.Text){
			llTemp.setVisibility(View.VISIBLE);
			llInputTxt.setVisibility(View.VISIBLE);
			llMedia.setVisibility(View.GONE);
			llPic.setVisibility(View.GONE);
			llCamera.setVisibility(View.GONE);
		}else if(type==BundleKey.FileType.Pic){
			llTemp.setVisibility(View.VISIBLE);
			llInputTxt.setVisibility(View.GONE);
			llMedia.setVisibility(View.GONE);
			llPic.setVisibility(View.VISIBLE);
			llCamera.setVisibility(View.VISIBLE);
		}else if(type==BundleKey.FileType.video){
			llTemp.setVisibility(View.VISIBLE);
			llInputTxt.setVisibility(View.GONE);
			llMedia.setVisibility(View.VISIBLE);
			llPic.setVisibility(View.GONE);
			llCamera.setVisibility(View.GONE);
		}
	}

	private View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// At most one callback fires per tap, and only when a listener is set; tvCancel and
			// unknown ids do nothing here and fall through to the dismiss below.
			switch (v.getId()) {
			case R.id.llPic:
				if(ValueUtil.isNotEmpty(actonListener))
					actonListener.fromPhotos();
				break;
			case R.id.llTemp:
				if(ValueUtil.isNotEmpty(actonListener))
					actonListener.fromTempFile();
				break;
			case R.id.llInputTxt:
				if(ValueUtil.isNotEmpty(actonListener))
					actonListener.fromText();
				break;
			case R.id.llMedia:
				if(ValueUtil.isNotEmpty(actonListener))
					actonListener.fromMedia();
				break;
			case R.id.llCamera:
				if(ValueUtil.isNotEmpty(actonListener))
					actonListener.fromCamera();
				break;
			case R.id.tvCancel:
				break;

			default:
				break;
			}
			// Runs after every tap, including cancel, so the sheet always closes once a choice is
			// made.
			dismiss();
		}
	};

	public void setSelectFileAction(SelectFileListener action) {
		actonListener=action;
	}
}
