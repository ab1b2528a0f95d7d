package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableInfo;

/**
 * Holds only the alert-table lookup. RemoteEIWorkspaceInterface extends this and re-declares the
 * same method.
 */
public interface RemoteBaseEIWorkspaceInterface
{

    /**
     * Gets an EI Table for the given SessionInfo and specified table parameters
     *
     * @param sessionInfo
     *            the sessionInfo
     * @param td
     *            the table descriptor that contains table parameters
     * @return A serializable Table representation of the Table defined by the given table parameters
     * @throws WarrantyException
     *             Thrown iff an exception or system failure occurs &/or the given sessionInfo is invalid
     */
    public TableInfo getAlertsTable(SessionInfo sessionInfo, EITableDescriptor td) throws WarrantyException;

}
