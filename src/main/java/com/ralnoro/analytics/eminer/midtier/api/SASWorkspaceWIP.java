package com.ralnoro.analytics.eminer.midtier.api;

import com.ralnoro.analytics.eminer.midtier.api.exception.EMWIPException;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;

/**
 * The workspace server of a project, reached through the mid tier.
 */
public interface SASWorkspaceWIP {

    /**
     * Tells whether a data set exists in the library.
     * 
     * @return a status whose code is EM_DATASET_EXIST where it does
     */
    public EnterpriseMinerStatus existDataset(String libref, String tableName) throws EMWIPException;
}
