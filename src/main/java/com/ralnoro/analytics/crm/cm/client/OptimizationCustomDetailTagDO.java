package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * A custom detail tag that an optimization exports: its name and data type, the column it is
 * written to, and the source type it comes from.
 */
public class OptimizationCustomDetailTagDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _name;

    private int _dataType;

    private String _columnName;

    private String _sourceType;

    public OptimizationCustomDetailTagDO() {
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public int getDataType() {
        return _dataType;
    }

    public void setDataType(int dataType) {
        _dataType = dataType;
    }

    public String getColumnName() {
        return _columnName;
    }

    public void setColumnName(String columnName) {
        _columnName = columnName;
    }

    public String getSourceType() {
        return _sourceType;
    }

    public void setSourceType(String sourceType) {
        _sourceType = sourceType;
    }

    /** The tag as the client lists it: data type 0 stays numeric (0), any other is text (2); used once. */
    public OptimizationCustomDetailTagVO toVO() {
        OptimizationCustomDetailTagVO vo = new OptimizationCustomDetailTagVO();
        vo.name = _name;
        vo.dataType = (_dataType == 0) ? 0 : 2;
        vo.sourceType = _sourceType;
        vo.usageCount = 1;
        return vo;
    }
}
