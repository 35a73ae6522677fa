/*
 * Hosts a ComposerLayout button group inflated from view_add_file. Each handled button records an
 * analytics event and opens the picture, audio or text add-file screen, with from_activity set to
 * "temp_file". The hosting Context must be a BaseActivity, because the click handler casts it to
 * start the screen.
 */
package com.lannorix.doctor.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.renbenix.toolslib.utils.DisplayUtil;
import com.renbenix.toolslib.widget.pathButton.ComposerLayout;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.file.AddFileAudioActivity;
import com.lannorix.doctor.activity.home.file.AddFilePicActivity;
import com.lannorix.doctor.activity.home.file.AddFileTextActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.manager.DataAnalysisManager;

public class AddFileView extends RelativeLayout{

	private Context context;
	private LayoutInflater inflater;

	private ComposerLayout composerLayout;

	// 文件按钮图片
	private int[] buttonIcons = new int[] { R.drawable.ico_btn_photography,
			R.drawable.ico_btn_led, R.drawable.file_text };

	public AddFileView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_add_file, this);

		composerLayout = (ComposerLayout) findViewById(R.id.composer);
		
		// Screens wider than 720, as DisplayUtil reports width, get 250 instead of 200 as the
		// fifth init argument; the sixth stays 300 in both branches.
		if(DisplayUtil.getScreenWidth(this.context)>720){
			composerLayout.init(buttonIcons,
					R.drawable.ico_add,R.drawable.btn_add_selector,ComposerLayout.DEFAULT_ALIGN,250,300);
		}else{
			composerLayout.init(buttonIcons,
					R.drawable.ico_add,R.drawable.btn_add_selector,ComposerLayout.DEFAULT_ALIGN,200,300);
		}
		// Sends every composer button to one handler, which tells them apart by view id.
		View.OnClickListener clickit=new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onComposerButtonClick(v.getId());
			}
		};
		composerLayout.setButtonsOnClickListener(clickit);
	}

	/**
	 * 上传图片等的回调
	 * @param buttonID
	 */
	private void onComposerButtonClick(int buttonID) {
		// Only the text case uses this first bundle; the picture and audio cases build a fresh
		// bundle with the same entry, so all three screens receive from_activity = "temp_file".
		Bundle bundle = new Bundle();
		bundle.putString("from_activity", "temp_file");
		switch (buttonID) {
		case 100:
			DataAnalysisManager.recordEvent("Doctor_Home_AddBtn3");
			bundle = new Bundle();
			bundle.putString("from_activity", "temp_file");
			((BaseActivity) context).startCOActivity(AddFilePicActivity.class, bundle);
			break;
		case 101:
			DataAnalysisManager.recordEvent("Doctor_Home_AddBtn2");
			bundle = new Bundle();
			bundle.putString("from_activity", "temp_file");
			((BaseActivity) context).startCOActivity(AddFileAudioActivity.class, bundle);
			break;
		case 102:
			DataAnalysisManager.recordEvent("Doctor_Home_AddBtn1");
			((BaseActivity) context).startCOActivity(AddFileTextActivity.class, bundle);
			break;
		// Any other id does nothing, and no event is recorded.
		default:
			break;
		}
	}

	
}
