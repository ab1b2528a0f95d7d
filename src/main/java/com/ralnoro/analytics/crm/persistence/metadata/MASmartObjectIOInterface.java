/*
 * Defines what a smart object offers the persistence layer on top of MetadataInterface. It can be
 * loaded whole or in concise form, saved from a data object, a MAPO or raw bytes, deleted,
 * renamed, locked and unlocked. It also reports its id, folder, repository and associations.
 * Staged content is set with setTemporaryDAVContent and dropped with clearTemporaryDAVContent.
 * Every method declares RemoteException, and most also declare ApplicationException.
 */
package com.ralnoro.analytics.crm.persistence.metadata;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.LockedObject;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;
import com.ralnoro.metadata.remote.CustomAssociation;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * 
 * This is the interface that a Smart Object needs to implement when using
 * Smart Persistence.
 * 
 */
public interface MASmartObjectIOInterface extends MetadataInterface {
    /**
     * Returns the concise form, while loadObject returns the full object. Both come back as
     * BaseDO, so callers cast to the concrete type.
     */
    public BaseDO getConcise() throws ApplicationException, RemoteException;

    public BaseDO loadObject() throws ApplicationException, RemoteException;

    /** The repository that holds the smart object. */
    public RepositoryInterface getRepository() throws RemoteException;

    public void saveObject(LockableDO o) throws RemoteException, ApplicationException;

    /**
     * Besides the data object, it takes the name and description to store, the metadata path of
     * the target folder and that folder's FolderInterface.
     */
    public void saveObject(BaseDO doToPersist,
            String objectName,
            String objectDescription,
            String folderMetadataPath,
            FolderInterface folderIO) throws ApplicationException, RemoteException;

    /**
     * Declares ServiceException rather than ApplicationException, so deleting has a different
     * checked failure than saving or locking.
     */
    public void delete() throws ServiceException, RemoteException;

    public String getId() throws ApplicationException, RemoteException;

    public void setId(String id) throws RemoteException;

    public void lockObject(LockedObject o) throws ApplicationException, RemoteException;

    public boolean isLocked() throws ApplicationException, RemoteException;

    public LockedObject getLock() throws ApplicationException, RemoteException;

    /**
     * This overload sends string properties along with the lock request.
     */
    public LockedObject getLock(Map<String, String> properties) throws ApplicationException, RemoteException;

    /**
     * Reports its outcome as a boolean, unlike lockObject, which returns nothing.
     */
    public boolean unlockObject() throws ApplicationException, RemoteException;

    /**
     * The lock owner can be read either as an SID or as a username.
     */
    public String getLockedBySid() throws ApplicationException, RemoteException;

    public String getLockedByUsername() throws ApplicationException, RemoteException;

    public boolean isNoteIdSane() throws ApplicationException, RemoteException;

    public String getPublicType() throws ApplicationException, RemoteException;

    public CustomAssociation findCustomAssociationWithName(String associationName) throws ApplicationException, RemoteException;

    public byte[] getContent() throws ApplicationException, RemoteException;

    public void saveContent(byte[] bytes) throws ApplicationException, RemoteException;

    /**
     * This method and clearTemporaryDAVContent declare only RemoteException, so neither can report
     * an ApplicationException.
     */
    public void setTemporaryDAVContent(byte[] davContent) throws RemoteException;

    public void saveTemporaryMAPO(MAPO mapo) throws ApplicationException, RemoteException;

    public void clearTemporaryDAVContent() throws RemoteException;

    public void rename(String fullObjectPathName) throws ApplicationException, RemoteException;

    public void updateDescription(String description) throws ApplicationException, RemoteException;

    public MAPO loadMAPO() throws ApplicationException, RemoteException;

    /**
     * Declared without public, but interface methods are public anyway, so it is callable like the
     * others.
     */
    void saveMAPO(MAPO mapo) throws RemoteException, ApplicationException;

    public Object getConciseAttribute(String type) throws ServiceException, RemoteException, ApplicationException;

    public void updateId(String mdId) throws ApplicationException, RemoteException;

    public void updateNoteSanityId() throws ApplicationException, RemoteException;

    /**
     * Returns a raw List, so its element type is not checked when compiling.
     */
    public List getIDsFromConciseAttribute(String associationName) throws ApplicationException, RemoteException;

    public boolean hasNoteSanityId() throws ApplicationException, RemoteException;

    public PersistenceSessionDO createPersistenceSessionDO() throws ApplicationException, RemoteException;

    public FolderDO getFolder() throws ApplicationException, RemoteException;

    public String getRelatedBusinessContext(Map<String, String> data) throws ApplicationException, RemoteException;

    public boolean isBcRelatedType(String type) throws ApplicationException, RemoteException;
}
