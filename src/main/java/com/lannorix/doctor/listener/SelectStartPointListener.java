/*
 * Asks to choose the start point, or the start point's date.
 */
package com.lannorix.doctor.listener;

public interface SelectStartPointListener {

    void selectStartPoint();

    void selectStartPointDate();
}
