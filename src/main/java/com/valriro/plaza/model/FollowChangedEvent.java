/*
 * Immutable message naming a user by id, with their new follow status and a list position, all set
 * once in the constructor.
 */
package com.valriro.plaza.model;

/**
 * Posted after a follow toggle: the new fans_connection (0 none, 1 following, 2 mutual) of a user.
 */
public class FollowChangedEvent {
    private final int followStatus;
    private final int position;
    private final String userId;

    public FollowChangedEvent(int followStatus, int position, String userId) {
        this.followStatus = followStatus;
        this.position = position;
        this.userId = userId;
    }

    /** The new fans_connection value. */
    public int getFollowStatus() {
        return followStatus;
    }

    /** The new fans_connection value, as the follow lists read it. */
    public int getConnection() {
        // Returns the same field as getFollowStatus, so both getters always agree.
        return followStatus;
    }

    /** Id of the user followed or unfollowed. */
    public String getUserId() {
        return userId;
    }
}
