/*
 * Callbacks that ApkDownloader delivers on the main thread over the life of one download.
 */
package com.valriro.business.update;

public interface DownloadListener {

    void onStart();

    void onProgress(int progress);

    void onComplete();

    void onError();
}
