/*
 * Generic UI update that takes any number of untyped values as varargs.
 */
package com.lannorix.doctor.listener;

public interface UIListener {
    void notifyUI(Object... data);
}
