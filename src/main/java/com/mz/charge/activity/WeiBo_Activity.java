/*
 * Copies an account name to the clipboard on a long press of the image. It then opens that
 * account's app when it is installed. RepeatingImageButton reports the press through onRepeat, and
 * only its first callback is used. Back closes the screen with the slide-out animation.
 */
package com.mz.charge.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mz.charge.R;
import com.mz.charge.lisener.RepeatListener;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.view.RepeatingImageButton;

/**
 * 关注微博的页面
 */
public class WeiBo_Activity extends BaseActivity implements View.OnClickListener, RepeatListener {

    private TextView tvback;
    private RepeatingImageButton ivgongzhong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        tvback = findViewById(R.id.tv_back);
        ivgongzhong = findViewById(R.id.iv_gongzhong);
        tvback.setOnClickListener(this);
        // The 500 is the repeat setting passed to RepeatingImageButton, which decides when
        // onRepeat fires.
        ivgongzhong.setRepeatListener(this, 500);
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

    @Override
    public void onRepeat(View v, long howlong, int repcnt) {
        //长按只处理第一次回调
        if (repcnt != 0) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);//获取剪贴服务
        cmb.setText("example_weibo");//复制
        Toast.makeText(this, "复制成功,可以关注微博了。", Toast.LENGTH_SHORT).show();//提示
        //打开微博客户端
        Intent intent = getPackageManager().getLaunchIntentForPackage("com.sina.weibo");
        if (intent != null) {
            startActivity(intent);
        }
    }
}
