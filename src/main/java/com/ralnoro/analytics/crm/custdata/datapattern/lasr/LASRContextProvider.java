package com.ralnoro.analytics.crm.custdata.datapattern.lasr;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.lasr.data.client.DynamicDataManager;
import com.ralnoro.lasr.LASRClientInterface;

/**
 * Provides LASR data to the LASR actions. This would be information about the
 * actual table that needs to be queried and what columns are where. It also
 * contains the {@link LASRClientInterface} which would be used to do actions.
 * Additionally allows for dynamic data to be loaded into LASR.
 *
 */
public interface LASRContextProvider {

	/**
	 * Returns the LASR table information used in query building.
	 * 
	 * @return the LASR table.
	 */
	public LASRTableData getLASRTable();

	/**
	 * Returns the LASR client which can be used to execute requests against.
	 * 
	 * @return the client of LASR
	 */
	public LASRClientInterface getLASRClient();

	/**
	 * Returns the manager for dynamic data that should be loaded into LASR.
	 * 
	 * @return the dynamic data manager.
	 */
	public DynamicDataManager getDynamicDataManager();

	/**
	 * Returns the partition column being used on the table.
	 * 
	 * @return the name of the partition column.
	 */
	public String getPrimaryPartitionColumn();

	/**
	 * Get the name of the surrogate column (column containing the surrogate keys)
	 * from the InformationData for the given table name
	 * 
	 * @param physicalTableName
	 *            name of the physical table in the information map
	 * @return name of the surrogate key column; <code>null</code> if it is not
	 *         found based on the table
	 * @throws ApplicationException
	 *             if anything goes wrong collecting data from the information map
	 * 
	 */
	public String getSurrogateColumnName(String physicalTableName) throws ApplicationException;
}
