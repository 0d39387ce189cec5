/*
 * Carries share content through an Intent as a Serializable object. The text fields cross the
 * process boundary, while the transient bitmap does not and must be set again on arrival. toCopy
 * and toMsg build the clipboard and SMS text from title, summary and url.
 */
package com.mz.charge.share;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 分享的内容，通过 Intent 传给 ShareActivity
 */
public class ShareBean implements Serializable {

    private String appName;
    private String title;
    /**
     * Starts empty, and setSummary maps null to empty, so the summary never prints as "null";
     * title and url have no such guard.
     */
    private String summary = "";
    private String url;
    /**
     * Has a getter but no setter, so it stays null unless it is filled during deserialization.
     */
    private String picUrl;
    //Bitmap 不能序列化，到 ShareActivity 后再设置
    private transient Bitmap bitmap;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary == null ? "" : summary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * After deserialization the bitmap is null until this is called again.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * 复制到剪贴板的文字
     */
    public String toCopy() {
        // With title "A", summary "" and url "u", this gives "A\n\nu": an empty summary still
        // leaves its blank line.
        return title + "\n" + summary + "\n" + url;
    }

    /**
     * 短信分享的内容
     */
    public String toMsg() {
        // With title "A", summary "" and url "u", this gives "A，，详情：u".
        return title + "，" + summary + "，详情：" + url;
    }
}
