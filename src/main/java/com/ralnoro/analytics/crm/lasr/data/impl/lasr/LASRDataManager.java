/*
 * Keeps a registry of loaded LASR tables keyed by upper-cased name and uses the LASR client to
 * load, list, drop and read them. refreshLoadedTables rebuilds the registry from the server's
 * table list. loadTables loads missing tables, re-partitions those that report partition
 * variables, and retries whole passes after failures. getDataIteratorFromTable fetches rows either
 * all at once or as a streamed result set. Column metadata is read from the server through
 * getColumnInfo on each call rather than taken from the registry.
 */
package com.ralnoro.analytics.crm.lasr.data.impl.lasr;

import com.ralnoro.analytics.crm.lasr.data.client.DynamicDataColumn;
import com.ralnoro.analytics.crm.lasr.data.client.DynamicDataIterator;
import com.ralnoro.analytics.crm.lasr.data.client.DynamicDataManager;
import com.ralnoro.analytics.crm.lasr.data.client.DynamicDataTable;
import com.ralnoro.analytics.crm.lasr.data.lasr.util.LASRUtil;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.lasr.LASRClientInterface;
import com.ralnoro.lasr.LASRDirectOptions;
import com.ralnoro.lasr.LASRException;
import com.ralnoro.lasr.LASRFetchOptions;
import com.ralnoro.lasr.LASRPartitionOptions;
import com.ralnoro.lasr.LASRPromoteTempTableOptions;
import com.ralnoro.lasr.messages.LASRColInfo;
import com.ralnoro.lasr.messages.LASRFetchInfo;
import com.ralnoro.lasr.messages.LASRFetchResultSet;
import com.ralnoro.lasr.messages.LASRPartitionTableInfo;
import com.ralnoro.lasr.messages.LASRTableInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * {@link DynamicDataManager} implementation that stores table data in SAS LASR.
 */
public class LASRDataManager implements DynamicDataManager {
    /**
     * Values keep the table name as given; only the key is upper-cased, so lookups ignore case.
     */
    final private Map<String, LASRDataTable> dataTablesByUPName =
            Collections.synchronizedMap(new HashMap<String, LASRDataTable>());

    final private LASRClientInterface client;

    final private Map<String, List<Object>> reservations =
            Collections.synchronizedMap(new HashMap<String, List<Object>>());

    final private String defaultTag;

    final private AtomicBoolean tablesObsolete = new AtomicBoolean(false);

    public LASRDataManager(LASRClientInterface client, String defaultTag) {
        this.client = client;
        this.defaultTag = defaultTag;
    }

    @Override
    public List<? extends DynamicDataTable> refreshLoadedTables() {
        try {
            List<LASRTableInfo> ltiList = CollectionUtil.nonNullList(client.getTableInfoAsList());
            synchronized (dataTablesByUPName) {
                dataTablesByUPName.clear();
                for (LASRTableInfo lti : ltiList) {
                    addTable(lti.getName());
                }
            }
            // A copy, so callers can iterate it while the registry keeps changing.
            return new ArrayList<LASRDataTable>(dataTablesByUPName.values());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Converts the server's column metadata into LASRDataColumn. Type code 2 becomes CHARACTER and
     * any other code NUMERIC, and names are trimmed, e.g. 'NAME   ' with code 2 becomes CHARACTER
     * column 'NAME'. Any failure is rethrown as RuntimeException.
     */
    private List<LASRDataColumn> getColumnInfo(String tableName) {
        try {
            List<LASRColInfo> columnInfoList = CollectionUtil.nonNullList(client.getColumnInfoAsList(tableName));

            List<LASRDataColumn> rv = new ArrayList<LASRDataColumn>(columnInfoList.size());
            for (LASRColInfo lCol : columnInfoList) {
                DynamicDataColumn.Type type = (2 == lCol.getSasType()) ? DynamicDataColumn.Type.CHARACTER
                        : DynamicDataColumn.Type.NUMERIC;
                LASRDataColumn ldc = new LASRDataColumn(lCol.getName().trim(), type);
                rv.add(ldc);
            }
            return rv;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void loadTables(Collection<String> tables) {
        if (null == tables) { return; }

        synchronized (dataTablesByUPName) {
            int failOnSameTable = 0;

            String lastFailedTable = null;

            Throwable lastFailure = null;

            try {
                do {
                    String curFailedTable = null;

                    try {
                        for (String t : tables) {
                            curFailedTable = t;
                            if (null == t) {
                                failOnSameTable = 0;
                                continue;
                            }
                            // Upper-cased lookup, so 'lib.t' and 'LIB.T' are treated as one table
                            // and loaded once.
                            if (!dataTablesByUPName.containsKey(t.toUpperCase())) {
                                // The load goes through the HDFS form of the name with default
                                // direct options; the table's info is then read back under the
                                // LASR name t.
                                LASRDirectOptions options = new LASRDirectOptions();
                                // TODO: Maybe should investigate the load options more to get performance closer
                                // to manual load (loading by sharing same library but not going through direct()?)
                                client.directLASR(LASRUtil.convertLASRNameToHDFS(t), options);

                                LASRTableInfo tableInfo = client.getTableInfo(t);

                                List<String> partVars =
                                        CollectionUtil.nonNullList(tableInfo.getPartitionVarNamesAsList());
                                // Only tables reported with partition variables are
                                // re-partitioned. Other tables are registered as soon as they are
                                // loaded.
                                if (!partVars.isEmpty()) {
                                    // Re-partition into a temp table, then promote it in place of the original
                                    try {
                                        // Every column of the table is passed as a variable of the
                                        // partition request, and the reported partition variables
                                        // become its group-by variables.
                                        List<String> columnNames = new ArrayList<String>();
                                        for (LASRDataColumn dc : CollectionUtil.nonNullList(getColumnInfo(t))) {
                                            columnNames.add(dc.getName());
                                        }
                                        LASRPartitionOptions partOptions = new LASRPartitionOptions();
                                        partOptions.setFlags2(1024);
                                        partOptions.setVarNames(columnNames);
                                        partOptions.setGroupByVarNames(partVars);
                                        LASRPartitionTableInfo partInfo = client.partitionTable(t, partOptions);
                                        // Only the first temp table name is used. The original is
                                        // removed before the temp table is promoted under the name
                                        // t, and the registry entry is built from column info read
                                        // after the promotion.
                                        String tempName = partInfo.getTempTableNames()[0];
                                        client.removeTable(t);
                                        LASRPromoteTempTableOptions promoteOptions = new LASRPromoteTempTableOptions();
                                        promoteOptions.setTargetName(t);
                                        client.promoteTempTable(tempName, promoteOptions);

                                        dataTablesByUPName.put(t.toUpperCase(), new LASRDataTable(t, getColumnInfo(t)));
                                    } catch (Exception e) {
                                        // The possibly half-built table is dropped, ignoring any
                                        // error from the drop, and the original failure is
                                        // rethrown so the retry loop loads it again.
                                        try {
                                            client.removeTable(t);
                                        } catch (Throwable e1) {}
                                        throw e;
                                    }
                                } else {
                                    dataTablesByUPName.put(t.toUpperCase(), new LASRDataTable(t, getColumnInfo(t)));
                                }

                            }
                            // Every non-null table that gets through this point, registered
                            // earlier or not, sets the count back to 0, as does each null entry.
                            failOnSameTable = 0;

                        }
                    } catch (Throwable t) {
                        // The count becomes 1 for a first failure or for a table other than the
                        // last one that failed. It grows by one when the same table fails again.
                        // The loop retries while it is 1 to 3, e.g. if the first table fails on
                        // four passes in a row the count reaches 4 and the load stops.
                        lastFailure = t;
                        if (null == lastFailedTable) {
                            lastFailedTable = curFailedTable;
                            failOnSameTable = 1;
                        } else if (lastFailedTable.equals(curFailedTable)) {
                            failOnSameTable++;
                        } else {
                            lastFailedTable = curFailedTable;
                            failOnSameTable = 1;
                        }

                        // Rebuilds the registry from the server so the next pass passes over
                        // tables that did load; taking the lock again here is allowed because Java
                        // monitors are reentrant.
                        refreshLoadedTables();
                    }

                } while (failOnSameTable > 0 && failOnSameTable <= 3);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // A positive count here means the loop stopped because it passed 3, so the last
            // failure is rethrown wrapped.
            if (failOnSameTable > 0) {
                throw new RuntimeException(lastFailure);
            }
        }
    }

    /**
     * Force-removes the tables, then rebuilds the whole registry from the server instead of
     * deleting entries one by one; returns an empty list every time.
     */
    public List<String> dropTables(Collection<String> tables) {
        LASRUtil.removeTablesForced(client, tables);
        refreshLoadedTables();
        return Collections.emptyList();
    }
    
    /**
     * Returns null, and releaseTables accepts any value and does nothing.
     */
    public Object reserveTables(Collection<String> tables) {
        return null;
    }

    public void releaseTables(Object reservation) {}

    /**
     * Any failure while reading column info is swallowed, so that table is simply left out of the
     * registry.
     */
    public void addTable(String fqTableName) {
        try {
            LASRDataTable ldt = new LASRDataTable(fqTableName, getColumnInfo(fqTableName));
            dataTablesByUPName.put(fqTableName.toUpperCase(), ldt);
        } catch (Exception e) {
        }
    }

    public DynamicDataTable getDataTable(String tableName) {
        // A null name or an unregistered table gives null; no server call is made.
        return null == tableName ? null : dataTablesByUPName.get(tableName.toUpperCase());
    }

    @Override
    public String getFQTableName(String tableName) {
        // A name with a dot is taken as already qualified; any other name gets the default tag,
        // e.g. 'ORDERS' with tag 'T1' becomes 'T1.ORDERS'. A null name throws
        // NullPointerException.
        if (tableName.contains(".")) { return tableName; }
        return getDefaultTag() + "." + tableName;
    }

    @Override
    public String getDefaultTag() {
        return defaultTag;
    }

    @Override
    public DynamicDataIterator getDataIteratorFromTable(String tableName, boolean loadAllData) {
        List<LASRDataColumn> columnInfo = CollectionUtil.nonNullList(getColumnInfo(tableName));

        List<String> columnNames = new ArrayList<String>(columnInfo.size());
        for (LASRDataColumn c : columnInfo) {
            columnNames.add(c.getName());
        }

        LASRFetchOptions fetchOptions = new LASRFetchOptions();
        fetchOptions.setVarNames(columnNames);
        fetchOptions.setFrom(0);
        fetchOptions.setTo(Integer.MAX_VALUE);

        try {
            // With loadAllData the whole result is copied into memory at once. Otherwise rows are
            // decoded as they are read, and the iterator closes the result set once it is
            // exhausted.
            if (loadAllData) {
                LASRFetchInfo results = client.fetchRows(tableName, fetchOptions);
                return new LASRDataAllLoadedIterator(columnInfo, results);
            } else {
                LASRFetchResultSet results = client.fetchResultSet(tableName, fetchOptions);
                return new LASRDataRowAtATimeIterator(columnInfo, results);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (LASRException e) {
            throw new RuntimeException(e);
        }
    }
}
