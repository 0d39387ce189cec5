/*
 * Static confirmation shown after a recharge. Its only control is the back button, which finishes
 * the screen and plays the exit animation.
 */
package com.mz.charge.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.mz.charge.R;
import com.mz.charge.utils.StatusBarUtil;

public class RechargeSuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_success);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        initView();
    }

    private void initView() {
        tvback= findViewById(R.id.tv_back);
        tvback.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // Passing 0 as the enter animation means the screen that comes back shows no
                // animation, while this one slides out.
                finish();
                overridePendingTransition(0, R.anim.translet_out);
                break;
        }
    }
}
