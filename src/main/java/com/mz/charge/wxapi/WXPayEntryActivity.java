/*
 * Receives WeChat payment results. The launching Intent, or a later one through onNewIntent, is
 * handed to the SDK, which calls onResp, and the activity finishes after each response. A
 * successful payment is announced through EventBus, while a cancel or any other error only shows a
 * short message.
 */
package com.mz.charge.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.mz.charge.activity.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调（类名与包名由微信 SDK 规定）
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * 支付响应的类型
     */
    private static final int WX_PAY = 5;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // If the SDK does not handle the Intent, no onResp will come, so the activity closes at
        // once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type show nothing but still finish the activity.
        if (resp.getType() == WX_PAY) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                //不知道是哪个界面发起的支付, 两个事件都发送, 订阅者只处理自己的值
                //0 余额(充电卡)充值  BalanceRechargeActivity / CardRechargeActivity
                //1 订单支付  PaymentMethodActivity
                EventBus.getDefault().post(0);
                EventBus.getDefault().post(1);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                showMessgeShort("支付已取消");
            } else {
                showMessgeShort("支付失败");
            }
        }
        finish();
    }
}
