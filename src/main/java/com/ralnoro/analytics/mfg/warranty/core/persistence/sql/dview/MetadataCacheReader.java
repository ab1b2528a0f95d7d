/*
 * Loads metadata from the repository: data source groups, data sources, data type records,
 * analysis types and data types. Each query is named by a statement id that SQLUtil turns into
 * SQL. Result-set columns are read by position and built into client objects. Data source groups
 * must be loaded first, because data sources and data type records resolve their warranty type
 * against that list. Data types in turn look up their data source in a list already loaded. Every
 * method closes its statement in a finally block and rethrows SQLException as a WarrantyException
 * with SQL_ERROR. Most methods also log a timing span.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.ReportGroupType;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSourceGroup;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataTypeLevel;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataTypeRecord;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Responsible for loading enterprise metadata from the database.
 *
 */
public final class MetadataCacheReader extends MetadataReader {

    /**
     * @param sqlUtil         SQLUtil instance to help translate sqlid's into SQL
     * @param dbx             connection to Metadata Repository
     */
    public MetadataCacheReader(SQLUtil sqlUtil, Connection dbx) {
        super(sqlUtil, dbx);
    }

    /**
     * Builds one DataSourceGroup per row, in the order the query returns them. Columns 3 and 4
     * give the id and label of a new WarrantyType that belongs to that group.
     */
    @Override
    public List getDataSourceGroups() throws WarrantyException {
        Statement stmt = null;
        long finish;
        // If executing the statement throws, startRS stays at -1, and the timing call in the
        // finally block receives -1 as the start time.
        long startRS = -1;

        List dataSourceGroups = new ArrayList();
        try {
            stmt = getSQLUtil().executeStatement(getSqlConnection(), "parmsl.select.DataSourceGroup", null, null, null);
            // The clock starts only after the statement has executed, so the logged span covers
            // reading rows and closing the statement, not running the query.
            startRS = System.currentTimeMillis();
            ResultSet rs = stmt.getResultSet();
            while (rs.next()) {
                ID id = getSQLUtil().getIdColumnValue(rs, 1);
                String label = getSQLUtil().getStringColumnValue(rs, 2);
                String wrtyTypeId = getSQLUtil().getStringColumnValue(rs, 3);
                String wrtyTypeLabel = getSQLUtil().getStringColumnValue(rs, 4);
                WarrantyType wrtyType = new WarrantyType(wrtyTypeId, wrtyTypeLabel);
                DataSourceGroup group = new DataSourceGroup(id, label, wrtyType);
                dataSourceGroups.add(group);
            }
        } catch (SQLException x) {
            throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem fetching data source groups", x);
        } finally {
            getSQLUtil().closeStatement(stmt);
            finish = System.currentTimeMillis();
            // Because this sits in the finally block, the timing is logged even when the fetch
            // fails.
            QueueUtil.writeTimingsToSummaryIndex("SQLTime", -1, startRS, finish);
        }
        return dataSourceGroups;
    }

    /**
     * With a non-empty id list, an extra where clause restricts the rows to those ids, passing the
     * list as the clause argument. With a null or empty list, the general where clause is used and
     * the query is not narrowed by id.
     */
    protected List getDataSources(List dataSourceIdList, List dataSourceGroups) throws WarrantyException {
        Statement stmt = null;
        long finish;
        long startRS = -1;
        try {
            if (dataSourceIdList != null && !dataSourceIdList.isEmpty()) {
                stmt = getSQLUtil().executeStatement(getSqlConnection(),
                        "parmsl.select.DataSource",
                        null, "parmsl.select.DataSource.where.and.datasourceid.in", new Object[]{dataSourceIdList});
            } else {
                stmt = getSQLUtil().executeStatement(getSqlConnection(), "parmsl.select.DataSource", null, "parmsl.select.DataSource.where", null);
            }
            startRS = System.currentTimeMillis();
            ResultSet rs = stmt.getResultSet();
            // The return happens inside try, but the finally block still runs afterwards. That
            // block closes the statement only after loadDataSources has consumed every row, then
            // logs the timing.
            return loadDataSources(rs, dataSourceGroups);
        } catch (SQLException x) {
            throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem fetching data source(s): " + dataSourceIdList, x);
        } finally {
            getSQLUtil().closeStatement(stmt);
            finish = System.currentTimeMillis();
            QueueUtil.writeTimingsToSummaryIndex("SQLTime", -1, startRS, finish);
        }
    }

    /**
     * Reads seven columns per row: the source id and label, the group id and label, a warranty
     * type string, and two refresh dates. From these it builds one DataSource per row. It does not
     * close the result set; the caller owns the statement.
     */
    private List loadDataSources(ResultSet rs, List dataSourceGroups) throws WarrantyException, SQLException {
        ArrayList dataSources = new ArrayList();
        while (rs.next()) {
            ID id = getSQLUtil().getIdColumnValue(rs, 1);
            String label = getSQLUtil().getStringColumnValue(rs, 2);
            ID groupId = getSQLUtil().getIdColumnValue(rs, 3);
            String groupLabel = getSQLUtil().getStringColumnValue(rs, 4);
            //Find WrtyType
            String wrtyTypeStr = getSQLUtil().getStringColumnValue(rs, 5);
            // The warranty type is looked up in the supplied groups rather than rebuilt from the
            // row, so the groups must come from an earlier getDataSourceGroups call.
            WarrantyType wrtyType = MetadataCache.getWarrantyType(wrtyTypeStr, dataSourceGroups);
            Date warehouseRefreshDate = getSQLUtil().getDateColumnValue(rs, 6);
            Date etlRefreshDate = getSQLUtil().getDateColumnValue(rs, 7);
            DataSource dataSource = new DataSource(groupId, groupLabel, id, label, wrtyType, warehouseRefreshDate, etlRefreshDate);

            dataSources.add(dataSource);
        }
        return dataSources;
    }


    /**
     * Runs a prepared statement with no arguments and maps twelve columns into a DataTypeRecord
     * per row. Unlike the other loaders here, it logs no timing.
     */
    protected List getDataTypeRecords(List dataSourceGroups) throws WarrantyException {
        ArrayList dataTypeRecords = new ArrayList();
        Statement stmt = null;
        try {
            stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), "parmsl.select.DataTypeRecord", null, null, null, false);
            ResultSet rs = stmt.getResultSet();
            while (rs.next()) {
                ID dmTableId = getSQLUtil().getIdColumnValue(rs, 1);
                ID dataSourceId = getSQLUtil().getIdColumnValue(rs, 2);
                DataSelectionType dataSelectionType = getSQLUtil().getDataSelectionTypeColumnValue(rs, 3);
                ID dataTypeId = getSQLUtil().getIdColumnValue(rs, 4);
                String dataTypeDetail = getSQLUtil().getStringColumnValue(rs, 5);
                DataTypeLevel level = getSQLUtil().getDataTypeLevelColumnValue(rs, 6);
                String dataTypeDescription = getSQLUtil().getStringColumnValue(rs, 7);
                String dataSourceName = getSQLUtil().getStringColumnValue(rs, 8);
                ID dataSourceGroupId = getSQLUtil().getIdColumnValue(rs, 9);
                String wrtyTypeStr = getSQLUtil().getStringColumnValue(rs, 10);
                // The warranty type is resolved against the supplied groups, the same way
                // loadDataSources does it.
                WarrantyType wrtyType = MetadataCache.getWarrantyType(wrtyTypeStr, dataSourceGroups);
                Date warehouseRefreshDate = getSQLUtil().getDateColumnValue(rs, 11);
                Date etlRefreshDate = getSQLUtil().getDateColumnValue(rs, 12);
                DataTypeRecord record = new DataTypeRecord(dmTableId, dataSourceId, dataSelectionType, dataTypeId,
                        dataTypeDetail, level, dataTypeDescription,
                        dataSourceName, dataSourceGroupId, wrtyType, warehouseRefreshDate, etlRefreshDate);
                dataTypeRecords.add(record);
            }
        } catch (SQLException x) {
            throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem fetching data type records: ", x);
        } finally {
            getSQLUtil().closeStatement(stmt);
        }
        return dataTypeRecords;
    }

    /**
     * Returns analysis types keyed by their internal representation, in query row order. If two
     * rows share a key, the later row's value replaces the earlier one but keeps the earlier row's
     * position in the map.
     */
    @Override
    public Map getAnalysisTypesMap() throws WarrantyException {
        Map analysisTypes = new LinkedHashMap();
        Statement stmt = null;
        long startRS = -1;
        long finish;
        try {
            stmt = getSQLUtil().executeStatement(getSqlConnection(), "parmsl.select.AnalysisTypes", null,
                    "parmsl.where.AnalysisType.order.NotEmpty", null);
            startRS = System.currentTimeMillis();
            ResultSet rs = stmt.getResultSet();
            while (rs.next()) {
                String metaName = getSQLUtil().getStringColumnValue(rs, 1);
                String label = getSQLUtil().getStringColumnValue(rs, 2);
                // Read with rs.getInt directly, so an SQL NULL sequence number becomes 0.
                int seqno = rs.getInt(3);
                String criteria = getSQLUtil().getStringColumnValue(rs, 4);
                // Column 4 holds a space-separated list of child analysis types. For example, "A
                // B" becomes [A, B].
                List childRptCriteria = parseChildAnalysisTypes(criteria);
                ReportGroupType reportGroup = getSQLUtil().getReportGroupTypeColumnValue(rs, 5);
                AnalysisType analType = new AnalysisType(metaName, label, reportGroup, seqno, childRptCriteria);
                analysisTypes.put(analType.getInternalRepresentation(), analType);
            }
        } catch (SQLException x) {
            throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem fetching analysis types", x);
        } finally {
            getSQLUtil().closeStatement(stmt);
            finish = System.currentTimeMillis();
            QueueUtil.writeTimingsToSummaryIndex("SQLTime", -1, startRS, finish);
        }
        return analysisTypes;
    }

    /**
     * Expects the list returned by getDataSources. For each row, it looks up that list using the
     * data source id in column 5 and links the result into the new DataType.
     */
    protected List getDataTypes(List dataSources) throws WarrantyException {

        ArrayList dataTypes = new ArrayList();
        Statement stmt = null;
        long finish;
        long startRS = -1;
        try {
            stmt = getSQLUtil().executeStatement(getSqlConnection(), "parmsl.select.DataType", null, null, null);
            startRS = System.currentTimeMillis();
            ResultSet rs = stmt.getResultSet();
            while (rs.next()) {
                ID dmTableId = getSQLUtil().getIdColumnValue(rs, 1);
                DataSelectionType dsType = getSQLUtil().getDataSelectionTypeColumnValue(rs, 2);
                ID id = getSQLUtil().getIdColumnValue(rs, 3);
                String label = getSQLUtil().getStringColumnValue(rs, 4);
                ID dsId = getSQLUtil().getIdColumnValue(rs, 5);
                String dataTypeDetail = getSQLUtil().getStringColumnValue(rs, 6);
                // The lookup is only against the list passed in, so a data type whose source was
                // not loaded gets whatever findDataSource returns for a missing id.
                DataSource dataSource = MetadataCache.findDataSource(dataSources, dsId);
                DataType dataType = new DataType(dsType, id, label, dataSource, dmTableId, dataTypeDetail);
                dataTypes.add(dataType);
            }
        } catch (SQLException x) {
            throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem fetching all data type(s)", x);
        } finally {
            getSQLUtil().closeStatement(stmt);
            finish = System.currentTimeMillis();
            QueueUtil.writeTimingsToSummaryIndex("SQLTime", -1, startRS, finish);
        }

        return dataTypes;
    }

    // split the space-separated list of child analysis types
    private List parseChildAnalysisTypes(String childList) {

        // An empty string returns the shared immutable empty list. Otherwise the result is the
        // fixed-size list from Arrays.asList, so neither result can be added to.
        List types = Collections.EMPTY_LIST;
        if (childList.length() > 0) {
            String[] list = childList.split(" ");
            types = Arrays.asList(list);
        }
        return types;
    }

}
