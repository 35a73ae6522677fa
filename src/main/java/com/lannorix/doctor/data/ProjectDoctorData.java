/*
 * Holds the team member list for a project in one lazily created shared instance; the setter
 * replaces the list and clearData empties it.
 */
package com.lannorix.doctor.data;

import com.lannorix.doctor.domain.UserInfo;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;

/**
 * 项目参与团队成员
 */
public class ProjectDoctorData {
    private static ProjectDoctorData instance = null;

    private ArrayList<UserInfo> projectDoctorList = new ArrayList<UserInfo>();    //项目参与团队成员

    public static ProjectDoctorData getInstance() {
        if (instance == null) {
            synchronized (UserInfo.class) {
                if (instance == null) {
                    instance = new ProjectDoctorData();
                }
            }
        }

        return instance;
    }

    public ArrayList<UserInfo> getProjectDoctorList() {
        return projectDoctorList;
    }

    /**
     * Stores the given list itself, so a later clearData also empties the caller's list.
     */
    public void setProjectDoctorList(ArrayList<UserInfo> projectDoctorList) {
        this.projectDoctorList = projectDoctorList;
    }

    public void clearData() {
        // Empties the list in place and leaves the field pointing at the same object.
        if (ValueUtil.isListNotEmpty(projectDoctorList)) {
            projectDoctorList.clear();
        }


    }
}
