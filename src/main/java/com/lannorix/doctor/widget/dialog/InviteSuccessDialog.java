/*
 * Confirms a successful team invite by showing the team's name. A touch that no view handles
 * notifies the UIListener with no arguments and then dismisses the dialog.
 */
package com.lannorix.doctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.ValueUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class InviteSuccessDialog extends Dialog {
    @ViewInject(R.id.item_team_name)
    TextView teamName;
    private Team team;
    private UIListener listener;

    public InviteSuccessDialog(Context context, Team team, UIListener l) {
        super(context, R.style.hintDialog);
        this.listener = l;
        this.team = team;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_btn_invite_sucess);
        // Injection must follow setContentView so teamName is found. When ValueUtil reports the
        // team empty, the name text keeps its layout value.
        x.view().inject(this, getWindow().getDecorView());
        if (ValueUtil.isEmpty(team)) {
            return;
        }
        teamName.setText(team.getName());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener is notified before dismiss; with no listener the touch only dismisses.
        if (ValueUtil.isNotEmpty(listener)) {
            listener.notifyUI();
        }
        dismiss();
        return super.onTouchEvent(event);
    }
}
