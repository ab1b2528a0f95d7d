package com.ralnoro.analytics.crm.persistence.objects;

import com.google.common.base.Supplier;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.ExternalListRefDO;
import com.ralnoro.analytics.crm.cm.client.ExternalTreatmentsRefDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.inbound.client.CrossTableCriteriaDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ValueTypeVarInfoDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.ci.services.common.persistence.repository.FolderUtil;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.InformationServiceInitObject;
import com.ralnoro.services.information.InformationServiceInitializer;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.OMRServerComponent;
import com.ralnoro.services.information.metadata.OMRTCPIPConnection;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.services.util.XMLUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.time.StopWatch;

/**
 * This class implements persistence in CI Metadata of serialised MAPO Data Objects.
 *  
 */
public class IODavUtil {

   public static final String MA_CONTENT_SERVER = "MA Content Server";
   private static final Log _log = LoggingService.getInstance().getLog(IODavUtil.class);
   private static final Log _lowDetailLog = LoggingService.getInstance().getLog("com.ralnoro.analytics.crm.persistence.lowdetail");
   private static final Log _mediumDetailLog = LoggingService.getInstance().getLog("com.ralnoro.analytics.crm.persistence.mediumdetail");

   public static String DAV_PROTOCOL = "dav";
   public static String DAV_ROOTFOLDER = "/SASContentServer/repository/default/sasdav";

   // the (initial) name of the repository
   private static final String DAV_REPOS_NAME = "WebDAV";

   public IODavUtil() {
      // Initialise timers if debug appropriate logging is enabled.
      initializeTimers();
   } // end IODavUtil


   public ContentInterface persistByteArraytoDav(byte[] serialisedDObytes, String resourceName, RepositoryInterface ri) throws ApplicationException {
      FolderInterface fi = getFolderFromUUID(resourceName, ri);
      return persistByteArraytoDav(serialisedDObytes, fi, resourceName, ri);
   }

   /**
    * Place the serialized DO into the given Dav folder under the given name. If an object of the same name already exists in that folder it will be
    * overwritten.
    * 
    * @param serialisedDObytes
    *           - array of serialized object,
    * @param folder
    *           - the folder to save the object into.
    * @param resourceName
    *           - name of the object to be saved.
    * @param ri
    *           - the Repository Interface
    * @throws ApplicationException
    *            Thrown if there is a problem storing the object in the Dav repository.
    */
   public ContentInterface persistByteArraytoDav(byte[] serialisedDObytes, FolderInterface folder, String resourceName, RepositoryInterface ri) throws ApplicationException {
      try {
         ContentInterface content = null;
         content = (ContentInterface) folder.getItem(resourceName);

         if (null != content) {
            content.setContentFromBytes(serialisedDObytes);
            content.update();
         } else {
            content = (ContentInterface) folder.addNewItem(resourceName, "item");
            content.setContentType("text/plain; charset=utf-8");
            content.setContentFromBytes(serialisedDObytes);
            content.update();
            folder.update();
         } // end if
         stopTimer(0, "<<<< IODavUtil:persistMAPOtoDav");
         return content;
      } catch (ServiceException e4) {
         throw new ApplicationException(e4);
      } catch (RemoteException e4) {
         throw new ApplicationException(e4);
      }

   } // end persistByteArraytoDav


   /**
    * Persist a MAPO object into the Dav repository. The name of the object will be used to determine the folder where it will be stored.
    * 
    * @param mapo
    *           - the MAPO to persist.
    * @param ri
    *           - the Dav repository information
    * @throws ApplicationException
    *            Thrown if there is a problem storing the object in the Dav repository.
    */
   public void persistMAPOtoDav(MAPO mapo, RepositoryInterface ri, FolderDO oldDavFolder) throws ApplicationException {
      try {

         IODavUtil.logDebugMessage(_mediumDetailLog, "In IODavUtil:persistMAPOtoDav for MAPO " + mapo.getId());

         // time the performance
         startTimer(0, ">>>> IODavUtil:persistMAPOtoDAV");

         // serialized the MAPO into an in memory stream
         ByteArrayOutputStream os = new ByteArrayOutputStream(5000);
         ObjectOutputStream oos = new ObjectOutputStream(os);
         // zero out old dav folder and then save
         mapo.setOldDavFolder(null);
         oos.writeObject(mapo);
         byte[] serialisedDObytes = os.toByteArray();
         String resourceName = mapo.getId();
         persistByteArraytoDav(serialisedDObytes, resourceName, ri);

         //Now check if the resource exists in the old location - if so delete it
         if (null != oldDavFolder) {
            FolderInterface oldFI = getFolder(ri, oldDavFolder);
            FolderInterface newFI = getFolderFromUUID(resourceName, ri);
            if (oldFI != null && oldFI.getReposId().equals(newFI.getReposId())) {
               ContentInterface content = null;

               content = (ContentInterface) oldFI.getItem(resourceName);
               if (null != content) {
                  //file exists - delete it
                  content.delete();
                  oldFI.update();
               } // end if
            }
         }
      } catch (IOException e2) {
         throw new ApplicationException(e2);
      } catch (ServiceException e4) {
         throw new ApplicationException(e4);
      }
   } // end persistMAPOtoDav

   /**
    * Retrieve the object from the Dav repository in a raw binary form.
    * 
    * The object will be retrieved from a folder based upon the first 4 characters of its name.
    * 
    * @param id
    *           - name of item to return.
    * @param ri
    *           - the Repository Interface
    * @throws ApplicationException
    *            Thrown if there is a problem retrieving the object from the repository.
    */
   public byte[] getContent(String id, FolderDO folderDO, RepositoryInterface ri) throws ApplicationException {
      byte[] buf = null;
      try {
         String resourceName = id;
         FolderInterface fi = getFolderFromUUID(id, ri);
         CIContent ciContent = getItem(resourceName, fi, ri);
         ContentInterface ci = null == ciContent ? null : ciContent.getContentInterface();
         if (null == ci) {
            return null;
         }
         ci.refresh();
         buf = ci.getContentAsBytes();

      } catch (ServiceException e2) {
         throw new ApplicationException(e2);
      } catch (RemoteException e2) {
         throw new ApplicationException(e2);
      }
      return buf;

   }


   /**
    * Helper method to determine if the resource exists, and delete if it does.
    * 
    * @param id
    *           - name of resource to delete
    * @param folderDO
    *           - old folder where the resource may also exist
    * @param ri
    *           - repository interface
    * @return TRUE if content is deleted, FALSE otherwise.
    * @throws ApplicationException
    */
   public static boolean deleteContentFromDav(String id, FolderDO folderDO, RepositoryInterface ri) throws ApplicationException {
      boolean result = false;
      try {

         IODavUtil.logDebugMessage(_mediumDetailLog, "In IODavUtil:deleteContentFromDav for id " + id);
         String resourceName = id;
         FolderInterface fi = getFolderFromUUID(id, ri);
         ContentInterface content = null;

         content = (ContentInterface) fi.getItem(resourceName);
         if (null != content) {
            fi.deleteItem(content);
            result = true;
         }

         //now check old dav location
         if (null != folderDO && null != folderDO.getParentFolder()) {
            fi = getFolder(ri, folderDO);
            content = (ContentInterface) fi.getItem(resourceName);
            if (null != content) {
               fi.deleteItem(content);
               result = true;
            } // end if
         }
      } catch (ServiceException e2) {
         throw new ApplicationException(e2);
      } catch (IOException e2) {
         throw new ApplicationException(e2);
      }
      return result;
   }

   /**
    * Service interface for making repository connections on this UserContext.
    * 
    * @param is
    *           - The information service (from getInformationService()).
    * @param userContext
    *           - The current user's context, ie from getuserContext().
    * @param davfolder
    *           - The name of the folder for MAPlus under the DAV area of the Repository. For instance, if you have <param>davfolder</param> set to
    *           <em>MA</em> and the Repository root for DAV is: "/SASContentServer/repositories/default/sasdav/" then MAPlus will store items under:
    *           "/SASContentServer/repositories/default/sasdav/MA/"
    * @return RepositoryInterface Repository to use for session.
    * @throws ApplicationException
    */
   public RepositoryInterface getDAVRepositoryFolder(final InformationServiceInterface is, final UserContextInterface userContext, final String davfolder)
            throws ApplicationException {

      RepositoryInterface ri = null;
      try {
         Supplier<RepositoryInterface> initializer = new Supplier<RepositoryInterface>() {
            @Override
            public RepositoryInterface get() {
               RepositoryInterface ri = null; //return value assuming we find things.
               try {
                  MetadataServerInterface omiServer = getMetadataServer(userContext);
                  RepositoryDef rdef = null;

                  List<?> reps = is.getReposDefs();
                  Iterator<?> i = reps.iterator();

                  while (i.hasNext()) {
                     RepositoryDef rep = (RepositoryDef) i.next();
                     if (rep.getName().equalsIgnoreCase(DAV_REPOS_NAME)) {
                        rdef = rep;
                        break;
                     }
                  }
                  if (null == rdef) {
                     //first look for the legacy services config, before we consider building one
                     try {
                        List foundationServices = omiServer.search(new ServiceFilter("Platform Local Services"));
                        String xml = null;

                        if (foundationServices.size() > 0) {
                           Metadata service = (Metadata) foundationServices.get(0);
                           SoftwareComponent sc = (SoftwareComponent) service.getRepositoryEntity();
                           List<Tree> trees = sc.getSoftwareTrees();
                           Iterator treeIterator = trees.iterator();
                           while (treeIterator.hasNext()) {
                              Tree tree = (Tree) treeIterator.next();
                              if (tree.getName().equals("Core")) {
                                 List<DeployedComponent> services = tree.getMembers();
                                 Iterator memberIterator = services.iterator();
                                 while (memberIterator.hasNext()) {
                                    DeployedComponent comp = (DeployedComponent) memberIterator.next();
                                    if (comp.getName().equals("Information Service")) {
                                       List<Property> properties = comp.getProperties();
                                       Iterator propertyIterator = properties.iterator();
                                       while (propertyIterator.hasNext()) {
                                          Property prop = (Property) propertyIterator.next();
                                          if (prop.getName().equals("Foundation Service Initialization Data")) {
                                             TextStore text = (TextStore) prop.getStoredConfiguration();
                                             xml = text.getStoredText();
                                             break;
                                          }
                                       }
                                       break;
                                    }
                                 }
                                 break;
                              }
                           }
                        }
                        if (xml != null) {
                           InformationServiceInitObject isio = InformationServiceInitializer.parse(XMLUtil.convertStringToDocument(xml));
                           if (isio.getReposDefsForProtocol(DAV_PROTOCOL).size() > 0) {
                              rdef = isio.getReposDef(DAV_REPOS_NAME);
                           }
                        }

                     } catch (MdException e1) {
                        if (_log != null) {
                           _log.error("Exception geting DAV repository.", e1);
                        }
                        throw new ApplicationException("Exception geting DAV repository.", e1);
                     }
                  }
                  // if rdef is null after looking for the REPOSITORY definition in the service then build one 
                  // Read the Metadata Server Properties   
                  if (rdef == null) {
                     //manually construct the RepositoryDef, so that we can handle fallback support
                     OMIRepositoryInterface repos = (OMIRepositoryInterface) omiServer.getFoundationRepository();

                     String host = null;
                     String port = null;
                     boolean secured = false;
                     Filter scsFilter = new Filter();
                     scsFilter.setName("SAS Content Server");
                     scsFilter.setType("ServerComponent");
                     List<OMRServerComponent> scsList = repos.search(scsFilter);

                     if (scsList.size() > 0) {
                        OMRServerComponent scs = scsList.get(0);
                        List connections = scs.getSourceConnections();
                        for (int j = 0; j < connections.size(); j++) {
                           if (connections.get(j) instanceof OMRTCPIPConnection) {
                              OMRTCPIPConnection conn = (OMRTCPIPConnection) connections.get(j);
                              host = conn.getHost();
                              port = Integer.toString(conn.getPort());
                              secured = conn.getApplicationProtocol().equals("https");
                           }
                        }

                        if (host != null) {
                           PropertyInterface savedPath = getMADavRepositoryPath(omiServer);
                           if (savedPath == null) {
                              throw new ApplicationException("Unable to locate the proper DAV repository. " + "Please attempt to login directly through "
                                       + "CI Studio or SASMC Customer Intelligence plugin.");
                           }
                           String path = savedPath.getValue();
                           rdef = new RepositoryDef(host, port, path.substring(path.indexOf(';') + 1), path.substring(0, path.indexOf(';')), DAV_PROTOCOL,
                                    DAV_REPOS_NAME);
                           rdef.setIsSecure(secured);
                        }
                     }//else scsList is empty
                  }
                  if (rdef != null) {
                     /* Set the MA plus folder (may be null) */
                     if (davfolder != null && davfolder.length() > 0) {
                        rdef.setBase(davfolder);
                     }
                     // get the reposdef's domain
                     String reposDomain = rdef.getDomain();

                     // get the Identity's domain
                     List<UserIdentityInterface> identities = userContext.getIdentities();
                     String userDomain = null;
                     for (UserIdentityInterface ui : identities) {
                        if (ui.isPrimary()) {
                           userDomain = ui.getDomain();
                           break;
                        }
                     }

                     // Check to see if the user's identity corresponds to the reposDef's domain.
                     // If not, use the user's identity so that the correct security context will be used.
                     if ((reposDomain != null) && (userDomain != null) && !reposDomain.equals(userDomain)) {
                        // Need to change the reposDef's domain to match the authenticated user
                        // only for the InternalAuth domain
                        if (userDomain.equals("InternalAuth")) {
                           boolean isSecure = rdef.getIsSecure();
                           rdef = new RepositoryDef(rdef.getHost(), rdef.getPort(), userDomain, rdef.getBase(), DAV_PROTOCOL, DAV_REPOS_NAME);
                           rdef.setIsSecure(isSecure);
                        } // end if
                     } // end if

                     ri = is.connect(userContext, rdef);
                     // Store information that will be needed at logout.
                     String path = rdef.getBase() + ";" + rdef.getDomain();
                     PropertyInterface savedPath = getMADavRepositoryPath(omiServer);
                     if (savedPath != null) {
                        // A path was saved before - is it the same as what we are trying to save?
                        if (!savedPath.getValue().equals(path)) {
                           // No - the previous settings are stale.
                           savedPath.delete();
                           savedPath = null;
                        }
                     }
                     if (savedPath == null) {
                        OMIRepositoryInterface repos = (OMIRepositoryInterface) omiServer.getFoundationRepository();
                        Property prop = (Property) repos.createMetadata("MADavRepositoryPath", "Property");
                        prop.setDefaultValue(path);
                        omiServer.flush();
                     }
                  } else {
                     throw new InfrastructureException("Unable to locate the WebDAV repository in the configured Service.");
                  }
               } catch (Exception e) {
                  throw new RuntimeException(e);
               }
               return ri;
            }
         }; //cache loading action
         ri = repositoryCache.getRepository(userContext, initializer);
         return ri;
      } catch (Throwable t) {
         if (_log != null) {
            _log.error("Exception geting DAV repository.", t);
         }
         throw new ApplicationException("Exception geting DAV repository.", t);
      }
   } //getDavRepositoryFolder


   /* Helper private methods to get the DAV saved path */
   private PropertyInterface getMADavRepositoryPath(MetadataServerInterface omiServer) throws ServiceException, RemoteException {
      Filter pathFilter = new Filter();
      pathFilter.setName("MADavRepositoryPath");
      pathFilter.setType("Property");
      List<PropertyInterface> props = ((OMIRepositoryInterface) omiServer.getFoundationRepository()).search(pathFilter);
      if (props.size() > 0) {
         return props.get(0);
      }
      return null;
   }

   private MetadataServerInterface getMetadataServer(UserContextInterface user) throws ApplicationException, RemoteException {
      try {
         List servers = user.getServers();
         MetadataServerInterface mdServer = null;
         for (Iterator i = servers.iterator(); i.hasNext();) {
            ServerInterface server = (ServerInterface) i.next();
            if (server instanceof MetadataServerInterface) {
               mdServer = (MetadataServerInterface) server;
               break;
            }
         }
         if (mdServer == null)
            throw new ApplicationException("No Metadata Server Found");
         return mdServer;
      } catch (ApplicationException e) {
         throw e;
      } catch (Exception e) {
         throw new ApplicationException(e);
      }
   }

   /**
    * Service interface for making repository connections on this UserContext.
    * 
    * @param is
    *           - The information service (from getInformationService()).
    * @param uci
    *           - The user context (from getUserContext()).
    * @return RepositoryInterface Repository to use for session.
    * @throws ApplicationException
    * @throws RemoteException
    */
   public RepositoryInterface getDAVRepositoryFolder(InformationServiceInterface is, UserContextInterface uci) throws ApplicationException, RemoteException {
      startTimer(2, ">>>> getDAVRepositoryFolder(InformationServiceInterface is, MASessionInterface maSession)");
      RepositoryInterface ri = null;

      // get the dav repository holding the content server.
      ri = getDAVRepositoryFolder(is, uci, null);

      if (ri == null) {
         throw new SecurityException("DAV login failed.....");
      } // end if

      stopTimer(2, "<<<< getDAVRepositoryFolder(InformationServiceInterface is, MASessionInterface maSession)");
      return ri;

   } // end getDAVRepositoryFolder

   /*
    * **********************************************************************
    * Performance related methods allowing debug logging to give information about timing.
    * 
    * Basically we have two timers:
    * _watch - this can be used to let us know how long a call takes (and its sub calls take)
    * watches - these are multiple stop watches, so we can look at total time used in different string of calls.
    * 
    * Note, if debug logging is turned off - the timers are not initialized.
    * ***********************************************************************
    */

   /* Number of internal stop watches which the system will manage */
   private static final int NUMBER_TIMERS = 10;
   /* Timer for used internally */
   private StopWatch _watch = null;
   /* more complex internal timers */
   private StopWatch[] _watches = null;

   /**
    * Start the default _watch stopwatch
    * 
    * @param title
    *           - The title of the startTimer
    */
   private void startTimer(String title) {
      boolean shouldLog = null != _log && _log.isDebugEnabled();
      if (shouldLog) {
         _watch.reset();
         _watch.start();
         if (null != _log) {
            _log.debug(title + _watch.toString());
         }
      }
   }

   /**
    * Stop the default _watch internal timer.
    * 
    * @param title
    *           - the name of the timer to stop
    */
   private void stopTimer(String title) {
      boolean shouldLog = null != _log && _log.isDebugEnabled();
      if (shouldLog) {
         try {
            _watch.stop();
            if (null != _log) {
               _log.debug(title + _watch.toString());
            }
         } catch (IllegalStateException e) {
            _log.trace("Already stopped timer with message: " + title);
         }
      }
   } // end stopTimer

   /**
    * Start the secondary watch stopwatch
    * 
    * @param i
    *           - the zero based number of the watch to start (0->NUMBER_TIMERS)
    * @param title
    *           - the name of the secondary timer.
    * @throws ApplicationException
    *            - If asked to start a timer outside the valid range (0->NUMBER_TIMERS)
    */
   private void startTimer(int i, String title) throws ApplicationException {
      boolean shouldLog = null != _log ? true : false;
      if (shouldLog) {
         if (_log.isDebugEnabled()) {
            if (i >= NUMBER_TIMERS || i < 0) {
               throw new ApplicationException("Invalid Timer:" + Integer.toString(i));
            }
            _watches[i].reset();
            _watches[i].start();
         }
         _log.debug(title);
      }
   } // end startTimer

   /**
    * Stop the secondary watch stopwatch.
    * 
    * @param i
    *           - the zero based number of the watch to start (0->NUMBER_TIMERS)
    * @param title
    *           - string to log when the watch stops.
    * @throws ApplicationException
    *            - If asked to start a timer outside the valid range (0->NUMBER_TIMERS)
    */
   private void stopTimer(int i, String title) throws ApplicationException {
      boolean shouldLog = null != _log ? true : false;
      if (shouldLog && _log.isDebugEnabled()) {
         if (i >= NUMBER_TIMERS || i < 0) {
            throw new ApplicationException("Invalid Timer:" + Integer.toString(i));
         }
         try {
            _watches[i].stop();
            _log.debug(title + _watches[i].toString());
         } catch (IllegalStateException e) {
            _log.trace("Already stopped timer with message: " + title);
         }
      }
   } // end stopTimer


   /**
    * Initialize the timers used by this package.
    */
   private void initializeTimers() {
      boolean shouldLog = null != _log ? true : false;
      if (shouldLog && _log.isDebugEnabled()) {
         _watch = new StopWatch();
         _watch.start();
         _watches = new StopWatch[NUMBER_TIMERS];
         for (int i = 0; i < _watches.length; i++) {
            _watches[i] = new StopWatch();
            // start the watch so that a later stop does not hit an unstarted watch
            _watches[i].start();
         }
      } // end if
   } // end initializeTimers


   /**
    * Load a MAPO from the Dav repository. The object will be loaded based upon the first 4 characters of it's name.
    * 
    * @param id
    *           - the name of the object to load. This will also determine the folder where the object is stored.
    * @param ri
    *           - The repository interface.
    * @return The loaded MAPO
    * @throws ApplicationException
    */
   public MAPO loadMAPOFromDav(String id, RepositoryInterface ri, boolean warnIfContentNotFound) throws ApplicationException {
      try {
         IODavUtil.logDebugMessage(_mediumDetailLog, "In IODavUtil:loadMAPOFromDav for id = " + id);
         startTimer(">>>> loadMAPOFromDav(String id, RepositoryInterface ri)");
         MAPO mapo = null;
         FolderInterface fi = null;
         if (mapo == null) {
            fi = getFolderFromUUID(id, ri);
            CIContent ciContent = getItem(id, fi, ri);
            if (null == ciContent) {
               if (null != _log && _log.isWarnEnabled() && warnIfContentNotFound) {
                  _log.warn("Unable to locate the DAV content for " + id);
               }
               return null;
            }
            ContentInterface ci = ciContent.getContentInterface();
            if (ci == null) {
               if (null != _log && _log.isWarnEnabled() && warnIfContentNotFound) {
                  _log.warn("Unable to locate the DAV content for " + id);
               }
               return null;
            }
            ci.refresh();
            mapo = loadMAPOFromDavContent(id, ci);
            if (ciContent.getLoadedFromOldDavLocation()) {
               mapo.setOldDavFolder(ciContent.getOldDavFolder());
            }
         } // endif
         stopTimer("<<<< loadMAPOFromDav(String id, RepositoryInterface ri)");
         return mapo;
      } catch (ServiceException e) {
         if (null != _log && _log.isErrorEnabled()) {
            _log.error("Unable to locate the DAV content for " + id, e.fillInStackTrace());
            _log.error(e.getStackTrace());
         }
         throw new ApplicationException(e);
      } catch (IOException e) {
         if (null != _log && _log.isErrorEnabled()) {
            _log.error("Unable to locate the DAV content for " + id);
            _log.error(e.getStackTrace());
         }
         throw new ApplicationException(e);
      }
   } // end loadMAPOFromDav


   /**
    * Load a MAPO from the ContentInterface object provided.
    * 
    * @param ci
    *           - The content interface object to load from the Dav repository.
    * @return A loaded MAPO
    * @throws ApplicationException
    *            - Thrown, if there is a problem loading the object.
    */
   private MAPO loadMAPOFromDavContent(String id, ContentInterface ci) throws ApplicationException {
      try {
         IODavUtil.logDebugMessage(_mediumDetailLog, "In IODavUtil:loadMAPOFromDavContent");
         startTimer(">>>> loadMAPOFromDavContent(ContentInterface ci)");
         // get the repository data as a byte array
         byte[] buf = ci.getContentAsBytes();
         InputStream is = new ByteArrayInputStream(buf);
         CIObjectInputStream ciis = null;
         MAPO mapo;
         try {
            ciis = new CIObjectInputStream(is);
            mapo = (MAPO) ciis.readObjectOverride();
            if (_lowDetailLog.isWarnEnabled() && ciis.getNeededClassOverride()) {
               _lowDetailLog.warn("loadMAPOFromDavContent: Needed to override at least one Class definition during load.");
            }
         } catch (Exception e) {
            // failed to load, attempt using the old technique.
            if (_lowDetailLog.isErrorEnabled()) {
               StringBuilder builder = new StringBuilder(1024);
               builder.append("loadMAPOFromDavContent: Unable to use CIObjectInputStream, using standard ObjectInputStream\n");
               builder.append("last class was: ");
               if (null == ciis) {
                  builder.append("Unknown (unable to instantiate)");
               } else {
                  builder.append(ciis.getLastClass());
               }
               _lowDetailLog.warn(builder.toString(), e);
            } // end if
            is = new ByteArrayInputStream(buf);
            ObjectInputStream iis = new ObjectInputStream(is);
            mapo = (MAPO) iis.readObject();
            try { //just put this in to take any peformance hit on upgrade load of object.
               ByteArrayOutputStream os = new ByteArrayOutputStream(5000);
               ObjectOutputStream oos = new ObjectOutputStream(os);
               oos.writeObject(mapo);
               //we don't put it back - just keep it in memory to have the hit happen in this method -
               //putting it back would need the correct location of the DO.
            } catch (Throwable t) {
               _log.debug("Trouble caching new version of object.", new Object[] { t });
            }
         }
         stopTimer("<<<< loadMAPOFromDavContent(ContentInterface ci)");
         return mapo;
      } catch (IOException e2) {
         throw new ApplicationException(e2);
      } catch (ClassNotFoundException e1) {
         throw new ApplicationException(e1);
      }
   } // end loadMAPOFromDavContent

   /**
    * Load a MAPO from the byte array provided.
    * 
    * @param id
    *           - The id of the object being loaded.
    * @param buf
    *           - The serialized content to load.
    * @return A loaded MAPO
    * @throws ApplicationException
    *            - Thrown, if there is a problem loading the object.
    */
   public MAPO loadMAPOFromByteContent(String id, byte[] buf) throws ApplicationException {
      try {
         IODavUtil.logDebugMessage(_mediumDetailLog, "In IODavUtil:loadMAPOFromByteContent");
         startTimer(">>>> loadMAPOFromDavContent(ContentInterface ci)");
         InputStream is = new ByteArrayInputStream(buf);
         CIObjectInputStream ciis = null;
         MAPO mapo;
         try {
            ciis = new CIObjectInputStream(is);
            mapo = (MAPO) ciis.readObjectOverride();
            if (_lowDetailLog.isWarnEnabled() && ciis.getNeededClassOverride()) {
               _lowDetailLog.warn("loadMAPOFromByteContent: Needed to override at least one Class definition during load.");
            }
         } catch (Exception e) {
            // failed to load, attempt using the old technique.
            if (_lowDetailLog.isErrorEnabled()) {
               StringBuilder builder = new StringBuilder(1024);
               builder.append("loadMAPOFromByteContent: Unable to use CIObjectInputStream, using standard ObjectInputStream\n");
               builder.append("last class was: ");
               if (null == ciis) {
                  builder.append("Unknown (unable to instantiate)");
               } else {
                  builder.append(ciis.getLastClass());
               }
               _lowDetailLog.warn(builder.toString(), e);
            } // end if
            is = new ByteArrayInputStream(buf);
            ObjectInputStream iis = new ObjectInputStream(is);
            mapo = (MAPO) iis.readObject();
         }
         stopTimer("<<<< loadMAPOFromByteContent(ContentInterface ci)");
         return mapo;
      } catch (IOException e2) {
         throw new ApplicationException(e2);
      } catch (ClassNotFoundException e1) {
         throw new ApplicationException(e1);
      }
   } // end loadMAPOFromByteContent

   /**
    * Get a folder object based on a folder. If the folder does not exist it will be created.
    * 
    * @param repository
    *           - the repository to get the folder from.
    * @param folder
    *           - the folder to get.
    * @return - a FolderInterface representing the folder object.
    * @throws ApplicationException
    *            If we have a problem fetching the folder.
    */
   public static FolderInterface getFolder(RepositoryInterface repository, FolderDO folder) throws ApplicationException {
      return getFolder2(repository, folder.getFullPathName());
   }

   private static FolderInterface getFolder(RepositoryInterface repository, String path) throws ApplicationException {
      //inner work method.
      StringBuilder davPath = new StringBuilder(path.replace('\\', '/')); // Make sure path uses the right slash character
      if (davPath.length() > 0 && davPath.charAt(davPath.length() - 1) == '/') // If path ends with '/' remove it
      {
         davPath.setLength(davPath.length() - 1);
      }

      try {
         // Check if path already exists.

         FolderInterface folder = (FolderInterface) repository.fetch(davPath.toString() + "/folder", true);
         if (folder != null) {
            try {
               boolean alive = folder.isObjectAlive();
               if (!alive) {
                  folder = null;
               }
            } catch (Exception e) {
               folder = null;
            }
         }
         if (folder == null) {
            // Path does not exist
            // Get index of last file separator
            int lastSlash = davPath.lastIndexOf("/");
            if (lastSlash == -1) {
               throw new ApplicationException("Possible DAV Session timeout");
            }
            // get the parent path name to this file or folder

            String parentPath = davPath.substring(0, lastSlash);
            // Retrieve the parent path, which will force the parent to be created if not there.
            FolderInterface parent = getFolder(repository, parentPath);
            parent.makeSubfolder(davPath.substring(lastSlash + 1));
            parent.update();

            folder = (FolderInterface) repository.fetch(davPath.toString() + "/folder", true);
         }

         return folder;
      } catch (ServiceException e2) {
         throw new ApplicationException("ServiceException in IODavUtil:getFolder", e2);
      } catch (RemoteException e2) {
         throw new ApplicationException("RemoteException in IODavUtil:getFolder", e2);
      }
   }

   private static FolderInterface getFolder2(RepositoryInterface repository, String path) throws ApplicationException {
      //this method is here to handle DAV session timeout failures
      //If there is a DAV session timeout failure, then a ApplicationException with message
      //"Possible DAV Session timeout" is thrown.
      //catch this, reconnect and try again
      //otherwise rethrow the original ApplicationException
      try {
         return getFolder(repository, path);
      } catch (ApplicationException ae) {
         if (ae.getMessage().equals("Possible DAV Session timeout")) {
            try {
               _log.error("Lost connection to DAV.  Attempting to reconnect");
               UserContextInterface userContext = repository.getUserContext();
               repository.close();
               List<UserIdentityInterface> identities = userContext.getIdentities();
               String userDomain = null;
               String userid = null;
               String password = null;
               for (UserIdentityInterface ui : identities) {
                  if (ui.isPrimary()) {
                     userid = (String) ui.getPrincipal();
                     password = (String) ui.getCredential();
                     userDomain = ui.getDomain();
                     break;
                  }
               }
               RepositoryDef reposDef = new RepositoryDef(repository.getHost(), Integer.toString(repository.getPort()), userDomain, repository.getBase(),
                        DAV_PROTOCOL, DAV_REPOS_NAME);

               repository.connect(userid, password, reposDef);
               repository.setUserContext(userContext);

               return getFolder(repository, path);
            } catch (RemoteException e) {
               throw new UserException(ErrorCode.SYSTEM_NOT_AVAILABLE, new Serializable[] { "SAS Content Server" }, e);
            } catch (ApplicationException ae2) {
               throw new UserException(ErrorCode.SYSTEM_NOT_AVAILABLE, new Serializable[] { "SAS Content Server" });
            } catch (ServiceException se) {
               throw new UserException(ErrorCode.SYSTEM_NOT_AVAILABLE, new Serializable[] { "SAS Content Server" });
            }
         } else {
            throw ae;
         }
      }
   }

   /**
    * Log debugging information with the IODavUtil: string added to the front of the message.
    * 
    * @param log
    * @param message
    */
   static void logDebugMessage(Log log, String message) {
      if (null != log && log.isDebugEnabled()) {
         log.debug("IODavUtil: " + message);
      }
   }

   /**
    * Log information with the IODavUtil: string added to the front of the message.
    * 
    * @param log
    * @param message
    */
   static void logInfoMessage(Log log, String message) {
      if (null != log && log.isInfoEnabled()) {
         log.info("IODavUtil: " + message);
      }
   }

   private class ServiceFilter extends Filter implements FilterInterface {
      private static final long serialVersionUID = 1L;
      private static final int BUFFER_INIT = 128;
      private final String _serviceName;

      public ServiceFilter(String serviceName) {
         _serviceName = serviceName;
      }

      public String getOMRTemplate() {
         StringBuilder gtemplate = new StringBuilder(BUFFER_INIT);
         gtemplate.append("<TEMPLATES>");
         gtemplate.append("<SoftwareComponent><SoftwareTrees/></SoftwareComponent>").append("<Tree><Members/></Tree>")
                  .append("<ServiceComponent><Properties/></ServiceComponent>").append("<Property><StoredConfiguration/></Property>")
                  .append("<TextStore StoredText=\"\"/>");
         gtemplate.append("</TEMPLATES>");
         return gtemplate.toString();
      }

      public String getOMRType() {
         return "SoftwareComponent";
      }

      public String getType() {
         return null;
      }

      public String getXMLSelectString() {
         String baseSelect = component2Select(_component);
         StringBuilder buffer = new StringBuilder(BUFFER_INIT);
         String _id = _serviceName;

         if (_id != null || baseSelect.length() > 0) {
            buffer.append("<XMLSelect Search=\"*");
            if (_id != null) {
               buffer.append("[@Name='");
               buffer.append(XMLUtil.normalize(_id));
               buffer.append('\'');
               buffer.append(']');
            }
            buffer.append(" \"/>\n");
         }

         return buffer.toString();
      }

   }

   /**
    * Inner class for holding content search results.
    * 
    */
   private class CIContent {
      private ContentInterface _contentInterface = null;
      private boolean _loadedFromOldDavLocation = false;
      private FolderDO _oldDavFolder = null;

      /**
       * @return the contentInterface
       */
      protected ContentInterface getContentInterface() {
         return _contentInterface;
      }

      /**
       * @param contentInterface
       *           the contentInterface to set
       */
      protected void setContentInterface(ContentInterface contentInterface) {
         _contentInterface = contentInterface;
      }

      /**
       * @return the loadedFromOldDavLocation
       */
      protected boolean getLoadedFromOldDavLocation() {
         return _loadedFromOldDavLocation;
      }

      /**
       * @param loadedFromOldDavLocation
       *           the loadedFromOldDavLocation to set
       */
      protected void setLoadedFromOldDavLocation(boolean loadedFromOldDavLocation) {
         _loadedFromOldDavLocation = loadedFromOldDavLocation;
      }

      /**
       * @return the oldDavFolder
       */
      protected FolderDO getOldDavFolder() {
         return _oldDavFolder;
      }

      /**
       * @param oldDavFolder
       *           the oldDavFolder to set
       */
      protected void setOldDavFolder(FolderDO oldDavFolder) {
         _oldDavFolder = oldDavFolder;
      }

   } // end CIContent

   private CIContent getItem(String id, FolderInterface fi, RepositoryInterface ri) throws ApplicationException, ServiceException, RemoteException {
      //If the item is not in the given folder, search the whole repository for a content item with that display name.
      CIContent ciContent = new CIContent();
      ContentInterface ci = (ContentInterface) fi.getItem(id);
      if (null == ci) {
         FilterInterface filter = new Filter("{DAV:}displayname", 0, id);
         filter.setDAVScope(2);
         filter.setOMRFlags(512);
         filter.addProtocol("dav");

         List protocols = new ArrayList();
         protocols.add("dav");

         InformationServiceInterface info = CorePlatformServices.getInformationService();

         List results = info.searchProtocols(ri.getUserContext(), protocols, filter);

         if (null == results || results.size() == 0) {
            return null; //no results at all => not found
         } else {
            MetadataInterface mi = null;
            for (int i = 0; i < results.size(); i++) {
               mi = (MetadataInterface) results.get(i);
               if (mi instanceof ContentInterface) {
                  break;
               }
               mi = null;
            }
            if (null == mi) {
               return null; //could be results of fetching normal DAV folders
            }
            String folder = mi.getParentPath(null);
            FolderDO folderDO2 = new FolderDO(folder);
            fi = IODavUtil.getFolder(ri, folderDO2);

            ci = (ContentInterface) fi.getItem(id);
            ciContent.setContentInterface(ci);
            ciContent.setLoadedFromOldDavLocation(true);
            ciContent.setOldDavFolder(folderDO2);
            return ciContent;
         }
      } else {
         ciContent.setContentInterface(ci);
         ciContent.setLoadedFromOldDavLocation(false);
         return ciContent;
      }
   }

   /**
    * For entities whose primary key is a UUID, the DAV archive will be keyed by that UUID, with the folder to store it in taken from the first four
    * characters of the UUID
    * 
    * @param uuid
    *           the UUID of the entity that is to be archived
    * @param ri
    *           the dav rep interface
    * @return FolderInterface the calculated folder location
    * @throws ApplicationException
    */
   private static FolderInterface getFolderFromUUID(String uuid, RepositoryInterface ri) throws ApplicationException {
      FolderInterface fi = null;
      if (!UUID.isAValidUUIDFormat(uuid)) {
         // not necessarily an error, some entities are not UUID-based
         String name = "NonUUIDBased";
         String parentFolder = FolderUtil.getAppFolderName();
         FolderDO folderDO2 = new FolderDO(name, parentFolder);
         fi = IODavUtil.getFolder(ri, folderDO2);
      } else {
         // The following lines extract e.g.
         // short UUID = fec4c0bf-7159-4eca-9cb4-2a1ac4e751b5
         // entity name = /<app folder>/fe/c4/
         String fullPath = "/" + FolderUtil.getAppFolderName() + "/" + uuid.substring(0, 2) + "/" + uuid.substring(2, 4) + "/";
         fi = IODavUtil.getFolder2(ri, fullPath);
      }
      return fi;
   }

   /* Supplier used by DAVCacheLoader for the current thread's cache load */
   private static final ThreadLocal<Supplier<RepositoryInterface>> entryInitializer = new ThreadLocal<Supplier<RepositoryInterface>>();

   /**
    * Inner class for caching DAV References
    *
    */
   private static class DAVRepositoryCache {
      private final LoadingCache<String, RepositoryInterface> repoCache;

      public DAVRepositoryCache() {
         super();
         repoCache = CacheBuilder.newBuilder().expireAfterAccess(60, TimeUnit.MINUTES).build(new DAVCacheLoader());
      }

      public RepositoryInterface getRepository(UserContextInterface uci, Supplier<RepositoryInterface> initializer) throws RemoteException, ExecutionException {
         try {
            entryInitializer.set(initializer);
            String sessionId = null;
            if (null != uci.getSessionContext()) {
               sessionId = uci.getSessionContext().getEntityKey();
            }
            if (null == sessionId) {
               _log.debug("No SessionContext on UserContextInterface " + uci + ", using the UserContext getKey()");
               sessionId = uci.getKey();
            }

            if (null == sessionId) {
               _log.error("Unable to find a Session ID!");
               throw new IllegalStateException();
            }
            RepositoryInterface ri = null;
            try {
               ri = repoCache.get(sessionId);
               if (ri.isDestroyed()) {
                  _log.debug("DAV Repository for session " + sessionId + " was destroyed.  Re-creating.");
                  repoCache.invalidate(sessionId);
                  ri = repoCache.get(sessionId);
               }
            } catch (Throwable t) {
               _log.warn("Error trying to retrieve and validate RI from repoCache.  Invalidating the entry and trying again.", t);
               repoCache.invalidate(sessionId);
               ri = repoCache.get(sessionId);
            }
            return ri;
         } finally {
            entryInitializer.remove();
         }
      }
   }//class DAVRepositoryCache

   private static final DAVRepositoryCache repositoryCache = new DAVRepositoryCache();

   /**
    * The CacheLoader that loads cached repository entries
    *
    */
   private static class DAVCacheLoader extends CacheLoader<String, RepositoryInterface> {

      @Override
      public RepositoryInterface load(String sessionId) throws Exception {
         if (null == IODavUtil.entryInitializer.get()) {
            throw new IllegalStateException("Null Supplier<RepositoryInterface>!");
         }
         return entryInitializer.get().get();
      }
   }//class DAVCacheLoader

   public static String sanitizeInformationMapURL(String url) {
      if (null == url)
         return url;
      PathUrl pathUrl = new PathUrl(url);
      pathUrl.setName(pathUrl.getName().toLowerCase());
      pathUrl.setPath(IODavUtil.trimAndSanitizeURL(pathUrl.getPath()));
      pathUrl.setRootTree(IODavUtil.trimAndSanitizeURL(pathUrl.getRootTree()));
      pathUrl.setType("BriefInformationMap");
      return pathUrl.toString().trim();
   }

   /**
    * Convert MAPO to associated subclass of BaseDO. Also sets NAME and DESCRIPTION fields.
    * 
    * @param id
    *           - The ID to use when loading.
    * @param content
    *           - The content to be loaded.
    * @param name
    *           - The name to assign to this object
    * @param description
    *           - The description to assign to this object
    * @return Instance of BaseDO
    * @throws ApplicationException
    */
   public static BaseDO loadDO(String id, byte[] content, String name, String description) throws ApplicationException {
      if (null == content) {
         return null;
      }
      MAPO mapo = MAPO.newInstance(id, content);
      if (mapo.isContentNotFound()) {
         return null;
      }
      Map migration = getMigrationMap();
      BaseDO DO = mapo.toDO(migration, false);
      DO = IOPersistenceUtil.setNameAndDescription(DO, name, description);
      return DO;
   }

   public static Map getMigrationMap() {
      Map migration = new HashMap();
      migration.put(FieldInfoDO.class.getName(), MAMigrateFieldInfoDO.class);
      migration.put(SplitNodeLineItemDO.class.getName(), MAMigrateSplitNodeLineItemDO.class);
      migration.put(OptimizeDO.class.getName(), MAMigrateOptimizeDO.class);
      migration.put(OptimizeDO.class.getName(), MAMigrateOptimizeDO.class);
      migration.put(PropInfo.class.getName(), MAMigratePropInfo.class);
      migration.put(ExportFieldKeyDO.class.getName(), MAMigrateExportFieldKeyDO.class);
      migration.put(ExportDefinitionLineItemDO.class.getName(), MAMigrateExportDefinitionLineItemDO.class);
      migration.put(ExportDO.class.getName(), MAMigrateExportDO.class);
      migration.put(TreatmentDO.class.getName(), MAMigrateTreatmentDO.class);
      migration.put(CheckListItemDO.class.getName(), MAMigrateCheckListItemDO.class);
      migration.put(ExternalListRefDO.class.getName(), MAMigrateExternalListRefDO.class);
      migration.put(ExternalTreatmentsRefDO.class.getName(), MAMigrateExternalTreatmentsRefDO.class);
      migration.put(CalculatedItemDO.class.getName(), MAMigrateCalculatedItemDO.class);
      migration.put(IBVariableValueDO.class.getName(), MAMigrateIBVariableValueDO.class);
      migration.put(IBVariableDO.class.getName(), MAMigrateIBVariableDO.class);
      migration.put(ValueTypeVarInfoDO.class.getName(), MAMigrateValueTypeVarInfoDO.class);
      migration.put(CrossTableCriteriaDO.class.getName(), MAMigrateCrossTableCriteriaDO.class);
      migration.put(IBTestSplitNodeDataDO.class.getName(), MAMigrateIBTestSplitNodeDataDO.class);
      migration.put(FlowDO.class.getName(), MAMigrateFlowDO.class);
      migration.put(AudienceDO.class.getName(), MAMigrateAudienceDO.class);
      return migration;
   }

   /**
    * Collapse runs of '/' and '\' into a single '/' and drop leading and trailing separators.
    * 
    * @param path
    * @return
    */

   private static String trimAndSanitizeURL(String path) {
      if (null != path) {
         final int slen = path.length();
         StringBuilder sb = new StringBuilder(slen);
         boolean inSlash = false;
         for (int i = 0; i < slen; i++) {
            char testChar = path.charAt(i);
            if (testChar == '/' || testChar == '\\') {
               inSlash = true;
            } else {
               if (inSlash) {
                  inSlash = false;
                  if (sb.length() > 0)
                     sb.append('/');
               }
               sb.append(testChar);
            }
         }
         path = sb.toString();
      }
      return path;
   }



} // end IODavUtil
