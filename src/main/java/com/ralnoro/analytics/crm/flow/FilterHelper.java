/*
 * Turns the data of filter-style flow nodes into report text, checks whether they can run, and
 * refreshes their line item counts. Three node data kinds are handled: a SelectNodeDataDO holds
 * one variable with discrete or interval line items, while MapNodeDataDO and MultiSelectNodeDataDO
 * hold SQLExpressionDO trees of logic and filter nodes. Each tree walk pairs a dispatcher with two
 * workers. createNodeDescription flattens a tree into a token list of filter texts, parentheses
 * and connector words, and addNodeAttributes adds each distinct filter variable's attributes to a
 * NodeAttributeList. calculateLineItemCounts turns criteria into select node data, runs count
 * queries, writes counts and percents into the line items and turns the result back into criteria.
 * The fields _attributeLevel and _filterNodeList live on the instance, so the set of variables
 * already listed carries over between calls on the same helper.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.DiscreteValueDO;
import com.ralnoro.analytics.crm.custdata.client.DiscreteVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.IntervalVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefVO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.flow.client.MapNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDescriptionDO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaDiscreteValueVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaIntervalValueVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaValueVO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowBean;
import com.ralnoro.analytics.crm.flow.inbound.IBFilterNode;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * Filter Node business logic.
 */
public class FilterHelper extends NodeHelper implements FilterInterface{

/**
 * Chooses which expression of a multi-select node is described: ALL means SELECTION descriptions
 * followed by AGGREGATE ones. Select and map node data ignore the value.
 */
enum DescType {
	ALL, SELECTION, AGGREGATE;
}

	/**
	 * Construct a new FilterHelper instance
	 * @param ciFlow
	 * @param ciNode
	 */
	public FilterHelper( CIFlow ciFlow, CINode ciNode){
		// The methods below read the flow and node back through getCIFlow and getCINode.
		super( ciFlow, ciNode);
	}
/**
 * Return a List of NodeGroupDescriptionDOs
 * 
 * @return List
 *
 */
	@Override
	public List getNodeGroupDescriptions()
	throws ApplicationException{
		// Uses ALL so that a multi-select node reports both its selection and its aggregate
		// criteria.
		return getNodeGroupDescriptions( DescType.ALL);
	}
	/**
	 * Return a List of NodeGroupDescriptionDOs
	 * 
	 * @return List
	 *
	 */
	private List getNodeGroupDescriptions( DescType type)
	throws ApplicationException{


		// The node data kind picks one of three branches: select, map, or anything else, which is
		// cast to MultiSelectNodeDataDO.
		NodeDataDO nodeData = getCINode().getNodeDataDO();
		List descList = new ArrayList();
		
		if (nodeData instanceof SelectNodeDataDO) {
			SelectNodeDataDO snddo = (SelectNodeDataDO)nodeData;
			String varInfoId = snddo.getVarInfoId();
      // A select node with no variable chosen yet yields an empty list rather than reaching the
      // getVarInfo lookup.
      if (varInfoId == null) {
			   return descList;
      }
			VarInfoDO vido = getVarInfo(varInfoId);
			String varName = vido.getName();    

			// Every entry built in this method gets a count of -1. Only the text is produced here.
			List lineItems = snddo.getLineItems();

			if(lineItems!=null){
				Iterator i = lineItems.iterator();
				while(i.hasNext()){
					NodeGroupDescriptionDO descDO = new NodeGroupDescriptionDO();
					StringBuffer desc = new StringBuffer(); 
					// For a discrete variable only selected line items produce an entry, so the
					// list can be shorter than the line items. Every interval line item produces
					// one.
					if (snddo.isDiscreteVariable()) {
						DiscreteLineItemDO lido = (DiscreteLineItemDO)i.next();
						
						if (lido.isSelected()) {
							String value = lido.getFormattedValue();
							// Text falls back from the formatted value to the raw value's
							// toString. Null becomes the Missing text and an empty string becomes
							// the Space text. For example, a null formatted value with raw value
							// "" gives "", which is shown as the Space text.
							if (value==null && lido.getValue() != null) {
								value = lido.getValue().toString();
							}
							if(value == null){
								value = FlowResources.getResource("SelectNodeDocReport.Missing.txt");
							} else if(value.length()==0){
								value = FlowResources.getResource("SelectNodeDocReport.Space.txt");								
							}
							// A pattern variable without metadata reads "varName <like text>
							// value". Any other case reads "varName = value".
							if( snddo.isPattern() && snddo.getHasNoMetaData()){
								desc.append( varName ).append(' ');
								desc.append( FlowResources.getResource("SelectNodeDocReport.Operator.Like.txt") );
								desc.append( ' ' ).append( value);
							} else {
								desc.append( varName ).append( " = ").append( value);
							}
							descDO.setDescription( desc.toString() );
							descDO.setCount(-1L);
							descList.add(descDO);
						}					
					} else {
						IntervalLineItemDO lido = (IntervalLineItemDO)i.next();
						// The date type of the node decides how the bounds are formatted and
						// whether a date label follows the variable name.
						desc.append( getIntervalLineItemDisplayString(lido, vido, snddo.getDateType()) );
						descDO.setDescription( desc.toString() );
						descDO.setCount(-1L);
						descList.add(descDO);
					}

				}
			}
		} else if (nodeData instanceof MapNodeDataDO) {
			// Map nodes flatten their expression into tokens. Each token becomes its own entry: a
			// filter text, "(", ")", or a connector word.
			MapNodeDataDO mapdo = (MapNodeDataDO)getCINode().getNodeDataDO();
			SQLExpressionDO sqlExpr = mapdo.getSQLExpression();
			if (sqlExpr != null) {
				List desc = new ArrayList();
				createNodeDescription(desc, sqlExpr.getRootNode());
				Iterator iter = desc.iterator();
				while (iter.hasNext()) {
					NodeGroupDescriptionDO descDO = new NodeGroupDescriptionDO(); 
					Object valueO = iter.next();
					descDO.setDescription(valueO.toString());
					descDO.setCount(-1L);
					descList.add(descDO);
				}
			}
		} else {  // otherwise the node data is a MultiSelectNodeDataDO
			// ALL recurses with SELECTION and then AGGREGATE and concatenates the results. The
			// recursive calls land in this same branch because the node data does not change
			// between them.
			switch (type) {
			
			case ALL:
				descList = getNodeGroupDescriptions(DescType.SELECTION);
				descList.addAll(getNodeGroupDescriptions(DescType.AGGREGATE));
				break;
			case SELECTION:
			case AGGREGATE:
				MultiSelectNodeDataDO	msnddo = (MultiSelectNodeDataDO)getCINode().getNodeDataDO();
				// SELECTION reads the main expression and AGGREGATE reads the aggregate one. A
				// null expression adds nothing.
				SQLExpressionDO sqlExpr = type == DescType.SELECTION ? msnddo.getSQLExpression() : msnddo.getAggregateSQLExpression();
				if (sqlExpr != null) {
					List desc = new ArrayList();
					createNodeDescription(desc, sqlExpr.getRootNode());
					Iterator iter = desc.iterator();
					while (iter.hasNext()) {
						NodeGroupDescriptionDO descDO = new NodeGroupDescriptionDO(); 
						Object valueO = iter.next();
						descDO.setDescription(valueO.toString());
						descDO.setCount(-1L);
						descList.add(descDO);
					}
				}
				break;
			default:
				break;
			}

		}
		return descList;
	}
/**
 * Validate that the node is "executable".
 * 
 * The node is not executable if it has no associated data item or, for a discrete
 * data item, no selected values. An execute node is also not executable while its
 * immediate upstream node is not ready.
 * 
 * @return ProblemReport, a collection of the problems found
 */
	@Override
	@SuppressWarnings("unchecked")	
	public ProblemReport validateNodeIsExecutable(
		NodeDataDO nodeData, 
		boolean logExceptions, 
		ProblemReport problemReport,
		String flowName
	)throws ApplicationException {
		// args carries the node name as the only message argument, and only the FILTER problem
		// codes use it.
		SelectNodeDataDO snddo = (SelectNodeDataDO)nodeData;
		boolean runnable = false;
		boolean hasVarInfo = false;
		String[] args = new String[1];
		args[0] = nodeData.getNodeName();

		// A node counts as runnable when it has a variable and either a discrete line item is
		// selected or, for an interval variable, at least one line item exists. For example, an
		// interval node with an empty line item list is reported as having no values.
		if (nodeData != null && snddo.getVarInfoId() != null) {
			hasVarInfo = true;
			List lineItems = snddo.getLineItems();
			// This unbraced if governs the whole if/else below, so null or empty line items leave
			// runnable false.
			if (lineItems != null && lineItems.size()>0) 
				if(snddo.isDiscreteVariable()){
					for(int i=0;i<lineItems.size();i++){
						DiscreteLineItemDO lineItem = (DiscreteLineItemDO) lineItems.get(i);
						if (lineItem != null && lineItem.isSelected()) {
							runnable = true;
						}

					}
				} else { 
					runnable = true;
				}

			if (getNodeType() == 53 || getNodeType() == 57) {

			}

		}

		// Four outcomes: hasVarInfo picks "no values" over "no variable", and node type 1 picks
		// the EXECUTE codes over the FILTER codes. Only the FILTER problems are given args.
		if (! runnable) { // no data item, or no values selected for it

			if(hasVarInfo) {
				if (logExceptions) {
					// Logging depends on logExceptions, but the problem is added to the report
					// either way.
					getLog().error("Node Name:" + nodeData.getNodeName() + ", Node ID:" + nodeData.getNodeId() + " - No values have been entered for the data item");			
				}
				if (getNodeType() == 1) {
					// addProblem returns the report to keep, so every call reassigns
					// problemReport.
					problemReport=ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXECUTE_VAR_NO_VALUES, nodeData.getNodeId(),nodeData.getNodeName(),flowName), problemReport);
				} else {
					problemReport=ProblemReport.addProblem(new MAProblem("userException", ErrorCode.FILTER_VAR_NO_VALUES, nodeData.getNodeId(),nodeData.getNodeName(),args,flowName), problemReport);
				}
			} else {
				if (logExceptions) {
					getLog().error("Node Name:" + nodeData.getNodeName() + ", Node ID:" + nodeData.getNodeId() + " - A data item has not been selected");			
				}
				if (getNodeType() == 1) {
					problemReport=ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXECUTE_NO_VAR ,nodeData.getNodeId(),nodeData.getNodeName(),flowName), problemReport);
				} else {
					problemReport=ProblemReport.addProblem(new MAProblem("userException", ErrorCode.FILTER_NO_VAR,nodeData.getNodeId(),nodeData.getNodeName(),args,flowName), problemReport);
				}
			}
		} else { // criteria are set. Check if an execute node is valid for execution.
			
			// Runs only once criteria are set. For node type 1, an upstream node in state 2 or 101
			// adds EXECUTE_PREV_NOT_READY, while a null upstream node adds nothing.
			if (getNodeType() == 1) {
				// Execute nodes must not execute while the immediate upstream node is not ready
				CINode upstreamNode = getCINode().getOnlyInputCINode();
				if (upstreamNode != null && (upstreamNode.getNodeState() == 2 || 
						upstreamNode.getNodeState() == 101)) {
					if (logExceptions) {
						getLog().error("Node Name:" + nodeData.getNodeName() + ", Node ID:" + nodeData.getNodeId() + " - tried to execute node but immediate ancestor node(s) not ready");						
					}
					problemReport=ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXECUTE_PREV_NOT_READY , nodeData.getNodeId(),nodeData.getNodeName(),flowName), problemReport);
				}

			}

		}
		// If no problem is found, the report passed in is returned unchanged.
		return problemReport;
	} 
/**
 * Returns a copy of the node data set to the variable for the given VarInfoId,
 * with its line items and counts reset.
 * @param varInfoID
 * @param subjectID
 * @throws ApplicationException
 */
@Override
public SelectNodeDataDO setFilterNodeVar(String varInfoID, String subjectID)
throws ApplicationException{

	// MAFlow flows use the helper's getVarInfo. Any other flow is cast to IBFlow and uses its
	// lookup keyed by session, variable and node id.
	VarInfoDO vido = null;
	if(getCIFlow() instanceof MAFlow){
	  vido = getVarInfo(varInfoID);
	} else {
		IBFlow ibFlow = (IBFlow)getCIFlow();
		vido = ibFlow.getVarInfo(getSID(), varInfoID, this.getNodeId());
	}

	// Hidden nodes are renamed to their node id below instead of taking a name from the variable.
	boolean useHiddenName = false; 
	
	SelectNodeDataDO snddo = null;
	try
	{
		CINode node = getCINode();
		if( null != node)
			useHiddenName = node.isHiddenNode();
		// Works on a clone, so the setters below change the returned object rather than the one
		// the node holds.
		snddo = (SelectNodeDataDO) ((SelectNodeDataDO) node.getNodeDataDO())
				.clone();
	}
	catch (CloneNotSupportedException exception)
	{
		getLog().error( "Copy of SelectNodeDataDO failed.", exception);
	}

	// var info id
	snddo.setVarRefDO( new VarRefDO(vido) );
	snddo.setDiscreteVariable( vido.isDiscrete() ); // discrete variable
	snddo.setSubjectID(subjectID);
	// Naming rule: a hidden node takes its id. A name equal to the variable name, or of the form
	// "lname(3)" for variable "lname", is kept. Any other name, such as "Filter 1", is replaced by
	// makeNameUnique on the variable name.
	if( useHiddenName)
	{
		snddo.setNodeName( snddo.getNodeId());
	}
   else if( !getNodeName().equals( vido.getName()))
	{
		// Make sure the name is unique.

		if( !getNodeName().matches( Pattern.quote( vido.getName()) + "\\([0-9]+\\)"))
		{
			// if name isn't already in the proper form (like
			// 'lname(1)'),
			// then make it unique
			snddo.setNodeName( getCIFlow().makeNameUnique( vido.getName(),
					getCINode().getNodeType()));
		}

	}
	
	// A discrete variable without metadata gets an empty line item list. Otherwise line items come
	// from getVarData without force.
	if (vido.isDiscrete()) { // Discrete
		
		List lineItemList = new ArrayList();
		snddo.setHasNoMetaData(vido.isNoMetadata());
		if(!vido.isNoMetadata()){
			lineItemList = getVarData(snddo, false, vido.isNoMetadata());
		}
		
		snddo.setLineItems(lineItemList);
		
		
	} else {   // Interval
		IntervalVarDataDO intervalVarDataDO = null;
		// Only the "maFlow" flow type fetches interval data. A Date variable whose date type is
		// not "whole" reads date-level data, and other flow types get an empty IntervalVarDataDO.
		// Interval line items are emptied in every case.
		if(getCIFlow().getFlowType().equals("maFlow")){			
			String dateType = snddo.getDateType();
			if ( vido.getType().equals("Date") && !dateType.equals("whole") ) {
				intervalVarDataDO = (IntervalVarDataDO)FlowBean.getDateVariableData(getSID(), varInfoID, dateType, subjectID);
			} else {
				intervalVarDataDO = (IntervalVarDataDO)FlowBean.getVariableData(getSID(), snddo, false);			
			}
		} else {
			intervalVarDataDO = new IntervalVarDataDO();
		}
		
		snddo.setVarData(intervalVarDataDO);
		snddo.setLineItems(new ArrayList());

	}
	// The returned copy carries no total count and no last run time for the new variable.
	snddo.setTotalCount(-1L);
	snddo.setLastRunOn(null);
	
	return snddo;
}
@Override
public List getVarData(SelectNodeDataDO snddo, boolean force, boolean isNoMetadata)
throws ApplicationException{
	
	List lineItemList = new ArrayList();

	// The "Any" rule reads values through the flow, keyed by subject and node. Other rules go
	// through FlowBean with the force flag. Any ApplicationException is rethrown as a
	// UserException with VARDATA_UNAVAILABLE.
	String rule = snddo.getSelectedRule();
	DiscreteVarDataDO discreteVarDataDO = null;
	try {
		if(rule.equals("Any")){
			discreteVarDataDO = (DiscreteVarDataDO) getCIFlow().getVarData(getSID(), snddo.getVarInfoId(), snddo.getSubjectID(), getNodeId());
		} else {
			discreteVarDataDO = (DiscreteVarDataDO)FlowBean.getVariableData(getSID(), snddo, force);
		}
	} catch (ApplicationException ae) { // re-throw, so the user can see that variable data is not available.	
		throw new UserException(ErrorCode.VARDATA_UNAVAILABLE);
	}
	List discreteValueList = discreteVarDataDO.getValueList();
	Iterator i = discreteValueList.iterator();

	// Builds one line item per value, in the order the data object lists them, copying counts and
	// percents. Each item starts unselected with priority -1.
	while (i.hasNext()) {
		DiscreteValueDO discreteValueDO = (DiscreteValueDO)i.next();
		DiscreteLineItemDO lineItem = new DiscreteLineItemDO();
		
		//setting all the attributes received from server.
		lineItem.setCount( discreteValueDO.getCount() );
		lineItem.setFormattedValue(discreteValueDO.getFormattedValue());
		lineItem.setConditionalCount(discreteValueDO.getConditionalCount());
		lineItem.setConditionalPercent(discreteValueDO.getConditionalPercent());
		lineItem.setPercent(discreteValueDO.getPercent());
		// The metadata flag on each item is the inverse of isNoMetadata.
		if(!isNoMetadata)
			lineItem.setIsMetadata(true);
		else
			lineItem.setIsMetadata(false);
		lineItem.setPriority( -1 );
		lineItem.setSelected(false);
		lineItem.setValue( discreteValueDO.getValue() );
		lineItemList.add(lineItem);
	}
	return lineItemList;

}
/**
 * Creates a filter node attributes to be added to the document.
 * @param NodeAttributeList
 * @param  boolean - used to determine if this is for flow diagram
 * @throws ApplicationException
 * @return NodeAttributeList
 */	
@Override
public NodeAttributeList addFilterAttributes(NodeAttributeList nodeAttrs, boolean forDiagram)
	throws ApplicationException{
	//get the CINode

	CINode ciNode = getCINode();
	// The instanceof checks below are separate blocks, so split node data first adds the
	// attributes of its split-on select data and then falls through the remaining checks.
	NodeDataDO nodeData = getCINode().getNodeDataDO();
	SelectNodeDataDO snddo = null;
	String varInfoID = null;

	if (nodeData instanceof SplitNodeDataDO) {
		SplitNodeDataDO splitNodeDataDO = (SplitNodeDataDO)nodeData;
		snddo = (SelectNodeDataDO)splitNodeDataDO.getSplitOnNodeDataDO();
		if (snddo != null) {
			varInfoID = snddo.getVarInfoId();
			nodeAttrs = ciNode.addVariableAttributes(nodeAttrs, varInfoID, 0, forDiagram);
		}
	}

	// Information we want to add is dependant on the type of NodeData object.
	// A SelectNodeData has the select node's fields.
	// A MultiSelect has MultiSelectNode fields.
	if (nodeData instanceof SelectNodeDataDO){
		snddo = (SelectNodeDataDO)nodeData;
		varInfoID = snddo.getVarInfoId();
		nodeAttrs = ciNode.addVariableAttributes(nodeAttrs, varInfoID, 0, forDiagram);
		// For node type 1 a rule line is added. convertRule builds a message key, and the subject
		// name fills its argument.
		if (ciNode.getNodeType() == 1) {
			String ruleText = convertRule( snddo.getSelectedRule(), snddo.getExcludeFlag());
			String[] args ={getSubjectName(snddo.getSubjectID())};
			ruleText = FlowResources.getResource(ruleText, args);
			nodeAttrs.add( FlowResources.getResource("SelectNodeDocReport.Rule.txt"), ruleText);
			
		}
	}

	// The mapping rules list is always added. Per-variable attributes of the expression are added
	// only for the diagram.
	if (nodeData instanceof MapNodeDataDO) {
		MapNodeDataDO mapdo = (MapNodeDataDO)nodeData;
		SQLExpressionDO expr = mapdo.getSQLExpression();
		nodeAttrs.addSelectionCriteria(FlowResources.getResource("MapNodeDocReport.MappingRules.txt") , getNodeGroupDescriptions(), 1);
		if (null != expr && forDiagram) {
			nodeAttrs = addNodeAttributes(nodeAttrs, expr.getRootNode(), forDiagram);
		}
	}

	// Only IBFilterNode nodes show the exclude flag.
	if (ciNode instanceof IBFilterNode) {
		nodeAttrs.add( FlowResources.getResource("SelectNodeDocReport.ExcludeThisPopulation.txt"), nodeData.getExcludeFlag());
	}

	// Select node: an interval variable adds the create-missing-group flag, and the selection
	// criteria go in at level 0. Nothing is added when the variable info is null.
	if (nodeData instanceof SelectNodeDataDO) {
		VarInfoDO varInfoDO =  getVarInfo(varInfoID);
		if (varInfoDO != null) {
			if (!varInfoDO.isDiscrete()) {
				nodeAttrs.add( FlowResources.getResource("SelectNodeDocReport.CreateGroupForMissing.txt"), snddo.getCreateMissingGroup());
			}
			nodeAttrs.addSelectionCriteria(FlowResources.getResource("SelectNodeDocReport.SelectionCriteria.txt") , getNodeGroupDescriptions(), 0);
		}
	} else if (nodeData instanceof SelectNodeDataDO){
		nodeAttrs.addSelectionCriteria(FlowResources.getResource("SelectNodeDocReport.SelectionCriteria.txt") , getNodeGroupDescriptions(DescType.SELECTION), 0);
	} else if (nodeData instanceof MultiSelectNodeDataDO){
		// Resets the level used by addFilterNodeAttributes. _filterNodeList is not reset here, so
		// variables listed by an earlier call are skipped.
		_attributeLevel = 0;
		MultiSelectNodeDataDO msnddo = (MultiSelectNodeDataDO)nodeData;
		SQLExpressionDO sqlExpression = msnddo.getSQLExpression();
		int level = 0;
		if(forDiagram){
			nodeAttrs.add( FlowResources.getResource("SelectNodeDocReport.Selection.txt"), "");
		}
		String criteria = FlowResources.getResource("SelectNodeDocReport.Criteria.txt");
		if (sqlExpression != null) {
			// The exclude flag forces "None", and a null rule becomes "Any". Any string outside
			// the listed names falls through to the One text; for example, "Some" shows
			// VariableRule.One.txt.
			String rule =sqlExpression.getRootNode().getRule();
			if(msnddo.getExcludeFlag()){
				rule="None";
			}
			else if(null == rule){
				rule="Any";
			}


			// Rule.All
			if("All".equals(rule)) {
				nodeAttrs.add( FlowResources.getResource("SelectNodeDocReport.Rule.txt"), FlowResources.getResource("VariableRule.All.txt") );
			} 
			// Rule.Any
			else if("Any".equals(rule)) {
				nodeAttrs.add( FlowResources.getResource("SelectNodeDocReport.Rule.txt"), FlowResources.getResource("VariableRule.Any.txt") );
			}			
			// Rule.First
			else if("First".equals(rule)) {
				nodeAttrs.add( FlowResources.getResource("SelectNodeDocReport.Rule.txt"), FlowResources.getResource("VariableRule.First.txt") );
			} 
			// Rule.Last
			else if("Last".equals(rule)) {
				nodeAttrs.add( FlowResources.getResource("SelectNodeDocReport.Rule.txt"), FlowResources.getResource("VariableRule.Last.txt") );
			} 
			// Rule.MoreThanOne
			else if("MoreThanOne".equals(rule)) {
				nodeAttrs.add( FlowResources.getResource("SelectNodeDocReport.Rule.txt"), FlowResources.getResource("VariableRule.MoreThanOne.txt") );
			} 
			// Rule.None
			else if("None".equals(rule)){				
				nodeAttrs.add( FlowResources.getResource("SelectNodeDocReport.Rule.txt"), FlowResources.getResource("VariableRule.None.txt") );
			} else {
				// Rule.One
				nodeAttrs.add( FlowResources.getResource("SelectNodeDocReport.Rule.txt"), FlowResources.getResource("VariableRule.One.txt") );
			}
			// For the diagram, each distinct filter variable in the tree adds its attributes
			// before the criteria list, which goes in at level 0.
			if(forDiagram){
				nodeAttrs = addNodeAttributes(nodeAttrs, sqlExpression.getRootNode(), forDiagram);
			}
			nodeAttrs.addSelectionCriteria( criteria , getNodeGroupDescriptions(DescType.SELECTION), level);
		} else {
			// Without an expression the rule line is left blank and the criteria line shows the
			// NoCriteria text.
			nodeAttrs.add( FlowResources.getResource("SelectNodeDocReport.Rule.txt"), "");
			nodeAttrs.add( criteria , FlowResources.getResource("SelectNodeDocReport.NoCriteria.txt"));
		}
	}

	return nodeAttrs;

}
public NodeAttributeList addNodeAttributes(NodeAttributeList nodeAttrs, AbstractNodeDO abstractNode, boolean forDiagram)
throws ApplicationException{
	
	// Null nodes add nothing. Logic nodes recurse into their children, and every other node is
	// treated as a filter node.
	if (null != abstractNode) {
		if (abstractNode.isLogicNode()) {
			nodeAttrs = addLogicalNodeAttributes(nodeAttrs, abstractNode, forDiagram);			
		} else {
			nodeAttrs = addFilterNodeAttributes(nodeAttrs, abstractNode, forDiagram);			
		}
	}
	
	return (nodeAttrs);
}
@Override
public NodeAttributeList addLogicalNodeAttributes(NodeAttributeList nodeAttrs, AbstractNodeDO abstractNodeDO, boolean forDiagram)
throws ApplicationException{
	
	// Depth-first: each child goes back through addNodeAttributes, so nested logic nodes are
	// walked to any depth.
	LogicNodeDO logicNodeDO = (LogicNodeDO) abstractNodeDO;
			        
	if(logicNodeDO!=null){
		List<AbstractNodeDO> children=logicNodeDO.getChildren();
	    
	    if(children!=null){
	        for( AbstractNodeDO ando : children){
	        	 nodeAttrs = addNodeAttributes(nodeAttrs, ando, forDiagram);
	        }
	   }
	}
		
	return (nodeAttrs);
}
/**
 * Level passed to addVariableAttributes for expression variables. This class only ever sets it to
 * 0.
 */
private int _attributeLevel = 0;
/**
 * Variable ids whose attributes were already added. It is created lazily and nothing in this class
 * clears it, so it spans calls on the same instance.
 */
private List _filterNodeList = null;
@Override
public NodeAttributeList addFilterNodeAttributes(NodeAttributeList nodeAttrs, AbstractNodeDO abstractNodeDO, boolean forDiagram)
throws ApplicationException{
	
	if(_filterNodeList == null) {
		_filterNodeList = new ArrayList();
	}

	FilterNodeDO filterNodeDO =  (FilterNodeDO) abstractNodeDO;
	VarRefDO varRefDO = filterNodeDO.getVarRef();
	if (null != varRefDO) {
		String varInfoID = varRefDO.getVarInfoId();

		// A second filter on the same variable adds nothing.
		if(!_filterNodeList.contains(varInfoID)) {

			nodeAttrs = getCINode().addVariableAttributes(nodeAttrs, varInfoID, _attributeLevel, forDiagram);
			_filterNodeList.add(varInfoID);
		}
	}
	
	return (nodeAttrs);
}
/**
 * Returns the VarInfoDO for the VarInfoId
 * @param VarInfoId
 * @return VarInfoDO
 * @throws ApplicationException
 */
private VarInfoDO getVarInfo(final String varInfoId)
throws ApplicationException {
	// Lookup is keyed by session id, variable id and this node's id.
	return getCIFlow().getVarInfo( this.getSID(), varInfoId, this.getNodeId());
}

/**
 * A node that is neither a filter nor a logic node adds no token.
 */
private void createNodeDescription( final List treeList, AbstractNodeDO abstractNode) throws ApplicationException {

	if (abstractNode.isFilterNode()) {
		FilterNodeDO filterNodeDO = (FilterNodeDO) abstractNode;
		createFilterNodeDescription( treeList, filterNodeDO);
	} 
	else if (abstractNode.isLogicNode()){
		LogicNodeDO logicNodeDO = (LogicNodeDO) abstractNode;
		createLogicNodeDescription( treeList, logicNodeDO);	
	}
}
/**
 * Builds a variable description for a FilterNodeDO and adds it to the list.
 * The description looks like this: var_name OPERATOR values, or for ranges: low<=var_name<=high
 * @param List, filterNodeDO 
 * @throws ApplicationException
 */
private void createFilterNodeDescription( final List treeList, FilterNodeDO filterNodeDO) throws ApplicationException{

	// A filter with no variable reference adds no token.
	VarRefDO varRef = filterNodeDO.getVarRef();
	if(varRef==null){
		return;
	}
	String varInfoId = varRef.getVarInfoId();
	CIFlow ciFlow = getCIFlow();

	VarInfoDO vido = ciFlow.getVarInfo(getSID(), varInfoId, getNodeId());

	StringBuffer varName = new StringBuffer(); 
	boolean formatValueAsMonth = false;
	// The name reads "pattern/variable", plus "/<date type text>" when a date type other than
	// "whole" is set; "month" also switches value formatting to months. A null variable info
	// leaves the name empty.
	if (vido != null) {
		DataPatternDO dpdo = vido.getDataPattern();
		varName.append(dpdo.getName()).append('/').append(vido.getName()); 
		if(!StringUtils.isEmpty(filterNodeDO.getDateType()) && !filterNodeDO.getDateType().equals("whole")) {
			String dateTypeText = FlowResources.getResource("IntervalLineItem.dateType." + filterNodeDO.getDateType() +".txt");
			varName.append('/').append(dateTypeText);
			if(filterNodeDO.getDateType().equals("month"))
				formatValueAsMonth = true;
		}
	} 

	StringBuffer desc = new StringBuffer(32);
	String operator = filterNodeDO.getOperator();
	String operatorSub = operator;
	// Values are taken from the filter's formatted values.
	List valueList = filterNodeDO.getValues(filterNodeDO.getFormattedValues());
	boolean inRangeOperator = false;
	String dateOp = null;
	// These four operators carry a date reading, and its text is printed after the variable name.
	if ("todayDays".equalsIgnoreCase(operator)) {
		dateOp = FlowResources.getResource("IntervalLineItem.dateType.today.txt");
	} else if ("dayOfMonth".equalsIgnoreCase(operator)) {
		dateOp = FlowResources.getResource("IntervalLineItem.dateType.day.txt");
	} else if ("monthOfYear".equalsIgnoreCase(operator)) {
		dateOp = FlowResources.getResource("IntervalLineItem.dateType.month.txt");
	} else if ("year".equalsIgnoreCase(operator)) {
		dateOp = FlowResources.getResource("IntervalLineItem.dateType.year.txt");
	}
	// Range and date operators with two or more values print as a range. With one value they fall
	// back to equals, or to notEquals for notInRange. For example, inRange [5] gives "P/Age = 5"
	// and inRange [5,10] gives " 5<=P/Age<=10".
	if ("inRange".equalsIgnoreCase(operator) || "notInRange".equalsIgnoreCase(operator) || null != dateOp) {
		if (valueList.size() > 1) {
			inRangeOperator = true;
		} else if ("notInRange".equalsIgnoreCase(operator)) { // just use a not equal operator
			operator = "notEquals";
		} else { // just use an equal operator
			operator = "equals";
		}
	}
	// A null operator stops here with a CodingException before the symbol mapping.
	if (null == operator) {
		throw new CodingException("null operator!");
	}
	// Maps operator names to symbols or resource text. An unrecognized operator is printed as its
	// own name, since operatorSub starts as the operator.
	if (operator.equalsIgnoreCase("greaterThan")) {
		operatorSub = ">";
	} else if (operator.equalsIgnoreCase("equals")) {
		operatorSub = "=";
	} else if (operator.equalsIgnoreCase("greaterThanEquals")) {
		operatorSub = ">=";
	} else if (operator.equalsIgnoreCase("lessThan")) {
		operatorSub = "<";
	} else if (operator.equalsIgnoreCase("lessThanEquals")) {
		operatorSub = "<=";
	} else if (operator.equalsIgnoreCase("notEquals")) {
		operatorSub = "^=";
	} else if (operator.equalsIgnoreCase("isMissing")) {
		operatorSub = FlowResources.getResource("SelectNodeDocReport.Operator.IsMissing.txt");
	} else if (operator.equalsIgnoreCase("isNotMissing")) {
		operatorSub = FlowResources.getResource("SelectNodeDocReport.Operator.IsNotMissing.txt");
	} else if (operator.equalsIgnoreCase("inList")) {
		operatorSub = FlowResources.getResource("SelectNodeDocReport.Operator.InList.txt");
	} else if (operator.equalsIgnoreCase("like")) {
		operatorSub = FlowResources.getResource("SelectNodeDocReport.Operator.Like.txt");
	} 

	// Non-range form: "name [date text] op v1 v2 ...". For example, inList with A and B on P/Code
	// gives "P/Code <InList text> A B".
	if (!inRangeOperator) {
		desc.append( varName ).append(' ');
		if (null != dateOp) {
			desc.append(dateOp ).append( ' ');
		}
		
		desc.append(operatorSub);
		
		Iterator valueI = valueList.iterator();
		while (valueI.hasNext()) {
			Object valueO = valueI.next();
			String formattedValue; 
			if(formatValueAsMonth)
				formattedValue = TextFormatter.formatValueAsMonth( valueO );
			else
				formattedValue =TextFormatter.formatValue( valueO );

			// A null formatted value prints the Missing text and an empty one prints the Space
			// text.
			if (formattedValue == null) {
				formattedValue = FlowResources.getResource("SelectNodeDocReport.Missing.txt");
			} else if (formattedValue.length()==0) {
				formattedValue = FlowResources.getResource("SelectNodeDocReport.Space.txt");
			}
			desc.append( ' ' );
			desc.append( formattedValue );
		}
	} else if (valueList.size()>0) {
		// Range form: "low<=name[ date text]<=high", wrapped as "<Not text>(...)" for notInRange,
		// with a leading space. Range bounds use plain formatting even when the month reading is
		// set.
		boolean isNegated = "notInRange".equalsIgnoreCase(operator);
		desc.append( ' ' );
		Object valueO = valueList.get(0);
		String formattedValue = TextFormatter.formatValue( valueO );
		if (isNegated) {
			desc.append(FlowResources.getResource("SelectNodeDocReport.Operator.Not.txt"));
			desc.append('(');
		}
		desc.append(formattedValue);
		desc.append( "<=" ).append(varName);
		if (null != dateOp) {
			desc.append(' ').append(dateOp);
		}
		desc.append( "<=" );
		if (valueList.size() > 1) {
			valueO = valueList.get(1);
			formattedValue = TextFormatter.formatValue( valueO );
			desc.append( formattedValue );
		} else {
			desc.append('*');
		}
		if (isNegated) {
			desc.append(')');
		}
	}
	
	// The StringBuffer itself is stored, and callers read it through toString.
	treeList.add( desc );
}
/**
 * Builds a variable description for a LogicNodeDO
 * At the method end we will call the createNodeDescription() method, which will call
 * this method and thus creating a recursion on this method.
 * the recursion will occour as many times as the depth of the tree.
 * @param List, logicNodeDO 
 * @throws ApplicationException
 * 
 */

	public void createLogicNodeDescription(final List treeList, LogicNodeDO logicNodeDO) throws ApplicationException {
		// Appends tokens for a logic node and recurses into its children through
		// createNodeDescription, adding connector words between them. Any type other than "not" or
		// "and" prints the Or text.
		String logicalType = logicNodeDO.getType();
		boolean isGroup = logicNodeDO.isExplicitGroup();
		String clientNot = FlowResources.getResource("SelectNodeDocReport.Operator.Not.txt");
		String clientAnd = FlowResources.getResource("MapNodeDocReport.And.txt");
		String clientOr = FlowResources.getResource("MapNodeDocReport.Or.txt");

		// For an explicit group, a ")" as the last token first gets a connector word, taken from
		// the parent's type or, without a parent, from this node's own type. Then "(" opens the
		// group.
		if ( isGroup ) {

			int positionTree = treeList.size()-1;
			String previousItem = "";
			if(positionTree>-1){
				previousItem = treeList.get(positionTree).toString();
		
			}

			if(previousItem.equalsIgnoreCase(")")){

				if (logicNodeDO.getParent() != null) {
					String parentLogicalType = ((LogicNodeDO) logicNodeDO.getParent()).getType();
					String typeString = "not".equalsIgnoreCase(parentLogicalType) ? clientNot : ("and".equalsIgnoreCase(parentLogicalType) ? clientAnd : clientOr );
					treeList.add(typeString);
				} else {
					String typeString = "not".equalsIgnoreCase(logicalType) ? clientNot : ("and".equalsIgnoreCase(logicalType) ? clientAnd : clientOr );
					treeList.add(typeString);
				}
			}
			treeList.add( "(" );
		}

		// "not" puts the Not text before each child. "and"/"or" put the connector after each child
		// except the last. For example, AND over a, b, c gives a, And, b, And, c.
		if (logicNodeDO.getChildCount()> 0) {
			int ct = 0;
			String logicalText =  "not".equalsIgnoreCase(logicalType) ? clientNot : 
				("and".equalsIgnoreCase(logicalType) ? clientAnd : clientOr );

			Iterator it = logicNodeDO.children();
			while (it.hasNext()) {
				ct++;
				AbstractNodeDO child = (AbstractNodeDO)it.next();

				if (logicalType.equalsIgnoreCase("not")) { // "not" node
					treeList.add(logicalText);
				}
				int positionTree = treeList.size()-1;
				String previousItem = "";
				if(positionTree>-1){
					previousItem = treeList.get(positionTree).toString();

				}
				if (logicalType.equalsIgnoreCase("not")) { // "not" node
					createNodeDescription(treeList, child);
				} else {
					// Before the last of several children, a connector is added only if the last
					// token is not already that connector, so no connector is ever doubled.
					if(logicNodeDO.getChildCount()==ct && ct>1 && !previousItem.equals(logicalText)) {
						treeList.add(logicalText);
					}
					createNodeDescription(treeList, child);
					if(logicNodeDO.getChildCount()==ct)
						continue;					
					treeList.add(logicalText);
				}
			}
		}
		// Closes the group opened above, after all children.
		if ( isGroup ) {
			treeList.add( ")" );
		}
	}
	
	/**
	 * validate FilterNodeDO
	 * 
	 * @param abstractNodeDO
	 * @param boolean
	 * @throws ApplicationException
	 */
	private boolean validateFilterDO(AbstractNodeDO abstractNodeDO, boolean logExceptions) throws ApplicationException{
		// Valid only when the IBFlow finds the variable for this node's context and its type still
		// equals the type recorded in the reference. The cast requires an IBFlow.
		FilterNodeDO fndo =  (FilterNodeDO) abstractNodeDO;

		VarRefDO varRefDO = fndo.getVarRef();
		
		String varInfoId = varRefDO.getVarInfoId();
		IBFlow ibFlow = (IBFlow)getCIFlow();
		
		VarInfoDO vido = ibFlow.getVarInfo(varInfoId, new DataPatternContextDO(getNodeId()) );

		if(vido==null)
			return false;
		else if(varRefDO.getType().equals(vido.getType()))
			return true;
		else //variable type has been changed
			return false;

	}
	/**
	 * validate LogicalNodeDO
	 * 
	 * @param LogicalNodeDO
	 * @param boolean
	 * @throws ApplicationException
	 */
	@Override
	public boolean validateLogicalDO(AbstractNodeDO abstractNodeDO, boolean logExceptions) throws ApplicationException{

		// Checks the node itself if it is a filter, then each child: filters directly, anything
		// else recursively. The first failure returns false.
		if(abstractNodeDO.isFilterNode()){
			if(!validateFilterDO(abstractNodeDO, logExceptions))
				return false;
		}

		List children = abstractNodeDO.getChildren();

		// Children are checked in list order, and the walk stops at the first invalid one.
		for(int i=0; i<children.size(); i++){
			AbstractNodeDO child = (AbstractNodeDO) children.get(i);

			if(child.isFilterNode()){
				if(!validateFilterDO(child, logExceptions))
					return false;
			} else {
				if(!validateLogicalDO(child, logExceptions))
					return false;
			}
		}	

		return true;

	}
	/**
	 * Return a description of the interval range associated with this selection criterion.
	 * @param LineItemDO 
	 * @param VarInfoDO
	 * @param String
	 * 
	 */
	public static String getIntervalLineItemDisplayString(IntervalLineItemDO lineItem, VarInfoDO varInfo, String dateType) {
		StringBuffer buf = new StringBuffer();
		String varName = varInfo.getName();
		// A missing-values group prints only the missing-values text, whatever its bounds.
		if (lineItem.isMissingGroup()) {
			return FlowResources.getResource("IntervalLineItem.missingValues.fmt", new Object[] {varName});
		}
		Object lb = lineItem.getLowerBound();
		Object ub = lineItem.getUpperBound();
		// A date variable read by day, month, year or from today gets the label of that reading.
		String dateTypeLabel = "";
		if ("Date".equals(varInfo.getType()) && ("day".equals(dateType) || "month".equals(dateType)
				|| "year".equals(dateType) || "today".equals(dateType))) {
			dateTypeLabel = " " + FlowResources.getResource("IntervalLineItem.dateType." + dateType + ".txt");
		}
		// "Age < 30", "Age >= 18", "Age = 5" or "18 <= Age < 30"; both bounds infinite gives the all-values text.
		if (FlowConst.INFINITE_BOUND.equals(lb) && FlowConst.INFINITE_BOUND.equals(ub)) {
			// Besides the both-infinite case, one infinite bound prints a one-sided comparison
			// whose operator follows that bound's inclusive flag.
			buf.append(FlowResources.getResource("IntervalLineItem.allValues.fmt", new Object[] {varName}));
		} else if (FlowConst.INFINITE_BOUND.equals(lb)) {
			buf.append(varName).append(dateTypeLabel).append(lineItem.isUpperBoundInclusive() ? " <= " : " < ");
			buf.append(IntervalLineItemDO.formatBound(ub, dateType));
		} else if (FlowConst.INFINITE_BOUND.equals(ub)) {
			buf.append(varName).append(dateTypeLabel).append(lineItem.isLowerBoundInclusive() ? " >= " : " > ");
			buf.append(IntervalLineItemDO.formatBound(lb, dateType));
		} else if (lb != null && !lb.equals(FlowConst.UNSET_BOUND) && ub != null && !ub.equals(FlowConst.UNSET_BOUND)
				&& lb.equals(ub)) {
			buf.append(varName).append(dateTypeLabel).append(" = ").append(IntervalLineItemDO.formatBound(lb, dateType));
		} else {
			// For example, lower 18 inclusive and upper 30 exclusive give "18 <= Age < 30". An
			// exclusive lower bound prints "<" instead.
			buf.append(IntervalLineItemDO.formatBound(lb, dateType)).append(lineItem.isLowerBoundInclusive() ? " <= " : " < ");
			buf.append(varName).append(dateTypeLabel).append(lineItem.isUpperBoundInclusive() ? " <= " : " < ");
			buf.append(IntervalLineItemDO.formatBound(ub, dateType));
		}
		return buf.toString();
	}
	/**
	 * Convert the rule name to a message key
	 * @param String rule
	 * @param boolean exclude
	 */
	private String convertRule(String rule, boolean excludeFlag)
	{
		// Capitalizes the rule's first letter, so the rule must be non-empty. For example, "any"
		// with exclude gives "VariableRule.Any.Exclude.fmt".
		StringBuilder rv = new StringBuilder("VariableRule.");
		rv.append(Character.toUpperCase(rule.charAt(0)));
		rv.append(rule.substring(1));
		// "None" never gets the Exclude suffix, whatever the flag.
		if(!"None".equals(rule) && excludeFlag )
		{
			rv.append(".Exclude");
		}
		rv.append(".fmt");
		return rv.toString();
	}

	/**
	 * Calculate the new line item counts for single criteria.
	 *
	 * @param criteriaVO list of single line item <code>SelectCriteriaVO</code>s as VO <code>SelectCriteriaVO</code>s
	 * @return <code>SelectCriteriaVO</code> with updated counts.
	 * @throws ApplicationException
	 */
	@Override
	public SelectCriteriaVO calculateLineItemCounts(final SelectCriteriaVO criteriaVO)
	throws ApplicationException {

		// Passed to createSingleSelectNodeData as null on every call.
		SelectNodeDataDO mergeDO = null;

		// Collects every VarInfoBriefVO used as a discrete value or interval bound, keyed by
		// nameWithSourceContext, so replaceCustomDetailsAndTagValues can put them back after
		// counting. A later entry with the same key overwrites an earlier one.
		Map<String, VarInfoBriefVO> varValues = new HashMap<String, VarInfoBriefVO>();
		CINode node = this.getCINode();
		if ( criteriaVO != null && criteriaVO.values != null ){
			for ( SelectCriteriaValueVO value : criteriaVO.values ){
				if( (Object) value instanceof SelectCriteriaDiscreteValueVO ){
					SelectCriteriaDiscreteValueVO discreteItem = (SelectCriteriaDiscreteValueVO) (Object) value;
					if (discreteItem.actualValue instanceof VarInfoBriefVO) {
						varValues.put( ((VarInfoBriefVO)discreteItem.actualValue).nameWithSourceContext, (VarInfoBriefVO)discreteItem.actualValue);
					}
				}
				else if( (Object) value instanceof SelectCriteriaIntervalValueVO ){
					SelectCriteriaIntervalValueVO intervalItem = (SelectCriteriaIntervalValueVO) (Object) value;		
					if (intervalItem.minValue instanceof VarInfoBriefVO) {
						varValues.put( ((VarInfoBriefVO)intervalItem.minValue).nameWithSourceContext, (VarInfoBriefVO)intervalItem.minValue);						
					}
					if (intervalItem.maxValue instanceof VarInfoBriefVO) {
						varValues.put( ((VarInfoBriefVO)intervalItem.maxValue).nameWithSourceContext, (VarInfoBriefVO)intervalItem.maxValue);
					}
				}
			}
		}
		// Counts and percents are written into this object's line items, which is then turned back
		// into criteria.
		SelectNodeDataDO selectNodeDataDO = SQLExpressionDOCore.createSingleSelectNodeData(node,criteriaVO, mergeDO );

		boolean containsLike = false;
		Pattern regexPattern = null;
		// For pattern variables, any line value containing *, ?, _ or % turns on wildcard matching
		// for every value not found as an exact key.
		if(selectNodeDataDO.isPattern()){
			for(Iterator it = selectNodeDataDO.getLineItems().iterator(); it.hasNext();){
				DiscreteLineItemDO dli = (DiscreteLineItemDO)it.next();
				if(dli != null) {
					Object dliValue = dli.getValue();
					if(dliValue != null){
						String stringValue = dliValue.toString();
						if(stringValue.indexOf('*') > -1 ||
								stringValue.indexOf('?') > -1 ||
								stringValue.indexOf('_') > -1 ||
								stringValue.indexOf('%') > -1) {

							containsLike = true;
						}
					}
				}
			}

		}

		// The count query is configured before any counting. When getSurrogateGroupCounts returns
		// true, the block below is skipped and line items keep the counts they already have.
		MAQueryInterface unconditionalQuery = createUnConditionalCountQuery( this.getCIFlow().getUser(), selectNodeDataDO );
		Map unconditionalLineCounts = null;
		List unconditionalGroupCounts = null;

		// Interval variables always get a filter. Discrete ones get one only when the variable has
		// no metadata. A failed lookup is ignored and leaves the filter off.
		boolean isDiscrete = isVariableDiscrete( getCINode(), selectNodeDataDO);
		boolean needsFilter = !isDiscrete;
		if(!needsFilter){
			try{
				VarInfoDO varInfo = getCIFlow().getVarInfo(this.getSID(), selectNodeDataDO.getVarInfoId(), this.getNodeId());
				if(varInfo.isNoMetadata()){
					needsFilter = true;
				}
			} catch(Exception e ){

			}
		}

		if ( !unconditionalQuery.getSurrogateGroupCounts( selectNodeDataDO ) ) {

			if(needsFilter){
				SQLExpressionDO expression = SQLExpressionDOCore.buildNodeDataExpression( getSID(), selectNodeDataDO);
				DataPatternFilterInterface dpfi = WebAppContext.getDataPatternManagerBean().createDataPatternFilter(getSID(), expression);
				unconditionalQuery.setFilter(dpfi);
			}

			// Discrete counts come back as a map from value to count. Interval counts come back as
			// a list in line item order.
			if(isDiscrete) {
				unconditionalLineCounts = unconditionalQuery.getDistinctCounts( selectNodeDataDO );

			} else {
				unconditionalGroupCounts = unconditionalQuery.getGroupCounts( selectNodeDataDO );

				// A single -1 entry resets the totals and logs an error, and the loop below still
				// copies that -1 into the first line item.
				if(unconditionalGroupCounts!= null && unconditionalGroupCounts.size() == 1){
					Long cvL = (Long)unconditionalGroupCounts.get(0);
					if(cvL.intValue() == -1){ // the count query failed

						selectNodeDataDO.setTotalCount(-1L);
						selectNodeDataDO.setLastRunOn(null);
						getLog().error("Error in query execution while updating counts");
					}	
				}

			}

			// i walks the group count list in step with the interval line items, so both lists
			// must have the same order and length.
			int i = 0;
			for(Iterator it = selectNodeDataDO.getLineItems().iterator(); it.hasNext();){
				Object lineValue = null;
				if(isDiscrete) {
					DiscreteLineItemDO dli = (DiscreteLineItemDO)it.next();
					if(dli != null) {
						// The pattern is reset for each item, so one value's wildcard is never
						// applied to another.
						regexPattern = null;
						lineValue = dli.getValue();
						if(lineValue != null){
							if(containsLike){
								// turn the wildcard characters into a regular expression
								String stringValue = lineValue.toString();
								// Wildcards are turned into a regular expression: ? becomes
								// ".?", _ becomes ".", * and % become ".*". Because "." matches
								// exactly one character, "A_" matches "AB" but not "A". Any other
								// characters in the value are matched literally.
								regexPattern = Pattern.compile(toWildcardRegex(stringValue));
							}

						}
					}
					Long queryCount = null;
					// A missing value is looked up under a Double NaN key, which HashMap can match
					// because Double.equals treats NaN as equal to itself.
					if(lineValue == null)
						lineValue = new Double(Double.NaN);
					// An exact key wins. Otherwise, with wildcards on, the counts of all String
					// keys matching the pattern are summed. For example, "A*" over keys AB=3, AC=2
					// and B=1 gives 5.
					boolean foundKey = unconditionalLineCounts.containsKey(lineValue);
					long longCount = 0L;
					if(foundKey)
						queryCount = (Long) unconditionalLineCounts.get(lineValue);
					else if (containsLike){
						// Non-String keys, such as numeric values or the NaN key, never match a
						// wildcard.
						Set setMap = unconditionalLineCounts.keySet();
						Iterator itSet = setMap.iterator();
						while(itSet.hasNext() ) {
							Object o = itSet.next();
							if(!(o instanceof String)) {
								continue;
							}
							String item = (String)o;
							if(regexPattern == null){
								getLog().error("contains operator is turned on, but no pattern was passed in... Count is 0");
								continue;
							}
							Matcher match = regexPattern.matcher(item);
							if(match.matches()){
								Long qC = (Long) unconditionalLineCounts.get(item);
								longCount += qC;
							}						
						}
						// A sum of 0 leaves queryCount null, which gives the item a count of 0
						// just as a key that is never found does.
						if (longCount > 0){
							queryCount = longCount;
						}

					}	

					if(queryCount == null)
						dli.setCount( 0L );
					else
						dli.setCount( queryCount );

				} else {
					// Interval counts are assigned by position in the list.
					IntervalLineItemDO ili = (IntervalLineItemDO)it.next();
					ili.setCount( ((Long) unconditionalGroupCounts.get( i )) );
					i++;
				}

			}


		}

		// If the total cannot be fetched it stays 0, and every percent below becomes 0.
		long totalCount = 0;
		try
		{
			totalCount = WebAppContext.getDataPatternManagerBean().getTotalSubjectCount(getSID(), selectNodeDataDO.getSubjectID());
		} catch(Exception e){
			getCINode().getLog().error("Unable to fetch total count for subject " + selectNodeDataDO.getSubjectID() + ":" , e);
		}
		
		// Percents must follow the count loop because they read the counts it just set.
		calculatePercents( selectNodeDataDO, totalCount );
		// Restores the collected VarInfoBriefVO values into the line items before they are turned
		// back into criteria.
		replaceCustomDetailsAndTagValues(selectNodeDataDO, varValues);
		return SQLExpressionDOCore.createSingleSelectCriteria(getCINode(), selectNodeDataDO);
	}

	/**
	 * Turns a wildcard value into a regular expression, matching other characters literally.
	 */
	private static String toWildcardRegex(String value) {
		// For example, "?b" becomes ".?" followed by a quoted b, which matches both "b" and "ab".
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '?') {
				regex.append(".?");
			} else if (c == '_') {
				regex.append('.');
			} else if (c == '*' || c == '%') {
				regex.append(".*");
			} else {
				regex.append(Pattern.quote(String.valueOf(c)));
			}
		}
		return regex.toString();
	}

	/**
	 * Replaces tag names with values and replaces custom details names with the values.
	 * Also replaces the name for a var ref.
	 * @param selectNodeDataDO SelectNodeDataDO with the line items.
	 * @param varValues Map<String,VarInfoBriefVO> with the var values.
	 */
	private void replaceCustomDetailsAndTagValues(SelectNodeDataDO selectNodeDataDO, Map<String, VarInfoBriefVO> varValues) {
		// A discrete value, or an interval bound, whose source name is in the map is replaced by
		// the collected object. Names absent from the map leave the item unchanged.
		for (SelectNodeLineItemDO lineItem : (List<SelectNodeLineItemDO>) selectNodeDataDO.getLineItems()) {
			if (lineItem instanceof DiscreteLineItemDO) {
				DiscreteLineItemDO dLineItem = (DiscreteLineItemDO) lineItem;
				if (dLineItem.getSourceName() != null) {
					VarInfoBriefVO varValue = varValues.get(dLineItem.getSourceName());
					if (varValue != null) {
						dLineItem.setValue(varValue);
					}
				}
			}

			if (lineItem instanceof IntervalLineItemDO) {
				IntervalLineItemDO iLineItem = (IntervalLineItemDO) lineItem;
				if (iLineItem.getLowerSourceName() != null) {
					VarInfoBriefVO varValue = varValues.get(iLineItem.getLowerSourceName());
					if (varValue != null) {
						iLineItem.setLowerBound(varValue);
					}
				}
				if (iLineItem.getUpperSourceName() != null) {
					VarInfoBriefVO varValue = varValues.get(iLineItem.getUpperSourceName());
					if (varValue != null) {
						iLineItem.setUpperBound(varValue);
					}
				}
			}
		}
	}

	/**
	 * Create a count query for SQLExpressionDOCore
	 *
	 * @param userID username
	 * @return <code>MAQueryInterface</code> with properties set.
	 * @throws ApplicationException
	 */
	private MAQueryInterface createUnConditionalCountQuery( String userID , SelectNodeDataDO nddo ) throws ApplicationException
	{
		
		// Sets subject, name (the node id) and null interface and member, then lets the node add
		// its own query properties after them.
		MAQueryInterface maQuery = WebAppContext.getDataPatternManagerBean().createMAQuery(this.getSID());
		maQuery.setInterface( null );
		maQuery.setSubjectId( nddo.getSubjectID() );
		maQuery.setName( this.getNodeId() );
		maQuery.setMember( null );
		// The node's properties are applied after the fields above are set.
		getCINode().setQueryProperties( maQuery );
		return maQuery;
	}

	/**
	 * Is a variable discrete?
	 *
	 * @param node maybe null
	 * @return boolean <code>true</code> if the variable is discrete.
	 * @throws ApplicationException
	 */
	public static boolean isVariableDiscrete( CINode node, SelectNodeDataDO snddo)
	throws ApplicationException
	{

		// Evidence is tried in order: the variable reference, a variable info lookup (a failure is
		// logged and the check falls through), then the type of the first line item or first
		// cached selected item. A null or empty node data gives false.
		if( null != snddo){
			if( null != snddo.getVarRefDO()){
				return snddo.getVarRefDO().isDiscrete();
			}

			if(null != snddo.getVarInfoId()){
				try {
				VarInfoDO varDO = node.getCIFlow().getVarInfo(node.getSID(), snddo.getVarInfoId(), node.getNodeID());
				return varDO.isDiscrete();
				}
				catch(Exception e){
					//problem looking up var info
					node.getLog().warn("Couldn't look up varDO (continuing):", e );
				}
			}

			// Only the first element is inspected. A list of discrete items gives true, and any
			// other type gives false.
			if( null != snddo.getLineItems() && !snddo.getLineItems().isEmpty()){
				
				Object o = snddo.getLineItems().get(0);
				
				return (o instanceof DiscreteLineItemDO) ;
			}

			if( null != snddo.getSelectedItemsCache() && !snddo.getSelectedItemsCache().isEmpty()){
				Object o = snddo.getSelectedItemsCache().get( 0 );
				return (o instanceof DiscreteLineItemDO) ; 
			}
		}
		return false;
	}

	private void calculatePercents( SelectNodeDataDO selectNodeDataDO, long unconditionalCount ) throws ApplicationException
	{

		// Null line items leave nothing to update.
		if ( null == selectNodeDataDO.getLineItems() )
		{

			return;
		}

		for (Object lineItem: selectNodeDataDO.getLineItems() )
		{
			if( lineItem instanceof SelectNodeLineItemDO){
				SelectNodeLineItemDO discreteLineItemDO =(SelectNodeLineItemDO) lineItem;
	
				// calculate percents
				discreteLineItemDO.setConditionalPercent(0);
				// Percent is round(100 * count / total), and conditional percent is always reset
				// to 0. For example, 37 of 120 gives 30.83, which rounds to 31. A total of 0 or
				// less gives 0.
				discreteLineItemDO.setPercent(unconditionalCount > 0  ? ( int ) Math.round( 100.0 * discreteLineItemDO.getCount()/ unconditionalCount) : 0 );
			}
		}
	}
}
