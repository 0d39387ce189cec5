/*
 * Returns widthPixels from the context's resource display metrics, with no density conversion.
 */
package com.mz.charge.utils;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtils {

    /**
     * 屏幕宽度（px）
     */
    public static int getScrennWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
