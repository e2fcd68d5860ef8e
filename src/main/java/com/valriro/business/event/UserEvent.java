/*
 * Event carrying a User reference that is set once in the constructor and only read afterwards.
 */
package com.valriro.business.event;

import com.valriro.business.model.User;

/**
 * 用户
 */
public class UserEvent {

    private User user;

    public UserEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
