package com.lannorix.doctor.view.dialog;

import android.view.View;

import com.lannorix.doctor.R;
import com.lannorix.doctor.util.ValueUtil;

class SelectSexDialog$1 implements View.OnClickListener {
    final SelectSexDialog dialog;

    SelectSexDialog$1(SelectSexDialog selectSexDialog) {
        this.dialog = selectSexDialog;
    }

    @Override
    public void onClick(View v) {
        String selected = "";
        switch (v.getId()) {
            case R.id.tv_sex_first:
                if (SelectSexDialog$ViewType.sex == this.dialog.viewType) {
                    selected = ValueUtil.getString(R.string.sex_woman);
                } else if (SelectSexDialog$ViewType.clear == this.dialog.viewType) {
                    selected = ValueUtil.getString(R.string.confirm);
                }
                break;
            case R.id.tv_sex_second:
                if (SelectSexDialog$ViewType.sex == this.dialog.viewType) {
                    selected = ValueUtil.getString(R.string.sex_man);
                } else if (SelectSexDialog$ViewType.clear == this.dialog.viewType) {
                    selected = ValueUtil.getString(R.string.cancel);
                }
                break;
            default:
                break;
        }
        //返回获取值
        if (ValueUtil.isNotEmpty(this.dialog.listener)) {
            this.dialog.listener.notifyUI(selected);
        }
        this.dialog.dismiss();
    }
}
