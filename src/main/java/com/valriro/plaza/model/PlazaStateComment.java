/*
 * Passes its six arguments to PlazaState unchanged and in the same order, so it holds exactly what
 * PlazaState would.
 */
package com.valriro.plaza.model;

/**
 * Adds nothing to PlazaState. Only its type tells it apart.
 */
public class PlazaStateComment extends PlazaState{
    public PlazaStateComment(boolean enabled, int position, int likeCount, int isLike, int sourceId,
            int topicSquareId) {
        super(enabled, position, likeCount, isLike, sourceId, topicSquareId);
    }
}
