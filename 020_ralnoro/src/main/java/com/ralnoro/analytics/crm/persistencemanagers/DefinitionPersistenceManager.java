/*
 * Base persistence layer for definitions stored as metadata "Group" objects in the
 * business-context data repository. It fixes the settings the parent manager consults (lock type,
 * no check-in after saving, attachment rollback on release and copy on save-as). The target folder
 * comes from the definition's own FolderDO, or else from the session's data folder. Save, save-as,
 * release and delete act on the metadata object first and then repeat the change on the adjunct
 * (attachment) manager, using a shared ID instead of the object ID when one applies; save, save-as
 * and release only log attachment errors. Sharing takes two calls in order: loadDefinitionToShare
 * checks and loads the source definition from another business context, then shareObject gives
 * that same object a new identity and creates it in the current context.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.LockedObject;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIO;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public abstract class DefinitionPersistenceManager extends MAPersistenceManager {
  public DefinitionPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
    super(persistenceSessionDO);
  }

  @Override
  protected String getDefaultLockType() {
    // Lock taken when a newly created object is checked out in saveObject.
    return "lockOutAllSession";
  }

  @Override
  protected String getMetadataObjectType() {
    return "Group";
  }

  @Override
  protected boolean checkInAfterSaving() {
    // False here, so saveObject checks out new objects after creating them and leaves existing
    // objects locked after saving; the caller must release them through releaseObject.
    return false;
  }

  @Override
  protected RepositoryInterface getRepository() throws ApplicationException {
    return getBCDataRepository();
  }

  @Override
  protected boolean rollbackAttachmentsOnRelease() {
	    return true;
  }

  @Override
  protected boolean copyAttachmentsOnSaveAs() {
    return true;
  }
  

  @Override
  protected String getFolderNameFromObject(BaseDO defDO) {
    // Falls back to the session data folder when there is no object or it has no folder; a null
    // argument, as passed from getConciseInfoList(true), always takes this fallback.
    if (defDO != null) {
      FolderDO path = ((DefinitionDO) defDO).getFolder();
      if (path != null) {
        return path.getFullPathName();
      }
    }
    return this.getPersistenceSessionDO().getDataFolderPath();
  }
  
  // get the fully qualified Folder name for the previous version of the object based on the actual object that is saved in the new version.. 
  protected String getPreviousVersionFolderNameFromObject(BaseDO defDO){
	  // Returns the current folder here, so the "old folder" query reads the same place as the new
	  // one unless a subclass overrides this (EventPersistenceManager points it at a fixed system
	  // folder).
	  return this.getFolderNameFromObject(defDO);
  }

  @Override
  protected boolean isFolderConfigurable() {
    return true;
  }

  // Concise info for definitions leaves out Attachments.
  @Override
  protected String getConciseFilterOMRTemplate() {
    return "<Templates><Group><Notes/><Trees/><Extensions/></Group></Templates>";
  }

  @Override
  protected MASmartObjectIOInterface createMI(BaseDO baseDO, String id, String name, String description, FolderInterface newOMRfi) throws ApplicationException, RemoteException {
    // Every definition created by this manager, including shared copies, is written through
    // MALWDefinitionIO with the subclass's public type.
    return new MALWDefinitionIO(this.getPublicType(), baseDO, id, name, description, newOMRfi);
  }

  @SuppressWarnings("rawtypes")
  public List getConciseInfoList(boolean useOldFolder) throws ApplicationException {
    // False simply uses the normal list; true queries the foundation repository instead, at the
    // previous-version folder resolved with a null object.
    if (!useOldFolder) {
      return getConciseInfoList();
    } else {
      BusinessContextDO bcDO = getPersistenceSessionDO().getBusinessContext();
      // Without a business context there is nothing to filter by, so an empty list is returned
      // rather than a query.
      if (null == bcDO) {
        return new ArrayList(0);
      }
      List<BaseDO> defsFromOldLocation = MAOMRQueries.getConciseDefinitionsAssocWithBC(getFoundationRepository(), getPreviousVersionFolderNameFromObject(null),
    		  getPublicType(), bcDO.getId());
		return defsFromOldLocation;
    }
  }

  @SuppressWarnings("rawtypes")
  @Override
  public List getConciseInfoList() throws ApplicationException {
    BusinessContextDO bcDO = getPersistenceSessionDO().getBusinessContext();
    if (null == bcDO) {
      return new ArrayList(0);
    }
    // Queries the current business-context data repository, filtered by this context's ID and the
    // subclass's public type.
    return MAOMRQueries.getConciseInfoListFromBC(getRepository(), getMetadataObjectType(), getPublicType(), getConciseFilterOMRTemplate(), bcDO.getId());
  }

  @SuppressWarnings("rawtypes") 
  public List getEditableConciseInfoList() throws ApplicationException {
    BusinessContextDO bcDO = getPersistenceSessionDO().getBusinessContext();
    if (null == bcDO) {
      return new ArrayList(0);
    }
    // Same filters as getConciseInfoList, but the query asks only for entries the user may edit.
    return MAOMRQueries.getEditableConciseInfoListFromBC(getRepository(), getMetadataObjectType(), getPublicType(), getConciseFilterOMRTemplate(), bcDO.getId());
  }

  /**
   * This method provides a way to get ConciseInfoList items from a specific Business Context other than, possibly, the current one.
   */
  public List<BaseDO> getConciseInfoListFromBC(String bcName) throws ApplicationException {
    // Stays empty when no business context has the given name.
    List<BaseDO> conciseList = new ArrayList<BaseDO>();
    try {
      BusinessContextPersistenceManager bcPersistor = new BusinessContextPersistenceManager(this.getPersistenceSessionDO());
      BusinessContextDO bcDO = bcPersistor.getBusinessContextDOByName(bcName);
      if (bcDO != null) {
        // The repository is reached through the named context's root data folder, so the query
        // runs against that context and not the current session's.
        FolderInterface bcFI = OMRFolderUtil.getOMRFolderInterface(getRepository().getServer(), bcDO.getRootDataFolderPath());
        conciseList = MAOMRQueries.getConciseInfoListFromBC(bcFI.getRepository(), getMetadataObjectType(), getPublicType(), getConciseFilterOMRTemplate(), bcDO.getId());
      }
      return conciseList;
    } catch (ServiceException e) {
      throw new ApplicationException(e);
    } catch (RemoteException e) {
      throw new ApplicationException(e);
    }
  }

  @Override
  public void saveObject(BaseDO baseDO, String guid, String name, String description) throws ApplicationException {
    // The name is checked before any folder lookup or repository access.
    validateName(name);
    try {
      FolderInterface newOMRfi = null;
      String newFolderName = this.getFolderNameFromObject(baseDO);
      if (newFolderName != null) {
        newOMRfi = OMRFolderUtil.getOMRFolderInterface(getServerInterface(), newFolderName);
      }
      // Runs for new and existing objects alike, against the resolved target folder (null if no
      // folder name was found).
      assertValid(baseDO, newOMRfi);
      MASmartObjectIOInterface mi = getMIFromGUID(guid);
      if (mi != null) {
        // Existing objected is being saved
        if (supportsLocking()) {
          // The error code differs by whether the object offers save-as, so the user can be told
          // about that alternative when the lock was lost.
          ErrorCode ec = baseDO.isSaveAsSupported() ? ErrorCode.OBJECT_NO_LONGER_LOCKED : ErrorCode.OBJECT_NO_LONGER_LOCKED_NO_SAVEAS;
          // Fails if the current user no longer holds the lock; the save only happens after this.
          assertCanUpdate(mi, ec);
          mi.saveObject(baseDO, guid, name, description, newOMRfi);
          if (checkInAfterSaving()) {
            checkIn(mi);
          }
        }
      } else {
        // New object is being saved
        if (newOMRfi != null && objectExistsInFolder(baseDO, name, newOMRfi)) {
          Serializable[] args = {
              name };
          throw new UserException(ErrorCode.OBJECTALREADYEXISTS, args);
        }
        if (this.isSharableDefinition()) {
          mi = createMI(baseDO, guid, name, description, newOMRfi);
        } else {
          mi = createMI(baseDO, guid, name, description, newOMRfi);
        }

        // The new object stays checked out to the user, matching the state of an existing object
        // after its save.
        if (supportsLocking() && !checkInAfterSaving()) {
          checkOut(mi, getDefaultLockType());
        }
      }
      // Attachments are saved after the metadata object; any failure here is logged and does not
      // undo the save.
      try {
        // attachments of a shared definition are kept under its shared ID
        if (this.isSharableDefinition() && ((DefinitionDO) baseDO).getSharedId() != null) {
          getAdjunctPersistenceManager().saveObject(((DefinitionDO) baseDO).getSharedId());
        } else {
          getAdjunctPersistenceManager().saveObject(guid);
        }
      } catch (Exception e) {
        // Ignore
        getLog().error("Error saving attachments: " + e);
      }

    } catch (RemoteException e) {
      throw new ApplicationException("RemoteException in MAPersistenceManager:saveObject", e);
    }
  }

  @Override
  public boolean releaseObject(String guid) throws ApplicationException {
    boolean success = true;
    MASmartObjectIOInterface mi = getMIFromGUID(guid);
    String sharedId = null;
    if (mi != null) {
      if (supportsLocking()) {
        // A local copy of a shared definition carries the ID of its master; the lock is held on
        // the master, so the master is the one checked in.
        sharedId = ((MASmartObjectIO)mi).getSharedDefinitionId();
        if ( sharedId != null) {
          //we are releasing the local object and there is a linked master Def. Get Master MI based on shared ID of local object.
          mi = getMIFromGUID(sharedId);
        }
        
        // Only a lock held by this user is checked in; otherwise success stays true and the
        // attachments are still released.
        if (isObjectOutForUpdateByUser(mi)) {
          success = checkIn(mi);
        }
      }
      // Attachments are released only if the check-in did not fail.
      if (success) {
        try {
          if (sharedId != null) {
            getAdjunctPersistenceManager().releaseObject(sharedId);
          } else {
            getAdjunctPersistenceManager().releaseObject(guid);
          }
        } catch (Exception e) {
          // Ignore
          getLog().error("Error releasing attachments: " + e);
        }
      }

    }
    // True also when no object exists for the GUID.
    return success;
  }

  public void saveAsObject(String oldId, String oldSharedId, LockableDO lockableDO, FolderDO folder) throws ApplicationException {
    BaseDO baseDO = lockableDO;
    String name = lockableDO.getName();
    try {
      FolderInterface newOMRfi = null;
      // The target folder is taken from the object itself, not from the folder argument.
      String newFolderName = getFolderNameFromObject(baseDO);
      if (newFolderName != null) {
        newOMRfi = OMRFolderUtil.getOMRFolderInterface(getServerInterface(), newFolderName);
      }

      assertValid(baseDO, newOMRfi);

      // The copy does not keep the link to a shared definition.
      if (isSharableDefinition()) {
        ((DefinitionDO) lockableDO).setSharedId(null);
      }

      if (newOMRfi != null) {
        // Looks for an object with the same name in the target folder; if one exists it is
        // replaced rather than reported as a duplicate.
        MASmartObjectIOInterface existingObjectMi = this.getMIFromNameAndFolder(lockableDO, name, folder);
        if (existingObjectMi != null) {
          // Read before the delete so the old object's attachments can still be found afterwards.
          String sharedId = ((MASmartObjectIO)existingObjectMi).getSharedDefinitionId();
          if (supportsLocking()) {
            LockedObject lockedObject = existingObjectMi.getLock();
            // A lock held by any user, including the current one, stops the replacement.
            if (lockedObject != null) {
              getLog().debug("The object cannot be saved because " + name + " is currently locked by user " + lockedObject.getUserName());
              throw new UserException(ErrorCode.OBJECT_ALREADY_LOCKED, new Serializable[] { name, name, lockedObject.getUserName() });
            }
          }
          // Replacing requires write permission on the object being overwritten.
          if (!existingObjectMi.isAuthorized("WriteMetadata")) {
            throw new UserException(ErrorCode.GENERIC_READ_ONLY_VIOLATION, new Serializable[] { existingObjectMi.getName() });
          }
          
          // subclasses may reject replacing the existing object
          validateDeletion(existingObjectMi.getId(), name, true);
          // The old object is deleted before the new one is saved; its attachments go next, with
          // errors only logged.
          existingObjectMi.delete();
          try {
        	  
	          if ( this.isSharableDefinition() && sharedId != null) {
	            getAdjunctPersistenceManager().deleteObject(sharedId);
	          } else {
	            getAdjunctPersistenceManager().deleteObject(existingObjectMi.getId());
	          }
          } catch (Exception e) {
            // Ignore
            getLog().error("Error saving attachments: " + e);
          }
          saveObject(lockableDO);
        } else {
          saveObject(lockableDO);
        }
      }

      // Attachments are copied from the source IDs to the new object, credited to the current
      // user's display name; errors are only logged.
      try {
        // attachments of a shared definition are kept under its shared ID
        if (this.isSharableDefinition() && ((DefinitionDO) lockableDO).getSharedId() != null && oldSharedId != null) {
          getAdjunctPersistenceManager().copyToNewObject(getPersistenceSessionDO().getMAUser().getDisplayableUserName(), oldSharedId, ((DefinitionDO) lockableDO).getSharedId());
        } else {
          getAdjunctPersistenceManager().copyToNewObject(getPersistenceSessionDO().getMAUser().getDisplayableUserName(), oldId, lockableDO.getId());
        }
      } catch (Exception e) {
        // Ignore
        getLog().error("Error saving attachments: " + e);
      }
    } catch (RemoteException e) {
      throw new ApplicationException("RemoteException in MAPersistenceManager:replaceObject", e);
    } catch (ServiceException e) {
      throw new ApplicationException("RemoteException in MAPersistenceManager:replaceObject", e);
    }
  }

  /**
   * Hook for subclasses: forReplacement is true when saveAsObject overwrites an object and false
   * for a plain delete; throwing here stops either one.
   */
  protected void validateDeletion(String guid, String name, boolean forReplacement) throws ApplicationException {
    // take no action at this level
  }

  public DefinitionDO loadDefinitionToShare(String guid, String sourceBCName, FolderDO newFolder, String name) throws ApplicationException {

    // Checks run in order: the source context exists, the definition exists in that context's
    // repository, it is not locked, it loads, it is not read-only, and the new name is free in the
    // target folder.
    DefinitionDO objectToShare = null;
    try {
      BusinessContextPersistenceManager bcPersistor = new BusinessContextPersistenceManager(this.getPersistenceSessionDO());
      BusinessContextDO bcDO = bcPersistor.getBusinessContextDOByName(sourceBCName);
      if (bcDO == null) {
        throw new UserException(ErrorCode.DEFINITION_CANNOT_BE_SHARED_NO_LONGER_EXISTS, new Serializable[] { name });
      }

      // Reaches the source context's repository through its root data folder, as in
      // getConciseInfoListFromBC.
      FolderInterface sharedFI = OMRFolderUtil.getOMRFolderInterface(getRepository().getServer(), bcDO.getRootDataFolderPath());
      MASmartObjectIOInterface sharedMI = MAOMRQueries.getMIFromGUID(guid, getMetadataObjectType(), getConciseFilterOMRTemplate(), sharedFI.getRepository());
      if (sharedMI == null) {
        throw new UserException(ErrorCode.DEFINITION_CANNOT_BE_SHARED_NO_LONGER_EXISTS, new Serializable[] { name });
      }
      if (sharedMI.isLocked()) {
        throw new UserException(ErrorCode.DEFINITION_CANNOT_BE_SHARED_WHILE_LOCKED, new Serializable[] { name });
      }
      // The second argument is the read-only flag, as in
      // EventPersistenceManager.loadPreMigratedDefinitionByID; loading for update is why the
      // name-collision branch below checks the object in.
      objectToShare = (DefinitionDO) loadObjectByMI(sharedMI, false);
      if (objectToShare == null) {
        throw new UserException(ErrorCode.DEFINITION_CANNOT_BE_SHARED_NO_LONGER_EXISTS, new Serializable[] { name });
      }
      if(objectToShare.isReadOnly()){
    	  throw new UserException(ErrorCode.DEFINITION_CANNOT_BE_SHARED_READ_ONLY, new Serializable[] { name} );
      }
      
      // check for new name in new folder
      MASmartObjectIOInterface existingObjectMi = this.getMIFromNameAndFolder(objectToShare, name, newFolder);
      if (existingObjectMi != null) {
        // release lock
        checkIn(sharedMI);
        // throw error
        throw new UserException(ErrorCode.DEFINITION_CANNOT_BE_SHARED_ALREADY_EXISTS, new Serializable[] { name, name, newFolder.getFullPathName() });
      }

    } catch (RemoteException e) {
      throw new ApplicationException("RemoteException in DefinitionPersistenceManager:shareObject", e);
    } catch (ServiceException e) {
      throw new ApplicationException("RemoteException in DefinitionPersistenceManager:shareObject", e);
    }
    // The loaded object is handed to shareObject, which changes it in place.
    return objectToShare;
  }

  public String shareObject(DefinitionDO objectToShare, String shareUser, String sourceBCName, FolderDO newFolder, String name) throws ApplicationException {

    String retGUID = null;
    try {
      getLog().debug("Attempting to share definition " + name + "(" + objectToShare.getId() + ") in BC " + sourceBCName);
      // set shared flag on source df object
      objectToShare.setShared(true);
      String currBC = getPersistenceSessionDO().getBusinessContext().getId();
      getLog().debug("Adding BC " + currBC + " to shared definition " + objectToShare.getName() + "(" + objectToShare.getId() +") sharedIn list.");
      objectToShare.addShared(currBC, shareUser);

      FolderInterface newFI = OMRFolderUtil.getOMRFolderInterface(getRepository().getServer(), newFolder.getFullPathName());
      // A fresh UUID keeps the copy separate from the source definition, which keeps its own GUID
      // in the source context.
      String newId = (new UUID()).getUUID();
      objectToShare.setId(newId);
      objectToShare.setBusinessContextId(currBC);
      MASmartObjectIOInterface mi = createMI(objectToShare, newId, objectToShare.getName(), objectToShare.getDescription(), newFI);
      // Checked in right away, so the new shared copy is not left locked.
      checkIn(mi);
      retGUID = mi.getId();
    } catch (RemoteException e) {
      throw new ApplicationException("RemoteException in DefinitionPersistenceManager:shareObject", e);
    } catch (ServiceException e) {
      throw new ApplicationException("RemoteException in DefinitionPersistenceManager:shareObject", e);
    }
   return retGUID;
  }

  protected MASmartObjectIOInterface getMIFromNameAndFolder(LockableDO lockableDO, String name, FolderDO folder) throws ApplicationException {
    try {
      // Searches by name in the given folder on the foundation repository's server, using the full
      // object template.
      return MAOMRQueries.getMIFromNameAndFolder(name, folder, getMetadataObjectType(), getPublicType(), getFullObjectOMRTemplate(), getFoundationRepository().getServer());
    } catch (RemoteException e) {
      throw new ApplicationException(e);
    } catch (ServiceException e) {
      throw new ApplicationException(e);
    }
  }

  protected boolean isSharableDefinition() throws ApplicationException {
    // False here, so every shared-ID branch in this class takes the plain-ID path unless a
    // subclass returns true.
    return false;
  }

  @Override
  public void deleteObject(String guid) throws ApplicationException {
    MASmartObjectIOInterface mi = getMIFromGUID(guid);
    // An empty name is passed to validateDeletion when no object exists for the GUID; the
    // validation still runs in that case.
    String name = "";
    try {
      if (mi != null) {
        name = mi.getName();
      }
    } catch (RemoteException re) {
      throw new ApplicationException(re);
    }
    validateDeletion(guid, name, false);
    if (mi != null) {
      // Read before the object is deleted. Sharable definitions with a shared ID keep their
      // attachments under it; all others under their own ID.
      String sharedId = ((MALWDefinitionIO) mi).getSharedDefinitionId();
      // Unlike save and release, an error deleting the attachments is not caught and reaches the
      // caller after the object is already gone.
      super.deleteObject(mi);
     if ( this.isSharableDefinition() && sharedId != null) {
        getAdjunctPersistenceManager().deleteObject(sharedId);
      } else {
        getAdjunctPersistenceManager().deleteObject(guid);
      }
    }
  }
  
  @Override
  public LockableDO loadObjectAndValidateRename(String id, String oldName, String newName) throws ApplicationException {
    DefinitionDO definitionDO = (DefinitionDO) super.loadObjectAndValidateRename(id, oldName, newName);
    // Shared definitions cannot be renamed; the lock taken by the load is released first so the
    // error does not leave the object checked out.
    if (definitionDO.isShared()) {
      try {
        releaseObject(id);
      } catch (Throwable th) {
        // A release failure is only logged, so the rename error below is still thrown.
        getLog().error("could not release lock for " + id, th);
      }
      Serializable[] args = { oldName };
      throw new UserException(ErrorCode.CANNOT_RENAME_SHARED_DEFINITION, args);
    }
    return definitionDO;
  }

}
