/*
 * Handles the WeChat authorization result and then signs the user in, or binds a phone number
 * first. The SDK passes the launching intent to onResp, which trades the auth code for an access
 * token and openid, fetches the WeChat profile into wxLoginBean and asks the backend whether that
 * openid is known. A known user's data is posted on EventBus and the activity closes; otherwise
 * the phone form is shown. There the user requests an SMS code, which is stored in data while the
 * button counts down, and confirming compares the typed code with data before calling
 * wechatRegister. wxLoginBean must be filled before getUserByOpenId or wechatRegister runs.
 */
package com.mz.charge.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.activity.BaseActivity;
import com.mz.charge.bean.UserData;
import com.mz.charge.bean.WXLoginBean;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.utils.StringUtils;
import com.mz.charge.view.MyProssbar;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements
		IWXAPIEventHandler, View.OnClickListener {
	/**
	 * Compared with resp.getType() in onResp; responses of any other type are ignored.
	 */
	public int WX_LOGIN = 1;

	private IWXAPI api;
	private TextView tv_back;

	/**
	 * Null until the profile request succeeds; getUserByOpenId and wechatRegister read its openid.
	 */
	private WXLoginBean wxLoginBean; // 微信登录的参数集合
	private HttpTool httpTool;
	private LinearLayout ll_billing_phone;
	private EditText et_phone;
	private Button btn_code;
	private EditText et_code;
	private Button btn_sure;
	/** 服务器的验证码 **/
	private String data;
	private MyProssbar prossbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_entry);
    	StatusBarUtil.translucentStatusBar(this,false);
		ll_billing_phone = findViewById(R.id.ll_billing_phone);
		tv_back = findViewById(R.id.tv_back);
		et_phone = findViewById(R.id.et_phone);
		btn_code = findViewById(R.id.btn_code);
		et_code = findViewById(R.id.et_code);
		btn_sure = findViewById(R.id.btn_sure);
		tv_back.setOnClickListener(this);
		btn_code.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
		httpTool = HttpTool.getInstance();
		prossbar = new MyProssbar(this);
		// handleIntent reads the intent that launched this activity and calls onReq or onResp on
		// this handler.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current when WeChat delivers a new result to the running
		// activity, and handleIntent processes that result too.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Toast.makeText(getApplicationContext(), "onReq", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == WX_LOGIN) {
			// The cast holds only because the type check above limits this branch to auth
			// responses.
			SendAuth.Resp authResp = (SendAuth.Resp) resp;
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// String.valueOf turns a null code into the text "null" instead of throwing.
				String code = String.valueOf(authResp.code);
				getAccessToken(code);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				showMessgeShort("用户取消授权");
				finish();
				// Called after finish so the exit animation plays, with no enter animation.
				this.overridePendingTransition(0, R.anim.translet_out);
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				showMessgeShort("用户拒绝授权");
				finish();
				this.overridePendingTransition(0, R.anim.translet_out);
				break;
			// Other error codes show no message and leave the activity open.
			default:
				break;
			}
		}
	}

	/**
	 * 通过授权后得到的CODE获取 access_token
	 * 
	 * @param code
	 */
	private void getAccessToken(String code) {
		// Exchanges the short-lived authorization code for an access token and openid.
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
				+ "YOUR_WECHAT_APP_ID"
				+ "&secret="
				+ "YOUR_WECHAT_APP_SECRET"
				+ "&code=" + code + "&grant_type=authorization_code";
		httpTool.getHttp(url, new HttpTool.HttpListener() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// Unlike the later failures, this leaves the activity open.
				Toast.makeText(WXEntryActivity.this, "网络异常,请检查您的网络状态。",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String access = null;
				String openId = null;
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// getString throws JSONException when a key is missing, so a reply without
					// access_token or openid lands in the catch below.
					access = jsonObject.getString("access_token");
					openId = jsonObject.getString("openid");

				} catch (JSONException e) {
					e.printStackTrace();
					showMessgeShort("微信授权失败");
					finish();
					WXEntryActivity.this.overridePendingTransition(0, R.anim.translet_out);
					// Returning here stops the profile request from being sent with a null token
					// or openid.
					return;
				}

				String getUserInfo = "https://api.weixin.qq.com/sns/userinfo?access_token="
						+ access + "&openid=" + openId;
				httpTool.getHttp(getUserInfo, new HttpTool.HttpListener() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						wxLoginBean = new Gson().fromJson(arg0.result,
								WXLoginBean.class);
						// wxLoginBean is assigned on the line above, so the login lookup can read
						// its openid.
						getUserByOpenId();// 登录
					}

					@Override
					public void onFailure(HttpException httpException,
							String msg) {
						Toast.makeText(WXEntryActivity.this, "网络异常,请检查您的网络状态.",
								Toast.LENGTH_SHORT).show();
						finish();
						WXEntryActivity.this.overridePendingTransition(0, R.anim.translet_out);
					}
				});
			}
		});
	}

	/** 登录接口的参数 **/
	private void getUserByOpenId() {
		Map<String, String> prams = new HashMap<String, String>();
		prams.put("openId", wxLoginBean.getOpenid());
		String url = "https://charge-api.example/rest/getUserByOpenId";
		httpTool.getHttp(url, prams, new HttpTool.HttpListener() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				UserData userData = new Gson().fromJson(arg0.result,
						UserData.class);
				// 200 means the openid is already registered; any other code keeps the activity
				// open and shows the phone binding form.
				if (userData.getCode() == 200) {// 注册过了
					ll_billing_phone.setVisibility(View.GONE);
					// Subscribers receive the user data and handle the sign-in.
					EventBus.getDefault().post(userData.getData());
					finish();
					WXEntryActivity.this.overridePendingTransition(0, R.anim.translet_out);
				} else {
					ll_billing_phone.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(WXEntryActivity.this, "网络异常,请检查您的网络状态.",
						Toast.LENGTH_SHORT).show();
				finish();
				WXEntryActivity.this.overridePendingTransition(0, R.anim.translet_out);
			}
		});
	}

	/** 微信注册接口 **/
	private void wechatRegister() {
		InputMethodManager imms = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the keyboard before the request so the result messages are not covered.
		imms.hideSoftInputFromWindow(et_phone.getWindowToken(), 0); // 强制隐藏键盘
		Map<String, String> prams = new HashMap<String, String>();
		prams.put("openId", wxLoginBean.getOpenid());
		prams.put("phone", et_phone.getText().toString().trim());
		prams.put("code", et_code.getText().toString().trim());
		String url = "https://charge-api.example/rest/wechatRegister";
		httpTool.getHttp(url, prams, new HttpTool.HttpListener() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				UserData userData = new Gson().fromJson(arg0.result,
						UserData.class);
				if (userData.getCode() == 200) {// 注册成功了
					EventBus.getDefault().post(userData.getData());
					finish();
					WXEntryActivity.this.overridePendingTransition(0, R.anim.translet_out);
				} else {
					// The activity stays open on failure so the user can correct the phone number
					// or code and try again.
					showMessgeLong("绑定失败..." + userData.getMsg());
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				showMessgeLong("网络异常,请检查您的网络状态.");
			}
		});
	}

	/**
	 * 微信支付连接入口
	 * 
	 * @param appId
	 * @param partnerId
	 * @param prepayId
	 * @param packageValue
	 * @param nonceStr
	 * @param timeStamp
	 * @param sign
	 */
	private void sendPayReq(String appId, String partnerId, String prepayId,
			String packageValue, String nonceStr, int timeStamp, String sign) {
		// This local api shadows the field and is registered with the appId passed in before the
		// request is sent.
		IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp(appId);

		PayReq request = new PayReq();
		request.appId = appId;
		request.partnerId = partnerId;
		request.prepayId = prepayId;
		request.packageValue = packageValue;
		request.nonceStr = nonceStr;
		// PayReq holds the timestamp as a string, so the int is turned into text, e.g. 1700
		// becomes "1700".
		request.timeStamp = "" + timeStamp;
		request.sign = sign;
		api.sendReq(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;

		case R.id.btn_code: // 获取验证码
			// The countdown starts as soon as the request is sent, without waiting for the
			// server's reply.
			if (checkGetCode()) {
				getCode();
				starUpdateCodeBotton();
			}
			break;
		case R.id.btn_sure: // 验证
			if (!StringUtils.isMoblieNumber(et_phone)) {
				showMessgeLong("手机号码填写不正确");
				return;
			}
			if (!StringUtils.isEidtextnull(et_phone, et_code)) {
				showMessgeLong("请填写完整...");
				return;
			}
			String code = et_code.getText().toString().trim();
			// data stays null until a code has been fetched, so confirming before that always
			// gives the wrong-code message.
			if (!code.equals(data)) {
				showMessgeShort("验证码错误!");
				return;
			} else {
				wechatRegister();
			}
			break;
		}
	}

	/**
	 * 检查获取验证码的并且弹出吐司
	 * 
	 * @return 返回TRUE 则可以获取，否则不给予点击
	 */
	private boolean checkGetCode() {
		// The number is rejected if it is empty or if its format is not a valid mobile number.
		boolean isCanTouch = true;
		if ((!StringUtils.isEidtextnull(et_phone))
				|| (!StringUtils.isMoblieNumber(et_phone))) {
			isCanTouch = false;
			showMessgeShort("请检查电话号码是否正确");
		}
		return isCanTouch;
	}

	/** 获取验证码 **/
	private void getCode() {
		Map<String, String> prams = new HashMap<String, String>();
		prams.put("phone", et_phone.getText().toString().trim());
		String url = "https://charge-api.example/rest/smsPhoneGetCode";
		httpTool.getHttp(url, prams, new HttpTool.HttpListener() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					// Stores the server's code for the comparison in onClick; getString throws if
					// the reply has no data key.
					data = jsonObject.getString("data");
					String msg = jsonObject.getString("msg");
					if (!TextUtils.isEmpty(data)) {
						showMessgeLong("获取验证码成功...");
					} else {
						showMessgeLong("获取验证码失败..." + msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showMessgeLong("获取验证码失败...");
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				showMessgeLong("获取验证码失败...");
			}
		});
	}

	/**
	 * 稍等更新发送验证码按钮
	 */
	private void starUpdateCodeBotton() {
		// The button is disabled first so repeated taps cannot start a second countdown.
		btn_code.setClickable(false);
		new Thread(new Runnable() {
			public void run() {
				// Sends 61 ticks one second apart, with arg1 running 60, 59, …, 0, so the button
				// is re-enabled after about 60 seconds.
				for (int i = 60; i >= 0; i--) {
					Message m = new Message();
					m.what = 0;
					m.arg1 = i;
					mHandler.sendMessage(m);

					try {
						// An interrupt is ignored and the loop simply goes on to the next tick.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
				}
			}
		}).start();
	}

	/**
	 * The handler is created when the activity is built on the main thread, so handleMessage runs
	 * there and may update the button that the worker thread cannot touch.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// A tick of 0 is the last one: the text resets and the button can be clicked
				// again. Any other value shows the seconds left, e.g. "(+42)秒后重试".
				if (msg.arg1 == 0) {
					btn_code.setText("重新发送验证码");
					btn_code.setClickable(true);
				} else {
					btn_code.setText("(+" + msg.arg1 + ")秒后重试");
				}
			}
		};
	};

}
