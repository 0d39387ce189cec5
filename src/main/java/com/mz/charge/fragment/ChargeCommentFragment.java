/*
 * Shows a station's comments using BaseListFragment's paging, refresh and error handling, and
 * binds each comment's name, time and content into item_comment.
 */
package com.mz.charge.fragment;

import com.mz.charge.R;
import com.mz.charge.adapter.ViewHold;
import com.mz.charge.bean.CommentBean;

import java.util.Map;

/**
 * 电站详情 - 评论
 */
public class ChargeCommentFragment extends BaseListFragment<CommentBean> {

    public ChargeCommentFragment() {
        super(R.layout.fragment_charge_comment, R.id.lv_comment, R.id.tv_comment_empty, R.layout.item_comment, CommentBean.class,
                "http://www.charge-service.example/rest/charger/findStationCommentApp");
    }

    //分页查询电站的评论；本页没有参数传入，电站编号取自电站详情界面的 Intent
    @Override
    protected void putParams(Map<String, String> params) {
        // getActivity() is available here because findPage only runs while the fragment is
        // attached. A missing extra puts a null value into the request parameters.
        params.put("stationId", getActivity().getIntent().getStringExtra("stationId"));
    }

    @Override
    protected void convert(ViewHold hold, CommentBean bean) {
        hold.setText(R.id.tv_comment_name, bean.getName());
        hold.setText(R.id.tv_comment_time, bean.getCreateTime());
        hold.setText(R.id.tv_comment_content, bean.getContent());
    }
}
