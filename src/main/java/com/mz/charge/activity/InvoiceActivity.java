/*
 * Lists the user's orders from the server five at a time, lets orders with invoice status "0" open
 * the invoice-address screen, and shows an explanation popup. getDatas is the single loader: it
 * requests the page in pageNo, either replaces the list (page 1) or appends to it, and toggles
 * load-more against totalPage. Pull-to-refresh resets pageNo to 1 and load-more increments it
 * before calling getDatas, while a failed later page decrements it back. datas is shared by the
 * loader and the adapter, and each change to it is followed by notifyDataSetChanged.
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
import com.mz.charge.bean.InvoiceBean;
import com.mz.charge.bean.InvoiceData;
import com.mz.charge.lisener.PopLisener;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.view.InvoiceExplainPop;
import com.mz.charge.view.MyProssbar;
import com.mz.charge.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceActivity extends BaseActivity implements View.OnClickListener, PopLisener, XListView.IXListViewListener {
	private XListView               listinvoice;
	private MyProssbar              prossbar;
	private RelativeLayout          no_content;
	private FrameLayout             fl_content;
	private TextView                tvback;
	private TextView                tvicon;
	private int                     pargeSize;
	private int                     pageNo;
	/**
	 * Total page count from the last successful reply, used to decide whether load-more is
	 * offered.
	 */
	private int                     totalPage;
	private HttpTool                httpTool;
	private List<InvoiceBean>       datas;
	private AllAdapter<InvoiceBean> adapter;
	private InvoiceBean             invoiceBean;
	private InvoiceExplainPop       mInvoiceExplainPop;
	private String                  msg;

	/**
	 * Paging starts at page 1 with 5 rows per page; datas is created once here and afterwards only
	 * cleared and refilled, never replaced.
	 */
	public InvoiceActivity() {
		pargeSize = 5;
		pageNo = 1;
		datas = new ArrayList<>();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice);
		StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
		prossbar = new MyProssbar(this);
		httpTool = HttpTool.getInstance();
		initView();
		getDatas();
	}

	private void initView() {
		tvback = findViewById(R.id.tv_back);
		tvicon = findViewById(R.id.tv_icon);
		no_content = findViewById(R.id.no_content);
		fl_content = findViewById(R.id.fl_content);
		listinvoice = findViewById(R.id.list_invoice);
		listinvoice.setPullRefreshEnadle(true);
		listinvoice.setPullLoadMoreEnable(false);
		listinvoice.setXListViewListener(this);

		tvback.setOnClickListener(this);
		tvicon.setOnClickListener(this);

		adapter = new AllAdapter<InvoiceBean>(this, datas, R.layout.invoice_item) {
			@Override
			public void convert(ViewHold hold, final int posion) {
				// invoiceBean is overwritten for every row drawn, so the click listener reads
				// datas.get(posion) to get the row's own order id.
				invoiceBean = datas.get(posion);
				hold.setText(R.id.tv_name, invoiceBean.getChargerRecord().getChargerStation().getName());
				hold.setText(R.id.tv_address, invoiceBean.getChargerRecord().getChargerStation().getAddress());
				hold.setText(R.id.tv_code, invoiceBean.getChargerRecord().getCharger().getCode());
				hold.setText(R.id.tv_time, invoiceBean.getCreateTime());
				hold.setText(R.id.tv_money, "￥" + invoiceBean.getTotalFee());
				// Clicking the invoice button passes the order id to InvoiceAddressActivity and
				// finishes this list.
				if (invoiceBean.getInvoiceStatus().equals("0")) {
					hold.setViewAble(R.id.tv_invoice);
					hold.setOnclicLitner(R.id.tv_invoice, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(InvoiceActivity.this, InvoiceAddressActivity.class);
							intent.putExtra("orderId", datas.get(posion).getId());
							startActivity(intent);
							finish();
							overridePendingTransition(0, R.anim.translet_out);
						}
					});
				} else {
					hold.setViewGone(R.id.tv_invoice);
				}
			}
		};
		listinvoice.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	private void getDatas() {
		prossbar.show(this);
		Map<String, String> params = new HashMap<>();
		params.put("userId", MyApplication.user.getId());
		params.put("incomeType", "1");
		params.put("status", "1");
		params.put("pageNo", "" + pageNo);
		params.put("pageSize", "" + pargeSize);
		httpTool.getHttp("http://www.charge-service.example/rest/money/findOrderList", params, new HttpTool.HttpListener() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				prossbar.hiden();
				Log.v("ee", responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String data = jsonObject.getString("data");
					InvoiceData invoiceDatas = new Gson().fromJson(data, InvoiceData.class);
					totalPage = invoiceDatas.getTotalPage();
					List<InvoiceBean> invoiceBeans = invoiceDatas.getDatas();
					// Load-more is offered only while pages remain, e.g. with totalPage 3, pageNo
					// 2 enables it and pageNo 3 disables it.
					if (pageNo < totalPage) {
						listinvoice.setPullLoadMoreEnable(true);
					} else {
						listinvoice.setPullLoadMoreEnable(false);
					}
					// An empty reply on page 1 swaps in the empty-state view; an empty later page
					// keeps the rows already shown.
					if (invoiceBeans.size() == 0 && pageNo == 1) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								no_content.setVisibility(View.VISIBLE);
								fl_content.setVisibility(View.GONE);
							}
						});
					} else {
						no_content.setVisibility(View.GONE);
						fl_content.setVisibility(View.VISIBLE);
					}
					// Page 1 replaces the list and ends the refresh animation; later pages append
					// and end the load-more animation.
					if (pageNo == 1) {
						datas.clear();
						listinvoice.stopRefresh();
					} else {
						listinvoice.stopLoadMore();
					}
					datas.addAll(invoiceBeans);
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					// Parse errors reuse the failure path with a null exception, so paging is
					// rolled back and the network toast is shown.
					onFailure(null, e.getMessage());
				}
			}

			@Override
			public void onFailure(HttpException httpException, String s) {
				prossbar.hiden();
				if (pageNo == 1) {
					listinvoice.stopRefresh();
				} else {
					listinvoice.stopLoadMore();
					// Undoes the increment from onLoadMore so the next load-more retries the same
					// page.
					pageNo--;
				}
				Toast.makeText(InvoiceActivity.this, "网络异常,请检查您的网络状态。", Toast.LENGTH_SHORT).show();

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
			case R.id.tv_icon:
				// The popup is built once and reused, with this activity as its listener so that
				// clickPop receives its button clicks.
				if (mInvoiceExplainPop == null) {
					mInvoiceExplainPop = new InvoiceExplainPop(this);
					mInvoiceExplainPop.setLisener(this);
				}
				mInvoiceExplainPop.onShow(View.inflate(this, R.layout.invoice_explain_pop, null));
				break;

		}
	}

	@Override
	public void clickPop(int position) {
		switch (position) {
			case R.id.btn_sure:
				// btn_sure is the only popup button handled here; it closes the popup.
				mInvoiceExplainPop.onDismis();
				break;

		}

	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		getDatas();
	}

	@Override
	public void onLoadMore() {
		pageNo++;
		getDatas();
	}
}
