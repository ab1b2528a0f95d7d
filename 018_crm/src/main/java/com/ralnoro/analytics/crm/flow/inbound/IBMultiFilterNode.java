/*
 * Filters on a condition tree kept in this node's MultiSelectNodeDataDO: the SQL expression's root
 * holds FilterNodeDO leaves, each testing one variable, joined by LogicNodeDO nodes of type and,
 * or or not. Most methods fetch that root and recurse over it, looking up each leaf's variable
 * through the IBFlow. Run-time generation turns the tree into one rule string. That rule guards a
 * transition to the single output node, after which an always-true transition goes to
 * "standardReplyContext". The node registers for flow events when built, so changes elsewhere in
 * the flow can be applied to the expression, and a paste sets both expressions from the clipboard
 * entry and then recomputes the node state.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CINodeClipboardEntry;
import com.ralnoro.analytics.crm.flow.FlowEvent;
import com.ralnoro.analytics.crm.flow.FlowEventListener;
import com.ralnoro.analytics.crm.flow.NodeCopyDescription;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.sql.UpdateCalcItems;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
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

public class IBMultiFilterNode extends IBNode 
implements RunTimeGenerationInterface, FlowEventListener {

	public IBMultiFilterNode(IBFlow ibFlow, String nodeID) throws ApplicationException {
		super(57, ibFlow, nodeID);
		// Node data is set before registering, so handleEvent, which casts getNodeDataDO to
		// MultiSelectNodeDataDO, always finds that type once events arrive.
		setNodeDataDO(new MultiSelectNodeDataDO(getNodeID(), getNodeName()));
		getCIFlow().register(this);		
	}
	
	public List getNodeAttributeList() throws ApplicationException {
		// The cast relies on the inherited list being a NodeAttributeList; the helper returns the
		// list extended with the filter attributes.
		NodeAttributeList nodeAttrs = (NodeAttributeList)super.getNodeAttributeList();
		nodeAttrs = getNodeHelper().addFilterAttributes(nodeAttrs);
		return nodeAttrs;
	}
	
	public List getNodeGroupDescriptions() throws ApplicationException {
		return getNodeHelper().getNodeGroupDescriptions();
	}

	public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData,
			boolean async, boolean logExceptions, ProblemReport problemReport)
			throws ApplicationException {
		// Holds the node name as the single message argument shared by every problem this method
		// adds.
		String[] args = new String[1];
		args[0] = getNodeName();		
		MultiSelectNodeDataDO msnddo = (MultiSelectNodeDataDO)getNodeDataDO();
        SQLExpressionDO sqlExpressionDO = msnddo.getSQLExpression();
		if (sqlExpressionDO==null) {
			if (logExceptions) {
				getLog().error("The multifilter node expression is empty",
					getNodeName(), getNodeID());
			}
			// addProblem returns the report to use, so it is reassigned each time and callers must
			// take the returned value rather than the argument they passed.
			problemReport = ProblemReport.addProblem(
				new MAProblem("userException",ErrorCode.FILTER_NO_VAR,
					getNodeID(),getNodeName(),args),problemReport);
		}
		else {
			//Test not only if the expression exists, but if all the values are set up in each of the
			//"leaf nodes"
			ProblemReport tmpProblems = SQLExpressionDOCore.isExpressionSane(sqlExpressionDO,getNodeID(),getNodeName());
			// Only one MULTIFILTER_VALUES_NOT_SPECIFIED problem is added, whatever detail
			// tmpProblems holds.
			if (ProblemReport.hasProblems(tmpProblems)) {
				problemReport = ProblemReport.addProblem(new MAProblem("userException",
						ErrorCode.MULTIFILTER_VALUES_NOT_SPECIFIED,
						getNodeID(),getNodeName(),args),problemReport);
			}
			
			// Passing true makes validateSQLExpressionDO also log an error line for stale
			// variables, in addition to the debug line below.
			if (!validateSQLExpressionDO(true)) {
				getLog().debug("Multifilter node references variables that are no longer valid",
						getName(), getNodeID());
				problemReport = ProblemReport.addProblem(
					new MAProblem("userException",ErrorCode.MULTIFILTER_VARS_NOT_VALID,
						getNodeID(),getNodeName(),args),problemReport);
			}			
		}
		
		// Base checks run last and add to the same report, so one call gathers the problems from
		// this node and from the base class together.
		problemReport = super.validateNodeIsExecutable(nodeData,async,logExceptions,problemReport);
		return problemReport;
	}
	
	/**
	 * Returns true when there is no expression at all; reporting that case is left to
	 * validateNodeIsExecutable.
	 */
	public boolean validateSQLExpressionDO(boolean logExceptions) throws ApplicationException {
		MultiSelectNodeDataDO msnddo = (MultiSelectNodeDataDO)getNodeDataDO();
		SQLExpressionDO sqlExpressionDO = msnddo.getSQLExpression();
        if (sqlExpressionDO!=null) {
        	AbstractNodeDO abstractNodeDO = sqlExpressionDO.getRootNode();
        	if (!getNodeHelper().validateLogicalDO(abstractNodeDO,logExceptions)) {
        		if (logExceptions)
    				getLog().error("Node Name:" + getNodeName() + ", Node ID:" + getNodeID() +
    					" - The multifilter node contains variables that are no longer available.");
    			return false;
        	}
        }
        return true;
	}
	
	/**
	 * Walks the tree depth first and adds one VarInfoDO per FilterNodeDO leaf, left to right. A
	 * variable used in two leaves appears twice, and node types that are neither leaf nor logic
	 * are skipped without descending. A null root adds nothing.
	 */
	private void getAllVarInfosUsedInFilter(List varInfos,AbstractNodeDO root) throws ApplicationException {
		if (root==null) return;
		
		if (root instanceof FilterNodeDO) {
			FilterNodeDO filterDO = (FilterNodeDO)root;
			VarRefDO varRef = filterDO.getVarRef();
			String varInfoId = varRef.getVarInfoId();			
			IBFlow ibFlow = getIBFlow();
			VarInfoDO vido = ibFlow.getVarInfo(getSID(),varInfoId,getNodeID());
			varInfos.add(vido);
		}
		else if (root instanceof LogicNodeDO) {
			for (int i=0;i<root.getChildCount();i++)
				getAllVarInfosUsedInFilter(varInfos,root.getChildAt(i));
		}
	}
	
	/**
	 * Returns an empty list when the node has no expression.
	 */
	public List getReferencedVariablesInNode() throws ApplicationException {
		List varInfos = new ArrayList();
		MultiSelectNodeDataDO msNodeDataDO = (MultiSelectNodeDataDO)getNodeDataDO();
		SQLExpressionDO sqlExpressionDO = msNodeDataDO.getSQLExpression();
		if (sqlExpressionDO!=null) {
			AbstractNodeDO rootNode = sqlExpressionDO.getRootNode();
			getAllVarInfosUsedInFilter(varInfos,rootNode);
		}
		return varInfos;
	}

	/**
	 * Unlike getReferencedVariablesInNode, this wraps each leaf's variable in an IBVariableDO with
	 * a process variable name chosen by the helper from the leaf's operator. The same variable
	 * under two operators can therefore yield two different names.
	 */
	public List getNodeVariables() throws ApplicationException {
		List rval = new ArrayList();
		MultiSelectNodeDataDO msNodeDataDO = (MultiSelectNodeDataDO)getNodeDataDO();
		SQLExpressionDO sqlExpressionDO = msNodeDataDO.getSQLExpression();
		if (sqlExpressionDO!=null) {
			AbstractNodeDO rootNode = sqlExpressionDO.getRootNode();
			recursivelyAddNodeVariables(rval,rootNode);
		}
		return rval;
	}
	
	private void recursivelyAddNodeVariables(List variables, AbstractNodeDO node) throws ApplicationException
	{
		if (node==null) return;
		
		if (node instanceof FilterNodeDO) {
			FilterNodeDO filter = (FilterNodeDO)node;
			VarRefDO varRef = filter.getVarRef();
			String varInfoId = varRef.getVarInfoId();			
			IBFlow ibFlow = getIBFlow();
			VarInfoDO vido = ibFlow.getVarInfo(getSID(),varInfoId,getNodeID());
			
			String operator = filter.getOperator();
			
			String processVariable = getNodeHelper().getPVForVarInfo(vido,operator);
			IBVariableDO var = new IBVariableDO(vido);
			var.setProcessVariableName(processVariable);
			variables.add(var);
		}
		else if (node instanceof LogicNodeDO) {
			for (int i=0;i<node.getChildCount();i++) {
				recursivelyAddNodeVariables(variables,node.getChildAt(i));
			}
		}
	}
		
	/**
	 * Adds one assignment for each Date-typed leaf whose operator needs a derived process
	 * variable; nothing is added without an expression.
	 */
	protected void addDateTimeAssignments(List assignments,FlowDefinition flow,ObjectFactory factory)
		throws ApplicationException, JAXBException
	{
		MultiSelectNodeDataDO msNodeDataDO = (MultiSelectNodeDataDO)getNodeDataDO();
		SQLExpressionDO sqlExpressionDO = msNodeDataDO.getSQLExpression();
		if (sqlExpressionDO!=null) {
			AbstractNodeDO rootNode = sqlExpressionDO.getRootNode();
			recursivelyAddDateTimeAssignments(assignments,flow,factory,rootNode);
		}	
	}
	
	/**
	 * No null check is needed here, since a null node matches neither instanceof test and falls
	 * through.
	 */
	private void recursivelyAddDateTimeAssignments(List assignments,FlowDefinition flow,ObjectFactory factory,AbstractNodeDO node)
		throws ApplicationException, JAXBException
	{
		if (node instanceof FilterNodeDO) {
			FilterNodeDO filterDO = (FilterNodeDO)node;			
			String varInfoId = filterDO.getVarRef().getVarInfoId();
			// This lookup passes a DataPatternContextDO and Boolean.TRUE, the same form
			// createAndAppendRDMRule uses, so both resolve the variable alike.
			VarInfoDO vido = getIBFlow().getVarInfo(getSID(),varInfoId,
				new DataPatternContextDO(getNodeID()),Boolean.TRUE);
			// Only date variables can need a derived value; any other type adds nothing.
			if (!vido.getType().equals("Date")) {
				return;
			}
			String filterOp = filterDO.getOperator();
			String processValue = getNodeHelper().getPVForVarInfo(vido,null);		
			String processVariable = getNodeHelper().getPVForVarInfo(vido,filterOp);
			// When the operator maps to the same process variable as the plain value, the rule can
			// test the raw value and no assignment is needed.
			if (processValue.equals(processVariable)) {
				return;
			}
			
			String expression = getNodeHelper().dateFunctionForVarInfo(vido,filterOp,processValue);
			// The derived variable is declared in the run-time flow, typed by
			// getPVTypeForDateOperator, so the assignment below and the rule that names it refer
			// to a declared variable.
			getNodeHelper().createAndAddPVToFlow(processVariable,getPVTypeForDateOperator(filterOp),
					false,processVariable,flow,factory);
			
			AssignmentNodeEntryType assignment = factory.createAssignmentNodeEntryType();
			assignment.setProcessVariableName(processVariable);
			assignment.setExpr(expression);
			assignments.add(assignment);		
			
		}
		else if (node instanceof LogicNodeDO) {
			for (int i=0;i<node.getChildCount();i++) {
				recursivelyAddDateTimeAssignments(assignments,flow,factory,node.getChildAt(i));
			}
		}		
	}
	
	/**
	 * Builds a single assignment node holding the extra assignments and the transitions. With no
	 * output node no transitions are added, and more than one output node throws
	 * IllegalStateException.
	 */
	public FlowNodeType doMainRunTimeCalls(FlowDefinition rtFlow,ObjectFactory factory)
		throws ApplicationException, JAXBException
	{
		AssignmentNodeType filter = factory.createAssignmentNodeType();
		filter.setName(getNextAvailableRunTimeNodeName());		
		filter.setDisplayName(getNodeName());
		filter.setDescription(getDescription());
				
		filter.getAssignments().addAll(additionalRequiredAssignments(rtFlow, factory));		
		List transitions = filter.getTransitions();
		
		List outputNodes = getOutputNodes();
		// The rule is built even when there is no output node to use it, and it is an empty string
		// when the node has no expression.
		String rule = convertMultiFilterRuleToRDMRule();
	
		if (outputNodes!=null && outputNodes.size()>0) {
			if (outputNodes.size()>1)
				throw new IllegalStateException("Too many output nodes from filter node");
			NodeDO node = (NodeDO)outputNodes.get(0);
			TransitionType transition = factory.createTransitionType();
			transition.setName(getNodeHelper().getTransitionName(node.getNodeName()));
			transition.setRule(rule);
			// The transition name is built from the target's display name, while the destination
			// uses its id.
			transition.setDestinationNodeName(node.getId());
			transitions.add(transition);
			
			//Otherwise fall through to the standard reply context
			transition = factory.createTransitionType();
			transition.setName(getNodeHelper().getTransitionName("standardReplyContext"));
			transition.setRule("true");
			transition.setDestinationNodeName("standardReplyContext");
			transitions.add(transition);
		}

		rtFlow.getAssignmentNodes().add(filter);
				
		return filter;
	}
	
	/**
	 * Returns an empty string when no expression is set; otherwise the rule text for the whole
	 * tree.
	 */
	private String convertMultiFilterRuleToRDMRule() throws ApplicationException {
		StringBuffer rule = new StringBuffer();
		
		MultiSelectNodeDataDO msNodeDataDO = (MultiSelectNodeDataDO)getNodeDataDO();
		SQLExpressionDO sqlExpressionDO = msNodeDataDO.getSQLExpression();
		if (sqlExpressionDO!=null) {
			AbstractNodeDO rootNode = sqlExpressionDO.getRootNode();
			createAndAppendRDMRule(rule,rootNode);
		}
		return rule.toString();
	}
	
	/**
	 * Appends rule text for one subtree. For example, a greaterThan leaf on process variable age
	 * with formatted value 30 gives "age GT 30", and an inList leaf with values a and b gives
	 * "(age EQ a OR age EQ b)". A null node appends nothing.
	 */
	private void createAndAppendRDMRule(StringBuffer rule,AbstractNodeDO node)
		throws ApplicationException
	{
		if (node==null) return;		
		
		if (node instanceof FilterNodeDO) {
			boolean usesPattern = false;
			FilterNodeDO filterDO = (FilterNodeDO)node;
			String varInfoId = filterDO.getVarRef().getVarInfoId();
			VarInfoDO varInfo = getIBFlow().getVarInfo(getSID(),varInfoId,
				new DataPatternContextDO(getNodeID()),Boolean.TRUE);

			String filterOp = filterDO.getOperator();
			String processVariableName = getNodeHelper().getPVForVarInfo(varInfo,filterOp);
			
			// Operators not listed leave rdmOp empty; the list and range cases below build their
			// own comparisons and do not read it.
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
				// No surrounding spaces are needed because pattern operators are written in
				// function form, as in LIKE(pv, value).
				rdmOp = "LIKE";
				usesPattern = true;
			}
			else if (filterOp.equals("notLike")) {
				rdmOp = "NOT LIKE";
				usesPattern = true;
			}
			
			List filterValues = filterDO.getValues();
			if (filterOp.equals("isMissing") || filterOp.equals("isNotMissing")) {
				// Missing is written as a comparison with ".", so isMissing gives "pv EQ ." and
				// isNotMissing gives "pv NE .".
				rule.append(processVariableName).append(rdmOp).append(".");
			}			
			else if (filterOp.equals("inList") || filterOp.equals("notInList")) {
				// notInList negates the whole OR group instead of changing each comparison.
				if (filterOp.equals("notInList")) {
					rule.append("NOT ");
				}
				rule.append("(");
				Iterator it = filterValues.iterator();
				while(it.hasNext()) {
					String value = getNodeHelper().formatValueToString(it.next(),true,filterOp);						
					rule.append(processVariableName).append(" EQ ").append(value);
					if (it.hasNext()) {
						rule.append(" OR ");
					}
				}
				rule.append(")");
			}			
			else if (filterOp.equals("inRange") || filterOp.equals("notInRange") ||
					filterOp.equals("monthOfYear") || filterOp.equals("dayOfMonth") ||
					filterOp.equals("year") || filterOp.equals("todayDays")) {
				
				if (filterOp.equals("notInRange")) {
					rule.append("NOT ");
				}
				rule.append("(");
				// Date-part operators share the range handling. One value gives an equality test,
				// and two give inclusive bounds, so values 3 and 5 give "(pv GE 3 AND pv LE 5)".
				// Any other count leaves empty parentheses.
				if (filterValues.size()==1) {
					String value = getNodeHelper().formatValueToString(filterValues.get(0),true,filterOp);
					rule.append(processVariableName).append(" EQ ").append(value);
				}
				else if (filterValues.size()==2) {
					String lowerBound = getNodeHelper().formatValueToString(filterValues.get(0),true,filterOp);
					String upperBound = getNodeHelper().formatValueToString(filterValues.get(1),true,filterOp);
					rule.append(processVariableName).append(" GE ").append(lowerBound);
					rule.append(" AND ").append(processVariableName).append(" LE ").append(upperBound);
				}
				rule.append(")");
			}
			else {
				// Other operators read only the first value, so filterValues must hold at least
				// one. If that value is itself a List, each element becomes an alternative joined
				// by OR, with parentheses only when there are two or more.
				Object value = filterValues.get(0);                            
				List values = null;
				if (value instanceof List) {
					values = (List)value;
				}
				else {
					values = new ArrayList();
					values.add(value);
				}
				
				if (values.size()>1)
					rule.append("(");
				
				Iterator it = values.iterator();
				while(it.hasNext()) {
					String formattedValue = getNodeHelper().formatValueToString(it.next(),true,filterOp);
					if (usesPattern) {
						// Wildcards are converted after formatting: "?" becomes "_" and "*"
						// becomes "%", so A*? turns into A%_. Both are escaped because they are
						// regex metacharacters in replaceAll.
						formattedValue = formattedValue.replaceAll("\\?", "_");
						formattedValue = formattedValue.replaceAll("\\*", "%");
						rule.append(rdmOp).append("(").append(processVariableName).append(", ").append(
								formattedValue).append(")");
					}
					else {
						rule.append(processVariableName).append(rdmOp).append(formattedValue);
					}					
					if (it.hasNext())
						rule.append(" OR ");						
				}
				if (values.size()>1)
					rule.append(")");
			}			
		}
		else if (node instanceof LogicNodeDO) {
			LogicNodeDO logicNode = (LogicNodeDO)node;
			String type = logicNode.getType();
			// Children of a not node are appended back to back inside one NOT ( ), with no
			// operator between them.
			if (type.equals("not")) {
				rule.append("NOT (");
				for (int i=0;i<node.getChildCount();i++) {
					createAndAppendRDMRule(rule,node.getChildAt(i));
				}
				rule.append(")");
			}
			else if (type.equals("and") || type.equals("or")) {
					// Children are joined by the operator inside one pair of parentheses, so and
					// over A, B, C gives "(A AND B AND C)". A node with no children appends
					// nothing, because first stays true and no parenthesis is opened or closed.
					// Logic types other than and, or and not append nothing.
					String operator = type.equals("and") ? " AND " : " OR ";
					boolean first = true;
					for (int i=0;i<node.getChildCount();i++) {
						if (i==0) {
							first=false;
							rule.append("(");
						}
						else
							rule.append(operator);
						
						createAndAppendRDMRule(rule,node.getChildAt(i));									
					}

					if (!first) {
						rule.append(")");
					}
			}
		}
	}

	/**
	 * Events raised by this node are ignored, and so is every event while no expression is set.
	 * For event, node and process changes the helper updates the expression in place, and only
	 * "event changed" also recomputes the node state. A calculated variable change only signals
	 * that the node text has changed.
	 */
	public void handleEvent(FlowEvent event) throws ApplicationException {		
		//Check if this is an event originating from the same node...  If it does, 
		//ignore it.
		if (event.getNodeId()!=null &&
				event.getNodeId().equals(getNodeID())) return;
		
		MultiSelectNodeDataDO nodeData = ((MultiSelectNodeDataDO)getNodeDataDO());
		SQLExpressionDO sqlExpressionDO = nodeData.getSQLExpression();
		if (sqlExpressionDO!=null) {
			if (event.getAction().equals("event changed")) {						
				getNodeHelper().updateSQLExpressionDO(event,sqlExpressionDO.getRootNode());
				setNodeState(updateNodeState());	
			}
			else if (event.getAction().equals("node changed")) {
				getNodeHelper().updateSQLExpressionDO(event,sqlExpressionDO.getRootNode());
			}
			else if (event.getAction().equals("process changed")) {
				getNodeHelper().updateSQLExpressionDO(event,sqlExpressionDO.getRootNode());
			}
			else if (event.getAction().equals("calculated variable changed")) {
				signalNodeTextChanged();
			}
		}		
	}
	
	/**
	 * nodeIdMap maps old node ids to new ones; nothing is done without an expression.
	 */
	public void updateUniqueCrossNodeValues( Map nodeIdMap ) throws ApplicationException {
		MultiSelectNodeDataDO msNodeDataDO = (MultiSelectNodeDataDO)getNodeDataDO();
		SQLExpressionDO sqlExpressionDO = msNodeDataDO.getSQLExpression();
		if (sqlExpressionDO!=null) {
			AbstractNodeDO rootNode = sqlExpressionDO.getRootNode();
			updateVarInfoSourceNodeId(rootNode,nodeIdMap);
		}		
	}

	/**
	 * The root is updated if it is a filter. Filter children are updated directly and every other
	 * child is recursed into, so getChildren must return a non-null list at each level.
	 */
	private void updateVarInfoSourceNodeId(AbstractNodeDO abstractNodeDO,Map nodeIdMap) 
	throws ApplicationException {
		if(abstractNodeDO.isFilterNode()) {
			updateFilterNodeDOSource(abstractNodeDO,nodeIdMap);
		}
		
		List children = abstractNodeDO.getChildren();		
		for(int i=0; i<children.size(); i++) {
			AbstractNodeDO child = (AbstractNodeDO)children.get(i);
			if( child.isFilterNode() ) {
				updateFilterNodeDOSource(child,nodeIdMap);
			}
			else {
				updateVarInfoSourceNodeId(child,nodeIdMap);
			}
		}	
	}
	
	private void updateFilterNodeDOSource(AbstractNodeDO filterNode,Map nodeIdMap) 
	throws ApplicationException  {
		FilterNodeDO fndo = (FilterNodeDO)filterNode;
		VarRefDO varRefDO = fndo.getVarRef();
		
		VarInfoDO varInfoDO = getCIFlow().getVarInfo(getSID(),varRefDO.getVarInfoId(),getNodeID());
		// Only variables whose source is "Node" carry a source node id. An old id missing from the
		// map is replaced with null.
		if (varInfoDO!=null && varInfoDO.getSource().equals("Node")) {
			String oldID = varInfoDO.getSourceNodeId();
			String newID = (String)nodeIdMap.get(oldID);
			varInfoDO.setSourceNodeId(newID);
		}		
	}
	
	/**
	 * Adds no checks of its own and returns the report unchanged.
	 */
	public ProblemReport sanityCheck(ProblemReport problemReport)
	throws ApplicationException {
		return problemReport;		
	}
	
	public void updateReferencedItemIDs(Map<String,String> itemIDs)
	throws ApplicationException {
		// Base ids are updated first; then UpdateCalcItems is run over every node of the
		// expression, and only when both the node data and the expression exist.
		super.updateReferencedItemIDs(itemIDs);		
		MultiSelectNodeDataDO msNodeDataDO = (MultiSelectNodeDataDO)getNodeDataDO();
		if( null != msNodeDataDO && null != msNodeDataDO.getSQLExpression() ) {
			UpdateCalcItems updateCalcItems = new UpdateCalcItems(itemIDs, getSID(), getIBFlow(), getNodeID());
			msNodeDataDO.getSQLExpression().executeOnNodes(updateCalcItems);
		}
	}	
	
	public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor,
			int xOffset,int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap,ProblemReport pr) throws ApplicationException  {
		// The base update runs first, and its report is the one returned.
		ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);
		// Copy over SQLExpression from the old descriptor
		MultiSelectNodeDataDO pasteNodeDDO = (MultiSelectNodeDataDO) getNodeDataDO();
		MultiSelectNodeDataDO copyNodeDDO = (MultiSelectNodeDataDO) nodeDescriptor.getNodeDataDO();
		// Both the filter expression and the aggregate expression are taken from the copied entry,
		// so the pasted node tests the same conditions.
		pasteNodeDDO.setSQLExpression(copyNodeDDO.getSQLExpression());
		pasteNodeDDO.setAggregateSQLExpression(copyNodeDDO.getAggregateSQLExpression());
		
		// Recompute the node state from the copied expressions
		int newNodeState = updateNodeState();
		// The state is recomputed only after the expressions are in place, so it reflects the
		// pasted conditions.
		setNodeState(newNodeState);
		
		return pr2;
	}

	/**
	 * Test if this node can be copied onto the clipboard.
	 */
	public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes) throws ApplicationException {
		NodeCopyDescription copydes = super.validateCopyable(copySetNodes);
		return copydes;
	}
	
	/**
	 * Creates the clipboard entry for this node, or an empty entry carrying the problems
	 * if the node cannot be copied.
	 */
	public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes,
			List<CINodeClipboardEntry> currentClipboard) throws ApplicationException {
		CINodeClipboardEntry nodeClipboardEntry = null;
		NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);
		if( nodeCopyDescription.isCopyable() )
			nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes,currentClipboard);
		else
			nodeClipboardEntry = new CINodeClipboardEntry();
		
		// Validation problems are merged into the entry's report whether or not the node was
		// copyable, so the caller sees why an empty entry was returned.
		if( ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())) {			
			nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(),
					nodeClipboardEntry.getProblemReport()));			
		}
		return nodeClipboardEntry;
	}
}
