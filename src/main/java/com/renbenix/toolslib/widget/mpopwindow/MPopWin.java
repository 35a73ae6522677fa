/*
 * Builds a popup menu in code and shows it from the constructor. Each item gets one text row,
 * separated by 1 px dividers, inside a white rounded bordered background. Clicking a row dismisses
 * the popup, then reports the item and its index. The width comes from the caller, except that
 * REASON with wrap_content takes the anchor's width. REASON drops straight below the anchor, while
 * other types are measured and shifted so their right edge lines up with the anchor's right edge.
 */
package com.renbenix.toolslib.widget.mpopwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * 锚点下方弹出的菜单，每行一个 PopBeanItem，点击后关闭并回调（position 为参数顺序，从 0 开始）。
 * 创建即显示。
 */
public class MPopWin extends PopupWindow {

    public enum PopType {
        HAS_ICON,      // 带图标的菜单
        TEMPLATE_INFO, // 方案/详情页右上角菜单
        TEAM_CUSTOMER, // 团队患者筛选
        RECORD_LIST,   // 病程记录操作
        REASON         // 原因选择，与锚点同宽
    }

    public interface OnItemOnClickListener {
        void onItemClick(PopBeanItem item, int position);
    }

    public MPopWin(Context context, View anchor, PopType type, OnItemOnClickListener listener, PopBeanItem... items) {
        // The varargs form always passes wrap_content, so only REASON ends up with a fixed width,
        // the anchor's.
        this(context, anchor, type, listener, Arrays.asList(items), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public MPopWin(Context context, View anchor, PopType type, final OnItemOnClickListener listener,
                   List<PopBeanItem> items, int width) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(4 * density);
        bg.setStroke(1, 0xFFDDDDDD);
        list.setBackground(bg);
        int padH = (int) (16 * density);
        int padV = (int) (12 * density);
        for (int i = 0; i < items.size(); i++) {
            final PopBeanItem item = items.get(i);
            // The index counts items only, not dividers, so the first item reports 0.
            final int position = i;
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(0xFFEEEEEE);
                list.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView row = new TextView(context);
            row.setText(item.getText());
            row.setTextColor(0xFF333333);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padH, padV, padH, padV);
            // An icon of 0 means none. Any other value is used as a drawable resource shown left
            // of the text.
            if (item.getIcon() != 0) {
                row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
                row.setCompoundDrawablePadding((int) (8 * density));
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before the callback, so the listener can open another popup
                    // without this one still showing.
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(item, position);
                    }
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(list);
        // anchor.getWidth() is 0 if the anchor has not been laid out yet.
        setWidth(type == PopType.REASON && width == ViewGroup.LayoutParams.WRAP_CONTENT ? anchor.getWidth() : width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together with a background drawable let a touch outside
        // the window dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (type == PopType.REASON) {
            showAsDropDown(anchor);
        } else {
            // 菜单右边与锚点右边对齐
            list.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Example: an anchor 100 px wide and a menu 160 px wide give an x offset of -60, so
            // the menu extends left past the anchor.
            showAsDropDown(anchor, anchor.getWidth() - list.getMeasuredWidth(), 0);
        }
    }
}
