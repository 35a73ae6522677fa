/*
 * Shows a bottom-anchored, full-width dialog that offers either two sex choices or a single
 * confirm button, depending on the ViewType fixed at construction. Each show() inflates the layout
 * once, reapplies the window size and gravity, fills in the texts for the mode and wires both
 * buttons to one click handler. A click maps the pressed button and the mode to a localized
 * string, hands it to the UIListener set through setListener, and always dismisses the dialog.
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
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.ValueUtil;

public class SelectSexDialog extends AlertDialog {

    /**
     * Picks the content mode: sex shows two labelled choices, clear shows one confirm button.
     */
    public enum ViewType {
        sex,//选择性别
        clear
    }

    private Context context;
    private View dialogView;
    private TextView titleView;
    private TextView primaryButton;
    private TextView secondaryButton;
    private LayoutInflater inflater;
    private ViewType viewType;
    private UIListener listener;


    public SelectSexDialog(Context context, ViewType type) {
        super(context, R.style.DialogTheme);
        viewType = type;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public void show() {
        // Content is set after super.show() so the custom layout replaces the one AlertDialog
        // installs when first created; initView runs again on every show.
        super.show();
        initView();
    }

    private void initView() {
        // The view is inflated only once and reused on later shows, so the child lookups, texts
        // and listeners are applied again each time.
        if (dialogView == null) {
            dialogView = inflater.inflate(R.layout.dialog_select_sex, null);
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);//设置window显示位置
        setContentView(dialogView);

        titleView = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
        primaryButton = (TextView) dialogView.findViewById(R.id.tv_sex_first);
        secondaryButton = (TextView) dialogView.findViewById(R.id.tv_sex_second);


        //显示区别
        if (ViewType.sex == viewType) {
            primaryButton.setText(R.string.sex_woman);
            secondaryButton.setText(R.string.sex_man);
            titleView.setText(R.string.please_selected_sex);
        } else if (ViewType.clear == viewType) {
            // In clear mode the second button is hidden and the first one becomes the confirm
            // action with the secondary background.
            secondaryButton.setVisibility(View.GONE);
            titleView.setText(R.string.custom_confirm_dialog);
            primaryButton.setText(R.string.confirm);

            //按钮背景色处理
            primaryButton.setBackgroundResource(R.drawable.btn_secondary_bg);

        }

        primaryButton.setOnClickListener(clickListener);
        secondaryButton.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An id matching neither button leaves this empty, and the listener is still notified
            // with the empty string.
            String selected = "";
            switch (v.getId()) {
                case R.id.tv_sex_first:
                    if (ViewType.sex == viewType) {
                        selected = ValueUtil.getString(R.string.sex_woman);
                    } else if (ViewType.clear == viewType) {
                        selected = ValueUtil.getString(R.string.confirm);
                    }
                    break;
                // Example: in sex mode the second button yields the man string; in clear mode it
                // yields the cancel string.
                case R.id.tv_sex_second:
                    if (ViewType.sex == viewType) {
                        selected = ValueUtil.getString(R.string.sex_man);
                    } else if (ViewType.clear == viewType) {
                        selected = ValueUtil.getString(R.string.cancel);
                    }
                    break;
                default:
                    break;
            }
            //返回获取值
            if (ValueUtil.isNotEmpty(listener)) {
                listener.notifyUI(selected);
            }
            // Dismissal follows every click, whether or not a listener was set.
            dismiss();
        }
    };

    public void setListener(UIListener listener) {
        this.listener = listener;
    }


    /**
     * 窗体外点击逻辑处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dialog.onTouchEvent receives touches that no view in the window consumed, such as those
        // outside it; any such touch dismisses the dialog before the default handling runs.
        dismiss();
        return super.onTouchEvent(event);
    }


}
