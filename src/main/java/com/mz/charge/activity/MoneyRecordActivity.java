/*
 * Lists the user's recharge records in pages of five, with pull-to-refresh and pull-to-load-more.
 * onRefresh resets pageNo to 1, and onLoadMore increments it before calling
 * findMoneyDetailsForUser. That request posts the page parameters and, on success, either replaces
 * the list (page 1) or appends to it (later pages) and then notifies the adapter. Load-more is
 * enabled only while pageNo is below the server's totalPage. A failure rolls pageNo back so the
 * next load-more retries the same page.
 */
package com.mz.charge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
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
import com.mz.charge.bean.MoneyDetailBean;
import com.mz.charge.bean.MoneyDetailData;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.view.MyProssbar;
import com.mz.charge.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyRecordActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private TextView tvback;
    private XListView listmonneyrecord;
    private FrameLayout fl_content;
    private RelativeLayout no_content;

    private MyProssbar prossbar;
    private HttpTool httpTool;
    /**
     * 1-based page index shared by the request and the refresh/load-more callbacks; it is changed
     * before each request and read when the response arrives.
     */
    private int pageNo=1;
    private int pageSize=5;
    /**
     * Last reported page count, refreshed on every successful response.
     */
    private int totalPage;
    /**
     * Adapter backing list, cleared on page 1 and appended to on later pages.
     */
    private List<MoneyDetailBean> datas=new ArrayList<>();
    private AllAdapter<MoneyDetailBean> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_record);
        StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.appTheme));
        httpTool=HttpTool.getInstance();
        prossbar=new MyProssbar(this);
        initView();
        findMoneyDetailsForUser();
    }

    private void findMoneyDetailsForUser(){
        // Shown for every request, including pull-to-refresh and load-more.
        prossbar.show(this);
        HashMap<String ,String >params=new HashMap<>();
        params.put("userId",MyApplication.user.getId());
        params.put("pageNo",""+pageNo);
        params.put("pageSize",""+pageSize);
        // incomeType "0" restricts results to recharge entries, per the inline note.
        params.put("incomeType","0");//代表充值
        httpTool.postHttp("http://www.backend.example/rest/money/findMoneyDetailsForUser", params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                prossbar.hiden();
                Log.v("s",response.result);
                try {
                    // The page object is nested under the top-level "data" key, so it is pulled
                    // out as a string before Gson maps it to MoneyDetailData.
                    String data=new JSONObject(response.result).getString("data");
                    MoneyDetailData moneyDetailData=new Gson().fromJson(data, MoneyDetailData.class);
                    if(moneyDetailData!=null){
                        totalPage=moneyDetailData.getTotalPage();
                        // Example: with totalPage 3, pages 1 and 2 enable load-more and page 3
                        // disables it. With totalPage 0 or 1, load-more stays off after the first
                        // page.
                        if(pageNo<totalPage){
                            listmonneyrecord.setPullLoadMoreEnable(true);
                        }else {
                            listmonneyrecord.setPullLoadMoreEnable(false);
                        }
                        List<MoneyDetailBean>  moneyData= moneyDetailData.getDatas();
                        // The empty placeholder appears only when the first page is empty; an
                        // empty later page leaves the existing rows visible.
                        if(moneyData.size()==0&&pageNo==1){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    no_content.setVisibility(View.VISIBLE);
                                    fl_content.setVisibility(View.GONE);
                                }
                            });
                        }else {
                            no_content.setVisibility(View.GONE);
                            fl_content.setVisibility(View.VISIBLE);
                        }
                        // A page-1 response ends the refresh gesture and a later-page response
                        // ends the load-more gesture, each matching the request that started it.
                        if (pageNo == 1) {
                            datas.clear();
                            listmonneyrecord.stopRefresh();
                        } else {
                            listmonneyrecord.stopLoadMore();
                        }
                        datas.addAll(moneyData);
                        adapter.notifyDataSetChanged();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing or malformed "data" key goes through the same path as a network
                    // failure, with a null exception.
                    onFailure(null,e.getMessage());
                }

            }

            @Override
            public void onFailure(HttpException httpException, String string) {
                prossbar.hiden();
                // A failed load-more undoes its increment, so a retry asks for the same page
                // again; page 1 needs no rollback.
                if (pageNo == 1) {
                    listmonneyrecord.stopRefresh();
                } else {
                    listmonneyrecord.stopLoadMore();
                    pageNo--;
                }
                Toast.makeText(MoneyRecordActivity.this,"网络异常,请检查您的网络状态。",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView(){
        tvback= findViewById(R.id.tv_back);

        no_content= findViewById(R.id.no_content);
        fl_content= findViewById(R.id.fl_content);
        listmonneyrecord= findViewById(R.id.list_monney_record);
        listmonneyrecord.setXListViewListener(this);
        // Refresh is on from the start, but load-more stays off until the first response shows
        // there is more than one page.
        listmonneyrecord.setPullRefreshEnadle(true);
        listmonneyrecord.setPullLoadMoreEnable(false);

        tvback.setOnClickListener(this);

        adapter=new AllAdapter<MoneyDetailBean>(this,datas,R.layout.money_record_item) {
            @Override
            public void convert(ViewHold hold, final int posion) {
                MoneyDetailBean bean = datas.get(posion);
                hold.setText(R.id.tv_times,bean.getPayTime());
                hold.setText(R.id.tv_nums,""+bean.getMoney());
                // payType "0", "1" and "2" map to the Alipay, WeChat and balance labels. Any other
                // value sets no text in this call.
                switch (bean.getPayType()){
                    case "0":
                        hold.setText(R.id.tv_metheds,"支付宝方式");
                        break;
                    case "1":
                        hold.setText(R.id.tv_metheds,"微信方式");
                        break;
                    case "2":
                        hold.setText(R.id.tv_metheds,"余额方式");
                        break;
                }
           hold.setOnclicLitner(R.id.Rl_detailss, new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   Intent intent=new Intent(MoneyRecordActivity.this,RechargeDetailActivity.class);
                   // Passes the whole record object, so MoneyDetailBean must be Serializable or
                   // Parcelable for this putExtra overload to compile.
                   intent.putExtra("MoneyDetailBean",datas.get(posion));
                   startActivity(intent);

               }
           });

            }
        };
        listmonneyrecord.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                overridePendingTransition(0,R.anim.translet_out);
                break;
        }
    }
    //刷新
    @Override
    public void onRefresh() {
        // Resets to the first page; the success handler then clears the list before adding the
        // fresh rows.
        pageNo=1;
        findMoneyDetailsForUser();
    }
    //加载
    @Override
    public void onLoadMore() {
        // Incremented before the request; onFailure decrements it if the request fails.
        pageNo++;
        findMoneyDetailsForUser();
    }
}
