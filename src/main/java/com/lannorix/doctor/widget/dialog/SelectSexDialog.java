/*
 * Shows a full-width dialog anchored to the bottom of the screen, in one of two modes: SEX offers
 * two choices labelled from the boy and girl strings, and CLEAR shows a message and a clear-data
 * button. show() calls the base show and then builds the content again on each call. A click on
 * either button turns the button and mode into a string resource text, passes it to the UIListener
 * if one is set, and then dismisses the dialog.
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
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.ValueUtil;

public class SelectSexDialog extends AlertDialog {

    private Context context;
    private LayoutInflater inflater;
    private View rootView;

    private TextView leftButton, rightButton;
    private TextView messageView;

    private UIListener listener;
    private String message;

    public static enum ViewType {
        SEX, CLEAR
    }

    /**
     * Fixed by the constructor. Both setupViews and the click handler branch on it, so the labels
     * shown and the string sent come from the same mode.
     */
    private ViewType viewType;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Stays empty when the id matches neither button or the mode matches neither branch,
            // and the listener then receives an empty string.
            String data = "";
            switch (view.getId()) {
                case R.id.doctor_left:
                    if (ViewType.SEX == viewType) {
                        data = ValueUtil.getString(R.string.boy);
                    } else if(ViewType.CLEAR == viewType){
                        data = ValueUtil.getString(R.string.cancel);
                    }
                    break;
                case R.id.doctor_right:
                    if(ViewType.SEX == viewType) {
                        data = ValueUtil.getString(R.string.girl);
                    } else if(ViewType.CLEAR == viewType){
                        data = ValueUtil.getString(R.string.ok);
                    }
                    break;

            }

            if (ValueUtil.isNotEmpty(listener)) {
                listener.notifyUI(data);
            }
            // Dismisses after notifying, whether or not a listener is set.
            dismiss();
        }
    };

    public SelectSexDialog(Context context, ViewType viewType) {
        super(context, R.style.DialogBottomStyle);
        this.viewType = viewType;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void show() {
        super.show();
        // Content is set after super.show(), so it replaces whatever the base AlertDialog
        // installed while it was being created.
        setupViews();
    }

    private void setupViews() {
        // The layout is inflated only on the first show. Later shows reuse the same view tree and
        // apply the window settings, texts and listeners again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.select_sex_dialog, null);
        }

        // Full-width dialog anchored to the bottom of the screen
        final WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(localLayoutParams);
        getWindow().setGravity(Gravity.BOTTOM);

        setContentView(rootView);

        messageView = (TextView) rootView.findViewById(R.id.doctor_msg);

        leftButton = (TextView) rootView.findViewById(R.id.doctor_left);
        rightButton = (TextView) rootView.findViewById(R.id.doctor_right);

        if (ViewType.SEX == viewType) {
            leftButton.setText(R.string.boy);
            rightButton.setText(R.string.girl);
            messageView.setText(R.string.sex_title);
        } else if(ViewType.CLEAR == viewType) {

            // With a message, only the left button remains and the message is shown. With none,
            // the message area is blanked and the right button keeps the text from its layout.
            if(ValueUtil.isStrNotEmpty(message)) {
                rightButton.setVisibility(View.GONE);
                messageView.setText(message);
            } else {
                messageView.setText("");
            }
            leftButton.setText(R.string.clearData);
            leftButton.setBackgroundResource(R.drawable.allred);
        }

        leftButton.setOnClickListener(clickListener);

        rightButton.setOnClickListener(clickListener);

    }

    public void setListener(UIListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the dialog's own onTouchEvent dismisses the dialog before the
        // default handling runs; Android calls this for touches that no child view consumed.
        this.dismiss();
        return super.onTouchEvent(event);
    }
}
