/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding and returns the ciphertext as one line
 * of Base64 text. The public encrypt method screens out empty input and trims the encoder's line
 * breaks, while the private helper builds the key and IV specs and runs the cipher.
 */
package com.valriro.business.api;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {

    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String KEY = "";
    private static final String IV = "";
    private static final String CHARSET = "UTF-8";

    public static String encrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        // Base64.DEFAULT wraps its output with newline characters, so they are removed here to
        // give a single-line string.
        return aesEncrypt(text, KEY, IV).replace("\n", "");
    }

    private static String aesEncrypt(String plainText, String key, String iv) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), ALGORITHM);
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);

            byte[] encrypted = cipher.doFinal(plainText.getBytes(CHARSET));
            plainText = Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception e) {
            // on failure the input is returned unchanged
        }
        return plainText;
    }
}
