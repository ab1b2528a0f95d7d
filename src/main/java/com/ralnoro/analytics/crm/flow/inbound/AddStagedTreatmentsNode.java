/*
 * Models an inbound-flow node that stages treatments for each upstream cell, keeping one
 * AudienceDO per cell in the staging audience list of its AddStagedTreatmentsNodeDataDO.
 * Connection changes drive that list: addInputNode and removeInputNode collect cell IDs from a
 * connected cell or from chained add/remove staged nodes, then addAudienceForNode and
 * removeAudienceForNode edit this node's list and pass the IDs on to downstream staged and reply
 * nodes. The subject is either stored explicitly with its variables or set to the
 * "SASSubjectMatchesInput" sentinel, in which case subject and variables are read from the
 * downstream reply node, and output changes recompute node state back up the chain. Flow events
 * arriving through handleEvent rewrite variable references in staged treatments and subject
 * variables, validateNodeIsExecutable gathers every problem into one ProblemReport, and
 * doMainRunTimeCalls and createCodeNodeForStringListProcessVars emit run-time assignment and code
 * nodes.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentTargetDeliveryTimeDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.CINodeClipboardEntry;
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
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.models.SimpleAnnotatedValue;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;

/**
 * Nearly every method reaches the node's state by casting getNodeDataDO() to
 * AddStagedTreatmentsNodeDataDO, so the data object installed by the constructor must stay of that
 * type for the node's lifetime.
 */
public class AddStagedTreatmentsNode extends IBNode implements
		RunTimeGenerationInterface, FlowEventListener, IBNodeCopyPaste
{
	/**
	 * Constructor
	 * 
	 * @param flow
	 * @param nodeId
	 *            Server ID of node
	 * @throws ApplicationException
	 */
	public AddStagedTreatmentsNode(IBFlow flow, String nodeId)
			throws ApplicationException
	{
		// The type literal passed here is the same one updateFromChannelDefinition writes back
		// with setNodeType.
		super(65, flow, nodeId);

		// The data object is created with this node's ID and name before the subject is chosen, so
		// both branches below fill in the same object.
		AddStagedTreatmentsNodeDataDO nodeData = new AddStagedTreatmentsNodeDataDO(
				getNodeID(), getNodeName());
		// outside of decision treatment campaigns default to subject-matches-input
		if (!getIBFlow().getDecisionCampaignType().equals(
				"decisionTreatmentCampaign"))
		{
			nodeData.setSubjectID("SASSubjectMatchesInput");
		}
		else
		{
			// In decision treatment campaigns the default subject is stored explicitly and its
			// variables are loaded at once, so validation and getNodeAttributeList have a concrete
			// list without consulting a reply node.
			DataPatternManagerBean dpMgr = WebAppContext
					.getDataPatternManagerBean();
			SubjectDO defltSubjDO = dpMgr.getDefaultSubject(getSID());
			nodeData.setSubjectID(defltSubjDO.getId());
			nodeData.setSubjectVariables(FlowUtility.getSubjectVars(defltSubjDO
					.getId(), getSID()));
		}
		// The node data is installed before registration, so any event delivered to handleEvent
		// after register already finds the data object in place.
		setNodeDataDO(nodeData);

		// Registration is what routes flow events to handleEvent; events raised by this node
		// itself are dropped there.
		getCIFlow().register(this);
	}

	/**
	 * Checks that all the required fields have valid values.
	 * 
	 * @param nodeDataDO
	 * @param async
	 * @param logExceptions
	 * @param problemReport
	 * @param flowName
	 * @return
	 * @throws ApplicationException
	 */
	@Override
	public ProblemReport validateNodeIsExecutable(NodeDataDO nodeDataDO,
			boolean async, boolean logExceptions, ProblemReport problemReport,
			String flowName)
			throws ApplicationException
	{
		// These arguments carry only the node name and are shared by every node-level problem
		// below; the treatment-set check builds its own arguments.
		String args[] = new String[]
		{getNodeName()};
		// With null node data none of the node-specific checks run and only the superclass
		// validation contributes problems.
		if (nodeDataDO != null)
		{
			// The cast assumes the caller passes this node type's data object; any other
			// NodeDataDO throws ClassCastException.
			AddStagedTreatmentsNodeDataDO addStageTreatmentNodeDataDO = (AddStagedTreatmentsNodeDataDO) nodeDataDO;

			// A null subject ID or the "sAsSubjectNotDefined" sentinel is an error outright, while
			// the "SASSubjectMatchesInput" sentinel is accepted only when a downstream reply node
			// defines a subject.
			if (nodeDataDO.getSubjectID() == null
					|| nodeDataDO.getSubjectID().equals(
							"sAsSubjectNotDefined"))
			{
				problemReport = ProblemReport.addProblem(new MAProblem(
						"userException",
						ErrorCode.ADD_STAGED_NODE_NO_SUBJECT, getNodeID(),
						getNodeName(), args, flowName), problemReport);
			}
			else if (nodeDataDO.getSubjectID().equals(
					"SASSubjectMatchesInput"))
			{
				// Every link of the chain reply, definition, subject and ID must be present and
				// not the undefined sentinel; for example a reply whose subject ID is
				// "sAsSubjectNotDefined" produces the same ADD_STAGED_NODE_NO_SUBJECT problem as
				// having no reply at all.
				ReplyNodeDataDO reply = getIBFlow().getDownstreamReplyNode(
						nodeDataDO.getNodeId());
				if (reply == null
						|| reply.getDefinition() == null
						|| reply.getDefinition().getSubject() == null
						|| reply.getDefinition().getSubject().getId() == null
						|| reply.getDefinition().getSubject().getId().equals(
								"sAsSubjectNotDefined"))
				{
					problemReport = ProblemReport.addProblem(new MAProblem(
							"userException",
							ErrorCode.ADD_STAGED_NODE_NO_SUBJECT, getNodeID(),
							getNodeName(), args, flowName), problemReport);

				}
			}

			// Only a null channel is reported here; an empty string passes this check.
			if (addStageTreatmentNodeDataDO.getChannel() == null)
			{
				problemReport = ProblemReport.addProblem(new MAProblem(
						"userException",
						ErrorCode.ADD_STAGED_NODE_NO_CHANNEL, getNodeID(),
						getNodeName(), args, flowName), problemReport);
			}

			// Each audience is checked in turn and every finding is merged into the report, so one
			// bad audience never hides problems in later ones.
			List audienceList = addStageTreatmentNodeDataDO
					.getStagingAudienceList();
			if (audienceList != null)
			{
				Iterator iter = audienceList.iterator();
				while (iter.hasNext())
				{
					AudienceDO audience = (AudienceDO) iter.next();

					// check to see if the required UDF variables have values
					ProblemReport requiredUDFsProblemReport = VarHelper
							.checkRequiredTreatmentVariables(getNodeID(),
									getNodeName(), audience.getNodeName(), audience.getTreatmentList(), flowName);
					// Missing treatment variables are only logged at debug level and only when
					// logExceptions is set; the helper's problems are merged below either way.
					if (logExceptions
							&& ProblemReport
									.hasProblems(requiredUDFsProblemReport))
					{
						getLog()
								.debug(
										"Add Staged Treatment node required treatment variable values are missing");
					}
					problemReport = ProblemReport.addAll(
							requiredUDFsProblemReport, problemReport);

					// SORT arbitration combined with a maximum treatment count of -1 is reported;
					// any other maximum, or any other method, passes this check.
					if (audience.getArbitrationMethod() == ArbitrationDO.Method.SORT
							&& audience.getMaximumTreatments() == -1)
					{
						problemReport = ProblemReport.addProblem(new MAProblem(
								"userException",
								ErrorCode.ADD_STAGED_NODE_SORT_WITH_NO_MAX,
								getNodeID(), getNodeName(), args, flowName),
								problemReport);
					}

					// A fresh validator is built per audience with a data pattern context keyed by
					// that audience's cell node ID, so process references resolve against that
					// cell.
					ProcessValidator processValidator = new ProcessValidator(
							getSID(), getIBFlow(), this,
							new DataPatternContextDO(audience.getNodeID()),
							logExceptions);

					ProcessDO process = audience.getArbitrationProcess();
					if (process != null)
					{
						// The audience name is set on the validator before validate runs so it is
						// available during validation of this audience's process.
						processValidator.setAudienceCellName(audience
								.getNodeName());
						problemReport = processValidator.validate(process,
								problemReport, flowName);
					}

					// The same local holds the result of the treatment set check and then of the
					// sort criteria check; each result is merged before being overwritten.
					ProblemReport validationProblems = null;
					// Treatment campaign set input variables are only validated when an
					// arbitration group is selected for the audience.
					if (audience.isArbitrationGroupSelected())
					{
						ArbitrationGroupDO arbitrationGroup = audience
								.getArbitrationGroup();
						// check to see if a required variable doesn't have a
						// value
						validationProblems = validateTreatmentCampaignSetInputVariables(
								arbitrationGroup, audience.getNodeName(),
								logExceptions, audience.getNodeID(), flowName);
						problemReport = ProblemReport.addAll(
								validationProblems, problemReport);
					}
					if (audience.hasArbitrationMethod()
							&& audience.getArbitrationMethod() == ArbitrationDO.Method.SORT)
					{
						// The sort field context is built from the audience's own treatments only
						// when no arbitration group is selected and the staging priority is
						// negative; in every other case it is built from an empty list.
						List sortVars = audience.getArbitrationSortCriteria();
						List<TreatmentDO> treatmentList = null;
						if (!audience.isArbitrationGroupSelected()
								&& audience.getStagingPriority() < 0)
						{
							treatmentList = audience.getTreatmentList();
						}
						else
						{
							treatmentList = new ArrayList();
						}
						validationProblems = VarHelper
								.validateVariables(
										FlowUtility.getArbitrationSortFieldContext(treatmentList),
										sortVars, getIBFlow(), getLog(), true,
										ErrorCode.ARBITRATION_VAR_NOT_VALID,
										audience.getNodeName(), null, flowName);
						problemReport = ProblemReport.addAll(
								validationProblems, problemReport);
					}

				}
			}

			// Dynamic treatment variables come from getStagingAudienceList, which reads the node's
			// stored data rather than the nodeDataDO argument; the map is keyed by cell node ID
			// and each entry is validated in its own cell context.
			Map dynamicTreatmentVars = VarHelper
					.getDynamicTreatmentVariablesFromAudience(getStagingAudienceList());
			if (dynamicTreatmentVars != null)
			{
				Iterator iter = dynamicTreatmentVars.keySet().iterator();
				while (iter.hasNext())
				{
					String cellNodeID = (String) iter.next();
					List vars = (List) dynamicTreatmentVars.get(cellNodeID);
					// The context pairs the node data with the cell ID taken from the map key, so
					// each cell's variables resolve against that cell.
					DataPatternContextDO dataPatternContextDO = new DataPatternContextDO(
							nodeDataDO, cellNodeID);
					ProblemReport validationProblems = VarHelper
							.validateVariables(dataPatternContextDO, vars,
									getIBFlow(), getLog(), true, true,
									ErrorCode.DYNAMIC_TREATMENT_VARS_NOT_VALID,
									flowName);
					problemReport = ProblemReport.addAll(validationProblems,
							problemReport);
				}
			}

			// The stored subject list is read directly rather than through getSubjectVariables, so
			// with the matches-input subject the reply node's variables are not checked here.
			List subjectVars = addStageTreatmentNodeDataDO.getSubjectVariables();
			if (!VarHelper.isRequiredVariablesHaveValues(subjectVars, getLog()))
			{
				if (logExceptions)
					getLog().error(
							"A required subject variable does not have a value",
							getNodeName(), getNodeID());
				problemReport = ProblemReport
						.addProblem(new MAProblem(
								"userException",
								ErrorCode.SUBJECT_VARIABLE_NO_VALUE,
								getNodeID(), getNodeName(), args, flowName),
								problemReport);
			}

			// Subject variable values are validated even when the required-value check above
			// already failed, so both kinds of problem can appear together.
			ProblemReport validationProblems = VarHelper.validateVariables(
					new DataPatternContextDO(nodeDataDO), subjectVars,
					getIBFlow(), getLog(), true, true,
					ErrorCode.REPLY_SUBJECT_VAR_VALUES_NOT_VALID, flowName);
			problemReport = ProblemReport.addAll(validationProblems,
					problemReport);
		}

		// The superclass checks run last and receive everything collected so far, so their
		// problems are appended after the node-specific ones.
		problemReport = super.validateNodeIsExecutable(nodeDataDO, async,
				logExceptions, problemReport, flowName);

		return problemReport;
	}

	private ProblemReport validateTreatmentCampaignSetInputVariables(
			ArbitrationGroupDO arbitrationGroup, String audienceName,
			boolean logExceptions, String audienceNodeId, String flowName)
			throws ApplicationException
	{
		// The report stays null unless a problem is found, and null is also the result when there
		// is no group, no treatment campaign set ID or no input variables.
		ProblemReport problemReport = null;

		if (arbitrationGroup != null
				&& arbitrationGroup.getTreatmentCampaignSetID() != null)
		{
			List inputVariables = arbitrationGroup.getInputVariables();
			if (inputVariables != null)
			{
				if (!VarHelper.isRequiredVariablesHaveValues(inputVariables,
						getLog()))
				{
					if (logExceptions)
						getLog().error(
								"A treatment campaign set required input variable does not have a value",
								getNodeName(), getNodeID());

					// These arguments name the treatment campaign set and the audience, unlike the
					// node-name arguments used by the other problems.
					Serializable args[] =
					{arbitrationGroup.getTreatmentCampaignSetName(),
							audienceName};
					problemReport = ProblemReport.addProblem(new MAProblem(
							"userException",
							ErrorCode.TREATMENT_SET_REQUIRED_VARIABLE_NO_VALUE,
							getNodeID(), getNodeName(), args, flowName),
							problemReport);
				}

				// The values are validated against the audience's cell context even after the
				// required-value check has failed.
				ProblemReport validationProblems = VarHelper
						.validateVariables(new DataPatternContextDO(
								audienceNodeId), inputVariables, getIBFlow(),
								getLog(), true,
								ErrorCode.TREATMENT_SET_VAR_NOT_VALID,
								audienceName, arbitrationGroup
										.getTreatmentCampaignSetName(),
								flowName);
				problemReport = ProblemReport.addAll(validationProblems,
						problemReport);

			}
		}
		return problemReport;
	}

	/**
	 * Builds the list of attributes describing this node.
	 */
	@Override
	public NodeAttributeList getNodeAttributeList(boolean forDiagram)
			throws ApplicationException
	{
		// Attributes are appended in a fixed order: channel, subject, subject variables, then
		// audiences.
		NodeAttributeList nodeAttrs = new NodeAttributeList();

		AddStagedTreatmentsNodeDataDO nodeData = (AddStagedTreatmentsNodeDataDO) getNodeDataDO();

		// The stored server channel name is mapped to its client name; when no mapping exists the
		// row is still added with an empty value, so the channel row is always present.
		String channel = DefaultNodeDefinitions
				.getClientChannelNameFromServerChannelName(nodeData
						.getChannel());
		if (channel != null)
		{
			nodeAttrs.add(FlowResources.getResource("IBNode.ChannelID.txt"),
					channel, 1);
		}
		else
		{
			nodeAttrs
					.add(FlowResources.getResource("IBNode.ChannelID.txt"), "",
							1);
		}

		String subjectID = nodeData.getSubjectID();
		// For the matches-input sentinel the subject row shows fixed default text and an extra row
		// names the downstream reply node, or is empty when there is none.
		if ("SASSubjectMatchesInput".equals(subjectID))
		{
			nodeAttrs
					.add(
							FlowResources.getResource("IBNode.Subject.txt"),
							FlowResources
									.getResource("IBNode.Subject.defaultToReply.txt"),
							1);
			ReplyNodeDataDO reply = getIBFlow().getDownstreamReplyNode(
					nodeData.getNodeId());
			String associatedReplyName = "";
			if (reply != null)
			{
				associatedReplyName = reply.getNodeName();
			}
			nodeAttrs.add(FlowResources
					.getResource("IBNode.AssociatedReply.txt"),
					associatedReplyName, 1);
		}
		else
		{
			nodeAttrs.add(FlowResources.getResource("IBNode.Subject.txt"),
					getSubjectName(subjectID), 1);
		}
		// getSubjectVariables follows the downstream reply node for the matches-input subject, so
		// the listed variables can differ from the stored list that validation reads.
		List subjectVars = getSubjectVariables();
		if (subjectVars != null && subjectVars.size() > 0)
		{
			// A heading row with an empty value precedes the variables; each variable then adds
			// its own attributes followed by its value and required flag.
			nodeAttrs.add(
					FlowResources.getResource("IBNode.SubjectVariables.txt"),
					"", true);
			Iterator iter = subjectVars.iterator();
			while (iter.hasNext())
			{
				IBVariableDO subjectVar = (IBVariableDO) iter.next();
				nodeAttrs = addVariableAttributes(nodeAttrs, subjectVar);
				nodeAttrs.add(FlowResources
						.getResource("IBVariable.Value.txt"), subjectVar
						.getValue(), 2);
				nodeAttrs.add(FlowResources
						.getResource("IBVariable.Required.txt"), subjectVar
						.isRequired(), 2);

			}
		}

		// Audience attributes are delegated to the node helper and only added when at least one
		// staging audience exists.
		List audienceList = nodeData.getStagingAudienceList();
		if (audienceList != null && audienceList.size() > 0)
		{
			nodeAttrs = getNodeHelper().addAudienceAttributes(nodeAttrs,
					audienceList, forDiagram);
		}

		return nodeAttrs;
	}

	@Override
	public void addInputNode(String nodeID) throws ApplicationException
	{
		// The superclass connection is made first; then the new input is resolved to the cells it
		// carries.
		super.addInputNode(nodeID);
		List<String> upstreamCellNodeIDs = null;

		// A staged node (add or remove) contributes every cell upstream of it, a cell contributes
		// itself and any other node type contributes nothing; for example cell C1 feeding staged
		// node A1 feeding this node gives [C1] when A1 is connected.
		IBNode ibNode = getIBFlow().getIBNodeReference(nodeID);
		if (ibNode instanceof AddStagedTreatmentsNode)
		{
			upstreamCellNodeIDs = ((AddStagedTreatmentsNode) ibNode)
					.getUpstreamCellNodeIDs();
		}
		else if (ibNode instanceof RemoveStagedTreatmentsNode)
		{
			upstreamCellNodeIDs = ((RemoveStagedTreatmentsNode) ibNode)
					.getUpstreamCellNodeIDs();
		}
		else if (ibNode instanceof IBCellNode)
		{
			upstreamCellNodeIDs = new ArrayList();
			upstreamCellNodeIDs.add(nodeID);
		}

		if (upstreamCellNodeIDs != null)
		{
			addAudienceForNode(upstreamCellNodeIDs);
		}
	}

	@Override
	public void addOutputNode(String node) throws ApplicationException
	{
		super.addOutputNode(node);

		// Adding an output can change which reply node lies downstream, which affects the subject
		// check, so state is recomputed here and up the staged chain.
		downstreamReplyNodeMayHaveChanged();
	}

	@Override
	public void removeOutputNode(String node) throws ApplicationException
	{

		// Removal is handled like addition: the connection is dropped first, then state is
		// recomputed here and upstream.
		super.removeOutputNode(node);
		downstreamReplyNodeMayHaveChanged();
	}

	/*
	 * If the reply node that is downstream of this node has changed, the node state
	 * may need to be updated.  This will propagate that call upstream until the chain
	 * has been exhausted.
	 */
	public void downstreamReplyNodeMayHaveChanged() throws ApplicationException
	{
		// This node's own state is recomputed before the call moves to its inputs, and only add or
		// remove staged inputs carry it further; cells and other node types end the walk.
		setNodeState(updateNodeState());
		List<String> inputNodeIDList = getInputNodeIDList();
		if (inputNodeIDList != null)
		{
			for (String inputNodeID : inputNodeIDList)
			{
				CINode inputNode = getCIFlow().getNodeReference(inputNodeID);
				if (inputNode instanceof AddStagedTreatmentsNode)
				{
					((AddStagedTreatmentsNode) inputNode).downstreamReplyNodeMayHaveChanged();
				}
				else if (inputNode instanceof RemoveStagedTreatmentsNode)
				{
					((RemoveStagedTreatmentsNode) inputNode).downstreamReplyNodeMayHaveChanged();
				}
			}
		}
		
	}
	
	public List<String> getUpstreamCellNodeIDs() throws ApplicationException
	{
		// Cells are collected depth first through chained staged nodes without removing repeats,
		// so a cell reached by two paths, such as C1 wired both directly and through another
		// staged node, appears twice.
		List<String> upstreamCellNodeIDs = new ArrayList<String>();

		List<String> inputNodeIDList = getInputNodeIDList();
		if (inputNodeIDList != null)
		{
			for (String inputNodeID : inputNodeIDList)
			{
				CINode inputNode = getCIFlow().getNodeReference(inputNodeID);
				if (inputNode instanceof AddStagedTreatmentsNode)
				{
					upstreamCellNodeIDs
							.addAll(((AddStagedTreatmentsNode) inputNode)
									.getUpstreamCellNodeIDs());
				}
				else if (inputNode instanceof RemoveStagedTreatmentsNode)
				{
					upstreamCellNodeIDs
							.addAll(((RemoveStagedTreatmentsNode) inputNode)
									.getUpstreamCellNodeIDs());
				}
				else if (inputNode instanceof IBCellNode)
				{
					upstreamCellNodeIDs.add(inputNodeID);
				}
			}
		}

		return upstreamCellNodeIDs;
	}

	/**
	 * The head node never gets an audience, and an unknown node ID throws. Audiences are created
	 * only for cell nodes in flow campaigns that have none yet, but the cell list is still pushed
	 * to downstream staged and reply nodes in every case.
	 */
	public void addAudienceForNode(List<String> upstreamCellNodeIDs)
			throws ApplicationException
	{
		// The node data is read once; new audiences are appended to its staging list in the order
		// the cell IDs arrive.
		AddStagedTreatmentsNodeDataDO nodeData = (AddStagedTreatmentsNodeDataDO) getNodeDataDO();

		// first go through all the incoming cell nodes and add a new ADO for
		// them

		for (String upstreamCellNodeID : upstreamCellNodeIDs)
		{
			// The head node check is an exact string comparison against the flow's head node ID.
			if (!upstreamCellNodeID.equals(getIBFlow().getHeadNodeID()))
			{
				IBNode ibNode = getIBFlow()
						.getIBNodeReference(upstreamCellNodeID);
				if (ibNode == null)
				{
					StringBuffer errMess = new StringBuffer();
					errMess.append("Unable to obtain reference to node ");
					errMess.append(upstreamCellNodeID);
					errMess.append(" in flow ");
					errMess.append(getCIFlow().getName());
					getLog().error(errMess);
					throw new ApplicationException(errMess);
				}
				// only do this on flow campaign based decision, for a cell that has no audience yet
				if (ibNode instanceof IBCellNode && getIBFlow().isFlowCampaign()
						&& findAudienceForCell(upstreamCellNodeID) == null)
				{
					// A new audience copies the cell's ID, name, code and description; its
					// treatments and arbitration settings start at whatever AudienceDO defaults
					// to.
					AudienceDO ado = new AudienceDO();
					
					CINode upstreamCellNode = getCIFlow().getNodeReference(
							upstreamCellNodeID);
					ado.setNodeID(upstreamCellNode.getNodeID());
					ado.setNodeName(upstreamCellNode.getNodeName());
					ado.setCellCode(upstreamCellNode.getNodeCode());
					ado.setDescription(upstreamCellNode.getNodeDescription());
					// Appending keeps audiences in the order cells were connected, and the
					// findAudienceForCell check above keeps a second call for the same cell from
					// adding a duplicate.
					nodeData.addToStagingAudienceList(ado);
				}

				// Each non-head ID is forwarded on its own as a single-element list, so with input
				// [C1, C2] every downstream staged or reply node is called twice, once per cell.
				List<String> outputNodeIdList = getOutputNodeIDList();
				// propagate the audience downstream

				if (outputNodeIdList != null)
				{

					for (String outputNodeId : outputNodeIdList)
					{
						CINode outputNode = getCIFlow().getNodeReference(
								outputNodeId);
						if (outputNode instanceof AddStagedTreatmentsNode)
						{
							((AddStagedTreatmentsNode) outputNode)
									.addAudienceForNode(Collections.singletonList(upstreamCellNodeID));
						}
						else if (outputNode instanceof ReplyNode)
						{
							((ReplyNode) outputNode)
									.addAudienceForNode(Collections.singletonList(upstreamCellNodeID));
						}
					}
				}
			}
		}
	}

	/**
	 * get the variables referenced in this particular node
	 * 
	 * @return list of subject variables and target delivery date VarInfoDOs
	 * @throws ApplicationException
	 */
	@Override
	public List getReferencedVariablesInNode() throws ApplicationException
	{
		// A fresh list is returned so callers such as updateReferencedItemIDs can append to it.
		List rval = new ArrayList();

		AddStagedTreatmentsNodeDataDO nodeData = (AddStagedTreatmentsNodeDataDO) getNodeDataDO();
		List subjectVars = nodeData.getSubjectVariables();
		if (subjectVars != null)
		{
			// The stored subject list is used, so with the matches-input subject the reply node's
			// variables are not included.
			rval.addAll(nodeData.getSubjectVariables());
		}

		// Target delivery time variables follow the subject variables in the result.
		List<VarInfoDO> vars = getTargetDeliveryDateVariables();
		if (vars != null && !vars.isEmpty())
		{
			rval.addAll(vars);
		}
		return rval;
	}

	protected List /* IBVariableValueDO */ getTreatmentUDFIBVariableValueDOsForCell(
			String nodeId) throws ApplicationException
	{

		AddStagedTreatmentsNodeDataDO nodeData = (AddStagedTreatmentsNodeDataDO) getNodeDataDO();

		List audienceList = nodeData.getStagingAudienceList();

		// Lookup of the cell's treatment variable values is done by TreatmentCellHelper over the
		// whole stored staging list.
		TreatmentCellHelper helper = new TreatmentCellHelper(audienceList);

		return helper.treatmentUDFIBVariableValueDOsForCell(nodeId,
				getIBFlow());
	}

	protected List<VarInfoDO> getTargetDeliveryDateVariables()
			throws ApplicationException
	{
		List<VarInfoDO> rval = new ArrayList<VarInfoDO>();
		AddStagedTreatmentsNodeDataDO nodeData = (AddStagedTreatmentsNodeDataDO) getNodeDataDO();
		List<AudienceDO> audienceList = nodeData.getStagingAudienceList();
		if (audienceList != null)
		{
			for (AudienceDO audience : audienceList)
			{
				List<TreatmentDO> treatmentList = audience.getTreatmentList();
				if (treatmentList != null)
				{
					for (TreatmentDO treatment : treatmentList)
					{
						// Each treatment contributes up to two entries, one for a start and one
						// for an end time, and only when the time value is a VarInfoBriefDO;
						// literal times are skipped.
						TreatmentTargetDeliveryTimeDO start = treatment
								.getTargetDeliveryStartTime();
						TreatmentTargetDeliveryTimeDO end = treatment
								.getTargetDeliveryEndTime();
						Object startValue = null;
						Object endValue = null;

						if (start != null)
						{
							startValue = start.getValue();
						}
						if (end != null)
						{
							endValue = end.getValue();
						}
						// only need to process these if they are of type varinfo
						if (startValue instanceof VarInfoBriefDO)
						{
							VarInfoBriefDO varInfo = (VarInfoBriefDO) startValue;
							// The reference is resolved through the flow in the context of the
							// audience's cell, and repeats are kept, so two treatments using the
							// same variable in both fields add four entries.
							VarInfoDO vido = getIBFlow().getVarInfo(
									varInfo.getId(), audience.getNodeID());
							rval.add(vido);
						}
						if (endValue instanceof VarInfoBriefDO)
						{
							VarInfoBriefDO varInfo = (VarInfoBriefDO) endValue;
							VarInfoDO vido = getIBFlow().getVarInfo(
									varInfo.getId(), audience.getNodeID());
							rval.add(vido);
						}
					}
				}
			}
		}
		return rval;
	}

	protected List<IBVariableDO> getSubjectVariables()
			throws ApplicationException
	{
		String subjectId = getSubjectID();
		// With the matches-input sentinel the downstream reply node's variables are returned, and
		// without a reply an immutable empty list, so callers must not add to the result.
		if ("SASSubjectMatchesInput".equals(subjectId))
		{
			ReplyNodeDataDO reply = getIBFlow().getDownstreamReplyNode(
					getNodeID());
			if (reply != null)
			{
				return reply.getSubjectVariables();
			}
			else
			{
				return Collections.EMPTY_LIST;
			}
		}
		else
		{
			// For an explicit subject the stored list is returned as is, which can be null.
			AddStagedTreatmentsNodeDataDO nodeData = (AddStagedTreatmentsNodeDataDO) getNodeDataDO();
			return nodeData.getSubjectVariables();
		}
	}

	@Override
	public FlowNodeType doMainRunTimeCalls(FlowDefinition rtFlow,
			ObjectFactory factory) throws ApplicationException, JAXBException
	{

		// At least one output is required, since get(0) throws on an empty list, and only the
		// first output is used.
		List<NodeDO> outputNodes = getOutputNodes();
		NodeDO outputNode = outputNodes.get(0);
		// The output is resolved by node name to obtain its IBNode.
		IBNode ibNode = getIBFlow().getIBNodeByName(outputNode.getNodeName());
		// The assignment node takes the next free run-time name, while display name and
		// description come from this node.
		String headNodeName = getNextAvailableRunTimeNodeName();
		AssignmentNodeType addStagedNode = factory
				.createAssignmentNodeType();
		addStagedNode.setName(headNodeName);
		addStagedNode.setDescription(this.getDescription());
		addStagedNode.setDisplayName(getNodeName());

		List<TransitionType> transitionsForNextNode = addStagedNode
				.getTransitions();

		// The single transition always fires, via the rule "true", and targets the output by its
		// node ID.
		TransitionType transition = factory.createTransitionType();
		transition.setName(getNodeHelper().getTransitionName(ibNode.getNodeName()));
		transition.setRule("true");
		transition.setDestinationNodeName(ibNode.getNodeID());

		transitionsForNextNode.add(transition);

		// The node is added to the run-time flow and also returned so the caller can keep building
		// from it.
		rtFlow.getAssignmentNodes().add(addStagedNode);
		
		
		return addStagedNode;
	}

	/**
	 * Validates the node by delegating to the parent implementation.
	 * 
	 * @return problems found, if any
	 */
	@Override
	public ProblemReport validate(String flowName)
			throws ApplicationException
	{
		ProblemReport problemReport = super.validate(flowName);

		return problemReport;
	}

	/**
	 * Updates the node icons from the channel, then stores the node data.
	 * 
	 * @param userID
	 * @param nodeDataDO
	 * @throws ApplicationException
	 */
	@Override
	public void updateNodeDataDO(String userID, NodeDataDO nodeDataDO)
			throws ApplicationException
	{

		// based on the channel from the client, update the nodes icon
		// note the channel is the server name of the channel
		AddStagedTreatmentsNodeDataDO astNodeDataDO = (AddStagedTreatmentsNodeDataDO) nodeDataDO;
		astNodeDataDO.getChannel();

		// Icons are only updated for a non-null, non-empty channel; otherwise the existing icon
		// paths are kept.
		if (astNodeDataDO.getChannel() != null
				&& astNodeDataDO.getChannel().length() > 0)
		{
			updateFromChannelDefinition(astNodeDataDO.getChannel());
		}

		// The icon update runs before the superclass stores the new node data.
		super.updateNodeDataDO(userID, nodeDataDO);

	}

	/*
	 * This is called after the node data has been loaded.  If an explicit subject is set
	 * but its subject variables are missing, they are reloaded for that subject.
	 */
	@Override
	public NodeDataDO refreshNodeData(NodeDataDO nodeData)
			throws ApplicationException
	{
		// The superclass result is what gets returned, while the subject variable reload below
		// changes the passed-in object.
		NodeDataDO node = super.refreshNodeData(nodeData);
		AddStagedTreatmentsNodeDataDO newNodeDataDO = (AddStagedTreatmentsNodeDataDO) nodeData;
		if (newNodeDataDO != null)
		{
			// A reload happens only for an explicit subject whose variables are null; an empty
			// list counts as present and is left alone.
			if (newNodeDataDO.getSubjectVariables() == null
					&& newNodeDataDO.getSubjectID() != null
					&& !newNodeDataDO
							.getSubjectID()
							.equals(
									"SASSubjectMatchesInput"))
			{
				newNodeDataDO.setSubjectVariables(FlowUtility.getSubjectVars(
						newNodeDataDO.getSubjectID(), getSID()));
			}
		}
		return node;
	}

	@Override
	public void removeInputNode(String nodeID) throws ApplicationException
	{
		// The removed input is resolved to its cells the same way addInputNode does it: a staged
		// input yields its upstream cells, a cell yields itself.
		List<String> upstreamCellNodeIDs = null;
		IBNode ibNode = getIBFlow().getIBNodeReference(nodeID);
		if (ibNode instanceof AddStagedTreatmentsNode)
		{
			upstreamCellNodeIDs = ((AddStagedTreatmentsNode) ibNode)
					.getUpstreamCellNodeIDs();
		}
		else if (ibNode instanceof RemoveStagedTreatmentsNode)
		{
			upstreamCellNodeIDs = ((RemoveStagedTreatmentsNode) ibNode)
					.getUpstreamCellNodeIDs();
		}
		else if (ibNode instanceof IBCellNode)
		{
			upstreamCellNodeIDs = new ArrayList();
			upstreamCellNodeIDs.add(nodeID);
		}

		if (upstreamCellNodeIDs != null)
		{
			// Audiences are removed here and downstream before the superclass drops the
			// connection, which runs last.
			removeAudienceForNode(upstreamCellNodeIDs);
		}
		super.removeInputNode(nodeID);
	}

	public void removeAudienceForNode(List<String> upstreamCellNodeIDs)
			throws ApplicationException
	{

		AddStagedTreatmentsNodeDataDO nodeData = (AddStagedTreatmentsNodeDataDO) getNodeDataDO();

		List<AudienceDO> audienceList = nodeData.getStagingAudienceList();

		for (String upstreamCellNodeID : upstreamCellNodeIDs)
		{
			// The head node is never matched against audiences and never forwarded downstream.
			if (!upstreamCellNodeID.equals(getCIFlow().getHeadNodeID()))
			{
				if (audienceList != null)
				{
					AudienceDO adoToKill = null;

					// Only the first audience whose node ID equals the cell ID exactly is removed.
					Iterator iter = audienceList.iterator();
					while (iter.hasNext())
					{
						AudienceDO ado = (AudienceDO) iter.next();
						if (ado.getNodeID().equals(upstreamCellNodeID))
						{
							adoToKill = ado;
							break;
						}
					}

					if (adoToKill != null)
					{
						audienceList.remove(adoToKill);
					}
					if (nodeData != null)
					{
						// The edited list is stored back on the node data.
						nodeData.setStagingAudienceList(audienceList);
					}
				}
				else
				{
					// A missing staging list is only logged as a warning, and the forwarding step
					// below still runs.
					if (getLog().isWarnEnabled())
					{
						StringBuffer errMess = new StringBuffer();
						errMess.append("Node ");
						errMess.append(getNodeName());
						errMess
								.append(" had no audience list when trying to remove input node ");
						errMess.append(upstreamCellNodeID);
						errMess.append(" in campaign ");
						errMess.append(getCIFlow().getFlowName());
						getLog().warn(errMess);
					}
				}

				// For each non-head ID the whole list is forwarded to every downstream staged or
				// reply node, so with two IDs a downstream staged node receives the full list
				// twice and its second pass finds nothing left to remove.
				List<String> outputNodeIdList = getOutputNodeIDList();
				for (String outputNodeId : outputNodeIdList)
				{
					CINode outputNode = getCIFlow().getNodeReference(
							outputNodeId);
					if (outputNode instanceof AddStagedTreatmentsNode)
					{
						((AddStagedTreatmentsNode) outputNode)
								.removeAudienceForNode(upstreamCellNodeIDs);
					}
					else if (outputNode instanceof ReplyNode)
					{
						((ReplyNode) outputNode)
								.removeAudienceForNode(upstreamCellNodeIDs);
					}
				}
			}

		}
	}

	public void updateCellCode(String cellNodeID, String cellCode)
			throws ApplicationException
	{
		// The node helper updates the code, and the text-change signal follows so the displayed
		// text reflects it.
		getNodeHelper().updateCellCode(cellNodeID, cellCode);

		signalNodeTextChanged();
	}

	public List<AudienceDO> getStagingAudienceList()
			throws ApplicationException
	{
		// Null is returned both when there is no node data and when the data has no staging list.
		List<AudienceDO> audienceList = null;
		if (getNodeDataDO() != null)
		{
			audienceList = ((AddStagedTreatmentsNodeDataDO) getNodeDataDO())
					.getStagingAudienceList();
		}
		return audienceList;
	}

	@Override
	public boolean updateReferencedItemIDs(
			Map<CINodeID, CINodeID> old2NewNodeIDMap,
			Map<String, String> old2NewVarInfoIdMap)
			throws ApplicationException
	{
		// The superclass update runs first, and its result is OR-ed with the variable update
		// below.
		boolean ret = super.updateReferencedItemIDs(old2NewNodeIDMap,
				old2NewVarInfoIdMap);
		// The base list holds subject and delivery-time variables; treatment variable references
		// found below are appended to it.
		List referencedVars = getReferencedVariablesInNode();

		if (getStagingAudienceList() != null)
		{
			for (AudienceDO audienceDO : getStagingAudienceList())
			{
				if (audienceDO.getTreatmentList() != null)
				{
					for (TreatmentDO treatment : (List<TreatmentDO>) audienceDO.getTreatmentList())
					{
						if (treatment.getPromptValues() != null)
						{
							// For prompt-based treatments every non-descriptive prompt whose value
							// is a SimpleAnnotatedValue carrying a "varInfoId" annotation is
							// collected; prompts with no value raise PromptValueNotFoundException
							// and are skipped.
							List<PromptDefinitionInterface> promptDefs = PromptUtil
									.getVisualOrderOfDefinitions(treatment
											.getPromptValues(), true);
							for (PromptDefinitionInterface promptDef : promptDefs)
							{
								if (!PromptHelper.isDescriptiveText(promptDef))
								{
									try
									{
										Object value = treatment
												.getPromptValues()
												.getPossiblyAnnotatedPromptValue(
														promptDef);
										if (value instanceof SimpleAnnotatedValue)
										{
											SimpleAnnotatedValue aValue = (SimpleAnnotatedValue) value;
											if (aValue
													.isAnnotationValueAvailable("varInfoId"))
											{
												referencedVars.add(value);
											}
										}
									}
									catch (PromptValueNotFoundException e)
									{
									}
								}
							}
						}
						else
						{
							// Treatments without prompt values use their custom detail list
							// instead, and only values that are IBVariableValueDO are collected.
							List<FieldInfoDO> customDetails = treatment
									.getCustomDetailList();
							if (customDetails != null)
							{
								for (FieldInfoDO udf : customDetails)
								{
									if (udf != null
											&& udf.getValue() instanceof IBVariableValueDO)
									{
										referencedVars.add((IBVariableValueDO) udf
												.getValue());
									}
								}
							}

						}
					}
				}
			}
		}

		// The result is true when either the superclass or the variable update changed something.
		ret |= updateVarInfo(getIBFlow(), referencedVars, old2NewNodeIDMap,
				old2NewVarInfoIdMap);
		return ret;
	}

	@Override
	public ProblemReport reloadSetup(ProblemReport problemReport)
			throws ApplicationException
	{
		problemReport = super.reloadSetup(problemReport);
		return problemReport;
	}

	/*
	 * If this node has already been visited, the name change is not propagated
	 * further upstream.  This terminates the cycle.  Otherwise the name change is
	 * propagated upstream from this point and the matching audience is renamed.
	 **/
	@Override
	protected Set<String> propagateNameChange(Set<String> alreadyVisitedNodes,
			String nodeID, String nodeName) throws ApplicationException
	{
		// Returning the set unchanged once this node has been visited ends the walk when nodes are
		// reached more than once.
		if (alreadyVisitedNodes.contains(getNodeID()) == true)
			return alreadyVisitedNodes;

		// The superclass propagation runs first; afterwards the first audience whose cell ID
		// equals the renamed node ID gets the new name.
		Set<String> touchedNodes = super.propagateNameChange(
				alreadyVisitedNodes, nodeID, nodeName);
		List<AudienceDO> audienceList = ((AddStagedTreatmentsNodeDataDO) getNodeDataDO())
				.getStagingAudienceList();
		if (audienceList != null)
		{
			Iterator iter = audienceList.iterator();
			while (iter.hasNext())
			{
				AudienceDO ado = (AudienceDO) iter.next();
				if (ado.getNodeID().equals(nodeID))
				{
					ado.setNodeName(nodeName);
					break;
				}
			}
		}

		return touchedNodes;
	}

	@Override
	public void handleEvent(FlowEvent event) throws ApplicationException
	{
		// Events raised by this node itself are ignored.
		if (event.getNodeId() != null && event.getNodeId().equals(getNodeID()))
			return;

		// Actions are matched by exact string; the checks are separate ifs, but since the strings
		// differ at most one handler runs per event.
		if (event.getAction().equals("node changed"))
			handleNodeChangeEvent(event);
		if (event.getAction().equals("event changed"))
			handleEventChange(event);
		if (event.getAction().equals("process changed"))
			handleProcessChangeEvent(event);
		if (event.getAction().equals("output variable changed"))
			handleOutputVariableChange(event);
		if (event.getAction()
				.equals("process return as data grid changed"))
			handleProcessReturnAsDataGridChangeEvent(event);
		if (event.getAction().equals("campaign definition changed"))
		{
		}
		// State is recomputed for every action, including unrecognised ones, except "campaign
		// definition changed" and "process changed"; for "event changed" and "output variable
		// changed" the handler has already recomputed it once.
		if (!event.getAction().equals("campaign definition changed")
				&& !event.getAction().equals("process changed"))
			setNodeState(updateNodeState());
	}

	/*
	 * If a treatment catalog has changed a treatment, in the case of a removal
	 * (i.e. newTreatmentDO is null) we need to remove all references to the old treatment,
	 * otherwise we should update the nodes version of the treatment to the new version
	 * (assume for now the treatments are the same enough so leave the treatment code intact).
	 *
	 * We need to update/remove the treatment reference list of ids to display in treatment cell node
	 * And update/remove actual staging treatments in staging audiences and cells
	 */
	public void handleTreatmentChangeInNodes(TreatmentDO newTreatmentDO,
			TreatmentDO origTreatmentDO) throws ApplicationException
	{

		// The display reference list is handled before the staged treatments, and the null
		// origTreatmentDO return below only comes after this step.
		List<TreatmentReferenceDO> treatmentsToDisplay = ((AddStagedTreatmentsNodeDataDO) getNodeDataDO())
				.getTreatmentsToDisplay();
		if (treatmentsToDisplay != null)
		{
			// if a treatment was removed, remove all references
			// of the old treatment id
			if (newTreatmentDO == null)
			{
				Iterator<TreatmentReferenceDO> iter = treatmentsToDisplay
						.iterator();
				while (iter.hasNext())
				{
					TreatmentReferenceDO targetTreatRef = iter.next();
					// Every reference with the removed treatment's ID goes, including several
					// copies of the same treatment.
					if (origTreatmentDO.getId().equals(
							targetTreatRef.getTreatmentId()))
					{
						iter.remove();
					}
				}
			}
			else
			{
				// just replace, the properties wouldnt have changed in the
				// display, i.e. the treatment name would have had to stay the
				// same
			}
		}

		// With no original treatment there is nothing to match, so the staging audiences are left
		// untouched.
		if (origTreatmentDO == null)
			return;

		// now look at the staging audience and referenced treatments
		List audienceList = getStagingAudienceList();
		if (audienceList == null)
			return;

		Iterator audienceIter = audienceList.iterator();
		while (audienceIter.hasNext())
		{
			AudienceDO ado = (AudienceDO) audienceIter.next();
			List<TreatmentDO> treatmentList = ado.getTreatmentList();
			if (treatmentList == null)
				continue;

			ListIterator<TreatmentDO> treatmentIter = treatmentList
					.listIterator();
			while (treatmentIter.hasNext())
			{
				TreatmentDO targetTreatmentDO = treatmentIter.next();
				// Treatments are matched by ID only, so every staged copy of the treatment is
				// removed or replaced.
				if (origTreatmentDO.getId().equals(targetTreatmentDO.getId()))
				{
					if (newTreatmentDO == null)
					{
						if (getLog().isDebugEnabled())
						{
							StringBuffer stb = new StringBuffer(120);
							stb.append("removing treatment ");
							stb.append(origTreatmentDO.getName());
							stb.append(" from add staged treatment node");
							stb.append(this.getNodeName());
							stb.append(" in campaign ");
							stb.append(getCIFlow().getCampaign().getName());
							getLog().debug(stb);
						}
						treatmentIter.remove();
					}
					else
					{
						if (getLog().isDebugEnabled())
						{
							StringBuffer stb = new StringBuffer(120);
							stb.append("Updating treatment ");
							stb.append(newTreatmentDO.getName());
							stb.append(" from add staged treatment node");
							stb.append(this.getNodeName());
							stb.append(" in campaign ");
							stb.append(getCIFlow().getCampaign().getName());
							getLog().debug(stb);
						}
						TreatmentDO newTreatmentCopy;
						try
						{
							// The staged entry's copy number is kept on the clone; for example a
							// staged copy 2 of treatment T is still copy 2 after T is updated.
							int saveCopyNumber = targetTreatmentDO
									.getCopyNumber();

							// clone the new treatment so that it is not
							// actually part of the campaign.
							newTreatmentCopy = (TreatmentDO) newTreatmentDO
									.clone();
							newTreatmentCopy.setCopyNumber(saveCopyNumber);
							// replace the old version of the treatment in
							// staging with a new copy
							treatmentIter.set(newTreatmentCopy);
						}
						catch (CloneNotSupportedException e)
						{
							getLog()
									.error(
											"Cloning of Treatment in AddStagedTreatmentNode.handleTreatmentChangeInNodes failed");
							// A clone failure is logged and rethrown, so an audience can be left
							// partly updated.
							throw new ApplicationException(e);
						}

					}
				}
			}
		}
		// State and text are refreshed even when no staged treatment matched.
		setNodeState(updateNodeState());
		signalNodeTextChanged();
	}

	@Override
	public ProblemReport sanityCheck(ProblemReport problemReport)
			throws ApplicationException
	{
		// The report passes through unchanged; this node adds nothing at this step.
		return problemReport;
	}

	@Override
	public ProblemReport updateFromOldNodeDescriptor(
			CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset,
			Map<CINodeID, CINodeID> old2NewNodeIDMap,
			Map<String, String> old2NewVarInfoIdMap, ProblemReport pr)
			throws ApplicationException
	{

		// The superclass paste handling runs first, and its report is what this method returns.
		ProblemReport problems = super.updateFromOldNodeDescriptor(
				nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap,
				old2NewVarInfoIdMap, pr);

		AddStagedTreatmentsNodeDataDO destination = (AddStagedTreatmentsNodeDataDO) getNodeDataDO();
		AddStagedTreatmentsNodeDataDO source = (AddStagedTreatmentsNodeDataDO) nodeDescriptor
				.getNodeDataDO();

		// The channel is copied as the stored server name, without any lookup.
		destination.setChannel(source.getChannel());

		List<IBVariableDO> subjectVariables = BaseDO.deepCopy(source
				.getSubjectVariables());
		// When the source has no subject variables, null or empty, they are rebuilt for the source
		// subject ID; with a null subject ID the copied value is kept.
		if (subjectVariables == null || subjectVariables.isEmpty())
		{
			String subjectID = source.getSubjectID();
			if (subjectID != null)
			{
				subjectVariables = FlowUtility.inboundSubjectVariables(
						getSID(), subjectID);
			}
		}
		destination.setSubjectVariables(subjectVariables);

		if (source.getTreatmentsToDisplay() != null)
		{
			// The display list is all or nothing: if any referenced treatment is missing from this
			// campaign's universe the destination list becomes null, so references [T1, T2] with
			// T2 missing give null, not [T1].
			boolean treatmentsToDisplayModified = false;
			ArrayList<TreatmentReferenceDO> treatmentsToDisplay = new ArrayList<TreatmentReferenceDO>();
			CampaignDO campaignDO = getCampaignDO();
			for (TreatmentReferenceDO oldTreatmentRefDO : source
					.getTreatmentsToDisplay())
			{
				TreatmentDO universeTreatmentDO = campaignDO
						.getTreatmentDOFromUniverse(oldTreatmentRefDO
								.getTreatmentId());
				if (universeTreatmentDO == null)
				{
					treatmentsToDisplayModified = true;
					break;
				}
				else
				{
					// Surviving references are rebuilt with the same treatment ID and copy number;
					// when the source has no display list the destination's is left as it was.
					TreatmentReferenceDO newTreatmentRefDO = new TreatmentReferenceDO(
							oldTreatmentRefDO.getTreatmentId(),
							oldTreatmentRefDO.getTreatmentCopyNumber());
					treatmentsToDisplay.add(newTreatmentRefDO);
				}
			}

			if (treatmentsToDisplayModified)
			{
				// The treatments to display of our source do not exist in our
				// campaign,
				// so for safety, we throw in the towel and set the treatments
				// to display as uninitialized
				destination.setTreatmentsToDisplay(null);
			}
			else
			{
				destination.setTreatmentsToDisplay(treatmentsToDisplay);
			}
		}

		// nothing to update in the cell audiences, these are generated as the
		// connections are re-established
		// only need to check staging audience treatment id's and warn about
		// missing ones

		if (source.getStagingAudienceList() != null)
		{
			// Staged treatments that are missing from this campaign's universe are only reported
			// here, each with a REMOVING_TREATMENT warning and the hidden modification flag; this
			// loop does not change the audience list.
			for (AudienceDO audience : source.getStagingAudienceList())
			{
				if (audience.getTreatmentList() != null)
				{
					for (TreatmentDO treatment : (List<TreatmentDO>) audience.getTreatmentList())
					{
						if (treatment != null)
						{
							if (getCampaignDO().getTreatmentDOFromUniverse(treatment.getId()) == null)
							{
								String[] args =
								{treatment.getDisplayCode()};
								addWarningMessage(new MAProblem(
										"nonMAException",
										ErrorCode.REMOVING_TREATMENT,
										getNodeID(), getNodeName(), args));
								setHiddenModificationFlag(true);

								if (getLog().isWarnEnabled())
								{
									StringBuilder stb = new StringBuilder();
									stb.append("Removing treatment ");
									stb.append(treatment.getDisplayCode());
									stb.append("/");
									stb.append(treatment.getDisplayName());
									stb.append(" from node ");
									stb.append(getNodeName());
									stb
											.append(" since it does not exist in the treatment universe for campaign ");
									stb.append(getCampaignDO().getName());
									getLog().warn(stb);
								}

							}
						}
					}
				}
			}
		}

		return problems;
	}

	@Override
	public ProblemReport pastePostReconnectionUpdate(
			CINodeClipboardEntry nodeEntry,
			List<CINodeClipboardEntry> nodeEntryList, int xOffset, int yOffset,
			Map<CINodeID, CINodeID> old2NewNodeIDMap,
			Map<String, String> old2NewVarInfoIdMap, String campaignDefinitionID)
			throws ApplicationException
	{
		ProblemReport problems = null;

		AddStagedTreatmentsNodeDataDO source = (AddStagedTreatmentsNodeDataDO) nodeEntry
				.getNodeDataDO();
		AddStagedTreatmentsNodeDataDO destination = (AddStagedTreatmentsNodeDataDO) getNodeDataDO();
		// Staged audiences are filtered by the node helper against the ID maps, and the report it
		// builds is the one returned.
		problems = getNodeHelper().filterAudience(
				this,
				source.getStagingAudienceList(),
				destination.getStagingAudienceList(),
				old2NewNodeIDMap,
				old2NewVarInfoIdMap,
				problems);

		super.pastePostReconnectionUpdate(nodeEntry,
				nodeEntryList, xOffset, yOffset, old2NewNodeIDMap,
				old2NewVarInfoIdMap, campaignDefinitionID);

		return problems;
	}

	@Override
	public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes)
			throws ApplicationException
	{
		NodeCopyDescription copydes = super.validateCopyable(copySetNodes);

		return copydes;

	}

	@Override
	public CINodeClipboardEntry createSingleCopyPasteDescriptor(
			List<CINodeID> copySetNodes,
			List<CINodeClipboardEntry> currentClipboard)
			throws ApplicationException
	{
		CINodeClipboardEntry nodeClipboardEntry = null;
		// A non-copyable node still yields an empty clipboard entry, and the copy problems are
		// merged into the entry in both cases.
		NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);
		if (nodeCopyDescription.isCopyable() == true)
		{
			nodeClipboardEntry = super.createSingleCopyPasteDescriptor(
					copySetNodes, currentClipboard);
		}
		else
		{
			nodeClipboardEntry = new CINodeClipboardEntry();

		}
		// now merge back any problems
		if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport()) == true)
			nodeClipboardEntry.setProblemReport(ProblemReport.addAll(
					nodeCopyDescription.getProblemReport(), nodeClipboardEntry
							.getProblemReport()));

		return nodeClipboardEntry;
	}

	@Override
	public void killMe() throws ApplicationException
	{
		super.killMe();
	}

	private void handleNodeChangeEvent(FlowEvent event)
			throws ApplicationException
	{

		AddStagedTreatmentsNodeDataDO nodeData = (AddStagedTreatmentsNodeDataDO) getNodeDataDO();

		// Treatments in every staging audience are updated first, then the subject variables if
		// present.
		List audienceList = nodeData.getStagingAudienceList();
		if (audienceList != null)
		{
			Iterator iter = audienceList.iterator();
			while (iter.hasNext())
			{
				AudienceDO audience = (AudienceDO) iter.next();
				List treatments = audience.getTreatmentList();
				handleNodeChangeEventForTreatments(event, treatments);
			}
		}

		List<IBVariableDO> subjectVars = nodeData.getSubjectVariables();

		if (subjectVars != null)
			getNodeHelper().handleNodeChangeEvent(event, subjectVars);

	}

	private void handleEventChange(FlowEvent event)
			throws ApplicationException
	{
		// Variable assignments in each audience's treatments are updated, then the subject
		// variables are passed to the node helper.
		AddStagedTreatmentsNodeDataDO nodeData = (AddStagedTreatmentsNodeDataDO) getNodeDataDO();

		List<AudienceDO> audienceList = nodeData.getStagingAudienceList();
		if (audienceList != null)
		{
			Iterator<AudienceDO> iter = audienceList.iterator();
			while (iter.hasNext())
			{
				AudienceDO audience = iter.next();
				List<TreatmentDO> treatments = audience.getTreatmentList();
				updateTreatmentVariableAssignments(event, treatments);
			}
		}

		List<IBVariableDO> subjectVars = nodeData.getSubjectVariables();
		if (subjectVars != null)
			getNodeHelper().handleEventChange(event, subjectVars);

		// update the node state icon
		if (!event.getAction().equals("process changed"))
			setNodeState(updateNodeState());
	}

	private void handleProcessChangeEvent(FlowEvent event)
			throws ApplicationException
	{
		// Unlike the other handlers this one does not recompute state, matching handleEvent's
		// exclusion of "process changed".
		AddStagedTreatmentsNodeDataDO nodeData = (AddStagedTreatmentsNodeDataDO) getNodeDataDO();

		List<AudienceDO> audienceList = nodeData.getStagingAudienceList();
		if (audienceList != null)
		{
			Iterator<AudienceDO> iter = audienceList.iterator();
			while (iter.hasNext())
			{
				AudienceDO audience = iter.next();
				updateTreatmentVariableAssignments(event, audience
						.getTreatmentList());
			}
		}

		List<IBVariableDO> subjectVars = nodeData.getSubjectVariables();
		if (subjectVars != null)
			getNodeHelper().handleProcessChangeEvent(event, subjectVars);
	}

	private void handleOutputVariableChange(FlowEvent event)
			throws ApplicationException
	{

		// Treatment assignments are updated for each audience before the subject variables, and
		// state is recomputed at the end.
		AddStagedTreatmentsNodeDataDO nodeData = (AddStagedTreatmentsNodeDataDO) getNodeDataDO();

		List<AudienceDO> audienceList = nodeData.getStagingAudienceList();
		if (audienceList != null)
		{
			Iterator<AudienceDO> iter = audienceList.iterator();
			while (iter.hasNext())
			{
				AudienceDO audience = iter.next();
				List<TreatmentDO> treatments = audience.getTreatmentList();
				updateTreatmentVariableAssignments(event, treatments);
			}
		}

		List<IBVariableDO> subjectVars = nodeData.getSubjectVariables();
		if (subjectVars != null)
			getNodeHelper().handleOutputVariableChangeEvent(event, subjectVars);

		// update the node state icon
		if (!event.getAction().equals("process changed"))
			setNodeState(updateNodeState());

	}

	private void handleProcessReturnAsDataGridChangeEvent(FlowEvent event)
			throws ApplicationException
	{
		AddStagedTreatmentsNodeDataDO nodeData = (AddStagedTreatmentsNodeDataDO) getNodeDataDO();
		List<AudienceDO> audienceList = nodeData.getStagingAudienceList();
		if (audienceList != null)
		{
			Iterator<AudienceDO> iter = audienceList.iterator();
			while (iter.hasNext())
			{
				AudienceDO audience = iter.next();
				List treatments = audience.getTreatmentList();
				handleProcessReturnAsDataGridChangeEventForTreatments(event,
						treatments);
			}
		}

		// Subject variable assignments are deleted through the helper after those of all staged
		// treatments.
		getNodeHelper().deleteProcessVariableAssignments(event,
				nodeData.getSubjectVariables());
	}

	/**
	 * This method is used to update the node data from the VO object.
	 * 
	 * @param sid
	 * @param nodeDataVO
	 * @return
	 */
	@Override
	public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO)
			throws ApplicationException
	{
		// The superclass builds the base data object; channel and subject variables are then
		// filled in from the VO.
		AddStagedTreatmentsNodeDataDO astNode = (AddStagedTreatmentsNodeDataDO) super
				.updateNodeDataDO(sid, nodeDataVO);
		// The cast through Object compiles whatever the relation between the two VO types, and
		// fails at run time if the VO is another type.
		AddStagedTreatmentsNodeDataVO astNodeVO = (AddStagedTreatmentsNodeDataVO) (Object) nodeDataVO;

		// The client channel name is converted back to the server name, the reverse of the mapping
		// used in getNodeAttributeList.
		String serverChannelName = DefaultNodeDefinitions
				.getServerChannelNameFromClientChannelName(astNodeVO.channel);

		astNode.setChannel(serverChannelName);

		// Variables are rebuilt only when the VO has a defined subject and supplies a variable
		// list; in every other case the stored list becomes null.
		if ((astNodeVO.subjectID != null)
				&& (!astNodeVO.subjectID
						.equals("sAsSubjectNotDefined"))
				&& astNodeVO.subjectVariables != null)
		{
			IBFlow ibFlow = getIBFlow();
			List<IBVariableDO> subjectVariableDOs = null;
			// For the matches-input sentinel the list stays null, so the node keeps reading
			// variables from the reply node through getSubjectVariables.
			if (!astNodeVO.subjectID
					.equals("SASSubjectMatchesInput"))
			{

				subjectVariableDOs = FlowUtility.getSubjectVars(
						astNodeVO.subjectID, getSID());
			}
			// Values are copied by position, VO variable i onto DO variable i, so the VO must list
			// variables in the subject's order and have no more of them than the subject defines;
			// for example VO [a="x", b=null] sets a converted "x" on a and null on b.
			astNode.setSubjectVariables(subjectVariableDOs);
			if (subjectVariableDOs != null)
			{
				for (int i = 0; i < astNodeVO.subjectVariables.size(); i++)
				{
					IBVariableVO ibVariableVO = astNodeVO.subjectVariables
							.get(i);
					IBVariableDO ibVariableDO = subjectVariableDOs
							.get(i);
					if (ibVariableVO.value != null)
					{
						// The VO value is converted to a stored value through IBVariableHelper,
						// using the VO's node ID.
						ibVariableDO.setValue(IBVariableHelper.getValue(
								ibFlow, sid, astNodeVO.id, ibVariableVO.value));
					}
					else
					{
						ibVariableDO.setValue(null);
					}

				}
			}
		}
		else
		{
			astNode.setSubjectVariables(null);
		}
		return astNode;

	}

	protected boolean updateTreatmentVariableAssignments(FlowEvent event,
			List<TreatmentDO> treatments) throws ApplicationException
	{
		// Prompt values take precedence; only treatments without them have their custom detail
		// list passed on, which may be null.
		if (treatments != null)
		{
			Iterator treatmentIter = treatments.iterator();
			while (treatmentIter.hasNext())
			{
				TreatmentDO treatment = (TreatmentDO) treatmentIter.next();
				if (treatment.getPromptValues() != null)
				{
					getNodeHelper().handleChangeForTreatments(event,
							treatment.getPromptValues());
				}
				else
				{
					getNodeHelper().handleChangeForTreatments(event,
							treatment.getCustomDetailList());
				}

			}
		}
		// The result is false in every case.
		return false;
	}

	private void handleProcessReturnAsDataGridChangeEventForTreatments(
			FlowEvent event, List<TreatmentDO> treatments)
			throws ApplicationException
	{
		if (treatments != null)
		{
			Iterator treatmentsIter = treatments.iterator();
			while (treatmentsIter.hasNext())
			{
				TreatmentDO treatment = (TreatmentDO) treatmentsIter.next();
				// Prompt-based treatments are handled as a whole, while custom detail treatments
				// are handled one field at a time.
				if (treatment.getPromptValues() != null)
				{
					getNodeHelper().deleteProcessVariableAssignments(event,
							treatment.getPromptValues());
				}
				else
				{

					List<FieldInfoDO> customDetails = treatment
							.getCustomDetailList();
					if (customDetails != null)
					{
						Iterator customDetailsIter = customDetails.iterator();
						while (customDetailsIter.hasNext())
						{
							FieldInfoDO customDetail = (FieldInfoDO) customDetailsIter
									.next();
							getNodeHelper().deleteProcessVariableAssignment(
									event, customDetail);
						}
					}
				}
			}
		}
	}

	private void handleNodeChangeEventForTreatments(FlowEvent event,
			List<TreatmentDO> treatments) throws ApplicationException
	{
		if (treatments != null)
		{
			Iterator treatmentsIter = treatments.iterator();
			while (treatmentsIter.hasNext())
			{
				TreatmentDO treatment = (TreatmentDO) treatmentsIter.next();
				if (treatment.getPromptValues() != null)
				{
					getNodeHelper().handleNodeChangeEvent(event,
							treatment.getPromptValues());
				}
				else
				{
					List<FieldInfoDO> customDetails = treatment
							.getCustomDetailList();
					if (customDetails != null)
					{
						Iterator customDetailsIter = customDetails.iterator();
						while (customDetailsIter.hasNext())
						{
							FieldInfoDO customDetail = (FieldInfoDO) customDetailsIter
									.next();
							// Only IBVariableValueDO values are considered, and only after the
							// null and type checks is the referenced variable passed to the
							// helper.
							if (customDetail.getValue() instanceof IBVariableValueDO)
							{
								IBVariableValueDO value = (IBVariableValueDO) customDetail
										.getValue();
								// type 11 values reference a VarInfo
								if (value != null
										&& value.getType() == 11)
								{
									getNodeHelper().handleNodeChangeEvent(
											event, value
													.getValueTypeVarInfoDO());
								}
							}
						}
					}
				}
			}
		}
	}

	public AudienceDO findAudienceForCell(String cellNodeId)
			throws ApplicationException
	{
		AddStagedTreatmentsNodeDataDO nodeData = (AddStagedTreatmentsNodeDataDO) getNodeDataDO();
		// Null is returned when there is no node data, no staging list or no cell ID.
		if (nodeData == null)
			return null;

		List audiences = nodeData.getStagingAudienceList();

		if (audiences != null && cellNodeId != null)
		{
			Iterator it = audiences.iterator();
			while (it.hasNext())
			{
				AudienceDO audience = (AudienceDO) it.next();
				// Cell IDs are compared ignoring case, and the first match wins.
				if (audience.getNodeID().equalsIgnoreCase(cellNodeId))
				{
					return audience;
				}
			}
			return null;
		}

		return null;
	}

	public List /* IBVariableDO */getInputVariablesForCell(String cellNodeId)
			throws ApplicationException
	{
		List inputVariables = new ArrayList();

		// Treatment variable values are included only when the cell has a staging audience;
		// subject and delivery-time variables are added regardless.
		AudienceDO audience = findAudienceForCell(cellNodeId);

		if (audience != null)
		{

			List udfValuesTheReferenceOtherVariables = getTreatmentUDFIBVariableValueDOsForCell(cellNodeId);

			if (udfValuesTheReferenceOtherVariables != null
					&& !udfValuesTheReferenceOtherVariables.isEmpty())
			{
				if (udfValuesTheReferenceOtherVariables != null)
					inputVariables
							.addAll(udfValuesTheReferenceOtherVariables);
			}
		}
		// The result order is treatment values, subject variables, then delivery-time variables,
		// with no repeats removed.
		List subjectVars = getSubjectVariables();
		if (subjectVars != null)
		{
			inputVariables.addAll(getSubjectVariables());
		}
		List<VarInfoDO> vars = getTargetDeliveryDateVariables();
		if (vars != null && !vars.isEmpty())
		{
			inputVariables.addAll(vars);
		}

		return inputVariables;
	}

	public CodeNodeType createCodeNodeForStringListProcessVars(
			String cellNodeId, String codeNodeName, String outputNodeName,
			String outputNodeDisplayName, ObjectFactory factory,
			FlowDefinition rtFlow) throws ApplicationException, JAXBException
	{

		List<IBVariableValueDO> ibVarValueDOs = getTreatmentUDFIBVariableValueDOsForCell(cellNodeId);
		List<IBVariableValueDO> stringListIBVarValueDOs = new ArrayList<IBVariableValueDO>();

		// Loop through looking for variable values that are character arrays
		if (ibVarValueDOs != null)
		{
			for (IBVariableValueDO ibVarValueDO : ibVarValueDOs)
			{
				// Only values whose variable is a Char array are kept, since only those need
				// joining into a string.
				if (ibVarValueDO.getType() == 11)
				{
					if (ibVarValueDO.getVarInfoType()
							.equals("Char")
							&& ibVarValueDO.isVarInfoArray())
					{
						stringListIBVarValueDOs.add(ibVarValueDO);
					}
				}
			}
		}

		// just in case we have no string list process variables
		if (stringListIBVarValueDOs.size() == 0)
		{
			// Null means no code node is needed, so callers must handle a null result.
			return null;
		}

		CodeNodeType stringListCodeNode = factory.createCodeNodeType();
		stringListCodeNode.setName(codeNodeName);
		stringListCodeNode.setDescription(this.getDescription());

		// The generated block joins each array's elements with the list separator; for array P
		// holding "a" and "b" with separator ",", P_TOSTRING starts as '', gets "a" at ndx 1, then
		// "," and "b" at ndx 2, ending as "a,b".
		StringBuffer codeString = new StringBuffer("DO; INT ndx; ");

		List<String> pvNameList = new ArrayList<String>();

		String listSeparator = FlowUtility
				.getListExportDelimiterValue(getIBFlow().getSID());

		RunTimeHelper helper = new RunTimeHelper();
		for (IBVariableValueDO ibVarValueDO : stringListIBVarValueDOs)
		{
			// The expression name drives both the repeat check and the generated variable names.
			String pvName = helper.expressionFromIBVariableValue(ibVarValueDO,
					ReplyNode.flowTypeForVarInfoType(ibVarValueDO
							.getVarInfoType(), ibVarValueDO
							.getVarInfoSubtype()), ibVarValueDO.isArray(),
					getIBFlow());

			// make sure we don't create more than one copy of the
			// stringification code for the same variable
			if (pvNameList.contains(pvName))
			{
				continue;
			}
			pvNameList.add(pvName);

			String strPVName = pvName + "_TOSTRING";

			// The string process variable is added to the run-time flow before the code that
			// assigns it is generated.
			getNodeHelper().createAndAddPVToFlow(strPVName,
					"Stringified String List Process Variable",
					1, false,
					"Stringified String List Process Variable", rtFlow,
					factory);

			codeString.append(strPVName + "='';");

			codeString.append("DO ndx = 1 TO DIM(" + pvName + "); ");
			codeString.append("IF ndx NE 1 THEN ");
			codeString.append(strPVName + " = " + strPVName + " || '"
					+ listSeparator + "';");
			codeString.append(strPVName + " = " + strPVName + " || " + pvName
					+ "[ndx]; ");
			codeString.append("END;");
		}
		codeString.append(" END;");

		stringListCodeNode.setExpression(codeString.toString());

		List<TransitionType> transitions = stringListCodeNode.getTransitions();
		TransitionType transition = factory.createTransitionType();
		// The code node's single transition always fires and leads to the given output node.
		transition.setName(getNodeHelper().getTransitionName(outputNodeDisplayName));
		transition.setRule("true");
		transition.setDestinationNodeName(outputNodeName);
		transitions.add(transition);

		// With an empty code node name the node is still built and returned but not added to the
		// run-time flow.
		if (!codeNodeName.equals(""))
		{
			rtFlow.getCodeNodes().add(stringListCodeNode);
		}
		return stringListCodeNode;
	}


	public SubjectDO getSubject() throws ApplicationException
	{
		SubjectDO subject = null;
		String subjectId = getSubjectID();
		// For the matches-input sentinel the subject comes from the downstream reply node's
		// definition, or stays null if any part of that chain is missing.
		if ("SASSubjectMatchesInput".equals(subjectId))
		{
			ReplyNodeDataDO reply = getIBFlow().getDownstreamReplyNode(
					getNodeID());
			if (reply != null && reply.getDefinition() != null
					&& reply.getDefinition().getSubject() != null)
			{
				subject = reply.getDefinition().getSubject();
			}
		}
		else
		{
			// An explicit subject is looked up through DataPatternManager; a NullPointerException
			// or ApplicationException is logged at debug level and null is returned.
			try
			{
				subject = DataPatternManager.getInstance().getSubject(getSID(),
						getSubjectID());
			}
			catch (NullPointerException npe)
			{
				getLog().debug("Null datapatternmanager", npe);
			}
			catch (ApplicationException ae)
			{
				getLog().debug(
						"Caught application exception trying to determine subject for add staged treatments node: "
								+ getName(), ae);
			}
		}
		return subject;
	}

	/**
	 * Given the channel, change the icons appropriately
	 * 
	 * @param channel
	 * @throws ApplicationException
	 */
	private void updateFromChannelDefinition(String channel)
			throws ApplicationException
	{

		if (channel != null)
		{
			NodeDO nodeDO = this.getNodeDO();
			if (getLog().isDebugEnabled())
			{
				StringBuffer stb = new StringBuffer(90);

				stb.append("updating node icon, tooltip, label for node ");
				stb.append(getNodeName());
				stb.append(", new lable is ");
				stb.append(channel);
				getLog().debug(stb);
			}

			MAConfigBean maConfig = WebAppContext.getMAConfigBean();
			// The channel definition is looked up by the flow session's ID and the server channel
			// name.
			ChannelDefinitionDO channelDef = maConfig.getChannelDefinition(
					this._ciFlow.getMASession().getSessionId(), channel);

			if (channelDef != null)
			{
				nodeDO.setIconPath(channelDef.getIconPath());
				nodeDO.setExcludeIconPath(channelDef.getExcludeIconPath());
			}
			else
			{
				StringBuffer stb = new StringBuffer(90);

				stb
						.append("Unable to find channel icon, tooltip, label for node ");
				stb.append(getNodeName());
				stb.append(", Channel ");
				stb.append(channel);
				getLog().warn(stb);

				// An unknown channel gets single-space icon paths and a warning, so the previous
				// icons are replaced rather than kept.
				nodeDO.setIconPath(" ");
				nodeDO.setExcludeIconPath(" ");
			}

			// The node type is reset after either branch, using the same literal the constructor
			// passes to the superclass.
			nodeDO.setNodeType(65);
		}

	}

}
