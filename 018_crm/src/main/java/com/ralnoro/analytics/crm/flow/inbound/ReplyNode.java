/*
 * Models a reply step of an inbound flow: it holds a ReplyNodeDataDO with the reply definition,
 * reply code, event reply variables, contact history variables and one AudienceDO per incoming
 * cell node, and turns that state into run-time JAXB nodes. Design-time edits pass through
 * refreshNodeData, which compares against a cached clone of the previous data, and through
 * updateNodeDataDO, which reconciles audience surrogate keys before the superclass stores the
 * data. Every getNodeDataDO call re-reads the contact history mapping and drops that cached clone.
 * reloadSetup rebuilds a ProcessComparator from the audiences' arbitration processes, which the
 * later process-change checks and updates read. The constructor registers the node with its flow
 * so handleEvent receives flow events.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.CITreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINodeClipboardEntry;
import com.ralnoro.analytics.crm.flow.ContactHistoryHelper;
import com.ralnoro.analytics.crm.flow.FlowEvent;
import com.ralnoro.analytics.crm.flow.FlowEventListener;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.NodeCopyDescription;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternFilterDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ContactHistoryActivity;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.UnconditionalNodeTransitions;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.CellPackageSKCode;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.CellVariableCode;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.DynamicReportingCellCode;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentAssignments;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentCustomAssignments;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentCustomTableVariables;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentTableVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentTagAssignments;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.Migrate51To52Helpers;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.rtdm.designserver.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeEntryType;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeType;
import com.ralnoro.rtdm.designserver.jaxb.CodeNodeType;
import com.ralnoro.rtdm.designserver.jaxb.EV2PVMapType;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.FlowNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ForwardingNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.ReplyNodeType;
import com.ralnoro.rtdm.designserver.jaxb.TransitionType;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

/**
 * Implements FlowEventListener so that the flow's register call in the constructor makes
 * handleEvent receive events from other nodes; RunTimeGenerationInterface is served by
 * doMainRunTimeCalls.
 */
public class ReplyNode extends IBNode implements RunTimeGenerationInterface, FlowEventListener {
	public static final int CH_NUMERIC = 0;

	public static final int CH_STRING = 1;

	public static final int CH_DATE = 2;

	/**
	 * Per-node helper used only by updateAudienceListSKs, and only when the flow is a campaign
	 * flow.
	 */
	private AudienceDoSkHelper audienceDOSKHelper = new AudienceDoSkHelper();

	/**
	 * Clone of the data last passed to refreshNodeData, used as the old state by the next refresh.
	 * Because getNodeDataDO and updateNodeDataDO reset it to null, it survives only until the next
	 * read or save of the node data.
	 */
	private ReplyNodeDataDO _prevReplyNodeDataDO = null;

	/**
	 * Built by reloadSetup from the audiences' arbitration processes; null before the first reload
	 * and after resetChangedProcess, in which case the change checks return false and the update
	 * methods do nothing.
	 */
	private ProcessComparator _processComparator;

	/**
	 * Creates and initializes a Reply Node. A new ReplyNodeDataDO is created
	 * and associated with this instance.
	 * 
	 * @throws ApplicationException
	 */
	public ReplyNode(IBFlow flow, String nodeId) throws ApplicationException {
		// The node ID and name read by the next line come from this superclass state, so the data
		// object can only be built after this call.
		super(52, flow, nodeId);

		ReplyNodeDataDO nodeData = new ReplyNodeDataDO(this.getNodeID(), this.getNodeName());

		// if there is an associated event, create and attach the EventReplyDO
		EventDataDO event = getIBFlow().getEvent();
		if (event != null) {
			// The event reply carries the event name and the event's reply variables, so later
			// validation can compare them with the start node's event.
			EventReplyDO eventReply = new EventReplyDO();
			eventReply.setEventName(event.getName());
			eventReply.setReplyVars(BaseDO.deepCopy(event.getReplyVars()));
			nodeData.setEventReply(eventReply);
		}

		// Only a node created without an ID gets a new communication surrogate key and an initial
		// treatment display list; a node built with an existing ID gets neither here.
		if (nodeId == null) {
			// generate a new surrogate key for reply node
			MAConfigLocal config = MAConfigLocalFactory.getMAConfig();

			// The key is drawn from MAConfig for the SKCOMMUNICATION sequence under this node's
			// SID; generateNewSurrogateKeys uses the same sequence when keys are regenerated.
			Long surrogateKeyNbr = config.getNextSK(FlowConst.SKCOMMUNICATION, getSID());

			nodeData.setSurrogateKeyNbr(surrogateKeyNbr);
			// The display list is a new ArrayList filled element by element from the campaign's
			// treatment universe, so adding or removing entries later does not change the universe
			// list itself.
			if (getCampaignDO() != null && nodeData.getTreatmentsToDisplay() == null) {
				// initially show all treatments
				ArrayList treatmentsToDisplay = new ArrayList();
				List treatmentUniverse = getCampaignDO().getTreatmentUniverse();
				if (treatmentUniverse != null) {
					Iterator iter = getCampaignDO().getTreatmentUniverse().iterator();
					while (iter.hasNext()) {
						treatmentsToDisplay.add(iter.next());
					}
				}
				// When the campaign has no treatment universe the display list is still set, but
				// empty, so it is never left null on this path.
				nodeData.setTreatmentsToDisplay(treatmentsToDisplay);
			}
		}
		// insert DataObject into this node
		setNodeDataDO(nodeData);

		// contact history is only updated for campaign flows
		if (!getIBFlow().isFlowCampaign()) {
			nodeData.setUpdateContactHistory(false);
		}

		// Registration is the last step, so the node already carries its data object before the
		// flow can deliver any event to handleEvent.
		getCIFlow().register(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.crm.flow.inbound.IBNode#validateNodeIsExecutable(com
	 * .sas.analytics.crm.flow.client.NodeDataDO, boolean, boolean,
	 * com.ralnoro.analytics.crm.error.client.ProblemReport)
	 */
	@Override
	public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions,
			ProblemReport problemReport) throws ApplicationException {

		// The single argument, the node name, is reused by every MAProblem raised below as its
		// message parameter.
		String[] args = new String[1];
		args[0] = this.getNodeName();

		// With null node data none of the reply checks run and only the superclass's common checks
		// are applied.
		if (nodeData != null) {

			// Every ProblemReport.addProblem and addAll call returns the report to carry forward,
			// which may start as null, so the result is always assigned back to problemReport.
			ReplyNodeDataDO replyNodeDataDO = (ReplyNodeDataDO) nodeData;

			// A reply code has not been entered.
			if (replyNodeDataDO.getNodeCode() == null || replyNodeDataDO.getNodeCode().trim().length() == 0) {
				if (logExceptions) {
					getLog().error("A reply code has not been entered", this.getNodeName(), this.getNodeID());
				}

				problemReport = ProblemReport.addProblem(new MAProblem("userException",
						ErrorCode.NO_REPLY_CODE, this.getNodeID(), this.getNodeName(), args), problemReport);
			}

			List<AudienceDO> audienceList = replyNodeDataDO.getAudienceList();
			if (audienceList != null) {
				// One validator serves all audiences; setAudienceCellName is switched per audience
				// before validate, so problems name the right cell.
				ProcessValidator processValidator = new ProcessValidator(this.getSID(), getIBFlow(), this,
						new DataPatternContextDO(nodeData), logExceptions);

				Iterator<AudienceDO> iter = audienceList.iterator();
				while (iter.hasNext()) {
					AudienceDO audience = iter.next();

					// A package code has not been entered
					if (audience.getPackageCode() == null || audience.getPackageCode().trim().length() == 0) {
						// A blank or whitespace-only package code counts as missing, the same trim
						// test used for the reply code above.
						if (logExceptions) {
							getLog().error("A package code has not been entered", this.getNodeName(), this.getNodeID());
						}

						problemReport = ProblemReport.addProblem(new MAProblem("userException",
								ErrorCode.NO_PACKAGE_CODE, this.getNodeID(), this.getNodeName(), args), problemReport);

						// The loop stops at the first audience without a package code, so only one
						// such problem is reported and the remaining audiences' treatment
						// variables, processes, arbitration groups and sort criteria are not
						// checked in this run.
						break;
					}

					// Verify that all required treatment variables have values
					// assigned
					ProblemReport requiredUDFsProblemReport = VarHelper.checkRequiredTreatmentVariables(
							this.getNodeID(), this.getNodeName(), audience.getCellCode(), audience.getTreatmentList());
					// The required-variable problems are merged even when logging is off; the flag
					// only controls the debug message.
					if (logExceptions && ProblemReport.hasProblems(requiredUDFsProblemReport)) {
						getLog().debug("Reply node required treatment variable values are missing");
					}

					problemReport = ProblemReport.addAll(requiredUDFsProblemReport, problemReport);

					// Verify arbitration process
					ProcessDO process = audience.getArbitrationProcess();
					if (process != null) {
						processValidator.setAudienceCellName(audience.getNodeName());
						problemReport = processValidator.validate(process, problemReport);
					}

					// Verify that the arbitration group name is valid if it has
					// been selected
					ProblemReport validationProblems = null;
					// The arbitration group is validated only when the audience marks its group
					// name as selected; an unselected group is ignored even if present.
					if (audience.isArbitrationGroupNameSelected()) {
						ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
						validationProblems = validateTreatmentCampaignSet(arbitrationGroup, audience.getNodeName(),
								logExceptions);
						problemReport = ProblemReport.addAll(validationProblems, problemReport);
					}

					// Verify the arbitration sort criteria
					if (audience.hasArbitrationMethod()) {
						// Of the arbitration methods only SORT has criteria to check; the sort
						// variables are validated against a context narrowed to package custom
						// details and tags, built by getArbitrationSortFieldContext.
						if (audience.getArbitrationMethod() == ArbitrationDO.Method.SORT) {
							List sortVars = audience.getArbitrationSortCriteria();
							validationProblems = VarHelper.validateVariables(
									this.getArbitrationSortFieldContext(replyNodeDataDO), sortVars, this.getIBFlow(),
									getLog(), true, true, ErrorCode.ARBITRATION_VAR_NOT_VALID, audience.getNodeName(),
									null);
							problemReport = ProblemReport.addAll(validationProblems, problemReport);
						}
					}
				}
			}

			// A reply definition has not been selected
			ReplyDefinitionDO replyDefinition = replyNodeDataDO.getDefinition();
			// A missing definition and a definition with empty required custom fields are
			// exclusive cases, so at most one of these two problems is raised.
			if (replyDefinition == null) {
				if (logExceptions) {
					getLog().error("A reply definition has not been selected", this.getNodeName(), this.getNodeID());
				}

				problemReport = ProblemReport.addProblem(new MAProblem("userException",
						ErrorCode.NO_REPLY_DEFINITION, this.getNodeID(), this.getNodeName(), args), problemReport);
			} else {// A reply definition has a custom detail that is required
					// but has no value
				List customFields = replyDefinition.getUserDefinedFields();
				if (!FlowUtility.isRequiredUDFsHaveValues(customFields)) {
					if (logExceptions) {
						getLog().error("A required custom field for a reply node does not have a value",
								this.getNodeName(), this.getNodeID());
					}
					problemReport = ProblemReport.addProblem(new MAProblem("userException",
							ErrorCode.REQUIRED_CUSTOM_DETAIL_NO_VALUE, this.getNodeID(), this.getNodeName(), args),
							problemReport);
				}
			}

			// Verify reply variables:
			// (a) all required reply variables have values
			// (b) the reply variables are still valid
			EventReplyDO eventReplyDO = replyNodeDataDO.getEventReply();
			if (eventReplyDO != null) {
				List replyVars = eventReplyDO.getReplyVars();
				// The required-value test and the validity test both run, so one variable list can
				// add both a REQUIRED_VARIABLE_NO_VALUE problem and REPLY_VARS_NOT_VALID problems.
				if (!VarHelper.isRequiredVariablesHaveValues(replyVars, getLog())) {
					if (logExceptions) {
						getLog().error("A required reply variable does not have a value", this.getNodeName(),
								this.getNodeID());
					}

					problemReport = ProblemReport.addProblem(new MAProblem("userException",
							ErrorCode.REQUIRED_VARIABLE_NO_VALUE, this.getNodeID(), this.getNodeName(), args),
							problemReport);
				}

				ProblemReport validationProblems = VarHelper.validateVariables(new DataPatternContextDO(nodeData),
						replyVars, getIBFlow(), getLog(), true, true, ErrorCode.REPLY_VARS_NOT_VALID);
				problemReport = ProblemReport.addAll(validationProblems, problemReport);
				// Treatment campaign flows skip the comparison with the start node's event, since
				// their reply variables are not taken from the event; elsewhere the comparison
				// only happens when a start node with an event exists.
				if (!getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
					List startNodeReplyVars = null;
					StartNode startNode = this.getIBFlow().getStartNode();
					if (startNode != null) {
						EventDataDO event = startNode.getEventDO();
						if (event != null) {
							startNodeReplyVars = event.getReplyVars();
							// Any difference between the start node event's reply variables and
							// this node's stored copy is reported as EVENT_REPLYVARS_CHANGED,
							// prompting the user to reopen or refresh the node.
							if (!FlowUtility.isVariablesAlike(startNodeReplyVars, replyVars)) {
								if (logExceptions) {
									getLog().error(
											"The event reply variables have changed since this diagram was last opened",
											this.getNodeName(), this.getNodeID());
								}

								problemReport = ProblemReport.addProblem(new MAProblem("userException",
										ErrorCode.EVENT_REPLYVARS_CHANGED, this.getNodeID(), this.getNodeName(), args),
										problemReport);

							}
						}
					}
				}
			}

			// Verify dynamic treatment variables reference a valid assigned
			// variable
			Map<String, List<IBVariableDO>> dynamicTreatmentVars = VarHelper
					.getDynamicTreatmentVariablesFromAudience(this.getAudienceList());
			// The map is keyed by cell node ID; each cell's dynamic treatment variables are
			// validated with a context bound to that cell, so references are resolved against that
			// cell's data.
			if (dynamicTreatmentVars != null) {
				Iterator<String> iter = dynamicTreatmentVars.keySet().iterator();
				while (iter.hasNext()) {
					String cellNodeID = (String) iter.next();
					List<IBVariableDO> vars = dynamicTreatmentVars.get(cellNodeID);

					DataPatternContextDO dataPatternContextDO = new DataPatternContextDO(nodeData, cellNodeID);
					ProblemReport validationProblems = VarHelper.validateVariables(dataPatternContextDO, vars,
							getIBFlow(), getLog(), true, true, ErrorCode.DYNAMIC_TREATMENT_VARS_NOT_VALID);
					problemReport = ProblemReport.addAll(validationProblems, problemReport);
				}
			}

			// get contact history variables and update contact history true
			// then verify:
			// (a) that all required contact history variables have values
			// (b) that all contact history variables' values are still valid
			if (isUpdateContactHistory()) {
				// isUpdateContactHistory is false for non-campaign flows and for treatment
				// campaign flows, so contact history variables are only checked in ordinary
				// campaign flows with updating switched on.
				List contactHistoryVars = replyNodeDataDO.getContactHistoryVariables();

				if (!VarHelper.isRequiredVariablesHaveValues(contactHistoryVars, getLog())) {
					if (logExceptions) {
						getLog().error("A required contact history variable does not have a value", this.getNodeName(),
								this.getNodeID());
					}
					problemReport = ProblemReport.addProblem(new MAProblem("userException",
							ErrorCode.CONTACT_HISTORY_REQUIRED_VARIABLE_NO_VALUE, this.getNodeID(), this.getNodeName(),
							args), problemReport);
				}

				ProblemReport validationProblems = VarHelper.validateVariables(new DataPatternContextDO(nodeData),
						contactHistoryVars, getIBFlow(), getLog(), true, true, ErrorCode.REPLY_CH_VAR_VALUES_NOT_VALID);
				problemReport = ProblemReport.addAll(validationProblems, problemReport);
			}
		}

		// Let the superclass run the common tests.
		problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport);

		// Node-specific problems are added before the superclass's common checks, so they appear
		// first in the returned report.
		return problemReport;

	}

	/**
	 * Returns the node data, refreshing the inbound contact history mapping
	 * from the subject of the reply definition.
	 */
	@Override
	public NodeDataDO getNodeDataDO() throws ApplicationException {
		// Each read re-queries the inbound contact history mapping for the definition's subject,
		// so the mapped flag reflects current configuration rather than what was saved.
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) super.getNodeDataDO();
		if (nodeData != null) {
			ReplyDefinitionDO replyDefinition = nodeData.getDefinition();
			if (replyDefinition != null) {
				// update contact history
				SubjectDO subjectDO = replyDefinition.getSubject();
				if (subjectDO != null) {
					boolean isContactHistoryMapped = ContactHistoryHelper.isInboundContactHistoryMapped(getSID(),
							subjectDO.getId());
					nodeData.setContactHistoryMapped(isContactHistoryMapped);

					// contact history can only be updated if it is mapped
					if (!isContactHistoryMapped) {
						// The value passed is always false here: an unmapped subject forces
						// updating off, while a mapped subject leaves the user's choice untouched.
						nodeData.setUpdateContactHistory(isContactHistoryMapped);
					}
				}
			}
		}
		// Every read drops the clone cached by refreshNodeData, so the next refresh compares
		// against the stored node data instead of the last refreshed copy.
		setPrevReplyNodeDataDO(null);

		return nodeData;
	}

	/**
	 * Returns a list of attributes of this instance.
	 * 
	 * @return a list of attributes of this instance
	 */
	@Override
	public List getNodeAttributeList() throws ApplicationException {
		NodeAttributeList nodeAttrs = new NodeAttributeList();

		// Campaign status here is taken from a non-null campaign ID rather than isFlowCampaign; it
		// decides whether audiences, responses, contact history and subject are listed.
		boolean isCampaign = getIBFlow().getCampaignID() != null;

		// The cast result is dereferenced directly, so this method expects the node to have data.
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();

		ReplyDefinitionDO replyDefinition = nodeData.getDefinition();

		// Superclass attributes are only included when a definition exists; otherwise the list
		// carries just the not-initialized entry.
		if (replyDefinition != null) {
			nodeAttrs = (NodeAttributeList) super.getNodeAttributeList();

			nodeAttrs.add(FlowResources.getResource("IBReplyNode.ReplyDefinition.txt"), replyDefinition.getName());

			nodeAttrs.add(FlowResources.getResource("IBNode.Code.txt"), nodeData.getNodeCode());

			List<IBVariableDO> replyVars = null;

			EventReplyDO eventReplyDO = nodeData.getEventReply();
			if (eventReplyDO != null) {
				nodeAttrs.add(FlowResources.getResource("IBNode.Event.txt"), eventReplyDO.getEventName());
				replyVars = eventReplyDO.getReplyVars();
			}

			// In treatment campaign flows the treatment reply variables replace the event's reply
			// variables, even when an event reply is present.
			if (this.getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
				replyVars = nodeData.getTreatmentReplyVariables();
			}

			if (replyVars != null) {
				nodeAttrs.add(FlowResources.getResource("IBNode.ReplyVariables.txt"), "");

				Iterator<IBVariableDO> i = replyVars.iterator();
				while (i.hasNext()) {
					IBVariableDO variable = (IBVariableDO) i.next();
					nodeAttrs = addVariableAttributes(nodeAttrs, variable);

					nodeAttrs.add(FlowResources.getResource("IBVariable.Value.txt"), variable.getValue(), 2);

					nodeAttrs.add(FlowResources.getResource("IBVariable.Required.txt"), variable.isRequired(), 2);
				}
			}

			List userDefinedFieldList = replyDefinition.getUserDefinedFields();
			if (userDefinedFieldList != null) {
				// The heading is added only for a non-empty list; an empty list adds nothing.
				if (!userDefinedFieldList.isEmpty()) {
					nodeAttrs.add(FlowResources.getResource("IBReplyNode.UserDefinedFields.txt"), "");
				}

				Iterator iter = userDefinedFieldList.iterator();
				while (iter.hasNext()) {
					FieldInfoDO field = (FieldInfoDO) iter.next();

					// Fields with data type 5 get an expanded display value from FlowUtility using
					// the session; all other types are formatted with TextFormatter.
					if (field.getDataType() == 5) {
						nodeAttrs.add(field.getDisplayLabelForReport(),
								FlowUtility.getExpandedDisplayValueFromFieldInfoDO(field, getSID()), 1);
					} else {
						nodeAttrs.add(field.getDisplayLabelForReport(), TextFormatter.formatValue(field.getValue()),
								1);
					}
				}
			}

			if (isCampaign) {
				List audienceList = nodeData.getAudienceList();
				nodeAttrs = getNodeHelper().addAudienceAttributes(nodeAttrs, audienceList);

				List responses = replyDefinition.getResponseList();
				if (responses != null) {
					nodeAttrs.add(FlowResources.getResource("IBReplyNode.Responses.txt"), "");

					Iterator iter = responses.iterator();
					while (iter.hasNext()) {
						ResponseListItemDO response = (ResponseListItemDO) iter.next();
						nodeAttrs.add(FlowResources.getResource("IBReplyNode.ResponseName.txt"), response.getName(),
								1);

						nodeAttrs.add(FlowResources.getResource("IBReplyNode.UserResponseType.txt"),
								FlowUtility.getResponseType(response.getUserResponseType()), 3);

						nodeAttrs.add(FlowResources.getResource("IBReplyNode.ResponseExpectedRate.txt"),
								response.getExpectedResponseRate(), 2);
					}
				}

				// Treatment campaign flows list no contact history section, matching
				// isUpdateContactHistory, which is always false for them.
				if (!this.getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
					nodeAttrs.add(FlowResources.getResource("IBReplyNode.ContactHistory.txt"), "");

					nodeAttrs.add(FlowResources.getResource("IBReplyNode.UpdateContactHistory.txt"),
							nodeData.isUpdateContactHistory(), 1);

					nodeAttrs.add(FlowResources.getResource("IBReplyNode.TrackTreatments.txt"),
							replyDefinition.isTrackingPresentedTreatments(), 1);

					// add the contact history variables
					List contactHistoryVars = nodeData.getContactHistoryVariables();
					if (contactHistoryVars != null) {
						nodeAttrs.add(FlowResources.getResource("IBNode.Variables.txt"), "", 1);

						Iterator iter = contactHistoryVars.iterator();
						while (iter.hasNext()) {
							IBVariableDO contactHistoryVar = (IBVariableDO) iter.next();
							nodeAttrs = addVariableAttributes(nodeAttrs, contactHistoryVar);

							nodeAttrs.add(FlowResources.getResource("IBVariable.Value.txt"),
									contactHistoryVar.getValue(), 2);

							nodeAttrs.add(FlowResources.getResource("IBVariable.Required.txt"),
									contactHistoryVar.isRequired(), 2);
						}
					}
				}

				// add the subject
				SubjectDO subject = replyDefinition.getSubject();
				// The subject entry is always written, with an empty value when the definition has
				// no subject, so reports keep a stable layout.
				if (subject != null) {
					nodeAttrs.add(FlowResources.getResource("IBNode.Subject.txt"), subject.toString(), 1);
				} else {
					nodeAttrs.add(FlowResources.getResource("IBNode.Subject.txt"), "", 1);
				}
			}

		} else {
			// No node data, so the node has not been initialized.
			nodeAttrs.add(FlowResources.getResource("IBNode.NodeNotInitialized.txt"), "");
		}

		return nodeAttrs;
	}

	@Override
	public NodeDataDO refreshNodeData(NodeDataDO nodeData) throws ApplicationException {
		// The caller's data is compared with the previous state, the audiences' subjects are
		// rediscovered on a definition change, variables are cleaned up through
		// FlowUtility.updateReply, contact history and code flags are adjusted, and the result is
		// pushed to the superclass.
		ReplyNodeDataDO rnddo = (ReplyNodeDataDO) nodeData;

		ReplyDefinitionDO newReplyDefinition = rnddo.getDefinition();

		ReplyNodeDataDO oldRnddo = (ReplyNodeDataDO) getPrevReplyNodeDataDO();
		// The first refresh after a read or save has no cached clone, so the node's current data
		// is the baseline.
		if (oldRnddo == null) {
			oldRnddo = (ReplyNodeDataDO) this.getNodeDataDO();
		}

		// remember the new data as the previous data for the next refresh
		try {
			// The clone is cached after the baseline read above, because getNodeDataDO would
			// otherwise wipe it, and before the steps below change rnddo, so the next refresh
			// compares against the data exactly as this caller sent it.
			setPrevReplyNodeDataDO((ReplyNodeDataDO) rnddo.clone());
		} catch (CloneNotSupportedException e) {
			throw new ApplicationException("Reply node unclonable:", e);
		}

		ReplyDefinitionDO oldReplyDefinition = oldRnddo.getDefinition();

		// assume definition has changed if no old definition was present
		boolean replyDefinitionHasChanged = true;
		// A missing old definition counts as changed, even when the new definition is also null;
		// the later blocks then still require a non-null new definition.
		if (oldReplyDefinition != null) {
			replyDefinitionHasChanged = !(oldReplyDefinition.equals(newReplyDefinition));
		}

		if (replyDefinitionHasChanged && this.getIBFlow().isFlowCampaign()) {
			// update audience list detailed subject area var info
			List inputNodes = this.getInputNodeIDList();
			if (inputNodes != null) {
				Iterator iter = inputNodes.iterator();
				// The occurrence ID passed to setAudienceSubject is 1 for every cell input;
				// non-cell inputs are skipped.
				int occurrenceID = 1;
				while (iter.hasNext()) {
					String nodeId = (String) iter.next();
					IBNode ibNode = getIBFlow().getIBNodeReference(nodeId);

					if (ibNode instanceof IBCellNode) {
						Long subjCode = getNodeHelper().discoverSubjectCode(nodeData, nodeId);
						getNodeHelper().setAudienceSubject(nodeId, subjCode, occurrenceID);
					}
				}
			}
		}

		// clean-up and/or update values used in variables etc.
		FlowUtility.updateReply(newReplyDefinition, oldReplyDefinition, rnddo, this.getSID(), this.getIBFlow()
				.isFlowCampaign());

		if (newReplyDefinition != null) {

			// Recomputing contact history sets both the mapped and the update flag to the mapping
			// result, so a definition change overrides any earlier user choice to update or not.
			if (replyDefinitionHasChanged && this.getIBFlow().isFlowCampaign()) {
				// update contact history variables per new definition
				setContactHistory(rnddo);
			}

			// use BC to set code characteristics
			if (newReplyDefinition.isCodeSettingFromBC()) {
				// When the definition defers code settings to the business context, its
				// auto-generate and editable flags are overwritten from the session's business
				// context on every refresh.
				newReplyDefinition.setCodeAutoGenerated(this.getIBFlow().getMASession().getBusinessContext()
						.isAutoGenerateReplyCodes());
				newReplyDefinition.setCodeEditable(this.getIBFlow().getMASession().getBusinessContext()
						.isUserCanEditReplyCodes());
			}

			// do we have a(n) code-related change to handle?
			if (oldReplyDefinition != null && replyDefinitionHasChanged) {
				// These flags are read after the business context update above, so a
				// context-driven switch counts: auto to manual clears the code for the user to
				// enter, manual to auto generates a new one.
				if (oldReplyDefinition.isCodeAutoGenerated() && !newReplyDefinition.isCodeAutoGenerated()) {
					rnddo.setNodeCode(null);
				}
				if (!oldReplyDefinition.isCodeAutoGenerated() && newReplyDefinition.isCodeAutoGenerated()) {
					generateReplyCode(rnddo);
				}
			}
		}

		// push all changed data back into the node structure.
		return (super.refreshNodeData(nodeData, getCIFlow().getUserName(), false));
	}

	/**
	 * Adds the node ID to the input node list. Then, if it is a cell node of a
	 * campaign flow, adds a corresponding AudienceDO to this reply's list of
	 * AudienceDOs.
	 * 
	 * @param nodeID
	 *            an ID of the node to be added.
	 */
	@Override
	public void addInputNode(String nodeID) throws ApplicationException {
		// The superclass records the input before the lookup below, so a failed lookup throws
		// after the ID has already been added.
		super.addInputNode(nodeID);

		// the head node needs no audience
		if (!nodeID.equals(this.getIBFlow().getHeadNodeID())) {
			// The head node never gets an audience, and any other input must resolve to a node in
			// this flow or an ApplicationException is thrown.
			IBNode ibNode = getIBFlow().getIBNodeReference(nodeID);
			if (ibNode == null) {
				StringBuffer errMess = new StringBuffer();
				errMess.append("Unable to obtain reference to node ");
				errMess.append(nodeID);
				errMess.append(" in flow ");
				errMess.append(getCIFlow().getName());

				getLog().error(errMess);
				throw new ApplicationException(errMess);
			}

			// Only cell nodes feeding a campaign flow get an AudienceDO; other node types are just
			// recorded as inputs.
			if ((ibNode instanceof IBCellNode) && (this.getIBFlow().isFlowCampaign())) {
				getNodeHelper().buildAudienceList(nodeID);
			}
		}
	}

	/**
	 * Generates a reply code for this node.
	 */
	public void generateReplyCode() throws ApplicationException {
		// Works on the node's current data object, so the new code is stored directly on the data
		// returned by getNodeDataDO.
		generateReplyCode((ReplyNodeDataDO) getNodeDataDO());
	}

	/**
	 * Generates a reply code for a given reply node data.
	 * 
	 * @param replyNodeDataDO
	 *            reply node data for which to generate a reply code
	 * 
	 */
	private void generateReplyCode(ReplyNodeDataDO replyNodeDataDO) throws ApplicationException {

		// Null data is ignored; otherwise the code comes from FlowUtility.generateReplyCode for
		// this session and data.
		if (replyNodeDataDO != null) {
			replyNodeDataDO.setNodeCode(FlowUtility.generateReplyCode(this.getSID(), replyNodeDataDO));
		}
	}

	/**
	 * Returns the reply variables of this node's event reply.
	 * 
	 * @return list of reply variables; empty if there is no event reply
	 */

	protected List getReplyVariables() throws ApplicationException {

		// A new list is always returned, empty when there is no event reply or it has no
		// variables, so callers can iterate without null checks; the elements are the event
		// reply's own variable objects.
		List rval = new ArrayList();

		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) this.getNodeDataDO();

		EventReplyDO eventReplyDO = nodeData.getEventReply();

		if (eventReplyDO != null) {
			List replyVars = eventReplyDO.getReplyVars();
			if (replyVars != null) {
				rval.addAll(replyVars);
			}
		}

		return rval;
	}

	/**
	 * Returns list of IBVariable DOs referenced in this node: the reply
	 * variables and, when contact history is updated, the contact history
	 * variables.
	 * 
	 * @return List list of referenced variables
	 * @throws ApplicationException
	 */
	public List getReferencedVariablesInNode() throws ApplicationException {
		ArrayList rval = new ArrayList();

		List replyVars = getReplyVariables();
		if (replyVars != null) {
			rval.addAll(replyVars);
		}

		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) this.getNodeDataDO();

		// Contact history variables are appended only when isUpdateContactHistory holds, so
		// treatment campaigns and non-campaign flows report just the reply variables.
		if (isUpdateContactHistory()) {
			List contactHistoryVars = nodeData.getContactHistoryVariables();
			if (contactHistoryVars != null) {
				rval.addAll(nodeData.getContactHistoryVariables());
			}
		}

		return rval;
	}

	/**
	 * Returns the CellPackageSK value for a given cell.
	 * 
	 * @param nodeId
	 *            node ID for the cell
	 * 
	 * @return the CellPackageSK value for a given cell nodeID. If no package is
	 *         found that corresponds with the given nodeId, return an empty
	 *         string.
	 */
	public String getCellPackageSKForCell(String nodeId) throws ApplicationException {
		// The empty string is returned when the audience list is null or no audience matches the
		// ID.
		String rval = "";

		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		List audienceList = nodeData.getAudienceList();

		if (audienceList != null) {
			Iterator iter = audienceList.iterator();
			while (iter.hasNext()) {
				AudienceDO audience = (AudienceDO) iter.next();
				// Node IDs are matched ignoring case, and the first matching audience wins.
				if (audience.getNodeID().equalsIgnoreCase(nodeId)) {
					// use the first matching audience
					rval = audience.getPackageSurrogateKeyNbr(1).toString();
					break;
				}
			}
		}

		return rval;
	}

	/**
	 * Returns the PackageSK value for a given cell.
	 * 
	 * @param nodeId
	 *            node ID for cell
	 * 
	 * @return the PackageSK value for a given cell node ID. If no package is
	 *         found that corresponds with the given nodeId, return an empty
	 *         string.
	 */
	public String getPackageSKForCell(String nodeId) throws ApplicationException {
		String rval = "";

		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		List audienceList = nodeData.getAudienceList();

		if (audienceList != null) {
			Iterator iter = audienceList.iterator();
			while (iter.hasNext()) {
				AudienceDO audience = (AudienceDO) iter.next();
				if (audience.getNodeID().equalsIgnoreCase(nodeId)) {
					// use the first matching audience
					rval = audience.getPackageSurrogateKeyNbr().toString();
					// Like getCellPackageSKForCell, the search stops at the first case-insensitive
					// match.
					break;
				}
			}
		}

		return rval;
	}

	/**
	 * Returns the PackageCode value for a given cell.
	 * 
	 * @param nodeId
	 *            node ID for cell
	 * 
	 * @return the PackageCode value for a given cell node ID.
	 */
	public String getPackageCodeForCell(String nodeId) throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		List audienceList = nodeData.getAudienceList();

		// A new TreatmentCellHelper is built from the current audience list on every call, so each
		// of these per-cell getters reflects the latest node data.
		TreatmentCellHelper helper = new TreatmentCellHelper(audienceList);

		return helper.packageCodeForCell(nodeId);
	}

	/**
	 * Returns the treatment assignments that the package treatment variables
	 * can be mapped to for a given cell
	 * 
	 * @param nodeId
	 *            cell ID
	 * 
	 * @return a Map keyed by package variable with the matching treatments, or
	 *         null if there are no package variables
	 */
	protected Map getTreatmentVariableForCell(String nodeId) throws ApplicationException {
		NodeVariables nodeVariables = new NodeVariables(this, this.getNodeID(), this.getIBFlow(), this.getSID());
		List packageVars = nodeVariables.packageVariables();

		// The helper is consulted only when the node has package variables; with none, null is
		// returned rather than an empty map.
		if ((packageVars != null) && (!packageVars.isEmpty())) {
			ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
			List audienceList = nodeData.getAudienceList();

			TreatmentCellHelper helper = new TreatmentCellHelper(audienceList);

			return helper.treatmentVariablesFromPackageVariables(nodeId, packageVars, this.getSID());
		}
		return null;
	}

	/**
	 * Returns a List<String> of the treatment names for the corresponding cell
	 * node id.
	 * 
	 * @return a List<String> of the treatment names for the corresponding cell
	 *         node id
	 */
	public List getTreatmentNameListForCell(String nodeId) throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		List audienceList = nodeData.getAudienceList();

		TreatmentCellHelper helper = new TreatmentCellHelper(audienceList);

		return helper.treatmentNameListForCell(nodeId);
	}

	/**
	 * Returns a List<String> of the treatment description for the corresponding
	 * cell node id.
	 * 
	 * @return a List<String> of the treatment description for the corresponding
	 *         cell node id
	 */
	public List getTreatmentDescriptionListForCell(String nodeId) throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		List audienceList = nodeData.getAudienceList();

		TreatmentCellHelper helper = new TreatmentCellHelper(audienceList);

		return helper.treatmentDescriptonListForCell(nodeId);
	}

	/**
	 * Returns a List<String> of the treatment surrogate keys for the
	 * corresponding cell node id.
	 * 
	 * @return a List<String> of the treatment surrogate keys for the
	 *         corresponding cell node id
	 */
	public List getTreatmentSKListForCell(String nodeId) throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		List audienceList = nodeData.getAudienceList();

		TreatmentCellHelper helper = new TreatmentCellHelper(audienceList);

		return helper.treatmentSKListForCell(nodeId);
	}

	/**
	 * Returns the treatment UDFs of the given cell as a string.
	 * 
	 * @param nodeId
	 *            node id
	 * @param type
	 *            type of UDFs to list
	 * 
	 * @return the treatment UDFs list for the cell
	 */
	public String getTreatmentUDFsListForCell(String nodeId, int type) throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		List audienceList = nodeData.getAudienceList();

		TreatmentCellHelper helper = new TreatmentCellHelper(audienceList);

		return helper.treatmentUDFsListForCell(nodeId, type, this.getIBFlow());
	}

	/**
	 * Returns the treatment assets of each treatment for the corresponding
	 * cell.
	 * 
	 * @param nodeId
	 *            to get the treatment assets for
	 * 
	 * @return a list of treatment assets
	 */
	public List getTreatmentAssetListForCell(String nodeId) throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		List audienceList = nodeData.getAudienceList();

		TreatmentCellHelper helper = new TreatmentCellHelper(audienceList);

		return helper.treatmentAssetListForCell(nodeId);
	}

	/**
	 * Returns a List<IBVariableValueDO> containing the dynamic UDF values of
	 * the treatments for the given cell.
	 * 
	 * @return a List<IBVariableValueDO> containing the dynamic UDF values
	 */
	protected List getTreatmentUDFIBVariableValueDOsForCell(String nodeId) throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		List audienceList = nodeData.getAudienceList();

		TreatmentCellHelper helper = new TreatmentCellHelper(audienceList);

		return helper.treatmentUDFIBVariableValueDOsForCell(nodeId, this.getIBFlow());

	}

	/**
	 * Returns the IBVariables associated with this node, i.e. the reply
	 * variables.
	 * 
	 * @return List<IBVariable> list of IBVariable objects
	 */
	@Override
	public List getNodeVariables() throws ApplicationException {
		// Node variables are only the reply variables; contact history variables are reported
		// through getReferencedVariablesInNode instead.
		return this.getReplyVariables();
	}

	/**
	 * Returns true if the flow is a campaign that is not a treatment campaign
	 * and contact history is to be updated
	 * 
	 * @return true if contact history is to be updated
	 * @throws ApplicationException
	 */
	protected boolean isUpdateContactHistory() throws ApplicationException {
		// Result by case: non-campaign flow gives false, treatment campaign flow gives false, any
		// other campaign flow gives the stored update flag.
		if (this.getIBFlow().isFlowCampaign()) {
			if (this.getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
				return false;
			}
			ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
			return nodeData.isUpdateContactHistory();
		} else {
			return false;
		}
	}

	/**
	 * Returns the contact history variables associated with this node. The
	 * List could be null.
	 * 
	 * @return the contact history variables associated with this node. The
	 *         List could be null.
	 */
	protected List getContactHistoryVariables() throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		return nodeData.getContactHistoryVariables();
	}

	/**
	 * Returns the SubjectCode for this node.
	 * 
	 * @return the SubjectCode for this node.
	 */
	public int getSubjectCode() throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		return nodeData.getSubjectCode();
	}

	public ReplyDefinitionDO getDefinition() throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		return nodeData.getDefinition();
	}

	/**
	 * Adds the run-time nodes of this reply to the run-time flow.
	 * 
	 * @return the first run-time node of this reply
	 */
	public FlowNodeType doMainRunTimeCalls(FlowDefinition rtFlow, ObjectFactory rtFactory) throws ApplicationException,
			JAXBException {
		// Three run-time node names are reserved in order, for the assignment node, the
		// post-activity code node and the reply node; a name is used up even if its node is later
		// left out of the flow.
		AssignmentNodeType replyAssignments = rtFactory.createAssignmentNodeType();
		replyAssignments.setName(this.getNextAvailableRunTimeNodeName());
		replyAssignments.setDescription(getDescription());
		replyAssignments.setDisplayName(getNodeName());

		CodeNodeType postCHActivityAssignments = rtFactory.createCodeNodeType();
		postCHActivityAssignments.setName(this.getNextAvailableRunTimeNodeName());
		postCHActivityAssignments.setDescription(getDescription());
		postCHActivityAssignments.setDisplayName(getNodeName());

		ReplyNodeType reply = rtFactory.createReplyNodeType();
		reply.setName(this.getNextAvailableRunTimeNodeName());
		reply.setDescription(getDescription());
		reply.setDisplayName(getNodeName());

		CodeNodeType treatmentsCodeNode = null;

		// Get reply variables
		List replyVars = this.getReplyVariables();

		// Read once so that the contact history activity below is built with the same reporting
		// decision.
		boolean reportingDynamicUDFs = this.isReportingDynamicUDFs();

		// Only StandardReply nodes get a leading code node that builds the treatment tables and
		// related process variables.
		if (this instanceof StandardReply) {
			StringBuilder treatmentsCode = new StringBuilder();
			this.createStandardReplyTreatmentsRuntime(rtFlow, rtFactory, treatmentsCode);
			treatmentsCodeNode = rtFactory.createCodeNodeType();
			// The treatments code node takes the name first reserved for the assignment node,
			// which then gets a fresh name; with names A, B, C reserved, the treatments node
			// becomes A and the assignments become D.
			treatmentsCodeNode.setName(replyAssignments.getName());
			treatmentsCodeNode.setDescription(this.getDescription());
			replyAssignments.setName(this.getNextAvailableRunTimeNodeName());
			treatmentsCodeNode.setDisplayName(this.getNodeName());
			treatmentsCodeNode.setExpression(treatmentsCode.toString());
			rtFlow.getCodeNodes().add(treatmentsCodeNode);
		}

		// Add any additional assignments:
		replyAssignments.getAssignments().addAll(this.additionalRequiredAssignments(rtFlow, rtFactory));

		// prepare contact history activity call
		ActivityMethodCallNodeType contactHistoryActivity = null;
		// Treatment campaign flows get no contact history activity, so contactHistoryActivity
		// stays null and all reply assignments go into the assignment node.
		if (!this.getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
			// Build contact history activity call
			List contactHistoryVariables = this.getContactHistoryVariables();
			// Updating is requested only when the flag holds and there is at least one contact
			// history variable; an empty list disables it.
			boolean updateContactHistory = this.isUpdateContactHistory() && (contactHistoryVariables != null)
					&& (contactHistoryVariables.size() != 0);

			// This fixed ID is passed when the definition or its subject is missing;
			// isContactHistoryMapped uses the same value.
			String subjectId = "sAsSubjectNotDefined";
			if (this.getDefinition() != null && this.getDefinition().getSubject() != null) {
				subjectId = this.getDefinition().getSubject().getId();
			}
			ContactHistoryActivity contactHistoryCall = new ContactHistoryActivity(contactHistoryVariables,
					updateContactHistory, reportingDynamicUDFs, subjectId, getIBFlow());
			contactHistoryActivity = contactHistoryCall.buildActivityCall(rtFlow, rtFactory,
					replyAssignments);
			// buildActivityCall can return null, in which case no activity joins the chain and the
			// reply assignments stay in the assignment node.
			if (contactHistoryActivity != null) {
				contactHistoryActivity.setDisplayName(this.getNodeName());
				contactHistoryActivity.setDescription(this.getDescription());
				contactHistoryActivity.setName(this.getNextAvailableRunTimeNodeName());
			}
		}

		// Both tracking-code process variables are added to the run-time flow on every path,
		// whether or not code below reads them.
		getNodeHelper().createAndAddPVToFlow("_REPLY_TREAT_TRACKINGCODE_ARRAY",
				1, true, "Treatment tracking codes (array)", rtFlow, rtFactory);

		getNodeHelper().createAndAddPVToFlow("_REPLY_TREAT_TRACKINGCODE",
				1, false, "Treatment tracking code", rtFlow, rtFactory);

		StringBuilder code = new StringBuilder();

		// Handle process variables depending on assignment type
		List<EV2PVMapType> replyMappings = reply.getReplyMappings();

		// Treatment campaign flows map three fixed caller names to treatment table process
		// variables and register them, instead of creating per-variable assignments.
		if (this.getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
			EV2PVMapType mapping = rtFactory.createEV2PVMapType();
			mapping.setCaller("Treatments");
			mapping.setCallee("_TREATMENTS");
			replyMappings.add(mapping);

			mapping = rtFactory.createEV2PVMapType();
			mapping.setCaller("CustomUDFs");
			mapping.setCallee("_TREATMENTS_CUSTOM_UDFS");
			replyMappings.add(mapping);

			mapping = rtFactory.createEV2PVMapType();
			mapping.setCaller("CustomUDFLists");
			mapping.setCallee("_TREATMENTS_CUSTOM_UDF_LISTS");
			replyMappings.add(mapping);

			ProcessVariable treatments = new ProcessVariable("_TREATMENTS", "", 10);

			ProcessVariable custom = new ProcessVariable("_TREATMENTS_CUSTOM_UDFS", "", 10);

			ProcessVariable customLists = new ProcessVariable("_TREATMENTS_CUSTOM_UDF_LISTS", "", 10);

			for (ProcessVariable variable : Arrays.asList(treatments, custom, customLists)) {
				variable.register(rtFlow, rtFactory);
			}
		} else {
			// Each reply variable gets a process variable, an optional assignment and a mapping
			// from its physical name to that process variable.
			Iterator variables = replyVars.iterator();
			while (variables.hasNext()) {
				// Get process variable through superclass method
				IBVariableDO variable = (IBVariableDO) variables.next();

				String processVariableName = getNodeHelper().getPVForIBVar(2,
						variable, null);
				// The process variable name is written back into the design-time variable object,
				// so it stays set after generation.
				variable.setProcessVariableName(processVariableName);
				// Create and initialize assignment
				AssignmentNodeEntryType assign = rtFactory.createAssignmentNodeEntryType();
				assign.setProcessVariableName(processVariableName);

				// Generate expression value
				String expressionValue = getNodeHelper().expressionFromIBVariable(variable, this.getIBFlow());

				assign.setExpr(expressionValue);
				// An empty expression produces no assignment, but the mapping below is still
				// added, so the reply still returns that process variable.
				if (expressionValue.length() > 0) {
					// With a contact history activity present, assignments are emitted as code
					// that runs after the activity, rather than as assignment node entries that
					// run before it.
					if (contactHistoryActivity != null) {
						// assignments after the contact history activity
						if (code.length() == 0) {
							// The first such assignment opens the code with a DO block that joins
							// the tracking-code array into the scalar variable; later assignment
							// lines follow after its END.
							code.append("DO;\n");
							code.append("int index;\n");
							extractTreatmentTrackingCode(code, "_REPLY_TREAT_TRACKINGCODE",
									"_REPLY_TREAT_TRACKINGCODE_ARRAY");
							code.append("END;\n");
						}
						// Each line reads like NAME = EXPR; with NAME being the process variable
						// name returned by getPVForIBVar.
						code.append(processVariableName).append(" = ").append(expressionValue).append(";\n");
					} else {
						// place the assignments directly in the assignment
						// node because there is no contact history activity
						replyAssignments.getAssignments().add(assign);
					}
				}

				// Create and add a mapping entry
				EV2PVMapType process2reply = rtFactory.createEV2PVMapType();
				process2reply.setCaller(variable.getPhysicalName());
				process2reply.setCallee(processVariableName);
				replyMappings.add(process2reply);
			}
		}

		// Place nodes and transitions into the run-time flow
		List replyList = rtFlow.getReplyNodes();
		// The reply node is always added to the flow; the rest of this method only decides what
		// comes before it.
		replyList.add(reply);
		FlowNodeType headNode = null;
		if (treatmentsCodeNode != null) {
			headNode = treatmentsCodeNode;
		}
		// The chain is optional treatments code, then assignments, then the optional contact
		// history activity, then optional post-activity code, then the reply node, all linked with
		// rule "true".
		if (replyAssignments.getAssignments().size() > 0) {
			rtFlow.getAssignmentNodes().add(replyAssignments);
			ForwardingNodeType nodeToTransition = replyAssignments;

			if (contactHistoryActivity != null) {
				// The assignment node always leads into the contact history activity when there is
				// one.
				getNodeHelper().createTransition(replyAssignments, rtFactory, "true", contactHistoryActivity.getName());

				// add another block of assignment code if need be
				boolean hasPostCHAssignments = (code.length() > 0);
				// Post-activity code exists only when at least one reply assignment was diverted
				// into code above; otherwise the activity links straight to the reply node.
				if (hasPostCHAssignments) {
					postCHActivityAssignments.setExpression(code.toString());
					rtFlow.getCodeNodes().add(postCHActivityAssignments);
					getNodeHelper().createTransition(contactHistoryActivity, rtFactory, "true",
							postCHActivityAssignments.getName());
					nodeToTransition = postCHActivityAssignments;
				} else {
					nodeToTransition = contactHistoryActivity;
				}
			}

			// link to the reply node
			getNodeHelper().createTransition(nodeToTransition, rtFactory, "true",
					reply.getName());

			// Without a treatments code node the assignment node is the entry point; with one, the
			// treatments node leads into the assignments.
			if (treatmentsCodeNode == null) {
				headNode = replyAssignments;
			} else {
				UnconditionalNodeTransitions.from(treatmentsCodeNode).to(replyAssignments);
			}
		} else {
			// Unnecessary to have the assignment node; point to reply instead
			if (treatmentsCodeNode == null) {
				// With no assignments and no treatments code, the reply node takes the first
				// reserved name, so the returned head keeps the earliest name; the assignment and
				// post-activity code nodes are not added.
				reply.setName(replyAssignments.getName());
				headNode = reply;
			} else {
				UnconditionalNodeTransitions.from(treatmentsCodeNode).to(reply);
			}
		}

		// The caller links into the chain through this returned node.
		return headNode;

	}

	/**
	 * Appends run-time code text to the shared builder and collects ProcessVariables, registering
	 * them once all code has been emitted; the order of appends is the order of the run-time
	 * statements.
	 */
	private void createStandardReplyTreatmentsRuntime(FlowDefinition rtFlow, ObjectFactory rtFactory,
			StringBuilder assignmentsCode) throws ApplicationException, JAXBException {
		// code and assignmentsCode refer to the same builder and are used interchangeably below.
		StringBuilder code = assignmentsCode;

		ProcessVariable totalTreatments = new ProcessVariable("_TOTAL_TREATMENTS",
				"Total treatments", 0);

		// The treatments, cell code and package code all come from the flow's StandardReplyDO, not
		// from this node's audience list.
		StandardReplyDO standardReply = getIBFlow().getStandardReply();

		List treatments = standardReply.getTreatmentList();

		List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
		processVariables.add(totalTreatments);

		CodeGenerator cellVariables = new CellVariableCode(standardReply.getName(),
				standardReply.getCellCode(), standardReply.getDescription());

		processVariables.addAll(cellVariables.createCode(assignmentsCode));

		ProcessVariable packageCode = new ProcessVariable("_REPLY_TREAT_PACKAGE_CODE",
				"Package Code", 1);

		// A present package code is formatted through the node helper; otherwise the literal "."
		// is assigned.
		String packageCodeValue = standardReply.getPackageCode() != null ? this.getNodeHelper().formatValueToString(standardReply.getPackageCode(), true, null) : "."; //$NON-NLS-1$

		code.append(packageCode).append(" = ").append(packageCodeValue).append(";\n");

		processVariables.add(packageCode);

		// The business context code and subject code are passed to CellPackageSKCode together with
		// the keys computed below.
		int businessContextCode = MASessionHelper.getMASession(getSID()).getBusinessContext().getCode();

		// cell package SK is the package SK times 10000 plus the occurrence id
		int subjectCode = Math.abs(ReplyNode.this.getSubjectCode());
		Long packageSK = standardReply.getPackageSurrogateKey();
		String cellPackageSKValue = null;
		if (packageSK != null) {
			long occurrenceID = 1;
			// With package key 37 and occurrence ID 1 this gives 37 * 10000 + 1 = 370001; the
			// product stays within long range only for package keys below about 9.2 × 10^14.
			long skNbr = ((packageSK.longValue() * 10000) + (occurrenceID * 1));
			Long cellPackageSK = new Long(skNbr);
			cellPackageSKValue = cellPackageSK.toString();
		}

		// A missing package key leaves both key values null for CellPackageSKCode.
		String packageSKValue = (packageSK != null) ? packageSK.toString() : null;

		CodeGenerator cellPackageRuntime = new CellPackageSKCode(packageSKValue,
				cellPackageSKValue, businessContextCode, subjectCode);

		processVariables.addAll(cellPackageRuntime.createCode(assignmentsCode));

		NodeVariables nodeVariables = new NodeVariables(this, this.getNodeID(),
				this.getIBFlow(), this.getSID());

		// Without treatments, the table generators get nulls, the total is set to 0, and package
		// variables and treatment assignments are still emitted, so the run-time code defines the
		// same variables either way.
		if ((treatments == null) || (treatments.isEmpty())) {
			CodeGenerator tableVariableCode = new TreatmentTableVariable(null, null);
			processVariables.addAll(tableVariableCode.createCode(code));

			CodeGenerator customTableVariableCode = new TreatmentCustomTableVariables(
					null, null);

			processVariables.addAll(customTableVariableCode.createCode(code));

			// No treatments set the total treatment count to 0
			code.append(totalTreatments).append(" = ").append("0;\n");

			// assignPackageVariables appends the package variable assignments for this node and
			// returns their process variables, registered with the rest below.
			processVariables.addAll(assignPackageVariables(code, nodeVariables));

			// -- Create treatment type assignments
			String treatmentSeparator = FlowUtility.getTreatmentExportDelimiterValue(this.getSID());

			CodeGenerator treatmentAssignments = new TreatmentAssignments(treatmentSeparator);

			processVariables.addAll(treatmentAssignments.createCode(code));

			// Registration happens after all generators have run, so every variable they return is
			// included.
			for (ProcessVariable pv : processVariables) {
				pv.register(rtFlow, rtFactory);
			}
		} else {

			// The treatment table generator gets the computed cell package key, so each treatment
			// row can carry it.
			CodeGenerator tableVariableCode = new TreatmentTableVariable(treatments, cellPackageSKValue);

			processVariables.addAll(tableVariableCode.createCode(code));

			CodeGenerator customTableVariableCode = new TreatmentCustomTableVariables(
					treatments, this.getIBFlow());

			processVariables.addAll(customTableVariableCode.createCode(code));

			// Store the initial definition of the treatments
			code.append("/* Store the initial list of treatments */\n");
			// The tables are copied into the _PRESENTED_ variables before the count and all later
			// assignments are emitted.
			code.append("_PRESENTED_TREATMENTS").append(" = ").append("_TREATMENTS")
					.append(";\n");
			code.append("_PRESENTED_TREATMENTS_CUSTOM_UDFS").append(" = ")
					.append("_TREATMENTS_CUSTOM_UDFS").append(";\n");
			code.append("_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS").append(" = ")
					.append("_TREATMENTS_CUSTOM_UDF_LISTS").append(";\n");

			ProcessVariable presentedTreatments = new ProcessVariable(
					"_PRESENTED_TREATMENTS", "Table of Presented Treatments",
					10);

			ProcessVariable presentedTreatmentsCustom = new ProcessVariable(
					"_PRESENTED_TREATMENTS_CUSTOM_UDFS",
					"Table of Presented Custom UDFs Treatments", 10);

			ProcessVariable presentedTreatmentsLists = new ProcessVariable(
					"_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS",
					"Table of Presented Custom List Treatments", 10);

			processVariables.add(presentedTreatments);
			processVariables.add(presentedTreatmentsCustom);
			processVariables.add(presentedTreatmentsLists);

			// -- Setup the treatment count
			code.append(totalTreatments).append(" = TableRowCount(_TREATMENTS);\n");

			// -- Create treatment type assignments
			String treatmentSeparator = FlowUtility.getTreatmentExportDelimiterValue(this.getSID());

			CodeGenerator treatmentAssignments = new TreatmentAssignments(treatmentSeparator);

			processVariables.addAll(treatmentAssignments.createCode(code));

			// -- Treatment's Package Variables Assignment
			this.addMetadataAssignmentsToFlow(nodeVariables.campaignVariables(), null,
					rtFlow, rtFactory);

			// Calculated item assignments are collected into a temporary list and emitted as
			// name=expr; code lines instead of assignment node entries.
			List assignments = new ArrayList();
			this.addCalculatedItemAssignments((List<AssignmentNodeEntryType>) assignments, rtFlow,
					rtFactory);
			for (AssignmentNodeEntryType assignment : (List<AssignmentNodeEntryType>) assignments) {
				code.append(assignment.getProcessVariableName()).append("=").append(assignment.getExpr())
						.append(";\n");
			}

			// -- Create code node to stringify treatment UDF lists
			CodeNodeType codeNode = createCodeNodeForStringListProcessVars("standardReplyContext", "", "",
					this.getName(), rtFactory, rtFlow);
			// An empty code node name keeps the node out of the run-time flow; only its expression
			// text is appended here, with "standardReplyContext" passed as the cell node ID.
			if (codeNode != null) {
				// -- Create assignment for stringified treatment UDF list
				// process vars
				code.append(codeNode.getExpression());
				codeNode = null;
			}

			// Dynamic reporting code and the tracking-code array are only emitted outside
			// treatment campaigns; the array is filled from _REPLY_TREAT_SK_ARRAY and registered
			// immediately instead of through the list.
			if (!this.getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
				CodeGenerator dynamicUDFCode = new DynamicReportingCellCode();

				processVariables.addAll(dynamicUDFCode.createCode(code));

				// Assign tracking code array
				ProcessVariable trackingCodeArray = new ProcessVariable(
						"_REPLY_TREAT_TRACKINGCODE_ARRAY", "", 6);
				trackingCodeArray.register(rtFlow, rtFactory);
				code.append(trackingCodeArray).append("=")
						.append("_REPLY_TREAT_SK_ARRAY").append(";\n");
			}

			List<VarInfoDO> packageTags = new ArrayList<VarInfoDO>();
			List<VarInfoDO> packageCustomFields = new ArrayList<VarInfoDO>();

			// Package variables are split by TreatmentCellHelper.variableIsTag: tags get
			// list-valued assignments joined with the list delimiter, the rest get custom field
			// assignments.
			for (VarInfoDO variable : nodeVariables.packageVariables()) {
				if (TreatmentCellHelper.variableIsTag(variable)) {
					packageTags.add(variable);
				} else {
					packageCustomFields.add(variable);
				}
			}

			if (!packageTags.isEmpty()) {
				String listValueSeparator = FlowUtility.getListExportDelimiterValue(this.getSID());

				CodeGenerator tagAssignments = new TreatmentTagAssignments(packageTags,
						treatmentSeparator, listValueSeparator);

				processVariables.addAll(tagAssignments.createCode(code));
			}

			if (!packageCustomFields.isEmpty()) {
				CodeGenerator fieldAssignments = new TreatmentCustomAssignments(
						packageCustomFields);

				processVariables.addAll(fieldAssignments.createCode(code));
			}

			// Registration is deferred until every generator has appended its code and returned
			// its variables.
			for (ProcessVariable variable : processVariables) {
				variable.register(rtFlow, rtFactory);
			}
		}
	}

	/**
	 * Returns true if an audience of this reply has an arbitration group
	 * selected or its treatment list contains dynamic reply treatment UDFs
	 * 
	 * @return true if an audience has an arbitration group selected or dynamic
	 *         reply treatment UDFs
	 * @throws ApplicationException
	 */
	public boolean hasDynamicUDFs() throws ApplicationException {

		// Returns as soon as one audience qualifies; a null audience list gives false.
		List audienceList = this.getAudienceList();
		if (audienceList == null) {
			return false;
		}
		Iterator audienceIter = (Iterator) audienceList.iterator();
		while (audienceIter.hasNext()) {
			AudienceDO audienceDO = (AudienceDO) audienceIter.next();
			// An audience with a selected arbitration group counts as having dynamic UDFs even if
			// its treatment list has none.
			if (audienceDO.isArbitrationGroupSelected()) {
				return true;
			}
			if (audienceDO != null
					&& TreatmentCellHelper.hasDynamicUDFs(audienceDO.getTreatmentList())) {
				return true;
			}
		}
		return false;
	}

	public void updateUniqueValues() throws ApplicationException {
		// The no-argument form always passes true for newNodeID.
		updateUniqueValues(true);
	}

	@Override
	public void updateUniqueValues(boolean newNodeID) throws ApplicationException {
		super.updateUniqueValues(newNodeID);

		// Codes are regenerated only when the flow's fixup status asks for it: first the reply
		// code, then a package code for each audience.
		if (this.getCIFlow().getFlowDOBrief().getFixupStatus().isNeedsCodeFixup()) {

			generateReplyCode();

			if (this.getAudienceList() != null) {
				Iterator audienceIter = this.getAudienceList().iterator();
				while (audienceIter.hasNext()) {
					AudienceDO audienceDO = (AudienceDO) audienceIter.next();
					getNodeHelper().generatePkgCode(audienceDO, MAConfigLocalFactory.getMAConfig());
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.crm.flow.inbound.IBNode#validate()
	 */
	@Override
	public ProblemReport validate() throws ApplicationException {

		// Unlike validateNodeIsExecutable, this starts from the superclass's report and adds
		// dynamic UDF name checks and arbitration process persistence checks.
		ProblemReport problemReport = super.validate();

		String[] args = new String[1];
		args[0] = this.getNodeName();

		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) this.getNodeDataDO();

		boolean reportingDynamicUDFs = this.isReportingDynamicUDFs();

		// validate whether User-defined Fields contain any invalid characters
		List contactHistoryVars = this.getContactHistoryVariables();
		// Same rule as in doMainRunTimeCalls: contact history counts only with the flag on and a
		// non-empty variable list.
		boolean updateContactHistory = this.isUpdateContactHistory() && (contactHistoryVars != null)
				&& (contactHistoryVars.size() != 0);

		// UDF names are checked against the treatment export delimiter whenever their values will
		// be written to contact history or reporting.
		if (updateContactHistory || reportingDynamicUDFs) {
			String treatmentSeparator = FlowUtility.getTreatmentExportDelimiterValue(this.getSID());
			ProblemReport pr2 = VarHelper.checkValidDynamicUDFNameForContactHistory(this
					.getNodeID(), this.getName(), this.getAudienceList(), treatmentSeparator);
			problemReport = ProblemReport.addAll(pr2, problemReport);
		}

		List<AudienceDO> audienceList = nodeData.getAudienceList();
		if (audienceList != null) {
			Iterator<AudienceDO> iter = audienceList.iterator();
			while (iter.hasNext()) {
				AudienceDO audience = iter.next();
				ProcessDO process = audience.getArbitrationProcess();
				if (process != null) {
					// A validator with logging switched on is built for each audience that has an
					// arbitration process.
					boolean logExceptions = true;
					ProcessValidator processValidator = new ProcessValidator(this
							.getSID(), getIBFlow(), this, new DataPatternContextDO(nodeData),
							logExceptions);
					problemReport = processValidator.checkPersistState(process, problemReport);
				}
			}
		}

		return problemReport;
	}

	/**
	 * Updates the internal node data object with the values set in this
	 * DataObject by the user. Updates the audience surrogate keys on this
	 * DataObject so that cell packages are consistent.
	 * 
	 * @param userID
	 *            ID of the user triggering the save.
	 * @param nodeData
	 *            this DataObject containing all the set values.
	 */
	@Override
	public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException {
		// get objects for update
		ReplyNodeDataDO newReplyNodeDataDO = (ReplyNodeDataDO) nodeData;
		// The old audience list is read before the superclass stores the new data; read afterwards
		// it would already be the new list and there would be nothing to compare.
		ReplyNodeDataDO oldReplyNodeDataDO = (ReplyNodeDataDO) getNodeDataDO();

		updateAudienceListSKs(newReplyNodeDataDO.getAudienceList(), oldReplyNodeDataDO.getAudienceList(), this
				.getSID());

		// Clears the refresh cache so the next refresh starts from the saved data.
		setPrevReplyNodeDataDO(null);

		// pass control to superclass to fully update DataObject
		super.updateNodeDataDO(userID, nodeData);
	}

	public void updateAudienceListSKs(List newAudienceDOList, List oldAudienceDOList, SID sid)
			throws ApplicationException {

		// Non-campaign flows keep their audience surrogate keys as they are.
		if (this.getIBFlow().isFlowCampaign()) {
			// delegate to audienceDOSKHelper
			audienceDOSKHelper.updateAudienceListSKs(newAudienceDOList, oldAudienceDOList, sid);
		}
	}

	/**
	 * Removes the ID of a cell node from the input node list.
	 * 
	 * @param nodeID
	 *            the ID of the node to be removed.
	 */
	@Override
	public void removeInputNode(String nodeID) throws ApplicationException {

		// The audience for the cell is removed first, while the node data still lists it, then the
		// superclass drops the input ID.
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) this.getNodeDataDO();
		getNodeHelper().removeFromAudienceList(nodeID, nodeData.getAudienceList());
		super.removeInputNode(nodeID);
	}

	/**
	 * Stores a newly generated cell code for the cell node with the given ID.
	 * 
	 * @param cellNodeID
	 *            ID of the cell node.
	 * @param cellCode
	 *            the newly generated cell code.
	 */
	public void updateCellCode(String cellNodeID, String cellCode) throws ApplicationException {
		getNodeHelper().updateCellCode(cellNodeID, cellCode);

		// Signals the change after the cell code is stored, so listeners see the updated text.
		this.signalNodeTextChanged();
	}

	/**
	 * Sets the update contact history value.
	 * 
	 * @param nodeData
	 *            reply node data DO
	 * @throws ApplicationException
	 */
	private void setContactHistory(ReplyNodeDataDO nodeData) throws ApplicationException {
		if (nodeData == null) {
			return;
		}

		// Both flags receive the same value, so a mapped subject always switches updating on here.
		boolean isContactHistoryMapped = isContactHistoryMapped(nodeData);

		// update contact history behaviour
		nodeData.setContactHistoryMapped(isContactHistoryMapped);
		nodeData.setUpdateContactHistory(isContactHistoryMapped);
	}

	/**
	 * Checks if event changed and if reply node contact history is mapped..
	 * 
	 * @param nodeData
	 *            the reply node data do
	 * @return true, if contact history is mapped; false, otherwise
	 * @throws ApplicationException
	 */
	private boolean isContactHistoryMapped(ReplyNodeDataDO nodeData) throws ApplicationException {
		if (nodeData != null) {
			// check if event changed before checking if contact history is
			// mapped
			getIBFlow().updateEventReply(nodeData.getEventReply());

			// The event reply is refreshed through the flow first, then the subject is taken from
			// the definition, falling back to the same fixed ID used in doMainRunTimeCalls.
			String subjectId = "sAsSubjectNotDefined";
			ReplyDefinitionDO replyDefinition = nodeData.getDefinition();
			if (replyDefinition != null) {
				SubjectDO subjectDO = replyDefinition.getSubject();
				if (subjectDO != null) {
					subjectId = subjectDO.getId();
				}
			}

			return ContactHistoryHelper.isInboundContactHistoryMapped(getSID(), subjectId);
		}

		// Null data counts as not mapped.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.crm.flow.inbound.IBNode#generateNewSurrogateKeys()
	 */
	@Override
	protected void generateNewSurrogateKeys() throws ApplicationException {

		MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();

		ReplyNodeDataDO replyNodeDataDO = (ReplyNodeDataDO) this.getNodeDataDO();

		// The old key is kept only for the debug message below.
		Long oldSK = replyNodeDataDO.getSurrogateKeyNbr();

		// A new communication key replaces the reply's key, and each audience then gets a new
		// package key, one getNextSK call per audience.
		replyNodeDataDO.setSurrogateKeyNbr(maConfig.getNextSK(FlowConst.SKCOMMUNICATION, this.getSID()));

		// Messages are only built when debug logging is on, so nothing is spent otherwise.
		if (getLog().isDebugEnabled()) {
			StringBuffer stb = new StringBuffer(120);
			stb.append("generated new surrogate key for campaign/diagram ");
			stb.append(getCIFlow().getName());
			stb.append(", reply ");
			stb.append(replyNodeDataDO.getLabel());
			stb.append(", old SK was ");
			stb.append(oldSK);
			stb.append(", new SK is ");
			stb.append(replyNodeDataDO.getSurrogateKeyNbr());

			getLog().debug(stb);
		}

		List audienceList = replyNodeDataDO.getAudienceList();
		if (audienceList != null) {
			Iterator iter = audienceList.iterator();
			while (iter.hasNext()) {
				AudienceDO audienceDO = (AudienceDO) iter.next();

				Long sk = maConfig.getNextSK(FlowConst.SKPACKAGE, this.getSID());

				oldSK = audienceDO.getPackageSurrogateKeyNbr();
				audienceDO.setPackageSurrogateKeyNbr(sk);

				if (getLog().isDebugEnabled()) {
					StringBuffer stb = new StringBuffer(120);
					stb.append("generated new surrogate key for campaign ");
					stb.append(getCIFlow().getName());
					stb.append(", reply ");
					stb.append(replyNodeDataDO.getLabel());
					stb.append(", audienceDO for node ");
					stb.append(audienceDO.getNodeName());
					stb.append(", old package sk was ");
					stb.append(oldSK);
					stb.append(", new package sk is ");
					stb.append(audienceDO.getPackageSurrogateKeyNbr());

					getLog().debug(stb);
				}
			}
		}
	}

	/**
	 * Getter for the audience list.
	 * 
	 * @return audience list
	 * @throws ApplicationException
	 */
	public List<AudienceDO> getAudienceList() throws ApplicationException {

		List<AudienceDO> audienceList = null;

		// Each getNodeDataDO call here re-queries the contact history mapping and clears the
		// refresh cache; null node data gives a null list.
		if (this.getNodeDataDO() != null) {
			audienceList = ((ReplyNodeDataDO) this.getNodeDataDO()).getAudienceList();
		}

		return audienceList;
	}

	@Override
	public void dumpSKs(StringBuffer stb) throws ApplicationException {
		// Nothing is written unless debug logging is on and the node has data.
		if (!getLog().isDebugEnabled() || getNodeDataDO() == null) {
			return;
		}
		// Output is the reply's key followed by one indented line per audience and its treatments,
		// showing code and key.
		stb.append("\n     Reply ");
		stb.append(this.getNodeName());
		Long sk = null;
		if (this.getNodeDataDO() != null) {
			sk = ((ReplyNodeDataDO) this.getNodeDataDO()).getSurrogateKeyNbr();
		}
		if (sk == null) {
			stb.append(" has no SK.");
		} else {
			stb.append(" SK: ");
			stb.append(sk);
		}

		if (((ReplyNodeDataDO) this.getNodeDataDO()).getAudienceList() != null) {
			Iterator audienceIter = ((ReplyNodeDataDO) this.getNodeDataDO()).getAudienceList()
					.iterator();
			while (audienceIter.hasNext()) {
				AudienceDO ado = (AudienceDO) audienceIter.next();

				stb.append("\n          AudienceDO for node ");
				stb.append(ado.getNodeName());
				stb.append(" SKBase: ");
				stb.append(ado.getPackageSurrogateKeyNbr());
				if (ado.getTreatmentList() != null) {
					Iterator treatmentIter = ado.getTreatmentList().iterator();
					while (treatmentIter.hasNext()) {
						TreatmentDO tdo = (TreatmentDO) treatmentIter.next();
						stb.append("\n              Treatment ");
						stb.append(tdo.getCode());
						stb.append(" SK: ");
						stb.append(tdo.getSurrogateKeyNbr());
					}
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.crm.flow.inbound.IBNode#updateUniqueCrossNodeValues
	 * (java.util.Map)
	 */
	@Override
	public void updateUniqueCrossNodeValues(Map nodeIdMap) throws ApplicationException {
		// The ID map is applied only to the source node IDs of the reply variables; the helper
		// call takes no map.
		getNodeHelper().updateUniqueCrossNodeValues();

		updateVarInfoSourceNodeId(getReplyVariables(), nodeIdMap);
	}

	/**
	 * Allows node to update a map of IDs used in new Node versions of
	 * referenced items.
	 * 
	 * @param itemIDs
	 *            map of <old_id, new_id> for nodes that have not been persisted
	 * @throws ApplicationException
	 */
	@Override
	public void updateReferencedItemIDs(Map<String, String> itemIDs) throws ApplicationException {
		// Through getReferencedVariablesInNode, contact history variables are included only when
		// updating is on.
		super.updateReferencedItemIDs(itemIDs);
		// updates all varInfo referenced metadata item ids in node variables
		updateVarInfoItemId(this.getReferencedVariablesInNode(), itemIDs);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.crm.flow.inbound.IBNode#reloadSetup
	 * (com.ralnoro.analytics.crm.error.client.ProblemReport)
	 */
	@Override
	public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {

		// The superclass runs first; then variable IDs are updated, version 5.1 data is migrated,
		// physical names are refreshed from the stored event, treatment campaign sets are relinked
		// and arbitration processes are reloaded.
		problemReport = super.reloadSetup(problemReport);

		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) this.getNodeDataDO();

		List replyVars = getReplyVariables();

		Iterator iter = (Iterator) replyVars.iterator();
		while (iter.hasNext()) {
			IBVariableDO variable = (IBVariableDO) iter.next();
			IBVariableValueDO value = variable.getValue();

			if (value != null) {
				// Only values of type 11 are adjusted: a lower-case "campaign" source name becomes
				// "Campaign" and the item ID goes through updateVarInfoId.
				if (value.getType() == 11) {
					if (value.getVarInfoSourceName() != null && value.getVarInfoSourceName().equals("campaign")) {
						value.setVarInfoSource("Campaign");
					}
					value.setVarInfoId(updateVarInfoId(value.getVarInfoId()));
				}
			}
		}

		// The migration runs only when the stored data version is exactly "5.1".
		if (nodeData.getVersionNumber().equals("5.1")) {
			// trigger this migration when node data version is "5.1"
			problemReport = Migrate51To52Helpers.migrateVariableList(this.getReplyVariables(), this
					.getCIFlow(), problemReport);
		}

		MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
		EventReplyDO currentEventReply = nodeData.getEventReply();

		// update the reply variables' physical names from the persisted event
		if (currentEventReply != null) {
			// The event is reloaded by name so reply variable physical names follow the stored
			// event.
			try {
				InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance()
						.getBusinessInterfaceImpl(user);

				EventDataDO persistedEvent = inboundAssets.loadEventByName(getSID(),
						currentEventReply.getEventName(), true, true);
				if (currentEventReply != null && persistedEvent != null) {
					boolean updated = FlowUtility.updatePhysicalNameFromPersistence(replyVars, persistedEvent
							.getReplyVars());
					// The event reply is set again only when some physical name changed.
					if (updated) {
						nodeData.setEventReply(currentEventReply);
					}
				}
			} catch (RemoteException e) {
				// A RemoteException is reported with the event name in the message.
				throw new ApplicationException(
						"Error loading event when reloading standard reply flow data, event name: "
								+ currentEventReply.getEventName());
			}
		}

		// re-establish campaign reference to treatment campaign sets
		problemReport = reEstablishCampaignTreatmentSetId(nodeData, problemReport);

		// With a null audience list the previous comparator is kept; otherwise a new comparator
		// replaces it, even when no audience has a process.
		List<AudienceDO> audienceList = nodeData.getAudienceList();

		if (audienceList != null) {
			// Each process is reloaded through the validator and then recorded with it in the
			// comparator, which the change checks later read.
			ProcessComparator processComparator = new ProcessComparator();
			ProcessValidator processValidator = new ProcessValidator(this
					.getSID(), getIBFlow(), this, new DataPatternContextDO(nodeData), true);
			Iterator<AudienceDO> audienceIter = (Iterator<AudienceDO>) audienceList.iterator();

			while (audienceIter.hasNext()) {
				AudienceDO audience = (AudienceDO) audienceIter.next();
				ProcessDO process = audience.getArbitrationProcess();
				if (process != null) {
					problemReport = processValidator.reloadSetup(process, audience
							.getNodeName(), problemReport);
					processComparator.addProcess(process, processValidator);
				}
			}

			this.setProcessComparator(processComparator);
		}

		return problemReport;
	}

	/**
	 * Rewrites the folder segment of a package custom detail item ID, from a treatment name or
	 * code into the treatment's ID plus a copy number; any other ID is returned unchanged.
	 */
	private String updateVarInfoId(String varInfoId) throws ApplicationException {

		if (!varInfoId.startsWith("package.customDetails")) {
			return varInfoId;
		}

		// The ID is split on dots and part 2 is the treatment folder segment.
		String[] varInfoIdParts = varInfoId.split("\\.");
		String treatmentId = varInfoIdParts[2];

		// A segment of 16 letters or digits, then an underscore and digits, is treated as already
		// converted and left as is.
		if (treatmentId.matches("[A-Za-z0-9]{16}_[0-9]*")) {
			// has already been converted
			return varInfoId;
		}

		BusinessContextDO bctx = MASessionHelper.getMASession(this.getSID()).getBusinessContext();

		boolean found = false;

		// Without a treatment universe there is nothing to match against.
		if ((this.getCampaignDO()).getTreatmentUniverse() == null) {
			return varInfoId;
		}
		for (TreatmentDO treatment : this.getCampaignDO().getTreatmentUniverse()) {

			// The business context decides whether folders are named after treatment names or
			// treatment codes; the same rules apply in both branches.
			boolean useTreatmentNameForFolder = bctx.isTreatmentColumnsShowName();
			if (useTreatmentNameForFolder) {
				// the folder is named after the treatment name;
				// replace it by the persisted treatment ID.
				// copies of a treatment carry a copy number in parentheses
				if (treatment.getName() != null && treatment.getName().equals(treatmentId)) {
					// An exact match gets copy number 1, so folder "Gold" for a treatment with ID
					// X becomes X_1.
					varInfoIdParts[2] = treatment.getId() + "_" + 1;
					found = true;
					break;
				} else if (treatmentId.matches(".* \\([0-9]+\\)")) {
					// For a copied folder such as "Gold (2)", the text before the last " (" is
					// matched and the number in parentheses is kept, giving X_2.
					String treatmentName = treatmentId.substring(0, treatmentId.lastIndexOf(" ("));
					String copyNumber = treatmentId.substring(treatmentId.lastIndexOf("(") + 1, treatmentId
							.length() - 1);
					if (treatment.getName() != null && treatment.getName().equals(treatmentName)) {
						varInfoIdParts[2] = treatment.getId() + "_" + copyNumber;
						found = true;
						break;
					}
				}
			} else {
				// the folder is named after the treatment code;
				// replace it by the persisted treatment ID.
				// copies of a treatment carry a copy number in parentheses
				if (treatment.getCode() != null && treatment.getCode().equals(treatmentId)) {
					// Same as the name branch, but matched against the treatment code.
					varInfoIdParts[2] = treatment.getId() + "_" + 1;
					found = true;
					break;
				} else if (treatmentId.matches(".* \\([0-9]+\\)")) {
					// Copy folders are matched by code with the same " (n)" rule, e.g. "G01 (3)"
					// becomes X_3.
					String treatmentCode = treatmentId.substring(0, treatmentId.lastIndexOf(" ("));
					String copyNumber = treatmentId.substring(treatmentId.lastIndexOf("(") + 1, treatmentId
							.length() - 1);
					if (treatment.getCode() != null && treatment.getCode().equals(treatmentCode)) {
						varInfoIdParts[2] = treatment.getId() + "_" + copyNumber;
						found = true;
						break;
					}
				}
			}
		}

		// The parts are joined again with dots, so "package.customDetails.Gold (2).Color" becomes
		// "package.customDetails.X_2.Color".
		if (found) {
			StringBuffer strBuf = new StringBuffer();
			for (int i = 0; i < varInfoIdParts.length; i++) {
				if (i != 0) {
					strBuf.append(".");
				}
				strBuf.append(varInfoIdParts[i]);
			}
			return strBuf.toString();
		}

		// An ID with no matching treatment is returned unchanged.
		return varInfoId;
	}

	@Override
	protected void propagateNameChange(String nodeID, String nodeName) throws ApplicationException {
		super.propagateNameChange(nodeID, nodeName);
		// After the superclass, the renamed cell's name is updated in this node's audiences.
		getNodeHelper().updateAudienceCellNames(nodeID, nodeName, ((ReplyNodeDataDO) getNodeDataDO())
				.getAudienceList());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.crm.flow.FlowEventListener#handleEvent(com.ralnoro.analytics
	 * .crm.flow.FlowEvent)
	 */
	@Override
	public void handleEvent(FlowEvent event) throws ApplicationException {

		// check and ignore if self issued event
		if (event.getNodeId() != null && event.getNodeId().equals(this.getNodeID())) {
			// Events issued by this node are ignored, so the node does not react to its own
			// changes.
			return;
		}

		// Actions are compared one by one with independent ifs, so each recognised action reaches
		// its own handler.
		if (event.getAction().equals("node changed")) {
			this.handleNodeChangeEvent(event);
		}

		if (event.getAction().equals("event changed")) {
			this.handleEventChange(event);
		}

		if (event.getAction().equals("process changed")) {
			this.handleProcessChangeEvent(event);
		}

		if (event.getAction().equals("calculated variable changed")) {
			this.handleCalculatedVariableChangeEvent(event);
		}

		// Node state is recomputed after any event from another node, even when the action matched
		// none of the handlers.
		this.setNodeState(updateNodeState());

		return;
	}

	public void handleTreatmentChangeInNodes(TreatmentDO newTreatmentDO, TreatmentDO origTreatmentDO)
			throws ApplicationException {
		// The communication helper updates the treatments first; node state and text are refreshed
		// after it.
		getNodeHelper().getCommunicationHelper().handleTreatmentChangeInNodes(newTreatmentDO, origTreatmentDO);
		this.setNodeState(updateNodeState());
		this.signalNodeTextChanged();
	}

	/**
	 * reset the assignment values of the treatment variables
	 * 
	 * @throws ApplicationException
	 */
	public void resetTreatmentVariableAssignments() throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) this.getNodeDataDO();

		List audienceList = nodeData.getAudienceList();

		if (audienceList != null) {
			Iterator iter = audienceList.iterator();
			while (iter.hasNext()) {
				AudienceDO audience = (AudienceDO) iter.next();
				List treatments = audience.getTreatmentList();
				// Treatment variable assignments are reset through FlowUtility for each audience's
				// treatment list.
				FlowUtility.resetTreatmentVariableAssignments(treatments);
			}
		}
	}

	@Override
	public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {

		// Returns the incoming report unchanged, without calling the superclass.
		return problemReport;
	}

	public CodeNodeType createCodeNodeForStringListProcessVars(String cellNodeId,
			String codeNodeName, String outputNodeName, String outputNodeDisplayName, ObjectFactory rtFactory,
			FlowDefinition rtFlow) throws ApplicationException, JAXBException {
		// Only dynamic UDF values of type 11 with Char type and an array flag are stringified;
		// other types are filtered out.
		List<IBVariableValueDO> ibVarValueDOs = this.getTreatmentUDFIBVariableValueDOsForCell(cellNodeId);

		// Create code for dynamic String List vars
		List<IBVariableValueDO> stringListIBVarValueDOs = new ArrayList<IBVariableValueDO>();

		// Filter out any non-String List dynamic UDFs
		if (ibVarValueDOs != null) {
			for (IBVariableValueDO ibVarValueDO : ibVarValueDOs) {
				if (ibVarValueDO.getType() == 11
						&& ibVarValueDO.getVarInfoType().equals("Char")
						&& ibVarValueDO.isVarInfoArray()) {
					stringListIBVarValueDOs.add(ibVarValueDO);
				}
			}
		}

		// Return null if no String List dynamic UDFs
		if (stringListIBVarValueDOs.size() == 0) {
			// null means no stringified variables are needed.
			return null;
		}

		CodeNodeType stringListCodeNode = rtFactory.createCodeNodeType();
		stringListCodeNode.setName(codeNodeName);
		stringListCodeNode.setDescription(getDescription());
		// All loops go into one DO block so the ndx index is declared once for every variable.
		StringBuffer codeString = new StringBuffer("DO; INT ndx; ");

		List<String> pvNameList = new ArrayList<String>();
		// The list separator comes from the export delimiter configuration of the flow's session.
		String listSeparator = FlowUtility.getListExportDelimiterValue(this.getIBFlow().getSID());

		RunTimeHelper helper = new RunTimeHelper();

		for (IBVariableValueDO ibVarValueDO : stringListIBVarValueDOs) {

			// The process variable name is derived from the value's type and subtype through
			// RunTimeHelper.
			String pvName = helper.expressionFromIBVariableValue(ibVarValueDO, flowTypeForVarInfoType(
					ibVarValueDO.getVarInfoType(), ibVarValueDO.getVarInfoSubtype()), ibVarValueDO.isArray(),
					this.getIBFlow());

			// Several values can resolve to one process variable; it is stringified only once.
			if (pvNameList.contains(pvName)) {
				continue;
			}

			pvNameList.add(pvName);

			// Create and register stringified PV
			String strPVName = pvName + "_TOSTRING";
			getNodeHelper().createAndAddPVToFlow(strPVName,
					1, false, "Stringified String List Process Variable", rtFlow,
					rtFactory);
			// With separator "," and variable X this emits: X_TOSTRING=''; then a loop from 1 to
			// DIM(X) that appends ',' before every element but the first and then appends X[ndx],
			// so elements a, b, c give "a,b,c".
			codeString.append(strPVName + "='';");
			codeString.append("DO ndx = 1 TO DIM(" + pvName + "); ");
			codeString.append("IF ndx NE 1 THEN ");
			codeString.append(strPVName + " = " + strPVName + " || '" + listSeparator + "';");
			codeString.append(strPVName + " = " + strPVName + " || " + pvName + "[ndx]; ");
			codeString.append("END;");
		}

		codeString.append(" END;");
		stringListCodeNode.setExpression(codeString.toString());
		// A transition with rule "true" to outputNodeName is always added, even when the node is
		// not placed in the flow.
		List transitions = stringListCodeNode.getTransitions();
		TransitionType transition = rtFactory.createTransitionType();
		transition.setName(getNodeHelper().getTransitionName(outputNodeDisplayName));
		transition.setRule("true");
		transition.setDestinationNodeName(outputNodeName);
		transitions.add(transition);
		// With an empty name the node is returned for its expression only and is not added to the
		// run-time flow.
		if (!codeNodeName.equals("")) {
			rtFlow.getCodeNodes().add(stringListCodeNode);
		}
		return stringListCodeNode;
	}

	/**
	 * Returns whether dynamic UDFs need reporting, based on a set reporting
	 * library ref in the business context and the existence of dynamic UDFs
	 * 
	 * @return true if dynamic UDF values should be reported
	 * @throws ApplicationException
	 */
	public boolean isReportingDynamicUDFs() throws ApplicationException {

		BusinessContextDO context = this.getIBFlow().getMASession().getBusinessContext();
		String reportingLibRef = context.getReportingLibref();

		// hasDynamicUDFs runs first, so the audience scan happens even when no reporting library
		// ref is set; both conditions must hold.
		return this.hasDynamicUDFs() && (reportingLibRef != null) && (reportingLibRef.length() > 0);
	}

	/**
	 * @return the _prevReplyNodeDataDO
	 */
	private ReplyNodeDataDO getPrevReplyNodeDataDO() {
		return _prevReplyNodeDataDO;
	}

	/**
	 * @param replyNodeDataDO
	 *            the replyNodeDataDO to set
	 */
	private void setPrevReplyNodeDataDO(ReplyNodeDataDO replyNodeDataDO) {
		_prevReplyNodeDataDO = replyNodeDataDO;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.crm.flow.inbound.IBNode#updateFromOldNodeDescriptor
	 * (com.ralnoro.analytics.crm.flow.CINodeClipboardEntry, int, int,
	 * java.util.Map,
	 * com.ralnoro.analytics.crm.error.client.ProblemReport)
	 */
	@Override
	public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset,
			Map<CINodeID, CINodeID> old2NewNodeIDMap, ProblemReport pr) throws ApplicationException {
		// Copies reply-specific data from the copied node onto this pasted node after the
		// superclass has done the common work.
		ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset,
				old2NewNodeIDMap, pr);

		ReplyNodeDataDO pasteNodeDDO = (ReplyNodeDataDO) this.getNodeDataDO();
		ReplyNodeDataDO copyNodeDDO = (ReplyNodeDataDO) nodeDescriptor.getNodeDataDO();

		// The definition and event reply are set directly from the copied data, while the lists
		// below go through BaseDO.deepCopy.
		pasteNodeDDO.setDefinition(copyNodeDDO.getDefinition());

		CIFlow ciFlow = this.getCIFlow();
		BusinessContextDO bcDO = ciFlow.getBusinessContextDO();

		// Code rule: keep the copied code if the business context retains codes on paste, else
		// generate one when the flow auto-generates cell codes, else clear it.
		if (bcDO.isRetainCodesDuringPaste()) {
			pasteNodeDDO.setNodeCode(copyNodeDDO.getNodeCode());
		} else if (this.getCIFlow().isAutoGenerateCellCode()) {
			generateReplyCode(pasteNodeDDO);
		} else {
			pasteNodeDDO.setNodeCode(null);
		}

		pasteNodeDDO.setEventReply(copyNodeDDO.getEventReply());

		// Non-campaign flows never update contact history; campaign flows take the copy's flags
		// and variables.
		if (!this.getIBFlow().isFlowCampaign()) {
			pasteNodeDDO.setUpdateContactHistory(false);
		} else {
			pasteNodeDDO.setUpdateContactHistory(copyNodeDDO.isUpdateContactHistory());
			pasteNodeDDO.setContactHistoryVariables(BaseDO.deepCopy(copyNodeDDO.getContactHistoryVariables()));
			pasteNodeDDO.setContactHistoryMapped(copyNodeDDO.isContactHistoryMapped());
		}

		// The copied node's surrogate key is set on the pasted node as is.
		pasteNodeDDO.setSurrogateKeyNbr(copyNodeDDO.getSurrogateKeyNbr());
		pasteNodeDDO.setAudienceList(BaseDO.deepCopy(copyNodeDDO.getAudienceList()));

		pasteNodeDDO.setTrackingPresentedTreatments(copyNodeDDO.isTrackingPresentedTreatments());

		pasteNodeDDO.setTreatmentsToDisplay(BaseDO.deepCopy(copyNodeDDO.getTreatmentsToDisplay()));

		return pr2;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.crm.flow.inbound.IBNode#validateCopyable(java.util
	 * .List)
	 */
	@Override
	public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes) throws ApplicationException {

		// perform basic IBNode checks
		NodeCopyDescription copydes = super.validateCopyable(copySetNodes);

		return copydes;
	}

	/**
	 * Create a single correct copy paste ready node descriptor with nodes
	 * referenced through input maps outside of current selection removed.
	 * 
	 * @param copySetNodes
	 *            - nodes to copy
	 * @param currentClipboard
	 *            - clipboard
	 * @return CINodeClipboardEntry
	 * @throws ApplicationException
	 */
	@Override
	public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes,
			List<CINodeClipboardEntry> currentClipboard) throws ApplicationException {
		CINodeClipboardEntry nodeClipboardEntry = null;
		NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);
		// A node that cannot be copied gets an empty entry, which still carries the copy check's
		// problems below.
		if (nodeCopyDescription.isCopyable()) {
			nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
		} else {
			nodeClipboardEntry = new CINodeClipboardEntry();
		}
		// The copy check's problems are merged into the entry's report, whichever branch created
		// it.
		if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())) {
			nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(),
					nodeClipboardEntry.getProblemReport()));
		}
		return nodeClipboardEntry;
	}

	/**
	 * @return the _processComparator
	 */
	public ProcessComparator getProcessComparator() {
		return _processComparator;
	}

	/**
	 * @param processComparator
	 *            the processComparator to set
	 */
	private void setProcessComparator(ProcessComparator processComparator) {
		_processComparator = processComparator;
	}

	public boolean hasAnyArbitrationProcessesChanged() throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) this.getNodeDataDO();
		List<AudienceDO> audienceList = nodeData.getAudienceList();
		if (audienceList != null) {
			Iterator iter = audienceList.iterator();
			while (iter.hasNext()) {
				AudienceDO audience = (AudienceDO) iter.next();
				ProcessDO process = audience.getArbitrationProcess();
				// Processes are matched by name; with no comparator this always reports no change.
				if (process != null && isProcessChangedSinceSave(process.getName())) {
					return true;
				}
			}
		}
		return false; // all unchanged
	}

	public boolean hasAnyArbitrationProcessesUUIDsChanged() throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) this.getNodeDataDO();
		List<AudienceDO> audienceList = nodeData.getAudienceList();
		if (audienceList != null) {
			Iterator iter = audienceList.iterator();
			while (iter.hasNext()) {
				AudienceDO audience = (AudienceDO) iter.next();
				ProcessDO process = audience.getArbitrationProcess();
				// Same as hasAnyArbitrationProcessesChanged, but only detects processes whose UUID
				// alone has changed.
				if (process != null && isProcessUUIDChangedSinceSave(process.getName())) {
					return true;
				}
			}
		}
		return false; // all unchanged
	}

	private boolean isProcessChangedSinceSave(String processName) {
		if (this.getProcessComparator() == null) {
			return false;
		} else {
			return this.getProcessComparator().isProcessChanged(processName);
		}
	}

	private boolean isProcessUUIDChangedSinceSave(String processName) {
		if (this.getProcessComparator() == null) {
			return false;
		} else {
			return this.getProcessComparator().isProcessUUIDOnlyChanged(processName);
		}
	}

	public void updateArbitrationProcesses() throws ApplicationException {
		if (this.getProcessComparator() == null) {
			return;
		}

		// For each changed process, every audience using a process of the same name takes the
		// changed process, with input assignments carried over from its current process.
		List<ProcessDO> changedProcesses = this.getProcessComparator().getChangedProcesses();
		if (changedProcesses != null) {
			Iterator<ProcessDO> processesIter = changedProcesses.iterator();

			while (processesIter.hasNext()) {
				ProcessDO changedProcess = (ProcessDO) processesIter.next();
				// Node data is read again for each changed process.
				ReplyNodeDataDO nodeData = (ReplyNodeDataDO) this.getNodeDataDO();
				List<AudienceDO> audienceList = nodeData.getAudienceList();
				if (audienceList != null) {
					Iterator iter = audienceList.iterator();
					while (iter.hasNext()) {
						AudienceDO audience = (AudienceDO) iter.next();
						ProcessDO currentProcess = audience.getArbitrationProcess();
						if (currentProcess != null && currentProcess.getName().equals(changedProcess.getName())) {
							// match the new input variable list with the
							// current one to keep the variable assignments
							// before assigning the new process
							List<IBVariableDO> inputVars = this.getIBFlow().updateVariableAssignments(
									changedProcess.getInputVariableList(), currentProcess
											.getInputVariableList(), false);
							// The merged input list is set on the changed process before it is
							// assigned, so existing assignments are kept where the variables still
							// match.
							changedProcess.setInputVariableList(inputVars);
							audience.setArbitrationProcess(changedProcess);
						}
					}
				}
			}
		}
	}

	public void updateArbitrationProcessesUUID() throws ApplicationException {
		if (this.getProcessComparator() == null) {
			return;
		}

		List<ProcessDO> changedProcesses = this.getProcessComparator().getChangedProcesses();
		if (changedProcesses != null) {
			Iterator processesIter = changedProcesses.iterator();

			while (processesIter.hasNext()) {
				ProcessDO changedProcess = (ProcessDO) processesIter.next();
				ReplyNodeDataDO nodeData = (ReplyNodeDataDO) this.getNodeDataDO();
				List<AudienceDO> audienceList = nodeData.getAudienceList();
				if (audienceList != null) {
					Iterator iter = audienceList.iterator();

					while (iter.hasNext()) {
						AudienceDO audience = (AudienceDO) iter.next();
						ProcessDO process = audience.getArbitrationProcess();
						// Only the ID is copied; the audience keeps its current process object
						// with its existing input assignments.
						if (process != null && process.getName().equals(changedProcess.getName())) {
							// copy UUID
							process.setId(changedProcess.getId());
							audience.setArbitrationProcess(process);
						}
					}
				}
			}
		}
	}

	public void resetChangedProcess() {
		// After this, the change checks return false and the update methods do nothing until the
		// next reloadSetup.
		_processComparator = null;
	}

	@Override
	public void killMe() throws ApplicationException {
		ReplyNodeDataDO replyNodeDataDO = (ReplyNodeDataDO) this.getNodeDataDO();
		// The node data is handed to the flow's deleted-node list before the superclass tears the
		// node down.
		getIBFlow().addNodeToDeletedNodeDataDOList(replyNodeDataDO);
		super.killMe();
	}

	private void handleNodeChangeEvent(FlowEvent event) throws ApplicationException {
		// change used for custom details and reply var list
		// in reply dataObject
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) this.getNodeDataDO();
		EventReplyDO eventReply = nodeData.getEventReply();
		// Reply variables and audience custom details are only updated when there is an event
		// reply and a definition.
		if (eventReply != null && nodeData.getDefinition() != null) {
			getNodeHelper().handleNodeChangeEvent(event, eventReply.getReplyVars());

			List audienceList = nodeData.getAudienceList();

			if (audienceList != null) {
				Iterator iter = audienceList.iterator();
				while (iter.hasNext()) {
					AudienceDO audience = (AudienceDO) iter.next();
					List treatments = audience.getTreatmentList();
					if (treatments != null) {
						Iterator treatmentsIter = treatments.iterator();
						while (treatmentsIter.hasNext()) {
							TreatmentDO treatment = (TreatmentDO) treatmentsIter.next();
							List customDetails = treatment.getCustomDetailList();
							if (customDetails != null) {
								Iterator customDetailsIter = customDetails.iterator();
								while (customDetailsIter.hasNext()) {
									FieldInfoDO customDetail = (FieldInfoDO) customDetailsIter.next();
									// Only custom detail values held as IBVariableValueDO can
									// reference other nodes, so other values are skipped.
									if (customDetail.getValue() instanceof IBVariableValueDO) {
										IBVariableValueDO customDetailValue = (IBVariableValueDO) customDetail
												.getValue();
										getNodeHelper().handleNodeChangeEvent(event, customDetailValue);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	private void handleEventChange(FlowEvent event) throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) this.getNodeDataDO();

		List<AudienceDO> audienceList = nodeData.getAudienceList();

		if (audienceList != null) {
			ProcessValidator processValidator = new ProcessValidator(getSID(), getIBFlow(), this, new DataPatternContextDO(nodeData), true);
			Iterator<AudienceDO> iter = (Iterator<AudienceDO>) audienceList.iterator();

			while (iter.hasNext()) {
				AudienceDO audience = (AudienceDO) iter.next();
				// Arbitration group inputs, arbitration process inputs and each treatment's custom
				// details are all updated from the event change.
				ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();

				if (arbitrationGroup != null) {
					getNodeHelper().handleEventChange(event, arbitrationGroup.getInputVariables());
				}

				ProcessDO arbitrationProcess = audience.getArbitrationProcess();

				if (arbitrationProcess != null) {
					getNodeHelper().handleEventChange(event, arbitrationProcess.getInputVariableList());
				}

				List<TreatmentDO> treatments = audience.getTreatmentList();

				if (treatments != null) {
					Iterator treatmentIter = treatments.iterator();
					while (treatmentIter.hasNext()) {
						TreatmentDO treatment = (TreatmentDO) treatmentIter.next();
						List<FieldInfoDO> customDetails = treatment.getCustomDetailList();
						getNodeHelper().handleEventChangeForTreatments(event, customDetails);
					}
				}
			}
		}

		this.setNodeState(updateNodeState());
	}

	private void handleProcessChangeEvent(FlowEvent event) throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) this.getNodeDataDO();

		// update reply variable list per new process output
		EventReplyDO eventReply = nodeData.getEventReply();
		List<IBVariableDO> vars;
		// update this list's states
		if (eventReply != null && nodeData.getDefinition() != null) {
			// Reply variables follow the process change only when there is an event reply and a
			// definition.
			vars = eventReply.getReplyVars();
			getNodeHelper().handleProcessChangeEvent(event, vars);
		}

		// update dynamic treatment var list per new process output
		Map<String, List<IBVariableDO>> dynamicTreatmentVars = VarHelper
				.getDynamicTreatmentVariablesFromAudience(this.getAudienceList());
		// Dynamic treatment variables of every cell are updated, the same per-cell grouping used
		// by validateNodeIsExecutable.
		if (dynamicTreatmentVars != null) {
			Iterator<String> iter = dynamicTreatmentVars.keySet().iterator();
			while (iter.hasNext()) {
				String cellNodeID = (String) iter.next();
				vars = dynamicTreatmentVars.get(cellNodeID);
				getNodeHelper().handleProcessChangeEvent(event, vars);
			}
		}

		// update contact history
		if (this.isUpdateContactHistory()) {
			// Contact history variables are only updated when isUpdateContactHistory holds.
			getNodeHelper().handleProcessChangeEvent(event, nodeData.getContactHistoryVariables());
		}

		List<AudienceDO> audienceList = nodeData.getAudienceList();

		List audienceVars;
		if (audienceList != null) {
			Iterator<AudienceDO> iter = audienceList.iterator();
			while (iter.hasNext()) {
				AudienceDO audience = iter.next();
				ProcessDO process = audience.getArbitrationProcess();
				// Each audience's arbitration process inputs and arbitration group inputs are
				// updated too.
				if (process != null) {
					vars = process.getInputVariableList();
					getNodeHelper().handleProcessChangeEvent(event, vars);
				}
				ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
				if (arbitrationGroup != null) {
					audienceVars = arbitrationGroup.getInputVariables();
					getNodeHelper().handleProcessChangeEvent(event, audienceVars);
				}
			}
		}
	}

	private void handleCalculatedVariableChangeEvent(FlowEvent event)
			throws ApplicationException {

		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) this.getNodeDataDO();

		// change used for reply var list in reply dataObject
		EventReplyDO eventReply = nodeData.getEventReply();

		// Same coverage as handleProcessChangeEvent, except that arbitration processes and groups
		// are not touched.
		if (eventReply != null && nodeData.getDefinition() != null) {

			getNodeHelper().handleCalculatedVariableChangeEvent(event, eventReply.getReplyVars());
		}

		// handle dynamic treatment var list
		Map<String, List<IBVariableDO>> dynamicTreatmentVars = VarHelper
				.getDynamicTreatmentVariablesFromAudience(this.getAudienceList());
		if (dynamicTreatmentVars != null) {
			Iterator<String> iter = dynamicTreatmentVars.keySet().iterator();
			while (iter.hasNext()) {
				String cellNodeID = (String) iter.next();
				List<IBVariableDO> vars = dynamicTreatmentVars.get(cellNodeID);
				getNodeHelper().handleCalculatedVariableChangeEvent(event, vars);
			}
		}

		// handle contact history
		if (this.isUpdateContactHistory()) {
			getNodeHelper().handleCalculatedVariableChangeEvent(event,
					nodeData.getContactHistoryVariables());
		}
	}

	private DataPatternContextDO getArbitrationSortFieldContext(ReplyNodeDataDO nodeData) {
		// The context is limited to package custom details and tags of the treatments from all
		// audiences, uses only details common to all treatments, and does not group treatments by
		// folder.
		DataPatternContextDO dataPatternContext = new DataPatternContextDO(nodeData);
		DataPatternFilterDO dataPatternFilter = new DataPatternFilterDO();
		dataPatternFilter.setFilter(EnumSet.of(DataPatternFilterDO.Filter.PACKAGE_CUSTOM_DETAILS,
				DataPatternFilterDO.Filter.PACKAGE_CUSTOM_DETAIL_TAGS));
		dataPatternContext.setDataPatternFilter(dataPatternFilter);
		List<TreatmentDO> treatments = DataPatternHelper.getTreatmentsForReply(nodeData
				.getAudienceList());
		dataPatternContext.setSelectedTreatments(treatments);
		dataPatternContext.setCustomDetailsCommonToAllTreatments(true);
		dataPatternContext.setGroupTreatmentsByFolder(false);
		return dataPatternContext;
	}

	private ProblemReport validateTreatmentCampaignSet(ArbitrationGroupDO arbitrationGroup, String audienceName,
			boolean logExceptions) throws ApplicationException {
		// Returns null when no problem is found, including when the group is null.
		ProblemReport problemReport = null;
		if (arbitrationGroup != null) {
			// With an ID the set is loaded and checked; with only a non-empty name a
			// TREATMENT_CAMPAIGN_SET_NOT_EXIST problem names the set and its folder path.
			if (arbitrationGroup.getTreatmentCampaignSetID() != null) {
				List<IBVariableDO> inputVariables = arbitrationGroup.getInputVariables();
				Serializable[] args = new Serializable[] { arbitrationGroup.getTreatmentCampaignSetName(),
						audienceName };
				TreatmentCampaignSet treatmentCampaignSet = new CITreatmentCampaignSet();
				try {
					TreatmentCampaignSetDO treatmentCampaignSetDO = treatmentCampaignSet.load(this.getSID(),
							arbitrationGroup.getTreatmentCampaignSetID(), true, false);
					// Fewer referenced campaigns than priority entries means some members are not
					// visible to the user; e.g. 5 priority entries with 3 referenced raises the
					// problem.
					if (treatmentCampaignSetDO.getCampaignsReferencedCount() < treatmentCampaignSetDO
							.getCampaignsReferencedPriority().size()) {
						if (logExceptions) {
							getLog().error(
									"Treatment campaign set contains members not visible to user: "
											+ arbitrationGroup.getTreatmentCampaignSetName(), this.getNodeName(),
									this.getNodeID());
						}
						problemReport = ProblemReport.addProblem(new MAProblem("userException",
								ErrorCode.TREATMENT_SET_MEMBER_CAMPAIGNS_NOT_VISIBLE, this.getNodeID(), this
										.getNodeName(), args), problemReport);
					}
					if (inputVariables != null && treatmentCampaignSetDO.getInputVariables() != null) {
						// Equal sizes are checked member by member with contains, stopping at the
						// first missing variable; different sizes raise the same problem at once.
						if (inputVariables.size() == treatmentCampaignSetDO.getInputVariables().size()) {
							Iterator tcsIter = treatmentCampaignSetDO.getInputVariables().iterator();
							while (tcsIter.hasNext()) {
								IBVariableDO tcsInputVar = (IBVariableDO) tcsIter.next();
								if (!inputVariables.contains(tcsInputVar)) {
									if (logExceptions) {
										getLog()
												.error(
														"Treatment campaign set input variables have changed: "
																+ arbitrationGroup
																		.getTreatmentCampaignSetName(),
														this.getNodeName(), this.getNodeID());
									}
									problemReport = ProblemReport.addProblem(new MAProblem(
											"userException", ErrorCode.TREATMENT_SET_INPUT_VARIABLES_CHANGED,
											this.getNodeID(), this.getNodeName(), args), problemReport);
									break;
								}
							}
						} else {
							if (logExceptions) {
								getLog().error(
										"Treatment campaign set input variables have changed: "
												+ arbitrationGroup.getTreatmentCampaignSetName(), this.getNodeName(),
										this.getNodeID());
							}
							problemReport = ProblemReport.addProblem(new MAProblem("userException",
									ErrorCode.TREATMENT_SET_INPUT_VARIABLES_CHANGED, this.getNodeID(), this
											.getNodeName(), args), problemReport);
						}
					}
				} catch (UserException e) {
					// A UserException from loading is reported as TREATMENT_SET_NOT_FOUND.
					if (logExceptions) {
						getLog().error(
								"Treatment campaign set does not exist: "
										+ arbitrationGroup.getTreatmentCampaignSetName(), this.getNodeName(),
								this.getNodeID());
					}
					problemReport = ProblemReport.addProblem(new MAProblem("userException",
							ErrorCode.TREATMENT_SET_NOT_FOUND, this.getNodeID(), this.getNodeName(), args),
							problemReport);
				}
				// Input variables are checked for required values and validity even when loading
				// failed.
				if (inputVariables != null) {
					if (!VarHelper.isRequiredVariablesHaveValues(inputVariables, getLog())) {
						if (logExceptions) {
							getLog().error(
									"A treatment campaign set required input variable does not have a value",
									this.getNodeName(), this.getNodeID());
						}
						problemReport = ProblemReport.addProblem(new MAProblem("userException",
								ErrorCode.TREATMENT_SET_REQUIRED_VARIABLE_NO_VALUE, this.getNodeID(), this
										.getNodeName(), args), problemReport);
					}
					// The validation context is built from the node ID alone, unlike the reply
					// checks, which use the node data.
					ProblemReport validationProblems = VarHelper.validateVariables(new DataPatternContextDO(
							this.getNodeID()), inputVariables, this.getIBFlow(), getLog(), true, true,
							ErrorCode.TREATMENT_SET_VAR_NOT_VALID, audienceName, arbitrationGroup
									.getTreatmentCampaignSetName());
					problemReport = ProblemReport.addAll(validationProblems, problemReport);
				}
			} else if (arbitrationGroup.getTreatmentCampaignSetName() != null
					&& arbitrationGroup.getTreatmentCampaignSetName().length() > 0) {
				String setName = arbitrationGroup.getTreatmentCampaignSetName();
				String folderPath = "";
				FolderDO folderDO = arbitrationGroup.getTreatmentCampaignSetFolder();
				if (folderDO != null) {
					folderPath = getFolderPathAboveRoot(this.getSID(), folderDO);
				}
				String[] args = new String[] { setName, folderPath };
				if (logExceptions) {
					getLog()
							.error(
									"The treatment campaign set name is defined and selected but the treatment campaign set id is not set.",
									this.getNodeName(), this.getNodeID());
				}
				problemReport = ProblemReport.addProblem(new MAProblem("userException",
						ErrorCode.TREATMENT_CAMPAIGN_SET_NOT_EXIST, this.getNodeID(), this.getNodeName(), args),
						problemReport);
			}
		}

		return problemReport;
	}

	public void resetTreatmentCampaignSetVariableAssignments() throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) this.getNodeDataDO();

		List audienceList = nodeData.getAudienceList();

		if (audienceList != null) {
			Iterator iter = audienceList.iterator();
			while (iter.hasNext()) {
				AudienceDO audience = (AudienceDO) iter.next();
				if (audience.hasArbitrationGroup()) {
					ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
					// The "Request" argument is passed through to FlowUtility for each audience
					// that has an arbitration group.
					FlowUtility.resetVariableAssignments(arbitrationGroup.getInputVariables(), "Request");
				}
			}
		}
	}

	private void extractTreatmentTrackingCode(StringBuilder code, String scalarVariable, String arrayVariable) {
		// Emits code that joins the array's elements into the scalar with "|"; elements A, B, C
		// give "A|B|C", because the separator is skipped when index is 1.
		code.append(scalarVariable).append(" = \"\";\n");
		code.append("DO index=LBOUND(").append(arrayVariable).append(") TO HBOUND(").append(arrayVariable)
				.append(");\n");
		code.append("IF (index NE 1) THEN ").append(scalarVariable).append(" = ").append(scalarVariable).append(
				" || \"").append("|").append("\";\n");
		code.append(scalarVariable).append(" = ").append(scalarVariable).append(" || ").append(arrayVariable)
				.append("[index];\n");
		code.append("END;\n");
	}

	private ProblemReport reEstablishCampaignTreatmentSetId(ReplyNodeDataDO nodeData,
			ProblemReport problemReport) throws ApplicationException {
		// Relinks arbitration groups that name a treatment campaign set by name and folder when
		// their ID is missing, and fills in a missing folder when the ID is known.
		List audienceList = nodeData.getAudienceList();

		if (audienceList != null) {
			Iterator it = audienceList.iterator();
			while (it.hasNext()) {
				Object next = it.next();
				// Elements that are not AudienceDO are skipped.
				if (next instanceof AudienceDO) {
					AudienceDO audienceDO = (AudienceDO) next;
					ArbitrationGroupDO arbitrationGroup = audienceDO.getArbitrationGroup();
					if (arbitrationGroup != null) {
						String treatmentCampaignSetName = arbitrationGroup.getTreatmentCampaignSetName();
						if (treatmentCampaignSetName != null && treatmentCampaignSetName.length() > 0) {
							String treatmentCampaignSetId = arbitrationGroup.getTreatmentCampaignSetID();
							FolderDO treatmentCampaignSetFolder = arbitrationGroup
									.getTreatmentCampaignSetFolder();
							if (treatmentCampaignSetId == null || treatmentCampaignSetId.length() == 0) {
								treatmentCampaignSetId = findTreatmentCampaignSetId(
										treatmentCampaignSetFolder, treatmentCampaignSetName);
								String treatmentCampaignSetFolderPath = getFolderPathAboveRoot(this.getSID(),
										treatmentCampaignSetFolder);
								// An unresolved name raises TREATMENT_CAMPAIGN_SET_NOT_EXIST; a
								// successful lookup stores the ID and adds a
								// TREATMENT_CAMPAIGN_SET_RELINKED problem to inform the user.
								if (treatmentCampaignSetId == null) {
									String[] args = new String[] { treatmentCampaignSetName,
											treatmentCampaignSetFolderPath };
									problemReport = ProblemReport.addProblem(new MAProblem(
											"userException",
											ErrorCode.TREATMENT_CAMPAIGN_SET_NOT_EXIST, this.getNodeID(), this
													.getNodeName(), args), problemReport);
								} else {
									arbitrationGroup.setTreatmentCampaignSetID(treatmentCampaignSetId);
									String[] args = new String[] { treatmentCampaignSetName,
											treatmentCampaignSetFolderPath };
									problemReport = ProblemReport.addProblem(new MAProblem("userException",
											ErrorCode.TREATMENT_CAMPAIGN_SET_RELINKED, this.getNodeID(), this
													.getNodeName(), args), problemReport);
								}
							} else {
								// With a known ID, only a missing folder is filled in, from the
								// loaded set.
								if (treatmentCampaignSetFolder == null) {
									treatmentCampaignSetFolder = findTreatmentCampaignSetFolder(treatmentCampaignSetId);
									arbitrationGroup.setTreatmentCampaignSetFolder(treatmentCampaignSetFolder);
								}
							}
						}
					}
				}
			}
		}
		return problemReport;
	}

	private String findTreatmentCampaignSetId(FolderDO folder, String name) throws ApplicationException {
		String id = null;
		// A null name or folder gives null without a lookup.
		if (name != null && folder != null) {
			SID sid = this.getSID();
			BusinessContextDO bctx = MASessionHelper.getMASession(sid).getBusinessContext();
			TreatmentCampaignSet treatmentCampaignSet = new CITreatmentCampaignSet();
			List<TreatmentCampaignSetConciseInfoDO> concises = treatmentCampaignSet.getTreatmentCampaignSets(
					sid, bctx);
			if (concises != null) {
				Iterator<TreatmentCampaignSetConciseInfoDO> it = concises.iterator();
				while (it.hasNext()) {
					Object next = it.next();
					if (next instanceof TreatmentCampaignSetConciseInfoDO) {
						TreatmentCampaignSetConciseInfoDO concise = (TreatmentCampaignSetConciseInfoDO) next;
						// Both name and folder must match; the first match wins.
						if (name.equals(concise.getName()) && folder.equals(concise.getFolder())) {
							id = concise.getId();
							break;
						}
					}
				}
			}
		}
		return id;
	}

	private FolderDO findTreatmentCampaignSetFolder(String id) throws ApplicationException {
		FolderDO folder = null;
		if (id != null) {
			SID sid = this.getSID();
			BusinessContextDO bctx = MASessionHelper.getMASession(sid).getBusinessContext();
			TreatmentCampaignSet treatmentCampaignSet = new CITreatmentCampaignSet();
			// Any exception during loading leaves the folder null.
			try {
				TreatmentCampaignSetDO set = treatmentCampaignSet.load(sid, id, true, false);
				if (set != null) {
					folder = set.getFolder();
				}
			} catch (Exception e) {
			}
		}
		return folder;
	}

	private String getFolderPathAboveRoot(SID sid, FolderDO folder) throws ApplicationException {
		String path = "";
		// A null SID or folder gives an empty path.
		if (sid != null && folder != null) {
			String fullPath = folder.getFullPathName();
			path = fullPath;				
			BusinessContextDO context = MASessionHelper.getMASession(sid).getBusinessContext();
			if (context != null) {
				FolderDO rootFolder = context.getRootDataFolder();
				if (rootFolder != null) {
					String rootPath = rootFolder.getFullPathName();
					if (fullPath != null && rootPath != null) {
						// Leading and trailing backslashes are trimmed from both paths before the
						// root's length is cut off; e.g. full "\Root\Sets\Q1\" and root "\Root\"
						// give "Sets\Q1".
						if (fullPath.startsWith("\\")) {
							fullPath = fullPath.substring(1);
						}
						if (rootPath.startsWith("\\")) {
							rootPath = rootPath.substring(1);
						}
						if (fullPath.endsWith("\\")) {
							fullPath = fullPath.substring(0, fullPath.length() - 1);
						}
						if (rootPath.endsWith("\\")) {
							rootPath = rootPath.substring(0, rootPath.length() - 1);
						}
						// A full path shorter than the root path is returned in its original,
						// untrimmed form.
						if (fullPath.length() >= rootPath.length()) {
							path = fullPath.substring(rootPath.length());
							if (path.startsWith("\\")) {
								path = path.substring(1);
							}
						}
					}
				}
			}
		}
		return path;
	}	
}
