/*
 * A BroadcastReceiver that, for every broadcast it gets, asks NetworkUtils for the current state
 * and calls exactly one of the listener's two methods.
 */
package car.guard.cn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valriro.library.utils.NetworkUtils;

/**
 * Reports network changes (CONNECTIVITY_ACTION) to its listener as connected or disconnected.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /** Told on each connectivity change whether a network is now available. */
    public interface ConnectivityListener {
        void onConnected();

        void onDisconnected();
    }

    private final ConnectivityListener listener;

    public ConnectivityReceiver(ConnectivityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's extras are not read, so two broadcasts with no change between them repeat
        // the same callback.
        if (NetworkUtils.isNetworkAvailable(context)) {
            listener.onConnected();
        } else {
            listener.onDisconnected();
        }
    }
}
