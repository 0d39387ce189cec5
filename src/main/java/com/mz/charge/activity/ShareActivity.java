/*
 * A share sheet laid out full-screen and anchored at the bottom, driven by the ShareBean passed in
 * the "data" extra. share_click builds a 150×150 thumbnail, hands the bean to the ShareFactor
 * method for the tapped target, and then closes the activity. Tapping the mask or the close button
 * just finishes. For QQ and Qzone the activity passes itself as the IUiListener, so its
 * onComplete, onCancel and onError show the result as a toast.
 */
package com.mz.charge.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mz.charge.R;
import com.mz.charge.share.ShareBean;
import com.mz.charge.share.ShareFactor;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Func:        分享 Activity
 */
public class ShareActivity extends BaseActivity implements IUiListener {

    private ShareBean shareBean;
    private View mask;
    private TextView share_close;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setWindownsBottom();
        // Every share target reads this bean, and the image targets attach the thumbnail to it
        // first.
        shareBean = (ShareBean) getIntent().getSerializableExtra("data");
        mask = findViewById(R.id.mask);
        mask.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                finish();
            }

        });
        share_close = findViewById(R.id.share_close);
        share_close.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }

        });
    }

    public void share_click(View view) {
        Bitmap bitmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.home_wallet);
        // The full-size resource is decoded only to produce this 150×150 thumbnail, which is the
        // only bitmap used after this point.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmp, 150, 150, true);
        if (!bitmp.isRecycled()) {
            bitmp.recycle();
        }
        switch (view.getId()) {
            case R.id.weixin:
                shareBean.setBitmap(thumbBmp);
                ShareFactor.shareWeixin(shareBean, ShareActivity.this);
                break;
            case R.id.qq:
                shareBean.setBitmap(thumbBmp);
                ShareFactor.shareQQ(ShareActivity.this, shareBean, ShareActivity.this);
                break;
            case R.id.panda:
                shareBean.setBitmap(thumbBmp);
                ShareFactor.sharePanda(shareBean, ShareActivity.this);
                break;
            case R.id.qqzone:
                shareBean.setBitmap(thumbBmp);
                ShareFactor.shareQzon(ShareActivity.this, shareBean, ShareActivity.this);
                break;
            // Message and copy send the bean without attaching the thumbnail.
            case R.id.message:
                ShareFactor.shareMsg(this, shareBean);
                break;
            case R.id.copy:
                ShareFactor.copy(this, shareBean);
                showMessgeShort("复制成功");
                break;
            default:
                break;
        }
        // Every branch, including an unknown id, ends the activity with the slide-out animation.
        finish();
        overridePendingTransition(0, R.anim.translet_out);
    }

    /**
     * These three callbacks come from the listener passed to shareQQ and shareQzon and only show a
     * toast.
     */
    @Override
    public void onCancel() {
        showMessgeShort("取消分享");
    }

    @Override
    public void onComplete(Object result) {
        showMessgeShort("分享成功");
    }

    @Override
    public void onError(UiError error) {
        showMessgeShort("分享失败");
    }

    //设置弹出框在底部显示
    private void setWindownsBottom() {
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参值
        p.alpha = 1.0f;    //设置本身透明度
        p.dimAmount = 0.7f;      //设置黑暗度
        Point point=new Point();
        // Width and height are set to the display's full pixel size, so the layout itself places
        // the sheet and the mask fills the rest of the dimmed window.
        d.getSize(point);
        p.width = point.x; //设置宽度
        p.height = point.y;
        getWindow().setAttributes(p);     //设置生效
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
