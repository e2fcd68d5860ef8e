/*
 * Keeps the signed-in User in memory and in a private "account" preferences file, where the User's
 * JSON bytes are stored under one key as text produced by StringUtils.bytesToHex. init must run
 * once before any other method, because every method reaches the single instance through
 * getInstance without a null check. getUser serves the in-memory copy first and otherwise decodes
 * the stored text; getToken and isLoggedIn are built on getUser. saveUser and clearUser keep the
 * memory copy and the file in step.
 */
package com.valriro.business.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valriro.business.model.User;
import com.valriro.library.json.JsonHelper;
import com.valriro.library.utils.StringUtils;

/**
 * 用户缓存
 */
public class UserCache {

    private static final String INFO_KEY = "info";

    private static final String ACCOUNT_PREF_NAME = "account";

    /**
     * Holds only the application context taken in the constructor, so keeping it static does not
     * hold on to an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static UserCache INSTANCE;

    private Context appContext;

    /**
     * In-memory copy of the user; while it is null, getUser reads the preferences again.
     */
    private User cachedUser;

    private UserCache(Context context) {
        appContext = context.getApplicationContext();
    }

    private static UserCache getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences getPreferences() {
        return getInstance().appContext.getSharedPreferences(ACCOUNT_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取token
     */
    public static String getToken() {
        // Returns null only if getUser returns null; with no stored user, the token comes from a
        // freshly constructed User.
        User user = getUser();
        return user == null ? null : user.token;
    }

    /**
     * 获取用户
     */
    public static User getUser() {
        // cache hit
        if (getInstance().cachedUser != null) {
            return getInstance().cachedUser;
        }
        // Any failure while reading or decoding is swallowed, and the method falls through to an
        // empty User.
        try {
            SharedPreferences pref = getPreferences();
            if (pref.contains(INFO_KEY)) {
                String text = pref.getString(INFO_KEY, null);
                if (!TextUtils.isEmpty(text)) {
                    // Decoded with StringUtils.hexToBytes, the reverse of the bytesToHex step in
                    // saveUser, and then turned back into the JSON string.
                    byte[] userData = StringUtils.hexToBytes(text);
                    if (userData != null) {
                        String textValue = new String(userData);
                        getInstance().cachedUser = JsonHelper.parseObject(textValue, User.class);
                        return getInstance().cachedUser;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // The fallback User is not cached, so each call without stored data reads the preferences
        // again and returns a new object.
        return new User();
    }

    /**
     * Double-checked creation: only the first call builds the instance, and contexts passed to
     * later calls are ignored.
     */
    public static void init(Context context) {
        if (INSTANCE == null) {
            synchronized (UserCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UserCache(context);
                }
            }
        }
    }

    /**
     * 已经登陆
     */
    public static boolean isLoggedIn() {
        User user = getUser();
        if (null == user) {
            return false;
        }
        // Counts as logged in only when the resolved user has a non-empty token.
        return !TextUtils.isEmpty(user.token);
    }

    /**
     * 清除当前用户
     */
    public static void clearUser() {
        getInstance().cachedUser = null;
        // Clears the whole account preferences file, not just the user key.
        clearPreferences();
    }

    /**
     * 清除preference
     */
    public static void clearPreferences() {
        getPreferences().edit().clear().apply();
    }

    /**
     * 保存账号
     */
    public static void saveUser(User user) {
        if (user == null) {
            return;
        }
        // The memory copy is set first, so getUser returns the new user even before apply finishes
        // writing.
        getInstance().cachedUser = user;
        SharedPreferences.Editor e = getPreferences().edit();
        e.putString(INFO_KEY, StringUtils.bytesToHex(JsonHelper.toJson(user).getBytes()));
        e.apply();
    }

    /**
     * 更新账号
     */
    public static void updateUser(User user) {
        // Identical to saveUser: the whole stored record is overwritten.
        saveUser(user);
    }

}
