// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): makes IWXAPI handles that talk to package com.tencent.mm by Intent.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * The WeChat app counts as present when package com.tencent.mm is installed. Without it
 * registerApp, sendReq and openWXApp return false. With it sendReq starts an Intent to that
 * package carrying BaseReq.toBundle extras and "_wxapi_appid". handleIntent reads an answer
 * built by BaseResp.toBundle (type 1 = SendAuth.Resp, 5 = PayResp) and hands it to onResp.
 */
public final class WXAPIFactory {
    private static final String WX_PACKAGE = "com.tencent.mm";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * The checkSignature flag is ignored here, whereas in the WeChat SDK it turns on a check of
     * the installed WeChat app's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context.getApplicationContext(), appId);
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return isWXAppInstalled();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!isWXAppInstalled()) {
                return false;
            }
            Bundle extras = new Bundle();
            req.toBundle(extras);
            extras.putString("_wxapi_appid", appId);
            return start(new Intent(Intent.ACTION_MAIN).setPackage(WX_PACKAGE).putExtras(extras));
        }

        /**
         * Only answers of type 1 and 5 reach the handler, and onReq is never called; the WeChat
         * SDK also dispatches other types and requests.
         */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(BaseResp.EXTRA_COMMAND_TYPE)) {
                return false;
            }
            BaseResp resp;
            switch (intent.getIntExtra(BaseResp.EXTRA_COMMAND_TYPE, 0)) {
                case 1:
                    resp = new SendAuth.Resp();
                    break;
                case 5:
                    resp = new PayResp();
                    break;
                default:
                    return false;
            }
            resp.fromBundle(intent.getExtras());
            handler.onResp(resp);
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * This stub only checks that WeChat is installed, while the WeChat SDK also checks that
         * the installed WeChat version supports the API.
         */
        @Override
        public boolean isWXAppSupportAPI() {
            return isWXAppInstalled();
        }

        @Override
        public boolean openWXApp() {
            if (!isWXAppInstalled()) {
                return false;
            }
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(WX_PACKAGE);
            return start(launch != null ? launch : new Intent(Intent.ACTION_MAIN).setPackage(WX_PACKAGE));
        }

        private boolean start(Intent intent) {
            try {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }
    }
}
