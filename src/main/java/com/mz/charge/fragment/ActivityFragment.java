/*
 * Shows the activity list through BaseListFragment, which handles paging, refresh and errors. It
 * does not override putParams, so only pageNo and pageSize are sent.
 */
package com.mz.charge.fragment;

import com.mz.charge.R;
import com.mz.charge.adapter.ViewHold;
import com.mz.charge.bean.MessageBean;

/**
 * 消息页 - 活动（优惠活动），不需要登录
 */
public class ActivityFragment extends BaseListFragment<MessageBean> {

    public ActivityFragment() {
        super(R.layout.fragment_activity, R.id.lv_activity, R.id.tv_activity_empty, R.layout.item_message, MessageBean.class,
                "http://www.charge.example/rest/user/findActivityForApp");
    }

    /**
     * Binds title, time and content to item_message, the same row layout and binding that
     * MessageFragment uses.
     */
    @Override
    protected void convert(ViewHold hold, MessageBean bean) {
        hold.setText(R.id.tv_message_title, bean.getTitle());
        hold.setText(R.id.tv_message_time, bean.getCreateTime());
        hold.setText(R.id.tv_message_content, bean.getContent());
    }
}
