/*
 * Callback that a password entry view invokes with the completed password.
 */
package com.mz.charge.widget;

public interface OnPasswordInputFinish {
  public void inputFinish(String password);
}
