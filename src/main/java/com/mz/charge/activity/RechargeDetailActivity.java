/*
 * Shows one recharge record from a MoneyDetailBean passed as a serializable intent extra. getdatas
 * must run before initView, because initView reads the bean while filling the icon, payment
 * method, amount and time.
 */
package com.mz.charge.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mz.charge.R;
import com.mz.charge.bean.MoneyDetailBean;
import com.mz.charge.utils.StatusBarUtil;

public class RechargeDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvback;
    private ImageView ivicon;
    private TextView tvmoney;
    private TextView tvstate;
    private TextView tvmethed;
    private TextView tvtime;
    private MoneyDetailBean moneyDetailBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_detail);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        getdatas();
        initView();
    }

    private void getdatas() {
        moneyDetailBean= (MoneyDetailBean) getIntent().getSerializableExtra("MoneyDetailBean");
    }

    private void initView() {
        tvback = findViewById(R.id.tv_back);
        ivicon = findViewById(R.id.iv_icon);
        tvmoney = findViewById(R.id.tv_money);
        tvstate = findViewById(R.id.tv_state);
        tvmethed = findViewById(R.id.tv_methed);
        tvtime = findViewById(R.id.tv_time);
        // Pay type "0" is Alipay, "1" is WeChat Pay and "2" is account balance; any other value
        // leaves the icon and method text as the layout has them.
        switch (moneyDetailBean.getPayType()){
            case "0":
                ivicon.setImageResource(R.drawable.home_alipay);
                tvmethed.setText("支付宝支付");
                break;
            case "1":
                ivicon.setImageResource(R.drawable.home_wechat);
                tvmethed.setText("微信支付");
                break;
            case "2":
                ivicon.setImageResource(R.drawable.home_dl_logo);
                tvmethed.setText("余额支付");
                break;
        }
        // Joining with "" turns the amount into a String before setText.
        tvmoney.setText(""+moneyDetailBean.getMoney());
        // The status text is fixed as recharge succeeded and is not read from the bean.
        tvstate.setText("充值成功");
        tvtime.setText(moneyDetailBean.getPayTime());
        tvback.setOnClickListener(this);
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, R.anim.translet_out);
                break;
        }
    }
}
