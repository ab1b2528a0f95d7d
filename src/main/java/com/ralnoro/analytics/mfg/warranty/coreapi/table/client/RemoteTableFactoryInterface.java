package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.ExportResult;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Server entry points for table metadata, smart filters, export and session close. Each call takes
 * the caller's SessionInfo, and methods with a serverType choose which remote server handles the
 * request. The overloads without serverType take the same inputs otherwise.
 */
public interface RemoteTableFactoryInterface
{
    /**
     * getTableInfo
     *
     * Given a SessionInfo object and a TableMetadata instance, return a TableInfo instance that
     * wraps the TableMetadata object.
     *
     * @param info - The SessionInfo object representing the session
     *
     * @param tableMeta        - The TableMetadata object to wrap
     * @param serverType - The remote server to use
     *
     * @return A TableInfo instance that contains a managed version of the specified TableMetadata object.
     *
     * @throws WarrantyException      if an error occurs in the backend
     */
    public TableInfo getTableInfo(SessionInfo info, TableMetadata tableMeta, int serverType)
            throws WarrantyException;

    /**
     * Return the default serverType used by the current session
     */
    public int getDefaultServerType();

    /**
     * updateTableMetaData
     *
     * Given a SessionInfo object and a TableMetadata instance updates the TableMetadata object.
     * The updated TableMetadata is returned.
     *
     * @param info - The SessionInfo object representing the session
     * @param tableMetadata        - The TableMetadata object to update
     * @param serverType - The remote server to use when performing the update
     *
     * @return An updated TableMetadata instance.
     *
     * @throws WarrantyException      if an error occurs in the backend
     */
    public TableMetadata updateTableMetaData(SessionInfo info, TableMetadata tableMetadata, int serverType)
            throws WarrantyException;
    /**
     * updateTableMetaData
     *
     * Given a SessionInfo object and a TableMetadata instance updates the TableMetadata object.
     * The updated TableMetadata is returned.
     *
     * @param info - The SessionInfo object representing the session
     * @param tableMetadata        - The TableMetadata object to update
     *
     * @return An updated TableMetadata instance.
     *
     * @throws WarrantyException      if an error occurs in the backend
     */
    public TableMetadata updateTableMetaData(SessionInfo info, TableMetadata tableMetadata)
            throws WarrantyException;

    /**
     * Update table metadata that can be filtered using the specified list of 
     * filters.
     */
    public List updateSmartFilter(SessionInfo info, List smartFilters, int serverType)
            throws WarrantyException;
    
    /**
     * Update table metadata that can be filtered using the specified list of 
     * filters.
     */
    public List updateSmartFilter(SessionInfo info, List smartFilters)
            throws WarrantyException;
    
    /**
     * The options are a concrete subclass. ExportAdhocTableOptions carries the rows directly,
     * while ExportPagedTableOptions carries a filter and sort order. Unlike the other methods,
     * this one also declares RemoteException.
     */
    public ExportResult exportTable(SessionInfo info, ExportTableOptions exportTableOptions)
        throws RemoteException, WarrantyException;

	/**
	 * Takes the session, unlike RemoteTableInterface.close, which takes no arguments.
	 */
	void close(SessionInfo info) throws WarrantyException;

    
}
