/*
 * Static entry points that route a ShareBean to QQ, Qzone, WeChat, SMS or the clipboard. The QQ
 * and WeChat helpers are created on first use from the context passed in, then kept in static
 * fields, so later calls reuse them whatever context those calls pass.
 */
package com.mz.charge.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mz.charge.utils.Utility;
import com.tencent.tauth.IUiListener;

/**
 * 分享工厂
 */

public class ShareFactor {
    private static TencentShare share;
    private static WeiXinShare wxShare;
    //qq好友
    public static void shareQQ(Context context, ShareBean bean, IUiListener uilistener){
        if (share==null){
            share=new TencentShare(context);
        }
        share.shareQQ(bean,uilistener,context);
    }
    //QQ空间
    public static void shareQzon(Context context, ShareBean bean,IUiListener uilistener){
        if (share==null){
            share=new TencentShare(context);
        }
        share.shareQzon(bean,uilistener,context);
    }
    //复制
    public static void copy(Context context,ShareBean bean){
        // The context must be an Activity, or this cast throws ClassCastException.
        Utility.copy((Activity) context,bean.toCopy());
    }
    //信息分享
    public static void shareMsg(Context context, ShareBean bean){
        // An smsto: URI with no number opens the messaging app with no recipient and the body
        // prefilled from bean.toMsg().
        Uri smsToUri = Uri.parse("smsto:");
        Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri );
        mIntent.putExtra("sms_body",bean.toMsg());
        context.startActivity(mIntent);
    }
    //微信好友
    public static void shareWeixin(ShareBean bean,Context context) {
        if (wxShare == null) {
            wxShare = new WeiXinShare(context);
        }
        wxShare.shareWeixin(bean);
    }
    //微信朋友圈
    public static void sharePanda(ShareBean bean,Context context){
        if (wxShare == null) {
            wxShare = new WeiXinShare(context);
        }
        wxShare.sharePanda(bean);
    }
}
