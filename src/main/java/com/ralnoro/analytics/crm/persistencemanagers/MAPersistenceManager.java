package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.persistence.objects.OMRUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.MAPersistenceManagerBase;
import com.ralnoro.analytics.crm.persistence.client.LockedObject;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerBean;
import com.ralnoro.analytics.crm.util.client.CINameValidatorImpl;
import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.bctx.BcUtil;
import com.ralnoro.ci.services.common.bctx.BusinessContextService;
import com.ralnoro.ci.services.common.bctx.BusinessContextServiceImpl;
import com.ralnoro.ci.services.common.messaging.UserMessageConst;
import com.ralnoro.ci.services.common.persistence.entity.BusinessContextRecord;
import com.ralnoro.ci.services.common.persistence.repository.OmrUtil;
import com.ralnoro.ci.services.common.session.UniqueClientIDHolder;
import com.ralnoro.ci.services.common.util.ClusterUtil;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ChildServerInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

public abstract class MAPersistenceManager extends MAPersistenceManagerBase
{
   private RepositoryInterface _foundationRepository;
   private ServerInterface _serverInterface;

   // created lazily on first use, see getBCDataRepository()
   private RepositoryInterface _bcDataRepository = null;
   BusinessContextService _bcService;

   private AdjunctPersistenceManager _adjunctPersistenceManager;

   public MAPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
      super(persistenceSessionDO);

      // Service and remote failures while reaching the foundation repository become
      // InfrastructureException.
      try {
         _foundationRepository = getPersistenceSessionDO().getFoundationRepository();
         _serverInterface = _foundationRepository.getServer();

         _bcService = new BusinessContextServiceImpl();
      }
      catch (ServiceException e) {
         throw new InfrastructureException("ServiceException in PersistenceManager()", e);
      }
      catch (RemoteException e) {
         throw new InfrastructureException("RemoteException in PersistenceManager()", e);
      }
   }


   /**
    * Indicates whether attachments are rolled back when the object is released
    * @return true if attachments are rolled back on release
    */
   protected boolean rollbackAttachmentsOnRelease(){
      return false;
   }

   /**
    * Indicates that subclass can copy attachments from the old object to a new object when copying 
    * @return true if subclass can copy attachments to a different object
    */
   protected boolean copyAttachmentsOnSaveAs(){
      return false;
   }

   protected AdjunctPersistenceManager getAdjunctPersistenceManager()
   {
      // Built once, on first use. The rollback and copy flags are taken from the subclass
      // overrides at that moment.
      if (_adjunctPersistenceManager == null)
      {
         _adjunctPersistenceManager = new AdjunctPersistenceManager(getPersistenceSessionDO().getSessionId(), 
                 getCiObjectType(), rollbackAttachmentsOnRelease(), copyAttachmentsOnSaveAs());
      }

      return _adjunctPersistenceManager;
   }



   /**
    * @exception ApplicationException
    */
   public BaseDO loadObjectByName (String name, boolean readOnly) throws ApplicationException
   {
      MASmartObjectIOInterface mi = MAOMRQueries.getMIFromName(name,
          getMetadataObjectType(), getPublicType(), getFullObjectOMRTemplate(), getRepository());
      
      if (mi == null) {
         return null;
      } else {
         return loadObjectByMI(mi, readOnly);
      }
   }


   /**
    * @exception ApplicationException
    */
   public BaseDO loadObjectByNameAndFolder (String name, FolderDO folder, boolean readOnly) throws ApplicationException
   {
      try {
         // Looks the object up through the foundation repository's server rather than
         // getRepository().
         MASmartObjectIOInterface mi = MAOMRQueries.getMIFromNameAndFolder(name, folder, getMetadataObjectType(), getPublicType(),
                 getFullObjectOMRTemplate(), getFoundationRepository().getServer());

         if (mi == null) {
            return null;
         } else {
            return loadObjectByMI(mi, readOnly);
         }
      }
      catch (RemoteException e) {
         throw new ApplicationException(e);
      }
      catch (ServiceException e) {
         throw new ApplicationException(e);
      }
   }

   /**
    * @exception ApplicationException
    */
   public BaseDO loadObjectByID (String guid, boolean readOnly) throws ApplicationException
   {
      MASmartObjectIOInterface mi = getMIFromGUID(guid);

      if (mi == null) {
         return null;
      }

      return loadObjectByMI(mi, readOnly);
   }

   /**
    * Simply calls saveObject with the arguments from the LockableDO reference passed in.
    *
    * @param lockableDO
    *
    * @exception ApplicationException
    */
   public void saveObject(LockableDO lockableDO) throws ApplicationException
   {
      saveObject (lockableDO, lockableDO.getId(), lockableDO.getName(), lockableDO.getDescription());
   }


   /**
    * @param name the name to validate
    * @exception UserException
    */
   public void validateName(String name) throws UserException
   {
      // Check that name only contains valid characters.
      CINameValidatorImpl validator = new CINameValidatorImpl();

      // Names failing the CI name rules are rejected with INVALID_NAME before anything is loaded
      // or saved.
      if (!validator.isValidCIName(name)) {
         throw new UserException(ErrorCode.INVALID_NAME, new Serializable[] {name});
      }
   }


   /**
    * @param id the ID of the thing to rename
    * @param oldName the old name
    * @param newName the new name
    * @exception ApplicationException
    */
   public LockableDO loadObjectAndValidateRename(String id, String oldName, String newName) throws ApplicationException
   {
      validateName(newName);

      // Stays null until every check has passed. The finally block uses this to tell success,
      // where the caller keeps the lock, from failure, where the lock is released here.
      LockableDO result = null;  // only set to assign last good result

      boolean lockObtained = false;  // may only try to release the lock if we obtained the lock.

      try {
         // try checking out the object
         LockableDO objectToRename = (LockableDO)loadObjectByID(id, false);

         if (objectToRename == null) {
            Serializable[] args = {oldName};
            throw new UserException(ErrorCode.NOT_FOUND, args);
         }

         // we loaded the object with a lock, if the lock is null then the objet is read only
         // if it is read only, then we can't use it.
         if (objectToRename.isReadOnly()) {
            // A non-empty lock owner means someone else holds the lock. Without one, the object is
            // read-only for another reason, such as missing write permission.
            if (objectToRename.getLockedBy() != null && objectToRename.getLockedBy().toString() != null && !objectToRename.getLockedBy().toString().isEmpty()) {
               Serializable[] args = {oldName, objectToRename.getLockedBy().toString()};
               throw new UserException(ErrorCode.CANNOT_RENAME_CURRENTLY_LOCKED, args);
            } else {
               Serializable[] args = {oldName};
               throw new UserException(ErrorCode.CANNOT_RENAME_READ_ONLY, args);
            }
         }
         
         // it is locked to us
         lockObtained = true;

         // verify that the old name is what we think it is
         if (!objectToRename.getName().equals(oldName)) {
            Serializable[] args = {oldName, objectToRename.getName()};
            throw new UserException(ErrorCode.CANNOT_RENAME_DIFFERENT_NAME, args);
         } else if (!oldName.toUpperCase().equals(newName.toUpperCase())) {

            // now validate duplicates here. A rename that only changes the case of the name is not checked.

            String newFolderName = getFolderNameFromObject(objectToRename);

            // TODO why does this use getServerInterface()?
            FolderInterface newOMRfi = OMRFolderUtil.getOMRFolderInterface(getServerInterface(), newFolderName);

            if (objectExistsInFolder(objectToRename, newName, newOMRfi)) {
               // throw a duplicate exception here...tell them there already exists an object of this
               throw new UserException(ErrorCode.OBJECT_NAME_NOT_UNIQUE, newName);
            }
         }
         
         result = objectToRename;
      } finally {
         // Failures before the lock was obtained must not release it. Otherwise this session could
         // drop a lock it held for another purpose.
         if (lockObtained && result == null) {
            try {
               releaseObject(id);
            } catch (Throwable e) {
               getLog().error("could not release lock for " + id, e);
            }
         }
      }

      return result;
   }


   /**
    * @param id the ID of the thing to rename
    * @param oldName the old name
    * @param newName the new name
    * @exception ApplicationException
    */
   public void renameObject(String id, String oldName, String newName) throws ApplicationException
   {
      // no-op, same name.
      if (oldName.equals(newName)){
         return;
      }

      boolean haveSucessfullyLocked = false;
      try {
         LockableDO objectToRename = loadObjectAndValidateRename(id, oldName, newName);
         haveSucessfullyLocked = true;
         objectToRename.rename(newName);

         // do the actual save of the object with the new name, we will release it next
         saveObject(objectToRename);

         // now release the object
         releaseObject(id);
         haveSucessfullyLocked = false;
      } finally {
         // Runs whether or not the rename and save succeeded. Release errors are logged rather
         // than thrown, so they never hide an exception from the save.
         if (haveSucessfullyLocked) {
            try {
               releaseObject(id);
            } catch (Throwable e) {
               getLog().error("could not release lock for " + id, e);
            }
         }
      }
   }


   /**
    * @param baseDO
    * @param guid
    * @param name
    * @param description
    * @exception ApplicationException
    */
   public void saveObject(BaseDO baseDO, String guid, String name, String description) throws ApplicationException
   {
      validateName(name);

      ChildServerInterface child = null;

      try {
         // All folder and object lookups for this save go through this child of the server.
         child = getServerInterface().newChild(true);
      } catch (ServiceException e) {
         throw new ApplicationException("ServiceException in MAPersistenceManager:saveObject", e);
      } catch (RemoteException e) {
         throw new ApplicationException("RemoteException in MAPersistenceManager:saveObject", e);
      }

      try
      {

            FolderInterface newOMRfi = null;

         // we might be saving an un-foldered object, e.g. a techology etc
            String newFolderName = getFolderNameFromObject(baseDO);
            // A null folder name marks an un-foldered object. It is saved without a folder and
            // without the duplicate-name check.
            if (newFolderName != null) {
             newOMRfi = OMRFolderUtil.getOMRFolderInterface(child, newFolderName);
            }


         assertValid(baseDO, newOMRfi);
   
         MASmartObjectIOInterface mi = MAOMRQueries.getMIFromGUID(guid,
            getMetadataObjectType(), getFullObjectOMRTemplate(), child.getRepository(getRepository().getISName()));
   
         if (mi != null)
         {
            if (supportsLocking())
            {

               // The error reported when the lock has been lost depends on whether the object
               // offers save-as.
               ErrorCode ec = baseDO.isSaveAsSupported() ? 
                 ErrorCode.OBJECT_NO_LONGER_LOCKED : 
                 ErrorCode.OBJECT_NO_LONGER_LOCKED_NO_SAVEAS;


               // An existing object is written only while this session holds its lock.
               assertCanUpdate(mi, ec);
               mi.saveObject(baseDO, guid, name, description, newOMRfi);
   
               // checkIn here gives back one usage of the lock the caller took when loading.
               if (checkInAfterSaving()) {
                  checkIn(mi);
               }
            }
            else
            {
               mi.saveObject(baseDO, guid, name, description, newOMRfi);
            }
         }
         else
         {
            // Only new objects are checked for a name clash. An existing object keeps its name
            // check to the rename path.
            if (newOMRfi != null && objectExistsInFolder(baseDO, name, newOMRfi)) {
               // throw a duplicate exception here...tell them there already exists an object of this
               throw new UserException(ErrorCode.OBJECTALREADYEXISTS, name);
            }
   
            mi = createMI(baseDO, guid, name, description, newOMRfi);
   
            // Subtypes that keep objects checked out after saving lock a newly created object at
            // once, so it behaves like one that was loaded for edit.
            if (supportsLocking() && !checkInAfterSaving()) {
               this.checkOut(mi, this.getDefaultLockType());
            }
         }
   
         // Attachment failures are only logged. The object itself stays saved.
         try
         {
            getAdjunctPersistenceManager().saveObject(guid);
         }
         catch (Exception e)
         {
            getLog().error("Error saving attachments: " + e);
         }

      } catch (RemoteException e) {
         throw new ApplicationException("RemoteException in MAPersistenceManager:saveObject", e);
      } finally {
         // Runs on every path, including success, and rollback errors are only logged.
         try {
            child.rollback();
         } catch (RemoteException e) {
            getLog().warn("Error in rollback of child repository: " + e);
         } catch (ServiceException serviceException) {
            getLog().warn("Error in rollback of child repository: " + serviceException);
         }
      }
   }


   /**
    * @param oldId The id of the object being copied
    * @param baseDO
    * @param guid
    * @param name
    * @param description
    * @exception ApplicationException
    */
   public void saveAsObject(String oldId, BaseDO baseDO, String guid, String name, String description) throws ApplicationException
   {
      // First write the new object.
      saveObject(baseDO, guid, name, description);

      // Secondly, copy adjuncts because we know that we are not copying a whole object
      String displayName = getPersistenceSessionDO().getMAUser().getDisplayableUserName();
      try {
         getAdjunctPersistenceManager().copyToNewObject(displayName, oldId, guid);
      }
      catch (Exception e)
      {
         getLog().error("Error saving attachments: " + e);
      }

   }

   /**
    * @param oldId The id of the object being copied
    * @param lockableDO
    * @exception ApplicationException
    */
   public void saveAsObject(String oldId, LockableDO lockableDO) throws ApplicationException
   {
      saveAsObject (oldId, lockableDO, lockableDO.getId(), lockableDO.getName(), lockableDO.getDescription());
   }

	// This method assumes that conflict checking has already been done. At this point the objects dont have
	// their IDs and this API needs IDs. Establish the set of IDs and then verify their existence and
	// proceed with the delete.
	private List<CIReferenceDO> getIdsFromCIReferenceDOs(List<CIReferenceDO> objects) throws ApplicationException 
	{
		Map<String, List<BaseDO>> cache = new HashMap<String,List<BaseDO>>();
		
		for (CIReferenceDO object : objects) 
		{
			String name = object.getName();
			String folder = object.getFolder();
			String type = object.getType();
			
			String metadataObjectType = OMRUtil.getOMRTypeFromCIType(type);
			String publicType = OMRUtil.getPublicTypeTypeFromCIType(type);
	
			// The concise listing needs only the Notes sub-element of each object.
			final String OMR_TEMPLATE = "<Templates><" + metadataObjectType + "><Notes/></" + metadataObjectType + "></Templates>";  
	
			List<BaseDO> conciseInfoList = cache.get(type+folder);
			if (null == conciseInfoList)
			{
				conciseInfoList = MAOMRQueries.getConciseInfoList(getRepository(), metadataObjectType, publicType, OMR_TEMPLATE, folder, false);
				cache.put(type+folder, conciseInfoList);
			}
			
			for (BaseDO baseDO : conciseInfoList) 
			{
				
				if (baseDO instanceof LockableDO)
				{
					String DOname = ((LockableDO) baseDO).getName();
					if (null != name && name.equals(DOname))
					{
						String id = ((LockableDO) baseDO).getId();
						if (null != id && !id.equals(""))
						{
							object.setId(id);
						}
					}
					
				}
			}
		}
		return objects;
	}
	
    /**
     * @param objects List of CIReference objects to delete.
     * @param allOrNone if any one is locked, none will be deleted. Else, delete
     * those that can.
     * @throws UserException
     */
    public List deleteObjects(List<CIReferenceDO> objects, boolean allOrNone) throws ApplicationException
    {
		boolean bCarryOutDelete = true;
		List<MASmartObjectIOInterface> misToDelete = new ArrayList<MASmartObjectIOInterface>();
		List<String> cantDelete = new ArrayList<String>();
		List<CIReferenceDO> objectsWithIds = getIdsFromCIReferenceDOs(objects);
		
		try
		{
			for (CIReferenceDO ciReferenceDO : objectsWithIds) 
			{
				String guid = ciReferenceDO.getId();
	
				/**
				 * safety: Even though the UI and service might try to prevent malformed request, one
				 * cannot assume all client will do the right thing. Return failure if ID is not found
				*/
				MASmartObjectIOInterface mi = getMIFromGUID(guid);
				if (mi == null)
				{
					// An id that resolves to no object is reported but never cancels the batch,
					// even with allOrNone.
					cantDelete.add(ciReferenceDO.getType() + " " + ciReferenceDO.getName());
					continue;
				}
				
				if (!mi.isAuthorized("WriteMetadata"))
				{
					if (allOrNone)
						bCarryOutDelete = false;
					cantDelete.add(ciReferenceDO.getType() + " " + mi.getName());
					continue;
				}
	            
	        	if (supportsLocking())
	        	{
					// make sure that the object can be locked, don't allow delete without lock
					if (!checkOut(mi, "normal"))
					{
						// checkIn changes a lock only when it belongs to this session, so a lock
						// held by someone else is left alone.
						checkIn(mi);
						if (allOrNone)
							bCarryOutDelete = false;
						cantDelete.add(ciReferenceDO.getType() + " " + mi.getName());
						continue;
					}
					else
					{
						try
						{
			        		// The lock is taken only to prove the object can be updated. It is
			        		// released right away, so nothing stays locked while the other entries
			        		// are checked.
			        		assertCanUpdate(mi, ErrorCode.GENERIC_READ_ONLY_VIOLATION);
			        		misToDelete.add(mi);
			            	checkIn(mi);
						}
						catch(UserException ue)
						{
							if (allOrNone)
								bCarryOutDelete = false;
							
							if (mi != null)
							{
								cantDelete.add(ciReferenceDO.getType() + " " + mi.getName());
								checkIn(mi);
							}

						}
					}
				}
				else
				{
					misToDelete.add(mi);
				}

			}

			if (bCarryOutDelete)
			{
				for (MASmartObjectIOInterface mi : misToDelete) 
				{
					try
					{
						mi.getId();//To verify
						mi.delete();
						mi = null;
					}
					finally
					{
						// mi is nulled after a successful delete, so the lock is released only
						// when the delete throws.
						if (mi != null)
							checkIn(mi);
					}
				}
			}
			
			if (bCarryOutDelete == false && cantDelete.size() > 0)
			{
				StringBuffer nameSB = new StringBuffer();
				int cantDeleteSize = cantDelete.size();
				for(int i=0; i<cantDeleteSize; i++)
				{
					String name = cantDelete.get(i);
					if (i>0)
					{
						nameSB.append(", ");
					}
					nameSB.append(name);
				}
	
				ErrorCode ec = null;
				
				// For example, two failures give "campaign A, flow B" with CANNOT_DELETE_ITEMS; a
				// single failure uses CANNOT_DELETE_ITEM.
				if (cantDeleteSize==1)
				{
					ec = ErrorCode.CANNOT_DELETE_ITEM;
				}
				else
				{
					ec = ErrorCode.CANNOT_DELETE_ITEMS;
				}
				throw new UserException(ec, new Serializable[] { nameSB.toString() });
			}
			
			return cantDelete;
		}
		catch(ServiceException sex)
		{
			throw new ApplicationException(sex);
		}
		catch(RemoteException rx)
		{
			throw new ApplicationException(rx);
		}

    }

   /**
    * @param guid
    * @exception ApplicationException
    */
   public void deleteObject(String guid) throws ApplicationException
   {
      MASmartObjectIOInterface mi = getMIFromGUID(guid);
      // A missing object is a no-op, and its attachments are then left alone too.
      deleteObject(mi);

      if (mi != null) {
         getAdjunctPersistenceManager().deleteObject(guid);
      }
   }
   //----------------------------------------------------------------

   /**
    * @param mi               The model interface of the object to be deleted
    *
    * @exception ApplicationException
    */
   public void deleteObject(MASmartObjectIOInterface mi) throws ApplicationException
   {
      if (mi == null)
      {
         return;    // This guy doesn't exist so just return
      }

      try
      {
         getLog().debug("Attempting to delete " + mi.getName() + "(" + mi.getId() + ")");

         // First, see if they have permission to write the object
         if (mi.isAuthorized("WriteMetadata") == false)
         {
            throw new UserException(ErrorCode.GENERIC_READ_ONLY_VIOLATION, new Serializable []{mi.getName()});
         }

         // Now, check and see if it's locked
         if (supportsLocking())
         {
            // Any existing lock blocks deletion, including a lock held by this same session.
            if (mi.isLocked())
            {
               throw new UserException(ErrorCode.CANNOT_DELETE_WHILE_LOCKED, new Serializable[] {mi.getName(), mi.getLockedByUsername()});
            }

            // At this point, we believe it isn't locked, so check it out so we have it.
            if (checkOut(mi, "lockOutAllSession") == false)
            {
               // we couldn't get the objectHolder checked out...so we'll have to try again later or whatever.
               checkIn(mi);	// safety measure; under normal circumstances this call does nothing
               throw new UserException(ErrorCode.CANNOT_DELETE_WHILE_LOCKED, new Serializable[] {mi.getName(), mi.getLockedByUsername()});
            }

            // Check permission before the write.
            try
            {
               // If this throws, the finally block checks the exclusive lock back in.
               this.assertCanUpdate(mi, ErrorCode.GENERIC_READ_ONLY_VIOLATION);

               // At this point, it must be locked, so delete it.
               mi.delete();
               // After a successful delete there is nothing left to check in.
               mi = null; // Nulled out so that in the finally, we don't accidentally try to check in a deleted object.
            }
            finally
            {
               if (mi != null) {
                  checkIn(mi);
               }
            }
         }
         else	// we don't lock this object type
         {
            mi.delete();
         }
      }
      catch (ServiceException e)
      {
         throw new ApplicationException(e);
      }
      catch (RemoteException e)
      {
         throw new ApplicationException(e);
      }
   }

   /**
    * @param guid
    * @exception ApplicationException
    * @return boolean     If true, checkout succeeded
    */
   public boolean checkOutObject(String guid) throws ApplicationException
   {
      MASmartObjectIOInterface mi = getMIFromGUID(guid);

      // When locking is off or the object is not found, this reports success without locking
      // anything.
      if (supportsLocking() && mi != null)
      {
         return checkOut(mi, this.getDefaultLockType());
      }
      else
      {
         // wasn't locked before, so yes, we succeeded in locking it <grin>
         return true;
      }
   }

   /**
    * @param guid
    * @exception ApplicationException
    * @return boolean     If true, checkout succeeded
    */
   public boolean checkOutExclusive(String guid) throws ApplicationException
   {
      MASmartObjectIOInterface mi = getMIFromGUID(guid);

      if (supportsLocking() && mi != null)
      {
         return checkOut(mi, "lockOutAllSession");
      }
      else
      {
         // wasn't locked before, so yes, we succeeded in locking it <grin>
         return true;
      }
   }
   
   /**
    * how many times to notify the client holding a lock before the lock is broken
    * @return the configured number of retries, or 4 if it cannot be read
    */
   int getNumberOfUnlockRetries()
   {
      try {
         int debugOverride = WebAppContext.getEnvironmentBean().getCachedEnvironmentData().getMessageNumberOfRetries();
         return debugOverride;
      } catch (Throwable checkoutFailureExc) {
         getLog().error("Unable to get number of retries, returning 4.", checkoutFailureExc);
         // Any failure while reading the configuration falls back to 4 retries.
         return 4;
      }
   }

   /**
    * how many minutes to wait between notifications for the client to release their lock
    * @return the configured number of minutes, or 300 if it cannot be read
    */
   int getMessageWaitTimeMinutes()
   {
      try {
         int debugOverride = WebAppContext.getEnvironmentBean().getCachedEnvironmentData().getMessageUnlockWaitTimeMinutes();
         return debugOverride;
      } catch (Throwable checkoutFailureExc) {
         getLog().error("Unable to get message unlock wait time, returning default of 300", checkoutFailureExc);
         // Any failure while reading the configuration falls back to 300 minutes.
         return 300;
      }
   }




   /**
    * Checks out the object, breaking another user's lock if necessary.
    *
    * @exception ApplicationException
    * @param lockable
    * @param overrideReason
    * @return boolean     If true, checkout succeeded
    */
   public boolean checkOutWithOverride(LockableDO lockable, String overrideReason) throws ApplicationException
   {
      try
      {
         String objectTypeName = null;
         // Only campaign groups and campaigns can be force-checked out; any other type throws
         // IllegalArgumentException. CampaignGroupDO is tested first, so it gets its own message
         // key.
         if (lockable instanceof CampaignGroupDO)
         {
            objectTypeName = UserMessageConst.toKey("CampaignGroup");
         }
         else if (lockable instanceof CampaignDO)
         {
            objectTypeName = UserMessageConst.toKey("Campaign");
         }

         if (objectTypeName == null)
         {
            throw new IllegalArgumentException("MAPersistenceType:checkOutWithOverride Object type " + lockable.getClass().getName()  +  " not supported.");
         }

         MASmartObjectIOInterface mi = getMIFromGUID(lockable.getId());

         // When locking is off or the object is not found, the method returns true without
         // touching any lock.
         if (supportsLocking() == true && mi != null)
         {
            SID sid = getPersistenceSessionDO().getSessionId();

            boolean gotLock = false;

            // The read-only flag, owner name and owner SID are refreshed after every checkout
            // attempt, so the caller always sees the latest lock holder.
            lockable.setReadOnly(false);
            boolean locked = checkOut(mi, this.getDefaultLockType());
            lockable.setReadOnly(!locked);
            lockable.setLockedBy(mi.getLockedByUsername());
            lockable.setLockedBySid(mi.getLockedBySid());

            if (locked == false)
            {
               SID sidHoldingLock = lockable.getLockedBySID();

               if (MASessionHelper.isClientListner(sidHoldingLock))
               {
                  // The TargetUserID is different than target session ID. The ID is
                  // unique to the client not session.
                  String targetUserName = MASessionHelper.findUserName(sidHoldingLock, null, String.valueOf(lockable.getLockedBy()));


                  TaskManagerBean tm = WebAppContext.getTaskManagerBean();

                  retryLoop:
                  for (int timesRetried = 0; gotLock == false && timesRetried <= getNumberOfUnlockRetries(); timesRetried++)
                  {
                     // notify user of lock expiring warning
                     lockable.setReadOnly(false);
                     String units = "";
                     String strTimeLeft="";
                     // Minutes left before the lock is broken, shrinking by one wait period per
                     // pass. With the defaults of 300 minutes and 4 retries, it is 1500 on the
                     // first pass, then 1200, 900, 600 and finally 300.
                     int timeLeftSec = getMessageWaitTimeMinutes() * ((1 + getNumberOfUnlockRetries()) - timesRetried);
                     // The multiplier is at least 1 inside the loop, so this is reached only when
                     // the configured wait is zero or negative. In that case no warning is sent.
                     if (timeLeftSec <= 0)
                     {
                         strTimeLeft = null;
                     }
                     else
                     {
                         strTimeLeft = String.valueOf(timeLeftSec);
                         units = UserMessageConst.toKey(1 == timeLeftSec ? "Unit.Minute" : "Unit.Minutes");
                     }
                     if (null != strTimeLeft)
                     {
                        String msgKey = "BreakSoonWarning";
                        tm.fireUserMessageEvent(targetUserName,
                                "com.ralnoro.ci.cm.CMPlugin",
                                msgKey,
                                objectTypeName,    // parm1
                                lockable.getName(), // parm2
                                strTimeLeft,  // parm3
                                units);
                     }
                     int waitThisTime = 0;   // reset sleep time each retry
                     // Polls every 10 seconds until this pass has waited 60 * minutes seconds. For
                     // example, 300 minutes gives 18000 seconds, which is 1800 checkout attempts.
                     while ((gotLock == false) && (timesRetried <= getNumberOfUnlockRetries()) && waitThisTime < 60 * getMessageWaitTimeMinutes())
                     {
                        // put the thread to sleep
                        try
                        {
                           int waitTime = 10;
                           waitThisTime += waitTime;
                           // An interrupt ends both loops at once, and the lock is broken without
                           // further warnings.
                           Thread.sleep(waitTime * 1000);
                        }
                        catch (InterruptedException e)
                        {
                           // stop waiting and go on to break the lock
                           break retryLoop;
                        }

                        // Check and see if message was received and break lock..
                        gotLock = checkOut(mi, this.getDefaultLockType());
                        lockable.setReadOnly(!gotLock);
                        lockable.setLockedBy(mi.getLockedByUsername());
                        lockable.setLockedBySid(mi.getLockedBySid());

                        // success?
                        if (gotLock == true)
                        {
                           //   Notify LOG that we got the object before the forced break
                           getLog().debug(lockable.getName() + " locked after being freed by " + lockable.getLockedBy());
                        }
                        else
                        {
                           lockable.setReadOnly(false);
                        }
                     }
                  }

                  // after all retries, if we didn't succeed just break the lock
                  if (gotLock == false)
                  {
                     // Let the client know that they got a broken lock
                     tm.fireInternalUnlockEvent(sid, lockable);

                     // Now actually unlock the object
                     mi.unlockObject();	// unlock regardless

                     // Try again to lock the object
                     gotLock = checkOut(mi, this.getDefaultLockType());
                     lockable.setReadOnly(!gotLock);
                     lockable.setLockedBy(mi.getLockedByUsername());
                     lockable.setLockedBySid(mi.getLockedBySid());
                     // Set just before the test, so the warning and the "BrokenWarning" message
                     // always follow a forced break here.
                     lockable.setForced(true);

                     if (lockable.isForced())
                     {
                        getLog().warn("Lock broken on campaign group " + String.valueOf(lockable.getName()) + ". Reason: " + overrideReason);

                        // Let the client know that they got a broken lock
                        String msgKey = "BrokenWarning";
                        tm.fireUserMessageEvent(targetUserName,
                                                "com.ralnoro.ci.cm.CMPlugin",
                                                msgKey,
                                                UserMessageConst.toKey(objectTypeName),    // parm1
                                                lockable.getName()); // parm2
                     }
                  }
               }
               else
               {
                  // When the holder is not a client listener, the lock is broken immediately, with
                  // no warning and no waiting.
                  mi.unlockObject();

                  // Try again to lock the object
                  gotLock = checkOut(mi, this.getDefaultLockType());


                  // lockable.isForced() here reflects whatever the caller set. This branch never
                  // sets it.
                  if (lockable.isForced())
                  {
                      getLog().warn("Lock broken on campaign group " + String.valueOf(lockable.getName()) + ". Reason: " + overrideReason);
                  }
               }
            }
            else	// no one has it locked, we can just go ahead an use the little bugger
            {
               getLog().debug(lockable.getName() + " locked since no one else had it locked.");
            }

            if (gotLock == true)
            {
               return true;
            }
            else
            {
               // OK, then it really seems that someone has it locked.
               lockable.setReadOnly(true);
               lockable.setLockedBy(mi.getLockedByUsername());
               lockable.setLockedBySid(mi.getLockedBySid());
               return false;
            }
         }
         else	// we don't lock this object type
         {
               return true;
         }
      }
      catch (RemoteException e)
      {
         throw new ApplicationException(e);
      }
   }


   /**
    * @param guid
    * @exception ApplicationException
    */
   public boolean releaseObject(String guid) throws ApplicationException
   {
      boolean success = true;
      MASmartObjectIOInterface mi = getMIFromGUID(guid);

      // Only locks this client holds, or a normal lock from another client in the same session,
      // are checked in. A missing object skips checkin, but its attachments are still released.
      if (supportsLocking() && isObjectOutForUpdateByUser(mi))
      {

         success = checkIn(mi);
      }

      // attachments are only released if the object could be checked in
      if (success)
      {
         try
         {
            getAdjunctPersistenceManager().releaseObject(guid);
         }
         catch (Exception e)
         {
            getLog().error("Error releasing attachments: " + e);
         }
      }

      return success;
   }

   /**
    * @param guid
    * @exception ApplicationException
    */
   public void releaseObjectWithOverride(String guid) throws ApplicationException
   {
      try
      {
         boolean success = true;
         MASmartObjectIOInterface mi = getMIFromGUID(guid);

         if (supportsLocking() && mi != null)
         {
            // The lock is removed whoever holds it. Unlike releaseObject, the owner is not
            // checked.
            success = mi.unlockObject();
         }

         // attachments are only released if the object could be unlocked
         if (success)
         {
            try
            {
               getAdjunctPersistenceManager().releaseObject(guid);
            }
            catch (Exception e)
            {
               getLog().error("Error releasing attachments: " + e);
            }
         }
      }
      catch (RemoteException e)
      {
         throw new ApplicationException(e);
      }
   }

   /**
    * @param id
    * @exception ApplicationException
    * @return java.lang.String
    *
    * Return the name of the user that has this object locked.
    */
   public String getLockedByForObject(String id) throws ApplicationException
   {
      try
      {
         MASmartObjectIOInterface mi = getMIFromGUID(id);

         if (supportsLocking() && mi != null)
         {
            return mi.getLockedByUsername();
         }
         else
         {
            return null;
         }
      }
      catch (RemoteException e)
      {
         throw new ApplicationException(e);
      }
   }

    /**
     * @exception ApplicationException
     * @return Integer
     *
     * Return the client type for lock object.
     */
    public Integer getClientType(String id) throws ApplicationException
    {
      try
      {
         MASmartObjectIOInterface mi = getMIFromGUID(id);

         if (supportsLocking() && mi != null)
         {
            LockedObject lock = mi.getLock();
            // Returns null when locking is off, the object is not found or it has no lock.
            if (lock == null) {
               return null;
            }
            return lock.getClientType();
         }
         else
         {
            return null;
         }
      }
      catch (RemoteException e)
      {
         throw new ApplicationException(e);
      }
    }


   /**
    * @param id
    * @return boolean     True if the user has the object checked out for edit.
    * @exception ApplicationException
    */

   public boolean isObjectOutForUpdateByUser(String id) throws ApplicationException
   {
      MASmartObjectIOInterface mi = getMIFromGUID(id);
      return isObjectOutForUpdateByUser(mi);
   }

   /**
    * @param mi
    * @return boolean     True if the user has the object checked out for edit.
    * @exception ApplicationException
    */
   public boolean isObjectOutForUpdateByUser(MASmartObjectIOInterface mi) throws ApplicationException
   {
      if (mi == null)
      {
         return false;
      }

      try
      {
         LockedObject lockedObject = mi.getLock();
         LockStatus lockStatus = getLockStatus(lockedObject);

         if (lockStatus == LockStatus.LOCKED_TO_THIS_CLIENT)
         {
            return true;
         }

         // Was something other than a checkout.
         if (lockStatus != LockStatus.LOCKED_TO_DIFFERENT_CLIENT_SAME_SESSION)
         {
            return false;
         }

         return lockedObject.getLockType().equals("normal");
      }
      catch (RemoteException e)
      {
         throw new ApplicationException(e);
      }
   }

   /**
    * @param id
    * @return boolean     True if someone has the object checked out for edit.
    * @exception ApplicationException
    */
   public boolean isObjectOutForUpdate(String id) throws ApplicationException
   {
      try
      {
         MASmartObjectIOInterface mi = getMIFromGUID(id);
         if (mi == null)
         {
            return false;
         }

         return mi.isLocked();
      }
      catch (RemoteException e)
      {
         throw new ApplicationException(e);
      }
   }

   public int getLockUsageCountForObject(String id) throws ApplicationException
   {
      try {
         MASmartObjectIOInterface mi = getMIFromGUID(id);

         // Returns -1 when locking is off, the object is not found or it is unlocked. Returns 0
         // when another session holds the lock. This compares the user's own session id, not
         // getActiveSID().
         if (!supportsLocking() || mi == null) {
            return -1;
         }

         LockedObject lockedObject = mi.getLock();
         if (lockedObject == null) {
            return -1;
         }

         String sessionId = getPersistenceSessionDO().getMAUser().getSessionId().asString();

         if (!sessionId.equals(lockedObject.getSessionId())) {
            return 0;
         }

         return lockedObject.getUsageCount();
      }
      catch (RemoteException e)
      {
         throw new ApplicationException(e);
      }
   }


   // Public PM concise/full methods


   /**
    * @return java.util.List
    * @exception ApplicationException
    */
   public List getConciseInfoList() throws ApplicationException
   {
      return MAOMRQueries.getConciseInfoList(getRepository(),
                                             getMetadataObjectType(),
                                             getPublicType(),
                                             getConciseFilterOMRTemplate(), 
                                             getFolderNameFromObject(null),
                                             isFolderConfigurable());
   }

   /**
    * @return java.util.List
    * @exception ApplicationException
    */
   public List getConciseInfoList(FolderDO folderDO) throws ApplicationException
   {
      return getConciseInfoList(folderDO, false);
   }
   
   /**
    * @return java.util.List
    * @exception ApplicationException
    */
   public List getConciseInfoList(FolderDO folderDO, boolean bSearchAllSubFolders) throws ApplicationException
   {
      RepositoryInterface repository = getRepository();
      // Without a type repository, the repository of the folder's metadata is used instead.
      if (repository == null) {
         // fall back on the repository of the folder
         try {
            FolderInterface fi = OMRFolderUtil.getOMRFolderInterface(getServerInterface(), folderDO.getFullPathName());
            repository = fi.getRepository();
         } catch (RemoteException e) {
            throw new ApplicationException(e);
         }
      }
      
      return MAOMRQueries.getConciseInfoList(repository,
                                             getMetadataObjectType(),
                                             getPublicType(),
                                             getConciseFilterOMRTemplate(),
                                             folderDO.getFullPathName(),
                                             bSearchAllSubFolders);
   }

   /**
    * @return true only if an object with the guid exists
    * @exception ApplicationException
    */
   public boolean exists(String guid) throws ApplicationException
   {
      
      RepositoryInterface repository = getRepository();
      boolean                bRet = MAOMRQueries.objectWithGUIDExists(repository, guid);
              
      return bRet;
   }
   
   /**
    * @return true if it's viewable to a user, i.e. exists
    * @exception ApplicationException
    */
   public boolean isViewable(String guid) throws ApplicationException
   {
      MASmartObjectIOInterface mi = getMIFromGUID(guid);

      if (mi == null)
      {
         return false;
      }

      return true;
   }

   /**
    * @return true if the object exists and the user may write it
    * @exception ApplicationException
    */
   public boolean isEditable(String guid) throws ApplicationException
   {
      return isEditable(getMIFromGUID(guid));
   }

   /**
    * @return true if the object exists and the user may write it
    * @exception ApplicationException
    */
   protected boolean isEditable(MASmartObjectIOInterface conciseMI) throws ApplicationException
   {
      try
      {
         if (conciseMI == null)
         {
            return false;
         }

         if (conciseMI.isAuthorized("WriteMetadata") == false)
         {
            return false;
         }

         return true;
      } catch (Exception e) {
          throw new ApplicationException(e);
      }
   }
   
   
   public boolean isEditable(List<String> perms) {
      return (perms.contains("WriteMetadata"));
   }
   

   /**
    * @param guid
    * @return com.ralnoro.analytics.crm.client.BaseDO
    * @exception ApplicationException
    */
   public BaseDO getConciseByID(String guid) throws ApplicationException
   {
      try {
         MASmartObjectIOInterface mi = getMIFromGUID(guid);

         if (mi == null)
         {
            return null;
         }

         return mi.getConcise();
      }
      catch (RemoteException e)
      {
         throw new ApplicationException("RemoteException in PersistenceManager:saveObject", e);
      }
   }
   
   
    /**
    * Builds the folderDO from the parent path of the object
    * @param guid
    * @return the owning folder, or null if the object is not found
    * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
    */
   public FolderDO getOwningFolder(String guid) throws ApplicationException
   {
      try
      {
         MASmartObjectIOInterface miFromGUID = getMIFromGUID(guid);
         if (null==miFromGUID){
            String msg = "PersistenceManager:getOwningFolderFromId found 0 objects for id:" + guid + ":";
            getLog().debug(msg);
            return null;
         }
         // The returned FolderDO has an empty name and only the parent path of the object.
         String path = ((MetadataInterface)miFromGUID).getParentPath(null);
         FolderDO folderDO = new FolderDO("", path);
         return folderDO;
      }
      catch (ServiceException e)
      {
         throw new ApplicationException(e);
      }
      catch (RemoteException e)
      {
         throw new ApplicationException(e);
      }
   }   
    
   // Protected PM worker methods
   //

   /**
    * @return the model interfaces of all objects of this type
    * @exception ApplicationException
    */
   protected List<MASmartObjectIOInterface> getMIList() throws ApplicationException
   {
      return MAOMRQueries.getMIList(getRepository(),
                                    getMetadataObjectType(),
                                    getPublicType(),
                                    getConciseFilterOMRTemplate(),
                                    getFolderNameFromObject(null),
                                    isFolderConfigurable(),
                                    true);
   }

   /**
    * @param mi
    * @param readOnly
    * @return the loaded object, or null
    * @exception ApplicationException
    */
   protected BaseDO loadObjectByMI(MASmartObjectIOInterface mi, boolean readOnly) throws ApplicationException
   {
      try
      {
         BaseDO baseDO = mi.loadObject();

         if (baseDO == null)
         {
            return null;
         }

         if (supportsLocking())
         {
            LockableDO lockableDO = getLockableDOFromLoadedDO(baseDO);

            if (lockableDO != null)
            {
               // A lock is requested only when the caller wants to edit and the object is not
               // already read-only. A failed checkout marks it read-only and records the lock
               // holder.
               if (readOnly == false && lockableDO.getReadOnly() == false) {
                  boolean locked = this.checkOut(mi, this.getDefaultLockType());
                  if (locked == false)
                  {
                     lockableDO.setReadOnly(true);
                     lockableDO.setLockedBy(mi.getLockedByUsername());
                     lockableDO.setLockedBySid(mi.getLockedBySid());
                  }
               }
               else
               {
                  lockableDO.setReadOnly(true);
               }
            }
         }

         return baseDO;
      }
      catch (RemoteException e)
      {
         throw new ApplicationException(e);
      }
   }

   // Protected instance variable accessors.
   //

   /**
    * @param id
    * @return com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface
    * @exception ApplicationException
    */
   protected MASmartObjectIOInterface getMIFromGUID(String id) throws ApplicationException
   {
      return MAOMRQueries.getMIFromGUID(id,
                                  getMetadataObjectType(),
                                  getFullObjectOMRTemplate(),
                                  getRepository());
   }

   /**
    * @return com.ralnoro.services.information.ServerInterface
    * @exception ApplicationException
    */
   protected ServerInterface getServerInterface() throws ApplicationException
   {
      return _serverInterface;
   }
   
   /**
    * @return com.ralnoro.services.information.RepositoryInterface
    */
   protected RepositoryInterface getFoundationRepository()
   {
      return _foundationRepository;
   }

   /**
    * Returns the repository holding the data of the session's business context.
    * The repository is cached in the service context per business context.
    * @return com.ralnoro.services.information.RepositoryInterface, or null if there is no business context
    * @exception ApplicationException
    */
   protected RepositoryInterface getBCDataRepository() throws ApplicationException
   {
      String sid = null;
      try
      {
         // The result is cached on this instance only once it is non-null. With no business
         // context, each call looks it up again and returns null.
         if (_bcDataRepository == null)
         {
            String bcUid = BcUtil.getSessionBcUid();
            if (bcUid == null)
            {
               MAUser maUser = getMAUser();
               if (maUser != null)
               {
                  BusinessContextDO bcdo = maUser.getBusinessContext();
                  bcUid = (bcdo == null) ? null : bcdo.getId();
                  if (bcUid != null)
                  {
                     // No SID is passed here; sid is always null at this point.
                     BcUtil.setSessionBc(bcUid, sid);
                  }
               }
            }
            if (bcUid != null)
            {
               // Cached per business context across sessions under this key. For example, bcUid
               // "A1" gives "bc.repos.key:A1".
               String bcReposKey = "bc.repos.key:" + bcUid;
               _bcDataRepository = (RepositoryInterface) ServiceContext.get().getAttribute(bcReposKey);
               if (_bcDataRepository == null)
               {
                  BusinessContextRecord bcr = _bcService.load(bcUid, Boolean.valueOf(true));
                  String bcRoot = bcr.getRootDataFolderPath();
                  FolderInterface fi = OmrUtil.getFolder(bcRoot, false);
                  _bcDataRepository = fi.getRepository();
                  // The session DO is told about the repository only when it is loaded here, not
                  // when it is found in the service context.
                  PersistenceSessionDO psdo = getPersistenceSessionDO();
                  psdo.setBcRelatedRepository(_bcDataRepository);
                  ServiceContext.get().setAttribute(bcReposKey, _bcDataRepository);
               }
            }
         }
      }
      catch (Exception e)
      {
         getLog().error(e.getMessage(), e);
         throw new ApplicationException(e);
      }
      return _bcDataRepository;
   }




   // Protected abstract fields
   //




   /**
    * @return the OMR template used for concise queries
    */
   protected abstract String getConciseFilterOMRTemplate();

   /**
    * @return the OMR template used for full object queries (defaults to the concise one)
    */
   protected String getFullObjectOMRTemplate()
   {
      return getConciseFilterOMRTemplate();
   }

   /**
    * @return the public type of the objects
    */
   @NonNull
   protected abstract String getPublicType();

   /**
    * @return the metadata type of the objects
    */
   protected abstract String getMetadataObjectType();

   protected long getCiObjectType() {
      return -1L;
   }

   /**
    * @return the folder name of the object
    */
   protected abstract String getFolderNameFromObject(BaseDO baseDO) throws ApplicationException;

   /**
    * @return the repository of the objects
    */
   protected abstract RepositoryInterface getRepository() throws ApplicationException;

   /**
    * @return the model interface of the newly created object
    */
   protected abstract MASmartObjectIOInterface createMI(BaseDO baseDO, String guid, String name, String description, FolderInterface newOMRfi)
             throws ApplicationException, RemoteException;



   // Protected Virtual fields
   //

   /**
    * @return false by default
    */
   protected boolean isFolderConfigurable() {
      return false;
   }

   /**
    * @return true if there is a default lock type (locking is supported by default)
    */
   protected boolean supportsLocking() {
      // Subclasses turn locking off by returning an empty default lock type.
      return (this.getDefaultLockType().isEmpty() == false);
   }

   protected String getDefaultLockType(){
      return "normal";
   }

   /**
    * @return true if the object is checked in after saving (default is true)
    */
   protected boolean checkInAfterSaving() {
      return true;
   }


   // Protected virtual methods
   //


   /**
    * Most types simply cast the loaded object; subclasses may override.
    *
    * @param loadedDO
    * @return LockableDO of the object or null if not supported.
    */
   protected LockableDO getLockableDOFromLoadedDO(BaseDO loadedDO) {
      // The default cast throws ClassCastException for objects that are not LockableDO. Returning
      // null skips locking for that object.
      return (LockableDO)loadedDO;
   }


   // Validation
   // ==========

   /**
    * @param baseDO
    * @param newOMRfi
    * @exception ApplicationException
    */
   protected void assertValid(BaseDO baseDO, FolderInterface newOMRfi) throws ApplicationException {
      // nothing, used in specializations!
   }

   /**
    * @param baseDO
    * @param newName
    * @param newOMRfi
    * @return true if an object with the name exists in the folder
    * @exception ApplicationException
    */
   protected boolean objectExistsInFolder(BaseDO baseDO, String newName, FolderInterface newOMRfi) throws ApplicationException
   {
      // Any non-zero count for the name in the folder counts as a duplicate.
      return (MAOMRQueries.getCountNoSecurityFromFolder(newName, getMetadataObjectType(), getPublicType(), newOMRfi) != 0);
   }


   // Locking
   // =======

   /**
    * @param mi
    * @param checkOutType
    * @return boolean
    * @exception ApplicationException
    *
    * If object is locked by another session, return false.
    * If object is not locked, add lock and return true.
    * Only one lock is allowed per object.
    * @see MAPersistenceManager#checkIn
    */
   protected synchronized boolean checkOut(MASmartObjectIOInterface mi, String checkOutType)
      throws ApplicationException
   {
      String msg = "In MAPersistenceManager:checkOut(MAUser user, String objId). ";
      MAUser user = getPersistenceSessionDO().getMAUser();
      SID sidToUse = getActiveSID();
      
      try
      {
         String objId = mi.getId();

         // With no user, checkout returns false and never throws. The message is logged in finally
         // when debug is on.
         if (null == user)
         {
            msg = msg + "Checkout failed because user = null";
            return false;
         }

         if (getLog().isDebugEnabled())
         {
            msg = msg + "CheckOut by user " + String.valueOf(user.getUserId()) + " of " + String.valueOf(objId) +
                  " for edit ";
         }

         int clientType = user.getClientType();

         // The lock and the permission are read fresh from the repository, so the decision below
         // is not based on stale state.
         mi.refresh();
         if (mi.isAuthorized("WriteMetadata") == false)
         {
            // We can't create it...so...
            return false;
         }

         LockedObject lockedObject = mi.getLock();

         boolean gotTheLock;

         // A new lock starts with a usage count of 1. It records the active SID, so a delegating
         // session owns locks taken on its behalf.
         if (lockedObject == null)	// currently unlocked
         {
            String objType = mi.getPublicType();

            String midTierId = ClusterUtil.getClusterID();

            String businessContext = null;
            FolderDO businessContextFolder = null;
            // The business context and its root folder are stored on the lock only for types the
            // object reports as business-context related, and only when the user has a context.
            if (mi.isBcRelatedType(objType)) {
               BusinessContextDO bcDO = user.getBusinessContext();
               if (bcDO != null){
                  businessContext = bcDO.getName();
                  businessContextFolder = bcDO.getRootDataFolder();
               }
            }

            // nope, not locked, so we'll go ahead and lock it.
            lockedObject = new LockedObject(objId,
                                            user.getUserId(),
                                            user.getDisplayableUserName(),
                                            SID.toString(sidToUse),
                                            UniqueClientIDHolder.get(),
                                            mi.getName(),
                                            businessContext,
                                            objType,
                                            checkOutType,
                                            1,
                                            clientType,
                                            midTierId,
                                            null,	// listener
                                            new Date(),
                                            true,
                                            businessContextFolder);
            mi.lockObject(lockedObject);
            gotTheLock = true;
         }
         else	// already locked. This is where we need to take the session into account
         {
            // is it locked with the same session?
            if (lockedObject.getSessionId().equals(SID.toString(sidToUse)) && !"lockOutAllSession".equals(lockedObject.getLockType()))
            {
               // yep, count me in!
               if ("lockOutAllSession".equals(checkOutType)) {
                  // An exclusive request on a shared lock upgrades it in place. From here on,
                  // further checkouts by this session fail as well.
                  lockedObject.setLockType("lockOutAllSession");
               }
               lockedObject.incrementUsageCount();
               mi.lockObject(lockedObject);
               gotTheLock = true;
            }
            else	// different session, we don't want it
            {
               gotTheLock = false;
            }
         }

         if (gotTheLock)
         {
            msg = msg + "was successful. Usage count = " + String.valueOf(lockedObject.getUsageCount());
            return true;
         }
         else
         {
            if (null != lockedObject)
            {
               msg = msg + "failed (object already locked by " + lockedObject.getUserName() + "). Object returned read-only.";
            }
            
            return false;
         }
      }
      catch (ServiceException e)
      {
         throw new ApplicationException(e);
      }
      catch (RemoteException e)
      {
         throw new ApplicationException(e);
      }
      finally
      {
         if (getLog().isDebugEnabled())
         {
            getLog().debug(msg);
         }
      }
   }

   /**
    * @param mi The model interface of the object to check in.
    * @return boolean
    * @exception ApplicationException
    *
    * Only the session holding the lock can check it back in.
    * @see MAPersistenceManager#checkOut
    */
   protected synchronized boolean checkIn(MASmartObjectIOInterface mi)
      throws ApplicationException
   {
      String msg = "In MAPersistenceManager:checkIn(MAUser user, String objId, LockableDO lockableObj). ";
      
      MAUser user = getPersistenceSessionDO().getMAUser();
      SID sidToUse = getActiveSID();
      
      try
      {
         LockedObject lockedObject = mi.getLock();

         if (null == user)
         {
            // Without the MAUser the logging cannot contain user info.
            msg = msg + "Checkin failed because user = null";
            return false;
         }

         String objId = mi.getId();

         if (lockedObject == null)
         {
            String lockableObjName = "";
            msg = msg + "Checkin by user " + String.valueOf(user.getUserId()) + " of " + String.valueOf(objId) +
                  " (" + String.valueOf(lockableObjName)
                  + ") failed because the object is not locked by any user.";

            return false;
         }

         // Only the session that took the lock, or its delegating session, may check it in. Any
         // other session gets false, and the lock is left as it is.
         if (SID.toString(sidToUse).equals(lockedObject.getSessionId()))	// user is copacetic
         {
            // Each successful checkOut raised the usage count by one, so only the last matching
            // checkIn removes the lock. For example, two checkouts give a count of 2; the first
            // checkIn leaves 1 and keeps the lock, and the second unlocks.
            if (lockedObject.getUsageCount() > 1)
            {
               lockedObject.decrementUsageCount();
               // An exclusive lock falls back to "normal" on any partial checkin, so the session
               // can check the object out again.
               if ("lockOutAllSession".equals(lockedObject.getLockType())) {
                  lockedObject.setLockType("normal");
               }
               mi.lockObject(lockedObject);
               msg = msg + "Checkin by user " + String.valueOf(user.getUserId()) + " of " + String.valueOf(objId) +
                     " (" + String.valueOf(((Object)lockedObject).getClass().getName()) + ") "
                     + "was successful but the object is still locked out to the user (i.e. usageCount is still "
                     + lockedObject.getUsageCount() + ").";
               return true;
            }
            else
            {
               // Object is locked by user. Remove lock from the object.
               mi.unlockObject();

               msg = msg + "Checkin by user " + String.valueOf(user.getUserId()) + " of " + String.valueOf(objId) +
                     " (" + String.valueOf(((Object)lockedObject).getClass().getName()) + ") was successful.";
               
               return true;
            }
         }
         else	// hey! this ain't his lock!
         {
            msg = msg + "Checkin by user " + String.valueOf(user.getUserId()) + " of " + String.valueOf(objId) +
                  " (" + String.valueOf(((Object)lockedObject).getClass().getName()) + ") failed because the object is locked by user "
                  + lockedObject.getUserId() + ".";
            return false;
         }
      }
      catch (RemoteException e)
      {
         throw new ApplicationException(e);
      }
      finally
      {
         if (getLog().isDebugEnabled())
         {
            getLog().debug(msg);
         }
      }
   }

   /**
    * This is a security check to make sure that a call to update is actually valid:
    * the object must be locked by the active session (the delegating session, if any).
    * @param mi
    * @param ec the error code of the exception thrown when the update is not allowed
    * @exception ApplicationException
    * @exception UserException
    */
   protected synchronized void assertCanUpdate(MASmartObjectIOInterface mi, ErrorCode ec)
      throws ApplicationException, UserException
   {
      MAUser user = getPersistenceSessionDO().getMAUser();
      SID sidToUse = getActiveSID();
      
      try
      {
         LockedObject lockedObject = mi.getLock();

         // Updates are allowed only while the active session holds the lock. An unlocked object is
         // refused just like one locked by another session.
         if (lockedObject == null || lockedObject.getSessionId().equals(SID.toString(sidToUse)) == false)
         {
            String info =
                  "This session for the user [" + user.getUserName() + "] does not have update rights on object, id=" + mi.getId();
            String extraInfo;
            UserException ue = null;
            if (lockedObject == null) {
               extraInfo = "lockedObject = null";
               // Only GENERIC_READ_ONLY_VIOLATION gets the object name as an argument. Every other
               // code is thrown without arguments.
               if (ec.equals(ErrorCode.GENERIC_READ_ONLY_VIOLATION)){
                  try {
                     ue = new UserException(ec, new String[] {mi.getName()});
                  }
                  catch (RemoteException re) {
                     ue = new UserException(ec, new String[] {""});
                  }
               }
            } else {
               extraInfo =
                     "lockedBy/sessionId = " + lockedObject.getUserId() + "/" + lockedObject.getSessionId() + ", user/sessionId = " +
                     user.getUserId() + "/" + user.getSessionId().asString();
               if (ec.equals(ErrorCode.GENERIC_READ_ONLY_VIOLATION)){
                  ue = new UserException(ec, new String[] {lockedObject.getName()});
               }
            }
            if (ue == null) {
               ue = new UserException(ec);
            }
            
            
            // The trace is filled in when the exception is created here. So element 0 is this
            // method and element 1 is the method that called it, and both go into the debug
            // message.
            StackTraceElement[] ste = ue.getStackTrace();
            String thisElementInfo     = (ste[0] == null) ? null : ste[0].toString();
            String callingElementInfo  = (ste[1] == null) ? null : ste[1].toString();
            
            if (getLog().isDebugEnabled())
            {
                getLog().debug(info + " in " + thisElementInfo + " called from " + callingElementInfo +
                  (extraInfo != null && !extraInfo.equals("") ? ", extra info: " + extraInfo : ""));
            }

            throw ue;
         }
      }
      catch (RemoteException e)
      {
         throw new ApplicationException(e);
      }
   }

   /**
    * The delegating SID takes precedence over the user's own session id. Returns null when there
    * is no session DO, or when there is no delegating SID and no user.
    */
   protected SID getActiveSID() {
      
      if (null == getPersistenceSessionDO()){
         return null;
      }
      if (null != getPersistenceSessionDO().getDelegatingSID()){
         return getPersistenceSessionDO().getDelegatingSID();
      }
      if (null == getPersistenceSessionDO().getMAUser()){
         return null;
      }
      return getPersistenceSessionDO().getMAUser().getSessionId();
   }

}
