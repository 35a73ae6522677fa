/*
 * Static store for course records with paging counters. setCourseNoteList depends on currentPage
 * being set first to decide between replacing and appending.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.MedicalRecord;

import java.util.ArrayList;

/**
 * 病程记录的数据保存在静态中
 */
public class CourseNoteData {
    private static int pageCount = 0;
    private static int currentPage = 0;
    private static ArrayList<MedicalRecord> courseNoteList = new ArrayList<MedicalRecord>();

    public static ArrayList<MedicalRecord> getCourseNoteList() {
        return courseNoteList;
    }

    public static void setCourseNoteList(ArrayList<MedicalRecord> courseNoteList) {
        // Page 2 or later appends to the held list, and page 0 or 1 replaces it. For example,
        // setting pages 1 then 2 keeps both pages in order.
        if (currentPage > 1) {
            CourseNoteData.courseNoteList.addAll(courseNoteList);
        } else {
            CourseNoteData.courseNoteList = courseNoteList;
        }
    }

    public static int getPageCount() {
        return pageCount;
    }

    public static void setPageCount(int pageCount) {
        CourseNoteData.pageCount = pageCount;
    }

    public static int getCurrentPage() {
        return currentPage;
    }

    public static void setCurrentPage(int currentPage) {
        CourseNoteData.currentPage = currentPage;
    }

}
