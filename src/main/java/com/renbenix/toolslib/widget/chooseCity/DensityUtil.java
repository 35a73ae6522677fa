/*
 * Converts dp to pixels, adding 0.5 so the cast rounds to nearest. Example: 3 dp at density 1.5 is
 * 4.5 + 0.5, which becomes 5.
 */
package com.renbenix.toolslib.widget.chooseCity;

import android.content.Context;

/**
 * dp 与像素换算
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
