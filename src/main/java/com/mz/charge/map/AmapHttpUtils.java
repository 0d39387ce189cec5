/*
 * Loads charging-station data for the map level held by AmapRule and draws it through AmapControl.
 * getMapData picks one of three requests: national and provincial totals by GET, city station
 * details by POST. Each success callback parses the JSON array with Gson, turns every entry into a
 * Cover view (a count badge or a status icon) and passes the list to showData, which may clear the
 * map first. AmapRule.sureMapShowLevel must run before getMapData, otherwise the level is
 * SHOW_NONE and only the loading toast appears.
 */
package com.mz.charge.map;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.bean.AllProvinceChargeBean;
import com.mz.charge.bean.ChargeInfoBean;
import com.mz.charge.bean.ProvinceChargeBean;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AmapHttpUtils {
	private AmapRule rule;
	private AmapControl control;
	private AMap aMap;
	private Context context;
	private HttpTool httpTool;
	private ArrayList<ChargeInfoBean> chargeinfos;
	private ArrayList<ChargeInfoBean> allChargeinfos = new ArrayList<ChargeInfoBean>();

	/**
	 * The rule decides which request runs and whether showData clears, so it should be the same
	 * instance that sureMapShowLevel updates.
	 */
	public AmapHttpUtils(AmapRule amprule, AmapControl ampControl, AMap map, Context context, HttpTool httpTool) {
		this.rule = amprule;
		this.control = ampControl;
		this.aMap = map;
		this.context = context;
		this.httpTool = httpTool;
	}

	/**
	 * 获得数据
	 * 
	 * @param params
	 * @param isChange
	 */
	public void getMapData(HashMap<String, String> params, final boolean isChange) {
		// The toast shows before the level check, so it appears even when no request is made.
		Toast.makeText(context, "加载中...", Toast.LENGTH_SHORT).show();
		if (rule.getCURRENT_SHOW() == AmapRule.SHOW_ALL_CHARGE) {
			getAllChargeDatas(isChange, params);
		} else if (rule.getCURRENT_SHOW() == AmapRule.SHOW_PROVICE_CHARGE) {
			getProvinceChargeDatas(isChange, params);
		} else if (rule.getCURRENT_SHOW() == AmapRule.SHOW_CITY_CHARGE) {
			getCityChargeDatas(isChange, params);
		}
	}

	/**
	 * 获得城市数据
	 * 
	 * @param isChange
	 * @param params
	 */

	public void getCityChargeDatas(final boolean isChange, HashMap<String, String> params) {
		httpTool.postHttp("http://www.charge-service.example/rest/charger/getStationByCityNameApp", params,
				new HttpTool.HttpListener() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// An empty city response is ignored without a message, unlike the two
						// other levels.
						if (!TextUtils.isEmpty(responseInfo.result)) {
							// The parsed list is kept in the chargeinfos field, replacing the
							// previous city result.
							chargeinfos = new Gson().fromJson(responseInfo.result,
									new TypeToken<List<ChargeInfoBean>>() {
									}.getType());
							if (chargeinfos != null) {
								// Station covers carry station ids, so their markers get titles.
								showData(coverCityMapCover(chargeinfos), isChange);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtil.show(context, "网络错误");
					}
				});
	}

	/**
	 * 获得省份级别数据
	 * 
	 * @param isChange
	 * @param params
	 */
	public void getProvinceChargeDatas(final boolean isChange, HashMap<String, String> params) {
		// Unlike the city request, an empty provincial or national response shows a message
		// instead of drawing anything.
		httpTool.getHttp("http://www.charge-service.example/rest/charger/getStationByProvinceNameApp", params,
				new HttpTool.HttpListener() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (TextUtils.isEmpty(responseInfo.result)) {
							ToastUtil.show(context, "没有全省相关充电桩信息");
						} else {
							ArrayList<ProvinceChargeBean> provinceChargeinfos = new Gson().fromJson(
									responseInfo.result, new TypeToken<List<ProvinceChargeBean>>() {
									}.getType());
							if (provinceChargeinfos != null) {
								showData(coverProvinceMapCover(provinceChargeinfos), isChange);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtil.show(context, "网络错误");
					}
				});
	}

	/**
	 * 获得全国得数据
	 * 
	 * @param isChange
	 * @param params
	 */
	public void getAllChargeDatas(final boolean isChange, HashMap<String, String> params) {
		httpTool.getHttp("http://www.charge-service.example/rest/charger/findProvinceTotalStationApp", params,
				new HttpTool.HttpListener() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (TextUtils.isEmpty(responseInfo.result)) {
							ToastUtil.show(context, "没有全国相关充电桩信息");
						} else {
							// This local list hides the allChargeinfos field, which stays
							// unchanged here.
							List<AllProvinceChargeBean> allChargeinfos = new Gson().fromJson(responseInfo.result,
									new TypeToken<List<AllProvinceChargeBean>>() {
									}.getType());
							if (allChargeinfos != null) {

								showData(coverAllMapCover(allChargeinfos), isChange);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtil.show(context, "网络错误");
					}
				});
	}

	/**
	 * 跟新地图数据、大区域
	 * 
	 * @param allChargeinfos
	 * @return
	 */
	private List<ChargeNumCover> coverAllMapCover(List<AllProvinceChargeBean> allChargeinfos) {
		List<ChargeNumCover> allCovers = new ArrayList<ChargeNumCover>();
		for (AllProvinceChargeBean allChargeinfo : allChargeinfos) {
			// The total is turned into text, e.g. 42 becomes "42", and the null id gives an
			// untitled marker.
			ChargeNumCover chargeNumCover = new ChargeNumCover(context, allChargeinfo.getTotalStation() + "",
					new LatLng(allChargeinfo.getLat(), allChargeinfo.getLng()), null);
			allCovers.add(chargeNumCover);
		}
		return allCovers;
	}

	/**
	 * 更新地图数据
	 * 
	 * @param allprovinceinfos
	 * @return
	 */
	private List<ChargeNumCover> coverProvinceMapCover(List<ProvinceChargeBean> allprovinceinfos) {
		List<ChargeNumCover> provinceCovers = new ArrayList<ChargeNumCover>();
		for (ProvinceChargeBean provinceChargeinfo : allprovinceinfos) {
			ChargeNumCover chargeNumCover = new ChargeNumCover(context, provinceChargeinfo.getTotalStation() + "",
					new LatLng(provinceChargeinfo.getLat(), provinceChargeinfo.getLng()), null);
			provinceCovers.add(chargeNumCover);
		}
		return provinceCovers;

	}

	/**
	 * 更新地图覆盖
	 * 
	 * @param mChargeinfos
	 * @return
	 */
	private List<ChargeDetailCover> coverCityMapCover(List<ChargeInfoBean> mChargeinfos) {
		List<ChargeDetailCover> cityCovers = new ArrayList<ChargeDetailCover>();
		for (ChargeInfoBean chargeinfo : mChargeinfos) {
			// The status string picks the icon and the station id becomes the marker title.
			ChargeDetailCover chargeDetailCover = new ChargeDetailCover(context, chargeinfo.getStationStatus(),
					new LatLng(chargeinfo.getLat(), chargeinfo.getLng()), chargeinfo.getStationId());
			cityCovers.add(chargeDetailCover);
		}
		return cityCovers;

	}

	/**
	 * 更新地图
	 * 
	 * @param infos
	 * @param ischange
	 */
	public void showData(List<? extends Cover> infos, boolean ischange) {
		// Clearing happens when the last sureMapShowLevel changed level or the caller forces it;
		// e.g. zooming from 5 to 7 switches national to provincial, so old national badges are
		// removed before provincial ones are added.
		if (rule.isClear() || ischange) {
			control.clearMarker();
		}
		// Covers are added in list order; each is drawn to a bitmap and added as its own marker.
		for (int i = 0; i < infos.size(); i++) {
			infos.get(i).addMap(control);

		}

	}

}
