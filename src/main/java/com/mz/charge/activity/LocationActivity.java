/*
 * Lets the user pick a city from a fixed list, with the current city as the first row. That first
 * row shows the city passed in as "cityName" or, when none is given, the result of a one-shot AMap
 * location request. The row refreshes as the located state moves between locating, success and
 * failure. Tapping a city returns it as the "picked_city" result. A letter index on the right
 * scrolls the list to each group.
 */
package com.mz.charge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mz.charge.R;
import com.mz.charge.adapter.AllAdapter;
import com.mz.charge.adapter.ViewHold;
import com.mz.charge.model.LocateState;
import com.mz.charge.utils.PinyinUtils;
import com.mz.charge.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择城市
 */
public class LocationActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AMapLocationListener {
    //城市名和拼音：拼音以"1"开头的为热门城市，其余按拼音排序
    private static final String[][] CITYS = {
            {"北京", "1beijing"}, {"上海", "1shanghai"}, {"广州", "1guangzhou"}, {"深圳", "1shenzhen"},
            {"杭州", "1hangzhou"}, {"成都", "1chengdu"},
            {"北京", "beijing"}, {"长春", "changchun"}, {"长沙", "changsha"}, {"成都", "chengdu"},
            {"重庆", "chongqing"}, {"大连", "dalian"}, {"东莞", "dongguan"}, {"佛山", "foshan"},
            {"福州", "fuzhou"}, {"广州", "guangzhou"}, {"贵阳", "guiyang"}, {"哈尔滨", "haerbin"},
            {"海口", "haikou"}, {"杭州", "hangzhou"}, {"合肥", "hefei"}, {"惠州", "huizhou"},
            {"济南", "jinan"}, {"昆明", "kunming"}, {"兰州", "lanzhou"}, {"南昌", "nanchang"},
            {"南京", "nanjing"}, {"南宁", "nanning"}, {"宁波", "ningbo"}, {"青岛", "qingdao"},
            {"上海", "shanghai"}, {"沈阳", "shenyang"}, {"深圳", "shenzhen"}, {"石家庄", "shijiazhuang"},
            {"苏州", "suzhou"}, {"太原", "taiyuan"}, {"天津", "tianjin"}, {"武汉", "wuhan"},
            {"乌鲁木齐", "wulumuqi"}, {"无锡", "wuxi"}, {"厦门", "xiamen"}, {"西安", "xian"},
            {"西宁", "xining"}, {"银川", "yinchuan"}, {"郑州", "zhengzhou"}, {"珠海", "zhuhai"}
    };
    private TextView tvback;
    private ListView lvcity;
    private LinearLayout llindex;
    private List<String[]> mCitys = new ArrayList<>();
    private AllAdapter<String[]> adapter;
    /**
     * Holds a LocateState value; any value other than SUCCESS or FAILED makes the first row show
     * the locating text.
     */
    private int locateState;
    private String locatedCity;
    private AMapLocationClient mLocationClient;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        initView();
        CharSequence cityName = getIntent().getCharSequenceExtra("cityName");
        // When a city name is passed in, no location is requested, so mLocationClient stays null
        // and onDestroy must allow for that.
        if (TextUtils.isEmpty(cityName)) {
            startLocation();
        } else {
            locatedCity = cityName.toString();
            locateState = LocateState.SUCCESS;
        }
    }

    private void initView() {
        tvback = findViewById(R.id.tv_back);
        lvcity = findViewById(R.id.lv_city);
        llindex = findViewById(R.id.ll_index);
        tvback.setOnClickListener(this);
        //第一条为定位城市
        mCitys.add(new String[]{"", "0"});
        mCitys.addAll(Arrays.asList(CITYS));
        adapter = new AllAdapter<String[]>(this, mCitys, R.layout.item_city) {
            @Override
            public void convert(ViewHold hold, int position) {
                String letter = PinyinUtils.getFirstLetter(mCitys.get(position)[1]);
                // A header shows on the first row and wherever the letter changes; for "changchun"
                // followed by "changsha" the second row hides it, as both give the same letter.
                if (position == 0 || !letter.equals(PinyinUtils.getFirstLetter(mCitys.get(position - 1)[1]))) {
                    hold.setText(R.id.tv_letter, letter).setViewVisibity(R.id.tv_letter);
                } else {
                    hold.setViewGone(R.id.tv_letter);
                }
                hold.setText(R.id.tv_city, position == 0 ? getLocateText() : mCitys.get(position)[0]);
            }
        };
        lvcity.setAdapter(adapter);
        lvcity.setOnItemClickListener(this);
        initIndex();
    }

    /**
     * 右侧的字母索引
     */
    private void initIndex() {
        // One index entry is added per run of equal letters, compared with the previous row only,
        // so a letter that appears again later gets a second entry.
        String last = null;
        for (int i = 0; i < mCitys.size(); i++) {
            String letter = PinyinUtils.getFirstLetter(mCitys.get(i)[1]);
            if (letter.equals(last)) {
                continue;
            }
            last = letter;
            TextView tv = new TextView(this);
            tv.setText(letter);
            tv.setTextSize(11);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 3, 0, 3);
            tv.setTextColor(getResources().getColor(R.color.appTheme));
            // A final copy is needed for the anonymous listener; it holds the first row of the
            // run.
            final int position = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lvcity.setSelection(position);
                }
            });
            llindex.addView(tv);
        }
    }

    private String getLocateText() {
        switch (locateState) {
            case LocateState.SUCCESS:
                return locatedCity;
            case LocateState.FAILED:
                return "定位失败，点击重新定位";
            default:
                return "正在定位...";
        }
    }

    private void startLocation() {
        // The state is set before starting, so the refresh below shows the locating text and taps
        // on row 0 are ignored until a result arrives.
        locateState = LocateState.LOCATING;
        // The client is built once and reused on a retry; once-location mode gives a single result
        // per start.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationClient.setLocationListener(this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setNeedAddress(true);
            option.setOnceLocation(true);
            mLocationClient.setLocationOption(option);
        }
        mLocationClient.startLocation();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Stops the client on every result, so each startLocation call is followed by at most this
        // one update.
        mLocationClient.stopLocation();
        // Success needs a non-null result, error code 0 and a non-empty city name; anything else
        // marks a failure, which the first row shows as a retry prompt.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0 && !TextUtils.isEmpty(aMapLocation.getCity())) {
            locatedCity = aMapLocation.getCity();
            locateState = LocateState.SUCCESS;
        } else {
            locateState = LocateState.FAILED;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 acts only on success, where it returns the located city, or on failure, where it
        // starts a new request; taps while locating do nothing.
        if (position != 0) {
            backWithCity(mCitys.get(position)[0]);
        } else if (locateState == LocateState.SUCCESS) {
            backWithCity(locatedCity);
        } else if (locateState == LocateState.FAILED) {
            startLocation();
        }
    }

    /**
     * 返回选中的城市，去掉"市"
     */
    private void backWithCity(String city) {
        // A located "杭州市" is returned as "杭州"; the fixed list has no such suffix, so its names
        // pass through unchanged.
        if (city.endsWith("市")) {
            city = city.substring(0, city.length() - 1);
        }
        Intent data = new Intent();
        data.putExtra("picked_city", city);
        setResult(RESULT_OK, data);
        finish();
        overridePendingTransition(0, R.anim.translet_out);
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
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            // Only releases a client that was created, which doesn't happen when a city name was
            // passed in.
            mLocationClient.onDestroy();
        }
    }
}
