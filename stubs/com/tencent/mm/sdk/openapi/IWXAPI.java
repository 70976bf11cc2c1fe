// Stand-in for the old WeChat pay SDK (com.tencent.mm.sdk), which no registry serves.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** False: no WeChat app on this device. */
    boolean isWXAppInstalled();

    /**
     * Sends a request. A PayReq is answered, unpaid, by starting the app's
     * <package>.wxapi.WXPayEntryActivity with the response (read it with handleIntent);
     * false when the request is invalid or the app declares no such activity.
     */
    boolean sendReq(BaseReq req);

    /** Passes the response carried by intent to handler; false when intent carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
