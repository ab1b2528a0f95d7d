/*
 * Filters the provider's LASR table by scoring it with code chosen by a rule name, then optionally
 * counts the matches and exposes the scored table as a result. runAction picks one of five
 * score-code generators from LASRScores and scores the input into a temporary table. When a result
 * column was given, that table becomes the result; otherwise it is scheduled for forced removal
 * once the run ends. The filter clause is built lazily through a Callable each time it is
 * requested. The inner FilterTableData describes the kept table, whose only one-to-one variable is
 * the result column.
 */
package com.ralnoro.analytics.crm.custdata.datapattern.lasr.impl;

import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRContextProvider;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRTableData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.lasr.data.lasr.util.LASRScores;
import com.ralnoro.analytics.crm.lasr.data.lasr.util.LASRUtil;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.task.TaskDumpLog;
import com.ralnoro.lasr.LASRActionOptions;
import com.ralnoro.lasr.LASRException;
import com.ralnoro.lasr.LASRScoringOptions;
import com.ralnoro.lasr.messages.LASRScoringInfo;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Action for filtering and counting a table.
 */
public class FilterCountAction extends BaseAction implements
        TaskDumpLog
{
    /**
     * Compared case-insensitively against None, One, MoreThanOne and All in runAction; any other
     * value falls through to the Any branch.
     */
    private final String rule;
    /**
     * Re-evaluated on every getFilterClause call; nothing caches the resulting text.
     */
    private final Callable<String> filterClause;
    
    /**
     * Non-null exactly when a result column was given; it starts with the requested temporary name
     * and takes the scored table's name after a run.
     */
    private final FilterTableData resultTable;
    
    /**
     * Create and store an Action.  This action bundles 3 meaningful operations:<ol>
     * <li>Filter</li>
     * <li>Summary count</li>
     * <li>Create new columns based on the filter result (optional)</li>
     * </ol>
     * @param inContext Context with dissolved view definition and other table info
     * @param partitionColumn This column is used to verify uniqueness.  The value in this column
     * must be unique for the number of rows in the table.
     * @param rule One of None|One|MoreThanOne|All; anything else is treated as Any
     * @param temporaryTableName name for the result table; only used if {@code resultInColumn} is non-null
     * @param acquireCount If true, the count will be eagerly acquired
     * @param resultInColumn If non-null, a boolean column with this name is added with 1 for rows
     * that match the criteria and 0 for those that do not.
     */
    FilterCountAction(
            @NonNull
            LASRContextProvider inContext,
            @NonNull
            String partitionColumn,
            @NonNull
            Callable<String> filterClause,
            @NonNull
            String rule,
            String temporaryTableName,
            boolean acquireCount,
            String resultInColumn)
    {
        super(inContext, partitionColumn, acquireCount, resultInColumn);
        this.filterClause = filterClause;
        this.rule = rule;
        // With a result column, the requested temporary name is the result table's initial name;
        // without one, no result table exists and the scored table is thrown away.
        if (null != getResultBooleanColumn()) {
            resultTable = new FilterTableData();
            resultTable.setFQName(temporaryTableName);
        } else
            resultTable = null;
    }
    
    public LASRTableData getResultTable()
    {
        return resultTable;
    }

    public void runAction() throws ApplicationException
    {
        // Timing covers the whole run, and stopAndLogTiming in the outer finally runs on success
        // and on every exception.
        startTiming();
        try {
            // Filled only when no result column is wanted, and then with the single scored table
            // to discard.
            final List<String> tablesToRemove = new ArrayList<String>(2);
            try {
                // Score to get a single filtered table if output column specified.
                // Otherwise we will dump the data into a temp table to get a count
                // and then throw it away. 
                String inputTableName = getProvider().getLASRTable().getFullyQualifiedName();
                LASRScoringInfo tempScore;
                // Without a result column, a flag column is named after the partition column with
                // a leading underscore, e.g. cust_id gives _cust_id; that column exists only in
                // the throwaway table.
                String columnName = null == getResultBooleanColumn() ?
                        "_" + getPartitionColumn() : getResultBooleanColumn();
                String tempTableName = null;
                String countFilter = null;
                // Each named rule scores with its own code and counts through a where clause on
                // the flag column, e.g. result column hit gives hit eq 1.
                if ("None".equalsIgnoreCase(rule))
                {
                    LASRScoringOptions scoreOptions = LASRScores.ruleNoneScoreCode(
                            getPartitionColumn(),
                            getFilterClause(),
                            columnName);
                    tempScore = getLASRClient().score(inputTableName, scoreOptions);
                    // Only the first temporary table name returned by scoring is used.
                    tempTableName = tempScore.getTempTableNames()[0];
                    countFilter = columnName + " eq 1";
                }
                else
                if ("One".equalsIgnoreCase(rule))
                {
                    LASRScoringOptions scoreOptions = LASRScores.ruleOneScoreCode(
                            getPartitionColumn(),
                            getFilterClause(),
                            columnName);
                    tempScore = getLASRClient().score(inputTableName, scoreOptions);
                    tempTableName = tempScore.getTempTableNames()[0];
                    countFilter = columnName + " eq 1";
                }
                else
                if ("MoreThanOne".equalsIgnoreCase(rule))
                {
                    LASRScoringOptions scoreOptions = LASRScores.ruleManyScoreCode(
                            getPartitionColumn(),
                            getFilterClause(),
                            columnName);
                    tempScore = getLASRClient().score(inputTableName, scoreOptions);
                    tempTableName = tempScore.getTempTableNames()[0];
                    countFilter = columnName + " eq 1";
                }
                else
                if ("All".equalsIgnoreCase(rule))
                {
                    LASRScoringOptions scoreOptions = LASRScores.ruleAllScoreCode(
                            getPartitionColumn(),
                            getFilterClause(),
                            columnName);
                    tempScore = getLASRClient().score(inputTableName, scoreOptions);
                    tempTableName = tempScore.getTempTableNames()[0];
                    countFilter = columnName + " eq 1";
                }
                else
                { // we are defaulting to "Any" rule.
                    // The Any branch leaves countFilter null, so the count below is the scored
                    // table's total row count rather than a filtered one.
                    LASRScoringOptions scoreOptions =
                            LASRScores.outputOneIfAnyMatch(
                                    getPartitionColumn(),
                                    columnName,
                                    getFilterClause(), true);

                    // Only the Any branch adds this extra flag to its scoring options.
                    scoreOptions.addFlags2(1024);
                    tempScore = getLASRClient().score(inputTableName, scoreOptions);
                    tempTableName = tempScore.getTempTableNames()[0];
                }
                
                // If scoring returned a null name, counting, cleanup scheduling and the success
                // status are all skipped.
                if (null != tempTableName) {
                    if (null == getResultBooleanColumn())
                        tablesToRemove.add(tempTableName);
                    else {
                        // Enforces the rule that a result column implies a result table created in
                        // the constructor.
                        if (null == resultTable)
                            throw new IllegalStateException("null result table!");
                        // The scored table replaces the requested temporary name, so
                        // getResultTable reports the LASR table that actually holds the result
                        // column.
                        resultTable.setFQName(tempTableName);
                    }
                    
                    if (isAcquireCount()) {
                        if (null == countFilter) {
                            long count = getLASRClient().getNumRows(tempTableName);
                            // The long row count is cast to int, so values beyond
                            // Integer.MAX_VALUE do not survive intact.
                            setCount((int) count);
                        } else {
                            LASRActionOptions opts = new LASRActionOptions();
                            opts.setWhereClause(countFilter);
                            long count = getLASRClient().getNumRows(tempTableName, opts);
                            setCount((int) count);
                        }
                    }
                    // Status is marked successful whether or not a count was requested.
                    setStatus(true);
                }
            } finally {
                // This inner finally removes the throwaway table even if counting throws, before
                // the outer handlers wrap the exception.
                if (!tablesToRemove.isEmpty())
                    LASRUtil.removeTablesForced(getLASRClient(), tablesToRemove);
            }
            
        } catch (IOException e) {
            // IOException and LASRException become ApplicationException; runtime exceptions, such
            // as one from getFilterClause, pass through unwrapped.
            throw new ApplicationException(e);
        } catch (LASRException e) {
            throw new ApplicationException(e);
        } finally {
            stopAndLogTiming();
        }
    }


    public void logTaskDump(StringBuffer buf, String indentString, Log log,
            int indentLevel) throws ApplicationException
    {
        buf.append("LASR Filter Action");
        FlowUtility.logWithIndent(buf, log, indentString, indentLevel++);
        buf.append("Input table:      ").append(getInputTable());
        FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
        if (getResultTable() != null) {
            // The result table prints its fully qualified name through FilterTableData.toString.
            buf.append("Output table:     ").append(getResultTable());
            FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
        }
        buf.append("Acquire count:    ").append(isAcquireCount());
        FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
        buf.append("Partition column: ").append(getPartitionColumn());
        FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
        buf.append("Result in column: ").append(null == getResultBooleanColumn() ?  "[none]" : getResultBooleanColumn());
        FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
        buf.append("Output columns:   ").append(getOutputColumns());
        FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
        buf.append("Rule:             ").append(rule);
        FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
        // This calls the filter Callable again, so dumping the task re-evaluates the clause and
        // can throw the same RuntimeException as a run.
        buf.append("Where clause:     ").append(getFilterClause());
        FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
    }

    public Set<String> getOutputColumns()
    {
        // Returns a fresh set on each call, holding the result column alone or nothing when no
        // column is added.
        Set<String> rv = new HashSet<String>(2);
        if (null != getResultBooleanColumn())
            rv.add(getResultBooleanColumn());
        return rv;
    }
    
    /**
     * Get the filter clause.
     * @return the filter clause.
     */
    public String getFilterClause()
    {
        // A null builder yields a null clause, which is handed unchanged to the score-code
        // generators.
        if (null == filterClause)
            return null;
        try
        {
            return filterClause.call();
        }
		catch (Throwable t)
		{
			// Any failure, checked or not, is logged and rethrown unchecked, which lets this
			// method declare no checked exceptions.
			getLog().error("Error constructing filter clause:", t);
			throw new RuntimeException(t);
		}
    }

    
    /**
     * Describes the kept scored table; as an inner class it reads the enclosing action's provider
     * and result column.
     */
    private class FilterTableData implements LASRTableData
    {
        private String name;
        private String fqName;
        private String subjectID;
        
        public FilterTableData()
        {
        }
        
        public void setFQName(String fqName)
        {
            if (null == fqName) {
                name = null;
                this.fqName = null;
            } else {
                // The short name is the part after the last dot, e.g. lib.TMP_1 gives TMP_1; since
                // lastIndexOf returns -1, a name without a dot is used whole.
                name = fqName.substring(fqName.lastIndexOf('.') + 1);
                this.fqName = fqName;
                // The subject ID is copied from the provider's current table on each non-null
                // name; setting null clears both names but keeps the earlier subject ID.
                subjectID = getProvider().getLASRTable().getSubjectID();
            }
        }
        
        @Override
        public String getName()
        {
            return name;
        }

        @Override
        public String getFullyQualifiedName()
        {
            return fqName;
        }

        @Override
        public String getSubjectID()
        {
            return subjectID;
        }

        @Override
        public Set<String> getOneToOneVars()
        {
            // The result column is the only one-to-one variable, and the many-to-one set is always
            // empty.
            return Collections.singleton(getResultBooleanColumn());
        }

        @Override
        public Set<String> getManyToOneVars()
        {
            return Collections.emptySet();
        }

        @Override
        public String getLASRColumnName(String varID)
        {
            // No variable ID is mapped to a LASR column; null comes back for every ID.
            return null;
        }
        
        public boolean isTemporaryTable() { return true; }
        
        @Override
        public String toString()
        {
            return getFullyQualifiedName();
        }
    }
}
