// Stand-in for the JC video-call SDK's com.zenrimex.cloud.JCStorage (not served): file transfer; the stand-in
// host moves no files, so nothing is reported.
package com.zenrimex.cloud;

public class JCStorage {

    private JCStorage() {
    }

    /** The storage module of the client. */
    public static JCStorage create(JCClient client, JCStorageCallback callback) {
        return new JCStorage();
    }
}
