/*
 * Ends a charging session for the device code from the intent and shows its bill. onCreate shows
 * the code at once, then chargeBack posts it to the chargeback endpoint. A response whose data
 * carries a charger record fills power, service fee, electricity fee and total, and stores the
 * order id and total. The pay button forwards those two values to PaymentMethodActivity and closes
 * this screen; until they are set it only shows a message.
 */
package com.mz.charge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.bean.EndChargeData;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.view.MyProssbar;
import com.mz.charge.wxapi.PaymentMethodActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeEndActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_back;
    private TextView tvcode;
    private TextView tvchargelia;
    private TextView tvfwprice;
    private TextView tvcharges;
    private TextView tvtotalprice;
    private TextView tvpay;
    private String machineCode;
    private HttpTool httpTool;
    private MyProssbar prossbar;
    /**
     * totalPrice and oderId stay null until a chargeback response with a charger record arrives,
     * and tv_pay checks both.
     */
    private String totalPrice;
    private EndChargeData endChargeData;
    private String oderId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_end);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        httpTool = HttpTool.getInstance();
        prossbar = new MyProssbar(this);
        initIntent();
        initView();
        // Shows the code from the intent until the response replaces it with the record's charger
        // code.
        tvcode.setText(machineCode);
        chargeBack();
    }

    private void initIntent() {
        machineCode = getIntent().getStringExtra("machineCode");
    }

    /**
     * 发送给服务器充电结束, 获取充电的详细数据
     */
    private void chargeBack() {
        // The progress bar stays up from here until either callback hides it.
        prossbar.show(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceCode", machineCode);
        httpTool.postHttp("http://www.charge-service.example/rest/hardware/chargeback", params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                // The bar is hidden before parsing. A JSON error then only logs the stack trace,
                // without a toast.
                prossbar.hiden();
                Log.v("end", response.result);
                try {
                    JSONObject jsonObject = new JSONObject(response.result);
                    // data is read as text and parsed by Gson into EndChargeData. Without a data
                    // key, getString throws and nothing below runs.
                    String data = jsonObject.getString("data");
                    endChargeData = new Gson().fromJson(data, EndChargeData.class);
                    // A null bean, or one without chargerRecord, leaves every view and both
                    // payment fields unset.
                    if (endChargeData != null && endChargeData.getChargerRecord() != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Assigned inside the UI runnable, on the same thread the pay
                                // click runs on.
                                oderId = endChargeData.getId();
                                totalPrice = endChargeData.getTotalFee();
                                tvcode.setText(endChargeData.getChargerRecord().getChargerCode());
                                tvchargelia.setText(endChargeData.getChargerRecord().getPower() + "Kw");
                                tvfwprice.setText("￥" + endChargeData.getChargerRecord().getServiceFee() + "元");
                                tvcharges.setText("￥" + endChargeData.getChargerRecord().getElectricity() + "元");
                                tvtotalprice.setText("￥" + endChargeData.getTotalFee() + "元");
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException httpException, String message) {
                prossbar.hiden();
                Toast.makeText(ChargeEndActivity.this, "网络异常,请检查您的网络状态。", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        tv_back = findViewById(R.id.tv_back);
        tvcode = findViewById(R.id.tv_code);
        tvchargelia = findViewById(R.id.tv_charge_lia);
        tvfwprice = findViewById(R.id.tv_fw_price);
        tvcharges = findViewById(R.id.tv_charges);
        tvtotalprice = findViewById(R.id.tv_total_price);
        tvpay = findViewById(R.id.tv_pay);

        tv_back.setOnClickListener(this);
        tvpay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                //返回
                finish();
                // translet_out plays for this screen as it closes.
                overridePendingTransition(0, R.anim.translet_out);

                break;
            case R.id.tv_pay:
                //立即支付按钮
                if (!TextUtils.isEmpty(oderId) && !TextUtils.isEmpty(totalPrice)) {
                    Intent intent = new Intent(this, PaymentMethodActivity.class);
                    // The order id travels under the key msg.
                    intent.putExtra("msg", oderId);
                    intent.putExtra("totalPrice", totalPrice);
                    startActivity(intent);
                    // finish follows startActivity, so going back from payment skips this screen.
                    finish();
                }else {
                    showMessgeLong("还没有订单信息,不能支付!");
                }
                break;

            default:
                break;
        }

    }


}
