package com.privanor.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Accounts: SMS codes, sign-up, sign-in, password reset, name and portrait (the portrait's file goes through the
 * upload call of the devices area) and feedback. Members are the shared store's (Members); passwords travel and are
 * kept as the app sends them (the MD5 hex of the text). Codes are sent to the number as a text (Members.lastSmsTo)
 * and also returned, as the app expects.
 */
final class MemberApi {

    /** How long an SMS code may be used, and how old the time stamp of a code request may be. */
    private static final long CODE_MILLIS = 10 * 60 * 1000L;
    private static final long CLOCK_SKEW_MILLIS = 5 * 60 * 1000L;
    private static final int SIGN_UP = 1;
    private static final int RESET = 2;
    private static final int FEEDBACK_MAX = 200;

    private final StandInServer s;
    private final Members members;
    private final int smsDailyLimit;
    private final SecureRandom random = new SecureRandom();
    /** Codes sent, by type and number: "1:13800000001" -> {code, time}. */
    private final Map<String, String[]> codes = new ConcurrentHashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();

    private MemberApi(StandInServer s) {
        this.s = s;
        this.members = Members.of(s);
        JsonObject seed = s.seed().getAsJsonObject("member");
        this.smsDailyLimit = seed != null && seed.has("smsDailyLimit") ? seed.get("smsDailyLimit").getAsInt() : 5;
    }

    static void register(StandInServer s) {
        MemberApi api = new MemberApi(s);
        s.on("pingan/v1?handler=member&action=verificationcode", api::smsCode);
        s.on("pingan/v1?handler=member&action=signup", api::signUp);
        s.on("pingan/v1?handler=member&action=signin", api::signIn);
        s.on("pingan/v1?handler=member&action=forgetpwd", api::resetPassword);
        s.on("pingan/api?handler=member&action=modifyprofile", api::modifyProfile);
        s.on("pingan/v1?handler=jugui&action=feedback", api::feedback);
    }

    /** ciphertext: URL-safe Base64 of {"mobile", "type" (1 sign up, 2 reset), "timestamp"}. */
    private String smsCode(StandInServer.Request r) {
        JsonObject request;
        try {
            byte[] json = Base64.getUrlDecoder().decode(r.get("ciphertext"));
            request = JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return StandInServer.error("400", "请求参数错误");
        }
        String mobile = string(request, "mobile");
        int type = request.has("type") ? request.get("type").getAsInt() : 0;
        long time = request.has("timestamp") ? request.get("timestamp").getAsLong() : 0;
        if (Math.abs(System.currentTimeMillis() - time) > CLOCK_SKEW_MILLIS) {
            return StandInServer.error("400", "请求已过期，请重试");
        }
        if (type != SIGN_UP && type != RESET) {
            return StandInServer.error("400", "请求参数错误");
        }
        if (!Members.isMobile(mobile)) {
            return StandInServer.error("400", "手机号码格式不正确");
        }
        if (type == SIGN_UP && members.byMobile(mobile) != null) {
            return StandInServer.error("409", "该手机号码已注册");
        }
        if (type == RESET && members.byMobile(mobile) == null) {
            return StandInServer.error("404", "该手机号码未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        if (!members.sendSms(mobile, "您的验证码是" + code + "，10分钟内有效。", smsDailyLimit)) {
            return StandInServer.error("429", "今日获取验证码次数已达上限");
        }
        codes.put(type + ":" + Members.mobileKey(mobile), new String[]{code, String.valueOf(System.currentTimeMillis())});
        JsonObject reply = new JsonObject();
        reply.addProperty("smscode", code);
        return StandInServer.ok(reply);
    }

    /** True when the code is the last one sent to the number for that use and still valid; it is then used up. */
    private boolean useCode(int type, String mobile, String code) {
        String key = type + ":" + Members.mobileKey(mobile);
        String[] sent = codes.get(key);
        if (sent == null || code == null || !sent[0].equals(code.trim())
                || System.currentTimeMillis() - Long.parseLong(sent[1]) > CODE_MILLIS) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    private String signUp(StandInServer.Request r) {
        String mobile = r.get("mobile");
        String password = r.get("password");
        String nickname = r.get("nickname");
        if (!Members.isMobile(mobile)) {
            return StandInServer.error("400", "手机号码格式不正确");
        }
        if (nickname == null || nickname.trim().isEmpty()) {
            return StandInServer.error("400", "请输入昵称");
        }
        if (!isDigest(password)) {
            return StandInServer.error("400", "密码格式错误");
        }
        if (members.byMobile(mobile) != null) {
            return StandInServer.error("409", "该手机号码已注册");
        }
        if (!useCode(SIGN_UP, mobile, r.get("validateCode"))) {
            return StandInServer.error("400", "验证码错误或已过期");
        }
        JsonObject member = members.signUp(mobile, password.toLowerCase(), nickname.trim());
        if (member == null) {
            return StandInServer.error("409", "该手机号码已注册");
        }
        JsonObject reply = new JsonObject();
        reply.add("id", member.get("id"));
        return StandInServer.ok(reply);
    }

    private String signIn(StandInServer.Request r) {
        String mobile = r.get("mobile");
        String password = r.get("password");
        if (mobile == null || mobile.isEmpty() || password == null || password.isEmpty()) {
            return StandInServer.error("400", "请输入手机号码和密码");
        }
        JsonObject member = members.byMobile(mobile);
        if (member == null) {
            return StandInServer.error("404", "该手机号码未注册");
        }
        if (!isDigest(password) || !member.has("password")
                || !member.get("password").getAsString().equalsIgnoreCase(password)) {
            return StandInServer.error("401", "密码错误，请重新输入");
        }
        JsonObject reply = new JsonObject();
        reply.add("id", member.get("id"));
        reply.add("token", member.get("token"));
        reply.add("nickname", member.get("nickname"));
        reply.add("mobile", member.get("mobile"));
        reply.addProperty("picture", MineApi.absolute(s, member.get("picture")));
        return StandInServer.ok(reply);
    }

    private String resetPassword(StandInServer.Request r) {
        String mobile = r.get("mobile");
        String password = r.get("password");
        JsonObject member = members.byMobile(mobile);
        if (member == null) {
            return StandInServer.error("404", "该手机号码未注册");
        }
        if (!isDigest(password)) {
            return StandInServer.error("400", "密码格式错误");
        }
        if (!useCode(RESET, mobile, r.get("validateCode"))) {
            return StandInServer.error("400", "验证码错误或已过期");
        }
        synchronized (members) {
            member.addProperty("password", password.toLowerCase());
        }
        return StandInServer.ok(null);
    }

    /** The signed-in member, or null when the token is not one of a member with that id. */
    private JsonObject signedIn(StandInServer.Request r) {
        JsonObject member = members.byToken(r.get("token"));
        String id = r.get("memberId");
        if (member == null || (id != null && !member.get("id").getAsString().equals(id))) {
            return null;
        }
        return member;
    }

    /** New nickname and, when icon is given, a new portrait address. */
    private String modifyProfile(StandInServer.Request r) {
        JsonObject member = signedIn(r);
        if (member == null) {
            return StandInServer.expired();
        }
        String nickname = r.get("nickname") == null ? "" : r.get("nickname").trim();
        if (nickname.isEmpty()) {
            return StandInServer.error("400", "请输入昵称");
        }
        if (nickname.length() > 20) {
            return StandInServer.error("400", "昵称不能超过20个字");
        }
        String icon = r.get("icon");
        synchronized (members) {
            member.addProperty("nickname", nickname);
            if (icon != null && !icon.trim().isEmpty()) {
                member.addProperty("picture", icon.trim());
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("id", member.get("id"));
        reply.add("nickname", member.get("nickname"));
        reply.addProperty("picture", MineApi.absolute(s, member.get("picture")));
        return StandInServer.ok(reply);
    }

    private String feedback(StandInServer.Request r) {
        JsonObject member = signedIn(r);
        if (member == null) {
            return StandInServer.expired();
        }
        String content = r.get("content") == null ? "" : r.get("content").trim();
        if (content.isEmpty()) {
            return StandInServer.error("400", "请输入反馈内容");
        }
        if (content.length() > FEEDBACK_MAX) {
            return StandInServer.error("400", "反馈内容不能超过" + FEEDBACK_MAX + "个字");
        }
        JsonObject entry = new JsonObject();
        entry.add("memberId", member.get("id"));
        entry.addProperty("content", content);
        entry.addProperty("time", System.currentTimeMillis());
        synchronized (feedback) {
            feedback.add(entry);
        }
        return StandInServer.ok(null);
    }

    private static boolean isDigest(String password) {
        return password != null && password.matches("[0-9a-fA-F]{32}");
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
