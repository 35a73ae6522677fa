/*
 * Caches project screen data in one lazily created shared instance: a paged project list, a second
 * paged list of other projects, one project's details and applied-project information. Callers
 * must set the current page before handing in a page of results, because each list setter replaces
 * the list on page 0 or 1 and appends on later pages. clearData resets both lists, their page
 * counters and the two single-item fields together.
 */
package com.lannorix.doctor.data;

import com.lannorix.doctor.domain.ApplyProject;
import com.lannorix.doctor.domain.ProjectDomain;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目信息
 */
public class ProjectData {
    private static ProjectData instance = null;

    //项目列表
    private int allPage = 0;
    private int currentPage = 0;
    private ArrayList<ProjectDomain> projectList = new ArrayList<ProjectDomain>();

    //项目详情
    private ProjectDomain projectDomain = null;

    //已申请的项目信息
    private ApplyProject applyProject = null;

    //其他项目列表
    private int otherAllPage = 0;
    private int otherCurrentPage = 0;
    private ArrayList<ProjectDomain> otherProjectList = new ArrayList<ProjectDomain>();

    /**
     * Creates the instance on the first call; the second null check inside the lock stops two
     * threads that both passed the first check from building two instances.
     */
    public static ProjectData getInstance() {
        if (instance == null) {
            synchronized (ProjectData.class) {
                if (instance == null) {
                    instance = new ProjectData();
                }
            }
        }

        return instance;
    }

    public int getAllPage() {
        return allPage;
    }

    public void setAllPage(int allPage) {
        this.allPage = allPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public List<ProjectDomain> getProjectList() {
        return projectList;
    }

    /**
     * Page 0 or 1 swaps in the given list itself, so a null argument leaves the field null; from
     * page 2 on, a non-empty page is appended. Example: currentPage 3 with 10 cached items and 10
     * new ones leaves 20.
     */
    public void setProjectList(ArrayList<ProjectDomain> projectList) {
        if (currentPage < 2) {
            this.projectList = projectList;
        } else {
            if (!ValueUtil.isListEmpty(projectList)) {
                this.projectList.addAll(projectList);
            }

        }

    }

    public ProjectDomain getProjectDomain() {
        return projectDomain;
    }

    public void setProjectDomain(ProjectDomain projectDomain) {
        this.projectDomain = projectDomain;
    }

    public ApplyProject getApplyProject() {
        return applyProject;
    }

    public void setApplyProject(ApplyProject applyProject) {
        this.applyProject = applyProject;
    }

    public int getOtherAllPage() {
        return otherAllPage;
    }

    public void setOtherAllPage(int otherAllPage) {
        this.otherAllPage = otherAllPage;
    }

    public int getOtherCurrentPage() {
        return otherCurrentPage;
    }

    public void setOtherCurrentPage(int otherCurrentPage) {
        this.otherCurrentPage = otherCurrentPage;
    }

    public List<ProjectDomain> getOtherProjectList() {
        return otherProjectList;
    }

    /**
     * Same replace-or-append rule as setProjectList, keyed on otherCurrentPage instead of
     * currentPage.
     */
    public void setOtherProjectList(ArrayList<ProjectDomain> otherProjectList) {
        if (otherCurrentPage < 2) {
            this.otherProjectList = otherProjectList;
        } else {
            if (!ValueUtil.isListEmpty(otherProjectList)) {
                this.otherProjectList.addAll(otherProjectList);
            }

        }

    }

    public void clearData() {
        // The lists are cleared in place, so a list handed out by a getter or passed into a setter
        // earlier is emptied too.
        if (ValueUtil.isListNotEmpty(projectList)) {
            projectList.clear();
        }
        allPage = 0;
        currentPage = 0;

        if (ValueUtil.isListNotEmpty(otherProjectList)) {
            otherProjectList.clear();
        }
        otherAllPage = 0;
        otherCurrentPage = 0;

        projectDomain = null;
        applyProject = null;
    }
}
