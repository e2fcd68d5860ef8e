// Stand-in for the JC video-call SDK's com.zenrimex.cloud.JCMessageChannel (not served): messages between users;
// the stand-in host takes each message and reports it sent.
package com.zenrimex.cloud;

public class JCMessageChannel {

    private final JCClient client;
    private final JCMessageChannelCallback callback;

    private JCMessageChannel(JCClient client, JCMessageChannelCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    /** The message module of the client. */
    public static JCMessageChannel create(JCClient client, JCMessageChannelCallback callback) {
        return new JCMessageChannel(client, callback);
    }

    /** Sends a message while signed in; onMessageSendUpdate follows. Null when it cannot be sent. */
    public JCMessageChannelItem sendMessage(int type, String userId, String contentType, String content, Object extra) {
        if (client.getState() != JCClient.STATE_LOGINED || userId == null) {
            return null;
        }
        final JCMessageChannelItem item = new JCMessageChannelItem(userId, contentType, content);
        JCClientThreadImpl.getInstance().post(() -> callback.onMessageSendUpdate(item));
        return item;
    }
}
