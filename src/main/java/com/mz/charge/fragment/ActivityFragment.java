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
import com.mz.charge.bean.MessageBean;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息页 - 活动（优惠活动）
 */
public class ActivityFragment extends BaseFragment implements XListView.IXListViewListener {

    private XListView lv_activity;
    private TextView tv_activity_empty;
    private HttpTool httpTool;
    private int pageNo = 1;
    private int pageSize = 10;
    private List<MessageBean> datas = new ArrayList<>();
    private AllAdapter<MessageBean> adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_activity, container, false);
        tv_activity_empty = (TextView) mView.findViewById(R.id.tv_activity_empty);
        lv_activity = (XListView) mView.findViewById(R.id.lv_activity);
        lv_activity.setXListViewListener(this);
        lv_activity.setPullRefreshEnadle(true);
        lv_activity.setPullLoadMoreEnable(false);
        adapter = new AllAdapter<MessageBean>(getContext(), datas, R.layout.item_message) {
            @Override
            public void convert(ViewHold hold, int position) {
                MessageBean bean = datas.get(position);
                hold.setText(R.id.tv_message_title, bean.getTitle());
                hold.setText(R.id.tv_message_time, bean.getCreateTime());
                hold.setText(R.id.tv_message_content, bean.getContent());
            }
        };
        lv_activity.setAdapter(adapter);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        httpTool = HttpTool.getInstance();
        pageNo = 1;
        findActivityForApp();
    }

    /**
     * 分页查询优惠活动
     */
    private void findActivityForApp() {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + pageSize);
        httpTool.getHttp("http://www.charge.example/rest/user/findActivityForApp", params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                if (!isAdded()) {
                    return;
                }
                if (pageNo == 1) {
                    lv_activity.stopRefresh();
                } else {
                    lv_activity.stopLoadMore();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.result);
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        int totalPage = data.getInt("totalPage");
                        List<MessageBean> activities = new Gson().fromJson(data.getString("datas"), new TypeToken<List<MessageBean>>() {
                        }.getType());
                        if (pageNo == 1) {
                            datas.clear();
                        }
                        datas.addAll(activities);
                        adapter.notifyDataSetChanged();
                        lv_activity.setPullLoadMoreEnable(pageNo < totalPage);
                        tv_activity_empty.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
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
                    lv_activity.stopRefresh();
                } else {
                    lv_activity.stopLoadMore();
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
        findActivityForApp();
    }

    //加载
    @Override
    public void onLoadMore() {
        pageNo++;
        findActivityForApp();
    }
}
