package com.ralnoro.analytics.crm.custdata.datapattern.lasr.impl;

import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRContextProvider;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRGroupDataCallback;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRTableData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.lasr.data.lasr.util.LASRUtil;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.lasr.LASRFrequencyOptions;
import com.ralnoro.lasr.LASRPartitionOptions;
import com.ralnoro.lasr.LASRScoringOptions;
import com.ralnoro.lasr.messages.LASRClassInfo;
import com.ralnoro.lasr.messages.LASRLevelInfo;
import com.ralnoro.lasr.messages.LASRPartitionTableInfo;
import com.ralnoro.lasr.messages.LASRScoringInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Assigns each row a bucket in three LASR passes, then reports through the callback, per bucket,
 * how many distinct partition values reached it.
 */
public class GroupCountAction extends BaseAction
{
    /**
     * Copied at construction. The index of each clause is the bucket number later passed to the
     * callback.
     */
    private final List<String> bucketClauses = new ArrayList<String>();
    private final String bucketColumn;
    private static final String DEFAULT_BUCKET_NAME = "_bucket";
    private final LASRGroupDataCallback callback;

    /**
     * Create and store an Action.  Notice that no columns can be added by this action.
     * @param inContext Context with dissolved view definition and other table info
     * @param partitionColumn This column is used to verify uniqueness.  The value in this column
     * must be unique for the number of rows in the table.
     * @param usedColumns Columns already used by the task
     * @param bucketClauses Boolean clauses for input.  The name is a misnomer.
     * The total count of entries in the filter groups after execution is the sum of the following:<ul>
     * <li>The number of distinct values of {@code partitionColumn} that match the first boolean clause in {@code bucketClauses}</li>
     * <li>The number of previously unmatched distinct values of {@code partitionColumn} that match the 2nd boolean clause</li>
     * <li>Repeat</li>
     * </ul>
     * @param callback for bucket results.
     */
    GroupCountAction(
            LASRContextProvider inContext,
            String partitionColumn,
            Set<String> usedColumns,
            List<String> bucketClauses,
            LASRGroupDataCallback callback)
    {
        super(inContext, partitionColumn, false, null);
        this.bucketClauses.addAll(MAUtil.nonNullList(bucketClauses));

        // Picks the first of "_bucket", "_bucket1", "_bucket2", ... that is not in usedColumns, so
        // the scratch column cannot clash with a task column. It gives up after 1,000,000 tries.
        String tmpColumnName = DEFAULT_BUCKET_NAME;
        int i = 0;
        while (true) {
            if (!usedColumns.contains(tmpColumnName))
                break;
            if (++i > 1000000) // extreme limit!
                throw new RuntimeException("Unable to pick a bucket name!");
            tmpColumnName = DEFAULT_BUCKET_NAME + i;
        }
        this.bucketColumn = tmpColumnName;
        this.callback = callback;
    }

    @Override
    public LASRTableData getResultTable()
    {
        // this action does not return data.
        return null;
    }

    @Override
    public void runAction() throws ApplicationException
    {
        StopWatch sw = new StopWatch();
        sw.start();
        final List<String> tablesToDelete = new ArrayList<String>();
        try {
            // step 1: create bucket column
            StringBuilder b = new StringBuilder(512);
            // selects the bucket (or none) of each row from partition.
            for (int i=0; i<bucketClauses.size(); ++i) {
                if (i > 0) {
                    b.append("else ");
                }
                b.append("if (").append(bucketClauses.get(i)).append(") then do;")
                    .append(bucketColumn).append("=").append(i).append("; output; end;\n");
            }
            LASRScoringOptions calcBucket = new LASRScoringOptions(536870912);
            calcBucket.addFlags2(1024);
            calcBucket.setVarNames(getPartitionColumnAsList());
            calcBucket.setScoringCode(b.toString());
            LASRScoringInfo bucketInfo = getLASRClient().score(getProvider().getLASRTable().getFullyQualifiedName(),
                    calcBucket);
            calcBucket.setScoringCode(""); // we are done with it
            
            // Each intermediate table is recorded as soon as it exists, so the finally block drops
            // it even if a later step fails.
            String lastTable = bucketInfo.getTempTableNames()[0];
            tablesToDelete.add(lastTable);
            
            // step 2: order by partition, bucket
            LASRPartitionOptions orderByBucket = new LASRPartitionOptions();
            // Rows are grouped by partition value and ordered by bucket inside each group, which
            // the step 3 comparison depends on.
            orderByBucket.setGroupByVarNames(new String[] {getPartitionColumn()});
            orderByBucket.setVarNames(new String[] {getPartitionColumn(), bucketColumn});
            orderByBucket.setOrderByVarNames(new String[] {bucketColumn});
            
            LASRPartitionTableInfo orderByInfo = getLASRClient().partitionTable(lastTable, orderByBucket);
            lastTable = orderByInfo.getTempTableNames()[0];
            tablesToDelete.add(lastTable);
            
            // step 3: eliminate duplicate partition keys
            // we use jump through the retain on var hoops because buckets can be missing and we don't want that
            // to reset the value
            b.setLength(0);
            // The retained tracking variable is dropped from the output table.
            String lastBucket = "_" + bucketColumn;
            b.append("retain ").append(lastBucket).append(" .;\n")
                .append("drop ").append(lastBucket).append(";\n")
                .append("if __first_in_partition then ").append(lastBucket).append("=.;\n")
                .append("if ").append(lastBucket).append(" lt ").append(bucketColumn).append(" then do;\n")
                .append("   ").append(lastBucket).append('=').append(bucketColumn).append(";\n")
                .append("   output;\n")
                .append("end;\n");
            LASRScoringOptions dedupOptions = new LASRScoringOptions(536870912);
            dedupOptions.addFlags2(1024);
            dedupOptions.setVarNames(new String[] {getPartitionColumn(), bucketColumn});
            dedupOptions.setScoringCode(b.toString());
            b = null; // we are done with it.
            LASRScoringInfo dedupInfo = getLASRClient().score(lastTable, dedupOptions);
            lastTable = dedupInfo.getTempTableNames()[0];
            tablesToDelete.add(lastTable);
            
            // step 4: get frequency info for bucket
            LASRFrequencyOptions freqOptions = new LASRFrequencyOptions();
            freqOptions.setVarNames(new String[] {bucketColumn});
            List<LASRClassInfo> freqInfo = getLASRClient().getFrequencyAsList(lastTable, freqOptions);
            // With no callback or an empty frequency result nothing is reported. Buckets no
            // partition value reached are never reported.
            if (null != freqInfo && !freqInfo.isEmpty() && null != callback) {
                // there should be exactly one of these
                LASRClassInfo lci = freqInfo.get(0);
                for (LASRLevelInfo lli : lci.getLevels()) {
                    // value is the class index
                    // freq is the actual count
                    callback.handleResult(Double.valueOf(lli.getTrueValue()).intValue(), (long) lli.getFreq());
                }
            }
        } catch (Throwable t) {
            throw new ApplicationException(t);
        } finally {
            LASRUtil.removeTablesForced(getLASRClient(), tablesToDelete);
            sw.stop();
            if (getLog().isDebugEnabled())
                getLog().debug("GroupCountAction completed in " + sw.toString());
        }
    }

    /**
     * Never returns any columns.
     */
    @Override
    public Set<String> getOutputColumns()
    {
        // never returns any columns.
        return null;
    }

    @Override
    public void logTaskDump(StringBuffer buf, String indentString, Log log,
            int indentLevel) throws ApplicationException
    {
        buf.append("Group Count Action");
        FlowUtility.logWithIndent(buf, log, indentString, indentLevel++);
        buf.append("Input table:       ").append(getInputTable().getFullyQualifiedName());
        FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
        buf.append("Number of buckets: ").append(bucketClauses.size());
        // The level is raised again so each bucket clause is listed one level below the bucket
        // count.
        FlowUtility.logWithIndent(buf, log, indentString, indentLevel++);
        for (int i=0; i<bucketClauses.size(); ++i) {
            buf.append("Bucket ").append(i).append(" = ").append(bucketClauses.get(i));
            FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
        }
    }

}
