package com.privanor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

/**
 * Phone credit and data recharges: the products a number can be topped up with (numbers of a data-only card, by
 * their prefix, get the card's products), the key the app encrypts an order with, and the orders, made unpaid
 * (finalStatus 0) and kept in the server's one store of recharge orders (RechargeOrders, which the records list
 * reads), answered with the payment details the billing services need. Content comes from the "recharge" seed.
 */
final class RechargeApi {

    private static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss'.0'");

    private final JsonObject seed;
    private final RechargeOrders orders;
    private final AtomicInteger placed = new AtomicInteger();
    private final KeyPair keys;

    private RechargeApi(JsonObject seed, RechargeOrders orders) {
        this.seed = seed;
        this.orders = orders;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static void register(StandInServer s) {
        RechargeApi api = new RechargeApi(s.seed().getAsJsonObject("recharge"), RechargeOrders.of(s));
        s.on("payment/api?handler=recharge&action=ysrechargeprice", api::products);
        s.on("payment/api?handler=rsa&action=androidPublicKey", r -> {
            if (member(r) == null) {
                return StandInServer.error("401", "请先登录");
            }
            JsonObject o = new JsonObject();
            o.addProperty("PublicKey", Base64.getEncoder().encodeToString(api.keys.getPublic().getEncoded()));
            return StandInServer.ok(o);
        });
        s.on("payment/v1?handler=yspayment&action=telrchprodorder", r -> api.order(r, 0));
        s.on("payment/v1?handler=yspayment&action=flowrchprodorder", r -> api.order(r, 1));
    }

    /** The products of the kind (rechargeType 1 credit, 2 data) for the number. */
    private String products(StandInServer.Request r) {
        if (member(r) == null) {
            return StandInServer.error("401", "请先登录");
        }
        String mobile = r.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return StandInServer.error("201", "请输入正确的手机号码");
        }
        return StandInServer.list(products(mobile, r.getInt("rechargeType", 1)));
    }

    private JsonArray products(String mobile, int rechargeType) {
        boolean card = false;
        for (JsonElement prefix : seed.getAsJsonArray("cardPrefixes")) {
            card |= mobile.startsWith(prefix.getAsString());
        }
        return seed.getAsJsonArray(rechargeType == 2 ? "flow" : card ? "cardBill" : "bill");
    }

    /** Makes an unpaid order (type 0 credit, 1 data) of the product the ciphertext names. */
    private String order(StandInServer.Request r, int type) {
        String member = member(r);
        if (member == null) {
            return StandInServer.error("401", "请先登录");
        }
        JsonObject wanted;
        try {
            wanted = JsonParser.parseString(decrypt(r.get("ciphertext"))).getAsJsonObject();
        } catch (Exception e) {
            return StandInServer.error("201", "订单信息有误");
        }
        String mobile = wanted.get("mobile").getAsString();
        if (!member.equals(wanted.get("memberId").getAsString()) || !mobile.equals(r.get("mobile"))
                || wanted.get("type").getAsInt() != type) {
            return StandInServer.error("201", "订单信息有误");
        }
        JsonObject product = null;
        for (JsonElement e : products(mobile, type + 1)) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("rechargeNum").getAsString().equals(wanted.get("rechargeValue").getAsString())
                    && p.get("realPayValue").getAsString().equals(wanted.get("payValue").getAsString())) {
                product = p;
            }
        }
        if (product == null) {
            return StandInServer.error("202", "该充值产品不存在");
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderid", "CZ" + (20240601000L + placed.incrementAndGet()));
        order.addProperty("memberId", member);
        order.addProperty("rechargeType", type + 1);
        order.addProperty("userNumber", mobile);
        order.add("payValue", product.get("realPayValue"));
        order.addProperty("createtime", CREATED.format(LocalDateTime.now()));
        order.addProperty("finalStatus", 0);
        order.addProperty(type == 0 ? "billValue" : "flowNum", product.get("rechargeNum").getAsInt());
        order.addProperty("imei", r.get("imei"));
        order.addProperty("paymentChannel", wanted.get("paymentChannel").getAsString());
        orders.add(order);
        JsonObject o = new JsonObject();
        o.add("orderid", order.get("orderid"));
        o.addProperty("paidinfo", paidInfo(order, product).toString());
        return StandInServer.ok(o);
    }

    /** What the billing service of the order's channel (1 Alipay, 2 WeChat) needs to take the payment. */
    private JsonObject paidInfo(JsonObject order, JsonObject product) {
        JsonObject info = new JsonObject();
        String id = order.get("orderid").getAsString();
        if ("1".equals(order.get("paymentChannel").getAsString())) {
            info.addProperty("partner", "2088000000000000");
            info.addProperty("seller_id", "pay@app.example");
            info.addProperty("out_trade_no", id);
            info.addProperty("subject", (product.get("rechargeType").getAsInt() == 2 ? "流量充值" : "话费充值")
                    + product.get("rechargeNum").getAsString());
            info.addProperty("body", order.get("userNumber").getAsString());
            info.addProperty("total_fee", product.get("realPayValue").getAsString());
            info.addProperty("notify_url", "http://pay.app.example/notify");
        } else {
            info.addProperty("appid", "YOUR_WX_APP_ID");
            info.addProperty("mch_id", "1230000000");
            info.addProperty("prepay_id", "wx" + id);
            info.addProperty("nonce_str", Long.toHexString(id.hashCode()));
            info.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        }
        // The sign is only the hex Java hash code of the JSON text built so far. Alipay and WeChat
        // Pay instead check a signature made over the order's parameters with the merchant's key,
        // so those services would not accept payment details signed this way.
        info.addProperty("sign", Integer.toHexString(info.toString().hashCode()));
        return info;
    }

    private String decrypt(String ciphertext) throws Exception {
        byte[] data = Base64.getUrlDecoder().decode(ciphertext.trim());
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += 128) {
            out.write(cipher.doFinal(data, offset, Math.min(128, data.length - offset)));
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The member a request comes from: its memberId when it carries a token, else null. */
    private static String member(StandInServer.Request r) {
        String id = r.get("memberId");
        String token = r.get("token");
        if (id == null || id.isEmpty() || "0".equals(id) || token == null || token.isEmpty()) {
            return null;
        }
        return id;
    }
}
