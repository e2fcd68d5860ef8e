/*
 * Three kinds of link that a LinkText span can be tagged with.
 */
package com.valriro.business.widget.textview;

public enum LinkType {
    LINK_TYPE,
    MENTION_TYPE,
    SELF
}
