/*
 * A RelativeLayout that inflates doctor_treat_time_view into itself; tapping its confirm text
 * calls the registered PromptListener's onDismiss, and the tap does nothing if no listener is set.
 */
package com.lannorix.doctor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.listener.PromptListener;
import com.lannorix.doctor.util.ValueUtil;

public class DoctorTreatTimeView extends RelativeLayout {

	private Context context;
	private LayoutInflater inflater;

	PromptListener promptListener;
	
	private TextView confirmView;

	
	public DoctorTreatTimeView(Context context) {
		super(context);
		initView(context);
	}


	private void initView(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);

		this.inflater.inflate(R.layout.doctor_treat_time_view, this);
		confirmView = (TextView) this.findViewById(R.id.tv_doctor_treat_time_confirm);
		confirmView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ValueUtil.isNotEmpty(promptListener)){
					promptListener.onDismiss();
				}
			}
		});
	}
	
	/**
	 * The click handler reads the field at tap time, so a later call replaces the earlier
	 * listener.
	 */
	public void setPromptListener(PromptListener promptListener){
		this.promptListener = promptListener;
	}


}
