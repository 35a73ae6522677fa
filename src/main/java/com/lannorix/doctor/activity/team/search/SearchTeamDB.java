/*
 * Lazily created singleton that reads and writes SearchTeamHistory rows through the app-wide
 * BaseApp.db, limited to the logged-in doctor's id from UserData. Each operation catches and
 * prints database exceptions instead of passing them on.
 */
package com.lannorix.doctor.activity.team.search;

import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 检索团队的 数据库处理类
 */
public class SearchTeamDB {

    private static SearchTeamDB instance = null;

    public static SearchTeamDB getInstance() {
        if (instance == null) {
            synchronized (SearchTeamDB.class) {
                if (instance == null) {
                    instance = new SearchTeamDB();
                }
            }
        }
        return instance;
    }

    /**
     * A null history is skipped without touching the database.
     */
    public void addSearchHistory(SearchTeamHistory history) {
        if (ValueUtil.isEmpty(history)) {
            return;
        }

        try {
            BaseApp.db.save(history);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the doctor id is 0. Otherwise it returns a list, which is empty if the
     * query fails. Rows come newest first because orderBy is passed true, and each row is checked
     * again against the doctor id before it is kept.
     */
    public List<SearchTeamHistory> findHistoryByDoctorId() {
        int doctorId = UserData.instance().getDocotrId();
        if (doctorId == 0) {
            return null;
        }

        List<SearchTeamHistory> historyList = new ArrayList<SearchTeamHistory>();
        try {
            List<SearchTeamHistory> list = BaseApp.db.selector(SearchTeamHistory.class)
                    .where("doctorId", "=", doctorId)
                    .orderBy("createTime", true)
                    .findAll();
            for (SearchTeamHistory each : list) {
                int id = each.getDoctorId();
                if (doctorId == id) {
                    historyList.add(each);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return historyList;
    }

    public void deleteHistory(SearchTeamHistory history) {
        if (ValueUtil.isEmpty(history)) {
            return;
        }

        try {
            BaseApp.db.delete(history);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearALLHistory() {
        try {
            // Deletes exactly the rows findHistoryByDoctorId returns, so other doctors' history is
            // kept.
            List<SearchTeamHistory> list = findHistoryByDoctorId();
            BaseApp.db.delete(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
