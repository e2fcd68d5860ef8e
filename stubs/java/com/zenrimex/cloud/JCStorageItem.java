// Stand-in for the JC video-call SDK's com.zenrimex.cloud.JCStorageItem (not served): a file sent or received.
package com.zenrimex.cloud;

public class JCStorageItem {
}
