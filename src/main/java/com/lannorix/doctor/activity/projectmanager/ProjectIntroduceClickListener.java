/*
 * Handles clicks on ProjectIntroduceActivity's apply text, start button and detail button by view
 * id, reading the activity's project, template and listener fields. Applying registers the
 * activity's project change listener before opening ApplyForProjectActivity, so a later change
 * notification can switch the apply text to its waiting state. Starting asks for confirmation
 * first and calls doActiveProject only on onSure.
 */
package com.lannorix.doctor.activity.projectmanager;

import android.os.Bundle;
import android.view.View;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.template.TemplateInfoActivity;
import com.lannorix.doctor.manager.ProjectManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ValueUtil;

/**
 * 处理事件
 */
class ProjectIntroduceClickListener implements View.OnClickListener {
    final ProjectIntroduceActivity activity;

    ProjectIntroduceClickListener(ProjectIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAddProject:
                            // Without a project there is no title or id to send, so the apply
                            // screen is not opened.
                            if (ValueUtil.isEmpty(activity.projectDomain))
                                return;
                            // Registered here rather than at creation, so only users who opened
                            // the apply screen get the waiting-state update; the activity removes
                            // it in finish and onDestroy.
                            ProjectManager.getInstance().addProjectChangeListener(activity.projectListener);
                            Bundle bundle = new Bundle();
                            // The title is passed under "userInfo", the same key the detail branch
                            // uses for the serialized template.
                            bundle.putString("userInfo", activity.projectDomain.getTitle());
                            bundle.putLong("current_index", activity.projectDomain.getId());
                            activity.startCOActivity(ApplyForProjectActivity.class,
                                    bundle);
                break;
            case R.id.btnStart:
                // An empty title skips the confirmation, so the project is not activated; a null
                // project throws here.
                if (!ValueUtil.isStrEmpty(activity.projectDomain.getTitle())) {
                    String content = "确定启动<br>" + activity.projectDomain.getTitle()
                            + "<br>多中心研究？";
                    DialogUtils.showDialog(activity, content, false,
                            new DialogCallBack() {
                                @Override
                                public void onSure() {
                                    activity.doActiveProject();
                                }

                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void getInputContent(String inputContent) {
                                }
                            });
                }

                break;
            case R.id.btnDetial: {
                Bundle bundle = new Bundle();
                // Passes the template taken from the intent, not the one filled in by the template
                // request.
                bundle.putSerializable("userInfo", activity.template);
                activity.startCOActivity(TemplateInfoActivity.class, bundle);
                break;
            }
        }
    }
}
