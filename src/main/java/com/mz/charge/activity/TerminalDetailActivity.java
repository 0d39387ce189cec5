/*
 * Shows one charger's details and lets a logged-in user start charging on it, using the machine
 * code passed in the launching Intent. On creation it sends two POST requests in parallel: one for
 * the station name, codes and time-of-use prices, and one for the current charge status, which it
 * keeps in startChargeData. Tapping start charging checks that status before asking the server to
 * start a session, then moves to ChargeActivity, shows a low-balance panel or shows a message,
 * depending on the response code. The full price schedule is handed to TimeDetailActivity, and the
 * refresh button re-queries only the charge status.
 */
package com.mz.charge.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.mz.charge.bean.StartChargeData;
import com.mz.charge.bean.StationDetailBean;
import com.mz.charge.bean.TimeDataItem;
import com.mz.charge.bean.TimePriceBean;
import com.mz.charge.bean.TimePriceData;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.view.MyProssbar;
import com.mz.charge.view.dialog.SweetAlertDialog;
import com.mz.charge.wxapi.BalanceRechargeActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TerminalDetailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_charging_link;
    private RelativeLayout rl_msg;
    private TextView tv_msg;
    private Button btn_sure;
    private TextView tv_detail;
    private TextView tvback;
    private ImageView tvrefresh;
    private TextView tvtime1;
    private TextView tvprice1;
    private TextView tvfwprice1;
    private TextView tvtime2;
    private TextView tvprice2;
    private TextView tvfwprice2;
    private TextView tvtime3;
    private TextView tvprice3;
    private TextView tvfwprice3;
    private TextView tvtimedetail;
    private TextView tvname;
    private TextView tvcode;
    private TextView tvchangename;
    private TextView tvchargestart;
    private HttpTool httpTool;
    private MyProssbar prossbar;
    private SweetAlertDialog dialog;
    private TextView tv_qiang;
    private StationDetailBean stationDetailBean;
    private boolean isFrist = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The machine code is read first because both requests and startCharge send it, and the
        // views are bound before any request goes out so their callbacks have widgets to fill.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminal_detail);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        httpTool = HttpTool.getInstance();
        prossbar = new MyProssbar(this);
        initIntent();
        initView();
        // The two requests run at the same time and each shows and hides the progress bar on its
        // own, so they can finish in either order.
        getData(); //获取数据
        getChargeInfos(); //获取充电情况
    }

    private void initIntent() {
        // Surrounding whitespace is trimmed so the same cleaned code is sent as machineCode here
        // and as deviceCode in the charge requests.
        machineCode = getIntent().getStringExtra("machineCode").trim(); //获取机器号
        Log.v("ggg", machineCode);
    }

    /**
     * Fetches the charger record, maps the JSON string under "data" to TimePriceData, and fills
     * the name, code and one row per price band; it also stores chargerRegionVo, which the
     * time-detail button needs.
     */
    private void getData() {
        prossbar.show(this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("machineCode", machineCode);

        httpTool.postHttp("http://www.chargeservice.example/rest/charger/selectChargerByMachineCode", params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                Log.v("data", response.result);
                prossbar.hiden();
                try {
                    JSONObject jsonObject = new JSONObject(response.result);
                    String data = jsonObject.getString("data");
                    timePriceData = new Gson().fromJson(data, TimePriceData.class);
                    if (timePriceData != null) {
                        // Posting to the UI thread keeps the widget updates and the
                        // chargerStation/chargerRegionVo assignments on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                chargerStation = timePriceData.getChargerStation(); //站点信息
                                chargerRegionVo = chargerStation.getChargerRegionVo(); //时段价格
                                tvname.setText(chargerStation.getName() + "");
                                tvcode.setText(timePriceData.getMachineCode() + "");
                                tvchangename.setText(timePriceData.getCode() + "");
                                // The service fee is a single value for the region, so all three
                                // rows show the same number.
                                tvfwprice1.setText(chargerRegionVo.getServiceFee()+"元/度");
                                tvfwprice2.setText(chargerRegionVo.getServiceFee()+"元/度");
                                tvfwprice3.setText(chargerRegionVo.getServiceFee()+"元/度");

                                List<String> chargerValleyPeriods = chargerRegionVo.getChargerValleyPeriods(); //低谷
                                List<String> chargerFlatPeriods = chargerRegionVo.getChargerFlatPeriods(); //平时
                                List<String> chargerPeakPeriods = chargerRegionVo.getChargerPeakPeriods(); //高峰
                                // Tip-hour periods are read but not shown on this screen; only
                                // TimeDetailActivity lists them.
                                chargerRegionVo.getChargerTipPeriods(); //尖峰价

                                // Only the first period of each band is shown here, for example
                                // "00:00-08:00" out of two valley periods; an empty list leaves
                                // that row's time and price as the layout has them.
                                if (chargerValleyPeriods.size() != 0) {
                                    tvtime1.setText(chargerValleyPeriods.get(0));
                                    tvprice1.setText(chargerRegionVo.getValleyPrice()+"元/度");
                                }

                                if (chargerFlatPeriods.size() != 0) {
                                    tvtime2.setText(chargerFlatPeriods.get(0));
                                    tvprice2.setText(chargerRegionVo.getFlatPrice()+"元/度");
                                }

                                if (chargerPeakPeriods.size() != 0) {
                                    tvtime3.setText(chargerPeakPeriods.get(0));
                                    tvprice3.setText(chargerRegionVo.getPeakPrice()+"元/度");

                                }

                            }
                        });
                    }

                } catch (JSONException e) {
                    // A malformed body or a missing "data" key ends up here and shows the same
                    // network-error toast as a failed request.
                    e.printStackTrace();
                    Toast.makeText(TerminalDetailActivity.this, "网络异常,请检查您的网络状态。", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException httpException, String msg) {
                // A failed request only hides the progress bar, so the fields stay empty and
                // chargerRegionVo stays null.
                prossbar.hiden();
            }
        });
    }


    private void initView() {
        tvback = findViewById(R.id.tv_back);
        tvrefresh = findViewById(R.id.tv_refresh);
        tv_qiang = findViewById(R.id.tv_qiang);
        tvtime1 = findViewById(R.id.tv_time1);
        tvprice1 = findViewById(R.id.tv_price1);
        tvfwprice1 = findViewById(R.id.tv_fw_price1);
        tvtime2 = findViewById(R.id.tv_time2);
        tvprice2 = findViewById(R.id.tv_price2);
        tvfwprice2 = findViewById(R.id.tv_fw_price2);
        tvtime3 = findViewById(R.id.tv_time3);
        tvprice3 = findViewById(R.id.tv_price3);
        tvfwprice3 = findViewById(R.id.tv_fw_price3);
        tvtimedetail = findViewById(R.id.tv_time_detail);
        tvname = findViewById(R.id.tv_name);
        tvcode = findViewById(R.id.tv_code);
        tvchangename = findViewById(R.id.tv_change_name);
        tvchargestart = findViewById(R.id.tv_charge_start);
        tv_detail = findViewById(R.id.tv_detail);
        rl_charging_link = findViewById(R.id.rl_charging_link);
        rl_msg = findViewById(R.id.rl_msg);
        tv_msg = findViewById(R.id.tv_msg);
        btn_sure = findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
        tvback.setOnClickListener(this);
        tvrefresh.setOnClickListener(this);
        tvchargestart.setOnClickListener(this);
        tvtimedetail.setOnClickListener(this);
        tv_detail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                // Plays the exit animation in place of the default transition after finishing.
                overridePendingTransition(0, R.anim.translet_out);
                break;
            case R.id.btn_sure:
                // The low-balance panel is hidden before the recharge screen opens, so it is gone
                // when the user comes back.
                rl_msg.setVisibility(View.GONE);
                startActivity(new Intent(this, BalanceRechargeActivity.class));
                break;
            case R.id.tv_refresh:
                // Refresh sends only the charge-status request; the station and price data are not
                // reloaded.
                getChargeInfos(); //刷新信息
                break;
            case R.id.tv_time_detail: //充电时段详情
                // chargerRegionVo is null until getData has succeeded, so taps before then do
                // nothing.
                if (chargerRegionVo != null) {
                    Intent intent = new Intent(this, TimeDetailActivity.class);
                    // The price object travels as an extra that TimeDetailActivity reads back with
                    // getSerializableExtra.
                    intent.putExtra("chargerRegionVo", chargerRegionVo);
                    startActivity(intent);
                }
                break;
            case R.id.tv_charge_start:  //开始充电

                startCharge(machineCode);
                Log.v("zzz", machineCode);
                break;
            default:
                break;
        }
    }

    /**
     * Last charge-status response from getChargeInfos; it stays null until the first status
     * response arrives and is replaced on each refresh.
     */
    private StartChargeData startChargeData;

    /**
     * Requires a logged-in user and a charger not reported with workStatus "1", then asks the
     * server to start charging for this device and user.
     */
    private void startCharge(final String machineCode) {
        if (MyApplication.user != null) {  //是否登陆
            // The request goes ahead when no status is known yet, when the status has no data, or
            // when workStatus is anything but "1"; for example, workStatus "1" shows the fault
            // message and nothing is sent.
            if (startChargeData == null || startChargeData.getData() == null || !startChargeData.getData().getWorkStatus().equals("1")) { //不是故障设备
                // The linking panel stays visible until the response or the failure callback hides
                // it.
                rl_charging_link.setVisibility(View.VISIBLE);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("deviceCode", machineCode);
                params.put("userId", MyApplication.user.getId());

                httpTool.postHttp("http://www.chargeservice.example/rest/hardware/charge", params, new HttpTool.HttpListener() {
                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        Log.v("sta", response.result);
                        rl_charging_link.setVisibility(View.GONE);
                        // The result is parsed into a local variable, so the startChargeData field
                        // kept by getChargeInfos is not changed by a start attempt.
                        StartChargeData startChargeData = new Gson().fromJson(response.result, StartChargeData.class);
                        // Codes "200" and "08001" both open the charging screen for this machine
                        // code, and finish() takes this screen off the back stack.
                        if (startChargeData.getCode().equals("200") || startChargeData.getCode().equals("08001")) {
                            //跳转到充电界面
                            Intent intent = new Intent(TerminalDetailActivity.this, ChargeActivity.class);
                            intent.putExtra("machineCode", machineCode);
                            startActivity(intent);
                            finish();
                        } else if (startChargeData.getCode().equals("08008")) { //余额不足
                            // The low-balance panel shows the server's message, and its confirm
                            // button leads to BalanceRechargeActivity.
                            rl_msg.setVisibility(View.VISIBLE);
                            tv_msg.setText(startChargeData.getMsg());

                        } else {
                            showMessgeShort(startChargeData.getMsg());
                        }

                    }

                    @Override
                    public void onFailure(HttpException httpException, String msg) {
                        // Both panels are hidden so neither stays on screen after a network error.
                        rl_msg.setVisibility(View.GONE);
                        rl_charging_link.setVisibility(View.GONE);
                        showMessgeShort("网络错误...");
                    }
                });
            } else {
                showMessgeShort("当前电桩故障");
            }
        } else {
            // A user who is not logged in is sent to the login screen, and the start request is
            // not retried afterwards.
            startActivity(new Intent(this, LoginActivity.class));
        }
    }


    //查询设备充电情况
    private void getChargeInfos() {
        // Stores the parsed status in startChargeData, which startCharge checks, and shows the
        // charging-gun state in tv_qiang.
        prossbar.show(this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceCode", machineCode);

        httpTool.postHttp("http://www.chargeservice.example/rest/hardware/getChargeInfo", params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                prossbar.hiden();
                startChargeData = new Gson().fromJson(response.result, StartChargeData.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // "08005" means the gun is not connected, "08006" that it is connected and
                        // "08004" that charging is in progress; any other code leaves the previous
                        // text.
                        if (startChargeData.getCode().equals("08005")) {
                            tv_qiang.setText("未接电枪");
                        }else if (startChargeData.getCode().equals("08006")) {
                            tv_qiang.setText("已接电枪");
                        }else if (startChargeData.getCode().equals("08004")) {
                            tv_qiang.setText("正在充电");
                        }
                    }
                });

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                prossbar.hiden();
                Toast.makeText(TerminalDetailActivity.this, "网络异常,请检查您的网络状态。", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * These three fields are set only when getData succeeds; chargerRegionVo is what the
     * time-detail button passes on.
     */
    private TimePriceData timePriceData;
    private TimeDataItem chargerStation;
    private TimePriceBean chargerRegionVo;
    /**
     * Set once from the launching Intent, then sent by all three requests.
     */
    private String machineCode;

}
