package com.ralnoro.bidata.datasource;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.limit.QueryLimits;
import com.ralnoro.bidata.servercontext.ServerContextInterface;
import com.ralnoro.bireport.models.rom.data.live.RomDataSource;

import java.nio.charset.Charset;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Interface for retrieving Data required for insight processing.
 * TODO: This needs to be largely cleaned-up with old, unused API removed.
 */

public interface DataSourceInterface
{
    /**
     * Retrieve the data source components without distinct counts.
     * 
     * @param dataErrorHandler
     * @param timeoutInSeconds
     * @return list of data source components
     */
    public List<DataSourceComponentInterface> getBiDataSourceComponentsWithoutDistinctCounts(DataErrorHandlerInterface dataErrorHandler, int timeoutInSeconds);
    
            
    /**
     * Retrieve the data source components without distinct counts, optionally refreshing the data cache.
     * 
     * @param dataErrorHandler
     * @param timeoutInSeconds
     * @param refreshDataCache
     * @return list of data source components
     */
    public List<DataSourceComponentInterface> getBiDataSourceComponentsWithoutDistinctCounts(DataErrorHandlerInterface dataErrorHandler, int timeoutInSeconds, boolean refreshDataCache);
    
    /**
     * Prefer use of getBiDataSourceComponents
     */
    @Deprecated
    public List<DataSourceComponentInterface> getDataSourceComponents(DataErrorHandlerInterface dataErrorHandler, int timeoutInSeconds);

    
    /**
     * Prefer use of getBiDataSourceComponents(dataErrorHandler, timeoutInSeconds)
     * @param row
     * @param serverContext
     * @param locale
     * @param limits
     * @param errorHandler
     * @return list of data source components
     * @deprecated
     */
    @Deprecated
    public List<DataSourceComponentInterface> getDataSourceComponents(RomDataSource row, ServerContextInterface serverContext, Locale locale, QueryLimits limits, DataErrorHandlerInterface errorHandler);
    

    /**
     * There are times we will need a DataSource to reflect information from
     * an updated table.
     * 
     * @return list of data source components
     */
    @Deprecated
    public List<DataSourceComponentInterface> getDataSourceComponentsForcedRefresh(DataErrorHandlerInterface errorHandler, int timeoutInSeconds);
    
    /**
     * Get DataSourceComponent for given name.
     * 
     * @param componentName
     * @return null if componentName is not found
     */
    public DataSourceComponentInterface getDataSourceComponent(String componentName, DataErrorHandlerInterface dataErrorHandler, int timeoutInSeconds);
        
    /**
     * Get label for datasource
     * @return label
     */
    public String getLabel();
    
    /**
     * Get name for datasource
     * @return name
     */
    public String getName();

    
    /**
     * Get a Map of distinct count values for a data source.  Provides cardinality information on a column, by column basis.
     * 
     * @param dataErrorHandler
     * @param timeoutInSeconds
     * @return Map<String, String> - first string is the column identifier (e.g. SAS/LASR name of column, SBIP indicator)
     */
    public HashMap<String,String> getDistinctCounts(DataErrorHandlerInterface dataErrorHandler, int timeoutInSeconds);
    
    /**
     * Method should return total number of rows in the table represented by this DataSource object.
     * @return number of rows
     */
    public long getNumberOfRowsInTable();
    
    /** 
     * Get last 'known' update of this data source.
     * @return date of last known update
     */
    public Date getLastKnownUpdate(int timeoutInSeconds);
    
    /**
     * Returns the last metadata update time as a primitive long. Unlike getLastKnownUpdate, it
     * takes no timeout and returns no Date, so callers cannot signal that the time is unknown
     * through null.
     */
    public long getLastMetadataUpdateTime();
    
    /**
     * Get Locale of DataSource object.
     * @return locale
     */
    public Locale getDataSourceLocale();
    
    /**
     * Get unique identifier for Table represented by this DataSource, e.g. unique across users
     * @return table identifier
     */
    public String getOmrTableId();
    
    /**
     * Providers of DataSource objects can provide extended attributes so additional metadata can be made
     * available to clients.
     * 
     * @return A map of extended attributes of the data source, which can be used in various situations.
     */
    public Map<String, String> getMetadataExtendedAttributeMap();

    /**
     * Charset of the data represented by this data source. It sits beside getDataSourceLocale,
     * which gives the locale, so callers that decode or encode table values can get both from the
     * same object.
     */
    public Charset getCharset();
}
