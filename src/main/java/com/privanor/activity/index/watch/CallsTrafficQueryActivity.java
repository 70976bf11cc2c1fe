/*
 * Opens the PhoneRechargeActivity screen with a type chosen from the intent. When no type extra is
 * given, a missing or empty device_phone gives 0, and any other value gives 1.
 */
package com.privanor.activity.index.watch;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * 设备话费查询：话费/流量充值页面的“设备号码”模式（type 1），号码取自 device_phone；
 * 没有设备号码时按本人号码模式打开，可手动输入号码。
 */
public class CallsTrafficQueryActivity extends PhoneRechargeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra is added before super.onCreate so the parent reads it there. A type already
        // supplied by the caller is left as it is.
        if (!getIntent().hasExtra("type")) {
            getIntent().putExtra("type", TextUtils.isEmpty(getIntent().getStringExtra("device_phone")) ? 0 : 1);
        }
        super.onCreate(savedInstanceState);
    }
}
