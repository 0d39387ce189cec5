/*
 * Registers a new account from a phone number, an SMS code and a password. Tapping the code button
 * checks the phone number, starts a 60-second countdown and requests a code; the reply's "data"
 * value is stored in the field data. Tapping register first checks the form, then compares the
 * typed code with data. Only if they match does it post the account and show a progress dialog.
 * Each server reply is shown on that same dialog 800 ms later. The countdown runs on a worker
 * thread but updates the button through handler, so the view is only touched on the main thread.
 */
package com.mz.charge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.bean.URL;
import com.mz.charge.bean.UserData;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.utils.StringUtils;
import com.mz.charge.view.dialog.SweetAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private Button loginbtnregister;// 注册按钮
	private EditText et_phone, et_code, et_pwd;
	private Button loginbtnlogin, btn_code;// 登录button
	private TextView xieyi_tv;
	private TextView tvtitle;
	private ImageView imhead;
	private View head;
	/**
	 * Handles countdown ticks where arg1 is the seconds left. At 0 the button text is restored and
	 * it becomes clickable again. Any other value only updates the label, so the button stays
	 * disabled for the whole countdown.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				if (msg.arg1 == 0) {
					btn_code.setText("重新发送验证码");
					btn_code.setClickable(true);
				} else {
					btn_code.setText("(+" + msg.arg1 + ")秒后重试");
				}
			}
		};
	};
	private HttpTool mHttpTool;
	private String data;
	private SweetAlertDialog dialog;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_register);
		mHttpTool = HttpTool.getInstance();
		initView();
	}

	private void initView() {
		head = findViewById(R.id.head);
		tvtitle = findViewById(R.id.tv_title);
		imhead = findViewById(R.id.im_head);

		et_phone = findViewById(R.id.et_phone);// 电话
		et_code = findViewById(R.id.et_code);// 验证码
		et_pwd = findViewById(R.id.et_pwd);// 密码
		xieyi_tv = findViewById(R.id.xieyi_tv);// 协议txt
		btn_code = findViewById(R.id.btn_code);// 获取验证码btn

		loginbtnregister = findViewById(R.id.login_btn_register);// 注册
		loginbtnlogin = findViewById(R.id.login_btn_login);
		btn_code.setOnClickListener(this);
		loginbtnregister.setOnClickListener(this);
		loginbtnlogin.setOnClickListener(this);
		tvtitle.setOnClickListener(this);
		xieyi_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_code:// 获取验证码
			if (checkGetCode()) {
				// The countdown starts before the request is sent. The button therefore stays
				// locked for the full countdown even when the code request fails.
				starUpdateCodeBotton();
				getCode();
			}
			break;
		case R.id.tv_title:
			finish();
			overridePendingTransition(0, R.anim.translet_out);
			break;
		case R.id.login_btn_login:
			finish();
			overridePendingTransition(0, R.anim.translet_out);
			break;
		case R.id.login_btn_register:
			if (checkUpdate()) {
				register();
			}
			break;
		case R.id.xieyi_tv:
			Intent intent = new Intent(this, ClientWebActivity.class);
			Bundle bundle = new Bundle();
			// Opens the agreement page by passing a URL bean, holding an address and a title,
			// under the key "data".
			bundle.putSerializable("data", new URL(
					"http://203.0.113.10/signup/agreement.html", "注册协议"));
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 检查电话
	 */
	private boolean checkGetCode() {
		boolean isUpdate = true;
		// Fails when either StringUtils check returns false, and one message covers both cases.
		if (!StringUtils.isEidtextnull(et_phone)
				|| !StringUtils.isMoblieNumber(et_phone)) {
			showMessgeShort("请检查电话号码是否正确");
			isUpdate = false;
		}
		return isUpdate;
	}

	private void starUpdateCodeBotton() {
		btn_code.setClickable(false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Counts 60 down to 0 inclusive, which sends 61 messages one second apart, so the
				// button unlocks about 60 seconds after the tap.
				for (int i = 60; i >= 0; i--) {
					Message msg = new Message();
					msg.what = 0;
					msg.arg1 = i;
					handler.sendMessage(msg);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
				}
			}
		}).start();
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		Map<String, String> prams = new HashMap<String, String>();
		prams.put("phone", et_phone.getText().toString().trim());
		mHttpTool.getHttp("https://www.charge-service.example/rest/smsPhoneGetCode", prams,
				new HttpTool.HttpListener() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							// Must run before register, which compares the typed code with this
							// value. If "data" is absent, getString throws, the catch reports
							// failure and data keeps its previous value.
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

	private boolean checkUpdate() {
		boolean isUpdate = false;
		if (!StringUtils.isEidtextnull(et_phone, et_code, et_pwd)) {
			showMessgeLong("所填信息不能为空...");
		} else if (!StringUtils.isMoblieNumber(et_phone)) {
			showMessgeLong("手机号码错误");
		} else if (et_pwd.getText().toString().contains(" ")) {
			showMessgeLong("密码中不能有空格");
		} else {
			isUpdate = true;
		}
		return isUpdate;
	}

	private void register() {
		String code = et_code.getText().toString().trim();
		// If no code request has succeeded, data is still null and equals returns false, so
		// registration always stops here with the wrong-code message.
		if (!code.equals(data)) {
			showMessgeLong("验证码错误!");
		} else {
			// The dialog is kept in a field because the delayed runnables below change this same
			// instance rather than opening a new one.
			dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
					.setTitleText("注册中");
			dialog.show();
			Map<String, String> prams = new HashMap<String, String>();
			prams.put("userName", et_phone.getText().toString().trim());
			prams.put("passWord", et_pwd.getText().toString().trim());
			prams.put("code", code);
			mHttpTool.postHttp("https://www.charge-service.example/rest/userRegisterToAndroidApp",
					prams, new HttpTool.HttpListener() {
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Log.v("rrr", arg0.result);
							final UserData userData = new Gson().fromJson(arg0.result,
									UserData.class);
							// A response code of 200 turns the dialog into a success alert, and
							// its confirm button closes the screen. Any other code shows the
							// server's msg as the error text.
							if (userData.getCode() == 200) {
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										dialog.setTitleText("注册成功!")
												.setConfirmText("确认")
												.setConfirmClickListener(
														new SweetAlertDialog.OnSweetClickListener() {
															@Override
															public void onClick(
																	SweetAlertDialog sweetAlertDialog) {
																dialog.cancel();
																finish();
															}
														}).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
									}
								}, 800);
							} else {
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										dialog.setTitleText("注册失败!")
												.setContentText(userData.getMsg())
												.changeAlertType(SweetAlertDialog.ERROR_TYPE);
									}
								}, 800);
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// A transport failure also waits 800 ms, then shows a network error on
							// the same dialog; the screen stays open.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									dialog.setTitleText("网络错误...").changeAlertType(SweetAlertDialog.ERROR_TYPE);
								}
							}, 800);
						}
					});
		}
	}
}
