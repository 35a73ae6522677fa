/*
 * Static holder for the course category list; the setter stores the given reference as is.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.CourseType;

import java.util.ArrayList;

/**“课程分类”数据
 */
public class CourseTypeData {
    private static ArrayList<CourseType> courseTypeList = new ArrayList<CourseType>();

    public static ArrayList<CourseType> getCourseTypeList() {
        return courseTypeList;
    }

    public static void setCourseTypeList(ArrayList<CourseType> courseTypeList) {
        CourseTypeData.courseTypeList = courseTypeList;
    }
}
