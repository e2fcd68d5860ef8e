/*
 * Checks that each WeChat pay answer code reaches the registered pay listeners as the matching
 * word, in the order the codes are sent. Each code goes to a freshly built WXPayEntryActivity,
 * which must finish once it has handled the answer. The Answers listener from OrdersTestBase
 * records what PaymentHelper passes on. The test then waits on the main looper until all three
 * words are in.
 */
package com.valriro.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import car.guard.cn.TestSupport;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valriro.library.base.BaseApplication;

import car.guard.cn.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rule the pay jobs rest on: the pay answer codes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OrderRulesTest extends OrdersTestBase {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    @Test
    public void weChatAnswerCodesBecomeSuccessCancelOrFailure() throws Exception {
        Answers answers = new Answers();
        PaymentHelper.registerPayListener(answers);
        for (int code : new int[]{PayResp.ErrCode.ERR_OK, PayResp.ErrCode.ERR_USER_CANCEL, PayResp.ErrCode.ERR_COMM}) {
            PayResp resp = new PayResp();
            resp.errCode = code;
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            entry.onResp(resp);
            assertTrue(entry.isFinishing());
        }
        // waitFor drives the main looper until the third answer is recorded, so answers delivered
        // after onResp returns are still counted.
        waitFor(() -> answers.heard.size() == 3);
        // Removed before the assertion, so a mismatch does not leave this listener registered for
        // later tests.
        PaymentHelper.unregisterPayListener(answers);
        assertEquals("[success, cancel, failure]", answers.heard.toString());
    }
}
