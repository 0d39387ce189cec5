/*
 * Second intro page. As soon as it is created, it marks the intro as seen, so SplashActivityFirst
 * jumps straight to AppStartActivity on later launches. showNext goes on to SplashActivityThird
 * and showPre returns to SplashActivityFirst, and each finishes this page.
 */
package com.mz.charge.splash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.mz.charge.R;
import com.mz.charge.utils.StatusBarUtil;

/**
 * 启动延时的页面二
 */
public class SplashActivitySecond extends SpalshBaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash_second);
        StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.white_color));
        setSharedPreference();
    }

    public void setSharedPreference() {
        // File name and key must match what SplashActivityFirst reads, or the skip on later
        // launches stops working.
        SharedPreferences pref=getSharedPreferences("itcast", MODE_PRIVATE);
        SharedPreferences.Editor editor=pref.edit();
        editor.putBoolean("isFrist",true);
        // apply updates the in-memory value at once and writes to disk in the background, so
        // onCreate is not blocked.
        editor.apply();
    }

    @Override
    public void showNext() {
        startActivity(new Intent(this, SplashActivityThird.class));
        finish();
    }

    @Override
    public void showPre() {
        startActivity(new Intent(this, SplashActivityFirst.class));
        finish();
    }
}
