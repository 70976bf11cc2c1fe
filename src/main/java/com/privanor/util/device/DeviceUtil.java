package com.privanor.util.device;

import com.privanor.entity.devicelist.net.DeviceListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The device list of the server groups devices by the person who wears them (one entry per
 * person) and, inside that, by kind.
 */
public class DeviceUtil {

    private DeviceUtil() {
    }

    /**
     * All devices of the person at index, in the order watches, sticks, sleep monitors, breath
     * monitors, phones, fall detectors, posture monitors, blood pressure meters. The beans are
     * those of the list, not copies. An index outside the list, or an entry that is not a
     * DeviceListEntity, gives an empty list. (Some callers declare the list with another element
     * type than Gson filled it with, hence List<?>.)
     */
    public static List<DeviceListEntity.WatchsBean> getAllDevicesByUserIndex(int index, List<?> list) {
        List<DeviceListEntity.WatchsBean> devices = new ArrayList<>();
        if (list == null || index < 0 || index >= list.size() || !(list.get(index) instanceof DeviceListEntity)) {
            return devices;
        }
        DeviceListEntity entity = (DeviceListEntity) list.get(index);
        addAll(devices, entity.getWatchs());
        addAll(devices, entity.getSticks());
        addAll(devices, entity.getSleeps());
        addAll(devices, entity.getRespires());
        addAll(devices, entity.getPhones());
        addAll(devices, entity.getFalldowns());
        addAll(devices, entity.getPostures());
        addAll(devices, entity.getBloods());
        return devices;
    }

    private static void addAll(List<DeviceListEntity.WatchsBean> to, List<DeviceListEntity.WatchsBean> from) {
        if (from == null) {
            return;
        }
        for (DeviceListEntity.WatchsBean bean : from) {
            if (bean != null) {
                to.add(bean);
            }
        }
    }
}
