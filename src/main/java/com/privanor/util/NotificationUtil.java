package com.privanor.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.pingantong.main.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Status bar notifications for device alarms and requests. Each method returns the id the
 * notification was posted under (for NotificationManager.cancel), or -1 when none was posted.
 * Tapping a notification opens the main screen.
 */
public class NotificationUtil {

    private static final String CHANNEL_ID = "device_alarm";
    private static final String CHANNEL_NAME = "设备提醒";
    private static final String MAIN_ACTIVITY = "com.privanor.activity.main.MainActivity";

    private static final AtomicInteger NEXT_ID =
            new AtomicInteger((int) ((System.currentTimeMillis() / 1000) & 0x3fffffff));

    private NotificationUtil() {
    }

    /**
     * A fall alarm of the named device; the main screen opens on the fall place
     * (jump_type "jump_type_falldown", device_id, location_lat, location_lng, jump_type_notify_id).
     */
    public static int sendFallNotification(Context context, String name, String imei, double lat, double lng) {
        if (context == null) {
            return -1;
        }
        int id = NEXT_ID.incrementAndGet();
        Intent intent = mainIntent(context);
        intent.putExtra("jump_type", "jump_type_falldown");
        intent.putExtra("device_id", imei);
        intent.putExtra("location_lat", lat);
        intent.putExtra("location_lng", lng);
        intent.putExtra("jump_type_notify_id", id);
        return post(context, id, "跌倒警报",
                StringUtil.decodeName(name) + "发出跌倒求救警报，请立即确认当前状况是否安全", intent);
    }

    /**
     * A notification with the given texts that starts the given intent when tapped (the main
     * screen when intent is null).
     */
    public static int commonNotification(Context context, String title, String content, Intent intent) {
        if (context == null) {
            return -1;
        }
        Intent target = intent != null ? new Intent(intent) : mainIntent(context);
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return post(context, NEXT_ID.incrementAndGet(), title, content, target);
    }

    /**
     * A request from the user person to see the health records of device imei, posted under
     * msgId (a number as text; a new id is taken when it is not one).
     */
    public static int sendCheckNotification(Context context, String imei, String person, String msgId) {
        if (context == null) {
            return -1;
        }
        int id;
        try {
            id = Integer.parseInt(msgId);
        } catch (NumberFormatException | NullPointerException e) {
            id = NEXT_ID.incrementAndGet();
        }
        Intent intent = mainIntent(context);
        intent.putExtra("device_id", imei);
        return post(context, id, "申请查看健康档案", "有人申请查看健康档案" + imei + "设备", intent);
    }

    /**
     * A smart mattress alarm of the named device; action "1" to "7" is the kind of alarm (left
     * bed too long, not up, not in bed, left bed too often, turned too often, heart rate,
     * breathing). The main screen opens on the device (device_id).
     */
    public static int sendMattressNotification(Context context, String name, String imei, String action) {
        if (context == null) {
            return -1;
        }
        String who = StringUtil.decodeName(name);
        String title;
        String content;
        switch (action == null ? "" : action) {
            case "2":
                title = "起床超时";
                content = who + "今天未按时起床，请了解一下原因吧!";
                break;
            case "3":
                title = "超时未睡";
                content = "夜深了" + who + "还没上床睡觉，请多多关注。";
                break;
            case "4":
                title = "离床过多";
                content = who + "离床次数过多了，去看看什么原因吧!";
                break;
            case "5":
                title = "翻身过多";
                content = who + "翻身次数过多，请尽早查明原因。";
                break;
            case "6":
                title = "心率异常";
                content = who + "心率异常，请尽快带他(她)进行检查。";
                break;
            case "7":
                title = "呼吸异常";
                content = who + "呼吸出现异常，请立即检查是否有重大问题。";
                break;
            case "1":
            default:
                title = "离床超时";
                content = who + "离床超时了，请尽快确认下他(她)当前状况如何!";
                break;
        }
        Intent intent = mainIntent(context);
        intent.putExtra("device_id", imei);
        return post(context, NEXT_ID.incrementAndGet(), title, content, intent);
    }

    private static Intent mainIntent(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, MAIN_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private static int post(Context context, int id, String title, String content, Intent intent) {
        try {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) {
                return -1;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && manager.getNotificationChannel(CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_HIGH);
                channel.enableVibration(true);
                manager.createNotificationChannel(channel);
            }
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            PendingIntent pending = PendingIntent.getActivity(app, id, intent, flags);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(app, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                    .setTicker(title)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pending);
            manager.notify(id, builder.build());
            return id;
        } catch (RuntimeException e) {
            LogUtil.e("NotificationUtil: " + e);
            return -1;
        }
    }
}
