/*
 * Stand-in for the WeChat SDK: sendReq hands the request to WeChat (package com.tencent.mm) as
 * intent extras and says whether WeChat is installed; handleIntent reads WeChat's answer from the
 * extras "errCode" and "errStr" and calls onResp.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private String mAppId = appId;

            @Override
            public boolean registerApp(String appId) {
                mAppId = appId;
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Unlike the WeChat SDK, this stub never calls req.checkArgs(), so only a missing
                // WeChat gives false.
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
                Bundle bundle = new Bundle();
                req.toBundle(bundle);
                bundle.putString("registeredAppId", mAppId);
                context.startActivity(new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mm")
                        .putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Unlike the WeChat SDK, which can also call onReq, this stub only ever calls
                // onResp.
                if (intent == null || !intent.hasExtra("errCode")) return false;
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra("errCode", 0);
                resp.errStr = intent.getStringExtra("errStr");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
