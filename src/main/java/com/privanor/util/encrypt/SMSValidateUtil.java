package com.privanor.util.encrypt;

import android.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * The "ciphertext" parameter of the SMS code and phone recharge requests. Both requests go out as
 * form posts whose values are not URL-encoded, so every ciphertext is URL-safe Base64 without
 * padding or line breaks (RFC 4648 section 5).
 */
public class SMSValidateUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int BASE64_FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
    private static final String RSA = "RSA/ECB/PKCS1Padding";

    private SMSValidateUtil() {
    }

    /**
     * Ciphertext of an SMS code request. No key for this request exists in the app, so it is an
     * encoding, not a secret: the URL-safe Base64 of the UTF-8 JSON
     * {"mobile": phone, "type": type, "timestamp": milliseconds}. The server decodes it, checks the
     * number and that the time stamp is recent.
     *
     * @param type 1 to sign up, 2 to reset the password
     */
    public static String getCiphertext(String phone, int type) throws Exception {
        if (phone == null || phone.trim().length() == 0) {
            throw new IllegalArgumentException("no phone number");
        }
        JSONObject json = new JSONObject();
        json.put("mobile", phone.trim());
        json.put("type", type);
        json.put("timestamp", System.currentTimeMillis());
        return Base64.encodeToString(json.toString().getBytes(UTF_8), BASE64_FLAGS);
    }

    /**
     * Ciphertext of a recharge order: the UTF-8 JSON {"mobile", "payValue", "rechargeValue",
     * "memberId", "paymentChannel", "type", "timestamp"} encrypted with the server's RSA public key
     * (RSA/ECB/PKCS1Padding, in blocks of key size - 11 bytes, the encrypted blocks joined), then
     * URL-safe Base64.
     *
     * @param publicKey the server's key as Base64 of its X.509 (SubjectPublicKeyInfo) encoding;
     *                  PEM armour lines and line breaks are allowed
     * @param type      0 phone credit, 1 mobile data
     */
    public static String getRechargeCiphertext(String mobile, String payValue, String rechargeValue, String memberId,
                                               String paymentChannel, String publicKey, int type) throws Exception {
        JSONObject json = new JSONObject();
        json.put("mobile", mobile);
        json.put("payValue", payValue);
        json.put("rechargeValue", rechargeValue);
        json.put("memberId", memberId);
        json.put("paymentChannel", paymentChannel);
        json.put("type", type);
        json.put("timestamp", System.currentTimeMillis());
        byte[] cipher = rsaEncrypt(json.toString().getBytes(UTF_8), readPublicKey(publicKey));
        return Base64.encodeToString(cipher, BASE64_FLAGS);
    }

    private static RSAPublicKey readPublicKey(String text) throws Exception {
        if (text == null) {
            throw new IllegalArgumentException("no public key");
        }
        String body = text.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        byte[] der = Base64.decode(body, body.contains("-") || body.contains("_") ? Base64.URL_SAFE : Base64.DEFAULT);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        return (RSAPublicKey) key;
    }

    private static byte[] rsaEncrypt(byte[] plain, RSAPublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance(RSA);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        int block = (key.getModulus().bitLength() + 7) / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < plain.length; offset += block) {
            out.write(cipher.doFinal(plain, offset, Math.min(block, plain.length - offset)));
        }
        return out.toByteArray();
    }
}
