/*
 * Wraps an EditText with a length counter such as 12/100. setContent sets the text, optional focus
 * and keyboard, and the maximum length. It also installs EmojiFilter's length limit, whose
 * callback updates the counter and forwards the new text to the listener set through
 * setEditTextChangeListener.
 */
package com.lannorix.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.callback.EditTextChangeContentCallBack;
import com.renbenix.toolslib.utils.EmojiFilter;
import com.renbenix.toolslib.utils.StringUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.util.ViewUtil;

public class EditInputView extends RelativeLayout {
    private LayoutInflater inflater;
    private EditText editText;
    private TextView countView;

    /**
     * Joined with maxLength in setLength: "%s/" plus 100 gives "%s/100", so 12 characters show as
     * 12/100.
     */
    private String lengthFormat = "%s/";
    private int maxLength = 100;
    private EditTextChangeContentCallBack changeCallback;


    private Context context;

    public EditInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.custom_input_text, this);

        editText = (EditText) findViewById(R.id.editText);
        countView = (TextView) findViewById(R.id.countView);

        // Shows 0/100 until setContent supplies the real limit.
        setLength("");
    }

    public void setContent(String s, boolean isFocusable, int maxLength) {
        this.maxLength = maxLength;
        if (isFocusable) {
            editText.setFocusable(true);
            editText.requestFocus();
            editText.setFocusableInTouchMode(true);
            ViewUtil.showInputMethodManager(editText);
        }
        editText.setText(s);
        setLength(s);
        EmojiFilter.addLengthLimit(context, editText, maxLength, new EmojiFilter.CallBackText() {
            @Override
            public void back(String newText) {
                // The listener field is read on each change, so setEditTextChangeListener may be
                // called before or after setContent.
                if (StringUtil.isNotNull(changeCallback)) {
                    changeCallback.contentChange(newText);
                }
                setLength(newText);
            }
        });
    }

    public void setEditTextChangeListener(EditTextChangeContentCallBack callbackListener) {
        changeCallback = callbackListener;
    }

    public void setHintContent(String hintContent) {
        editText.setHint(hintContent);
    }

    public String getEditTextContent() {
        return editText.getText().toString().trim();
    }

    private void setLength(String s) {

        int editLength = 0;
        if (StringUtil.isNotEmpty(s)) {
            editLength = s.length();
        }
        // Moves the cursor to the end of the given text; the count uses the raw length, while
        // getEditTextContent trims surrounding spaces.
        editText.setSelection(editLength);
        countView.setText(String.format(lengthFormat + maxLength, editLength));
    }
}
