package com.ralnoro.analytics.mfg.warranty.core.table;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.table.TableReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ColumnSortOrder;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;

import java.sql.Connection;
import java.util.List;

/**
 * Fetches all rows from a table/view associated with a TableMetadata descriptor.
 * The number of rows returned is effected by the TableFilter constraints.
 * Ordering of the rows is governed by the ColumnSortOrder passed in.
 */
public class FetchTableFullTask extends BaseSqlTask
{
    private TableMetadata _tableMeta;
    private TableFilter _tableFilter;
    private ColumnSortOrder _columnSortOrder;

    public FetchTableFullTask(SessionInfo si, TableMetadata tableMeta, TableFilter tableFilter, ColumnSortOrder sortOrder, int serverType)
    {
        super(si, serverType);
        // Only the metadata must be non-null. The filter and sort order are passed to the reader
        // as given, null included.
        if (tableMeta == null) throw new IllegalArgumentException("null table metadata");
        _tableMeta = tableMeta;
        _tableFilter = tableFilter;
        _columnSortOrder = sortOrder;
    }

    public String getResultName()
    {
        // This must match the key read by FetchTableCommand's full-table constructor.
        return "itcParamTableFullData";
    }

    protected java.lang.Object doExecute(Connection dbx) throws WarrantyException {
        // All matching rows come back in one list; pagination is not applied.
        TableReader reader = new TableReader(getSQLUtil(), dbx, _tableMeta, _tableFilter, _columnSortOrder);
        List allRows = reader.readAllRows();

        return allRows;
    }
}
