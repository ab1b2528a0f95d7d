package com.ralnoro.analytics.crm.util.datacollection;

import java.io.Serializable;

/**
 * A value to be recorded in the data collection associated with a DataCollector. Examples include response time, boolean flags returned
 * from conditional code, etc.
 */

public class DataCollectionItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String _dataId;
    private Object _dataValue;
    /**
     * Zero until a collector assigns one. outputIndentedData indents three spaces for each level
     * above 1.
     */
    private int _level = 0;  // Level - used to track which calls call what. This determines the indent level associated with the data item.
    private String _errorMsg = null;

    //  ------------------------------------------------------------------------------------------------------------------------------
    // Constructors
    //  ------------------------------------------------------------------------------------------------------------------------------
    DataCollectionItem(String dataId) {
        // Package-private, so items are created only by classes in this package or by subclasses
        // such as RespTimeItem.
        this._dataId = dataId;
    }

    //  ------------------------------------------------------------------------------------------------------------------------------
    // Getters and setters
    //  ------------------------------------------------------------------------------------------------------------------------------
    public String getDataId() {
        return this._dataId;
    }

    public void setDataId(String dataId) {
        this._dataId = dataId;
    }

    public String getDataValue() {
        // This base form calls toString on the value, so setDataValue must first be given a
        // non-null value. RespTimeItem overrides it.
        return this._dataValue.toString();
    }

    public void setDataValue(Object dataValue) {
        this._dataValue = dataValue;
    }

    public int getLevel() {
        return this._level;
    }

    protected void setLevel(int level) {
        this._level = level;
    }

    public String getErrorMsg() {
        return this._errorMsg;
    }

    /**
     * RespTimeItem keeps only the first start/stop error, but its not-started and not-stopped
     * messages overwrite whatever is here.
     */
    protected void setErrorMsg(String errMsg) {
        this._errorMsg = errMsg;
    }
}
