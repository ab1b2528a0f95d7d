package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.DiscreteValueDO;
import com.ralnoro.analytics.crm.custdata.client.DiscreteVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.IntervalVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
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
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowBean;
import com.ralnoro.analytics.crm.flow.inbound.IBFilterNode;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Node helper for the Filter node. This
 * helper contains methods that are common to filter nodes.
 * <br><br>
 * <b>Localization:</b>
 * <br>
 * <i>[FlowResources.properties]</i><br>
 * IntervalLineItem.dateType.day.txt<br>
 * IntervalLineItem.dateType.month.txt<br>
 * IntervalLineItem.dateType.year.txt<br>
 * IntervalLineItem.dateType.today.txt<br>
 * 
 * @see com.ralnoro.analytics.crm.sql.client.FilterNodeDO
 * @see com.ralnoro.analytics.crm.flow.client.FlowConst
 */
public class FilterHelper extends NodeHelper implements FilterInterface {

	/**
	 * <code>_filterNodeList</code>
	 * <br>List of the variable info ids of the filter nodes found in the hierarchy.
	 */
	private List _filterNodeList = null;
	
	/**
	 * Level passed to addVariableAttributes for filter variables. It is 0 until a multi-select
	 * node sets it to 1, and it keeps that value for later calls.
	 */
	private int _attributeLevel = 0;
	
	private static final String DATETYPE_DAY = "IntervalLineItem.dateType.day.txt";
	private static final String DATETYPE_MONTH = "IntervalLineItem.dateType.month.txt";
	private static final String DATETYPE_YEAR = "IntervalLineItem.dateType.year.txt";
	private static final String DATETYPE_TODAY = "IntervalLineItem.dateType.today.txt";
	
	/**
	 * Kind of criteria to describe for a multi-select node.
	 */
	enum DescType { ALL, SELECTION, AGGREGATE };
	
	/**
	 * Constructs a helper using the input <code>CIFlow</code> and
	 * <code>CINode</code>.
	 * @param ciFlow the input flow
	 * @param ciNode the input node
	 */
	public FilterHelper(CIFlow ciFlow, CINode ciNode) {
		super (ciFlow, ciNode);
	}

	/**
	 * Creates an array of <code>NodeGroupDescriptionDO</code> that describe
	 * a node's data from the tree of criteria used to define it.
	 * @return the node descriptions
	 */
	@Override
	public List getNodeGroupDescriptions() throws ApplicationException {
		return getNodeGroupDescriptions(DescType.ALL);
	}
	
	/**
	 * DescType.ALL is resolved by recursion: selection descriptions first, then aggregate ones.
	 * Node data that is neither select nor map data is treated as multi-select data. An unset
	 * variable yields an empty list, never null.
	 */
	private List getNodeGroupDescriptions(DescType type) throws ApplicationException {
		NodeDataDO nodeData = getCINode().getNodeDataDO();
		List descList = new ArrayList();
		
		if (nodeData instanceof SelectNodeDataDO) {
	    	SelectNodeDataDO snddo = (SelectNodeDataDO) nodeData;
	    	String varInfoId = snddo.getVarInfoId();
	    	
	    	if (varInfoId == null) return descList;
	    	
	    	VarInfoDO vido = getVarInfo(varInfoId);
	    	String varName = vido.getName();
			List lineItems = snddo.getLineItems();
			
			if (lineItems != null) {
				
			    Iterator i = lineItems.iterator();
			    while (i.hasNext()) {
			    	NodeGroupDescriptionDO descDO = new NodeGroupDescriptionDO();
					StringBuffer desc = new StringBuffer();
					// Every line item must be of the kind matching isDiscreteVariable(). A
					// mismatched item fails the cast.
					if (snddo.isDiscreteVariable()) {
						DiscreteLineItemDO lido = (DiscreteLineItemDO) i.next();
						//put the rule only if the line item is selected
						if( lido.isSelected() ) {
					    	String value = lido.getFormattedValue();
					    	// The formatted value is preferred, then the raw value's text. A
					    	// missing value and a blank value get distinct resource texts.
					    	if (value == null && lido.getValue() != null) value = lido.getValue().toString();
					    	if (value == null) {
								value = FlowResources.getResource("SelectNodeDocReport.Missing.txt");
					    	} else if (value.length() == 0) {
								value = FlowResources.getResource("SelectNodeDocReport.Space.txt");
					    	}
					    	// A pattern on a variable without metadata is described with the Like
					    	// operator instead of "=".
					    	if (snddo.isPattern() && snddo.getHasNoMetaData()) {
					    		desc.append(varName).append(' ');
					    		desc.append(FlowResources.getResource("SelectNodeDocReport.Operator.Like.txt"));
					    		desc.append(' ').append(value);
					    	} else {
					    		desc.append(varName).append(" = ").append(value);
					    	}
							descDO.setDescription(desc.toString());
							// Every description built here carries count -1.
							descDO.setCount(-1);
							descList.add(descDO);
						}
					} else {
						IntervalLineItemDO lido = (IntervalLineItemDO) i.next();
						
						desc.append(getIntervalLineItemDisplayString(lido, vido, snddo.getDateType()));
						descDO.setDescription(desc.toString());
						descDO.setCount(-1);
						descList.add(descDO);
					}
			    }
			}	    	
		} else if (nodeData instanceof MapNodeDataDO) {
			MapNodeDataDO mapdo = (MapNodeDataDO) getCINode().getNodeDataDO();
			SQLExpressionDO sqlExpr = mapdo.getSQLExpression();
			if (sqlExpr != null) {
				List desc = new ArrayList();
				createNodeDescription(desc, sqlExpr.getRootNode());
				
				Iterator iter = desc.iterator();
				while(iter.hasNext()) {
					NodeGroupDescriptionDO descDO = new NodeGroupDescriptionDO();
					Object valueO = iter.next();
					descDO.setDescription(valueO.toString());
					descDO.setCount(-1);
					descList.add(descDO);
				}
			}
		} else { //must be a MultiSelectNodeDataDO
			switch (type) {
				case ALL:
					// The recursive call returns a fresh list, so appending the aggregate
					// descriptions to it alters nothing shared.
					descList = getNodeGroupDescriptions(DescType.SELECTION);
					descList.addAll(getNodeGroupDescriptions(DescType.AGGREGATE));
					break;
					
				case SELECTION:
				case AGGREGATE:
					MultiSelectNodeDataDO msnddo = (MultiSelectNodeDataDO) getCINode().getNodeDataDO();
					SQLExpressionDO sqlExpr = (type == DescType.SELECTION ? msnddo.getSQLExpression() : msnddo.getAggregateSQLExpression());
					if (sqlExpr != null) {
						List desc = new ArrayList();
						createNodeDescription(desc, sqlExpr.getRootNode());
						
						Iterator iter = desc.iterator();
						while(iter.hasNext()) {
							NodeGroupDescriptionDO descDO = new NodeGroupDescriptionDO();
							Object valueO = iter.next();
							descDO.setDescription(valueO.toString());
							descDO.setCount(-1);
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
	 * Determines if a filter node has sufficient data to run. If the node cannot
	 * run, it is because no data item has been selected or no values have been
	 * chosen for the selected data item.
	 * @param nodeData the node data to check
	 * @param logExceptions tells us whether to log exception information
	 * @param problemReport the current problem report
	 * @return the problem report, with any problems found added
	 */
	@Override
	public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean logExceptions, ProblemReport problemReport) throws ApplicationException {
		SelectNodeDataDO snddo = (SelectNodeDataDO) nodeData;
		boolean runnable = false;
		boolean hasVarInfo = false;
		String[] args = new String[1];
		args[0] = nodeData.getNodeName();
		if (nodeData == null || snddo.getVarInfoId() == null) {
			// node has not been configured for run
		}else {
			hasVarInfo = true;
			List lineItems = snddo.getLineItems();
			if (lineItems != null) {
				
				if (lineItems.size() > 0) {
					
					
				    if (snddo.isDiscreteVariable()) {
				    	// Any single selected, non-null item makes the node runnable. A null or
				    	// empty list leaves it not runnable.
				    	for (int i=0; i<lineItems.size(); i++) {
							DiscreteLineItemDO lineItem = (DiscreteLineItemDO) lineItems.get(i);
							if( null != lineItem && lineItem.isSelected()){
								runnable = true;
							}
				    	}
				    } else {
						// An interval variable is runnable as soon as it has at least one line
						// item.
						runnable = true;
				    }
				}
			}
		    if (getNodeType() == 53 || getNodeType() == 57) {
		    }
		}
		// Two distinct problems are reported: a variable was chosen but no values were given, or
		// no variable was chosen. Only the FILTER_* problems receive the node name in args.
		if (runnable == false) {
			if (hasVarInfo) {
				if (logExceptions) {
					getLog().error("Node Name:" + nodeData.getNodeName() + ", Node ID:" + nodeData.getNodeId() + " - No values have been entered for the data item");
				}
	
				if (getNodeType() == 1) {
					problemReport = ProblemReport.addProblem(new MAProblem("userException",ErrorCode.EXECUTE_VAR_NO_VALUES, nodeData.getNodeId(), nodeData.getNodeName() ), problemReport );
				} else {
					problemReport = ProblemReport.addProblem(new MAProblem("userException",ErrorCode.FILTER_VAR_NO_VALUES, nodeData.getNodeId(), nodeData.getNodeName(), args  ), problemReport );
				}
			} else { 
				if (logExceptions) {
					getLog().error("Node Name:" + nodeData.getNodeName() + ", Node ID:" + nodeData.getNodeId() + " - A data item has not been selected");
				}
				if (getNodeType() == 1) {
					problemReport = ProblemReport.addProblem(new MAProblem("userException",ErrorCode.EXECUTE_NO_VAR, nodeData.getNodeId(), nodeData.getNodeName() ), problemReport );
				} else {
					problemReport = ProblemReport.addProblem(new MAProblem("userException",ErrorCode.FILTER_NO_VAR, nodeData.getNodeId(), nodeData.getNodeName(), args), problemReport );
				}
			}
		} else {
			if (getNodeType() == 1) {
				 
				// A runnable node still gets a problem when its single input node is in one of the
				// listed states.
				CINode upstreamNode = getCINode().getOnlyInputCINode();
				if (upstreamNode != null) {
					if (upstreamNode.getNodeState()==2  ||
						upstreamNode.getNodeState()==101
						) {
						if (logExceptions) {
							getLog().error("Node Name:" + nodeData.getNodeName() + ", Node ID:" + nodeData.getNodeId() + " - tried to execute node but immediate ancestor node(s) not ready");
						}
						problemReport = ProblemReport.addProblem(new MAProblem("userException",ErrorCode.EXECUTE_PREV_NOT_READY, nodeData.getNodeId(), nodeData.getNodeName()  ), problemReport );
					}
				}
			}
		}
		return problemReport;
	}
	
	
	/**
	 * Changes a filter node to represent the new data item selected. It creates a copy
	 * of the node's <code>SelectNodeDataDO</code> object that represents a filter node with the data
	 * item selected. In the <code>SelectNodeDataDO</code> object the node's name is set
	 * to the name of the data item.
	 * @param varInfoID the variable info id
	 * @param subjectID the subject id
	 * @return the filter node data
	 */
	@Override
	public SelectNodeDataDO setFilterNodeVar(String varInfoID, String subjectID) throws ApplicationException {
		// MAFlow flows look up the variable through the flow. Any other flow must be an IBFlow.
		VarInfoDO vido = null;
		//Need to distinguish between modelflow and filterbox
		if (getCIFlow() instanceof MAFlow ) {
			vido = getVarInfo(varInfoID);
		} else {
			IBFlow ibFlow = (IBFlow) getCIFlow();
			vido = ibFlow.getVarInfo(getSID(), varInfoID, getNodeId());
		}
		// check if the node being considered is a hidden node
		boolean useHiddenName = false;
		
		SelectNodeDataDO snddo = null;
		try {
			CINode node = getCINode();
			if (null != node) {
				useHiddenName = node.isHiddenNode();
			}
			// The node's data is cloned, so the node keeps its current data and the caller
			// receives a modified copy.
			snddo = (SelectNodeDataDO)((SelectNodeDataDO)node.getNodeDataDO()).clone();
		} catch (CloneNotSupportedException exception) {
			getLog().error("Copy of SelectNodeDataDO failed.", exception);
		}
		snddo.setVarRefDO(new VarRefDO(vido));
		snddo.setDiscreteVariable(vido.isDiscrete());
		snddo.setSubjectID(subjectID);
		
		// check if the node being considered is a hidden node, do not use enumerated names for a hidden node
		if (useHiddenName) {
			snddo.setNodeName(snddo.getNodeId());
		} else {
			snddo.setNodeName(getCIFlow().makeNameUnique(vido.getName(), getCINode().getNodeType()));
		}
		
		if (vido.isDiscrete()) {
			List lineItemList = new ArrayList();
			snddo.setHasNoMetaData(vido.isNoMetadata());
			// Discrete variables without metadata start with no line items, and their values are
			// not fetched.
			if (!vido.isNoMetadata()) {
				lineItemList = getVarData(snddo, false, vido.isNoMetadata());
			}
			snddo.setLineItems(lineItemList);
		} else {
			IntervalVarDataDO intervalVarDataDO = null;
			if (getCIFlow().getFlowType().equals("maFlow")) {
				String dateType = snddo.getDateType();
				// On "maFlow" flows, Date variables whose date type is not "whole" fetch
				// date-grouped data. Other flow types get an empty IntervalVarDataDO.
				if (vido.getType().equals("Date")
					&& !dateType.equals("whole")) {
					intervalVarDataDO = (IntervalVarDataDO) FlowBean.getDateVariableData(getSID(), varInfoID, dateType, subjectID);
				} else {
					intervalVarDataDO = (IntervalVarDataDO) FlowBean.getVariableData(getSID(), snddo, Boolean.valueOf(false));
				}
			} else {
				intervalVarDataDO = new IntervalVarDataDO();
			}
			
			snddo.setVarData(intervalVarDataDO);
			snddo.setLineItems(new ArrayList());
		}
		// The copy carries no total count and no last run.
		snddo.setTotalCount(-1L);
		snddo.setLastRunOn(null);
		return snddo;
     }
	
	/**
	 * Create a line item for each discrete value
	 * and don't set any lineItem as selected, set all lineItems'
	 * Priority to -1.
	 * 
	 * @param	snddo the select node data
	 * @param	force whether to force the variable data to be fetched
	 * @param	isNoMetadata whether the variable has no metadata
	 * @return  line item list
	 */
	@Override
	public List getVarData(SelectNodeDataDO snddo, boolean force, boolean isNoMetadata) throws ApplicationException {
		List lineItemList = new ArrayList();

		String rule = snddo.getSelectedRule();
		DiscreteVarDataDO discreteVarDataDO = null;

		try {
			// The "Any" rule reads values through the flow. Other rules go through FlowBean,
			// honouring force. Any ApplicationException is replaced by VARDATA_UNAVAILABLE and its
			// cause is not passed on.
			if( rule.equals("Any")) {
				discreteVarDataDO = (DiscreteVarDataDO) getCIFlow().getVarData(getSID(), snddo.getVarInfoId(), snddo.getSubjectID(), getNodeId());
			} else {
				discreteVarDataDO = (DiscreteVarDataDO) FlowBean.getVariableData(getSID(), snddo, Boolean.valueOf(force));
			}
		} catch (ApplicationException ae) {
			throw new UserException(ErrorCode.VARDATA_UNAVAILABLE);
		}
		List discreteValueList = discreteVarDataDO.getValueList();
		Iterator i = discreteValueList.iterator();
		while (i.hasNext()) {
			DiscreteValueDO discreteValueDO = (DiscreteValueDO) i.next();
			DiscreteLineItemDO lineItem = new DiscreteLineItemDO();
			lineItem.setCount(discreteValueDO.getCount());
			lineItem.setFormattedValue(discreteValueDO.getFormattedValue());
			lineItem.setConditionalCount(discreteValueDO.getConditionalCount());
			lineItem.setConditionalPercent(discreteValueDO.getConditionalPercent());
			lineItem.setPercent(discreteValueDO.getPercent());
			
			if(! isNoMetadata){
				lineItem.setIsMetadata(true);
			} else {
				lineItem.setIsMetadata(false);
			}
			// Fresh line items start unranked and unselected.
			lineItem.setPriority(-1);
			lineItem.setSelected(false);

			lineItem.setValue(discreteValueDO.getValue());
			lineItemList.add(lineItem);
		}
		
		return lineItemList;
	}
	
	/**
	 * Adds information about the filter node to a node attribute list.
	 * The specified <code>NodeAttributeList</code> is updated and returned.
	 * @param nodeAttrs the current attribute list
	 * @return the updated attribute list
	 * @throws ApplicationException thrown for application errors
	 */
	@Override
	public NodeAttributeList addFilterAttributes(NodeAttributeList nodeAttrs) throws ApplicationException {
		CINode ciNode = getCINode();
		NodeDataDO nodeData =getCINode().getNodeDataDO();
		
		SelectNodeDataDO snddo = null;
		String varInfoID = null;
		// A split node documents the variable of its split-on select data, when present.
		if( nodeData instanceof SplitNodeDataDO ) {
			SplitNodeDataDO splitNodeDataDO = (SplitNodeDataDO) nodeData;
			snddo = (SelectNodeDataDO) splitNodeDataDO.getSplitOnNodeDataDO();
			if ( snddo != null) {
				varInfoID = snddo.getVarInfoId();
				nodeAttrs = ciNode.addVariableAttributes(nodeAttrs, varInfoID, 0);
			}
		} 
		if (nodeData instanceof SelectNodeDataDO)   {
			snddo = (SelectNodeDataDO) nodeData;
			varInfoID = snddo.getVarInfoId();

			nodeAttrs = ciNode.addVariableAttributes(nodeAttrs, varInfoID, 0);
			if (ciNode.getNodeType() == 1) {
			    String ruleText = convertRule(snddo.getSelectedRule(), snddo.getExcludeFlag());
			    String[] args = {getSubjectName(snddo.getSubjectID())};
			    ruleText = FlowResources.getResource(ruleText,args );
				nodeAttrs.add(FlowResources.getResource("SelectNodeDocReport.Rule.txt"), ruleText);
			}
		} 
		if (nodeData instanceof MapNodeDataDO) {
			MapNodeDataDO mapdo = ((MapNodeDataDO) nodeData);
			SQLExpressionDO expr = mapdo.getSQLExpression();
			if ( null != expr ) {
				nodeAttrs = addNodeAttributes(nodeAttrs, expr.getRootNode());
			}
		}
		//Add the exclude check box to what is displayed in the documentation
		    if (ciNode instanceof IBFilterNode) {
		    	nodeAttrs.add(FlowResources.getResource("SelectNodeDocReport.ExcludeThisPopulation.txt"),nodeData.getExcludeFlag());
		    }
		   if( nodeData instanceof SelectNodeDataDO) {

	  		     VarInfoDO varInfoDO = getVarInfo(varInfoID);
	  		     if (varInfoDO != null) {
					// The create-missing-group setting applies only to interval variables.
					// Selection criteria are listed only when the variable info is found.
					if (!varInfoDO.isDiscrete()) {
	 	    		    nodeAttrs.add(FlowResources.getResource("SelectNodeDocReport.CreateGroupForMissing.txt"),snddo.getCreateMissingGroup());
					}
			     nodeAttrs.addSelectionCriteria(FlowResources.getResource("SelectNodeDocReport.SelectionCriteria.txt"),getNodeGroupDescriptions(), 0);
	  		     } 
		   } else if( nodeData instanceof MapNodeDataDO) {
		     nodeAttrs.addSelectionCriteria(FlowResources.getResource("SelectNodeDocReport.SelectionCriteria.txt"),getNodeGroupDescriptions(), 0);
		   } else if( nodeData instanceof SelectNodeDataDO) {
			     nodeAttrs.addSelectionCriteria(FlowResources.getResource("SelectNodeDocReport.SelectionCriteria.txt"),getNodeGroupDescriptions(DescType.SELECTION), 0);
		   } else if( nodeData instanceof MultiSelectNodeDataDO) {
			   	     // Variables found under the selection expression are listed one level deeper
			   	     // than the node's own attributes.
			   	     _attributeLevel = 1;
			   	     MultiSelectNodeDataDO msnddo = (MultiSelectNodeDataDO) nodeData;
			   	     SQLExpressionDO sqlExpression = msnddo.getSQLExpression();
			   	     nodeAttrs.add(FlowResources.getResource("SelectNodeDocReport.Selection.txt"), "");
			   	     String criteria = FlowResources.getResource("SelectNodeDocReport.Criteria.txt");
			   	     if (null != sqlExpression) {
			   	        nodeAttrs = addNodeAttributes(nodeAttrs, sqlExpression.getRootNode());
			   	        nodeAttrs.addSelectionCriteria(criteria, getNodeGroupDescriptions(DescType.SELECTION), 1);
				     } else {
				    	 nodeAttrs.add(criteria,FlowResources.getResource("SelectNodeDocReport.NoCriteria.txt"), 1);
				     }
		   }
		return nodeAttrs;
	}
	
	/**
	 * Adds information about node of expression tree to a node the specified list of attributes.
	 * The specified <code>NodeAttributeList</code> is updated and returned.
	 * 
	 * @param nodeAttrs the current attribute list
	 * @return the updated attribute list
	 * @throws ApplicationException thrown for application errors
	 */
	public NodeAttributeList addNodeAttributes(NodeAttributeList nodeAttrs, AbstractNodeDO abstractNode) throws ApplicationException {
		if(null != abstractNode) {
			if (abstractNode.isLogicNode()) {
				nodeAttrs = addLogicalNodeAttributes(nodeAttrs, abstractNode);
			} else {
				nodeAttrs = addFilterNodeAttributes(nodeAttrs, abstractNode);
			}
		}
		return nodeAttrs;
	}
	
	/**
	 * Adds information about the specified logical node to a node the specified list of attributes.
	 * The specified <code>NodeAttributeList</code> is updated and returned.
	 * 
	 * @param nodeAttrs the current attribute list
	 * @return the updated attribute list
	 * @throws ApplicationException thrown for application errors
	 */
	@Override
	public NodeAttributeList addLogicalNodeAttributes(NodeAttributeList nodeAttrs, AbstractNodeDO abstractNodeDO) throws ApplicationException {
		// Logic nodes add nothing themselves. Only the filter nodes reached by recursing through
		// their children add attributes.
		LogicNodeDO logicNodeDO = (LogicNodeDO) abstractNodeDO;
		if (logicNodeDO != null) {
			List<AbstractNodeDO> children = logicNodeDO.getChildren();
			if (children != null) {
				for(AbstractNodeDO ando : children) {
					nodeAttrs = addNodeAttributes(nodeAttrs, ando); 
				}
			}
		}
		return nodeAttrs;
	}
	
	/**
	 * Adds information about the specified filter node to a node the specified list of attributes.
	 * The specified <code>NodeAttributeList</code> is updated and returned.
	 * 
	 * @param nodeAttrs the current attribute list
	 * @return the updated attribute list
	 * @throws ApplicationException thrown for application errors
	 */
	@Override
	public NodeAttributeList addFilterNodeAttributes(NodeAttributeList nodeAttrs, AbstractNodeDO abstractNodeDO) throws ApplicationException {

		// Variable ids already documented are skipped. The list lives on this helper and is never
		// cleared, so a variable appears once across the whole tree and across later calls on the
		// same instance.
		if (_filterNodeList == null) {
			_filterNodeList = new ArrayList();
		}
		FilterNodeDO filterNodeDO = (FilterNodeDO) abstractNodeDO;
		VarRefDO varRefDO = filterNodeDO.getVarRef();
		if (null != varRefDO ) {
			String varInfoID = varRefDO.getVarInfoId();
			if (!_filterNodeList.contains(varInfoID)) {
				nodeAttrs = getCINode().addVariableAttributes(nodeAttrs, varInfoID, _attributeLevel);
				_filterNodeList.add(varInfoID);
			}
		}
		return nodeAttrs;
	}
	
	/**
	 * Gets <code>VarInfoDO</code> for specified variable info id
	 * 
	 * @param varInfoId the variable info id
	 * @return variable info
	 * @throws ApplicationException
	 */
	private VarInfoDO getVarInfo(String varInfoId) throws ApplicationException {
		return getCIFlow().getVarInfo(getSID(), varInfoId, getNodeId());
	}
	
	/**
	 * Creates description of the tree of criteria describing the filter node.
	 * 
	 * @param treeList The list of filter criteria
	 */
	private void createNodeDescription(List treeList, AbstractNodeDO abstractNode) throws ApplicationException {
		// Nodes that are neither filter nor logic nodes add no description.
		if (abstractNode.isFilterNode()) {
			FilterNodeDO filterNodeDO = (FilterNodeDO) abstractNode;
			createFilterNodeDescription(treeList, filterNodeDO);
		} else if (abstractNode.isLogicNode()) {
			LogicNodeDO logicNodeDO = (LogicNodeDO) abstractNode;
			createLogicNodeDescription(treeList, logicNodeDO);
		}
	}
	/**
	 * Creates description of the filter node criteria.
	 * 
	 * @param treeList The list of filter criteria
	 */
	private void createFilterNodeDescription(List treeList, FilterNodeDO filterNodeDO) throws ApplicationException {
		VarRefDO varRef = filterNodeDO.getVarRef();
		if (varRef == null) { return; }
		String varInfoId = varRef.getVarInfoId();
		CIFlow ciFlow = getCIFlow();
		VarInfoDO vido =ciFlow.getVarInfo(getSID(), varInfoId, getNodeId());
		StringBuffer varName = new StringBuffer();
		if (vido != null) {
		    DataPatternDO dpdo = vido.getDataPattern();
		    // The name has the form "pattern/variable". It stays empty when the variable info is
		    // not found, but the criterion is still added.
		    varName.append(dpdo.getName()).append("/").append(vido.getName());
		}
		StringBuffer desc = new StringBuffer(32);
		String operator = filterNodeDO.getOperator();
		String operatorSub = operator;
		List valueList = filterNodeDO.getValues(filterNodeDO.getFormattedValues());
		boolean inRangeOperator = false;
		String dateOp = null;
		// Date operators only supply a label placed after the variable name. After that they are
		// handled like a range operator.
		if( "todayDays".equalsIgnoreCase(operator) ) {
			dateOp = FlowResources.getResource(DATETYPE_TODAY);
		} else if( "dayOfMonth".equalsIgnoreCase(operator) ) {
			dateOp = FlowResources.getResource(DATETYPE_DAY);
		} else if( "monthOfYear".equalsIgnoreCase(operator) ) {
			dateOp = FlowResources.getResource(DATETYPE_MONTH);
		} else if( "year".equalsIgnoreCase(operator) ) {
			dateOp = FlowResources.getResource(DATETYPE_YEAR);
		}
		// A range or date operator with fewer than two values falls back to a plain comparison.
		// inRange with [5] is shown as "P/V = 5", and notInRange with [5] as "P/V ^= 5". Two or
		// more values switch to the bounded form below.
		if( "inRange".equalsIgnoreCase(operator) ||
			"notInRange".equalsIgnoreCase(operator) ||
			null != dateOp  ) {
			if( valueList.size() > 1 ) {
				inRangeOperator = true;
			} else if( "notInRange".equalsIgnoreCase(operator) ) {
				operator = "notEquals";
			} else {
				operator = "equals";
			}
		}
		// Operators not listed here are printed as given. notEquals prints as "^=".
		if(operator.equalsIgnoreCase("greaterThan")) {
			operatorSub = ">";
		} else if(operator.equalsIgnoreCase("equals")) {
			operatorSub = "=";
		} else if(operator.equalsIgnoreCase("greaterThanEquals")) {
			operatorSub = ">=";
		} else if(operator.equalsIgnoreCase("lessThan")) {
			operatorSub = "<";
		} else if(operator.equalsIgnoreCase("lessThanEquals")) {
			operatorSub = "<=";
		} else if(operator.equalsIgnoreCase("notEquals")) {
			operatorSub = "^=";
		} else if(operator.equalsIgnoreCase("isMissing")) {
			operatorSub = FlowResources.getResource("SelectNodeDocReport.Operator.IsMissing.txt");
		} else if(operator.equalsIgnoreCase("isNotMissing")) {
			operatorSub = FlowResources.getResource("SelectNodeDocReport.Operator.IsNotMissing.txt");
		}
		if (!inRangeOperator) {
			desc.append(varName).append(' ');
			if(null != dateOp) {
				desc.append(dateOp).append(' ');
			}
			desc.append(operatorSub);
			// Each value is prefixed by a space, so equals [A, B] gives "P/V = A B". A null
			// formatted value shows the Missing text, and an empty one shows the Space text.
			Iterator valueI = valueList.iterator();
			while (valueI.hasNext()) {
				Object valueO = valueI.next();
				String formattedValue = TextFormatter.formatValue(valueO);
				if (formattedValue == null) {
					formattedValue = FlowResources.getResource("SelectNodeDocReport.Missing.txt");
				} else if (formattedValue.length() == 0) {
					formattedValue = FlowResources.getResource("SelectNodeDocReport.Space.txt");
				}
				desc.append(' ');
				desc.append(formattedValue);
			}
		} else {
			// Bounded form, such as " 1<=P/V<=9". notInRange wraps it as the Not resource followed
			// by "( ... )". The date label follows the name. Only the first two values are used.
			if( valueList.size() > 0 ) {
				boolean isNegated = "notInRange".equalsIgnoreCase(operator);
				desc.append(' ');
				Object valueO = valueList.get(0);
				String formattedValue = TextFormatter.formatValue(valueO);
				if( isNegated ) {
					desc.append(FlowResources.getResource("SelectNodeDocReport.Operator.Not.txt"));
					desc.append('(');
				}
				desc.append(formattedValue);
				desc.append("<=").append(varName);
				if( null != dateOp ) {
					desc.append(' ').append(dateOp);
				}
				desc.append("<=");
				if( valueList.size() > 1 ) {
					valueO = valueList.get(1);
					formattedValue = TextFormatter.formatValue(valueO);
					desc.append(formattedValue);
				} else {
					desc.append('*');
				}
				if( isNegated ) {
					desc.append(')');
				}
			}
		}
		// The StringBuffer itself is added. Callers turn entries into text with toString().
		treeList.add(desc);
	}
	
	/**
	 * Flattens a logic node into tokens of the criteria list, adding "(" and ")" around explicit
	 * groups and the logic type between children. For example, an "and" node over A, a group (B or
	 * C), and D yields A and ( B or C ) and D.
	 */
	public void createLogicNodeDescription(List treeList, LogicNodeDO logicNodeDO) throws ApplicationException {
		String logicalType = logicNodeDO.getType();
		//An explicit group is wrapped in parentheses
		boolean isGroup = logicNodeDO.isExplicitGroup();
		if( isGroup ) {
			int positionTree  = treeList.size() - 1 ;
			String previousItem = "";
			if (positionTree > -1) {
				previousItem = treeList.get(positionTree).toString();
			}
			// A group that directly follows a closed group needs a joining operator. It takes the
			// parent's type, or its own type when it has no parent.
			if (previousItem.equalsIgnoreCase(")")) {
				if (logicNodeDO.getParent() != null) {
					String parentLogicalType = ((LogicNodeDO)logicNodeDO.getParent()).getType();
					treeList.add(parentLogicalType);
				} else {
					treeList.add(logicalType);
				}
			}
			treeList.add("(");
		}
		if (logicNodeDO.getChildCount() > 0) {
			int ct=0;
			Iterator it = logicNodeDO.children();
			while( it.hasNext() ) {
				ct++;
				AbstractNodeDO child = (AbstractNodeDO) it.next();
				// With "not", the type precedes every child and no operator is written between
				// children.
				if (logicalType.equalsIgnoreCase("not")) {
					//For a 'not' operation the logical type precedes each child
					treeList.add(logicalType);
				}
				if( child.isFilterNode()) {
					if( logicalType.equalsIgnoreCase("not")) {
						createNodeDescription(treeList, child);
						continue;
					}
					// The logical type is written between filter nodes, and before the last
					// one only when it was not already written just before it
					int positionTree  = treeList.size() - 1;
					String previousItem = "";
					if (positionTree > -1) {
						previousItem = treeList.get(positionTree).toString();
					}
					// Before the last filter child, the logic type is added only if the previous
					// token is not already that type. This supplies the operator after a preceding
					// subgroup, as in the ") and D" of the example above, without doubling it
					// after a filter sibling.
					if( logicNodeDO.getChildCount() == ct && ct > 1  && !previousItem.equalsIgnoreCase( logicalType)) {
						treeList.add(logicalType);
					}
					createNodeDescription(treeList, child);
					if( logicNodeDO.getChildCount() == ct) {
						continue;
					}
					treeList.add(logicalType);
				} 
				else {
					createNodeDescription(treeList, child);
				}
			}
		} 
		if( isGroup ) {
			treeList.add(")");
		}
	}

	/**
	 * Validates that the variable referenced by the filter node
	 * can still be found.
	 * 
	 * @param abstractNodeDO the filter node
	 * @param logExceptions whether to log exceptions
	 * @return <code>false</code> if the variable info cannot be found
	 * @throws ApplicationException
	 */
	private boolean validateFilterDO(AbstractNodeDO abstractNodeDO, boolean logExceptions ) throws ApplicationException {
		FilterNodeDO fndo = (FilterNodeDO) abstractNodeDO;

		VarRefDO varRefDO =  fndo.getVarRef();
		String varInfoId = varRefDO.getVarInfoId();
		CIFlow ciFlow = getCIFlow();
		IBFlow ibFlow = (IBFlow) ciFlow;
		// The lookup always goes through IBFlow, so this check requires an IBFlow.
		VarInfoDO vido = ibFlow.getVarInfo(getSID(), varInfoId, new DataPatternContextDO(getNodeId()), Boolean.valueOf(true));
		if (vido == null) {
			return false;
		}
		return true;
	}
	
	/**
	 * Checks nodes, and subnodes, that the variable referenced
	 * by each filter node can still be found.
	 * 
	 * @return <b>true</b> if all variables of the filter nodes are found
	 * 
	 * @param abstractNodeDO - node
	 * @param logExceptions - log an exception
	 * @throws ApplicationException
	 */
	@Override
	public boolean validateLogicalDO(AbstractNodeDO abstractNodeDO, boolean logExceptions) throws ApplicationException {
		// The node itself is checked first when it is a filter, then each child. The check stops
		// at the first variable that cannot be found. getChildren() must return a non-null list.
		if (abstractNodeDO.isFilterNode()) {
			if (!validateFilterDO(abstractNodeDO, logExceptions)) {
				return false;
			}
		}

		List children = abstractNodeDO.getChildren();
		for (int i = 0; i < children.size(); i++) {
			AbstractNodeDO child = (AbstractNodeDO) children.get(i);
			if (child.isFilterNode()) {
				if (!validateFilterDO(child, logExceptions)) {
					return false;
				}
			} else {
				if (!validateLogicalDO(child, logExceptions)) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Describes one interval. Both bounds infinite gives the all-values text. One infinite bound
	 * gives "Age < 30" or "Age >= 18". Equal bounds give "Age = 5". Otherwise the result reads "18
	 * <= Age < 30", with "=" added for inclusive bounds and the date label after the name.
	 */
	public static String getIntervalLineItemDisplayString(IntervalLineItemDO lineItem, VarInfoDO varInfo, String dateType) {
		StringBuffer buf = new StringBuffer();
		String varName = varInfo.getName();
		
		if (lineItem.isMissingGroup()) {
			buf.append(FlowResources.getResource("IntervalLineItem.missingValues.fmt", new Object[] {varName}));
		} else {
			Object lb = lineItem.getLowerBound();
			Object ub = lineItem.getUpperBound();
			String dateTypeLabel = "";
			if (varInfo.getType().equals("Date")) {
				if ("day".equals(dateType)) {
					dateTypeLabel = " " + FlowResources.getResource(DATETYPE_DAY);
				} else if ("month".equals(dateType)) {
					dateTypeLabel = " " + FlowResources.getResource(DATETYPE_MONTH);
				} else if ("year".equals(dateType)) {
					dateTypeLabel = " " + FlowResources.getResource(DATETYPE_YEAR);
				} else if ("today".equals(dateType)) {
					dateTypeLabel = " " + FlowResources.getResource(DATETYPE_TODAY);
				}
			}
			
			// A non-missing item needs a non-null lower bound, and a non-null upper bound whenever
			// the lower one is finite.
			if (lb.equals(FlowConst.INFINITE_BOUND)
					&& ub.equals(FlowConst.INFINITE_BOUND)) {
				buf.append(FlowResources.getResource("IntervalLineItem.allValues.fmt", new Object[] {varName}));
			} else if (lb.equals(FlowConst.INFINITE_BOUND)) {
				buf.append(varName).append(dateTypeLabel);
				buf.append(" <");
				if (lineItem.isUpperBoundInclusive()) {
					buf.append("=");
				}
				buf.append(" ");
				buf.append(IntervalLineItemDO.formatBound(ub, dateType));
			} else if (ub.equals(FlowConst.INFINITE_BOUND)) {
				buf.append(varName).append(dateTypeLabel);
				buf.append(" >");
				if (lineItem.isLowerBoundInclusive()) {
					buf.append('=');
				}
				buf.append(' ');
				buf.append(IntervalLineItemDO.formatBound(lb, dateType));
			} else if (lb != null && !lb.equals(FlowConst.UNSET_BOUND)
					&& ub != null && !ub.equals(FlowConst.UNSET_BOUND)
					&& lb.equals(ub)) {
				buf.append(varName).append(dateTypeLabel);
				buf.append(" = ");
				buf.append(IntervalLineItemDO.formatBound(lb, dateType));
			} else {
				buf.append(IntervalLineItemDO.formatBound(lb, dateType));
				buf.append(" <");
				if (lineItem.isLowerBoundInclusive()) {
					buf.append('=');
				}
				buf.append(' ');
				buf.append(varName).append(dateTypeLabel);
				buf.append(" <");
				if (lineItem.isUpperBoundInclusive()) {
					buf.append('=');
				}
				buf.append(' ');
				buf.append(IntervalLineItemDO.formatBound(ub, dateType));
			}
		}
		
		return buf.toString();
	}
	
	/**
	 * Builds a resource key from the rule, whose first letter is upper-cased. "any" gives
	 * "VariableRule.Any.fmt", or "VariableRule.Any.Exclude.fmt" when excluding. "None" never gets
	 * the Exclude part. The rule must be non-empty.
	 */
	private String convertRule(String rule, boolean excludeFlag) {
	    StringBuilder rv = new StringBuilder("VariableRule.");
	    rv.append(Character.toUpperCase(rule.charAt(0)));
	    rv.append(rule.substring(1));
	    
	    if (!"None".equals(rule) &&
	            excludeFlag) {
	        rv.append(".Exclude");
	    }
	    rv.append(".fmt");
	    return rv.toString(); 
	}
}
