/*
 * Opens the inherited message screen and then selects its device tab by passing that view to
 * onTagClicked, as if it had been tapped.
 */
package com.privanor.activity.index.contact;

import android.os.Bundle;
import android.view.View;

import com.privanor.activity.message.MessageActivity;
import com.pingantong.main.R;

/**
 * 设备消息记录：消息中心，打开时选中“设备”消息
 */
public class MessageRecordActivity extends MessageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View deviceTab = findViewById(R.id.device);
        // If the layout has no view with this id, the tab is left as it is.
        if (deviceTab != null) {
            onTagClicked(deviceTab);
        }
    }
}
