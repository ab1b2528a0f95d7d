/*
 * Holds query results column by column, starting empty and filled later. The constructor makes one
 * ColumnData for each supplied column description, and addAggregatedValue appends values to them
 * by column index. getCellAt then reads a value back by column and row. The row count comes from
 * the first column only. The name, error handler, locale and row metadata are delegated to the
 * QueryProperties given at construction. Totals are not supported here: totalsExist is false, no
 * row is a total and the totals list is null.
 */
package com.ralnoro.bidata.result.internalResult;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultHelper;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.postAggregate.TotalType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This InternalResult is dataless shell that is later populated through
 * addAggregatedValue.
 * 
 */
public class InternalResult implements InternalResultInterface {

    /**
     * Must be non-null: the constructor calls getName on it straight away, and the name, error
     * handler, locale and row metadata getters use it without checking.
     */
    private QueryProperties                     _queryProperties  = null;

    /**
     * Holds one ColumnData per entry of _columnInfoList, at the same index, and is sized once in
     * the constructor.
     */
    private List<ColumnData>                    _columnDataList   = new ArrayList<ColumnData>();
    /**
     * Its size fixes getColumnCount and bounds getColumnInfo.
     */
    private List<ColumnInfoInterface>           _columnInfoList   = null;

    /**
     * The constructor requires at least one column will always contain the row
     * size
     * 
     * @param queryProperties
     * @param columnInfoList
     */
    public InternalResult(QueryProperties queryProperties,
            List<ColumnInfoInterface> columnInfoList) {
        this._queryProperties = queryProperties;
        queryProperties.getName();

        this._columnInfoList = columnInfoList;

        // One empty ColumnData is created per column, so later adds and reads can index directly;
        // for example, three column infos give ColumnData at indices 0, 1 and 2.
        int columnCount = this._columnInfoList.size();

        // initialization of columns
        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
            ColumnData columnData = new ColumnData();
            _columnDataList.add(columnData);
        }
    }

    /**
     * a basic add row (where the row is the value representing the whole query
     * definition
     * 
     * @param columnIndex
     * @param value
     */
    public void addAggregatedValue(int columnIndex, Object value) {
        // Indices outside the column range are ignored without error; with three columns, index 3
        // or -1 adds nothing.
        if (columnIndex >= 0 && columnIndex < _columnDataList.size()) {
            ColumnData columnData = _columnDataList.get(columnIndex);
            columnData.addDataValue(value);

        }
    }

    @Override
    public void initialize() {
    }

    @Override
    public String getName() {
        return _queryProperties.getName();
    }

    @Override
    public long getTotalRowCount() {
        // The count is zero when there are no columns.
        long result = 0;
        if ((this._columnDataList != null) && ( this._columnDataList.size() > 0))
        {
            // Only column 0 is consulted, so values added to other columns do not change the
            // reported count.
            ColumnData columnData = this._columnDataList.get(0);
            if (columnData != null) {
                return columnData.getRowCount();
            }
        }

        return result;
    }

    /**
     * See getTotalRowCount()
     */
    @Override
    public long getActualDataRowCount() {
        return getTotalRowCount();
    }

    @Override
    public DataErrorHandlerInterface getDataErrorHandler() {
        return _queryProperties.getDataErrorHandler();
    }

    @Override
    public int getColumnCount() {
        // This equals the data list size, since the constructor built one ColumnData per column
        // info.
        return this._columnInfoList.size();
    }

    @Override
    public Object getCellAt(long rowIndex, int columnIndex) {

        Object result = null;
        // A column at or beyond the column count yields null, and the long row index is narrowed
        // to int for the lookup.
        if (columnIndex < this._columnDataList.size()) {
            ColumnData columnData = this._columnDataList.get(columnIndex);
            result = columnData.getDataValue((int)rowIndex);
        }

        return result;
    }

    @Override
    public ColumnInfoInterface getColumnInfo(int columnIndex) {
        ColumnInfoInterface result = null;

        // An index at or beyond the list size gives null rather than a placeholder column.
        if (columnIndex < this._columnInfoList.size()) {

            result = this._columnInfoList.get(columnIndex);
        }

        return result;
    }

    @Override
    public Date getLastKnownDataUpdate() {
        return null;
    }

    @Override
    public boolean totalsExist() {
        return false;
    }

    @Override
    public List<TotalType> getListOfRequestedTotalsToRemoveFromRows() {
        return null;
    }

    @Override
    public boolean isRowTotalOfType(long rowIndex, TotalType totalType) {
        return false;
    }

    @Override
    public Locale getDataSourceLocale() {
        return this._queryProperties.getDataSourceLocale();
    }

    @Override
    public RowMetadata getRowMetadata(long rowIndex) {
        // The row index is ignored, so every row gets the same metadata object.
        return _queryProperties.getMetadataApplicableAcrossAllRows();
    }

    @Override
    public String toString() {
        return ResultHelper.toStringHiddenAndVisible(this);
    }

    @Override
    public Object getProperty(String name) {

        return getPropertyMap().get(name);
    }

    @Override
    public Map<String, Object> getPropertyMap() {
        // A new empty map is built on each call, so getProperty always returns null and changes
        // made to the returned map are not kept.
        Map<String, Object> propertyMap = new HashMap<String, Object>();
        return propertyMap;
    }

}
