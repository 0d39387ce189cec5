/*
 * Shows a full-width popup holding a password entry view, and when the user finishes typing it
 * sends the stored order id and the password to the balance-payment endpoint. The constructor
 * wires three listeners. Finished input stores the password, starts the payment and dismisses the
 * popup, while the cancel image and the keyboard's back area only dismiss it. setOrderId must be
 * called before input finishes, because goBalancePay reads orderId at that moment. The result
 * appears in a progress dialog that switches to success or error after 800 ms; on success the
 * pay-success screen opens with the order id 1.5 s later and the hosting activity finishes.
 */
package com.mz.charge.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.activity.PaySuccessActivtiy;
import com.mz.charge.bean.BanlanceData;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.view.dialog.SweetAlertDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付窗口
 */

public class PopEnterPassword extends PopupWindow {
	/**
	 * Inflated root layout; it becomes the popup's content view.
	 */
	private View mMenuView;
	private PasswordView pwdView;
	private Activity mContext;
	/**
	 * Password from the last finished input; goBalancePay sends it as the "password" parameter.
	 */
	private String pwd;
	private HttpTool httpTool;
	/**
	 * Null until setOrderId is called; in that case the request map holds null under "orderId".
	 */
	private String orderId;

	/**
	 * Dialog of the latest payment attempt; the delayed runnables read this field when they run,
	 * not a copy taken at request time.
	 */
	private SweetAlertDialog dialog;

	public PopEnterPassword(Activity context) {
		super(context);
		mContext = context;
		httpTool = HttpTool.getInstance();
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_enter_password, null);

		pwdView = mMenuView.findViewById(R.id.pwd_view);
		pwdView.setOnFinishInput(new OnPasswordInputFinish() {

			@Override
			public void inputFinish(String password) {
				pwd = password;
				// The progress dialog is built on the activity, not on the popup, so it stays
				// visible after dismiss closes the popup.
				goBalancePay();
				dismiss();

			}
		});
		pwdView.getImgCancel().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});
		pwdView.getVirtualKeyboardView().getLayoutBack()
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();

					}
				});

		/* 设置弹出窗口特征 */
		this.setContentView(mMenuView);
		// 设置窗口的大小
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置窗口是可获得焦点的
		this.setFocusable(true);
		// 设置窗口的动画模式
		this.setAnimationStyle(R.style.pop_add_ainm);
		// 设置窗口的背景
		this.setBackgroundDrawable(new ColorDrawable(0x66000000));
	}

	public void setOrderId(String msg) {
		orderId = msg;
	}

	private void goBalancePay() {
		dialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
		dialog.setTitleText("支付中...");
		dialog.setCancelable(true);
		dialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		params.put("password", pwd);
		httpTool.postHttp("https://www.server.example/rest/money/goBalancePay", params,
				new HttpTool.HttpListener() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						final BanlanceData banlanceData = new Gson().fromJson(
								response.result, BanlanceData.class);
						// The result waits 800 ms, so the progress state stays on screen at least
						// that long before it is replaced.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								// Only 200 takes the success path; 301, 302 and 303 show "order
								// already paid", "wrong password" and "insufficient balance"
								// respectively.
								if (banlanceData.getCode() == 200) {
									dialog.setTitleText("支付成功!")
											.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
									new Handler().postDelayed(new Runnable() {

										@Override
										public void run() {
											dialog.cancel();
											Intent intent = new Intent(
													mContext,
													PaySuccessActivtiy.class);
											intent.putExtra("orderId", orderId);
											mContext.startActivity(intent);
											// Finishing the host activity means going back from
											// the success screen does not return to the payment
											// screen.
											mContext.finish();

										}
									}, 1500);
								} else {
									if (banlanceData.getCode() == 301) {
										dialog.setTitleText("支付失败!")
												.setContentText("订单已支付")
												.changeAlertType(SweetAlertDialog.ERROR_TYPE);
									}
									if (banlanceData.getCode() == 302) {
										dialog.setTitleText("支付失败!")
												.setContentText("密码错误")
												.changeAlertType(SweetAlertDialog.ERROR_TYPE);
									}
									if (banlanceData.getCode() == 303) {
										dialog.setTitleText("支付失败!")
												.setContentText("余额不足")
												.changeAlertType(SweetAlertDialog.ERROR_TYPE);
									}

								}

							}
						}, 800);

					}

					@Override
					public void onFailure(HttpException httpException,
							String string) {
			            new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								// The title becomes "network error"; the dialog stays cancelable,
								// so the user closes it by hand.
								dialog.setTitleText("网络错误...").changeAlertType(SweetAlertDialog.ERROR_TYPE);
								
							}
						}, 800);

					}
				});

	}
}
