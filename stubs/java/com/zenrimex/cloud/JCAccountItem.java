// Stand-in for the JC video-call SDK's com.zenrimex.cloud.JCAccountItem (not served): one user's status.
package com.zenrimex.cloud;

public class JCAccountItem {
    /** The user's id. */
    public String userId;
    /** One of JCAccount's ACCOUNT_USER_STATUS_* values. */
    public int status;
}
