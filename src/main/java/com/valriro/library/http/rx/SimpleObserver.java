package com.valriro.library.http.rx;

import com.valriro.library.http.observer.CallbackObserver;

/**
 * A CallbackObserver for callers that only read the reply in onNext and let errors be logged.
 */
public class SimpleObserver<T> extends CallbackObserver<T> {
}
