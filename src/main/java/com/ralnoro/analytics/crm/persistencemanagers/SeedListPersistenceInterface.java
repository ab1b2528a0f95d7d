/*
 * Declares the seed-list persistence operations a caller needs: listing concise entries, usage and
 * referencing lookups, loading by id, releasing, saving, save-as into a folder, and deleting by
 * id. SeedListPersistenceManager implements it. The methods it does not define itself, such as
 * delete, load, release, save and save-as, must come from its superclass.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.List;

public interface SeedListPersistenceInterface {


    public List<BaseDO> getReferencingObjectsConciseDOs(String seedListDOId) throws ApplicationException;

    /**
     * SeedListPersistenceManager answers 0 here for every id.
     */
    public int getUsageCount(String seedListDOId) throws ApplicationException;

    public void deleteObject(String suppListIdToRemove) throws ApplicationException;

    public List getConciseInfoList() throws ApplicationException ;

    public BaseDO loadObjectByID(String id, boolean checkOut) throws ApplicationException;

    public boolean releaseObject(String id)throws ApplicationException ;

    public void saveObject(LockableDO suppListDO) throws ApplicationException;

    public void saveAsObject(String newId, String newName, LockableDO suppListToCloneDO, FolderDO newFolder) throws ApplicationException;

}
