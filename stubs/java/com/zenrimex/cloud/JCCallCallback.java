// Stand-in for the JC video-call SDK's com.zenrimex.cloud.JCCallCallback (not served).
package com.zenrimex.cloud;

public interface JCCallCallback {

    /** A call was added (placed or incoming). */
    void onCallItemAdd(JCCallItem callItem);

    /** A call ended; cause and description come from term. */
    void onCallItemRemove(JCCallItem callItem, int cause, String cookie);

    /** A call changed state or media. */
    void onCallItemUpdate(JCCallItem callItem);

    /** A text message arrived within a call. */
    void onMessageReceive(String to, String content, JCCallItem callItem);
}
