/*
 * Acts as an internal result for a query that cannot run: it reports zero rows and zero columns,
 * and null for every cell, the name and the row metadata. Several getters return fresh objects
 * instead of null: a placeholder column info for any index, a new error handler, the current time,
 * the JVM default locale and an empty property map. Callers can therefore use these values without
 * null checks.
 */
package com.ralnoro.bidata.result.invalid;

import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultHelper;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.postAggregate.TotalType;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class InvalidQueryRunner implements InternalResultInterface {

    @Override
    public long getTotalRowCount() {

        return 0;
    }

    @Override
    public void initialize() {

    }

    @Override
    public int getColumnCount() {
        return 0;
    }

    @Override
    public Object getCellAt(long row, int column)

    {

        return null;
    }

    @Override
    public ColumnInfoInterface getColumnInfo(int columnIndex) {
        // Any index gets a placeholder, including indices that would be out of range, since there
        // are no real columns.
        return new InvalidColumnInfo();
    }

    @Override
    public DataErrorHandlerInterface getDataErrorHandler() {
        // A new handler is made on each call, so two calls never return the same instance.
        return new DataErrorHandler();
    }

    @Override
    public Date getLastKnownDataUpdate() {
        // The current time is used, so the value changes on every call.
        return new Date();
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String toString() {
        return ResultHelper.toStringHiddenAndVisible(this);
    }

    @Override
    public long getActualDataRowCount() {

        return 0;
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
    public boolean isRowTotalOfType(long row, TotalType totalType) {

        return false;
    }

    @Override
    public Locale getDataSourceLocale() {

        // The JVM default locale stands in for a data source locale.
        return Locale.getDefault();
    }

    @Override
    public RowMetadata getRowMetadata(long rowIndex) {

        return null;
    }

    @Override
    public Object getProperty(String name) {
        return getPropertyMap().get(name);
    }

    @Override
    public Map<String, Object> getPropertyMap() {
        // The map is empty and new on each call, so getProperty returns null for any name.
        Map<String, Object> propertyMap = new HashMap<String, Object>();
        return propertyMap;
    }

}
