// Stand-in for the JC video-call SDK's com.zenrimex.cloud.JCGroupCallback (not served); the stand-in host keeps no
// groups, so it has nothing to report.
package com.zenrimex.cloud;

public interface JCGroupCallback {
}
