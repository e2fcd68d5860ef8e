/*
 * Converts byte arrays to and from uppercase hexadecimal text, tests strings for null, empty or
 * whitespace-only content, measures length with each character in U+4E00–U+9FA5 counted twice, and
 * URL-encodes strings as UTF-8 only when needed. The methods are independent static helpers.
 * hexToBytes relies on the private hexCharToByte lookup. Both URL encoders use the same test:
 * encode only when the string's default-charset byte count differs from its character count.
 */
package com.valriro.library.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * 字节数组转十六进制字符串
     *
     * @param contents 字节数组
     * @return 字符串
     */
    public static String bytesToHex(byte[] contents) {
        // Null or empty input returns null, not an empty string.
        if (contents == null || contents.length == 0) {
            return null;
        }
        // Initial capacity is one char per byte, but each byte produces two chars, so the builder
        // grows while appending.
        StringBuilder sb = new StringBuilder(contents.length);
        for (byte b : contents) {
            // Masking with 0xFF maps a negative byte into 0–255, so (byte)-1 gives "ff" rather
            // than a sign-extended value. A single digit such as "a" for 0x0A is padded below to
            // "0A".
            String str = Integer.toHexString(0xFF & b);
            if (str.length() < 2) {
                sb.append(0);
            }
            sb.append(str.toUpperCase());
        }

        return sb.toString();
    }

    /**
     * 十六进制字符串转字节数组
     *
     * @param src 字符串
     * @return 字节数组
     */
    public static byte[] hexToBytes(String src) {
        // Each pair of uppercase hex digits becomes one byte, so "1A" gives (1 << 4) | 10 = 26.
        // With an odd length the last character is dropped, because the array size rounds down.
        byte[] ret = new byte[src.length() / 2];
        char[] tmp = src.toCharArray();
        for (int i = 0; i < ret.length; i++) {
            ret[i] = (byte) ((hexCharToByte(tmp[2 * i]) << 4) | hexCharToByte(tmp[2 * i + 1]));
        }
        return ret;
    }

    /**
     * Whitespace-only strings count as blank, because trim removes every leading and trailing char
     * up to U+0020.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Null-safe length: null gives 0 instead of throwing.
     */
    public static int length2(CharSequence str) {
        return (str == null) ? 0 : str.length();
    }

    public static int chineseAwareLength(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }

        // The pattern is compiled on every call. Each match adds one to the plain length, so
        // "ab中文" gives 4 + 2 = 6.
        Matcher m = Pattern.compile("[\\u4e00-\\u9fa5]").matcher(text);
        int length = text.length();
        while (m.find()) {
            length++;
        }

        return length;
    }

    /**
     * Returns the character's index in the uppercase digit string. A character not in that string
     * gives -1, cast to a byte.
     */
    private static byte hexCharToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * 字符串包含非ASCII字符时进行URL编码, 否则原样返回
     */
    public static String urlEncodeIfNeeded(String url) {
        // Null and empty strings are returned unchanged.
        if (isEmpty(url)) {
            return url;
        }
        // On Android the default charset is UTF-8, so this count differs only when some character
        // needs more than one byte, i.e. any non-ASCII character.
        if (url.getBytes().length != url.length()) {
            // 如果字符串的编码的大小与普通UTF-8编码的大小不一致,是因为它包含Unicode字符.
            while (true) {
                // The loop body runs once: it either breaks after encoding or throws.
                try {
                    url = URLEncoder.encode(url, "UTF-8");
                    break;
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException("UnsupportedEncodingException occurred. ", e);
                }
            }
        }
        return url;
    }

    /**
     * Works like urlEncodeIfNeeded, except that a failed encoding returns defaultValue instead of
     * throwing. Null or empty input is still returned as is, not replaced by the default.
     */
    public static String urlEncodeOrDefault(String url, String defaultValue) {
        if (isEmpty(url)) {
            return url;
        }
        if (url.getBytes().length != url.length()) {
            try {
                url = URLEncoder.encode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                url = defaultValue;
            }
        }
        return url;
    }
}
