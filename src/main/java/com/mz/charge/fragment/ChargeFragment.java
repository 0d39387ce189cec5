/*
 * Shows charging stations on a map around the device's location and opens a details popup for a
 * station. onActivityCreated builds the map, its helpers and markers, and starts location updates.
 * When the camera stops moving, the centre is reverse-geocoded and stations are requested for a
 * scope chosen from the zoom; onRegeocodeSearched requests again when the city or province under
 * the centre changes. Marker clicks at city level fetch station details into a popup whose buttons
 * report back through clickPop. The free-status and user filters live in fields and go into every
 * station request, and onResume checks the logged-in user's order state.
 */
package com.mz.charge.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.NaviPara;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.activity.Activity_NaviChoose;
import com.mz.charge.activity.CarInfoActivity;
import com.mz.charge.activity.ChargeActivity;
import com.mz.charge.activity.ChargeDetailActivity;
import com.mz.charge.activity.HelpActivity;
import com.mz.charge.activity.LocationActivity;
import com.mz.charge.activity.LoginActivity;
import com.mz.charge.activity.MainActivity;
import com.mz.charge.activity.NearChargeActivity;
import com.mz.charge.activity.SearchActivity;
import com.mz.charge.activity.ShareActivity;
import com.mz.charge.base.MyApplication;
import com.mz.charge.bean.ChargeInfoBean;
import com.mz.charge.bean.HomeStateBean;
import com.mz.charge.lisener.PopLisener;
import com.mz.charge.map.AmapConfigure;
import com.mz.charge.map.AmapControl;
import com.mz.charge.map.AmapHttpUtils;
import com.mz.charge.map.AmapRule;
import com.mz.charge.share.ShareBean;
import com.mz.charge.utils.AMapUtil;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.utils.ToastUtil;
import com.mz.charge.view.BottonPop;
import com.mz.charge.view.ChargeDetailPop;
import com.mz.charge.view.MyProssbar;
import com.mz.charge.view.dialog.SweetAlertDialog;
import com.mz.charge.wxapi.BalanceRechargeActivity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the map's location source through activate and deactivate, receives fixes from the
 * location client, and handles both geocoding callbacks. It also handles clicks on its own views
 * and on both popups, so one instance drives the whole screen.
 */
public class ChargeFragment extends BaseFragment implements GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener, LocationSource, AMapLocationListener, PopLisener {
    /************************显示地图的相关属性*****************************/
    private AMap aMap;
    private MapView mapView;

    /**
     * Static, so the values outlive this fragment instance. They are null until the first
     * successful fix and are overwritten on every later fix; getPopInfo skips the distance while
     * either is null.
     */
    public static Double mLatitude;
    public static Double mLongitude;

    /*******控件绑定******/
    private EditText mSearchEt;//搜索控件
    private TextView mAddress;//城市名称
    private ImageView iv_location;//定位控件
    private ImageView iv_near;//附近列表
    private ImageView iv_help;//操作帮助
    /**
     * The inflated root view, used to post work to the UI thread and as the anchor for both
     * popups.
     */
    private View mView;
    private ImageView iv_goback;//返回上面筛选option页面
    /**
     * Owned by the hosting activity and read from MainActivity in onActivityCreated; getPopInfo
     * makes it visible when the details popup opens.
     */
    private RadioGroup mBottomselect;//底部按钮隐藏显示

    /*******调用的先关类对象*******/
    private AmapControl mAmapControl;
    /**
     * Created lazily on the first navigation click in clickPop and reused after that.
     */
    private BottonPop mBottonPop;
    /**
     * Created lazily by the first successful getPopInfo, with this fragment as its listener.
     */
    private ChargeDetailPop mChargeDetailPop;

    /**********************开始定位相关配置信息********************/

    private MyLocationStyle myLocationStyle;
    private MarkerOptions markerOption;
    /**
     * Moved by onGeocodeSearched to the point found for a searched city name.
     */
    private Marker geoMarker;
    private Marker regeoMarker;

    /**
     * Created at the end of onActivityCreated; it must exist before getAddress or getLatlon run,
     * and it delivers results to the two on...Searched callbacks.
     */
    private GeocodeSearch mGeocodeSearch;
    private String myCityAddress;/**当前定位的城市****/
    /**
     * Both values stay null until the first reverse-geocode result; the camera handler skips
     * province and city requests while the matching value is null.
     */
    private String cityaddress;/*地图上选取的城市*/
    private String provinceAddress;/*地图上选取的省份*/
    private String MyCityAddressResult;/*地理编码结果的城市*/

    //声明mLocationClient对象
    public AMapLocationClient mLocationClient = null;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;
    //声明监听器
    private OnLocationChangedListener mListener;
    /*定义是否是第一次定位*/
    private boolean isFirstLoc = true;

    private HttpTool httpTool;//网络框架
    private boolean isChecked = true;//底部返回图标图片切换的标示
    private MyProssbar prossbar;//等待网络请求提示框
    private AmapRule mAmapRule;//图标显示的逻辑规则（集群，缩放等级，点标记）
    private AmapHttpUtils mAmapHttpUtils;//请求充电网络
    /**
     * Written on every camera-finish event; compared with oldZoom to tell a zoom from a plain pan.
     */
    private float curretZoom;//当前缩放等级

    private String addressName;
    private ProgressDialog mProgressDialog;

    private MainActivity activity;

    //缩放等级 1：全国。2：省。3：市
    private int mLevel;
    /**
     * Starts at 0f, so the first camera-finish event is treated as a zoom change and passes the
     * rule's clear flag.
     */
    private float oldZoom;//缓存上一次缩放等级
    private String status = null;//充电桩状态 筛选空闲时为 1，删除筛选条件则为 null
    private String userId = null;//用户编号（id），删除筛选条件则为 null
    private BigDecimal bdistance;//点击点标记弹出的距离

    //点击标记后出现的信息
    private String name;
    private String address;//充电桩位置
    /**
     * The station id, taken from the clicked marker's title; used for details, the collection
     * check, sharing and the detail screens.
     */
    private String stationId;
    private Double mEndLatitude;//点击点标记的纬度
    private Double mEndLongitude;//点击点标记的经度

    private LinearLayout ll_fit;//是否筛选的布局

    private CheckBox cb_fit;
    private CheckBox cb_free;

    private boolean isFirst = true;//未支付提示只显示一次

    private TextView tv_state;//充电状态
    /**
     * Set from the order-state response; when the code is 202 the tv_state click passes it as the
     * machine code.
     */
    private String data;
    /**
     * The order-state code as a string; it stays null until the first state response arrives.
     */
    private String code;
    private LinearLayout ll_state;//充电
    private SweetAlertDialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates and binds views; every clickable view gets this fragment as its listener,
        // and onClick dispatches on the view id. Map setup waits for onActivityCreated.
        mView = inflater.inflate(R.layout.fragment_charge, container, false);
        mAddress = mView.findViewById(R.id.tv_address);
        mSearchEt = mView.findViewById(R.id.search_et);
        iv_location = mView.findViewById(R.id.iv_location);
        iv_near = mView.findViewById(R.id.iv_near);
        iv_help = mView.findViewById(R.id.iv_help);
        cb_free = mView.findViewById(R.id.cb_free);
        cb_fit = mView.findViewById(R.id.cb_fit);
        ll_fit = mView.findViewById(R.id.ll_fit);
        iv_goback = mView.findViewById(R.id.iv_goback);
        ll_state = mView.findViewById(R.id.ll_state);
        tv_state = mView.findViewById(R.id.tv_state);
        tv_state.setOnClickListener(this);
        mapView = mView.findViewById(R.id.map);
        mAddress.setOnClickListener(this);
        mSearchEt.setOnClickListener(this);
        iv_location.setOnClickListener(this);
        iv_near.setOnClickListener(this);
        iv_help.setOnClickListener(this);
        cb_free.setOnClickListener(this);
        cb_fit.setOnClickListener(this);
        iv_goback.setOnClickListener(this);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast ties this fragment to MainActivity, whose bottomselect field is read on the
        // next lines.
        activity = (MainActivity) getActivity();
        httpTool = HttpTool.getInstance();
        mBottomselect = activity.bottomselect;
        prossbar = new MyProssbar(activity);
        dialog = new SweetAlertDialog(getContext());
        // Stays visible until onLocationChanged hides it after the first fix or after a failed
        // fix.
        prossbar.show(getContext());
        // mapView.onCreate has to run before getMap, so it comes ahead of the null check.
        mapView.onCreate(savedInstanceState);
        // The helpers are built only while aMap is null. Rule and control are constructed first
        // because AmapHttpUtils receives both, together with the map and the HTTP tool.
        if (aMap == null) {
            aMap = mapView.getMap();
            //configMap
            AmapConfigure.configuration(aMap, mapView);
            //config Control
            mAmapControl = new AmapControl(aMap);
            //config rule
            mAmapRule = new AmapRule();
            //config mAmapHttpUtils
            mAmapHttpUtils = new AmapHttpUtils(mAmapRule, mAmapControl, aMap, activity, httpTool);
            //marker
            geoMarker = aMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory
                            .defaultMarker(30)));
            // Added with the same icon as geoMarker.
            regeoMarker = aMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory
                            .defaultMarker(30)));
        }
        //初始化定位服务
        inItLocation();

        // Once the map has loaded, the camera zooms to level 15, which in turn fires
        // onCameraChangeFinish.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            }
        });

        /**地图移动取得当前位置的经纬度*/

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            // Runs each time a pan or zoom settles and decides which station request to send.
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                curretZoom = cameraPosition.zoom;
                LatLng target = cameraPosition.target;
                LatLonPoint latLonPoint = new LatLonPoint(target.latitude, target.longitude);
                getAddress(latLonPoint);/*逆地理编码，回调中更新当前城市与省份，还没有或变了时在回调中按新的请求电站*/
                // The rule is updated with the new zoom before isClear and getShowLevel are read,
                // so both reflect this camera position.
                mAmapRule.sureMapShowLevel(curretZoom);
                boolean mClear = mAmapRule.isClear();
                mLevel = mAmapRule.getShowLevel(curretZoom);

                HashMap<String, String> params = new HashMap<>();
                // Unset filters are sent as empty strings, so status and userId keys are present
                // on every camera-driven request.
                if (TextUtils.isEmpty(status)) {
                    params.put("status", "");
                } else {
                    params.put("status", status);
                }
                if (TextUtils.isEmpty(userId)) {
                    params.put("userId", "");
                } else {
                    params.put("userId", userId);
                }

                // On a zoom change the rule's clear flag is passed on and oldZoom is updated. On a
                // pan at the same zoom clear is false, so a move from 15 to 15 requests with
                // false, while a move from 15 to 12 passes mClear.
                if (oldZoom != curretZoom) {
                    if (mLevel == AmapRule.SHOW_ALL_CHARGE) {
                        mAmapHttpUtils.getAllChargeDatas(mClear, params);
                    } else if (mLevel == AmapRule.SHOW_PROVICE_CHARGE && provinceAddress != null) {
                        params.put("provinceName", provinceAddress);
                        mAmapHttpUtils.getProvinceChargeDatas(mClear, params);
                    } else if (mLevel == AmapRule.SHOW_CITY_CHARGE && cityaddress != null) {
                        params.put("cityName", cityaddress);
                        mAmapHttpUtils.getCityChargeDatas(mClear, params);
                    }
                    oldZoom = curretZoom;
                } else {
                    if (mLevel == AmapRule.SHOW_ALL_CHARGE) {
                        mAmapHttpUtils.getAllChargeDatas(false, params);
                    } else if (mLevel == AmapRule.SHOW_PROVICE_CHARGE && provinceAddress != null) {
                        params.put("provinceName", provinceAddress);
                        mAmapHttpUtils.getProvinceChargeDatas(false, params);
                    } else if (mLevel == AmapRule.SHOW_CITY_CHARGE && cityaddress != null) {
                        params.put("cityName", cityaddress);
                        mAmapHttpUtils.getCityChargeDatas(false, params);
                    }

                }


            }
        });

        /**marker 点击事件的点呼回调*/
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Below city level a marker click only moves the camera to the marker, at the zoom
                // that clickMakert derives from the current one. At city level, markers whose
                // title holds a station id open the details popup.
                if (AmapRule.SHOW_CITY_CHARGE != mAmapRule.getCURRENT_SHOW()) {
                    mAmapControl.move(marker.getPosition(), mAmapRule.clickMakert(aMap.getCameraPosition().zoom));
                } else if (AmapRule.SHOW_CITY_CHARGE == mAmapRule.getCURRENT_SHOW() && !TextUtils.isEmpty(marker.getTitle())) {
                    onMarkOnlclick(marker);
                }


                // Returning false leaves the click unconsumed, so the map's default marker
                // handling still runs after this code.
                return false;
            }
        });

        /*对经纬度转换地址初始化设置*/
        mGeocodeSearch = new GeocodeSearch(getContext());
        mGeocodeSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * 初始化定位配置
     */
    private void inItLocation() {
        // The custom icon with fully transparent stroke and fill draws the position without an
        // accuracy circle.
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类myLocationStyle
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.list_current));

        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        // Needs aMap to be set already, which is why inItLocation runs after the map setup block.
        aMap.setMyLocationStyle(myLocationStyle);
        //设置定位的ui是否显示
        aMap.setMyLocationEnabled(false);
        //设置定位源为本Fragment
        aMap.setLocationSource(this);
        //初始化 定位

        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(false);

        //设置为true表示会主动刷新wifi模块，false表示被动刷新wifi模块。（高精度定位模式下才生效）
        mLocationOption.setWifiActiveScan(true);

        //设置是否允许模拟位置,false不允许模拟位置
        mLocationOption.setMockEnable(false);

        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(5 * 1000);

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 点击点标记逻辑处理
     */
    private void onMarkOnlclick(final Marker amarker) {
        // The title is read into stationId before it is cleared, because getPopInfo and the later
        // popup actions all use stationId.
        stationId = amarker.getTitle();
        amarker.setTitle(null);
        getPopInfo();
        /*标题只在这次点击中清空，点击处理完后还给点标记，再次点击仍能弹出详情*/
        final String id = stationId;
        // The id is copied to a final local first, so the title that gets restored is this
        // marker's own id even if another click changes stationId before the post runs.
        mView.post(new Runnable() {
            @Override
            public void run() {
                amarker.setTitle(id);
            }
        });

    }

    /*
     * 点击点标记获得信息
     */
    private void getPopInfo() {
        // The progress bar is hidden on every path below: success, parse failure and network
        // failure.
        prossbar.show(getContext());
        Map<String, String> params = new HashMap<>();
        params.put("id", stationId);
        httpTool.getHttp("http://www.charge-service.example/rest/charger/findChargerStationByIdApp", params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                try {
                    // getString throws JSONException when a key is missing, and the catch below
                    // turns that into the network toast.
                    JSONObject jsonObject = new JSONObject(response.result);
                    name = jsonObject.getString("name");//电站名称
                    address = jsonObject.getString("address");//电站地址
                    String lng = jsonObject.getString("lng");//经度
                    String lat = jsonObject.getString("lat");//纬度
                    String outward = jsonObject.getString("outward");
                    String chargerNum = jsonObject.getString("chargerNum");
                    String parkType = jsonObject.getString("parkType");

                    // Double.valueOf throws NumberFormatException on a malformed coordinate; that
                    // exception is caught along with the JSON errors.
                    mEndLatitude = Double.valueOf(lat);
                    mEndLongitude = Double.valueOf(lng);
                    bdistance = null;//还没有定位时不算距离
                    if (mLatitude != null && mLongitude != null) {
                        // The straight-line distance comes back in metres and is shown in
                        // kilometres to one decimal place, rounded half up; for example 1250 m
                        // gives 1.25 and then 1.3.
                        float distance = AMapUtils.calculateLineDistance(new LatLng(mLatitude, mLongitude), new LatLng(mEndLatitude, mEndLongitude));
                        BigDecimal bd = new BigDecimal(distance / 1000);
                        bdistance = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                    }

                    // Built on the first use only; registering this fragment routes every popup
                    // button to clickPop.
                    if (mChargeDetailPop == null) {
                        mChargeDetailPop = new ChargeDetailPop(getContext());
                        mChargeDetailPop.setLisener(ChargeFragment.this);
                    }
                    ChargeInfoBean mBean = new ChargeInfoBean();
                    mBean.setName("" + name);
                    mBean.setAddress("" + address);
                    mBean.setOutward("" + outward);
                    // Integer.valueOf throws NumberFormatException on a non-integer count, which
                    // is also caught below.
                    mBean.setChargerNum(Integer.valueOf(chargerNum));
                    mBean.setParkType("" + parkType);
                    mBean.setStationId(stationId);
                    mChargeDetailPop.setDatas(mBean, bdistance);
                    // The collection flag is fetched only for a logged-in user; its answer arrives
                    // after the popup is already shown and updates it in place.
                    if (MyApplication.user != null) {
                        isCollection();
                    } else {
                        mChargeDetailPop.setCollection(false);
                    }
                    prossbar.hiden();
                    mBottomselect.setVisibility(View.VISIBLE);
                    mChargeDetailPop.onShow(mView);

                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    prossbar.hiden();
                    Toast.makeText(getContext(), "网络异常,请检查您的网络状态。", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                prossbar.hiden();
                Toast.makeText(getContext(), "网络异常,请检查您的网络状态。", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * **判断用户是否收藏了此标记点
     */
    private void isCollection() {
        // Sends the logged-in user's id with the current stationId; callers check that
        // MyApplication.user is non-null first.
        Map<String, String> params = new HashMap<>();//userId,stationId
        params.put("userId", MyApplication.user.getId());
        params.put("stationId", stationId);
        httpTool.getHttp("http://www.charge-service.example/rest/charger/checkCollectStation", params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response.result);
                    // A true "code" marks the popup as collected and false clears it; a parse
                    // error or a network failure leaves the popup's state unchanged.
                    boolean code = jsonObject.getBoolean("code");
                    if (code) {
                        mChargeDetailPop.setCollection(true);
                    } else {
                        mChargeDetailPop.setCollection(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });


    }


    /**
     * 显示地址正在获取的dialog
     */
    public void showDialog() {
        // Configures an indeterminate-style spinner that the user can cancel, then shows it.
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setMessage("正在获取地址");
        mProgressDialog.show();
    }

    /**
     * 隐藏地址正在获取的dialog
     */
    public void dismissDialog() {
        // The null check lets this be called before any dialog exists.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 响应地理编码
     */
    public void getLatlon(final String name) {
        // The same string is passed as both the address and the city to search in; the result
        // arrives in onGeocodeSearched.
        GeocodeQuery query = new GeocodeQuery(name, name);// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        mGeocodeSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
    }

    /**
     * 响应逆地理编码
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        // Looks up the address within 2000 metres of the point in the named coordinate system; the
        // result arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 2000f, "autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        mGeocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * 逆地理编码的回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Results with a code other than 1000 are ignored without any message.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // The old names are kept so the request below is sent only when the centre has
                // moved into a different province or city.
                String city = cityaddress, province = provinceAddress;
                cityaddress = result.getRegeocodeAddress().getCity();
                provinceAddress = result.getRegeocodeAddress().getProvince();
                /*移动地图时电站已按上一次的城市与省份请求，移到了别的城市或省份就按新的再请求一次*/
                HashMap<String, String> params = new HashMap<>();
                params.put("status", TextUtils.isEmpty(status) ? "" : status);
                params.put("userId", TextUtils.isEmpty(userId) ? "" : userId);
                // Example: at city level with a previous city of null, or a different city,
                // stations are requested for the new city with clear set to true. If the city is
                // unchanged, nothing is sent, because the camera handler already requested it.
                if (mLevel == AmapRule.SHOW_PROVICE_CHARGE && !TextUtils.equals(province, provinceAddress)) {
                    params.put("provinceName", provinceAddress);
                    mAmapHttpUtils.getProvinceChargeDatas(true, params);
                } else if (mLevel == AmapRule.SHOW_CITY_CHARGE && !TextUtils.equals(city, cityaddress)) {
                    params.put("cityName", cityaddress);
                    mAmapHttpUtils.getCityChargeDatas(true, params);
                }
            } else {
                ToastUtil.show(getContext(), "对不起，没有相关信息");
            }
        }

    }

    /**
     * 地址转经纬度的回调函数
     *
     * @param geocodeResult
     * @param rCode
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        if (rCode == 1000) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                    geocodeResult.getGeocodeAddressList().size() > 0) {

                // Only the first match is used: the camera animates there at zoom 15 and geoMarker
                // moves to the same point.
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));
                geoMarker.setPosition(AMapUtil.convertToLatLng(address.getLatLonPoint()));
                MyCityAddressResult = address.getCity();
            } else {
                ToastUtil.show(getContext(), "对不起，没有相关信息");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mapView.onResume();
        // Order state is rechecked on every resume, but only for a logged-in user.
        if (MyApplication.user != null) {
            getState();
        }
    }

    /**
     * 查询当前用户的订单状态
     * 201 有订单未支付（只提示一次）
     * 202 充电中
     */
    private void getState() {
        String url = "http://www.charge-service.example/rest/money/firstPageDataInit";
        Map<String, String> prams = new HashMap<>();
        prams.put("userId", MyApplication.user.getId());
        httpTool.getHttp(url, prams, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.v("ccc", responseInfo.result);
                // Gson maps the body onto HomeStateBean; the switch below chooses what to show
                // from its code.
                HomeStateBean mHomeStateBean = new Gson().fromJson(responseInfo.result, HomeStateBean.class);
                if (mHomeStateBean != null) {
                    data = mHomeStateBean.getData();
                    code = mHomeStateBean.getCode();

                    // 200 hides the status bar, 201 hides it and warns once about an unpaid order,
                    // and 202 shows an animated charging badge. Any other code leaves the bar as
                    // it was, and network failures are ignored.
                    switch (code) {
                        case "200":
                            ll_state.setVisibility(View.GONE);
                            break;
                        case "201":
                            ll_state.setVisibility(View.GONE);
                            // isFirst belongs to this fragment instance, so the unpaid-order
                            // dialog appears at most once per instance, however many times the
                            // fragment resumes.
                            if (isFirst) {
                                // The dialog is shown before its texts and alert type are set.
                                dialog.show();
                                dialog.setTitleText("未支付")
                                        .setContentText("你有订单未支付！")
                                        .setConfirmText("确认")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                                dialog.cancel();
                                                // Sends the user to login if they have logged out by
                                                // the time they confirm, and to the recharge screen
                                                // otherwise.
                                                if (MyApplication.user == null) {
                                                    startActivity(new Intent(getContext(), LoginActivity.class));
                                                } else {
                                                    startActivity(new Intent(getContext(), BalanceRechargeActivity.class));
                                                }

                                            }
                                        })
                                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                isFirst = false;
                            }

                            break;
                        case "202":

                            ll_state.setVisibility(View.VISIBLE);
                            // The background is set from a drawable resource and then cast to
                            // AnimationDrawable and started, so that resource must be an animation
                            // list.
                            tv_state.setBackgroundResource(R.drawable.charge_list);
                            AnimationDrawable animationDrawable = (AnimationDrawable) tv_state.getBackground();
                            animationDrawable.start();
                            tv_state.setText("充电中");
                            break;

                    }


                }


            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    @Override
    public void onStop() {
        //停止定位
        super.onStop();
        // Stops the periodic fixes while the fragment is not visible.
        mLocationClient.stopLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mapView.onDestroy();
        // Releases the location client after the map view is destroyed.
        mLocationClient.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       switch (requestCode) {
            // Request code 0 comes from the city label click in onClick.
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    // The picked name is geocoded to move the camera, and its label and request
                    // get a city suffix: a pick of X shows X市 and requests stations for X市. The
                    // filter fields are not added to this request.
                    String cityName = data.getStringExtra("picked_city");
                    getLatlon(cityName);
                    mAddress.setText(cityName + "市");
                    HashMap<String, String> params = new HashMap<>();
                    params.put("cityName", cityName + "市");
                    mAmapHttpUtils.getCityChargeDatas(true, params);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address:
                // Passes the current label text so the picker opens on the city being shown.
                Intent intent = new Intent(getContext(), LocationActivity.class);
                intent.putExtra("cityName", mAddress.getText());
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_state:
                // The badge opens the charging screen only when the last state was 202 and data is
                // present; other codes do nothing.
                switch (code) {
                    case "202":
                        if (data != null) {
                            Intent intent2 = new Intent(getContext(), ChargeActivity.class);
                            intent2.putExtra("machineCode", data);
                            startActivity(intent2);
                        }
                        break;
                }
                break;
            case R.id.search_et:
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            case R.id.iv_location:
                // Shows the progress bar and sets isFirstLoc, so the next fix recentres the map
                // and reloads stations for the located city.
                prossbar.show(getContext());
                isFirstLoc = true;
                mLocationClient.startLocation();
                break;
            case R.id.iv_near:
                startActivity(new Intent(getContext(), NearChargeActivity.class));
                break;
            case R.id.iv_help:
                startActivity(new Intent(getContext(), HelpActivity.class));
                break;
            case R.id.iv_goback:
                // isChecked flips on each click: true shows the filter panel with the close icon,
                // and false hides it again with the filter icon.
                if (isChecked) {

                    iv_goback.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.list_x));
                    ll_fit.setVisibility(View.VISIBLE);
                } else {

                    iv_goback.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.list_screen));
                    ll_fit.setVisibility(View.GONE);
                }
                isChecked = !isChecked;
                break;

            case R.id.cb_free:
                // Checking sets status to 1 and unchecking clears it. Unlike the camera requests,
                // an unset filter key is left out here rather than sent empty, and clear is always
                // true.
                if (cb_free.isChecked()) {
                    status = "1";
                    HashMap<String, String> params = new HashMap<>();
                    params.put("status", status);
                    if (!TextUtils.isEmpty(userId)) {
                        params.put("userId", userId);
                    }
                    // mLevel is whatever the last camera-finish event chose, so the scope of the
                    // request matches the area currently on screen.
                    if (mLevel == AmapRule.SHOW_ALL_CHARGE) {
                        mAmapHttpUtils.getAllChargeDatas(true, params);
                    } else if (mLevel == AmapRule.SHOW_PROVICE_CHARGE) {
                        params.put("provinceName", provinceAddress);
                        mAmapHttpUtils.getProvinceChargeDatas(true, params);
                    } else if (mLevel == AmapRule.SHOW_CITY_CHARGE) {
                        params.put("cityName", cityaddress);
                        mAmapHttpUtils.getCityChargeDatas(true, params);
                    }
                } else {
                    status = null;
                    HashMap<String, String> params = new HashMap<>();
                    if (!TextUtils.isEmpty(userId)) {
                        params.put("userId", userId);
                    }
                    if (mLevel == AmapRule.SHOW_ALL_CHARGE) {
                        mAmapHttpUtils.getAllChargeDatas(true, params);
                    } else if (mLevel == AmapRule.SHOW_PROVICE_CHARGE) {
                        params.put("provinceName", provinceAddress);
                        mAmapHttpUtils.getProvinceChargeDatas(true, params);
                    } else if (mLevel == AmapRule.SHOW_CITY_CHARGE) {
                        params.put("cityName", cityaddress);
                        mAmapHttpUtils.getCityChargeDatas(true, params);
                    }
                }
                break;

            case R.id.cb_fit:
                // Sets userId as a filter only for a logged-in user who has a car set; otherwise
                // the box is unchecked and the user is sent to login or to car setup.
                if (MyApplication.user == null) {
                    cb_fit.setChecked(false);
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else if (MyApplication.car == null) {
                    cb_fit.setChecked(false);
                    showMessgeShort("需要设置车型,才能查询适合我的");
                    startActivity(new Intent(getContext(), CarInfoActivity.class));
                } else {
                    if (cb_fit.isChecked()) {
                        // Storing userId makes every later camera-driven request carry this filter
                        // until it is unchecked.
                        userId = MyApplication.user.getId();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("userId", userId);
                        if (!TextUtils.isEmpty(status)) {
                            params.put("status", status);
                        }
                        if (mLevel == AmapRule.SHOW_ALL_CHARGE) {
                            mAmapHttpUtils.getAllChargeDatas(true, params);
                        } else if (mLevel == AmapRule.SHOW_PROVICE_CHARGE) {
                            params.put("provinceName", provinceAddress);
                            mAmapHttpUtils.getProvinceChargeDatas(true, params);
                        } else if (mLevel == AmapRule.SHOW_CITY_CHARGE) {
                            params.put("cityName", cityaddress);
                            mAmapHttpUtils.getCityChargeDatas(true, params);
                        }
                    } else {
                        userId = null;
                        HashMap<String, String> params = new HashMap<>();
                        if (!TextUtils.isEmpty(status)) {
                            params.put("status", status);
                        }
                        if (mLevel == AmapRule.SHOW_ALL_CHARGE) {
                            mAmapHttpUtils.getAllChargeDatas(true, params);
                        } else if (mLevel == AmapRule.SHOW_PROVICE_CHARGE) {
                            params.put("provinceName", provinceAddress);
                            mAmapHttpUtils.getProvinceChargeDatas(true, params);
                        } else if (mLevel == AmapRule.SHOW_CITY_CHARGE) {
                            params.put("cityName", cityaddress);
                            mAmapHttpUtils.getCityChargeDatas(true, params);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Called by the map after setLocationSource; the stored listener receives the first fix.
        mListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        mListener = null;
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        if (aMapLocation != null) {
            // Only error code 0 is treated as a fix; any other code just hides the progress bar.
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
               mLatitude = aMapLocation.getLatitude();//获取纬度
               mLongitude = aMapLocation.getLongitude();//获取经度
                myCityAddress = aMapLocation.getCity();//当前位置市名称
                if (isFirstLoc) {
                    // The label update is posted to the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAddress.setText(myCityAddress);
                        }
                    });
                    // Cleared right away so later fixes update the coordinates without recentring
                    // the map again.
                    isFirstLoc = false;
                    prossbar.hiden();
                    /*第一次定位 移动到用自己的小蓝点移动到中心点*/
                    HashMap<String, String> params = new HashMap<>();
                    params.put("cityName", myCityAddress);
                    // Loads stations for the located city with clear set to true, then moves the
                    // camera to the fix at zoom 15.
                    mAmapHttpUtils.getCityChargeDatas(true, params);
                    mAmapControl.move(new LatLng(mLatitude, mLongitude), 15);
                    // Passes the fix to the listener the map registered in activate.
                    mListener.onLocationChanged(aMapLocation);
                }
            } else {
                prossbar.hiden();
            }
        }

    }

    @Override
    public void clickPop(int position) {
        // position is the id of the view clicked in either the navigation popup or the details
        // popup.
        switch (position) {
            case R.id.vw_top:
                mBottonPop.onDismis();
                break;
            // Both popups are closed before the navigation chooser opens with the end coordinates
            // of the last clicked station.
            case R.id.tv_voice:
                mBottonPop.onDismis();
                mChargeDetailPop.onDismis();
                Intent mIntent = new Intent(getContext(), Activity_NaviChoose.class);
                mIntent.putExtra("endLatitude", mEndLatitude);
                mIntent.putExtra("endLongitude", mEndLongitude);
                startActivity(mIntent);
                break;

            case R.id.tv_map:
                mBottonPop.onDismis();
                mChargeDetailPop.onDismis();
                NaviPara naviPara = new NaviPara();
                // Uses the last clicked station's coordinates; AMapException from openAMapNavi
                // leads to the not-installed toast.
                naviPara.setTargetPoint(new LatLng(mEndLatitude, mEndLongitude));
                naviPara.setNaviStyle(4);
                try {
                    AMapUtils.openAMapNavi(naviPara, activity.getApplicationContext());
                } catch (AMapException e) {
                    Toast.makeText(activity, "未安装高德地图", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_cancle:
                mBottonPop.onDismis();
                break;
            case R.id.v_top:
                mChargeDetailPop.onDismis();
                break;
            case R.id.cancle_iv:
                mChargeDetailPop.onDismis();
                break;
            case R.id.iv_dissmiss:
                mChargeDetailPop.onDismis();
                // The share text and link are built from the name, address and id of the last
                // station whose details were loaded.
                Intent intentShare = new Intent();
                Bundle bundle = new Bundle();
                ShareBean shareBean = new ShareBean();
                shareBean.setAppName("绿源快充");
                shareBean.setSummary(address);
                shareBean.setTitle("绿源快充为你推荐：" + name);
                shareBean.setUrl("http://www.charge-service.example/charger/share.html?stationId=" + stationId);
                bundle.putSerializable("data", shareBean);
                intentShare.putExtras(bundle);
                intentShare.setClass(getContext(), ShareActivity.class);
                startActivity(intentShare);
                break;
            case R.id.ll_detail:
                mChargeDetailPop.onDismis();
                Intent intentDetils = new Intent(getContext(), ChargeDetailActivity.class);
                intentDetils.putExtra("stationId", stationId);
                startActivity(intentDetils);
                break;
            case R.id.tv_navigation:
                // The navigation popup is created on first use with this fragment as its listener,
                // so its buttons come back to this method.
                if (mBottonPop == null) {
                    mBottonPop = new BottonPop(getContext());
                    mBottonPop.setLisener(this);
                }
                mBottonPop.onShow(mView);
                break;
            case R.id.tv_comment:
                mChargeDetailPop.onDismis();
                Intent intent = new Intent(getContext(), ChargeDetailActivity.class);
                // Opens the same detail screen as ll_detail, with the comment flag set.
                intent.putExtra("comment", true);
                intent.putExtra("stationId", stationId);
                startActivity(intent);
                break;
        }
    }


}
