/*
 * Reuses the voice reminder screen for a device's care reminders and only replaces the title text
 * once the parent's onCreate has finished. The title is skipped when no tv_title view is found.
 */
package com.privanor.activity.index.watch_child.elder;

import android.os.Bundle;
import android.widget.TextView;

import com.privanor.activity.index.voice_remind.VoiceRemindActivity;
import com.pingantong.main.R;

/**
 * 关爱提醒：设备的提醒列表（按 device_id 查询、添加、编辑、开关、删除），与语音提醒同一套服务
 */
public class CareRemindActivity extends VoiceRemindActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = (TextView) findViewById(R.id.tv_title);
        if (title != null) {
            title.setText("关爱提醒");
        }
    }
}
