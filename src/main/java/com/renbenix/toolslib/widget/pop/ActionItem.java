/*
 * Holds one fixed menu entry, a title and an optional icon, which TitlePopup turns into a
 * clickable row.
 */
package com.renbenix.toolslib.widget.pop;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * TitlePopup 的一项：标题和图标。
 */
public class ActionItem {

    private final String title;
    private final Drawable drawable;

    public ActionItem(Context context, String title, int drawableId) {
        this.title = title;
        // A resource id of 0 means no icon, so the row gets no left image.
        this.drawable = drawableId == 0 ? null : context.getResources().getDrawable(drawableId);
    }

    public String getTitle() {
        return title;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
