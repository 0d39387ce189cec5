/*
 * Lists the charging points of one station and opens TerminalDetailActivity for a tapped point
 * that has a machine code. setStasDatas and the row binder share datas and stationName. The list
 * exists from construction, and the adapter is created later in onCreateView, so setStasDatas
 * notifies it only when it is present. Each row's status text is colored by chargerStatus.
 */
package com.mz.charge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mz.charge.R;
import com.mz.charge.activity.TerminalDetailActivity;
import com.mz.charge.adapter.AllAdapter;
import com.mz.charge.adapter.ViewHold;
import com.mz.charge.bean.StationDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 电站详情 - 终端（电桩列表）
 */
public class ChargeDetailFragment extends BaseFragment {

    /**
     * Created once and only changed in place, so the adapter from onCreateView and setStasDatas
     * always work on the same list.
     */
    private List<StationDetailBean> datas = new ArrayList<>();
    /**
     * One station name, shown on every row.
     */
    private String stationName;
    private AllAdapter<StationDetailBean> adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_charge_detail, container, false);
        ListView lv_charger = mView.findViewById(R.id.lv_charger);
        // The empty hint shows automatically while datas is empty, including before any data has
        // arrived.
        lv_charger.setEmptyView(mView.findViewById(R.id.tv_charger_empty));
        adapter = new AllAdapter<StationDetailBean>(getContext(), datas, R.layout.item_charge_detail) {
            @Override
            public void convert(ViewHold hold, int position) {
                StationDetailBean bean = datas.get(position);
                hold.setText(R.id.tv_charger_code, bean.getCode());
                hold.setText(R.id.tv_station_name, stationName);
                // Speed and gun names are joined by two spaces; if either getter returns null, the
                // text shows "null".
                hold.setText(R.id.tv_charger_type, bean.getChargerSpeedName() + "  " + bean.getGunName());
                hold.setText(R.id.tv_charger_status, bean.getChargerStatusName());
                //1 空闲，2 充电中，其它为故障或离线
                int color;
                // The constant goes first in each comparison, so a null status falls through to
                // the gray color instead of throwing.
                if ("1".equals(bean.getChargerStatus())) {
                    color = R.color.appTheme;
                } else if ("2".equals(bean.getChargerStatus())) {
                    color = R.color.charger_busy;
                } else {
                    color = R.color.gray_btn_bg_color;
                }
                // ContextCompat turns the color resource id into an ARGB int before it is applied.
                hold.setTextViewColor(R.id.tv_charger_status, ContextCompat.getColor(getContext(), color));
            }
        };
        lv_charger.setAdapter(adapter);
        lv_charger.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes datas directly because no header views are added. Points
                // without a machine code do nothing when tapped.
                String machineCode = datas.get(position).getMachineCode();
                if (!TextUtils.isEmpty(machineCode)) {
                    Intent intent = new Intent(getContext(), TerminalDetailActivity.class);
                    intent.putExtra("machineCode", machineCode);
                    startActivity(intent);
                }
            }
        });
        return mView;
    }

    /**
     * 电站的电桩数据，可能在界面创建之前到达，先保存，界面创建后显示
     */
    public void setStasDatas(List<StationDetailBean> chargers, String stationName) {
        this.stationName = stationName;
        // Clearing first means a repeated call replaces the rows rather than duplicating them; a
        // null list leaves the list empty.
        datas.clear();
        if (chargers != null) {
            datas.addAll(chargers);
        }
        // adapter is null until onCreateView runs; at that point the adapter is built over datas,
        // so rows set earlier appear then.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
