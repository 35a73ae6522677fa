/*
 * Reports the newly chosen tab as a BundleKey ViewType value.
 */
package com.lannorix.doctor.listener;

import com.lannorix.doctor.constants.BundleKey.ViewType;

/**
 * Description: 切换tab
 */
public interface TabTypeChangeListener {

    void tabChangeListener(ViewType type);
}
