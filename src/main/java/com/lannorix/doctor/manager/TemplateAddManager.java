/*
 * Keeps one shared set of callbacks and tells each one when a template is added, passing the
 * template id. Callers register with addListener and unregister with removeListener.
 */
package com.lannorix.doctor.manager;

import com.lannorix.doctor.listener.AddTemplateCallBack;
import com.lannorix.doctor.util.ValueUtil;

import java.util.HashSet;
import java.util.Set;

public class TemplateAddManager {
    private static TemplateAddManager instance = null;
    /**
     * Because this is a HashSet, a callback equal to one already present is stored only once, and
     * callbacks run in no fixed order.
     */
    private Set<AddTemplateCallBack> listeners = new HashSet<>();

    public static synchronized TemplateAddManager getInstance() {
        if (instance == null) {
            instance = new TemplateAddManager();
        }
        return instance;
    }

    public void addListener(AddTemplateCallBack listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AddTemplateCallBack listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void notifyTemplateAdded(String tempId) {
        // No callback runs when the set is empty or when ValueUtil.isStrEmpty reports the id as
        // empty.
        if (ValueUtil.isEmpty(listeners) || ValueUtil.isStrEmpty(tempId)) {
            return;
        }
        for (AddTemplateCallBack eachListener : listeners) {
            if (ValueUtil.isNotEmpty(eachListener)) {
                eachListener.addTemplateSuccess(tempId);
            }
        }
    }

}
