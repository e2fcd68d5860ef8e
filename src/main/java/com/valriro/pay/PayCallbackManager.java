/*
 * Keeps the process-wide list of PayStateListener objects and fans each payment outcome out to
 * them on the main thread. PayManager forwards its add, remove and notify calls here. Each notify
 * method posts one Runnable to a main-looper Handler, and that Runnable walks a copy of the list.
 * A notification is dropped, not queued, when the list is empty at the moment it is called.
 */
package com.valriro.pay;

import android.os.Handler;
import android.os.Looper;

import com.valriro.pay.listener.PayStateListener;

import java.util.ArrayList;
import java.util.List;

class PayCallbackManager {


    /**
     * Holds no duplicates, because addListener checks contains (which uses equals) first; null is
     * not rejected, so a null entry can be stored.
     */
    private List<PayStateListener> listeners;
    private Handler mainHandler;

    /**
     * Holder idiom: the class loader creates INSTANCE on the first getInstance call, without
     * explicit locking.
     */
    private static class SingletonHolder {
        private static final PayCallbackManager INSTANCE = new PayCallbackManager();
    }

    public static PayCallbackManager getInstance() {
        return PayCallbackManager.SingletonHolder.INSTANCE;
    }

    PayCallbackManager() {
        listeners = new ArrayList<>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    void addListener(PayStateListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void removeListener(PayStateListener listener) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        listeners.remove(listener);
    }

    void notifySuccess() {
        // The emptiness check runs on the caller's thread at call time. The list itself is read
        // later, when the posted Runnable runs, so a listener added in between is still called.
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Iterating a copy lets a listener call addListener or removeListener from its
                // callback without a ConcurrentModificationException; null entries are skipped.
                for (PayStateListener listener : new ArrayList<>(listeners)) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }
            }
        });
    }

    void notifyCancel() {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (PayStateListener listener : new ArrayList<>(listeners)) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            }
        });
    }

    void notifyFailure() {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (PayStateListener listener : new ArrayList<>(listeners)) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }
        });
    }
}
