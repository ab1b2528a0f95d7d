package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.filter.RemoteFilterWorkspaceImpl;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.DataWarehouseRefreshInfo;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSql;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This task checks if a refresh of data warehouse has occurred since last time task was run.
 */
public class CheckWarehouseRefreshHappenedTask extends TaskJdbcSql {

    private static final String COLNAME_DATASOURCEID = "datasourceid";
    private static final String COLNAME_WAREHOUSE_ETL_REFRESH_DATETIME = "swaetl_refresh_datetime";

    /**
     * Constructor.
     * 
     * @param job Job pertaining to the task.
     */
    public CheckWarehouseRefreshHappenedTask(JobInterface job) {
        super(job, 3);
    }

    @Override
    public String getSql() {
        // Reads every row of warehouse_refresh, from the schema configured at the time of the
        // call.
        StringBuffer sb = new StringBuffer("select ");
        sb.append(COLNAME_DATASOURCEID).append(", ");
        sb.append(COLNAME_WAREHOUSE_ETL_REFRESH_DATETIME).append(" from ");
        sb.append(Configuration.PARMSL_SCHEMA.getValue()).append(".warehouse_refresh");
        String sql = sb.toString();
        return sql;
    }

    @Override
    public void handleResultSet(ResultSet rs) {

        try {
            /**
             * Retrieve the current set of data warehouse refresh times.
             */
            List currentWarehouseETLRefreshDates = new ArrayList();
            while (rs.next()) {
                String dataSourceId = QueueUtil.getStringColumnValue(rs, COLNAME_DATASOURCEID);
                Date warehouseETLRefreshDateTime = QueueUtil.getDateColumnValue(rs, COLNAME_WAREHOUSE_ETL_REFRESH_DATETIME);
                DataWarehouseRefreshInfo stats = new DataWarehouseRefreshInfo(dataSourceId, warehouseETLRefreshDateTime);
                currentWarehouseETLRefreshDates.add(stats);
            }

            /**
             * See if anything has changed; if so, cache the new set of dates. The set of dates will be considered to have changed if a date is different.
             * Assume a data source will not be deleted or added. However, if that does occur, currently these changes will be ignored because the cache
             * update only happens if a date has changed.
             */
            boolean cacheNewSetOfDates = false;

            List dataSourceIdsUpdated = new ArrayList(); // list of data source IDs that updated - could be none
            List latestWarehouseETLRefreshDates = MetadataCache.instance().getDataWarehouseETLRefreshDates();

            // On the first run the current dates are stored, but no data source counts as updated,
            // so no event fires and the cache is not reset. If the query returns no rows, the
            // cache stays empty and every run is treated as the first.
            if (latestWarehouseETLRefreshDates.size() == 0) {
                // First time, cache it.
                cacheNewSetOfDates = true;
            }
            else {
                // Each cached entry is compared with every current entry by case-insensitive ID.
                // IDs present in only one list are never compared, so added or removed sources do
                // not trigger an update. A null date throws NullPointerException, which the catch
                // below records. Example: cached A at t1 and current A at t2 puts A in the updated
                // list; a duplicated ID can be listed twice.
                for (int lastIdx = 0; lastIdx < latestWarehouseETLRefreshDates.size(); lastIdx++) {
                    DataWarehouseRefreshInfo last = (DataWarehouseRefreshInfo) latestWarehouseETLRefreshDates.get(lastIdx);
                    for (int currentIdx = 0; currentIdx < currentWarehouseETLRefreshDates.size(); currentIdx++) {
                        DataWarehouseRefreshInfo current = (DataWarehouseRefreshInfo) currentWarehouseETLRefreshDates.get(currentIdx);
                        if (current.getDataSourceId().equalsIgnoreCase(last.getDataSourceId())
                                && current.getWarehouseETLRefreshDateTime().getTime() != last.getWarehouseETLRefreshDateTime().getTime()) {
                            dataSourceIdsUpdated.add(current.getDataSourceId());
                            cacheNewSetOfDates = true;
                        }
                    } // for
                } // for
            }

            // The whole current list replaces the cached one, unchanged entries included. This
            // happens before listeners are notified, so if the event or reset throws, the new
            // dates are already cached and the same change is not detected again.
            if (cacheNewSetOfDates) {
                MetadataCache.instance().setDataWarehouseETLRefreshDates(currentWarehouseETLRefreshDates);
            }

            // Runs only when a cached date differed, never on the first run.
            if (dataSourceIdsUpdated.size() > 0) {
                // Notify listeners of the data sources that updated.
                SessionInfo si = WarrantyAnalysisApplication.getInstance().getSessionInfo();

                RemoteFilterWorkspaceImpl.fireWarehouseRefreshEvent(si, dataSourceIdsUpdated);

                // Clear the metadata cache.
                MetadataCache.instance().resetCache("MartRefresh");

            }
        }
        catch (Exception e) {
            // Any failure, SQL errors included, is recorded on the task rather than thrown.
            setExecutionError(e);
        }
    }
}
