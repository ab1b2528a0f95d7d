// Stand-in for the platform's remoting client (com.ralnoro.svcs.remoting.RemoteInvocationProcessor):
// works on a remote invocation before it is sent.
package com.ralnoro.svcs.remoting;

import org.springframework.remoting.support.RemoteInvocation;

public interface RemoteInvocationProcessor {

    void process(RemoteInvocation invocation);
    // ---- member used by the optimization client
    /** Called after the invocation; nothing to undo unless the processor says so. */
    default void finish(RemoteInvocation invocation) {}
}
