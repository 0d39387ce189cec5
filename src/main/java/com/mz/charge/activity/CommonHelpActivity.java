/*
 * Help screen whose back button closes it with a slide-out animation and whose six rows each open
 * the phone dialer prefilled with a fixed number. Every clickable view shares this activity as its
 * listener, so onClick dispatches on the view id to openTel.
 */
package com.mz.charge.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mz.charge.R;
import com.mz.charge.utils.StatusBarUtil;

public class CommonHelpActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvhelpback;
    LinearLayout ll95500;
    LinearLayout ll95518;
    LinearLayout ll95511;
    LinearLayout ll4008181010;
    LinearLayout ll95105988;
    LinearLayout ll4008108208;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commen_help);
        StatusBarUtil.setStatusBarColor(CommonHelpActivity.this, getResources().getColor(R.color.appTheme));
        initView();

    }

    /**
     * Binds the back text view and the six rows; each registers this activity as its click
     * listener.
     */
    private void initView() {
        tvhelpback = findViewById(R.id.tv_help_back);
        tvhelpback.setOnClickListener(this);
        ll95500 = findViewById(R.id.ll_95500);
        ll95518 = findViewById(R.id.ll_95518);
        ll95511 = findViewById(R.id.ll_95511);
        ll4008181010 = findViewById(R.id.ll_4008181010);
        ll95105988 = findViewById(R.id.ll_95105988);
        ll4008108208 = findViewById(R.id.ll_4008108208);
        ll95500.setOnClickListener(this);
        ll95518.setOnClickListener(this);
        ll95511.setOnClickListener(this);
        ll4008181010.setOnClickListener(this);
        ll95105988.setOnClickListener(this);
        ll4008108208.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row id maps to the number written in its case; ids that are not listed do nothing.
        switch (v.getId()) {
            case R.id.tv_help_back:
                finish();
                // Called after finish so the slide-out animation applies to this closing
                // transition.
                overridePendingTransition(0, R.anim.translet_out);
                break;
            case R.id.ll_95500:
                openTel("95500");
                break;
            case R.id.ll_95518:
                openTel("95518");
                break;
            case R.id.ll_95511:
                openTel("95511");
                break;
            case R.id.ll_4008181010:
                openTel("4008181010");
                break;
            case R.id.ll_95105988:
                openTel("95105988");
                break;
            case R.id.ll_4008108208:
                openTel("4008108208");
                break;
        }

    }

    /**
     * Uses the dial action, which only opens the dialer with the number filled in and leaves
     * placing the call to the user, so no call permission is needed.
     */
    private void openTel(String phoneNum) {
        // 打开拨号盘
        Intent intent = new Intent();
        intent.setAction("android.intent.action.DIAL");
        // The number is passed as a tel: URI; for example, openTel("95500") yields tel:95500.
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }
}
