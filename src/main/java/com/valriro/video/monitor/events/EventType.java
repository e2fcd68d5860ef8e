package com.valriro.video.monitor.events;

/**
 * What a video-call event posted by VideoCallManager reports.
 */
public enum EventType {
    /** The client's login state changed. */
    CLIENT_STATE_CHANGE,
    /** A login finished. */
    LOGIN,
    /** The client logged out. */
    LOGOUT,
    /** A call was added. */
    CALL_ADD,
    /** A call changed. */
    CALL_UPDATE,
    /** A call ended. */
    CALL_REMOVE,
    /** The call screen should redraw. */
    CALL_UI,
    /** A text message arrived within a call. */
    CALL_MESSAGE_RECEIVED,
    /** A message-channel message was received or sent. */
    MESSAGE,
    /** A file transfer changed. */
    STORAGE
}
