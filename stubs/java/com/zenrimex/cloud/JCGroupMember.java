// Stand-in for the JC video-call SDK's com.zenrimex.cloud.JCGroupMember (not served): a member of a group.
package com.zenrimex.cloud;

public class JCGroupMember {
}
