// Stand-in for the JC video-call SDK's com.zenrimex.cloud.JCParam (not served): parameters of engine commands.
package com.zenrimex.cloud;

import java.util.List;

class JCParam {

    /** Parameters of a user status query. */
    static class queryUserStatus {
        /** The users to query. */
        List<String> userIdList;
    }
}
