package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.CampaignDefinitionHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.ChampionChallengerConfigDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.ControlGroupConfigDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowScheduleHelper;
import com.ralnoro.analytics.crm.flow.client.MAFlowInterface;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.integration.IntegrationUtil;
import com.ralnoro.analytics.crm.notification.ejb.NotificationHelper;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.time.StopWatch;

/**
 * MAFlow is the Marketing Automation Specific extension of the core Flow
 * object.
 */
public class MAFlow extends CIFlow implements MAFlowInterface {
    private Boolean _cleanupMemberTablesOnExit;

    /**
     * Reloads the flow setup, initializes control group defaults for migrated
     * campaigns, removes calculated items associated with the flow and makes
     * sure the campaign and communication schedules are populated.
     */
    @Override
    public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {
        problemReport = super.reloadSetup(problemReport);

        // if it's a campaign and that's a migrated one, initialize default
        // control group for it.
        if (isFlowCampaign() && ("5.4".equals(getFlowDO().getVersionNumber()) || "5.3".equals(getFlowDO().getVersionNumber()))) {
            problemReport = ControlGroupHelper.initializeCampaignControlGroupDefaultsForMigratedCampaign(
                    getMASession().getBusinessContext(), getCampaignDO() ,problemReport);
        }

        // -- tidy up by deleting any calculated data items associated with
        // the flow...
        List calcItemList = getFlowDOBrief().getCalculatedDataItemList();
        if ((calcItemList != null) && (calcItemList.size() > 0)) {
            DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
            Iterator calcItemIter = calcItemList.iterator();
            while (calcItemIter.hasNext()) {
                CalculatedItemDO calcDO = (CalculatedItemDO) calcItemIter.next();

                try {
                    // A null VarInfoDO means there is nothing to delete. An ApplicationException
                    // for one item does not stop the loop over the rest.
                    VarInfoDO vido = dpml.getVarInfo(getMASession().getSessionId(), calcDO.getId());
                    if (vido != null) {
                        dpml.deleteCalculatedItem(getMASession().getSessionId(), vido, getId());
                    }
                } catch (ApplicationException e) {
                    // -- if the calculated item is not there, assume it is
                    // deleted and just move on.
                }
            }
        }

        // ensure that schedule is not null
        Campaign campaign = getCampaign();
        // A schedule without a start date is replaced entirely by the default, so any other
        // settings it held are discarded as well.
        if (campaign.getSchedule() == null) {
            campaign.setSchedule(CampaignHelper.createDefaultSchedule());
        } else if (campaign.getSchedule().getStartDate() == null) {
            campaign.setSchedule(CampaignHelper.createDefaultSchedule());
        }
        // The schedule flow id is cleared on every reload, whichever schedule type is in use.
        this.getFlowDO().setScheduleFlowId("");
        // The type is filled only when missing. A campaign that uses its own schedule gets
        // "campaign", otherwise "comm".
        if (campaign.getSchedule().getScheduleType() == null) {
            if (campaign.getCampaignDO().getIsScheduleUsed()) {
                campaign.getSchedule().setScheduleType("campaign");
            } else {
                campaign.getSchedule().setScheduleType("comm");
            }
        }
        // Either the campaign schedule or the per-communication schedules are prepared, never
        // both.
        if (campaign.isCampaignScheduleUsed()) {
            // Execution dates are computed only for terminating schedules that have no date list
            // yet, so an existing list is kept.
            if (campaign.getSchedule().isTerminating()
                    && (campaign.getSchedule().getCurrentScheduleDates() == null)) { // terminating
                // schedule
                campaign.getSchedule().setCurrentScheduleDates(
                        FlowScheduleHelper.getScheduledExecutionsDateList(campaign.getSchedule()));
            }
        } else {
            if (campaign.isCommScheduleUsed() && campaign.getAllCommunications() != null) {
                for (CommunicationDO commDO : campaign.getAllCommunications()) {
                    // A communication without a schedule gets a default one typed "comm" before
                    // its terminating check, so the check below never sees a null schedule.
                    if (commDO.getSchedule() == null) { // null schedule
                        commDO.setSchedule(CampaignHelper.createDefaultSchedule());
                        commDO.getSchedule().setScheduleType("comm");
                    }
                    if (commDO.getSchedule().isTerminating() && (commDO.getSchedule().getCurrentScheduleDates() == null)) { // terminating
                        // schedule
                        commDO.getSchedule().setCurrentScheduleDates(
                                FlowScheduleHelper.getScheduledExecutionsDateList(commDO.getSchedule()));
                    }
                }
            }
        }

        return (problemReport);
    } // -- end of method: reloadSetup(...)

    /**
     * Returns the last run date held by the FlowDOBrief, or null if there is
     * no FlowDOBrief.
     */
    public Date getLastRunDate() {
        if (getFlowDOBrief() != null) {
            return (getFlowDOBrief().getLastRunDate());
        } else {
            return (null);
        }
    }

    /**
     * Sets the last run date on the FlowDOBrief, if there is one.
     */
    public void setLastRunDate(Date lastRunDate) {
        if (getFlowDOBrief() != null) {
            getFlowDOBrief().setLastRunDate(lastRunDate);
        }
    }

    /**
     * Returns the ProblemReport for possible communication export issues in
     * this MAFlow object. i.e., the specified nodeID will be validated for its
     * ability to export data if it is in fact a communication node
     *
     * @param nodeID
     *            the id of the communication node to be validated.
     * @return the ProblemReport representing the issues found. An empty
     *         ProblemReport presumes no issues will occur.
     * @throws ApplicationException
     */
    @Override
    public ProblemReport getCommunicationExportIssues(String nodeID) throws ApplicationException {
        // A null traversed set is passed, so the repair keeps no record of nodes handled before
        // this call.
        return getCommunicationExportIssues(nodeID, null);
    }

    /**
     * getCommunicationExportIssues()
     *
     * @param nodeID
     *            the id of the communication node to be validated.
     * @param traversedNodes
     *            - used to track nodes already handled during VarInfoDO
     *            repair. May be passed null.
     * @return the ProblemReport representing the issues found. An empty
     *         ProblemReport presumes no issues will occur.
     * @throws ApplicationException
     */
    public ProblemReport getCommunicationExportIssues(String nodeID, Set<String> traversedNodes) throws ApplicationException {
        // A null, unknown or non-communication node is an ApplicationException, not a problem in
        // the report. Each case is logged before the throw.
        if (nodeID == null) {
            StringBuilder errMess = new StringBuilder(80);
            errMess.append("Null nodeID passed to Flow#validateNodeExportable(String nodeID) in Flow ");
            errMess.append(getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        // -- verify that the node actually exists...
        MANode maNode = (MANode) getMANodeReference(nodeID);
        if (maNode == null) {
            StringBuilder errMess = new StringBuilder(80);
            errMess.append("Unable to find node ");
            errMess.append(nodeID);
            errMess.append(" in Flow#validateNodeExportable(String nodeID) for Flow ");
            errMess.append(getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        // -- if it's not a comm node, don't call this method...
        if (maNode instanceof MACommunicationNode == false) {
            StringBuilder errMess = new StringBuilder(80);
            errMess.append("Flow#validateNodeExportable(String nodeID) called for node ");
            errMess.append(maNode.getNodeName());
            errMess.append(", which is NOT a communication node in Flow ");
            errMess.append(getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        MACommunicationNode commNode = (MACommunicationNode) maNode;
        // pr starts null and may still be null after the repair step.
        ProblemReport pr = null;

        // -- now validate the comm node; first make sure that the nodes we are
        // validating have valid references to our calculated data items...
        pr = maNode.repairInvalidVarInfoIDsRecursive(pr, null, maNode.getNodeDataDO(), traversedNodes);

        // addAll here since there might already be a descriptive error in pr.
        pr = ProblemReport.addAll(commNode.validateNodeIsExportable(
                (CommunicationDO) maNode.getNodeDataDOForUI(), true, true), pr);

        // still validate control group needs for a comm too...
        pr = commNode.validateControlGroupSpecifications(pr);
        // ...and the export staging
        pr = commNode.validateExportStaging(pr);

        // -- validate the threshold specifications of the comm node
        commNode.validateThresholdSpecifications();

        return (pr);
    }

    /**
     * Returns the ProblemReport for possible execution issues associated with a
     * MAExportNode. i.e., the specified nodeID will be validated for its
     * ability to export data.
     *
     * @param nodeID
     *            the id of the export node to be validated.
     * @return the ProblemReport representing the issues found. An empty
     *         ProblemReport presumes no issues will occur.
     * @throws ApplicationException
     */
    public ProblemReport getExportExecutionIssues(String nodeID) throws ApplicationException {
        // A null traversed set is passed, so the repair keeps no record of nodes handled before
        // this call.
        return getExportExecutionIssues(nodeID, null);
    }

    /**
     * getExportExecutionIssues()
     *
     * @param nodeID
     *            the id of the export node to be validated.
     * @param traversedNodes
     *            - used to track nodes already handled during VarInfoDO
     *            repair. May be passed null.
     * @return the ProblemReport representing the issues found. An empty
     *         ProblemReport presumes no issues will occur.
     * @throws ApplicationException
     */
    public ProblemReport getExportExecutionIssues(String nodeID, Set<String> traversedNodes) throws ApplicationException {
        if (nodeID == null) {
            StringBuilder errMess = new StringBuilder(80);
            errMess.append("Null nodeID passed to Flow#getExportExecutionIssues(String nodeID) in Flow ");
            errMess.append(getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        // -- verify that the node actually exists...
        MANode maNode = (MANode) getMANodeReference(nodeID);
        // An unknown node id is an ApplicationException. So is a node of another type, checked
        // just below.
        if (maNode == null) {
            StringBuilder errMess = new StringBuilder(80);
            errMess.append("Unable to find node ");
            errMess.append(nodeID);
            errMess.append(" in Flow#getExportExecutionIssues(String nodeID) for Flow ");
            errMess.append(getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        // -- if it's not an export node, don't call this method...
        if (maNode instanceof MAExportNode == false) {
            StringBuilder errMess = new StringBuilder(80);
            errMess.append("Flow#getExportExecutionIssues(String nodeID) called for node ");
            errMess.append(maNode.getNodeName());
            errMess.append(", which is NOT an export node in Flow ");
            errMess.append(getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        MAExportNode expNode = (MAExportNode) maNode;
        ProblemReport pr = null;

        // -- now validate the export node; first make sure that the nodes we
        // are validating have valid references to our calculated data items...
        pr = maNode.repairInvalidVarInfoIDsRecursive(pr, null, maNode.getNodeDataDO(), traversedNodes);

        pr = expNode.validateExportNodeIsExecutable(pr);

        return (pr);
    }// end of method: getExportExecutionIssues()

    /**
     * Passes a changed treatment on to every communication node of the flow.
     */
    @Override
    public void handleTreatmentChangeInNodes(
            TreatmentDO changedTreatmentDO,
            TreatmentDO origTreatmentDO,
            Set<String> changedNodeIDs) throws ApplicationException {
        // A null communication list means there is nothing to update. Every element is cast to
        // MACommunicationNode.
        if (this.getAllCommunicationReferences() != null) {
            Iterator commIter = this.getAllCommunicationReferences().iterator();
            while (commIter.hasNext()) {
                MACommunicationNode commNode = (MACommunicationNode) commIter.next();
                commNode.handleTreatmentChangeInNodes(changedTreatmentDO, origTreatmentDO);

            } // -- end of loop over ALL COMMUNICATIONS in the flow
        }
    } // -- end of method: handleTreatmentChangeInNodes(...) ver. MAFlow ver.

    /**
     * Applies the default control group configuration to the communication
     * and test split nodes of the flow.
     */
    @Override
    public void applyDefaultToExistingControlGroups(ControlGroupConfigDO defaultControlGroupConfig) throws ApplicationException {
        // Defaults cannot be applied while the flow is executing. The check comes first, so no
        // node is changed before the exception.
        if (isExecutionInProgress()) {
            throw new UserException(ErrorCode.INVALID_WHEN_RUNNING_NODES);
        }
        if (this.getAllCommunicationReferences() != null) {
            Iterator commIter = this.getAllCommunicationReferences().iterator();
            while (commIter.hasNext()) {
                MACommunicationNode commNode = (MACommunicationNode) commIter.next();
                commNode.applyDefaultToExistingControlGroups(defaultControlGroupConfig);
            }
        }
        //also apply the default to the test split nodes.
        List<String> testSplitNodeIDList = getAllMATestSplitNodeIDs();
        if (testSplitNodeIDList != null) {
            for (String nodeID : testSplitNodeIDList) {
                // Every id from getAllMATestSplitNodeIDs is taken to resolve to an
                // MATestSplitNode.
                MATestSplitNode maNode = (MATestSplitNode) getMANodeReference(nodeID);
                maNode.applyDefaultToExistingControlGroups(defaultControlGroupConfig);
            }
        }
    }
    
    @Override
    public void applyDefaultToExistingChampionChallengers(ChampionChallengerConfigDO champChallConfigDO) throws ApplicationException{
        
        // The same running-flow guard applies here, before any test split node is touched.
        if (isExecutionInProgress()) {
            throw new UserException(ErrorCode.INVALID_WHEN_RUNNING_NODES);
        }
        
        List<String> testSplitNodeIDList = getAllMATestSplitNodeIDs();
        if ( testSplitNodeIDList != null) {
            for ( String nodeID : testSplitNodeIDList ) {
                MATestSplitNode maNode = (MATestSplitNode)getMANodeReference(nodeID);
                maNode.applyDefaultToExistingChampionChallenger(champChallConfigDO);
            }
        }
    }
    
    /**
     * No flow events are handled here.
     */
    @Override
    public void handleEvent(FlowEvent event) throws ApplicationException {
    }

    public Boolean isCleanupMemberTablesOnExit() {
        // An unset flag reads as false, so the getter never returns null.
        if (null==_cleanupMemberTablesOnExit) {
            return false;
        }
        return _cleanupMemberTablesOnExit;
    }

    public void setCleanupMemberTablesOnExit(Boolean cleanupFlag) {
        _cleanupMemberTablesOnExit = cleanupFlag;
    }



    @Override
    public MAReportDO createReport(ReportOptionsDO options)
            throws ApplicationException {
        return super.createReport(options);
    }



    @Override
    public MAReportDO updateReport(ReportOptionsDO options, MAReportDO report)
            throws ApplicationException {
        return super.updateReport(options, report);
    }

    @Override
    public void loadConfiguredNotifications() throws ApplicationException {
        NotificationHelper.Filter filter = isFlowCampaign()?NotificationHelper.Filter.EVENTS_CAMPAIGN_SELECTION : NotificationHelper.Filter.EVENTS_DIAGRAM_SELECTION;
        List notifications = getFlowDOBrief().getConfiguredNotifications();
        List bcNotificationDefaults = null;
        // A flow that already holds notifications merges them with the business context's
        // defaults. A flow with none starts from the campaign-init defaults. Both are copied into
        // new lists before the merge.
        if(notifications != null && !notifications.isEmpty()){
            bcNotificationDefaults = new ArrayList(getMASession().getBusinessContext().getNotificationDefault());
        }else{
            bcNotificationDefaults = new ArrayList(getMASession().getBusinessContext().getDefaultNotificationsForCampaignInit());
        }
        // Flows that are not campaigns pass no checklist items and count as neither approval nor
        // optimization campaigns.
        List<CheckListItemDO> clItems = isFlowCampaign() ? getCampaignDefinition().getFilteredCheckListItems(): null;
        boolean approvalCampaign = isFlowCampaign() ? getCampaignDefinition().hasApprovalStep(): false;
        boolean optimizeCampaign = isFlowCampaign()? getCampaignDefinition().isOptimizationGroup() : false;
        notifications = NotificationHelper.mergeNotificationLists(approvalCampaign, optimizeCampaign, bcNotificationDefaults, notifications, clItems, filter);
        getFlowDOBrief().setConfiguredNotifications(notifications);
    }


    /**
     * A null list passes. An unknown id is logged and raised as ApplicationException. The first
     * node with an executing ancestor raises ANCESTOR_EXECUTING.
     */
    private void validateListHasNoExecutingAncestors(List<String> nodeIDList)
            throws ApplicationException {
        if (nodeIDList != null) {
            for (String nodeID : nodeIDList) {
                MANode maNode = getMANodeReference(nodeID);
                if(maNode == null){
                    StringBuilder errMess = new StringBuilder();
                    errMess.append("Invalid NodeID:");
                    errMess.append(nodeID);
                    getLog().error(errMess);
                    throw new ApplicationException(errMess);
                }
                if (maNode.isAncestorExecuting()) {
                    throw new UserException(ErrorCode.ANCESTOR_EXECUTING);
                }
            }
        }
    }

    /**
     * The MAFlow implementation of the validate method.
     */
    @Override
    public ProblemReport validate(SID sid) throws ApplicationException {
    	StopWatch timer = startTimer();
    	try {	
	        // a flow without communication nodes is validated diagram style
	        boolean isDiagramStyleValidation = getNodeReferenceList(101).isEmpty();
	        // Old node warnings are cleared first, so only problems from this run remain on the
	        // nodes.
	        clearNodeWarningMessages(true);
	        ProblemReport problems = null;
	        String headNodeID = getHeadNodeID();
	        List<CINode> nodes = getDepthSortedNodeReferences();
	        problems = validateCalculatedItems(problems);
	        //check approvers not in current BC
	        java.util.List approvers = null;
	        if(getCampaignDO().getApprovalStep() != null){
	        	approvers = getCampaignDO().getApprovalStep().getApprovalUsers();
	            ProblemReport pr2 = new ProblemReport() ;
	            // Approvers are checked against the current business context. Their problems are
	            // merged only when pr2 actually has some.
	            CampaignDefinitionHelper.validateApprovers(approvers, MASessionHelper.getCurrentBusinessContextId(getSID()), getSID(), pr2);
	            if(ProblemReport.hasProblems(pr2)){
		        	problems = ProblemReport.addAll(problems, pr2);
		        	if(getLog().isWarnEnabled()){
				        StringBuilder errMess = new StringBuilder();
				        errMess.append(" approval campaign ");
				        errMess.append(getCampaignName());
				        errMess.append(" has approvers not in current BC.");
		        		getLog().debug(pr2.getProblemsText());
	        		}
	        	}
	        }
	        // track the nodes whose VarInfoIDs have been repaired
	        Set<String> repairedNodes = new HashSet<String>();
	        // The head node is seeded as already handled, because no pass repairs or validates it.
	        repairedNodes.add(getHeadNodeID());
	
	        Set<String> nodesToMark = new HashSet<String>();
	        for (CINode node : nodes) {
	            // skip the head node...
	            if (headNodeID.equals(node.getNodeID())) {
	                continue;
	            }
	
	            // ...and any node that is not an MANode
	            if (!(node instanceof MANode)) {
	                continue;
	            }
	
	            MANode maNode = (MANode) node;
	            if ((maNode != null) && (maNode.isHiddenNode() == false)
	                    && (isDiagramStyleValidation || (maNode.getNodeType() != 101))) {
	                repairedNodes.add(maNode.getNodeID());
	
	                // repair the VarInfoIDs, collecting the nodes that need to
	                // be marked dirty
	                problems = maNode.repairInvalidVarInfoIDs(problems, nodesToMark);
	
	                // A node whose recomputed state differs from its stored state is collected
	                // here. It is marked dirty only after the loop, so marking never happens while
	                // the node list is being walked.
	                if (maNode.updateNodeState() != maNode.getNodeState()) {
	                    nodesToMark.add(maNode.getNodeID());
	                }
	                
	                if (!isDiagramStyleValidation && maNode.getNodeType() == 10) {
	                    if (MarketingCellNodeCoreHelper.isActualMarketingCellNode(maNode)){
		                	ProblemReport reportPr = new ProblemReport();
		                	reportPr = maNode.validateNodeIsExecutable(maNode.getNodeDataDO(), false, false, reportPr);
		                	// Types 10 and 11 filter their executability report through
		                	// filterSpecificProblems. Type 18 below adds its report unfiltered.
		                	reportPr = filterSpecificProblems(reportPr);
		                	problems = ProblemReport.addAll(problems, reportPr);
	                    }
	                	// The CI360 subject check runs for every type 10 or 11 node, even when it
	                	// is not an actual marketing cell node.
	                	problems = IntegrationUtil.validateCI360NodeSubject(getSID(), problems, maNode.getNodeDataDO(), false);
	                }

	                if (!isDiagramStyleValidation && maNode.getNodeType() == 11) {
	                    if (MarketingCellNodeCoreHelper.isActualMarketingCellNode(maNode)){
		                	ProblemReport reportPr = new ProblemReport();
		                	reportPr = maNode.validateNodeIsExecutable(maNode.getNodeDataDO(), false, false, reportPr);
		                	reportPr = filterSpecificProblems(reportPr);
		                	problems = ProblemReport.addAll(problems, reportPr);
	                    }
	                	problems = IntegrationUtil.validateCI360NodeSubject(getSID(), problems, maNode.getNodeDataDO(), false);

	                }
	                
	                if (!isDiagramStyleValidation && maNode.getNodeType() == 18
	                    && MarketingCellNodeCoreHelper.isActualMarketingCellNode(maNode)) {
	                	ProblemReport reportPr = new ProblemReport();
	                	reportPr = maNode.validateNodeIsExecutable(maNode.getNodeDataDO(), false, false, reportPr);
	                	problems = ProblemReport.addAll(problems, reportPr);	                	
	                }
	            }
	        } // -- end of iterating nodes
	
	        // mark the nodes whose state changed dirty...
	        if (!nodesToMark.isEmpty()) {
	            // One markedNodes set is handed to every markDirty call rather than a fresh set
	            // per node.
	            Set<String> markedNodes = new HashSet<String>();
	            for (String nodeid : nodesToMark) {
	                MANode node = getMANodeReference(nodeid);
	                if (null != node) {
	                    node.markDirty(true, false, markedNodes);
	                }
	            }
	            setFlowModified(true);
	            nodesToMark = null;
	        }
	
	        problems = validateGenericCampaignInfo(problems);
	
	        if (!isDiagramStyleValidation) {
	            Campaign campaign = getCampaign();
	            if (campaign != null) {
	                if (campaign.isInOptimizationGroup(true)) {
	                    ProblemReport pr = campaign.getFirstLevelCommOptimizationProblems();
	                    // Optimization problems are merged only for campaigns in an optimization
	                    // group, and only when there are any.
	                    if (ProblemReport.hasProblems(pr)) {
	                        problems = ProblemReport.addAll(pr, problems);
	                    }
	                }
	            }
	
	            // ensure there is some communication in this flow
	            nodes = getNodeReferenceList(101);
	            if ((null == nodes) || (nodes.isEmpty())) {
	                problems = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXECUTE_NO_COMMUNICATIONS, getName(),
	                        null), problems);
	            }
	
	            // add exports to list for later validation
	            List<CINode> exportNodeList = getNodeReferenceList(15);
	            if (exportNodeList != null) {
	                // From here on, nodes is the communication list with the export nodes
	                // appended, not the depth-sorted list. So in campaign style the loop below
	                // checks only communication and export nodes. In diagram style it still walks
	                // every depth-sorted node.
	                nodes.addAll(exportNodeList);

	            }
	        } else {
	            // a flow holding only root nodes has nothing to execute
	            boolean hasOnlyRoot = true;
	            if (null != nodes) {
	                for (CINode node : nodes) {
	                    // Only a null or empty list, or one where every node is of type 1002,
	                    // yields EXECUTE_NO_NODES. The first node of any other type ends the scan.
	                    if (node.getNodeType() != 1002) {
	                        hasOnlyRoot = false;
	                        break;
	                    }
	                }
	            }
	            if (hasOnlyRoot) {
	                problems = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXECUTE_NO_NODES, getName(), null),
	                        problems);
	            }
	        }
	        
	        if (null != nodes) {
	            Set<String> traversedNodes = null;
	            List<String> repair = new ArrayList<String>();
	
	            for (CINode node : nodes) {
	                if (!headNodeID.equals(node.getNodeID()) && (null!=node) && (!node.isHiddenNode())) {
	                    ProblemReport tmpProblems = null;
	                    if (node.getNodeType() == 101) {
	                        // repairedNodes is passed as the traversed set, so the recursive
	                        // VarInfo repair for this communication can skip the head node and the
	                        // nodes already repaired in the first pass.
	                        tmpProblems = getCommunicationExportIssues(node.getNodeID(), repairedNodes);
	                        // also validate the package code here...
	                        ProblemReport temp = ((MACommunicationNode) node).validatePackageCodes();
	
	                        tmpProblems = ProblemReport.addAll(tmpProblems, temp);
	                        // deduplicate the issues.
	                        tmpProblems = deduplicateAndFilter(node, tmpProblems);
	                        problems = ProblemReport.addAll(tmpProblems, problems);
	                    } else if (node.getNodeType() == 15) {
	                        tmpProblems = ((MAExportNode) node).validateExportNodeIsExecutable(null);

	                        // deduplicate the issues.
	                        tmpProblems = deduplicateAndFilter(node, tmpProblems);
	                        problems = ProblemReport.addAll(tmpProblems, problems);
	                    } else {
	                        // Nodes that are neither communications nor exports get the UI
	                        // validation.
	                        tmpProblems = node.validateNodeForUI(node.getNodeDataDO(), true, true, null);
	                        if (null != tmpProblems) {
	                            List<MAProblem> probList = tmpProblems.getProblemList();
	                            boolean createFilteredProblems = false;
	                            for (MAProblem prob : probList) {
	                                if (null != prob && ErrorCode.EXECUTE_PREV_NOT_READY.equals(prob.getErrorCode())) {
	                                    createFilteredProblems = true;
	                                    break;
	                                }
	                            }
	                            if (createFilteredProblems) {
	                                tmpProblems = null;
	                                // When any EXECUTE_PREV_NOT_READY problem is present, the
	                                // report is rebuilt without those problems. For example,
	                                // [EXECUTE_PREV_NOT_READY, X] becomes [X], and
	                                // [EXECUTE_PREV_NOT_READY] alone becomes null, so nothing is
	                                // added for that node. Reports without that code are kept as
	                                // they are.
	                                for (MAProblem prob : probList) {
	                                    if (null != prob && !ErrorCode.EXECUTE_PREV_NOT_READY.equals(prob.getErrorCode())) {
	                                        tmpProblems = ProblemReport.addProblem(prob, tmpProblems);
	                                    }
	                                }
	                            }
	                            if (null != tmpProblems) {
	                                problems = ProblemReport.addAll(tmpProblems, problems);
	                            }
	                        }

	                    }
	                }

	            }
	        }
	        
	        // Test split problems are gathered only for campaign-style validation.
	        if(!isDiagramStyleValidation) {
	        	List<MATestSplitNode> testSplitNodes = getNodeReferenceList(19);
	        	for(MATestSplitNode maTestSplitNode : testSplitNodes){
	        		maTestSplitNode.getNodeProblems(problems);
	        	}
	        }
	
	        return (problems);
		} finally {
			// The timer is stopped in finally, so the elapsed time is logged even when validation
			// throws.
			stopTimer(timer,"Time taken validating: ",false);
		}
    }
}
