// Stand-in for the platform's remoting service side (com.ralnoro.svcs.remoting.security), the counterpart of
// ClientRemoteInvocationSecurityProcessor: for the length of a remote call the caller's security context (the
// "securityContext" attribute) is the thread's, both the platform's (SecurityContextHolder) and Spring Security's, as
// the platform's sign-on (its ticket validation, not rebuilt here) leaves it: an authentication whose assertion names
// the user and the session (attribute SAS_SESSION_IDENTIFIER: the context's key). The carried context is taken as
// signed on, as the sign-on client's stand-in signs the user on as given.
package com.ralnoro.svcs.remoting.security;

import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.remoting.RemoteInvocationProcessor;

import java.util.Collections;

import org.jasig.cas.client.authentication.AttributePrincipalImpl;
import org.jasig.cas.client.validation.AssertionImpl;
import org.springframework.remoting.support.RemoteInvocation;
import org.springframework.security.cas.authentication.CasAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextImpl;
import org.springframework.security.core.userdetails.User;

public class ServerRemoteInvocationSecurityProcessor implements RemoteInvocationProcessor
{
    public void process(RemoteInvocation invocation)
    {
        Object carried = invocation.getAttribute(ClientRemoteInvocationSecurityProcessor.SECURITY_CONTEXT_ATTRIBUTE);
        if (!(carried instanceof SecurityContext) || ((SecurityContext) carried).getKey() == null)
        {
            return;
        }
        SecurityContext context = (SecurityContext) carried;
        SecurityContextHolder.setSecurityContext(context);
        String name = context.getName() == null ? context.getId() : context.getName();
        AttributePrincipalImpl principal = new AttributePrincipalImpl(name,
            Collections.<String, Object>singletonMap("SAS_SESSION_IDENTIFIER", context.getKey()));
        org.springframework.security.core.context.SecurityContextHolder.setContext(new SecurityContextImpl(
            new CasAuthenticationToken(getClass().getName(), name, context.getKey(), Collections.<GrantedAuthority>emptyList(),
                new User(name, "", Collections.<GrantedAuthority>emptyList()), new AssertionImpl(principal))));
    }

    public void finish(RemoteInvocation invocation)
    {
        SecurityContextHolder.setSecurityContext(null);
        org.springframework.security.core.context.SecurityContextHolder.clearContext();
    }
}
