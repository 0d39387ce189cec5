/*
 * Only declares the Holder contract; T is the type of data that each page's UpdateUI receives.
 */
package com.mz.charge.carousel;

import android.content.Context;
import android.view.View;

/**
 * 轮播图适配器，页面由 Holder 创建和刷新
 */
public class CBPageAdapter<T> {

    /**
     * 轮播图的一页：先 createView，再 UpdateUI
     */
    public interface Holder<T> {
        View createView(Context context);

        void UpdateUI(Context context, int position, T data);
    }
}
