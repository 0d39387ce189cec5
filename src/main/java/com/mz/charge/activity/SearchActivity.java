/*
 * Runs a paged search for charging stations by name and shows the results in a pull-to-refresh
 * list. The search button stores the trimmed query in detail, and searchCharge then calls
 * initAdapter to reset to page 1 before getDatas sends the request. Each response fills the shared
 * datas list that the adapter renders: page 1 replaces its rows and later pages append to them.
 * onRefresh, onLoadMore and the filter popup all call getDatas again with the same detail. The
 * popup callback clickPop sets status or userId before restarting the query, so those filters stay
 * on every later page and refresh until cleared.
 */
package com.mz.charge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.adapter.AllAdapter;
import com.mz.charge.adapter.ViewHold;
import com.mz.charge.base.MyApplication;
import com.mz.charge.bean.SearchChargeBean;
import com.mz.charge.bean.SearchChargeDatas;
import com.mz.charge.fragment.ChargeFragment;
import com.mz.charge.lisener.PopIsChexedLisener;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.utils.StringUtils;
import com.mz.charge.view.FilterPop;
import com.mz.charge.view.MyProssbar;
import com.mz.charge.view.xlistview.XListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements View.OnClickListener, PopIsChexedLisener, XListView.IXListViewListener {
    private ImageView mBackIv;
    private RelativeLayout rl_filter;
    private TextView tv_search;
    private TextView tv_filter;
    private HttpTool httpTool;
    private EditText et_search_detail;
    private XListView mChargeLv;
    /**
     * Only the search button sets this, so refresh, load-more and filtering reuse the last
     * submitted query, not whatever is currently typed.
     */
    private String detail;
    /**
     * One list instance, shared by every adapter initAdapter creates. It is cleared only when a
     * page-1 response arrives, so the old rows stay visible while a new search loads.
     */
    private List<SearchChargeBean> datas = new ArrayList<>();
    private AllAdapter<SearchChargeBean> adapter;
    private MyProssbar prossbar;
    /**
     * Taken from each response; load-more stays enabled only while pageNo is below it.
     */
    private int totalPage;
    /**
     * 1-based page index. onLoadMore raises it before the request is sent, and initAdapter and
     * onRefresh set it back to 1.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Overwritten for each row that convert binds, so it holds only the most recently drawn
     * distance.
     */
    private BigDecimal bdistance;
    private FrameLayout fl_content;

    private FilterPop mFilterPop;
    /**
     * "1" while the free-charge filter is checked, otherwise null; getDatas sends it only when
     * non-empty.
     */
    private String status;
    /**
     * The logged-in user's id while the fit-my-car filter is checked, otherwise null.
     */
    private String userId;
    private RelativeLayout no_content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.white_color));
        httpTool = HttpTool.getInstance();
        prossbar = new MyProssbar(this);
        mBackIv = findViewById(R.id.iv_back);
        fl_content = findViewById(R.id.fl_content);
        no_content = findViewById(R.id.no_content);
        et_search_detail = findViewById(R.id.et_search_detail);
        tv_search = findViewById(R.id.tv_search);
        rl_filter = findViewById(R.id.rl_filter);
        tv_filter = findViewById(R.id.tv_filter);

        mChargeLv = findViewById(R.id.list_charge);
        // Load-more stays off until a response reports more pages than the current one.
        mChargeLv.setPullLoadMoreEnable(false);
        mChargeLv.setPullRefreshEnadle(true);
        mChargeLv.setXListViewListener(this);
        et_search_detail.addTextChangedListener(new TextChangeListener());
        mBackIv.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        rl_filter.setOnClickListener(this);
        // This must come after setOnClickListener, which makes the view clickable again; the text
        // watcher enables the button once the field qualifies.
        tv_search.setClickable(false);
        tv_search.setBackground(ContextCompat.getDrawable(SearchActivity.this, R.drawable.head_searchbox));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(0, R.anim.translet_out);
                break;
            case R.id.tv_search:
                detail = et_search_detail.getText().toString().trim();
                searchCharge(detail);
                break;
            case R.id.rl_filter:
                // detail is empty until a search has been submitted, so typing text alone does not
                // unlock the filter popup.
                if (TextUtils.isEmpty(detail)) {
                    showMessgeShort("请输入省市,充电点");
                    return;
                }
                // The popup is built lazily and then reused, so its listener is registered only
                // once.
                if (mFilterPop == null) {
                    mFilterPop = new FilterPop(SearchActivity.this);
                    mFilterPop.setLisener(SearchActivity.this);
                }
                mFilterPop.onShow(rl_filter);
                break;
        }
    }

    private void searchCharge(String detail) {
        initAdapter();
        getDatas(detail);
    }

    private void getDatas(String detail) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        params.put("name", detail);
        // The origin is sent as "latitude,longitude" from ChargeFragment's static position and is
        // used for server-side ordering or distance.
        params.put("origins", ChargeFragment.mLatitude + "," + ChargeFragment.mLongitude);
        if (!TextUtils.isEmpty(status)) {
            params.put("status", status);
        }
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        // The progress bar is hidden in both callbacks, so every request closes it whether it
        // succeeds or fails.
        prossbar.show(this);
        httpTool.getHttp("http://www.charge.example/rest/charger/queryStationListApp", params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                Log.v("sss", response.result);
                prossbar.hiden();
                SearchChargeDatas searchChargeDatas = new Gson().fromJson(response.result, SearchChargeDatas.class);
                totalPage = searchChargeDatas.getTotalPage();
                List<SearchChargeBean> searchChargeBeans = searchChargeDatas.getDatas();
                // Example: with totalPage 3, page 2 leaves load-more enabled and page 3 disables
                // it.
                if (pageNo < totalPage) {
                    mChargeLv.setPullLoadMoreEnable(true);
                } else {
                    mChargeLv.setPullLoadMoreEnable(false);
                }
                // Reflects only the page just received: an empty response shows no_content and
                // hides the list container.
                if (searchChargeBeans.size() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            no_content.setVisibility(View.VISIBLE);
                            fl_content.setVisibility(View.GONE);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            no_content.setVisibility(View.GONE);
                            fl_content.setVisibility(View.VISIBLE);
                        }
                    });
                }
                // Page 1 clears the old rows before addAll and ends the refresh spinner; later
                // pages keep the rows and end the load-more footer.
                if (pageNo == 1) {
                    datas.clear();
                    mChargeLv.stopRefresh();
                } else {
                    mChargeLv.stopLoadMore();
                }
                datas.addAll(searchChargeBeans);
                // The adapter reads datas directly, so this notification is all that is needed to
                // redraw it.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException httpException, String message) {
                prossbar.hiden();
                // The rows stay. A failed load-more steps pageNo back, so the next pull-up asks
                // for the same page.
                if (pageNo == 1) {
                    mChargeLv.stopRefresh();
                } else {
                    mChargeLv.stopLoadMore();
                    pageNo--;
                }
                Toast.makeText(SearchActivity.this, "网络异常,请检查您的网络状态。", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Starts a new query at page 1, creates a new adapter over the shared datas list and
     * reattaches it along with the item click handler.
     */
    private void initAdapter() {
        pageNo = 1;
        // Each new query gets a fresh progress bar, replacing the one created in onCreate.
        prossbar = new MyProssbar(this);
        adapter = new AllAdapter<SearchChargeBean>(this, datas, R.layout.search_charge_item) {
            @Override
            public void convert(ViewHold hold, int posion) {
                SearchChargeBean searchChargeBean = datas.get(posion);
                hold.setText(R.id.tv_charge_name, "" + searchChargeBean.getName());
                // Only "0" and "1" set the open-to label; any other value writes nothing to that
                // text view here.
                switch (searchChargeBean.getOutward()) {
                    case "0":
                        hold.setText(R.id.tv_charge_open, "对内开放");
                        break;
                    case "1":
                        hold.setText(R.id.tv_charge_open, "对外开放");
                        break;
                }
                Double lat = Double.valueOf(searchChargeBean.getLat());
                Double lng = Double.valueOf(searchChargeBean.getLng());
                Double latitude = ChargeFragment.mLatitude;
                Double longitude = ChargeFragment.mLongitude;
                // Straight-line distance in metres between the station and ChargeFragment's
                // position; before the first location fix there is none, and the row shows "--".
                if (latitude == null || longitude == null) {
                    hold.setText(R.id.tv_charge_distanse, "--");
                } else {
                    float distance = AMapUtils.calculateLineDistance(new LatLng(lat, lng), new LatLng(latitude, longitude));
                    // Metres are divided by 1000 and rounded half-up to one decimal, so 1234 m
                    // shows "1.2km" and 1250 m shows "1.3km".
                    BigDecimal bd = new BigDecimal(distance / 1000);
                    bdistance = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                    hold.setText(R.id.tv_charge_distanse, String.valueOf(bdistance) + "km");
                }
                hold.setText(R.id.tv_address_name, "" + searchChargeBean.getAddress());
                hold.setText(R.id.tv_charge_number, "" + searchChargeBean.getChargerNum());
            }
        };
        mChargeLv.setAdapter(adapter);
        mChargeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position runs one ahead of the datas index, so position 1 opens
                // datas.get(0).
                SearchChargeBean searchChargeBean = datas.get(position - 1);
                String stationId = searchChargeBean.getId();
                Intent intent = new Intent(SearchActivity.this, ChargeDetailActivity.class);
                intent.putExtra("stationId", stationId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void clickPop(int position, boolean isChexed) {
        // position is the id of the popup row that was tapped, and isChexed is that row's new
        // checked state.
        switch (position) {
            // Checking sets status to "1" and unchecking clears it; both branches restart at page
            // 1 with the current detail.
            case R.id.rl_free_charge:
                mFilterPop.onDismis();
                if (isChexed) {
                    status = "1";
                    initAdapter();
                    getDatas(detail);
                } else {
                    status = null;
                    initAdapter();
                    getDatas(detail);
                }
                break;
            case R.id.rl_fit_charge:
                mFilterPop.onDismis();
                if (isChexed) {
                    // Checking this filter needs a logged-in user and a configured car. Otherwise
                    // it opens login or car setup and leaves userId and the list unchanged.
                    if (MyApplication.user == null) {
                        startActivity(new Intent(SearchActivity.this, LoginActivity.class));
                    } else {
                        if (MyApplication.car == null) {
                            showMessgeShort("需要设置车型,才能查询适合我的");
                            startActivity(new Intent(SearchActivity.this, CarInfoActivity.class));
                        } else {
                            userId = MyApplication.user.getId();
                            initAdapter();
                            getDatas(detail);
                        }
                    }
                } else {
                    // Unchecking drops the user filter and reloads from page 1.
                    userId = null;
                    initAdapter();
                    getDatas(detail);
                }
                break;
            case R.id.vw_dissmiss:
                mFilterPop.onDismis();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Keeps the adapter and filters and only rewinds the page; datas is cleared once the
        // page-1 response arrives.
        pageNo = 1;
        getDatas(detail);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; onFailure steps it back.
        pageNo++;
        getDatas(detail);
    }

    class TextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, and StringUtils.isEidtextnull's result alone decides whether
            // the button is enabled and which background it uses.
            if (StringUtils.isEidtextnull(et_search_detail)) {
                tv_search.setClickable(true);
                tv_search.setBackground(ContextCompat.getDrawable(SearchActivity.this, R.drawable.head_searchbox_activation));
            } else {
                tv_search.setClickable(false);
                tv_search.setBackground(ContextCompat.getDrawable(SearchActivity.this, R.drawable.head_searchbox));
            }
        }
    }
}
