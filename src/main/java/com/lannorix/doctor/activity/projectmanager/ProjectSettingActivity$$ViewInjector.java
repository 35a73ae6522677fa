/*
 * Binds the project settings screen's status image and three text views from the layout onto the
 * activity's fields by resource id, and `reset` clears them again. The string passed with each
 * lookup names the field, so the finder can report which required view was missing.
 */
package com.lannorix.doctor.activity.projectmanager;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lannorix.doctor.R;

public class ProjectSettingActivity$$ViewInjector {
    /**
     * `source` is whatever the finder searches for views. Each cast assumes the layout element
     * with that id has the matching widget type.
     */
    public static void inject(ButterKnife.Finder finder, final com.lannorix.doctor.activity.projectmanager.ProjectSettingActivity target, Object source) {
        target.ivProjectStatus = (ImageView) finder.findRequiredView(source, R.id.ivProjectStatus, "field 'ivProjectStatus'");
        target.tvProjectStatus = (TextView) finder.findRequiredView(source, R.id.tvProjectStatus, "field 'tvProjectStatus'");
        target.tvProjectAction = (TextView) finder.findRequiredView(source, R.id.tvProjectAction, "field 'tvProjectAction'");
        target.tvProjectDesc = (TextView) finder.findRequiredView(source, R.id.tvProjectDesc, "field 'tvProjectDesc'");
    }

    public static void reset(com.lannorix.doctor.activity.projectmanager.ProjectSettingActivity target) {
        target.ivProjectStatus = null;
        target.tvProjectStatus = null;
        target.tvProjectAction = null;
        target.tvProjectDesc = null;
    }
}
