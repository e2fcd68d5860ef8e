// Stands in for the QR camera and its decoder (a device): it captures no frames; a text handed to
// decode(...) while the preview runs is reported as read from a code.
package com.valriro.business.camera;

/**
 * Camera preview of the scan screen.
 */
public class CameraManager {
    /** Receives the text of each decoded code. */
    public interface DecodeListener {
        void onDecoded(String text);
    }

    private DecodeListener listener;

    /** Starts the preview; decoded texts go to listener. */
    public void startPreview(DecodeListener listener) {
        this.listener = listener;
    }

    /** Stops the preview; no more texts are reported. */
    public void stopPreview() {
        listener = null;
    }

    /** Reports text as decoded from the current frame, if the preview runs. */
    public void decode(String text) {
        if (listener != null) {
            listener.onDecoded(text);
        }
    }
}
