package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.datapattern.IQueryUtil;
import com.ralnoro.analytics.crm.custdata.datapattern.LibraryHelper;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINodeClipboardEntry;
import com.ralnoro.analytics.crm.flow.ContactHistoryHelper;
import com.ralnoro.analytics.crm.flow.FlowEvent;
import com.ralnoro.analytics.crm.flow.FlowEventListener;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.NodeCopyDescription;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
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
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToEventVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.SubFlowCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;

import org.apache.commons.lang.StringUtils;

/************************ Confirm Contact / Update Response History Node *******************************/
public class CHandRHNode extends IBNode
	implements RunTimeGenerationInterface, FlowEventListener, IBNodeCopyPaste, NestedTestFlow
{
	/**
	 * This suffix is appended to the runtime node name to name the subflow call node that removes
	 * staged treatments.
	 */
	public static final String REMOVE_STAGED_SUBFLOW_SUFFIX = "_REMOVE_STAGED";

	/* Resource keys for the node's variable names and descriptions */
	public final static String ADDITIONAL_VAL1_TXT = "TransactionID.Name.txt";
	public final static String ADDITIONAL_VAL2_TXT = "SourceCode.Name.txt";
	public final static String TREATMENT_TRACKING_CODE_NAME_TXT = "TreatmentTrackingCode.Name.txt";
	public final static String RESPONSE_CODE_NAME_TXT = "ResponseCode.Name.txt";  // this is for 5.3 and 5.4 backward compatibilty
	public final static String RESPONSE_CHANNEL_RESPONSE_CODE_NAME_TXT = "ResponseChannelResponseCode.Name.txt";
	public final static String RESPONSE_CHANNEL_CODE_NAME_TXT   = "ResponseChannelId.Name.txt";
	public final static String INFERRED_RESPONSE_NAME_TXT   = "InferredResponse.Name.txt";
	public final static String CELL_PACKAGE_NAME_TXT   = "CellPackage.Name.txt";

	public final static String ADDITIONAL_VAL1_DESC = "TransactionID.Description.txt";
	public final static String ADDITIONAL_VAL2_DESC = "SourceCode.Description.txt";
	public final static String TREATMENT_TRACKING_CODE_NAME_DESC = "TreatmentTrackingCode.Description.txt";
	public final static String RESPONSE_CODE_NAME_DESC = "ResponseCode.Description.txt";
	public final static String RESPONSE_CHANNEL_RESPONSE_CODE_NAME_DESC = "ResponseChannelResponseCode.Description.txt";
	public final static String RESPONSE_CHANNEL_CODE_NAME_DESC  = "ResponseChannelId.Description.txt";
	public final static String INFERRED_RESPONSE_NAME_DESC   = "InferredResponse.Description.txt";
	public final static String CELL_PACKAGE_NAME_DESC   = "CellPackage.Description.txt";
	/*
	 * Process variable names used when calling the remove staged treatments subflow.
	 */
	private static final String REMOVE_STAGED_BUSINESS_CONTEXT_CD    = "_REMOVED_STAGED_BUSINESS_CONTEXT_CODE";
	/**
	 * These process variable names are mapped onto the remove staged subflow's event variables in
	 * insertRemoveStagedTreatmentsCall.
	 */
	private static final String REMOVE_STAGED_CHANNEL_CD              = "_REMOVE_STAGED_CHANNEL_CODE";
	private static final String REMOVE_STAGED_ALL_CHANNELS            = "_ALL_CHANNELS";
	private static final String REMOVE_STAGED_ALL_TREATMENTS          = "_ALL_TREATMENTS";
	private static final String REMOVE_STAGED_EMPTY_TREATMENTS        = "_EMPTY_TREATMENTS";

	/***********************************************************************************************
	 * Constructor for CHandRHNode object.
	 *
	 * @param ibFlow        - the IBFlow calling this node.
	 * @param nodeID        - String object - the node ID.
	 * @param nodeType      - the type of node (61 for update response history, otherwise confirm contact).
	 ***********************************************************************************************/
	public CHandRHNode(IBFlow ibFlow, String nodeID, int nodeType) throws ApplicationException
	{
		super(nodeType, ibFlow, nodeID);
		CHandRHNodeDataDO nodeData =
			new CHandRHNodeDataDO(getNodeID(), getNodeName());  // create a new data object.
		List<IBVariableDO> vars = new ArrayList<IBVariableDO>();
		// Type 61 is the update response history node. Every other type builds the confirm contact
		// variables.
		if (getNodeType() == 61)
			{
				List<IBVariableDO> responseHistoryVars = getResponseHistoryVars();
				vars.addAll(responseHistoryVars);
			}
		else
			{
				List<IBVariableDO> confirmContactVars = getConfirmContactVars();
				vars.addAll(confirmContactVars);
			}
		nodeData.setVariables(vars);
		setNodeDataDO(nodeData);    // set the data object into the node.
		// Registration means handleEvent is called for events fired in this flow, including ones
		// this node fires itself; those are ignored there.
		getCIFlow().register(this); // allow this node to receive flow events.
	}

	//---------------------------------------------------------------------------------------------
	/**
	 * The validateNodeIsExecutable method is called by a Node to validate whether or not it is ready
	 * to execute. This will involve examining the node's internal state to see whether it has
	 * all of the components necessary to run. If not, it needs to describe itself as having
	 * run into problems.
	 *
	 * Validate that the node is ready to run:
	 *    - the required variables have values
	 *    - the variable values are valid
	 *
	 * @see com.ralnoro.analytics.crm.flow.Node#validateNodeIsExecutable(com.ralnoro.analytics.crm.flow.client.NodeDataDO, boolean, boolean, com.ralnoro.analytics.crm.error.client.ProblemReport, String)
	 */
	@Override
	public ProblemReport validateNodeIsExecutable(
		NodeDataDO nodeData,
		boolean async,
		boolean logExceptions,
		ProblemReport problemReport,
		String flowName)
	throws ApplicationException
	{
		String[] args = new String[1];
		args[0] = this.getNodeName();
		List<IBVariableDO> variables = ((CHandRHNodeDataDO)nodeData).getVariables();
		// Declaring a List for checking all the variables which present in confirmContact/responseHistory node.
		if(!VarHelper.isRequiredVariablesHaveValues(variables, getLog()))
		{
			// A missing required value is reported once for the node, with the node name as the
			// only argument.
			problemReport = ProblemReport.addProblem(
					new MAProblem("userException",
								ErrorCode.REQUIRED_VARIABLE_NO_VALUE,
								getNodeID(),
								getNodeName(),
								args,flowName), problemReport);
		}

		// This validation runs even when required values are missing, so both kinds of problem can
		// be reported together.
		ProblemReport validationProblems =
			VarHelper.validateVariables(
					new DataPatternContextDO(getNodeDataDO()), getReferencedVariablesInNode(), this.getIBFlow(),
					getLog(), true, true, ErrorCode.INPUT_VAR_VALUES_NOT_VALID, flowName);
		problemReport = ProblemReport.addAll(validationProblems, problemReport);

		// The super class checks are added last, after the node's own problems.
		problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport, flowName);

		return problemReport;
	}

	/***********************************************************************************************
	 * Method to get the nodeData object of the Confirm Contact Outbound Interaction Node.
	 *
	 * @see com.ralnoro.analytics.crm.flow.Node#refreshNodeData(com.ralnoro.analytics.crm.flow.client.NodeDataDO)
	 ***********************************************************************************************/
	@Override
	public NodeDataDO refreshNodeData(NodeDataDO nodeData) throws ApplicationException
	{
		CHandRHNodeDataDO CHRHNodeData = (CHandRHNodeDataDO)nodeData;
		CHandRHNodeDataDO OldCHRHNodeData = null;
		try
		{
			//Cloning the CHandRHNodeData to maintain the reference to the old NodeData for comparison.
			OldCHRHNodeData = (CHandRHNodeDataDO)CHRHNodeData.clone();
		} catch (CloneNotSupportedException e)
		{
			// With no clone, the old variables stay readable only because setVariables on this
			// same object is called later, after their values have been copied over.
			OldCHRHNodeData = CHRHNodeData;
		}
		// This placeholder ID is passed to getSubjectVars when no subject has been chosen.
		String subjectId = "sAsSubjectNotDefined";
		SubjectDO subjectDO = CHRHNodeData.getSubject();
		if(subjectDO != null)
			subjectId = subjectDO.getId();

		List<IBVariableDO> vars = FlowUtility.getSubjectVars(subjectId, getSID());

		Iterator<IBVariableDO> it = vars.iterator();
		while(it.hasNext())
		{
			IBVariableDO var = it.next();
			// set Required true for all Subject vars
			var.setRequired(true);
		}
		// The node-specific variables are appended after the subject variables. The list order is
		// therefore all subject variables first, then the fixed variables in the order their
		// builder returns them.
		if (getNodeType() == 61)
			{
				List<IBVariableDO> responseHistoryVars = getResponseHistoryVars();
				vars.addAll(responseHistoryVars);
			}
		else
			{
				List<IBVariableDO> confirmContactVars = getConfirmContactVars();
				vars.addAll(confirmContactVars);
			}

		List<IBVariableDO> oldVars = OldCHRHNodeData.getVariables();
		if(oldVars != null && vars!=null)
		{
			Iterator<IBVariableDO> oldIter = oldVars.iterator();
			while (oldIter.hasNext())
			{
				IBVariableDO oldVariable = oldIter.next();
				Iterator<IBVariableDO> newIter = vars.iterator();
				while (newIter.hasNext())
				{
					IBVariableDO newVariable = newIter.next();
					// Every new variable equal to an old one takes that old value. If several old
					// variables equal the same new one, the last one wins. New variables with no
					// match keep their default value.
					if (oldVariable.equals(newVariable))
					{
						newVariable.setValue(oldVariable.getValue());
					}
				}
			}
		}
		// This must stay after the value carry-over loop. When cloning fails, the old data is the
		// same object as CHRHNodeData, so setting the variables earlier would leave no old values
		// to copy.
		CHRHNodeData.setVariables(vars);
		MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
		return (super.refreshNodeData(nodeData, user.getDisplayableUserName(), false));
	}

	/**
	 * Method to initialize the nodeData for ResponseHistory Node
	 *
	 * @return						List of variables holding ResponseHistory's default subject variables
	 * @throws ApplicationException	Exception thrown
	 */
	private List<IBVariableDO> getResponseHistoryVars() throws ApplicationException
	{
		List<IBVariableDO> responseHistoryVars = new LinkedList<IBVariableDO>();

		IBVariableDO responseTrackingCode =
			new IBVariableDO(FlowResources.getResource(CELL_PACKAGE_NAME_TXT),
				FlowResources.getResource(CELL_PACKAGE_NAME_DESC), 1);
		// The five tracking, response and channel variables are required, while both additional
		// values are optional.
		responseTrackingCode.setRequired(true);
		responseTrackingCode.setProcessVariableName("_RH_RESP_TRACKING_CODE");

		IBVariableDO treatmentCodes =
			new IBVariableDO(FlowResources.getResource(TREATMENT_TRACKING_CODE_NAME_TXT),
				FlowResources.getResource(TREATMENT_TRACKING_CODE_NAME_DESC), 6);
		treatmentCodes.setRequired(true);
		treatmentCodes.setProcessVariableName("_RH_TREATMENT_TRACKING_CODES");

		IBVariableDO responseCodes =
			new IBVariableDO(FlowResources.getResource(RESPONSE_CHANNEL_RESPONSE_CODE_NAME_TXT),
				FlowResources.getResource(RESPONSE_CHANNEL_RESPONSE_CODE_NAME_DESC), 6);
		responseCodes.setRequired(true);
		responseCodes.setProcessVariableName("_RH_RESPONSE_CODE");

		IBVariableDO responseChannelId =
			new IBVariableDO(FlowResources.getResource(RESPONSE_CHANNEL_CODE_NAME_TXT),
				FlowResources.getResource(RESPONSE_CHANNEL_CODE_NAME_DESC), 1);
		responseChannelId.setRequired(true);
		responseChannelId.setProcessVariableName("_RH_RESPONSE_CHANNEL_CODE");

		IBVariableDO inferredResponse =
			new IBVariableDO(FlowResources.getResource(INFERRED_RESPONSE_NAME_TXT),
				FlowResources.getResource(INFERRED_RESPONSE_NAME_DESC), 2);
		inferredResponse.setRequired(true);
		inferredResponse.setProcessVariableName("_RH_INFERRED_RESPONSE");

		IBVariableDO additionalVal1 =
			new IBVariableDO(FlowResources.getResource(ADDITIONAL_VAL1_TXT),
				FlowResources.getResource(ADDITIONAL_VAL1_DESC), 1);
		additionalVal1.setRequired(false);
		additionalVal1.setProcessVariableName("_RH_ADDITIONAL_VAL1");

		IBVariableDO additionalVal2 =
			new IBVariableDO(FlowResources.getResource(ADDITIONAL_VAL2_TXT),
			FlowResources.getResource(ADDITIONAL_VAL2_DESC), 1);
		additionalVal2.setRequired(false);
		additionalVal2.setProcessVariableName("_RH_ADDITIONAL_VAL2");

		//Response History default subject variables with their respectiive Process Variables.
		responseHistoryVars.add(responseTrackingCode);
		// Order matters. updateNodeDataVO copies client values into the node's variables by index,
		// so reordering these entries would move values between variables.
		responseHistoryVars.add(treatmentCodes);
		responseHistoryVars.add(responseCodes);
		responseHistoryVars.add(responseChannelId);
		responseHistoryVars.add(inferredResponse);
		responseHistoryVars.add(additionalVal1);
		responseHistoryVars.add(additionalVal2);

		return responseHistoryVars;
	}

	/**
	 * Method to initialize the nodeData for ConfirmContact Node
	 *
	 * @return						List of variables holding ConfirmContact's default subject variables
	 * @throws ApplicationException	Exception thrown
	 */
	private List<IBVariableDO> getConfirmContactVars() throws ApplicationException
	{
		List<IBVariableDO> confirmContactVars = new LinkedList<IBVariableDO>();

		IBVariableDO responseTrackingCode =
			new IBVariableDO(FlowResources.getResource(CELL_PACKAGE_NAME_TXT),
				FlowResources.getResource(CELL_PACKAGE_NAME_DESC), 1);
		// The tracking code variables are required, while both additional values are optional.
		responseTrackingCode.setRequired(true);
		responseTrackingCode.setProcessVariableName("_CT_RESP_TRACKING_CD");

		IBVariableDO treatmentCodes =
			new IBVariableDO(FlowResources.getResource(TREATMENT_TRACKING_CODE_NAME_TXT),
				FlowResources.getResource(TREATMENT_TRACKING_CODE_NAME_DESC), 6);
		treatmentCodes.setRequired(true);
		treatmentCodes.setProcessVariableName("_CT_TREATMENT_TRACKING_CODES");

		IBVariableDO additionalVal1 =
			new IBVariableDO(FlowResources.getResource(ADDITIONAL_VAL1_TXT),
			FlowResources.getResource(ADDITIONAL_VAL1_DESC),
			1);
		additionalVal1.setRequired(false);
		additionalVal1.setProcessVariableName("_CT_ADDITIONAL_VAL1");

		IBVariableDO additionalVal2 =
			new IBVariableDO(FlowResources.getResource(ADDITIONAL_VAL2_TXT),
			FlowResources.getResource(ADDITIONAL_VAL2_DESC),
			1);
		additionalVal2.setRequired(false);
		additionalVal2.setProcessVariableName("_CT_ADDITIONAL_VAL2");

		//Updating the ConfirmContact default subject variables with their respective Process Variables.
		confirmContactVars.add(responseTrackingCode);
		// Order matters here for the same reason: client values are copied into these variables by
		// position in updateNodeDataVO.
		confirmContactVars.add(treatmentCodes);
		confirmContactVars.add(additionalVal1);
		confirmContactVars.add(additionalVal2);

		return confirmContactVars;
	}

	/***********************************************************************************************
	 * Method to get the node information for the Confirm Contact Node.
	 *
	 * @see com.ralnoro.analytics.crm.flow.Node#getNodeAttributeList(boolean)
	 ***********************************************************************************************/
	@Override
	public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException
	{
		NodeAttributeList nodeAttrs = new NodeAttributeList();
		CHandRHNodeDataDO CHRHNodeData = (CHandRHNodeDataDO)getNodeDataDO();
		String subjectName = null;
		SubjectDO subjectDO = CHRHNodeData.getSubject();
		if (subjectDO != null)
			subjectName = subjectDO.getName();

		// A missing or blank subject name is treated as an uninitialized node, and only that
		// notice is shown.
		if (subjectName != null && subjectName.trim().length() > 0)
		{
			nodeAttrs = super.getNodeAttributeList(forDiagram);
			nodeAttrs.add(FlowResources.getResource("IBNode.Subject.txt"), subjectName);
			nodeAttrs = super.addLiveCountsAttributes(nodeAttrs, forDiagram);

			List<String> channels = CHRHNodeData.getChannels();
			boolean hasChannels = (channels != null);
			boolean isUpdateResponseHistoryNode = (getNodeType() == 61);
			String caption = isUpdateResponseHistoryNode ?
				FlowResources.getResource("CHandRHNode.RemoveStagedRH.txt") :
				FlowResources.getResource("CHandRHNode.RemoveStagedCH.txt");
			// This row reflects whether a channel list exists at all, so an empty list still shows
			// as checked.
			nodeAttrs.add(caption, Boolean.valueOf(hasChannels), hasChannels);
			if (hasChannels)
			{
				if (channels.size() == 0)
					nodeAttrs.add(FlowResources.getResource("CHandRHNode.Channels.txt"),
						FlowResources.getResource("CHandRHNode.AllChannels.txt"), 2);
				else
				{
					List<String> localizedChannels = new LinkedList<String>();
					for (String channel : channels)
					{
						String localizedChannel =
							DefaultNodeDefinitions.getClientChannelNameFromServerChannelName(channel);
						// A channel with no client-side name is shown by its server name.
						if (localizedChannel != null && localizedChannel.length() > 0)
							localizedChannels.add(localizedChannel);
						else
							localizedChannels.add(channel);
					}

					nodeAttrs.add(FlowResources.getResource("CHandRHNode.Channels.txt"),
						StringUtils.join(localizedChannels, ", "), 2);
				}
			}

			List inputVariables = CHRHNodeData.getVariables();

			if (inputVariables != null)
			{
				nodeAttrs.add(FlowResources.getResource("IBProcessNode.InputVariables.txt"),
					"", true);
				Iterator i = inputVariables.iterator();

				while (i.hasNext())
				{
					IBVariableDO variable = (IBVariableDO)i.next();
					nodeAttrs = addVariableAttributes(nodeAttrs, variable); // add the basic details for the variable
					nodeAttrs.add(FlowResources.getResource("IBVariable.Value.txt"), variable.getValue(), 2); // add the searchable value
					nodeAttrs.add(FlowResources.getResource("IBVariable.Required.txt"), variable.isRequired(), 2);
				}
			}
		}
		else
		{
			nodeAttrs.add(FlowResources.getResource("IBNode.NodeNotInitialized.txt"), "");
		}

		return nodeAttrs;
	}

	/***********************************************************************************************
	 * Method to get the list of variables referenced by the current node.
	 *
	 * @return List of IBVariableDO objects
	 ***********************************************************************************************/
	@Override
	public List getReferencedVariablesInNode() throws ApplicationException
	{
		CHandRHNodeDataDO nodeData = (CHandRHNodeDataDO)getNodeDataDO();
		List inputVariables = nodeData.getVariables();

		// A fresh list lets callers add or remove entries without touching the node's own list.
		// The variable objects themselves are shared with the node.
		List rval = new ArrayList();

		if(inputVariables != null)
		rval.addAll(inputVariables);


		return rval;
	}

	/***********************************************************************************************
	 * Method to return all of the variables attributes of the Confirm Contact Node.
	 *
	 * @return array list of all of the nodes variables:
	 ***********************************************************************************************/
	@Override
	public List getNodeVariables() throws ApplicationException
	{
		List rval = new ArrayList();

		// 1. Interface Variables
		CHandRHNodeDataDO nodeData = (CHandRHNodeDataDO)getNodeDataDO();
		rval.addAll(nodeData.getVariables());

		return rval;
	}

	/***********************************************************************************************
	 * method to perform all of the main runtime XML calls for this comnponent.
	 *
	 * @param rtFlow - FlowDefinition object - the run-time flow for this node.
	 * @param factory - the factory to construct objects for the run-time XML.
	 *
	 * @return node structure
	 *
	 * @throws ApplicationException, JAXBException
	 ***********************************************************************************************/
	@Override
	public FlowNodeType doMainRunTimeCalls(FlowDefinition rtFlow, ObjectFactory factory)
		throws ApplicationException, JAXBException
	{
		CHandRHNodeDataDO nodeData = (CHandRHNodeDataDO)getNodeDataDO();

		boolean isUpdateResponseHistoryNode = (getNodeType()==61);

		// A null channel list means staged treatments are not removed. An empty list means they
		// are removed from all channels, and a non-empty list names the channels.
		boolean removeStagedTreatments = nodeData.getChannels() != null;

		/*
		 * Initialize variable(s) in an AssignmentNode.
		 */
		AssignmentNodeType assignmentNode = factory.createAssignmentNodeType();
		assignmentNode.setName(getNextAvailableRunTimeNodeName());  // get this from the super class.
		assignmentNode.setDescription(this.getDescription());
		assignmentNode.setDisplayName(getNodeName());

		List assignments = assignmentNode.getAssignments();

		assignments.addAll(additionalRequiredAssignments(rtFlow, factory));

		String reportingLibRef = MASessionHelper.getReportingLibRef(getSID());
		// Getting the schemaName from REPORTINGLIBREF attribute and using it for parameterizing the schema information in the generated flow.
		String schema = ContactHistoryHelper.schemaNameForLibRefName(getSID(), reportingLibRef);
		try
		{
			/*
			 * Resolve the reporting library's libref for the runtime.
			 */
			reportingLibRef = LibraryHelper.getLib(getSID(), reportingLibRef).getLibref();
		} catch (RemoteException e)
		{
			// Remote and service failures are both wrapped in an ApplicationException with the
			// same message.
			throw new ApplicationException("Failure getting libref for reporting library.",  e);  //$NON-NLS-N$
		}catch (ServiceException e)
		{
			throw new ApplicationException("Failure getting libref for reporting library.",  e);  //$NON-NLS-N$
		}

		// Precondition: a subject must be set, because getSubject() is dereferenced here without a
		// check.
		String subjectId = nodeData.getSubject().getId();

		String subjectTableName = IQueryUtil.getSubjectTableName(getSID(), subjectId);

		// Route to the respective method to invoke the respective built subflows
		ForwardingNodeType historyNode = null;
		if (isUpdateResponseHistoryNode)
		{
			// The history subflow call adds its nodes to rtFlow. The assignment node leads into
			// its head, and the outgoing transition is later attached to its last node.
			ResponseHistorySubflowCall historyCall = new ResponseHistorySubflowCall(nodeData,
				reportingLibRef, schema, subjectTableName, getIBFlow());
			historyCall.addNodesToFlow(rtFlow, nodeNamer, getNodeName());
			UnconditionalNodeTransitions.from(assignmentNode).to(historyCall.headNode());
			historyNode = historyCall.lastNode();
		}
		else
		{
			// The presented treatment subflow call adds its nodes to rtFlow the same way. The
			// assignment node leads into its head, and its last node takes the outgoing
			// transition.
			PresentedTreatmentSubflowCall historyCall = new PresentedTreatmentSubflowCall(nodeData,
				reportingLibRef, schema, subjectTableName, getIBFlow());
			historyCall.addNodesToFlow(rtFlow, nodeNamer, getNodeName());
			UnconditionalNodeTransitions.from(assignmentNode).to(historyCall.headNode());
			historyNode = historyCall.lastNode();
		}

		// The assignment node is added to the flow here, but the remove staged assignments below
		// are still written into this same object.
		rtFlow.getAssignmentNodes().add(assignmentNode);

		if (removeStagedTreatments)
		{
			// Typical control flow to insert a subflow node in a run time flow

			ProcessVariable pv = new ProcessVariable(REMOVE_STAGED_BUSINESS_CONTEXT_CD, "", 1);
			pv.register(rtFlow, factory);
			AssignmentEntry assignment = buildBusinessContextAssignment();
			assignment.assign(assignmentNode, factory);

			pv = new ProcessVariable(REMOVE_STAGED_CHANNEL_CD, "", 6);
			pv.register(rtFlow, factory);
			assignment = buildChannelsListAssignment();
			assignment.assign(assignmentNode, factory);

			pv = new ProcessVariable(REMOVE_STAGED_ALL_CHANNELS, "", 2);
			pv.register(rtFlow, factory);
			assignment = buildAllChannelsAssignment();
			assignment.assign(assignmentNode, factory);

			// Always "false". This call passes the tracking code list instead of asking the
			// subflow for all treatments.
			assignment = new AssignmentEntry(REMOVE_STAGED_ALL_TREATMENTS, "false");
			assignment.assign(assignmentNode, factory);
			pv = new ProcessVariable(REMOVE_STAGED_ALL_TREATMENTS, "", 2);
			pv.register(rtFlow, factory);

			// "{}" is an empty list, passed as the treatments GUID input of the subflow.
			assignment = new AssignmentEntry(REMOVE_STAGED_EMPTY_TREATMENTS, "{}");
			assignment.assign(assignmentNode, factory);
			pv = new ProcessVariable(REMOVE_STAGED_EMPTY_TREATMENTS, "", 6);
			pv.register(rtFlow, factory);

			SubFlowCallNodeType stagedCall = insertRemoveStagedTreatmentsCall(rtFlow, factory);
			// With removal on, the runtime chain is: assignment node, then history subflow, then
			// the remove staged call, then the first output node.
			UnconditionalNodeTransitions.from(historyNode).to(stagedCall);
			List<TransitionType> transitions = stagedCall.getTransitions();
			// Set the transition to one of the outputs
			TransitionType transition = factory.createTransitionType();
			transition.setName("ToNextNode");
			transition.setRule("true");
			// Precondition: the node has at least one output node. Only the first one is used, and
			// the rule "true" makes the transition unconditional.
			transition.setDestinationNodeName(getOutputNodes().get(0).getId());
			transitions.add(transition);
		}
		else
		{
			List<TransitionType> transitions = historyNode.getTransitions();
			// Set the transition to one of the outputs
			TransitionType transition = factory.createTransitionType();
			transition.setName("ToNextNode");
			transition.setRule("true");
			// Precondition: the node has at least one output node. Only the first one is used, and
			// the rule "true" makes this transition unconditional.
			transition.setDestinationNodeName(getOutputNodes().get(0).getId());

			/*
			 * When no staged treatments are specified, we just connect the last history node to the
			 * next target node. Otherwise, we'll thread the given history
			 * node to the remove staged treatments subflow node, which will then transition to the
			 * next target node.
			 *
			 * Placing the transition here so that it can specify the correct last node.
			 */
			transitions.add(transition);
		}

		return(assignmentNode);
	}

	/**
	 * Build var assignments for the context, filling in known properties from the Design-Time definition.
	 */
	private AssignmentEntry buildBusinessContextAssignment() throws ApplicationException

	{
		// Grab the context object to reference it's reference-able variables
		BusinessContextDO bcDO = getIBFlow().getBusinessContextDO();
		RunTimeHelper helper = new RunTimeHelper();
		AssignmentEntry assignment = new AssignmentEntry(REMOVE_STAGED_BUSINESS_CONTEXT_CD,
			helper.formatValueToString(bcDO.getDisplayCode(), true, null));
		return assignment;
	}

	/**
	 * Returns an assignment entry for a boolean variable that reacts as follows:
	 * (true) Remove staged from all channels
	 * (false) Expect the list of channels specified below
	 */
	private AssignmentEntry buildAllChannelsAssignment() throws ApplicationException

	{
		CHandRHNodeDataDO nodeData = (CHandRHNodeDataDO)this.getNodeDataDO();
		// Getting the cached channel list
		List<String> channels = nodeData.getChannels();
		// Setting the assigning value depending on the count of channels selected
		AssignmentEntry assignment = new AssignmentEntry(REMOVE_STAGED_ALL_CHANNELS,
			channels != null && channels.size() > 0 ? "false" : "true");
		return assignment;
	}

	/**
	 * Build var assignments for the channels, filling in known properties from
	 * the Design-Time definition.
	 */
	private AssignmentEntry buildChannelsListAssignment() throws ApplicationException

	{
		CHandRHNodeDataDO nodeData = (CHandRHNodeDataDO)this.getNodeDataDO();

		RunTimeHelper helper = new RunTimeHelper();
		List<String> channelCodes = new ArrayList<String>();
		List<String> channels = nodeData.getChannels();
		if (channels != null)
		{
			for (String channel : channels){
				/*
				 * We need to grab the underlying code from the channel definition
				 * and use that in the runtime XML. Channels without a code are skipped.
				 */
				String channelCode =
					DefaultNodeDefinitions.getChannelCodeForServerChannelName(
						channel);
				if(channelCode != null && channelCode.length() > 0){
					channelCodes.add(helper.formatValueToString(channelCode, true, null));
				}
			}
		}
		// When no channel yields a code, the value stays "." instead of an empty list. For
		// example, two channels whose formatted codes are c1 and c2 give "{ c1,c2 }".
		String channelExpression = ".";
		if (channelCodes.size() > 0){
			channelExpression = "{ " + StringUtils.join(channelCodes, ',') + " }";
		}
		AssignmentEntry assignment = new AssignmentEntry(REMOVE_STAGED_CHANNEL_CD, channelExpression);
		return assignment;
	}

	/**
	 * Insert a subflow call for the flow that removes staged treatments for
	 * the given subject and selected channels.
	 *
	 * @param rtFlow
	 * @param factory
	 *
	 * @return The executable node transitionally created during subflow processing
	 */
	private SubFlowCallNodeType insertRemoveStagedTreatmentsCall(FlowDefinition rtFlow, ObjectFactory factory)
		throws ApplicationException

	{

		SubFlowCallNodeType removeStagedNode = factory.createSubFlowCallNodeType();
		// We'll shift the generated node name since the invocation is a separate node
		String subflowNodeName = getNextAvailableRunTimeNodeName() + REMOVE_STAGED_SUBFLOW_SUFFIX;
		removeStagedNode.setName(subflowNodeName);
		removeStagedNode.setDisplayName(getName());  // get this from the super class.
		removeStagedNode.setDescription("Call remove staged treatments flow for CH/RH");
		removeStagedNode.setEventName("_SAS_REMOVE_STAGED_TREATMENTS_EVENT");
		boolean isRHNode = getNodeType() == 61;

		// Set the business context code
		ProcessVariableToEventVariableMapType mapping = null;
		//Request mapping
		mapping = factory.createProcessVariableToEventVariableMapType();
		//Process variable
		mapping.setCaller(REMOVE_STAGED_BUSINESS_CONTEXT_CD);
		//Event variable
		mapping.setCallee("BUSINESS_CONTEXT_CODE");
		removeStagedNode.getRequestMappings().add(mapping);


		// Set the channel list
		mapping = factory.createProcessVariableToEventVariableMapType();
		//Process variable
		mapping.setCaller(REMOVE_STAGED_CHANNEL_CD);
		//Event variable
		mapping.setCallee("CHANNEL_CODE");
		removeStagedNode.getRequestMappings().add(mapping);

		// Set the all-channels flag
		mapping = factory.createProcessVariableToEventVariableMapType();
		// Process variable
		mapping.setCaller(REMOVE_STAGED_ALL_CHANNELS);
		// Event variable
		mapping.setCallee("ALL_CHANNELS");
		removeStagedNode.getRequestMappings().add(mapping);



		// Subject setup
		//Request mapping
		mapping = factory.createProcessVariableToEventVariableMapType();
		//Process variable
		mapping.setCaller(isRHNode ? "_RH_SUBJECT_ID_CODE" : "_CT_SUBJECT_ID_CODE");
		//Event variable
		mapping.setCallee("SUBJECT_ID_CODE");
		removeStagedNode.getRequestMappings().add(mapping);

		//Request mapping
		mapping = factory.createProcessVariableToEventVariableMapType();
		//Process variable
		mapping.setCaller(isRHNode ? "_RH_SUBJECT_ID_TABLE" : "_CT_SUBJECT_ID_TABLE");
		//Event variable
		mapping.setCallee("SUBJECT_TABLE");
		removeStagedNode.getRequestMappings().add(mapping);

		mapping = factory.createProcessVariableToEventVariableMapType();
		mapping.setCaller(REMOVE_STAGED_EMPTY_TREATMENTS);
		mapping.setCallee("TREATMENTS_GUID");
		removeStagedNode.getRequestMappings().add(mapping);

		// Always the same behavior in this part of the flow
		mapping = factory.createProcessVariableToEventVariableMapType();
		mapping.setCaller(REMOVE_STAGED_ALL_TREATMENTS);
		mapping.setCallee("ALL_TREATMENTS");
		removeStagedNode.getRequestMappings().add(mapping);

		// Treatment tracking codes
		mapping = factory.createProcessVariableToEventVariableMapType();
		// These are the same process variable names given to the treatment tracking code variable
		// in getResponseHistoryVars and getConfirmContactVars. The subflow therefore receives the
		// codes entered on the node.
		mapping.setCaller(isRHNode ? "_RH_TREATMENT_TRACKING_CODES" : "_CT_TREATMENT_TRACKING_CODES");
		mapping.setCallee("TREATMENT_TRACKING_CODE_LIST");
		removeStagedNode.getRequestMappings().add(mapping);

		// Reply mappings for the presented treatments tables
		mapping = factory.createProcessVariableToEventVariableMapType();
		// Process variable
		mapping.setCaller("_PRESENTED_TREATMENTS");
		// Event variable
		mapping.setCallee("TREATMENTS_TABLE");
		removeStagedNode.getReplyMappings().add(mapping);
		// Each reply mapping's process variable is registered on the flow so that the returned
		// table has a target.
		ProcessVariable pv = new ProcessVariable("_PRESENTED_TREATMENTS", "", 10);
		pv.register(rtFlow, factory);

		mapping = factory.createProcessVariableToEventVariableMapType();
		//Process variable
		mapping.setCaller("_PRESENTED_TREATMENTS_CUSTOM_UDFS");
		//Event variable
		mapping.setCallee("TREATMENTS_CUSTOM_TABLE");
		removeStagedNode.getReplyMappings().add(mapping);
		pv = new ProcessVariable("_PRESENTED_TREATMENTS_CUSTOM_UDFS", "", 10);
		pv.register(rtFlow, factory);

		mapping = factory.createProcessVariableToEventVariableMapType();
		//Process variable
		mapping.setCaller("_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS");
		//Event variable
		mapping.setCallee("TREATMENTS_CUSTOM_LIST_TABLE");
		removeStagedNode.getReplyMappings().add(mapping);
		pv = new ProcessVariable("_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS", "", 10);
		pv.register(rtFlow, factory);

		rtFlow.getSubFlowCallNodes().add(removeStagedNode);

		return removeStagedNode;
	}


	/***********************************************************************************************
	 * Method to override the base class handleEvent method.
	 *
	 * @see FlowEventListener#handleEvent(FlowEvent)
	 ***********************************************************************************************/
	@Override
	public void handleEvent(FlowEvent event) throws ApplicationException
	{
		// if the event was fired by us, don't take any action and just return.
		if (event.getNodeId() != null && event.getNodeId().equals(getNodeID()))
			return;

		CHandRHNodeDataDO nodeData = (CHandRHNodeDataDO)this.getNodeDataDO();

		if (event.getAction().equals("event changed"))
		{
			getNodeHelper().handleEventChange(event, nodeData.getVariables());
			// Only an event change recomputes the node state; the other actions adjust variables
			// only. Actions not listed here are ignored.
			this.setNodeState(updateNodeState());
		}
		else if (event.getAction().equals("node changed"))
		{
			getNodeHelper().handleNodeChangeEvent(event, nodeData.getVariables());
		}
		else if (event.getAction().equals("process changed"))
		{
			getNodeHelper().handleProcessChangeEvent(event, nodeData.getVariables());
		}
		else if (event.getAction().equals("output variable changed"))
		{
			getNodeHelper().handleOutputVariableChangeEvent(event, nodeData.getVariables());
		}
		else if (event.getAction().equals("process return as data grid changed"))
		{
			getNodeHelper().deleteProcessVariableAssignments(event, nodeData.getVariables());
		}
		else if (event.getAction().equals("campaign definition changed"))
		{
			getNodeHelper().handleCampaignDefinitionChangeEvent(event, nodeData.getVariables(), false);
		}
	}

	@Override
	public void updateUniqueCrossNodeValues(Map nodeIdMap) throws ApplicationException
	{
		updateVarInfoSourceNodeId(getReferencedVariablesInNode(), nodeIdMap);
	}
	/**
	 * IBNodeCopyPaste implementation - used to update ids of any data or nodes it references
	 *
	 * @param old2NewNodeIDMap
	 * @param old2NewVarInfoIdMap
	 * @return boolean
	 *
	 * @throws ApplicationException
	 */
	@Override
	public boolean updateReferencedItemIDs(Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap)
		throws ApplicationException
	{
		// =====================================================================
		// referenced treatments
		boolean ret = super.updateReferencedItemIDs(old2NewNodeIDMap, old2NewVarInfoIdMap);

		// =====================================================================
		// data items in variables
		ret |= updateVarInfo(getIBFlow(), getReferencedVariablesInNode(), old2NewNodeIDMap, old2NewVarInfoIdMap);

		// True when either the super class or the variable update changed an ID. The |= operator
		// evaluates both steps regardless of the first result.
		return ret;
	}

	@Override
	public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException
	{
		problemReport = super.reloadSetup(problemReport);
		CHandRHNodeDataDO nodeData = (CHandRHNodeDataDO)this.getNodeDataDO();

		// This keeps the stored subject ID in line with the subject object. It is left unchanged
		// when there is no subject or the subject has no ID.
		if (nodeData.getSubject() != null && nodeData.getSubject().getId() != null)
			nodeData.setSubjectID(nodeData.getSubject().getId());


		/******** CONDITIONAL CHECKS FOR 5.3/5.4 DATA **********/
		//The Response History/Confirm Contact Response Code variable name changed from
		//ResponseCode to ResponseChannelResponseCode. Just changing the name for the old data.

		if (nodeData.getVersionNumber().equals("5.3") ||
			nodeData.getVersionNumber().equals("5.4"))
		{
			List vars = nodeData.getVariables();
			Iterator iter = vars.iterator();
			while (iter.hasNext())
			{

				IBVariableDO variable = (IBVariableDO)iter.next();
				String name = variable.getName();
				// Only variables named exactly with the old key string are renamed. All other
				// variables, and data from other versions, are left as they are.
				if (name != null && name.equals(RESPONSE_CODE_NAME_TXT))
				{
					//Changing the variable "ResponseCode" to new name "ResponseChannelResponseCode"
					variable.setName(RESPONSE_CHANNEL_RESPONSE_CODE_NAME_TXT);
					variable.setDescription(RESPONSE_CHANNEL_RESPONSE_CODE_NAME_DESC);
				}


			}

		}
		/******** END CONDITIONAL CHECKS FOR 5.3/5.4 DATA **********/


		return(problemReport);

	}

	@Override
	public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException
	{

		// There are no node-specific checks; the report is returned unchanged.
		return problemReport;
	}

	/**
	 * method to copy all of the properties from the value object into the data object.
	 *
	 * @param value object
	 * - see #IBVariableHelper
	 */
	@Override
	public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO)
		throws ApplicationException
	{
		CHandRHNodeDataDO dataDO = (CHandRHNodeDataDO)super.updateNodeDataDO(sid, nodeDataVO);

		// copy the values from the value object to the properties object
		UpdateHistoryNodeDataVO dataVO = (UpdateHistoryNodeDataVO)(Object)nodeDataVO;

		//copy the persistent entity resolution properties from the input object
		String dataDOSubjectId = dataDO.getSubject() == null ? null : dataDO.getSubject().getId();
		// Only a non-null subject ID that differs from the current one triggers a reload. A null
		// subject ID leaves the current subject and its variables in place.
		if (dataVO.subjectID != null && !dataVO.subjectID.equals(dataDOSubjectId))
		{
			SubjectDO subject = null;
			if (dataVO.subjectID != null)
				subject = WebAppContext.getDataPatternManagerBean().getSubject(sid, dataVO.subjectID);

			dataDO.setSubject(subject);
			// A new subject rebuilds the variable list. That is why the positional value copy
			// below runs after this step, against the rebuilt list.
			dataDO = (CHandRHNodeDataDO)refreshNodeData(dataDO);
		}

		//copy the variable values from the input object
		List<IBVariableDO> variables = dataDO.getVariables();
		if (variables != null && dataVO.variables != null && variables.size() == dataVO.variables.size())
		{
			CIFlow ciFlow = getCIFlow();

			// Values are matched by position, not by name, so the client list must be in the same
			// order as the node's variables. When the two sizes differ, no values are copied at
			// all.
			for (int i = 0; i < variables.size(); i++)
			{
				IBVariableDO var = variables.get(i);
				var.setValue(IBVariableHelper.getValue(ciFlow, sid, dataVO.id,
					dataVO.variables.get(i).value));
			}
		}

		// copy the channel list from the input object
		List<String> channels = dataDO.getChannels();
		// Client channels are taken whenever the input object carries a channel list. A null
		// client list leaves the node's channel list as it is.
		if (dataVO.channels != null)
		{
			List<String> serverChannels = new ArrayList<String>();
			for (String channel : dataVO.channels){
				String c = DefaultNodeDefinitions.
					getServerChannelNameFromClientChannelName(channel);

				serverChannels.add(c);
			}
			dataDO.setChannels(serverChannels);
		}

		return dataDO;
	}

	/***********************************************************************************************
	 * Method used to update a Confirm Contact Outbound Interaction node from its
	 * old Node Descriptor.
	 *
	 * To update the node, copy all of its persistant data from the old Node Descriptor object.
	 *
	 * @param nodeDescriptor      - the old node descriptor object.
	 * @param xOffset             - the offset to draw the node in the x direction.
	 * @param yOffset             - the offset to draw the node in the y direction.
	 * @param old2NewNodeIDMap    - the current list of old to new node IDs.
	 * @param old2NewVarInfoIdMap - the current list of old to new variable IDs.
	 *
	 * @return the current problem report object.
	 *
	 * @exception ApplicationException
	 * @see IBNodeCopyPaste#updateFromOldNodeDescriptor
	 ***********************************************************************************************/
	@Override
	public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor,
		int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap,
		Map<String, String> old2NewVarInfoIdMap, ProblemReport pr)
		throws ApplicationException
	{
		// =====================================================================
		// always call to the super class.
		ProblemReport pr2 =
			super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap,
				old2NewVarInfoIdMap, pr);

		CHandRHNodeDataDO destinationNodeDDO = (CHandRHNodeDataDO)this.getNodeDataDO();
		CHandRHNodeDataDO sourceNodeDDO = (CHandRHNodeDataDO)nodeDescriptor.getNodeDataDO();

		// =====================================================================
		// fill in the data needed by the node
		destinationNodeDDO.setSubject(sourceNodeDDO.getSubject());
		// Variables are deep copied so that editing the pasted node does not change the source
		// node's variables. A null source list leaves the destination's own list in place.
		if (sourceNodeDDO.getVariables() != null)
			destinationNodeDDO.setVariables(
				(List<IBVariableDO>)BaseDO.deepCopy(sourceNodeDDO.getVariables()));

		destinationNodeDDO.setChannels(sourceNodeDDO.getChannels());

		// =====================================================================
		// update the node state
		int newNodeState = updateNodeState();
		// The state is recomputed only after subject, variables and channels are filled in, since
		// it is derived from that data.
		setNodeState(newNodeState);

		return pr2;
	}

	/***********************************************************************************************
	 * Method used to create a single copy paste descriptor for the Confirm Contact Outbound node.
	 *
	 * @param copySetNodes     - the IDs of all nodes to copy.
	 * @param currentClipboard - The current contents of the clipboard.
	 * @return the node descriptor
	 *
	 * @exception ApplicationException
	 * @see IBNodeCopyPaste#createSingleCopyPasteDescriptor
	 ***********************************************************************************************/
	@Override
	public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes,
		List<CINodeClipboardEntry> currentClipboard) throws ApplicationException
	{
		CINodeClipboardEntry nodeClipboardEntry = null;

		// =====================================================================
		NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);
		// only call to the super class if the node and all of its required parent nodes can be
		// copied or external node cut paste
		if (nodeCopyDescription.isCopyable())
		{
			nodeClipboardEntry =
				super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
		}
		else
			// otherwise make a empty node clipboard entry to hold any problem's found
			nodeClipboardEntry = new CINodeClipboardEntry();

		// =====================================================================
		// add any problems if they were found
		if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport()))
		{
			// Problems from the copy check are merged in whether or not the node turned out to be
			// copyable.
			nodeClipboardEntry.setProblemReport(ProblemReport.addAll(
				nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
		}

		return (nodeClipboardEntry);
	}

	/***********************************************************************************************
	 * Method to determine if a calculated data item is in use by the node.
	 *
	 * @param varInfoID - the variable information ID to check.
	 *
	 * @return true if it is in use, false if it is not.
	 *
	 * @exception ApplicationException
	 * @see com.ralnoro.analytics.crm.flow.Node#isCalculatedDataItemInUse
	 ***********************************************************************************************/
	@Override
	protected boolean isCalculatedDataItemInUse(String varInfoID)
		throws ApplicationException
	{
		boolean used = false;

		List vars = getNodeVariables();

		if (vars != null)
		{
			Iterator it = vars.iterator();

			// The loop stops at the first calculated data item whose ID matches. Values of other
			// types are skipped, and the loop keeps checking after a non-matching calculated item.
			while (it.hasNext() && used == false)
			{
				Object item = it.next();
				if (item instanceof IBVariableDO)
				{
					// Only IBVariableDO entries are inspected; any other items in the list are
					// passed over.
					IBVariableValueDO value = ((IBVariableDO)item).getValue();
					// 11 marks a calculated data item value
					if (value != null && value.getType() == 11)
						used = varInfoID.equals(value.getVarInfoId());
				}
			}
		}

		return used;
	}

	/**
	 * Recursively resolve all contained flows' names, accumulating all flow references
	 * in the passed-in flowReferences.
	 *
	 * @param flowReferences	all contained flowReferences accumulate here
	 * @param flowName (where this node is specified)
	 *
	 * @exception ApplicationException
	 *
	 * @return ProblemReport
	 */
	@Override
	public ProblemReport getFlowReferencesRecursively(Set<FlowReference> flowReferences, String flowName)
	throws ApplicationException
	{
		/****************************************************************************************
		 * Check to see if the generated flows are available and returning server problems if not
		 *
		 * Load the runtime flows for Confirm Contacts node in the flow references
		 ****************************************************************************************/
		boolean isUpdateResponseHistoryNode =
			(getNodeType() == 61);

		String physicalName = null;
		ErrorCode errorCode = null;

		if (isUpdateResponseHistoryNode)
		{
			// Restricted campaigns use the DS2 flow and all others use the WS flow. The response
			// history and confirm contact branches follow the same rule.
			physicalName = this.isRestrictedCampaign() ?
        			"_SAS_RESPONSE_HISTORY_DS2_FLOW" :
        			"_SAS_RESPONSE_HISTORY_WS_FLOW";
			errorCode = ErrorCode.UPDATE_RESPONSE_FLOW_MISSING;
		}
		else
		{
			physicalName = this.isRestrictedCampaign() ?
        			"_SAS_PRESENTED_TREATMENT_DS2_FLOW" :
        			"_SAS_PRESENTED_TREATMENT_WS_FLOW";
			errorCode = ErrorCode.CONFIRM_CONTACT_FLOW_MISSING;
		}

		// Cascade the selection of staged treatments
		boolean removeStagedTreatments = ((CHandRHNodeDataDO)this.getNodeDataDO()).getChannels() != null;

		ProblemReport problemReport = new ProblemReport();
		if (!IBFlow.getGeneratedFlowNames().contains(physicalName))
		{
			DecisionServicesAssetProvider assetProvider =
				WebAppContext.getDecisionServicesAssetProvider();

			// A null reference means the flow is not in the repository. It is logged and reported
			// as a problem, not thrown.
			FlowReference historyFlow = assetProvider.getFlowReference(getSID(), physicalName);
			if(historyFlow != null)
			{
				flowReferences.add(historyFlow);
			}
			else
			{
				StringBuilder stb = new StringBuilder();
				stb.append(physicalName);
				stb.append(" flow not in repository, referenced in node ");
				stb.append(this.getNodeName());
				stb.append(" within flow ");
				stb.append(getFlowName());
				this.getLog().error(stb);

				problemReport = ProblemReport.addProblem(
					new MAProblem("userException", errorCode,
						this.getNodeID(),
						this.getNodeName()), problemReport);
			}

			// The name is recorded even when the lookup failed, and the name set is reached
			// statically through IBFlow. A missing history flow is therefore reported by the first
			// node that asks for it, not by later ones while the name stays in the set.
			IBFlow.getGeneratedFlowNames().add(physicalName);
		}

		/*
		 * Also add the "remove staged treatments" flow, which is invoked via a runtime
		 * subflow call in the response history/confirm contact flow.
		 */
		physicalName = "_SAS_REMOVE_STAGED_TREATMENTS_WS_FLOW";
		// This is skipped when the channel list is null, the same case in which doMainRunTimeCalls
		// inserts no remove staged call.
		if (removeStagedTreatments && !IBFlow.getGeneratedFlowNames().contains(physicalName))
		{
			FlowReference rstFlow = RemoveStagedTreatmentsGenerator.getFlowReference(getSID());
			if(rstFlow != null)
			{
				// Unlike the history flow, this name is recorded only on success. Every node that
				// removes staged treatments reports the missing flow again.
				IBFlow.getGeneratedFlowNames().add(physicalName);
				flowReferences.add(rstFlow);
			}
			else
			{
				StringBuilder stb = new StringBuilder();
				stb.append(physicalName);
				stb.append(" flow not in repository, referenced in node ");
				stb.append(this.getNodeName());
				stb.append(" within flow ");
				stb.append(getFlowName());
				this.getLog().error(stb);

				// This problem reuses the error code chosen above for the history flow.
				problemReport = ProblemReport.addProblem(
					new MAProblem("userException", errorCode,
						this.getNodeID(),
						this.getNodeName()), problemReport);
			}

		}
		return(problemReport);
	}
}
