/*
 * Shows one station picture full screen in a zoomable PhotoView. The StationPicBean passed under
 * IMAGES gives a path that is added to the server's admin base, and Glide loads it with a
 * placeholder for both loading and error. Nothing is loaded if the extra is absent.
 */
package com.mz.charge.activity;

import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.mz.charge.R;
import com.mz.charge.bean.StationPicBean;
import com.mz.charge.utils.StatusBarUtil;

import uk.co.senab.photoview.PhotoView;

/**
 * @Description 查看单图
 */
public class PhotoDetailActivity extends BaseActivity {


    /**
     * Intent extra key under which callers put the StationPicBean.
     */
    public static final String IMAGES = "image";
    PhotoView photoView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phot_detail);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.activity_bg));
        photoView = findViewById(R.id.pv);
        StationPicBean detail = (StationPicBean) getIntent().getSerializableExtra(IMAGES);
        if (detail != null) {
            Glide.with(this)
                    .load("http://www.evcharge.example/admin" + detail.getUrl())
                    .placeholder(R.drawable.pile_placeholder)
                    .error(R.drawable.pile_placeholder)
                    .into(photoView);
        }
    }

}
