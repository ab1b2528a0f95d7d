// Stand-in for the platform's service registry (com.ralnoro.services.deployment.CorePlatformServices):
// the user, session and logging services of the platform, here run in this process. The user service
// signs a user on by name (sign-in is not rebuilt), except that a one-time password of the metadata server
// (generatePassword) signs on only its own user, once; sessions are kept in memory by id; loggers write through log4j.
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
    private final ServerInterface authServer;

    User(String name, String password, String domain)
    {
      this.name = name;
      this.identity = new com.ralnoro.services.user.SimpleUserIdentity(name, password, domain, true);
      this.authServer = new MetadataServer(name);
    }

    public java.util.List getIdentities() { return java.util.Collections.singletonList(identity); }

    /** The user's identity (its name and password) in the authentication domain, or null in another domain. */
    public com.ralnoro.services.user.UserIdentityInterface getIdentityByDomain(Object domain) { return identity.getDomain() != null && identity.getDomain().equals(domain) ? identity : null; }

    /** The person behind the user (the queue's system user): named as the user. */
    public com.ralnoro.services.information.metadata.PersonInterface getPerson()
    {
      return new com.ralnoro.services.information.metadata.OMRPerson(name, null)
      {
        public String getDisplayName() { return name; }
        /** The metadata repository that holds the person: the foundation repository of this process. */
        public Object getRepository() { return FOUNDATION; }
      };
    }

    /** The user's preferences: one profile for each application, kept in this process. */
    private final Map<String, Profile> profiles = new ConcurrentHashMap<String, Profile>();

    public com.ralnoro.services.user.ProfileInterface getProfile()
    {
      return new com.ralnoro.services.user.ProfileInterface()
      {
        public Object getProfile(String application)
        {
          Profile profile = profiles.get(application);
          if (profile == null)
          {
            profiles.put(application, profile = new Profile());
          }
          return profile;
        }

        public void persist(String application, boolean all) { }
      };
    }

    /** The metadata server the user signed on to: the metadata server of this process, through the user's connection. */
    public ServerInterface getAuthServer() { return authServer; }

    public RepositoryInterface getAuthRepository() { return null; }

    public String getUserName() { return name; }

    /** The identity groups that hold the user, as the metadata server's definitions (-Dmetadata.servers) list them. */
    public java.util.List getGroups() { return com.ralnoro.services.information.LocalMetadataServer.groupsOf(name); }

    public void setSessionContext(SessionContextInterface session) { this.session = session; }

    public SessionContextInterface getSessionContext() { return session; }

    // ---- members used by the asset management parts
    /** Whether the user was granted the action (capability) of the application (grantCapability). */
    public boolean hasCapability(String application, String action) { return CAPABILITIES.contains(name + "/" + application + "/" + action); }

    // ---- members used by the CRM core's sign-on
    /** The actions of the application granted to the user (grantCapability); no others are known here. */
    public java.util.List<com.ralnoro.services.security.ApplicationAuthorization> getActions(String application, boolean authorizedOnly)
    {
      java.util.List<com.ralnoro.services.security.ApplicationAuthorization> actions = new java.util.ArrayList<com.ralnoro.services.security.ApplicationAuthorization>();
      String prefix = name + "/" + application + "/";
      for (String granted : CAPABILITIES)
      {
        if (granted.startsWith(prefix))
        {
          actions.add(new com.ralnoro.services.security.ApplicationAuthorization(granted.substring(prefix.length()), granted.substring(prefix.length()), true));
        }
      }
      return actions;
    }

    /** The servers the user is known to: the metadata server of this process. */
    public java.util.List getServers() { return java.util.Collections.singletonList(authServer); }

    /** The repositories the user can reach: the content server of this process (setContentServer) and the foundation repository. */
    public java.util.List getRepositories() { return java.util.Arrays.asList(CONTENT_SERVER, FOUNDATION); }
  }

  // ---- members used by the asset management parts
  private static final java.util.Set<String> CAPABILITIES = java.util.Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

  /** Grants the user the action (capability) of the application, as the metadata server's roles grant it. */
  public static void grantCapability(String user, String application, String action) { CAPABILITIES.add(user + "/" + application + "/" + action); }

  /** The content server (WebDAV repository) that the users reach: its host, port and base path. */
  static final class ContentServer implements RepositoryInterface, com.ralnoro.services.information.DAVRepositoryInterface
  {
    volatile String host = "127.0.0.1";
    volatile int port = 8080;
    volatile String base = "/SASContentServer/repository/default";

    public String getHost() { return host; }
    public int getPort() { return port; }
    public String getBase() { return base; }
  }

  private static final ContentServer CONTENT_SERVER = new ContentServer();

  /** The metadata server's foundation repository of this process (its folders and the objects put into them). */
  private static final com.ralnoro.services.information.LocalFoundationRepository FOUNDATION = new com.ralnoro.services.information.LocalFoundationRepository();

  /** The metadata server of this process: it searches, and writes into, its foundation repository. */
  private static final com.ralnoro.services.information.MetadataServerInterface METADATA_SERVER = new MetadataServer(null);

  /** The metadata server of this process as a user's connection to it sees it (that user is "this connection's user"). */
  static final class MetadataServer implements com.ralnoro.services.information.MetadataServerInterface
  {
    private final String connectionUser;

    MetadataServer(String connectionUser)
    {
      this.connectionUser = connectionUser;
    }

    public java.util.List search(com.ralnoro.services.information.Filter filter) { return FOUNDATION.search(filter); }

    public java.util.List search(com.ralnoro.services.information.FilterInterface filter) { return FOUNDATION.search((com.ralnoro.services.information.Filter) filter); }

    public RepositoryInterface getFoundationRepository() { return FOUNDATION; }

    /** The root of the foundation repository's folder trees. */
    public com.ralnoro.services.information.metadata.RootFolderInterface getRootFolder() throws ServiceException, RemoteException { return FOUNDATION.getServer().getRootFolder(); }

    /** The folder of the user named (null: the connection's user). */
    public com.ralnoro.services.information.metadata.FolderInterface getHomeFolder(String user, com.ralnoro.services.information.UserFolderType type, String locale, boolean create) throws ServiceException, RemoteException { return FOUNDATION.getServer().getHomeFolder(user != null ? user : connectionUser, type, locale, create); }

    /** Snapshots of the objects in the folder that the filter selects. */
    public java.util.List browseSearch(com.ralnoro.services.information.metadata.FolderInterface folder, com.ralnoro.services.information.FilterInterface filter) throws ServiceException, RemoteException { return FOUNDATION.getServer().browseSearch(folder, filter); }

    public <T> T getObjectByPath(com.ralnoro.services.information.metadata.PathUrl path) throws ServiceException, RemoteException { return FOUNDATION.getServer().getObjectByPath(path); }

    /** A fresh random one-time password of the user named (null: the connection's user, else the thread's signed-on user), for acceptsPassword. */
    public com.ralnoro.services.user.UserIdentityInterface generatePassword(String userId) throws ServiceException
    {
      com.ralnoro.svcs.authentication.client.SecurityContext caller = com.ralnoro.svcs.authentication.client.SecurityContextHolder.getSecurityContext();
      String user = userId != null ? userId : connectionUser != null ? connectionUser : caller == null ? null : caller.getName();
      if (user == null || user.length() == 0)
      {
        throw new ServiceException("No user named and no user signed on in this thread");
      }
      String password = UUID.randomUUID().toString();
      ONE_TIME_PASSWORDS.put(password, user);
      return new com.ralnoro.services.user.SimpleUserIdentity(user, password, null);
    }
  }

  /** The one-time passwords issued (generatePassword) and their users; "" once a password was used. */
  private static final Map<String, String> ONE_TIME_PASSWORDS = new ConcurrentHashMap<String, String>();

  /** The platform's sign-on of the user with the password: a one-time password signs on its user once; any other is taken as given. */
  public static boolean acceptsPassword(String user, String password)
  {
    String owner = password == null ? null : ONE_TIME_PASSWORDS.get(password);
    return owner == null || owner.equals(user) && ONE_TIME_PASSWORDS.replace(password, owner, "");
  }

  /** Where the content server is reached. */
  public static void setContentServer(String host, int port, String base)
  {
    CONTENT_SERVER.host = host;
    CONTENT_SERVER.port = port;
    CONTENT_SERVER.base = base;
  }

  /** An application's preferences of a user: attribute names and values, and its sub-profiles by name. */
  static final class Profile implements com.ralnoro.preferences.SASProfileInterface, com.ralnoro.services.user.ProfileInterface
  {
    private final Map<String, String> attributes = new ConcurrentHashMap<String, String>();
    private final Map<String, Profile> subprofiles = new ConcurrentHashMap<String, Profile>();

    @SuppressWarnings("unchecked")
    public <T> T getProfile(String name) { return (T) subprofiles.computeIfAbsent(name, n -> new Profile()); }

    public void persist(String application, boolean all) { }

    @SuppressWarnings("unchecked")
    public <T> T getAttribute(String group, String name) { return (T) attributes.get(name); }

    public <T> T setAttribute(String group, String name, String value) { setAttributeValue(name, value); return null; }

    public Map getAllAttributes(String prefix)
    {
      Map<String, String> all = new java.util.TreeMap<String, String>();
      for (Map.Entry<String, String> e : attributes.entrySet())
      {
        if (prefix == null || e.getKey().startsWith(prefix))
        {
          all.put(e.getKey(), e.getValue());
        }
      }
      return all;
    }

    public String getAttributeValue(String name) { return attributes.get(name); }

    public void setAttributeValue(String name, String value)
    {
      if (value == null) attributes.remove(name); else attributes.put(name, value);
    }
  }

  /** A session of a user, known by its id. */
  public static final class Session implements SessionContextInterface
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

    // ---- members used by the queue's security manager: the session's key and attributes
    private final Map<String, Object> attributes = new ConcurrentHashMap<String, Object>();

    public String getEntityKey() { return id; }

    public Object getAttribute(String name) { return attributes.get(name); }

    public void setAttribute(String name, Object value) { attributes.put(name, value); }

    public boolean removeAttribute(String name) { return attributes.remove(name) != null; }

    /** A lock of the session for an application: a token that unlock takes back. */
    public Object lock(String name) { return name + "@" + id; }

    public void unlock(Object lock) { }

    /** Ends the session (the common services' sign-on check): it is forgotten. */
    public void destroy() { SESSIONS.remove(id); }

    public void destroy(int waitMillis) { destroy(); }
  }

  /** The users signed on in this process, by name (the persons that the metadata server knows). */
  private static final Map<String, User> SIGNED_ON = new ConcurrentHashMap<String, User>();

  /** The person of the user of that name who signed on in this process, or null. */
  public static com.ralnoro.services.information.metadata.PersonInterface person(String name)
  {
    User user = name == null ? null : SIGNED_ON.get(name);
    return user == null ? null : user.getPerson();
  }

  private static final UserServiceInterface USERS = new UserServiceInterface()
  {
    public UserContextInterface newUser(String userId, String password, String domain) throws ServiceException
    {
      if (userId == null || userId.length() == 0)
      {
        throw new ServiceException("No user name");
      }
      if (!acceptsPassword(userId, password))
      {
        throw new ServiceException("The one-time password is not " + userId + "'s or was used");
      }
      User user = new User(userId, password, domain);
      SIGNED_ON.put(userId, user);
      return user;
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

  private static PlatformServicesConfiguration configuration;
  private static boolean started;

  public static void setServicesConfiguration(PlatformServicesConfiguration config) { configuration = config; }

  private static Environment environment;

  /** The settings (login modules among them) that the services start with. */
  public static void setEnvironment(Environment env) { environment = env; }

  /** The services run in this process: starting them marks them started. */
  public static void startServices() throws ServiceException { started = true; }

  public static void terminateServices() throws com.ralnoro.services.ServiceException { started = false; SESSIONS.clear(); }

  private static final com.ralnoro.services.information.LocalMetadataServer INFORMATION = new com.ralnoro.services.information.LocalMetadataServer();

  /** The metadata server's search service: the in-memory metadata server of this process. */
  public static com.ralnoro.services.information.InformationServiceInterface getInformationService() { return INFORMATION; }
}
