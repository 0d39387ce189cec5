package com.mz.charge.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.adapter.AllAdapter;
import com.mz.charge.adapter.ViewHold;
import com.mz.charge.bean.CommentBean;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电站详情 - 评论
 */
public class ChargeCommentFragment extends BaseFragment implements XListView.IXListViewListener {

    private XListView lv_comment;
    private TextView tv_comment_empty;
    private HttpTool httpTool;
    private String stationId;
    private int pageNo = 1;
    private int pageSize = 10;
    private List<CommentBean> datas = new ArrayList<>();
    private AllAdapter<CommentBean> adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_charge_comment, container, false);
        tv_comment_empty = (TextView) mView.findViewById(R.id.tv_comment_empty);
        lv_comment = (XListView) mView.findViewById(R.id.lv_comment);
        lv_comment.setXListViewListener(this);
        lv_comment.setPullRefreshEnadle(true);
        lv_comment.setPullLoadMoreEnable(false);
        adapter = new AllAdapter<CommentBean>(getContext(), datas, R.layout.item_comment) {
            @Override
            public void convert(ViewHold hold, int position) {
                CommentBean bean = datas.get(position);
                hold.setText(R.id.tv_comment_name, bean.getName());
                hold.setText(R.id.tv_comment_time, bean.getCreateTime());
                hold.setText(R.id.tv_comment_content, bean.getContent());
            }
        };
        lv_comment.setAdapter(adapter);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        httpTool = HttpTool.getInstance();
        //本页没有参数传入，电站编号取自电站详情界面的 Intent
        stationId = getActivity().getIntent().getStringExtra("stationId");
        pageNo = 1;
        findStationComment();
    }

    /**
     * 分页查询电站的评论
     */
    private void findStationComment() {
        Map<String, String> params = new HashMap<>();
        params.put("stationId", stationId);
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + pageSize);
        httpTool.getHttp("http://www.charge-service.example/rest/charger/findStationCommentApp", params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                if (!isAdded()) {
                    return;
                }
                if (pageNo == 1) {
                    lv_comment.stopRefresh();
                } else {
                    lv_comment.stopLoadMore();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.result);
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        int totalPage = data.getInt("totalPage");
                        List<CommentBean> comments = new Gson().fromJson(data.getString("datas"), new TypeToken<List<CommentBean>>() {
                        }.getType());
                        if (pageNo == 1) {
                            datas.clear();
                        }
                        datas.addAll(comments);
                        adapter.notifyDataSetChanged();
                        lv_comment.setPullLoadMoreEnable(pageNo < totalPage);
                        tv_comment_empty.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        showMessgeShort(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException httpException, String msg) {
                if (!isAdded()) {
                    return;
                }
                if (pageNo == 1) {
                    lv_comment.stopRefresh();
                } else {
                    lv_comment.stopLoadMore();
                    pageNo--;
                }
                showMessgeShort("网络异常,请检查您的网络状态。");
            }
        });
    }

    //刷新
    @Override
    public void onRefresh() {
        pageNo = 1;
        findStationComment();
    }

    //加载
    @Override
    public void onLoadMore() {
        pageNo++;
        findStationComment();
    }
}
