/*
 * Item actions on a MedicalRecord. Click and delete also pass a MsgMedicals, while edit passes the
 * View that was touched.
 */
package com.lannorix.doctor.listener;

import android.view.View;

import com.lannorix.doctor.bean.vo.MedicalRecord;
import com.lannorix.doctor.bean.vo.MsgMedicals;

public interface CourseActionListener {

    void clickCourse(final MedicalRecord record, final MsgMedicals msgMedicals);
    void editCourse(View view, final MedicalRecord record);
    void deleteCourse(final MedicalRecord record, final MsgMedicals msgMedicals);
}
