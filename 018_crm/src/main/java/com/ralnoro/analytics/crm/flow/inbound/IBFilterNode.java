package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CINodeClipboardEntry;
import com.ralnoro.analytics.crm.flow.FlowEvent;
import com.ralnoro.analytics.crm.flow.FlowEventListener;
import com.ralnoro.analytics.crm.flow.NodeCopyDescription;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeEntryType;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeType;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.FlowNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.TransitionType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

/**
 * Inbound Filter node.
 */
public class IBFilterNode extends IBNode implements RunTimeGenerationInterface, FlowEventListener {

	/**
	 * IBFilterNode constructor.
	 * 
	 * @param ibFlow  - IBFlow within which this node is created
	 * @param nodeID - identifier to be assigned to this node
	 */
	public IBFilterNode(IBFlow ibFlow, String nodeID) throws ApplicationException {
		super(53, ibFlow, nodeID);
		// The node data is set before the node registers with the flow. handleEvent casts and
		// dereferences it with no null check, so this order must be kept.
		setNodeDataDO(new SelectNodeDataDO(getNodeID(), getNodeName()));
		getCIFlow().register(this);
	}
	
	/**
	 * Get the attributes and their values for documentation.
	 * 
	 * @return the list to display in the NodeDocReport for this node.
	 */
	@Override
	public List getNodeAttributeList() throws ApplicationException 
	{
		NodeAttributeList nodeAttrs = new NodeAttributeList();
		
		NodeDataDO nodeData = getNodeDataDO();

		// Attributes are listed only once a variable has been chosen. Otherwise the report gets a
		// single "not initialized" row with an empty value. The cast assumes the node data is a
		// SelectNodeDataDO.
		if ( nodeData != null && ((SelectNodeDataDO)nodeData).getVarInfoId() != null ) {
			nodeAttrs = addStandardAttributes( nodeAttrs );
		
			nodeAttrs = getNodeHelper().addFilterAttributes( nodeAttrs );
		} else {
			nodeAttrs.add( FlowResources.getResource("SelectNodeDocReport.NodeNotInitialized.txt"), "" );
		}
		return nodeAttrs;
	}

	public List getNodeGroupDescriptions() throws ApplicationException {
		return getNodeHelper().getNodeGroupDescriptions();
	}

	/**
	 * Checks all the requirements that are necessary for this node to be executed.
	 * If a problem is found, the problem is recorded in the ProblemReport.
	 * <p>
	 * 
	 * @param nodeData - the node data to validate.
	 * @param async - passed on to the superclass validation.
	 * @param logExceptions - Log exceptions in the log file
	 * @param problemReport - If any validation problems are found for the node, they are added to
	 * this report.  
	 * @return the updated problem report
	 */
	@Override
	public ProblemReport validateNodeIsExecutable( NodeDataDO nodeData, boolean async, 
			boolean logExceptions, ProblemReport problemReport ) throws ApplicationException 
	{
		// run common node checks
        problemReport = getNodeHelper().validateNodeIsExecutable( nodeData, logExceptions, problemReport ); 
        
        SelectNodeDataDO snddo = (SelectNodeDataDO)nodeData;

		// check var items are not deleted
     	if ( snddo.getVarInfoId() != null && (!VarHelper.isVariableValid(snddo.getVarInfoId(), new DataPatternContextDO(getNodeID()), getIBFlow(), getSID(), true)) ) {
    		getLog().error( "Filter node data item is no longer valid", getNodeName(), getNodeID());
    		String[] args = new String[1];
    		args[0] = getNodeName();
        	problemReport = 
    			ProblemReport.addProblem( new MAProblem( "userException",
    				ErrorCode.FILTER_VAR_NOT_VALID,
    				getNodeID(), getNodeName(), args ), problemReport);
    	}

     	// The superclass checks run last and receive the report that already holds the helper and
     	// filter problems.
     	problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport);
		
       return problemReport;

	}
	
	/**
	 * Sets the implemented variable for this filter node.
	 * 
	 * @param varInfoID of the implemented variable
	 * @param subjectID of subject to which implemented variable belongs
	 * @return the updated node data after the variable has been registered.
	 */
	public SelectNodeDataDO setFilterNodeVar( String varInfoID, String subjectID )
		throws ApplicationException
	{
		return getNodeHelper().setFilterNodeVar(varInfoID, subjectID);
	}

	/**
	 * getReferencedVariablesInNode.
	 * @return the informational variables used in this node, or null for a hidden node.
	 */
	public List getReferencedVariablesInNode() throws ApplicationException {

		// Callers must handle null for a hidden node, not an empty list.
		if( isHiddenNode() ) return null;

		SelectNodeDataDO selectData = (SelectNodeDataDO)getNodeDataDO();

		String variableId = selectData.getVarInfoId(); 

		IBFlow ibFlow = getIBFlow();
		VarInfoDO vido = ibFlow.getVarInfo( getSID(), variableId, getNodeID() );
		
		// The list always holds exactly one entry, whatever getVarInfo returned for the variable
		// id.
		List rval = new ArrayList();
		rval.add( vido );
		return rval;
	}

	/**
	 * getVarInfoForNode.
	 * 
	 * The <code>getVarInfoForNode</code> returns a VarInfo object based on the VariableID of this node.
	 * 
	 * @return the VarInfo object, or null if the node has no select data
	 */
	private VarInfoDO getVarInfoForNode() throws ApplicationException {
		VarInfoDO vido = null;
		SelectNodeDataDO selectData = (SelectNodeDataDO)getNodeDataDO();
		// be mindful that the selectData can be null here
		if ( selectData != null ) {
			String variableId = selectData.getVarInfoId();
			IBFlow ibFlow = getIBFlow();
			vido = ibFlow.getVarInfo( getSID(), variableId, getNodeID() );
		}
		return vido;
	}
	/**
	 * This reads the select data without a null check, so callers need node data set.
	 */
	private String dateType() throws ApplicationException {
		SelectNodeDataDO selectData = (SelectNodeDataDO)getNodeDataDO();
		return selectData.getDateType();
	}
	
	/**
	 * getNodeVariables.
	 * 
	 *  Get the variables implemented by this node.
	 *  For the filter node this is the variable found
	 *  in the SelectNodeDataDO, named by its process variable for the node's date type.
	 */
	@Override
	public List getNodeVariables() throws ApplicationException 
	{
		List rval = new ArrayList();
		VarInfoDO vido = getVarInfoForNode();
		IBVariableDO ibVar = new IBVariableDO(vido);
		// The process variable name depends on the node's date type, so the same variable can map
		// to different names.
		String processVariableName = getNodeHelper().getPVForVarInfo( vido, dateType() );
		ibVar.setProcessVariableName( processVariableName);
		rval.add( ibVar );
		return rval;
	}
	
	/**
	 * addDateTimeAssignments
	 * 
	 * The <code>addDateTimeAssignments</code> method adds an assignment to 
	 * a Process Variable with a calculated date value.
	 * 
	 * @param assignments A list of assignments, will be completed with
	 * the additional assignments from this node. 
	 * @param flow The top level flow.
	 * @param factory RDM Object Factory
	 */
	@Override
	protected void addDateTimeAssignments(List assignments, FlowDefinition flow, ObjectFactory factory) throws ApplicationException, JAXBException {
		VarInfoDO vido = getVarInfoForNode();
		// Only "Date" variables get a derived assignment. A "time" date type is left as it is.
		if(! vido.getType().equals("Date") ) {
			return;
		}
		if( dateType().equals("time")) {
			return;
		}
		// Passing a null date type gives the name of the raw value. Passing dateType() gives the
		// name the filter rule reads.
		String processValue = getNodeHelper().getPVForVarInfo( vido, null); 
		String processVariable = getNodeHelper().getPVForVarInfo( vido, dateType() );  
		// When both names are the same, the rule can read the raw value directly and no assignment
		// is needed.
		if( processValue.equals( processVariable ))
		{
			return;
		}
		String expression = getNodeHelper().dateFunctionForVarInfo( vido, dateType(), processValue ); 
		// The process variable is added to the flow before the assignment that writes it.
		getNodeHelper().createAndAddPVToFlow( processVariable, this.getPVTypeForDateOperator( dateType() ), false, processVariable, flow, factory );
		AssignmentNodeEntryType assignment = factory.createAssignmentNodeEntryType();
		assignment.setProcessVariableName( processVariable );
		assignment.setExpr( expression );
		assignments.add(assignment);
	}
	
	/**
	 * doMainRunTimeCalls.
	 * 
	 * The <code>doMainRunTimeCalls</code> method adds the assignment node to the
	 * RDM flow definition.
	 * 
	 * @param rtFlow The RDM Flow Definition
	 * @param factory RDM Object Factory
	 */
	public FlowNodeType doMainRunTimeCalls( FlowDefinition rtFlow, ObjectFactory factory )
		throws ApplicationException, JAXBException
	{
		// A hidden node adds nothing to the runtime flow, and callers get null.
		if( isHiddenNode() ) return null;
		
		AssignmentNodeType filter = factory.createAssignmentNodeType();
		filter.setName( this.getNextAvailableRunTimeNodeName());
		filter.setDisplayName( getNodeName() ); 
		filter.setDescription( getDescription() );
		List transitions = filter.getTransitions();
		
		// a filter node may only have one output node
		List outputNodes = getOutputNodes();
	   
		String rule = convertFilterRuleToRDMRule();
                
		// With no output node, the assignment node is still added but has no transitions.
		if ( outputNodes != null && outputNodes.size() > 0 ) {
			if ( outputNodes.size() > 1 ) {
				// This throws before anything is added to rtFlow, so a failed generation leaves
				// the flow definition untouched.
				throw new IllegalStateException( "Too many output nodes from filter node" );
			}
			NodeDO node = (NodeDO)outputNodes.get( 0 );
			TransitionType transition = factory.createTransitionType();
			// The filter transition is added first. The constant "true" fallback below is added
			// after it.
			transition.setName( getNodeHelper().getTransitionName( node.getNodeName()) ); // Generate Transition Name based on the node that we are transitioning to.
			transition.setRule( rule );
			transition.setDestinationNodeName( node.getId() );
			transitions.add(transition);
			
			// fall back to the standard reply when the rule does not match
			transition = factory.createTransitionType();
			transition.setName(getNodeHelper().getTransitionName( "standardReplyContext"));
			transition.setRule( "true" );
			transition.setDestinationNodeName("standardReplyContext");
			transitions.add(transition);
		}
		
		// Assignments and the node itself are added only after the transitions are complete.
		filter.getAssignments().addAll( additionalRequiredAssignments( rtFlow, factory ) );
		rtFlow.getAssignmentNodes().add(filter);	
		return filter;	
	}
	
	/**
	 * convertFilterRuleToRDMRule.
	 * 
	 * @return A string representation of the filter condition in the required
	 * RDM rule format.
	 */
	private String convertFilterRuleToRDMRule() throws ApplicationException
	{
		SelectNodeDataDO selectData = (SelectNodeDataDO)getNodeDataDO();
		StringBuffer rule = new StringBuffer();
		List lineItems = selectData.getLineItems();
		Iterator items = lineItems.iterator();
		String variable = selectData.getVarInfoId(); 
		IBFlow ibFlow = getIBFlow();
		VarInfoDO vido = ibFlow.getVarInfo( getSID(), variable, new DataPatternContextDO( getNodeID() ), true );

		String processVariableName = getNodeHelper().getPVForVarInfo( vido, selectData.getDateType());  
		// Discrete items join the rule only when selected, and " OR " is placed before every item
		// after the first. Example: items A (selected), B, C (selected) give "ruleA OR ruleC".
		// Interval items are always included, with " OR " placed before each one that follows
		// another rule. Example: I1, I2 give "I1 OR I2".
		while ( items.hasNext() ) {
			Object lineItem =  items.next();
			if ( lineItem instanceof DiscreteLineItemDO ) {
				DiscreteLineItemDO discreteItem = (DiscreteLineItemDO)lineItem;
				if ( discreteItem.isSelected() ) {
					if ( rule.length() > 0 ) rule.append(" OR ");
					rule.append(getNodeHelper().createDiscreteRule( processVariableName, selectData, discreteItem ));
				}
			} else if ( lineItem instanceof IntervalLineItemDO ) {
				IntervalLineItemDO intervalItem = (IntervalLineItemDO)lineItem;
				if ( rule.length() > 0 ) rule.append(" OR ");
				rule.append(getNodeHelper().createIntervalRule( processVariableName, selectData, intervalItem ));
			} else {
				// Only discrete and interval line items can be turned into a rule.
				throw new CodingException( "Line item object in branch node not recognised" );
			}
		}
		// The parentheses make NOT apply to the whole disjunction. Example: "NOT (ruleA OR
		// ruleC)". With no line items the result is "" or "NOT ()".
		if ( selectData.getExcludeFlag() ) {
			rule.insert(0, "NOT (");
			rule.append(")");
		}
		return rule.toString();
	}
	
	/**
	 * This method is invoked by the <code>CIFlow</code> for which this node is a part to notify that
	 * an event has occurred on another node in the <code>CIFlow</code>.
	 *
	 * @param event an <code>FlowEvent</code> object.
	 */
	@Override
	public void handleEvent( FlowEvent event ) throws ApplicationException {
		// ignore events from here
		if (isHiddenNode()) {
			return;
		}

		// Events raised by this node itself are skipped.
		if ((event.getNodeId()!= null) && event.getNodeId().equals(getNodeID())) {
			return;
		}
		
		// get the var info from the selected var id
		SelectNodeDataDO snddo = 
			(SelectNodeDataDO)getNodeDataDO();

		String varInfoId =snddo.getVarInfoId();
		
		// A filter with no variable chosen has nothing to refresh.
		if (varInfoId == null) {
			return; // filter node not defined yet
		}
		
		VarInfoDO varInfoDO = getVarInfoForNode();
		// If the variable can no longer be resolved, only the node state is recomputed.
		if (varInfoDO ==null) {
			setNodeState(updateNodeState()); // current var data is gone
			return;
		}

		// Actions are matched as exact strings, and any other action is ignored. Only "event
		// changed" recomputes the node state. The node and process changes rebuild the var ref
		// without doing so.
		if (event.getAction().equals("event changed"	)) {

			getNodeHelper().handleEventChange(event, varInfoDO);

			// rebuild varref
			snddo.setVarRefDO(new VarRefDO(varInfoDO));
			
			setNodeState(updateNodeState());
		} else if (event.getAction().equals("node changed")) {
			getNodeHelper().handleNodeChangeEvent(event, varInfoDO);
			
			// rebuild varref
			snddo.setVarRefDO(new VarRefDO(varInfoDO));

		} else if (event.getAction().equals("process changed")) {
			getNodeHelper().handleProcessChangeEvent(event, varInfoDO);

			// rebuild varref
			snddo.setVarRefDO(new VarRefDO(varInfoDO));

		} else if (event.getAction().equals("calculated variable changed")){			
			// modifies nodes text attribute which for filter is
			// calculated from the status of a calculated variable
			signalNodeTextChanged();
			
		}
	}


	
	/**
	 * 
	 * @see com.ralnoro.analytics.crm.flow.inbound.IBNode#updateUniqueCrossNodeValues(Map)
	 */
	@Override
	public void updateUniqueCrossNodeValues(Map nodeIdMap) throws ApplicationException
	{
		// Hidden nodes carry no variable source to remap.
		if ( isHiddenNode() ) return;

		VarInfoDO varInfoDO = getVarInfoForNode();
		updateVarInfoSource(varInfoDO, nodeIdMap);
		getIBFlow().updateVarInfo( varInfoDO );

	}
	

	/**
	 * Performs no checks for a filter node.
	 * 
	 * @return the given problem report unchanged
	 */
	@Override
	public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {  
		return problemReport;
	}
	
	/**
	 * 
	 * @see com.ralnoro.analytics.crm.flow.inbound.IBNode#updateReferencedItemIDs(Map)
	 */
	@Override
	public void updateReferencedItemIDs(Map<String, String> itemIDs) throws ApplicationException 
	{
		// The superclass remap runs first. An ID that is missing from the map leaves the
		// variable's ID unchanged.
		super.updateReferencedItemIDs(itemIDs);
		VarInfoDO varInfoDO = getVarInfoForNode();
		if (null != varInfoDO) 
		{
			String newID = itemIDs.get(varInfoDO.getId());
			if (null != newID) 
			{
				varInfoDO.setId(newID);
			}
		}
	}	
	
	
	/**
	 * {@inheritDoc}
	 */
	
	@Override
    public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap, ProblemReport pr) throws ApplicationException
    {
		// Superclass data is restored first, and the filter-specific select settings are then
		// taken over from the copied descriptor.
		ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);
				
		//copy appropriate values here. 
		SelectNodeDataDO originalSNDDO= (SelectNodeDataDO) nodeDescriptor.getNodeDataDO();
		// This assumes the node's own data, set in the constructor, is a SelectNodeDataDO.
		SelectNodeDataDO pasteSNDDO = (SelectNodeDataDO) getNodeDataDO();
		pasteSNDDO.setSelectedRule(originalSNDDO.getSelectedRule());	
		pasteSNDDO.setSelectionMethod(originalSNDDO.getSelectionMethod());
		pasteSNDDO.setRegExpString(originalSNDDO.getRegExpString());
		pasteSNDDO.setVarRefDO(originalSNDDO.getVarRefDO());
		pasteSNDDO.setNumberOfGroups(originalSNDDO.getNumberOfGroups());
		pasteSNDDO.setDistanceCriteria(originalSNDDO.getDistanceCriteria());
		pasteSNDDO.setCreateMissingGroup(originalSNDDO.getCreateMissingGroup());
		pasteSNDDO.setOutOfSynch(originalSNDDO.isOutOfSynch());
		pasteSNDDO.setVarData(originalSNDDO.getVarData());
		pasteSNDDO.setDiscreteVariable(originalSNDDO.isDiscreteVariable());
		// Line items and the selected-items cache go through BaseDO.deepCopy. Every other value is
		// passed on exactly as its getter returns it.
		pasteSNDDO.setLineItems(BaseDO.deepCopy(originalSNDDO.getLineItems()));		
		pasteSNDDO.setHasNoMetaData(originalSNDDO.getHasNoMetaData());
		pasteSNDDO.setSelectedItemsCache(BaseDO.deepCopy(originalSNDDO.getSelectedItemsCache()));
		pasteSNDDO.setPattern(originalSNDDO.isPattern());
		pasteSNDDO.setWildCardUseAvailable(originalSNDDO.getWildCardUseAvailable());
		pasteSNDDO.setNeedToSaveLineItems(originalSNDDO.getNeedToSaveLineItems());
		
    	return pr2;
    }
	
	@Override
	public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes) throws ApplicationException
	{
		NodeCopyDescription copydes = super.validateCopyable(copySetNodes);
		return copydes;
	}
	
	
	@Override
	public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard ) throws ApplicationException
	{
		CINodeClipboardEntry nodeClipboardEntry = null;
		
		NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);
		
		// A node that cannot be copied still yields an entry, but an empty one. It only carries
		// the validation problems.
		if (nodeCopyDescription.isCopyable())
		{  
            //only copy node descriptor attributes if this node is copyable. 
			nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
			 
		}
		else {
			nodeClipboardEntry =  new CINodeClipboardEntry();
		}
		
		//now add back in any problem report from the node copyable validation. 
		if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport()))
		{
			// Validation problems are merged with any problems the entry already has.
			nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
		}
		
		
		return nodeClipboardEntry;
		
	}
	
}
