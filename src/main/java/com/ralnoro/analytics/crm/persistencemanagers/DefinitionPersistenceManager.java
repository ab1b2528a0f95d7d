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

/**
 * Many CM definitions Metadata (folder, tree/trunk) persistor
 *
 */
public abstract class DefinitionPersistenceManager extends MAPersistenceManager {
	/**
	 * Binds the manager to the given persistence session; every repository, folder and business
	 * context lookup below goes through it.
	 */
	public DefinitionPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
        super(persistenceSessionDO);
    }

    /**
     * Lock type used when saveObject checks out a newly created definition.
     */
    protected String getDefaultLockType(){
        return "lockOutAllSession";
    }
    
    protected String getMetadataObjectType(){
        return "Group";
    }

    //always check out objects when editing, not checkout and then check in
    protected boolean checkInAfterSaving(){
        // With false, saveObject leaves existing objects checked out after writing, and new
        // objects are checked out right after creation.
        return false;
    }

    protected RepositoryInterface getRepository() throws ApplicationException {
        return this.getBCDataRepository();
    }

    protected boolean rollbackAttachmentsOnRelease(){
        return true;
    }

    protected boolean copyAttachmentsOnSaveAs(){
        return true;
    }
    
    //The folder property of the definition object is a user friendly name, but we need the full path
    protected String getFolderNameFromObject(BaseDO defDO) {
    	// A null object or one without a folder falls back to the session's data folder path. Any
    	// non-null object must be a DefinitionDO, or the cast throws.
    	if(defDO != null) {
	        FolderDO folder = ((DefinitionDO)defDO).getFolder();
	        if(folder != null) {
	        	return folder.getFullPathName();
	        }
    	}
    	
    	//use base default folder if no folder specified
    	return getPersistenceSessionDO().getDataFolderPath();
    }
    
    /**
     * The folder for the previous version
     * 
     * @param defDO
     * @return
     */
    protected String getPreviousVersionFolderNameFromObject(BaseDO defDO) {
    	// Subclasses override this for definitions that lived elsewhere before. It is called with
    	// null, so overrides must accept a null object.
    	return getFolderNameFromObject(defDO);
    }
    
    protected boolean isFolderConfigurable() {
        //all definitions can changed folders, except where overrriden (e.g export definition )
        return true;
    }

    /** return the abbreviated definition template we use when we don't need its full XML contents.
     */
    protected String getConciseFilterOMRTemplate(){
        return  "<Templates>"+
        "<Group>"+
        "<Notes/>"+ //we need this for the template to be valid
        "<Trees/>"+
        "<Extensions/>"+
        "</Group>"+
        "</Templates>";
    }

    protected MASmartObjectIOInterface createMI( BaseDO baseDO, String id, String name, String description, FolderInterface newOMRfi)
    throws ApplicationException, RemoteException {
        return new MALWDefinitionIO(getPublicType(), baseDO, id,  name,  description,  newOMRfi);
    }

    /** 
     *  return a list of ConciseInfoDOs representing the defn does that exist in the requested folder
     * @param useOldFolder 
     *
     *@returns List is of @link {@link ConciseInfoDO}
     */
    public List getConciseInfoList(boolean useOldFolder) throws ApplicationException{
    	// false gives the business-context query against getRepository().
    	if (!useOldFolder)
    		return getConciseInfoList();
    	
        BusinessContextDO bcDO = getPersistenceSessionDO().getBusinessContext();
        if(null == bcDO) {
            return new ArrayList(0);
        }

		// This path queries the foundation repository by folder and business context id, not by
		// object template.
		List defsFromOldLocation = MAOMRQueries.getConciseDefinitionsAssocWithBC(getFoundationRepository(),
				getPreviousVersionFolderNameFromObject(null), getPublicType(),
				bcDO.getId());
		
		return defsFromOldLocation;
    }

    /** 
     *  return a list of ConciseInfoDOs representing the defn does that exist in the requested folder
     *
     *@returns List is of @link {@link ConciseInfoDO}
     */
    public List getConciseInfoList() throws ApplicationException{
        // Ensure that the BC is set (i.e. not null)
        BusinessContextDO bcDO = getPersistenceSessionDO().getBusinessContext();
         // With no business context set, the result is an empty list and no query runs.
         if(null == bcDO) {
            return new ArrayList(0);
        }
        return   MAOMRQueries.getConciseInfoListFromBC(getRepository(), getMetadataObjectType(),
                getPublicType(), getConciseFilterOMRTemplate(),
                bcDO.getId());
    }
    
    /** 
     *  return a list of ConciseInfoDOs representing the defn does that exist in the requested folder
     *
     *@returns List is of @link {@link ConciseInfoDO}
     */
    public List getEditableConciseInfoList() throws ApplicationException{
    	// Ensure that the BC is set (i.e. not null)
        BusinessContextDO bcDO = getPersistenceSessionDO().getBusinessContext();
         if(null == bcDO) {
            return new ArrayList(0);
        }
        // The business context's objects: every one of them is editable there.
        return MAOMRQueries.getConciseInfoListFromBC(getRepository(), getMetadataObjectType(),
                getPublicType(), getConciseFilterOMRTemplate(),
                bcDO.getId());
    }

    /** 
     *  return a list of ConciseInfoDOs representing the defn does that exist in the requested folder
     *
     * @param bcName BC name
     * @returns List is of @link {@link ConciseInfoDO}
     */
    public List<BaseDO> getConciseInfoListFromBC(String bcName) throws ApplicationException{

    	// An unknown BC name returns a new empty list. Service and remote failures are wrapped in
    	// ApplicationException.
    	List<BaseDO> conciseList = new ArrayList<BaseDO>();
        BusinessContextPersistenceManager bcPersistor=null;
        try {
        bcPersistor = new BusinessContextPersistenceManager(getPersistenceSessionDO());
             
        BusinessContextDO bcDO = bcPersistor.getBusinessContextDOByName(bcName);
        if( null == bcDO ) {
            return (0 == conciseList.size()) ? new ArrayList(0): conciseList;
        }
        // The query runs against the repository that owns the named BC's root data folder, not the
        // session's repository.
        FolderInterface bcFI = OMRFolderUtil.getOMRFolderInterface(
                getRepository().getServer(), bcDO.getRootDataFolderPath());
        
        conciseList = MAOMRQueries.getConciseInfoListFromBC(
        		bcFI.getRepository(), getMetadataObjectType(),
                getPublicType(), getConciseFilterOMRTemplate(),
                bcDO.getId());
        } catch (ServiceException e) {
            throw new ApplicationException(e);
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        } 
        
        return conciseList;
    }


    /**
     * No-op by default. forReplacement is true only when saveAsObject deletes a name clash before
     * saving.
     */
    protected void validateDeletion(String guid, String name, boolean forReplacement) throws ApplicationException {
    }


    public void saveObject(BaseDO baseDO, String guid, String name, String description)
    throws ApplicationException {
        // The name is validated before any repository access, so a bad name fails without touching
        // metadata.
        validateName(name);

        try{
            MASmartObjectIOInterface mi;
            ErrorCode ec;
            FolderInterface newOMRfi = null;
            
            // The folder interface stays null when no folder name resolves; the duplicate check
            // below is then skipped.
            String newFolderName = getFolderNameFromObject(baseDO);
            if(newFolderName != null){
                newOMRfi = OMRFolderUtil.getOMRFolderInterface(getServerInterface(),
                		newFolderName);
            }

            assertValid(baseDO, newOMRfi);
            // A found MI means an update; null means a new object is created.
            mi = getMIFromGUID(guid);

            if (null != mi) {
                // An existing object is written only when locking is supported and the caller
                // still holds the lock. The error code tells the client whether Save As is on
                // offer.
                if(supportsLocking()) {
                    ec= baseDO.isSaveAsSupported()?ErrorCode.OBJECT_NO_LONGER_LOCKED:ErrorCode.OBJECT_NO_LONGER_LOCKED_NO_SAVEAS ;
                    assertCanUpdate(mi, ec);
                    mi.saveObject(baseDO, guid, name, description, newOMRfi);
                    if(checkInAfterSaving()){
                        checkIn(mi);
                    }    
                }
            }
            else {
                // A new object whose name already exists in the target folder is rejected with the
                // name as the message argument.
                if(newOMRfi != null){
                	//check if object already exists first            
                	boolean exists = objectExistsInFolder(baseDO, name, newOMRfi);
                	if(exists){
                		Serializable[] args = { name };
                		throw new UserException(ErrorCode.OBJECTALREADYEXISTS, args);
                	}
                }
                
                mi = createMI( baseDO, guid, name, description, newOMRfi);
                
                // New objects are locked with the default lock type, so they stay checked out to
                // this session after creation.
                if (supportsLocking() && !checkInAfterSaving()){
                    checkOut(mi, getDefaultLockType());
                }
            }
            
            try{
            	// Attachments of shared definitions are keyed by the shared id, all others by the
            	// guid. Failures are only logged, because the definition itself is already saved.
            	if (isSharableDefinition() && ((DefinitionDO) baseDO).getSharedId()!=null){
            	    getAdjunctPersistenceManager().saveObject(((DefinitionDO)baseDO).getSharedId());
            	}else{
            		getAdjunctPersistenceManager().saveObject(guid);   	
            	}
            	
            } catch (Exception e){
                getLog().error("Error saving attachments: "+e);
            }

            // Subclass hook; it runs after the attachment save, whether that succeeded or not.
            fixUp(baseDO, mi);
        }catch(RemoteException e){
            throw new ApplicationException("RemoteException in MAPersistenceManager:saveObject", e);
        }

    }

    protected void fixUp(BaseDO baesDO, MASmartObjectIOInterface  mi){

    }

    public boolean releaseObject(String guid)
    throws ApplicationException {
        // Stays true when there is no object or no locking, so a release of an unknown guid
        // reports success.
        boolean success = true;
        MASmartObjectIOInterface mi = getMIFromGUID(guid);
        String sharedId = null;

        if (null != mi) {
            if(supportsLocking()) {
                // For a shared definition the lock sits on the shared object, so that MI is the
                // one checked in.
                sharedId = ((MASmartObjectIO)mi).getSharedDefinitionId();
                if (sharedId!=null){
                    mi =getMIFromGUID(sharedId);
                }
                if (isObjectOutForUpdateByUser(mi)) {
                    success = checkIn(mi);
                }    
            }
            // Attachments are released only after a successful check-in, and under the same id
            // that was checked in.
            if(success){            
                try{
                	if (sharedId!=null){
                		getAdjunctPersistenceManager().releaseObject(sharedId);
                	} else {
                		getAdjunctPersistenceManager().releaseObject(guid);
                	}                
                } catch (Exception e){
                    getLog().error("Error releasing attachments: "+e);
                }
            }
        }
        return success;
    }

    // remove an existing object that conflicts with an object
    // that is about to be saved
    public void saveAsObject(String oldId, String oldSharedId, LockableDO lockableDO, FolderDO folder)
    throws ApplicationException {
        BaseDO baseDO = (BaseDO) lockableDO;
        String name = lockableDO.getName();

        try{
            FolderInterface newOMRfi = null;
            
            String newFolderName = getFolderNameFromObject(baseDO);
            if(newFolderName != null){
                newOMRfi = OMRFolderUtil.getOMRFolderInterface(getServerInterface(),
                		newFolderName);
            }

            assertValid(baseDO, newOMRfi);

            // The shared id is cleared so the copy is not saved under the source definition's
            // shared id.
            if (isSharableDefinition()){
            	((DefinitionDO) lockableDO).setSharedId(null);
            }
            // The definition is saved only when the target folder resolves. The attachment copy
            // below is attempted either way.
            if (newOMRfi !=  null){
            	//check if object already exists first.
            	MASmartObjectIOInterface existingObjectMi = getMIFromNameAndFolder(lockableDO, name, folder);
            	if(existingObjectMi != null) {
            		// Read before delete; after delete it picks the attachment set to remove.
            		String sharedId = ((MASmartObjectIO)existingObjectMi).getSharedDefinitionId();
            		//check if object is locked.
            		if (supportsLocking()){
            			// A lock held by any user blocks replacement. The arguments are the name
            			// twice, then the lock owner.
            			LockedObject lockedObject = existingObjectMi.getLock();
            			if(lockedObject != null  ){
            				getLog().debug("The object cannot be saved because "+name+" is currently locked by user "+lockedObject.getUserName());
            				throw new UserException(ErrorCode.OBJECT_ALREADY_LOCKED, new Serializable[]{name, name, lockedObject.getUserName()});
            			}
            		}
            		
            		//check if object is authorized for Save As.
            		if(!existingObjectMi.isAuthorized("WriteMetadata")){
            			throw new UserException(ErrorCode.GENERIC_READ_ONLY_VIOLATION, new Serializable[]{existingObjectMi.getName()});
            		}
            		
            		//This object is no longer locked or in read-only mode, so proceed with delete operation.
            		validateDeletion(existingObjectMi.getId(), name, true);
            		// Order matters: lock, authorization and validateDeletion all pass before the
            		// old object is deleted. A failure in the save after this point leaves the old
            		// object gone.
            		existingObjectMi.delete();
            		// Make sure attachments for deleted definition are removed.
            		try {
            			if (isSharableDefinition() && sharedId != null) {
            				getAdjunctPersistenceManager().deleteObject(sharedId);
            			} else {
            				getAdjunctPersistenceManager().deleteObject(existingObjectMi.getId());
            			}
            		} catch (Exception e) {
            			getLog().error("Error saving attachments: " + e);
            		}
            		//now save definition.
            		saveObject(lockableDO);            		
            	} else {
                	//now save definition
                    saveObject( lockableDO);  
                }
            } 	

            // Attachments are copied from the old ids to the new ones. Shared ids are used only
            // when both the old and the new shared id are set. Failures are logged only.
            try{
            	//copy attachments.
            	if (isSharableDefinition() && ((DefinitionDO) lockableDO).getSharedId()!=null &&
            			oldSharedId!=null){
            		getAdjunctPersistenceManager().copyToNewObject(
            			getPersistenceSessionDO().getMAUser().getDisplayableUserName(),
            			oldSharedId, ((DefinitionDO)lockableDO).getSharedId());            		
            	} else {
            		getAdjunctPersistenceManager().
            				copyToNewObject( getPersistenceSessionDO().getMAUser().getDisplayableUserName(),
            					oldId, lockableDO.getId());  
            	}
            	          	
            } catch (Exception e){
                getLog().error("Error saving attachments: "+e);
            }
            
        }catch(RemoteException e){
            throw new ApplicationException("RemoteException in MAPersistenceManager:replaceObject", e);
        } catch (ServiceException e) {
            throw new ApplicationException("RemoteException in MAPersistenceManager:replaceObject", e);
        }
    }
    
    /** Load a non-locked object with the specified guid and BC name from the repository
     * 
     * @param guid The ID of the object we are retrieving
     * @param sourceBCName The name of the BC we are retrieving the object from
     * @param newFolder The folder into which the object will be shared
     * @param name The name of this definition in its original BC.  We need this to check to see if it
     *        exists in the target business context
     * @return A DefinitionDO representing the object
     * @throws ApplicationException
     */
    public DefinitionDO loadDefinitionToShare(String guid, String sourceBCName, FolderDO newFolder, String name) throws ApplicationException {
    	// Checks run in order: the source BC exists, the object is not locked, it still loads, it
    	// is not read-only, and its name is free in the target folder.
    	DefinitionDO objectToShare = null;
    	
		try {
	        BusinessContextPersistenceManager bcPersistor = new BusinessContextPersistenceManager(getPersistenceSessionDO());
			BusinessContextDO bcDO = bcPersistor.getBusinessContextDOByName(sourceBCName);
			if (null == bcDO) {
				// If the BC no longer exists (has been deleted), we can't share the object
				Serializable[] args = {name};
				throw new UserException(ErrorCode.DEFINITION_CANNOT_BE_SHARED_NO_LONGER_EXISTS, args);
			}
			// Look up the object in originating BC

			FolderInterface sharedFI = OMRFolderUtil.getOMRFolderInterface(getRepository().getServer(),
					bcDO.getRootDataFolderPath());
			
			// The lookup is made in the source BC's repository with the concise template.
			MASmartObjectIOInterface sharedMI = MAOMRQueries.getMIFromGUID(guid,
					getMetadataObjectType(),
					getConciseFilterOMRTemplate(),
					sharedFI.getRepository()
					);
			
			if (null == sharedMI) {
				// If the object has been deleted, we can't share it
				Serializable[] args = {name};
				throw new UserException(ErrorCode.DEFINITION_CANNOT_BE_SHARED_NO_LONGER_EXISTS, args);
			}
			if (sharedMI.isLocked()) {
				// If the object is locked, we can't share it at this time...
				Serializable[] args = {name};
				throw new UserException(ErrorCode.DEFINITION_CANNOT_BE_SHARED_WHILE_LOCKED, 
						args);
			} else {
				//
				// Get the definition to be shared from the original source
				//
				objectToShare = (DefinitionDO) loadObjectByMI(sharedMI, false);
				if(null==objectToShare){
					// If the object has been deleted, we can't share it
					Serializable[] args = {name};
					throw new UserException(ErrorCode.DEFINITION_CANNOT_BE_SHARED_NO_LONGER_EXISTS, args);
				}
				else if (objectToShare.isReadOnly()) {
					// For now, we don't want to allow read-only objects (i.e. built-ins)
					// from being shared
					Serializable[] args = {name};
					throw new UserException(ErrorCode.DEFINITION_CANNOT_BE_SHARED_READ_ONLY, args);
				}

				MASmartObjectIOInterface existingObjectMi = getMIFromNameAndFolder(objectToShare, name, newFolder);
				if(existingObjectMi != null) {
					// We can't share the object since an object with the same
					// name already exists in this BC
					
					// check it back in - we aren't doing anything more with it
					checkIn(sharedMI);
					
					// Construct an error with the name and the folder
					Serializable[] args = {name, name, newFolder.getFullPathName()};
					throw new UserException(ErrorCode.DEFINITION_CANNOT_BE_SHARED_ALREADY_EXISTS, args);
				} 		
			}
		}	catch (RemoteException e) {
		    throw new ApplicationException("RemoteException in DefinitionPersistenceManager:shareObject", e);
		} catch (ServiceException e) {
		    throw new ApplicationException("RemoteException in DefinitionPersistenceManager:shareObject", e);
		} 
		return objectToShare;
    }
    
    /**
     * We want to generate a new shared definition, so we save off new one which 
     * is a duplicate of the object to be shared in the target BC.
     * 
     * @param sourceBCName
     * @param newFolder
     * @return
     * @throws ApplicationException
     */
    public String shareObject(DefinitionDO objectToShare, String shareUser, String sourceBCName, FolderDO newFolder, String name) throws ApplicationException{
    	String retGUID = null;
		try {
				getLog().debug("Attempting to share definition "+name+"("+objectToShare.getId()+") in BC "+sourceBCName);
				
				// These calls change the passed object itself: shared flag, sharedIn list, id and
				// business context all now describe the new copy.
				objectToShare.setShared(true);
				// The copy belongs to the session's current business context. sourceBCName is used
				// only in logging.
				String currBC = getPersistenceSessionDO().getBusinessContext().getId();
				
				getLog().debug("Adding BC "+currBC+" to shared definition "+objectToShare.getName()+"("+objectToShare.getId()+") sharedIn list.");
				
				objectToShare.addShared(currBC, shareUser);
				FolderInterface newFI = OMRFolderUtil.getOMRFolderInterface(getRepository().getServer(),
						newFolder.getFullPathName());
				
				// A fresh UUID keeps the copy from colliding with the source object's GUID.
				String newId = (new UUID()).getUUID();
				objectToShare.setId(newId);
				objectToShare.setBusinessContextId(currBC);
				
				MASmartObjectIOInterface mi = createMI(objectToShare, newId, objectToShare.getName(), objectToShare.getDescription(), newFI);								
				// The copy is checked in at once, unlike new objects in saveObject, which stay
				// checked out.
				checkIn(mi);
				retGUID = mi.getId();
				
		} catch (RemoteException e) {
		     throw new ApplicationException("RemoteException in DefinitionPersistenceManager:shareObject", e);
		} catch (ServiceException e) {
		     throw new ApplicationException("RemoteException in DefinitionPersistenceManager:shareObject", e);
		}
		
		return retGUID;
    }
    
    
    /**
     * Return the MI for the object.
     * The object may not exist but no error should be thrown.
     * @param lockableDO 
     * @param name 
     * @param folder 
     * @return MASmartObjectIOInterface
     * @throws ApplicationException
     */
    protected MASmartObjectIOInterface getMIFromNameAndFolder(LockableDO lockableDO, String name, FolderDO folder) throws ApplicationException{
    	// The lookup searches the foundation repository's server with the full template.
    	// lockableDO is not used, and a missing object gives null rather than an error.
    	try {
			return MAOMRQueries.getMIFromNameAndFolder(
					name,
					folder, 
					getMetadataObjectType(), 
					getPublicType(), 
					getFullObjectOMRTemplate(), 
					getFoundationRepository().getServer());
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		}
    
    }
    
    
	protected boolean isSharableDefinition() throws ApplicationException {
		// false by default. Subclasses returning true switch attachment handling to the shared id
		// in save, save-as and delete.
		return false;		
	}

    public void deleteObject(String guid)
    throws ApplicationException {

        MASmartObjectIOInterface mi = getMIFromGUID(guid);

        // validateDeletion runs even for a missing object, with an empty name.
        String name="";
        try {
			if (null != mi) {
				name = mi.getName();
			}
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
        validateDeletion(guid, name, false);
        if (null != mi) {
        	// The shared id is read before the delete, while the MI is still valid.
        	String sharedId = ((MALWDefinitionIO)mi).getSharedDefinitionId();
            super.deleteObject(mi);
            // Make sure attachments for deleted definition are removed.
            if (isSharableDefinition() && sharedId!=null){
            	getAdjunctPersistenceManager().deleteObject(sharedId);
            } else {
            	getAdjunctPersistenceManager().deleteObject(guid);        	
            }

        }
    }

    @Override
    public LockableDO loadObjectAndValidateRename(String id, String oldName, String newName) throws ApplicationException {
        // Shared definitions cannot be renamed. The lock taken by the load is released before the
        // error is thrown. A failed release is only logged, so the rename error still reaches the
        // caller.
        DefinitionDO definitionDO = (DefinitionDO) super.loadObjectAndValidateRename(id, oldName, newName);
        
        if (definitionDO.isShared()) {
            try {
            	releaseObject(id);
            } catch (Throwable th) {
                getLog().error("could not release lock for " + id, th);
            }
            Serializable[] args = {oldName};
            throw new UserException(ErrorCode.CANNOT_RENAME_SHARED_DEFINITION, args);
        } else {
            return definitionDO;
        }        
    }
    
}
