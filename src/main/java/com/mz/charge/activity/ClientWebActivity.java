/*
 * Shows a web page with a title bar, taking both from a URL bean. The page comes from getData,
 * which reads the "data" extra by default; subclasses override it to show a fixed page without any
 * extras. Back closes the screen with the slide-out animation.
 */
package com.mz.charge.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mz.charge.R;
import com.mz.charge.bean.URL;
import com.mz.charge.utils.StatusBarUtil;

/**
 * 网页（标题和地址由"data"传入）
 */
public class ClientWebActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvback;
    private TextView tvtitle;
    private WebView wvweb;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        tvback = findViewById(R.id.tv_back);
        tvtitle = findViewById(R.id.tv_title);
        wvweb = findViewById(R.id.wv_web);
        tvback.setOnClickListener(this);
        // getData is called once here, so an override decides both the title and the address.
        URL url = getData();
        tvtitle.setText(url.getTitle());
        wvweb.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of passing them to
        // another browser app.
        wvweb.setWebViewClient(new WebViewClient());
        wvweb.loadUrl(url.getUrl());
    }

    /**
     * 要显示的网页
     */
    protected URL getData() {
        // Callers must put a URL bean under "data"; getExtras returns null when the intent carries
        // no extras at all.
        return (URL) getIntent().getExtras().getSerializable("data");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, R.anim.translet_out);
                break;
        }
    }
}
