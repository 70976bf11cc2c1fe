// Stand-in for the old WeChat pay SDK (com.tencent.mm.sdk), which no registry serves.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * There is no WeChat here: it is never installed and no request reaches it, so no payment ever
 * goes through.
 */
class StandInWXAPI implements IWXAPI {

    StandInWXAPI(Context context, String appId) {
    }

    @Override
    public boolean registerApp(String appId) {
        return !TextUtils.isEmpty(appId);
    }

    @Override
    public boolean isWXAppInstalled() {
        return false;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        return false;
    }
}
