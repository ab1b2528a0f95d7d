/*
 * Manages the platform sessions the queuing subsystem runs under, and uses them to set up WebDAV
 * folders and access rights, look up servers in the metadata, and build execution queues from
 * configuration. initialize must run first: it logs in the configured system user, wraps the
 * publish user supplied by the platform, and then derives the DAV URL and creates the configured
 * DAV folders. Many other methods read systemExecContext, so they depend on initialize having
 * succeeded and on releaseSystemUserSession not yet having run. Sessions are created through the
 * user and session services and locked under a key built from the application id; they are
 * released by unlocking first and destroying second. The system user's primary identity supplies
 * the name and decoded password for each DAV connection. Its context also drives the metadata
 * searches that fill the SHARE host fields and the logical server list.
 */
package com.ralnoro.analytics.mfg.queue.jobmgmt;

import com.ralnoro.analytics.mfg.queue.ConfigProviderInterface;
import com.ralnoro.analytics.mfg.queue.PlatformServiceProviderInterface;
import com.ralnoro.analytics.mfg.warranty.metadata.smartobj.SmartObjectUtil;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.queueapi.client.OneTimeUseCredentialInfo;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingConfigurationException;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.LogicalServerFilter;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.ServerComponentInterface;
import com.ralnoro.services.information.metadata.ServerContextInterface;
import com.ralnoro.services.session.LockingException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.SimpleUserIdentity;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.services.user.UserInitializationException;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.services.webdav.Ace;
import com.ralnoro.services.webdav.Acl;
import com.ralnoro.services.webdav.DAVResource;
import com.ralnoro.services.webdav.Principal;
import com.ralnoro.services.webdav.Privilege;
import com.ralnoro.services.webdav.PropertyName;
import com.ralnoro.util.SasPasswordString;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.apache.commons.httpclient.util.URIUtil;
import org.apache.log4j.Logger;
import org.apache.webdav.lib.Property;

public class SecurityManager {
   
   /**
    * Base path on the DAV server that every derived URL and folder is built on; the DAV locations
    * given to initialize and to deleteOldTempDAVFiles are appended to it.
    */
   public static final String DAV_DEFAULT_REPOSITORY_LOCATION = "/SASContentServer/repository/default";
   
   /**
    * Application id under which this class locks and unlocks sessions; together with the suffix it
    * also names the session attribute that holds the lock token.
    */
   private static final String QUEUE_APP_ID       = "QueuingSubsystem";
   /**
    * Appended to the application id by getLockKeyId, so the default id gives the attribute name
    * "QueuingSubsystem_session_lock".
    */
   private static final String SESSION_LOCK_ID_SUFFIX = "_session_lock";
   
   private static Logger logger = Logger.getLogger(SecurityManager.class.getName());
   
   /**
    * Source of login ids, passwords, the auth domain, locale and per-server settings read
    * throughout the class.
    */
   private ConfigProviderInterface configPropertyProvider;
   /**
    * Supplies the information, user and session services and the publish user context; every
    * metadata search and session call goes through it.
    */
   private PlatformServiceProviderInterface platformServiceProvider;
   private JobManager jobManager;
   /**
    * Set by initialize and cleared by releaseSystemUserSession; its user context, session id and
    * primary identity back DAV access, metadata searches and one-time credential generation.
    */
   private ExecContext systemExecContext          = null;
   /**
    * Built from the platform's publish user context rather than by a new login, so no lock is
    * taken for it and releaseSystemUserSession leaves it alone.
    */
   private ExecContext publishUserExecContext     = null;
   /**
    * Filled lazily by getSystemUserLocale and reused for both the system and the publish user
    * contexts.
    */
   private Locale systemUserLocale; 
   /**
    * Filled by harvestSHAREParametersFromMetadata; stays null until getServersInContext has run
    * successfully.
    */
   private String shareServerHostName;
   /**
    * Port parsed from the SHARE server's SERVER connection property; stays 0 until
    * getServersInContext has run.
    */
   private int shareServerHostPort;
   /**
    * Null until initializeDAVConfiguration finds a WebDAV repository; while it is null
    * deleteOldTempDAVFiles does nothing.
    */
   protected String davServerUrl;

   /**
    * <strong>INTERNAL</strong>
    */
   public SecurityManager(JobManager jobManager, ConfigProviderInterface configPropertyProvider,
         PlatformServiceProviderInterface platformServiceProvider) throws RemoteException {
      // Only stores the collaborators; no login or session work happens until initialize is
      // called.
      this.jobManager = jobManager;
      this.configPropertyProvider = configPropertyProvider;
      this.platformServiceProvider = platformServiceProvider;
   }
   
   private Locale getSystemUserLocale() {
      // Computed once and cached. A configured value such as "de" becomes new Locale("de"), so the
      // setting is taken as a language code only; a null setting falls back to the JVM default
      // locale.
      if (systemUserLocale == null) {
         // First give preference to the configured default locale, if any
         String systemUserLocalStr = configPropertyProvider.getQueueDefaultLocale();
         systemUserLocale = (systemUserLocalStr != null) ?
               new Locale(systemUserLocalStr) :
               Locale.getDefault();
      }
      // Later config changes have no effect once the locale has been cached.
      return systemUserLocale;
   }
   
   /**
    * <strong>INTERNAL</strong>
    * <p>
    * Return the system user context object
    * 
    * @return system user credential
    */
   public ExecContext getSystemUserExecContext() {
      // Null before initialize has succeeded and again after releaseSystemUserSession has cleared
      // it.
      return systemExecContext;
   }
   
   /**
    * <strong>INTERNAL</strong>
    * <p>
    * Return the publish user context object
    */
   public ExecContext getPublishUserExecContext() {
      // Null before initialize has succeeded; the context it wraps was opened by the platform, not
      // by this class.
      return publishUserExecContext;
   }

   /**
    * <strong>INTERNAL</strong>
    * <p>
    * Logs in the system user, sets up the publish user context and prepares the DAV locations.
    * 
    * @param contentServerDAVLocations
    * @param contentServerDAVLocationIdentityNames
    * @throws QueuingException
    */
   protected void initialize(List<String> contentServerDAVLocations,
         List<List<String>> contentServerDAVLocationIdentityNames) throws QueuingException {
     
      // The system user must be logged in before initializeDAVConfiguration runs, since that
      // method reads the system user's primary identity to connect to the DAV server.
      try {
         // First login in as the system user to establish an exec context
         systemExecContext = establishSessionArtifacts(false, "Configured System User",
               configPropertyProvider.getSystemUserLoginId(), getSystemUserLocale(),
               "00000000",
               configPropertyProvider.getSystemUserLoginPassword(),
               configPropertyProvider.getMetadataAuthDomain());
         
         // Use the publish user that WSPS defines at startup time.
         UserContextInterface publishUser = platformServiceProvider.getPublishUserContext();
         // The resolved id is kept as the login id so that later lookups keep the domain part of
         // the publish user's name.
         final String fullyResolvedLoginId = publishUser.getResolvedUserId();
         // Use the getResolvedUserId() - we will need the domain name of this user as well
         publishUserExecContext = new ExecContext(publishUser.getPerson().getName(),
                                                  fullyResolvedLoginId,
                                            publishUser.getPerson().getDisplayName(),
                                            getSystemUserLocale(),
                                            "00000000",
                                            publishUser,
                                            publishUser.getSessionContext());
      } catch (Exception e) {
         // A failure in either step, including the system user login, ends initialize here, so no
         // DAV configuration is attempted.
         throw new QueuingException("Failed to create system user session", e);
      }
     
      // Runs outside the try so DAV errors reach the caller with their own message instead of the
      // session failure text.
      initializeDAVConfiguration(contentServerDAVLocations, contentServerDAVLocationIdentityNames);
   }
   
   /**
    * <strong>INTERNAL</strong>
    * <p>
    * Returns the DAV server URL that was determined during
    * Queuing initialization.
    */
   public String getDAVServerUrl() {
      return davServerUrl;
   }
   
   /**
    * Finds the first repository definition named WebDAV (ignoring case), builds the DAV URL from
    * it, and then creates each configured location segment by segment. Index i of the location
    * list pairs with index i of the identity-name list; those groups get read and write access on
    * any location for which a segment had to be created.
    */
   private void initializeDAVConfiguration(List<String> contentServerDAVLocations,
         List<List<String>> contentServerDAVLocationIdentityNames) throws QueuingException {

      // use the Information Service to ask it about the DAV server information
      try {
         RepositoryDef davRepos = null;
         List reposDefs = platformServiceProvider.getInformationService().getReposDefs();
         // The davRepos == null test stops the scan at the first match, so later definitions with
         // the same name are ignored.
         for (int i = 0; davRepos == null && i < reposDefs.size(); i++) {
            RepositoryDef obj = (RepositoryDef) reposDefs.get(i);
            if (obj.getName().equalsIgnoreCase("WebDAV")) {
               davRepos = obj;
            }
         }
         
         // A missing WebDAV repository is only logged; davServerUrl stays null and no folders are
         // created or checked.
         if (davRepos == null) {
            logger.error("Failed to find a repository named WebDAV in the Warranty Foundation Services deployment (Information Service)");
         } else {
            String protocol = (davRepos.getIsSecure())? "https":"http";
            String host = davRepos.getHost();
            String port = davRepos.getPort();

            davServerUrl = protocol + "://" + host + ":" + port + DAV_DEFAULT_REPOSITORY_LOCATION;

            UserIdentityInterface systemUid = getPrimaryUserIdentity(systemExecContext);
            String serverUserId = (String)systemUid.getPrincipal();
            // The stored credential is decoded before use because the DAV resource needs the plain
            // password for the system user login.
            String serverUserPw = SasPasswordString.decode((String)systemUid.getCredential());
            // One resource object is reused for every location and segment; setPath repoints it
            // before each check.
            DAVResource r = new DAVResource(davServerUrl, serverUserId, serverUserPw);
            
            // A null location list skips folder creation entirely while still leaving davServerUrl
            // set.
            for (int davLocIdx = 0; contentServerDAVLocations != null && davLocIdx < contentServerDAVLocations.size(); davLocIdx++) {
               String defaultLocation = contentServerDAVLocations.get(davLocIdx);
               // StringTokenizer drops empty segments between repeated slashes, and the trim test
               // below also drops whitespace-only segments; for example "reports//tmp" checks
               // ".../default/reports" and then ".../default/reports/tmp".
               StringTokenizer tokens = new StringTokenizer(defaultLocation, "/");
               
               // Cumulatively create the path until the full path is created
               // By running the code that checks if the full path exists on every
               // token we are sure we are going to make the path in the correct order
               StringBuffer fullAddedLocation = new StringBuffer(DAV_DEFAULT_REPOSITORY_LOCATION);
               boolean createdLocation = false;
               while (tokens.hasMoreTokens()) {
                  String token = tokens.nextToken();
                  if (token.trim().length() > 0) {
                     fullAddedLocation.append("/");
                     fullAddedLocation.append(token);
                     String testLocation = fullAddedLocation.toString();
                     r.setPath(testLocation);
                     // Checking every prefix before creating it makes parents exist before their
                     // children, since makeCollection works on one level at a time.
                     if (!r.exists()) {
                        logger.debug("  DAV Location does not exist yet, creating now: " + testLocation);
                        r.makeCollection();
                        // Set when any segment is new, even just the last one; a location that
                        // already existed in full keeps its ACL unchanged.
                        createdLocation = true;
                     }                     
                  }
               }
               
               if (createdLocation) {
                  Acl acl = null;
                  // After the loop the resource path is the full location, so this reads the ACL
                  // of the deepest folder only; parents created along the way get no new entries.
                  Property[] aclpp = r.getProperty(new PropertyName("{DAV:}acl"));
                  if (aclpp.length > 0) {
                     // Existing entries are kept and the new ones are appended to them; an empty
                     // property result starts from a blank ACL.
                     acl = Acl.extractAclFromResponse(aclpp[0].getElement());
                  } else {
                     acl = new Acl();
                  }
                  
                  // create the ACE for this file (ACE = access control entry)
                  Privilege[] allFilePrivs = { Privilege.PRIV_READ, Privilege.PRIV_SCS_WRITE };
   
                  // Grant the newly created location read and write access to the groups listed in the
                  // config file
                  List<String> identitiesToGrantAccess = contentServerDAVLocationIdentityNames.get(davLocIdx);
                  // The identity list at the same index must exist whenever a location was
                  // created; an empty inner list creates the folder without granting anything.
                  for (int identIdx = 0; identIdx < identitiesToGrantAccess.size(); identIdx++) {
                     String identityToGrantAccess = identitiesToGrantAccess.get(identIdx);
                     // Names are path-encoded in UTF-8 under the group prefix, so "Queue Users"
                     // becomes "group/Queue%20Users".
                     String encodedUserName = "group/" + URIUtil.encodePath(identityToGrantAccess, "UTF-8");
                     Ace ace1 = new Ace(
                           new Principal(3,
                                 encodedUserName),
                           allFilePrivs);
                     // add the ACEs to the ACL
                     acl.addAce(ace1);
   
                     String aclBody = acl.getUpdateableAclString();  // create an aclBody String parameter containing the ACLs to set
                     System.out.println(aclBody);
                     // The ACL is sent once per added group, so with two groups it is written
                     // twice and the second write carries both entries.
                     r.setACL(aclBody);
                  }
               }
            }
         }
      } catch (Exception e) {
         // Any failure in the repository lookup, folder creation or ACL update stops the remaining
         // locations and is rethrown as a QueuingException.
         String message = "Error: Failed to retrieve DAV/SAS Content Server URL information";
         logger.error(message, e);
         throw new QueuingException (message, e);
      } 
   }
   
   /**
    * Deletes direct children of a DAV folder whose last-modified time is older than the given
    * number of minutes, optionally only those whose path contains a tag. Nothing happens when
    * initialize did not find a WebDAV repository.
    */
   public void deleteOldTempDAVFiles(String deleteOldFilesLocation,
         int deleteAfterMinutes,
         String nameFilterTag) throws QueuingException {
      try {
         if (davServerUrl != null) {
            // The 60L literal forces long arithmetic, so large minute counts do not overflow int;
            // 90 minutes gives 5,400,000 milliseconds.
            long deleteAfterMillis = deleteAfterMinutes * 60L * 1000;

            // use systemUser information to log onto the DAV server for the actual DELETE
            UserIdentityInterface systemUid = getPrimaryUserIdentity(systemExecContext);
            String serverUserId = (String)systemUid.getPrincipal();
            String serverUserPw = SasPasswordString.decode((String)systemUid.getCredential());
            DAVResource r = new DAVResource(davServerUrl, serverUserId, serverUserPw);

            // The location is appended straight to the base path, so it needs its own leading
            // slash to form a separate path segment.
            List children = r.getChildrenList(DAV_DEFAULT_REPOSITORY_LOCATION + deleteOldFilesLocation);
            Iterator iterator = children.iterator();
            while (iterator.hasNext()) {
               String path = (String)iterator.next();
               r.setPath(path);
               // With a null tag every child is considered; otherwise children whose path lacks
               // the tag are skipped before any property request.
               if (nameFilterTag != null && path.indexOf(nameFilterTag) == -1) {
                  continue;
               }
                
               // Depth is set to 0 for the property request so only this resource's own
               // last-modified value is returned, and it is restored afterwards for the next
               // child.
               int depth = r.getDepth();
               r.setDepth(0);
               Property[] pp = r.getProperty(new PropertyName("{DAV:}getlastmodified"));
               // Only the first returned property is read; its text is expected in the full GMT
               // date-time format parsed below.
               String modifiedStr = pp[0].getPropertyAsString();
               r.setDepth(depth);
                
               Date date = QueueClientUtil.parseFullGMTDateTime(modifiedStr);
               long millisOld = System.currentTimeMillis() - date.getTime();
               // Only children strictly older than the limit are deleted; one whose age exactly
               // equals the limit is kept.
               if (millisOld > deleteAfterMillis) {
                  // Any error stops the loop and is rethrown; deletes already done stay done.
                  r.delete();
               }
            }
         }
      } catch (Exception e) {
         String message = "Error: Failed to delete old temporary DAV/SAS Content Server files";
         logger.error(message, e);
         throw new QueuingException(message, e);
      } 
   }

   /**
    * <strong>INTERNAL</strong>
    * <p>
    * Given a file on the DAV server, grant read access to that particular file to the user making
    * the request.  Other files do not get their privileges changed.
    * 
    * @param davUrl Fully qualified file on the DAV server
    * @param execContext User to grant access for 
    * @throws QueuingException
    */
   public void grantFullPrivsToUserForDAVFile(String davUrl, ExecContext execContext) throws QueuingException {
      // Connects with the system user's credentials, not the requesting user's, since the system
      // user is the one that changes the ACL.
      try {
         UserIdentityInterface systemUid = getPrimaryUserIdentity(systemExecContext);
         String serverUserId = (String)systemUid.getPrincipal();
         String serverUserPw = SasPasswordString.decode((String)systemUid.getCredential());
         DAVResource r = new DAVResource(davUrl, serverUserId, serverUserPw);
         
         r.setPath(davUrl);
         // A missing file raises IllegalStateException, which the catch below turns into a
         // QueuingException carrying only this message.
         if (!r.exists()) {
            throw new IllegalStateException("DAV file does not exist in the repository. Check the SAS log to see what happened during file generation. DAV file: " + davUrl);
         } else {
            // Existing ACL entries are read first so the new entry is added to them rather than
            // replacing them.
            Acl acl = null;
            Property[] aclpp = r.getProperty(new PropertyName("{DAV:}acl"));
            if (aclpp.length > 0) {
               acl = Acl.extractAclFromResponse(aclpp[0].getElement());
            } else {
               acl = new Acl();
            }
            
            // create the ACE for this file (ACE = access control entry)
            Privilege[] allFilePrivs = { Privilege.PRIV_READ };
   
            // Grant access to the new file
            String encodedUserName = "person/" + URIUtil.encodePath(execContext.getUserUniqueName(), "UTF-8");
            Ace ace1 = new Ace(
                  new Principal(3,
                        encodedUserName),
                        allFilePrivs);
            // add the ACEs to the ACL
            acl.addAce(ace1);
            
            String aclBody = acl.getUpdateableAclString();  // create an aclBody String parameter containing the ACLs to set
            System.out.println(aclBody);
            r.setACL(aclBody);
         }
      }
      catch (Exception e) {
         String message = "Error: Failed to set privileges for user on DAV file: [" +
         davUrl +
         "]";
         logger.error(message, e);
         // Only the root cause's message, or its class name when it has none, is passed on, and
         // the original exception is not attached; the full stack is only in the log.
         Throwable t = QueueClientUtil.getRootCause(e);
         String clientMessage = t.getMessage();
         if (clientMessage == null) {
            clientMessage = t.getClass().getName();
         }
         throw new QueuingException(clientMessage);
      }
   }
   
   /**
    * <strong>INTERNAL</strong>
    * <p>
    * Returns a server operating system credential.  Involves looking for one that
    * is NOT the login credential for the configured system user.
    */
   public UserIdentityInterface getServerOperatingSystemCredential() throws QueuingException {
      // Returns the first identity in the auth domain whose principal differs, ignoring case, from
      // the configured system user login; null if the list is empty or every entry matches.
      UserIdentityInterface serverOperatingSystemCredential = null;
      
      try {
         String userName = configPropertyProvider.getSystemUserLoginId();
         String domainName = configPropertyProvider.getMetadataAuthDomain();

         // Get the system user context and enable local admin mode so it can
         // retrieve all the identities of the domain
         UserContextInterface systemUserContext = systemExecContext.getContext();
         // The identity list is requested without extra filtering, so its order decides which
         // non-system identity is chosen.
         systemUserContext.enableLocalAdminMode(domainName);
         List possibleIdentities = systemUserContext.getIdentitiesByDomain(domainName, false, null);

         for (int i = 0; serverOperatingSystemCredential == null && i < possibleIdentities.size(); i++) {
            UserIdentityInterface uid = (UserIdentityInterface)possibleIdentities.get(i);
            String userId = (String)uid.getPrincipal();
            if (!userId.equalsIgnoreCase(userName)) {
               // Setting the result also ends the loop, so later candidates are never examined.
               serverOperatingSystemCredential = uid;
            }
         }
      }
      catch (Exception e) {
         throw new QueuingException("Failed to find a suitable operating system credential for server access", e);
      }
      
      return serverOperatingSystemCredential;
   }

   /**
    * <strong>INTERNAL</strong>
    * <p>
    * Returns the primary identity of the user behind the given execution context,
    * or null if the user has none.
    */
   protected UserIdentityInterface getPrimaryUserIdentity(ExecContext execContext) throws QueuingException {
      
      // Get the primary identity (domain and user ID) for this user   
      UserIdentityInterface uii = null;            
      
      try {
         // Goes through the live session's user context, so the session must still exist on the
         // session service.
         UserContextInterface userContext = execContext.getSession().getUserContext();
         List<UserIdentityInterface> userIdentities = userContext.getIdentities();

         for (UserIdentityInterface userIdentity : userIdentities) {
            // Each identity is cast to SimpleUserIdentity, so any other kind of identity throws
            // and is wrapped; the first one flagged primary wins, and null is returned if none is.
            if (((SimpleUserIdentity) userIdentity).isPrimary()) {
               uii = userIdentity;
               break;
            }
         }
      }
      catch (Exception e) {
         e.printStackTrace();
         throw new QueuingException("Failed to extract user credential from remote session context", e);
      }
      
      return uii;
   }
   
   /**
    * <strong>INTERNAL</strong>
    * <p>
    * Logs in with the given credential and creates a locked session for it.
    */
   private ExecContext establishSessionArtifacts(boolean oneTimeUserCredential,
                                          String personOMRName,
                                          String userLoginCredentialId,
                                          Locale userLocale,
                                          String userDirectoryName,                                       
                                          String userLoginCredentialPassword,
                                          String authDomain) throws QueuingException
   {
      // Logs in with the given credential, opens a session for the resulting user, locks it for
      // the queuing application, and wraps user and session into an ExecContext. Any failure
      // becomes a QueuingException.
      ExecContext execContext = null;
      
      try {
         SessionServiceInterface sessionService = platformServiceProvider.getSessionService();
         
         UserContextInterface userContext = null;
         SessionContextInterface sessionContext = null;
         
         // Use getResolvedUserId() to ensure we know the full domain name of the resolved user ID
         String userUniqueName = null, fullyResolvedLoginId = null, userDisplayName = null;
         
         InformationServiceInterface infoService = platformServiceProvider.getInformationService();
         UserServiceInterface userService = platformServiceProvider.getUserService();
         
         // Both services are checked before any login; this QueuingException passes through the
         // outer catch unchanged.
         if (userService == null || infoService == null) {
            throw new QueuingException("Failed to retrieve JPS services from environment.");
         }
         else {
            // Retrieve a session under the specified credential. We're using the session manager
            // to do this (rather than the login service 'login' method directly) because a session
            // must:
            //    - reference the user context object
            //    - be part of the session manager's list of live sessions.
            
            jobManager.writeDebugMessage(
                  "SWASES:Starting " + (oneTimeUserCredential ? "one-time" : "regular") + " session for user name=" +
                   personOMRName + ", login=" + userLoginCredentialId);
            
            // Create a new user context for the credentials specified in the given authentication domain
            try {                
               // The login happens in the given auth domain; the unique name and resolved id are
               // read right away for the ExecContext.
               userContext = userService.newUser(userLoginCredentialId, userLoginCredentialPassword, authDomain);
               userUniqueName = userContext.getName();
               fullyResolvedLoginId = userContext.getResolvedUserId();                           
               try {
                  IdentityInterface person = userContext.getPerson();
                  // A user without a person object is rejected; the IllegalStateException is
                  // caught by the enclosing catch and wrapped with the login id.
                  if (person == null) {
                     StringBuffer sb = new StringBuffer();
                     sb.append("User context has no person object. Is it a public user? PersonOMRName=[");
                     sb.append(personOMRName).append("], loginId=[").append(userLoginCredentialId).append("]");
                     throw new IllegalStateException(sb.toString());
                  }
                  userDisplayName = userContext.getPerson().getDisplayName();
               }
               catch (UserInitializationException e) {
                  // This QueuingException is itself caught by the enclosing catch (Exception) and
                  // wrapped again, so callers see it as the cause of the "Failed to create user
                  // context" exception.
                  throw new QueuingException("UserInitializationException while creating user context for login credential [" +
                        userLoginCredentialId + "]",
                        e);
               }
            }
            catch (Exception e) {
                 throw new QueuingException("Failed to create user context for login credential [" +
                       userLoginCredentialId +
                       "]", e);
            }
            
            // Create a session context for the user and lock it for the queuing subsystem
            try {
               // The session is locked right after it is created so the lock token is on the
               // session before any caller can use it.
               sessionContext = sessionService.newSessionContext(userContext);
               lockSession(sessionContext, QUEUE_APP_ID); 
               jobManager.writeDebugMessage(
                     "SWASES:Succeeded Starting " + (oneTimeUserCredential ? "one-time" : "regular") + " session for user name=" +
                     userContext.getName() + ", session=" + sessionContext.getEntityKey());                  
            }
            catch (Exception e) {
               throw new QueuingException("Failed to create session for login credential [" +
                                          userLoginCredentialId +
                                          "]", e);
            }           
         }
         
         // The directory name and locale are stored exactly as given; for the system user that is
         // the fixed value passed by initialize.
         execContext = new ExecContext(userUniqueName, fullyResolvedLoginId, userDisplayName, userLocale, userDirectoryName, userContext, sessionContext);
         
         if (oneTimeUserCredential) {
            // The one-time flag is the only difference between the two kinds of context built
            // here.
            execContext.flagAsOneTimeUse();
         }
      }
      catch (QueuingException qe) {
         // Rethrown as is so the specific messages above are not wrapped a second time.
         throw qe;
      }
      catch (Exception e) { 
         throw new QueuingException("Failed to create user/session credential", e);
      }
      
      return execContext;
   }

   /**
    * Public entry that releases under the default queuing application id.
    */
   public void releaseUserSession(SessionContextInterface sci) throws RemoteException {
      releaseUserSession(sci, QUEUE_APP_ID);
   }

   protected void releaseUserSession(ExecContext execContext) throws RemoteException {
      // Looks the session up again by id through the context's user, then unlocks and destroys it.
      releaseUserSession(execContext.getContext(), execContext.getSessionId(), QUEUE_APP_ID);      
   }
   
   protected void releaseUserSession(UserContextInterface appContext, String sessionId, String application) throws RemoteException{
      // getSession throws NoSuchElementException when the id is unknown, and that exception is not
      // caught here.
      SessionContextInterface sci = getSession(appContext, sessionId);
      releaseUserSession(sci, application);
   }

   /**
    * Unlocks before destroying so the lock taken at creation is handed back first; destroy runs
    * under the session service monitor, the same one getSession uses.
    */
   private void releaseUserSession(SessionContextInterface sci, String application) throws RemoteException {   
      try {
         String userName = sci.getUserContext().getName();
         String resolvedUserId = sci.getUserContext().getResolvedUserId();
         jobManager.writeDebugMessage(
               "SWASES:Destroying user session, user name: " + userName + ", resolved user ID: " + resolvedUserId);
         unlockSession(sci, application);
         synchronized (platformServiceProvider.getSessionService()) {
            sci.destroy();
         }
      }
      catch (Exception e) {
         // Failures are not rethrown, so callers cannot tell whether the session was destroyed; if
         // even reading the names fails, the inner catch drops that error too.
         try {                  
            String userName = sci.getUserContext().getName();
            String resolvedUserId = sci.getUserContext().getResolvedUserId();
            
            // Logged at debug level only, not as an error
            String strDebug = "SWASES:Failed to unlock and destroy user session, user name: " +
                        userName + ", resolved user ID: " + resolvedUserId;
            logger.debug(strDebug, e);
            jobManager.writeDebugMessage(strDebug);
         }
         catch (Exception ie) { ; }
      }
   }
   
   /**
    * Locks the session for the given application unless it is already locked.
    *
    * @param session
    * @param application
    * @throws RemoteException
    */
   private String lockSession(SessionContextInterface session, String application) throws RemoteException {
      // The lock token is kept as a session attribute so unlockSession can find it later; a second
      // call sees the attribute and does not lock again.
      String lockKey = getLockKeyId(application);
      if (null == session.getAttribute(lockKey))
         session.setAttribute(lockKey, session.lock(application));
      return lockKey;
   }

   /**
    * Releases the lock the given application holds on the session, if any.
    *
    * @param session
    * @param application
    * @throws RemoteException
    */
   private void unlockSession(SessionContextInterface session, String application) throws RemoteException {
      // Without a stored token nothing is unlocked; lock errors during unlock are ignored.
      Object sessionLock = session.getAttribute(getLockKeyId(application));
      if (sessionLock != null) {
         try {
            session.unlock(sessionLock);
         }
         catch (IllegalArgumentException | LockingException e) { ; }
      }
   }

   /**
    * return the lock key for the web application
    */
   private String getLockKeyId(String application) {
      // Joins the application id and the suffix, for example "QueuingSubsystem" gives
      // "QueuingSubsystem_session_lock".
      return application + SESSION_LOCK_ID_SUFFIX;
   }
   
   protected void releaseSystemUserSession() {
      
      try {
         // With no user context nothing is released and the field keeps its value.
         UserContextInterface userContextIfc = systemExecContext.getContext();
         if (userContextIfc != null) {
            releaseUserSession(userContextIfc, systemExecContext.getSessionId(), QUEUE_APP_ID);
            // Reached unless the session lookup throws, because the private release swallows its
            // own unlock and destroy errors; so the field can be cleared even when destroy failed.
            systemExecContext = null;
         }
      } catch (Exception e) {
         // Errors are only logged, and the field is left set when the lookup failed.
         logger.error("Failed to release system user session: " + e.getLocalizedMessage());
      }
   }
   
   /**
    * <strong>INTERNAL</strong>
    * <p>
    * Generates a one-time use credential for the given user through the authentication server.
    */
   public OneTimeUseCredentialInfo getOneTimeUseIdentity(String userId, String userUniqueName) throws QueuingException
   {              
      // Asks the authentication server reached through the system user context to generate a
      // password for the given user id, and returns the generated id and password.
      ServerInterface serverIfc = null;
      UserIdentityInterface oneTimeUseIdentity = null;
      
      try {
         serverIfc = systemExecContext.getContext().getAuthServer();
      }
      catch (Exception e) {
         throw new QueuingException("Failed to retrieve authentication server from system execution context", e);
      }
      
   
      try {             
         // Generation failures are reported as a configuration error rather than a plain queuing
         // error.
         oneTimeUseIdentity = serverIfc.generatePassword(userId);
      }                      
      catch (Exception e) {
         // The message comes from the resource bundle and names both the requesting user and the
         // system user.
         String oneTimeUseCredentialFailedMessage = MessageFormat.format(
               RB.getStringResource("Queue.oneTimeUseCredentialError.fmt.txt"), 
               userUniqueName,
               systemExecContext.getUserUniqueName());
         logger.error(oneTimeUseCredentialFailedMessage);
         throw new QueuingConfigurationException(oneTimeUseCredentialFailedMessage, e);
      } 
           
      String generatedUserId = (String)oneTimeUseIdentity.getPrincipal();
      // The generated password is handed on as received; it is not decoded here, unlike the stored
      // credentials used for DAV logins.
      String generatedPassword = (String)oneTimeUseIdentity.getCredential();
      
      OneTimeUseCredentialInfo credInfo = new OneTimeUseCredentialInfo(
            generatedUserId,
            generatedPassword);
            
      return credInfo;    
   }
   
   /**
    * <strong>INTERNAL</strong>
    * <p>
    * Logs in with a one-time use credential for the given user and returns its execution context.
    */
   public ExecContext getOneTimeSecurityCredential(String userUniqueName,
                                            String userId,
                                            Locale userLocale,
                                            String userDirectoryName) throws QueuingException 
   {
      ExecContext execContext = null;
      
      OneTimeUseCredentialInfo credInfo = null;
    
      try {        
         // First obtains a generated credential for the user, then logs in with it as a one-time
         // session.
         credInfo = getOneTimeUseIdentity(userId, userUniqueName);
      }
      catch (Exception e) {
         throw new QueuingException("Failed to get one-time use identity, user name=[" +
               userUniqueName + "] login ID [" +
               userId + "]"
               , e);
      }

      // Now log on as the one-time use id, retrieve context and session objects
      try {
         // The true flag marks the context as one-time use; the metadata auth domain is used for
         // the login, as for the system user.
         execContext = establishSessionArtifacts(true, 
                                                 userUniqueName, 
                                                 credInfo.getId(), 
                                                 userLocale, 
                                                 userDirectoryName,
                                                 credInfo.getPw(),
                                                 configPropertyProvider.getMetadataAuthDomain());
        
         // Leave the session alive indefinitely, even when idle.
         execContext.getContext().getSessionContext().setTimeoutDisabled(true);
      }
      catch (Exception e) {
            // Errors from the login and from disabling the timeout both end up here with the user
            // name and login id in the message.
            throw new QueuingException("Failed to get session for one-time use identity, user name=[" +
                  userUniqueName + "] login ID [" +
                  userId + "]"
                  , e);
      }
      
      return execContext;
      
   }
   
   /**
    * <strong>INTERNAL</strong>
    * <p>
    * Reads the SHARE server connection parameters and the logical servers defined in the metadata.
    * For each logical server the following is collected:
    * <ul>
    * <li>the name of its server context</li>
    * <li>the name of the logical server</li> 
    * <li>the class identifier of the logical server</li>
    * </ul> 
    * 
    * @return a List containing all the of the servers in the current context
    * @throws QueuingException
    */
   protected List<LogicalServerMetadata> getServersInContext() throws QueuingException {
      
      // The list is filled by harvestOtherServerDefinitions and returned only when both harvest
      // steps succeed.
      List<LogicalServerMetadata> logicalServers = new ArrayList<LogicalServerMetadata>();
      
      try {
         UserContextInterface uci = systemExecContext.getContext();
         String sessionId = systemExecContext.getSessionId();
         // SHARE parameters are read first; if that fails, no logical servers are gathered and the
         // call fails.
         harvestSHAREParametersFromMetadata(uci, sessionId);
         harvestOtherServerDefinitions(uci, sessionId, logicalServers);
      }
      catch (Exception e) {
         throw new QueuingException("Failed to retrieve logical server list", e);
      }         
      
      return logicalServers;
   }
   
   private void harvestSHAREParametersFromMetadata(UserContextInterface uci, String sessionId) throws QueuingException {
      try {
         ServerComponentInterface si = null;

         FindShareServerFilter sf = new FindShareServerFilter();
         // Searches as the user behind the system session, using the filter below that asks for
         // SHARE server components.
         List shareServers = platformServiceProvider.getInformationService().search(getUser(uci, sessionId), sf);
         int serverCount = shareServers.size();
         
         // No match is an error; several matches need the configured host name to pick one;
         // exactly one match is used directly.
         if (serverCount == 0) {
            throw new IllegalStateException("Failed to find any SHARE servers");
         } else if (serverCount > 1) {
            // Several SHARE servers: the configured host name selects the one to use
            String matchShareServerName = configPropertyProvider.getShareSelectHostName();
            if (matchShareServerName == null) {
               throw new IllegalStateException("Found more than one SHARE server definitions, system expects only one. Define share.selectHostName to select one of them to use by Queuing.");
            } else {
               // The first name that matches, ignoring case, is taken; any further matches are
               // ignored.
               for (int i = 0; si == null && i < serverCount; i++) {
                  ServerComponentInterface siTest = (ServerComponentInterface)shareServers.get(i);
                  
                  if (siTest.getName().equalsIgnoreCase(matchShareServerName)) {
                     si = siTest;
                  }
               }
               if (si == null) {
                  throw new IllegalStateException("Found more than one SHARE server definition, but none of them matched by name to [" + 
                        matchShareServerName + "] as defined by configuration property " + "share.selectHostName");
               }
            }
         } else {
            // If there is exactly one, use it 
            si = (ServerComponentInterface)shareServers.get(0);
         }
         
         List props = si.getConnectionProperties();
         for (int j = 0; j < props.size(); j++) {
            PropertyInterface prop = (PropertyInterface)props.get(j);
            String key = prop.getKey();
            String value = prop.getValue();
            // Double quotes are removed from the host name, so a stored value of "host1" in quotes
            // becomes host1.
            if (key.equalsIgnoreCase("HOSTNAME")) {
               value = value.replace("\"", "");
               shareServerHostName = value;
            } else if (key.equalsIgnoreCase("SERVER")) {
               // The port is the text after the last underscore, so "srv_8561" gives 8561; with no
               // underscore the whole value is parsed, and a non-numeric result is wrapped as a
               // harvest failure.
               int lastUnderscoreIdx = value.lastIndexOf("_");
               value = value.substring(lastUnderscoreIdx + 1);
               shareServerHostPort = Integer.parseInt(value);
            }
         }
      } catch (Exception e) {
         throw new QueuingException("Failed to harvest SHARE server parameters", e);
      }
   }
   
   private void harvestOtherServerDefinitions(UserContextInterface uci, String sessionId,
         List<LogicalServerMetadata> logicalServers) throws QueuingException {
      
      try {
         String serverContextName = null;

         // The shared restriction and template setup is applied before searching so this search
         // matches what getLogicalServer uses.
         LogicalServerFilter filter = new LogicalServerFilter();
         // Only set the restrictions and the templates via our utilities so it is
         // consistent across our code.
         SmartObjectUtil.setFilterRestrictionsAndTemplate(filter);
         List otherServers = platformServiceProvider.getInformationService().search(getUser(uci, sessionId), filter);
         // An empty result is logged and raised as NoSuchElementException, which the catch below
         // wraps.
         if (otherServers.size() == 0) {
            String message = "No logical servers found in context";
            logger.error(message);
            throw new NoSuchElementException(message);
         } else {
            // Collect every logical server found
            for (int i = 0; i < otherServers.size(); i++) {
               Object testObj = otherServers.get(i);

               // Results that are not logical servers are skipped without error.
               if (testObj instanceof LogicalServerInterface) {
            
                  LogicalServerInterface logicalServer = (LogicalServerInterface)testObj;

                  String logicalServerClassId = logicalServer.getClassIdentifier();
                  String logicalServerName = logicalServer.getName();

                  List serverContexts = logicalServer.getServed();
                  // Only the first served context's name is recorded; a server that serves none
                  // gets an empty context name.
                  if ((serverContexts == null) || (serverContexts.size() == 0)) {
                     serverContextName = "";
                  } else {
                     ServerContextInterface serverContext = (ServerContextInterface)serverContexts.get(0);
                     serverContextName = serverContext.getName();
                  }

                  LogicalServerMetadata logicalServerMetadata = new LogicalServerMetadata(serverContextName, logicalServerName, logicalServerClassId);
                  logicalServers.add(logicalServerMetadata);
               }
            }
         }
      } catch (Exception e) {
         throw new QueuingException("Failed to harvest server parameters from server context", e);
      }
   }
   
   public String getShareServerHostName() {
      return shareServerHostName;
   }

   public int getShareServerHostPort() {
      return shareServerHostPort;
   }
   
   /**
    * <strong>INTERNAL</strong>
    * <p>
    * Looks up the logical server named by the config entry.
    * 
    * @param configEntry
    * @throws ServiceException
    * @throws RemoteException
    */
   protected LogicalServerInterface getLogicalServer(LogicalServerConfigEntry configEntry) throws ServiceException, RemoteException {
      // Uses the same shared restrictions as the harvesting search, narrowed to the configured
      // server name.
      LogicalServerFilter filter = new LogicalServerFilter();
      SmartObjectUtil.setFilterRestrictionsAndTemplate(filter);
      
      String serverName = configEntry.getLogicalServerName();
      filter.setName(serverName);
      
      LogicalServerInterface server = null;
      
      List servers = platformServiceProvider.getInformationService().search(
            getUser(systemExecContext.getContext(), systemExecContext.getSessionId()),
            filter);
      
      // The first result that is a logical server is taken; other results are ignored.
      for (int i = 0; server == null && i < servers.size(); i++) {
         Object testObj = servers.get(i);  
         if (testObj instanceof LogicalServerInterface) {
            server = (LogicalServerInterface)testObj;
         }
      }
      
      // No match is logged and thrown as NoSuchElementException carrying the server name, without
      // being wrapped.
      if (server == null) {
         logger.error("server not found: " + serverName);
         throw new NoSuchElementException(serverName);
      }
      
      return server;
   }
   
   protected InformationServiceInterface getInformationService() {
      return platformServiceProvider.getInformationService();
   }
   
   protected UserServiceInterface getUserService() {
      return platformServiceProvider.getUserService();
   }
   
   /**
    * Looks up a session by id for the given user context; a ServiceException becomes a
    * RemoteException and an unknown id gives NoSuchElementException.
    */
   protected SessionContextInterface getSession(UserContextInterface appContext, String sessionId) throws RemoteException
   {
      SessionServiceInterface sessionService = platformServiceProvider.getSessionService();
      SessionContextInterface session;
      // To be safe, sync on the session manager
      synchronized(sessionService)
      {
         try {
            // Done under the session service monitor, the same one used when sessions are
            // destroyed in releaseUserSession.
            session = sessionService.getSessionContext(appContext, sessionId);
         } catch (ServiceException e) {
            throw new RemoteException(e.getMessage(), e);
         }
      }
      if (null == session)
         throw new NoSuchElementException("SessionId: " + sessionId);

      return(session);
   }
   
   protected UserContextInterface getUser(UserContextInterface appContext, String sessionId) throws RemoteException {
      // Searches run as this user, so they see what that session's user is allowed to see.
      return getSession(appContext, sessionId).getUserContext();
   }
      
   protected void createExecutionQueues(List<ExecutionQueue> executionQueues) throws QueuingException {
      try {
         // A new ConfigManager is built and initialized on each call, so configuration is read
         // afresh every time queues are created.
         ConfigManager configMgr = new ConfigManager(jobManager, configPropertyProvider);
         configMgr.initialize();
         
         List<LogicalServerConfigEntry> configEntries = configMgr.getLogicalServerConfigSpecs();
      
         for (int configEntryIdx = 0; configEntryIdx < configEntries.size(); configEntryIdx++) {
            LogicalServerConfigEntry configEntry = configEntries.get(configEntryIdx);
            
            // Create the appropriate execution queue for this config entry
            int serverType = configEntry.getServerType();
            ExecutionQueue execQueue = null;
            
            // The configured server type picks the queue class; only some types receive extra
            // settings from the config provider.
            switch (serverType) {
               case 1: // generic Java
                  execQueue = new ExecutionQueueGenericJava(jobManager, configEntry);
                  break;
               case 2: // information service
                  execQueue = new ExecutionQueueInformationService(jobManager, configEntry);
                  break;
               case 3: // WSPS
                  execQueue = new ExecutionQueueWSPS(jobManager, configEntry,
                                                     configPropertyProvider.getServerConnectRetryAttemptMax(),
                                                     configPropertyProvider.getServerConnectRetryWaitMillis(),
                                                     configPropertyProvider.isInfoMapSecurityEnabled(),
                                                     configPropertyProvider.getInfoMapSecurityLibnameStatementForWSPS(),
                                                     configPropertyProvider.getInfoMapSecuritySchemaName(),
                                                     configPropertyProvider.getInfoMapSecurityMetadataPath());
                  break;
               case 4: // STPS
                  execQueue = new ExecutionQueueSTPS(jobManager, configEntry);
                  break;
               case 5: // SHARE
                  execQueue = new ExecutionQueueSHAREServer(jobManager, configEntry,
                                                            configPropertyProvider.isShareActive(),
                                                            configPropertyProvider.isInfoMapSecurityEnabled(),
                                                            configPropertyProvider.getInfoMapSecurityLibnameStatementForSHARE(),
                                                            configPropertyProvider.getInfoMapSecuritySchemaName(),
                                                            configPropertyProvider.getInfoMapSecurityMetadataPath());
                  break;
               case 6: // Teradata
                  execQueue = new ExecutionQueueTeradataServer(jobManager, configEntry,configPropertyProvider.isTeradataActive(), configPropertyProvider.getTeradataConnectUrl(), configPropertyProvider.getTeradataDriverClassName(), configPropertyProvider.getTeradataUserId(), configPropertyProvider.getTeradataUserPw());
                  break;
               // An unknown type aborts the loop through the catch below; queues already added
               // stay in the caller's list.
               default:
                  throw new IllegalArgumentException("Unsupported server type=" + serverType);
            } // end switch on server type
            
            if (execQueue != null) {
               // A queue is added only after its initialize succeeds, so a failing queue is never
               // in the list, and the queues after it are never created.
               execQueue.initialize();
               executionQueues.add(execQueue);
            }
         } // end loop on configured logical servers
      } catch (Exception e) {
         e.printStackTrace();
         // The failure is wrapped once for the whole loop; the caller cannot tell which config
         // entry failed.
         throw new QueuingException("Failed to create execution queues", e);
      }
   }
   
   //---------------------------------------------------------------------
   // Private class for filtering
   //---------------------------------------------------------------------
   private class FindShareServerFilter extends Filter implements FilterInterface
   {
      private static final long serialVersionUID = 0x4040;
      /**
       * Filter used by harvestSHAREParametersFromMetadata to search for server components whose
       * class identifier is SHARE.
       */
      public FindShareServerFilter()
      {
         // The protocol must be set for the search to work
         List<String> protocolList = new ArrayList<String>();
         protocolList.add("omi");
         setProtocols(protocolList);
      }
      @Override
      public int getOMRFlags()
      {
         return 640;
      }
      
      /**
       * Asks the search to return ServerComponent objects, which the caller casts to
       * ServerComponentInterface.
       */
      public String getOMRTemplate()
      {
         StringBuffer gtemplate = new StringBuffer();
         gtemplate.append("<Templates><");
         gtemplate.append("ServerComponent");
         gtemplate.append("/></Templates>");
         return(gtemplate.toString());
      }

      public String getOMRType()
      {
         return "ServerComponent";
      }

      /**
       * Builds the select string from fixed parts only, so every search made with this filter uses
       * the same criteria.
       */
      public String getXMLSelectString()
      {
         StringBuffer         buffer;
         String               selectStr;
    
         // Create the XML to find the servers based upon their distinguishing attributes
         // We look for ALL SHARE servers, not just UNIX
         buffer = new StringBuffer();
         // The result is the XMLSelect element with Search set to *[@ClassIdentifier = 'SHARE']
         // followed by a space, closed with /> and a newline; it matches any object with that
         // class identifier.
         buffer.append("<XMLSelect Search=\"");
         buffer.append("*");
         buffer.append("[@ClassIdentifier = 'SHARE']");
         buffer.append(" \"/>\n");
         selectStr = buffer.toString();      
    
         return(selectStr);
      }
   };

}
