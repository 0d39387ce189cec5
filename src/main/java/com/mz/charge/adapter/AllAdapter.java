/*
 * Generic ListView adapter over a caller-owned list. getView gets a ViewHold for the row, reusing
 * convertView when given. It then calls the subclass's convert to fill that row, so subclasses
 * only bind data by position.
 */
package com.mz.charge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用的 ListView 适配器，条目由 ViewHold 复用，子类在 convert 中绑定数据
 */
public abstract class AllAdapter<T> extends BaseAdapter {

    private Context mContext;
    //调用者的数据集合，调用者修改后 notifyDataSetChanged 即可
    private List<T> mDatas;
    private int mItemLayoutId;

    public AllAdapter(Context context, List<T> datas, int itemLayoutId) {
        mContext = context;
        mDatas = datas;
        mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row's view and its holder come from ViewHold, so convert must set every field it
        // uses, including hiding ones, because a reused row keeps its old state.
        ViewHold hold = ViewHold.getViewHold(mContext, convertView, parent, mItemLayoutId, position);
        convert(hold, position);
        return hold.getConverView();
    }

    public abstract void convert(ViewHold hold, int position);
}
