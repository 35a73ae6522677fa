/*
 * A TextView that switches, on click, between showing a fixed number of lines and its full text,
 * animating its maximum height between two precomputed pixel heights and painting an icon in its
 * bottom-right corner. onMeasure measures the text once per setText with no line limit, stores
 * both target heights plus room for the icon, and decides whether toggling is possible. onClick
 * calls expand or collapse, which animate setMaxHeight from the current height to the stored
 * target and swap the icon that onDraw paints. The collapsed, animating and measured flags are the
 * state these paths share.
 */
package com.renbenix.toolslib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import com.renbenix.toolslib.R;

/**
 * 可点击可展开的TextView
 * 使用方法:
 * 1.在xml中引用该控件,并在控件标签中配置自定义属性
 * 2.用户可通过自定义属性快速设置折叠后的行数 默认为两行
 * 3.用户可通过自定义属性快速设置动画展开闭合速度 默认为300
 * 4.用户可通过自定义属性快速设置展开和收缩拓片图标 默认为库内图标
 *
 */
public class ExpandTextView extends TextView implements View.OnClickListener {

    /**
     * @param collapsedLines   折叠后显示的行数 默认为2
     * @param animDuration     展开动作时间默认为300
     * @param collapsedDrawable 收缩拓片图标 默认为库内图标
     * @param expandedDrawable 展开拓片图标 默认为库内图标
     */
    private int collapsedLines;
    private int animDuration;
    private Drawable collapsedDrawable;
    private Drawable expandedDrawable;
    private SparseBooleanArray expandStates;
    /**
     * Holds the most recent animator so setText can cancel it mid-run.
     */
    private ValueAnimator animator;
    private int iconSpace;  //图标占用空间的高度
    private int iconPadding; //拓片图距离右下角距离
    /**
     * Key under which expand and collapse record the current state in expandStates; true there
     * means collapsed.
     */
    private int position;

    private boolean collapsed = true;  //折叠标志
    private boolean animating = false; //动画播放标志
    /**
     * Cleared by setText so the next onMeasure recomputes the heights for the new text.
     */
    boolean measured = false;   //文本内容重测标志

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    /**
     * Icon painted by onDraw; stays null until the first expandable measure pass or toggle assigns
     * it.
     */
    private Drawable currentDrawable;

    /**
     * 获取自定义属性赋值到成员变量上
     *
     * @param attrs
     */
    private void initAttributes(AttributeSet attrs) {
        // Reads the line count, duration and icons from XML, falling back to the library icons
        // when none is given.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandTextView);

        collapsedLines = typedArray.getInt(R.styleable.ExpandTextView_collapsedLines, 2);
        animDuration = typedArray.getInt(R.styleable.ExpandTextView_animDuration, 300);
        collapsedDrawable = typedArray.getDrawable(R.styleable.ExpandTextView_collapsedDrawable);
        expandedDrawable = typedArray.getDrawable(R.styleable.ExpandTextView_expandedDrawable);
        iconPadding = 9;
        if (collapsedDrawable == null) collapsedDrawable = getResources().getDrawable(R.drawable.collapsed_icon);
        if (expandedDrawable == null) expandedDrawable = getResources().getDrawable(R.drawable.expanded_icon);
        typedArray.recycle();
        setOnClickListener(this);
        setEllipsize(TextUtils.TruncateAt.END);
        // Room reserved under the text for the icon, in pixels; a 24 px tall icon with the padding
        // of 9 gives 33.
        iconSpace = collapsedDrawable.getMinimumHeight() + iconPadding;
    }


    @Override
    public void onClick(View v) {

        // Taps are ignored while an animation runs, so a second tap cannot start a competing
        // animator.
        if (expandable) {  //如果不可拓展 不处理点击事件
            if (!animating) { //如果动画未在播放
                if (collapsed) {  //如果已经折叠
                    expand();  //执行展开操作

                } else {
                    collapse(); //执行收缩操作

                }

            }
        }
    }

    /**
     * Pixel targets for the height animations, filled by onMeasure; both include vertical padding
     * and iconSpace.
     */
    int expandedHeight;
    int collapsedHeight;
    boolean expandable = true;

    /**
     * 收缩内容 执行收缩操作
     */
    public void collapse() {
        //动画执行当中 停止
        if (animating) {
            return;
        }

        // Starts from the current height rather than expandedHeight; for example, a height of 253
        // animates down to a collapsedHeight of 133 over animDuration.
        animator = ValueAnimator.ofInt(getHeight(), collapsedHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                setMaxHeight(value);   //更新view 的可收缩高度
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Replaces the pixel height limit with a line limit, so the end ellipsis set in
                // initAttributes falls on the last visible line.
                setMaxLines(collapsedLines);//限定收缩后最大高度
                animating = false;

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // setText cancels a running animation, so the cancel path must also clear
                // animating.
                setMaxLines(collapsedLines);//限定收缩后最大高度
                animating = false;
            }
        });
        animator.setDuration(animDuration);//设置动画时间
        currentDrawable = collapsedDrawable;
        animator.start();
        animating = true;
        collapsed = true;

        if (expandStates != null)
            expandStates.put(position, true);
    }

    /**
     * 展开内容 执行展开操作
     */
    public void expand() {
        //动画执行当中  停止
        if (animating) {
            return;
        }

        // No line limit is restored at the end: the final max height of expandedHeight already
        // fits every line plus the icon space.
        animator = ValueAnimator.ofInt(getHeight(), expandedHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                setMaxHeight(value); //更新view的可收缩高度

            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                animating = false;

            }
        });
        animator.setDuration(animDuration);  //设置动画时间
        currentDrawable = expandedDrawable;
        animator.start();
        animating = true;
        collapsed = false;
        if (expandStates != null)
            expandStates.put(position, false);
    }


    /**
     * 赋值文本 执行文本内容的更新
     *
     * @param text
     * @param type
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        // Only the measured flag is reset; collapsed keeps its value, so new text opens in the
        // same state the previous text was in.
        measured = false;
        setMaxLines(Integer.MAX_VALUE);//设定最大行数
        requestLayout();
        //动画播放中则取消动画
        if (animator != null) {
            if (animating) {
                // Cancelling runs the animator listeners, which clear the animating flag.
                animator.cancel();
            }
        }
        super.setText(text, type);  //执行view的文本更新
    }


    /**
     * 文本绘制
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Texts that fit within collapsedLines have expandable false and show no icon.
        if (expandable && currentDrawable != null) { //如果可展开&&图标有效
            // Example: width 400, icon 24 px wide, padding 9 gives l 367 and r 391; height 150
            // with a 24 px icon gives t 117 and b 141, so the icon sits 9 px in from the right and
            // bottom edges.
            int l = getWidth() - currentDrawable.getIntrinsicWidth() - iconPadding;  //计算的为拓片图所在矩形左边x坐标
            int r = l + currentDrawable.getIntrinsicWidth();  //计算的为拓片图所在矩形区域右边x坐标
            int t = getHeight() - currentDrawable.getIntrinsicHeight() - iconPadding;  //计算的为拓片图所在矩形上边y坐标
            int b = t + currentDrawable.getIntrinsicHeight();  //计算的为拓片图所在区域下边y坐标

            Rect rect = new Rect(l, t, r, b);  // 矩形位置
            currentDrawable.setBounds(rect);
            currentDrawable.draw(canvas);
            canvas.save();
            canvas.restore();
        }
    }

    /**
     * 重测文本内容
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A GONE view keeps measured false, so the heights are computed once it becomes visible.
        if (!measured && getVisibility() != GONE) {  //未测量过且view未隐藏时 重新测量一次
            measured = true;
            setMaxLines(Integer.MAX_VALUE);//设定最大行数
            // Measuring with no line limit builds a layout holding every line, so getLineTop of
            // the line count yields the full text height.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);  //执行一次系统的测量方法处理
            getLineCount(); //获取文本的多少行

//            计算默认文本显示到最后一行文字的时候，最下面的padding距离 - 就是所有可见文本所需要的高度
            expandedHeight = getLayout().getLineTop(getLineCount()) + getPaddingTop() + getPaddingBottom();

            // Example with line height 40, padding 10 top and bottom, iconSpace 33 and five lines:
            // expandedHeight 200+20+33=253, collapsedHeight 80+20+33=133; two lines or fewer turns
            // toggling off.
            if (getLineCount() <= collapsedLines) { //当文本的实际行数过少 就停止拓片图标显示
                //行数过少 就不显示 拓片按钮图标
                expandable = false;
                // Removes a bottom drawable left from an earlier, longer text.
                setCompoundDrawables(null, null, null, null);
            } else {
//                计算文本显示到折叠行数时所需要的高度
                collapsedHeight = getLayout().getLineTop(collapsedLines) + getPaddingTop() + getPaddingBottom();
                expandable = true;
                expandedHeight += iconSpace;
                collapsedHeight += iconSpace;
                //将折叠图标设为底部Drawable，在文本下方预留图标所需的高度

                this.post(new Runnable() {
                    // Runs after the current measure pass, so the drawable and line-limit changes
                    // below take effect in a new layout, where measured is already true and
                    // onMeasure takes the plain branch.
                    public void run() {

                        //设置图标位置到文本下面
                        collapsedDrawable.setBounds(0, 0, 0, iconSpace);  //宽为0，高为图标占用空间
                        setCompoundDrawables(null, null, null, collapsedDrawable);  //在文本下方设置拓片按钮图标
                        // Reapplies the stored state to the freshly measured text.
                        if (collapsed) {  //如果已经折叠了
                            setMaxLines(collapsedLines); //限定收缩后最大高度
                            currentDrawable = collapsedDrawable;
                        } else {
                            setMaxLines(Integer.MAX_VALUE);//设定最大行数
                            currentDrawable = expandedDrawable;
                        }
                    }
                });
            }
        } else {
            // Later passes measure normally under whatever line or height limit is currently set.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
