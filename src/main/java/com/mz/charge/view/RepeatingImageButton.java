/*
 * When a RepeatListener is set, a long press starts a Runnable that calls onRepeat once and then
 * again every mInterval ms while the button stays pressed. Lifting or cancelling the touch stops
 * the Runnable and sends one last call. mStartTime marks a running repeat: it is set on long press
 * and reset to 0 after the final call.
 */
package com.mz.charge.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.mz.charge.lisener.RepeatListener;

/**
 * 长按后每隔interval毫秒回调一次onRepeat，松开时再回调一次(次数为-1)。
 */
public class RepeatingImageButton extends ImageButton {
    private RepeatListener mListener;
    private long mInterval = 500;
    private long mStartTime;
    private int mRepeatCount;

    private Runnable mRepeater = new Runnable() {
        @Override
        public void run() {
            doRepeat(false);
            // Stops rescheduling once the button is no longer pressed, even if no UP event
            // arrives.
            if (isPressed()) {
                postDelayed(this, mInterval);
            }
        }
    };

    public RepeatingImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setLongClickable(true);
    }

    public void setRepeatListener(RepeatListener l, long interval) {
        mListener = l;
        mInterval = interval;
    }

    @Override
    public boolean performLongClick() {
        if (mListener == null) {
            return super.performLongClick();
        }
        mStartTime = SystemClock.elapsedRealtime();
        mRepeatCount = 0;
        // Posted rather than run directly, so the first onRepeat, with count 0, runs on the next
        // turn of the message loop.
        post(mRepeater);
        // Returning true consumes the long press without calling super, so no ordinary long-click
        // listener runs.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(mRepeater);
            // 0 means no long press began, so a short tap sends no final call.
            if (mStartTime != 0) {
                doRepeat(true);
                mStartTime = 0;
            }
        }
        return super.onTouchEvent(event);
    }

    private void doRepeat(boolean last) {
        if (mListener != null) {
            // Counts go 0, 1, 2 and so on for repeats, and -1 for the final call. With interval
            // 500, a press held 1.2 s past the long press sends 0, 1 and 2 at about 0, 500 and
            // 1000 ms, then -1 with a duration near 1200.
            mListener.onRepeat(this, SystemClock.elapsedRealtime() - mStartTime, last ? -1 : mRepeatCount++);
        }
    }
}
