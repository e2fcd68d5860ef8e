/*
 * Implements account user-status queries on top of the MtcEngine singleton. The constructor
 * registers this object as an engine notify listener. queryUserStatus sends a request and returns
 * its operation cookie, and the result comes back later through onNotify, which turns engine items
 * into JCAccountItem values. Every outcome, including an immediate send failure, reaches all
 * registered callbacks on the client thread. destroyObj empties the callback list and unregisters
 * the listener.
 */
package com.zenrimex.cloud;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JCAccountImpl extends JCAccount implements MtcEngine.MtcNotifyListener {
    private List<JCAccountCallback> mCallbacks = new ArrayList<>();

    /**
     * Rejects a null first callback with a RuntimeException, so the list always starts with at
     * least one callback.
     */
    JCAccountImpl(JCAccountCallback callback) {
        if (callback == null) {
            throw new RuntimeException("JCAccountCallback cannot be null!");
        }
        mCallbacks.add(callback);
        MtcEngine.getInstance().addMtcNotifyListener(this);
    }

    @Override
    protected void addCallback(JCAccountCallback callback) {
        mCallbacks.add(callback);
    }

    @Override
    protected void destroyObj() {
        mCallbacks.clear();
        MtcEngine.getInstance().removeMtcNotifyListener(this);
    }

    @Override
    protected void removeCallback(JCAccountCallback callback) {
        mCallbacks.remove(callback);
    }

    @Override
    public int queryUserStatus(List<String> userIdList) {
        JCParam.queryUserStatus data = new JCParam.queryUserStatus();
        data.userIdList = userIdList;
        JCResult result = MtcEngine.getInstance().queryUserStatus(data);
        // When the send fails, callbacks still get a failure result carrying the same cookie that
        // is returned, so callers can match every request to exactly one result.
        if (result.succ) {
            JCLog.info(TAG, "Query user status，Operation number:%d", result.cookie);
        } else {
            JCLog.error(TAG, "Query user failed，Operation number:%d", result.cookie);
            notifyQueryUserStatus(result.cookie, false, null);
        }
        return result.cookie;
    }

    @Override
    public void onNotify(JCNotify data) {
        switch (data.type) {
            // Only notification type 6 is handled; every other type, and any account subtype other
            // than 1 or 2, is ignored.
            case 6: // account notification
                JCNotify.Account account = data.accountNotify;
                switch (account.type) {
                    case 1: // user status query succeeded
                        List<JCAccountItem> list = new ArrayList<>();
                        for (JCNotify.Account.QueryUserStatusItem queryUserStatusItem : account.queryUserStatus.resultList) {
                            JCAccountItem model = new JCAccountItem();
                            model.userId = queryUserStatusItem.userId;
                            model.status =  translateFromMtcStatus(queryUserStatusItem.status);
                            list.add(model);
                        }
                        notifyQueryUserStatus(data.cookie, true, list);
                        break;
                    case 2: // user status query failed
                        notifyQueryUserStatus(data.cookie, false, null);
                        break;
                }
                break;
        }
    }

    /**
     * Maps engine status codes 0 to 3 onto the public constants with the same numeric values; any
     * other code, for example 7, becomes ACCOUNT_USER_STATUS_ERR (-1).
     */
    private int translateFromMtcStatus(int mtcStatus) {
        switch (mtcStatus) {
            case 0:
                return ACCOUNT_USER_STATUS_NOT_FOUND;
            case 1:
                return ACCOUNT_USER_STATUS_OFFLINE;
            case 2:
                return ACCOUNT_USER_STATUS_PUSH;
            case 3:
                return ACCOUNT_USER_STATUS_ONLINE;
            default:
                return ACCOUNT_USER_STATUS_ERR;
        }
    }

    /**
     * Posts the dispatch to the client thread, so callbacks always run there, whichever thread
     * produced the result.
     */
    private void notifyQueryUserStatus(final int cmdCookie, final boolean success, final List<JCAccountItem> itemList) {
        JCClientThreadImpl.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (Iterator<JCAccountCallback> iterator = mCallbacks.iterator(); iterator.hasNext();) {
                    JCAccountCallback callback = iterator.next();
                    callback.onQueryUserStatusResult(cmdCookie, success, itemList);
                }
            }
        });
    }
}
