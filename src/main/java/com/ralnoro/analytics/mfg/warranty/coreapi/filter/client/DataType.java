package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;

import java.io.Serializable;

/**
 * An object representing a warranty claim/transaction data type, as selected 
 * for a report. Instances are associated with a particular data source.   
 */
public final class DataType implements Serializable, Comparable {

    private static final long serialVersionUID = 16448L;

    //
    // Instance attributes
    // 
    private DataSelectionType _dst;
    private ID _id;
    private String _viewableName;
    private DataSource _dataSource;
    private ID _dmTableId;
    /**
     * If the {@link #_dst} is {@link DataSelectionType#RESULT} then 
     * <code>_dataTypeDetail</code> is optional, otherwise required.
     */
    private String _dataTypeDetail;

    /**
     * Class constructor to create an instance of this class. Do not call 
     * directly. 
     */
    public DataType(DataSelectionType dst, ID id, String viewableName
        , DataSource ds, ID dmTableId, String dataTypeDetail) {

        // No argument is checked. A null data source or ID makes equals, hashCode and compareTo
        // throw NullPointerException.
        _dst = dst;
        _id = id;
        _viewableName = viewableName;
        _dataSource = ds;
        _dmTableId = dmTableId;
        _dataTypeDetail = dataTypeDetail;
    }

    /**
     * <p>There are three possible values for <code>DataSelectionType</code>:
     * {@link DataSelectionType#CLAIM}, {@link DataSelectionType#TRANSACTION_DETAIL}, 
     * and  {@link DataSelectionType#RESULT}. 
     * 
     * <p>{@link DataSelectionType#RESULT} is used 
     * by a <code>DataType</code> that has not been run and has result type data.  
     * {@link DataSelectionType#TRANSACTION_DETAIL} is used by a <code>DataType</code>
     * that has not been run and has claim/transaction detail type data. 
     * {@link DataSelectionType#CLAIM} is used by a 
     * <code>DataType</code> where the parent <code>Report</code> has been run and 
     * is returning claim summary type data. 
     * 
     * <p>Some of the <code>Report</code> supertype specific miscellaneous properties 
     * used for filtering data are dependent on the value of this property. 
     */
    public DataSelectionType getDataSelectionType() {
        return _dst;
    }

    /**
     * Returns the unique identifier for this instance.     
     */
    public ID getId() {
        return _id;
    }

    /**
     * Returns the name for this instance.     
     */
    public String getViewableName() {
        return _viewableName;
    }

    /**
     * Returns a reference to the object that represents the data to which this
     * specific data type is associated.
     */
    public DataSource getDataSource() {
        return _dataSource;
    }

    /**
     * Returns the unique identifier for the data mart table.
     */
    public ID getDataMartTableId() {
        return _dmTableId;
    }

    /**
     * <p>This attribute holds different informaiton dependent on the value of the 
     * {@link #getDataSelectionType() data selection type}:
     * 
     * <ul>
     *   <li>{@link DataSelectionType#CLAIM} -- <code>null</code>
     * 
     *   <li>{@link DataSelectionType#TRANSACTION_DETAIL} -- the view table's column 
     *       name to use for joining to the claim results table in order
     *       to use this data type in a of WHERE clause
     * 
     *   <li>{@link DataSelectionType#RESULT} -- the result table's column name to 
     *       use for joining to the claim table in order to use this data type in
     *       in a WHERE clause.  
     * </ul>
     */
    public String getDataTypeDetail() {
        return _dataTypeDetail;
    }

    /**
     * Converts this instance to an instance of <code>java.lang.String</code>.
     * 
     * @return A <code>java.lang.String</code> instance representation of this
     *     instance, i.e., {@link #getViewableName()}.
     */
    public String toString() {
        return getViewableName();
    }

    /**
     * Returns the hash code value for this object. The hash code value is 
     * returned as <code>id.hashCode()</code>.
     *
     * @return The hash code value for this object.
     *
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Only the ID is hashed. Equal instances always share an ID, so this agrees with equals.
        // Types with the same ID in different data sources land in the same bucket.
        return _id.hashCode();
    }

    /**
     * Returns <code>true</code> if and only if the data source and ID of 
     * this instance are equal to the data source and ID of the instance 
     * <code>obj</code> passed as the argument.
     *
     * @param obj The instance against which this instance is to be tested for
     *     equality.
     */
    public boolean equals(Object obj) {
        boolean retcode = false;

        if (obj instanceof DataType) {
            // Equality needs both the same data source (group ID plus source ID) and the same type
            // ID. The selection type, name, table ID and detail are ignored.
            retcode = _dataSource.equals(((DataType) obj)._dataSource)
                && _id.equals(((DataType) obj)._id);
        }

        return retcode;
    }

    //
    // java.lang.Comparable interface method.
    // 
    public int compareTo(Object obj) {
        // Sorts by data source first, in the order DataSource.compareTo gives (group, then source
        // ID), then by type ID. This matches equals.
        int gc = _dataSource.compareTo(((DataType) obj)._dataSource);
        
        if (gc != 0) {
        	return gc;
        }
        
        return _id.compareTo(((DataType) obj)._id);        
    }

}
