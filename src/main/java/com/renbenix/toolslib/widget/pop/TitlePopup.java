/*
 * Builds a drop-down menu that closes when touched outside: a rounded white vertical list that
 * gains one row each time an action is added. Tapping a row closes the popup, then reports the
 * row's ActionItem and index to the current listener. The listener is read at tap time, so it can
 * be set before or after rows are added. The menu is a fraction of the screen wide, and show
 * places it below its anchor with the right edges aligned.
 */
package com.renbenix.toolslib.widget.pop;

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

import com.renbenix.toolslib.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏右侧弹出的操作菜单，宽度为屏幕宽度的 1/widthDivisor。
 */
public class TitlePopup extends PopupWindow {

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    private final Context context;
    private final LinearLayout list;
    private final List<ActionItem> actions = new ArrayList<>();
    private OnItemOnClickListener itemOnClickListener;

    public TitlePopup(Context context, int widthDivisor) {
        super(context);
        this.context = context;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(4 * context.getResources().getDisplayMetrics().density);
        list.setBackground(bg);
        setContentView(list);
        // Dividing by at least 1 avoids a division by zero and treats a negative divisor as 1. For
        // example, a 1080 px screen with divisor 3 gives a width of 360 px.
        setWidth(DisplayUtil.getScreenWidth(context) / Math.max(1, widthDivisor));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void addAction(final ActionItem action) {
        // The index is taken before the add, so the first action reports 0, the second 1, and so
        // on, matching getActionTitle.
        final int position = actions.size();
        actions.add(action);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView row = new TextView(context);
        row.setText(action.getTitle());
        row.setTextColor(0xFF333333);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        row.setCompoundDrawablePadding(pad / 2);
        row.setCompoundDrawablesWithIntrinsicBounds(action.getDrawable(), null, null, null);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (itemOnClickListener != null) {
                    itemOnClickListener.onItemClick(action, position);
                }
            }
        });
        list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public String getActionTitle(int position) {
        return position >= 0 && position < actions.size() ? actions.get(position).getTitle() : null;
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        this.itemOnClickListener = listener;
    }

    /** 在锚点下方弹出，右边与锚点对齐 */
    public void show(View anchor) {
        // The x offset shifts the popup left by the width difference: a 100 px anchor and a 360 px
        // popup give -260, which lines up their right edges.
        showAsDropDown(anchor, anchor.getWidth() - getWidth(), 0);
    }
}
