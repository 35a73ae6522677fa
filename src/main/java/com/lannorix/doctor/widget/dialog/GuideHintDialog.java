/*
 * Shows one guide hint overlay chosen by an integer type. onCreate picks the layout from the type
 * and saves a marker value through SpfUtil. A touch the layout does not handle dismisses the
 * dialog, first calling the registered HintCallBack for the remark and template-click types only.
 */
package com.lannorix.doctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;

import com.lannorix.doctor.R;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.util.SpfUtil;
import com.lannorix.doctor.util.ValueUtil;

public class GuideHintDialog extends Dialog {
    private Context context;
    private int type;                       // 提示类型
    private HintCallBack callBack;


    public GuideHintDialog(Context context, int type) {
        super(context, R.style.hintDialog);
        this.context = context;
        this.type = type;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first two types anchor the window to the top-right corner, while the other types
        // keep the theme's placement. A type matching none of the branches sets no content view.
        if (type == BundleKey.GuideType.TIMPLATE_QR.getValue()) {//模板二维码
            setContentView(R.layout.dialog_hint_customer_qr);
            Window dialogWindow = getWindow();
            dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);

        } else if (type == BundleKey.GuideType.CUSTOMER_FIND.getValue()) {//顾客查找处
            setContentView(R.layout.dialog_hint_customer_find);
            Window dialogWindow = getWindow();
            dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);

        } else if (type == BundleKey.GuideType.CUSTOMER_REMARK.getValue()) {//顾客备注
            setContentView(R.layout.dialog_hint_customer_remark);

        } else if (type == BundleKey.GuideType.CUSTOMERINFO_RIGHT.getValue()) {//顾客列表右滑
            setContentView(R.layout.dialog_hint_customerinfo_right_scroll);

        } else if (type == BundleKey.GuideType.CUSTOMERINFO_CLICL_TEMPLATE.getValue()) {//顾客详情页点击模板
            setContentView(R.layout.dialog_hint_customerinfo_click_template);

        }
        if (ValueUtil.isStrNotEmpty(String.valueOf(type))) {
            // Saves "1" with the type's decimal string passed as both of the first two arguments,
            // so type 3 stores under "3" and "3".
            SpfUtil.saveSpfValue(context, String.valueOf(type), String.valueOf(type), "1");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callBack != null) {
            if (type == BundleKey.GuideType.CUSTOMER_REMARK.getValue()) {//顾客备注
                callBack.onClick();
            } else if (type == BundleKey.GuideType.CUSTOMERINFO_CLICL_TEMPLATE.getValue()) {//顾客详情页点击模板
                callBack.onClick();
            }
        }
        dismiss();
        return super.onTouchEvent(event);
    }

    /**
     * Must be set before the user touches the dialog; otherwise the touch only dismisses it.
     */
    public void setCallBack(HintCallBack callBack) {
        this.callBack = callBack;
    }

    public interface HintCallBack {
        void onClick();
    }
}
