package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionVO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDetailsDO;
import com.ralnoro.analytics.crm.custdata.datapattern.IQueryUtil;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINodeClipboardEntry;
import com.ralnoro.analytics.crm.flow.ChannelCodesNodeHelper;
import com.ralnoro.analytics.crm.flow.ContactHistoryHelper;
import com.ralnoro.analytics.crm.flow.FlowEvent;
import com.ralnoro.analytics.crm.flow.FlowEventListener;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.NodeCopyDescription;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.client.ChannelCodesHelper;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAssetProvider;
import com.ralnoro.analytics.crm.flow.inbound.client.CHandRHNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.UpdateHistoryNodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.generation.AssignmentEntry;
import com.ralnoro.analytics.crm.flow.inbound.generation.NestedTestFlow;
import com.ralnoro.analytics.crm.flow.inbound.generation.PresentedTreatmentSubflowCall;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.ResponseHistorySubflowCall;
import com.ralnoro.analytics.crm.flow.inbound.generation.UnconditionalNodeTransitions;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.RemoveStagedTreatmentsGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.PresentedTreatmentsCustomListVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.PresentedTreatmentsCustomVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.PresentedTreatmentsVariable;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeType;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.FlowNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ForwardingNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.PV2EVMapType;
import com.ralnoro.rtdm.designserver.jaxb.SubFlowCallNodeType;
import com.ralnoro.rtdm.designserver.jaxb.TransitionType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;

import org.apache.commons.lang.StringUtils;

/**
 * Confirm Contact or Update Response History node.
 * 
 */
public class CHandRHNode extends IBNode implements RunTimeGenerationInterface, FlowEventListener, IBNodeCopyPaste,
		NestedTestFlow {
	/** Suffix of the run time node name of the remove staged treatments subflow call. */
	public static final String REMOVE_STAGED_SUBFLOW_SUFFIX = "_REMOVE_STAGED";

	/** common internal strings. */
	public static final String ADDITIONAL_VAL1_TXT = "TransactionID.Name.txt";
	public static final String ADDITIONAL_VAL2_TXT = "SourceCode.Name.txt";
	public static final String INFERRED_RESPONSE_NAME_TXT = "InferredResponse.Name.txt";
	public static final String TREATMENT_TRACKING_CODE_NAME_TXT = "TreatmentTrackingCode.Name.txt";
	public static final String RESPONSE_CODE_NAME_TXT = "ResponseCode.Name.txt";
	public static final String RESPONSE_CHANNEL_RESPONSE_CODE_NAME_TXT = "ResponseChannelResponseCode.Name.txt";
	public static final String RESPONSE_CHANNEL_CODE_NAME_TXT = "ResponseChannelId.Name.txt";
	public static final String CELL_PACKAGE_NAME_TXT = "CellPackage.Name.txt";
	public static final String RESPONSE_VALUE_AMT_NAME_TXT = "ResponseValueAmount.Name.txt";

	public static final String ADDITIONAL_VAL1_DESC = "TransactionID.Description.txt";
	public static final String ADDITIONAL_VAL2_DESC = "SourceCode.Description.txt";
	public static final String INFERRED_RESPONSE_NAME_DESC = "InferredResponse.Description.txt";
	public static final String TREATMENT_TRACKING_CODE_NAME_DESC = "TreatmentTrackingCode.Description.txt";
	public static final String RESPONSE_CHANNEL_RESPONSE_CODE_NAME_DESC = "ResponseChannelResponseCode.Description.txt";
	public static final String RESPONSE_CHANNEL_CODE_NAME_DESC = "ResponseChannelId.Description.txt";
	public static final String CELL_PACKAGE_NAME_DESC = "CellPackage.Description.txt";
	public static final String RESPONSE_VALUE_AMT_DESC = "ResponseValueAmount.Description.txt";
	
	/**
	 * These names serve as process variables in the run time flow and as caller names in the
	 * remove staged subflow mappings.
	 */
	private static final String REMOVE_STAGED_BUSINESS_CONTEXT_CD = "_REMOVED_STAGED_BUSINESS_CONTEXT_CODE";
	private static final String REMOVE_STAGED_CHANNEL_CD = "_REMOVE_STAGED_CHANNEL_CODE";
	private static final String REMOVE_STAGED_ALL_CHANNELS = "_ALL_CHANNELS";
	private static final String REMOVE_STAGED_ALL_TREATMENTS = "_ALL_TREATMENTS";
	private static final String REMOVE_STAGED_EMPTY_TREATMENTS = "_EMPTY_TREATMENTS";
	/**
	 * Constructor for adding a new node of passed type
	 * 
	 * @param ibFlow
	 *            the IBFlow object that the node is being added to.
	 * @param nodeID
	 *            if the node is to be generated from existing data
	 * @param nodeType
	 *            one of the supported node types in IBNode.
	 * @throws ApplicationException
	 *             if the node creation has problems.
	 */
	public CHandRHNode(IBFlow ibFlow, String nodeID, int nodeType) throws ApplicationException {
		super(nodeType, ibFlow, nodeID);

		List<IBVariableDO> vars;

		CHandRHNodeDataDO nodeData = new CHandRHNodeDataDO(getNodeID(), getNodeName());

		vars = new ArrayList<IBVariableDO>();

		// add variables
		//
		if (getNodeType() == 61) {
			List<IBVariableDO> responseHistoryVars = getResponseHistoryVars();
			vars.addAll(responseHistoryVars);
		}
		else {
			List<IBVariableDO> confirmContactVars = getConfirmContactVars();
			vars.addAll(confirmContactVars);
		}

		// A brand new node, with no nodeID, is flagged as already migrated, so the channel code
		// migration in reloadSetup never runs for it.
		if (nodeID == null && nodeData.isChannelCodesUpdated() != true) {
			// New data added, so set the flag to true
			nodeData.setChannelCodesUpdated(true);
		}

		nodeData.setVariables(vars);

		setNodeDataDO(nodeData);

		// Registration comes last, after the node data is set, because handleEvent reads that node
		// data.
		getCIFlow().register(this);
	}

	/**
	 * This method checks if the node is executable: all of the required variables must have values and all variable
	 * values must be valid for their data type.
	 * 
	 * @param nodeData
	 *            to validate.
	 * @param async
	 *            the async value as defined in the node.
	 * @param logExceptions
	 *            whether exceptions should be logged.
	 * @param problemReport
	 *            to store the problem according to the errorCode.
	 * @param flowName
	 *            name of the flow being validated.
	 * @return ProblemReport possibly containing problems found.
	 * @throws ApplicationException
	 *             if there is an issue trying to validate.
	 */
	@Override
	public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions,
			ProblemReport problemReport, String flowName) throws ApplicationException {
		String[] args = new String[1];
		args[0] = getNodeName();

		List<IBVariableDO> variables = ((CHandRHNodeDataDO) nodeData).getVariables();

		if (!VarHelper.isRequiredVariablesHaveValues(variables, getLog())) {
			problemReport = ProblemReport.addProblem(
					new MAProblem("userException", ErrorCode.REQUIRED_VARIABLE_NO_VALUE, getNodeID(), getNodeName(),
							args, flowName), problemReport);
		}

		// Now validate that the variables have legal values for their data type. (i.e. 4.0 for decimal or
		// 4 for Integer etc).
		//
		ProblemReport validationProblems = VarHelper.validateVariables(
				new DataPatternContextDO(getNodeDataDO()), 
				getReferencedVariablesInNode(),
				getIBFlow(), 
				getLog(),
				true, true, ErrorCode.INPUT_VAR_VALUES_NOT_VALID, flowName);

		problemReport = ProblemReport.addAll(validationProblems, problemReport);

		// Validate calc vars, etc.
		//
		problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport, flowName);

		return problemReport;
	}

	/**
	 * Gets the subject/input/calculated items from CI and refreshes them in the NodeData. Then if there are new values
	 * it will update them, if not then it will take what it has.
	 * 
	 * @param nodeData
	 *            to refresh
	 * @return the refreshed node data
	 * @throws ApplicationException
	 *             if an error occurs.
	 */
	@Override
	public NodeDataDO refreshNodeData(NodeDataDO nodeData) throws ApplicationException {
		CHandRHNodeDataDO CHRHNodeData = (CHandRHNodeDataDO) nodeData;

		CHandRHNodeDataDO OldCHRHNodeData = null;
		try {
			// A snapshot of the current variables is taken before they are rebuilt, so their
			// values can be carried over. If cloning is not supported, the same object is used.
			// This still works because its variable list is read before setVariables replaces it.
			OldCHRHNodeData = (CHandRHNodeDataDO) CHRHNodeData.clone();
		} catch (CloneNotSupportedException e) {
			OldCHRHNodeData = CHRHNodeData;
		}

		// determine the subject id
		//
		String subjectId = "sAsSubjectNotDefined";
		SubjectDO subjectDO = CHRHNodeData.getSubject();
		if (subjectDO != null) {
			subjectId = subjectDO.getId();
		}

		List<IBVariableDO> vars = FlowUtility.getSubjectVars(subjectId, this.getSID());
		Iterator<IBVariableDO> it = vars.iterator();
		while (it.hasNext()) {
			IBVariableDO var = it.next();
			// Every subject variable is forced to required, whatever getSubjectVars returned.
			var.setRequired(true);
		}

		if (getNodeType() == 61) {
			List<IBVariableDO> responseHistoryVars = getResponseHistoryVars();
			vars.addAll(responseHistoryVars);
		}
		else {
			List<IBVariableDO> confirmContactVars = getConfirmContactVars();
			vars.addAll(confirmContactVars);
		}

		List<IBVariableDO> oldVars = OldCHRHNodeData.getVariables();
		// Each new variable that equals an old one gets the old value. If several old variables
		// match, the last one wins. New variables with no match keep their default value.
		if (oldVars != null && vars != null) {
			Iterator<IBVariableDO> oldIter = oldVars.iterator();
			while (oldIter.hasNext()) {
				IBVariableDO oldVariable = oldIter.next();
				Iterator<IBVariableDO> newIter = vars.iterator();
				while (newIter.hasNext()) {
					IBVariableDO newVariable = newIter.next();
					if (oldVariable.equals(newVariable)) {
						newVariable.setValue(oldVariable.getValue());
					}
				}
			}
		}

		// Put the variables, with the old values kept for matching variables, into the node data.
		CHRHNodeData.setVariables(vars);

		MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
		return super.refreshNodeData(nodeData, user.getDisplayableUserName(), false);
	}

	/**
	 * @return List of response history variables
	 * @throws ApplicationException
	 *             if an error occurs.
	 */
	private List<IBVariableDO> getResponseHistoryVars() throws ApplicationException {
		// add variables
		//
		List<IBVariableDO> responseHistoryVars = new LinkedList<IBVariableDO>();

		// The list order below is relied on elsewhere: values are copied by position in
		// updateNodeDataDO, and reloadSetup inserts the amount just before additionalVal1.
		IBVariableDO responseTrackingCode = new IBVariableDO(FlowResources.getResource("CellPackage.Name.txt"),
				FlowResources.getResource("CellPackage.Description.txt"), 1);
		responseTrackingCode.setRequired(true);
		responseTrackingCode.setProcessVariableName("_RH_RESP_TRACKING_CODE");

		IBVariableDO treatmentCodes = new IBVariableDO(FlowResources.getResource("TreatmentTrackingCode.Name.txt"),
				FlowResources.getResource("TreatmentTrackingCode.Description.txt"), 6);
		treatmentCodes.setRequired(true);
		treatmentCodes.setProcessVariableName("_RH_TREATMENT_TRACKING_CODES");

		IBVariableDO responseCodes = new IBVariableDO(
				FlowResources.getResource("ResponseChannelResponseCode.Name.txt"),
				FlowResources.getResource("ResponseChannelResponseCode.Description.txt"), 6);
		responseCodes.setRequired(true);
		responseCodes.setProcessVariableName("_RH_RESPONSE_CODE");

		IBVariableDO responseChannelId = new IBVariableDO(FlowResources.getResource("ResponseChannelId.Name.txt"),
				FlowResources.getResource("ResponseChannelId.Description.txt"), 1);
		responseChannelId.setRequired(true);
		responseChannelId.setProcessVariableName("_RH_RESPONSE_CHANNEL_CODE");

		IBVariableDO inferredResponse = new IBVariableDO(FlowResources.getResource("InferredResponse.Name.txt"),
				FlowResources.getResource("InferredResponse.Description.txt"), 2);
		inferredResponse.setRequired(true);
		inferredResponse.setProcessVariableName("_RH_INFERRED_RESPONSE");

		IBVariableDO responseValueAmount = new IBVariableDO(FlowResources.getResource("ResponseValueAmount.Name.txt"),
				FlowResources.getResource("ResponseValueAmount.Description.txt"), 7);
		responseValueAmount.setRequired(false);
		// The value amount and both additional values are optional; the other response history
		// variables are required.
		responseValueAmount.setProcessVariableName("_RH_RESPONSE_VALUE_AMOUNT");
		
		IBVariableDO additionalVal1 = new IBVariableDO(FlowResources.getResource("TransactionID.Name.txt"),
				FlowResources.getResource("TransactionID.Description.txt"), 1);
		additionalVal1.setRequired(false);
		additionalVal1.setProcessVariableName("_RH_ADDITIONAL_VAL1");

		IBVariableDO additionalVal2 = new IBVariableDO(FlowResources.getResource("SourceCode.Name.txt"),
				FlowResources.getResource("SourceCode.Description.txt"), 1);
		additionalVal2.setRequired(false);
		additionalVal2.setProcessVariableName("_RH_ADDITIONAL_VAL2");

		responseHistoryVars.add(responseTrackingCode);
		responseHistoryVars.add(treatmentCodes);
		responseHistoryVars.add(responseCodes);
		responseHistoryVars.add(responseChannelId);
		responseHistoryVars.add(inferredResponse);
		responseHistoryVars.add(responseValueAmount);
		responseHistoryVars.add(additionalVal1);
		responseHistoryVars.add(additionalVal2);
		return responseHistoryVars;
	}

	/**
	 * @return List of confirm contact variables
	 * @throws ApplicationException
	 *             if an error occurs.
	 */
	private List<IBVariableDO> getConfirmContactVars() throws ApplicationException {
		// add variables
		//
		List<IBVariableDO> confirmContactVars = new LinkedList<IBVariableDO>();

		// The _CT_ process variable names must match the caller names mapped in
		// insertRemoveStagedTreatmentsCall.
		IBVariableDO responseTrackingCode = new IBVariableDO(FlowResources.getResource("CellPackage.Name.txt"),
				FlowResources.getResource("CellPackage.Description.txt"), 1);
		responseTrackingCode.setRequired(true);
		responseTrackingCode.setProcessVariableName("_CT_RESP_TRACKING_CD");

		IBVariableDO treatmentCodes = new IBVariableDO(FlowResources.getResource("TreatmentTrackingCode.Name.txt"),
				FlowResources.getResource("TreatmentTrackingCode.Description.txt"), 6);
		treatmentCodes.setRequired(true);
		treatmentCodes.setProcessVariableName("_CT_TREATMENT_TRACKING_CODES");

		IBVariableDO additionalVal1 = new IBVariableDO(FlowResources.getResource("TransactionID.Name.txt"),
				FlowResources.getResource("TransactionID.Description.txt"), 1);
		additionalVal1.setRequired(false);
		additionalVal1.setProcessVariableName("_CT_ADDITIONAL_VAL1");

		IBVariableDO additionalVal2 = new IBVariableDO(FlowResources.getResource("SourceCode.Name.txt"),
				FlowResources.getResource("SourceCode.Description.txt"), 1);
		additionalVal2.setRequired(false);
		additionalVal2.setProcessVariableName("_CT_ADDITIONAL_VAL2");

		confirmContactVars.add(responseTrackingCode);
		confirmContactVars.add(treatmentCodes);
		confirmContactVars.add(additionalVal1);
		confirmContactVars.add(additionalVal2);
		return confirmContactVars;
	}

	/**
	 * Get all of the node attributes.
	 * 
	 * @param forDiagram
	 *            :
	 *            <ul>
	 *            <li>true => returns subset of the properties for display purposes.</li>
	 *            <li>false => returns all of the properties and is used for generation purposes.</li>
	 *            </ul>
	 * 
	 * @return the node attribute list.
	 * @throws ApplicationException
	 *             if an error occurs.
	 */
	@Override
	public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException {
		NodeAttributeList nodeAttrs = new NodeAttributeList();

		CHandRHNodeDataDO CHRHNodeData = (CHandRHNodeDataDO) getNodeDataDO();

		String subjectName = null;
		SubjectDO subjectDO = CHRHNodeData.getSubject();
		if (subjectDO != null) {
			subjectName = subjectDO.getName();
		}

		// The full attribute list is built only when the subject has a non-blank name; otherwise
		// the single not-initialized entry is returned.
		if (subjectName != null && subjectName.trim().length() > 0) {
			nodeAttrs = super.getNodeAttributeList(forDiagram);

			nodeAttrs.add(FlowResources.getResource("IBNode.Subject.txt"), subjectName);

			nodeAttrs = super.addLiveCountsAttributes(nodeAttrs, forDiagram);

			List<String> channels = CHRHNodeData.getChannelCds();
			boolean hasChannels = channels != null;
			boolean isUpdateResponseHistoryNode = getNodeType() == 61;
			String caption = isUpdateResponseHistoryNode ? FlowResources.getResource("CHandRHNode.RemoveStagedRH.txt") : FlowResources.getResource("CHandRHNode.RemoveStagedCH.txt");
			nodeAttrs.add(caption, hasChannels, hasChannels);
			if (hasChannels) {
				// An empty channel list is shown as all channels, in line with the run time
				// meaning.
				if (channels.size() == 0) {
					nodeAttrs.add(FlowResources.getResource("CHandRHNode.Channels.txt"), FlowResources.getResource("CHandRHNode.AllChannels.txt"), 2);
                } else {					
					// Look up channel names
	            	//
					MAConfigBean maConfig = WebAppContext.getMAConfigBean();
					List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(getSID());
					List<String> localizedChannels = new LinkedList<String>();
					for (String channel : channels) {
						ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels, channel);
						// Codes with no matching channel definition are left out of the display. A
						// definition with an empty name is shown by its code.
						if (cdDO != null) {
							String localizedChannel = cdDO.toChannelDefinitionVO().name;
							if (localizedChannel != null && localizedChannel.length() > 0) {
								localizedChannels.add(localizedChannel);
							} else {
								localizedChannels.add(channel);
							}
						}
					}
					nodeAttrs.add(FlowResources.getResource("CHandRHNode.Channels.txt"), StringUtils.join(localizedChannels, ", "), 2);
				}				
			}
			
			List inputVariables = CHRHNodeData.getVariables();

			if (inputVariables != null) {
				nodeAttrs.add(FlowResources.getResource("IBProcessNode.InputVariables.txt"), "", true);

				Iterator i = inputVariables.iterator();

				while (i.hasNext()) {
					IBVariableDO variable = (IBVariableDO) i.next();
					nodeAttrs = addVariableAttributes(nodeAttrs, variable);
					nodeAttrs.add(FlowResources.getResource("IBVariable.Value.txt"), variable.getValue(),
							2);
					nodeAttrs.add(FlowResources.getResource("IBVariable.Required.txt"), variable.isRequired(),
							2);
				}
			}
		} else {
			nodeAttrs.add(FlowResources.getResource("IBNode.NodeNotInitialized.txt"), "");
		}
		return nodeAttrs;
	}

	/**
	 * Returns a list of the referenced input/calculated variables in the node. These are used for validation of the
	 * variable values. They have id values.
	 * 
	 * @return List of "real" variables that exist (vs. copies of or references to) that are used.
	 * @throws ApplicationException
	 *             if an error occurs
	 */
	@Override
	public List getReferencedVariablesInNode() throws ApplicationException {
		CHandRHNodeDataDO nodeData = (CHandRHNodeDataDO) getNodeDataDO();
		List inputVariables = nodeData.getVariables();
		List rval = new ArrayList();
		if (inputVariables != null) {
			rval.addAll(inputVariables);
		}
		return rval;
	}

	/**
	 * Returns a list of the variables of this node.
	 * 
	 * @return List of IBVariableDO objects
	 * @throws ApplicationException
	 *             if an error occurs.
	 */
	@Override
	public List getNodeVariables() throws ApplicationException {
		List rval = new ArrayList();
		CHandRHNodeDataDO nodeData = (CHandRHNodeDataDO) getNodeDataDO();

		rval.addAll(nodeData.getVariables());
		return rval;
	}

	/**
	 * @see RunTimeGenerationInterface#doMainRunTimeCalls
	 * @param rtFlow
	 *            that the objects will be added to.
	 * @param factory
	 *            for creating ruleflow items.
	 * @return the node that was created for the run time generation.
	 * @throws ApplicationException
	 *             if an error occurs.
	 * @throws JAXBException
	 *             if there is a failure in the run time generation.
	 */
	@Override
	public FlowNodeType doMainRunTimeCalls(FlowDefinition rtFlow, ObjectFactory factory) throws ApplicationException,
			JAXBException {
		CHandRHNodeDataDO nodeData = (CHandRHNodeDataDO) getNodeDataDO();
		boolean isUpdateResponseHistoryNode = getNodeType() == 61;
		// Remove staged treatments is on whenever the channel code list is non-null, even when it
		// is empty. An empty list means all channels; null means the feature is off.
		// getNodeAttributeList, buildAllChannelsAssignment and getFlowReferencesRecursively use
		// the same rule.
		boolean removeStagedTreatments = nodeData.getChannelCds() != null;

		AssignmentNodeType _assignmentNode = factory.createAssignmentNodeType();
		_assignmentNode.setName(getNextAvailableRunTimeNodeName());
		_assignmentNode.setDescription(this.getDescription());
		_assignmentNode.setDisplayName(getNodeName());

		List _assignments = _assignmentNode.getAssignments();

		// add assignments.
		//
		_assignments.addAll(additionalRequiredAssignments(rtFlow, factory));

		// The subject must be set before run time generation; getSubject() is dereferenced without
		// a null check.
		String subjectId = nodeData.getSubject().getId();
		String subjectTableName = IQueryUtil.getSubjectTableName(getSID(), subjectId);

		ForwardingNodeType historyNode = null;
		if (isUpdateResponseHistoryNode) {
			ResponseHistorySubflowCall historyCall = new ResponseHistorySubflowCall(nodeData, subjectTableName, getIBFlow());
			historyCall.addNodesToFlow(rtFlow, nodeNamer, getNodeName());
			UnconditionalNodeTransitions.from(_assignmentNode).to(historyCall.headNode());
			historyNode = historyCall.lastNode();
		} else {
			PresentedTreatmentSubflowCall historyCall = new PresentedTreatmentSubflowCall(nodeData, subjectTableName, getIBFlow());
			historyCall.addNodesToFlow(rtFlow, nodeNamer, getNodeName());
			UnconditionalNodeTransitions.from(_assignmentNode).to(historyCall.headNode());
			historyNode = historyCall.lastNode();
		}

		// The remove staged assignments below are still added to this same node object after it
		// has been put in the flow.
		rtFlow.getAssignmentNodes().add(_assignmentNode);

		// Add a run time call to subflow REMOVE_STAGED
		//
		if (removeStagedTreatments) {
			// Add variables unique to remove staged treatments
			//
			ProcessVariable contextVariable = new ProcessVariable(REMOVE_STAGED_BUSINESS_CONTEXT_CD, FlowResources.getResource("RemoveStagedBusinessContextCode.Name.txt"), FlowResources.getResource("RemoveStagedBusinessContextCode.Description.txt"), 1);
			contextVariable.register(rtFlow, factory);
			buildBusinessContextAssignment().assign(_assignmentNode, factory);
			
			ProcessVariable channelsVariable = new ProcessVariable(REMOVE_STAGED_CHANNEL_CD, FlowResources.getResource("RemoveStagedChannelCode.Name.txt"), FlowResources.getResource("RemoveStagedChannelCode.Description.txt"), 6);
			channelsVariable.register(rtFlow, factory);
			buildChannelsListAssignment().assign(_assignmentNode, factory);
			
			ProcessVariable allChannelsVariable = new ProcessVariable(REMOVE_STAGED_ALL_CHANNELS, FlowResources.getResource("RemoveStagedAllChannels.Name.txt"), FlowResources.getResource("RemoveStagedAllChannels.Description.txt"), 2);
			allChannelsVariable.register(rtFlow, factory);
			buildAllChannelsAssignment().assign(_assignmentNode, factory);

			// ALL_TREATMENTS is always assigned "false" and the treatments list is always assigned
			// "{}". Only the channel and business context values vary per node.
			new AssignmentEntry(REMOVE_STAGED_ALL_TREATMENTS, "false").assign(_assignmentNode, factory);
			ProcessVariable allTreatments = new ProcessVariable(REMOVE_STAGED_ALL_TREATMENTS, FlowResources.getResource("RemoveStagedAllTreatments.Name.txt"), FlowResources.getResource("RemoveStagedAllTreatments.Description.txt"), 2);
			allTreatments.register(rtFlow, factory);
			
			new AssignmentEntry(REMOVE_STAGED_EMPTY_TREATMENTS, "{}").assign(_assignmentNode, factory);
			ProcessVariable emptyTreatments = new ProcessVariable(REMOVE_STAGED_EMPTY_TREATMENTS, FlowResources.getResource("RemoveStagedEmptyTreatments.Name.txt"), FlowResources.getResource("RemoveStagedEmptyTreatments.Description.txt"), 6);
			emptyTreatments.register(rtFlow, factory);

			SubFlowCallNodeType stagedCall = insertRemoveStagedTreatmentsCall(rtFlow, factory);

			// With remove staged on, the chain is: assignment node, then the history subflow
			// nodes, then the remove staged call, then the first output node. The outgoing
			// transition is therefore placed on the staged call instead of the history node.
			UnconditionalNodeTransitions.from(historyNode).to(stagedCall);

			List<TransitionType> transitions = stagedCall.getTransitions();
			TransitionType transition = factory.createTransitionType();
			transition.setName("ToNextNode");
			transition.setRule("true");
			// The node must have at least one output connection before generation; get(0) throws
			// on an empty output list.
			transition.setDestinationNodeName(((NodeDO)getOutputNodes().get(0)).getId());
			transitions.add(transition);
		} else {
			// There is no remove staged treatment call so work with the update history node directly
			//
			List<TransitionType> transitions = historyNode.getTransitions();
	
			TransitionType transition = factory.createTransitionType();
			transition.setName("ToNextNode");
			transition.setRule("true");
			transition.setDestinationNodeName(((NodeDO)getOutputNodes().get(0)).getId());
			transitions.add(transition);
		}

		return _assignmentNode;
	}
	
	private AssignmentEntry buildBusinessContextAssignment() throws ApplicationException {
		BusinessContextDO bcDO = getIBFlow().getBusinessContextDO();
		RunTimeHelper helper = new RunTimeHelper();
		AssignmentEntry assignment = new AssignmentEntry(REMOVE_STAGED_BUSINESS_CONTEXT_CD, helper.formatValueToString(bcDO.getDisplayCode(), true, null));
		return assignment;
	}

	private AssignmentEntry buildAllChannelsAssignment() throws ApplicationException {
		CHandRHNodeDataDO nodeData = (CHandRHNodeDataDO) getNodeDataDO();
		List<String> channels = nodeData.getChannelCds();
		// ALL_CHANNELS is "true" only for an empty or null list. For example, [] gives "true" and
		// a list with one code gives "false".
		AssignmentEntry assignment = new AssignmentEntry(REMOVE_STAGED_ALL_CHANNELS, channels != null && channels.size() > 0 ? "false" : "true");
		return assignment;
	}

	private AssignmentEntry buildChannelsListAssignment() throws ApplicationException {
		CHandRHNodeDataDO nodeData = (CHandRHNodeDataDO) getNodeDataDO();
		RunTimeHelper helper = new RunTimeHelper();
		List<String> channelCodes = new ArrayList<String>();
		List<String> channelCds = nodeData.getChannelCds();
		if (channelCds != null) {
			for (String channelCd : channelCds) {
				if (channelCd != null && channelCd.length() > 0) {
					channelCodes.add(helper.formatValueToString(channelCd, true, null));
				}
			}
		}
		// A list with no usable codes produces "." as the expression. Otherwise each non-empty
		// code is formatted and the results are joined with ',' inside braces. For example, two
		// codes give "{ a,b }", where a and b are the formatted codes.
		String channelExpression = ".";
		if (channelCodes.size() > 0) {
			channelExpression = "{ " + StringUtils.join(channelCodes, ',') + " }";
		}
		AssignmentEntry assignment = new AssignmentEntry(REMOVE_STAGED_CHANNEL_CD, channelExpression);
		return assignment;
	}

	private SubFlowCallNodeType insertRemoveStagedTreatmentsCall(FlowDefinition rtFlow, ObjectFactory factory) throws ApplicationException {
		SubFlowCallNodeType removeStagedNode = factory.createSubFlowCallNodeType();

		// The suffix is appended to a freshly requested run time node name, which keeps the
		// subflow call node name apart from the assignment node.
		String subflowNodeName = getNextAvailableRunTimeNodeName() + REMOVE_STAGED_SUBFLOW_SUFFIX;
		removeStagedNode.setName(subflowNodeName);
		removeStagedNode.setDisplayName(getName());
		removeStagedNode.setEventName("_SAS_REMOVE_STAGED_TREATMENTS_EVENT");

		boolean isRHNode = getNodeType() == 61;
		PV2EVMapType mapping = null;

		mapping = factory.createPV2EVMapType();
		// Every caller name here is one of the REMOVE_STAGED_ process variables registered in
		// doMainRunTimeCalls. Renaming a constant changes both places together; renaming a literal
		// does not.
		mapping.setCaller(REMOVE_STAGED_BUSINESS_CONTEXT_CD);
		mapping.setCallee("BUSINESS_CONTEXT_CODE");
		removeStagedNode.getRequestMappings().add(mapping);

		mapping = factory.createPV2EVMapType();
		mapping.setCaller(REMOVE_STAGED_CHANNEL_CD);
		mapping.setCallee("CHANNEL_CODE");
		removeStagedNode.getRequestMappings().add(mapping);

		mapping = factory.createPV2EVMapType();
		mapping.setCaller(REMOVE_STAGED_ALL_CHANNELS);
		mapping.setCallee("ALL_CHANNELS");
		removeStagedNode.getRequestMappings().add(mapping);

		mapping = factory.createPV2EVMapType();
		// The caller names use the _RH_ or _CT_ prefix of the node type. They must stay in step
		// with the process variable names set in getResponseHistoryVars and getConfirmContactVars,
		// and with those set up by the history subflow call.
		mapping.setCaller(isRHNode ? "_RH_SUBJECT_ID_CODE" : "_CT_SUBJECT_ID_CODE");
		mapping.setCallee("SUBJECT_ID_CODE");
		removeStagedNode.getRequestMappings().add(mapping);

		mapping = factory.createPV2EVMapType();
		mapping.setCaller(isRHNode ? "_RH_SUBJECT_ID_TABLE" : "_CT_SUBJECT_ID_TABLE");
		mapping.setCallee("SUBJECT_TABLE");
		removeStagedNode.getRequestMappings().add(mapping);

		mapping = factory.createPV2EVMapType();
		mapping.setCaller(REMOVE_STAGED_EMPTY_TREATMENTS);
		mapping.setCallee("TREATMENTS_GUID");
		removeStagedNode.getRequestMappings().add(mapping);

		mapping = factory.createPV2EVMapType();
		mapping.setCaller(REMOVE_STAGED_ALL_TREATMENTS);
		mapping.setCallee("ALL_TREATMENTS");
		removeStagedNode.getRequestMappings().add(mapping);

		mapping = factory.createPV2EVMapType();
		// This must match the process variable name of the treatment codes variable built for the
		// same node type, or the subflow receives no tracking codes.
		mapping.setCaller(isRHNode ? "_RH_TREATMENT_TRACKING_CODES" : "_CT_TREATMENT_TRACKING_CODES");
		mapping.setCallee("TREATMENT_TRACKING_CODE_LIST");
		removeStagedNode.getRequestMappings().add(mapping);		
		
		mapping = factory.createPV2EVMapType();
		mapping.setCaller("_SAS_REPORTING_LIBREF");
		mapping.setCallee("REPORTING_LIBREF");
		removeStagedNode.getRequestMappings().add(mapping);

		mapping = factory.createPV2EVMapType();
		mapping.setCaller("_SAS_REPORTING_SCHEMA");
		mapping.setCallee("SCHEMA_NAME");
		removeStagedNode.getRequestMappings().add(mapping);

		mapping = factory.createPV2EVMapType();
		mapping.setCaller("_PRESENTED_TREATMENTS");
		mapping.setCallee("TREATMENTS_TABLE");
		removeStagedNode.getReplyMappings().add(mapping);
		// Each reply mapping target is registered as a flow variable so that the reply values have
		// a declared destination.
		PresentedTreatmentsVariable.instance().register(rtFlow, factory);

		mapping = factory.createPV2EVMapType();
		mapping.setCaller("_PRESENTED_TREATMENTS_CUSTOM_UDFS");
		mapping.setCallee("TREATMENTS_CUSTOM_TABLE");
		removeStagedNode.getReplyMappings().add(mapping);
		PresentedTreatmentsCustomVariable.instance().register(rtFlow, factory);
		
		mapping = factory.createPV2EVMapType();
		mapping.setCaller("_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS");
		mapping.setCallee("TREATMENTS_CUSTOM_LIST_TABLE");
		removeStagedNode.getReplyMappings().add(mapping);
		PresentedTreatmentsCustomListVariable.instance().register(rtFlow, factory);

		rtFlow.getSubFlowCallNodes().add(removeStagedNode);

		return removeStagedNode;
	}

	/**
	 * Called by FlowEventNotifier when the flow changes. Updates the node state if the change affects this node's
	 * variables.
	 * 
	 * @param event
	 *            change event
	 */
	@Override
	public void handleEvent(FlowEvent event) throws ApplicationException {
		// Events raised by this node itself are ignored, so its own changes do not trigger a
		// second state update.
		if (event.getNodeId() != null && event.getNodeId().equals(getNodeID())) {
			// This occurred as a result of a change from this node so return
			//
			return;
		}

		boolean updateNodeState = false;
		// If the calc/input variables changed then
		// 1)set as required...they can be changed from running to editing and vice versa.
		// 2)are there any assigned variables in the node...if so validate
		CHandRHNodeDataDO nodeData = (CHandRHNodeDataDO) getNodeDataDO();
		updateNodeState = getNodeHelper().handleVariableChangeEvent(event, nodeData.getVariables());

		// The |= operator still runs the calculated item handler when the first handler already
		// returned true, so both get the event.
		updateNodeState |= getNodeHelper().handleVariableChangeEventForCalcVars(event,
				getIBFlow().getCalculatedItemDOsForNode(getNodeID()));

		// If one of the events above returned true, then update the state.
		//
		if (updateNodeState) {
			setNodeState(updateNodeState());
		}
	}

	/**
	 * Is overriden and called from IBFlow when the node IDs change.
	 * 
	 * @param nodeIdMap
	 *            containing mapping
	 * @throws ApplicationException
	 *             if an error occurs
	 */
	@Override
	public void updateUniqueCrossNodeValues(Map nodeIdMap) throws ApplicationException {
		updateVarInfoSourceNodeId(getReferencedVariablesInNode(), nodeIdMap);
	}

	/**
	 * Used on copy/paste. Make sure that the variable ID and node IDs are changed based on the ones that were changed
	 * on copy/paste
	 * 
	 * @param old2NewNodeIDMap
	 *            which represent the old values that changed to the new values
	 * @param old2NewVarInfoIdMap
	 *            mapping of old variable info ids to new ones
	 * @return boolean true = something changed.
	 * @throws ApplicationException
	 *             if error occurs
	 */
	@Override
	public boolean updateReferencedItemIDs(Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap)
			throws ApplicationException {
		boolean ret = super.updateReferencedItemIDs(old2NewNodeIDMap, old2NewVarInfoIdMap);
		// The |= operator runs updateVarInfo even when the superclass already reported a change.
		ret |= updateVarInfo(getIBFlow(), getReferencedVariablesInNode(), old2NewNodeIDMap, old2NewVarInfoIdMap);
		return ret;
	}

	/**
	 * this method refreshes itself from the VariableDO objects.
	 * 
	 * @param problemReport
	 *            to add to if there are problems
	 * @return ProblemReport possibly containing problems with erroCode attribute set.
	 * @throws ApplicationException
	 *             if an error occurs.
	 */
	@Override
	public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {
		boolean isUpdateResponseHistoryNode = getNodeType() == 61;

		problemReport = super.reloadSetup(problemReport);
		CHandRHNodeDataDO nodeData = (CHandRHNodeDataDO) getNodeDataDO();

		// Update variables
		//
		if (nodeData.getSubject() != null) {
			nodeData.setSubjectID(nodeData.getSubject().getId());
		}

		// Update variable names
		//
		if (nodeData.getVersionNumber().equals("5.3") || nodeData.getVersionNumber().equals("5.4")) {
			List vars = nodeData.getVariables();

			Iterator iter = vars.iterator();
			while (iter.hasNext()) {
				IBVariableDO variable = (IBVariableDO) iter.next();
				String name = variable.getName();
				if (name != null && name.equals(RESPONSE_CODE_NAME_TXT)) {
					variable.setName(RESPONSE_CHANNEL_RESPONSE_CODE_NAME_TXT);
					variable.setDescription(RESPONSE_CHANNEL_RESPONSE_CODE_NAME_DESC);
				}
			}
		}

		if (isUpdateResponseHistoryNode) {
			boolean version65 = nodeData.getVersionNumber().equals("6.5");

			// Add the ResponseValueAmount variable if needed.
			//
			List vars = nodeData.getVariables();
			// For response history nodes not saved at version 6.5, a ResponseValueAmount variable
			// is inserted directly before the variable whose name matches the localized
			// TransactionID name. This matches the order built by getResponseHistoryVars, where
			// the amount comes just before additionalVal1.
			if (version65 == false) {
				List<IBVariableDO> newVars = new ArrayList<IBVariableDO>();
				Iterator newIter = vars.iterator();
				while (newIter.hasNext()) {
					IBVariableDO variable = (IBVariableDO) newIter.next();
					String name = variable.getName();
					if (name != null && name.equals(FlowResources.getResource(ADDITIONAL_VAL1_TXT))) {
						IBVariableDO responseValueAmount = new IBVariableDO(FlowResources
								.getResource(RESPONSE_VALUE_AMT_NAME_TXT), FlowResources
								.getResource(RESPONSE_VALUE_AMT_DESC), 7);
						responseValueAmount.setRequired(false);
						responseValueAmount.setProcessVariableName("_RH_RESPONSE_VALUE_AMOUNT");

						// Only the variables already copied into newVars are searched. An amount
						// variable that comes earlier in the list, as getResponseHistoryVars
						// orders it, is therefore not added a second time.
						if (!isVariableAlreadyPresent(newVars, responseValueAmount)) {
							newVars.add(responseValueAmount);
						}
					}

					newVars.add(variable);
				}

				nodeData.setVariables(newVars);
			}
		}

		// The channel code migration runs at most once per node data. The flag is set right after
		// it so later reloads skip it.
		if (nodeData.isChannelCodesUpdated() != true) {
			// Migrate the channel codes of older node data
			MAConfigBean maConfig = WebAppContext.getMAConfigBean();
			ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(getSID(), maConfig);
			ccnh.migrateChannelCodes(nodeData);

			nodeData.setChannelCodesUpdated(true);
		}

		return problemReport;
	}

	/**
	 * Two variables count as the same when name, type, required flag and process variable name all
	 * match. Null entries are skipped, and a null list or target always gives false.
	 */
	private boolean isVariableAlreadyPresent(List<IBVariableDO> vars, IBVariableDO findVar) {
		if (vars != null && findVar != null) {
			boolean found = false;
			for (IBVariableDO var : vars) {
				if (var != null) {
					if (StringUtil.equals(var.getName(), findVar.getName())
							&& var.getType() == findVar.getType()
							&& var.isRequired() == findVar.isRequired()
							&& StringUtil.equals(var.getProcessVariableName(), findVar.getProcessVariableName())) {
						// Same variable found
						found = true;
						break;
					}
				}
			}
			return found;
		} else {
			return false;
		}
	}

	/**
	 * Check the sanity of the node. No sanity checks are done here.
	 * 
	 * @param problemReport
	 *            to add to if problems are found.
	 * @return ProblemReport containing problems.
	 * @throws ApplicationException
	 *             if an error occurs.
	 */
	@Override
	public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
		return problemReport;
	}

	/**
	 * Updated the nodeDataDO from the NodeDataVO and does the necessary switches, etc. for the node. Override if need
	 * to "map" attributes instead of using "setters" and "getters".
	 * 
	 * @param sid
	 *            that is hopefully passed in, but can be null.
	 * @param nodeDataVO
	 *            the VO that contains the information that should go into the node.
	 * @return NodeDataDO the node data DO that was constructed.
	 * @throws ApplicationException
	 *             if an error occurs.
	 */
	@Override
	public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO) throws ApplicationException {
		CHandRHNodeDataDO dataDO = (CHandRHNodeDataDO) super.updateNodeDataDO(sid, nodeDataVO);
		UpdateHistoryNodeDataVO dataVO = (UpdateHistoryNodeDataVO) nodeDataVO;

		String dataDOSubjectId = dataDO.getSubject()==null ? null : dataDO.getSubject().getId();
		// The subject is replaced only when the VO names a subject id that differs from the
		// current one; a null id in the VO keeps the current subject. Changing it rebuilds the
		// variables through refreshNodeData, which keeps values only for variables equal to the
		// old ones.
		if (dataVO.subjectID!=null && !dataVO.subjectID.equals(dataDOSubjectId)) {
			// New subject has been selected -> update subject and recreate node variables
			SubjectDO subject = null;
			if (dataVO.subjectID!=null) {
				subject = WebAppContext.getDataPatternManagerBean().getSubject(sid, dataVO.subjectID);
			}
			dataDO.setSubject(subject);
			dataDO = (CHandRHNodeDataDO)refreshNodeData(dataDO);
		}

		// Set variables
		//
		List<IBVariableDO> variables = dataDO.getVariables();
		// Values are copied by position: VO entry i goes to DO variable i. This happens only when
		// both lists exist and have the same size; otherwise every current value stays unchanged.
		// The order of the variable list must therefore stay the same on both sides.
		if (variables != null && dataVO.variables != null && variables.size() == dataVO.variables.size()) {
			// if there are variables in the VO then the variables may have changed.
			CIFlow ciFlow = getCIFlow();
			for (int i = 0; i < variables.size(); i++) {
				IBVariableDO var = variables.get(i);
				var.setValue(IBVariableHelper.getValue(ciFlow, sid, dataVO.id,
						((IBVariableVO) dataVO.variables.get(i)).value));
			}
		}
		List<String> channels = dataDO.getChannelCds();
		// Channel codes are taken from the VO whenever it carries a channel list. A null VO list
		// leaves the current codes as they are.
		if (dataVO.channels != null) {
			List<String> channelCds = new ArrayList<String>();
			for (ChannelDefinitionVO channel : dataVO.channels) {
				channelCds.add(channel.code);
			}
			dataDO.setChannelCds(channelCds);
		}

		return dataDO;
	}

	/**
	 * Updates THIS node from information that was stored in the old node descriptor and the mapping tables. If the node
	 * does not have updates to do it can leave this method nill.
	 * 
	 * @param nodeDescriptor
	 *            of "OldNode"
	 * @param xOffset
	 *            in drawing to set the new (CR) node.
	 * @param yOffset
	 *            in drawing to set the new (CR) node.
	 * @param old2NewNodeIDMap
	 *            that is built as copy/paste occurs.
	 * @param old2NewVarInfoIdMap
	 *            mapping of old variable info ids to new ones
	 * @param pr
	 *            to add to.
	 * @return ProblemReport structure needs to be updated and returned.
	 * @throws ApplicationException
	 *             if an error occurs.
	 */
	@Override
	public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset,
			Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap, ProblemReport pr) throws ApplicationException {
		ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, old2NewVarInfoIdMap, pr);

		CHandRHNodeDataDO destinationNodeDDO = (CHandRHNodeDataDO) getNodeDataDO();
		CHandRHNodeDataDO sourceNodeDDO = (CHandRHNodeDataDO) nodeDescriptor.getNodeDataDO();

		// set the subject.
		destinationNodeDDO.setSubject(sourceNodeDDO.getSubject());

		// Build a list of variables that are a deep copy of the new ones.
		//
		if (sourceNodeDDO.getVariables() != null) {
			// The variables are deep copied so the pasted node never shares variable objects with
			// the source node.
			destinationNodeDDO.setVariables((List<IBVariableDO>) BaseDO.deepCopy(sourceNodeDDO.getVariables()));
		}

		// Copy over channels from the copied node
		destinationNodeDDO.setChannels(sourceNodeDDO.getChannels());
		
		destinationNodeDDO.setChannelCds(sourceNodeDDO.getChannelCds());

		int newNodeState = updateNodeState();
		setNodeState(newNodeState);

		return pr2;
	}

	/**
	 * Create a single copy/paste descriptor for this node. Called for each node on in the selection set when "Copy" is
	 * selected. See interface for more information on what switches, etc. need to be in place, here we just construct
	 * the CopyPasteClipboardEntry object with the delta data.
	 * 
	 * @param copySetNodes
	 *            all of the selected nodes.
	 * @param currentClipboard
	 *            (in case someone needs it), ignore...will always be an empty list for this method.
	 * @return the node descriptor with the node's "special" stuff pre-filled.
	 * @throws ApplicationException
	 *             if an error occurs.
	 */
	@Override
	public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes,
			List<CINodeClipboardEntry> currentClipboard) throws ApplicationException {
		CINodeClipboardEntry nodeClipboardEntry = null;

		NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);

		// A node that cannot be copied still yields a clipboard entry, an empty one, so that its
		// problems can be carried back.
		if (nodeCopyDescription.isCopyable()) {
			nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
		} else {
			nodeClipboardEntry = new CINodeClipboardEntry();
		}

		if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())) {
			nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(),
					nodeClipboardEntry.getProblemReport()));
		}

		return nodeClipboardEntry;
	}

	/**
	 * @param varInfoID
	 *            id of the calculated data item to look for
	 * @return boolean if the passed varInfoID is in use by this node
	 * @throws ApplicationException
	 *             if an error occurs.
	 */
	@Override
	protected boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException {
		boolean used = false;
		List vars = getNodeVariables();

		// Don't research everything here, just check if it is in use .
		if (vars != null) {
			Iterator i = vars.iterator();
			// The scan stops at the first match. Only values of type 11 are compared against
			// varInfoID.
			while (i.hasNext() && !used) {
				Object item = i.next();
				if (item instanceof IBVariableDO) {
					IBVariableDO idVar = (IBVariableDO) item;
					IBVariableValueDO value = idVar.getValue();
					if (value != null) {
						if (value.getType() == 11) {
							used = varInfoID.equals(value.getVarInfoId());
						}
					}
				}
			}
		}
		return used;
	}

	/**
	 * Upon full generation and launch in Design Server, we need to check that for each Update Response History, the
	 * "Apply Response Codes" subflow is in the repo and if not produce a problem to be displayed.
	 * 
	 * @param flowReferences
	 *            Set<FlowReference> to add the referenced flows to
	 * @param flowName
	 *            String
	 * @return ProblemReport possibly containing problems for missing flows.
	 * @throws ApplicationException
	 *             if an error occurs.
	 */
	@Override
	public ProblemReport getFlowReferencesRecursively(Set<FlowReference> flowReferences, String flowName)
			throws ApplicationException {
		boolean isUpdateResponseHistoryNode = getNodeType() == 61;

		String physicalName = null;
		ErrorCode errorCode = null;

		// Boolean.getBoolean reads the JVM system property. It is true only when the property is
		// set to "true", ignoring case, so the Groovy flows are used only then.
		Boolean enableGroovy = Boolean.getBoolean("com.ralnoro.crm.rtdm.groovy.activities.enabled");
		if (isUpdateResponseHistoryNode) {
			if (enableGroovy) {
				physicalName = "_SAS_RESPONSE_HISTORY_GROOVY_FLOW";
			}
			else {
				// Without Groovy, restricted campaigns use the DS2 flow and all others use the WS
				// flow.
				physicalName = isRestrictedCampaign()
						? "_SAS_RESPONSE_HISTORY_DS2_FLOW" 
						: "_SAS_RESPONSE_HISTORY_WS_FLOW";
			}
			errorCode = ErrorCode.UPDATE_RESPONSE_FLOW_MISSING;
		} else {
			if (enableGroovy) {
				physicalName = "_SAS_PRESENTED_TREATMENT_GROOVY_FLOW";
			}
			else {
				physicalName = isRestrictedCampaign()
						? "_SAS_PRESENTED_TREATMENT_DS2_FLOW" 
						: "_SAS_PRESENTED_TREATMENT_WS_FLOW";
			}
			errorCode = ErrorCode.CONFIRM_CONTACT_FLOW_MISSING;
		}

		boolean removeStagedTreatments = ((CHandRHNodeDataDO) getNodeDataDO()).getChannelCds() != null;

		ProblemReport problemReport = new ProblemReport();
		// Include the subflow call
		//
		if (!IBFlow.getGeneratedFlowNames().contains(physicalName)) {
			DecisionServicesAssetProvider assetProvider = WebAppContext.getDecisionServicesAssetProvider();
			// We'll mark the name as handled, whether we find it or not, so we don't do the repeated check for each node in the flow.
			FlowReference historyFlow = assetProvider.getFlowReference(getSID(), physicalName);
			if (historyFlow != null) {
				flowReferences.add(historyFlow);
			} else {
				StringBuilder stb = new StringBuilder();
				stb.append(physicalName);
				stb.append(" flow not in repository, referenced in node ");
				stb.append(getNodeName());
				stb.append(" within flow ");
				stb.append(getFlowName());
				getLog().error(stb);
				problemReport = ProblemReport.addProblem(new MAProblem("userException", errorCode, getNodeID(),
						getNodeName()), problemReport);
			}
			// The name is recorded whether or not the reference was found. Only the first node
			// that needs a missing flow reports it.
			IBFlow.getGeneratedFlowNames().add(physicalName);
		}

		String stagingFlowId = RemoveStagedTreatmentsSubflow.getFlowName();
		// Unlike the history flow, this name is recorded only when the reference is found. Every
		// node that needs the missing remove staged flow adds its own problem.
		if (removeStagedTreatments && !IBFlow.getGeneratedFlowNames().contains(stagingFlowId)) {
			FlowReference rstFlow = RemoveStagedTreatmentsGenerator.getFlowReference(getSID());
			if (rstFlow != null) {
				IBFlow.getGeneratedFlowNames().add(stagingFlowId);
				flowReferences.add(rstFlow);
			} else {
				StringBuilder stb = new StringBuilder();
				stb.append(stagingFlowId);
				stb.append(" flow not in repository, referenced in node ");
				stb.append(getNodeName());
				stb.append(" within flow ");
				stb.append(getFlowName());
				getLog().error(stb);
				problemReport = ProblemReport.addProblem(new MAProblem("userException", errorCode, getNodeID(),
						getNodeName()), problemReport);
			}
		}

		return problemReport;
	}

	/**
	 * Validate that the responses table of the subject exists if it is an Update History Node, Otherwise, validate
	 * that the presented treatments table exists for the Confirm Contact Node
	 * 
	 * @param flowName
	 *            String
	 * @return ProblemReport possibly containing problems with errorCode attribute set.
	 * @throws ApplicationException
	 *             if an error occurs.
	 */
	@Override
	public ProblemReport validate(String flowName) throws ApplicationException {
		ProblemReport problemReport = super.validate(flowName);
		boolean isUpdateResponseHistoryNode = getNodeType() == 61;

		SubjectDO subject = ((CHandRHNodeDataDO) getNodeDataDO()).getSubject();
		SubjectDetailsDO subjectDetail = ContactHistoryHelper.subjectToSubjectDetails(getSID(), subject);
		// Without subject details no table check is made and no problem is added.
		if (subjectDetail != null) {
			// Switching based upon Nodes 
			if (isUpdateResponseHistoryNode) {
				if (subjectDetail.getResponsesTable() == null
						|| subjectDetail.getResponsesTable().trim().length() == 0) {
					String[] args = new String[1];
					args[0] = subject.getName();
					getLog().error("The responses table for the following subject does not exist: "
							+ subject.getName(), getNodeName(), getNodeID());
					problemReport = ProblemReport.addProblem(new MAProblem("userException",
							ErrorCode.RESPONSES_TABLE_NOT_EXISTS, getNodeID(), getNodeName(), args, flowName),
							problemReport);
				}
			} else {
				if (subjectDetail.getPresentedTreatmentsTable() == null
						|| subjectDetail.getPresentedTreatmentsTable().trim().length() == 0) {
					String[] args = new String[1];
					args[0] = subject.getName();
					getLog().error("The presented treatment table for the following subject does not exist: "
							+ subject.getName(), getNodeName(), getNodeID());
					problemReport = ProblemReport.addProblem(new MAProblem("userException",
							ErrorCode.PRESENTED_TREATMENTS_TABLE_NOT_EXISTS, getNodeID(), getNodeName(), args,
							flowName), problemReport);
				}		
			}
		}
		return problemReport;
	}

	@Override
	public NodeDataVO toNodeDataVO(SID sid, NodeDataDO nodeDataDO) throws ApplicationException {
		// The root data folder comes from the flow's business context, and the channel definitions
		// are loaded fresh for each conversion.
		String rootDataFolder = getCIFlow().getBusinessContextDO().getRootDataFolderPath();
		
		CHandRHNodeDataDO chrhDO = (CHandRHNodeDataDO) nodeDataDO;
		// Get all available channels.
		MAConfigBean maConfig = WebAppContext.getMAConfigBean();
		List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(sid);
		
		return chrhDO.toNodeDataVO(sid, allChannels, rootDataFolder);
	}
}
