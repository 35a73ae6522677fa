package com.lannorix.doctor.view.menu;

import android.view.View;

import com.lannorix.doctor.util.ValueUtil;

class ResideMenuItem$2 implements View.OnClickListener {
    final ResideMenuItem item;

    ResideMenuItem$2(ResideMenuItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        int tag = v.getId();
        switch (tag) {
            default:
                if (ValueUtil.isNotEmpty(this.item.listener)) {
                    this.item.listener.notifyUI(tag);
                }
                return;
        }
    }
}
