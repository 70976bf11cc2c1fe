package com.privanor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.privanor.base.BaseApplication;
import com.privanor.constants.IHttpParametersKey;
import com.pingantong.main.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Key/value settings kept in SharedPreferences. The login stores its whole reply under
 * "session"; the user id is read from its "object".
 */
public class CommonPreferenceUtil {

    private static final String PREFERENCE_NAME = "common_preference";
    private static final String KEY_AGREEMENT_VERSION = "agreement_version";
    private static final String KEY_FRONT_TITLE = "front_title";

    public static CommonPreferenceUtil getInstance() {
        return CommonPreferenceUtilHolder.instance;
    }

    private CommonPreferenceUtil() {
    }

    private static class CommonPreferenceUtilHolder {
        private static CommonPreferenceUtil instance = new CommonPreferenceUtil();
    }

    private SharedPreferences getPreferences() {
        return BaseApplication.getInstances().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public void setValue(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * The stored value, or "" when the key was never set.
     */
    public String getValue(String key) {
        return getPreferences().getString(key, "");
    }

    /**
     * The id of the signed-in user from the stored login reply, or 0 when nobody is signed in.
     */
    public int getUserId() {
        String session = getValue(IHttpParametersKey.SP_KEY_SESSION);
        if (session == null || session.length() == 0) {
            return 0;
        }
        try {
            JSONObject object = new JSONObject(session).optJSONObject(IHttpParametersKey.RESULT_KEY_OBJECT);
            if (object == null) {
                return 0;
            }
            return object.optInt("id", 0);
        } catch (JSONException e) {
            return 0;
        }
    }

    /**
     * The phone number the user signed in with.
     */
    public String getUserName() {
        return BaseApplication.getInstances().getUsername();
    }

    /**
     * The agreement version the user accepted, or -1 when none was accepted yet.
     */
    public int getAgreementVersion() {
        return getPreferences().getInt(KEY_AGREEMENT_VERSION, -1);
    }

    public void setAgreementVersion(int version) {
        getPreferences().edit().putInt(KEY_AGREEMENT_VERSION, version).apply();
    }

    public String getFrontTitle() {
        return getPreferences().getString(KEY_FRONT_TITLE,
                BaseApplication.getInstances().getString(R.string.app_name));
    }

    public void setFrontTitle(String title) {
        getPreferences().edit().putString(KEY_FRONT_TITLE, title).apply();
    }
}
