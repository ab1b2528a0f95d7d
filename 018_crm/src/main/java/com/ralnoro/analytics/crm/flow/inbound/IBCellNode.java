package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.CITreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.CINodeClipboardEntry;
import com.ralnoro.analytics.crm.flow.CINodeCopyPaste;
import com.ralnoro.analytics.crm.flow.CellGenerator;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.NodeCopyDescription;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.FlowDeployer;
import com.ralnoro.analytics.crm.flow.inbound.generation.FlowValidator;
import com.ralnoro.analytics.crm.flow.inbound.generation.NestedTestFlow;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.RDMFlowGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.TreatmentSetRDMFlow;
import com.ralnoro.analytics.crm.flow.inbound.generation.UnconditionalNodeTransitions;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.CellPackageSKCode;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.CellVariableCode;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.DynamicReportingCellCode;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.MaximumTreatments;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.MergeArbitratedTreatmentsCode;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.MergePresentedTreatmentsCode;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.MergeTreatmentSetCode;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.OrderCustomTables;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.PostArbitration;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.ProcessArbitration;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.RemoveDuplicateTreatments;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.SortArbitration;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentAssignments;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentCustomTableVariables;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentTableVariable;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.rtdm.designserver.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeEntryType;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeType;
import com.ralnoro.rtdm.designserver.jaxb.CodeNodeType;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.FlowNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ForwardingNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.PV2EVMapType;
import com.ralnoro.rtdm.designserver.jaxb.SubFlowCallNodeType;
import com.ralnoro.rtdm.designserver.jaxb.TransitionType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

/** This class describes a cell in an inbound flow. This is generally a terminal
 *  node that serves as a target and sub-flow for the entry nodes.
 */
public class IBCellNode extends IBNode
	implements RunTimeGenerationInterface, CINodeCopyPaste, NestedTestFlow
{
	/**
	 * This is read only when building the treatment set event name, and is set by
	 * generateTestingFlow.
	 */
	private boolean testingFlow = false;

	/**
	 * Constructor.
     *
     * @param ibFlow Back pointer to the flow.
     * @param nodeID The persisted nodeID, if known. If not known (new) supply null.
	 * @throws ApplicationException
	 */
	public IBCellNode(IBFlow ibFlow, String nodeID) throws ApplicationException
	{
		// 56 is the inbound cell node type
		super(56, ibFlow, nodeID);

		// set node data do...
		setNodeDataDO(new CellNodeDataDO(getNodeID(), getNodeName()));

		// if a new cell, generate the code...
        BusinessContextDO bcDO = ibFlow.getMASession().getBusinessContext();
		// Only new nodes (null ID) get a generated code; loaded nodes keep their persisted code.
		if (nodeID == null && bcDO.isAutoGenerateCellCodes()) {
		    generateCellCode();
		}
	}

	/** This method is called prior to the generation of the flow. If there are any
	 *  pre-conditions that need to be met, this method should be overridden to
	 *  determine if all of the pre-conditions are satisfied. If not, problems should
	 *  be added to the report.
	 */
	public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport)
		throws ApplicationException
	{
		String[] args = new String[1];
		// set up error/warning message information
		args[0] = getNodeName();

		String cellCode = nodeData.getNodeCode();
		// A null, empty or whitespace-only code is reported. The parent checks still run
		// afterwards, and their problems join the same report.
		if (cellCode == null || cellCode.trim().length() == 0) {
			if (logExceptions) {
				getLog().error("A cell code has not been entered", getNodeName(), getNodeID());
			}
			problemReport = ProblemReport.addProblem(new MAProblem(
				"userException",
				ErrorCode.NO_IBCELL_CODE,
				getNodeID(), getNodeName(), args), problemReport);
		}

		// run parent tests...
		problemReport = super.validateNodeIsExecutable(nodeData, async,logExceptions,problemReport);

		return problemReport;
	}

	/** Help AbstractNode manage our state and also inform dependent nodes (reply node)
	 *  that its computed settings have changed.
	 */
	protected void propagateNameChange(String nodeID, String nodeName)
		throws ApplicationException
	{
		// Dependants are signalled before the change is passed up.
		signalNodeTextChanged();

		super.propagateNameChange(nodeID, nodeName);
	}

	/**
  	 *  Get the list of attributes that describe this node.
  	 *  @returns An ArrayList of KeyValue pairs of name and value.
  	 */
	public List getNodeAttributeList()
		throws ApplicationException
	{
		NodeAttributeList nodeAttrs = (NodeAttributeList) super.getNodeAttributeList();
		CellNodeDataDO cnddo = (CellNodeDataDO)getNodeDataDO();
		nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Code.txt"), cnddo.getNodeCode());
		// The control group flag is listed only for campaign flows.
		if (getIBFlow().isFlowCampaign()) {
			nodeAttrs.add(FlowResources.getResource("MarketingCellNodeDocReport.ControlGroup.txt"), cnddo.isControlGroup());
		}
		return nodeAttrs;
	}

	/**
  	 * Set the surrogate key number.
  	 * @param sk The new number
     * @exception ApplicationException Currently none, retained for future.
  	 */
	public void setSurrogateKey(Long sk) throws ApplicationException {
		// Without node data the key is dropped and only a warning is logged.
		if (getNodeDataDO() != null) {
			((CellNodeDataDO)getNodeDataDO()).setSurrogateKeyNbr(sk);
		} else {
			if (getLog().isWarnEnabled()) {
				StringBuffer errMess = new StringBuffer();
				errMess.append("Attempt to set surrogate key on an IBCell node that does not have a NodeDataDO ");
				getLog().warn(errMess);
			}
		} // end if we have nodeDataDO
	}

	/** Find all variables referenced in this node.
	 */
	public List getReferencedVariablesInNode()
		throws ApplicationException
	{
		// This may return null. The result includes the treatment set inputs.
		return inputVariablesForNode(true);
	}

	private List inputVariablesForNode(boolean includeTreatmentSetInputs)
		throws ApplicationException
	{
		List outputNodes = getOutputNodes();
		IBNode ibNode = null;
		if (outputNodes != null && !outputNodes.isEmpty()) {
			NodeDO outputNode = (NodeDO) outputNodes.get(0);
			IBFlow flow = getIBFlow();
			ibNode = flow.getIBNodeByName(outputNode.getNodeName());
		}

		// This returns null rather than an empty list when there is no campaign or when the first
		// output node is not a reply node. Callers must allow for null.
		if (getCampaignDO() == null)
			return null;

		if (!(ibNode instanceof ReplyNode))
			return null;

		ReplyNode reply = (ReplyNode) ibNode;

		// Get the cells unique identifier
		CellNodeDataDO cellData = (CellNodeDataDO) getNodeDataDO();
		String cellNodeId = cellData.getNodeId();
		List inputVariables = new ArrayList();

		AudienceDO audience = findAudienceForThisCell();

		if (audience != null &&
			audience.isArbitrationGroupSelected() &&
			audience.getArbitrationMethod() == ArbitrationDO.Method.PROCESS)
		{
			List arbitrationProcessVariables = audience.getArbitrationProcess().getInputVariableList();
			for (int index = 0; index < arbitrationProcessVariables.size(); index++) {
				// The first three entries of the arbitration process's input list are skipped, and
				// only entries from index 3 on are taken as cell inputs. For example, a list of
				// five variables contributes the entries at index 3 and 4.
				if (index >= 3) {
					IBVariableDO variable = (IBVariableDO) arbitrationProcessVariables.get(index);
					inputVariables.add(variable);
				}
			}
		}

		if (audience != null &&
			audience.hasArbitrationGroup() &&
			includeTreatmentSetInputs)
		{
			ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
			inputVariables.addAll(arbitrationGroup.getInputVariables());
		}

		// When the reply reports dynamic UDFs the method returns here, so the treatment variable
		// map below is never consulted.
		if (reply.isReportingDynamicUDFs()) {
			List reportingUDFs = reply.getTreatmentUDFIBVariableValueDOsForCell(cellNodeId);
			if (reportingUDFs == null || reportingUDFs.isEmpty()) {
				return inputVariables;
			} else {
				inputVariables.addAll(reportingUDFs);
				return inputVariables;
			}

		}

		// Treatment Set Variables are part of the IBVariableDO's
		Map treatmentVariables = reply.getTreatmentVariableForCell(cellNodeId);
		if (treatmentVariables == null)
			return inputVariables;

		// A map value is either a single IBVariableValueDO or an ArrayList of them. Only one level
		// of list is unpacked, and values of any other type are ignored.
		Iterator iter = treatmentVariables.values().iterator();
		while (iter.hasNext()) {
			Object item = iter.next();
			if (item instanceof IBVariableValueDO) {
				inputVariables.add(item);
				continue;
			}

			if (item instanceof ArrayList) {
				Iterator iter2 = ((ArrayList)item).iterator();
				while (iter2.hasNext()) {
					item = iter2.next();
					if (item instanceof IBVariableValueDO)
						inputVariables.add(item);
				}
			}
		}

		return inputVariables;
	}

	/** Generate the RTDM flow components that will represent this node. The returned FlowNodeType
	 *  is the entry point into the generated flow, although it may itself represent multiple flow
	 *  nodes, since a node that is visible to the end-user as a single node may generate several
	 *  run-time nodes.
	 *
	 *  @param rtFlow The run-time flow definition.
	 *  @param factory The JAXB factory.
     *
	 *  @return The entry node.
     *
     * @exception ApplicationException generic exception
     * @exception JAXBException generic exception
	 */
	public FlowNodeType doMainRunTimeCalls(FlowDefinition rtFlow, ObjectFactory factory)
		throws ApplicationException, JAXBException
	{
		// The run-time chain is built in this order: an optional assignment node, the sub-flow
		// call, the cell code node, then, for process arbitration, an activity method call and an
		// extraction code node. The last node transitions to the cell's first output. headNode is
		// the first node of that chain.
		CellNodeDataDO cellData = (CellNodeDataDO) getNodeDataDO();
		// findAudienceForThisCell reads the first output node, so the cell must have at least one
		// output before generation. get(0) on an empty list throws.
		AudienceDO audience = findAudienceForThisCell();
		String cellNodeId = cellData.getNodeId(); // cells unique identifier
		UnconditionalNodeTransitions transitions = null;
		ForwardingNodeType headNode = null;

		// The treatment set sub-flow call is generated only when the audience has a treatment set
		// selected.
		if (audience != null && audience.isArbitrationGroupSelected()) {
			AssignmentNodeType treatmentSetInputs = factory.createAssignmentNodeType();
			treatmentSetInputs.setName(this.getNextAvailableRunTimeNodeName());
			treatmentSetInputs.setDisplayName(getName());
			treatmentSetInputs.setDescription("Assignments for treatment set subflow call");

			transitions = UnconditionalNodeTransitions.from(treatmentSetInputs);
			headNode = treatmentSetInputs;

			// This inputs view covers only the arbitration group's input variables, not all of the
			// cell's inputs.
			NodeVariablesInterface nodeInputs = new NodeVariablesInterface() {
				public List getReferencedVariablesInNode() throws ApplicationException {
					ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
					return arbitrationGroup.getInputVariables();
				}
			};
			// Get all IBVariableDO's for the outbound event, this will re-create
			// the outputVariableDO on the ArbitrationEvent.
			NodeVariables treatmentSetVariables = new NodeVariables(nodeInputs, getNodeID(), getIBFlow(),getSID());

			// add any input calculated items (only input variables in this case..)
			addCalculatedItemAssignments(treatmentSetVariables.calculatedItems(), treatmentSetInputs.getAssignments(), rtFlow, factory);

			//We have to read directly from the arbitration group object
			//as the inputTables map may not have been propagated as yet.

			ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();

			// In cases where we set the variables from the arbitration groups
			// we need to handle the situation where the input variable does
			// not have a unique identifier (e.g. For external input)
			List<IBVariableDO> inputVariables =
				TreatmentCampaignSetEvent.appendHashToVariables(arbitrationGroup.getInputVariables(),true);

			// This loops over the hashed list, the same list the request mappings use below, so
			// assignments and mappings stay in step.
			Iterator inputs = inputVariables.iterator();
			while (inputs.hasNext()) {
				IBVariableDO variable = (IBVariableDO)inputs.next();
				String processVariableName = getNodeHelper().getPVForIBVar(14,variable,cellData.getNodeId());
				//
				// set this one only...
				//
				variable.setProcessVariableName(processVariableName);

				// make an assignment node entry, assign the the process variable name.
				// The assignment is of the variable...
				AssignmentNodeEntryType assign = factory.createAssignmentNodeEntryType();
				assign.setProcessVariableName(processVariableName);

				String expressionValue = getNodeHelper().expressionFromIBVariable(variable, getIBFlow());
				assign.setExpr(expressionValue);
				treatmentSetInputs.getAssignments().add(assign);

				// @result, a PV that needs initialization for the sub-flow.
				getNodeHelper().createAndAddPVToFlow(variable,processVariableName,rtFlow,factory);

				// do not create process variables for non-unique external channel inputs...
				if (variable.getIdentifier() != null) {
					// Identifier process variables are created only for inputs that carry an
					// identifier, and their names take no cell node ID.
					String identifierVariableName = getNodeHelper().getPVForIBVar(10,variable,null);
					getNodeHelper().createAndAddPVToFlow(variable,identifierVariableName,rtFlow,factory);
				}

			}


			// make a sub-flow call node
			SubFlowCallNodeType callNode = factory.createSubFlowCallNodeType();
			callNode.setName(this.getNextAvailableRunTimeNodeName());
			callNode.setDisplayName(cellData.getNodeName());

			// make transition to sub flow call node
			transitions = transitions.to(callNode);

			// event name: derived from the treatment set id of the arbitration group.
			TreatmentCampaignSetEvent treatmentEvent =
				new TreatmentCampaignSetEvent(arbitrationGroup.getTreatmentCampaignSetID(),
					arbitrationGroup.getInputVariables(),
					getSID());

			// testingFlow must be set through generateTestingFlow before generation to get the
			// test event name.
			String eventName = treatmentEvent.physicalEventName(testingFlow);
			callNode.setEventName(eventName);
			callNode.setDescription("Treatment Set subflow for " + arbitrationGroup.getTreatmentCampaignSetName());

			// for each outbound event variable create a caller mapping to create the same named
			// process variable, and a callee mapping to map to the event variables physical name...
			Iterator it = inputVariables.iterator();
			while (it.hasNext()) {
				IBVariableDO eventVar = (IBVariableDO) it.next();

				PV2EVMapType mapping = factory.createPV2EVMapType();
				// hash is now appended to variables at the beginning of this call,
				// no need to do it here.

				// get the caller namespace name...
				String processVarName = getNodeHelper().getPVForIBVar(14, eventVar,cellData.getNodeId());
				mapping.setCaller(processVarName);
				mapping.setCallee(eventVar.getPhysicalName());
				callNode.getRequestMappings().add(mapping);

				ProcessVariable variable =
					new ProcessVariable(processVarName, "", eventVar.getType());

				variable.register(rtFlow, factory);
			}

			// for each output variable declare it as a use. See ArbitrationEvent for list.
			List<IBVariableDO> replyVars = ArbitrationEvent.getArbitrationReplyTreatmentVariables();

			//ensure uniqueness of output variables;
			replyVars.get(0).setProcessVariableName("_TREATMENT_SET_TREATMENTS");
			replyVars.get(1).setProcessVariableName("_TREATMENT_SET_TREATMENTS_CUSTOM_UDFS");
			replyVars.get(2).setProcessVariableName("_TREATMENT_SET_TREATMENTS_CUSTOM_UDF_LISTS");

            for (IBVariableDO replyVariable : replyVars) {

                PV2EVMapType mapping = factory.createPV2EVMapType();
                String processVariableName = replyVariable.getProcessVariableName();
                mapping.setCaller(processVariableName);
                mapping.setCallee(replyVariable.getPhysicalName());
                callNode.getReplyMappings().add(mapping);

                ProcessVariable variable =
                new ProcessVariable(processVariableName,"",10);
                variable.register(rtFlow,factory);
            }

			// attach the call node to the flow.
			rtFlow.getSubFlowCallNodes().add(callNode);

			// register the input so it gets to the user...
			rtFlow.getAssignmentNodes().add(treatmentSetInputs);
		}

		CodeNodeType cellCodeNode = factory.createCodeNodeType();
		cellCodeNode.setName(this.getNextAvailableRunTimeNodeName());
		rtFlow.getCodeNodes().add(cellCodeNode);
		cellCodeNode.setDisplayName(getName());
		cellCodeNode.setDescription(getDescription());

		// transitions is null only when no treatment set was selected. In that case the cell code
		// node starts the chain and becomes headNode.
		transitions = (transitions == null) ? // in case of no arbitration group
			UnconditionalNodeTransitions.from(cellCodeNode) :
			transitions.to(cellCodeNode);

		if (headNode == null)
			headNode = cellCodeNode;

		StringBuilder assignmentsCode = new StringBuilder();
		StringBuilder extractionCode = new StringBuilder();

		CodeGenerator cellVariables =
			new CellVariableCode(cellData.getNodeName(),cellData.getNodeCode(),cellData.getNodeDescription());
		List<ProcessVariable> variables = cellVariables.createCode(assignmentsCode);
		for (ProcessVariable variable: variables) {
			variable.register(rtFlow, factory);
		}

		// Go find a reply node - treatments assigned when cell leads to message
		List<NodeDO> outputNodes = getOutputNodes();
		// The same precondition applies here: an empty output list throws.
		NodeDO outputNode = outputNodes.get(0);
		IBNode ibNode = getIBFlow().getIBNodeByName(outputNode.getNodeName());

		ActivityMethodCallNodeType processArbitration = null;

		if (ibNode instanceof ReplyNode && getCampaignDO() != null) {
			ReplyNode replyNode = (ReplyNode)ibNode;

			int businessContextCode = MASessionHelper.getMASession(getSID()).getBusinessContext().getCode();
			int subjectCode = replyNode.getSubjectCode();
			String packageSKCode = replyNode.getPackageSKForCell(cellNodeId);
            String cellPackageSKCode = replyNode.getCellPackageSKForCell(cellNodeId);
			CodeGenerator cellPackageCode =
				new CellPackageSKCode(packageSKCode,cellPackageSKCode,businessContextCode,subjectCode);
			List<ProcessVariable> packageVariables = cellPackageCode.createCode(assignmentsCode);
			variables.addAll(packageVariables);
			for (ProcessVariable variable : packageVariables) {
				variable.register(rtFlow, factory);
			}

			processArbitration = createTreatmentsRuntime(
				rtFlow, factory, assignmentsCode, extractionCode, replyNode);
		}

		// remember by now the head node was already assigned...
		cellCodeNode.setExpression(assignmentsCode.toString());

		ForwardingNodeType lastNode = cellCodeNode;
		if (processArbitration != null) {

			// Run-time names are drawn after the cell code node's name, in chain order.
			processArbitration.setName(this.getNextAvailableRunTimeNodeName());

			CodeNodeType extractionCodeNode = factory.createCodeNodeType();
			extractionCodeNode.setName(this.getNextAvailableRunTimeNodeName());
			extractionCodeNode.setExpression(extractionCode.toString());

			// This extends the chain from the cell code node: first the activity method call, then
			// the extraction code node.
			transitions.to(processArbitration).to(extractionCodeNode);

			lastNode = extractionCodeNode;

			rtFlow.getCodeNodes().add(extractionCodeNode);

			rtFlow.getActivityMethodCallNodes().add(processArbitration);
		}

		List<TransitionType> transitionsForNextNode = lastNode.getTransitions();
		TransitionType transition = factory.createTransitionType();
		// The last node always moves unconditionally (rule "true") to the first output node,
		// addressed by its node ID.
		transition.setName( getNodeHelper().getTransitionName(ibNode.getNodeName()));
		transition.setRule("true");
		transition.setDestinationNodeName(ibNode.getNodeID());

		transitionsForNextNode.add(transition);

		return headNode;
	}

	/**
	 * Generate a testing flow marked as test.
	 *
	 * @param testing
	 */
	public void generateTestingFlow(boolean testing) {
		this.testingFlow = testing;
	}

	/**
	 * These names must stay equal to the literals set on the reply variables in
	 * doMainRunTimeCalls. The generated merge and arbitration code reads the sub-flow results
	 * through them.
	 */
	private static final String TREATMENT_SET_TREATMENTS_CUSTOM_UDF_LISTS =
		"_TREATMENT_SET_TREATMENTS_CUSTOM_UDF_LISTS";

	private static final String TREATMENT_SET_TREATMENTS_CUSTOM_UDFS =
		"_TREATMENT_SET_TREATMENTS_CUSTOM_UDFS";

	private static final String TREATMENT_SET_TREATMENTS =
		"_TREATMENT_SET_TREATMENTS";

	// Set while this node's flow references are being collected, to detect loops.
	boolean _inLoop = false;
	private ActivityMethodCallNodeType createTreatmentsRuntime(
		FlowDefinition rtFlow,
		ObjectFactory factory,
		StringBuilder assignmentsCode,
		StringBuilder extractionCode,
		ReplyNode reply) throws ApplicationException, JAXBException
	{

		// code starts out as the cell code node's text. It is redirected to extractionCode only
		// when the arbitration method is PROCESS, so each append below lands in whichever node is
		// current at that point.
		StringBuilder code = assignmentsCode;

		// Set up the context for how many "real" treatments there were...
		ProcessVariable totalTreatments = new ProcessVariable(
			"_TOTAL_TREATMENTS",
			"Total treatments",
			0);

		// For decision treatment campaigns, the next statement sets the audience's ArbitrationDO
		// to ALL. The change is made on the object the audience returns, before any of the checks
		// below read it.
		AudienceDO audience = findAudienceForThisCell();

		// For decision treatment campaigns arbitrate across all treatments
		if (getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign") &&
				audience.getArbitrationDO() != null )
		    audience.getArbitrationDO().setArbitrate(ArbitrationDO.Arbitrate.ALL);


		// Get the cells unique identifier
		CellNodeDataDO cellData = (CellNodeDataDO) getNodeDataDO();
		String cellNodeId = cellData.getNodeId();

		// ----------------------------
		// Assign the package variables
		// ----------------------------

		List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
		ProcessVariable packageCode = new ProcessVariable(
			"_REPLY_TREAT_PACKAGE_CODE",
			"Package Code",
			1);

		// A null package code is written into the generated code as the literal ".".
		String packageCodeValue = (audience.getPackageCode() != null) ?
			getNodeHelper().formatValueToString(audience.getPackageCode(), true, null) : ".";

		// This appends the ProcessVariable itself, so its toString() supplies the assigned name.
		// The same holds wherever a ProcessVariable is appended below.
		code.append(packageCode).append(" = ").append(packageCodeValue).append(";\n");
		processVariables.add(packageCode);

		NodeVariables nodeVariables = new NodeVariables(reply,
			reply.getNodeID(), getIBFlow(), getSID());

		// ------------------------------------------
		// Generate the Table Variables and Assignments
		// ------------------------------------------
		if (!audience.hasTreatments() && !audience.isArbitrationGroupSelected()) {

			// If we are not using any treatments assign placeholder variables
			CodeGenerator tableVariableCode = new TreatmentTableVariable(null, null);
			// With neither direct treatments nor a treatment set, placeholder tables are
			// generated, the total is set to 0 and null is returned. As a result,
			// doMainRunTimeCalls adds no activity method call and no extraction node.
			processVariables.addAll(tableVariableCode.createCode(code));

			CodeGenerator customTableVariableCode =	new TreatmentCustomTableVariables(null, null);
			processVariables.addAll(customTableVariableCode.createCode(code));

			// Total Treatments
			processVariables.add(totalTreatments);
			code.append(totalTreatments).append(" = ").append("0;\n");

			processVariables.addAll(assignPackageVariables(code, nodeVariables));

			String treatmentSeparator = FlowUtility.getTreatmentExportDelimiterValue(getSID());
			CodeGenerator treatmentAssignments = new TreatmentAssignments(treatmentSeparator);
			processVariables.addAll(treatmentAssignments.createCode(code));

			// Emit process variables...
			for (ProcessVariable pv : processVariables) {
				pv.register(rtFlow, factory);
			}

			// Nothing to return, since no activity method is needed.
			return null;
		}

		// ----------------------------------
		// Setup the Presented Treatments
		// ----------------------------------
		processVariables.add(totalTreatments);

		// Get the PackageSKCode that was assigned to this cell...
		String cellPackageSKCode = reply.getCellPackageSKForCell(cellNodeId);
		CodeGenerator tableVariableCode =
			new TreatmentTableVariable(audience.getTreatmentList(), cellPackageSKCode);
		processVariables.addAll(tableVariableCode.createCode(code));


		CodeGenerator customTableVariableCode =
			new TreatmentCustomTableVariables(audience.getTreatmentList(),getIBFlow());
		processVariables.addAll(customTableVariableCode.createCode(code));

		// This runs after the table variable code and reads _TREATMENTS and the treatment set
		// tables by name.
		mergeAndSetPresentedTreatments(code, audience);

		// Presented treatment tables
		ProcessVariable presentedTreatments = new ProcessVariable(
			"_PRESENTED_TREATMENTS", "Table of Presented Treatments", 10);
		ProcessVariable presentedTreatmentsCustom = new ProcessVariable(
			"_PRESENTED_TREATMENTS_CUSTOM_UDFS", "Table of Presented Custom UDFs Treatments", 10);
		ProcessVariable presentedTreatmentsLists = new ProcessVariable(
			"_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS", "Table of Presented Custom List Treatments", 10);
		processVariables.add(presentedTreatments);
		processVariables.add(presentedTreatmentsCustom);
		processVariables.add(presentedTreatmentsLists);

		ActivityMethodCallNodeType processArbitrationCall = null;

		code.append("PRINT('TRACE', '\n------------------------------------------------------------');\n");
		code.append("PRINT('TRACE', '\nAssociated / Presented Treatments');\n");
		code.append("PRINT('TRACE', TOSTRING(_PRESENTED_TREATMENTS));\n");
		code.append("PRINT('TRACE', TOSTRING(_PRESENTED_TREATMENTS_CUSTOM_UDFS));\n");
		code.append("PRINT('TRACE', '\n============================================================');\n");

		// ----------------------------------
		// Run the arbitration Method...
		// ----------------------------------
		// arbitration at the cell level can be controlled
		// either via arbitration group(s) => Arbitrate.GROUP
		// or through offer arbitration => Arbitrate.ALL
		ArbitrationDO.Arbitrate arbitrate = ArbitrationDO.Arbitrate.GROUP;
		// Without offer arbitration settings the cell defaults to GROUP arbitration.
		if (audience.getOfferArbitrationDO() != null && audience.getOfferArbitrationDO().getArbitration() != null) {
			arbitrate = audience.getOfferArbitrationDO().getArbitration().getArbitrate();
		}
		// The arbitration method runs only if one is defined and either arbitration is GROUP with
		// a treatment set selected, or arbitration is ALL. For example, GROUP with no treatment
		// set skips the method and goes to the plain duplicate removal below.
		boolean shouldRunArbitrationMethod = audience.hasArbitrationMethod() &&
			   (arbitrate == ArbitrationDO.Arbitrate.GROUP && audience.isArbitrationGroupSelected() || 
				(arbitrate == ArbitrationDO.Arbitrate.ALL));
		if (shouldRunArbitrationMethod) {

			// assignArbitratedTreatments reads getOfferArbitrationDO().getArbitration() without a
			// null check. A cell with an arbitration method is therefore expected to carry offer
			// arbitration settings.
			assignArbitratedTreatments(code, audience);

			// Run logic for duplicate treatments removal
			new RemoveDuplicateTreatments(
				"_ARBITRATED_TREATMENTS",
				"_ARBITRATED_TREATMENTS_CUSTOM_UDFS",
				"_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS").createCode(code);

			ArbitrationDO.Method method = audience.getArbitrationMethod();
			CodeGenerator arbitrationCode = null;

			if (method == ArbitrationDO.Method.SORT) {
				List<SortByDO> criteria = audience.getArbitrationSortCriteria();
				arbitrationCode = new SortArbitration(criteria);
			} else {
				// Every method other than SORT takes this branch. Only this branch creates the
				// activity method call node that is returned to doMainRunTimeCalls.
				ProcessDO process = audience.getArbitrationProcess();
				int maximum = audience.getMaximumTreatments();
				ProcessArbitration processArbitration = new ProcessArbitration(process, maximum,
						getIBFlow(), cellNodeId, getNodeName());
				processArbitrationCall = processArbitration.createActivityMethodCallNode();
				arbitrationCode = processArbitration;
			}

			processVariables.addAll(arbitrationCode.createCode(code));

			// If we run the process method, the results will be returned
			// into another table so we should assign them accordingly...
			if (method == ArbitrationDO.Method.PROCESS) {
				// From here on the generated statements go into the extraction code node, which
				// runs after the process activity method call. Statements appended before this
				// point stay in the cell code node, which runs before the call. Moving this switch
				// changes which side of the call PostArbitration and every later assignment runs
				// on.
				code = extractionCode;
			}

			// Update the variables so that all of the source variables are part of the output.
			CodeGenerator postProcess = new PostArbitration();
			processVariables.addAll(postProcess.createCode(code));


			// ----------------------------------
			// Setup the Arbitrated Treatments
			// ----------------------------------
			if (audience.isArbitrationGroupSelected() && arbitrate == ArbitrationDO.Arbitrate.GROUP &&
				audience.hasTreatments()) {

				// Setup priority code to merge
				int priority = audience.getArbitrationGroup().getPriority();

				// Merge the Arbitrated Treatments into the Treatment Set Treatments
				new MergeArbitratedTreatmentsCode(priority).createCode(code);

				// Ensure there are no duplicates after the merge.
				new RemoveDuplicateTreatments().createCode(code);
			}
			else
			{	
				// Without a merge, the arbitrated tables become the final _TREATMENTS tables
				// unchanged.
				code.append("_TREATMENTS").append(" = ").append("_ARBITRATED_TREATMENTS").append(";\n");

				code.append("_TREATMENTS_CUSTOM_UDFS").append(" = ").append("_ARBITRATED_TREATMENTS_CUSTOM_UDFS").append(";\n");

				code.append("_TREATMENTS_CUSTOM_UDF_LISTS").append(" = ").append("_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS").append(";\n");			
		    }	

			// Arbitrated treatment tables
			ProcessVariable arbitratedTreatments = new ProcessVariable("_ARBITRATED_TREATMENTS", "Table of Presented Treatments", 10);
			ProcessVariable arbitratedCustom = new ProcessVariable( "_ARBITRATED_TREATMENTS_CUSTOM_UDFS", "Table of Presented Custom UDFs Treatments", 10);
			ProcessVariable arbitratedLists = new ProcessVariable( "_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS", "Table of Presented Custom List Treatments", 10);
			processVariables.add(arbitratedTreatments);
			processVariables.add(arbitratedCustom);
		    processVariables.add(arbitratedLists);
		}

		// The non-arbitrated path still removes duplicates, using the default table names rather
		// than the _ARBITRATED_ ones.
		if (!shouldRunArbitrationMethod) {
			new RemoveDuplicateTreatments().createCode(code);
		}

		code.append("PRINT('TRACE', '\n------------------------------------------------------------');\n");
		code.append("PRINT('TRACE', '\nArbitrated / Selected Treatments');\n");
		code.append("PRINT('TRACE', TOSTRING(_TREATMENTS));\n");
		code.append("PRINT('TRACE', TOSTRING(_TREATMENTS_CUSTOM_UDFS));\n");
		code.append("PRINT('TRACE', '\n============================================================');\n");


		// ----------------------------------
		// Setup the Maximum treatments code.
		// ----------------------------------
		int maximumTreatments = audience.getOfferArbitrationDO() == null ? -1 : audience.getMaximumTreatments();
		// -1 is passed when there are no offer arbitration settings; otherwise the audience's
		// maximum applies.
		CodeGenerator maximumCode = new MaximumTreatments(maximumTreatments);
		processVariables.addAll(maximumCode.createCode(code));
		// The total is counted after the maximum has been applied, so it reflects the treatments
		// that are kept.
		code.append(totalTreatments).append(" = TableRowCount(_TREATMENTS);\n");


		// ------------------------------------------------------
		// Create the assignments for all of the treatment fields
		// ------------------------------------------------------

		String treatmentSeparator = FlowUtility.getTreatmentExportDelimiterValue(getSID());
		CodeGenerator treatmentAssignments = new TreatmentAssignments(treatmentSeparator);
		processVariables.addAll(treatmentAssignments.createCode(code));

		// Add in the metadata(campaign,offer,...) and the calculated variable assignments...

		NodeVariablesInterface thisNode = this;
		NodeVariables cellNodeVariables = new NodeVariables(thisNode, getNodeID(), getIBFlow(), getSID());
		addMetadataAssignmentsToFlow(cellNodeVariables.campaignVariables(), null, rtFlow, factory);

		List assignments = new ArrayList();
		// Passing false leaves out the treatment set inputs, since the assignment node ahead of
		// the sub-flow call already assigns them.
		NodeVariablesInterface nodeInputs = new NodeVariablesInterface() {
			public List getReferencedVariablesInNode() throws ApplicationException {
				return inputVariablesForNode(false);
			}
		};

		// Get all IBVariableDO's for the outbound event, this will re-create
		// the referenced IBVariableValueDO objects on the ArbitrationEvent...
		NodeVariables treatmentSetVariables = new NodeVariables(nodeInputs, getNodeID(), getIBFlow(), getSID());

		// add any input calculated items (only input variables in this case..)
		addCalculatedItemAssignments(treatmentSetVariables.calculatedItems(), assignments, rtFlow,factory);

		// Calculated items are emitted as inline "name=expr;" statements in the current code, not
		// as separate assignment nodes.
		for (Iterator it = assignments.iterator(); it.hasNext(); ) {
			AssignmentNodeEntryType assignment = (AssignmentNodeEntryType) it.next();
			code.append(assignment.getProcessVariableName()).
				append("=").append(assignment.getExpr()).append(";\n");
		}

		// create the code to create the tracking code list process
		// variables
		CodeNodeType codeNode = reply.createCodeNodeForStringListProcessVars(
			cellNodeId, "", "", getName(), factory, rtFlow);

		// Only the expression text of the returned node is copied into the current code.
		if (codeNode != null) {
			code.append(codeNode.getExpression());
			codeNode = null;
		}

	    // Decision treatment campaigns do not assign the Dynamic Reporting UDFs
	    // or the tracking code array here.
	    if (!getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign")) 
	    {
            // assign the reply treatment UDFs
		   CodeGenerator dynamicUDFCode =
			   new DynamicReportingCellCode();
           processVariables.addAll(dynamicUDFCode.createCode(code));

           // assign the tracking code array for easy updating
		   ProcessVariable trackingCodeArray =
			   new ProcessVariable(
				   "_REPLY_TREAT_TRACKINGCODE_ARRAY",
				   "",
				   6);

		   // This variable is registered directly rather than through processVariables, and only
		   // for campaigns other than decision treatment campaigns.
		   trackingCodeArray.register(rtFlow,factory);
		   code.append(trackingCodeArray).
			   append("=").append("_REPLY_TREAT_SK_ARRAY").
			   append(";\n");
	    }

		// If the user has amended a list variable used to reference a table
		// variable then they will need to emit them in the correct order.
		if (audience.hasArbitrationSet()) {
			CodeGenerator orderTables = new OrderCustomTables();
			processVariables.addAll(orderTables.createCode(code));
		}

		// Package variable assignments are appended after all other statements in the current
		// code.
		List<ProcessVariable> packageVariables = assignPackageVariables(code, nodeVariables);
		if (!packageVariables.isEmpty())
			processVariables.addAll(packageVariables);

		// Emit process variables...
		for (ProcessVariable variable : processVariables) {
			variable.register(rtFlow, factory);
		}
		return processArbitrationCall;
	}

	private void assignArbitratedTreatments(
		StringBuilder code, AudienceDO audience)
	{
		if (!audience.hasArbitrationMethod())
			return;

		ArbitrationDO.Arbitrate arbitrate = audience.getOfferArbitrationDO().getArbitration().getArbitrate();
		// GROUP arbitration with a selected treatment set arbitrates over the treatment set
		// results only. Any other case arbitrates over all presented treatments.
		if (arbitrate == ArbitrationDO.Arbitrate.GROUP && audience.isArbitrationGroupSelected()) {

			// If there is an arbitration group then we only arbitrate with its treatments.
			code.append("_ARBITRATED_TREATMENTS").append(" = ").append("_TREATMENT_SET_TREATMENTS").append(";\n");

			code.append("_ARBITRATED_TREATMENTS_CUSTOM_UDFS").append(" = ").append("_TREATMENT_SET_TREATMENTS_CUSTOM_UDFS").append(";\n");

			code.append("_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS").append(" = ").append("_TREATMENT_SET_TREATMENTS_CUSTOM_UDF_LISTS").append(";\n");

		} else {

			// If there is no arbitration group then we arbitrate with all of the treatments.
			code.append("_ARBITRATED_TREATMENTS").append(" = ").append("_PRESENTED_TREATMENTS").append(";\n");

			code.append("_ARBITRATED_TREATMENTS_CUSTOM_UDFS").append(" = ").append("_PRESENTED_TREATMENTS_CUSTOM_UDFS").append(";\n");

			code.append("_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS").append(" = ").append("_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS").append(";\n");

		}
	}

	/**
	 * The final else is reached only when the audience has both direct treatments and a treatment
	 * set, since createTreatmentsRuntime returns early when it has neither.
	 */
	private void mergeAndSetPresentedTreatments(StringBuilder code, AudienceDO audience) throws ApplicationException {


		//	 Only Arbitration Group Selected
		if (!audience.hasTreatments() && audience.isArbitrationGroupSelected()) {

			// With only a treatment set, its tables serve as both the working treatments and the
			// presented treatments.
			code.append("_TREATMENTS").append(" = ").append(TREATMENT_SET_TREATMENTS).append(";\n");

			code.append("_TREATMENTS_CUSTOM_UDFS").append(" = ").append(TREATMENT_SET_TREATMENTS_CUSTOM_UDFS).append(";\n");

			code.append("_TREATMENTS_CUSTOM_UDF_LISTS").append(" = ").append(TREATMENT_SET_TREATMENTS_CUSTOM_UDF_LISTS).append(";\n");

			code.append("_PRESENTED_TREATMENTS").append(" = ").append(TREATMENT_SET_TREATMENTS).append(";\n");

			code.append("_PRESENTED_TREATMENTS_CUSTOM_UDFS").append(" = ").append(TREATMENT_SET_TREATMENTS_CUSTOM_UDFS).append(";\n");

			code.append("_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS").append(" = ").append(TREATMENT_SET_TREATMENTS_CUSTOM_UDF_LISTS).append(";\n");

		} else if (audience.hasTreatments() && !audience.isArbitrationGroupSelected()) {
			// 	 Only Direct Treatment Assignment Set


			code.append("_PRESENTED_TREATMENTS").append(" = ").append("_TREATMENTS").append(";\n");

			code.append("_PRESENTED_TREATMENTS_CUSTOM_UDFS").append(" = ").append("_TREATMENTS_CUSTOM_UDFS").append(";\n");

			code.append("_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS").append(" = ").append("_TREATMENTS_CUSTOM_UDF_LISTS").append(";\n");

		} else {

		    // We need to account for different combinations
		    // direct  && Arbitrate == ALL &&  arb grp = false
	        // direct  && Arbitrate == GROUP &&  arb grp = false
		    // direct  && Arbitrate == GROUP &&  arb grp = true
		    // ALL treatments && Arbitrate == ALL &&  arb grp = false
			// ALL treatments &&  Arbitrate == ALL && arb grp = true
			// ALL treatemnts && Arbitrate == GROUP &&  arb grp = true


			// Both Audience & Direct Treatments so set Presented
			ArbitrationDO.Arbitrate arbitrate = audience.getOfferArbitrationDO().getArbitration().getArbitrate();

			// condition under which we need to merge treatment set into parent arbitration
		    boolean mergeAll =
				// arbitration group selected and Arbitrate == ALL
				// (i.e. there is 'normal' offer arbitration)
				(audience.isArbitrationGroupSelected() && arbitrate == ArbitrationDO.Arbitrate.ALL) ||
				// the case where arb. group selected but no arbitration method present
				// (i.e. there is no parental offer arb)
				(audience.isArbitrationGroupSelected() && !audience.hasArbitrationMethod());

		    // In this branch a treatment set is always selected, so mergeAll holds when
		    // arbitration is ALL or when no arbitration method exists. In that case the treatment
		    // set is merged straight into _TREATMENTS.
		    if (mergeAll) {

		    	// Setup priority code to merge
		 		int priority = audience.getArbitrationGroup().getPriority();

		    	// Merge both the Presented Treatments (_TREATMENTS) and _TREATMENT_SET_TREATMENTS
		    	new MergeTreatmentSetCode(priority, MergeTreatmentSetCode.MergeAction.TREATMENTS).createCode(code);

		        // set _PRESENTED_TREATMENTS to the merged _TREATMENTS
		    	code.append("_PRESENTED_TREATMENTS").append(" = ").append("_TREATMENTS").append(";\n");

				code.append("_PRESENTED_TREATMENTS_CUSTOM_UDFS").append(" = ").append("_TREATMENTS_CUSTOM_UDFS").append(";\n");

				code.append("_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS").append(" = ").append("_TREATMENTS_CUSTOM_UDF_LISTS").append(";\n");

		    } else {
		    	// In this case we set presented to current _TREATMENTS
		    	// for processing prior to combining with arbitration group.
		    	code.append("_PRESENTED_TREATMENTS").append(" = ").append("_TREATMENTS").append(";\n");

				code.append("_PRESENTED_TREATMENTS_CUSTOM_UDFS").append(" = ").append("_TREATMENTS_CUSTOM_UDFS").append(";\n");

				code.append("_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS").append(" = ").append("_TREATMENTS_CUSTOM_UDF_LISTS").append(";\n");

				// Create Local versions of the _TREATMENT_SET_TREATMENTS
		    	code.append("DO;\n");

		    	// Otherwise, for GROUP with a method, the presented treatments are the direct ones
		    	// only. The treatment set tables are copied into the local tables Presented,
		    	// PresentedCustom and PresentedList inside the DO; ... END; block before the
		    	// merge.
		    	code.append("Table Presented;\nPresented = ").append(TREATMENT_SET_TREATMENTS).append(";\n");

		    	code.append("Table PresentedCustom;\nPresentedCustom = ").append(TREATMENT_SET_TREATMENTS_CUSTOM_UDFS).append(";\n");

		    	code.append("Table PresentedList;\nPresentedList = ").append(TREATMENT_SET_TREATMENTS_CUSTOM_UDF_LISTS).append(";\n");

				int priority = audience.getArbitrationGroup().getPriority();
				new MergePresentedTreatmentsCode(priority).createCode(code);

				code.append("END;\n");
		   }
		}
	}

	/** Add flow references to the flow references list, so they can be lated deployed before this
	 *  flow is deployed.
	 *
	 *  @param flowReferences The accumulated list of all flow references.
	 *  @param prependName A string to be prepended to all flow names
	 */
	public ProblemReport getFlowReferencesRecursively(List<FlowReference> flowReferences, String prependName)
		throws ApplicationException
	{
		// null means no problems were found.
		ProblemReport problemReport = null;

		// Entering again while the flag is set means the treatment set chain has led back to this
		// node. A loop problem is reported instead of recursing.
		if (isInLoop()) {
			StringBuilder stb = new StringBuilder();
			stb.append("Detected loop when node ");
			stb.append(getNodeName());
			stb.append(" in Flow ");
			stb.append(getFlowName());
			stb.append(" was being processed");
			getLog().error(stb);
			Serializable[] args = {getNodeName()};
			problemReport = ProblemReport.addProblem(new MAProblem(
				"userException",
				ErrorCode.TREATMENT_CAMPAIGN_SET_LOOP,
				getNodeID(), getNodeName(), args), problemReport);
			return problemReport;
		}

		// The flag is set before the try, so every exit, including the early returns below, clears
		// it in finally.
		setInLoop(true);
		try {
			AudienceDO audience = findAudienceForThisCell();
			// Cells without a selected treatment set add no flow reference.
			if (audience == null) { return null; }
			if (!audience.isArbitrationGroupSelected()) { return null; }
			ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
			if (arbitrationGroup == null) { return null; }
			if (arbitrationGroup.getTreatmentCampaignSetID()==null)  {return null;}

			MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
			String designServerLocation = config.getDesignServerConnectionString();

			// Load the current treatment set

            TreatmentCampaignSet treatmentSets = new CITreatmentCampaignSet();
			TreatmentCampaignSetDO treatmentSet =
				treatmentSets.load(getSID(),arbitrationGroup.getTreatmentCampaignSetID(), true, false);

			// Get all nested flows that were used for the Treatment Set This may be nested.
			NestedTestFlow nestedFlows =
				new NestedTreatmentSetFlows(treatmentSet, getSID(), designServerLocation);

			// Nested treatment set flows are collected first, so they appear in flowReferences
			// ahead of this one.
			problemReport = nestedFlows.getFlowReferencesRecursively(flowReferences, prependName);



			// Problems in nested flows stop processing before this treatment set flow is generated
			// or deployed.
			if (ProblemReport.hasProblems(problemReport)) return problemReport;

			// Make the flow that corresponds to this treatment set, for testing.
			RDMFlowGenerator generator = new TreatmentSetRDMFlow(treatmentSet, getSID());

			FlowDefinition runtimeFlow = generator.generateForTesting(prependName);

			// validate flow, keep its problems...

			FlowValidator validator = new FlowValidator(runtimeFlow, designServerLocation, getSID());
			ProblemReport problems = validator.validate();
			// Validation problems are kept but do not stop the deployment below.
			problemReport = ProblemReport.addAll(problems, problemReport);

			//deploy the treatment set flow
			FlowDeployer deployer = new FlowDeployer(designServerLocation, getSID());
			deployer.deploy(runtimeFlow);


			String id = runtimeFlow.getName();
			// Every reference gets version "1.0".
			String version = "1.0";
			FlowReference flowReference = new FlowReference(id, version);
			flowReference.setRunTimeFlow(runtimeFlow);

			flowReferences.add(flowReference);
		}
		finally {
			setInLoop(false);
		}


		return problemReport;
	}

	/**
	 * Only the first output node is checked. The method returns null when that node is not a reply
	 * node, when there is no campaign, when the reply has no audience list, when the cell has no
	 * node ID, or when no audience matches.
	 */
	private AudienceDO findAudienceForThisCell() throws ApplicationException {

		// Go find a reply node - treatments assigned when cell leads to message
		List<NodeDO> outputNodes = getOutputNodes();
		NodeDO outputNode = outputNodes.get(0);
		IBNode ibNode = getIBFlow().getIBNodeByName(outputNode.getNodeName());

		if (!(ibNode instanceof ReplyNode) || getCampaignDO() == null)
			return null;

		// Get the cells unique identifier
		CellNodeDataDO cellData = (CellNodeDataDO) getNodeDataDO();
		String cellNodeId = cellData.getNodeId();
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) ibNode.getNodeDataDO();

		List audiences = nodeData.getAudienceList();
		if (audiences == null || cellNodeId == null)
			return null;

		AudienceDO audience = null;
		Iterator it = audiences.iterator();
		while (it.hasNext()) {
			audience = (AudienceDO) it.next();
			// Audiences match on node ID, ignoring case, and the first match wins.
			if (audience.getNodeID().equalsIgnoreCase(cellNodeId))
				return audience;
		}

		return null;
	}

	/** Need to update the code in the reply node associated with this cell node.
	 */
	public void acceptLineItemUpdates(String cellName, String cellCode, boolean cellLinkAvailabilityChanged, boolean availableForLinking)
		throws ApplicationException
	{
		// set new name in this node
		setNodeName(cellName);

		// change code in the nodedataDO.
		// we must replace the node data for the notification to work!
		NodeDataDO nodeData = getNodeDataDO();
		nodeData.setNodeCode(cellCode);

		// The linking flag is only changed when the caller says it changed.
		if (cellLinkAvailabilityChanged) {
			((CellNodeDataDO)nodeData).setCellAvailableForLinking(availableForLinking);
		}

		setNodeDataDO(nodeData);

		// send a save state...
		setNodeState(updateNodeState());

		// Reply nodes are updated after the node state is saved.
		updateImmediateDownstreamReplyNodes();
		signalUI(100);
	}

    @Override
	public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException {
		super.updateNodeDataDO(userID, nodeData);
		IBNode inputNode = getOnlyInputNode();

		// When the only input is a branch node, its line items are rebuilt from its output cells
		// so it reflects this cell's new data.
		if (inputNode != null && inputNode instanceof BranchNode) {
			BranchNode branchNode = (BranchNode)inputNode;


			branchNode.updateLineItemsFromOutputCells((SplitNodeDataDO)branchNode.getNodeDataDO());
			branchNode.signalNodeTextChanged();
		}

		updateImmediateDownstreamReplyNodes();
    }

	/*
	 * Updates the reply nodes directly under this one
	 */
	 public void updateImmediateDownstreamReplyNodes() throws ApplicationException {

		updateCellCodeOfReplyNodes();

	 }


	/** Generate any new surrogate keys this node will need.
	 */
	protected void generateNewSurrogateKeys() throws ApplicationException {
		// We also need to get the surrogate key generated if this flow has an immediate downstream
		// Reply node.
		CellNodeDataDO cellNodeDataDO = (CellNodeDataDO)getNodeDataDO();
		// A new key replaces any existing one. A cell without a reply child still gets a new key
		// if it already had one.
		if ( isHasReplyNodeChild() || cellNodeDataDO.getSurrogateKeyNbr() != null) {
			MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
			Long oldSK = cellNodeDataDO.getSurrogateKeyNbr();
			Long cellSK = maConfig.getNextSK(FlowConst.SKCELL,getSID());
			this.setSurrogateKey(cellSK);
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
		} // end if child is reply
	}

	/** Determine whether this cell links directly to a reply node.
     *
     * @return true if one of the output nodes is a reply node.
     *
     * @exception ApplicationException generic exception
     */
	public boolean isHasReplyNodeChild() throws ApplicationException {

		// Unlike findAudienceForThisCell, any output node counts here, not just the first.
		if ( this.getOutputNodeIDList() != null) {
			Iterator outputNodeIter = this.getOutputNodeIDList().iterator();
			// check for a direct, reply node link from this cell to a reply node
			while (outputNodeIter.hasNext() ) {
				String nodeID = (String)outputNodeIter.next();
				CINode ciNode = this.getNodeReference(nodeID);
				if ( ciNode != null && ciNode instanceof ReplyNode)
					return true;

			}
		} // end if we need to check for reply node outputs

		return false;
	}


	/** Generate a set of new nodeID, AnchorID, and name for this node, if this is an existing
	 *  node being copied to a new flow. All of the unique stuff needs to be generated. The
	 *  newNodeID value will be set for this node, and recursively propagated from there on
	 *  down if it is true.
	 *
	 *  @param newNodeID If true a new nodeID will also be generated.
	 *
     * @exception ApplicationException Generic exception
	 */
	public void updateUniqueValues(boolean newNodeID)
		throws ApplicationException
	{
		// set up newNodeID, name, etc.
		super.updateUniqueValues(newNodeID);
		// need to generate a new code if the flow needs a code fixup.
		if (getCIFlow().getFlowDOBrief().getFixupStatus().isNeedsCodeFixup()) {
			// With auto-generation off in the business context, generateCellCode clears the code
			// to null.
			generateCellCode();
		}
	}

	/** Used only for debugging to write the SKs of this node to a string buffer
     *
     * @param stb Buffer into which to dump the SK
     *
     * @exception ApplicationException underlying database error
     */
	public void dumpSKs(StringBuffer stb) throws ApplicationException{
		// Nothing is written unless debug logging is on.
		if (!getLog().isDebugEnabled())
 return;

		stb.append("\n     Cell ");
		stb.append(getNodeName());
		Long sk = null;
		String code = null;
		if (getNodeDataDO() != null) {
			sk = ((CellNodeDataDO)getNodeDataDO()).getSurrogateKeyNbr();
			code = ((CellNodeDataDO)getNodeDataDO()).getNodeCode();
		}

		if (sk == null)
			stb.append(" has no SK.");
		else {
			stb.append(" SK: ");
			stb.append(sk);
		}

		if (code == null)
			stb.append(", has no Cell Code.");
		else {
			stb.append(", Cell Code: ");
			stb.append(code);
		}
	}

	/** Add another output node to this one.
	 *
	 *  @param node The ID of the node to be added to the
	 *   list of outputs from this one.
     *
     * @exception ApplicationException underlying database error
	 */
	public void addOutputNode(String node)
		throws ApplicationException
	{
		super.addOutputNode(node);
		CINode ciNode = getNodeReference(node);
		// Only a cell without a key gets one when linked to a reply node, since
		// generateNewSurrogateKeys would otherwise replace the existing key.
		if ( ciNode != null && ciNode instanceof ReplyNode) {
			// need to assign an SK to this node, in case of later flow deployment.
			if ( this.getSurrogateKeyNbr() == null) // do not regen
				this.generateNewSurrogateKeys();
		}
	}

	  /**
	   * Get nodes current surrogate key number
	     * @return The SK.
     * @exception ApplicationException Currently none, retained for future.
	 */
	public Long getSurrogateKeyNbr() throws ApplicationException {
		Long sk = null;
		if (getNodeDataDO() != null) {
			sk = ((CellNodeDataDO)getNodeDataDO()).getSurrogateKeyNbr();
		}
		return sk;
	}

	/**
	 * Determine if this is a generated cell based on the upstream node type
	 * and set the generatedNode flag on the CellNodeDO
     *
     * @exception ApplicationException underlying database error
	 */
	public void setIsGeneratedOnNodeDO() throws ApplicationException {
		NodeDO nodeDO = getNodeDO();
		if (null == nodeDO) {
			getLog().error("setIsGeneratedOnNodeDO:No nodeDO on CELL "+getNodeName() + ", continuing anyway.");
		}
		else
		{
			IBNode node = getOnlyInputNode();
			boolean isGenerated = false;
			if (null != node) {
				isGenerated = isGeneratedCell();
			}
			nodeDO.setGeneratedNode(isGenerated);
		}
	}

	public ProblemReport reloadSetup(ProblemReport pr)
		throws ApplicationException
	{
		pr = super.reloadSetup(pr);

		setIsGeneratedOnNodeDO();

		return pr;
	}

	/** Add another input node to this one. Generates a new linkDO linking to the
	 *  inputNode.
	 *
	 *  @param upstreamNodeID The ID of the node to be added to the
	 *   list of inputs to this one.
     *
     * @exception ApplicationException underlying database error
	 */
	public void addInputNode(String upstreamNodeID)
		throws ApplicationException
	{
		super.addInputNode(upstreamNodeID);
		setIsGeneratedOnNodeDO();
	}


	/** Check this existing (loaded) node for "sanity". A cell node performs no checks.
     *
     * @param problemReport The problem report.
     *
     * @return the supplied problemReport.
     *
     * @exception ApplicationException Throws any underlying exception.
	 */
	public ProblemReport sanityCheck (ProblemReport problemReport)
		throws ApplicationException
	{
		return problemReport;
	}

	/**
	 * Update this existing DO node from copied settings
     *
     * @param nodeDescriptor The settings to copy from
     *
     * @param xOffset New x location
     *
     * @param yOffset New y location
     *
     * @param old2NewNodeIDMap The map of the original CINodeIDs to new CINodeIDs.
     *
     * @param pr The problem report to add to
     *
     * @return The problem report
     *
     * @exception ApplicationException underlying database error
	 */
	public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap, ProblemReport pr)
		throws ApplicationException
	{
		ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);
		CellNodeDataDO pasteCNDDO = (CellNodeDataDO)getNodeDataDO();
		CellNodeDataDO copyCNDDO = (CellNodeDataDO)nodeDescriptor.getNodeDataDO();
		// Without a CIFlow or a business context, the paste fails with an ApplicationException.
		if (this.getCIFlow() != null) {
			BusinessContextDO bcDO = getCIFlow().getBusinessContextDO();
			if (bcDO != null) {
				// The pasted code is kept from the copy when codes are retained. Otherwise it is a
				// fresh code when the flow auto-generates, or null when it does not. The linking,
				// control group and marketing flags are copied in all three cases.
				if (bcDO.isRetainCodesDuringPaste()) {
					pasteCNDDO.setNodeCode(copyCNDDO.getNodeCode());
				} else {
					if (getCIFlow().isAutoGenerateCellCode()) {
						MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
						pasteCNDDO.setNodeCode(maConfig.getNextCellCode(getSID()));
					} else {
						pasteCNDDO.setNodeCode(null);
					}
				}
				pasteCNDDO.setCellAvailableForLinking(copyCNDDO.isCellAvailableForLinking());
				pasteCNDDO.setControlGroup(copyCNDDO.isControlGroup());
				pasteCNDDO.setMarketingCell(copyCNDDO.isMarketingCell());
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

	/** Check to see if this node is valid for copy-paste. Subclasses should override this method as
	 *  appropriate and include a call to super().validateCopyable(copySetNodes)
     *
     * @param copySetNodes The list of all CINodeIDs being copied.
     *
     * @return the description of whether the node can be copied.
     *
     * @exception ApplicationException underlying database error
	*/
	public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes)
		throws ApplicationException
	{
		NodeCopyDescription copydes = super.validateCopyable(copySetNodes);
		// If a cell is generated we must validate it is copyable
		if (this.isGeneratedCell()) {
			// A generated cell's only input must be a CellGenerator, and that ancestor decides
			// whether this cell can be copied.
			CellGenerator ancestorNode = (CellGenerator)this.getOnlyInputNode();
			NodeCopyDescription ancestorNCD = ancestorNode.validateCellIsCopyable(this.getCINodeID(), copySetNodes);
			copydes.appendNodeCopyDescription(ancestorNCD);
			if (!copydes.isCopyable()) {
				String[] args = new String[2];
		        args[0] = this.getNodeName();    // this node, e.g., "Cell A"
		        args[1] = ((CINode)ancestorNode).getNodeName();    // ancestorNode, e.g., "Generated Reply Node"
		        MAProblem notCopyable = new MAProblem(
		        		"userException",
		        		ErrorCode.PASTE_GEN_NODE_NOT_COPIED,
		        		getNodeID(), getNodeName(), args);
		         copydes.addProblem(notCopyable);
			} // end if the ancestorNode is not copied

		} // end if this is a generated cell
		return copydes;
	}

	public boolean isGeneratedCell()
		throws ApplicationException
	{
		IBNode node = getOnlyInputNode();
		boolean isGenerated = false;
		if (null != node) {
			NodeDO upNodeDO = node.getNodeDO();
			// A cell counts as generated when its single upstream node does not accept user output
			// links.
			isGenerated = !upNodeDO.isAcceptsUserOutputLinks();
		}
		return isGenerated;
	}

	/** Create a copy descriptor by copying the settings and DO, but not any
	 *  references. Subclasses should override this method.
	 *
	 *  @param copySetNodes The list of all CINodeIDs being copied.
	 *
	 *  @param currentClipboard The current contents of the clipboard.
     *
     * @exception ApplicationException Generic exception
	 */
	public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard)
		throws ApplicationException
	{
		CINodeClipboardEntry nodeClipboardEntry = null;
		NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);
		// A cell that cannot be copied yields an empty clipboard entry that carries only the
		// problems.
		if (nodeCopyDescription.isCopyable()) {
			nodeClipboardEntry  = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);

			CellNodeDataDO pasteCNDDO = (CellNodeDataDO)nodeClipboardEntry.getNodeDataDO();
			CellNodeDataDO copyCNDDO = (CellNodeDataDO)this.getNodeDataDO();
			// retain SK if we have one to retain...
			pasteCNDDO.setCachedSurrogateKeyNbr(copyCNDDO.getCachedSurrogateKeyNbr());
			pasteCNDDO.setCellAvailableForLinking(copyCNDDO.isCellAvailableForLinking());
			pasteCNDDO.setControlGroup(copyCNDDO.isControlGroup());
		} else {
			nodeClipboardEntry = new CINodeClipboardEntry();
		}

		// retain the problems from this stage...
		if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())) {
			nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
		}
		return nodeClipboardEntry;
	}

	private void updateCellCodeOfReplyNodes() throws ApplicationException{

		List<String> outputNodeIDList = getOutputNodeIDList();
		if (outputNodeIDList == null) {return;}

		for (String nodeID : outputNodeIDList) {
			CINode ciNode = getNodeReference(nodeID);
			// Each reply output receives this cell's code, keyed by this node's UUID.
			if (ciNode != null && ciNode instanceof ReplyNode) {
				((ReplyNode)ciNode).updateCellCode(getCINodeID().getUuid(), getNodeCode());
			}
		}
	}

	/** Generate the cell code for this node and store it in the Node Data DO.
     *
     * @exception ApplicationException generic exception
     */
	public void generateCellCode()
		throws ApplicationException
	{
		String code = null;
		MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
		BusinessContextDO bcDO = getCIFlow().getMASession().getBusinessContext();

		// When auto-generation is off or there is no business context, the stored code is set to
		// null, overwriting any existing code.
		if (bcDO != null && bcDO.isAutoGenerateCellCodes()) {
			code = maConfig.getNextCellCode(getCIFlow().getSID());
		}

		getNodeDataDO().setNodeCode(code);
	}

	/** Whether this node is already being processed, i.e. partaking in an illegal loop.
	 *
	 * @return Returns the isInLoop.
	 */
	private boolean isInLoop() {
		return _inLoop;
	}

	/** Marks this node as being processed, to detect an illegal loop.
	 *
	 * @param inLoop The isInLoop to set.
	 */
	private void setInLoop(boolean inLoop) {
		_inLoop = inLoop;
	}


}
