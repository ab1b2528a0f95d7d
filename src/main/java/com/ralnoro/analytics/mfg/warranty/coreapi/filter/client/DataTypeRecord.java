package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;

import java.util.Date;

/**
 * Data Type Record the Metadata Table representation used by the clients.
 * 
 */
public class DataTypeRecord extends BaseDTO {

    private static final long serialVersionUID = 16448L;

    //
    // Instance attributes
    // 
    /**
     * Data Mart Table id.
     * <p>From DM_TABL_ID column.
     * <p>Required. 
     * <p>Unique value.
     */
    private ID _dmTableId;

    /**
     * Data Source id.
     * <p>From DM_TABL_SRC_ID column.
     * <p>Required.
     */
    private ID _dataSourceId;

    /**
     * Data Selection Type.
     * <p>From DATA_SLCT_TYPE_DESC column.
     */
    private DataSelectionType _dataSelectionType;

    /**
     * Data Type id.
     * <p>From MDATA_TABL_ID column.
     * <p>Required.
     */
    private ID _dataTypeId;

    /**
     * Data Type details.
     * <p>From MDATA_TABL_SCRTY_ID column.
     */
    private String _dataTypeDetail;

    /**
     * Data Type level.
     * <p>From DATA_LEV_TYPE_DESC column.
     * <p>Required.
     */
    private DataTypeLevel _dataTypeLevel;

    /**
     * Data Type description.
     * <p>From MDATA_TABL_DESC column.
     * <p>Required.
     */
    private String _dataTypeDescription;

    /**
     * Data Source name.
     * <p>From DM_TABL_SRC_NAME column.
     * <p>Required.
     * <p> Unique value.
     */
    private String _dataSourceName;

    /**
     * DataSourceGroup Id.
     * <p>From DM_SECUR_CARR_NAME.
     */
    private ID _dataSourceGroupId;

    /**
     * Warranty Type.
     * <p>From WARR_TYPE_DESC column.
     */
    private WarrantyType _wrtyType;

    /**
     * Warehouse Refresh Date.
     * <p>From REFRESH_CMPLT_TS column.
     */
    private Date _warehouseRefreshDate;

    /**
     * ETL Refresh Date.
     * <p>From DM_TABL_SRC_ETL_CMPL_TS column.
     */
    private Date _etlRefreshDate;

    /**
     * Class constructor to create an instance of this class. Do not call 
     * directly. 
     */
    public DataTypeRecord(ID dmTableId,
                          ID dataSourceId,
                          DataSelectionType dataSelectionType,
                          ID dataTypeId,
                          String dataTypeDetail,
                          DataTypeLevel dataTypeLevel,
                          String dataTypeDescription,
                          String dataSourceName,
                          ID dataSourceGroupId,
                          WarrantyType wrtyType,
                          Date warehouseRefreshDate,
                          Date etlRefreshDate) {

        // Every field is stored as passed. The Required notes on the fields are not enforced here.
        _dmTableId = dmTableId;
        _dataSourceId = dataSourceId;
        _dataSelectionType = dataSelectionType;
        _dataTypeId = dataTypeId;
        _dataTypeDetail = dataTypeDetail;
        _dataTypeLevel = dataTypeLevel;
        _dataTypeDescription = dataTypeDescription;
        _dataSourceName = dataSourceName;
        _dataSourceGroupId = dataSourceGroupId;
        _wrtyType = wrtyType;
        _warehouseRefreshDate = warehouseRefreshDate;
        _etlRefreshDate = etlRefreshDate;
    }

    public Object clone() {
        try {
            // Returns whatever super.clone produces. The cast relies on that being a
            // DataTypeRecord.
            DataTypeRecord clone = (DataTypeRecord) super.clone();
            return clone;
        }
        catch (CloneNotSupportedException cnse) {
            //+ Should be supported!
            throw new Error("Assertion failure");
        }
    }

    /**
     * Returns the Data Mart Table id.
     */
    public ID getDataMartTableId() {
        return _dmTableId;
    }

    /**
     * Returns the Data Source id
     */
    public ID getDataSourceId() {
        return _dataSourceId;
    }

    /**
     * There are three possible value for DataSelectionType:
     * 
     * {@link DataSelectionType#CLAIM}, {@link DataSelectionType#TRANSACTION_DETAIL},
     * and  {@link DataSelectionType#RESULT}. 
     * 
     * <code>DataSelectionType.RESULT</code> is used 
     * by a <code>DataType</code> that has not been run and has result type data.  
     * <code>DataSelectionType.TRANSACTION_DETAIL</code> is used by a <code>DataType</code>
     * that has not been run and has claim/transaction detail type data. 
     * <code>DataSelectionType.CLAIM</code> is used by a 
     * <code>DataType</code> where the parent <code>Report</code> has been run and 
     * is returning claim summary type data. 
     * 
     * <p>Some of the <code>Report</code> supertype specific miscellaneous properties 
     * used for filtering data are dependent on the value of this property. 
     */
    public DataSelectionType getDataSelectionType() {
        return _dataSelectionType;
    }

    /**
     * Returns the Data Type detail.
     */
    public String getDataTypeDetail() {
        return _dataTypeDetail;
    }

    /**
     * Returns the Data Type Level.
     */
    public DataTypeLevel getDataTypeLevel() {
        return _dataTypeLevel;
    }

    /**
     * Returns the Data Type description.
     */
    public String getDataTypeDescription() {
        return _dataTypeDescription;
    }

    /**
     * Returns a reference to the object that represents the data source to which this
     * specific data type is associated.
     */
    public DataSource getDataSource() {
        // A new DataSource is built on each call, with a null group label, so its group's toString
        // gives null. It still equals any DataSource that has the same group ID and source ID.
        return new DataSource(_dataSourceGroupId, null, _dataSourceId,
            _dataSourceName, _wrtyType, _warehouseRefreshDate, _etlRefreshDate);
    }

    /**
     * Returns a reference to the object that represents the data type associated
     * with this DataTypeRecord object
     */
    public DataType getDataType() {
        // The data type description becomes the viewable name. The data source comes from
        // getDataSource, so every call builds fresh objects.
        return new DataType(_dataSelectionType,_dataTypeId,
            _dataTypeDescription, getDataSource(), _dmTableId, _dataTypeDetail);
    }
    /**
     * Returns the Data Type id.
     */
    public ID getDataTypeId() {
        return _dataTypeId;
    }

    /**
     * Returns the Data Source name.
     */
    public String getDataSourceName() {
        return _dataSourceName;
    }

    /**
     * Returns the Data Source Group id.
     */
    public ID getDataSourceGroupId() {
        return _dataSourceGroupId;
    }

    /**
     * Returns the Warranty Type.
     */
    public WarrantyType getWrtyType() {
        return _wrtyType;
    }

    /**
     * Returns the Warehouse Refresh date.
     */
    public Date getWarehouseRefreshDate() {
        return _warehouseRefreshDate;
    }

    /**
     * Returns the ETL Refresh date.
     */
    public Date getETLRefreshDate() {
        return _etlRefreshDate;
    }

    /**
     * Converts this instance to an instance of <code>java.lang.String</code>.
     * 
     * @return the internal representation of the data mart table id, or the
     *     data type description if there is no data mart table id.
     */
    public String toString() {

        // Falls back to the description when there is no table ID, so printing works for records
        // built without one.
        return (_dmTableId != null ? _dmTableId.getInternalRep() : _dataTypeDescription);
    }

    /**
     * Returns the hash code value for this object. 
     *
     * @return The hash code value for this object.
     *
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Needs a non-null data mart table ID. toString alone falls back when it is null.
        return _dmTableId.hashCode();
    }

    /**
     * Returns <code>true</code> if and only if the data mart table ID of 
     * this instance is equal to the data mart table ID of the instance 
     * <code>obj</code> passed as the argument.
     *
     * @param obj The instance against which this instance is to be tested for
     *     equality.
     */
    public boolean equals(Object obj) {
        boolean retcode = false;

        if (obj instanceof DataTypeRecord) {
            // Identity is the data mart table ID alone, so records that differ in every other
            // field are still equal if this ID matches.
            retcode = _dmTableId.equals(((DataTypeRecord) obj)._dmTableId);
        }

        return retcode;
    }

}
