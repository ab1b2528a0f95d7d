/*
 * Provides an empty visible-side result with zero rows and zero visible columns. Unlike
 * InvalidQueryRunner, its column info, error handler, update date, row metadata and properties are
 * all null. The locale is the only non-null value, the JVM default, so callers must check for null
 * everywhere else.
 */
package com.ralnoro.bidata.result.invalid;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.ResultInterface;
import com.ralnoro.bidata.result.RowMetadata;

import java.util.Date;
import java.util.Locale;

public class InvalidVisibleQueryRunner implements ResultInterface {
    @Override
    public void initialize() {
    }

    @Override
    public String getName() {
        return null;
    }
    
    @Override
    public long getTotalRowCount() {
        return 0;
    }

    @Override
    public long getActualDataRowCount() {
        return 0;
    }

    @Override
    public int getVisibleColumnCount() {
        return 0;
    }

    @Override
    public Object getObjectAt(long row,int column) {
        return null;
    }

    @Override
    public ColumnInfoInterface getVisibleColumnInfo(int columnIndex) {
        // Null is returned here, not a placeholder column, even for index 0.
        return null;
    }

    @Override
    public Date getLastKnownDataUpdate() {
        return null;
    }

    @Override
    public DataErrorHandlerInterface getDataErrorHandler() {
        return null;
    }

    @Override
    public boolean totalsExist() {
        return false;
    }

    @Override
    public Locale getDataSourceLocale() {
        return Locale.getDefault();
    }

    @Override
    public RowMetadata getRowMetadata(long rowIndex) {
        return null;
    }

    @Override
    public Object getProperty(String name) {
        return null;
    }

}
