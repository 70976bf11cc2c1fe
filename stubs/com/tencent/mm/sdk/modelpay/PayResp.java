// Stand-in for the old WeChat pay SDK (com.tencent.mm.sdk), which no registry serves.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * The outcome of a PayReq; errCode tells whether it was paid (ERR_OK), cancelled or failed.
 */
public class PayResp extends BaseResp {
    public String prepayId;
    public String extData;
}
