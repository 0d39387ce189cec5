/*
 * Base class for the app's screens, giving each subclass short and long toast helpers tied to the
 * activity.
 */
package com.mz.charge.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * 所有页面的基类
 */
public class BaseActivity extends FragmentActivity {

    public void showMessgeShort(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showMessgeLong(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
}
