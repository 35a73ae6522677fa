/*
 * One lazily created instance keeps project-change listeners and skips duplicates by equals. The
 * two notify methods call either myProjectChange or otherProjectChange on every listener in
 * registration order. They loop over a copy, so a callback may register or unregister without
 * breaking the loop.
 */
package com.lannorix.doctor.manager;

import com.lannorix.doctor.listener.ProjectChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 多中心项目变化的通知
 * <p>
 * 申请、加入、启动、暂停项目后通知所有登记的页面刷新“我的项目”或“其他项目”。
 */
public class ProjectManager {

    private static ProjectManager instance = null;
    private final List<ProjectChangeListener> listeners = new ArrayList<>();

    /**
     * The method is synchronized, so two first calls made at the same time still create only one
     * instance.
     */
    public static synchronized ProjectManager getInstance() {
        if (instance == null) {
            instance = new ProjectManager();
        }
        return instance;
    }

    public void addListener(ProjectChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ProjectChangeListener listener) {
        listeners.remove(listener);
    }

    public void notifyMyProjectChange() {
        for (ProjectChangeListener each : new ArrayList<>(listeners)) {
            each.myProjectChange();
        }
    }

    public void notifyOtherProjectChange() {
        for (ProjectChangeListener each : new ArrayList<>(listeners)) {
            each.otherProjectChange();
        }
    }
}
