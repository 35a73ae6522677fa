/*
 * Shows a centered dialog with a fixed inflated layout, sized 80 pixels narrower than the screen
 * and as tall as its content.
 */
package com.lannorix.doctor.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.lannorix.doctor.R;
import com.lannorix.doctor.util.AppUtils;
import com.renbenix.toolslib.utils.DisplayUtil;

public class TemplateCustomerDialog extends AlertDialog {

    private Context context;
    private View dialogView;
    private LayoutInflater inflater;

    public TemplateCustomerDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void showDialog() {
        // Only showDialog applies the layout and the window size; a plain show() leaves the dialog
        // without this content.
        super.show();
        initView();
    }

    private void initView() {
        if (dialogView == null) {
            dialogView = inflater.inflate(R.layout.dialog_template_customer, null);
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Example: a screen 1080 pixels wide gives a dialog 1000 pixels wide.
        params.width = DisplayUtil.getScreenWidth(context) - 80;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.CENTER);//设置window显示位置
        setContentView(dialogView);

    }


}
