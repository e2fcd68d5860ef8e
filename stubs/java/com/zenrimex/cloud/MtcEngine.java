// Stand-in for the JC video-call SDK's com.zenrimex.cloud.MtcEngine (not served): the engine front. The stand-in
// knows only the account signed in by JCClient: it is online, every other user offline.
package com.zenrimex.cloud;

import java.util.ArrayList;
import java.util.List;

class MtcEngine {

    private static final MtcEngine INSTANCE = new MtcEngine();

    /** Listeners, the next operation number and the signed-in account. */
    private final List<MtcNotifyListener> listeners = new ArrayList<>();
    private int nextCookie = 1;
    private String loginUser;

    /** Receives the engine's notifications on the client thread. */
    interface MtcNotifyListener {
        void onNotify(JCNotify data);
    }

    /** The one engine of the process. */
    static MtcEngine getInstance() {
        return INSTANCE;
    }

    /** Adds a notification listener. */
    void addMtcNotifyListener(MtcNotifyListener listener) {
        listeners.add(listener);
    }

    /** Removes a notification listener. */
    void removeMtcNotifyListener(MtcNotifyListener listener) {
        listeners.remove(listener);
    }

    /** Sets the signed-in account, or null after logout. */
    void setLoginUser(String user) {
        loginUser = user;
    }

    /** A new operation number. */
    synchronized int newCookie() {
        return nextCookie++;
    }

    /** Queues a status query; it fails at once without users or while signed out. */
    JCResult queryUserStatus(JCParam.queryUserStatus param) {
        final int cookie = newCookie();
        if (loginUser == null || param.userIdList == null || param.userIdList.isEmpty()) {
            return new JCResult(false, cookie);
        }
        final JCNotify notify = new JCNotify();
        notify.type = JCNotify.TYPE_ACCOUNT;
        notify.cookie = cookie;
        notify.accountNotify = new JCNotify.Account();
        notify.accountNotify.type = 1;
        notify.accountNotify.queryUserStatus = new JCNotify.Account.QueryUserStatus();
        notify.accountNotify.queryUserStatus.resultList = new ArrayList<>();
        for (String userId : param.userIdList) {
            JCNotify.Account.QueryUserStatusItem item = new JCNotify.Account.QueryUserStatusItem();
            item.userId = userId;
            item.status = userId.equals(loginUser) ? 3 : 1;
            notify.accountNotify.queryUserStatus.resultList.add(item);
        }
        JCClientThreadImpl.getInstance().post(() -> {
            for (MtcNotifyListener listener : new ArrayList<>(listeners)) {
                listener.onNotify(notify);
            }
        });
        return new JCResult(true, cookie);
    }
}
