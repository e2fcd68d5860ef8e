// Stand-in for Walle's ChannelInfo (com.meituan.android.walle, not served): the channel read from
// the APK Signing Block.
package com.meituan.android.walle;

public final class ChannelInfo {

    /**
     * Walle's ChannelInfo also carries an extra-info map; this stub holds only the channel.
     */
    private final String channel;

    /** Holds the channel that the reader found. */
    ChannelInfo(String channel) {
        this.channel = channel;
    }

    /** The channel name. */
    public String getChannel() {
        return channel;
    }
}
