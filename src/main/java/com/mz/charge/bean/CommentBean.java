/*
 * Read-only station comment. ChargeCommentFragment shows name, createTime and content in each row,
 * with createTime displayed exactly as received.
 */
package com.mz.charge.bean;

/**
 * 电站的一条评论
 */
public class CommentBean {

    private String id;
    private String name;
    private String content;
    private String createTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
