/*
 * Tells every TemplateActionListener in one shared set to refresh its templates; addListener and
 * removeListener maintain the set.
 */
package com.lannorix.doctor.manager;

import com.lannorix.doctor.listener.TemplateActionListener;
import com.lannorix.doctor.util.ValueUtil;

import java.util.HashSet;
import java.util.Set;

public class TemplateManager {
    private static TemplateManager instance = null;
    /**
     * Membership follows equals and hashCode, so adding the same listener twice keeps a single
     * entry.
     */
    private Set<TemplateActionListener> listeners = new HashSet<>();

    public static synchronized TemplateManager getInstance() {
        if (instance == null) {
            instance = new TemplateManager();
        }
        return instance;
    }

    public void addListener(TemplateActionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TemplateActionListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void notifyTemplateRefresh() {
        if (ValueUtil.isEmpty(listeners)) {
            return;
        }
        // A listener must not call addListener or removeListener from refreshTemplateListener,
        // because changing a HashSet during this loop throws ConcurrentModificationException.
        for (TemplateActionListener eachChangeListener : listeners) {
            if (ValueUtil.isNotEmpty(eachChangeListener)) {
                eachChangeListener.refreshTemplateListener();
            }
        }

    }

}
