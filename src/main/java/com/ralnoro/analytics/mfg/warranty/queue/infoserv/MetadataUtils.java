package com.ralnoro.analytics.mfg.warranty.queue.infoserv;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.SmartObjectInfo;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.warranty.core.util.LinkedIdentityInfoComparator;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubImpl;
import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubInterface;
import com.ralnoro.analytics.mfg.warranty.metadata.BaseSoftwareComponentSmartObjectImpl;
import com.ralnoro.analytics.mfg.warranty.metadata.FindBySmartObjectDocumentTypeAndExternalIdentityIDValueFilter;
import com.ralnoro.analytics.mfg.warranty.metadata.FindBySmartObjectDocumentTypeAndNameFilter;
import com.ralnoro.analytics.mfg.warranty.metadata.FindBySmartObjectDocumentTypeFilter;
import com.ralnoro.analytics.mfg.warranty.metadata.WarrantyPublicTypeConst;
import com.ralnoro.analytics.mfg.warranty.queue.LinkedIdentityInfo;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Authorization;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FilteredFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.services.information.metadata.RoleInterface;
import com.ralnoro.services.security.Permission;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.util.ChainedException;

import java.lang.reflect.Constructor;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Convenience methods not related to a specific SmartObject type for manipulating
 * the SmartObjects stored in a metadata repository
 */
public class MetadataUtils
{
   /** SmartObject ".Read" privilege name */
   public static final String PRIVNAME_READ = "Read";

   /** SmartObject "ReadMetadata" privilege name */
   public static final String PRIVNAME_READ_METADATA = "ReadMetadata";
   
   /** SmartObject ".Write" privilege name */
   public static final String PRIVNAME_WRITE = "Write";

   /** SmartObject "WriteMetadata" privilege name */
   public static final String PRIVNAME_WRITE_METADATA = "WriteMetadata";

   /** SmartObject "CheckinMetadata" privilege name */
   public static final String PRIVNAME_CHECKIN_METADATA = "CheckinMetadata";

   /** SmartObject ".Delete" privilege name */
   public static final String PRIVNAME_DELETE = "Delete";
   
   /** Name */
   public static final String FILTER_NAME = "Name";
   
   /**
    * Retrieve the identities that have data privileges explicitly assigned to them for a SmartObject
    * @param userCredential
    * @param folderPathToContent
    * @param contentType
    * @param objectName
    * @param externalIdentityId
    * @param returnFoundSmartObject found SmartObject (if non-null)
    * @return List of LinkedIdentityInfo objects describing identities that have data privileges assigned to them
    * @throws Exception
    */
   public static List getSmartObjectExplicitPrivilegeIdentities(ExecContext userCredential, String folderPathToContent, String contentType, String objectName, String externalIdentityId, List returnFoundSmartObject) throws Exception
   {
      List smartObjectPrivIdentities = new ArrayList();
      try
      {
         RepositoryInterface reposIfc = getUserFoundationRepository(userCredential);

         FolderInterface objectParentFolder = getContentFolder(folderPathToContent, contentType, userCredential);

         // Find the metadata object or throw an error
         MetadataInterface smartObj = findContentSmartObjectByTypeAndNameOrIdentifier(userCredential, reposIfc, contentType, objectName, externalIdentityId, objectParentFolder, true);

         // The found object is handed back before the privileges are read. A caller's list can
         // therefore hold it even when this method goes on to throw.
         if (smartObj instanceof BaseDocumentSmartObjectStubInterface) {
            if (returnFoundSmartObject != null) {
               returnFoundSmartObject.add(smartObj);
            }
         } else {
            throw new WarrantyException(ErrorCode.CONFIGURATION_INVALID_INFORMATION_SERVICE);
         }
         
         // The map is keyed by identity name, so each identity appears once before the list is
         // sorted.
         Map smartObjectPrivIdentMap = new HashMap();
         getIdentityAccessPrivsFromObject(reposIfc, smartObj, smartObjectPrivIdentMap);
         for (Iterator smartObjectPrivIdentMapIt = smartObjectPrivIdentMap.values().iterator(); smartObjectPrivIdentMapIt.hasNext();)
         {
            smartObjectPrivIdentities.add(smartObjectPrivIdentMapIt.next());
         }
         // HashMap values come out in no defined order, so the list is sorted here by the user's
         // locale.
         Collections.sort(smartObjectPrivIdentities, new LinkedIdentityInfoComparator(userCredential.getUserLocale(), true));
      } catch (Exception e) {
         // All failures, including the not-found and wrong-type errors, reach the caller wrapped
         // under this message.
         throw new WarrantyException("Failed to retrieve Smart Object privilege-assigned identities", e);
      }
      return smartObjectPrivIdentities;
   }

   /**
    * Get folder where content is stored
    * @param folderPathToContent
    * @param contentType
    * @param userCredential user credential
    * @return FolderInterface
    */
   public static FolderInterface getContentFolder(String folderPathToContent, String contentType, ExecContext userCredential) throws QueuingException
   {
      FolderInterface objectParentFolder = null;
      try
      {
         boolean doFullTraversal = false;
         // The cache key holds the content type and the folder path, so each path for a type is
         // cached separately.
         String cacheFolderName = "CachedFolder_" + contentType + "_" + folderPathToContent;
         objectParentFolder = (FolderInterface) userCredential.getSession().getAttribute(cacheFolderName);
         if (objectParentFolder == null)
         {
            doFullTraversal = true;
         }
         else
         {
            try
            {
               // The result is discarded. The call only probes whether the cached folder can still
               // be used, and any exception makes it re-traverse and replace the cache entry.
               objectParentFolder.getName();
            } catch (Exception e)
            {
               doFullTraversal = true;
            }
         }
         if (doFullTraversal)
         {
            objectParentFolder = getContentFolderUncached(folderPathToContent, contentType, userCredential);
            // The folder is cached only after a successful traversal. A failure leaves the session
            // entry as it was and surfaces as a QueuingException.
            userCredential.getSession().setAttribute(cacheFolderName, objectParentFolder);
         }
      } catch (Exception e)
      {
         throw new QueuingException("Failed to find content folder", e);
      }

      return objectParentFolder;
   }

   /**
    * Traverse a folder path to the content folder, without caching
    * @param folderPathToContent specifically pass in a value for a non-standard content path.  Set to "null" to have this routine auto-determine the path based on the object type
    * @param contentType contentType to search against
    * @param userCredential user credential
    * @return FolderInterface
    */
   private static FolderInterface getContentFolderUncached(String folderPathToContent, String contentType, ExecContext userCredential) throws ServiceException, RemoteException, QueuingException
   {
      FolderInterface objectParentFolder = null;
      // With no path given, the path is the configured content root plus the tree name for the
      // type. For example, the root "Warranty/Content" and the tree "Reports" give
      // "Warranty/Content/Reports".
      if (folderPathToContent == null)
      {
         String folderNameForType = BaseSoftwareComponentSmartObjectImpl.getTreeNameForType(contentType);
         String folderPath = Configuration.WARRANTY_SYSTEM_DOMAIN_OBJECT_CONTENT_PATH.getValue() + "/" + folderNameForType;
         // No retriever buffer is passed, so every token, including the last, is opened as a
         // folder.
         objectParentFolder = traverseFolderPath(userCredential, folderPath, null);
      } else
      {
         objectParentFolder = traverseFolderPath(userCredential, folderPathToContent, null);
      }
      return objectParentFolder;
   }

   /**
    * Create map of identities from name iterator
    * @param nameIterator
    * @param repository
    * @return Map
    */
   public static Map getIdentMap(Iterator nameIterator, RepositoryInterface repository)
   {
      // All names become sub-components of one filter component, so a single search fetches every
      // identity. On any failure the stack trace goes to System.out and the method returns null
      // instead of throwing.
      try
      {
         // Find the full set of identities for this smart object
         Filter filter = new Filter();
         FilterComponent fc = new FilterComponent();
         while (nameIterator.hasNext())
         {
            FilterComponent sfc = new FilterComponent(FILTER_NAME,
                  0,
                  (String) nameIterator.next());
            fc.addComponent(sfc);
         }
         fc.setAggregation(1);
         filter.setFilterComponent(fc);
         filter.setType("Identity");
         filter.setOMRFlags(16);
         List identList = repository.search(filter);

         Map result = new HashMap();
         for (Iterator identIt = identList.iterator(); identIt.hasNext();)
         {
            MetadataInterface mi = (MetadataInterface) identIt.next();
            // The result is keyed by name, so a later identity with the same name replaces an
            // earlier one.
            result.put(mi.getName(), mi);
         }
         return result;
      } catch (Exception ex)
      {
         ChainedException.printStackTrace(ex, System.out, true);
      }
      return null;
   }

   /**
    * Create a smart object of the specified type, and set privileges on it
    *
    * @param reposIfc                       repository in which to create smart object
    * @param contentType                    contentType
    * @param userCredential                  userCredential
    * @param smartObjectInfo                the metadata SmartObject info POJO
    * @param creatorIdentIfc                identity to give privileges to
    * @param warrantyUnitReconContentFolder parent folder for SmartObject
    * @throws QueuingException
    */
   public static BaseDocumentSmartObjectStubInterface createSmartObjectAndSetPrivileges(RepositoryInterface reposIfc, String contentType, ExecContext userCredential, SmartObjectInfo smartObjectInfo, IdentityInterface creatorIdentIfc, FolderInterface warrantyUnitReconContentFolder) throws QueuingException
   {
      // Two separate lookups are needed because the search uses the name whenever one is given and
      // ignores the identifier. The first call passes a null name to force a search by database
      // key, and the second passes a null key to search by name. Both throw the same error code
      // with name, key and type. An empty or null key or name makes the lookup throw, so both
      // values must be non-empty.
      try
      {
         // Avoid creating an object with a duplicate name and/or identifier
         MetadataInterface dupSmartObj = findContentSmartObjectByTypeAndNameOrIdentifier(userCredential, reposIfc, contentType, null, smartObjectInfo.getDatabaseKey(), warrantyUnitReconContentFolder, false);
         if (dupSmartObj != null)
            throw new WarrantyException(ErrorCode.CONTENTOBJ_NAME_AND_TYPE_ALREADY_EXIST, new String[] {smartObjectInfo.getObjectName(), smartObjectInfo.getDatabaseKey(), contentType});
         dupSmartObj = findContentSmartObjectByTypeAndNameOrIdentifier(userCredential, reposIfc, contentType, smartObjectInfo.getObjectName(), null, warrantyUnitReconContentFolder, false);
         if (dupSmartObj != null)
            throw new WarrantyException(ErrorCode.CONTENTOBJ_NAME_AND_TYPE_ALREADY_EXIST, new String[] {smartObjectInfo.getObjectName(), smartObjectInfo.getDatabaseKey(), contentType});

         // The implementation class is looked up by type and built by reflection. It needs a
         // public constructor taking (RepositoryInterface, String name, String key,
         // FolderInterface), in that order, because getConstructor finds only public constructors.
         Class objectClass = WarrantyPublicTypeConst.getImplementationClassForType(contentType);
         Class[] createConstructorSignature = {RepositoryInterface.class, String.class, String.class, FolderInterface.class};
         Constructor createConstructor = objectClass.getConstructor(createConstructorSignature);
         Object[] createConstructorArguments = {reposIfc, smartObjectInfo.getObjectName(), smartObjectInfo.getDatabaseKey(), warrantyUnitReconContentFolder};
         Object createdObject = createConstructor.newInstance(createConstructorArguments);

         // Every type returned by the lookup must implement BaseDocumentSmartObjectStubInterface,
         // or this cast fails.
         BaseDocumentSmartObjectStubInterface warrantyStub = (BaseDocumentSmartObjectStubInterface) createdObject;

         // The key is persisted by the first update, before any permission is set. The later
         // update stores the permission changes.
         warrantyStub.setDatabaseKey(smartObjectInfo.getDatabaseKey());
         warrantyStub.update();

         // Set permissions for newly created object
         grantReadDataPrivs(warrantyStub, creatorIdentIfc);
         grantWriteDataPrivs(warrantyStub, creatorIdentIfc);
         grantDeleteDataPrivs(warrantyStub, creatorIdentIfc);

         // Allow Warranty admins to read/update/delete the object
         String warrantyAdminsGroupName = Configuration.SYSTEM_ADMIN_GROUP_NAME.getValue();
         // The object was already created and updated above. Nothing here removes it if the admin
         // group or PUBLIC lookup fails.
         IdentityInterface warrantyAdminsGroupIdentityIfc = getGroup(warrantyAdminsGroupName, reposIfc);
         if (warrantyAdminsGroupIdentityIfc == null)
         {
            throw new IllegalStateException("Failed to find standard Warranty Full Admins identity");
         }
         grantReadDataPrivs(warrantyStub, warrantyAdminsGroupIdentityIfc);
         grantWriteDataPrivs(warrantyStub, warrantyAdminsGroupIdentityIfc);
         grantDeleteDataPrivs(warrantyStub, warrantyAdminsGroupIdentityIfc);

         // Deny generic public to read/update/delete the object
         IdentityInterface publicIdentityIfc = getGroup("PUBLIC", reposIfc);
         if (publicIdentityIfc == null)
         {
            throw new IllegalStateException("Failed to find standard Public identity");
         }
         // PUBLIC is given explicit DENY entries for all three pairs, while the creator and the
         // admin group get GRANT entries.
         denyReadDataPrivs(warrantyStub, publicIdentityIfc);
         denyWriteDataPrivs(warrantyStub, publicIdentityIfc);
         denyDeleteDataPrivs(warrantyStub, publicIdentityIfc);

         // Persist the permission changes
         warrantyStub.update();
         return warrantyStub;
      } catch (Exception e)
      {
         // Every failure, including the duplicate-name error, reaches the caller as this
         // QueuingException.
         throw new QueuingException("Failed to create and set privs for metadata objects", e);
      }
   }

   /**
    * Find identities that are assigned only explicit data authorizations for a given Foundation smart object (not inherited anywhere in the hierarchy.)
    * @param reposIfc repository ifc to use
    * @param smartObj base metadata object
    * @param accessPrivsForIdentities map to store key=identity name, object=LinkedIdentityInfo with privilege states.
    * @throws QueuingException
    */
   private static void getIdentityAccessPrivsFromObject(RepositoryInterface reposIfc, MetadataInterface smartObj, Map accessPrivsForIdentities) throws QueuingException
   {
      try
      {
         // Find the unique set of identities with any kind of permission on this smart object
         MetadataServerInterface si = (MetadataServerInterface) reposIfc.getServer();
         Root root = (Root) smartObj.getRepositoryEntity();
         // The resource string has the form "OMSOBJ:<metadata type>/<FQID>", built from the remote
         // Root behind the smart object.
         String resource = "OMSOBJ:" + root.getCMetadataType() + "/" + root.getFQID();
         List auths = si.getAuthorizationsOnObj(resource, null, null, 0);

         // The map serves as a set, so each identity name is looked up only once even when it
         // carries several authorizations.
         Map uniqueIdentityNames = new HashMap();
         for (Iterator authorizations = auths.iterator(); authorizations.hasNext();)
         {
            Authorization auth = (Authorization) authorizations.next();
            uniqueIdentityNames.put(auth.getIdentName(), auth.getIdentName());
         }

         // Map identity names to actual identity objects
         Map identMap = getIdentMap(uniqueIdentityNames.keySet().iterator(), reposIfc);
         if (identMap == null)
         {
            throw new IllegalStateException("Failed to look up identities for resource [" + resource + "]");
         }

         // Build the "base" identity info POJO for each of the identities
         for (Iterator idents = identMap.values().iterator(); idents.hasNext();)
         {
            IdentityInterface ident = (IdentityInterface) idents.next();

            // Every identity that has any authorization gets a default entry first, even if none
            // of its authorizations is explicit. Clearing the change flags marks these values as
            // the baseline, not as edits.
            LinkedIdentityInfo identInfo = new LinkedIdentityInfo(ident.getGUID(), ident.getName(), ident.getDisplayName(), ident instanceof IdentityGroupInterface, ident instanceof RoleInterface);
            identInfo.clearChangedFlags(); // these are defaults
            accessPrivsForIdentities.put(ident.getName(), identInfo);
         }

         // Set the correct states (granted, denied) for each kind of data privilege on each identity
         for (Iterator authorizations = auths.iterator(); authorizations.hasNext();)
         {
            // The state values are reset for each authorization. Each authorization sets at most
            // one of the three states on its identity.
            int readState = 0;
            int writeState = 0;
            int deleteState = 0;
            Authorization auth = (Authorization) authorizations.next();
            // Only explicitly assigned authorizations
            if (auth.getAuthSource() == 1)
            {
               String identityName = auth.getIdentName();
               LinkedIdentityInfo identInfo = (LinkedIdentityInfo) accessPrivsForIdentities.get(identityName);
               String actionName = auth.getAuthAction();
               String verbName = auth.getAuthType();

               // Only the second permission of each pair written by the grant and deny methods is
               // read back: ReadMetadata for read, WriteMetadata for write, CheckinMetadata for
               // delete. Read, Write and Delete entries are ignored here. An auth type of "Grant"
               // (any case) maps to 1, 4 or 7; any other type maps to 2, 5 or 8.
               if (actionName.equalsIgnoreCase(PRIVNAME_READ_METADATA))
               {
                  readState = verbName.equalsIgnoreCase("Grant") ? 1 : 2;
                  identInfo.setReadState(readState);
               } else if (actionName.equalsIgnoreCase(PRIVNAME_WRITE_METADATA))
               {
                  writeState = verbName.equalsIgnoreCase("Grant") ? 4 : 5;
                  identInfo.setWriteState(writeState);
               } else if (actionName.equalsIgnoreCase(PRIVNAME_CHECKIN_METADATA))
               {
                  deleteState = verbName.equalsIgnoreCase("Grant") ? 7 : 8;
                  identInfo.setDeleteState(deleteState);
               }
               // The flags are cleared after each explicit authorization, so states loaded from
               // the repository count as defaults and not as user changes.
               identInfo.clearChangedFlags(); // Indicate manually-SAS-assigned values as the defaults
            }
         }
      } catch (Exception e)
      {
         throw new QueuingException("Failed to retrieve Smart Object identity access privileges", e);
      }
   }

   /*-- SmartObject data privilege routines =================================================================================================================================*/

   /**
    * Grant read data privileges
    *
    * @param smartObj smartObj
    * @param identIfc identIfc
    */
   public static void grantReadDataPrivs(MetadataInterface smartObj, IdentityInterface identIfc) throws ServiceException, RemoteException
   {
      // Each data privilege is a pair: Read with ReadMetadata, Write with WriteMetadata, Delete
      // with CheckinMetadata. getIdentityAccessPrivsFromObject reads back only the second name of
      // each pair, so the pairs here, in the deny methods and in that reader must stay aligned.
      smartObj.setPermission(identIfc, new Permission("GRANT", PRIVNAME_READ, null));
      smartObj.setPermission(identIfc, new Permission("GRANT", PRIVNAME_READ_METADATA, null));
   }

   /**
    * Grant write data privileges
    *
    * @param smartObj smartObj
    * @param identIfc identIfc
    */
   public static void grantWriteDataPrivs(MetadataInterface smartObj, IdentityInterface identIfc) throws ServiceException, RemoteException
   {
      smartObj.setPermission(identIfc, new Permission("GRANT", PRIVNAME_WRITE, null));
      smartObj.setPermission(identIfc, new Permission("GRANT", PRIVNAME_WRITE_METADATA, null));
   }

   /**
    * Grant delete data privileges
    *
    * @param smartObj smartObj
    * @param identIfc identIfc
    */
   public static void grantDeleteDataPrivs(MetadataInterface smartObj, IdentityInterface identIfc) throws ServiceException, RemoteException
   {
      smartObj.setPermission(identIfc, new Permission("GRANT", PRIVNAME_DELETE, null));
      smartObj.setPermission(identIfc, new Permission("GRANT", PRIVNAME_CHECKIN_METADATA, null));
   }

   /**
    * Deny read data privileges
    *
    * @param smartObj smartObj
    * @param identIfc identIfc
    */
   public static void denyReadDataPrivs(MetadataInterface smartObj, IdentityInterface identIfc) throws ServiceException, RemoteException
   {
      smartObj.setPermission(identIfc, new Permission("DENY", PRIVNAME_READ, null));
      smartObj.setPermission(identIfc, new Permission("DENY", PRIVNAME_READ_METADATA, null));
   }

   /**
    * Deny write data privileges
    *
    * @param smartObj smartObj
    * @param identIfc identIfc
    */
   public static void denyWriteDataPrivs(MetadataInterface smartObj, IdentityInterface identIfc) throws ServiceException, RemoteException
   {
      smartObj.setPermission(identIfc, new Permission("DENY", PRIVNAME_WRITE, null));
      smartObj.setPermission(identIfc, new Permission("DENY", PRIVNAME_WRITE_METADATA, null));
   }

   /**
    * Deny delete data privileges
    *
    * @param smartObj smartObj
    * @param identIfc identIfc
    */
   public static void denyDeleteDataPrivs(MetadataInterface smartObj, IdentityInterface identIfc) throws ServiceException, RemoteException
   {
      smartObj.setPermission(identIfc, new Permission("DENY", PRIVNAME_DELETE, null));
      smartObj.setPermission(identIfc, new Permission("DENY", PRIVNAME_CHECKIN_METADATA, null));
   }

   /**
    * Remove data privileges
    * @param smartObj smartObj
    * @param identIfc identIfc
    * @param privName1 primary privilege name
    * @param privName2 secondary privilege name and/or null
    */
   public static void removeDataPrivs(MetadataInterface smartObj, IdentityInterface identIfc, String privName1, String privName2) throws ServiceException, RemoteException
   {
      // Both GRANT and DENY are listed for each name, so whichever of them was set on this
      // identity is named for removal. For example, passing "Read" and "ReadMetadata" covers what
      // grantReadDataPrivs or denyReadDataPrivs set.
      List identities = new ArrayList();
      identities.add(identIfc);
      List permissions = new ArrayList();
      permissions.add(new Permission("GRANT", privName1, null));
      permissions.add(new Permission("DENY", privName1, null));
      if (privName2 != null)
      {
         permissions.add(new Permission("GRANT", privName2, null));
         permissions.add(new Permission("DENY", privName2, null));
      }
      smartObj.removePermissions(identities, permissions);
   }

   /*-- Generic/repeatable SAS Foundation metadata functions -----------------------------------------------------------------------------------------------------------------------------------------*/

   /**
    * Retrieve foundation repository
    * @param userCredential user credential
    * @return RepositoryInterface
    */
   public static RepositoryInterface getUserFoundationRepository(ExecContext userCredential) throws RemoteException, com.ralnoro.services.ServiceException
   {
      // The first OMIRepositoryInterface whose type equals "FOUNDATION" (case-sensitive) is used.
      // If the list is null or nothing matches, a RemoteException is thrown.
      RepositoryInterface reposIfc = null;
      UserContextInterface user = userCredential.getContext();
      List l = user.getRepositories();
      if (l != null)
      {
         for (int i = 0; i < l.size(); i++)
         {
            Object o = l.get(i);
            if (o instanceof OMIRepositoryInterface)
            {
               OMIRepositoryInterface repo = (OMIRepositoryInterface) o;
               if (repo.getRepositoryType().equals("FOUNDATION"))
               {
                  reposIfc = repo;
                  break;
               }
            }
         }
      }
      if (reposIfc == null)
      {
         throw new RemoteException("Unable to locate a foundation repository");
      }
      return reposIfc;
   }

   /**
    * Retrieve named remote foundation repository
    * @param informationServiceIfc information service ifc
    * @param userCredential user credential
    * @param reposName repository name
    * @return RepositoryInterface
    */
   public static RepositoryInterface getUserNamedRepository(InformationServiceInterface informationServiceIfc, ExecContext userCredential, String reposName) throws QueuingException
   {
      RepositoryInterface reposIfc = null;
      try
      {
         SessionContextInterface sessionContext = userCredential.getSession();
         reposIfc = informationServiceIfc.connectByName(sessionContext.getUserContext(), reposName);
      } catch (RemoteException | ServiceException re)
      {
         throw new QueuingException("RemoteException getting repository in " + MetadataUtils.class.getName(), re);
      }
      return reposIfc;
   }

   /**
    * Traverse a folder path to the final token
    * @param userCredential user credential
    * @param folderPath
    * @param finalTokenRetriever final token in folder path
    * @return FolderInterface
    */
   public static FolderInterface traverseFolderPath(ExecContext userCredential, String folderPath, StringBuffer finalTokenRetriever) throws QueuingException
   {
      FolderInterface folder = null;
      try
      {
         // StringTokenizer drops empty tokens, so "/A//B/" yields ["A", "B"]. A path with no
         // tokens fails at tokens[0], and that failure is wrapped in the QueuingException below.
         StringTokenizer st = new StringTokenizer(folderPath, "/");
         String[] tokens = new String[st.countTokens()];
         for (int i = 0; i < tokens.length; i++)
            tokens[i] = st.nextToken();

         String rootFolderName = tokens[0];
         RepositoryInterface ri = getUserFoundationRepository(userCredential);
         folder = ri.getRootFolder(rootFolderName);
         if (folder == null)
            throw new IllegalArgumentException("Failed to find root folder under path [" + folderPath + "]");

         // With the intermediate folders, fail only if null, token by token
         int folderCount = tokens.length - (finalTokenRetriever != null ? 1 : 0);
         // When a retriever buffer is given, the last token is not opened as a folder. It is
         // appended to the buffer, and the parent folder is returned. For "A/B/C" with a buffer
         // the result is folder B and the buffer gains "C"; without a buffer the result is folder
         // C. For a single token "A" with a buffer, root A is returned and "A" is appended as
         // well.
         for (int i = 1; i < folderCount; i++)
         {
            String subFolderName = tokens[i];
            folder = folder.getSubfolder(subFolderName);
            if (folder == null)
               throw new IllegalArgumentException("Failed to find folder [" + subFolderName + "] under path [" + folderPath + "]");
         }

         if (finalTokenRetriever != null)
         {
            finalTokenRetriever.append(tokens[tokens.length - 1]);
         }
      } catch (Exception e)
      {
         throw new QueuingException("Failed to traverse folder path [" + folderPath + "]", e);
      }
      return folder;
   }           

   /**
    * Find the base smartObjects of the specified contentType found in the specified folder.
    *
    * @param userCredential user credential
    * @param reposIfc repository ifc
    * @param contentType contentType to search against
    * @return List of smart objects in name order
    */
   public static List findSmartObjectsByType(ExecContext userCredential, RepositoryInterface reposIfc, String contentType, FolderInterface objectParentFolder) throws Exception
   {
      // Create a filter to query the correct SmartObjects
      FindBySmartObjectDocumentTypeFilter filter = new FindBySmartObjectDocumentTypeFilter(contentType);  // query against the SmartObject, not the plex
      // There is no browse and no all-folder search. The result is ordered by name.
      boolean useBrowse = false;
      boolean searchAllFolders = false;
      List smartObjects = getNameOrderedFolderBasedSmartObjects(userCredential, reposIfc, objectParentFolder, filter, useBrowse, searchAllFolders);

      return smartObjects;
   }

   /**
    * Find the external identifier IDs of contentObjects of the specified contentType that are found in the specified folder or any of its subfolders
    * @param userCredential user credential
    * @param reposIfc repository ifc
    * @param contentType contentType to search against
    * @return set of external identifier IDs
    */
   public static Set findAccessibleContentSmartObjectExternalIdsByType(ExecContext userCredential, RepositoryInterface reposIfc, String contentType, FolderInterface objectParentFolder, int retrieveType) throws Exception
   {
      Set objectDbIds = new HashSet();
      try
      {
         // Create a filter to query the correct SmartObjects
         FindBySmartObjectDocumentTypeFilter filter = new FindBySmartObjectDocumentTypeFilter(contentType);  // query against the SmartObject, not the plex
         boolean useBrowse = false;
         boolean searchAllFolders = false;
         List smartObjects = getNameOrderedFolderBasedSmartObjects(userCredential, reposIfc, objectParentFolder, filter, useBrowse, searchAllFolders);
         // A retrieveType not listed here (for example 3) leaves useId true and so behaves like 0.
         // Cases 1 and 2 check the Write authorization through MetadataCache for the current
         // user's unique name.
         for (int resIdx = smartObjects.size() - 1; resIdx >= 0; resIdx--)
         {
            BaseDocumentSmartObjectStubInterface metaObj = (BaseDocumentSmartObjectStubInterface) smartObjects.get(resIdx);
            String dbKey = metaObj.getDatabaseKey();
            boolean shared = metaObj.getIsShared();
            boolean useId = true;
            switch (retrieveType)
            {
               case 0:  // all
                  useId = true;
                  break;
               case 1:  // Current user has Write rights only to object
                  useId = MetadataCache.instance().isAuthorized(metaObj, userCredential.getUserUniqueName(), "Write");
                  break;
               case 2:  // Current user does not have Write rights only to object
                  useId = !MetadataCache.instance().isAuthorized(metaObj, userCredential.getUserUniqueName(), "Write");
                  break;
               case 4: // Shared only
                  useId = shared;
                  break;
            }
            if (useId)
            {
               objectDbIds.add(new ID(dbKey, shared));
            }
         }
      } catch (Exception e)
      {
         // Failures are rewrapped as a plain Exception naming the content type.
         throw new Exception("Failed to find content object for type [" + contentType + "]", e);
      }
      return objectDbIds;
   }

   /**
    * Find content SmartObject by name or database identifier.  Standard warranty content folder names are based upon type
    * @param userCredential user credential
    * @param reposIfc repository ifc
    * @param contentType type to search against
    * @param name name (set to null to force a search by unique ID)
    * @param externalIdentityId externalIdentityId (set to null to force a search by name)
    * @param errorOnFailToFind error reporting control
    * @return MetadataInterface (or null)
    * @throws Exception
    */
   public static MetadataInterface findContentSmartObjectByTypeAndNameOrIdentifier(ExecContext userCredential, RepositoryInterface reposIfc, String contentType, String name, String externalIdentityId, FolderInterface objectParentFolder, boolean errorOnFailToFind) throws Exception
   {
      MetadataInterface foundObject = null;
      try
      {
         FilterInterface filter = null;
         // The name takes precedence. The external identifier is used only when the name is null
         // or empty, and if both are empty an IllegalArgumentException is thrown.
         boolean doingNameSearch = name != null && name.length() > 0;
         boolean doingExtIdentSearch = !doingNameSearch && externalIdentityId != null && externalIdentityId.length() > 0;
         if (doingNameSearch)
         {
            filter = new FindBySmartObjectDocumentTypeAndNameFilter(contentType, name);
         } else if (doingExtIdentSearch)
         {
            filter = new FindBySmartObjectDocumentTypeAndExternalIdentityIDValueFilter(contentType, externalIdentityId);
         } else
         {
            throw new IllegalArgumentException("Failed to find either metadata name or external identifier ID to use for deleting a metadata object");
         }
         boolean useBrowse = false;
         boolean searchAllFolders = false;
         List smartObjects = getNameOrderedFolderBasedSmartObjects(userCredential, reposIfc, objectParentFolder, filter, useBrowse, searchAllFolders);

         // Error handling
         if (smartObjects.size() == 0 && errorOnFailToFind)
         {
            throw new WarrantyException(ErrorCode.CONTENTOBJ_NAME_AND_TYPE_NOT_FOUND, new String[] {name, externalIdentityId, contentType});
         }

         // Return the object found by the query or throw an error
         if (smartObjects.size() > 1)
         {
            // More than one match is always an error, whatever errorOnFailToFind says. When
            // nothing is found and errorOnFailToFind is false, null is returned.
            throw new WarrantyException(ErrorCode.CONTENTOBJ_NAME_AND_TYPE_EXIST_MULTIPLE, new String[] {name, externalIdentityId, contentType});
         } else if (smartObjects.size() > 0)
         {
            foundObject = (MetadataInterface) smartObjects.get(0);
         }
      } catch (Exception e)
      {
         // Every failure, including the WarrantyExceptions above, is rewrapped in a plain
         // Exception. Callers that need the error code must inspect the cause.
         throw new Exception("Failed to find content object by name [" + name + "] (or) externalIdentityId [" + externalIdentityId + "] for type [" + contentType + "]", e);
      }
      return foundObject;
   }        

   /**
    * Wrapper for getUnorderedFolderBasedSmartObjectList that orders the retrieved smart objects by name.
    *
    * @param userCredential         userCredential
    * @param reposIfc               repository to use to query annotation schema name, if needed
    * @param rootFolder             The folder to search from
    * @param filter                 FilterInterface
    * @param useBrowse              use browse API
    * @param searchAllFolders       search all subfolders
    * @return the folder object as a list in smart object name order
    */
   public static List getNameOrderedFolderBasedSmartObjects(ExecContext userCredential, RepositoryInterface reposIfc, FolderInterface rootFolder, FilterInterface filter, boolean useBrowse, boolean searchAllFolders) throws QueuingException
   {
      // A null raw list from the unordered search yields an empty list. Only RemoteException and
      // RuntimeException are wrapped here; a QueuingException from the unordered search passes
      // through unchanged.
      List<MetadataInterface> orderedObjectList = new ArrayList<MetadataInterface>();
      try
      {
         List<MetadataInterface> rawObjectList = getUnorderedFolderBasedSmartObjectList(reposIfc, rootFolder, filter, useBrowse, searchAllFolders);
         if (rawObjectList != null)
         {
            List<NameRefPOJO> sortList = new ArrayList<NameRefPOJO>();
            for (int i = 0, cnt = rawObjectList.size(); i < cnt; i++)
            {
               sortList.add(new NameRefPOJO(rawObjectList.get(i)));
            }
            // The objects are wrapped in NameRefPOJO so MetadataComparator can order them by name
            // using the user's locale.
            Collections.sort(sortList, new MetadataComparator(userCredential.getUserLocale()));
            for (int i = 0, cnt = sortList.size(); i < cnt; i++)
            {
               NameRefPOJO nrp = sortList.get(i);
               orderedObjectList.add(nrp.getObject());
            }
         }
      } catch (RemoteException e)
      {
         throw new QueuingException("Failed to get a name-ordered list of objects", e); 
      }
      catch (RuntimeException e)
      {
         throw new QueuingException("Failed to get a name-ordered list of objects", e);         
      }
      return orderedObjectList;
   }

   /**
    * Given a Repository Interface, do a filter query of one or more smart objects where "filter" object means that
    * a template and type specification was previously set.
    *
    * @param repository MetadataInterface
    * @param filter     FilterInterface
    * @return List of smart objects (in no particular order)
    */
   public static List getUnorderedSmartObjectList(RepositoryInterface repository, FilterInterface filter) throws RemoteException, QueuingException
   {
      List unorderedObjectList;
      try
      {
         unorderedObjectList = repository.search(filter);
      } catch (ServiceException se)
      {
         // Only ServiceException is wrapped; RemoteException propagates unchanged.
         throw new QueuingException("ServiceException in IOManager:getUnorderedSmartObjectList", se);
      }
      return unorderedObjectList;
   }

   /**
    * Given a Repository Interface and a folder interface, do a filter query of one or more smart objects where "filter" object means that
    * a template and type specification was previously set.
    *
    * @param repository         repository
    * @param folder             The folder whose members are to be examined
    * @param filter             FilterInterface
    * @param useFolderBrowse    use folder browse, searching warranty metadata folders
    * @param searchAllFolders   recursively search all folders
    * @return List of smart objects (in no particular order)
    */
   public static List getUnorderedFolderBasedSmartObjectList(RepositoryInterface repository, FolderInterface folder, FilterInterface filter, boolean useFolderBrowse, boolean searchAllFolders) throws RemoteException, QueuingException
   {
      // The browse paths cast the repository to OMIRepositoryInterface and use the folder's entity
      // key. The search paths can return null when no filtered folder comes back.
      List unorderedObjectList;
      try
      {
         if (searchAllFolders)
         {
            if (useFolderBrowse)
            {
               OMIRepositoryInterface or = (OMIRepositoryInterface) repository;
               String folderId = folder.getEntityKey();
               unorderedObjectList = or.browseFolderRecursive(folderId, filter);
            } else
            {
               FilteredFolderInterface ffi = repository.searchTreeFromBase(folder, filter);
               unorderedObjectList = (ffi == null) ? null : getListFromFolder(ffi);
            }
         } else
         {
            if (useFolderBrowse)
            {
               OMIRepositoryInterface or = (OMIRepositoryInterface) repository;
               String folderId = folder.getEntityKey();
               unorderedObjectList = or.browseFolder(folderId, filter);
            } else
            {
               FilteredFolderInterface ffi = repository.searchTreeFromBaseWithScope(folder, filter, 2);
               unorderedObjectList = (ffi == null) ? null : getListFromFolder(ffi);
            }
         }
      } catch (ServiceException se)
      {
         throw new QueuingException("ServiceException in IOManager:getUnorderedFolderBasedSmartObjectList", se);
      }
      return unorderedObjectList;
   }

   /**
    * Get list from folder structure
    * @param ffi
    * @return List
    */
   private static List getListFromFolder(FilteredFolderInterface ffi) throws RemoteException, QueuingException
   {
      List listToReturn = null;
      try
      {
         // Subfolder items are added with addAll onto the list returned by getItems, not onto a
         // new list. Null subfolder entries are skipped.
         listToReturn = ffi.getItems();
         List subFolders = ffi.getSubfolders();
         for (int i = 0; i < subFolders.size(); i++)
         {
            FilteredFolderInterface subfolderffi = (FilteredFolderInterface) subFolders.get(i);
            List subFolderList = subfolderffi == null ? null : getListFromFolder(subfolderffi);
            if (null != subFolderList)
            {
               listToReturn.addAll(subFolderList);
            }
         }
      } catch (ServiceException se)
      {
         throw new QueuingException("ServiceException in IOManager:getListFromFolder", se);
      }
      return listToReturn;
   }                            

   /**
    * Look through the identity system meta group and find the named identity
    *
    * @param reposIfc repository to use
    * @param identityName name to find
    * @param systemMetaGroupName groupName
    * @return IdentityInterface - identity found
    */
   public static IdentityInterface getNamedIdentityFromGroup(String identityName, String systemMetaGroupName, RepositoryInterface reposIfc) throws Exception
   {
      IdentityInterface identity = null;
      String identName = null;
      try
      {
         // Only direct group and person members are searched, and the name comparison is exact and
         // case-sensitive.
         List allIdentities = getMemberIdentitiesFromGroup(systemMetaGroupName, reposIfc, false);
         for (int i = 0; i < allIdentities.size(); i++)
         {
            IdentityInterface identityCheck = (IdentityInterface) allIdentities.get(i);
            identName = identityCheck.getName();
            if (identName != null && identName.equals(identityName))
            {
               identity = identityCheck;
               break;
            }
         }
         if (identity == null)
         {
            throw new WarrantyException(ErrorCode.CONFIGURATION_WARRANTY_REGISTERED_USER_GROUP_NOT_FOUND, identityName);
         }
      } catch (Exception e)
      {
         throw new Exception("Failed to find named identity for [" + identityName + "]", e);
      }
      return identity;
   }

   /**
    * Find person with specified name
    * @param personName
    * @param reposIfc repository ifc to use
    * @return PersonInterface (null if no person found)
    * @throws Exception
    */
   public static PersonInterface getPerson(String personName, RepositoryInterface reposIfc) throws Exception
   {
      PersonInterface personIfc = null;
      try
      {
         // The name filter is exact. No match returns null, and more than one match is an error.
         Filter filter = new Filter(FILTER_NAME, 0, personName);
         filter.setType("Person");
         List personList = reposIfc.search(filter);
         if (personList.size() > 1)
         {
            throw new WarrantyException(ErrorCode.CONFIGURATION_WARRANTY_ANALYSIS_USERS_FOUND_MULTIPLE, personName);
         }
         if (personList.size() == 1)
         {
            personIfc = (PersonInterface) personList.get(0);
         }
      } catch (Exception e)
      {
         throw new Exception("Failed to find person with name [" + personName + "}", e);
      }
      return personIfc;
   }

   /**
    * Find identity group with specified name
    * @param groupName
    * @param reposIfc repository ifc to use
    * @return IdentityGroupInterface (null if no group found)
    * @throws Exception
    */
   public static IdentityGroupInterface getGroup(String groupName, RepositoryInterface reposIfc) throws Exception
   {
      IdentityGroupInterface groupIfc = null;
      try
      {
         // No match returns null, and more than one match is an error.
         // createSmartObjectAndSetPrivileges treats a null result as fatal.
         Filter filter = new Filter(FILTER_NAME, 0, groupName);
         filter.setType("IdentityGroup");
         List groupList = reposIfc.search(filter);
         if (groupList.size() > 1)
         {
            throw new WarrantyException(ErrorCode.CONFIGURATION_WARRANTY_ANALYSIS_GROUPS_FOUND_MULTIPLE, groupName);
         }
         if (groupList.size() == 1)
         {
            groupIfc = (IdentityGroupInterface) groupList.get(0);
         }
      } catch (Exception e)
      {
         throw new Exception("Failed to find group with name [" + groupName + "}", e);
      }
      return groupIfc;
   }

   /**
    * Look through one level of a Warranty folder-system group and return a list of direct member identities
    *
    * @param systemMetaGroupName meta name
    * @param reposIfc repository to use
    * @param getRoles return role members instead of group and person members
    */
   public static List getMemberIdentitiesFromGroup(String systemMetaGroupName, RepositoryInterface reposIfc, boolean getRoles) throws Exception
   {
      // Unlike getGroup, a missing group is an error here, and so are duplicate groups. Only
      // direct members are returned. With getRoles false, any member that is an
      // IdentityGroupInterface passes, and no RoleInterface check is made, unlike
      // getAllIdentityGroups.
      List foundIdentities = null;
      IdentityGroupInterface idg;
      try
      {
         foundIdentities = new ArrayList();
         Filter filter = new Filter(FILTER_NAME, 0, systemMetaGroupName);
         filter.setType("IdentityGroup");
         List groupList = reposIfc.search(filter);
         if (groupList.size() == 0)
         {
            throw new WarrantyException(ErrorCode.CONFIGURATION_WARRANTY_ANALYSIS_USERS_ROLE_NOT_FOUND, systemMetaGroupName);
         }
         if (groupList.size() > 1)
         {
            throw new WarrantyException(ErrorCode.CONFIGURATION_WARRANTY_ANALYSIS_USERS_ROLE_FOUND_MULTIPLE, systemMetaGroupName);
         }

         idg = (IdentityGroupInterface) groupList.get(0);
         List memberList = idg.getMembers();
         for (int i = 0; i < memberList.size(); i++)
         {
            Object member = memberList.get(i);
            if ((getRoles && (member instanceof RoleInterface)) || (!getRoles && (member instanceof IdentityGroupInterface || member instanceof PersonInterface)))
            {
               foundIdentities.add(member);
            }
         }
      } catch (Exception e)
      {
         throw new Exception("Failed to retrieve member identities for meta group " + systemMetaGroupName);
      }
      return foundIdentities;
   }

   /**
    * Retrieve all identity groups in the repository, either only roles or only non-role groups
    *
    * @param reposIfc repository to use
    * @param getRoles return roles instead of non-role groups
    * @return List of identity groups
    */
   public static List getAllIdentityGroups(RepositoryInterface reposIfc, boolean getRoles) throws Exception
   {
      List foundIdentityGroups = null;
      try
      {
         foundIdentityGroups = new ArrayList();
         // The filter has no name component, so every IdentityGroup in the repository is examined.
         Filter filter = new Filter();
         filter.setType("IdentityGroup");
         List groupList = reposIfc.search(filter);
         for (int i = 0; i < groupList.size(); i++)
         {
            Object member = groupList.get(i);
            if (getRoles && member instanceof RoleInterface)
            {
               foundIdentityGroups.add(member);
            } else if (!getRoles && member instanceof IdentityGroupInterface && !(member instanceof RoleInterface))
            {
               foundIdentityGroups.add(member);
            }
         }
      } catch (Exception e)
      {
         throw new Exception("Failed to retrieve all non-role groupsmember identities for meta group");
      }
      return foundIdentityGroups;
   }

   /**
    * Establish a LinkedIdentityInfo hierarchy that includes all identities found in the system
    * @param reposIfc repository ifc to use
    * @return LinkedIdentityInfo root identity
    */
   public static LinkedIdentityInfo getRawGroupRolePersonListing(RepositoryInterface reposIfc) throws Exception
   {
      // Every group the search returns becomes a direct child of the root, and it also appears
      // under each group that lists it as a member. The tree nodes are shared, not copied. For
      // example, if G1 has member G2 and the search returns [G1, G2], the result is root->G1->G2
      // plus root->G2, where both G2 entries are the same node.
      try
      {
         // Return all IdentityGroups together with their member identities
         Filter filter = new Filter();
         String template = "<Templates><IdentityGroup><MemberIdentities/></IdentityGroup></Templates>";
         filter.setOMRTemplate(template);
         // The existing OMR flags are kept; this bit is added with OR.
         filter.setOMRFlags(filter.getOMRFlags() | 4);
         filter.setType("IdentityGroup");

         // The root is a placeholder node with no GUID or name. Its children are all the groups
         // found by the search.
         LinkedIdentityInfo rootIdent = new LinkedIdentityInfo(null, null, null, false, false);
         Map alreadyTraversedGroups = new HashMap();
         Map preDigestedIdentityTreeNodes = new HashMap();

         List metaObjList = reposIfc.search(filter);
         recurseAndCacheIdentities(metaObjList, rootIdent, alreadyTraversedGroups, preDigestedIdentityTreeNodes);
         return rootIdent;
      } catch (Exception e)
      {
         throw new Exception("Failed to retrieve stuff", e);
      }
   }

   /**
    * Add the given members as children of the parent identity, recursing into groups not yet traversed
    * @param memberList identities to add
    * @param identParent parent identity
    * @param alreadyTraversedGroups identities already traversed
    * @param preDigestedIdentityTreeNodes identities mapped from pre-digested nodes
    * @throws RemoteException
    * @throws ServiceException
    */
   private static void recurseAndCacheIdentities(List memberList, LinkedIdentityInfo identParent, Map alreadyTraversedGroups, Map preDigestedIdentityTreeNodes) throws RemoteException, ServiceException
   {
      // A null member list is treated as empty.
      for (int i = 0; memberList != null && i < memberList.size(); i++)
      {
         Object member = memberList.get(i);
         if (member instanceof PersonInterface)
         {
            PersonInterface pifc = (PersonInterface) member;
            // Persons are not tracked by name. A person in several groups gets a separate node
            // under each group.
            LinkedIdentityInfo identPerson = new LinkedIdentityInfo(pifc.getGUID(), pifc.getName(), pifc.getDisplayName(), false, false);
            identParent.addChild(identPerson);
         } else if (member instanceof IdentityGroupInterface)
         {
            IdentityGroupInterface currentGroup = (IdentityGroupInterface) member;
            String currentGroupName = currentGroup.getName();
            // Groups are tracked by name. A group seen before is not expanded again; its existing
            // node is linked instead, which also stops cycles in the membership. Two distinct
            // groups with the same name would share one node.
            IdentityGroupInterface testGroup = (IdentityGroupInterface) alreadyTraversedGroups.get(currentGroupName);
            if (testGroup == null)
            {
               boolean isRole = currentGroup instanceof RoleInterface;
               alreadyTraversedGroups.put(currentGroupName, currentGroup);
               LinkedIdentityInfo identGroup = new LinkedIdentityInfo(currentGroup.getGUID(), currentGroupName, currentGroup.getDisplayName(), true, isRole);
               identParent.addChild(identGroup);
               preDigestedIdentityTreeNodes.put(currentGroupName, identGroup);
               List childMemberList = currentGroup.getMembers();
               recurseAndCacheIdentities(childMemberList, identGroup, alreadyTraversedGroups, preDigestedIdentityTreeNodes);
            } else
            {
               // Group already traversed: link up the previously built tree node
               // rather than going back and diving into it again
               LinkedIdentityInfo identGroup = (LinkedIdentityInfo) preDigestedIdentityTreeNodes.get(currentGroupName);
               identParent.addChild(identGroup);
            }
         }
      }
   }

   /**
    * Find the named role among the children of the parent identity and collect all person members found under it
    *
    * @param identParent parent LinkedIdentityInfo
    * @param systemRoleName meta role name to search for
    * @param foundIdentities found person identifiers
    * @param alreadyTraversedGroups groups already navigated
    */
   public static void getPersonMemberIdentitiesFromRole(List foundIdentities, Map alreadyTraversedGroups, String systemRoleName, LinkedIdentityInfo identParent) throws Exception
   {
      try
      {
         List memberList = null;
         List childIdentities = identParent.getChildren();
         for (int i = 0; i < childIdentities.size(); i++)
         {
            LinkedIdentityInfo identInfo = (LinkedIdentityInfo) childIdentities.get(i);
            // Only the direct children of identParent are checked, with a case-insensitive name
            // match on roles. Only the first matching role is used. If no role matches,
            // foundIdentities is left unchanged.
            if (identInfo.getIsRole() && identInfo.getName().equalsIgnoreCase(systemRoleName))
            {
               memberList = identInfo.getChildren();

               recurseGroupsAndFindPersonMembers(memberList, foundIdentities, alreadyTraversedGroups);
               break;
            }
         }
      } catch (Exception e)
      {
         throw new Exception("Failed to retrieve member identities for role " + systemRoleName);
      }
   }

   /**
    * Recursively navigate through nested meta groups and return a list of all member IdentityGroups
    * This method correctly avoids all role-type groups.
    *
    * @param identParent parent LinkedIdentityInfo
    * @param foundIdentities found group identities
    * @param alreadyTraversedGroups groups already navigated
    */
   public static void getNonRoleGroupMemberIdentities(List foundIdentities, Map alreadyTraversedGroups, LinkedIdentityInfo identParent) throws Exception
   {
      // This overload always applies the configured sharing exclusions.
      getNonRoleGroupMemberIdentities(foundIdentities, alreadyTraversedGroups, identParent, true);
   }

   /**
    * Recursively navigate through nested meta groups and return a list of all member IdentityGroups
    * This method correctly avoids all role-type groups.
    *
    * @param identParent parent LinkedIdentityInfo
    * @param foundIdentities found group identities
    * @param respectFiltering whether the configuration-based identity filtering is applied
    * @param alreadyTraversedGroups groups already navigated
    */
   public static void getNonRoleGroupMemberIdentities(List foundIdentities, Map alreadyTraversedGroups, LinkedIdentityInfo identParent, boolean respectFiltering) throws Exception
   {
      try
      {
         List childIdentities = identParent.getChildren();
         for (int childIdentIdx = 0; childIdentIdx < childIdentities.size(); childIdentIdx++)
         {
            LinkedIdentityInfo identInfo = (LinkedIdentityInfo) childIdentities.get(childIdentIdx);
            if (identInfo.getIsGroup())
            {
               // An excluded group is neither added nor descended into, so its members are skipped
               // as well. Roles are descended into but never added.
               if (!respectFiltering || !groupInIdentitiesThatShouldNeverBeUsedForSharing(identInfo))
               {
                  if (!identInfo.getIsRole() && !identityAlreadyInList(identInfo, foundIdentities))
                  {
                     foundIdentities.add(identInfo);
                  }
                  // Visited groups are keyed by exact name. The duplicate check before adding
                  // compares names case-insensitively.
                  if (alreadyTraversedGroups.get(identInfo.getName()) == null)
                  {
                     alreadyTraversedGroups.put(identInfo.getName(), identInfo);
                     getNonRoleGroupMemberIdentities(foundIdentities, alreadyTraversedGroups, identInfo, respectFiltering);
                  }
               }
            }
         }
      } catch (Exception e)
      {
         throw new Exception("Failed to retrieve non-role group identities");
      }
   }

   /**
    * Test name to determine whether or not the group/identity is in the list of identities (primarily groups) that, if encountered,
    * should be skipped over and ignored because they are inappropriate targets for sharing.
    * @param identInfo identInfo
    * @return true if the name matches one in the predetermined list of identity names
    */
   private static boolean groupInIdentitiesThatShouldNeverBeUsedForSharing(LinkedIdentityInfo identInfo)
   {
      boolean inListOfGroupsToExclude = false;
      String identName = identInfo.getName();
      String[] warrantyUsers = {
         Configuration.VIEW_USERS_GROUP_NAME.getValue(), 
         Configuration.RESTRICTED_USERS_GROUP_NAME.getValue(), 
         Configuration.NORMAL_USERS_GROUP_NAME.getValue(), 
         Configuration.EI_ADMIN_GROUP_NAME.getValue(),
         Configuration.SYSTEM_ADMIN_GROUP_NAME.getValue(),
         Configuration.DENY_EI_ACCESS_GROUP_NAME.getValue()
      };
      // Empty configured group names are skipped, so an unset configuration value never matches.
      // Configuration is read again on every call.
      for (int i = 0; !inListOfGroupsToExclude && i < warrantyUsers.length; i++)
      {
         if (!QueueClientUtil.isEmpty(warrantyUsers[i]) && identName.equalsIgnoreCase(warrantyUsers[i]))
         {
            inListOfGroupsToExclude = true;
         }
      }
      // Sharing filter entries are compared case-insensitively. Because
      // recurseGroupsAndFindPersonMembers also calls this, a person named in the filter is
      // excluded too.
      List shareIdentityFilterItems = Configuration.SHARING_IDENTITY_FILTER.getSequentialValues();
      for (int i = 0; !inListOfGroupsToExclude && i < shareIdentityFilterItems.size(); i++)
      {
         String testIdentityName = (String) shareIdentityFilterItems.get(i);
         if (identName.equalsIgnoreCase(testIdentityName))
         {
            inListOfGroupsToExclude = true;
         }
      }
      return inListOfGroupsToExclude;
   }

   /**
    * Look through the GroupRoleUserTree, searching for non-role groups with the specified name
    *
    * @param rootIdent pre-loaded identity tree to search
    * @param groupName group name to search for
    * @param matchingGroups list of all matching groups found
    */
   public static void findIdentityGroupsMatchingName(List matchingGroups, LinkedIdentityInfo rootIdent, String groupName) throws Exception
   {
      try
      {
         List children = rootIdent.getChildren();
         for (int i = 0; i < children.size(); i++)
         {
            LinkedIdentityInfo identInfo = (LinkedIdentityInfo) children.get(i);
            // Only non-role groups are examined. Roles and their subtrees are skipped, and a
            // matching group's own subtree is not searched further.
            if (identInfo.getIsGroup() && !identInfo.getIsRole())
            {
               String identName = identInfo.getName();
               if (identName.equalsIgnoreCase(groupName))
               {
                  // Shared nodes can be reached through several parents. The name check keeps each
                  // match only once.
                  if (!identityAlreadyInList(identInfo, matchingGroups))
                  {
                     matchingGroups.add(identInfo);
                  }
               } else
               {
                  // Recursive call
                  findIdentityGroupsMatchingName(matchingGroups, identInfo, groupName);
               }
            }
         }
      } catch (Exception e)
      {
         throw new Exception("Failed to find identity groups matching name [" + groupName + "]");
      }
   }

   /**
    * Find the first identity node with the target name in the tree below the parent identity
    *
    * @param identParent parent identity to search
    * @param identTargetName name of identity to look for
    * @return LinkedIdentityInfo (or null)
    */
   public static LinkedIdentityInfo findIdentityGroupWithTargetAsMember(LinkedIdentityInfo identParent, String identTargetName) throws Exception
   {
      LinkedIdentityInfo foundIdentityInGroupTree = null;
      try
      {
         List children = identParent.getChildren();
         for (int i = 0; foundIdentityInGroupTree == null && i < children.size(); i++)
         {
            LinkedIdentityInfo identInfo = (LinkedIdentityInfo) children.get(i);
            String identName = identInfo.getName();
            // The node whose name matches is returned itself, not its parent group. The search is
            // depth-first and stops at the first case-insensitive match. Roles are descended into
            // as well, since they are groups.
            if (identName.equalsIgnoreCase(identTargetName))
            {
               foundIdentityInGroupTree = identInfo;
            } else if (identInfo.getIsGroup())
            {
               foundIdentityInGroupTree = findIdentityGroupWithTargetAsMember(identInfo, identTargetName);
            }
         }
      } catch (Exception e)
      {
         throw new Exception("Failed to find identity parent for target [" + identTargetName + "]");
      }
      return foundIdentityInGroupTree;
   }

   /**
    * Recursively navigate through nested meta groups and collect all person members.
    *
    * @param memberList             A first-level member list of identities
    * @param foundPersonIdentities  found identifiers
    * @param alreadyTraversedGroups alreadyTraversedGroups
    */
   private static void recurseGroupsAndFindPersonMembers(List memberList, List foundPersonIdentities, Map alreadyTraversedGroups) throws RemoteException, ServiceException
   {
      for (int i = 0; i < memberList.size(); i++)
      {
         LinkedIdentityInfo identInfo = (LinkedIdentityInfo) memberList.get(i);
         // A non-group entry is added only if its name is neither already present nor in the
         // sharing exclusion list.
         if (!identInfo.getIsGroup() && !identityAlreadyInList(identInfo, foundPersonIdentities) && !groupInIdentitiesThatShouldNeverBeUsedForSharing(identInfo))
         {
            foundPersonIdentities.add(identInfo);
         } else if (identInfo.getIsGroup())
         {
            // Groups are expanded once per name, which guards against cycles and shared nodes.
            LinkedIdentityInfo testGroup = (LinkedIdentityInfo) alreadyTraversedGroups.get(identInfo.getName());
            if (testGroup == null)
            {
               alreadyTraversedGroups.put(identInfo.getName(), identInfo);
               List childMemberList = identInfo.getChildren();
               recurseGroupsAndFindPersonMembers(childMemberList, foundPersonIdentities, alreadyTraversedGroups);
            }
         }
      }
   }

   /**
    * Search for a LinkedIdentity in a list
    * @param identInfo identity to search for
    * @param foundIdentities list of LinkedIdentities
    * @return true if already exists in list
    */
   private static boolean identityAlreadyInList(LinkedIdentityInfo identInfo, List foundIdentities) throws RemoteException
   {
      boolean alreadyInList = false;
      String identName = identInfo.getName();
      // The scan is linear with a case-insensitive name match, so building a list of n entries
      // costs about n squared comparisons.
      for (int testIdx = 0; testIdx < foundIdentities.size(); testIdx++)
      {
         LinkedIdentityInfo testIdent = (LinkedIdentityInfo) foundIdentities.get(testIdx);
         if (testIdent.getName().equalsIgnoreCase(identName))
         {
            alreadyInList = true;
            break;
         }
      }
      return alreadyInList;
   }
}
