// Stand-in for the old WeChat pay SDK (com.tencent.mm.sdk), which no registry serves.
package com.tencent.mm.sdk.modelbase;

/**
 * A request sent to WeChat.
 */
public abstract class BaseReq {
    /** Caller's tag, copied into the response. */
    public String transaction;

    /** True when every field the request needs is filled in. */
    public abstract boolean checkArgs();
}
