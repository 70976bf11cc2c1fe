/*
 * Registers a progress callback and a completion callback under one key and one id in the static
 * CallbackRegistry, looks them up both ways, and checks that unregistering by key also clears the
 * lookup by id.
 */
package cn.jpush.im.android.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.api.BasicCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Callbacks are found by their conversation key, command and sequence, or by id, until unregistered. */
@RunWith(RobolectricTestRunner.class)
public class CallbackRegistryTest {
    @Test
    public void registerLookUpUnregister() {
        ProgressUpdateCallback progress = new ProgressUpdateCallback() {
            @Override
            public void onProgressUpdate(double value) {
            }
        };
        BasicCallback done = new BasicCallback() {
            @Override
            public void gotResult(int code, String message) {
            }
        };
        // The key is conversation, command and sequence 3, and 41 is the id; the null is the extra
        // progress callback, so its lookup by id returns null.
        CallbackRegistry.register("conv", "download", 3, 41, progress, null, done);
        assertSame(progress, CallbackRegistry.getProgressCallbackByKey("conv", "download", 3));
        assertSame(done, CallbackRegistry.getBasicCallback(41));
        assertNull(CallbackRegistry.getExtraProgressCallback(41));
        // Only the exact sequence matches, so 4 finds nothing.
        assertNull(CallbackRegistry.getBasicCallbackByKey("conv", "download", 4));

        CallbackRegistry.unregister("conv", "download", 3);
        assertNull(CallbackRegistry.getProgressCallbackByKey("conv", "download", 3));
        assertNull(CallbackRegistry.getBasicCallback(41));
    }
}
