// Stand-in for the platform's user services: a signed-on user and the metadata server that user is known to (com.ralnoro.services.user.UserContextInterface).
package com.ralnoro.services.user;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.security.ApplicationAuthorization;

import java.rmi.RemoteException;
import java.util.List;

import javax.security.auth.callback.CallbackHandler;
import com.ralnoro.services.information.RepositoryInterface;

public interface UserContextInterface
{
  ServerInterface getAuthServer() throws ServiceException, RemoteException;

  default void setChallengeCallbackHandler(CallbackHandler handler) throws ServiceException, RemoteException
  {
    throw new UnsupportedOperationException("setChallengeCallbackHandler");
  }

  /** Whether the user may run the action of the application. */
  default boolean hasCapability(String application, String action) throws ServiceException, RemoteException
  {
    throw new UnsupportedOperationException("hasCapability");
  }

  default List<ApplicationAuthorization> getActions(String application, boolean authorizedOnly) throws ServiceException, RemoteException
  {
    throw new UnsupportedOperationException("getActions");
  }

  /** The actions granted to the user in those applications, by action identifier. */
  default java.util.Map<String, ApplicationAuthorization> getGrantedApplicationActions(String[] applications) throws ServiceException, RemoteException
  {
    java.util.Map<String, ApplicationAuthorization> granted = new java.util.LinkedHashMap<String, ApplicationAuthorization>();
    for (String application : applications)
    {
      for (ApplicationAuthorization action : getActions(application, true))
      {
        granted.put(action.getActionIdentifier(), action);
      }
    }
    return granted;
  }

  default byte[] toByteArray() throws RemoteException
  {
    throw new UnsupportedOperationException("toByteArray");
  }
    RepositoryInterface getAuthRepository() throws ServiceException, RemoteException;
    String getUserName();
  default ProfileInterface getProfile() throws RemoteException
  {
    throw new UnsupportedOperationException("getProfile");
  }
  /** The user's identities (UserIdentityInterface). */
  default List getIdentities() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getIdentities"); }
  /** The repositories the user can reach (RepositoryInterface). */
  default List getRepositories() throws RemoteException { throw new UnsupportedOperationException("getRepositories"); }

    // ---- members used by the model-management parts
    default void destroy() throws java.rmi.RemoteException {  }
    default com.ralnoro.services.user.UserIdentityInterface getIdentityByDomain(java.lang.Object domain) throws java.rmi.RemoteException { return null; }
    default com.ralnoro.services.information.metadata.PersonInterface getPerson() { return null; }
    // ---- members used by the queue
    default com.ralnoro.services.session.SessionContextInterface getSessionContext() throws java.rmi.RemoteException { throw new UnsupportedOperationException("getSessionContext"); }
    default boolean isDestroyed() { return false; }
    /** Lets this user read every identity of the authentication domain. */
    default void enableLocalAdminMode(String domain) throws ServiceException, RemoteException { throw new UnsupportedOperationException("enableLocalAdminMode"); }
    /** The identities (UserIdentityInterface) of the authentication domain. */
    default List getIdentitiesByDomain(String domain, boolean ownOnly, Object filter) throws ServiceException, RemoteException { throw new UnsupportedOperationException("getIdentitiesByDomain"); }
    default java.util.List getServers() { return new java.util.ArrayList(); }
    default boolean isInGroup(java.lang.String group) { return false; }
    default boolean isInRole(java.lang.Object role) { return false; }
    // ---- members used by the warranty web application
  default void setSessionContext(com.ralnoro.services.session.SessionContextInterface session) { throw new UnsupportedOperationException("setSessionContext"); }
  /** The user's unique name on the metadata server. */
  default String getName() throws RemoteException { return getUserName(); }
  /** The user id that the sign-on resolved to. */
  default String getResolvedUserId() throws com.ralnoro.services.ServiceException { return getUserName(); }
  // ---- members used by product asset management
  /** Sets the user's locale; the stand-in's users keep none. */
  default void setLocale(java.util.Locale locale) throws ServiceException, RemoteException { }

  /** The user's locale (none is kept by the stand-in: setLocale keeps nothing, so none is set). */
  default java.util.Locale getLocale() throws ServiceException, RemoteException { return null; }
  /** The credentials that the sign-on gave the user (PFSCredential). */
  default java.util.Set getPrivateCredentials() throws RemoteException { throw new UnsupportedOperationException("getPrivateCredentials"); }
  /** The names of the user's roles on the metadata server; the stand-in's users hold none. */
  default List getRoles() throws ServiceException, RemoteException { return new java.util.ArrayList(); }

    // ---- members used by the CRM persistence
    default void addIdentity(com.ralnoro.services.user.UserIdentityInterface identity) { throw new UnsupportedOperationException("addIdentity"); }
  /** The metadata server's credentials of the user for a domain: none here (no metadata server). */
  default com.ralnoro.metadata.remote.MdCredential requestCredentials(String domain, boolean prompt, String message) throws com.ralnoro.metadata.remote.MdException { return null; }
    // ---- member used by 111's security manager
    /** The groups the user belongs to (IdentityGroupInterface). */
    default java.util.List getGroups() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return new java.util.ArrayList(); }

    // ---- members used by the CRM core
  /** The user's repository of that name. */
  default RepositoryInterface getRepository(String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getRepository"); }
  /** The user's server of that name. */
  default com.ralnoro.services.information.ServerInterface getServer(String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getServer"); }
  /** The application and the client that the user's session came from. */
  default String getAppSource() { throw new UnsupportedOperationException("getAppSource"); }
  default void setAppSource(String source) { throw new UnsupportedOperationException("setAppSource"); }
  default String getClientSource() { throw new UnsupportedOperationException("getClientSource"); }
  default void setClientSource(String source) { throw new UnsupportedOperationException("setClientSource"); }
}
