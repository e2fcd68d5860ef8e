// Stand-in for the JC video-call SDK's com.zenrimex.cloud.JCGroupImpl (not served): the stand-in host serves no
// groups, so every group command is refused with -1.
package com.zenrimex.cloud;

import java.util.List;

class JCGroupImpl extends JCGroup {

    /** Operation number of a refused command. */
    private static final int REFUSED = -1;

    /** The stand-in needs neither the client nor the callback. */
    JCGroupImpl(JCClient client, JCGroupCallback callback) {
    }

    // Nothing to keep without groups.
    @Override
    void addCallback(JCGroupCallback callback) {
    }

    // Nothing to keep without groups.
    @Override
    protected void destroyObj() {
    }

    // Nothing to keep without groups.
    @Override
    void removeCallback(JCGroupCallback callback) {
    }

    // Refused: the host serves no groups.
    @Override
    public int createGroup(List<JCGroupMember> memberList, String name) {
        return REFUSED;
    }

    // Refused: the host serves no groups.
    @Override
    public int dissolve(String groupId) {
        return REFUSED;
    }

    // Refused: the host serves no groups.
    @Override
    public int fetchGroups(long version) {
        return REFUSED;
    }

    // Refused: the host serves no groups.
    @Override
    public int fetchGroupInfo(String groupId, long version) {
        return REFUSED;
    }

    // Refused: the host serves no groups.
    @Override
    public int updateGroup(JCGroupItem group) {
        return REFUSED;
    }

    // Refused: the host serves no groups.
    @Override
    public int leave(String groupId) {
        return REFUSED;
    }

    // Refused: the host serves no groups.
    @Override
    public int dealMembers(String groupId, List<JCGroupMember> memberList) {
        return REFUSED;
    }

    // Refused: the host serves no groups.
    @Override
    public int updateSelfInfo(JCGroupMember member) {
        return REFUSED;
    }
}
