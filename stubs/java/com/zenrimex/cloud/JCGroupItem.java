// Stand-in for the JC video-call SDK's com.zenrimex.cloud.JCGroupItem (not served): a group.
package com.zenrimex.cloud;

public class JCGroupItem {
}
