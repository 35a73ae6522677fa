/*
 * Signals basic-info changes, or a template change at a position.
 */
package com.lannorix.doctor.listener;

public interface CustomerChangeListener {

    void customerChangeBasicInfo();

    void customerChangeTemplate(int position);
}
