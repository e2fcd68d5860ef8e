// Stand-in for Walle's ChannelInfo (com.meituan.android.walle, not served; g.java names it c_2): the
// channel read from the APK Signing Block.
package com.meituan.android.walle;

public final class c_2 {

    private final String channel;

    /** Holds the channel that the reader found. */
    c_2(String channel) {
        this.channel = channel;
    }

    /** The channel name (getChannel). */
    public String a() {
        return channel;
    }
}
