package com.mz.charge.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.activity.BaseActivity;
import com.mz.charge.activity.RechargeSuccessActivity;
import com.mz.charge.alipay.PayResult;
import com.mz.charge.base.MyApplication;
import com.mz.charge.utils.ContactString;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.view.MyProssbar;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充电卡充值, 支付流程与 BalanceRechargeActivity 相同, 多传卡号 cardId
 */
public class CardRechargeActivity extends BaseActivity implements View.OnClickListener {

    private static final int SDK_PAY_FLAG = 1;

    private TextView tvback;
    private TextView tvmoney;
    private EditText etmoney;
    private RadioButton rbapliy;
    private RadioButton rbwechat;
    private Button btnrecharge;
    private HttpTool httpTool;
    private MyProssbar prossbar;
    private IWXAPI api;
    private String cardId;
    private String money;
    private String mOrderInfo;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        alipaySyncAction(resultInfo);
                        startActivity(new Intent(CardRechargeActivity.this, RechargeSuccessActivity.class));
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(CardRechargeActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CardRechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_recharge);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        EventBus.getDefault().register(this);
        httpTool = HttpTool.getInstance();
        prossbar = new MyProssbar(this);
        cardId = getIntent().getStringExtra("cardId");
        initView();
        tvmoney.setText(getIntent().getStringExtra("amount") + "元");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 微信支付成功 (WXPayEntryActivity 发送, 0 为充值)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(Integer action) {
        if (action == 0) {
            startActivity(new Intent(this, RechargeSuccessActivity.class));
            finish();
            overridePendingTransition(0, R.anim.translet_out);
        }
    }

    private void initView() {
        tvback = (TextView) findViewById(R.id.tv_back);
        tvmoney = (TextView) findViewById(R.id.tv_money);
        etmoney = (EditText) findViewById(R.id.et_money);
        rbapliy = (RadioButton) findViewById(R.id.rb_apliy);
        rbwechat = (RadioButton) findViewById(R.id.rb_wechat);
        btnrecharge = (Button) findViewById(R.id.btn_recharge);
        tvback.setOnClickListener(this);
        btnrecharge.setOnClickListener(this);
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, R.anim.translet_out);
                break;
            case R.id.btn_recharge:
                money = etmoney.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    showMessgeShort("请输入充值金额");
                    return;
                }
                if (Integer.valueOf(money) < 20) {
                    showMessgeShort("最低充值20元");
                    return;
                }
                if (rbapliy.isChecked()) {
                    alipay();
                } else if (rbwechat.isChecked()) {
                    weiXinPay();
                } else {
                    showMessgeShort("请选择支付方式");
                }
                break;
        }
    }

    /**
     * 充值参数, subject 为 1 表示充电卡充值
     */
    private HashMap<String, String> getPayParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("total_fee", money);
        params.put("subject", "1");
        params.put("userId", MyApplication.user.getId());
        params.put("cardId", cardId);
        return params;
    }

    private void alipay() {
        prossbar.show(this);
        httpTool.postHttp("https://www.server.example/money/goAlipay.action", getPayParams(), new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                prossbar.hiden();
                aLiPay(response.result);
            }

            @Override
            public void onFailure(HttpException httpException, String string) {
                prossbar.hiden();
                Toast.makeText(CardRechargeActivity.this, "网络异常,请检查您的网络状态。", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 支付宝同步返回
     */
    private void alipaySyncAction(String mResultInfo) {
        // 第7段 out_trade_no=... 去掉前缀即订单号
        String mS = mResultInfo.split("&")[6].replace("out_trade_no=", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", mS);
        httpTool.postHttp("https://www.server.example/money/alipaySync.action", params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }
        });
    }

    /**
     * 支付宝
     */
    private void aLiPay(String orderInfo) {
        mOrderInfo = orderInfo;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask aliPay = new PayTask(CardRechargeActivity.this);
                String result = aliPay.pay(mOrderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        new Thread(payRunnable).start();
    }

    private void weiXinPay() {
        prossbar.show(this);
        httpTool.postHttp("https://www.server.example/money/goWechatPay.action", getPayParams(), new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                prossbar.hiden();
                try {
                    JSONObject jsonObject = new JSONObject(response.result);
                    String prepayid = jsonObject.getString("prepayid");
                    ContactString.prepayId = prepayid;
                    weChatPay(jsonObject.getString("appid"), jsonObject.getString("timestamp"),
                            jsonObject.getString("noncestr"), jsonObject.getString("partnerid"), prepayid,
                            jsonObject.getString("package"), jsonObject.getString("sign"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException httpException, String string) {
                prossbar.hiden();
                Toast.makeText(CardRechargeActivity.this, "网络异常,请检查您的网络状态。", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 微信
     */
    private void weChatPay(String appid, String timestamp, String noncestr,
                           String partnerid, String prepayid, String packageValue, String sign) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "没有安装微信", Toast.LENGTH_SHORT).show();
        } else if (!api.isWXAppSupportAPI()) {
            Toast.makeText(this, "当前版本不支持支付功能", Toast.LENGTH_SHORT).show();
        } else if (!api.registerApp("WECHAT_APP_ID_PLACEHOLDER")) {
            Toast.makeText(this, "无法支付,无法向微信注册当前APP,请联系管理员", Toast.LENGTH_SHORT).show();
        } else {
            PayReq req = new PayReq();
            req.appId = appid;
            req.partnerId = partnerid;
            req.prepayId = prepayid;
            req.nonceStr = noncestr;
            req.timeStamp = timestamp;
            req.packageValue = packageValue;
            req.sign = sign;
            if (!api.sendReq(req)) {
                Toast.makeText(this, "支付请求失败,请联系管理员或更换支付方式.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
