/*
 * Follows a charging session on the device whose code arrives in the "machineCode" extra. A Timer
 * calls getChargeInfos at once and then every 30 seconds, and each reply fills the power, current
 * and voltage labels. Each reply then does one of three things: it shows a message panel, keeps
 * polling, or hands over to ChargeEndActivity. The end-charge button runs chargeBack instead,
 * which settles the session behind a progress dialog and opens the charge record screen when the
 * reply code is "200". onDestroy cancels the timer, so polling stops once the screen is gone.
 */
package com.mz.charge.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.base.MyApplication;
import com.mz.charge.bean.EndChargeData;
import com.mz.charge.bean.StartChargeData;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.view.MyProssbar;
import com.mz.charge.view.dialog.SweetAlertDialog;
import com.mz.charge.wxapi.BalanceRechargeActivity;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvback;
    private TextView tv_charge_total;
    private ImageView iv_ji;
    private TextView tvendcharge;
    /**
     * This code is sent as "deviceCode" in both requests. It is also forwarded to
     * ChargeEndActivity.
     */
    private String machineCode;
    private MyProssbar prossbar;
    private HttpTool httpTool;
    private TextView tvchargedetails;
    private TextView tvhou;
    private TextView tvtotal;
    private StartChargeData startChargeData;
    private RelativeLayout rl_msg;
    private TextView tv_msg;
    private Button btn_sure;
    /**
     * Total power from the latest poll, parsed from its text, so "0.05" becomes 0.05. Any value
     * below 0.1 keeps polling going instead of ending the session.
     */
    private Double totalPower;
    private EndChargeData endChargeData;
    private String oderId;
    private String totalPrice;
    private Timer timer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        httpTool = HttpTool.getInstance();
        prossbar = new MyProssbar(this);

        initIntent();
        initView();
        timer = new Timer();
        // A delay of 0 makes the first poll run right away, and the period of 30 * 1000 ms repeats
        // it every 30 seconds. Each run executes on the Timer's own thread and issues one request.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getChargeInfos();
            }
        }, 0, 30 * 1000);

    }

    private void initIntent() {
        machineCode = getIntent().getStringExtra("machineCode");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any runs still to come. Setting the field to null keeps a second
        // onDestroy from touching the timer again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void getChargeInfos() {
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceCode", machineCode);
        // The user id is read from MyApplication.user, so a user must be set there before this
        // screen polls.
        params.put("userId", MyApplication.user.getId());
        httpTool.postHttp("https://www.charge-service.example/rest/hardware/getChargeInfo", params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.v("ing", responseInfo.result);
                // The whole body is mapped onto StartChargeData. Label updates and the code checks
                // run only when both the object and its data are present.
                startChargeData = new Gson().fromJson(responseInfo.result, StartChargeData.class);
                if (startChargeData != null) {
                    if (startChargeData.getData() != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The views are changed inside runOnUiThread because the timer has
                                // no control over which thread this callback runs on.
                                tv_charge_total.setText("已充电量" + startChargeData.getData().getTotalPower() + "Kw.h");
                                tvchargedetails.setText(startChargeData.getData().getTotalPower());
                                tvhou.setText(startChargeData.getData().getOutputCurrent());
                                tvtotal.setText(startChargeData.getData().getOutputVolt());
                                totalPower = Double.valueOf(startChargeData.getData().getTotalPower());
                            }
                        });
                        // Code 08008 shows the message panel, whose button opens balance recharge.
                        // Code 08004, or under 0.1 kWh charged, keeps polling. Any other code
                        // opens ChargeEndActivity, unless the user has already left this screen.
                        if (startChargeData.getCode().equals("08008")) {
                            rl_msg.setVisibility(View.VISIBLE);
                            tv_msg.setText(startChargeData.getMsg());
                        } else if (startChargeData.getCode().equals("08004") || totalPower < 0.1) {
                            // keep polling
                        } else if (!isFinishing()) {
                            Intent intent = new Intent(ChargeActivity.this, ChargeEndActivity.class);
                            intent.putExtra("machineCode", machineCode);
                            startActivity(intent);
                            // finish lets the activity reach onDestroy, which cancels the timer,
                            // so no further poll can open ChargeEndActivity a second time.
                            finish();
                            showMessgeLong("结束充电" + startChargeData.getMsg());

                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(ChargeActivity.this, "网络异常,请检查您的网络状态。", Toast.LENGTH_SHORT).show();
            }
        });


    }

    private void initView() {
        tvback = findViewById(R.id.tv_back);
        iv_ji = findViewById(R.id.iv_ji);
        tv_charge_total = findViewById(R.id.tv_charge_total);
        // water_list is expected to be an animation-list drawable. Its frames start playing as
        // soon as the view is set up.
        iv_ji.setImageResource(R.drawable.water_list);
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_ji.getDrawable();
        animationDrawable.start();
        tvendcharge = findViewById(R.id.tv_end_charge);
        tvchargedetails = findViewById(R.id.tv_charge_details);
        tvhou = findViewById(R.id.tv_hou);
        tvtotal = findViewById(R.id.tv_total);
        rl_msg = findViewById(R.id.rl_msg);
        tv_msg = findViewById(R.id.tv_msg);
        btn_sure = findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
        tvback.setOnClickListener(this);
        tvendcharge.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, R.anim.translet_out);
                break;
            case R.id.tv_end_charge:
                chargeBack();
                break;
            case R.id.btn_sure:
                // The message panel's button opens balance recharge and closes this screen.
                startActivity(new Intent(ChargeActivity.this, BalanceRechargeActivity.class));
                finish();
                break;
        }
    }

    /**
     * 算账
     *
     */
    private void chargeBack() {
        final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText("正在结算");
        // The user can dismiss the settling dialog while the request is still pending.
        dialog.setCancelable(true);
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceCode", machineCode);
        httpTool.postHttp("https://www.charge-service.example/rest/hardware/chargeback", params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.v("end", responseInfo.result);
                try {
                    final JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // This value is read only for its check: a body without "data" throws
                    // JSONException, and the dialog shows the failure.
                    jsonObject.getString("data");
                    // The code is read here but checked only inside the delayed runnable.
                    final String code = jsonObject.getString("code");

                    // The result appears 800 ms after the reply arrives. On success the dialog
                    // stays for another 1500 ms before the record screen opens, about 2.3 s in
                    // total.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Only the exact string "200" counts as a successful settlement. Any
                            // other code leaves this screen open, showing the failure.
                            if (code.equals("200")) {
                                dialog.setTitleText("结算成功").changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.cancel();
                                        Intent intent = new Intent(ChargeActivity.this, ChargeRecordActivity.class);
                                        ChargeActivity.this.startActivity(intent);
                                        ChargeActivity.this.finish();
                                    }
                                }, 1500);

                            } else {
                                dialog.setTitleText("结算失败!").changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            }
                        }
                    }, 800);
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.setTitleText("结算失败!").changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
            }

            // A network failure shows the failure in the dialog.
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.setTitleText("结算失败!").changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        });
    }
}
