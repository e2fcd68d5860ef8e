/*
 * A plain data holder for one message of a feedback thread, with no logic; type tells the two
 * sides apart.
 */
package com.valriro.business.model;

import java.util.List;

/**
 * One message of a feedback thread (notify/getFeedback).
 */
public class FeedbackDetail {

    public int id;
    /** 1 = staff reply, 2 = the user's own message. */
    public int type;
    public String content;
    /** Image URLs of the message. */
    public List<String> image;
    /**
     * Creation time as the server's text; it is not parsed here.
     */
    public String createtime;
    /** True when the user may reply to this message. */
    public boolean is_reply;
}
