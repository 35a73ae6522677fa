/*
 * Checks phone numbers and names with regular expressions and opens the dialer for a number.
 */
package com.renbenix.toolslib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 电话号码与姓名校验、拨号
 */
public class PhoneUtils {

    /** 打开拨号界面并填入号码 */
    public static void callPhone(Context context, String phone) {
        if (context == null || StringUtil.isBlank(phone)) {
            return;
        }
        // Spaces are removed so that a 3-4-4 formatted number passes as plain digits; ACTION_DIAL
        // only fills in the dialer and places no call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.replace(" ", "")));
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity requires a new-task
            // flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 11 位手机号：1 开头，第二位 3–9 */
    public static boolean isMobileNumber(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /** 手机号或带区号的固定电话（如 010-12345678） */
    public static boolean isPhoneNumber(String phone) {
        // Landline form: 0, then two or three digits, an optional hyphen, then seven or eight
        // digits.
        return isMobileNumber(phone) || (phone != null && phone.matches("0\\d{2,3}-?\\d{7,8}"));
    }

    /** 姓名中含汉字、字母、间隔号和空格以外的字符 */
    public static boolean hasIllegalCharacters(String name) {
        // The pattern accepts an empty string, so "" is not illegal here.
        return name != null && !name.matches("[\\u4e00-\\u9fa5A-Za-z·• ]*");
    }

    /** 姓名不合法：为空白或含非法字符 */
    public static boolean isIllegalName(String name) {
        // isBlank runs first, so a null name never reaches trim.
        return StringUtil.isBlank(name) || hasIllegalCharacters(name.trim());
    }
}
