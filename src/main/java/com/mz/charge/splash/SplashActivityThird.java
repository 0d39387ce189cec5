/*
 * Last intro page. The whole inflated layout is one click target, and a tap anywhere opens
 * AppStartActivity with the slide animation and finishes this page.
 */
package com.mz.charge.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mz.charge.R;
import com.mz.charge.utils.StatusBarUtil;

/**
 * 启动延时的页面三
 */

public class SplashActivityThird extends Activity implements View.OnClickListener {
    private View mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Inflating into mView, not passing the layout id to setContentView, keeps a reference to
        // the root view so the click listener can be attached to it.
        mView=View.inflate(this, R.layout.activity_splash_thrid,null);
        setContentView(mView);
        StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.white_color));
        mView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, AppStartActivity.class));
        overridePendingTransition(R.anim.trans_next_int, R.anim.trans_next_out);
        finish();
    }
}
