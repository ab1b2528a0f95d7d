/*
 * Links one node of an inbound decision diagram to another diagram or campaign, and keeps a copy
 * of the linked diagram's start event, with its request and reply variables, inside the node's
 * data. At design time, refreshNodeData and loadFlow read the linked flow and its start event.
 * reloadSetup compares the embedded event with the stored one and records any difference in
 * instance fields, which handleEventChange later applies and resets. At generation time,
 * doMainRunTimeCalls adds assignment and sub-flow call nodes to a runtime FlowDefinition, and
 * getFlowReferencesRecursively collects the runtime flows of nested subdiagrams. Each recursive
 * walk is guarded by the _inLoop flag, which is set for the length of one walk and cleared in a
 * finally block.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINodeClipboardEntry;
import com.ralnoro.analytics.crm.flow.FlowEvent;
import com.ralnoro.analytics.crm.flow.FlowEventListener;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StartNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.generation.FlowValidator;
import com.ralnoro.analytics.crm.flow.inbound.generation.InboundRDMFlow;
import com.ralnoro.analytics.crm.flow.inbound.generation.NestedTestFlow;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.RDMFlowGenerator;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.FlowPersistenceManager;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeFactory;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

/**
 * Registers itself as a FlowEventListener in the constructor, so variable and event changes fired
 * through the owning CIFlow reach handleEvent. Every method casts the node data to
 * SubDiagramNodeDataDO, which the constructor installs.
 */
public class SubDiagramNode extends IBNode implements RunTimeGenerationInterface, FlowEventListener, NestedTestFlow,
		IBNodeCopyPaste {
	/**
	 * Stored event captured by reloadSetup when the embedded copy differs from persistence. It is
	 * null until then and again after resetChangedSubDiagramEvent, and handleEventChange applies
	 * nothing while it is null.
	 */
	private EventDataDO _changedSubDiagramEvent = null;

	/**
	 * Set by reloadSetup when the stored event is gone, renamed or has different request or reply
	 * variables; cleared by resetChangedSubDiagramEvent.
	 */
	private boolean _subDiagramEventChangedSinceSave = false;

	/**
	 * Read by handleEventChange to copy only the physical name when no content change is flagged;
	 * resetChangedSubDiagramEvent clears it.
	 */
	private boolean _subDiagramEventPhysicalNameChangedSinceSave = false;
	
	/**
	 * Re-entry guard shared by the recursive walks below: true while this node instance is
	 * descending into its linked diagram, so meeting the same instance again during that descent
	 * means the diagrams call each other in a cycle.
	 */
	boolean _inLoop = false;

	/*************************************************************************
	 * The Default Constructor (also the primary constructor)
	 * 
	 * @param ibFlow
	 * @param nodeID
	 *            If null, a new and unique nodeID will be generated else the
	 *            passed in nodeID will be used. It is presumed that for any
	 *            given flow, every node has a unique ID within that flow.
	 ************************************************************************/
	public SubDiagramNode(IBFlow ibFlow, String nodeID) throws ApplicationException {
		// The parent resolves the node ID (generating one when nodeID is null) and the name, and
		// the next line relies on both being set before the node data is built.
		super(51, ibFlow, nodeID);
		// Installs the node data type that every later cast to SubDiagramNodeDataDO depends on.
		setNodeDataDO(new SubDiagramNodeDataDO(getNodeID(), getNodeName()));
		// Without this registration handleEvent would never be called for variable changes made
		// elsewhere in the flow.
		getCIFlow().register(this);
	}

	/*************************************************************************
	 * Overriding method from parent class
	 * 
	 * @param forDiagram
	 *            Indicates this list is for getting attributes to be used on a
	 *            diagram node (as opposed to a dialog box)
	 * @return NodeAttributeList
	 * @throws ApplicationException
	 ************************************************************************/
	public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException {

		// Stays a bare list when the node has no subdiagram name, so an unlinked node shows only
		// the not-initialized row and none of the parent's attributes.
		NodeAttributeList nodeAttrs = new NodeAttributeList();
		SubDiagramNodeDataDO snddo = (SubDiagramNodeDataDO) getNodeDataDO();

		if (snddo.getSubdiagramName() != null) {
			// Replaces the empty list with the parent's attributes so the common rows come first,
			// followed by diagram name, event, folder, live counts and then the variable sections.
			nodeAttrs = super.getNodeAttributeList(forDiagram);
			nodeAttrs.add(FlowResources.getResource("SubDiagramNode.DiagramName.txt"), snddo.getSubdiagramName());

			EventDataDO event = snddo.getSubdiagramEvent();
			if (event != null) {
				nodeAttrs.add(FlowResources.getResource("SubDiagramNode.Event.txt"), event.getName());
			} else {
				// An empty value keeps the Event row visible even when no event has been copied
				// yet.
				nodeAttrs.add(FlowResources.getResource("SubDiagramNode.Event.txt"), "");
			}
			FolderDO subdiagramFolder = snddo.getSubdiagramFolder();
			if (subdiagramFolder != null) {
				String subdiagramPath = MAUtil.getFolderAsString(subdiagramFolder);
				nodeAttrs.add(FlowResources.getResource("SummaryReport.folder.txt"), subdiagramPath);
			}

			// Live counts are placed after the folder row and before the variable sections; the
			// returned list is reassigned because the helper hands back the list to continue with.
			nodeAttrs = super.addLiveCountsAttributes(nodeAttrs, forDiagram);

			if (event != null) {
				List requestVars = event.getRequestVars();
				// Section row with a blank value that heads the request variables; the variables
				// below are listed under it even when the list is null, in which case only the
				// heading appears.
				nodeAttrs.add(FlowResources.getResource("IBNode.RequestVariables.txt"), "", true);
				if (requestVars != null) {
					Iterator iter = requestVars.iterator();
					while (iter.hasNext()) {
						IBVariableDO variable = (IBVariableDO) iter.next();
						// addVariableAttributes contributes the variable's own rows, and the two
						// rows added next hang under it at indent level 2.
						nodeAttrs = addVariableAttributes(nodeAttrs, variable);
						// Add indented Value and Required fields
						nodeAttrs.add(FlowResources.getResource("IBVariable.Value.txt"), variable.getValue(),
								2);
						nodeAttrs.add(FlowResources.getResource("IBVariable.Required.txt"), variable.isRequired(),
								2);
					}
				}
				List replyVars = event.getReplyVars();
				nodeAttrs.add(FlowResources.getResource("IBNode.ReplyVariables.txt"), "", true);
				if (replyVars != null) {
					Iterator iter = replyVars.iterator();
					while (iter.hasNext()) {
						IBVariableDO variable = (IBVariableDO) iter.next();
						nodeAttrs = addVariableAttributes(nodeAttrs, variable);
						// Add indented Level field
						nodeAttrs.add(FlowResources.getResource("IBVariable.Level.txt"), FlowUtility.convertValue(
								"VariableLevel.", variable.getLevel()), 2);
					}
				}
			}

		} else {

			nodeAttrs.add(FlowResources.getResource("IBNode.NodeNotInitialized.txt"), "");
		}
		return nodeAttrs;
	}

	/*************************************************************************
	 * Checks that this node can be executed: it must be linked to an
	 * existing diagram that has an event, and the event variables must be
	 * valid.
	 * 
	 * @param nodeData
	 * @return ProblemReport
	 * @throws ApplicationException
	 ************************************************************************/

	public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions,
			ProblemReport problemReport, String flowName) throws ApplicationException {
		// The node name is the single message argument for every problem added by this method.
		String[] args = new String[1];
		args[0] = this.getNodeName();
		SubDiagramNodeDataDO snddo = (SubDiagramNodeDataDO) nodeData;

		// An unlinked node gets SUBDIAGRAM_NO_LINK and skips all other subdiagram checks; the
		// parent validation at the end still runs.
		if (snddo.getSubdiagramId() == null) {
			if (logExceptions) {
				getLog().error("Subdiagram node is not linked to another diagram", getNodeName(), getNodeID());
			}
			problemReport = ProblemReport.addProblem(new MAProblem("userException",
					ErrorCode.SUBDIAGRAM_NO_LINK, getNodeID(), getNodeName(), args, flowName), problemReport);

		} else {
			// Null when the linked diagram or campaign is still in persistence; otherwise a
			// DELETED_DECISION_DIAGRAM problem is added, and the event checks below still run on
			// the embedded copy.
			MAProblem problem = doesSubDiagramExist(flowName);
			if (problem != null)
				problemReport = ProblemReport.addProblem(problem, problemReport);

			/**
			 * the referenced subdiagram must have an event
			 */
			EventDataDO event = snddo.getSubdiagramEvent();
			if (event != null) {
				// while we are at it, check that the start node event is valid
				List requestVars = event.getRequestVars();
				// Flags request variables that are marked required but have no value; this is one
				// problem for the node, not one per variable.
				if (!VarHelper.isRequiredVariablesHaveValues(requestVars, getLog())) {
					problemReport = ProblemReport.addProblem(new MAProblem("userException",
							ErrorCode.REQUIRED_VARIABLE_NO_VALUE, getNodeID(), getNodeName(), args,
							flowName), problemReport);
				}
				// Full check of the request variables in a pattern context keyed by this node's
				// ID; any problems are reported under SUBDIAGRAM_EVENT_VARS_NOT_VALID and merged
				// into the running report.
				ProblemReport validationProblems = VarHelper.validateVariables(
						new DataPatternContextDO(getNodeID()), requestVars, getIBFlow(), getLog(), true, true,
						ErrorCode.SUBDIAGRAM_EVENT_VARS_NOT_VALID, flowName);
				problemReport = ProblemReport.addAll(validationProblems, problemReport);

			} else {
				if (logExceptions) {
					getLog().error("Subdiagram does not have an event", getNodeName(), getNodeID());
				}
				problemReport = ProblemReport.addProblem(new MAProblem("userException",
						ErrorCode.SUBDIAGRAM_NO_EVENT, getNodeID(), getNodeName(), args, flowName), problemReport);
			}

			/**
			 * validate that the subflow and host flow do not use the same
			 * event name.
			 */
			EventDataDO startNodeEvent = getIBFlow().getEvent();

			// Only checked when both the host flow and the subdiagram have an event; a host
			// diagram without an event never triggers SUBDIAGRAM_INVALID_EVENT.
			if (startNodeEvent != null && event != null) {
				// Physical names are compared, not display names, so two events with the same
				// display name but different physical names pass.
				if (startNodeEvent.getPhysicalName().equals(event.getPhysicalName())) {
					getLog().debug("Subdiagram event cannot use the same event as the referencing diagram",
							new Object[] { getNodeName(), getNodeID() });
					problemReport = ProblemReport.addProblem(new MAProblem("userException",
							ErrorCode.SUBDIAGRAM_INVALID_EVENT, getNodeID(), getNodeName(), args,
							flowName), problemReport);
				}
			}
		}
		// Parent checks always run last, so their problems follow the subdiagram-specific ones in
		// the report.
		problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport, flowName);
		return problemReport;
	}

	/*************************************************************************
	 * This node is being opened to get its data (when "Edit" is pressed)
	 * 
	 * @param nodeData
	 * @return NodeDataDO
	 * @throws ApplicationException
	 ************************************************************************/
	public NodeDataDO refreshNodeData(NodeDataDO nodeData) throws ApplicationException {
		// if we have clicked refresh, then the start node in the linked diagram
		// may have changed since we last saved it.
		SubDiagramNodeDataDO sdndo = (SubDiagramNodeDataDO) nodeData;

		// Now load the flow
		IBFlow flow = loadFlow(nodeData);

		// loadFlow returns null when the linked diagram cannot be found or loaded. The passed node
		// data is reinitialized before the exception, so the caller's object no longer holds the
		// stale link.
		if (flow == null) {
			initialize(nodeData);
			throw new UserException(ErrorCode.DELETED_DECISION_DIAGRAM);
		}

		// The name is refreshed from the loaded flow, so a renamed target diagram shows its
		// current name.
		sdndo.setSubdiagramName(flow.getFlowName());
		StartNode startNode = flow.getStartNode();
		// When the target has no start node or its start node has no event, the node keeps
		// whatever event it held before.
		if (startNode != null) {
			StartNodeDataDO snddo = (StartNodeDataDO) startNode.getNodeDataDO();
			EventDataDO startNodeEvent = snddo.getEvent();
			// Event may be null.
			if (startNodeEvent != null) {
				try {
					// Copying the event keeps later edits on this node from changing the linked
					// start node's own event. The physical name is taken from the start node data,
					// not from the event object.
					EventDataDO clonedEventDataDO = (EventDataDO) startNodeEvent.clone();
					clonedEventDataDO.setPhysicalName(snddo.getEventPhysicalName());
					sdndo.setSubdiagramEvent(clonedEventDataDO);
				} catch (CloneNotSupportedException ex) {
					// If cloning is unsupported, the start node's own event object is shared and
					// its physical name overwritten in place.
					startNodeEvent.setPhysicalName(snddo.getEventPhysicalName());
					sdndo.setSubdiagramEvent(startNodeEvent);
				}
			}
		}
		return sdndo;
	}

	private IBFlow loadFlow(NodeDataDO nodeData) throws ApplicationException {
		SubDiagramNodeDataDO sdndo = (SubDiagramNodeDataDO) nodeData;
		// A campaign ID on the node selects the campaign load path; otherwise the subdiagram ID is
		// loaded as a plain flow.
		boolean subdiagramIsCampaign = false;
		// lookup the flow id that this subdiagram node is linked to
		String flowId = sdndo.getSubdiagramId();
		String campaignId = sdndo.getCampaignId();

		if (campaignId == null) {
			getLog().debug("Trying to load flow ID: " + flowId);
		} else {
			subdiagramIsCampaign = true;
			getLog().debug("Trying to load campaign ID: " + campaignId);
		}

		// Loaders get an empty-path FolderDO instead of null when no folder was stored.
		FolderDO flowFolder = sdndo.getSubdiagramFolder();
		if (flowFolder == null)
			flowFolder = new FolderDO("");

		IBFlow flow;
		/**
		 * for this case just does a dumb lookup of the flow based on the ID of
		 * this referenced flow assuming that nothing is being saved
		 */
		flow = getLinkedFlow(flowId);

		if (flow == null) {
			// look it up on disk because we haven't loaded it in this session,
			// which should mean that it must exist on disk somewhere...
			if (subdiagramIsCampaign) {
				try {
					// A failing campaign load is turned into null, so the caller sees the same
					// outcome as a missing diagram.
					flow = IBFlow.loadDiagramViaCampaign(getSID(), campaignId, flowFolder);
				} catch (ApplicationException ex) {
					flow = null;
				}
			} else {
				// Only the campaign path can yield null at the check below; a failing constructor
				// here throws instead.
				flow = new IBFlow(getSID(), flowId, flowFolder, true);
			}

			if (flow == null) {
				getLog().error(
						"The " + sdndo.getNodeName()
								+ " subdiagram node is linked to a diagram that no longer exists, or you are not "
								+ "able to view it");
				return null;
			}
			// A flow that reports it needs saving right after loading is saved at once, before it
			// is handed out or registered.
			if (flow.isNeedsSavePostLoad()) {
				flow.saveFlow();
			}
			// The loaded subflow takes the host CIFlow's initial flow ID.
			flow.setInitialFlowID(getCIFlow().getInitialFlowID());
			if (subdiagramIsCampaign) {
				getLog().debug("Found ID: " + campaignId);
			} else {
				getLog().debug("Found ID: " + flowId);
			}

			// TODO: Add the ability to have multiple sub-diagram nodes pointing
			// at the
			// same old diagram on disk

			// The flow has been loaded from disk and it has to look up itself
			// in the DB according to the flowId
			// Adds flow to CurrentCampaignSession if the last save was
			// committed to DB.
			if (subdiagramIsCampaign) {
				// The flow is registered as linked only when persistence has a concise record for
				// the ID, so a diagram never committed to the database is reloaded from disk on
				// each call.
				if (campaignId != null) {
					PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
					FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);
					if (persistor.getConciseByID(campaignId) != null) {
						getCIFlow().addLinkedFlow(flow);
					}
				}
			} else {
				if (flowId != null) {
					PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
					FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);
					// Adds flow to CurrentCampaignSession if the last save was
					// committed to DB.
					if (persistor.getConciseByID(flowId) != null) {
						getCIFlow().addLinkedFlow(flow);
					}
				}
			}

		}

		// The full event of the subflow is embedded in the calling flow.
		// Update the physical name of the flow event with the name from the
		// persistent store.
		if (sdndo.getSubdiagramEvent() != null) {
			// Applies to cached and freshly loaded flows alike: the loaded flow's event gets the
			// physical name stored for the embedded event. If the lookup or the flow event is
			// null, the name is left as loaded.
			EventDataDO persistedSubDiagramEvent = loadSubDiagramEvent(sdndo.getSubdiagramEvent());
			EventDataDO flowEvent = flow.getEvent();
			if (persistedSubDiagramEvent != null && flowEvent != null) {
				flowEvent.setPhysicalName(persistedSubDiagramEvent.getPhysicalName());
			}
		}
		return flow;
	}

	public ProblemReport validateSubdiagram(String flowName) throws ApplicationException {
		ProblemReport problemReport = null;
		String[] args = new String[1];
		args[0] = getName();
		boolean valid = false;

		SubDiagramNodeDataDO sdnddo = (SubDiagramNodeDataDO) getNodeDataDO();
		// An unlinked node returns a null report here; validateNodeIsExecutable is the place that
		// reports the missing link.
		if (sdnddo.getSubdiagramId() != null) {
			// The campaign ID is the preferred persistence key, with the subdiagram ID as
			// fallback; doesSubDiagramExist uses the same rule.
			String flowId = sdnddo.getCampaignId();
			if (flowId == null)
				flowId = sdnddo.getSubdiagramId();

			if (flowId != null) {
				PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
				FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);
				valid = persistor.getConciseByID(flowId) != null;
			}

			if (valid) {
				EventDataDO event = sdnddo.getSubdiagramEvent();
				// A valid link whose node holds no event produces no problem in this method.
				if (event != null) {
					// Loading can still fail after the concise check passed, for example when the
					// caller cannot view the diagram, and that case is reported as DOES_NOT_EXIST
					// too.
					IBFlow flow = loadFlow(sdnddo);
					if (flow == null) {
						getLog().debug("Subdiagram node references a subdiagram that no longer exists",
								new Object[] { getName(), getNodeID() });
						problemReport = ProblemReport.addProblem(new MAProblem("userException",
								ErrorCode.SUBDIAGRAM_DOES_NOT_EXIST, getNodeID(), getNodeName(), args,
								flowName), problemReport);
					} else {
						// now check that the subdiagram's event hasn't changed
						StartNode startNode = flow.getStartNode();
						if (startNode == null) {
							getLog().debug("Subdiagram node does not have a start node",
									new Object[] { getName(), getNodeID() });
							problemReport = ProblemReport.addProblem(new MAProblem("userException",
									ErrorCode.SUBDIAGRAM_NO_EVENT, getNodeID(), getNodeName(), args, flowName),
									problemReport);
						} else if (startNode.getEventDO() == null
								|| !startNode.getEventDO().getName().equals(event.getName())) {
							getLog().debug("The subdiagram event no longer matches the event on the subdiagram node",
									new Object[] { getName(), getNodeID() });
							problemReport = ProblemReport.addProblem(new MAProblem("userException",
									ErrorCode.SUBDIAGRAM_EVENT_MISMATCH, getNodeID(), getNodeName(), args,
									flowName), problemReport);
						}
					}
				}
			} else {
				getLog().debug("Subdiagram node references a subdiagram that no longer exists",
						new Object[] { getName(), getNodeID() });
				problemReport = ProblemReport.addProblem(new MAProblem("userException",
						ErrorCode.SUBDIAGRAM_DOES_NOT_EXIST, getNodeID(), getNodeName(), args, flowName),
						problemReport);
			}
		}

		return problemReport;
	}

	/**
	 * 
	 * Returns the reply variables of the subdiagram event, or null if there
	 * are none
	 * 
	 * @return List
	 * @throws ApplicationException
	 */
	public List getNodeOutputVars() throws ApplicationException {

		// Stays null unless there is at least one reply variable, so callers get null for both a
		// missing event and an empty reply list.
		List outputVars = null;

		SubDiagramNodeDataDO sdnddo = (SubDiagramNodeDataDO) getNodeDataDO();
		EventDataDO event = sdnddo.getSubdiagramEvent();
		if (event != null) {
			List replyVars = event.getReplyVars();
			if (replyVars != null && replyVars.size() > 0) {
				return event.getReplyVars();
			}
		}

		return outputVars;
	}

	public ProblemReport getFlowReferencesRecursively(Set<FlowReference> flowReferences, String flowName) throws ApplicationException {
	    ProblemReport problemReport = null;
		// Reaching this node again while it is already walking its linked diagram means a cycle. A
		// SUBDIAGRAM_LOOP problem is returned without descending, and the flag is left for the
		// outer call to clear.
		if (isInLoop()) {
			StringBuilder stb = new StringBuilder();
			stb.append("Detected subdiagram loop when node ");
			stb.append(this.getNodeName());
			stb.append(" in Flow ");
			stb.append(getFlowName());
			stb.append(" was being processed");
			getLog().error(stb);
			Serializable[] args = { getNodeName() };
            problemReport = ProblemReport.addProblem(new MAProblem("userException",
                    ErrorCode.SUBDIAGRAM_LOOP, getNodeID(), getNodeName(), args), problemReport);
            return problemReport;
		} else {
			// The flag is set before any work and cleared in finally, so the early return for a
			// missing diagram or an exception never leaves the node marked as in a loop.
			setInLoop(true);
			try {
		        String subFlowEventName = null;  // UDM Event Name
                SubDiagramNodeDataDO snddo = (SubDiagramNodeDataDO) getNodeDataDO();
                
                EventDataDO subdiagramEvent = snddo.getSubdiagramEvent();
                if ( subdiagramEvent != null ) {
                    // The event's physical name is the key into the set of runtime flows already
                    // generated; with no event the key is null.
                    subFlowEventName = subdiagramEvent.getPhysicalName();
                } 
                    // A subflow whose event name is already in the generated set was added earlier
                    // in this generation, so the node contributes nothing and returns a null
                    // report.
                    if ( ! IBFlow.getGeneratedFlowNames().contains(subFlowEventName) ) {		        
                        String campaignId = snddo.getCampaignId();
    					// The concise record for the campaign ID supplies the deployed flow name,
    					// the deployment status, and the ID and version used for the reference.
    					FlowConciseInfoDO flowConcise = FlowUtility.getFlowConcise(getSID(), campaignId);
    					String deployedDSFlowName = flowConcise.getDeployedDSFlowName();
					    FlowDefinition runtimeFlow = null;
    	                boolean canUseDeployedSubDiagramFlow = true;
                        // Boolean.getBoolean reads a JVM system property and is true only when it
                        // is set to "true", ignoring case; in that case deployed flows are never
                        // reused.
                        if (Boolean.getBoolean("com.ralnoro.analytics.crm.rtdm.disableUsingDeployedFlowsDuringGeneration")) {
                            canUseDeployedSubDiagramFlow = false;
                        }
                        else if (flowConcise.getDeploymentStatus() == null ||
                                 flowConcise.getDeploymentStatus().equals("notMarkedForDeployment"))
                        {
                            
                            canUseDeployedSubDiagramFlow = false;
                        }
    					
    					// Reuse also needs a deployed flow name. The deployed definition is
    					// fetched by that name, and no validation or generation happens on this
    					// path.
    					if (canUseDeployedSubDiagramFlow && deployedDSFlowName != null) {
    						RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
    						runtimeFlow = dt.getFlow(getSID(), deployedDSFlowName);
    					}
				
				        // Version number and ID identify the reference, whichever path supplies
				        // the runtime flow.
				        FlowReference flowReference = new FlowReference(flowConcise.getId(), flowConcise.getVersionNumber());
				        IBFlow ibFlow = null;
				        if (runtimeFlow == null) {
  	                        // Generation path: the linked diagram is loaded, and if it cannot be,
  	                        // DOES_NOT_EXIST is returned at once.
  	                        ibFlow = loadFlow(this.getNodeDataDO());
  	                        if (ibFlow == null) {
  	                            Serializable[] args = { getNodeName() };
  	                            return ProblemReport.addProblem(new MAProblem("userException",
  	                                    ErrorCode.SUBDIAGRAM_DOES_NOT_EXIST, getNodeID(), getNodeName(), args), problemReport);
  	                        }
				            // Check to see if someone else just created the flow.
  	                        runtimeFlow = IBFlow.lookupCachedFlow(subFlowEventName, ibFlow.getId());
  	                
                            ProblemReport problems = null;
  	                        
  	                        if (runtimeFlow == null) {   // Still null? Guess not.
  	                                                     // So we should do the work.
                                problems = getSubDiagramPermissions(ibFlow);
                                if (ProblemReport.hasProblems(problems)) {
                                    problemReport = ProblemReport.addAll(problems, problemReport);
                                }
                                else {
                                    MASessionHelper.getMASession(getSID());
                                    
                                    // now recursively walk the subflow and check that it is also executable
                                    problems = ibFlow.validateSubFlow(getSID(), ibFlow.getName());  // cannot call validate, because this will use the document, not the on-disk
                                    if (ProblemReport.hasProblems(problems)) {
                                        // validation of subflow fails, collect the
                                        // problems so the users can be notified
                                        problemReport = ProblemReport.addAll(problems, problemReport);
                                    } else {
                                        // validation of subflow disk version succeeded
					  		                    RDMFlowGenerator generator = new InboundRDMFlow(ibFlow, getSID());
						  	                    runtimeFlow = generator.generate(true);
					
							  	                // validate generated subflow
								                FlowValidator validator = new FlowValidator(runtimeFlow, getSID());
									            // runtimeFlow stays set even when the generated flow
									            // has problems, so the reference below is still
									            // recorded next to those problems; only caching
									            // depends on a clean result.
									            problems = validator.validate();
									            problemReport = ProblemReport.addAll(problems, problemReport);
									            // only cache a valid flow
										        if (!ProblemReport.hasProblems(problems)) {
										            ibFlow.cacheFlow(runtimeFlow);
					                            }
                     		        }
                                }
  	                        }
                        }
                        
                        // Build reference and flow that will be returned.
                        if ( flowReference != null && runtimeFlow != null) {
                            // Reached by any path that produced a runtime flow. Adding the event
                            // name to the generated set makes later nodes that call the same event
                            // skip it.
                            flowReference.setRunTimeFlow(runtimeFlow);
                            flowReferences.add(flowReference);
                            IBFlow.getGeneratedFlowNames().add(subFlowEventName);
                            // Descends only when the subflow itself calls subflows, loading the
                            // IBFlow now if the deployed path skipped loading. Its own subdiagram
                            // nodes set their own flags, and a return to this node trips the loop
                            // check.
                            if (runtimeFlow.getSubFlowCallNodes().size() > 0) {
								if (ibFlow == null)
									ibFlow = loadFlow(getNodeDataDO());
								ProblemReport problems = ibFlow.getFlowReferencesRecursively(flowReferences,flowName);
								if (ProblemReport.hasProblems(problems)) {
									problemReport = ProblemReport.addAll(
											problems,problemReport );
								}
                            }
                        }
				    }
			} finally {
				setInLoop(false);

			}
		}
        return problemReport;
	}

	/**
	 * 
	 * Returns the referenced variables
	 * 
	 * @return
	 */
	public List getReferencedVariablesInNode() throws com.ralnoro.analytics.crm.error.client.ApplicationException {

		// Returns a new list holding only the request variables; reply variables are not counted
		// as referenced, and a node without an event yields an empty list.
		SubDiagramNodeDataDO nodeData = (SubDiagramNodeDataDO) getNodeDataDO();
		EventDataDO event = nodeData.getSubdiagramEvent();
		List rval = new ArrayList();
		if (event != null) {
			List inputVariables = event.getRequestVars();
			if (inputVariables != null) {
				rval.addAll(inputVariables);
			}
		}
		return rval;
	}

	public List getNodeVariables() throws ApplicationException {
		List rval = new ArrayList();

		SubDiagramNodeDataDO nodeData = (SubDiagramNodeDataDO) getNodeDataDO();
		// Requires the node to hold a subdiagram event; the request variables come first in the
		// result, then the reply variables.
		rval.addAll(nodeData.getSubdiagramEvent().getRequestVars());
		rval.addAll(nodeData.getSubdiagramEvent().getReplyVars());

		return rval;
	}

	public FlowNodeType doMainRunTimeCalls(FlowDefinition rtFlow, ObjectFactory factory)
			throws ApplicationException, JAXBException {
		// Builds up to three runtime nodes in order — input assignments, sub-flow call and output
		// assignments — and returns whichever node must be entered first.
		SubDiagramNodeDataDO nodeData = (SubDiagramNodeDataDO) getNodeDataDO();

		/**
		 * Assignment node for the request variables
		 */
		AssignmentNodeType inputAssignments = factory.createAssignmentNodeType();
		// Runtime names are taken in this order, so the input node always holds the first name
		// reserved for this design node.
		inputAssignments.setName(getNextAvailableRunTimeNodeName());
		inputAssignments.setDisplayName(nodeData.getNodeName());
		// Assignments the node always needs are added before those for individual request
		// variables.
		inputAssignments.getAssignments().addAll(additionalRequiredAssignments(rtFlow, factory));

		SubFlowCallNodeType callNode = factory.createSubFlowCallNodeType();
		callNode.setName(getNextAvailableRunTimeNodeName());
		callNode.setDisplayName(nodeData.getNodeName());
		// The call targets the embedded event's physical name, so the node must hold an event
		// before generation.
		callNode.setEventName(nodeData.getSubdiagramEvent().getPhysicalName());
		callNode.setDescription(this.getName());
		// the flow
		PropertyType subFlowName = factory.createPropertyType();
		subFlowName.setName("SubFlowName");
		// Read from the database on every generation; it is null when no concise record exists for
		// the campaign ID.
		String flowName = getDeployedDSFlowName(nodeData);  
		subFlowName.setValue(flowName);
		callNode.getProperties().add(subFlowName);

		for (IBVariableDO variable : ((nodeData.getSubdiagramEvent().getRequestVars()))) {
			String mappingExpression = null;
			String expressionValue = getNodeHelper().expressionFromIBVariable(variable, getIBFlow());
			// Variables that need an intermediate variable get a process variable that is assigned
			// the expression in the input node, and the call maps from that process variable.
			// Others map the expression straight into the callee's physical name.
			if (VarHelper.needsIntermediateMappingVariable(variable)) {
				// part of initial implementation of string and date
				// formatting.
				String processVariableName = getNodeHelper().getPVForIBVar(
						14, variable, nodeData.getNodeId());
				// associate variable with PV in case of cross-node
				// references
				// TODO - there could be multiple requestVars (from different nodes) that are all pointing to the same processVariable.
				variable.setProcessVariableName(processVariableName);
				AssignmentNodeEntryType assign = factory.createAssignmentNodeEntryType();
				assign.setProcessVariableName(processVariableName);
				assign.setExpr(expressionValue);
				inputAssignments.getAssignments().add(assign);
				// we don't add to ProcessVariableCache b/c this is cloned nodes
				// in generated RT flow.
				ProcessVariable pv = new ProcessVariable(variable, processVariableName);
				// Registering puts the intermediate process variable into the runtime flow, so the
				// input assignment and the call mapping both refer to a declared variable.
				pv.register(rtFlow, factory);
				mappingExpression = processVariableName;
			} else {
				mappingExpression = expressionValue;
				// TODO - there could be multiple requestVars (from different nodes) that are all pointing to the same processVariable.
				variable.setProcessVariableName(expressionValue);
			}

			ProcessVariableToEventVariableMapType mapping = factory.createProcessVariableToEventVariableMapType();
			mapping.setCaller(mappingExpression);
			mapping.setCallee(variable.getPhysicalName());
			callNode.getRequestMappings().add(mapping);
			// For request variables with an identifier, only the identifier's process variable is
			// created; no assignment to it is made here.
			if (variable.getIdentifier() != null) {
				String identifierVariableName = getNodeHelper().getPVForIBVar(
						10, variable, null);
				// create PV for associated identifier
				// TODO - there could be multiple requestVars (from different nodes) that are all pointing to the same processVariable.
				getNodeHelper().createAndAddPVToFlow(variable, identifierVariableName, rtFlow, factory);
			}
		} // end request vars

		// Read again from the embedded event; a null list leaves the output node empty, and the
		// call node then becomes the source of outgoing transitions.
		List replyVars = nodeData.getSubdiagramEvent().getReplyVars();
		AssignmentNodeType outputAssignments = factory.createAssignmentNodeType();

		outputAssignments.setName(getNextAvailableRunTimeNodeName());
		outputAssignments.setDisplayName(this.getNodeName());
		outputAssignments.setDescription(this.getDescription());

		if (replyVars != null) {
			for (Iterator it = replyVars.iterator(); it.hasNext();) {
				IBVariableDO replyVariable = (IBVariableDO) it.next();
				ProcessVariableToEventVariableMapType mapping = factory.createProcessVariableToEventVariableMapType();

				// Each reply variable gets a process variable keyed by this node's ID, which
				// receives the callee's value through the reply mapping and is declared in the
				// runtime flow.
				String processVarName = getNodeHelper().getPVForIBVar(3,
						replyVariable, nodeData.getNodeId());
				replyVariable.setProcessVariableName(processVarName);
				mapping.setCaller(processVarName);
				mapping.setCallee(replyVariable.getPhysicalName());
				callNode.getReplyMappings().add(mapping);
				getNodeHelper().createAndAddPVToFlow(replyVariable, processVarName, rtFlow, factory);

				// After the call, an output assignment copies the reply's process variable into
				// the process variable for its identifier.
				if (replyVariable.getIdentifier() != null) {
					// create PV for associated identifier
					String identifierVariableName = getNodeHelper().getPVForIBVar(
							10, replyVariable, null);
					AssignmentNodeEntryType assign = factory.createAssignmentNodeEntryType();
					assign.setProcessVariableName(identifierVariableName);
					assign.setExpr(processVarName);
					outputAssignments.getAssignments().add(assign);
					// we don't add to ProcessVariableCache b/c this is cloned
					// nodes
					// in generated RT flow.
					ProcessVariable pvid = new ProcessVariable(replyVariable, identifierVariableName);
					pvid.register(rtFlow, factory);
				} // end with identifier
			} // end reply vars
		}

		ForwardingNodeType returnNode = null;
		ForwardingNodeType transitionNode = null;
		// With input assignments, the input node gets an always-true transition to the call node
		// and is the entry point. Without them, the call node takes the input node's reserved
		// name, so the first name reserved is always the entry node's name.
		if (inputAssignments.getAssignments().size() > 0) {
			getNodeHelper().createTransition(inputAssignments, factory, "true", callNode.getName());
			rtFlow.getAssignmentNodes().add(inputAssignments);
			returnNode = inputAssignments;
		} else {
			callNode.setName(inputAssignments.getName());
			returnNode = callNode;
		}

		// An output node is emitted only when it has assignments; the call node then gets an
		// always-true transition to it, and it becomes the source of the outgoing transitions.
		if (outputAssignments.getAssignments().size() > 0) {
			rtFlow.getAssignmentNodes().add(outputAssignments);
			// get an existing list of transitions from the main node
			List transitions = callNode.getTransitions();
			// create a new transition and add that transition to the list
			TransitionType transition = factory.createTransitionType();
			transition.setDestinationNodeName(outputAssignments.getName());
			transition.setRule("true");
			transition.setName(getNodeHelper().getTransitionName(outputAssignments.getName()));
			transitions.add(transition);
			transitionNode = outputAssignments;
		} else {
			transitionNode = callNode;
		}

		// added to support multiple outgoing transitions
		List outputNodes = getOutputNodes();
		// One always-true transition per downstream node ID, so every outgoing connector of the
		// design node is followed.
		if (outputNodes != null && outputNodes.size() > 0) {
			for (Iterator nodes = outputNodes.iterator(); nodes.hasNext();) {
				NodeDO node = (NodeDO) nodes.next();
				getNodeHelper().createTransition(transitionNode, factory, "true", node.getId());
			}
		}

		// The call node is added in every case, after any assignment nodes.
		rtFlow.getSubFlowCallNodes().add(callNode);

		return returnNode;
	}

	public ProblemReport validate(String flowName) throws ApplicationException {
		// Parent problems come first, then the subdiagram-specific ones.
		ProblemReport problemReport = super.validate(flowName);
		ProblemReport subdiagramProblems = validateSubdiagram(flowName);
		problemReport = ProblemReport.addAll(subdiagramProblems, problemReport);
		return problemReport;
	}

	public MAProblem doesSubDiagramExist(String flowName) throws ApplicationException {
		// Returns at most one problem: DELETED_DECISION_DIAGRAM when persistence has no concise
		// record for the key and the node belongs to an IBFlow. Otherwise it returns null,
		// including for an unlinked node.
		MAProblem problem = null;
		SubDiagramNodeDataDO sdndo = (SubDiagramNodeDataDO) getNodeDataDO();

		String flowId = sdndo.getCampaignId();
		if (flowId == null)
			flowId = sdndo.getSubdiagramId();
		if (flowId != null) {
			PersistenceSessionDO psdo = MASessionHelper.getMASession(this.getSID()).getPersistenceSessionDO();
			FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);
			boolean valid = persistor.getConciseByID(flowId) != null;
			if (!valid) {
				getLog().debug("Subdiagram node references a subdiagram that no longer exists",
						new Object[] { getName(), getNodeID() });
				IBFlow ibFlow = this.getIBFlow();
				if (null != ibFlow) {
					Serializable[] args = { getNodeName() };
					problem = new MAProblem("userException", ErrorCode.DELETED_DECISION_DIAGRAM, getNodeID(),
							getNodeName(), args, flowName);
				}

			}
		}
		return problem;
	}

	/**
	 * Tries to find the flow among the linked flows before trying to load it
	 * from the server.
	 * @param flowId
	 * @return
	 * @throws ApplicationException
	 */
	private IBFlow getLinkedFlow(String flowId) throws ApplicationException {
		// Null when no flow with this ID is registered as linked on the host CIFlow; loadFlow then
		// falls back to loading it.
		return (IBFlow) getCIFlow().getLinkedFlow(flowId);
	}

	@Override
	public void handleEvent(FlowEvent event) throws com.ralnoro.analytics.crm.error.client.ApplicationException {
		// Events fired by this node itself are ignored, so its own changes do not cause a second
		// update.
		if (event.getNodeId() != null && event.getNodeId().equals(getNodeID())) {
			return;
		}
		boolean updateNodeState = false;
		SubDiagramNodeDataDO nodeData = (SubDiagramNodeDataDO) getNodeDataDO();
		EventDataDO subdiagramEvent = nodeData.getSubdiagramEvent();

		if (subdiagramEvent != null) {
			// Without an event, only calculated-item references are checked; either check
			// returning true causes the node state to be recomputed once.
			updateNodeState = getNodeHelper().handleVariableChangeEvent(event, subdiagramEvent.getRequestVars());
		}
		updateNodeState |= getNodeHelper().handleVariableChangeEventForCalcVars(event, 
				getIBFlow().getCalculatedItemDOsForNode(getNodeID()));
		if (updateNodeState) {
			setNodeState(updateNodeState());
		}
	}

	public void initialize(NodeDataDO nodeData) throws ApplicationException {
		// Resetting goes through the shared node helper; refreshNodeData calls this before
		// reporting a deleted diagram.
		getNodeHelper().initializeNode(nodeData);
	}

	public void updateUniqueCrossNodeValues(Map nodeIdMap) throws ApplicationException {
		// nodeIdMap is not guaranteed to contain all nodes so in many cases we
		// need to preserve the original node ids.
		updateVarInfoSourceNodeId(getReferencedVariablesInNode(), nodeIdMap);
	}

	public boolean updateReferencedItemIDs(Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap)
			throws ApplicationException {
		boolean ret = super.updateReferencedItemIDs(old2NewNodeIDMap, old2NewVarInfoIdMap);
		// True when either the parent or the request-variable remapping changed anything.
		ret |= updateVarInfo(getIBFlow(), getReferencedVariablesInNode(), old2NewNodeIDMap, old2NewVarInfoIdMap);
		return ret;
	}

	public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
		// Returns the given report unchanged; this node adds no sanity checks.
		return problemReport;
	}

	/**
	 * Overridden. reset event because it may have changed since the FIF file
	 * was created, and any pipes that are attached may have been fixed or
	 * broken
	 * 
	 */
	public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {

		// Parent reload runs first; its problems are kept and extended below.
		problemReport = super.reloadSetup(problemReport);

		SubDiagramNodeDataDO nodeData = (SubDiagramNodeDataDO) getNodeDataDO();
		EventDataDO currentSubDiagramEvent = null;
		boolean doUpdateNodeState = false;
		boolean hasSubDiagramEvent = false;

		if (nodeData != null) {
			currentSubDiagramEvent = nodeData.getSubdiagramEvent();
			// An event with a name but a blank ID is treated as a copied rather than linked
			// subdiagram. The link is cleared and then looked up again by diagram name in the
			// stored folder.
			if (currentSubDiagramEvent != null && !hasValidId(currentSubDiagramEvent)
					&& currentSubDiagramEvent.getName() != null) {
				// Not having an ID is a good sign that the subdiagram was
				// copied
				// instead of linked.
				// Kind of a hack but... look through the server to see if it
				// has the event name
				nodeData.setSubdiagramId(null);
				String eventName = currentSubDiagramEvent.getName();
				FlowInterface fi = null;
				try {
					fi = findSubDiagramByName(nodeData);
					if (fi != null) {
						FlowDO flowDO = fi.getFlowDO();
						// Only flows of type ibFlow are accepted. The ID is restored even when the
						// event name differs, but the found event is adopted, with the old
						// variable values carried over, only when the names match.
						if (flowDO != null && "ibFlow".equals(flowDO.getFlowType())) {
							nodeData.setSubdiagramId(flowDO.getId());
							// Flow id found.
							EventDataDO eventFound = fi.getEvent();
							if (eventFound != null && eventName.equals(eventFound.getName())) {
								FlowUtility.updateIBVarListValues(currentSubDiagramEvent, eventFound);
								nodeData.setSubdiagramEvent(eventFound);
								doUpdateNodeState = true;
							}
						}
					}
				} catch (RemoteException re) {
					throw new ApplicationException(re);
				} finally {
					// The loaded flow is closed whether or not it matched, and a failure while
					// closing does not replace the result of the lookup.
					if (fi != null) {
						try {
							fi.closeFlow();
						} catch (Exception e) {
						} // swallow
					}
				}
			}

			if (currentSubDiagramEvent != null) {
				// The check looks at the node's event after a possible replacement, while the
				// comparisons below still use the event object read at the start.
				hasSubDiagramEvent = hasValidId(nodeData.getSubdiagramEvent());
			}
		}
		// Runs before the early return, so every reload fills a missing campaign ID from the
		// subdiagram ID.
		problemReport = changeSubDiagramReferencesToCampaignReferences(problemReport);
		if (!hasSubDiagramEvent) {
			return problemReport;
		}

		EventDataDO persistedSubDiagramEvent = loadSubDiagramEvent(currentSubDiagramEvent);

		// A stored event that no longer exists is flagged as changed but leaves
		// _changedSubDiagramEvent null, and SUBDIAGRAM_NO_EVENT is reported with the node and
		// event names.
		if (persistedSubDiagramEvent == null) {
			getLog()
					.error(
							"The " + currentSubDiagramEvent.getName() + " subdiagram event no longer exists.");
			_subDiagramEventChangedSinceSave = true;
			Serializable[] args = { getNodeName(), currentSubDiagramEvent.getName() };
			problemReport = ProblemReport.addProblem(new MAProblem("userException",
					ErrorCode.SUBDIAGRAM_NO_EVENT, getNodeID(), getNodeName(), args), problemReport);
		} else {
			// Each kind of difference adds its own problem and records the stored event, so one
			// reload can report changed request variables, changed reply variables and a rename
			// together.
			if (!FlowUtility.isVariablesAlike(persistedSubDiagramEvent.getRequestVars(), currentSubDiagramEvent
					.getRequestVars())) {
				getLog().warn(
						"The subdiagram event request variables have changed since this diagram was last opened.");
				_changedSubDiagramEvent = persistedSubDiagramEvent;
				_subDiagramEventChangedSinceSave = true;
				problemReport = ProblemReport.addProblem(new MAProblem("userException",
						ErrorCode.SUBDIAGRAM_EVENT_REQUEST_VARS_CHANGED, getNodeID(), getNodeName()),
						problemReport);
			}

			if (!FlowUtility.isVariablesAlike(persistedSubDiagramEvent.getReplyVars(), currentSubDiagramEvent
					.getReplyVars())) {
				getLog().warn(
						"The subdiagram event reply variables have changed since this diagram was last opened.");
				_changedSubDiagramEvent = persistedSubDiagramEvent;
				_subDiagramEventChangedSinceSave = true;
				problemReport = ProblemReport.addProblem(new MAProblem("userException",
						ErrorCode.SUBDIAGRAM_EVENT_REPLY_VARS_CHANGED, getNodeID(), getNodeName()),
						problemReport);
			}

			if (!persistedSubDiagramEvent.getName().equals(currentSubDiagramEvent.getName())) {
				_changedSubDiagramEvent = persistedSubDiagramEvent;
				_subDiagramEventChangedSinceSave = true;
				problemReport = ProblemReport.addProblem(new MAProblem("userException",
						ErrorCode.SUBDIAGRAM_EVENT_RENAMED, getNodeID(), getNodeName()), problemReport);

			}

			// A differing physical name is corrected in place without reporting a problem.
			if (!currentSubDiagramEvent.getPhysicalName().equals(persistedSubDiagramEvent.getPhysicalName())) {
				currentSubDiagramEvent.setPhysicalName(persistedSubDiagramEvent.getPhysicalName());
			}

			// "fix" the rest of the event attributes
			FlowUtility.updateEventVariablesFromPersistence(currentSubDiagramEvent, persistedSubDiagramEvent);
		}

		// Only the by-name recovery above asks for a state update; differences found later are
		// applied by handleEventChange.
		if (doUpdateNodeState) {
			setNodeState(updateNodeState());
		}

		return problemReport;
	}

	public EventDataDO getChangedSubDiagramEvent() {
		return _changedSubDiagramEvent;
	}

	public boolean isSubDiagramEventChangedSinceSave() {
		return _subDiagramEventChangedSinceSave;
	}

	public boolean isSubDiagramEventPhysicalNameChangedSinceSave() {
		return _subDiagramEventPhysicalNameChangedSinceSave;
	}

	/**
	 * 
	 * part of the complimentary pair to be called when the SubDiagramEvent is
	 * not being edited
	 * 
	 */
	public void resetChangedSubDiagramEvent() {
		// Clears all three change markers; handleEventChange ends by calling this whether or not
		// it applied anything.
		_changedSubDiagramEvent = null;
		_subDiagramEventChangedSinceSave = false;
		_subDiagramEventPhysicalNameChangedSinceSave = false;
	}

	/**
	 * part of the complimentary pair to be called when the SubDiagramEvent is
	 * not being edited
	 * 
	 */
	public void handleEventChange() throws ApplicationException {
		// Applies a change found by reloadSetup. A content change merges the current request
		// variable assignments into a clone of the stored event and fires "event changed". A
		// physical-name-only change just copies the name. A deleted event is flagged with no
		// changed event, so nothing is applied.
		if ((isSubDiagramEventChangedSinceSave() || isSubDiagramEventPhysicalNameChangedSinceSave())
				&& getChangedSubDiagramEvent() != null) {
			SubDiagramNodeDataDO subDiagramNodeDataDO = (SubDiagramNodeDataDO) getNodeDataDO();
			EventDataDO currentSubDiagramEvent = subDiagramNodeDataDO.getSubdiagramEvent();
			EventDataDO changedSubDiagramEvent = getChangedSubDiagramEvent();
			try {
				// The clone receives the merged request variables, so the stored event object
				// captured by reloadSetup is never altered.
				EventDataDO clonedEvent = (EventDataDO) changedSubDiagramEvent.clone();
				if (isSubDiagramEventChangedSinceSave()) {
					/**
					 * We have to duplicate and sync where an event is edited
					 */
					List<IBVariableDO> requestVars = getIBFlow().updateVariableAssignments(
							changedSubDiagramEvent.getRequestVars(), currentSubDiagramEvent.getRequestVars(),
							false);

					clonedEvent.setRequestVars(requestVars);
					subDiagramNodeDataDO.setSubdiagramEvent(clonedEvent);

					// Listeners get both the old and the new event, so mappings keyed on the old
					// event can be moved.
					getIBFlow().fire(getNodeID(), "event changed", currentSubDiagramEvent, clonedEvent);

				} else if (currentSubDiagramEvent != null) {
					currentSubDiagramEvent.setPhysicalName(changedSubDiagramEvent.getPhysicalName());
				}

				// Let user know if event changed after diagram was already open
				if (isSubDiagramEventChangedSinceSave()) {
					// Marking the flow modified makes the applied change part of the next save.
					getIBFlow().setFlowModified(true);
					setNodeState(updateNodeState());
					getLog().warn(
							"Subdiagram event " + changedSubDiagramEvent.getName()
									+ " has changed since the last save.");
				}
			} catch (CloneNotSupportedException e) {
				// should never happen since the event is cloneable
			}
		}
		// Always runs, so a change found by one reload is applied at most once.
		resetChangedSubDiagramEvent();
	}

	private FlowInterface findSubDiagramByName(final SubDiagramNodeDataDO nodeData)
			throws ApplicationException {

		FlowInterface fi = null;

		if (nodeData != null) {
			FolderDO folder = nodeData.getSubdiagramFolder();
			String flowName = nodeData.getSubdiagramName();
			// A campaign ID on the node means the name is searched among campaigns of type
			// decisionCampaign rather than among plain flows.
			boolean isCampaign = nodeData.getCampaignId() != null;

			SID sid = getSID();
			MAUser maUser = MASessionHelper.getMASession(sid).getMAUser();
			try {
				CampaignManagerInterface cmi = null;
				FlowManagerInterface fmi = null;
				if (isCampaign) {
					cmi = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(maUser);
				} else {
					fmi = FlowManagerFactory.getInstance().getBusinessInterfaceImpl(maUser);
				}

				List concises = null;
				if (isCampaign) {
					// Lists are taken from the folder stored on the node, so a diagram that was
					// moved to another folder is not found.
					concises = cmi.getCampaignsConciseInfo(sid, folder, null);
				} else {
					concises = fmi.getFlowsConciseInfo(sid, folder, null);
				}
				if (concises != null) {
					Iterator it = concises.iterator();
					while (it.hasNext()) {
						Object next = it.next();
						if (isCampaign && next instanceof CampaignConciseInfoDO) {
							CampaignConciseInfoDO campaignConciseInfoDO = (CampaignConciseInfoDO) next;
							String campId = campaignConciseInfoDO.getId();
							String thisName = campaignConciseInfoDO.getName();
							String campaignType = campaignConciseInfoDO.getCampaignType();
							// The first campaign with an equal name and type decisionCampaign
							// wins. Its ID is written into the node data as a side effect, and its
							// flow is returned.
							if (flowName.equals(thisName)
									&& "decisionCampaign".equals(campaignType)) {
								CampaignInterface ci = cmi.loadCampaign(sid, campId, folder, true);
								fi = ci.getFlow();
								// save id of linked campaign
								nodeData.setCampaignId(campId);
								return fi;
							}
						} else if (!isCampaign && next instanceof FlowConciseInfoDO) {
							String thisFlowId = ((FlowConciseInfoDO) next).getId();
							String thisName = ((FlowConciseInfoDO) next).getName();
							// The first flow with an equal name is loaded and returned. The caller
							// owns the returned FlowInterface and must close it, as reloadSetup
							// does.
							if (flowName.equals(thisName)) {
								fi = fmi.loadFlow(sid, thisFlowId, folder, true);
								return fi;
							}
						}
					}
				}
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			}

		}
		// Null when no entry matched or when nodeData is null.
		return fi;
	}

	/**
	 * Checks whether the event has a non-blank id.
	 * 
	 * @param event
	 * @return
	 */
	private boolean hasValidId(EventDataDO event) {
		boolean valid = false;
		if (event != null) {
			String id = event.getId();
			// Whitespace-only IDs count as missing: "  " gives false, "e1" gives true.
			if (id != null && id.trim().length() > 0)
				valid = true;
		}
		return valid;
	}

    private boolean isInLoop() {
		return _inLoop;
	}

	private void setInLoop(boolean inLoop) {
		_inLoop = inLoop;
	}

	public List<String> getSubDiagramsNotDeployedRecursively() throws ApplicationException {
	    List<String> subdiagramsNotDeployed = null;
		// Unlike getFlowReferencesRecursively, a cycle here throws a UserException carrying
		// SUBDIAGRAM_LOOP instead of returning it.
		if (isInLoop()) {
			StringBuilder stb = new StringBuilder();
			stb.append("Detected subdiagram loop when node ");
			stb.append(this.getNodeName());
			stb.append(" in Flow ");
			stb.append(getFlowName());
			stb.append(" was being processed");
			getLog().error(stb);
			Serializable[] args = { getNodeName() };
			ProblemReport problemReport = null;
            problemReport = ProblemReport.addProblem(new MAProblem("userException",
            		ErrorCode.SUBDIAGRAM_LOOP, getNodeID(), getNodeName(), args), problemReport);
            throw new UserException(problemReport);
		} else {
			setInLoop(true);
			try {
				SubDiagramNodeDataDO sdnddo = (SubDiagramNodeDataDO) getNodeDataDO();
				// An unlinked node contributes nothing and the result stays null.
				if (sdnddo.getSubdiagramId() != null) {
				    // A linked diagram that cannot be loaded is reported as deleted.
				    IBFlow ibFlow = loadFlow(this.getNodeDataDO());
				    if (ibFlow == null) {
				        // A link whose diagram cannot be loaded stops the whole walk instead of
				        // being skipped.
				        throw new UserException(ErrorCode.DELETED_DECISION_DIAGRAM);
				    }
					// Only the exact status notMarkedForDeployment is listed; a null status is not
					// counted here.
					if ("notMarkedForDeployment".equals(ibFlow.getDeploymentStatus())) {
					    if (subdiagramsNotDeployed == null) {
					        subdiagramsNotDeployed = new ArrayList<String>();
					    }
					    subdiagramsNotDeployed.add(ibFlow.getName());
					}			
					// Names from deeper levels follow this diagram's own name; null means no
					// undeployed subdiagram anywhere below.
					List<String> subFlowNames = ibFlow.getSubDiagramsNotDeployedRecursively(); 
					if (subFlowNames != null) {
                        if (subdiagramsNotDeployed == null) {
                            subdiagramsNotDeployed = new ArrayList<String>();
                        }
					    subdiagramsNotDeployed.addAll(subFlowNames);
					}
				}            
			} finally {
				setInLoop(false);
			}
		}
        return subdiagramsNotDeployed;
	}
	
    public List<SubDiagramNodeDataDO> getSubDiagramsRecursively() 
    	throws ApplicationException
    {
        List<SubDiagramNodeDataDO> subdiagrams = null;
        
        // A cycle stops the walk with a UserException carrying SUBDIAGRAM_LOOP.
        if (isInLoop()) {
            StringBuilder stb = new StringBuilder();
            stb.append("Detected subdiagram loop when node ");
            stb.append(this.getNodeName());
            stb.append(" in Flow ");
            stb.append(getFlowName());
            stb.append(" was being processed");
            getLog().error(stb);
            Serializable[] args = { getNodeName() };
            ProblemReport problemReport = null;
            problemReport = ProblemReport.addProblem(new MAProblem("userException",
            		ErrorCode.SUBDIAGRAM_LOOP, getNodeID(), getNodeName(), args), problemReport);
            throw new UserException(problemReport);
        } else {
            setInLoop(true);
            try {
                SubDiagramNodeDataDO sdnddo = (SubDiagramNodeDataDO) getNodeDataDO();
                
                // An unlinked node contributes nothing, and the result stays null.
                if (sdnddo.getSubdiagramId() != null) {
                    IBFlow ibFlow = loadFlow(this.getNodeDataDO());
                    if (ibFlow == null) {
                        throw new UserException(ErrorCode.DELETED_DECISION_DIAGRAM);
                    }

                    if (subdiagrams == null) {
                        subdiagrams = new ArrayList<SubDiagramNodeDataDO>();
                    }
                    // This node's data is added before its nested subdiagrams, giving a
                    // depth-first, parent-first list; a diagram linked from two nodes appears once
                    // per node.
                    subdiagrams.add(sdnddo);

                   List<SubDiagramNodeDataDO> subFlows = ibFlow.getSubDiagramsRecursively();
                    if (subFlows != null) {
                        subdiagrams.addAll(subFlows);
                    }
                }            
            } finally {
                setInLoop(false);
            }
        }
        
        return subdiagrams;
    }

    public String getSubdiagramEventName() throws ApplicationException {
        SubDiagramNodeDataDO snddo = ((SubDiagramNodeDataDO) this.getNodeDataDO());
        EventDataDO subdiagramEvent = snddo.getSubdiagramEvent();
        if (subdiagramEvent != null) {
            return subdiagramEvent.getName();
        }
        return null;
    }
    
    private ProblemReport getSubDiagramPermissions(IBFlow ibFlow) throws ApplicationException {
        ProblemReport problemReport = null;
        // The node type list holds the single value 55; every node of that type in the loaded flow
        // is cast to SubDiagramNode.
        List<Integer> nodeTypes = Arrays.asList( new Integer[] {
            new Integer(55)
        } );
        List<String> nodeIds = ibFlow.getNodesOfType(nodeTypes);
        // A flow with no matching nodes reports no problem.
        if (nodeIds == null) {
        	return null;
        }
        
        for(int i = 0; i < nodeIds.size(); i++) {
            String nodeId = nodeIds.get(i);
            SubDiagramNode node = (SubDiagramNode) ibFlow.getCINodeLocal(nodeId);
            // A nested node with no event name is taken as a link to a diagram that is missing or
            // unreadable. Each such node adds one SUBDIAGRAM_NO_PERMISSIONS problem, raised under
            // this node's ID and name.
            if (node.getSubdiagramEventName() == null){
            	getLog().debug("Subdiagram node references a subdiagram "
            			+ "that no longer exists or that you do not have permissions to view",
								new Object[] { getName(), getNodeID() });
		        Serializable[] args = { getNodeName() };
		        problemReport = ProblemReport.addProblem(new MAProblem("userException",
		        		ErrorCode.SUBDIAGRAM_NO_PERMISSIONS, getNodeID(), getNodeName(), args), problemReport);
            }
        }

        return problemReport;
    }

	private String getSubdiagramFlowId() throws ApplicationException {
		SubDiagramNodeDataDO snddo = ((SubDiagramNodeDataDO) this.getNodeDataDO());
		return snddo.getSubdiagramId();
	}

	public Map<String, String> getFlowEventMapRecursively(Map<String, String> flowEventMap) throws ApplicationException {
		// A cycle throws a UserException carrying SUBDIAGRAM_LOOP instead of returning.
		if (isInLoop()) {
			StringBuilder stb = new StringBuilder();
			stb.append("Detected subdiagram loop when node ");
			stb.append(this.getNodeName());
			stb.append(" in Flow ");
			stb.append(getFlowName());
			stb.append(" was being processed");
			getLog().error(stb);
			Serializable[] args = { getNodeName() };
			ProblemReport problemReport = null;
            problemReport = ProblemReport.addProblem(new MAProblem("userException",
            		ErrorCode.SUBDIAGRAM_LOOP, getNodeID(), getNodeName(), args), problemReport);
            throw new UserException(problemReport);        
		} else {
			setInLoop(true);
			try {
				// This node's entry is added even when it is unlinked, in which case the key is
				// null.
				flowEventMap = getFlowEventMap( flowEventMap);
				SubDiagramNodeDataDO sdnddo = (SubDiagramNodeDataDO) getNodeDataDO();
				if (sdnddo.getSubdiagramId() != null) {
				    IBFlow ibFlow = loadFlow(this.getNodeDataDO());
				    // A linked diagram that cannot be loaded is skipped silently here, unlike the
				    // other recursive walks.
				    if (ibFlow != null) {
						flowEventMap = ibFlow.getFlowEventMapRecursively(flowEventMap);
				    }
				}            
			} finally {
				setInLoop(false);
			}
		}
		return flowEventMap;
	}

	private Map<String, String> getFlowEventMap(Map<String, String> flowEventMap) throws ApplicationException {
		if (flowEventMap == null) {
			flowEventMap = new HashMap<String, String>();
		}
		// HashMap accepts a null key and value, and a later put for the same flow ID replaces the
		// earlier one. For example, two nodes linking diagram D leave one entry for D holding the
		// event name seen last.
		flowEventMap.put(getSubdiagramFlowId(), getSubdiagramEventName());
		return flowEventMap;
	}

	public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor,
			int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap,
			Map<String, String> old2NewVarInfoIdMap, ProblemReport pr) throws ApplicationException
	{
		// Parent copy-paste handling runs first; its report is extended below.
		ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset,
				old2NewNodeIDMap, old2NewVarInfoIdMap, pr);

		try {
			boolean restricted = getCampaignDO().getDefinition().isRestrictedCampaign();
			SubDiagramNodeDataDO destinationNodeData = (SubDiagramNodeDataDO) getNodeDataDO();
			SubDiagramNodeDataDO sourceNodeData = (SubDiagramNodeDataDO)nodeDescriptor.getNodeDataDO();

			// Pasting into a restricted campaign keeps the link only when the source's linked
			// campaign is also restricted. Otherwise the link fields are left empty, a warning is
			// added, and the hidden modification flag is set.
			if (restricted && !isSubdiagramRestricted(sourceNodeData) ) {
				String[] args = { getNodeName() };
				addWarningMessage(new MAProblem("nonMAException", ErrorCode.PASTE_REMOVING_SUBDIAGRAM,
						getNodeID(), getNodeName(), args));
				setHiddenModificationFlag(true);
			} else {
				destinationNodeData.setCampaignId(sourceNodeData.getCampaignId());
				if (sourceNodeData.getSubdiagramEvent() != null) {
					// The event is copied, so the source and destination nodes do not share one
					// event object.
					destinationNodeData
							.setSubdiagramEvent((EventDataDO) (sourceNodeData.getSubdiagramEvent().clone()));
				}
				destinationNodeData.setSubdiagramId(sourceNodeData.getSubdiagramId());
				destinationNodeData.setSubdiagramName(sourceNodeData.getSubdiagramName());
				destinationNodeData.setSubdiagramFolder(sourceNodeData.getSubdiagramFolder());
			}

			// The state is recomputed on both branches, so a node whose link was dropped shows as
			// not configured.
			int newNodeState = updateNodeState();
			setNodeState(newNodeState);

		} catch (Exception fault) {
			// Any failure, including a failed copy or a missing campaign definition, becomes a
			// problem on this node instead of aborting the paste.
			pr2 = ProblemReport.addProblem(new MAProblem(getNodeID(), getNodeName(), null, null, fault),
					pr2);
		}

		return pr2;
	}

	private boolean isSubdiagramRestricted(SubDiagramNodeDataDO nodeData)
			throws ApplicationException {

		FolderDO folder = nodeData.getSubdiagramFolder();
		final String campaignId = nodeData.getCampaignId();
		MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();

		try {
			CampaignManagerInterface cmi = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);
			List<?> concises = cmi.getCampaignsConciseInfo(getSID(), folder, null);
			// Finds the campaign whose ID equals the node's campaign ID among those in the node's
			// stored folder; CollectionUtils.find returns null when none matches.
			CampaignConciseInfoDO campaign = (CampaignConciseInfoDO) CollectionUtils.find(concises, new Predicate() {
				public boolean evaluate(Object o) {
					CampaignConciseInfoDO c = (CampaignConciseInfoDO) o;
					if (c.getId().equals(campaignId))
						return true;
					return false;
				}
			});

			if (campaign == null) {
				return false; // could not find it so return false and remove
							  // it anyway.
			}
			// The restricted flag is read from the concise record, not from the full campaign.
			return campaign.isRestrictedCampaign();

		} catch (RemoteException fault) {
			throw new ApplicationException(fault);
		}
	}

	public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO) throws ApplicationException {

		SubDiagramNodeDataDO dataDO = (SubDiagramNodeDataDO) super.updateNodeDataDO(sid, nodeDataVO);
		SubDiagramNodeDataVO dataVO = (SubDiagramNodeDataVO) nodeDataVO;
		dataDO.getCampaignId();
		// The link fields come from the value object, and the folder is rebuilt from its full path
		// name.
		dataDO.setCampaignId(dataVO.campaignId);
		dataDO.setSubdiagramId(dataVO.flowId);
		dataDO.setSubdiagramFolder(new FolderDO(dataVO.folder.fullPathName));

		// Values entered on the old request variables are kept by name before the event is
		// cleared.
		Map<String, IBVariableVO> oldVars = keepVariables(dataVO);

		// clear event
		dataVO.event = null;
		// Clearing the event makes refreshNodeData copy a fresh event from the linked diagram's
		// start node; it throws if that diagram no longer exists.
		dataDO.setSubdiagramEvent(null);

		// refresh data
		dataDO = (SubDiagramNodeDataDO) refreshNodeData(dataDO);

		// restore variable values
		restoreVariableValues(sid, dataVO.id, oldVars, dataDO);
		if (dataVO.event != null) {
			List<IBVariableVO> requestVars = dataVO.event.requestVars;
			List<IBVariableDO> variables = dataDO.getSubdiagramEvent().getRequestVars();
			if (requestVars != null && requestVars.size() == variables.size()) {
				CIFlow ciFlow = getCIFlow();
				for (int i = 0; i < variables.size(); i++) {
					IBVariableDO var = variables.get(i);
					var.setValue(IBVariableHelper.getValue(ciFlow, sid, dataVO.id, requestVars.get(i).value));

				}
			}
		}
		return dataDO;
	}

	@Override
	public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException {
		// The old data is captured before the parent replaces it, so old and new events can be
		// compared afterwards.
		SubDiagramNodeDataDO oldNodeData = (SubDiagramNodeDataDO) getNodeDataDO();
		SubDiagramNodeDataDO newNodeData = (SubDiagramNodeDataDO) nodeData;

		super.updateNodeDataDO(userID, nodeData);

		// intercept change to event Physical Name
		EventDataDO oldEvent = oldNodeData.getSubdiagramEvent();
		EventDataDO newEvent = newNodeData.getSubdiagramEvent();

		// Only a physical-name change fires "event changed"; changed variables under the same
		// physical name do not.
		if (oldEvent != null && newEvent != null
				&& !oldEvent.getPhysicalName().equals(newEvent.getPhysicalName())) {
			// need to update hash of flow event map
			getCIFlow().fire(this.getNodeID(), "event changed", oldEvent, newEvent);
		}
	}

	/*
	 * Cache current values.
	 */
	private Map<String, IBVariableVO> keepVariables(SubDiagramNodeDataVO currentSdndo) {
		// Null when there is no value object, event or request list; for duplicate names the last
		// variable kept wins.
		Map<String, IBVariableVO> keepies = null;
		if (currentSdndo != null) {
			EventVO eventData = currentSdndo.event;
			if (eventData != null) {
				List<IBVariableVO> inputVariables = eventData.requestVars;
				if (inputVariables != null) {
					keepies = new HashMap<String, IBVariableVO>();
					for (IBVariableVO v : inputVariables) {
						keepies.put(v.name, v);
					}
				}
			}
		}
		return keepies;
	}

	/*
	 * Used previous data to restore value by name.
	 */
	private void restoreVariableValues(SID sid, String id, Map<String, IBVariableVO> keepies,
			SubDiagramNodeDataDO nodeData) throws ApplicationException {
		// A kept value is copied back only when a new request variable has the same name and the
		// same type. A variable whose type changed keeps the freshly loaded value.
		EventDataDO eventData = nodeData.getSubdiagramEvent();
		if (keepies != null && eventData != null) {
			List<IBVariableDO> inputVariables = eventData.getRequestVars();
			if (inputVariables != null) {
				CIFlow ciFlow = getCIFlow();
				for (IBVariableDO v : inputVariables) {
					if (keepies.containsKey(v.getName())) {
						IBVariableVO vVO = keepies.get(v.getName());
						if (vVO.type == v.getType()) {
							v.setValue(IBVariableHelper.getValue(ciFlow, sid, id, vVO.value));
						}
					}
				}

			}
		}
	}

	@Override
	public NodeDataVO toNodeDataVO(SID sid, NodeDataDO nodeDataDO) throws ApplicationException {
		SubDiagramNodeDataDO diagramDO = (SubDiagramNodeDataDO) nodeDataDO;
		SubDiagramNodeDataVO result = (SubDiagramNodeDataVO) super.toNodeDataVO(sid, nodeDataDO);
		// Only campaign links are enriched: the current campaign name and folder come from the
		// concise record, and the folder is made relative to the user's root data folder path.
		if (diagramDO.getCampaignId() != null) {
			MAUser user = MASessionHelper.getMASession(sid).getMAUser();
			String rootFolderPath = user.getBusinessContext().getRootDataFolderPath();
			CampaignConciseInfoDO concise = WebAppContext.getCampaignManagerBean().loadCampaignConciseInfoDO(sid,
					diagramDO.getCampaignId(), true);
			if (concise != null) {
				result.campaignName = concise.getName();
				result.folder = concise.getFolderDO().toFolderVO(rootFolderPath);
			}  
			else {
				// Linked campaign no longer exists use old folder/name
				result.campaignName = diagramDO.getSubdiagramName();
				// The stored folder must be non-null when the campaign record is missing.
				result.folder = diagramDO.getSubdiagramFolder().toFolderVO(rootFolderPath);
			}
		}
		return result;
	}

	@Override
	protected boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException {
		boolean used = false;

		// Check reference variables
		List vars = this.getReferencedVariablesInNode();
		if (vars != null) {
			// Returns true at the first request variable whose value has type 11 and whose var
			// info ID equals the argument; reply variables are not checked.
			for (Iterator it = vars.iterator(); it.hasNext() && !used;) {
				Object item = it.next();
				if (item instanceof IBVariableDO) {
					IBVariableValueDO value = ((IBVariableDO) item).getValue();
					if (value != null && value.getType() == 11) {
						used = varInfoID.equals(value.getVarInfoId());
					}
				}
			}
		}
		return used;
	}

	/**
	 * Gets SubDiagram Event from the persistence
	 * 
	 * @param currentSubDiagramEvent
	 */
	private EventDataDO loadSubDiagramEvent(EventDataDO currentSubDiagramEvent) throws ApplicationException {
		EventDataDO persistedSubDiagramEvent;
		try {
			final MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();

			InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(
					user);
			// Looks the event up by physical name, so a stored event that was renamed but kept its
			// physical name is still found. Callers treat a null result as a deleted event.
			persistedSubDiagramEvent = inboundAssets.loadEvent(getSID(), currentSubDiagramEvent.getPhysicalName());
		} catch (RemoteException e1) {
			// Remote failures are wrapped with the event ID, node ID and node name for the log.
			throw new ApplicationException("Error loading subdiagram event when reloading node data, event ID: "
					+ currentSubDiagramEvent.getId() + ", node ID: " + getNodeID() + ", node name: " + getNodeName(),
					e1);
		}
		return persistedSubDiagramEvent;
	}

	public ProblemReport changeSubDiagramReferencesToCampaignReferences(ProblemReport problemReport) throws ApplicationException {
		SubDiagramNodeDataDO subDiagramNodeDataDO = (SubDiagramNodeDataDO) getNodeDataDO();
		if (subDiagramNodeDataDO == null) {
			return problemReport;
		}
		// After this runs on a linked node, the campaign ID is set, so loadFlow and
		// findSubDiagramByName treat the node as a campaign link.
		if (subDiagramNodeDataDO.getCampaignId() == null) {
			subDiagramNodeDataDO.setCampaignId(subDiagramNodeDataDO.getSubdiagramId());  
		}
		return problemReport;
	}
	@Override
	public void addIdentifierAssignments(BaseDO nodeData) throws ApplicationException {
		SubDiagramNodeDataDO snddo = (SubDiagramNodeDataDO)nodeData;
		EventDataDO event = snddo.getSubdiagramEvent();
		if(event!=null){
			// Only request variables receive identifier assignments; reply identifiers are
			// assigned during generation in doMainRunTimeCalls.
			List<IBVariableDO> inputVars = event.getRequestVars();
			VarHelper.addIdentifierAssignments(getIBFlow(), getNodeID(), inputVars);
		}
	}
	// We need to access the database because the user could have opened up a
	// new session using the database connection and deployed a new
	// version of the campaign
	private String getDeployedDSFlowName(SubDiagramNodeDataDO nodeData) throws ApplicationException {
		String deployedFlowName = null;
		String campaignId = nodeData.getCampaignId();
		PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
		CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
		// Looked up by the node's campaign ID; null is returned when no concise record exists.
		FlowConciseInfoDO flowData = campPersistor.getFlowConcise(campaignId);
		if (flowData != null) {
			deployedFlowName = flowData.getDeployedDSFlowName();
		}
		return deployedFlowName;
	}
}
