// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase): the WeChat app's answer to a request.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * An answer travels as Intent extras: "_wxapi_command_type" (int, getType()),
 * "_wxapi_baseresp_errcode" (int), "_wxapi_baseresp_errstr", "_wxapi_baseresp_transaction",
 * plus what a subclass adds. toBundle writes them; IWXAPI.handleIntent reads them back.
 */
public abstract class BaseResp {
    public static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(EXTRA_COMMAND_TYPE, getType());
        bundle.putInt("_wxapi_baseresp_errcode", errCode);
        bundle.putString("_wxapi_baseresp_errstr", errStr);
        bundle.putString("_wxapi_baseresp_transaction", transaction);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("_wxapi_baseresp_errcode");
        errStr = bundle.getString("_wxapi_baseresp_errstr");
        transaction = bundle.getString("_wxapi_baseresp_transaction");
    }

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
