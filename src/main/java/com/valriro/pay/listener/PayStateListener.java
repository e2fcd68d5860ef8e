/*
 * Payment outcome callback; PayCallbackManager calls exactly one of these methods per
 * notification, on the main thread.
 */
package com.valriro.pay.listener;

public interface PayStateListener {

    void onSuccess();

    void onFailure();

    void onCancel();
}
