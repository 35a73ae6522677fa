/*
 * Holds the list of hospitals taking part in a project in one lazily created shared instance; the
 * setter replaces the list and clearData empties it.
 */
package com.lannorix.doctor.data;

import com.lannorix.doctor.domain.ProjectHospital;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;

/**
 * 项目参与医院列表
 */
public class ProjectHospitalData {
    private static ProjectHospitalData instance = null;

    private ArrayList<ProjectHospital> projectHospitalList = new ArrayList<ProjectHospital>();    //项目参与医院列表

    public static ProjectHospitalData getInstance() {
        if (instance == null) {
            synchronized (ProjectHospitalData.class) {
                if (instance == null) {
                    instance = new ProjectHospitalData();
                }
            }
        }

        return instance;
    }

    public ArrayList<ProjectHospital> getProjectHospitalList() {
        return projectHospitalList;
    }

    public void setProjectHospitalList(ArrayList<ProjectHospital> projectHospitalList) {
        // Stores the given list itself, so a later clearData also empties the caller's list.
        this.projectHospitalList = projectHospitalList;
    }

    public void clearData() {
        // Empties the list in place and leaves the field pointing at the same object.
        if (ValueUtil.isListNotEmpty(projectHospitalList)) {
            projectHospitalList.clear();
        }


    }
}
