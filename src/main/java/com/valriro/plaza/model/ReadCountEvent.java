/*
 * Immutable pair of a list position and a read count, both set once in the constructor and read
 * back unchanged.
 */
package com.valriro.plaza.model;

/**
 * Posted when a topic's detail page loaded: the topic's list position and its new read count.
 */
public class ReadCountEvent {
    private final int position;
    private final int readCount;

    public ReadCountEvent(int position, int readCount) {
        this.position = position;
        this.readCount = readCount;
    }

    /** Position of the topic in the list it was opened from. */
    public int getPosition() {
        return position;
    }

    /** The topic's read count after this read. */
    public int getReadCount() {
        return readCount;
    }
}
