/*
 * Content view for DoctorQRcodeDialog before certification has started. Its single button closes
 * the dialog, if one was given, and opens CertifyCameraActivity; this needs the Context to be a
 * BaseActivity.
 */
package com.lannorix.doctor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.my.cerfity.CertifyCameraActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.widget.dialog.DoctorQRcodeDialog;

public class CertifyNoView extends RelativeLayout{

	private Context context;
	private LayoutInflater inflater;
	private DoctorQRcodeDialog dialog;
	
	private TextView certifyButton;
	
	public CertifyNoView(Context context,DoctorQRcodeDialog dialog){
		super(context);
		this.dialog = dialog;
		initView(context);
	}

	private void initView(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_certify_no, this);
		certifyButton = (TextView) findViewById(R.id.certifyButton);
		certifyButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismissing before starting the activity keeps the dialog from still showing when
				// the user returns.
				if(dialog!=null){
					dialog.dismiss();
				}
				((BaseActivity)context).startCOActivity(CertifyCameraActivity.class);
			}
		});
	}
}
