/*
 * Shows a full-width dialog anchored to the bottom of the screen, offering two role choices and a
 * cancel option. All three buttons share one click listener. For the two role buttons it calls the
 * matching CallbackClick method and then dismisses; cancel only dismisses.
 */
package com.lannorix.doctor.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lannorix.doctor.R;

public class AuthorityDialog extends Dialog{

	private Context context;
	private TextView titleView,commonActorButton,centerManagerButton,cancelButton;
	CallbackClick callback;
	public AuthorityDialog(Context context,CallbackClick callback) {
		// The callback must be non-null, because the click listener calls it without checking.
		super(context, R.style.AlertDialogTheme);
		this.context = context;
		this.callback = callback;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authority_dialog);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);
		getWindow().setGravity(Gravity.BOTTOM);
		
		titleView = (TextView) findViewById(R.id.title);
		commonActorButton = (TextView) findViewById(R.id.common_actor);
		centerManagerButton = (TextView) findViewById(R.id.center_manager);
		cancelButton = (TextView) findViewById(R.id.cancel);
		
		commonActorButton.setOnClickListener(clickListener);
		centerManagerButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
	}
	
	/**
	 * This field initialiser runs during construction, before onCreate, so the listener already
	 * exists when the buttons are wired.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.common_actor:
				callback.commomActor();
				break;
			case R.id.center_manager:
				callback.centerManager();
				break;
			}
			// Dismiss runs on every click, including ids with no case, such as cancel.
			dismiss();
		}
		
	};
	
	/**
	 * Any touch that no child view consumes reaches here and closes the dialog before the default
	 * handling runs.
	 */
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		dismiss();
        return super.onTouchEvent(event);
    }

	/**
	 * Implemented by the caller. Only the two role buttons call into it.
	 */
	public interface CallbackClick {
		void commomActor();
		void centerManager();
	}
}
