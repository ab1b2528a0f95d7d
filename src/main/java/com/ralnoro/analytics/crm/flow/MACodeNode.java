/*
 * Runs either user-written code (manual mode) or a selected stored process as a flow node over its
 * inputs' member tables, and in stored-process mode can split the result into generated output
 * cell nodes, one per line item. refreshNodeData and updateNodeDataDO compare edits with a
 * snapshot and a stored-process-changed flag, then create, rename, delete or relink cells and
 * propagate subjects. A run validates, gathers input descriptors, may build a macro variable
 * export query, and builds a main query that waits on both, executed at once or queued.
 * updateFromResults and updateAfterAsynchExecution apply counts and subjects, and a timed cache
 * limits metadata reloads.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.SpecialValues;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.CodeNodeMacroVarExportStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.CodeStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.MACodeResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.UserProcStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.StoredProcessException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CellLineItem;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.ExportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.MAProcessNodeDataVO;
import com.ralnoro.analytics.crm.flow.client.MAProcessNodeLineItemVO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeList;
import com.ralnoro.analytics.crm.flow.client.StoredProcDetailDO;
import com.ralnoro.analytics.crm.flow.client.StoredProcDetailVO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.MAEncodedString;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.models.EncodedString;
import com.ralnoro.prompts.InvalidPromptValueException;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.BaseDefinitionRange;
import com.ralnoro.prompts.definitions.PromptDefinition;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;

/**
 * Represents the Process Node - A user defined Process node that runs either a
 * sequence of SAS macros/commands (where the user can edit the macros/commands
 * - manual mode) or runs an existing SAS stored process (stored process mode).
 */
public class MACodeNode extends MACellGeneratingNode implements MANodeCopyPaste {

    /**
     * Filled with a clone of the node data at the end of refreshNodeData and cleared by
     * updateNodeDataDO and getNodeDataDOForUI, so each edit session starts without a snapshot;
     * while it is null, refreshNodeData compares against the current node data instead.
     */
    private CodeNodeDataDO prevCodeNodeDataDO = null; //To know what to delete, cells etc : required for both refreshNodeData and updateNodeData 

    /**
     * Raised by refreshNodeData when the stored process name changes, and briefly by
     * postCreateAndAddNode; updateNodeDataDO and handleCellGeneration read it to delete and
     * regenerate output cells, and it is lowered again at the end of updateNodeDataDO and in
     * getNodeDataDOForUI.
     */
    private boolean hasStoredProcessChanged = false; //Used during refreshNodeData and updateNodeData :: Track Stored Process Changes

    /**
     * handleCellGeneration reads and clears this flag, treating it as a reason to generate cells
     * even when neither the stored process nor the line items changed; setCustomNode raises it
     * only when the stored process yields at least one default cell.
     */
    private boolean needToAddCustomNodeAutoCells = false; // Set when a custom node definition requests default output cells that still have to be generated

    ErrorCode _executionErrorCode = null;

    /**
     * Create a new MACodeNode with the given flow and nodeID
     *
     * @param maFlow
     * @param nodeID
     * @throws ApplicationException
     */
    public MACodeNode(MAFlow maFlow, String nodeID) throws ApplicationException {
        // Passes node type 13 to the cell-generating base class, then replaces the node data with
        // a fresh CodeNodeDataDO keyed by this node's ID and name, so the getNodeDataDO call that
        // follows returns that new object.
        super(13, maFlow, nodeID);
        setNodeDataDO(new CodeNodeDataDO(getNodeID(), getNodeName()));
        CodeNodeDataDO cnddo = getNodeDataDO();
        StringBuilder initCode = new StringBuilder(2048);
        // The starting code text comes from the CodeNodeTemplate.Code resource range, written into
        // a buffer sized for about 2 KB; in manual mode the user edits this text and it is what
        // buildMAQueryUserCode sends to the server.
        FlowResources.dumpRangeKey(initCode, "CodeNodeTemplate.Code", 38);
        cnddo.setCodeText(initCode.toString());
    }

    /**
     * Get a up to date version of the MACodeNodeDataDO.
     * <p>
     * If the stored process has changed, the output line items are replaced by
     * the default number of line items for the new stored process.
     * <p>
     * If updateCounts is true, the node is validated and executed
     * synchronously and the results are applied to the node data.
     *
     * @param nodeData
     * @param userID
     * @param updateCounts
     * @return
     * @throws ApplicationException
     */
    @Override
    public NodeDataDO refreshNodeData(NodeDataDO nodeData, String userID, boolean updateCounts) throws ApplicationException {
        // Makes the next stored process check through the timed cache reload from metadata instead
        // of reusing a report that is still inside the hold time.
        this.tpc.resetLastCheck();
        CodeNodeDataDO cnddo = (CodeNodeDataDO) nodeData;
        setLineItemIDs(cnddo);
        // The snapshot is the clone kept by the previous refresh in this edit session; the first
        // refresh after getNodeDataDOForUI finds none.
        CodeNodeDataDO oldNodeData = getPrevCodeNodeDataDO();

        /* Without a previous snapshot, compare against the current node data */
        if (oldNodeData == null) {
            oldNodeData = getCodeNodeDataDO();
        }
        this.getLog().debug("Refreshing NodeData for Code Node ::  inSubject = '" + cnddo.getInputSubjectID() + "' , outSubject = '" + cnddo.getSubjectID() + "' , New SP = '" + cnddo.getStoredProcDetail() + "' , Old SP = '" + oldNodeData.getStoredProcDetail() + "', updateCounts = '" + updateCounts + "'");

        // Only the stored process name is compared. When it differs, the line items sent in are
        // thrown away and replaced by fresh default items, and the flag stays raised so the later
        // updateNodeDataDO treats the output cells as needing regeneration.
        if (storedProcessChanged(cnddo, oldNodeData)) {
            hasStoredProcessChanged = true;
            List newItems = new ArrayList();
            StoredProcDetailDO spdo = cnddo.getStoredProcDetail();
            if (spdo != null) {
                MAFlow maFlow = getMAFlow();
                // The cap on generated cells comes from the sas.ci.process.split.limit property,
                // default 1000; a value such as "abc" fails to parse, is logged as a warning, and
                // the cap falls back to 1000.
                int maxCellsAllowed = 1000;
                try {
                    maxCellsAllowed = Integer.parseInt(ControlProperties.getProperty("sas.ci.process.split.limit", "1000"));
                } catch (NumberFormatException nfe) {
                    maxCellsAllowed = 1000;
                    this.getLog().warn("Invalid value provided for 'sas.ci.process.split.limit' vm argument. Value = " + ControlProperties.getProperty("sas.ci.process.split.limit"));
                }

                // When the stored process asks for more cells than the cap, for example 1500
                // against a cap of 1000, the detail is held to the cap and the warning tells how
                // to raise the limit.
                if (spdo.keepNumberOfOutputCellsBelowMaximum(maxCellsAllowed)) //true if the number of output cells had to be restricted
                {
                    this.getLog().warn("Number of cells requested by SP (" + spdo.getName() + ") was above the maximum of " + maxCellsAllowed + ". So restricting the output cells to " + maxCellsAllowed + ". \n This limit of max cells can be increased by passing the required limit as 'sas.ci.process.split.limit' vm argument.");
                }

                // Each default cell gets a name no node in the flow already uses. With no stored
                // process the list stays empty, so clearing the process also clears every line
                // item.
                int defaultNumber = spdo.calculateDefaultNumberOfOutputCells();
                for (int i = 0; i < defaultNumber; i++) {
                    CodeNodeLineItemDO item = new CodeNodeLineItemDO();
                    item.setCellName(getNextUniqueProcessNodeGeneratedCellName());
                    newItems.add(item);
                }
            }
            cnddo.setOutputCellLineItems(newItems);
        }

        if (updateCounts) {
            ProblemReport problemReport = validateNodeIsExecutable(nodeData, false, true, null);
            if (ProblemReport.hasProblems(problemReport)) {
                throw new UserException(problemReport);
            }
            // Manual or cell-less nodes write one member table for the whole node, so each counted
            // refresh allocates a new one rather than reusing the last.
            if (areOutputCellsManuallyGenerated(cnddo)) {
                MemberTableDO memberTableDO = getMAFlow().getNewMemberTableDO();
                cnddo.setMemberTableDO(memberTableDO);
            }

            /* Recover the StoredProcDetailDO._fieldInfoDOs from StoredProcDetailDO._promptValues */
            if (cnddo.getStoredProcDetail() != null
                    && cnddo.getStoredProcDetail().getPromptValues() != null
                    && cnddo.getStoredProcDetail().getPromptValues().getPromptValues() != null
                    && !cnddo.getStoredProcDetail().isDoNotUsePromptValues()) {

                // Rebuilding the field infos from the live prompt values means the run receives
                // the values currently in the prompts, not the field infos saved earlier.
                PromptValuesInterface promptValues = cnddo.getStoredProcDetail().getPromptValues();
                List<FieldInfoDO> fieldInfoDOs = createFieldInfoDOsFromPromptValues(cnddo, promptValues);
                cnddo.getStoredProcDetail().setFieldInfoDOs(fieldInfoDOs);
            }

            // executeCode is called in queued mode here, so it only adds the export and main
            // queries to this sequence; executeSyncRefreshTaskSequence then runs them, and only
            // after that does postSyncExecutionUpdate read the results from the query's stored
            // process data.
            TaskSequence maTasks = createSyncRefreshTaskSequence();
            MAQueryInterface maQuery = executeCode(userID, true, maTasks, cnddo, false, false, new NodeRunContext());
            executeSyncRefreshTaskSequence(maTasks);
            postSyncExecutionUpdate(maQuery, nodeData);
        }
        // The base class refresh sees the line items replaced above and any results the run has
        // applied.
        nodeData = super.refreshNodeData(nodeData, userID, updateCounts);

        try {
            this.setPrevCodeNodeDataDO((CodeNodeDataDO) cnddo.clone()); //Keep a snapshot to compare against in updateNodeDataDO()
        } catch (CloneNotSupportedException e) {
            // A clone failure is wrapped in an ApplicationException and leaves the earlier
            // snapshot in place, since the setter is never reached.
            throw new ApplicationException("Code node unclonable:", e);
        }
        return nodeData;
    }

    /**
     * Counts the stored process as changed when exactly one side has a process or both have one
     * with different names; both null gives false, and two processes with the same name in
     * different folders count as unchanged.
     */
    private boolean storedProcessChanged(CodeNodeDataDO newNodeData, CodeNodeDataDO oldNodeData) throws ApplicationException {
        boolean rval = false;

        StoredProcDetailDO newStoredProc = newNodeData.getStoredProcDetail();
        StoredProcDetailDO oldStoredProc = oldNodeData.getStoredProcDetail();

        if (newStoredProc == null && oldStoredProc != null) {
            rval = true;
        } else if (newStoredProc != null && oldStoredProc == null) {
            rval = true;
        } else if (newStoredProc == null && oldStoredProc == null) {
            rval = false;
        } else if (!newStoredProc.getName().equals(oldStoredProc.getName())) {
            rval = true;
        }
        return rval;
    }

    @Override
    public long postSyncExecutionUpdate(MAQueryInterface maQuery, NodeDataDO nodeData) throws ApplicationException {
        // Reads the result instance from the query's stored process data and records the SAS log
        // before the base class applies the results, then recomputes every cell's percentage from
        // the counts the base class has updated.
        MAResultData maResultData = null;
        try {
            StoredProcessInterface spi = maQuery.getStoredProcess();
            StoredProcessData storedProcessData = (StoredProcessData) spi.getData();
            maResultData = storedProcessData.getResultInstance();
            updateSasLogInformation((CodeNodeDataDO) nodeData, maResultData);
            long retVal = super.postSyncExecutionUpdate(maQuery, nodeData);
            updateCalculatedValues((CodeNodeDataDO) nodeData);
            return retVal;
        } catch (StoredProcessException spe) {
            // A stored process failure that carries neither an MA error code nor an error message
            // is logged and turned into a generic SQL_ERROR user exception naming this node; a
            // failure with either of them propagates unchanged.
            if (maResultData.getMAErrorCode() == null && maResultData.getErrorMessage() == null) {
                Serializable[] args = new Serializable[]{getNodeName()};
                this.getLog().error("An error has occurred processing the query for node: " + getNodeName() + ". ErrorMessage = " + spe.getMessage());
                throw new UserException(ErrorCode.SQL_ERROR, args);
            } else {
                throw spe;
            }
        }
    }

    @Override
    public List<String> run(String userId, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports, NodeRunContext runContext) throws ApplicationException {
        this.getLog().debug("Procees Node execution mode : " + (async ? " ASYNC " : " SYNC "));

        // Validation uses the node's own data and logs problems. Any problem marks the node dirty,
        // sets node state 2 and throws before the base class run or any query is built.
        ProblemReport problemReport = validateNodeIsExecutable(getNodeDataDO(), async, true, null);
        List<String> tasksToWaitOn = null;

        if (ProblemReport.hasProblems(problemReport)) {
            markDirty();
            setNodeState(2);
            throw new UserException(problemReport);
        } else {
            // The base class run comes first, and its task list is returned unless this node
            // builds a query or already has a current query, in which case the list is replaced
            // below.
            tasksToWaitOn = super.run(userId, async, maTasks, forceExecution, produceExports, runContext);
            if (areOutputCellsManuallyGenerated(getNodeDataDO())) {
                setMemberTableDO(getMAFlow().getNewMemberTableDO());
            }

            // In synchronous mode executeCode has already executed the queries, so results are
            // applied at once, the total count is posted, downstream links whose subject no longer
            // matches are broken, and the output subject is propagated downstream.
            MAQueryInterface maQuery = executeCode(userId, async, maTasks, getNodeDataDO(), forceExecution, produceExports, runContext);
            NodeDataDO nddo = getNodeDataDO();
            if (!async) {
                postSyncExecutionUpdate(maQuery, nddo);
                postExecutionUpdate(nddo.getTotalCount());
                breakLinksOnOutputTreeSubjectMismatch(new TraversedSubjectNodes(nddo.getSubjectID()));
                propagateTreeSubject(true, nddo.getSubjectID(), getOutputNodeIDList(), getInitialTraversedNodes(true));
            }
            // The list holds the one task downstream readers must wait for, and the same list
            // becomes the precursor list of the node's member table, so anyone reading that table
            // waits for this query.
            if (maQuery != null) {
                tasksToWaitOn = new ArrayList(1);
                tasksToWaitOn.add(maQuery.getName());
                if (getNodeDataDO().getMemberTableDO() != null) {
                    getNodeDataDO().getMemberTableDO().setPrecursorTaskList(tasksToWaitOn);
                }
            } else if (getCurrentQueryID() != null) {
                /*
                 * No query was built but a current query ID exists, so wait on
                 * that query instead and use it as the precursor task list.
                 */
                tasksToWaitOn = new ArrayList(1);
                tasksToWaitOn.add(getCurrentQueryID());
                if (getNodeDataDO().getMemberTableDO() != null) {
                    getNodeDataDO().getMemberTableDO().setPrecursorTaskList(tasksToWaitOn);
                }
            }
        }

        return tasksToWaitOn;
    }

    /*
     * Create a MAQuery that represents the execution of the Process Node, either
     * for user code or for the selected stored process, register the tables it
     * creates and build its execution rule from all precedent member tables.
     */
    private MAQueryInterface buildMAQuery(String userID, List inputMemberTableDescriptors, boolean async, TaskSequence maTasks, CodeNodeDataDO cnddo, MemberTableDescriptor maTableHoldingMacroVariables, boolean produceExports, NodeRunContext runContext) throws ApplicationException {
        MAQueryInterface query = null;
        String tableName = null;
        // The macro variable table name handed to the stored process is the export table when an
        // export query was built, and otherwise the fixed name macroVar.
        if (maTableHoldingMacroVariables != null) {
            tableName = maTableHoldingMacroVariables.getTableName();
        } else {
            tableName = "macroVar";
        }

        // A node with no stored process selected runs its own code text; otherwise the selected
        // stored process is called with its prompt values and output cell tables.
        if (cnddo.getStoredProcDetail() == null) {
            query = buildMAQueryUserCode(userID, inputMemberTableDescriptors, cnddo, tableName, produceExports, runContext);
        } else {
            query = buildMAQuerySelectedProc(userID, inputMemberTableDescriptors, cnddo, tableName, produceExports, runContext);
        }

        // Information common to all types of query
        this.setQueryProperties(query);
        // Only the node's own member table is registered as created by the task and deleted by
        // default; output cell tables are not in this list.
        List tablesToDelete = new ArrayList(1);
        tablesToDelete.add(cnddo.getMemberTableDO());
        query.setTablesCreatedByTask(tablesToDelete); //populate all tables (only 1 in this case) to be deleted by default
        // A null input list is treated as empty so the precedent list can still be built.
        if (null == inputMemberTableDescriptors) {
            inputMemberTableDescriptors = new ArrayList(0);
        }

        // Sized for the inputs plus the optional export table, whose descriptor names the export
        // task as its precursor, so the execution rule makes this query wait for both the input
        // tables and the macro variable export.
        final List<MemberTableDescriptor> precedentMembers = new ArrayList<MemberTableDescriptor>(inputMemberTableDescriptors.size() + 1);
        precedentMembers.addAll(inputMemberTableDescriptors);
        if (null != maTableHoldingMacroVariables) {
            precedentMembers.add(maTableHoldingMacroVariables);
        }

        query.setExeRule(FlowUtility.getExecutionRuleFromList(precedentMembers));

        return query;
    }

    private MAQueryInterface buildMAQueryUserCode(String userID, List inputMemberTableDescriptors, CodeNodeDataDO cnddo, String maTableHoldingMacroVariables, boolean produceExports, NodeRunContext runContext) throws ApplicationException {
        // The code data is count-only unless the run context says this process node needs to
        // execute.
        CodeStoredProcessData codeData = new CodeStoredProcessData(getSID(), this);
        codeData.setCountOnly(!runContext.processNodeNeedsToExecute());
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        MAQueryInterface maQuery = dpml.createMAQuery(getSID());
        StoredProcessInterface spi = dpml.createStoredProcess(getSID(), codeData);
        //Prepare the stored process and query and hence task information 
        if (cnddo.getMemberTableDO() == null) {
            cnddo.setMemberTableDO(getMAFlow().getNewMemberTableDO());
        }

        List outTableList = new ArrayList();
        outTableList.add(cnddo.getMemberTableDO());

        ArrayList<String> dynamicStreams = new ArrayList<String>();
        AtomicBoolean hasReadOnlyCDM = new AtomicBoolean(false);

        // Parsing always lists macode as a required stream, adds each stream named by a *stream=
        // line in the code, and keeps the CDM library read-only unless the code contains a
        // *CDM_READWRITE; line.
        parseCodeForOptions(cnddo.getCodeText(), true, dynamicStreams, hasReadOnlyCDM);

        codeData.setInputTableList(getMemberTableDOsFromDescriptors(inputMemberTableDescriptors));
        codeData.setOutputTableList(outTableList);
        codeData.setCode(cnddo.getCodeText());
        // The macro variable data object here is built with a null table name and an empty libref,
        // unlike the standalone export query, which gets a generated table name and the MA tables
        // libref.
        codeData.setCodeNodeMacroVarData(new CodeNodeMacroVarExportStoredProcessData(getSID(), this, null, "", cnddo));

        codeData.setCdmLibnameReadOnly(hasReadOnlyCDM.get());
        codeData.setDynamicStreamNames(dynamicStreams);
        codeData.setCheckOutputTableExists(isCheckOutputTables(cnddo));
        codeData.setSupportMemberCount(false);

        String sasVarName = getSASVarName();
        String inSubjectID = cnddo.getInputSubjectID();

        // The input subject is passed as the SAS names of its variables, each followed by a space;
        // for example, variables cust_id and hh_id give "cust_id hh_id ", and the query's subject
        // ID is set to the same string.
        List<VarInfoDO> subjectVariableList = dpml.getSubjectVariableList(getSID(), inSubjectID);
        StringBuffer subjCols = new StringBuffer();
        for (VarInfoDO vido : subjectVariableList) {
            sasVarName = vido.getSasName();
            subjCols.append(sasVarName).append(" ");
        }

        codeData.setInSubjectID(subjCols.toString());
        maQuery.setSubjectId(subjCols.toString());
        codeData.setInSubjectName(getSubjectDisplayNameFromSubjectID(inSubjectID));

        subjectVariableList = dpml.getSubjectVariableList(getSID(), cnddo.getSubjectID());
        subjCols = new StringBuffer();
        StringBuilder subjTypes = new StringBuilder();
        // The output subject gets the same name list plus a parallel type list with one letter per
        // variable: C for type Char, case ignored, and N for anything else; a Char then a numeric
        // variable give "C N ".
        for (VarInfoDO vido : subjectVariableList) {
            sasVarName = vido.getSasName();
            subjCols.append(sasVarName).append(" ");
            if ("Char".equalsIgnoreCase(vido.getType())) {
                subjTypes.append('C');
            } else {
                subjTypes.append('N');
            }
            subjTypes.append(' ');
        }

        codeData.setOutSubjectID(subjCols.toString());
        codeData.setOutSubjectTypes(subjTypes.toString());
        codeData.setOutSubjectName(getSubjectDisplayNameFromSubjectID(cnddo.getSubjectID()));

        // Campaign and communication codes come from the flow and from the first
        // communication-type input node.
        setupCampCommMacros(codeData);

        codeData.setInputTableDescriptor(buildInputTableDescriptor());
        this.getLog().debug("Setting the exported table name as the macro variable for Process Node: " + maTableHoldingMacroVariables);
        codeData.setMATableHoldingMacroVariables(maTableHoldingMacroVariables);

        // The number of output cells requested is the number of line items, whatever the node data
        // holds in code mode.
        codeData.setNumberOfOutputCells(cnddo.getOutputCellLineItems().size());

        maQuery.setStoredProcess(spi);
        // The query takes the node's unique task name; the task lists returned by run and stored
        // on member tables refer to it by that name.
        maQuery.setName(getUniqueTaskName());
        maQuery.setMember(cnddo.getMemberTable());
        this.setQueryProperties(maQuery);

        // The result instance gets the query properties only after setQueryProperties has filled
        // them, so results carry the same properties as the query.
        codeData.getResultInstance().setProperties(maQuery.getProperties());

        return maQuery;
    }

    /**
     * SP that just exports the macro variables to an MA table
     *
     * @deprecated
     */
    @Deprecated
    private MAQueryInterface buildMAQueryForMacroVarExport(String userID, List inputMemberTableDescriptors, CodeNodeDataDO cnddo) throws ApplicationException {
        // Returns null, meaning no export query, when a selected stored process does not use a
        // macro variable MA table, or when the code text holds any *stream= line; in code mode
        // with no stream lines the export is always built.
        if ((null != cnddo.getStoredProcDetail()) && !cnddo.getStoredProcDetail().isMacroVarMATable()) {
            return null;
        }
        if (!getDynamicStreams(cnddo.getCodeText(), false).isEmpty()) {
            return null;
        }
        MAQueryInterface maQuery = null;

        // Now a stored proc to export collect macro variables to output cell data set (cms dataset)
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        TableFactory tableFactory = this.getCIFlow().getTableFactory();
        // The export writes to a newly generated table name in the MA tables library; executeCode
        // wraps that name in a member table descriptor for the main query.
        String exportTableName = tableFactory.generateTableName();
        String matablesLibref = dpml.getMATablesLibname(getSID());
        CodeNodeMacroVarExportStoredProcessData macroVarExportSPData = new CodeNodeMacroVarExportStoredProcessData(getSID(), this, exportTableName, matablesLibref, cnddo);
        macroVarExportSPData.fetchCICommonInfo();
        StoredProcessInterface spi = dpml.createStoredProcess(getSID(), macroVarExportSPData);
        maQuery = dpml.createMAQuery(getSID());
        maQuery.setStoredProcess(spi);
        // The name ends in _MVE, which updateAfterAsynchExecution recognises in order to ignore
        // this query's results.
        String macroVarTaskName = getMacroVarTaskName();
        maQuery.setName(macroVarTaskName);
        this.setQueryProperties(maQuery);

        return maQuery;

    }

    private String getMacroVarTaskName() {
        // For example, a unique task name T12 gives T12_MVE; the name is rebuilt on each call
        // rather than stored.
        String macroVarTaskName = getUniqueTaskName() + "_MVE";
        return macroVarTaskName;
    }

    private MAQueryInterface buildMAQuerySelectedProc(String userID, List inputMemberTableDescriptors, CodeNodeDataDO cnddo, String maTableHoldingMacroVariables, boolean produceExports, NodeRunContext runContext) throws ApplicationException {
        StoredProcDetailDO storedProcDetail = cnddo.getStoredProcDetail();
        String procName = storedProcDetail.getName();
        // Builds stored process data for the selected process name; unlike code mode it also
        // passes the output cell tables, the prompt values and the stream and CDM options stored
        // on the process detail.
        UserProcStoredProcessData procData = new UserProcStoredProcessData(getSID(), procName, this);
        procData.setCountOnly(!runContext.processNodeNeedsToExecute());
        procData.setInputTableList(getMemberTableDOsFromDescriptors(inputMemberTableDescriptors));
        MemberTableDO outputTable = cnddo.getMemberTableDO();
        if (outputTable == null) {
            outputTable = getMAFlow().getNewMemberTableDO();
            cnddo.setMemberTableDO(outputTable);
        }
        procData.setOutputTable(outputTable);
        // Generated cells are flagged whenever the node has any line items, using a null-safe copy
        // of the list.
        procData.setGeneratedCells(!CollectionUtil.nonNullList(getTableProvidingLineItems()).isEmpty());
        procData.setCheckOutputTableExists(isCheckOutputTables(cnddo));
        procData.setCodeNodeMacroVarData(new CodeNodeMacroVarExportStoredProcessData(getSID(), this, null, "", cnddo));
        procData.setDynamicStreamNames(storedProcDetail.getStreams());
        procData.setCdmLibnameReadOnly(storedProcDetail.isCdmReadOnly());

        List outTableList = new ArrayList();
        outTableList.add(cnddo.getMemberTableDO());
        procData.setOutputTableList(outTableList);
        // Output cell tables follow the line item order; executeCode assigns a fresh table to each
        // line item just before this is built.
        procData.setOutputCellsTableList(getOutTableListFromLineItems(cnddo.getOutputCellLineItems()));
        procData.setSupportMemberCount(false);

        String subjectID = cnddo.getInputSubjectID();
        // A missing or undefined input subject falls back to the default subject, which is then
        // used for the variable list, the subject name and the query's subject ID.
        if ((null == subjectID) || subjectID.equals("sAsSubjectNotDefined")) {
            subjectID = getDefaultSubjectID();
        }
        procData.setSubject(subjectID);

        String sasVarName = null;
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        List<VarInfoDO> subjectVariableList = dpml.getSubjectVariableList(getSID(), subjectID);
        StringBuffer subjCols = new StringBuffer();
        for (VarInfoDO vido : subjectVariableList) {
            sasVarName = vido.getSasName();
            subjCols.append(sasVarName).append(" ");
        }
        procData.setInSubjectID(subjCols.toString());
        procData.setInSubjectName(getSubjectDisplayNameFromSubjectID(subjectID));

        procData.setNumberOfOutputCells(cnddo.getOutputCellLineItems().size());

        subjectVariableList = dpml.getSubjectVariableList(getSID(), cnddo.getSubjectID());
        subjCols = new StringBuffer();
        StringBuilder subjTypes = new StringBuilder();
        for (VarInfoDO vido : subjectVariableList) {
            sasVarName = vido.getSasName();
            subjCols.append(sasVarName).append(" ");
            if ("Char".equalsIgnoreCase(vido.getType())) {
                subjTypes.append('C');
            } else {  //NUMBER or DATE or DATETIME 
                subjTypes.append('N');
            }
            subjTypes.append(' ');
        }

        procData.setOutSubjectID(subjCols.toString());
        procData.setOutSubjectTypes(subjTypes.toString());
        procData.setOutSubjectName(getSubjectDisplayNameFromSubjectID(cnddo.getSubjectID()));

        // Prompt values go to the stored process as held on the detail, which
        // updateStoredProcessDetails may have filled with restored user values.
        procData.setPromptValues(storedProcDetail.getPromptValues());

        setupCampCommMacros(procData);

        procData.setInputTableDescriptor(buildInputTableDescriptor());
        this.getLog().debug("Setting the exported table name as the macro variable for Process Node: " + maTableHoldingMacroVariables);
        procData.setMATableHoldingMacroVariables(maTableHoldingMacroVariables);

        MAQueryInterface maQuery = null;
        StoredProcessInterface spi = dpml.createStoredProcess(getSID(), procData);
        maQuery = dpml.createMAQuery(getSID());
        maQuery.setStoredProcess(spi);
        maQuery.setMember(cnddo.getMemberTable());
        maQuery.setSubjectId(subjectID);
        maQuery.setName(getUniqueTaskName());
        this.setQueryProperties(maQuery);

        procData.getResultInstance().setProperties(maQuery.getProperties());
        return maQuery;
    }

    private boolean isCheckOutputTables(CodeNodeDataDO cnddo) {
        return (null != getOutputNodeIDList() && !getOutputNodeIDList().isEmpty()) || !areOutputCellsManuallyGenerated(cnddo);
    }

    private List getOutTableListFromLineItems(List lineItems) {
        // Collects each line item's member table in order, nulls included; every element must be a
        // CodeNodeLineItemDO.
        Iterator j = lineItems.iterator();
        List outTableList = new ArrayList();

        CodeNodeLineItemDO cnlido = null;
        while (j.hasNext()) {
            cnlido = (CodeNodeLineItemDO) j.next();
            outTableList.add(cnlido.getMemberTableDO());
        }
        return outTableList;
    }

    @Override
    public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException {
        // Forces a fresh stored process check. The old data is read before the base class applies
        // the new data and decides the manual-versus-generated handling further down.
        tpc.resetLastCheck();
        CodeNodeDataDO oldCodeNodeDataDO = getCodeNodeDataDO();
        CodeNodeDataDO newCodeNodeDataDO = (CodeNodeDataDO) nodeData;

        setLineItemIDs(newCodeNodeDataDO);


        /* Output cells are not allowed when an export node is upstream */
        if (newCodeNodeDataDO.getOutputCellLineItems() != null
                && newCodeNodeDataDO.getOutputCellLineItems().size() > 0) {
            if (isHasExportAncestor()) {
                throw new UserException(ErrorCode.PROCESS_EXPORT_ANCESTOR_CHILD);
            }
        }


        /* Recover the StoredProcDetailDO._fieldInfoDOs from StoredProcDetailDO._promptValues */
        if (newCodeNodeDataDO != null
                && newCodeNodeDataDO.getStoredProcDetail() != null
                && newCodeNodeDataDO.getStoredProcDetail().getPromptValues() != null
                && newCodeNodeDataDO.getStoredProcDetail().getPromptValues().getPromptValues() != null
                && !newCodeNodeDataDO.getStoredProcDetail().isDoNotUsePromptValues()) {

            PromptValuesInterface promptValues = newCodeNodeDataDO.getStoredProcDetail().getPromptValues();
            List<FieldInfoDO> fieldInfoDOs = createFieldInfoDOsFromPromptValues(newCodeNodeDataDO, promptValues);
            newCodeNodeDataDO.getStoredProcDetail().setFieldInfoDOs(fieldInfoDOs);
        } else {
            this.getLog().debug("StoredProcDetailDO._fieldInfoDOs not recovered from _promptValues inside MACodeNode#updateNodeDataDO()");
        }

        // The base class applies the new data before the subject links are checked, so those
        // checks use the updated subjects.
        super.updateNodeDataDO(userID, nodeData);
        this.getLog().debug("Updating NodeDataDO for Code Node ::  inSubject = '" + newCodeNodeDataDO.getInputSubjectID() + "' , outSubject = '" + newCodeNodeDataDO.getSubjectID() + "' , Type = '" + newCodeNodeDataDO.getType() + "' , Has SP Changed '" + storedProcessChanged(newCodeNodeDataDO, oldCodeNodeDataDO) + "'");

        // Input links whose subject no longer matches are broken and the input subject propagated
        // upstream. On the output side, a node whose old cells were manual or absent checks all
        // output links, while one with generated cells checks only the generated ones.
        breakLinksOnInputTreeSubjectMismatch(new TraversedSubjectNodes(getInputSubjectID()));
        propagateTreeSubject(false, getInputSubjectID(), getInputNodeIDList(), getInitialTraversedNodes(true));

        if (areOutputCellsManuallyGenerated(oldCodeNodeDataDO)) {
            breakLinksOnOutputTreeSubjectMismatch(new TraversedSubjectNodes(getSubjectID()));
        } else {
            breakGeneratedLinksOnOutputTreeSubjectMismatch(new TraversedSubjectNodes(getSubjectID()));
        }
        propagateTreeSubject(true, getSubjectID(), getOutputNodeIDList(), getInitialTraversedNodes(true));

        if (oldCodeNodeDataDO != null && !areOutputCellsManuallyGenerated(oldCodeNodeDataDO)) {
            // The old node data had generated output cells; delete them when the node
            // switches to manual mode or the stored process has changed.
            if (newCodeNodeDataDO.getType().equals("manual") || hasStoredProcessChanged) {
                getNodeHelper().deleteOutputCells(this, null);
            }
        } else if (areOutputCellsManuallyGenerated(oldCodeNodeDataDO) && !areOutputCellsManuallyGenerated(newCodeNodeDataDO)) {
            //now the selected SP has AUTO_GENERATED output cells; so break link from Process node to the output nodes

            List<String> outputNodeIDList = getOutputNodeIDList();
            if (outputNodeIDList != null && outputNodeIDList.size() > 0) {
                this.getLog().debug("Breaking the link from Process node [" + getNodeName() + "] to " + outputNodeIDList.size() + " downstream node(s) because now the selected SP has AUTO_GENERATED output cells.");
                // Each pass takes the first ID because breaking the link removes it from this
                // node's output list; the count is fixed beforehand so the loop runs once per
                // original link.
                int outputNodeCount = outputNodeIDList.size();
                for (int i = 0; i < outputNodeCount; i++) {
                    String downstreamNodeId = outputNodeIDList.get(0);
                    this.breakLinkToDownstreamNode(downstreamNodeId);
                }
            }
        }


        // Cells are generated, renamed and reconciled before the input nodes are reordered to the
        // order in the new data and the stored process details are refreshed.
        handleCellGeneration(oldCodeNodeDataDO, newCodeNodeDataDO);
        if (!newCodeNodeDataDO.getInputNodes().isEmpty()) {
            this.reorderInputNodes(newCodeNodeDataDO.getInputNodes());
        }
        updateStoredProcessDetails(this.getCodeNodeDataDO());

        setNodeState(updateNodeState());
        // Clearing the snapshot and the change flag ends the edit, so the next refresh compares
        // against the stored node data.
        setPrevCodeNodeDataDO(null);
        this.hasStoredProcessChanged = false; //reset
    }

    /**
     * Breaks a link from Process node to specified downstream node.
     *
     * @param downstreamNodeId
     * @throws ApplicationException
     */
    private void breakLinkToDownstreamNode(String downstreamNodeId) throws ApplicationException {
        // Removes the link at both ends, from this node's output list and from the downstream
        // node's input list; the downstream node must exist in the flow.
        MANode downStreamNode = getMAFlow().getMANodeReference(downstreamNodeId);
        this.removeOutputNode(downstreamNodeId);
        downStreamNode.removeInputNode(this.getNodeID());
    }

    /**
     * Recover the StoredProcDetailDO._fieldInfoDOs from StoredProcDetailDO._promptValues
     *
     * @param codeNodeDataDO
     * @param promptValues
     * @throws ApplicationException
     */
    private List<FieldInfoDO> createFieldInfoDOsFromPromptValues(CodeNodeDataDO codeNodeDataDO, PromptValuesInterface promptValues) throws ApplicationException {
        // Walks the prompt definitions in visual order, skipping descriptive text, and makes one
        // FieldInfoDO per prompt with its name, value, required flag, default, label and range
        // flag; every value is also gathered into one debug message.
        Map<PromptDefinition, Object> promptValuesMap = promptValues.getPromptValues();
        List<PromptDefinition> promptDefinitions = PromptUtil.getVisualOrderOfDefinitions(promptValues, true);
        int counter = 0;
        List<FieldInfoDO> fieldInfoDOs = new ArrayList();
        StringBuffer promptValuesStringBuffer = new StringBuffer("Prompt values for Process Node (" + codeNodeDataDO.getNodeName() + ")" + "having SP '" + codeNodeDataDO.getStoredProcDetail().getName() + "' are as follows :-  ");

        for (PromptDefinition promptDef : promptDefinitions) {
            if (PromptHelper.isDescriptiveText(promptDef)) {
                continue;
            }
            // Array values are listed element by element in the log, for example {"a","b"} appears
            // as [a , b].
            if (promptValuesMap.get(promptDef) instanceof Object[]) {
                promptValuesStringBuffer.append("\n  " + (++counter) + ") " + promptDef + "  ==  " + arrayToString((Object[]) promptValuesMap.get(promptDef)) + "(Type: " + promptValuesMap.get(promptDef).getClass() + ")");
            } else {
                promptValuesStringBuffer.append("\n  " + (++counter) + ") " + promptDef + "  ==  " + promptValuesMap.get(promptDef) + "(Type: " + (promptValuesMap.get(promptDef) == null ? "null" : promptValuesMap.get(promptDef).getClass()) + ")");
            }

            FieldInfoDO promptValueFieldInfoDO = new FieldInfoDO();
            promptValueFieldInfoDO.setName(promptDef.getPromptName());
            Object promptValue = promptValuesMap.get(promptDef);

            // A value that belongs to a prompt group that is not selected is dropped to null, so
            // it is not passed on.
            if (promptValue != null && PromptHelper.isInNonSelectedGroup(promptDef, promptValues)) {
                promptValue = null;
            }

            // Special values are kept in the data type: ALL as 7, OTHER as 9 and NONE as 8, which
            // updateStoredProcessDetails maps back to the special values; the value field holds
            // the special value's text.
            if (promptValue instanceof SpecialValues) {
                SpecialValues specialPromptValue = (SpecialValues) promptValue;
                if (specialPromptValue.compareTo(SpecialValues.ALL) == 0) {
                    this.getLog().debug("Prompts special values 'ALL' received for prompt : " + promptDef.getPromptName());
                    promptValueFieldInfoDO.setDataType(7);
                } else if (specialPromptValue.compareTo(SpecialValues.OTHER) == 0) {
                    this.getLog().debug("Prompts special values 'OTHER' received for prompt : " + promptDef.getPromptName());
                    promptValueFieldInfoDO.setDataType(9);
                } else if (specialPromptValue.compareTo(SpecialValues.NONE) == 0) {
                    this.getLog().debug("Prompts special values 'NONE' received for prompt : " + promptDef.getPromptName());
                    promptValueFieldInfoDO.setDataType(8);
                } else if (promptValue instanceof EncodedString) {
                    //need to convert to MAEncodedString
                    EncodedString es = (EncodedString) promptValue;
                    MAEncodedString maes = new MAEncodedString(es.getEncoding(), es.getValue());
                    promptValueFieldInfoDO.setValue(maes);
                } else {
                    this.getLog().debug(" Prompts Special Value received but its invalid, becuse it is something other than [ALL, NONE, OTHER] for " + promptDef.getPromptName());
                }
                promptValueFieldInfoDO.setValue(specialPromptValue.toString());
            } else if (promptValue instanceof EncodedString) {
                //need to convert to MAEncodedString
                EncodedString es = (EncodedString) promptValue;
                MAEncodedString maes = new MAEncodedString(es.getEncoding(), es.getValue());
                promptValueFieldInfoDO.setValue(maes);
            } else {
                promptValueFieldInfoDO.setValue(promptValue);
            }

            promptValueFieldInfoDO.setRequired(promptDef.isRequired());

            if (promptDef.isDefaultValueSet()) {
                promptValueFieldInfoDO.setDefaultValue(promptDef.getDefaultValue());
            }

            String label = promptDef.getPromptLabel(Locale.getDefault());
            if (label != null) {
                promptValueFieldInfoDO.setDisplayLabel(label);
            }

            // Range prompts are flagged on the field info so the range nature survives when only
            // field infos are stored.
            if ((Object) promptDef instanceof BaseDefinitionRange) {
                promptValueFieldInfoDO.setRangeDO(true);

            }
            fieldInfoDOs.add(promptValueFieldInfoDO);
        }

        this.getLog().debug(promptValuesStringBuffer.toString());
        this.getLog().debug("Total FieldInfoDOs created from PromptValues = " + fieldInfoDOs.size());
        return fieldInfoDOs;
    }

    private void handleCellGeneration(CodeNodeDataDO oldCodeNodeDataDO, CodeNodeDataDO newCodeNodeDataDO) throws ApplicationException {
        // Names are made unique only in stored-process mode with a selected process and at least
        // one line item.
        if (newCodeNodeDataDO.getType().equals("storedProc") && newCodeNodeDataDO.getStoredProcDetail() != null && newCodeNodeDataDO.getOutputCellLineItems() != null && newCodeNodeDataDO.getOutputCellLineItems().size() > 0) {
            this.getLog().debug("About to make the output cell names unique (in case they are not) for process node [" + getNodeName() + "]");
            makeCellNamesUnique(hasStoredProcessChanged, oldCodeNodeDataDO, newCodeNodeDataDO);
        }
        //Avoids calling outputCellLineItemsAreEqual() unless necessary; old data is null for a newly created node.
        boolean outputCellItemsChanged = (oldCodeNodeDataDO == null) || (!oldCodeNodeDataDO.outputCellLineItemsAreEqual(newCodeNodeDataDO));
        // Cells are generated when a process is selected and either it changed, a custom node
        // still needs its default cells, or the line items differ; with no process selected
        // nothing is generated, and the custom flag is cleared only on this path.
        if (newCodeNodeDataDO.getStoredProcDetail() != null && (hasStoredProcessChanged || this.needToAddCustomNodeAutoCells || outputCellItemsChanged)) {
            this.needToAddCustomNodeAutoCells = false;
            this.getLog().debug("About to generate the output cells for process node [" + getNodeName() + "]");
            // The helper reports whether it created any output cell node, and that result decides
            // whether outputs are reordered and laid out again below.
            boolean createdOutputCell = getNodeHelper().createOutputCellsFromLineItems(newCodeNodeDataDO);

            //Prints the LineItem Details - debug log
            List<CodeNodeLineItemDO> outputCellLineItems = newCodeNodeDataDO.getOutputCellLineItems();
            if (outputCellLineItems != null) {
                int size = outputCellLineItems.size();
                if (size > 0) {
                    this.getLog().debug("Generated Output Cell Details are as follows :- ");
                }
                for (int i = 0; i < size; i++) {
                    CodeNodeLineItemDO lineItem = outputCellLineItems.get(i);
                    if (lineItem != null) {
                        this.getLog().debug("  [CellName: " + lineItem.getCellName() + " , CellCode: " + lineItem.getCellCode() + " , CellId: " + lineItem.getCellId() + "]  -> Count : " + lineItem.getActualCount() + "  &  " + (lineItem.getMemberTableDO() == null ? "MATable: Null" : ("MATable: " + lineItem.getMemberTableDO().getTableName())));
                    }
                }
            }

            // Line items present in the old data but missing from the new data, matched by line
            // item ID, have their cell nodes removed from the flow; a cell node that no longer
            // exists is skipped.
            if (outputCellItemsChanged && oldCodeNodeDataDO != null) {
                Set<String> newLineItemIDs = new HashSet<String>(newCodeNodeDataDO.getOutputCellLineItemIDs());
                for (CodeNodeLineItemDO oldItemDO : oldCodeNodeDataDO.getOutputCellLineItems()) {
                    if (!newLineItemIDs.contains(oldItemDO.getLineItemId())) {
                        CINode outputNode = getCIFlow().getNodeReference(oldItemDO.getCellId());
                        if (outputNode != null) {
                            outputNode.killMe();
                        }
                    }
                }
            }
            if (createdOutputCell) {
                //Reorder the output nodes, so that the newly created outputs are positioned according to the LineItem's order, rather than the natural creation order.
                boolean changed = this.reorderOutputNodes(newCodeNodeDataDO.getOutputCellIDs());
                if (changed) {
                    String layoutDirection = ((null != this.getCIFlow()) && (null != this.getCIFlow().getFlowDOBrief()) ? this.getCIFlow().getFlowDOBrief().getLayoutDirection() : "");
                    NodePositionHelper npm = NodePositionHelpers.direction(layoutDirection);
                    npm.layoutNodesRelative(this, this.getCIFlow().getNodeReferenceList());
                }
            }
            signalUI(102);

        } else {
            this.getLog().debug("Not generating output cells ::: SP = " + newCodeNodeDataDO.getStoredProcDetail() + " -- Has SP Changed : " + storedProcessChanged(newCodeNodeDataDO, oldCodeNodeDataDO));
        }

        // Existing cells are then updated from the line items; link availability counts as changed
        // for a node with no old data and otherwise only when the flag differs from the old data.
        if (newCodeNodeDataDO.getType().equals("storedProc") && newCodeNodeDataDO.getStoredProcDetail() != null && newCodeNodeDataDO.getOutputCellLineItems() != null && newCodeNodeDataDO.getOutputCellLineItems().size() > 0) {
            boolean outputCellsLinkAvailabilityChanged = null == oldCodeNodeDataDO ? true : newCodeNodeDataDO.isOutputCellsAvailableForLinking() != oldCodeNodeDataDO.isOutputCellsAvailableForLinking();
            getNodeHelper().updateOutputCellsFromLineItems(newCodeNodeDataDO.getOutputCellLineItems(), outputCellsLinkAvailabilityChanged, newCodeNodeDataDO.isOutputCellsAvailableForLinking());
        }
        setLineItemIDs(newCodeNodeDataDO);
    }

    /**
     * Code Node Line Items have a name that represents the name of the output
     * cells created by the Stored Process Node. This name can be edited in the
     * Stored Process node. This method ensures that new or renamed cell names
     * are unique when saved. The unique name is created by appending an
     * increasing integer in brackets.
     *
     * @param oldCodeNodeDataDO the old CodeNodeDataDO whose lineItems are
     * available
     * @param newCodeNodeDataDO the new CodeNodeDataDO whose lineItems are
     * available
     * @throws ApplicationException
     */
    private void makeCellNamesUnique(boolean hasStoredProcessChanged, CodeNodeDataDO oldCodeNodeDataDO, CodeNodeDataDO newCodeNodeDataDO) throws ApplicationException {
        //If no lineItems do nothing
        if (newCodeNodeDataDO == null || newCodeNodeDataDO.getOutputCellLineItems() == null || newCodeNodeDataDO.getOutputCellLineItems().size() == 0) {
            return;
        }
        // Names handed out in this pass are tracked so that two new line items cannot both take
        // the same free name.
        HashSet<String> newlyAllottedCellNames = new HashSet();

        // Maps each old line item ID to its old name, so only items that are new or renamed are
        // checked; a name left unchanged is kept even if another item uses it.
        HashMap<String, String> existingLineItemIDtoName = new HashMap(); //lineItemID to old CellName mapping
        if (oldCodeNodeDataDO != null && oldCodeNodeDataDO.getOutputCellLineItems() != null) { // Create a map, holding the previous Line Items
            for (CodeNodeLineItemDO itemDO : oldCodeNodeDataDO.getOutputCellLineItems()) {
                existingLineItemIDtoName.put(itemDO.getLineItemId(), itemDO.getCellName());
            }
        }

        for (CodeNodeLineItemDO itemDO : newCodeNodeDataDO.getOutputCellLineItems()) {
            String previousName = existingLineItemIDtoName.get(itemDO.getLineItemId());
            String uniqueName;
            if (previousName == null || !previousName.equals(itemDO.getCellName())) { // New name introduced - check from existing cells, and other newly alloted cells

                // For example, if a renamed item is "Cell" and a node named Cell exists, it
                // becomes "Cell(1)", and a second item renamed "Cell" in the same pass becomes
                // "Cell(2)".
                uniqueName = getUniqueCellName(itemDO.getCellName(), newlyAllottedCellNames);
                itemDO.setCellName(uniqueName);
                newlyAllottedCellNames.add(uniqueName);
            }
        }
    }

    private String getUniqueCellName(String cellName, Set<String> newlyAllottedCellNames) throws ApplicationException {
        // A null name stays null; otherwise the trimmed name is returned as it is when neither a
        // flow node nor a name allotted in this pass uses it.
        if (cellName == null) {
            return null;
        }

        String originalName = cellName;
        String newCellName = cellName.trim();
        int counter = 0;
        cellName = cellName.trim();
        // A trailing numeric suffix in brackets is stripped and counting continues from it.
        if (cellName.endsWith(")") && cellName.indexOf("(") != -1) {
            int lastBracketStart = cellName.lastIndexOf("(");
            String bracketContents = cellName.substring(lastBracketStart + 1, cellName.length() - 1);
            try {
                counter = Integer.parseInt(bracketContents.trim());
                cellName = cellName.substring(0, lastBracketStart);
            } catch (Exception ex) {
            }
        }

        // The test uses the trimmed full name with its suffix; the loop raises the counter until a
        // name is free both in the flow and among this pass's names.
        if (getCIFlow().getCINodeByName(newCellName) != null || newlyAllottedCellNames.contains(newCellName)) {
            CIFlow ciFlow = this.getCIFlow();
            do {
                counter++;
                newCellName = cellName + "(" + counter + ")";
            } while (ciFlow.getCINodeByName(newCellName) != null || newlyAllottedCellNames.contains(newCellName));
            this.getLog().debug("The output cell name is changed from '" + originalName + "' to '" + newCellName + "'");
        }
        return newCellName;
    }


    /**
     * Picks the subject the results imply: the display subject first, then the subject found from
     * the result's output variable, then, in manual mode only, the subject parsed from the %LET
     * OUTSUBJECTID statement; with none defined it returns the undefined-subject marker, which
     * updateFromResults accepts.
     */
    private String getOutputSubjectForSanityCheck(NodeDataDO nodeData) throws ApplicationException {
        CodeNodeDataDO cnddo = (CodeNodeDataDO) nodeData;
        String retSubject = null;
        String resultantSubjectId = cnddo.getResultantSubjectID();
        String displaySubjectId = cnddo.getDisplaySubjectID();
        // Clears the inferred flag as a side effect, so after results are checked the output
        // subject counts as set explicitly.
        cnddo.setOutputSubjectInferred(false);
        String text = cnddo.getCodeText();
        String textOutputSubjectID = null;

        // The code is parsed only when it has non-blank text; the parse also records the SAS
        // variable name it found.
        if (text != null && text.trim().length() > 0) {
            textOutputSubjectID = getOutputSubjectIDFromUserCode(cnddo);
        }

        this.getLog().debug("Sanity check subject ID for code node " + cnddo.getNodeName() + " [" + cnddo.getType() + " mode]. " + "\n  DisplaySubjectIdDerivedFromMAResults " + displaySubjectId + "\n  SubjectIdDerivedFromMAResults: " + resultantSubjectId + "\n  SubjectIdParsedFromCode: " + textOutputSubjectID);

        //If the Display Subject available use that to get the subject ID for that Run.
        if ((displaySubjectId != null) && !displaySubjectId.equals("sAsSubjectNotDefined")) {
            retSubject = displaySubjectId;
        } else if ((resultantSubjectId != null) && !resultantSubjectId.equals("sAsSubjectNotDefined")) {
            retSubject = resultantSubjectId;
        } else if (cnddo.getType().equals("manual") && textOutputSubjectID != null && !textOutputSubjectID.equals("sAsSubjectNotDefined")) {
            retSubject = textOutputSubjectID;
        } else {
            retSubject = "sAsSubjectNotDefined";
        }

        return retSubject;
    }

    /**
     * Update node to reflect results of execution from deferred task
     * <p>
     * i) Update node info to show Stored Proc log is now available <br> ii)
     * Throw away currentQueryID <br> iii) Call superclass to apply the results
     * to the node.
     * <p>
     *
     * @param maResultData
     * @throws ApplicationException
     */
    @Override
    protected void updateAfterAsynchExecution(MAResultData maResultData) throws ApplicationException {

        // Results of the macro variable export task, recognised by its _MVE name, are ignored;
        // only the main query updates the node.
        if ((null != maResultData) && getMacroVarTaskName().equals(maResultData.getName())) {
            //need to do nothing
            return;
        }

        // Any other result must be code result data, because the status check and the counts are
        // read from that type.
        if (!(maResultData instanceof MACodeResultData)) {
            throw new CodingException("Received incorrect MA*ResultData class in process node updateAfterAsynchExecution.");
        }
        // The current query ID is cleared before results are applied, so the node no longer
        // reports waiting on the finished task.
        setCurrentQueryID(null);
        CodeNodeDataDO cnddo = getNodeDataDO();
        updateSasLogInformation(cnddo, maResultData);

        if (maResultData.getResultsOK()) {
            // A run whose results are OK but that skipped a required status check marks the node
            // dirty and fails with MISSING_STATUS_TEST before any count is applied.
            if (!hasUserSTPStatusChecksBeenDone((MACodeResultData) maResultData)) {
                markDirty();
                throw new UserException(ErrorCode.MISSING_STATUS_TEST);
            }

            long count = maResultData.getCount();
            // A negative count means the stored process returned none. The count is then the sum
            // of the positive upstream counts, and stays negative when there is none. Root nodes
            // (type 1002) are skipped because they carry no count.
            if (count < 0 && getInputNodeIDList() != null) {   // No count returned, so sum the upstream counts
                // For example, upstream counts 100, -1 and 50 give 150, which replaces the
                // negative count; if no upstream count is positive, the negative value is written
                // back as it was.
                long upstreamTotal = 0;
                Iterator inputNodeIterator = getInputNodeIDList().iterator();
                while (inputNodeIterator.hasNext()) {
                    MANode inputNode = getMAFlow().getMANodeReference((String) inputNodeIterator.next());
                    if (inputNode.getNodeType() != 1002) // Root nodes don't have counts
                    {
                        long upstreamCount = inputNode.getTotalCount();
                        if (upstreamCount > 0) {
                            upstreamTotal += upstreamCount;
                        }
                    }
                }
                if (upstreamTotal > 0) {
                    count = upstreamTotal;
                }
                maResultData.setCount(count);
            }
        }
        // After the base class applies the results, the cell percentages are recomputed from the
        // new total.
        super.updateAfterAsynchExecution(maResultData);
        updateCalculatedValues(cnddo);
        //The results may have changed the output subject, so check downstream for subject mismatches
        String newSubject = getNodeDataDO().getSubjectID();
        breakLinksOnOutputTreeSubjectMismatch(new TraversedSubjectNodes(newSubject));
        propagateTreeSubject(true, newSubject, getOutputNodeIDList(), getInitialTraversedNodes(true));
    }

    /**
     * Stamps the node with the current time and the result's SAS log and sets SAS log status 1;
     * both the synchronous and queued paths call it before results are applied.
     */
    protected void updateSasLogInformation(CodeNodeDataDO cnddo, MAResultData maResultData) {
        cnddo.setLastSasLogProducedTimestamp(new Date());
        String lastSasLog = maResultData.getLastSasLog();
        cnddo.setLastSasLog(lastSasLog);
        cnddo.setSasLogStatus(1);
    }

    public MAQueryInterface executeCode(String userId, boolean async, TaskSequence maTasks, CodeNodeDataDO cnddo, boolean forceExecution, boolean produceExports, NodeRunContext runContext) throws ApplicationException {
        this.getLog().debug("::: Inside MACodeNode.executeCode(" + userId + "," + async + "," + maTasks + "," + cnddo + "," + forceExecution + "," + produceExports + ")");
        MAQueryInterface maQueryForMacroVarExport = null;
        MAQueryInterface maQuery = null;
        // Nothing is built when called in queued mode for a node already in a task sequence, and
        // null is returned.
        if (!async || !super.isInTaskSequence()) {
            // Input descriptors are gathered first, which may queue or run upstream nodes, because
            // both the export query and the main query depend on them.
            List inputMemberTableDescriptors = getInputMemberTableDescriptors(userId, async, maTasks, forceExecution, produceExports, runContext);
            maQueryForMacroVarExport = buildMAQueryForMacroVarExport(userId, inputMemberTableDescriptors, cnddo);
            CodeNodeMacroVarExportStoredProcessData codeNodeMacroVarExportSPData = null;
            if (null != maQueryForMacroVarExport) {
                StoredProcessInterface storedProcForMacroVarExport = maQueryForMacroVarExport.getStoredProcess();
                codeNodeMacroVarExportSPData = (CodeNodeMacroVarExportStoredProcessData) storedProcForMacroVarExport.getData();
            }

            // Every line item gets a fresh member table before the query is built, so each run
            // writes new cell tables.
            setOutputCellsMemberTableDO(cnddo.getOutputCellLineItems());

            // When an export query exists, its output table is wrapped in a descriptor whose
            // precursor is the export task, and buildMAQuery adds that descriptor to the main
            // query's execution rule.
            MemberTableDescriptor memberDesc = null == codeNodeMacroVarExportSPData ? null : new MemberTableDescriptor(new MemberTableDO(codeNodeMacroVarExportSPData.getExportTableName()),
                    Collections.singletonList(maQueryForMacroVarExport.getName()), false);
            maQuery = buildMAQuery(userId, inputMemberTableDescriptors, async, maTasks, cnddo, memberDesc, produceExports, runContext);
            // Queued mode adds the export query before the main query, records the main query as
            // current and marks the node as in a task sequence; synchronous mode executes the two
            // in the same order.
            if (async) {
                this.getLog().debug("Added process node " + getNodeName() + " to task sequence. Also setting the current query Id as " + maQuery.getName());
                if (null != maQueryForMacroVarExport) {
                    maTasks.add(maQueryForMacroVarExport);
                }
                maTasks.add(maQuery);
                setCurrentQueryID(maQuery.getName());
                markInTaskSequence();
            } else {
                this.getLog().debug("About to execute the Stored Process for exporting macro variables");
                if (null != maQueryForMacroVarExport) {
                    maQueryForMacroVarExport.execute();
                }
                this.getLog().debug("About to execute Process Node");
                maQuery.execute();
            }
        }
        return maQuery;
    }

    /**
     * Indicates if the subject ID for this node is dependent on that of an
     * adjacent node. The normal scenario is that this all nodes are depandent
     * on their inputs, and provide information to which nodes are dependant on
     * their outputs. If this is a custom node with it's own subject, or a
     * stored process with defined subjectID, such information is not required.
     *
     * @param forInput whether to check inputs or outputs
     * @return
     */
    @Override
    protected boolean isDependantSubjectNode(boolean forInput) throws ApplicationException {
        // A custom node depends on its input only when it has no custom input subject, null or the
        // undefined marker, and never depends on its outputs.
        CodeNodeDataDO nodeData = getNodeDataDO();
        if (nodeData.isCustomNode()) {
            if (forInput) {
                if (nodeData.getCustomNodeInputSubjectID() != null && !"sAsSubjectNotDefined".equals(nodeData.getCustomNodeInputSubjectID())) {
                    return false;
                }
                return true;
            }
            return false;
        }
        // Other nodes depend on their neighbours only in stored-process mode with no process
        // selected; manual nodes and nodes with a selected process do not.
        return ((nodeData.getStoredProcDetail() == null) && nodeData.getType().equals("storedProc"));
    }

    @Override
    public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException {
        CodeNodeDataDO nodeData = getNodeDataDO();
        NodeAttributeList nodeAttrs;
        // A non-custom node with an undefined input subject reports only a not-initialised
        // attribute and skips the base class attributes altogether.
        if ("sAsSubjectNotDefined".equals(nodeData.getInputSubjectID()) && !nodeData.isCustomNode()) {
            nodeAttrs = new NodeAttributeList();
            nodeAttrs.add(FlowResources.getResource("NodeDocReport.NotInitialized.txt"), "");
        } else {
            nodeAttrs = super.getNodeAttributeList(forDiagram);
            // Manual mode adds both subjects and a code attribute; stored-process mode with a
            // process adds name, description, subjects, prompt values, input nodes and output
            // cells; stored-process mode without a process adds nothing beyond the base
            // attributes.
            if ("manual".equals(nodeData.getType())) {
                nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.FromSubjectID.txt"), getSubjectName(nodeData.getInputSubjectID()));
                nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.ToSubjectID.txt"), getSubjectName(nodeData.getSubjectID()));
                /* Manual mode reports the code attribute explicitly */
                NodeAttributeDO nodeAttr = new NodeAttributeDO(
                        FlowResources.getResource("CodeNodeDocReport.Code.txt"), FlowResources.getResource("CodeNodeDocReport.OutCellCode.txt"));
                nodeAttrs.add(nodeAttr);
            } else if (nodeData.getStoredProcDetail() != null) {
                if (!nodeData.isCustomNode()) {
                    nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.Code.txt"), FlowResources.getResource("CodeNodeDocReport.Process.txt"));
                }
                nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.StoredProcName.txt"), (nodeData.getStoredProcDetail().getName()));
                nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.StoredProcDesc.txt"), (nodeData.getStoredProcDetail().getDescription()));
                nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.FromSubjectID.txt"), getSubjectName(nodeData.getInputSubjectID()));
                nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.ToSubjectID.txt"), getSubjectName(nodeData.getSubjectID()));

                PromptValuesInterface promptValues = nodeData.getStoredProcDetail().getPromptValues();
                if (promptValues != null && promptValues.getPromptValues() != null) {
                    // Prompt values are listed as nested level-2 entries under a parameters
                    // heading, with dates shown in GMT; when none are displayable only an empty
                    // process details entry is added.
                    LinkedHashMap<String, Object> displayablePromptValues = PromptHelper.getDisplayablePromptValuesMap(promptValues, Locale.getDefault());
                    if (displayablePromptValues.isEmpty()) {
                        nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.ProcessDetails.txt"), "");
                    } else {
                        nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.ProcessDetails.txt"), "", true);
                        nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.StoredProcParameters.txt"), "", 1, true);
                        TimeZone tz = TimeZone.getTimeZone("GMT");
                        for (Map.Entry<String, Object> entry : displayablePromptValues.entrySet()) {
                            nodeAttrs.add(entry.getKey(), entry.getValue(), 2, true, tz);
                        }
                    }
                }

                String rootNodeID = this.getCIFlow().getHeadNodeID();
                // Inputs count as absent when there are none or when the only input is the flow's
                // head node.
                boolean inputNodesExist = true;
                if (CollectionUtils.isEmpty(nodeData.getInputNodes())) {
                    inputNodesExist = false;
                } else if ((nodeData.getInputNodes().size() == 1)
                        && (nodeData.getInputNodes().get(0).equals(rootNodeID))) {
                    inputNodesExist = false;
                }
                if (!inputNodesExist) {
                    nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.InputNodes.txt"), FlowResources.getResource("CodeNodeDocReport.InputNodesNoneExist.txt"), false);
                } else {
                    nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.InputNodes.txt"), "", true);
                    // Each input is listed with its name, its 1-based order, its code and its
                    // total count.
                    int order = 0;
                    for (String nodeID : nodeData.getInputNodes()) {
                        order++;
                        NodeDataDO inputNode = this.getCIFlow().getNodeData(nodeID);
                        nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.NodeName.txt"), inputNode.getNodeName(), 1, true);
                        nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.NodeOrder.txt"), order, 2, true);
                        nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.NodeCode.txt"), inputNode.getNodeCode(), 2, true);
                        nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.NodeCount.txt"), inputNode.getTotalCount(), 2, true);
                    }
                }

                // With no line items the text depends on whether the process can make cells: a
                // maximum of zero or less means none are defined, otherwise none exist yet.
                if (CollectionUtils.isEmpty(nodeData.getOutputCellLineItems())) {
                    if (nodeData.getStoredProcDetail().calculateMaxNumberOfOutputCells() <= 0) {
                        nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.OutCells.txt"), FlowResources.getResource("CodeNodeDocReport.OutCellsNoneDefined.txt"));
                    } else {
                        nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.OutCells.txt"), FlowResources.getResource("CodeNodeDocReport.OutCellsNoneExist.txt"), false);
                    }
                } else {
                    List<CodeNodeLineItemDO> outputCellLineItems = nodeData.getOutputCellLineItems();
                    if (outputCellLineItems.size() > 0) {
                        nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.OutCells.txt"), "", true);

                        for (int i = 0; i < outputCellLineItems.size(); i++) {
                            CodeNodeLineItemDO lido = outputCellLineItems.get(i);
                            nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.NodeName.txt"), lido.getCellName(), 1, true);
                            nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.NodeOrder.txt"), i + 1, 2, true);
                            nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.NodeCode.txt"), lido.getCellCode(), 2, true);
                            nodeAttrs.add(FlowResources.getResource("CodeNodeDocReport.NodeCount.txt"), lido.getActualCount(), 2, true);
                        }
                    }
                }
            }
        }
        return nodeAttrs;
    }

    /**
     * Get additional runtime information for the audit log
     *
     * @return
     * @throws ApplicationException
     */
    @Override
    public List getNodeExecutionAttributeList() throws ApplicationException {
        NodeExecutionAttributeList nodeXAttrs = new NodeExecutionAttributeList();
        // Node state 2 yields an insufficient-information entry; otherwise a query description is
        // produced only when no upstream node needs executing.
        if (getNodeState() != 2) {
            if (!doUpstreamNodesNeedExecuting()) {
                //Build the query without executing it and return its description
                TaskSequence maTasks = new TaskSequence(getSID(),TaskType.TASK_TYPE_FLOW);
                this.getMAFlow().setCampCode(maTasks);
                String userId = this.getMAFlow().getUser();
                List inputMemberTableDescriptors = getInputMemberTableDescriptors(userId, false, maTasks, false, false, new NodeRunContext());
                // The build uses a run context with the downstream-executing flag set, while the
                // input descriptors were gathered with a default context.
                NodeRunContext runContext = new NodeRunContext();
                runContext.setDownstreamProcessNodeIsExecuting(true);
                MAQueryInterface maQuery = buildMAQuery(userId, inputMemberTableDescriptors, false, maTasks, getNodeDataDO(), null, true, runContext);
                nodeXAttrs.add(FlowUtility.getStoredProcessDescription(maQuery, true));
                this.getMAFlow().unlockAllNodesInTaskSequence(maTasks);
            } else {
                nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.UpstreamNodesNotRun.txt"));
            }
        } else {
            nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.InsufficientInfo.txt"));
        }
        return nodeXAttrs;
    }

    @Override
    public boolean doUpstreamNodesNeedExecuting() throws ApplicationException {
        // States 3 and 4 of this node mean no upstream work is needed; otherwise any predecessor
        // that exists, is not of type 1002 and is in neither state makes the answer true.
        if (getNodeState() == 3) {
            return false;
        }
        if (getNodeState() == 4) {
            return false;
        }
        Iterator iterator = getPredecessorNodeIDs().iterator();
        while (iterator.hasNext()) {
            MANode maNode = getMAFlow().getMANodeReference((String) iterator.next());
            if (maNode != null) {
                if (maNode.getNodeType() != 1002) {
                    if ((maNode.getNodeState() != 3)
                            && (maNode.getNodeState() != 4)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Update the process node to the contents of the result data
     * <p>
     * Puts information into the line items. Checks that the subject derived
     * from the results matches the node's subject and throws an exception if
     * it does not.
     * </p>
     *
     * @param maResultData result data from stored procedure execution
     * @param nodeData node data from UI
     * @throws ApplicationException
     */
    @Override
    public void updateFromResults(MAResultData maResultData, NodeDataDO nodeData) throws ApplicationException {
        this.getLog().debug("Updating from results for Code Node ::  " + nodeData.getNodeName() + " (" + nodeData.getNodeId() + ")");
        CodeNodeDataDO cnddo = (CodeNodeDataDO) nodeData;
        // Only OK results update cells, totals and subjects; failed results still go through the
        // subject check and the base class.
        if (maResultData.getResultsOK()) {
            if (!hasUserSTPStatusChecksBeenDone((MACodeResultData) maResultData)) {
                throw new UserException(ErrorCode.MISSING_STATUS_TEST);
            }
            MACodeResultData codeResultData = (MACodeResultData) maResultData;
            this.getLog().debug("Subject IDs received by code node are in updateFromResults : I/P = " + cnddo.getInputSubjectID() + " & O/P = " + cnddo.getSubjectID());
            // The resultant subject is reset first, so a value left from an earlier run cannot
            // pass the subject check.
            cnddo.setResultantSubjectID("sAsSubjectNotDefined");

            List outputCellCounts = codeResultData.getCellCounts();
            List outCellLineItems = cnddo.getOutputCellLineItems();

            //sanity check 
            if (outCellLineItems != null && outputCellCounts != null) {
                // Counts are matched to line items by position; a size mismatch is only logged,
                // extra counts are ignored, and items beyond the last count get -1.
                if (outCellLineItems.size() != outputCellCounts.size()) {
                    this.getLog().warn("The size of cell counts received and the number of generated cells dont match. Number of Cells=" + outCellLineItems.size() + " wheras Number of cell counts=" + outputCellCounts.size());
                }

                Iterator outputCellCountsIter = outputCellCounts.iterator(), outCellLineItemsIter = outCellLineItems.iterator();
                CodeNodeLineItemDO codeNodeLineItem;

                while (outCellLineItemsIter.hasNext()) {
                    codeNodeLineItem = (CodeNodeLineItemDO) outCellLineItemsIter.next();

                    if (outputCellCountsIter.hasNext()) {
                        codeNodeLineItem.setActualCount(((Long) outputCellCountsIter.next()));
                    } else {
                        codeNodeLineItem.setActualCount(-1L);
                    }
                    this.getLog().debug("Setting count for code node generated output cell[" + codeNodeLineItem.getCellName() + " : " + codeNodeLineItem.getCellCode() + " : " + codeNodeLineItem.getCellId() + " : ] as " + codeNodeLineItem.getActualCount());
                }
            }

            // The total is -1 when there are no line counts, otherwise their sum; for example
            // [120, 30] gives 150 and a single 0 gives 0.
            long total = -1;
            total = -1;
            List lineCounts = codeResultData.getCounts();
            if (lineCounts != null) {
                Iterator lineCountIterator = lineCounts.iterator();

                if (lineCountIterator.hasNext()) {
                    total = 0;
                }
                while (lineCountIterator.hasNext()) {
                    Long count = (Long) lineCountIterator.next();

                    total += count;
                }
            }
            maResultData.setCount(total);
            String outputSubjectID = codeResultData.getOutSubjectID();
            String displaySubjectID = codeResultData.getDisplaySubjectValue();

            this.getLog().debug("Subject ID received from code/SP execution:-  outputSubjectID = " + outputSubjectID + " , displaySubjectID = " + displaySubjectID);

            // The display subject comes back as a subject name and is mapped to an ID by name; the
            // output subject comes back as a SAS variable and is mapped to the first subject
            // holding that variable.
            if (displaySubjectID != null && !displaySubjectID.equals("sAsSubjectNotDefined")) {
                cnddo.setDisplaySubjectID(getSubjectIDFromSubjectName(displaySubjectID));
            } else {
                cnddo.setDisplaySubjectID("sAsSubjectNotDefined");
            }

            if (outputSubjectID != null) {
                cnddo.setResultantSubjectID(getSubjectIDFromSasVar(outputSubjectID));
            }
        }

        String sanityCheckSubject = getOutputSubjectForSanityCheck(nodeData);
        this.getLog().debug("Sanity Check Subject : " + sanityCheckSubject + ". Process node actual subject : " + cnddo.getSubjectID());
        // The check passes when no subject can be derived or the derived one equals the node's
        // output subject; a different subject aborts with an ApplicationException before the base
        // class applies anything.
        if (sanityCheckSubject == null || sanityCheckSubject.equals("sAsSubjectNotDefined") || sanityCheckSubject.equals(cnddo.getSubjectID())) {
        } else {
            throw new ApplicationException("Sanity Check failed. Expected Subject: " + sanityCheckSubject + ", Actual Subject: " + cnddo.getSubjectID());
        }

        super.updateFromResults(maResultData, nodeData);
    }


    /**
     * Get the subject ID for a SAS Variable name
     *
     * @param sasVar SAS variable name to look up
     * @return subjectID of the first subject having that variable, or null
     * @throws ApplicationException
     */
    private String getSubjectIDFromSasVar(String sasVar) throws ApplicationException {
        String subjectID = null;
        if (sasVar != null) {
            DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
            List subjects = dpml.getSubjects(getSID());

            // Subjects are searched in the order returned, comparing SAS names without regard to
            // case; setting the outer index to the size together with the break ends both loops at
            // the first match.
            for (int it = 0; it < subjects.size(); it++) {
                SubjectDO subject = (SubjectDO) subjects.get(it);
                String thisSubjectID = subject.getId();
                List subjectVariableList = dpml.getSubjectVariableList(getSID(), subject.getId());
                Iterator i = subjectVariableList.iterator();
                while (i.hasNext()) {
                    VarInfoDO vido = (VarInfoDO) i.next();
                    String sasVarName = vido.getSasName();
                    if (sasVar.equalsIgnoreCase(sasVarName)) {
                        subjectID = thisSubjectID;
                        it = subjects.size();
                        break;
                    }
                }
            }
        }
        return subjectID;
    }

    /**
     * Get the subject ID for a subject name
     *
     * @param subject subject name to look up
     * @return subjectID of the matching subject, or null
     * @throws ApplicationException
     */
    private String getSubjectIDFromSubjectName(String subject) throws ApplicationException {
        String subjectID = null;
        if (subject != null) {
            // The name is trimmed and compared without regard to case; the first match wins and
            // null means no subject has that name.
            subject = subject.trim();
            DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
            List subjects = dpml.getSubjects(getSID());

            for (int it = 0; it < subjects.size(); it++) {
                SubjectDO subjectDO = (SubjectDO) subjects.get(it);
                String thisSubjectID = subjectDO.getId();
                String subjectName = subjectDO.getName();
                if (subject.equalsIgnoreCase(subjectName)) {
                    subjectID = thisSubjectID;
                    return subjectID;
                }
            }
        }
        return subjectID;
    }

    private String getSubjectDisplayNameFromSubjectID(String subject) throws ApplicationException {
        // Matches the trimmed ID without regard to case and returns an empty string rather than
        // null when the ID is null or unknown, so callers can pass the result straight on.
        String subjectName = "";
        if (subject != null) {
            subject = subject.trim();
            DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
            List subjects = dpml.getSubjects(getSID());
            for (int it = 0; it < subjects.size(); it++) {
                SubjectDO subjectDO = (SubjectDO) subjects.get(it);
                String thisSubjectID = subjectDO.getId();
                String thisSubjectName = subjectDO.getName();
                if (subject.equalsIgnoreCase(thisSubjectID)) {
                    subjectName = thisSubjectName;
                    return subjectName;
                }
            }
        }
        return subjectName;
    }

    /**
     * Check that a required %mastatus status check was done by the stored process
     *
     * @param resultData result data from the stored process execution
     * @return false if a required status check is missing
     * @throws ApplicationException
     */
    private boolean hasUserSTPStatusChecksBeenDone(MAResultData resultData) throws ApplicationException {
        // Fails only when the result says a status check was required and none was done.
        if (resultData.getStatusCheckRequired() && !resultData.getStatusCheckDone()) {
            this.getLog().info("User stored process is missing call to %mastatus macro.  Stored process cannot complete.");
            return false;
        }
        return true;
    }

    /**
     * Check a Stored Process node that has been selected can be executed.
     *
     * @param nodeData node data to use and update
     * @param logExceptions whether exceptions should be logged
     * @param problemReport store for problems to be reported to the user
     * @return modified problem report
     * @throws ApplicationException
     */
    @Override
    public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport) throws ApplicationException {
        // Clears the SAS variable name so a value parsed in an earlier call is not reused.
        setSASVarName(null);
        CodeNodeDataDO cnddo = (CodeNodeDataDO) nodeData;
        // Stored process checks apply to every type other than manual and use the cached report,
        // which reloads from metadata when it is stale or a recheck was forced.
        if (!cnddo.getType().equals("manual")) {
            ProblemReport spr = tpc.getStoredProcessProblems(cnddo);

            // These checks are exclusive and the first that applies wins: no process, then
            // metadata problems, then unsupported prompts, then one problem for each required
            // field with neither value nor default.
            if (cnddo.getStoredProcDetail() == null) {
                if (logExceptions) {
                    StringBuffer errMess = new StringBuffer(80);
                    errMess.append("Node Name:");
                    errMess.append(getNodeName());
                    errMess.append(", Node ID:");
                    errMess.append(getNodeID());
                    errMess.append(" - tried to execute process node but no process has been selected");
                    this.getLog().error(errMess);
                }
                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_PROCESS, getNodeID(), getNodeName()), problemReport);
            } else if (ProblemReport.hasProblems(spr)) {
                problemReport = ProblemReport.addAll(spr, problemReport);
            } else if (StoredProcDetailDO.containsUnsupportedPrompts(cnddo.getStoredProcDetail().getPromptValues())) {
                this.getLog().warn("Unsupported Prompt types found in SP (" + cnddo.getStoredProcDetail().getName() + ")...");
                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.SP_UNSUPPORTED_PROMPTS, getNodeID(), getNodeName(), new String[]{cnddo.getStoredProcDetail().getName()}), problemReport);
            } else {
                List<FieldInfoDO> storedProcessParams = cnddo.getStoredProcDetail().getPublishUserDefinedFields();
                if (storedProcessParams != null) {
                    Iterator iter = storedProcessParams.iterator();
                    while (iter.hasNext()) {
                        FieldInfoDO fieldInfoDO = (FieldInfoDO) iter.next();
                        if (fieldInfoDO.isRequired() && !FlowUtility.isRequiredUDFHasValueOrDefault(fieldInfoDO)) {
                            String[] args = new String[1];
                            args[0] = getNodeName();
                            problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REQUIRED_VARIABLE_NO_VALUE, getNodeID(), getNodeName(), args), problemReport);
                        }
                    }
                }
            }
        }

        // The ancestor check runs only when getOnlyInputNode returns a node; a worst ancestor
        // state of 2 adds EXECUTE_PREV_NOT_READY.
        if (getOnlyInputNode() != null) {
            int ancestorsState = getWorstAncestorState();
            if (ancestorsState == 2) {
                if (logExceptions) {
                    this.getLog().error("Node Name:" + getNodeName() + ", Node ID:" + getNodeID() + " - tried to execute process node but immediate ancestor node(s) not ready to update counts");
                }
                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXECUTE_PREV_NOT_READY, getNodeID(), getNodeName()), problemReport);
            }
        }
        // An output subject is required in every mode, so a node that has not yet learned its
        // subject cannot run.
        if (cnddo.getSubjectID() == null || cnddo.getSubjectID().equals("sAsSubjectNotDefined")) {
            this.getLog().debug("Process Node output subject is not set, so adding a problem report inside validateNodeIsExecutable()");
            problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_OUTPUT_SUBJECT, getNodeID(), getNodeName()), problemReport);
        }

        // Problems are added to the report passed in, which can still be null when nothing was
        // found.
        return problemReport;
    }

    private String getInputSubjectIDFromUserCode(CodeNodeDataDO cnddo) throws ApplicationException {
        // A start index of -1 makes String.indexOf search from the beginning of the code.
        return getSubjectIDFromUserCode(cnddo, "%LET INSUBJECTID", -1);
    }

    private String getOutputSubjectIDFromUserCode(CodeNodeDataDO cnddo) throws ApplicationException {
        String outSubject = getSubjectIDFromUserCode(cnddo, "%LET OUTSUBJECTID", -1);
        // An output subject written as &INSUBJECTID is resolved by reading the %LET INSUBJECTID
        // statement instead.
        if (outSubject != null && outSubject.equals("&INSUBJECTID")) {
            outSubject = getSubjectIDFromUserCode(cnddo, "%LET INSUBJECTID", -1);
            this.getLog().debug("The OUTSUBJECT ID is specified as " + "&INSUBJECTID" + ". INSUBJECTID = '" + outSubject + "'");
        }
        return outSubject;
    }

    /*
     * Recurses over further matching %LET statements until one names a known
     * subject variable.
     */
    private String getSubjectIDFromUserCode(CodeNodeDataDO cnddo, String searchString, int indexStart) throws ApplicationException {
        String subjectID = "sAsSubjectNotDefined";

        // Extract the SASVarName from cnddo
        int indexEnd = -1;
        // The search runs on the upper-cased code, so %let outSubjectId matches the upper-case
        // search string and the variable name comes back upper-cased.
        String userCode = cnddo.getCodeText().toUpperCase();
        indexStart = userCode.indexOf(searchString, indexStart);
        if (indexStart > -1) {

            // Look for equals after inSubjectId
            String tempSearchString = "=";
            // For example, "%LET OUTSUBJECTID = CUST_ID;" yields CUST_ID, the trimmed text between
            // the next = and the following semicolon; a missing = or semicolon returns the
            // undefined-subject marker.
            indexStart = userCode.indexOf(tempSearchString, indexStart);
            if (indexStart < 0) return subjectID;

            // Station just after equals
            indexStart += tempSearchString.length();
            // Stop at ;
            indexEnd = userCode.indexOf(";", indexStart);
            if (indexEnd < 0) return subjectID;
            String SASVarName = userCode.substring(indexStart, indexEnd).trim();
            setSASVarName(SASVarName);

            // A value of the form & followed by anything ending in INSUBJECTID is returned as the
            // literal &INSUBJECTID for the caller to resolve.
            if(SASVarName!=null && SASVarName.startsWith("&") && SASVarName.endsWith("INSUBJECTID")){
               return "&INSUBJECTID";
            }

            subjectID = getSubjectIDFromSasVar(SASVarName);

            // When the variable names no subject, the search resumes just after this statement's
            // =, so a later matching %LET can still supply a subject; it ends when no further
            // occurrence is found.
            if (subjectID == null || subjectID.equals("sAsSubjectNotDefined")) {
                subjectID = getSubjectIDFromUserCode(cnddo, searchString, indexStart);
            }
        }

        return subjectID;
    }

    private String getSASVarName() {
        return _SASVarName;
    }

    private void setSASVarName(String SASVarName) {
        this._SASVarName = SASVarName;
    }
    /**
     * Holds the last variable name parsed from a %LET statement; validateNodeIsExecutable clears
     * it and buildMAQueryUserCode reads it as a starting value.
     */
    String _SASVarName = null;

    /** Obtain a member table for each input node */
    private List getInputMemberTableDescriptors(String userId, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports, NodeRunContext runContext) throws ApplicationException {
        List inputMemberTableDescriptors = new ArrayList();
        // Asks each input node except those of type 1002 for its member table descriptor with this
        // node's run settings, in input list order.
        Iterator inputNodeIterator = getInputNodeIDList().iterator();
        while (inputNodeIterator.hasNext()) {
            MANode inputNode = (MANode) getMAFlow().getNodeReference((String) inputNodeIterator.next());
            if (inputNode.getNodeType() != 1002) {
                MemberTableDescriptor memberTableDescriptor = inputNode.getMemberTableDescriptor(userId, null, async, maTasks, forceExecution, produceExports, runContext);
                inputMemberTableDescriptors.add(memberTableDescriptor);
            }
        }
        return inputMemberTableDescriptors;
    }

    @Override
    public void updateTotalCounts(long totalCount) throws ApplicationException {
        // Marks the node clean and stamps the run date before the base class stores the total.
        Date now = new Date();
        markClean();
        setDateLastRun(now);
        super.updateTotalCounts(totalCount);
    }

    private List getMemberTableDOsFromDescriptors(List memberTableDescriptors) throws ApplicationException {
        List inputMemberTableDOs = new ArrayList();
        // A null list gives an empty list and null entries are skipped, so the result may be
        // shorter than the input.
        if (memberTableDescriptors != null) {
            Iterator iter = memberTableDescriptors.iterator();
            while (iter.hasNext()) {
                MemberTableDescriptor memberTableDescriptor = (MemberTableDescriptor) iter.next();
                if (memberTableDescriptor != null) {
                    inputMemberTableDOs.add(memberTableDescriptor.getMemberTableDO());
                }
            }
        }
        return inputMemberTableDOs;
    }

    /**
     * setup the macros that give campaign and communication information
     *
     * @param codeData
     * @throws ApplicationException
     */
    private void setupCampCommMacros(CodeStoredProcessData codeData) throws ApplicationException {
        // Only the first input of type 101 supplies the communication code, its node data being
        // read as a CommunicationDO; with no such input the code is left unset.
        codeData.setCampaignCode(getMAFlow().getCampaignCode());
        Iterator inputNodeIterator = getInputNodeIDList().iterator();
        while (inputNodeIterator.hasNext()) {
            MANode inputNode = getMAFlow().getMANodeReference((String) inputNodeIterator.next());
            if (inputNode.getNodeType() == 101) {
                CommunicationDO commDO = (CommunicationDO) inputNode.getNodeDataDO();
                codeData.setCommunicationCode(commDO.getCode());
                break;
            }
        }
    }

    /**
     * Process node results are not validated here.
     *
     * @param resultData
     */
    @Override
    protected void validateResults(MAResultData resultData) {
    }

    /**
     * Apply the definition of a custom node: subjects, business context,
     * stored process and the default output cell line items.
     *
     * @param nodeDef the definition of the custom node
     * @throws ApplicationException
     */
    public void setCustomNode(CustomNodeDefinitionDO nodeDef) throws ApplicationException {
        CodeNodeDataDO nddo = getNodeDataDO();

        // The custom input subject is stored by name while the input subject is stored by ID;
        // without an input subject the first is null and the second the undefined marker.
        nddo.setCustomNodeInputSubjectID(nodeDef.getSubjectIn() == null ? null : nodeDef.getSubjectIn().getName());
        nddo.setCustomNode(true);
        nddo.setBusinessContext(nodeDef.getBusinessContext());

        if ( nodeDef.getSubjectIn() == null){
            nddo.setInputSubjectID("sAsSubjectNotDefined");
        }
        else{
            nddo.setInputSubjectID(nodeDef.getSubjectIn().getId());
        }

        // Without an output subject the output is marked inferred, so setInputSubjectID later
        // copies the input subject to it.
        if (nodeDef.getSubjectOut() == null) { 
            nddo.setOutputSubjectID("sAsSubjectNotDefined");
            nddo.setOutputSubjectInferred(true);
        } else {
            nddo.setOutputSubjectInferred(false);
            nddo.setOutputSubjectID(nodeDef.getSubjectOut().getId());
        }

        // The node descriptor's subject is kept in step with the data's subject ID.
        if (getNodeDO() != null) {
            getNodeDO().setSubjectID(nddo.getSubjectID());
        }
        List newItems = new ArrayList();
        StoredProcDetailDO spdo = nodeDef.getStoredProcess();
        if (spdo != null) {
            nddo.setStoredProcDetail(spdo);
            //Create a set number of cells from the SP
            MAFlow maFlow = getMAFlow();
            // Same cap as in refreshNodeData: sas.ci.process.split.limit, default 1000 when
            // missing or unparsable.
            int maxCellsAllowed = 1000;
            try {
                maxCellsAllowed = Integer.parseInt(ControlProperties.getProperty("sas.ci.process.split.limit", "1000"));
            } catch (NumberFormatException nfe) {
                maxCellsAllowed = 1000;
                this.getLog().warn("Invalid value provided for 'sas.ci.process.split.limit' vm argument. Value = " + ControlProperties.getProperty("sas.ci.process.split.limit"));
            }
            if (spdo.keepNumberOfOutputCellsBelowMaximum(maxCellsAllowed)) //true if the number of output cells had to be restricted
            {
                this.getLog().warn("Number of cells requested by SP (" + spdo.getName() + ") was above the maximum of " + maxCellsAllowed + ". So restricting the output cells to " + maxCellsAllowed + ". \n This limit of max cells can be increased by passing the required limit as 'sas.ci.process.split.limit' vm argument.");
            }
            int defaultNumber = spdo.calculateDefaultNumberOfOutputCells();
            for (int i = 0; i < defaultNumber; i++) {
                // Raising the flag inside the loop makes it true only when at least one default
                // cell was created; handleCellGeneration consumes it.
                needToAddCustomNodeAutoCells = true;
                CodeNodeLineItemDO item = new CodeNodeLineItemDO();
                item.setCellName(getNextUniqueProcessNodeGeneratedCellName());
                newItems.add(item);
            }
        }
        // The line items are replaced even without a stored process, which leaves an empty list.
        nddo.setOutputCellLineItems(newItems);
    }

    /**
     * Re-initialise the process node after loading. If the input subject is not
     * set it is restored from the only input node, and stored process problems
     * are reported.
     *
     * @param problemReport collection of problems to be modified
     * @return modified problemReport
     * @throws ApplicationException
     */
    @Override
    public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {
        problemReport = super.reloadSetup(problemReport);
        CodeNodeDataDO cnddo = this.getNodeDataDO();
        // A missing input subject is restored from the only input node's output subject when that
        // is defined; the flow is then marked modified and a CODE_NODE_SUBJECT_CHANGED problem
        // naming the flow and node is reported.
        if ((cnddo.getInputSubjectID() == null) || "sAsSubjectNotDefined".equals(cnddo.getInputSubjectID())) {
            CINode ciNode = getOnlyInputCINode();
            if (ciNode != null && !"sAsSubjectNotDefined".equals(ciNode.getOutputSubjectID())) {
                setInputSubjectID(ciNode.getOutputSubjectID());
                getCIFlow().setFlowModified(true);
                Serializable[] args = new Serializable[2];
                args[0] = getCIFlow().getName();
                args[1] = getNodeName();
                
                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.CODE_NODE_SUBJECT_CHANGED, getNodeID(), getNodeName(), args), problemReport);
            }
        }
                
        if (cnddo.isPreviousTo("5.3")) {
        }
        // Metadata problems with the stored process mark the node dirty and recompute its state
        // before they are added to the report.
        ProblemReport pr = tpc.getStoredProcessProblems(cnddo);
        if (ProblemReport.hasProblems(pr)) { 
            markDirty();
            setNodeState(updateNodeState());
            problemReport = ProblemReport.addAll(pr, problemReport);
        }
        setLineItemIDs(cnddo);
        return problemReport;
    }

    /** 
     * Get input subject ID for node.
     * @return
     * @throws ApplicationException 
     */
    @Override
    protected String getInputSubjectID() throws ApplicationException {
        // Returns the undefined-subject marker instead of null when there is no node data.
        String inputSubjectID = "sAsSubjectNotDefined";
        if (this.getNodeDataDO() != null) {
            inputSubjectID = getCodeNodeDataDO().getInputSubjectID();
        }
        return inputSubjectID;
    }

    /**
     * Get subject ID for node
     *
     * @return
     * @throws ApplicationException
     */
    @Override
    protected String getOutputSubjectID() throws ApplicationException {
        String outputSubjectID = "sAsSubjectNotDefined";
        if (this.getNodeDataDO() != null) {
            outputSubjectID = getCodeNodeDataDO().getOutputSubjectID();
        }
        return outputSubjectID;
    }

    /**
     * Set the input subject ID
     *
     * @param subjectID
     * @throws ApplicationException
     */
    @Override
    public void setSubjectID(String subjectID) throws ApplicationException {
        // Setting the node's subject sets its input subject; the output follows only when it is
        // inferred.
        setInputSubjectID(subjectID);
    }

    /**
     * Set the output subject ID of the process node. Called by setInputSubjectID
     * if inferred and explicitly when input is selected or updated.
     */
    public void setOutputSubjectID(String outputSubjectID) throws ApplicationException {
        // A null subject is logged and rejected with an ApplicationException.
        if (outputSubjectID == null) {
            StringBuffer stb = new StringBuffer(120);
            stb.append("In campaign/diagram ");
            stb.append(getFlowName());
            stb.append(", process node ");
            stb.append(getNodeName());
            stb.append(", attempted to set input subjectID to null ");
            this.getLog().error(stb);
            throw new ApplicationException(stb);
        }
        if (this.getNodeDataDO() != null) {
            if (this.getLog().isDebugEnabled()) {
                StringBuffer stb = new StringBuffer(120);
                stb.append("In campaign/diagram ");
                stb.append(getFlowName());
                stb.append(", process node ");
                stb.append(getNodeName());
                stb.append(", changing output subject from ");
                stb.append(this.getCodeNodeDataDO().getOutputSubjectID());
                stb.append(" to ");
                stb.append(outputSubjectID);
                this.getLog().debug(stb);
            }
            // The data is written only when the new ID differs from the node data's current
            // subject ID.
            if (!outputSubjectID.equals(getCodeNodeDataDO().getSubjectID())) {
                getCodeNodeDataDO().setOutputSubjectID(outputSubjectID);
            }
        }
    }

    /**
     * Set the input subject ID of the process node. If the output has not been
     * explicitely set, force this to be the same
     */
    @Override
    public void setInputSubjectID(String inputSubjectID) throws ApplicationException {
        // Null is stored as the undefined marker; nothing happens, not even marking dirty, when
        // the subject is unchanged or there is no node data.
        if (inputSubjectID == null) {
            inputSubjectID = "sAsSubjectNotDefined";
        }
        if (this.getNodeDataDO() != null) {
            if (!inputSubjectID.equals(getCodeNodeDataDO().getInputSubjectID())) {
                if (this.getLog().isDebugEnabled()) {
                    StringBuffer stb = new StringBuffer(120);
                    stb.append("In campaign/diagram ");
                    stb.append(getFlowName());
                    stb.append(", process node ");
                    stb.append(getNodeName());
                    stb.append(", changing input subject from ");
                    stb.append(this.getCodeNodeDataDO().getInputSubjectID());
                    stb.append(" to ");
                    stb.append(inputSubjectID);
                    this.getLog().debug(stb);
                }
                this.getCodeNodeDataDO().setInputSubjectID(inputSubjectID);
                markDirty();
                // When inferred, the output subject follows the input, so setting the input to a
                // household subject also sets the output to it.
                if (isOutputSubjectInferred()) {
                    setOutputSubjectID(inputSubjectID);
                }

            }
        }
    }

    /**
     * Indicate if the output subject has been explicitely set or needs to be
     * inferred
     *
     * @return
     */
    public boolean isOutputSubjectInferred() throws ApplicationException {
        // Defaults to true when there is no node data.
        boolean inferred = true;
        if (this.getNodeDataDO() != null) {
            inferred = getCodeNodeDataDO().isOutputSubjectInferred();
        }
        return inferred;
    }

    /**
     * Set whether the output subject needs to be inferred
     *
     * @param inferred
     */
    private void setOutputSubjectInferred(boolean inferred) throws ApplicationException {
        if (this.getNodeDataDO() != null) {
            getCodeNodeDataDO().setOutputSubjectInferred(inferred);
        }
    }

    /**
     * Get the node data DO as a CodeNodeDataDO
     *
     * @return
     */
    public CodeNodeDataDO getCodeNodeDataDO() throws ApplicationException {
        return this.getNodeDataDO();
    }

    private String getInputSubjectIDFromInputNodes() throws ApplicationException {
        // Returns the subject of the first input descriptor with a defined subject, or null when
        // none has one.
        String inputSubjectID = null;
        List inputNodeDOList = getInputNodeDOs();
        if (inputNodeDOList != null) {
            Iterator iter = inputNodeDOList.iterator();
            while (iter.hasNext()) {
                NodeDO ndo = (NodeDO) iter.next();
                String inpSubjID = ndo.getSubjectID();
                if (inpSubjID != null && !"sAsSubjectNotDefined".equals(inpSubjID)) {
                    inputSubjectID = inpSubjID;
                    break;
                }
            }
        }
        return inputSubjectID;
    }

    /**
     * Get member table tree subject and precedence for run with this node as the
     * target
     *
     * @return DataPatternBaseAndPrecedence (tree subject, precedence list)
     */
    @Override
    protected DataPatternBaseAndPrecedence getTS(String userID, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports, NodeRunContext runContext) throws ApplicationException {
        // Delegates only when the output subject is defined; otherwise it warns and throws
        // PROCESS_NODE_NO_SUBJECT, because a downstream run needs this node's subject first.
        if ((this.getOutputSubjectID() != null) && !"sAsSubjectNotDefined".equals(this.getOutputSubjectID())) {
            return super.getTS(userID, async, maTasks, forceExecution, produceExports, runContext);
        }
        if (this.getLog().isWarnEnabled()) {
            StringBuffer stb = new StringBuffer(120);
            stb.append("In campaign/diagram ");
            stb.append(getFlowName());
            stb.append(", process node ");
            stb.append(getNodeName());
            stb.append(", a downstream node has been executed before the process node has been executed to discover the subjectID.");
            stb.append("/nExecute the process node before executing any downsteam nodes. ");
            this.getLog().warn(stb);
        }
        String[] args = new String[1];
        args[0] = getNodeName();
        throw new UserException(ErrorCode.PROCESS_NODE_NO_SUBJECT, args);
    }

    /**
     * Removes the specified node from the list of output nodes
     *
     * @param node the node to remove
     */
    @Override
    public void removeOutputNode(String node) throws ApplicationException {
        // Remove every occurrence of the node from the output list
        if (getOutputNodeIDList() != null && node != null) {
            List<String> outputNodeList = getOutputNodeIDList();
            Iterator<String> iter = outputNodeList.iterator();
            while (iter.hasNext()) {
                String curNode = iter.next();
                if (node.equals(curNode)) {
                    iter.remove();
                }
            }
        }
        getOutputNodeIDList().remove(node);
        // When the link of a subject dependent process node is removed,
        // its existing subjects are reset as well
        if (isDependantSubjectNode(false)) {
            setInputSubjectID("sAsSubjectNotDefined");
            setSubjectID("sAsSubjectNotDefined");
        }
        checkForLostSubject(false);
    }

    @Override
    public NodeDO getNodeDO() {
        NodeDO nodeDO = super.getNodeDO();
        CodeNodeDataDO cnddo  = this.simpleGetNodeDataDO();
        if (null != nodeDO) {
            nodeDO.setAcceptsUserOutputLinks(this.areOutputCellsManuallyGenerated(cnddo));
        }
        return nodeDO;
    }

    /**
     * Remove node and any generated outputs from the flow
     *
     * Call superclass to remove any remaining outputs and the node
     *
     * @throws ApplicationException
     */
    @Override
    public void killMe() throws ApplicationException {
        
        // Reads the flag as stored on the base descriptor; when the node does not accept user
        // links, its generated cells are deleted first.
        NodeDO nodeDO = super.getNodeDO();
        if (!nodeDO.isAcceptsUserOutputLinks()) {
            getNodeHelper().deleteOutputCells(this, null);
        }
        

        CodeNodeDataDO codeNodeDataDO = this.getCodeNodeDataDO();

        if (codeNodeDataDO != null && codeNodeDataDO.getStoredProcDetail() != null) {
            // Prompt values are dropped from the stored process detail before the base class
            // removes the node.
            codeNodeDataDO.getStoredProcDetail().setPromptValues(null);
        }

        super.killMe();
    }


    /**
     * This method checks whether the output Cells from the Process Node are either MANUALLY_GENERATED or AUTO_GENERATED.
     *
     * @param codeNodeDataDO CodeNodeDataDO
     * @return boolean true : if the output cells are MANUALLY_GENERATED or No output cells are genearated. false : if the output cells are AUTO_GENERATED
     */
    private boolean areOutputCellsManuallyGenerated(CodeNodeDataDO codeNodeDataDO) {
        boolean retVal = true;

        // False only in stored-process mode with a selected process that can have output cells;
        // null data, manual mode or no process all count as manual.
        if (codeNodeDataDO != null && codeNodeDataDO.getType().equals("storedProc") && codeNodeDataDO.getStoredProcDetail() != null && codeNodeDataDO.getStoredProcDetail().canHaveOutputCells()) {
            retVal = false;
        }
        return retVal;
    }

    /**
     * assigns a new member table to each of the line items
     *
     * @param lineItems list of line items to assign the member tables to
     */
    private void setOutputCellsMemberTableDO(List lineItems) throws ApplicationException {
        // The list must not be null; a table left from an earlier run is replaced, not reused.
        Iterator iter = lineItems.iterator();
        MemberTableDO memberTableDO;
        while (iter.hasNext()) {
            memberTableDO = null;
            CodeNodeLineItemDO cnlido = (CodeNodeLineItemDO) iter.next();

            // A new member table is generated for the output cells on every run
            memberTableDO = getMAFlow().getNewMemberTableDO();
            cnlido.setMemberTableDO(memberTableDO);
        }
    }

    /**
     * updates the calculated values (i.e. % and counts) in the node data DO
     *
     * @param cnddo the node data DO to be updated
     */
    private void updateCalculatedValues(CodeNodeDataDO cnddo) throws ApplicationException {
        long totalCount = cnddo.getTotalCount();

        List lineItems = cnddo.getOutputCellLineItems();
        if (lineItems != null && lineItems.size() > 0) {
            Iterator lineItemIterator = lineItems.iterator();

            while (lineItemIterator.hasNext()) {
                CodeNodeLineItemDO codeNodeLineItem = (CodeNodeLineItemDO) lineItemIterator.next();
                // Calculate the cell's percentage of the total count
                long cellCount = codeNodeLineItem.getActualCount();
                // For example, a cell count of 25 in a total of 200 gives 12.5; -1 is stored when
                // either count is zero or negative, as before a run.
                double actualPercent = -1;
                if (cellCount > 0 && totalCount > 0) {
                    actualPercent = (cellCount * 100.0 / totalCount);
                }
                this.getLog().debug("Updating the calculated vales for '" + codeNodeLineItem.getCellName() + "' : Setting  % as " + actualPercent + " (cell count = " + cellCount + "  &  totalCount= " + totalCount + ")");
                codeNodeLineItem.setActualPercent(actualPercent);
            }
        }
    }

    /**
     * If the process node needs to be executed (i.e is dirty) then it runs it.
     *
     * Returns :-
     *
     * The process nodes total count or count for a downstream node
     *
     * If the requestor is not one of the generated cells, the entire process
     * node count is returned.
     *
     * @param requestorNodeID the downstream node that wants the correct count.
     * Leave this blank if you want the entire Process node count.
     * @return the process node count or count for the downstream node
     */
    @Override
    public long getTotalCount(String requestorNodeID) throws ApplicationException {
        CodeNodeDataDO cnddo = getCodeNodeDataDO();
        // A null requestor returns the stored total without running the node.
        if (requestorNodeID == null) {
            return cnddo.getTotalCount();
        }
        // A dirty node runs synchronously first, without a task sequence, so the counts read below
        // are current.
        if (isDirty()) {
            run(getMAFlow().getUser(), false, null, false, false, new NodeRunContext());
        }

        long count = 0;
        boolean isGeneratedCell = false;
        List lineItemList = cnddo.getOutputCellLineItems();
        if (lineItemList != null) {
            Iterator i = lineItemList.iterator();
            while (i.hasNext()) {
                CodeNodeLineItemDO lido = (CodeNodeLineItemDO) i.next();
                String thisNodeID = lido.getCellId();
                // A requestor matching a line item's cell ID gets that cell's count; any other
                // requestor gets the node total.
                if ((thisNodeID != null) && thisNodeID.equals(requestorNodeID)) {
                    count = lido.getActualCount();
                    isGeneratedCell = true;
                    break;
                }
            }
        }

        if (!isGeneratedCell) {
            count = cnddo.getTotalCount();
        }

        return count;
    }

    /**
     * Converts the given Object[] object to a String.
     *
     * @param array Object[] object whoose value needs to be converted to a String.
     * @return String representing the Object[] object's values.
     */
    private String arrayToString(Object[] array) {
        // For example {1, null, "x"} gives "[1 , null , x]"; a null array stays null.
        if (array == null) {
            return null;
        }
        StringBuffer retVal = new StringBuffer("[");
        for (int i = 0; i < array.length; i++) {
            retVal.append("" + array[i]);
            if (i < (array.length - 1)) {
                retVal.append(" , ");
            }
        }
        retVal.append("]");
        return retVal.toString();
    }

    /**
     * Get a report of any problems with this node's data
     *
     * @param problemReport problem storer for updating
     * @return modified problem report
     * @throws ApplicationException
     */
    @Override
    public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
        problemReport = super.sanityCheck(problemReport);

        return problemReport;
    }

    /**
     *
     * <li>Propagates the subject of this ProcessNode to the output nodes
     * <li>Sets the cell name and code of the given line items (representing
     * output cells) from the output cells
     * <p>
     *
     * @param cnddo the node data whose line items are updated
     * @throws ApplicationException
     */
    public void updateLineItemsFromOutputCells(CodeNodeDataDO cnddo) throws ApplicationException {

        // Propagates the output subject downstream, then copies each existing output cell node's
        // name and code back onto its line item so edits made on the cells show in the node data;
        // items whose cell node is missing keep their values.
        propagateTreeSubject(true, this.getSubjectID(), this.getOutputNodeIDList(), this.getInitialTraversedNodes(true));

        if (cnddo != null && cnddo.getOutputCellLineItems() != null) {
            for (Object lidoObj : cnddo.getOutputCellLineItems()) {
                CodeNodeLineItemDO lido = (CodeNodeLineItemDO) lidoObj;
                MANode outputNode = getMAFlow().getMANodeReference(lido.getCellId());

                if (outputNode != null) {
                    this.getLog().debug("Updating process node LineItems From OutputCells : Old Name=" + lido.getCellName() + ", New Name=" + outputNode.getNodeName() + ", Old Code=" + lido.getCellCode() + ", New Code=" + outputNode.getNodeCode());
                    lido.setCellName(outputNode.getNodeName());
                    lido.setCellCode(outputNode.getNodeCode());
                }
            }
        }
    }

    public void setPrevCodeNodeDataDO(CodeNodeDataDO prevCodeNodeDataDO) {
        this.prevCodeNodeDataDO = prevCodeNodeDataDO;
    }

    private CodeNodeDataDO getPrevCodeNodeDataDO() {
        return prevCodeNodeDataDO;
    }

    /**
     * Retrieves the node data DO for the UI.
     * <li> Clears the previous node data snapshot and stored process change flag
     * <li> Also updates the line items from the output cells
     *
     * @return the node data
     * @throws ApplicationException
     */
    @Override
    public NodeDataDO getNodeDataDOForUI() throws ApplicationException {

        setPrevCodeNodeDataDO(null); //Start a new edit without a previous snapshot
        this.hasStoredProcessChanged = false;


        CodeNodeDataDO cnddo = (CodeNodeDataDO) super.getNodeDataDOForUI();

        // Line items are refreshed from the cell nodes so the UI sees names and codes edited on
        // the cells.
        updateLineItemsFromOutputCells(cnddo);

        return cnddo;
    }

    /**
     * Marks this node as dirty. The member tables, counts and percentages of
     * the output cell line items are cleared before calling the superclass.
     *
     * @param markChildren whether to mark child nodes too
     * @param forExecution
     * @param dirtyNodes
     * @throws ApplicationException
     */
    @Override
    public void markDirty(boolean markChildren, boolean forExecution, Set dirtyNodes) throws ApplicationException {
        // Counts and percents go back to -1, the value updateCalculatedValues also uses for
        // unknown, and member tables are dropped so the next run allocates new ones.
        if (getNodeDataDO() != null) {
            CodeNodeDataDO cnddo = getCodeNodeDataDO();
            if (cnddo != null && cnddo.getOutputCellLineItems() != null) {
                Iterator i = cnddo.getOutputCellLineItems().iterator();
                while (i.hasNext()) {
                    CodeNodeLineItemDO lido = (CodeNodeLineItemDO) i.next();
                    lido.setMemberTableDO(null);
                    lido.setActualCount(-1L);
                    lido.setActualPercent(-1.0);
                }
            }
        }

        super.markDirty(markChildren, forExecution, dirtyNodes);

    }

    @Override
    public MemberTableDO getMemberTableDO(String requestorNodeID) throws ApplicationException
    {
        CodeNodeDataDO cnddo = this.getCodeNodeDataDO();
        // Starts from the node's own table and switches to a line item's table only when the
        // requestor equals its cell ID exactly; unlike getMemberTableDescriptor the match is
        // case-sensitive and the node is never run.
        MemberTableDO memberTableDO = cnddo.getMemberTableDO();
        List lineItemList = cnddo.getOutputCellLineItems();
        boolean found = false;      
        if (lineItemList != null)
        {
            Iterator i = lineItemList.iterator();
            while (i.hasNext() && !found)
            {
                CodeNodeLineItemDO lido = (CodeNodeLineItemDO) i.next();
                String thisNodeID = lido.getCellId();
                if ((thisNodeID != null) && thisNodeID.equals(requestorNodeID))
                {
                    memberTableDO = lido.getMemberTableDO();
                    found = true;
                }
            }
        }
        return memberTableDO;
    }

    //Get Member Table Descriptor
    @Override
    public MemberTableDescriptor getMemberTableDescriptor(String userID, String requestorNodeID, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports, NodeRunContext runContext) throws ApplicationException {
        List precursorTaskList = null;
        MemberTableDO memberTableDO = null;
        String tableName = null;
        MemberTableDescriptor memberTableDescriptor = null;
        boolean isDirty = this.isDirty();
        CodeNodeDataDO cnddo = getNodeDataDO();

        // If the output cells are generated
        //    Return the MemberTableDO of the generated cell matching the requestor,
        //    running the node first if it is dirty or the table is not yet created
        // else
        //    Return the MemberTableDO of the process node via the superclass

        if (!this.areOutputCellsManuallyGenerated(cnddo)) {
            List<CodeNodeLineItemDO> outputCellLineItems = cnddo.getOutputCellLineItems();
            CodeNodeLineItemDO lido = null;
            for (CodeNodeLineItemDO lido1 : outputCellLineItems) {
                if (lido1 != null && lido1.getCellId() != null && lido1.getCellId().equalsIgnoreCase(requestorNodeID)) {
                    lido = lido1;
                    break;
                }
            }


            if (lido != null) {
                memberTableDO = lido.getMemberTableDO();

                if (memberTableDO != null) {
                    tableName = memberTableDO.getTableName();
                    // precedentMembers may be set
                    precursorTaskList = memberTableDO.getPrecursorTaskList();
                }
                // The node runs when dirty or when the cell has no table name yet; the tasks
                // returned become the cell table's precursors, so readers wait for the run.
                if (isDirty
                        || (tableName == null) )
                {
                     precursorTaskList = run(userID, async, maTasks, forceExecution, produceExports, runContext);
                    memberTableDO = lido.getMemberTableDO();
                    memberTableDO.setPrecursorTaskList(precursorTaskList);
                }
            }
            if (precursorTaskList != null)
                this.getLog().debug("The precursorTaskList for " + requestorNodeID + " = " + precursorTaskList);
            // With no matching line item the descriptor holds a null table and null precursors.
            memberTableDescriptor = new MemberTableDescriptor(memberTableDO, precursorTaskList, false);
        } else {
            // Manual or cell-less nodes hand out the node's own table through the base class.
            memberTableDescriptor = super.getMemberTableDescriptor(userID, requestorNodeID, async, maTasks, forceExecution, produceExports, runContext);
        }

        return memberTableDescriptor;
    }



    /**
     * Updates the node based on a <code>CINodeClipboardEntry</code> from a copy operation
     *
     * @param nodeDescriptor the node description representing an already copied node
     * @param xOffset how many x units to paste up by
     * @param yOffset how many y units to paste up by
     * @param old2NewNodeIDMap the Map with nodeID changes - oldNodeId=>newNodeId
     * @param pr storage for any problems with pasting
     * @return processed problemReport
     * @throws ApplicationException if portions of the copied node cannot be
     * cloned
     */
    @Override
    public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap, ProblemReport pr) throws ApplicationException {
        // The base class pastes the common data first; the stored process detail is then cloned so
        // copy and paste do not share it, and the process node fields are copied across.
        ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);
        CodeNodeDataDO pasteNodeDDO = this.getCodeNodeDataDO();
        CodeNodeDataDO copyNodeDDO = (CodeNodeDataDO) nodeDescriptor.getNodeDataDO();
        try {
            if (copyNodeDDO.getStoredProcDetail() != null) {
                pasteNodeDDO.setStoredProcDetail((StoredProcDetailDO) copyNodeDDO.getStoredProcDetail().clone());
            } else {
                pasteNodeDDO.setStoredProcDetail(null);
            }
        } catch (CloneNotSupportedException e) {
            throw new ApplicationException("Clone not supported exception cloning StoredProcDetailDO in node" + getNodeName(), e);
        }
        pasteNodeDDO.setOutputCellsAvailableForLinking(copyNodeDDO.isOutputCellsAvailableForLinking());
        pasteNodeDDO.setCodeText(copyNodeDDO.getCodeText());
        pasteNodeDDO.setCustomNode(copyNodeDDO.isCustomNode());
        pasteNodeDDO.setType(copyNodeDDO.getType());
        pasteNodeDDO.setBusinessContext(copyNodeDDO.getBusinessContext());
        pasteNodeDDO.setCustomNodeInputSubjectID(copyNodeDDO.getCustomNodeInputSubjectID());
        pasteNodeDDO.setInputSubjectID(copyNodeDDO.getInputSubjectID());
        pasteNodeDDO.setOutputSubjectID(copyNodeDDO.getOutputSubjectID());
        pasteNodeDDO.setOutputSubjectInferred(copyNodeDDO.isOutputSubjectInferred());

        List<CodeNodeLineItemDO> oldLineItemList = copyNodeDDO.getOutputCellLineItems();
        List<CodeNodeLineItemDO> newLineItemList = new ArrayList();
        if (oldLineItemList != null) {
            for (CodeNodeLineItemDO cnlido : oldLineItemList) {
                CodeNodeLineItemDO newCNLIDO = null;
                try {
                    newCNLIDO = (CodeNodeLineItemDO) cnlido.clone();
                    // Each line item is cloned and its cell ID mapped to the pasted cell's ID; the
                    // new ID is appended to the node data's, the node descriptor's and the node's
                    // output lists, each created when missing.
                    String oldCellNodeID = newCNLIDO.getCellId();
                    String newCellNodeID = null;

                    CINodeID grumbleGrumble = new CINodeID(oldCellNodeID);

                    CINodeID newGrumbleGrumble = old2NewNodeIDMap.get(grumbleGrumble);
                    if (newGrumbleGrumble != null) {
                        newCellNodeID = newGrumbleGrumble.toString();
                        newCNLIDO.setCellId(newCellNodeID);
                        newLineItemList.add(newCNLIDO);
                        if (pasteNodeDDO.getOutputNodes() == null) {
                            pasteNodeDDO.setOutputNodes(new ArrayList());
                        }
                        pasteNodeDDO.getOutputNodes().add(newCellNodeID);
                        if (getNodeDO().getOutputNodes() == null) {
                            getNodeDO().setOutputNodes(new ArrayList());
                        }
                        getNodeDO().getOutputNodes().add(newCellNodeID);

                        if (getOutputNodeIDList() == null) {
                            setOutputNodes(new ArrayList());
                        }
                        getOutputNodeIDList().add(newCellNodeID);
                    } else {
                        // A cell missing from the ID map aborts the paste with an
                        // ApplicationException.
                        throw new ApplicationException("Unable to find generated node ID in old to new copy/paste map for code node " + getNodeName());
                    }
                } catch (CloneNotSupportedException e) {
                    throw new ApplicationException("Clone not supported exception cloning SplitNodeLineItemDataDO in node" + getNodeName(), e);
                }
            }
        }
        // The line items are replaced by the remapped clones; with no copied items the list is
        // empty.
        pasteNodeDDO.setOutputCellLineItems(newLineItemList);
        return pr2;
    }



    /**
     * Puts a descriptor for the given node and its children into a clipboard
     * entry used for replicating a copy paste into another flow object.
     *
     * @param copySetNodes the complete from copied nodes in this flow
     * @param currentClipboard input multi-copy clipboard previous node
     * descriptors
     * @return single copy node descriptor list
     * @throws ApplicationException if the copy is unsucessful and the copy
     * should be aborted
     */
    @Override
    public List<CINodeClipboardEntry> createCopyPasteDescriptor(List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard) throws ApplicationException {
        // A node already on the clipboard returns null so it is not copied twice.
        if (currentClipboard!=null && CINode.isNodeAlreadyInClipboard(this.getNodeID(), currentClipboard))
        {
            return null;
        }
        CINodeClipboardEntry nodeClipboardEntry = null;
        List<CINodeClipboardEntry> generatedNodeCopyDescriptionList = null;
        // A node that cannot be copied yields an empty clipboard entry; a copyable one merges its
        // copy problems into its entry.
        NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);
        if (nodeCopyDescription.isCopyable()) {
            nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
            if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())) {
                nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
            }
            CodeNodeDataDO pasteCNDDO = (CodeNodeDataDO) nodeClipboardEntry.getNodeDataDO();
            CodeNodeDataDO copyCNDDO = this.getCodeNodeDataDO();

            //Append generated outputs from output Cells to the end of copyPaste List.
            if (copyCNDDO.getStoredProcDetail() != null && copyCNDDO.getStoredProcDetail().canHaveOutputCells()) {
                generatedNodeCopyDescriptionList = removeAndAddAutogeneratedCellsToBuffer(copySetNodes, currentClipboard); // Adds the generated outputs nodes to the end of currentClippboard.
            }

        } else {
            nodeClipboardEntry = new CINodeClipboardEntry();
        }

        // The node's own entry always comes first, followed by any entries for generated cells.
        List<CINodeClipboardEntry> fullClipboardEntryList = new ArrayList();
        fullClipboardEntryList.add(nodeClipboardEntry);

        if (generatedNodeCopyDescriptionList != null && generatedNodeCopyDescriptionList.size() > 0) {
            fullClipboardEntryList.addAll(generatedNodeCopyDescriptionList);
        }
        return fullClipboardEntryList;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public List<? extends CellLineItem> getTableProvidingLineItems() throws ApplicationException {
        return getCodeNodeDataDO().getOutputCellLineItems();
    }

    /**
     * Check if code node and stored process combination is same or not.
     *
     * @param procDO StoredProcDetailDO object
     * @param procVO StoredProcDetailVO object
     * @return true, if both combination is same. false otherwise.
     */
    private boolean isSameStoredProcess(StoredProcDetailDO procDO, StoredProcDetailVO procVO) {
        boolean result = false;
        String folderNameDO = procDO.getFolder() == null ? null : procDO.getFolder().getFullPathName();
        String folderNameVO = procVO.folder == null ? null : procVO.folder.fullPathName;
        // Names must match and the folder paths must be equal or both missing; since && binds
        // tighter than ||, two null paths pass through the reference comparison.
        result = procVO.name.equals(procDO.getName())
                && (folderNameDO != null && folderNameDO.equals(folderNameVO) || folderNameDO == folderNameVO);


        return result;
    }

    @Override
    public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO) throws ApplicationException {
        MAProcessNodeDataVO processNodeVO = (MAProcessNodeDataVO) nodeDataVO;

        // Manual mode requires the MAProcessCode capability, checked before any data changes.
        if ("manual".equals(processNodeVO.type)) {
            CapabilityHelper.assertMACapability(getNodeName(), "MAProcessCode", getLog(), sid);
        }

        CodeNodeDataDO codeNodeDataDO = (CodeNodeDataDO) super.updateNodeDataDO(sid, nodeDataVO);
        this.setLineItemIDs(codeNodeDataDO);

        MAProcessNodeDataVO processVO = (MAProcessNodeDataVO) nodeDataVO;
        boolean processRefreshed = false;
        // A VO naming no process clears it and one naming the current process keeps it; a
        // different one is taken from the snapshot if that matches, otherwise looked up in the
        // configured process list, staying null when not found.
        if (processVO.storedProcDetail != null) {
            StoredProcDetailDO storedProcDetail = codeNodeDataDO.getStoredProcDetail();
            if (storedProcDetail == null || !isSameStoredProcess(storedProcDetail, processVO.storedProcDetail)) {
                CodeNodeDataDO prev = getPrevCodeNodeDataDO();
                if (prev == null || prev.getStoredProcDetail() == null || !isSameStoredProcess(prev.getStoredProcDetail(), processVO.storedProcDetail)) {
                    processRefreshed = true;
                    storedProcDetail = null;
                    List<StoredProcDetailDO> processes = WebAppContext.getMAConfigBean().getStoredProcessList(sid);
                    for (StoredProcDetailDO process : processes) {
                        if (isSameStoredProcess(process, processVO.storedProcDetail)) {
                            storedProcDetail = process;
                            break;
                        }
                    }
                    codeNodeDataDO.setStoredProcDetail(storedProcDetail);
                } else {
                    // If current process model node is same as previous process, then assign previous process 
                    // model node and update from data VO.  
                    codeNodeDataDO = prev;
                    codeNodeDataDO.updateDataDO(nodeDataVO, sid);
                }
            }
        } else {
            codeNodeDataDO.setStoredProcDetail(null);
        }

        // Line items are merged only when the process was not reloaded: VO items are matched to
        // existing items by line item ID and updated in place, unmatched VO items become new
        // items, unmatched existing ones are dropped, and VO order is kept.
        if (!processRefreshed && processVO.outputCellLineItems != null) {
            List<MAProcessNodeLineItemVO> lineItemVOs = processVO.outputCellLineItems;
            List<CodeNodeLineItemDO> existingLineItems = codeNodeDataDO.getOutputCellLineItems();

            if (null == existingLineItems) {
                existingLineItems = new ArrayList<>();
            }

            Map<String, CodeNodeLineItemDO> mappedLineItems = new HashMap();
            for (CodeNodeLineItemDO eItem : existingLineItems) {
                if (null != eItem.getLineItemId()) {
                    mappedLineItems.put(eItem.getLineItemId(), eItem);
                }
            }

            List<CodeNodeLineItemDO> newLineItems = new ArrayList<>(lineItemVOs.size());

            for (MAProcessNodeLineItemVO li : lineItemVOs) {
                CodeNodeLineItemDO destLineItem = mappedLineItems.get(li.lineItemId);
                if (null == destLineItem) {
                    destLineItem = new CodeNodeLineItemDO();
                }
                destLineItem.updateLineItem(li);
                newLineItems.add(destLineItem);
            }
            codeNodeDataDO.setOutputCellLineItems(newLineItems);
        }
        return codeNodeDataDO;
    }

    @Override
    public NodeDataVO toNodeDataVO(SID sid, NodeDataDO nodeDataDO) throws ApplicationException {
        CodeNodeDataDO codeNodeDataDO = (CodeNodeDataDO) nodeDataDO;
        MAProcessNodeDataVO result = (MAProcessNodeDataVO) super.toNodeDataVO(sid, nodeDataDO);
        // The process detail is converted relative to the configured root folder; with no process
        // the VO keeps whatever the base class set.
        if (codeNodeDataDO.getStoredProcDetail() != null) {
            String rootProcessFolder = WebAppContext.getMAConfigBean().getRootFolder(sid).getFullPathName();
            result.storedProcDetail = codeNodeDataDO.getStoredProcDetail().toStoredProcDetailVO(rootProcessFolder);
        }
        return result;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public List<String> getPersistentTableNames() throws ApplicationException {
        // Manual or cell-less nodes persist only their own member table, or nothing when it is
        // null; otherwise the overload with false is used.
        if (this.areOutputCellsManuallyGenerated(this.getCodeNodeDataDO())) {
            List<String> rv = new ArrayList<>(1);
            MemberTableDO memberTable = this.getMemberTableDO();

            if (null != memberTable) {
                rv.add(memberTable.getTableName());
            }

            return rv;
        } else {
            return getPersistentTableNames(false);
        }
    }

    @Override
    public CodeNodeDataDO simpleGetNodeDataDO() {
        return (CodeNodeDataDO) super.simpleGetNodeDataDO();
    }

    @Override
    protected void prepareNodeForSave() throws ApplicationException {
        super.prepareNodeForSave();
        // Before saving, the stored process details are refreshed from metadata; the problem
        // report returned is discarded.
        this.updateStoredProcessDetails(this.simpleGetNodeDataDO());
    }

    private ProblemReport updateStoredProcessDetails(final CodeNodeDataDO codeNodeDataDO) throws ApplicationException {
        StoredProcDetailDO omrStoredProcDetailDO = null;

        // Does work only in stored-process mode with a selected process whose prompt values are
        // still null; the cache's forced recheck clears them so that this reload happens.
        if (codeNodeDataDO != null && codeNodeDataDO.getType() != null && codeNodeDataDO.getType().equals("storedProc")
                && codeNodeDataDO.getStoredProcDetail() != null
                && codeNodeDataDO.getStoredProcDetail().getPromptValues() == null) {



            // A failure to get the session ID or the subjects is logged and returns null, leaving
            // the detail unchanged.
            SID _sid = null;
            try {
                _sid = getSID();
            } catch (ApplicationException e1) {
                LoggingService ls = LoggingService.getInstance();
                String className = this.getClass().getName();
                Log _log = ls.getLog(className);
                _log.error("Error getting SID in MACodeNode.getNodeDO() So unable to overwrite the default values for SP Prompts with user defined values.");
                return null;
            }

            DataPatternManagerBean dpml = null;

            //Log bound to the session SID
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            Log _log = ls.getLog(_sid, className);

            dpml = WebAppContext.getDataPatternManagerBean();
            List subjects;
            try {
                subjects = dpml.getSubjects(_sid);
            } catch (ApplicationException e1) {
                _log.error("Error fetching subject in MACodeNode.getNodeDO(), So unable to overwrite the default values for SP Prompts with user defined values.");
                return null;
            }

            StoredProcDetailDO nodeStoredProcDetailDO = codeNodeDataDO.getStoredProcDetail();

            try {
                if (null != nodeStoredProcDetailDO) {
                    _log.debug("Finding the stored process " + nodeStoredProcDetailDO.getName());
                }
                final PersistenceSessionDO psdo = MASessionHelper.getMASession(_sid).getPersistenceSessionDO();
                // The process is looked up in metadata by its OMR ID, name and folder; a missing
                // process yields an SP_NOT_EXISTS report and a lookup error an
                // SP_PROMPT_LOAD_FAILED report, both naming the process and node.
                omrStoredProcDetailDO = MAOMRQueries.getStoredProcess(psdo, nodeStoredProcDetailDO.getOmrId(), nodeStoredProcDetailDO.getName(), nodeStoredProcDetailDO.getFolder(), subjects);

                if (null == omrStoredProcDetailDO) {//SP doesn't exist any more
                    MAProblem problem = new MAProblem("userException", ErrorCode.SP_NOT_EXISTS, this.getNodeID(), this.getNodeName(), new Serializable[]{nodeStoredProcDetailDO.getName(), this.getNodeName()});
                    ProblemReport pr = ProblemReport.addProblem(problem, null);
                    return pr;
                }
            } catch (ApplicationException e1) {
                _log.error("Error fetching SP from OMR in MACodeNode.getNodeDO(), So unable to overwrite the default values for SP Prompts with user defined values.");

                MAProblem problem = new MAProblem("userException", ErrorCode.SP_PROMPT_LOAD_FAILED, this.getNodeID(), this.getNodeName(), new Serializable[]{nodeStoredProcDetailDO.getName(), this.getNodeName()});
                ProblemReport pr = ProblemReport.addProblem(problem, null);
                return pr;
            }
            //need to be set here for custom node case, so that this works
            nodeStoredProcDetailDO.setMacroVarMATable(omrStoredProcDetailDO.isMacroVarMATable());
            nodeStoredProcDetailDO.setStreams(omrStoredProcDetailDO.getStreams());
            nodeStoredProcDetailDO.setCdmReadOnly(omrStoredProcDetailDO.isCdmReadOnly());

            // The fresh prompt values from metadata are the base, and saved field infos are
            // written back into them by prompt name.
            PromptValuesInterface promptValues = omrStoredProcDetailDO.getPromptValues();
            List<FieldInfoDO> fieldInfoDOs = nodeStoredProcDetailDO.getFieldInfoDOs();

            if (promptValues != null && promptValues.getPromptValues() != null && fieldInfoDOs != null) {
                _log.debug("Restoring the saved values back into the prompts. TotalValuesToRestore --> " + fieldInfoDOs.size());
                Map<PromptDefinitionInterface, Object> promptValuesMap = (Map) promptValues.getPromptValues();

                for (FieldInfoDO fieldInfoDO : fieldInfoDOs) {
                    if (fieldInfoDO != null && fieldInfoDO.getName() != null && !fieldInfoDO.getName().equals("")) {
                        PromptDefinitionInterface promptDefinition = promptValues.getPromptDefinition(fieldInfoDO.getName(), true);
                        if (promptDefinition != null) {
                            // Data types 7, 9 and 8 restore ALL, OTHER and NONE, reversing
                            // createFieldInfoDOsFromPromptValues; data type 5 with a list value
                            // restores the list item's value, an MAEncodedString becomes an
                            // EncodedString again, and anything else is used as stored.
                            if (fieldInfoDO.getDataType() == 7) {
                                promptValuesMap.put(promptDefinition, SpecialValues.ALL);
                            } else if (fieldInfoDO.getDataType() == 9) {
                                promptValuesMap.put(promptDefinition, SpecialValues.OTHER);
                            } else if (fieldInfoDO.getDataType() == 8) {
                                promptValuesMap.put(promptDefinition, SpecialValues.NONE);
                            } else if (fieldInfoDO.getDataType() == 5 && fieldInfoDO.getValue() instanceof ListValueDisplayDO) {
                                promptValuesMap.put(promptDefinition, ((ListValueDisplayDO) fieldInfoDO.getValue()).getValue());
                            } else if (fieldInfoDO.getValue() instanceof MAEncodedString) {
                                MAEncodedString maes = (MAEncodedString) fieldInfoDO.getValue();
                                String encoding = maes.getEncoding();
                                if (encoding != null) {
                                    if (encoding.equals("sas001")) {
                                        encoding = "sas001";
                                    } else if (encoding.equals("base64")) {
                                        encoding = "base64";
                                    } else if (encoding.equals("sas002")) {
                                        encoding = "sas002";
                                    }

                                }
                                EncodedString es = new EncodedString(encoding, maes.getValue());
                                promptValuesMap.put(promptDefinition, es);
                            } else {
                                promptValuesMap.put(promptDefinition, fieldInfoDO.getValue());
                            }
                            _log.debug("Restored :" + fieldInfoDO.getName() + ". Value = " + fieldInfoDO.getValue());
                        } else {
                            _log.debug("Unable to find prompt definition for " + fieldInfoDO.getName() + ". So ignoring that");
                        }
                    } else {
                        if (fieldInfoDO == null) {
                            _log.debug("Unable to restore because the fieldInfoDO is null");
                        } else if (fieldInfoDO.getName() == null) {
                            _log.debug("Unable to restore because fieldInfoDO.getName() returned null");
                        } else if (fieldInfoDO.getName().equals("")) {
                            _log.debug("Unable to restore because fieldInfoDO.getName() returned empty string");
                        }
                    }
                }

                // Fixed prompts are removed from the map before it is applied, so their metadata
                // values are not overwritten by saved ones.
                Set<PromptDefinitionInterface> keySet = promptValuesMap.keySet();
                Iterator<PromptDefinitionInterface> i = keySet.iterator();
                while (i.hasNext()) {
                    PromptDefinitionInterface thePrompt = i.next();
                    if (thePrompt.isFixed()) {//remove the prompt from the promptValuesMap
                        _log.debug("Removing the READ ONLY Prompt named '" + thePrompt.getPromptName() + "' from list of prompts whose default values are to be overwritten with User entered values");
                        i.remove();
                    }
                }

                try {
                    // Values are applied with the thread's locale, or the JVM default when none is
                    // set; an invalid value is logged and null returned, leaving the detail's
                    // prompt values null.
                    promptValues.setPromptValues((Map) promptValuesMap, LocaleHolder.getLocale() == null ? Locale.getDefault() : LocaleHolder.getLocale());
                } catch (InvalidPromptValueException e) {
                    _log.error("Error setting retreived prompt values in MACodeNode.getNodeDO(), So unable to overwrite the default values for SP Prompts with user defined values.", e);
                    return null;
                }
                nodeStoredProcDetailDO.setPromptValues(promptValues);
            } else {
                _log.warn("Prompt Values are null, so ignoring the FieldInfoDO to prompt values restoring part");
            }

        }
        // Reaching the end means success or nothing to do, and null is returned as no problems.
        return null;
    }

    /**
     * Adds an output node. If there is an ancestor that is an export node, only
     * process nodes may be added downstream.
     *
     * @param node
     * @throws ApplicationException
     */
    @Override
    public void addOutputNode(String node) throws ApplicationException {
        // Under an export ancestor only process nodes may be linked downstream; any other type
        // raises PROCESS_EXPORT_ANCESTOR_CHILD before the link is added.
        if (!isHasExportAncestor()) {
            super.addOutputNode(node);
        } else {
            MANode outputNode = getMAFlow().getMANodeReference(node);
            if (!(outputNode instanceof MACodeNode)) {
                throw new UserException(ErrorCode.PROCESS_EXPORT_ANCESTOR_CHILD);
            }
            super.addOutputNode(node);
        }
    }


    /**
     * Adds the specified node as an input node. An export node may only be
     * added as input if all downstream nodes are process nodes.
     */
    @Override
    public void addInputNode(String nodeID) throws ApplicationException {
        if (nodeID == null) {
            return;
        }

        // The root node is exempt; an export node input is accepted only when every node
        // downstream is a process node.
        if (!(getMAFlow().getNodeReference(nodeID) instanceof MARootNode)) {
            NodeDataDO inputNodeDataDO = getMAFlow().getNodeData(nodeID);
            if (inputNodeDataDO instanceof ExportNodeDataDO && !hasAllCodeNodesDownstream()) {
                //An export input requires all downstream nodes to be process nodes.
                throw new UserException(ErrorCode.PROCESS_EXPORT_ANCESTOR_CHILD);
            }
        }
        super.addInputNode(nodeID);
    }

    /**
     * Returns true if there is an ancestor of the node that is an export node.
     *
     * @return
     * @throws ApplicationException
     */
    public boolean isHasExportAncestor() throws ApplicationException {
        if (getInputNodeIDList() == null) {
            return false;
        }

        // Starts the walk with an empty visited set that the recursion shares.
        boolean hasExportAncestor = isHasExportAncestor(getInputNodeIDList(), new HashSet<String>());
        return hasExportAncestor;
    }

    /**
     * Recurssive function used by the isHasExportAncestor() function.
     *
     * @param inputNodeIdList
     * @param visitedNodeIds
     * @return
     * @throws ApplicationException
     */
    public boolean isHasExportAncestor(List<String> inputNodeIdList, Set<String> visitedNodeIds) throws ApplicationException {
        if (inputNodeIdList == null) {
            return false;
        }


        for (String anInputNodeID : inputNodeIdList) {
            // Each node is visited once, so shared ancestors and cycles do not loop, and the first
            // export node found ends the search.
            if (visitedNodeIds.contains(anInputNodeID)) {
                continue; //Already visited.
            }
            visitedNodeIds.add(anInputNodeID);

            MANode anInputNode = getMAFlow().getMANodeReference(anInputNodeID);
            if (anInputNode instanceof MAExportNode) // if its export node return
            {
                return true;
            }

            if (isHasExportAncestor(anInputNode.getInputNodeIDList(), visitedNodeIds)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true if all downstream nodes are process nodes.
     *
     * @return
     * @throws ApplicationException
     */
    @Override
    public boolean hasAllCodeNodesDownstream() throws ApplicationException {
        if (getOutputNodeIDList() == null) {
            return true; //if no downstream nodes that means all down stream nodes are code nodes.
        }
        boolean hasAllCodeNodes = hasAllCodeNodesDownstream(getOutputNodeIDList());

        return hasAllCodeNodes;
    }

    private boolean hasAllCodeNodesDownstream(List<String> outputNodeIdList) throws ApplicationException {
        if (outputNodeIdList == null) {
            return true;
        }
        // Fails at the first downstream node that is not a process node, checking each branch
        // depth-first down to nodes with no outputs.
        for (String anOutputNodeID : outputNodeIdList) {
            CINode anOutputNode = getCIFlow().getNodeReference(anOutputNodeID);
            if (!(anOutputNode instanceof MACodeNode)) {
                return false;
            }

            if (!hasAllCodeNodesDownstream(anOutputNode.getOutputNodeIDList())) {
                return false;
            }
        }

        return true;
    }

    @Override
    public CodeNodeDataDO getNodeDataDO() throws ApplicationException {
        return (CodeNodeDataDO) super.getNodeDataDO();
    }

    @Override
    public void postCreateAndAddNode(CIFlow.CreateType type) throws ApplicationException {
        super.postCreateAndAddNode(type);
        // Only normal creation of a type 100 node in a flow of type maFlow loads the stored
        // process details and auto-generates cells.
        if (CIFlow.CreateType.NORMAL == type && this.getNodeType() == 100 && "maFlow".equals(this.getCIFlow().getFlowType())) {
            CodeNodeDataDO cnddo = this.getNodeDataDO();
            if (null == cnddo) {
                return;
            }
            this.updateStoredProcessDetails(cnddo);
            if (cnddo.getStoredProcDetail() != null && cnddo.getStoredProcDetail().canHaveOutputCells()) {

                this.getLog().debug("Auto-generating the output cells for custom node " + this.getNodeName());
                // The change flag is raised just around generation so handleCellGeneration treats
                // the process as new, and lowered again so a later update does not.
                hasStoredProcessChanged = true;
                this.handleCellGeneration(null, cnddo);
                hasStoredProcessChanged = false;
            } else {
                if (cnddo.getStoredProcDetail() == null) {
                    this.getLog().debug("Not auto-generating output cells for custom node " + this.getNodeName() + " because StoredProcDetailDO is null.");
                } else {
                    this.getLog().debug("Not auto-generating output cells for custom node " + this.getNodeName() + " because SP(" + cnddo.getStoredProcDetail().getName() + ") doesn't support Auto-Cell generation.");
                }
            }
        }

    }
    /*For performance reasons we will hold on to the last time the selected stored proc was checked against the OMR. */
    private TimedProblemCache tpc = new TimedProblemCache();

    /**
     * Keeps the problem report of the last metadata check for a hold time so repeated validations
     * do not reload the stored process each time; refreshNodeData and updateNodeDataDO reset it
     * and validateNodeForUI forces a recheck.
     */
    private class TimedProblemCache {

        /**
         * Time for which we hold the value for.
         */
        private static final long TIME_TO_HOLD = 10000;
        /**
         * Zero makes the first call always check.
         */
        private long lastCheck = 0;
        private boolean forceRecheckOfPrompts = false;
        private ProblemReport updateProblems = null;

        /**
         * Request the next call to getStoredProcessProblems should get a fresh 
         * check from the OMR.
         */
        public void resetLastCheck() {
            lastCheck = 0;
        }
        
        /**
         * This should be on when vaildateNodeForUI is checking on the node to 
         * be executed.
         */
        public void forceRecheckOfPrompts() {
            forceRecheckOfPrompts = true;
        }

        /**
         * If your last check is not older than the hold time then we just reuse the updateProblems.
         * 
         * @param codeNodeDataDO
         * @return A problemReport from the last check or NULL
         * @throws ApplicationException is something goes wrong. 
         */
        public ProblemReport getStoredProcessProblems(final CodeNodeDataDO codeNodeDataDO) throws ApplicationException {
            // With the default hold of 10000 ms, a call 4 s after the last check reuses the report
            // and one 12 s after reloads; a forced recheck also clears the prompt values, because
            // updateStoredProcessDetails reloads only then.
            if ((System.currentTimeMillis() - lastCheck > getTimeToHold()) || forceRecheckOfPrompts) {
                if (forceRecheckOfPrompts && null != codeNodeDataDO.getStoredProcDetail()) {
                    codeNodeDataDO.getStoredProcDetail().setPromptValues(null);
                }
                updateProblems = MACodeNode.this.updateStoredProcessDetails(codeNodeDataDO);
                lastCheck = System.currentTimeMillis();
            }
            // The force flag lasts for one call only, whether or not a reload happened.
            forceRecheckOfPrompts = false;
            return updateProblems;
        }
        
        /**
         * Get value for sas.ci.node.process.cachetime runtime property; if it is not set or
         * cannot be parsed, return TIME_TO_HOLD. 
         * @return A time in millis for which we want to hold last check,
         */
        private long getTimeToHold() throws ApplicationException {
            // A value such as "abc" logs an error and falls back to 10000 ms; a missing property
            // uses the default silently.
            String s = ControlProperties.getProperty("sas.ci.node.process.cachetime", null);
            if (null != s) {
                try {
                    return Long.parseLong(s);
                } catch (Exception e) {
                    MACodeNode.this.getLog().error("Unable to get value for sas.ci.node.process.cachetime, using " + TIME_TO_HOLD, e);
                }
            }
            return TIME_TO_HOLD;
        }
    }

    /* Code node overrides the UI validation to ensure that a problem is reported about a
     * SP that has gone missing.
     */
    @Override
    public ProblemReport validateNodeForUI(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport) throws ApplicationException {
        // Forcing the recheck makes the next stored process check reload from metadata; the node
        // state is recomputed after validation.
        this.tpc.forceRecheckOfPrompts();
        problemReport = super.validateNodeForUI(nodeData, async, logExceptions, problemReport);
        setNodeState(updateNodeState());
        return problemReport;
    }
    
    /*
     * Stream option lines; only the macroVar and neighbor streams are accepted.
     */
    private static final Pattern validStreams = Pattern.compile("(?i)^\\*stream=(macroVar|neighbor);$");
    /**
     * Both patterns are matched one line at a time, so ^ and $ bind to the line: *STREAM=neighbor;
     * matches ignoring case and group 1 holds the name as written, while leading spaces or
     * trailing text prevent a match.
     */
    private static final Pattern readWriteCdm = Pattern.compile("(?i)^\\*CDM_READWRITE;$");

    /**
     * 
     * @param code
     * @param includeRequired whether you want macode enclosed in list
     * @param dynamicStreams A list to add what streams are required 
     * @param readOnlyCDM sets cdmReadOnly to true unless we find a *CDM_READWRITE; in which case it is set to false.
     */
    private void parseCodeForOptions(String code, boolean includeRequired, @NonNull final List<String> dynamicStreams, @NonNull final AtomicBoolean readOnlyCDM) {    
        readOnlyCDM.set(true); // stays true unless *CDM_READWRITE; is found
        if (includeRequired) {
            // macode comes first in the list when required.
            dynamicStreams.add("macode");
        }
        if (null == code) {
            return;
        }
       
       // Lines are split on runs of CR, LF or form feed, so blank lines vanish; each matching line
       // adds its stream name in order, duplicates included.
       String[] codeLines = code.split("[\r\n\f]+");
       for (String line: codeLines){
            final Matcher sm = validStreams.matcher(line);
            if (sm.find()) {
                dynamicStreams.add(sm.group(1)); // we only want group 1 not group 0 which is entire pattern, not bit in braces.
            }
        }
        for (String line: codeLines){
            final Matcher cdmm = readWriteCdm.matcher(line);
            if (cdmm.find()) {
                readOnlyCDM.set(false);
                break;
            }
        }
    }
    
    /**
     * Get list based on parsing code.
     * @param code
     * @param includeRequired wheter to inculde mocode
     * @return
     */
    @NonNull
    private List<String> getDynamicStreams(final String code, final boolean includeRequired) {
        // Null or empty code gives an empty list even when includeRequired is set, unlike the
        // array overload.
        if (null == code || code.isEmpty())
            return new ArrayList<String>(0);
        return getDynamicStreams(code.split("[\r\n\f]+"), includeRequired);
    }
    
    /**
     * Get list based on lines of code
     * @param code array of code lines
     * @param includeRequired wheter to inculde mocode
     * @return
     */
    @NonNull
    private List<String> getDynamicStreams(@NonNull final String[] code, final boolean includeRequired) {
        // Same stream matching as parseCodeForOptions but without the CDM check;
        // buildMAQueryForMacroVarExport uses it to skip the export when any stream line exists.
        final List<String> rv = new ArrayList<String>();
        if (includeRequired) {
            rv.add("macode");
        }
        for (String line: code){
            final Matcher m = validStreams.matcher(line);
            if (m.find()) {
                rv.add(m.group(1)); // we only want group 1 not group 0 which is entire pattern, not bit in braces.
            }
        }
        return rv;
    }
    
     /** 
     * {@inheritDoc }
     */
    @Override
    public void updateUniqueValues(final boolean updateNodeID, final Map calcItemIDMap) throws ApplicationException {
        super.updateUniqueValues(updateNodeID, calcItemIDMap);
        final CodeNodeDataDO cnddo = this.getNodeDataDO();
        if (cnddo != null) {
            // The SAS log is reset after the base class assigns new unique values.
            cnddo.resetSasLog();
        }
    }
    
    // Returns a generated cell name that is not yet used in the flow
    protected String getNextUniqueProcessNodeGeneratedCellName() throws ApplicationException{
        String cellName = null;
        do
        {
            // Each try takes a new suffix from the flow, giving names of the form resource text
            // plus the suffix in brackets, and the loop repeats until no flow node has that name.
            cellName = FlowResources.getResource("CodeNodeDocReport.OutCellName.txt") + "(" + getMAFlow().getNextProcessNodeGeneratedCellSuffix() + ")";
        }
        while (getMAFlow().getCINodeByName(cellName) != null);
        return cellName;
    }
}
