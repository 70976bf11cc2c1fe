/*
 * Exercises the two voice chat screens against the shared device voice channel and the HTTP voice
 * API. A Microphone shadow turns each recording into AMR bytes sized by how long the recorder ran.
 * Tests record by sending touch events to the talk button while the main looper advances, then
 * check the list rows, the unread counter in the application's key store, the voice database, or
 * what the device or API received. VoiceApi is reset before each test but DeviceVoice is not, so
 * checks on DeviceVoice count from a baseline or read its last item. The last test holds AsyncTask
 * background work in a list, so a message fetch can finish while an upload is still waiting.
 */
package com.privanor.activity.index.watch_old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.pingantong.main.R;
import com.privanor.activity.UserSteps;
import com.privanor.base.BaseApplication;
import com.privanor.entity.VoiceMsg;
import com.privanor.server.DeviceVoice;
import com.privanor.server.StandInServer;
import com.privanor.server.VoiceApi;
import com.privanor.util.media.VoiceDbUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Voice chat with a device: over the device server (old watches) and over HTTP (4G devices). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VoiceChatTest.Microphone.class)
public class VoiceChatTest {

    /**
     * Device IDs passed as device_id: WATCH opens VoiceChatActivity and FOUR_G opens
     * VoiceChatNewActivity.
     */
    private static final String WATCH = "355000000000011";
    private static final String FOUR_G = "355000000000077";

    /** The microphone: a stopped recorder leaves AMR data of the time it ran in its output file. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Uptime at start; 0 means start never ran, and stop then writes nothing.
         */
        private long started;

        @Implementation
        @Override
        protected void start() {
            super.start();
            started = SystemClock.uptimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            if (started == 0) {
                return;
            }
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                // Counts whole seconds, rounded down: a 3100 ms hold gives 3, and amr(3) writes 6
                // + 3 × 50 × 32 = 4806 bytes.
                out.write(amr((int) ((SystemClock.uptimeMillis() - started) / 1000)));
            } catch (IOException e) {
                // Fails the test at once instead of leaving an empty or partial file for the
                // screen.
                throw new IllegalStateException(e);
            }
        }
    }

    /** AMR-NB data of that many seconds: the header, then a 32-byte frame for every 20 ms. */
    private static byte[] amr(int seconds) {
        // A 6-byte header plus 50 frames of 32 bytes per second; 0 seconds gives only the header.
        byte[] data = new byte[6 + seconds * 50 * 32];
        System.arraycopy("#!AMR\n".getBytes(), 0, data, 0, 6);
        for (int i = 6; i < data.length; i += 32) {
            // Only the first byte of each frame is set; the rest stay zero.
            data[i] = 0x3c;
        }
        return data;
    }

    @Before
    public void setUp() {
        UserSteps.signInSeededMember();
        // Granted up front so the talk button records instead of asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every source reports a 1000 ms duration and no preparation delay, so any message
        // finishes playing within a few seconds of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Clears what earlier tests sent to or queued on the HTTP voice API; the shared
        // DeviceVoice is not cleared here.
        VoiceApi.of(StandInServer.shared()).reset();
    }

    /** Holds the talk button for that many seconds and lets go at releaseY (above the button: cancel). */
    private static void record(View talk, int seconds, float releaseY) {
        long t = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The extra 100 ms keeps the recorded time from rounding down below the asked seconds;
        // with 0 seconds the hold is only 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L + 100));
        // Uses the same down time as the press, so the button sees one gesture; a releaseY of 10
        // lies inside the button.
        talk.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, releaseY, 0));
    }

    private static int unreadCount(String imei) {
        // The key joins the member id 1001 with the IMEI; the value counts that device's messages
        // not yet listed.
        return BaseApplication.getInstances().getKeyNumberValue("1001_" + imei + "_unread");
    }

    private static int flag(RecyclerView list, int row) {
        // Visibility of a row's unread mark; the row must be laid out, or the view holder lookup
        // gives null.
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.unread_flag).getVisibility();
    }

    @Test
    public void theWatchsMessagesListAndPlayInTurnAndARecordingGoesToTheWatch() throws Exception {
        DeviceVoice watch = DeviceVoice.shared();
        watch.send(WATCH, amr(2));
        // The message is counted unread before any chat screen exists.
        UserSteps.waitUntil(() -> unreadCount(WATCH) == 1);
        VoiceChatActivity chat = Robolectric.buildActivity(VoiceChatActivity.class,
                new Intent().putExtra("device_id", WATCH)).setup().get();
        RecyclerView list = chat.findViewById(R.id.recyclerview);
        UserSteps.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // Listing the watch's messages clears its unread count.
        assertEquals(0, unreadCount(WATCH));

        record(chat.findViewById(R.id.btn_talk), 3, 10);
        UserSteps.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        List<byte[]> got = watch.receivedBy(WATCH);
        // The last item the watch received is the 3-second recording: 4806 bytes.
        assertEquals(6 + 3 * 50 * 32, got.get(got.size() - 1).length);

        watch.send(WATCH, amr(1));
        UserSteps.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // Rows keep arrival order and show each length in seconds: 2 from the watch, 3 recorded, 1
        // from the watch.
        assertEquals("[2'', 3'', 1'']", UserSteps.column(list, R.id.voice_msg_adapter_length).toString());
        assertEquals(View.VISIBLE, flag(list, 0));
        // The member's own recording never carries the unread mark.
        assertEquals(View.INVISIBLE, flag(list, 1));
        assertEquals(View.VISIBLE, flag(list, 2));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.voice_msg_adapter_bubble).performClick();
        // Three seconds cover both 1000 ms playbacks; the third row's mark clearing as well shows
        // that playback moves on to the next unread message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.INVISIBLE, flag(list, 0));
        assertEquals(View.INVISIBLE, flag(list, 2));
        // The database agrees with the rows: no message of this watch is still unread.
        for (VoiceMsg m : VoiceDbUtil.getInstance().getWXTwentyMsg(1, WATCH)) {
            assertEquals(0, m.getUnread());
        }
    }

    @Test
    public void aFourGDevicesRecordingIsUploadedAndSentAndItsMessagesAreFetched() throws Exception {
        VoiceApi api = VoiceApi.of(StandInServer.shared());
        VoiceChatNewActivity chat = Robolectric.buildActivity(VoiceChatNewActivity.class,
                new Intent().putExtra("device_id", FOUR_G).putExtra("device_model", "Z1EH")).setup().get();
        RecyclerView list = chat.findViewById(R.id.recyclerview);
        record(chat.findViewById(R.id.btn_talk), 2, 10);
        UserSteps.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        JsonObject sent = api.sent().get(api.sent().size() - 1);
        assertEquals(FOUR_G, sent.get("to").getAsString());
        assertEquals("1001", sent.get("from").getAsString());
        assertEquals("ecellWatch", sent.get("agreement").getAsString());
        // 2 is the held seconds, and httpPath points under the server's upload route, so the file
        // was uploaded before the send.
        assertEquals(2, sent.get("duration").getAsInt());
        assertTrue(sent.get("httpPath").getAsString().startsWith(StandInServer.shared().baseUrl() + "files/upload/"));

        api.deviceLeavesMessage(FOUR_G, "1001", 4);
        // Ten seconds of looper time let any delayed fetch the screen has scheduled run and pick
        // up the device's 4-second message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        UserSteps.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("[2'', 4'']", UserSteps.column(list, R.id.voice_msg_adapter_length).toString());
        // A fetched device message is marked unread.
        assertEquals(View.VISIBLE, flag(list, 1));
    }

    @Test
    public void anotherDevicesVoiceIsStoredButNotShownHere() throws Exception {
        VoiceChatActivity chat = Robolectric.buildActivity(VoiceChatActivity.class,
                new Intent().putExtra("device_id", WATCH)).setup().get();
        RecyclerView list = chat.findViewById(R.id.recyclerview);
        // Sent while the WATCH screen is open; it must raise that other device's unread count and
        // reach the database without adding a row here.
        DeviceVoice.shared().send("355000000000022", amr(1));
        UserSteps.waitUntil(() -> unreadCount("355000000000022") == 1);
        assertEquals(0, list.getAdapter().getItemCount());
        // Page 1 of that device's stored messages holds the one message.
        assertEquals(1, VoiceDbUtil.getInstance().getWXTwentyMsg(1, "355000000000022").size());
    }

    @Test
    public void aNewIntentForAnotherWatchShowsOnlyThatWatchsMessages() throws Exception {
        DeviceVoice.shared().send(WATCH, amr(2));
        DeviceVoice.shared().send("355000000000022", amr(1));
        UserSteps.waitUntil(() -> unreadCount(WATCH) == 1 && unreadCount("355000000000022") == 1);
        ActivityController<VoiceChatActivity> chat = Robolectric.buildActivity(VoiceChatActivity.class,
                new Intent().putExtra("device_id", WATCH)).setup();
        RecyclerView list = chat.get().findViewById(R.id.recyclerview);
        UserSteps.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // Delivers a new intent with another device_id; the same list must switch to that device's
        // single 1-second message and drop WATCH's 2-second one.
        chat.newIntent(new Intent().putExtra("device_id", "355000000000022"));
        UserSteps.waitUntil(() -> "[1'']".equals(UserSteps.column(list, R.id.voice_msg_adapter_length).toString()));
    }

    @Test
    public void aRecordingTooShortOrSlidUpAwayIsNotSent() throws Exception {
        VoiceChatActivity chat = Robolectric.buildActivity(VoiceChatActivity.class,
                new Intent().putExtra("device_id", WATCH)).setup().get();
        // DeviceVoice keeps what it received across tests, so the count is compared with this
        // baseline.
        int before = DeviceVoice.shared().receivedBy(WATCH).size();
        // A zero-second hold is only 100 ms, too short to send.
        record(chat.findViewById(R.id.btn_talk), 0, 10);
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
        // Released 200 px above the press point, which cancels the recording.
        record(chat.findViewById(R.id.btn_talk), 3, -200);
        // Gives any send time to happen before the counts are compared.
        UserSteps.idle(200);
        assertEquals(before, DeviceVoice.shared().receivedBy(WATCH).size());
        assertEquals(0, ((RecyclerView) chat.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void aMessageFetchedWhileARecordingUploadsDoesNotLoseTheRecording() throws Exception {
        List<Runnable> held = new CopyOnWriteArrayList<>();
        // AsyncTask background work is collected in held instead of run, so the test decides when
        // each request's background part executes.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        VoiceChatNewActivity chat = Robolectric.buildActivity(VoiceChatNewActivity.class,
                new Intent().putExtra("device_id", FOUR_G).putExtra("device_model", "Z1EH")).setup().get();
        RecyclerView list = chat.findViewById(R.id.recyclerview);
        // Three rounds drain the requests made on opening, including ones queued by the replies of
        // an earlier round.
        for (int i = 0; i < 3; i++) {
            runHeld(held);
        }
        record(chat.findViewById(R.id.btn_talk), 2, 10);
        UserSteps.idle(50);
        // The first task held after recording is treated as the upload and kept aside without
        // running.
        Runnable upload = held.remove(0);
        VoiceApi.of(StandInServer.shared()).deviceLeavesMessage(FOUR_G, "1001", 3);
        // While the upload waits, the screen fetches the device's 3-second message; its held work
        // runs next and the list shows that message alone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        runHeld(held);
        UserSteps.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // Only now does the upload finish; its reply queues the send, which the next round runs.
        upload.run();
        UserSteps.idle(50);
        runHeld(held);
        UserSteps.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // The fetched 3-second message stays first and the recording is added after it instead of
        // being lost.
        assertEquals("[3'', 2'']", UserSteps.column(list, R.id.voice_msg_adapter_length).toString());
    }

    /** Runs the held background parts of the screen's requests, then lets their replies arrive. */
    private static void runHeld(List<Runnable> held) throws InterruptedException {
        // Tasks added while draining run too, because the loop checks the list again after each
        // one.
        while (!held.isEmpty()) {
            held.remove(0).run();
        }
        // Replies reach the screen through the main looper, which this idle advances.
        UserSteps.idle(100);
    }
}
