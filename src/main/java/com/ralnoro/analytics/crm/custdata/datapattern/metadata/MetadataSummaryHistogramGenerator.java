/*
 * Builds and schedules histogram-count tasks for interval-level numeric and date variables,
 * computed by the summary macro %mahcount. acceptDataItem picks the variables. generateTasks
 * groups them by subject, value type, aggregate flag, table name and metadata filter in nested
 * auto-initializing maps, then splits each group into chunks and builds one query task per chunk.
 * Each task waits on the univariate merge stored process, whose result data supplies the bin
 * ranges. Each task is also registered with the histogram merge stored process, which maps every
 * per-variable, per-function temporary table to the subject's output table and returns a midpoint
 * reference that the running query fills in.
 */
package com.ralnoro.analytics.crm.custdata.datapattern.metadata;

import com.ralnoro.analytics.crm.client.AERunnable;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.VarConst;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar;
import com.ralnoro.analytics.crm.custdata.datapattern.IQueryUtil;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.custdata.datapattern.QueryContext;
import com.ralnoro.analytics.crm.custdata.ejb.HistogramMergeMetadataStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultDataUnivariateMergeMetadata;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.task.TaskDumpLog;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.TempLibUtil;
import com.ralnoro.iquery.metadata.business.CreateTableDataSelection;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.text.SASDateTimeFormat;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

public class MetadataSummaryHistogramGenerator extends MetadataBaseGenerator {
    private final MetadataUnivariateGenerator univariateGenerator;

    protected MetadataSummaryHistogramGenerator(final MetadataUnivariateGenerator univariateGenerator,
        final GenerationContext context) {
        super(context);
        this.univariateGenerator = univariateGenerator;
    }

    @Override
    public boolean acceptDataItem(final DataPatternVar ref) {
        // Items whose metadata option is "None", or that are forced to the SQL method, are never
        // handled here, whatever the configuration says.
        if ("None".equalsIgnoreCase(ref.getMetadata())) {
            return false;
        } else if (isForcedMethod(ref, VarConst.Method.SQL)) {
            return false;
        }

        final GenerationConfiguration config = getContext().getConfiguration();
        // Forcing an item to the Summary method overrides a disabled date or interval summary
        // setting, but not a disabled date or interval type.
        final boolean isForcedToThisMethod = isForcedMethod(ref, VarConst.Method.Summary);

        // Dates need the date type enabled and a subtype of Date or Timestamp. For example, a Date
        // item with subtype Time is rejected even when forced to Summary.
        if ("Date".equalsIgnoreCase(ref.getType())) {
            if (!config.isDateEnabled()) {
                return false;
            }

            if (!("Date".equalsIgnoreCase(ref.getSubType()) || "Timestamp".equalsIgnoreCase(ref.getSubType()))) {
                return false;
            }
            if (!isForcedToThisMethod && !config.isDateSummary()) {
                return false;
            }
        } else if ("Numeric".equalsIgnoreCase(ref.getType())) {
            if (!config.isIntervalEnabled()) {
                return false;
            }
            if (!isForcedToThisMethod && !config.isIntervalSummary()) {
                return false;
            }
        } else {
            return false;
        }

        // Only interval-level items get histograms; the base class has the last say on anything
        // that passes these checks.
        if (!"Interval".equalsIgnoreCase(ref.getLevel())) {
            return false;
        }
        return super.acceptDataItem(ref);
    }

    /**
     * Innermost grouping level, keyed by metadata filter text; initialValue supplies the empty
     * list used when a filter key is first reached through get.
     */
    private static class FilterMap extends AutoInitMap<String, List<DataPatternVar>> {
        private static final long serialVersionUID = 1L;

        @Override
        public List<DataPatternVar> initialValue() {
            return new ArrayList<DataPatternVar>();
        }
    }

    /**
     * Groups by table name; a new table key starts with an empty FilterMap.
     */
    private static class TableMap extends AutoInitMap<String, FilterMap> {
        private static final long serialVersionUID = 1L;

        @Override
        public FilterMap initialValue() {
            return new FilterMap();
        }
    }

    /**
     * Groups by the aggregate flag, so aggregate and detail items never share a query.
     */
    private static class AggregateMap extends AutoInitMap<Boolean, TableMap> {
        private static final long serialVersionUID = 1L;

        @Override
        public TableMap initialValue() {
            return new TableMap();
        }
    }

    /**
     * Groups by histogram value type (interval, date or datetime), since each type needs its own
     * macro type and function set.
     */
    private static class TypeMap extends AutoInitMap<Type, AggregateMap> {
        private static final long serialVersionUID = 1L;

        @Override
        public AggregateMap initialValue() {
            return new AggregateMap();
        }
    }

    /**
     * Top grouping level, keyed by subject id; the chain of maps lets one expression at the add
     * site build every missing level.
     */
    private static class SubjectMap extends AutoInitMap<String, TypeMap> {
        private static final long serialVersionUID = 1L;

        @Override
        public TypeMap initialValue() {
            return new TypeMap();
        }
    }

    /**
     * Maps each variable id to its functions and, for each function, the fully qualified temporary table name that
     * holds its histogram data.
     */
    private static class AIStringMap extends AutoInitMap<String, Map<String, String>> {
        private static final long serialVersionUID = 1L;

        @Override
        public Map<String, String> initialValue() {
            return new TreeMap<String, String>();
        }
    }

    /**
     * Maps each function to the midpoint reference registered with the stored process.
     */
    private static class FuncMap extends TreeMap<String, AtomicReference<String>> {
    }

    /**
     * Maps each variable id to its functions; the query stores the computed midpoints here.
     */
    private static class MidpointMap extends AutoInitMap<String, FuncMap> {
        private static final long serialVersionUID = 1L;

        @Override
        public FuncMap initialValue() {
            return new FuncMap();

        }
    }

    @Override
    public void generateTasks(final @NonNull TaskSequence taskSequence) throws ApplicationException {
        // if nothing to do, don't do it
        if (!hasAnyItems()) {
            return;
        }

        // Must run before any task is built, because generateTask registers tables and waits with
        // the object this sets up.
        initHistogramMergeStoredProcessData();

        // any metadata need for afterwards goes here and will be iterated
        // over at the end

        // different subjects require different tasks because they reference different tables
        // but a single set of stored process tasks that wait on (run after) the stored process,
        // and map their static parameters to the subject-level task. So, basically:
        /*
         * <pre> foreach subject{ query-1(input: vars: type cnt) query-2(input: vars: type cnt) varcnt-cnt-statproc
         * <-- list(query-1, query-2) } </pre>
         */

        SubjectMap sortedItems = new SubjectMap();
        for (DataPatternVar dpVar : this.getAcceptedItems()) {
            // Chooses the histogram type. For example, a Date item with subtype Timestamp gives
            // DATETIMEVALUE, a Date item with subtype Date gives DATEVALUE, and every other
            // accepted item, that is Numeric, gives INTERVALVALUE.
            Type type =
                "Date".equalsIgnoreCase(dpVar.getType()) ? "Timestamp"
                    .equalsIgnoreCase(dpVar.getSubType()) ? Type.DATETIMEVALUE : Type.DATEVALUE : Type.INTERVALVALUE;
            boolean isAggregate = dpVar.getVarInfoDO().isAggregate();
            // Filter items and items with a blank table name share the empty-string key, which
            // later forces one variable per task.
            String tableName = dpVar.isFilterItem() || MAUtil.isStringAllBlank(dpVar.getTableName()) ? "" : dpVar
                .getTableName();
            // String.valueOf turns a missing option into the text "null", so items without a
            // filter are grouped under that key instead of failing.
            String metaFilter = String.valueOf(dpVar.getCustomOption("MetadataFilter"));
            List<String> subjects = MAUtil.nonNullList(dpVar.getVarInfoDO().getValidSubjects());
            // A variable listed under several valid subjects joins a group for each one, and so
            // gets one query per subject.
            for (String s : subjects) {
                sortedItems.get(s).get(type).get(isAggregate).get(tableName).get(metaFilter).add(dpVar);
            }
        }

        // assign vars to tasks
        for (Map.Entry<String, TypeMap> subjEntry : sortedItems.entrySet()) {
            for (Map.Entry<Type, AggregateMap> typeEntry : subjEntry.getValue().entrySet()) {
                for (Map.Entry<Boolean, TableMap> aggregateEntry : typeEntry.getValue().entrySet()) {
                    for (Map.Entry<String, FilterMap> tableEntry : aggregateEntry.getValue().entrySet()) {
                        // The filter key is not passed on. Every variable in a group has the same
                        // filter, and the query applies the filter of the first one.
                        for (Map.Entry<String, List<DataPatternVar>> filterEntry : tableEntry.getValue().entrySet()) {
                            String subjectID = subjEntry.getKey();
                            Type type = typeEntry.getKey();
                            String tableName = tableEntry.getKey();
                            boolean isAggregate = aggregateEntry.getKey();
                            generateTasks(taskSequence, subjectID, tableName, type, isAggregate, filterEntry.getValue());
                        }
                    }
                }
            }
        }
    }

    /**
     * Splits the variables into tasks holding at most the configured maximum number of variables per summary
     * query, or a single variable when no table name is given.
     */
    public void generateTasks(final @NonNull TaskSequence taskSequence,
        final String subjectID,
        final String tableName,
        final Type type,
        final boolean isAggregate,
        final List<DataPatternVar> varsToUse) throws ApplicationException {
        // Sets the chunk size. For example, with a maximum of 5 and 12 variables on a named table,
        // the chunks hold 5, 5 and 2 variables; a blank table name gives 12 single-variable tasks.
        int max =
            MAUtil.isStringAllBlank(tableName) ? 1 : this.getContext().getMAInfoMap().getMaxProcSummary();

        // Shared by every chunk; generateTaskName clears it before each use.
        StringBuilder nameBuilder = new StringBuilder();

        int upperBound;
        List<DataPatternVar> fullList = MAUtil.nonNullList(varsToUse);
        for (int lowerBound = 0, sz = fullList.size(); lowerBound < sz; lowerBound =
            upperBound) {
            upperBound = getIteratorUpperBound(fullList, lowerBound, max);
            List<DataPatternVar> targetList = fullList.subList(lowerBound, upperBound);
            // An empty sublist means the bound did not advance, so the loop stops here instead of
            // repeating the same empty range forever.
            if (targetList.isEmpty()) {
                break;
            }
            generateTask(taskSequence, nameBuilder, subjectID, type, isAggregate, targetList);
        }
    }

    /**
     * Builds a readable task name. For example, subject "CUST" with variables A and B gives
     * "SummaryCount:CUST:A/B". The subject is written only before the first id, and an empty list
     * gives just "SummaryCount:".
     */
    private String generateTaskName(final @NonNull StringBuilder nameBuilder, final String subjectID,
        List<DataPatternVar> targetList) {
        nameBuilder.setLength(0);
        nameBuilder.append("SummaryCount:");
        final int prefixLength = nameBuilder.length();
        for (DataPatternVar var : MAUtil.nonNullList(targetList)) {
            // The length compared with the prefix tells whether an id has been written yet, so '/'
            // separates ids but never comes before the first one.
            if (nameBuilder.length() > prefixLength) {
                nameBuilder.append('/');
            } else {
                nameBuilder.append(subjectID).append(':');
            }
            nameBuilder.append(var.getId());
        }
        return nameBuilder.toString();
    }

    public void generateTask(final @NonNull TaskSequence taskSequence,
        final @NonNull StringBuilder nameBuilder,
        final String subjectID,
        final Type type,
        final boolean isAggregate,
        final List<DataPatternVar> targetList) throws ApplicationException {
        final boolean isDateTime = Type.DATETIMEVALUE == type;
        // Datetime counts as a date here, so it uses the date function set and date table type.
        final boolean isDate = isDateTime || Type.DATEVALUE == type;

        // Step 0: Build the name of the task.
        // Step 1: Build the names of the temporary tables generated for each variable.
        // Step 2: Create the actual query content and query object.
        // Step 3: Map the temporary tables and variable ids to the stp output tables.

        // Step 0: Build the name of the task.
        String taskName = generateTaskName(nameBuilder, subjectID, targetList);

        // Step 1: Build the names of the temporary tables generated for each
        // variable.
        StringBuilder fqTableBuilder = new StringBuilder(42);
        // Sized for about 42 characters per variable, as a capacity hint only; the builder grows
        // as needed.
        StringBuilder tableListBuilder = new StringBuilder(42 * targetList.size());
        // Records, for each variable id and function, the temporary table name so that step 3 can
        // register the same name with the stored process.
        AIStringMap fqTableNames = new AIStringMap();
        // Handed to the runnable now but filled in step 3. The entries only need to exist before
        // the task runs, not when the runnable is built.
        MidpointMap midpointMap = new MidpointMap();

        // execute only summary functions that are appropriate -- the extra date function based stats are
        // present only when the datapattern metadata item is of date type
        final String[] funcs = isDate ? DATE_FUNCS : NON_DATE_FUNCS;
        // Every variable gets one table per function. The list is written variable by variable,
        // with the functions in array order, and that same order is passed to the macro as its
        // member table list.
        for (DataPatternVar dpVar : targetList) {
            for (String f : funcs) {
                // Generate a unique intermediate table for each variable and function.
                // The space separated list is passed on to the %mahcount call.
                String memberTableName = MATableSet.generateUniqueMAMetaTableName();
                fqTableBuilder.setLength(0);
                fqTableBuilder.append(this.getContext().inputLibref()).append('.').append(memberTableName);
                String fqTableName = fqTableBuilder.toString();

                fqTableNames.get(dpVar.getId()).put(f, fqTableName);

                if (tableListBuilder.length() > 0) {
                    tableListBuilder.append(' ');
                }
                tableListBuilder.append(fqTableName);
            }
        }

        String spaceSeparatedTableNames = tableListBuilder.toString();

        // Step 2: Create the actual query content and query object.
        MAQueryInterface maQuery = this.newMAQuery(taskSequence.getSID(), taskName);

        SummaryHistogramRunnable content = new SummaryHistogramRunnable(
            targetList,
            midpointMap,
            subjectID,
            type,
            isAggregate,
            spaceSeparatedTableNames,
            getContext());
        // The runnable runs as the query body; the member is the space-separated list of temporary
        // tables the macro writes.
        maQuery.setInterface(content);
        maQuery.setMember(spaceSeparatedTableNames);

        // Don't do anything until the univariate is done processing, because it
        // needs the univariateData instance
        List<String> univariateTask = new ArrayList<String>(1);
        univariateTask.add(this.getUnivariateMergeMetadataStoredProcessData().getName());

        // The execution rule makes this query start only after the univariate merge task, whose
        // results give the bin ranges.
        maQuery.setExeRule(FlowUtility.getExecutionRule(univariateTask));
        taskSequence.add(maQuery);

        // Step 3: Map the temporary tables and variable ids to the stp
        // output tables.
        HistogramMergeMetadataStoredProcessData stp = this.getHistogramMergeMetadataStoredProcessData();
        // The histogram merge stored process waits for every chunk's query before merging.
        stp.addTaskToWaitFor(maQuery.getName());

        // Datetime and date histograms share the DATEVALUE output table; only interval values use
        // the interval table.
        Type tableType = isDate ? Type.DATEVALUE : Type.INTERVALVALUE;

        String outputTableName = this.getMetadataTable(subjectID, MetadataUtil.getRootTableName(tableType, null));

        // Add the temporary dataset and it's named destination to the stored
        // process data.
        for (DataPatternVar dpVar : targetList) {
            for (String f : funcs) {
                // Non-date functions are registered under the empty key, the same key the query
                // uses when it stores their midpoints.
                String dateFunc = isDate ? f : "";
                String fqTableName = fqTableNames.get(dpVar.getId()).get(f);

                AtomicReference<String> midpoints = stp.addTargetTable(dateFunc, dpVar.getId(),
                    fqTableName, outputTableName);

                // Keeps the stored process's reference so that the query can later fill in the
                // midpoint text for this variable and function.
                midpointMap.get(dpVar.getId()).put(dateFunc, midpoints);
            }
        }
    }

    /**
     * Task body that builds its query generator only at run time, so the information map comes
     * from QueryContext when the task executes rather than when tasks are planned.
     */
    private class SummaryHistogramRunnable implements AERunnable, TaskDumpLog {
        private final List<DataPatternVar> dpVars;
        private final String subjectID;
        private final String memberTableName;
        private final GenerationContext context;
        private final MidpointMap midpointMap;
        private final Type type;
        private boolean aggregate;

        SummaryHistogramRunnable(final @NonNull List<DataPatternVar> dpVars,
            MidpointMap midpointMap,
            final String subjectID,
            final Type type,
            final boolean isAggregate,
            final @NonNull String memberTableName,
            final @NonNull GenerationContext context) {
            this.dpVars = dpVars;
            this.context = context;
            this.subjectID = subjectID;
            this.memberTableName = memberTableName;
            this.aggregate = isAggregate;
            this.type = type;
            this.midpointMap = midpointMap;
        }

        @Override
        public void run() throws ApplicationException {
            try {
                SummaryHistogramQueryGenerator gen = new SummaryHistogramQueryGenerator(
                    dpVars,
                    midpointMap,
                    subjectID,
                    type,
                    aggregate,
                    memberTableName,
                    QueryContext.getInformationMap(),
                    context);
                gen.run();
            } catch (Exception e) {
                // Logs the failure against the session, then rethrows it as an
                // ApplicationException, wrapping any other exception type.
                getLog(context.getSID()).error(e.getLocalizedMessage(), e);
                throw e instanceof ApplicationException ? (ApplicationException)e : new ApplicationException(e);
            }
        }

        /**
         * Dumps the task's variables for logging under the query generator's class name.
         */
        @Override
        public void logTaskDump(StringBuffer buf, String indentString, Log log,
            final int indentLevel) throws ApplicationException {
            MetadataUtil.logVars(SummaryHistogramQueryGenerator.class, this.dpVars, buf, indentString,
                log, indentLevel);
        }
    }

    /**
     * Builds and runs the %mahcount query that counts the histogram bins of a group of variables for one subject.
     */
    private class SummaryHistogramQueryGenerator extends QueryGenerator implements AERunnable {
        private final List<DataPatternVar> dpVars;
        private final String subjectID;
        private final String memberTableNames;
        private final MidpointMap midpointMap;
        private final HistoBinHelper.DateTime histoDateTime;
        private final Type type;
        private boolean aggregate;

        public SummaryHistogramQueryGenerator(final @NonNull List<DataPatternVar> dpVars,
            MidpointMap midpointMap,
            final String subjectID,
            final Type type,
            final boolean isAggregate,
            final @NonNull String memberTableName,
            InformationMap infoMap,
            GenerationContext context) {
            super(infoMap, context);
            this.dpVars = MAUtil.nonNullList(dpVars);
            this.subjectID = subjectID;
            this.memberTableNames = memberTableName;
            this.aggregate = isAggregate;
            this.type = type;
            this.midpointMap = midpointMap;
            // Interval values keep NOT_A_DATE, because the switch sets a value only for the two
            // date types.
            HistoBinHelper.DateTime histoDateTime = HistoBinHelper.DateTime.NOT_A_DATE;
            switch (type) {
                case DATETIMEVALUE:
                    histoDateTime = HistoBinHelper.DateTime.DATE_WITH_TIME;
                    break;
                case DATEVALUE:
                    histoDateTime = HistoBinHelper.DateTime.DATE_ONLY;
                    break;
            }
            this.histoDateTime = histoDateTime;
        }

        /**
         * @see com.ralnoro.analytics.crm.client.AERunnable#run()
         */

        @Override
        public void run() throws ApplicationException {
            try {

                // Sets the shared execution context for this histogram run; the finally block
                // clears it whether the query succeeds or fails.
                MetadataSummaryHistogramGenerator.this.setExecutionContext(MetadataBaseGenerator.ExecType.HISTOGRAM,
                    VarConst.Method.Summary,
                    subjectID,
                    dpVars,
                    null);
                // this is data pattern, we set a model ID anyway
                this.getDataSelection().setID("My_Model_ID");
                boolean isDate = (type == Type.DATEVALUE || type == Type.DATETIMEVALUE);
                StringBuilder nBins = new StringBuilder(16 * dpVars.size());
                StringBuilder upperBounds = new StringBuilder(16 * dpVars.size());
                StringBuilder increments = new StringBuilder(16 * dpVars.size());
                StringBuilder yearNBins = isDate ? new StringBuilder(16 * dpVars.size()) : null;
                StringBuilder yearUpperBounds = isDate ? new StringBuilder(16 * dpVars.size()) : null;
                StringBuilder yearIncrements = isDate ? new StringBuilder(16 * dpVars.size()) : null;

                StringBuilder columnNames = new StringBuilder(33 * dpVars.size());
                StringBuilder singleColumn = new StringBuilder(32);
                singleColumn.append("VAR");
                final int resetLength = singleColumn.length();

                // Worked out only from the first variable; the whole chunk is then passed to the
                // macro as SAMETABLE or DIFFERENTTABLE.
                Boolean isOneToOne = null;
                int i = 0;
                for (DataPatternVar dpVar : dpVars) {
                    if (null == isOneToOne) {
                        isOneToOne = isOneToOneWithSubject(dpVar, subjectID);
                    }
                    DataItemDescriptor descr = initializeDataItem(subjectID, dpVar);
                    // Each variable must resolve to a data item, or the whole chunk fails.
                    if (null == descr || null == descr.getDataItem()) {
                        throw new CodingException("Failed to initialize: " + dpVar.getId());
                    }
                    // The univariate results may be keyed by a substitute item; the original
                    // variable is used when there is none.
                    DataPatternVar univariateDpVar = null == descr.getItemForUnivariate() ? dpVar : descr
                        .getItemForUnivariate();
                    MAResultDataUnivariateMergeMetadata.UnivariateData data = MetadataSummaryHistogramGenerator.this
                        .getUnivariateMergeMetadataStoredProcessData()
                        .getResultInstance().getUnivariateData(subjectID, univariateDpVar.getId());
                    // Bin ranges come only from the univariate results, which is why the task
                    // waits for the univariate merge.
                    if (null == data) {
                        throw new ApplicationException("No univariate data for: "
                            + univariateDpVar.getId());
                    }

                    // Gives sequential result names. For example, the first and second variables
                    // become VAR1 and VAR2.
                    singleColumn.setLength(resetLength);
                    singleColumn.append(++i);
                    this.setUsedName(dpVar.getId(), singleColumn.toString());
                    if (columnNames.length() > 0) {
                        columnNames.append(' ');
                    }
                    columnNames.append(this.getSasName(dpVar.getId()));

                    Role role = Role.COLUMN;
                    // Aggregate groups read the variable as an aggregate, and detail groups read
                    // it row by row.
                    DataItemActionType usage =
                        aggregate ? DataItemActionType.USAGE_AGGREGATE : DataItemActionType.USAGE_DETAIL;

                    final DataItem dataItem = descr.getDataItem();
                    createRawDataItemReference(subjectID, dataItem, role, usage, dpVar)
                        .setResultSetID(this.getSasName(dpVar.getId()));

                    final StringBuilder midpointBuilder = new StringBuilder(128);
                    for (String f : isDate ? MetadataBaseGenerator.DATE_FUNCS : MetadataBaseGenerator.NON_DATE_FUNCS) {
                        // Non-date variables use the empty function key, matching the key
                        // registered in generateTask.
                        final String dateFunc = isDate ? f : "";
                        midpointBuilder.setLength(0);
                        HistoBinHelper helper =
                            new HistoBinHelper(
                                this.getContext().getSID(),
                                descr.getReplacementVar(),
                                dataItem,
                                data,
                                dateFunc,
                                histoDateTime);
                        // The midpoints are joined with spaces. For example, three bins give "m1
                        // m2 m3" in iterator order.
                        HistoBinHelper.PointIterator iter = helper.midpointIterator();
                        while (iter.hasNext()) {
                            iter.next();
                            if (midpointBuilder.length() > 0) {
                                midpointBuilder.append(' ');
                            }
                            midpointBuilder.append(iter.toString());
                        }

                        // Needs the reference registered in generateTask's step 3; FuncMap is a
                        // plain TreeMap, so an unregistered function would give null here.
                        midpointMap.get(dpVar.getId()).get(dateFunc).set(midpointBuilder.toString());

                        // Bin count, first upper bound and increment are sent to the macro only
                        // for numeric variables and for the Whole and Year date functions; other
                        // date functions add midpoints only.
                        if (!isDate || "Whole".equals(dateFunc) || "Year".equals(dateFunc)) {
                            HistoBinHelper.PointIterator upperBoundIter = helper.upperBoundIterator();
                            double value = upperBoundIter.next(), increment = helper.getInc();
                            if (isDate) {
                                if ("Year".equals(dateFunc)) {
                                    // Year bounds are moved up to the next whole year. For
                                    // example, 2019.4 becomes 2020.0 and 2019.0 becomes 2020.0.
                                    value = Math.floor(value) + 1.0;
                                } else if (HistoBinHelper.DateTime.DATE_WITH_TIME == histoDateTime) { // input time !=
                                                                                                       // output time
                                    value = SASDateTimeFormat.javaDateToSASDateTime(SASDateTimeFormat.SASDateToJavaDate(value));
                                    increment =
                                        SASDateTimeFormat.javaDateToSASDateTime(SASDateTimeFormat
                                            .SASDateToJavaDate(increment));

                                }
                            }
                            // Year values go to the separate year parameters; all other values,
                            // including every numeric one, go to the main lists.
                            StringBuilder binBuilder = nBins;
                            StringBuilder boundBuilder = upperBounds;
                            StringBuilder incrBuilder = increments;
                            if ("Year".equals(dateFunc)) {
                                binBuilder = yearNBins;
                                boundBuilder = yearUpperBounds;
                                incrBuilder = yearIncrements;
                            }
                            // toPlainString avoids exponent notation in the macro text. For
                            // example, 1.0E7 is written as 10000000.
                            appendBuilder(binBuilder, BigDecimal.valueOf(helper.getBins()).toPlainString());
                            appendBuilder(boundBuilder, BigDecimal.valueOf(value).toPlainString());
                            appendBuilder(incrBuilder, BigDecimal.valueOf(increment).toPlainString());
                        }
                    }
                }

                // The subject's output variables become the key columns the macro groups counts
                // by.
                List<DataPatternVar> subjectItems = MAUtil.nonNullList(this.getContext().getMAInfoMap()
                    .getOutputVariableList(subjectID));

                StringBuilder subjectNames = new StringBuilder(33 * subjectItems.size());
                DataItem keyItem = null;
                int keyCount = 0;
                DataItemActionType subjectUsage =
                    aggregate ? DataItemActionType.USAGE_CATEGORY : DataItemActionType.USAGE_DETAIL;

                // Subject variables without a data item are skipped and are not counted in
                // keyCount, so the key count matches the columns actually added.
                for (DataPatternVar subjectVar : subjectItems) {
                    DataItem subjectItem = this.getDataItemByID(subjectVar.getId());

                    // subject items without a data item are skipped
                    if (null != subjectItem) {
                        keyItem =
                            createDataItemReference(subjectItem, Role.COLUMN, subjectUsage, false);
                        createUniqueName(subjectVar, "KITEM", false);
                        keyCount++;
                        keyItem.setResultSetID(getSasName(subjectVar.getId()));

                        if (subjectNames.length() > 0) {
                            subjectNames.append(' ');
                        }
                        subjectNames.append(this.getSasName(subjectVar.getId()));
                    }
                }

                // Joins are narrowed using the last key item added, and only when at least one key
                // item exists.
                if (null != keyItem) { // at least one subject item exists
                    narrowJoinsTowardsTable(this.getDataSelection(), keyItem);
                }

                DataSelection countSelection = getDataSelection();

                // The first variable's filter applies to the whole chunk, which holds because
                // grouping put only same-filter variables together; an empty chunk never reaches
                // here.
                setMetadataFilter(dpVars.get(0), countSelection);

                // For aggregate groups, the selection is wrapped in an outer selection, and the
                // sort and holding table below use the wrapper.
                if (aggregate) {
                    countSelection = IQueryUtil.wrapSelectionWithNewSelection(countSelection);
                }

                List<DataItem> resultItems = MAUtil.nonNullList(countSelection.getResultItems(Role.COLUMN));

                // the subject items are at the tail end of the result items; sort on them

                if (resultItems.size() >= keyCount) {
                    List<DataItem> subjectDataItems =
                        resultItems.subList(resultItems.size() - keyCount, resultItems.size());
                    for (DataItem di : subjectDataItems) {
                        di.setSortDirection(DataItemActionType.SORT_ASCENDING);
                    }

                    countSelection.setSortOrderPrecedence(subjectDataItems);
                }

                // create a holding table so the macro can read the query as <templib>.VIEW1
                CreateTableDataSelection tableSelection =
                    IQueryUtil.createHoldingTable(countSelection, this.getInformationMap(), "VIEW1",
                        countSelection.getID(), false);

                // The macro reads the holding table through this libref-qualified VIEW1 name.
                String viewName = TempLibUtil.getTempLibname(tableSelection) + ".VIEW1";

                StringBuilder mcountMacroCall = new StringBuilder(256);

                String macroType = "NUMERIC";
                switch (type) {
                    case DATETIMEVALUE:
                        macroType = "DATETIME";
                        break;
                    case DATEVALUE:
                        macroType = "DATE";
                        break;
                }

                // Year parameters exist only for date histograms; the builder is sized for the
                // three lists plus their labels.
                StringBuilder optionalYearParameters =
                    new StringBuilder(null == yearNBins ? 0 : (64 + yearNBins.length()
                        + yearIncrements.length() + yearUpperBounds.length()));
                if (null != yearNBins) {
                    optionalYearParameters.append(",yearNBins=")
                        .append(yearNBins)
                        .append(",yearUpperBounds=")
                        .append(yearUpperBounds)
                        .append(",yearIncrements=")
                        .append(yearIncrements);
                }
                // Clears the error and message macro variables before the call, so values left
                // over from an earlier step are not read back.
                mcountMacroCall.append("%let MAError=;\n");
                mcountMacroCall.append("%let MAMsg=;\n");
                // The macro's debug flag follows the session log level: Y when debug logging is
                // enabled, N otherwise.
                mcountMacroCall.append("%let MADebug=")
                    .append(MetadataSummaryHistogramGenerator.this.getLog(this.getContext().getSID()).isDebugEnabled() ? "Y" : "N")
                    .append(";\n");
                // The positional arguments are the view, the variable columns, the key columns,
                // the temporary tables, the macro type, the table relation, and then the bin
                // counts, upper bounds and increments, each space-separated per variable.
                mcountMacroCall.append("%mahcount(")
                    .append(viewName)
                    .append(',') // input view
                    .append(columnNames.toString())
                    .append(',') // multiple var names
                    .append(subjectNames.toString())
                    .append(',') // multiple keys
                    .append(memberTableNames)
                    .append(',') // temp table names holding hist data
                    .append(macroType)
                    .append(',') // type of histogram
                    .append(isOneToOne != null && isOneToOne.booleanValue() ? "SAMETABLE" : "DIFFERENTTABLE")
                    .append(',') // one to one flag.
                    .append(nBins.toString())
                    .append(',') // number of bins for each variable
                    .append(upperBounds.toString())
                    .append(',') // upper bounds for each variable
                    .append(increments.toString()) // increment of hist data for each variable
                    .append(optionalYearParameters.toString()) // optional year bins, upper bounds and increments
                    .append(");\n");

                // Runs the macro together with the holding-table selection against VIEW1.
                this.executeQuery(tableSelection, null, mcountMacroCall.toString(), viewName, false, false);

                MetadataSummaryHistogramGenerator.this.notifyExecutionComplete();
            } catch (Throwable t) {
                // Any failure, including Errors, goes to the shared handler, which decides how the
                // task reports it.
                MetadataSummaryHistogramGenerator.this.handleExecutionException(t);
            } finally {
                MetadataSummaryHistogramGenerator.this.cleanupContext();
            }

        }

        /**
         * Appends a value with a space before it when the builder already has text. For example,
         * "10" then "20" gives "10 20".
         */
        private void appendBuilder(final @NonNull StringBuilder b, final Object o) {
            if (b.length() > 0) {
                b.append(' ');
            }
            b.append(o);

        }

    }
}
