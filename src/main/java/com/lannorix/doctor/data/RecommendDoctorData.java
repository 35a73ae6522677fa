/*
 * Holds the list of recommended doctors in one lazily created shared instance, which starts with
 * an empty list that the setter replaces.
 */
package com.lannorix.doctor.data;

import com.lannorix.doctor.domain.RecommendDoctor;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐好友
 */
public class RecommendDoctorData {
    private static RecommendDoctorData instance = null;
    private List<RecommendDoctor> recommendList = new ArrayList<RecommendDoctor>();

    public static RecommendDoctorData instance() {

        if (instance == null) {
            synchronized (RecommendDoctorData.class) {
                if (instance == null) {
                    instance = new RecommendDoctorData();
                }
            }
        }

        return instance;
    }

    public List<RecommendDoctor> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<RecommendDoctor> recommendList) {
        // Replaces the list rather than merging into it; passing null makes getRecommendList
        // return null.
        this.recommendList = recommendList;
    }
}
