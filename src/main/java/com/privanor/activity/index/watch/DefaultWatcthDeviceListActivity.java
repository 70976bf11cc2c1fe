/*
 * Lists the devices stored by BindDeviceHandler in a single-choice list and saves the tapped one
 * as the PingAnTong device in BaseApplication. onCreate sets the title from the device_type extra,
 * wires the list and calls loadDevices() once. loadDevices() fills devices and the adapter's names
 * in the same order, so one position indexes both. It then checks the row of the current device,
 * falling back to the default device.
 */
package com.privanor.activity.index.watch;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.database.datahandler.BindDeviceHandler;
import com.privanor.entity.BindDeviceEntity;
import com.privanor.util.device.DeviceTypeUtil;
import com.privanor.util.StringUtil;
import com.pingantong.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认设备：列出已绑定的设备，选中的设备作为首页地图默认显示的设备（BaseApplication.setPingAnTongDevice）。
 * 参数：device_type（child/old/phone，决定标题）。
 */
public class DefaultWatcthDeviceListActivity extends BaseActivity implements View.OnClickListener {

    private ListView lvDevices;
    /**
     * Parallel to the adapter's names: entry i is the device shown in row i, which the click
     * listener relies on.
     */
    private List<BindDeviceEntity> devices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_device_list);
        String type = getIntent().getStringExtra("device_type");

        ImageButton ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        ibtnBack.setVisibility(View.VISIBLE);
        ibtnBack.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // Only "phone" selects the phone title. "child", "old", null or anything else get the
        // watch title.
        tvTitle.setText("phone".equals(type) ? R.string.device_manager_default_device_phone
                : R.string.device_manager_default_device_watch);
        lvDevices = (ListView) findViewById(R.id.lv_devices);
        lvDevices.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // With no listed devices, the tv_empty view is shown instead of the list.
        lvDevices.setEmptyView(findViewById(R.id.tv_empty));
        lvDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice is saved at once with no confirm step, and the check mark then moves
                // to the tapped row.
                BaseApplication.getInstances().setPingAnTongDevice(devices.get(position).getDeviceid());
                lvDevices.setItemChecked(position, true);
                showToast("设置成功");
            }
        });
        loadDevices();
    }

    private void loadDevices() {
        devices.clear();
        List<String> names = new ArrayList<>();
        for (BindDeviceEntity device : BindDeviceHandler.getAllValue()) {
            // Devices without an id are skipped, which keeps every listed getDeviceid() non-empty
            // for the match below.
            if (TextUtils.isEmpty(device.getDeviceid())) {
                continue;
            }
            devices.add(device);
            // The row label is the decoded name followed by the type name in full-width brackets.
            // For example, name "A" with type name "Watch" gives "A（Watch）".
            names.add(StringUtil.decodeName(device.getName()) + "（" + DeviceTypeUtil.getDeviceTypeName(this, device.getW_TYPE()) + "）");
        }
        lvDevices.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        String current = BaseApplication.getInstances().getPingAnTongDevice();
        // An empty PingAnTong device falls back to the default device. If both are empty, no row
        // is checked, since every listed id is non-empty.
        if (TextUtils.isEmpty(current)) {
            current = BaseApplication.getInstances().getDefaultDevice();
        }
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getDeviceid().equals(current)) {
                lvDevices.setItemChecked(i, true);
                // Stops at the first match, so only one row is checked even if ids repeat.
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtn_back) {
            finish();
        }
    }
}
