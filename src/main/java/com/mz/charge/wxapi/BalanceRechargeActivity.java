/*
 * Lets the user top up their account balance through Alipay or WeChat Pay, and shows the current
 * balance and the recharge bonus rules fetched from the server. onCreate registers with EventBus,
 * creates the HTTP and progress helpers, binds the views, then starts the balance and rules
 * requests. The recharge button checks that the amount is at least 20 and that a method is chosen,
 * then posts getPayParams to a server endpoint. For Alipay the reply is an order string that
 * PayTask handles on a worker thread, with the result coming back through mHandler. For WeChat the
 * reply holds prepay fields that are packed into a PayReq. Success opens the recharge-success
 * screen and finishes this activity: for Alipay when mHandler sees status 9000, for WeChat when
 * onPayEvent receives an Integer 0 on the main thread.
 */
package com.mz.charge.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.activity.BaseActivity;
import com.mz.charge.activity.RechargeSuccessActivity;
import com.mz.charge.adapter.AllAdapter;
import com.mz.charge.adapter.ViewHold;
import com.mz.charge.alipay.PayResult;
import com.mz.charge.base.MyApplication;
import com.mz.charge.bean.MoneyData;
import com.mz.charge.bean.RulesBean;
import com.mz.charge.bean.RulesData;
import com.mz.charge.utils.ContactString;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.utils.Utility;
import com.mz.charge.view.MyProssbar;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值activity
 */

public class BalanceRechargeActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tvback;
	private TextView tvmoney;

	private EditText etmoney;
	private RadioButton rbapliy;
	private RadioButton rbwechat;
	private RadioGroup rgpay;
	private Button btnrecharge;
	private HttpTool httpTool;
	/**
	 * Trimmed amount text, read when recharge is pressed; getPayParams sends it as total_fee.
	 */
	private String money;
	private MyProssbar prossbar;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					
					alipaySyncAction(resultInfo);
					// The sync call is sent and not awaited; the success screen opens and this
					// activity finishes right away.
					startActivity(new Intent(BalanceRechargeActivity.this,
							RechargeSuccessActivity.class));
					finish();
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(BalanceRechargeActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(BalanceRechargeActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * 支付宝同步返回
	 * 
	 * @param mResultInfo
	 */
	private void alipaySyncAction(String mResultInfo) {
		// 1.从原始字符串中取出第7段 out_trade_no=...
		String mS = mResultInfo.split("&")[6].toString();
		// 2.去掉 out_trade_no= 前缀
		mS = mS.replace("out_trade_no=", "");

		// Reports the order number parsed above to the server. Both callbacks are empty, so
		// neither the reply nor a failure changes anything on screen.
		String url = "money/alipaySync.action";
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", mS);
		httpTool.postHttp("https://www.server.example/" + url, params,
				new HttpTool.HttpListener() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}
				});

	}

	/**
	 * Message.what tag that aLiPay sets and that mHandler matches.
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Created in initView; weChatPay uses it to check installation, API support and registration
	 * before sending.
	 */
	private IWXAPI api;
	/**
	 * Alipay order string, stored so the pay thread can read it.
	 */
	private String mOrderInfo;
	private ListView lv_rules;
	private RelativeLayout rl_rules;
	/**
	 * Whether the rules list is expanded; it starts false and each rl_rules click flips it.
	 */
	private boolean isOpen;
	private ImageView iv_rules;
	private AllAdapter<RulesBean> adapter;
	private LinearLayout ll_rules;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance_recharge_activity);
		StatusBarUtil.setStatusBarColor(this, getResources().getColor(
				R.color.appTheme));
		// Pairs with unregister in onDestroy; without registration, onPayEvent never receives
		// WeChat results.
		EventBus.getDefault().register(this);
		httpTool = HttpTool.getInstance();
		prossbar = new MyProssbar(this);
		initView();
		showAccount();

	}

	/**
	 * 显示余额与充值赠送规则
	 */
	protected void showAccount() {
		// Both requests start at once; the progress bar tracks only the balance request.
		findMoneyAccount();
		findRules();
	}

	/**
	 * 充值参数, subject 0 为余额充值
	 */
	protected HashMap<String, String> getPayParams() {
		// Built fresh for each payment attempt; MyApplication.user must already be set, because
		// getId is called on it.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("total_fee", money);
		params.put("subject", "0");
		params.put("userId", MyApplication.user.getId());
		return params;
	}

	private void findRules() {
		httpTool.getHttp("https://www.server.example/rest/money/showTicketRulesForApp", new HttpTool.HttpListener() {

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				RulesData mRulesData = new Gson().fromJson(response.result,
						RulesData.class);
				if (mRulesData != null) {
					// Here the code is compared as the string "200", while findMoneyAccount
					// compares MoneyData's code as the int 200.
					if (mRulesData.getCode().equals("200")) {
						// The rules section is shown only after a 200 reply; otherwise it keeps
						// whatever visibility the layout gives it.
						ll_rules.setVisibility(View.VISIBLE);
						List<RulesBean> mData = mRulesData.getData();
						if (mData != null) {
							initRulesAdapter(mData);
						}
					}
				}
			}

			@Override
			public void onFailure(HttpException httpException, String string) {
				Toast.makeText(BalanceRechargeActivity.this, "网络异常,请检查您的网络状态。",
						Toast.LENGTH_SHORT).show();

			}
		});

	}

	/**
	 * 充值规则适配器
	 * 
	 * @param mData
	 */
	private void initRulesAdapter(final List<RulesBean> mData) {
		// Each row reads "充值满{min}~{max}赠送{amount}元"; for example min 100, max 199 and amount 10
		// give "recharge 100~199, get 10 yuan bonus".
		adapter = new AllAdapter<RulesBean>(this, mData,
				R.layout.adapter_rules_item) {
			@Override
			public void convert(ViewHold hold, int posion) {
				RulesBean mRulesBean = mData.get(posion);
				hold.setText(R.id.tv_rules, "充值满" + mRulesBean.getMin() + "~"
						+ mRulesBean.getMax() + "赠送" + mRulesBean.getAmount()
						+ "元");
			}
		};
		lv_rules.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Recomputes the ListView's height from its rows after the adapter is set.
		Utility.setListViewHeightBasedOnChildren(lv_rules);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPayEvent(Integer action) {

		// Only action 0 is handled; any other integer is ignored.
		if (action == 0) {
			startActivity(new Intent(this, RechargeSuccessActivity.class));
			finish();
			overridePendingTransition(0, R.anim.translet_out);
		}
	}

	private void findMoneyAccount() {
		// Hidden again in both callbacks, so the bar always clears once the request ends.
		prossbar.show(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MyApplication.user.getId());
		httpTool.postHttp("https://www.server.example/rest/money/findMoneyAccount", params,
				new HttpTool.HttpListener() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						prossbar.hiden();
						Log.v("m", response.result);
						final MoneyData moneyData = new Gson().fromJson(
								response.result, MoneyData.class);
						if (moneyData.getCode() == 200) {
							// Posts the text update to the UI thread instead of setting it
							// directly from the callback.
							runOnUiThread(new Runnable() {
								public void run() {
									// Appends the yuan unit to the balance; for example, a
									// totalMoney of 35.5 shows "35.5元".
									tvmoney.setText(moneyData.getData()
											.getTotalMoney() + "元");
								}
							});
						}
					}

					@Override
					public void onFailure(HttpException httpException,
							String string) {
						prossbar.hiden();
						Toast.makeText(BalanceRechargeActivity.this,
								"网络异常,请检查您的网络状态。", Toast.LENGTH_SHORT).show();
					}
				});

	}

	private void initView() {
		tvback = this.findViewById(R.id.tv_back);
		tvmoney = this.findViewById(R.id.tv_money);
		etmoney = this.findViewById(R.id.et_money);
		rbapliy = this.findViewById(R.id.rb_apliy);
		rbwechat = this.findViewById(R.id.rb_wechat);
		rgpay = this.findViewById(R.id.rg_pay);
		btnrecharge = this.findViewById(R.id.btn_recharge);
		ll_rules = this.findViewById(R.id.ll_rules);
		rl_rules = this.findViewById(R.id.rl_rules);
		iv_rules = this.findViewById(R.id.iv_rules);
		lv_rules = this.findViewById(R.id.lv_rules);
		// Only these three views send clicks to onClick; the radio buttons are read only when
		// recharge is pressed.
		rl_rules.setOnClickListener(this);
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
		case R.id.rl_rules:
			if (isOpen) {
				iv_rules.setImageResource(R.drawable.list_the);
				lv_rules.setVisibility(View.GONE);
			} else {
				iv_rules.setImageResource(R.drawable.list_on);
				lv_rules.setVisibility(View.VISIBLE);
			}
			// The first tap expands the list, because isOpen starts false.
			isOpen = !isOpen;
			break;
		case R.id.btn_recharge:
			money = etmoney.getText().toString().trim();
			if (TextUtils.isEmpty(money)) {
				showMessgeShort("请输入充值金额");
				return;
			}
			// Checks run in order: empty, then the minimum, then the payment method. For example,
			// "15" stops at the 20-yuan minimum, while "20" passes on to the method check.
			Integer num = Integer.valueOf(money);
			if (num < 20) {
				showMessgeShort("最低充值20元");
				return;
			}
			if (!rbapliy.isChecked() && !rbwechat.isChecked()) {
				showMessgeShort("请选择支付方式");
				return;
			}
			// Alipay is checked first, so it wins if both buttons report checked.
			if (rbapliy.isChecked()) {
				alipay();
			} else if (rbwechat.isChecked()) {
				weiXinPay();
			}
			break;
		}
	}

	private void alipay() {
		prossbar.show(this);
		HashMap<String, String> params = getPayParams();
		// The response body goes to aLiPay unchanged and is used as the SDK order string.
		httpTool.postHttp("https://www.server.example/money/goAlipay.action", params, new HttpTool.HttpListener() {

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				prossbar.hiden();
				aLiPay(response.result);
			}

			@Override
			public void onFailure(HttpException httpException, String string) {
				prossbar.hiden();
				Toast.makeText(BalanceRechargeActivity.this, "网络异常,请检查您的网络状态。",
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	private void weiXinPay() {
		prossbar.show(this);
		HashMap<String, String> params = getPayParams();
		httpTool.postHttp("https://www.server.example/money/goWechatPay.action", params, new HttpTool.HttpListener() {

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				prossbar.hiden();
				try {
					// Every listed field must be present; a missing one throws JSONException,
					// which leads to the "支付失败" (payment failed) toast without calling the SDK.
					JSONObject jsonObject = new JSONObject(response.result);
					String msg = jsonObject.getString("msg");
					String appid = jsonObject.getString("appid");
					String timestamp = jsonObject.getString("timestamp");
					String noncestr = jsonObject.getString("noncestr");
					String partnerid = jsonObject.getString("partnerid");
					String prepayid = jsonObject.getString("prepayid");
					String packageValue = jsonObject.getString("package");
					String sign = jsonObject.getString("sign");
					// 保存起来
					ContactString.prepayId = prepayid;
					weChatPay(appid, timestamp, noncestr, partnerid, prepayid,
							packageValue, sign);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(BalanceRechargeActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(HttpException httpException, String string) {
				prossbar.hiden();
				Toast.makeText(BalanceRechargeActivity.this, "网络异常,请检查您的网络状态。",
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * 支付宝
	 */
	private void aLiPay(String orderInfo) { // 网络请求客户端订单号的数据

		mOrderInfo = orderInfo;
		// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and returns
		// its result through mHandler on the main thread.
		final Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask aliPay = new PayTask(BalanceRechargeActivity.this);
				// 调用支付接口
				String result = aliPay.pay(mOrderInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// A fresh Message carries the raw result string; mHandler casts obj back to
				// String.
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 微信
	 */
	private void weChatPay(String appid, String timestamp, String noncestr,
			String partnerid, String prepayid, String packageValue, String sign) {
		// The checks run in order; the first one that fails shows its toast and no request is
		// built.
		if (!api.isWXAppInstalled()) {
			Toast.makeText(this, "没有安装微信", Toast.LENGTH_SHORT).show();
		} else if (!api.isWXAppSupportAPI()) {
			Toast.makeText(this, "当前版本不支持支付功能", Toast.LENGTH_SHORT).show();
		} else if (!api.registerApp("WECHAT_APP_ID_PLACEHOLDER")) {
			Toast.makeText(this, "无法支付,无法向微信注册当前APP,请联系管理员",
					Toast.LENGTH_SHORT).show();
		} else {
			// Every field comes straight from the server's prepay reply; nothing is computed on
			// the device.
			PayReq req = new PayReq();
			// 微信开放平台审核通过的应用APPID
			req.appId = appid;
			// 微信分配的商户号
			req.partnerId = partnerid;
			// 预支付订单
			req.prepayId = prepayid;
			// 随机字符串，不长于32位
			req.nonceStr = noncestr;
			// 时间戳
			req.timeStamp = timestamp;
			// 商家根据财付通文档填写的数据和签名
			req.packageValue = packageValue;
			// 商家根据微信开放平台文档对数据做的签名
			req.sign = sign;
			// A true result only means the request was handed over; the payment outcome is not
			// returned here.
			if (!api.sendReq(req)) {
				Toast.makeText(this, "支付请求失败,请联系管理员或更换支付方式.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
