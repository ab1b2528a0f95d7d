package com.ralnoro.bidata.datasource;

import com.ralnoro.bidata.model.TableMetadataHandlerInterface;
import com.ralnoro.lasr.LASRClient;

/**
 * A DataSourceInterface backed by a LASR table. It adds the LASR client, the table name,
 * aggregation state and the per-table authorization requirement.
 */
public interface LasrDataSourceInterface extends DataSourceInterface
{    
    /** 
     * Get LASRClient for DataSource. 
     * @return LasrClient
     */    
    public LASRClient getLasrClient( int timeoutInSeconds);

    /**
     * Indicates whether the table is a pulsar agg table or raw in memory table
     * @return true if the data has been aggregated
     */
    public boolean hasDataBeenAggregated();
    

    /**
     * Gets the table name value for this data source object.
     * @return Returns the table name value.
     */
    public String getTableName();
    
    /**
     * Determine whether DataSourceManager should use caller session to invoke authorize against LASR Server.
     * @return boolean value indicating whether DataSourceManager must use the caller's session to authorize
     */
    public boolean authorizationRequiredAgainstTable();
    
    
    /**
     * Supplies the handler used for this source's table metadata. The call returns nothing.
     */
    public void setTableMetadataHandler(TableMetadataHandlerInterface tableMetadataHandler);
}
