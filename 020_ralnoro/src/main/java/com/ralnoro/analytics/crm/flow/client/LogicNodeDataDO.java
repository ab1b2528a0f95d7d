package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Data for a logic node: a list of LogicNodeLineItemDO entries and an operator type, which
 * defaults to "Unspecified".
 */
public class LogicNodeDataDO extends NodeDataDO
{
	private static final long serialVersionUID = 1L;
	// The variable to hold value of the property _lineItems.
	private List _lineItems = new ArrayList();
	// The variable to hold value of the property _operatorType.
	private String _operatorType = "Unspecified";

	public LogicNodeDataDO() {
	}

	/**
	 * @param nodeID
	 *            Node Id.
	 */
	public LogicNodeDataDO(String nodeID) {
		super(nodeID);
	}

	/**
	 * @param nodeID
	 *            Node Id.
	 * @param nodeName
	 *            Node Name.
	 */
	public LogicNodeDataDO(String nodeID, String nodeName) {
		this(nodeID);
		setNodeName(nodeName);
	}

	public List getLineItems() {
		return _lineItems;
	}

	public void setLineItems(List list) {
		// Only stores the list when isValueChanged reports a change. The list is kept by
		// reference, not copied, so later changes made by the caller show up here.
		if (isValueChanged(list, _lineItems)) {
			_lineItems = list;
		}
	}

	/**
	 * Compares this object with the one supplied and returns it status as to whether the supplied instance is like this
	 * one or not. Similar to {@link #equals} but doesn't care about ID, just compares domain settings.
	 * 
	 * @param refreshNodeDataDO
	 *            the instance to compare
	 * @return <code>false</code> is this instance does not like the one supplied, true otherwise
	 */
	@Override
	public boolean isLikeOldNodeDataDO(NodeDataDO refreshNodeDataDO) {
		if (refreshNodeDataDO == null) {
			return (false);
		}
		// The cast assumes the argument is a LogicNodeDataDO; any other NodeDataDO subtype throws
		// ClassCastException. Only line items and operator type are compared here, and the base
		// class is never consulted.
		if (!areEqual(this.getLineItems(), ((LogicNodeDataDO) refreshNodeDataDO).getLineItems())) {
			return (false);
		}
		// Assumes this node's operator type is non-null, because equals is called on it.
		if (!this.getOperatorType().equals(((LogicNodeDataDO) refreshNodeDataDO).getOperatorType())) {
			return (false);
		}
		return (true);
	}

	public String getOperatorType() {
		return _operatorType;
	}

	public void setOperatorType(String type) {
		if (isValueChanged(type, _operatorType)) {
			_operatorType = type;
		}
	}

	@Override
	public NodeDataVO toNodeDataVO(SID sid, String rootDataFolder) throws ApplicationException {
		LogicNodeDataVO logicNodeVO = new LogicNodeDataVO();
		super.updateNodeDataVO(logicNodeVO);
		logicNodeVO.operatorType = this.getOperatorType();
		// A fresh list is built, so the VO never shares this node's list. Items are converted in
		// list order.
		logicNodeVO.lineItems = new ArrayList();
		Iterator iter = this.getLineItems().iterator();
		while (iter.hasNext()) {
			// Every entry must be a LogicNodeLineItemDO, or the cast throws ClassCastException.
			LogicNodeLineItemDO lineItemDO = (LogicNodeLineItemDO) iter.next();
			logicNodeVO.lineItems.add(lineItemDO.toLogicNodeLineItemVO());
		}
		return logicNodeVO;
	}	

	@Override
	public void updateDataDO(NodeDataVO nodeDataVO, SID sid) throws ApplicationException {
		super.updateDataDO(nodeDataVO, sid);
		LogicNodeDataVO logicNodeDataVO = (LogicNodeDataVO) nodeDataVO;
		// 1. Update this LogicNodeDataDO operator type
		setOperatorType(logicNodeDataVO.operatorType);
		// 2. Update this node and node description
		setNodeName(logicNodeDataVO.nodeName);
		setNodeDescription(logicNodeDataVO.nodeDescription);
		// 3. Create a map to keep logicNodeDataVO lineItems.
		HashMap idsMap = new HashMap(); // key -> node id, value -> LogicNodeLineItemVO
		Iterator iter = logicNodeDataVO.lineItems.iterator();
		while (iter.hasNext()) {
			LogicNodeLineItemVO lineItemVO = (LogicNodeLineItemVO) iter.next();
			idsMap.put(lineItemVO.nodeId, lineItemVO);
		}
		//4. Update or exclude each existing LogicNodeLineItemDO according to logicNodeVO
		List currentLineItems = getLineItems();
		iter = currentLineItems.iterator();
		LogicNodeLineItemDO lineItemDO;
		while (iter.hasNext()) {
			lineItemDO = (LogicNodeLineItemDO) iter.next();
			// If no lineItemVO exists for this lineItemDO, the lineItemDO is excluded.
			LogicNodeLineItemVO lineItemVO = (LogicNodeLineItemVO) idsMap.remove(lineItemDO.getNodeId());
			if (lineItemVO != null) {
				lineItemDO.updateLineItemDO(lineItemVO);
			} else {
				// Unmatched existing items stay in the list but are flagged as excluded, so the
				// list never shrinks here.
				lineItemDO.setIncludeFlag(false);
			}
		}
		//5. Add new LogicNodeLineItemDO, whose id does not exist in the LogicNodeLineItemDO map.
		iter = idsMap.values().iterator();
		while (iter.hasNext()) {
			LogicNodeLineItemVO lineItemVO = (LogicNodeLineItemVO) iter.next();
			lineItemDO = new LogicNodeLineItemDO();
			lineItemDO.updateLineItemDO(lineItemVO);
			lineItemDO.setIncludeFlag(true);
			// currentLineItems is the live _lineItems list, so new items are appended in place, in
			// HashMap iteration order rather than VO order.
			currentLineItems.add(lineItemDO);
		}
	}
}
