/*
 * Immutable message carrying a deleted post's id and list position, both set once in the
 * constructor.
 */
package com.valriro.plaza.model;

/**
 * Posted after a post was deleted, so lists drop its row and its detail page closes.
 */
public class DeleteTopicEvent {
    private final int topicId;
    private final int position;

    public DeleteTopicEvent(int topicId, int position) {
        this.topicId = topicId;
        this.position = position;
    }

    /** Id (topic_square_id) of the deleted post. */
    public int getTopicId() {
        return topicId;
    }
}
