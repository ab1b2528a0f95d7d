package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.cm.CampaignDOCoreHelper;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemUtil;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.MAFlowInterface;
import com.ralnoro.analytics.crm.flow.client.MATableStats;
import com.ralnoro.analytics.crm.integration.IntegrationUtil;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.ListStringUtils;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Marketing-automation flow that adds campaign validation and node queries to the base flow.
 * Several methods cast every node to MANode, so a flow of this class must hold only MANode
 * instances.
 */
public class MAFlow extends  CIFlow  implements MAFlowInterface {
    
    /**
     * Drops every EXECUTE_PREV_NOT_READY problem, but the report is rebuilt only when at least one
     * is present. Otherwise the same report is returned untouched, null entries included. If the
     * rebuild keeps nothing, null is returned.
     */
    private ProblemReport filterSpecificProblems(ProblemReport problemReport) {

        // Gather campaign validation problems and filter out EXECUTE_PREV_NOT_READY errors
        if(ProblemReport.hasProblems(problemReport)){
            List<MAProblem> probList = problemReport.getProblemList();
            boolean filterProblems = false;
            for (MAProblem prob : probList) {
                if (null != prob && ErrorCode.EXECUTE_PREV_NOT_READY.equals(prob.getErrorCode())) {
                    filterProblems = true;
                    break;
                }
            }

            if (filterProblems) {
                // The report is reset to null and rebuilt with addProblem, while probList still
                // holds the original problems.
                problemReport = null;
                for (MAProblem prob : probList) {
                    if (null != prob && !ErrorCode.EXECUTE_PREV_NOT_READY.equals(prob.getErrorCode())) {
                        problemReport = ProblemReport.addProblem(prob, problemReport);
                    }
                }
            }
            return problemReport;
        }
        return problemReport;
    }

    /**
     * Remove duplicate problems from a problem report.
     *
     * CAMPAIGN_NOT_APPROVED is never included.  The first instance of a problem error
     * is preferred over the subsequent duplicates.
     * @param node the node the problems belong to
     * @param problems the report
     * @return a deduplicated and filtered report (allowing multiple NO_CELL_CODE for different names
     *         but deduplicating for a single name, always keeping NULL_REQUIRED_UDF_PAGE, and
     *         deduplicating other problem types generically)
     */
    ProblemReport deduplicateAndFilter(CINode node, ProblemReport problems) throws ApplicationException {
        if (null == problems) {
            return null;
        }

        // rv starts null, so a report where everything is filtered out comes back as null rather
        // than as an empty report.
        ProblemReport rv = null;
        List<MAProblem> probList = problems.getProblemList();
        List<String> noCodeNodes = new ArrayList<String>();

        if (null != probList) {
            Set<String> usedCodes = new HashSet<String>(probList.size());
            // Seeding the set makes every CAMPAIGN_NOT_APPROVED look like a duplicate, so it is
            // never kept.
            usedCodes.add(ErrorCode.CAMPAIGN_NOT_APPROVED.getKey());
            for (MAProblem problem : probList) {
                boolean include = true;
                ErrorCode code = problem.getErrorCode();

                // A problem with no code is always kept and never recorded, so any number of them
                // pass through.
                if (code == null) {
                    getLog().debug("Unable to determine Error Code! Adding error without filtering.");
                }

                if (null != code) {
                    if (usedCodes.contains(code.getKey())) {
                        include = false;
                    } else if (ErrorCode.EXECUTE_PREV_NOT_READY.getKey().equals(code.getKey()) && node.isInitialNode()) {
                        // an initial node has no previous node to wait for
                        include = false;
                    }
                    // This check runs after the duplicate check and overrides it, so NO_CELL_CODE
                    // is deduplicated per problem name rather than per code. For example, names A,
                    // B, A keep the first A and B and drop the second A.
                    if (ErrorCode.NO_CELL_CODE.getKey().equals(code.getKey())) {
                        if (noCodeNodes.contains(problem.getName())) {
                            include = false;
                        } else {
                            noCodeNodes.add(problem.getName());
                            include = true;
                        }
                    }
                }

                // This comes after every other check, so neither the code check nor the
                // initial-node check can drop it, and every instance is kept.
                if (code != null && ErrorCode.NULL_REQUIRED_UDF_PAGE.getKey().equals(code.getKey())) {
                    include = true;
                }

                if (include) {
                    if (null != code) {
                        usedCodes.add(code.getKey());
                    }
                    rv = ProblemReport.addProblem(problem, rv);
                }
            }
        }

        return rv;
    }


    /**
     * Determine whether or not this campaign is in the middle of executing
     * @return boolean true if campaign is executing, else false.
     * @throws ApplicationException
     *             Application server error occurred.
     */
    public boolean isExecutionInProgress()  throws ApplicationException {
        // Ask the head node whether it or any of its descendents is executing
        return ((MANode)getHeadNode()).isNodeOrChildExecuting();
    }

    /**
     * Get a list of split nodes in this flow.
     *
     * @return list of split references for all split nodes in this flow.
     * @throws ApplicationException
     *             thrown on session or application server error
     */
    public List getAllMASplitNodeRefList() throws ApplicationException {
        // Returns null, not an empty list, when the flow has no standard splits. Any ID that is
        // null or does not resolve to an MASplitNode aborts the whole call with an
        // ApplicationException instead of being skipped.
        List splitIDList = getAllMASplitNodeIDs();
        List splitRefList = null;
        if (splitIDList != null && splitIDList.size() > 0) {
            splitRefList = new ArrayList(splitIDList.size());
            Iterator iter = splitIDList.iterator();
            while (iter.hasNext()) {
                String splitNodeID = (String) iter.next();
                if (splitNodeID != null) {
                    CINode ciNode = this.getNodeReference(splitNodeID);
                    if (ciNode instanceof MASplitNode) {
                        splitRefList.add(ciNode);                       
                    } else {
                        StringBuilder errMess = new StringBuilder(80);
                        errMess.append("Invalid node type found in splitID list in Flow ");
                        errMess.append(this.getFlowName());
                        errMess.append(": Split type ");
                        errMess.append(ciNode.getNodeType());
                        this.getLog().error(errMess);
                        throw new ApplicationException(errMess);
                    }
                } else {
                    StringBuilder errMess = new StringBuilder(80);
                    errMess.append("Invalid node type or null found in splitID list in Flow ");
                    errMess.append(this.getFlowName());
                    errMess.append(": Split NodeID ");
                    errMess.append(splitNodeID);
                    this.getLog().error(errMess);
                    throw new ApplicationException(errMess);
                }
            }
        }
        return splitRefList;
    }
    
    /**
     * Get a list of all test split nodes in the flow.
     *
     * @return list of node IDs for all test splits in the flow or null if there are no test splits.
     * @throws ApplicationException
     *             thrown on session or application server error..
     */
    public List getAllMATestSplitNodeIDs() throws ApplicationException {
        // The result list is created only on the first match, so a flow with no type-19 node
        // yields null. Every node must be an MANode for the cast to hold.
        List allNodes = this.getNodeReferenceList();
        List testSplits = null;

        Iterator itr = allNodes.listIterator();
        while (itr.hasNext()) {
            MANode maNode = (MANode) itr.next();
            // 19 is the test split node type
            if (maNode.getNodeType() == 19) {
                if (testSplits == null) {
                    testSplits = new ArrayList();
                }
                testSplits.add(maNode.getNodeDO().getId());
            }
        }

        // The message is built only when debug logging is enabled, and the ID list is appended
        // only when it is non-null.
        if (this.getLog().isDebugEnabled()) {
            StringBuilder stb = new StringBuilder(80);
            stb.append("Retrieving all test split node IDs for flow (");
            stb.append(this.getFlowID());
            stb.append("): ");
            stb.append(this.getFlowName());
            stb.append(" : ");
            if (testSplits != null) {
                stb.append(testSplits.toString());
            }
            this.getLog().debug(stb);
        }

        return testSplits;
    }    
    
    /**
     * Get the node IDs of all standard (non-test) split nodes in the flow.
     * @return A List of all the standard (non-test) split node IDs in the flow or null if the flow contains no standard (non-test) split nodes.
     * @throws ApplicationException Thrown on session or application server error.
     */
    public List getAllMASplitNodeIDs() throws ApplicationException {
        // Like getAllMATestSplitNodeIDs, this returns null when no node has type 7, and every node
        // must be an MANode.
        List allNodes = this.getNodeReferenceList();
        List splits = null;

        Iterator itr = allNodes.listIterator();
        while (itr.hasNext()) {
            MANode maNode = (MANode) itr.next();
            // 7 is the standard split node type
            if (maNode.getNodeType() == 7) {
                if (splits == null) {
                    splits = new ArrayList();
                }
                splits.add(maNode.getNodeDO().getId());
            }
        }

        if (this.getLog().isDebugEnabled()) {
            StringBuilder stb = new StringBuilder(80);
            stb.append("Retrieving all split node IDs for flow (");
            stb.append(this.getFlowID());
            stb.append("): ");
            stb.append(this.getFlowName());
            stb.append(" : ");
            if (splits != null) {
                stb.append(splits.toString());
            }
            this.getLog().debug(stb);
        }

        return splits;
    }

    /**
     * Check if any communication in this flow uses optimized data.
     *
     * @return true if a communication node uses optimized data, false otherwise.
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException thrown on
     * EJB or app server error.
     */
    public boolean isOptimizedData() throws ApplicationException {
        // Returns on the first communication that reports optimized data. The list from
        // getAllCommunicationReferences must be non-null.
        List<MACommunicationNode> commNodeList = this.getAllCommunicationReferences();
        for (MACommunicationNode commNode : commNodeList) {
            if (commNode.isOptimizedData()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Validate that all of the flow's Calculated Items are valid. Add messages
     * for invalid items to the problemReport, if any.
     * @param problemReport A problem report to which messages for invalid items should be added.
     * @return A problem report with all discovered Calculated Item messages added.
     * @throws ApplicationException Thrown on session or application server error.
     */
    public ProblemReport validateCalculatedItems(ProblemReport problemReport) throws ApplicationException {

        //  Validate Calculated Items

        List<CalculatedItemDO> calcItems = getFlowDO().getCalculatedDataItemList();
        // A null or empty list adds nothing, and the report comes back as passed in, which may be
        // null.
        if ((null != calcItems) && (!calcItems.isEmpty())) {

            List<CalculatedItemDO> badItems = new ArrayList<CalculatedItemDO>(calcItems.size());
            DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

            for (CalculatedItemDO item : calcItems) {
                // A failure to fetch the variable info counts the item as invalid instead of
                // stopping validation of the remaining items.
                try {
                    VarInfoDO varDO = dpml.getVarInfo(this.getSessionId(), item.getId());
                    if (!varDO.isValid()) {
                        badItems.add(item);
                    }
                }
                catch(Exception e) {
                    getLog().error("Error acquiring varInfo for validation:", e);
                    badItems.add(item);
                }
            }
            
            if (!badItems.isEmpty()) {
                String flowName = this.getName();
                String flowID = this.getId();
                StringBuilder builder = null;
                List<String> cRegularItems = new ArrayList<String>();
                List<CalculatedItemDO> badCalcItems = new ArrayList<CalculatedItemDO>();
                // The comparator is built over the full item list, not just the bad items, because
                // getItemByID below must resolve any calculated item of the flow that a bad item
                // references.
                CalculatedItemUtil.ListComparator itemsById = new CalculatedItemUtil.ListComparator(calcItems, true);

                Collections.sort(badItems, itemsById);
                for (CalculatedItemDO item : badItems) {
                    
                    // This stays true unless a missing-reference message is added. An item whose
                    // references all look valid, or whose explanation throws, still gets the
                    // generic check-log message.
                    boolean issueGenericMessage = true;
                    try {

                        List<String> refIDs = item.getDirectlyReferencedIDs();
                        if ((null != refIDs) && (!refIDs.isEmpty())) {

                            List<String> invalidIDs = new ArrayList<String>(refIDs.size());
                            for (String id : refIDs) {
                                try {
                                    VarInfoDO varDO = dpml.getVarInfo(this.getSessionId(), id);
                                    if (!varDO.isValid()) {
                                        invalidIDs.add(id);
                                    }
                                }
                                catch(Exception e) {
                                    // A failed lookup marks the reference invalid, as in the outer
                                    // loop, but is not logged.
                                    invalidIDs.add(id);
                                }
                            }

                            if ((null != invalidIDs) && (!invalidIDs.isEmpty())) {

                                // These lists and the builder are reused across bad items, so they
                                // are emptied for each one.
                                cRegularItems.clear();
                                badCalcItems.clear();
                                for (String id : invalidIDs) {
                                    // IDs that are not calculated items of this flow count as
                                    // regular items. Regular items are listed first, then
                                    // calculated items, each group sorted on its own. For example,
                                    // an invalid regular ID C and an invalid calculated item X
                                    // give C, then a comma and space, then X's display ID.
                                    CalculatedItemDO calcItem = itemsById.getItemByID(id);
                                    if (null == calcItem) {
                                        cRegularItems.add(id);
                                    }
                                    else {
                                        badCalcItems.add(calcItem);
                                    }
                                }

                                Collections.sort(cRegularItems, new CalculatedItemUtil.BaseStringComparator());
                                Collections.sort(badCalcItems, new CalculatedItemUtil.ListComparator());

                                if (null == builder) {
                                    builder = new StringBuilder(512);
                                }
                                else {
                                    builder.setLength(0);
                                }

                                for (String id : cRegularItems) {
                                    if (builder.length() > 0) {
                                        builder.append(", ");
                                    }
                                    builder.append(id);
                                }

                                for (CalculatedItemDO badItem : badCalcItems) {
                                    if (builder.length() > 0) {
                                        builder.append(", ");
                                    }
                                    builder.append(badItem.toDisplayStringID());
                                }

                                // args[0] names the failing item and args[1] is the
                                // comma-separated list of its invalid references.
                                String[] args = new String[2];
                                args[0] = item.toDisplayStringID();
                                args[1] = builder.toString();

                                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.CALCULATED_ITEM_MISSING_REFERENCE, flowID, flowName, args), problemReport);
                                issueGenericMessage = false;
                            }
                        }
                    }
                    catch(Exception e) {
                        getLog().error("Error explaining Calculated Item validation failure: ", e);
                    }

                    if (issueGenericMessage) {
                        String[] args = new String[1];
                        args[0] = item.toDisplayStringID();
                        problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.CALCULATED_ITEM_INVALID_CHECKLOG, flowID, flowName, args), problemReport);
                    }
                }
            }
        }

        return problemReport;
    }



    /**
     * Validate the generic (either MA-specific or not) user errors that may cause campaign execution or scheduling to fail.
     * @param pr ProblemReport to validate error in.
     * @throws ApplicationException Thrown on application server error.
     */
    private ProblemReport validateGenericCampaignInfo(ProblemReport pr) throws ApplicationException {
        // Each check appends to the report instead of throwing, so one call reports every problem
        // found. A failed modify check is recorded as EXECUTE_READ_ONLY.
        try {
            assertCanModify();
        } catch (ApplicationException ae) {
            MAProblem maProblem = new MAProblem("userException", ErrorCode.EXECUTE_READ_ONLY, getId(), getName());
            pr = ProblemReport.addProblem(maProblem, pr);
            if (getLog().isWarnEnabled()) {
                StringBuilder errMess = new StringBuilder();
                errMess.append("executeCampaign called on READ ONLY campaign ");
                errMess.append(getCampaignName());
                getLog().warn(errMess);
            }
        }
        if (getCampaign() != null) {
            if (getCampaign().isApprovalProcessUsed() && !getCampaign().isApproved()) {
                MAProblem maProblem = new MAProblem("userException", ErrorCode.CAMPAIGN_NOT_APPROVED, getId(), getName());
                pr = ProblemReport.addProblem(maProblem, pr);
                if (getLog().isWarnEnabled()) {
                    StringBuilder errMess = new StringBuilder();
                    errMess.append("executeCampaign called on approval campaign ");
                    errMess.append(getCampaignName());
                    errMess.append(" but the campaign has not been approved.");
                    getLog().warn(errMess);
                }
            }
        }
        if (isDiagramEmpty()) {
            MAProblem maProblem = new MAProblem("userException", ErrorCode.DIAGRAM_EMPTY, getId(), getName());
            pr = ProblemReport.addProblem(maProblem, pr);
            if (getLog().isWarnEnabled()) {
                StringBuilder errMess = new StringBuilder();
                errMess.append("executeCampaign called on campaign ");
                errMess.append(getCampaignName());
                errMess.append(" but the campaign has no nodes (its diagram is empty).");
                getLog().warn(errMess);
            }
        }
        if (getCampaignDO() != null) {
            pr = CampaignDOCoreHelper.validateRequiredUDFs(getCampaignDO(), this.getId(), this.getName(), pr);
        }
        // Both a null and an empty campaign code count as missing.
        if (getCampaignCode() == null || getCampaignCode().length() <= 0) {
            pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_CAMPAIGN_CODE, getId(), getName()), pr);
        }
        return pr;
    }
    /**
     * Validate the user errors that may cause campaign execution or scheduling to fail.
     * @param pr ProblemReport to validate error in.
     * @throws ApplicationException Thrown on application server error.
     */
    public ProblemReport validateCampaignExecutable(ProblemReport pr) throws ApplicationException {
        // The generic checks run first so that any CAMPAIGN_NOT_APPROVED problem is already in the
        // report when the communication loop and the executable-node check look for it.
        pr = validateGenericCampaignInfo(pr);

        try {
            assertMALicenseValid();
        } catch (ApplicationException ae) {
            MAProblem maProblem = new MAProblem("userException", ErrorCode.INVALID_LICENSE, getId(), getName());
            pr = ProblemReport.addProblem(maProblem, pr);
            if (getLog().isWarnEnabled()) {
                StringBuilder errMess = new StringBuilder();
                errMess.append("executeCampaign called on campaign ");
                errMess.append(getCampaignName());
                errMess.append(" but the customer does not have a valid SAS license for Marketing Automation");
                getLog().warn(errMess);
            }
        }

        // This is cleared when the campaign has no top-level communications and is then passed to
        // getCampaignExecutionNodeList.
        boolean reqComm = true;

        //
        // Communication Validation
        //   Check all communications to see whether they contain any problems that would cause them not to
        //   execute to completion successfully
        //   Only attempt to validate the communications if there are any in the campaign, else no communication is required
        //
        Set<String> traversedNodes = null;
        List<String> commIdList = this.getTopLevelCommunicationIDList();
        if (commIdList != null && commIdList.size() != 0) {

            for (final String commId : commIdList) {

                // Find out if any "real" marketing cell nodes in front of the comms are not executable
                if (null == traversedNodes) {
                    // The traversed set, and the check of marketing cell inputs, come only from
                    // the first communication that resolves to a node. Later communications reuse
                    // that set.
                    MANode node = this.getMANodeReference(commId);
                    if (null != node) {

                        traversedNodes = node.getInitialTraversedNodes(false);

                        for (final String nodeID : node.getInputNodeIDList()) {
                            final MANode inputNode = this.getMANodeReference(nodeID);

                            if (MarketingCellNodeCoreHelper.isActualMarketingCellNode(inputNode)) {
                                ProblemReport temp = new ProblemReport();

                                temp = inputNode.validateNodeIsExecutable(inputNode.getNodeDataDO(), true, true, temp);
                                pr = ProblemReport.addAll(pr, temp);
                            }

                        }

                    }
                }

                final ProblemReport communicationExportIssues = getCommunicationExportIssues(commId, traversedNodes);

                if ((pr != null) && (pr.problemExists(ErrorCode.CAMPAIGN_NOT_APPROVED))) {
                    // the campaign already reports it is not approved, so don't report it again per communication
                    communicationExportIssues.removeProblems(ErrorCode.CAMPAIGN_NOT_APPROVED);
                }

                pr = ProblemReport.addAll(communicationExportIssues, pr);
            }

        }
        else {
            reqComm = false; // No comms in the campaign
        }


        //
        // Export node validation
        //   Check all nodes to see if any are Export nodes...if so, check those nodes to see if they
        //   are executable
        //
        // 15 is the export node type
        List<CINode> exportNodeList = getNodeReferenceList(15);
        if (exportNodeList != null) {
            for (CINode exportNode : exportNodeList) {

                // An export node supplies the traversed set only when no communication did.
                if (null == traversedNodes) {
                    traversedNodes = exportNode.getInitialTraversedNodes(false);
                }

                // The generic node check runs before the export-specific one, and both add to the
                // same report. Every node of type 15 must be an MAExportNode for the cast below to
                // hold.
                pr = exportNode.validateNodeIsExecutable(exportNode.getNodeDataDO(), true, true, pr);

                // Now allow the export node to run its own export-specific validation
                pr = ((MAExportNode)exportNode).validateExportNodeIsExecutable(pr);
            }
        }

        // A null node ID validates every cell and link node in the flow, not just those feeding
        // one node.
        pr = validateCellAndLinkExecutable(pr, null);

        //
        // Unless the campaign is not approved, check that it has
        // executable nodes
        //
        if ((pr == null) || (!pr.problemExists(ErrorCode.CAMPAIGN_NOT_APPROVED))) {
            List terminalExecNodeList = this.getCampaignExecutionNodeList(reqComm);
            if (terminalExecNodeList == null || terminalExecNodeList.size() == 0) {
                MAProblem maProblem = new MAProblem("userException", ErrorCode.NOEXECUTABLE_NODES, getId(), getName());
                pr = ProblemReport.addProblem(maProblem, pr);
                if (getLog().isWarnEnabled()) {
                    StringBuilder errMess = new StringBuilder();
                    errMess.append("executeCampaign called on campaign ");
                    errMess.append(getCampaignName());
                    errMess.append("/");
                    errMess.append(getCampaignID());
                    errMess.append(" but it contained no executable nodes");
                    getLog().warn(errMess);
                }
            }
        }

        // Validate user can execute the campaign
        try {
            CapabilityHelper.assertMACapability(getName(), "MAExecuteCampaign", getLog(), getSID());
        } catch (ApplicationException ae) {
            // The capability exception itself is carried in the problem instead of an error code.
            MAProblem maProblem = new MAProblem(getId(), null, null, null, ae);
            pr = ProblemReport.addProblem(maProblem, pr);
            if (getLog().isWarnEnabled()) {
                StringBuilder errMess = new StringBuilder();
                errMess.append("executeCampaign called on campaign ");
                errMess.append(getCampaignName());
                errMess.append(" but user ");
                errMess.append(getMAUser().getDisplayableUserName());
                errMess.append(" does not have permission to execute this campaign.");
                getLog().warn(errMess);
            }
        }

        // Validate that no nodes are currently executing
        if (isExecutionInProgress()) {
            MAProblem maProblem = new MAProblem("userException", ErrorCode.EXEC_CAMP_COMM_NODES_EXECUTING, getId(), getName());
            pr = ProblemReport.addProblem(maProblem, pr);
            if (getLog().isWarnEnabled()) {
                StringBuilder errMess = new StringBuilder();
                errMess.append("In campaign ");
                errMess.append(getName());
                errMess.append(", user ");
                errMess.append(getUserDisplayName());
                errMess.append(" tried to execute campaign while some nodes were being executed");
                getLog().warn(errMess);
            }
        }
        return pr;
    }

    /**
     * Validates the subject of each cell and link node through IntegrationUtil. With a node ID,
     * only cell and link nodes whose IDs appear, ignoring case, among that node's predecessors are
     * checked. If the ID resolves to no node, all of them are checked. The report passed in comes
     * back unchanged when there is nothing to check.
     */
    public ProblemReport validateCellAndLinkExecutable(ProblemReport problem, String currentNodeId) throws ApplicationException {
        // 10 is the cell node type, 11 the link node type
        List<CINode> cellNodes = this.getNodeReferenceList(10);
        List<CINode> linkNodes = this.getNodeReferenceList(11);
        List<CINode> cellLinkNodes = null;
        if (CollectionUtil.hasEntries(cellNodes) || CollectionUtil.hasEntries(linkNodes)) {
            cellLinkNodes = new ArrayList<CINode>();
            if (CollectionUtil.hasEntries(cellNodes)) {
                cellLinkNodes.addAll(cellNodes);
            }
            if (CollectionUtil.hasEntries(linkNodes)) {
                cellLinkNodes.addAll(linkNodes);
            }
            if (currentNodeId != null) {
                // Filter out cell or link nodes that are not directly attached to the current node
                CINode currentNode = this.getNodeReference(currentNodeId);
                if (currentNode != null) {
                    List<String> predNodes = currentNode.getPredecessorNodeIDs();
                    Iterator<CINode> cellLinkIter = cellLinkNodes.iterator();
                    while (cellLinkIter.hasNext()) {
                        CINode cellLinkNode = cellLinkIter.next();
                        if (cellLinkNode != null) {
                            if (!ListStringUtils.listContainsStringIgnoreCase(predNodes, cellLinkNode.getNodeID())) {
                                // The cell or link node is not directly connected to the current node, so we don't care about it.
                                cellLinkIter.remove();
                            }
                        }
                    }
                }
            }
        }
        if (CollectionUtil.hasEntries(cellLinkNodes)) {
            // Go validate the cell nodes & link nodes (link nodes are really just cells to us)
            for (CINode cellLinkNode : cellLinkNodes) {
                // Null entries are skipped.
                if (cellLinkNode != null) {
                    problem = IntegrationUtil.validateCI360NodeSubject(this.getSID(), problem, cellLinkNode.getNodeDataDO(), false);
                }
            }
        }
        return problem;
    }

    /**
     * Clears the dirty flag on every node except the MARootNode, which is left as it is. A null
     * node list is tolerated.
     */
    @Override
    protected void fixupAfterLoad() throws ApplicationException {

    	//Set isDirty to false for each node except the root node
    	List<CINode> ciNodes = getNodeReferenceList();
		if (ciNodes != null) {
			for (CINode ciNode : ciNodes) {
				MANode maNode = (MANode)ciNode;

				if (!(maNode instanceof MARootNode)) {
					maNode.markDirty(false, false);
				}
			}
		}
    }

    /**
     * getNodeTableList fills the map passed in, keyed by table name with node IDs as values. One
     * stats entry is made per table, in HashMap order, which is unspecified. The subject ID is
     * null when the node ID is null or no longer resolves to a node.
     */
    @Override
    public List<MATableStats> getNodeTableStats() throws ApplicationException {
        Map<String, String> tableToNodeID = new HashMap<String, String>();
        this.getTableFactory().getNodeTableList(tableToNodeID);
        List<MATableStats> stats = new ArrayList<MATableStats>();
        for (Map.Entry<String, String> entry : tableToNodeID.entrySet()) {
            String tableName = entry.getKey();
            String nodeID = entry.getValue();

            String subjectID = null;
            if (null != nodeID) {
                MANode node = this.getMANodeReference(nodeID);
        		if (null != node) {
        			subjectID = node.getSubjectID();
        		}
            }
            MATableStats tableStats = new MATableStats(tableName, subjectID, nodeID);
            stats.add(tableStats);
        }
        return stats;
    }


    
    /**
     * Only type-101 communications without a multistage communication ancestor are considered. The
     * result is false when the flow has no communication nodes at all. It is also false as soon as
     * one of them has never run successfully or has node state 2. If every communication is
     * skipped as multistage, the result is true. For example, A succeeded and B never succeeded
     * gives false, while A alone gives true.
     */
    public boolean isAllFirstLevelCommsSucceeded() throws ApplicationException{
    	boolean success = true;
    	// 101 is the communication node type
    	List<MACommunicationNode> commList = this.getNodeReferenceList(101);
    	if(commList != null && commList.size() > 0){
    		for(MACommunicationNode commNode : commList){
    			if(commNode.hasMultistageCommAncestor()){
    				continue;
    			}
    			CommunicationDO commDO = (CommunicationDO)commNode.getNodeDataDO();
    			if(!commDO.isHasSuccessfulExecution() || 2 == commNode.getNodeState()){
    				success = false;
    				break;
    			}
    		} 
    	}
    	else{
    		success = false;
    	}
    	return success;
    }

}
