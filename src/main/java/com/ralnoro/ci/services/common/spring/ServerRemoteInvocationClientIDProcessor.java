/*
 * Takes the client ID and client type attributes from an incoming remote invocation and stores
 * them in thread-local holders for the duration of the call. finish clears both holders, so a
 * pooled thread does not carry one caller's identity into the next call.
 */
package com.ralnoro.ci.services.common.spring;

import com.ralnoro.ci.services.common.session.UniqueClientIDHolder;
import com.ralnoro.ci.services.common.session.UniqueClientTypeHolder;
import com.ralnoro.ci.services.common.session.UniqueJavaClientID;
import com.ralnoro.svcs.remoting.RemoteInvocationProcessor;

import org.springframework.remoting.support.RemoteInvocation;

public class ServerRemoteInvocationClientIDProcessor implements RemoteInvocationProcessor {

    /**
     * Clears both holders, even when process set nothing.
     */
    public void finish(RemoteInvocation invocation) {
        // clear the context after the call completes
        UniqueClientIDHolder.clear();
        UniqueClientTypeHolder.clear();
    }

    public void process(RemoteInvocation invocation) {
        // save the client ID in a thread local
        String flexContext = (String) invocation.getAttribute("sas.ci.flexClientAttribute");

        if (flexContext != null) {
            UniqueClientIDHolder.set(flexContext);
        }

        String javaContext = (String) invocation.getAttribute("sas.ci.javaClientTypeAttribute");

        if (javaContext != null) {
            try {
                // An unknown type name makes valueOf throw, which is ignored, so the holder stays
                // unset for this call.
                UniqueJavaClientID id = UniqueJavaClientID.valueOf(javaContext);

                UniqueClientTypeHolder.set(id);
            }

            catch (Throwable t) {
                // java client type isn't one we know to ignore...
            }
        }
    }
}
