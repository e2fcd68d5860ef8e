/*
 * One entry of the notice list; type and status are plain codes, and relation_id read together
 * with type says which record the notice points to.
 */
package com.valriro.business.model;

/**
 * One notice of the user (notify/index).
 */
public class Notify {

    public int id;
    /** 2 = feedback reply; otherwise a content-prohibit notice. */
    public int type;
    /** 1 = read, 2 = unread. */
    public int status;
    /** Id of the feedback thread or prohibit record it points to. */
    public int relation_id;
    public String title;
    public String create_time;
}
