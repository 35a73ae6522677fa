package com.lannorix.doctor.view.dialog;

public enum SelectSexDialog$ViewType {
    sex,//选择性别
    clear
}
