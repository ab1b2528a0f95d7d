package com.ralnoro.analytics.crm.persistence.metadata;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;

/**
 * The smart object of a business context: the context itself, whether it may be deleted, and the
 * folder that holds its calculated items.
 */
public interface MABusinessContextIOInterface extends MASmartObjectIOInterface {

    public boolean isDeleteAllowed() throws ApplicationException, RemoteException;

    public BusinessContextDO loadBusinessContextDO() throws ApplicationException, RemoteException;

    public FolderInterface getCalculatedItemsFolder(RepositoryInterface bcRepos) throws ApplicationException, RemoteException;
}
