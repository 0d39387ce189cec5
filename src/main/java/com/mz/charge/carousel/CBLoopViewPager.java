/*
 * Adds no behaviour to ViewPager. Its two constructors let it be created in code or inflated from
 * an XML layout.
 */
package com.mz.charge.carousel;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 轮播图使用的 ViewPager
 */
public class CBLoopViewPager extends ViewPager {

    public CBLoopViewPager(Context context) {
        super(context);
    }

    public CBLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
