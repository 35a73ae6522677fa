/*
 * Single callback, onStart, with no arguments and no result method.
 */
package com.lannorix.doctor.listener;

public interface CallResultListener {
    public void onStart();
}
