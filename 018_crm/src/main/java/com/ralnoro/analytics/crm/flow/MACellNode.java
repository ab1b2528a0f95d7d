/*
 * Runs a marketing cell node in a flow: it takes its members from its only input node and carries
 * a cell code, surrogate key, communication code and link availability for downstream nodes. A run
 * validates the cell and fetches the upstream member table descriptor. It then either queues a
 * named query in the task sequence (asynchronous) or applies the upstream count at once
 * (synchronous), and keeps a clone of the upstream member table. Counts and state changes arrive
 * from the input node through callbacks and are passed on downstream. Much cell bookkeeping is
 * delegated to MarketingCellNodeCoreHelper. Copy and paste keep a generated cell tied to its
 * generating node.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeList;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Cell state lives in a CellNodeDataDO installed by the constructor and read back through casts
 * across the class, so any replacement node data must remain a CellNodeDataDO, and a
 * MarketingCellNodeDataDO where the UI and update paths cast to that type.
 */
public class MACellNode extends MANonSQLNode implements CINodeCopyPaste, MarketingCellNode {

    /**
     * Constructor for MACellNode.
     */
    public MACellNode(MAFlow maFlow, String nodeID) throws ApplicationException {
        // Type constant 10 is passed up unchanged; the node data is then keyed by getNodeID()
        // rather than by the nodeID argument, which may be null here.
        super(10, maFlow, nodeID);
        CellNodeDataDO cnddo = new CellNodeDataDO(getNodeID());
        setNodeDataDO(cnddo);
        BusinessContextDO bcDO = maFlow.getMASession().getBusinessContext();
        // A cell code is generated only for a node built with a null ID and only when the business
        // context enables auto-generation; a node built with an existing ID skips generation.
        if (nodeID == null && bcDO.isAutoGenerateCellCodes()) {
            MarketingCellNodeCoreHelper.generateCellCodeIfAutogen(this);
        }
    }

    @Override
    public void setNodeName(String newName) throws ApplicationException {
        // The name goes into the node data first and then to the superclass; a null node data
        // object is tolerated, in which case only the superclass is updated.
        CellNodeDataDO cnddo = (CellNodeDataDO) getNodeDataDO();
        if (cnddo != null) {
            cnddo.setNodeName(newName);
        }
        super.setNodeName(newName);
    }

    /**
     * Upstream nodes run first through super.run; this cell's own work follows only when an actual
     * run is due.
     */
    @Override
    public List<String> run(String userId, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports)
            throws ApplicationException {
        // Need to execute upstream nodes and then generate a data table using the
        // upstream results.
        // This is the cell. Only one upstream node contains the members.
        List<String> tasksToWaitOn = super.run(userId, async, maTasks, forceExecution, produceExports);

        // Stays null unless an asynchronous query is queued below; when set, its name replaces the
        // task list returned by super.run.
        MAQueryInterface maQuery = null;

        // See if we're actually running...
        boolean actualRun = true;
        // An asynchronous call on a node already in the task sequence does no work here and only
        // returns the upstream tasks, so the cell is not queued a second time.
        if (async) {
            if (super.isInTaskSequence()) {
                actualRun = false;
            }
        }

        if (actualRun) {

            // Validate the node before running it...
            ProblemReport problemReport = validateNodeIsExecutable(getNodeDataDO(), async, true, null);
            // On validation failure the node is marked dirty and set to state 2 before the
            // UserException carrying the report is thrown, so nothing upstream is requested.
            if (ProblemReport.hasProblems(problemReport)) {
                markDirty();
                setNodeState(2);
                throw new UserException(problemReport);
            }
            // Ask the upstream node to force its counts.
            MANode upstreamNode = getOnlyInputNode();
            // Force-count is switched on only around the descriptor request and switched off right
            // after the table name is read.
            upstreamNode.setForceCount(true);

            MemberTableDescriptor memberTableDescriptor = upstreamNode.getMemberTableDescriptor(userId, getNodeID(), async, maTasks,
                    forceExecution, produceExports);
            String ancestorTableName = memberTableDescriptor.getTableName();
            upstreamNode.setForceCount(false);

            // A null table name means upstream supplied no member table; the cell then clears its
            // member table name and still ends up marked clean.
            if (ancestorTableName != null) {
                if (async) {
                    if (this.isRunRequested()) {
                    }
                    // For asynchronous runs a query named with this node's ID is created and added
                    // to the task sequence; its execution rule is derived from the upstream
                    // precursor tasks so it is ordered after them, and its name is what callers
                    // wait on.
                    DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
                    maQuery = dpml.createMAQuery(getSID());
                    maQuery.setName(getNodeID());
                    Map propMap = maQuery.getProperties();
                    if (propMap == null) {
                        // A query without a properties map gets a new QueryPropMap, so the node
                        // name and ID can be stored on it.
                        propMap = new QueryPropMap();
                        maQuery.setProperties(propMap);
                    }
                    propMap.put("node_name", getNodeName());
                    propMap.put("node_id", getNodeID());
                    maQuery.setExeRule(FlowUtility.getExecutionRule(memberTableDescriptor.getPrecursorTaskList()));
                    maTasks.add(maQuery);
                    markInTaskSequence();
                } else {
                    // Synchronous run: the upstream count for this requestor is applied
                    // immediately instead of waiting for a callback.
                    postExecutionUpdate(upstreamNode.getTotalCount(getNodeID()));
                }

                if (memberTableDescriptor != null) {
                    MemberTableDO memberTableDO = null;
                    // The member table is cloned so that the table this cell holds is a separate
                    // object from the upstream one; a failed clone is rethrown as
                    // ApplicationException.
                    try {
                        // Need a concept of cloning,
                        // the cell node and MT it points to are permanently connected.
                        // In prioritize, the MT it points to is ephemeral to extension iteration.
                        memberTableDO = (MemberTableDO) memberTableDescriptor.getMemberTableDO().clone();
                    } catch (CloneNotSupportedException ce) {
                        throw new ApplicationException("Clone not supported exception in MACellNode.run(): ", ce);
                    }
                    setMemberTableDO(memberTableDO);
                } else {
                    setMemberTableDO(null);
                }
            } else {
                setMemberTableName(null);
            }
            // Reached by every actual run that passed validation, whether or not a member table
            // was found.
            markClean();
        }
        getLog().debug("In cell " + getNodeName() + ", think the member table name is " + getMemberTableName());
        // When a query was queued, callers wait only on it; otherwise they get whatever super.run
        // returned.
        if (maQuery != null) {
            tasksToWaitOn = new ArrayList<>(1);
            tasksToWaitOn.add(maQuery.getName());
        }
        return tasksToWaitOn;
    }

    @Override
    public NodeDataDO getNodeDataDOForUI() throws ApplicationException {
        // Ancestor link nodes are rebuilt before the superclass builds the UI data, and the
        // marketing-cell flag is set on the result afterwards; the cast assumes the UI data is a
        // MarketingCellNodeDataDO.
        MarketingCellNodeCoreHelper.generateAncestorLinkNodeList(this);
        NodeDataDO nddo = super.getNodeDataDOForUI();
        ((MarketingCellNodeDataDO) nddo).setMarketingCell(MarketingCellNodeCoreHelper.isActualMarketingCellNode(this));
        return nddo;
    }

    @Override
    public void updateAfterAsynchExecution(MAResultData maResultData) throws ApplicationException {
        // Called once the queued query has finished. If the upstream node became dirty meanwhile,
        // the cell is marked dirty and keeps its old count; otherwise it takes the upstream count,
        // is marked clean, and moves to state 3 if a run was requested.
        MANode upstreamNode = getOnlyInputNode();
        if (upstreamNode.isDirty()) {
            markDirty();
        } else {
            setTotalCount(upstreamNode.getTotalCount(getNodeID()));
            markClean();
            if (isRunRequested()) {
                setNodeState(3);
            }
        }
        // These resets run in both branches, so the node leaves the task sequence, its run request
        // is cleared and its current count is propagated downstream even when it stays dirty.
        markNotInTaskSequence();
        setRunRequestedImmediate(false);
        resetNodesRunnable(true);
        setDateLastRun(new Date());
        propagateExecutionUpdate(getNodeID(), getTotalCount());
    }

    @Override
    protected void acceptCountFromUpstream(String nodeID, long totalCount) throws ApplicationException {
        // The count is stored and passed downstream whatever its value; a count of -1 arriving
        // while a run is requested also marks the cell dirty. The nodeID argument is not used.
        updateTotalCounts(totalCount);
        if (isRunRequested()) {
            if (totalCount == -1) {
                // if the node is being run
                markDirty();
            }
        }
        propagateExecutionUpdate(getNodeID(), totalCount);
    }

    /**
     * Same handling as acceptCountFromUpstream, for counts delivered by a prioritize node; the
     * nodeID argument is likewise unused.
     */
    protected void acceptCountFromPrioritize(String nodeID, long totalCount) throws ApplicationException {
        updateTotalCounts(totalCount);
        if (isRunRequested()) {
            if (totalCount == -1) {
                // if the node is being run
                markDirty();
            }
        }
        propagateExecutionUpdate(getNodeID(), totalCount);

    }

    @Override
    public NodeDataDO refreshNodeData(NodeDataDO nodeData, String userID, boolean updateCounts) throws ApplicationException {

        // Synchronous validation with logging runs first; any problem aborts the refresh before
        // the upstream node is queried.
        ProblemReport problemReport = validateNodeIsExecutable(nodeData, false, true, null);

        if (ProblemReport.hasProblems(problemReport)) {
            // call to validate is logging messages.
            throw new UserException(problemReport);
        }

        MANode upstreamNode = getOnlyInputNode();

        // With no input node the refreshed data reports zero members, no member table and the
        // current time as its last run.
        if (upstreamNode == null) {
            nodeData.setTotalCount(0);
            nodeData.setMemberTableDO(null);
            nodeData.setLastRunOn(new Date());
        } else {

            upstreamNode.setForceCount(true);
            // Synchronous descriptor request with no task sequence and neither forced execution
            // nor exports; the count is read while force-count is still on, and force-count is
            // cleared afterwards.
            MemberTableDescriptor memberTableDescriptor = upstreamNode.getMemberTableDescriptor(userID, getNodeID(), false, null, false, false);
            long upstreamCount = upstreamNode.getTotalCount(getNodeID());
            upstreamNode.setForceCount(false);

            MemberTableDO memberTableDO = null;
            if (memberTableDescriptor != null)
                memberTableDO = memberTableDescriptor.getMemberTableDO();

            nodeData.setTotalCount(upstreamCount);
            nodeData.setMemberTableDO(memberTableDO);
            // The last-run date is taken from the upstream node rather than the current time.
            nodeData.setLastRunOn(upstreamNode.getLastRunOn());
        }

        // The superclass refresh runs last, so it sees the count, table and date set here.
        nodeData = super.refreshNodeData(nodeData, userID, updateCounts);
        return nodeData;

    }

    @Override
    protected void propagateNameChange(String nodeID, String nodeName) throws ApplicationException {
        // The node's text-changed signal is raised before the superclass passes the name change
        // on.
        signalNodeTextChanged();
        super.propagateNameChange(nodeID, nodeName);
    }

    @Override
    public void addInputNode(String node) throws ApplicationException {
        // If the upstream node has already finished, use it now. This allows us to
        // reload flows with finished, saved node without a call back.
        super.addInputNode(node);
        // After linking, the cell recomputes its state. If the new input node is in state 3 or 4,
        // the cell adopts that node's member table and count at once; the count stays -1 when no
        // table is returned, and a missing table or a dirty input node leaves the cell dirty.
        MANode ancestor = getOnlyInputNode();
        if (ancestor != null) {
            setNodeState(updateNodeState());
            // Check ancestor's nodeState, not the cells.
            int ancNodeState = ancestor.getNodeState();
            if (ancNodeState == 3 || ancNodeState == 4) {
                MemberTableDO memberTable = ancestor.getMemberTableDO(getNodeID());
                setMemberTableDO(memberTable);
                long totalCount = -1L;
                if (memberTable != null) {
                    totalCount = ancestor.getTotalCount(getNodeID());
                }
                setTotalCount(totalCount);
                if (ancestor.isDirty() || memberTable == null) {
                    markDirty();
                } else {
                    markClean();
                }
            }
        }
        // Runs even with no input node; in that case setIsGeneratedOnNodeDO marks the cell as not
        // generated.
        signalNodeTextChanged();
        setIsGeneratedOnNodeDO();
    }

    @Override
    public void propagateNodeStateChange(String nodeID, int nodeState) throws ApplicationException {
        // Only a state change from this cell's own input node is copied onto the cell; every
        // change, from any node, is still handed to the superclass.
        if (nodeID != null && getOnlyInputNode() != null && nodeID.equals(getOnlyInputNode().getNodeID())) {
            // The state change came from the upstream node, so follow it.
            setNodeState(nodeState);
        }
        super.propagateNodeStateChange(nodeID, nodeState);
    }

    @Override
    protected int updateNodeState() throws ApplicationException {
        int currentNodeState = getNodeState();
        // States 5 and 1 are returned unchanged without validation. Otherwise validation problems
        // give 2, and no problems give 3 if a run was requested and the node is clean, else 0.
        // Example: a run requested on a dirty node gives 0.
        if (currentNodeState == 5 || currentNodeState == 1 ) {
            return currentNodeState;
        }
        ProblemReport problemReport = validateNodeIsExecutable(getNodeDataDO(), false, false, null);
        if (problemReport == null) {
            if (this.isRunRequested() && !isDirty()) {
                // Added the call to isDirty so that if one was running and the flow was closed,
                // the node state wouldn't be reset to success.
                return 3;
            }
            return 0;
        } else {
            return 2;
        }
    }

    @Override
    public MemberTableDescriptor getMemberTableDescriptor(String userID, String requestorNodeID, boolean async, TaskSequence maTasks,
            boolean forceExecution, boolean produceExports) throws ApplicationException {
        // Plain descriptor requests are treated as not coming from a link node.
        return getMemberTableDescriptor(userID, requestorNodeID, async, maTasks, forceExecution, produceExports, false);
    }

    /**
     * This method is introduced for reference by a link node.
     */
    public MemberTableDescriptor getMemberTableDescriptor(String userID, String requestorNodeID, boolean async, TaskSequence maTasks,
            boolean forceExecution, boolean produceExports, boolean refByLinkNode) throws ApplicationException {

        // The descriptor is built entirely by MarketingCellNodeCoreHelper; refByLinkNode tells it
        // the request comes from a link node.
        return MarketingCellNodeCoreHelper.getMemberTableDescriptor(this, userID, requestorNodeID, async, maTasks, forceExecution, produceExports, refByLinkNode);
    }

    @Override
    public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException {
        // After the superclass stores the incoming data, the marketing-cell and link-availability
        // flags are made consistent. Generating input nodes then rebuild their line items from
        // their output cells and refresh their UI.
        super.updateNodeDataDO(userID, nodeData);
        ((MarketingCellNodeDataDO) nodeData).makeMarketingCellAndAvailForLinkingConsistent();
        MANode inputNode = getOnlyInputNode();
        if (null != inputNode) {
            // Let a generating upstream node refresh its line items from this cell.
            if (inputNode instanceof MAPrioritizeNode) {
                MAPrioritizeNode prioritizeNode = (MAPrioritizeNode) inputNode;
                prioritizeNode.updateLineItems(prioritizeNode.getNodeDataDO(), true);
                prioritizeNode.signalUI(100);
            }
            if (inputNode instanceof MASplitNode) {
                MASplitNode splitNode = (MASplitNode) inputNode;
                splitNode.updateLineItemsFromOutputCells((SplitNodeDataDO) splitNode.getNodeDataDO());
                splitNode.signalUI(100);
            }
            // A code node is refreshed only when this cell is marked generated; split and
            // prioritize input nodes are refreshed regardless of that flag.
            if (inputNode instanceof MACodeNode && this.getNodeDO().isGeneratedNode()) {
                MACodeNode processNode = (MACodeNode) inputNode;
                processNode.updateLineItemsFromOutputCells((CodeNodeDataDO) processNode.getNodeDataDO());
                processNode.signalUI(100);
            }
        }
        // Downstream communication nodes are updated, then the data is stored and the state
        // recomputed, so validation in updateNodeState checks the newly stored data.
        updateImmediateDownstreamCommNodes();
        setNodeDataDO(nodeData);
        setNodeState(updateNodeState());
    }

    @Override
    public List getNodeAttributeList() throws ApplicationException {
        NodeAttributeList nodeAttrs = (NodeAttributeList) super.getNodeAttributeList();
        // Documentation report attributes from the helper are added to the superclass list; the
        // cast assumes the superclass returns a NodeAttributeList.
        nodeAttrs = MarketingCellNodeCoreHelper.getDocReportAttributes(this, nodeAttrs);
        return nodeAttrs;
    }

    @Override
    public void setNodeState(int newState) throws ApplicationException {
        super.setNodeState(newState);
    }

    /**
     * Copies the code of a single downstream communication node onto the NodeDataDO before saving.
     */
    @Override
    protected void prepareNodeForSave() throws ApplicationException {
        // Grab the Communications node and set its code on the NodeDataDO.
        List outputNodes = getOutputNodeIDList();
        // The code is copied only with exactly one output node of type 101; with zero or several
        // outputs, or any other type, the stored communication code is left unchanged.
        if ((outputNodes != null) && (outputNodes.size() == 1)) {
            String nid = (String) outputNodes.get(0);
            MANode maNode = getMAFlow().getMANodeReference(nid);
            if (maNode != null && maNode.getNodeType() == 101) {
                MACommunicationNode commNode = (MACommunicationNode) maNode;
                String commCode = ((CommunicationDO) commNode.getNodeDataDO()).getCode();
                ((CellNodeDataDO) getNodeDataDO()).setCommunicationCode(commCode);
            }
        }
        // Superclass save preparation runs after the communication code has been set, so it sees
        // the updated node data.
        super.prepareNodeForSave();
    }

    @Override
    public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport)
            throws ApplicationException {

        // A null or all-whitespace cell code adds a NO_CELL_CODE problem, logged only when
        // logExceptions is set; the superclass checks are then added to the same report.
        String cellCode = nodeData.getNodeCode();

        if (cellCode == null || cellCode.trim().length() == 0) {

            if (logExceptions) {
                getLog().error("A cell code has not been entered", getNodeName(), getNodeID());
            }
            problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_CELL_CODE, getNodeID(), getNodeName()),
                    problemReport);
        }

        problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport);

        return problemReport;
    }

    @Override
    public List getNodeExecutionAttributeList() throws ApplicationException {
        // Returns one row with an empty label and the nothing-to-display text, so the UI table is
        // never empty for a cell.
        NodeExecutionAttributeList nodeXAttrs = new NodeExecutionAttributeList();
        // row for the UI to put FlowResources.getResource("AuditLogReport.NothingToDisplay.txt") in its table
        nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.NothingToDisplay.txt"));
        return nodeXAttrs;
    }

    @Override
    public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {
        // After the superclass reload, the generated flag is recomputed from the current input
        // node.
        problemReport = super.reloadSetup(problemReport);
        CellNodeDataDO cnddo = (CellNodeDataDO) getNodeDataDO();
        if (cnddo.isPreviousTo("5.3")) {
        }
        setIsGeneratedOnNodeDO();
        return problemReport;
    }

    public boolean isCellAvailableForLinking() throws ApplicationException {
        return MarketingCellNodeCoreHelper.isCellAvailableForLinking(this);
    }

    public long getCountForLink(String userID, String requestorNodeID, boolean async, TaskSequence maTasks, boolean forceExecution)
            throws ApplicationException {
        // Force query in some circumstances.
        if (getMAFlow() != null && getMAFlow().isCellsDynamicWhenRefdByLink()) {
            // When the flow treats cells as dynamic for link references, ancestors are marked
            // dirty first so the count below is recomputed instead of reused.
            markAncestorsDirty(maTasks);
        }
        return getCount(userID, requestorNodeID, async, maTasks, forceExecution);
    }

    @Override
    public void addOutputNode(String node) throws ApplicationException {
        // The superclass links the new output first; the helper then updates surrogate key
        // handling when that output is a campaign output node.
        super.addOutputNode(node);
        MarketingCellNodeCoreHelper.updateSKIfNewNodeIsCampaignOutputNode(this, node);
    }

    @Override
    public void removeOutputNode(String node) throws ApplicationException {
        // After removal, the helper caches the surrogate key when the removed node was the only
        // campaign output node.
        super.removeOutputNode(node);
        MarketingCellNodeCoreHelper.cacheSKIfOnlyCampaignOutputNodeRemoved(this);
    }

    /* Applies a line item's name, code and link availability to this cell. */
    public void acceptLineItemUpdates(String cellName, String cellCode, boolean cellLinkAvailabilityChanged, boolean availableForLinking)
            throws ApplicationException {
        // Going through setNodeName updates both the node data and the superclass. Link
        // availability is written only when flagged as changed. The data is then stored, the state
        // recomputed, downstream communication nodes updated, and the UI signalled with 100.
        setNodeName(cellName);
        NodeDataDO nodeData = getNodeDataDO();
        nodeData.setNodeCode(cellCode);
        if (cellLinkAvailabilityChanged) {
            ((CellNodeDataDO) nodeData).setCellAvailableForLinking(availableForLinking);
        }
        setNodeDataDO(nodeData);
        setNodeState(updateNodeState());
        updateImmediateDownstreamCommNodes();
        signalUI(100);
    }

    /* Pushes this cell's code to its marketing output nodes. */
    public void updateImmediateDownstreamCommNodes() throws ApplicationException {
        MarketingCellNodeCoreHelper.updateCellCodeOfMarketingOutputNodes(this);
    }

    /** Returns the data pattern for this MACellNode, creating and storing it if needed. */
    protected DataPatternBaseAndPrecedence getTS(String userID, boolean async, TaskSequence maTasks, boolean forceExecution,
            boolean produceExports, boolean refByLinkNode) throws ApplicationException {
        // In the task sequence a cached TS is reused, or one is built from the current member
        // table and cached; having neither is logged and thrown. Outside the task sequence a fresh
        // descriptor is fetched and a new TS is built, replacing any cached one. refByLinkNode is
        // not used.
        if (isInTaskSequence()) {
            // Look up TS.
            if (getTS() != null) {
                return getTS();
            } else {
                if (getMemberTableDO() != null) {
                    // Create a corresponding TS, stash it in, then return it.
                    DataPatternBaseAndPrecedence dpbap = createTS(getMemberTableDO());
                    setTS(dpbap);
                    return dpbap;
                } else {
                    StringBuffer errMess = new StringBuffer(120);
                    errMess.append("When building TaskSequence for node ");
                    errMess.append(getNodeName());
                    errMess.append(", found it to already be in the TaskSequence but still has null MemberTable and TS");
                    getLog().error(errMess);
                    throw new ApplicationException(errMess);
                }
            }
        } else {
            // This node passes its own ID as the requestor.
            MemberTableDescriptor mtd = getMemberTableDescriptor(userID, getNodeID(), async, maTasks, forceExecution, produceExports);
            DataPatternBaseAndPrecedence dpbap = createTS(mtd.getMemberTableDO());
            setTS(dpbap);
            return dpbap;
        }
    }

    protected DataPatternBaseAndPrecedence createTS(String userID, boolean async, TaskSequence maTasks, boolean forceExecution,
            boolean produceExports, boolean refByLinkNode) throws ApplicationException {
        // Builds a table set for the descriptor's table and this node's subject ID without caching
        // it, passing a null requestor ID. The descriptor's precursor tasks are attached as
        // precedents so the table set is ordered after them.
        DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
        MATableSetInterface ts = null;

        // Get the table name from the MemberTableDescriptor.
        MemberTableDescriptor memberTableDescriptor = getMemberTableDescriptor(userID, null, async, maTasks, forceExecution, produceExports,
                refByLinkNode);
        String tableName = memberTableDescriptor.getTableName();

        ts = dpml.createTableSet(getSID(), tableName, getNodeDataDO().getSubjectID());

        DataPatternBaseAndPrecedence dpip = new DataPatternBaseAndPrecedence();
        dpip.setDataPatternBaseInterface(ts);
        dpip.setPrecedentTaskList(memberTableDescriptor.getPrecursorTaskList());

        return dpip;
    }

    @Override
    public void generateNewSurrogateKeys() throws ApplicationException {
        // this is just for debugging
        Long oldSK = null;
        // The old key is copied before regeneration only for the debug message below; a missing
        // key is reported as NULL.
        if (getCellNodeDataDO().getSurrogateKeyNbr() != null) {
            oldSK = new Long(getCellNodeDataDO().getSurrogateKeyNbr().longValue());
        }

        MarketingCellNodeCoreHelper.generateNewSurrogateKeys(this);
        // The message is built only when debug logging is on, so normal runs pay only for the key
        // copy.
        if (getLog().isDebugEnabled()) {
            StringBuilder stb = new StringBuilder(120);
            stb.append("generated new surrogate key for flow ");
            stb.append(this.getFlowName());
            stb.append(", cell ");
            stb.append(this.getNodeName());
            stb.append(",old SK was ");
            if (oldSK == null) {
                stb.append("NULL");
            } else {
                stb.append(oldSK);
            }
            stb.append(", new SK is ");
            stb.append(this.getCellNodeDataDO().getSurrogateKeyNbr());
            getLog().debug(stb);
        }
    }

    @Override
    public void updateUniqueValues(boolean updateNodeID, Map calcIDMap) throws ApplicationException {
        // Once the superclass has updated unique values, the cached surrogate key is cleared; the
        // cell code is regenerated only when the flow's fixup status needs code fixup.
        super.updateUniqueValues(updateNodeID, calcIDMap);

        // Clear the cached SK.
        CellNodeDataDO cellData = getCellNodeDataDO();
        if (cellData != null) {
            cellData.setCachedSurrogateKeyNbr(null);

        }

        if (this.getCIFlow().getFlowDOBrief().getFixupStatus().isNeedsCodeFixup()) {
            MarketingCellNodeCoreHelper.generateCellCode(this, MAConfigLocalFactory.getMAConfig());
        }

    }

    /** Appends debugging information about this MACellNode to the specified STB. */
    @Override
    public void dumpSKs(StringBuffer stb) throws ApplicationException {
        // Since this is only used for debugging, bail if we're not in debugging mode.
        if (!getLog().isDebugEnabled()) {
            return;
        }

        stb.append("\n     Cell ");
        stb.append(getNodeName());

        Long sk = null;
        String code = null;
        // With no node data both values stay null and are reported as missing. Example output for
        // cell A with key 42 and code X: "Cell A SK: 42, Cell Code: X".
        if (getNodeDataDO() != null) {
            sk = this.getCellNodeDataDO().getSurrogateKeyNbr();
            code = this.getCellNodeDataDO().getNodeCode();
        }
        if (sk == null) {
            stb.append(" has no SK.");
        } else {
            stb.append(" SK: ");
            stb.append(sk);
        }

        if (code == null) {
            stb.append(", has no Cell Code.");
        } else {
            stb.append(", Cell Code: ");
            stb.append(code);
        }
    }

    /** Added as a convenience. */
    protected CellNodeDataDO getCellNodeDataDO() throws ApplicationException {
        return (CellNodeDataDO) getNodeDataDO();
    }

    /**
     * Marks this cell's NodeDO as generated when its upstream node does not accept user output links.
     */
    public void setIsGeneratedOnNodeDO() throws ApplicationException {
        // A missing NodeDO on this cell is logged and otherwise ignored. With no input node the
        // flag is set to false; otherwise it is the negation of the input node's
        // accepts-user-output-links flag.
        NodeDO nodeDO = getNodeDO();
        if (null == nodeDO) {
            getLog().error("setIsGeneratedOnNodeDO:No nodeDO on CELL " + getNodeName() + ", continuing anyway.");
        } else {
            MANode node = getOnlyInputNode();
            boolean isGenerated = false;
            if (null != node) {
                NodeDO upNodeDO = node.getNodeDO();
                isGenerated = !upNodeDO.isAcceptsUserOutputLinks();
            }
            nodeDO.setGeneratedNode(isGenerated);
        }
    }

    @Override
    public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
        problemReport = super.sanityCheck(problemReport);

        return problemReport;
    }

    public boolean isMarketingCell() throws ApplicationException {

        return MarketingCellNodeCoreHelper.isActualMarketingCellNode(this);
    }

    // Return a ProblemReport including all problems encountered on this node.
    @Override
    public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset,
            Map<CINodeID, CINodeID> old2NewNodeIDMap, ProblemReport pr) throws ApplicationException {
        // deal with top-level changes
        ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);

        // Text for node is updated in super.
        CellNodeDataDO pasteCNDDO = getCellNodeDataDO();
        // The helper copies the cell-specific values from the clipboard entry's data after the
        // superclass has handled the shared fields.
        CellNodeDataDO copyCNDDO = (CellNodeDataDO) nodeDescriptor.getNodeDataDO();
        MarketingCellNodeCoreHelper.updatePastedNodeFromOldNode(this, copyCNDDO);

        // Do not inherit the copied subject ID.
        pasteCNDDO.setSubjectID("sAsSubjectNotDefined");

        // Calculate the state here because this is a pasted node.
        setNodeState(updateNodeState());

        // A generated cell is reattached to the pasted copy of its generating node.
        NodeDO copyNodeDO = nodeDescriptor.getNodeDO();
        // For a generated original, its first precedent is mapped to its new ID and made the
        // pasted cell's only input, both in the node data and on the node, and the cell is removed
        // from the head node's outputs. validateCopyable refuses such cells unless the generating
        // node is in the copy set.
        if (copyNodeDO.isGeneratedNode()) {
            nodeDescriptor.getNodeDO();
            CINodeID oldCINodeID = (CINodeID) nodeDescriptor.getNodePrecedentList().get(0);
            CINodeID newCINodeID = old2NewNodeIDMap.get(oldCINodeID);
            this.getNodeDO();
            List<String> pasteInputNodeList = new ArrayList<>();

            pasteInputNodeList.add(newCINodeID.toString());
            pasteCNDDO.setInputNodes(pasteInputNodeList);
            setInputNodes(pasteInputNodeList);
            this.getCIFlow().getHeadNode().removeOutputNode(this.getNodeID());
        }
        return pr2;
    }

    @Override
    public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes) throws ApplicationException {
        // For a generated cell, the generating node's own check is merged in, and copying is
        // refused when that node is outside the copy set. Any refusal, including one from the
        // superclass, adds a PASTE_GEN_NODE_NOT_COPIED problem naming both nodes.
        NodeCopyDescription copydes = super.validateCopyable(copySetNodes);
        if (this.isGeneratedCell()) {
            CellGenerator ancestorNode = (CellGenerator) this.getOnlyInputNode();
            NodeCopyDescription ancestorNCD = ancestorNode.validateCellIsCopyable(this.getCINodeID(), copySetNodes);
            copydes.appendNodeCopyDescription(ancestorNCD);

            MANode generatingNode = this.getOnlyInputNode();
            if (!CINodeID.listContains(copySetNodes, generatingNode.getCINodeID())) {
                // the generating node is not being copied
                copydes.setCopyable(false);
            }

            if (!copydes.isCopyable()) {
                String[] args = { getNodeName(), ((CINode) ancestorNode).getNodeName() };
                MAProblem notCopyable = new MAProblem("userException", ErrorCode.PASTE_GEN_NODE_NOT_COPIED, getNodeID(), getNodeName(), args);
                copydes.addProblem(notCopyable);
            }
        }

        return copydes;
    }

    /**
     * Generated means the input node is a split or prioritize node, or a code node with at least
     * one output cell line item; no input node, or any other type, gives false.
     */
    public boolean isGeneratedCell() throws ApplicationException {
        // check for null
        if (this.getOnlyInputNode() == null) {
            return false;
        }

        // check for generating node types
        if (this.getOnlyInputNode() instanceof MASplitNode || this.getOnlyInputNode() instanceof MAPrioritizeNode) {
            return true;
        }

        // code node has to be checked for output line items
        if (this.getOnlyInputNode() instanceof MACodeNode) {
            MACodeNode macn = (MACodeNode) this.getOnlyInputNode();
            if (macn.getCodeNodeDataDO().getOutputCellLineItems().size() != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard)
            throws ApplicationException {
        CINodeClipboardEntry nodeClipboardEntry = null;
        // Returns null when this node is already on the clipboard. If copyable, the superclass
        // builds the entry and the cached surrogate key, link availability and control-group flag
        // are carried over; if not, an empty entry is returned. Copy problems are merged ahead of
        // any problems already on the entry.
        if (!CINode.isNodeAlreadyInClipboard(this.getNodeID(), currentClipboard)) {
            NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);
            if (nodeCopyDescription.isCopyable()) {
                nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
                // Carry over the cell specific values.
                CellNodeDataDO pasteCNDDO = (CellNodeDataDO) nodeClipboardEntry.getNodeDataDO();
                CellNodeDataDO copyCNDDO = this.getCellNodeDataDO();
                // The SK nbr.
                pasteCNDDO.setCachedSurrogateKeyNbr(copyCNDDO.getCachedSurrogateKeyNbr());
                pasteCNDDO.setCellAvailableForLinking(copyCNDDO.isCellAvailableForLinking());
                pasteCNDDO.setControlGroup(copyCNDDO.isControlGroup());
            } else {
                // for callers' convenience
                nodeClipboardEntry = new CINodeClipboardEntry();
            }
            // don't stomp a legit CNCE PR with our new one, if needed.
            if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())) {
                nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry
                        .getProblemReport()));
            }
        }
        return nodeClipboardEntry;
    }

    @Override
    public List<CINodeClipboardEntry> createCopyPasteDescriptor(List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard)
            throws ApplicationException {
        List<CINodeClipboardEntry> nodeEntryList = null;
        // A single entry is wrapped in a one-element list; the result is null when the node was
        // already on the clipboard.
        CINodeClipboardEntry ciNodeClipboardEntry = createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
        if (ciNodeClipboardEntry != null) {
            nodeEntryList = new ArrayList<>(1);
            nodeEntryList.add(ciNodeClipboardEntry);
        }
        return nodeEntryList;
    }

    public List<NodeDataDO> getAncestorLinkNodes() throws ApplicationException {
        return MarketingCellNodeCoreHelper.getAncestorLinkNodes(this);
    }

    public String getCommunicationCode() throws ApplicationException {
        // Returns null instead of failing when the node has no data yet.
        if (getNodeDataDO() == null) {
            return null;
        }
        return this.getCellNodeDataDO().getCommunicationCode();
    }

    public String getMemberTable() throws ApplicationException {
        // Same null guard as getCommunicationCode, reading the member table name from the node
        // data.
        if (getNodeDataDO() == null) {
            return null;
        }
        return getNodeDataDO().getMemberTable();
    }

    public MarketingCellNodeDataDO getMarketingCellNodeDataDO() throws ApplicationException {
        return (MarketingCellNodeDataDO) this.getNodeDataDO();
    }

    public Long getSurrogateKeyNbr() throws ApplicationException {
        return MarketingCellNodeCoreHelper.getSurrogateKeyNbr(this);
    }

    public String getTrackingCode() throws ApplicationException {
        return MarketingCellNodeCoreHelper.getTrackingCode(this);
    }

    public boolean isControlGroup() throws ApplicationException {
        return MarketingCellNodeCoreHelper.isControlGroup(this);
    }

    public void setSurrogateKeyNbr(Long surrogateKeyNbr) throws ApplicationException {
        MarketingCellNodeCoreHelper.setSurrogateKeyNbr(this, surrogateKeyNbr);
    }

    public Long getCachedSurrogateKeyNbr() throws ApplicationException {
        return MarketingCellNodeCoreHelper.getCachedSurrogateKeyNbr(this);
    }

    public void setAncestorLinkNodes(List<NodeDataDO> ancestorLinkNodeDOList) throws ApplicationException {
        MarketingCellNodeCoreHelper.setAncestorLinkNodes(this, ancestorLinkNodeDOList);
    }

    public void setCellAvailableForLinking(boolean availableForLinking) throws ApplicationException {
        MarketingCellNodeCoreHelper.setCellAvailableForLinking(this, availableForLinking);
    }

    public void setCachedSurrogateKeyNbr(Long surrogateKey) throws ApplicationException {
        MarketingCellNodeCoreHelper.setCachedSurrogateKeyNbr(this, surrogateKey);
    }

    public void setCommunicationCode(String communicationCode) throws ApplicationException {
        MarketingCellNodeCoreHelper.setCommunicationCode(this, communicationCode);
    }

    public void setControlGroup(boolean isControlGroup) throws ApplicationException {
        // Unlike the neighbouring setters, this one writes the node data directly rather than
        // going through the helper.
        getCellNodeDataDO().setControlGroup(isControlGroup);

    }

    public void setMarketingCell(boolean isMarketingCell) throws ApplicationException {
        MarketingCellNodeCoreHelper.setMarketingCell( this, isMarketingCell);

    }

}
