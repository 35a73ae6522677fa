/*
 * Two no-argument signals: other projects changed, or my projects changed.
 */
package com.lannorix.doctor.listener;

public interface ProjectChangeListener {

    void otherProjectChange();

    void myProjectChange();

}
