package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ChannelCodesHelper;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDOHelper;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Builds the publish values for a campaign's communications, occurrences, cells, joins and package
 * treatments.
 */
public class Publisher extends PublisherBase   { 
    
    /**
     * IDs of the communications already passed to updateTestSplitControlGroup, so that a
     * communication is not processed twice to get control group and test split data.
     */
    private final List<String> _holdoutProcessedCommIDs = new ArrayList<String>();
    /**
     * Appended unchanged to the values of every published occurrence.
     */
    private FlowKeyValuePair   _campaignVersionFlowKeyValuePair = null;
    
    /**
     * Allows us to pair a marketing cell data object(the expected response rate is n/a for control and test split cells) and the expected response rate.
     */
    private class CellRateData {
        private MarketingCellNodeDataDO _cellDataDO         = null;
        /**
         * Null until set; -1 when the rate does not apply to the cell.
         */
        private Double                  _expectedResponseRate = null;
        
        /**
         * constructor with the data for creating the object
         * @param mcnddo - the marketing cell data object
         * @param rate - the rate
         */
        public CellRateData (MarketingCellNodeDataDO mcnddo, Double rate) {
            setCellDataDO(mcnddo);
            setExpectedResponseRate(rate);
        }
        
        /**
         *  @return the marketing cell data to return
         */
        public MarketingCellNodeDataDO getCellDataDO() {
            return _cellDataDO;
        }
        /**
         * Sets the given cell data object
         * @param cellDataDO - the cell data object
         */
        public void setCellDataDO(MarketingCellNodeDataDO cellDataDO) {
            _cellDataDO = cellDataDO;
        }
        /**
         * @return the expected response rate
         */
        public Double getExpectedResponseRate() {
            return _expectedResponseRate;
        }
        /**
         * Sets the expected response rate
         * @param _expectedResponseRate - the passed expected response rt
         */
        public void setExpectedResponseRate(Double _expectedResponseRate) {
            this._expectedResponseRate = _expectedResponseRate;
        }
    }

    /**
     * Publish communications for export.
     * @param commList list of communications to publish
     * @param exportOccurrenceNumbers export occurrence numbers that match the communications
     * @param communicationStatusList collects the statuses that require publishing
     * @param forceNew true if force publish
     * @param campDO used for getting data and used as a holder for cached data
     * @param publishValues global vars passed to this method to write to
     * @param campaignSK campaign surrogate key
     * @param exportDOList used to create the global vars
     * @param sid the caller's security id
     * @param flow used to obtain additional flow information
     * @return a list of lists of CellRateData objects, one list per campaign cell found.
     * @throws ApplicationException if there is an application exception
     */
    private List<List<CellRateData>> publishCommunications(List<?> commList, List<Integer> exportOccurrenceNumbers, 
            List<StatusDO> communicationStatusList, boolean forceNew, CampaignDO campDO, List<Object> publishValues, 
            Long campaignSK, List<ExportDO> exportDOList, SID sid, final FlowMethods flow, 
            CampaignOptimizeSummaryDO campOptimizeSummary, ForcedOccurrenceInfo forcedOccurrenceInfo, int initialCampaignPublishStatus) throws ApplicationException {

        // Runs before any communication is read, so the package force setting applies to every
        // communication in this call.
        setForcePackagePublishIfExecution(campDO);
        List<List<CellRateData>> campaignCellDataPairs = new ArrayList<List<CellRateData>>();
        
        updatePackagePublishStatusOnCellChange(commList, flow);
        // forcePublishAll is switched off at the top of each communication while its occurrence
        // number is resolved and a dummy occurrence may be added, then set back to this saved
        // value before the publish state is read. A communication skipped by the continue below
        // returns to the next iteration with the flag still off.
        boolean trueForcePublishAll = CampaignDO.isForcePublishAll();  // hold value of forcePublishAll for later reset
        
        if (commList!=null){
            List<String> publishedJoins = new ArrayList<String>();
            // Post-execution mode needs exactly one export occurrence number per communication,
            // matched by list index. An empty communication list or a size mismatch falls back to
            // the next-usable-occurrence path.
            boolean postExecutionPublish = commList.size()>0 && exportOccurrenceNumbers!=null && exportOccurrenceNumbers.size()==commList.size();
            PublishedObjectsIndexDO publishedObjectsIndex = campDO.getPublishedObjects();
            HashMap<String, List<String>> publishedPkgs = new HashMap<String, List<String>>();

            // Make sure the Test Split Control Group joins get created.
            updateTestSplitControlGroup (commList, campDO, flow, _holdoutProcessedCommIDs);
            // Cell node IDs already put into the return value, shared across all communications so
            // each marketing cell or sibling is listed once. Control group cells are added without
            // this check.
            List<String> campaignCellIDs = new ArrayList<String>();
            // Problems from all communications are collected here so they are reported together.
            ProblemReport pr = null;
    		MAConfigBean maConfig = WebAppContext.getMAConfigBean();
    		// Channel definitions are loaded once per call and reused for every communication.
    		List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(sid);
     
            for (int commIndex=0; commIndex<commList.size(); commIndex++){
            	campDO.setForcePublishAll(false);
                List<Integer> occurrenceNumbersPublished = new ArrayList<Integer>();
                boolean doStatusSearch = false;
                boolean updateCommunication = false;
                CommunicationDO commDO = (CommunicationDO)commList.get(commIndex);
                
                if (forcedOccurrenceInfo != null){
                	forcedOccurrenceInfo.checkForCurrentOccurrenceMatch(commDO);
                }
                if (commDO != null && !commDO.isStaging()){
                   AudienceDoSkHelper.replaceNullPackageCodes(sid, commDO);
                }
                List<Object> campaignCellsThisComm = new ArrayList<Object>();
                boolean campaignCellsThisCommCollected = false;
                
                if (forceNew) {
                    // Force-new sets state 2 on the communication here, and on the resolved
                    // occurrence below once its number is final.
                    commDO.setPublishState(2);
                    updateCommunication = true;
                }

                String commID = commDO.getId();
                int currentOccurrenceNumber = 1;
                
                if (postExecutionPublish){
                    int sequenceToFind = exportOccurrenceNumbers.get(commIndex).intValue();
                    currentOccurrenceNumber = sequenceToFind;
                    
                    // currentOccurrenceNumber can be set to 0 in the case of a dummy occurrence of a Communication.
                    if (currentOccurrenceNumber < 1) currentOccurrenceNumber = 1;
                    commDO.updatePublishStateOfOccurrence(sequenceToFind);
                } else {
                   // Outside post-execution mode, a communication is processed only for an
                   // execution publish, or for a publish-all that is also publish-only.
                   if (!campDO.isPublishForExecution() && !(campDO.isPublishAll() && campDO.isPublishOnly())) {
                       continue;
                   }
                   currentOccurrenceNumber = commDO.getNextUsableOccurrenceNumber();
                   
                   if (currentOccurrenceNumber < 1) currentOccurrenceNumber = 1; // this is for dummy occurrence
                }
                
                int forceOccurrenceNumber = -1;
                if (forcedOccurrenceInfo!= null && forcedOccurrenceInfo.isForced()){
                    String forceCommId = forcedOccurrenceInfo.getCommunicationId();
                    forceOccurrenceNumber = getForcedOccurrenceNumber(forcedOccurrenceInfo, commDO, campDO.isPublishForExecution());
                    // A forced number of -1 means no forced occurrence applies. It replaces the
                    // current occurrence only for the forced communication's ID.
                    if (forceCommId.equals(commID) && forceOccurrenceNumber > -1 && forceOccurrenceNumber != currentOccurrenceNumber){
                        currentOccurrenceNumber = forceOccurrenceNumber;
                    }
                }
                // Must run before getOccurrenceOrDummy so that the occurrence for this number
                // exists.
                checkAddDummyOccurence(commDO, sid, currentOccurrenceNumber);
                
                boolean collectCampaignCells = true;
                OccurenceDO thisOccurrence = commDO.getExecutionHistoryDO().getOccurrenceOrDummy(currentOccurrenceNumber); // this is for dummy occurrence
                campDO.setForcePublishAll(trueForcePublishAll);
                if (forceNew) {
                    commDO.setPublishState(currentOccurrenceNumber,2);
                }
                // Saved before resolution so that a changed state at the end marks the
                // communication for update.
                int initialOccurrencePublishState = commDO.getPublishState(currentOccurrenceNumber);
                int resolvedOccurrencePublishState = 0;
                
                boolean doThisOne = false;
                
                // Limit the definition's getters to the selected responses while the publish state is resolved
                if ( commDO.getCommunicationDefinition() != null ) {
                    // Selected-responses mode is limited to the resolution step. It is reset just
                    // after, on every path, before any values are published.
                    commDO.getCommunicationDefinition().setSelectedResponsesOnly(true);
                }
                boolean occurrenceChange = thisOccurrence.requiresDeepPublish() || 
                    commDO.requiresDeepPublish(currentOccurrenceNumber);
                if (occurrenceChange) doThisOne = true;
                
                
                boolean forceThisOccurrence = false;
                if (forcedOccurrenceInfo!= null){
                    forceThisOccurrence = forcedOccurrenceInfo.isForcedOccurrenceMatch(commDO, thisOccurrence);
                }
                
                if (forceThisOccurrence) doThisOne = true;
                
                if (doThisOne) {
                    //Since doThisOne is true, we are going to publish. Get the correct publish state.
                    if (forceThisOccurrence) {
                        // A forced occurrence skips resolution against the communication, UDFs and
                        // audiences, and publishes with state 2.
                        resolvedOccurrencePublishState = 2;
                    }
                    else {
                        // Get communication publish state.
                        resolvedOccurrencePublishState = commDO.getDeepPublishState();
    
                        // Get occurrence publish state and resolve with communication.
                        int occurrencePublishState = thisOccurrence.getDeepPublishState();
                        // States are combined in a fixed order: communication, then occurrence,
                        // then user-defined fields, then audiences.
                        resolvedOccurrencePublishState = FlowExportUtilities.resolvePublishState (resolvedOccurrencePublishState, occurrencePublishState);
                         
                        // Get udf publish state and resolve with above.
                        
                        List<FieldInfoDO> udfs = null;
                        CommunicationDefinitionDO def = commDO.getCommunicationDefinition();
                        if (def!=null) {
                            udfs = def.getUserDefinedFields();
                        }
                        resolvedOccurrencePublishState = FlowExportUtilities.resolvePublishState (resolvedOccurrencePublishState, udfs );
    
                      //get audience publish state and resolve with the above
                        List<AudienceDO> audienceList = commDO.getAudienceList();
                        resolvedOccurrencePublishState = FlowExportUtilities.resolvePublishState (resolvedOccurrencePublishState, audienceList, currentOccurrenceNumber);
                       
                    }
                    // If this communication requires deep publish but the resolved state is do-not-publish,
                    // then override with the add state.
                    if (commDO.requiresDeepPublish(currentOccurrenceNumber) && resolvedOccurrencePublishState == 0) {
                        resolvedOccurrencePublishState = 1;
                    }
                    // A resolved state of 0 means this occurrence is not published.
                    if ( resolvedOccurrencePublishState == 0 ) {
                        doThisOne = false;
                    }
                }
                // Reset the DO getter methods to cancel the selected responses
                if ( commDO.getCommunicationDefinition() != null ) {
                    commDO.getCommunicationDefinition().setSelectedResponsesOnly(false);
                }
                
                // When nothing is published, the resolved state is 0, so this writes 0 over any
                // state set earlier for the occurrence, including the value 2 from forceNew. A
                // forced occurrence updates only the communication's per-occurrence state, not the
                // occurrence object.
                if (forceThisOccurrence) {
                    commDO.setPublishState(currentOccurrenceNumber,resolvedOccurrencePublishState);
                } else {
                    thisOccurrence.setPublishState(resolvedOccurrencePublishState);
                    commDO.setPublishState(currentOccurrenceNumber,resolvedOccurrencePublishState);
                }
                if (doThisOne) {
                    campDO.setForcePublishAll(trueForcePublishAll);
                    String statusID = thisOccurrence.getStatusId();
                    // The occurrence ID is the communication ID with the occurrence number
                    // appended. For example, "ab" and occurrence 3 give "ab3".
                    String occurrenceId = commDO.getId()+currentOccurrenceNumber;
                    Long occurrenceSK = commDO.getSurrogateKeyNbr(currentOccurrenceNumber);
                    String className = commDO.getClass().getName();

                    // Everything added to publishValues between markObjectStart and markObjectEnd
                    // belongs to this occurrence, so the order of the add calls below matters.
                    FlowExportUtilities.markObjectStart (className, occurrenceId, publishValues, occurrenceSK, campaignSK, resolvedOccurrencePublishState);

                    buildPublishFlatObject (commDO, exportDOList, sid, publishValues, false, null, null, publishedObjectsIndex, resolvedOccurrencePublishState);

                    // please mark that this is a new occurrence (rather than deleted)
                    setDeletedFlag (publishValues, false);

                    // add the export date if the occurrence has been exported.
                    Date exportDate = null;
                    // EXPORT_DTTM is published as null for an occurrence that has not been
                    // exported.
                    if (thisOccurrence.isExported()) {
                        exportDate = thisOccurrence.getExportDate();
                    }
                    FlowExportUtilities.addValueToPublishValues(exportDate, 
                            "EXPORT_DTTM","Date",publishValues);
                    String subjectName = getSubjectName (sid, commDO);
                    FlowExportUtilities.addValueToPublishValues(subjectName, 
                            "SUBJECT_TYPE_NM","String",publishValues);
                    publishValues.add (_campaignVersionFlowKeyValuePair);

                    setCommunicationOccurrenceValues(publishValues, currentOccurrenceNumber, statusID);
                    //adding the expected and actual response rates
                    Double expectedResponseRate = getExpectedResponseRate(commDO);
                    Double actualResponseRate = getActualResponseRate(commDO);
					addResponseRatesToPublishValues(publishValues, expectedResponseRate, actualResponseRate);
                    //adding the recurrence type
					addRecurrenceTypeToPublishValues(commDO, publishValues);
	                //adding Budget Unit Usage Amount
                    addBudgetUnitUsageAmount(commDO, publishValues);
	                //adding Budget Unit Cost Amount
                    addBudgetUnitCostAmount(commDO, publishValues);
					
                    // Reset to true for each communication, so cells are gathered at most once per
                    // communication.
                    if (collectCampaignCells) {
                        // Get the graph node data object for this communication
                        LinkedNodeDO commLinked = null;
                        Object maybeLinked = flow.getLinkedNode (commID);
                        commLinked = (LinkedNodeDO)maybeLinked;
                        
                        List<?> inputNodes = commLinked.getInputNodes();
                        List<MarketingCellNodeDataDO> marketingCells = getMarketingCellNodes(flow, inputNodes);
                        // Dangling hold-out cells from A/B split nodes are appended after the
                        // direct input cells.
                        List<MarketingCellNodeDataDO> danglers = getFirstCellDanglerHoldOutsFromABSplitNodes(flow, marketingCells);
                        marketingCells.addAll(danglers);
    
                        Iterator<MarketingCellNodeDataDO> marketingCellIterator = marketingCells.iterator();
                        while (marketingCellIterator.hasNext()) {
                            MarketingCellNodeDataDO marketingCellNodeDataDO = marketingCellIterator.next();
    
                            // add the cell to the return value if it has not been added yet
                            String cellID = ((CellNodeDataDO)marketingCellNodeDataDO).getNodeId();
                            
                            if (!campaignCellIDs.contains(cellID)){
                                campaignCellIDs.add(cellID);
                                List<CellRateData> rateDataList = new ArrayList<CellRateData>();
                                // put the cell with the expected response rate into the list
                                CellRateData rateData = new CellRateData(marketingCellNodeDataDO, expectedResponseRate); 
                                rateDataList.add(rateData);
                                // put the list of cell rate data objects into the campaign list.
                                campaignCellDataPairs.add(rateDataList);
                            }
    
                            // handle control cell joins and updates
                            List<CellNodeDataDO> controlGroupMarketingCells = getControlGroupMarketingCells(commDO,  campDO, marketingCellNodeDataDO, marketingCells, flow);
                            
                            for (CellNodeDataDO controlGroupMarketingCell : controlGroupMarketingCells) {
                                if (isControlGroupNewStyle (controlGroupMarketingCell)) {
                                    List<CellRateData> rateDataList = new ArrayList<CellRateData>();
                                    
                                    // -1 is the rate used for cells where an expected response
                                    // rate does not apply, such as control, test split and sibling
                                    // cells.
                                    CellRateData rateData = new CellRateData(controlGroupMarketingCell, new Double(-1)); 
                                    rateDataList.add(rateData);
                                    // put the list of cell rate data objects into the campaign list.
                                    campaignCellDataPairs.add(rateDataList);
                                }
                                
                            }
                            
                            
                            // Marks this communication's cells as collected so the fallback below
                            // is skipped.
                            campaignCellsThisCommCollected = true;
                            campaignCellsThisComm.add(marketingCellNodeDataDO);
    
                            // publishedJoins is shared by all communications in this call.
                            publishControlGroupMarketingCellJoins (flow, marketingCellNodeDataDO, controlGroupMarketingCells, publishedJoins, publishValues);
    
                            // handle champion challenger
                            List<MarketingCellNodeDataDO> challengers = new ArrayList<MarketingCellNodeDataDO>();
                            boolean isCellFromChampionChallenger = isChampionOrChallengerCell(flow, marketingCellNodeDataDO, true);
                            boolean isCellFromChallengerChalleger = false;
                            // A cell is checked for challenger-challenger only when it is not
                            // champion-challenger.
                            if (!isCellFromChampionChallenger) {
                                isCellFromChallengerChalleger = isChallengerChallengerCell (flow, marketingCellNodeDataDO, true);
                            }
                            if (isCellFromChampionChallenger || isCellFromChallengerChalleger) {
                                // find the other siblings of this cell
                                List<MarketingCellNodeDataDO> siblings = getABTestNodeSiblings(flow, marketingCellNodeDataDO, false, true);
                                //Remove any dangling test split cells from the list of siblings since their packages need not be processed below.
                                siblings = dropDanglingTestSplitCells(siblings, marketingCells, flow);
                                // add each sibling to the return value once
                                if (siblings != null) {
                                    for (MarketingCellNodeDataDO mcndDO : siblings) {
                                        if (mcndDO == null) continue;
                                        String sibCellID = ((CellNodeDataDO)mcndDO).getNodeId();
                                        if (!campaignCellIDs.contains(sibCellID)){
                                            campaignCellIDs.add(sibCellID);
                                            List<CellRateData> rateDataList = new ArrayList<CellRateData>();
                                            CellRateData rateData = new CellRateData(mcndDO, new Double(-1)); 
                                            rateDataList.add(rateData);
                                            campaignCellDataPairs.add(rateDataList);
                                        }
                                    }
                                }
                                
                                MarketingCellNodeDataDO champion = getChampion (flow, siblings);
                                challengers = getChallengers (flow, siblings);
                                publishChampionChallengerJoins (controlGroupMarketingCells, champion, challengers, publishedJoins, publishValues);
                            }
                        }
                        //Now having checked for controlGroupMarketingCells and/or ChampionChallenger, 
                        //we've marked the cells as being part of the campaign.
                        //don't have to do it over and over.
                        collectCampaignCells = false;
                    }
                    // UDFs are force-published except in post-execution publishing.
                    boolean forceUDFpublish = (postExecutionPublish) ? false : true;
                    if (buildPublishCommunicationUDFs (commDO, currentOccurrenceNumber, exportDOList, sid, publishValues, publishedObjectsIndex, forceUDFpublish)) {
                        updateCommunication = true;
                    }
                    // always publish the staged flag, even if comm def was not updated.
                    FlowExportUtilities.addValueToPublishValues(commDO.isStaging(), 
                            "STAGED_FLG","String",publishValues);
                    FlowExportUtilities.markObjectEnd (commDO, publishValues, resolvedOccurrencePublishState);                        
                    
                    // mark the occurrence and the communication as published
                    thisOccurrence.setDeepPublished();
                    commDO.setPublished(currentOccurrenceNumber);
                    // Any change from the starting state forces a communication update.
                    if (commDO.getPublishState(currentOccurrenceNumber) != initialOccurrencePublishState) {
                        updateCommunication = true;
                    }
                    occurrenceNumbersPublished.add (new Integer(currentOccurrenceNumber));
                    // Statuses are published only for communications that published an occurrence.
                    doStatusSearch = true;
                    // pass the communication code changes up to the combined export object, for communication object level updating
                    publishCodeChanges (publishValues, commDO);
               
                    // publish the removal of the packages deleted from the forced occurrence
                    if (!isCleanPublish(this, campDO, getPreviousCampStatus(), getLog()) && 
                            currentOccurrenceNumber == forceOccurrenceNumber) {
                        List<Long> deletedPackageSKs = commDO.getDeletedPublishedPackageDOs(currentOccurrenceNumber);
                        // publish the deleting of these packageDOs here
                        List<DeletedPackageDO> deletedPackageDOs = publishDeletedCellPackages(publishValues, currentOccurrenceNumber, deletedPackageSKs);
                        commDO.removePublshedPackageSKsFromMap(Integer.valueOf(currentOccurrenceNumber), deletedPackageSKs);
                        if (!isReadOnlyCampaign(campDO)) {
                            // remove the deleted packages from the flow
                            removePublishedPackageDOsFromFlow(deletedPackageDOs);
                        }                    
                    }
                    commDO.markPackagesPublished(currentOccurrenceNumber);
                }
                campDO.setForcePublishAll(trueForcePublishAll);
                // When no occurrence was published, the highest used occurrence stands in for
                // package treatments. If there is none, the list stays empty.
                if (occurrenceNumbersPublished.isEmpty()){
                    Integer currentOccrrence = commDO.getHighestUsedOccurrenceNumber();
                    if (currentOccrrence != null){
                        occurrenceNumbersPublished.add(currentOccrrence);
                    }
                }
                // collect the campaign cells to set the campaign cell treatment state so that we don't have to go looking for them in the CI_PACKAGE section when
                // processing the packages
                if (!campaignCellsThisCommCollected) {
                    // Get the graph node data object for this communication
                    LinkedNodeDO commLinked = null;
                    Object maybeLinked = flow.getLinkedNode (commID);
                    commLinked = (LinkedNodeDO)maybeLinked;
                    
                    List<?> inputNodes = commLinked.getInputNodes();
                    Iterator<?> inputIterator = inputNodes.iterator();
                    while (inputIterator.hasNext()) {
                        Object next = inputIterator.next();
                        if (next instanceof NodeDO) {
                            NodeDO cellNodeDO = (NodeDO)next;
                            if (MarketingCellNodeDataDOHelper.isPotentialCDMMarketingCellNode(cellNodeDO)) {
                                String cellID = cellNodeDO.getId();
                                NodeDataDO cellNodeDataDO = null;
                                cellNodeDataDO = flow.getNodeData(cellID);
                                campaignCellsThisComm.add(cellNodeDataDO);
                            }
                        } //instance of node do
                    } //for input nodes
                }
                CommOptimizeSummaryDO commOptimizeSummary = null;
                // Null when there is no campaign optimize summary.
                if (campOptimizeSummary != null) commOptimizeSummary = campOptimizeSummary.getCommOptimizeSummaryDO(commID);
                
                if (buildPublishCellPackageTreatments (campDO, commDO,
                        campaignCellsThisComm, occurrenceNumbersPublished, initialCampaignPublishStatus, sid, flow, commOptimizeSummary, 
                        publishValues, publishedObjectsIndex, publishedPkgs)) {
                    updateCommunication = true;
                }
                
                if (updateCommunication) {
                    // Control cell package treatments run only when the communication is being
                    // updated, and always with state 2.
                    buildPublishControlCellpackageTreatments(campDO, commDO, campaignCellsThisComm, occurrenceNumbersPublished, 2, 
                            sid, flow, commOptimizeSummary, publishValues, publishedObjectsIndex, publishedPkgs);
                }
                
                if (doStatusSearch) {
                    if (communicationStatusList!=null) {
                        CommunicationDefinitionDO def = commDO.getCommunicationDefinition();
                        if (def!=null){
                            List<StatusDO> thisStatusList = def.getStatusList();
                            if (thisStatusList!=null){
                                Iterator<StatusDO> it = thisStatusList.iterator();
                                while (it.hasNext()) {
                                    StatusDO thisStatus = (StatusDO) it.next();
                                    if (thisStatus!=null){
                                        if ( thisStatus.requiresPublish() ) {
                                            // A status is published once, and only with a valid
                                            // ID. Duplicates and invalid IDs are still marked
                                            // published.
                                            if (!containsStatusObject (communicationStatusList, thisStatus )) {
                                                if (isValidStatusId (thisStatus.getId())) {
                                                    communicationStatusList.add (thisStatus);
                                                }
                                            }
                                            thisStatus.setPublished();
                                        }
                                    }
                                }    // of -- status list iterator
                            }
                        }        
                    }
                } // of status loop
                if (updateCommunication) {
                    setResponseLineItemsState (commDO, 0);
                    //Have to validate that the dummy occurrence has been cleared.
                    if (occurrenceNumbersPublished!=null){
                        // Each published occurrence is rechecked so that any dummy occurrence left
                        // for it is cleared.
                        for (Integer seqNum : occurrenceNumbersPublished){
                            checkAddDummyOccurence(commDO, sid, seqNum);
                        }
                    }    
                    // setPublished runs in selected-responses mode and the mode is reset
                    // afterwards, the same way as in state resolution above.
                    if ( commDO.getCommunicationDefinition() != null ) {
                        commDO.getCommunicationDefinition().setSelectedResponsesOnly(true);
                    }                    
                    commDO.setPublished (occurrenceNumbersPublished);
                    if ( commDO.getCommunicationDefinition() != null ) {
                        commDO.getCommunicationDefinition().setSelectedResponsesOnly(false);
                    }                    
                }
                
                // publishedPkgs is cleared only after the loop, so this list also holds packages
                // published for earlier communications in this call. The channel check therefore
                // runs for every later communication once any package has been published.
                List<String> publishedPkgSKs = publishedPkgs.get ("CI_PACKAGE");
                if (publishedPkgSKs != null && !publishedPkgSKs.isEmpty()) {
                      ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels, commDO.getChannelCd());
                      // A package published under an unknown channel is reported as a missing
                      // definition when the communication has none, or else as a missing channel,
                      // with the channel code as the argument.
                      if(cdDO == null) {
                    	  MAProblem problem = null;
                    	  if (commDO.getCommunicationDefinition() == null){
                    		  problem = new MAProblem ("userException",
        			            ErrorCode.MISSING_COMM_DEF,
                                commDO.getNodeId(),
                                commDO.getNodeName(),
	                            campDO.getName());
                    		  getLog().error("Definition was not found for communication: " + commDO.getNodeName() + " and campaign: " + campDO.getName() + " - Package SKs: " + publishedPkgSKs);
                    	  }
                    	  else {
                    	      String[] args = new String[1];
                    	      args[0] = commDO.getChannelCd();
                    		  problem = new MAProblem ("userException",
        			            ErrorCode.CHANNEL_NOT_FOUND,
                                commDO.getNodeId(),
                                commDO.getNodeName(),
                                args,
	                            campDO.getName());
                    	      getLog().error("Channel code was not found: " + commDO.getChannelCd() + " for communication: " + commDO.getNodeName() + " and campaign: " + campDO.getName() + " - Package SKs: " + publishedPkgSKs);
                    	  }
			              pr = ProblemReport.addProblem(problem, pr);
                      }
                }
            }
            
            publishedPkgs.clear(); // this should be the publish package wrapper map
           
            // Problems are thrown only after every communication is processed. By then
            // publishValues and the communication publish states have already been changed.
            if (ProblemReport.hasProblems(pr)) {
    			// report the problems collected during the publish
            	throw new UserException (pr);
    		}

        }
        // Empty when commList is null or no cell was found.
        return campaignCellDataPairs;
        
    }    
    

}
