package com.ralnoro.analytics.crm.flow.inbound;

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
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StartNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.FlowDeployer;
import com.ralnoro.analytics.crm.flow.inbound.generation.FlowValidator;
import com.ralnoro.analytics.crm.flow.inbound.generation.InboundRDMFlow;
import com.ralnoro.analytics.crm.flow.inbound.generation.NestedTestFlow;
import com.ralnoro.analytics.crm.flow.inbound.generation.RDMFlowGenerator;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.FlowPersistenceManager;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeEntryType;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeType;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.FlowNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ForwardingNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.PV2EVMapType;
import com.ralnoro.rtdm.designserver.jaxb.SubFlowCallNodeType;
import com.ralnoro.rtdm.designserver.jaxb.TransitionType;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

/**
 * SubDiagramNode is a flow designer node that links the current diagram to
 * another diagram (subdiagram) and calls it through its event.
 */
public class SubDiagramNode extends IBNode implements RunTimeGenerationInterface, FlowEventListener, NestedTestFlow {
	/** the changed subdiagram event found by an event/campaign change in the diagram **/
	private EventDataDO _changedSubDiagramEvent = null;
	/** did the subdiagram event change since the campaign was last saved **/
	private boolean _subDiagramEventChangedSinceSave = false;
	/** did the UUID of the subdiagram event change since the campaign was last saved **/
	private boolean _subDiagramEventUUIDChangedSinceSave = false;

	/**
	 * Guard for the recursive subdiagram walks: it is set while this node's linked flow is being
	 * processed and cleared in a finally block. Reaching the node again while it is set means the
	 * subdiagrams form a cycle.
	 */
	boolean _inLoop = false;
	//
	// **************************** CONSTRUCTORS *****************************
	/**
	 * Constructor for an SubDiagramNode object based on initialization data from the
	 * UI and an IBFlow object.
	 * 
	 * @param flow
	 *            the current flow object.
	 * @param id
	 *            the unique node identifier
	 * @exception ApplicationException An unhandled exception has occurred
	 */
	public SubDiagramNode(IBFlow flow, String id) throws ApplicationException {
		super(51, flow, id);
		setNodeDataDO(new SubDiagramNodeDataDO(getNodeID(), getNodeName()));
		// register this node as a flow event listener
		getCIFlow().register(this);
	}

	/**
	 * Retrieves the node extended properties.
	 * 
	 * @return the node properties
	 * @exception ApplicationException An unhandled exception has occurred
	 */
	public java.util.List getNodeAttributeList() throws ApplicationException {
        // Starts empty. It is replaced by the inherited attribute list only when a subdiagram name
        // is set, so an unlinked node shows just the "not initialized" entry.
        NodeAttributeList nodeAttrs = new NodeAttributeList();
		// get the object reference and cast to the correct type
		SubDiagramNodeDataDO snddo = (SubDiagramNodeDataDO) getNodeDataDO();
		if (snddo.getSubdiagramName() != null) {
			nodeAttrs = (NodeAttributeList) super.getNodeAttributeList();
            nodeAttrs.add(FlowResources.getResource("SubDiagramNode.DiagramName.txt"),
					snddo.getSubdiagramName());
			EventDataDO e = snddo.getSubdiagramEvent();
			if (e != null) {
                nodeAttrs.add(FlowResources.getResource("SubDiagramNode.Event.txt"),
						e.getName());
            } else {
                nodeAttrs.add(FlowResources.getResource("SubDiagramNode.Event.txt"), "");
            }
			FolderDO f = snddo.getSubdiagramFolder();
			if( f != null ){
				String folderName = MAUtil.getFolderAsString(f);
                nodeAttrs.add(FlowResources.getResource("SummaryReport.folder.txt"), folderName);
			}
			// expose the call types
			if (e != null) {
				// show the request variables
				List requestVars = e.getRequestVars();
                // An empty-valued header entry goes before the variables. It is added even when
                // the request list is null, so the section always appears once an event is linked.
                nodeAttrs.add(FlowResources.getResource("IBNode.RequestVariables.txt"), "");
				if (requestVars != null) {
					Iterator iter = requestVars.iterator();
					while (iter.hasNext()) {
						// present each variable to the UI
						IBVariableDO variable = (IBVariableDO) iter.next();
						// mark the required values if it is set
						nodeAttrs = addVariableAttributes(nodeAttrs,variable);
                        // Request variables list their value and required flag; reply variables
                        // further down list their level instead.
                        nodeAttrs.add(FlowResources.getResource("IBVariable.Value.txt"),
								variable.getValue(), 2);
                        nodeAttrs.add(FlowResources.getResource("IBVariable.Required.txt"),
								variable.isRequired(), 2);
					}
				}
				// show reply variables
				List replyVars = e.getReplyVars();
                nodeAttrs.add(FlowResources.getResource("IBNode.ReplyVariables.txt"), "");
				if (replyVars != null) {
					Iterator iter = replyVars.iterator();
					while (iter.hasNext()) {
						// present each variable to the UI
						IBVariableDO variable = (IBVariableDO) iter.next();

						nodeAttrs = addVariableAttributes(nodeAttrs, variable);

                        nodeAttrs.add(FlowResources.getResource("IBVariable.Level.txt"),
								FlowUtility.convertValue("VariableLevel.",
										variable.getLevel()),2);
					}
				}
			}

		} else {
            nodeAttrs.add(FlowResources.getResource("IBNode.NodeNotInitialized.txt"),
					"");
		}
		return nodeAttrs;
	}

	/**
	 * Method used to validate that the node can be executed by the recipe.
	 * 
	 * @param toValidate The object to validate against.
	 * @param async
	 *            is this an asynchronous validation.
	 * @param log
	 *            errors
	 * @param problemReport An existing problem report instance to add problems to
	 * @return A problem report if any problems are detected.
	 * @exception ApplicationException
	 *                An unhandled exception has occurred.
	 */
	public ProblemReport validateNodeIsExecutable(NodeDataDO toValidate,
			boolean async, boolean log, ProblemReport problemReport) throws ApplicationException {

        //create array for var names
        String args[] = new String[1];
        //the first entry in the array should always be the current node
        args[0] = getNodeName();

        // create a problem object in case it is needed
		MAProblem problem = null;
		// Checks only the data passed in, not getNodeDataDO(). Problems accumulate, so several can
		// be reported at once.
		SubDiagramNodeDataDO snddo = (SubDiagramNodeDataDO) toValidate;
		// check to see if the id is missing
		if (snddo.getSubdiagramId() == null) {
			if (log) {
				// log an error for later display
				getLog().error(
						"Subdiagram node is not linked to another diagram",
						getNodeName(), getNodeID());
			}
			problem = new MAProblem("userException", ErrorCode.SUBDIAGRAM_NO_LINK,
					getNodeID(), getNodeName(), args);
			// With no subdiagram id, all event checks are skipped; only the link problem and the
			// inherited checks are reported.
			problemReport = ProblemReport.addProblem(problem, problemReport);
		} else {
			// id check is ok check for event
			EventDataDO e = snddo.getSubdiagramEvent();
			if (e != null) {
				List requestVars = e.getRequestVars();
				// check for required variables

				if (!VarHelper.isRequiredVariablesHaveValues(requestVars, getLog())) {
					problem = new MAProblem("userException",
							ErrorCode.REQUIRED_VARIABLE_NO_VALUE, getNodeID(), getNodeName(),
							args);
					problemReport = ProblemReport.addProblem(problem, problemReport);
				}
				// let VarHelper make sure we have no issues
				ProblemReport validationProblems = VarHelper
						.validateVariables(
								new DataPatternContextDO(getNodeID()),
								requestVars, getIBFlow(), getLog(), true,
								true, ErrorCode.SUBDIAGRAM_EVENT_VARS_NOT_VALID);
				problemReport = ProblemReport.addAll(validationProblems, problemReport);

			} else {
				if (log) {
					// log an error for later display
					getLog().error("Subdiagram does not have an event",
							getNodeName(), getNodeID());
				}
				problem = new MAProblem("userException", ErrorCode.SUBDIAGRAM_NO_EVENT,
						getNodeID(), getNodeName(), args);
				problemReport = ProblemReport.addProblem(problem, problemReport);
			} // end else e != null
			// A subdiagram may not be called through the same event that starts the calling
			// diagram.
			EventDataDO startNodeEvent = getIBFlow().getEvent();
			if (startNodeEvent != null) {
				if (e != null) {
					if (startNodeEvent.getId().equals(e.getId())) {
						getLog().debug(
								"Subdiagram event cannot use the same event as the referencing diagram",
								getNodeName(), getNodeID());
						problem = new MAProblem("userException",
								ErrorCode.SUBDIAGRAM_INVALID_EVENT,
								getNodeID(), getNodeName(), args);
						problemReport = ProblemReport.addProblem(problem, problemReport);
					}
				}
			}
		}// end else check for event

		// perform validation of the underlying node object
		problemReport = super.validateNodeIsExecutable(toValidate, async, log, problemReport);

		return problemReport;
	}

	/**
	 * Used to make sure that node data is up to date with other changes in the
	 * flow.
	 *
	 * @param toValidate
	 *            The object to validate against.
	 * @return The updated object.
	 * @exception ApplicationException
	 *                An unhandled exception has occurred.
	 */

	public NodeDataDO refreshNodeData(NodeDataDO toValidate)
			throws ApplicationException {
		// bind to the DO
		SubDiagramNodeDataDO sdndo = (SubDiagramNodeDataDO) toValidate;

		// set the linked flow and save for later
		IBFlow subFlow = loadFlow(toValidate);

		// Resets the node before throwing so it no longer holds the link to the deleted diagram.
		if (null == subFlow) {
			/* the linked flow no longer exists, so reset the node
			and stop editing */
			initialize(toValidate);		
			ErrorCode errorCode = ErrorCode.DELETED_DECISION_DIAGRAM;			
			throw new UserException(errorCode);
		}

		sdndo.setSubdiagramName(subFlow.getFlowName());

		// dig out the start node
		StartNode startNode = subFlow.getStartNode();
		// If the subdiagram has no start node, the stored event is left unchanged.
		if (startNode != null) {
			StartNodeDataDO snddo = (StartNodeDataDO) startNode
					.getNodeDataDO();
			// set the event
			sdndo.setSubdiagramEvent(snddo.getEvent());
		}
		return sdndo;
	}
        
        /**
         * loads the linked flow (or the flow of the linked campaign) from its folder
         * @param toValidate the nodeData to grab the flow data from
         * @return the flow if obtained, null otherwise
         * @throws ApplicationException 
         */
       private IBFlow loadFlow(NodeDataDO toValidate) throws ApplicationException{
	   	SubDiagramNodeDataDO sdndo = (SubDiagramNodeDataDO) toValidate;
		boolean subdiagramIsCampaign = false;
		IBFlow subFlow = null;
		String flowId = sdndo.getSubdiagramId();
		String campaignId = sdndo.getCampaignId();
		// A campaign id takes precedence: when present the diagram is loaded through the campaign,
		// otherwise by the subdiagram id.
		if (campaignId == null) {
			getLog().debug("Trying to load flow ID: " + flowId);
		} else {
			subdiagramIsCampaign = true;
			getLog().debug("Trying to load campaign ID: " + campaignId);
		}

		// ok which folder might the subdiagram reside in?
		FolderDO flowFolder = sdndo.getSubdiagramFolder();
		if (flowFolder == null) {
			// if the folder is null then try to load from the root
			flowFolder = new FolderDO("");
		}

		// have we already loaded this flow?
		subFlow = getLinkedFlow(flowId);
		if (null == subFlow) {
			if (subdiagramIsCampaign) {
				subFlow = IBFlow.loadDiagramViaCampaign(getSID(), campaignId, flowFolder);
			}
			else {
                    
				subFlow = new IBFlow(getSID(), flowId, flowFolder, Boolean.TRUE);
			}
			if (subFlow == null) {
				// flow was deleted before/in the middle of a recipe load or
				// something
				getLog()
				.error(
						"The "
								+ sdndo.getNodeName()
								+ " subdiagram node is linked to a diagram that no longer exists, or you are not able to view it");
				return null;
			}
			// save the loaded flow right away if loading changed it
			if (subFlow.isNeedsSavePostLoad()) {
                    
				subFlow.saveFlow();
			}
			// The loaded subflow gets the calling flow's initial flow id. It is then added to the
			// linked flows, so later calls with the same id reuse this instance.
			subFlow.setInitialFlowID(getCIFlow().getInitialFlowID());

			if (subdiagramIsCampaign) {
				getLog().debug("Found ID: " + campaignId);
			} else {
				getLog().debug("Found ID: " + flowId);
			}

			// register this flow in the list of linked flows
			getCIFlow().addLinkedFlow(subFlow);
		}
		return subFlow;
	}
        
/**
	 * Do validation on the subdiagram
	 * 
	 * @return A problem report if any problems are detected.
	 * @exception ApplicationException An unhandled exception has occurred
	 */
	public ProblemReport validateSubdiagram() throws ApplicationException {
		ProblemReport problemReport = null;
		//create array for var names
        String args[] = new String[1];
        //the first entry in the array should always be the current node
        args[0] = getName();
		ErrorCode msg = null;
		boolean valid = false;

		// check the subdiagram
		// get the object reference and cast to the correct type
		SubDiagramNodeDataDO sdnddo = (SubDiagramNodeDataDO) getNodeDataDO();
		if (sdnddo.getSubdiagramId() != null) {
			// since the ID got set we try to load it up and then do the checks
			// that we need to make

			// let's see if the subdiagram was deleted
			String flowId = sdnddo.getCampaignId();
			// The campaign id is checked first, matching the precedence used in loadFlow.
			if (flowId == null) {
				flowId = sdnddo.getSubdiagramId();
			}

			// Existence is checked with a persistence lookup before the more costly full load.
			if (flowId != null) {
				PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
				FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);
				valid = (persistor.getConciseByID(flowId) != null);
			}

			// If no event is linked, no problem is raised here; validateNodeIsExecutable reports
			// SUBDIAGRAM_NO_EVENT.
			if (valid) {
				EventDataDO e = sdnddo.getSubdiagramEvent();
				// make sure we have an event
				if (e != null) {
					// The subdiagram's current start event must still have the same id as the
					// event stored on this node, otherwise SUBDIAGRAM_EVENT_MISMATCH is raised.
					IBFlow subFlow = loadFlow(sdnddo);

					// make sure the flow was loaded
					if (subFlow == null) {
						// subdiagram does not exist
						getLog()
								.debug(
										"Subdiagram node references a subdiagram that no longer exists",
										getName(), getNodeID());
						msg = ErrorCode.SUBDIAGRAM_DOES_NOT_EXIST;
						MAProblem problem = new MAProblem("userException", msg,
								getNodeID(), getNodeName(), args);
						problemReport = ProblemReport.addProblem(problem, problemReport);
					} else {
						// subdiagram exist so now check the start node for a
						// valid event
						StartNode s = subFlow.getStartNode();
						// first check for a start node
						if (s == null) {
							getLog().debug(
									"Subdiagram node does not have a start node",
									getName(), getNodeID());
							// subdiagram does not appear to have a start node
							msg = ErrorCode.SUBDIAGRAM_NO_EVENT;
							MAProblem problem = new MAProblem(
									"userException", msg, getNodeID(), getNodeName(),
									args);

                            problemReport = ProblemReport.addProblem(problem, problemReport);
						} else {
							// now that we have a start node check to see if the
							// event is what we expect
							if (!s.getEventId().equals(e.getId())) {
								getLog()
										.debug(
												"The subdiagram event no longer matches the event on the subdiagram node",
												getName(), getNodeID());
								msg = ErrorCode.SUBDIAGRAM_EVENT_MISMATCH;
								MAProblem problem = new MAProblem(
										"userException", msg, getNodeID(),
										getNodeName(), args);
                                problemReport = ProblemReport.addProblem(problem, problemReport);
							}
						}
					}
				} // end e != null
			} else {
				// the flow no longer exists alert the user of the issue
				msg = ErrorCode.SUBDIAGRAM_DOES_NOT_EXIST;
				getLog()
						.debug(
								"Subdiagram node references a subdiagram that no longer exists",
								getName(), getNodeID());
								MAProblem problem = new MAProblem("userException",
						msg, getNodeID(), getNodeName(), args);
				
                problemReport = ProblemReport.addProblem(problem, problemReport);
			}

		} // sdnddo.getSubdiagramId() != null
		return problemReport;
	}

	/**
	 * Return the reply variables of the subdiagram event
	 * 
	 * @return the output variables.
	 * @exception ApplicationException Exception from the super class
	 * @see IBNode#getNodeOutputVars()
	 */
	public List getNodeOutputVars() throws ApplicationException {
		List outputVars = null;

		SubDiagramNodeDataDO sdnddo = (SubDiagramNodeDataDO) getNodeDataDO();
		EventDataDO e = sdnddo.getSubdiagramEvent();
		if (e != null) {
		    List replyVars = e.getReplyVars();

		    // Returns null, not an empty list, when there is no event or it has no reply
		    // variables.
		    if ((replyVars != null) && (replyVars.size() > 0)) {
                return e.getReplyVars();
		    }
		}
        return outputVars;
	}

	/**
	 * Gets all Flow References for the Node in the flow that were represented by a FlowReference object recursively for nested Subflows.
	 * 
	 * @param flowrefs The existing running list of flow references in the recipe
	 * @param prependName the global prepend name instance
	 * @return the existing problemReport or a new one
	 * @throws ApplicationException
	 *             for unrecoverable exception
	 */
	public ProblemReport getFlowReferencesRecursively(List<FlowReference> flowrefs, String prependName)
		throws ApplicationException {
		ProblemReport problemReport = null;
		
		// Re-entering this node during the same walk means a subdiagram cycle. The loop is
		// reported and recursion stops instead of running forever.
		if (isInLoop()) {
			StringBuilder stb = new StringBuilder();
			stb.append("Detected subdiagram loop when node ");
			stb.append(getNodeName());
			stb.append(" in Flow ");
			stb.append(getFlowName());
			stb.append(" was being processed");
			getLog().error(stb);
			Serializable parms[] = {getNodeName()};
			problemReport = ProblemReport.addProblem(new MAProblem("userException", 
					ErrorCode.SUBDIAGRAM_LOOP, getNodeID(), getNodeName(), parms), problemReport);
			return problemReport;
		} else {
			setInLoop(true);
		}
		
		try {
			IBFlow ibFlow = this.loadFlow(this.getNodeDataDO());
			if (ibFlow == null) {
				Serializable parms[] = {getNodeName()};
				problemReport = ProblemReport.addProblem(new MAProblem("userException",
						ErrorCode.SUBDIAGRAM_DOES_NOT_EXIST, getNodeID(), getNodeName(), parms), problemReport);
				return problemReport;
			}
			// Reference ids are prefixed per nesting, e.g. prependName "main" and flow id "F7"
			// give "main_F7".
			String id = prependName + "_" + ibFlow.getId();
			String versionNum = ibFlow.getVersionNumber();			
			FlowReference fileref = new FlowReference(id,versionNum);
			
			//create new generator and validate
			//call createTreatmentSetEvents to ensure that all treatments referenced exist in the node.
			ibFlow.createTreatmentSetEvents(true);
			MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
			String designServerLocation = config.getDesignServerConnectionString();
			RDMFlowGenerator generator = new InboundRDMFlow(ibFlow, this.getSID());
			FlowDefinition runtimeFlow = generator.generateForTesting(prependName);
			FlowValidator validator = new FlowValidator(runtimeFlow, designServerLocation, getSID());
			ProblemReport problems = validator.validate();
			problemReport = ProblemReport.addAll(problems, problemReport);
			FlowDeployer deployer = new FlowDeployer(designServerLocation, getSID());
			// The generated test flow is deployed before its reference is added to the running
			// list.
			deployer.deploy(runtimeFlow);
			fileref.setRunTimeFlow(runtimeFlow);
			flowrefs.add(fileref);			
	
			// Recurses into the subflow's own subdiagram nodes, adding to the same flowrefs list.
			problemReport = ProblemReport.addAll(ibFlow.getFlowReferencesRecursively(flowrefs, prependName), problemReport);
		} finally {
			// The flag is cleared even on failure, so a later walk is not wrongly reported as a
			// loop.
			setInLoop(false);
		}
		
		return problemReport;
	}
    
    public List getReferencedVariablesInNode() throws ApplicationException {
        SubDiagramNodeDataDO nodeData = (SubDiagramNodeDataDO) getNodeDataDO();
        EventDataDO e = nodeData.getSubdiagramEvent();
        // Never returns null. It holds the request variables only, which is why the ID remapping
        // below touches only those.
        List rval = new ArrayList();
        if (e != null) {
            List inputVariables = e.getRequestVars();
            if (inputVariables != null) {
                rval.addAll(inputVariables);
            }
        }
        return rval;
    }

	public List getNodeVariables()  throws ApplicationException {
		List rval = new ArrayList();
		SubDiagramNodeDataDO nodeData = (SubDiagramNodeDataDO) getNodeDataDO();
		// No null checks here, unlike getReferencedVariablesInNode: a linked event with both
		// variable lists present is required.
		rval.addAll(nodeData.getSubdiagramEvent().getRequestVars());
		rval.addAll(nodeData.getSubdiagramEvent().getReplyVars());
		return (rval);
	}

	
	/**
	 * Builds the runtime chain: optional input assignment node, then the subflow call node, then
	 * an optional output assignment node, then transitions to each downstream node. The returned
	 * node is the entry point of the chain.
	 */
	public FlowNodeType doMainRunTimeCalls(FlowDefinition rtFlow, ObjectFactory factory) throws ApplicationException, JAXBException {
		
		SubDiagramNodeDataDO nodeData = (SubDiagramNodeDataDO) getNodeDataDO();		

        // This first generated name is the one the chain is entered by. If no input assignments
        // are needed, the call node takes this name over.
        AssignmentNodeType inputAssignments = factory.createAssignmentNodeType();
        inputAssignments.setName(getNextAvailableRunTimeNodeName());
        //set the display name
        inputAssignments.setDisplayName(nodeData.getNodeName());
		// Extra required assignments go in ahead of the request variable assignments.
		inputAssignments.getAssignments().addAll(additionalRequiredAssignments(rtFlow,factory));
        // Assumes a linked event with a non-null request list, though the mapping loop below
        // checks for null.
        Iterator inputs = nodeData.getSubdiagramEvent().getRequestVars().iterator();
        while( inputs.hasNext() ){
        	IBVariableDO variable = (IBVariableDO)inputs.next();
        	// The process variable name is stored back on the variable, so later steps can see it.
        	String processVariableName = getNodeHelper().getPVForIBVar(14,variable,nodeData.getNodeId());
			variable.setProcessVariableName(processVariableName);
        	AssignmentNodeEntryType assign = factory.createAssignmentNodeEntryType();
    	    assign.setProcessVariableName(processVariableName);
        	//get a valid expression that can be inserted into the rdm flow
        	String expressionValue = getNodeHelper().expressionFromIBVariable(variable, getIBFlow());
        	assign.setExpr(expressionValue);
        	inputAssignments.getAssignments().add(assign);
        	//create a process variable
        	getNodeHelper().createAndAddPVToFlow(variable, processVariableName, rtFlow, factory);
        	// On the input side the identifier variable is only declared, never assigned.
        	if( variable.getIdentifier() != null ){
        		String identifierVariableName = getNodeHelper().getPVForIBVar(10,variable,null);
        		//create the id variable as a normal process variable
        		getNodeHelper().createAndAddPVToFlow(variable, identifierVariableName, rtFlow, factory);
        	}
        }
        
        //create an explicit subflow call node
        SubFlowCallNodeType callNode = factory.createSubFlowCallNodeType();
        // This name is dropped if the input assignment node is left out.
        callNode.setName(getNextAvailableRunTimeNodeName());
        //set the display name
        callNode.setDisplayName(nodeData.getNodeName());
    	callNode.setEventName(nodeData.getSubdiagramEvent().getPhysicalName());
    	callNode.setDescription(getName());

        
        //create the PV calls if we need to and set the request variables
        List requestVars = nodeData.getSubdiagramEvent().getRequestVars();
        if (requestVars != null){
		    Iterator it = requestVars.iterator();
		    while (it.hasNext()) {
		    	IBVariableDO eventVar = (IBVariableDO) it.next();
		    	PV2EVMapType mapping = factory.createPV2EVMapType();
	        	// Same arguments as in the input loop, so each caller mapping names the process
	        	// variable assigned there.
	        	String processVarName = getNodeHelper().getPVForIBVar(14,eventVar,nodeData.getNodeId());
		    	mapping.setCaller(processVarName);
		    	mapping.setCallee(eventVar.getPhysicalName());
		    	callNode.getRequestMappings().add(mapping);
		    }
        }
		
        
		//create an assignment node ans an explicit direct output calls
		List replyVars = nodeData.getSubdiagramEvent().getReplyVars();
		AssignmentNodeType outputAssignments = factory.createAssignmentNodeType();
		outputAssignments.setName(getNextAvailableRunTimeNodeName());
		//use this node as the display name
		outputAssignments.setDisplayName(getNodeName());
		outputAssignments.setDescription(getDescription());
		//create the PV calls if we need to and set the reply variables
		if( replyVars != null ){
		    Iterator it = replyVars.iterator();
		    while (it.hasNext()) {
		    	IBVariableDO replyVariable = (IBVariableDO) it.next();
		    	PV2EVMapType mapping = factory.createPV2EVMapType();
	        	// Reply values land in process variables named for this node. The name is stored
	        	// on the variable for downstream nodes.
	        	String processVarName = getNodeHelper().getPVForIBVar(3,replyVariable,nodeData.getNodeId());
	    		replyVariable.setProcessVariableName(processVarName);
		    	mapping.setCaller(processVarName);
		    	mapping.setCallee(replyVariable.getPhysicalName());
		    	callNode.getReplyMappings().add(mapping);
	        	//create our output variable
	        	getNodeHelper().createAndAddPVToFlow(replyVariable, processVarName, rtFlow, factory);
	        	//assign the identifier variable from the output variable
	        	if( replyVariable.getIdentifier() != null ){
	        		// After the call, the identifier variable is copied from the reply process
	        		// variable. These copies are the only entries the output assignment node can
	        		// get.
	        		String identifierVariableName = getNodeHelper().getPVForIBVar(10,replyVariable,null);

					AssignmentNodeEntryType assign = factory.createAssignmentNodeEntryType();
					assign.setProcessVariableName(identifierVariableName);
					assign.setExpr(processVarName);
					outputAssignments.getAssignments().add(assign);

	        		//create the id variable as a normal process variable
	        		getNodeHelper().createAndAddPVToFlow(replyVariable, identifierVariableName, rtFlow, factory);
	        	}
		    }
		}
		
	    // If there are no input assignments, the input node is not added to the flow. The call
	    // node takes its name instead, so the chain is still entered by the first generated name.
	    ForwardingNodeType returnNode = null;
	    ForwardingNodeType transitionNode = null;
        
        //does the input assignments actually get triggered
        //if not we either dont generate a node, or we name the output node
        //after the incoming node
        if( inputAssignments.getAssignments().size() > 0){
        	//set up a transition
        	getNodeHelper().createTransition(inputAssignments, factory, "true", callNode.getName()); 
        	//set this as the return node
        	rtFlow.getAssignmentNodes().add(inputAssignments);
        	returnNode = inputAssignments;
        } else {
        	callNode.setName(inputAssignments.getName());
        	returnNode = callNode;
        }

        //if we have transitional values wire up a transition from the call to the output node
        if( outputAssignments.getAssignments().size() > 0 ){
            // Added only if some reply variable has an identifier. Otherwise downstream
            // transitions leave the call node directly.
            rtFlow.getAssignmentNodes().add(outputAssignments);
           	List transitions = callNode.getTransitions();
            TransitionType transition = factory.createTransitionType();
            transition.setDestinationNodeName(outputAssignments.getName());
            transition.setRule("true");
            //its safe to use outputAssignments becuase we dont transition
            //to the input in this case
            transition.setName(getNodeHelper().getTransitionName(outputAssignments.getName()));
            transitions.add( transition );
            transitionNode = outputAssignments;
        } else {
        	transitionNode = callNode;
        }

        //add the transition for the callnode
	    List outputNodes = getOutputNodes();
		// Downstream transitions always start from the last node of the chain, with rule "true".
		if (outputNodes != null && outputNodes.size() > 0) {
			Iterator nodes = outputNodes.iterator();
			while (nodes.hasNext()) {
				NodeDO node = (NodeDO)nodes.next();
				//does it need the transition
				getNodeHelper().createTransition(transitionNode, factory, "true", node.getId());
			}
		}
		//finaly add the node to the flow object
		rtFlow.getSubFlowCallNodes().add(callNode);
		// The call node is always added to the flow; the input and output assignment nodes only
		// when they have assignments.
		return returnNode;
	}

	/**
	 * Method used to validate that the node can be executed by the recipe.
	 * 
	 * @return A problem report if any problems are detected.
	 * @exception ApplicationException An unhandled exception has occurred
	 */
	public ProblemReport validate() throws ApplicationException {

		// Inherited problems come first, then the subdiagram checks.
		ProblemReport problemReport  =  super.validate();
		// check the subdiagram
		ProblemReport subdiagramProblems = validateSubdiagram();

		problemReport = ProblemReport.addAll(subdiagramProblems, problemReport);
		
		return problemReport;
	}

    public MAProblem doesSubDiagramExist() throws ApplicationException {
        MAProblem problem = null;
        SubDiagramNodeDataDO sdnddo = (SubDiagramNodeDataDO) getNodeDataDO();
        
        // Returns null when the diagram exists or no id is set. The problem is built only when
        // this node belongs to an IBFlow.
        String flowId = sdnddo.getCampaignId();
        if( flowId == null ) {
            flowId = sdnddo.getSubdiagramId();
        }
        
        if( flowId != null ){

            PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
            FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);
            boolean valid = (persistor.getConciseByID(flowId) != null);

            if( !valid ){
                // lets log and report an error that this subdiagram is no longer available
                getLog().debug("Subdiagram node references a subdiagram that no longer exists", getName(), getNodeID());
                IBFlow ibFlow = getIBFlow();
                if (null != ibFlow) {
                    Serializable parms[] = { getNodeName() };
                    problem = new MAProblem("userException", ErrorCode.DELETED_DECISION_DIAGRAM, getNodeID(), getNodeName(), parms);
                }
            }        
        }
        return problem;
    }

    private IBFlow getLinkedFlow( String flowId ) throws ApplicationException {
        return (IBFlow)getCIFlow().getLinkedFlow( flowId );
    }
    
    /**
     * @param event
     * @throws ApplicationException
     */
    public void handleEvent(FlowEvent event) throws ApplicationException {
        
        //if the event orgiinated from this node ignore the event
        if( event.getNodeId() != null && event.getNodeId().equals(getNodeID())){
            // Events raised by this node itself are ignored.
            return;
        }
        //cast the types up front
        SubDiagramNodeDataDO nodeData = (SubDiagramNodeDataDO)getNodeDataDO();
        EventDataDO subdiagramEvent = nodeData.getSubdiagramEvent();
        
        // Only "event changed" also recomputes the node state. The other actions only update the
        // request variables.
        if( subdiagramEvent == null ){
            //no linked event, nothing to update
            return;
        }
        //then we dispatch the event to the node help to interact with the varibles
        if( event.getAction().equals("event changed") ){
            //check against the subdiagram event requests variables
        	getNodeHelper().handleEventChange(event,subdiagramEvent.getRequestVars());
        	//let the node know to update it state
        	setNodeState( updateNodeState( ));
        } else if( event.getAction().equals("node changed") ){
            getNodeHelper().handleNodeChangeEvent(event,subdiagramEvent.getRequestVars());
        } else if( event.getAction().equals("process changed") ) {
            getNodeHelper().handleProcessChangeEvent(event,subdiagramEvent.getRequestVars());
        } else if( event.getAction().equals("calculated variable changed") ) {
        	getNodeHelper().handleCalculatedVariableChangeEvent(event,subdiagramEvent.getRequestVars());
	    }

    }
    
    /**
     * initialize this Node with the given NodeData
     * @param nodeData
     * @throws ApplicationException 
     */
    public void initialize(NodeDataDO nodeData) throws ApplicationException {
        getNodeHelper().initializeNode( nodeData);
    }
    

    /**
     * If there are any IDs in the IBVariableDOs that need to match items in the runtime
     * environment, then this method should be overridden to change/add those IDs
     * @param nodeIdMap key - original node ID; value - new node ID
     */
    public void updateUniqueCrossNodeValues(Map nodeIdMap) throws ApplicationException {
        // Only request variables are remapped, since getReferencedVariablesInNode returns nothing
        // else.
        updateVarInfoSourceNodeId(getReferencedVariablesInNode(), nodeIdMap);
    }

    /**
     * If there are any IDs of referenced items in the IBVariableDOs then this method should be
     * overridden to change those IDs
     * @param itemIDs key - original item ID; value - new item ID
     */
    public void updateReferencedItemIDs(Map<String, String> itemIDs) throws ApplicationException {
        super.updateReferencedItemIDs(itemIDs);

        updateVarInfoItemId(getReferencedVariablesInNode(), itemIDs);
    }

    /**
     * Runs a sanity check that does location specific validation based on the custom nature of the node.
     * @return A reference to an existing problem report to append new problems to
     * @throws ApplicationException If the check encounters an unrecoverable exception
     */
    public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
        return problemReport;
    }

    public ProblemReport reloadSetup(ProblemReport problemReport)
    		throws ApplicationException {
    	problemReport = super.reloadSetup(problemReport);
    	SubDiagramNodeDataDO nodeData = (SubDiagramNodeDataDO) getNodeDataDO();
    	EventDataDO currentSubDiagramEvent = null;
    	boolean doUpdateNodeState = false;
    	boolean hasSubDiagramEvent = false;
    			
    	if (nodeData != null) {
    		currentSubDiagramEvent = nodeData.getSubdiagramEvent();
    		// A stored event whose id is null or blank is re-resolved by its name.
    		if (currentSubDiagramEvent != null && !hasValidId(currentSubDiagramEvent)) {
    			if (currentSubDiagramEvent.getName() != null) {
    				//temporarily set the ID to be null and then attempt to
    				// set it again below if the event can be found by name
    				nodeData.setSubdiagramId(null);
    				// The subdiagram id stays null unless a flow of type "ibFlow" is found. An
    				// unresolved node then fails validation as unlinked.
    				String eventName = currentSubDiagramEvent.getName();
    				FlowInterface fi = findSubDiagramByName(nodeData);
    				try {
    					if (fi != null) {
    						FlowDO flowDO = fi.getFlowDO();
    						if (flowDO != null && ("ibFlow".equals(flowDO.getFlowType()))) {
    							// The id is restored as soon as the flow is found, even if its
    							// event name no longer matches.
    							nodeData.setSubdiagramId(flowDO.getId());
    							EventDataDO eventFound = fi.getEvent();
    							// The found event replaces the stored one only when the names
    							// match. Values from the stored variables are merged in first.
    							if (eventFound != null && eventName.equals(eventFound.getName())) {
    								FlowUtility.updateIBVarListValues(currentSubDiagramEvent, eventFound);
    								nodeData.setSubdiagramEvent(eventFound);
    								doUpdateNodeState = true;
    							}
    						}
    					}
    				} catch (RemoteException re) {
    					throw new ApplicationException(re);
    				}
    			}
    		}

    		if (currentSubDiagramEvent != null) {
    			// Tests the possibly replaced event on the node, not the one read at the start.
    			hasSubDiagramEvent = hasValidId(nodeData.getSubdiagramEvent());
    		}
    	}

    	// Without a usable event id there is nothing to look up, so the report is returned
    	// unchanged.
    	if (!hasSubDiagramEvent) {
    		return problemReport;
    	}

    	EventDataDO persistedSubDiagramEvent;
    	try {
    		MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
    		InboundAssetsInterface inboundAssetsInterface = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user);
    		// Looks up by id first and then by name. A match only by name means the event was
    		// recreated under a new id.
    		persistedSubDiagramEvent = inboundAssetsInterface.loadEvent(getSID(), currentSubDiagramEvent.getId(), true);
    		if (persistedSubDiagramEvent == null) {
    			//we need to check to see if there is an event with the same name but different ID
    			persistedSubDiagramEvent = inboundAssetsInterface.loadEventByName(getSID(), currentSubDiagramEvent.getName(), true, false);
    			if (persistedSubDiagramEvent != null) {
    				//uuid must have changed
    				_subDiagramEventUUIDChangedSinceSave = true;
    				_changedSubDiagramEvent = persistedSubDiagramEvent;
    			}
    		}

    		// Found neither by id nor by name: the event is flagged as changed and
    		// SUBDIAGRAM_NO_EVENT is reported.
    		if (persistedSubDiagramEvent == null) {
    			getLog().error("The " + currentSubDiagramEvent.getName() + " subdiagram event no longer exists.");
    			_subDiagramEventChangedSinceSave = true;
    			Serializable params[] = {getNodeName(), currentSubDiagramEvent.getName()};
    			problemReport =  ProblemReport.addProblem(new MAProblem("userException",
    					ErrorCode.SUBDIAGRAM_NO_EVENT, getNodeID(), getNodeName(), params), problemReport);

    		}

    		// Done after the persisted lookups so the state reflects the replaced event.
    		if (doUpdateNodeState) {
    			setNodeState(updateNodeState());
    		}
    	} catch (RemoteException e) {
    		throw new ApplicationException("Error loading subdiagram event when " +
    				"reloading node data, event ID: " + currentSubDiagramEvent.getId() + ", node ID: " +
    				getNodeID() + ", node name: " + getNodeName(), e);
    	}

    	return problemReport;
    }

    public EventDataDO getChangedSubDiagramEvent() {
    	return _changedSubDiagramEvent;
    }

    public boolean isSubDiagramEventChangedSinceSave() {
    	return _subDiagramEventChangedSinceSave;
    }
    
    /**
     * Did the UUID of the subdiagram event change
     * @return _subDiagramEventUUIDChangedSinceSave
     */
    public boolean isSubDiagramEventUUIDChangedSinceSave() {
    	return _subDiagramEventUUIDChangedSinceSave;
    }

    /**
     * The change flags stay set across reloads until this is called.
     */
    public void resetChangedSubDiagramEvent() {
    	_changedSubDiagramEvent = null;
    	_subDiagramEventChangedSinceSave = false;
		_subDiagramEventUUIDChangedSinceSave = false;
    }
    
    private FlowInterface findSubDiagramByName(SubDiagramNodeDataDO nodeData) throws ApplicationException {
    	FlowInterface fi = null;
    	if (nodeData != null) {
    		FolderDO folder = nodeData.getSubdiagramFolder();
    		String flowName = nodeData.getSubdiagramName();
    		// Searches campaigns or flows in the stored folder depending on whether a campaign id
    		// is set. The first entry with a matching name wins.
    		boolean isCampaign = (nodeData.getCampaignId() != null);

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
    				concises = cmi.getCampaignsConciseInfo(sid, folder, null);
    			} else {
    				concises = fmi.getFlowsConciseInfo(sid, folder, null);
    			}
    			if (concises != null) {
    				Iterator it = concises.iterator();
    				while (it.hasNext()) {
    					Object next = it.next();
    					if (isCampaign && next instanceof CampaignConciseInfoDO) {
    						String campId = ((CampaignConciseInfoDO)next).getId();
    						String thisName = ((CampaignConciseInfoDO)next).getName();
    						if (flowName.equals(thisName)) {
    							CampaignInterface ci = cmi.loadCampaign(sid, campId, folder, true);
    							fi = ci.getFlow();
    							break;
    						}
    					} else if (!isCampaign && next instanceof FlowConciseInfoDO) {
    						String thisFlowId = ((FlowConciseInfoDO)next).getId();
    						String thisName = ((FlowConciseInfoDO)next).getName();
    						if (flowName.equals(thisName)) {
    							fi = fmi.loadFlow(sid, thisFlowId, folder, true);
    							break;
    						}
    					}
    				}
    			}

    		} catch (RemoteException re) {
    			throw new ApplicationException(re);
    		}
    	}
    	// Null when nothing in the folder matches the name.
    	return fi;
    }

    private boolean hasValidId(EventDataDO event) {
    	boolean valid = false;
    	if (event != null) {
    		String id = event.getId();
    		// An id of only whitespace counts as missing.
    		if (id != null && id.trim().length() > 0) {
    			valid = true;
    		}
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
		
		// Unlike getFlowReferencesRecursively, a loop here throws a UserException instead of
		// returning a report.
		if (isInLoop()) {
			StringBuilder stb = new StringBuilder();
			stb.append("Detected subdiagram loop when node ");
			stb.append(getNodeName());
			stb.append(" in Flow ");
			stb.append(getFlowName());
			stb.append(" was being processed");
			getLog().error(stb);
			Serializable parms[] = {getNodeName()};
			ProblemReport problemReport = null;
			problemReport = ProblemReport.addProblem(new MAProblem("userException", 
					ErrorCode.SUBDIAGRAM_LOOP, getNodeID(), getNodeName(), parms), problemReport);
			throw new UserException(problemReport);
		} else {
			setInLoop(true);
		}
		
		try {
			SubDiagramNodeDataDO sdnddo = (SubDiagramNodeDataDO) getNodeDataDO();
			if (sdnddo.getSubdiagramId() != null) {
				IBFlow ibFlow = this.loadFlow(this.getNodeDataDO());
				if (ibFlow == null) {
					throw new UserException(ErrorCode.DELETED_DECISION_DIAGRAM);
				}
				// This flow's own name comes before the names found deeper in the nesting.
				if ("notMarkedForDeployment".equals(ibFlow.getDeploymentStatus())) {
					if (subdiagramsNotDeployed == null) {
						subdiagramsNotDeployed = new ArrayList<String>();
					}
					subdiagramsNotDeployed.add(ibFlow.getName());
				}

				// Recurses through the subflow's subdiagram nodes, where the same loop guard
				// applies.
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

		// Null, not an empty list, when every linked diagram is marked for deployment or no
		// subdiagram id is set.
		return subdiagramsNotDeployed;
	}

}
