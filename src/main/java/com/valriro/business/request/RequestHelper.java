/*
 * Builds request bodies and subscribes Observables with a fixed threading setup; subscribe and
 * subscribe2 behave the same.
 */
package com.valriro.business.request;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.valriro.library.http.observer.CallbackObserver;

/**
 * 请求体与订阅工具
 *
 */

public class RequestHelper {

    /**
     * Both file and text bodies use this type, so text parts are not sent as text/plain.
     */
    private static MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    public static RequestBody createFileBody(File file) {
        return RequestBody.create(OCTET_STREAM, file);
    }

    public static RequestBody createTextBody(String content) {
        // OkHttp encodes the string as UTF-8 and adds a charset parameter, since this media type
        // names none.
        return RequestBody.create(OCTET_STREAM, content);
    }

    public static <T> void subscribe2(Observable<T> observable, CallbackObserver<T> observer) {
        // Subscription and disposal run on the io scheduler, while observer callbacks arrive on
        // the Android main thread, so they may update views directly.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The name the module wrappers (UserApi, DeviceApi, ...) call: the same as subscribe2.
     */
    public static <T> void subscribe(Observable<T> observable, CallbackObserver<T> observer) {
        subscribe2(observable, observer);
    }
}
