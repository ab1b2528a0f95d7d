package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.HoldOutControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentOptimizeSummaryDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.ConsolidatedExportData;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.custdata.ejb.CHPopStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.ControlGroupSelectionStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.ExportStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.PTStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.PerCellPrioritizeData;
import com.ralnoro.analytics.crm.custdata.ejb.PublishStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.RHStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.export.client.SeedsDO;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.LinkExportDescriptor;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.HashValueGenerator;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.CINameValidatorImpl;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.text.SASDateTimeFormat;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 *
 * This class contains the methods needed to create and configure export queries
 * It can be used by any node that needs to export data
 *
 */


public class FlowExportUtilities   {

    /**
     * These values select what extractExportVarIDorDOList collects. EXTRACT_ID collects variable
     * id strings and EXTRACT_DO resolves each id to a VarInfoDO. Any other value throws a
     * CodingException.
     */
    private static final String EXTRACT_ID       = "extractID";
    private static final String EXTRACT_DO       = "extractDO";


    private static Log _logWithoutSid = LoggingService.getInstance().getLog(FlowExportUtilities.class.getName());


    private static final int SK_STANDARD_LENGTH = 10;

    /**
     * Helper class that manages the stack used in parsing data for publishing
     *
     *
     *
     */
    public class EntityStack  {

        /**
         * Each stack entry is a two-element List: index 0 is the entity name (String) and index 1
         * is the entity's key FlowKeyValuePair. markObjectStart reads index 1 of the top entry to
         * copy the container's key into a child object's values.
         */
        Stack _stack = null;

        /**
         * Default constructor - creates stack
         */

        public EntityStack()  {

            _stack = new Stack();

        }


        /**
         * Tells you if stack is empty or not
         *
         * @return
         */
        public boolean isEmpty()  {

            return _stack.isEmpty();

        }


        /**
         * Returns current size of stack
         *
         * @return
         */
        public int size()  {

            return _stack.size();

        }


        /**
         * push a stack entry
         *
         * @param entityName
         * @param entityKey
         */
        public void push(String entityName, FlowKeyValuePair entityKey)    {

            // Entries are stored as two-element lists in the order name then key; pop and peek
            // callers read index 0 for the name.
            List pair = new ArrayList();
            pair.add(entityName);
            pair.add(entityKey);
            _stack.push(pair);
        }

        /**
         * pop entry off of stack
         *
         * @return
         */
        public List pop()   {

            // An empty stack returns null instead of throwing EmptyStackException. The peek and
            // name helpers below do the same.
            List returnValue = null;

            if (_stack.size() > 0)  {
                Object o = _stack.pop();
                returnValue = (List) o;
            }

            return returnValue;
        }


        /**
         * Convenience function - pop off the entity name
         *
         * @return
         */
        public String popEntityName()    {

            String entityName = null;
            List poppedList = pop();
            if (poppedList != null)  {
                entityName = (String) poppedList.get(0);
            }

            return entityName;
        }

        /**
         * Peek at top of stack
         *
         * @return
         */
        public List peek()   {

            List returnValue = null;
            if (_stack.size() > 0)  {
                Object o = _stack.peek();
                returnValue = (List) o;
            }

            return returnValue;
        }


        /**
         * Convenience function - peek at entity name without popping off
         *
         * @return
         */
        public String peekEntityName()  {

            String entityName = null;
            List list = peek();
            if (list != null)   {
                entityName = (String) list.get(0);
            }

            return entityName;
        }

    }




    /* ---------------------------------------------
        Convenience methods
       --------------------------------------------- */


    private static EntityStack getStack(List publishValues) {


        // The entity stack is stored inside publishValues itself, at index 0, so it travels with
        // the list through every publishing call. If slot 0 holds anything other than an
        // EntityStack, a new stack is created and inserted ahead of it, which shifts every
        // existing entry up by one position.
        if (publishValues.size() > 0)  {
            Object object = publishValues.get(0);
            if ((object != null) && (object instanceof EntityStack)) {
                return (EntityStack) object;
            }
        }

        // didn't find an existing stack, so create one and add to the start of the list
        FlowExportUtilities utilities = new FlowExportUtilities();
        // EntityStack is an inner (non-static) class, so a throwaway FlowExportUtilities instance
        // is needed as its enclosing instance before a stack can be constructed.
        EntityStack stack = utilities.makeStack();
        // The stack is inserted at index 0, not appended, so the slot-0 check above finds the same
        // stack on every later call for this list. Callers that read publishValues by position
        // must allow for this one leading non-value entry.
        publishValues.add(0, stack);
        return stack;

    }


    private EntityStack makeStack() {

        EntityStack stack = new EntityStack();
        return stack;
    }



    /**
     * Build a MAQuery object that contains a stored process that will
     * create a set of export tables for a communication node.
     *
     * @param sid
     * @param userID - userID of the flow user
     * @param exportDO - ExportDO we are executing
     * @param exportCccInfo - object containing optional creation info for control group tables
     * @param exportCccIdMap - mapping of export names to lists of export CCC IDs
     * @param campaignID - ID for composite campaign
     * @param flowID - flow ID
     * @param nodeID - node ID to add export is being produced for (could be exporting node, or could be upstream communication node if creating export for MO)
     * @param countOnly - default is to do report and CM updates -- set this flag to produce counts only
     * @param tableToCreate - memer table that will be created by this task
     * @param contactHistoryTableToCreate - contact history table that will be created by this task (usually null)
     * @param subjectID - primary subject ID string
     * @param precedenceTaskList - list of tasks on which this task depends
     * @return
     * @throws ApplicationException
     */
    public static MAQueryInterface buildExportQueryWithExportDO(SID sid, String userID,
        ExportDO exportDO, ExportCccInfo exportCccInfo, List exportCccIdMap, 
        String campaignID, String flowID, String nodeID,
        boolean countOnly, MemberTableDO tableToCreate, MemberTableDO contactHistoryTableToCreate, 
        String subjectID, List precedenceTaskList) throws ApplicationException    {

            // Forwards with no CommunicationDO, uniqifier 0 and no occurrence or seeds. The task
            // name becomes nodeID + "_EXP0", or a UUID + "_EXP0" when nodeID is null.
            return buildExportQuery(sid, userID, null, exportDO, exportCccInfo, exportCccIdMap,
                    campaignID, flowID, nodeID, countOnly, tableToCreate, contactHistoryTableToCreate, 0, null, null, subjectID, precedenceTaskList);

    }


    public static MAQueryInterface buildExportQuery(SID sid, String userID, CommunicationDO commDO,
            ExportDO exportDO, ExportCccInfo exportCccInfo, List exportCccIdMap, String campaignID, String flowID, String nodeID,
            boolean countOnly, MemberTableDO memberTableToCreate, MemberTableDO contactHistoryTableToCreate,
            int uniqifier, Integer occurrenceID, SeedsDO seedsDO, String subjectID, List precedenceTaskList)
            throws ApplicationException {

        // The Integer passed in as occurrenceID is forwarded in the executionNumber position, and
        // occurrenceNumber is passed as null. Control-group info, column name, campaign code,
        // reporting version, names and solution table are all null.
        return buildExportQueryAllParameters(sid, userID, commDO, exportDO, exportCccInfo, exportCccIdMap, campaignID, flowID, nodeID, countOnly,
                memberTableToCreate, contactHistoryTableToCreate, uniqifier, occurrenceID, null, seedsDO, subjectID, precedenceTaskList,
                null, null, null, null, null, null);

    }


    public static MAQueryInterface buildPublishQuery(SID sid, String purpose, boolean cleanPublish,
            Long executeCommSK, String publishType, MAUser user, String contextName, String libStatement,
            UploadOptionsDO uploadOptions, String objectID, String objectName, FolderDO objectFolder,
            HashMap entityHashMap) throws ApplicationException {

        // Forwards with no precedence tasks and no solution table.
        return buildPublishQuery(sid, purpose, cleanPublish, executeCommSK, publishType, user,
                contextName, libStatement, uploadOptions, objectID, objectName, objectFolder, null, entityHashMap, null);

    }

    /**
     * The task name is a fresh UUID plus "_PUB", so every call is distinct. node_id is always the
     * literal "publish".
     */
    public static MAQueryInterface buildPublishQuery(SID sid, String purpose, boolean cleanPublish,
            Long executeCommSK, String publishType, MAUser user, String contextName, String libStatement,
            UploadOptionsDO uploadOptions, String objectID, String objectName, FolderDO objectFolder,
    		List precedenceTaskList, HashMap entityHashMap, String solutionTable) throws ApplicationException {

        PublishStoredProcessData pspd = new PublishStoredProcessData(sid);

        pspd.setPurpose(purpose);

        // The clean flag is sent as "Y" or "N", not as a boolean.
        if (cleanPublish) {
            pspd.setClean("Y");
        } else {
            pspd.setClean("N");
        }


        pspd.setPublishType(publishType);

        pspd.setExecuteCommSK(executeCommSK);

        pspd.setEntityHashMap(entityHashMap);


        pspd.setBusinessContextName(contextName);

        pspd.setCampaignID(objectID);
        pspd.setCampaignName(objectName);
        pspd.setCampaignFolder(objectFolder);

        pspd.setReportingLibref(libStatement);

        pspd.setUploadOptions(uploadOptions);
        
        pspd.setSolutionTable(solutionTable);

        // publish results are always streamed as xml
        String streamFormat = "xml";

        pspd.setStreamFormat(streamFormat);

        DataPatternManagerBean dpml= WebAppContext.getDataPatternManagerBean();

        StoredProcessInterface spi = dpml.createStoredProcess(sid, pspd);

        MAQueryInterface maQuery = dpml.createMAQuery(sid);
        maQuery.setStoredProcess(spi);

        StringBuffer queryName = new StringBuffer(32);
        UUID uuidGen = new UUID();
        queryName.append(uuidGen.getUUID());
        queryName.append("_PUB");


        QueryPropMap propMap = new QueryPropMap();
        propMap.put("query_type", "publish");
        propMap.put("node_id", "publish");
        propMap.put("node_name", queryName.toString());

        maQuery.setProperties(propMap);

        maQuery.setName(queryName.toString());

        // With no precedence list, the task gets whatever rule getExecutionRule gives for null.
        maQuery.setExeRule(FlowUtility.getExecutionRule(precedenceTaskList));

        return maQuery;

    }




    /**
     * Build a MAQuery object that contains a stored process that will
     * create a set of export tables for a communication node.
     *
     * @param sid
     * @param userID - userID of the flow user
     * @param commDO - Communication of exporting node -- can be null if exporting a node of another type.
     * @param exportDO - ExportDO we are executing
     * @param exportCccInfo - object containing optional creation info for control group tables
     * @param exportCccIdMap - mapping of export names to lists of export CCC IDs
     * @param campaignID - ID for composite campaign
     * @param flowID - flow ID
     * @param nodeID - node ID to add export is being produced for (could be exporting node, or could be upstream communication node if creating export for MO)
     * @param countOnly - default is to do report and CM updates -- set this flag to produce counts only
     * @param memberTableToCreate - memer table that will be created by this task
     * @param contactHistoryTableToCreate - contact history table that will be created by this task (usually null)
     * @param uniqifier - index to append to query name to avoid indentical task names if same ExportDO added to flow multiple times
     * @param executionNumber - Integer identifying current execution number
     * @param occurrenceNumber - Integer identifying occurrence, if occurrence flow, for which we are creating the export
     * @param subjectID - primary subject ID string
     * @param precedenceTaskList - list of tasks on which this task depends
     * @param campName - campaign name
     * @param campFolderName - campaign folder name
     * @return
     * @throws ApplicationException
     */
    public static MAQueryInterface buildExportQueryAllParameters(SID sid, String userID, CommunicationDO commDO,
            ExportDO exportDO, ExportCccInfo exportCccInfo, List<FlowKeyValuePair> exportCccIdMap, String campaignID, String flowID, String nodeID,
            boolean countOnly, MemberTableDO memberTableToCreate, MemberTableDO contactHistoryTableToCreate,
            int uniqifier, Integer executionNumber, Integer occurrenceNumber, SeedsDO seedsDO, String subjectID, List precedenceTaskList,
            ControlGroupExecutionTempInfo controlGroupExecutionInfo, String controlGroupColumnName, String campCode, String reportingVersion, String campName, String campFolderName)
            throws ApplicationException {

        // Forwards with no solution table, so the treatment data flag is never set on this path.
        return buildExportQueryAllParameters(sid, userID, commDO, exportDO, exportCccInfo, exportCccIdMap, campaignID, flowID, nodeID, countOnly,
                memberTableToCreate, contactHistoryTableToCreate, uniqifier, executionNumber, occurrenceNumber, seedsDO, subjectID, precedenceTaskList,
                controlGroupExecutionInfo, controlGroupColumnName, campCode, reportingVersion, campName, campFolderName, null);
    }


    /**
     * Build a MAQuery object that contains a stored process that will
     * create a set of export tables for a communication node.
     *
     * @param sid
     * @param userID - userID of the flow user
     * @param commDO		Communication of exporting node -- can be null if exporting a node of another type.
     * @param exportDO - ExportDO we are executing
     * @param exportCccInfo - object containing optional creation info for control group tables
     * @param exportCccIdMap 		Mapping of export names to list of export CCC IDs that point to the export CCC info table.
     * @param campaignID - ID for composite campaign
     * @param flowID - flow ID
     * @param nodeID - node ID to add export is being produced for (could be exporting node, or could be upstream communication node if creating export for MO)
     * @param countOnly - default is to do report and CM updates -- set this flag to produce counts only
     * @param memberTableToCreate - memer table that will be created by this task
     * @param contactHistoryTableToCreate - contact history table that will be created by this task (usually null)
     * @param uniqifier - index to append to query name to avoid indentical task names if same ExportDO added to flow multiple times
     * @param executionNumber - Integer identifying current execution number
     * @param occurrenceNumber - Integer containing occurrence number to use for export occurrence, if any
     * @param seedsDO - null if not using seed data
     * @param subjectID - primary subject ID string
     * @param precedenceTaskList - list of tasks on which this task depends
     * @param controlGroupExecutionInfo 	Datastructure containing names of tables to hold members of control groups.
     * @param controlGroupColumnName		If control groups are being exported this column specifies which cell the subject is a control group member of. Otherwise, can be null.
     * @param campName - campaign name
     * @param campFolderName - campaign folder name
     * @param solutionTable output solution table
     * @return
     * @throws ApplicationException
     */
    public static MAQueryInterface buildExportQueryAllParameters(SID sid, String userID,
    		CommunicationDO commDO, ExportDO exportDO, ExportCccInfo exportCccInfo, List<FlowKeyValuePair> exportCccIdMap,
    		String campaignID, String flowID, String nodeID,
            boolean countOnly, MemberTableDO memberTableToCreate, MemberTableDO contactHistoryTableToCreate,
            int uniqifier, Integer executionNumber, Integer occurrenceNumber, SeedsDO seedsDO, String subjectID, List precedenceTaskList,
            ControlGroupExecutionTempInfo controlGroupExecutionInfo,
            String controlGroupColumnName, String campCode, String reportingVersion, String campName, String campFolderName,
            String solutionTable) throws ApplicationException {

        String sdmOutputDestination = null;

        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

        // The definition is taken from the ExportDO, or loaded by definition id when the ExportDO
        // has none. The definition's subject only replaces a null subjectID argument.
        ExportDefinitionDO exportDefinitionDO = null;
        if (exportDO != null) {
            exportDefinitionDO = getExportDefinitionDO(exportDO, sid);
            if (subjectID == null) {
                subjectID = exportDefinitionDO.getSubjectID();
            }
        }

        // These subject variables are appended to every input table's export variable list below.
        List subjectVarInfoDOList = dpml.getSubjectVariableList(sid, subjectID);

        // Collects the tables the task creates, so they are reported with the task: a preview
        // output table and the member table.
        List tablesToDelete = new ArrayList(1);


        ExportStoredProcessData espd = new ExportStoredProcessData(sid);

        espd.setExportCccIdMap(exportCccIdMap);

        espd.setSid(sid);
        if ((exportDO != null) && (exportDO.isCustomerLevelExport())) {
            espd.setSubjectExport("Y");
        } else {
            espd.setSubjectExport("N");
        }

        if (memberTableToCreate != null) {
            espd.setMember(memberTableToCreate.getTableName());
        } else {
            espd.setMember(null);
        }

        if (contactHistoryTableToCreate != null) {
            espd.setContactHistoryInputTableName(contactHistoryTableToCreate.getTableName());
        } else {
            espd.setContactHistoryInputTableName(null);
        }

        // Every name that can appear in export file names is passed through cleanFileNameTokens. A
        // null value becomes an empty string, so the stored process always receives a string.
        MASessionInterface maSession = MASessionHelper.getMASession(sid);
        String userName = maSession.getMAUser().getDisplayableUserName();
        if (userName == null) {
            userName = "";
        }
        espd.setUserName(CINameValidatorImpl.cleanFileNameTokens(userName));

        if (campCode == null) {
            espd.setCampcode("");
        } else {
            espd.setCampcode(CINameValidatorImpl.cleanFileNameTokens(campCode));
        }

        if (campName == null) {
            espd.setCampName("");
        } else {
            espd.setCampName(CINameValidatorImpl.cleanFileNameTokens(campName));
        }

        if (campFolderName == null) {
            espd.setFolderName("");
        } else {
            espd.setFolderName(CINameValidatorImpl.cleanFileNameTokens(campFolderName));
        }

        if (reportingVersion == null) {
            espd.setReportingVersion("");
        } else {
            espd.setReportingVersion(CINameValidatorImpl.cleanFileNameTokens(reportingVersion));
        }

        if (commDO != null && commDO.getNodeName() != null) {
            espd.setCommName(CINameValidatorImpl.cleanFileNameTokens(commDO.getNodeName()));
        } else {
            espd.setCommName("");
        }
        if (commDO != null && commDO.getCode() != null) {
            espd.setCommcode(CINameValidatorImpl.cleanFileNameTokens(commDO.getCode()));
        } else {
            espd.setCommcode("");
        }
        // Sent as a decimal string; for example, occurrence 3 becomes "3". When there is no
        // occurrence an empty string is sent.
        if (occurrenceNumber == null) {
            espd.setOccurrenceNbr("");
        } else {
            espd.setOccurrenceNbr(occurrenceNumber.toString());
        }

        
        espd.setCccInfo(exportCccInfo);
        if (controlGroupExecutionInfo != null) {
            espd.setControlGroupCellIdToTableNameMap(controlGroupExecutionInfo.getNodeIdToTableNameMap());
        }
        
        // The placeholder "notused" is sent when no control groups are exported, so the column
        // name is never null.
        if (controlGroupColumnName == null) {
        	controlGroupColumnName = "notused";
        }
        espd.setControlGroupColumnName(controlGroupColumnName);


        // Only the exact lower-case values "include" and "exclude" are recognized. Anything else,
        // including null, sends null. With no ExportDO the value is not set at all.
        if (exportDO != null) {
            String cgExportVal = exportDO.getExportControlGroupValue();
            if ("include".equals(cgExportVal)) {
                espd.setControlGroupIncludeOrExclude("INCLUDE");
            } else if ("exclude".equals(cgExportVal)) {
                espd.setControlGroupIncludeOrExclude("EXCLUDE");
            } else {
                espd.setControlGroupIncludeOrExclude(null);
            }
        }

        // countOnly and produceExports are always set as opposites.
        espd.setCountOnly(countOnly);

        espd.setProduceExports(!countOnly);


        // The delimiter is resolved even when there is no export definition, because
        // exportDefinitionDO may be null here.
        espd.setTreatmentDelimChar(FlowUtility.getTreatmentExportDelimiterValue(sid, exportDefinitionDO));

        // A call with no ExportDO always appends; only an ExportDO that does not append to file
        // replaces.
        if ((exportDO == null) || exportDO.isAppendToFile()) {
            espd.setAppendOrReplace("append");
        } else {
            espd.setAppendOrReplace("replace");
        }



        List espdInputTables = null;
        List espdTableNodeNames = null;
        List inputTables = null;
        // With no ccc info, both input lists stay null and are passed to the stored process as
        // null.
        if (exportCccInfo != null) {
            inputTables = exportCccInfo.getTableList();
        }

        // Cleared before the loop adds one descriptor per exported table.
        espd.setInputTableDescriptor(null);

        if (inputTables != null) {
            // populate SD export export definition with data descriptors for all
            // variables we are going to export.
            espdInputTables = new ArrayList(inputTables.size());
            espdTableNodeNames = new ArrayList(inputTables.size());
            Iterator tableListIterator = inputTables.iterator();

            while (tableListIterator.hasNext())   {
                FlowKeyValuePair kvp = (FlowKeyValuePair) tableListIterator.next();

                ExportTableDescriptor td = (ExportTableDescriptor) kvp.getValue();
                String tableName = null;

                if (td != null) {
	                // Descriptors for non-visual control groups are skipped entirely. They get no
	                // input descriptor and no entry in either name list.
	                if (!td.isForNonVisualControlGroup()) {
	                    MemberTableDO tdo = td.getTableDO();
	
	                    if (tdo != null)   {
	                        tableName = tdo.getTableName();
	
	
	                        // Called once per table. Each call builds a new list from the export
	                        // definition, so the addAll below does not pile up across tables.
	                        List exportVarInfoDOList = extractExportVarInfoDOList(exportDO, nodeID, sid);
	
	                        if (exportVarInfoDOList != null) {
	                            exportVarInfoDOList.addAll(subjectVarInfoDOList);
	                        } else {
	                            // With no export DB fields, every descriptor shares the same
	                            // subject variable list object.
	                            exportVarInfoDOList = subjectVarInfoDOList;
	                        }
	
	                        
	                        // determine if exporting old style control group or new style control group
	                        String controlGroupTableName = null;
	                        // "oldStyle" is set for manual control groups, but it is overridden to
	                        // "nonVisual" whenever this cell maps to a control-group table in
	                        // controlGroupExecutionInfo.
	                        String controlGroupType = null;
	                        if (td.isForManualControlGroup()) {
	                        	controlGroupType = "oldStyle";
	                        }
	                        String controlGroupCellID = td.getMarketingCellID();
	                        if (controlGroupCellID != null) {
	                        	if ((controlGroupExecutionInfo != null) && 
	                        		(controlGroupExecutionInfo.getNodeIdToTableNameMap() != null)) {
	                        		controlGroupTableName = controlGroupExecutionInfo.getNodeIdToTableNameMap().get(controlGroupCellID);
	                        	}
	                        	if (controlGroupTableName != null) {
	                        		controlGroupType = "nonVisual";
	                        	}
	                        }
	                        
	                        
	                        // The last argument is true only when the cell's audience has a
	                        // supported control group type and is control-group enabled; see
	                        // findControlGroupEnabled.
	                        InputTableDescriptor inTD = new InputTableDescriptor(tdo, exportVarInfoDOList, td.getNodeName(),
	                        		controlGroupTableName, controlGroupType, findControlGroupEnabled(td.getMarketingCellID(), commDO));
	                        espd.addInputTableDescriptor(inTD);
	                    }
	
	                    // A name entry is added for every descriptor that passes the checks above,
	                    // even when tableName stays null. This keeps espdInputTables and
	                    // espdTableNodeNames index-aligned.
	                    espdInputTables.add(tableName);
	                    espdTableNodeNames.add(td.getNodeName());
	                }
                }

            }

        }

        espd.setInputTableList(espdInputTables);
        espd.setInputTableNodeNameList(espdTableNodeNames);

        MAConfigBean maConfig = WebAppContext.getMAConfigBean();

        String exportDateFormat = maConfig.getExportDateFormat(sid);
        espd.setDateExportFormat(exportDateFormat);

        String exportDateTimeFormat = maConfig.getExportDateTimeFormat(sid);
        espd.setDateTimeExportFormat(exportDateTimeFormat);

        String exportTimeFormat = maConfig.getExportTimeFormat(sid);
        espd.setTimeExportFormat(exportTimeFormat);


        String subjID = null;
        // This whole block runs only when an ExportDO was supplied, since exportDefinitionDO is
        // only set from one.
        if (exportDefinitionDO != null) {
            espd.setExportName(exportDO.getName());
            espd.setLibstmt(exportDO.getLibstmt());

            subjID = subjectID;

            espd.setSubjectIDs(buildSubjectVarsList(subjID, dpml, sid));

            espd.setExportDefinition(exportDefinitionDO);

            // The destination path stored on the ExportDO takes precedence over the definition's
            // default path.
            String exportFolder = exportDO.getDestinationPath();
            if (exportFolder == null) {
                exportFolder = exportDefinitionDO.getPath();
            }

            int expType = exportDefinitionDO.getOutputType();
            // Raw output types 5 and 3, and preview runs, skip the path check. Every other type
            // needs a validated path or MISSING_OUTPUT_DIRECTORY is thrown.
            if ((expType != 5)
                    && (expType != 3)
                    && (!FlowContext.isGenPreviewExportTables())
                    && (!exportDO.isPathValidated()))    {


                throw new UserException(ErrorCode.MISSING_OUTPUT_DIRECTORY);
            }

            String outputName = exportDO.getDestinationNameWithExtension();
            if (outputName == null) {
                throw new UserException(ErrorCode.NULL_DESTINATION);
            }

            // The mapped type is what is sent. The raw type is still what the path check above and
            // the type-9 check below test.
            int outputType = switchOutputType(exportDefinitionDO.getOutputType());

            String outputLocation = exportFolder;

            // Preview mode replaces the mapped type, the output name and the location. The preview
            // table is registered so it is reported as created by this task.
            if (FlowContext.isGenPreviewExportTables())  {
                outputType = 5;
                outputName = MATableSet.generateUniqueMAExportTableName();

                // Preview exports go to a generated table that is deleted with the task.
                outputLocation = "MATables";
                MemberTableDO dtdo = new MemberTableDO(outputName);
                tablesToDelete.add(dtdo);
            }

            espd.setOutputName(outputName);
            espd.setOutputType(outputType);
            espd.setOutputLocation(outputLocation);

            if (exportDefinitionDO.isHeaderRow()) {
                espd.setHeaderRow("Y");
            } else {
                espd.setHeaderRow("N");
            }

            if (exportDO.isRemoveDups()) {
                espd.setDedup("Y");
            } else {
                espd.setDedup("N");
            }
            
            if (exportDO.getMergeStyleExport()) {
            	espd.setAppendGroups("Y");
        	} else {
        		espd.setAppendGroups("N");
        	}

            if (exportDefinitionDO.getDelimiter() != null) {
                espd.setDelimChar(exportDefinitionDO.getDelimiter());
            }

            if (exportDefinitionDO.getQuoteOption() != null) {
                espd.setQuoteRule(exportDefinitionDO.getQuoteOption());
            }

            // Tested against the raw type. Raw 9 is sent as 7, and it additionally turns on
            // extended column names and permits empty exports.
            if (exportDefinitionDO.getOutputType() == 9)   {
                espd.setExtendedColumnNames("Y");
                espd.setEmptyExportsAllowed("Y");
            }

        } else {

            // With no ExportDO, the subject variables come from the subjectID argument instead of
            // an export definition.
            espd.setSubjectIDs(buildSubjectVarsList(subjectID, dpml, sid));

        }


        // Thresholds are sent as decimal strings, or as an empty string when absent or when there
        // is no communication.
        if (commDO != null) {
            if (commDO.hasThresholdLowerBound()) {
                espd.setLowerThreshold(Long.toString(commDO.getThresholdLowerBound()));
            } else {
                espd.setLowerThreshold("");
            }
            if (commDO.hasThresholdUpperBound()) {
                espd.setUpperThreshold(Long.toString(commDO.getThresholdUpperBound()));
            } else {
                espd.setUpperThreshold("");
            }
        } else {
            espd.setLowerThreshold("");
            espd.setUpperThreshold("");
        }


        espd.setSeeds(seedsDO);

        // Member count is not supported for exports.
        espd.setSupportMemberCount(false);

        // Date and time stamps used in export file names
        Date timestamp = new Date();
        // New formatter instances are made per call because SimpleDateFormat is not thread-safe.
        // Both stamps come from the same Date, so date and time always agree; the time part is a
        // six-digit 24-hour value such as 140509.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");

        espd.setDateForExportFileName(dateFormat.format(timestamp));
        espd.setTimeForExportFileName(timeFormat.format(timestamp));

        // Record the time stamp of this export on the ExportDO.
        if (exportDO != null) {
            // This mutates the caller's ExportDO, and does so even for count-only runs.
            exportDO.setLastExportDate(timestamp);
        }

        // The treatment data flag is set to "Y" as soon as one cell has treatment data to export.
        // Otherwise it is left unset.
        if (solutionTable != null) {
            espd.setSolutionTable(solutionTable);
            if (exportCccInfo != null) {
                List<CellTreatmentExportInfo> cellTrtExpInfoList = exportCccInfo.getCellTrtExpInfo();
                if (cellTrtExpInfoList != null && !cellTrtExpInfoList.isEmpty()) {
                    // flag treatment data export if any cell has treatment data to export
                    for (CellTreatmentExportInfo cellTrtExpInfo : cellTrtExpInfoList) {
                        if (cellTrtExpInfo.containsTreatmentDataToExport()) {
                            espd.setTreatmentDataExport("Y");
                            break;
                        }
                    }
                }
            }
        }

        QueryPropMap propMap = new QueryPropMap();

        if (campaignID != null) {
            propMap.put("campaign_id", campaignID);
        }
        if (flowID != null) {
            propMap.put("flow_id", flowID);
        }
        if (nodeID != null) {
            propMap.put("node_id", nodeID);
        }
        // Occurrence and execution ids are always put, even when null. Campaign, flow and node ids
        // above are only put when non-null.
        propMap.put("occurrence_id", occurrenceNumber);
        propMap.put("execution_id", executionNumber);
        // No member table means there are no counts to update for this task.
        if (memberTableToCreate == null) {
            propMap.put("skipUpdateCounts", Boolean.TRUE);
        }

        propMap.put("count_only", Boolean.valueOf(countOnly));

        // With no ExportDO the definition id and index are put explicitly as null.
        if (exportDO != null) {
            propMap.put("export_def_id", exportDO.getDefId());

            // Tag the export with the unique index so the same ExportDO added
            // to the flow multiple times does not produce identical names.
            propMap.put("export_index", Integer.toString(uniqifier));
            propMap.put("export_sdm_dataset", sdmOutputDestination);
            if (exportDO.isExportForMomaInputTable()) {
                propMap.put("moma_table_export", Boolean.TRUE);
            }
         } else {
            propMap.put("export_def_id", null);
            propMap.put("export_index", null);
        }

        propMap.put("query_type", "export");

        // The communication's own node id replaces the nodeID put into the properties above. The
        // node_id property can therefore differ from the nodeID used for the query name further
        // down.
        if (commDO != null)  {
           if (commDO.getNodeName() != null) {
              propMap.put("node_name", commDO.getNodeName());
           }
           if (commDO.getNodeId() != null) {
              propMap.put("node_id", commDO.getNodeId());
           }
        }

        // Preview runs are marked so the output can be told apart from a real export.
        if (FlowContext.isGenPreviewExportTables()) {
            propMap.put("preview_export", Boolean.TRUE);
        }

        StoredProcessInterface spi = dpml.createStoredProcess(sid, espd);

        MAQueryInterface maQuery = dpml.createMAQuery(sid);
        maQuery.setStoredProcess(spi);

        // The task name is nodeID + "_EXP" + uniqifier; for example, node N1 with uniqifier 2
        // gives "N1_EXP2". The uniqifier keeps repeated exports of the same ExportDO on one node
        // from colliding. A null nodeID falls back to a fresh UUID.
        StringBuffer queryName = new StringBuffer(32);
        if (nodeID != null) {
            queryName.append(nodeID);
        } else {
            UUID uuidGen = new UUID();
            queryName.append(uuidGen.getUUID());
        }
        queryName.append("_EXP");
        queryName.append(uniqifier);

        maQuery.setProperties(propMap);

        maQuery.setName(queryName.toString());

        // The member table is added after any preview table registered earlier. Both are reported
        // as created by this task.
        if (memberTableToCreate != null) {
            tablesToDelete.add(memberTableToCreate);
        }
        maQuery.setTablesCreatedByTask(tablesToDelete);

        maQuery.setExeRule(FlowUtility.getExecutionRule(precedenceTaskList));

        return maQuery;

    }


    /**
     * Create the task that clears contact history for a publish
     *
     *
     * @param sid
     * @param userID
     *
     * @param historyTables - Name of one or more history tables to be updated or deleted depending on purpose field
     * @param campSK - campaign SK in CM
     * @param campID - campaign ID in CM
     * @param campCode - campaign TC in CM
     * @param startDate - start date of the campaign, or now if null. to be recorded against contact occurance in history
     * @param runDate - execution time for the campaign occurrence, or now if null
     * @param idColName - name used for subject ID in contact history.
     * @param subjMeta An object with metadata for the subject being worked with.
     * @param actionCode - action code passed to the stored process
     * @param precursorTasks - list of task IDs that must complete before this task
     * @return
     * @throws ApplicationException
     */
    public static MAQueryInterface buildPublishClearCHQuery(SID sid, String userID, String historyTables,
            String campSK, String campID, String campCode, Date startDate, Date runDate, String idColName,
            SubjectMetaData subjMeta,
            String actionCode, List<String> precursorTasks) throws ApplicationException {
        // A single timestamp fills both dates when either is null, so a missing start and run date
        // record the same instant.
        Date now = new Date();
        DataPatternManagerBean dpMgr = WebAppContext.getDataPatternManagerBean();

        CHPopStoredProcessData updatePopSPData = new CHPopStoredProcessData(sid);

        updatePopSPData.setHistoryTables(historyTables);
        updatePopSPData.setCampHistFlag("Y");
        updatePopSPData.setCampaignSK(campSK);

        updatePopSPData.setActionCode(actionCode);

        // A null campaign code is sent as an empty string.
        updatePopSPData.setCampaignCode(campCode != null ? campCode : "");
        // The same subject id column name is used for the input table and for contact history.
        updatePopSPData.setInputIDColName(idColName);
        updatePopSPData.setCHIDColName(idColName);
        updatePopSPData.setLibname(subjMeta.getContactHistoryTableLibname());
        updatePopSPData.setChSchema(subjMeta.getContactHistorySchema());
        updatePopSPData.setDbConnect(subjMeta.getContactHistoryConnectStatement());
        updatePopSPData.setEngine(subjMeta.getEngine());
        updatePopSPData.setPlannedStartDate(startDate == null ? now : startDate);
        updatePopSPData.setExecutionDate(runDate == null ? now : runDate);

        updatePopSPData.setCampaignID(campID);

        updatePopSPData.setUpdateUserID(userID);

        // The purpose, occurrence and communication values are fixed for this clear task, whatever
        // the caller passes.
        updatePopSPData.setPurpose("DELETE");
        updatePopSPData.setOccurrenceStatus("_11");
        updatePopSPData.setOccurrenceID("1");
        updatePopSPData.setCommunicationCode("");
        updatePopSPData.setCommunicationSK("1");

        updatePopSPData.setUpdateCode("");

        // An empty tracking-code set is sent rather than null.
        updatePopSPData.setResponseTrackingCodeSet(new HashSet<String>());
        
        // The name is the campaign id plus "_CHU". Repeated calls for one campaign give the same
        // task name.
        StringBuilder stb = new StringBuilder(40);

        // task name is the campaign ID with a fixed suffix
        stb.append(campID);
        stb.append("_CHU");

        MAQueryInterface maQuery = dpMgr.createMAQuery(sid);
        maQuery.setName(stb.toString());

        // get properties map for query if there is one, or create new one
        Map propMap = maQuery.getProperties();
        // Any property map that createMAQuery already set is reused and extended.
        if (null == propMap) {
            propMap = new QueryPropMap();
            maQuery.setProperties(propMap);
        }
        propMap.put("query_type", "contact_history");
        propMap.put("node_id", "publish");

        propMap.put("node_name", stb.toString());
        propMap.put("flow_id", campID);
        propMap.put("monitorIcon", "1");

        StoredProcessInterface spi = dpMgr.createStoredProcess(sid, updatePopSPData);
        maQuery.setStoredProcess(spi);

        maQuery.setExeRule(FlowUtility.getExecutionRule(precursorTasks));

        return maQuery;
    }


    public static MAQueryInterface buildPublishClearRHQuery(SID sid,
            String userID, String historyTables, String campSK, String campID,
            String campCode, String inputSubject,
            SubjectMetaData subjMeta,
            String actionCode, List<String> precursorTasks) throws ApplicationException {
        DataPatternManagerBean dpMgr = WebAppContext.getDataPatternManagerBean();

        RHStoredProcessData responseSPData = new RHStoredProcessData(sid);

        responseSPData.setHistoryTables(historyTables);
        responseSPData.setCampHistFlag("Y");
        responseSPData.setCampaignSK(campSK);

        responseSPData.setActionCode(actionCode);

        responseSPData.setLibname(subjMeta.getResponsesTableLibname());
        responseSPData.setDbTargetSchema(subjMeta.getResponsesSchema());
        responseSPData.setDbConnect(subjMeta.getResponsesConnectStatement());
        responseSPData.setEngine(subjMeta.getEngine());

        responseSPData.setUpdateUserID(userID);

        responseSPData.setPurpose("DELETE");

        DataPatternManager dpm = DataPatternManager.getInstance();
        // Only non-empty option strings are copied. The DBMS temp flag is only ever set to true
        // here, never cleared.
        UploadOptionsDO options = dpm.getUploadOptionsDO(sid, true);

        if (options != null) {
            if (options.getDbdsoptions() != null && options.getDbdsoptions().length() > 0) {
                responseSPData.setDbdsOptions(options.getDbdsoptions());
            }
            if (options.getDbappoptions() != null && options.getDbappoptions().length() > 0) {
                responseSPData.setDbappOptions(options.getDbappoptions());
            }

            if (options.getDbtempschema() != null && options.getDbtempschema().length() > 0) {
                responseSPData.setDbTempSchema(options.getDbtempschema());
            }

            if (options.isDbmstemp()) {
                responseSPData.setDbmsTemp(true);
            }
        }



        // The name is the campaign id plus "_RHU", the same for every call on one campaign.
        StringBuilder stb = new StringBuilder(40);

        // task name is the campaign ID with a fixed suffix
        stb.append(campID);
        stb.append("_RHU");

        MAQueryInterface maQuery = dpMgr.createMAQuery(sid);
        maQuery.setName(stb.toString());

        // get properties map for query if there is one, or create new one
        Map propMap = maQuery.getProperties();
        if (null == propMap) {
            propMap = new QueryPropMap();
            maQuery.setProperties(propMap);
        }
        propMap.put("query_type", "contact_history");
        propMap.put("node_id", "publish");

        propMap.put("node_name", stb.toString());
        propMap.put("flow_id", campID);
        propMap.put("monitorIcon", "1");

        StoredProcessInterface spi = dpMgr.createStoredProcess(sid, responseSPData);
        maQuery.setStoredProcess(spi);

        maQuery.setExeRule(FlowUtility.getExecutionRule(precursorTasks));

        return maQuery;
    }


    public static MAQueryInterface buildPublishClearPTQuery(SID sid,
            String userID, String historyTables, String campSK, String campID,
            String campCode, String inputSubject,
            SubjectMetaData subjMeta,
            String actionCode, List<String> precursorTasks) throws ApplicationException {
        DataPatternManagerBean dpMgr = WebAppContext.getDataPatternManagerBean();

        PTStoredProcessData ptSPData = new PTStoredProcessData(sid);

        ptSPData.setHistoryTables(historyTables);
        ptSPData.setCampHistFlag("Y");
        ptSPData.setCampaignSK(campSK);

        ptSPData.setActionCode(actionCode);

        ptSPData.setLibname(subjMeta.getPresentedTreatmentsTableLibname());
        ptSPData.setDbConnect(subjMeta.getPresentedTreatmentsConnectStatement());
        ptSPData.setDbTargetSchema(subjMeta.getPresentedTreatmentsSchema());
        ptSPData.setEngine(subjMeta.getEngine());

        ptSPData.setUpdateUserID(userID);

        ptSPData.setPurpose("DELETE");

        DataPatternManager dpm = DataPatternManager.getInstance();
        UploadOptionsDO options = dpm.getUploadOptionsDO(sid, true);

        if (options != null) {
            if (options.getDbdsoptions() != null && options.getDbdsoptions().length() > 0) {
                ptSPData.setDbdsOptions(options.getDbdsoptions());
            }
            if (options.getDbappoptions() != null && options.getDbappoptions().length() > 0) {
                ptSPData.setDbappOptions(options.getDbappoptions());
            }

            if (options.getDbtempschema() != null && options.getDbtempschema().length() > 0) {
                ptSPData.setDbTempSchema(options.getDbtempschema());
            }

            if (options.isDbmstemp()) {
                ptSPData.setDbmsTemp(true);
            }
        }



        StringBuilder stb = new StringBuilder(40);

        // task name is the campaign ID with a fixed suffix
        stb.append(campID);
        stb.append("_PTU");

        MAQueryInterface maQuery = dpMgr.createMAQuery(sid);
        maQuery.setName(stb.toString());

        // get properties map for query if there is one, or create new one
        Map propMap = maQuery.getProperties();
        if (null == propMap) {
            propMap = new QueryPropMap();
            maQuery.setProperties(propMap);
        }
        // Built like the response history clear, but tagged "dynamic_treatment" and named with
        // "_PTU".
        propMap.put("query_type", "dynamic_treatment");
        propMap.put("node_id", "publish");

        propMap.put("node_name", stb.toString());
        propMap.put("flow_id", campID);
        propMap.put("monitorIcon", "1");

        StoredProcessInterface spi = dpMgr.createStoredProcess(sid, ptSPData);
        maQuery.setStoredProcess(spi);

        maQuery.setExeRule(FlowUtility.getExecutionRule(precursorTasks));

        return maQuery;
    }


    /* =======================================
       ---------------------------------------
                 export utility methods
       ---------------------------------------
       ======================================= */


    public static ExportDefinitionDO getExportDefinitionDO(ExportDO export, SID sid)   throws ApplicationException   {
        // A definition already held by the ExportDO is used as is. Only when it is absent is it
        // loaded by definition id, with RemoteException wrapped as an InfrastructureException.
        ExportDefinitionDO rval = export.getExportDefinitionDO();
        if (rval == null) {
            try {
                ExportManagerInterface exportManager = ExportManagerFactory.getInstance().getBusinessInterfaceImpl(null);
                rval = exportManager.getExportDefinition(sid, export.getDefId(), true);
            } catch (RemoteException re) {
                throw new InfrastructureException("unable to create ExportManager", re);
            }
        }
        return rval;
    }

    /**
     * Only two raw values are remapped: 8 becomes 5 and 9 becomes 7. Every other value, for
     * example 3, passes through unchanged.
     */
    private static int switchOutputType(int output) {
        if (output == 8) {
            return 5;
        }
        if (output == 9) {
            return 7;
        }
        return output;
    }



    /**
     * Add the supplied cccID to the list of cccIDs for the passed in exportName
     * If no such mapping exists, creates a new mapping entry.
     *
     * @param exportName Name of the export that the cccID points to.
     * @param cccId ccc info table row ID identifying the ccc info row used to populate the associated export.
     * @param exportCccIdMap Mapping storage that can hold many (export name -> [ccc IDs]) mappings.
     * @throws ApplicationException when one of the values passed in is null.
     */
    public static void addCccIdToExportList(String exportName, Integer cccId, List<FlowKeyValuePair> exportCccIdMap) throws ApplicationException {
    	if (exportCccIdMap == null) {
    		// Start with an empty one. We'll add the export name and export ccc info list to it.
    		exportCccIdMap = new ArrayList<FlowKeyValuePair>();
    	}
    	// Both values are required. A null in either throws before the map is read or changed.
    	if ((exportName == null) || (cccId == null)) {
    		// both are required
    		String errMess = "exportName and cccId must both be non-null";
    		throw new ApplicationException(errMess);
    	}
    	
    	// See if the exportCccIdMap already had an entry for the specified export.
    	// If one exists, just add the supplied cccID to it.
    	List<Integer> cccList = getCccIdListForExport(exportName, exportCccIdMap);
    	// Matching is by export name, and the first match wins. A ccc id already in the list is
    	// appended again, not deduplicated.
    	if (cccList != null) {
    		// Have an existing mapping so just add the new cccID to it.
    		cccList.add(cccId);
    	}
    	else {
    		// A list doesn't yet exist so make one.
    		List<Integer> newExportList = new ArrayList<Integer>();
    		// Add the supplied cccID.
    		newExportList.add(cccId);
    		FlowKeyValuePair newKvp = new FlowKeyValuePair(exportName, newExportList);
    		// Add the new (export name -> cccID) mapping to the list.
    		exportCccIdMap.add(newKvp);
    	}
    }
    
    
    /**
     * Gets the export ccc info ID list associated with the passed in exportName.
     * 
     * @param exportName
     * @param exportCccIdMap A list of FlowKeyValuePairs used to hold export name -> [exportCccInfoTable] IDs mappings.
     * @return A list of export ccc info table IDs that point to the associated view of the export ccc data. Returns null if no such mapping
     * exists.
     */
    public static List<Integer> getCccIdListForExport(String exportName, List<FlowKeyValuePair> exportCccIdMap) {
    	/*
    	 * Iterate over the set of FlowKeyValuePairs rows and find the 
    	 * FlowKeyValuePair whose key matches the specified export name.
    	 * If one is found then its value (which is the List of export ccc info IDs)
    	 * is returned. Returns null if no match is found.
    	 */
    	Iterator<FlowKeyValuePair> iter = exportCccIdMap.iterator();
    	// Returns the live list stored in the pair, so adding to it changes the map entry. Every
    	// key must be a non-null String, because it is compared with equals and cast.
    	List<Integer> list = null;
    	
    	while (iter.hasNext()) {
    		FlowKeyValuePair kvp = iter.next();
    		String mapName = (String) kvp.getKey();
    		if (mapName.equals(exportName)) {
    			list = (List<Integer>) kvp.getValue();
    			break;
    		}
    	}
    	return list;
    }
    
    
    /**
     * Utility to validate that the entries of an exportCccIdMap meet the required specification.
     * <p>
     * The legal entry is a FlowKeyValuePair with the following characteristics
     * <ul>
     *    <li>The key should be a (String) exportName</li>
     *    <li>The value should be a (List<Integer>) of cccIDs pointing to the rows in the ccc export info
     *    table that are for the above specified export name.</li>
     * </ul>
     * <p>
     * 
     * 
     * @param exportCccIdMap The List passed into a StoredProcessData object via a setExportCccIdMap() call.
     * @return A buffer describing the error that was found or null if no error was found in the passed in parameter.
     */
    public static StringBuffer validateExportCccIdMap(List exportCccIdMap) {
    	// A null map, an empty map and an empty ccc list are all valid. Checking stops at the
    	// first offending entry, and its message is returned.
    	if (exportCccIdMap != null) {
    		// Iterate over the map entries and make sure they are what they should be.
    		Iterator outerIter = exportCccIdMap.iterator();
    		while (outerIter.hasNext()) {
    			Object o = outerIter.next();
    			if (!(o instanceof FlowKeyValuePair)) {
    				StringBuffer errMess = new StringBuffer(80);
    				errMess.append("exportCccIdMap can only contain FlowKeyValuePair objects.  Found a ");
    				errMess.append(o.getClass().getName());
    				return errMess;
    			}
    			FlowKeyValuePair kvp = (FlowKeyValuePair) o;
    			o = kvp.getKey();
    			if (!(o instanceof String)) {
    				StringBuffer errMess = new StringBuffer(80);
    				errMess.append("exportCccIdMap FlowKeyValuePair objects must have a String (export name) as the key.  Found a ");
    				errMess.append(o.getClass().getName());
    				return errMess;
    			}
    			o = kvp.getValue();
    			if (!(o instanceof List)) {
    				// Not the expected List object
    				StringBuffer errMess = new StringBuffer(80);
    				errMess.append("exportCccIdMap FlowKeyValuePair objects must have a List (of Integer cccIds) as the key.");
    				errMess.append(" Found a ");
    				errMess.append(o.getClass().getName());
    				return errMess;
    			}
    			// Iterate over the entired List of ccc IDs making sure each is an Integer.
    			List cccList = (List) o;
    			Iterator cccIterator = cccList.iterator();
    			while (cccIterator.hasNext()) {
    				Object o2 = cccIterator.next();
    				if (!(o2 instanceof Integer)) {
    					StringBuffer errMess = new StringBuffer(80);
    					errMess.append("exportCccIdMap FlowKeyValuePair value List must contain Integer cccIds.");
    					errMess.append(" Found a ");
    					errMess.append(o2.getClass().getName());
    					return errMess;
    				}
    			}
    		}
    	}
    	// All entries found to be what they should be. No error.
    	return null;
    }

	/* -------------------------------------
	 * Code to build EXP.CCC_INFO structures
	 * ------------------------------------- */
    /**
     * Build a bit of CCC data for our export table list from an export definiton and CommunicationDO (or CampaignDO if campaign export)
     * @param exportDO -- exportDO being executed
     * @param cccInfo - our cccInfo structure holding our data.  each set is query-specific
     * @param exportCccIdMap	Export name -> [CCC info table row IDs] map of CCC IDs needed for each export.
     * @param maNode - export MAExportBaseNode or, if exporting non-communication node (e.g. campaign export node), any other MANode type
     * @param cellDescriptor - cell descriptor for cell being exported. Will be null for both campaign exports and audittest/AB test cell (splitter) exports.
     * @param occurrenceID - Integer containing occurrence ID to use for communication occurrence ID, if any, or null for default.
     * @param controlGroupExecutionInfo 	Holds output table names for control group cells, if applicable.
     */
    public static void buildNodeExportCccData(ExportDO exportDO, ExportCccInfo cccInfo, List exportCccIdMap,
            MANode maNode, CellExportInfo cellDescriptor, Integer occurrenceID, String listSeparator,
            ControlGroupExecutionTempInfo controlGroupExecutionInfo) throws ApplicationException {
        // Forwards with no campaign, so export data comes from the node.
        buildNodeExportCccData(exportDO, maNode, cccInfo, exportCccIdMap, (Campaign) null, cellDescriptor, occurrenceID, listSeparator,
                controlGroupExecutionInfo);
    }

    /**
     * Build a bit of CCC data for our export table list from an export definiton and CommunicationDO (or CampaignDO if campaign export)
     * @param exportDO -- exportDO being executed
     * @param cccInfo - our cccInfo structure holding our data.  each set is query-specific
     * @param exportCccIdMap	Export name -> [CCC info table row IDs] map of CCC IDs needed for each export.
     * @param maNode - export MAExportBaseNode or, if exporting non-communication node (e.g. campaign export node), any other MANode type
     * @param cellDescriptor - cell descriptor for cell being exported. Will be null for both campaign exports and audittest/AB test cell (splitter) exports.
     * @param occurrenceID - Integer containing occurrence ID to use for communication occurrence ID, if any, or null for default.
     */
    public static void buildNodeExportCccData(ExportDO exportDO, ExportCccInfo cccInfo, List exportCccIdMap,
            MANode maNode, CellExportInfo cellDescriptor, Integer occurrenceID, String listSeparator) throws ApplicationException {
        // Forwards with no campaign and no control-group info, so no non-visual control-group row
        // is added.
        buildNodeExportCccData(exportDO, maNode, cccInfo, exportCccIdMap, (Campaign) null, cellDescriptor, occurrenceID, listSeparator, null);
    }
   
    /**
     * Build what we need to immediately create the export based on the export node, then treat the input node(s) as exports to be exported there first
     * @param exportDO - exportDOBeing exported
     * @param maTasks - tasks queries are being added to
     * @param cccInfo - ccc info used for construction of export queries that will be submitted for execution
     * @param exportCccIdMap	Export name -> [CCC info table row IDs] map of CCC IDs needed for each export.
     * @param maNode - export MAExportBaseNode or, if exporting non-communication node (e.g. campaign export node), any other MANode type
     * @param forceExecution - flag true if task is being forced to execute
     * @param produceExports - flag true if we intend to write out export objects
     * @param occurrenceID - Integer containing occurrence ID to use for communication occurrence ID, if any, or null for default.
     */
    public static void buildNodeInputQueries(ExportDO exportDO, TaskSequence maTasks, ExportCccInfo cccInfo, List exportCccIdMap, 
    		MANode maNode, boolean forceExecution, boolean produceExports, Integer occurrenceID, String listSeparator, NodeRunContext runContext)
    	    throws ApplicationException {
        // flowLocal is passed as null, so campaign-level exports take the node path in the private
        // overload.
        buildNodeInputQueries(exportDO, maNode, maTasks, cccInfo, exportCccIdMap, null, forceExecution, produceExports, occurrenceID, 
                listSeparator, runContext);
    }
    
    /**
     * Build what we need to immediately create the export based on the export node, then treat the input node(s) as exports to be exported there first
     * @param exportDO	ExportDO being exported
     * @param maNode maNode - export MAExportBaseNode or, if exporting non-communication node (e.g. campaign export node), any other MANode type
     * @param maTasks - tasks queries are being added to
     * @param cccInfo - ccc info used for construction of export queries that will be submitted for execution
     * @param exportCccIdMap	Export name -> [CCC info table row IDs] map of CCC IDs needed for each export.
     * @param flowLocal - flow whose campaign is used for campaign exports, may be null
     * @param countOnly - default is to do report and CM updates -- set this flag to produce counts only
     * @param memberTableToCreate - memer table that will be created by this task
     * @param contactHistoryTableToCreate - contact history table that will be created by this task (usually null)
     * @param forceExecution - flag true if task is being forced to execute
     * @param produceExports - flag true if we intend to write out export objects
     * @param occurrenceID - Integer containing occurrence ID to use for communication occurrence ID, if any, or null for default.
     */
    public static void exportNode(ExportDO exportDO, MANode maNode, TaskSequence maTasks, ExportCccInfo cccInfo, List exportCccIdMap,
			MAFlow flowLocal, boolean countOnly, MemberTableDO memberTableToCreate,
			MemberTableDO contactHistoryTableToCreate, List precedenceTaskList, 
			boolean forceExecution, boolean produceExports, Integer occurrenceID, String listSeparator, NodeRunContext runContext)
			throws ApplicationException {

        // The input-table queries are added to maTasks first and the export query is appended
        // after them.
        buildNodeInputQueries(exportDO, maNode, maTasks, cccInfo, exportCccIdMap, flowLocal, forceExecution, produceExports, occurrenceID, 
                listSeparator, runContext);
		
        // A null subjectID here makes the export query take the subject from the export
        // definition.
        MAQueryInterface maQuery = buildExportQueryWithExportDO(maNode.getMAFlow().getSID(), maNode.getMAFlow().getUser(), exportDO, cccInfo, exportCccIdMap,
                maNode.getMAFlow().getCampaignID(), maNode.getMAFlow().getId(), maNode.getNodeID(), countOnly,
                memberTableToCreate, contactHistoryTableToCreate, null, precedenceTaskList);

        maTasks.add(maQuery);
	}
    
    
    /**
     * 
     * Build export and input tables queries for export at same time
     * 
     * @param exportDO	ExportDO being exported
     * @param maTasks		Task results of processing added to this list
     * @param cccInfo - ccc info used for construction of export queries that will be submitted for execution
     * @param exportCccIdMap	Export name -> [CCC info table row IDs] map of CCC IDs needed for each export.
     * @param maNode e.g. the export node
     * @param forceExecution
     * @param produceExports
     */
    private static void buildNodeInputQueries(ExportDO exportDO, MANode maNode, TaskSequence maTasks, ExportCccInfo cccInfo, List exportCccIdMap, 
    		MAFlow flowLocal, boolean forceExecution, boolean produceExports, Integer occurrenceID, String listSeparator, NodeRunContext runContext)
    	    throws ApplicationException {
		boolean exportedCommData = false;
    	
    	if (exportDO.isCommunicationExport()
				|| exportDO.isDataItemExport()
				|| (exportDO.isCommunicationUDFExport(maNode.getNodeName()))
				|| (exportDO.isTreatmentPackageLevelExport())
                || (exportDO.isDataItemExport(maNode.getNodeName()))
                || (exportDO.isCellInfoExport())
				) {	
			// maNode must be an MAExportBaseNode whenever the export matches any of the node-level
			// tests above.
			List outputDescriptorList = ((MAExportBaseNode) maNode).buildInputTableQueries(maNode.getMAFlow().getUser(), true, maTasks, exportDO, "ExecByUI", false, forceExecution, produceExports, runContext);
	
			if (outputDescriptorList != null) {
				Iterator outputDescriptorIterator = outputDescriptorList.iterator();
				while (outputDescriptorIterator.hasNext()) {
					CellExportInfo cellDescriptor = (CellExportInfo) outputDescriptorIterator.next();
					// Each returned cell gets its own ccc row, and its id is registered under the
					// export name.
					Integer cccID = cccInfo.addExportData(exportDO, cellDescriptor, maNode, null, occurrenceID, listSeparator);
	                addCccIdToExportList(exportDO.getName(), cccID, exportCccIdMap);
					exportedCommData = true;				}			
			}			
		}
		// Campaign-level data is only added when the node-level branch exported nothing. That
		// includes the case where the export matched a node-level test but no cell descriptors
		// came back.
		if (!exportedCommData &&
				((exportDO.isCampaignExport()) || (exportDO.isCampaignUDFExport()))) {
			// On this path the ccc id returned by addExportData is not added to exportCccIdMap.
			if (flowLocal != null) {
				cccInfo.addExportData(exportDO, null, null, flowLocal.getCampaign(), occurrenceID, listSeparator);			
			}
			else if (maNode == null) {
				throw new ApplicationException("buildNodeInputQueries called with both flowLocal and maNode null.  At least one must be a valid instance");
			}
			else {
				// Without a flow, campaign data is drawn from the node and its ccc id is
				// registered like a node export.
				Integer cccID = cccInfo.addExportData(exportDO, null, maNode, null, occurrenceID, listSeparator);
                addCccIdToExportList(exportDO.getName(), cccID, exportCccIdMap);
			}
		}
	}
    
    

	/**
     * Prepare export CCCData during a node execution phase and store the export ccc ID in the export ccc ID
     * mapping structure. The export ccc ID table row points to the ccc view with data that will be added to the associated export.
     *
     * @param exportDO Request from Export Manager to export data. 
     * @param maNode - export MAExportBaseNode or, if exporting non-communication node (e.g. campaign export node), any other MANode type
     * @param cccInfo	CCC data structure that tables are being appended to
     * @param exportCccIdMap 		Export name -> [CCC info table ID] mapping of CCC IDs needed for each export.
     * @param campaign - used only if a node export will export campaign data. If null, then export data will come from the node.
     * @param cellDescriptor - descriptor for cell being exported. Will be null for both campaign exports and audittest/AB test cell (splitter) exports..
     * @param occurrenceID - Integer containing occurrence ID to use for communication occurrence ID, if any, or null for default.
     *
     * @throws ApplicationException
     */
    public static void buildNodeExportCccData(ExportDO exportDO, MANode maNode, ExportCccInfo cccInfo, List exportCccIdMap,
            Campaign campaign, CellExportInfo cellDescriptor, Integer occurrenceID, String listSeparator) throws ApplicationException	{
        buildNodeExportCccData(exportDO, maNode, cccInfo, exportCccIdMap, campaign, cellDescriptor, occurrenceID, listSeparator, null);
    }

    
    
    /**
     * Prepare export CCCData during a node execution phase
     *
     * @param exportDO Request from Export Manager to export data.
     * @param maNode - export MAExportBaseNode or, if exporting non-communication node (e.g. campaign export node), any other MANode type
     * @param cccInfo	CCC data structure that tables are being appended to  
     * @param exportCccIdMap 		Export name -> [CCC info table row IDs] mapping of CCC IDs needed for each export.
     * @param campaign - used only if a node export will export campaign data. If null, then export data will come from the node.
     * @param cellDescriptor - descriptor for cell being exported. Will be null for both campaign exports and audittest/AB test cell (splitter) exports.
     * @param occurrenceID - Integer containing occurrence ID to use for communication occurrence ID, if any, or null for default.
     * @param controlGroupExecutionInfo 	Holds output table names for control group cells, if applicable. If null, no control group data is added.
     * 
     * @throws ApplicationException
     */
    private static void buildNodeExportCccData(ExportDO exportDO, MANode maNode, ExportCccInfo cccInfo, List exportCccIdMap,
            Campaign campaign, CellExportInfo cellDescriptor, Integer occurrenceID, String listSeparator, ControlGroupExecutionTempInfo controlGroupExecutionInfo) 
            		throws ApplicationException    {

        // A communication definition name is only available from a communication node that has
        // node data and a definition. Otherwise the UDF test below cannot match.
        String communicationDefinitionName = null;
        if ((maNode != null) && (maNode instanceof MACommunicationNode)) {
            CommunicationDO commDO = (CommunicationDO) maNode.getNodeDataDO();
            if (commDO != null) {
                CommunicationDefinitionDO commDefDO = commDO.getCommunicationDefinition();
                if (commDefDO != null) {
                    communicationDefinitionName = commDefDO.getName();
                }
            }
        }

        // This is the node-level case. The false and null arguments mark the row as the ordinary
        // cell data, not the non-visual control-group portion.
        if ((maNode != null) && 
        		(exportDO.isCommunicationExport()
                        || exportDO.isDataItemExport()
                        || ((communicationDefinitionName != null) && (exportDO.isCommunicationUDFExport(communicationDefinitionName)))
                        || (exportDO.isDataItemExport(maNode.getNodeName()))
                        || (exportDO.isCellInfoExport())
						|| (exportDO.isTreatmentPackageLevelExport())
        				))    {
            // last boolean flag set to false to show this is not an export just of a nonvisual control group portion
            // of a cell.
        	Integer cccID = cccInfo.addExportData(exportDO, cellDescriptor, maNode, null, occurrenceID, listSeparator, false, null);
            
        	// Now store the export ccc info row ID so it is known to be one that is returned by the export definition.
            addCccIdToExportList(exportDO.getName(), cccID, exportCccIdMap);
        } else {
            // Any non-empty, non-campaign export that reaches this point throws.
            // Communication-level and treatment-package exports raise EXPORT_ILLEGAL_COMM for the
            // user. Anything else raises an ApplicationException carrying the logged details.
            if (!exportDO.isCampaignExport() && !exportDO.isCampaignUDFExport() && exportDO.isNonemptyExport()) {
                if (!exportDO.isCommunicationLevelExport() && !exportDO.isTreatmentPackageLevelExport()) {
                    StringBuffer errMess = new StringBuffer(256);
                    errMess.append("Trying to build per-node CCCData, but passed an ExportDO that is neither a node-base export nor a campaign export nor a campaign UDF export. ");
                    if (maNode == null) {
                        errMess.append("No MANode passed in. ");
                    } else {
                        errMess.append("NOde name is ");
                        errMess.append(maNode.getNodeName());
                        errMess.append(" ");
                    }
                    errMess.append("ExportDO Name is ");
                    errMess.append(exportDO.getName());
                    if (exportDO.getExportDefinitionDO() == null) {
                        errMess.append("ExportDO has no export definition");
                    } else {
                        errMess.append(", ExportDefinitionDO name is: ");
                        errMess.append(exportDO.getExportDefinitionDO().getName());
                    }
                    errMess.append(exportDO.toString());
                    _logWithoutSid.error(errMess);
                    throw new ApplicationException(errMess.toString());
                }
            	StringBuffer errMess = new StringBuffer(120);
            	errMess.append("Export definition specifies only communication node/treatment fields but is being used in an export node: ");
            	errMess.append(exportDO.getName());
            	_logWithoutSid.error(errMess);
            	throw new UserException(ErrorCode.EXPORT_ILLEGAL_COMM);            	
            }
            
            // Campaign data passed in directly is added without registering a ccc id in
            // exportCccIdMap.
            if (campaign != null) {
                cccInfo.addExportData(exportDO, cellDescriptor, maNode, campaign, occurrenceID, listSeparator );
            }
            else if (maNode == null) {
                // Should never get here. Sanity check just in case.
                throw new ApplicationException("buildNodeInputQueries called with both flowLocal and maNode null.  At least one must be a valid instance");
            }
            else {
            	Integer cccID = cccInfo.addExportData(exportDO, cellDescriptor, maNode, null, occurrenceID, listSeparator);
                addCccIdToExportList(exportDO.getName(), cccID, exportCccIdMap);
            }
        }
        
        
        // Only when getNodeType() returns 101 and control-group info was supplied. maNode is then
        // cast to MACommunicationNode, so nodes of that type must be communication nodes.
        if ((cellDescriptor != null) && (maNode != null) && (controlGroupExecutionInfo != null) &&
        		(101 == maNode.getNodeType())) {
        	// See if the cell has an associated non-visual control group output table and,
        	// if so, add the export data for the control group portion as well.
        	AudienceDO ado = (((MACommunicationNode) maNode).getAudienceDO(cellDescriptor.getCellNodeID()));
    		if (((MACommunicationNode) maNode).hasNonVisualControlGroup(cellDescriptor.getCellNodeID()) &&
    					ControlGroupHelper.isCellCanContainNVControlGroup(ado)) {
				// The control-group portion gets a second ccc row, registered under the same
				// export name. Such a cell therefore contributes two ids to the export's list.
				Integer cgCccID = cccInfo.addExportData(exportDO, cellDescriptor, maNode, null, occurrenceID, listSeparator, true, controlGroupExecutionInfo);
                addCccIdToExportList(exportDO.getName(), cgCccID, exportCccIdMap);
    		}
        }
    }
    



    /**
     * Compare any list of subject variables (set where for example necessary
     * for customer and household level exports to expect keys when exporting
     * communication data) against used varInfoDO for export definition
     *
     *
     * @param subjectVarList
     * @param exportDefinitionVariableList
     * @return
     */
    public static boolean isExportNonSubjectVars(List subjectVarList, List exportDefinitionVariableList)
    	throws ApplicationException    {

        // Returns true as soon as one export variable id is not among the subject variable ids. A
        // null list on either side, or an empty export list, gives false. The export list holds
        // String ids and the subject list holds VarInfoDOs.
        if ((subjectVarList != null) && (exportDefinitionVariableList != null)) {
            Iterator exportDefListIter = exportDefinitionVariableList.iterator();

            boolean found = false;

            while (exportDefListIter.hasNext())  {
                found = false;

                String expVarId = (String) exportDefListIter.next();
                // A null id in the export list throws rather than being counted as a non-subject
                // variable.
                if (expVarId == null) {
                    throw new ApplicationException("Null VarInfoID in a DB Field Key: ");
                }

                Iterator subjVarIter = subjectVarList.iterator();
                while (subjVarIter.hasNext())    {
                    String subjVarId = ((VarInfoDO) subjVarIter.next()).getId();

                    if (expVarId.equals(subjVarId))  {
                        found = true;
                        break;
                    }
                }

                if (!found)   {
                    // found an export desire to export a variable that *isn't* in the subject list.
                    return true;
                }
            }

        } else {
            // either list is null, so can't suggest non-heirarchy var export is desired
            return false;
        }


        // if we fell through, then have to conclude that *no* non-subject fields are being exported.
        return false;

    }


    public static List extractExportVarIDList(ExportDO exportDO, String nodeID, SID sid, String restrictCellID)
            throws ApplicationException {
    	
    	return extractExportVarIDorDOList(exportDO, nodeID, sid, EXTRACT_ID, restrictCellID);

    }


    public static List extractExportVarInfoDOList(ExportDO exportDO, String nodeID, SID sid)
            throws ApplicationException  {

    	return extractExportVarIDorDOList(exportDO, nodeID, sid, EXTRACT_DO, null);

    }


    private static List extractExportVarIDorDOList(ExportDO exportDO, String nodeID, SID sid, String objectToExtract, String restrictCellId)
    		throws ApplicationException {

        // The data pattern manager is only fetched in VarInfoDO mode, since id mode never uses it.
        DataPatternManagerBean dpml = null;
    	if (EXTRACT_DO.equals(objectToExtract)) {
    		dpml = WebAppContext.getDataPatternManagerBean();
    	}

    	List exportVariableList = null;

    	// Returns null when there is no definition or no line items. It returns an empty list when
    	// line items exist but none are DB fields.
    	if (exportDO!= null && exportDO.getExportDefinitionDO()!= null && exportDO.getExportDefinitionDO().getLineItems()!= null) {
    		// have at least a first-cut with an export definition

    		exportVariableList = new ArrayList();
    		Iterator lineItemIter = exportDO.getExportDefinitionDO().getLineItems().iterator();

    		while (lineItemIter.hasNext())   {
    			ExportDefinitionLineItemDO exportDefinitionLineItemDO = (ExportDefinitionLineItemDO) lineItemIter.next();
    			ExportFieldKeyDO exportFieldKey = exportDefinitionLineItemDO.getExportFieldKey();

    			if (exportFieldKey.isFieldDB() || exportFieldKey.isFieldCommSpecificDB(nodeID)) {
                    // Items restricted to a different cell are skipped. Unrestricted items, and
                    // all items when no cell is given, are kept.
                    if (null != restrictCellId && null != exportFieldKey.getRestrictToCellId()) {
                        if (!restrictCellId.equals(exportFieldKey.getRestrictToCellId())) {
                            continue;
                        }
                    }
                    
                    VarRefDO vrdo = exportFieldKey.getVarRefDO();
                    String vid = vrdo.getVarInfoId();
                    // have a DB field reference in this export definition.
                    // now add to list of fields to be exported.
                    if (EXTRACT_ID.equals(objectToExtract)) {
                    	exportVariableList.add(vid);
                    } else if (EXTRACT_DO.equals(objectToExtract)) {
	                    VarInfoDO varInfoDO = dpml.getVarInfo(sid, vid);
	    				exportVariableList.add(varInfoDO);
                    } else {
                    	// Should never get here. Code error in this class.
                		StringBuffer errMess = new StringBuffer();
						errMess.append("Invalid objectToExtract code, must be one of the internal constants defined in this class: ");
						errMess.append(objectToExtract);
						throw new CodingException(errMess.toString());
                    }
    			}

    		}
    	}

    	return exportVariableList;
    }
    
    

    /**
     * Extract ID list from exportDO list (can return null if no fields)
     *
     * @param exportDOList
     * @param nodeID
     * @param sid  Used when extracting varInfo objects. Not referenced if extractignID.
     * @return
     * @throws ApplicationException
     */
    public static List extractExportVarIDList(List exportDOList, String nodeID, SID sid, String filterCellId)
            throws ApplicationException   {
    	
    	return extractExportVarIDorDOList(exportDOList, nodeID, sid, EXTRACT_ID, filterCellId);
    }


    /**
     * Extract variableInfoDO out from a exportDO list (can return null if no fields)
     *
     * @param exportDOList
     * @param nodeID
     * @param sid
     * @return
     * @throws ApplicationException
     */
    public static List extractExportVarInfoDOList(List exportDOList, String nodeID, SID sid, String filterCellId)
            throws ApplicationException {
    	
    	return extractExportVarIDorDOList(exportDOList, nodeID, sid, EXTRACT_DO, filterCellId);
    }
    
    

    
    /**
     * Extract list of variable IDs or VarInfoDOs out from a exportDO list (can return null if no fields)
     *
     * @param exportDOList
     * @param nodeID
     * @param sid
     * @param filterCellId 	If non-null then return var names only for the associated cell, otherwise return them for any/all cell(s).
     * @return
     * @throws ApplicationException
     */
    private static List extractExportVarIDorDOList(List exportDOList, String nodeID, SID sid, String objectToExtract, String filterCellId)
            throws ApplicationException {

        // Stays null when no export contributes anything. Non-empty results from every export are
        // merged into one UniqueStringList.
        List exportVariableList = null;
        if (exportDOList != null) {
            Iterator exportDOIter = exportDOList.iterator();
            while (exportDOIter.hasNext()) {
                ExportDO exportDO = (ExportDO) exportDOIter.next();
                if (exportDO != null) {
                    List doExtractList = extractExportVarIDorDOList(exportDO, nodeID, sid, objectToExtract, filterCellId);
                    if ((doExtractList != null) && (doExtractList.size() > 0)) {
                        if (exportVariableList == null) {
                            exportVariableList = new UniqueStringList();
                        }
                        // add list of references to our large list
                        exportVariableList.addAll(doExtractList);
                    }
                }
            }
        }
        return exportVariableList;
    }



    public static boolean isExportingCustomerData(List exportDOList) {

        if (exportDOList == null)  {
            return false;
        }

        Iterator exportDOIterator = exportDOList.iterator();
        while (exportDOIterator.hasNext())  {
            ExportDO exportDO = (ExportDO) exportDOIterator.next();
            if (exportDO.isCustomerLevelExport()) {
                return true;
            }
        }

        return false;

    }

    public static boolean isExportingCommunicationData(List exportDOList) {

        if (exportDOList == null)  {
            return false;
        }

        Iterator exportDOIterator = exportDOList.iterator();
        while (exportDOIterator.hasNext())  {
            ExportDO exportDO = (ExportDO) exportDOIterator.next();
            if (exportDO.isCommunicationLevelExport()) {
                return true;
            }
        }

        return false;

    }

    public static boolean isExportingCampaignData(List exportDOList) {

        if (exportDOList == null)  {
            return false;
        }

        Iterator exportDOIterator = exportDOList.iterator();
        while (exportDOIterator.hasNext())  {
            ExportDO exportDO = (ExportDO) exportDOIterator.next();
            if (exportDO.isCampaignLevelExport()) {
                return true;
            }
        }

        return false;

    }
    
	public static boolean isExportingTreatmentPackageData(List exportDOList) {
    	
    	if (exportDOList == null)  {
            return false;
        }
    	
    	Iterator exportDOIterator = exportDOList.iterator();
    	while (exportDOIterator.hasNext())  {
            ExportDO exportDO = (ExportDO) exportDOIterator.next();
            if (exportDO.isTreatmentPackageLevelExport()) {
                return true;
            }
        }
    	
    	return false;
    }

    public static boolean isExportingCellData(List exportDOList) {

        if (exportDOList == null)  {
            return false;
        }

        Iterator exportDOIterator = exportDOList.iterator();
        while (exportDOIterator.hasNext())  {
            ExportDO exportDO = (ExportDO) exportDOIterator.next();
            if (exportDO.isCellLevelExport()) {
                return true;
            }
        }

        return false;

    }


    /**
     * Create query(s) to do widening of communication data for each input node
     * of a communication node.
     *
     *
     * @param nodeID - node we are running
     * @param maFlow - flow node is a member of
     * @param taskSequence - taskSequence we may add to if necessary
     * @param exportData
     * @param async
     * @param forceExecution - <code>true</code> if user using <code>forceExecution</code> feature.
     * @param produceExports - <code>true</code> if these cells will be exported.
     * @param allowExportConsolidation - <code>true</code> to activate export consolidation.
     *
     * @return
     * @throws ApplicationException
     */
    public static List<FlowKeyValuePair> buildCommunicationNodeWideningQuery(String nodeID,
    		MAFlow maFlow, TaskSequence taskSequence, List exportData, boolean async, boolean forceExecution, 
    		boolean produceExports, NodeRunContext runContext,
    		boolean allowExportConsolidation)
			throws ApplicationException    {

		// Stays null, not empty, when no input produced a widening query and there is no
		// consolidated data.
		List<FlowKeyValuePair> cellDescriptorList = null;
		MarketingCellNodeDataDO cellDO = null;

        if (nodeID == null) {
            // Sanity check. Cannot build without target node ID
            throw new CodingException("buildWideningQuery called with null nodeID");
        }
        if (maFlow == null) {
            // Should never get here.  Sanity check just in case
            throw new CodingException("buildWideningQuery called with null MAFlow");
        }

        MANode targetNode = maFlow.getMANodeReference(nodeID);
        if (targetNode == null) {
            // Cannot find target node to build widening query for.
            StringBuffer errMess = new StringBuffer(80);
            errMess.append("Unable to find node ");
            errMess.append(nodeID);
            _logWithoutSid.error(errMess);
            throw new ApplicationException(errMess.toString());
        }
        if (!(targetNode instanceof MACommunicationNode)) {
            // Trying to build the widening query for a node that is not a communication node.
            // These particular queries can only be built for communication nodes
            StringBuffer errMess = new StringBuffer(80);
            errMess.append("FlowUtilities.buildCommWideningQuery called on node of type ");
            errMess.append(targetNode.getClass().getName());
            _logWithoutSid.error(errMess);
            throw new ApplicationException(errMess.toString());
        }

		MACommunicationNode commNode = (MACommunicationNode) targetNode;

		// A null input list becomes empty, so a node with no inputs returns null without any
		// queries.
		List<String> inputNodeList = CollectionUtil.nonNullList(commNode.getInputNodeIDList());
		
		// begin() and end() bracket all the work on FlowContext. The finally block turns
		// consolidation off only when this method turned it on, and always calls end().
		FlowContext.begin();
		try {
    		/*
    		 * Turn on export consolidation if allowed.
    		 * It is turned off again in the 'finally' block below.
    		 */
    		if (allowExportConsolidation) {
    	    	FlowContext.enableConsolidation();
    		} 
		    
			// Incremented for every widening and consolidated query, so each gets a distinct
			// sequence number within this call.
			int sequenceNbr = 0;
			String userID = maFlow.getUser();
			for (String inputNodeID : inputNodeList) {
				MANode inputNode = maFlow.getMANodeReference(inputNodeID);


				// Inputs that are not marketing cells get a synthetic CellNodeDataDO carrying just
				// the node name and id, so a cell descriptor can still be built for them.
				if (inputNode instanceof MarketingCellNode) {
					cellDO = (MarketingCellNodeDataDO) inputNode.getNodeDataDO();
				} else {
					cellDO = new CellNodeDataDO();
					((NodeDataDO)cellDO).setNodeName(inputNode.getNodeName());
					((NodeDataDO)cellDO).setNodeId(inputNode.getNodeID());
				}

				MemberTableDescriptorPlusWhereClause memberTableDescriptorPlusWhereClause = null;

				// Only cells in the trunk pass on the produceExports flag.
				boolean tmpProduceExports = false;
				// Only marketing-cell inputs whose node subtype is 1 pass produceExports upstream.
				// All other inputs are asked for their data with it false.
				if (inputNode instanceof MarketingCellNode) {
		            NodeDO nodeDO = inputNode.getNodeDO();
		            if (nodeDO.getNodeSubType() == 1) {
		            	tmpProduceExports = produceExports;
		            }
				}
				
				// A copy is used so the downstream-executing flag does not leak into the caller's
				// runContext.
				NodeRunContext upstreamRunContext = new NodeRunContext(runContext);
				if (produceExports) {
					upstreamRunContext.setDownstreamNodeIsExecuting(produceExports);
				}
				
				// code needs to check return object in the case where no columns are admissible to export to some cell
				DataPatternBaseAndPrecedence dpbap = commNode.getInputDPForTS(inputNode, userID,
						true, taskSequence, forceExecution, tmpProduceExports, upstreamRunContext);

				// A null result means there is no usable data pattern for this input, and the
				// input is skipped.
				if (null != dpbap) {
					memberTableDescriptorPlusWhereClause = commNode.buildWideningQuery(
								exportData,
								dpbap,
								userID, async, taskSequence, "ExecByCB", 
								sequenceNbr++, inputNodeID, forceExecution, produceExports, runContext,
								cellDO);
	
					if (null != memberTableDescriptorPlusWhereClause) {
						MemberTableDescriptor memberTableDescriptor = memberTableDescriptorPlusWhereClause.getMemberTableDescriptor();
	
						CellExportInfo cellDescriptor = new CellExportInfo(memberTableDescriptor, cellDO, memberTableDescriptorPlusWhereClause.getRefinementWhereClause());
															
						// Keyed by the cell's node id; findCellDescriptor looks entries up by this
						// key.
						FlowKeyValuePair kvp = new FlowKeyValuePair(((NodeDataDO)cellDO).getNodeId(), cellDescriptor);
	
						if (cellDescriptorList == null) {
							cellDescriptorList = new ArrayList<FlowKeyValuePair>();
						}
	
						cellDescriptorList.add(kvp);
	
					}
				}
			}
			// Consolidated data is read only after every input has been widened. The queries built
			// here are added to the same result list.
			if (FlowContext.isConsolidationEnabled()) {
				Map<ConsolidatedExportData, ConsolidatedExportData> consolidatedData = FlowContext.getConsolidatedExportData(); 
				if (null != consolidatedData) {
				    for (ConsolidatedExportData ced : consolidatedData.keySet()) {
				        // A null input node id is passed because a consolidated query is not tied
				        // to a single input.
				        List<FlowKeyValuePair> myList = commNode.buildWidenedQuery(ced, exportData, userID, true, taskSequence, 
				                "ExecByCB", sequenceNbr++, null, forceExecution, produceExports);
				        List<FlowKeyValuePair> exportInfo = CollectionUtil.nonNullList(myList);
	
				        // merge it with cellDescriptorList so that the calling code really gets all
				        if (null == cellDescriptorList) {
				            cellDescriptorList = new ArrayList<FlowKeyValuePair>(exportInfo);
				        } else {
				            cellDescriptorList.addAll(exportInfo);
				        }
				    }
				}
			}
			
	        return cellDescriptorList;
		} finally {
			if (allowExportConsolidation) {
		    	FlowContext.disableConsolidation();
			}
			FlowContext.end();
		}
	}

    /**
     *
     * @param memberTableDO
     * @param sid
     * @param subject
     * @return
     * @throws ApplicationException
     */
    public static DataPatternBaseAndPrecedence createTS(MemberTableDO memberTableDO, SID sid, String subject)
    	throws ApplicationException {

        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        MATableSetInterface ts = null;
        String tableName = memberTableDO.getTableName();
        ts = dpml.createTableSet(sid, tableName, subject);
        // The table set selects members of the table rather than excluding them. Its precedence
        // comes from the member table's precursor tasks.
        ts.setIsNotIn(false);

        DataPatternBaseAndPrecedence dpip = new DataPatternBaseAndPrecedence();
        dpip.setDataPatternBaseInterface(ts);
        dpip.setPrecedentTaskList(memberTableDO.getPrecursorTaskList());
        return dpip;
    }


    /**
     * Find specific nodeID in list of nodeID's and associated cellDescriptor's
     * @param nodeID
     * @param cellDescriptorList
     * @return
     */
    public static CellExportInfo findCellDescriptor(String nodeID, List cellDescriptorList) {

        // The first pair whose key equals nodeID wins. Null arguments or no match give null.
        if ((nodeID != null) && (cellDescriptorList != null))  {
            Iterator cellListIterator = cellDescriptorList.iterator();

            while (cellListIterator.hasNext())   {

                FlowKeyValuePair kvp = (FlowKeyValuePair) cellListIterator.next();

                if (nodeID.equals(kvp.getKey()))  {

                    CellExportInfo cellDescriptor = (CellExportInfo) kvp.getValue();

                    return cellDescriptor;
                }
            }

            return null;

        } else {
            return null;
        }

    }
    

    /**
     * Create a space separated list of the SAS names of the subject variables.
     * @param subjectID
     * @param dpml
     * @param sid
     * @return
     * @throws ApplicationException
     */
    private static String buildSubjectVarsList(String subjectID, DataPatternManagerBean dpml, SID sid) throws ApplicationException   {
        // Joins the SAS names with single spaces; for example, CUST_ID and HH_ID give "CUST_ID
        // HH_ID". An empty subject gives an empty string.
        StringBuffer subjVarList = new StringBuffer();

        List subjectList = dpml.getSubjectVariableList(sid, subjectID);
        Iterator subjectIterator = subjectList.iterator();
        while (subjectIterator.hasNext())  {
            VarInfoDO varDO = (VarInfoDO) subjectIterator.next();
            String sasVar = varDO.getSasName();


            if (subjVarList.length() > 0)    {
                subjVarList.append(" ");
            }
            subjVarList.append(sasVar);
        }
        
        return subjVarList.toString();

    }


    /**
     * Nested AND/OR filters are walked recursively, and their ids are added to this same list. For
     * a filter, an SQL expression takes precedence over its nested list.
     */
    protected static List extractExportVarIDList(List interfaceList)
            throws ApplicationException   {

        List varIDList = null;

        if (interfaceList!= null) {
            // will need to return something
            varIDList = new ArrayList(interfaceList.size());
            Iterator interfaceIterator = interfaceList.iterator();
            while (interfaceIterator.hasNext())    {
                MADataPatternBaseInterface dpbIf = (MADataPatternBaseInterface) interfaceIterator.next();
                if (dpbIf instanceof DataPatternFilterInterface)   {
                    DataPatternFilterInterface dpfIf = (DataPatternFilterInterface) dpbIf;
                    List nestedDPFList = dpfIf.getFilterList();
                    if (dpfIf.isSQLExpression()) {
                        varIDList.addAll(SQLExpressionDOCore.extractVarInfoIDs(dpfIf.getSQLExpression()));
                    } else if (nestedDPFList != null) {
                        // We have a filter with an AND/OR clause. Recursively call this method on this
                        // nested filter, but add all filter vars found to this top level var list.
                    	List nestedVarIDList = extractExportVarIDList(nestedDPFList);
                    	if (nestedVarIDList != null) {
                            varIDList.addAll(nestedVarIDList);
                        }
                    }  else if (dpbIf.getVariableId() != null) {
                        varIDList.add(dpbIf.getVariableId());
                    }
                } else if (dpbIf.getVariableId() != null) {
                    varIDList.add(dpbIf.getVariableId());
                }
            }
        }

        // An empty result is returned as null, not as an empty list. Duplicate ids are kept.
        if ((varIDList == null) || (varIDList.size() == 0)) {
            return null;
        }


        return varIDList;

    }


    /**
     * When either list is null, the other is returned as the same object. Only when both are
     * present is a new merged list built.
     */
    protected static List mergeVarIDLists(List list1, List list2) {

        if (list2 == null)  {
            return list1;
        }
        if (list1 == null) {
            return list2;
        }

        UniqueStringList mergedList = new UniqueStringList(list1);
        mergedList.addAll(list2);
        return mergedList;
    }



    /* =============================================
       ---------------------------------------------
                     Publishing methods
       ---------------------------------------------
       ============================================= */



    /**
     * Mark the begining of a new object
     *
     *
     * @param entityName - entity name to be used as a prefix in the saved attribute list
     * @param id - value of the id for this field set
     * @param idKeyName
     * @param publishValues - whole list of key-value pairs for fields
     * @param thisSKObject
     * @param containerSKObject
     * @param publishState
     * @return
     * @throws ApplicationException
     */
    public static boolean markObjectStart(String entityName, String id, String idKeyName,
            List publishValues, Long thisSKObject, Long containerSKObject, int publishState) throws ApplicationException {

        boolean published = false;

        // A publish state of 0, or any null argument, adds nothing to publishValues and returns
        // false. In that case the stack is not pushed, so the matching markObjectEnd call must
        // also see state 0 or it will find the wrong entity on top.
        if (publishKeyValuesRequired(publishState) && (entityName != null) && (publishValues != null) && (id != null) && (idKeyName != null))  {
            boolean skFromThis = skValid(thisSKObject);
            boolean skFromContainer = skValid(containerSKObject);

            // The name is normalized through getPublishTableNameFor here and again in
            // markObjectEnd. A start and its end therefore only match when both raw names map to
            // the same publish table name.
            entityName = ExportHelper.getPublishTableNameFor(entityName);

            ObjectMarker marker = new ObjectMarker(entityName, true);
            marker.setPublishState(publishState);
            publishValues.add(marker);

            ExportFieldKeyDO key = new ExportFieldKeyDO(idKeyName);
            key.setFieldReturnType("String");
            FlowKeyValuePair fkvp = new FlowKeyValuePair(key, id);
            fkvp.setPublishKeyValue(true);
            // ID-like key names are still written as the publish key pair, but flagged so their
            // value is not published as an ordinary column.
            if (ExportHelper.looksLikeIDField(idKeyName)) {
                fkvp.setSuppressPublish(true);

            }

            publishValues.add(fkvp);

            // The container's key pair must be peeked before this entity is pushed below; after
            // the push the top of the stack is this entity, not its container. The resulting order
            // in publishValues is: start marker, own id pair, container id pair, container SK
            // pair, own SK pair.
            FlowKeyValuePair parentFkvp = null;
            if (skFromContainer) {
                // peek at container to get fkvp for containing stack entity
                List containingKeyInfo = getStack(publishValues).peek();
                if ((containingKeyInfo != null) && (containingKeyInfo.size() > 0)) {
                    parentFkvp = (FlowKeyValuePair) containingKeyInfo.get(1);
                    publishValues.add(parentFkvp);
                }
            }

            // Pushed only after the container lookup above. markObjectEnd pops this entry, so
            // every start that reaches here must be matched by an end under the same normalized
            // entity name.
            getStack(publishValues).push(entityName, fkvp);

            if (skFromContainer) {

                // A valid container SK with no entity on the stack means there is no container key
                // to copy, so this is treated as a caller error and not as a top-level object.
                if (parentFkvp == null) {
                    // Should never get here
                    String errMess = "Failed to find containg object sk";
                    throw new ApplicationException(errMess);
                }
                
                // The container's SK column name is derived from the container's own key name. For
                // example, a container keyed by CAMPAIGN_ID contributes a CAMPAIGN_SK pair, typed
                // String. The object's own SK pair added below is typed Long.
                String containerIdFieldName = getKeyValue(parentFkvp);
                String containerSKFieldName = generateSKName(containerIdFieldName);
                ExportFieldKeyDO contExportKey = new ExportFieldKeyDO(containerSKFieldName);
                contExportKey.setFieldReturnType("String");
                FlowKeyValuePair contFkvp = new FlowKeyValuePair(contExportKey, containerSKObject);
                publishValues.add(contFkvp);

            }

            // A null or negative SK adds no SK column. Zero is a valid SK and does add one.
            if (skFromThis) {
                String skFieldName = generateSKName(idKeyName);
                ExportFieldKeyDO thisExportKey = new ExportFieldKeyDO(skFieldName);
                thisExportKey.setFieldReturnType("Long");
                FlowKeyValuePair thisSKFkvp = new FlowKeyValuePair(thisExportKey, thisSKObject);
                publishValues.add(thisSKFkvp);
            }

            published = true;
        }

        return published;

    }

    /**
     *
     *  Mark the start of a pseudo object, which uses the entity name itself as
     *  its key value.
     *
     * @param entityName - entity name to be used as a prefix in the saved attribute list
     * @param publishValues - whole list of key-value pairs for fields
     * @return
     */
    public static boolean markPseudoObjectStart(String entityName, List publishValues) {

        // Unlike markObjectStart, this never checks a publish state, never normalizes the entity
        // name and always returns true. The marker state is fixed at 2, and the entity name serves
        // as both the key field name and its value.
        boolean published = false;
        ObjectMarker marker = new ObjectMarker(entityName, true, true);
        marker.setPublishState(2);
        publishValues.add(marker);

        // field key
        ExportFieldKeyDO key = new ExportFieldKeyDO(entityName);
        key.setFieldReturnType("String");
        FlowKeyValuePair fkvp = new FlowKeyValuePair(key, entityName);
        fkvp.setPublishKeyValue(false);

        publishValues.add(fkvp);
        // The raw, unnormalized name is pushed, so the matching markPseudoObjectEnd call must pass
        // exactly the same string.
        getStack(publishValues).push(entityName, fkvp);

        published = true;

        return published;
    }
    

    /**
     * Simply pop off what the stack tells us is our current object and check
     * that it is the expected entity.
     *
     * @param entityName
     * @param publishValues
     * @return
     * @throws ApplicationException
     */
    public static boolean markPseudoObjectEnd(String entityName, List publishValues) throws ApplicationException {

        // The stack top is popped before the name comparison, so a mismatch still removes one
        // entry before the exception is thrown.
        String currentEntity = "null";  // avoid null pointer if for any reason the stack is empty

        EntityStack entityStack = getStack(publishValues);
        if (!entityStack.isEmpty()) {
            currentEntity = entityStack.popEntityName();
        }

        if (!entityName.equals(currentEntity))   {
            // we are in the wrong object
            StringBuffer errMess = new StringBuffer();
            errMess.append("Attempting to mark end to object class " + entityName);
            errMess.append(" but currently in object class " + currentEntity);
            _logWithoutSid.error(errMess);
            throw new ApplicationException(errMess.toString());
        }

        ObjectMarker marker = new ObjectMarker(entityName, false);

        publishValues.add(marker);

        return true;

    }



    /**
     * Mark the beginning of a new class of variables, typically a new table.
     *
     *
     * @param entityName - entity name of object for which we are publishing
     * @param id - ID of object whose variables are being looked at
     * @param publishValues
     * @param thisSKObject
     * @param containerSKObject
     * @param publishState Pre-computed publish state for this object
     *
     * @return
     * @throws ApplicationException
     */
    public static boolean markObjectStart(String entityName, String id, List publishValues, Long thisSKObject, Long containerSKObject, int publishState)
    	throws ApplicationException {

        boolean published = false;

        if ((entityName != null) && (publishValues != null) && (id != null))  {

            // The key column name is looked up from the entity name before it is normalized by the
            // full overload.
            String idKeyName = ExportHelper.getPublishTableKeyNameFor(entityName);

            published = markObjectStart(entityName, id, idKeyName, publishValues, thisSKObject, containerSKObject, publishState);

        }

        return published;
    }


    /**
     * Mark the beginning of a new class of variables, typically a new table.
     * Uses the class name of the object as entity name.
     *
     *
     * @param object - NodeDataDO or other object for which we are publishing
     * @param id - ID of object whose variables are being looked at
     * @param publishValues
     * @param thisSKObject
     * @param containerSKObject
     * @param publishState Pre-computed publish state for this object
     *
     * @return
     * @throws ApplicationException
     */
    public static boolean markObjectStart(Object object, String id, List publishValues, Long thisSKObject, Long containerSKObject, int publishState)
    	throws ApplicationException {

        boolean published = false;

        if ((object != null) && (publishValues != null) && (id != null)) {

            // The runtime class name becomes the entity name, so a subclass instance publishes
            // under the subclass's name, not the declared type's name.
            published = markObjectStart(object.getClass().getName(), id, publishValues, thisSKObject, containerSKObject, publishState);

        }

        return published;
    }


    /**
     * Mark the beginning of a new class of variables based on a datapattern
     * LockableDO  Uses as key the LockableDO id.
     *
     * @param lockable
     * @param publishValues
     * @param thisSKObject
     * @param containerSKObject
     * @param publishState Pre-computed publish state for this object
     * @return
     * @throws ApplicationException
     */
    public static boolean markObjectStart(LockableDO lockable, List publishValues, Long thisSKObject, Long containerSKObject, int publishState)
            throws ApplicationException {
        
        boolean published = false;
        
        if (lockable != null) {

            // Resolves to the Object overload, so the entity name is the lockable's runtime class
            // name and the key value is its getId().
            String id = lockable.getId();
            published = markObjectStart(lockable, id, publishValues, thisSKObject, containerSKObject, publishState);
            
        }
        
        return published;

    }


    /**
     * Mark the beginning of a new class of variables based on a datapattern
     * identified by a NodeDataDO.  Uses as key the node id.
     *
     * @param node NodeDataDO for which we are publishing
     * @param publishValues
     * @param thisSKObject
     * @param containerSKObject
     * @param publishState Pre-computed publish state for this object
     * @return
     * @throws ApplicationException
     */
    public static boolean markObjectStart(NodeDataDO node, List publishValues, Long thisSKObject, Long containerSKObject, int publishState)
            throws ApplicationException {
        
        boolean published = false;

        if (node != null) {

            // Resolves to the Object overload. The node id is the key value and the runtime class
            // name is the entity name.
            String id = node.getNodeId();
            published = markObjectStart(node, id, publishValues, thisSKObject, containerSKObject, publishState);
            
        }
        
        return published;
        
    }




    /**
     * Convenience method to mark end of object using object class name
     *
     *
     * @param object
     * @param publishValues
     * @param publishState
     * @return
     * @throws ApplicationException
     */
    public static String markObjectEnd(Object object, List publishValues, int publishState) throws ApplicationException {
        String returnValue = null;
        if ((object != null) && (publishValues != null)) {
            // Uses the runtime class name, matching the markObjectStart(Object, ...) overloads. A
            // start and end made on the same object therefore pair up.
            returnValue = markObjectEnd(object.getClass().getName(), publishValues, publishState);
        }
        return returnValue;
    }


    /**
     * Mark the end of the current entity list.
     *
     * @param entityName
     * @param publishValues
     * @param publishState
     * @return the entity now on top of the stack, or null
     * @throws ApplicationException
     */
    public static String markObjectEnd(String entityName, List publishValues, int publishState) throws ApplicationException {

        String newEntity = null;

        // Returns the entity name left on top of the stack after this pop, or null when the stack
        // is now empty or when the state is 0. With state 0 nothing is popped and no end marker is
        // added.
        if (publishKeyValuesRequired(publishState) && (entityName != null) && (publishValues != null)) {

            entityName = ExportHelper.getPublishTableNameFor(entityName);

            String currentEntity = "null";  // avoid null pointer if for any reason the stack is empty

            EntityStack entityStack = getStack(publishValues);
            if (!entityStack.isEmpty()) {
                // The top is popped unconditionally. A mismatched name therefore still consumes
                // one stack entry before the ApplicationException below is thrown.
                currentEntity = entityStack.popEntityName();  // unconditionally pop off
                if (entityStack.size() > 0) {  // set if we popped off a non-bottom stack element
                    newEntity = entityStack.peekEntityName();
                }
            }

            if (!entityName.equals(currentEntity))   {

                // we are in the wrong object
                StringBuffer errMess = new StringBuffer();
                errMess.append("Attempting to mark end to object class " + entityName);
                errMess.append(" but currently in object class " + currentEntity);
                _logWithoutSid.error(errMess);
                throw new ApplicationException(errMess.toString());

            }

            ObjectMarker marker = new ObjectMarker(entityName, false);
            publishValues.add(marker);
        }

        return newEntity;

    }



    /**
     * Publish value only if in a mode in which they would be published.
     *
     *
     * @param publishState
     * @return
     */
    public static boolean publishNonKeyValuesRequired(int publishState) {

        // Any non-zero state publishes both key and non-key values. The two checks are kept as
        // separate methods.
        return (publishState != 0);

    }



    /**
     * Write out key values only if required
     *
     * @param publishState
     * @return
     */
    public static boolean publishKeyValuesRequired(int publishState) {

        return (publishState != 0);

    }

    /**
     * Combine two publish states by taking the higher one.
     *
     * @param state1
     * @param state2
     * @return
     */
    public static int resolvePublishState(int state1, int state2) {

        // Takes the higher state; for example, 1 and 2 give 2.
        int finalState = state1;
        if (state2 > finalState) {
            finalState = state2;
        }
        return finalState;
    }

    /**
     * Combine state for marker state passed in with state in a list of
     * objects (that provides an implicit state scope from other marker state)
     *
     * @param initialState
     * @param objectList
     * @return
     */
    public static int resolvePublishState(int initialState, List objectList) {

        int finalState = initialState;
        // A state of 2 or more is returned unchanged without scanning the list. 2 is the highest
        // state the list scans look for.
        if (finalState < 2) {
                int listState = resolvePublishState(objectList);
                finalState = resolvePublishState(finalState, listState);
        }

        return finalState;

    }


     /**
     * Combine state for marker state passed in with the occurrence specific state
     * of those objects in a list that implement an occurrence publish state.
     *
     * @param initialState
     * @param objectList
     * @param occurrenceNumber The occurrence for which the state is being asked.
     * @return
     */
    public static int resolvePublishState(int initialState, List objectList, int occurrenceNumber) throws ApplicationException {

        int publishState = initialState;

        // Only BaseDOs that implement an occurrence publish state count. Scanning stops as soon as
        // the state reaches 2.
        if ((publishState < 2) && (objectList != null)) {

            Iterator it = objectList.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (next instanceof BaseDO) {
                    BaseDO baseDO = (BaseDO) next;
                    if (baseDO.objectImplementsOccurrencePublishState()) {
                        int thisPublishState = baseDO.getDeepPublishState(occurrenceNumber);
                        if (thisPublishState > publishState) {
                            publishState = thisPublishState;
                            // No need to keep looking once the state has hit the max.
                            if (2 == publishState) {
                            	return publishState;
                            }
                        }
                    }
                }
            }
        }

        return publishState;
    }
    

    /**
     * Highest deep publish state of the BaseDO objects in a given list.
     * 
     * @param objectList
     * @return
     */
    public static int resolvePublishState(List objectList) {

        // Null or empty lists, and lists with no BaseDOs, give 0.
        int finalState = 0;
        
        if (objectList != null) {
        	
            Iterator it = objectList.iterator();
            while (it.hasNext()) {
            	Object next = it.next();
                if ((next != null) && (next instanceof BaseDO)) {
                   
                    BaseDO baseDO = (BaseDO) next;
                    int thisState = baseDO.getDeepPublishState();
                    if (thisState > finalState) {
                        finalState = thisState;
                        // state has met our max stopping criteria -- quit now.
                        if (finalState == 2) {
                        	return finalState;
                        }
                    }

                }
            }
        }
        
        return finalState;
    }
    
    

    /**
     * Does the comm or reply DO have UDF data that needs publishing?
     * 
     * @param nodeDataDO
     * @return
     * @throws ApplicationException
     */
    public static boolean communicationOrReplyHasUDFChanges(NodeDataDO nodeDataDO) throws ApplicationException  {

        // Only FieldInfoDO entries with a non-zero deep publish state count. A null node gives
        // false, and node types other than communication or reply throw.
        boolean changeFound = false;
        
        if (nodeDataDO != null) {
            
            // This method is used only on communication or reply objects.
            
            List udfs = null;      
            if (nodeDataDO instanceof CommunicationDO) {
                CommunicationDefinitionDO commDef = ((CommunicationDO) nodeDataDO).getCommunicationDefinition();
                if (commDef != null) {
                     udfs = commDef.getPublishUserDefinedFields();
                }
            }  else if (nodeDataDO instanceof ReplyNodeDataDO) {
                ReplyDefinitionDO replyDef = ((ReplyNodeDataDO) nodeDataDO).getDefinition();
                if (replyDef!= null) {
                    udfs = replyDef.getPublishUserDefinedFields();
                }
            } else {
                throw new CodingException("this method called with inadmissible type <" + nodeDataDO.getClass().getName());
            }
            
            if (udfs != null) {
                Iterator it = udfs.iterator();
                while (it.hasNext()) {             
                    Object next = it.next();
                    if ((next instanceof FieldInfoDO) && (((BaseDO) next).getDeepPublishState() != 0))   {
                        changeFound = true;
                        break;
                    }
                }
            }
            
        }
        
        return changeFound;
    }
    


    public static boolean communicationOrReplyHasPackageOrTreatmentChanges(NodeDataDO nodeDataDO) throws ApplicationException  {

        boolean changeFound = false;
        
        List audienceList = null;

        if (nodeDataDO != null) {

            if (nodeDataDO instanceof CommunicationDO) {
                CommunicationDO commDO = (CommunicationDO) nodeDataDO;
                audienceList = commDO.getAudienceList();
            } else if (nodeDataDO instanceof ReplyNodeDataDO) {
                ReplyNodeDataDO replyDO = (ReplyNodeDataDO) nodeDataDO;
                audienceList = replyDO.getAudienceList();
            } else {
                throw new CodingException("this method called with inadmissible type <" + nodeDataDO.getClass().getName());
            }
            if (audienceList != null) {
                Iterator it = audienceList.iterator();
                while (it.hasNext()) {             
                    Object next = it.next();

                    // The first audience that needs a deep publish ends the scan. A null node or
                    // audience list gives false.
                    if ((next instanceof AudienceDO) && (((AudienceDO) next).requiresDeepPublish()))   {
                        // Found change in some object in the list we are processing.
                        // no need to look further.
                        changeFound = true;
                        break;
                    }
                }
            }
        }

        return changeFound;
    }

    /**
     * Generate the surrogate or other additional key name that should be attached to this id field.
     *
     * @param idKeyName
     * @return
     */
    private static String generateSKName(String idKeyName)  {

        // Fixed names are checked before the generic rule; for example, RESPONSE_ID gives
        // RESPONSE_CD. The "_ID" suffix match is case-sensitive.
        String skName = null;
        if (idKeyName != null) {

            // Basic algorithm: take the whole field portion if no terminal
            // _ID in key, or chop off terminal _ID before appending _SK
            // Some special cases when not using generic algorithm
            if (idKeyName.equals("RESPONSE_ID")) {
                skName = "RESPONSE_CD";
            } else if (idKeyName.equals("CI_CAMP_GRP_CHECKLIST_ITEM_ID")
                    || idKeyName.equals("CI_CAMP_GRP_PAGE_ID"))  {
                skName = "CAMPAIGN_GROUP_SK";
            } else if (idKeyName.equals("CI_CAMP_CHECKLIST_ITEM_ID")
                    || idKeyName.equals("CI_CAMP_PAGE_ID")) {
                skName = "CAMPAIGN_SK";
            } else if (idKeyName.endsWith("_ID")) {
                // A trailing _ID is replaced by _SK: OFFER_ID becomes OFFER_SK. A name without it
                // just gets _SK appended: SEGMENT becomes SEGMENT_SK.
                skName = idKeyName.substring(0, idKeyName.length() - 3) + "_SK";
            } else {
                skName = idKeyName + "_SK";
            }

        } else {

            return null;

        }

        return skName;

    }


    /**
     * Extract key string name from key value object
     * Supports several formats
     *
     * @param object
     * @return
     * @throws ApplicationException
     */
    public static String getKeyValue(Object object) throws ApplicationException {

        String keyValue = null;

        // A key-value pair is unwrapped one level, to its key. A null object or null key gives
        // null, and any other type throws.
        if ((object != null) && (object instanceof FlowKeyValuePair)) {
            // use the key of a key-value pair
            object = ((FlowKeyValuePair) object).getKey();
        }

        if (object != null) {
            if (object instanceof ExportFieldKeyDO) {
                keyValue = ((ExportFieldKeyDO) object).getFieldName();
            } else if (object instanceof String) {
                keyValue = (String) object;
            } else {
                StringBuffer errMess = new StringBuffer("Object of class " + object.getClass().getName());
                errMess.append(" passed to getKeyValue()");
                throw new ApplicationException(errMess.toString());
            }
        }

        return keyValue;
    }



    /**
     * Convert Long object to long value for transport
     *
     * @param key
     * @return
     */
    public static long getSurrogateKeyValue(Long key) {

        // A null or negative SK is sent as -1. getSurrogateKeyObject maps it back to null, so 0
        // and above round-trip and -1 round-trips to null.
        long returnValue = -1;  //invalid or null default SK value

        if ((key != null) && (key >= 0))  {
            returnValue = key;
        }

        return returnValue;
    }


    /**
     * Convert valid long value to discriminating Long object
     *
     * This method is the symmetric mate to the getSurrogateKeyValue() method.
     *
     * @param key - long value to be converted -- negative values mapped to null
     * @return - long value - null if key is invalid
     */
    public static Long getSurrogateKeyObject(long key) {

        // Any negative value, not only -1, becomes null.
        if (key < 0)  {
            return null;
        } else {
            return new Long(key);
        }

    }


    /**
     * Is surrogate key value valid to use for SK when publishing a table?
     *
     * @param sk
     * @return
     */
    public static boolean skValid(long sk) {

        // Zero is a valid SK; only negative values, and null in the Long overload, are invalid.
        return (sk >= 0);

    }

    /**
     * Is surrogate key value valid to use for SK when publishing a table?
     *
     * @param sk
     * @return
     */
    public static boolean skValid(Long sk) {

        if (sk == null) {
            return false;
        } else  {
            return skValid(sk.longValue());
        }
    }

    /**
     * Add values onto chain of publish values
     */
    public static void addValueToPublishValues(Object value, String keyName, String fieldReturnType, List publishValues) {

        // Appends with no publish-state check. Callers decide whether the value should be
        // published.
        ExportFieldKeyDO key = new ExportFieldKeyDO(keyName);
        key.setFieldReturnType(fieldReturnType);
        FlowKeyValuePair fkvp = new FlowKeyValuePair(key, value);
        publishValues.add(fkvp);
    }


    /**
     * Add the optional tag attributes for a FlowKeyValuePair, which is assumed to be
     * at the end of the list of values we are passing back.
     *
     * @param attributeName
     * @param attributeValue
     * @param publishValues - list of values being accumulated
     * @throws ApplicationException
     */
    public static void addTagAttribute(String attributeName, String attributeValue, List publishValues) throws ApplicationException {

        // A null attribute name is a silent no-op. Otherwise the last element of publishValues
        // must be a FlowKeyValuePair. Calling this right after markObjectEnd, whose last element
        // is an ObjectMarker, throws.
        if (attributeName != null) {
            FlowKeyValuePair fkvp = null;

            if (publishValues != null) {
                int listSize = publishValues.size();
                if (listSize > 0) {
                    Object lastObject = publishValues.get(listSize - 1);
                    if (lastObject instanceof FlowKeyValuePair) {
                        fkvp = (FlowKeyValuePair) lastObject;
                    }
                }
            }

            if (fkvp instanceof FlowKeyValuePair) {

                fkvp.addTagAttribute(attributeName, attributeValue);
                return;

            } else {
                // probably a coding error.  Throw an exception telling us where we are with
                // what we've tried to do
                StringBuffer buf = new StringBuffer("For attribName ");
                buf.append(attributeName);
                buf.append(" and attrib value ");
                buf.append(attributeValue);
                buf.append(" the FlowKeyValuePair was not found at the end of publisValues.");
                throw new ApplicationException(buf.toString());
            }
        }
    }


    /**
     * Convert Long value to string for key value publishing.
     *
     * @param sk
     * @return
     */
    public static String getSKString(Long sk) {

        if (sk != null) {
            return getSKString(sk.longValue());
        } else {
            return null;
        }

    }

    /**
     * Convert long value to string for key value publishing.
     *
     * @param sk
     * @return
     */
    public static String getSKString(long sk) {

        // No validation is done, so -1 becomes "-1". Only the Long overload maps null to null.
        return String.valueOf(sk);
    }
    
    
    
    /**
     * The getter name is "get" plus the property name with its first letter upper-cased; for
     * example, offerCode becomes getOfferCode. A null property name throws.
     */
    public static Object retrievePropinfoValue(BaseDO dataObject, ExportFieldKeyDO key, Integer occurrenceID) throws ApplicationException {
        
        Object value = null;
        PropInfo propInfo = key.getPropInfo();
        
        if (propInfo.getName() == null)  {
            StringBuffer errMsg = new StringBuffer(80);
            errMsg.append("Malformed export key - propInfo has no name: ");
            errMsg.append(key.toString());
            _logWithoutSid.error(errMsg);
            throw new ApplicationException(errMsg.toString());
        }
        
        StringBuffer methodName = new StringBuffer();
        StringBuffer fieldName = new StringBuffer(propInfo.getName());
        
        methodName.append("get");
        if (fieldName.length() > 0) {
            fieldName.setCharAt(0, Character.toUpperCase(fieldName.charAt(0)));
        }
        methodName.append(fieldName);
        
        Class commDoClass = dataObject.getClass();
        
        // determine appropriate arguments to invoke getter using reflection
        Class[] argClass = null;
        Object[] argValue = null;
        String methodNameString = methodName.toString();
        if ((methodNameString.indexOf("Occurrence") >= 0) && (occurrenceID != null)
                && (methodNameString.indexOf("Current") < 0)) {
            // a getter mentioning "Occurrence" but not "Current" takes the occurrence ID
            argValue = new Integer[1];
            argValue[0] = occurrenceID;
            
            argClass = new Class[1];
            argClass[0] = Integer.class;
            
        } else if ((propInfo.getArgClasses() != null) && (propInfo.getArgClasses().size() > 0)) {
            // key is qualified with parms -- set up to use them in the reflection search
            argClass = propInfo.getArgClasses().toArray(new Class[propInfo.getArgClasses().size()]);
            
            argValue = propInfo.getArgValues().toArray(new Object[propInfo.getArgValues().size()]) ;
            
        }
        
        // getMethod only finds public methods, including inherited ones. When no argument classes
        // are set, the no-argument getter is used.
        try {
            Method m = commDoClass.getMethod(methodName.toString(), argClass);
            value = m.invoke(dataObject, argValue);
            
        } catch (NoSuchMethodException e) {
            // A missing getter is not an error: the value is null. This is logged only at debug
            // level.
            StringBuffer errMess = new StringBuffer(80);
            errMess.append("No such method exception trying to get field ");
            errMess.append(fieldName);
            errMess.append(" in retrievePropinfoValue using getter ");
            errMess.append(methodName);
            _logWithoutSid.debug(errMess);
            value = null;    // this field not found - return null value.
        } catch (InvocationTargetException ie) {
            // A getter that throws is also reported as null, so the caller cannot tell it from a
            // getter that returned null.
            StringBuffer errMess = new StringBuffer(80);
            errMess.append("Invocation target exception trying to get field ");
            errMess.append(fieldName);
            errMess.append(" in CommunicationDO using getter ");
            errMess.append(methodName);
            _logWithoutSid.debug(errMess);
            value = null;    // this field not found - return null value.
        } catch (IllegalAccessException ie) {
            // Only an inaccessible getter is fatal.
            StringBuffer errMess = new StringBuffer(80);
            errMess.append("Illegal access exception trying to get field ");
            errMess.append(fieldName);
            errMess.append(" in CommunicationDO using getter ");
            _logWithoutSid.debug(errMess);
            value = null;
            throw new ApplicationException(errMess.toString(), ie);   // fatal - can't access field by getter.
        }
        
        return value;
    }
    


    /**
     * Retrieve Package or treatment info for a specific cell
     *
     * @param key
     * @param cellDescriptor
     * @param cellTreatmentExportInfo 	Collects the treatment fields and treatment UDFs exported for the cell, may be null.
     * @param maNode
     * @param forNonVisualControlGroup
     * @param exportDefinitionDO
     * @return
     * @throws ApplicationException
     */
    public static Object getPackageOrTreatmentInfo(ExportFieldKeyDO key,
    		CellExportInfo cellDescriptor, CellTreatmentExportInfo cellTreatmentExportInfo, 
    		MANode maNode, boolean forNonVisualControlGroup, ExportDefinitionDO exportDefinitionDO) throws ApplicationException {

        // cellDescriptor must be non-null, because it is read before any check.
        String cellNodeID = cellDescriptor.getCellNodeID();
        if ((!(maNode instanceof MACommunicationNode)) || (cellNodeID == null)) {
        	// Only communication nodes with a known cell carry package or treatment data.
            return key.getMissingIndicator();
        }
        
        
        AudienceDO ado = null;
        
        // Find the audienceDO whose node ID matches this cell.
        List<AudienceDO> audienceDOList = ((MACommunicationNode) maNode).getAudienceList();
        // A node with no audience list yields the missing indicator, as does a cell with no
        // matching audience below.
        if (audienceDOList != null) {
            Iterator iterator = audienceDOList.iterator();
            while (iterator.hasNext()) {
                AudienceDO tmpAdo = (AudienceDO) iterator.next();
                if ((tmpAdo.getNodeID() != null) && (tmpAdo.getNodeID().equals(cellNodeID))) {
                    ado = tmpAdo;
                    break;
                }
            } 
        } else {
            // There are no audiences so nothing to return.
            return key.getMissingIndicator();
        }

        if (ado == null){
            /*
             * Don't have a matching audience, can't say anything useful.
             */
            return key.getMissingIndicator();

        } else {
        	if (key.isFieldPackageInfo()) {
                PackageDO packageDO = null;
                // For a non-visual control group, the package comes from the audience's control
                // group, not from the audience.
                if (forNonVisualControlGroup) {
                	// use the package of the audience's control group
                	packageDO = ado.getAudienceControlGroupDO().getPackageDO();
                } else {
                    packageDO = ado.getPackageDO();
                }
                if (packageDO!= null) {
                    return (retrievePropinfoValue(packageDO, key, null));
                } else {
                    return key.getMissingIndicator();
                } 
            } else if (!forNonVisualControlGroup) {
            	/*
                 * If treatments not applicable for the audience, return a missing indicator
                 */
                if (ado.getTreatmentList() == null) {
                	// An audience with no treatment list gives the missing indicator rather than
                	// an empty value.
                	return key.getMissingIndicator();
                }
                
            	StringBuffer buffer = new StringBuffer();
            	List<TreatmentDO> treatmentDOList = ado.getTreatmentList();
            	
            	// The delimited flag on the key is reset first. It becomes true only once a second
            	// value is appended, so a single treatment reports false.
            	boolean firstTime = true;
            	
            	// Tell caller whether the value is a delimited list of values from several treatments.
            	key.setDelimited(false);
            	for (TreatmentDO tdo : treatmentDOList) {
            		Object value;
            		
            		if (key.isFieldTreatmentInfo()) {
                		
            			
                    	// The tracking code is computed from the treatment rather than read
                    	// through a getter.
                    	if (key.getFieldName().equalsIgnoreCase("trackingCode")) {
                            // the tracking code of a treatment is its generated hash value
                    		value = HashValueGenerator.generateTreatmentHashValue(tdo);
                    		
                    	} else {
	                		value = retrievePropinfoValue(tdo, key, null);
	                		 
	        				if (value instanceof LinkDO) {
	        				    if ("linkTypeLabel".equals(key.getLinkType())) {
	        				        value = ((LinkDO) value).getLabel();
	        				    } else {
	        				        value = ((LinkDO) value).getLink();                        
	        				    }
	        				} 
	        				if (value == null) {
	        					value = key.getMissingIndicator();
	        				}
                    	}
                		
                	} else if (key.isFieldTreatmentUDF()) {
                		// A treatment UDF belongs to one treatment id and copy number. The first
                		// matching treatment returns its value immediately, so UDF values are
                		// never joined across treatments.
                		if (!tdo.getId().equals(key.getTreatmentId()) || 
                				tdo.getCopyNumber() != key.getTreatmentCopyNumber()) {
                			// This UDF does not belong to this treatment copy.
                			continue;
                		}
                		
                		// Record the fact that the field was exported for this treatment.
	                    if (cellTreatmentExportInfo != null) {
	                	    // Records which UDF keys were exported for each treatment, keyed by
	                	    // TreatmentOptimizeSummaryDO.getKey.
	                	    String trtKey = TreatmentOptimizeSummaryDO.getKey(tdo);	                	    
	                	    Map<String, List<ExportFieldKeyDO>> trtToUdfMap = cellTreatmentExportInfo.getTreatmentToUdfDataMap();
	                	    List<ExportFieldKeyDO> trtUDFs = trtToUdfMap.get(trtKey);
	                	    if (trtUDFs == null) {
	                	        trtUDFs = new ArrayList<ExportFieldKeyDO>();
	        	                trtToUdfMap.put(trtKey, trtUDFs);
	        	            }
	        	            trtUDFs.add(key);
	                    }
	        	        
	                	String fieldName = key.getFieldName();
	                	int fieldType = key.getFieldInfoDO().getDataType();
	                	FieldInfoDO fido = tdo.getUserDefinedField(fieldName, fieldType);
	                	if (fido != null) {
	            		    return FlowUtility.getExpandedValueFromFieldInfoDO(fido, maNode.getMAFlow().getSID(), key);
	                	} else { 
	                		return key.getMissingIndicator();
	                	}
                	} else {
                        String tagName = key.getFieldName();
            		    FieldInfoTagDO tag = key.getFieldInfoTagDO();            		    
            	        FieldInfoDO fido = tdo.getTaggedUserDefinedField(tagName, tag.getDataType());
            	        if (fido != null) {
            	            value = FlowUtility.getExpandedValueFromFieldInfoDO(fido, maNode.getMAFlow().getSID(), key);
            	            if (value == null) {
                                value = key.getMissingIndicator();
                            } else if (value instanceof Date) {
                                // Date tag values become SAS date numbers rendered by
                                // Double.toString. Tags based on date-time fields are converted
                                // with the export's own string conversion instead.
                                Date dateValue = (Date) value;
                                // convert to SAS date unless the tag is based on a date time field
                                value = Double.toString(SASDateTimeFormat.javaDateToSASDate(((Date) value).getTime()));
                                if (key.isFieldTagBasedOnDateTimeField()) {
                                    value = ExportStoredProcessData.convertValueToString(key, dateValue);
                                }
                            } else if (value instanceof LinkExportDescriptor) {
                                if (((LinkExportDescriptor) value).isExportLabel()) {
                                    value = ((LinkExportDescriptor) value).getLabel();
                                } else {
                                    value = ((LinkExportDescriptor) value).getLink();
                                }
                            } else {
                                value = value.toString();
                            }
            	        } else {
            	            // no target field info for tag, return default indicator
            	        	value = key.getMissingIndicator();
            	        }
                		
                	}
            		
            		// Reached for treatment fields and tags only, and once per treatment. The same
            		// key is therefore added once for every treatment of the cell.
            		if (cellTreatmentExportInfo != null) {
            			cellTreatmentExportInfo.getTreatmentFieldAndTagKeys().add(key);
            		}
            		
            		
            		// Values are joined with the definition's treatment delimiter; for example,
            		// with "|" the values x and y give "x|y".
            		if (! firstTime) {
            			String delim = FlowUtility.getTreatmentExportDelimiterValue(maNode.getMAFlow().getSID(), exportDefinitionDO);
            			buffer.append(delim);
            			key.setDelimited(true);
            		} else {
            			firstTime = false;
            		}
            		buffer.append(value);
            	}
            	
            	// An empty treatment list leaves the buffer empty, and the missing indicator is
            	// returned.
            	if (buffer.length() > 0) {
            		return buffer.toString();
            	} else {
            		return key.getMissingIndicator();
            	}
            	
            } else {
            	// Treatment fields are not available for a non-visual control group.
            	return key.getMissingIndicator();
            }
        }
       
    }

    /**
     * Get a list of treatments for an audience. This is much like getPackageOrTreatmentInfo, but 
     * does not look at the keys used to map to export columns.
     * @param cellNodeID
     * @param commNode
     * @return
     * @throws ApplicationException
     */
    public static List<TreatmentDO> getTreatmentInfo(String cellNodeID, MACommunicationNode commNode)
    throws ApplicationException {

    	if ((commNode == null) || (cellNodeID == null)) {
    		return Collections.emptyList();
    	}

    	AudienceDO ado = null;

    	// Find the audienceDO whose node ID matches this cell.
    	List<AudienceDO> audienceDOList = commNode.getAudienceList();
    	if (audienceDOList != null) {
    		Iterator iterator = audienceDOList.iterator();
    		while (iterator.hasNext()) {
    			AudienceDO tmpAdo = (AudienceDO) iterator.next();
    			if ((tmpAdo.getNodeID() != null) && (tmpAdo.getNodeID().equals(cellNodeID))) {
    				ado = tmpAdo;
    				break;
    			}
    		} 
    	} else {
    		// There are no audiences so nothing to return.
    		return Collections.emptyList();
    	}

    	if (ado == null){
    		/*
    		 * Don't have a matching audience, can't say anything useful.
    		 */
    		return Collections.emptyList();

    	} else {
    		/*
    		 * If treatments not applicable for the audience, return an empty list
    		 */
    		if (ado.getTreatmentList() == null) {
    			return Collections.emptyList();
    		}

    		StringBuffer buffer = new StringBuffer();
    		List<TreatmentDO> treatmentDOList = ado.getTreatmentList();

    		// Returns the audience's own list, not a copy. The empty results above come from
    		// Collections.emptyList and cannot be added to.
    		return (treatmentDOList);

    	}
    }
    
    

    
    /**
     * Get the audience that corresponds to the given cell.
     * @param cellNodeID
     * @param commNode
     * @return
     * @throws ApplicationException
     */
    public static AudienceDO getAudience(String cellNodeID, MACommunicationNode commNode)
    	throws ApplicationException {
    	
        // Returns null for null arguments, for a node without audiences and for a cell with no
        // matching audience.
        if ((commNode == null) || (cellNodeID == null)) {
            return null;
        }
	    	
	    AudienceDO ado = null;

	    // Find the audienceDO whose node ID matches this cell.
	    List<AudienceDO> audienceDOList = commNode.getAudienceList();
	    if (audienceDOList != null) {
	    	Iterator iterator = audienceDOList.iterator();
	    	while (iterator.hasNext()) {
	    		AudienceDO tmpAdo = (AudienceDO) iterator.next();
	    		if ((tmpAdo.getNodeID() != null) && (tmpAdo.getNodeID().equals(cellNodeID))) {
	    			ado = tmpAdo;
	    			break;
	    		}
	    	} 
	    }
	    return ado;
    }

    

    
    /**
     * Retrieve Communication Tag or UDF field value for a specified communication node
     *
     * @param key
     * @param exportDefinitionDO
     * @param maNode
     * @return
     * @throws ApplicationException
     */
    public static Object getCommunicationUdfOrTag(ExportFieldKeyDO key, ExportDefinitionDO exportDefinitionDO,
    		MANode maNode) throws ApplicationException {
    	
    	// Only communication nodes with an export definition can supply these values. Otherwise
    	// the key's missing indicator is returned. The communication definition must be present,
    	// because it is dereferenced.
    	if (!(maNode instanceof MACommunicationNode)) {
            return key.getMissingIndicator();
        } else {

            if (exportDefinitionDO == null) {
                // no export definition - return the indicator and let calling code
                // figure out what to do.
                return key.getMissingIndicator();
            } else {
                CommunicationDefinitionDO commDefDO =
                        ((CommunicationDO) maNode.getNodeDataDO()).getCommunicationDefinition();

                if (commDefDO.getName() == null)
                {
                    StringBuffer stb = new StringBuffer(80);
                    stb.append("CommunicationDefinitionDO with null name: ");
                    stb.append(commDefDO.toString());
                    throw new ApplicationException(stb.toString());
                }
                FieldInfoDO fido = null;
                if (key.isFieldUDF()) {
                    // When same-named UDFs are combined, the lookup ignores which definition the
                    // key came from. Otherwise the key's definition name must equal this node's
                    // definition name.
                    if (exportDefinitionDO.isCombineSameNamedCommunicationUDFs()
                            || (commDefDO.getName().equals(key.getDefinitionName())))   {
                    	if (exportDefinitionDO.isCombineSameNamedCommunicationUDFs()) {
                            fido = commDefDO.getUserDefinedFieldForMO(key);
                    	} else {
                            fido = commDefDO.getUserDefinedField(key.getFieldName());
                    	}
                    } else {
                        return key.getMissingIndicator();
                    }
                } else {
                    // Tags are matched by tag name and data type, not by definition name.
                    String tagName = key.getFieldName();
        		    FieldInfoTagDO tag = key.getFieldInfoTagDO();
        	        fido = commDefDO.getTaggedUserDefinedField(tagName, tag.getDataType());
                }
    
                if (fido != null) {
                    return FlowUtility.getExpandedValueFromFieldInfoDO(fido, maNode.getCIFlow().getSID(), key);
                } else {
                    return key.getMissingIndicator();
                }
            }
        }
    	
    }


    /**
     * Retrieve cell field info as long as the field type is one of the admissible
     * field types. If an invalid field type is passed we throw a
     * ApplicationException
     *
     * @param key
     * @param cellDescriptor
     * @param maNode
     * @param occurID -- what occurrence are we looking at?
     * @return
     * @throws ApplicationException
     */
    public static Object getCellFieldInfo(ExportFieldKeyDO key, CellExportInfo cellDescriptor, MANode maNode, String separator, int occurID)
    throws ApplicationException {

    	return getCellFieldInfo(key, cellDescriptor, maNode, separator, occurID, false);
    }
    
    
    /**
     * Retrieve cell field info as long as the field type is one of the admissible
     * field types. If an invalid field type is passed we throw a
     * ApplicationException
     *
     * @param key - field to be emitted
     * @param cellDescriptor - identifying info for managed cell
     * @param maNode - parent node - can be used by some, but not other, field types
     * @param forNonVisualControlGroup - get data for control group cells of this audience
     * @return
     * @throws ApplicationException
     */
    public static Object getCellFieldInfo(ExportFieldKeyDO key, CellExportInfo cellDescriptor, MANode maNode, String separator, int occurID, 
    		boolean forNonVisualControlGroup)
    	throws ApplicationException {

        Object value = null;

        // The key's field name selects the cell attribute. Matching is case-insensitive except for
        // the two legacy names near the end, which use equals.
        String fieldType = key.getFieldName();
        if (fieldType == null) {
            StringBuffer errMess = new StringBuffer(120);
            errMess.append(" null field type passed to getCellFieldInfo ");
            throw new ApplicationException(errMess.toString());
        } else if (fieldType.equalsIgnoreCase("nodeCode")) {
            // For a non-visual control group, the code, description and name come from the
            // audience's control group. An empty string is used when the audience is missing or
            // not control-group enabled.
            if (forNonVisualControlGroup) {
            	value = "";   // fall back to empty string
            	AudienceDO audDO = ((MACommunicationNode) maNode).getAudienceDO(cellDescriptor.getCellNodeID());
            	if ((audDO != null) && (audDO.isControlGroupEnabled())) {
            		value = audDO.getControlGroupCode();
            	}
            } else {
                value = cellDescriptor.getCellCode();
            }
        } else if (fieldType.equalsIgnoreCase("nodeDescription")) {
            if (forNonVisualControlGroup) {
            	value = "";   // fall back to empty string
            	AudienceDO audDO = ((MACommunicationNode) maNode).getAudienceDO(cellDescriptor.getCellNodeID());
            	if ((audDO != null) && (audDO.isControlGroupEnabled())) {
            		value = audDO.getControlGroupDescription();
            	}
            } else {
                value = cellDescriptor.getCellDescription();
            }
        } else if (fieldType.equalsIgnoreCase("nodeName")) {
            if (forNonVisualControlGroup) {
            	value = "";   // fall back to empty string
            	AudienceDO audDO = ((MACommunicationNode) maNode).getAudienceDO(cellDescriptor.getCellNodeID());
            	if ((audDO != null) && (audDO.isControlGroupEnabled())) {
            		value = audDO.getControlGroupName();
            	}
            } else {
                value = cellDescriptor.getCellName();
            } 
        } else if (fieldType.equalsIgnoreCase("controlGroup")) {
        	// The non-visual portion is always reported as a control group, "1". Other cells
        	// report "1" or "0" from the descriptor.
        	if (forNonVisualControlGroup) {
        	    // the non-visual control group portion is itself a control group
        		value = "1";
        	} else if (cellDescriptor.getCellControlGroup()) {
                value = "1";
            } else {
                value = "0";
            }
        } else if (fieldType.equalsIgnoreCase("controlGroupType")) {
        	
            // "_AU" is for the non-visual portion and "_ST" for a control-group cell. Cells with
            // no control group get an empty string.
            if (forNonVisualControlGroup) {
            	value = "_AU";
            } else  if (cellDescriptor.getCellControlGroup()) {
                value = "_ST";
            } else {
            	// The no control group case
                value = "";
            }
        } else if (fieldType.equalsIgnoreCase("count")) {
        	// A count is only given when the sizing type is 1 and a percentage only when it is 0,
        	// matching the sizing switch in buildControlGroups. Otherwise the value is an empty
        	// string.
        	value = "";   // fall back to empty string
        	AudienceDO audDO = ((MACommunicationNode) maNode).getAudienceDO(cellDescriptor.getCellNodeID());
        	if ((audDO != null) && (audDO.isControlGroupEnabled()) && 
        			(1 == audDO.getControlGroupSizingType())) {
        		value = audDO.getControlGroupCount();
        	}
        } else if (fieldType.equalsIgnoreCase("percentage")) {
        	value = "";   // fall back to empty string
        	AudienceDO audDO = ((MACommunicationNode) maNode).getAudienceDO(cellDescriptor.getCellNodeID());
        	if ((audDO != null) && (audDO.isControlGroupEnabled()) && 
        			(0 == audDO.getControlGroupSizingType())) {
        		value = audDO.getControlGroupPercentage();
        	}
        } else if (fieldType.equalsIgnoreCase("trackingCode")) {
            // Cell Info tracking code

        	if (cellDescriptor != null) {
    			// Leading and trailing blanks are trimmed. A null node, a non-communication node
    			// or no tracking code gives the missing indicator.
    			String cellNodeID = cellDescriptor.getCellNodeID();
    			if (maNode != null && (maNode instanceof MACommunicationNode)) {
    				String trackingCode = null;
    				if (forNonVisualControlGroup) {
    					trackingCode = ((MACommunicationNode)maNode).getControlGroupTrackingCode(cellNodeID, occurID);
    				} else if (cellDescriptor.getCellControlGroup()) {
    					trackingCode = ((MACommunicationNode)maNode).getTrackingCode(cellNodeID, occurID);
    				} else {
    					trackingCode = ((MACommunicationNode)maNode).getTrackingCode(cellNodeID, occurID);
    				}

    				if (trackingCode != null) {
    					String strTrackingCode = trackingCode.toString();
    					if (strTrackingCode != null) {
    						value = strTrackingCode.trim();
    					}
    				}
    			}
    		}
    		
    		if (value == null) {
    			value = key.getMissingIndicator();
    		}
        }

        else if (fieldType.equals("treatmentList") ||
        		fieldType.equals("packageCode")) {

        	// Definitions still using the legacy treatmentList or packageCode names are rejected
        	// with the node name.
        	StringBuffer errMess = new StringBuffer();
    		errMess.append("Unmigrated CI 5.2 export definition encountered in node ");
    		errMess.append(maNode.getNodeName());
    		throw new ApplicationException(errMess);
        }


        else {
            StringBuffer errMess = new StringBuffer(120);
            errMess.append("invalid field type passed to getCellFieldInfo");
            throw new ApplicationException(errMess.toString());
        }

        return value;
    }


    /**
     * Retrieve Campaign Tag or UDF field value for a specified flow
     *
     * @param key
     * @param exportDefinitionDO
     * @param ciFlow
     * @return
     * @throws ApplicationException
     */
    public static Object getCampaignUdfOrTag(ExportFieldKeyDO key, ExportDefinitionDO exportDefinitionDO,
    		CIFlow ciFlow)
    	    throws ApplicationException {
    	
        // No campaign definition gives the missing indicator. For UDFs, a definition with a null
        // name also does.
        CampaignDefinitionDO campDefDO = ciFlow.getCampaignDefinition();

        if (campDefDO == null) {
            return key.getMissingIndicator();
        }
        
        FieldInfoDO fido = null;
            
        if (key.isFieldUDF()) {
            // isCombineSameNamedCommunicationUDFs also governs campaign UDFs here. Without it, a
            // UDF is looked up by page and field name, and only when the definition name matches.
            if ((campDefDO.getName() != null) &&
                    (exportDefinitionDO.isCombineSameNamedCommunicationUDFs()
                    || (campDefDO.getName().equals(key.getDefinitionName()))))  {
            	if (exportDefinitionDO.isCombineSameNamedCommunicationUDFs()) {
                    fido = campDefDO.getUserDefinedFieldForMO(key);
            	} else {
                    String fieldName = key.getFieldName();
                    String pageName = key.getPageName();
                    fido = campDefDO.getPageUserDefinedField(pageName, fieldName);
            	}
            } else {
                return key.getMissingIndicator();
            }
        } else {
            String tagName = key.getFieldName();
            String pageName = key.getPageName();
		    FieldInfoTagDO tag = key.getFieldInfoTagDO();
            fido = campDefDO.getTaggedUserDefinedField(pageName, tagName, tag.getDataType());
        }
        
        if (fido != null) {
            return FlowUtility.getExpandedValueFromFieldInfoDO(fido, ciFlow.getSID(), key);
        } else {
            return key.getMissingIndicator();
        }
        
    }


    /**
     * 
     * Given a nodeID and flow of a communication node, look at the first export DO of that node.
     * If its export definition has line items with a sort type, clone the input export DO and
     * append copies of those sorting items with unique output column names.
     * Otherwise simply return the input export DO.
     * 
     * @param nodeID
     * @param maFlow
     * @return
     * @throws ApplicationException
     */
    public static ExportDO buildUniqueSortExportDO(String nodeID, MAFlow maFlow, ExportDO inputDO) throws ApplicationException {

    	if (null == inputDO) {
    		return inputDO;
    	}
    	
    	// inputDO's own definition is only checked for presence. The sort items come from the
    	// first export of the communication node.
    	ExportDefinitionDO eddo = inputDO.getExportDefinitionDO();
    	
    	if (null == eddo) {
    		return inputDO;
    	}
    	
        MANode targetNode = maFlow.getMANodeReference(nodeID);
        if (targetNode == null) {
            StringBuffer errMess = new StringBuffer(80);
            errMess.append("Unable to find node ");
            errMess.append(nodeID);
            _logWithoutSid.error(errMess);
            throw new ApplicationException(errMess.toString());
        }
        if (!(targetNode instanceof MACommunicationNode)) {
            // These particular queries can only be built for communication nodes
            StringBuffer errMess = new StringBuffer(80);
            errMess.append("FlowUtilities.buildCommWideningQuery called on node of type ");
            errMess.append(targetNode.getClass().getName());
            _logWithoutSid.error(errMess);
            throw new ApplicationException(errMess.toString());
        }
        MACommunicationNode commNode = (MACommunicationNode) targetNode;

    	List<ExportDO> exports = commNode.getExportDOList();
    	if ((null == exports) || exports.isEmpty()) {
    		return inputDO;
    	}
    	
    	ExportDO commExportDO = exports.get(0);
    	
    	if (null == commExportDO) {
    		return inputDO;
    	}
    	
    	eddo = commExportDO.getExportDefinitionDO();
    	
    	if (null == eddo) {
    		return inputDO;
    	}
    	
    	List<ExportDefinitionLineItemDO> lineItems = eddo.getLineItems();
    	
    	if ((null == lineItems) || lineItems.isEmpty()) {
    		return inputDO;
    	}
    	
    	List<ExportDefinitionLineItemDO> outputLineItems = null;
    	ExportDO outputDO = inputDO;
    	
    	try {
    		List<ExportDefinitionLineItemDO> sortingItems = null;
    		for (ExportDefinitionLineItemDO item : lineItems) {
    			if ((null != item) && (item.getSortType() != 0)) {
    				if (null == sortingItems) {
    					sortingItems = new ArrayList<ExportDefinitionLineItemDO>();
    				}
    				sortingItems.add(item);
    			}
    		}
    		
    		// With no sort items, inputDO itself is returned unchanged and uncloned.
    		if (null != sortingItems) {
    			// now create cloned items and append them to the cloned export's list.
    			
    			Set<String> usedNames = new HashSet<String>();    	
    			outputDO = (ExportDO) inputDO.clone();
    			outputLineItems = outputDO.getLineItems();
    			if (null == outputLineItems) {
    				outputLineItems = new ArrayList<ExportDefinitionLineItemDO>();
    				outputDO.setLineItems(outputLineItems);
    			}
    			
    			// The names already used by the clone's line items are seeded first, so appended
    			// copies are given output names that do not clash with them.
    			for (ExportDefinitionLineItemDO outputItem : outputLineItems) {
    				usedNames.add(getEDOutputName(outputItem));
    			}
    			
    			for (ExportDefinitionLineItemDO e : sortingItems) {
    				ExportDefinitionLineItemDO newItem = (ExportDefinitionLineItemDO) e.clone();
    				String newOutputName = MAUtil.makeFieldNameValid(getEDOutputName(newItem), usedNames);
    				newItem.setOutputColumnName(newOutputName);  				
    				outputLineItems.add(newItem);
    			}		
    		}

		return outputDO;
		} catch (CloneNotSupportedException e) {
			throw new CodingException(e);
		}
    }
    
    /**
     * Falls back from the output column name to the item name, then to the key's field name, and
     * finally to the literal "Missing". It never returns null.
     */
    public static String getEDOutputName(ExportDefinitionLineItemDO edo) {
    	String outputName = edo.getOutputColumnName();
    	if (outputName == null) {
    		outputName = edo.getName();
    	}
    	if (outputName == null) {
    		ExportFieldKeyDO key = edo.getExportFieldKey();
    		if (key != null) {
    			outputName = key.getFieldName();
    		}
    	}
    	if (outputName == null) {
    		outputName = "Missing";
    	}
    	
    	return outputName;
    	
    }
    
    /**
     * Add per-cell prioritization data, where appropriate, to the passed in map
     */
    public static void addPerCellPrioritizationData(SID sid, List<ExportDO> usedDO, 
    		List<ExportDO> originalDO, Map<String, PerCellPrioritizeData> perCellPrioData,
    		List<FlowKeyValuePair> cellExportInfo, String keyPrefix, Map<String, String> prioColumnByCellKey) 
    throws ApplicationException {
    	// Sort items come from the "CustomerExportDOForMO" export in usedDO and keep items from
    	// the same name in originalDO. Only the first match in each list is used, and either may
    	// stay null.
    	List<ExportDefinitionLineItemDO> sortItems = null;
    	List<ExportDefinitionLineItemDO> keepItems = null;
    	
    	/*
    	 * The sort items come from the customer export DO in the used list and the
    	 * keep items from the customer export DO in the original list.
    	 */
    	if ((null != usedDO) && (null != originalDO)) {
	    	for (ExportDO e : usedDO) {
	    		if ("CustomerExportDOForMO".equals(e.getName())) {
	    			ExportDefinitionDO exportDefDO = e.getExportDefinitionDO();
	    			if (null != exportDefDO) {
	    				sortItems = exportDefDO.getLineItems();
	    			}
	    			break;
	    		}
	    	}
	    	for (ExportDO e : originalDO) {
	    		if ("CustomerExportDOForMO".equals(e.getName())) {
	    			ExportDefinitionDO exportDefDO = e.getExportDefinitionDO();
	    			if (null != exportDefDO) {
	    				keepItems = exportDefDO.getLineItems();
	    			}
	    			break;
	    		}
	    	}
    	}

    	for (FlowKeyValuePair fkvp : cellExportInfo) {
    		String cellId = (String) fkvp.getKey();
    		CellExportInfo cei = (CellExportInfo) fkvp.getValue();
    		String prioColName = null;
    		if (null != cellId && null != keyPrefix && null != prioColumnByCellKey) {
    			prioColName = prioColumnByCellKey.get(toCellPrioritizeKey(keyPrefix, cellId));
    		}
    		// With no mapped column, each cell gets its own "UNK_" plus UUID name, so two cells
    		// never share one.
    		if (null == prioColName) {
    			prioColName = "UNK_" + (new UUID()).getUUID().toString();
    		}
    		String tableName = cei.getTableDescriptor().getTableName();
    		if (null != tableName) {
    			// A libref prefix is dropped and the rest is upper-cased; for example, work.t123
    			// becomes T123. Cells with a null table name are skipped.
    			int perIdx = tableName.indexOf('.');
    			if (-1 < perIdx) {
    				tableName = tableName.substring(perIdx+1);
    			}
    			// Built even when keyPrefix is null; StringBuilder appends a null id as "null", so
    			// a null prefix and cell C7 give "null/C7".
    			String mapKey = toCellPrioritizeKey(keyPrefix, cellId);
    			PerCellPrioritizeData pcpd = new PerCellPrioritizeData(sid, prioColName, sortItems, keepItems, tableName.toUpperCase());
    			perCellPrioData.put(mapKey, pcpd);
    		}
    	}
    }
    
    /**
     * Support method to create consistent key for per-cell data
     * 
     * @param ids
     * @return
     */
    public static final String toCellPrioritizeKey(String... ids) {
    	// Ids are joined with "/"; for example, ("P1", "C7") gives "P1/C7", and no ids give an
    	// empty string.
    	StringBuilder prioKeyBuilder = new StringBuilder(ids.length*32);
    	for (String id : ids) {
    		if (prioKeyBuilder.length() > 0) {
    			prioKeyBuilder.append('/');
    		}
    		prioKeyBuilder.append(id);
    	}
    	return prioKeyBuilder.toString();
    }


    /**
     * Build the control group splitting for nodes. 
     *
     * @param nodeID The communication node that will be executed that will split into control groups and treatments.
     * @param controlGroupColumnName
     * @param maFlow
     * @param taskSequence Tasks required for control group splitting get added to this sequence.
     * @param async
     * @param forceExecution
     * @param produceExports
     * @return An object used to hold the query IDs and control group table names. Null if the
     * 		communication node has no audience list. If no control groups are defined on the communication node, this object will be empty.
     * @throws ApplicationException
     */
    public static ControlGroupExecutionTempInfo buildControlGroups(String nodeID, String controlGroupColumnName,
    		MAFlow maFlow, TaskSequence taskSequence, 
    		boolean async, boolean forceExecution, boolean produceExports, NodeRunContext runContext)
			throws ApplicationException    {

		// Returns null only when the node has no audience list. With audiences but no enabled
		// control groups, the returned info is empty.
		ControlGroupExecutionTempInfo returnInfo = new ControlGroupExecutionTempInfo();

        if (nodeID == null) {
            // Sanity check. Cannot build without target node ID
            throw new CodingException("buildControlGroups called with null nodeID");
        }
        if (maFlow == null) {
            // Should never get here.  Sanity check just in case
            throw new CodingException("buildControlGroups called with null MAFlow");
        }

        MANode targetNode = maFlow.getMANodeReference(nodeID);
        if (targetNode == null) {
            // Cannot find target node to build export queries for.
            StringBuffer errMess = new StringBuffer(80);
            errMess.append("Unable to find node ");
            errMess.append(nodeID);
            _logWithoutSid.error(errMess);
            throw new ApplicationException(errMess.toString());
        }
        if (!(targetNode instanceof MACommunicationNode)) {
            // These particular queries can only be built for communication nodes
            StringBuffer errMess = new StringBuffer(80);
            errMess.append("FlowUtilities.buildCommWideningQuery called on node of type ");
            errMess.append(targetNode.getClass().getName());
            _logWithoutSid.error(errMess);
            throw new ApplicationException(errMess.toString());
        }

		MACommunicationNode commNode = (MACommunicationNode) targetNode;
		CommunicationDO commDO = (CommunicationDO) commNode.getNodeDataDO();

		List<AudienceDO> audienceDOList = commNode.getAudienceList();
		if (audienceDOList == null) {
		    return null;
		}

		for (AudienceDO audienceDO : audienceDOList) {

			if (!audienceDO.isControlGroupEnabled()) {
				// Cell does not have a control group.
				continue;
			}

			// The cell is looked up by the audience's node id before the control-group type is
			// examined.
			MarketingCellNode marketingCellNode = (MarketingCellNode) maFlow.getNodeReference(audienceDO.getNodeID());

			// Only "nonVisual" and "parentProvided" control groups are handled. Enabled audiences
			// of any other type are passed over.
			if ("nonVisual".equals(audienceDO.getControlGroupType())) {


				ControlGroupSelectionStoredProcessData cgSpData = new ControlGroupSelectionStoredProcessData(maFlow.getSID());

				if (marketingCellNode == null) {
					// Cannot find target marketing cell node.
					StringBuilder errMess = new StringBuilder();
					errMess.append("Unable to find MarketingCellNode ");
					errMess.append(audienceDO.getName());
					errMess.append(" in communication ");
					errMess.append(targetNode.getNodeName());
					errMess.append(", campaign ");
					errMess.append(targetNode.getCampaignName());
					_logWithoutSid.error(errMess);
					throw new ApplicationException(errMess);
				}
				cgSpData.setCellName(marketingCellNode.getNodeName());

				cgSpData.setControlGroupName(audienceDO.getControlGroupName());
				cgSpData.setCommName(commNode.getNodeName());
				cgSpData.setProduceExports(produceExports);
				cgSpData.setCountOrPercent(audienceDO.getControlGroupSizingType());
				// Sizing type 0 sends the percentage through Double.toString, so 10 becomes
				// "10.0". Type 1 sends the count, so 500 becomes "500". Any other value throws.
				switch (audienceDO.getControlGroupSizingType()) {
				case 0:
						String pct = Double.toString(audienceDO.getControlGroupPercentage());
						cgSpData.setControlGroupSize(pct);
						break;
				case 1:
						long size = audienceDO.getControlGroupCount();
						Long sizeLong = new Long(size);
						cgSpData.setControlGroupSize(sizeLong.toString());
						break;
				default:
						// Bad sizing type.
	    				StringBuilder errMess = new StringBuilder();
	    				errMess.append("Invalid StringOrPercent flag value ");
	    				errMess.append(audienceDO.getControlGroupSizingType());
	    				errMess.append(" for control group ");
	    				errMess.append(audienceDO.getControlGroupName());
	    				errMess.append(" in communication ");
	    				errMess.append(targetNode.getNodeName());
	    				errMess.append(", campaign ");
	    				errMess.append(targetNode.getCampaignName());
	    				_logWithoutSid.error(errMess);
	    				throw new ApplicationException(errMess);
				}

				// The task name is cellNodeID_commNodeID_CGS. A fresh UUID replaces both ids when
				// the audience has no node id.
				StringBuffer queryName = new StringBuffer(32);

				if (audienceDO.getNodeID() != null) {
					queryName.append(audienceDO.getNodeID());
					queryName.append("_");
					queryName.append(targetNode.getNodeID());
				} else {
					UUID uuidGen = new UUID();
					queryName.append(uuidGen.getUUID());
				}
				queryName.append("_CGS");

				// create the output table for the query so we can pass the name
				// back in the control group table structure
				MemberTableDO outputTableDO = maFlow.getNewMemberTableDO();
				// The output table is created and stored on the audience before the query exists,
				// so the audience holds the table name even if a later step throws.
				audienceDO.setControlGroupTableDO(outputTableDO);

				cgSpData.setOutputTable(outputTableDO);

				// taskSequence is passed into this call, and the control-group query is only added
				// after the call returns.
				MemberTableDescriptor inputTableDescriptor =
						marketingCellNode.getMemberTableDescriptor(maFlow.getUser(), targetNode.getNodeID(), async, taskSequence, forceExecution,
								produceExports, false, runContext);
				
				cgSpData.setInputTable(inputTableDescriptor.getMemberTableDO());

				/*
				 * Tell the code how to handle the condition where the result set is too small.
				 */
				cgSpData.setFailOrContinue(maFlow.getCampaignDefinition().getBriefData().getControlGroupTooSmallBehavior());

				cgSpData.setSelectionColumnName(controlGroupColumnName);

				DataPatternManagerBean dpml= WebAppContext.getDataPatternManagerBean();

				StoredProcessInterface cgSPI = dpml.createStoredProcess(maFlow.getSID(), cgSpData);

				MAQueryInterface maQuery = dpml.createMAQuery(maFlow.getSID());
				maQuery.setStoredProcess(cgSPI);

				// Runs before getProperties(), which is then used without a null check, so it
				// relies on a property map being in place.
				targetNode.setQueryProperties(maQuery);


				Map propertyMap = maQuery.getProperties();
				propertyMap.put("query_type", "control_group");
				propertyMap.put("mktCellID", marketingCellNode.getNodeID());

				maQuery.setName(queryName.toString());

				List tablesToDelete = new ArrayList(1);
				tablesToDelete.add(outputTableDO.getTableName());
				maQuery.setTablesCreatedByTask(tablesToDelete);
				maQuery.setMember(outputTableDO.getTableName());


				// The control-group task waits on the same precursors as its input table.
				List<String> precursorTaskIDList = inputTableDescriptor.getPrecursorTaskList();

			    maQuery.setExeRule(FlowUtility.getExecutionRule(precursorTaskIDList));

			    taskSequence.add(maQuery);



			    // record the task ID and the output table name so they can be used later.
				returnInfo.getTaskIDList().add(queryName.toString());
			    returnInfo.getNodeIdToTableNameMap().put(marketingCellNode.getNodeID(), outputTableDO.getTableName());

			} else if ("parentProvided".equals(audienceDO.getControlGroupType())) {
				// Make sure the parent task is built so the holdout control group table is available.
				// The returned table descriptor is not used here.
				marketingCellNode.getMemberTableDescriptor(maFlow.getUser(), targetNode.getNodeID(), async, taskSequence, forceExecution,
							produceExports, false, runContext);
				
				// Called only to make sure the parent's tasks are built; its returned descriptor
				// is not used. The holdout must then exist with a table, or a CodingException is
				// thrown.
				HoldOutControlGroupDO holdoutDO = marketingCellNode.getHoldoutControlGroupDO();
				if (null != holdoutDO && null != holdoutDO.getControlGroupTableDO()) {

					// This fails only when exports are being produced and the holdout's actual
					// count is exactly 0. A null count passes.
					if (produceExports && (holdoutDO.getActualCount() != null) && (holdoutDO.getActualCount().longValue() == 0L)) {
						 String cellNodeName = audienceDO.getNodeName();
						 String cellNodeId = audienceDO.getNodeID();
						 Serializable[] args = new Serializable[]{cellNodeId, maFlow.getCampaignName(), cellNodeName, holdoutDO.getName()};
						 MAProblem tooSmallProb = new MAProblem("validationWarning", ErrorCode.ABTEST_EXECUTION_FAILED_CG_TOO_LARGE, cellNodeId, maFlow.getCampaignName(), args);
			             ProblemReport probRpt = new ProblemReport();
			             probRpt.addProblem(tooSmallProb);

			             throw new UserException(probRpt);
					}

					// Parent-provided groups add only a table mapping and no task id, since no
					// query is built for them here.
					returnInfo.getNodeIdToTableNameMap().put(marketingCellNode.getNodeID(), holdoutDO.getControlGroupTableDO().getTableName());

				} else {

	              	StringBuilder log = new StringBuilder(512);
	              	log.append("Unexpected null ");
	              	if (null == holdoutDO)
	              		log.append("holdoutDO");
	              	else
	              		log.append("Control Group Table DO");
	              	throw new CodingException(log.toString());
				}
			}
		}

        return returnInfo;
    }

	/**
	 * Check to see if the given cellID is in the list of audiences and if so has control group
	 * @param cellID
	 * @param communicationDO Communication DO
	 * @return
	 * @throws ApplicationException 
	 */
	private static boolean findControlGroupEnabled(String cellID, CommunicationDO communicationDO) throws ApplicationException {
		// A null cell id, a null communication or a missing audience list all mean no control
		// group.
		if ((cellID == null) || (communicationDO == null)) {
			return false;
		}
		if (communicationDO.getAudienceList() == null) {
			return false;
		}
		for (AudienceDO audienceDO : communicationDO.getAudienceList()) {
			if (cellID.equals(audienceDO.getNodeID())) {
				// A null or "notSupported" control-group type returns false even when the audience
				// is flagged as enabled. The first audience with a matching id decides.
				if ((audienceDO.getControlGroupType() == null) || ("notSupported".equals(audienceDO.getControlGroupType()))) {
					return false;
				} else {
					return audienceDO.isControlGroupEnabled();
				}
			}
		}
		return false;
	}

	/**
	 * Return non-null list of calculated item ids associated with columns 
	 * of an export definition.
	 * 
	 * @param sid The SID associated with the export.
	 * @param exportDefDO The ExportDefinitionDO associated with the export.
	 * @return non-null list of calculated item ids.
	 * @throws ApplicationException
	 */
	public static @NonNull List<String> getReferencedCalculatedItemIDs(SID sid, ExportDefinitionDO exportDefDO) throws ApplicationException {
		
		// if a null export is passed, empty is returned
		if (null == exportDefDO) {
			// Never returns null; a null definition gives an empty list.
			return new ArrayList<String>(0);
		}
		
		// get all the lineitems and prepare our initial list
		List<ExportDefinitionLineItemDO> lineItems = MAUtil.nonNullList(exportDefDO.getLineItems());
		List<String> rv = new ArrayList<String>(lineItems.size());
		
		// scan the lines, collecting varids
		for (ExportDefinitionLineItemDO li : lineItems) {
			String id = li.getVarID();
			if (null == id)
				continue;
			// Line items without a variable id are skipped, and duplicate ids are kept.
			rv.add(id);
		}
		
		// if we have at least one varid, check the list for calculated item ids
		if (!rv.isEmpty())
			rv = WebAppContext.getDataPatternManagerBean().identifyCalculatedItems(sid, rv, false);
		
		// return any calculated item ids.
		return MAUtil.nonNullList(rv);
	}

}
