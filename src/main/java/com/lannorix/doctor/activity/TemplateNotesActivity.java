/*
 * Shows one note for a point. initData reads pointId and customerName from the extras, titles the
 * screen with the name and requests the note through dao with the stored token while a wait dialog
 * is shown. On success updateUI reads the note from NotesData rather than from the callback,
 * replaces the title with the note's title and shows its content in tvNotes.
 */
package com.lannorix.doctor.activity;

import com.renbenix.toolslib.http.ErrorResponse;
import android.os.Bundle;
import android.widget.TextView;

import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.bean.data.NotesData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.Notes;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TemplateNotesActivity extends BaseActivity {
    @ViewInject(R.id.tvNotes)
    private TextView tvNotes;

    @Override
    protected void installViews() {
        // Uses the customer notes layout, which must contain tvNotes for injection to bind it.
        setContentView(R.layout.activity_customer_notes);
        ViewUtils.inject(this);
        BaseApp.activityList.add(this);
    }

    @Override
    protected void registerEvents() {

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (!ValueUtil.isEmpty(bundle)) {
            // getInt yields 0 when the extras hold no "pointId".
            int pointId = bundle.getInt("pointId");
            String customerName = bundle.getString("customerName");
            initTitleSyle(Titlebar.TitleSyle.LeftBtn, customerName);
            if (!ValueUtil.isEmpty(pointId)) {
                String token = UserData.instance().getToken();
                if (!ValueUtil.isStrEmpty(token)) {
                    // The wait dialog is opened after this call returns, and each callback
                    // dismisses it; loginAgain sends the user to the login screen instead of
                    // showing an error.
                    dao.notesDetail(OperateCode.GET_CUSTOMER_NOTES, pointId, token,
                            new ResponseResultListener() {
                                @Override
                                public void onSuccess() {
                                    DialogUtils.dismissDialog();
                                    updateUI();
                                }

                                @Override
                                public void onFailed(ErrorResponse result) {
                                    DialogUtils.dismissDialog();
                                    // The toast shows the description carried by the server's
                                    // error response.
                                    ToastHelper.showToast(result.getResDesc());
                                }

                                @Override
                                public void loginAgain() {
                                    DialogUtils.dismissDialog();
                                    openLoginAct();
                                }
                            });
                    DialogUtils.waitDialog(this);
                }
            }
        }
    }

    @Override
    protected void resumeData() {

    }

    protected void updateUI() {
        // Any exception while reading or showing the note is caught and only printed, leaving the
        // screen unchanged.
        try {
            Notes notes = NotesData.getNotes();
            if (!ValueUtil.isEmpty(notes)) {
                initTitleSyle(Titlebar.TitleSyle.LeftBtn, notes.getTitle());
                tvNotes.setText(notes.getContent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
