/*
 * Shows the signed-in user's charging records as a paged list with pull-to-refresh and
 * pull-to-load-more. onCreate builds the views and adapter, then getDatas requests page pageNo of
 * pargeSize records. onRefresh resets pageNo to 1 and onLoadMore increments it before calling
 * getDatas again, so pageNo must be set before each request. The success callback replaces the
 * list on page 1 and appends on later pages, then turns load-more on or off by comparing pageNo
 * with totalPage. Each row can collapse its fee details, open the station detail screen, or, for
 * an unpaid record, go to payment with the price and the server's msg.
 */
package com.mz.charge.activity;

import android.content.Intent;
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
import com.mz.charge.base.MyApplication;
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

/**
 * description: 充电记录界面
 */

public class ChargeRecordActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private XListView listrecord;
    private AllAdapter<ChargeRecordBean> adapter;
    private int pargeSize = 5;// 页面的大小
    /**
     * Page to request next, starting at 1; onRefresh resets it, onLoadMore raises it and a failed
     * load-more lowers it again.
     */
    private int pageNo = 1;
    /**
     * Backing list shared with the adapter; the success handler clears it for page 1 and appends
     * otherwise, and the adapter sees changes only after notifyDataSetChanged.
     */
    private List<ChargeRecordBean> datas = new ArrayList<>();
    /**
     * Reassigned on every convert call, so it holds whichever row was bound last; the click
     * handlers read datas.get(posion) instead.
     */
    private ChargeRecordBean chargeRecordBean;
    private MyProssbar prossbar;
    private HttpTool httpTool;
    /**
     * Scratch flag for the detail toggle; each click recomputes it from the clicked row's
     * visibility before using it.
     */
    private boolean isOpen = true;
    private RelativeLayout no_content, no_wifi;// 无数据提示, 无网络提示
    private FrameLayout fl_content;// 内容
    private Button btn_sure;// 尝试重新加载
    private View recordmark;
    private TextView tvback;
    private String msg; // 服务器返回的msg, 付款时传给付款界面
    /**
     * Page count from the latest response, compared with pageNo to decide whether load-more stays
     * enabled.
     */
    private int totalPage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_record);
        StatusBarUtil.setStatusBarColor(ChargeRecordActivity.this, getResources().getColor(R.color.appTheme));
        prossbar = new MyProssbar(this);
        httpTool = HttpTool.getInstance();
        // Views and adapter must exist before getDatas, whose callbacks touch listrecord, adapter
        // and the status layouts.
        initView();
        getDatas();
    }

    /**
     * Requests one page using the current pageNo and pargeSize, showing the progress bar until
     * either callback hides it. The callbacks read pageNo again to choose between refresh and
     * load-more handling.
     */
    private void getDatas() {
        prossbar.show(ChargeRecordActivity.this);
        Map<String, String> params = new HashMap<>();
        params.put("userId", MyApplication.user.getId());// 用户id
        Log.v("id", MyApplication.user.getId());
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + pargeSize);
        httpTool.getHttp("http://www.charge-platform.example/rest/charger/findChargerRecordForUser", params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.v("rrr", responseInfo.result + "ooo");
                prossbar.hiden();
                try {
                    // The response carries a JSON string under data, which Gson maps to
                    // ChargeDatas; a missing data or msg key throws JSONException and is routed to
                    // onFailure.
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String data = jsonObject.getString("data");
                    msg = jsonObject.getString("msg");
                    ChargeDatas chargeDatas = new Gson().fromJson(data, ChargeDatas.class);
                    totalPage = chargeDatas.getTotalPage();
                    List<ChargeRecordBean> recordDatas = chargeDatas.getDatas();
                    // Load-more is offered only while pages remain: with totalPage 3, pages 1 and
                    // 2 enable it and page 3 disables it.
                    if (pageNo < totalPage) {
                        listrecord.setPullLoadMoreEnable(true);
                    } else {
                        listrecord.setPullLoadMoreEnable(false);
                    }
                    // Any empty page, first or later, switches to the no-data layout and hides the
                    // content and network-error layouts.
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
                        // A non-empty result brings back the content area and hides the
                        // network-error layout, for example after a retry succeeds.
                        no_wifi.setVisibility(View.GONE);
                        fl_content.setVisibility(View.VISIBLE);
                    }
                    // Page 1 replaces the list and ends the pull-to-refresh header; later pages
                    // are appended and end the load-more footer.
                    if (pageNo == 1) {
                        datas.clear();
                        listrecord.stopRefresh();
                    } else {
                        listrecord.stopLoadMore();
                    }
                    datas.addAll(recordDatas);
                    adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors reuse the failure path, so the same page rollback and error
                    // layout apply.
                    onFailure(null, e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                prossbar.hiden();
                // A failed first page leaves nothing to show, so the network-error layout replaces
                // the list and its button retries getDatas with pageNo still 1.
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
                                    getDatas();// 当加载失败,点击尝试重新加载的时候,重新加载数据

                                }
                            });
                        }
                    });
                } else {// 加载更多失败: 已加载的记录留着, 页码退回, 再上拉时重新加载这一页
                    listrecord.stopLoadMore();
                    pageNo--;
                }
                // The toast appears for first-page and load-more failures alike, including parse
                // errors passed on from onSuccess.
                Toast.makeText(ChargeRecordActivity.this, "网络异常,请检查您的网络状态。", Toast.LENGTH_SHORT).show();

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
        listrecord.setItemsCanFocus(true);// 起焦点作用
        listrecord.setPullRefreshEnadle(true);// 设置下拉刷新
        // Load-more stays off until a response shows that more pages exist.
        listrecord.setPullLoadMoreEnable(false);// 关闭加载更多
        listrecord.setXListViewListener(this);
        recordmark = findViewById(R.id.record_mark);
        tvback.setOnClickListener(this);
        // The adapter reads rows straight from datas, so every change to datas must be followed by
        // notifyDataSetChanged.
        adapter = new AllAdapter<ChargeRecordBean>(ChargeRecordActivity.this, datas, R.layout.charge_record_item) {
            @Override
            public void convert(final ViewHold hold, final int posion) {
                chargeRecordBean = datas.get(posion);
                hold.setText(R.id.tv_charge_name, chargeRecordBean.getChargerStation().getName());
                hold.setText(R.id.tv_address_name, chargeRecordBean.getChargerStation().getAddress());
                hold.setText(R.id.tv_charge_number, chargeRecordBean.getCharger().getCode());
                hold.setText(R.id.tv_money, chargeRecordBean.getTotalPrice() + "元");
                hold.setText(R.id.tv_liang, chargeRecordBean.getElectricity() + "元");
                hold.setText(R.id.tv_fw_money, chargeRecordBean.getServiceFee() + "元");
                hold.setText(R.id.tv_kw, chargeRecordBean.getPower() + "kw.h");
                hold.setText(R.id.tv_time, chargeRecordBean.getChargeCompleteTime());
                hold.setViewAble(R.id.rl_lia, R.id.rl_fw);// 复用的条目也从显示明细开始
                // Tapping the row header toggles the two fee rows of this holder only.
                hold.setOnclicLitner(R.id.rl_total, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isOpen = hold.getView(R.id.rl_lia).getVisibility() == View.VISIBLE;// 点击的这一条是否正显示明细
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
                        // Reads the record at click time through the captured position rather than
                        // the shared chargeRecordBean field.
                        startActivity(new Intent(ChargeRecordActivity.this, ChargeDetailActivity.class).putExtra("stationId", datas.get(posion).getStationId()));
                    }
                });
                // Both branches set text, background and text color, so a reused row shows the
                // state of its own record.
                if (!chargeRecordBean.isPaid()) {
                    hold.setText(R.id.tv_pay_result, "去付款");
                    hold.setViewBackgroudDrawable(R.id.tv_pay_result, ContextCompat.getDrawable(ChargeRecordActivity.this, R.drawable.charge_shape));
                    hold.setTextViewColor(R.id.tv_pay_result, 0xffffffff);
                    hold.setOnclicLitner(R.id.tv_pay_result, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ChargeRecordActivity.this, PaymentMethodActivity.class);
                            intent.putExtra("totalPrice", datas.get(posion).getTotalPrice());
                            // msg is the msg field of the latest response and is the same for
                            // every row, while the price comes from the tapped row.
                            intent.putExtra("msg", msg);
                            startActivity(intent);
                            // This screen is finished after launching payment, so going back from
                            // payment does not return to this list.
                            finish();
                        }
                    });
                } else {
                    hold.setText(R.id.tv_pay_result, "已付款");
                    hold.setClickable(R.id.tv_pay_result, false);
                    hold.setViewBackgroudDrawable(R.id.tv_pay_result, null);
                    hold.setTextViewColor(R.id.tv_pay_result, 0xff000000);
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
                // Called after finish so the custom slide-out animation applies to this closing
                // transition.
                overridePendingTransition(0, R.anim.translet_out);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the success handler clear datas before adding the fresh page.
        pageNo = 1;
        getDatas();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; if the request fails, onFailure decrements it again.
        pageNo++;
        getDatas();
    }
}
