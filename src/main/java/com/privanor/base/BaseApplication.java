package com.privanor.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.greendao.dao.DaoMaster;
import com.example.greendao.dao.DaoSession;
import com.privanor.activity.index.contact.bean.RunTimeEvent;
import com.privanor.activity.index.contact.bean.RunTimeResultEvent;
import com.privanor.activity.index.contact.bean.TagetStepEvent;
import com.privanor.business.watch.MattressBroadcaseWarnImpl;
import com.privanor.business.watch.WatchBroadcaseCheckImpl;
import com.privanor.business.watch.WatchBroadcaseFalldownImpl;
import com.privanor.business.watch.WatchBroadcaseHintImpl;
import com.privanor.business.watch.WatchEfenceBroadcaseDeleteImpl;
import com.privanor.business.watch.WatchEfenceBroadcaseSaverImpl;
import com.privanor.business.watch.interfaces.IWatchBroadcaseSaver;
import com.privanor.database.datahandler.BindDeviceHandler;
import com.privanor.entity.BindDeviceEntity;
import com.privanor.entity.CommonNattyData;
import com.privanor.entity.CommonVoiceData;
import com.privanor.entity.VoiceMsg;
import com.privanor.util.SignatureUtil;
import com.privanor.util.ToastUtil;
import com.privanor.util.media.PathUtil;
import com.privanor.util.media.VoiceDbUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import natty.client.NattyClient;
import natty.client.NattyClientListener;

/**
 * The application: signed-in user and session, a small key/value store (all kept in
 * SharedPreferences), the greenDAO session, the current activity and the device-server client.
 */
public class BaseApplication extends Application {

    /** Event types posted on EventBus for what the device server sends. */
    public static final int NATTY_VOICE = 45;
    public static final int NATTY_BIND_RESULT = 26;
    public static final int NATTY_LOCATION = 65;
    public static final int NATTY_COMMON_REQ = 66;
    public static final int NATTY_DATA_ROUTE = 67;
    public static final int NATTY_BROADCAST = 68;

    /** Version of the user agreement and privacy policy shipped with this build. */
    private static final int AGREEMENT_VERSION = 1;

    private static final String PREFS_USER = "base_user";
    private static final String PREFS_VALUES = "base_values";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_PW_SIGNATURE = "pw_signature";
    private static final String KEY_CHECK_TIME = "update_check_day";
    private static final String KEY_CURRENT_MODE = "mode";
    private static final String KEY_MODE_PREFIX = "mode_";
    private static final String KEY_PINGANTONG_DEVICE = "pingantong_device_";

    private static BaseApplication instance;
    private static DaoSession daoSession;

    private WeakReference<Activity> currentActivity;
    private NattyClient nattyClient;
    private Handler mainHandler;
    private IWatchBroadcaseSaver authorizeHandler;
    private IWatchBroadcaseSaver[] broadcastHandlers;

    public static BaseApplication getInstances() {
        return instance;
    }

    public static synchronized DaoSession getDaoInstant() {
        if (daoSession == null) {
            daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(instance, "pingantong.db").getWritableDb()).newSession();
        }
        return daoSession;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        daoSession = null;
        mainHandler = new Handler(Looper.getMainLooper());
        registerActivityLifecycleCallbacks(new CurrentActivityTracker());
        nattyClient = new NattyClient();
        nattyClient.setListener(new NattyEventPoster());
        nattyClient.setSelfId(parseId(getUserId_2()));
    }

    // ---------------------------------------------------------------- user and session

    private SharedPreferences userPrefs() {
        return getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
    }

    private SharedPreferences valuePrefs() {
        return getSharedPreferences(PREFS_VALUES, Context.MODE_PRIVATE);
    }

    /**
     * The signed-in user's id, or "0" when nobody is signed in.
     */
    public String getUserId_2() {
        String id = userPrefs().getString(KEY_USER_ID, "");
        return TextUtils.isEmpty(id) ? "0" : id;
    }

    public void setUserId(String userId) {
        userPrefs().edit().putString(KEY_USER_ID, userId).apply();
        if (nattyClient != null) {
            nattyClient.setSelfId(parseId(getUserId_2()));
        }
    }

    /**
     * The token of the signed-in user, "" when nobody is signed in.
     */
    public String getSessionID() {
        return userPrefs().getString(KEY_SESSION_ID, "");
    }

    public void setSessionID(String sessionID) {
        userPrefs().edit().putString(KEY_SESSION_ID, sessionID).apply();
    }

    /**
     * The phone number the user signed in with, "" when nobody is signed in.
     */
    public String getUsername() {
        return userPrefs().getString(KEY_USERNAME, "");
    }

    public void setUsername(String username) {
        userPrefs().edit().putString(KEY_USERNAME, username).apply();
    }

    public String getMobile() {
        return userPrefs().getString(KEY_MOBILE, "");
    }

    public void setMobile(String mobile) {
        userPrefs().edit().putString(KEY_MOBILE, mobile).apply();
    }

    /**
     * Keeps the signature of the password the user signed in with (never the password itself).
     */
    public void setPwSignature(String password) {
        userPrefs().edit().putString(KEY_PW_SIGNATURE, getFormatPWString(password)).apply();
    }

    /**
     * The password in the form the server takes it: the MD5 of its text.
     */
    public String getFormatPWString(String password) {
        return SignatureUtil.getMD5String(password == null ? "" : password);
    }

    // ---------------------------------------------------------------- toasts and activities

    public void toast(Context context, String message) {
        ToastUtil.show(context != null ? context : this, message);
    }

    public void toastLong(Context context, String message) {
        if (message == null) {
            return;
        }
        Toast.makeText(context != null ? context : this, message, Toast.LENGTH_LONG).show();
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity == null ? null : new WeakReference<Activity>(activity);
    }

    private class CurrentActivityTracker implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            setCurrentActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setCurrentActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (getCurrentActivity() == activity) {
                setCurrentActivity(null);
            }
        }
    }

    // ---------------------------------------------------------------- key/value store

    /**
     * The stored value, or null when the key was never set.
     */
    public String getKeyValue(String key) {
        return valuePrefs().getString(key, null);
    }

    public void setKeyValue(String key, String value) {
        valuePrefs().edit().putString(key, value).apply();
    }

    /**
     * The stored number, or 0 when the key was never set.
     */
    public int getKeyNumberValue(String key) {
        return valuePrefs().getInt(key, 0);
    }

    public void setKeyNumberValue(String key, int value) {
        valuePrefs().edit().putInt(key, value).apply();
    }

    /**
     * Stores the network mode of a device and makes it the current mode.
     */
    public void setMode(String mode, String imei) {
        valuePrefs().edit().putString(KEY_MODE_PREFIX + imei, mode).putString(KEY_CURRENT_MODE, mode).apply();
    }

    /**
     * Makes mode the current mode (the one of the device on screen).
     */
    public void setMode(String mode) {
        valuePrefs().edit().putString(KEY_CURRENT_MODE, mode).apply();
    }

    /**
     * The network mode stored for a device, "" when none was stored.
     */
    public String getMode(String imei) {
        return valuePrefs().getString(KEY_MODE_PREFIX + imei, "");
    }

    /**
     * The current mode, "" when none was set.
     */
    public String getMode() {
        return valuePrefs().getString(KEY_CURRENT_MODE, "");
    }

    // ---------------------------------------------------------------- devices

    /**
     * The IMEI of the user's first bound device, "" when the user has none.
     */
    public String getDefaultDevice() {
        List<BindDeviceEntity> devices = BindDeviceHandler.getAllValue();
        for (BindDeviceEntity device : devices) {
            if (!TextUtils.isEmpty(device.getDeviceid())) {
                return device.getDeviceid();
            }
        }
        return "";
    }

    /**
     * The IMEI of the device last picked on the map screen, null when none was picked.
     */
    public String getPingAnTongDevice() {
        return valuePrefs().getString(KEY_PINGANTONG_DEVICE + getUserId_2(), null);
    }

    public void setPingAnTongDevice(String imei) {
        valuePrefs().edit().putString(KEY_PINGANTONG_DEVICE + getUserId_2(), imei).apply();
    }

    // ---------------------------------------------------------------- versions

    public int getAgreementVersion() {
        return AGREEMENT_VERSION;
    }

    /**
     * Notes that the update check ran today.
     */
    public void updateCheckTime() {
        valuePrefs().edit().putString(KEY_CHECK_TIME, today()).apply();
    }

    public boolean isCheckedUpdateToday() {
        return today().equals(valuePrefs().getString(KEY_CHECK_TIME, ""));
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * This build's version code, 0 if the package cannot be read.
     */
    public int getVersionCodeInt() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Shows count as the badge on the launcher icon (0 clears it), for launchers that take the
     * badge broadcast.
     */
    public void DesktopSet(int count) {
        try {
            Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (launch == null || launch.getComponent() == null) {
                return;
            }
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", Math.max(count, 0));
            intent.putExtra("badge_count_package_name", getPackageName());
            intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- device server

    public NattyClient getNattyClient() {
        return nattyClient;
    }

    public boolean isSDKConnected() {
        return nattyClient != null && nattyClient.isConnected();
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Hands what the device server sends to the app: everything goes on EventBus from the main
     * thread; authorisation requests and device broadcasts also go to their handlers, received
     * voice messages are stored first.
     */
    private class NattyEventPoster implements NattyClientListener {

        @Override
        public void onLocationBroadcast(long fromId, String json) {
            post(NATTY_LOCATION, json);
        }

        @Override
        public void onCommonReqResult(long fromId, final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (json != null && json.contains("AuthorizePerson")) {
                        if (authorizeHandler == null) {
                            authorizeHandler = new WatchBroadcaseCheckImpl();
                        }
                        runHandler(authorizeHandler, json);
                    }
                    EventBus.getDefault().post(new CommonNattyData(NATTY_COMMON_REQ, json));
                    // a device's reply to its running settings (target step among them)
                    if (json != null && json.contains("\"Category\":\"RunTime\"")) {
                        EventBus.getDefault().post(new RunTimeEvent(json));
                        EventBus.getDefault().post(new TagetStepEvent(json));
                    }
                }
            });
        }

        @Override
        public void onDataRouteResult(long fromId, String json) {
            post(NATTY_DATA_ROUTE, json);
        }

        @Override
        public void onDataBroadcast(long fromId, final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (broadcastHandlers == null) {
                        broadcastHandlers = new IWatchBroadcaseSaver[]{
                                new WatchEfenceBroadcaseSaverImpl(),
                                new WatchEfenceBroadcaseDeleteImpl(),
                                new WatchBroadcaseFalldownImpl(),
                                new WatchBroadcaseHintImpl(),
                                new MattressBroadcaseWarnImpl()};
                    }
                    for (IWatchBroadcaseSaver handler : broadcastHandlers) {
                        runHandler(handler, json);
                    }
                    EventBus.getDefault().post(new CommonNattyData(NATTY_BROADCAST, json));
                    if (json != null && json.contains("\"Category\":\"RunTime\"")) {
                        EventBus.getDefault().post(new RunTimeResultEvent(json));
                    }
                }
            });
        }

        @Override
        public void onBindResult(long fromId, int result) {
            post(NATTY_BIND_RESULT, String.valueOf(result));
        }

        @Override
        public void onVoiceData(final long fromId, final byte[] data, final int length) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    String deviceId = Long.toHexString(fromId);
                    saveVoiceMessage(deviceId, data, length);
                    EventBus.getDefault().post(new CommonVoiceData(NATTY_VOICE, data, length, String.valueOf(fromId)));
                    // counted after the post: the screens on show add this message themselves
                    String unreadKey = getUserId_2() + "_" + deviceId + "_unread";
                    setKeyNumberValue(unreadKey, getKeyNumberValue(unreadKey) + 1);
                }
            });
        }

        private void post(final int type, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new CommonNattyData(type, data));
                }
            });
        }

        private void runHandler(IWatchBroadcaseSaver handler, String json) {
            try {
                Activity activity = getCurrentActivity();
                handler.doWatchBusiness(json, activity != null ? activity : BaseApplication.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes a received voice message to a file and stores it as an unread message of the device.
     */
    private void saveVoiceMessage(String deviceId, byte[] data, int length) {
        if (data == null || length <= 0) {
            return;
        }
        try {
            String path = PathUtil.getVoiceFilePath();
            FileOutputStream out = new FileOutputStream(path);
            try {
                out.write(data, 0, Math.min(length, data.length));
            } finally {
                out.close();
            }
            VoiceMsg msg = new VoiceMsg();
            msg.setTime(System.currentTimeMillis());
            msg.setFilePath(path);
            // AMR-NB: a 6-byte header, then 32 bytes for every 20 ms
            msg.setDuration(Math.max(1, (length - 6) / 1600));
            msg.setDirection(1);
            msg.setUnread(1);
            msg.setDeviceId(deviceId);
            msg.setUserId(deviceId);
            BindDeviceEntity device = BindDeviceHandler.getValue(deviceId);
            if (device != null) {
                msg.setName(device.getName());
                msg.setImageUrl(device.getIcon());
            }
            VoiceDbUtil.getInstance().insert(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
