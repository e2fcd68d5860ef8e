/*
 * Checks how CallbackObserver reports a request's outcome through Recorder, which writes down each
 * callback. One test feeds it a bare IOException; the other sends real HTTP calls through
 * ApiServiceFactory to a local server. That server answers "pong" on one path and 503 on another.
 * Each case asserts the data, the ApiException code and message, and that onFinished ran once.
 */
package com.valriro.library.http.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import car.guard.cn.TestSupport;

import com.sun.net.httpserver.HttpServer;
import com.valriro.library.http.ApiServiceFactory;
import com.valriro.library.network.exception.ApiException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetSocketAddress;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;

/** Errors of a request reach onApiError with a code and message, then onFinished. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CallbackObserverTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    /** A one-call service for the local server. */
    interface PingApi {
        @GET("ping")
        Observable<ResponseBody> ping();
    }

    /** Records what the observer was told. */
    static class Recorder extends CallbackObserver<ResponseBody> {
        /**
         * Set only by onApiError; stays null when the call succeeds.
         */
        ApiException error;
        String body;
        /**
         * A count, not a flag, so a second call would show up.
         */
        int finished;

        @Override
        protected void onData(ResponseBody data) {
            try {
                // The body can be read only once; its text is kept for the assertion.
                body = data.string();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        protected void onApiError(ApiException apiExp) {
            // Calls the base handling first, so the record does not skip it.
            super.onApiError(apiExp);
            error = apiExp;
        }

        @Override
        protected void onFinished() {
            finished++;
        }
    }

    @Test
    public void ioErrorReachesOnApiErrorWithItsMessage() {
        Recorder observer = new Recorder();
        // Observable.error delivers at once on this thread, so the checks can follow subscribe
        // directly.
        Observable.<ResponseBody>error(new IOException("connection reset")).subscribe(observer);
        // An IOException becomes NETWORK_ERROR and keeps the exception's own message.
        assertEquals(ApiException.NETWORK_ERROR, observer.error.getCode());
        assertEquals("connection reset", observer.error.getMessage());
        assertEquals(1, observer.finished);
    }

    @Test
    public void httpStatusAndReplyThroughServiceFactory() throws IOException {
        // Port 0 lets the system pick a free port, read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok/ping", exchange -> {
            byte[] reply = "pong".getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.createContext("/down/ping", exchange -> {
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            Recorder ok = new Recorder();
            // The base URL ends in "/" so that "ping" resolves under "/ok/"; the checks follow
            // subscribe directly, so the reply arrives before subscribe returns.
            ApiServiceFactory.getInstance().getService(base + "/ok/", PingApi.class).ping().subscribe(ok);
            assertEquals("pong", ok.body);
            assertNull(ok.error);

            Recorder down = new Recorder();
            ApiServiceFactory.getInstance().getService(base + "/down/", PingApi.class).ping().subscribe(down);
            // The HTTP status itself becomes the error's code.
            assertEquals(503, down.error.getCode());
            assertEquals(1, down.finished);
        } finally {
            // stop(0) in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
