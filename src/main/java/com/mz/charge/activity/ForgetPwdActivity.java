/*
 * Resets a password by phone: btn_code validates the number, requests an SMS code and starts a
 * 60-second countdown on the button, and btn_apply submits the new password with that code. The
 * reply to the code request is stored in data, and forgetPassword compares the typed code to it
 * before sending, so a code request must succeed first. A background thread drives the countdown
 * by posting one message per second to mHandler, which alone updates the button. The reset reply
 * is parsed into UserData and shown by turning a progress dialog into a success or error alert,
 * while tv_forget just closes the screen.
 */
package com.mz.charge.activity;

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
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.bean.UserData;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.utils.StringUtils;
import com.mz.charge.view.dialog.SweetAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
	private TextView          tv_forget;
	private Button            btn_code;
	private EditText          et_phone;
	private EditText          et_code;
	private EditText          et_pwd;
	private Button            btn_apply;
	private HttpTool          httpTool;
	/**
	 * Code from the last successfully parsed code-request reply; it stays null until one arrives,
	 * so forgetPassword refuses every reset before that.
	 */
	private String            data;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_forget_pwd);
		httpTool = httpTool.getInstance();

		initView();
	}

	private void initView() {
		tv_forget = findViewById(R.id.tv_forget);
		et_phone = findViewById(R.id.et_phone);
		et_code = findViewById(R.id.et_code);
		btn_code = findViewById(R.id.btn_code);
		et_pwd = findViewById(R.id.et_pwd);
		btn_apply = findViewById(R.id.btn_apply);

		btn_code.setOnClickListener(this);
		btn_apply.setOnClickListener(this);
		tv_forget.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_code:
				if (checkGetCode()) {
					getCode();
					// The countdown starts as soon as the request is sent, not when it is
					// answered, and btn_code stays unclickable for its whole duration.
					starUpdateCodeBotton();
				}
				break;
			case R.id.btn_apply:
				forgetPassword();
				break;
			case R.id.tv_forget:
				finish();
				overridePendingTransition(0, R.anim.translet_out);
				break;
		}
	}

	private boolean checkGetCode() {
		boolean flag = true;
		if (!StringUtils.isEidtextnull(et_phone) || !StringUtils.isMoblieNumber(et_phone)) {
			showMessgeShort("请检查电话号码是否正确");
			flag = false;
		}
		return flag;
	}

	private void getCode() {
		Map<String, String> prams = new HashMap<>();
		prams.put("phone", et_phone.getText().toString().trim());
		prams.put("name", et_phone.getText().toString().trim());
		httpTool.getHttp("https://www.charge-service.example/rest/smsPwdPhoneGetCode", prams, new HttpTool.HttpListener() {

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				try {
					JSONObject jsonObject = new JSONObject(response.result);
					data = jsonObject.getString("data");
					String msg = jsonObject.getString("msg");
					Log.v("eee", msg);
					// A non-empty data counts as success; otherwise the server's msg is appended
					// to the failure toast.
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
			public void onFailure(HttpException httpException, String s) {
				showMessgeLong("网络错误...");
			}
		});
	}

	private void starUpdateCodeBotton() {
		btn_code.setClickable(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Posts 61 ticks, from 60 down to 0, one second apart; an interrupt only shortens
				// that second's wait.
				for (int i = 60; i >= 0; i--) {
					Message mMessage = new Message();
					mMessage.what = 0;
					mMessage.arg1 = i;
					mHandler.sendMessage(mMessage);

					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {

					}
				}
			}
		}).start();
	}

	/**
	 * Built as a field while the activity is constructed, so it runs handleMessage on that
	 * thread's looper and can touch btn_code while the countdown thread only sends messages.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Tick 0 restores the label and makes the button clickable again; any other tick
				// shows the seconds left, e.g. 45 gives (+45)秒后重试.
				if (msg.arg1 == 0) {
					btn_code.setText("重新发送验证码");
					btn_code.setClickable(true);
				} else {
					btn_code.setText("(+" + msg.arg1 + ")秒后重试");
				}

			}
		}

	};

	private void forgetPassword() {
		// Checks run in order (phone format, all three fields filled, typed code equal to data),
		// and only when all pass is the dialog shown and the request sent.
		if (!StringUtils.isMoblieNumber(et_phone)) {
			showMessgeLong("手机号码填写不正确");
		} else if (!StringUtils.isEidtextnull(et_phone, et_code, et_pwd)) {
			showMessgeLong("请填写完整...");
		} else {
			String info = et_code.getText().toString().trim();
			if (!info.equals(data)) {
				showMessgeShort("验证码错误!");
			} else {
				final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
				dialog.setTitleText("修改密码").show();
				String url = "https://www.charge-service.example/rest/passUserPwdToApp";
				Map<String, String> params = new HashMap<>();
				params.put("userName", et_phone.getText().toString().trim());
				params.put("pwd", et_pwd.getText().toString().trim());
				params.put("code", info);
				httpTool.getHttp(url, params, new HttpTool.HttpListener() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						final UserData userData = new Gson().fromJson(responseInfo.result, UserData.class);
						// The result is shown 800 ms after the reply by reusing the progress
						// dialog and switching its alert type.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								// Only code 200 is success, and confirming that alert closes the
								// activity; any other code shows the server's msg as error
								// content.
								if (userData.getCode() == 200) {
									dialog.setTitleText("修改成功!")
											.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(SweetAlertDialog sweetAlertDialog) {
													finish();
												}
											}).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
								} else {
									dialog.setTitleText("修改失败!").setContentText(userData.getMsg()).changeAlertType(SweetAlertDialog.ERROR_TYPE);
								}
							}
						}, 800);
					}

					@Override
					public void onFailure(HttpException e, String s) {
						new Handler().postDelayed(new Runnable() {
							public void run() {
								dialog.setTitleText("网络错误...").changeAlertType(SweetAlertDialog.ERROR_TYPE);
							}
						}, 800);
					}
				});
			}

		}
	}

}
