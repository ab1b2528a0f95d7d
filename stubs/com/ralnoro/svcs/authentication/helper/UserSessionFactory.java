// Stand-in for the platform's authentication helper: makes platform sessions for a signed-in user (com.ralnoro.svcs.authentication.helper.UserSessionFactory).
package com.ralnoro.svcs.authentication.helper;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserServiceInterface;

import java.rmi.RemoteException;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import com.ralnoro.services.information.LocalMetadataServer;
import com.ralnoro.services.user.UserContextInterface;

public class UserSessionFactory
{
  private SessionServiceInterface sessions;
  private UserServiceInterface users;

  public UserSessionFactory(SessionServiceInterface sessions, UserServiceInterface users)
  {
    this.sessions = sessions;
    this.users = users;
  }

  /** A platform session, under the given id, for the user signed in on the security context (its sign-in's user context, else one of the user service). */
  public SessionContextInterface getLocalSession(SecurityContext securityContext, String sessionId)
      throws ServiceException, RemoteException
  {
    Authentication auth = securityContext.getAuthentication();
    if (auth == null)
    {
      throw new ServiceException("No signed-in user for session " + sessionId);
    }
    if (auth.getDetails() instanceof UserContextInterface)
    {
      return sessions.newSessionContext((UserContextInterface) auth.getDetails());
    }
    Object credentials = auth.getCredentials();
    return sessions.newSessionContext(users.newUser(auth.getName(), credentials == null ? null : credentials.toString(), null));
  }
    private LocalMetadataServer server;

    public UserSessionFactory(LocalMetadataServer server) {
        this.server = server;
    }

    /** The session of the user signed in on the security context. */
    public SessionContextInterface getLocalSession(SecurityContext securityContext) {
        if (server == null) {
            // made on the platform's session and user services: a session of the signed-in user
            try {
                return getLocalSession(securityContext, null);
            } catch (Exception e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
        }
        Authentication authentication = securityContext.getAuthentication();
        final String userName = authentication == null ? null : authentication.getName();
        return new SessionContextInterface() {
            public UserContextInterface getUserContext() { return server.userContext(userName); }
            public String getUserName() { return userName; }
        };
    }

    /** The session of the user signed in on this thread's security context (the asset management parts). */
    public SessionContextInterface getLocalSession() {
        return getLocalSession(org.springframework.security.core.context.SecurityContextHolder.getContext());
    }

    // ---- members used by the model-management parts
    /** The user signed in on this thread's security context (the asset management parts): signed on through the user service. */
    @SuppressWarnings("unchecked")
    public <T> T getLocalUser() {
        Authentication authentication = org.springframework.security.core.context.SecurityContextHolder.getContext().getAuthentication();
        if (authentication == null || users == null) return null;
        try {
            return (T) users.newUser(authentication.getName(), null, null);
        } catch (Exception e) {
            throw new IllegalStateException("Failed to sign on user " + authentication.getName(), e);
        }
    }
}
