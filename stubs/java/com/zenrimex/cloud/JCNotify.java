// Stand-in for the JC video-call SDK's com.zenrimex.cloud.JCNotify (not served): a notification from the engine.
package com.zenrimex.cloud;

import java.util.List;

class JCNotify {
    /** Type of an account notification. */
    static final int TYPE_ACCOUNT = 6;

    /** The kind of notification; TYPE_ACCOUNT carries accountNotify. */
    int type;
    /** The operation number it answers. */
    int cookie;
    Account accountNotify;

    /** An account notification; type 1 is a successful user status query, 2 a failed one. */
    static class Account {
        /** 1 query succeeded, 2 query failed. */
        int type;
        QueryUserStatus queryUserStatus;

        /** The answer of a user status query. */
        static class QueryUserStatus {
            /** One entry per queried user. */
            List<QueryUserStatusItem> resultList;
        }

        /** One user's engine status: 0 not found, 1 offline, 2 push, 3 online. */
        static class QueryUserStatusItem {
            String userId;
            int status;
        }
    }
}
