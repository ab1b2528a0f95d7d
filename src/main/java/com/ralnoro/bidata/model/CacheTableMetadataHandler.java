/*
 * Fetches a table's column metadata once, at construction, from the process-wide column info
 * cache, keyed by the user and the data source's OMR table id. When refreshCache is set, the
 * overload that passes true is used; otherwise the plain lookup runs. The result is kept for
 * getTableInfo. When it cannot be obtained, the handler holds null and, if an error handler was
 * given, records a severe DataSourceNotFound error.
 */
package com.ralnoro.bidata.model;

import com.ralnoro.bidata.cache.CacheManager;
import com.ralnoro.bidata.cache.ColumnInfoCache;
import com.ralnoro.bidata.cache.ColumnInfoException;
import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidatacache.TableInfo;
import com.ralnoro.services.user.UserContextInterface;

public class CacheTableMetadataHandler implements TableMetadataHandlerInterface {
    private TableInfo _tableInfo = null;

    public CacheTableMetadataHandler(final UserContextInterface userContext, final DataSourceInterface dataSource,
        DataErrorHandlerInterface dataErrorHandler, int socketTimeout, boolean refreshCache) {
        final CacheManager __cacheMananger = CacheManager.getInstance();
        final ColumnInfoCache __cache = __cacheMananger.getColumnInfoCache();

        final String tableId = dataSource.getOmrTableId();
        try {
            if (!refreshCache) {
                // get the cache entry.
                _tableInfo = __cache.getTableInfo(userContext, tableId);
            } else {
                _tableInfo = __cache.getTableInfo(userContext, tableId, true);
            }

        } catch (ColumnInfoException e) {
            // A missing table info is reported below
        }
        // Reached both when the cache returns null and when it throws ColumnInfoException. With a
        // null dataErrorHandler nothing is recorded, so callers must still check getTableInfo for
        // null.
        if (_tableInfo == null) {
            if (dataErrorHandler != null) {
                final DataError dataError =
                    new DataError(ErrorLevel.Severe, ErrorType.DataSourceNotFound, new Exception(
                        "Unable to obtain metadata information for columns"));
                dataErrorHandler.addError(dataError);
            }
        }
    }

    public TableInfo getTableInfo() {
        return _tableInfo;
    }
}
