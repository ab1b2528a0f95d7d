// Stand-in for the platform's service registry (com.ralnoro.services.deployment.CorePlatformServices):
// the user, session and logging services of the platform, here run in this process. The user service
// signs a user on by name (sign-in is not rebuilt); sessions are kept in memory by id; loggers write
// through log4j.
package com.ralnoro.services.deployment;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.logging.LoggingServiceInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class CorePlatformServices
{
  private static final Map<String, SessionContextInterface> SESSIONS = new ConcurrentHashMap<String, SessionContextInterface>();

  private CorePlatformServices()
  {
  }

  /** A signed-on user of this process. */
  static final class User implements UserContextInterface
  {
    private final String name;
    private final com.ralnoro.services.user.SimpleUserIdentity identity;
    private SessionContextInterface session;

    User(String name, String password, String domain)
    {
      this.name = name;
      this.identity = new com.ralnoro.services.user.SimpleUserIdentity(name, password, domain, true);
    }

    public java.util.List getIdentities() { return java.util.Collections.singletonList(identity); }

    public ServerInterface getAuthServer() { return null; }

    public RepositoryInterface getAuthRepository() { return null; }

    public String getUserName() { return name; }

    public void setSessionContext(SessionContextInterface session) { this.session = session; }

    public SessionContextInterface getSessionContext() { return session; }
  }

  /** A session of a user, known by its id. */
  static final class Session implements SessionContextInterface
  {
    private final String id = UUID.randomUUID().toString();
    private final UserContextInterface user;

    Session(UserContextInterface user)
    {
      this.user = user;
    }

    public UserContextInterface getUserContext() { return user; }

    public String getUserName() { return user == null ? null : user.getUserName(); }

    public String getId() { return id; }
  }

  private static final UserServiceInterface USERS = new UserServiceInterface()
  {
    public UserContextInterface newUser(String userId, String password, String domain) throws ServiceException
    {
      if (userId == null || userId.length() == 0)
      {
        throw new ServiceException("No user name");
      }
      return new User(userId, password, domain);
    }

    public UserContextInterface fromByteArray(byte[] bytes) throws ServiceException
    {
      throw new ServiceException("No serialized user contexts here");
    }
  };

  private static final SessionServiceInterface SESSION_SERVICE = new SessionServiceInterface()
  {
    public SessionContextInterface newSessionContext(UserContextInterface user)
    {
      Session s = new Session(user);
      SESSIONS.put(s.getId(), s);
      return s;
    }

    public SessionContextInterface getSessionContext(UserContextInterface user, String id)
    {
      return id == null ? null : SESSIONS.get(id);
    }
  };

  private static final LoggingServiceInterface LOGGING = new LoggingServiceInterface()
  {
    public LoggerInterface getLogger(String name)
    {
      final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(name);
      return new LoggerInterface()
      {
        public boolean isDebugEnabled() { return logger.isDebugEnabled(); }
        public void debug(Object message) { logger.debug(message); }
        public void info(Object message) { logger.info(message); }
        public void warn(Object message) { logger.warn(message); }
        public void warn(Object message, Throwable t) { logger.warn(message, t); }
        public void error(Object message) { logger.error(message); }
      };
    }
  };

  public static UserServiceInterface getUserService() { return USERS; }

  public static SessionServiceInterface getSessionService() { return SESSION_SERVICE; }

  public static LoggingServiceInterface getLoggingService() { return LOGGING; }
}
