package com.ralnoro.analytics.crm.persistence.logicalobject;

import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.metadata.promotion.ImportOperationInterface;

import java.rmi.RemoteException;

/**
 * What an import listener does to bring an imported object up to date: it may change the content
 * before it is saved, and migrate the object once it has been imported.
 */
public interface MigrationHandler
{
    LockableDO updateContentBeforeSave(CILockableLogicalObject lockableLO, LockableDO definitionDO, CICoreLoginContext context)
        throws ApplicationException, RemoteException;

    void migrateObject(CIImportListener importListener, ImportOperationInterface importOperation, CIImportItem importItem)
        throws ApplicationException;
}
