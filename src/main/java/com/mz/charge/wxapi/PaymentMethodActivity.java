/*
 * Lets the user pay one order, whose id arrives as the "msg" intent extra, by wallet balance,
 * Alipay or WeChat Pay. Tapping the pay button uses the checked radio button to pick one of three
 * server calls. The wallet path asks whether a payment password exists, then opens password setup
 * or shows a password popup. The Alipay path fetches an order string, runs PayTask on a worker
 * thread and hands the result to mHandler on the main thread; the WeChat path fetches signed
 * prepay fields and sends a PayReq. Success leads to PaySuccessActivtiy through Alipay status
 * "9000" or an EventBus Integer of 1; the bus registration in onCreate is paired with unregister
 * in onDestroy.
 */
package com.mz.charge.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.activity.BaseActivity;
import com.mz.charge.activity.PaySuccessActivtiy;
import com.mz.charge.activity.SetBalancePwdActivity;
import com.mz.charge.alipay.PayResult;
import com.mz.charge.base.MyApplication;
import com.mz.charge.bean.BanlanceData;
import com.mz.charge.utils.ContactString;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.view.MyProssbar;
import com.mz.charge.widget.PopEnterPassword;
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
 * 支付方式页面
 */
public class PaymentMethodActivity extends BaseActivity implements View.OnClickListener {


    private TextView tv_back, tvmoney, tvpay;
    private RadioButton rbwallet, rbapliy, rbwechat;
    private RadioGroup rgpay;
    /**
     * Used only for display: initView shows it with a "元" suffix, and no request sends it.
     */
    private String totalPrice;
    /**
     * The order id sent as orderId by the Alipay and WeChat requests, handed to the password popup
     * and passed to the success screen; it stays null if the extra is missing.
     */
    private String msg;//订单号
    private HttpTool httpTool;
    private MyProssbar prossbar;
    private IWXAPI api;
    private String money;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        // Must run before initView, which writes totalPrice into tv_money; in the other order the
        // screen would show "null元".
        getdata();
        initView();
        EventBus.getDefault().register(this);
        // Assigned at the end of onCreate; click and bus callbacks that use these fields run on
        // the main thread only after onCreate returns.
        httpTool = HttpTool.getInstance();
        prossbar = new MyProssbar(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus no longer delivers events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it starts an activity; only the value 1 acts, and any other
     * Integer is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(Integer action) {
        if (action == 1) {
            Intent intent = new Intent(this, PaySuccessActivtiy.class);
            intent.putExtra("orderId", msg);
            startActivity(intent);
            finish();
            overridePendingTransition(0, R.anim.translet_out);
        }
    }

    /**
     * Tags the Message posted by the Alipay worker thread so handleMessage can recognise it.
     */
    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw string returned by PayTask.pay in aLiPay; this parameter
                    // shadows the order-id field, which is why the field is reached as
                    // PaymentMethodActivity.this.msg below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //同步处理
                        alipaySyncAction(resultInfo);
                        Intent intent = new Intent(PaymentMethodActivity.this, PaySuccessActivtiy.class);
                        intent.putExtra("orderId", PaymentMethodActivity.this.msg);
                        startActivity(intent);
                        finish();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // A pending status leaves the user on this page without opening the
                            // success screen.
                            Toast.makeText(PaymentMethodActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(PaymentMethodActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
            }
        }
    };
    /**
     * Holds the order string so the worker Runnable in aLiPay can read it.
     */
    private String mOrderInfo;
    private void alipaySyncAction(String mResultInfo) {
        // Takes the seventh "&"-separated field (index 6) and strips its "out_trade_no=" prefix.
        // For example, "a&b&c&d&e&f&out_trade_no=123&g" yields "123". resultInfo must have at
        // least seven fields, or the index throws.
        String mS = mResultInfo.split("&")[6].toString().replace("out_trade_no=", "");
        String URL = "money/alipaySync.action";
        Map<String,String> params = new HashMap<>();
        params.put("orderId",mS);
        // Both callbacks are empty, so neither a success nor a failure of this sync request has
        // any visible effect.
        httpTool.postHttp("https://www.charge.example/"+URL, params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
            }
            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }
        });
    }

    private void getdata() {
        Intent intent = getIntent();
        totalPrice = intent.getStringExtra("totalPrice");
        msg = intent.getStringExtra("msg");
    }

    private void initView() {
        tv_back = findViewById(R.id.tv_back);
        tvmoney = findViewById(R.id.tv_money);
        rbwallet = findViewById(R.id.rb_wallet);
        rbapliy = findViewById(R.id.rb_apliy);
        rbwechat = findViewById(R.id.rb_wechat);
        rgpay = findViewById(R.id.rg_pay);
        tvpay = findViewById(R.id.tv_pay);
        tvmoney.setText(totalPrice + "元");
        tv_back.setOnClickListener(this);
        tvpay.setOnClickListener(this);
        // Only creates the API object; registration with WeChat happens later, in weChatPay, just
        // before a payment request.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0,R.anim.translet_out);
                break;
            case R.id.tv_pay://立即支付
                // The first branch catches the case where nothing is checked; otherwise the first
                // checked button in the order wallet, Alipay, WeChat chooses the flow.
                if (!rbwallet.isChecked() && !rbapliy.isChecked() && !rbwechat.isChecked()) {//未选择支付方式
                    showMessgeShort("请选择支付方式");
                } else if (rbwallet.isChecked()) {//余额支付
                    balancePay();
                } else if (rbapliy.isChecked()) {//支付宝支付
                    alipay();
                } else if (rbwechat.isChecked()) {//微信支付
                    weiXinPay();
                }
                break;
        }
    }

    /*
	 * 余额支付
	 */
    private void balancePay() {
        // The progress bar is hidden again in both callbacks, so every response path clears it.
        prossbar.show(this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", MyApplication.user.getId());
        httpTool.postHttp("https://www.charge.example/rest/money/checkPasswordExist", params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                prossbar.hiden();
                BanlanceData data = new Gson().fromJson(responseInfo.result, BanlanceData.class);
                // Only codes 201 and 200 are handled; any other code just hides the progress bar
                // and leaves the screen unchanged.
                if (data.getCode() == 201) {//没有设置支付密码
                    showMessgeShort("无交易密码,去设置交易密码.");
                    Intent intent = new Intent(PaymentMethodActivity.this, SetBalancePwdActivity.class);
                    intent.putExtra("set", true);
                    startActivity(intent);
                } else if (data.getCode() == 200) {//已设置支付密码
                    PopEnterPassword popEnterPassword = new PopEnterPassword(PaymentMethodActivity.this);
                    // The popup gets the order id and is anchored at the bottom centre of
                    // layoutContent.
                    popEnterPassword.setOrderId(msg);
                    popEnterPassword.showAtLocation((View) findViewById(R.id.layoutContent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                prossbar.hiden();
                Toast.makeText(PaymentMethodActivity.this, "网络异常,请检查您的网络状态。", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
	 * 支付宝支付
	 */
    private void alipay() {
        prossbar.show(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", msg);
        httpTool.postHttp("https://www.charge.example/money/goAlipay.action", params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                prossbar.hiden();
                // The response body is passed unchanged as the Alipay order string.
                aLiPay(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                prossbar.hiden();
                Toast.makeText(PaymentMethodActivity.this, "网络异常,请检查您的网络状态。", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /*
     * 微信支付
     */
    private void weiXinPay() {
        prossbar.show(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", msg);
        httpTool.postHttp("https://www.charge.example/money/goWechatPay.action", params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                prossbar.hiden();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // The value is discarded, but getString still throws if "msg" is missing, so a
                    // reply without it ends in the "支付失败" catch branch.
                    jsonObject.getString("msg");
                    String appid = jsonObject.getString("appid");
                    String timestamp = jsonObject.getString("timestamp");
                    String noncestr = jsonObject.getString("noncestr");
                    String partnerid = jsonObject.getString("partnerid");
                    String prepayid = jsonObject.getString("prepayid");
                    String packageValue = jsonObject.getString("package");
                    String sign = jsonObject.getString("sign");
                    // Kept in a static field shared with other code, beyond the lifetime of this
                    // request.
                    ContactString.prepayId = prepayid;
                    weChatPay(appid, timestamp, noncestr, partnerid, prepayid, packageValue, sign);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PaymentMethodActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                prossbar.hiden();
                Toast.makeText(PaymentMethodActivity.this, "网络异常,请检查您的网络状态。", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 支付宝支付业务
     */
    private void aLiPay(String orderInfo) {
        mOrderInfo = orderInfo;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PaymentMethodActivity.this);
                // pay blocks until the Alipay flow ends, which is why it runs on payThread rather
                // than the main thread.
                String result = alipay.pay(mOrderInfo, true);
                // This local name shadows the order-id field inside run().
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Moves the result back to the main-thread handler, because UI work is not allowed
                // on this worker thread.
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void weChatPay(String appid, String timestamp, String noncestr, String partnerid, String prepayid, String
            packageValue, String sign) {
        // The checks run in order: installed, supported, registered. The first failure shows a
        // toast and returns before any request is built.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(PaymentMethodActivity.this, "没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!api.isWXAppSupportAPI()) {//判断当前版本是否支持支付功能
            Toast.makeText(PaymentMethodActivity.this, "当前版本不支持支付功能", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!api.registerApp("YOUR_WECHAT_APP_ID")) {//APP_ID换成自己微信公众平台上的开发id
            Toast.makeText(this, "无法支付,无法向微信注册当前APP,请联系管理员", Toast.LENGTH_SHORT).show();
            return;
        }
        PayReq req = new PayReq();
        // Every request field is copied unchanged from the server reply, including sign, which
        // arrives together with the other values.
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.packageValue = packageValue;
        req.sign = sign;
        //在支付之前，如果应用没有注册到微信，应该先调用IWXAPI.registerApp将应用注册到微信
        if (!api.sendReq(req)) {
            Toast.makeText(PaymentMethodActivity.this, "支付请求失败,请联系管理员或更换支付方式.", Toast.LENGTH_SHORT).show();
        }
    }
}
