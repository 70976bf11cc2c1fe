package com.privanor.activity.index.watch_child;

import com.privanor.activity.index.watch_old.WatchOldFragmentEntryActivity;

/**
 * 儿童手表首页：与 WatchOldFragmentEntryActivity 接收相同的参数（device_id、device_phone、
 * location_lat、location_lng、device_type、imagepath、device_name），由其按设备类型选择页面。
 */
public class WatchChildEntryActivity extends WatchOldFragmentEntryActivity {
}
