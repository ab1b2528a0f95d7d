/*
 * Selects Char and Numeric data items whose counts metadata is to be computed by the Summary
 * method, and builds one task per batch of items that runs the %mascount SAS macro over a
 * generated view. acceptDataItem filters the items, and generateTasks groups them by subject,
 * type, aggregate flag, table name and metadata filter before cutting each group into batches.
 * generateTask gives each item its own member table, wraps the batch in a SummaryCountRunnable
 * task and registers the task and tables with the shared nominal stored process data, which must
 * be initialised first. When the task runs, SummaryCountQueryGenerator builds the data selection,
 * sorts it by the subject key columns and submits the macro.
 */
package com.ralnoro.analytics.crm.custdata.datapattern.metadata;

import com.ralnoro.analytics.crm.client.AERunnable;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.VarConst;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar;
import com.ralnoro.analytics.crm.custdata.datapattern.IQueryUtil;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.custdata.datapattern.QueryContext;
import com.ralnoro.analytics.crm.custdata.ejb.NominalMetadataStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.task.TaskDumpLog;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.TempLibUtil;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.CreateTableDataSelection;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Role;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetadataSummaryCountsGenerator extends MetadataBaseGenerator {

    protected MetadataSummaryCountsGenerator(GenerationContext context) {
        super(context);
    }

    /** @see com.ralnoro.analytics.crm.custdata.datapattern.metadata.MetadataBaseGenerator#acceptDataItem(com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar) */
    @Override
    public boolean acceptDataItem(DataPatternVar ref) {

        // Do not even consider this data item if Count are not being computed:
        if (!isCountsMetadata(ref))
            return false;

        // 1. Do not consider Summary/MA data items if the SQL method is forced:
        if (isForcedMethod(ref, VarConst.Method.SQL))
            return false;

        // Split the Char and Numeric item type paths up.
        // 2. First determine what this store item is configured for:
        GenerationConfiguration config = getContext().getConfiguration();
        // Forcing the Summary method overrides the per-type Summary setting but not the per-type
        // enabled flag. For example, a Char item with char enabled but char Summary off is
        // rejected unless it is forced to Summary.
        boolean isForcedToThisMethod = isForcedMethod(ref, VarConst.Method.Summary);
        // Type and level strings are compared case-insensitively. Any type other than Char or
        // Numeric is rejected.
        if ("Char".equalsIgnoreCase(ref.getType())) {
            if (!config.isCharEnabled())
                return false;
            if (!isForcedToThisMethod && !config.isCharSummary())
                return false;
        } else if ("Numeric".equalsIgnoreCase(ref.getType())) {
            if (!config.isNumericEnabled())
                return false;
            if (!isForcedToThisMethod && !config.isNumericSummary())
                return false;
        } else
            return false;

        // 3. Only accept the dataset variable's levels (measurement scales) that Summary counts support.
        if (    !"Nominal".equalsIgnoreCase(ref.getLevel()) &&
                !"Binary".equalsIgnoreCase(ref.getLevel()) &&
                !"Ordinal".equalsIgnoreCase(ref.getLevel()) &&
                !"Unary".equalsIgnoreCase(ref.getLevel()))
            return false;

        // Only items that pass every check above reach the base class checks.
        return super.acceptDataItem(ref);
    }

    /** Inner class specifically used for sorting store items. */
    private static class FilterMap extends AutoInitMap<String, List<DataPatternVar>> {
        /**
         * Each of these maps holds one level of the sort tree built in generateTasks. The chained
         * get calls there rely on each level creating a missing entry through initialValue.
         */
        private static final long serialVersionUID = 1L;
        @Override
        public List<DataPatternVar> initialValue() {
            return new ArrayList<DataPatternVar>();
        }
    }

     /** Inner class specifically used for sorting store items. */
    private static class TableMap extends AutoInitMap<String, FilterMap> {
        private static final long serialVersionUID = 1L;
        @Override
        public FilterMap initialValue() {
            return new FilterMap();
        }
    }

    /** Inner class specifically used for sorting store items. */
    private static class AggregateMap extends AutoInitMap<Boolean, TableMap> {
        private static final long serialVersionUID = 1L;
        @Override
        public TableMap initialValue() {
            return new TableMap();
        }
    }

    /** Inner class specifically used for sorting store items. */
    private static class TypeMap extends AutoInitMap<String, AggregateMap> {
        private static final long serialVersionUID = 1L;
        @Override
        public AggregateMap initialValue() {
            return new AggregateMap();
        }
    }

    /** Inner class specifically used for sorting store items. */
    private static class SubjectMap extends AutoInitMap<String, TypeMap> {
        private static final long serialVersionUID = 1L;
        @Override
        public TypeMap initialValue() {
            return new TypeMap();
        }
    }

    /** This method is responsible for creating the summary count runnables.
     * @see com.ralnoro.analytics.crm.custdata.datapattern.metadata.MetadataBaseGenerator#generateTasks(com.ralnoro.analytics.crm.task.ejb.TaskSequence) */
    @Override
    public void generateTasks(@NonNull TaskSequence taskSequence) throws ApplicationException {
        // Returning here when nothing was accepted also skips the stored process data set-up.
        if (!hasAnyItems())
            return;

        // Must run before any generateTask call, because generateTask registers every task and
        // table through getNominalStoredProcessData.
        initNominalStoredProcessData();

        // First, sort the items by subject, type, aggregate flag, table name and metadata filter.
        SubjectMap sortedItems = new SubjectMap();
        for (DataPatternVar dpVar : getAcceptedItems()) {
            String type = dpVar.getType();
            boolean isAggregate = dpVar.getVarInfoDO().isAggregate();
            String tableName = MAUtil.isStringAllBlank(dpVar.getTableName()) ? "" : dpVar.getTableName();
            // String.valueOf turns a missing filter option into the key "null", so items without a
            // filter share one group. The filter key only separates groups and is not passed on;
            // the filter itself is read later from the first item of each batch.
            String metaFilter = String.valueOf(dpVar.getCustomOption("MetadataFilter"));
            // An item valid for several subjects is queued once per subject. An item with no valid
            // subjects (a null list becomes empty) gets no task.
            List<String> subjects = MAUtil.nonNullList(dpVar.getVarInfoDO().getValidSubjects());
            for (String s : subjects)
                sortedItems.get(s).get(type).get(isAggregate).get(tableName).get(metaFilter).add(dpVar);
        }

        // Next, traverse these properly, by subject.
        for (Map.Entry<String,TypeMap> subjEntry : sortedItems.entrySet())
          for (Map.Entry<String,AggregateMap> typeEntry : subjEntry.getValue().entrySet())
            for (Map.Entry<Boolean,TableMap> aggregateEntry : typeEntry.getValue().entrySet())
              for (Map.Entry<String,FilterMap> tableEntry : aggregateEntry.getValue().entrySet())
                for (Map.Entry<String,List<DataPatternVar> > filterEntry : tableEntry.getValue().entrySet()) {
                    String subjectID       = subjEntry.getKey();
                    String type            = typeEntry.getKey();
                    String tableName       = tableEntry.getKey();
                    boolean isAggregate    = aggregateEntry.getKey();
                    // Every leaf list holds at least one item, since leaves are created only by
                    // the add above.
                    generateTasks(taskSequence, subjectID, tableName, type, isAggregate, filterEntry.getValue());
                }
    }

    /** This method is responsible for creating individual execution tasks.
     * @throws ApplicationException */
    public void generateTasks(@NonNull TaskSequence taskSequence, String subjectID, String tableName, String type, boolean isAggregate, List<DataPatternVar> varsToUse) throws ApplicationException {

               // When the table name is blank, each batch holds exactly one item. Otherwise
               // batches are capped by the configured maximum for Summary procedures.
               int max = MAUtil.isStringAllBlank(tableName) ? 1 : getContext().getMAInfoMap().getMaxProcSummary();
               // One builder is reused for every task name in this group. generateTaskName clears
               // it before each use.
               StringBuilder nameBuilder = new StringBuilder();
               int upperBound = 0;
               varsToUse = MAUtil.nonNullList(varsToUse);
               // Each pass starts where the previous batch ended. For example, with 5 items and
               // bounds of 0 to 2, 2 to 4 and 4 to 5, three tasks are made.
               for (int lowerBound = 0; lowerBound < varsToUse.size() ; lowerBound = upperBound) {
                   upperBound = getIteratorUpperBound(varsToUse, lowerBound, max);
                   List<DataPatternVar> targetList = varsToUse.subList(lowerBound, upperBound);
                   // Stops if the upper bound did not move past the lower bound, which would
                   // otherwise loop forever. It also ensures generateTask never gets an empty
                   // list.
                   if (targetList.isEmpty())
                       break;
                   generateTask(taskSequence, nameBuilder, subjectID, type, isAggregate, targetList);
               }
     }

    /** This method is responsible for creating individual execution tasks.
     * @throws ApplicationException */
    public void generateTask(@NonNull TaskSequence taskSequence, @NonNull StringBuilder nameBuilder, String subjectID, String type, boolean isAggregate, List<DataPatternVar> targetList) throws ApplicationException {

        String taskName = generateTaskName(nameBuilder, subjectID, targetList);

        // Each item gets a freshly generated member table in the input library. The names are
        // collected both by item ID, for registration below, and as a space-separated list such as
        // "LIB.T1 LIB.T2" for the task and the macro.
        StringBuilder fqTableBuilder = new StringBuilder(64);
        StringBuilder tableListBuilder = new StringBuilder(64*targetList.size());
        Map<String /* ID */,String /* Table Name */> fqTableNames = new HashMap
                <String,String>();
        for(DataPatternVar dpVar : targetList) {
            String memberTableName = MATableSet.generateUniqueMAMetaTableName();
            fqTableBuilder.setLength(0);
            fqTableBuilder
              .append(getContext().inputLibref())
              .append('.').append(memberTableName);
            String fqTableName = fqTableBuilder.toString();

            fqTableNames.put(dpVar.getId(), fqTableName);

            if (tableListBuilder.length() > 0)
                tableListBuilder.append(' ');
            tableListBuilder.append(fqTableName);
        }
        String spaceSeparatedTableNames = tableListBuilder.toString();

        // Set up the task runnable:
        MAQueryInterface maQuery = newMAQuery(taskSequence.getSID(), taskName);
        // The runnable captures the batch and the same table list, so the macro writes one member
        // table per item in list order.
        maQuery.setInterface(new SummaryCountRunnable(
                targetList, subjectID, type, isAggregate, spaceSeparatedTableNames, getContext()));
        // Set up the temp table to be created:
        maQuery.setMember(spaceSeparatedTableNames);
        // The execution rule is built from an empty list.
        maQuery.setExeRule(FlowUtility.getExecutionRule(new ArrayList<String>(0)));

        // Submit the task:
        taskSequence.add(maQuery);

        // Post-process.  Submitted task names need to be cross-referenced.
        NominalMetadataStoredProcessData stp = getNominalStoredProcessData();
        // The stored process data records the task name so it can wait for this task.
        stp.addTaskToWaitFor(maQuery.getName());
        // Set up the other required variable properties:
        Type tableType = "Char".equalsIgnoreCase(type) ? Type.CHARVALUE : Type.NUMVALUE;
        // All items in the batch share one output counts table, chosen by subject and by whether
        // the type is Char (any other type uses the numeric table).
        String outputTableName = getMetadataTable(
                subjectID,
                MetadataUtil.getRootTableName(
                        tableType,
                        "counts")
        );
        // Links each item's member table to the shared output table so the stored process can
        // cross-reference them after the task finishes.
        for(DataPatternVar var : targetList)
            stp.addTargetTable(var, fqTableNames.get(var.getId()), outputTableName, NominalMetadataStoredProcessData.Counts.COUNTS, tableType);
    }

    /** Inner class performs the actual query execution. */
    private class SummaryCountRunnable implements AERunnable, TaskDumpLog {
        /**
         * Holds the batch and its settings until the task sequence runs it.
         */
        private final List<DataPatternVar> dpVars;
        private final String subjectID;
        private final String memberTableName;
        private final GenerationContext context;
        private final String type;
        private boolean aggregate;

        SummaryCountRunnable(@NonNull List<DataPatternVar> dpVars, String subjectID, String type, boolean aggregate, @NonNull String memberTableName, @NonNull GenerationContext context) {
            this.dpVars = dpVars;
            this.context = context;
            this.subjectID = subjectID;
            this.memberTableName = memberTableName;
            this.aggregate = aggregate;
            this.type = type;
        }

        @Override
        public void run() throws ApplicationException {

          // The execution context is set before the query and cleaned up in finally, whatever the
          // outcome. Completion is reported only if the query returns normally.
          try {

            // Various required initializations
            setExecutionContext(
                    ExecType.COUNT,
                    VarConst.Method.Summary,
                    subjectID,
                    dpVars,
                    null
              );

            // Generate and submit the Summary count(s) Macro:
            new SummaryCountQueryGenerator(dpVars, subjectID, type, aggregate, memberTableName, QueryContext.getInformationMap(), context).run();

            notifyExecutionComplete();

          } catch(Throwable t) {
            // Any Throwable, including the ApplicationException wrapped by the query generator, is
            // passed to the shared handler rather than rethrown here.
            handleExecutionException(t);

          } finally {
            cleanupContext();
          }
        }

        @Override
        public void logTaskDump(StringBuffer buf, String indentString, Log log, int indentLevel) throws ApplicationException {
            // Dumps the batch's items for task logging, using the query generator class as the
            // logger.
            MetadataUtil.logVars(SummaryCountQueryGenerator.class /* Logger */, dpVars, buf, indentString, log, indentLevel);
        }
    }

    /** Inner class generates the query itself. */
    private class SummaryCountQueryGenerator extends QueryGenerator implements AERunnable {
        /**
         * Builds and runs one count query for a batch within the runnable's execution context.
         */
        private final List<DataPatternVar> dpVars;
        private final String subjectID;
        private final String memberTableName;
        private static final String ID_SEPARATOR = "|";
        private final String type;
        private boolean aggregate;

        /** Constructor.
         * @param subjectID subject ID associated with this data item */
        public SummaryCountQueryGenerator(@NonNull List<DataPatternVar> dpVars, String subjectID, String type, boolean aggregate, @NonNull String memberTableName, InformationMap infoMap, GenerationContext context) {
            super(infoMap, context);
            // A null list becomes empty.
            this.dpVars = MAUtil.nonNullList(dpVars);
            this.subjectID = subjectID;
            this.memberTableName = memberTableName;
            this.aggregate = aggregate;
            this.type = type;
        }

        /** Submit the StoreItem Metadata count Macro to the server. */
        @Override
        public void run() throws ApplicationException {
          try {
              // The selection ID is set before any item is added. Later it is passed to
              // createHoldingTable through countSelection.getID().
              getDataSelection().setID("My_Model_ID");
              StringBuilder varIDs  = new StringBuilder(32*8);
              StringBuilder columnNames  = new StringBuilder(32*dpVars.size()+dpVars.size());
              // Left null until the first item is seen. Only the first item's table decides
              // SAMETABLE or DIFFERENTTABLE for the whole batch.
              Boolean isOneToOne = null;
              for(DataPatternVar dpVar : dpVars) {
                  // Determine whether the item's table is one-to-one with the subject:
                  if (null == isOneToOne)
                      isOneToOne = isOneToOneWithSubject(dpVar, subjectID);
                  createUniqueName(dpVar, "SITEM", false);
                  DataItemDescriptor descr = initializeDataItem(subjectID, dpVar);
                  // An item that cannot be added to the selection aborts the whole batch.
                  if (null == descr || null == descr.getDataItem())
                      throw new CodingException("Failed to initialize: " + dpVar.getId());
                  if (varIDs.length() > 0)
                      varIDs.append(ID_SEPARATOR);
                  varIDs.append(dpVar.getId());
                  if (columnNames.length() > 0)
                      columnNames.append(' ');
                  // The column list holds each item's SAS name, space-separated and in batch
                  // order, to match the member table list.
                  columnNames.append(getSasName(dpVar.getId()));
                  // First, decide how to treat this data item.  In this case, we are summarizing everything, so just use a single table:
                  Role            role  = Role.COLUMN;
                  // Aggregate items are used as aggregates, and detail items as detail rows.
                  DataItemActionType usage = aggregate ? DataItemActionType.USAGE_AGGREGATE : DataItemActionType.USAGE_DETAIL;
                  DataItem dataItem = descr.getDataItem();
                  this.createFormattedDataItemReference(subjectID, dataItem, role, usage, dpVar)
                          .setResultSetID(getSasName(dpVar.getId()));
              }

              // The subject's output variables serve as key columns. For aggregate queries they
              // are grouping categories, so counts come out per subject key.
              List<DataPatternVar> subjectItems = MAUtil.nonNullList(getContext().getMAInfoMap().getOutputVariableList(subjectID));
              StringBuilder subjectNames = new StringBuilder(32*subjectItems.size() + 1*subjectItems.size());
              DataItem keyItem = null;
              DataItemActionType subjectUsage = aggregate ? DataItemActionType.USAGE_CATEGORY : DataItemActionType.USAGE_DETAIL;
              for (DataPatternVar subjectVar : subjectItems) {
                  DataItem subjectItem = getDataItemByID(subjectVar.getId());
                  // Subject variables not found in the information map are skipped, so the key
                  // column list may be shorter than the subject item list.
                  if (null == subjectItem)
                      continue;
                  createUniqueName(subjectVar, "KITEM", false);
                  keyItem = createDataItemReference(subjectItem, Role.COLUMN, subjectUsage, false);
                  keyItem.setResultSetID(getSasName(subjectVar.getId()));
                  if (subjectNames.length() > 0)
                      subjectNames.append(' ');
                  subjectNames.append(getSasName(subjectVar.getId()));
              }
              // If applicable, avoid joining extra "stuff".
              if (null != keyItem)
                  narrowJoinsTowardsTable(getDataSelection(), keyItem);

              // Apply the metadata filter, using the first var specified:
              DataSelection countSelection = getDataSelection();
              // get(0) is safe here because batches are never empty.
              setMetadataFilter(dpVars.get(0), countSelection);

              // For aggregate items, surround the query with a new query:
              if (aggregate) {
                  // Aggregate queries are wrapped in an outer selection, and the sort below is
                  // applied to that outer selection.
                  countSelection = IQueryUtil.wrapSelectionWithNewSelection(countSelection);
              }

              // Lastly, sort the result data by subject ID(s), which are the last columns of the result set:
              List<DataItem> resultItems = MAUtil.nonNullList(countSelection.getResultItems(Role.COLUMN));
              // The last N result columns, N being the number of subject output variables, are
              // taken as the key columns and sorted ascending. If there are fewer result columns
              // than that, no sort is set.
              if (resultItems.size() >= subjectItems.size()) {
                  List<DataItem> subjectDataItems = resultItems.subList(resultItems.size()-subjectItems.size(), resultItems.size());
                  for (DataItem di : subjectDataItems)
                      di.setSortDirection(DataItemActionType.SORT_ASCENDING);
                  countSelection.setSortOrderPrecedence(subjectDataItems);
              }

              // required in order to generate the SAS code directly:
              CreateTableDataSelection tableSelection = IQueryUtil.createHoldingTable(countSelection, getInformationMap(), "VIEW1", countSelection.getID() , false);
              // The macro reads the holding view VIEW1 in the temporary library assigned to the
              // table selection.
              String viewName = TempLibUtil.getTempLibname(tableSelection) + ".VIEW1";

              StringBuilder mcountMacroCall = new StringBuilder(256);
              // Clears the error and message macro variables before the call, and sets MADebug to
              // Y only when debug logging is on for this session.
              mcountMacroCall.append("%let MAError=;\n");
              mcountMacroCall.append("%let MAMsg=;\n");
              mcountMacroCall.append("%let MADebug=").append(MetadataSummaryCountsGenerator.this.getLog(getContext().getSID()).isDebugEnabled() ? "Y" : "N").append(";\n");
              // Arguments are, in order: view, item columns, subject key columns, member tables,
              // CHAR or NUM, and SAMETABLE or DIFFERENTTABLE. For example, a Char batch with two
              // items gives a call of the form %mascount(lib.VIEW1,c1 c2,k1,LIB.T1
              // LIB.T2,CHAR,SAMETABLE).
              mcountMacroCall.append("%mascount(").append(viewName).append(',').append(columnNames.toString()).append(',').append(subjectNames.toString()).append(',');
              mcountMacroCall.append(memberTableName).append(',');
              mcountMacroCall.append("Char".equalsIgnoreCase(type) ? "CHAR" : "NUM").append(',');
              mcountMacroCall.append(isOneToOne != null && isOneToOne.booleanValue() ? "SAMETABLE" : "DIFFERENTTABLE").append(");\n");

              // Creates the holding view from the table selection and submits the macro code in
              // the same execution.
              executeQuery(tableSelection, null, mcountMacroCall.toString(), viewName, false, false);

          } catch(MetadataException e) {
              // Metadata and query errors are wrapped in ApplicationException. Other exceptions
              // propagate unchanged to the runnable.
              throw new ApplicationException(e);
          }  catch (IntelligentQueryException e) {
              throw new ApplicationException(e);
          }
        }
    }

    /** Generate a name given a set of store items for this subject ID.
     * This supports both processing of tasks and log dumping. */
    private String generateTaskName(@NonNull StringBuilder nameBuilder, String subjectID, List<DataPatternVar> targetList) {
        // Clears whatever the previous task name left in the shared builder.
        nameBuilder.setLength(0);
        nameBuilder.append("SummaryCount:");
        targetList = MAUtil.nonNullList(targetList);
        for(DataPatternVar var : targetList) {
            if (nameBuilder.length() > 0)
                nameBuilder.append('/');
            else
                nameBuilder.append(subjectID).append(':');
            // Item IDs follow the prefix and are separated by '/', so the name lists every item in
            // the batch.
            nameBuilder.append(var.getId());
        }
        return nameBuilder.toString();
    }

}
