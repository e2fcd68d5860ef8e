/*
 * Downloads a release's APK on a background thread and reports start, progress, completion and
 * failure to one DownloadListener on the main thread. The file it writes is the one
 * UpdateBuilder.getApkFile names for that version. The worker in run posts coded messages to a
 * Handler bound to the main looper, which turns each code into the matching listener call, so
 * listener code may touch views. The listener is read when each message is handled. The
 * downloading flag is true only from the first line of run until its finally block.
 */
package com.valriro.business.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.valriro.library.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloader extends Thread {

    private Context context;

    private Version version;

    private boolean downloading;

    /**
     * Message codes passed from the worker and from start to the handler; only their being
     * distinct matters.
     */
    private static final int MSG_PROGRESS = 100;
    private static final int MSG_COMPLETE = 101;
    private static final int MSG_FAILED = 102;
    private static final int MSG_START = 103;

    private DownloadListener listener;

    /**
     * Bound to the main looper, so every listener callback runs on the UI thread whichever thread
     * posted it; messages handled while no listener is set are dropped.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (null == listener) {
                return;
            }

            switch (msg.what) {
                case MSG_PROGRESS:
                    // Progress messages carry the percentage boxed as an Integer in obj, as
                    // sendProgress builds them.
                    listener.onProgress((Integer) msg.obj);
                    break;
                case MSG_COMPLETE:
                    listener.onComplete();
                    break;
                case MSG_FAILED:
                    listener.onError();
                    break;
                case MSG_START:
                    listener.onStart();
                    break;
                default:
            }
        }
    };

    private void sendMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    /**
     * The what code decides which listener call the message becomes; the completion message also
     * goes through here carrying 100, which the handler ignores.
     */
    private void sendProgress(int what, int progress) {
        handler.obtainMessage(what, progress).sendToTarget();
    }

    ApkDownloader(Context context, Version version) {
        this.context = context;
        this.version = version;
    }

    public boolean isDownloading() {
        return downloading;
    }

    void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        downloading = true;

        // FileOutputStream is opened without append, so any earlier file for the same version code
        // is overwritten.
        File apkFile = UpdateBuilder.getApkFile(context, version);

        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(version.downloadurl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // Asks for an unencoded body so the reported content length describes the bytes
            // actually read, which the percentage below divides by.
            conn.setRequestProperty("Accept-Encoding", "identity");

            int total = conn.getContentLength();
            int code = conn.getResponseCode();
            // Any status other than 200 is reported as a failure, and the output file is never
            // opened.
            if (code == HttpURLConnection.HTTP_OK) {
                long count = 0;
                int index = 0;

                is = conn.getInputStream();
                fos = new FileOutputStream(apkFile);
                byte[] buf = new byte[1024];
                int read;

                while ((read = is.read(buf)) != -1) {
                    if (read != Integer.MIN_VALUE) {
                        fos.write(buf, 0, read);
                        count += read;
                        // report progress in steps of 5 percent
                        if (index == 0 || index <= 100 * count / total - 5) {
                            // index is the last percentage reported. The first chunk always
                            // reports 5; after that a step of 5 is taken only when the real share
                            // is at least 5 points past index. With total 1000 and index 5, a
                            // count of 100 gives 100*100/1000 - 5 = 5, so 10 is sent. The value
                            // reported trails the real one by up to 5 points and rises at most 5
                            // per chunk.
                            index += 5;
                            sendProgress(MSG_PROGRESS, index);
                        }
                    } else {
                        return;
                    }
                }

                // Completion is sent only after the stream reports end of data; the file is still
                // open at this point and is closed in finally.
                sendProgress(MSG_COMPLETE, 100);
            } else {
                sendMessage(MSG_FAILED);
            }
        } catch (Exception e) {
            // Bad URLs, timeouts and I/O errors all end here as one failure callback; a partly
            // written file stays on disk, and isApkReady's MD5 check later rejects it.
            LogUtils.log(Log.getStackTraceString(e));
            sendMessage(MSG_FAILED);
        } finally {
            // Cleared before the streams close, so isDownloading turns false as soon as the
            // transfer ends, whatever the outcome.
            downloading = false;

            if (conn != null) {
                conn.disconnect();
            }

            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void start() {
        // The start message is posted from the calling thread once the worker is launched, through
        // the same main-thread handler as the other callbacks.
        super.start();

        sendMessage(MSG_START);
    }
}
