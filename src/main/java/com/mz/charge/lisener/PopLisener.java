/*
 * Callback receiving only the position of a clicked item.
 */
package com.mz.charge.lisener;

public interface PopLisener {
    void clickPop(int position);
}
