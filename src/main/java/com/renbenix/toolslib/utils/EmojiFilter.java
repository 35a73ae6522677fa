/*
 * Attaches TextWatchers to EditTexts that reject two-char inserts made only of chars outside
 * isValidChar's ranges, such as an emoji's surrogate pair, limit the trimmed length, strip emoji,
 * and pass the trimmed text to a CallBackText. In each watcher beforeTextChanged saves the old
 * text in lastText, onTextChanged restores it on a rejected insert, and afterTextChanged trims and
 * reports. lastText, skipChange and the selection fields are static, so every watcher from every
 * instance and every method shares them.
 */
package com.renbenix.toolslib.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renbenix.toolslib.R;

public class EmojiFilter {
    /**
     * When false, going over maxLength trims without a toast; only the second constructor can set
     * it, the first keeps true.
     */
    private boolean showToast = true ;

    // 回调
    private CallBackText callback;
    // 是否显示已输入字数
    private boolean showCount;

    // 最大长度
    private int maxLength;
    /**
     * Used for the toasts and for hiding the keyboard.
     */
    private Context mContext ;

    // 普通EditText
    private EditText editText ;

    // 普通textView
    private TextView countView;



    /**
     * Stores the views and limit, then attaches the watcher at once, so the field is watched from
     * construction; back must not be null since every change calls it, while tv is only touched
     * when showcount is true.
     */
    public EmojiFilter(final Context context, final EditText et, TextView tv, final int max, boolean showcount, CallBackText back) {
        mContext = context ;
        editText = et;
        maxLength = max;
        callback = back;
        showCount = showcount;
        countView = tv;
        attachWatcher();
    }

    /**
     * Same as the first constructor but also takes showToast.
     */
    public EmojiFilter(final Context context, final EditText et, TextView tv, final int max, boolean showcount, boolean showToast,CallBackText back) {
        mContext = context ;
        editText = et;
        maxLength = max;
        callback = back;
        showCount = showcount;
        countView = tv;
        this.showToast = showToast ;
        attachWatcher();
    }


    // 恢复原文本时跳过下一次检测
    static boolean skipChange = false;
    /**
     * Text as it was before the latest change, put back when an insert is rejected; holds whatever
     * any watcher saved last.
     */
    static String lastText;
    /**
     * Cursor positions read in afterTextChanged and handed to deleteLastTyped.
     */
    static int selectionStart = 0;
    static int selectionEnd = 0;




    /**
     * Called from each constructor after all fields are set, because the watcher reads editText,
     * maxLength, callback and countView.
     */
    private void attachWatcher() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // skipChange true means this change is the restore issued below, so it is not
                // checked and the flag is cleared instead.
                if (!skipChange) {
                    // Only inserts of exactly two chars are checked, the size of one supplementary
                    // char such as most emoji; single chars and longer pastes pass unchecked.
                    if (count == 2) {
                        // False when both chars fail isValidChar: a high surrogate like 0xD83D
                        // fails because it lies between 0xD7FF and 0xE000.
                        if (!containsNonEmoji(s.toString().substring(start, start + 2))) {
                            // Set before setText because setText fires this watcher again
                            // synchronously, and that nested pass must neither re-check the text
                            // nor overwrite lastText.
                            skipChange = true;
                            // Replaces the whole field with the saved text, so the insert is
                            // dropped and the cursor is lost, hence the setSelection below.
                            editText.setText(lastText);
                            editText.invalidate();
                            if (editText.getText().length() > 0)
                                editText.setSelection(editText.getText().length());
                            Toast.makeText(mContext, "不支持录入表情符号", 300).show();
                        }
                    }

                } else {
                    // Clearing here makes the flag cover exactly one change, the one caused by the
                    // restore.
                    skipChange = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!skipChange) {
                    // Not saved during the restore pass, so lastText keeps the text being
                    // restored.
                    lastText = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Read before any deletion, since deleteLastTyped needs the cursor of the edit
                // that caused the overflow.
                selectionStart = editText.getSelectionStart();
                selectionEnd = editText.getSelectionEnd();
                // Only trimmed length counts: with maxLength 5, "abcdef" is over the limit but "
                // abcde " is not.
                if (editText.getText().toString().trim().length() > maxLength) {
                    // Typing a sixth char with maxLength 5 and the cursor at 6 deletes index 5,
                    // leaving 5 chars.
                    deleteLastTyped(s, selectionStart, selectionEnd);
                    // setText fires this watcher again, so text still too long after one deletion
                    // is trimmed again on that pass.
                    editText.setText(s);
                    // In range: the trimmed length exceeded maxLength, so after one deletion the
                    // text still has at least maxLength chars.
                    editText.setSelection(maxLength);
                    if(showToast){
                        Toast.makeText(mContext, "最多录入" + maxLength + "字", 300).show();
                    }
                    // 隐藏键盘
                    AndroidUtil.hideKeyboard(mContext, editText);
                }
                // Runs on every change, over the limit or not, with the trimmed text.
                callback.back(editText.getText().toString().trim());
                editText.invalidate();
                if (showCount) {
                    updateCount();
                }
            }
        });
    }

    /**
     * Shows trimmed length over the limit, e.g. " abc" with maxLength 20 shows "3/20";
     * whitespace-only text counts 0.
     */
    private void updateCount() {
        int inputCount = 0 ;
        if(ValueUtil.isNotBlank(editText.getText().toString().trim())){
            inputCount = editText.getText().toString().trim().length();
        }
        countView.setText(inputCount + "/" + maxLength);
    }


    /**
     * Receives the trimmed field text after each handled change.
     */
    public interface CallBackText {
        void back(String s);
    }



    /** 限制字数 **/
    public static void addLengthLimit(final Context context, final EditText et, final int max,
                                      CallBackText back) {


        // Same watcher as attachWatcher but for the given field, with no counter, always toasting
        // on overflow and leaving the keyboard open.
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!skipChange) {
                    if (count == 2) {
                        if (!containsNonEmoji(s.toString().substring(start, start + 2))) {
                            skipChange = true;
                            et.setText(lastText);
                            et.invalidate();
                            if (et.getText().length() > 0)
                                et.setSelection(et.getText().length());
                            Toast.makeText(context, "不支持录入表情符号", Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    skipChange = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!skipChange) {
                    lastText = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = et.getSelectionStart();
                selectionEnd = et.getSelectionEnd();

                if (et.getText().toString().trim().length() > max) {
                    deleteLastTyped(s, selectionStart, selectionEnd);
                    et.setText(s);
                    et.setSelection(max);
                    Toast.makeText(context, "最多录入" + max + "字", Toast.LENGTH_SHORT).show();
                }
                back.back(et.getText().toString().trim());
                et.invalidate();
            }
        });

    }


    /**
     * 限制字数模式 1 ： 获取焦点时添加监听，并将光标移到末尾
     * @param context
     * @param et
     * @param max
     * @param back
     */

    public static void addSelectOnFocusLimit(final Context context, final EditText et, final int max,
                                             CallBackText back) {
        // Replaces any focus listener already on et, so only one of this method, addFocusLimit or
        // another focus listener can act on a field.
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Held per listener, so each field passed here tracks its own watcher.
            private TextWatcher watcher;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus loss does nothing: the watcher stays attached until the next focus gain
                // swaps it, and nothing is enforced before the first gain.
                if (hasFocus) {
                    // Removing the previous watcher first stops one more from being added on every
                    // focus gain.
                    if (watcher != null) et.removeTextChangedListener(watcher);
                    et.addTextChangedListener(watcher = new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (!skipChange) {
                                if (count == 2) {
                                    if (!containsNonEmoji(s.toString().substring(start, start + 2))) {
                                        skipChange = true;
                                        et.setText(lastText);
                                        et.invalidate();
                                        if (et.getText().length() > 0)
                                            et.setSelection(et.getText().length());
                                        Toast.makeText(context, "不支持录入表情符号", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } else {
                                skipChange = false;
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            if (!skipChange) {
                                lastText = s.toString();
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            selectionStart = et.getSelectionStart();
                            selectionEnd = et.getSelectionEnd();

                            if (et.getText().toString().trim().length() > max) {
                                deleteLastTyped(s, selectionStart, selectionEnd);
                                et.setText(s);
                                et.setSelection(max);
                                Toast.makeText(context, "已超出字数限制", Toast.LENGTH_SHORT).show();
                            }
                            back.back(et.getText().toString().trim());
                            et.invalidate();
                        }
                    });
                    // Moves the cursor to the end on each focus gain; addFocusLimit leaves it
                    // where the focus gain put it.
                    if (et.getText().length() > 0)
                        et.setSelection(et.getText().length());
                }
            }
        });
    }

    /**
     * 限制字数模式 2 ： 获取焦点时添加监听，不移动光标
     * @param context
     * @param et
     * @param max
     * @param back
     */
    public static void addFocusLimit(final Context context, final EditText et, final int max,
                                     CallBackText back) {
        // Like addSelectOnFocusLimit, including replacing any existing focus listener and checking
        // nothing until the first focus gain, but without moving the cursor.
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            private TextWatcher watcher;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (watcher != null) et.removeTextChangedListener(watcher);
                    et.addTextChangedListener(watcher = new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (!skipChange) {
                                if (count == 2) {
                                    if (!containsNonEmoji(s.toString().substring(start, start + 2))) {
                                        skipChange = true;
                                        et.setText(lastText);
                                        et.invalidate();
                                        if (et.getText().length() > 0)
                                            et.setSelection(et.getText().length());
                                        Toast.makeText(context, "不支持录入表情符号", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } else {
                                skipChange = false;
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            if (!skipChange) {
                                lastText = s.toString();
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            selectionStart = et.getSelectionStart();
                            selectionEnd = et.getSelectionEnd();
                            if (et.getText().toString().trim().length() > max) {
                                deleteLastTyped(s, selectionStart, selectionEnd);
                                et.setText(s);
                                et.setSelection(max);
                                Toast.makeText(context, "已超出字数限制", Toast.LENGTH_SHORT).show();
                            }
                            back.back(et.getText().toString().trim());
                            et.invalidate();
                        }

                    });
                }
            }
        });

    }

    /**
     * 拦截表情输入并回调内容
     *
     * @param context
     * @param et
     */
    public static void addTextCallback(final Context context, final EditText et, final CallBackText backText) {
        // Only the two-char emoji check, with no length limit.
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!skipChange) {
                    if (count == 2) {
                        if (!containsNonEmoji(s.toString().substring(start, start + 2))) {
                            skipChange = true;
                            et.setText(lastText);
                            et.invalidate();
                            if (et.getText().length() > 0)
                                et.setSelection(et.getText().length());
                            Toast.makeText(context, "不支持录入表情符号", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    skipChange = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!skipChange) {
                    lastText = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reports every change trimmed; after a rejected insert the field, and so the
                // callback, holds the restored text.
                backText.back(et.getText().toString().trim());
            }
        });

    }

    /**
     * 去除表情与首尾空格
     *
     * @param context
     * @param et
     */
    public static void addEmojiRemover(final Context context, final ClearEditText et, CallBackText backText) {
        // Besides the two-char check, afterTextChanged removes whatever StringUtil.removeEmoji
        // filters from the trimmed text, catching emoji that come with other text, and resets the
        // text colour to edit_text_color.
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!skipChange) {
                    if (count == 2) {
                        if (!containsNonEmoji(s.toString().substring(start, start + 2))) {
                            skipChange = true;
                            et.setText(lastText);
                            et.invalidate();
                            if (et.getText().length() > 0)
                                et.setSelection(et.getText().length());
                            Toast.makeText(context, "不支持录入表情符号", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    skipChange = false;
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!skipChange) {
                    lastText = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = et.getText().toString().trim();
                String filterStr = StringUtil.removeEmoji(str);
                // setText only when filtering changed the text, since setText fires this watcher
                // again; so " ab" stays as typed, and only filtered text is written back trimmed.
                if (!str.equals(filterStr)) {
                    et.setText(filterStr);
                    // Cursor goes to the end of the filtered text.
                    et.setSelection(filterStr.length());
                }
                // 设置内容颜色
                et.setTextColor(context.getResources().getColor(R.color.edit_text_color));
                backText.back(et.getText().toString().trim());
            }
        });

    }


    /**
     * 去除表情与首尾空格
     *
     * @param context
     * @param et
     */
    public static void addEmojiStripper(final Context context, final EditText et, CallBackText backText) {
        // Same as addEmojiRemover, but for a plain EditText instead of a ClearEditText.
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!skipChange) {
                    if (count == 2) {
                        if (!containsNonEmoji(s.toString().substring(start, start + 2))) {
                            skipChange = true;
                            et.setText(lastText);
                            et.invalidate();
                            if (et.getText().length() > 0)
                                et.setSelection(et.getText().length());
                            Toast.makeText(context, "不支持录入表情符号", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    skipChange = false;
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!skipChange) {
                    lastText = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = et.getText().toString().trim();
                String filterStr = StringUtil.removeEmoji(str);
                if (!str.equals(filterStr)) {
                    et.setText(filterStr);
                    et.setSelection(filterStr.length());
                }
                // 设置内容颜色
                et.setTextColor(context.getResources().getColor(R.color.edit_text_color));
                backText.back(et.getText().toString().trim());
            }
        });

    }


    /**
     * 检测是否含有非表情字符
     *
     * @param source
     * @return 含有普通字符时返回true
     */
    public static boolean containsNonEmoji(String source) {
        // Empty input gives false and null input throws on equals; the callers always pass exactly
        // two chars.
        if (source.equals("")) {
            return false;
        } else {
            int len = source.length();
            for (int i = 0; i < len; i++) {
                // Tests UTF-16 units one at a time, so a supplementary char is judged by its two
                // surrogate halves, and each half fails isValidChar.
                char codePoint = source.charAt(i);
                if (isValidChar(codePoint)) {
                    return true;
                }

            }
            return false;
        }
    }

    /**
     * Removes the char before the cursor through the selection end. With the cursor at 0, as
     * after a setText, the last char is removed instead.
     */
    private static void deleteLastTyped(Editable s, int selectionStart, int selectionEnd) {
        if (selectionStart > 0) {
            // Cursor 4 with nothing selected removes index 3; a selection 2 to 5 removes indices 1
            // to 4.
            s.delete(selectionStart - 1, selectionEnd);
        } else {
            // Only called when the trimmed text is longer than a non-negative limit, so s is not
            // empty here.
            s.delete(s.length() - 1, s.length());
        }
    }

    /**
     * @param codePoint
     * @return true : 为普通字符
     */
    private static boolean isValidChar(char codePoint) {

        // Accepts 0x0, tab, line feed, carriage return, 0x20 to 0xD7FF and 0xE000 to 0xFFFD;
        // surrogates 0xD800 to 0xDFFF, 0xFFFE, 0xFFFF and other controls below 0x20 fail.
        return codePoint == 0x0 || codePoint == 0x9 || codePoint == 0xA || codePoint == 0xD ||
                (codePoint >= 0x20 && codePoint <= 0xD7FF) ||
                (codePoint >= 0xE000 && codePoint <= 0xFFFD) ||
                (codePoint >= 0x10000 && codePoint <= 0x10FFFF);
    }



}
