/*
 * Generates one query task per accepted variable and subject, and each task writes the values of a
 * Char or Numeric variable with Values metadata into its own member table. acceptDataItem filters
 * the data pattern vars by metadata type, variable type, configuration switch and level.
 * generateTasks adds an MA query for each accepted var to the task sequence and registers the
 * query's member table with the shared nominal stored process data as a source for a subject's
 * counts table. When a task runs, ValueRunnable sets the execution context and delegates to
 * ValueQueryGenerator, which builds a data selection, applies the metadata filter and executes it
 * into the member table.
 */
package com.ralnoro.analytics.crm.custdata.datapattern.metadata;

import com.ralnoro.analytics.crm.client.AERunnable;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.VarConst;
import com.ralnoro.analytics.crm.custdata.datapattern.CaseExpressionBuilder;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar;
import com.ralnoro.analytics.crm.custdata.datapattern.IQueryUtil;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.custdata.datapattern.QueryContext;
import com.ralnoro.analytics.crm.custdata.ejb.NominalMetadataStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.task.TaskDumpLog;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.InformationMap;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The generator class for generating SQL queries for retrieving the values
 * of the metadata items of the columns. If the items are accepted, the queries 
 * executed write the values to a member table that is registered as a source 
 * for the metadata counts tables. The generator uses SQL to retrieve the data, 
 * and requires a {@code Proc SQL} execution context.
 */
public class MetadataSQLValuesGenerator extends MetadataBaseGenerator {
    
    /**
     * Creates a generator.
     * 
     * @param context   The generation context.
     */
    protected MetadataSQLValuesGenerator(GenerationContext context) {
        super(context);
    }
    

    /**
     * Overrides to check the metadata type, level and configuration.
     */
    @Override
    public boolean acceptDataItem(DataPatternVar dpVar) {
        // A null var is rejected before any getter is called on it.
        if (null == dpVar) {
            return false;
        }
        String mdType = dpVar.getMetadata();
        // Only the metadata type "Values" is accepted, compared case-insensitively.
        if (!"Values".equalsIgnoreCase(mdType)) {
            return false;
        }
        String type = dpVar.getType();
        if (!("Char".equalsIgnoreCase(type) 
                || "Numeric".equalsIgnoreCase(type))) {
            return false;
        }
        // Only Char or Numeric get this far, so exactly one of the two configuration switches
        // decides acceptance.
        GenerationConfiguration config = getContext().getConfiguration();
        if ("Char".equalsIgnoreCase(type)) {
            if (!config.isCharEnabled()) {
                return false;
            }
        } else if ("Numeric".equalsIgnoreCase(type)) {
            if (!config.isNumericEnabled()) {
                return false;
            }
        }
        String level = dpVar.getLevel();
        // The level must be Nominal, Binary, Ordinal or Unary, ignoring case; for example
        // "Interval" returns false.
        if (!"Nominal".equalsIgnoreCase(level) 
                && !"Binary".equalsIgnoreCase(level)
                && !"Ordinal".equalsIgnoreCase(level)
                && !"Unary".equalsIgnoreCase(level))
        {
            return false;
        }
        // The base class checks run only after all of the value-specific checks have passed.
        return super.acceptDataItem(dpVar);
    }

    
    /**
     * Overrides to generate the queries for retrieving the values for the 
     * variable in the {@code subjects} list.
     */
    @Override
    public void generateTasks(@NonNull TaskSequence taskSequence) 
            throws ApplicationException 
    {
        // With no accepted items, no tasks are added and the stored process data is not
        // initialized.
        if (!hasAnyItems()) {
            return;
        }
        // This must run before getNominalStoredProcessData so that stp is the initialized instance
        // that every iteration below registers tables with.
        initNominalStoredProcessData(); 
        // A one-element list holding null makes a non-aggregate var go through the subject loop
        // once, with a null subject.
        List<String> defaultSubjectList = new ArrayList<String>(1);
        defaultSubjectList.add(null);
        NominalMetadataStoredProcessData stp = getNominalStoredProcessData();
        for (DataPatternVar dpVar : getAcceptedItems()) {
            List<String> subjects;
            // Aggregate vars get one query and one member table for each of their valid subjects.
            if (dpVar.getVarInfoDO().isAggregate()) {
                subjects = MAUtil.nonNullList(
                        dpVar.getVarInfoDO().getValidSubjects());
            } else {
                subjects = defaultSubjectList;
            }
            for (String s : subjects) {
                // Each query gets a freshly generated table name, so outputs for different vars or
                // subjects do not overwrite each other.
                String memberTableName = MATableSet.generateUniqueMAMetaTableName();
                // The query key joins the var ID and subject, for example "V1:S2"; with a null
                // subject, string concatenation yields "V1:null".
                MAQueryInterface maQuery = newMAQuery(taskSequence.getSID(), 
                        dpVar.getId() + ":" + s);
                StringBuilder builder = new StringBuilder(64);
                // The member name is the input libref, a dot and the table name; for example
                // libref "IN" and table "T" give "IN.T". The same string is used as the runnable's
                // output and the query's member.
                builder.append(getContext().inputLibref())
                    .append('.').append(memberTableName);
                String fqTableName = builder.toString();
                maQuery.setInterface(new ValueRunnable(dpVar, s, fqTableName, getContext()));
                maQuery.setMember(fqTableName);
                // The execution rule is built from an empty list.
                maQuery.setExeRule(FlowUtility.getExecutionRule(
                        new ArrayList<>(0)));
                taskSequence.add(maQuery);

                /* Set up the stp. */
                Type type;
                // Acceptance allows only Char or Numeric, so any type that is not Char is treated
                // as Numeric here.
                if ("Char".equalsIgnoreCase(dpVar.getType())) {
                    type = Type.CHARVALUE;
                } else {
                    type = Type.NUMVALUE;
                }
                // For a non-aggregate var, the single member table is registered as a source for
                // the counts table of every valid subject. The same query name is added as a task
                // to wait for once per subject.
                if (null == s) {
                    for (String subject : MAUtil.nonNullList(
                            (List<String>) dpVar.getVarInfoDO().getValidSubjects())) 
                    {
                        String outputTableName = getMetadataTable(subject, 
                                MetadataUtil.getRootTableName(type, "counts"));
                        stp.addTargetTable(dpVar, fqTableName, outputTableName, 
                                NominalMetadataStoredProcessData.Counts.VALUES, type);
                        stp.addTaskToWaitFor(maQuery.getName());
                    } 
                } else {
                    // For an aggregate var, the member table feeds only the counts table of its
                    // own subject.
                    String outputTableName = getMetadataTable(s, 
                            MetadataUtil.getRootTableName(type, "counts"));
                    stp.addTargetTable(dpVar, fqTableName, outputTableName, 
                            NominalMetadataStoredProcessData.Counts.VALUES, type);
                    stp.addTaskToWaitFor(maQuery.getName());
                }
            }
        }
    }

    

    /**
     * Main runnable for generating the queries.
     */
    private class ValueRunnable implements AERunnable, TaskDumpLog {
        
        /**
         * These fields are captured when the task is generated and are read only when the task
         * later runs.
         */
        private final DataPatternVar dpVar;
        private final String subjectID;
        private final String memberTableName;
        private final GenerationContext context;
        
        /**
         * Creates the runnable.
         * 
         * @param dpVar             The data pattern var.
         * @param subjectID         The subject or {@code null}.
         * @param memberTableName   The fully qualified name of the output table.
         * @param context           The generation context.
         */
        ValueRunnable(@NonNull DataPatternVar dpVar, String subjectID, 
                @NonNull String memberTableName, @NonNull GenerationContext context) 
        {
            this.dpVar = dpVar;
            this.context = context;
            this.subjectID = subjectID;
            this.memberTableName = memberTableName;
        }
        
        /**
         * Generates the value queries for the item.
         *  
         * @see AERunnable#run()
         */
        @Override
        public void run() throws ApplicationException {
            try {
                // The execution context is set before the query generator runs, and the finally
                // block clears it whether the run succeeds or fails.
                setExecutionContext(ExecType.VALUE, VarConst.Method.SQL, subjectID, dpVar);
                new ValueQueryGenerator(dpVar, subjectID, QueryContext.getInformationMap(), 
                        context, memberTableName).run();
            } catch (Throwable t) {
                // Every Throwable, errors included, goes to handleExecutionException, so whether
                // the task fails depends on that handler.
                handleExecutionException(t);
            } finally {
                cleanupContext();
            }
        }
        
        @Override
        public void logTaskDump(StringBuffer buf, String indentString, Log log, 
                int indentLevel) throws ApplicationException 
        {
            // The task dump logs the var under the ValueQueryGenerator class.
            MetadataUtil.logVars(ValueQueryGenerator.class, dpVar, buf, indentString, log, indentLevel);
        }
        
    } // End of ValueRunnable declaration.

    
    
    /**
     * Query generator that runs the values query for one data pattern var 
     * and subject.
     */
    private class ValueQueryGenerator extends QueryGenerator 
            implements AERunnable 
    {

        private final DataPatternVar dpVar;
        private final String subjectID;
        private final String memberTableName;
        
        /**
         * Allocates a {@code ValueQueryGenerator} for the {@code dataItem}. 
         * 
         * @param dpVar             The data pattern var object.
         * @param subjectID         The MA subject ID or {@code null}. 
         * @param infoMap           The information map.
         * @param context           The generation context.
         * @param memberTableName   The unique name of the generated outpu table.
         */
        public ValueQueryGenerator(@NonNull DataPatternVar dpVar, String subjectID, 
                InformationMap infoMap, GenerationContext context, 
                String memberTableName)
        {
            super(infoMap, context);
            this.dpVar = dpVar;
            this.subjectID = subjectID;
            this.memberTableName = memberTableName;
        }
        
        /**
         * Generates the value queries for the item.
         *  
         * @see AERunnable#run()
         */
        @Override
        public void run() throws ApplicationException {
            // If no descriptor or no data item can be resolved, the method returns without running
            // a query, so nothing is written to the member table.
            DataItemDescriptor descr = initializeDataItem(subjectID, dpVar);
            if (null == descr || null == descr.getDataItem()) {
                return;
            }
            DataItem dataItem = descr.getDataItem();
            // An aggregate-usage item is a measure, and that chooses both the grouping and the
            // kind of data selection built below.
            boolean isMeasure = dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE;
            // Used names are reset before the unique name for this var is created, so names left
            // from an earlier run do not affect it.
            resetUsedNames();
            createUniqueName(dpVar, /* frequencyName */ false);

            try {
                
                // The data selection is given a fixed ID.
                getDataSelection().setID("My_Model_ID");
                List<DataItem> dataItemList = new ArrayList<DataItem>();
                List<DataItem> groupItems = new ArrayList<DataItem>();
                // "UNFORMATTED" becomes the result set ID of the value column in either branch.
                String varName = "UNFORMATTED"; 

                // For Char vars that treat blanks specially, a case expression that replaces
                // blanks with the blank format value takes the place of the raw item. This check
                // is case-sensitive, unlike the type checks in acceptDataItem.
                if (dpVar.isTreatBlankSpecial() && "Char".equals(dpVar.getVarInfoDO().getType())) {
                    CaseExpressionBuilder caseExprBuilder = new CaseExpressionBuilder(getContext().getSID(), subjectID, dpVar);
                    caseExprBuilder.setSpaceReplacementValue(dpVar.getBlankFormatValue());
                    caseExprBuilder.setResultSetId(varName);
                    dataItem = caseExprBuilder.createCaseExpressionItem(getInformationMap(), getDataSelection(), 
                        DataItemActionType.USAGE_DETAIL);
                } else {
                    dataItem.setResultSetID(varName);
                    dataItemList.add(dataItem);
                }

                // Measures are grouped by the data items of the subject's output variables.
                if (isMeasure) {
                    List<DataPatternVar> subjectVars = MAUtil.nonNullList(
                            getContext().getMAInfoMap().getOutputVariableList(subjectID));
                    for (DataPatternVar groupVar : subjectVars) {
                        groupItems.add(getDataItemByID(groupVar.getId()));    
                    }
                } 
                // The full query proc summary flag is passed to whichever selection builder is
                // used.
                boolean fqps = getContext().getMAInfoMap().isFullQueryProcSummary();
                DataSelection ds = null;
                if (isMeasure) {
                    ds = getMeasureDataSelection(dataItem, groupItems, varName, true, fqps, true);
                } else {
                    ds = getOrderedDataSelection(dataItemList, groupItems, null, false, true, fqps, false);
                }
                
                /* Inject the custom filter. */
                setMetadataFilter(dpVar, ds);
                
                try {
                    // The inner finally removes the built selection from the information map even
                    // when the query fails.
                    executeQuery(ds, memberTableName, /* distinct */ false);
                } finally {
                    IQueryUtil.removeDS(getInformationMap(), ds);
                }
            } catch (MetadataException e) {
                // Metadata and query failures are both wrapped in ApplicationException for the
                // caller.
                throw new ApplicationException(e);
            } catch (IntelligentQueryException e) {
                throw new ApplicationException(e);
            } finally {
                // The generator's base data selection is always removed, including when the query
                // or the wrapping throws.
                IQueryUtil.removeDS(getInformationMap(), getDataSelection());
            }
        }
        
    } // End of ValueQueryGenerator declaration.
    
}
