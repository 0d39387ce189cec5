/*
 * Starts a WeChat login by building an API object for the app id, registering it and sending an
 * authorization request with the user-info scope. The call returns at once, and the answer arrives
 * later in another activity.
 */
package com.mz.charge.utils;

import com.mz.charge.base.MyApplication;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信登录：授权结果回到 wxapi.WXEntryActivity
 */
public class WxShareAndLoginUtils {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static void WxLogin() {
        IWXAPI api = WXAPIFactory.createWXAPI(MyApplication.mContext, APP_ID);
        // A new API object is created on each call, so it is registered each time before sendReq.
        api.registerApp(APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // state is sent with the request and comes back in the response, so the receiver can match
        // the two.
        req.state = "charge_wx_login";
        api.sendReq(req);
    }
}
