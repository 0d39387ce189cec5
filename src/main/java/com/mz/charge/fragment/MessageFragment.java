/*
 * Lists the logged-in user's messages through BaseListFragment, sending userId with each page
 * request. When no user is logged in it skips the request and shows a login hint instead.
 */
package com.mz.charge.fragment;

import android.view.View;

import com.mz.charge.R;
import com.mz.charge.adapter.ViewHold;
import com.mz.charge.base.MyApplication;
import com.mz.charge.bean.MessageBean;

import java.util.Map;

/**
 * 消息页 - 消息（当前用户的通知）
 */
public class MessageFragment extends BaseListFragment<MessageBean> {

    public MessageFragment() {
        super(R.layout.fragment_message, R.id.lv_message, R.id.tv_message_empty, R.layout.item_message, MessageBean.class,
                "http://www.charge.example/rest/user/findMessageForUser");
    }

    //刷新
    @Override
    public void onRefresh() {
        // This check runs before super.onRefresh, so putParams never reads an id from a null user.
        // It covers the first load, pull-to-refresh and the retry button alike, since all three go
        // through onRefresh.
        if (MyApplication.user == null) {
            //未登录没有消息
            lv_list.setPullRefreshEnadle(false);
            tv_empty.setText("登录后查看消息");
            tv_empty.setVisibility(View.VISIBLE);
        } else {
            super.onRefresh();
        }
    }

    //分页查询用户的消息
    @Override
    protected void putParams(Map<String, String> params) {
        // Reached only through findPage after onRefresh has seen a user; load more is turned on
        // only after a page has loaded for that user.
        params.put("userId", MyApplication.user.getId());
    }

    @Override
    protected void convert(ViewHold hold, MessageBean bean) {
        hold.setText(R.id.tv_message_title, bean.getTitle());
        hold.setText(R.id.tv_message_time, bean.getCreateTime());
        hold.setText(R.id.tv_message_content, bean.getContent());
    }
}
