/*
 * Shows the charge records of the card whose id comes in the "cardId" extra, as a list that loads
 * one page at a time. getDatas sends cardId, pageNo and pageSize, and its callback does several
 * things: it stores totalPage and msg, switches pull-up loading on or off, and either replaces the
 * rows (page 1) or appends to them. pageNo and the datas list are shared by the callbacks, the
 * pull handlers and the adapter: onRefresh resets pageNo to 1, and onLoadMore advances it before
 * asking. Each row can hide or show its details, opens station details, and offers payment while
 * the record is unpaid.
 */
package com.mz.charge.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.adapter.AllAdapter;
import com.mz.charge.adapter.ViewHold;
import com.mz.charge.bean.ChargeDatas;
import com.mz.charge.bean.ChargeRecordBean;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.view.MyProssbar;
import com.mz.charge.view.xlistview.XListView;
import com.mz.charge.wxapi.PaymentMethodActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CardRecordActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private TextView tvback;
    private String cardId;
    private XListView listrecord;
    private AllAdapter<ChargeRecordBean> adapter;
    /**
     * Rows asked for per page. It goes into the request as the "pageSize" parameter.
     */
    private int pargeSize = 5;
    private int pageNo = 1;
    private List<ChargeRecordBean> datas;
    private View recordmark;
    private MyProssbar prossbar;
    private HttpTool httpTool;
    /**
     * Page count from the latest response. It is compared with pageNo to decide whether pull-up
     * loading stays available.
     */
    private int totalPage;
    private boolean isOpen;
    /**
     * Holds whichever record convert bound last, because each call overwrites it. The click
     * handlers read datas.get(posion) instead, so a tap acts on its own row.
     */
    private ChargeRecordBean chargeRecordBean;
    private RelativeLayout no_content, no_wifi;
    private FrameLayout fl_content;
    private Button btn_sure;
    /**
     * The "msg" text of the latest successful response. The pay button forwards it to the payment
     * screen together with the row's total price.
     */
    private String msg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_record);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        datas = new ArrayList<ChargeRecordBean>();
        isOpen = true;
        Intent intent = getIntent();
        cardId = intent.getStringExtra("cardId");

        prossbar = new MyProssbar(this);
        httpTool = HttpTool.getInstance();
        // initView must run before getDatas, because the response callback uses listrecord, the
        // adapter and the panels that initView looks up.
        initView();
        getDatas();
    }

    private void getDatas() {
        prossbar.show(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cardId", cardId);
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pargeSize + "");

        httpTool.getHttp("https://www.charge-service.example/rest/charger/findChargerRecordForUser", params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.v("rrr", responseInfo.result + "ooo");
                prossbar.hiden();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String data = jsonObject.getString("data");
                    msg = jsonObject.getString("msg");
                    ChargeDatas chargeDatas = new Gson().fromJson(data, ChargeDatas.class);
                    totalPage = chargeDatas.getTotalPage();
                    List<ChargeRecordBean> recordDatas = chargeDatas.getDatas();
                    // With totalPage 3, pages 1 and 2 leave pull-up loading on. When page 3
                    // arrives, 3 < 3 is false and it is switched off.
                    if (pageNo < totalPage) {
                        listrecord.setPullLoadMoreEnable(true);
                    } else {
                        listrecord.setPullLoadMoreEnable(false);
                    }
                    // An empty page shows the no-content panel in place of the list, whatever
                    // pageNo is. The list contents are still updated below.
                    if (recordDatas.size() == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                no_content.setVisibility(View.VISIBLE);
                                fl_content.setVisibility(View.GONE);
                                no_wifi.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        no_wifi.setVisibility(View.GONE);
                        fl_content.setVisibility(View.VISIBLE);
                    }
                    // Page 1 comes from the first load, a refresh or the retry button, so it
                    // replaces all rows. Any later page is appended to them.
                    if (pageNo == 1) {
                        datas.clear();
                        listrecord.stopRefresh();
                    } else {
                        listrecord.stopLoadMore();
                    }
                    datas.addAll(recordDatas);
                    // The adapter reads the datas list directly, so it is notified only after the
                    // list has been changed.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // A malformed body fails the load as a network failure does. The rows stay as
                    // they were.
                    e.printStackTrace();
                    onFailure(null, e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                prossbar.hiden();
                // A failed first load or refresh shows the retry panel, which asks for page 1
                // again. A failed load-more keeps the rows shown and steps pageNo back, so the
                // next pull-up asks for the same page.
                if (pageNo == 1) {
                    listrecord.stopRefresh();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            no_wifi.setVisibility(View.VISIBLE);
                            fl_content.setVisibility(View.GONE);
                            no_content.setVisibility(View.GONE);
                            btn_sure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getDatas();
                                }
                            });
                        }
                    });
                } else {
                    listrecord.stopLoadMore();
                    pageNo--;
                }

                Toast.makeText(CardRecordActivity.this, "网络异常,请检查您的网络状态。", Toast.LENGTH_SHORT).show();
            }
        });


    }

    private void initView() {
        tvback = findViewById(R.id.tv_back);
        no_content = findViewById(R.id.no_content);
        no_wifi = findViewById(R.id.no_wifi);
        fl_content = findViewById(R.id.fl_content);
        btn_sure = findViewById(R.id.btn_sure);


        listrecord = findViewById(R.id.list_record);
        listrecord.setItemsCanFocus(true);
        listrecord.setPullRefreshEnadle(true);
        // Pull-up loading stays off until a response shows that pageNo is below totalPage.
        listrecord.setPullLoadMoreEnable(false);
        listrecord.setXListViewListener(this);
        recordmark = findViewById(R.id.record_mark);

        tvback.setOnClickListener(this);
        adapter = new AllAdapter<ChargeRecordBean>(this, datas, R.layout.charge_record_item) {
            @Override
            public void convert(final ViewHold hold, final int posion) {

                // posion is the row's index into datas, which is the same list the adapter was
                // built with.
                chargeRecordBean = datas.get(posion);
                hold.setText(R.id.tv_charge_name, chargeRecordBean.getChargerStation().getName());
                hold.setText(R.id.tv_address_name, chargeRecordBean.getChargerStation().getAddress());
                hold.setText(R.id.tv_charge_number, chargeRecordBean.getCharger().getCode());
                hold.setText(R.id.tv_money, chargeRecordBean.getTotalPrice() + "元");
                hold.setText(R.id.tv_liang, chargeRecordBean.getElectricity() + "元");
                hold.setText(R.id.tv_fw_money, chargeRecordBean.getServiceFee() + "元");
                hold.setText(R.id.tv_kw, chargeRecordBean.getPower() + "kw.h");
                hold.setText(R.id.tv_time, chargeRecordBean.getChargeCompleteTime());
                // A recycled row starts with its details shown, as the layout has them.
                hold.setViewAble(R.id.rl_lia, R.id.rl_fw);
                hold.setOnclicLitner(R.id.rl_total, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isOpen is taken from the tapped row, whose details show while rl_lia
                        // is visible, so each tap flips that row's own details.
                        isOpen = hold.getView(R.id.rl_lia).getVisibility() == View.VISIBLE;
                        // When rl_lia is visible, the tap hides both detail rows. When it is
                        // hidden, the tap shows them.
                        if (isOpen) {
                            hold.setViewGone(R.id.rl_lia, R.id.rl_fw);
                        } else {
                            hold.setViewAble(R.id.rl_lia, R.id.rl_fw);
                        }
                        isOpen = !isOpen;
                    }
                });
                hold.setOnclicLitner(R.id.tv_charge_details, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CardRecordActivity.this, ChargeDetailActivity.class);
                        // Station details are opened by the row's station id, not by the record
                        // itself.
                        intent.putExtra("stationId", datas.get(posion).getStationId());
                        startActivity(intent);
                    }
                });


                // An unpaid record gets a styled button. Tapping it opens the payment screen with
                // this row's total price and then closes this list, so a return from payment does
                // not land back here.
                if (!chargeRecordBean.isPaid()) {
                    hold.setText(R.id.tv_pay_result, "去付款");
                    hold.setViewBackgroudDrawable(R.id.tv_pay_result, ContextCompat.getDrawable(CardRecordActivity.this, R.drawable.charge_shape));
                    hold.setTextViewColor(R.id.tv_pay_result, Color.WHITE);
                    hold.setOnclicLitner(R.id.tv_pay_result, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(CardRecordActivity.this, PaymentMethodActivity.class);
                            intent.putExtra("totalPrice", datas.get(posion).getTotalPrice());
                            intent.putExtra("msg", msg);
                            startActivity(intent);
                            finish();
                        }
                    });
                } else {
                    // A paid record shows a plain label. Its background is cleared and its text
                    // turned black, which undoes the pay-button styling that a reused row view may
                    // still carry.
                    hold.setText(R.id.tv_pay_result, "已付款");
                    hold.setClickable(R.id.tv_pay_result, false);
                    hold.setViewBackgroudDrawable(R.id.tv_pay_result, null);
                    hold.setTextViewColor(R.id.tv_pay_result, Color.BLACK);

                }

            }
        };
        listrecord.setAdapter(adapter);
        adapter.notifyDataSetChanged();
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

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the coming success clear the old rows and end the refresh
        // animation.
        pageNo = 1;
        getDatas();
    }

    @Override
    public void onLoadMore() {
        // pageNo moves before the request. A failed load steps it back.
        pageNo++;
        getDatas();
    }
}
