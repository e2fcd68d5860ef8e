/*
 * Passes the six constructor arguments straight through to PlazaState, in order, storing nothing
 * extra.
 */
package com.valriro.plaza.model;

/**
 * Adds nothing to PlazaState. Only its type tells it apart.
 */
public class PlazaStateReply extends PlazaState {
    public PlazaStateReply(boolean enabled, int position, int likeCount, int isLike, int sourceId,
            int topicSquareId) {
        super(enabled, position, likeCount, isLike, sourceId, topicSquareId);
    }
}
