/*
 * Reuses the parent activity's recharge screen and payment flow. It changes only what the header
 * shows and which extra parameters the payment request carries, and both values come from the
 * launching Intent's amount and cardId extras.
 */
package com.mz.charge.wxapi;

import android.widget.TextView;

import com.mz.charge.R;

import java.util.HashMap;

/**
 * 充电卡充值, 支付流程与 BalanceRechargeActivity 相同, subject 为 1 并多传卡号 cardId
 */
public class CardRechargeActivity extends BalanceRechargeActivity {

    /**
     * 卡内余额由管理页传入, 不查账户余额与赠送规则
     */
    @Override
    protected void showAccount() {
        ((TextView) findViewById(R.id.tv_title)).setText("充电卡充值");
        ((TextView) findViewById(R.id.tv_money_name)).setText("卡内余额");
        ((TextView) findViewById(R.id.tv_money)).setText(getIntent().getStringExtra("amount") + "元");
    }

    @Override
    protected HashMap<String, String> getPayParams() {
        // The parent's parameters are kept and then extended; put replaces any subject the parent
        // already set.
        HashMap<String, String> params = super.getPayParams();
        params.put("subject", "1");
        params.put("cardId", getIntent().getStringExtra("cardId"));
        return params;
    }
}
