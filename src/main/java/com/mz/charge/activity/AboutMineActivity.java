/*
 * Shows the "about us" screen: it sets the layout and status-bar colour, connects four text views
 * to one click handler, and shows the app's version name. Back closes the screen with an exit
 * animation, and two entries open other activities. The third entry creates a LinkedPop on first
 * use, registers this activity as its listener, and shows it. The popup reports the tapped
 * button's id through clickPop, where the confirm id dismisses the popup and opens the dialer.
 */
package com.mz.charge.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.mz.charge.R;
import com.mz.charge.lisener.PopLisener;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.view.LinkedPop;
import com.mz.charge.view.WeiBoPop;
import com.mz.charge.view.WeiXinExplainPop;

/**
 * 关于我们
 */
public class AboutMineActivity extends BaseActivity implements View.OnClickListener, PopLisener {
    private TextView tvweixin;
    private TextView tvweibo;
    private TextView tvmine;
    private WeiXinExplainPop weiXinExplainPop;
    private LinkedPop linkedPop;
    private WeiBoPop weiboPop;
    private TextView tvback;
    private TextView tvversion;


    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up its views by id.
        setContentView(R.layout.activity_about_mine);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        initView();
    }

    private void initView() {
        tvback = findViewById(R.id.tv_back);
        tvversion = findViewById(R.id.tv_version);
        tvweixin = findViewById(R.id.tv_weixin);
        tvweibo = findViewById(R.id.tv_weibo);
        tvmine = findViewById(R.id.tv_mine);
        tvback.setOnClickListener(this);
        tvweixin.setOnClickListener(this);
        tvweibo.setOnClickListener(this);
        tvmine.setOnClickListener(this);
        // If the package lookup throws, getVersion returns an empty string, so only the fixed
        // prefix is shown.
        tvversion.setText("示例充电" + getVersion());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, R.anim.translet_out);
                break;
            case R.id.tv_weixin:
                startActivity(new Intent(this, WXGZ_Activity.class));
                break;
            case R.id.tv_weibo:
                startActivity(new Intent(this, WeiBo_Activity.class));
                break;
            case R.id.tv_mine:
                // The popup is built and given this activity as listener only on the first tap;
                // later taps reuse the same instance.
                if (linkedPop == null) {
                    linkedPop = new LinkedPop(this);
                    linkedPop.setLisener(this);
                }
                // onShow receives a newly inflated copy of this layout, not the view already on
                // screen.
                linkedPop.onShow(View.inflate(this, R.layout.activity_about_mine, null));
                break;
        }
    }

    // 得到版本名
    private String getVersion() {
        // Starts empty so that a failed lookup returns "" rather than null.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = getPackageManager();
            // Flag 0 asks only for basic package info, which includes versionName.
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void clickPop(int position) {
        // position carries the view id of the popup button that was tapped, not an index.
        switch (position) {
            case R.id.btn_cancle_phone:
                linkedPop.onDismis();
                break;
            case R.id.btn_sure_phone:
                linkedPop.onDismis();
                Intent intent = new Intent();
                // ACTION_DIAL opens the dialer with the number filled in but places no call, so no
                // call permission is needed.
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:075500000000"));
                startActivity(intent);
                break;
            case R.id.btn_cancle_weibo:
                weiboPop.onDismis();
                break;
            case R.id.btn_sure_weibo:
                weiboPop.onDismis();
                break;
            case R.id.rl_cancle:
                weiXinExplainPop.onDismis();
                break;
        }
    }
}
