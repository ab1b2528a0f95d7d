// Stand-in for the platform's remoting client
// (com.ralnoro.svcs.remoting.security.ClientRemoteInvocationSecurityProcessor): sends the calling
// thread's security context with each remote invocation (the "securityContext" attribute).
package com.ralnoro.svcs.remoting.security;

import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.remoting.RemoteInvocationProcessor;

import java.io.Serializable;

import org.springframework.remoting.support.RemoteInvocation;

public class ClientRemoteInvocationSecurityProcessor implements RemoteInvocationProcessor {

    public static final String SECURITY_CONTEXT_ATTRIBUTE = "securityContext";

    public void process(RemoteInvocation invocation) {
        SecurityContext context = SecurityContextHolder.getSecurityContext();
        if (context instanceof Serializable && invocation.getAttribute(SECURITY_CONTEXT_ATTRIBUTE) == null) {
            invocation.addAttribute(SECURITY_CONTEXT_ATTRIBUTE, (Serializable) context);
        }
    }
}
