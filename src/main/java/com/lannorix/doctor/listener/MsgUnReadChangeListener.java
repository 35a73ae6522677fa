package com.lannorix.doctor.listener;

/**
 * Description: 消息未读数据改变通知Listener
 */

public interface MsgUnReadChangeListener {

    /**
     * Each category reports its own unread count; onAllRead carries no count.
     */
    void onChatUnReadChange(int unReadCount);
    void onNoticeUnReadChange(int unReadCount);
    void onTodoUnReadChange(int unReadCount);
    void onSystemUnReadChange(int unReadCount);
    void onAllRead();

}
