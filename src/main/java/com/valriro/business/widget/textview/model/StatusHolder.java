/*
 * Lets an object report and change its expand or contract status.
 */
package com.valriro.business.widget.textview.model;

import com.valriro.business.widget.textview.StatusType;

public interface StatusHolder {
    StatusType getStatus();

    void setStatus(StatusType status);
}
