/*
 * Reports a date change for the point at a list position.
 */
package com.lannorix.doctor.listener;

public interface ChangePointDateListener {

    void changeDate(int pos);
}
