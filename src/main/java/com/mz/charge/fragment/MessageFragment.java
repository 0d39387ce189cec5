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
import com.mz.charge.base.MyApplication;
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
 * 消息页 - 消息（当前用户的通知）
 */
public class MessageFragment extends BaseFragment implements XListView.IXListViewListener {

    private XListView lv_message;
    private TextView tv_message_empty;
    private HttpTool httpTool;
    private int pageNo = 1;
    private int pageSize = 10;
    private List<MessageBean> datas = new ArrayList<>();
    private AllAdapter<MessageBean> adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_message, container, false);
        tv_message_empty = (TextView) mView.findViewById(R.id.tv_message_empty);
        lv_message = (XListView) mView.findViewById(R.id.lv_message);
        lv_message.setXListViewListener(this);
        lv_message.setPullLoadMoreEnable(false);
        adapter = new AllAdapter<MessageBean>(getContext(), datas, R.layout.item_message) {
            @Override
            public void convert(ViewHold hold, int position) {
                MessageBean bean = datas.get(position);
                hold.setText(R.id.tv_message_title, bean.getTitle());
                hold.setText(R.id.tv_message_time, bean.getCreateTime());
                hold.setText(R.id.tv_message_content, bean.getContent());
            }
        };
        lv_message.setAdapter(adapter);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        httpTool = HttpTool.getInstance();
        if (MyApplication.user == null) {
            //未登录没有消息
            lv_message.setPullRefreshEnadle(false);
            tv_message_empty.setText("登录后查看消息");
            tv_message_empty.setVisibility(View.VISIBLE);
        } else {
            lv_message.setPullRefreshEnadle(true);
            pageNo = 1;
            findMessageForUser();
        }
    }

    /**
     * 分页查询用户的消息
     */
    private void findMessageForUser() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", MyApplication.user.getId());
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + pageSize);
        httpTool.getHttp("http://www.charge.example/rest/user/findMessageForUser", params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                if (!isAdded()) {
                    return;
                }
                if (pageNo == 1) {
                    lv_message.stopRefresh();
                } else {
                    lv_message.stopLoadMore();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.result);
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        int totalPage = data.getInt("totalPage");
                        List<MessageBean> messages = new Gson().fromJson(data.getString("datas"), new TypeToken<List<MessageBean>>() {
                        }.getType());
                        if (pageNo == 1) {
                            datas.clear();
                        }
                        datas.addAll(messages);
                        adapter.notifyDataSetChanged();
                        lv_message.setPullLoadMoreEnable(pageNo < totalPage);
                        tv_message_empty.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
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
                    lv_message.stopRefresh();
                } else {
                    lv_message.stopLoadMore();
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
        findMessageForUser();
    }

    //加载
    @Override
    public void onLoadMore() {
        pageNo++;
        findMessageForUser();
    }
}
