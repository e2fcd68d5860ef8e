// Stand-in for the JC video-call SDK's com.zenrimex.cloud.JCResult (not served): whether an engine command was
// accepted, and its operation number.
package com.zenrimex.cloud;

class JCResult {
    /** Whether the engine accepted the command. */
    boolean succ;
    /** The command's operation number. */
    int cookie;

    /** A result with its outcome and operation number. */
    JCResult(boolean succ, int cookie) {
        this.succ = succ;
        this.cookie = cookie;
    }
}
