/*
 * Checks that BindDeviceHandler keeps device rows per signed-in user, following whichever user id
 * was set last on the application. Rows inserted under user 41 are not visible to user 42. A
 * second insert with the same device id replaces the row instead of adding one. remove returns how
 * many rows it deleted and touches only the current user's rows.
 */
package com.privanor.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.privanor.base.BaseApplication;
import com.privanor.database.datahandler.BindDeviceHandler;
import com.privanor.entity.BindDeviceEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The device table: BindDeviceHandler through TableWatchProvider, per signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTableTest {

    /**
     * Builds a device with an icon URL made from its id and online set to 1.
     */
    private static BindDeviceEntity device(String imei, String name, String type) {
        BindDeviceEntity e = new BindDeviceEntity();
        e.setDeviceid(imei);
        e.setName(name);
        e.setIcon("http://127.0.0.1/" + imei + ".png");
        e.setW_TYPE(type);
        e.setOnline(1);
        return e;
    }

    @Test
    public void storesUpdatesAndRemovesEachUsersDevices() {
        BaseApplication app = BaseApplication.getInstances();
        app.setUserId("41");
        BindDeviceHandler.insertValue(device("861000000000009", "别人的手表", "0"));

        app.setUserId("42");
        BindDeviceHandler.insertValue(device("861000000000001", "爸爸", "0"));
        BindDeviceHandler.insertValue(device("861000000000002", "妈妈", "1"));
        // Same device id under the same user: the row count stays at 2 and the later name wins.
        BindDeviceHandler.insertValue(device("861000000000001", "老爸", "0"));

        List<BindDeviceEntity> mine = BindDeviceHandler.getAllValue();
        assertEquals(2, mine.size());
        BindDeviceEntity dad = BindDeviceHandler.getValue("861000000000001");
        assertEquals("老爸", dad.getName());
        assertEquals("0", dad.getW_TYPE());
        assertEquals(1, dad.getOnline());
        // User 41's device cannot be read while user 42 is set.
        assertNull(BindDeviceHandler.getValue("861000000000009"));

        assertEquals(1, BindDeviceHandler.remove("861000000000001"));
        assertNull(BindDeviceHandler.getValue("861000000000001"));
        // Removing another user's device deletes nothing and returns 0; the switch back to user 41
        // below shows the row survived.
        assertEquals(0, BindDeviceHandler.remove("861000000000009"));

        app.setUserId("41");
        assertEquals("别人的手表", BindDeviceHandler.getValue("861000000000009").getName());
    }
}
