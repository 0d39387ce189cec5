// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase): a request sent to the WeChat app.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    /** 1 = SendAuth, 2 = SendMessageToWX, 5 = pay. */
    public abstract int getType();

    /** The extras of the Intent that carries this request to the WeChat app. */
    public void toBundle(Bundle bundle) {
        bundle.putInt(BaseResp.EXTRA_COMMAND_TYPE, getType());
        bundle.putString("_wxapi_basereq_transaction", transaction);
    }
}
