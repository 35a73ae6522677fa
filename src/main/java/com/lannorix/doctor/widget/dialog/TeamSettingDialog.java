/*
 * Shows a bottom-styled list of BottomBean options, each row with its title and a check mark when
 * it is selected, plus a cancel button. A row tap or cancel first dismisses the dialog and then
 * reports to the ButtonClickListener, if one is set: onClickButton with the tapped bean, or
 * onCancel.
 */
package com.lannorix.doctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TeamSettingDialog extends Dialog {

    @ViewInject(R.id.listView)
    ListView listView;

    @ViewInject(R.id.cancelButton)
    TextView cancelButton;

    private List<BottomBean> items;
    private ButtonClickListener listener;

    public TeamSettingDialog(Context context, List<BottomBean> items, ButtonClickListener listener) {
        super(context, R.style.DialogBottomStyle);
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_setting_dialog);
        x.view().inject(this, getWindow().getDecorView());

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A null listener is allowed, and the dialog still closes.
                if ( listener == null ) {
                    return;
                }

                listener.onCancel();
            }
        });

        // Swaps in a new empty list when ValueUtil.isListEmpty reports the list as empty, so in
        // that case the adapter gets its own list.
        if (ValueUtil.isListEmpty(items)) {
            items = new ArrayList<>();
        }

        TeamSetAdapter adapter = new TeamSetAdapter(items);
        listView.setAdapter(adapter);
    }

    /**
     * Binds each BottomBean to a dialog_bottom_item row that the ListView recycles.
     */
    private class TeamSetAdapter extends COBaseAdapter<BottomBean> {

        public TeamSetAdapter(List<BottomBean> dataList) {
            super(dataList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a new row is inflated. A recycled row is bound again, so the title, indicator
            // and click listener below are all set again for the new position.
            if (convertView == null) {
                convertView = ViewUtil.buildView(R.layout.dialog_bottom_item);
            }

            TextView tvButtonTitle = convertView.findViewById(R.id.tv_find_title);
            ImageView ivButtonSeleccted = convertView.findViewById(R.id.iv_tel_selected);

            BottomBean bean = getData(position);

            tvButtonTitle.setText(bean.getTitle());
            if (bean.isSelected()) {
                ivButtonSeleccted.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the space the indicator takes up in the row.
                ivButtonSeleccted.setVisibility(View.INVISIBLE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if ( listener == null ) {
                        return;
                    }

                    // Looks up the bean again by the captured position at click time, so the
                    // listener gets the item bound to this row.
                    BottomBean bean = getData(position);
                    listener.onClickButton(bean);
                }
            });
            return convertView;
        }
    }
}
