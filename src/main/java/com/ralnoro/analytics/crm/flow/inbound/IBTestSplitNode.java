package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.ChampionChallengerConfigDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.CINodeClipboardEntry;
import com.ralnoro.analytics.crm.flow.CellGenerator;
import com.ralnoro.analytics.crm.flow.FlowEvent;
import com.ralnoro.analytics.crm.flow.FlowEventListener;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.NodeCopyDescription;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.util.ListStringUtils;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;

/**
 * Split node for inbound processing.
 */
public class IBTestSplitNode extends IBNode implements RunTimeGenerationInterface, FlowEventListener, CellGenerator, IBNodeCopyPaste {
    
	/** Captured map of group output to node IDs. */
    private Map _groupNodeMap = new HashMap();

    /** Group map captured during a refresh, moved into the group map on the next update. */
    private Map _refreshGroupMap = null;

    /**
     * Constructor. Does the following:
     * <li>Constructs the node's contained DO object for storing the node data,</li>
     * <li>initializes the default test type,</li>
     * <li>registers the node for flow events,</li>
     * <li>sets the control key if none is set.</li>
     * @param ibFlow parent IBFlow.
     * @param nodeID node's ID.
     * @throws ApplicationException Thrown if an application error occurred.
     */
    public IBTestSplitNode(IBFlow ibFlow, String nodeID) throws ApplicationException {
        super(63, ibFlow, nodeID);
        // Passing null produces default data with the championChallenger type and one default
        // champion line item.
        IBTestSplitNodeDataDO snddo = sanitizeNodeData(null/*data*/, false/*forceInitialChallengerForChalChal*/);
        setNodeDataDO(snddo);
        getCIFlow().register(this);
        // A control key is assigned only when the data still carries 0.
        if (snddo.getControlKey() == 0) {
			this.setControlKey();
		}
    }

    /**
     * Gets NodeAttributeList for the node.
     * @see com.ralnoro.analytics.crm.flow.CINode#getNodeAttributeList(boolean)
     * @param forDiagram If true, returns attribute list for diagram display, otherwise returns attribute list for the documentation report.
     * @return NodeAttributeList representing this node's data. 
     * @throws ApplicationException if an application error occurred.
     */
    public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException {
        NodeAttributeList nodeAttrs = super.getNodeAttributeList(forDiagram);
        IBTestSplitNodeDataDO snddo = getNodeDataDO();
        nodeAttrs.add(FlowResources.getResource("IBTestSplitNodeDocReport.Type.txt"), 
                      FlowUtility.convertValue("IBTestSplitNodeDocReport.Type.", snddo.getTestType()));
        nodeAttrs.add(FlowResources.getResource("IBNode.Seed.txt"), "", true);
        // The seed variable is listed only when one is set and seeding is enabled. The header row
        // above is always added.
        if (snddo.getSeedVarRefDO() != null && snddo.isEnableSeed()) {
            String varInfoID = snddo.getSeedVarRefDO().getVarInfoId();
            super.addVariableAttributes(nodeAttrs, varInfoID, 1, forDiagram);
        }
        nodeAttrs.add(FlowResources.getResource("IBTestSplitNodeDocReport.NumberOutputCells.txt"), 
                      (snddo.getLineItemList() != null) ?  snddo.getLineItemList().size() : 0L);
        nodeAttrs = super.addLiveCountsAttributes(nodeAttrs, forDiagram);
        double challengerChallengerPercentage = 0.0;
		if ("challengerChallenger".equals(snddo.getTestType())) {
            // Each cell shows an equal share. For example, 4 cells show 25.000%. With an empty
            // list this double division gives Infinity without throwing, and the loop below does
            // not run.
            challengerChallengerPercentage = 100.0/snddo.getLineItemList().size();
		}
        for (IBTestSplitNodeLineItemDO testSplitNodeLineItemDO : snddo.getLineItemList()) {
            nodeAttrs.add(FlowResources.getResource("IBTestSplitNodeDocReport.LineItem.Cell.txt"),
                          testSplitNodeLineItemDO.getCellName());
            // Any cell type other than challenger is labelled as champion.
            String lineItemType = FlowResources.getResource("IBTestSplitNode.Cell.Description.Champion.txt");
            if ("challenger".equals(testSplitNodeLineItemDO.getTestSplitCellType())) {
            	lineItemType = FlowResources.getResource("IBTestSplitNode.Cell.Description.Challenger.txt");
            }
            nodeAttrs.add(FlowResources.getResource("IBTestSplitNodeDocReport.LineItem.Type.txt"),
                          lineItemType, 1);
            if ("champion".equals(testSplitNodeLineItemDO.getTestSplitCellType())) {
                // A champion's size is shown as * because it takes the remainder after the
                // challengers.
                nodeAttrs.add(FlowResources.getResource("TestSplitNodeDocReport.LineItem.Size.txt"),
                              "*", 1);
            } else {
                double val = testSplitNodeLineItemDO.getPctSize();
                if ("challengerChallenger".equals(snddo.getTestType())) {
                    val = challengerChallengerPercentage;
                }
                // The size is shown with three decimals. For example, 100/3 becomes 33.333%.
                String s = TextFormatter.formatNumber(Double.valueOf(val), 3);
                nodeAttrs.add(FlowResources.getResource("IBTestSplitNodeDocReport.LineItem.Size.txt"),
                              s + "%", 1);
            }
            nodeAttrs.add(FlowResources.getResource("IBTestSplitNodeDocReport.LineItem.OutputCellCode.txt"),
                          testSplitNodeLineItemDO.getCellCode(), 1);
        }
        return nodeAttrs;
    }

    /**
     * Validates that the node is executable. Does the following:
     * <li>Validates that the seed is valid.</li>
     * @param nodeData Node data to validate. Will be cast to a I{@link IBTestSplitNodeDataDO}.
     * @param async True if in an asynchronous connection and localization is to be performed, otherwise False for no
     *              localization.
     * @param logExceptions Should exceptions be logged?
     * @param problemReport ProblemReport to collect problems or null if one is to be created.
     * @param flowName Name of currentFlow
     * @return returns input problemReport if not null or a new ProblemReport object with the problems collected.
     *         Returns null if there are no problems.
     * @throws ApplicationException Thrown if an application error occurs.
     */
    public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData,
                                                  boolean async,
                                                  boolean logExceptions,
                                                  ProblemReport problemReport, 
												  String flowName) throws ApplicationException {
    	// Problems accumulate in a fixed order: helper checks, then seed checks, then superclass
    	// checks, then node data checks.
    	problemReport = super.getNodeHelper().validateNodeIsExecutable(nodeData, logExceptions, problemReport, flowName);
        IBTestSplitNodeDataDO snddo = (IBTestSplitNodeDataDO)nodeData;
        // The seed is validated only when enabled. A disabled seed may be missing or stale without
        // error.
        if (snddo.isEnableSeed()) {
            VarRefDO seed = snddo.getSeedVarRefDO();
            // A missing seed or ID is reported as having no value. A present ID that is invalid in
            // this node's data context is reported as no longer valid.
            if (seed != null && seed.getVarInfoId() != null) {
                if (!VarHelper.isVariableValid(seed.getVarInfoId(), new DataPatternContextDO(super.getNodeID()), getIBFlow())) {
                    if (logExceptions) {
                        getLog().error("A/B Test control key value is no longer valid", getNodeName(), getNodeID());
                    }
                    String[] args = new String[1];
                    args[0] = getNodeName();
                    problemReport = ProblemReport.addProblem(new MAProblem("userException",
                                                                           ErrorCode.AB_TEST_CONTROL_KEY_VAR_NOT_VALID,
                                                                           getNodeID(),
                                                                           getNodeName(),
                                                                           args,
                                                                           flowName), problemReport);
                }
            } else {
                if (logExceptions) {
                    getLog().error("A/B Test control key does not have a value", getNodeName(), getNodeID());
                }
                String[] args = new String[1];
                args[0] = getNodeName();
                problemReport = ProblemReport.addProblem(new MAProblem("userException",
                                                                       ErrorCode.AB_TEST_CONTROL_KEY_VAR_NO_VALUE,
                                                                       getNodeID(),
                                                                       getNodeName(),
                                                                       args, 
																	   flowName), problemReport);
            }
        }
        problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport, flowName);
        problemReport = validateNodeData((IBTestSplitNodeDataDO)nodeData, problemReport);
        return problemReport;
    }
    
    /**
     * Gets NodeDataDO formatted for UI display.
     * @return NodeDataDO
     * @throws ApplicationException Thrown if an unexpected error occurs.
     */
    public NodeDataDO getNodeDataDOForUI() throws ApplicationException {
        IBTestSplitNodeDataDO snddo = (IBTestSplitNodeDataDO)super.getNodeDataDO();
        // update line items from output cells to keep the line items in sync w/the output cells
        updateLineItemsFromOutputCells(snddo);
        sanitizeNodeData(snddo, false/*forceInitialChallengerForChalChal*/);
        return snddo;
    }
    
    /**
     * Updates the node data object.
     * <li> Validate that we have unique names
     * <li> Add or remove nodes from the list based on need.
     * <li> Reset the state of the contained node to trigger the diagram to update itself.
     * @param userID User ID of the user updating node data.
     * @param nodeData Updated node data object.
     * @throws ApplicationException Thrown if an application error occurred.
     */
    public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException {
    	// newSnddo is clone from UI
        IBTestSplitNodeDataDO newSnddo = (IBTestSplitNodeDataDO) nodeData;
        // oldSnddo is the old (last validated state that the node has)
        IBTestSplitNodeDataDO oldSnddo = getNodeDataDO();
        
        // If someone modifies the change boxes via the change layout dialog, the new items
        // may not have the correct info set.
        newSnddo = sanitizeNodeData(newSnddo, false/*forceInitialChallengerForChalChal*/);
        
        // Verify/set all cells to have unique names
        makeGroupNamesUnique(newSnddo, oldSnddo);
		
		// A non-null refreshed DO means refreshNodeData ran since the last update. Only the
		// refreshed state needs reconciling in that case.
		IBTestSplitNodeDataDO refreshNodeDataDO = (IBTestSplitNodeDataDO) getRefreshedNodeDataDO();
		// First we look to getRefreshedNodeDataDO to see if it has non null
		// value. This will tell us if the refresh data has just
		// been set in refreshNodeDataDO method. If so then we know we only
		// need to do partial update and only need to deal with the
		// refresh data.
		if (refreshNodeDataDO != null) {
            if (newSnddo.isLikeOldNodeDataDO(refreshNodeDataDO)) {
				// No difference between new and old node data after refresh
				// so we can skip updating. Just move the refresh group map
				// into the group map.
				super.getNodeHelper().updateCellExistence(newSnddo, oldSnddo);
				// Since the UI data matches the refresh, the group map captured during the refresh
				// becomes current. The refresh slot is then cleared so it is used only once.
				setGroupNodeMap(getRefreshGroupMap());
				setRefreshGroupMap(null);                    
				
			} else {
				// refresh must have brought over some new data so this is
				// a partial update, just to adjust the real node data
				// then do a full update
				Map newGroupMap = super.getNodeHelper().buildGroupMap(newSnddo);
				// The output IDs are captured before updateCellExistence creates cells. This lets
				// updateNewCellDescriptions tell newly created cells from existing ones.
				Set<String> oldNodeIDs = new HashSet<String>(getOutputNodeIDList());                    
				super.getNodeHelper().updateCellExistence(newSnddo, oldSnddo);
				// Descriptions are driven by the refreshed line items, not by the UI copy.
				updateNewCellDescriptions(refreshNodeDataDO, oldNodeIDs);
                setGroupNodeMap(newGroupMap);
                // full ui update
                signalUI(102);
			}
		} else if (newSnddo.isLikeOldNodeDataDO(oldSnddo)) {
			// The same before-and-after snapshot is taken here so only newly created cells receive
			// a default description.
			Set<String> oldNodeIDs = new HashSet<String>(getOutputNodeIDList());
			super.getNodeHelper().updateCellExistence(newSnddo, oldSnddo);
			updateNewCellDescriptions(newSnddo, oldNodeIDs);
        } else {
            Map newGroupMap = super.getNodeHelper().buildGroupMap(newSnddo);
            // The group map is built from the new data before cells are created or removed. It is
            // installed only after that update.
            Set<String> oldNodeIDs = new HashSet<String>(getOutputNodeIDList());
            super.getNodeHelper().updateCellExistence(newSnddo, oldSnddo);
            updateNewCellDescriptions(newSnddo, oldNodeIDs);
            setGroupNodeMap(newGroupMap);
            // full ui update
            signalUI(102);
        }
        // The helper is told whether link availability flipped, so it can change existing output
        // cells and not only add or remove them.
        boolean hasOutputCellStatusChanged = false;
        if(oldSnddo.isOutputCellsAvailableForLinking() != newSnddo.isOutputCellsAvailableForLinking())
        	hasOutputCellStatusChanged = true;
        // nodeData and newSnddo are the same object here, because sanitizeNodeData returns its
        // argument when that argument is non-null.
        super.getNodeHelper().updateOutputCellsFromLineItems(((IBTestSplitNodeDataDO) nodeData).getLineItemList(), hasOutputCellStatusChanged, newSnddo.isOutputCellsAvailableForLinking());
        super.updateNodeDataDO(userID, nodeData);
        if (nodeData != null) {
            super.getNodeHelper().setInitialNodeDataUpdateDone(newSnddo, true);
        }
    }
    
    /**
     * Only cells absent from oldNodeIDs get the default champion or challenger description.
     * Existing cells keep whatever description they already have. Other cell types are left alone.
     */
    private void updateNewCellDescriptions(IBTestSplitNodeDataDO nodeDataDO, Set<String> oldNodeIDs) throws ApplicationException {
    	for (IBTestSplitNodeLineItemDO item : nodeDataDO.getLineItemList()) {
            CINode node = getIBFlow().getNodeReference(item.getTargetNodeID());
			if (null != node && !oldNodeIDs.contains(item.getTargetNodeID())) {
                if ("champion".equals(item.getTestSplitCellType())) {
                    node.setNodeDescription(FlowResources.getResource("TestSplitNode.Cell.Description.Champion.txt"));
                } else if ("challenger".equals(item.getTestSplitCellType())) {
                    node.setNodeDescription(FlowResources.getResource("TestSplitNode.Cell.Description.Challenger.txt"));
                }
            }
        }
    }

	/**
	 * @param lineItems
	 * @throws ApplicationException
	 */
	public void updateOutputCellsFromLineItems(List lineItems, boolean cellLinkAvailabilityChanged, boolean availableForLinking) throws ApplicationException {
		super.getNodeHelper().updateOutputCellsFromLineItems(lineItems, cellLinkAvailabilityChanged, availableForLinking);
	}
    
    /**
     * Merge line items and output cells to include the latest. 
     * @param snddo
     * @throws ApplicationException
     */
    protected void updateLineItemsFromOutputCells(IBTestSplitNodeDataDO snddo) throws ApplicationException {
		super.getNodeHelper().updateLineItemsFromOutputCells(snddo); 
	}
    /**
     * Instructs the node to create a new node data object with advanced options reinitialized to defaults and 
     * all other values preserved.
     * @param nodeData Current node data object.
     * @throws ApplicationException Thrown if an application error occurred.
     */
    public NodeDataDO refreshNodeData(NodeDataDO nodeData) throws ApplicationException {
        IBTestSplitNodeDataDO snddo = (IBTestSplitNodeDataDO)nodeData;
        // Ensure we set the correct default list item sizes and we reorder and rearrange.
        sanitizeNodeData(snddo, false/*forceInitialChallengerForChalChal*/);
        // Ensure each line item has a unique ID.
        setLineItemIDs(snddo);
        // getNodeDataDO returns live refreshed data instead of real data,
        // if refresh has happened
		IBTestSplitNodeDataDO oldSnddo = (IBTestSplitNodeDataDO) getRefreshedNodeDataDO();
		if (oldSnddo == null) {
			oldSnddo = getNodeDataDO();
		}
		
		// save the refreshed data as we need this in the updateNodeDataDO.
        try {
			// A clone is stored before createNewLineItemList merges old values into snddo, so the
			// stored refresh data is not changed by that merge.
			setRefreshedNodeDataDO((IBTestSplitNodeDataDO)snddo.clone());
		} catch (CloneNotSupportedException e) {
			throw new ApplicationException("IBTestSplit node unclonable:", e);
		}
        // Has the refresh changed any line items? If so we must replace our list with this list or
        // we will lose any user modifications to line item names and sizes.
        if (this.hasLineItemsChanged(snddo, oldSnddo)) {
        	// Only changed line item sets are merged. useExistingLineItemValues carries over
        	// existing names and sizes, so user edits survive the refresh.
        	createNewLineItemList(snddo, oldSnddo);
        }
        nodeData = super.refreshNodeData(nodeData);		
		// This replaces the clone stored above with the final refreshed data. updateNodeDataDO and
		// getNodeDataDOForVOUpdate both read this value.
		setRefreshedNodeDataDO(nodeData);
        return nodeData;
    }
    
    /**
     * Method that will compare the node data object that we get back from the refresh service
     * and will compare it to the current node data object from this node.  We are trying to determine
     * if any of the line items need changed or added.  We can add new, but an existing line item will
     * not be overritten as that would blow away any existing line item modifications like custom names.
     * We also do not remove any line items here.  This will be taken care of via the updateNodeDataDO method.
     * 
     * @param snddo
     * @param oldsnddo
     * @throws ApplicationException
     */
    private void createNewLineItemList(IBTestSplitNodeDataDO snddo, IBTestSplitNodeDataDO oldsnddo) throws ApplicationException {
        List lineItems = null;
        IBTestSplitNodeLineItemDO remainderLineItem = null;
        lineItems = snddo.getLineItemList(); 
        if (lineItems == null) {
            snddo.setLineItemList(new ArrayList<IBTestSplitNodeLineItemDO>());
        } else {
        	// Process the lineItems to find existing line item and update.
        	super.getNodeHelper().useExistingLineItemValues(snddo, oldsnddo, lineItems);
            // Finish line items and add them.
            if (remainderLineItem != null) {
                lineItems.add(remainderLineItem);
            }
            snddo.setLineItemList(lineItems);
        }
        setLineItemIDs(snddo);
    }
	
	private boolean hasLineItemsChanged(IBTestSplitNodeDataDO newSnddo, IBTestSplitNodeDataDO oldSnddo) throws ApplicationException {
		return super.getNodeHelper().hasLineItemsChanged(newSnddo, oldSnddo);
	}
	
    /**
     * Is the calculated data item in use in this node?  This is tested by looking at the seed variable.
     *  @param varInfoID  The variable to check
     *  @return true if var found to be in use, false otherwise.
     */
    protected boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException {
        IBTestSplitNodeDataDO data = getNodeDataDO();
        if (data != null && data.getSeedVarRefDO() != null) {
            // The seed counts as in use even when seeding is disabled. varInfoID must be non-null.
            if (varInfoID.equals(data.getSeedVarRefDO().getVarInfoId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reloads the setup of the node.  Rebuilds the group map and syncs the line items with the output cells.
     * 
     * @param problemReport
     * @return ProblemReport of all the errors in reloading
     * @throws ApplicationException if the reload had an error
     */
    public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {
        problemReport = super.reloadSetup(problemReport);
        IBTestSplitNodeDataDO snddo = getNodeDataDO();
        // The group map is built from the stored data before the line items are re-synced with the
        // output cells.
        setGroupNodeMap(super.getNodeHelper().buildGroupMap(snddo));
        super.getNodeHelper().updateLineItemsFromOutputCells(snddo);
        setLineItemIDs(snddo);
        // Sanitizing runs last so champion order and even sizes hold after the sync.
        sanitizeNodeData(snddo, false/*forceInitialChallengerForChalChal*/);
        return problemReport;
    }
    
    /**
     * Method to delete all of the output cells for this node.
     * 
     * @param ciNode
     * @throws ApplicationException
     */
    public void deleteOutputCells(CINode ciNode) throws ApplicationException {
        super.getNodeHelper().deleteOutputCells(ciNode, null/*context*/);
    }
    
    /**
     * Creates and registers the output nodes as descendant CI nodes.
     * @param nodeData Node data describing output nodes to create.
     * @throws ApplicationException Thrown if an error occurred creating a node.
     */
    public void generateOutputCells(IBTestSplitNodeDataDO nodeData) throws ApplicationException {
        super.getNodeHelper().createOutputCellsFromLineItems(nodeData);
        // Signal the UI to do a full update.  This is just like a flow load which is exactly what we want.
        signalUI(102);
    }
    
    /**
     * Instructs the node to kill itself.  Deletes all the output cells. 
     * @throws ApplicationException Thrown if an error occurs.
     */
    public void killMe() throws ApplicationException {
        // Output cells are deleted before the node itself is removed.
        super.getNodeHelper().deleteOutputCells(this, null/*context*/);
        super.killMe();
    }
    
    /**
     * Returns the list of VarInfoDO objects referenced in the node.
     * @return List of VarInfoDO objects that are in the node.
     * @throws ApplicationException if an error occurs
     */
    public List getReferencedVariablesInNode() throws ApplicationException {
        List rval = new ArrayList();
        IBTestSplitNodeDataDO nodeData = getNodeDataDO();
        if (nodeData != null) {
            // The seed is reported whenever set, even when seeding is disabled.
            if (nodeData.getSeedVarRefDO() != null) {
                // Get the referenced variable.
                String variableId = nodeData.getSeedVarRefDO().getVarInfoId();
                IBFlow ibFlow = getIBFlow();
                VarInfoDO vido = ibFlow.getVarInfo(getSID(), variableId, getNodeID());
                rval.add(vido);
            }
        }
        return rval;
    }
    
    /**
     * Gets the list of input variables used in this node.
     */
    public List<IBVariableDO> getNodeVariables() throws ApplicationException {
    	List<IBVariableDO> rval = new ArrayList<IBVariableDO>();
    	VarInfoDO vido = getVarInfoForNode();
    	// Only an enabled seed is returned, and the runtime.missing ID is excluded.
    	if (vido != null && !"runtime.missing".equals(vido.getId())) {
    		IBVariableDO ibVar = new IBVariableDO(vido);
    		String processVariableName = super.getNodeHelper().getPVForVarInfo(vido, null);
    		ibVar.setProcessVariableName(processVariableName);
    		rval.add(ibVar);
    	}
    	return rval;
    }

    /**
     * Create the RunTime objcts and setup the link structure for the generated plan.
     * @param rtFlow Flow that the output node will be added to
     * @param factory JAXB Object Factory to create output objects.
     * @return FlowNodeType with all members filled in.
     * @throws ApplicationException Thrown if an application error occurred.
     * @throws JAXBException Thrown if a building/marshalling error occurs internal to the generation.
     */
    public FlowNodeType doMainRunTimeCalls(FlowDefinition rtFlow, ObjectFactory factory)
        throws ApplicationException, JAXBException {

        IBTestSplitNodeDataDO splitData = getNodeDataDO();
        CodeNodeType branchNode = factory.createCodeNodeType();
        branchNode.setName(getNextAvailableRunTimeNodeName());
        branchNode.setDisplayName(getName());
        branchNode.setDescription(getDescription());
        // The same name is used for the registered variable, the branch expression and every
        // transition rule. It is derived from the node ID, so each split node gets its own random
        // variable.
        String randomProcessVariableName = getProcessVariableNameForSplitByPercents();
        ProcessVariable randomVariable = new ProcessVariable(randomProcessVariableName,
                FlowResources.getResource("RandomFunctionVariable.Name.txt"),
                FlowResources.getResource("RandomFunctionVariable.Description.txt"), 3);
        // Add this new variable to the flow
        randomVariable.register(rtFlow, factory);
        branchNode.setExpression(getRandomFunctionExpression(rtFlow, factory, splitData.getSeedVarRefDO(), splitData.isEnableSeed(), randomProcessVariableName));
        rtFlow.getCodeNodes().add(branchNode);
        TransitionType remainderTransition = null;
        List<TransitionType> transitions = branchNode.getTransitions();
        List<IBTestSplitNodeLineItemDO> outputNodes = splitData.getLineItemList();
        // Hard code offset for first cell
        Double percentageOffset = new Double(0);
        if (outputNodes != null && outputNodes.size() > 0) {
            double challengerChallengerPercentage = 0.0;
            double championPercentage = 0.0;
            if ("championChallenger".equals(splitData.getTestType())) {
                double totalChallengerPercentage = 0.0;
                for (IBTestSplitNodeLineItemDO node : outputNodes) {
                    if ("challenger".equals(node.getTestSplitCellType())) {
                        totalChallengerPercentage += node.getPctSize();
                    }
                }
                // The champion takes whatever the challengers leave. For example, challengers of
                // 10 and 20 leave 70. validateNodeData keeps this remainder from going below the
                // smallest challenger.
                championPercentage = 100.0 - totalChallengerPercentage;
            } else {
                // Every type other than championChallenger splits evenly. For example, 3 cells get
                // 33.333… each.
                challengerChallengerPercentage = 100.0/outputNodes.size();
            }
            for (IBTestSplitNodeLineItemDO node : outputNodes) {
                TransitionType transition = factory.createTransitionType();
                transition.setName(super.getNodeHelper().getTransitionName(node.getCellName()));
                transition.setDestinationNodeName(node.getCellID());
                Double requiredPercentage = new Double(0);
				// Test type and cell type are dereferenced directly, so both must be set on the
				// data and on every line item by the time code is generated.
				if (splitData.getTestType().equals("championChallenger")) {
					if (node.getTestSplitCellType().equals("champion")) {
                        requiredPercentage = championPercentage;
                    } else {
                        requiredPercentage = node.getPctSize();
                    }
                } else {
                    requiredPercentage = challengerChallengerPercentage;
                }
                // Transitions take consecutive slices of the random variable's range. Each slice
                // starts at the running offset and is as wide as the cell's percentage. For a
                // championChallenger test with challengers of 10 and 20, the champion gets 70, and
                // the sanitized champion-first order gives slices 0–70, 70–80 and 80–100. For a
                // challengerChallenger test with 4 cells, the offsets are 0, 25, 50 and 75.
                transition.setRule(super.getNodeHelper().getRuleForPercentageTransition(randomProcessVariableName, percentageOffset, requiredPercentage));
                percentageOffset += requiredPercentage;
                transitions.add(transition);
            }
        }
        if (hasRemainderCell()) {
            // Add the remainder transition.
            transitions.add(remainderTransition);
        } else {
            // Add the trap transition.
            TransitionType transition = factory.createTransitionType();
            transition.setName(super.getNodeHelper().getTransitionName("standardReplyContext"));
            // When there is no remainder cell, this always-true rule catches any value not matched
            // by the percentage slices and routes it to standardReplyContext. It is added last so
            // the slices are tried first.
            transition.setRule("true");
            transition.setDestinationNodeName("standardReplyContext");
            transitions.add(transition);
        }
        return branchNode;
    }
    
    private String getProcessVariableNameForSplitByPercents() throws ApplicationException {
        return getNodeHelper().twoLevelName(getNodeID(),
                                                                   "random");
    }

    private void makeGroupNamesUnique(IBTestSplitNodeDataDO newSnddo, IBTestSplitNodeDataDO oldSnddo) throws ApplicationException {
    	// Grouping is disallowed, so every cell ends up with a distinct name.
    	boolean allowGrouping = false;
    	super.getNodeHelper().makeLineItemCellNamesUnique(newSnddo, oldSnddo, allowGrouping);
    }    
	
	private void setRefreshGroupMap(Map map) {
		_refreshGroupMap = map;
	}
	
	private Map getRefreshGroupMap() {
		return _refreshGroupMap;
	}
	private void setGroupNodeMap(Map map) {
		_groupNodeMap = map;
	}
    
    public void handleEvent(FlowEvent event) throws ApplicationException {
        // Events raised by this node itself are ignored.
        if (event.getNodeId() != null && event.getNodeId().equals(getNodeID())) {
            return;
        }
        boolean updateNodeState = false;
        IBTestSplitNodeDataDO nodeData = getNodeDataDO();
        if (nodeData != null) {
            if (nodeData.getSeedVarRefDO() != null) {
                VarRefDO varRefDO = nodeData.getSeedVarRefDO();
				updateNodeState = super.getNodeHelper().handleVariableChangeEvent(event, varRefDO);
            }
        }
        // The non-short-circuit | ensures the calculated-variable handler always runs, even when
        // the seed change already asked for a state update.
        updateNodeState =
                updateNodeState | super.getNodeHelper().handleVariableChangeEventForCalcVars(event,
                                                                                             getIBFlow().getCalculatedItemDOsForNode( this.getNodeID()));

        if (updateNodeState) {
            setNodeState(updateNodeState());
        }
    }
    
    /**
     * getNodeDO packages the node into a NodeDO object to be returned as part of FlowDO. Since flows can be combined,
     * property settings at this level will determine if link to this node will be allowed.
     * @return NodeDO representation of this node.
     */
    public NodeDO getNodeDO() {
        NodeDO nodeDO =  super.getNodeDO();
        // Users cannot draw output links from this node. Its outputs come only from generated
        // cells.
        nodeDO.setAcceptsUserOutputLinks(false);
        return nodeDO;
    }

	@Override
	public ProblemReport sanityCheck(ProblemReport problemReport)
			throws ApplicationException {
		return problemReport;
	}

	@Override
	public List<CINodeClipboardEntry> createCopyPasteDescriptor(
			List<CINodeID> copySetNodes,
			List<CINodeClipboardEntry> currentClipboard)
			throws ApplicationException {
		//IB test split node and its generated cells need to be handled as a group.
		
		if(currentClipboard!= null && CINode.isNodeAlreadyInClipboard(this.getNodeID(), currentClipboard )){ //if this node was already copied by a parent node or decorator then don't copy again
			return null;
		}
		
		//Do this set pattern for all Java IBNode implementations
		CINodeClipboardEntry nodeClipboardEntry = null;
		CINodeClipboardEntry splitOnClipboardEntry = null;
		List<CINodeClipboardEntry> generatedNodeCopyDescriptionList = null; //generated cells description list could grow long - (although probably short)
		
		NodeCopyDescription nodeCopyDescription = this.validateCopyable(copySetNodes); 
		if(nodeCopyDescription.isCopyable()){
			nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard); //It is important to use createSingleCopyPasteDescriptor because otherwise the deep copy for the generated
			//cells below will recurse us into an endless loop
			if(ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())){
				nodeClipboardEntry.setProblemReport( ProblemReport.addAll(nodeCopyDescription.getProblemReport(),nodeClipboardEntry.getProblemReport()  )  );
			}
			
			getNodeDataDO();
			if(this.getOutputNodeIDList() != null){ //this node's generated cells aren't necessarily in the list of nodes to copy.
				generatedNodeCopyDescriptionList = new ArrayList<CINodeClipboardEntry>();
				List<String> outputNodeIDList = this.getOutputNodeIDList();
				for(String outputNodeID : outputNodeIDList){
					CINode ciNode = this.getCIFlow().getNodeReference(outputNodeID);
					if(ciNode != null){
						// Generated cells are described even when they are not in copySetNodes.
						// currentClipboard is passed so cells already copied are skipped.
						CINodeClipboardEntry generatedNodeClipboardEntry =  ciNode.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);// use currentClipboard list as a way to keep track of nodes already copied
						if(generatedNodeClipboardEntry != null)
							generatedNodeCopyDescriptionList.add(generatedNodeClipboardEntry);
					}
				}
				
				// This stays true only if none of the output cell IDs appears in copySetNodes.
				// Once a match is found, every remaining inner loop breaks immediately.
				boolean noGenCellsCopied = true;
				for(String outputNodeID : outputNodeIDList){
					for(CINodeID copyNodeID : copySetNodes){
						if(noGenCellsCopied == true){
							if(copyNodeID.getUuid().equals(outputNodeID)){
								noGenCellsCopied = false;
								break;
							}
						}else{
							break;
						}
					}
				}
				//Even though we always create the generated cell description - the GUI node copy/paste may have choosen not to copy the generated cells
				//If no generated cells were copied then set an informational property which can be used later to update line item description.
				if(noGenCellsCopied){
					    // The property tells the paste side that the generated cells were not
					    // selected, so line item descriptions can be adjusted there.
					    nodeClipboardEntry.addAdditionalNodeProperty("NoGeneratedCellsCopied", "NoGeneratedCellsCopied"); //pass this info forward to update line items later

				}
			}
		}else{
			//Node is not copyable - but we need a NodeCopyDescription as other nodes reference it to paste links, it needs to be
			// in the list
			nodeClipboardEntry = new CINodeClipboardEntry();
			//No need to add this to currentClipboard - it will only be added once for main node.
		}


		List	<CINodeClipboardEntry> fullClipboardEntryList = new ArrayList<CINodeClipboardEntry>();
		if(splitOnClipboardEntry != null){ //splitOnClipboardEntry occurs before src node in list 
			fullClipboardEntryList.add(splitOnClipboardEntry);
		}
		// The node's own entry precedes its generated cells' entries in the returned list.
		fullClipboardEntryList.add(nodeClipboardEntry);
		if(generatedNodeCopyDescriptionList != null && generatedNodeCopyDescriptionList.size() > 0){
			fullClipboardEntryList.addAll(generatedNodeCopyDescriptionList);
		}
		
		return fullClipboardEntryList;

	}
	
	@Override
	public ProblemReport updateFromOldNodeDescriptor(
			CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset,
			Map<CINodeID, CINodeID> old2NewNodeIDMap,
			Map<String, String> old2NewVarInfoIdMap, ProblemReport pr)
			throws ApplicationException {
		
		ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap,
				old2NewVarInfoIdMap, pr);
		IBTestSplitNodeDataDO pasteTestSplitNodeDO = this
				.getNodeDataDO();
		IBTestSplitNodeDataDO copyTestSplitNodeDO = (IBTestSplitNodeDataDO) nodeDescriptor
				.getNodeDataDO();
		if (copyTestSplitNodeDO.getTestType() != null) {
			pasteTestSplitNodeDO.setTestType(new String(copyTestSplitNodeDO
					.getTestType()));
		}

		if (copyTestSplitNodeDO.getSeedVarRefDO() != null) {
			try {
				pasteTestSplitNodeDO.setSeedVarRefDO((VarRefDO) copyTestSplitNodeDO
						.getSeedVarRefDO().clone());
			} catch (CloneNotSupportedException e) {
				throw new ApplicationException(
						"Clone not supported exception cloning VarRefDO in node"
								+ this.getNodeName(), e);
			}
		}
		pasteTestSplitNodeDO.setEnableSeed(copyTestSplitNodeDO.isEnableSeed());

		// Need to copy linedItem descriptions - as this node can generate new cells - the cells are new independent
		// instances for this node - but can store translated line item data.
		// Don't try and create new nodes here. That happens later.

		List<IBTestSplitNodeLineItemDO> oldLineItemList = copyTestSplitNodeDO
				.getLineItemList();
		List<IBTestSplitNodeLineItemDO> newLineItemList = new ArrayList<IBTestSplitNodeLineItemDO>();
		if (oldLineItemList != null) {
			Iterator<IBTestSplitNodeLineItemDO> lineItemIter = oldLineItemList
					.iterator();
			while (lineItemIter.hasNext()) {
				IBTestSplitNodeLineItemDO splido = lineItemIter.next();
				try {
					IBTestSplitNodeLineItemDO newSNLIDO = (IBTestSplitNodeLineItemDO) splido
							.clone();
					String oldCellNodeID = newSNLIDO.getCellID();
					String newCellNodeID = null;
					//Update generate line item cell Node ID

					  CINodeID grumbleGrumble = new CINodeID(oldCellNodeID); //Need what is basically a wrapped String so we can get another wrapped String out of the Map. 
					  // The lookup depends on CINodeID equality by value, because this is a new
					  // instance wrapping the old cell ID.
					  CINodeID newGrumbleGrumble = old2NewNodeIDMap.get(grumbleGrumble); //The Map should know this CINodeID by key comparison even though is this a new instance	
					  if (newGrumbleGrumble!= null) {
							newCellNodeID = newGrumbleGrumble.toString(); //We can now piggyback off this ID
							newSNLIDO.setCellID(newCellNodeID);
							newLineItemList.add(newSNLIDO);
							// during paste process we use node output list?
							if(pasteTestSplitNodeDO.getOutputNodes() == null){
								pasteTestSplitNodeDO.setOutputNodes(new ArrayList<String>());
							}
							// The new cell ID is recorded in three places: the data's output list,
							// the NodeDO's list and the node's own list. Only the node's own list
							// is checked for duplicates.
							pasteTestSplitNodeDO.getOutputNodes().add(newCellNodeID);
							if(this.getNodeDO().getOutputNodes() == null){ // Node data object gets copied later - but need to set both while we are at it
								this.getNodeDO().setOutputNodes(new ArrayList<String>());
							}
							this.getNodeDO().getOutputNodes().add(newCellNodeID); 
							if (this.getOutputNodeIDList() == null){
								this.setOutputNodes(new ArrayList<String>());
							}
							if (!ListStringUtils.listContainsString(this.getOutputNodeIDList(), newCellNodeID)) {
								this.getOutputNodeIDList().add(newCellNodeID);
							}
					  }else{
						// Every copied line item must map to a pasted cell. A single missing cell
						// aborts the whole paste of this node.
						throw new ApplicationException(
								"Unable to find generated node ID in old to new copy/paste map for ib test split node "
										+ this.getNodeName());
					}
				} catch (CloneNotSupportedException e) {
					throw new ApplicationException(
							"Clone not supported exception cloning IBTestSplitNodeLineItemDataDO in node"
									+ this.getNodeName(), e);
				}
			}
		}
		pasteTestSplitNodeDO.setLineItemList(newLineItemList);
		// The line items are rebuilt only from mapped cells, then sanitized so champion placement
		// and sizes follow the copied test type.
		this.sanitizeNodeData(pasteTestSplitNodeDO, false/*forceInitialChallengerForChalChal*/);
		setNodeState(updateNodeState());
        // A pasted node always gets a new control key, so it does not share one with the source
        // node.
        this.setControlKey();
		return pr2;
	}
	
	@Override
	public ProblemReport pastePostReconnectionUpdate(
			CINodeClipboardEntry nodeEntry,
			List<CINodeClipboardEntry> nodeEntryList, int xOffset,
			int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap,
			Map<String, String> old2NewVarInfoIdMap,
			String campaignDefinitionID) throws ApplicationException {
		// The generated cells need the real/computed names from the generated
		// cells (which we don't have until now),
		// So we need to update the line item set for this node after re-connection.
		// We already have the new line items (only missing the generated cell names) from the updateFromOldNodeDescriptor method
		// Once the new line items are re-built we can then re-build the output nodes list.

		List<IBTestSplitNodeLineItemDO> lineItemDOList = this.getNodeDataDO()
				.getLineItemList();
		Iterator<IBTestSplitNodeLineItemDO> lineItemIter = lineItemDOList.iterator();
		while (lineItemIter.hasNext()) {
			IBTestSplitNodeLineItemDO splido = lineItemIter.next();
			// Cell names are filled in only now, because the generated cells get their final names
			// during reconnection. Any missing cell aborts with an exception.
			CINode generatedCellNode = this.getCIFlow().getNodeReference(splido.getCellID());
			if(generatedCellNode != null){
				//Update the line item - compute name of generated cell should now be available
				splido.setCellName(generatedCellNode.getNodeName());
				
			}else{
				throw new ApplicationException("Unable to find generated Cell node when updating ib test split node line items after paste in node "
										+ this.getNodeName());
			}
			
		}
		// Now call the super class which will call the line item helper and update the output nodes based on what we just updated.
		// This returns whatever the superclass call reports.
		return super.pastePostReconnectionUpdate(nodeEntry, nodeEntryList, xOffset, yOffset, old2NewNodeIDMap, old2NewVarInfoIdMap, campaignDefinitionID);
		
	}
	
	@Override
	public boolean updateReferencedItemIDs(Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap) throws ApplicationException{
		//Remap referenced varinfo ID's on copied nodes, if one or more were copied
		boolean ret = super.updateReferencedItemIDs(old2NewNodeIDMap, old2NewVarInfoIdMap);
		IBTestSplitNodeDataDO nodeDataDO = getNodeDataDO();
		VarRefDO seedVarRefDO = nodeDataDO.getSeedVarRefDO();
		if (seedVarRefDO != null) {
			String oldVarInfoId = seedVarRefDO.getVarInfoId();
			// Only seed IDs present in the map are remapped. An unmapped seed keeps its old ID and
			// does not change the return value.
			if(old2NewVarInfoIdMap.containsKey(oldVarInfoId)){
				ret = true;
				String newVarInfoId = old2NewVarInfoIdMap.get(oldVarInfoId);
				seedVarRefDO.setVarInfoId(newVarInfoId);
				// The prefix is tested on the old ID. The name is then refreshed from the
				// calculated item that the new ID resolves to, when one exists.
				if (oldVarInfoId.startsWith(getCalcVarVariablesPrefix())) {
					CalculatedItemDO calcItemDO = getIBFlow().getCalculatedItemDO(newVarInfoId);
					if(calcItemDO != null){
						seedVarRefDO.setVarName(calcItemDO.getName());// Repair bad name - make the selected var in node contain the correct new name
					}
				}
			}
		}
		return ret;
	}

	@Override
	public NodeDataDO getNodeDataDOForVOUpdate() throws ApplicationException {
		// refresh can directly update the node, but not set the node.
		// so getNodeDataDO is not necessarily the updated data.
		return null != getRefreshedNodeDataDO()?getRefreshedNodeDataDO():getNodeDataDO();
	}

	@Override
	public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO) throws ApplicationException {
		IBTestSplitNodeDataVO splitNodeDataVO = (IBTestSplitNodeDataVO)nodeDataVO;
		IBTestSplitNodeDataDO splitNodeDataDO = (IBTestSplitNodeDataDO) super.updateNodeDataDO(sid, nodeDataVO);
		this.setLineItemIDs(splitNodeDataDO);
		// Line item IDs are assigned before an empty list is substituted for a null one.
		if(null != splitNodeDataDO && null == splitNodeDataDO.getLineItemList()) {
			// line items must be non-null.
			splitNodeDataDO.setLineItemList(new ArrayList<IBTestSplitNodeLineItemDO>(0));
		}


		// The seed is null only when both controlKeyDataItem and invalidControlKeyDataItemId are
		// null. A resolvable ID stores the full VarInfoDO. An ID that cannot be resolved is kept
		// as a bare ID. Without an item ID, the invalid ID is used.
		VarRefDO varRef = new VarRefDO();
		if (splitNodeDataVO.controlKeyDataItem!=null && splitNodeDataVO.controlKeyDataItem.id!=null){
			/* look up the var info so VarName is set without the user having to do it in the ui */
			VarInfoDO varInfoDO = this.getIBFlow().getVarInfo(splitNodeDataVO.controlKeyDataItem.id, new DataPatternContextDO(getNodeID()));
			if (varInfoDO!=null){
				varRef.setVarInfoDO(varInfoDO);
			}else{
				varRef.setVarInfoId(splitNodeDataVO.controlKeyDataItem.id);
			}
		} else {
			varRef.setVarInfoId(splitNodeDataVO.invalidControlKeyDataItemId);
		}
		if (splitNodeDataVO.controlKeyDataItem==null && splitNodeDataVO.invalidControlKeyDataItemId==null){
			varRef = null;
		}
		splitNodeDataDO.setSeedVarRefDO(varRef);
		splitNodeDataDO.setEnableSeed(splitNodeDataVO.enableControlKey);
		return splitNodeDataDO;

	}

	@Override
	public NodeDataVO toNodeDataVO(SID sid, NodeDataDO nodeDataDO) throws ApplicationException {
		IBTestSplitNodeDataVO rv = (IBTestSplitNodeDataVO)super.toNodeDataVO(sid, nodeDataDO);
		IBTestSplitNodeDataDO ibTestSplitNodeDataDO = (IBTestSplitNodeDataDO) nodeDataDO;
		// ControlKey
		VarRefDO varRefDO = ibTestSplitNodeDataDO.getSeedVarRefDO();
		// When a seed exists, exactly one of controlKeyDataItem and invalidControlKeyDataItemId is
		// set. An ID that cannot be resolved travels back as invalidControlKeyDataItemId, and
		// updateNodeDataDO stores it again, so the reference survives a UI round trip.
		if (varRefDO != null) {
			DataPatternContextDO context = new DataPatternContextDO(super.getNodeID());
			VarInfoDO varInfo = this.getIBFlow().getVarInfo(varRefDO.getVarInfoId(), context);
			if (varInfo != null) {
				rv.controlKeyDataItem = varInfo.toVarInfoBriefVO();
				rv.invalidControlKeyDataItemId = null;
			} else {
				rv.controlKeyDataItem = null;
				rv.invalidControlKeyDataItemId = varRefDO.getVarInfoId();
			}
		} else {
			rv.controlKeyDataItem = null;
			rv.invalidControlKeyDataItemId = null;
		}

		rv.enableControlKey = ibTestSplitNodeDataDO.isEnableSeed();
		BusinessContextDO busCtx = this.getBusinessContextDO(); // assumption is this won't blow up
		if(null != busCtx){
			// The default challenger percentage is sent only when a business context is present.
			// Otherwise the VO keeps its prior value.
			rv.challengerDefaultPct = busCtx.getRdmDefaultChallengerPercentage();
		}
		return rv;
	}
	
	public IBTestSplitNodeDataDO getNodeDataDO() throws ApplicationException {
        return (IBTestSplitNodeDataDO)super.getNodeDataDO();
    }
    
    @Override
    public SelectCriteriaVO getSelectCriteriaMetadata(SelectCriteriaVO criteria) throws ApplicationException {
        return SQLExpressionDOCore.getSelectCriteriaMetadata(this, criteria);
    }
    
    @Override
    public SelectCriteriaVO createSelectCriteria(String dataItemId, String subjectId) throws ApplicationException{
        return SQLExpressionDOCore.createSelectCriteria(this, dataItemId, subjectId);
    }

	@Override
	public NodeDataVO refreshNodeData(NodeDataVO nodeData, String refreshType) throws ApplicationException {
		//call updateNodeDataDO with nodeData
		NodeDataDO nddo = this.updateNodeDataDO(this.getSID(), nodeData); // update node data with node data from UI.
		nddo = this.refreshNodeData(nddo); // call refresh with node data just set
		return this.toNodeDataVO(this.getSID(), nddo);
	}

	
	//todo all the methods from here to end of this class need to get moved to be methods of 
	//IBTestSplitNodeDataDO or a helper class, depending on if they are business logic or UI logic.
	/**
	 * This sanitizes the node data to make sure everything user added always makes sense. Right now, it
	 * is focusing on the following edge cases:
	 * <li>Ensures, via championChallenger test type that one and only one champion
	 * item is in the list.</li>
	 * <li>Places the champion item at the 0 index, if it needs relocated.</li>
	 * <li>Sets an equal PctSize for every non-champion item of a challengerChallenger test.</li>
	 * <li>adds a list item (with default values) if the user somehow removed them all.</li>
	 * 
	 * @param nodeData Input nodeData
	 * @param forceInitialChallengerForChalChal
	 * @return a sanitized nodeData object. May be a different instance sometimes.
	 */
	@SuppressWarnings("boxing")
    private IBTestSplitNodeDataDO sanitizeNodeData(IBTestSplitNodeDataDO nodeData, boolean forceInitialChallengerForChalChal)
        throws ApplicationException {
		nodeData = getDefaultNodeData(nodeData);
		boolean shouldHaveChampion = "championChallenger".equals(nodeData.getTestType());
        boolean isAutoSplitPct = "challengerChallenger".equals(nodeData.getTestType());
		
		List<IBTestSplitNodeLineItemDO> lineItems = nodeData.getLineItemList();
		// An empty list gets a default champion for championChallenger. For other types it gets a
		// challenger only when forceInitialChallengerForChalChal is set. Every call in this class
		// passes false, so a challengerChallenger node can keep an empty list.
		if (null == lineItems || lineItems.isEmpty()) {
			lineItems = new ArrayList<IBTestSplitNodeLineItemDO>(1);
			if (shouldHaveChampion) {
				lineItems.add(buildDefaultChampionLineItem());
			} else if (forceInitialChallengerForChalChal) {
                lineItems.add(buildDefaultChallengerLineItem());
            }
            nodeData.setLineItemList(lineItems);
            setLineItemIDs(nodeData);
        }
		
        boolean reorderChampion = false;
		IBTestSplitNodeLineItemDO championLI = null;
        // The even share is computed from the list size before any champion is inserted or moved,
        // and computed again if a champion is removed. For example, 4 items give 25.0 each.
        double autoSplitSize = 100.0/lineItems.size();
        for (int i = 0; i < lineItems.size(); i++) {
            IBTestSplitNodeLineItemDO cur = lineItems.get(i);
            if ("champion".equals(cur.getTestSplitCellType())) {
                championLI = cur;
                // Only the last champion found is tracked and moved. The flag reflects whether
                // that champion was somewhere other than index 0.
                reorderChampion = 0 != i;
            } else if (isAutoSplitPct) {
                cur.setPctSize(autoSplitSize);
            }
        }
			
			// The champion is kept at index 0 so it gets the first percentage slice at generation
			// time. Any other test type has its champion removed.
			if (shouldHaveChampion) {
				if (null == championLI) {
					// there should have been one. Add it.
					lineItems.add(0, buildDefaultChampionLineItem());
				} else if (reorderChampion) {
					lineItems.remove(championLI);
					lineItems.add(0, championLI);
				}
			} else if (null != championLI) {
				// Only a championChallenger setting may have a champion, E.G. after nodeData type conversion.
				lineItems.remove(championLI);
				if (isAutoSplitPct) {
					autoSplitSize = 100.0/lineItems.size();
					for (IBTestSplitNodeLineItemDO cur : lineItems) {
						if (!"champion".equals(cur.getTestSplitCellType())) {
							cur.setPctSize(autoSplitSize);
						}
					}
				}
			}
		return nodeData;
	}

    private IBTestSplitNodeLineItemDO buildDefaultChampionLineItem() throws ApplicationException {
        IBTestSplitNodeLineItemDO championDO = new IBTestSplitNodeLineItemDO();
        championDO.setTestSplitCellType("champion");
			updateChampionDefaults(championDO);
			return championDO;
		}

	private IBTestSplitNodeLineItemDO buildDefaultChallengerLineItem() throws ApplicationException {
        IBTestSplitNodeLineItemDO rvDO = new IBTestSplitNodeLineItemDO();
        ChampionChallengerConfigDO cccDO = getAnyCampaignChampionChallengerConfig();
        rvDO.setTestSplitCellType("challenger");
        // The percentage comes from a newly constructed default config object.
        rvDO.setPctSize(cccDO.getChallengerPercentage());
        return rvDO;
	}

	private ChampionChallengerConfigDO getAnyCampaignChampionChallengerConfig() {
        return new ChampionChallengerConfigDO();
    }

    private void updateChampionDefaults(IBTestSplitNodeLineItemDO targetDO) throws ApplicationException {
        if (null == targetDO) { return; }
        if ("champion".equals(targetDO.getTestSplitCellType())) {
            getAnyCampaignChampionChallengerConfig();
        }
    }

    /**
     * Default values, setting the championChallenger test type on a new node data object.
     * @param inputData Input node data
     * @return the input nodeData or if null, a new one with default values set
	 * @throws ApplicationException Thrown if a problem occur internal to the operation.
	 */
	private IBTestSplitNodeDataDO getDefaultNodeData(IBTestSplitNodeDataDO inputData)
	    throws ApplicationException {
        if (null != inputData) { return inputData; }
		
        inputData = new IBTestSplitNodeDataDO(getNodeID(), getNodeName());
        
        // set config-driven default values
		getAnyCampaignChampionChallengerConfig();
        // New data always starts as a championChallenger test.
        inputData.setTestType("championChallenger");
			return inputData;
		}

	/**
     * Validation for test split node data. Validates basic requirements minimally. Defers to
	 * the node helper's validateLineItemsExecutable for the line items.
	 * @param nodeData The data to validate
	 * @param pr nullable input ProblemReport
	 * @return a new or the ProblemReport param containing all errors.
	 * @throws ApplicationException Business exception
	 */
	private ProblemReport validateNodeData(IBTestSplitNodeDataDO nodeData, ProblemReport pr)
        throws ApplicationException {
        if (null == nodeData) {
            pr = ProblemReport.addProblem(new MAProblem("userException",
                                                        ErrorCode.NO_NODEDATA,
                                                        getNodeID(),
                                                        getNodeName(),
                                                        buildArgs(getNodeName()))
                                          , pr);
            return pr;
        }
        // Empty or null line items produce one problem, and all further checks are skipped.
        if (null == nodeData.getLineItemList() || nodeData.getLineItemList().isEmpty()) {
            // nodeData has no lineItems
            pr = ProblemReport.addProblem(new MAProblem("userException",
                                                        ErrorCode.EMPTY_TESTSPLIT,
                                                        nodeData.getNodeId(),
                                                        nodeData.getNodeName(),
                                                        buildArgs(nodeData.getNodeName()))
                                          , pr);
            return pr;
        }
        // ensure non-blank names
		boolean requireRoomForChampion = "championChallenger".equals(nodeData.getTestType());
        boolean requirePercentUpperLimit = !"challengerChallenger".equals(nodeData.getTestType());
        for (IBTestSplitNodeLineItemDO li : nodeData.getLineItemList()) {
            // At most one blank-name problem is reported, however many cells are blank.
            if (MAUtil.isStringAllBlank(li.getCellName())) {
					pr = ProblemReport.addProblem(new MAProblem("userException",
                                                                ErrorCode.NO_OUTPUT_CELL_NAMES,
                                                                nodeData.getNodeId(),
                                                                nodeData.getNodeName(),
                                                                buildArgs(nodeData.getNodeName()))
                                                  , pr);
                    break;
                }
			}
        // Ensure the percents are all valid and don't sum > 100
        Double pctSmallest = null;
        double pctTotal = 0;
        boolean reportProblem = false;
        for (IBTestSplitNodeLineItemDO li : nodeData.getLineItemList()) {
            // Champions are skipped because their size is the remainder, not a stored percentage.
            if ("champion".equals(li.getTestSplitCellType())) {
                // skip champions
                continue;
            }
            // Validate range
            if (li.getPctSize() <= 0.0 ||
                    (requirePercentUpperLimit && li.getPctSize() > 50.0)) {
                reportProblem = true;
            }
            pctTotal += li.getPctSize();
            if (null == pctSmallest || li.getPctSize() < pctSmallest) {
                pctSmallest = li.getPctSize();
            }
            if (reportProblem) {
                ErrorCode error =
                    ErrorCode.TESTSPLIT_PCT_INVALID_RANGE;
                pr = ProblemReport.addProblem(new MAProblem("userException",
                                                            error,
                                                            nodeData.getNodeId(),
                                                            nodeData.getNodeName())
                                              , pr);
                break;
            }
        }

        if (!reportProblem && null != pctSmallest && requireRoomForChampion) {
            // Validate there is room left for the champion
            pctTotal += pctSmallest; // add smallest so we can detect 'room for champion'.
            // This is a plain double comparison against 100, so totals that land exactly on 100
            // pass.
            if (pctTotal > 100) {
                ErrorCode error =
					          ErrorCode.TESTSPLIT_PCT_NO_ROOM_FOR_CHAMPION;
                pr = ProblemReport.addProblem(new MAProblem("userException",
                                                            error,
                                                            nodeData.getNodeId(),
                                                            nodeData.getNodeName())
                                              , pr);
            }
        }
		
        // Ensure the line items are executable
        pr = getNodeHelper().validateLineItemsExecutable(nodeData, true/*hasErrors*/, pr);
        
		return pr;
	}

    private static Serializable[] buildArgs(Serializable ... args) {
        return args;
    }

    /**
     * Gets the VarInfoDO of the seed variable when seeding is enabled.
     * @return the seed variable's VarInfoDO, or null if seeding is disabled or no seed is set.
     * @throws ApplicationException Thrown if an application error occurs.
     */
    private VarInfoDO getVarInfoForNode() throws ApplicationException {
        VarInfoDO vido = null;
        IBTestSplitNodeDataDO nodeData = getNodeDataDO();
        if (nodeData != null) {
            if (nodeData.isEnableSeed()) {
                VarRefDO seed = nodeData.getSeedVarRefDO();
                if (seed != null) {
                    String variableId = seed.getVarInfoId();
                    IBFlow ibFlow = getIBFlow();
                    vido = ibFlow.getVarInfo(getSID(), variableId, getNodeID());
                }
            }
        }
        return vido;
    }
	
}
