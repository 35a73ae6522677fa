/*
 * Collects the reason for a removal. Tapping the reason label opens a popup of five fixed reasons,
 * and choosing one copies it into both the label and the editable remark. Confirm closes the
 * dialog and passes remarkText to an optional UIListener. remarkText changes only through the
 * emoji filter callback, which stores the latest text it reports.
 */
package com.lannorix.doctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renbenix.toolslib.utils.EmojiFilter;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.widget.mpopwindow.MPopWin;
import com.renbenix.toolslib.widget.mpopwindow.PopBeanItem;
import com.lannorix.doctor.R;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description: 从随访团队中清除成员对话框
 *
 */

public class RemoveTeamMemberDailog extends Dialog {
    private Context context;
    private UIListener uiListener;
    
    /**
     * xUtils fills these fields during onCreate, after setContentView, so they are null before
     * onCreate has run.
     */
    @ViewInject(R.id.reasonText)
    TextView reasonView;
    @ViewInject(R.id.contentText)
    EditText remarkEdit;
    @ViewInject(R.id.cancel)
    TextView cancelView;
    @ViewInject(R.id.confirm)
    TextView confirmView;
    
    /**
     * Holds the last text reported by the emoji filter callback and is null until that callback
     * first fires. Confirm sends this value, not the field's current text.
     */
    private String remarkText;
    private List<PopBeanItem> reasonItems;
    
    public RemoveTeamMemberDailog(Context context,  UIListener listener) {
        super(context, R.style.dialog_normal_bottom);
        this.context = context;
        
        uiListener = listener;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_content_remove_team_member);
        // Injection searches the decor view for the annotated ids, so it must come after
        // setContentView.
        x.view().inject(this, getWindow().getDecorView());
        
        reasonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showReasonPopup(reasonView);
            }
        });
    
        EmojiFilter.addTextCallback(context, remarkEdit, new EmojiFilter.CallBackText() {
            @Override
            public void back(String s) {
                remarkText = s;
            }
        });

        
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the listener check, so confirm always closes the dialog,
                // even when no listener was given.
                dismiss();
                if (uiListener == null) {
                    return;
                }
    
                uiListener.notifyUI(remarkText);
            }
        });
    
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    
        // The reason list is built after the label's click handler is set. The popup can only open
        // once onCreate has finished, so the list is ready by then.
        reasonItems = new ArrayList<>();
        PopBeanItem reason = new PopBeanItem("工作调离");
        reasonItems.add(reason);
        reason = new PopBeanItem("要求离开");
        reasonItems.add(reason);
        reason = new PopBeanItem("邀请有误");
        reasonItems.add(reason);
        reason = new PopBeanItem("恶意破坏");
        reasonItems.add(reason);
        reason = new PopBeanItem("账号被盗");
        reasonItems.add(reason);
        if (ValueUtil.isListEmpty(reasonItems)) {
            return;
        }
        // The first reason is the default. It is shown in the label and placed in the remark with
        // the cursor at its end.
        String defaultReason = reasonItems.get(0).getTitle();
        reasonView.setText(defaultReason);
        remarkEdit.setText(defaultReason);
        remarkEdit.setSelection(defaultReason.length());
    }
    
    private void showReasonPopup(View anchor) {
        // The popup is given the width of the label it is anchored to.
        int popWidth = anchor.getWidth();
       new MPopWin(context, anchor, MPopWin.PopType.REASON,
                new MPopWin.OnItemOnClickListener() {
                    @Override
                    public void onItemClick(PopBeanItem itemBean, int position) {
                        String reason = itemBean.getTitle();
                        remarkEdit.setText(reason);
                        // The cursor moves to the end only when the chosen title is not empty.
                        if (StringUtil.isNotEmpty(reason)) {
                            remarkEdit.setSelection(reason.length());
                        }
                        reasonView.setText(reason);
                    }
                }, reasonItems, popWidth);
    }
}
