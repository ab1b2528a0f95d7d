package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.client.IBNodeID;
import com.ralnoro.analytics.crm.cm.MetadataVariableHelper;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.CINodeClipboardEntry;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.CalculatedVariableAssignment;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentCustomAssignments;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentTagAssignments;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.models.SimpleAnnotatedValue;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FaultPathDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableToProcessVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;
import com.ralnoro.analytics.ph.common.jaxb.VariableDefinitionType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.xml.bind.JAXBException;

/**
 * The IBNode is a base class for nodes in an inbound flow
 * 
 */
public abstract class IBNode extends CINode {

    /**
     * Created fresh by each contributeToRunTime call. The runtime node names therefore depend on
     * that call's namer.
     */
    protected RuntimeNodeNamer nodeNamer = null;
    
    /**
     * Set by validate() and read by validateNodeAndDescendants to avoid validating a node twice.
     * This class never resets it.
     */
    private boolean _validated = false;

    private RunTimeNodeLinkage _linkage;

    /**
     * Constructor used to create a new node.
     * 
     * @param nodeType the type of the node
     * @param ibFlow the inbound flow the node will be in
     * @param nodeID the id of the node
     * @throws ApplicationException if there is a problem
     */    
    public IBNode(int nodeType, IBFlow ibFlow, String nodeID) throws ApplicationException {
        super(nodeType, ibFlow, nodeID);

        // The flow is set again as an IBFlow and the state is set to 101 right after the base
        // constructor.
        setIBFlow(ibFlow);
        setInitialNodeState();
    }

    public void setLocation(int x, int y) throws ApplicationException {
        // the x, y location is stored in both the NodeDataDO and the NodeDO
        getNodeDataDO().setX(x);
        getNodeDO().setX(x);
        getNodeDataDO().setY(y);
        getNodeDO().setY(y);
    }

    /**
     * Node type accessor.
     * 
     * @return int the node type  
     */
    public int getType() {
        return getNodeType();
    }

    /**
     * Get the name of the node, required by base class
     */
	public String getName() throws ApplicationException {
		return getNodeName();
	}

	/*
	 * refreshes the specified NodeDataDO
	 */
	public NodeDataDO refreshNodeData(NodeDataDO nodeData) throws ApplicationException {
	    return super.refreshNodeData(nodeData, getCIFlow().getUserName(), false);
	}
	
	/*
	 * refreshes the specified NodeDataVO using the given refresh type
	 */
	public NodeDataVO refreshNodeData(NodeDataVO nodeData, String refreshType) throws ApplicationException{
	    return super.refreshNodeData(nodeData, refreshType, getCIFlow().getUserName());
	}
	
    /**
     * Set the name/description of the node
     * 
     * @param name name/description
     */
	public void setName(String name) throws ApplicationException {
		setNodeName(name);
	}

	/**
	 * Attempt to add this node to the given RunTime.  Not all
	 * nodes will do something here
	 * 
	 * @param flow the definition being built
	 * @param objFactory the RTD factory object
	 * @return a list of nodes added to the flow
	 */
	public List addRunTime(FlowDefinition flow, ObjectFactory objFactory) throws ApplicationException{
		// Default for nodes with no runtime form. Null means nothing was added.
		return null;
	}

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.flow.CINode#addStandardAttributes(com.ralnoro.analytics.crm.flow.client.NodeAttributeList, boolean)
     */
    @Override
    public NodeAttributeList addStandardAttributes(NodeAttributeList nodeAttrs, boolean forDiagram) 
					   throws ApplicationException {
        NodeDataDO nodeData = getNodeDataDO();
        // nodeData may be null
        if (nodeData != null) {
        	nodeAttrs.add(FlowResources.getResource("IBNode.Description.txt"), nodeData.getNodeDescription());
        }
        return nodeAttrs;
    }
    
    /**
     * Adds live counts to the <code>NodeAttributeList</code>.
     * 
     * @param nodeAttrs the node attributes
     * @param forDiagram true if the attributes will be displayed on the diagram
     * @return <code>NodeAttributeList</code>
     * @throws ApplicationException if there's an application error
     */
    protected NodeAttributeList addLiveCountsAttributes(NodeAttributeList nodeAttrs, boolean forDiagram) throws ApplicationException {
        if (forDiagram) {
            NodeDO nodeDO = getNodeDO();
            if (nodeDO != null) {
                long liveCount = nodeDO.getLiveCount();
                long liveSinceLastClearCount = nodeDO.getLiveSinceLastClearCount();

                // Display the properties to the user.
                if (liveCount == -1L) {
                    // -1 marks a count with no value, and it is shown as an empty string instead
                    // of -1.
                    nodeAttrs.add(FlowResources.getResource("IBNode.LiveCount.txt"), "", 0);
                } else {
                    nodeAttrs.add(FlowResources.getResource("IBNode.LiveCount.txt"), liveCount, 0);
                }
                if (liveSinceLastClearCount == -1L) {
                    nodeAttrs.add(FlowResources.getResource("IBNode.LiveSinceLastClearCount.txt"), "", 0);
                } else {
                    nodeAttrs.add(FlowResources.getResource("IBNode.LiveSinceLastClearCount.txt"), liveSinceLastClearCount, 0);
                }
            }
        }
        return nodeAttrs;
    }

    /**
     * Adds the live and dropped counts to the <code>NodeAttributeList</code>.
     * 
     * @param nodeAttrs the node attributes
     * @param forDiagram true if the attributes will be displayed on the diagram
     * @return <code>NodeAttributeList</code>
     * @throws ApplicationException if there's an application error
     */
    protected NodeAttributeList addLiveAndDroppedCountsAttributes(NodeAttributeList nodeAttrs, boolean forDiagram) throws ApplicationException {
        if (forDiagram) {
            NodeDO nodeDO = getNodeDO();
            if (nodeDO != null) {
                long liveCount = nodeDO.getLiveCount();
                long liveDroppedCount = nodeDO.getLiveDroppedCount();
                long liveSinceLastClearCount = nodeDO.getLiveSinceLastClearCount();
                long liveSinceLastClearDroppedCount = nodeDO.getLiveSinceLastClearDroppedCount();

                // Display the properties to the user.
                if (liveCount == -1L) {
                    // Each of the four counts is shown blank when it is -1. Nothing is added
                    // outside the diagram or without a NodeDO.
                    nodeAttrs.add(FlowResources.getResource("IBNode.LiveCount.txt"), "", 0);
                } else {
                    nodeAttrs.add(FlowResources.getResource("IBNode.LiveCount.txt"), liveCount, 0);
                }
                if (liveDroppedCount == -1L) {
                    nodeAttrs.add(FlowResources.getResource("IBNode.LiveDroppedCount.txt"), "", 0);
                } else {
                    nodeAttrs.add(FlowResources.getResource("IBNode.LiveDroppedCount.txt"), liveDroppedCount, 0);
                }
                if (liveSinceLastClearCount == -1L) {
                    nodeAttrs.add(FlowResources.getResource("IBNode.LiveSinceLastClearCount.txt"), "", 0);
                } else {
                    nodeAttrs.add(FlowResources.getResource("IBNode.LiveSinceLastClearCount.txt"), liveSinceLastClearCount, 0);
                }
                if (liveSinceLastClearDroppedCount == -1L) {
                    nodeAttrs.add(FlowResources.getResource("IBNode.LiveSinceLastClearDroppedCount.txt"), "", 0);
                } else {
                    nodeAttrs.add(FlowResources.getResource("IBNode.LiveSinceLastClearDroppedCount.txt"), liveSinceLastClearDroppedCount, 0);
                }
            }
        }
        return nodeAttrs;
    }

    protected void setIBFlow(IBFlow ciFlow) {
        super.setCIFlow(ciFlow);
    }

	public IBFlow getIBFlow() throws ApplicationException {
	    // ensure it's the kind of flow expected
	    if(super.getCIFlow() instanceof IBFlow) {
	        return (IBFlow) getCIFlow();
	    } else {
	        StringBuffer errMess = new StringBuffer();
	        errMess.append("Requested IBFlow on a Flow that isn't an IBFlow in Flow ");
	        errMess.append(getCIFlow().getFlowName());
	        getLog().error(errMess);
	        throw new ApplicationException(errMess.toString()); 
	    }
	}

	/**
	 * Updates NodeDataDO
	 * 
	 * Updates node's name, location and flags if they have been changed in the UI
	 * 
	 * This function overrides CINode's
	 * 
	 * @param userID
	 * @param nodeData - NodeDataDO containing updated data
	 * @throws ApplicationException 
	 */
	@Override
	public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException {
        // Check whether this NodeDataDO change affected anything meaningful. If so,
        // then clear all node counts.
        NodeDataDO oldDO = getNodeDataDO();
        // Compared before the new DO replaces the old one. A meaningful change clears the counts
        // and resets the diagram.
        if (!nodeData.isLikeOldNodeDataDO(oldDO)) {
            getLog().debug("User made meaningful changes in NodeDataDO, clearing all node counts", new Object[] { getNodeName(), getNodeID() });
            updateTotalCounts(-1L);
            getIBFlow().resetDiagram();
        }
		// Next, set the fresh node data DO into this IBNode
		setNodeDataDO(nodeData);

		// The modified date, fields, state and UI text all come from the incoming DO after it is
		// installed.
		Date now = new Date();
		setDateModified(now);
		setNodeCode(nodeData.getNodeCode());
		setNodeDescription(nodeData.getNodeDescription());
		setName(nodeData.getNodeName());
		setNodeTags(nodeData.getNodeTags());
		setSubjectID(nodeData.getSubjectID());
		setLocation(nodeData.getX(), nodeData.getY());
		setNodeState(updateNodeState());
        // Drops the cached refreshed data so the next refresh is rebuilt from the new values.
        setRefreshedNodeDataDO(null);
		signalNodeTextChanged();
	}
	
	/**
	 * Returns the parent node of this node
	 * 
	 * @return the only input node
	 * @throws ApplicationException
	 */
	public IBNode getOnlyInputNode() throws ApplicationException {
		return (IBNode) super.getOnlyInputCINode();
	}
	
	/**
	 * Validates that the node is executable
	 * 
     * This function overrides CINode's
     * 
	 * @param nodeData - NodeDataDO for this node
	 * @param async - run asynchronously
	 * @param logExceptions - log validation errors when true
	 * @param problemReport - ProblemReport so far. May be null.
	 * @param flowName - name of the flow
	 * @return problemReport
	 * @throws ApplicationException 
	 */
	@Override
	public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions, 
			  ProblemReport problemReport, String flowName) 
			  throws ApplicationException {
		problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport, flowName);

		return problemReport;
	}
	
	/**
	 * 
	 * Function that returns the worst node state of inputs of this node.
	 * 
	 * This function will attempt to categorize Head0 as the same as no nodes; in otherwords a node
	 * whose only parent is Head0 will have state 101.
	 * 
	 * @return the worst ancestor state
	 * @throws ApplicationException
	 */
	@Override
	protected int getWorstAncestorState() throws ApplicationException {
		
		// 100 is the starting value. It is replaced by the first ancestor state that is read, and
		// 101 is forced at the end when no real ancestor exists.
		int ancestorsState = 100;
		boolean haveAncestors = false;
		
		Iterator iter = this.getInputNodeIDList().iterator();
		String rootNodeID = this.getIBFlow().getHeadNodeID();
		String ancestorID;
		IBNode ibNode;
		while (iter.hasNext()) {
			ancestorID = (String) iter.next();
			// The flow's head node is skipped, so a node whose only input is the head is treated
			// as having no ancestors and gets 101.
			if (!ancestorID.equals(rootNodeID)) { // no state for Head0
				haveAncestors = true;
				
				// load up ibnode for this ancestor id
				ibNode = this.getIBFlow().getIBNodeReference(ancestorID);
				// Input ids that no longer resolve to a node are ignored, but they still count
				// toward haveAncestors.
				if(ibNode!=null) {
					int ancestorNodeState = ibNode.getNodeDO().getNodeState();
					
					// check state against worst found so far
					switch(ancestorsState) {
			        // While the running value is 1 or 100 it takes the next ancestor's state. Once
			        // it is 2 or 101 it no longer changes. Any other running value raises an
			        // ApplicationException.
			        case 1:
			        case 100:
			            ancestorsState = ancestorNodeState;
			            break;
			            
			        case 2:
			        case 101:
			            // no state is worse than these 
			            break;
			        default:
			            throw new ApplicationException("Unknown node state in getWorstAncestorState():" + Integer.toString(ancestorNodeState));
			        }
				}
			}
		}

		if (!haveAncestors)
			ancestorsState = 101;
		
		return ancestorsState;
	}
	
	/**
	 * Updates this node's state based on node validation
	 * 
	 * @return the node state
	 * @throws ApplicationException
	 */
	@Override
	protected int updateNodeState() throws ApplicationException {
		// don't change the state of a failed node
		int currentNodeState = getNodeDO().getNodeState();
		// State 1 is returned untouched, so revalidation never moves a node out of it.
		if(currentNodeState == 1) {
			// no state changes should occur
			return currentNodeState;
		}
		
		// A non-null problem report means the node is not executable: 101. A null report gives
		// 100.
		if(validateNodeIsExecutable(getNodeDataDO(), false, false, null) != null) {
			return 101;
		}
		
		return 100;
	}

    public final void contributeToRunTime(
            FlowDefinition rtFlow,
            ObjectFactory factory,
            List globalVariables)
        throws 
            ApplicationException, 
            JAXBException {
    	
        // Only nodes implementing RunTimeGenerationInterface contribute anything. For all others
        // this method is a no-op.
        if(!this.isRuntimeInstance()) {
            return;
        }
      
        NodeVariablesInterface theNode = (NodeVariablesInterface) this;
        NodeVariables nodeVariables = new NodeVariables(theNode, getNodeID(), getIBFlow(), getSID());
        
        // Must be created before the implicit calls below, because getNextAvailableRunTimeNodeName
        // uses nodeNamer.
        nodeNamer = new RuntimeNodeNamer(getNodeID());
        
        final RunTimeGenerationInterface thisNode = (RunTimeGenerationInterface) this;
        
        // Refreshes data patterns before any variable is resolved into a process variable or
        // assignment.
        refreshDataPatternsOnNode();
        List processesForImplicitCalls = nodeVariables.processNamesForImplicitCalls();
        
        RuntimeNodeOptimizer optimizer = new RuntimeNodeOptimizer(getIBFlow(), getSID(), processesForImplicitCalls);
        // The optimizer result replaces the node's own list of processes to call implicitly.
        processesForImplicitCalls = optimizer.removeDuplicateImplicitCalls(getNodeID());
        
        // The implicit calls come first in the chain, and the last of them is linked to the node's
        // main runtime form by a "true" transition.
        final ForwardingNodeType lastActivityCall = addImplicitProcessCalls(rtFlow, factory, processesForImplicitCalls);
        final FlowNodeType mainNode = thisNode.doMainRunTimeCalls(rtFlow, factory);
        // When there is no main runtime node, the method returns here and no global variable
        // mappings are added for this node.
        if (mainNode == null)
            return; // some nodes don't have a runtime form
        if (lastActivityCall != null)
            getNodeHelper().createTransition(lastActivityCall, factory, "true", mainNode.getName());
        
        // globalVariables which are used in node
        List globalVariableNames = nodeVariables.getGlobalVariablesForRunTime();
        // Mappings are only built when the model has global variables. A null or empty list skips
        // the whole block.
        if (globalVariables != null && ! globalVariables.isEmpty()) {

        	// globalIdentifier variables which have been requested 
        	List globalIdentifiers = new ArrayList();

            // find global identifier variables required on the current node  
            List globalIdentifierConciseInfoDOs = nodeVariables.getGlobalIdentifiers(globalVariables);
            if (globalIdentifierConciseInfoDOs == null) {
                globalIdentifierConciseInfoDOs = new ArrayList();
            }
            
            // find global identifier variables required by any auto executed implicit process calls 
            for (Iterator iterator = getImplicitProcessIdentifierGlobalVars(processesForImplicitCalls, globalVariables).iterator(); iterator.hasNext();) {
                IBGlobalVariableConciseInfoDO gv = (IBGlobalVariableConciseInfoDO)iterator.next();
                // add global identifier variables if not already present
                if (!globalIdentifierConciseInfoDOs.contains(gv))
                    globalIdentifierConciseInfoDOs.add(gv);
            }
        
            // Always true at this point because of the null guard above. Each identifier
            // contributes its name.
            if (globalIdentifierConciseInfoDOs != null) {
                // add global identifier variable names to globalIdentifiers
                for (Iterator iter = globalIdentifierConciseInfoDOs.iterator(); iter.hasNext();) {
                    IBGlobalVariableConciseInfoDO gvConcise = (IBGlobalVariableConciseInfoDO) iter.next();
                    globalIdentifiers.add(gvConcise.getName());
                }
            }
            
            // combine both normal global variables and global identifier variables
            if (globalVariableNames == null) {
            	globalVariableNames = new ArrayList();
            }
            // Node global names and identifier names are merged. A name can appear twice, and each
            // occurrence is passed to addGlobalVariableMapping.
            globalVariableNames.addAll(globalIdentifiers);
            
            if (globalVariableNames != null && ! globalVariableNames.isEmpty()) {
            	for (Iterator variableNames = globalVariableNames.iterator(); 
                            variableNames.hasNext(); ) {
                    String variableName = (String) variableNames.next();
                    // A name that matches no global variable's physical name adds nothing.
                    addGlobalVariableMapping(rtFlow, factory, globalVariables, variableName);
                }
            }
        }
    }
    

    /**
     * Adds auto executed implicit process calls to the rtFlow
     * @param rtFlow the flow 
     * @param factory the flow definition object factory
     * @param processesForImplicitCalls a list of implicit processes to call
     * @return the last in the chain of implicit activity calls
     * @throws ApplicationException if there is an application problem
     * @throws JAXBException if there is a DesignServer problem
     */
    private ForwardingNodeType addImplicitProcessCalls(
            FlowDefinition rtFlow,
            ObjectFactory factory,
            List processesForImplicitCalls)
        throws 
            ApplicationException, 
            JAXBException {
        if (processesForImplicitCalls != null && ! processesForImplicitCalls.isEmpty()) {
            ForwardingNodeType lastActivityCall = null;
            boolean moreThanOneCall = false;
            // The loop update sets moreThanOneCall only after the first pass, so the linking
            // transition is created from the second process onwards.
            for (Iterator processes = processesForImplicitCalls.iterator();
                    processes.hasNext(); moreThanOneCall = true) {
                // The name is taken before the chain is built. The same name is then given to the
                // first node of this process's chain, which is what the previous chain's
                // transition points to.
                final String nodeName = this.getNextAvailableRunTimeNodeName();
                final String processName = (String) processes.next();
                final ProcessDO process = getNodeHelper().loadProcessByName(processName, getSID());
                // after the first call, link the previous call to this one
                if (moreThanOneCall)
                    getNodeHelper().createTransition(lastActivityCall, factory, "true", nodeName);
                final ForwardingNodeType activity = createAndAddImplicitActivityCallNodes(nodeName, process, rtFlow, factory);
                lastActivityCall = activity;
            }
            // Returns the last node of the last process chain. Null means no implicit calls were
            // added.
            return lastActivityCall;
        } else
            return null;
    }
    
    /**
     * Obtain any implicit process global identifier variables from the processes listed in <CODE>processesForImplicitCalls</CODE>.
     * @param processesForImplicitCalls the processes
     * @param globalVariables all global variables defined in the rdm model
     * @return a list of global identifier variables
     * @throws ApplicationException if there is an application problem
     */ 
    private List<IBGlobalVariableConciseInfoDO> getImplicitProcessIdentifierGlobalVars(List<String> processesForImplicitCalls, List<IBGlobalVariableConciseInfoDO> globalVariables) throws ApplicationException {
		// Never returns null. Empty input gives an empty list.
		List<IBGlobalVariableConciseInfoDO> ret = new ArrayList<IBGlobalVariableConciseInfoDO>();
    	if (processesForImplicitCalls != null && ! processesForImplicitCalls.isEmpty()) {
    		for (String processName : processesForImplicitCalls) {
                final ProcessDO process = getNodeHelper().loadProcessByName(processName, getSID());
                // obtain process variable list
                if (process != null && process.getInputVariableList() != null) {
                	List<IBVariableDO> inputVarList = process.getInputVariableList();
                	// iterate through process input variables
                	for (IBVariableDO inputVar : inputVarList) {
                		if (inputVar.getIdentifier() != null) {
                    		// found an identifier variable
                    		String identifierName = inputVar.getIdentifier().getName();
                    		// iterate global variables to find the global identifier
                    		for (Iterator globalVarIterator = globalVariables.iterator(); globalVarIterator.hasNext();) {
                    			// A global variable is added once for every input variable whose
                    			// identifier name matches, so duplicates are possible.
                    			// contributeToRunTime filters them with contains().
                    			IBGlobalVariableConciseInfoDO gv = (IBGlobalVariableConciseInfoDO)globalVarIterator.next();
                				if (gv.getIdentifier() != null) {
                					String globalID = gv.getIdentifier().getName();
                    				// check if it is the global identifier for the current input variable
                					if (globalID != null && globalID.equals(identifierName)) {
                						// found the global identifier for the input variable, store and move on
                						ret.add(gv);
                					}
                				}
                    		}
                    	}
                	}
                }
            }
    		return ret;
    	} else
        	return ret; 
    	
    }


    /**
     * Adds the process variable and mapping for the named global variable.
     * 
     * @param rtFlow
     * @param factory
     * @param globalVars
     * @param variableName
     * @throws ApplicationException
     * @throws JAXBException
     */
    private void addGlobalVariableMapping(FlowDefinition rtFlow, ObjectFactory factory, List globalVars, String variableName) 
        throws ApplicationException, JAXBException {
        RunTimeHelper helper = new RunTimeHelper();
        // Fetch global variable definition for physicalName
        for (int i = 0; i < globalVars.size(); i++) {
            IBGlobalVariableConciseInfoDO globalVar = (IBGlobalVariableConciseInfoDO) globalVars.get(i);
            // Matches on physical name and does not stop at the first hit, so every global
            // variable sharing the name is mapped.
            if (globalVar.getPhysicalName().equals(variableName)) {
                // Add a Process variable definition for the global variable   
                String processVariable = helper.getPVForIBGlobalVariableConcise(globalVar);
                ProcessVariable pv = new ProcessVariable(
                    processVariable,
                    globalVar.getName(),
                    globalVar.getDescription(),
                    globalVar.getGlobalVariableType());
                // register returns false when the process variable was already in the flow. The
                // global-to-process mapping is then skipped so it is not added twice.
                boolean addMapping = pv.register(rtFlow, factory);
                // If process variable was not added to flow, addMapping is false
                if (addMapping) {
                    // Add the global variable to process variable mapping 
                    GlobalVariableToProcessVariableMapType mapping = factory.createGlobalVariableToProcessVariableMapType();
                    mapping.setCaller(globalVar.getPhysicalName());
                    mapping.setCallee(processVariable);
                    rtFlow.getGlobalVariableToProcessVariableMappings().add(mapping);
                }
                
                // The default assignments node is fetched from the flow and may be shared with
                // other nodes.
                AssignmentNodeType defaultAssignments = helper.defaultAssignmentsNodeFromFlow(rtFlow, factory);
                
                // add global identifier if it is linked to this global variable
                if (globalVar.getIdentifier() != null) {
                	// add global identifier process variable
                    String identifierProcessVariable = helper.getPVForGlobalVariableIdentifier(globalVar);
                    ProcessVariable id = new ProcessVariable(
                    		identifierProcessVariable,
                    		globalVar.getName(),
                    		globalVar.getDescription(),
                    		globalVar.getGlobalVariableType());
                    id.register(rtFlow, factory);
					// apply global identifier process variable assignment 
					AssignmentNodeEntryType defaultAssign = factory.createAssignmentNodeEntryType();
					defaultAssign.setProcessVariableName(identifierProcessVariable);
					defaultAssign.setExpr(processVariable);
					// Inserted at index 0, so the identifier process variable is set from the
					// global variable's process variable before the other default assignments in
					// that node run.
					defaultAssignments.getAssignments().add(0, defaultAssign);
                }            
                
            }
        }
    }
    
    final List additionalRequiredAssignments(FlowDefinition rtFlow, ObjectFactory factory) 
    	throws ApplicationException, JAXBException {
    	NodeVariablesInterface theNode = (NodeVariablesInterface) this;
    	NodeVariables nodeVariables = new NodeVariables(theNode, getNodeID(), getIBFlow(), getSID());
        List assignments = new ArrayList();
    	
    	// Get the campaign and reply metadata variables used on this node.
    	List metadataVars = nodeVariables.campaignVariables();
    	// A null campaign list is replaced by the reply list. Otherwise the reply variables are
    	// appended to the list returned by campaignVariables().
    	if (metadataVars == null) {
    		metadataVars = nodeVariables.replyVariables();
        }
    	else {
    		metadataVars.addAll(nodeVariables.replyVariables());
    	}
    	// The order of these steps is the order of the assignments in the returned list.
    	addMetadataAssignmentsToFlow(metadataVars, assignments, rtFlow, factory);

    	// add the assignments for all the datagrid identifier columns that are referenced on this node.
    	addDataGridColumnIdentifierAssignments(nodeVariables.datagridColumnIdentifierVariables(), assignments, rtFlow, factory);
    	
        // script that generates todays date and time data object
        addTodaysDateTimeAssignment(assignments, rtFlow, factory);

        // script that generates event identity
        addRuntimeAssignment(assignments, rtFlow, factory);
        
        // script that generates calculated var data item assignments
        addCalculatedItemAssignments(assignments, rtFlow);
        
        // script that generates date and time value assignments
        addDateTimeAssignments(assignments, rtFlow, factory);

    	return assignments;
    }

	protected void addDataGridColumnIdentifierAssignments(
			List<VarInfoDO> gridColumns, List assignments,
			FlowDefinition flow, ObjectFactory factory)
			throws ApplicationException, JAXBException {
		// gridColumns must not be null. An empty list adds nothing.
		if (gridColumns.isEmpty()) {
			return;
		}
    	
        for (VarInfoDO column : gridColumns) {
            String processVariable = getNodeHelper().getPVForVarInfo(column, null);
            // add the standard process variable first...
            getNodeHelper().createAndAddPVToFlow(
                    processVariable, 
                    column.getName(), 
                    flowTypeForVarInfoType(column),
                    column.isArray(),
                    column.getDescription(),
                    flow,
                    factory);
            // now add a gridColumn dereferencing expression
            String gridProcessVariable = getNodeHelper().getGridPVForGridVariable(column);
            String col = column.getPhysicalName();
            AssignmentNodeEntryType assignment = factory.createAssignmentNodeEntryType();
            assignment.setProcessVariableName(processVariable);
            // For grid PV "G" and column "AGE" this yields "TableColumnDataGet(G, 'AGE');". The
            // expression carries its own trailing semicolon.
            assignment.setExpr("TableColumnDataGet(" + gridProcessVariable + ", '" + col + "');");
            assignments.add(assignment);
        }
	}

	protected void addTodaysDateTimeAssignment(List assignments, FlowDefinition flow, ObjectFactory factory) 
           throws ApplicationException, JAXBException {
            
        NodeVariablesInterface theNode = (NodeVariablesInterface) this;
        NodeVariables nodeVariables = new NodeVariables(theNode, getNodeID(), getIBFlow(), getSID());

        if (nodeVariables.hasTodaysDateTimeReference()) {
            // Type 4 is the flow type that flowTypeForVarInfoType gives for Date. The value comes
            // from the event's simulation date.
            getLog().debug("Today's Date Time variable found on node: " + getNodeName());
    
            // add process variables for todays date and time
            getNodeHelper().createAndAddPVToFlow(
                "_TODAYS_DATETIME",
                "Today's date and time", 
                4,
                false,
                "Today's date and time",
                flow,
                factory);
                 
            AssignmentNodeEntryType assignment = factory.createAssignmentNodeEntryType();
            assignment.setProcessVariableName("_TODAYS_DATETIME");
            assignment.setExpr("getEventSimulationDate()");
            assignments.add(assignment);
        }
	}

    protected void addTodaysDateTimeAssignment(
            boolean needsAssignment,
            List assignments, 
            FlowDefinition flow, 
            ObjectFactory factory) 
    throws 
        ApplicationException, 
        JAXBException {
            
        // Same as the overload above, but the caller decides whether the assignment is needed.
        if (needsAssignment) {
            getLog().debug("Today's Date Time variable found on node: " + getNodeName());
    
            // add process variables for todays date and time
            getNodeHelper().createAndAddPVToFlow(
                "_TODAYS_DATETIME",
                "Today's date and time", 
                4,
                false,
                "Today's date and time",
                flow,
                factory);
                 
            AssignmentNodeEntryType assignment = factory.createAssignmentNodeEntryType();
            assignment.setProcessVariableName("_TODAYS_DATETIME");
            assignment.setExpr("getEventSimulationDate()");
            assignments.add(assignment);
        }
	}

	protected void addRuntimeAssignment(List assignments, FlowDefinition flow, ObjectFactory factory) 
     throws ApplicationException, JAXBException {
        NodeVariablesInterface theNode = (NodeVariablesInterface) this;
        NodeVariables nodeVariables = new NodeVariables(theNode, getNodeID(), getIBFlow(), getSID());

        if (nodeVariables.hasRuntimeReference()) {
            // Type 1 is the flow type used for Char.
            getLog().debug("Event identity variable found on node: " + getNodeName());
    
            // add process variables for event identity
            getNodeHelper().createAndAddPVToFlow(
                "_EVENT_IDENTITY",
                "Event identity", 
                1, 
                false,
                "Event identity",
                flow,
                factory);
                 
            AssignmentNodeEntryType assignment = factory.createAssignmentNodeEntryType();
            assignment.setProcessVariableName("_EVENT_IDENTITY");
            assignment.setExpr("getEventIdentity()");
            assignments.add(assignment);
        }
	}
    
    protected void addRuntimeAssignment(
            boolean needsAssignment,
            List assignments, 
            FlowDefinition flow, 
            ObjectFactory factory) 
    throws 
        ApplicationException, 
        JAXBException {
            
        // Same as the overload above, with the need supplied by the caller.
        if (needsAssignment) {
            
            getLog().debug("Event identity variable found on node: " + getNodeName());
    
            // add process variables for event identity
            getNodeHelper().createAndAddPVToFlow(
                "_EVENT_IDENTITY",
                "Event identity", 
                1, 
                false,
                "Event identity",
                flow,
                factory);
                 
            AssignmentNodeEntryType assignment = factory.createAssignmentNodeEntryType();
            assignment.setProcessVariableName("_EVENT_IDENTITY");
            assignment.setExpr("getEventIdentity()");
            assignments.add(assignment);
        }
	}
    
    /**
     * Adds assignments for the calculated items used on this node.
     * @param assignments the assignments to add to
     * @param flow the flow
     */
    protected void addCalculatedItemAssignments(List<AssignmentNodeEntryType> assignments, FlowDefinition flow) 
    throws ApplicationException, JAXBException {
        final NodeVariablesInterface theNode = (NodeVariablesInterface) this;
        final NodeVariables nodeVariables = new NodeVariables(theNode, getNodeID(), getIBFlow(), getSID());
        CalculatedVariableAssignment.withFlowAndCalculatedItems(flow, nodeVariables.calculatedItems()).inboundFlow(getIBFlow()).nodeId(getNodeID()).insertAssignmentsOn(assignments);
    }

    /**
     * Refresh the possible data pattern assignments used for all variables on this node
     * @throws ApplicationException if there's a problem
     */
    protected void refreshDataPatternsOnNode() throws ApplicationException {
        // make sure data pattern is refreshed before stuff gets assigned
        getIBFlow().getDataPatterns(getSID(), (new DataPatternContextDO(getNodeDataDO())));
    }

    protected void addMetadataAssignmentsToFlow(List varInfos, List assignments, FlowDefinition flow, ObjectFactory factory) 
        throws ApplicationException, JAXBException {
        
        if (varInfos == null || varInfos.isEmpty()) {
            return;
        }
        
        String expression = "";
        
        MetadataVariableHelper variableHelper = new MetadataVariableHelper(getCIFlow());
        
        for (Iterator it = varInfos.iterator(); it.hasNext();) {
            final VarInfoDO variable = (VarInfoDO) it.next();
            final String varInfoId = variable.getId();
            final String processVariable = getNodeHelper().getPVForVarInfo(variable, null);

            boolean added =
                getNodeHelper().createAndAddPVToFlow(
                    processVariable, 
                    variable.getName(), 
                    flowTypeForVarInfoType(variable),
                    variable.isArray(),
                    variable.getDescription(),
                    flow,
                    factory);
            
            // A campaign variable whose process variable was already in the flow is skipped, so
            // its default assignment is not added a second time.
            if( VarHelper.isCampaignVariable(varInfoId, variable.getSource()) && !added) {
                // if process variable wasn't added to the flow, then ignore it and move on...
                continue;
            }
            // Reset for every variable so that no value carries over from the previous one.
            expression = "";
            boolean addToDefaultAssignments = false;
            
            // True for an id with a single dot, such as "x.y". That id is treated as old style,
            // with "y" as the field name. Ids with more dots take the source/step path below.
            if (varInfoId.lastIndexOf('.') == varInfoId.indexOf('.')) {
                // Old style variableID
                
                String name = varInfoId.split("\\.")[1];
                Object value = "";
                
                if (VarHelper.isCampaignVariable(varInfoId, variable.getSource())) { // Campaign Variable
                    addToDefaultAssignments = true;
                    value = variableHelper.campaignField(name);
                    expression = getNodeHelper().formatValueToString(value, true, null);
                }
                else if (name.equals("responseTrackingCode")) {
                    // Assigned from the _RESPONSE_TRACKING_CODE process variable. It stays in the
                    // node's own assignment list.
                    expression = "_RESPONSE_TRACKING_CODE";
                }
                else { // Reply Variable
                    addToDefaultAssignments = false;
                    value = variableHelper.replyField(this, name);
                    expression = getNodeHelper().formatValueToString(value, true, null);                    
                }
            }
            else {
                String source = variable.getSource();
                String step = variable.getSourceName();
                String field = variable.getName();
                Object value = null;
                
                // When the variable is neither campaign nor reply, value stays null and null is
                // formatted into the expression.
                if( VarHelper.isCampaignVariable(varInfoId, source)) {
                    if( step.equals("campaignTags") ) {
                        value = variableHelper.campTagUDFValue(field);
                    } else if( step.equals("customDetailsLink") ) {
                        value = variableHelper.linkCampaignStepValue(variable);
                    } else if( step.equals("customDetailsLinkTags") ) {
                        value = variableHelper.linkCampTagUDFValue(variable);
                    } else if( step.equals("customDetailsRange") ) {
                        value = variableHelper.rangeCampaignStepValue(variable);
                    } else {
                        value = variableHelper.campaignStepUDFValue(step, field, null);
                    }
                    addToDefaultAssignments = true;
                } else if (VarHelper.isReplyVariable(varInfoId, source) ) {
                    if( step != null && step.equals("replyTags") ) {
                        value = variableHelper.replyTagUDFValue(this, field);
                    } else if( step != null && step.equals("customDetailsLink") ) {
                        value = variableHelper.linkReplyValue(this, variable, false);
                    } else if( step != null && step.equals("customDetailsLinkTags") ) {
                        value = variableHelper.linkReplyValue(this, variable, true);
                    } else if( step != null && step.equals("customDetailsRange") ) {
                        value = variableHelper.rangeReplyUDFValue(this, variable);
                    } else { 
                        value = variableHelper.replyStepUDFValue(this, field, null);
                    }
                    addToDefaultAssignments = false;
                }
                expression = getNodeHelper().formatValueToString(value, true, null);
            }

            // Arrays need braces. For example, "1, 2" becomes "{ 1, 2 }". An expression that
            // already contains '{' is left unchanged.
            if (variable.isArray() && (expression.indexOf('{') == -1)) {
                // add curly brackets when processing an array
                expression = "{ " + expression + " }";
            }
            AssignmentNodeEntryType assignment = factory.createAssignmentNodeEntryType();
            assignment.setProcessVariableName(processVariable);
            assignment.setExpr(expression);
            
            // Campaign values go to the flow's shared default assignments node. Reply and tracking
            // code values go to the list returned to the caller.
            if( addToDefaultAssignments ) {
                AssignmentNodeType defaultAssignmentsNode = getNodeHelper().defaultAssignmentsNodeFromFlow(flow, factory);
                defaultAssignmentsNode.getAssignments().add(assignment);
            } else {
                assignments.add(assignment);
            }
        }

    }
    
    protected static int flowTypeForVarInfoType(VarInfoDO varInfo) {
        return flowTypeForVarInfoType(varInfo.getType(), varInfo.getSubType());
    }
    
    /**
     * Maps metadata types to flow types: Numeric/Boolean 2, Numeric/Double 3, other Numeric 0,
     * Date 4, Char 1, Data Grid 10, and anything else 1. The subtype is only read for Numeric. A
     * null type throws.
     */
    public static int flowTypeForVarInfoType(String varInfoType, String varInfoSubType) {
        int type = 1;
        if( varInfoType.equals("Numeric") ) {
            if( varInfoSubType.equals("Boolean")) {
                type = 2;
            } else if( varInfoSubType.equals("Double")) {
                type = 3;
            } else {
                type = 0;
            }
        } else if( varInfoType.equals("Date") ) {
            type = 4;
        } else if( varInfoType.equals("Char") ) {
            type = 1;
        } else if( varInfoType.equals("Data Grid")) {
            type = 10;
        }
        return type;
    }

	protected List processNamesForImplicitCalls() throws ApplicationException {
		NodeVariablesInterface theNode = (NodeVariablesInterface) this;
		NodeVariables nodeVariables = new NodeVariables(theNode, getNodeID(), getIBFlow(), getSID());
		return nodeVariables.processNamesForImplicitCalls();
	}

	/**
	 * Creates assignment nodes for datetime values.
	 * @param assignments
	 * @param flow
	 * @param factory
	 * @throws ApplicationException
	 * @throws JAXBException
	 */
    protected void addDateTimeAssignments(List assignments, FlowDefinition flow, ObjectFactory factory) 
    throws ApplicationException, JAXBException {
    	// do nothing
    }

    private AssignmentNodeEntryType createCalculatedItemAssignmentEntry(String variable, String expression, ObjectFactory factory) 
    throws ApplicationException, JAXBException {
        // Only the variables found in the expression are mapped. Logical names are replaced by
        // process variable names.
        final List availableVariables = getIBFlow().getVarInfoDOsFromExpression(expression, getNodeID());
        final Map varMap = RDMDesignTimeHelper.createVarInfoToProcessVarMap(factory, availableVariables);
        // transform any logical variable names in the expression back into full process variable name format
        final String modifiedExpression = RDMDesignTimeHelper.substituteVariables(expression, varMap);
        final AssignmentNodeEntryType entry = factory.createAssignmentNodeEntryType();
        entry.setProcessVariableName(variable);
        entry.setExpr(modifiedExpression);
        return entry;
    }

    private ForwardingNodeType createAndAddImplicitActivityCallNodes(String nodeName, ProcessDO process, FlowDefinition rtFlow, ObjectFactory factory) 
        throws 
            ApplicationException,  
            JAXBException {
        ProcessVariableHelper.getHelper(process, getSID());
        
        final ProcessRuntimeGeneratorInterface helper = ProcessRuntimeGenerator.generator(getSID(), process, getNodeID(), getIBFlow(), true);
        final List runtimeNodes = helper.runtimeNodes();
        // name all the runtimeNodes
        boolean first = true;
        for (Iterator it = runtimeNodes.iterator(); it.hasNext();) {
            final ForwardingNodeType node = (ForwardingNodeType) it.next();
            // The first node takes the name chosen by the caller so incoming transitions find it.
            // The others get fresh names from nodeNamer.
            node.setName(first ? nodeName : this.getNextAvailableRunTimeNodeName());
            first = false;
            node.setDescription("Implicit Process Call");
            node.setDisplayName(this.getNodeName());
        }
        
        // The generator must return at least one node, because get(0) fails on an empty list.
        ForwardingNodeType firstNode = (ForwardingNodeType) runtimeNodes.get(0);
        // Chains the nodes in list order with unconditional "true" transitions. For example, nodes
        // A, B, C give A→B and B→C.
        for (int i = 1; i < runtimeNodes.size(); i++) {
            ForwardingNodeType secondNode = (ForwardingNodeType) runtimeNodes.get(i);
            TransitionType transition = factory.createTransitionType();
            transition.setDestinationNodeName(secondNode.getName());
            transition.setRule("true");
            transition.setName(getNodeHelper().getTransitionName(secondNode.getDisplayName()));
            firstNode.getTransitions().add(transition);
            firstNode = secondNode;
        }

        // add all the variables required for implicit process calls to the flow
        for (VariableDefinitionType variable: helper.processVariables()) {
            // A process variable already defined in the flow is kept, and the generated definition
            // is dropped.
            if (getNodeHelper().isPVDefined(variable.getName(), rtFlow)) {
                continue;
            }
            rtFlow.getProcessVariables().add(variable);
        }
        
        // add the nodes to a fault path or the main flow
        if (this instanceof ErrorReply) {
            // Error reply nodes put their generated nodes into the start node's first fault path.
            // One named "faultPath" is created if none exists.
            List <FaultPathDefinitionType> faultPaths = rtFlow.getStartNode().getFaultPaths();
            if (faultPaths == null || faultPaths.isEmpty()) {
                // create a fault path for the generated nodes
                FaultPathDefinitionType faultPath = factory.createFaultPathDefinitionType();
                faultPath.setName("faultPath");
                rtFlow.getStartNode().getFaultPaths().add(faultPath);
                faultPaths = rtFlow.getStartNode().getFaultPaths();
            }
            FaultPathDefinitionType faultPath = faultPaths.get(0);
            for (Iterator it = runtimeNodes.iterator(); it.hasNext();) {
                Object node = it.next();
                // Only activity call, code and assignment nodes are placed. Any other node type is
                // named and linked but not added to the flow.
                if (node instanceof ActivityMethodCallNodeType) {
                	faultPath.getActivityMethodCallNodes().add((ActivityMethodCallNodeType) node);
                } else if (node instanceof CodeNodeType) {
                	faultPath.getCodeNodes().add((CodeNodeType) node);
                } else if (node instanceof AssignmentNodeType) {
                	faultPath.getAssignmentNodes().add((AssignmentNodeType) node);
                } 
            }
        } else {
            // add the nodes to the main flow
            for (Iterator it = runtimeNodes.iterator(); it.hasNext();) {
                Object node = it.next();
                if (node instanceof ActivityMethodCallNodeType) {
                    rtFlow.getActivityMethodCallNodes().add((ActivityMethodCallNodeType) node);
                } else if (node instanceof CodeNodeType) {
                    rtFlow.getCodeNodes().add((CodeNodeType) node);
                } else if (node instanceof AssignmentNodeType) {
                    rtFlow.getAssignmentNodes().add((AssignmentNodeType) node);
                }
            }
        }

        // Returned so the caller can link the next process chain or the main node after it.
        final ForwardingNodeType lastActivityNode = (ForwardingNodeType) runtimeNodes.get(runtimeNodes.size() - 1);
        return lastActivityNode;
    }
    

    
    /**
     * @return the next available run time node name
     */
    public String getNextAvailableRunTimeNodeName() throws ApplicationException {
        // nodeNamer is null until contributeToRunTime has started for this node, so calls before
        // that fail.
        return nodeNamer.nextAvailableRunTimeNodeName();
    }

    public RunTimeNodeLinkage getLinkage() {
        return _linkage;
    }

    void setLinkage(RunTimeNodeLinkage linkage) {
        _linkage = linkage;
    }

    /**
     * Decides whether contributeToRunTime does anything for this node.
     */
    private boolean isRuntimeInstance() {
        return this instanceof RunTimeGenerationInterface;
    }
    
    /**
     * Return the variables that are part of the node and added to the runtime user proxy.
     * This should be the general output of a node, not data that passed on.
     * 
     * Only count the variables that we want to show up in the execution logs.
     * 
     * @return a list of IBVariableDO
     */
    public List getNodeOutputVars() throws ApplicationException {
        // Default is null, meaning no output variables.
        return null;
    }    
    
    /**
     * Add Variable Attributes to the Attribute List
     * 
     * @param nodeAttrs
     * @param variable
     * @return the node attributes
     * @throws ApplicationException
     */
    public NodeAttributeList addVariableAttributes(NodeAttributeList nodeAttrs, IBVariableDO variable) throws ApplicationException {
        nodeAttrs.add(FlowResources.getResource("IBVariable.Name.txt"), variable.getName(),1);
        nodeAttrs.add(FlowResources.getResource("IBVariable.Description.txt"), variable.getDescription(),2);

        final IdentifierDO identifier = variable.getIdentifier();
        // A missing identifier is shown as an empty string so that the row is always present.
        if (identifier != null)
            nodeAttrs.add(FlowResources.getResource("IBVariable.Identifier.txt"), identifier.getName(),2);
        else
            nodeAttrs.add(FlowResources.getResource("IBVariable.Identifier.txt"),"",2);
        
        final String type = FlowUtility.getVariableType(variable.getType());
        nodeAttrs.add(FlowResources.getResource("IBVariable.Type.txt"),type,2);
        return nodeAttrs;
    }
    
    /**
     * Validates this node and all its descendants
     * 
     * @param flowName name of the flow
     * @return ProblemReport - null if no problem
     */
    public ProblemReport validateNodeAndDescendants(String flowName) throws ApplicationException {
        
    	ProblemReport problemReport = null;
    	   
    	problemReport = validate(flowName);
    	
    	// Set node state based on validation
        if (ProblemReport.hasProblems(problemReport)) {
            // The state follows the latest validation result, 101 with problems and 100 without,
            // whatever it was before.
            setNodeState(101);
        } else {
            setNodeState(100);
        }
    	
        // Recursively validate output nodes to get a complete canvas problem report
        List<String> outputNodes = getOutputNodeIDList();
        if (outputNodes != null) {
            for (Iterator<String> iter = outputNodes.iterator(); iter.hasNext();) {
                IBNode descendant = getIBFlow().getIBNodeReference(iter.next());
                // Only nodes not yet validated are visited. Because validate() sets the flag, a
                // node reached through several parents is validated once.
                if (! descendant.isValidated()) {
                    problemReport = ProblemReport.addAll(descendant.validateNodeAndDescendants(flowName), problemReport);
                }
            }
        }
        
        return problemReport;
    }
    
    /**
     * Validate this node.
     * Checks that the node data exists and that the node is executable.
     * 
     * Use validateNodeAndDescendants to validate this node and all of
     * its descendent nodes.
     * 
     * @param flowName name of the flow
     */
    public ProblemReport validate(String flowName) throws ApplicationException {
    	
    	ProblemReport problemReport = null;
        String[] args = new String[1];
        args[0] = getNodeName();
            
        // Throws before setValidated, so a node without NodeDataDO is not marked validated.
        if (getNodeDataDO() == null) {
            getLog().debug("NodeDataDO for this node is null", new Object[] { getName(), getNodeID() });
            throw new UserException(ErrorCode.NO_NODEDATA, args);
        }
        else {
		    problemReport = validateNodeIsExecutable(getNodeDataDO(), false, true, null, flowName);
        }

        setValidated(true);
        
        return problemReport;
    }
    
    /**
     * returns list of variables, null if none
     * 
     * This function must be overridden by each implementation
     * subclass.
     * 
     * @return list of variables
     */
    public List<IBVariableDO>  getNodeVariables() throws ApplicationException {
    	// Default is null, meaning no variables.
    	return null;
    }
    
    /**
     * Compare node's sourceName for Campaign Request
     * 
     * A node with source of Campaign Request cannot have sourceName 
     * other than  the actual campaign name
     * 
     * @param value
     * @param sourceName
     * @return true if both source names are same, false otherwise. Just return
     *         true for all other types of nodes
     */
    protected boolean compareVarInfoSource(IBVariableValueDO value, String sourceName) {
         boolean rval = true;
         // Only "Request" varinfos are checked against the source name. Null inputs and all other
         // sources give true.
         if (value != null && sourceName != null && value.isVarInfo()) {
             // We know this is a varinfo
             if (value.getVarInfoSource().equals("Request")) {
                 // We know this is a Campaign Request varInfo
                 // We check the source name
                 if (!value.getVarInfoSourceName().equals(sourceName)) {
                     rval = false;
                 }
             }
         }
         return rval;
     }
    
    /**
     * Update the sourceNodeId for all variables in list vars
     * 
     * @param vars
     * @param nodeIdMap
     * @throws ApplicationException
     */
    protected void updateVarInfoSourceNodeId(List vars, Map nodeIdMap) throws ApplicationException {
        if (vars != null) {
            for (Iterator iter = vars.iterator(); iter.hasNext();) {
                IBVariableDO var = (IBVariableDO) iter.next();
                IBVariableValueDO value = var.getValue();
                // Only type 11 values are remapped. A source node id absent from nodeIdMap is
                // left unchanged.
                if (value != null && value.getType() == 11) {
                    String oldID = value.getVarInfoSourceNodeId();
                    String newID = (String) nodeIdMap.get(oldID);
                    if (newID != null) {
                        value.setVarInfoSourceNodeId(newID);
                    }
                }
            }
        }
    }    
    
    /**
     * Updates the node ids and varInfo ids referenced by the given variables,
     * values and annotated values.
     * 
     * @param ibFlow
     * @param vars
     * @param nodeIdMap
     * @param varInfoIdMap
     * @return true if anything was updated
     */
    static protected boolean updateVarInfo( IBFlow ibFlow, List vars, Map<CINodeID, CINodeID> nodeIdMap, Map<String, String> varInfoIdMap) throws ApplicationException {
        boolean ret = false;
        if( vars == null ) {
            return ret;
        }
        
        // Null entries and unrecognised types are skipped. ret is true if any single value
        // changed.
        for( Object v : vars ) {
            if( null == v ) {
                continue;
            }

            if( v instanceof IBVariableDO ) {
                // first follow the chain to the value node, which we know might need updating
                final IBVariableDO var = (IBVariableDO)v;
                final IBVariableValueDO value = var.getValue();
                ret |= updateVarValue( ibFlow, value, nodeIdMap, varInfoIdMap );

                final IBVariableValueDO errorValue = var.getErrorValue();
                ret |= updateVarValue( ibFlow, errorValue, nodeIdMap, varInfoIdMap );

            } else if( v instanceof IBVariableValueDO ) {
                final IBVariableValueDO value = (IBVariableValueDO)v;
                ret |= updateVarValue( ibFlow, value, nodeIdMap, varInfoIdMap );
                
            } else if( v instanceof SimpleAnnotatedValue ) {
                final SimpleAnnotatedValue aValue = (SimpleAnnotatedValue)v;
                // check to see if we're dealing with a varInfo type value instance
                if( aValue.isAnnotationValueAvailable("varInfoId")) {
                    final String oldVarInfoId = (String)aValue.getAnnotationValue("varInfoId");
                    // An annotated value is only updated when its varInfoId is in varInfoIdMap.
                    // Its source node id is then remapped as well.
                    if (!varInfoIdMap.containsKey(oldVarInfoId))
                        continue;
                } else { // not a varInfo value
                    continue;
                }
                ret |= updateVarValue( ibFlow, aValue, nodeIdMap, varInfoIdMap );
            }
        }
        
        return ret;
    }
    
    /**
     * this is the string used to identify global variables from the old
     * RDM in place for both temp and non-temp calculated varinfos.
     * 
     * @return calculated var variable prefix
     */
    protected static String getCalcVarVariablesPrefix() {
        return "calculatedDataItems";
    }

    /**
     * this is the string used to identify global variables from the old
     * RDM in place for calculated varinfos. from older versions of the IBFlow
     * 
     * returns calculated folder name used in previous releases 
     * 
     * @return calculated var variable prefix
     */
    protected static String getOldCalcVarVariablesPrefix() {
    	return CustdataResources.getResource("tree.folderName.calculatedItems.txt");
    }    
    
    static protected boolean updateVarValue( IBFlow ibFlow, IBVariableValueDO value, Map<CINodeID, CINodeID> nodeIdMap, Map<String, String> varInfoIdMap) throws ApplicationException {
        boolean ret = false;
        if( null == value ) {
            return ret;
        }

        // Only type 11 values carry varInfo references. Every other type returns false unchanged.
        if( 11 == value.getType() ) {
            final String oldID = value.getVarInfoSourceNodeId();
            final CINodeID newCINodeID = nodeIdMap.get(new CINodeID(oldID));
            
            // The source node is remapped only when the map holds a new id with a uuid and a flow
            // is available to look up its name.
            if( newCINodeID != null && newCINodeID.getUuid() != null && ibFlow != null ) {
                ret = true;
                final String newID = newCINodeID.getUuid();                

                // this code path is reached when we're updating a metadata variable that might be sourced from a campaign step
                value.setVarInfoSourceNodeId(newID);

                // The source name is refreshed from the new node. If the node is not found, the
                // old name stays.
                final NodeDO sourceNode = ibFlow.getNode(newID);
                if( null != sourceNode) {
                    final String newName = ibFlow.getNode(newID).getNodeName();
                    value.setVarInfoSourceName(newName);
                }
                
            }
            
            // convert old varInfoIds to their new ids
            final String oldVarInfoId = value.getVarInfoId();
            // A varInfoId not in the map stays as it is.
            final String newVarInfoId = varInfoIdMap.get(oldVarInfoId);
            
            if( null != newVarInfoId ) {
                ret = true;
                value.setVarInfoId(newVarInfoId);
                
                // events converted to inputVariables are moved from the request to the start node
                if( oldVarInfoId.startsWith("events") && newVarInfoId.startsWith("inputVariables")) {
                    // For example, "events.amount" mapped to "inputVariables.amount" moves a
                    // Request source to StartNode. The source name is cleared whatever the source
                    // was.
                    if (value.getVarInfoSource().equals("Request")) {
                        value.setVarInfoSource("StartNode");
                    }
                        // we'll just reset the source name too.
                        value.setVarInfoSourceName("");
                }
                // the variable name should be set for calculated variables
                if ( oldVarInfoId.startsWith(getCalcVarVariablesPrefix())) {
                	// Calculated items are recognised by the old id's prefix, and their display
                	// name is refreshed from the flow.
                	final CalculatedItemDO calcItemDO = ibFlow.getCalculatedItemDO(value);
                	if (calcItemDO != null) {
                		value.setVarInfoName(calcItemDO.getName());
                	}
                }
            }
        }
        
        return ret;
    }

    /*
     * Pretty much same logic as above...
     */
    static protected boolean updateVarValue( IBFlow ibFlow, SimpleAnnotatedValue sav, Map<CINodeID, CINodeID> nodeIdMap, Map<String, String> varInfoIdMap) throws ApplicationException {
        // The annotated form of the value update. Values without a varInfoId annotation return
        // false untouched.
        boolean ret = false;
        // only process varInfoId type values
        if( !sav.isAnnotationValueAvailable("varInfoId") ) {
            return ret;
        }
        
        // Annotation updates are written in the current thread's locale.
        final Locale locale = LocaleHolder.getLocale();
        
        final String oldID = (String)sav.getAnnotationValue("varInfoSourceNodeId");
        final CINodeID newCINodeID = nodeIdMap.get(new CINodeID(oldID));
        
        if( newCINodeID != null && newCINodeID.getUuid() != null && ibFlow != null ) {
            ret = true;
            final String newID = newCINodeID.getUuid();                

            // this code path is reached when we're updating a metadata variable that might be sourced from a campaign step
            sav.setAnnotationValue("varInfoSourceNodeId", newID, locale);

            final NodeDO sourceNode = ibFlow.getNode(newID);
            if( null != sourceNode) {
                final String newName = ibFlow.getNode(newID).getNodeName();
                sav.setAnnotationValue("varInfoSourceName", newName, locale);
            }
          
        }
        
        // convert old varInfoIds to their new ids
        final String oldVarInfoId = (String)sav.getAnnotationValue("varInfoId");
        final String newVarInfoId = varInfoIdMap.get(oldVarInfoId);
        
        if( null != newVarInfoId ) {
            ret = true;
            sav.setAnnotationValue("varInfoId", newVarInfoId, locale);
            
            // events converted to inputVariables are moved from the request to the start node
            if( oldVarInfoId.startsWith("events") && newVarInfoId.startsWith("inputVariables")) {
            	
            	final String oldVarInfoSource = (String) sav.getAnnotationValue("varInfoSource");
            			
                if (oldVarInfoSource.equals("Request")) {
                    sav.setAnnotationValue("varInfoSource", "StartNode", locale);
                }
                // we'll just reset the source name too.
                sav.setAnnotationValue("varInfoSourceName", "", locale);
            }
            // the variable name should be set for calculated variables
            if ( oldVarInfoId.startsWith(getCalcVarVariablesPrefix())) {
                final CalculatedItemDO calcItemDO = ibFlow.getCalculatedItemDO(newVarInfoId);
                if (calcItemDO != null) {
                    sav.setAnnotationValue("varInfoName", calcItemDO.getName(), locale);
                }
            }
            // update formatted value while we're updating things.
            String newVarInfoSource = (String) sav.getAnnotationValue("varInfoSource");
            String newVarInfoName = null;
            if (sav.isAnnotationValueAvailable("varInfoName")) {
            	newVarInfoName = (String) sav.getAnnotationValue("varInfoName");
            }
            String newVarInfoSourceName = null;
            if (sav.isAnnotationValueAvailable("varInfoSourceName")) {
            	newVarInfoSourceName = (String) sav.getAnnotationValue("varInfoSourceName");
            }
            String varInfoParentFolder = null;
            if (sav.isAnnotationValueAvailable("varInfoParentFolder")) {
            	varInfoParentFolder =  (String) sav.getAnnotationValue("varInfoParentFolder");
            }
            // The formatted display value is rebuilt from the updated name, source, source name
            // and parent folder. Any annotation that is absent is passed as null.
            final String newVarInfoFormattedValue = IBVariableValueDO.getVarInfoNameWithSourceContext(newVarInfoName, newVarInfoSource, newVarInfoSourceName, varInfoParentFolder);
            sav.setAnnotationValue("varInfoFormattedValue", newVarInfoFormattedValue, locale);            
        }
        return ret;
    }
    
    /**
     * Update the varInfo used by a cell by substituting the newNodeId for the oldNodeId
     * within the source fields.
     * 
     * @param varInfoDO varInfo to update
     * @param nodeIdMap map to convert old nodeID to new nodeID
     * @throws ApplicationException
     */
    protected void updateVarInfoSource(VarInfoDO varInfoDO, Map nodeIdMap) throws ApplicationException {
        // Only "Node" sourced varinfos are remapped. Unlike updateVarInfoSourceNodeId, an id
        // missing from the map keeps its old value.
        if (varInfoDO != null && varInfoDO.getSource().equals("Node")) {
            String oldID = varInfoDO.getSourceNodeId();
            String newID = (String) nodeIdMap.get(oldID);
            if (newID != null) {
                varInfoDO.setSourceNodeId(newID);
            }
        }
    }
    
	protected boolean isValidated() {
		return _validated;
	}

	protected void setValidated(boolean validated) {
		_validated = validated;
	}

	/**
	 * "whole" and "time" give 4, the type used for Date. Every other operator gives 0, the general
	 * Numeric type.
	 */
	protected int getPVTypeForDateOperator(String dateOperator) {
	    if (dateOperator.equals("whole")||dateOperator.equals("time"))
	        return 4;
	    else
	        return 0;
	}
    
    /**
     * Adds the assignments of the treatment data to the treatment cell.
     * @param factory - the object factory
     * @param processVariable - the process variable holding the joined treatment data
     * @param arrayProcessVariable - the process variable holding the treatment data array
     * @param cellNode - the wrapper for the code that we're building
     * @param treatmentData - the treatment values
     * @throws JAXBException 
     * @throws ApplicationException 
     */
    protected void addTreatmentAssignment(ObjectFactory factory, String processVariable, String arrayProcessVariable, AssignmentNodeType cellNode, List treatmentData)
        throws JAXBException, ApplicationException {
        AssignmentNodeEntryType entry = factory.createAssignmentNodeEntryType();
        entry.setProcessVariableName(processVariable);
        
        String expression = "";
        final String treatmentSeparator = FlowUtility.getTreatmentExportDelimiterValue(getSID());
        if (treatmentData != null && ! treatmentData.isEmpty()) {
            // One value is formatted alone. Several values are joined with the export delimiter:
            // values a, b and delimiter ";" give fa || ";" || fb, where f is the formatted value.
            if (treatmentData.size() == 1) {
                expression += getNodeHelper().formatValueToString(treatmentData.get(0), true, null);
            } else {
                // include the separators
                boolean firstTime = true;
                final StringBuffer buf = new StringBuffer();

                // The multi-value branch casts the elements to String.
                for (String val: (List<String>)treatmentData) {
                    if (firstTime)
                        firstTime = false;
                    else
                        buf.append(" || \"").append(treatmentSeparator).append("\" || ");
                    buf.append(getNodeHelper().formatValueToString(val, true, null));
                }
                expression = buf.toString();
            }
        } else { // empty treatment data: use "." as the value
            // Null or empty treatment data gives the missing value ".".
            expression = ".";  
        }
        entry.setExpr(expression);
        cellNode.getAssignments().add(entry);
        entry = factory.createAssignmentNodeEntryType();
        entry.setProcessVariableName(arrayProcessVariable);
        // The array variable always gets the whole list as it was passed, null included, after the
        // joined entry.
        entry.setExpr(getNodeHelper().formatValueToString(treatmentData, true, null));
        cellNode.getAssignments().add(entry);
    }

    /**
     * Determines global variable identifiers for the current node and adds those
     * not already present to the implicit global variables.
     * 
     * @param globalVariables all global variables defined in the model
     * @param implicitGlobalVariables existing implicit global variables for the node
     * @return a list of global identifier variables
     * @throws ApplicationException if there's a problem
     */
    public List<IBGlobalVariableConciseInfoDO> getImplicitGlobalVariables(List<IBGlobalVariableConciseInfoDO> globalVariables, List<IBGlobalVariableConciseInfoDO> implicitGlobalVariables) throws ApplicationException {
        // Returns implicitGlobalVariables changed in place, or a new list. It is null only when
        // both inputs give nothing.
        if (globalVariables != null) {
            NodeVariablesInterface theNode = (NodeVariablesInterface) this;
            NodeVariables nodeVariables = new NodeVariables(theNode, getNodeID(), getIBFlow(), getSID());
            List<IBGlobalVariableConciseInfoDO> globalIdentifiers = nodeVariables.getGlobalIdentifiers(globalVariables);
            if (globalIdentifiers != null) {
                // A null list is created only when identifiers were found.
                if (implicitGlobalVariables == null)
                    implicitGlobalVariables = new ArrayList<IBGlobalVariableConciseInfoDO>();
                for (Iterator<IBGlobalVariableConciseInfoDO> iter = globalIdentifiers.iterator(); iter.hasNext();) {
                    IBGlobalVariableConciseInfoDO gvConcise = iter.next();
                    // add found identifier if it isn't present in the list
                    if (! implicitGlobalVariables.contains(gvConcise)) {
                        implicitGlobalVariables.add(gvConcise);
                    }
                }
            }
        }
        return implicitGlobalVariables;
    }

	/**
	 * Returns a newly created <code>IBNodeID</code> which represents the current node.
	 * The ID returned will contain the correct node id value associated with the
	 * current node.
	 * 
	 * @return <code>IBNodeID</code>
	 */
	@Override
	public CINodeID getCINodeID() {
		return new IBNodeID(getNodeID());
	}

	/**
	 * Converts a list of node id strings to a list of IBNodeID objects.
	 * 
     * @param stringNodeIDList the list of node id strings to convert.
	 * @return <code>List<CINodeID></code> The converted list of node ids
	 */
	@Override
	public List<CINodeID> convertStringNodeIDListToCINodeIDList(List<String> stringNodeIDList) {

		// Null stays null. Otherwise the order and count of ids are kept.
		if (stringNodeIDList == null) {
			return null;
		}
		
		List<CINodeID> ibNodeIDList = new ArrayList<CINodeID>(stringNodeIDList.size());
		
   	 	for (String stringNodeID : stringNodeIDList) {
   	 		ibNodeIDList.add(new IBNodeID(stringNodeID));
   	 	}
	
	   	return ibNodeIDList;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard) throws ApplicationException {

            // The node's calculated items travel with the clipboard entry so that paste can
            // recreate them.
            CINodeClipboardEntry nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);

            // if this node has any calcuated items associated with it, copy them so we can replicate them on paste as well.
            final List<CalculatedItemDO> nodeCalcItemList = getIBFlow().getCalculatedItemDOsForNode(getNodeID());
            nodeClipboardEntry.setAdditionalNodeData(nodeCalcItemList);

            return nodeClipboardEntry;

	}

	@SuppressWarnings("unchecked")
	public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset,
                Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap, ProblemReport pr) throws ApplicationException {
 
            // Counts are cleared after the paste, whatever the base update reported.
            ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);

            // Copy and paste Calculated Items that were detected (if any)
            if (nodeDescriptor.getAdditionalNodeData() instanceof List) {
                // Runs only when the additional data is a List. A null entry creates nothing.
                getIBFlow().createPastedCalcVars(
                    (List<CalculatedItemDO>) nodeDescriptor.getAdditionalNodeData(),
                    getNodeDO(),
                    getNodeID(),
                    old2NewVarInfoIdMap
                );
            }

            // always clear counts in this scenario...
            clearNodeCount();

            return pr2;

	}

    /**
     *  Sets the initial node state
     */
    protected void setInitialNodeState() throws ApplicationException {
    	// New nodes start as 101 until a validation pass sets 100.
    	setNodeState( 101 );
    }

  
    /**
     * Writes code to assign the package tags and custom fields pertinent to this node
     * @param code
     * @throws ApplicationException
     */
    protected List<ProcessVariable> assignPackageVariables(StringBuilder code, NodeVariables nodeVariables) 
    throws ApplicationException {

        final List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
        final List<VarInfoDO> packageTags = new ArrayList<VarInfoDO>();
        final List<VarInfoDO> packageCustomFields = new ArrayList<VarInfoDO>();
        // put the variables in separate lists to determine tags and custom fields
        for (VarInfoDO variable: nodeVariables.packageVariables()) {
            // Package variables are split into tags and custom fields. Each non-empty group adds
            // its own code.
            if (TreatmentCellHelper.variableIsTag(variable)) {
                packageTags.add(variable);
            } else {
                packageCustomFields.add(variable);
            }
        }
        // The delimiters are only read when there are tags to join.
        if (! packageTags.isEmpty()) {
            final String treatmentSeparator = FlowUtility.getTreatmentExportDelimiterValue(getSID());
            final String listValueSeparator = FlowUtility.getListExportDelimiterValue(getSID());
            final CodeGenerator tagAssignments = new TreatmentTagAssignments(packageTags, treatmentSeparator, listValueSeparator, nodeVariables.getIBNode());
            processVariables.addAll(tagAssignments.createCode(code));
        }
        if (! packageCustomFields.isEmpty()) {
        	CodeGenerator fieldAssignments = new TreatmentCustomAssignments(packageCustomFields);
        	processVariables.addAll(fieldAssignments.createCode(code));
        }
        return processVariables;
    }
    
    /**
     * Determine whether the calculated data item is in use.
     * 
     * @param varInfoID
     * @return true if the item is in use.
     */
    protected boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException {
        
    	/*
    	 * NOTE: this method is not implemented in the super class because it does not hold true for at least the following inbound nodes: 
    	 * 
    	 *  - CampaignSelectionNode which has a list of data fields (Metadata variables) that might be used in the condition/expression
    	 *    that would need to be considered to determine whether a calculated item is in use.
    	 * 
    	 *  - Any node with variables destined for the detail screen (to check usages of node variables that might also be used in the condition/expression)
    	 * 
    	 * So, that's why each node that requires its own specific behavior implements (overrides) this method to determine whether a calculated item is in use.
    	 * Otherwise (if the node doesn't override it, the default implementation will always return false which may not be the case for certain types of inbound node) 
    	 * 
    	 */  
        
    	return false;
    }
    
    public boolean updateReferencedItemIDs(
            Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap) throws ApplicationException {
        // this method is overridden as needed by subclasses
        return false;
    }
    
    @SuppressWarnings("unchecked")
    public ProblemReport pastePostReconnectionUpdate(CINodeClipboardEntry nodeEntry, List<CINodeClipboardEntry> nodeEntryList, int xOffset, int yOffset,
                Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap, String campaignDefinitionID) throws ApplicationException {
        // runs after the primary update from the old descriptor and after creation of all the new nodes
        updateReferencedItemIDs(old2NewNodeIDMap, old2NewVarInfoIdMap);
        // The result of updateReferencedItemIDs is ignored, and this always returns null.
        return null;
    }
    
    public boolean hasRemainderCell() throws ApplicationException {
        return false;
    }

    /**
     * Checks whether the current node needs to copy the campaign/cell's control group
     * percentage to the reply node(s) on which it is configured.
     * 
     * @return true if this node requires the configured control group percentage
     *         to be copied to one of the output reply node(s)
     *         otherwise, return false
     */
    public boolean isStandardReplyRequired() throws ApplicationException {
        // Only these three node types return true.
        if (getNodeType() == 53 || getNodeType() == 57  || getNodeType() == 54) {
            return true;
        }
        return false;
    }

    /**
     * get the expression for the random function
     * 
     * @param rtFlow the flow definition passed in during run time
     * @param factory object factory instance
     * @param varRefDO the assigned seed varinfo
     * @param useSeed if the variable is random or not
     * @param randomProcessVariableName the name of the process variable receiving the random value
     * @return expression - String
     * @throws ApplicationException if there is a problem
     * @throws JAXBException if there is a problem
     */
    protected String getRandomFunctionExpression(FlowDefinition rtFlow, ObjectFactory factory, VarRefDO varRefDO, boolean useSeed, String randomProcessVariableName) throws ApplicationException, JAXBException {
        StringBuilder code = new StringBuilder();

        // Required assignments are written first, so any process variable the seed relies on is
        // set before the random line.
        final List additionalAssignments = additionalRequiredAssignments(rtFlow, factory);
        for (Object o : additionalAssignments) {
            // Entries that are not AssignmentNodeEntryType are skipped and produce no code.
            if (! (o instanceof AssignmentNodeEntryType)) {
                // additionalRequiredAssignments() are supposed to be returning AssignmentNodeEntryType
                // objects, but just in case some bad assignment type get in here
                continue;
            }
            final AssignmentNodeEntryType assign = (AssignmentNodeEntryType) o;
            createCodeAssignment(assign, code);
        }
        // A seed is used only when useSeed is set and a variable is given. Otherwise the value is
        // plain UNIFORM() * 100.
        if (useSeed && (varRefDO != null)) {
            IBFlow ibFlow = getIBFlow();
            VarInfoDO vido = ibFlow.getVarInfo(varRefDO.getVarInfoId(), new DataPatternContextDO(getNodeID()));
            String processVariableName = getNodeHelper().getPVForVarInfo(vido, null);
            // A missing seed value falls back to a uniform random number in [0, 100).
            code.append("IF MISSING(").append(processVariableName).append(") THEN ").append(randomProcessVariableName).append(" = ").append("UNIFORM() * 100").append(";\n");
            // A present seed always gives the same value in [0, 100). For example, a seed of 3
            // gives MODZ(2433, 100) = 33, and a seed of -5 gives MODZ(4055, 100) = 55.
            code.append("ELSE " + randomProcessVariableName + " = MODZ(ABS(").append(processVariableName).append(") * 811, 100)").append(";\n");            
        } else {
            code.append(randomProcessVariableName).append(" = ").append("UNIFORM() * 100").append(";\n");
        }
        
        return code.toString();

    }

    private void createCodeAssignment(final AssignmentNodeEntryType assign, final StringBuilder code) {
        code.append(assign.getProcessVariableName()).append(" = ").append(assign.getExpr()).append(";\n");
    }   
    
    /**
     * set control key which indicates which control group value will be selected for this node
     */
    public void setControlKey() throws ApplicationException {
        final NodeDataDO nodeData = getNodeDataDO();
        Random randomGenerator = new Random();
        
        // Any int, negative values included. Each call picks a new key, and the NodeDataDO must
        // exist.
        int randControlKey = randomGenerator.nextInt();

        nodeData.setControlKey(randControlKey);
    }

    /**
     * Marks this node dirty, unless it has already been dirtied, and clears its counts.
     * 
     * @param markChildren true if downstream children should be dirtied
     * @param forExecution true if node will be run, 
     *                     false if it will just be initialized (i.e. IB Flow open)
     * @param dirtyNodes identifies nodes we are dirtying; also used to break out of 
     *         recursion loops with several nodes pointing at the same (parent) node.
     * @see CINode.markDirty(boolean markChildren, boolean forExecution, Set<String> dirtyNodes)
     */
    @Override
    public void markDirty(boolean markChildren, boolean forExecution, Set<String> dirtyNodes) throws ApplicationException { 

        // dirtyNodes stops a node reached through several parents from being processed again.
        if (dirtyNodes.contains(this.getNodeID())) {
            // this node has already been dirtied,
            // no need to re-run this or go any further
            return;
        }

        // Counts are cleared and the cached refreshed data dropped after the base class has done
        // its dirtying.
        super.markDirty(markChildren, forExecution, dirtyNodes);
        // in addition to the dirtying done by super class, clear the node counts for this node
        clearNodeCount();
        setRefreshedNodeDataDO(null);
        signalNodeTextChanged();
    }
    
    /**
     * Update cached total count based on passed in totalCount.
     * In case of counts cleanup, the totalCount == -1
     * @param totalCount 
     */
    public void updateTotalCounts(long totalCount) throws ApplicationException {
        // -1 means the counts are cleared. Any other total marks the node clean before it is
        // stored.
        if (totalCount != -1L) {
            markClean();
        }
        setTotalCount(totalCount);
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.flow.CINode#markDirty()
     */
    @Override
    public void markDirty() throws ApplicationException {
        // override base class's behavior; only reset the diagram
        getIBFlow().resetDiagram();
    }
    
    /** Clears the node counts of this node.
     *  
     * @throws ApplicationException
     */
    private void clearNodeCount() throws ApplicationException {
        
        NodeDO nodeDO = this.getNodeDO();
        NodeDataDO nodeDataDO = this.getNodeDataDO();
        
        // -1 is the value the count attributes display as blank. Each DO that exists is reset,
        // along with the cached total.
        if (nodeDO != null) {
            nodeDO.setCount(-1L);
            nodeDO.setDroppedCount(-1L);            
        }
        if (nodeDataDO != null) {
            nodeDataDO.setTotalCount(-1L);
            nodeDataDO.setDroppedCount(-1L);                 
        }
        
        setTotalCount(-1L);
    }
    
    /**
     * Reset the current total rows dropped of this IB node
     * @throws ApplicationException 
     */
    public void calculateDroppedCount() throws ApplicationException {
        NodeDO nodeDO = this.getNodeDO();
        if (nodeDO != null) {
            // Only resets the dropped counts to -1. The totals are kept.
            nodeDO.setDroppedCount(-1L);            
        }
        NodeDataDO nodeDataDO = this.getNodeDataDO();
        if (nodeDataDO != null) {
            nodeDataDO.setDroppedCount(-1L);                 
        }    
    }
    
    /**
     * Reset the current live total rows dropped of this IB node
     * @throws ApplicationException 
     */
    public void calculateLiveDroppedCount() throws ApplicationException {
        NodeDO nodeDO = this.getNodeDO();
        if (nodeDO != null) {
            // Resets only the live dropped count.
            nodeDO.setLiveDroppedCount(-1L);            
        }
    }
    
    /**
     * Reset the current total rows dropped since last clear of this IB node
     * @throws ApplicationException 
     */
    public void calculateLiveSinceLastClearDroppedCount() throws ApplicationException {
        NodeDO nodeDO = this.getNodeDO();
        if (nodeDO != null) {
            // Resets only the dropped count since the last clear.
            nodeDO.setLiveSinceLastClearDroppedCount(-1L);            
        }
    }

  
    /**
     * Adds the global identifier assignments for the global variables of the node.
     * 
     * @param nodeData
     * @throws ApplicationException
     */
    public void addIdentifierAssignments(BaseDO nodeData) throws ApplicationException {
        // Do nothing - overridden by subclasses as needed
    }    
    
    /*
     * Return true if the campaign is of the restricted type.
     */
    protected boolean isRestrictedCampaign() throws ApplicationException {
    	return  (getIBFlow().getCampaignDefinition().isRestrictedCampaign());
    }

    /*
     * Get the default subject id.
     */
    protected String getDefaultSubjectID() throws ApplicationException {
        // Assumes the data pattern manager returns a default subject, because getId is called on
        // it directly.
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        SubjectDO subjectDO = dpml.getDefaultSubject(getSID());
        String subjectID = subjectDO.getId();
        return subjectID;
    }
    /**
     * This method finds the autogenerated cells(output cell) of the ibnode being copied and returns the clipboard entries.
     * 
     * autogenerated cells are removed from the clipboard.
     * 
     * @return List of clipboard entries for all the autogenrated cells.
     * @throws ApplicationException
     */
    @SuppressWarnings("unchecked")
    protected List<CINodeClipboardEntry> removeAndAddAutogeneratedCellsToBuffer(List<CINodeID> copySetNodes
            , List<CINodeClipboardEntry> currentClipboard) throws ApplicationException {
        
        List<CINodeClipboardEntry> generatedNodeCopyDescriptionList = new ArrayList<CINodeClipboardEntry>();
        
        List<String> outputNodeIDList = this.getOutputNodeIDList();
        //Now remove from clipboard any output cells that are not supposed to be copied as part of
        //copying the parent node.
        HashSet<String> outputCellIDs = new HashSet<String>();
        for (String outputNodeID : outputNodeIDList) {
            outputCellIDs.add(outputNodeID);
        }
        // Removes this node's direct output cells from the clipboard before building their
        // descriptors. currentClipboard is changed in place.
        Iterator<CINodeClipboardEntry> clipboardIterator = currentClipboard.iterator();
        while(clipboardIterator.hasNext()) {
            CINodeClipboardEntry clipboardEntry = clipboardIterator.next();
            if(outputCellIDs.contains(clipboardEntry.getNodeID())) {
                clipboardIterator.remove();
            }
        }
        
        // Output ids with no node are skipped, and so are null descriptors.
        for (String outputNodeID : outputNodeIDList) {
            CINode ciNode = this.getCIFlow().getNodeReference(outputNodeID);
            if(ciNode != null) {
                CINodeClipboardEntry generatedNodeClipboardEntry = ciNode.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
                if (generatedNodeClipboardEntry != null) {
                    generatedNodeCopyDescriptionList.add(generatedNodeClipboardEntry);
                }
            }
        }
        return generatedNodeCopyDescriptionList;
    }

    /**
     * Re-evaluates every node downstream of this one in upstream-first order. Because of that
     * order, a node's inputs have settled before the node itself is checked.
     */
    @Override
    public void propagateNodeStateChange(String nodeID, int nodeState) throws ApplicationException {
        try {
    		FlowContext.begin();
            List<String> downstreamNodes = new ArrayList<String>();
            getDownstreamNodesForStatePropagation(downstreamNodes);
            // prepares the map to mark the nodes that should be considered during propagation processing
            // this node has already been updated; so it should be considered as changed;
            // set to false for all other ibNodes in the next for-loop
            Map<String,Boolean> nodeStateChangedMap = new HashMap<String,Boolean>();
            // Seeds the changed-map: this node counts as changed and every downstream node starts
            // as unchanged. Nodes outside this set are absent from the map and are treated as
            // unchanged.
            nodeStateChangedMap.put(this.getNodeID(), true);
            
            for (String nodeId : downstreamNodes) {
                nodeStateChangedMap.put(nodeId, false);
            }
            
            // Each node passes its own id, so when its state flips it marks itself as changed for
            // the nodes that follow it.
            for (String nodeId : downstreamNodes) {
                IBNode node = (IBNode) this.getCIFlow().getNodeReference(nodeId);
                if ( node != null) {
                    node.acceptNodeStateChange(nodeId, nodeState, nodeStateChangedMap);
                } 
            }       	
        }finally {
        	FlowContext.end();
        }
    }
    
    /**
     * Updates the node state if at least one upstream node has
     * been changed.
     * 
     * When the node state changes, this method marks this node
     * as changed in the map.
     * 
     * @param nodeID
     * @param nodeState
     * @param nodeStateChangedMap
     * @throws ApplicationException
     */
    public void acceptNodeStateChange(String nodeID, int nodeState, Map<String,Boolean> nodeStateChangedMap) throws ApplicationException {
    	// false by default; set to true if one of the upstream node has been changed.
        boolean anyUpstreamNodeChanged = false; 
 
        // if any upstream node has been changed, we need to re-evaluate the node state
        for (String inputNodeId : this.getInputNodeIDList())
        {
        	// A missing entry (null) counts as unchanged, the same as false.
        	Boolean upstreamNodeStateChanged = nodeStateChangedMap.get(inputNodeId);
        	if (upstreamNodeStateChanged != null && upstreamNodeStateChanged) {
        		anyUpstreamNodeChanged = true;
        		break;
        	}
        }
        
        // The state is recomputed only when at least one input changed in this propagation.
        // Otherwise the node and its unaffected children are left alone.
        if (anyUpstreamNodeChanged) {   
            int oldState = getNodeState();
            int newState = updateNodeState();        
            
            // The node is marked changed only when its state actually differs. An unchanged result
            // stops the ripple for children that have no other changed input.
            if (oldState != newState)  {
            	nodeStateChangedMap.put(nodeID, true);
                setNodeStateFromPropagation(newState);
            }
        }
    }
    
    /**
     * Builds a list with no repeats: each node reached is removed and appended again, and then its
     * own outputs are walked and appended after it. In a flow without cycles, every node ends up
     * after all of its upstream nodes. A node reached through two parents is therefore placed
     * after the later parent.
     */
    private void getDownstreamNodesForStatePropagation(List<String> downstreamNodes) throws ApplicationException {
        for (String downstreamNodeId : this.getOutputNodeIDList()) {
    		IBNode downstreamNode = (IBNode) this.getCIFlow().getNodeReference(downstreamNodeId);
            if ( downstreamNode != null) {
            	// The remove-then-add moves an already listed node to the end, so that it follows
            	// the branch that reached it last.
            	downstreamNodes.remove(downstreamNodeId);
                downstreamNodes.add(downstreamNodeId);
    			downstreamNode.getDownstreamNodesForStatePropagation(downstreamNodes);
            } 
        }
    }

    /**
     * sets the node state and signals the UI to display the correct state of the node.
     * @param newState
     * @throws ApplicationException
     */
    public void setNodeStateFromPropagation(int newState) throws ApplicationException {
        // Does nothing when the state is already equal, so no redundant UI signal is sent.
        // Otherwise the NodeDO and NodeDataDO copies are kept in step.
        if (getNodeDO().getNodeState() != newState) {
            getLog().debug("Node state updated - old value: " + getNodeDO().getNodeState() + ", new value: " + newState, new Object[] { getNodeName(), getNodeID() });
            getNodeDO().setNodeState(newState);
            // keep the node data copy of the state updated as well
            if(getNodeDataDO() != null) {
                 getNodeDataDO().setNodeState(newState);
            }
            signalNodeTextChanged();
    
        }
    }
}
