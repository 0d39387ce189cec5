/*
 * Callback a RingTextView calls, passing itself, when a touch on it lifts.
 */
package com.mz.charge.view;

public interface IRingClick {
	void onClick(RingTextView view);
}
