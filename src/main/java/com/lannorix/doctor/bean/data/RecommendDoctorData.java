/*
 * Holds one shared list of recommended doctors behind a lazily created instance; the setter
 * replaces the list reference outright, with no paging or merging.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.RecommendDoctor;

import java.util.ArrayList;
import java.util.List;

public class RecommendDoctorData {
    private static RecommendDoctorData instance = null;

    /**
     * The second null test inside the lock stops two threads that both saw null from building two
     * instances.
     */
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
    
    private List<RecommendDoctor> recommendList;

    public RecommendDoctorData() {

        recommendList = new ArrayList<RecommendDoctor>();

    }

    public List<RecommendDoctor> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<RecommendDoctor> recommendList) {
        this.recommendList = recommendList;
    }
}
