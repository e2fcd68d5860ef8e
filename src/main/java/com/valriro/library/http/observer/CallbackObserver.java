/*
 * Adapts RxJava's Observer to callbacks for a request. Start, data and completion pass to
 * overridable hooks. An error is first converted by ApiException.from and then passed to
 * onApiError. Both the error and the completion path end in onFinished.
 */
package com.valriro.library.http.observer;

import com.valriro.library.network.exception.ApiException;
import com.valriro.library.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a request: hands the reply to onData, any error to onApiError as an ApiException,
 * and calls onFinished once the request ends either way.
 */
public abstract class CallbackObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
        // Subclasses keep the Disposable to cancel the request.
        onSubscribed(d);
    }

    @Override
    public void onNext(T t) {
        // Called once for each item the stream emits.
        onData(t);
    }

    @Override
    public void onError(Throwable e) {
        onApiError(ApiException.from(e));
        // RxJava ends a stream with either onError or onComplete, so onFinished runs once either
        // way.
        onFinished();
    }

    @Override
    public void onComplete() {
        onFinished();
    }

    /** Called when the request starts, with the handle that cancels it. */
    protected void onSubscribed(Disposable d) {
    }

    /** Called with the reply. */
    protected void onData(T data) {
    }

    /** Called when the request fails; logs the error. */
    protected void onApiError(ApiException apiExp) {
        // A subclass that overrides this drops the logging unless it calls super.
        LogUtils.error("request failed: " + apiExp.getCode() + " " + apiExp.getMessage());
    }

    /** Called once when the request ends, after success or failure. */
    protected void onFinished() {
    }
}
