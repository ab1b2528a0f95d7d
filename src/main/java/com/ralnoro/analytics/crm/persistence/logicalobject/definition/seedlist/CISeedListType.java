package com.ralnoro.analytics.crm.persistence.logicalobject.definition.seedlist;

import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.IOPersistenceConstants;

/**
 * The seed lists (CISeedList) of customer intelligence: where they are kept.
 */
public final class CISeedListType {

    private CISeedListType() {
    }

    /** The configuration folder of the seed lists, its parts joined by '/'. */
    public static String getAbsolutePath() {
        return FolderDO.makePath(IOPersistenceConstants.buildArrayConfigPath(IOPersistenceConstants.SEEDS_SUBFOLDER)).replace('\\', '/');
    }
}
