package com.ralnoro.bidata.result;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;

import java.util.Date;
import java.util.Locale;

/**
 * ResultInterface is implemented by a data structure that can be returned from the BI Data interface.  The underlying
 * data structure is aware of hidden rows and columns and provides an interface accordingly. 
 */
public interface ResultInterface
{
    /*
     * Initialize the result.
     */
    void initialize();
    
    /**
     * Get the name of the Result
     * @return The name of the result, if any, null otherwise
     */
    String getName();
    
    /**
     * Get the total row count.  For details on the actual row count use {@link #getActualDataRowCount()}
     * @return The total number of rows
     */
    long getTotalRowCount();
    
    /**
     * Get the actual data row count.
     * @return The actual row count.
     */
    long getActualDataRowCount();
    
    /**
     * Get the visible column count.
     * @return The number of visible columns.
     */
    int getVisibleColumnCount();

    /**
     * Get the object value at the given row and column. This object might be in a string or a number format depending on
     * the results requested. For more detailed information on the datatype of the object use the 
     * getVisibleColumnInfo(int).getDataType().
     * 
     * @param row The row index.
     * @param column The visible column index.
     * @return The data object. This returns null is data isn't available.
     */
    Object getObjectAt(long row, int column);

    /**
     * Get the visible column information for the given column index.
     * 
     * @param column The column index
     * @return The ColumnInfoInterface for the column.
     */
    ColumnInfoInterface getVisibleColumnInfo(int column);
       
    /**
     * Method that is used to get the last known data update as a date.  If there is no last known data update
     * then null will be returned.
     * @return - Date.  null if no date is known;
     */
    Date getLastKnownDataUpdate();
    
    /**
     * Get the DataErrorHandler associated with this ResultInterface
     * @return The DataErrorHandler associated with this ResultInterface
     */
    DataErrorHandlerInterface getDataErrorHandler();

    /**
     * @return a String message output representing the result
     */
    String toString();

    /**
     * Method that is used to determine if this result has total values to use or ignore.
     * @return totalsExist - true if total values exist, false otherwise.
     */
    boolean totalsExist();

    
    /** Method to get the Data Source Locale for this result.  This
     * Locale can be used to correctly format strings for numbers/date/times etc.  
     * @return dataSourceLocale - the data source's locale.  If not set, it will be null.
     */
    Locale getDataSourceLocale();
    
    /**
     * Get row metadata, if any.  The returned object will be null if metadata is not available.
     * 
     * @param row The row index.
     * @return The RowMetadata.  
     */
    RowMetadata getRowMetadata(long row);
	/**
     * Get a Property from the result.
     * @param propertyName is the name of the property to look up.
     * @return the Object value of the property passed in.
     */
	Object getProperty(String propertyName);

}
