/*
 * Static helpers for flow execution and flow modeling. One group builds task execution rules from
 * precursor task lists and marks flow nodes for the next run. Another writes an indented
 * info-level dump of a TaskSequence, descending into the queries, data pattern filters, table sets
 * and stored-process data each task carries. Other groups look up flow metadata and channel codes
 * through manager beans and persistence managers, keep reply codes and contact-history variables
 * up to date, validate and stringify user-defined field values, and copy values between inbound
 * variable lists. The dump helpers share logWithIndent, which logs a reusable StringBuffer behind
 * an indent prefix and then empties it, so each caller appends one line, logs it and starts the
 * next line in the same buffer. The only static field assigned after class load is the channel
 * list, which is filled on first lookup and then reused.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessDescriptionDO;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternFilter;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.custdata.ejb.ExportStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.SplitStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.StoredProcessException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeList;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowManagerLocal;
import com.ralnoro.analytics.crm.flow.ejb.FlowManagerLocalFactory;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.FlowPersistenceManager;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.task.ejb.Task;
import com.ralnoro.analytics.crm.task.ejb.TaskExecutionRule;
import com.ralnoro.analytics.crm.task.ejb.TaskExecutionStrategyInterface;
import com.ralnoro.analytics.crm.task.ejb.TaskListSingleStatusStrategy;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.variables.VarHelper;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every member is static, so callers use these helpers without creating an instance.
 */
public class FlowUtility {
    
    /**
     * Separator that getStoredProcessDescription puts on the stored-process data when the caller
     * asks for a formatted argument map.
     */
    private static String carriageReturn = "\n";
    /**
     * Channel definitions cached by getChannels on the first successful load and read by
     * getChannelCode; once it is set, later calls reuse it and never query the config bean again,
     * whatever SID they pass.
     */
    private static java.util.List _channels = null;

    /**
     * Resource key for the display name of the first optional variable that updateReply appends to
     * the contact-history variable list.
     */
    public static final String ADDITIONAL_VAL1_TXT = "TransactionID.Name.txt";

    /**
     * Resource key for the display name of the second optional variable that updateReply appends
     * after the first one.
     */
    public static final String ADDITIONAL_VAL2_TXT = "SourceCode.Name.txt";

    /**
     * Looks up the node definition for the numeric node type through the configuration bean, using
     * the flow's session ID, and returns its label.
     */
    public static String getNameFromNodeType(int nodeType, MAFlow maFlow)
            throws ApplicationException {
        MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
        NodeDefinitionDO ndo = maConfig.getNodeDefinition(maFlow.getSessionId(), nodeType);
        return ndo.getLabel();
    }

    /**
     * Builds the resource key by plain concatenation plus ".txt". For example, key "A." and type
     * "b" look up "A.b.txt", so the caller must supply any dot between the parts.
     */
    public static String convertValue(String key, String type) {
        return FlowResources.getResource(key + type + ".txt");
    }

    /**
     * Return a TaskExecutionRule based on the list of MemberTableDescriptors
     * passed as the argument. This assumes that the collective precursor list
     * should be used to determine when the task can be initiated.
     */

    public static TaskExecutionRule getExecutionRuleFromList(java.util.List memberTableDescriptorList) {
        // Gathers the precursor task IDs of every descriptor into one list, keeping descriptor
        // order and any duplicates, so the resulting rule waits on the union of all precursors.
        java.util.List taskPrecursorList = new ArrayList();
        java.util.Iterator iter = memberTableDescriptorList.iterator();
        while (iter.hasNext()) {
            MemberTableDescriptor memberTableDescriptor = (MemberTableDescriptor)iter.next();
            // Descriptors whose precursor list is null or empty add nothing. If every descriptor
            // is like that, getExecutionRule receives an empty list and returns the no-argument
            // rule.
            if (memberTableDescriptor.getPrecursorTaskList() != null && memberTableDescriptor.getPrecursorTaskList().size() > 0) {
                java.util.Iterator precursorIter = memberTableDescriptor.getPrecursorTaskList().iterator();
                while (precursorIter.hasNext()) {
                    taskPrecursorList.add(precursorIter.next());
                }
            }
        }
        return getExecutionRule(taskPrecursorList);
    }

    /**
     Return a TaskExecutionRule for a single input precursor list
     @param  taskPrecursorList List of taskIds
     @return       TaskExecutionRule based on the precursor list
    
     */

    public static TaskExecutionRule getExecutionRule(java.util.List taskPrecursorList) {
        // A non-empty list yields a rule driven by a TaskListSingleStatusStrategy over those task
        // IDs. A null or empty list falls back to the no-argument TaskExecutionRule.
        // logTaskSequence reports a list strategy by its precedence IDs and any other strategy
        // type as "Assuming Execute Always".
        TaskExecutionRule taskExecutionRule = null;
        if (taskPrecursorList != null && taskPrecursorList.size() > 0) {
            TaskListSingleStatusStrategy strategy = new TaskListSingleStatusStrategy(taskPrecursorList);
            taskExecutionRule = new TaskExecutionRule(strategy);
        }
        else {
            taskExecutionRule = new TaskExecutionRule();
        }
        return taskExecutionRule;
    }

    /**
     Dump the TaskSequence, one line per task, noting the details of the precursor tasks by number
     rather than by ID.

     @param  taskSequence TaskSequence object to be dumped
     @param log Logger to which the output will be written
     */
    public static void logTaskSequence(TaskSequence taskSequence, MAFlow maFlow, Log log)
            throws ApplicationException {

        // One indent level is three spaces. Every nested dump helper receives this same string and
        // repeats it once per level.
        String indentString = "   ";

        // Returning before any formatting means a disabled info level costs nothing. The nested
        // dump helpers repeat the same check because they can also be reached on their own.
        if (log == null || ! log.isInfoEnabled() ) {
            return;  // nothing to do
        }


        if (taskSequence == null) {
            log.info("Asked to dump empty TaskSequence");
            return;
        }

        // One buffer serves every line of the task loop. Each logWithIndent call empties it, so
        // each line starts fresh without reallocating.
        StringBuffer stb = new StringBuffer();

        stb.append("Dumping TaskSequence ");
        stb.append(taskSequence.getName());
        stb.append("/");
        stb.append(taskSequence.getId());
        // The header goes straight to log.info instead of through logWithIndent, so the buffer
        // must be cleared by hand before the loop reuses it.
        log.info(stb);
        stb.setLength(0);

        // Maps each task name to its position in the sequence, so precursors can be printed as
        // task numbers. Entries are added while iterating, so a precursor that comes later in the
        // sequence, or is not in it at all, is printed as "???". For example, if task 0 lists "B"
        // as a precursor and B is task 1, the line for task 0 shows "B(Task ???)".
        java.util.HashMap taskMap = new java.util.HashMap(taskSequence.size());  // map taskIDs to taskSequence indices

        java.util.Iterator taskIterator = taskSequence.iterator();

        int i = 0;

        while (taskIterator.hasNext()) {
            Task task = (Task)taskIterator.next();

            stb.append("Task # ");
            stb.append(i);
            stb.append(", TaskID: ");
            stb.append(task.getName());

            // The task is registered before its own precursors are printed, so a task listed as
            // its own precursor resolves to its own number.
            taskMap.put(task.getName(), new Integer(i));

            // The node name is found by reducing the task name to a base node ID and looking that
            // node up in the flow. If the ID or the node cannot be resolved, the line ends with ",
            // Node Name " and nothing after it.
            if (task.getName() != null && maFlow != null) {
                String nodeName = MANode.getNodeIDBase(task.getName());
                stb.append(", Node Name ");
                if (nodeName != null) {
                    MANode maNode = maFlow.getMANodeReference(MANode.getNodeIDBase(task.getName()));
                    if (maNode != null) {
                        stb.append(maNode.getNodeName());
                    }
                }

            }
            // The task header is logged at level 0. The execution rule line and the query dump
            // that follow sit one level deeper.
            logWithIndent(stb, log, indentString, 0);

            TaskExecutionRule executionRule = task.getExecutionRule();

            if (executionRule == null) {
                stb.append("Null execution Rule");
                logWithIndent(stb, log, indentString, 1);
            }
            else {
                TaskExecutionStrategyInterface strategyInterface = executionRule.getExecutionStrategy();

                if (strategyInterface == null) {
                    stb.append("Null strategy Interface");
                }
                else if (strategyInterface instanceof TaskListSingleStatusStrategy) {
                    stb.append("Precedence List:");
                    java.util.List precedenceList = ((TaskListSingleStatusStrategy)strategyInterface).getPrecedenceTasks();

                    if (precedenceList == null || precedenceList.size() == 0) {
                        stb.append(" Empty.");
                    }
                    else {
                        java.util.Iterator precedenceIterator = precedenceList.iterator();
                        while (precedenceIterator.hasNext()) {
                            String precedenceTaskID = (String)precedenceIterator.next();
                            stb.append(" ");
                            stb.append(precedenceTaskID);
                            stb.append("(Task ");
                            Integer I = (Integer)taskMap.get(precedenceTaskID);
                            if (I != null) {
                                stb.append(I);
                            }
                            else {
                                stb.append("???");
                            }
                            stb.append(")");
                        }
                    }
                }
                else {
                    stb.append("Assuming Execute Always");
                }
            }
            logWithIndent(stb, log, indentString, 1);

            // Only tasks that implement MAQueryInterface get a full query dump. Any other task
            // class is reported by its class name at level 0.
            if (task instanceof MAQueryInterface) {
                dumpMAQuery((MAQueryInterface)task, indentString, log, 1);
            }
            else {
                stb.append("Encountered a Task of class ");
                stb.append(task.getClass().getName());
                logWithIndent(stb, log, indentString, 0);
            }

            // The counter advances once per task in iteration order, so the numbers stored in
            // taskMap match the "Task #" labels.
            i++;
        }

    } // end logTaskSequence

    /**
     * Dumps one query. The first line holds its name, produced member table (or "no table") and
     * count-star flag. Output variables and properties follow one level deeper. Then comes the
     * interface object, or a description of why there is none, and finally any refinement filter.
     * Nested helpers add their own extra level, so indentLevel is passed through unchanged.
     */
    private static void dumpMAQuery(MAQueryInterface maQuery, String indentString, Log log, int indentLevel)
            throws ApplicationException {
        if (!log.isInfoEnabled()) {
            return;
        }

        StringBuffer stb = new StringBuffer(1024);

        stb.append("Dumping MAQuery with name ");
        stb.append(maQuery.getName());
        stb.append(" which produces ");
        if (maQuery.getMember() != null) {
            stb.append("table ");
            stb.append(maQuery.getMember());
        }
        else {
            stb.append("no table");
        }
        stb.append(", isCountStar: ");
        stb.append(maQuery.isCountStar());

        logWithIndent(stb, log, indentString, indentLevel);

        dumpOutputVars(maQuery.getOutputVarsList(), indentString, log, indentLevel);

        dumpProperties(maQuery.getProperties(), indentString, log, indentLevel);

        // Without an interface object, the branches are tried in order: stored process data first,
        // then a "query_type" property equal to "pass_count", then a serialized query. Only when
        // none of these applies is the query reported as a cell.
        if (maQuery.getInterface() == null) {
            if (maQuery.getStoredProcess() != null) {
                StoredProcessInterface spi = maQuery.getStoredProcess();
                Object o = spi.getData();
                if (o != null) {
                    // The data object is cast to StoredProcessData, and dumpStoredProcessData then
                    // picks the export, split or generic layout by its subclass.
                    dumpStoredProcessData((StoredProcessData)o, indentString, log, indentLevel + 1);
                }
                else {
                    stb.append("Encountered a stored process interface with no stored process data: ");
                    stb.append(spi.toString());
                    logWithIndent(stb, log, indentString, indentLevel + 1);
                }
            }
            else { // why isn't there an interface object?
                if (null != maQuery.getProperties() &&
                        "pass_count".equals(maQuery.getProperties().get("query_type"))) {
                    stb.append("No SQL execution, just passing a count");
                    logWithIndent(stb, log, indentString, indentLevel + 1);
                }
                else if (null != maQuery.getSerializedQuery()) {
                    stb.append("Serialized Query");
                    logWithIndent(stb, log, indentString, indentLevel + 1);
                }
                else {
                    stb.append("No interface object, must be a cell");
                    logWithIndent(stb, log, indentString, indentLevel + 1);
                }
            }
        }
        else {
            // logQueryInterfaceObject adds one level itself, so passing indentLevel places the
            // interface dump at indentLevel + 1, level with the output variables and properties.
            logQueryInterfaceObject(maQuery.getInterface(), stb, indentString, log, indentLevel);
        }

        // The refinement filter gets its own heading line at indentLevel + 1. Its content is then
        // dumped through the same type dispatch as the main interface.
        if (null != maQuery.getRefinementFilter()) {
            stb.append("Logging Refinement Filter");
            logWithIndent(stb, log, indentString, indentLevel + 1);
            logQueryInterfaceObject(maQuery.getRefinementFilter(), stb, indentString, log, indentLevel);
        }
    } // end dumpMAQuery

    /**
     * Dispatches on the runtime type: data pattern filter first, then table set, then stored
     * process. An object implementing more than one of these is handled by the first match. The
     * caller's buffer is used for any message written here, and it is empty on entry because the
     * caller's last logWithIndent cleared it.
     */
    private static void logQueryInterfaceObject(Object intf, StringBuffer stb,
            String indentString, Log log, int indentLevel)
            throws ApplicationException {
        // Objects that pass the DataPatternFilterInterface test are cast to the concrete
        // DataPatternFilter class, which dumpDPF needs for its accessors.
        if (intf instanceof DataPatternFilterInterface) {
            dumpDPF((DataPatternFilter)intf, indentString, log, indentLevel + 1);
        }
        else if (intf instanceof MATableSetInterface) {
            dumpTableSet((MATableSetInterface)intf, indentString, log, indentLevel + 1);
        }
        else if (intf instanceof StoredProcessInterface) {
            StoredProcessInterface spi = (StoredProcessInterface)intf;
            Object o = spi.getData();
            if (o != null) {
                dumpStoredProcessData((StoredProcessData)o, indentString, log, indentLevel + 1);
            }
            else {
                stb.append("Encountered a stored process interface with no stored process data: ");
                stb.append(spi.toString());
                logWithIndent(stb, log, indentString, indentLevel + 1);
            }

        }
        else { // unknown query type
            // Anything that matches none of the three types is reported by its class name, so new
            // interface kinds show up in the log instead of being skipped silently.
            stb.append("Unknown dpf type: ");
            stb.append(intf.getClass().getName());
            logWithIndent(stb, log, indentString, indentLevel + 1);
        }
    }

    /**
     * Prints the output variable IDs on one line at indentLevel + 1, joined with ", ". For
     * example, IDs a, b, c give "Output Variables: a, b, c". A null or empty list gives "No output
     * Variables".
     */
    private static void dumpOutputVars(java.util.List outputVarList, String indentString, Log log, int indentLevel)
            throws ApplicationException {
        if (!log.isInfoEnabled()) {
            return;
        }

        StringBuffer stb = new StringBuffer();

        if (outputVarList == null || outputVarList.size() == 0) {
            stb.append("No output Variables");
        }
        else {
            stb.append("Output Variables: ");
            java.util.Iterator iter = outputVarList.iterator();
            while (iter.hasNext()) {
                VarInfoDO vido = (VarInfoDO)iter.next();
                stb.append(vido.getId());
                // The separator is appended only when another element follows, so the line never
                // ends with a trailing comma.
                if (iter.hasNext()) {
                    stb.append(", ");
                }
            }
        }

        logWithIndent(stb, log, indentString, indentLevel + 1);
    }

    /**
     * Writes a "Properties: " heading at indentLevel + 1, then one "key : value" line per entry at
     * indentLevel + 2, in the map's key iteration order. A null or empty map produces a single "No
     * properties" line.
     */
    private static void dumpProperties(Map properties, String indentString, Log log, int indentLevel)
            throws ApplicationException {
        if (!log.isInfoEnabled()) {
            return;
        }

        StringBuffer stb = new StringBuffer();

        if (properties == null || properties.size() == 0) {
            stb.append("No properties");
            logWithIndent(stb, log, indentString, indentLevel + 1);
        }
        else {
            stb.append("Properties: ");
            logWithIndent(stb, log, indentString, indentLevel + 1);
            java.util.Iterator iter = properties.keySet().iterator();
            while (iter.hasNext()) {
                Object key = iter.next();
                Object val = null;
                if (key != null) {
                    val = properties.get(key); // this could legitimately be null
                }
                stb.append(key.toString());
                stb.append(" : ");
                // A null value leaves nothing after the colon, so "k : " means the key is present
                // with a null value.
                if (null != val) {
                    stb.append(val.toString());
                }
                logWithIndent(stb, log, indentString, indentLevel + 2);
            }
        }
    }

    /**
     * A null filter list marks a leaf filter. A non-null list marks a nested filter whose children
     * are dumped recursively, one level deeper each time. For a leaf, select-node data is checked
     * first, then the multi-select flag, then the SQL-expression flag; anything else is printed
     * through the filter's own toString.
     */
    private static void dumpDPF(DataPatternFilter dpf, String indentString, Log log, int indentLevel)
            throws ApplicationException {
        if (!log.isInfoEnabled()) {
            return;
        }
        StringBuffer stb = new StringBuffer();

        stb.append("Dumping DPF, subjectID ");
        stb.append(dpf.getSubjectId());
        logWithIndent(stb, log, indentString, indentLevel);

        java.util.List dpfList = dpf.getFilterList();

        if (dpfList == null) {
            SelectNodeDataDO snddo = dpf.getSelectNodeDataDO();
            if (snddo != null) {
                stb.append("DPF is a Select node, ID ");
                stb.append(snddo.getNodeId());
                stb.append(", Name ");
                stb.append(snddo.getNodeName());
                logWithIndent(stb, log, indentString, indentLevel + 1);

                stb.append("selection variable is ");
                stb.append(snddo.getVarInfoId());
                stb.append(", and table is ");
                stb.append(snddo.getMemberTable());
                logWithIndent(stb, log, indentString, indentLevel + 1);
            }
            else if (dpf.isMultiSelect()) {
                MultiSelectNodeDataDO msnddo = dpf.getMultiSelectNodeDataDO();
                stb.append("DPF is a Multiselect node, ID ");
                stb.append(msnddo.getNodeId());
                stb.append(", Name ");
                stb.append(msnddo.getNodeName());
                stb.append(", MemberTableName: ");
                stb.append(msnddo.getMemberTable());
                logWithIndent(stb, log, indentString, indentLevel + 1);
            }
            else if (dpf.isSQLExpression()) {
            	stb.append("DPF is a SQLExpressionDO");
            	logWithIndent(stb, log, indentString, indentLevel + 1);
            	// SQLExpressionDOCore.logSQLExpression takes a prefix string instead of an indent
            	// level. The prefix is built here as indentLevel copies of the indent followed by
            	// "|". For example, level 2 with a three-space indent gives six spaces then "|".
            	// The buffer is cleared by hand afterwards because logWithIndent is not involved.
            	for (int i = indentLevel; i > 0; i--)
            		stb.append(indentString);
            	stb.append("|");

            	SQLExpressionDOCore.logSQLExpression(log , dpf.getSQLExpression(), stb.toString());
            	stb.setLength(0);
            	}
            else {
                stb.append("Neither nested DPF nor Select Node, not sure what it is");
                logWithIndent(stb, log, indentString, indentLevel + 1);
                // This line goes one level below the explanation line, so the filter's own text
                // stands out under it.
                stb.append(dpf.toString());      // DPF prints itself
                logWithIndent(stb, log, indentString, indentLevel + 2);

            }
        }
        else {
            // The logical operator heads the nested block. It joins the children dumped below it
            // one level deeper.
            stb.append("Nested DPF, logical operator is ");
            stb.append(dpf.getLogicalOperator());
            logWithIndent(stb, log, indentString, indentLevel + 1);
            java.util.Iterator dpfIter = dpfList.iterator();
            while (dpfIter.hasNext()) {
                Object o = dpfIter.next();
                // Children of a nested filter can be further filters, handled recursively, or
                // table sets. Anything else is named by class at indentLevel + 2.
                if (o instanceof DataPatternFilter) {
                    dumpDPF((DataPatternFilter)o, indentString, log, indentLevel + 1);
                }
                else if (o instanceof MATableSetInterface) {
                    dumpTableSet((MATableSetInterface)o, indentString, log, indentLevel + 1);
                }
                else {
                    stb.append("Unknown object in dpfList: ");
                    stb.append(o.getClass().getName());
                    logWithIndent(stb, log, indentString, indentLevel + 2);
                }
            }
        }
    } // end dumpDPF

    /**
     * Writes one line per table set, naming the table and its upload table. The line is prefixed
     * with "Negated " when isNotIn is true.
     */
    private static void dumpTableSet(MATableSetInterface ts, String indent, Log log, int indentLevel)
            throws ApplicationException {
        if (!log.isInfoEnabled()) {
            return;
        }
        StringBuffer stb = new StringBuffer();
        if (ts.isNotIn()) {
            stb.append("Negated ");
        }
        stb.append("TableSet for table ");
        stb.append(ts.getTableName());
        stb.append(" with upload table name ");
        stb.append(ts.getUploadTableName());

        logWithIndent(stb, log, indent, indentLevel);
    }

    private static void dumpStoredProcessData(StoredProcessData spData, String indentString, Log log, int indentLevel)
            throws ApplicationException {
        // A null data object logs nothing. Export and split data have their own short layouts.
        // Every other stored process gets the long listing below: name, argument map, input
        // table(s), member table, output table(s), separator, sort variables, subject, subject
        // IDs, member-count support flag and user error code, each on its own line.
        if (spData != null) {

            if (spData instanceof ExportStoredProcessData) {
                dumpExportStoredProcessData((ExportStoredProcessData)spData, indentString, log, indentLevel);
            }
            else if (spData instanceof SplitStoredProcessData) {
                dumpSplitStoredProcessData((SplitStoredProcessData)spData, indentString, log, indentLevel);
            }
            else {
                StringBuffer stb = new StringBuffer(80);
                stb.append(spData.getName());
                stb.append(" stored process: ");
                logWithIndent(stb, log, indentString, indentLevel);

                stb.append("Dumping arguments Map");
                logWithIndent(stb, log, indentString, indentLevel + 1);

                // Each argument entry is logged on its own line at indentLevel + 2, as "argMap:
                // key = value", in the map's key iteration order.
                java.util.Map argMap = spData.getArgsMap();
                java.util.Set keySet = argMap.keySet();
                if (keySet != null) {
                    Object key = null;
                    java.util.Iterator iter = keySet.iterator();
                    while (iter.hasNext()) {
                        key = iter.next();
                        stb.append("argMap: ");
                        stb.append(key.toString());
                        stb.append(" = ");
                        stb.append(argMap.get(key));
                        logWithIndent(stb, log, indentString, indentLevel + 2);
                    }
                }

                stb.append("Input Table: ");
                stb.append(spData.getInputTable());
                logWithIndent(stb, log, indentString, indentLevel + 1);

                java.util.List inputTableList = spData.getInputTableList();
                stb.append("Input table list: ");
                // A null input table list still logs the bare label, so the line's presence shows
                // the list was checked.
                if (inputTableList != null) {
                    java.util.Iterator iter = inputTableList.iterator();
                    while (iter.hasNext()) {
                        stb.append((String)iter.next());
                        if (iter.hasNext()) {
                            stb.append(", ");
                        }
                    }
                }
                logWithIndent(stb, log, indentString, indentLevel + 1);

                stb.append("MemberTable Name: ");
                stb.append(spData.getMember());
                logWithIndent(stb, log, indentString, indentLevel + 1);

                stb.append("Output Table: ");
                stb.append(spData.getOutputTable());
                logWithIndent(stb, log, indentString, indentLevel + 1);

                java.util.List outputTableList = spData.getOutputTableList();
                stb.append("Output table list: ");
                if (outputTableList != null) {
                    java.util.Iterator iter = outputTableList.iterator();
                    while (iter.hasNext()) {
                        stb.append((String)iter.next());
                        if (iter.hasNext()) {
                            stb.append(", ");
                        }
                    }
                }
                logWithIndent(stb, log, indentString, indentLevel + 1);

                // The separator is wrapped in quotes so that whitespace separators such as a
                // newline or a space remain visible in the log.
                stb.append("Separator: '");
                stb.append(spData.getSeparator());
                stb.append("'");
                logWithIndent(stb, log, indentString, indentLevel + 1);

                stb.append("Sort Var List: ");
                if (spData.getSortVarList() != null) {
                    java.util.Iterator iter = spData.getSortVarList().iterator();
                    while (iter.hasNext()) {
                        SortByDO sbdo = (SortByDO)iter.next();
                        VarRefDO vrdo = sbdo.getVarRef();
                        // A sort entry without a variable reference prints nothing, but the comma
                        // logic still runs. For example, three entries whose middle one lacks a
                        // reference print "x o1, , y o2" (with o1 and o2 standing for the sort
                        // orders), leaving an empty slot.
                        if (vrdo != null) {
                            stb.append(vrdo.getVarName());
                            stb.append(" ");
                            stb.append(sbdo.getSortOrder());
                        }
                        if (iter.hasNext()) {
                            stb.append(", ");
                        }
                    }
                }
                logWithIndent(stb, log, indentString, indentLevel + 1);

                stb.append("Subject: ");
                stb.append(spData.getSubject());
                logWithIndent(stb, log, indentString, indentLevel + 1);

                stb.append("SubjectID list: ");
                stb.append(spData.getSubjectIDs());
                logWithIndent(stb, log, indentString, indentLevel + 1);

                stb.append("Support MemberCount: ");
                stb.append(spData.getSupportMemberCount());
                logWithIndent(stb, log, indentString, indentLevel + 1);

                stb.append("User Error Code: ");
                stb.append(spData.getUserCodeError());
                logWithIndent(stb, log, indentString, indentLevel + 1);

            }
        }
    }

    /**
     * Export data is logged as three lines. The first, at indentLevel, gives the export name,
     * produced table and contact-history input table. The second, one level deeper, lists the
     * input tables. The third, also one level deeper, gives the output location, name and
     * append-or-replace setting.
     */
    private static void dumpExportStoredProcessData(ExportStoredProcessData spData, String indentString, Log log, int indentLevel)
            throws ApplicationException {
        if (!log.isInfoEnabled()) {
            return;
        }

        StringBuffer stb = new StringBuffer();

        stb.append("Export Stored Process Invocation, Export Name: ");
        stb.append(spData.getExportName());
        stb.append(" producing Table: ");
        stb.append(spData.getMember());
        stb.append(" and contact history input table: ");
        stb.append(spData.getContactHistoryInputTableName());

        logWithIndent(stb, log, indentString, indentLevel);

        java.util.List inputTableList = spData.getInputTableList();
        stb.append(" using input tables ");
        // The null comma marks the first element: nothing is written before it, and ", " is
        // written before every later one. For example, tables [a, b] give " using input tables a,
        // b".
        String comma = null;
        if (inputTableList != null) {
            java.util.Iterator iter = inputTableList.iterator();
            while (iter.hasNext()) {
                if (comma == null) {
                    comma = ", ";
                }
                else {
                    stb.append(comma);
                }
                stb.append((String)iter.next());
            }
        }
        logWithIndent(stb, log, indentString, indentLevel + 1);

        // The square brackets make empty or space-padded values visible in the log.
        stb.append("Output Location: [");
        stb.append(spData.getOutputLocation());
        stb.append("] as [");
        stb.append(spData.getOutputName());
        stb.append("] for [");
        stb.append(spData.getAppendOrReplace());
        stb.append("]");

        logWithIndent(stb, log, indentString, indentLevel + 1);


    }

    /**
     * Split data is logged as two lines: split variable, member table and input table at
     * indentLevel, then the output tables one level deeper, joined with the same first-element
     * comma technique as the export dump.
     */
    private static void dumpSplitStoredProcessData(SplitStoredProcessData spData, String indentString, Log log, int indentLevel)
            throws ApplicationException {
        if (!log.isInfoEnabled()) {
            return;
        }

        StringBuffer stb = new StringBuffer();

        stb.append("Split Stored Process Invocation, Split Variable: ");
        stb.append(spData.getSplitVar());
        stb.append(" producing Member Table: ");
        stb.append(spData.getMember());
        stb.append(" using input table ");
        stb.append(spData.getInputTable());

        logWithIndent(stb, log, indentString, indentLevel);

        stb.append(" producing output tables ");
        java.util.List outputTableList = spData.getOutputTableList();

        String comma = null;
        if (outputTableList != null) {
            java.util.Iterator iter = outputTableList.iterator();
            while (iter.hasNext()) {
                if (comma == null) {
                    comma = ", ";
                }
                else {
                    stb.append(comma);
                }
                stb.append((String)iter.next());
            }
        }
        logWithIndent(stb, log, indentString, indentLevel + 1);

    }

    /**
     Pre-remote return handling for StoredProcessDescriptionDO.

     Strings in the dense Map form are replaced by the carriage-return-sparse
     map form for better client rendering.
     */


    public static StoredProcessDescriptionDO getStoredProcessDescription(MAQueryInterface maQuery, boolean formatArgsMap)
            throws ApplicationException {

        // A null query yields null. Otherwise the query must have a stored process whose data is a
        // StoredProcessData, or the cast fails.
        if (maQuery == null) {
            return null;
        }

        StoredProcessData spd = (StoredProcessData)maQuery.getStoredProcess().getData();

        // The newline separator is set on the data object before getProcessDescription is called,
        // so the description is built with it.
        if (formatArgsMap) {
            spd.setSeparator(FlowUtility.carriageReturn);
        }

        StoredProcessDescriptionDO ddo = spd.getProcessDescription();

        return ddo;
    }

    /**
     If the given node is a link node whose cell is the upstream node, establish the link,
     unless loading is blocked, in which case only a debug message is logged.

     @param ciNode node to examine
     @param upstreamNodeId ID of the node of interest
     @param blockLoad if true, the linked flow is not loaded
     @param log Log for diagnostic messages
     @throws ApplicationException
     */


    public static void doesLinkedFlowNeedLoading(CINode ciNode, String upstreamNodeId, boolean blockLoad, Log log)
            throws ApplicationException {
        // given a node, determine if it's a link
        // if so, AND the link refers to the node of interest, we have more work to do.

        if (ciNode instanceof MALinkNode) {
            // The node data of a link node is expected to be a LinkNodeDataDO. Nodes of any other
            // class fall through and nothing happens.
            LinkNodeDataDO lnddo = (LinkNodeDataDO)ciNode.getNodeDataDO();
            // The comparison is made on upstreamNodeId, so a link node with no cell ID simply does
            // not match, while a null upstreamNodeId cannot be accepted.
            if (upstreamNodeId.equals(lnddo.getCellId())) {

                // When loading is allowed, the link is established from this node data with the
                // flag set to true. When it is blocked, the node's name and ID are only written at
                // debug level.
                if (! blockLoad) {
                    ((MALinkNode)ciNode).establishLink(lnddo, true);
                }
                else {
                    log.debug("Not loading linked flowSession", ciNode.getNodeName(), ciNode.getNodeID());
                }
            }
        }
    }

    /**
        Mark all MANodes except those of node type 1002 as runRequested=true so that the
        next execution cycle will make them run.

     @param   maFlow the flow to run
     @throws   ApplicationException
     */
    protected static void markAllNodesRunRequested(MAFlow maFlow) throws ApplicationException {

        // A null flow or a null node list is a no-op.
        if (maFlow == null || maFlow.getNodeReferenceList() == null) {
            return;
        }

        java.util.Iterator iter = maFlow.getNodeReferenceList().iterator();
        while (iter.hasNext()) {
            MANode maNode = (MANode)iter.next();
            // Nodes of type 1002 are skipped and every other node is flagged. Flags are only set
            // here, never cleared, so nodes that were already requested stay requested.
            if (maNode.getNodeType() != 1002) {
                maNode.setRunRequested(true);
            }
        }
    } // end method markAllNodesRunRequested

    /**
     Mark all nodes whose names are contained in the provided list as runRequested=true

     @param   maFlow the MAFlow for Flow being initiated
     @param   nodeIDList   java.util.List of strings
     @throws   ApplicationException
     */
    protected static void markNodesRunRequested(MAFlow maFlow, Log log, java.util.List nodeIDList)
            throws ApplicationException {

        // Unlike markAllNodesRunRequested, a null flow is an error. It is logged when a log is
        // given and then thrown.
        if (maFlow == null) {
            String errMess = "FlowUtility.markNodesRunRequested called with null MAFlow";
            if (log != null) {
                log.error(errMess);
            }
            throw new ApplicationException(errMess);
        }

        // A null ID list marks nothing and is not an error.
        if (nodeIDList != null) {
            Iterator nodeIterator = nodeIDList.iterator();

            while (nodeIterator.hasNext()) {
                String nodeID = (String)nodeIterator.next();
                MANode maNode = maFlow.getMANodeReference(nodeID);
                // Processing stops at the first unknown ID. Nodes earlier in the list stay marked
                // and later ones are not touched. For example, ["n1", "bad", "n3"] marks n1 and
                // then throws, leaving n3 unmarked.
                if (maNode != null) {
                    maNode.setRunRequested(true);
                }
                else { // error
                    StringBuffer errMess = new StringBuffer();
                    errMess.append("Unable to find node with nodeID '");
                    errMess.append(nodeID);
                    errMess.append("'");
                    if (log != null) {
                        log.error(errMess);
                    }
                    throw new ApplicationException(errMess.toString());
                }
            }
        }
    }

    /**
     Add Wide-table query (including SQL) to the list of node execution artifacts.
     List contains objects of type MAQueryInterface
     @param wideTableQueries List of MAQueryInterface objects
     @param nodeXAttrs NodeXAttributes list

     */

    public static NodeExecutionAttributeList addWideTableQueryAttributes(java.util.List wideTableQueries,
            NodeExecutionAttributeList nodeXAttrs) throws ApplicationException {
        // Each query in turn is switched to SQL-generation-only mode, executed, and its SQL added
        // to nodeXAttrs under the localized "MANodeDocReport.SQL.txt" label. The same attribute
        // list object is returned. A null query list returns it unchanged.
        java.util.Iterator iter = null;

        if (wideTableQueries != null) {
            iter = wideTableQueries.iterator();
            while (iter.hasNext()) {
                MAQueryInterface maQuery = (MAQueryInterface)iter.next();
                // The flag is set before execute so that the run happens in SQL-generation-only
                // mode; getSql is read only after execute has run.
                maQuery.setSqlGenerationOnly(true);
                maQuery.execute();
                nodeXAttrs.add(
                        FlowResources.getResource("MANodeDocReport.SQL.txt"),
                        maQuery.getSql());
            }
        }

        return nodeXAttrs;
    } // end addWideTableQueryAttributes


    /**
     Logs the buffer at info level, prefixed by n copies of the indent string, then clears the buffer.
     @param stb text to be logged; emptied afterwards
     @param log Log to write to
     @param indentString string used for one level of indentation
     @param n number of indentation levels
     */

    public static void logWithIndent(StringBuffer stb, Log log, String indentString, int n) {

        // A null buffer or indent string logs nothing and leaves the buffer untouched. The log
        // itself must be non-null. A level of zero or less adds no prefix.
        if (stb == null || indentString == null) {
            return;
        }

        // The capacity is sized for the prefix plus the text. For example, n = 2 with "   " adds
        // six characters.
        StringBuffer stb2 = new StringBuffer(stb.length() + (n * indentString.length()));
        for (int i = 0; i < n; i++) {
            stb2.append(indentString);
        }
        stb2.append(stb);
        log.info(stb2);

        // Emptying the caller's buffer is part of the contract. Every dump helper relies on it to
        // start its next line in the same buffer.
        stb.setLength(0);

        return;
    }

    /**
     Generate a StoredProcessException from the the return/status codes contained in a stored process result
     @param maResultData MAResultData object containing the status codes
     @param log Log to log diagnostic messages to
     */
    public static StoredProcessException getStoredProcessException(MAResultData maResultData, Log log) {

        // The two message arguments are the table name, then the node name. Each defaults to a
        // single space so that message formatting always has both arguments, even when the result
        // lacks a name.
        Serializable[] args = { " ", " " };  // need something here in case maResultData does not contain a table name
        if (maResultData.getTableName() != null) {
            args[0] = maResultData.getTableName();
        }
        if (maResultData.getNodeName() != null) {
            args[1] = maResultData.getNodeName();
        }

        StoredProcessException spe =
            new StoredProcessException(
                 maResultData.getMAErrorCode(),
                 args,
                 maResultData.getErrorMessage(),
                 maResultData.getVendorErrorCode()
                 );

        // Formatting through ErrorCodeHelper can fail. In that case a plain message is built from
        // the exception's message, error key and vendor code, so an error is still logged.
        try {
            log.error(ErrorCodeHelper.getErrorMessage(spe) + maResultData.getReturnCodes());
        }
        catch (Exception anyException)
        {
            StringBuffer buf = new StringBuffer();
            buf.append(spe.getMessage() );
            buf.append(" MA error code " + spe.getErrorKey());
            buf.append(" vendor code " + spe.getVendorCode());
            log.error(buf.toString());
        }

        // The exception is returned, not thrown, so the caller decides whether to throw it.
        return spe;
    }

    /**
     Given a flowID, return its flowType.
     
     */

    public static String getFlowType (SID sid, String flowID, FolderDO folderDO)
    	throws ApplicationException {

        // A null flow ID is rejected before any bean lookup.
        if (flowID == null) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("getFlowType called with null flowID ");
            throw new ApplicationException(errMess);
        }

        String flowType = null;

        java.util.List flowConciseInfoList = null;

        FlowManagerLocal flowMgr =
                FlowManagerLocalFactory.getFlowManager();


        // Without a flow manager bean no lookup is possible, so a missing bean is reported as an
        // ApplicationException instead of failing later.
        if (flowMgr == null) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Unable to acquire a local interface to flow manager bean in FlowUtility ");
            throw new ApplicationException(errMess);
        }


        // Fetches concise info for every flow in the folder, with null as the third argument, then
        // scans the list for the ID. The first match supplies the type. No match, or a null list,
        // yields null.
        flowConciseInfoList = flowMgr.getFlowsConciseInfo(sid, folderDO, null);

        if (flowConciseInfoList != null) {
            Iterator iter = flowConciseInfoList.iterator();
            FlowConciseInfoDO flowConciseInfoDO = null;
            while (iter.hasNext()) {
                flowConciseInfoDO = (FlowConciseInfoDO)iter.next();
                if (flowConciseInfoDO != null && flowID.equals(flowConciseInfoDO.getId())) {
                    flowType = flowConciseInfoDO.getFlowType();
                    break;
                }
            }

        }

        return flowType;
    }

 	/** Given a campaign flowID, return the cellsDynamicWhenRefdByLink attribute.
 	 
 	 */
 	public static boolean getFlowDynamicOnLink (SID sid, String campFlowID, FolderDO folderDO, boolean isCampaign)
        throws ApplicationException {

        // A null campaign flow ID is rejected before any session or persistence work.
        if (campFlowID == null) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("getFlowDynamicOnLink called with null flowID ");
            throw new ApplicationException(errMess);
       	}

       	FlowConciseInfoDO flowConciseInfoDO = null;
       	
		// Campaign flows are read through CampaignPersistenceManager. Other flows are read through
		// FlowPersistenceManager. Both use the persistence session of the SID's MA session.
		if (isCampaign)
		{
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);
		    flowConciseInfoDO = persistor.getFlowConcise(campFlowID);
		}
       	else
       	{
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
       		FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);
       		// At runtime the object returned by getConciseByID must be a FlowConciseInfoDO, or the
       		// cast throws ClassCastException.
       		flowConciseInfoDO = (FlowConciseInfoDO) (Object) persistor.getConciseByID(campFlowID);
		}

		// A flow that cannot be found reports false, the same answer as a flow whose cells are not
		// dynamic.
		if (flowConciseInfoDO != null)
			return flowConciseInfoDO.isCellsDynamicWhenRefdByLink();
		else
			return false;
	}

    /**
     Return true if the two Lists are either both null or are the same size and contain
     IBVariableDO objects that are pairwise the same.
     @param firstList First list of IBVariableDOs
     @param secondList Second list of IBVariableDOs

     */


    public static boolean isVariablesAlike(java.util.List firstList, java.util.List secondList)
        throws ApplicationException {
        

        // Exactly one null list means not alike. When both are null the size check is skipped and
        // the method returns true.
        if (firstList == null && secondList != null) {
            return false;
        }
        
        if (firstList != null && secondList == null) {
            return false;
        }

        if (secondList != null && secondList != null) {
            // Lists of different sizes are never alike, and elements are compared pairwise in
            // order, so the same variables in a different order are not alike.
            if (firstList.size() != secondList.size()) {
                return false;
            }
    
            for (int i = 0; i < firstList.size(); i++) {
                Object obj1 = firstList.get(i);
                Object obj2 = secondList.get(i);
    
    
                // Any element that is not an IBVariableDO raises CodingException instead of
                // returning false, because this is treated as a programming error.
                if (obj1 instanceof IBVariableDO == false ||
                        obj2 instanceof IBVariableDO == false) {
                    throw new CodingException("Tried to compare two Lists of IBVariableDO objects, but Lists contain other object types");
                }
    
                IBVariableDO firstVar = (IBVariableDO)obj1;
                IBVariableDO secondVar = (IBVariableDO)obj2;
    
                if (! firstVar.equals(secondVar)) {
                    return false;
                }
            }
        }

        return true;
    }


    /**
     Update reply codes and cell code if necessary.

     @param newReplyDefinitionDO  Newly assigned Replydefinition
     @param oldReplyDefinitionDO  old Replydefinition, if any
     @param  context              Reply node or standard reply object
     @param  sid                  Session ID estabished for this Business Context
     @param  isCampaign           if true, we are modeling a campaign, if false, an IB Process

     @throws ApplicationException if exceptions
     */
    public static void updateReply(ReplyDefinitionDO newReplyDefinitionDO, ReplyDefinitionDO oldReplyDefinitionDO,
            Object context, SID sid, boolean isCampaign)
        throws ApplicationException{

        // Nothing happens when there is no new definition or when it equals the old one, so
        // re-saving the same definition keeps existing codes and variables.
        if ((newReplyDefinitionDO == null) || (newReplyDefinitionDO.equals(oldReplyDefinitionDO))) {
            return;
        }
        
        // The list starts empty. When the new definition has no subject, that empty list is still
        // assigned in campaign mode, which clears the context's contact-history variables.
        List contactHistoryVariables = new ArrayList();
        
        //  Update the ContactHistoryVariable List here.
        SubjectDO subject = newReplyDefinitionDO.getSubject();
        
        if ( subject != null ) {
            // The subject's variables are loaded first and the two optional extras are appended
            // after them, so the returned list must accept additions.
            contactHistoryVariables = getSubjectVars(subject.getId(), sid);
        
        
            IBVariableDO additionalVal1 =
                new IBVariableDO(FlowResources.getResource(ADDITIONAL_VAL1_TXT),
                            FlowResources.getResource("TransactionID.Description.txt"),
                    1);

            additionalVal1.setRequired(false);
    
            IBVariableDO additionalVal2 =
                new IBVariableDO(FlowResources.getResource(ADDITIONAL_VAL2_TXT),
                            FlowResources.getResource("SourceCode.Description.txt"),
                    1);
            additionalVal2.setRequired(false);
            
            contactHistoryVariables.add(additionalVal1);
            contactHistoryVariables.add(additionalVal2);
            
        }


        // Only campaign mode assigns the variables. A context that is not a ReplyNodeDataDO is
        // cast to StandardReplyDO, so callers must pass one of these two types.
        if (isCampaign) {
            if (context instanceof ReplyNodeDataDO) {
                ReplyNodeDataDO nodeData = (ReplyNodeDataDO)context;
                nodeData.setContactHistoryVariables(contactHistoryVariables);
            } else {
              StandardReplyDO standardReplyDO = (StandardReplyDO) context;
              standardReplyDO.setContactHistoryVariables(contactHistoryVariables);
            }        
        }

        if (newReplyDefinitionDO != null) {
            MAConfigLocal config =
                    MAConfigLocalFactory.getMAConfig();
            boolean newFlag = newReplyDefinitionDO.getCodeAutoGenerated();
            boolean oldFlag = false;
            if (oldReplyDefinitionDO != null) {
                oldFlag = oldReplyDefinitionDO.getCodeAutoGenerated();
            }
            // A new reply code is requested only when auto-generation switches from off to on, and
            // a missing old definition counts as off. For example, old null and new auto gives a
            // fresh code, while old auto and new auto gives none even though the definitions
            // differ.
            if (newFlag && !oldFlag) { // Reply code auto-generated is selected
                String newReplyCode;
                if (context instanceof ReplyNodeDataDO) {
                    ReplyNodeDataDO nodeData = (ReplyNodeDataDO)context;
                    newReplyCode = config.getNextReplyCode(sid, nodeData.getSurrogateKeyNbr());
                    nodeData.setNodeCode(newReplyCode);
                } else {
                    StandardReplyDO standardReplyDO = (StandardReplyDO) context;
                    newReplyCode = config.getNextReplyCode(sid, standardReplyDO.getSurrogateKeyNbr());
                    standardReplyDO.setReplyCode(newReplyCode);
                }

            }
            // check if Cell Code is autogenerate and campaign flow
            if (context instanceof StandardReplyDO) {
                BusinessContextDO bcDO = MASessionHelper.getMASession(sid).getBusinessContext();
                if (bcDO.isAutoGenerateCellCodes()) {
                    // set new cell code into cell
                    StandardReplyDO standardReplyDO = (StandardReplyDO) context;
                    String cellCode = config.getNextCellCode(sid);
                    standardReplyDO.setCellCode(cellCode);
                }
            }
        }
    } // end method updateReply


    /**
     Convenience method.
     Obtain DataPatternManagerInterface for the given user.

     @param     maUser the user for whom the manager is obtained
     @return       DataPatternManagerInterface for this user
     @throws   ApplicationException for remote errors

     */
    public static DataPatternManagerInterface getDataPatternManager(MAUser maUser)
            throws ApplicationException {
        
        // Obtains the business interface for the user from the factory singleton.
        try
        {
            DataPatternManagerInterface dpMgr =
                         DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(maUser);

            return dpMgr;
        }
        catch (java.rmi.RemoteException re)
        {
            // A RemoteException from the factory is wrapped in an ApplicationException, with the
            // original kept as the cause.
            StringBuffer errMess = new StringBuffer();
            errMess.append("Remote error retrieving data patterns");
            throw new ApplicationException(errMess.toString(), re);
        }
    }

    /** 
     * Obtain the list of subject variables based on the subject ID.
     * @param     subjectId subject database ID.  For the sake of other local callers,
     *            this is the subject database ID, not the subjectID at login!
     *            For remote callers, this would not occur because the remote callers
     *            might pass us the subjectID at login, not the database ID.
     *
     * @return    subject variable list
     * @throws   ApplicationException for remote errors
     */
    public static java.util.List getSubjectVars(String subjectId, SID sid)
        throws ApplicationException {
        
        // Reads the subject's variable references through the local data pattern manager bean.
        // VarHelper.convert then turns them into the variable objects callers use, with true as
        // its second argument.
        DataPatternManagerLocal dpml = DataPatternManagerLocalFactory
        .getDataPatternManager();
        java.util.List varRefDOs = dpml.getSubjectVariableList(sid, subjectId);
        java.util.List subjectVars = VarHelper.convert(varRefDOs, true);
        return subjectVars;
    }
    
    private static java.util.List getChannels(SID sid) throws ApplicationException {
        // Loads from the config bean only while the cache is null. A null result leaves it null,
        // so the next call tries again.
        if (_channels == null) {
            com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
            _channels = maConfig.getAllChannelDefinitions(sid);
        }
        return _channels;
    }
    
    /**
     * Takes a channel name and returns the channel code

     * @param sid
     * @param channelName
     * @return String channel code
     */
    public static String getChannelCode(SID sid, String channelName) throws ApplicationException {
        String code = null;
        // A null SID or channel name returns null without touching the cache.
        if (sid != null && channelName != null) {
            java.util.List channels = getChannels(sid);
            if (channels != null) {
                java.util.Iterator channelIt = channels.iterator();
                while (channelIt.hasNext()) {
                    Object next = channelIt.next();
                    if (next != null && next instanceof ChannelDefinitionDO) {
                        ChannelDefinitionDO thisChannel = (ChannelDefinitionDO)next;
                        // Names match case-insensitively, so "email" finds a channel named
                        // "EMAIL". The first match wins, and entries that are not
                        // ChannelDefinitionDO are skipped.
                        if (channelName.equalsIgnoreCase(thisChannel.getName())) {
                            code = thisChannel.getChannelCd();
                            break;
                        }
                    }
                }
            }
        }
        return code;
    }

    /**
     * Returns false if any required field has neither a value nor a default.
     * @param customFields
     * @return boolean
     */
    public static boolean isRequiredUDFsHaveValues (java.util.List customFields) 
    	throws ApplicationException {
        // Returns at the first required field that fails. A null list, or a list with no failing
        // field, passes. Every element is expected to be a FieldInfoDO.
        if (customFields != null) {
            java.util.Iterator iter  = customFields.iterator();
            while (iter.hasNext()) {
                FieldInfoDO fieldInfoDO = (FieldInfoDO)iter.next();
                if (fieldInfoDO.isRequired() && !isRequiredUDFHasValueOrDefault(fieldInfoDO)) {
                	return false;
                }
            }
        }
	    return true;
    }
    
   
    /**
     * Convenience method to determines if required UDFs an initialized value OR a default value.
     * Initialized value take priority over Default value.  If Value exist already don't check
     * default value.
     * @param fieldInfoDO
     * @return boolean
     */
    public static boolean isRequiredUDFHasValueOrDefault(FieldInfoDO fieldInfoDO) {
		// A null field or a field that is not required counts as satisfied. For a required field
		// the data type code selects the rules, and in every case the current value is checked
		// before the default.
		if (fieldInfoDO != null) {
            if ( fieldInfoDO.isRequired()) {
                switch (fieldInfoDO.getDataType()) {
                // Check for strings
                    case 2:
	                    // For data type 2, a value counts if it is a non-blank String, an
	                    // IBVariableValueDO that VarHelper does not consider blank, or any other
	                    // object whose text is non-blank. Otherwise the default must be a
	                    // non-blank String. For example, a value of "  " with a default of "x"
	                    // passes.
	                    if (fieldInfoDO.getValue() != null) {
			                Object value = fieldInfoDO.getValue();
	                        // a field info can be a String or an IBVariableValueDO
	                        if (value instanceof String)
	                        {
	                            String strValue = (String)value;
	                            if (strValue.trim().length() > 0) {
	                            	return true; 
	                            }
	                        }
	                        else {
	                            if (value instanceof IBVariableValueDO)
	                            {
	                                IBVariableValueDO ibVariableValue = (IBVariableValueDO)value;
	                                if ( ! VarHelper.isValueBlank(ibVariableValue) ) {
	                                	return true;
                                	}
	                            }
	                            else {
	                                if (value.toString().trim().length() > 0) {
	                                	return true;
	                                }
	                            }
	                        }
	                    }
	                    if (fieldInfoDO.getDefaultValue() != null) {
	                    	String strValue = (String)fieldInfoDO.getDefaultValue();
	                    	if (strValue.trim().length() > 0) {
	                    		return true;
	                    	}
                    	}
	                    return false;
                    
                    // Check for lists
                    case 5:
                    {
                    // For data type 5, a value counts if it is a non-empty List, a
                    // ListValueDisplayDO with a non-blank inner value, or any other non-null
                    // object.
                    if (fieldInfoDO.getValue() != null) {
                        if (fieldInfoDO.getValue() instanceof java.util.List)
                        {
        	                java.util.List udfList = (java.util.List)fieldInfoDO.getValue();
                            if (! udfList.isEmpty() ) {
                            	return true;
                       		}
                        }
                        else {
                            if (fieldInfoDO.getValue() instanceof ListValueDisplayDO)
                            {
	                            if ( ((ListValueDisplayDO)fieldInfoDO.getValue()).getValue() != null ) {
                                    if ( ((ListValueDisplayDO)fieldInfoDO.getValue()).getValue().trim().length() > 0 ) {
                                    	return true;
                               		}
                                }
                            }else {
                            	return true;
                        	}
                        }
                    }
                    // The default is judged the same way as the value, except that a List or
                    // ListValueDisplayDO default that fails ends the check at once with false. For
                    // example, an empty list value with a null default fails.
                    if (fieldInfoDO.getDefaultValue() != null) {
                        if (fieldInfoDO.getDefaultValue() instanceof java.util.List)
                        {
        	                java.util.List udfList = (java.util.List)fieldInfoDO.getDefaultValue();
                            if (! udfList.isEmpty() ) {
                              	return true;
                        	}
                            return false;
                        }
                        else {
                            if (fieldInfoDO.getDefaultValue() instanceof ListValueDisplayDO)
                            {
	                            if ( ((ListValueDisplayDO)fieldInfoDO.getDefaultValue()).getValue() != null ) {
                                    if ( ((ListValueDisplayDO)fieldInfoDO.getDefaultValue()).getValue().trim().length() > 0 ) {
                                    	return true;
                               		}
                                }
                                return false;
                            }
                        }
                        return true;
                    }
                	return false;
                }
                // Check for LinkDO
                case 6:
                {
                    // For data type 6, a value counts if it is a LinkDO with a non-blank link, or
                    // any other object whose text is non-blank.
                    if (fieldInfoDO.getValue() != null) {
                        if (fieldInfoDO.getValue() instanceof LinkDO)
                        {
                            LinkDO linkDO = (LinkDO)fieldInfoDO.getValue();
                            if (linkDO != null && linkDO.getLink() != null &&
                                linkDO.getLink().trim().length() > 0) {
                            	return true;
                        	}
                        }
                        else {
                        	if (fieldInfoDO.getValue().toString().trim().length() > 0) {
                        		return true;
                        	}
                    	}
                    }
                    // The default is cast to LinkDO and passes only with a non-blank link, so a
                    // null default fails this case.
                    LinkDO linkDO = (LinkDO)fieldInfoDO.getDefaultValue();
                    if (linkDO == null || linkDO.getLink() == null ||
                        linkDO.getLink().trim().length() <= 0) {
                    	return false;
                    }
                    return true;
                }
                // Everything else
                default: 
                    // For any other data type, a String value or default must be non-blank, while
                    // any non-null object of another type counts at once.
                    if (fieldInfoDO.getValue() != null) {
                        if (fieldInfoDO.getValue() instanceof String)
                        {
                            if (((String)fieldInfoDO.getValue()).trim().length() > 0) {
                            	return true;
                        	}
                        }else {
                        	return true;
                    	}
                    }
                    if (fieldInfoDO.getDefaultValue() != null) {
                        if (fieldInfoDO.getDefaultValue() instanceof String)
                        {
                            if (((String)fieldInfoDO.getDefaultValue()).trim().length() > 0) {
                            	return true;
                        	}
                        }else {
                        	return true;
                    	}
                    }
                	return false;
                	}
                }
            }
		return true;
	}

    public static Object getExpandedValueFromFieldInfoDO(FieldInfoDO fido,SID sid, ExportFieldKeyDO key)
    	throws ApplicationException
    {
		Object expandedValue = null;
		if (fido != null) {
            // The system list export delimiter is set on the field before expanding, so list
            // values are joined with the configured separator. A null field yields null. The two
            // methods below follow the same steps and differ only in which expansion they call.
            String systemSeparator = getListExportDelimiterValue(sid);
            fido.setExportDelimiter(systemSeparator);
            expandedValue = fido.getExpandedValue(key);
		}
		return expandedValue;
    }


    public static Object getExpandedDisplayValueFromFieldInfoDO(FieldInfoDO fido,SID sid)
   	throws ApplicationException
    {
		Object expandedValue = null;
		if (fido != null) {
            // Same delimiter setup, then the display form of the expanded value.
            String systemSeparator = getListExportDelimiterValue(sid);
            fido.setExportDelimiter(systemSeparator);
			expandedValue = fido.getExpandedDisplayValue();
		}
		return expandedValue;
    }

    public static Object getExpandedDisplayValueWithExportDelimiter(FieldInfoDO fido,SID sid)
   	throws ApplicationException
    {
		Object expandedValue = null;
		if (fido != null) {
            // Same delimiter setup, then the display form requested with the true flag.
            String systemSeparator = getListExportDelimiterValue(sid);
            fido.setExportDelimiter(systemSeparator);
			expandedValue = fido.getExpandedDisplayValue(true);
		}
		return expandedValue;
    }
    

    
    /**
     * Simple method to log list of problems
     * @param problemReport
     * @param log
     * @param logLevel
     * @throws ApplicationException
     */
    public static void logProblems(ProblemReport problemReport, Log log, String logLevel)
                                    throws ApplicationException {
        
        // A null report, problem list or log makes this a no-op.
        if ((problemReport == null) ||
                (problemReport.getProblemList() == null) ||
                (log == null)) {
            return;
        }
            
        StringBuffer errMess = new StringBuffer(120);
        
        errMess.append("Problem: ");
        // The length of the "Problem: " prefix is kept, so each problem truncates back to it and
        // reuses the buffer.
        int resetLth = errMess.length();
        
        // Loop through the problems
        Iterator iter = problemReport.getProblemList().iterator();
        
        while ( iter.hasNext() ) {
            MAProblem maProblem = (MAProblem) iter.next();
            
            if ( maProblem != null ) {
            
                errMess.setLength(resetLth);
                
                // Node Name / ID
                if ((maProblem.getId() != null) && (maProblem.getId().length() > 0)) {
                    errMess.append("Node ID: ");
                    errMess.append(maProblem.getId());
                }
                
                if ((maProblem.getName() != null) && (maProblem.getName().length() > 0)) {
                    errMess.append("Node Name: ");
                    errMess.append(maProblem.getName());
                }

                if ((maProblem.getErrorCode() != null) && (maProblem.getErrorCode().getKey() != null)) {
                    errMess.append("ErrorCode: ");
                    errMess.append(maProblem.getErrorCode().getKey());
                }

                if ((maProblem.getMessage() != null) && (maProblem.getMessage().length() > 0)) {
                    errMess.append(", Message: ");
                    errMess.append(maProblem.getMessage());
                }
                // get the ma return code and vendor code
                if ((maProblem.getMaErrorCode() != null) && (maProblem.getMaErrorCode().length() > 0)) {
                    errMess.append(", MAErrorCode: ");
                    errMess.append(maProblem.getMaErrorCode());
                }
                
                if ((maProblem.getVendorCode() != null) && (maProblem.getVendorCode().length() > 0)) {
                    errMess.append(", Vendor Code: ");
                    errMess.append(maProblem.getVendorCode());
                }
                
                if ((maProblem.getVendorMessage() != null) && (maProblem.getVendorMessage().length() > 0)) {
                    errMess.append(", Vendor Message: ");
                    errMess.append(maProblem.getVendorMessage());
                }
                
                // User Exception
                if ((maProblem.getEnclosedException() != null) && (maProblem.getEnclosedException() instanceof UserException )) {
                    errMess.append(", User Exception: ");
                    if ( ((UserException) maProblem.getEnclosedException()).getErrorCode() != null ) {
                        errMess.append(ErrorCodeHelper.getErrorMessage(((UserException) 
                                                                            maProblem.getEnclosedException()).getErrorCode(),
                                                                       ((UserException) 
                                                                                    maProblem.getEnclosedException()).getErrorArguments()));
                    }
                    else {
                        errMess.append(", Enclosed Exception: ");
                        errMess.append(maProblem.getEnclosedException().getMessage());
                    }
                }
            }
                                  
            /// log the message
            if ("debug".equals(logLevel)) {
                log.debug(errMess);
            }
            else
                if ("error".equals(logLevel)) {
                    log.error(errMess);
                }
                else
                    if ("fatal".equals(logLevel)) {
                        log.fatal(errMess);
                    }
                    else
                        if ("info".equals(logLevel)) {
                            log.info(errMess);
                        }
                        else
                            if ("warn".equals(logLevel)) {
                                log.warn(errMess);
                            }
                            else {
                                errMess.setLength(0);
                                errMess.append("Invalid logLevel argument to ProblemReport.logProblems(Log log, String logLevel): '");
                                errMess.append(logLevel);
                                errMess.append("'");
                                log.error(errMess);
                                throw new ApplicationException(errMess);
                            }
        }// end while
    } // end logProblems
    
    /**
     * @param sid
     * @return List Separator
     * @throws ApplicationException
     */
    public static String getListExportDelimiterValue(SID sid) 
    	throws ApplicationException {
        // Two symbolic settings are turned into characters: the comma setting becomes "," and the
        // tab setting becomes a tab. Any other stored value, including null, is returned as
        // stored.
        String systemSeparator = getEnvironmentDataDO(sid).getExportDelimiter();
        if ("export_delimiter_comma".equals(systemSeparator)) {
           return ",";
        } else if ("export_delimiter_tab".equals(systemSeparator)) {
           return "\t";
           }else 
           return systemSeparator;
    }
    
    public static String getTreatmentExportDelimiterValue(SID sid) 
    	throws ApplicationException {
        // Same mapping as for the list delimiter, applied to the environment's treatment
        // separator.
        String systemSeparator = getEnvironmentDataDO(sid).getTreatmentSeperator();
        if ("export_delimiter_comma".equals(systemSeparator)) {
           return ",";
        } else if ("export_delimiter_tab".equals(systemSeparator)) {
           return "\t";
           }else 
           return systemSeparator;
    }

    /** 
     * Takes an Audience and determines if a treatment has been assigned to that Audience.
     * @param audience
     * @return
     */
    public static boolean isTreatmentAssignedToAudience(AudienceDO audience) {
        // True only when the audience exists and its treatment list is non-null and non-empty.
        if (audience != null && 
                audience.getTreatmentList() != null && 
                    !audience.getTreatmentList().isEmpty()) {
                return true;
        }
    
        return false;
    } 
    
    /**
     * @param type
     * @return String
     */
    public static String getResponseType(String type) {
        String rval = "";
        // Only the exact, case-sensitive strings "Converted", "Responded" and "None" map to
        // localized text. Anything else, including null, returns an empty string.
        if ("Converted".equals(type)) {
            rval = FlowResources.getResource("IBReplyNode.ResponseType.converted.txt");
        } else if ("Responded".equals(type))
            rval = FlowResources.getResource("IBReplyNode.ResponseType.responded.txt");
        else
        if ("None".equals(type))
            rval = FlowResources.getResource("IBReplyNode.ResponseType.none.txt");
        

        return rval;
    }
    
    /**
     * @param type
     * @return String
     */
    public static String getVariableType(int type) {
        String rval = null;
        // Codes 0 to 10 map to localized type names; for example, 6 reads
        // "IBVariable.Type.StringList.txt". Any other code throws IllegalStateException instead of
        // returning null.
        switch (type) {
        case 0 :
            rval = FlowResources
                .getResource("IBVariable.Type.Integer.txt");
            break;

        case 1 :
            rval = FlowResources.getResource("IBVariable.Type.String.txt");
            break;

        case 2 :
            rval = FlowResources.getResource("IBVariable.Type.Boolean.txt");
            break;

        case 3 :
            rval = FlowResources.getResource("IBVariable.Type.Double.txt");
            break;

        case 4 :
            rval = FlowResources.getResource("IBVariable.Type.Date.txt");
            break;

        case 5 :
            rval = FlowResources
                .getResource("IBVariable.Type.IntegerList.txt");
            break;

        case 6 :
            rval = FlowResources.getResource("IBVariable.Type.StringList.txt");
            break;

        case 7 :
            rval = FlowResources.getResource("IBVariable.Type.DoubleList.txt");
            break;

        case 8 :
            rval = FlowResources.getResource("IBVariable.Type.DateList.txt");
            break;

        case 9 :
            rval = FlowResources
                .getResource("IBVariable.Type.BooleanList.txt");
            break;
            
            
        case 10 :
            rval = FlowResources
                .getResource("IBVariable.Type.DataGrid.txt");
            break;

          default :
            throw new IllegalStateException("Unknown variable type: " + type);
            
        }

        return rval;
    }
    
    /**
     * Clears custom detail values of the treatments that are assigned from request variables.
     * @param treatments list of TreatmentDO
     */
    public static void resetTreatmentVariableAssignments(List treatments) {
        // For every treatment, clears each custom detail whose value is an IBVariableValueDO with
        // source exactly "Request". Literal values and values from other sources are kept. A null
        // list is a no-op.
        if (treatments != null) {
                Iterator treatmentsIter = treatments.iterator();
                while (treatmentsIter.hasNext()) {
                    TreatmentDO treatment = (TreatmentDO) treatmentsIter.next();
                    List customDetails = treatment.getCustomDetailList();
                    if (customDetails != null) {
                        Iterator customDetailsIter = customDetails.iterator();
                        while (customDetailsIter.hasNext()) {
                            FieldInfoDO customDetail = (FieldInfoDO) customDetailsIter.next();
                            if (customDetail.getValue() instanceof IBVariableValueDO) {
                                IBVariableValueDO customDetailValue = (IBVariableValueDO) customDetail.getValue();
                                if ("Request".equals(customDetailValue.getVarInfoSource())) {
                                    customDetail.setValue(null);
                                }
                            }
                        }
                    }
                }
            }
    }
    
    /**
     * Resets the Variables Assignments for a given List of IBVariableDO objects
     * @param vars list of IBVariableDO
     * @param source variable info source to reset, or null for all
     */
    public static void resetVariableAssignments(List<IBVariableDO> vars, String source) {
        // Only values that refer to variable info are reset; literal values stay. A null source
        // resets all such values, while a given source resets only values whose source equals it.
        if (vars != null) {
                Iterator<IBVariableDO> iter = vars.iterator();
                while (iter.hasNext()) {
                    IBVariableDO var = (IBVariableDO) iter.next();
                    IBVariableValueDO value = var.getValue();
                    if (value != null && value.isVarInfo()) { 
                        if (source == null) {
                            var.resetValue();
                        }
                        else if (source.equals(value.getVarInfoSource())) {
                                var.resetValue();
                        }
                    }
                }
            }
    }
    
    /**
     * Fetched from the config bean on every call, so each delimiter lookup reads the current
     * environment settings.
     */
    private static EnvironmentDataDO getEnvironmentDataDO(SID sid) throws ApplicationException {
        EnvironmentDataDO env = null;
        MAConfigLocal maconfig = MAConfigLocalFactory.getMAConfig();
        env = maconfig.getSystemEnvironment(sid);
        return env;
    }
    
    /**
     * Returns the string value of the UDF to be used for the dynamic test and control assignment mechanism.
     * @param udf FieldInfoDO
     * @return String
     */
    public static String getUDFAsStringForDTUpdate(FieldInfoDO udf, boolean webserviceFlag) {

        // A null value returns null. The type checks run in order: List gives its expanded text,
        // ListValueDisplayDO gives its inner value, LinkDO gives its label and link, Date is
        // formatted, Boolean becomes "1" or "0", and anything else goes to ExportHelper.
        Object value = udf.getValue();

        if (value == null) {
            return null;
        }

        if (value instanceof java.util.List) {
            return udf.getExpandedValue().toString();
        }

        if (value instanceof ListValueDisplayDO) {
            return ((ListValueDisplayDO)value).getValue();
        }

        if (value instanceof com.ralnoro.analytics.crm.cm.client.LinkDO) {
            return ((com.ralnoro.analytics.crm.cm.client.LinkDO)value).getLabelAndLink();
        }

        if (value instanceof java.util.Date) {
            
            // The "Z" pattern writes the zone offset as four digits with a sign. The colon is
            // inserted before the last two characters, so an offset of -0500 becomes -05:00.
            // Locale.US fixes the format symbols, and the zone is the formatter's default.
            if (webserviceFlag) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ",Locale.US);
                String date = formatter.format((java.util.Date) value);
                StringBuffer buf = new StringBuffer();
                buf.append(date.substring(0, date.length() - 2));
                buf.append(":");
                buf.append(date.substring(date.length() - 2));
                return buf.toString();
            }
            // Without the web service flag, the date is written without any zone information.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
            return formatter.format((java.util.Date) value);
        }
               

        if (value instanceof Boolean) {
            if (((Boolean)value).booleanValue() == true) {
                return "1";
            }
            else {
                return "0";
            }
        }

       
        return ExportHelper.convertValueToStringTrim(value);
    }
 
    /** Returns true if the two lists are the same size and contain the same values in the same order.
     * 
     * @param list1
     * @param list2
     * @return boolean
     */
    public static boolean areEqual(List<String> list1, List<String> list2) {
        boolean equal = true;

        // A null list is treated as empty, so null and an empty list compare equal.
        if (list1 == null) {
            list1 = new ArrayList<String>();
        }

        if (list2 == null) {
            list2 = new ArrayList<String>();
        }

        if (list1.size() == list2.size()) {
            for (int i = 0; i < list1.size(); i++) {
                String s1 = list1.get(i);
                String s2 = list2.get(i);
    
                // Elements are compared with null awareness: two nulls match, and a null never
                // matches a string. The comparison is case-sensitive and stops at the first
                // difference. For example, ["a", null] equals ["a", null], while ["a"] differs
                // from ["A"].
                if (s1 == null) {
                    if (s2 != null) {
                        equal = false;
                    }
                } else {
                    if (s2 == null) {
                        equal = false;
                    } else {
                        if (s1.equals(s2) == false) {
                            equal = false;
                        }
                    }
                }
                if (equal == false) {
                    break;
                }
            }
        } else {
            equal = false;
        }

        return equal;
    }
    
    /** Returns a list of string values that exist in the original list that are missing from the new list.
     * 
     * @param originalList
     * @param newList
     * @return List<String>
     */
    public static List<String> getMissing (List<String> originalList, List<String> newList) {
        List<String> missing = new ArrayList<String>();

        // Keeps the order and any duplicates of the original list, matching by equals. For
        // example, original [a, b, b, c] and new [b] give [a, c]. A null new list returns every
        // original element, and a null original list returns an empty list.
        if (originalList != null) {
            for (String s1 : originalList) {
                if (newList == null) {
                    missing.add(s1);
                }
                else if (newList.contains(s1) == false) {
                    missing.add(s1);
                }
            }
        }

        return missing;
    }
    
    /**
     * Takes the nodeData object and if it is an ReplyNodeData or StandardReplyDO then generate the code.
     * The ReplyNodeData and StandardReplyDO Node Data objects have an associated ReplyDefintionDO that
     * specifies if the code can be autogenerated or not.
     * @param sid
     * @param nodeData
     * @return code
     * @throws ApplicationException
     */
    public static String generateReplyCode(SID sid, Object nodeData)  
        throws ApplicationException {

        String code = null;
        // Only ReplyNodeDataDO and StandardReplyDO inputs can yield a code. Other types, or null,
        // return null.
        if (nodeData != null) {
            ReplyDefinitionDO replyDefDO = null;
            if (nodeData instanceof ReplyNodeDataDO) {
                ReplyNodeDataDO replyNodeData = (ReplyNodeDataDO) nodeData;

                replyDefDO = replyNodeData.getDefinition();
                long surrogateKeyNumber = replyNodeData.getSurrogateKeyNbr();
                code = getNextReplyCode(sid, replyDefDO, surrogateKeyNumber);
            }
            if (nodeData instanceof StandardReplyDO) {
                StandardReplyDO standardReplyData = (StandardReplyDO) nodeData;

                replyDefDO = standardReplyData.getDefinition();
                long surrogateKeyNumber = standardReplyData.getSurrogateKeyNbr();
                code = getNextReplyCode(sid, replyDefDO, surrogateKeyNumber);
            }
        }
        return code;
    }
    
    /**
     * Convenience method taking in the arguments for the MAConfig method to get a reply code.
     * @param sid
     * @param replyDefDO
     * @param surrogateKeyNumber
     * @return new reply code
     * @throws ApplicationException
     */
    private static String getNextReplyCode(SID sid, ReplyDefinitionDO replyDefDO, long surrogateKeyNumber)
    											throws ApplicationException {
        String code = null;
        if (replyDefDO != null && replyDefDO.isCodeAutoGenerated()) {
            code = MAConfigLocalFactory.getMAConfig().getNextReplyCode(sid, surrogateKeyNumber);
        }                
    	return code;
    }
    
    /**
     * Compares the request and reply variables of the current event with those of the persisted
     * event and updates the physical names of the current event's variables from the persisted ones.
     * @param currentEvent
     * @param persistedEvent
     * @return boolean true if any variable was updated
     */
    public static boolean updateEventVariablesFromPersistence(EventDataDO currentEvent, EventDataDO persistedEvent) {
        boolean variablesUpdated = false;
        if (currentEvent != null && persistedEvent != null) {
            // Both the request and the reply lists are processed even when the first one changes
            // something, and the result is true if either list changed.
            boolean updated = updatePhysicalNameFromPersistence(currentEvent.getRequestVars(), persistedEvent.getRequestVars());
            if (updated) {
                variablesUpdated = true;
            }
            updated = updatePhysicalNameFromPersistence(currentEvent.getReplyVars(), persistedEvent.getReplyVars());
            if (updated) {
                variablesUpdated = true;
            }
        }
        return variablesUpdated;
    }
    
    /**
     * Takes List of variables and updates the physical name.
     * @param currentVars
     * @param persistedVars
     * @return boolean variable updated
     */
    public static boolean updatePhysicalNameFromPersistence(List currentVars, List persistedVars) {
        boolean variablesUpdated = false;
        
        // Null lists or lists of different sizes are left untouched and report no change.
        if (currentVars == null || persistedVars == null) {
            return false;
        }
        
        if (currentVars.size() != persistedVars.size()) {
            return false;
        }
        
        // Each persisted variable is compared by equals with every current variable, so list order
        // does not matter. Each match whose physical name differs takes the persisted name and
        // sets the result to true.
        for (int i = 0; i < persistedVars.size(); i++) {
            IBVariableDO persistedVar = (IBVariableDO) persistedVars.get(i);
            for (int j = 0; j < currentVars.size(); j++) {
                IBVariableDO currentVar = (IBVariableDO) currentVars.get(j);
                if (persistedVar.equals(currentVar)) {
                    if (!currentVar.getPhysicalName().equals(persistedVar.getPhysicalName())) {
                        currentVar.setPhysicalName(persistedVar.getPhysicalName());
                        variablesUpdated = true;
                    }
                }
            }
        }
        return variablesUpdated;
    }
    
    /**
     * Copies the default/error/expected/value of the input and output variable lists.
     * @param template
     * @param target
     * @throws ApplicationException
     */
    public static void updateIBVarListValues(ProcessDO template, ProcessDO target) 
        throws ApplicationException {
        // Both lists are rebuilt by cleanList, so the target ends up without nulls or
        // non-IBVariableDO entries. The cleaned lists hold the same element objects, so updates
        // made through them reach the target's variables. When the template list is null, nothing
        // is copied but the target list is still replaced by its cleaned version.
        if (template != null && target != null) {
            
            // Update input variable List
            java.util.List sourceList = 
                 cleanList(template.getInputVariableList(), IBVariableDO.class);
            java.util.List targetList = 
                 cleanList(target.getInputVariableList(), IBVariableDO.class);
            updateIBVariableList(sourceList, targetList);
            // The cleaned list is written back to the target. If the target's own list was null,
            // cleanList returns null and that null is written back.
            target.setInputVariableList(targetList);
            
            // Update output variable List
            sourceList = 
                 cleanList(template.getOutputVariableList(), IBVariableDO.class);
            targetList = 
                 cleanList(target.getOutputVariableList(), IBVariableDO.class);
            updateIBVariableList(sourceList, targetList);
            target.setOutputVariableList(targetList);
        }
    }

    
    /**
     * Copies the default/error/expected/value of the reply and request variable lists.
     * @param template
     * @param target
     * @throws ApplicationException
     */
    public static void updateIBVarListValues(EventDataDO template, EventDataDO target) 
        throws ApplicationException {
        // Same steps as the process variant: reply variables first, then request variables, each
        // cleaned, updated by name, and written back to the target.
        if (template != null && target != null) {
            
            // Update reply variable List
            java.util.List sourceList = 
                 cleanList(template.getReplyVars(), IBVariableDO.class);
            java.util.List targetList = 
                 cleanList(target.getReplyVars(), IBVariableDO.class);
            updateIBVariableList(sourceList, targetList);
            target.setReplyVars(targetList);
            
            // Update request variable List
            sourceList = 
                 cleanList(template.getRequestVars(), IBVariableDO.class);
            targetList = 
                 cleanList(target.getRequestVars(), IBVariableDO.class);
            updateIBVariableList(sourceList, targetList);
            target.setRequestVars(targetList);
        }
    }
    
    /**
     * Removes nulls and elements not of the desired class from the supplied list
     * 
     * @param list
     * @param cls
     * @return
     */
    public static List cleanList(List list, Class cls) {
        // A null list or class returns null, not an empty list. Otherwise a new list holds the
        // original element references, in order, that are non-null instances of the class. For
        // example, [v, null, "x"] with IBVariableDO gives [v].
        List returnList = null;
        if (list != null && cls != null) {
            returnList = new ArrayList();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (next != null && cls.isInstance(next)) {
                    returnList.add(next);
                }
            }
        }
        return returnList;
    }
    
    /**
     * Copies the source list IBVariableDO values to the target list
     * 
     * @param sourceList
     * @param targetList
     */
    public static void updateIBVariableList(List sourceList, List targetList) {
        // Matches source to target variables by exact, case-sensitive name and copies the default,
        // error, expected and current values. Sources without a name are skipped, target variables
        // without a matching source are untouched, and only the first target with a given name is
        // updated.
        if (sourceList != null && targetList != null) {
            Iterator sourceIt = sourceList.iterator(); 
            while (sourceIt.hasNext()) {
                // For each IBVariable in the source
                Object nextSource = sourceIt.next();
                if (nextSource instanceof IBVariableDO) {
                    IBVariableDO nextSourceIBVDO = (IBVariableDO) nextSource;
                    String name = nextSourceIBVDO.getName();
                    if (name != null) {
                        // Find the matching member in the target and update it
                        Iterator targetIt = targetList.iterator();
                        while (targetIt.hasNext()) {
                            Object nextTarget = targetIt.next();
                            if (nextTarget instanceof IBVariableDO) {
                                IBVariableDO nextTargetIBVDO = (IBVariableDO) nextTarget;
                                if (name.equals(nextTargetIBVDO.getName())) { 
                                    nextTargetIBVDO.setDefaultValue(nextSourceIBVDO.getDefaultValue());
                                    nextTargetIBVDO.setErrorValue(nextSourceIBVDO.getErrorValue());
                                    nextTargetIBVDO.setExpectedValue(nextSourceIBVDO.getExpectedValue());
                                    nextTargetIBVDO.setValue(nextSourceIBVDO.getValue());
                                    // Stopping at the first match means duplicate names in the
                                    // target keep their old values after the first one.
                                    break; // Get out of this iterator
                                }
                            }
                        }
                    }
                }
            }
        }
    } 
  
} // end class FlowUtility
