/*
 * Shows the cost breakdown of a paid charging order. onCreate reads orderId from the intent, sets
 * up the views and then calls getData. getData posts the order id to the order-detail endpoint,
 * takes the reply's "data" object and parses it with Gson into PaySuccessBean. The total fee,
 * charger code, power and the service and electricity fees are then written into text views on the
 * UI thread. Both a malformed reply and a failed request end in the same network-error toast.
 */
package com.mz.charge.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.bean.PaySuccessBean;
import com.mz.charge.lisener.PopLisener;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.view.MyProssbar;
import com.mz.charge.view.PaySucessPop;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PaySuccessActivtiy extends BaseActivity implements View.OnClickListener, PopLisener {

    private TextView tvback;
    private PaySucessPop paySucessPop;
    private HttpTool httpTool;
    private MyProssbar prossbar;
    private String orderId;
    private View view;
    private TextView tvcharges;
    private TextView tvfwprice;
    private TextView tvchargelia;
    private TextView tvcode;
    private TextView tv_total_fee;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_sucess);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        httpTool = HttpTool.getInstance();
        prossbar = new MyProssbar(this);
        // The order id has to be read before getData, which puts it into the request parameters.
        getIntentData();
        initView();
        getData();
    }

    private void getIntentData() {
        orderId = getIntent().getStringExtra("orderId");
    }

    private void getData() {
        prossbar.show(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        httpTool.postHttp("http://www.evcharge.example/rest/money/findOrderDetail", params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                prossbar.hiden();
                Log.v("su", response.result);
                try {
                    // The bean sits under the "data" key, and a missing key throws JSONException,
                    // which is caught below.
                    String data = new JSONObject(response.result).getString("data");
                    final PaySuccessBean paySuccessBean = new Gson().fromJson(data, PaySuccessBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Joining with "" passes a String, so setText never takes the int
                            // resource-id overload.
                            tv_total_fee.setText("" + paySuccessBean.getTotalFee());
                            tvcode.setText("" +paySuccessBean.getChargerRecord().getChargerCode());
                            tvchargelia.setText( paySuccessBean.getChargerRecord().getPower()+"kw");
                            // The service fee and electricity amounts get a ￥ sign in front and a
                            // yuan suffix, and the power value gets a "kw" suffix.
                            tvfwprice.setText("￥"+paySuccessBean.getChargerRecord().getServiceFee()+"元");
                            tvcharges.setText("￥"+paySuccessBean.getChargerRecord().getElectricity()+"元");
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be read shows the same toast as a network failure, and
                    // the fields keep their layout text.
                    Toast.makeText(PaySuccessActivtiy.this, "网络异常,请检查您的网络状态。", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(HttpException httpException, String string) {
                prossbar.hiden();
                Toast.makeText(PaySuccessActivtiy.this, "网络异常,请检查您的网络状态。", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void initView() {
        tvback = findViewById(R.id.tv_back);
        tv_total_fee = findViewById(R.id.tv_total_fee);
        tvcode = findViewById(R.id.tv_code);
        tvchargelia = findViewById(R.id.tv_charge_lia);
        tvfwprice = findViewById(R.id.tv_fw_price);
        tvcharges = findViewById(R.id.tv_charges);
        tvback.setOnClickListener(this);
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
    public void clickPop(int position) {
        switch (position) {
            case R.id.btn_sure:
                paySucessPop.onDismis();
                break;
        }
    }


}
