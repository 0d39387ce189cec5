/*
 * Base for the guide screens that turns horizontal flings into page changes. Every touch is copied
 * to a GestureDetector in dispatchTouchEvent, and a fling that is long enough and mostly
 * horizontal calls the subclass's showNext or showPre.
 */
package com.mz.charge.splash;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 引导页基类：左滑显示下一页，右滑显示上一页
 */
public abstract class SpalshBaseActivity extends Activity {

    //水平滑动的最小距离
    private static final int MIN_DISTANCE = 100;
    private GestureDetector mGestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate and used by dispatchTouchEvent, so a subclass must call super.onCreate
        // before any touch can arrive.
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Either event can be null when the detector did not see the matching down event.
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getRawX() - e1.getRawX();
                float dy = e2.getRawY() - e1.getRawY();
                // Ignores short or mostly vertical flings. dx -150 with dy 40 shows the next page;
                // dx 80, or dx 120 with dy 130, is ignored.
                if (Math.abs(dx) < MIN_DISTANCE || Math.abs(dx) < Math.abs(dy)) {
                    return false;
                }
                if (dx < 0) {
                    showNext();
                } else {
                    showPre();
                }
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event reaches the detector before normal dispatch, so flings are caught even over
        // child views; the result is ignored, so children still get the touches.
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public abstract void showNext();

    public abstract void showPre();
}
