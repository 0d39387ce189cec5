/*
 * Edits a home address of up to 20 characters and returns it to the calling activity. The limit is
 * read from tv_total and applied as a length filter. A text watcher counts down the remaining
 * characters in tv_num and enables tv_sure only while the field passes the fill check. Confirming
 * returns the trimmed text under HOME_ADDRESS with result code 44, while going back finishes
 * without setting a result.
 */
package com.mz.charge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.charge.R;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.utils.StringUtils;

public class HomeAddressActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout layouttitle;
	private EditText       etaddress;
	private TextView       tv_num;
	private TextView       tv_total;
	private TextView       tvback;
	private TextView       tvsure;
	public static final String HOME_ADDRESS = "home_address";
	/**
	 * Sent as the result code in place of RESULT_OK, so the caller must compare against this
	 * value.
	 */
	public static final int    HOME_RESULT_CODE  = 44;
	private             int    total;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_home);
		StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.appTheme));
		initView();

	}


	private void initView() {
		tvback = findViewById(R.id.tv_back);
		tvsure = findViewById(R.id.tv_sure);

		layouttitle = findViewById(R.id.layout_title);
		etaddress = findViewById(R.id.et_address);
		tv_num = findViewById(R.id.tv_num);
		tv_total = findViewById(R.id.tv_total);
		tv_total.setText("20");

		// total is parsed from the label just set, so changing "20" changes both the shown limit
		// and the filter below.
		total = Integer.valueOf(tv_total.getText().toString().trim());
		etaddress.setFilters(new InputFilter[]{new InputFilter.LengthFilter(total)});
		tvback.setOnClickListener(this);
		tvsure.setOnClickListener(this);
		etaddress.addTextChangedListener(new TextChangeListener());
		tvsure.setClickable(false);
		tvsure.setTextColor(getResources().getColor(R.color.gray_btn_bg_color));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_back:
				finish();
				overridePendingTransition(0, R.anim.translet_out);
				break;
			case R.id.tv_sure:
				String address = etaddress.getText().toString().trim();
				Intent data = new Intent();
				data.putExtra(HOME_ADDRESS, address);
				setResult(HOME_RESULT_CODE, data);
				finish();
				overridePendingTransition(0, R.anim.translet_out);
				break;
		}

	}

	class TextChangeListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Remaining count is total minus current length, e.g. 7 characters typed of 20 shows
			// 13; the filter keeps the length from exceeding total.
			int num = etaddress.length();
			if(num==total){
				tv_num.setText("0");
			}else{
				tv_num.setText("" + (total - num));
				etaddress.setEnabled(true);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// tv_sure becomes clickable and white only when StringUtils.isEidtextnull returns true
			// for the field; otherwise it returns to the gray, unclickable state set in initView.
			if (StringUtils.isEidtextnull(etaddress)) {
				tvsure.setClickable(true);
				tvsure.setTextColor(getResources().getColor(R.color.white_color));
			} else {
				tvsure.setClickable(false);
				tvsure.setTextColor(getResources().getColor(R.color.gray_btn_bg_color));
			}
		}
	}
}
