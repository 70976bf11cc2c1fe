/*
 * Checks BitmapUtils.calculateInSampleSize on given image sizes, and two StringUtils helpers on a
 * path and on JSON.
 */
package cn.jpush.im.android.util;

import static org.junit.Assert.assertEquals;

import android.graphics.BitmapFactory;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Image sampling for thumbnails, and the string helpers whose tables are not blanked. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    /**
     * Only the size fields are set, as after a decode of the bounds alone, so no bitmap is needed.
     */
    private static int sampleSize(int width, int height, int reqSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return BitmapUtils.calculateInSampleSize(options, reqSize);
    }

    @Test
    public void sampleSizesAndStrings() {
        JMessageClient.init(RuntimeEnvironment.getApplication());
        // The density of the shared display metrics is fixed at 1 before the sample sizes are
        // computed.
        BitmapUtils.displayMetrics.density = 1f;
        assertEquals(2, sampleSize(200, 100, 100));
        // Both expected values equal the larger side divided by the requested size: 200 / 100 = 2
        // and 4000 / 100 = 40, which is not a power of two.
        assertEquals(40, sampleSize(4000, 3000, 100));

        assertEquals("c.jpg", StringUtils.getLastPathSegment("a/b/c.jpg"));
        assertEquals(8L, StringUtils.parseNewOwnerId("{\"new_owner\":8}"));
        // A JSON object without new_owner yields 0.
        assertEquals(0L, StringUtils.parseNewOwnerId("{}"));
    }
}
