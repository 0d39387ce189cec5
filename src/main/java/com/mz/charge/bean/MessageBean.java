/*
 * Read-only message or activity entry. ActivityFragment and MessageFragment both bind its title,
 * createTime and content to the same item_message row layout.
 */
package com.mz.charge.bean;

/**
 * 一条消息或活动（消息页的两个列表共用）
 */
public class MessageBean {

    private String id;
    private String title;
    private String content;
    private String createTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
