/*
 * Reacts to project change notifications for ProjectIntroduceActivity: otherProjectChange grays
 * the apply text, sets it to the awaiting-review label and makes it unclickable, while
 * myProjectChange does nothing.
 */
package com.lannorix.doctor.activity.projectmanager;

import com.lannorix.doctor.R;
import com.lannorix.doctor.listener.ProjectChangeListener;

/***多中心项目的改变*/
class ProjectIntroduceProjectListener implements ProjectChangeListener{
    final ProjectIntroduceActivity activity;
    ProjectIntroduceProjectListener(ProjectIntroduceActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void myProjectChange() {
    }

    @Override
    public void otherProjectChange() {
          activity.tvAddProject.setBackgroundResource(R.drawable.btn_apply_gray_shap);
          activity.tvAddProject.setText("等待审核中");
          activity.tvAddProject.setClickable(false);
    }
}
