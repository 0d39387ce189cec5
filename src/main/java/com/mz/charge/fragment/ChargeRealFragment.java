/*
 * Shows a station's photos in a grid and opens PhotoDetailActivity with the tapped photo.
 * setPicDatas may run before the view exists: it always updates the shared datas list and notifies
 * the adapter only after onCreateView has created it, so photos that arrive early appear once the
 * grid is built.
 */
package com.mz.charge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mz.charge.R;
import com.mz.charge.activity.PhotoDetailActivity;
import com.mz.charge.adapter.AllAdapter;
import com.mz.charge.adapter.ViewHold;
import com.mz.charge.bean.StationPicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 电站详情 - 实景（电站照片）
 */
public class ChargeRealFragment extends BaseFragment {

    /**
     * Created once and only changed in place, so the grid's adapter and setPicDatas always share
     * it.
     */
    private List<StationPicBean> datas = new ArrayList<>();
    private AllAdapter<StationPicBean> adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_charge_real, container, false);
        GridView gv_pic = mView.findViewById(R.id.gv_pic);
        // The empty hint shows while datas is empty, including before any photos arrive.
        gv_pic.setEmptyView(mView.findViewById(R.id.tv_pic_empty));
        adapter = new AllAdapter<StationPicBean>(getContext(), datas, R.layout.item_charge_real) {
            @Override
            public void convert(ViewHold hold, int position) {
                // Each cell shows only the image at the bean's URL.
                hold.setImageUrl(R.id.iv_pic, datas.get(position).getUrl());
            }
        };
        gv_pic.setAdapter(adapter);
        gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), PhotoDetailActivity.class);
                // The whole StationPicBean goes into the extra, so it must be Serializable or
                // Parcelable for putExtra to accept it.
                intent.putExtra(PhotoDetailActivity.IMAGES, datas.get(position));
                startActivity(intent);
            }
        });
        return mView;
    }

    /**
     * 电站照片，可能在界面创建之前到达，先保存，界面创建后显示
     */
    public void setPicDatas(List<StationPicBean> pics) {
        // Clearing first means a repeated call replaces the photos rather than duplicating them; a
        // null list leaves the grid empty.
        datas.clear();
        if (pics != null) {
            datas.addAll(pics);
        }
        // adapter is null until onCreateView runs; photos stored before then appear when the
        // adapter is built over datas.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
