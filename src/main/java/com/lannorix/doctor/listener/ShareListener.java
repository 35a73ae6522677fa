/*
 * Single callback, shareSuccess, with no arguments and no failure method.
 */
package com.lannorix.doctor.listener;

public interface ShareListener {
    void  shareSuccess();
}
