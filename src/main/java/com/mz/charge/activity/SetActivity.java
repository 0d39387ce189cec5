/*
 * A settings screen that wires the back button and the company and about rows to their screens. It
 * labels the version view with the app name followed by versionName from PackageManager.
 */
package com.mz.charge.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.charge.R;
import com.mz.charge.utils.StatusBarUtil;

/**
 * 功能：设置界面
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvback;
    private TextView tvversion;
    private LinearLayout llcompany;
    private LinearLayout llabout;
    private RelativeLayout rlcheck;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        initView();
    }

    private void initView() {
        tvback = findViewById(R.id.tv_back);
        tvversion = findViewById(R.id.tv_version);
        llcompany = findViewById(R.id.ll_company);
        llabout = findViewById(R.id.ll_about);
        rlcheck = findViewById(R.id.rl_check);
        tvback.setOnClickListener(this);
        llcompany.setOnClickListener(this);
        llabout.setOnClickListener(this);
        // If the version lookup fails, getVersion returns "", so the label shows only the app
        // name.
        tvversion.setText("示例电桩" + getVersion());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                // Enter animation 0 with the exit animation makes the closing screen slide out
                // without animating the one beneath it.
                overridePendingTransition(0, R.anim.translet_out);
                break;
            case R.id.ll_company:
                startActivity(new Intent(SetActivity.this,CompanyIntroductionActivity.class));
                break;
            case R.id.ll_about:
                startActivity(new Intent(SetActivity.this,AboutMineActivity.class));
                break;
        }
    }

    /**
     * Looks up this app's own PackageInfo with flags 0 and returns its versionName. Any exception
     * is printed and turns into an empty string instead of being thrown.
     */
    private String getVersion() {
        String version = "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

}
