/*
 * Callback receiving a clicked item's position and its new checked state.
 */
package com.mz.charge.lisener;

public  interface PopIsChexedLisener {
	public void clickPop(int position, boolean isChecked);
}
