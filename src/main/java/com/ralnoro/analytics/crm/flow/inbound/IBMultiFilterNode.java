/*
 * Implements an inbound multi-filter flow node that holds a boolean expression tree, with
 * FilterNodeDO leaves under and/or/not LogicNodeDO branches, and turns it into a run-time
 * assignment node whose transitions lead to the node's output cells. Most methods walk that tree
 * recursively and branch on the leaf's operator group (list, range or date part, and everything
 * else) to build rule text, collect or check referenced variables, react to flow events and remap
 * IDs after copy and paste. The node data also carries an optional remainder output cell, whose ID
 * is kept in step across the node data, the display NodeDO and the output ID list. The count
 * methods derive a dropped count by subtracting what the output cells hold from the node's own
 * total.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefDO;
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
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataVO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.sql.MigrateCalcVarReferences;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.sql.UpdateCalcItems;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.util.ListStringUtils;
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

public class IBMultiFilterNode extends IBNode implements RunTimeGenerationInterface, FlowEventListener, IBNodeCopyPaste, CellGenerator {
	
	/**
	 * Builds empty multi-select node data and registers this node with the flow so that
	 * handleEvent receives flow events. Whether a remainder cell is created comes from the
	 * business context. Only the value "Disabled", in any letter case, turns it off. Any other
	 * value, including null, leaves it on, because equalsIgnoreCase returns false for a null
	 * argument.
	 */
	public IBMultiFilterNode(IBFlow ibFlow, String nodeID) throws ApplicationException {
		super(57, ibFlow, nodeID);
		MultiSelectNodeDataDO nodeDataDO = new MultiSelectNodeDataDO(getNodeID(), getNodeName());
		setNodeDataDO(nodeDataDO);
		getCIFlow().register(this);
		String remainderControl = getCIFlow().getBusinessContextDO().getFilterNodeRemainder();
		boolean remainderDisabled = "Disabled".equalsIgnoreCase(remainderControl);
		nodeDataDO.setCreateRemainderOutputCell(!remainderDisabled);
	}
	
	/**
	 * Starts from the superclass attributes. Count and filter attributes are added only once
	 * FlowUtility reports the node data ready to build a query for this flow type. Otherwise a
	 * single not-initialized line with an empty value is added instead.
	 */
	public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException {

		NodeAttributeList nodeAttrs = super.getNodeAttributeList(forDiagram);

		if(FlowUtility.isReadyToBuildQuery(getNodeDataDO(), this.getCIFlow().getFlowType())) {
			nodeAttrs = super.addLiveAndDroppedCountsAttributes(nodeAttrs, forDiagram);
			nodeAttrs = getNodeHelper().addFilterAttributes(nodeAttrs, forDiagram);
		}
		else {
			nodeAttrs.add(FlowResources.getResource("NodeDocReport.NotInitialized.txt"), "");
		}

		return nodeAttrs;
	}
	
	
	public List getNodeGroupDescriptions() throws ApplicationException {
		return getNodeHelper().getNodeGroupDescriptions();
	}
	
	
	/**
	 * Collects problems into the report passed in and returns the extended report. A missing
	 * expression yields FILTER_NO_VAR. An expression that fails the sanity check yields
	 * MULTIFILTER_VALUES_NOT_SPECIFIED and skips the variable checks. Otherwise the
	 * filter-variable check and the comparison-value check run independently, and each failure
	 * adds its own problem. The remainder-cell check is independent of the expression, and the
	 * superclass checks are appended last.
	 */
	public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport, String flowName)
		throws ApplicationException {

		// The node name is the only message argument shared by every MAProblem raised below.
		String args[] = new String[1];
		args[0] = getNodeName();

		MultiSelectNodeDataDO msnddo = (MultiSelectNodeDataDO)getNodeDataDO();
		SQLExpressionDO sqlExpressionDO = msnddo.getSQLExpression();
		if (sqlExpressionDO == null) {
			if (logExceptions)
				getLog().error("The multifilter node expression is empty", getNodeName(), getNodeID());
			problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.FILTER_NO_VAR, getNodeID(), getNodeName(), args, flowName), problemReport);
		}else{
			// Variable checks run only on a sane expression, so a structurally incomplete tree
			// reports one values-not-specified problem rather than a cascade of variable errors.
			ProblemReport tmpProblems = SQLExpressionDOCore.isExpressionSane(getSID(), getCampaignDO(), sqlExpressionDO, getNodeID(), getNodeName());
			if(ProblemReport.hasProblems(tmpProblems)) {
				problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MULTIFILTER_VALUES_NOT_SPECIFIED, getNodeID(), getNodeName(), args, flowName), problemReport);
			}
			else{
				if (!validateSQLExpressionDO(true)) {
					getLog().debug("Multifilter node references variables that are no longer valid",  new Object[] {getName(), getNodeID()});
					problemReport = ProblemReport.addProblem(new MAProblem("userException",ErrorCode.MULTIFILTER_VARS_NOT_VALID, getNodeID(), getNodeName(), args, flowName), problemReport);
				}
				
				// This catches variables used as comparison values (VarInfoBriefDO entries in a
				// leaf's values), which the node-helper check on the previous step is not shown to
				// cover.
				if (!validateAllVarInfosUsedInFilterCriteria(sqlExpressionDO.getRootNode())) {
					getLog().debug("Multifilter node references variables that are no longer valid",  new Object[] {getName(), getNodeID()});
					problemReport = ProblemReport.addProblem(new MAProblem("userException",ErrorCode.MULTIFILTER_VARS_NOT_VALID, getNodeID(), getNodeName(), args, flowName), problemReport);
				}
			}
		} 

		// A node flagged to create a remainder cell must already know that cell's ID. Otherwise
		// the node is reported as corrupt through an exception-based problem.
		if(msnddo.getCreateRemainderOutputCell()) {
			if(msnddo.getRemainderOutputCellID() == null) {
				getLog().warn("Multifilter node is corrupt.  It should have a remainder cell but remainder output CellID is null.", getName(), getNodeID());
				problemReport = ProblemReport.addProblem(new MAProblem(getNodeID(), getNodeName(), "", "", 
						new Exception("Multifilter node is corrupt.  It should have a remainder cell but remainder output CellID is null."), flowName), problemReport);
			}
		}
		problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport, flowName);

		return problemReport;

	}
	
	/**
	 * Returns true when there is no expression, so an empty node passes this check, and
	 * validateNodeIsExecutable reports the empty case separately. Otherwise it returns whatever
	 * the node helper says about the logical tree, and it logs only when asked.
	 */
	public boolean validateSQLExpressionDO(boolean logExceptions) throws ApplicationException {
		MultiSelectNodeDataDO msnddo = (MultiSelectNodeDataDO)getNodeDataDO();
		SQLExpressionDO sqlExpressionDO = msnddo.getSQLExpression();
		if (sqlExpressionDO != null) {
			AbstractNodeDO abstractNodeDO = sqlExpressionDO.getRootNode();
			if (!getNodeHelper().validateLogicalDO(abstractNodeDO, logExceptions)) {
				if (logExceptions)
					getLog().error("Node Name:" + getNodeName() + ", Node ID:" +getNodeID() +" - The multifilter node contains variables that are no longer available.");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Depth-first walk that appends the VarInfoDO of each filter leaf's own variable, in tree
	 * order. LogicNodeDO branches are only descended. Any other node type, like null, contributes
	 * nothing.
	 */
	private void getAllVarInfosUsedInFilter(List varInfos, AbstractNodeDO root) throws ApplicationException {
		if (root == null) return;
		
		if (root instanceof FilterNodeDO) {

			FilterNodeDO filterDO = (FilterNodeDO)root;
			VarRefDO varRef = filterDO.getVarRef();
			
			String varInfoId = varRef.getVarInfoId();
			IBFlow ibFlow = getIBFlow();
			// The variable is resolved through the flow by its ID with this node as context, so a
			// leaf whose variable no longer resolves adds whatever the flow returns for it.
			VarInfoDO vido = ibFlow.getVarInfo(getSID(), varInfoId, getNodeID());
			
			varInfos.add(vido);
		}
		else if (root instanceof LogicNodeDO) {
			for (int i = 0; i < root.getChildCount(); i++) {
				getAllVarInfosUsedInFilter(varInfos, root.getChildAt(i));
			}
		}
	}
	
	/**
	 * Leaf variables are collected first, then variables used as comparison values. One variable
	 * can therefore appear more than once, for example when it is both filtered on and used as
	 * another leaf's bound.
	 */
	public List getReferencedVariablesInNode() throws ApplicationException {
		List varInfos = new ArrayList();
		MultiSelectNodeDataDO msNodeDataDO = (MultiSelectNodeDataDO)getNodeDataDO();
		SQLExpressionDO sqlExpressionDO = msNodeDataDO.getSQLExpression();
		if (sqlExpressionDO != null) {
			AbstractNodeDO rootNode = sqlExpressionDO.getRootNode();
			getAllVarInfosUsedInFilter(varInfos, rootNode);
			getAllVarInfosUsedInFilterCriteria(varInfos, rootNode); // if a var is used in Criteria then it should be added to referenced variables
		}
		return varInfos;
	}
	
	/**
	 * Unlike getReferencedVariablesInNode, this returns only the leaf variables, each wrapped as
	 * an IBVariableDO carrying the process variable name that the leaf's operator needs.
	 */
	public List getNodeVariables() throws ApplicationException {
		List rval  = new ArrayList();
		MultiSelectNodeDataDO msNodeDataDO = (MultiSelectNodeDataDO)getNodeDataDO();
		SQLExpressionDO sqlExpressionDO = msNodeDataDO.getSQLExpression();
		if (sqlExpressionDO != null) {
			AbstractNodeDO rootNode = sqlExpressionDO.getRootNode();
			recursivelyAddNodeVariables(rval, rootNode);
		}
		return rval;
	}
	
	/**
	 * Visits leaves in tree order, so the returned list follows the expression's left-to-right
	 * order.
	 */
	private void recursivelyAddNodeVariables(List variables, AbstractNodeDO node) throws ApplicationException {
		if (node == null) return;
		
		if (node instanceof FilterNodeDO) {
			FilterNodeDO filter = (FilterNodeDO)node;
			VarRefDO varRef = filter.getVarRef();

			String varInfoId = varRef.getVarInfoId();

			IBFlow ibFlow = getIBFlow();
			VarInfoDO vido = ibFlow.getVarInfo(getSID(), varInfoId, getNodeID());

			String operator = filter.getOperator();
			// The operator is passed because a date variable can map to different process
			// variables depending on the operator.
			String processVariable = getNodeHelper().getPVForVarInfo(vido, operator);
			// if the varInfo is a date then it may be represented by multiple process variables, so the process variable depends on the operator
			IBVariableDO var = new IBVariableDO(vido);
			var.setProcessVariableName(processVariable);
			
			variables.add(var);
			
		}
		else if (node instanceof LogicNodeDO) {
			for (int i = 0; i < node.getChildCount(); i++) {
				recursivelyAddNodeVariables(variables, node.getChildAt(i));
			}
		}
	}


	
	/**
	 * Produces the extra assignments that compute derived date values before the filter rule can
	 * use them. Nothing is added when the node has no expression.
	 */
	protected void addDateTimeAssignments(List assignments, FlowDefinition flow, ObjectFactory factory) throws ApplicationException, JAXBException {
		MultiSelectNodeDataDO msNodeDataDO = (MultiSelectNodeDataDO)getNodeDataDO();
		SQLExpressionDO sqlExpressionDO = msNodeDataDO.getSQLExpression();
		if (sqlExpressionDO != null) {
			AbstractNodeDO rootNode = sqlExpressionDO.getRootNode();
			recursivelyAddDateTimeAssignments(assignments, flow, factory, rootNode);
		}
	}
	
	/**
	 * For each Date leaf whose operator needs a derived value, this registers a new process
	 * variable in the flow and appends one assignment that fills it. A return inside a leaf ends
	 * only that leaf's recursive call, so sibling leaves are still visited. A null node matches
	 * neither instanceof test and is ignored.
	 */
	private void recursivelyAddDateTimeAssignments(List assignments, FlowDefinition flow, ObjectFactory factory, AbstractNodeDO node) 
											throws ApplicationException, JAXBException {
		if (node instanceof FilterNodeDO) {
			FilterNodeDO filterDO = (FilterNodeDO)node;
			
			String varInfoId = filterDO.getVarRef().getVarInfoId();
			// Looked up with a DataPatternContextDO rather than the SID form used elsewhere in
			// this node.
			VarInfoDO vido = getIBFlow().getVarInfo(varInfoId,new DataPatternContextDO(getNodeID()));
			
			// if the varInfo is a date we may need to apply a filter function to the process variable before it is used in the filter
			if (!vido.getType().equals("Date"))
				return;
			
			// one assignment statement is created for each date function that needs calculating
			String filterOp = filterDO.getOperator();
			// Asking with a null operator gives the variable's plain process variable. Asking with
			// the leaf's operator gives the name the rule will compare against.
			String processValue = getNodeHelper().getPVForVarInfo(vido,null);
			String processVariable = getNodeHelper().getPVForVarInfo(vido,filterOp);
		    // Equal names mean this operator compares the raw date directly, so no derived
		    // variable or assignment is needed.
		    if (processValue.equals(processVariable))
		        return;
			// The date-function expression reads the plain process value and is assigned to the
			// operator-specific variable, which createAndAppendRDMRule later uses in its
			// comparisons.
			String expression = getNodeHelper().dateFunctionForVarInfo(vido, filterOp, processValue);
			// we also need to create a new process variable to assign this result to
			
			getNodeHelper().createAndAddPVToFlow(processVariable, filterOp, getPVTypeForDateOperator(filterOp), false, "Date Operator", flow, factory);
			
			// One assignment is built per qualifying leaf. Two leaves with the same variable and
			// operator each add their own entry.
			AssignmentNodeEntryType assignment = factory.createAssignmentNodeEntryType();
			assignment.setProcessVariableName(processVariable);
			assignment.setExpr(expression);
			
			// we must do this assignment BEFORE the filtering node
			assignments.add(assignment);
		}
		else if (node instanceof LogicNodeDO) {
			for (int i = 0; i < node.getChildCount(); i++) {
				recursivelyAddDateTimeAssignments(assignments, flow, factory, node.getChildAt(i));
			}
		}
	}

	// generates the run time assignment node and its transitions to the output cells
	public FlowNodeType doMainRunTimeCalls(FlowDefinition rtFlow, ObjectFactory factory) throws ApplicationException, JAXBException {
		
		// The run-time node gets a freshly generated unique name, while the display name and
		// description come from the design-time node.
		AssignmentNodeType filter = factory.createAssignmentNodeType();
		
		filter.setName(getNextAvailableRunTimeNodeName());
		filter.setDisplayName(getNodeName());
		filter.setDescription(getDescription());
		
		// the filter node has some additional setup assignment that are required, not every node would need this
		filter.getAssignments().addAll(additionalRequiredAssignments(rtFlow, factory));
		
		// Transitions are added straight into the node's live transition list.
		List<TransitionType> transitions = filter.getTransitions();
		List<NodeDO> outputNodes = getOutputNodes();
		// The whole expression becomes one rule string, shared by every non-remainder output. A
		// node with no expression gives an empty rule.
		String rule = convertMultiFilterRuleToRDMRule();
		TransitionType remainderTransition = null;
			
		// Each output except the remainder cell gets a transition guarded by the same rule, in
		// output order. The remainder's transition is only built here and is held back, to be
		// appended after all of them.
		if (outputNodes!=null && outputNodes.size() > 0) {
			Iterator<NodeDO> iter = outputNodes.iterator();
			while (iter.hasNext()) {
				NodeDO node = iter.next();
				if (node.getId().equals(getRemainderCellID())) {
					remainderTransition = factory.createTransitionType();
					remainderTransition.setName(getNodeHelper().getTransitionName(node.getNodeName()));
					// The remainder transition's rule is the literal "true", and it sits last in
					// the list after the rule-guarded transitions.
					remainderTransition.setRule("true");						
					remainderTransition.setDestinationNodeName(node.getId());
				}
				else {
					TransitionType transition = factory.createTransitionType();
					transition.setName(getNodeHelper().getTransitionName(node.getNodeName()));
					transition.setRule(rule);
					transition.setDestinationNodeName(node.getId());
					transitions.add(transition);
				}
			}
		}

		// Without a remainder cell, the last transition instead goes to the "standardReplyContext"
		// node, again with rule "true".
		if (hasRemainderCell()) {
			transitions.add(remainderTransition);
		}
		else {
			// generate a transition to the reply node
			TransitionType transition = factory.createTransitionType();
			
			// The first createTransitionType result on the line above is replaced here, and only
			// this second object is configured and added.
			transition = factory.createTransitionType();
			transition.setName(getNodeHelper().getTransitionName("standardReplyContext"));
			transition.setRule("true");
			transition.setDestinationNodeName("standardReplyContext");
			
			transitions.add(transition);
		}
		
		// The node is registered in the run-time flow before it is returned, so callers do not
		// need to add it themselves.
		rtFlow.getAssignmentNodes().add(filter);
		

		return filter;
	}
	
	
		
	/**
	 * Builds the rule into a StringBuffer by a depth-first walk of the expression. For example, an
	 * "and" branch over a leaf A with "equals" x and a leaf B with "greaterThan" y yields "(A EQ x
	 * AND B GT y)", where A and B are process variable names and x and y are the formatted values.
	 */
	private String convertMultiFilterRuleToRDMRule() throws ApplicationException {
		StringBuffer rule = new StringBuffer();
		MultiSelectNodeDataDO msNodeDataDO = (MultiSelectNodeDataDO)getNodeDataDO();
		SQLExpressionDO sqlExpressionDO = msNodeDataDO.getSQLExpression();
		if (sqlExpressionDO != null) {
			AbstractNodeDO rootNode = sqlExpressionDO.getRootNode();	
			createAndAppendRDMRule(rule, rootNode);
		}
		return rule.toString();
	}
	
	/**
	 * Appends one leaf's comparison text or one branch's combined text to rule. A null node
	 * appends nothing, as does a LogicNodeDO whose type is not "not", "and" or "or".
	 */
	private void createAndAppendRDMRule(StringBuffer rule, AbstractNodeDO node) throws ApplicationException {
		if (node == null) return;
		
		if (node instanceof FilterNodeDO) {
			IBFlow ibFlow = getIBFlow();
			boolean usesPattern = false;
			FilterNodeDO filterDO = (FilterNodeDO)node;
			
			String varInfoId = filterDO.getVarRef().getVarInfoId();
			VarInfoDO varInfo = ibFlow.getVarInfo(varInfoId,new DataPatternContextDO(getNodeID()));
			
			String filterOp = filterDO.getOperator();
			// Every comparison below uses this operator-specific process variable as its left
			// side, which matches the variable that recursivelyAddDateTimeAssignments fills for
			// date operators.
			String processVariableName = getNodeHelper().getPVForVarInfo(varInfo,filterOp);

			// Maps simple operators to padded rule operators. Operators not listed keep an empty
			// rdmOp. The list, range and date-part operators handled below build their own EQ, GE
			// and LE text and do not use rdmOp.
			String rdmOp = "";						
			if (filterOp.equals("equals"))
				rdmOp = " EQ ";
			else if (filterOp.equals("notEquals"))
				rdmOp = " NE ";
			else if (filterOp.equals("isMissing"))
				rdmOp = " EQ ";
			else if (filterOp.equals("isNotMissing"))
				rdmOp = " NE ";
			else if (filterOp.equals("greaterThan"))
				rdmOp = " GT ";
			else if (filterOp.equals("lessThan"))
				rdmOp = " LT ";
			else if (filterOp.equals("greaterThanEquals"))
				rdmOp = " GE ";
			else if (filterOp.equals("lessThanEquals"))
				rdmOp = " LE ";
			else if (filterOp.equals("like")) {
				// The pattern operators carry no padding because they are emitted in function
				// form, such as "LIKE(pv, value)". usesPattern switches the formatting path
				// further down.
				rdmOp = "LIKE";
                usesPattern = true;
            }	
			else if (filterOp.equals("notLike")) {
				rdmOp = "NOT LIKE";
                usesPattern = true;
            }

			List filterValues = filterDO.getValues();
			
			if (filterOp.equals("isMissing") || filterOp.equals("isNotMissing")) {
				// The missing tests compare against a literal "." after the operator. For example,
				// "isNotMissing" on variable V yields "V NE .", and the leaf's values are not
				// used.
				rule.append(processVariableName).append(rdmOp).append(".");
			}
			else if (filterOp.equals("inList") || filterOp.equals("notInList")) {
				if (filterOp.equals("notInList")) {
					rule.append("NOT ");
				}
				rule.append("(");
				String value = null;
								
				for (Iterator it = filterValues.iterator(); it.hasNext();) {
			    	Object listValue = it.next();
			    	// A value that refers to another variable is compared through that variable's
			    	// plain process variable instead of a formatted literal.
			    	if (listValue instanceof VarInfoBriefDO) {
			    
			    		VarInfoDO vido = ibFlow.getVarInfo(getSID(), ((VarInfoBriefDO) listValue).getId(), getNodeID());
			    		value = getNodeHelper().getPVForVarInfo(vido, null);
			    	} else {
			    		value = getNodeHelper().formatValueToString(listValue, true, filterOp);
			    	}
			    	rule.append(processVariableName).append(" EQ ").append(value);				    					    
			    	if (it.hasNext()) {
			    		rule.append(" OR ");
			    	}
				} 
				rule.append(")");				
			} 
			else if (filterOp.equals("inRange") || filterOp.equals("notInRange") || filterOp.equals("monthOfYear") || filterOp.equals("dayOfMonth") || filterOp.equals("year") || filterOp.equals("todayDays")) {
				if (filterOp.equals("notInRange")) {
					rule.append("NOT ");
				}
				rule.append("(");
				// With a date-part operator such as "monthOfYear", V is the derived process
				// variable holding that part of the date, so a plain equality on the single value
				// is enough.
				if (filterValues.size() == 1) {
					String value = null;
					Object filterValue = filterValues.get(0);
					if (filterValue instanceof VarInfoBriefDO) {
			    
			    		VarInfoDO vido = ibFlow.getVarInfo(getSID(), ((VarInfoBriefDO) filterValue).getId(), getNodeID());
			    		value = getNodeHelper().getPVForVarInfo(vido, null);
			    	} else {
			    		value = getNodeHelper().formatValueToString(filterValues.get(0), true, filterOp);
			    	}

					// special case if the rule uses date dropdowns to filter, the value will represent a component of the date value
					// and not the date value itself
									
					rule.append(processVariableName).append(" EQ ").append(value);
				}
				else if (filterValues.size() == 2) {
					Object lowerBoundValue = filterValues.get(0);
					Object upperBoundValue = filterValues.get(1);
					String lowerBound = null;
					String upperBound = null;
					if (lowerBoundValue instanceof VarInfoBriefDO) {
			    
			    		VarInfoDO vido = ibFlow.getVarInfo(getSID(), ((VarInfoBriefDO) lowerBoundValue).getId(), getNodeID());
			    		lowerBound = getNodeHelper().getPVForVarInfo(vido, null);
			    	} else {
			    		lowerBound = getNodeHelper().formatValueToString(lowerBoundValue, true, filterOp);
			    	}
					if (upperBoundValue instanceof VarInfoBriefDO) {
			    
			    		VarInfoDO vido = ibFlow.getVarInfo(getSID(), ((VarInfoBriefDO) upperBoundValue).getId(), getNodeID());
			    		upperBound = getNodeHelper().getPVForVarInfo(vido, null);
			    	} else {
			    		upperBound = getNodeHelper().formatValueToString(upperBoundValue, true, filterOp);
			    	}
		
					// Both bounds are inclusive, GE for the first value and LE for the second, so
					// the value order in the list matters.
					rule.append(processVariableName).append(" GE ").append(lowerBound);
					rule.append(" AND ").append(processVariableName).append(" LE ").append(upperBound);
				}
				rule.append(")");
			}
			else {
				// we need to verify if the value is a VarInfo, in this case we need to use the process variable that represents this VarInfo
				Object value = null;
				// Two or more values are used as the list itself. A single value is wrapped in a
				// new list. An empty list becomes a one-element list holding null, so even a leaf
				// without values emits one comparison against the formatted null value.
				if (filterValues.size() > 1) {
					value = filterValues; 
				}
				else if (!filterValues.isEmpty()){
					value = filterValues.get(0);
				}
				
				List values = null;
				if (value != null) {
					if (value instanceof List) {
						values = (List)value;
					}
					else {
						values = new ArrayList();
						values.add(value);
					}
				}
				else {
					values = new ArrayList();
					values.add(null);
				}
				
				if (values != null) {
					// Parentheses are added only when several values are joined by OR. For
					// example, "equals" with a and b yields "(V EQ a OR V EQ b)", and a single
					// value yields just "V EQ a".
					if (values.size() > 1) rule.append("(");
					for (Iterator it = values.iterator(); it.hasNext();) {
						Object ruleValue = it.next();
						if (ruleValue instanceof VarInfoBriefDO) {
							VarInfoDO vido = ibFlow.getVarInfo(getSID(), ((VarInfoBriefDO) ruleValue).getId(), getNodeID());
							String processVariable = getNodeHelper().getPVForVarInfo(vido, null);
							rule.append(processVariableName).append(rdmOp).append(processVariable);
						}
						else {
							// Values here are formatted with the leaf's date type as the third
							// argument, whereas the list and range branches pass the operator.
							String formattedValue = getNodeHelper().formatValueToString(ruleValue, true, filterDO.getDateType());
							
                           	
                           	if (usesPattern) {
                            	// Converts user wildcards into the pattern form the rule uses, "?"
                            	// to "_" and "*" to "%". For example, a value formatted as AB*C?
                            	// becomes AB%C_.
                            	formattedValue = formattedValue.replaceAll("\\?", "_");
                            	formattedValue = formattedValue.replaceAll("\\*", "%");
                            	
                            	// A "LIKE" test with no value falls back to an equality with the
                            	// formatted null. "NOT LIKE" with no value still uses the function
                            	// form.
                            	if ("LIKE".equals(rdmOp) && ruleValue == null)
                                	rule.append(processVariableName).append(" EQ ").append(formattedValue);
                               	else
                               		rule.append(rdmOp).append("(").append(processVariableName).append(", ").append(formattedValue).append(")");
                            }
                            else {
                            	rule.append(processVariableName).append(rdmOp).append(formattedValue);
                            }
						}
						
					
						if (it.hasNext()) {
				    		rule.append(" OR ");
				    	}
					}	
					if (values.size() > 1) {rule.append(")");}
				}
			}
		}
		else if (node instanceof LogicNodeDO) {
			// A "not" branch appends its children in order inside "NOT (" and ")", with no
			// operator between them.
			LogicNodeDO logicNode = (LogicNodeDO)node;
			String type = logicNode.getType();	
			if (type.equals("not")) {
				rule.append("NOT (");
				for (int i = 0; i < node.getChildCount(); i++) {
					createAndAppendRDMRule(rule,node.getChildAt(i));
				}
				rule.append(")");
			}
			else if (type.equals("and") || type.equals("or")){
				// For "and" and "or", the children are joined by the padded operator inside one
				// pair of parentheses. first becomes false only when there is at least one child,
				// so a childless branch appends nothing at all rather than "()".
				String operator = (type.equals("and")) ? " AND " : " OR ";
				boolean first = true;
				for (int i = 0; i < node.getChildCount(); i++) {
					if (i == 0) {
						first = false;
						rule.append("(");
					}
					else {
						rule.append(operator);
					}
					
					createAndAppendRDMRule(rule,node.getChildAt(i));					
				}
				if (!first) {rule.append(")");}
			}
		} 
	}

	/**
	 * Events raised by this node itself are ignored. Other events update variable references in
	 * the expression and in the node's calculated items, and the node state is recomputed only
	 * when a change was reported.
	 */
	public void handleEvent(FlowEvent event) throws ApplicationException {
		
		if (event.getNodeId() != null && event.getNodeId().equals(getNodeID())) {
			return;
		}

		boolean updateNodeState = false;
		MultiSelectNodeDataDO nodeData = (MultiSelectNodeDataDO)getNodeDataDO();
		SQLExpressionDO sqlExpressionDO = nodeData.getSQLExpression();
		if (sqlExpressionDO != null){
			// A non-null expression with a null root is only logged. The criteria update below
			// receives the null root and returns false for it.
			if (sqlExpressionDO.getRootNode() == null) {
				getLog().warn("handleEvent(): Null RootNode for node:" + nodeData.getNodeName() + "; nodeCode=" + nodeData.getNodeCode() + "; nodeID=" + nodeData.getNodeId());
			}
			
			if (sqlExpressionDO.getRootNode() != null) {
				getNodeHelper().updateSQLExpressionDO(event, sqlExpressionDO.getRootNode());
			}
			// The criteria update and the calc-var update both run; node state is recomputed
			// only if at least one of them reported a change.
			updateNodeState = updateSQLExpressionDOFilterCriteria(event, sqlExpressionDO.getRootNode());
		}
		// The bitwise |= makes sure the calc-var handler always runs, even when the expression
		// update already reported a change.
		updateNodeState |= getNodeHelper().handleVariableChangeEventForCalcVars(event, getIBFlow().getCalculatedItemDOsForNode(getNodeID()));

		if (updateNodeState) {
			setNodeState(updateNodeState());
		}
	}
	
	
	// Replaces node IDs referenced by this node with the IDs from the given map after a copy and paste operation.
	public void updateUniqueCrossNodeValues(Map nodeIdMap) throws ApplicationException {

		// The map is keyed by old ID strings, unlike updateFromOldNodeDescriptor, which uses
		// CINodeID keys.
		MultiSelectNodeDataDO msNodeDataDO = (MultiSelectNodeDataDO)getNodeDataDO();

		// replace the sql expression node IDs
		SQLExpressionDO sqlExpressionDO = msNodeDataDO.getSQLExpression();
		if (sqlExpressionDO != null) {
			AbstractNodeDO rootNode = sqlExpressionDO.getRootNode();
			updateVarInfoSourceNodeId(rootNode, nodeIdMap);
		}

		// replace the remainder ID
		String oldID = msNodeDataDO.getRemainderOutputCellID();
		// Unlike variable sources, the remainder ID is replaced by whatever the map returns, so an
		// ID absent from the map becomes null in both the node data and the display NodeDO.
		if(oldID != null) {
			String newID = (String)nodeIdMap.get(oldID);
			msNodeDataDO.setRemainderOutputCellID(newID);
			NodeDO nodeDO = getNodeDO();
			if(nodeDO != null) {
				nodeDO.setRemainderOutputCellID(newID);
			}
		}
		
	}
	
	
	/**
	 * Remaps sources for the given node and its subtree. Filter children are handled directly, and
	 * any other child is searched recursively.
	 */
	private void updateVarInfoSourceNodeId(AbstractNodeDO abstractNodeDO, Map nodeIdMap) throws ApplicationException {
		if (abstractNodeDO == null) return;
		
		// filter nodes are updated directly, other children are searched recursively
		if(abstractNodeDO.isFilterNode()) {
			updateFilterNodeDOSource(abstractNodeDO, nodeIdMap);
		}

		List children = abstractNodeDO.getChildren();
		for (int i = 0; i < children.size(); i++) {
			AbstractNodeDO child = (AbstractNodeDO)children.get(i);
			if(child.isFilterNode()) {
				updateFilterNodeDOSource(child, nodeIdMap);
			}
			else {
				updateVarInfoSourceNodeId(child, nodeIdMap);
			}
		}
	}
	
	
	/**
	 * The cast assumes callers pass only filter nodes, which both call sites check through
	 * isFilterNode.
	 */
	private void updateFilterNodeDOSource(AbstractNodeDO filterNode, Map nodeIdMap) throws ApplicationException {
		// get the varInfo for the filternode and set the source node id
		if(filterNode == null) return;
		
		FilterNodeDO fndo = (FilterNodeDO)filterNode;
		VarRefDO varRefDO = fndo.getVarRef();
		// Changes the VarInfoDO returned by the flow, so the remap takes effect only if that
		// object is the one the flow keeps.
		VarInfoDO varInfoDO = this.getCIFlow().getVarInfo(getSID(), varRefDO.getVarInfoId(), getNodeID());
		// Only variables whose source is "Node" carry a node ID to remap. An ID missing from the
		// map is kept.
		if(varInfoDO != null && (varInfoDO.getSource().equals("Node"))) {
			String oldID = varInfoDO.getSourceNodeId();
			String newID = (String)nodeIdMap.get(oldID);
			if (newID != null)
				varInfoDO.setSourceNodeId(newID);
		}
		// for the multifilter conditions, also need to check the criteria
		updateFilterNodeDOCriteriaSource(filterNode, nodeIdMap);
		
	}
	
	
	/**
	 * Adds nothing to the report and returns it as received.
	 */
	public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
		return problemReport;
	}
	
	
    /** 
     * returns true if this reference was updated as a result of this method call, false otherwise
     * @throws ApplicationException 
     */
    public boolean updateReferencedItemIDs(Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap) throws ApplicationException {

    	// The superclass result is kept and combined with the expression update, so true means
    	// either part changed something.
    	boolean ret = super.updateReferencedItemIDs(old2NewNodeIDMap, old2NewVarInfoIdMap);

    	// Filter node references calc vars both through the node data DO and via the filter variable conditions.
    	MultiSelectNodeDataDO msNodeDataDO = (MultiSelectNodeDataDO)getNodeDataDO();
    	if (null != msNodeDataDO && msNodeDataDO.getSQLExpression() != null) {
	    	
	    	// UpdateCalcItems is applied to every node of the expression through executeOnNodes
	    	// and records whether any ID was replaced, which hadUpdates reports afterwards.
	    	UpdateCalcItems updateCalcItems = new UpdateCalcItems(old2NewVarInfoIdMap, getSID(), getIBFlow(), getNodeID());
	       	msNodeDataDO.getSQLExpression().executeOnNodes(updateCalcItems);
	    	
	    	ret |= updateCalcItems.hadUpdates();
    	}
    	
    	return ret;
    }
    

	@Override
	protected boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException{
		boolean used = false;
		List vars = getReferencedVariablesInNode();

		if(vars != null ) {
			// Scanning stops at the first match. Any entry that is not a VarInfoDO, including
			// null, is skipped.
			for (Iterator it = vars.iterator(); it.hasNext() && !used;){
				Object item = it.next();
				if(item instanceof VarInfoDO)
					used = varInfoID.equals(((VarInfoDO)item).getId());
			}
		}
		return used;
	}


	/**
	 * Updates the in-memory node data object stored within this node 
	 * given node descriptions from a copy paste buffer
	 * @param nodeDescriptor the node descriptor from which to restore oldDO from
	 */
	public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, 
													 int xOffset, 
													 int yOffset, 
													 Map<CINodeID, CINodeID> old2NewNodeIDMap, 
													 Map<String, String> old2NewVarInfoIdMap,
													 ProblemReport pr) throws ApplicationException {

		// The superclass restores the common node state first. The rest copies the filter-specific
		// parts from the clipboard entry's node data onto this node's data.
		ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, 
															  yOffset, old2NewNodeIDMap, old2NewVarInfoIdMap, pr);

		MultiSelectNodeDataDO destinationNodeDDO = (MultiSelectNodeDataDO)getNodeDataDO();
		MultiSelectNodeDataDO sourceNodeDDO = (MultiSelectNodeDataDO)nodeDescriptor.getNodeDataDO();

		// Both expressions are stored as clones, so the pasted node does not work on the clipboard
		// entry's expression objects. A clone failure is rethrown as an ApplicationException.
		try {
			if(sourceNodeDDO.getSQLExpression() != null) {
				destinationNodeDDO.setSQLExpression((SQLExpressionDO)sourceNodeDDO.getSQLExpression().clone());
			}
			
			if(sourceNodeDDO.getAggregateSQLExpression() != null) {
				destinationNodeDDO.setAggregateSQLExpression((SQLExpressionDO)sourceNodeDDO.getAggregateSQLExpression().clone());
			}
		} catch (CloneNotSupportedException e) {
			throw new ApplicationException("Clone not supported exception cloning SQLExpressionDO in node" + this.getNodeName(), e);
		}
		destinationNodeDDO.setCreateRemainderOutputCell(sourceNodeDDO.getCreateRemainderOutputCell());
		String oldCellNodeID = sourceNodeDDO.getRemainderOutputCellID();
		// A copied remainder ID must have a mapped new ID, and a missing mapping aborts the paste
		// with an exception rather than leaving the remainder pointing at the source's cell.
		if(oldCellNodeID != null) {
			// As long as the field is non-null grab its new value from the copy map, this will ensure that when a multifilter node
			// with no remainder cell is copied its remainder cell field does not end up getting bound to a newly 
			// generated node ID.
			String newCellNodeID = null;
			// The map is keyed by CINodeID, so the string ID is wrapped before the lookup and the
			// result is turned back into a string.
			CINodeID grumbleGrumble = new CINodeID(oldCellNodeID);
			CINodeID newGrumbleGrumble = old2NewNodeIDMap.get(grumbleGrumble);
			if(newGrumbleGrumble == null) {
				throw new ApplicationException("Unable to find generated node ID in old to new copy/paste map for multifilter node " + getNodeName());
			}
			newCellNodeID =  newGrumbleGrumble.toString();
			destinationNodeDDO.setRemainderOutputCellID(newCellNodeID);
			
			// The outputNodes structure must be updated as well to insure that the new remainder cell generated as part of this 
			// copy/paste operation is properly wired in.
			if(destinationNodeDDO.getOutputNodes() == null) {
				destinationNodeDDO.setOutputNodes(new ArrayList<String>());
			}
			// The new remainder ID is appended to the node data's output list and to the NodeDO's
			// output list without a duplicate check. Only this node's own output ID list, below,
			// is guarded against duplicates.
			destinationNodeDDO.getOutputNodes().add(newCellNodeID);
			
			if(this.getNodeDO().getOutputNodes() == null) {
				this.getNodeDO().setOutputNodes(new ArrayList<String>());
			}
			this.getNodeDO().getOutputNodes().add(newCellNodeID);

			if(this.getOutputNodeIDList() == null) {
				this.setOutputNodes(new ArrayList<String>());
			}
			// add the generated remainder cell to the list of outputs if it is not already there
			if(!ListStringUtils.listContainsString(this.getOutputNodeIDList(), newCellNodeID)) {
				getOutputNodeIDList().add(newCellNodeID);
			}
		}
		
		// set the node state
		int newNodeState = updateNodeState();
		this.setNodeState(newNodeState);

		// replicate the remainder cell ID back to the display node's data structure
		NodeDO nodeDO = getNodeDO();
		if(nodeDO != null) {
			// This also runs when the source had no remainder ID, in which case the display node
			// is set to the destination's current remainder ID.
			nodeDO.setRemainderOutputCellID(destinationNodeDDO.getRemainderOutputCellID());
		}

		return pr2;
		
	}
	
	
	/**
	 * Add all nodes that should be copied
	 * @param copySetNodes selection set containing all nodes to copy.
	 * @param currentClipboard the clipboard as it exists before this node is copied
	 * @return List of node clipboard descriptions
	 * @exception ApplicationException on any application error
	 */
	public List<CINodeClipboardEntry> createCopyPasteDescriptor(List<CINodeID> copySetNodes, 
																   List<CINodeClipboardEntry> currentClipboard) throws ApplicationException {
		
		// Return if this node is already on the clipboard to avoid duplication.
		if(currentClipboard != null && CINode.isNodeAlreadyInClipboard(this.getNodeID(), currentClipboard)) {
			return null;
		}

		CINodeClipboardEntry nodeClipboardEntry = null;
		List<CINodeClipboardEntry> generatedNodeCopyDescriptionList = null;
		
		// The copyability check decides between a full entry and an empty placeholder. Even a node
		// that cannot be copied still returns a one-element list.
		NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);

		if(nodeCopyDescription.isCopyable()) {
			// Create the single cell clipboard entry only if this node can be copied.
			nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
			// Problems from the copy check are merged into the entry's own report so they travel
			// with the clipboard entry.
			if(ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())) {
				nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
			}
				
			generatedNodeCopyDescriptionList = removeAndAddAutogeneratedCellsToBuffer(copySetNodes, currentClipboard);
		}
		else {
			nodeClipboardEntry = new CINodeClipboardEntry();
		}
		
		// Combine:  Single node clipboard + the generated cell clipboard (if any, may be null)
		List<CINodeClipboardEntry> fullClipboardEntryList = new ArrayList<CINodeClipboardEntry>();
		fullClipboardEntryList.add(nodeClipboardEntry);
		if(generatedNodeCopyDescriptionList != null && generatedNodeCopyDescriptionList.size() > 0) {
			fullClipboardEntryList.addAll(generatedNodeCopyDescriptionList);
		}
		
		return fullClipboardEntryList;
	}

    public NodeDataVO toNodeDataVO(SID sid, NodeDataDO nodeDataDO)  throws ApplicationException
    {
        // Fills a SelectNodeDataVO, with the common fields copied first. The match rule is always
        // "Any", and the criteria are derived from the expression.
        SelectNodeDataVO result = new SelectNodeDataVO();
        nodeDataDO.updateNodeDataVO(result);
        MultiSelectNodeDataDO inputDO = (MultiSelectNodeDataDO)nodeDataDO;
        
        result.criteria = SQLExpressionDOCore.getSelectCriteria(this, inputDO.getSQLExpression());
        result.rule = "Any";
        
        result.createRemainderOutputCell = inputDO.getCreateRemainderOutputCell();
		result.remainderOutputCellID = inputDO.getRemainderOutputCellID();
		
		return result;
    }
    

    /**
     * Works on a clone of the current node data, so the node itself is left untouched and the
     * updated copy is returned for the caller to apply. A clone failure is rethrown unchecked.
     */
    public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO) throws ApplicationException
    {
    	MultiSelectNodeDataDO nodeDataDO;
        try {
            nodeDataDO = (MultiSelectNodeDataDO)(getNodeDataDO().clone());
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        
        SelectNodeDataVO newVO = (SelectNodeDataVO)nodeDataVO;
        // Criteria metadata is mapped before the common update and before the criteria are written
        // into the expression.
        newVO.criteria = mapSelectedCriteriaMetadata(newVO.criteria);
        nodeDataDO.updateDataDO(nodeDataVO, sid);
        
        SQLExpressionDO sqlExpression = nodeDataDO.getSQLExpression();
        // A node without an expression gets an empty one, so the criteria always have a target.
        if (sqlExpression == null) {
        	sqlExpression = new SQLExpressionDO();
        	nodeDataDO.setSQLExpression(sqlExpression);
        }
         
        SQLExpressionDOCore.updateSQLExpression(this, newVO.rule, newVO.criteria, sqlExpression);
        nodeDataDO.setCreateRemainderOutputCell(newVO.createRemainderOutputCell);
        nodeDataDO.setRemainderOutputCellID(newVO.remainderOutputCellID);
        
        return nodeDataDO;
    }
    
	/**
	 * The superclass reload runs first. The migration then applies MigrateCalcVarReferences to
	 * every node of the expression, when one exists.
	 */
	public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {
		// call out to super class, important for calc var migration
		problemReport = super.reloadSetup(problemReport);
		// Filter node references calc vars both through the node data DO and via the filter variable conditions.
    	MultiSelectNodeDataDO msNodeDataDO = (MultiSelectNodeDataDO)getNodeDataDO();
    	if (null != msNodeDataDO && null != msNodeDataDO.getSQLExpression()) {
	    	MigrateCalcVarReferences migrateCalcVarRefs = new MigrateCalcVarReferences();
	    	msNodeDataDO.getSQLExpression().executeOnNodes(migrateCalcVarRefs);
    	}
		return problemReport;
	}
	
	/**
	 * Both criteria helpers delegate to SQLExpressionDOCore with this node as context.
	 */
	public SelectCriteriaVO getSelectCriteriaMetadata(SelectCriteriaVO criteria) throws ApplicationException {
		return SQLExpressionDOCore.getSelectCriteriaMetadata(this, criteria);
	}
	public SelectCriteriaVO createSelectCriteria(String dataItemId, String subjectId) throws ApplicationException  {
		return SQLExpressionDOCore.createSelectCriteria(this, dataItemId, subjectId);
	}
    
    
	/**
	 * Updates the node data, keeping the remainder cell in sync.
	 *
	 * @param userID String
	 * @param nodeData NodeDataDO
	 * @throws ApplicationException
	 */
	public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException {

		// Both casts assume multi-select node data. oldDataDO is taken before the superclass call
		// below, so the cell update compares the incoming data with the current data.
		MultiSelectNodeDataDO newDataDO = (MultiSelectNodeDataDO)nodeData;
		MultiSelectNodeDataDO oldDataDO = (MultiSelectNodeDataDO) getNodeDataDO();

		getNodeHelper().updateCellExistence(newDataDO, oldDataDO);

		// Place update to both the NodeData DO and NodeDO
 		NodeDO nodeDO = getNodeDO();
 		if(nodeDO != null) {
 			nodeDO.setRemainderOutputCellID(newDataDO.getRemainderOutputCellID());
 		}

		// The superclass update runs last, after the remainder cell and the display NodeDO have
		// been brought in line with the new data.
		super.updateNodeDataDO(userID, nodeData);
	}
	
	
	
	/**
	 * Returns true if this node creates a remainder cell, returns false otherwise
	 */
	public boolean hasRemainderCell() throws ApplicationException {
		// Reads only the create flag. It does not check that a remainder cell ID or cell actually
		// exists.
		MultiSelectNodeDataDO nodeData = (MultiSelectNodeDataDO)getNodeDataDO();
		return nodeData.getCreateRemainderOutputCell();
	}

	
	/**
	 * Returns the cell node created as the remainder cell.  Returns null if this cell has no remainder cell
	 */
	public IBCellNode getRemainderCell() throws ApplicationException {

		
		// Returns the first output that is an IBCellNode flagged as a remainder cell, in output
		// list order. Outputs of any other type are skipped, and null is returned when none
		// qualifies or the flag is off.
		if(hasRemainderCell()) {
			// Scan downstream cells to find a cell marked as isRemainderCell.
			Iterator<String> iter = getOutputNodeIDList().iterator();
	    
			while(iter.hasNext()) {

				String id = iter.next();
				CINode downstreamNode = this.getCIFlow().getNodeReference(id);
	    		
				if (downstreamNode instanceof IBCellNode) {
					IBCellNode cellNode = (IBCellNode)downstreamNode;
					if(cellNode.isRemainderCell()) {
						return cellNode;
					}
				}
			}

		}
		return null;
	}

	 /**
	  * Remove the node from the FlowModel and cleanly disconnect all references,
	  * including the remainder cell.
	  * @throws ApplicationException on any failure
	  */
 	 public void killMe() throws ApplicationException
 	 {
 		 // The remainder cell is detached from this node's outputs and killed before this node is
 		 // removed. When no cell is found for the stored ID, only this node is killed.
 		 CINode cellNode = getNodeReference(getRemainderCellID());
 		 
 		 if(cellNode != null) {
 			 removeOutputNode(cellNode.getNodeID());
 			 
 			 cellNode.killMe();
		 }

 		 super.killMe();
 	 }

 	 
 	 /**
 	  * Gets the value of the remainder cell ID stored in the node data.
 	  */
 	 private String getRemainderCellID() throws ApplicationException {

 		 // May be null, which doMainRunTimeCalls and killMe both rely on for the no-remainder
 		 // case.
 		 MultiSelectNodeDataDO nodeData = (MultiSelectNodeDataDO)getNodeDataDO();
 		 return nodeData.getRemainderOutputCellID();
 	 }


 	 /**
 	  * Only an IBFilterNode can be migrated, and only onto an existing node data object. Anything
 	  * else throws IllegalStateException. The expression is rebuilt from the filter node's select
 	  * data after the common migration.
 	  */
 	 public void migrateFromOtherNodeDataDO(CINode node, Map<String, String> migrationProperties) throws ApplicationException {
 		 if(simpleGetNodeDataDO() == null ||!(node instanceof IBFilterNode)){
 			 throw new IllegalStateException();
 		 }else{
 			 super.migrateFromOtherNodeDataDO(node, migrationProperties);
 			 MultiSelectNodeDataDO nodeData = (MultiSelectNodeDataDO)simpleGetNodeDataDO();
 			 nodeData.setSQLExpression(SQLExpressionDOCore.migrateNodeDataDO(this, (SelectNodeDataDO)node.getNodeDataDO()));
 		 }		 
 	 }

	/**
	 * Derives the dropped count only for a node without a remainder cell. For example, with a
	 * count of 100 and no dropped value, total = 100. Outputs at 30 (5 dropped) and 40 sum to 75,
	 * so dropped = 25 and the count is stored as 75. Outputs with a count of -1 are left out of
	 * the sum.
	 */
	public void calculateDroppedCount() throws ApplicationException {
		NodeDO nodeDO = getNodeDO();
		long droppedCount = -1, totalCount;

		if (nodeDO != null) {
			// The helper never returns -1, since absent values count as 0, so the -1 test below
			// does not rule out any total.
			totalCount = getTotalCountPlusDroppedCount(nodeDO);

			if (getOutputNodeIDList() != null && totalCount != -1) {
				if (!hasRemainderCell()) {
					long outputNodesTotalCount = 0;
					List<String> outputNodeIDList = getOutputNodeIDList();
					for (String outputNodeID : outputNodeIDList) {
						CINode ciNode = getCIFlow().getNodeReference(outputNodeID);
						if (ciNode != null) {
							NodeDO outputNodeDO = ciNode.getNodeDO();
							if (outputNodeDO.getCount() != -1)
								outputNodesTotalCount = outputNodesTotalCount + getTotalCountPlusDroppedCount(outputNodeDO);
						}
					}

					droppedCount = totalCount - outputNodesTotalCount;
					// After the subtraction, totalCount equals outputNodesTotalCount. The node's
					// own count becomes what its outputs received.
					totalCount = totalCount - droppedCount;
					nodeDO.setDroppedCount(droppedCount);
					nodeDO.setCount(totalCount);

					NodeDataDO nodeDataDO = getNodeDataDO();
					nodeDataDO.setDroppedCount(droppedCount);
					nodeDataDO.setTotalCount(totalCount);
				} else {
					// With a remainder cell the dropped count is cleared to -1 on both objects,
					// and the total count is left unchanged.
					nodeDO.setDroppedCount(-1);
					NodeDataDO nodeDataDO = getNodeDataDO();
					nodeDataDO.setDroppedCount(-1);
				}
			}
		}
	}

	/**
	 * A -1 count or dropped count is treated as absent and adds 0. For example, count 40 with
	 * dropped -1 gives 40, and both at -1 give 0.
	 */
	private long getTotalCountPlusDroppedCount(NodeDO node) {
		long retVal = 0;
		if (node.getCount() != -1)
			retVal = node.getCount();
		if (node.getDroppedCount() != -1)
			retVal = retVal + node.getDroppedCount();
		return retVal;
	}

	/**
	 * Same sum as getTotalCountPlusDroppedCount, over the live counters.
	 */
	private long getLiveTotalCountPlusDroppedCount(NodeDO node) {
		long retVal = 0;
		if (node.getLiveCount() != -1)
			retVal = node.getLiveCount();
		if (node.getLiveDroppedCount() != -1)
			retVal = retVal + node.getLiveDroppedCount();
		return retVal;
	}

	/**
	 * Same sum over the remote counters.
	 */
	private long getRemoteTotalCountPlusDroppedCount(NodeDO node) {
		long retVal = 0;
		if (node.getRemoteCount() != -1)
			retVal = node.getRemoteCount();
		if (node.getRemoteDroppedCount() != -1)
			retVal = retVal + node.getRemoteDroppedCount();
		return retVal;
	}

	/**
	 * Same sum over the live-since-last-clear counters.
	 */
	private long getLiveSinceLastClearTotalCountPlusDroppedCount(NodeDO node) {
		long retVal = 0;
		if (node.getLiveSinceLastClearCount() != -1)
			retVal = node.getLiveSinceLastClearCount();
		if (node.getLiveSinceLastClearDroppedCount() != -1)
			retVal = retVal + node.getLiveSinceLastClearDroppedCount();
		return retVal;
	}

	/**
	 * Same subtraction as calculateDroppedCount, over the live counters, but applied whether or
	 * not there is a remainder cell, and written only to the NodeDO.
	 */
	public void calculateLiveDroppedCount() throws ApplicationException {
		NodeDO nodeDO = getNodeDO();
		long droppedCount = -1, totalCount;

		if (nodeDO != null) {
			totalCount = getLiveTotalCountPlusDroppedCount(nodeDO);

			if (getOutputNodeIDList() != null && totalCount != -1) {
				long outputNodesTotalCount = 0;
				List<String> outputNodeIDList = getOutputNodeIDList();
				for (String outputNodeID : outputNodeIDList) {
					CINode ciNode = getCIFlow().getNodeReference(outputNodeID);
					if (ciNode != null) {
						NodeDO outputNodeDO = ciNode.getNodeDO();
						if (outputNodeDO.getLiveCount() != -1)
							outputNodesTotalCount = outputNodesTotalCount + getLiveTotalCountPlusDroppedCount(outputNodeDO);
					}
				}
				droppedCount = totalCount - outputNodesTotalCount;
				totalCount = totalCount - droppedCount;
				nodeDO.setLiveCount(totalCount);
				nodeDO.setLiveDroppedCount(droppedCount);
			}
		}
	}
	
	/**
	 * Same subtraction over the remote counters, applied regardless of the remainder cell, and
	 * written only to the NodeDO.
	 */
	public void calculateRemoteDroppedCount() throws ApplicationException {
		NodeDO nodeDO = getNodeDO();
		long droppedCount = -1, totalCount;

		if (nodeDO != null) {
			totalCount = getRemoteTotalCountPlusDroppedCount(nodeDO);

			if (getOutputNodeIDList() != null && totalCount != -1) {
				long outputNodesTotalCount = 0;
				List<String> outputNodeIDList = getOutputNodeIDList();
				for (String outputNodeID : outputNodeIDList) {
					CINode ciNode = getCIFlow().getNodeReference(outputNodeID);
					if (ciNode != null) {
						NodeDO outputNodeDO = ciNode.getNodeDO();
						if (outputNodeDO.getRemoteCount() != -1)
							outputNodesTotalCount = outputNodesTotalCount + getRemoteTotalCountPlusDroppedCount(outputNodeDO);
					}
				}
				droppedCount = totalCount - outputNodesTotalCount;
				totalCount = totalCount - droppedCount;
				nodeDO.setRemoteCount(totalCount);
				nodeDO.setRemoteDroppedCount(droppedCount);
			}
		}
	}	
	
	/**
	 * Same subtraction over the live-since-last-clear counters, applied regardless of the
	 * remainder cell, and written only to the NodeDO.
	 */
	public void calculateLiveSinceLastClearDroppedCount() throws ApplicationException {
		NodeDO nodeDO = getNodeDO();
		long droppedCount = -1, totalCount;

		if (nodeDO != null) {
			totalCount = getLiveSinceLastClearTotalCountPlusDroppedCount(nodeDO);

			if (getOutputNodeIDList() != null && totalCount != -1) {
				long outputNodesTotalCount = 0;
				List<String> outputNodeIDList = getOutputNodeIDList();
				for (String outputNodeID : outputNodeIDList) {
					CINode ciNode = getCIFlow().getNodeReference(outputNodeID);
					if (ciNode != null) {
						NodeDO outputNodeDO = ciNode.getNodeDO();
						if (outputNodeDO.getLiveSinceLastClearCount() != -1)
							outputNodesTotalCount = outputNodesTotalCount + getLiveSinceLastClearTotalCountPlusDroppedCount(outputNodeDO);
					}
				}
				droppedCount = totalCount - outputNodesTotalCount;
				totalCount = totalCount - droppedCount;
				nodeDO.setLiveSinceLastClearCount(totalCount);
				nodeDO.setLiveSinceLastClearDroppedCount(droppedCount);
			}
		}
	}

	/**
	 * Appends the variables used as comparison values, meaning VarInfoBriefDO entries, using the
	 * same operator groups as createAndAppendRDMRule. Literal values are ignored.
	 */
	private void getAllVarInfosUsedInFilterCriteria(List varInfos, AbstractNodeDO node) throws ApplicationException {
		if (node == null) return;
		
		if (node instanceof FilterNodeDO) {
			IBFlow ibFlow = getIBFlow();
			
			FilterNodeDO filterDO = (FilterNodeDO)node;
			String filterOp = filterDO.getOperator();
			List filterValues = filterDO.getValues();
			if (filterOp.equals("inList") || filterOp.equals("notInList")) {
			    for (Iterator it = filterValues.iterator(); it.hasNext();) {
			    	Object listValue = it.next();
			    	if (listValue instanceof VarInfoBriefDO) {
			    
			    		VarInfoDO vido = ibFlow.getVarInfo(getSID(), ((VarInfoBriefDO) listValue).getId(), getNodeID());
			    		varInfos.add(vido);
			    	} 
			    }
			}
			else if (filterOp.equals("inRange") || filterOp.equals("notInRange") || filterOp.equals("monthOfYear") || filterOp.equals("dayOfMonth") || filterOp.equals("year") || filterOp.equals("todayDays")) {
				
				// Only one or two range values are examined, matching the value counts that the
				// rule builder turns into text.
				if (filterValues.size() == 1) {
					Object filterValue = filterValues.get(0);
					if (filterValue instanceof VarInfoBriefDO) {
			    
			    		VarInfoDO vido = ibFlow.getVarInfo(getSID(), ((VarInfoBriefDO) filterValue).getId(), getNodeID());
			    		varInfos.add(vido);
			    	} 
				}
				else if (filterValues.size() == 2) {
					Object lowerBoundValue = filterValues.get(0);
					Object upperBoundValue = filterValues.get(1);
					
					if (lowerBoundValue instanceof VarInfoBriefDO) {
			    
			    		VarInfoDO vido = ibFlow.getVarInfo(getSID(), ((VarInfoBriefDO) lowerBoundValue).getId(), getNodeID());
			    		varInfos.add(vido);
			    	} 
					if (upperBoundValue instanceof VarInfoBriefDO) {
			    
			    		VarInfoDO vido = ibFlow.getVarInfo(getSID(), ((VarInfoBriefDO) upperBoundValue).getId(), getNodeID());
			    		varInfos.add(vido);
			    	} 
				}
			}
			else {
				// check whether any of the values is a VarInfo
				Object value = null;
				// Unlike the rule builder, an empty value list contributes nothing here.
				if (filterValues.size() > 1) {
					value = filterValues; 
				}
				else if (!filterValues.isEmpty()){
					value = filterValues.get(0);
				}
				if (value != null){
					List values;
					if (value instanceof List) {
						values = (List)value;
					}
					else {
						values = new ArrayList();
						values.add(value);
					}
				
					for (Iterator it = values.iterator(); it.hasNext();) {
						Object ruleValue = it.next();
						if (ruleValue instanceof VarInfoBriefDO) {
							VarInfoDO vido = ibFlow.getVarInfo(getSID(), ((VarInfoBriefDO) ruleValue).getId(), getNodeID());					    		   
							varInfos.add(vido);
						}
					}	
				}
			}
		}
		else if (node instanceof LogicNodeDO) {
			LogicNodeDO logicNode = (LogicNodeDO)node;
			String type = logicNode.getType();	
			
			// "not", "and" and "or" branches are all descended the same way. Any other logic type
			// is skipped.
			if (type.equals("not")) {
				for (int i = 0; i < node.getChildCount(); i++) {
					getAllVarInfosUsedInFilterCriteria(varInfos, node.getChildAt(i));
				}
			}
			else if (type.equals("and") || type.equals("or")){				
				for (int i = 0; i < node.getChildCount(); i++) {
					getAllVarInfosUsedInFilterCriteria(varInfos, node.getChildAt(i));					
				}
			}
		} 
	}
	
	/**
	 * Returns false as soon as one variable used as a comparison value fails to resolve in the
	 * flow. Leaves with only literal values, and a null tree, count as valid.
	 */
	private boolean validateAllVarInfosUsedInFilterCriteria(AbstractNodeDO node) throws ApplicationException {
		if (node == null) return true;
		
		if (node instanceof FilterNodeDO) {
			IBFlow ibFlow = getIBFlow();
			
			FilterNodeDO filterDO = (FilterNodeDO)node;
			String filterOp = filterDO.getOperator();
			List filterValues = filterDO.getValues();
			if (filterOp.equals("inList") || filterOp.equals("notInList")) {
			    for (Iterator it = filterValues.iterator(); it.hasNext();) {
			    	Object listValue = it.next();
			    	if (listValue instanceof VarInfoBriefDO) {
			    
			    		VarInfoDO vido = ibFlow.getVarInfo(getSID(), ((VarInfoBriefDO) listValue).getId(), getNodeID());
			    		// A null lookup result is the sign that the referenced variable is no
			    		// longer available.
			    		if (vido == null) return false;
			    	} 
			    }
			}
			else if (filterOp.equals("inRange") || filterOp.equals("notInRange") || filterOp.equals("monthOfYear") || filterOp.equals("dayOfMonth") || filterOp.equals("year") || filterOp.equals("todayDays")) {
				
				if (filterValues.size() == 1) {
					Object filterValue = filterValues.get(0);
					if (filterValue instanceof VarInfoBriefDO) {
			    
			    		VarInfoDO vido = ibFlow.getVarInfo(getSID(), ((VarInfoBriefDO) filterValue).getId(), getNodeID());
			    		if (vido == null) return false;
			    	} 
				}
				else if (filterValues.size() == 2) {
					Object lowerBoundValue = filterValues.get(0);
					Object upperBoundValue = filterValues.get(1);
					
					if (lowerBoundValue instanceof VarInfoBriefDO) {
			    
			    		VarInfoDO vido = ibFlow.getVarInfo(getSID(), ((VarInfoBriefDO) lowerBoundValue).getId(), getNodeID());
			    		if (vido == null) return false;
			    	} 
					if (upperBoundValue instanceof VarInfoBriefDO) {
			    
			    		VarInfoDO vido = ibFlow.getVarInfo(getSID(), ((VarInfoBriefDO) upperBoundValue).getId(), getNodeID());
			    		if (vido == null) return false;
			    	} 
				}
			}
			else {
				// check whether any of the values is a VarInfo
				Object value = null;
				if (filterValues.size() > 1) {
					value = filterValues; 
				}
				else if (!filterValues.isEmpty()){
					value = filterValues.get(0);
				}
				if (value != null){
					List values;
					if (value instanceof List) {
						values = (List)value;
					}
					else {
						values = new ArrayList();
						values.add(value);
					}
				
					for (Iterator it = values.iterator(); it.hasNext();) {
						Object ruleValue = it.next();
						if (ruleValue instanceof VarInfoBriefDO) {
							VarInfoDO vido = ibFlow.getVarInfo(getSID(), ((VarInfoBriefDO) ruleValue).getId(), getNodeID());					    		   
							if (vido == null) return false;
						}
					}	
				}
			}
		}
		else if (node instanceof LogicNodeDO) {
			LogicNodeDO logicNode = (LogicNodeDO)node;
			String type = logicNode.getType();	
			
			if (type.equals("not")) {
				for (int i = 0; i < node.getChildCount(); i++) {
					// The walk stops at the first failing child, so later branches are not looked
					// up.
					boolean ret = validateAllVarInfosUsedInFilterCriteria(node.getChildAt(i));
					if (!ret) return false;
				}
			}
			else if (type.equals("and") || type.equals("or")){				
				for (int i = 0; i < node.getChildCount(); i++) {
					boolean ret = validateAllVarInfosUsedInFilterCriteria(node.getChildAt(i));	
					if (!ret) return false;
				}
			}
		} 
		return true;
	}
	
	/**
	 * Passes each VarInfoBriefDO comparison value to the node helper's change handler and returns
	 * true if any handler reported a change. The leaf's own variable is not handled here.
	 * handleEvent covers it through the node helper.
	 */
	private boolean updateSQLExpressionDOFilterCriteria(FlowEvent event, AbstractNodeDO node) throws ApplicationException {
		
		if (node == null) return false;
		
		boolean requiresUpdateNodeState = false;
		
		if (node instanceof FilterNodeDO) {
			
			FilterNodeDO filterDO = (FilterNodeDO)node;
			String filterOp = filterDO.getOperator();
			List filterValues = filterDO.getValues();
			if (filterOp.equals("inList") || filterOp.equals("notInList")) {
			    for (Iterator it = filterValues.iterator(); it.hasNext();) {
			    	Object listValue = it.next();
			    	if (listValue instanceof VarInfoBriefDO) {
			    		// The bitwise |= keeps calling the handler for the remaining values even
			    		// after a change has been reported, so every reference sees the event.
			    		requiresUpdateNodeState |= getNodeHelper().handleVariableChangeEvent(event, listValue);
			    	} 
			    }
			}
			else if (filterOp.equals("inRange") || filterOp.equals("notInRange") || filterOp.equals("monthOfYear") || filterOp.equals("dayOfMonth") || filterOp.equals("year") || filterOp.equals("todayDays")) {
				
				if (filterValues.size() == 1) {
					Object filterValue = filterValues.get(0);
					if (filterValue instanceof VarInfoBriefDO) {
			    
			    		requiresUpdateNodeState |= getNodeHelper().handleVariableChangeEvent(event, filterValue);
			    	} 
				}
				else if (filterValues.size() == 2) {
					Object lowerBoundValue = filterValues.get(0);
					Object upperBoundValue = filterValues.get(1);
					
					if (lowerBoundValue instanceof VarInfoBriefDO) {
			    
			    		requiresUpdateNodeState |= getNodeHelper().handleVariableChangeEvent(event, lowerBoundValue);
			    	} 
					if (upperBoundValue instanceof VarInfoBriefDO) {
			    
			    		requiresUpdateNodeState |= getNodeHelper().handleVariableChangeEvent(event, upperBoundValue);
			    	} 
				}
			}
			else {
				// check whether any of the values is a VarInfo
				Object value = null;
				if (filterValues.size() > 1) {
					value = filterValues; 
				}
				else if (!filterValues.isEmpty()){
					value = filterValues.get(0);
				}
				if (value != null){
					List values;
					if (value instanceof List) {
						values = (List)value;
					}
					else {
						values = new ArrayList();
						values.add(value);
					}
				
					for (Iterator it = values.iterator(); it.hasNext();) {
						Object ruleValue = it.next();
						if (ruleValue instanceof VarInfoBriefDO) {
							requiresUpdateNodeState |= getNodeHelper().handleVariableChangeEvent(event, ruleValue);					    		   
						}
					}	
				}
			}
		}
		else if (node instanceof LogicNodeDO) {
			LogicNodeDO logicNode = (LogicNodeDO)node;
			String type = logicNode.getType();	
			
			if (type.equals("not")) {
				for (int i = 0; i < node.getChildCount(); i++) {
					// Child results are combined with |=, so every subtree is visited regardless
					// of earlier results.
					requiresUpdateNodeState |= updateSQLExpressionDOFilterCriteria(event, node.getChildAt(i));
				}
			}
			else if (type.equals("and") || type.equals("or")){				
				for (int i = 0; i < node.getChildCount(); i++) {
					requiresUpdateNodeState |= updateSQLExpressionDOFilterCriteria(event, node.getChildAt(i));					
				}
			}
		}
		return requiresUpdateNodeState; 
	}
	
	/**
	 * Remaps the sources of variables used as comparison values, the counterpart of
	 * updateFilterNodeDOSource, which remaps the leaf's own variable and then calls this for the
	 * same leaf.
	 */
	private void updateFilterNodeDOCriteriaSource(AbstractNodeDO node, Map nodeIdMap) throws ApplicationException {
		if(node == null) {
			return;
		}
		
		if (node instanceof FilterNodeDO) {
			IBFlow ibFlow = getIBFlow();
			FilterNodeDO filterDO = (FilterNodeDO)node;
			String filterOp = filterDO.getOperator();
			List filterValues = filterDO.getValues();
			if (filterOp.equals("inList") || filterOp.equals("notInList")) {
			    for (Iterator it = filterValues.iterator(); it.hasNext();) {
			    	Object listValue = it.next();
			    	if (listValue instanceof VarInfoBriefDO) {
			    
			    		VarInfoDO vido = ibFlow.getVarInfo(getSID(), ((VarInfoBriefDO) listValue).getId(), getNodeID());
			    		// Each resolved comparison-value variable is passed on to
			    		// updateVarInfoSource with the same old-to-new ID map.
			    		updateVarInfoSource(vido, nodeIdMap);
			    	} 
			    }
			}
			else if (filterOp.equals("inRange") || filterOp.equals("notInRange") || filterOp.equals("monthOfYear") || filterOp.equals("dayOfMonth") || filterOp.equals("year") || filterOp.equals("todayDays")) {
				
				if (filterValues.size() == 1) {
					Object filterValue = filterValues.get(0);
					if (filterValue instanceof VarInfoBriefDO) {
			    
			    		VarInfoDO vido = ibFlow.getVarInfo(getSID(), ((VarInfoBriefDO) filterValue).getId(), getNodeID());
			    		updateVarInfoSource(vido, nodeIdMap);
			    	} 
				}
				else if (filterValues.size() == 2) {
					Object lowerBoundValue = filterValues.get(0);
					Object upperBoundValue = filterValues.get(1);
					
					if (lowerBoundValue instanceof VarInfoBriefDO) {
			    
			    		VarInfoDO vido = ibFlow.getVarInfo(getSID(), ((VarInfoBriefDO) lowerBoundValue).getId(), getNodeID());
						updateVarInfoSource(vido, nodeIdMap);
			    	} 
					if (upperBoundValue instanceof VarInfoBriefDO) {
			    
			    		VarInfoDO vido = ibFlow.getVarInfo(getSID(), ((VarInfoBriefDO) upperBoundValue).getId(), getNodeID());
						updateVarInfoSource(vido, nodeIdMap);
			    	} 
				}
			}
			else {
				// check whether any of the values is a VarInfo
				Object value = null;
				if (filterValues.size() > 1) {
					value = filterValues; 
				}
				else if (!filterValues.isEmpty()){
					value = filterValues.get(0);
				}
				if (value != null){
					List values;
					if (value instanceof List) {
						values = (List)value;
					}
					else {
						values = new ArrayList();
						values.add(value);
					}
				
					for (Iterator it = values.iterator(); it.hasNext();) {
						Object ruleValue = it.next();
						if (ruleValue instanceof VarInfoBriefDO) {
							VarInfoDO vido = ibFlow.getVarInfo(getSID(), ((VarInfoBriefDO) ruleValue).getId(), getNodeID());					    		   
							updateVarInfoSource(vido, nodeIdMap);
						}
					}	
				}
			}
		}
		else if (node instanceof LogicNodeDO) {
			LogicNodeDO logicNode = (LogicNodeDO)node;
			String type = logicNode.getType();	
			
			// Every child of a "not", "and" or "or" branch is processed. Other logic types are
			// skipped, as in the other criteria walks.
			if (type.equals("not")) {
				for (int i = 0; i < node.getChildCount(); i++) {
					updateFilterNodeDOCriteriaSource(node.getChildAt(i), nodeIdMap);
				}
			}
			else if (type.equals("and") || type.equals("or")){				
				for (int i = 0; i < node.getChildCount(); i++) {
					updateFilterNodeDOCriteriaSource(node.getChildAt(i), nodeIdMap);					
				}
			}
		} 
	}
	

}
