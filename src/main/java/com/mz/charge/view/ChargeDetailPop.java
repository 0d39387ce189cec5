/*
 * Station detail popup. setDatas fills the labels from a station bean and a distance,
 * setCollection sets the favourite checkbox, and most taps are passed to a PopLisener as the
 * tapped view's id. The favourite checkbox is handled here instead. With no logged-in user it
 * unchecks itself, opens the login screen and dismisses the popup. Otherwise its new checked state
 * sends an add or a remove request built from the user id and the stored station id. On a reply
 * code other than 200, or on a network failure, the checkbox is set back so it matches the server.
 */
package com.mz.charge.view;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.activity.LoginActivity;
import com.mz.charge.base.MyApplication;
import com.mz.charge.bean.ChargeInfoBean;
import com.mz.charge.bean.UserData;
import com.mz.charge.lisener.PopLisener;
import com.mz.charge.utils.HttpTool;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 充电站信息界面
 */
public class ChargeDetailPop extends BasePopwindow implements OnClickListener {
	private View mView;
	/**
	 * 顶部view
	 */
	private View vTop;
	private TextView mChargeTv;
	private TextView mDetailsTv;
	private ImageView mCancleIv;
	private TextView mAppiontTv;
	private ImageView mBannerIv;
	private TextView mNavigationTv;
	private PopLisener mLisener;
	private TextView mContentTv;
	private LinearLayout ll_detail;
	private TextView mDistance;
	private TextView mChargeNumTv;
	private TextView mPosition;
	private TextView mDetailsContent;
	private CheckBox mCollectingCb;
	private ImageView mDissmissIv;
	private TextView mSortTv;
	/**
	 * Records the last value given to setCollection; the checkbox itself is the state the click
	 * handling reads.
	 */
	private boolean isCollection;
	private boolean code;
	/**
	 * Station last passed to setDatas; both favourite requests read its station id, so setDatas
	 * must run before a logged-in user can tap the checkbox.
	 */
	private ChargeInfoBean datas;
	private HttpTool httpTool=HttpTool.getInstance();
	private TextView mCommentTv;
	public ChargeDetailPop(Context ctx) {
		
		super(ctx);
	}

	@Override
	public View initView() {
		
		// Called from the base constructor, before this class's field initializers such as
		// httpTool run; none of the view fields have initializers, so these assignments are kept.
		mView = View.inflate(mContext, R.layout.charge_detail_pop, null);
		vTop = mView.findViewById(R.id.v_top);
		ll_detail=mView.findViewById(R.id.ll_detail);
		mCancleIv = mView.findViewById(R.id.cancle_iv);
		mChargeTv = mView.findViewById(R.id.tv_charge_address);
		mAppiontTv = mView.findViewById(R.id.tv_appiont);
		mCollectingCb = mView.findViewById(R.id.cb_collecting);
		mDissmissIv=mView.findViewById(R.id.iv_dissmiss);
		mSortTv= mView.findViewById(R.id.tv_sort);
		mContentTv=mView.findViewById(R.id.tv_content);
		mDetailsTv = mView.findViewById(R.id.tv_details_address);
		mDistance=mView.findViewById(R.id.tv_distance);
		mChargeNumTv=mView.findViewById(R.id.tv_charge_num);
		mPosition=mView.findViewById(R.id.tv_position);
		mDetailsContent=mView.findViewById(R.id.tv_details);
		mBannerIv = mView.findViewById(R.id.iv_banner);
		mNavigationTv = mView.findViewById(R.id.tv_navigation);
		mCommentTv=mView.findViewById(R.id.tv_comment);
		ll_detail.setOnClickListener(this);
		mCancleIv.setOnClickListener(this);
		mCollectingCb.setOnClickListener(this);
		mDissmissIv.setOnClickListener(this);
		mNavigationTv.setOnClickListener(this);
		mCommentTv.setOnClickListener(this);
		vTop.setOnClickListener(this);

		return mView;
	}

	@Override
	public void onClick(View v) {
       switch (v.getId()) {
		case R.id.v_top:
			mLisener.clickPop(R.id.v_top);
			break;
		case R.id.cancle_iv:
			mLisener.clickPop(R.id.cancle_iv);
			break;
		case R.id.cb_collecting:
			// A null MyApplication.user means nobody is logged in; the tap has already toggled the
			// box, so it is reset before the login screen opens.
			if (MyApplication.user == null) {
				mCollectingCb.setChecked(false);
				mContext.startActivity(new Intent(mContext, LoginActivity.class));
				onDismis();
			} else {
				// isChecked already reflects the toggle made by this tap, so checked means the
				// user has just asked to add the station.
				if(mCollectingCb.isChecked()){
					addCollection();
				}else{
					removeCollection();
				}
			}
			
			
			break;
		case R.id.iv_dissmiss:
			mLisener.clickPop(R.id.iv_dissmiss);
			break;
		case R.id.ll_detail:
			mLisener.clickPop(R.id.ll_detail);
			break;
		case R.id.tv_navigation:
			mLisener.clickPop(R.id.tv_navigation);
			break;
		case R.id.tv_comment:
			mLisener.clickPop(R.id.tv_comment);
			break;
		default:
			break;
		}

	}
	/**
	 * 取消收藏
	 */
	private void removeCollection() {
		Map<String,String> params=new HashMap<String, String>();
		params.put("userId",MyApplication.user.getId());
		params.put("stationId", datas.getStationId());
		httpTool.getHttp("http://www.charge.example/rest/charger/removeUserStation", params, new HttpTool.HttpListener() {
			
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				Log.v("rrr",info.result);
				UserData userData = new Gson().fromJson(info.result,UserData.class);
				// Only code 200 counts as success; the server's message is shown in both branches.
				if(userData.getCode()==200){
					Toast.makeText(mContext,userData.getMsg(),Toast.LENGTH_SHORT).show();	
				}else{
					mCollectingCb.setChecked(true);//没有取消，仍是收藏
					Toast.makeText(mContext,userData.getMsg(),Toast.LENGTH_SHORT).show();
				}
				
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// The request never reached the server, so the box is checked again to undo the
				// tap that removed it.
				mCollectingCb.setChecked(true);
				Toast.makeText(mContext,"网络异常,请检查您的网络状态。",Toast.LENGTH_SHORT).show();
			}
		});
		
	}

	/**
	 * 添加收藏
	 */
	private void addCollection() {
		Map<String, String> params =new HashMap<String, String>();
		params.put("userId", MyApplication.user.getId());
		params.put("stationId", datas.getStationId());
		httpTool.getHttp("http://www.charge.example/rest/charger/addUserStation", params,new HttpTool.HttpListener() {
			
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				Log.v("aaa",info.result);
				UserData userData = new Gson().fromJson(info.result,UserData.class);
				// A code other than 200 means the station was not added, so the box is unchecked
				// below.
				if(userData.getCode()==200){
					Toast.makeText(mContext,userData.getMsg(),Toast.LENGTH_SHORT).show();	
				}else{
					mCollectingCb.setChecked(false);//没有收藏上
					Toast.makeText(mContext,userData.getMsg(),Toast.LENGTH_SHORT).show();
				}
				
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// The request never reached the server, so the box is unchecked again to undo the
				// tap that checked it.
				mCollectingCb.setChecked(false);
				Toast.makeText(mContext,"网络异常,请检查您的网络状态。",Toast.LENGTH_SHORT).show();
			}
		});
		
	}

	public void setLisener(PopLisener ls){
		mLisener=ls;
	}
	/**
	 * Both lookup codes are compared as strings; a value other than "0" or "1" leaves the previous
	 * label text unchanged. A null distance shows a placeholder.
	 */
	public void setDatas(ChargeInfoBean bean,BigDecimal distance){
		 datas=null;
		datas=bean;
		mChargeTv.setText(datas.getName()+"");
		switch (datas.getOutward()) {
		case "0":
			mContentTv.setText("内部使用");
			break;
		case "1":
			mContentTv.setText("对外开放");
			break;
		default:
			break;
		}
		mDetailsTv.setText(datas.getAddress()+"");
		mChargeNumTv.setText(datas.getChargerNum()+"");
		switch (datas.getParkType()) {
		case "0":
			mPosition.setText("地下");
			break;
		case "1":
			mPosition.setText("地面");
			break;
		default:
			break;
		}
		// BigDecimal text keeps its scale, so for example 1.50 is shown as 1.50km and not 1.5km.
		mDistance.setText(distance == null ? "--" : distance+"km");//还没有定位时没有距离
	}
	/**
	 * Only sets the box and sends no request, because setChecked does not fire the OnClickListener
	 * that drives the favourite calls.
	 */
	public void setCollection(boolean isCollection) {
		this.isCollection=isCollection;
		if(this.isCollection){
			mCollectingCb.setChecked(true);
		}else{
			mCollectingCb.setChecked(false);
		}
		
	}
}
