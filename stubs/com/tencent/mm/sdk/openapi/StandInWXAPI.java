// Stand-in for the old WeChat pay SDK (com.tencent.mm.sdk), which no registry serves.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * There is no WeChat here, so no payment ever goes through: every PayReq is answered with
 * ERR_USER_CANCEL, delivered the way WeChat delivers answers (to the app's wxapi.WXPayEntryActivity).
 */
class StandInWXAPI implements IWXAPI {

    private static final String EXTRA_ERR_CODE = "wxapi_standin_err_code";
    private static final String EXTRA_ERR_STR = "wxapi_standin_err_str";
    private static final String EXTRA_TRANSACTION = "wxapi_standin_transaction";
    private static final String EXTRA_PREPAY_ID = "wxapi_standin_prepay_id";
    private static final String EXTRA_EXT_DATA = "wxapi_standin_ext_data";

    private final Context context;
    private String appId;

    StandInWXAPI(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        this.appId = appId;
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return false;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof PayReq) || !req.checkArgs() || context == null) {
            return false;
        }
        PayReq pay = (PayReq) req;
        if (!TextUtils.isEmpty(appId) && !appId.equals(pay.appId)) {
            return false;
        }
        String pkg = context.getPackageName();
        Intent intent = new Intent();
        intent.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
        intent.putExtra(EXTRA_ERR_STR, "WeChat is not available, nothing was paid");
        intent.putExtra(EXTRA_TRANSACTION, pay.transaction);
        intent.putExtra(EXTRA_PREPAY_ID, pay.prepayId);
        intent.putExtra(EXTRA_EXT_DATA, pay.extData);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        PayResp resp = new PayResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
        resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
        resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
        handler.onResp(resp);
        return true;
    }
}
