package com.ralnoro.analytics.timeseries.commons.jps;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.security.login.PFSCredential;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;

import java.rmi.RemoteException;

/**
 * A session on the foundation services: the platform session and the user context it belongs to.
 */
public class FoundationServicesSession
{
    public final SessionContextInterface sessionContext;
    public final UserContextInterface userContext;

    /** Over a session that the platform already made; userContext null takes the session's own. */
    public FoundationServicesSession(FoundationServices services, SessionContextInterface sessionContext,
        UserContextInterface userContext) throws ServiceException, RemoteException
    {
        this.sessionContext = sessionContext;
        this.userContext = (userContext != null) ? userContext : sessionContext.getUserContext();
    }

    /** Over a user context that the program trusts, with the platform session given (or none). */
    public FoundationServicesSession(FoundationServices services, UserContextInterface userContext,
        SessionContextInterface sessionContext)
    {
        this.sessionContext = sessionContext;
        this.userContext = userContext;
    }

    /** Signs the credential on through the user service and opens a session for the user. */
    public FoundationServicesSession(FoundationServices services, PFSCredential credential)
        throws ServiceException, RemoteException
    {
        UserServiceInterface users = services.getService(UserServiceInterface.class);
        SessionServiceInterface sessions = services.getService(SessionServiceInterface.class);
        if (users == null || sessions == null)
        {
            throw new ServiceException("Foundation user and session services are not available");
        }
        this.userContext = users.newUser(credential.getUserId(), credential.getPassword(), credential.getDomain());
        this.sessionContext = sessions.newSessionContext(userContext);
    }

    /** Keeps the platform session from timing out. */
    public void touch()
    {
        if (sessionContext != null)
        {
            sessionContext.touch();
        }
    }

    public void destroy()
    {
        if (sessionContext != null)
        {
            sessionContext.destroy();
        }
    }

    /** The session of the security context with that key, with its user (or the given user). */
    public FoundationServicesSession(FoundationServices services, String sessionKey, UserContextInterface userContext)
        throws ServiceException, RemoteException
    {
        this(services, lookUp(services, sessionKey), userContext);
    }

    private static SessionContextInterface lookUp(FoundationServices services, String sessionKey)
        throws ServiceException, RemoteException
    {
        SessionServiceInterface sessions = services.getService(SessionServiceInterface.class);
        SessionContextInterface context = (sessions == null) ? null : sessions.getSessionContext(sessionKey);
        if (context == null)
        {
            throw new ServiceException("No foundation session for the key " + sessionKey);
        }
        return context;
    }
}
