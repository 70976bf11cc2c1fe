/*
 * Builds the address strings the app sends its server requests to. One base host per server is
 * picked once, when the class loads, and each endpoint is that base plus a service folder and a
 * path or query. URL_TYPE drives the private get*Url selectors, which choose between the
 * TEST_NEW_, unprefixed and BRANCH_ host sets. Only the unprefixed hosts pass through local(), so
 * only they follow the pingantong.server system property. The public static final endpoints are
 * fixed strings with no session data, while the public methods read the current token and user id
 * on every call, so their results change after login or logout. Static fields initialize in
 * textual order, so a field may only use hosts and bases declared above it.
 */
package com.privanor.net;

import android.net.Uri;

import com.privanor.base.BaseApplication;
import com.privanor.util.CommonPreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.lang3.StringUtils;

/**
 * 各url地址统一管理
 */
public class HttpUrls {
    /**
     * Every selector tests this value. 0 picks the TEST_NEW_ host and 1 picks the unprefixed host.
     * Any other value picks the BRANCH_ host in each selector except getRemindServer, which falls
     * back to the unprefixed remind server. With the value 1, all BASE_ fields resolve to the
     * hosts wrapped in local().
     */
    private static final int URL_TYPE = 1;// 0 测试版，1 正式版
    // the setting "pingantong.server" (a base URL ending in "/") points every server at one host; unset, the hosts below stay
    private static final String LOCAL = System.getProperty("pingantong.server");

    /** A server address, here or written in a screen, moved to the setting's host when the setting is given. */
    public static String local(String url) {
        return LOCAL == null ? url : LOCAL + url.replaceFirst("^https?://[^/]+/", "");
    }
    /**
     * The folder prefixes are appended right after a base that ends in "/", so each one must end
     * in "/" or be empty. This empty one adds nothing, which makes FAMILY_APP_REVISION identical
     * to BASE_APP_REVISION.
     */
    private static final String WEB_SERVICE_FAMILYAPP = "";
    private static final String WEB_SERVICE_FAMILYCARE = "familycare/";
    private static final String WEB_SERVICE_DEVICES = "devices/";
    private static final String WEB_SERVICE_PINGAN = "pingan/";
    /**
     * Hosts for URL_TYPE 0. They are plain literals, never passed through local(), so the
     * pingantong.server setting does not move them.
     */
    private static final String TEST_NEW_APP_URL = "http://203.0.113.10:8081/";
    private static final String TEST_NEW_STATIC_URL = "http://203.0.113.10:9801/";
    private static final String TEST_NEW_DEVICE_URL = "http://203.0.113.10:8081/";
    private static final String TEST_NEW_PAY_URL = "http://test.app.example/";
    /**
     * Hosts for a URL_TYPE other than 0 or 1. Like the TEST_NEW_ set, they ignore the
     * pingantong.server setting.
     */
    private static final String BRANCH_APP_URL = "http://192.168.1.178:8880/";
    private static final String BRANCH_STATIC_URL = "http://192.168.1.178:8880/";
    private static final String BRANCH_DEVICE_URL = "http://192.168.1.178:8280/";
    private static final String BRANCH_PAY_URL = "http://192.168.1.178:8380/";
    private static final String TEST_NEW_PIC_URL = "http://test.app.example/";
    private static final String TEST_APP_URL = "http://test.app.example/";
    private static final String TEST_STATIC_URL = "http://test.app.example/";
    private static final String TEST_DEVICE_URL = "http://test.app.example/";
    private static final String TEST_PAY_URL = "http://test.app.example/";
    /**
     * PIC_URL is not chosen by URL_TYPE, so postFile reaches the same host in every mode unless
     * the setting moves it.
     */
    private static final String PIC_URL = local("http://picture.app.example:9080/");
    /**
     * These production hosts are resolved through local() when the class loads. With the setting
     * given, each one collapses to exactly the setting's host, because their paths are empty.
     */
    private static final String APP_URL = local("http://api.app.example/");
    private static final String STATIC_URL = local("http://static.app.example/");
    private static final String DEVICE_URL = local("http://device.app.example/");
    private static final String PAY_URL = local("http://pay.app.example/");

    //评论和收藏服务器
    private static final String APP_REVISION_URL = local("http://api.app.example:10021/");
    private static final String TEST_APP_REVISION_URL = "http://test.app.example:10021/";
    private static final String TEST_NEW_APP_REVISION_URL = "http://test.app.example:10021/";
    private static final String BRANCH_APP_REVISION_URL = "http://test.app.example:10021/";
    //新闻服务器
    private static final String APP_REVISION_NEWSURL = local("http://api.app.example:8837/");
    private static final String TEST_APP_REVISION_NEWSURL = "http://test.app.example:8835/";
    private static final String TEST_NEW_APP_REVISION_NEWSURL = "http://test.app.example:8835/";
    private static final String BRANCH_APP_REVISION_NEWSURL = "http://test.app.example:8835/";
    //命令服务器
    private static final String APP_COMMAND_CENTER_URL = local("http://command.app.example:19001/");
    private static final String TEST_APP_COMMAND_CENTER_URL = "http://test.app.example:19002/";
    private static final String TEST_NEW_APP_COMMAND_CENTER_URL = "http://test.app.example:19002/";
    private static final String BRANCH_APP_COMMAND_CENTER_URL = "http://test.app.example:19002/";

    /**
     * Used only by postUploadFile. It has no test or branch counterpart, so it changes only
     * through the setting.
     */
    private static final String UPLOAD_URL =local("http://upload.app.example/");

    //提醒和温度最新服务器
    private static final String REMIND_TEMPERATURE_SERVER = local("http://static.app.example:8818/");
    private static final String TEST_REMIND_TEMPERATURE_SERVER = "http://test.app.example:8809/";
    private static final String TEST_NEW_REMIND_TEMPERATURE_SERVER = "http://203.0.113.10:9805/";

    private static final String BASE_FAMILYCARE_BINARY = local("http://picture.app.example:9080/");

    /**
     * These call the selectors, and for URL_TYPE 1 the selectors return local() results, which are
     * not compile-time constants. Such a field reads as null until its own initializer has run.
     * These lines must therefore stay below every host they read, and every endpoint built from
     * BASE_ must stay below them.
     */
    private static final String BASE_APP = getAppUrl();
    private static final String BASE_STATIC = getStaticUrl();
    private static final String BASE_DEVICE = getDeviceUrl();
    private static final String BASE_PAY = getPayUrl();
    private static final String BASE_APP_REVISION = getAppRevisionUrl();

    /**
     * The blood-api folder sits on the app host. The constants that follow are just this folder
     * plus a path, with no query string, token or user id.
     */
    private static final String BLOODDATA = BASE_APP + "blood-api/";

    public static final String POST_BLOODDATA_INIT = BLOODDATA + "blooddata/init";
    public static final String GET_BLOODDATA_RECENT = BLOODDATA + "blooddata/recent";
    public static final String POST_DEL_CONTACTS = BLOODDATA + "entering/delContacts";
    public static final String GET_MEASUREUSER_USERS = BLOODDATA + "measureuser/users";
    public static final String POST_MEASUREUSER_ADD = BLOODDATA + "measureuser/add";
    public static final String POST_MEASUREUSER_DEL = BLOODDATA + "measureuser/del";
    public static final String POST_MEASUREUSER_CHANGE = BLOODDATA + "measureuser/change";
    public static final String GET_DEVICEINFO_FEEINFO = BLOODDATA + "deviceInfo/feeinfo";
    public static final String GET_DEVICEINFO_PUSHINFO = BLOODDATA + "deviceInfo/pushInfo";
    public static final String POST_DEVICEINFO_PUSHSETTING = BLOODDATA + "deviceInfo/pushSetting";
    public static final String GET_DEVICEINFO_DETAIL = BLOODDATA + "deviceInfo/detail";
    public static final String GET_HEALTHFILE_ISEXIST = BLOODDATA + "healthFile/IsExist";
    public static final String POST_HEALTHFILE_ADD = BLOODDATA + "healthFile/add";
    public static final String GET_ENTERING_FINDENTERING = BLOODDATA + "entering/findEntering";
    public static final String GET_HISTORY_PAGES = BLOODDATA + "healthFile/getHistoryPages";
    public static final String POST_ADD_HISTORY = BLOODDATA + "healthFile/addHistory";
    public static final String POST_DEL_HISTORY = BLOODDATA + "healthFile/delHistory";
    public static final String GET_ARCHIVES_PAGES = BLOODDATA + "healthFile/getArchivesPages";
    public static final String POST_ADD_ARCHIVES = BLOODDATA + "healthFile/addArchives";
    public static final String POST_DEL_ARCHIVES = BLOODDATA + "healthFile/delArchives";
    public static final String GET_BLOODDATA_STATISTICS = BLOODDATA + "blooddata/statistics";
    public static final String GET_BLOODDATA_LIST = BLOODDATA + "blooddata/list";

    /******************************* 温度测量的接口 ****************************************************/
    private static final String REMIND = getRemindServer() + "remind/";
    private static final String TEMPERATURE = getRemindServer() + "temp/";
    public static final String POST_TEMP_REPORT = TEMPERATURE + "report";
    // 温度列表查询的接口
    public static final String POST_TEMP_SEARCH = TEMPERATURE + "search";
    /**
     * 提醒的接口
     */
    public static final String POST_REMIND_LIST = REMIND + "list";
    public static final String POST_REMIND_ADD = REMIND + "add";
    public static final String POST_REMIND_DELETE = REMIND + "delete";
    public static final String POST_REMIND_ACTIVATE = REMIND + "activate"; /* 激活 */
    public static final String POST_REMIND_DEACTIVATE = REMIND + "deactivate"; /* 取消激活 */
    public static final String POST_REMIND_FIND = REMIND + "find"; /* 按remindId查询 */
    public static final String POST_REMIND_UPDATE = REMIND + "update"; /* 修改 */

    /*************************** 前台 ************************************************************************/
    private static final String FAMILY_APP_REVISION = WEB_SERVICE_FAMILYAPP + BASE_APP_REVISION;
    /*************************** 应用 ************************************************************************/
    public static final String POST_APP_MENUINFO = FAMILY_APP_REVISION + "appmenuinfo/search";
    /*************************** 前台 ************************************************************************/
    public static final String POST_FRONT = FAMILY_APP_REVISION + "homeIndex/search";
    //新闻列表
    public static final String POST_NEWS_LIST = FAMILY_APP_REVISION + "news/search";
    //新闻详情
    public static final String POST_NEWS_DETAIL = FAMILY_APP_REVISION + "news/detail";
    //新闻频道列表
    public static final String POST_CHANNEL_LIST = FAMILY_APP_REVISION + "channel/search";
    //我的收藏列表
    public static final String POST_FAVORITE_LIST = FAMILY_APP_REVISION + "news/listFavor";
    //收藏
    public static final String POST_FAVORITE = FAMILY_APP_REVISION + "news/favorite";

    //消息列表
    public static final String POST_MESSAGE_LIST = FAMILY_APP_REVISION + "pushlog/search";

    //注销
    public static final String CANCEL_USER = FAMILY_APP_REVISION + "member/cancel";


    /**
     * The base is chosen by getAppRevisionNewsUrl and ends in the fragment "#/article-content".
     * Anything newsWebUrl appends after it is part of the fragment, not a query string sent to the
     * server.
     */
    public static final String GET_NEWSWEB = getAppRevisionNewsUrl() + "#/article-content";

    /**
     * Like GET_NEWSWEB, this ends inside a fragment, so the parameters getGetHomesafetyUrl appends
     * stay after the "#".
     */
    public static final String GET_HOMESAFETY = getAppRevisionNewsUrl() + "#/careHome";

    //签到
    public static final String POST_SIGN = BASE_APP_REVISION + "c/s";

    public static final String POST_SHARECALLBACK = FAMILY_APP_REVISION + "news/share";

    /******************************* 命令服务器 ****************************************************/

    public static final String COMMAND_LOCATOR_REFRESH = getCommandCenterUrl() + "api/locator/refresh"; // 刷新定位
    public static final String COMMAND_LOCATOR_GET = getCommandCenterUrl() + "api/locator/get"; // 获得定位
    public static final String COMMAND_LOCATOR_TIMESET = getCommandCenterUrl() + "api/setting/timeset"; // 定位时间设置
    public static final String COMMAND_DEVICE_STATUS = getCommandCenterUrl() + "api/device/status"; // 查询设备状态
    //说说页面消息查询，发送，上传
    public static final String COMMAND_CENTER_VOICEMESSAGE_SEARCH = getCommandCenterUrl() + "api/voice/getList";
    public static final String COMMAND_CENTER_VOICEMESSAGE_UPLOAD = getCommandCenterUrl() + "api/voice/uploadVoice";
    public static final String COMMAND_CENTER_VOICEMESSAGE_UPLOADMESSAGE = getCommandCenterUrl() + "api/voice/uploadVoiceMessage";


    /******************************* 获取语音消息 ****************************************************/
    public static final String POST_DEFAULT_VOICE_LIST = local("http://static.app.example:8818/defaultvoice/list"); // 获取默认语音列表
    public static final String POST_DEVICE_TYPE = local("http://static.app.example:8818/device/version"); // 获取设备版本

    /******************************* 云医接口 ****************************************************/
    //登录
    public static String getSigninTest() {
        // The v1 addresses in this group carry only handler and action in the query. Unlike the
        // api addresses further on, they include no token or member id.
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "v1?handler=member&action=signin";
        return urlString;
    }

    //获取在线问诊的详细信息，无论是已经结束的提问还是正在进行的问诊
    public static String getGetChunyuProblemDetail() {
        // This is the same app-host pingan v1 pattern as sign-in; only the action value differs.
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "v1?handler=chunyu&action=queryproblem";
        return urlString;
    }

    //获取提问数据,状态是等待或者咨询中
    public static String getGetChunyuProblemWithAsking() {
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "v1?handler=chunyu&action=querycounselling";
        return urlString;
    }

    //获取咨询数据
    public static String getGetChunyuProblemWithAsked() {
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "v1?handler=chunyu&action=queryconsultanthistory";
        return urlString;
    }

    //获取回复项
    public static String getGetChunyuProblemReply() {
        // The api form puts identity in the query. memberId comes from CommonPreferenceUtil, the
        // token comes from the current session, and platform is fixed at 2. Both values are read
        // when the method runs, so a URL built before login carries whatever the session held
        // then.
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "api?handler=chunyu&action=queryproblemanswer" + "&memberId="
                + CommonPreferenceUtil.getInstance().getUserId() + "&platform=2&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //删除一条问诊纪录
    public static String getGetChunyuProblemDelete() {
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "v1?handler=chunyu&action=deleteproblem";
        return urlString;
    }

    /**
     * This queries the doctor detail action through the v1 form, with no token in the address.
     */
    public static String getFreeInquiryDoctorInfo() {
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "v1?handler=chunyu&action=doctordetail";
        return urlString;
    }

    /**
     * This builds exactly the same address as persistProblem; both use the persist action.
     */
    public static String getFreeInquiryAppand() {
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "v1?handler=chunyu&action=persist";
        return urlString;

    }

    // 注册
    public static String getSignupTest() {
        // Sign-up uses the same v1 form as sign-in, so the address holds no member id or token.
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "v1?handler=member&action=signup";
        return urlString;
    }

    //提交一个自定义的问题
    public static String postNewProblemToChunyu() {
        // The createproblem action; createhcproblem in the next method is a separate action on the
        // same path.
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "v1?handler=chunyu&action=createproblem";
        return urlString;
    }

    //定馆分析
    public static String postNewProblemToChunyuForAnalysis() {
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "v1?handler=chunyu&action=createhcproblem";
        return urlString;
    }

    // 添加用户健康档案
    public static String addUserHealthDocumentTestPost() {
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "v1?handler=archives&action=addarchives";
        return urlString;
    }

    //修改用户的昵称和头像
    public static String updataUserInfo(String nickName, String picPath) {
        // The member id here comes from BaseApplication.getUserId_2, whereas most methods use
        // CommonPreferenceUtil.getUserId. The nickname and icon path are appended exactly as
        // passed, with no encoding.
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "api?handler=member&action=modifyprofile"
                + "&memberId=" + BaseApplication.getInstances().getUserId_2()
                + "&nickname=" + nickName
                + "&icon=" + picPath
                + "&platform=2&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    // 获取用户昵称和头像
    public static String getNameAndHeadIconTest() {
        // The parameter order differs from the other api builders, with platform first and
        // memberId last. All three values are read from the session and preferences at call time.
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "api?handler=member&action=getmemberinfo" + "&platform=2"
                + "&token=" + BaseApplication.getInstances().getSessionID()
                + "&memberId=" + CommonPreferenceUtil.getInstance().getUserId();
        return urlString;
    }

    //获取健康问诊的问题
    public static String persistProblem() {
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "v1?handler=chunyu&action=persist";
        return urlString;
    }

    //获取家政的分类信息（保姆，保洁）
    public static String getHousekeeperTypeList() {
        // This carries memberId and token but no platform parameter, unlike most api builders.
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "api?handler=services&action=housekeerserviceslist"
                + "&memberId=" + CommonPreferenceUtil.getInstance().getUserId()
                + "&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //获取家政公司的信息
    public static String getHouseKeeperListTest(int page, String province, String city, String area, String serviceType, String companyName) {
        // Each filter starts as an empty string and stays empty when its argument is null, so a
        // null argument simply leaves that parameter out of the address.
        String type = "";
        String pro = "";
        String cit = "";
        String are = "";
        String cn = "";
        if (province != null) {
            try {
                // URLEncoder turns non-ASCII names into percent-escaped UTF-8. Every Java platform
                // must support UTF-8, so this catch is not expected to run; if it did, pro would
                // stay empty and the province filter would be dropped.
                pro = "&serviceProvince=" + URLEncoder.encode(province, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (city != null) {
            try {
                // The city gets the same treatment as the province: it is encoded as UTF-8, and
                // only added when it is non-null.
                cit = "&serviceCity=" + URLEncoder.encode(city, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (area != null) {
            try {
                // The area is sent as serviceDist, encoded the same way.
                are = "&serviceDist=" + URLEncoder.encode(area, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (companyName != null) {
            // The literal "公司" counts as no company chosen. Any other non-null value is sent as
            // companyId, unencoded.
            if (!"公司".equals(companyName)) {
                try {
                    cn = "&companyId" + "=" + companyName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (serviceType != null) {
            // The two named service types map to codes: "保姆" becomes 1 and "保洁" becomes 2. An
            // empty string or "全部" adds no filter. Any other non-empty text is passed through
            // unchanged as the type value.
            if ("保姆".equals(serviceType)) {
                type = "&housekeeperType=" + "1";
            } else if ("保洁".equals(serviceType)) {
                type = "&housekeeperType=" + "2";
            } else if (serviceType.length() > 0 && !"全部".equals(serviceType)) {
                type = "&housekeeperType=" + serviceType;
            }
        }

        // The parts are joined in a fixed order: token, page, type, city, province, area, company.
        // For example, page 2 with serviceType "保洁" and every other filter null ends in
        // "&page=2&housekeeperType=2".
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "api?handler=services&action=housekeeperlist" + "&platform=2" +
                "&token=" + BaseApplication.getInstances().getSessionID() + "&page=" + page + type + cit + pro + are + cn;
        return urlString;
    }

    // 修改登录密码
    public static String updatePasswordTestPost() {
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "v1?handler=member&action=modifypwd&platform=2";
        return urlString;
    }

    // 获取保姆订单列表
    public static String getHouseKeeperOrderListTest(int page) {
        // The page size is fixed at 10 rows; only the page number comes from the caller. The
        // trailing "&" on the platform part is what separates it from the token.
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "api?handler=services&action=housekeeperorderlist"
                + "&platform=2&"
                + "token=" + BaseApplication.getInstances().getSessionID()
                + "&memberId=" + CommonPreferenceUtil.getInstance().getUserId()
                + "&rows=10&page=" + page;
        return urlString;
    }

    public static String getHouseKeeperDetailTest(String id) {
        // The id is appended as given. This address carries a token but no platform or member id.
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "api?handler=services&action=housekeeperdetail" +
                "&token=" + BaseApplication.getInstances().getSessionID() + "&id=" + id;
        return urlString;
    }

    //查询账户下所有的档案，
    public static String getHealthDataUserTest() {
        // This lists the archives of the user id stored in CommonPreferenceUtil, read at call
        // time.
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "api?handler=archives&action=userarchives"
                + "&platform=2&token=" + BaseApplication.getInstances().getSessionID()
                + "&memberId=" + CommonPreferenceUtil.getInstance().getUserId();
        return urlString;
    }

    //获取手机验证码
    public static String getSMSCodeSignupTestForEncrypt() {
        // This is a v1 address, so the query holds only handler and action.
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "v1?handler=member&action=verificationcode";
        return urlString;
    }

    //忘记密码
    public static String findpasswordTestPost() {
        // This adds memberId from preferences but, unlike the api builders, no token.
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "v1?handler=member&action=forgetpwd"
                + "&memberId=" + CommonPreferenceUtil.getInstance().getUserId();
        return urlString;
    }

    //意见反馈
    public static String feedbackTestPost() {
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "v1?handler=jugui&action=feedback";
        return urlString;
    }

    //获取版本信息
    public static String getVersion() {
        // The alias value selects which version record the getversion action returns.
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "api?handler=jugui&action=getversion"
                + "&alias=pingan_android_version&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //获取管家人工服务电话
    public static String getHouseKeeperPhone() {
        // This uses the same getfunction action as version lookups' sibling endpoints; the alias
        // customer_phone selects the value.
        String uslString = BASE_APP + WEB_SERVICE_PINGAN + "api?handler=jugui&action=getfunction"
                + "&alias=customer_phone&token=" + BaseApplication.getInstances().getSessionID();
        return uslString;
    }

    //获取弼马温留言的数据
    public static String getLeavingMessage() {
        // The token is the only identity in this query; no memberId is added.
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "api?handler=services&action=missingfindbymemberid"
                + "&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //弼马温寻人发布信息的具体结果
    public static String getMisiingPersonInfo() {
        // This carries both token and memberId, with the memberId read from preferences.
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "api?handler=services&action=missingpublishrecord"
                + "&token=" + BaseApplication.getInstances().getSessionID()
                + "&memberId=" + CommonPreferenceUtil.getInstance().getUserId();
        return urlString;
    }

    //取消寻人状态
    public static String cancelSearchStatus() {
        // The query has the same shape as the publish-record lookup; only the action differs.
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "api?handler=services&action=missingabandonseek"
                + "&token=" + BaseApplication.getInstances().getSessionID()
                + "&memberId=" + CommonPreferenceUtil.getInstance().getUserId();
        return urlString;
    }

    //寻人状态变为正在寻人
    public static String changeSearchStatus() {
        // Here the token comes first in the query, ahead of handler and action.
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "api?token=" + BaseApplication.getInstances().getSessionID()
                + "&handler=services&action=missingfindpeople";
        return urlString;
    }

    //走失发布
    public static String publishSearchInfo() {
        // Only the token is in the address.
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "api?handler=services&action=addmissing"
                + "&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //走失信息查询
    public static String getPublishInfo() {
        // The missinglist action, with the token as the only identity.
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "api?handler=services&action=missinglist"
                + "&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //我们家的力量
    public static String ourPowerList() {
        // A token-only api address.
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "api?handler=services&action=ourpowerlist"
                + "&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //呼叫中心列表
    public static String oldCareCompanyList() {
        // The consultlist action, with a token only.
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "api?handler=services&action=consultlist"
                + "&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //获取老人基本信息
    public static String getElderInfo(String imei) {
        // The imei is appended as given, followed by the session token.
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "api?handler=archives&action=findByOldIMEI"
                + "&imei=" + imei + "&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //添加病例史
    public static String addHistory(String time, String details, String imei) {
        // The "pingan/" folder is written literally here, giving the same path WEB_SERVICE_PINGAN
        // would. The time, details and imei are appended without encoding.
        String urlString = BASE_APP + "pingan/api?handler=archives&action=addHistory"
                + "&diseaseTime=" + time + "&details=" + details + "&imei=" + imei
                + "&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //获取病例历史列表
    public static String getHistory(int page, int rows, String imei) {
        // Paging is controlled by the caller through page and rows, and both ints are appended as
        // decimal text.
        String urlString = BASE_APP + "pingan/api?handler=archives&action=getHistoryPages"
                + "&page=" + page + "&rows=" + rows + "&imei=" + imei
                + "&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //删除病例史
    public static String deleteHistory(String id) {
        // This goes through the activate path rather than api. The given id is placed in the ids
        // parameter unchanged.
        String urlString = BASE_APP + "pingan/activate?handler=archives&action=deleteHistory&ids=" + id + "&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //添加体检报告
    public static String addArchives(String content, String url, String imei) {
        // Only the record address is passed through Uri.encode, so characters such as "&" or "?"
        // inside it do not split the outer query. medicalName and imei are appended raw.
        String urlString = BASE_APP + "pingan/api?handler=archives&action=addarchives"
                + "&memberId=" + CommonPreferenceUtil.getInstance().getUserId()
                + "&medicalName=" + content + "&medicalRecord=" + Uri.encode(url)
                + "&token=" + BaseApplication.getInstances().getSessionID()
                + "&imei=" + imei;
        return urlString;
    }

    //获取体检报告列表
    public static String getArchives(int page, int rows, String imei) {
        // The list uses the activate path with the archives handler and caller-supplied paging.
        String urlString = BASE_APP + "pingan/activate?handler=archives&action=getArchivesPages"
                + "&page=" + page + "&rows=" + rows + "&imei=" + imei
                + "&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //删除体检报告列表
    public static String deleteArchives(String id) {
        // This is a delete through the activate path, with the id placed in ids.
        String urlString = BASE_APP + "pingan/activate?handler=archives&action=deleteArchives&ids=" + id + "&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //根据医生ID，获取医生的头像，名字，和简介
    public static String getDoctorDetail() {
        // The familycare api on the static host takes fixed devicetype=0, platform=2 and client=1
        // values, plus user_id. The m and a parameters pick the module and the action.
        String urlString = BASE_STATIC + WEB_SERVICE_FAMILYCARE + "api?devicetype=0&platform=2&client=1&token=" + BaseApplication.getInstances().getSessionID()
                + "&user_id=" + CommonPreferenceUtil.getInstance().getUserId()
                + "&m=doctor&a=getdoctordetail";
        return urlString;
    }

    //获取咨询项问诊红圈第一行的显示
    public static String getStartTime() {
        // This uses the same fixed prefix as the doctor-detail query; only the action
        // doctorsstarttime differs.
        String urlString = BASE_STATIC + WEB_SERVICE_FAMILYCARE + "api?devicetype=0&platform=2&client=1&token=" + BaseApplication.getInstances().getSessionID()
                + "&user_id=" + CommonPreferenceUtil.getInstance().getUserId()
                + "&m=doctor&a=doctorsstarttime";
        return urlString;
    }

    //检测聊天的问题是否是异常
    public static String checkChatStatus() {
        // Same static-host pattern, with the action checkifisnormal.
        String urlString = BASE_STATIC + WEB_SERVICE_FAMILYCARE + "api?devicetype=0&platform=2&client=1&token=" + BaseApplication.getInstances().getSessionID()
                + "&user_id=" + CommonPreferenceUtil.getInstance().getUserId()
                + "&m=doctor&a=checkifisnormal";
        return urlString;
    }

    //获取在线问诊结束六大问题
    public static String getFreeInquiryEvaluateProblem() {
        // The consultant module with type=cy and action evaluate, on the static host.
        String urlString = BASE_STATIC + WEB_SERVICE_FAMILYCARE + "api?devicetype=0&platform=2&client=1&token=" + BaseApplication.getInstances().getSessionID()
                + "&user_id=" + CommonPreferenceUtil.getInstance().getUserId()
                + "&m=consultant&type=cy"
                + "&a=evaluate";
        return urlString;
    }

    /**
     * This reaches the same evaluate action through the pingan v1 path on the app host, with no
     * token in the address.
     */
    public static String getFreeInquiryEvaluateProblem2() {
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "v1?handler=chunyu&action=evaluate";
        return urlString;
    }

    //申请结束当前咨询
    public static String getFreeInquiryCloseProblem(String idCard, String name) {
        // Only the name goes through Uri.encode; the idCard is appended raw.
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "api?handler=chunyu&action=closeproblem&type=cy"
                + "&platform=2&token=" + BaseApplication.getInstances().getSessionID()
                + "&memberId=" + CommonPreferenceUtil.getInstance().getUserId()
                + "&idCard=" + idCard + "&name=" + Uri.encode(name);
        return urlString;
    }

    //DNA分析的url
    public static String getDNA(String imei) {
        // Unlike the other familycare queries, which use the static host, this one uses the app
        // host. The IMEI parameter is written in upper case.
        String urlString = BASE_APP + WEB_SERVICE_FAMILYCARE + "archives/findByIMEI?token=" + BaseApplication.getInstances().getSessionID()
                + "&IMEI=" + imei
                + "&devicetype=0&platform=2&client=1&user_id=" +
                CommonPreferenceUtil.getInstance().getUserId();
        return urlString;
    }

    //手表添加病例征程
    public static String addWatchHealthDocument() {
        // This uses the familycare api on the app host with the watch module's addMedicalRecord
        // action.
        String urlString = BASE_APP + WEB_SERVICE_FAMILYCARE + "api?devicetype=0&platform=2&client=1&m=watch&a=addMedicalRecord" +
                "&token=" + BaseApplication.getInstances().getSessionID() + "&user_id=" + CommonPreferenceUtil.getInstance().getUserId();
        return urlString;

    }

    //上传图文到服务器
    public static String postFile() {
        // Files go to PIC_URL, which is independent of URL_TYPE. project=1 and platform=2 are
        // fixed values.
        String urlString = PIC_URL + "familycare-binary/upload?" + "&platform=2&project=1&token="
                + BaseApplication.getInstances().getSessionID()
                + "&memberId=" + CommonPreferenceUtil.getInstance().getUserId();
        return urlString;
    }

    public static String postUploadFile() {
        // This is the same upload path and query as postFile, but it targets UPLOAD_URL.
        String urlString = UPLOAD_URL + "familycare-binary/upload?" + "&platform=2&project=1&token="
                + BaseApplication.getInstances().getSessionID()
                + "&memberId=" + CommonPreferenceUtil.getInstance().getUserId();
        return urlString;
    }

    //获取投诉热线电话
    public static String getComplainPhone() {
        // The getfunction action with the alias complaint_phone, on the static host.
        String urlString = BASE_STATIC + WEB_SERVICE_FAMILYCARE + "api?devicetype=0&platform=2&client=1&token=" + BaseApplication.getInstances().getSessionID()
                + "&user_id=" + CommonPreferenceUtil.getInstance().getUserId()
                + "&m=jugui&a=getfunction&alias=complaint_phone";
        return urlString;
    }

    //获取地址
    public static String getAddress() {
        // Same as the complaint-phone query except for the alias, which is address here.
        String urlString = BASE_STATIC + WEB_SERVICE_FAMILYCARE + "api?devicetype=0&platform=2&client=1&token=" + BaseApplication.getInstances().getSessionID()
                + "&user_id=" + CommonPreferenceUtil.getInstance().getUserId()
                + "&m=jugui&a=getfunction&alias=address";
        return urlString;
    }

    //查询家政详情
    public static String getHouseKeeperDetail(String id) {
        // The id is appended last and unencoded.
        String urlString = BASE_STATIC + WEB_SERVICE_FAMILYCARE + "api?devicetype=0&platform=2&client=1&token=" + BaseApplication.getInstances().getSessionID()
                + "&user_id=" + CommonPreferenceUtil.getInstance().getUserId() +
                "&m=housekeeper&a=gethousekeeperdetail&id=" + id;
        return urlString;
    }

    //查询家的病例
    public static String getHealthDataCaseHistory(String deviceid) {
        // The deviceid is appended as given, after the action.
        String urlString = BASE_STATIC + WEB_SERVICE_FAMILYCARE + "api?devicetype=0&platform=2&client=1&token=" + BaseApplication.getInstances().getSessionID()
                + "&user_id=" + CommonPreferenceUtil.getInstance().getUserId()
                + "&m=watch&a=getwatchuserinfo&deviceid=" + deviceid;
        return urlString;
    }

    //查询账户下所有的档案
    public static String getWatchHealthDataUser() {
        // This calls the same getwatchuserinfo action as the previous method, but on the app host
        // and without a deviceid.
        String urlString = BASE_APP + WEB_SERVICE_FAMILYCARE + "api?" + "m=watch&a=getwatchuserinfo&devicetype=0&platform=2&client=1"
                + "&token=" + BaseApplication.getInstances().getSessionID()
                + "&user_id=" + CommonPreferenceUtil.getInstance().getUserId();
        return urlString;
    }

    //阿里支付确认订单
    public static String getAliPaidInfo() {
        // The alipay module's getpaidinfo action on the static host.
        String urlString = BASE_STATIC + WEB_SERVICE_FAMILYCARE + "api?devicetype=0&platform=2&client=1&token=" + BaseApplication.getInstances().getSessionID()
                + "&devicetype=0&platform=2&client=1&user_id=" + CommonPreferenceUtil.getInstance().getUserId()
                + "&m=alipay&a=getpaidinfo";
        return urlString;
    }

    //验证支付是否可以进行
    public static String getVetifyPayment() {
        // The same static-host alipay pattern, with the action vertifypayment.
        String urlString = BASE_STATIC + WEB_SERVICE_FAMILYCARE + "api?devicetype=0&platform=2&client=1&token=" + BaseApplication.getInstances().getSessionID()
                + "&devicetype=0&platform=2&client=1&user_id=" + CommonPreferenceUtil.getInstance().getUserId()
                + "&m=alipay&a=vertifypayment";
        return urlString;
    }

    //取消家政服务订单状态
    public static String cancelHouseKeeperOrder() {
        // The housekeeper module's cancelorder action.
        String urlString = BASE_STATIC + WEB_SERVICE_FAMILYCARE + "api?devicetype=0&platform=2&client=1&token=" + BaseApplication.getInstances().getSessionID()
                + "&user_id=" + CommonPreferenceUtil.getInstance().getUserId()
                + "&m=housekeeper&a=cancelorder";
        return urlString;
    }

    //查询订单信息
    public static String getHousekeeperPaidinfo() {
        // Housekeeper getpaidinfo; only the module differs from the alipay lookup.
        String urlString = BASE_STATIC + WEB_SERVICE_FAMILYCARE + "api?devicetype=0&platform=2&client=1&token=" + BaseApplication.getInstances().getSessionID()
                + "&user_id=" + CommonPreferenceUtil.getInstance().getUserId()
                + "&m=housekeeper&a=getpaidinfo";
        return urlString;
    }

    //根据imei号查询儿童手表是否已经激活
    public static String getChildWatchActivationByImei() {
        // The string ends with "IMEI=", so the caller must append the IMEI itself.
        String urlString = BASE_STATIC + WEB_SERVICE_FAMILYCARE + "activate?IMEI=";
        return urlString;
    }

    //获取电子围栏
    public static String getEfenceData(String imei) {
        // The devices folder on the device host. The imei precedes platform and token.
        String urlString = BASE_DEVICE + WEB_SERVICE_DEVICES + "api?handler=watch&action=selefence&"
                + "imei=" + imei + "&platform=2&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //新版绑定列表
    public static String getBindDevicesNew() {
        // The watchlist action, with memberId from preferences.
        String urlString = BASE_DEVICE + WEB_SERVICE_DEVICES + "api?handler=watch&action=watchlist&"
                + "memberId=" + CommonPreferenceUtil.getInstance().getUserId()
                + "&platform=2&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //查询绑定手表列表
    public static String getBindDevicesListNew() {
        // The devicelist action uses the same parameters as watchlist.
        String urlString = BASE_DEVICE + WEB_SERVICE_DEVICES + "api?handler=watch&action=devicelist&"
                + "memberId=" + CommonPreferenceUtil.getInstance().getUserId()
                + "&platform=2&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //更新绑定信息
    public static String updateBindInfo() {
        // The member id here comes from getUserId_2, not from preferences.
        String urlString = BASE_DEVICE + WEB_SERVICE_DEVICES + "api?handler=watch&action=modifywatchbind&"
                + "memberId=" + BaseApplication.getInstances().getUserId_2()
                + "&platform=2&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //获取健康咨询为设备绑定为用户名
    public static String getHealthInquiryForDevicePerson() {
        // The persionlist action, with memberId from getUserId_2.
        String urlString = BASE_DEVICE + WEB_SERVICE_DEVICES + "api?handler=watch&action=persionlist&" +
                "platform=2&memberId=" + BaseApplication.getInstances().getUserId_2() +
                "&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //查询儿童手表开关机设置
    public static String getTurnData() {
        // This address names no device; it holds only platform and token.
        String urlString = BASE_DEVICE + WEB_SERVICE_DEVICES + "api?handler=watch&action=selsetup&"
                + "platform=2&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //获取开关机时间
    public static String getRunTimeData() {
        // The selruntime action, with platform and token only.
        String urlString = BASE_DEVICE + WEB_SERVICE_DEVICES + "api?handler=watch&action=selruntime&"
                + "platform=2&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //查询儿童手表远程日程设置
    public static String getScheduleData() {
        // The selschedule action, with no device in the address.
        String urlString = BASE_DEVICE + WEB_SERVICE_DEVICES + "api?handler=watch&action=selschedule&"
                + "platform=2&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //查询课程表
    public static String getTimeTablesData() {
        // The seltimetable action, with platform and token.
        String urlString = BASE_DEVICE + WEB_SERVICE_DEVICES + "api?handler=watch&action=seltimetable&"
                + "platform=2&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //查询儿童手表联系人
    public static String getContactsList() {
        // The selcontracts action, with platform and token.
        String urlString = BASE_DEVICE + WEB_SERVICE_DEVICES + "api?handler=watch&action=selcontracts&"
                + "platform=2&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //获取宝贝卡
    public static String getBabyCard() {
        // The selwatchcard action reads the card that saveBabyCard writes through modifywatchcard.
        String urlString = BASE_DEVICE + WEB_SERVICE_DEVICES + "api?handler=watch&action=selwatchcard&"
                + "platform=2&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //保存宝贝数据
    public static String saveBabyCard() {
        // Writes through modifywatchcard; the card data itself is not part of this address.
        String urlString = BASE_DEVICE + WEB_SERVICE_DEVICES + "api?handler=watch&action=modifywatchcard&"
                + "platform=2&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //管理员移交
    public static String moveAdmin() {
        // The transferadmin action, with platform and token only.
        String urlString = BASE_DEVICE + WEB_SERVICE_DEVICES + "api?handler=watch&action=transferadmin&"
                + "platform=2&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //查询实时计步
    public static String getStepsRealTimeByold() {
        // The string ends with "&IMEI=", so the caller appends the device id.
        String urlString = BASE_DEVICE + WEB_SERVICE_DEVICES + "api?handler=elder&action=realsteps&"
                + "platform=2&token=" + BaseApplication.getInstances().getSessionID()
                + "&IMEI=";
        return urlString;
    }

    //查询历史计步
    public static String getStepsHistoryByold(String imei, String histime, String days) {
        // histime and days are strings passed through unchanged; the elder handler's reportsteps
        // action interprets them.
        String url = BASE_DEVICE + WEB_SERVICE_DEVICES + "api?handler=elder&action=reportsteps&"
                + "histime=" + histime + "&days=" + days + "&IMEI=" + imei
                + "&platform=2&token=" + BaseApplication.getInstances().getSessionID();
        return url;
    }

    //心率
    public static String getHeartRateHistoryByold(String imei, String histime, String days) {
        // This has the same parameters as the step history; the action reportheart selects
        // heart-rate data.
        String url = BASE_DEVICE + WEB_SERVICE_DEVICES + "api?handler=elder&action=reportheart&"
                + "histime=" + histime + "&days=" + days + "&IMEI=" + imei
                + "&platform=2&token=" + BaseApplication.getInstances().getSessionID();
        return url;
    }

    //血压
    public static String getBloodPressureHistoryByold(String imei, String histime, String days) {
        // The same shape again, with the action reportblood.
        String url = BASE_DEVICE + WEB_SERVICE_DEVICES + "api?handler=elder&action=reportblood&"
                + "histime=" + histime + "&days=" + days + "&IMEI=" + imei
                + "&platform=2&token=" + BaseApplication.getInstances().getSessionID();
        return url;
    }

    //获取报告
    public static String getReportDataByold(String imei, String histime) {
        // The healthreport action takes an IMEI and a histime but no days.
        String urlString = BASE_DEVICE + WEB_SERVICE_DEVICES + "api?handler=elder&action=healthreport&"
                + "platform=2&token=" + BaseApplication.getInstances().getSessionID()
                + "&IMEI=" + imei + "&histime=" + histime;
        return urlString;

    }

    //获取智能设备、智能床垫、儿童手表和老人手表
    public static String getDeviceTypePost() {
        // This is a v1 address with no token; the devicetype action.
        String url = BASE_DEVICE + WEB_SERVICE_DEVICES + "v1?handler=watch&action=devicetype";
        return url;
    }

    //获取智能设备、智能床垫、儿童手表和老人手表
    public static String getDeviceTypeNewPost() {
        // The same as the previous method, but with the devicegroup action.
        String url = BASE_DEVICE + WEB_SERVICE_DEVICES + "v1?handler=watch&action=devicegroup";
        return url;
    }

    public static String setHeartRateAlarmValue(String imei, String heartrateMin, String heartrateMax) {
        // The minimum and maximum are appended as given, with no range check in this method.
        String urlString = BASE_DEVICE + WEB_SERVICE_DEVICES + "api?handler=watch&action=setheartrate&"
                + "imei=" + imei + "&heartrateMin=" + heartrateMin + "&heartrateMax=" + heartrateMax
                + "&platform=2&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //设置血压警戒值
    public static String setBloodAlarmValue(String imei, String shrinkMin, String shrinkMax, String diastoleMin, String diastoleMax) {
        // Four bounds, systolic and diastolic, each as a min and max pair, are appended unencoded.
        String urlString = BASE_DEVICE + WEB_SERVICE_DEVICES + "api?handler=watch&action=setblood&"
                + "imei=" + imei + "&bloodShrinkMin=" + shrinkMin + "&bloodShrinkMax=" + shrinkMax
                + "&bloodDiastoleMin=" + diastoleMin + "&bloodDiastoleMax=" + diastoleMax
                + "&platform=2&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //查询通用设备详情
    public static String queryDeviceInfo(String imei) {
        // The deviceinfo action takes the imei in the query. getWatchInfoPost calls the same
        // action through v1.
        String urlString = BASE_DEVICE + WEB_SERVICE_DEVICES + "api?handler=watch&action=deviceinfo&"
                + "imei=" + imei
                + "&platform=2&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //查询老人手表详情
    public static String getElderCard(String imei) {
        // This carries both imei and memberId from preferences.
        String urlString = BASE_DEVICE + WEB_SERVICE_DEVICES + "api?handler=watch&action=seleldercard&"
                + "imei=" + imei
                + "&memberId=" + CommonPreferenceUtil.getInstance().getUserId()
                + "&platform=2&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //更改老人信息
    public static String saveElderData(String imei) {
        // This uses the same parameters as the elder-card read, with the modifyeldercard action.
        String urlString = BASE_DEVICE + WEB_SERVICE_DEVICES + "api?handler=watch&action=modifyeldercard&"
                + "memberId=" + CommonPreferenceUtil.getInstance().getUserId()
                + "&imei=" + imei + "&platform=2&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //通过post方法获取设备的详情
    public static String getWatchInfoPost() {
        // This calls the same deviceinfo action as queryDeviceInfo, but through v1, so there is no
        // imei or token in the address.
        String urlString = BASE_DEVICE + WEB_SERVICE_DEVICES + "v1?handler=watch&action=deviceinfo";
        return urlString;
    }

    //获取最后一次的位置信息
    public static String getDeviceLastLocation(String imei) {
        // The memberId comes from getUserId_2, and the imei goes last.
        String urlString = BASE_DEVICE + WEB_SERVICE_DEVICES + "api?handler=watch&action=lastlocation&"
                + "platform=2&memberId=" + BaseApplication.getInstances().getUserId_2()
                + "&token=" + BaseApplication.getInstances().getSessionID()
                + "&imei=" + imei;
        return urlString;
    }

    /**
     * 查询手表状态
     */
    public static String getDeviceStatus() {
        // The getdevicestatus action, with memberId from getUserId_2.
        String urlString = BASE_DEVICE + WEB_SERVICE_DEVICES + "api?handler=watch&action=getdevicestatus&" +
                "memberId=" + BaseApplication.getInstances().getUserId_2() +
                "&platform=2&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //发布管家订单支付
    public static String getVetifyHousePayment() {
        // The payment folder on the pay host, in v1 form with no token.
        String urlString = BASE_PAY + "payment/v1?handler=hkpayment&action=publishorder";
        return urlString;
    }

    //创建管家订单
    public static String orderHouseKeeper() {
        // The produceorder action on the same hkpayment handler that publishorder uses.
        String urlString = BASE_PAY + "payment/v1?handler=hkpayment&action=produceorder";
        return urlString;
    }

    //获取公钥地址
    public static String getPublicKey() {
        // The memberId comes from getUserId_2, and the token from the session.
        String url = BASE_PAY + "payment/api?handler=rsa&action=androidPublicKey"
                + "&memberId=" + BaseApplication.getInstances().getUserId_2()
                + "&platform=2&token=" + BaseApplication.getInstances().getSessionID();
        return url;
    }

    //获取充值信息
    public static String getRechargeData(String mobile, String rechargeType) {
        // The mobile and rechargeType values are appended unencoded, and memberId comes from
        // preferences.
        String url = BASE_PAY + "payment/api?handler=recharge&action=ysrechargeprice"
                + "&memberId=" + CommonPreferenceUtil.getInstance().getUserId()
                + "&rechargeType=" + rechargeType + "&mobile=" + mobile
                + "&platform=2&token=" + BaseApplication.getInstances().getSessionID();
        return url;
    }

    //获取充值订单
    public static String getRechargeOrder(String action) {
        // The caller supplies the action verbatim. This produces the same string as
        // getVetifyRechargePayment for the same argument.
        String url = BASE_PAY + "payment/v1?handler=yspayment&action=" + action;
        return url;
    }

    //验证充值是否成功
    public static String getVetifyRechargePayment(String action) {
        // This is identical to getRechargeOrder; the action argument alone decides the endpoint.
        String url = BASE_PAY + "payment/v1?handler=yspayment&action=" + action;
        return url;
    }

    //查询历史充值记录
    public static String getBillAndFlowHistory() {
        // The ysrechargerecord action, in v1 form.
        String url = BASE_PAY + "payment/v1?handler=recharge&action=ysrechargerecord";
        return url;
    }

    //获取床垫报告html地址
    public static String getListDataByMatress(String imei, String date) {
        // local() receives the whole address including the query. With the setting given, it
        // becomes the setting's host plus "report?deviceID=...&date=...". URL_TYPE does not affect
        // it.
        String url = local("http://report.vendor.example:8889/report" + "?deviceID=" + imei + "&date=" + date);
        return url;
    }

    //根据imei查询老人手表信息
    public static String getOldWatchActivationByImei() {
        // This is a page on the static host, ending in "IMEI=" for the caller to complete.
        String url = BASE_STATIC + "qjk/pages/qjk/device/watcharchives.jsp?type=0&IMEI=";
        return url;
    }

    //用户激活页面的网站
    public static String oldWatchActivationByImei() {
        // It also ends in "IMEI=", so the caller appends the device id.
        String url = BASE_STATIC + "qjk/pages/qjk/device/activation_login.jsp?IMEI=";
        return url;
    }

    //获取商城首页
    public static String getShoppingMallInfo() {
        // The shoppingshow action, with memberId from preferences.
        String urlString = BASE_APP + WEB_SERVICE_PINGAN + "api?handler=shopping&action=shoppingshow"
                + "&memberId=" + CommonPreferenceUtil.getInstance().getUserId()
                + "&platform=2&token=" + BaseApplication.getInstances().getSessionID();
        return urlString;
    }

    //新闻详情网页地址
    public static String newsWebUrl(String newsId) {
        String newsUrl = "";
        // phoneType is fixed at "2". The pieces follow the fragment in GET_NEWSWEB, so they form
        // part of the fragment.
        newsUrl = GET_NEWSWEB + "?newsId=" + newsId + "&phoneType=" + "2";
        // A member id of "0" is treated as no logged-in user and leaves memberId out. For example,
        // newsId "5" with user "0" gives GET_NEWSWEB + "?newsId=5&phoneType=2".
        if (!BaseApplication.getInstances().getUserId_2().equals("0")) {
            newsUrl = newsUrl + "&memberId=" + BaseApplication.getInstances().getUserId_2();
        }
        return newsUrl;
    }

    // home健康
    public static String getGetHomesafetyUrl(String terminalImei) {

        StringBuffer url = new StringBuffer();
        url.append(HttpUrls.GET_HOMESAFETY);
        // "?v=1" opens the query, so each optional part that follows can start with "&" whether or
        // not anything else was added.
        url.append("?v=1");
        // A user id of 0 means none is stored, and memberId is omitted.
        if (CommonPreferenceUtil.getInstance().getUserId() != 0) {
            url.append("&memberId=").append(CommonPreferenceUtil.getInstance().getUserId());
        }
        // StringUtils.isEmpty is true for both null and "", so either one leaves terminalImei out.
        // With no user and no imei, the result is GET_HOMESAFETY + "?v=1".
        if (!StringUtils.isEmpty(terminalImei)) {
            url.append("&terminalImei=").append(terminalImei);
        }
        return url.toString();
    }

    /**
     * Selects the news server host for GET_NEWSWEB and GET_HOMESAFETY. It follows the same
     * three-way choice as the other selectors.
     */
    private static String getAppRevisionNewsUrl() {
        if (URL_TYPE == 0) {
            return TEST_NEW_APP_REVISION_NEWSURL;
        } else if (URL_TYPE == 1) {
            return APP_REVISION_NEWSURL;
        } else return BRANCH_APP_REVISION_NEWSURL;
    }

    /**
     * 评论和收藏服务器
     */
    private static String getAppRevisionUrl() {
        // Values other than 0 and 1 fall through to the BRANCH_ host.
        if (URL_TYPE == 0) {
            return TEST_NEW_APP_REVISION_URL;
        } else if (URL_TYPE == 1) {
            return APP_REVISION_URL;
        } else return BRANCH_APP_REVISION_URL;
    }

    /**
     * Returns the app base for BASE_APP. With URL_TYPE 1 this is the local() result of APP_URL,
     * which must already be initialized.
     */
    private static String getAppUrl() {
        if (URL_TYPE == 0) {
            return TEST_NEW_APP_URL;
        } else if (URL_TYPE == 1) {
            return APP_URL;
        } else return BRANCH_APP_URL;
    }

    /**
     * Called separately by each command-server constant, not cached in a BASE_ field.
     */
    private static String getCommandCenterUrl() {
        if (URL_TYPE == 0) {
            return TEST_NEW_APP_COMMAND_CENTER_URL;
        } else if (URL_TYPE == 1) {
            return APP_COMMAND_CENTER_URL;
        } else return BRANCH_APP_COMMAND_CENTER_URL;
    }

    /**
     * Provides BASE_DEVICE, which every device and elder builder uses.
     */
    private static String getDeviceUrl() {
        if (URL_TYPE == 0) {
            return TEST_NEW_DEVICE_URL;
        } else if (URL_TYPE == 1) {
            return DEVICE_URL;
        } else return BRANCH_DEVICE_URL;
    }

    public static String getLocalTest() {
        // This fixed address goes neither through local() nor through URL_TYPE.
        String url = "http://192.168.1.114:19002/";
        return url;
    }

    /**
     * Provides BASE_PAY for the payment builders.
     */
    private static String getPayUrl() {
        if (URL_TYPE == 0) {
            return TEST_NEW_PAY_URL;
        } else if (URL_TYPE == 1) {
            return PAY_URL;
        } else return BRANCH_PAY_URL;
    }

    private static String getRemindServer() {
        // This selector has only two branches, so any value other than 0, branch values included,
        // selects the production remind host.
        if (URL_TYPE == 0) {
            return TEST_NEW_REMIND_TEMPERATURE_SERVER;
        } else {
            return REMIND_TEMPERATURE_SERVER;
        }
    }

    /**
     * Provides BASE_STATIC for the familycare, alipay and jsp page builders.
     */
    private static String getStaticUrl() {
        if (URL_TYPE == 0) {
            return TEST_NEW_STATIC_URL;
        } else if (URL_TYPE == 1) {
            return STATIC_URL;
        } else return BRANCH_STATIC_URL;
    }
}
