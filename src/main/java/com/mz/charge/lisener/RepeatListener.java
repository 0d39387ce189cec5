/*
 * Callback given the view, an interval value and a repeat count.
 */
package com.mz.charge.lisener;

import android.view.View;

public interface RepeatListener {
	void onRepeat(View v, long onInterval, int repeatCount);
}
