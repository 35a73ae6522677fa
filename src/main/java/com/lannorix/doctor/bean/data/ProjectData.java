/*
 * Holds, in one lazily created instance, two independently paged project lists, each with its own
 * page counters, plus a selected project and an apply-project object. Each list setter reads its
 * own current-page counter. Pages 0 and 1 replace the list, and later pages append to it, skipping
 * an empty page. clearData empties both lists in place and resets all counters and both objects.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.ApplyProject;
import com.lannorix.doctor.bean.vo.ProjectDomain;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

public class ProjectData {

	private static ProjectData instance = null;
	private int allPage = 0;
	private int currentPage = 0;
	private ArrayList<ProjectDomain> projectList = new ArrayList<>();

	private ProjectDomain projectDomain = null;//项目对象

	private ApplyProject applyProject = null;//申请项目对象

	/**
	 * Page counters for otherProjectList only; they do not affect projectList.
	 */
	private int otherAllPage = 0;
	private int otherCurrentPage = 0;
	private ArrayList<ProjectDomain> otherProjectList = new ArrayList<>();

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

	public void setProjectList(ArrayList<ProjectDomain> projectList) {
		// Example: currentPage 1 with 10 items stores that list, then currentPage 2 with 10 more
		// gives 20, and an empty page at 3 leaves 20.
		if (currentPage < 2) {
			this.projectList = projectList;
		} else {
			if (ValueUtil.isListEmpty(projectList)) {
				return;
			}
			this.projectList.addAll(projectList);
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

	public void setOtherProjectList(ArrayList<ProjectDomain> otherProjectList) {
		// Same rule as setProjectList but driven by otherCurrentPage, so setting currentPage has
		// no effect here.
		if (otherCurrentPage < 2) {
			this.otherProjectList = otherProjectList;
		} else {
			if (ValueUtil.isListEmpty(otherProjectList)) {
				return;
			}
			this.otherProjectList.addAll(otherProjectList);
		}
	}

	public void clearData() {
		// Lists are cleared in place, so list objects that callers handed in are emptied too.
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
		projectDomain = null;//项目对象
		applyProject = null;//申请项目对象
	}
}
