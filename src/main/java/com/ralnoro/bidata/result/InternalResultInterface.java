package com.ralnoro.bidata.result;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.result.postAggregate.TotalType;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This interface defines the contract for a record data retriever, iterator and provider
 * of column properties
 */
public interface InternalResultInterface {
    /**
     * Initialize the data
     */
    public void initialize();
    
    /**
     * @return name of this result
     */
    public String getName();
    
    /**
     * @return The total number of rows in the data
     */
    public long getTotalRowCount();
    
    /**
     * @return the number of data rows without counting any totals (or the like)
     */
    public long getActualDataRowCount();
    
    /**
     * Get the DataErrorHandler holding qualified errors (if any) that occurred during
     * initialization of this Result object
     * 
     * @return The DataErrorHandler object for this Result data
     */
    public DataErrorHandlerInterface getDataErrorHandler();

    /**
     * Provides the total number of columns, internal to this data
     * @return The number of columns in the data
     */
    public int getColumnCount();

    /**
     * Returns the value for data found at the rowIndex/columnIndex pair provided
     * 
     * @param rowIndex
     * @param columnIndex
     * @return The data found at rowIndex/columnIndex cell
     */
    public Object getCellAt(long rowIndex, int columnIndex);
    
    /**
     * Similar to {@link ResultInterface}. The only difference is 
     * that this method gets called by {@code com.ralnoro.bidata.result.InternalToVisibleResult}
     * to retrieve column info for results of both visible and invisible columns. 
     * The InternalToVisibleResult class takes this result and strip invisible 
     * columns so that exposed data is different from internal data. 
     * 
     * @param columnIndex used to identify which info to return
     * @return a ColumnInfoInterface to supply the definition/metadata about the data
     */
    public ColumnInfoInterface getColumnInfo(int columnIndex);

    /**
     * Gets (if present) the Date of last data update
     * @return Date when data was last updated; otherwise null if not known
     */
    public Date getLastKnownDataUpdate();

    /**
     * Create a string representation of the data including column names
     */
    public String toString();

    /**
     * Identifies if this result (typically data from a client) contains totals
     * @return true if the result contains client generated totals; otherwise false 
     */
    public boolean totalsExist();
    
    /**
     * Gets a list of calculation totals to omit from the user visible rows.
     * @return List or null if none
     */
    public List<TotalType> getListOfRequestedTotalsToRemoveFromRows();

    /**
     * Check if a particular row matches the requested calculation type
     * @param rowIndex
     * @param tt
     * @return true if the row is a sub-aggregate row of the requested type.
     */
    public boolean isRowTotalOfType(long rowIndex, TotalType tt);

	/**
	 * Some data sources need to interpret the query values within the context of the
	 * source's own locale, e.g. for filtering on calendar day of Month (January, February, etc).
	 * If the data source actually provides the internal locale upon the query results,
	 * it can be captured here.  Precedence should be given to this value over any value
	 * calculated directly from the QueryProperties itself.
	 * @return If possible, the locale of the data source, or null if not known
	 */
	public Locale getDataSourceLocale();

	/**
	 * Retrieve any accompanying row metadata that might also be associated with
	 * the supplied row.
	 * @param row
	 * @return Any available row metadata, else null if none
	 */
	public RowMetadata getRowMetadata(long row);
	
    /**
     * Get additional meta-data that is specific to this data implementation.
     * Note: this may only make sense if the provider of the data is also the consumer
     * of the data
     *
     * @param name
     * @return information specific to this properties implementation
     */
    public Object getProperty(String name);
	
    /**
     * Gets valid property map from internal result.
     *
     */
    public Map<String, Object> getPropertyMap();
}
