/*
 * Database row for one team-search keyword, stored in the SearchTeamHistory table along with its
 * creation time, owning doctor id and search type.
 */
package com.lannorix.doctor.activity.team.search;

import com.lannorix.doctor.bean.data.UserData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 检索团队的 搜索历史记录 数据库实体
 */
@Table(name = "SearchTeamHistory",onCreated = "CREATE UNIQUE INDEX index_name ON SearchTeamHistory(createTime)")
public class SearchTeamHistory {
    @Column(name = "id", isId = true)
    private int id;

    /**
     * Set to the current time when the object is built. The table's unique index on this column
     * means two rows created in the same millisecond cannot both be saved.
     */
    @Column(name = "createTime")
    private long createTime = System.currentTimeMillis();

    /**
     * Taken from UserData at construction, so a row belongs to whichever doctor was logged in when
     * it was created.
     */
    @Column(name = "doctorId")
    private int doctorId = UserData.instance().getDocotrId();

    @Column(name = "searchKey")
    private String searchKey;

    @Column(name = "searchTeamType")
    private int searchTeamType;

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getSearchTeamType() {
        return searchTeamType;
    }

    public void setSearchTeamType(int searchTeamType) {
        this.searchTeamType = searchTeamType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
