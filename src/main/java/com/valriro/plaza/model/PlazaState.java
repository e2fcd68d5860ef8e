package com.valriro.plaza.model;

/**
 * A like's new state, posted after a like request: the row position, like count and like flag of
 * the post or comment with the given source id, and the post's topic square id. Constructor order
 * is enabled, position, likeCount, isLike, sourceId, topicSquareId, not the field order.
 */
public class PlazaState {
    private int isLike;
    private int likeCount;
    private int position;
    private boolean enabled;
    private int sourceId;
    private int topicSquareId;

    public PlazaState(boolean enabled, int position, int likeCount, int isLike, int sourceId,
            int topicSquareId) {
        this.enabled = enabled;
        this.position = position;
        this.likeCount = likeCount;
        this.isLike = isLike;
        this.sourceId = sourceId;
        this.topicSquareId = topicSquareId;
    }

    public int getIsLike() {
        return isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getPosition() {
        return position;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getSourceId() {
        return sourceId;
    }


    public int getTopicSquareId() {
        return topicSquareId;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setTopicSquareId(int topicSquareId) {
        this.topicSquareId = topicSquareId;
    }
}
