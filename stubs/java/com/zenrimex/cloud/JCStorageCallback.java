// Stand-in for the JC video-call SDK's com.zenrimex.cloud.JCStorageCallback (not served).
package com.zenrimex.cloud;

public interface JCStorageCallback {

    /** A file transfer changed. */
    void onFileUpdate(JCStorageItem storageItem);
}
