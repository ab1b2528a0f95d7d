package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.CITreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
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
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.NodeCopyDescription;
import com.ralnoro.analytics.crm.flow.PastePostReconnectionUpdate;
import com.ralnoro.analytics.crm.flow.client.CellLineItem;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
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
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.CellPackageSKCode;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.CellVariableCode;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.MaximumTreatments;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.MergeTreatmentTables;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.PostArbitration;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.ProcessArbitration;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.RemoveDuplicateTreatments;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.RemoveStagedTreatmentsGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.SortArbitration;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentAssignments;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentCustomTableVariables;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentMergeAction;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentTableVariable;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeFactory;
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
import com.ralnoro.analytics.ph.common.jaxb.SubFlowCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;

/**
 * Implementation of cell node for testing flow, generated for diagram-based flows.
 */
@SuppressWarnings(value = {"rawtypes", "unchecked" })
public class IBCellNode extends IBNode implements RunTimeGenerationInterface, IBNodeCopyPaste, NestedTestFlow, PastePostReconnectionUpdate {
	// Process variables receiving the treatment set subflow's reply tables. They are assigned in
	// createTreatmentCampaignSetSubFlowCall and read by the merge and arbitration code generators.
	private static final String TREATMENT_SET_TREATMENTS_CUSTOM_UDF_LISTS = "_TREATMENT_SET_TREATMENTS_CUSTOM_UDF_LISTS";
	private static final String TREATMENT_SET_TREATMENTS_CUSTOM_UDFS = "_TREATMENT_SET_TREATMENTS_CUSTOM_UDFS";
	private static final String TREATMENT_SET_TREATMENTS = "_TREATMENT_SET_TREATMENTS";

	// Names of the process variables assigned in createStagingTreatmentsRuntime.
	public static final String ADD_STAGED_BUSINESS_CONTEXT_CD = "_STAGED_BUSINESS_CONTEXT_CODE";
	public static final String ADD_STAGED_SUBJECT_ID_CD = "_STAGED_SUBJECT_ID_CODE";
	public static final String ADD_STAGED_SUBJECT_TABLE = "_ADD_STAGED_SUBJECT_TABLE";
	public static final String ADD_STAGED_CHANNEL_CD = "_STAGED_CHANNEL_CODE";

    // JVM system property read with Boolean.getBoolean; see the checks in createTreatmentsRuntime
    // and createStagingTreatmentsRuntime.
    private static final String SKIP_DEDUPE_OPTION = "com.ralnoro.analytics.crm.skip_dedupe";

	// Set through generateTestingFlow; it decides which treatment set event
	// createTreatmentCampaignSetSubFlowCall calls.
	private boolean testingFlow = false;	// false = runtime flow, true = testing flow

	public static final String DISABLE_USING_DEPLOYED_FLOWS = "com.ralnoro.analytics.crm.rtdm.disableUsingDeployedFlowsDuringGeneration";

	/**
	 *	Create an IBCellNode of the specified nodeID, which belongs to the specified
	 *  inbound flow.
	 *
	 *  @param ibFlow the flow that this node belongs to
	 *  @param nodeID the nodeID of this node
	 *
	 *  @see IBNode
	 */
	public IBCellNode(IBFlow ibFlow, String nodeID) throws ApplicationException {
		super(56, ibFlow, nodeID);
		// Create a CellNodeDataDO
		setNodeDataDO(new CellNodeDataDO(getNodeID(), getNodeName()));

		// create a code if the node is being created, not when it is "fixed up" for export
		BusinessContextDO bcDO = ibFlow.getMASession().getBusinessContext();
		// Only a new node, one with no given ID, gets a code here; nodes created with an existing
		// ID keep theirs.
		if (nodeID == null && bcDO.isAutoGenerateCellCodes()) {
			generateCellCode();
		}
	} // IBCellNode


	/*
	 * Validate that a nodes is executable -> cells have a code
	 */
	@Override
	public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData,
			boolean async,
			boolean logExceptions,
			ProblemReport problemReport,
			String flowName)
	throws ApplicationException {

		String[] args = new String[1];
		args[0] = getNodeName();
		String cellCode = nodeData.getNodeCode();
		// Null, empty and whitespace-only codes are all reported. The base checks below still run,
		// so every problem is collected.
		if (cellCode == null || cellCode.trim().length() == 0) {
			if (logExceptions) {
				getLog().error("A cell code has not been entered",
						getNodeName(),
						getNodeID());
			}
			problemReport =
				ProblemReport.addProblem(
					new MAProblem("userException",
							ErrorCode.NO_IBCELL_CODE,
							getNodeID(),
							getNodeName(),
							args,
							flowName
							),
					problemReport);
		}
		problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport, flowName);
		return problemReport;
	} // validateNodeIsExecutable

	@Override
	protected Set<String> propagateNameChange(Set<String> alreadyVisitedNodes, String nodeID, String nodeName) throws ApplicationException {
		// If we get back here to a node that we have already signalled, don't go any further
		if (alreadyVisitedNodes.contains(getNodeID())) {
			// A node already in the set returns without signalling again.
			return alreadyVisitedNodes;
		}
		signalNodeTextChanged(); //signal me
		return super.propagateNameChange(alreadyVisitedNodes, nodeID, nodeName);
	}

	/**
	 * Add cell's node code to node attribute list.
	 * @param forDiagram -- true when the attributes are for the diagram
	 */
	@Override
	public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException
	{
		NodeAttributeList nodeAttrs = super.getNodeAttributeList(forDiagram);
		CellNodeDataDO cnddo = (CellNodeDataDO) getNodeDataDO();
		nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Code.txt"), cnddo.getNodeCode());

		// add Control Group Attribute for Campaign Flows only
		if (getIBFlow().isFlowCampaign()) {
			// The control group attribute appears only for campaign flows.
			nodeAttrs.add(FlowResources.getResource("MarketingCellNodeDocReport.ControlGroup.txt"),
					(cnddo.isControlGroup() ? FlowResources.getResource("Report.trueValue.txt") : FlowResources.getResource("Report.falseValue.txt")));
		}

		// add Live Counts Attributes
        nodeAttrs = super.addLiveCountsAttributes(nodeAttrs, forDiagram);

		return nodeAttrs;
	}

	public void setSurrogateKey(Long sk) throws ApplicationException {
		// Without node data the key is dropped and only a warning is logged.
		if (getNodeDataDO() != null) {
			((CellNodeDataDO) getNodeDataDO()).setSurrogateKeyNbr(sk);
		}
		else {
			// we should never be here, there may be something amiss in the pasting
			// of cells or flow
			if (getLog().isWarnEnabled()) {
				StringBuffer errMess = new StringBuffer();
				errMess.append("Attempt to set surrogate key on an IBCell node that does not have a NodeDataDO ");
				getLog().warn(errMess);
			}
		}
	}

	@Override
	@SuppressWarnings({ "rawtypes" })
	public List getReferencedVariablesInNode() throws ApplicationException {
		// Includes the treatment set inputs, unlike the variable list used when generating the
		// treatment runtime.
		return inputVariablesForNode(true);
	}

	// Returns null rather than an empty list when there is no campaign or the first output node is
	// not directly a reply node. This differs from getDownstreamReplyNode, which also looks
	// through staging nodes.
	private List inputVariablesForNode(boolean includeTreatmentSetInputs) throws ApplicationException {
		List outputNodes = getOutputNodes();
		IBNode ibNode = null;
		if (outputNodes != null && !outputNodes.isEmpty()) {
			NodeDO outputNode = (NodeDO) outputNodes.get(0);
			ibNode = getIBFlow().getIBNodeByName(outputNode.getNodeName());
		}
		if (getCampaignDO() == null) {
			return null;
		}
		if (!(ibNode instanceof ReplyNode)) {
			return null;
		}

		ReplyNode reply = (ReplyNode) ibNode;

		CellNodeDataDO cellData = (CellNodeDataDO) getNodeDataDO();
		String cellNodeId = cellData.getNodeId();

		List inputVariables = new ArrayList();
		AudienceDO audience = findAudienceForThisCell();
		if (audience != null) {
			ArbitrationDO.Arbitrate arbitrate = ArbitrationDO.Arbitrate.GROUP;
			if (audience.getOfferArbitrationDO() != null &&
					audience.getOfferArbitrationDO().getArbitration() != null) {
				arbitrate = audience.getOfferArbitrationDO().getArbitration().getArbitrate();
			}
			// Arbitration process inputs are needed only for the PROCESS method, under the same
			// setting rules used to decide whether arbitration runs.
			boolean shouldIncludeArbitrationPVs =
				(audience.getArbitrationMethod() == ArbitrationDO.Method.PROCESS &&
				 ((
				   (arbitrate == ArbitrationDO.Arbitrate.GROUP &&
				    audience.isArbitrationGroupSelected())
				   ||
				   arbitrate == ArbitrationDO.Arbitrate.ALL
				   ||
				   arbitrate == ArbitrationDO.Arbitrate.STAGED
				   )));

			if (shouldIncludeArbitrationPVs) {
				ProcessDO process = audience.getArbitrationProcess();
				if (process != null) {
					List arbitrationProcessVariables =process.getInputVariableList();
					// the first three inputs of an arbitration process are its fixed inputs
					for (int index = 0; index < arbitrationProcessVariables.size(); index++) {
						if (index >= 3) {
							IBVariableDO variable = (IBVariableDO) arbitrationProcessVariables.get(index);
							inputVariables.add(variable);
						}
					}
				}
			}
		}

		// Treatment set inputs are included only when asked for.
		if (audience != null && audience.hasArbitrationGroup() && includeTreatmentSetInputs) {
			ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
			if (arbitrationGroup.getInputVariables() != null) {
				inputVariables.addAll(arbitrationGroup.getInputVariables());
			}
		}

		List udfValuesTheReferenceOtherVariables = reply.getTreatmentUDFIBVariableValueDOsForCell(cellNodeId);
		if (udfValuesTheReferenceOtherVariables != null && !udfValuesTheReferenceOtherVariables.isEmpty()) {
			if (udfValuesTheReferenceOtherVariables != null)
				inputVariables.addAll(udfValuesTheReferenceOtherVariables);
		}

		List treatmentTargetVariables = reply.getTreatmentTargetVarInfoDOsForCell(cellNodeId);
		if (treatmentTargetVariables != null && !treatmentTargetVariables.isEmpty()) {
			inputVariables.addAll(treatmentTargetVariables);
		}

		return inputVariables;
	}

	@Override
	public FlowNodeType doMainRunTimeCalls(FlowDefinition rtFlow, ObjectFactory factory) throws ApplicationException, JAXBException {
		// Builds the cell's runtime chain in this order: an optional treatment set subflow call;
		// for each downstream remove node, a code node and its subflow; for each add node, an
		// optional treatment set call, a code node, an optional arbitration and extraction pair,
		// and the staging subflow; then the retrieve-staging subflow; then the cell code node with
		// optional arbitration and extraction; and finally a transition to the first output node.
		// Returns the first node created.
		CellNodeDataDO cellData = (CellNodeDataDO) getNodeDataDO();

		List<NodeDO> outputNodes = getOutputNodes();
		// Requires at least one output node; only the first one is linked to.
		NodeDO outputNodeData = outputNodes.get(0);
		IBNode outputNode =  getIBFlow().getIBNodeByName(outputNodeData.getNodeName());
		ReplyNode replyNode = getDownstreamReplyNode();

		AudienceDO audience = findAudienceForThisCell();
		String cellNodeId = cellData.getNodeId();
		UnconditionalNodeTransitions transitions = null;
		FlowNodeType headNode = null;

		AssignmentNodeEntryType assign = null;

		// When the cell's audience has a selected treatment set, its call is the first node in the
		// chain.
		if (audience != null && audience.isArbitrationGroupSelected()) {
			transitions = createTreatmentCampaignSetSubFlowCall(rtFlow, factory, audience);
			headNode = transitions.getHeadNode();
		}

        // Add the remove staged treatments assignments

        List<RemoveStagedTreatmentsNode> removeStagedTreatmentNodes = getDownstreamRemoveStagedTreatmentsNodes(cellNodeId);
        if (removeStagedTreatmentNodes != null && ! removeStagedTreatmentNodes.isEmpty())
        {
            for (RemoveStagedTreatmentsNode n : removeStagedTreatmentNodes) {
				// A remove node that has no audience for this cell adds nothing.
				AudienceDO removeAudience = n.findAudienceForCell(cellNodeId);
				if (removeAudience == null)
					continue;
				CodeNodeType removeCodeNode = factory.createCodeNodeType();
				removeCodeNode.setName(getNextAvailableRunTimeNodeName());
				removeCodeNode.setDisplayName(getNodeName());
				rtFlow.getCodeNodes().add(removeCodeNode);
				//need to set the node name now to set the node ID to something other than nodename
				//since the flow explorer uses a map keyed on nodename, and the map checks on uniqueness
				//when a child flow is added, so the rt-name would not be unique.
				removeCodeNode.setDisplayName(getName());
				removeCodeNode.setDescription(n.getDescription());
				// The first node created anywhere in this method becomes the head returned to the
				// caller.
				if(headNode == null) {
					headNode = removeCodeNode;
				}
				transitions = transitions == null ? UnconditionalNodeTransitions.from(removeCodeNode)
						: transitions.to(removeCodeNode);

                StringBuilder assignmentsCode = new StringBuilder();

                // 1. create assignments to input variables
                createRemoveStagingTreatmentsAssignments(rtFlow, factory, assignmentsCode, n);

                // 2. create subflow call
				RemoveStagedTreatmentsNodeDataDO removeData = (RemoveStagedTreatmentsNodeDataDO) n.getNodeDataDO();
				RemoveStagedTreatmentsGenerator codeGen = new RemoveStagedTreatmentsGenerator(removeAudience, getIBFlow(), removeData, this);
				List<ProcessVariable> processVariables = codeGen.createCode(assignmentsCode);
				// The expression is captured after both the assignments and
				// RemoveStagedTreatmentsGenerator.createCode have appended to assignmentsCode.
				removeCodeNode.setExpression(assignmentsCode.toString());
				FlowNodeType subFlowNode = codeGen.doMainRunTimeCalls(rtFlow, factory);
				subFlowNode.setDisplayName(getNodeName());

                for (ProcessVariable v : processVariables) {
                    v.register(rtFlow, factory);
                }

                // The subflow call follows the code node that assigns its inputs.
                transitions = transitions.to(subFlowNode);
            }
        }

        // Add the add staged treatment assignments
        List<AddStagedTreatmentsNode> astNodes = getDownstreamAddStagedTreatmentsNodes(cellNodeId);

        if (astNodes != null)
        {
            for (AddStagedTreatmentsNode astNode : astNodes) {
                AudienceDO stagingAudience = astNode.findAudienceForCell(getNodeID());

                if (stagingAudience != null) {

                    // An add node's own selected treatment set is called before its staging code
                    // node. The first such chain can become the head when nothing was created yet.
                    if (stagingAudience.isArbitrationGroupSelected())
                    {
                        UnconditionalNodeTransitions tcsTransitions = createTreatmentCampaignSetSubFlowCall(rtFlow, factory, stagingAudience);
                        if(transitions == null) {
                            transitions = tcsTransitions;
                            headNode = transitions.getHeadNode();
                        }
                        else {
                            transitions.add(tcsTransitions);
                        }
                    }

					// The staging code node and subflow are created only when the staging audience
					// has treatments or a selected treatment set.
					if ((stagingAudience.getTreatmentList() != null
							&& ! stagingAudience.getTreatmentList().isEmpty())
							|| stagingAudience.isArbitrationGroupSelected())
					{
						CodeNodeType stagingCodeNode = factory.createCodeNodeType();
						stagingCodeNode.setName(getNextAvailableRunTimeNodeName());
						stagingCodeNode.setDisplayName(getNodeName());
						rtFlow.getCodeNodes().add(stagingCodeNode);
						//need to set the node name now to set the node ID to something other than nodename
						//since the flow explorer uses a map keyed on nodename, and the map checks on uniqueness
						//when a child flow is added, so the rt-name would not be unique.
						stagingCodeNode.setDisplayName(getName());
						stagingCodeNode.setDescription(astNode.getDescription());
						if(headNode == null) {
							headNode = stagingCodeNode;
						}
						transitions = transitions == null ? UnconditionalNodeTransitions.from(stagingCodeNode)
								: transitions.to(stagingCodeNode);

						StringBuilder assignmentsCode = new StringBuilder();
						StringBuilder extractionCode = new StringBuilder();

						// 1. assign input variables to treatment table variables
						ActivityMethodCallNodeType processArbitration =
							createStagingTreatmentsRuntime(rtFlow, factory, assignmentsCode, extractionCode, astNode, this);
						// The expression is captured only after createStagingTreatmentsRuntime has
						// appended its code. Code it sends to extractionCode goes into the
						// separate extraction node below.
						stagingCodeNode.setExpression(assignmentsCode.toString());

						// Non-null only for the PROCESS arbitration method.
						if (processArbitration != null) {
							// The process arbitration node is after the staged treatments assignments,
							// hence too many transitions here may be confusing,
							// but at least they are not inconsistent;
							processArbitration.setName(getNextAvailableRunTimeNodeName());
							processArbitration.setDisplayName(getNodeName());

							// the extraction code goes after the process arbitration node
							CodeNodeType extractionCodeNode = factory.createCodeNodeType();
							extractionCodeNode.setDisplayName(getNodeName());
							extractionCodeNode.setName(getNextAvailableRunTimeNodeName());

							extractionCodeNode.setDisplayName(getNodeName());
							extractionCodeNode.setExpression(extractionCode.toString());

							transitions
							.to(processArbitration)
							.to(extractionCodeNode);

							rtFlow.getCodeNodes().add(extractionCodeNode);
							rtFlow.getActivityMethodCallNodes().add(processArbitration);
						}

						// 2. create staging subflow call
						AddStagedTreatmentsSubflow astSubflow = new AddStagedTreatmentsSubflow(stagingAudience, this, astNode);
						ForwardingNodeType stagingInputs = astSubflow.doMainRunTimeCalls(rtFlow, factory);
						stagingInputs.setDisplayName(getNodeName());
						transitions = transitions.to(stagingInputs);
					}
				}
            }
        }

		// The retrieve-staging subflow is called only when a reply node is found downstream.
		if (replyNode != null)
		{
			// create retrieve staging subflow call
			RetrieveStagingSubflow stagingFlow = new RetrieveStagingSubflow(audience, this, replyNode);
			ForwardingNodeType stagingInputs = stagingFlow.doMainRunTimeCalls(rtFlow, factory);
			if(stagingInputs != null) {
				stagingInputs.setDisplayName(getNodeName());
				transitions = transitions == null ? UnconditionalNodeTransitions.from(stagingInputs)
						: transitions.to(stagingInputs);
				// The chain restarts from the retrieve-staging subflow's last node. The cell code
				// node and any arbitration nodes below therefore follow that node, not
				// stagingInputs; the earlier transitions object has already linked stagingInputs
				// in and is dropped.
				transitions =
					UnconditionalNodeTransitions
					.from(stagingFlow.getLastNode());
				if(headNode == null) {
					headNode = stagingInputs;
				}
			}
		}

		CodeNodeType cellCodeNode = factory.createCodeNodeType();
		cellCodeNode.setName(getNextAvailableRunTimeNodeName());
		cellCodeNode.setDisplayName(getNodeName());
		rtFlow.getCodeNodes().add(cellCodeNode);

		//need to set the node name now to set the node ID to something other than nodename
		//since the flow explorer uses a map keyed on nodename, and the map checks on uniqueness
		//when a child flow is added, so the rt-name would not be unique.
		cellCodeNode.setDisplayName(getName());
		cellCodeNode.setDescription(getDescription());

		ForwardingNodeType lastNode = cellCodeNode;

		// The cell code node is always created, so there is always a head node and a last node.
		transitions = transitions == null ? UnconditionalNodeTransitions.from(cellCodeNode)
				: transitions.to(cellCodeNode);

		if (headNode == null)
			headNode = cellCodeNode;

		StringBuilder assignmentsCode = new StringBuilder();
		StringBuilder extractionCode = new StringBuilder();

		CodeGenerator cellVariables = new CellVariableCode(
				cellData.getNodeName(),
				cellData.getNodeCode(),
				cellData.getNodeDescription());
		// Cell variables are written first into the same expression the treatment runtime appends
		// to.
		List<ProcessVariable> variables = cellVariables.createCode(assignmentsCode);
		for (ProcessVariable variable : variables) {
			variable.register(rtFlow, factory);
		}

		ActivityMethodCallNodeType processArbitration = null;

		if (replyNode != null)
		{
			String businessContextCode = MASessionHelper.getMASession(getSID())
					.getBusinessContext().getDisplayCode();
			int subjectCode = replyNode.getSubjectCode();
			String packageSKCode = replyNode.getPackageSKForCell(cellNodeId);
			String cellPackageSKCode = replyNode.getCellPackageSKForCell(cellNodeId);

			CodeGenerator cellPackageCode = new CellPackageSKCode(packageSKCode, cellPackageSKCode, businessContextCode, subjectCode);
			variables.addAll(cellPackageCode.createCode(assignmentsCode));

			// Appends to the same assignmentsCode, so the cell variables, package keys and
			// treatment runtime all share one code node.
			processArbitration = createTreatmentsRuntime(rtFlow, factory, assignmentsCode, extractionCode, replyNode, this);

			if (processArbitration != null)
				processArbitration.setDisplayName(getNodeName());
		}
		// toString takes a snapshot, so this must come after createTreatmentsRuntime has appended
		// its code. Anything appended to assignmentsCode later would not reach the node.
		// extractionCode is carried separately into its own node.
		cellCodeNode.setExpression(assignmentsCode.toString());

		if (processArbitration != null) {
			processArbitration.setName(getNextAvailableRunTimeNodeName());
			processArbitration.setDisplayName(getNodeName());

			// the extraction code goes after the process arbitration node
			CodeNodeType extractionCodeNode = factory.createCodeNodeType();
			extractionCodeNode.setName(getNextAvailableRunTimeNodeName());
			extractionCodeNode.setDisplayName(getNodeName());
			extractionCodeNode.setExpression(extractionCode.toString());

			transitions
			.to(processArbitration)
			.to(extractionCodeNode);

			lastNode = extractionCodeNode;

			rtFlow.getCodeNodes().add(extractionCodeNode);
			rtFlow.getActivityMethodCallNodes().add(processArbitration);
		}

		// Transition from the last generated node to the output node.
		List<TransitionType> transitionsForNextNode = lastNode.getTransitions();
		TransitionType transition = factory.createTransitionType();
		transition.setName(getNodeHelper().getTransitionName(outputNode.getNodeName()));
		transition.setRule("true");
		transition.setDestinationNodeName(outputNode.getNodeID());
		transitionsForNextNode.add(transition);

		// Return the first node of the generated chain.
		return headNode;
	}

	// Builds an assignment node that computes the treatment set inputs, followed by the subflow
	// call. The returned chain starts at the assignment node. Both nodes are added to rtFlow only
	// at the end.
	private UnconditionalNodeTransitions createTreatmentCampaignSetSubFlowCall(FlowDefinition rtFlow, ObjectFactory factory, AudienceDO audience) throws ApplicationException, JAXBException {
		CellNodeDataDO cellData = (CellNodeDataDO) getNodeDataDO();

		// Call Treatment Campaign Set subflow
		AssignmentNodeType treatmentSetInputs = factory.createAssignmentNodeType();
		treatmentSetInputs.setName(getNextAvailableRunTimeNodeName());
		treatmentSetInputs.setDisplayName(getName());
		treatmentSetInputs.setDescription("Assignments for treatment set subflow call");
		UnconditionalNodeTransitions transitions = UnconditionalNodeTransitions.from(treatmentSetInputs);

		NodeVariablesInterface nodeInputs = new NodeVariablesInterface() {
			@Override
			@SuppressWarnings({ "rawtypes" })
			public List getReferencedVariablesInNode() throws ApplicationException {
				ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
				return arbitrationGroup.getInputVariables();
			}
		};
		NodeVariables treatmentSetVariables = new NodeVariables(nodeInputs, getNodeID(), getIBFlow(), getSID());

		// Add assignments for TODAYS_DATE_TIME and TODAYS_DATE and RUNTIME variables
		addTodaysDateTimeAssignment(treatmentSetVariables.hasTodaysDateTimeReference(), treatmentSetInputs.getAssignments(), rtFlow, factory);
		addRuntimeAssignment(treatmentSetVariables.hasRuntimeReference(), treatmentSetInputs.getAssignments(), rtFlow, factory);

		CalculatedVariableAssignment
		.withFlowAndCalculatedItems(rtFlow, treatmentSetVariables.calculatedItems()).inboundFlow(getIBFlow()).nodeId(getNodeID())
		.insertAssignmentsOn(treatmentSetInputs.getAssignments());

		ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();

		// The hashed variables supply the process variable names and mappings. The event below is
		// built from the raw input variables.
		List<IBVariableDO> inputVariables = TreatmentCampaignSetEvent.appendHashToVariables(arbitrationGroup.getInputVariables(), true);
		Iterator inputs = inputVariables.iterator();

		// assign variables to passed-in variables as identified on the flow / template
		while (inputs.hasNext()) {
			IBVariableDO variable = (IBVariableDO) inputs.next();

			// The name depends on the cell node ID. Line 659 must produce the same name so the
			// request mapping's caller matches the variable assigned here.
			String processVariableName = getNodeHelper().getPVForIBVar(14, variable, cellData.getNodeId());

			variable.setProcessVariableName(processVariableName);

			AssignmentNodeEntryType assign = factory.createAssignmentNodeEntryType();

			assign.setProcessVariableName(processVariableName);
			String expressionValue = getNodeHelper().expressionFromIBVariable(variable, getIBFlow());

			assign.setExpr(expressionValue);
			treatmentSetInputs.getAssignments().add(assign);

			getNodeHelper().createAndAddPVToFlow(variable, processVariableName, rtFlow, factory);

			// A variable with an identifier also needs its identifier process variable in the
			// flow.
			if (variable.getIdentifier() != null) {
				String identifierVariableName = getNodeHelper().getPVForIBVar(10, variable, null);
				getNodeHelper().createAndAddPVToFlow(variable, identifierVariableName, rtFlow, factory);
			}
		}

		// Create the Call to the subflow.
		SubFlowCallNodeType callNode = factory.createSubFlowCallNodeType();
		callNode.setName(getNextAvailableRunTimeNodeName());
		callNode.setDisplayName(cellData.getNodeName());
		transitions = transitions.to(callNode);

		TreatmentCampaignSetEvent treatmentEvent = new TreatmentCampaignSetEvent(
				arbitrationGroup.getTreatmentCampaignSetName(),
				arbitrationGroup.getTreatmentCampaignSetFolder().getFullPathName(),
				getCIFlow().getBusinessContextDO().getName(),
				arbitrationGroup.getTreatmentCampaignSetID(),
				arbitrationGroup.getInputVariables(),	// use raw input vars to get DataSourceName
				getSID());

        String eventName;

        // Runtime generation always calls the non-testing event. When testing, a selected
        // treatment set uses the non-testing event only if canUseDeployedTreatmentSet allows it;
        // otherwise it uses the testing event and creates its packages here.
        if (!testingFlow) {
            // Always use runtime flow
            eventName = treatmentEvent.physicalEventName(false);
        }
        else if (arbitrationGroup.isSelected()) {

            // Use the deployed treatment set when allowed, otherwise the testing one

            boolean canUseDeployedTreatmentSet = getIBFlow().canUseDeployedTreatmentSet(arbitrationGroup.getTreatmentCampaignSetID());
            if (canUseDeployedTreatmentSet) {
                eventName = treatmentEvent.physicalEventName(false);
            }
            else {

                eventName = treatmentEvent.physicalEventName(true);    // create the event

                List<String> tcsEventsCreated = FlowContext.getTreatmentCampaignSetEventsCreated();
                boolean storageActive = tcsEventsCreated != null;

                // The FlowContext list keeps each testing event from being created more than once
                // per generation. When the list is null, the packages are created on every call.
                if (!storageActive || !tcsEventsCreated.contains(eventName)) {
                    treatmentEvent.create(true);    // create the packages

                    if (storageActive) {
                        tcsEventsCreated.add(eventName);
                        FlowContext.setTreatmentCampaignSetEventsCreated(tcsEventsCreated);
                    }
                }
            }
        }
        else {
			// testing flow with a treatment set that is not selected: use the testing event
			eventName = treatmentEvent.physicalEventName(true);
		}

		callNode.setEventName(eventName);
		callNode.setDescription("Treatment Set subflow for " + arbitrationGroup.getTreatmentCampaignSetName());

		// Add variables to parameterMappings.
		inputs = inputVariables.iterator();
		while (inputs.hasNext()) {
			IBVariableDO eventVar = (IBVariableDO) inputs.next();
			ProcessVariableToEventVariableMapType mapping = factory.createProcessVariableToEventVariableMapType();

			String processVarName = getNodeHelper().getPVForIBVar(14, eventVar, cellData.getNodeId());
			mapping.setCaller(processVarName);
			mapping.setCallee(eventVar.getPhysicalName());
			callNode.getRequestMappings().add(mapping);

			ProcessVariable variable = new ProcessVariable(eventVar, processVarName);
			variable.register(rtFlow, factory);
		}


		// Relies on the reply variable list having at least three entries, in the order
		// treatments, custom UDFs, custom UDF lists. The three names set here are the ones
		// assignArbitratedTreatments and mergeAndSetPresentedTreatments read.
		List<IBVariableDO> replyVars = ArbitrationEvent.getArbitrationReplyTreatmentVariables();
		replyVars.get(0).setProcessVariableName(TREATMENT_SET_TREATMENTS);
		replyVars.get(1).setProcessVariableName(TREATMENT_SET_TREATMENTS_CUSTOM_UDFS);
		replyVars.get(2).setProcessVariableName(TREATMENT_SET_TREATMENTS_CUSTOM_UDF_LISTS);

		for (IBVariableDO replyVariable : replyVars)
		{
			ProcessVariableToEventVariableMapType mapping = factory.createProcessVariableToEventVariableMapType();

			String processVariableName = replyVariable.getProcessVariableName();
			mapping.setCaller(processVariableName);
			mapping.setCallee(replyVariable.getPhysicalName());
			callNode.getReplyMappings().add(mapping);

			ProcessVariable variable = new ProcessVariable(replyVariable, processVariableName);
			variable.register(rtFlow, factory);
		}

		// Nodes join the flow only after both are fully built and linked.
		rtFlow.getSubFlowCallNodes().add(callNode);
		rtFlow.getAssignmentNodes().add(treatmentSetInputs);
		return transitions;
	}

    /**
     * Use the testing or runtime TCS flow?
     * 
     * @param testingFlow - true for testing, false for runtime
     */
    public void generateTestingFlow(boolean testingFlow) {
        this.testingFlow = testingFlow;
    }

	private ActivityMethodCallNodeType createTreatmentsRuntime(FlowDefinition rtFlow,
			ObjectFactory factory,
			StringBuilder assignmentsCode, StringBuilder extractionCode,
			ReplyNode reply, IBCellNode cell)
	throws ApplicationException, JAXBException {
		StringBuilder code = assignmentsCode;

		code.append("PRINT('DEBUG', 'Building treatment runtime');\n");
		List<ProcessVariable> processVariables = new ArrayList<>();

		// create table with total treatments variable that will be updated when running this flow
		ProcessVariable totalTreatments = new ProcessVariable("_TOTAL_TREATMENTS", "Total Treatments", "Total treatments", 0);
		processVariables.add(totalTreatments);
		code
			.append(totalTreatments)
			.append(" = ")
			.append("0;\n");

		AudienceDO audience = findAudienceForThisCell();

		if (audience == null) {
			return null;
		}

		boolean isDecisionTreatmentCampaign = "decisionTreatmentCampaign".equals(getIBFlow().getDecisionCampaignType());

		if (isDecisionTreatmentCampaign) {
			if (audience.getArbitrationDO() != null) {
				// We do not need the arbitration process if cell has treatments.
				// If the cell does not has treatments, then we need to change the
				// arbitration setting to "All Treatments" to remove the
				// check for treatment campaign set(Is a cell generated by CM allowed to add a treatment set?)
				audience.getArbitrationDO().setArbitrate(ArbitrationDO.Arbitrate.ALL);
			}
		}

		CellNodeDataDO cellData = (CellNodeDataDO) getNodeDataDO();
		String cellNodeId = cellData.getNodeId();

		// setup the package code variable
		ProcessVariable packageCode = new ProcessVariable("_REPLY_TREAT_PACKAGE_CODE", "Package Code", "Package Code", 1);
		// With no package code, "." is written unchanged; a real code is formatted as a string.
		String packageCodeValue = audience.getPackageCode() != null ? getNodeHelper().formatValueToString(audience.getPackageCode(), /*isString*/true, /*valueType*/ null) : ".";
		code
			.append(packageCode)
			.append(" = ")
			.append(packageCodeValue)
			.append(";\n");
		processVariables.add(packageCode);

		// Package variables are taken from the reply node's variables, not from the cell's own.
		NodeVariables nodeVariables = new NodeVariables(reply, reply.getNodeID(), getIBFlow(), getSID());

		// when there are no treatments selected and there is no arbitration, set up treatment variables to use
		// (and no arbitration) and stop here
		if (!audience.hasTreatments() && !audience.isArbitrationGroupSelected() && audience.getStagingPriority() < 1) {

			// setup for package variables
			if (nodeVariables.packageVariables() != null && !nodeVariables.packageVariables().isEmpty()) {
				// The empty treatment tables, custom tables and package assignments share one DO;
				// ... END; block.
				code.append("DO;\n");

				// For the purposes of the runtime, we want to define a VarInfoDO that represents
				// the empty data table columns used by the treatment "string" tables as well as the
				// one used for tracking codes when reply is using the "send tracking code".
				CodeGenerator tableVariableCode = new TreatmentTableVariable(null, null, null, null);
				processVariables.addAll(tableVariableCode.createCode(code));

				CodeGenerator customTableVariableCode = new TreatmentCustomTableVariables(null, null);
				processVariables.addAll(customTableVariableCode.createCode(code));

				processVariables.addAll(assignPackageVariables(code, nodeVariables));
				code.append("END;\n");

				// then create the process variables when flow is not for decision treatments
				if (!isDecisionTreatmentCampaign) {
					TreatmentAssignments treatmentAssignments = new TreatmentAssignments(null, reply);
					processVariables.addAll(treatmentAssignments.createProcessVariablesOnly().createCode(code));
				}

				if (!isDecisionTreatmentCampaign) {
					String treatmentSeparator = FlowUtility.getTreatmentExportDelimiterValue(getSID());
					CodeGenerator treatmentAssignments = new TreatmentAssignments(treatmentSeparator, reply);
					processVariables.addAll(treatmentAssignments.createCode(code));
				}
			} else {
				// for decision treatment flows, add the code and assignments for treatment fields.
				if (isDecisionTreatmentCampaign) {
					code.append("DO;\n");
					CodeGenerator tableVariableCode = new TreatmentTableVariable(null, null, null, null);
					processVariables.addAll(tableVariableCode.createCode(code));

					CodeGenerator customTableVariableCode = new TreatmentCustomTableVariables(null, null);
					processVariables.addAll(customTableVariableCode.createCode(code));
					code.append("END;\n");
				// otherwise only the treatment process variables are needed
				} else {
					TreatmentAssignments treatmentAssignments = new TreatmentAssignments(null, reply);
					processVariables.addAll(treatmentAssignments.createProcessVariablesOnly().createCode(code));
				}
			}

			for (ProcessVariable pv : processVariables) {
				pv.register(rtFlow, factory);
			}

			// stop here
			return null;
		}

		String cellPackageSKCode = reply.getCellPackageSKForCell(cellNodeId);

		NodeVariablesInterface thisNode = this;
		NodeVariables cellNodeVariables = new NodeVariables(thisNode, getNodeID(), getIBFlow(), getSID());

		// Add code for data grid ID assignments
		addDataGridColumnIdentifierAssignmentsForCellNode(cellNodeVariables.datagridColumnIdentifierVariables(), code, rtFlow, factory);

		List<AssignmentNodeEntryType> assignments = new ArrayList<AssignmentNodeEntryType>();

		NodeVariablesInterface nodeInputs = new NodeVariablesInterface() {
			@Override
			@SuppressWarnings("rawtypes")
			public List getReferencedVariablesInNode() throws ApplicationException {
				// Treatment set inputs are left out because createTreatmentCampaignSetSubFlowCall
				// assigns them in its own assignment node.
				return inputVariablesForNode(false);
			}
		};
		NodeVariables treatmentVariables = new NodeVariables(nodeInputs, getNodeID(), getIBFlow(), getSID());

		// Add code for TODAYS_DATE_TIME and TODAYS_DATE and RUNTIME variables
		addTodaysDateTimeAssignment(treatmentVariables.hasTodaysDateTimeReference(), assignments, rtFlow, factory);
		addRuntimeAssignment(treatmentVariables.hasRuntimeReference(), assignments, rtFlow, factory);

		// The assignments are written as expression text into the code node instead of being
		// placed in an assignment node.
		for (AssignmentNodeEntryType assignment : assignments) {
			code.append(assignment.getProcessVariableName()).append("=").append(assignment.getExpr()).append(";\n");
		}

		CalculatedVariableAssignment
		.withFlowAndCalculatedItems(rtFlow, treatmentVariables.calculatedItems()).inboundFlow(getIBFlow()).nodeId(getNodeID())
		.addCodeTo(code);

		// then build code for regular table variables
		code.append("DO;\n");

		// Unlike the treatment "string" variables, the treatment UDFs require a VarInfoDO even when
		// there are no treatments for the audience.
		// In this case there are no columns as long as there are no treatments (i.e. no select
		// columns from empty tables)
		CodeGenerator customTableVariableCode = new TreatmentCustomTableVariables(audience.getTreatmentList(), getIBFlow());
		processVariables.addAll(customTableVariableCode.createCode(code));

		CodeGenerator tableVariableCode = new TreatmentTableVariable(audience.getTreatmentList(), cellPackageSKCode, getIBFlow(), reply, cell);
		processVariables.addAll(tableVariableCode.createCode(code));
		code.append("END;\n");

		// Merge Treatments from treatment-set & arbitration & manual when test run.
		mergeAndSetPresentedTreatments(code, audience);

		ProcessVariable presentedTreatments = new ProcessVariable("_PRESENTED_TREATMENTS", "Presented Treatments", "Table of Presented Treatments", 10);
		ProcessVariable presentedTreatmentsCustom = new ProcessVariable("_PRESENTED_TREATMENTS_CUSTOM_UDFS", "Presented Treatment Custom UDFs", "Table of Presented Custom UDFs Treatments", 10);
		ProcessVariable presentedTreatmentsLists = new ProcessVariable("_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS", "Presented Treatments Custom Lists", "Table of Presented Custom List Treatments", 10);

		// arbitration happens after building the treatment runtime, and the runtime
		// flow closes up this code node - the activity node is returned to the caller
		// so it can be added inbetween the caller's code nodes after "closing" the node.
		ActivityMethodCallNodeType processArbitrationCall = null;

		processVariables.add(presentedTreatments);
		processVariables.add(presentedTreatmentsCustom);
		processVariables.add(presentedTreatmentsLists);

		// Boolean.getBoolean is true only when the JVM system property exists and equals "true",
		// ignoring case. Setting it removes every duplicate-removal step and the TRACE prints in
		// both treatment runtimes.
		if (!Boolean.getBoolean(SKIP_DEDUPE_OPTION)) {
			code.append("PRINT('TRACE', '\n------------------------------------------------------------');\n");
			code.append("PRINT('TRACE', '\nAssociated / Presented Treatments');\n");
			code.append("PRINT('TRACE', TOSTRING(_PRESENTED_TREATMENTS));\n");
			code.append("PRINT('TRACE', TOSTRING(_PRESENTED_TREATMENTS_CUSTOM_UDFS));\n");
			code.append("PRINT('TRACE', '\n============================================================');\n");
		}

		ArbitrationDO.Arbitrate arbitrate = ArbitrationDO.Arbitrate.GROUP;
		if (audience.getOfferArbitrationDO() != null &&
				audience.getOfferArbitrationDO().getArbitration() != null) {
			arbitrate = audience.getOfferArbitrationDO().getArbitration().getArbitrate();
		}

		// GROUP arbitrates only when the audience has a selected treatment set; ALL and STAGED
		// arbitrate whenever an arbitration method exists. Any other arbitrate value skips
		// arbitration.
		boolean shouldRunArbitrationMethod =
			(audience.hasArbitrationMethod() &&
					((
							(arbitrate == ArbitrationDO.Arbitrate.GROUP &&
									audience.isArbitrationGroupSelected())
									||
									arbitrate == ArbitrationDO.Arbitrate.ALL
									||
									arbitrate == ArbitrationDO.Arbitrate.STAGED
							)
							));

		ArbitrationDO.Method method = audience.getArbitrationMethod();
		if (method == ArbitrationDO.Method.PROCESS && audience.getArbitrationProcess() == null)
			shouldRunArbitrationMethod = false; // process definition was deleted or wasn't set - no arbitration

		if (shouldRunArbitrationMethod) {
			assignArbitratedTreatments(code, audience);

			if (!Boolean.getBoolean(SKIP_DEDUPE_OPTION)) {
				new RemoveDuplicateTreatments(
					"_ARBITRATED_TREATMENTS",
					"_ARBITRATED_TREATMENTS_CUSTOM_UDFS",
					"_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS")
				.createCode(code);
			}

			CodeGenerator arbitrationCode = null;

			if (method == ArbitrationDO.Method.SORT) {
				List<SortByDO> criteria = audience.getArbitrationSortCriteria();
				arbitrationCode = new SortArbitration(criteria);
			}
			else {
				String treatmentTableName, customUDFTableName, listUDFTableName;

				// call arbitration process
				ProcessDO process = audience.getArbitrationProcess();

				// trim arbitration tables before calling process
				if (process.getProcessType() == 0) {
					code.append("PRINT('DEBUG', 'Beginning trim arbitration tables.');\n");

					treatmentTableName = "_ARBITRATED_TREATMENTS_SKINNY";
					customUDFTableName = "_ARBITRATED_TREATMENTS_CUSTOM_UDFS_SKINNY";
					listUDFTableName = "_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS_SKINNY";

					code.append(treatmentTableName).append(" = ").append("_ARBITRATED_TREATMENTS").append(";\n");
					code.append(customUDFTableName).append(" = ").append("_ARBITRATED_TREATMENTS_CUSTOM_UDFS").append(";\n");
					code.append(listUDFTableName).append(" = ").append("_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS").append(";\n");

					ProcessArbitration.trimArbitrationTables(getSID(), process, code);

					// create process variables for the trimmed arbitration tables
					ProcessVariable arbTreatmentsSkinny = new ProcessVariable("_ARBITRATED_TREATMENTS_SKINNY", "Skinny Arbitrated Treatments" , "Table of treatments sent to arbitration process", 10);
					ProcessVariable arbTreatmentsCustomSkinny = new ProcessVariable("_ARBITRATED_TREATMENTS_CUSTOM_UDFS_SKINNY", "Skinny Arbitrated Treatment Custom UDFs" , "Table of custom UDFs for treatments sent to arbitration process", 10);
					ProcessVariable arbTreatmentsListsSkinny = new ProcessVariable("_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS_SKINNY", "Skinny Arbitrated Treatment Custom Lists" , "Table of custom UDF list values for treatments sent to arbitration process", 10);
					processVariables.add(arbTreatmentsSkinny);
					processVariables.add(arbTreatmentsCustomSkinny);
					processVariables.add(arbTreatmentsListsSkinny);

					code.append("PRINT('DEBUG', 'Ending trim arbitration tables.');\n");
				}
				else {
					treatmentTableName = "_ARBITRATED_TREATMENTS";
					customUDFTableName = "_ARBITRATED_TREATMENTS_CUSTOM_UDFS";
					listUDFTableName = "_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS";
				}
				
				List<String> arbitrationInputVariableMappings = new ArrayList<String>();

				List<IBVariableDO> inputVars = process.getInputVariableList();
				// An input is mapped only if its name is in RunTimeConst.ARBITRATION_VARIABLES and
				// it appears in the process's DS2 code. For process type 11 (javaProcess) the DS2
				// check is waived.
				boolean javaProcess = (process.getProcessType() == 11);
				if (inputVars != null) {
					for (IBVariableDO inputVar : inputVars) {
						if (RunTimeConst.ARBITRATION_VARIABLES.contains(inputVar.getPhysicalName()) &&
								(inputVar.isPresentInDS2Code() || javaProcess)) {
							arbitrationInputVariableMappings.add(inputVar.getPhysicalName());
						}
					}
				}
	
				int maximum = audience.getMaximumTreatments();
				ProcessArbitration processArbitration = new ProcessArbitration(process, maximum, getIBFlow(), cellNodeId, getNodeName());
				processArbitrationCall = processArbitration.createActivityMethodCallNode(treatmentTableName, customUDFTableName, listUDFTableName, arbitrationInputVariableMappings);
				processArbitrationCall.setDisplayName(getNodeName());
				arbitrationCode = processArbitration;
			}

			processVariables.addAll(arbitrationCode.createCode(code));
			if (method == ArbitrationDO.Method.PROCESS) {
				// From here on the PROCESS method writes into extractionCode, which the caller
				// puts in a code node placed after the arbitration activity node. So the
				// post-arbitration code, the merges, dedupe, maximum, total count, variable
				// creation, tracking codes and package variables all run after the process
				// returns. For SORT, everything stays in the assignments node and no activity node
				// is returned.
				code = extractionCode;	// After arbitration process must go the extraction code node.
			}

			// Ranking is requested for every method except SORT.
			CodeGenerator postProcess = new PostArbitration(method != ArbitrationDO.Method.SORT); // no ranking for sort
			processVariables.addAll(postProcess.createCode(code));

			// When arbitration group was selected, arbitration = ArbitrationDO.Arbitrate.GROUP, and cell has treatments
			// Or, when arbitration = ArbitrationDO.Arbitrate.STAGED, and cell has treatments or it has staging treatments & priority
			if ((audience.isArbitrationGroupSelected() && arbitrate == ArbitrationDO.Arbitrate.GROUP || arbitrate == ArbitrationDO.Arbitrate.STAGED) &&
					(audience.hasTreatments() || (audience.getStagingPriority() > 0 && audience.isArbitrationGroupSelected()))) {
				// Whichever source the arbitrate setting names is merged as ARBITRATED_TREATMENTS,
				// and the other under its own action. Example STAGED, staging 2, group 1: priority
				// 2 - 1 = 1 for the arbitrated merge, then TREATMENT_SET at 1. Example GROUP,
				// group 3, staging 1: arbitrated merge at 3 - 1 = 2, then STAGED_TREATMENTS at 1.
				boolean mergeStagedFirst = (audience.getStagingPriority() > 0 &&
						(!audience.isArbitrationGroupSelected() ||
								audience.getStagingPriority() > audience.getArbitrationGroup().getPriority()));
				if (mergeStagedFirst) {
					int priority = audience.getStagingPriority();
					if (audience.isArbitrationGroupSelected())
						priority--;
					if (arbitrate == ArbitrationDO.Arbitrate.STAGED) {
						MergeTreatmentTables.from(TreatmentMergeAction.ARBITRATED_TREATMENTS)
						.usingPriority(priority)
						.createCode(code);
					} else {
						MergeTreatmentTables.from(TreatmentMergeAction.STAGED_TREATMENTS)
						.usingPriority(priority)
						.createCode(code);
					}
					if (audience.isArbitrationGroupSelected())
						if (arbitrate == ArbitrationDO.Arbitrate.GROUP) {
							MergeTreatmentTables.from(TreatmentMergeAction.ARBITRATED_TREATMENTS)
							.usingPriority(audience.getArbitrationGroup().getPriority())
							.createCode(code);
						} else {
							MergeTreatmentTables.from(TreatmentMergeAction.TREATMENT_SET)
							.usingPriority(audience.getArbitrationGroup().getPriority())
							.createCode(code);
						}
				} else if (audience.isArbitrationGroupSelected()) {
					int priority = audience.getArbitrationGroup().getPriority();
					if (audience.getStagingPriority() > 0)
						priority--;
					if (arbitrate == ArbitrationDO.Arbitrate.GROUP) {
						MergeTreatmentTables.from(TreatmentMergeAction.ARBITRATED_TREATMENTS)
						.usingPriority(priority)
						.createCode(code);
					} else {
						MergeTreatmentTables.from(TreatmentMergeAction.TREATMENT_SET)
						.usingPriority(priority)
						.createCode(code);
					}
					if (audience.getStagingPriority() > 0)
						if (arbitrate == ArbitrationDO.Arbitrate.STAGED) {
							MergeTreatmentTables.from(TreatmentMergeAction.ARBITRATED_TREATMENTS)
							.usingPriority(audience.getStagingPriority())
							.createCode(code);
						} else {
							MergeTreatmentTables.from(TreatmentMergeAction.STAGED_TREATMENTS)
							.usingPriority(audience.getStagingPriority())
							.createCode(code);
						}
				}

				if (!Boolean.getBoolean(SKIP_DEDUPE_OPTION)) {
					new RemoveDuplicateTreatments().createCode(code);
				}
			} else {
				code
				.append("_TREATMENTS")
				.append(" = ")
				.append("_ARBITRATED_TREATMENTS")
				.append(";\n");
				code
				.append("_TREATMENTS_CUSTOM_UDFS")
				.append(" = ")
				.append("_ARBITRATED_TREATMENTS_CUSTOM_UDFS")
				.append(";\n");
				code
				.append("_TREATMENTS_CUSTOM_UDF_LISTS")
				.append(" = ")
				.append("_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS")
				.append(";\n");
			}

			ProcessVariable arbitratedTreatments = new ProcessVariable("_ARBITRATED_TREATMENTS", "Arbitrated Treatments Table", "Table of Arbitrated Treatments", 10);
			ProcessVariable arbitratedCustom = new ProcessVariable("_ARBITRATED_TREATMENTS_CUSTOM_UDFS", "Arbitrated Treatment Custom UDFs", "Table of Arbitrated Custom UDFs Treatments", 10);
			ProcessVariable arbitratedLists = new ProcessVariable("_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS", "Arbitrated Treatment Custom Lists", "Table of Arbitrated Custom List Treatments", 10);
			processVariables.add(arbitratedTreatments);
			processVariables.add(arbitratedCustom);
			processVariables.add(arbitratedLists);
		}

		// if we didn't arbitrate, still remove duplicate treatments
		if (! shouldRunArbitrationMethod) {
			if (!Boolean.getBoolean(SKIP_DEDUPE_OPTION)) {
				new RemoveDuplicateTreatments().createCode(code);
			}
		}

		if (!Boolean.getBoolean(SKIP_DEDUPE_OPTION)) {
			code.append("PRINT('TRACE', '\n------------------------------------------------------------');\n");
			code.append("PRINT('TRACE', '\nArbitrated / Selected Treatments');\n");
			code.append("PRINT('TRACE', TOSTRING(_TREATMENTS));\n");
			code.append("PRINT('TRACE', TOSTRING(_TREATMENTS_CUSTOM_UDFS));\n");
			code.append("PRINT('TRACE', '\n============================================================');\n");
		}

		// -1 is passed whenever the audience has no offer arbitration settings;
		// getMaximumTreatments is read only when they exist.
		int maximumTreatments = audience.getOfferArbitrationDO() == null ? -1 : audience.getMaximumTreatments();
		CodeGenerator maximumCode = new MaximumTreatments(maximumTreatments);
		processVariables.addAll(maximumCode.createCode(code));

		// _TOTAL_TREATMENTS was set to 0 at the start. It takes the row count only here, after the
		// dedupe and maximum-treatments code, so it counts the final _TREATMENTS table.
		code.append(totalTreatments).append(" = TableRowCount(_TREATMENTS);\n");

		// Arbitration is complete - now create assignments for template output fields and package variables
		code.append("PRINT('DEBUG', 'Beginning variable creation');\n");

		if (!isDecisionTreatmentCampaign) {
			String treatmentSeparator = FlowUtility.getTreatmentExportDelimiterValue(getSID());
			CodeGenerator treatmentAssignments = new TreatmentAssignments(treatmentSeparator, reply);
			processVariables.addAll(treatmentAssignments.createCode(code));
		}

		addMetadataAssignmentsToFlow(cellNodeVariables.campaignVariables(), null, rtFlow, factory);

		CodeNodeType codeNode;

		// Start by creating new variables as strings.
		codeNode = reply.createCodeNodeForStringListProcessVars(cellNodeId, "", "", getName(), factory, rtFlow);
		if(codeNode != null) {
			code.append(codeNode.getExpression());
			codeNode.setDisplayName(getNodeName());
			codeNode = null;
		}

		code.append("PRINT('DEBUG', 'End variable creation');\n");

		// then build the treatment tracking code values;
		if (!getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
			ProcessVariable trackingCodeArray = new ProcessVariable("_REPLY_TREAT_TRACKINGCODE_ARRAY", "Treatment Treacking Code Array", "", 6);
			trackingCodeArray.register(rtFlow, factory);
			ProcessVariable trackingCode = new ProcessVariable("_REPLY_TREAT_TRACKINGCODE", "Treatment Tracking Code", "", 1);
			trackingCode.register(rtFlow, factory);
			code
			.append(trackingCodeArray)
			.append("= TableColumnDataGet(")
			.append("_TREATMENTS")
			.append(", '")
			.append("TREATMENT_TRACKING_CODE")
			.append("');\n");
			code.append("DO;\n");
			// index is declared inside this DO block together with the tracking code extraction
			// that follows.
			code.append("int index;\n");
			ReplyNode.extractTreatmentTrackingCode(code, "_REPLY_TREAT_TRACKINGCODE", "_REPLY_TREAT_TRACKINGCODE_ARRAY");
			code.append("END;\n");
		}

		// Add assignments for the package variables
		List<ProcessVariable> packageVariables = assignPackageVariables(code, nodeVariables);
		if (!packageVariables.isEmpty()) {
			processVariables.addAll(packageVariables);
		}

		// Register the processVariables
		for (ProcessVariable variable : processVariables) {
			variable.register(rtFlow, factory);
		}

		return processArbitrationCall;
	}

	private ActivityMethodCallNodeType createStagingTreatmentsRuntime(FlowDefinition rtFlow,
			ObjectFactory factory,
			StringBuilder assignmentsCode, StringBuilder extractionCode,
			AddStagedTreatmentsNode astNode, IBCellNode cell)
	throws ApplicationException, JAXBException {
		StringBuilder code = assignmentsCode;

		code.append("PRINT('DEBUG', 'Building staged treatment runtime');\n");
		List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();

		// create table with old total treatments variable that will be ignored when running this flow
		ProcessVariable totalTreatments = new ProcessVariable("_TOTAL_TREATMENTS", "Total Treatments", "Total treatments", 0);
		processVariables.add(totalTreatments);

		CellNodeDataDO cellData = (CellNodeDataDO) getNodeDataDO();
		String cellNodeId = cellData.getNodeId();

		AudienceDO audience = astNode.findAudienceForCell(cellNodeId);
		// Nothing is generated for a staging audience that is missing or has neither treatments
		// nor a selected treatment set. The caller only creates this node when one of those holds.
		if (audience == null || (! audience.hasTreatments() && ! audience.isArbitrationGroupSelected())) {
			for (ProcessVariable pv : processVariables) {
				pv.register(rtFlow, factory);
			}
			return null;
		}

		code
		.append(totalTreatments)
		.append(" = ")
		.append("0;\n");

		ReplyNode reply = getDownstreamReplyNode();
		String treatmentSeparator = FlowUtility.getTreatmentExportDelimiterValue(getSID());

		CodeGenerator treatmentAssignments = new TreatmentAssignments(treatmentSeparator, reply);
		processVariables.addAll(treatmentAssignments.createCode(code));

		// Variables collected so far are registered here; the final loop registers the list again
		// with everything added after this point.
		for (ProcessVariable pv : processVariables) {
			pv.register(rtFlow, factory);
		}


		NodeVariablesInterface nodeInputs = new NodeVariablesInterface() {
			@Override
			@SuppressWarnings("rawtypes")
			public List getReferencedVariablesInNode() throws ApplicationException {
				return astNode.getInputVariablesForCell(cellNodeId);
			}
		};
		NodeVariables treatmentVariables = new NodeVariables(nodeInputs, getNodeID(), getIBFlow(), getSID());

		// Add code for data grid ID assignments
		addDataGridColumnIdentifierAssignmentsForCellNode(treatmentVariables.datagridColumnIdentifierVariables(), code, rtFlow, factory);

		List<AssignmentNodeEntryType> assignments = new ArrayList<AssignmentNodeEntryType>();
		// Add code for TODAYS_DATE_TIME and TODAYS_DATE and RUNTIME variables
		addTodaysDateTimeAssignment(treatmentVariables.hasTodaysDateTimeReference(), assignments, rtFlow, factory);
		addRuntimeAssignment(treatmentVariables.hasRuntimeReference(), assignments, rtFlow, factory);

		for (AssignmentNodeEntryType assignment : assignments) {
			code.append(assignment.getProcessVariableName()).append("=").append(assignment.getExpr()).append(";\n");
		}

		CalculatedVariableAssignment
		.withFlowAndCalculatedItems(rtFlow, treatmentVariables.calculatedItems()).inboundFlow(getIBFlow()).nodeId(getNodeID())
		.addCodeTo(code);

		// A reply node must be found downstream here; there is no null check.
		String cellPackageSKCode = getDownstreamReplyNode().getCellPackageSKForCell(cellNodeId);

		// then build code for regular table variables
		code.append("DO;\n");

		// Unlike the treatment "string" variables, the treatment UDFs require a VarInfoDO even when
		// there are no treatments for the audience.
		// In this case there are no columns as long as there are no treatments (i.e. no select
		// columns from empty tables)
		CodeGenerator customTableVariableCode = new TreatmentCustomTableVariables(audience.getTreatmentList(), getIBFlow());
		processVariables.addAll(customTableVariableCode.createCode(code));

		CodeGenerator tableVariableCode = new TreatmentTableVariable(audience.getTreatmentList(), cellPackageSKCode, getIBFlow(), astNode, cell);
		processVariables.addAll(tableVariableCode.createCode(code));

		code.append("END;\n");


		// Merge Treatments from treatment-set & arbitration & manual when test run.
		mergeAndSetPresentedTreatments(code, audience);

		ProcessVariable presentedTreatments = new ProcessVariable("_PRESENTED_TREATMENTS", "Table of Presented Treatments", 10);
		ProcessVariable presentedTreatmentsCustom = new ProcessVariable("_PRESENTED_TREATMENTS_CUSTOM_UDFS", "Table of Presented Custom UDFs Treatments", 10);
		ProcessVariable presentedTreatmentsLists = new ProcessVariable("_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS", "Table of Presented Custom List Treatments", 10);

		// arbitration happens after building the treatment runtime, and the runtime
		// flow closes up this code node - the activity node is returned to the caller
		// so it can be added inbetween the caller's code nodes after "closing" the node.
		ActivityMethodCallNodeType processArbitrationCall = null;

		processVariables.add(presentedTreatments);
		processVariables.add(presentedTreatmentsCustom);
		processVariables.add(presentedTreatmentsLists);

		if (!Boolean.getBoolean(SKIP_DEDUPE_OPTION)) {
			code.append("PRINT('TRACE', '\n------------------------------------------------------------');\n");
			code.append("PRINT('TRACE', '\nAssociated / Presented Treatments');\n");
			code.append("PRINT('TRACE', TOSTRING(_PRESENTED_TREATMENTS));\n");
			code.append("PRINT('TRACE', TOSTRING(_PRESENTED_TREATMENTS_CUSTOM_UDFS));\n");
			code.append("PRINT('TRACE', '\n============================================================');\n");
		}

		ArbitrationDO.Arbitrate arbitrate = ArbitrationDO.Arbitrate.GROUP;
		if (audience.getOfferArbitrationDO() != null &&
				audience.getOfferArbitrationDO().getArbitration() != null) {
			arbitrate = audience.getOfferArbitrationDO().getArbitration().getArbitrate();
		}

		// Same rule as createTreatmentsRuntime, including the check below for a PROCESS method whose
		// process is missing.
		boolean shouldRunArbitrationMethod =
			(audience.hasArbitrationMethod() &&
					((
							(arbitrate == ArbitrationDO.Arbitrate.GROUP &&
									audience.isArbitrationGroupSelected())
									||
									arbitrate == ArbitrationDO.Arbitrate.ALL
									||
									arbitrate == ArbitrationDO.Arbitrate.STAGED
							)
							));

		if (audience.getArbitrationMethod() == ArbitrationDO.Method.PROCESS && audience.getArbitrationProcess() == null)
			shouldRunArbitrationMethod = false; // process definition was deleted or wasn't set - no arbitration

		if (shouldRunArbitrationMethod) {
			assignArbitratedTreatments(code, audience);

			if (!Boolean.getBoolean(SKIP_DEDUPE_OPTION)) {
				new RemoveDuplicateTreatments(
					"_ARBITRATED_TREATMENTS",
					"_ARBITRATED_TREATMENTS_CUSTOM_UDFS",
					"_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS")
				.createCode(code);
			}

			CodeGenerator arbitrationCode = null;
			ArbitrationDO.Method method = audience.getArbitrationMethod();
			if (method == ArbitrationDO.Method.SORT) {
				List<SortByDO> criteria = audience.getArbitrationSortCriteria();
				arbitrationCode = new SortArbitration(criteria);
			}
			else {
				String treatmentTableName, customUDFTableName, listUDFTableName;

				// call arbitration process
				ProcessDO process = audience.getArbitrationProcess();

				// trim arbitration tables before calling process
				if (process.getProcessType() == 0) {
					code.append("PRINT('DEBUG', 'Beginning trim arbitration tables.');\n");

					treatmentTableName = "_ARBITRATED_TREATMENTS_SKINNY";
					customUDFTableName = "_ARBITRATED_TREATMENTS_CUSTOM_UDFS_SKINNY";
					listUDFTableName = "_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS_SKINNY";

					code.append(treatmentTableName).append(" = ").append("_ARBITRATED_TREATMENTS").append(";\n");
					code.append(customUDFTableName).append(" = ").append("_ARBITRATED_TREATMENTS_CUSTOM_UDFS").append(";\n");
					code.append(listUDFTableName).append(" = ").append("_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS").append(";\n");

					ProcessArbitration.trimArbitrationTables(getSID(), process, code);

					// create process variables for the trimmed arbitration tables
					ProcessVariable arbTreatmentsSkinny = new ProcessVariable("_ARBITRATED_TREATMENTS_SKINNY", "Table of treatments sent to arbitration process" , 10);
					ProcessVariable arbTreatmentsCustomSkinny = new ProcessVariable("_ARBITRATED_TREATMENTS_CUSTOM_UDFS_SKINNY", "Table of custom UDFs for treatments sent to arbitration process" , 10);
					ProcessVariable arbTreatmentsListsSkinny = new ProcessVariable("_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS_SKINNY", "Table of custom UDF list values for treatments sent to arbitration process" , 10);
					processVariables.add(arbTreatmentsSkinny);
					processVariables.add(arbTreatmentsCustomSkinny);
					processVariables.add(arbTreatmentsListsSkinny);

					code.append("PRINT('DEBUG', 'Ending trim arbitration tables.');\n");
				}
				else {
					treatmentTableName = "_ARBITRATED_TREATMENTS";
					customUDFTableName = "_ARBITRATED_TREATMENTS_CUSTOM_UDFS";
					listUDFTableName = "_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS";
				}
				
				List<String> arbitrationInputVariableMappings = new ArrayList<String>();

				List<IBVariableDO> inputVars = process.getInputVariableList();

				boolean javaProcess = (process.getProcessType() == 11);
				if (inputVars != null) {
					for (IBVariableDO inputVar : inputVars) {
						if (RunTimeConst.ARBITRATION_VARIABLES.contains(inputVar.getPhysicalName()) &&
								(inputVar.isPresentInDS2Code() || javaProcess)) {
							arbitrationInputVariableMappings.add(inputVar.getPhysicalName());
						}
					}
				}

				int maximum = audience.getMaximumTreatments();
				ProcessArbitration processArbitration = new ProcessArbitration(process, maximum, getIBFlow(), cellNodeId, getNodeName());
				processArbitrationCall = processArbitration.createActivityMethodCallNode(treatmentTableName, customUDFTableName, listUDFTableName, arbitrationInputVariableMappings);
				arbitrationCode = processArbitration;
			}

			processVariables.addAll(arbitrationCode.createCode(code));
			if (method == ArbitrationDO.Method.PROCESS) {
				// As in createTreatmentsRuntime, the code after this point goes into the
				// extraction node that follows the arbitration activity node, but only when the
				// method is PROCESS. For SORT it stays in the staging code node.
				code = extractionCode;	// After arbitration process must go the extraction code node.
			}

			CodeGenerator postProcess = new PostArbitration(method != ArbitrationDO.Method.SORT); // no ranking for sort
			processVariables.addAll(postProcess.createCode(code));

			// When arbitration group was selected, arbitration = ArbitrationDO.Arbitrate.GROUP, and cell has treatments
			// Or, when arbitration = ArbitrationDO.Arbitrate.STAGED, and cell has treatments
			if ((audience.isArbitrationGroupSelected() && arbitrate == ArbitrationDO.Arbitrate.GROUP
					|| arbitrate == ArbitrationDO.Arbitrate.STAGED) && audience.hasTreatments()) {
				// Only a single merge is generated here. GROUP uses the treatment set priority and
				// STAGED uses the staging priority, with no offset because no second merge
				// follows.
				int priority = 0;
				if (arbitrate == ArbitrationDO.Arbitrate.GROUP) {
					priority = audience.getArbitrationGroup().getPriority();
				}
				else {
					priority = audience.getStagingPriority();
				}
				MergeTreatmentTables.from(TreatmentMergeAction.ARBITRATED_TREATMENTS)
				.usingPriority(priority)
				.createCode(code);
				if (!Boolean.getBoolean(SKIP_DEDUPE_OPTION)) {
					new RemoveDuplicateTreatments().createCode(code);
				}
			}
			else {
				code
				.append("_TREATMENTS")
				.append(" = ")
				.append("_ARBITRATED_TREATMENTS")
				.append(";\n");
				code
				.append("_TREATMENTS_CUSTOM_UDFS")
				.append(" = ")
				.append("_ARBITRATED_TREATMENTS_CUSTOM_UDFS")
				.append(";\n");
				code
				.append("_TREATMENTS_CUSTOM_UDF_LISTS")
				.append(" = ")
				.append("_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS")
				.append(";\n");
			}

			ProcessVariable arbitratedTreatments = new ProcessVariable("_ARBITRATED_TREATMENTS", "Table of Arbitrated Treatments", 10);
			ProcessVariable arbitratedCustom = new ProcessVariable("_ARBITRATED_TREATMENTS_CUSTOM_UDFS", "Table of Arbitrated Custom UDFs Treatments", 10);
			ProcessVariable arbitratedLists = new ProcessVariable("_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS", "Table of Arbitrated Custom List Treatments", 10);
			processVariables.add(arbitratedTreatments);
			processVariables.add(arbitratedCustom);
			processVariables.add(arbitratedLists);
		}

		// if we didn't arbitrate, still remove duplicate treatments
		if (! shouldRunArbitrationMethod) {
			if (!Boolean.getBoolean(SKIP_DEDUPE_OPTION)) {
				new RemoveDuplicateTreatments().createCode(code);
			}
		}

		if (!Boolean.getBoolean(SKIP_DEDUPE_OPTION)) {
			code.append("PRINT('TRACE', '\n------------------------------------------------------------');\n");
			code.append("PRINT('TRACE', '\nArbitrated / Selected Treatments');\n");
			code.append("PRINT('TRACE', TOSTRING(_TREATMENTS));\n");
			code.append("PRINT('TRACE', TOSTRING(_TREATMENTS_CUSTOM_UDFS));\n");
			code.append("PRINT('TRACE', '\n============================================================');\n");
		}

		int maximumTreatments = audience.getOfferArbitrationDO() == null ? -1 : audience.getMaximumTreatments();
		CodeGenerator maximumCode = new MaximumTreatments(maximumTreatments);
		processVariables.addAll(maximumCode.createCode(code));

		code.append(totalTreatments).append(" = TableRowCount(_TREATMENTS);\n");

		// Arbitration is complete - now create assignments for output fields and package variables
		code.append("PRINT('DEBUG', 'Beginning variable creation');\n");

		addMetadataAssignmentsToFlow(treatmentVariables.campaignVariables(), null, rtFlow, factory);

		CodeNodeType codeNode = astNode.createCodeNodeForStringListProcessVars(cellNodeId, "", "", getName(), factory, rtFlow);
		if (codeNode != null) {
			code.append(codeNode.getExpression());
			codeNode = null;
		}

		code.append("PRINT('DEBUG', 'End variable creation');\n");

		// The business context, subject and channel codes are written as strings for the staging
		// subflow to read.
		code.append(ADD_STAGED_BUSINESS_CONTEXT_CD);
		code.append("=");
		code.append(getNodeHelper().formatValueToString(getCIFlow().getBusinessContextDO().getDisplayCode(), true, null));
		code.append(";\n");
		processVariables.add(new ProcessVariable(ADD_STAGED_BUSINESS_CONTEXT_CD, "", 1));

		SubjectDO subjectDO = astNode.getSubject();
		int subjectCode = subjectDO.getCode();
		// Pads to at least two integer digits: subject 7 gives "07" and 123 gives "123".
		// The root locale is used without grouping, so 1234 gives "1234" whatever the default
		// locale.
		NumberFormat f = NumberFormat.getInstance(Locale.ROOT);
		f.setGroupingUsed(false);
		f.setMinimumIntegerDigits(2);
		code.append(ADD_STAGED_SUBJECT_ID_CD);
		code.append("=");
		code.append(getNodeHelper().formatValueToString(f.format(subjectCode), true, null));
		code.append(";\n");
		processVariables.add(new ProcessVariable(ADD_STAGED_SUBJECT_ID_CD, "", 1));

		code.append(ADD_STAGED_CHANNEL_CD);
		code.append("=");
		code.append(getNodeHelper().formatValueToString(
				FlowUtility.getChannelCode(getCIFlow().getMASession().getSessionId(),
						((AddStagedTreatmentsNodeDataDO) astNode.getNodeDataDO()).getChannel()),
						true, null));
		code.append(";\n");
		processVariables.add(new ProcessVariable(ADD_STAGED_CHANNEL_CD, "", 1));

		SubjectDetailsDO subjectDetail = ContactHistoryHelper.subjectToSubjectDetails(getSID(), astNode.getSubject());
		code.append(ContactHistoryHelper.subjectTableCode(ADD_STAGED_SUBJECT_TABLE, subjectDetail, getIBFlow(), astNode.getSubjectVariables()));
		processVariables.add(new ProcessVariable(ADD_STAGED_SUBJECT_TABLE, "", 10));

		for (ProcessVariable variable : processVariables) {
			variable.register(rtFlow, factory);
		}

		return processArbitrationCall;
	}

	@SuppressWarnings("unchecked")
	private List<RemoveStagedTreatmentsNode> getDownstreamRemoveStagedTreatmentsNodes(String nodeID) throws ApplicationException {
		// Walks from nodeID (this cell at first) through connected RemoveStagedTreatmentsNode
		// nodes and returns them depth first. Returns null, not an empty list, when none are
		// found.
		CINode node = getNodeReference(nodeID);
		List<RemoveStagedTreatmentsNode> result = null;

		if (node != null) {
			if (node instanceof RemoveStagedTreatmentsNode) {
				result = new ArrayList<RemoveStagedTreatmentsNode>();
				result.add((RemoveStagedTreatmentsNode) node);
			}
			else if (!getNodeID().equals(nodeID)) {
				return null;
			}
			List<String> downstreamNodeIDs = node.getOutputNodeIDList();
			if (downstreamNodeIDs != null) {
				for (String downstreamNodeID : downstreamNodeIDs) {
					List<RemoveStagedTreatmentsNode> tmp = getDownstreamRemoveStagedTreatmentsNodes(downstreamNodeID);
					if (tmp != null) {
						if (result != null) {
							result.addAll(tmp);
						} else
							result = tmp;
					}
				}
			}
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public List<AddStagedTreatmentsNode> getDownstreamAddStagedTreatmentsNodes(String nodeID) throws ApplicationException {
		// Same walk for add nodes, except that remove nodes are passed through, so an add node
		// after a run of remove nodes is still found. Remove nodes themselves are not returned.
		CINode node = getNodeReference(nodeID);
		List<AddStagedTreatmentsNode> result = null;

		if (node != null) {
			if (node instanceof AddStagedTreatmentsNode) {
				result = new ArrayList<AddStagedTreatmentsNode>();
				result.add((AddStagedTreatmentsNode) node);
			}
			else if (! (node instanceof RemoveStagedTreatmentsNode) && !getNodeID().equals(nodeID)) {
				return null;
			}
			List<String> downstreamNodeIDs = node.getOutputNodeIDList();
			if (downstreamNodeIDs != null) {
				for (String downstreamNodeID : downstreamNodeIDs) {
					List<AddStagedTreatmentsNode> tmp = getDownstreamAddStagedTreatmentsNodes(downstreamNodeID);
					if (tmp != null) {
						if (result != null) {
							result.addAll(tmp);
						} else
							result = tmp;
					}
				}
			}
		}
		return result;
	}

    private void createRemoveStagingTreatmentsAssignments(FlowDefinition rtFlow, ObjectFactory factory,
            StringBuilder assignmentsCode, RemoveStagedTreatmentsNode removeNode)
            throws ApplicationException, JAXBException
    {
        StringBuilder code = assignmentsCode;

        List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();

        // create table with old total treatments variable that will be ignored when running this flow
        ProcessVariable totalTreatments = new ProcessVariable("_TOTAL_TREATMENTS", "Total treatments", 0);
        processVariables.add(totalTreatments);

        CellNodeDataDO cellData = (CellNodeDataDO) getNodeDataDO();
        String cellNodeId = cellData.getNodeId();

        AudienceDO audience = removeNode.findAudienceForCell(cellNodeId);
        if (audience == null) {
            for (ProcessVariable pv : processVariables) {
                pv.register(rtFlow, factory);
            }
            return;
        }

        code
        .append(totalTreatments)
        .append(" = ")
        .append("0;\n");

        ReplyNode reply = getDownstreamReplyNode();
        String treatmentSeparator = FlowUtility.getTreatmentExportDelimiterValue(getSID());
        CodeGenerator treatmentAssignments = new TreatmentAssignments(treatmentSeparator, reply);
        processVariables.addAll(treatmentAssignments.createCode(code));
        for (ProcessVariable pv : processVariables) {
            pv.register(rtFlow, factory);
        }

        NodeVariablesInterface nodeInputs = new NodeVariablesInterface() {
            @Override
            @SuppressWarnings("rawtypes")
			public List getReferencedVariablesInNode() throws ApplicationException {
                return removeNode.getInputVariablesForCell(cellNodeId);
            }
        };
        NodeVariables removeStageVariables = new NodeVariables(nodeInputs, getNodeID(), getIBFlow(), getSID());

        // Add code for data grid ID assignments
        addDataGridColumnIdentifierAssignmentsForCellNode(removeStageVariables.datagridColumnIdentifierVariables(), code, rtFlow, factory);

        List<AssignmentNodeEntryType> assignments = new ArrayList<AssignmentNodeEntryType>();
        // Add code for TODAYS_DATE_TIME and TODAYS_DATE and RUNTIME variables
        addTodaysDateTimeAssignment(removeStageVariables.hasTodaysDateTimeReference(), assignments, rtFlow, factory);
        addRuntimeAssignment(removeStageVariables.hasRuntimeReference(), assignments, rtFlow, factory);

        for (AssignmentNodeEntryType assignment : assignments) {
            code.append(assignment.getProcessVariableName()).append("=").append(assignment.getExpr()).append(";\n");
        }

        CalculatedVariableAssignment
        .withFlowAndCalculatedItems(rtFlow, removeStageVariables.calculatedItems()).inboundFlow(getIBFlow()).nodeId(getNodeID())
        .addCodeTo(code);

        // Add assignments for the metadata variables
        addMetadataAssignmentsToFlow(removeStageVariables.campaignVariables(), null, rtFlow, factory);
    }

	private void addDataGridColumnIdentifierAssignmentsForCellNode(List<VarInfoDO> gridColumns,
			StringBuilder code, FlowDefinition flow, ObjectFactory factory)
	throws ApplicationException, JAXBException {
		// An empty list adds no code and no variables.
		if (gridColumns.isEmpty()) {
			return;
		}

		for(VarInfoDO column : gridColumns) {
			String processVariable = getNodeHelper().getPVForVarInfo(column, /*assignmentDestType*/ null);
			getNodeHelper().createAndAddPVToFlow(processVariable, column.getName(), flowTypeForVarInfoType(column), column.isArray(), column.getDescription(), flow, factory);
			String gridProcessVariable = getNodeHelper().getGridPVForGridVariable(column);
			String col = column.getPhysicalName();
			String expr = "TableColumnDataGet(" + gridProcessVariable + ", '" + col + "');";
			code.append(processVariable).append("=").append(expr).append(";\n");
		}

	}

	private void assignArbitratedTreatments(StringBuilder code, AudienceDO audience) {
		// Without an arbitration method no _ARBITRATED_ assignment is generated at all.
		if (!audience.hasArbitrationMethod()) {
			return;
		}

		ArbitrationDO.Arbitrate arbitrate = audience.getOfferArbitrationDO().getArbitration().getArbitrate();

		// The input to arbitration is picked in this order: treatment set tables for GROUP with a
		// selected group; staging tables for STAGED with staging priority above 0; otherwise the
		// presented tables, which covers ALL, GROUP without a selected group, and STAGED without
		// staging.
		if ((arbitrate == ArbitrationDO.Arbitrate.GROUP) &&
				audience.isArbitrationGroupSelected()) {
			code
			.append("_ARBITRATED_TREATMENTS")
			.append(" = ")
			.append(TREATMENT_SET_TREATMENTS)
			.append(";\n");
			code
			.append("_ARBITRATED_TREATMENTS_CUSTOM_UDFS")
			.append(" = ")
			.append(TREATMENT_SET_TREATMENTS_CUSTOM_UDFS)
			.append(";\n");
			code
			.append("_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS")
			.append(" = ")
			.append(TREATMENT_SET_TREATMENTS_CUSTOM_UDF_LISTS)
			.append(";\n");
		} else if (arbitrate == ArbitrationDO.Arbitrate.STAGED &&
				audience.getStagingPriority() > 0){
			code
			.append("_ARBITRATED_TREATMENTS")
			.append(" = ")
			.append("_STAGING_TREATMENTS")
			.append(";\n");
			code
			.append("_ARBITRATED_TREATMENTS_CUSTOM_UDFS")
			.append(" = ")
			.append("_STAGING_TREATMENTS_CUSTOM_UDFS")
			.append(";\n");
			code
			.append("_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS")
			.append(" = ")
			.append("_STAGING_TREATMENTS_CUSTOM_UDF_LISTS")
			.append(";\n");
		} else {
			code
			.append("_ARBITRATED_TREATMENTS")
			.append(" = ")
			.append("_PRESENTED_TREATMENTS")
			.append(";\n");
			code
			.append("_ARBITRATED_TREATMENTS_CUSTOM_UDFS")
			.append(" = ")
			.append("_PRESENTED_TREATMENTS_CUSTOM_UDFS")
			.append(";\n");
			code
			.append("_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS")
			.append(" = ")
			.append("_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS")
			.append(";\n");
		}

	}

	private void mergeAndSetPresentedTreatments(StringBuilder code, AudienceDO audience) throws ApplicationException {
		// A staging priority of 0 or less means the audience has no staged treatments, consistent
		// with the > 0 tests throughout this class.
		boolean hasStaging = (audience.getStagingPriority() > 0);

		// Single-source shortcuts: when the treatment set is the only source, or staging is, the
		// working and presented tables are both set to that source's tables and no merge code is
		// generated.
		boolean treatmentSetTreatmentsOnly =
			(!audience.hasTreatments() && audience.isArbitrationGroupSelected() && !hasStaging);
		boolean stagedTreatmentsOnly =
			(!audience.hasTreatments() && !audience.isArbitrationGroupSelected() && hasStaging);

		if (treatmentSetTreatmentsOnly) {
			code
			.append("_TREATMENTS")
			.append(" = ")
			.append(TREATMENT_SET_TREATMENTS)
			.append(";\n");
			code
			.append("_TREATMENTS_CUSTOM_UDFS")
			.append(" = ")
			.append(TREATMENT_SET_TREATMENTS_CUSTOM_UDFS)
			.append(";\n");
			code
			.append("_TREATMENTS_CUSTOM_UDF_LISTS")
			.append(" = ")
			.append(TREATMENT_SET_TREATMENTS_CUSTOM_UDF_LISTS)
			.append(";\n");
			code
			.append("_PRESENTED_TREATMENTS")
			.append(" = ")
			.append(TREATMENT_SET_TREATMENTS)
			.append(";\n");
			code
			.append("_PRESENTED_TREATMENTS_CUSTOM_UDFS")
			.append(" = ")
			.append(TREATMENT_SET_TREATMENTS_CUSTOM_UDFS)
			.append(";\n");
			code
			.append("_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS")
			.append(" = ")
			.append(TREATMENT_SET_TREATMENTS_CUSTOM_UDF_LISTS)
			.append(";\n");
			return;
		}

		if (stagedTreatmentsOnly) {
			code
			.append("_TREATMENTS")
			.append(" = ")
			.append("_STAGING_TREATMENTS")
			.append(";\n");
			code
			.append("_TREATMENTS_CUSTOM_UDFS")
			.append(" = ")
			.append("_STAGING_TREATMENTS_CUSTOM_UDFS")
			.append(";\n");
			code
			.append("_TREATMENTS_CUSTOM_UDF_LISTS")
			.append(" = ")
			.append("_STAGING_TREATMENTS_CUSTOM_UDF_LISTS")
			.append(";\n");
			code
			.append("_PRESENTED_TREATMENTS")
			.append(" = ")
			.append("_STAGING_TREATMENTS")
			.append(";\n");
			code
			.append("_PRESENTED_TREATMENTS_CUSTOM_UDFS")
			.append(" = ")
			.append("_STAGING_TREATMENTS_CUSTOM_UDFS")
			.append(";\n");
			code
			.append("_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS")
			.append(" = ")
			.append("_STAGING_TREATMENTS_CUSTOM_UDF_LISTS")
			.append(";\n");
			return;
		}

		// Defaults to ALL when no arbitration set exists, whereas inputVariablesForNode,
		// createTreatmentsRuntime and createStagingTreatmentsRuntime default to GROUP. With ALL
		// the sources are merged into _TREATMENTS here; otherwise that merge is left to the
		// arbitration stage.
		ArbitrationDO.Arbitrate arbitrate = ArbitrationDO.Arbitrate.ALL;
		if (audience.hasArbitrationSet()) {
			arbitrate = audience.getOfferArbitrationDO().getArbitration().getArbitrate();
		}

		// Worked example: with staging priority 3 and a selected group of priority 2, this is
		// true. With staging priority 1 and group priority 2 it is false, and it is always false
		// when the staging priority is 0 or less.
		boolean mergeStagedFirst = (audience.getStagingPriority() > 0 &&
				(!audience.isArbitrationGroupSelected() ||
				 audience.getStagingPriority() > audience.getArbitrationGroup().getPriority()));

		if (arbitrate == ArbitrationDO.Arbitrate.ALL) {
			// With staging 3 and group 2, the staged merge uses 2 (3 - 1) and the treatment set
			// merge uses 2. Without a selected group, the staged merge uses the staging priority
			// unchanged.
			if (mergeStagedFirst) {
				int priority = audience.getStagingPriority();
				// when a treatment set follows, offset priority by 1 to allow the next merge step to
				// properly dedupe by selecting the user-specified priority
				if (audience.isArbitrationGroupSelected())
					priority -= 1;
				MergeTreatmentTables.from(TreatmentMergeAction.STAGED_TREATMENTS)
				.usingPriority(priority)
				.createCode(code);
				// If there are treatments from both sources, merge them
				if (audience.isArbitrationGroupSelected())
					MergeTreatmentTables.from(TreatmentMergeAction.TREATMENT_SET)
					.usingPriority(audience.getArbitrationGroup().getPriority())
					.createCode(code);
			} else {
				// With staging 1 and group 2, the treatment set merge uses 1 (2 - 1) and the
				// staged merge uses 1. With neither a selected group nor staging, nothing is
				// merged and the presented tables below take _TREATMENTS as it stands.
				if (audience.isArbitrationGroupSelected()) {
					int priority = audience.getArbitrationGroup().getPriority();
					// when staged treatments follow, offset priority by 1 to allow the next merge step
					// to properly dedupe by selecting the user-specified priority.
					if (audience.getStagingPriority() > 0)
						priority -= 1;
					MergeTreatmentTables.from(TreatmentMergeAction.TREATMENT_SET)
					.usingPriority(priority)
					.createCode(code);
					if (audience.getStagingPriority() > 0)
						MergeTreatmentTables.from(TreatmentMergeAction.STAGED_TREATMENTS)
						.usingPriority(audience.getStagingPriority())
						.createCode(code);
				}
			}
		} // arbitrationGroup.ALL

		// at the end, the presentation contains everything
		code
		.append("_PRESENTED_TREATMENTS")
		.append(" = ")
		.append("_TREATMENTS")
		.append(";\n");
		code
		.append("_PRESENTED_TREATMENTS_CUSTOM_UDFS")
		.append(" = ")
		.append("_TREATMENTS_CUSTOM_UDFS")
		.append(";\n");
		code
		.append("_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS")
		.append(" = ")
		.append("_TREATMENTS_CUSTOM_UDF_LISTS")
		.append(";\n");

		// For any setting other than ALL, _TREATMENTS is left unmerged here so the arbitration
		// stage can merge it later. The presented tables still receive every source: each DO block
		// copies one source into the local Presented tables and merges them into _PRESENTED_*. The
		// same Table names are declared in several blocks, which relies on each declaration
		// staying local to its DO; ... END; block.
		if (arbitrate != ArbitrationDO.Arbitrate.ALL) {
			if (mergeStagedFirst) {
				code.append("DO;\n");
				code.append("Table Presented;\nPresented = ")
				.append("_STAGING_TREATMENTS")
				.append(";\n");
				code.append("Table PresentedCustom;\nPresentedCustom = ")
				.append("_STAGING_TREATMENTS_CUSTOM_UDFS")
				.append(";\n");
				code.append("Table PresentedList;\nPresentedList = ")
				.append("_STAGING_TREATMENTS_CUSTOM_UDF_LISTS")
				.append(";\n");

				int priority = audience.getStagingPriority();
				if (audience.isArbitrationGroupSelected())
					priority -= 1;
				MergeTreatmentTables.from(TreatmentMergeAction.TEST_PRESENTED)
				.into(TreatmentMergeAction.PRESENTED)
				.usingPriority(priority)
				.createCode(code);
				code.append("END;\n");

				if (audience.isArbitrationGroupSelected()) {
					code.append("DO;\n");
					code.append("Table Presented;\nPresented = ")
					.append(TREATMENT_SET_TREATMENTS)
					.append(";\n");
					code.append("Table PresentedCustom;\nPresentedCustom = ")
					.append(TREATMENT_SET_TREATMENTS_CUSTOM_UDFS)
					.append(";\n");
					code.append("Table PresentedList;\nPresentedList = ")
					.append(TREATMENT_SET_TREATMENTS_CUSTOM_UDF_LISTS)
					.append(";\n");

					priority = audience.getArbitrationGroup().getPriority();
					MergeTreatmentTables.from(TreatmentMergeAction.TEST_PRESENTED)
					.into(TreatmentMergeAction.PRESENTED)
					.usingPriority(priority)
					.createCode(code);
					code.append("END;\n");
				}
			} else if (audience.isArbitrationGroupSelected()) {
				code.append("DO;\n");
				code.append("Table Presented;\nPresented = ")
				.append(TREATMENT_SET_TREATMENTS)
				.append(";\n");
				code.append("Table PresentedCustom;\nPresentedCustom = ")
				.append(TREATMENT_SET_TREATMENTS_CUSTOM_UDFS)
				.append(";\n");
				code.append("Table PresentedList;\nPresentedList = ")
				.append(TREATMENT_SET_TREATMENTS_CUSTOM_UDF_LISTS)
				.append(";\n");

				int priority = audience.getArbitrationGroup().getPriority();
				if (audience.getStagingPriority() > 0)
					priority -= 1;
				MergeTreatmentTables.from(TreatmentMergeAction.TEST_PRESENTED)
				.into(TreatmentMergeAction.PRESENTED)
				.usingPriority(priority)
				.createCode(code);
				code.append("END;\n");

				if (audience.getStagingPriority() > 0) {
					code.append("DO;\n");
					code.append("Table Presented;\nPresented = ")
					.append("_STAGING_TREATMENTS")
					.append(";\n");
					code.append("Table PresentedCustom;\nPresentedCustom = ")
					.append("_STAGING_TREATMENTS_CUSTOM_UDFS")
					.append(";\n");
					code.append("Table PresentedList;\nPresentedList = ")
					.append("_STAGING_TREATMENTS_CUSTOM_UDF_LISTS")
					.append(";\n");

					priority = audience.getStagingPriority();
					MergeTreatmentTables.from(TreatmentMergeAction.TEST_PRESENTED)
					.into(TreatmentMergeAction.PRESENTED)
					.usingPriority(priority)
					.createCode(code);
					code.append("END;\n");
				}
			}
		}
	}

	/**
	 * Add the nested flow references required to execute this nested flow to the input set.
	 *
	 * @param flowReferences the set of flowReferences to which to add any new nested flow references
	 * @param flowName the name of the flow being processed
	 * @return problem report with any errors
	 */
	@Override
	public ProblemReport getFlowReferencesRecursively(Set<FlowReference> flowReferences, String flowName)  throws ApplicationException {

		ProblemReport problemReport = null;

		// _inLoop stays set for the whole walk and is cleared in finally. Re-entering this method
		// on the same node before it returns reports TREATMENT_CAMPAIGN_SET_LOOP instead of
		// recursing.
		if (isInLoop()) {
			StringBuilder stb = new StringBuilder();
			stb.append("Detected loop when node ");
			stb.append(getNodeName());
			stb.append(" in Flow ");
			stb.append(getFlowName());
			stb.append(" was being processed");
			getLog().error(stb);
			Serializable[] args = { getNodeName() };
			problemReport =
				ProblemReport.addProblem(
					new MAProblem("userException",
							ErrorCode.TREATMENT_CAMPAIGN_SET_LOOP,
							getNodeID(),
							getNodeName(),
							args),
					problemReport);
			return problemReport;
		} else {
			setInLoop(true);	// mark that we are in this method, and are building for this node
			try {
				String stagingFlowId = "_SAS_REMOVE_STAGED_TREATMENTS_WS_FLOW";
				List<RemoveStagedTreatmentsNode> removeStagedTreatmentsNodes = getDownstreamRemoveStagedTreatmentsNodes(getNodeID());
				if (removeStagedTreatmentsNodes != null && !removeStagedTreatmentsNodes.isEmpty()) {
					// The generated-names set from IBFlow lets each staging flow reference be
					// added only once per generation. A missing flow is reported as
					// STAGING_MISSING and the walk continues.
					if (!IBFlow.getGeneratedFlowNames().contains(stagingFlowId)) {
						FlowReference rstFlow = RemoveStagedTreatmentsGenerator.getFlowReference(getSID());
						if (rstFlow != null) {
							flowReferences.add(rstFlow);
							IBFlow.getGeneratedFlowNames().add(stagingFlowId);
						} else {
							StringBuilder stb = new StringBuilder();
							stb.append("Removed staged treatments flow not in repository, referenced in node ");
							stb.append(getNodeName());
							stb.append(" within Flow ");
							stb.append(getFlowName());
							getLog().error(stb);
							Serializable[] args = {};
							problemReport =
								ProblemReport.addProblem(
										new MAProblem("userException",
												ErrorCode.STAGING_MISSING,
												getNodeID(),
												getNodeName(),
												args),
												problemReport);
						}
					}
				}

				stagingFlowId = "_SAS_ADD_STAGED_TREATMENTS_WS_FLOW";
				List<AddStagedTreatmentsNode> addStagedTreatmentsNodes = getDownstreamAddStagedTreatmentsNodes(getNodeID());
				if (addStagedTreatmentsNodes != null && !addStagedTreatmentsNodes.isEmpty()) {
					if (!IBFlow.getGeneratedFlowNames().contains(stagingFlowId)) {
						FlowReference astFlow = AddStagedTreatmentsSubflow.getFlowReference(getSID());
						if (astFlow != null) {
							flowReferences.add(astFlow);
							IBFlow.getGeneratedFlowNames().add(stagingFlowId);
						} else {
							StringBuilder stb = new StringBuilder();
							stb.append("Add staged treatments flow not in repository, referenced in node ");
							stb.append(getNodeName());
							stb.append(" within Flow ");
							stb.append(getFlowName());
							getLog().error(stb);
							Serializable[] args = {};
							problemReport =
								ProblemReport.addProblem(
										new MAProblem("userException",
												ErrorCode.STAGING_MISSING,
												getNodeID(),
												getNodeName(),
												args),
												problemReport);
						}
					
					}
					for (AddStagedTreatmentsNode astNode : addStagedTreatmentsNodes) {
						AudienceDO stagingAudience = astNode.findAudienceForCell(getNodeID());

						ProblemReport tcsProblems = getTCSFlowReferencesRecursively(flowReferences, flowName, stagingAudience);
						if (ProblemReport.hasProblems(tcsProblems)) {
							problemReport = ProblemReport.addAll(tcsProblems, problemReport);	
						}
					}
				}

				stagingFlowId = "_SAS_RETRIEVE_STAGED_TREATMENTS_WS_FLOW";
				AudienceDO audience = findAudienceForThisCell();
				// The retrieve-staging flow is referenced only when the cell's audience has a
				// staging priority above 0.
				if (audience != null && audience.getStagingPriority() > 0) {
					if (!IBFlow.getGeneratedFlowNames().contains(stagingFlowId)) {
						FlowReference stagingFlow = RetrieveStagingSubflow.getFlowReference(getSID());
						if (stagingFlow != null) {
							flowReferences.add(stagingFlow);
							IBFlow.getGeneratedFlowNames().add(stagingFlowId);
						} else {
							StringBuilder stb = new StringBuilder();
							stb.append("Staging flow not in repository, referenced in node ");
							stb.append(getNodeName());
							stb.append(" within Flow ");
							stb.append(getFlowName());
							getLog().error(stb);
							Serializable[] args = {};
							problemReport =
								ProblemReport.addProblem(
										new MAProblem("userException",
												ErrorCode.STAGING_MISSING,
												getNodeID(),
												getNodeName(),
												args),
												problemReport);
						}
					}
				}
				// findAudienceForThisCell may return null, and getTCSFlowReferencesRecursively
				// then returns null.
				ProblemReport tcsProblems = getTCSFlowReferencesRecursively(flowReferences, flowName, findAudienceForThisCell());
				if (ProblemReport.hasProblems(tcsProblems)) {
					problemReport = ProblemReport.addAll(tcsProblems, problemReport);	
				}
			} finally {
				setInLoop(false);
			}
		}
		return problemReport;
	}

	/*
	 * Get TCS Flow References Recursively
	 * get flow references recursively from Treatment Campaign Set events
	 */
	public ProblemReport getTCSFlowReferencesRecursively(Set<FlowReference> flowReferences, String flowName, AudienceDO audience) throws ApplicationException {

		ProblemReport problemReport = null;
		// Nothing is added without an audience, without an arbitration group, without a treatment
		// set ID, or when the group is not selected.
		if (audience == null) {
			return null;
		}
		ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
		if (arbitrationGroup == null) {
			return problemReport;
		}
		if(arbitrationGroup.getTreatmentCampaignSetID() == null ||
				!arbitrationGroup.isSelected()) {
			return problemReport;
		}

		// The treatment set ID goes into the same generated-names set as the staging flow IDs, so
		// a set referenced by several cells is resolved once.
		if (IBFlow.getGeneratedFlowNames().contains(arbitrationGroup.getTreatmentCampaignSetID())) {
			return problemReport;
		}
		// build from TCS; must be "embedded" underneath a NestedTreatmentSetFlows
		CITreatmentCampaignSet treatmentSets = new CITreatmentCampaignSet();

		// load ignoring TCS permissions (e.g., as with flows)
		TreatmentCampaignSetDO treatmentSet = treatmentSets.load(getSID(), arbitrationGroup.getTreatmentCampaignSetID(), true, false);	
		// Missing campaigns stop the walk and the set's own problems are returned. Otherwise the
		// set's nested flows are collected first.
		if(treatmentSet.getMissingCampaigns() != null && treatmentSet.getMissingCampaigns().size() > 0) {
			problemReport = treatmentSet.getProblems();
		}
		else {
			NestedTestFlow nestedFlows = new NestedTreatmentSetFlows(treatmentSet, getSID());
			problemReport = nestedFlows.getFlowReferencesRecursively(flowReferences, flowName);
		}
		if (ProblemReport.hasProblems(problemReport)) {
			return problemReport;
		}

		FlowName flowNameVar = new FlowName(treatmentSet.getId(), treatmentSet.getName(), "TS", treatmentSet.getDescription(), treatmentSet.getFolder(), "");
		// The reference uses the testing flow ID; the unsuffixed name is used only to look up a
		// deployed flow.
		String id = flowNameVar.Id(true); // use the testing flow for the TCS

        // use the name without suffix for the external flow name
        String externalName = flowNameVar.Id(false);
        FlowReference flowReference = new FlowReference(id, "1.0");
        
        FlowDefinition runtimeFlow = null;        

        // The runtime flow is resolved in this order: the deployed flow when allowed, then the
        // cache under the non-testing event name, then a newly generated testing flow.
        boolean canUseDeployedTreatmentSet = getIBFlow().canUseDeployedTreatmentSet(treatmentSet, treatmentSets);
        if (canUseDeployedTreatmentSet) {
            RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
            runtimeFlow = dt.getFlow(getSID(), externalName);
        }

        if (runtimeFlow == null) {

            TreatmentCampaignSetEvent treatmentEvent = new TreatmentCampaignSetEvent(
                    arbitrationGroup.getTreatmentCampaignSetName(),
                    arbitrationGroup.getTreatmentCampaignSetFolder().getFullPathName(),
                    getCIFlow().getBusinessContextDO().getName(),
                    arbitrationGroup.getTreatmentCampaignSetID(),
                    arbitrationGroup.getInputVariables(),
                    getSID());

            // try to read from the cache first
            runtimeFlow = IBFlow.lookupCachedFlow(treatmentEvent.physicalEventName(false), /*flowVariableName*/null);
            // On a cache miss, the testing event is created once per FlowContext list, as in
            // createTreatmentCampaignSetSubFlowCall, and the testing flow is generated.
            if (runtimeFlow == null) {
                
                String eventName = treatmentEvent.physicalEventName(true);  // subflow event
                List<String> tcsEventsCreated = FlowContext.getTreatmentCampaignSetEventsCreated();
                boolean storageActive = tcsEventsCreated != null;

                if (!storageActive || !tcsEventsCreated.contains(eventName)) {
                    treatmentEvent.create(true);
                
                    if (storageActive) {
                        tcsEventsCreated.add(eventName);
                        FlowContext.setTreatmentCampaignSetEventsCreated(tcsEventsCreated);
                    }
                }
                
                Map<String,List<IBVariableDO>> memberInputVariableMap = new HashMap<String, List<IBVariableDO>>();
                List<IBVariableDO> tcsInputVariables = treatmentSets.getInputVariables(getSID(), treatmentSet,
                        memberInputVariableMap);
                TreatmentSetRDMFlow generator = new TreatmentSetRDMFlow(treatmentSet, tcsInputVariables,
                        memberInputVariableMap, getSID());
                
                // generate the testing flow

                runtimeFlow = generator.generate(true);

                FlowValidator validator = new FlowValidator(runtimeFlow, getSID());
                ProblemReport problems = validator.validate();
                // Validation problems go into the report and prevent both the cache entry and the
                // reference below.
                problemReport = ProblemReport.addAll(problems, problemReport);
                
                if (!ProblemReport.hasProblems(problems) & runtimeFlow != null) {
                    FlowDefinition copiedFlow = SerialClone.clone(runtimeFlow);
                    // The event name is cleared on the clone, not on runtimeFlow, which goes into
                    // the reference below with its name.
                    copiedFlow.setEventName(null);
                    IBFlow.cacheGeneratedFlow(generator.getEventName(false), /*flowVariableName*/null, copiedFlow);
                }
            }
        }

		// problems in the subflow shall apply here - subflows can only be referenced if they generated successfully
		if (!ProblemReport.hasProblems(problemReport) && runtimeFlow != null) {
			flowReference.setRunTimeFlow(runtimeFlow);	// added only once per flow (map handles duplicates) to common flow
			flowReferences.add(flowReference);
			IBFlow.getGeneratedFlowNames().add(arbitrationGroup.getTreatmentCampaignSetID());
		}
		return problemReport;
	}

	/**
	 * Locate a reply node connected to the reply link output (must be 1). Can be null when not found (for TC-as-a-node).
	 */
	private ReplyNode getDownstreamReplyNode() throws ApplicationException {
		List<NodeDO> outputNodes = getOutputNodes();
		// Only the first output node is considered. A reply node is found either directly or
		// through a remove or add staged treatments node; anything else gives null.
		if (outputNodes == null || outputNodes.size() == 0) {
			return null;
		}
		NodeDO outputNode = outputNodes.get(0);

		IBNode ibNode = getIBFlow().getIBNodeByName(outputNode.getNodeName());
		if (ibNode instanceof ReplyNode) {
			return (ReplyNode) ibNode;
		}
		else if (ibNode instanceof RemoveStagedTreatmentsNode || ibNode instanceof AddStagedTreatmentsNode) {
			ReplyNodeDataDO replyData = getIBFlow().getDownstreamReplyNode(ibNode.getNodeID());
			if (replyData == null) {
				return null;
			}
			return (ReplyNode) getNodeReference(replyData.getNodeId());
		}
		return null;
	}

	/**
	 *  This method will extract the audience matching the cell for which this node is
	 *  displaying information. Example of usages: Varible selector, property screen.
	 *
	 *  @return the matching {@link AudienceDO} or NULL.
	 */
	private AudienceDO findAudienceForThisCell() throws ApplicationException {
		ReplyNode replyNode = getDownstreamReplyNode();

		// Null without a reply node downstream or without a campaign.
		if (replyNode == null || getCampaignDO() == null) return null;

		CellNodeDataDO cellData = (CellNodeDataDO) getNodeDataDO();

		String cellNodeId = cellData.getNodeId();

		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) replyNode.getNodeDataDO();

		List<AudienceDO> audiences = nodeData.getAudienceList();
		return findAudienceFromList(audiences, cellNodeId);
	}

	private AudienceDO findAudienceFromList(List<AudienceDO> audiences, String cellNodeId) {
		if (audiences == null || cellNodeId == null)
			return null;

		// walk the list to find the audience.
		Iterator it = audiences.iterator();
		while (it.hasNext()) {
			AudienceDO audience = (AudienceDO) it.next();
			// IDs are compared ignoring case, and the first match wins.
			if (audience.getNodeID().equalsIgnoreCase(cellNodeId))
				return audience;
		}

		return null;
	}

	/**
	 *	This method is used to update a node when a new set of value
	 *  are fouond in the edit diagram panel. For example, after we apply
	 *  a mass change, all matching cell LineItems are set this way, and
	 *  accepted.
	 *
	 *  @param lineItem Object that contains new values, can be passed to other objects
	 *  @param cellLinkAvailabilityChanged Indicates if the availability for linking has been changed on the ui
	 *  @param availableForLinking New value of the availability for linking.
	 *
	 *	@throws ApplicationException If a system error occured updating the node CodeValue.
	 */
	public void acceptLineItemUpdates(CellLineItem lineItem, boolean cellLinkAvailabilityChanged,
			boolean availableForLinking)
	throws ApplicationException {

		/* Update the node Name */
		setNodeName(lineItem.getTargetNodeName());


		/* Retrieve nodeData*/
		NodeDataDO nodeData = getNodeDataDO();

		/* Update this object */
		nodeData.setNodeCode(lineItem.getCellCode());

		/* Update node data if availableForLinking has been changed */
		if (cellLinkAvailabilityChanged){
			((CellNodeDataDO)nodeData).setCellAvailableForLinking(availableForLinking);
		}

		/* Update this object */
		setNodeDataDO(nodeData);


		/* Update node state */
		setNodeState(updateNodeState());


		/* Update linked nodes. */
		updateImmediateDownstreamReplyNodes();  // don't allow reply nodes to go out of sync with cell
											   // codes - the reply nodes are updated by the includes-cell
											   // functionality

		/* Signal the UI */
		signalUI(100);
	}


	@Override
	public void updateNodeDataDO(String userID, NodeDataDO nodeData)
	throws ApplicationException {
		// Branch line items reflect their output cells, so a preceding branch is refreshed after
		// this cell changes.
		super.updateNodeDataDO(userID, nodeData);

		// Set the appropriate columns on the branch, if there is one preceding
		IBNode inputNode = getOnlyInputNode();
		if (inputNode != null && inputNode instanceof BranchNode) {
			BranchNode branchNode = (BranchNode) inputNode;
			branchNode.updateLineItemsFromOutputCells(branchNode.getNodeDataDO());
			branchNode.signalNodeTextChanged();
		}

		updateImmediateDownstreamReplyNodes(); // don't allow reply nodes to go out of sync with cell
		// codes - the reply nodes are updated by the includes-cell
		// functionality
	}

	public void updateImmediateDownstreamReplyNodes() throws ApplicationException {
		updateCellCodeOfReplyNodes();
	}

	@Override
	protected void generateNewSurrogateKeys() throws ApplicationException {
		// Because all generated cells will serve as linked cell, we will have to
		// generate the surrogate keys. If there is no reply nodes, we still have
		// a surrogate key if the cell surrogate key is not null.
		//
		// MA Note: Cannot use setCachedSurrogateKeyNbr() because the
		// cached surrogate key are already be set at this time.
		//
		// Don't call this method in the paste(List) method of the
		// superclass, if
		// you do then you would have to pass in the original cells
		// surrogate key to
		// know if you had originally had one so you could devine the
		// action to take.
		CellNodeDataDO cellNodeDataDO = (CellNodeDataDO) getNodeDataDO();

		// A cell that already has a key always gets a fresh one, even with no reply child. A cell
		// with neither stays without a key.
		if (isHasReplyNodeChild() || cellNodeDataDO.getSurrogateKeyNbr() != null) {
			MAConfigBean maConfig = WebAppContext.getMAConfigBean();
			Long oldSK = cellNodeDataDO.getSurrogateKeyNbr();
			Long cellSK = maConfig.getNextSK(FlowConst.SKCELL, getSID());
			setSurrogateKey(cellSK);
			// report what we're doing to debug log
			if (getLog().isDebugEnabled()) {
				StringBuffer stb = new StringBuffer(120);
				stb.append("generated new surrogate key for flow ");
				stb.append(getFlowName());
				stb.append(", cell ");
				stb.append(getNodeName());
				stb.append(",old SK was ");
				stb.append(oldSK);
				stb.append(", new SK is ");
				stb.append(cellSK);
				getLog().debug(stb);
			}
		}
	}

	// Checks every output node, unlike getDownstreamReplyNode, which looks only at the first.
	public boolean isHasReplyNodeChild() throws ApplicationException {
		// If you have no reply child and no SK, nothing needs to be
		// done. The SK have been defined as being <br></br>
		// <ul>
		// <li>
		// If there is at least one child reply node, then a new SK must be
		// assigned for this cell.
		// </li><li>
		// If there are no child reply link, then the cell SK must be
		// set to null.
		// </li>
		// </ul>
		if (getOutputNodeIDList() != null) {
			Iterator outputNodeIter = getOutputNodeIDList().iterator();
			while (outputNodeIter.hasNext()) {
				String nodeID = (String) outputNodeIter.next();
				CINode ciNode = getNodeReference(nodeID);
				if (ciNode != null && ciNode instanceof ReplyNode) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void updateUniqueValues(boolean newNodeID) throws ApplicationException {
		super.updateUniqueValues(newNodeID);

		// ensure that a code is generated if the flow is coming from a version before when we were generating them
		if (getCIFlow().getFlowDOBrief().getFixupStatus().isNeedsCodeFixup()){
			generateCellCode();
		}
	}

	/**
	 *
	 * @see com.ralnoro.analytics.crm.flow.CINode#dumpSKs(java.lang.StringBuffer)
	 */
	@Override
	public void dumpSKs(StringBuffer stb) throws ApplicationException {
		// only log if debug logging is enabled, keeps us from formatting otherwise
		if (!getLog().isDebugEnabled()) {
			return;
		}
		stb.append("\n     Cell ");
		stb.append(getNodeName());

		Long sk = null;
		String code = null;
		if (getNodeDataDO() != null) {
			sk = ((CellNodeDataDO) getNodeDataDO()).getSurrogateKeyNbr();
			code = ((CellNodeDataDO) getNodeDataDO()).getNodeCode();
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

	@Override
	public void addOutputNode(String node) throws ApplicationException {
		// CellNode may not end up with a surrogate key when no param
		// set on campaign, but easier to check here
		super.addOutputNode(node);
		CINode ciNode = getNodeReference(node);
		// a new reply node is being connected, verify that the cell has a SK
		if (ciNode != null && ciNode instanceof ReplyNode) {
			// A key is generated only when the cell has none, so reconnecting a reply node keeps
			// the existing key.
			if (getSurrogateKeyNbr() == null) {
				generateNewSurrogateKeys();
			}
		}
	}

	public Long getSurrogateKeyNbr() throws ApplicationException {
		Long sk = null;

		if (getNodeDataDO() != null) {
			sk = ((CellNodeDataDO) getNodeDataDO()).getSurrogateKeyNbr();
		}
		return sk;
	}


    public void setIsGeneratedOnNodeDO() throws ApplicationException
    {
        NodeDO nodeDO = getNodeDO();
        if(null == nodeDO)
        {
            getLog().error("setIsGeneratedOnNodeDO:No nodeDO on CELL "+getNodeName()+", continuing anyway.");
        }
        else {
        	// A cell without an input node is marked as not generated, even when isGeneratedCell
        	// would count it as a remainder cell.
        	IBNode node = getOnlyInputNode();
        	boolean isGenerated = false;
        	if (null != node) {
        		isGenerated = isGeneratedCell();
        	}
        	nodeDO.setGeneratedNode(isGenerated);
        }
    }

    @Override
    public ProblemReport reloadSetup(ProblemReport pr) throws ApplicationException {
        pr = super.reloadSetup(pr);
        setIsGeneratedOnNodeDO();

        // update subtype if we're fed from a TestSplit
        CINode node = getOnlyInputCINode();
        // Subtype 1 is set only when the single input is an IBTestSplitNode; it is not reset
        // otherwise. addInputNode and pastePostReconnectionUpdate apply the same rule.
        if (node != null && node instanceof IBTestSplitNode)
        {
            NodeDO nodeDO = getNodeDO();
            nodeDO.setNodeSubType(1);
        }
        return pr;
    }

    @Override
    public void addInputNode(String upstreamNodeID) throws ApplicationException
    {
        super.addInputNode(upstreamNodeID);
        setIsGeneratedOnNodeDO();
        // update subtype if we're fed from a TestSplit
        CINode node = getOnlyInputCINode();
        if (node != null && node instanceof IBTestSplitNode)
        {
            NodeDO nodeDO = getNodeDO();
            nodeDO.setNodeSubType(1);
        }
    }

    @Override
    public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException
    {
        // cannot delete generated, no error, no warning
        return problemReport;
    }

    /** Careful,this must call updateFromOldNodeDescriptor before the cell code
     *  generation, because of the need to know whether we may retain cell codes
     *  or must generate new ones
     */
    @Override
    public ProblemReport updateFromOldNodeDescriptor (CINodeClipboardEntry nodeDescriptor,
                                                      int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap,
                                                      Map<String, String> old2NewVarInfoIdMap, ProblemReport pr)
            throws ApplicationException
    {
        ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset,
                                                              old2NewNodeIDMap, old2NewVarInfoIdMap, pr);
        // get new cell node data
        CellNodeDataDO pasteCNDDO = (CellNodeDataDO) getNodeDataDO();
        CellNodeDataDO copyCNDDO = (CellNodeDataDO) nodeDescriptor.getNodeDataDO();
        if (getCIFlow() != null) {
            BusinessContextDO bcDO = getCIFlow().getBusinessContextDO();
            if (bcDO != null) {
                // Code policy on paste: keep the copied code when the business context retains
                // codes, otherwise generate a new one when the flow auto-generates, otherwise
                // leave it empty.
                if (bcDO.isRetainCodesDuringPaste()) {
                    pasteCNDDO.setNodeCode(copyCNDDO.getNodeCode());
                } else if (getCIFlow().isAutoGenerateCellCode()) {
                    MAConfigBean maConfig = WebAppContext.getMAConfigBean();
                    pasteCNDDO.setNodeCode(maConfig.getNextCellCode(getSID()));
                } else {
                    pasteCNDDO.setNodeCode(null);
                }
                boolean targetIsDecisionTreatment = getIBFlow().getDecisionCampaignType()
                        .equals("decisionTreatmentCampaign");
                // always copy the "availability for linking" settings
                pasteCNDDO.setCellAvailableForLinking(copyCNDDO.isCellAvailableForLinking());
                // Decision treatment flows do not take the copied control group flag.
                if (!targetIsDecisionTreatment) {
                    pasteCNDDO.setControlGroup(copyCNDDO.isControlGroup());
                }
                pasteCNDDO.setMarketingCell(copyCNDDO.isMarketingCell());
                // if I'm a generated cell, get reply input from pasted node
                NodeDO copyNodeDO = nodeDescriptor.getNodeDO();
                // A generated cell is rewired to the new ID of its copied generating node and
                // detached from the flow's head node. Requires at least one entry in the precedent
                // list.
                if (copyNodeDO.isGeneratedNode()) {
                    // get copied node's input
                    CINodeID oldCINodeID = (CINodeID) nodeDescriptor.getNodePrecedentList().get(0);
                    CINodeID newCINodeID = old2NewNodeIDMap.get(oldCINodeID);
                    if (newCINodeID != null) {
                        List<String> pasteInputNodeList = new ArrayList<String>();
                        pasteInputNodeList.add(newCINodeID.toString());
                        pasteCNDDO.setInputNodes(pasteInputNodeList);
                        setInputNodes(pasteInputNodeList);
                        getCIFlow().getHeadNode().removeOutputNode(getNodeID());
                    } else {
                        // set pasted cell as not a remainder cell;
                        // this code should not be reached, since the precedent list
                        // is validated for cell paste when copying
                        pasteCNDDO.setRemainderCell(false);
                    }

                }

            } else {
                StringBuilder errMess = new StringBuilder();
                errMess.append("Updating decision cell node ");
                errMess.append(getNodeName());
                errMess.append(" in flow ");
                errMess.append(getFlowName());
                errMess.append(" from copied node during paste, unable to get business context");
                getLog().error(errMess);
                throw new ApplicationException(errMess);
            }
        } else {
            StringBuilder errMess = new StringBuilder();
            errMess.append("Updating decision cell node ");
            errMess.append(getNodeName());
            errMess.append(" in flow ");
            errMess.append(getFlowName());
            errMess.append(" from copied node during paste, unable to get CIFlow");
            getLog().error(errMess);
            throw new ApplicationException(errMess);

        }
        return pr2;
    }

    /**
     * Check if the node is copiable in the current selected list of nodes.
     *
     * A generated cell is only copiable if the generating node is selected.
     *
     * @param copySetNodes
     *            The list of the currently selected nodes
     */
    @Override
    public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes) throws ApplicationException
    {
        NodeCopyDescription copydes = super.validateCopyable(copySetNodes);

        // A generated cell is copyable only when its generating node is in the copy set and that
        // node also approves it. The cast requires the input node to be a CellGenerator.
        if(isGeneratedCell())
        {
            CellGenerator ancestorNode = (CellGenerator)getOnlyInputNode();
        	NodeCopyDescription ancestorNCD = ancestorNode.validateCellIsCopyable(this.getCINodeID(),copySetNodes);
        	copydes.appendNodeCopyDescription(ancestorNCD);

            IBNode generatingNode = getOnlyInputNode();
            if(!CINodeID.listContains(copySetNodes,generatingNode.getCINodeID()))  {

                copydes.setCopyable(false);
            }

            if(!copydes.isCopyable())
	        {
	            String[] args = {this.getNodeName(),((CINode) ancestorNode).getNodeName()};
    	        MAProblem notCopyable = new MAProblem("userException",ErrorCode.PASTE_GEN_NODE_NOT_COPIED,
    	                					 	   	  this.getNodeID(),this.getNodeName(),args);
    	        copydes.addProblem(notCopyable);
    	    }
        }
        return copydes;
    } // ValidateCopyable()

    public boolean isGeneratedCell() throws ApplicationException {
        // A remainder cell is always generated. Otherwise a cell is generated when its single
        // upstream node does not accept user output links.
        if (isRemainderCell()) {
            return true;
        }
        IBNode node = getOnlyInputNode();
        boolean isGenerated = false;
        if (null != node) {
            NodeDO upNodeDO = node.getNodeDO();
            isGenerated = !upNodeDO.isAcceptsUserOutputLinks();
        }
        return isGenerated;
    }

    // Copy and Paste.
    /**
     * We must override this method because link cells copied singly have no children.  In paste,
     * cell node for copied cells is created, then reply links reconnected.
     * Reply nodes have a problem in there copy descriptors - they have no branch node ancestor
     * because their original BranchNode is not copied.  If cell has existing children, they
     * won't get copied so no ancestor list needs to be passed down.
     */
    @Override
	public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes,
                                                List<CINodeClipboardEntry> currentClipboard)
            throws ApplicationException {
        CINodeClipboardEntry nodeClipboardEntry = null;
        NodeCopyDescription nodeCopyDescription = this.validateCopyable(copySetNodes);
        // A cell that cannot be copied still yields an entry, empty but carrying the problem
        // report.
        if (nodeCopyDescription.isCopyable()) {
            nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
            CellNodeDataDO pasteCNDDO = (CellNodeDataDO)nodeClipboardEntry.getNodeDataDO();
            CellNodeDataDO copyCNDDO = (CellNodeDataDO) getNodeDataDO();

            // Retain surrogate keys (retained separately because they follow rules at paste time)
            pasteCNDDO.setCachedSurrogateKeyNbr(copyCNDDO.getCachedSurrogateKeyNbr());
            // Retain availability for linking flags here so they will be set prior to generated cell's
            // updateFromOldNodeDescriptor call.
            pasteCNDDO.setCellAvailableForLinking(copyCNDDO.isCellAvailableForLinking());
            pasteCNDDO.setControlGroup(copyCNDDO.isControlGroup());
        }
        else {
            // No cell node entry - return entry with problem report
            nodeClipboardEntry = new CINodeClipboardEntry();
        }
        if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport()))
        {
            nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(),
                                            nodeClipboardEntry.getProblemReport()));
        }
        return nodeClipboardEntry;
    }
    private void updateCellCodeOfReplyNodes() throws ApplicationException {
        // Need the separate method because in paste, must update cellcode of
        // existing reply nodes that have new "generated cells".
        List<String> outputNodeIDList = getOutputNodeIDList();
        if (outputNodeIDList == null)
            return;
        for (String nodeID : outputNodeIDList) {
            CINode ciNode = getNodeReference(nodeID);
            if (ciNode != null && ciNode instanceof ReplyNode) {
                ((ReplyNode) ciNode)
                        .updateCellCode(getCINodeID().getUuid(), getNodeCode());
            }
        } // each node
    } // updateCellCodeOfReplyNode

    // Always overwrites the node code: the next generated code when the business context
    // auto-generates codes, otherwise null.
    public void generateCellCode() throws ApplicationException {
        String code = null;
        BusinessContextDO bcDO = getCIFlow().getMASession().getBusinessContext();
        if ((bcDO != null) && bcDO.isAutoGenerateCellCodes()) {
            code = generateNewCellCode();
        }
        getNodeDataDO().setNodeCode(code);
        return;
    }
    public String generateNewCellCode() throws ApplicationException {
            MAConfigBean maConfig = WebAppContext.getMAConfigBean();
            // Null when no config bean is available; the node code is then cleared by
            // generateCellCode.
            if (maConfig != null) {
                return maConfig.getNextCellCode(getCIFlow().getSID());
            } else {
                return null;
            }
    }

	private boolean isInLoop() {
		return _inLoop;
	}

	private void setInLoop(boolean inLoop) {
		_inLoop = inLoop;
	}

	// Per-instance re-entrancy flag for getFlowReferencesRecursively.
	boolean _inLoop = false;

	/**
	 * Gets the arbitration group for the current node from the audience data associated with the reply.
	 * There is only one reply per cell.
	 */
	public ArbitrationGroupDO getArbitrationGroup() throws ApplicationException {
		AudienceDO audience = findAudienceForThisCell();
		if (audience == null)
			return null;
		// Null unless the cell's audience exists and has a selected treatment set.
		if (! audience.isArbitrationGroupSelected())
			return null;
		return audience.getArbitrationGroup();
	}

	public boolean isRemainderCell() throws ApplicationException {
		CellNodeDataDO nodeData = (CellNodeDataDO)getNodeDataDO();
		return nodeData.isRemainderCell();
	}

	@Override
	public ProblemReport pastePostReconnectionUpdate(CINodeClipboardEntry nodeEntry, List<CINodeClipboardEntry> nodeEntryList, int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap, String campaignDefinitionID) throws ApplicationException {
		// update subtype if we're fed from a TestSplit
        CINode node = getOnlyInputCINode();
        if (node != null && node instanceof IBTestSplitNode)
        {
            NodeDO nodeDO = getNodeDO();
            nodeDO.setNodeSubType(1);
        }
        // No problems are reported after reconnection.
        return null;
	}

} // class IBCellNode
