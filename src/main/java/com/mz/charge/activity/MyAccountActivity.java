/*
 * Shows the signed-in user's account totals and links to recharge, charge records and invoices.
 * onCreate builds the views first, then findMoneyAccount posts the id of MyApplication.user to the
 * account endpoint. The reply is parsed with Gson into MoneyData, and on code 200 its total,
 * balance and ticket amounts go into three text views with a yuan suffix. initView must run before
 * the request, because the callback writes into the views it looks up. The totals are fetched only
 * in onCreate, so they refresh only when this screen is created again.
 */
package com.mz.charge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.base.MyApplication;
import com.mz.charge.bean.MoneyData;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.view.MyProssbar;
import com.mz.charge.wxapi.BalanceRechargeActivity;

import java.util.HashMap;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvback;
    private TextView tvmoney;
    private Button btnrecharge;
    private LinearLayout llchargerecord;
    private LinearLayout llbilling;
    private MyProssbar prossbar;
    private HttpTool httpTool;
    private TextView tv_yu;
    private TextView tv_song;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        httpTool = HttpTool.getInstance();
        prossbar = new MyProssbar(this);
        initView();
        findMoneyAccount();
    }

    private void findMoneyAccount() {
        prossbar.show(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", MyApplication.user.getId());
        Log.v("i",MyApplication.user.getId());
        httpTool.postHttp("http://www.evcharge.example/rest/money/findMoneyAccount", params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                // The progress dialog is hidden before the code check, so it also closes for
                // replies whose code is not 200; those replies change nothing on screen.
                prossbar.hiden();
                final MoneyData moneyData = new Gson().fromJson(response.result, MoneyData.class);
                if (moneyData.getCode() == 200) {
                    // View writes are posted with runOnUiThread, and moneyData is final so the
                    // Runnable can capture it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvmoney.setText(moneyData.getData().getTotalMoney() + "元");
                            tv_yu.setText(moneyData.getData().getBalance() + "元");
                            tv_song.setText(moneyData.getData().getTicket() + "元");
                        }
                    });
                }
            }

            @Override
            public void onFailure(HttpException httpException, String string) {
                prossbar.hiden();
                // On failure only a toast reports a network problem, and the amount fields keep
                // whatever the layout shows.
                Toast.makeText(MyAccountActivity.this, "网络异常,请检查您的网络状态。", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        tvback = findViewById(R.id.tv_back);
        tvmoney = findViewById(R.id.tv_money);
        btnrecharge = findViewById(R.id.btn_recharge);
        llchargerecord = findViewById(R.id.ll_charge_record);
        llbilling = findViewById(R.id.ll_billing);
        tv_yu = findViewById(R.id.tv_yu);
        tv_song = findViewById(R.id.tv_song);
        tvback.setOnClickListener(this);
        btnrecharge.setOnClickListener(this);
        llchargerecord.setOnClickListener(this);
        llbilling.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, R.anim.translet_out);
                break;
            // Recharge opens the recharge screen and finishes this one, so this screen is no
            // longer in the back stack and its totals load again only if it is reopened.
            case R.id.btn_recharge:
                startActivity(new Intent(this, BalanceRechargeActivity.class));
                finish();
                overridePendingTransition(0, R.anim.translet_out);
                break;
            // Charge records and invoices open on top without finishing, so Back returns here with
            // the totals already loaded.
            case R.id.ll_charge_record:
                startActivity(new Intent(this, MoneyRecordActivity.class));
                break;
            case R.id.ll_billing:
                startActivity(new Intent(this, InvoiceActivity.class));
                break;
        }
    }
}
