/*
 * Lets the user enter a company address of at most 20 characters and hands it back to the calling
 * screen. A text watcher keeps a remaining-character counter up to date after each edit. It also
 * turns the confirm control on or off, based on what StringUtils.isEidtextnull reports for the
 * address field. Confirming returns the trimmed text under COMPANY_ADDRESS with result code 33.
 * Back simply finishes the screen.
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

/**
 *更改公司地址
 */
public class CompanyAddressActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvsure;
    private TextView tvback;
    private RelativeLayout layouttitle;
    public static final String COMPANY_ADDRESS = "company_address";
    public static final int COMPANY_RESULT_CODE = 33;
    private EditText etaddress;
    private TextView tv_total;
    private TextView tv_num;
    /**
     * Maximum address length. It is read back from tv_total in initView and used by both the
     * length filter and the counter.
     */
    private int total;//最大数字
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_company);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        initView();
    }
    //初始化view
    private void initView() {
        //返回
        tvback = findViewById(R.id.tv_back);
        //确定
        tvsure = findViewById(R.id.tv_sure);
        //剩余字数
        tv_num = findViewById(R.id.tv_num);
        //最大字数
        tv_total = findViewById(R.id.tv_total);
        // The limit is written into tv_total as "20" and then parsed back, so total becomes 20 and
        // the label and the filter agree.
        tv_total.setText("20");
        total = Integer.valueOf(tv_total.getText().toString().trim());
        layouttitle = findViewById(R.id.layout_title);
        etaddress = findViewById(R.id.et_address);
        // LengthFilter blocks input beyond total characters, so etaddress.length() never exceeds
        // total and the remaining count never goes below 0.
        etaddress.setFilters(new InputFilter[]{new InputFilter.LengthFilter(total)});
        tvback.setOnClickListener(this);
        //文本改变监听事件
        etaddress.addTextChangedListener(new TextChangeListener());
        tvsure.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so disabling has to come after it. The
        // confirm control starts gray and inert until the watcher enables it.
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
                Intent intent=new Intent();
                intent.putExtra(COMPANY_ADDRESS,address);
                // Callers must test for COMPANY_RESULT_CODE (33), not RESULT_OK, and then read the
                // address under COMPANY_ADDRESS.
                setResult(COMPANY_RESULT_CODE,intent);
                finish();
                break;
        }
    }
    class TextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Remaining = total minus current length. With 7 characters typed the label shows 13;
            // at 20 characters it shows 0.
            int num=etaddress.length();//目前已经输入的数字
            if(num==total){
                tv_num.setText("0");
            }else{
                tv_num.setText((total-num)+"");
                etaddress.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, so the confirm control's clickability and color always follow
            // the latest text.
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
