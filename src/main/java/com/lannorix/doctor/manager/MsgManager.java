/*
 * One lazily created instance keeps the listeners for unread counts. addListener skips a listener
 * that is already present by equals, and removeListener drops it. A registered listener stays
 * referenced until it is removed.
 */
package com.lannorix.doctor.manager;

import com.lannorix.doctor.listener.MsgUnReadChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 未读消息数（聊天、公告、待办、系统消息）的监听者
 */
public class MsgManager {

    private static MsgManager instance;
    private final List<MsgUnReadChangeListener> listeners = new ArrayList<>();

    public static synchronized MsgManager getInstance() {
        if (instance == null) {
            instance = new MsgManager();
        }
        return instance;
    }

    public void addListener(MsgUnReadChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MsgUnReadChangeListener listener) {
        listeners.remove(listener);
    }
}
