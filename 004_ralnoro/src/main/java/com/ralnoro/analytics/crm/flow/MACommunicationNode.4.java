package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.AudienceControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.custdata.ejb.CHPopStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.DTStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.ResponseNodeDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Communication node in a marketing flow. It builds stored-process tasks that update contact
 * history and dynamic treatment tables. It also keeps the communication's response list in step
 * with its response nodes through the response map, which is keyed by response ID and holds the
 * response node's ID.
 */
public class MACommunicationNode extends MAExportBaseNode
        implements AudienceDOSurrogateKeys, MANodeCopyPaste,
        PastePostReconnectionUpdate, MarketingOutputNode
{

    /**
     * Returns the MAQueryInterface EJB which may be used to perform an update
     * of the contact history data for the Communication.
     * 
     * @return MAQueryInterface object to perform update of contact history
     * @throws ApplicationException
     */
    public MAQueryInterface updateContactHistory(String nodeID, String nodeName, Integer executionNumber,
                                                 Integer occurrenceNbr, String actionCode,
                                                 String updateCode, List<String> precedenceTaskList,
                                                 boolean deleteOnly, String solutionTable)
    throws ApplicationException
    {
        if (getLog().isDebugEnabled())
        {
            StringBuffer stb = new StringBuffer();
            stb.append("updateContactHistory called with actionCode:");
            stb.append(actionCode);
            stb.append(", updateCode:");
            stb.append(updateCode);
            if (occurrenceNbr == null)
            {
                stb.append(", and a NULL occurrenceID");
            }
            else
            {
                stb.append(", and the following OccurrenceID: ");
                stb.append(occurrenceNbr);
            }
            getLog().debug(stb);
        }
        
        // With no contact history mapped for the input subject, no task is built and the caller
        // gets null.
        if (!ContactHistoryHelper.isContactHistoryMapped(getSID(), getInputSubjectID()))
        {
            final StringBuffer errMess = new StringBuffer(80);
            errMess.append("Attempted contact history update when executing campaign ");
            String campName = null;
            if (getCampaignDO() != null)
            {
                campName = getCampaignDO().getName();
            }
            errMess.append(campName);
            errMess.append(" but contact history not mapped for this subjectID.");
            getLog().warn(errMess);
            return null;
        }

        // Get business context
        final BusinessContextDO context = getMAFlow().getMASession().getBusinessContext();
        // Without a published reporting libref there is nowhere to write, so null is returned and
        // only an info message is logged.
        if (!context.isPublishAvailable()) {
            if (getLog().isInfoEnabled()) {
                StringBuilder stb = new StringBuilder();
                stb.append("Communication ");
                stb.append(getNodeName());
                stb.append(" in campaign ");
                stb.append(getCampaignName());
                stb.append(" tried to update contact history but no reporting libref has been created");
                getLog().info(stb.toString());
            }
            return null;
        }

        final DataPatternManagerBean dpMgr =  WebAppContext.getDataPatternManagerBean();
        final SubjectMetaData subjMeta = dpMgr.getSubjectMetaData(getSID(), getInputSubjectID());
        // A subject with no contact history table falls through to the null return at the end.
        if (subjMeta.getContactHistoryTable() != null) {
            final CHPopStoredProcessData updatePopSPData = new CHPopStoredProcessData(getSID());
            final CommunicationDO commDO = (CommunicationDO) getNodeDataDO();

            updatePopSPData.setActionCode(actionCode);
            String campCode = getMAFlow().getCampaignCode();
            // An absent campaign code is sent as an empty string, never null.
            updatePopSPData.setCampaignCode((campCode != null) ? campCode : "");
            String idColName = getIDColName();
            updatePopSPData.setInputIDColName(idColName);
            updatePopSPData.setCHIDColName(idColName);

            String chLibAndTableName = subjMeta.getContactHistoryTable();
            String chTableName = null;
            if (chLibAndTableName != null) {
                // Keeps only the part after the first dot. For example, "LIB.TABLE" becomes
                // "TABLE", and a name with no dot is used whole.
                int dotPos = chLibAndTableName.indexOf(".");
                if (dotPos < 0) {
                    chTableName = chLibAndTableName;
                } else {
                    chTableName = chLibAndTableName.substring(dotPos+1);
                }
            }

            updatePopSPData.setCHTable(chTableName);
            updatePopSPData.setLibname(subjMeta.getContactHistoryTableLibname());
            updatePopSPData.setChSchema(subjMeta.getContactHistorySchema());
            updatePopSPData.setDbConnect(subjMeta.getContactHistoryConnectStatement());
            updatePopSPData.setEngine(subjMeta.getEngine());
            getLog().debug("Inside MACommunicationNode.updateContactHistory : Engine = '"+updatePopSPData.getEngine()+"'");
            Date startDate = commDO.getExecutionStartDate(executionNumber);
            Date exportDate = commDO.getExecutionExportDate(executionNumber);
            String statusID = commDO.getExecutionStatusID(executionNumber);
            updatePopSPData.setPlannedStartDate(startDate);
            updatePopSPData.setExecutionDate(exportDate);
            // The occurrence ID sent here is the execution number. occurrenceNbr is used only to
            // pick the communication and package surrogate keys and the response tracking codes.
            updatePopSPData.setOccurrenceID(Integer.toString(executionNumber.intValue()));
            updatePopSPData.setOccurrenceStatus(statusID);
            updatePopSPData.setCampaignID(this.getMAFlow().getCampaignID());
            String commCode = commDO.getCode();
            // An absent communication code is likewise sent as an empty string.
            updatePopSPData.setCommunicationCode((commCode != null) ? commCode : "");
            updatePopSPData.setCommunicationSK(commDO.getSurrogateKeyNbr(occurrenceNbr.intValue()).toString());
            updatePopSPData.setCommunicationID(getNodeID());
            MemberTableDO contactHistoryInputTableDO =  getContactHistoryTableDO();
            // Only a delete-only run may go ahead without a contact history input table, and then
            // a null input table is passed on.
            if (contactHistoryInputTableDO == null && !deleteOnly)
            {
                throw new ApplicationException("no contact history input table after execution of campaign");
            }
            updatePopSPData.setInputTable(contactHistoryInputTableDO);
            updatePopSPData.setUpdateCode(updateCode);
            updatePopSPData.setUpdateUserID(getMAFlow().getUser());
            updatePopSPData.setResponseTrackingCodeSet(getResponseTrackingCodeSet(occurrenceNbr));
            if (deleteOnly)
            {
                updatePopSPData.setPurpose("DELETE");
            }

            List<String> inputNodeIDList = getInputNodeIDList();
            Map<Long, String> cellStatusCodeMap = null;
            if (inputNodeIDList != null)
            {
                // Keyed by package surrogate key for this occurrence. A later put for the same key
                // overwrites an earlier one.
                cellStatusCodeMap = new HashMap<Long, String>(inputNodeIDList.size());
                for (String cellNodeID : inputNodeIDList)
                {
                    final AudienceDO ado = getAudienceDO(cellNodeID);
                    if (ado != null)
                    {
                        Long cellPkgSK = ado.getPackageSurrogateKeyNbr(occurrenceNbr.intValue());
                        // A nonzero mandatory opt-exclude contact policy marks the package "_13"
                        // for every update code except "OLUPDATE". For "OLUPDATE" the package
                        // takes the normal status path below.
                        if (ado.getPackageDO().getMandatoryOptExcludeContactPolicy() != 0 && !"OLUPDATE".equals(updateCode))
                        {
                            cellStatusCodeMap.put(cellPkgSK, "_13");
                        }
                        else
                        {
                            // A control-group marketing cell whose audience control group is
                            // enabled is recorded as "_20". Every other cell takes the execution's
                            // status ID.
                            boolean isOldStyleHoldout = false;
                            MANode upstreamNode = getMAFlow().getMANodeReference(cellNodeID);
                            if (upstreamNode!=null && upstreamNode instanceof MarketingCellNode)
                            {
                                MarketingCellNode mkCell = (MarketingCellNode) upstreamNode;
                                MarketingCellNodeDataDO mkCellDO = mkCell.getMarketingCellNodeDataDO();
                                if (mkCellDO!=null && mkCellDO.isControlGroup())
                                {
                                    if (ado.getAudienceControlGroupDO()!=null && ado.getAudienceControlGroupDO().isEnabled())
                                    {
                                        cellStatusCodeMap.put(cellPkgSK, "_20");
                                        isOldStyleHoldout = true;
                                    }
                                }
                            }
                            if (!isOldStyleHoldout)
                            {
                                cellStatusCodeMap.put(cellPkgSK, statusID);
                            }
                        }
                    }
                }
            }

            List<AudienceControlGroupDO> enabledControlGroups = getEnabledControlGroups();

            // Enabled control groups are applied after the cell loop, so for a shared package
            // surrogate key their "_20" replaces whatever status the loop stored.
            for (AudienceControlGroupDO controlGroup : enabledControlGroups)
            {
                Long cellPkgSK = controlGroup.getPackageSurrogateKeyNbr(occurrenceNbr);
                cellStatusCodeMap.put(cellPkgSK, "_20");
            }

            // A delete-only run never sends the cell package status map.
            if (!deleteOnly)
            {
                updatePopSPData.setCellPkgStatusMap(cellStatusCodeMap);
            }
            // If we are updating Solution data then we need to pass in the Solution Table name and the relationship map between Campaign DO's and Communication DO's
            if (solutionTable != null) {
                // Solution data and the solution table are attached only when a campaign is found.
                // Otherwise neither is passed.
                Campaign campaign = getCampaign();
                if (campaign != null) {
                CampaignDO campaignDO = campaign.getCampaignDO();
                Map<CampaignDO, List<CommunicationDO>> campCommMap = new HashMap<CampaignDO, List<CommunicationDO>>();
                List<CommunicationDO> commDOs = new ArrayList<CommunicationDO>();
                commDOs.add(commDO);
                campCommMap.put(campaignDO, commDOs); 
                updatePopSPData.setCampaignToCommMap(campCommMap);
                updatePopSPData.setSolutionTable(solutionTable);
                }
            }
            
            MAQueryInterface maQuery = dpMgr.createMAQuery(getSID());
            setQueryProperties(maQuery);
            Map propMap = maQuery.getProperties();
            propMap.put("query_type", "contact_history");
            propMap.put("node_id", nodeID);
            propMap.put("node_name", nodeName);
            propMap.put("occurrence_id",occurrenceNbr);
            propMap.put("execution_id",executionNumber);

            StoredProcessInterface spi = dpMgr.createStoredProcess(getSID(), updatePopSPData);
            maQuery.setStoredProcess(spi);
            
            // The precedence task list becomes the execution rule, so this task is ordered after
            // those tasks.
            maQuery.setExeRule(FlowUtility.getExecutionRule(precedenceTaskList));

            // The task name is the unique task name plus "_CHE" and the execution number. For
            // example, "T1" with execution 3 gives "T1_CHE3".
            final StringBuilder stb = new StringBuilder(40);
            stb.append(getUniqueTaskName());
            stb.append("_CHE");
            stb.append(executionNumber);
            maQuery.setName(stb.toString());
            
            if (getLog().isDebugEnabled())
            {
                getLog().debug("Created task to update contact history for Communication "+getNodeName());
            }
            
            return maQuery;
        }
        return null;
    }
    
    /**
     * Constructs a MAQueryInterface EJB containing all of the details of executing
     * the DynamicTreatment stored process
     * 
     * @param executionNumber
     * @param occurrenceID package occurrence ID
     * @param precedenceTaskList list of tasks which must be completed before this one executes
     * @return MAQueryInterface EJB for executing DynamicTreatment stored process
     */
    public MAQueryInterface updateDynamicTreatmentTables(Integer executionNumber, Integer occurrenceID,
                                                         List<String> precedenceTaskList, String solutionTable)
    throws ApplicationException
    {
        if (getLog().isDebugEnabled())
        {
            StringBuffer stb = new StringBuffer();
            stb.append("updateDynamicTreatmentTables called.");
            getLog().debug(stb);
        }
        
        final DataPatternManagerBean dpMgr =  WebAppContext.getDataPatternManagerBean();
        final DTStoredProcessData dtSPData = new DTStoredProcessData(getSID());
        final BusinessContextDO bcDO = getMAFlow().getMASession().getBusinessContext();
        
        // Pass in the CommunicationDO
        dtSPData.setCommDO((CommunicationDO) getNodeDataDO());

        // Pass in the Business Context Code
        dtSPData.setBcID(bcDO.getDisplayCode());

        // Pass in the Business Context Name
        dtSPData.setBcName(bcDO.getName());
        
        // Get the subject meta data object and subsequent data that we need
        SubjectMetaData subjMeta = dpMgr.getSubjectMetaData(getSID(), getInputSubjectID());

        // Pass in the libname statement referring to the reporting libref where the DynamicTreatment tables live
        String lib = bcDO.getReportingLibref();
        final MAConfigBean maConfig =  WebAppContext.getMAConfigBean();
        // The libname statement and the connect statement both refer to the business context's
        // reporting libref.
        String tgtLibStmt = maConfig.getLibRefStatement(getSID(), lib);
        dtSPData.setLibname(tgtLibStmt);
        
        // Pass in the Database connect statement for the reporting libref
        String libDBConStmt = maConfig.getLibConnectStatement(getSID(), lib, null);
        dtSPData.setDbConnect(libDBConStmt);

        // Pass in database interface properties loaded from the Business Context DO
        dtSPData.setDbdsOptions(bcDO.getUploadOptions().getDbdsoptions());
        dtSPData.setDbappOptions(bcDO.getUploadOptions().getDbappoptions());
        dtSPData.setDbmsTemp(bcDO.getUploadOptions().getDbmstemp());
        dtSPData.setDbTempSchema(bcDO.getUploadOptions().getDbtempschema());
        
        // Pass in name of the DB Schema containing the DynamicTreatment tables
        String targetSchema = ContactHistoryHelper.schemaNameForLibRefName(getSID(), lib);
        // The target schema is the one behind that same reporting libref.
        dtSPData.setDbTargetSchema(targetSchema);
        
        // The engine comes from the subject metadata
        dtSPData.setEngine(subjMeta.getEngine());
        // Unlike the contact history task, this one carries the package occurrence ID rather than
        // the execution number.
        dtSPData.setOccurrenceId(occurrenceID);

        // If we are updating Solution data then we need to pass in the Solution Table name and the relationship map between Campaign an Communication
        if (solutionTable != null) {
            CommunicationDO commDO = getCommunicationDO();
            Campaign campaign = getCampaign();
            if (campaign != null) {
            CampaignDO campaignDO = campaign.getCampaignDO();
            Map<CampaignDO, List<CommunicationDO>> campCommMap = new HashMap<CampaignDO, List<CommunicationDO>>();
            List<CommunicationDO> commDOs = new ArrayList<CommunicationDO>();
            commDOs.add(commDO);
            campCommMap.put(campaignDO, commDOs); 
            dtSPData.setCampaignToCommMap(campCommMap);
            dtSPData.setSolutionTable(solutionTable);
            }
        }
        
        // Create the query object which wraps the stored process so that we can set its properties
        MAQueryInterface maQuery = dpMgr.createMAQuery(getSID());
        setQueryProperties(maQuery);
        Map propMap = maQuery.getProperties();
        propMap.put("query_type", "dynamic_treatment");
        // Set the execution ID
        propMap.put("execution_id",executionNumber);

        // Create a new StoredProcess object to pass to the MAQueryInterface
        StoredProcessInterface spi = dpMgr.createStoredProcess(getSID(), dtSPData);
        maQuery.setStoredProcess(spi);
        maQuery.setExeRule(FlowUtility.getExecutionRule(precedenceTaskList));
        // The name gets only the "_DTE" suffix, with no execution number appended.
        maQuery.setName(getUniqueTaskName()+"_DTE");
        if (getLog().isDebugEnabled())
        {
            getLog().debug("Created task to update dynamic treatments for Communication "+getNodeName());
        }
        return maQuery;
    }

    /**
     * Brings response nodes in line with the response list. A selected item with no mapped node
     * gets a node created, and every selected item's node is refreshed. An unselected item that is
     * still mapped has its link deleted. Nothing happens when the response map is null.
     */
    private void updateResponses(List<ResponseListItemDO> responseList) throws ApplicationException {
        Map<String, String> responseMap = getResponseMap();
        if (responseMap != null) { // make sure there are responses
            boolean created = false;

            // for each response item, create or update its response node if selected,
            // otherwise delete the link to its response node
            for (ResponseListItemDO responseDO : responseList) {
                if (responseDO.isSelected()) { // if response selected
                    if (!responseMap.containsKey(responseDO.getID())) { // response not already in map
                        createResponseNode(responseDO);
                        created = true;
                    }
                    // update responseNode with latest attribute settings
                    MAResponseNode responseNode =
                            (MAResponseNode) getMAFlow().getMANodeReference(responseMap.get(responseDO.getID()));
                    responseNode.updateFromCommunicationNode(responseDO);
                    // cause the table and chardef to redraw if open
                    signalUI(102);
                    responseNode.signalUI(100);
                }
                else { // response not selected
                    if (responseMap.containsKey(responseDO.getID())) { // delete the responseNode if there
                        deleteLinkToResponseNode(responseDO.getID());
                    }
                }
            }

            // The output nodes are laid out once after the loop, and only if at least one response
            // node was created.
            if (created) {
                // do an automatic layout if a responseNode was created
                autoLayoutOutputNodes();
                /**
                 * signal the UI that this node's output layout changed
                 */
                signalUI(102);
            }
        }
    }

    /**
     * The node is killed and the UI told only when the mapped ID still resolves to a node. The map
     * entry is removed either way.
     */
    private void deleteResponseNode(String responseID) throws ApplicationException {
        Map<String, String> responseMap = getResponseMap();
        String deadNode = responseMap.get(responseID);
        MANode maNode = getMAFlow().getMANodeReference(deadNode);
        if (maNode != null) {
            String name = maNode.getNodeName();
            maNode.killMe();
            signalUI(108, deadNode, name);
        }
        responseMap.remove(responseID); // dont leave the trash :)
    }

    /**
     * 
     * @param oldResponseID the responseID currently mapped - may be null if none
     * @param newResponseID the responseID to be connected - may be null if none
     */
    public void modifyResponseSelections(String oldResponseID, String newResponseID,
                                         MANode responseNode) throws ApplicationException {
        // A response ID that is already mapped cannot be connected again. This also throws when
        // the old and new IDs are the same and already mapped.
        if (getResponseMap().containsKey(newResponseID)) { // paranoid check...
            throw new CodingException("Response already in use: " + newResponseID);
        }

        if ((getCommunicationDO().getCommunicationDefinition() == null) ||
            (getCommunicationDO().getCommunicationDefinition().getResponseList() == null)) {
            return; // abort if there are no response list items, there shouldnt be
        }
        List<ResponseListItemDO> rlidoList =
            getCommunicationDO().getCommunicationDefinition().getResponseList();
        // A single pass both deselects the old response and selects the new one. Either ID may be
        // null, and that step is then skipped.
        for (ResponseListItemDO responseItem : rlidoList) { // step 1

            if (responseItem.getID().equals(oldResponseID)) { // step 2
                responseItem.setSelected(false);
                getResponseMap().remove(oldResponseID);
            }

            if (responseItem.getID().equals(newResponseID)) { // step 3
                responseItem.setSelected(true);
                // The map records the given node's ID against the new response ID.
                getResponseMap().put(newResponseID, responseNode.getNodeID());
            }

        }

    }

    /**
     * Get the ResponseListItemDO associated with this responseID. If there is no
     * response list or if the response is not part of the response list a warning is logged
     * and null is returned
     * @param responseID
     * @return
     * @throws ApplicationException
     */
    protected ResponseListItemDO getResponseType(String responseID) throws ApplicationException {
        if (getNodeDataDO() != null &&
            ((CommunicationDO) getNodeDataDO()).getCommunicationDefinition() != null &&
            ((CommunicationDO) getNodeDataDO()).getCommunicationDefinition().getResponseList() !=
            null) { // get the response list
            for (ResponseListItemDO item : getCommunicationDO().getCommunicationDefinition().getResponseList()) {
                if (item.getID().equals(responseID)) {
                    return item;
                }
            }
        }


        // The warning is written only when warn logging is on. Null is returned in both cases.
        if (getLog().isWarnEnabled()) {
            final StringBuffer errMess = new StringBuffer(120);
            errMess.append("unable to find response with ID ");
            errMess.append(responseID);
            errMess.append(" in diagram/campaign ");
            errMess.append(getCIFlow().getName());
            errMess.append(", node ");
            errMess.append(getNodeName());
            getLog().warn(errMess);
        }

        return null;
    }

    protected void updateResponseCounts(String responseID, long expectedCount,
                                        int expectedPercent) throws ApplicationException {
        // An unknown response ID leaves every count unchanged.
        ResponseListItemDO localResponse = getResponseType(responseID);
        if (localResponse != null) {
            localResponse.setExpectedCount(expectedCount);
            localResponse.setExpectedResponseRate(expectedPercent);
        }
    }

    /**
     * Removes a given output node ID.
     */
    @Override
    public void removeOutputNode(String node) throws ApplicationException 
    {
        // The response selection for the node is cleared before the base class removes it as an
        // output node.
        removeResponseNodeTypeFromMap(node);
        super.removeOutputNode(node);
    }
    
    private void removeResponseNodeTypeFromMap(String node) throws ApplicationException 
    {
        if (node!=null) 
        {
            MANode maNode = getMAFlow().getMANodeReference(node);
            if (maNode != null)
            {
                // Only nodes of type 12 are treated as response nodes and cast to MAResponseNode.
                if (maNode.getNodeType()==12)
                { 
                    MAResponseNode respNode = (MAResponseNode) maNode;
                    String respType = ((ResponseNodeDataDO) respNode.getNodeDataDO()).getResponseID();
                    if (respType!=null)
                    {
                        ResponseListItemDO responseItem = getResponseType(respType);
                        if (responseItem!=null)
                        { 
                            responseItem.setSelected(false); 
                            // -1 resets both the expected count and the expected rate for the
                            // deselected response.
                            responseItem.setExpectedCount(-1L);
                            responseItem.setExpectedResponseRate(-1);
                        }
                    }
                    // The map entry is removed even when no response list item matched, and also
                    // when the response ID is null.
                    this.getResponseMap().remove(respType);
                }
            }
            else
            {
                // An ID that resolves to no node is only warned about, and the base class removal
                // still goes ahead.
                if (getLog().isWarnEnabled())
                {
                    StringBuffer errMess = new StringBuffer(120);
                    errMess.append("Unable to find node with UUID ");
                    errMess.append(node);
                    errMess.append(" while deleting response nodes generated by communication node ");
                    errMess.append(getNodeName());
                    errMess.append(" in campaign ");
                    errMess.append(getCIFlow().getName());
                    getLog().warn(errMess);
                }
            }
        }
    }

}
