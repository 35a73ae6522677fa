package com.lannorix.doctor.listener;

import com.lannorix.doctor.bean.vo.SystemNews;

public interface NewsActionListener {

    /**
     * Click and delete both receive the SystemNews item itself.
     */
    void onNewsClick(SystemNews news);

    void onNewsDelete(SystemNews news);
}
