/*
 * Reformats a phone field into 3-4-4 groups after every edit, keeps the cursor after the same
 * number of digits, then reports the field's text to the callback. Setting the formatted text
 * fires afterTextChanged again; the formatting flag makes that nested call return at once, so each
 * edit is reported once.
 */
package com.renbenix.toolslib.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 手机号输入格式化为 "138 1234 5678"，每次变化后把显示的文本回调出去。
 */
public class PhoneTextWatcher implements TextWatcher {

    private final EditText editText;
    private final callBackText callBack;
    private boolean formatting;

    public PhoneTextWatcher(EditText editText, callBackText callBack) {
        this.editText = editText;
        this.callBack = callBack;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String text = s.toString();
        String formatted = formatPhone(text);
        if (!formatted.equals(text)) {
            // 光标保持在同样多的数字之后
            int cursor = editText.getSelectionEnd();
            // Counts the digits before the cursor in the old text, then walks the new text until
            // that many digits are passed. For example, "1381" with the cursor at the end has 4
            // digits, and in "138 1" the walk stops at 5, after the added space.
            int digits = 0;
            for (int i = 0; i < cursor && i < text.length(); i++) {
                if (Character.isDigit(text.charAt(i))) digits++;
            }
            int pos = 0;
            while (pos < formatted.length() && digits > 0) {
                if (Character.isDigit(formatted.charAt(pos))) digits--;
                pos++;
            }
            formatting = true;
            editText.setText(formatted);
            editText.setSelection(pos);
            formatting = false;
        }
        if (callBack != null) {
            // Runs whether or not the text changed, so the callback always gets the current,
            // formatted text.
            callBack.backObj(editText.getText().toString());
        }
    }

    /** 去掉非数字后按 3-4-4 分组，例如 "13812345678" 得到 "138 1234 5678"；null 得到 "" */
    public static String formatPhone(String phone) {
        if (phone == null) {
            return "";
        }
        String digits = phone.replaceAll("\\D", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // Spaces go before the 4th and 8th digits only, so extra digits stay in the last
            // group: "123456789012" becomes "123 4567 89012".
            if (i == 3 || i == 7) sb.append(' ');
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    /** 把格式化后的号码写入输入框 */
    public static void formatPhoneNumber(String phone, EditText editText) {
        if (editText != null) {
            editText.setText(formatPhone(phone));
        }
    }

    public interface callBackText {
        void backObj(String text);
    }
}
