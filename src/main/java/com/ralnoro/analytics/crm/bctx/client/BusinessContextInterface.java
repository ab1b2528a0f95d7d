package com.ralnoro.analytics.crm.bctx.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.FolderTreeDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Every operation takes the caller's SID and may throw RemoteException as well as
 * ApplicationException.
 */
public interface BusinessContextInterface {
	/**
	 * Length limits for a business context name (60 characters) and description (200 characters).
	 */
	public final static int MAX_BUSINESS_CONTEXT_NAME_LENGTH = 60;
	public final static int MAX_BUSINESS_CONTEXT_DESCRIPTION_LENGTH = 200;

	public abstract BusinessContextDO getSystemDefault(SID sid) throws RemoteException, ApplicationException;

	/**
	 * The bundle form carries domain object associations and user and group assignments along with
	 * the context; the overload below takes only the context.
	 */
	public abstract void save(SID sid, BusinessContextBundleDO businessContextBundle) throws RemoteException, ApplicationException;

	public abstract void save(SID sid, BusinessContextDO businessContext) throws RemoteException, ApplicationException;
	
	/**
	 * The flag says whether user and group assignments are requested in the returned bundle.
	 */
	public BusinessContextBundleDO load(SID sid, String businessContextUUID, boolean includeUserAndGroupAssignments) throws RemoteException, ApplicationException;

	public abstract BusinessContextBundleDO loadByName(SID sid, String name, boolean includeUserAndGroupAssignments) throws RemoteException, ApplicationException;
	
	public abstract BusinessContextDO getBusinessContext(SID sid, String businessContextUUID) throws RemoteException, ApplicationException;
	
	public abstract BusinessContextDO getBusinessContextByName(SID sid, String name) throws RemoteException, ApplicationException;
	
	/**
	 * Delete works by UUID, while rename below identifies the context by its current name.
	 */
	public abstract void delete(SID sid, String businessContextUUID) throws RemoteException, ApplicationException;

	public abstract List getAllConcise(SID sid) throws RemoteException, ApplicationException;

	public abstract List getAll(SID sid) throws RemoteException, ApplicationException;
	
	public abstract List getAllWithSubjects(SID sid) throws ApplicationException, RemoteException ;
	
	/**
	 * Deletes all business contexts.
	 * @param sid The SID of the user.
	 * @param deleteReferenceToCurrentBusinessContext indicates whether or not the reference to the current business context should be deleted.
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public abstract void deleteAll(SID sid, boolean deleteReferenceToCurrentBusinessContext) throws RemoteException, ApplicationException;
	
	public abstract void release(SID sid, BusinessContextDO businessContext) throws RemoteException, ApplicationException;

	public abstract DomainObjects getDomainObjectsByInfoMap(SID sid, String infoMap) throws RemoteException,	ApplicationException;

	public abstract DomainObjects getDomainMAVeryConciseInfoDOsByInfoMap(SID sid, String infoMap)	throws RemoteException, ApplicationException;
	
	public abstract BusinessContextDO newBusinessContext(SID sid) throws RemoteException, ApplicationException;
	
	/**
	 * Both the old and the new name are passed; no UUID is involved.
	 */
	public abstract void rename(SID sid, String BusinessContextOldName, String BusinessContextNewName) throws RemoteException, 	ApplicationException;
	
	public abstract boolean createDefaultContextFromDefaults(SID sid) throws RemoteException, ApplicationException;

	public abstract int countBusinessContextsForDefinition(SID sid, String definitionUUID) throws RemoteException, ApplicationException ;

	/**
	 * Get the calculated item folder tree hierarchy
	 * @param sid BusinessContext session id
	 * @return folder tree hierarchy
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public List<FolderTreeDO> getCalculatedItemCategories(SID sid) throws RemoteException, ApplicationException;
	
	/**
	 * Create a new folder in the calculated item category tree hierarchy
	 * @param sid BusinessContext session id
	 * @param folder to create
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public void createCalculatedItemCategory(SID sid, FolderDO folder) throws RemoteException, ApplicationException;
	
	/**
	 * Delete a folder from the calculated item category tree hierarchy.
	 * @param sid BusinessContext session id
	 * @param folder to delete
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public void deleteCalculatedItemCategory(SID sid, FolderDO folder) throws RemoteException, ApplicationException;

}
