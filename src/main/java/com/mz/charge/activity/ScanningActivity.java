/*
 * Gets a machine code either by scanning a QR code or by typing a number, then opens
 * TerminalDetailActivity with the code under "machineCode" and closes itself. Tapping ll_device
 * hides the scanner and shows manual entry, and iv_switch switches back. Scanner and lifecycle
 * calls are passed on to ScannerView in onResume and onPause. A scanned text is accepted only if
 * the part before its last dash matches a fixed prefix and the part after it is exactly 16
 * characters; otherwise an error dialog appears whose confirm button closes the screen.
 */
package com.mz.charge.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.ScannerView;
import com.mz.charge.R;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.view.dialog.SweetAlertDialog;

public class ScanningActivity extends BaseActivity implements View.OnClickListener,
															OnScannerCompletionListener {

	private TextView tvscanning;
	private ScannerView mScannerView;
	private Result mLastResult;
	private CheckBox mCheckBox;
	private LinearLayout mDeviceLl;
	private LinearLayout mScanningLl;
	private LinearLayout mSwitchLl;
	private EditText mDeviceEt;
	private ImageView mSureIv;
	private ImageView mswitchIv;
	private String machineCode;
	private SweetAlertDialog dialog;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scanning);
		// One dialog is created here and reused by all three reject branches in
		// OnScannerCompletion. Each branch resets its title, text, confirm listener and alert
		// type.
		dialog = new SweetAlertDialog(this);
		StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
		initView();
	}

	private void initView() {
		tvscanning = findViewById(R.id.tv_scanning);
		tvscanning.setOnClickListener(this);

		mScannerView = findViewById(R.id.scanner_view);
		mScannerView.setOnScannerCompletionListener(this);
		// 扫描线资源
		mScannerView.setLaserLineResId(R.mipmap.wx_scan_line);
		// 设置扫描时的声音资源,可以不设置
		mScannerView.setMediaResId(R.raw.beep);

		mCheckBox = findViewById(R.id.cb_light);
		mDeviceLl = findViewById(R.id.ll_device);
		mScanningLl = findViewById(R.id.ll_start_scanning);
		mSwitchLl = findViewById(R.id.ll_switch);
		mDeviceEt = findViewById(R.id.et_device);
		mSureIv = findViewById(R.id.iv_sure);
		mswitchIv = findViewById(R.id.iv_switch);

		mDeviceLl.setOnClickListener(this);
		mCheckBox.setOnClickListener(this);
		mSureIv.setOnClickListener(this);
		mswitchIv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_scanning:
				//返回
				finish();
				overridePendingTransition(0, R.anim.translet_out);
				break;
			case R.id.iv_sure:
				machineCode = mDeviceEt.getText().toString().trim();
				if (TextUtils.isEmpty(machineCode)) {
					showMessgeShort("请输入电桩编号");
					return;
				}
				// The full code must be 16 characters, and the prefix here is 6 characters, so the
				// typed part must be exactly 10. For example, 10 typed characters give 16 and
				// pass, while 9 give 15 and are rejected.
				String codePrefix = "723848";
				String fullCode = codePrefix + machineCode;
				if (fullCode.length() != 16) {
					showMessgeShort("请输入正确的电桩编号");
					return;
				}
				Intent intent = new Intent(this, TerminalDetailActivity.class);
				intent.putExtra("machineCode", fullCode);
				startActivity(intent);
				finish();
				overridePendingTransition(0, R.anim.translet_out);
				break;
			case R.id.iv_switch:
				mSwitchLl.setVisibility(View.GONE);
				mScanningLl.setVisibility(View.VISIBLE);
				resetStatusView();
				mScannerView.setVisibility(View.VISIBLE);
				break;
			case R.id.cb_light:
				// The torch follows the checkbox state as it is after the click.
				if (mCheckBox.isChecked()) {
					mScannerView.toggleLight(true);
				} else {
					mScannerView.toggleLight(false);
				}
				break;
			case R.id.ll_device:
				mScannerView.setVisibility(View.GONE);
				mScanningLl.setVisibility(View.GONE);
				mSwitchLl.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	protected void onResume() {
		mScannerView.onResume();
		// Clearing the stored result means a back press after resuming closes the screen instead
		// of restarting the preview.
		resetStatusView();
		super.onResume();
	}

	private void resetStatusView() {
		mLastResult = null;
	}

	@Override
	protected void onPause() {
		mScannerView.onPause();
		super.onPause();
	}


	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retval = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// When a result is held, back restarts the preview at once (0 ms delay) and
				// consumes the key, so the activity stays open.
				if (mLastResult != null) {
					restartPreviewAfterDelay(0L);
					return retval;
				}
				retval = super.onKeyDown(keyCode, event);
				break;
			default:
				retval = super.onKeyDown(keyCode, event);
				break;
		}
		return retval;
	}

	private void restartPreviewAfterDelay(long delayMS) {
		mScannerView.restartPreviewAfterDelay(delayMS);
		resetStatusView();
	}


	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void OnScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
		String resultStr = rawResult.getText().trim();
		String downloadUrl = "http://www.charge-service.example/download/app.html?deviceCode=";
		String deviceCode = "NE89723848";
		String expectedPrefix = downloadUrl + deviceCode;
		// A text without any dash is rejected before any substring work, since lastIndexOf would
		// return -1.
		if (!resultStr.contains("-")) {
			dialog.show();
			dialog.setTitleText("提示")
					.setContentText("当前二维码不是星途电桩二维码")
					.setConfirmText("确认")
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							dialog.cancel();
							finish();
						}
					})
					.changeAlertType(SweetAlertDialog.ERROR_TYPE);
		} else {
			// lastIndexOf splits at the final dash, so any dash earlier in the text stays in the
			// prefix part that is compared with expectedPrefix.
			int i = resultStr.lastIndexOf("-");
			resultStr = resultStr.substring(0, i);
			if (!resultStr.equals(expectedPrefix)) {
				dialog.show();
				dialog.setTitleText("提示")
						.setContentText("当前二维码不是星途电桩二维码")
						.setConfirmText("确认")
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								dialog.cancel();
								finish();
							}
						})
						.changeAlertType(SweetAlertDialog.ERROR_TYPE);
			} else {
				// The raw text is read again here because resultStr now holds only the prefix
				// part.
				resultStr = rawResult.getText().trim();
				int m = resultStr.lastIndexOf("-");
				resultStr = resultStr.substring(m + 1);
				// For example, expectedPrefix + "-" + a 16-character code passes, while a
				// 15-character suffix is rejected.
				if (resultStr.length() != 16) {
					dialog.show();
					dialog.setTitleText("提示")
							.setContentText("当前二维码不是星途电桩二维码")
							.setConfirmText("确认")
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									dialog.cancel();
									finish();
								}
							})
							.changeAlertType(SweetAlertDialog.ERROR_TYPE);
				} else {
					Intent intent1 = new Intent(this, TerminalDetailActivity.class);
					// Only the suffix after the dash is passed on. The manual path passes prefix
					// plus typed digits, and both give 16 characters.
					intent1.putExtra("machineCode", resultStr);
					startActivity(intent1);
					finish();
				}
			}
		}
	}
}
