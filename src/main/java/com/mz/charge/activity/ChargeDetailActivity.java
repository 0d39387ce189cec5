/*
 * Shows one charging station, whose id arrives in the intent, with a header and three swipeable
 * tabs: details, real photos and comments. onCreate reads the intent, sends the detail request and
 * builds the views. onResume repeats the detail request and runs the collection check, so both
 * happen on first display and on every return to the screen. A successful detail response fills
 * name, address, lat, lng and outward, updates the header through setDatas, and hands charger and
 * picture lists to the first two page fragments. Tab headers and pager stay in step through
 * onClick and onPageSelected, and the collection checkbox is synced with the server and rolled
 * back when a change fails.
 */
package com.mz.charge.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.base.MyApplication;
import com.mz.charge.bean.StationDetailBean;
import com.mz.charge.bean.StationPicBean;
import com.mz.charge.bean.UserData;
import com.mz.charge.fragment.BaseFragment;
import com.mz.charge.fragment.ChargeCommentFragment;
import com.mz.charge.fragment.ChargeDetailFragment;
import com.mz.charge.fragment.ChargeFragment;
import com.mz.charge.fragment.ChargeRealFragment;
import com.mz.charge.share.ShareBean;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.view.MyProssbar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充电详情界面, 包含充电的介绍以及一些操作
 */
public class ChargeDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Each tab has a clickable row, a title and an underline view. The selected tab shows its
     * underline and the theme colour, while the others keep an invisible underline and black text.
     */
    private RelativeLayout rlchargedetails;
    private TextView tvchargedetails;
    private View vvchargedetails;
    private RelativeLayout rlchargereal;
    private TextView tvchargereal;
    private View vvchargereal;
    private RelativeLayout rlchargecomment;
    private TextView tvchargecomment;
    private View vvchargecomment;
    private ImageView iv_share;//分享按钮
    private TextView tvaddress;//地址(返回)
    private ImageView iv_tel;//打电话
    private ImageView ivchargeaddress;
    private TextView tvchargeaddress;//名称
    private ImageView ivauthentication;
    private TextView tvauthentication;
    private TextView tvdetailsaddress;//详细地址
    /**
     * Keeps its layout text until a location is known, then shows the distance in km. Tapping it
     * opens navigation to the station.
     */
    private TextView tvdistance;//导航
    private TextView tvsort;//分类
    private TextView tvcontent;//状态(对外开放,内部使用)
    private ViewPager vpcharge;

    /**
     * Point at the fragments of pages 0 and 1, which receive data from getDatas. They are set by
     * the adapter constructor and replaced in instantiateItem.
     */
    private ChargeDetailFragment mChargeDetailFragment;
    private ChargeRealFragment mChargeRealFragment;
    private ChargeDetailAdapter mChargeDetailAdapter;


    private HttpTool httpTool;
    /**
     * Station id from the intent. It is sent with every request here and put into the share link.
     */
    private String stationId;
    /**
     * Holds the code value of the last collection check, which is read at once to set the
     * checkbox.
     */
    private boolean code;
    /**
     * 是否点击评价, 是的话就跳转到评价界面
     */
    private boolean mComment;
    private List<StationPicBean> pics = new ArrayList<>();
    private List<StationDetailBean> stas = new ArrayList<>();
    /**
     * Coordinates kept as strings made from getDouble values, so they parse back to doubles. They
     * stay null until the first successful detail response.
     */
    private String lng;
    private String lat;
    /**
     * Distance in km at scale 1, as shown in tvdistance.
     */
    private BigDecimal mBdistance;
    private MyProssbar prossbar;
    private CheckBox collectionCb;
    /**
     * name, address and outward come from the last detail response and feed the header, the share
     * text and the access label.
     */
    private String name;
    private String address;
    private String outward;
    private String servicePhone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_detail);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        prossbar = new MyProssbar(this);
        // HttpTool is shared through getInstance and carries every request on this screen.
        httpTool = HttpTool.getInstance();
        initIntent();
        getDatas();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getDatas();
        isCollection();
    }

    /**
     * 请求详情页面的数据
     */
    private void getDatas() {
        // Both callbacks hide the progress bar, so it stays up until the request ends either way.
        // A JSON error after a successful response has already hidden it.
        prossbar.show(this);
        Map<String, String> params = new HashMap<>();
        params.put("id", stationId);
        Log.v("dd", stationId);
        httpTool.getHttp("http://www.charge-service.example/rest/charger/findChargerStationByIdApp", params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                prossbar.hiden();
                try {
                    JSONObject jsonObject = new JSONObject(response.result);
                    // getString throws JSONException when a key is missing, and getDouble also when
                    // a coordinate is not a number. The catch then skips every later step, so the
                    // views and fragments keep their previous content, and a toast says so.
                    name = jsonObject.getString("name");
                    address = jsonObject.getString("address");
                    lng = String.valueOf(jsonObject.getDouble("lng"));
                    lat = String.valueOf(jsonObject.getDouble("lat"));
                    outward = jsonObject.getString("outward");
                    servicePhone = jsonObject.getString("servicePhone");
                    // stationPics and chargers are JSON arrays read as text and parsed by Gson
                    // below into bean lists.
                    String mStationPics = jsonObject.getString("stationPics");
                    String chargers = jsonObject.getString("chargers");
                    // The header is updated from the fields just read, before the two lists are
                    // parsed.
                    setDatas();
                    List<StationPicBean> picDatas = new Gson().fromJson(mStationPics, new TypeToken<List<StationPicBean>>() {
                    }.getType());
                    List<StationDetailBean> stationDatas = new Gson().fromJson(chargers, new TypeToken<List<StationDetailBean>>() {
                    }.getType());
                    // These fragment fields are assigned in the ChargeDetailAdapter constructor
                    // and are null until initView has built the adapter. When the screen is
                    // recreated, instantiateItem points them at the pages actually shown.
                    mChargeDetailFragment.setStasDatas(stationDatas, name);
                    mChargeRealFragment.setPicDatas(picDatas);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ChargeDetailActivity.this, "网络异常,请检查您的网络状态。", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException httpException, String message) {
                prossbar.hiden();
                Toast.makeText(ChargeDetailActivity.this, "网络异常,请检查您的网络状态。", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取跳转传过来的数据
     */
    private void initIntent() {
        Intent intent = getIntent();
        //跳转传过来的数据
        stationId = intent.getStringExtra("stationId");
        // When true, the pager opens on the comments tab (page 2) once it is built. The default
        // false leaves it on page 0.
        mComment = intent.getBooleanExtra("comment", false);
    }

    /**
     * 为控件设置点击事件一级初始化
     */
    private void initView() {
        collectionCb = findViewById(R.id.cb_collection);//收藏
        iv_share = findViewById(R.id.iv_share);//分享
        tvaddress = findViewById(R.id.tv_address);
        iv_tel = findViewById(R.id.iv_tel);
        tvchargeaddress = findViewById(R.id.tv_charge_address);
        tvauthentication = findViewById(R.id.tv_authentication);
        tvdetailsaddress = findViewById(R.id.tv_details_address);
        tvdistance = findViewById(R.id.tv_distance);
        tvsort = findViewById(R.id.tv_sort);
        tvcontent = findViewById(R.id.tv_content);
        tvchargedetails = findViewById(R.id.tv_charge_details);
        vvchargedetails = findViewById(R.id.vv_charge_details);
        rlchargedetails = findViewById(R.id.rl_charge_details);
        tvchargereal = findViewById(R.id.tv_charge_real);
        vvchargereal = findViewById(R.id.vv_charge_real);
        rlchargereal = findViewById(R.id.rl_charge_real);
        tvchargecomment = findViewById(R.id.tv_charge_comment);
        vvchargecomment = findViewById(R.id.vv_charge_comment);
        rlchargecomment = findViewById(R.id.rl_charge_comment);

        tvaddress.setOnClickListener(this);
        tvdistance.setOnClickListener(this);

        vpcharge = findViewById(R.id.vp_charge);
        rlchargedetails.setOnClickListener(this);
        rlchargereal.setOnClickListener(this);
        rlchargecomment.setOnClickListener(this);
        iv_tel.setOnClickListener(this);
        collectionCb.setOnClickListener(this);
        iv_share.setOnClickListener(this);

        //设置ViewPager的Adapter
        rlchargedetails.performClick();

        // Creating the adapter fills mChargeDetailFragment and mChargeRealFragment, so a detail
        // response handled from here on has fragments to write to.
        mChargeDetailAdapter = new ChargeDetailAdapter(getSupportFragmentManager());

        vpcharge.setAdapter(mChargeDetailAdapter);

        vpcharge.addOnPageChangeListener(this);
        // With a limit of 2, all three pages stay attached while any one is shown. The fragments
        // given data in getDatas are therefore not destroyed when the user swipes away from them.
        vpcharge.setOffscreenPageLimit(2);
        if (mComment) {
            // The listener is added above, so this call fires onPageSelected(2), which styles the
            // comments tab.
            vpcharge.setCurrentItem(2, true);
        }

    }

    /**
     * 给控件设置数据
     */
    private void setDatas() {
        tvchargeaddress.setText("" + name);
        tvdetailsaddress.setText("" + address);
        //计算距离，还没有定位时不算，仍显示"导航"
        if (ChargeFragment.mLatitude != null && ChargeFragment.mLongitude != null) {
            float distance = AMapUtils.calculateLineDistance(new LatLng(ChargeFragment.mLatitude, ChargeFragment.mLongitude),
                    new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
            //保留一位小数
            mBdistance = new BigDecimal(distance / 1000).setScale(1, BigDecimal.ROUND_HALF_UP);
            // The distance runs from ChargeFragment.mLatitude/mLongitude to the station.
            // calculateLineDistance gives metres, so dividing by 1000 gives km, rounded half up to
            // one place: 12345 m shows 12.3km, 850 m shows 0.9km. lat and lng are numeric here,
            // as getDatas read them with getDouble.
            tvdistance.setText(mBdistance + "km");
        }
        //0内部使用, 1对外开放
        switch (outward) {
            case "0":
                tvcontent.setText("内部使用");
                break;
            case "1":
                tvcontent.setText("对外开放");
                break;
        }

    }


    /**
     * 以下三个方法为ViewPager的滑动时间的监听
     */

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Called for swipes and for setCurrentItem calls that change the page. All three tabs are
        // reset first, then only the tab at position is highlighted, and positions outside 0 to 2
        // leave every tab plain.
        vvchargedetails.setVisibility(View.INVISIBLE);
        vvchargereal.setVisibility(View.INVISIBLE);
        vvchargecomment.setVisibility(View.INVISIBLE);
        tvchargedetails.setTextColor(ContextCompat.getColor(this, R.color.text_black));
        tvchargereal.setTextColor(ContextCompat.getColor(this, R.color.text_black));
        tvchargecomment.setTextColor(ContextCompat.getColor(this, R.color.text_black));

        switch (position) {
            case 0:
                vvchargedetails.setVisibility(View.VISIBLE);
                tvchargedetails.setTextColor(ContextCompat.getColor(this, R.color.appTheme));
                break;
            case 1:
                vvchargereal.setVisibility(View.VISIBLE);
                tvchargereal.setTextColor(ContextCompat.getColor(this, R.color.appTheme));
                break;
            case 2:
                vvchargecomment.setVisibility(View.VISIBLE);
                tvchargecomment.setTextColor(ContextCompat.getColor(this, R.color.appTheme));
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address:
                finish();
                // Called after finish so that translet_out plays as this screen closes. The 0
                // means no animation for the screen shown beneath.
                overridePendingTransition(0, R.anim.translet_out);
                break;
            case R.id.iv_tel:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialler with the number filled in. It needs no call
                // permission, and the user still places the call.
                intent.setData(Uri.parse("tel:000000000000"));
                startActivity(intent);
                break;
            case R.id.cb_collection:
                // The CheckBox has already toggled itself when this runs, so isChecked is the
                // state the user asked for. Without a logged-in user the tick is undone and the
                // login screen opens, and onResume then rechecks the state on return.
                if (MyApplication.user == null) {
                    collectionCb.setChecked(false);
                    startActivity(new Intent(ChargeDetailActivity.this, LoginActivity.class));
                } else {
                    if (collectionCb.isChecked()) {
                        //添加收藏
                        addCollection();
                    } else {
                        removeCollection();
                    }
                }
                break;
            case R.id.iv_share:
                // The share data travels as a Serializable ShareBean under the key data. name and
                // address hold the last loaded details and are null before the first successful
                // response.
                Intent intentShare = new Intent();
                Bundle bundle = new Bundle();
                ShareBean shareBean = new ShareBean();
                shareBean.setAppName("快充助手");
                shareBean.setSummary(address);
                shareBean.setTitle("快充助手为你推荐：" + name);
                shareBean.setUrl("http://www.charge-service.example/charger/share.html?stationId=" + stationId);
                bundle.putSerializable("data", shareBean);
                intentShare.putExtras(bundle);
                intentShare.setClass(ChargeDetailActivity.this, ShareActivity.class);
                startActivity(intentShare);
                break;
            case R.id.tv_distance:
                // lat and lng are only set once a detail request has succeeded. Before that there
                // is no station to navigate to.
                if (lat == null) {
                    break;
                }
                // The end point is passed as two double extras. lng is set together with lat, so
                // it is also non-null here.
                Intent mIntent = new Intent(this, Activity_NaviChoose.class);
                mIntent.putExtra("endLatitude", Double.valueOf(lat));
                mIntent.putExtra("endLongitude", Double.valueOf(lng));

                startActivity(mIntent);
                break;


            case R.id.rl_charge_details:


                // Each row branch makes the other two tabs plain, moves the pager and then
                // highlights its own tab, which matches what onPageSelected does. Styling here
                // also covers a tap on the current tab, where the page does not change and
                // onPageSelected is not fired.
                vvchargereal.setVisibility(View.INVISIBLE);
                vvchargecomment.setVisibility(View.INVISIBLE);
                tvchargereal.setTextColor(ContextCompat.getColor(this, R.color.text_black));
                tvchargecomment.setTextColor(ContextCompat.getColor(this, R.color.text_black));

                vpcharge.setCurrentItem(0, true);
                vvchargedetails.setVisibility(View.VISIBLE);
                tvchargedetails.setTextColor(ContextCompat.getColor(this, R.color.appTheme));

                break;
            case R.id.rl_charge_real:
                vvchargedetails.setVisibility(View.INVISIBLE);
                vvchargecomment.setVisibility(View.INVISIBLE);
                tvchargedetails.setTextColor(ContextCompat.getColor(this, R.color.text_black));
                tvchargecomment.setTextColor(ContextCompat.getColor(this, R.color.text_black));

                vpcharge.setCurrentItem(1, true);
                vvchargereal.setVisibility(View.VISIBLE);
                tvchargereal.setTextColor(ContextCompat.getColor(this, R.color.appTheme));
                break;
            case R.id.rl_charge_comment:
                vvchargedetails.setVisibility(View.INVISIBLE);
                vvchargereal.setVisibility(View.INVISIBLE);
                tvchargedetails.setTextColor(ContextCompat.getColor(this, R.color.text_black));
                tvchargereal.setTextColor(ContextCompat.getColor(this, R.color.text_black));

                vpcharge.setCurrentItem(2, true);
                vvchargecomment.setVisibility(View.VISIBLE);
                tvchargecomment.setTextColor(ContextCompat.getColor(this, R.color.appTheme));

                break;
        }
    }

    /**
     * 查询用户是否收藏过改充电桩
     */
    private void isCollection() {
        // Skipped for guests, leaving the checkbox as it is. A guest's tap is reset in onClick
        // instead.
        if (MyApplication.user != null) {
            Map<String, String> params = new HashMap<>();
            params.put("userId", MyApplication.user.getId());
            params.put("stationId", stationId);
            httpTool.getHttp("http://www.charge-service.example/rest/charger/checkCollectStation", params, new HttpTool.HttpListener() {
                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.result);
                        code = jsonObject.getBoolean("code");
                        if (code) {
                            // runOnUiThread posts the update to the main thread, or runs it at
                            // once if already there. setChecked from code does not fire the click
                            // listener, so syncing the box never sends an add or remove request.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    collectionCb.setChecked(true);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    collectionCb.setChecked(false);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException httpException, String message) {
                    Toast.makeText(ChargeDetailActivity.this, "网络异常,请检查您的网络状态。", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }


    /**
     * 移除收藏
     */
    private void removeCollection() {
        Map<String, String> params = new HashMap<>();
        // Only called from onClick after MyApplication.user was found non-null.
        params.put("userId", MyApplication.user.getId());
        params.put("stationId", stationId);
        // Sent only after the user unticks the box. The callbacks restore the tick when the server
        // refuses or the request fails.
        httpTool.getHttp("http://www.charge-service.example/rest/charger/removeUserStation", params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                Log.v("rrr", response.result);
                UserData userData = new Gson().fromJson(response.result, UserData.class);
                // Both branches show the server's msg. The checkbox keeps the state set by the tap
                // only when the server removed the station.
                if (userData.getCode() == 200) {
                    Toast.makeText(ChargeDetailActivity.this, userData.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    collectionCb.setChecked(true);
                    Toast.makeText(ChargeDetailActivity.this, userData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException httpException, String message) {
                // On a network failure the box goes back to checked, restoring the state before
                // the tap.
                collectionCb.setChecked(true);
                Toast.makeText(ChargeDetailActivity.this, "网络异常,请检查您的网络状态。", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 添加收藏
     */
    private void addCollection() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", MyApplication.user.getId());
        params.put("stationId", stationId);
        httpTool.getHttp("http://www.charge-service.example/rest/charger/addUserStation", params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                Log.v("aaa", response.result);
                UserData userData = new Gson().fromJson(response.result, UserData.class);
                // Success is code 200. Any other code unticks the box again and shows the server's
                // message.
                if (userData.getCode() == 200) {
                    Toast.makeText(ChargeDetailActivity.this, userData.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    collectionCb.setChecked(false);
                    Toast.makeText(ChargeDetailActivity.this, userData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException httpException, String message) {
                // A failed request undoes the tap by unticking the box.
                collectionCb.setChecked(false);
                Toast.makeText(ChargeDetailActivity.this, "网络异常,请检查您的网络状态。", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * This holds the three page fragments in tab order: ChargeDetailFragment, ChargeRealFragment,
     * ChargeCommentFragment. The constructor also fills the activity's fragment fields.
     * instantiateItem swaps in the pages the pager really shows, which after a recreation are
     * the ones restored from the saved state rather than the new instances.
     */
    class ChargeDetailAdapter extends FragmentStatePagerAdapter {

        /**
         * Indexed by tab position 0 to 2; its size is the page count.
         */
        private ArrayList<BaseFragment> mFragments = new ArrayList<>();

        public ChargeDetailAdapter(FragmentManager fm) {

            super(fm);

            mChargeDetailFragment = new ChargeDetailFragment();
            mFragments.add(mChargeDetailFragment);
            mChargeRealFragment = new ChargeRealFragment();
            mFragments.add(mChargeRealFragment);
            mFragments.add(new ChargeCommentFragment());
        }

        @Override
        public Fragment getItem(int position) {

            // Hands out the prebuilt instance for position rather than creating one. The state
            // adapter calls this only when it has no live fragment for that page.
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            // Storing the returned fragment keeps the list in step with the pager, so a later
            // getItem for the same position returns that instance.
            mFragments.set(position, fragment);
            // Only pages 0 and 1 receive data from getDatas, so only they are mirrored into
            // activity fields. The comments page needs no reference.
            if (position == 0) {
                mChargeDetailFragment = (ChargeDetailFragment) fragment;
            } else if (position == 1) {
                mChargeRealFragment = (ChargeRealFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {

            // Always 3, because the list is filled in the constructor and only replaced in place.
            return mFragments.size();
        }
    }
}
