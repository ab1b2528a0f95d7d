package com.ralnoro.bidata.datasource;

/**
 * Interface for retrieving data required for insight.
 */
public interface DataSourceComponentInterface
{

    /** 
     * Get component name. 
     * @return name
     */
    public String getName(); 
    
    /** 
     * Get user/system-requested label 
     * @return label
     */
    public String getLabel();
    
    /** 
     * Get the flex format that should be used to display the component instance values.
     * Format should be representable in the Flex Client, e.g. not like SAS
     * @return format which will be understood by the Flex Client.
     * 
     */
    public String getFormat();

    /** 
     * Get dataType of original SAS column.
     * @return dataType
     * 
     */
    public String getDataType();

    /** 
     * Should be considered a measure for metric style understanding.
     * @return isMeasure 
     */
    public boolean isMeasure();
    
    /** 
     * Should be considered a category for category/grouping style understanding.
     * @return isCategory
     */
    public boolean isCategory();
    
    /** 
     * Do temporal specific processing/analysis.
     * @return isTimeBased
     */
    public boolean isTimeBased();
    
    /**
     * Do numeric specific processing/analysis.
     * @return isNumeric
     */
    public boolean isNumeric();

    /** 
     * The Flex format to use is user defined.
     * @return isUserDefinedFormat  
     */
    public boolean isUserDefinedFormat();
    
    /** 
     * Get aggregation type. 
     * @return aggType
     */
    public String getAggregationType();
    
    /**
     * Get distinct count, if applicable
     * @return distinct count
     */
    public long getDistinctCount();
    
    /**
     * Get the component length for the component to be displayed on the client.
     * @return the column length or NumberUndefined 
     */
    public Number getColumnLength();
    
}
