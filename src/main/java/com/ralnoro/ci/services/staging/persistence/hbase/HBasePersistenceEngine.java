/*
 * Stores and retrieves staged treatments in an HBase table, one row per generated key. Every
 * treatment field and user defined field is a column qualifier in a single column family, stamped
 * with the staged date as its cell timestamp. insert builds a Put and uses two checkAndPut calls,
 * so a row that already exists only gets a new staged count version and refreshed target dates;
 * parseRow later adds up the staged count versions it sees. searchImpl scans a key range with
 * server-side date filters, while traverse backs count and remove by pairing that key range with a
 * fuzzy row filter built from '?' wildcards. All instances share one static table pool and choose
 * their table through the account ID.
 */
package com.ralnoro.ci.services.staging.persistence.hbase;

import com.ralnoro.ci.services.staging.dataobjects.DisplayValuePair;
import com.ralnoro.ci.services.staging.dataobjects.ListUdf;
import com.ralnoro.ci.services.staging.dataobjects.StagedTreatment;
import com.ralnoro.ci.services.staging.dataobjects.Treatment;
import com.ralnoro.ci.services.staging.dataobjects.Udf;
import com.ralnoro.ci.services.staging.dataobjects.UdfTypes;
import com.ralnoro.ci.services.staging.persistence.KeyedPersistenceEngine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.StopWatch;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.client.Delete;
import org.apache.hadoop.hbase.client.HTableInterface;
import org.apache.hadoop.hbase.client.HTablePool;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.client.ResultScanner;
import org.apache.hadoop.hbase.client.Scan;
import org.apache.hadoop.hbase.filter.CompareFilter;
import org.apache.hadoop.hbase.filter.FilterList;
import org.apache.hadoop.hbase.filter.FirstKeyOnlyFilter;
import org.apache.hadoop.hbase.filter.FuzzyRowFilter;
import org.apache.hadoop.hbase.filter.SingleColumnValueFilter;
import org.apache.hadoop.hbase.util.Bytes;
import org.apache.hadoop.hbase.util.Pair;
import org.apache.log4j.Logger;

/**
 * Implementation for HBase based storage.  This is intended to act as a local
 * persistence engine for this service.
 * <p>
 * Right now we're not batching writes or modifications.
 */
public class HBasePersistenceEngine extends KeyedPersistenceEngine {
    private static final Logger log = Logger.getLogger(HBasePersistenceEngine.class);

    /**
     * Joins the parts of generated column qualifiers and sits between the account ID and the table
     * name; buildScanner uses a literal '.' of the same value as its stop-row suffix.
     */
    private static final char NAME_SEPARATOR = '.';

    /**
     * System property read once in the static block to cap the shared table pool; when it is
     * absent the pool size is Integer.MAX_VALUE.
     */
    private static final String connectionParameter = "com.ralnoro.ci.services.hbase.max_connections";

    private static final int defaultScanDepth = 100;
    /**
     * System property giving how many cell versions searchImpl requests, which bounds how many
     * staged count versions parseRow can add up; defaultScanDepth applies when it is unset.
     */
    private static final String scanDepthParameter = "com.ralnoro.ci.services.hbase.version_depth";

    /**
     * The default staging table name.
     */
    private static final String defaultStagingTableName = "_SAS_OPERATING_DATA";
    /**
     * System property naming the table when an instance is created; setAccountId with a non-null
     * ID replaces that name with one built from defaultStagingTableName, so the property value no
     * longer applies.
     */
    private static final String stagingTableNameParameter = "com.ralnoro.ci.services.hbase.table_name";

    // Static data items about HBase and the key design.
    private static final int rowKeyLength = 92;
    /**
     * Every column written and read here lives in this one family; searchImpl and traverse pull
     * only this family's map out of each Result.
     */
    private static final byte[] columnFamily = Bytes.toBytes("_TREATMENT");
    private static final byte[] guid = Bytes.toBytes("GUID");
    private static final byte[] trackingCode = Bytes.toBytes("TRACKING_CODE");
    private static final byte[] startDate = Bytes.toBytes("START_DTTM");
    private static final byte[] endDate = Bytes.toBytes("END_DTTM");
    private static final byte[] targetStartDate = Bytes.toBytes("TARGET_START_DTTM");
    private static final byte[] targetEndDate = Bytes.toBytes("TARGET_END_DTTM");
    private static final byte[] surrogateKey = Bytes.toBytes("SK");
    private static final byte[] code = Bytes.toBytes("CODE");
    private static final byte[] name = Bytes.toBytes("NAME");
    private static final byte[] column = Bytes.toBytes("COLUMN");
    private static final byte[] description = Bytes.toBytes("DESCRIPTION");
    private static final byte[] linkText = Bytes.toBytes("LINK_TXT");
    private static final byte[] linkUrl = Bytes.toBytes("LINK_URL");
    private static final byte[] imageUrl = Bytes.toBytes("IMG_URL");
    private static final byte[] folder = Bytes.toBytes("FOLDER");
    private static final byte[] parentFolder = Bytes.toBytes("PARENT_FOLDER");
    private static final byte[] contributorSurrogateKey = Bytes.toBytes("CONTRIB_SK");
    /**
     * Qualifier holding the integer staged count; insert's first checkAndPut tests for its absence
     * to decide whether the row is new, and each write at a distinct staged timestamp adds a cell
     * version here.
     */
    private static final byte[] stagedCount = Bytes.toBytes("STAGED_CNT");

    // The following user defined field constants are used in HBase's column names.  Changing them here just works,
    // but understand that it won't retrieve anything from old staging databases.
    private static final String udf_prefix = "UDF";
    /**
     * Suffix for a string UDF value, giving qualifiers such as UDF.1.CHAR_VAL through buildName.
     */
    private static final String string_val = "CHAR_VAL";
    private static final String double_val = "NUM_VAL";
    private static final String bool_val = "BOOL_VAL";
    private static final String date_val = "DATE_VAL";
    /**
     * Display and actual value suffixes serve LINK fields directly and LIST fields with a further
     * item number, such as UDF.2.ACTUAL_VAL.3.
     */
    private static final String display_val = "DISPLAY_VAL";
    private static final String actual_val = "ACTUAL_VAL";
    private static final String list_id = "LIST_ID";

    /**
     * Shared by every instance and created in the static block; getTable hands out a handle per
     * call, and closing that handle returns it to the pool.
     */
    private static HTablePool connectionPool = null;
    private static Configuration config;

    static {
        // Reads the HBase client settings from the resources HBaseConfiguration loads from the
        // classpath.
        config = HBaseConfiguration.create();
        connectionPool = new HTablePool(config, Integer.getInteger(connectionParameter, Integer.MAX_VALUE));
    }

    private String accountId = null;
    /**
     * Read per instance from the system property, so instances created before and after the
     * property changes can point at different tables.
     */
    private String tableName = System.getProperty(stagingTableNameParameter, defaultStagingTableName);

    @Override
    public boolean useClientDateFilters() {
        // Returns false; searchImpl applies the start, end, target start and target end windows as
        // scan filters instead.
        return false;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        // A null ID is stored but leaves tableName unchanged, so the previously chosen table stays
        // in use.
        this.accountId = accountId;

        if (accountId != null) {
            log.debug("Account ID: " + accountId);
            // For account ID abc the table becomes abc._SAS_OPERATING_DATA.
            tableName = new StringBuilder().append(accountId).append(NAME_SEPARATOR).append(defaultStagingTableName).toString();
        }

        log.info("Now using table: " + tableName);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.ci.services.staging.persistence.KeyedPersistenceEngine#insert(
     * java .util.List,
     * com.ralnoro.ci.services.staging.dataobjects.StagedTreatment)
     */
    @Override
    public void insert(List<String> keys, StagedTreatment st) {
        // The generated key is right-padded with '-' to rowKeyLength, so an 80-character key gets
        // 12 dashes; rightPad leaves a key that is already that long or longer as it is.
        String key = StringUtils.rightPad(generateKey(keys), rowKeyLength, "-");
        Treatment treatment = st.getTreatment();

        if (log.isDebugEnabled()) {
            log.debug("Storing treatment " + st.getTreatment().getCode() + " as " + key);
        }

        byte[] row = Bytes.toBytes(key);
        // Every cell of this write uses the staged date in epoch milliseconds as its version
        // timestamp, which parseRow later reads back as the staged date.
        long ts = st.getStagedDate().get().getTime();
        Put newRow = new Put(row);

        // First, the treatment's descriptive fields
        addValue(newRow, guid, ts, treatment.getGuid());
        addValue(newRow, surrogateKey, ts, treatment.getSurrogateKey());
        addValue(newRow, code, ts, treatment.getCode());
        addValue(newRow, name, ts, treatment.getName());
        addValue(newRow, column, ts, treatment.getColumn());
        addValue(newRow, description, ts, treatment.getDescription());
        addValue(newRow, linkText, ts, treatment.getLinkText());
        addValue(newRow, linkUrl, ts, treatment.getLinkUrl());
        addValue(newRow, imageUrl, ts, treatment.getImageUrl());
        addValue(newRow, folder, ts, treatment.getFolder());
        addValue(newRow, parentFolder, ts, treatment.getParentFolder());
        addValue(newRow, contributorSurrogateKey, ts, treatment.getContributorSurrogateKey());

        // Second, the dates that may not have values
        if (treatment.getStartDate() != null) {
            addValue(newRow, startDate, ts, treatment.getStartDate().getTime());
        }
        if (treatment.getEndDate() != null) {
            addValue(newRow, endDate, ts, treatment.getEndDate().getTime());
        }

        if (treatment.getTargetStartDate() != null) {
            addValue(newRow, targetStartDate, ts, treatment.getTargetStartDate().getTime());
        }
        if (treatment.getTargetEndDate() != null) {
            addValue(newRow, targetEndDate, ts, treatment.getTargetEndDate().getTime());
        }
        addValue(newRow, trackingCode, ts, treatment.getTrackingCode());

        // Written directly rather than through addValue because the count is an int, stored as
        // four bytes that parseRow decodes with Bytes.toInt.
        newRow.add(columnFamily, stagedCount, ts, Bytes.toBytes(st.getStagedCount().intValue()));

        // The UDF columns go into the same Put, so they are written atomically with the core
        // fields on the first checkAndPut.
        addUdfs(newRow, ts, treatment.getUdfs());

        // Now, write it to the table.
        HTableInterface table = connectionPool.getTable(tableName);

        // IOExceptions are logged and rethrown unchecked, so the caller can tell that the write
        // failed.
        try {
            StopWatch sw = new StopWatch();
            sw.start();

            // Passing null as the expected value makes the put succeed only when the row has no
            // staged count column, so a brand new row gets every field in one atomic write.
            if (!table.checkAndPut(row, columnFamily, stagedCount, null, newRow)) {
                // staged count is already being set to something here.  We just update it.
                Put updatePut = new Put(row);

                updatePut.add(columnFamily, stagedCount, ts, Bytes.toBytes(st.getStagedCount().intValue()));

                // Now, we want to maybe update the target end and target start dates.
                if (treatment.getTargetStartDate() != null) {
                    addValue(updatePut, targetStartDate, ts, treatment.getTargetStartDate().getTime());
                }
                if (treatment.getTargetEndDate() != null) {
                    addValue(updatePut, targetEndDate, ts, treatment.getTargetEndDate().getTime());
                }

                // Applied only while the stored code still equals this treatment's code, so the
                // update does not land on a row that was removed between the two checks; when it
                // fails, the full newRow is written unconditionally.
                if (!table.checkAndPut(row, columnFamily, code, Bytes.toBytes(treatment.getCode()), updatePut)) {
                    log.warn("After incrementing, treatment disappeared.  Staging single " + treatment.getCode() + " for " + key + " at this time.");
                    table.put(newRow);
                }
            }

            sw.stop();

            if (log.isTraceEnabled()) {
                log.trace("Writing to HBase took: " + sw);
            }
        } catch (IOException ioe) {
            log.error("Error updating table.", ioe);
            // Wrapping in RuntimeException lets callers of insert see a failed write, unlike the
            // scan methods below, which log and return what they gathered.
            throw new RuntimeException("Error updating table.", ioe);
        } finally {
            try {
                table.close();
            } catch (IOException ioe) {
                log.error("Error closing table.", ioe);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.ci.services.staging.persistence.BasePersistenceEngine#searchImpl (
     * java.util.Date, java.util.List)
     */
    @Override
    public List<StagedTreatment> searchImpl(Date effectiveDate, List<String> keys) {
        // Returns each parsed row in the key range whose stored dates bracket effectiveDate; rows
        // that fail to parse are dropped, and an IOException ends the scan with whatever was
        // collected so far.
        List<StagedTreatment> toReturn = new ArrayList<StagedTreatment>();
        StopWatch sw = new StopWatch();
        Scan scan = buildScanner(keys);

        // The version count matters to parseRow, which adds up every staged count version
        // returned; with the default of 100, at most 100 counts are added for a row.
        scan.setMaxVersions(Integer.getInteger(scanDepthParameter, defaultScanDepth));

        // Example: for an effectiveDate at epoch millisecond 1000, a row passes when START_DTTM <=
        // 1000 < END_DTTM and TARGET_START_DTTM <= 1000 < TARGET_END_DTTM, each bound compared as
        // bytes.
        byte[] now = Bytes.toBytes(effectiveDate.getTime());
        SingleColumnValueFilter startFilter = new SingleColumnValueFilter(columnFamily, startDate, CompareFilter.CompareOp.LESS_OR_EQUAL, now);
        SingleColumnValueFilter endFilter = new SingleColumnValueFilter(columnFamily, endDate, CompareFilter.CompareOp.GREATER, now);
        SingleColumnValueFilter targetStartFilter = new SingleColumnValueFilter(columnFamily, targetStartDate, CompareFilter.CompareOp.LESS_OR_EQUAL, now);
        SingleColumnValueFilter targetEndFilter = new SingleColumnValueFilter(columnFamily, targetEndDate, CompareFilter.CompareOp.GREATER, now);

        // FilterList defaults to MUST_PASS_ALL, so all four windows must hold;
        // SingleColumnValueFilter by default keeps rows missing the tested column and compares
        // only its latest version, so an absent date does not exclude a row.
        scan.setFilter(new FilterList(startFilter, endFilter, targetStartFilter, targetEndFilter));

        // We don't check for scan bound validity.... just blissfully continue.
        final HTableInterface table = connectionPool.getTable(tableName);

        if (log.isTraceEnabled()) {
            sw.start();
        }

        ResultScanner results = null;
        try {
            results = table.getScanner(scan);
            Iterator<Result> resultIter = results.iterator();
            if (!resultIter.hasNext() && log.isDebugEnabled()) {
                log.debug("No results for: " + Bytes.toString(scan.getStartRow()));
            }

            while (resultIter.hasNext()) {
                Result row = resultIter.next();
                if (log.isTraceEnabled()) {
                    log.trace("Have a result for: " + Bytes.toString(row.getRow()));
                }
                // Keeps only this family's map, keyed by qualifier with a timestamp-to-value map
                // per qualifier, which is the shape parseRow and the retrieve helpers expect.
                Map<byte[], NavigableMap<Long, byte[]>> columns = row.getMap().get(columnFamily);
                StagedTreatment newOne = parseRow(columns);

                // parseRow returns null for a row it cannot parse, so that row is skipped instead
                // of ending the search.
                if (newOne != null) {
                    toReturn.add(newOne);
                }
            }
        } catch (IOException e) {
            log.error("Error scanning table for results.", e);
        } finally {
            if (results != null) {
                // Closing the scanner releases its server-side resources; it is still null when
                // getScanner itself threw.
                results.close();
            }
            try {
                table.close();
            } catch (IOException e) {
                log.error("Failure closing the table.", e);
            }
        }

        if (log.isTraceEnabled()) {
            sw.stop();

            log.trace("Time taken to retrieve result: " + sw);
        }

        return toReturn;
    }

    /**
     * Writes each UDF under qualifiers numbered from 1 in list order, so the second field's name
     * goes to UDF.2.name. parseUdfs reads them back by counting up from 1 until a name column is
     * missing, so the numbering must stay dense, and a field is found again only if it and every
     * earlier field have a non-null name.
     */
    private void addUdfs(Put thePut, long ts, List<Udf<?>> udfs) {
        Udf<?> theField = null;
        int current = 1;
        String udfNo = null;

        for (; current <= udfs.size(); ++current) {
            theField = udfs.get(current - 1);
            udfNo = Integer.toString(current);

            // Core values that we always have.
            addValue(thePut, buildName(new String[] { udf_prefix, udfNo, "id" }), ts, theField.getId());
            addValue(thePut, buildName(new String[] { udf_prefix, udfNo, "name" }), ts, theField.getName());
            // The enum constant name is stored so parseUdfs can rebuild the type with
            // UdfTypes.valueOf.
            addValue(thePut, buildName(new String[] { udf_prefix, udfNo, "type" }), ts, theField.getType().name());
            addValue(thePut, buildName(new String[] { udf_prefix, udfNo, "column" }), ts, theField.getColumn());
            addValue(thePut, buildName(new String[] { udf_prefix, udfNo, "tag" }), ts, theField.getTag());
            addValue(thePut, buildName(new String[] { udf_prefix, udfNo, "required" }), ts, theField.isRequired());
            addValue(thePut, buildName(new String[] { udf_prefix, udfNo, "dynamic" }), ts, theField.isDynamic());

            // The value column is chosen by the runtime class of the value, not by the stored
            // UdfTypes name; a null value that is not a ListUdf writes none of these columns.
            if (theField.getValue() instanceof String) {
                addValue(thePut, buildName(new String[] { udf_prefix, udfNo, string_val }), ts, (String) theField.getValue());
            } else if (theField.getValue() instanceof Double) {
                addValue(thePut, buildName(new String[] { udf_prefix, udfNo, double_val }), ts, (Double) theField.getValue());
            } else if (theField.getValue() instanceof Date) {
                // Stored as epoch milliseconds and read back in parseUdfs through retrieveLongVal.
                addValue(thePut, buildName(new String[] { udf_prefix, udfNo, date_val }), ts, ((Date) theField.getValue()).getTime());
            } else if (theField.getValue() instanceof Boolean) {
                addValue(thePut, buildName(new String[] { udf_prefix, udfNo, bool_val }), ts, (Boolean) theField.getValue());
            } else if (theField.getValue() instanceof DisplayValuePair) {
                addValue(thePut, buildName(new String[] { udf_prefix, udfNo, display_val }), ts, ((DisplayValuePair) theField.getValue()).getDisplayValue());
                addValue(thePut, buildName(new String[] { udf_prefix, udfNo, actual_val }), ts, ((DisplayValuePair) theField.getValue()).getActualValue());
            } else if (theField instanceof ListUdf) {
                ListUdf udf = (ListUdf) theField;

                // First, store the list ID.
                thePut.add(columnFamily, buildName(new String[] { udf_prefix, udfNo, list_id }), Bytes.toBytes(udf.getListId()));

                List<DisplayValuePair> values = udf.getValue();
                // Items are numbered from 1, giving qualifiers like UDF.3.DISPLAY_VAL.1 and
                // UDF.3.ACTUAL_VAL.1; parseUdfs stops reading a list at the first item number with
                // no actual value column.
                int x = 1;

                for (DisplayValuePair value : values) {
                    String listNo = Integer.toString(x++);

                    addValue(thePut, buildName(new String[] { udf_prefix, udfNo, display_val, listNo }), ts, value.getDisplayValue());
                    addValue(thePut, buildName(new String[] { udf_prefix, udfNo, actual_val, listNo }), ts, value.getActualValue());
                }

            }
        }
    }

    /**
     * Rebuilds one StagedTreatment from a qualifier-to-versions map; any exception while doing so,
     * including for a row with no staged count column, is logged and becomes a null return that
     * callers skip.
     */
    private StagedTreatment parseRow(Map<byte[], NavigableMap<Long, byte[]>> props) {
        StagedTreatment toReturn = null;

        try {

            // Construct the date staged data.
            Date staged = new Date(retrieveTs(props, stagedCount));
            int int_count = 0;
            // Adds up every returned count version: versions holding 3 and 2 give 5. The check
            // stops the sum from wrapping: with int_count at Integer.MAX_VALUE - 4 and a next
            // count of 4, the test 4 <= 4 holds and the count is pinned at Integer.MAX_VALUE.
            NavigableMap<Long, byte[]> columnData = props.get(stagedCount);
            Iterator<byte[]> countIter = columnData.values().iterator();

            while (countIter.hasNext()) {
                int newCount = Bytes.toInt(countIter.next());

                if (Integer.MAX_VALUE - int_count <= newCount) {
                    log.info("Overflow on staged count.  Setting to max.");
                    int_count = Integer.MAX_VALUE;
                    break;
                }
                int_count += newCount;
            }

            // Now, map the values.
            if (log.isTraceEnabled()) {
                StringBuilder str = new StringBuilder();

                str.append("Parsed treatment ");
                str.append(retrieveStringVal(props, code));
                str.append(" with following stage date: ");
                str.append(staged);

                log.trace(str);
            }

            // Now, fill in the dates
            Long ts = retrieveLongVal(props, startDate);
            Long ts2 = retrieveLongVal(props, endDate);
            Date startDt = null;
            Date endDt = null;

            if (ts != null) {
                startDt = new Date(ts);
            }
            if (ts2 != null) {
                endDt = new Date(ts2);
            }

            // Now, the target start date and end dates.
            ts = retrieveLongVal(props, targetStartDate);
            ts2 = retrieveLongVal(props, targetEndDate);

            Date targetStartDt = null;
            Date targetEndDt = null;

            if (ts != null) {
                targetStartDt = new Date(ts);
            }
            if (ts2 != null) {
                targetEndDt = new Date(ts2);
            }

            // The argument order must match the Treatment constructor; each string field is null
            // when its column is absent.
            Treatment treatment = new Treatment(retrieveStringVal(props, guid), retrieveStringVal(props, surrogateKey), retrieveStringVal(props, code), retrieveStringVal(props, name), retrieveStringVal(
                            props, column), retrieveStringVal(props, description), retrieveStringVal(props, linkText), retrieveStringVal(props, linkUrl), retrieveStringVal(props, imageUrl), retrieveStringVal(props,
                            folder), retrieveStringVal(props, parentFolder), retrieveStringVal(props, contributorSurrogateKey), startDt, endDt, targetStartDt, targetEndDt, retrieveStringVal(props, trackingCode),
                            parseUdfs(props));

            toReturn = new StagedTreatment(treatment, staged, int_count);
        } catch (Throwable t) {
            log.error("Problem parsing the row", t);
        }
        return toReturn;
    }

    /**
     * Reads UDFs by index from 1 upward and stops at the first index whose name column is missing.
     * An index with no type column is logged and skipped without stopping the loop. A type name
     * that UdfTypes.valueOf does not know throws, and parseRow catches that, so the whole row is
     * dropped.
     */
    private List<Udf<?>> parseUdfs(Map<byte[], NavigableMap<Long, byte[]>> props) {
        // Now, on to the UDFs.
        List<Udf<?>> toReturn = new LinkedList<Udf<?>>();
        int current = 1;
        String field = null;

        do {
            String udfNo = Integer.toString(current++);
            Udf<?> toAdd = null;

            // We recognize a record as having ended when the name field does not exist.
            field = retrieveStringVal(props, buildName(new String[] { udf_prefix, udfNo, "name" }));

            if (field != null) {
                // We've got another id.
                String id = retrieveStringVal(props, buildName(new String[] { udf_prefix, udfNo, "id" }));
                String tag = retrieveStringVal(props, buildName(new String[] { udf_prefix, udfNo, "tag" }));
                String type = retrieveStringVal(props, buildName(new String[] { udf_prefix, udfNo, "type" }));
                String column = retrieveStringVal(props, buildName(new String[] { udf_prefix, udfNo, "column" }));
                Boolean dynamic = retrieveBoolVal(props, buildName(new String[] { udf_prefix, udfNo, "dynamic" }));
                Boolean required = retrieveBoolVal(props, buildName(new String[] { udf_prefix, udfNo, "required" }));

                if (type == null) {
                    log.error(String.format("Type is not know for field %s.  Skipping...", field));
                } else {
                    // Depending on the type, read the appropriate value.
                    if (UdfTypes.valueOf(type).equals(UdfTypes.STRING)) {
                        toAdd = new Udf<String>(id, field, UdfTypes.STRING, tag, column, dynamic, required, retrieveStringVal(props, buildName(new String[] { udf_prefix, udfNo, string_val })));
                    } else if (UdfTypes.valueOf(type).equals(UdfTypes.NUMERIC)) {
                        toAdd = new Udf<Double>(id, field, UdfTypes.NUMERIC, tag, column, dynamic, required, retrieveDoubleVal(props, buildName(new String[] { udf_prefix, udfNo, double_val })));
                    } else if (UdfTypes.valueOf(type).equals(UdfTypes.DATE)) {
                        Long time = retrieveLongVal(props, buildName(new String[] { udf_prefix, udfNo, date_val }));
                        Date cal = null;

                        if (time != null) {
                            cal = new Date(time);
                        }

                        toAdd = new Udf<Date>(id, field, UdfTypes.DATE, tag, column, dynamic, required, cal);
                    } else if (UdfTypes.valueOf(type).equals(UdfTypes.BOOLEAN)) {
                        toAdd = new Udf<Boolean>(id, field, UdfTypes.BOOLEAN, tag, column, dynamic, required, retrieveBoolVal(props, buildName(new String[] { udf_prefix, udfNo, bool_val })));
                    } else if (UdfTypes.valueOf(type).equals(UdfTypes.LINK)) {
                        // A LINK field is rebuilt from its DISPLAY_VAL and ACTUAL_VAL columns,
                        // either of which may be null.
                        toAdd = new Udf<DisplayValuePair>(id, field, UdfTypes.LINK, tag, column, dynamic, required, new DisplayValuePair(retrieveStringVal(props, buildName(new String[] { udf_prefix, udfNo,
                                        display_val })), retrieveStringVal(props, buildName(new String[] { udf_prefix, udfNo, actual_val }))));
                    } else if (UdfTypes.valueOf(type).equals(UdfTypes.LIST)) {
                        // Example: with UDF.2.ACTUAL_VAL.1 and UDF.2.ACTUAL_VAL.2 present and no
                        // UDF.2.ACTUAL_VAL.3, the loop runs three times and the list gets two
                        // pairs; an item's display value may be null.
                        List<DisplayValuePair> listValues = new LinkedList<DisplayValuePair>();
                        String inner_field = null;
                        int listSize = 0;

                        // read the list field until we run out.
                        do {
                            ++listSize;

                            // We recognize the list as having ended when the actual value field does not exist.
                            inner_field = retrieveStringVal(props, buildName(new String[] { udf_prefix, udfNo, actual_val, Integer.toString(listSize) }));

                            if (inner_field != null) {
                                // Add this to the list.
                                listValues.add(new DisplayValuePair(retrieveStringVal(props, buildName(new String[] { udf_prefix, udfNo, display_val, Integer.toString(listSize) })), retrieveStringVal(props,
                                                buildName(new String[] { udf_prefix, udfNo, actual_val, Integer.toString(listSize) }))));
                            }
                        } while (inner_field != null);

                        // Add to the list.
                        toAdd = new ListUdf(id, field, tag, column, retrieveStringVal(props, buildName(new String[] { udf_prefix, udfNo, list_id })), dynamic, required, listValues);
                    } else {
                        log.error("No user defined field type is found when parsing");
                    }

                    // Add the UDF to the list.
                    toReturn.add(toAdd);
                }
            }
        } while (field != null);

        return toReturn;
    }

    /**
     * Joins the parts with NAME_SEPARATOR, so {UDF, 3, CHAR_VAL} gives UDF.3.CHAR_VAL, and returns
     * the bytes. Writers and readers must build names from the same parts in the same order for
     * lookups to match.
     */
    private byte[] buildName(String[] fromParts) {
        StringBuilder theName = new StringBuilder();

        for (int x = 0; x < fromParts.length; x++) {
            if (x > 0) {
                theName.append(NAME_SEPARATOR);
            }

            theName.append(fromParts[x]);
        }

        if (log.isTraceEnabled()) {
            log.trace("Generated name: " + theName.toString());
        }

        return theName.toString().getBytes();
    }

    /**
     * Each addValue overload writes into columnFamily at the given timestamp and skips null
     * values; the overload fixes the byte encoding that the matching retrieve method decodes.
     */
    private void addValue(Put row, byte[] name, long ts, String value) {
        // Don't add empty columns.
        if (value != null) {
            row.add(columnFamily, name, ts, Bytes.toBytes(value));
        }
    }

    private void addValue(Put row, byte[] name, long ts, Boolean value) {
        // Don't add empty columns.
        if (value != null) {
            row.add(columnFamily, name, ts, Bytes.toBytes(value.booleanValue()));
        }
    }

    private void addValue(Put row, byte[] name, long ts, Double value) {
        // Don't add empty columns.
        if (value != null) {
            row.add(columnFamily, name, ts, Bytes.toBytes(value.doubleValue()));
        }
    }

    /**
     * Long values become eight big-endian bytes, which searchImpl's date filters compare byte by
     * byte.
     */
    private void addValue(Put row, byte[] name, long ts, Long value) {
        // Don't add empty columns.
        if (value != null) {
            row.add(columnFamily, name, ts, Bytes.toBytes(value.longValue()));
        }
    }

    /**
     * Returns null when the column is absent, which is how callers detect missing fields and, in
     * parseUdfs, the end of a numbered sequence.
     */
    private String retrieveStringVal(Map<byte[], NavigableMap<Long, byte[]>> props, byte[] key) {
        byte[] value = retrieveValue(props, key);

        // Stash the string value
        return value != null ? Bytes.toString(value) : null;
    }

    private Boolean retrieveBoolVal(Map<byte[], NavigableMap<Long, byte[]>> props, byte[] key) {
        byte[] value = retrieveValue(props, key);

        // Stash the boolean value.
        return value != null ? Bytes.toBoolean(value) : null;
    }

    private Double retrieveDoubleVal(Map<byte[], NavigableMap<Long, byte[]>> props, byte[] key) {
        byte[] value = retrieveValue(props, key);

        // Stash the double value
        return value != null ? Bytes.toDouble(value) : null;
    }

    private Long retrieveLongVal(Map<byte[], NavigableMap<Long, byte[]>> props, byte[] key) {
        byte[] value = retrieveValue(props, key);

        // Stash the long value.
        return value != null ? Bytes.toLong(value) : null;
    }

    /**
     * props comes from Result.getMap, which compares byte array keys by content, so a freshly
     * built qualifier array finds the stored column. The first entry is the newest version because
     * that map orders timestamps newest first.
     */
    private byte[] retrieveValue(Map<byte[], NavigableMap<Long, byte[]>> props, byte[] key) {
        NavigableMap<Long, byte[]> values = props.get(key);

        // The value of the first version entry
        return values != null ? values.firstEntry().getValue() : null;
    }

    /**
     * Returns 0L when the column is absent; parseRow then fails on the same missing column and
     * drops the row.
     */
    private Long retrieveTs(Map<byte[], NavigableMap<Long, byte[]>> props, byte[] key) {
        NavigableMap<Long, byte[]> values = props.get(key);

        // The timestamp of the first version entry
        return values != null ? values.firstEntry().getKey().longValue() : 0L;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.ci.services.staging.persistence.KeyedPersistenceEngine#remove
     * (java.util.List, boolean)
     */
    @Override
    public List<StagedTreatment> remove(List<String> keys, boolean returnTreatments) {
        // traverse deletes every matching row and parses rows only when returnTreatments is true;
        // otherwise it adds one null placeholder per row, so the size still gives the removed
        // count for the log.
        List<StagedTreatment> toReturn = traverse(keys, true, returnTreatments);

        if (log.isDebugEnabled()) {
            log.debug("Have removed " + toReturn.size() + " treatments.");
        }

        // When treatments were not requested, the null placeholders are not handed back and
        // callers get an empty list.
        return returnTreatments ? toReturn : Collections.<StagedTreatment> emptyList();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.ci.services.staging.persistence.KeyedPersistenceEngine#count
     * (java.util.List)
     */
    @Override
    public long count(List<String> keys) {
        // In count mode traverse returns one null placeholder per matching row, so the list size
        // is the row count; a scan error is logged inside traverse and leaves whatever count was
        // reached before it.
        List<StagedTreatment> result = traverse(keys, false, false);

        return result.size();
    }

    /**
     * Common access for those things which are traversing in an un ordered mechanism.
     * 
     * @param keys
     *            The list of keys.
     * @param delete
     *            true if this is for a delete operation, false otherwise
     * @param returnTreatments
     *            true if treatments should be returned, false otherwise
     * @return The list of treatments which either could be in it or blank only
     */
    public List<StagedTreatment> traverse(List<String> keys, boolean delete, boolean returnTreatments) {
        // Matches rows by the key range from buildScanner plus a fuzzy filter on the full padded
        // key, then optionally deletes and optionally parses them. No version count is set here,
        // so the scan returns one version per column and parseRow sees a single staged count.
        List<StagedTreatment> toReturn = new ArrayList<StagedTreatment>();
        String key = generateKey(keys);
        // Padding with '?' instead of the '-' that insert uses makes every position past the
        // generated key a wildcard; a 10-character key gets 82 trailing wildcards.
        String rowKey = StringUtils.rightPad(key, rowKeyLength, "?");
        FuzzyRowFilter myFilter = buildFuzzyRowFilter(rowKey);

        Scan tableScanner = buildScanner(keys);

        if (returnTreatments) {
            tableScanner.setFilter(myFilter);
        } else {
            // We're just counting records.  Use the first key only filter to make it super fast.
            FirstKeyOnlyFilter keyFilter = new FirstKeyOnlyFilter();
            FilterList filters = new FilterList();

            filters.addFilter(myFilter);
            filters.addFilter(keyFilter);

            tableScanner.setFilter(filters);
        }

        // We don't check for scan bound validity.... just blissfully continue.
        final HTableInterface table = connectionPool.getTable(tableName);
        StopWatch sw = new StopWatch();

        if (log.isTraceEnabled()) {
            sw.start();
        }
        ResultScanner results = null;
        try {
            // Deletes are gathered during the scan and sent as one batch after it finishes, so no
            // row is removed until the scan completes; an IOException during the scan means the
            // batch is never sent.
            List<Delete> delOps = new ArrayList<Delete>();
            results = table.getScanner(tableScanner);
            Iterator<Result> resultIter = results.iterator();

            if (!resultIter.hasNext() && log.isDebugEnabled()) {
                log.debug("No result for: " + Bytes.toString(tableScanner.getStartRow()));
            }

            while (resultIter.hasNext()) {
                Result result = resultIter.next();
                byte[] forRow = result.getRow();

                if (log.isTraceEnabled()) {
                    log.trace("Have a result for: " + Bytes.toString(forRow));
                }

                if (delete) {
                    Delete rowDelete = new Delete(forRow);

                    delOps.add(rowDelete);
                }

                if (returnTreatments) {
                    Map<byte[], NavigableMap<Long, byte[]>> props = result.getMap().get(columnFamily);
                    // Uses the same parsing as searchImpl, so a row that fails to parse is still
                    // deleted but not returned.
                    StagedTreatment newRow = parseRow(props);

                    // Only add the new row to the list if the row is non-null.
                    if (newRow != null) {
                        toReturn.add(newRow);
                    }
                } else {
                    // Nothing was changed, add one to the counter.
                    toReturn.add(null);
                }
            }

            if (delete) {
                table.delete(delOps);
            }
        } catch (IOException e) {
            log.error("Error scanning table or removing rows.", e);
        } finally {
            if (results != null) {
                results.close();
            }
            try {
                table.close();
            } catch (IOException e) {
                log.error("Failure closing the table.", e);
            }
        }

        if (log.isTraceEnabled()) {
            sw.stop();

            log.trace("Time taken to traverse: " + sw);
        }

        return toReturn;
    }

    /**
     * Turns '?' characters into a FuzzyRowFilter mask, where 0 marks a byte that must match and 1
     * a byte that may be anything, and zeroes the wildcard bytes in the row. Example: AB?C gives
     * row bytes A, B, 0, C and mask 0, 0, 1, 0. The positions are byte positions in the UTF-8
     * encoding.
     */
    FuzzyRowFilter buildFuzzyRowFilter(String rowKey) {
        if (log.isDebugEnabled()) {
            log.debug("Building fuzzy row key for: " + rowKey);
        }

        byte[] row = Bytes.toBytes(rowKey);
        byte[] fuzzyKey = new byte[row.length];
        StringBuilder str = null;

        if (log.isDebugEnabled()) {
            str = new StringBuilder();
        }

        for (int x = 0; x < row.length; ++x) {
            // A '?' marks a position whose byte may be anything.
            if (row[x] == '?') {
                fuzzyKey[x] = 1;
                row[x] = 0;

                if (log.isDebugEnabled()) {
                    str.append("1");
                }
            } else if (log.isDebugEnabled()) {
                str.append("0");
            }
        }

        if (log.isDebugEnabled()) {
            log.debug("Fuzzy filter is: \n" + str.toString() + "\n" + Bytes.toString(row));
        }

        List<Pair<byte[], byte[]>> fuzzyPairs = new ArrayList<Pair<byte[], byte[]>>();
        Pair<byte[], byte[]> myPair = new Pair<byte[], byte[]>(row, fuzzyKey);

        fuzzyPairs.add(myPair);

        return new FuzzyRowFilter(fuzzyPairs);
    }

    /**
     * Turns the generated key into a start and stop row. Everything from the character before the
     * first '?' onward is cut, so a.b.? becomes a.b. A '?' at index 0 or 1 leaves an empty key and
     * an unbounded Scan over the whole table.
     */
    Scan buildScanner(List<String> keys) {
        Scan myScanner = null;
        String searchKey = generateKey(keys);
        int firstWildCard = searchKey.indexOf('?');

        // If the first wildcard exists, we'll cut out the wildcard and all of the name separator.
        if (firstWildCard > -1) {
            searchKey = searchKey.substring(0, Math.max(firstWildCard - 1, 0));
        }

        if (searchKey.length() > 0) {
            byte[] startRow;

            // With six keys the start row is the key itself; otherwise it is the key plus '-', the
            // padding byte insert uses, so for a.b the range covers only row keys starting with
            // a.b-.
            if (keys.size() == 6) {
                startRow = Bytes.toBytes(searchKey);
            } else {
                // We are doing an inclusive search and we don't have all elements.  Then, we add a
                // bit of buffer to the search.
                startRow = Bytes.toBytes(searchKey + '-');
            }

            // The stop row is exclusive and '.' sorts right after '-', so rows where another
            // '.'-joined part follows the key, such as a.b.c, fall outside the range.
            byte[] stopRow = Bytes.toBytes(searchKey + '.');

            if (log.isDebugEnabled()) {
                log.debug("Start key: " + Bytes.toString(startRow));
                log.debug("Stop key: " + Bytes.toString(stopRow));
            }
            myScanner = new Scan(startRow, stopRow);
        } else {
            myScanner = new Scan();
        }

        return myScanner;
    }
}
