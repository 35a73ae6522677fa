/*
 * Reports whether the user confirmed or cancelled an APK update.
 */
package com.lannorix.doctor.listener;

public interface UpdateAPKListener {
    void onUpdateConfirm();
    void onUpdateCancel();
}
