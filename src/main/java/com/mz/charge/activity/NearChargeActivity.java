/*
 * Lists charging stations near the position held in ChargeFragment's static latitude and
 * longitude, five per page, in a pull-to-refresh XListView. getDatas requests the page in pageNo,
 * reads totalPage and the datas array from the JSON reply, and decides from pageNo whether to
 * replace or append rows in the list the adapter shares. onRefresh and onLoadMore set pageNo
 * before each call, and a failed load-more steps it back. Three panels are switched by the
 * results: the list, an empty panel and a network-error panel with a retry button. Tapping a row
 * opens ChargeDetailActivity with that station's id.
 */
package com.mz.charge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.adapter.AllAdapter;
import com.mz.charge.adapter.ViewHold;
import com.mz.charge.bean.CollectionBean;
import com.mz.charge.fragment.ChargeFragment;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.view.MyProssbar;
import com.mz.charge.view.xlistview.XListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NearChargeActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    private TextView tvback;
    private FrameLayout fl_content;
    private XListView listcollection;
    private View collectionmark;
    private RelativeLayout no_wifi;
    /**
     * Backing list shared with the adapter; every change must be followed by notifyDataSetChanged
     * for the rows to redraw.
     */
    private List<CollectionBean> datas = new ArrayList<>();
    private AllAdapter<CollectionBean> adapter;
    private RelativeLayout no_content;
    private HttpTool httpTool;
    private MyProssbar prossbar;
    private BigDecimal bdistance;
    /**
     * Page count from the latest reply, compared with pageNo to allow or block pull-up loading.
     */
    private int totalPage;
    private int pargeSize = 5;
    /**
     * One-based page being requested; the callbacks read it to choose between replacing and
     * appending rows.
     */
    private int pageNo = 1;
    private Button btn_sure;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_charge);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        httpTool = HttpTool.getInstance();
        // initView must come first, because it creates prossbar, which getDatas shows at once.
        initView();
        getDatas();
    }

    private void getDatas() {
        prossbar.show(this);
        Map<String, String> params = new HashMap<>();
        // Origin is sent as "lat,lng"; for example, latitude 30.5 and longitude 114.3 give
        // "30.5,114.3".
        params.put("origins", ChargeFragment.mLatitude + "," + ChargeFragment.mLongitude);
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pargeSize + "");
        httpTool.getHttp("http://www.evcharge.example/rest/charger/nearbyStationByOriginApp", params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                Log.v("aaa", response.result);
                prossbar.hiden();
                try {
                    JSONObject jsonObject = new JSONObject(response.result);
                    // getInt and getString throw JSONException when a key is missing, and the
                    // catch below routes that into onFailure.
                    totalPage = jsonObject.getInt("totalPage");
                    String data = jsonObject.getString("datas");
                    // With totalPage 3, pages 1 and 2 leave pull-up enabled and page 3 disables
                    // it; a totalPage of 0 disables it on page 1.
                    if (pageNo < totalPage) {
                        listcollection.setPullLoadMoreEnable(true);
                    } else {
                        listcollection.setPullLoadMoreEnable(false);
                    }
                    List<CollectionBean> collectionDatas = new Gson().fromJson(data, new TypeToken<List<CollectionBean>>() {
                    }.getType());
                    // The empty check looks only at this reply's rows, whichever page was
                    // requested.
                    if (collectionDatas.size() == 0) {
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
                    // Page 1 clears the old rows so a refresh replaces them, and it ends the
                    // refresh gesture; later pages end the load-more gesture instead.
                    if (pageNo == 1) {
                        datas.clear();
                        listcollection.stopRefresh();
                    } else {
                        listcollection.stopLoadMore();
                    }
                    datas.addAll(collectionDatas);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply takes the same path as a network failure, including the
                    // page rollback or the error panel.
                    onFailure(null, e.getMessage());
                }

            }

            @Override
            public void onFailure(HttpException httpException, String string) {
                prossbar.hiden();
                // When the first page fails, the error panel is shown and its button retries
                // getDatas with pageNo still at 1; each failure sets the button's listener again,
                // replacing the earlier one.
                if (pageNo == 1) {
                    listcollection.stopRefresh();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            no_wifi.setVisibility(View.VISIBLE);
                            no_content.setVisibility(View.GONE);
                            fl_content.setVisibility(View.GONE);
                            btn_sure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getDatas();
                                }
                            });
                        }
                    });
                } else {
                    // a failed load-more keeps the rows shown and steps back, so the next pull-up
                    // asks for that page again
                    listcollection.stopLoadMore();
                    pageNo--;
                }
                // The toast is shown for both first-page and later-page failures.
                Toast.makeText(NearChargeActivity.this, "网络异常,请检查您的网络状态。", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        prossbar = new MyProssbar(this);
        tvback = findViewById(R.id.tv_back);
        fl_content = findViewById(R.id.fl_content);
        listcollection = findViewById(R.id.list_collection);
        no_content = findViewById(R.id.no_content);
        no_wifi = findViewById(R.id.no_wifi);
        btn_sure = findViewById(R.id.btn_sure);
        // Pull-up stays off until a reply shows that more pages exist.
        listcollection.setPullLoadMoreEnable(false);
        listcollection.setPullRefreshEnadle(true);
        listcollection.setXListViewListener(this);
        collectionmark = findViewById(R.id.collection_mark);
        tvback.setOnClickListener(this);
        adapter = new AllAdapter<CollectionBean>(NearChargeActivity.this, datas, R.layout.search_charge_item) {
            @Override
            public void convert(ViewHold hold, int posion) {
                CollectionBean collectionBean = datas.get(posion);
                hold.setText(R.id.tv_charge_name, "" + collectionBean.getName());
                // Outward "0" is labelled internal use and "1" open to the public; any other value
                // sets no text on that field.
                switch (collectionBean.getOutward()) {
                    case "0":
                        hold.setText(R.id.tv_charge_open, "内部使用");
                        break;
                    case "1":
                        hold.setText(R.id.tv_charge_open, "对外开放");
                        break;
                }
                // Distance is shown as received, with "km" added.
                hold.setText(R.id.tv_charge_distanse, collectionBean.getDistance() + "km");
                hold.setText(R.id.tv_address_name, "" + collectionBean.getAddress());
                hold.setText(R.id.tv_charge_number, "" + collectionBean.getChargerNum());
            }
        };
        listcollection.setAdapter(adapter);
        listcollection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has a header view, so item positions start at 1
                CollectionBean collectionBean = datas.get(position - 1);
                String stationId = collectionBean.getId();
                Intent intent = new Intent(NearChargeActivity.this, ChargeDetailActivity.class);
                intent.putExtra("stationId", stationId);
                startActivity(intent);
            }
        });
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
        // A refresh always restarts from the first page, so the reply replaces all rows.
        pageNo = 1;
        getDatas();
    }

    @Override
    public void onLoadMore() {
        // pageNo is raised before the request, and onFailure lowers it again if the page cannot be
        // fetched.
        pageNo++;
        getDatas();
    }
}
