package com.ralnoro.svcs.authentication.helper;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import com.ralnoro.services.information.LocalMetadataServer;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

/** Stand-in for the platform's UserSessionFactory: the factory of sessions on the platform for the signed-in user; the sessions reach the in-memory metadata server. */
public class UserSessionFactory {
    private final LocalMetadataServer server;

    public UserSessionFactory(LocalMetadataServer server) {
        this.server = server;
    }

    /** The session of the user signed in on the security context. */
    public SessionContextInterface getLocalSession(SecurityContext securityContext) {
        Authentication authentication = securityContext.getAuthentication();
        final String userName = authentication == null ? null : authentication.getName();
        return new SessionContextInterface() {
            public UserContextInterface getUserContext() { return server.userContext(userName); }
            public String getUserName() { return userName; }
        };
    }
}
