/*
 * Checks a downloaded file against an expected MD5 by hashing it in 8 KB chunks and comparing hex
 * text without regard to case. verifyMd5 returns false for a missing file or a hash that couldn't
 * be computed, and deletes the file when the hash differs.
 */
package com.valriro.business.update;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class Md5Utils {

    private static String toHex(byte[] bytes) {

        StringBuilder ret = new StringBuilder();
        for (byte aByte : bytes) {
            // Java bytes are signed, so adding 256 maps -1 to 255. Values below 16 get a leading
            // zero, e.g. 10 becomes 0a and then 0A, keeping two digits per byte.
            int temp = aByte;
            if (temp < 0) {
                temp += 256;
            }
            if (temp < 16) {
                ret.append("0");
            }
            ret.append(Integer.toHexString(temp));
        }
        return ret.toString().toUpperCase();
    }

    /**
     * Returns null when the file can't be read or MD5 is unavailable, which verifyMd5 treats as a
     * failed check.
     */
    private static String computeMd5(File file) {

        String ret = null;
        FileInputStream is = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            is = new FileInputStream(file);
            int len;
            byte[] buffer = new byte[8192];

            while ((len = is.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }

            ret = toHex(md.digest());
        } catch (Exception e) {
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
            }
        }

        return ret;
    }

    public static boolean verifyMd5(File file, String expected) {

        if (!file.exists()) {
            return false;
        }

        String md5 = computeMd5(file);
        if (TextUtils.isEmpty(md5)) {
            return false;
        }

        // equalsIgnoreCase returns false for a null expected value, so a missing md5 also deletes
        // the file.
        boolean ret = md5.equalsIgnoreCase(expected);
        if (!ret) {
            file.delete();
        }

        return ret;
    }
}
