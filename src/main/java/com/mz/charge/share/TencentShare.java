/*
 * Builds the parameter Bundle for a QQ share from a ShareBean and hands it to the Tencent SDK
 * together with the caller's listener. Both methods send the default share type with title,
 * summary, target URL, app name and image URL. shareQzon differs only in the extra flag. The
 * Tencent instance is created from the application context when the object is built.
 */
package com.mz.charge.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 *  QQ好友与QQ空间分享
 */

public class TencentShare {
    //qq分享实例
    private Tencent mTencent;
    protected TencentShare(Context context) {
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
        }
    }
    public void shareQQ(ShareBean bean, IUiListener uiListener, Context context) {
        Bundle bundle= new Bundle();
        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, bean.getTitle());
        // Caps the summary at 50 characters: a 60-character summary is sent as characters 0 to 49,
        // while one of 50 or fewer goes through unchanged.
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, bean.getSummary().length()>=50?bean.getSummary().substring(0,50):bean.getSummary());
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL,  bean.getUrl());
        bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME,  bean.getAppName());
        bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,bean.getPicUrl());
        // The context is cast to Activity for the SDK call, so callers must pass an Activity.
        mTencent.shareToQQ((Activity) context, bundle, uiListener);
    }
    public void shareQzon(ShareBean bean,IUiListener uiListener,Context context){
        Bundle bundle= new Bundle();
        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, bean.getTitle());
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, bean.getSummary().length()>=50?bean.getSummary().substring(0,50):bean.getSummary());
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL,  bean.getUrl());
        bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME,  bean.getAppName());
        bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,bean.getPicUrl());
        bundle.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 1);  //分享时自动打开QQ空间
        mTencent.shareToQQ((Activity) context, bundle, uiListener);
    }
}
