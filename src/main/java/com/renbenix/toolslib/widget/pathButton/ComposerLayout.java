/*
 * Builds a corner menu. init() replaces all children with the given icon buttons, hidden and
 * stacked at the bottom-right, then adds the hub last so it draws on top. Tapping the hub toggles
 * setExpanded, which moves each button by translation onto a quarter circle of the given radius
 * and rotates the hub 45 degrees. Buttons keep their layout position, and only their translation
 * changes. Listeners set through setButtonsOnClickListener attach to the current buttons, so they
 * must be set again after each init.
 */
package com.renbenix.toolslib.widget.pathButton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 右下角的中心按钮，点击后子按钮沿四分之一圆弧向左上方展开，再点收起。
 * 子按钮 id 依次为 100、101、102……
 */
public class ComposerLayout extends RelativeLayout {

    /** 中心按钮在右下角，向左上展开 */
    public static final int DEFAULT_ALIGN = 0;

    private final List<View> buttons = new ArrayList<>();
    private ImageView hub;
    private boolean expanded;
    private int radius;
    private int duration;

    public ComposerLayout(Context context) {
        this(context, null);
    }

    public ComposerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Translated buttons land outside this layout's corner area, so clipping is turned off to
        // keep them drawn.
        setClipChildren(false);
    }

    /**
     * @param icons         子按钮图标
     * @param hubIcon       中心按钮图标
     * @param hubBackground 中心按钮背景
     * @param align         位置，目前只有 DEFAULT_ALIGN
     * @param radius        展开半径（像素）
     * @param duration      动画时长（毫秒）
     */
    public void init(int[] icons, int hubIcon, int hubBackground, int align, int radius, int duration) {
        // Resets earlier state, so init can be called again to rebuild the menu.
        removeAllViews();
        buttons.clear();
        expanded = false;
        this.radius = radius;
        this.duration = duration;
        for (int i = 0; i < icons.length; i++) {
            ImageView button = new ImageView(getContext());
            button.setImageResource(icons[i]);
            button.setId(100 + i);
            // Each button stays laid out at the corner but hidden until the first expand.
            button.setVisibility(INVISIBLE);
            addView(button, cornerParams());
            buttons.add(button);
        }
        hub = new ImageView(getContext());
        hub.setImageResource(hubIcon);
        hub.setBackgroundResource(hubBackground);
        hub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(!expanded);
            }
        });
        // Added last so it draws above the stacked buttons.
        addView(hub, cornerParams());
    }

    private LayoutParams cornerParams() {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        return lp;
    }

    /** 子按钮点击：先收起再回调 */
    public void setButtonsOnClickListener(final OnClickListener listener) {
        for (View button : buttons) {
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapses first, then passes the tapped button, whose id is 100 plus its
                    // index.
                    setExpanded(false);
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }
    }

    private void setExpanded(boolean expand) {
        expanded = expand;
        int count = buttons.size();
        for (int i = 0; i < count; i++) {
            final View button = buttons.get(i);
            // 从正左方（0°）到正上方（90°）均匀分布
            double angle = count == 1 ? Math.PI / 4 : Math.PI / 2 * i / (count - 1);
            if (expand) {
                button.setVisibility(VISIBLE);
                button.animate().translationX((float) (-radius * Math.cos(angle)))
                        .translationY((float) (-radius * Math.sin(angle))).setDuration(duration);
            } else {
                button.animate().translationX(0).translationY(0).setDuration(duration)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                // Checks expanded again because a re-expand during the collapse
                                // animation must keep the button visible.
                                if (!expanded) button.setVisibility(INVISIBLE);
                            }
                        });
            }
        }
        if (hub != null) {
            // Rotating to 45 degrees when open and back to 0 when closed runs over the same
            // duration as the buttons.
            hub.animate().rotation(expand ? 45 : 0).setDuration(duration);
        }
    }
}
