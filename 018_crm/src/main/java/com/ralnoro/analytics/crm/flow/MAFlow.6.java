package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorResultsDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.CalculatedItemMigrationHelper;
import com.ralnoro.analytics.crm.custdata.datapattern.InformationMapContextInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.TaskDPVarProvider;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.MAFlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.SystemCheck;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MAFlow extends CIFlow implements MAFlowInterface {

    @Override
    protected void flowDOCampaignSetup(final Campaign campaign) throws ApplicationException {

        // Only set up the flow when both the campaign and the flowDO are present.
        if (campaign != null && getFlowDOBrief() != null) {
            // The flow type is set before the superclass setup runs. A null campaign or a missing
            // flow DO skips both steps without any error.
            getFlowDOBrief().setFlowType("maFlow");
            super.flowDOCampaignSetup(campaign);
        }
    }

    /**
     * Refreshes one node's data and, when asked, recomputes its counts. Throws a user exception
     * when the node ID is not in this flow, when an ancestor is executing, or when the node type
     * is not listed in the switch.
     */
    @Override
    public NodeDataDO refreshNodeData(final NodeDataDO nodeData, final Boolean updateCounts) throws ApplicationException {
        final MANode maNode = getMANodeReference(nodeData.getNodeId());

        if (maNode != null) {
            final NodeDataDO revNodeDataDO;
            Set<VarRefDO> beforeRefresh = null;

            try {
                InformationMapContextInterface ctxt = null;

                // updateCounts is unboxed here, so it must not be null. When it is true, the sync
                // context is put into the session and the calculated item references are
                // snapshotted before any check can throw.
                if (updateCounts) {
                    ctxt = new TaskDPVarProvider(getSessionId());
                    getMASession().setAttribute("SYNC_EXECUTION_CONTEXT", ctxt);
                    beforeRefresh = getCalcItemReferences(maNode);
                }

                // This check runs after the context is set, so a busy ancestor still goes through
                // the cleanup in the finally block.
                if (maNode.isAncestorExecuting()) {
                    throw new UserException(ErrorCode.ANCESTOR_EXECUTING);
                }

                final int nodeType = maNode.getNodeType();

                // Node types whose dependent calculated items are validated before a count refresh.
                switch (nodeType) {
                    // These types are validated only when counts are updated. With updateCounts
                    // false they refresh unchecked, the same as 11 and 18.
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                    case 7:
                    case 8:
                    case 10:
                    case 12:
                    case 13:
                    case 14:
                    case 16:
                    case 17:
                    case 100:
                    case 101:
                    {
                        if (updateCounts) {
                            final ProblemReport problemReport = maNode.validateDependentCalcItems(null, nodeData, null);

                            if (ProblemReport.hasProblems(problemReport)) {
                                throw new UserException(problemReport);
                            }
                        }
                        break;
                    }

                    // Nodes that don't need validation before refreshing (and need to fall through to
                    //  the refresh at the bottom of the method).
                    case 11:
                    case 18:
                    {
                        break;
                    }

                    // Any other node type is unexpected here.
                    default:
                    {
                        // The numeric type goes into the message. The finally block still runs
                        // before this exception leaves the method.
                        final StringBuffer errMsg = new StringBuffer();
                        errMsg.append("Unexpected Node Type in Flow.refreshNodeData: ").append(Integer.toString(nodeType));

                        getLog().error(errMsg.toString());
                        throw SystemCheck.createUserException(getSID(), errMsg);
                    }
                }

                revNodeDataDO = maNode.refreshNodeData(nodeData, getUserName(), updateCounts);
            } finally {
                // This runs even when validation or the refresh throws. The session attribute is
                // always removed, and the references are compared against the snapshot taken
                // before the refresh.
                if (updateCounts) {
                    getMASession().removeAttribute("SYNC_EXECUTION_CONTEXT");

                    final Set<VarRefDO> afterRefresh = getCalcItemReferences(maNode);

                    updateCalcItemReferences(maNode.getCINodeID(), beforeRefresh, afterRefresh);
                }
            }

            return revNodeDataDO;
        }

        final StringBuffer errMsg = new StringBuffer();
        errMsg.append("Nonexistent Node: ").append(nodeData.getNodeId());

        getLog().error(errMsg.toString());
        throw SystemCheck.createUserException(getSID(), errMsg);
    }

    @Override
    public Boolean isCommDynamicForExecuteComm() throws ApplicationException {
        // With no flow DO the flag reads as false. The setters below do nothing in that case.
        if (getFlowDOBrief() != null) {
            return getFlowDOBrief().isCommDynamicForExecuteComm();
        }

        return false;
    }

    @Override
    public void setCellsDynamicWhenRefdByLink(final Boolean cellsDynamicWhenRefdByLink) throws ApplicationException {
        if (getFlowDOBrief() != null) {
            getFlowDOBrief().setCellsDynamicWhenRefdByLink(cellsDynamicWhenRefdByLink);
        }
    }

    @Override
    public void setCommDynamicForExecuteComm(final Boolean commDynamicForExecuteComm) throws ApplicationException {
        if (getFlowDOBrief() != null) {
            getFlowDOBrief().setCommDynamicForExecuteComm(commDynamicForExecuteComm);
        }
    }

    /**
     * Collects the node IDs to run when the whole campaign executes. Only executable nodes without
     * a multistage communication ancestor are considered. Returns null rather than an empty list
     * when nothing qualifies.
     */
    public List getCampaignExecutionNodeList() throws ApplicationException {
        UniqueStringList usualSuspects = new UniqueStringList();
        final List allNodes = getNodeReferenceList();

        if (allNodes != null) {
            final Iterator iter = allNodes.iterator();

            while (iter.hasNext()) {
                final MANode maNode = (MANode) iter.next();

                if (maNode.isExecutable() && !maNode.hasMultistageCommAncestor()) {
                    final int nodeType = maNode.getNodeType();

                    switch (nodeType) {
                        // A child node might link to it, so accept it if available for linking.
                        case 10:
                        // These types are cast to MarketingCellNode, so every node of type 10, 11
                        // or 18 must be one.
                        case 11:
                        case 18: {
                            if (((MarketingCellNode) maNode).isCellAvailableForLinking()) {
                                usualSuspects.add(maNode.getNodeID());
                            }
                            break;
                        }

                        case 13:
                        case 15:
                        case 100: { // Leaf Node
                            if (maNode.isLeafNode()) {
                                usualSuspects.add(maNode.getNodeID());
                            }
                            break;
                        }
                        // A type 101 node with a communication ancestor contributes nothing.
                        // Without one it always adds itself, and it also adds its executable
                        // downstream terminals when it has no communication descendant.
                        // removeAncestors then drops the node itself if any of those terminals is
                        // its descendant.
                        case 101: {
                            if (!maNode.hasCommAncestor()) {
                                if (!maNode.hasCommDescendant()) {
                                    final UniqueStringList downstreamTerminals = getExecutableDownstreamTerminalNodes(maNode);

                                    if (downstreamTerminals != null) {
                                        usualSuspects.addAll(downstreamTerminals);
                                    }
                                }

                                // Add the nodeID of the node itself.
                                usualSuspects.add(maNode.getNodeID());
                            }
                            break;
                        }

                        default:
                    }
                }
            }
        }

        if (usualSuspects.size() == 0) {
            return null;
        } else {
            // Example: with candidates A, B and C, where C descends from A, the result is B, C.
            final List returnList = removeAncestors(usualSuspects);

            return returnList;
        }
    }

    /**
     * Works like the campaign list but is rooted at one communication node, and the node itself is
     * never added. If the node has a communication ancestor or a communication descendant, nothing
     * is collected and null is returned.
     */
    public List getCommunicationExecutionNodeList(final String commNodeID) throws ApplicationException {
        if (commNodeID == null) {
            StringBuffer errMess = new StringBuffer(120);
            errMess.append("Null communicationID passed to Flow.getCommunicationExecutionNodeList in Flow ");
            errMess.append(getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        UniqueStringList usualSuspects = new UniqueStringList();

        final MANode maNode = getMANodeReference(commNodeID);

        if (maNode == null) {
            StringBuffer errMess = new StringBuffer(120);
            errMess.append("Unable to find communication node for nodeID ");
            errMess.append(commNodeID);
            errMess.append(" passed to Flow.getCommunicationExecutionNodeList in Flow ");
            errMess.append(getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        if (!(maNode instanceof MACommunicationNode)) {
            StringBuffer errMess = new StringBuffer(120);
            errMess.append("nodeID ");
            errMess.append(commNodeID);
            errMess.append(" passed to Flow.getCommunicationExecutionNodeList in Flow ");
            errMess.append(getName());
            errMess.append(" is not a communication node.");
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        if (!maNode.hasCommAncestor() && !maNode.hasCommDescendant()) {
            final UniqueStringList downstreamTerminals = getExecutableDownstreamTerminalNodes(maNode);

            if (downstreamTerminals != null) {
                usualSuspects.addAll(downstreamTerminals);
            }
        }

        if (usualSuspects.size() == 0) {
            return null;
        } else {
            final List returnList = removeAncestors(usualSuspects);

            return returnList;
        }
    }

    @Override
    public void resetDiagram() throws ApplicationException {
        // Marks the flow and every node as changed. Nothing else is reset here.
        setFlowModified(true);
        markAllNodesDirty();
    }

    @Override
    public List getDataPatterns(final SID sid, final DataPatternContextDO context) throws ApplicationException {
        try {
            // A remote failure becomes an ApplicationException whose message carries only the flow
            // ID.
            final DataPatternManagerInterface dpMgr = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());

            return dpMgr.getDataPatterns(sid, getFlowID());
        } catch (RemoteException e) {
            final StringBuffer errMess = new StringBuffer();

            errMess.append("Error retrieving data patterns for flow ID: "); //$NON-NLS-1$
            errMess.append(getFlowID());

            getLog().error(errMess.toString());
            throw new ApplicationException(errMess.toString());
        }
    }

    @Override
    public VarInfoDO getVarInfo(final SID sid, final String varInfoId, final String nodeId) throws ApplicationException {
        // Load variable info through the local data pattern manager.
        final DataPatternManagerLocal dpMgr = DataPatternManagerLocalFactory.getDataPatternManager();

        return dpMgr.getVarInfo(sid, varInfoId);
    }

    @Override
    public VarDataDO getVarData(final SID sid, final String varInfoId, final String subjectId, final String nodeId) throws ApplicationException {
        try {
            final DataPatternManagerInterface dpMgr = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());

            return dpMgr.getVarData(sid, varInfoId, subjectId);
        } catch (RemoteException e) {
            final StringBuffer errMess = new StringBuffer();

            errMess.append("Error retrieving Variable Data for ID: "); //$NON-NLS-1$
            errMess.append(varInfoId);

            getLog().error(errMess.toString());
            throw new ApplicationException(errMess.toString());
        }
    }

    /*
     * When building a list of the terminal nodes of all the ancestor graphs to a
     * particular node, or of all the descendant graphs from the node, it's possible
     * that the terminal nodes generated by one graph will include nodes that are
     * intermediate nodes in another. For execution purposes, we only want to include
     * *leaf* nodes for execution; we don't want to execute a child node and a parent
     * of it. So we must remove parents and keep only children.
     */
    private List removeAncestors(final List nodeIDList) throws ApplicationException {
        // A list of zero or one entries is returned as the same instance with no node lookup, so
        // an unknown ID there is not reported. Larger lists are checked pairwise, with one
        // isNodeMyDescendant call per ordered pair, and the input order is kept.
        if (nodeIDList != null && nodeIDList.size() > 1) {
            final List terminalNodeList = new ArrayList(nodeIDList.size());

            final Iterator outerIter = nodeIDList.iterator();

            while (outerIter.hasNext()) {
                Boolean candidateHasDescendants = false;
                final String candidateNodeID = (String) outerIter.next();
                final CINode candidateNode = getNodeReference(candidateNodeID);

                if (candidateNode == null) {
                    StringBuffer errMess = new StringBuffer(120);
                    errMess.append(" Unable to find node with nodeID ");
                    errMess.append(candidateNodeID);
                    errMess.append(" when removing ancestors from execution node start list for diagram or campaign ");
                    errMess.append(getName());

                    getLog().error(errMess);
                    throw SystemCheck.createUserException(getSID(), errMess);
                }

                final Iterator innerIter = nodeIDList.iterator();

                while (innerIter.hasNext()) {
                    final String comparisonNodeID = (String) innerIter.next();

                    // Equal IDs are skipped so that a node is not counted as its own descendant.
                    // As a result, duplicate IDs in the input are all kept.
                    if (!candidateNodeID.equals(comparisonNodeID) && candidateNode.isNodeMyDescendant(comparisonNodeID)) {
                        candidateHasDescendants = true;
                    }
                }

                if (!candidateHasDescendants) {
                    terminalNodeList.add(candidateNodeID);
                }
            }

            return terminalNodeList;
        } else {
            return nodeIDList;
        }
    }

    public Boolean isForceExecutionAllSQLNodes() throws ApplicationException {
        if (getFlowDOBrief() != null) {
            return getFlowDOBrief().isForceExecutionAllSQLNodes();
        }

        return false;
    }

    public void setForceExecutionAllSQLNodes(final Boolean forceExecutionAllSQLNodes) throws ApplicationException {
        if (getFlowDOBrief() != null) {
            getFlowDOBrief().setForceExecutionAllSQLNodes(forceExecutionAllSQLNodes);
        }
    }

    /**
     * Walks output links depth first and returns null, not an empty list, when nothing is found. A
     * branch stops only at a node that is both a leaf and executable; any other node is walked
     * through. A response node ends its branch, and nodes below it are never reached. There is no
     * visited set, so the output graph must be acyclic.
     */
    private UniqueStringList getExecutableDownstreamTerminalNodes(final MANode maNode) throws ApplicationException {
        UniqueStringList downstreamTerminals = null;

        if (maNode != null) {
            final List downstreams = maNode.getOutputNodeIDList();

            if (downstreams != null) {
                final Iterator iter = downstreams.iterator();

                while (iter.hasNext()) { // Iterate over all outputs for a given node, and
                    // gather terminal nodes
                    final String nodeID = (String) iter.next(); // NodeID of one of the downstream nodes
                    if (nodeID != null) {
                        final MANode downstreamNode = (MANode) getNodeReference(nodeID);

                        // Response nodes are skipped for execution.
                        if (downstreamNode != null && !(downstreamNode instanceof MAResponseNode)) {
                            if (downstreamNode.isLeafNode() && downstreamNode.isExecutable()) {
                                if (downstreamTerminals == null) {
                                    downstreamTerminals = new UniqueStringList();
                                }

                                downstreamTerminals.add(nodeID);
                            } else {
                                final List nextGeneration = getExecutableDownstreamTerminalNodes(downstreamNode);

                                if (nextGeneration != null) {
                                    if (downstreamTerminals == null) {
                                        downstreamTerminals = new UniqueStringList();
                                    }

                                    downstreamTerminals.addAll(nextGeneration);
                                }
                            }
                        }
                    }
                }
            }
        }

        return downstreamTerminals;
    }

    /**
     * This is the same walk as getExecutableDownstreamTerminalNodes, except that a virtual leaf
     * also stops a branch. Results can therefore sit higher in the graph.
     */
    private UniqueStringList getMostDistantExecutableNodes(final MANode maNode) throws ApplicationException {
        UniqueStringList downstreamTerminals = null;

        if (maNode != null) {
            final List downstreams = maNode.getOutputNodeIDList();

            if (downstreams != null) {
                final Iterator iter = downstreams.iterator();

                while (iter.hasNext()) { // Iterate over all outputs for a given node, and
                    // gather terminal nodes
                    final String nodeID = (String) iter.next(); // NodeID of one of the downstream nodes
                    if (nodeID != null) {
                        final MANode downstreamNode = (MANode) getNodeReference(nodeID);

                        // Response nodes are skipped for execution.
                        if (downstreamNode != null && !(downstreamNode instanceof MAResponseNode)) {
                            if (downstreamNode.isLeafOrVirtualLeafNode() && downstreamNode.isExecutable()) {
                                if (downstreamTerminals == null) {
                                    downstreamTerminals = new UniqueStringList();
                                }

                                downstreamTerminals.add(nodeID);
                            } else {
                                final List nextGeneration = getMostDistantExecutableNodes(downstreamNode);

                                if (nextGeneration != null) {
                                    if (downstreamTerminals == null) {
                                        downstreamTerminals = new UniqueStringList();
                                    }

                                    downstreamTerminals.addAll(nextGeneration);
                                }
                            }
                        }
                    }
                }
            }
        }

        return downstreamTerminals;
    }

    @Override
    public void migrateFlow() throws ApplicationException {
        // The flow DO must be present here, because its version is read before any null check.
        final FlowDO flowDO = getFlowDOBrief();

        final String ver = flowDO.getVersionNumber();

        // Net effect: every version except "5.1" is migrated, including a null version.
        if ("5.3".equals(ver) || !"5.1".equals(ver)) {
            // Calculated items are migrated before the superclass migration runs.
            migrateFlowBasedCalculatedItems(flowDO, false);
            super.migrateFlow();
        } else {
            if (getLog().isDebugEnabled()) {
                final StringBuffer stb = new StringBuffer(80);

                stb.append("Diagram ");
                stb.append(getName());
                stb.append(" already at version 5.1, no migration performed.");

                getLog().debug(stb);
            }
        }
    }

    /**
     * Never throws. Any failure during migration is logged and recorded as a
     * CALCITEM_UNABLETOMIGRATE problem in the flow's warning messages, and the item list is left
     * as it was.
     */
    public void migrateFlowBasedCalculatedItems(final FlowDO flowDO, final boolean force) {
        if (null == flowDO) {
            return;
        }

        ProblemReport pr = null;

        try {
            if (flowDO.getCalculatedDataItemList() != null && !flowDO.getCalculatedDataItemList().isEmpty()) {
                try {
                    // The flow is flagged as modified before the attempt and stays flagged even if
                    // migration fails.
                    setFlowModified(true);

                    updateAllCalcItemReferences();

                    final CalculatedItemMigrationHelper helper
                            = new CalculatedItemMigrationHelper(getSID(), getLog(), flowDO.getCalculatedDataItemList(),
                                    CalculatedItemMigrationHelper.Type.UPDATE_NODES, getNodeReferenceList());

                    helper.migrateCalculatedItems();

                    updateAllCalcItemReferences();

                    // Release all user created calc items.
                    DataPatternManagerLocalFactory.getDataPatternManager().releaseCalculatedItems(getSID(), null);

                    // The list is cleared only after migration and release both succeed. On
                    // failure the old list remains, so old-style references keep working.
                    flowDO.setCalculatedDataItemList(new ArrayList(0));
                } catch (Exception e) {
                    getLog().error("Unable to migrate calculated items, continuing with old style references.", e);

                    final MAProblem problem = new MAProblem("userException", ErrorCode.CALCITEM_UNABLETOMIGRATE, getId(),
                            getName());
                    pr = ProblemReport.addProblem(problem, pr);
                }
            }

        } finally {

            // Problems are merged into the existing warning messages. If that merge fails it is
            // only logged, and the method still returns normally.
            if (ProblemReport.hasProblems(pr)) {
                try {
                    setWarningErrorMessage(ProblemReport.addAll(pr, getWarningErrorMessage()));
                } catch (ApplicationException e) {
                    getLog().error("Unable to add migrateFlow() problems: ", e);
                }
            }
        }
    }

    @Override
    public CalculatedItemDO getCalculatedItemDO(final SID sid, final VarInfoDO varInfoDO) throws ApplicationException {
        try {
            final DataPatternManagerInterface dpMgr = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());

            return dpMgr.getCalculatedItemDO(sid, varInfoDO, getFlowID());
        } catch (RemoteException e) {
            final StringBuffer errMess = new StringBuffer();

            errMess.append("Error retrieving Calculated Data Item for ID: "); //$NON-NLS-1$
            errMess.append(varInfoDO.getId());

            getLog().error(errMess.toString());
            throw new ApplicationException(errMess.toString());
        }
    }

    @Override
    public Boolean isCellsDynamicWhenRefdByLink() {
        final FlowDO flowDO = getFlowDOBrief();

        if (flowDO != null) {
            return flowDO.isCellsDynamicWhenRefdByLink();
        }

        if (getLog().isDebugEnabled()) {
            final StringBuffer errMess = new StringBuffer(80);

            errMess.append("isCellsDynamicWenRefByLink() called on diagram/campaign ");
            errMess.append(getName());
            errMess.append(" but no FlowDO exists.");

            getLog().debug(errMess);
        }

        return false;
    }

    @Override
    public VarInfoDO createCalculatedDataItem(final CalculatedItemDO calculatedItemDO) throws ApplicationException {
        if (calculatedItemDO == null) {
            final String errMess = "Null input to createCalculatedDataItem";

            getLog().error(errMess);
            throw new CodingException(errMess);
        }

        // The flow DO must be present. A missing item list is created and attached to the flow DO,
        // so the item added below is kept there.
        List calcList = getFlowDOBrief().getCalculatedDataItemList();
        final VarInfoDO vido;

        if (calcList == null) {
            calcList = new ArrayList();
            getFlowDOBrief().setCalculatedDataItemList(calcList);
        }
        // Replace any existing calculated item with the same ID.

        if (calculatedItemDO.getId() != null) {
            // Every stored item with the same ID is removed, and the diagram is checked from the
            // head node once per match. Stored items must have non-null IDs.
            Iterator i = calcList.iterator();
            while (i.hasNext()) {
                CalculatedItemDO cido = (CalculatedItemDO) i.next();
                if (cido.getId().equals(calculatedItemDO.getId())) {
                    i.remove();

                    final MANode node = (MANode) getHeadNode(); // Top of the diagram graph

                    // Check the diagram for uses of this calculated data item.
                    node.checkForCalculatedDataItems(node, calculatedItemDO.getId());

                }
            }
        }

        // The old entry is already gone from the list at this point, so if creation throws, the
        // flow no longer holds the item. The ID returned by the manager replaces the caller's ID
        // before the item is appended.
        final DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
        vido = dpml.createCalculatedItem(getMASession().getSessionId(), calculatedItemDO, getId());
        calculatedItemDO.setId(vido.getId());
        calcList.add(calculatedItemDO);

        return vido;
    }

    @Override
    public void deleteCalculatedDataItem(final String varInfoID) throws ApplicationException {
        if (varInfoID == null) {
            throw new CodingException("Null input to deleteCalculatedDataItem");
        }

        // The manager deletes first. The superclass removal runs only if that deletion succeeds.
        final DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();

        final VarInfoDO vido = dpml.getVarInfo(getMASession().getSessionId(), varInfoID);

        dpml.deleteCalculatedItem(getMASession().getSessionId(), vido, getId());

        super.deleteCalculatedDataItem(varInfoID);
    }

    // Loads a campaign's flow and returns it as an MAFlow.
    protected static MAFlow loadDiagramViaCampaign(SID sid, String campaignID, FolderDO flowFolder) throws ApplicationException {
        final CIFlow flow = CIFlow.loadCIFlowViaCampaign(sid, campaignID, flowFolder);

        if (flow == null) {
            throw new ApplicationException("Unable to load campaign " + campaignID);
        }

        // A flow of any other class is rejected here instead of failing at the cast.
        if (!(flow instanceof MAFlow)) {
            throw new ApplicationException(
                    "Attempt to load a campaign's flow as an MAFlow when its flow is an IBFlow.  Campaign " + campaignID);
        }

        return (MAFlow) flow;
    }

    // Checks an existing calculated item for reference loops, then validates its expression.
    @Override
    public ProblemReport validateExpression(final SID sid, final CalculatedItemDO testDO) throws ApplicationException {
        try {
            ProblemReport validationProblems = null;

            // Loop checks run only for items that already have an ID. When a loop is found, that
            // problem is returned on its own and the expression is not sent for validation.
            if (testDO.hasId()) {
                validationProblems = checkForCalcItemLoop(testDO, validationProblems);
            }

            if (null == validationProblems) {
                final DataPatternManagerInterface dpMgr = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
                validationProblems = dpMgr.validateExpression(sid, testDO);
            }

            return validationProblems;

        } catch (RemoteException e) {
            final StringBuffer errMess = new StringBuffer();

            errMess.append("Error validating calculated data item expression: "); //$NON-NLS-1$
            errMess.append(testDO.getExpression());

            getLog().error(errMess.toString());
            throw new ApplicationException(errMess.toString());
        }
    }

    private void assertMALicenseValid() throws ApplicationException {
        MAConfigLocal config = MAConfigLocalFactory.getMAConfig();

        if (!config.setInitCheck(getSID(), "MA")) {
            StringBuffer errMess = new StringBuffer();

            errMess.append("License check failed executing campaign ");
            errMess.append(getCampaignName());

            getLog().error(errMess);
            throw new UserException(ErrorCode.INVALID_LICENSE);
        }
    }

    @Override
    public void deleteAllTables() throws ApplicationException {
        getTableFactory().deleteAllTables(false);
    }

    @Override
    public StatisticalCalculatorResultsDO calculateStatistics(final StatisticalCalculatorDO statDO) throws ApplicationException {
        final StatisticalCalculator calc = new StatisticalCalculator(getSID(), statDO);
        return calc.getCalculatedStatisticalValues();
    }

}
