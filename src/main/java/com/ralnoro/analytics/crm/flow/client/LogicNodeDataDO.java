package com.ralnoro.analytics.crm.flow.client;

import java.util.ArrayList;
import java.util.List;

/**
 * DO for data associated with a logic node in a customer intelligence flow.
 */

public class LogicNodeDataDO extends NodeDataDO {

	private static final long serialVersionUID = 1L;

	private List _lineItems;

	private String _operatorType;
	
	
	/**
	 * No Argument Constructor
	 */
	public LogicNodeDataDO() {

		_lineItems = new ArrayList();
		// Keeps the operator type non-null so isLikeOldNodeDataDO can call equals on it.
		_operatorType = "Unspecified";			// default in case operatorType is not explicitly set
	} // end constructor


	/**
	 * Constructor accepting the id of the node.
	 * 
	 * @param nodeId
	 *            id of the node
	 */
	public LogicNodeDataDO(String nodeId) {
		super(nodeId);

		_lineItems = new ArrayList();
		_operatorType = "Unspecified";			// default in case operatorType is not explicitly set
	} // end constructor


	/**
	 * Constructor accepting the id and name of the node.
	 * 
	 * @param nodeId
	 *            id of the node
	 * 
	 * @param nodeName
	 *            name of the node
	 */
	public LogicNodeDataDO(String nodeId, String nodeName) {
		this(nodeId);
		setNodeName(nodeName);
	} // end constructor


	/**
	 * @return getLineItems() list of line items used for logical join
	 *         operations performed at the node
	 */
	public List getLineItems() {
		return _lineItems;
	} // end getLineItems()


	/**
	 * @param list
	 *            list of line items for logical join operations performed at
	 *            node
	 */
	public void setLineItems(List list) {

		if (isValueChanged(list, _lineItems)) {

			_lineItems = list;
		}
	} // end setLineItems()


	/**
	 * Determines whether a new NodeDataDO is functionally like this one
	 */
	@Override
	public boolean isLikeOldNodeDataDO(NodeDataDO refreshNodeDataDO) {

		// refreshNodeDataDO must be a LogicNodeDataDO or null; any other subtype throws
		// ClassCastException on the casts below.
		if (refreshNodeDataDO == null) {

			return false;
		} else if (!areEqual(getLineItems(),
				((LogicNodeDataDO)refreshNodeDataDO).getLineItems())) {

			return false;
		}

		// _operatorType must be non-null here. It starts as "Unspecified", but after
		// setOperatorType(null) this call throws NullPointerException.
		if( !getOperatorType().equals(((LogicNodeDataDO)refreshNodeDataDO).getOperatorType()) ) {

			return false;
		}
		
		return true;
	} // end isLikeOldNodeDataDO

	
	/**
	 * Get operator type used to join inputs at this logic node (one of Or, And, XOr, Not, Unspecified, etc...)
	 */
	public String getOperatorType()
	{
		return _operatorType;
	}
	
	
	/**
	 * Method for setting the operator type
	 */
	public void setOperatorType(String type)
	{
		if( isValueChanged(type, _operatorType) ) {
			_operatorType = type;
		}
	}
	
} // end class LogicNodeDataDO
