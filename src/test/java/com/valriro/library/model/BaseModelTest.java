/*
 * Checks BaseModel's success rule on envelopes parsed by JsonHelper as the API sends them: code 1
 * is success and any other code, 0 or 40001, is failure. A failed envelope still carries its msg,
 * and a missing data field still parses.
 */
package com.valriro.library.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valriro.library.json.JsonHelper;

import org.junit.Test;

/** The envelope's success rule, read from JSON as the API sends it. */
public class BaseModelTest {

    @Test
    public void codeOneIsSuccessAnyOtherCodeIsFailure() {
        BaseModel ok = JsonHelper.parseObject("{\"code\":1,\"msg\":\"ok\",\"data\":{\"id\":3}}", BaseModel.class);
        assertTrue(ok.isSuccess());

        BaseModel failed = JsonHelper.parseObject("{\"code\":0,\"msg\":\"wrong password\",\"data\":null}", BaseModel.class);
        assertFalse(failed.isSuccess());
        assertEquals("wrong password", failed.getMsg());
        // The envelope has no data field at all and still parses.
        assertFalse(JsonHelper.parseObject("{\"code\":40001,\"msg\":\"kicked\"}", BaseModel.class).isSuccess());
    }
}
