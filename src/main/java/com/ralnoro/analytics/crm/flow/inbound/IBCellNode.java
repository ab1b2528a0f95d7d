/*
 * Models a cell node of an inbound decision flow. It keeps the cell code and surrogate key in its
 * CellNodeDataDO, reports a missing code as a problem, pushes code changes to reply and branch
 * nodes, and adjusts its data on copy and paste. For runtime generation, doMainRunTimeCalls chains
 * treatment set subflow calls, remove and add staged treatment steps, staged treatment retrieval
 * and a final cell code node through UnconditionalNodeTransitions; createTreatmentsRuntime writes
 * the treatment selection code. getFlowReferencesRecursively gathers the subflows that chain
 * calls, using the shared IBFlow.getGeneratedFlowNames set so each is added once, while the
 * testingFlow flag picks the treatment set event name.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.CITreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDetailsDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.CINodeClipboardEntry;
import com.ralnoro.analytics.crm.flow.CellGenerator;
import com.ralnoro.analytics.crm.flow.ContactHistoryHelper;
import com.ralnoro.analytics.crm.flow.FlowEvent;
import com.ralnoro.analytics.crm.flow.NodeCopyDescription;
import com.ralnoro.analytics.crm.flow.PastePostReconnectionUpdate;
import com.ralnoro.analytics.crm.flow.client.CellLineItem;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.RemoveStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.CalculatedVariableAssignment;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.FlowName;
import com.ralnoro.analytics.crm.flow.inbound.generation.FlowValidator;
import com.ralnoro.analytics.crm.flow.inbound.generation.NestedTestFlow;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.TreatmentSetRDMFlow;
import com.ralnoro.analytics.crm.flow.inbound.generation.UnconditionalNodeTransitions;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.ApplyContactRules;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.CellPackageSKCode;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.CellVariableCode;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.IdentifierTableVariables;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.IdentifierVariableCode;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.MaximumTreatments;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.PostArbitration;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.PostContactRules;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.PostSelfLearner;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.ProcessArbitration;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.ProcessSelfLearner;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.RemoveDuplicateTreatments;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.RemoveStagedTreatmentsGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.SortArbitration;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TableVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentAssignments;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentCustomTableVariables;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentTableVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentVariableCode;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.GeneralIOLibraryNameVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.NonEligibleTreatmentsCustomListVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.NonEligibleTreatmentsCustomVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.NonEligibleTreatmentsVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.PresentedTreatmentsCustomListVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.PresentedTreatmentsCustomVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.PresentedTreatmentsVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.SelfLearnerOutputVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.SelfLearnerTreatmentCustomVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.SelfLearnerTreatmentVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.SkinnyTreatmentsCustomListVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.SkinnyTreatmentsCustomVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.SkinnyTreatmentsVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.TotalTreatmentsVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.TreatmentTrackingCodeArrayVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.TreatmentTrackingCodeVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.TreatmentsCustomListVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.TreatmentsCustomVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.TreatmentsPackageCodeVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.TreatmentsVariable;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeFactory;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.SerialClone;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToEventVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;
import com.ralnoro.analytics.ph.common.jaxb.SubFlowCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;

/** IBFlow Marketing Process Flow Cell Node */
public class IBCellNode extends IBNode implements RunTimeGenerationInterface, IBNodeCopyPaste, NestedTestFlow,
        PastePostReconnectionUpdate {
    /**
     * Process variable names of the three tables that receive the treatment set subflow's reply.
     * createTreatmentCampaignSetSubFlowCall maps the reply onto them,
     * populatePresentedTreatmentTables unions them into the presented tables, and
     * createStagingTreatmentsRuntime flags the first of them as staged.
     */
    private static final String TREATMENT_SET_TREATMENTS_CUSTOM_UDF_LISTS = "_TREATMENT_SET_TREATMENTS_CUSTOM_UDF_LISTS";
    private static final String TREATMENT_SET_TREATMENTS_CUSTOM_UDFS = "_TREATMENT_SET_TREATMENTS_CUSTOM_UDFS";
    private static final String TREATMENT_SET_TREATMENTS = "_TREATMENT_SET_TREATMENTS";
    /**
     * Names of the process variables that createStagingTreatmentsRuntime assigns and registers for
     * an add staged treatments node: the business context display code, the subject code padded to
     * at least two digits, the node's channel code and the subject table. Each is registered with
     * a localized name and description taken from FlowResources.
     */
    public static final String ADD_STAGED_BUSINESS_CONTEXT_CD = "_STAGED_BUSINESS_CONTEXT_CODE";
    public static final String ADD_STAGED_SUBJECT_ID_CD = "_STAGED_SUBJECT_ID_CODE";
    public static final String ADD_STAGED_SUBJECT_TABLE = "_ADD_STAGED_SUBJECT_TABLE";
    public static final String ADD_STAGED_CHANNEL_CD = "_STAGED_CHANNEL_CODE";
    /**
     * Set only through generateTestingFlow. While true, createTreatmentCampaignSetSubFlowCall may
     * call a treatment set under its testing event name and create that event, instead of always
     * using the deployed event name.
     */
    private boolean testingFlow = false;
    /**
     * Re-entrancy guard for getFlowReferencesRecursively. It is set on entry and cleared in that
     * method's finally block, so a second entry while it is set reports a treatment campaign set
     * loop problem instead of recursing again.
     */
    boolean _inLoop = false; // true if in loop
    public static final String DISABLE_USING_DEPLOYED_FLOWS = "com.ralnoro.analytics.crm.rtdm.disableUsingDeployedFlowsDuringGeneration";

    /**
     * build IBCell Node
     * @param ibFlow flow node is part of
     * @param nodeID original ID, may be null for a new node
     */
    public IBCellNode(IBFlow ibFlow, String nodeID) throws ApplicationException {
        // The CellNodeDataDO is built after the base constructor so it can take the ID and name
        // the base node now holds; it replaces whatever data object the base set, and every later
        // cast to CellNodeDataDO in this class depends on it.
        super(56, ibFlow, nodeID);
        setNodeDataDO(new CellNodeDataDO(getNodeID(), getNodeName()));

        // Generate a cell code only for a new cell node, not for one being created with an existing ID.

        BusinessContextDO bcDO = ibFlow.getMASession().getBusinessContext();

        // A null nodeID marks a brand new node, so a node rebuilt with an existing ID keeps its
        // stored code. generateCellCode checks the auto-generate setting again, through the CIFlow
        // session, and stores null when it is off.
        if (nodeID == null && bcDO.isAutoGenerateCellCodes()) {
            generateCellCode();
        }

        // Register with the CIFlow for the flow updates.
        getCIFlow().register(this);

    }

    /** IBFlow executable request, adds a problem if the cell has no code */
    @Override
    public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData,
                                                  boolean async,
                                                  boolean logExceptions,
                                                  ProblemReport problemReport,
                                                  String flowName) throws ApplicationException {
        // The node name is the single message argument of the problem raised below.
        String[] args = new String[1];
        args[0] = getNodeName();
        String cellCode = nodeData.getNodeCode();
        // A null, empty or all-blank code each count as missing. The problem is added, but
        // validation goes on into the base checks, so one call can return several problems in the
        // same report.
        if (cellCode == null || cellCode.trim().length() == 0) {
            if (logExceptions) {
                getLog().error("A cell code has not been entered", getNodeName(), getNodeID());
            }
            // The report returned by ProblemReport.addProblem replaces the local one, and that is
            // the report handed on to the base checks and finally returned to the caller.
            problemReport =
                    ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_IBCELL_CODE,
                            getNodeID(), getNodeName(), args, flowName), problemReport);
        }
        // The base checks run last, on the report that may already hold the missing-code problem,
        // so problems appear in the order cell first, then base.
        problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport, flowName);
        return problemReport;
    }

    /**
     * Propagate a node name change, signalling that this node's text has changed.
     */
    @Override
    protected Set<String> propagateNameChange(Set<String> alreadyVisitedNodes, String nodeID, String nodeName)
            throws ApplicationException {
        // No duplicates.
        if (alreadyVisitedNodes.contains(getNodeID())) {
            // A node already in the visited set returns at once, which stops endless propagation
            // round cyclic links. This method does not add its own ID to the set before handing on
            // to the base method.
            return alreadyVisitedNodes;
        }
        // The cell's displayed text is signalled as changed before the base propagation continues,
        // so the cell reflects the new name even if propagation stops further down.
        signalNodeTextChanged();
        return super.propagateNameChange(alreadyVisitedNodes, nodeID, nodeName);
    }

    /**
     * Handle Node information for a given event
     * @param event flow event to process
     */
    @Override
    public void handleEvent(FlowEvent event) throws ApplicationException {

        // don't process the event if the source node event is this node
        if (event.getNodeId() != null && event.getNodeId().equals(getNodeID())) {
            // Events raised by this same node are ignored, so a node does not react to its own
            // changes; an event with a null node ID is always processed.
            return;
        }
        // call the helper to perform
        boolean updateNodeState = false;

        // The helper checks the event against the calculated items the flow keeps for this node
        // and reports whether they are affected; only then is updateNodeState recomputed and
        // stored, so unrelated events leave the state as it is.
        updateNodeState =
                getNodeHelper().handleVariableChangeEventForCalcVars(event,
                        getIBFlow().getCalculatedItemDOsForNode(getNodeID()));
        if (updateNodeState) {
            setNodeState(updateNodeState());
        }
    }

    /** Get CIFlow Node Attribute List */
    @Override
    public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException {
        // The attribute list starts from the base attributes, adds the cell code and, for campaign
        // flows only, a localized true or false for the control group flag, and ends with the live
        // count attributes.
        NodeAttributeList nodeAttrs = super.getNodeAttributeList(forDiagram);
        // get the specialized node attributes
        CellNodeDataDO cnddo = (CellNodeDataDO) getNodeDataDO();
        nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Code.txt"), cnddo.getNodeCode());

        // Only campaign flows show the control group row; for other flows the flag is not reported
        // at all.
        if (getIBFlow().isFlowCampaign()) {
            nodeAttrs.add(FlowResources.getResource("MarketingCellNodeDocReport.ControlGroup.txt"), cnddo.isControlGroup()
                    ? FlowResources.getResource("Report.trueValue.txt")
                    : FlowResources.getResource("Report.falseValue.txt"));
        }

        // output the live count attributes
        nodeAttrs = super.addLiveCountsAttributes(nodeAttrs, forDiagram);

        return nodeAttrs;
    }

    /**
     * set the cell surrogate key to the value given.
     * @param sk to set (not null)
     */
    public void setSurrogateKey(Long sk) throws ApplicationException {
        // The key is stored only when a data object exists. With none, nothing is stored and, only
        // when warn logging is enabled, a warning is written; no exception is raised either way.
        if (getNodeDataDO() != null) {
            ((CellNodeDataDO) getNodeDataDO()).setSurrogateKeyNbr(sk);
        } else {
            if (getLog().isWarnEnabled()) {
                StringBuffer errMess = new StringBuffer();
                errMess.append("Attempt to set surrogate key on an IBCell node that does not have a NodeDataDO ");
                getLog().warn(errMess);
            }
        }
    }

    /** Get all the input variables relating to this node */
    @Override
    public List getReferencedVariablesInNode() throws ApplicationException {
        // Delegates to the private helper, which passes true for the treatment set inputs flag on
        // every call to TreatmentCellHelper, so referenced variables include the treatment set
        // inputs.
        return inputVariablesForNode(true);
    }

    // Get all the input variables for the given cell
    private List inputVariablesForNode(boolean includeTreatmentSetInputs) throws ApplicationException {

        // If no associated campaign. Return a null list.
        if (this.getCampaignDO() == null) {
            // Null, not an empty list, is returned when no campaign is attached, so callers of
            // getReferencedVariablesInNode and getNodeVariables must handle null.
            return null;
        }

        // getDownstreamReplyNode looks only at the first output node, either a reply node itself
        // or one reached through a remove or add staged treatments node.
        ReplyNode reply = getDownstreamReplyNode();

        // If not associated with a reply node. Return a null list.
        if (reply == null) {
            return null;
        }

        // Variables are gathered first from the reply node's audience for this cell and then from
        // each downstream add staged treatments node's audience; entries are appended as returned,
        // with no removal of repeats.
        List inputVariables = new ArrayList();

        CellNodeDataDO cellData = (CellNodeDataDO) getNodeDataDO();
        String cellNodeId = cellData.getNodeId();
        TreatmentCellHelper helper = new TreatmentCellHelper();
        // The helper is asked for treatment set inputs as well (true) for the reply audience.
        inputVariables.addAll(helper.getInputVariablesForCell(getSID(), getIBFlow(), reply
                .findAudienceForCell(cellNodeId), cellNodeId, true));

        // getDownstreamAddStagedTreatmentsNodes returns null, not an empty list, when none are
        // found, hence the null check.
        List<AddStagedTreatmentsNode> astNodes = getDownstreamAddStagedTreatmentsNodes(cellNodeId);
        if (astNodes != null) {
            for (AddStagedTreatmentsNode astNode : astNodes) {
                 // Each staged node supplies its own audience for this cell, which may be null; it
                 // is handed to the helper as found.
                 inputVariables.addAll(helper.getInputVariablesForCell(getSID(), getIBFlow(), astNode.findAudienceForCell(cellNodeId), cellNodeId, true));
            }
        }

        return inputVariables;
    }

    /**
     * Get all the input variables for the given cell, including those of downstream add staged treatments nodes.
     *
     * @param includeTreatmentSetInputs - if this is true then include any treatment set input variables.
     * @return the list of input variables for this cell.
     */
    public List getInputVariablesForNode(boolean includeTreatmentSetInputs) throws ApplicationException {

        // If no associated campaign. Return a null list.
        if (this.getCampaignDO() == null) {
            // Same early exit as the private variant: no campaign gives null rather than an empty
            // list.
            return null;
        }

        // Without a reply node found through the first output there is no audience to read, so
        // null is returned.
        ReplyNode reply = getDownstreamReplyNode();

        // If not associated with a reply node. Return a null list.
        if (reply == null) {
            return null;
        }

        List inputVariables = new ArrayList();

        CellNodeDataDO cellData = (CellNodeDataDO) getNodeDataDO();
        String cellNodeId = cellData.getNodeId();
        TreatmentCellHelper helper = new TreatmentCellHelper();
        // Here the caller chooses whether treatment set inputs are included, and that choice
        // applies to the reply audience and to every staged audience below.
        inputVariables.addAll(helper.getInputVariablesForCell(getSID(), getIBFlow(), reply
                .findAudienceForCell(cellNodeId), cellNodeId, includeTreatmentSetInputs));

        // Staged audiences of the downstream add staged treatments nodes add their inputs after
        // the reply audience's inputs.
        List<AddStagedTreatmentsNode> astNodes = getDownstreamAddStagedTreatmentsNodes(cellNodeId);
        if (astNodes != null) {
            for (AddStagedTreatmentsNode astNode : astNodes) {
                 inputVariables.addAll(helper.getInputVariablesForCell(getSID(), getIBFlow(), astNode.findAudienceForCell(cellNodeId), cellNodeId, includeTreatmentSetInputs));
            }
        }
        return inputVariables;
    }

    /** Get all the input variables relating to this node */
    @Override
    public List getNodeVariables() throws ApplicationException {
        // Node variables are the same list as the referenced variables, so this can return null
        // too.
        return getReferencedVariablesInNode();
    }

    /**
     * Generate the run-time nodes for this cell: treatment set subflow calls, remove/add staged treatments,
     * retrieval of staged treatments, and the cell code node with its treatment runtime.
     *
     * @param rtFlow runtime flow definition the nodes are registered with
     * @param factory JAXB object factory
     * @return the first runtime node generated for this cell
     */

    @Override
    public FlowNodeType doMainRunTimeCalls(FlowDefinition rtFlow, ObjectFactory factory) throws ApplicationException,
            JAXBException {

        // The chain built here runs, in order: the treatment set subflow call for the reply
        // audience, each remove staged treatments step, each add staged treatments step, retrieval
        // of staged treatments, and the cell code node. Each step is linked to the one before
        // through the transitions builder, and headNode keeps whichever node was created first;
        // that node is returned.
        CellNodeDataDO cellData = (CellNodeDataDO) this.getNodeDataDO();

        // Precondition: the cell must have at least one output node, because the first one is read
        // without a check and becomes the target of the closing transition.
        List<NodeDO> outputNodes = this.getOutputNodes();

        // The first output node is the target of the final transition
        NodeDO outputNodeData = outputNodes.get(0);
        // The output node is looked up by name in the IBFlow; its node ID later becomes the
        // destination of the closing transition, and its name feeds the transition name.
        IBNode outputNode = getIBFlow().getIBNodeByName(outputNodeData.getNodeName());

        // May be null; then no staged retrieval, package, identifier or treatment code is
        // generated, and the cell code node holds only the cell variables.
        ReplyNode replyNode = getDownstreamReplyNode();

        // findAudienceForThisCell returns null without a reply node or campaign, and a null
        // audience skips the treatment set call.
        AudienceDO audience = this.findAudienceForThisCell();

        String cellNodeId = cellData.getNodeId();

        // transitions stays null until the first runtime node exists; each later step either
        // starts it with from() or extends it with to(), so the order of the blocks below is the
        // order of the runtime chain.
        UnconditionalNodeTransitions transitions = null;
        FlowNodeType headNode = null;

        /**
         * The cell has a Treatment Set selected, we will therefore marshal all
         * the necessary event data nodes to call the specific event/subflow
         */
        if (audience != null && audience.isArbitrationGroupSelected()) {
            // The treatment set step comes first; its head is the inputs assignment node built in
            // createTreatmentCampaignSetSubFlowCall, and the returned transitions end at the
            // subflow call node.
            transitions = createTreatmentCampaignSetSubFlowCall(rtFlow, factory, audience);
            headNode = transitions.getHeadNode();
        }

        // Remove staged treatments nodes are found by walking downstream from this cell through an
        // unbroken run of such nodes.
        List<RemoveStagedTreatmentsNode> removeStagedTreatmentNodes = getDownstreamRemoveStagedTreatmentsNodes(cellNodeId);
        if ((null != removeStagedTreatmentNodes) && (!removeStagedTreatmentNodes.isEmpty())) {
            for (RemoveStagedTreatmentsNode n : removeStagedTreatmentNodes) {
                AudienceDO removeAudience = n.findAudienceForCell(cellNodeId);
                // A remove node with no audience for this cell produces no runtime nodes and is
                // skipped.
                if (removeAudience == null) {
                    continue;
                }

                // Each remove step becomes a code node holding the input assignments and generated
                // remove code, followed by the subflow node that the generator builds.
                CodeNodeType removeCodeNode = factory.createCodeNodeType();
                removeCodeNode.setName(getNextAvailableRunTimeNodeName());
                // The display name is set again two lines below from getName, and that later value
                // is the one kept.
                removeCodeNode.setDisplayName(this.getNodeName());
                rtFlow.getCodeNodes().add(removeCodeNode);
                removeCodeNode.setDisplayName(this.getName());
                removeCodeNode.setDescription(n.getDescription());

                // The first node created in any of the blocks becomes the head returned by this
                // method.
                if (headNode == null) {
                    headNode = removeCodeNode;
                }
                transitions = transitions == null ? UnconditionalNodeTransitions.from(removeCodeNode) : transitions
                        .to(removeCodeNode);

                // The builder is filled in two passes: first this node's inputs (data grid
                // columns, date and time, runtime identity, calculated items), then the
                // generator's remove code; the finished text becomes the code node's expression.
                StringBuilder assignmentsCode = new StringBuilder();
                this.createRemoveStagingTreatmentsAssignments(rtFlow, factory, assignmentsCode, n);
                RemoveStagedTreatmentsNodeDataDO removeData = (RemoveStagedTreatmentsNodeDataDO) n.getNodeDataDO();
                RemoveStagedTreatmentsGenerator codeGen = new RemoveStagedTreatmentsGenerator(removeAudience, getIBFlow(),
                        removeData, this);
                // The generator writes its code after the inputs already in the builder and
                // returns the process variables it needs.
                List<ProcessVariable> processVariables = codeGen.createCode(assignmentsCode);
                removeCodeNode.setExpression(assignmentsCode.toString());
                // The generator builds its own subflow node; the chain goes from the code node on
                // to it, and its display name is replaced with this cell's name.
                FlowNodeType subFlowNode = codeGen.doMainRunTimeCalls(rtFlow, factory);
                subFlowNode.setDisplayName(this.getNodeName());

                // Only the generator's variables are registered here;
                // createRemoveStagingTreatmentsAssignments registers its own list.
                for (ProcessVariable v : processVariables) {
                    v.register(rtFlow, factory);
                }
                transitions = transitions.to(subFlowNode);
            }
        }

        // Add staged treatments nodes are found through both remove and add staged nodes below the
        // cell.
        List<AddStagedTreatmentsNode> astNodes = getDownstreamAddStagedTreatmentsNodes(cellNodeId);
        if (astNodes != null) {
            for (AddStagedTreatmentsNode astNode : astNodes) {
                AudienceDO stagingAudience = astNode.findAudienceForCell(this.getNodeID());
                if (stagingAudience != null) {
                    // skipDedupe is handed to createStagingTreatmentsRuntime, where it turns off
                    // duplicate removal and the trace output of the presented and arbitrated
                    // tables.
                    boolean skipDedupe = stagingAudience.isSkipDedupe();
                    // A staged audience with a selected treatment set gets its own subflow call.
                    // If the chain is still empty, that call starts it and provides the head;
                    // otherwise its transitions are appended to the chain with add().
                    if (stagingAudience.isArbitrationGroupSelected()) {
                        UnconditionalNodeTransitions tcsTransitions = createTreatmentCampaignSetSubFlowCall(rtFlow,
                                factory, stagingAudience);
                        if (transitions == null) {
                            transitions = tcsTransitions;
                            headNode = transitions.getHeadNode();
                        } else {
                            transitions.add(tcsTransitions);
                        }
                    }
                    // Only audiences with at least one treatment or a selected treatment set get a
                    // staging code node; any other staged audience produces only the subflow call
                    // above, if any.
                    if (((stagingAudience.getTreatmentList() != null) && (!stagingAudience.getTreatmentList().isEmpty()))
                            || stagingAudience.isArbitrationGroupSelected()) {
                        CodeNodeType stagingCodeNode = factory.createCodeNodeType();
                        stagingCodeNode.setName(getNextAvailableRunTimeNodeName());
                        stagingCodeNode.setDisplayName(this.getNodeName());
                        rtFlow.getCodeNodes().add(stagingCodeNode);
                        stagingCodeNode.setDisplayName(this.getName());
                        stagingCodeNode.setDescription(astNode.getDescription());
                        if (headNode == null) {
                            headNode = stagingCodeNode;
                        }
                        transitions = transitions == null ? UnconditionalNodeTransitions.from(stagingCodeNode)
                                : transitions.to(stagingCodeNode);

                        StringBuilder assignmentsCode = new StringBuilder();
                        StringBuilder extractionCode = new StringBuilder();
                        // Cell-level treatment variables are written into the staging code first;
                        // the staging runtime then appends its own code to the same builder.
                        TreatmentVariableCode treatmentVariableCode = new TreatmentVariableCode(this);
                        treatmentVariableCode.createCode(assignmentsCode);
                        // createStagingTreatmentsRuntime returns a call node only for process
                        // arbitration; in that case the code meant to run after the call has gone
                        // into extractionCode instead of assignmentsCode.
                        ActivityMethodCallNodeType processArbitration = createStagingTreatmentsRuntime(rtFlow, factory,
                                assignmentsCode, extractionCode, astNode, skipDedupe);
                        stagingCodeNode.setExpression(assignmentsCode.toString());
                        // With a process arbitration, the chain runs staging code node,
                        // arbitration call, extraction code node. Both extra nodes get names here
                        // and are added to the runtime flow here, because the staging runtime only
                        // builds the call node.
                        if (processArbitration != null) {
                            processArbitration.setName(getNextAvailableRunTimeNodeName());
                            processArbitration.setDisplayName(this.getNodeName());
                            CodeNodeType extractionCodeNode = factory.createCodeNodeType();
                            extractionCodeNode.setDisplayName(this.getNodeName());
                            extractionCodeNode.setName(getNextAvailableRunTimeNodeName());
                            extractionCodeNode.setDisplayName(this.getNodeName());
                            extractionCodeNode.setExpression(extractionCode.toString());
                            // The call and then the extraction node are linked after the staging
                            // code node; the forwarding node below is linked after that.
                            transitions.to(processArbitration).to(extractionCodeNode);
                            rtFlow.getCodeNodes().add(extractionCodeNode);
                            rtFlow.getActivityMethodCallNodes().add(processArbitration);
                        }

                        // The add staged treatments subflow supplies a forwarding node that ends
                        // this staging step and carries this cell's display name.
                        AddStagedTreatmentsSubflow astSubflow = new AddStagedTreatmentsSubflow(stagingAudience, this, astNode);
                        ForwardingNodeType stagingInputs = astSubflow.doMainRunTimeCalls(rtFlow, factory);

                        stagingInputs.setDisplayName(this.getNodeName());
                        transitions = transitions.to(stagingInputs);
                    }
                }
            }
        }

        // Retrieval of staged treatments is generated only when a reply node is found; it uses the
        // reply audience, which may be null.
        if (replyNode != null) {
            /**
             * Retrieve any staged treatments for this contact for this reply node, create subflow to call event that
             * retrieves staged treatments for this contact.
             */
            RetrieveStagingSubflow stagingFlow = new RetrieveStagingSubflow(audience, this, replyNode);
            ForwardingNodeType stagingInputs = stagingFlow.doMainRunTimeCalls(rtFlow, factory);
            // The retrieval subflow may return null, and then nothing is linked, so the cell code
            // node follows the previous step directly.
            if (null != stagingInputs) {
                stagingInputs.setDisplayName(this.getNodeName());
                transitions = transitions == null ? UnconditionalNodeTransitions.from(stagingInputs) : transitions
                        .to(stagingInputs);
                // After linking to the retrieval inputs, the builder restarts from the subflow's
                // last node, so the cell code node is linked after the whole retrieval subflow and
                // not after its first node.
                transitions = UnconditionalNodeTransitions.from(stagingFlow.getLastNode());
                if (headNode == null) {
                    headNode = stagingInputs;
                }
            }
        }

        // The cell code node is always created and always closes the unconditional chain; any
        // later nodes hang off it through createTreatmentsRuntime.
        CodeNodeType cellCodeNode = factory.createCodeNodeType();
        cellCodeNode.setName(getNextAvailableRunTimeNodeName());
        cellCodeNode.setDisplayName(this.getNodeName());
        rtFlow.getCodeNodes().add(cellCodeNode);
        // As above, the later getName value replaces the display name set two lines earlier.
        cellCodeNode.setDisplayName(this.getName());
        cellCodeNode.setDescription(this.getDescription());
        transitions = transitions == null ? UnconditionalNodeTransitions.from(cellCodeNode) : transitions
                .to(cellCodeNode);

        // With no treatment set, staged or retrieval steps, the cell code node is the head.
        if (headNode == null) {
            headNode = cellCodeNode;
        }

        // This builder becomes the cell code node's expression; createTreatmentsRuntime appends to
        // it until it starts a code node of its own.
        StringBuilder assignmentsCode = new StringBuilder();

        // Variables related to cell
        CodeGenerator cellVariables = new CellVariableCode(cellData.getNodeName(), cellData.getNodeCode(), cellData
                .getNodeDescription());
        // The cell's name, code and description are handed to the generator, which writes their
        // assignments first in the cell code node.
        List<ProcessVariable> variables = cellVariables.createCode(assignmentsCode);
        // ProcessVaribale to rtFlow
        for (ProcessVariable variable : variables) {
            variable.register(rtFlow, factory);
        }

        // lastNode may be changed when some code nodes are inserted to the flow
        ForwardingNodeType lastNode = null;
        // Identifier, package and treatment code all depend on the reply node; without it lastNode
        // stays null and the cell code node is the last node.
        if (replyNode != null) {
            // Identifier variables and identifier table code are generated only when the reply
            // node updates contact history.
            if (replyNode.isUpdateContactHistory()) {
                // Identifier variable code
                CodeGenerator identifierVariableCode = new IdentifierVariableCode();
                List<ProcessVariable> identifierVariables = identifierVariableCode.createCode(assignmentsCode);
                // ProcessVaribale to rtFlow
                for (ProcessVariable variable : identifierVariables) {
                    variable.register(rtFlow, factory);
                }

                IdentifierTableVariables identifierTableVariableCode = new IdentifierTableVariables(getIBFlow(), this,
                        getSID());
                variables.addAll(identifierTableVariableCode.createCode(assignmentsCode));
            }

            /**
             * Create the package and cell package surrogate key code.
             */
            String businessContextCode = MASessionHelper.getMASession(getSID()).getBusinessContext().getDisplayCode();
            // The package and cell package surrogate key codes come from the reply node for this
            // cell, and are generated together with the business context display code and subject
            // code.
            int subjectCode = replyNode.getSubjectCode();
            String packageSKCode = replyNode.getPackageSKForCell(cellNodeId);
            String cellPackageSKCode = replyNode.getCellPackageSKForCell(cellNodeId);

            CodeGenerator cellPackageCode = new CellPackageSKCode(packageSKCode, cellPackageSKCode, businessContextCode,
                    subjectCode);
            List<ProcessVariable> packageVariables = cellPackageCode.createCode(assignmentsCode);
            variables.addAll(packageVariables);
            for (ProcessVariable variable : packageVariables) {
                variable.register(rtFlow, factory);
            }

            /**
             * Create Treatment variables
             */
            CodeGenerator treatmentVariableCode = new TreatmentVariableCode(this);
            // Treatment variables are written into the cell code node before the treatment runtime
            // code that uses them.
            variables.addAll(treatmentVariableCode.createCode(assignmentsCode));

            /**
             * Add in treatment code, initialize presented treatments and
             * variables representing selected treatments. Also, if a
             * contact-rules subflow is required, marshall the nodes and
             * transition.
             */
            lastNode = createTreatmentsRuntime(rtFlow, factory, cellCodeNode, assignmentsCode, replyNode, this);
        }

        // createTreatmentsRuntime returns null when the cell code node stays last, for example
        // with no audience or no cell treatments; the closing transition then leaves from the cell
        // code node.
        if (lastNode == null) {
            lastNode = cellCodeNode;
        }

        // The expression is set only after createTreatmentsRuntime has appended to
        // assignmentsCode, so all code written before it starts its own code node lands here.
        cellCodeNode.setExpression(assignmentsCode.toString());

        // Set the transition for cell code node to next node
        List<TransitionType> transitionsForNextNode = lastNode.getTransitions();

        // Create transition and set properties
        TransitionType transition = factory.createTransitionType();

        // The closing transition has rule true and leads from the last node to the first output
        // node by its ID; any conditional transitions added earlier on the cell code node sit
        // beside it.
        transition.setName(getNodeHelper().getTransitionName(outputNode.getNodeName()));
        transition.setRule("true");
        transition.setDestinationNodeName(outputNode.getNodeID());

        // Add case to next node transitions
        transitionsForNextNode.add(transition);

        // The caller links into the cell's runtime part through this head node.
        return headNode;
    }

    /**
     * Adds an assignment node for the treatment campaign set (TCS) inputs and a SubFlowCall node that calls the TCS
     * event subflow, with the request mappings from PVs to EVs and the reply mappings of the TCS treatment tables
     * back to PVs.
     *
     * @param rtFlow
     * @param factory
     * @param audience
     * @return transitions starting at the treatment set inputs assignment node
     * @throws ApplicationException
     * @throws JAXBException
     */
    private UnconditionalNodeTransitions createTreatmentCampaignSetSubFlowCall(FlowDefinition rtFlow,
            ObjectFactory factory, AudienceDO audience) throws ApplicationException, JAXBException {

        // The cell data supplies the node ID that makes the input process variable names specific
        // to this cell, and the node name of the call node.
        CellNodeDataDO cellData = (CellNodeDataDO) this.getNodeDataDO();

        // An assignment node computes the treatment set inputs and the subflow call node follows
        // it; both are added to the runtime flow only at the end of the method.
        AssignmentNodeType treatmentSetInputs = factory.createAssignmentNodeType();
        treatmentSetInputs.setName(this.getNextAvailableRunTimeNodeName());
        treatmentSetInputs.setDisplayName(this.getName());

        UnconditionalNodeTransitions transitions = UnconditionalNodeTransitions.from(treatmentSetInputs);

        // Add inputs for specific nodes and for any user-defined variables...
        NodeVariablesInterface nodeInputs = new NodeVariablesInterface() {
            // The anonymous source reports the arbitration group's input variables as this node's
            // variables, so NodeVariables can check them for date and time, runtime identity and
            // calculated item references.
            @Override
            public List getReferencedVariablesInNode() throws ApplicationException {
                ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
                return arbitrationGroup.getInputVariables();
            }
        };
        NodeVariables treatmentSetVariables = new NodeVariables(nodeInputs, this.getNodeID(), this.getIBFlow(), this
                .getSID());

        // The date and time assignment and the runtime identity assignment are added only if the
        // treatment set inputs refer to them.
        addTodaysDateTimeAssignment(treatmentSetVariables.hasTodaysDateTimeReference(), treatmentSetInputs
                .getAssignments(), rtFlow, factory);
        addRuntimeAssignment(treatmentSetVariables.hasEventIdentityReference(), treatmentSetInputs.getAssignments(),
                rtFlow, factory);

        // Calculated items used by the inputs are assigned on this same inputs node, ahead of the
        // input assignments added below.
        CalculatedVariableAssignment.withFlowAndCalculatedItems(rtFlow, treatmentSetVariables.calculatedItems())
                .inboundFlow(this.getIBFlow()).nodeId(this.getNodeID()).insertAssignmentsOn(
                        treatmentSetInputs.getAssignments());

        // Setup the arbitration group...
        ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();

        // Generate the code for the treatment set inputs assignment node...
        List<IBVariableDO> inputVariables = TreatmentCampaignSetEvent.appendHashToVariables(arbitrationGroup
                .getInputVariables(), true);
        // Each input variable returned by appendHashToVariables gets a name specific to this cell,
        // an assignment of its expression, and a registered process variable; an input with an
        // identifier also registers the identifier's process variable.
        Iterator inputs = inputVariables.iterator();
        while (inputs.hasNext()) {

            IBVariableDO variable = (IBVariableDO) inputs.next();

            // Modify the process variable name for this node specifically - the incoming string needs to be picked up
            // at this node, they cannot be deferred to a child node...
            String processVariableName = getNodeHelper().getPVForIBVar(14, variable,
                    cellData.getNodeId());
            // The variable object carries this cell-specific name; the request mappings below
            // build the same name again in the same way for the caller side.
            variable.setProcessVariableName(processVariableName);
            AssignmentNodeEntryType assign = factory.createAssignmentNodeEntryType();
            assign.setProcessVariableName(processVariableName);
            String expressionValue = getNodeHelper().expressionFromIBVariable(variable, getIBFlow());
            assign.setExpr(expressionValue);
            treatmentSetInputs.getAssignments().add(assign);
            ProcessVariable pv = new ProcessVariable(variable, processVariableName);
            // ProcessVaribale to rtFlow
            pv.register(rtFlow, factory);

            // Only the identifier's process variable is registered; no assignment for it is added
            // here.
            if (variable.getIdentifier() != null) {
                // Add the PV for the corresponding ID expression as well...
                String identifierVariableName = getNodeHelper().getPVForIBVar(10, variable, null);
                ProcessVariable ipv = new ProcessVariable(variable, identifierVariableName);
                // ProcessVaribale to rtFlow
                ipv.register(rtFlow, factory);
            }
        }
        // The call node is named from the next free runtime name and shown with the cell's name.
        SubFlowCallNodeType callNode = factory.createSubFlowCallNodeType();
        callNode.setName(getNextAvailableRunTimeNodeName());
        callNode.setDisplayName(cellData.getNodeName());

        // Set the property that describes the actual name of the subflow being
        // called...
        PropertyType subFlowName = factory.createPropertyType();
        // The SubFlowName property holds the treatment set flow ID, and it is added only when
        // FlowName.Id returns a non-null value.
        subFlowName.setName("SubFlowName");

        // If loading the set fails with a RemoteException, the error is logged and generation
        // stops with an ApplicationException.
        try {
            MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
            TreatmentCampaignSet campSet = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(user);
            // The set is loaded by its ID through the user's business interface; only its ID,
            // name, description and folder are used, to build the flow name.
            TreatmentCampaignSetDO set = campSet.load(getSID(), arbitrationGroup.getTreatmentCampaignSetID(), true,
                    false);
            FlowName flowNameVar = new FlowName(set.getId(), set.getName(), "TS", set.getDescription(),
                    set.getFolder(), "");
            // Id(false) names the called flow here; getTCSFlowReferencesRecursively uses Id(true)
            // for the flow reference and Id(false) for the deployed flow.
            String id = flowNameVar.Id(false);
            subFlowName.setValue(id);
            if (id != null) {
                callNode.getProperties().add(subFlowName);
            }
        } catch (RemoteException e) {
            getLog().error("RemoteException occurred whilst setting SubFlowName property for Treatment Campaign Set",
                    this.getNodeName(), this.getNodeID());
            throw new ApplicationException(
                    "RemoteException occurred whilst setting SubFlowName property for Treatment Campaign Set", e);
        }

        transitions = transitions.to(callNode);

        // Determine the event name and set it on the node...
        TreatmentCampaignSetEvent treatmentEvent = new TreatmentCampaignSetEvent(arbitrationGroup
                .getTreatmentCampaignSetName(), arbitrationGroup.getTreatmentCampaignSetFolder().getFullPathName(),
                getCIFlow().getBusinessContextDO().getName(), arbitrationGroup.getTreatmentCampaignSetID(),
                arbitrationGroup.getInputVariables(), getSID());
        // Outside testing the physical event name with false is used. In testing, a selected group
        // uses it too when the deployed set can be used; otherwise it takes the name with true,
        // creating the event unless the flow context already recorded it. An unselected group in
        // testing takes the name with true without creating anything.
        String eventName;
        if (!testingFlow) {
            eventName = treatmentEvent.physicalEventName(false);
        } else {
            if (arbitrationGroup.isSelected()) {
                boolean canUseDeployedTreatmentSet = getIBFlow().canUseDeployedTreatmentSet(
                        arbitrationGroup.getTreatmentCampaignSetID());
                if (canUseDeployedTreatmentSet) {
                    eventName = treatmentEvent.physicalEventName(false);
                } else {
                    eventName = treatmentEvent.physicalEventName(true);
                    // The flow context keeps the names of events already created; null means no
                    // store is active, and then the event is created every time this branch runs.
                    List<String> tcsEventsCreated = FlowContext.getTreatmentCampaignSetEventsCreated();
                    boolean storageActive = tcsEventsCreated != null;
                    if (!storageActive || !tcsEventsCreated.contains(eventName)) {
                        treatmentEvent.create(true);
                        // The updated list is stored back, so later calls in the same context skip
                        // creating the same event.
                        if (storageActive) {
                            tcsEventsCreated.add(eventName);
                            FlowContext.setTreatmentCampaignSetEventsCreated(tcsEventsCreated);
                        }
                    }
                }
            } else {
                eventName = treatmentEvent.physicalEventName(true);
            }
        }
        callNode.setEventName(eventName);
        // The description names the treatment set the call belongs to.
        callNode.setDescription("Treatment Set subflow for " + arbitrationGroup.getTreatmentCampaignSetName());

        // Create the mappings from PVs to EVs for the incoming parameters...
        Iterator it = inputVariables.iterator();
        // The request mappings rebuild each cell-specific name exactly as in the assignment loop,
        // so the caller side matches the assigned process variables and the callee side is the
        // event variable's physical name.
        while (it.hasNext()) {
            IBVariableDO eventVar = (IBVariableDO) it.next();
            ProcessVariableToEventVariableMapType mapping = factory.createProcessVariableToEventVariableMapType();
            // Need to re-modify the process varibale name here for the current node context...
            String processVarName = getNodeHelper().getPVForIBVar(14, eventVar,
                    cellData.getNodeId());
            mapping.setCaller(processVarName);
            mapping.setCallee(eventVar.getPhysicalName());
            callNode.getRequestMappings().add(mapping);
            ProcessVariable variable = new ProcessVariable(eventVar, processVarName);
            // ProcessVaribale to rtFlow
            variable.register(rtFlow, factory);
        }

        // Get the names of the reply variables - these will be added to the PV node for use within this flow...
        List<IBVariableDO> replyVars = ArbitrationEvent.getArbitrationReplyTreatmentVariables();

        // Map the different treatment table types back into the treatment set tables
        // (_TREATMENT_SET_TREATMENTS<type>).

        replyVars.get(0).setProcessVariableName(TREATMENT_SET_TREATMENTS);
        // The reply list must hold at least three entries, read in the order treatments, custom
        // UDFs, custom UDF lists; their process variable names are replaced with the treatment set
        // table names.
        replyVars.get(1).setProcessVariableName(TREATMENT_SET_TREATMENTS_CUSTOM_UDFS);
        replyVars.get(2).setProcessVariableName(TREATMENT_SET_TREATMENTS_CUSTOM_UDF_LISTS);

        // Create the mappings from EVs to PVs for the outbound reply values.
        for (IBVariableDO replyVariable : replyVars) {
            // Each reply mapping copies an event variable back into its process variable, which is
            // registered so the treatment set tables exist in this flow.
            ProcessVariableToEventVariableMapType mapping = factory.createProcessVariableToEventVariableMapType();
            String processVariableName = replyVariable.getProcessVariableName();
            mapping.setCaller(processVariableName);
            mapping.setCallee(replyVariable.getPhysicalName());
            callNode.getReplyMappings().add(mapping);
            ProcessVariable variable = new ProcessVariable(replyVariable, processVariableName);
            // ProcessVariable to rtFlow
            variable.register(rtFlow, factory);
        }

        // The call node and the inputs node are added to the runtime flow only now, after all
        // their mappings and assignments are complete.
        rtFlow.getSubFlowCallNodes().add(callNode);
        rtFlow.getAssignmentNodes().add(treatmentSetInputs);

        // The transitions start at the inputs node and end at the call node, so the caller links
        // its next step after the call.
        return transitions;
    }

    /**
     * @param testing - boolean indicating whether this cell is being used in a testing flow.
     */
    public void generateTestingFlow(boolean testing) {
        // Only generation that runs after this call sees the flag; it stays set for later
        // generations until it is set again.
        testingFlow = testing;
    }

    /**
     * Build the treatment runtime for this cell.
     *
     * @param rtFlow
     * @param factory
     * @param cellCodeNode
     * @param assignmentsCode
     * @param reply
     * @param cell
     * @return the last node created, or null if the cell code node is the last one
     * @throws ApplicationException
     * @throws JAXBException
     */

    private ForwardingNodeType createTreatmentsRuntime(FlowDefinition rtFlow, ObjectFactory factory,
            ForwardingNodeType cellCodeNode, StringBuilder assignmentsCode, ReplyNode reply, IBCellNode cell)
            throws ApplicationException, JAXBException {

        // code starts as the caller's assignmentsCode, so early output lands in the cell code
        // node. When a new code node is started, code points at a fresh builder and
        // currentCodeNode names the node that will receive it.
        StringBuilder code = assignmentsCode;
        CodeNodeType currentCodeNode = null;
        // Stays null while only the cell code node exists; each new code node started below
        // replaces it, and its final value is returned.
        ForwardingNodeType lastNode = null;
        code.append("PRINT('DEBUG', 'Building treatment runtime');\n");

        List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
        // The chain of extra nodes starts at the cell code node passed in.
        UnconditionalNodeTransitions transitions = UnconditionalNodeTransitions.from(cellCodeNode);

        processVariables.add(TotalTreatmentsVariable.instance());
        // _TOTAL_TREATMENTS starts at zero and is later set to the row count of _TREATMENTS when
        // that table is not missing.
        code.append("_TOTAL_TREATMENTS" + " = 0;\n");

        AudienceDO audience = this.findAudienceForThisCell();
        // With no audience, the method returns before registering anything, including the total
        // treatments variable added above.
        if (audience == null) {
            return null;
        } else {
            boolean skipDedupe = audience.isSkipDedupe();

            // Decision treatment campaigns skip treatment assignments, contact rules and duplicate
            // removal, and the tracking code extraction further down.
            boolean isDecisionTreatmentCampaign = "decisionTreatmentCampaign".equals(this.getIBFlow()
                    .getDecisionCampaignType());
            CellNodeDataDO cellData = (CellNodeDataDO) this.getNodeDataDO();
            String cellNodeId = cellData.getNodeId();

            // Without a package code the value '.' is written; otherwise the code is formatted by
            // the node helper.
            String packageCodeValue = audience.getPackageCode() != null ? getNodeHelper().formatValueToString(
                    audience.getPackageCode(), true, null) : ".";

            // assign the package code
            code.append("_REPLY_TREAT_PACKAGE_CODE" + " = " + packageCodeValue + ";\n");
            processVariables.add(TreatmentsPackageCodeVariable.instance());
            // Package variables are read from the reply node's variables, not from this cell's.
            NodeVariables nodeVariables = new NodeVariables(reply, reply.getNodeID(), getIBFlow(), this.getSID());

            // Early exit for an audience with no treatments of its own, no selected treatment set
            // and a staging priority below 1: only default tables, package variables and treatment
            // assignments are generated, and null is returned.
            if ((!audience.hasTreatments()) && (!audience.isArbitrationGroupSelected())
                    && (audience.getStagingPriority() < 1)) {
                // no treatments available - still need to put packages in table even though nothing else to do
                if ((nodeVariables.packageVariables() != null) && (!nodeVariables.packageVariables().isEmpty())) {
                    // The default tables and package assignments are wrapped together in a DO and
                    // END block.
                    code.append("DO;\n");
                    processVariables.addAll(TableVariable.createDefaultTables(code));
                    processVariables.addAll(this.assignPackageVariables(code, nodeVariables));
                    code.append("END;\n\n");
                    // For non-decision campaigns the treatment assignments are generated twice
                    // here: first their process variables only, then the full assignment code.
                    if (!isDecisionTreatmentCampaign) {
                        // Treatment assignments: process variables only
                        TreatmentAssignments treatmentAssignments = new TreatmentAssignments(reply);

                        processVariables.addAll(treatmentAssignments.createProcessVariablesOnly().createCode(code));
                    }

                    // Treatment assignments code
                    if (!isDecisionTreatmentCampaign) {
                        CodeGenerator treatmentAssignments = new TreatmentAssignments(reply);

                        processVariables.addAll(treatmentAssignments.createCode(code));
                    }
                    // ProcessVaribale to rtFlow
                    for (ProcessVariable pv : processVariables) {
                        pv.register(rtFlow, factory);
                    }
                    return null;
                } else {
                    // Without package variables, decision campaigns get default tables and others
                    // only the treatment assignment process variables; no assignment code is
                    // written.
                    if (isDecisionTreatmentCampaign) {
                        processVariables.addAll(TableVariable.createDefaultTables(code));
                    } else {
                        // Treatment assignments: process variables only
                        TreatmentAssignments treatmentAssignments = new TreatmentAssignments(reply);

                        processVariables.addAll(treatmentAssignments.createProcessVariablesOnly().createCode(code));
                    }
                    for (ProcessVariable pv : processVariables) {
                        pv.register(rtFlow, factory);
                    }
                    return null;
                }
            }

            // Need to set the cell package sk variable.
            String cellPackageSKCode = reply.getCellPackageSKForCell(cellNodeId);

            // The cell itself is the variable source here, for data grid column identifiers now
            // and for campaign metadata near the end.
            NodeVariablesInterface thisNode = this;
            NodeVariables cellNodeVariables = new NodeVariables(thisNode, this.getNodeID(), this.getIBFlow(), this
                    .getSID());

            this.addDataGridColumnIdentifierAssignmentsForCellNode(cellNodeVariables.datagridColumnIdentifierVariables(),
                    code, rtFlow, factory);
            List<AssignmentNodeEntryType> assignments = new ArrayList<AssignmentNodeEntryType>();
            // Inputs come from the reply audience for this cell with treatment set inputs left out
            // (false); those are assigned on the treatment set's own inputs node.
            NodeVariablesInterface nodeInputs = new NodeVariablesInterface() {
                @Override
                public List getReferencedVariablesInNode() throws ApplicationException {
                    TreatmentCellHelper helper = new TreatmentCellHelper();
                    return helper.getInputVariablesForCell(IBCellNode.this.getSID(), IBCellNode.this.getIBFlow(),
                            reply.findAudienceForCell(cellNodeId), cellNodeId, false);
                }
            };
            NodeVariables treatmentVariables = new NodeVariables(nodeInputs, this.getNodeID(), this.getIBFlow(), this
                    .getSID());
            // The date and time and runtime identity assignments are gathered as entries and then
            // written as plain name=expr statements into the code, not as a separate assignment
            // node.
            addTodaysDateTimeAssignment(treatmentVariables.hasTodaysDateTimeReference(), assignments, rtFlow, factory);
            addRuntimeAssignment(treatmentVariables.hasEventIdentityReference(), assignments, rtFlow, factory);
            for (AssignmentNodeEntryType assignment : assignments) {
                code.append(assignment.getProcessVariableName()).append("=").append(assignment.getExpr()).append(";\n");
            }

            // Assign into the data grid blocks the calculations that come from the variable nodes immediately
            // upstream...
            CalculatedVariableAssignment.withFlowAndCalculatedItems(rtFlow, treatmentVariables.calculatedItems())
                    .inboundFlow(this.getIBFlow()).nodeId(this.getNodeID()).addCodeTo(code);

            // add code to set up treatment tables

            boolean selfLearningEnabled = audience.getSelfLearnerProcess() != null;
            // -1 means no treatment set; a group that exists gives its priority even when it is
            // not selected.
            int tcsPriority = -1;
            if (audience.getArbitrationGroup() != null) {
                tcsPriority = audience.getArbitrationGroup().getPriority();
            }
            int stagingPriority = audience.getStagingPriority();
            // The presented treatment tables are built from this audience's treatments,
            // interleaved with the treatment set and staging tables by priority.
            processVariables.addAll(this.populatePresentedTreatmentTables(code, audience.getTreatmentList(), cell,
                    tcsPriority, stagingPriority, cellPackageSKCode, selfLearningEnabled));

            code.append("PRINT('TRACE', '\n------------------------------------------------------------');\n");
            code.append("PRINT('TRACE', '\nAssociated / Presented Treatments');\n");
            code.append("PRINT('TRACE', TOSTRING(" + "_PRESENTED_TREATMENTS" + "));\n");
            code.append("PRINT('TRACE', TOSTRING(" + "_PRESENTED_TREATMENTS_CUSTOM_UDFS"
                    + "));\n");
            code.append("PRINT('TRACE', '\n============================================================');\n");

            // The working _TREATMENTS tables start as copies of the presented tables, and the
            // later contact rules, self learning, arbitration, duplicate removal and maximum steps
            // work on them.
            code.append("_TREATMENTS" + " = " + "_PRESENTED_TREATMENTS"
                    + ";\n");
            code.append("_TREATMENTS_CUSTOM_UDFS" + " = "
                    + "_PRESENTED_TREATMENTS_CUSTOM_UDFS" + ";\n");
            code.append("_TREATMENTS_CUSTOM_UDF_LISTS" + " = "
                    + "_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS" + ";\n");

            processVariables.add(TreatmentsVariable.instance());
            processVariables.add(TreatmentsCustomVariable.instance());
            processVariables.add(TreatmentsCustomListVariable.instance());

            // Arbitration runs when the audience has a method, except a PROCESS method with no
            // process, which is treated as no arbitration at all.
            boolean shouldRunArbitrationMethod = audience.hasArbitrationMethod();
            ArbitrationDO.Method method = audience.getArbitrationMethod();
            if ((method == ArbitrationDO.Method.PROCESS) && (audience.getArbitrationProcess() == null)) {
                // can't arbitrate with a process if we don't have a process
                shouldRunArbitrationMethod = false;
            }

            // Apply contact rules via a subflow when contact history, presented treatments or responses are available
            SubjectDO subject = null;
            // The subject comes from the reply node's definition and stays null when any link in
            // that chain is missing.
            if (reply != null && reply.getDefinition() != null && reply.getDefinition().getSubject() != null) {
                subject = reply.getDefinition().getSubject();
            }
            String reportingLibRef = MASessionHelper.getReportingLibRef(getSID());
            SubjectDetailsDO subjectDetails = ContactHistoryHelper.subjectToSubjectDetails(getSID(), subject);
            // Contact rules are applied only for non-decision campaigns with a subject, a
            // non-blank reporting libref, and at least one of the contact history, presented
            // treatments or responses tables.
            if (!isDecisionTreatmentCampaign && subject != null && reportingLibRef != null
                    && reportingLibRef.trim().length() > 0 && (subjectDetails.getContactHistoryTable() != null
                    || subjectDetails.getPresentedTreatmentsTable() != null
                    || subjectDetails.getResponsesTable() != null)) {
                // The three node names are reserved up front because the skip transition below
                // needs the last node's name before that node is built.
                String contactRulesSubFlowCallNodeName = this.getNextAvailableRunTimeNodeName();
                String postContactRulesCodeNodeName = this.getNextAvailableRunTimeNodeName();
                String lastContactRulesCodeNodeName = this.getNextAvailableRunTimeNodeName();

                // Skip the contact rules when disabled or when there are no presented treatments
                TransitionType transition = factory.createTransitionType();
                // The cell code node gets a conditional transition straight to the last contact
                // rules node when contact rules are disabled or no treatments are presented,
                // bypassing the subflow call.
                transition.setName(getNodeHelper().getTransitionName(lastContactRulesCodeNodeName));
                transition.setRule("_SAS_CONTACT_RULES_ENABLED EQ FALSE OR TableRowCount(_PRESENTED_TREATMENTS) EQ 0");
                transition.setDestinationNodeName(lastContactRulesCodeNodeName);
                cellCodeNode.getTransitions().add(transition);

                List<IBVariableDO> subjectVariables = reply.getSubjectVariables();
                ApplyContactRules contactRulesGenerator = new ApplyContactRules(this.getIBFlow(), this.getNodeName(),
                        subjectDetails, subjectVariables);
                // The contact rules generator writes its inputs into the current code, which is
                // still the cell code node's builder.
                processVariables.addAll(contactRulesGenerator.createCode(code));
                SubFlowCallNodeType contactRulesSubFlowCall = contactRulesGenerator.createSubFlowCallNode();
                contactRulesSubFlowCall.setDisplayName(this.getNodeName());
                contactRulesSubFlowCall.setName(contactRulesSubFlowCallNodeName);
                transitions.to(contactRulesSubFlowCall);
                rtFlow.getSubFlowCallNodes().add(contactRulesSubFlowCall);

                CodeNodeType postContactRulesCodeNode = factory.createCodeNodeType();
                postContactRulesCodeNode.setName(postContactRulesCodeNodeName);
                postContactRulesCodeNode.setDisplayName(this.getNodeName());
                // From here code goes into a new builder for the post contact rules node, whose
                // expression is set and which is added to the flow at once.
                code = new StringBuilder();
                transitions.to(postContactRulesCodeNode);
                PostContactRules postContactRules = new PostContactRules();
                processVariables.addAll(postContactRules.createCode(code));
                code.append("PRINT('TRACE', '\n------------------------------------------------------------');\n");
                code.append("PRINT('TRACE', '\nRemaining Associated / Presented Treatments');\n");
                code.append("PRINT('TRACE', TOSTRING(_TREATMENTS));\n");
                code.append("PRINT('TRACE', TOSTRING(_TREATMENTS_CUSTOM_UDFS));\n");
                code.append("PRINT('TRACE', '\n============================================================');\n");
                postContactRulesCodeNode.setExpression(code.toString());
                rtFlow.getCodeNodes().add(postContactRulesCodeNode);

                // The last contact rules node starts empty and becomes currentCodeNode, so later
                // steps append to it; it is added to the flow by whichever later step closes it.
                CodeNodeType lastContactRulesCodeNode = factory.createCodeNodeType();
                lastContactRulesCodeNode.setName(lastContactRulesCodeNodeName);
                lastContactRulesCodeNode.setDisplayName(this.getNodeName());
                code = new StringBuilder();
                currentCodeNode = lastContactRulesCodeNode;
                lastNode = lastContactRulesCodeNode;
                transitions.to(lastContactRulesCodeNode);
            }

            // create a treatment self-learning process if needed
            if (selfLearningEnabled) {
                processVariables.add(SelfLearnerTreatmentVariable.instance());
                processVariables.add(SelfLearnerTreatmentCustomVariable.instance());
                processVariables.add(SelfLearnerOutputVariable.instance());

                ProcessSelfLearner processSelfLearner = new ProcessSelfLearner(this.getIBFlow(), audience
                        .getSelfLearnerProcess(), getNodeName(), cellNodeId, getSID());
                processVariables.addAll(processSelfLearner.createCode(code));
                // The self learner activity works on the _TREATMENTS table.
                ActivityMethodCallNodeType selfLearnerActivityCall = processSelfLearner
                        .createActivityMethodCallNode("_TREATMENTS");
                selfLearnerActivityCall.setDisplayName(this.getNodeName());
                selfLearnerActivityCall.setName(this.getNextAvailableRunTimeNodeName());
                transitions.to(selfLearnerActivityCall);
                rtFlow.getActivityMethodCallNodes().add(selfLearnerActivityCall);

                // register the additional process variables of the self learner
                List<ProcessVariable> additionalProcessVariables = processSelfLearner.getAdditionalProcessVariables();
                // The self learner's extra process variables are registered at once, apart from
                // the list registered at the end.
                if (additionalProcessVariables != null) {
                    for (ProcessVariable pvid : additionalProcessVariables) {
                        pvid.register(rtFlow, factory);
                    }
                }

                // If a new code node was started, write the code collected so far to it before proceeding.
                if (code != assignmentsCode) {
                    // A builder other than assignmentsCode means the contact rules block started a
                    // code node; it is closed and added before the node after the activity call
                    // starts.
                    currentCodeNode.setExpression(code.toString());
                    rtFlow.getCodeNodes().add(currentCodeNode);
                }
                // A post self learner code node follows the activity call and becomes the new
                // current and last node.
                CodeNodeType postSelfLearnerCodeNode = factory.createCodeNodeType();
                postSelfLearnerCodeNode.setName(this.getNextAvailableRunTimeNodeName());
                postSelfLearnerCodeNode.setDisplayName(this.getNodeName());
                code = new StringBuilder();
                currentCodeNode = postSelfLearnerCodeNode;
                lastNode = postSelfLearnerCodeNode;
                transitions.to(postSelfLearnerCodeNode);
                CodeGenerator postSelfLearner = new PostSelfLearner();
                processVariables.addAll(postSelfLearner.createCode(code));

            }

            // If an arbitration method exists, run if it is required to be run. In these scenarios, the
            // dedupe is
            // handled by the arbitration method.
            if (shouldRunArbitrationMethod) {
                // Duplicates are removed before ranking unless dedupe is skipped or the campaign
                // is a decision treatment campaign.
                if (!skipDedupe && !isDecisionTreatmentCampaign) {
                    // Run the removal of potential duplicates before the ranking
                    // process is run.
                    CodeGenerator removeDuplicateTreatment = new RemoveDuplicateTreatments(
                            "_TREATMENTS", "_TREATMENTS_CUSTOM_UDFS",
                            "_TREATMENTS_CUSTOM_UDF_LISTS");
                    removeDuplicateTreatment.createCode(code);
                }
                CodeGenerator arbitrationCode = null;
                // SORT arbitration only writes code into the current node; every other method uses
                // a process, which also needs an activity call node.
                if (method == ArbitrationDO.Method.SORT) {

                    List<SortByDO> criteria = audience.getArbitrationSortCriteria();
                    arbitrationCode = new SortArbitration(criteria);
                } else {
                    ProcessDO process = audience.getArbitrationProcess();

                    /*
                     * For process type 0, make a trimmed copy of the presented treatment tables for the arb process...
                     */

                    String treatmentTableName;
                    String customUDFTableName;
                    String listUDFTableName;
                    // For process type 0 the arbitration works on trimmed copies of the three
                    // tables; for other types it works on the _TREATMENTS tables directly.
                    if (process.getProcessType() == 0) {
                        code.append("PRINT('DEBUG', 'Beginning trim arbitration tables.');\n");

                        treatmentTableName = "_ARBITRATED_TREATMENTS_SKINNY";
                        customUDFTableName = "_ARBITRATED_TREATMENTS_CUSTOM_UDFS_SKINNY";
                        listUDFTableName = "_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS_SKINNY";

                        // Copy the entire tables through to the arbitrated table "skinny" versions, then trim
                        // the columns that are not needed.

                        code.append("_ARBITRATED_TREATMENTS_SKINNY" + " = "
                                + "_TREATMENTS" + ";\n");
                        code.append("_ARBITRATED_TREATMENTS_CUSTOM_UDFS_SKINNY" + " = "
                                + "_TREATMENTS_CUSTOM_UDFS" + ";\n");
                        code.append("_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS_SKINNY" + " = "
                                + "_TREATMENTS_CUSTOM_UDF_LISTS" + ";\n");

                        // Add in trim table code...
                        ProcessArbitration.trimArbitrationTables(getSID(), process, code);

                        processVariables.add(SkinnyTreatmentsVariable.instance());
                        processVariables.add(SkinnyTreatmentsCustomVariable.instance());
                        processVariables.add(SkinnyTreatmentsCustomListVariable.instance());
                        code.append("PRINT('DEBUG', 'Ending trim arbitration tables.');\n");
                    } else {
                        treatmentTableName = "_TREATMENTS";
                        customUDFTableName = "_TREATMENTS_CUSTOM_UDFS";
                        listUDFTableName = "_TREATMENTS_CUSTOM_UDF_LISTS";
                    }

                    // only map known arbitration variables that are present in the DS2 code,
                    // or all known arbitration variables for a Java process
                    List<String> arbitrationInputVariableMappings = new ArrayList<String>();
                    // Only input variables named in RunTimeConst.ARBITRATION_VARIABLES are mapped,
                    // and only when isPresentInDS2Code is true or the process type is 11, which
                    // the code treats as a Java process.
                    List<IBVariableDO> inputVars = process.getInputVariableList();
                    boolean javaProcess = (process.getProcessType() == 11);
                    if (null != inputVars) {
                        for (IBVariableDO inputVar : inputVars) {
                            if (RunTimeConst.ARBITRATION_VARIABLES.contains(inputVar.getPhysicalName())
                                    && (inputVar.isPresentInDS2Code() || javaProcess)) {
                                arbitrationInputVariableMappings.add(inputVar.getPhysicalName());
                            }
                        }
                    }

                    // The maximum treatments value goes to the process arbitration as well as to
                    // the MaximumTreatments step below.
                    IBVariableValueDO maximum = audience.getMaximumTreatmentsValue();
                    ProcessArbitration processArbitration = new ProcessArbitration(process, maximum, this.getIBFlow(),
                            cellNodeId, this.getNodeName());
                    ActivityMethodCallNodeType processArbitrationCall = processArbitration
                            .createActivityMethodCallNode(treatmentTableName, customUDFTableName, listUDFTableName,
                                    arbitrationInputVariableMappings);
                    processArbitrationCall.setDisplayName(this.getNodeName());
                    processArbitrationCall.setName(this.getNextAvailableRunTimeNodeName());
                    // The arbitration call follows the current end of the chain.
                    transitions.to(processArbitrationCall);
                    rtFlow.getActivityMethodCallNodes().add(processArbitrationCall);
                    arbitrationCode = processArbitration;
                }

                // The arbitration generator's code is written into the current builder; for SORT
                // this is the whole of the arbitration.
                processVariables.addAll(arbitrationCode.createCode(code));

                /**
                 * If the arbitration technique is process, the code after the arbitration call goes into a new
                 * code node.
                 */
                if (method == ArbitrationDO.Method.PROCESS) {
                    // Write the code collected so far to the current code node before starting the next one.
                    if (code != assignmentsCode) {
                        // As for the self learner, a builder other than assignmentsCode marks a
                        // started code node, which is closed before the post arbitration node
                        // begins.
                        currentCodeNode.setExpression(code.toString());
                        rtFlow.getCodeNodes().add(currentCodeNode);
                    }
                    // The post arbitration node follows the activity call; PostArbitration writes
                    // the code that runs after the process returns, and the node becomes current
                    // and last.
                    CodeNodeType postArbitrationCodeNode = factory.createCodeNodeType();
                    postArbitrationCodeNode.setName(this.getNextAvailableRunTimeNodeName());
                    postArbitrationCodeNode.setDisplayName(this.getNodeName());
                    code = new StringBuilder();
                    currentCodeNode = postArbitrationCodeNode;
                    lastNode = postArbitrationCodeNode;
                    transitions.to(postArbitrationCodeNode);
                    CodeGenerator postProcess = new PostArbitration(true);
                    processVariables.addAll(postProcess.createCode(code));
                }
            }

            // Without an arbitration method, remove potential duplicates here.
            if (!shouldRunArbitrationMethod) {
                // Without arbitration, the default RemoveDuplicateTreatments generator is used,
                // under the same skip rules.
                if (!skipDedupe && !isDecisionTreatmentCampaign) {
                    CodeGenerator removeDuplicateTreatment = new RemoveDuplicateTreatments();
                    removeDuplicateTreatment.createCode(code);
                }
            }

            code.append("PRINT('TRACE', '\n------------------------------------------------------------');\n");
            code.append("PRINT('TRACE', '\nArbitrated / Selected Treatments');\n");
            code.append("PRINT('TRACE', TOSTRING(" + "_TREATMENTS" + "));\n");
            code.append("PRINT('TRACE', TOSTRING(" + "_TREATMENTS_CUSTOM_UDFS" + "));\n");
            code.append("PRINT('TRACE', '\n============================================================');\n");

            /**
             * To complete, the top _n_ treatments are kept and the remainder dropped
             */
            IBVariableValueDO maximumTreatments = audience.getOfferArbitrationDO() == null
                    ? null
                    : audience.getMaximumTreatmentsValue();
            // A maximum is passed only when the audience has an offer arbitration object;
            // otherwise null is given.
            CodeGenerator maximumCode = new MaximumTreatments(maximumTreatments, this.getIBFlow());
            processVariables.addAll(maximumCode.createCode(code));

            // Set the treatment count
            code.append("IF NOT MISSING(" + "_TREATMENTS" + ") THEN DO;\n");
            // The count reflects the final _TREATMENTS after every trimming step above.
            code.append("_TOTAL_TREATMENTS" + " = TableRowCount("
                    + "_TREATMENTS" + ");\n");
            code.append("END;\n");

            code.append("PRINT('DEBUG', 'Beginning variable creation');\n");

            if (!isDecisionTreatmentCampaign) {
                CodeGenerator treatmentAssignments = new TreatmentAssignments(reply);

                processVariables.addAll(treatmentAssignments.createCode(code));

            }
            // Campaign metadata assignments of this cell are added to the runtime flow directly,
            // not written into the code.
            addMetadataAssignmentsToFlow(cellNodeVariables.campaignVariables(), null, rtFlow, factory);
            TreatmentCellHelper helper = new TreatmentCellHelper();
            // The helper may build a code node for string list process variables; only its
            // expression is copied into this code, and this method keeps no reference to the node.
            CodeNodeType codeNode = helper.createCodeNodeForStringListProcessVars(getSID(), getIBFlow(), this,
                    cellNodeId, "", "", getName(),
                    factory, rtFlow);
            if (codeNode != null) {
                code.append(codeNode.getExpression());
                codeNode.setDisplayName(this.getNodeName());
                codeNode = null;
            }

            code.append("PRINT('DEBUG', 'End variable creation');\n");

            /**
             * Dump the tables
             */
            code.append("PRINT('TRACE', '\n------------------------------------------------------------');\n");
            code.append("PRINT('TRACE', '\nLast Treatments');\n");
            code.append("PRINT('TRACE', TOSTRING(" + "_TREATMENTS" + "));\n");
            code.append("PRINT('TRACE', TOSTRING(" + "_TREATMENTS_CUSTOM_UDFS" + "));\n");
            code.append("PRINT('TRACE', '\n============================================================');\n");

            // For non-decision campaigns the tracking code column of _TREATMENTS becomes an array,
            // and ReplyNode writes the code that fills _REPLY_TREAT_TRACKINGCODE from it.
            if (!this.getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
                // Both tracking code variables are registered directly, not through the list.
                TreatmentTrackingCodeArrayVariable.instance().register(rtFlow, factory);
                TreatmentTrackingCodeVariable.instance().register(rtFlow, factory);
                // handle tracking codes
                code.append("_REPLY_TREAT_TRACKINGCODE_ARRAY" + "= TableColumnDataGet("
                        + "_TREATMENTS" + ", '" + "TREATMENT_TRACKING_CODE"
                        + "');\n");
                code.append("DO;\n");
                code.append("int index;\n");
                ReplyNode.extractTreatmentTrackingCode(code, "_REPLY_TREAT_TRACKINGCODE",
                        "_REPLY_TREAT_TRACKINGCODE_ARRAY");
                code.append("END;\n");
            }

            // Package variable assignments are written last, from the reply node's variables.
            List<ProcessVariable> packageVariables = this.assignPackageVariables(code, nodeVariables);
            if (!packageVariables.isEmpty()) {
                processVariables.addAll(packageVariables);
            }

            // ProcessVariables to rtFlow
            for (ProcessVariable variable : processVariables) {
                // Every collected process variable is registered once here, at the end of the full
                // path.
                variable.register(rtFlow, factory);
            }

            // The node holding the final code is closed and added here; when no new node was
            // started, the code stays in assignmentsCode for the caller to set on the cell code
            // node.
            if (code != assignmentsCode) {
                currentCodeNode.setExpression(code.toString());
                rtFlow.getCodeNodes().add(currentCodeNode);
            }
            return lastNode;

        }
    }

    /**
     * Populate the presented treatment tables. The cell treatments are split into top, middle and bottom ranges
     * around the treatment set and staging priorities, and the treatment set and staging tables are unioned in
     * between those ranges. Non eligible treatment tables are only created if any cell treatments are present.
     * 
     * @param code string builder
     * @param treatmentList available treatments
     * @param node outputting code
     * @param tcsPriority set priority, or -1
     * @param stagingPriority priority of the staging treatments, or -1
     * @param cellPackageSKCode code of package containing Cell Treatments
     * @param isSelfLearningTreatmentScores self learning treatment scores are they present
     */
    private List<ProcessVariable> populatePresentedTreatmentTables(StringBuilder code,
                                                                   List<TreatmentDO> treatmentList,
                                                                   IBNode node,
                                                                   int tcsPriority,
                                                                   int stagingPriority,
                                                                   String cellPackageSKCode,
                                                                   boolean isSelfLearningTreatmentScores)
        throws ApplicationException {

        // Collects the presented, non-eligible and range generators' process variables for the
        // caller to register.
        List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();

        // Up to three ranges of cell treatments are placed around up to two outside tables; each
        // flag says whether that range is generated.
        boolean hasTreatmentTop = false;
        boolean hasTreatmentMiddle = false;
        boolean hasTreatmentBottom = false;

        // Variable loop limit values
        int topCutoff = -1;
        // -1 marks an unset boundary; the bottom range always passes -1 as its end.
        int middleStart = -1;
        int middleCutoff = -1;
        int bottomStart = -1;

        // A null or empty treatment list leaves every range off, so only the outside tables feed
        // the presented tables.
        if (treatmentList != null && treatmentList.size() > 0) {

            // Neither a treatment set nor staging: all cell treatments from index 0 form the
            // bottom range.
            if (stagingPriority == -1 && tcsPriority == -1) {

                hasTreatmentBottom = true;
                bottomStart = 0;

            } else if (stagingPriority == -1) {

                // Only a treatment set is present

                if (tcsPriority > 1) {

                    // Assume that the priority param 1-based, array is zero-based

                    hasTreatmentTop = true;
                    // Priorities are 1-based positions and indexes are 0-based. Example: treatment
                    // set priority 3 with five treatments gives topCutoff 2 and bottomStart 2, so
                    // the boundary value is shared where the set's table is unioned in.
                    topCutoff = tcsPriority - 1;

                    // A priority past the list size, for example 7 with five treatments, gives no
                    // bottom range, and the set table comes after all cell treatments.
                    if (tcsPriority <= treatmentList.size()) {
                        hasTreatmentBottom = true;
                        bottomStart = tcsPriority - 1;

                    }

                } else {
                    // TCS priority is 1, just need to go to the bit after the TCS
                    hasTreatmentBottom = true;
                    // Priority 1 or lower puts the set table first and every cell treatment after
                    // it.
                    bottomStart = 0;
                }

            } else if (tcsPriority == -1) {

                // We know that Staging is selected, but there is no available TCS

                if (stagingPriority > 1) {

                    // Assume that the priority param 1-based, array is zero-based

                    hasTreatmentTop = true;
                    // Staging alone works the same way: staging priority 2 gives topCutoff 1 and
                    // bottomStart 1.
                    topCutoff = stagingPriority - 1;

                    if (stagingPriority <= treatmentList.size()) {

                        hasTreatmentBottom = true;
                        bottomStart = stagingPriority - 1;

                    }

                } else {

                    // Staging priority is 1, just need to go to the bit after the staging treatments
                    hasTreatmentBottom = true;
                    // Staging priority 1 puts the staging table first and every cell treatment
                    // after it.
                    bottomStart = 0;

                }
            } else {
                // need to work out which is lower

                int lowerPriority = stagingPriority < tcsPriority ? stagingPriority : tcsPriority;
                // Both present. Example: staging 2, treatment set 5 and six treatments give lower
                // 2 and higher 5.
                int higherPriority = stagingPriority < tcsPriority ? tcsPriority : stagingPriority;

                if (lowerPriority > 1) {

                    hasTreatmentTop = true;
                    // With the example values topCutoff is 1.
                    topCutoff = lowerPriority - 1;

                }

                // A middle range exists only when at least one position lies strictly between the
                // two priorities; the example gives middleStart 1 and middleCutoff 3.
                if (higherPriority - lowerPriority > 1) {
                    hasTreatmentMiddle = true;
                    middleStart = lowerPriority - 1;
                    middleCutoff = higherPriority - 2;
                }

                // One position is taken by the lower table, so the bound is size + 1 and the start
                // is higher - 2; the example passes with 5 <= 7 and gives bottomStart 3.
                if (higherPriority <= treatmentList.size() + 1) {
                    hasTreatmentBottom = true;
                    bottomStart = higherPriority - 2;
                }

            }
        }

        // Outside table 1 is unioned after the top range and table 2 after the middle range.
        String outsideTreatmentTable1 = null;
        String outsideTreatmentCustomTable1 = null;
        String outsideTreatmentCustomListTable1 = null;
        String outsideTreatmentTable2 = null;
        String outsideTreatmentCustomTable2 = null;
        String outsideTreatmentCustomListTable2 = null;
        // If staging and TCS are both selected, the one with the lower priority value comes first
        if (tcsPriority != -1) {
            // With equal priorities staging goes first; otherwise the smaller priority goes first,
            // and with no staging only the treatment set fills slot 1.
            if (stagingPriority != -1 && stagingPriority <= tcsPriority) {
                outsideTreatmentTable1 = "_STAGING_TREATMENTS";
                outsideTreatmentCustomTable1 = "_STAGING_TREATMENTS_CUSTOM_UDFS";
                outsideTreatmentCustomListTable1 = "_STAGING_TREATMENTS_CUSTOM_UDF_LISTS";
                outsideTreatmentTable2 = TREATMENT_SET_TREATMENTS;
                outsideTreatmentCustomTable2 = TREATMENT_SET_TREATMENTS_CUSTOM_UDFS;
                outsideTreatmentCustomListTable2 = TREATMENT_SET_TREATMENTS_CUSTOM_UDF_LISTS;
            } else {
                outsideTreatmentTable1 = TREATMENT_SET_TREATMENTS;
                outsideTreatmentCustomTable1 = TREATMENT_SET_TREATMENTS_CUSTOM_UDFS;
                outsideTreatmentCustomListTable1 = TREATMENT_SET_TREATMENTS_CUSTOM_UDF_LISTS;
                if (stagingPriority != -1) {
                    outsideTreatmentTable2 = "_STAGING_TREATMENTS";
                    outsideTreatmentCustomTable2 = "_STAGING_TREATMENTS_CUSTOM_UDFS";
                    outsideTreatmentCustomListTable2 = "_STAGING_TREATMENTS_CUSTOM_UDF_LISTS";
                }
            }
        } else if (stagingPriority != -1) {
            // Staging alone fills slot 1 only.
            outsideTreatmentTable1 = "_STAGING_TREATMENTS";
            outsideTreatmentCustomTable1 = "_STAGING_TREATMENTS_CUSTOM_UDFS";
            outsideTreatmentCustomListTable1 = "_STAGING_TREATMENTS_CUSTOM_UDF_LISTS";

        }

        code.append("/* START: Populate treatment tables */\n");

        // Create the presented treatment tables
        TreatmentTableVariable.createTableStructure(code, "_PRESENTED_TREATMENTS");
        // The three presented tables are created in every case, even with no cell treatments and
        // no outside tables.
        TreatmentCustomTableVariables.createCustomTableStructure(code,
                "_PRESENTED_TREATMENTS_CUSTOM_UDFS");
        TreatmentCustomTableVariables.createCustomListTableStructure(code,
                "_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS");

        processVariables.add(PresentedTreatmentsVariable.instance());
        processVariables.add(PresentedTreatmentsCustomVariable.instance());
        processVariables.add(PresentedTreatmentsCustomListVariable.instance());

        // Create the random seed value, and create non-eligible treatment tables only if required
        if (hasTreatmentTop || hasTreatmentMiddle || hasTreatmentBottom) {
            // The random seed is the absolute count of seconds between a fixed reference timestamp
            // and the event simulation date; it and the non-eligible tables are written only when
            // a cell range exists.
            code.append("ScoreRandomSeed = ABS(INTCK('SECOND', '08NOV2007:00:00:00'dt, getEventSimulationDate()));\n");

            // The non-eligible tables start as copies of the presented tables as they stand at
            // this point, before any rows are added.
            code.append("_NON_ELIGIBLE_TREATMENTS" + "="
                    + "_PRESENTED_TREATMENTS" + ";\n");
            code.append("_NON_ELIGIBLE_TREATMENTS_CUSTOM_UDFS" + "="
                    + "_PRESENTED_TREATMENTS_CUSTOM_UDFS" + ";\n");
            code.append("_NON_ELIGIBLE_TREATMENTS_CUSTOM_UDF_LISTS" + "="
                    + "_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS" + ";\n");

            processVariables.add(NonEligibleTreatmentsVariable.instance());
            processVariables.add(NonEligibleTreatmentsCustomVariable.instance());
            processVariables.add(NonEligibleTreatmentsCustomListVariable.instance());

            code.append("\n");
        }

        if (hasTreatmentTop) {

            // Wrap the top treatments calls to the table variable and custom table variable code generator in a do;
            // block

            code.append("DO;\n");

            // Both generators get the same range and are given both the presented and the
            // non-eligible table names.
            TreatmentCustomTableVariables customTableVariableCode = new TreatmentCustomTableVariables(treatmentList, 0,
                    topCutoff, this.getIBFlow(), node, "_PRESENTED_TREATMENTS_CUSTOM_UDFS",
                    "_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS",
                    "_NON_ELIGIBLE_TREATMENTS_CUSTOM_UDFS",
                    "_NON_ELIGIBLE_TREATMENTS_CUSTOM_UDF_LISTS");

            processVariables.addAll(customTableVariableCode.createCode(code));

            // The cell package SK code and the self learning flag are passed only to the treatment
            // table generator, not to the custom one.
            TreatmentTableVariable tableVariableCode = new TreatmentTableVariable(treatmentList, 0, topCutoff,
                    cellPackageSKCode, this.getIBFlow(), node, "_PRESENTED_TREATMENTS",
                    "_NON_ELIGIBLE_TREATMENTS", isSelfLearningTreatmentScores);

            processVariables.addAll(tableVariableCode.createCode(code));
            code.append("END;\n\n");
        }

        // Each outside table is unioned into the presented table of the same kind; each union is
        // guarded so a missing table is skipped at run time.
        if (null != outsideTreatmentTable1) {
            code.append("IF NOT MISSING(" + outsideTreatmentTable1 + ") THEN DO;\n");
            code.append("    TableUnion(" + "_PRESENTED_TREATMENTS" + ", "
                    + "_PRESENTED_TREATMENTS" + ", " + outsideTreatmentTable1 + ", 'ALL');\n");
            code.append("END;\n");
            code.append("IF NOT MISSING(" + outsideTreatmentCustomTable1 + ") THEN DO;\n");
            code.append("    TableUnion(" + "_PRESENTED_TREATMENTS_CUSTOM_UDFS" + ", "
                    + "_PRESENTED_TREATMENTS_CUSTOM_UDFS" + ", " + outsideTreatmentCustomTable1 + ", 'ALL');\n");
            code.append("END;\n");

            code.append("IF NOT MISSING(" + outsideTreatmentCustomListTable1 + ") THEN DO;\n");
            code.append("    TableUnion(" + "_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS" + ", "
                    + "_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS" + ", "
                    + outsideTreatmentCustomListTable1 + ", 'ALL');\n");
            code.append("END;\n");
        }

        if (hasTreatmentMiddle) {

            code.append("DO;\n");

            // The middle range lies between the two outside tables, from middleStart to
            // middleCutoff.
            TreatmentCustomTableVariables customTableVariableCode = new TreatmentCustomTableVariables(treatmentList,
                    middleStart, middleCutoff, this.getIBFlow(), node,
                    "_PRESENTED_TREATMENTS_CUSTOM_UDFS",
                    "_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS",
                    "_NON_ELIGIBLE_TREATMENTS_CUSTOM_UDFS",
                    "_NON_ELIGIBLE_TREATMENTS_CUSTOM_UDF_LISTS");

            processVariables.addAll(customTableVariableCode.createCode(code));
            TreatmentTableVariable tableVariableCode = new TreatmentTableVariable(treatmentList, middleStart,
                    middleCutoff, cellPackageSKCode, this.getIBFlow(), node,
                    "_PRESENTED_TREATMENTS", "_NON_ELIGIBLE_TREATMENTS",
                    isSelfLearningTreatmentScores);

            processVariables.addAll(tableVariableCode.createCode(code));
            code.append("END;\n\n");
        }

        // Slot 2 is used only when both a treatment set and staging are present.
        if (null != outsideTreatmentTable2) {
            code.append("IF NOT MISSING(" + outsideTreatmentTable2 + ") THEN DO;\n");
            code.append("    TableUnion(" + "_PRESENTED_TREATMENTS" + ", "
                    + "_PRESENTED_TREATMENTS" + ", " + outsideTreatmentTable2 + ", 'ALL');\n");
            code.append("END;\n");

            code.append("IF NOT MISSING(" + outsideTreatmentCustomTable2 + ") THEN DO;\n");
            code.append("    TableUnion(" + "_PRESENTED_TREATMENTS_CUSTOM_UDFS" + ", "
                    + "_PRESENTED_TREATMENTS_CUSTOM_UDFS" + ", " + outsideTreatmentCustomTable2 + ", 'ALL');\n");
            code.append("END;\n");

            code.append("IF NOT MISSING(" + outsideTreatmentCustomListTable2 + ") THEN DO;\n");
            code.append("    TableUnion(" + "_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS" + ", "
                    + "_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS" + ", "
                    + outsideTreatmentCustomListTable2 + ", 'ALL');\n");
            code.append("END;\n");

        }

        if (hasTreatmentBottom) {

            code.append("DO;\n");

            // The bottom range runs from bottomStart to the end of the list, marked by the -1 end.
            TreatmentCustomTableVariables customTableVariableCode = new TreatmentCustomTableVariables(treatmentList,
                    bottomStart, -1, this.getIBFlow(), node,
                    "_PRESENTED_TREATMENTS_CUSTOM_UDFS",
                    "_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS",
                    "_NON_ELIGIBLE_TREATMENTS_CUSTOM_UDFS",
                    "_NON_ELIGIBLE_TREATMENTS_CUSTOM_UDF_LISTS");
            processVariables.addAll(customTableVariableCode.createCode(code));

            TreatmentTableVariable tableVariableCode = new TreatmentTableVariable(treatmentList, bottomStart, -1,
                    cellPackageSKCode, this.getIBFlow(), node, "_PRESENTED_TREATMENTS",
                    "_NON_ELIGIBLE_TREATMENTS", isSelfLearningTreatmentScores);

            processVariables.addAll(tableVariableCode.createCode(code));
            code.append("END;\n\n");
        }

        // The non-eligible table is traced only when it was created above.
        if ((hasTreatmentTop || hasTreatmentMiddle || hasTreatmentBottom)) {
            code.append("PRINT('TRACE', 'Non-eligible treatments:');" + "\n");
            code.append("PRINT('TRACE', TOSTRING(" + "_NON_ELIGIBLE_TREATMENTS" + "));" + "\n");
        }

        code.append("/* FINISH: Populate treatment tables */\n\n");
        return processVariables;

    }

    /**
     * Create the treatments runtime for the Inbound staging subflows. This is a simplified form of the
     * cell treatment runtime.
     * 
     * @param rtFlow
     * @param factory
     * @param assignmentsCode
     * @param extractionCode
     * @param astNode
     * @param skipDedupe
     * @return the arbitration process call node, or null if none
     * @throws ApplicationException
     * @throws JAXBException
     */
    private ActivityMethodCallNodeType createStagingTreatmentsRuntime(FlowDefinition rtFlow,
                                                                      ObjectFactory factory,
                                                                      StringBuilder assignmentsCode,
                                                                      StringBuilder extractionCode,
                                                                      final AddStagedTreatmentsNode astNode,
                                                                      boolean skipDedupe) throws ApplicationException,
            JAXBException {

        // Like createTreatmentsRuntime but for one add staged treatments node: code goes into the
        // staging code node's builder until a process arbitration switches it to extractionCode.
        StringBuilder code = assignmentsCode;
        ActivityMethodCallNodeType processArbitrationCall = null;
        code.append("PRINT('DEBUG', 'Building staged treatment runtime');\n");

        List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();

        // Registered on every path, including the early return.
        processVariables.add(TotalTreatmentsVariable.instance());

        CellNodeDataDO cellData = (CellNodeDataDO) this.getNodeDataDO();
        final String cellNodeId = cellData.getNodeId();
        AudienceDO audience = astNode.findAudienceForCell(cellNodeId);
        // A missing staged audience, or one with neither treatments nor a selected treatment set,
        // only registers the total treatments variable and returns null.
        if (audience == null || (!audience.hasTreatments() && !audience.isArbitrationGroupSelected())) {
            /**
             * ProcessVaribale to rtFlow
             */
            for (ProcessVariable pv : processVariables) {
                pv.register(rtFlow, factory);
            }
            return null;
        } else {
            // Inputs come from the staged node's audience for this cell, with treatment set inputs
            // left out (false).
            NodeVariablesInterface nodeInputs = new NodeVariablesInterface() {
                @Override
                public List getReferencedVariablesInNode() throws ApplicationException {
                    TreatmentCellHelper helper = new TreatmentCellHelper();
                    return helper.getInputVariablesForCell(IBCellNode.this.getSID(), IBCellNode.this.getIBFlow(),
                            astNode.findAudienceForCell(cellNodeId), cellNodeId, false);
                }
            };
            NodeVariables treatmentVariables = new NodeVariables(nodeInputs, this.getNodeID(), this.getIBFlow(), this
                    .getSID());

            this.addDataGridColumnIdentifierAssignmentsForCellNode(treatmentVariables
                    .datagridColumnIdentifierVariables(), code, rtFlow, factory);
            List<AssignmentNodeEntryType> assignments = new ArrayList<AssignmentNodeEntryType>();
            addTodaysDateTimeAssignment(treatmentVariables.hasTodaysDateTimeReference(), assignments, rtFlow, factory);
            addRuntimeAssignment(treatmentVariables.hasEventIdentityReference(), assignments, rtFlow, factory);
            // need to make a library variable available and store the IO library name
            AssignmentNodeEntryType assign = factory.createAssignmentNodeEntryType();
            assign.setProcessVariableName("_G_IO_LIBRARY_NAME");
            assign.setExpr("_SAS_REPORTING_LIBREF");
            assignments.add(assign);
            processVariables.add(GeneralIOLibraryNameVariable.instance());

            // The collected assignments, including the library name, are written as plain
            // statements.
            for (AssignmentNodeEntryType assignment : assignments) {
                code.append(assignment.getProcessVariableName()).append("=").append(assignment.getExpr()).append(";\n");
            }

            // Assign into the data grid blocks the calculations that come from the variable nodes immediately
            // upstream...
            CalculatedVariableAssignment.withFlowAndCalculatedItems(rtFlow, treatmentVariables.calculatedItems())
                    .inboundFlow(this.getIBFlow()).nodeId(this.getNodeID()).addCodeTo(code);

            // Precondition: getDownstreamReplyNode must find a reply node here, since its cell
            // package SK code is read without a null check.
            String cellPackageSKCode = this.getDownstreamReplyNode().getCellPackageSKForCell(cellNodeId);
            int tcsPriority = -1;
            if (audience.getArbitrationGroup() != null) {
                tcsPriority = audience.getArbitrationGroup().getPriority();
            }

            // Staging priority -1 and no self learning: only this audience's treatments and the
            // treatment set table are placed, and astNode is the node passed to the range
            // generators.
            processVariables.addAll(this.populatePresentedTreatmentTables(code, audience.getTreatmentList(), astNode,
                    tcsPriority, -1, cellPackageSKCode, false));

            // mark the treatment set treatments as staged

            if (audience.isArbitrationGroupSelected()) {
                // Every row of the treatment set reply table is flagged TREATMENT_STAGED: the
                // first row after TableRowFirst, each further row inside the TableRowNext loop; an
                // empty or missing table is skipped.
                code.append("IF NOT MISSING(" + TREATMENT_SET_TREATMENTS + ") AND TableRowCount("
                        + TREATMENT_SET_TREATMENTS + ") GT 0 THEN DO;\n");
                code.append("  TableRowFirst(" + TREATMENT_SET_TREATMENTS + ");\n");
                code.append("  TableRowColumnSet(" + TREATMENT_SET_TREATMENTS + ", '" + "TREATMENT_STAGED"
                        + "', true);\n");
                code.append("  DO WHILE (TableRowNext(" + TREATMENT_SET_TREATMENTS + "));\n");
                code.append("    TableRowColumnSet(" + TREATMENT_SET_TREATMENTS + ", '" + "TREATMENT_STAGED"
                        + "', true);\n");
                code.append("  END;\n");
                code.append("END;\n");
            }

            // If dedupe skipped, just don't repeat the presented treatments...
            if (!skipDedupe) {
                // treatments presented
                code.append("PRINT('TRACE', '\n------------------------------------------------------------');\n");
                code.append("PRINT('TRACE', '\nAssociated / Presented Treatments');\n");
                code.append("PRINT('TRACE', TOSTRING(" + "_PRESENTED_TREATMENTS" + "));\n");
                code.append("PRINT('TRACE', TOSTRING(" + "_PRESENTED_TREATMENTS_CUSTOM_UDFS"
                        + "));\n");
                code.append("PRINT('TRACE', '\n============================================================');\n");
            }

            // As in the cell runtime, the working tables start as copies of the presented tables.
            code.append("_TREATMENTS" + " = " + "_PRESENTED_TREATMENTS" + ";\n");
            code.append("_TREATMENTS_CUSTOM_UDFS" + " = "
                    + "_PRESENTED_TREATMENTS_CUSTOM_UDFS" + ";\n");
            code.append("_TREATMENTS_CUSTOM_UDF_LISTS" + " = "
                    + "_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS" + ";\n");

            processVariables.add(TreatmentsVariable.instance());
            processVariables.add(TreatmentsCustomVariable.instance());
            processVariables.add(TreatmentsCustomListVariable.instance());

            // As in the cell runtime, a PROCESS method with no process is treated as if there were
            // no arbitration.
            boolean shouldRunArbitrationMethod = audience.hasArbitrationMethod();
            if ((audience.getArbitrationMethod() == ArbitrationDO.Method.PROCESS) && (audience.getArbitrationProcess() == null)) {
                // can't arbitrate with a process if we don't have a process
                shouldRunArbitrationMethod = false;
            }

            // If an arbitration method exists, run if it is required to be run. In these scenarios, the
            // dedupe is handled by the arbitration method.
            if (shouldRunArbitrationMethod) {
                // Decision treatment campaigns skip duplicate removal, as in the cell runtime.
                boolean isDecisionTreatmentCampaign = "decisionTreatmentCampaign".equals(this.getIBFlow()
                        .getDecisionCampaignType());
                if (!skipDedupe && !isDecisionTreatmentCampaign) {
                    // Run the removal of potential duplicates before the ranking process is run.
                    CodeGenerator removeDuplicateTreatment = new RemoveDuplicateTreatments("_TREATMENTS",
                            "_TREATMENTS_CUSTOM_UDFS", "_TREATMENTS_CUSTOM_UDF_LISTS");
                    removeDuplicateTreatment.createCode(code);
                }
                CodeGenerator arbitrationCode = null;
                ArbitrationDO.Method method = audience.getArbitrationMethod();
                // Here the maximum is also handed to SortArbitration, with true, while the cell
                // runtime gives it only the criteria.
                IBVariableValueDO maximumTreatments = (audience.getOfferArbitrationDO() == null) ? null : audience
                        .getMaximumTreatmentsValue();

                if (method == ArbitrationDO.Method.SORT) {
                    List<SortByDO> criteria = audience.getArbitrationSortCriteria();
                    arbitrationCode = new SortArbitration(criteria, true, maximumTreatments, this.getIBFlow());
                } else {
                    ProcessDO process = audience.getArbitrationProcess();

                    /*
                     * For process type 0, make a trimmed copy of the presented treatment tables for the arb process...
                     */

                    String treatmentTableName;
                    String customUDFTableName;
                    String listUDFTableName;
                    // Same trimmed-copy rule as the cell runtime: type 0 uses the trimmed tables.
                    if (process.getProcessType() == 0) {
                        code.append("PRINT('DEBUG', 'Beginning trim arbitration tables.');\n");

                        treatmentTableName = "_ARBITRATED_TREATMENTS_SKINNY";
                        customUDFTableName = "_ARBITRATED_TREATMENTS_CUSTOM_UDFS_SKINNY";
                        listUDFTableName = "_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS_SKINNY";

                        // Copy the entire tables through to the arbitrated table "skinny" versions, then trim
                        // the columns that are not needed.

                        code.append("_ARBITRATED_TREATMENTS_SKINNY" + " = "
                                + "_TREATMENTS" + ";\n");
                        code.append("_ARBITRATED_TREATMENTS_CUSTOM_UDFS_SKINNY" + " = "
                                + "_TREATMENTS_CUSTOM_UDFS" + ";\n");
                        code.append("_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS_SKINNY"
                                + " = " + "_TREATMENTS_CUSTOM_UDF_LISTS" + ";\n");

                        // Add in trim table code...
                        ProcessArbitration.trimArbitrationTables(getSID(), process, code);

                        processVariables.add(SkinnyTreatmentsVariable.instance());
                        processVariables.add(SkinnyTreatmentsCustomVariable.instance());
                        processVariables.add(SkinnyTreatmentsCustomListVariable.instance());
                        code.append("PRINT('DEBUG', 'Ending trim arbitration tables.');\n");
                    } else {
                        treatmentTableName = "_TREATMENTS";
                        customUDFTableName = "_TREATMENTS_CUSTOM_UDFS";
                        listUDFTableName = "_TREATMENTS_CUSTOM_UDF_LISTS";
                    }

                    // only map known arbitration variables that are present in the DS2 code,
                    // or all known arbitration variables for a Java process
                    List<String> arbitrationInputVariableMappings = new ArrayList<String>();
                    // Same mapping rule as the cell runtime: known arbitration variables present
                    // in the process code, or all of them for type 11.
                    List<IBVariableDO> inputVars = process.getInputVariableList();
                    boolean javaProcess = (process.getProcessType() == 11);
                    if (null != inputVars) {
                        for (IBVariableDO inputVar : inputVars) {
                            if (RunTimeConst.ARBITRATION_VARIABLES.contains(inputVar.getPhysicalName())
                                    && (inputVar.isPresentInDS2Code() || javaProcess)) {
                                arbitrationInputVariableMappings.add(inputVar.getPhysicalName());
                            }
                        }
                    }
                    IBVariableValueDO maximum = audience.getMaximumTreatmentsValue();

                    ProcessArbitration processArbitration = new ProcessArbitration(process, maximum, this.getIBFlow(),
                            cellNodeId, this.getNodeName());
                    // The call node is only built here, not named, linked or added to the flow;
                    // doMainRunTimeCalls does that with the returned value.
                    processArbitrationCall = processArbitration.createActivityMethodCallNode(treatmentTableName,
                            customUDFTableName, listUDFTableName, arbitrationInputVariableMappings);
                    arbitrationCode = processArbitration;
                }

                processVariables.addAll(arbitrationCode.createCode(code));

                /**
                 * If the arbitration technique is process, the code after the arbitration call goes into the
                 * extraction code.
                 */
                if (method == ArbitrationDO.Method.PROCESS) {
                    // From here on code goes to extractionCode, which doMainRunTimeCalls puts in
                    // the node after the arbitration call.
                    code = extractionCode;
                    CodeGenerator postProcess = new PostArbitration(true);
                    processVariables.addAll(postProcess.createCode(code));
                }
            }

            // Without an arbitration method, remove potential duplicates here.
            boolean isDecisionTreatmentCampaign = "decisionTreatmentCampaign".equals(this.getIBFlow()
                    .getDecisionCampaignType());
            // Without arbitration the default duplicate removal runs, under the same skip rules.
            if (!shouldRunArbitrationMethod) {
                if (!skipDedupe && !isDecisionTreatmentCampaign) {
                    CodeGenerator removeDuplicateTreatment = new RemoveDuplicateTreatments();
                    removeDuplicateTreatment.createCode(code);
                }
            }

            // If dedupe skipped, just don't repeat the arbitrated treatments...
            if (!skipDedupe) {
                // Skipped together with dedupe, as the comment above says.
                code.append("PRINT('TRACE', '\n------------------------------------------------------------');\n");
                code.append("PRINT('TRACE', '\nArbitrated / Selected Treatments');\n");
                code.append("PRINT('TRACE', TOSTRING(" + "_TREATMENTS" + "));\n");
                code.append("PRINT('TRACE', TOSTRING(" + "_TREATMENTS_CUSTOM_UDFS" + "));\n");
                code.append("PRINT('TRACE', '\n============================================================');\n");
            }

            /**
             * To complete, the top _n_ treatments are kept and the remainder dropped
             */
            IBVariableValueDO maximumTreatments = (audience.getOfferArbitrationDO() == null) ? null : audience
                    .getMaximumTreatmentsValue();
            // The maximum step and the count below go into whichever builder is current,
            // extractionCode after a process arbitration.
            CodeGenerator maximumCode = new MaximumTreatments(maximumTreatments, this.getIBFlow());
            processVariables.addAll(maximumCode.createCode(code));

            // Set the treatment count
            code.append("IF NOT MISSING(" + "_TREATMENTS" + ") THEN DO;\n");
            code.append("_TOTAL_TREATMENTS" + " = TableRowCount("
                    + "_TREATMENTS" + ");\n");
            code.append("END;\n");

            code.append("PRINT('DEBUG', 'Beginning variable creation');\n");
            // Campaign metadata here comes from the staged inputs' variables rather than the
            // cell's.
            addMetadataAssignmentsToFlow(treatmentVariables.campaignVariables(), null, rtFlow, factory);
            TreatmentCellHelper helper = new TreatmentCellHelper();
            // Only the expression of the helper's code node is copied into this code.
            CodeNodeType codeNode = helper.createCodeNodeForStringListProcessVars(getSID(), getIBFlow(), this,
                    cellNodeId, "", "", getName(), factory, rtFlow);
            if (codeNode != null) {
                code.append(codeNode.getExpression());
                codeNode = null;
            }
            code.append("PRINT('DEBUG', 'End variable creation');\n");

            // The staged business context code is the flow's business context display code,
            // formatted by the node helper.
            code.append(ADD_STAGED_BUSINESS_CONTEXT_CD + "=");
            code.append(getNodeHelper().formatValueToString(getCIFlow().getBusinessContextDO().getDisplayCode(), true,
                    null));
            code.append(";\n");
            processVariables
                    .add(new ProcessVariable(ADD_STAGED_BUSINESS_CONTEXT_CD, FlowResources
                            .getResource("AddStagedBusinessContextCode.Name.txt"), FlowResources
                            .getResource("AddStagedBusinessContextCode.Description.txt"), 1));

            SubjectDO subjectDO = astNode.getSubject();
            // The subject must be set on the staged node, since its code is read without a null
            // check.
            int subjectCode = subjectDO.getCode();

            // Subject code format: Locale.ROOT, no grouping, at least two integer digits, so 5
            // becomes 05 and 123 stays 123.
            NumberFormat f = NumberFormat.getInstance(Locale.ROOT);
            f.setGroupingUsed(false);
            f.setMinimumIntegerDigits(2);
            code.append(ADD_STAGED_SUBJECT_ID_CD + "=");
            code.append(getNodeHelper().formatValueToString(f.format(subjectCode), true, null));
            code.append(";\n");

            processVariables.add(new ProcessVariable(ADD_STAGED_SUBJECT_ID_CD, FlowResources
                    .getResource("AddStagedSubjectId.Name.txt"), FlowResources.getResource("AddStagedSubjectId.Description.txt"),
                    1));

            // The channel code comes from the staged node's own data object.
            code.append(ADD_STAGED_CHANNEL_CD + "=");
            code.append(getNodeHelper().formatValueToString(
                    ((AddStagedTreatmentsNodeDataDO) astNode.getNodeDataDO()).getChannelCd(), true, null));
            code.append(";\n");

            processVariables.add(new ProcessVariable(ADD_STAGED_CHANNEL_CD, FlowResources
                    .getResource("AddStagedChannelCode.Name.txt"), FlowResources.getResource("AddStagedChannelCode.Description.txt"),
                    1));

            // The subject table code uses the staged node's subject and its subject variables.
            SubjectDetailsDO subjectDetail = ContactHistoryHelper.subjectToSubjectDetails(this.getSID(), astNode
                    .getSubject());
            code.append(ContactHistoryHelper.subjectTableCode(ADD_STAGED_SUBJECT_TABLE, subjectDetail, this
                    .getIBFlow(), astNode.getSubjectVariables()));
            processVariables.add(new ProcessVariable(ADD_STAGED_SUBJECT_TABLE, FlowResources
                    .getResource("AddStagedSubjectTable.Name.txt"), FlowResources.getResource("AddStagedSubjectTable.Description.txt"),
                    10));

            // ProcessVaribale to rtFlow
            for (ProcessVariable variable : processVariables) {
                // Registered only on this full path; the early return registers just the total
                // treatments variable.
                variable.register(rtFlow, factory);
            }

        }

        return processArbitrationCall;
    }

    /**
     * @param nodeID node identifier
     * @return list of RemoveStagedTreatmentsNodes attached to a Cell via a set of intervening nodes, or null if none
     */
    private List<RemoveStagedTreatmentsNode> getDownstreamRemoveStagedTreatmentsNodes(String nodeID)
            throws ApplicationException {

        // Depth-first walk starting at this cell: each remove node found is added and its outputs
        // walked in turn, while any other node ends that branch.
        CINode node = getNodeReference(nodeID);
        List<RemoveStagedTreatmentsNode> result = null;

        if (node != null) {
            // The remove node is kept and its outputs are still walked, so chained remove nodes
            // are all found.
            if (node instanceof RemoveStagedTreatmentsNode) {
                result = new ArrayList<RemoveStagedTreatmentsNode>();
                result.add((RemoveStagedTreatmentsNode) node);
            } else if (!(this.getNodeID().equals(nodeID))) {
                // A node that is neither a remove node nor this cell ends the branch with null, so
                // only an unbroken run of remove nodes below the cell is found.
                return null;
            }
            List<String> downstreamNodeIDs = node.getOutputNodeIDList();
            if (downstreamNodeIDs != null) {
                for (String downstreamNodeID : downstreamNodeIDs) {

                    // Branch results are merged into one list; a node reached by two paths appears
                    // twice.
                    List<RemoveStagedTreatmentsNode> tmp = getDownstreamRemoveStagedTreatmentsNodes(downstreamNodeID);
                    if (tmp != null) {
                        if (result != null) {
                            result.addAll(tmp);
                        } else {
                            result = tmp;
                        }
                    }
                }
            }
        }
        // Null means none found, including when the ID does not resolve to a node.
        return result;
    }

    /**
     * @param nodeID node identifier
     * @return list of AddStagedTreatmentsNodes attached to a Cell via a set of intervening nodes, or null if none
     */
    public List<AddStagedTreatmentsNode> getDownstreamAddStagedTreatmentsNodes(String nodeID)
            throws ApplicationException {

        // Same walk as for remove nodes, but remove nodes are passed through without being
        // collected, so an add node below a run of remove nodes is still found.
        CINode node = getNodeReference(nodeID);
        List<AddStagedTreatmentsNode> result = null;

        if (node != null) {
            if (node instanceof AddStagedTreatmentsNode) {
                result = new ArrayList<AddStagedTreatmentsNode>();
                result.add((AddStagedTreatmentsNode) node);
            } else if (!(node instanceof RemoveStagedTreatmentsNode) && !(this.getNodeID().equals(nodeID))) {
                // Any other node type ends the branch.
                return null;
            }
            List<String> downstreamNodeIDs = node.getOutputNodeIDList();
            if (downstreamNodeIDs != null) {
                for (String downstreamNodeID : downstreamNodeIDs) {

                    // Add nodes below add nodes are collected too, since their outputs are walked.
                    List<AddStagedTreatmentsNode> tmp = getDownstreamAddStagedTreatmentsNodes(downstreamNodeID);
                    if (tmp != null) {
                        if (result != null) {
                            result.addAll(tmp);
                        } else {
                            result = tmp;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Create the assignments for a remove staged treatments node.
     *
     * @param rtFlow
     * @param factory
     * @param assignmentsCode
     * @param removeNode
     * @throws ApplicationException
     * @throws JAXBException
     */

    private void createRemoveStagingTreatmentsAssignments(FlowDefinition rtFlow, ObjectFactory factory,
            StringBuilder assignmentsCode, final RemoveStagedTreatmentsNode removeNode) throws ApplicationException,
            JAXBException {

        // The remove node's input assignments are appended to the caller's builder, ahead of the
        // remove generator's code.
        StringBuilder code = assignmentsCode;
        List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();

        processVariables.add(TotalTreatmentsVariable.instance());

        CellNodeDataDO cellData = (CellNodeDataDO) this.getNodeDataDO();
        final String cellNodeId = cellData.getNodeId();
        AudienceDO audience = removeNode.findAudienceForCell(cellNodeId);
        // Without an audience for this cell only the total treatments variable is registered.
        if (audience == null) {
            /**
             * ProcessVaribale to rtFlow
             */
            for (ProcessVariable pv : processVariables) {
                pv.register(rtFlow, factory);
            }
        } else {
            // Inputs come from the remove node's own list for this cell.
            NodeVariablesInterface nodeInputs = new NodeVariablesInterface() {
                @Override
                public List getReferencedVariablesInNode() throws ApplicationException {
                    return removeNode.getInputVariablesForCell(cellNodeId);
                }
            };

            NodeVariables removeStageVariables = new NodeVariables(nodeInputs, this.getNodeID(), this.getIBFlow(), this
                    .getSID());
            this.addDataGridColumnIdentifierAssignmentsForCellNode(removeStageVariables
                    .datagridColumnIdentifierVariables(), code, rtFlow, factory);
            List<AssignmentNodeEntryType> assignments = new ArrayList<AssignmentNodeEntryType>();
            // Date and time and runtime identity assignments are added only when the inputs refer
            // to them, and written as plain statements.
            addTodaysDateTimeAssignment(removeStageVariables.hasTodaysDateTimeReference(), assignments, rtFlow, factory);
            addRuntimeAssignment(removeStageVariables.hasEventIdentityReference(), assignments, rtFlow, factory);

            for (AssignmentNodeEntryType assignment : assignments) {
                code.append(assignment.getProcessVariableName()).append("=").append(assignment.getExpr()).append(";\n");
            }

            // Assign into the data grid blocks the calculations that come from the variable nodes immediately
            // upstream...
            CalculatedVariableAssignment.withFlowAndCalculatedItems(rtFlow, removeStageVariables.calculatedItems())
                    .inboundFlow(this.getIBFlow()).nodeId(this.getNodeID()).addCodeTo(code);
            // add meta data variables to the flow
            addMetadataAssignmentsToFlow(removeStageVariables.campaignVariables(), null, rtFlow, factory);
        }
    }

    /**
     * Assigns the column values of the data grids to the process variables of the grid columns.
     *
     * @param gridColumns - data grid columns
     * @param code - to assign grid column
     * @param flow - runtime flow definition
     * @param factory - JAXB object factory
     * @throws ApplicationException
     * @throws JAXBException
     */
    private void addDataGridColumnIdentifierAssignmentsForCellNode(List<VarInfoDO> gridColumns,
                                                                   StringBuilder code,
                                                                   FlowDefinition flow,
                                                                   ObjectFactory factory) throws ApplicationException,
            JAXBException {

        // The list must not be null; an empty list adds nothing.
        if (gridColumns.isEmpty()) {
            return;
        }

        for (VarInfoDO column : gridColumns) {
            // For each column, a process variable is created in the flow with the column's type,
            // array flag and description, then assigned the column's data taken from its grid's
            // process variable.
            String processVariable = getNodeHelper().getPVForVarInfo(column, null);
            getNodeHelper().createAndAddPVToFlow(processVariable, column.getName(), flowTypeForVarInfoType(column),
                    column.isArray(), column.getDescription(), flow, factory);
            String gridProcessVariable = getNodeHelper().getGridPVForGridVariable(column);
            String col = column.getPhysicalName();
            // Example: grid process variable G and column AMT give the expression
            // TableColumnDataGet(G, 'AMT'); assigned to the column's process variable.
            String expr = "TableColumnDataGet(" + gridProcessVariable + ", '" + col + "');";
            code.append(processVariable).append("=").append(expr).append(";\n");
            // Record the reference from the process variable to the data grid column
            getIBFlow().addDataGridIdentifierToPhysicalColumnNameMap(processVariable, gridProcessVariable + "." + col);
        }
    }

    /**
     * Get runtime flows referenced by this node and add them to the flow references.
     * 
     * @param flowReferences is reference being updated
     * @param flowName is the name of the current flow that all of this is looking from
     * @return ProblemReport problems, or null if none.
     * @throws ApplicationException All exceptions are wrapped in this exception.
     */
    @Override
    public ProblemReport getFlowReferencesRecursively(Set<FlowReference> flowReferences,
                                                      String flowName) throws ApplicationException {

        // Null means no problems; each problem below is added into this report, which is returned.
        ProblemReport problemReport = null;

        // Entering while the flag is set means collection came back to this cell; a loop problem
        // is returned instead of recursing.
        if (isInLoop()) {
            StringBuilder stb = new StringBuilder();
            stb.append("Detected loop when node ");
            stb.append(this.getNodeName());
            stb.append(" in Flow ");
            stb.append(this.getFlowName());
            stb.append(" was being processed");
            getLog().error(stb);
            Serializable[] args = new Serializable[] {this.getNodeName()};
            problemReport = ProblemReport.addProblem(
                    new MAProblem("userException", ErrorCode.TREATMENT_CAMPAIGN_SET_LOOP, this
                            .getNodeID(), this.getNodeName(), args), problemReport);
            return problemReport;
        }

        // Set the loop flag to true, it is reset in the finally block
        setInLoop(true);

        // The flag is cleared in finally, so an exception during collection does not leave the
        // cell marked as in a loop.
        try {
            // Add staging flows to each cell...
            String stagingFlowId = RemoveStagedTreatmentsSubflow.getFlowName();
            List<RemoveStagedTreatmentsNode> removeStagedTreatmentsNodes = getDownstreamRemoveStagedTreatmentsNodes(this.getNodeID());
            // IBFlow.getGeneratedFlowNames is shared by the flow, so each staging flow is
            // referenced once, however many cells ask for it while its name stays in the set.
            if (removeStagedTreatmentsNodes != null && !removeStagedTreatmentsNodes.isEmpty()
                    && !IBFlow.getGeneratedFlowNames().contains(stagingFlowId)) {
                // Throw off a remove staged treatments flow
                FlowReference rstFlow = RemoveStagedTreatmentsGenerator.getFlowReference(getSID());
                // A null reference means the flow is not in the repository; a problem is added and
                // collection continues.
                if (rstFlow != null) {
                    flowReferences.add(rstFlow);
                    IBFlow.getGeneratedFlowNames().add(stagingFlowId);
                } else {
                    StringBuilder stb = new StringBuilder();
                    stb.append("Removed staged treatments flow not in repository, referenced in node ");
                    stb.append(this.getNodeName());
                    stb.append(" within Flow ");
                    stb.append(this.getFlowName());
                    getLog().error(stb);
                    Serializable[] args = new Serializable[] {};
                    problemReport = ProblemReport.addProblem(
                            new MAProblem("userException", ErrorCode.STAGING_MISSING, this.getNodeID(),
                                    this.getNodeName(), args), problemReport);
                }
            }

            // stagingFlowId is reused for each kind of staging flow.
            stagingFlowId = AddStagedTreatmentsSubflow.getFlowName();
            List<AddStagedTreatmentsNode> addStagedTreatmentsNodes = getDownstreamAddStagedTreatmentsNodes(this
                    .getNodeID());
            if (addStagedTreatmentsNodes != null && !addStagedTreatmentsNodes.isEmpty()) {
                // The add staged flow reference is added once, but the treatment sets of the
                // staged audiences are collected every time.
                if (!IBFlow.getGeneratedFlowNames().contains(stagingFlowId)) {
                    // Throw off an add staged treatments flow
                    FlowReference astFlow = AddStagedTreatmentsSubflow.getFlowReference(getSID());
                    if (astFlow != null) {
                        flowReferences.add(astFlow);
                        IBFlow.getGeneratedFlowNames().add(stagingFlowId);
                    } else {
                        StringBuilder stb = new StringBuilder();
                        stb.append("Add staged treatments flow not in repository, referenced in node ");
                        stb.append(this.getNodeName());
                        stb.append(" within Flow ");
                        stb.append(this.getFlowName());
                        getLog().error(stb);
                        Serializable[] args = new Serializable[] {};
                        problemReport = ProblemReport.addProblem(
                                new MAProblem("userException", ErrorCode.STAGING_MISSING, this
                                        .getNodeID(), this.getNodeName(), args), problemReport);
                    }
                }

                // Include the Treatment Campaign Sets of the add staged treatments nodes too.
                for (AddStagedTreatmentsNode astNode : addStagedTreatmentsNodes) {
                    // Each staged audience's treatment set is collected as well, and its problems
                    // merged; a null audience returns null at once.
                    AudienceDO stagingAudience = astNode.findAudienceForCell(this.getNodeID());
                    ProblemReport tcsProblems = getTCSFlowReferencesRecursively(flowReferences, flowName,
                            stagingAudience);
                    if (ProblemReport.hasProblems(tcsProblems)) {
                        problemReport = ProblemReport.addAll(tcsProblems, problemReport);
                    }
                }
            }

            stagingFlowId = RetrieveStagedTreatmentsSubflow.getFlowName();
            AudienceDO audience = findAudienceForThisCell();
            // Retrieval staging is referenced only when the reply audience has a staging priority
            // above 0.
            if (audience != null && audience.getStagingPriority() > 0) {
                if (!IBFlow.getGeneratedFlowNames().contains(stagingFlowId)) {
                    FlowReference stagingFlow = RetrieveStagingSubflow.getFlowReference(getSID());
                    if (stagingFlow != null) {
                        flowReferences.add(stagingFlow);
                        IBFlow.getGeneratedFlowNames().add(stagingFlowId);
                    } else {
                        StringBuilder stb = new StringBuilder();
                        stb.append("Staging flow not in repository, referenced in node ");
                        stb.append(this.getNodeName());
                        stb.append(" within Flow ");
                        stb.append(this.getFlowName());
                        getLog().error(stb);
                        Serializable[] args = new Serializable[] {};
                        problemReport = ProblemReport.addProblem(
                                new MAProblem("userException", ErrorCode.STAGING_MISSING, this
                                        .getNodeID(), this.getNodeName(), args), problemReport);
                        }
                }
            }

            // Add contact rules flow
            String contactRulesFlowId = (Boolean.getBoolean("com.ralnoro.crm.rtdm.groovy.activities.enabled"))
                    ? "_SAS_CONTACT_RULES_GROOVY_FLOW"
                    : "_SAS_CONTACT_RULES_DS2_FLOW";
            // The contact rules flow name depends on a boolean system property, and it is
            // referenced for every cell that gets here, whether or not its runtime calls contact
            // rules.
            if (!IBFlow.getGeneratedFlowNames().contains(contactRulesFlowId)) {
                FlowReference contactRulesFlow = ApplyContactRules.getFlowReference(getSID());
                if (contactRulesFlow != null) {
                    flowReferences.add(contactRulesFlow);
                    IBFlow.getGeneratedFlowNames().add(contactRulesFlowId);
                } else {
                    StringBuilder stb = new StringBuilder();
                    stb.append("Contact rules flow not in repository, referenced in node ");
                    stb.append(this.getNodeName());
                    stb.append(" within Flow ");
                    stb.append(this.getFlowName());
                    getLog().error(stb);
                    Serializable[] args = new Serializable[] {};
                    problemReport = ProblemReport.addProblem(
                            new MAProblem("userException", ErrorCode.CONTACT_RULES_FLOW_MISSING, this
                                    .getNodeID(), this.getNodeName(), args), problemReport);
                }
            }

            // Last, the reply audience's own treatment set is collected.
            ProblemReport tcsProblems = getTCSFlowReferencesRecursively(flowReferences, flowName,
                    findAudienceForThisCell());
            if (ProblemReport.hasProblems(tcsProblems)) {
                problemReport = ProblemReport.addAll(tcsProblems, problemReport);
            }

        } finally {
            setInLoop(false);
        }

        return problemReport;
    }

    /**
     * Add the runtime flow of the audience's selected treatment campaign set to the flow references.
     *
     * @param flowReferences
     * @param flowName
     * @param audience
     * @return problems, or null if none
     * @throws ApplicationException
     */
    public ProblemReport getTCSFlowReferencesRecursively(Set<FlowReference> flowReferences,
                                                         String flowName,
                                                         AudienceDO audience) throws ApplicationException {
        // Null means no problems or nothing to add.
        ProblemReport problemReport = null;

        // Returns at once with no audience, no arbitration group, no set ID, or a group that is
        // not selected.
        if (audience == null)
            return null;

        ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
        if (arbitrationGroup == null) {
            return problemReport;
        }
        if (arbitrationGroup.getTreatmentCampaignSetID() == null) {
            return problemReport;
        }
        if (!arbitrationGroup.isSelected()) {
            return problemReport;
        }
        // Sets are keyed by their ID in the shared generated-names set; a set already present adds
        // nothing and returns null.
        if (!IBFlow.getGeneratedFlowNames().contains(arbitrationGroup.getTreatmentCampaignSetID())) {

            // Reload the treatment set details
            CITreatmentCampaignSet treatmentSets = new CITreatmentCampaignSet();

            TreatmentCampaignSetDO treatmentSet = treatmentSets.load(getSID(), arbitrationGroup
                    .getTreatmentCampaignSetID(), true, false);

            // A set with missing campaigns reports the set's own problems; otherwise the flows
            // referenced by its members are collected first.
            if (treatmentSet.getMissingCampaigns() != null && treatmentSet.getMissingCampaigns().size() > 0) {
                problemReport = treatmentSet.getProblems();
            } else {
                // Collect the flows referenced further down by the treatment set members.
                NestedTestFlow nestedFlows = new NestedTreatmentSetFlows(treatmentSet, getSID());
                problemReport = nestedFlows.getFlowReferencesRecursively(flowReferences, flowName);
            }

            // Only a set without problems gets a flow reference, named by Id(true) with version
            // 1.0.
            if (!ProblemReport.hasProblems(problemReport)) {
                FlowName flowNameVar = new FlowName(treatmentSet.getId(), treatmentSet.getName(), "TS", treatmentSet
                        .getDescription(), treatmentSet.getFolder(), "");
                String id = flowNameVar.Id(true);

                FlowReference flowReference = new FlowReference(id, "1.0");

                // Use the deployed flow if possible, otherwise generate (or reuse a cached) treatment set flow.
                FlowDefinition runtimeFlow = null;
                // Decides between referencing the deployed flow and generating one.
                boolean canUseDeployedTreatmentSet = getIBFlow().canUseDeployedTreatmentSet(treatmentSet,
                        treatmentSets);
                if (canUseDeployedTreatmentSet) {
                    // Reference the existing deployed flow.
                    RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
                    // The deployed flow is fetched by Id(false); if it no longer exists, a problem
                    // is added and no reference is made.
                    runtimeFlow = dt.getFlow(getSID(), flowNameVar.Id(false));

                    // make sure it exists
                    if (runtimeFlow == null) {
                        Serializable[] args = new Serializable[] {treatmentSet.getName()};
                        MAProblem p = new MAProblem("userException",
                                ErrorCode.TREATMENT_SET_DEPLOYED_BUT_FLOW_NO_LONGER_EXISTS, this.getNodeID(), this
                                        .getNodeName(), args);
                        problemReport = ProblemReport.addProblem(p, problemReport);
                    }
                } else {
                    // Not been deployed yet - use the latest event name.
                    TreatmentCampaignSetEvent treatmentEvent = new TreatmentCampaignSetEvent(arbitrationGroup
                            .getTreatmentCampaignSetName(), arbitrationGroup.getTreatmentCampaignSetFolder()
                            .getFullPathName(), getCIFlow().getBusinessContextDO().getName(), arbitrationGroup
                            .getTreatmentCampaignSetID(), arbitrationGroup.getInputVariables(), getSID());
                    // When not deployed, a cached generated flow is looked up by the event name
                    // for false; only when none is cached is the event created and the flow
                    // generated.
                    runtimeFlow = IBFlow.lookupCachedFlow(treatmentEvent.physicalEventName(false), null);
                    if (runtimeFlow == null) {
                        String eventName = treatmentEvent.physicalEventName(true);
                        // Same event creation rule as in createTreatmentCampaignSetSubFlowCall:
                        // create unless the flow context recorded it, always create when no store
                        // is active.
                        List<String> tcsEventsCreated = FlowContext.getTreatmentCampaignSetEventsCreated();
                        boolean storageActive = tcsEventsCreated != null;
                        if (!storageActive || !tcsEventsCreated.contains(eventName)) {
                            treatmentEvent.create(true);
                            if (storageActive) {
                                tcsEventsCreated.add(eventName);
                                FlowContext.setTreatmentCampaignSetEventsCreated(tcsEventsCreated);
                            }
                        }

                        /**
                         * Generate and validate the flow represented by the treatment set, then cache it in the
                         * IBFlow.
                         */
                        Map<String, List<IBVariableDO>> memberInputVariableMap = new HashMap<String, List<IBVariableDO>>();
                        // Member input variables are gathered into memberInputVariableMap while
                        // the set's inputs are computed, and both go to the flow generator.
                        List<IBVariableDO> tcsInputVariables = treatmentSets.getInputVariables(getSID(), treatmentSet,
                                memberInputVariableMap);
                        TreatmentSetRDMFlow generator = new TreatmentSetRDMFlow(treatmentSet, tcsInputVariables,
                                memberInputVariableMap, getSID());
                        runtimeFlow = generator.generate(true);
                        FlowValidator validator = new FlowValidator(runtimeFlow, getSID());
                        // Validation problems are merged into the report and also decide whether
                        // the flow is cached.
                        ProblemReport problems = validator.validate();

                        problemReport = ProblemReport.addAll(problems, problemReport);

                        /**
                         * Cache the runtime flow in the IBFlow object, if we actually generated one.
                         */
                        if (!ProblemReport.hasProblems(problems) & runtimeFlow != null) {
                            // cache a clone, so that the cached flow is not the same object as the returned one
                            @SuppressWarnings("unchecked")
                            FlowDefinition copiedFlow = SerialClone.clone(runtimeFlow);
                            // The cached copy has no event name and is cached under the
                            // generator's event name for false.
                            copiedFlow.setEventName(null);
                            IBFlow.cacheGeneratedFlow(generator.getEventName(false), null, copiedFlow);
                        }
                    }
                }
                // The reference gets its flow and the set ID is marked generated only when no
                // problems were found and a flow exists, so otherwise a later call can try again.
                if (!ProblemReport.hasProblems(problemReport) && runtimeFlow != null) {
                    flowReference.setRunTimeFlow(runtimeFlow);
                    flowReferences.add(flowReference);
                    IBFlow.getGeneratedFlowNames().add(arbitrationGroup.getTreatmentCampaignSetID());
                }
            }
        }
        return problemReport;
    }

    /**
     * Find the downstream reply node to be used for this cell.
     * 
     * @return ReplyNode or null
     */
    private ReplyNode getDownstreamReplyNode() throws ApplicationException {

        // Only the first output node is examined.
        List<NodeDO> outputNodes = this.getOutputNodes();
        if (outputNodes != null && outputNodes.size() != 0) {
            // Only the first output node is considered
            NodeDO outputNode = outputNodes.get(0);
            IBNode ibNode = getIBFlow().getIBNodeByName(outputNode.getNodeName());
            if (ibNode instanceof ReplyNode) {
                return (ReplyNode) ibNode;
            } else {
                // Through a remove or add staged node, the IBFlow finds the reply node data
                // further down, and the reply node is then fetched by its ID and cast.
                if (ibNode instanceof RemoveStagedTreatmentsNode || ibNode instanceof AddStagedTreatmentsNode) {
                    ReplyNodeDataDO replyData = getIBFlow().getDownstreamReplyNode(ibNode.getNodeID());
                    if (null == replyData) {
                        return null;
                    }
                    return (ReplyNode) getNodeReference(replyData.getNodeId());
                } else {
                    return null;
                }
            }
        }
        // No outputs, or a first output of another kind, gives null.
        return null;
    }

    /**
     * find the audience for this cell in the downstrem reply node
     * 
     * @return AudienceDO or null
     */
    private AudienceDO findAudienceForThisCell() throws ApplicationException {

        ReplyNode replyNode = getDownstreamReplyNode();
        // Both a reply node and a campaign are required; otherwise null.
        if ((replyNode != null) && (getCampaignDO() != null)) {

            CellNodeDataDO cellData = (CellNodeDataDO) this.getNodeDataDO();
            String cellNodeId = cellData.getNodeId();

            ReplyNodeDataDO nodeData = (ReplyNodeDataDO) replyNode.getNodeDataDO();

            // Match up nodeID... first match stops the hunt
            List<AudienceDO> audiences = nodeData.getAudienceList();
            // The reply node's audience list is matched against this cell's node ID.
            return findAudienceFromList(audiences, cellNodeId);

        }

        return null;

    }

    /** find the audience in the list with the given nodeID */
    private AudienceDO findAudienceFromList(List<AudienceDO> audiences,
                                            String cellNodeId) {

        // A null list or ID gives null.
        if ((audiences == null) || (cellNodeId == null)) {
            return null;
        }

        Iterator it = audiences.iterator();
        while (it.hasNext()) {
            AudienceDO audience = (AudienceDO) it.next();
            // Node IDs match ignoring case, and the first match wins; each audience must have a
            // non-null node ID.
            if (audience.getNodeID().equalsIgnoreCase(cellNodeId)) {
                return audience;
            }
        }

        return null;
    }

    /**
     * Applies a line item edit: name and code come from the item, the linking flag changes only
     * when cellLinkAvailabilityChanged is true, then the state is recomputed, direct reply nodes
     * get the new code, and the UI is signalled.
     */
    public void acceptLineItemUpdates(CellLineItem lineItem,
                                      boolean cellLinkAvailabilityChanged,
                                      boolean availableForLinking) throws ApplicationException {
        setNodeName(lineItem.getTargetNodeName());
        NodeDataDO nodeData = getNodeDataDO();
        nodeData.setNodeCode(lineItem.getCellCode());

        // Without braces, only the next statement depends on the flag.
        if (cellLinkAvailabilityChanged)
            // set the used for linking flag
            ((CellNodeDataDO) nodeData).setCellAvailableForLinking(availableForLinking);

        // update the NodeDataDO
        setNodeDataDO(nodeData);
        setNodeState(updateNodeState());
        updateImmediateDownstreamReplyNodes();
        // update the UI informing that the line item has been updated
        signalUI(100);
    }

    /**
     * After the base update, a single input branch node rebuilds its line items from its output
     * cells and refreshes its text, then direct reply nodes get the cell code.
     */
    @Override
    public void updateNodeDataDO(String userID,
                                 NodeDataDO nodeData) throws ApplicationException {
        super.updateNodeDataDO(userID, nodeData);
        IBNode inputNode = getOnlyInputNode();
        if (inputNode != null && inputNode instanceof BranchNode) {
            BranchNode branchNode = (BranchNode) inputNode;
            branchNode.updateLineItemsFromOutputCells(branchNode.getNodeDataDO());
            branchNode.signalNodeTextChanged();
        }
        this.updateImmediateDownstreamReplyNodes();
    }

    /**
     * Updates the cell code in the immediate downstream reply nodes
     * 
     * @throws ApplicationException if there is an error
     */
    public void updateImmediateDownstreamReplyNodes() throws ApplicationException {
        // Only reply nodes that are direct outputs are updated.
        updateCellCodeOfReplyNodes();
    }

    @Override
    protected void generateNewSurrogateKeys() throws ApplicationException {
        CellNodeDataDO cellNodeDataDO = ((CellNodeDataDO) this.getNodeDataDO());
        // A new key is drawn from the config bean only when the cell has a reply node output or
        // already has a key; an existing key is replaced.
        if (isHasReplyNodeChild() || cellNodeDataDO.getSurrogateKeyNbr() != null) {
            MAConfigBean maConfig = WebAppContext.getMAConfigBean();
            Long oldSK = cellNodeDataDO.getSurrogateKeyNbr();
            Long cellSK = maConfig.getNextSK(FlowConst.SKCELL, getSID());
            this.setSurrogateKey(cellSK);
            if (getLog().isDebugEnabled()) {
                StringBuffer stb = new StringBuffer(120);
                stb.append("generated new surrogate key for flow ");
                stb.append(this.getFlowName());
                stb.append(", cell ");
                stb.append(this.getNodeName());
                stb.append(",old SK was ");
                stb.append(oldSK);
                stb.append(", new SK is ");
                stb.append(cellSK);

                getLog().debug(stb);
            }
        }
    }

    /**
     * @return true if any of my output nodes is a ReplyNode
     * @throws ApplicationException if there is an error
     */
    public boolean isHasReplyNodeChild() throws ApplicationException {

        // Only direct outputs are checked; IDs that do not resolve are skipped.
        if (this.getOutputNodeIDList() != null) {
            Iterator outputNodeIter = this.getOutputNodeIDList().iterator();

            while (outputNodeIter.hasNext()) {

                String nodeId = (String) outputNodeIter.next();
                CINode ciNode = this.getNodeReference(nodeId);
                if (ciNode != null) {

                    if (ciNode instanceof ReplyNode) {
                        return true; // found a ReplyNode.
                    }
                }
            }

        }
        return false; // no reply node

    }

    /**
     * Updates unique values, and regenerates the cell code if the flow needs a code fixup.
     * 
     * @param newNodeID flag
     */
    @Override
    public void updateUniqueValues(boolean newNodeID) throws ApplicationException {
        super.updateUniqueValues(newNodeID);
        // The cell code is regenerated only when the flow's fixup status asks for a code fixup;
        // generateCellCode sets null when auto-generation is off.
        if (getCIFlow().getFlowDOBrief().getFixupStatus().isNeedsCodeFixup()) {
            generateCellCode();
        }
    }

    @Override
    public void dumpSKs(StringBuffer stb) throws ApplicationException {
        // Writes only when debug logging is on, appending to the caller's buffer.
        if (!getLog().isDebugEnabled()) {
            return;
        }
        stb.append("\n     Cell ");
        stb.append(getNodeName());
        Long sk = null;
        String code = null;
        if (this.getNodeDataDO() != null) {
            sk = ((CellNodeDataDO) this.getNodeDataDO()).getSurrogateKeyNbr();
            code = ((CellNodeDataDO) this.getNodeDataDO()).getNodeCode();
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

    /**
     * if adding a new reply node make sure we have surrogate keys.
     */
    @Override
    public void addOutputNode(String node) throws ApplicationException {
        // The link is added first, so generateNewSurrogateKeys, which looks for a reply node
        // output, sees the new link.
        super.addOutputNode(node);
        CINode ciNode = this.getNodeReference(node);
        // only add SKs when there are none, so we do not continuously generate a new SK
        if (ciNode != null && ciNode instanceof ReplyNode) {
            // Only a cell without a key gets one, so relinking does not replace an existing key.
            if (this.getSurrogateKeyNbr() == null) {
                generateNewSurrogateKeys();
            }
        }
    }

    /**
     * @return sk, or null if don't have one.
     * @throws ApplicationException
     */
    public Long getSurrogateKeyNbr() throws ApplicationException {
        Long sk = null;
        if (this.getNodeDataDO() != null) {
            sk = ((CellNodeDataDO) this.getNodeDataDO()).getSurrogateKeyNbr();
        }
        return sk;
    }

    /**
     * Sets the flag on NodeDO for whether this cell was generated.
     * 
     * @throws ApplicationException
     */
    public void setIsGeneratedOnNodeDO() throws ApplicationException {
        NodeDO nodeDO = this.getNodeDO();
        // Without a NodeDO an error is logged and nothing is set.
        if (null == nodeDO) {
            getLog().error("setIsGeneratedOnNodeDO:No nodeDO on CELL " + this.getNodeName() + ", continuing anyway.");
            return;
        }
        IBNode node = getOnlyInputNode();
        boolean isGenerated = false;
        // Without a single input node the cell counts as not generated, even as a remainder cell,
        // although isGeneratedCell returns true for remainder cells.
        if (null != node) {
            isGenerated = isGeneratedCell();
        }
        nodeDO.setGeneratedNode(isGenerated);
    }

    /**
     * @param pr problem report, or null if none
     * @return problem or null
     * @throws ApplicationException
     */
    @Override
    public ProblemReport reloadSetup(ProblemReport pr) throws ApplicationException {
        // After the base reload the generated flag is recomputed, and a cell below an
        // IBTestSplitNode gets node sub type 1.
        pr = super.reloadSetup(pr);
        setIsGeneratedOnNodeDO();
        CINode node = this.getOnlyInputCINode();
        if ((node != null) && (node instanceof IBTestSplitNode)) {
            NodeDO nodeDO = getNodeDO();
            nodeDO.setNodeSubType(1);
        }
        return pr;
    }

    /**
     * Set the generated node data
     * 
     * @param upstreamNodeID see CINode
     */
    @Override
    public void addInputNode(String upstreamNodeID) throws ApplicationException {
        // Same follow-up as reloadSetup, once the input link is in place.
        super.addInputNode(upstreamNodeID);
        setIsGeneratedOnNodeDO();
        CINode node = this.getOnlyInputCINode();
        if ((node != null) && (node instanceof IBTestSplitNode)) {
            NodeDO nodeDO = getNodeDO();
            nodeDO.setNodeSubType(1);
        }
    }

    /**
     * Test to validate the definition contained in this cell node<br>
     * 
     * @param problemReport
     * @throws ApplicationException
     */
    @Override
    public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
        // Returns the report unchanged.
        return problemReport; // no cell specific checks
    }

    /**
     * using the given descriptor, update this node: data that was specialized for this cell during paste operation<br>
     * 
     * @param nodeDescriptor original data from copy
     * @param xOffset new node x placement.
     * @param yOffset new node y placement.
     * @param old2NewNodeIDMap map of old to new node IDs, filled in during node creation pass.
     * @param pr problem format to add errors to.
     * @return problem format populated with errors, if any.
     */
    @Override
    public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor,
                                                     int xOffset,
                                                     int yOffset,
                                                     Map<CINodeID, CINodeID> old2NewNodeIDMap,
                                                     Map<String, String> old2NewVarInfoIdMap,
                                                     ProblemReport pr) throws ApplicationException {
        // Base update first; then the code is kept, newly drawn or cleared, depending on the
        // business context settings.
        ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap,
                old2NewVarInfoIdMap, pr);

        CellNodeDataDO pasteCNDDO = (CellNodeDataDO) getNodeDataDO();
        CellNodeDataDO copyCNDDO = (CellNodeDataDO) nodeDescriptor.getNodeDataDO();

        // get business context to check retain codes setting

        if (getCIFlow() != null) {
            BusinessContextDO bcDO = getCIFlow().getBusinessContextDO();

            if (bcDO != null) {
                // Retain codes copies the old code; otherwise auto-generation draws a fresh code,
                // and without it the code becomes null.
                if (bcDO.isRetainCodesDuringPaste()) {
                    pasteCNDDO.setNodeCode(copyCNDDO.getNodeCode());
                } else {
                    // check if auto-gen needs new code
                    if (getCIFlow().isAutoGenerateCellCode()) {
                        MAConfigBean maConfig = WebAppContext.getMAConfigBean();
                        // got to get a new code, since User doesn't want to retain code
                        pasteCNDDO.setNodeCode(maConfig.getNextCellCode(getSID()));
                    } else {
                        pasteCNDDO.setNodeCode(null);
                    }
                }

                // The control group flag is copied only when the target flow is not a decision
                // treatment campaign; the linking and marketing cell flags are always copied.
                boolean targetIsDecisionTreatment = getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign");

                pasteCNDDO.setCellAvailableForLinking(copyCNDDO.isCellAvailableForLinking());
                if (!targetIsDecisionTreatment)
                    pasteCNDDO.setControlGroup(copyCNDDO.isControlGroup());
                pasteCNDDO.setMarketingCell(copyCNDDO.isMarketingCell());
                NodeDO copyNodeDO = nodeDescriptor.getNodeDO();
                // A generated cell is rewired to the pasted copy of its first precedent: the new
                // ID becomes its single input and the flow's head node drops this cell as an
                // output. If that precedent was not pasted, the cell stops being a remainder cell.
                if (copyNodeDO.isGeneratedNode()) {
                    // deal with generated cells
                    CINodeID oldCINodeID = nodeDescriptor.getNodePrecedentList().get(0);
                    CINodeID newCINodeID = old2NewNodeIDMap.get(oldCINodeID);
                    if (newCINodeID != null) {
                        List<String> pasteInputNodeList = new ArrayList<String>();
                        pasteInputNodeList.add(newCINodeID.toString());
                        pasteCNDDO.setInputNodes(pasteInputNodeList);
                        this.setInputNodes(pasteInputNodeList);
                        this.getCIFlow().getHeadNode().removeOutputNode(this.getNodeID());
                    } else {
                        // the generating node was not pasted, so this cell is no longer a remainder cell
                        pasteCNDDO.setRemainderCell(false);
                    }
                }
            } else {
                // A missing business context stops the paste update with a logged
                // ApplicationException.
                StringBuilder errMess = new StringBuilder();
                errMess.append("Updating decision cell node ");
                errMess.append(this.getNodeName());
                errMess.append(" in flow ");
                errMess.append(this.getFlowName());
                errMess.append(" from copied node during paste, unable to get business context");
                getLog().error(errMess);
                throw new ApplicationException(errMess);

            }
        } else {
            // A missing CIFlow is logged and thrown in the same way.
            StringBuilder errMess = new StringBuilder();
            errMess.append("Updating decision cell node ");
            errMess.append(this.getNodeName());
            errMess.append(" in flow ");
            errMess.append(this.getFlowName());
            errMess.append(" from copied node during paste, unable to get CIFlow");
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        return pr2;
    }

    /**
     * Test if node can be copied using the list of nodes already accepted for copy.
     * 
     * @param copySetNodes
     * @return node copy description
     * @throws ApplicationException
     */
    @Override
    public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes) throws ApplicationException {
        // A generated cell is copyable only if its generating node agrees and is itself in the
        // copy set; a refusal adds a problem naming both nodes.
        NodeCopyDescription copydes = super.validateCopyable(copySetNodes);
        // cell can't be copied if it is a generated cell and the generating node is not on copy list
        if (this.isGeneratedCell()) {
            // The single input of a generated cell must implement CellGenerator, or the cast
            // fails.
            CellGenerator ancestorNode = (CellGenerator) this.getOnlyInputNode();
            NodeCopyDescription ancestorNCD = ancestorNode.validateCellIsCopyable(this.getCINodeID(), copySetNodes);
            // append descriptions
            copydes.appendNodeCopyDescription(ancestorNCD);
            // the node that generated this cell must be copied as well
            IBNode generatingNode = this.getOnlyInputNode();
            if (!(CINodeID.listContains(copySetNodes, generatingNode.getCINodeID()))) {
                copydes.setCopyable(false);
            }
            // Copyability here covers both the ancestor's verdict and the copy set check.
            if (!copydes.isCopyable()) {
                String[] args = {this.getNodeName(), ((CINode) ancestorNode).getNodeName()};
                MAProblem notCopyable = new MAProblem("userException",
                        ErrorCode.PASTE_GEN_NODE_NOT_COPIED, this.getNodeID(), this.getNodeName(), args);
                copydes.addProblem(notCopyable);
            }
        }
        return copydes;
    }

    /**
     * @return true if cell is a remainder cell, or its input node does not accept user output links.
     * @throws ApplicationException
     */
    public boolean isGeneratedCell() throws ApplicationException {
        if (this.isRemainderCell()) { // always generated
            return true;
        }
        // Otherwise the cell counts as generated when its single input node does not accept user
        // output links; with no single input it is not.
        IBNode node = getOnlyInputNode();
        boolean isGenerated = false;
        if (null != node) {
            NodeDO upNodeDO = node.getNodeDO();
            isGenerated = !upNodeDO.isAcceptsUserOutputLinks();
        }
        return isGenerated;
    }

    /**
     * Creates a clipboard entry for single node copy paste.
     * 
     * @param copySetNodes list of nodes to be copied
     * @param currentClipboard list of currently used clipboard entries, used to prevent the entry from being created
     *            more than once; may be null.
     * @return clipboard entry, or null if this node is already in the clipboard.<br>
     */
    @Override
    public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes,
                                                                List<CINodeClipboardEntry> currentClipboard) throws ApplicationException {

        // Null for a node already in the clipboard, so each node has one entry.
        if ((currentClipboard != null) && CINode.isNodeAlreadyInClipboard(this.getNodeID(), currentClipboard)) {
            return null;
        }
        CINodeClipboardEntry nodeClipboardEntry = null;
        NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);

        // If the copy was valid create the handler for the copied
        // node type and add the node copy description
        if (nodeCopyDescription.isCopyable()) {
            // For a copyable cell the base entry is built and the cached surrogate key, linking
            // flag and control group flag are copied into it.
            nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
            CellNodeDataDO pasteCNDDO = (CellNodeDataDO) nodeClipboardEntry.getNodeDataDO();
            CellNodeDataDO copyCNDDO = (CellNodeDataDO) getNodeDataDO();
            pasteCNDDO.setCachedSurrogateKeyNbr(copyCNDDO.getCachedSurrogateKeyNbr());
            pasteCNDDO.setCellAvailableForLinking(copyCNDDO.isCellAvailableForLinking());
            pasteCNDDO.setControlGroup(copyCNDDO.isControlGroup());
        } else {
            // A cell that cannot be copied gets an empty entry that only carries the problems.
            nodeClipboardEntry = new CINodeClipboardEntry();
        }
        // Add any problems of the node copy description to the clipboard entry.
        if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())) {
            nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(),
                    nodeClipboardEntry.getProblemReport()));
        }
        return nodeClipboardEntry;

    }

    private void updateCellCodeOfReplyNodes() throws ApplicationException {
        List<String> outputNodeIDList = this.getOutputNodeIDList();
        if (outputNodeIDList == null) {
            return;
        }
        for (String nodeID : outputNodeIDList) {
            CINode ciNode = this.getNodeReference(nodeID);
            // Each direct reply node receives this cell's UUID and current code.
            if (ciNode != null && ciNode instanceof ReplyNode) {
                ((ReplyNode) ciNode).updateCellCode(this.getCINodeID().getUuid(), this.getNodeCode());
            }
        }
    }

    public void generateCellCode() throws ApplicationException {
        String code = null;

        // Sets a new code when auto-generation is on, else null, overwriting any code already
        // there.
        BusinessContextDO bcDO = getCIFlow().getMASession().getBusinessContext();
        // check to see if business Context auto generate cell code setting is set.
        if (bcDO != null && bcDO.isAutoGenerateCellCodes()) {
            code = generateNewCellCode();
        }
        getNodeDataDO().setNodeCode(code);
    }

    public String generateNewCellCode() throws ApplicationException {
        MAConfigBean maConfig = WebAppContext.getMAConfigBean();
        // Without a config bean no code is drawn and null is returned.
        if (maConfig != null)

            return maConfig.getNextCellCode(getCIFlow().getSID());
        return null;
    }

    private boolean isInLoop() {
        return _inLoop;
    }

    /**
     * @param inLoop The inLoop to set.
     */
    private void setInLoop(boolean inLoop) {
        _inLoop = inLoop;
    }

    /**
     * @return the arbitration group of this cell's audience if selected, otherwise null
     * @throws ApplicationException
     */
    public ArbitrationGroupDO getArbitrationGroup() throws ApplicationException {
        // Null when there is no audience or its group is not selected.
        AudienceDO audience = findAudienceForThisCell();
        if (audience == null) {
            return null;
        }
        if (!audience.isArbitrationGroupSelected()) {
            return null;
        }
        return audience.getArbitrationGroup();
    }

    /**
     * @return true if this cell is a remainder cell
     * @throws ApplicationException
     */
    public boolean isRemainderCell() throws ApplicationException {
        CellNodeDataDO nodeData = ((CellNodeDataDO) getNodeDataDO());
        return nodeData.isRemainderCell();
    }

    @Override
    public NodeDataVO refreshNodeData(NodeDataVO nodeData,
                                      String refreshType) throws ApplicationException {
        // Passes straight through to the base method.
        return super.refreshNodeData(nodeData, refreshType);
    }

    @Override
    public ProblemReport pastePostReconnectionUpdate(CINodeClipboardEntry nodeEntry,
                                                     List<CINodeClipboardEntry> nodeEntryList,
                                                     int xOffset,
                                                     int yOffset,
                                                     Map<CINodeID, CINodeID> old2NewNodeIDMap,
                                                     String campaignDefinitionID) throws ApplicationException {
        // Reapplies the test split sub type once paste reconnection is done, and returns null, so
        // no problems are reported.
        CINode node = this.getOnlyInputCINode();
        if ((node != null) && (node instanceof IBTestSplitNode)) {
            NodeDO nodeDO = getNodeDO();
            nodeDO.setNodeSubType(1);
        }
        return null;
    }

    /**
     * Finds the lineage audience, which is the audience for this cell in the downstream reply node.
     * 
     * @return lineage audience for this cell node.
     * @throws ApplicationException
     */
    public AudienceDO findLineageAudience() throws ApplicationException {
        // The lineage audience is the reply node's audience for this cell, so it has the same null
        // cases.
        return findAudienceForThisCell();
    }
}
