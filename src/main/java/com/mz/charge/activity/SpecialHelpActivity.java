/*
 * An emergency-contacts screen with a back button and seven rows, each tied to a fixed service
 * number. onClick maps the tapped row's id to its number and passes it to openTel.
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

/**
 * 功能：特殊援助界面
 */
public class SpecialHelpActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvhelpback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_help);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        initView();
    }

    private void initView() {
        tvhelpback = findViewById(R.id.tv_help_back);
        tvhelpback.setOnClickListener(this);
        // These row fields are declared below this method; each row gets the same click listener
        // and onClick tells them apart by id.
        ll110 = findViewById(R.id.ll_110);
        ll119 = findViewById(R.id.ll_119);
        ll120 = findViewById(R.id.ll_120);
        ll122 = findViewById(R.id.ll_122);
        ll12110 = findViewById(R.id.ll_12110);
        ll12121 = findViewById(R.id.ll_12121);
        ll12119 = findViewById(R.id.ll_12119);
        ll110.setOnClickListener(this);
        ll119.setOnClickListener(this);
        ll120.setOnClickListener(this);
        ll122.setOnClickListener(this);
        ll12110.setOnClickListener(this);
        ll12121.setOnClickListener(this);
        ll12119.setOnClickListener(this);
    }

    LinearLayout ll110;
    LinearLayout ll119;
    LinearLayout ll120;
    LinearLayout ll122;
    LinearLayout ll12110;
    LinearLayout ll12121;
    LinearLayout ll12119;

    @Override
    public void onClick(View v) {
        // Each number is hard-coded per row id, so adding a row needs a layout id, a field, a
        // listener here and a new case.
        switch (v.getId()){
            case R.id.tv_help_back:
                finish();
                overridePendingTransition(0, R.anim.translet_out);
                break;
            case R.id.ll_110:
                openTel("110");
                break;
            case R.id.ll_119:
                openTel("119");
                break;
            case R.id.ll_120:
                openTel("120");
                break;
            case R.id.ll_122:
                openTel("122");
                break;
            case R.id.ll_12110:
                openTel("12110");
                break;
            case R.id.ll_12121:
                openTel("12121");
                break;
            case R.id.ll_12119:
                openTel("12119");
                break;
        }
    }

    // 打开拨号界面并填入号码
    private void openTel(String phoneNum){
        Intent intent = new Intent();
        // ACTION_DIAL only fills in the dialer and does not place the call, so no CALL_PHONE
        // permission is needed.
        intent.setAction("android.intent.action.DIAL");
        // The number goes into a "tel:" URI so the dialer accepts it as the phone number to fill
        // in.
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

}
