package com.evralix.miyu.utils;

/**
 * 文本校验
 */
public class TextUtil {
    /**
     * 11 位手机号：1 开头，第二位 3 到 9
     */
    public static boolean checkPhoneNum(String phone) {
        // matches must cover the whole string, so the number must be exactly 11 digits.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
