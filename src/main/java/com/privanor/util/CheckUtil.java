package com.privanor.util;

import java.util.regex.Pattern;

/**
 * Checks of user input: empty text, phone numbers, passwords and names.
 */
public class CheckUtil {

    /** Mainland mobile number: 11 digits, 1 then 3-9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** International number: + or 00, a country code and the subscriber number, 7 to 15 digits. */
    private static final Pattern INTERNATIONAL = Pattern.compile("^(\\+|00)[1-9]\\d{6,14}$");
    private static final Pattern LETTERS_DIGITS = Pattern.compile("^[A-Za-z0-9]+$");
    private static final Pattern DIGITS = Pattern.compile("^[0-9]*$");
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
    /** Names: Chinese characters, letters and digits only. */
    private static final Pattern NAME_CHARS = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9]+$");

    private CheckUtil() {
    }

    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * True for a mainland mobile number (11 digits starting 13 to 19), blanks, dashes and a
     * leading +86 / 86 ignored.
     */
    public static boolean isPhoneNumber(String phone) {
        if (phone == null) {
            return false;
        }
        String number = phone.replace(" ", "").replace("-", "");
        if (number.startsWith("+86")) {
            number = number.substring(3);
        } else if (number.length() == 13 && number.startsWith("86")) {
            number = number.substring(2);
        }
        return MOBILE.matcher(number).matches();
    }

    /**
     * True for a mainland mobile number or a number in international form (+ or 00 followed by
     * 7 to 15 digits).
     */
    public static boolean isGlobalPhoneNumber(String phone) {
        if (phone == null) {
            return false;
        }
        String number = phone.trim().replace(" ", "").replace("-", "");
        return isPhoneNumber(number) || INTERNATIONAL.matcher(number).matches();
    }

    /**
     * Password characters: only letters and digits, at least one.
     */
    public static boolean checkStringType(String str) {
        return str != null && LETTERS_DIGITS.matcher(str).matches();
    }

    /**
     * True when the text has only Chinese characters, letters and digits (no blanks, no symbols).
     */
    public static boolean isChar(String str) {
        return str != null && NAME_CHARS.matcher(str).matches();
    }

    /**
     * True when every character is a Chinese character.
     */
    public static boolean isAllChineseChar(String str) {
        return str != null && CHINESE.matcher(str).matches();
    }

    /**
     * True when the text has no character other than the digits 0-9 (so also for ""; callers
     * check emptiness on their own).
     */
    public static boolean isNumberChar(String str) {
        return str != null && DIGITS.matcher(str).matches();
    }
}
