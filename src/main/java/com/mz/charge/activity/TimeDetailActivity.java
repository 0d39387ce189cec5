/*
 * Lists every time-of-use period of a charger with its energy price and service fee, using the
 * price object that TerminalDetailActivity passes as a Serializable extra. getData joins the
 * valley, flat, peak and tip period lists into one list in that order, and initView binds that
 * list to a ListView through an adapter that works out each row's band again.
 */
package com.mz.charge.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mz.charge.R;
import com.mz.charge.adapter.AllAdapter;
import com.mz.charge.adapter.ViewHold;
import com.mz.charge.bean.TimePriceBean;
import com.mz.charge.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class TimeDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvback;
    private ListView lvtime;
    private TimePriceBean chargerRegionVo;
    private List<String> chargerValleyPeriods;//低谷时段
    private List<String> chargerFlatPeriods;//平常时段
    private List<String> chargerPeakPeriods;//高峰时段
    private List<String> chargerTipPeriods;//尖峰时段
    private AllAdapter<String> adapter;
    private List<String> allDatas;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_detail);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        // getData has to run first, because the adapter made in initView is built over allDatas
        // and reads the four period lists.
        getData(); //获取数据
        initView(); //显示数据
    }

    private void getData() {
        allDatas = new ArrayList<String>();
        // The extra must be present, since the four period lists are read from it straight away.
        chargerRegionVo = (TimePriceBean) getIntent().getSerializableExtra("chargerRegionVo");
        chargerValleyPeriods = chargerRegionVo.getChargerValleyPeriods();
        chargerFlatPeriods = chargerRegionVo.getChargerFlatPeriods();
        chargerPeakPeriods = chargerRegionVo.getChargerPeakPeriods();
        chargerTipPeriods = chargerRegionVo.getChargerTipPeriods();
        // Rows appear in band order: all valley periods, then flat, then peak, then tip.
        allDatas.addAll(chargerValleyPeriods);
        allDatas.addAll(chargerFlatPeriods);
        allDatas.addAll(chargerPeakPeriods);
        allDatas.addAll(chargerTipPeriods);
    }

    private void initView() {
        tvback = findViewById(R.id.tv_back);
        lvtime = findViewById(R.id.lv_time);
        tvback.setOnClickListener(this);

        // Each row's band is found by checking which period lists contain its time string.
        adapter = new AllAdapter<String>(this, allDatas, R.layout.time_detail_item) {
            @Override
            public void convert(ViewHold hold, int posion) {
                String time = allDatas.get(posion);
                // The checks are not exclusive, so a time string found in more than one list takes
                // the price of the last matching band; for example, "08:00-12:00" in both the flat
                // and peak lists shows the peak price. Every row comes from one of these lists, so
                // at least one check always matches and reused row views are always overwritten.
                if (chargerValleyPeriods.size() != 0 && chargerValleyPeriods.contains(time)) {
                    hold.setText(R.id.tv_time, time);
                    hold.setText(R.id.tv_price, chargerRegionVo.getValleyPrice() + "元/度");
                    hold.setText(R.id.tv_fw_price, chargerRegionVo.getServiceFee() + "元/度");
                }
                if (chargerFlatPeriods.size() != 0 && chargerFlatPeriods.contains(time)) {
                    hold.setText(R.id.tv_time, time);
                    hold.setText(R.id.tv_price, chargerRegionVo.getFlatPrice() + "元/度");
                    hold.setText(R.id.tv_fw_price, chargerRegionVo.getServiceFee() + "元/度");
                }
                if (chargerPeakPeriods.size() != 0 && chargerPeakPeriods.contains(time)) {
                    hold.setText(R.id.tv_time, time);
                    hold.setText(R.id.tv_price, chargerRegionVo.getPeakPrice() + "元/度");
                    hold.setText(R.id.tv_fw_price, chargerRegionVo.getServiceFee() + "元/度");
                }
                if (chargerTipPeriods.size() != 0 && chargerTipPeriods.contains(time)) {
                    hold.setText(R.id.tv_time, time);
                    hold.setText(R.id.tv_price, chargerRegionVo.getTipPrice() + "元/度");
                    hold.setText(R.id.tv_fw_price, chargerRegionVo.getServiceFee() + "元/度");
                }

            }
        };

        lvtime.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, R.anim.translet_out);
                break;
            default:
                break;
        }
    }
}
