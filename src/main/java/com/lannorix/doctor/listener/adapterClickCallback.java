package com.lannorix.doctor.listener;

/**
 * Description: adapter之中的回调事件
 */
public interface adapterClickCallback {

    /**
     * 点击所有的默认view
     *
     * @param item 使用者根据需求传入，如点击position，position<view>
     */
    void onClick(Object... item);

    /**
     * 长按所有的默认Item
     *
     * @param item 使用者根据需求传入，如position,position<view>
     */
    void onLongClick(Object... item);
}
