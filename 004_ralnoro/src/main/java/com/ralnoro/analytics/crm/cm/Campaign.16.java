package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.attachment.AttachmentDelegate;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CreateDocumentDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignGroupServiceBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.MACommunicationNode;
import com.ralnoro.analytics.crm.flow.MANode;
import com.ralnoro.analytics.crm.flow.OccurrenceDeletionPostProcessor;
import com.ralnoro.analytics.crm.flow.TaskSequenceAndPrecedenceList;
import com.ralnoro.analytics.crm.flow.client.CampaignExecutionHistoryDO;
import com.ralnoro.analytics.crm.flow.client.CommOccurDO;
import com.ralnoro.analytics.crm.flow.client.ExecutionHistoryDO;
import com.ralnoro.analytics.crm.flow.client.InputNodeDescriptorDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.RefinementNodeDO;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.client.FolderHelper;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.TreatmentPersistenceManager;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.analytics.crm.util.client.PromptValuesStripWrapper;
import com.ralnoro.ci.services.common.services.SessionService;
import com.ralnoro.ci.services.common.services.SessionServiceFactory;
import com.ralnoro.ci.services.common.util.ContextHolder;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Business object for a single campaign.
 */
public class Campaign implements CampaignInterface {

    private MASessionInterface _maSession;
    private ProblemReport _problemReport = null;
    /**
     * Volatile so that writes from one request thread are seen by others; checks and updates
     * across two calls are not atomic.
     */
    private volatile String _uniqueClientID = null;
    private volatile boolean _clientModified = false;
    private volatile boolean _loadingNestedTreatmentCampaign = false;

    // Node IDs visited during the recursive repair of invalid variable info IDs.
    private Set<String> _traversedNodes = null;

    /**
     * Look for oversubscribed communication level execution paths.  An oversubscribed execution path is
     * one where an edge node appears in the edge of multiple communication nodes.
     *
     * @exception ApplicationException on error
     * @return null for no issues, or a ProblemReport with one or more problems
     */
    public ProblemReport getFirstLevelCommOptimizationProblems() throws ApplicationException {
        ProblemReport pr = null;
        List<MACommunicationNode> firstLevelCommunications = getTopLevelCommunications(); // Throws ApplicationException
        // With no top-level communications there is nothing to oversubscribe, so null means no
        // problems.
        if (firstLevelCommunications.isEmpty()) {
            return null;
        } // performance shortcut

        // Cache the answers to pull out of the loop
        Set<String> upstreamOfCommNodeIDs = new HashSet<String>(); // Node ids that are upstream of a communication node
        Set<String> commNodeIDs = new HashSet<String>(); // Node ids that are communication nodes
        Map<String, List<MACommunicationNode>> refinementMap = new HashMap<String, List<MACommunicationNode>>(); // Node ID →list of refinement-linked comm nodes
        // A Set, so a node reached both as a refinement and as an execution node is tested only
        // once.
        Set<String> nodesToTest = new HashSet<String>(); // Nodes to test for oversubscription = selected refinement node IDs + non-communication execution node IDs

        // Walk the graph once from all of the top-level comms
        for (MACommunicationNode commNode : firstLevelCommunications) {
            if (null == commNode) { continue; }

            // Save commNode
            commNodeIDs.add(commNode.getNodeID());

            // Add inputTree
            commNode.addToInputNodeTree(upstreamOfCommNodeIDs);

            // Handle refinement nodes linked to this comm node
            List<InputNodeDescriptorDO> nodeDescriptors = MAUtil.nonNullList(commNode.getRefinementNodeList());
            for (InputNodeDescriptorDO indDO : nodeDescriptors) {
                for (Iterator iterator = MAUtil.nonNullList(indDO.getRefinementNodeList()).iterator(); iterator.hasNext();) {
                    RefinementNodeDO refinementDO = (RefinementNodeDO) iterator.next();
                    // Only selected refinements that carry a node ID take part in the check.
                    if (null == refinementDO || !refinementDO.isSelected() || null == refinementDO.getNodeID()) { continue; }
                    // Add to list of nodes to test
                    String nodeID = refinementDO.getNodeID();
                    nodesToTest.add(nodeID);
                    // Also add to a lookup table from refinement node ID →list of comm nodes that it is linked to
                    List<MACommunicationNode> refComms = refinementMap.get(nodeID);
                    if (null == refComms) {
                        refComms = new ArrayList<MACommunicationNode>();
                        refinementMap.put(nodeID, refComms);
                    }
                    refComms.add(commNode);
                }
            }
        }

        // Add in the non-communication direct execution nodes
        nodesToTest.addAll(getNonCommExecutionNodeIDs()); // Throws ApplicationException

        // Keyed by node name in a TreeMap, so the warnings below come out in natural String order
        // of names, and a later node with the same name replaces the earlier entry.
        Map<String, Set<String>> nonRefinementProblems = new TreeMap<String, Set<String>>(); // Node → list of oversubscribed intersections
        // Keyed by communication name, so comm nodes with equal names share one problem list, and
        // the report groups problems by name in natural String order.
        Map<String, List<RefinementTreeProblem>> refinementProblems = new TreeMap<String, List<RefinementTreeProblem>>(); // commNode → ordered list of RefinementTreeProblems

        // Find all intersecting edges that are connected to these problem nodes
        // that are connected to more than one communication node
        for (String nid : nodesToTest) {
            CINode node = getNodeReference(nid); // Throws ApplicationException
            if (null == node) { continue; }

            // An empty result means the node feeds at most one communication path, so it is not
            // reported.
            Set<String> edgeNodes = node.findIntersectingUpstreamEdgeNodes(commNodeIDs, upstreamOfCommNodeIDs);

            if (!edgeNodes.isEmpty()) {
                // If the current node is a refinement node, record a problem for each linked communication node
                List<MACommunicationNode> myRefinementComms = refinementMap.get(nid);
                if (null != myRefinementComms) {
                    // For each comm node that is linked to this refinement node, create an error
                    for (MACommunicationNode commNode : myRefinementComms) {
                        List<RefinementTreeProblem> refProblems = refinementProblems.get(commNode.getNodeName()); // Keyed by communication name
                        if (null == refProblems) {
                            refProblems = new ArrayList<RefinementTreeProblem>();
                            refinementProblems.put(commNode.getNodeName(), refProblems);
                        }
                        // The same edgeNodes set is shared by every problem created for this node.
                        refProblems.add(new RefinementTreeProblem(commNode, node, edgeNodes));
                    }
                }
                // Not a refinement node in the problems
                else {
                    // A node is treated as a refinement node whenever it has an entry in
                    // refinementMap, so a node that is both a selected refinement and a
                    // non-communication execution node is reported only as a refinement problem.
                    nonRefinementProblems.put(node.getNodeName(), edgeNodes);
                }
            }
        }

        /*
         * Create the problem report
         */

        // First, add all of the refinement problems to the problem report
        // ordered by communication name
        for (Map.Entry<String, List<RefinementTreeProblem>> entry : refinementProblems.entrySet()) {
            String communicationName = entry.getKey();
            for (RefinementTreeProblem rtp : MAUtil.nonNullList(entry.getValue())) {
                String nodeName = rtp.getNode().getNodeName();
                String sharedNodeNames = buildSortedNodeNames(rtp.getEdgeNodes());
                MAProblem problem = new MAProblem(
                        "userException",
                        ErrorCode.OPTIMIZATION_EXECUTE_INVALID_REFINEMENT_SHAREDPATH,
                        null,
                        null,
                        new String[] {communicationName, nodeName, sharedNodeNames}
                        );
                pr = ProblemReport.addProblem(problem, pr);
            }
        }

        // Next, log a warning for each non-refinement problem
        // ordered by participating node name
        for (Map.Entry<String, Set<String>> entry : nonRefinementProblems.entrySet()) {
            String nodeName = entry.getKey();
            String problemNodeNames = buildSortedNodeNames(MAUtil.nonNullSet(entry.getValue()));
            String errMessage = ErrorCodeHelper.getErrorMessage(
                    ErrorCode.OPTIMIZATION_EXECUTE_INVALID_SHAREDPATH,
                    new String[] { nodeName, problemNodeNames});
            getLog().warn(errMessage);
        }

        // pr is still null unless at least one refinement problem was found.
        return pr;
    }

    @NonNull List<MACommunicationNode> getTopLevelCommunications() throws ApplicationException {
        // A null ID list is treated as empty, so the result is never null.
        List<String> commIDs = MAUtil.nonNullList(getMAFlow().getTopLevelCommunicationIDList()); // Throws ApplicationException
        List<MACommunicationNode> comms = new ArrayList<MACommunicationNode>(commIDs.size());
        for (String id : commIDs) { comms.add((MACommunicationNode) getMANodeReference(id)); } // Throws ApplicationException
        return comms;
    }

    @NonNull List<String> getNonCommExecutionNodeIDs() throws ApplicationException {
        List<String> nodeIDs = MAUtil.nonNullList(getMAFlow().getCampaignExecutionNodeList(true)); // Throws ApplicationException
        List<String> rv = new ArrayList<String>(nodeIDs.size());
        for (String s : nodeIDs) {
            MANode node = getMANodeReference(s); // Throws ApplicationException
            // Unresolved nodes and communication nodes are left out; only other execution nodes
            // are returned.
            if ((null != node) && !(node instanceof MACommunicationNode)) {
                rv.add(s);
            }
        }
        return rv;
    }

    /**
     * Build a sorted list of CINode names from the set of node IDs.
     *
     * @param nodeIDs set of node IDs to look up names for
     * @return the node names sorted by name, one indented name per line
     * @throws ApplicationException on error loading nodes
     */
    private @NonNull String buildSortedNodeNames(@NonNull Set<String> nodeIDs) throws ApplicationException {
        StringBuilder sb = new StringBuilder();
        List<String> nodeNames = new ArrayList<String>(nodeIDs.size());
        for (String id : nodeIDs) {
            CINode node = getNodeReference(id); // Throws ApplicationException
            // IDs that do not resolve to a node are dropped, so an empty or unresolved set yields
            // an empty string.
            if (null == node) { continue; }
            nodeNames.add(node.getNodeName());
        }
        // Sorted with the current locale, unlike the TreeMap keys in the caller.
        Collections.sort(nodeNames, new StringLocaleComparator());

        // Generate the list of shared path nodes for message display
        for (String name : nodeNames) {
            // Each name is indented three spaces and ends with a newline; for names B and A the
            // result is "   A\n   B\n".
            sb.append("   ").append(name).append("\n");
        }
        return sb.toString();
    }

    /**
     * A tuple to define a problem with a refinement link.
     */
    private static class RefinementTreeProblem {
        private final MACommunicationNode commNode;
        private final CINode node;
        private final Set<String> edgeNodes;

        /**
         * @param commNode communication node that is linked to a refinement node
         * @param node refinement node that is in the input tree of the comm node and is oversubscribed
         * @param edgeNodes list of edge nodes that are oversubscribed for the refinement node
         */
        RefinementTreeProblem(@NonNull MACommunicationNode commNode, @NonNull CINode node, @NonNull Set<String> edgeNodes) {
            this.commNode = commNode;
            this.node = node;
            this.edgeNodes = edgeNodes;
        }

        /**
         * @return communication node that is linked to a refinement node
         */
        public MACommunicationNode getCommNode() { return commNode; }

        /**
         * @return refinement node that is in the input tree of the comm node and is oversubscribed
         */
        public CINode getNode() { return node; }

        /**
         * @return set of edge nodes that are oversubscribed for the refinement node
         */
        public Set<String> getEdgeNodes() { return edgeNodes; }

    }

    /**
     * Compare on the name of the refinement node
     */
    private static class RefinementTreeComparator implements Comparator<RefinementTreeProblem> {

        /**
         * The locale is read once, when the comparator is created, falling back to the JVM default
         * when none is held.
         */
        private final Locale l = LocaleHolder.getLocale() == null ? Locale.getDefault() : LocaleHolder.getLocale();

        RefinementTreeComparator() {}

        @Override
        public int compare(RefinementTreeProblem o1, RefinementTreeProblem o2) {
            // Null problems sort after non-null ones; two nulls compare equal.
            if (o1 != null && o2 != null) {
                return BaseDO.compareStrings(o1.node.getNodeName(), o2.node.getNodeName(), l);
            } else {
                if (o1 == null && o2 == null) {
                    return 0;
                } else {
                    return o1 == null ? 1 : -1;
                }
            }
        }
    }

    /**
     * Compare Strings using the current locale
     */
    private static class StringLocaleComparator implements Comparator<String> {

        /**
         * The locale is read once, when the comparator is created, falling back to the JVM default
         * when none is held.
         */
        private final Locale l = LocaleHolder.getLocale() == null ? Locale.getDefault() : LocaleHolder.getLocale();

        StringLocaleComparator() {}

        @Override
        public int compare(String o1, String o2) {
            return BaseDO.compareStrings(o1, o2, l);
        }
    }

    /**
     * The labels do not follow the argument order: Param1 is schedUUID, Param2 id, Param3 userID
     * and Param4 genUUID.
     */
    private static void logScheduleParams(String userID, String id, String schedUUID, String genUUID, Log log){
        StringBuilder stb = new StringBuilder();
        stb.append("temp params for camp sub: Param1:");
        stb.append(schedUUID);
        stb.append(",Param2:");
        stb.append(id);
        stb.append(",Param3:");
        stb.append(userID);
        stb.append(",Param4:");
        stb.append(genUUID);
        log.debug(stb);
    }

    /**
     * This routine exists to migrate campaigns from previous releases to the current (associate
     * BC code of the session with each audience list) when they are opened in the current session BC.
     */
    private void updateAudienceBCCodes() throws ApplicationException {
        // A campaign with no communications has nothing to migrate.
        if (getAllCommunications() == null) {return;}
        int sessionBCCode = getMASession().getBusinessContext().getCode();

        for (CommunicationDO commDO : getAllCommunications()) {
            if (commDO.getAudienceList() != null) {
                for (AudienceDO ado : commDO.getAudienceList()) {
                    // Every audience whose business context differs from the session's is
                    // overwritten with the session code, whatever its old value.
                    if (!(ado.getBusinessContextID().longValue() == (long) sessionBCCode)) {
                        // The message is built only when debug logging is enabled, to avoid the
                        // string work otherwise.
                        if (getLog().isDebugEnabled()) {
                            StringBuilder stb = new StringBuilder();
                            stb.append("migrating campaign ");
                            stb.append(getName());
                            stb.append(" and converting business context ID in an AudienceDO from previous release value of ");
                            stb.append(ado.getBusinessContextID());
                            stb.append(" to 6.1 value of ");
                            stb.append(sessionBCCode);
                            getLog().debug(stb);
                        }
                        ado.setBusinessContextID(new Long(sessionBCCode));
                    }
                }
            }
        }
    }

    private void finishTesting() throws ApplicationException {
        // Only RDM flows have a testing state to finish.
        if (getCampaignDO().isFlowRDM()) {
            getIBFlow().finishTesting(getSID());
        }
    }

    /**
     * Update the executability state of every communication node.
     * @throws ApplicationException
     */
    private void updateCommExecutability() throws ApplicationException {
        List<MACommunicationNode> commNodeList = getAllCommunicationReferences();
        // A null communication list is a no-op.
        if (commNodeList != null) {
            for (MACommunicationNode commNode : commNodeList) {
                commNode.updateExecutability();
            }
        }
    }

    /**
     * Delete published occurrences and contact history for the communications
     * recorded as successfully executed in the campaign execution history.
     * @param  pr Input Problem report
     * @return Problem report
     * @throws ApplicationException on error
     */
    @Override
    public ProblemReport deleteCampaignExecutionOccurrences(ProblemReport pr) throws ApplicationException {
        CampaignExecutionHistoryDO historyDO = getCampaignExecutionHistoryDO();
        // A missing history or success list leaves the incoming report unchanged.
        if (historyDO == null) {return pr;}
        List<CommOccurDO> successfulCommNodeList = historyDO.getSuccessfulCommunicationOccurrences();
        if (successfulCommNodeList == null) {return pr;}

        for (CommOccurDO commOccurDO : successfulCommNodeList) {
            MACommunicationNode commNode = (MACommunicationNode) getNodeReference(commOccurDO.getCommunicationID());
            if (commNode == null) {
                StringBuilder errMess = new StringBuilder();
                errMess.append("Unable to find comm node with ID ");
                errMess.append(commOccurDO.getCommunicationID());
                errMess.append(" and name ");
                errMess.append(commOccurDO.getCommunicationName());
                errMess.append(" when deleting successful communication occurrences from campaign group interface");
                // Throwing here stops the loop, so occurrences of communications handled before
                // this one stay deleted.
                throw new ApplicationException(errMess);
            }
            CommunicationDO commDO = commNode.getCommunicationDO();
            ExecutionHistoryDO commHistoryDO = commDO.getExecutionHistoryDO();
            // Holds only the single occurrence matched to this execution record.
            List<Integer> occurrenceIDList = new ArrayList<Integer>(1);
            Integer occurNbr = commHistoryDO.getOccurrenceNumberForExecutionRecord(commOccurDO.getExecutionNumber());
            // Without an occurrence number for this execution the communication is skipped
            // entirely and nothing is marked.
            if (occurNbr != null) {
                occurrenceIDList.add(occurNbr);
                // The execution is marked deleted whenever an occurrence number is found, even
                // when the communication has no mapped contact history and no tasks are run.
                historyDO.markExecutionDeleted(getUserDisplayName());
                if (commDO.isContactHistoryMapped()) {
                    TaskSequenceAndPrecedenceList deleteTSandP = new TaskSequenceAndPrecedenceList (
                            getSID(),
                            TaskType.TASK_TYPE_FLOW,
                            "delOccurs" + getCampaignName(),
                            new OccurrenceDeletionPostProcessor(
                                    getSID(),
                                    getMAFlow(),
                                    getLog()));
                    deleteTSandP = commNode.deleteOccurrenceList(occurrenceIDList, deleteTSandP);
                    // The precedence list is cleared, so only the task sequence below is run for
                    // the deletion.
                    deleteTSandP.setPrecedenceList(null);
                    if (!deleteTSandP.getTaskSequence().isEmpty()) {
                        try {
                            deleteTSandP.getTaskSequence().execute();
                        } catch (Throwable e) {
                            getLog().error("Error deleting published occurence or contact history", e);
                            deleteTSandP.getTaskSequence().addProblem(new MAProblem(null, null, null, null, e));
                            if (e instanceof ApplicationException) {
                                throw (ApplicationException) e;
                            }
                        }
                    }
                    if (ProblemReport.hasProblems(deleteTSandP.getTaskSequence().getProblemReport())) {
                        pr = ProblemReport.addAll(deleteTSandP.getTaskSequence().getProblemReport(), pr);
                    }
                }
            }
        }
        return pr;
    }

    public void setCampaignExecutionHistoryDO(CampaignExecutionHistoryDO campaignExecutionHistoryDO) {
        // Without a campaign DO the history is silently dropped.
        if (getCampaignDO() == null) {return;}
        getCampaignDO().setCampaignExecutionHistoryDO(campaignExecutionHistoryDO);
    }

    /**
     * Mark the session identified by the key as the only one allowed to close the campaign.
     *
     * @param key String value unique to a particular session.
     */
    @Override
    public void setSessionAllowedToClose(String key) throws ApplicationException {
        _uniqueClientID = key;
    }

    /**
     * Query whether the particular session is allowed to close the campaign.
     *
     * @param key String value unique to a particular session.
     * @return true if no session is marked or the key matches the marked session
     */
    @Override
    public boolean isSessionAllowedToClose(String key) throws ApplicationException {
        // With no session marked, every key may close; once a key is marked, only an equal key
        // may, and a null key never matches.
        return null == _uniqueClientID ? true : _uniqueClientID.equals(key);
    }

    /**
     * If another client session for this campaign is still responsive, raise a user exception;
     * otherwise notify that client that the campaign is closed in this session.
     * @throws ApplicationException
     */
    @Override
    public void signalClosingToActiveSession() throws ApplicationException {
        // With no marked session nothing is checked or sent.
        if (null != _uniqueClientID) {
            SessionService ss = (SessionService) new SessionServiceFactory(ContextHolder.getContext(), true).getServiceInstance();

            // A responsive marked client blocks this close with a user exception; the marked key
            // is kept either way.
            if (ss.isClientResponsive(SID.toString(getSID()), _uniqueClientID)) {
                throw new UserException(ErrorCode.ALREADY_OPEN_LIVE_SESSION, new Serializable [] { getName() });
            } else {
                // The other client is not responsive, so send it the closed event
                WebAppContext.getTaskManagerBean().fireObjectClosedInSessionEvent(getSID(), getId(), _uniqueClientID);
            }
        }
    }

    @Override
    public void cancelAllNodeRefresh()  throws ApplicationException, RemoteException {

        // Every node in the flow is asked to cancel; a null node list means there is nothing to
        // cancel.
        for (CINode node : MAUtil.nonNullList(getCIFlow().getNodeReferenceList())) {
            node.cancelUpdateNode();
        }
    }

    /**
     * @return Returns the clientModified.
     */
    @Override
    public boolean isClientModified() {
        return _clientModified;
    }

    /**
     * @param modified The clientModified to set.
     */
    @Override
    public void setClientModified(boolean modified) {
        _clientModified = modified;
    }

    public boolean isLoadingNestedTreatmentCampaign() {
        return _loadingNestedTreatmentCampaign;
    }

    public void setLoadingNestedTreatmentCampaign(boolean loadingNestedTreatmentCampaign) {
        this._loadingNestedTreatmentCampaign = loadingNestedTreatmentCampaign;
    }

    protected void createCampaignDocumentAfterExecution() throws ApplicationException {
        // Nothing is generated unless the campaign asks for a document on execution.
        if (getCampaignDO().isDocumentOnExecute()) {
            getLog().debug(getCampaignDO().getName() + " generating campaign document for execution");

            CreateDocumentDO createDocumentDO = getCampaignDO().getCreateDocumentDO();
            if (createDocumentDO == null) {
                getLog().debug(getCampaignDO().getName() + " using default campaign document settings");
                // This default is used only for the document built here and is not stored back on
                // the campaign.
                createDocumentDO = new CreateDocumentDO(getCampaignDO().getName(), getCIFlow().isMAFlow());
            }

            ArrayList<Integer> nodeTypes = new ArrayList<Integer>();

            nodeTypes.add(Integer.valueOf(10));
            nodeTypes.add(Integer.valueOf(56));

            List<String> cellIds = getCIFlow().getNodesOfType(nodeTypes);
            ReportOptionsDO reportOptionsDO = ReportOptionsDO.createReportOptionsDO(createDocumentDO , getCIFlow().isMAFlow(), null, cellIds);

            getCIFlow().createReportAsAttachment(reportOptionsDO, true);

            getLog().debug(getCampaignDO().getName() + " committing campaign document for execution");
            // Commit runs after the report is attached, so the new document is persisted with the
            // campaign.
            new AttachmentDelegate().commit(getCampaignId());
        }
    }

    private CampaignDefinitionDO getCampaignDefinitionDO() {
        if (getCampaignDO() == null) {return null;}
        return getCampaignDO().getDefinition();
    }

    /**
     * Strip leading and trailing whitespace from string prompt values of the custom detail pages.
     *
     * @throws ApplicationException
     */
    private ProblemReport doMigrateCustomDetailsTo6_3(ProblemReport pr) throws ApplicationException {
        if (getCampaignDefinitionDO() != null && getCampaignDefinitionDO().getCustomDetailPages() != null) {
            PromptValuesStripWrapper promptValuesStripWrapper;
            for (CustomDetailPageDO customDetailPageDO : getCampaignDefinitionDO().getCustomDetailPages()) {

                promptValuesStripWrapper = PromptHelper.stripStringValuesInLists(customDetailPageDO.getValues());
                // The campaign is marked modified only when stripping changed a value, so
                // unchanged campaigns are not flagged.
                if (promptValuesStripWrapper.isModifiedValues()) {
                    customDetailPageDO.setValues(promptValuesStripWrapper.getPromptValues());
                    setModified(true);
                }
            }
        }
        // The report is returned as received; this step adds no problems.
        return pr;
    }

    /**
     * "Un-optimize" the communications of an already-optimized campaign.
     * @throws ApplicationException
     */
    private void doMigrateOptimizedCampaignTo6_3() throws ApplicationException {
        unoptimizeComms();
    }

    /**
     * Collect the execution issues of all communications and export nodes into the problem report.
     * @throws ApplicationException
     */
    private ProblemReport validateCommsExportsExecutable(ProblemReport pr) throws ApplicationException {
        // Issues from every communication and every export node are accumulated, so all execution
        // problems are reported together rather than stopping at the first.
        if (getMAFlow().getAllCommunicationIDs() != null) {
            for (String commId : getMAFlow().getAllCommunicationIDs()) {
                pr = ProblemReport.addAll(getMAFlow().getCommunicationExportIssues(commId), pr);
            }
        }
        List<NodeDataDO> exportNodeDOs = getMAFlow().getNodeList(15);
        if (exportNodeDOs != null) {
            for (NodeDataDO exportNodeDO : exportNodeDOs) {
                pr = ProblemReport.addAll(getMAFlow().getExportExecutionIssues(exportNodeDO.getNodeId()), pr);
            }
        }
        return pr;
    }

    /**
     * Determine whether the campaign belongs to an optimization campaign group.
     * @throws ApplicationException
     */
    public boolean isInOptimizationGroup(boolean verifyOptimized) throws ApplicationException {
        boolean isOptimize = false;
        CampaignDO campaignDO = getCampRefData();
        // Returns false when there is no reference data, no parent group, or no concise info for
        // the group.
        if (campaignDO != null) {
            String groupId = campaignDO.getParentGroupId();
            campaignDO.getParentGroupFolder();
            if (groupId != null) {
                SID sid = getSessionId();
                CampaignGroupDO group = null;
                CampaignGroupServiceBean cgsl = WebAppContext.getCampaignGroupServiceBean();
                CampaignGroupConciseInfoDO concise = cgsl.getCampaignGroupConciseInfo(sid, groupId);
                if (concise != null && concise.isOptimizationGroup()) {
                    isOptimize = true;
                    concise.getLightsOutOptimizationStatus();
                    concise.getOptimizeStatus();
                }
            }
        }
        return isOptimize;
    }

    /**
     * Verify that a concise treatment obtained from a treatment with a matching ID is
     * in the same folder path as the specified treatment.
     *
     * @return concise info DO or null if not suitable as a match
     * @throws ApplicationException
     */
    private TreatmentConciseInfoDO getTreatmentConciseMatchIdAndFolderPath(TreatmentDO treatmentToMatch) throws ApplicationException {
        TreatmentConciseInfoDO concise = null;
        // Returns null for a null treatment, when the stored concise record is not a
        // TreatmentConciseInfoDO, or when the folder paths differ.
        if (treatmentToMatch != null) {
            String toMatchFolderPath = FolderHelper.getNonNullFolderPath(treatmentToMatch);
            PersistenceSessionDO psDO = _maSession.getPersistenceSessionDO();
            TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psDO);
            BaseDO baseDO = persistor.getConciseByID(treatmentToMatch.getId());
            if (baseDO instanceof TreatmentConciseInfoDO) {
                TreatmentConciseInfoDO thisConcise = (TreatmentConciseInfoDO) baseDO;
                String thisConciseFolderPath = FolderHelper.getNonNullFolderPath(thisConcise);
                // A matching ID alone is not enough; the stored treatment must also sit in the
                // same folder path.
                if (toMatchFolderPath.equals(thisConciseFolderPath)) {
                    concise = thisConcise;
                }
            }
        }
        return concise;
    }

    public ProblemReport getProblemReport() {
        return _problemReport;
    }

    public void setProblemReport(ProblemReport problemReport) {
        _problemReport = problemReport;
    }

    /**
     * Clear the campaign-level traversed node set.
     */
    private void clearTraversedNodes() {
        _traversedNodes = null;
    }

    /**
     * Initialize the traversedNodes set if it is null.
     *
     * When called with a null traversedNodes set, the campaign-level traversedNodes set is used
     * and it is created if it does not already exist.
     *
     * @param traversedNodes the set of visited nodes
     * @return the given set, or the campaign-level set if the given set is null
     * @throws ApplicationException on error accessing the flow
     */
    public Set<String> initIfNullForRepairInvalidVarInfoIDsRecursive(Set<String> traversedNodes) throws ApplicationException {
        // A caller-supplied set is returned as is; only a null argument falls back to the
        // campaign-level set.
        if (traversedNodes == null) {
            // The campaign-level set is built once and reused by every later call until
            // clearTraversedNodes resets it, so nodes marked in one pass stay visited in later
            // passes.
            if (_traversedNodes == null) {
                CINode headNode = getCIFlow().getHeadNode();
                if (headNode != null) {
                    // The set is seeded from the head node rather than starting empty.
                    _traversedNodes = headNode.getInitTraversedNodes();
                } else {
                    // no head node: start with an empty set
                    _traversedNodes = new HashSet<String>(4);
                }
            }
            traversedNodes = _traversedNodes;
        }
        return traversedNodes;
    }

}
