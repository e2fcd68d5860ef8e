/*
 * Holds an operation reply: status, message id, device number and three timeout ints.
 */
package com.valriro.business.model;

public class Operate {

    public int status;
    public String msg_id;
    public int video_time_out;
    public int display_time_out;
    public int connect_time_out;
    public String device_number;


    /**
     * True only when status is 1; the unset default 0 and all other values give false.
     */
    public boolean isSuccess() {
        if (status == 1) {
            return true;
        }
        return false;
    }
}
