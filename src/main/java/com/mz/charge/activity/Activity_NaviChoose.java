/*
 * Offers a choice of how to navigate to a destination whose coordinates arrive as the intent
 * extras "endLatitude" and "endLongitude". The first option hands the point to the AMap app
 * through the AMap SDK. The second option sends a geo URI to any installed map app. The screen
 * closes only when one of these hand-offs succeeds, so the user can try the other option after a
 * failure.
 */
package com.mz.charge.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.NaviPara;
import com.mz.charge.R;
import com.mz.charge.utils.StatusBarUtil;

/**
 * 选择导航方式
 */
public class Activity_NaviChoose extends BaseActivity implements View.OnClickListener {
    private TextView tvback;
    private TextView tvamap;
    private TextView tvother;
    private double mEndLatitude;
    private double mEndLongitude;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi_choose);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        //终点经纬度（以Double放入）
        mEndLatitude = getIntent().getDoubleExtra("endLatitude", 0);
        mEndLongitude = getIntent().getDoubleExtra("endLongitude", 0);
        tvback = findViewById(R.id.tv_back);
        tvamap = findViewById(R.id.tv_amap);
        tvother = findViewById(R.id.tv_other);
        tvback.setOnClickListener(this);
        tvamap.setOnClickListener(this);
        tvother.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, R.anim.translet_out);
                break;
            case R.id.tv_amap:
                NaviPara naviPara = new NaviPara();
                naviPara.setTargetPoint(new LatLng(mEndLatitude, mEndLongitude));
                naviPara.setNaviStyle(4);
                // openAMapNavi throws AMapException when the AMap app can't take the request,
                // which is reported as not installed; finish is skipped so the other option stays
                // available.
                try {
                    AMapUtils.openAMapNavi(naviPara, getApplicationContext());
                    finish();
                } catch (AMapException e) {
                    showMessgeShort("未安装高德地图");
                }
                break;
            case R.id.tv_other:
                // For latitude 30.5 and longitude 114.3 this builds "geo:30.5,114.3?q=30.5,114.3",
                // where the q part asks the map app to mark the point.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + mEndLatitude + ","
                        + mEndLongitude + "?q=" + mEndLatitude + "," + mEndLongitude));
                // resolveActivity returns null when no installed app handles the URI, so
                // startActivity is never called without a handler.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                    finish();
                } else {
                    showMessgeShort("未安装地图应用");
                }
                break;
        }
    }
}
