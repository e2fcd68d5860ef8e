// Stand-in for the JC video-call SDK's com.zenrimex.cloud.JCMessageChannelCallback (not served).
package com.zenrimex.cloud;

public interface JCMessageChannelCallback {

    /** A message arrived. */
    void onMessageRecv(JCMessageChannelItem item);

    /** A sent message changed state. */
    void onMessageSendUpdate(JCMessageChannelItem item);
}
