/*
 * Sends a ShareBean to WeChat as a web-page message, either to a chat (shareWeixin) or to the
 * timeline (sharePanda). Both use the same message from getWxWebPage and differ only in scene and
 * transaction prefix. The constructor creates the API from the application context and registers
 * the app id before any request can be sent.
 */
package com.mz.charge.share;

import android.content.Context;

import com.mz.charge.utils.MBitmapUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享
 */
public class WeiXinShare {
    private static final int THUMB_SIZE = 150;
    private IWXAPI iwxapi; //微信接口

    public WeiXinShare(Context context){
        iwxapi = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WX_APP_ID", true);
        iwxapi.registerApp("YOUR_WX_APP_ID");
    }

    public void shareWeixin(ShareBean bean){
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage_weixin");
        req.message = getWxWebPage(bean);
        req.scene = SendMessageToWX.Req.WXSceneSession;
        iwxapi.sendReq(req);
    }

    public void sharePanda(ShareBean bean){
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage_friend");
        req.message = getWxWebPage(bean);
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        iwxapi.sendReq(req);
    }


    //对具体消息的封装
    private WXMediaMessage getWxWebPage(ShareBean bean){
        WXWebpageObject webpageObject=new WXWebpageObject();
        webpageObject.webpageUrl=bean.getUrl();
        WXMediaMessage weMediaMessage=new WXMediaMessage(webpageObject);
        weMediaMessage.title=bean.getTitle();
        // Caps the description at 255 characters: a 300-character summary becomes its first 255,
        // while 255 or fewer pass unchanged.
        weMediaMessage.description=bean.getSummary().length()>255?bean.getSummary().substring(0,255):bean.getSummary();
        // The thumbnail bytes come from the bean's bitmap through MBitmapUtils.Bitmap2Bytes.
        weMediaMessage.thumbData= MBitmapUtils.Bitmap2Bytes(bean.getBitmap(),true);
        return weMediaMessage;
    }

    //生成请求的唯一标识
    private String buildTransaction(final String type) {
        // Appends the current milliseconds to the prefix, such as webpage_weixin followed by the
        // digits of System.currentTimeMillis(). A null type gives the bare number.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + String.valueOf(System.currentTimeMillis());
    }
}
