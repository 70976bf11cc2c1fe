package com.privanor.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The user name (a phone number) as it goes into a request.
 */
public class UserUtil {

    private UserUtil() {
    }

    /**
     * The trimmed user name, blanks and dashes removed, URL-encoded (UTF-8) so that a "+" of an
     * international number survives the unencoded form post; null gives "".
     */
    public static String getEncodeUser(String user) {
        if (user == null) {
            return "";
        }
        String name = user.trim().replace(" ", "").replace("-", "");
        try {
            return URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return name;
        }
    }
}
