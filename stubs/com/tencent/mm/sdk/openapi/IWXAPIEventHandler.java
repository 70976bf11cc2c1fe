// Stand-in for the old WeChat pay SDK (com.tencent.mm.sdk), which no registry serves.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Receives WeChat's responses, through IWXAPI.handleIntent.
 */
public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
