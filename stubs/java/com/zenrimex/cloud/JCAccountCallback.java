// Stand-in for the JC video-call SDK's com.zenrimex.cloud.JCAccountCallback (not served).
package com.zenrimex.cloud;

import java.util.List;

public interface JCAccountCallback {

    /** The answer of queryUserStatus; the list is null when result is false. */
    void onQueryUserStatusResult(int cookie, boolean result, List<JCAccountItem> list);
}
