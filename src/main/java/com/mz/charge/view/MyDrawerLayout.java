/*
 * Lets DrawerLayout measure when two drawers share one edge and when the parent's specs are not
 * EXACTLY. Before delegating to the normal measure, it forces both specs to EXACTLY at their given
 * size. It also moves the second drawer found on an edge to the opposite gravity for the duration
 * of the measure. A finally block restores that gravity, so layout and later measures see the real
 * edge.
 */
package com.mz.charge.view;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

/**
 * 车型选择用的抽屉布局：两个抽屉放在同一边(子项抽屉盖在车型抽屉上面)。
 * 原生DrawerLayout每条边只允许一个抽屉，并要求EXACTLY测量，这里在测量时绕开这两个限制。
 */
public class MyDrawerLayout extends DrawerLayout {

    public MyDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST or UNSPECIFIED spec keeps its size but becomes EXACTLY.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
        // 同一边的第二个抽屉在测量时暂时当作另一边的抽屉(宽度算法两边相同)，测完再还原
        boolean left = false;
        boolean right = false;
        // At most one child is moved per measure pass.
        View moved = null;
        int movedGravity = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Gravity is resolved to absolute LEFT or RIGHT using the layout direction, so START
            // in a right-to-left layout counts as RIGHT.
            int edge = GravityCompat.getAbsoluteGravity(lp.gravity, ViewCompat.getLayoutDirection(this))
                    & Gravity.HORIZONTAL_GRAVITY_MASK;
            // GONE children are skipped, as is any child whose gravity has no left or right edge,
            // such as the content view.
            if (child.getVisibility() == GONE || (edge != Gravity.LEFT && edge != Gravity.RIGHT)) {
                continue;
            }
            boolean isLeft = edge == Gravity.LEFT;
            if (moved == null && (isLeft ? left : right)) {
                moved = child;
                movedGravity = lp.gravity;
                lp.gravity = isLeft ? Gravity.RIGHT : Gravity.LEFT;
            } else if (isLeft) {
                left = true;
            } else {
                right = true;
            }
        }
        try {
            // The finally block restores the gravity even if super throws, so the temporary swap
            // never outlives this method.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } finally {
            if (moved != null) {
                ((LayoutParams) moved.getLayoutParams()).gravity = movedGravity;
            }
        }
    }
}
