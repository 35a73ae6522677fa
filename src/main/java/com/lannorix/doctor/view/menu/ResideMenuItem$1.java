package com.lannorix.doctor.view.menu;

import com.lannorix.doctor.listener.UpdateAPKListener;

class ResideMenuItem$1 implements UpdateAPKListener {
    final ResideMenuItem item;

    ResideMenuItem$1(ResideMenuItem item) {
        this.item = item;
    }

    @Override
    public void onUpdateStart() {
        this.item.settingItem.setArrowVisible(true);
    }

    @Override
    public void onUpdateEnd() {
        this.item.settingItem.setArrowVisible(false);
    }
}
