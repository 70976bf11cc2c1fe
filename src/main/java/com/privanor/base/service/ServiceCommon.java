/*
 * Turns service-menu entries into icons and click handlers for a service page. getIcon picks a
 * drawable and getButtonListener wraps a menu in a listener, and both resolve the menu's icon code
 * through ServiceEnum, which maps each code to a target screen and a drawable. On a click, type 1
 * menus open the mapped screen with extras chosen per code, or dial the emergency number for the
 * SOS code, and type 2 menus open a web page. The Context passed in serves every path for
 * resources and for starting activities. The fragment, when given, is the only route for asking
 * for call permission.
 */
package com.privanor.base.service;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.privanor.activity.common.CommonWebActivity;
import com.privanor.activity.common.CommonWebChartEntryActivity;
import com.privanor.activity.common.CommonWebNewsActivity;
import com.privanor.activity.index.free.FreeInquiryActivity_CreatePatientProblem;
import com.privanor.activity.index.mall.MallActivity;
import com.privanor.activity.index.missing.ChildrenPreventActivity;
import com.privanor.activity.index.oldcare.OldCareActivity;
import com.privanor.activity.index.pinganAngel.PinganAngelActivity;
import com.privanor.activity.index.watch.PhoneRechargeActivity;
import com.privanor.activity.setting.healthdocument_self.CaseHistoryPicActivity;
import com.privanor.activity.weather.WeatherActivity;
import com.privanor.base.BaseFragment;
import com.privanor.base.VisitorManager;
import com.privanor.entity.ServiceBean;
import com.privanor.interfaces.PermissionsResultListener;
import com.privanor.interfaces.UmengInterface;
import com.privanor.net.HttpUrls;
import com.pingantong.main.R;

import java.util.HashMap;

/**
 * 服务页相关按钮形式
 */
public class ServiceCommon {
    /**
     * Supplies resources, and every intent in this class is started from it; both constructors set
     * it.
     */
    Context mContext;

    public UmengInterface umeng;
    private AlertDialog dialog;

    private BaseFragment fragment;

    /**
     * Permission list handed to the fragment's permission request before an emergency call is
     * placed.
     */
    private String[] callPermission = {Manifest.permission.CALL_PHONE};


    /**
     * Leaves fragment null, so clicking the SOS entry without call permission does not ask for it
     * and does nothing.
     */
    public ServiceCommon(Context mContext, UmengInterface umeng) {
        this.mContext = mContext;
        this.umeng = umeng;
    }

    /**
     * Leaves umeng null; only this constructor lets the SOS entry request call permission.
     */
    public ServiceCommon(Context mContext, BaseFragment fragment) {
        this.mContext = mContext;
        this.fragment = fragment;

    }

    /**
     * Each call builds a new listener bound to the given menu; nothing is cached or shared between
     * menus.
     */
    public ServiceButtonListener getButtonListener(ServiceBean.ServiceMenu sm) {
        return new ServiceButtonListener(sm);
    }

    /**
     * Starts from the loading placeholder and swaps in a bundled drawable only when isLocal is 1;
     * for example code "7" gives the weather icon, while an unknown code, or the news code whose
     * icon is 0, falls back to the default icon.
     */
    public Drawable getIcon(ServiceBean.ServiceMenu sm) {
        Drawable dr = mContext.getResources().getDrawable(R.drawable.service_pic_load);
        if (sm.getIsLocal() == 1) {
            dr = mContext.getResources().getDrawable(ServiceEnum.getIcon(sm.getMenuIcon()));
        }
        return dr;
    }

    /**
     * 监听自定义类
     */
    public class ServiceButtonListener implements View.OnClickListener {
        /**
         * The menu this listener acts on, fixed at construction.
         */
        private ServiceBean.ServiceMenu sm;

        public ServiceButtonListener(ServiceBean.ServiceMenu obj) {
            this.sm = obj;
        }

        @Override
        public void onClick(View v) {


            // Type 1 opens a screen inside the app chosen by the icon code, type 2 opens a web
            // page, and any other type starts nothing.
            if (sm.getMenuType() == 1) {
                Class tmpClass = ServiceEnum.getClazz(sm.getMenuIcon());
                Intent intent = null;
                // A null class means the code has no screen: only the SOS code "17" does something
                // then, while "2" or an unknown code returns without any action.
                if (tmpClass != null) {
                    intent = new Intent(mContext, tmpClass);
                } else {
                    if (sm.getMenuIcon().equals(ServiceEnum.ON_SOS.getCode())) {
                        // 紧急呼叫：未获得拨号权限时先申请权限
                        if (ContextCompat.checkSelfPermission(mContext,
                                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // When no fragment was given the permission request is skipped and the
                            // click has no effect.
                            if (fragment != null) fragment.checkPermissions(mContext.getString(R.string.call_permission_tips),
                                    callPermission, new PermissionsResultListener() {
                                        @Override
                                        public void onPermissionGranted() {
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mContext.getString(R.string.about_communicate2)));
                                            // 检查该权限是否已经获取
                                            if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                                return;
                                            }
                                            mContext.startActivity(intent);
                                        }

                                        @Override
                                        public void onPermissionDenied() {
                                        }
                                    });
                        } else {
                            // Permission is already held, so the call is placed at once to the
                            // number stored in the about_communicate2 string.
                            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mContext.getString(R.string.about_communicate2)));
                            mContext.startActivity(callIntent);
                        }
                        return;
                    }
                    // 没有对应的跳转页面
                    return;
                }
                // Tags the opened screen with its source, e.g. code "5" gives "service_5".
                intent.putExtra("params_service", "service_" + sm.getMenuIcon());
                if (sm.getMenuIcon().equals(ServiceEnum.RECHARG.getCode())) {
                    // Recharge and the health file both need a signed-in user; visitors get the
                    // sign-in prompt and nothing opens.
                    if (VisitorManager.isVisitor()) {
                        VisitorManager.showSigninTipDialog(mContext);
                        return;
                    } else {
                        intent.putExtra("type", 0);
                    }
                } else if (sm.getMenuIcon().equals(ServiceEnum.BABY_GOHOME.getCode())) {
                    // For this code the page address and title are fixed here instead of being
                    // taken from the menu entry.
                    intent.putExtra("params_url", "http://m.baobeihuijia.com/Home/");
                    intent.putExtra("params_title", mContext.getResources().getString(R.string.text_service_public_welfare_baby_back));
                } else if (sm.getMenuIcon().equals(ServiceEnum.HEATH_FILE.getCode())) {
                    if (VisitorManager.isVisitor()) {
                        VisitorManager.showSigninTipDialog(mContext);
                        return;
                    }
                } else if (sm.getMenuIcon().equals(ServiceEnum.HOME_SAFETY.getCode())) {
                    // Home safety builds its URL from HttpUrls instead of the menu link. The next
                    // branch matches by class name, and since "CommonWebChartEntryActivity" and
                    // "CommonWebNewsActivity" do not contain "CommonWebActivity", only codes
                    // mapped to CommonWebActivity, such as "8", get the menu's own link; code "12"
                    // also maps there but was handled above.
                    intent.putExtra("params_url", HttpUrls.getGetHomesafetyUrl(null));
                    intent.putExtra("params_title", sm.getMenuTitle());
                } else if (tmpClass.getName().indexOf("CommonWebActivity") > -1) {
                    //跳转界面不需要传递，直接放入菜单中的链接地址
                    intent.putExtra("params_url", sm.getMenuIntent());
                    intent.putExtra("params_title", sm.getMenuTitle());
                }
                // tmpClass is non-null at this point because the null case returned earlier.
                if (tmpClass != null) {
                    mContext.startActivity(intent);
                }
            } else if (sm.getMenuType() == 2) {
                Intent intent = null;
                // The home safety code still opens its mapped chart screen with the generated URL;
                // every other type 2 code goes to the generic web screen.
                if (sm.getMenuIcon().equals(ServiceEnum.HOME_SAFETY.getCode())) {
                    Class tmpClass = ServiceEnum.getClazz(sm.getMenuIcon());
                    intent = new Intent(mContext, tmpClass);
                    intent.putExtra("params_url", HttpUrls.getGetHomesafetyUrl(null));
                    intent.putExtra("params_title", sm.getMenuTitle());
                } else {
                    // Unlike type 1, an unknown code still opens here, because the target screen
                    // does not come from the enum.
                    intent = new Intent(mContext, CommonWebActivity.class);
                    intent.putExtra("params_url", sm.getMenuIntent());
                    intent.putExtra("params_title", sm.getMenuTitle());
                    intent.putExtra("params_service", "service_" + sm.getMenuIcon());
                }
                mContext.startActivity(intent);
            }

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", sm.getMenuIcon());
        }
    }

    /**
     * Maps each menu icon code to a target screen and a bundled drawable; the codes run from "-1"
     * to "17" without repeats, so a lookup finds at most one constant.
     */
    public enum ServiceEnum {
        NEWS("-1", CommonWebNewsActivity.class, 0),
        SERVICE_CALL("1", CommonWebActivity.class, R.drawable.index_ico_call),
        HOSPITAL_CAR("2", null, R.drawable.index_ico_pngan),
        HEATH_CALL("3", FreeInquiryActivity_CreatePatientProblem.class, R.drawable.index_ico_interrogation),
        SEEK_ADVICE("4", OldCareActivity.class, R.drawable.life_ico_interrogation),
        RECHARG("5", PhoneRechargeActivity.class, R.drawable.life_ico_recharge),
        PINGAN_ANGEL("6", PinganAngelActivity.class, R.drawable.love_ico_angel),
        WEATHER("7", WeatherActivity.class, R.drawable.life_ico_weather),
        OLD_CANTEEN("8", CommonWebActivity.class, R.drawable.life_ico_canteen),
        STORE("9", MallActivity.class, R.drawable.index_ico_mall),
        OLD_UNIVERCITY("10", CommonWebActivity.class, R.drawable.life_ico_college),
        HEATH_FILE("11", CaseHistoryPicActivity.class, R.drawable.life_ico_files),
        BABY_GOHOME("12", CommonWebActivity.class, R.drawable.love_ico_home),
        FIND_PEPLE("13", ChildrenPreventActivity.class, R.drawable.love_ico_look),
        BEADHOUSE("14", CommonWebActivity.class, R.drawable.beadhouse_pic_life),
        TERM_CARE("15", CommonWebActivity.class, R.drawable.insurance_pic_life),
        HOME_SAFETY("16", CommonWebChartEntryActivity.class, R.drawable.index_ico_home),
        ON_SOS("17", null, R.drawable.index_ico_sos),;

        /**
         * Returned when a code is null, unknown, or mapped to icon 0.
         */
        private static int defaultIcon = R.drawable.service_icon_consult;
        String code;
        Class clazz;
        int icon;

        ServiceEnum(String value, Class clazz, int icon) {
            this.code = value;
            this.clazz = clazz;
            this.icon = icon;
        }

        /**
         * Linear scan over the constants; sme.equals(code) resolves to the String overload below,
         * not Object.equals, so the comparison is on the code text.
         */
        public static Class getClazz(String code) {
            if (code == null) return null;
            for (ServiceEnum sme : ServiceEnum.values()) {
                if (sme.equals(code)) return sme.getClazz();
            }
            return null;
        }

        public static int getIcon(String code) {
            if (code == null) return defaultIcon;
            for (ServiceEnum sme : ServiceEnum.values()) {
                if (sme.equals(code)) {
                    // Writes the default back into the constant, so NEWS reports the default icon
                    // from its first lookup onward.
                    if (sme.icon == 0) sme.icon = defaultIcon;
                    return sme.icon;
                }
            }
            return defaultIcon;
        }

        public String getCode() {
            return code;
        }

        public Class getClazz() {
            return clazz;
        }

        /**
         * Returns false for null; otherwise an exact, case-sensitive match on the code.
         */
        public boolean equals(String compareValue) {
            if (compareValue == null) return false;
            if (code.equals(compareValue)) return true;
            return false;
        }
    }

    /**
     * Sends a vendor-specific security-settings action for this package; the catch covers devices
     * where no activity handles that action.
     */
    private void gotoMeizuPermission() {
        Intent intent = new Intent();
        intent.setAction("com.meizu.safe.security.SHOW_APPSEC");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("packageName", mContext.getPackageName());
        // NEW_TASK lets the activity start even when mContext is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void gotoDefaultSystemPermission() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and up open this app's details page in settings by package URI, while older
        // versions address the settings class directly; the two tests cover every SDK value, so an
        // action is always set.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
        }
        mContext.startActivity(intent);
    }

}
