/*
 * Implements a filter node for an inbound flow. The node keeps one data item and its line items in
 * a SelectNodeDataDO and delegates most setup, validation and rule-fragment building to the node
 * helper. When the run-time flow is generated, the selected line items are joined into one rule
 * string, which becomes the guard on an assignment node's transition to its single output; every
 * other record goes to standardReplyContext. As a flow event listener, the node keeps its variable
 * reference current when variables or calculated items change. It also clones its settings on
 * paste, remaps node and variable IDs, and migrates stored variable IDs when the setup is
 * reloaded.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.IntervalVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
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
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.client.VariableMigration;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

/**
 * A single-variable filter node that also takes part in run-time generation, flow events and
 * copy/paste.
 */
public class IBFilterNode extends IBNode implements RunTimeGenerationInterface, FlowEventListener, IBNodeCopyPaste {

	/**
	 * Standard constructor to initialize a new node
	 */
   public IBFilterNode(IBFlow ibFlow, String nodeID) throws ApplicationException {
	  super(53, ibFlow, nodeID);
      // The SelectNodeDataDO is created before the node registers with the flow, because
      // handleEvent casts and reads this data object as soon as events can arrive.
      setNodeDataDO(new SelectNodeDataDO(getNodeID(), getNodeName()));
      getCIFlow().register(this);
   }

   /**
	 * Returns node attributes for the node documentation report
	 */
   @Override
   public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException
   {
      NodeAttributeList nodeAttrs = new NodeAttributeList();

      NodeDataDO nodeData = getNodeDataDO();
      // Until a data item has been chosen, the report gets only a single not-initialized row, and
      // the standard, count and filter attributes are skipped.
      if (nodeData == null || ((SelectNodeDataDO) nodeData).getVarInfoId() == null)
         nodeAttrs.add(FlowResources.getResource("NodeDocReport.NotInitialized.txt"), "");
      else
      {
         nodeAttrs = addStandardAttributes(nodeAttrs, forDiagram);
         nodeAttrs = super.addLiveAndDroppedCountsAttributes(nodeAttrs, forDiagram);
         nodeAttrs = getNodeHelper().addFilterAttributes(nodeAttrs, forDiagram);
      }
      return nodeAttrs;
   }

   /**
    * Returns the group descriptions of this node.
    */
   public List getNodeGroupDescriptions() throws ApplicationException {
      return getNodeHelper().getNodeGroupDescriptions();
   }

   /**
    * Checks that the node can be executed, including that the filter data item is still valid
    */
   @Override
   public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport, String flowName) throws ApplicationException
   {
      // The checks run in a fixed order: helper checks first, then the data-item validity check,
      // then the base node checks. Each step receives the report returned by the previous one, so
      // problems accumulate.
      problemReport = getNodeHelper().validateNodeIsExecutable(nodeData, logExceptions, problemReport, flowName);

      SelectNodeDataDO snddo = (SelectNodeDataDO) nodeData;
      // This check only runs when a variable is set. It tests validity in this node's data-pattern
      // context.
      if ((snddo.getVarInfoId() != null) && (!VarHelper.isVariableValid(snddo.getVarInfoId(),
    		  new DataPatternContextDO(getNodeID()), getIBFlow())))
      {
         getLog().error("Filter node data item is no longer valid", getNodeName(), getNodeID());
         String[] args = new String[1];
         args[0] = getNodeName();
         problemReport = ProblemReport.addProblem(new MAProblem("userException",
               ErrorCode.FILTER_VAR_NOT_VALID, getNodeID(), getNodeName(), args, flowName), problemReport);
      }

      // Check for validity of node itself
      problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport, flowName);

      return problemReport;
   }

   /**
    * Delegates entirely to the helper and returns the resulting select data.
    */
   public SelectNodeDataDO setFilterNodeVar(String varInfoID, String subjectID) throws ApplicationException
   {
      return getNodeHelper().setFilterNodeVar(varInfoID, subjectID);
   }

   /**
    * Returns the variable referenced by this node, or null for a hidden node.
    * @return List
    */
   @Override
   public List getReferencedVariablesInNode() throws ApplicationException
   {
	  // A hidden node returns null rather than an empty list, so callers must handle null.
	  if(isHiddenNode()){
	      return null;
	  }

	  SelectNodeDataDO selectData = (SelectNodeDataDO) getNodeDataDO();
	  String variableId = selectData.getVarInfoId();
	  IBFlow ibFlow = getIBFlow();
	  VarInfoDO vido = ibFlow.getVarInfo(getSID(), variableId, getNodeID());
	  // The list always holds exactly one element, the data item looked up by session, variable ID
	  // and node ID.
	  List rval = new ArrayList();
	  rval.add(vido);
	  return rval;
   }

   /**
    * The VarInfoDO for this node
    * @return VarInfoDO
    */
   private VarInfoDO getVarInfoForNode() throws ApplicationException {
	  // Returns null when the node has no data object yet; getNodeVariables and the run-time
	  // methods pass this result on unchecked.
	  VarInfoDO vido = null;
	  SelectNodeDataDO selectData = (SelectNodeDataDO) getNodeDataDO();
	  if (selectData != null) {
		  	String variableId = selectData.getVarInfoId();
		  	IBFlow ibFlow = getIBFlow();
		  	vido = ibFlow.getVarInfo(getSID(), variableId, getNodeID());
	  }
	  return vido;
   }

   /**
    * The date operator for this data item
    * @return String
    */
   private String dateType() throws ApplicationException {
	  // Unlike getVarInfoForNode, this has no null check on the node data.
	  SelectNodeDataDO selectData = (SelectNodeDataDO) getNodeDataDO();
	  return selectData.getDateType();
   }

   /**
    * Gets the variables that are used in this node.
    * @return NodeVariables
    * @throws ApplicationException
    */
	@Override
	public java.util.List getNodeVariables() throws com.ralnoro.analytics.crm.error.client.ApplicationException {
		List rval = new ArrayList();
		// Get the one variable used
		VarInfoDO vido = getVarInfoForNode();
		IBVariableDO ibVar = new IBVariableDO(vido);
		// The process variable name is built with the node's date type, so a date operator
		// selected on the node is reflected in the name used at run time.
		String processVariableName = getNodeHelper().getPVForVarInfo(vido, dateType());
		ibVar.setProcessVariableName(processVariableName);
		// Add to the list, should only contain one item
		rval.add(ibVar);
		return rval;
	}
	
   @Override
   protected void addDateTimeAssignments(List assignments, FlowDefinition flow, ObjectFactory factory) throws ApplicationException, JAXBException {
	  // Adds an assignment only for a Date variable whose date type is not "time" and whose
	  // operator-specific process variable name differs from the plain one.
	  VarInfoDO vido = getVarInfoForNode();
	  if ( ! vido.getType().equals("Date")) {
		  // Not a date variable, nothing to do
		  return;
	  }
	  if (dateType().equals("time")) {
		  // A time variable, nothing to do
		  return;
	  }
	  // Passing null as the date type gives the base process variable that holds the raw value;
	  // the second call gives the name with the operator applied.
	  String processValue = getNodeHelper().getPVForVarInfo(vido,null);
	  String processVariable = getNodeHelper().getPVForVarInfo(vido,dateType());
	  // Nothing to do if these two are equal
	  if (processValue.equals(processVariable)) {
		  return;
	  }
	  // Need an assignment for the process variable to pick up a date operator
	  String expression = getNodeHelper().dateFunctionForVarInfo(vido, dateType(), processValue);
	  getNodeHelper().createAndAddPVToFlow(processVariable,dateType(), getPVTypeForDateOperator(dateType()),false, "Date Operator",flow,factory);
	  AssignmentNodeEntryType assignment = factory.createAssignmentNodeEntryType();
	  assignment.setProcessVariableName(processVariable);
	  assignment.setExpr(expression);
	  assignments.add(assignment);
   }
   
   /**
    * Run time rule for this node
    */
  @Override
  public FlowNodeType doMainRunTimeCalls(FlowDefinition rtFlow, ObjectFactory factory) throws ApplicationException, JAXBException {
    // A hidden node contributes nothing to the run-time flow and returns null.
    if(isHiddenNode()){
      return null;
    }

	AssignmentNodeType filter = factory.createAssignmentNodeType();
	filter.setName(getNextAvailableRunTimeNodeName());
	filter.setDisplayName(getNodeName());
	filter.setDescription(getDescription());
	List transitions = filter.getTransitions();
	List outputNodes = getOutputNodes();
	// The rule is built even when there is no output node. In that case the assignment node is
	// still added, but it has no transitions.
	String rule = convertFilterRuleToRDMRule();
	if (outputNodes!=null && outputNodes.size()>0) {
      // More than one output is rejected with an unchecked exception rather than a problem report.
      if (outputNodes.size() > 1) {
         throw new IllegalStateException("Too many output nodes from filter node");
      }
	  // Only a single output is allowed from a filter node
	  NodeDO node = (NodeDO) outputNodes.get(0);
	  TransitionType transition = factory.createTransitionType();
	  transition.setName(getNodeHelper().getTransitionName(node.getNodeName()));
	  transition.setRule(rule);
	  // The destination is the output node's ID, while its name is used only to label the
	  // transition.
	  transition.setDestinationNodeName(node.getId());
	  transitions.add(transition);
	  
	  // Everything not matching the rule goes to the standardReplyContext node
	  transition = factory.createTransitionType();
	  transition.setName(getNodeHelper().getTransitionName("standardReplyContext"));
	  // This catch-all transition is appended after the filter transition, and its rule "true"
	  // matches every record.
	  transition.setRule("true");
	  transition.setDestinationNodeName("standardReplyContext");
	  transitions.add(transition);	 	   
    }

   // Take care of any additional assignments required, assign any date operators
	filter.getAssignments().addAll(additionalRequiredAssignments(rtFlow, factory));
	// The node is added to the run-time flow's assignment nodes as well as returned to the caller.
	rtFlow.getAssignmentNodes().add(filter);
	return filter;
  }

    /**
     *  To take the filter criteria of this node and build them into
     * a rule.
     *  eg age in (40,50) or product in ("AA", "AB")
     *
     * @return the rule
	 * @throws ApplicationException
     */
   private String convertFilterRuleToRDMRule() throws ApplicationException {
	   
	  // Builds the rule by joining the line-item fragments with OR. For example, with discrete
	  // items A (selected), B (not selected) and C (selected), the result is "ruleA OR ruleC";
	  // with the exclude flag set, it becomes "NOT (ruleA OR ruleC)". No contributing items give
	  // "" or, when excluded, "NOT ()".
	  SelectNodeDataDO selectData = (SelectNodeDataDO) getNodeDataDO();

      // 1. go through the selected items, and create each line in the rule

      StringBuffer rule = new StringBuffer();

		// Get the line items
		List lineItems = selectData.getLineItems();
		Iterator items = lineItems.iterator();

		String variable = selectData.getVarInfoId();
		IBFlow ibFlow = getIBFlow();
		// This lookup uses the data-pattern context overload, not the session-based lookup used by
		// getVarInfoForNode.
		VarInfoDO vido = ibFlow.getVarInfo(variable, new DataPatternContextDO(getNodeID()));
		String processVariableName = getNodeHelper().getPVForVarInfo(vido, selectData.getDateType());
		
		while (items.hasNext()) {
			Object lineItem = items.next();
			if (lineItem instanceof DiscreteLineItemDO) {
				// Discrete variable rules
				DiscreteLineItemDO discreteItem = (DiscreteLineItemDO) lineItem;
				// Only selected discrete items contribute a fragment. A leading OR is added only
				// once the rule already has text.
				if (discreteItem.isSelected()) {
					if (rule.length() > 0) {
						rule.append(" OR ");
					}
					rule.append(getNodeHelper().createDiscreteRule(processVariableName, selectData, discreteItem, getSID(), ibFlow, this));
				}
			} 
			else if (lineItem instanceof IntervalLineItemDO) {
				// Interval line items
				IntervalLineItemDO intervalItem = (IntervalLineItemDO) lineItem;
				// Every interval item contributes a rule whether or not it is selected, with OR
				// before it once the rule already has text.
				if (rule.length() > 0) {
					rule.append(" OR ");
				}
				rule.append(getNodeHelper().createIntervalRule(processVariableName, selectData, intervalItem, getSID(), ibFlow, this));
			} else {
				// Any line item that is neither discrete nor interval stops rule generation with a
				// coding exception.
				throw new CodingException("Line item object in branch node not recognised");
			}
		}

      if (selectData.getExcludeFlag()) {
           // The exclusion wraps the whole disjunction, so it negates the OR of all fragments
           // rather than each fragment.
           rule.insert(0, "NOT (");
           rule.append(")");
       }

		return rule.toString();
   
   }

   @Override
   public void handleEvent(FlowEvent event) throws ApplicationException {
	  // Hidden nodes ignore all events.
	  if(isHiddenNode()){
	      return;
	  }

	  // Events raised by this node itself are skipped, so its own changes do not trigger a
	  // re-check of its state.
	  if((event.getNodeId()!=null) && (event.getNodeId().equals(this.getNodeID()))){
	      return;
	  }

	  boolean updateNodeState = false;

	  // Firstly check to see if the variable referenced in the selected items needs to be
	  // updated
	  SelectNodeDataDO snddo = (SelectNodeDataDO) this.getNodeDataDO();
	  String varInfoId = snddo.getVarInfoId();
	  VarRefDO varRefDO = snddo.getVarRefDO();
	  // The variable reference is updated only when both a variable ID and a reference exist.
	  if((varInfoId!=null) && (varRefDO!=null)){
        updateNodeState = getNodeHelper().handleVariableChangeEvent(event, varRefDO);
	    // If the helper cleared the reference's variable ID, the reference is dropped from the
	    // node data entirely.
	    if(varRefDO.getVarInfoId()==null){
	        varRefDO = null;
	    }
	    snddo.setVarRefDO(varRefDO);
	  }

	  // Handle changes which made to calculated item which affects the variables used in the calculated items which this node itself refers (directly)
	  updateNodeState |= getNodeHelper().handleVariableChangeEventForCalcVars(event, getIBFlow().getCalculatedItemDOsForNode(this.getNodeID()));

	  // Sets the node back into the correct state if necessary
	  if(updateNodeState){
	    // The node state is recomputed only when one of the handlers reported a change.
	    setNodeState(updateNodeState());
	  }
	   	   
   }

   @Override
   public void updateUniqueCrossNodeValues(Map nodeIdMap) throws ApplicationException{
	   if(isHiddenNode()){
		      return;
		  }
	   // The node's data item has its source remapped through the node ID map, and the result is
	   // written back into the flow.
	   VarInfoDO varInfoDO = getVarInfoForNode();
	   updateVarInfoSource(varInfoDO,nodeIdMap);
	   getIBFlow().updateVarInfo(varInfoDO);
   }
   
   /**
    * Checks for possible problems in the definition part of this node.
    */
   @Override
   public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
	  // The filter node adds no definition checks of its own and returns the report unchanged.
	  return problemReport;
   }
   
/**
 * Make sure node refers to valid vars
 */
	@Override
	public boolean updateReferencedItemIDs(
			Map<CINodeID, CINodeID> old2NewNodeIDMap,
			Map<String, String> old2NewVarInfoIdMap)
			throws ApplicationException {

	    // Returns true when either the base class or this method remapped an ID.
	    boolean ret = super.updateReferencedItemIDs(old2NewNodeIDMap, old2NewVarInfoIdMap);

	    SelectNodeDataDO selectData = (SelectNodeDataDO)getNodeDataDO();
		if(selectData!=null){
			VarRefDO varRefDO = selectData.getVarRefDO();
			if(varRefDO!=null){
				String oldVarInfoId = varRefDO.getVarInfoId();
				// Only the reference's variable ID is remapped here, and only when the map has an
				// entry for the old ID.
				if(old2NewVarInfoIdMap.containsKey(oldVarInfoId)){
					ret = true;
					String newVarInfoId = old2NewVarInfoIdMap.get(oldVarInfoId);
					varRefDO.setVarInfoId(newVarInfoId);
					// For a calculated item, the display name is refreshed from the new calculated
					// item. If no such item is found, the old name is kept.
					if(oldVarInfoId.startsWith(getCalcVarVariablesPrefix())){
						CalculatedItemDO calcItemDO = getIBFlow().getCalculatedItemDO(newVarInfoId);
                        if (calcItemDO != null) {
						    varRefDO.setVarName(calcItemDO.getName());
                        }
					}
					selectData.setVarRefDO(varRefDO);
				}
			}
		}

		return ret;
	}
	   
  /**
   *  Paste Node specific copying of node data
   */
	@Override
	public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap, ProblemReport pr) throws ApplicationException {

	    // The base class handles the common pasted state first. After that, each select setting is
	    // copied from the clipboard entry's data into this node's data.
	    ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, old2NewVarInfoIdMap, pr);

		SelectNodeDataDO originalSNDDO	= (SelectNodeDataDO)nodeDescriptor.getNodeDataDO();
		SelectNodeDataDO pasteSNDDO		= (SelectNodeDataDO)getNodeDataDO();

		pasteSNDDO.setSelectedRule(originalSNDDO.getSelectedRule());
		pasteSNDDO.setSelectionMethod(originalSNDDO.getSelectionMethod());
		pasteSNDDO.setRegExpString(originalSNDDO.getRegExpString());
		if(originalSNDDO.getVarRefDO()!=null){
			try {
				// The reference is cloned so that the pasted node does not share a mutable
				// VarRefDO with the copied node. A clone failure is wrapped in an
				// ApplicationException.
				pasteSNDDO.setVarRefDO((VarRefDO)originalSNDDO.getVarRefDO().clone());
			} catch (CloneNotSupportedException e) {
				throw new ApplicationException("Clone not supported exception cloning VarRefDO in node"+this.getNodeName(), e);
			}
		}
		pasteSNDDO.setNumberOfGroups(originalSNDDO.getNumberOfGroups());
		pasteSNDDO.setDistanceCriteria(originalSNDDO.getDistanceCriteria());
		pasteSNDDO.setCreateMissingGroup(originalSNDDO.getCreateMissingGroup());
		pasteSNDDO.setDateType(originalSNDDO.getDateType());
		pasteSNDDO.setOutOfSynch(originalSNDDO.isOutOfSynch());
		if(originalSNDDO.getVarData()!=null){
			pasteSNDDO.setVarData((IntervalVarDataDO)originalSNDDO.getVarData().clone());
		}
		pasteSNDDO.setDiscreteVariable(originalSNDDO.isDiscreteVariable());
		// The line items and the selected-items cache are deep-copied for the same reason: edits
		// to the pasted node must not affect the source.
		pasteSNDDO.setLineItems(BaseDO.deepCopy(originalSNDDO.getLineItems()));
		pasteSNDDO.setHasNoMetaData(originalSNDDO.getHasNoMetaData());						//Indicates whether or not meta data was loaded for this identifier

		pasteSNDDO.setSelectedItemsCache(BaseDO.deepCopy(originalSNDDO.getSelectedItemsCache()));		//Used for keeping track of the previous 'known' set of selected items
		pasteSNDDO.setPattern(originalSNDDO.isPattern());

	    pasteSNDDO.setWildCardUseAvailable(originalSNDDO.getWildCardUseAvailable());

	     pasteSNDDO.setNeedToSaveLineItems(originalSNDDO.getNeedToSaveLineItems());
	   
	     return pr2;
	}


   @Override
   public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes) throws ApplicationException {
		// Adds no filter-specific copy rules beyond the base class.
		NodeCopyDescription copydes = super.validateCopyable(copySetNodes);
		return copydes;
	}
   /**
    * Validate if copyable then create object for copy/paste.
    */
    @Override
    public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard) throws ApplicationException{
    	CINodeClipboardEntry nodeClipboardEntry = null;

    	NodeCopyDescription nodeCopyDescription = this.validateCopyable(copySetNodes);
        // A node that cannot be copied still yields an entry, but an empty one, so the caller
        // always receives an entry to attach problems to.
        if(nodeCopyDescription.isCopyable()){
    	   nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
       }else{
    	   nodeClipboardEntry = new CINodeClipboardEntry();
        }

        if(ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())){
    	    // Validation problems are merged into the entry's own report in both cases, copyable
    	    // or not.
    	    nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
    	}

        return nodeClipboardEntry;
    }
    
    @Override
    protected boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException{
    	SelectNodeDataDO data = (SelectNodeDataDO)getNodeDataDO();
    	// Returns true only when node data exists and its variable ID equals the argument. The
    	// argument must be non-null, because equals is called on it.
    	if(data!=null && varInfoID.equals(data.getVarInfoId())){
    		return true;
    	}
    	return false;
    }
    
	@Override
	public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException{
		// The base reload runs first. After that, stored variable IDs are migrated in one of two
		// ways, depending on whether a variable reference exists.
		problemReport = super.reloadSetup(problemReport);
	    SelectNodeDataDO selectData = (SelectNodeDataDO)getNodeDataDO();
		if(selectData!=null){
			VarRefDO varRefDO = selectData.getVarRefDO();
			if(varRefDO!=null){
				varRefDO.setVarInfoId(VariableMigration.migrateVarInfoId(varRefDO.getVarInfoId()));
				// The node's variable ID is synced from the migrated reference ID before the
				// calculated-item rewrite below. Only the reference receives the name-based form.
				selectData.setVarInfoId(varRefDO.getVarInfoId());
				String varInfoId = varRefDO.getVarInfoId();
				if(varInfoId.startsWith(getCalcVarVariablesPrefix())){
					// For a calculated item, the reference ID is rebuilt as the calculated-items
					// prefix, a dot, and the reference's variable name.
					varInfoId = getCalcVarVariablesPrefix()+"."+varRefDO.getVarName();
					varRefDO.setVarInfoId(varInfoId);
					selectData.setVarRefDO(varRefDO);
				}
			}else{
			   if(selectData.getVarInfoId()!=null){
			      selectData.setVarInfoId(VariableMigration.migrateVarInfoId(selectData.getVarInfoId()));
			      String varInfoId = selectData.getVarInfoId();
				  // Without a reference, an ID with the old calculated-item prefix is treated as
				  // legacy. The text after its first dot, for example "abc" from
				  // "<oldPrefix>.abc", is the old calculated item ID.
				  if(varInfoId.startsWith(getOldCalcVarVariablesPrefix()+".")){
					  String oldStyleCalcVarId = varInfoId.substring(varInfoId.indexOf(".")+1);
					  List<CalculatedItemDO> calcVars = getIBFlow().getCalculatedItemDefinitionList();
					  if(calcVars!=null){
						  for(CalculatedItemDO calcVar : calcVars){
							 // Every definition whose ID matches gets a new reference built from
							 // its variable info. The loop does not stop early, so if several
							 // matched, the last one would set the reference.
							 if(oldStyleCalcVarId.equals(calcVar.getId())){
			                     DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
			                     VarInfoDO vido = dpml.getVarInfoDOForIBCalculatedVariable(calcVar, getIBFlow().getId());
			                     selectData.setVarRefDO(new VarRefDO(vido));
							 }
						  }
					  }
				  }
			   }
			}
		}
		return problemReport;
	}
}
