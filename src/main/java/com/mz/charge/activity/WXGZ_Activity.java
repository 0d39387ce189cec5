/*
 * Shows the follow-us screen. Each onRepeat callback from the RepeatingImageButton copies a fixed
 * account name to the clipboard, shows a toast, and opens WeChat through the IWXAPI handle created
 * in initView. The back label finishes the screen with a slide-out animation. saveBitmapTofile
 * writes a bitmap as JPEG under the ContactString.SDCARD path.
 */
package com.mz.charge.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mz.charge.R;
import com.mz.charge.lisener.RepeatListener;
import com.mz.charge.utils.ContactString;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.view.RepeatingImageButton;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 关注我们的页面
 */
public class WXGZ_Activity extends BaseActivity implements View.OnClickListener, RepeatListener {


    private TextView tvback;
    private RepeatingImageButton ivgongzhong;
    /**
     * Created in initView and used only in onRepeat to open the app.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxgz);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        initView();
    }

    private void initView() {
        tvback = findViewById(R.id.tv_back);
        ivgongzhong = findViewById(R.id.iv_gongzhong);
        tvback.setOnClickListener(this);
        // Registers this activity as the button's RepeatListener, passing 500 as the second
        // argument.
        ivgongzhong.setRepeatListener(this, 500);
        // Builds the SDK handle from this context and the given app id string.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

    }


    /**
     * 保存图片
     */
    private boolean saveBitmapTofile(Bitmap bmp, String filename) {
        boolean result = false;
        // With a null bitmap or a null filename, no file is opened and the method returns false.
        if (bmp != null && filename != null) {
            OutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(ContactString.SDCARD + filename);
            } catch (FileNotFoundException e) {

                e.printStackTrace();
            }
            // Writes at JPEG quality 100, and the method's result is whatever compress returns.
            result = bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        }
        return result;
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
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);//获取剪贴服务
        // Overwrites the current clipboard contents on every callback.
        cmb.setText("example_account");//复制
        Toast.makeText(this, "复制成功,可以关注微信公众号了。", Toast.LENGTH_SHORT).show();//提示

        // openWXApp is called only when the handle was created.
        if (api != null) {
            api.openWXApp();
        }

    }
}
