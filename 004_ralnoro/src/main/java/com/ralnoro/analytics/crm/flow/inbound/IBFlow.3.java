package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.custdata.ejb.PromptLoaderHelper;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.DefaultNodeNameGenerator;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.IBFlowInterface;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.NestedTestFlow;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.rdm.BatchSimulationStatusUpdateInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.prompts.PromptValues;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IBFlow extends CIFlow implements NestedTestFlow, IBFlowInterface, BatchSimulationStatusUpdateInterface {

    /**
     * Returns a reference to the specified IBNode.
     * @param nodeID The id of the node to return.
     * @return IBNode The node specified by the nodeID parameter, or null if it is not found.
     */
    public IBNode getIBNodeReference(String nodeID)
            throws ApplicationException {
        CINode ciNode = getNodeReference(nodeID);
        if (ciNode == null)
            return null;
        if (!(ciNode instanceof IBNode)) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("IBNode requested, but node type not IBNode");
            if (ciNode != null) {
                errMess.append(" on node ");
                errMess.append(ciNode.getNodeName());
            }
            errMess.append(" in Campaign/Diagram ");
            errMess.append(getFlowName());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }

        return (IBNode) ciNode;
    }

    /**
     * Same rules as getIBNodeReference, but the lookup is by node name.
     */
    public IBNode getIBNodeByName(String name)
    throws ApplicationException {
        CINode ciNode = getCINodeByName(name);
        if (ciNode == null)
            return null;
        if (!(ciNode instanceof IBNode)) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("IBNode requested, but node type not IBNode");
            if (ciNode != null) {
                errMess.append(" on node ");
                errMess.append(ciNode.getNodeName());
            }
            errMess.append(" in Campaign/Diagram ");
            errMess.append(getFlowName());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }

        return (IBNode) ciNode;   	
    }
    
    /**
     * Unlike getIBNodeReference, a missing node also raises an ApplicationException, so the result
     * is never null.
     */
    public IBNode getIBNodeNotNull(String nodeID) throws ApplicationException {
		CINode node = getNodeReference(nodeID);
		if (node == null) {
			StringBuffer errMess = new StringBuffer(40);
			errMess.append("Can't find node ").append(nodeID);
			getLog().error(errMess.toString());
			throw new ApplicationException(errMess.toString());
		} else if (!(node instanceof IBNode)) {
			StringBuffer errMess = new StringBuffer(40);
			errMess.append("Requested reference to node ").append(node.getNodeName()).append(" as an IBNode but it is not an IBNode");
			getLog().error(errMess.toString());
			throw new ApplicationException(errMess.toString());
		}
		return (IBNode) node;
	}
    
    public void doCreateDiagram(SID sid) throws ApplicationException {
        // The factory must be set first, because getIBNodeFactory casts it and the head node is
        // created through it. The head node exists before the superclass setup runs, and the
        // default schedule is applied afterwards.
        setIBNodeFactory(new IBNodeFactory());
        setDefaultNodeNameGenerator(new DefaultNodeNameGenerator(this));
        setHeadNode(getIBNodeFactory().createIBNode(1004,
                "ROOT",
                this, null, null));
        super.doCreateDiagram(sid);
        ScheduleDO campSchedule = CampaignHelper.createDefaultSchedule();
        getFlowDOBrief().setSchedule(campSchedule);
    }

	public void setIBNodeFactory(IBNodeFactory ibNodeFactory) {
		this.setCINodeFactory(ibNodeFactory);
	}

	public IBNodeFactory getIBNodeFactory() {
		// The cast raises ClassCastException if the installed factory is not an IBNodeFactory.
		return (IBNodeFactory) this.getCINodeFactory();		
	}

    /**
     * Returns a reference to the specified IBNode locally referenced in this part of the reference tree.
     * @param nodeID The ID of the requested node.
     * @return IBNode The node object.
     */
    public IBNode getNodeLocal(String nodeID)
            throws ApplicationException {
        // The node is cast without a type check, so a non-IBNode raises ClassCastException instead
        // of ApplicationException. A null result is passed through.
        return (IBNode) super.getCINodeLocal(nodeID);
    }


    /**
     * Return an IBNode using the node Name.
     * @param nodeName The name by which the node is referenced.
     * @return IBNode The node identified by the nodeName parameter.
     */
    public IBNode getNodeByName(String nodeName)
            throws ApplicationException {
        // Cast without a type check, unlike getIBNodeByName. A non-IBNode raises
        // ClassCastException.
        return (IBNode) getCINodeByName(nodeName);
    }

    /**
     * Create the diagram from the Flow data in the datastore.
     * @param sid The security ID of the current user
     * @param flowID The ID of the flow to load.
     * @param folder the folder of the flow.
     * @param readOnly whether the flow is opened read only.
     * @param flowDO the flow data.
     * @param nodes the nodes of the flow.
     * @param cleanupTablesOnExit whether tables are cleaned up on exit.
     * @throws UserException If a user error occurs.
     * @throws ApplicationException If a backend error occurs.
     */
    public void doCreateDiagramFromDatastore(
            SID sid,
            String flowID,
            FolderDO folder,
            Boolean readOnly,            
            FlowDO flowDO,
            List nodes,
            Boolean cleanupTablesOnExit)
            throws ApplicationException, UserException {

        // The validator and the IBNodeFactory are installed, and this flow registered, before the
        // superclass load runs. The load then sees them.
        setFlowValidator(new IBFlowValidator(getLog()));
        IBNodeFactory nodeFactory = new IBNodeFactory();
        setCINodeFactory(nodeFactory);
        register(this);
        try {
            // FlowContext.end runs in the finally block, so the context is closed even when the
            // superclass load throws.
            FlowContext.begin();
            super.doCreateDiagramFromDatastore(sid, flowID, folder, readOnly, flowDO, nodes, cleanupTablesOnExit);
        }
        finally {
            FlowContext.end();
        }

    }

    /**
     * Sets up the flowDO data from the campaign.
     * @param campaign        the campaign object
     * @throws ApplicationException
     */
    protected void flowDOCampaignSetup(Campaign campaign)
            throws ApplicationException {

        // Does nothing when the campaign or the brief flow data is null. The flow type is set
        // before the superclass setup runs.
        if (campaign != null && getFlowDOBrief() != null) {
            getFlowDOBrief().setFlowType("ibFlow");
            super.flowDOCampaignSetup(campaign);
        }
    }

	/**
	 * Checks the diagram and returns the collected problems. The report starts as null, and every
	 * check adds to it instead of stopping, so one call reports every problem found.
	 */
	public ProblemReport isDiagramReady(String flowName) throws ApplicationException {
        ProblemReport problemReport = null;
        CampaignDO campaignDO = this.getCampaignDO();
        // A code that is null or only whitespace is a problem. When there is no CampaignDO, this
        // check is skipped.
        if (null != campaignDO &&
           (campaignDO.getCode() == null || campaignDO.getCode().trim().length() == 0)) {
            getLog().debug("The campaign does not have a code");
            problemReport =
                ProblemReport.addProblem(new MAProblem("userException", ErrorCode.INVALID_CAMPAIGN_CODE, null, null, flowName),
                                         problemReport);
        }

        List<IBGlobalVariableConciseInfoDO> globalVariables = null;
        List<IBGlobalVariableConciseInfoDO> implicitGlobalVariables = null;
        int startNodeCount = 0;
        boolean validateStandardReply = false;
        int nodeCount = 0;
        Map<String, String> subDiagramEvents = null;
        List<String> sameSubDiagramEventNames = null;
        // A null node list skips the node loop entirely and yields NODE_REFERENCE_LIST_EMPTY.
        // Global variables are fetched only when the list exists.
        List nodeList = getNodeReferenceList();
        if (null != nodeList) {
            globalVariables = getGlobalVariables();
        }
        if (null != nodeList) {
            Iterator iter = nodeList.listIterator();
            while (iter.hasNext()) {
                // Every entry is cast to IBNode, so the list must hold only IBNodes.
                IBNode ibNode = (IBNode) iter.next();
                // The head node and hidden nodes are neither counted nor validated. A diagram
                // holding only ROOT and hidden nodes therefore reports DIAGRAM_EMPTY.
                if (ibNode.getNodeID().equals(getHeadNodeID()) || ibNode.isHiddenNode()) {
                    continue;
                }
                nodeCount ++;
                if (ibNode.getNodeType() == 51) {
                    startNodeCount ++;
                }
                else if (ibNode.getOnlyInputNode() == null) {
                    String[] args = new String[1];
                    args[0] = ibNode.getName();
                    getLog().debug("The " + ibNode.getName() + " node cannot be an initial node: " + getFlowID());
                    problemReport =
                        ProblemReport.addProblem(new MAProblem("userException", ErrorCode.INVALID_INITIAL_NODE, ibNode.getNodeID(), ibNode.getNodeName(), args, flowName), problemReport);
                }
                if (ibNode.hasRemainderCell()) {
                	if (!validateStandardReply) {
                		validateStandardReply = false;
                	}
                    if (ibNode.getNodeType() == 57 && ibNode.getOutputNodeIDList().size() < 2) {
                    	// not valid for a node of this type with a remainder cell and no other output path
                        String[] args = new String[1];
                        args[0] = ibNode.getName();
                        getLog().debug("The " + ibNode.getName() + " node only has a remainder output cell: " + getFlowID());
                        problemReport =
                            ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NODE_REMAINDER_NO_OUTPUT_CELL, ibNode.getNodeID(), ibNode.getNodeName(), args, flowName), problemReport);
                    }
                }
                else if (!validateStandardReply){ 
                	// Once any counted node without a remainder cell requires a standard reply,
                	// this stays true for the rest of the loop. The standard reply block after the
                	// loop runs only when it is true.
                	validateStandardReply = ibNode.isStandardReplyRequired();
                }
                // This is checked on every pass after the count exceeds one. Three nodes of type
                // 51 add START_NODE_ONLY_ONE twice, once for the second and once for the third.
                if (startNodeCount > 1) {
                    getLog().debug("Only one start node is allowed for flow ID: " + getFlowID());
                    problemReport =
                        ProblemReport.addProblem(new MAProblem("userException", ErrorCode.START_NODE_ONLY_ONE, null, null, flowName), problemReport);
                }            
                ibNode.refreshDataPatternsOnNode();
                // The implicit global variable list is passed back in on each pass, so it collects
                // entries across all counted nodes. It is validated against the existing globals
                // only after the loop, and only if it is non-empty.
                implicitGlobalVariables = ibNode.getImplicitGlobalVariables(globalVariables, implicitGlobalVariables);
                if (ibNode.getNodeType() == 55) {
                	SubDiagramNode subNode = (SubDiagramNode) ibNode;
                	// The event map is threaded through every type 55 node in turn. Events used by
                	// different subdiagrams are compared once, after all nodes are seen.
                	subDiagramEvents = subNode.getFlowEventMapRecursively(subDiagramEvents);
                }
            }
            sameSubDiagramEventNames = getSubDiagramsReferencingSameEvent(subDiagramEvents);
            if (null != sameSubDiagramEventNames) {
                String[] args = new String[1];
                args[0] = makeDisplayString(sameSubDiagramEventNames);
                getLog().debug("One or more of the subdiagram nodes reference the same event for flow ID: " + getFlowID());
                problemReport =
                    ProblemReport.addProblem(new MAProblem("userException", ErrorCode.SUBDIAGRAM_EVENTS_NOT_UNIQUE, null, null, args, flowName), problemReport);            	
            }
            if (nodeCount == 0) {
                getLog().debug("The diagram is empty for flow ID: " + getFlowID());
                problemReport =
                    ProblemReport.addProblem(new MAProblem("userException", ErrorCode.DIAGRAM_EMPTY, null, null, flowName), problemReport);
            }
            else {
                IBNode startNode = getStartNode();
                if (null == startNode) {
                    getLog().debug("No start node found for flow ID: " + getFlowID());
                    problemReport =
                        ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_START_NODE, null, null, flowName), problemReport);
                }
                else {
                	// The reply check is reached only when a start node exists.
                	if (!hasReply()) { 
                		//make sure the flow has a reply
                		problemReport =
                            ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_REPLY_NODE, null, null, flowName), problemReport);
                	}
                    // This runs immediately before the traversal from the start node. The
                    // traversal runs only when counted nodes exist and a start node is found.
                    resetNodeValidated();
                    problemReport = ProblemReport.addAll(startNode.validateNodeAndDescendants(flowName),problemReport);
                }
            }
        }
        else {
            getLog().debug("Node reference list empty for flow ID: " + getFlowID());
            problemReport =
                ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NODE_REFERENCE_LIST_EMPTY, null, null, flowName), problemReport);
        }
        
        // Global variable existence is checked against the current SID.
        if (null != implicitGlobalVariables && !implicitGlobalVariables.isEmpty()) {
            problemReport = ProblemReport.addAll(validateGlobalVariablesExist(getSID(), implicitGlobalVariables), problemReport);
        }
        // Required custom detail page UDFs are checked only for campaign flows whose definition is
        // in the new format.
        if (isFlowCampaign()) {
    		CampaignDefinitionDO campDefinition = getCampaignDefinition();
    		if (campDefinition.isNewFormat()) {
	    		List customDetailPageDOs = campDefinition.getCustomDetailPages();
	    		ProblemReport validationProblems = validateRequiredUDFsForCustomDetailPages(customDetailPageDOs, flowName);
	    		if (ProblemReport.hasProblems(validationProblems)) {
	    			problemReport = ProblemReport.addAll(validationProblems, problemReport);
	    		}
	    	}
        }
        if (validateStandardReply) {
        	boolean hasStandardReply = false;
	        StandardReplyDO standardReplyDO = getStandardReply();
	        if (null != standardReplyDO) {
	        	String[] args = new String[1];
	            args[0] = standardReplyDO.getName();
	            ReplyDefinitionDO standardReplyDefinition = standardReplyDO.getDefinition();
	            if (null != standardReplyDefinition) {
	            	// A standard reply counts as set up only when both the reply and its
	            	// definition exist. Otherwise STANDARD_REPLY_NOT_SETUP is added, and none of
	            	// the code, variable or UDF checks below run.
	            	hasStandardReply = true;
	                if (standardReplyDO.getReplyCode() == null ||
	                    standardReplyDO.getReplyCode().trim().length() == 0) {
	                    getLog().error("A reply code has not been entered for the standard reply", standardReplyDO.getName(), "standardReplyContext");
	                    problemReport =
	                        ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_REPLY_CODE, "standardReplyContext", standardReplyDO.getName(), args, flowName),
	                                                 problemReport);
	                }
	                if (standardReplyDO.getCellCode() == null ||
	                    standardReplyDO.getCellCode().trim().length() == 0) {
	                    getLog().error("A cell code has not been entered for the standard reply", standardReplyDO.getName(), "standardReplyContext");
	                    problemReport =
	                        ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_CELL_CODE, "standardReplyContext", standardReplyDO.getName(), args, flowName),
	                                                 problemReport);
	                }
	                if (standardReplyDO.getSurrogateKeyNbr() == null) {
	                    getLog().error("Standard reply does not have a surrogate key number", standardReplyDO.getName(), "standardReplyContext");
	                    problemReport =
	                        ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_SURROGATE_KEY_NUMBER, standardReplyDO.getName(), flowName),
	                                                 problemReport);
	                }
	                // Only the first validateVariables call in this block receives true for
	                // loading data patterns, and each call sets it to false afterwards. With an
	                // event reply, the call for the event reply variables gets true and the
	                // contact history, subject and dynamic treatment calls get false.
	                boolean loadDataPatternsFlag = true;
	                EventReplyDO eventReply = standardReplyDO.getEventReply();
	                if (eventReply != null) {
		                List eventReplyVars = eventReply.getReplyVars();
		                if (!VarHelper.isRequiredVariablesHaveValues(eventReplyVars, getLog()))  {
	    	            getLog().debug("One or more of the standard reply required reply variables does not have a value");
	    	            problemReport =
	    	                ProblemReport.addProblem(new MAProblem("userException", ErrorCode.STANDARD_REPLY_REQUIRED_VARIABLE_NO_VALUE, "standardReplyContext", standardReplyDO.getName(), args, flowName),
                                 problemReport);
		                }
		                ProblemReport validationProblems = VarHelper.validateVariables(new DataPatternContextDO(standardReplyDO), eventReplyVars, this, getLog(), true, loadDataPatternsFlag, ErrorCode.REPLY_VARS_NOT_VALID, flowName); 
		                problemReport = ProblemReport.addAll(validationProblems, problemReport);
	                	loadDataPatternsFlag = false;
	                }
	                List customFields = standardReplyDefinition.getPublishUserDefinedFields();
	                ProblemReport validationProblems = FlowUtility.isRequiredUDFsHaveValues(customFields, "standardReplyContext", standardReplyDO.getName(), flowName, ErrorCode.REQUIRED_CUSTOM_DETAIL_NO_VALUE, getLog());
	                if (ProblemReport.hasProblems(validationProblems)) {
	                	problemReport = ProblemReport.addAll(validationProblems, problemReport);
	                }
	                if (isFlowCampaign()) {
	                	CampaignDO campDO = getCampaignDO();
	                	// A package code is required only when the campaign has treatments
	                	// available.
	                	if (null != campDO && campDO.isTreatmentsAvailable()) {
	                		if (standardReplyDO.getPackageCode() == null || standardReplyDO.getPackageCode().trim().length() == 0) {
	        	                getLog().error("A package code has not been entered for the standard reply", standardReplyDO.getName(), "standardReplyContext");
	        	                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_PACKAGE_CODE, "standardReplyContext", standardReplyDO.getName(), args, flowName), problemReport);
	        	            }
	                	}
	                	List contactHistoryVars = standardReplyDO.getContactHistoryVariables();
	                	// Contact history is validated only when the reply asks for the update,
	                	// has at least one contact history variable, the decision campaign type is
	                	// not decisionTreatmentCampaign, and the campaign is not restricted.
	                	boolean updateContactHistory = standardReplyDO.isUpdateContactHistory() && contactHistoryVars != null && !contactHistoryVars.isEmpty() && !getDecisionCampaignType().equals("decisionTreatmentCampaign") && !this.getCampaignDefinition().isRestrictedCampaign();
	    	            String nodeName = standardReplyDO.getName();
	    	            String nodeId = "standardReplyContext";
	    	            if (updateContactHistory) {
		    	            if (!VarHelper.isRequiredVariablesHaveValues(contactHistoryVars, getLog())) {
		    		            getLog().debug("One or more of the standard reply contact history required variables does not have a value");
		    		            problemReport =
		    		                ProblemReport.addProblem(new MAProblem("userException", ErrorCode.CONTACT_HISTORY_REQUIRED_VARIABLE_NO_VALUE, "standardReplyContext", standardReplyDO.getName(), args, flowName),
		                              problemReport);
		    	            }
	                		validationProblems = VarHelper.validateVariables(new DataPatternContextDO(standardReplyDO), contactHistoryVars, this, getLog(), true, loadDataPatternsFlag, ErrorCode.REPLY_CH_VAR_VALUES_NOT_VALID, flowName);
	                		problemReport = ProblemReport.addAll(validationProblems, problemReport);
	                		loadDataPatternsFlag = false;
	    	            	List subjectVars = standardReplyDO.getSubjectVariables();
		    	            if (!VarHelper.isRequiredVariablesHaveValues(subjectVars, getLog())) {
		    		            getLog().debug("One or more of the standard reply subject required variables does not have a value");
		    		            problemReport =
		    		                ProblemReport.addProblem(new MAProblem("userException", ErrorCode.SUBJECT_VARIABLE_NO_VALUE, "standardReplyContext", standardReplyDO.getName(), args, flowName),
		                              problemReport);
		    	            }		    	            
	                		validationProblems = VarHelper.validateVariables(new DataPatternContextDO(standardReplyDO), subjectVars, this, getLog(), true, loadDataPatternsFlag, ErrorCode.REPLY_SUBJECT_VAR_VALUES_NOT_VALID, flowName);
	                		problemReport = ProblemReport.addAll(validationProblems, problemReport);
	                		loadDataPatternsFlag = false;
	                	}
	                	boolean reportingDynamicUDFs = false;
	                	if (TreatmentCellHelper.hasDynamicUDFs(standardReplyDO.getTreatmentList())) {
	                		BusinessContextDO context = this.getMASession().getBusinessContext();
	            			String reportingLibRef = context.getReportingLibref();
	            			if (reportingLibRef != null && reportingLibRef.length() > 0) {
	            				reportingDynamicUDFs = true;
	            			}
	                	}
	                	// The dynamic UDF name check runs when contact history is updated. It also
	                	// runs when the treatments have dynamic UDFs and the business context has
	                	// a non-empty reporting libref.
	                	if (updateContactHistory || reportingDynamicUDFs) {
	                		ProblemReport pr2 = VarHelper.checkValidDynamicUDFNameForContactHistory(nodeId, nodeName, standardReplyDO.getCellCode(), standardReplyDO.getTreatmentList(), flowName);	                		
	    					problemReport = ProblemReport.addAll(pr2, problemReport);
	                	}
	                	// Dynamic treatment variables are validated for every campaign flow with a
	                	// standard reply, whether or not contact history is updated.
	                	List<IBVariableDO> dynamicTreatmentVars = VarHelper.getDynamicTreatmentVariables(standardReplyDO.getTreatmentList());
	                	validationProblems = VarHelper.validateVariables(new DataPatternContextDO(standardReplyDO), dynamicTreatmentVars, this, getLog(), true, loadDataPatternsFlag, ErrorCode.DYNAMIC_TREATMENT_VARS_NOT_VALID, flowName);
	                	problemReport = ProblemReport.addAll(validationProblems, problemReport);
	                	loadDataPatternsFlag = false;
	                	ProblemReport requiredUdfProblems = VarHelper.checkRequiredTreatmentVariables(nodeId, nodeName, standardReplyDO.getCellCode(), standardReplyDO.getTreatmentList(), flowName);	                	
	                	if (ProblemReport.hasProblems(requiredUdfProblems)) {
	                		getLog().debug("Standard reply required treatment variables are missing");
	                		problemReport = ProblemReport.addAll(requiredUdfProblems, problemReport);
	                	}
	                }	                
	            }
	        }
	        if (!hasStandardReply) {
	            getLog().debug("A standard reply has not been specified");
	            problemReport =
	                ProblemReport.addProblem(new MAProblem("userException", ErrorCode.STANDARD_REPLY_NOT_SETUP, null, null, flowName), problemReport);
	        }
        }        
        return problemReport;
    }
	
	/**
	 * Adds one problem per required field without a value, naming the field and the page label.
	 * Returns null when the list is null or empty, or when no page has a missing required value.
	 */
	private ProblemReport validateRequiredUDFsForCustomDetailPages(List customDetailPageDOs, String flowName) {				
		ProblemReport problems = null;
		if (customDetailPageDOs != null && customDetailPageDOs.size() > 0) {
			for (int i=0; i<customDetailPageDOs.size(); i++) {
				CustomDetailPageDO udfDO = (CustomDetailPageDO)customDetailPageDOs.get(i);
				PromptValues pvi = udfDO.getValues();
				// Pages without prompt values are skipped.
				if (pvi != null) {
					List list = PromptLoaderHelper.getRequiredFieldsWithNullValue(pvi);
					if (list != null && list.size() > 0) {
						Iterator iter = list.iterator();
						while (iter.hasNext()) {
							String[] args = new String[2];
				        	args[0] = (String)iter.next();
				        	args[1] = udfDO.getPageLabel();
				        	problems =
								ProblemReport.addProblem(new MAProblem("userException",ErrorCode.NULL_REQUIRED_UDF_PAGE, null, null, args, flowName), problems);
						}
					}
				}
			}
		}
		return problems;
	}	
		
}
