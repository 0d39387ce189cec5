/*
 * First page of the intro, skipped on later launches. On creation it reads the isFrist flag from
 * the itcast preferences. When the flag is true, the page goes straight to AppStartActivity and
 * finishes. Otherwise it stays, and showNext moves on to SplashActivitySecond. showPre does
 * nothing here.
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
 * 启动延时的页面一
 */

public class SplashActivityFirst extends SpalshBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除状态栏设置全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash_first);
        StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.white_color));
        getSahrePreference();
    }

    public void getSahrePreference() {
        SharedPreferences pref=getSharedPreferences("itcast", MODE_PRIVATE);
        // Defaults to false, so on a fresh install the key is absent and the intro is shown.
        // SplashActivitySecond later stores it as true.
        Boolean isNoFrist=pref.getBoolean("isFrist",false);
        if (isNoFrist)
        {
            startActivity(new Intent(this,AppStartActivity.class));
            overridePendingTransition(R.anim.trans_next_int, R.anim.trans_next_out);
            finish();
        }
    }

    @Override
    public void showNext() {
        startActivity(new Intent(this, SplashActivitySecond.class));
        finish();
    }

    @Override
    public void showPre() {

    }
}
