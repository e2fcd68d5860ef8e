// Stand-in for the JC video-call SDK's com.zenrimex.cloud.JCMessageChannelItem (not served): one message.
package com.zenrimex.cloud;

public class JCMessageChannelItem {

    /** The peer, the content's type and the content. */
    final String userId;
    final String contentType;
    final String content;

    /** A message to or from a user. */
    JCMessageChannelItem(String userId, String contentType, String content) {
        this.userId = userId;
        this.contentType = contentType;
        this.content = content;
    }

    /** The text of a text message. */
    public String getText() {
        return content;
    }
}
