/*
 * Asks the user for a refusal or removal reason, offering preset reasons for the given ReasonType
 * alongside free text. onCreate inflates the layout, injects the annotated views and wires the
 * submit button, the preset label and the text input. It then fills in the presets, the title and
 * the first choice. Picking a preset from the popup or the list copies it into the input, and
 * submit hands reasonContent to the UIListener.
 */
package com.lannorix.doctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renbenix.toolslib.utils.EmojiFilter;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.widget.mpopwindow.MPopWin;
import com.renbenix.toolslib.widget.mpopwindow.PopBeanItem;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class InputReasonDialog extends Dialog {

    @ViewInject(R.id.dialog_input_reason_title)
    TextView titleView;
    @ViewInject(R.id.dialog_input_reason_item)
    TextView reasonText;
    @ViewInject(R.id.dialog_input_reason_text)
    EditText reasonInput;
    @ViewInject(R.id.dialog_input_reason_text_submit)
    TextView confirmView;
    @ViewInject(R.id.dialog_input_reason_text_list)
    ListView reasonList;
    private UIListener listener;
    private Context context;
    /**
     * Set only by the EmojiFilter text callback. It is null until that callback first runs, and
     * its current value is what submit sends.
     */
    private String reasonContent;       // 理由内容
    private ReasonType reasonType = ReasonType.RefuseApply;
    private List<PopBeanItem> reasonItems;

    public InputReasonDialog(Context context, ReasonType reasonType, UIListener listener) {
        super(context, R.style.hintDialog);
        this.listener = listener;
        this.context = context;
        this.reasonType = reasonType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_reason);
        // xUtils fills the @ViewInject fields from the decor view, so this call must follow
        // setContentView and come before any use of those fields.
        x.view().inject(this, getWindow().getDecorView());
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValueUtil.isEmpty(listener)) {
                    return;
                }
                // The dialog stays open after submit, because nothing here dismisses it.
                listener.notifyUI(reasonContent);
            }
        });
        reasonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReasonPopup(reasonText);
            }
        });
        EmojiFilter.addTextCallback(context, reasonInput, new EmojiFilter.CallBackText() {
            @Override
            public void back(String text) {
                reasonContent = text;
            }
        });
        ViewUtil.showInputMethodManager(reasonInput);
        reasonItems = new ArrayList<>();

        // RefuseApply offers two presets, RefuseInvite four and RemoveDoctor five, and each also
        // sets its own title. An unmatched type leaves the list empty, and the method returns
        // before any preset is shown.
        if (ReasonType.RefuseApply == reasonType) {
            PopBeanItem no = new PopBeanItem("无");
            reasonItems.add(no);
            PopBeanItem pak = new PopBeanItem("请勿打扰");
            reasonItems.add(pak);
            titleView.setText("请输入拒绝加入原因");
        } else if (ReasonType.RefuseInvite == reasonType) {
            PopBeanItem no = new PopBeanItem("无");
            reasonItems.add(no);
            PopBeanItem pak = new PopBeanItem("请勿打扰");
            reasonItems.add(pak);
            PopBeanItem dont = new PopBeanItem("非感兴趣内容");
            reasonItems.add(dont);
            PopBeanItem minvite = new PopBeanItem("邀请错人");
            reasonItems.add(minvite);
            titleView.setText("请输入拒绝邀请原因");
        } else if (ReasonType.RemoveDoctor == reasonType) {
            PopBeanItem work = new PopBeanItem("工作调离");
            reasonItems.add(work);
            PopBeanItem conf = new PopBeanItem("认证错误");
            reasonItems.add(conf);
            PopBeanItem main = new PopBeanItem("团队内行为恶劣");
            reasonItems.add(main);
            PopBeanItem acc = new PopBeanItem("账号安全问题");
            reasonItems.add(acc);
            PopBeanItem other = new PopBeanItem("其他");
            reasonItems.add(other);
            titleView.setText("请输入移除成员原因");
        }
        if (ValueUtil.isListEmpty(reasonItems)) {
            return;
        }
        // The first preset becomes the default, shown in both the label and the input.
        String origin = reasonItems.get(0).getText();
        reasonText.setText(origin);
        reasonInput.setText(origin);
        // Row clicks and popup picks apply a reason the same way: they fill the input, put the
        // caret after the last character, update the label and hide the list. A one-character
        // reason leaves the caret at index 1.
        ReasonAdapter reasonAdapter = new ReasonAdapter(reasonItems, new UIListener() {
            @Override
            public void notifyUI(Object... params) {
                String reason = (String) params[0];
                reasonInput.setText(reason);
                if (StringUtil.isNotEmpty(reason)) {
                    reasonInput.setSelection(reason.length());
                }
                reasonText.setText(reason);
                reasonList.setVisibility(View.GONE);
            }
        });
        reasonList.setAdapter(reasonAdapter);
    }

    private void showReasonPopup(View parentView) {
        // The anchor's current width is passed to the popup, and it reads 0 before the anchor is
        // laid out.
        int width = parentView.getWidth();
        new MPopWin(context, parentView,MPopWin.PopType.REASON,new MPopWin.OnItemOnClickListener() {
            @Override
            public void onItemClick(PopBeanItem bean, int point) {
                String reason = bean.getText();
                reasonInput.setText(reason);
                if (StringUtil.isNotEmpty(reason)) {
                    reasonInput.setSelection(reason.length());
                }
                reasonText.setText(reason);
                reasonList.setVisibility(View.GONE);
            }
        }, reasonItems, width);
    }

    /**
     * Builds a fresh row view on every getView call without reusing convertView. A row click
     * re-reads the item at its captured position and passes its text to the listener.
     */
    private class ReasonAdapter extends COBaseAdapter<PopBeanItem> {
        /**
         * Row-click receiver; when it is null, clicks do nothing.
         */
        private UIListener listener;

        public ReasonAdapter(List<PopBeanItem> list, UIListener l) {
            super(list);
            this.listener = l;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = ViewUtil.buildView(R.layout.item_reason);
            TextView tvReason = (TextView) view.findViewById(R.id.item_reason);
            PopBeanItem bean = getData(position);
            String reason = bean.getText();
            tvReason.setText(reason);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ValueUtil.isEmpty(listener)) {
                        return;
                    }
                    PopBeanItem bean = getData(position);
                    listener.notifyUI(bean.getText());
                }
            });
            return view;
        }
    }

    /**
     * Selects which preset reasons and which title onCreate shows.
     */
    public enum ReasonType {
        RemoveDoctor("移除成员", 1), RefuseInvite("拒绝邀请", 2), RefuseApply("拒绝申请", 3);

        ReasonType(String msg, int id) {
        }
    }
}
