/*
 * Checks that DialogCallback ties a request's lifetime to its dialog. RequestHelper.subscribe gets
 * an Observable that never emits, whose doOnDispose counts down a latch, together with an
 * anonymous callback. The callback's createDialog builds a plain Dialog and registers the callback
 * itself as the dismiss listener. After the main looper runs, the dialog must be showing;
 * dismissing it must dispose the subscription and let onStart finish.
 */
package com.valriro.business.callback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import car.guard.cn.TestSupport;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.valriro.business.request.RequestHelper;
import com.valriro.library.model.BaseModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

/** A DialogCallback shows its dialog while the request runs, and closing the dialog cancels it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogCallbackTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    @Test
    public void dismissingTheDialogDisposesTheRequest() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountDownLatch disposed = new CountDownLatch(1);
        // One-element arrays let the anonymous callback store values that the test method reads
        // afterwards.
        final Dialog[] shown = new Dialog[1];
        final boolean[] finished = new boolean[1];
        DialogCallback<BaseModel> callback = new DialogCallback<BaseModel>() {
            @Override
            protected Dialog createDialog() {
                shown[0] = new Dialog(activity);
                // Registering this callback as the dismiss listener is what links closing the
                // dialog to the running request.
                shown[0].setOnDismissListener(this);
                return shown[0];
            }

            @Override
            public void onSuccess(BaseModel model) {
            }

            @Override
            public void onStart() {
                super.onStart();
                // finished flips only after super.onStart returns. The test expects it still false
                // while the dialog shows, and true once the dialog is dismissed.
                finished[0] = true;
            }
        };
        // A request that never answers, so only the dialog can end it.
        RequestHelper.subscribe(Observable.<BaseModel>never().doOnDispose(disposed::countDown), callback);
        // Idling the main looper runs the subscription's main-thread work, so the dialog exists
        // and is showing before the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown[0].isShowing());
        assertFalse(finished[0]);

        shown[0].dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // The latch reaches zero only through doOnDispose, so a true result proves the
        // never-ending request was disposed; the wait is bounded at five seconds.
        assertTrue(disposed.await(5, TimeUnit.SECONDS));
        assertTrue(finished[0]);
    }
}
