/*
 * Draws the entries of letters top to bottom in equal-height slots and turns a touch into a slot
 * index. While the finger moves onto a new slot, it reports that entry to the listener, shows it
 * in the optional TextView and highlights it. Lifting the finger clears the highlight and hides
 * the TextView. chooseIndex carries the highlighted slot from touch handling to onDraw.
 */
package com.renbenix.toolslib.widget.chooseCity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * @description:敏感条
 */
public class SideBar extends View {

    private Context context;
    private OnTouchingLetterChangedListener touchingListener;
    /**
     * Static, so this array, and any array passed to setRightEnglist, is shared by every SideBar.
     */
    public static String[] letters = {"热门","A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z", "#"};
    /**
     * Highlighted slot index; -1 means none.
     */
    private int chooseIndex = -1;
    private Paint paint = new Paint();
    private TextView textView;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setTextView(TextView mTextDialog) {
        this.textView = mTextDialog;
    }

    public void setRightEnglist(String[] letters){
        this.letters = letters;
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();
        int width = getWidth();
        // Integer division, so leftover pixels stay empty at the bottom; 560 px with 28 entries
        // gives 20 px slots.
        int singleHeight = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.GRAY);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);

            paint.setTextSize(DensityUtil.dp2px(context,10));
            if (i == chooseIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            // Text is centred horizontally with its baseline on the slot's bottom edge, so slot 2
            // of 20 px draws at y 60.
            float yPos = singleHeight * i + singleHeight;

            canvas.drawText(letters[i], xPos, yPos, paint);
            // reset drops the highlight colour and bold, which is why the paint is set up again on
            // each pass.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldChoose = chooseIndex;
        OnTouchingLetterChangedListener listener = touchingListener;
        // y 45 on a 560 px bar with 28 entries gives 2.25, which truncates to 2, the "B" slot.
        int index = (int) (y / getHeight() * letters.length);

        switch (action) {
            case MotionEvent.ACTION_UP:
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                chooseIndex = -1;
                invalidate();
                if (textView != null) {
                    textView.setVisibility(INVISIBLE);
                }
                break;
            default:
                // Only a change of slot acts, so a drag within one slot notifies once; indexes
                // outside the bar are ignored.
                if (oldChoose != index) {
                    if (index >= 0 && index < letters.length) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(letters[index]);
                        }
                        if (textView != null) {
                            textView.setText(letters[index]);
                            textView.setVisibility(VISIBLE);
                        }
                        chooseIndex = index;
                        invalidate();
                    }
                }
                break;
        }
        // Consumes every event so the rest of the gesture, the up event included, keeps reaching
        // this view.
        return true;
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.touchingListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String filed);
    }

}
