/*
 * Callback that reports which list item was clicked, with its view and position.
 */
package com.renbenix.toolslib.callback;

import android.view.View;

/**
 * 列表条目点击回调
 */
public interface OnItemClickLitener {

    void onItemClick(View view, int position);
}
