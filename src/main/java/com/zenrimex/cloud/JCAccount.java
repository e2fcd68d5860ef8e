package com.zenrimex.cloud;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 帐号相关由该模块来处理
 *
 */

public abstract class JCAccount {
    static final String TAG = JCAccount.class.getSimpleName();

    /**
     * 帐号用户状态非法
     */
    public static final int ACCOUNT_USER_STATUS_ERR = -1;
    /**
     * 帐号不存在
     */
    public static final int ACCOUNT_USER_STATUS_NOT_FOUND = 0;
    /**
     * 帐号离线
     */
    public static final int ACCOUNT_USER_STATUS_OFFLINE = 1;
    /**
     * 帐号推送
     */
    public static final int ACCOUNT_USER_STATUS_PUSH = 2;
    /**
     * 帐号在线
     */
    public static final int ACCOUNT_USER_STATUS_ONLINE = 3;

    /**
     * Source retention: the annotation is used only at compile time and is absent from the class
     * files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserStatus {
    }

    /**
     * Process-wide single instance shared by every create() caller.
     */
    private static JCAccount sAccount;

    /**
     * 获取帐号模块实例
     *
     * @param accountCallback 回调监听
     */
    public static JCAccount create(JCAccountCallback accountCallback) {
        if (sAccount != null) {
            return sAccount;
        }
        sAccount = new JCAccountImpl(accountCallback);
        return sAccount;
    }

    public static void destroy() {
        if (sAccount != null) {
            final JCAccount account = sAccount;
            sAccount = null;
            // Teardown runs later on the client thread; the shared instance is cleared at once so
            // create() builds a new one.
            JCClientThreadImpl.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    account.destroyObj();
                }
            });
        }
    }

    protected abstract void addCallback(JCAccountCallback callback);

    protected abstract void destroyObj();


    /**
     * 查询用户列表状态
     * @param userIdList 用户id列表
     * @return 操作编号
     */
    public abstract int queryUserStatus(List<String> userIdList);


    protected abstract void removeCallback(JCAccountCallback callback);
}
