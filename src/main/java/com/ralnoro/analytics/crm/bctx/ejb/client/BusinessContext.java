package com.ralnoro.analytics.crm.bctx.ejb.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextBundleDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.bctx.client.DomainObjects;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

/**
 * BusinessContext is the entry point to interact with business contexts.
 */
public interface BusinessContext extends EJBObject, BusinessContextInterface {

    /**
     * Creates or updates the specified business context in the process.
     * When a business context is specified, it is normally one which has
     * been loaded into the process without any modifications.  In this case,
     * this is just an update call.  But if this is a project context which
     * has been promoted and this is being called as part of the promotion
     * logic, the context will be created and more properties are saved that
     * otherwise would be for a create/update context.
     * @param sid Security ID of the user.
     * @param businessContext Interface business context.
     * @throws ApplicationException
     * @throws RemoteException
     */
    void save(SID sid, BusinessContextBundleDO businessContext) throws ApplicationException, RemoteException;


    /**
     * Creates or updates the specified business context in the process.
     * If a business context is loaded into the process without any modifications
     * before getting updated, the overloaded method
     * BaseDO BusinessContextInterface.save(SID, BusinessContextBundleDO)
     * would have been called.
     * This interface must be used by clients which have promoted a context so
     * that even sub-elements get promoted.
     * @param sid Security ID of the user.
     * @param businessContext Interface business context.
     * @throws ApplicationException
     * @throws RemoteException
     */
    void save(SID sid, BusinessContextDO businessContext) throws ApplicationException, RemoteException;

    /**
     * Loads the specified context from the process.
     * @param sid Security ID of the user.
     * @param id The id of the context to load.
     * @param full If true, this sets up more information. If false, less.
     * @return Client reprsentation of the context.
     * @throws ApplicationException
     * @throws RemoteException
     */
    BusinessContextBundleDO load(SID sid, String id, boolean full) throws ApplicationException, RemoteException;

    /**
     * Loads the specified context from the process.
     * @param sid Security ID of the user.
     * @param name The name of the context to load.
     * @param full If true, this sets up more information. If false, less.
     * @return Client reprsentation of the context.
     * @throws ApplicationException
     * @throws RemoteException
     */
    BusinessContextBundleDO loadByName(SID sid, String name, boolean full) throws ApplicationException, RemoteException;

    /**
     * Deletes the specifed context from the process.
     * This does any cleanup possible which includes moving folders and deleting
     * metadata - plus it updates the database.
     * @param sid Security ID of the user.
     * @param id The id of the context to delete.
     * @throws ApplicationException
     * @throws RemoteException
     */
    void delete(SID sid, String id) throws ApplicationException, RemoteException;

    /**
     * Returns a list of BusinessContextBundleDOs.
     * They have subjects, taxonomy, etc set up.
     * @param sid Security ID of the user.
     * @return a list of BusinessContextBundleDOs.
     * @throws ApplicationException
     * @throws RemoteException
     */
    List getAll(SID sid) throws ApplicationException, RemoteException;

    /**
     * Similar to getAll.
     * Return business contexts.  These have little more than id, name,
     * description which is enough to present a list of contexts to a user on
     * the browser.  The result is one of ConciseBusinessContextDOs.
     * @param sid Security ID of the user.
     * @return a list of ConciseBusinessContextDOs.
     * @throws ApplicationException
     * @throws RemoteException
     */
    List getAllConcise(SID sid) throws ApplicationException, RemoteException;

    /**
     * Deletes all business contexts.
     * This is more efficient than calling delete on each one.
     * @param sid Security ID of the user.
     * @param deleteProjects Include project contexts as part of the delete.
     * @throws ApplicationException
     * @throws RemoteException
     */
    void deleteAll(SID sid, boolean deleteProjects) throws ApplicationException, RemoteException;

    /**
     * Unlike load, this takes no id or name and returns a BusinessContextDO rather than a
     * BusinessContextBundleDO. Which context counts as the system default is left to the
     * implementation.
     */
    BusinessContextDO getSystemDefault(SID sid) throws ApplicationException, RemoteException;

    /**
     * Releases any cached back dataobjects that match supplied context name.
     * Only the id is looked at.  If this isds being called by a client, the
     * BusinessContextDO being released will contain only an id.
     * @param sid Security ID of the user.
     * @param businessContext The business context to release.
     * @throws ApplicationException
     * @throws RemoteException
     */
    void release(SID sid, BusinessContextDO businessContext) throws ApplicationException, RemoteException;

    /**
     * Looks up domain objects by info map name. Like every method here this is a remote call, so
     * RemoteException can come from the transport as well as from the bean.
     */
    DomainObjects getDomainObjectsByInfoMap(SID sid, String infoMapName) throws ApplicationException, RemoteException;

    /**
     * Keyed by info map name just like getDomainObjectsByInfoMap, and returns the same
     * DomainObjects type.
     */
    DomainObjects getDomainMAVeryConciseInfoDOsByInfoMap(SID sid, String infoMapName) throws ApplicationException, RemoteException;

    /**
     * Returns a raw List, as getAll does. The signature fixes no element type, so callers cast
     * each entry.
     */
    List getAllWithSubjects(SID sid) throws ApplicationException, RemoteException;

    /**
     * Another raw List. Create and delete below handle categories as FolderDO objects.
     */
    List getCalculatedItemCategories(SID sid) throws ApplicationException, RemoteException;
    
    /**
     * The category is passed as a FolderDO, the same type deleteCalculatedItemCategory takes to
     * remove it.
     */
    void createCalculatedItemCategory(SID sid, FolderDO category ) throws ApplicationException, RemoteException;
    
	/**
	 * Takes the FolderDO of the category to remove, with the same SID-first convention as the
	 * other calls.
	 */
	void deleteCalculatedItemCategory(SID sid, FolderDO category ) throws ApplicationException, RemoteException;

}
