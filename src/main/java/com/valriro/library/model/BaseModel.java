/*
 * Generic envelope for server replies, with a result code, a message and a payload. Gson or other
 * reflective code fills the public fields, and isSuccess compares the code with SUCCESS_CODE.
 */
package com.valriro.library.model;

import java.io.Serializable;

/**
 * The cloud API's response envelope {code, msg, data}: code 1 is success, any other code a failure.
 */
public class BaseModel<T> implements Serializable {

    /** The code that marks a successful call. */
    public static final int SUCCESS_CODE = 1;

    /**
     * A reply without a code leaves it 0, so isSuccess is false.
     */
    public int code;
    public String msg;
    public T data;

    /** The result code of the call. */
    public int getCode() {
        return code;
    }

    /** The server's message, shown to the user on a failure. */
    public String getMsg() {
        return msg;
    }

    /** The payload; may be null. */
    public T getData() {
        return data;
    }

    /** True when the server reports success. */
    public boolean isSuccess() {
        // Only exactly 1 counts as success.
        return code == SUCCESS_CODE;
    }
}
