package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * A custom detail (user-defined field) that an optimization exports: its name and data type,
 * the column it is written to, and where it comes from (the source type, the owning object and
 * the custom detail page). Details sort by name.
 */
public class OptimizationCustomDetailDO extends BaseDO implements Comparable<OptimizationCustomDetailDO> {

    private static final long serialVersionUID = 1L;

    private String _name;

    private int _dataType;

    private String _columnName;

    private String _sourceType;

    private String _owningObjectName;

    private String _pageName;

    public OptimizationCustomDetailDO() {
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

    public String getOwningObjectName() {
        return _owningObjectName;
    }

    public void setOwningObjectName(String owningObjectName) {
        _owningObjectName = owningObjectName;
    }

    public String getPageName() {
        return _pageName;
    }

    public void setPageName(String pageName) {
        _pageName = pageName;
    }

    /** Orders by name, details without one first. */
    public int compareTo(OptimizationCustomDetailDO other) {
        String a = _name;
        String b = other._name;
        if (a == null) {
            return (b == null) ? 0 : -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }

    /** The detail as the client lists it: data type 0 is numeric, any other text; used once. */
    public OptimizationCustomDetailVO toVO() {
        OptimizationCustomDetailVO vo = new OptimizationCustomDetailVO();
        vo.name = _name;
        vo.dataType = (_dataType == 0) ? "numeric" : "text";
        vo.pageName = _pageName;
        vo.sourceType = _sourceType;
        vo.usageCount = 1;
        return vo;
    }
}
