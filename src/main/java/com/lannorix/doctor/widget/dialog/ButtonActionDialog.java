/*
 * A bottom action sheet that lists one button per BottomBean above a cancel entry. Each list
 * button and the cancel entry dismiss the sheet first and then call the listener if one is set:
 * onClickButton with the tapped item, or onCancel. The list is bound in onCreate from the items
 * given to the constructor. Touches that reach the dialog itself also dismiss it but do not notify
 * the listener.
 */
package com.lannorix.doctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.bean.vo.BottomBean;
import com.lannorix.doctor.listener.ButtonClickListener;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ButtonActionDialog extends Dialog {
    private Context context;
    private List<BottomBean> items;
    private ButtonAdapter adapter;
    private ListView listView;
    private TextView cancelView;
    private ButtonClickListener listener;

    public ButtonActionDialog(Context context, List<BottomBean> items, ButtonClickListener listener) {
        super(context, R.style.button_action_dialog);
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.button_action_dialog_layout);
        listView = (ListView) findViewById(R.id.button_action_list_view);
        cancelView = (TextView) findViewById(R.id.text_view_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener == null)
                    return;
                listener.onCancel();
            }
        });
        // A null or empty input becomes an empty list, so the adapter always has a list and the
        // sheet then shows only cancel.
        if (ValueUtil.isListEmpty(items)) {
            items = new ArrayList<>();
        }
        adapter = new ButtonAdapter(context, items);
        listView.setAdapter(adapter);
    }

    private class ButtonAdapter extends COBaseAdapter<BottomBean> {
        private Context context;
        private Resources resources;

        public ButtonAdapter(Context context, List<BottomBean> list) {
            super(list);
            this.context = context;
            this.resources = context.getResources();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = ViewUtil.buildView(R.layout.floting_manager_item);
            }
            TextView tvButtonName = (TextView) convertView.findViewById(R.id.tv_button_name);
            BottomBean data = getData(position);
            tvButtonName.setText(data.getTitle());
            // The background follows the position so the buttons look like one group. A single
            // item is rounded all round. Otherwise the first is top-rounded, the last
            // bottom-rounded and the middle ones flat; with three items, 0 is top, 1 flat and 2
            // bottom.
            if (getCount() == 1) {
                tvButtonName.setBackgroundResource(R.drawable.selector_radius_button);
            } else if (position == 0) {
                tvButtonName.setBackgroundResource(R.drawable.selector_button_top);
            } else if (position == getCount() - 1) {
                tvButtonName.setBackgroundResource(R.drawable.selector_button_bottom);
            } else {
                tvButtonName.setBackgroundColor(resources.getColor(R.color.c_fafafa));
            }

            // Set on every bind, since a recycled row would otherwise keep the click target of an
            // earlier position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    BottomBean item = getData(position);
                    if (listener == null)
                        return;
                    listener.onClickButton(item);
                }
            });
            return convertView;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches not consumed by the dialog's child views dismiss it before the default handling
        // runs.
        dismiss();
        return super.onTouchEvent(event);
    }

}
