// Stand-in for the old WeChat pay SDK (com.tencent.mm.sdk), which no registry serves.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** False: no WeChat app on this device. */
    boolean isWXAppInstalled();

    /** Sends a request to WeChat; false when it cannot be sent, as with no WeChat app on this device. */
    boolean sendReq(BaseReq req);
}
