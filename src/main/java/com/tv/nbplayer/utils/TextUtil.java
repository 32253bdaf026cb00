/*
 * Rounds numeric text to an int, half up, and derives a lowercase hex MD5 digest from a string's
 * UTF-8 bytes.
 */
package com.tv.nbplayer.utils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.security.MessageDigest;

public class TextUtil {

    /**
     * 四舍五入取整，如 "12.5" 为 13；空串或不能解析的为 0
     */
    public static int get4s5r(String second) {
        try {
            // Null input also ends in the catch and gives 0, and "-12.5" gives -13 because half up
            // rounds away from zero.
            return new BigDecimal(second.trim()).setScale(0, RoundingMode.HALF_UP).intValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 由文件路径或 url 得到稳定的 id（其 MD5）
     */
    public static String getVidFromUrl(String url) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            // Zero padding keeps leading zero bytes, so the result always has 32 characters.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
