package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * DO for data associated with a line item for a logic node in a customer intelligence flow.
 */

public class LogicNodeLineItemDO extends BaseDO {

	private static final long serialVersionUID = 1L;

	private String _nodeId;			// id of node at which line item originates

	private boolean _includeFlag;		// flag to indicate whether to include or exclude members from the originating node

	private String _description;		// description of the line item

	private long _count;						// count of members flowing from the node

	private long _uniqueCount;			// rolled up count of unique members flowing from the node up to and including the line item in the join
	

	/**
	 * No Argument Constructor
	 */
	public LogicNodeLineItemDO() {

		// Both counts stay at -1 until they are set.
		_count = -1;
		_uniqueCount = -1;
	} // end constructor
	
	
	/**
	 * Constructor accepting the id of the node.
	 * 
	 * @param nodeId
	 *            id of the node
	 */
	public LogicNodeLineItemDO(String nodeId) {
		_nodeId = nodeId;
		
		_count = -1;
		_uniqueCount = -1;
	} // end constructor
	
	
	/**
	 * Get id of the node for which this logic node line item is defined.
	 */
	public String getNodeId()
	{
		return _nodeId;
	}
	
	
	public void setNodeId(String nodeId)
	{
		_nodeId = nodeId;
	}
	
	
	/**
	 * Get flag to indicate whether members from this node should be included ("In") or excluded ("Out") from the logic node.
	 */
	public boolean isIncludeFlag()
	{
		return _includeFlag;
	}
	
	
	public void setIncludeFlag(Boolean flag)
	{
		// A null Boolean throws NullPointerException on unboxing.
		_includeFlag = flag.booleanValue();
	}
	
	
	public void setIncludeFlag(boolean flag)
	{
		_includeFlag = flag;
	}
	
	
	/**
	 * Get description of the logic node line item ("In" or "Out" followed by the input node name)
	 */
	public String getDescription()
	{
		return _description;
	}
	
	
	public void setDescription(String desc)
	{
		_description = desc;
	}
	
	
	/**
	 * Get count of members coming from the node associated whith the line item. This
	 * may contain duplicates if CI has not yet completed deduping the flow.
	 */
	public long getCount()
	{
		return _count;
	}
	
	
	public void setCount(Long count)
	{
		// A null Long throws NullPointerException on unboxing.
		_count = count.longValue();
	}
	
	
	public void setCount(long count)
	{
		_count = count;
	}
	
	
	/**
	 * Get count of members flowing from the line item up to and including the line item within the logic node.  In other words,
	 * this is the count of members flowing out of the logic node with respect to the branch-and logic represented by this line item. This
	 * count will rollup duplicates if CI has not yet completed deduping the flow.
	 */
	public long getUniqueCount()
	{
		return _uniqueCount;
	}
	
	
	public void setUniqueCount(Long count)
	{
		// A null Long throws NullPointerException on unboxing.
		_uniqueCount = count.longValue();
	}
	
	
	public void setUniqueCount(long count)
	{
		_uniqueCount = count;
	}


	@Override
	public boolean equals(Object obj) {

		boolean rval = true;

		// instanceof also rejects null, so equals(null) returns false.
		if (!(obj instanceof LogicNodeLineItemDO)) {

			rval = false;
		} else {

			LogicNodeLineItemDO otherItem = (LogicNodeLineItemDO) obj;

			// Node ids and descriptions may be null on either item; two nulls compare as equal.
			// _uniqueCount is not compared, so items that differ only in the rolled-up count are
			// equal.
			rval = equalOrBothNull(this.getNodeId(), otherItem.getNodeId()) && equalOrBothNull(this.getDescription(), otherItem.getDescription())
					&& (this.isIncludeFlag() == otherItem.isIncludeFlag())
					&& (this.getCount() == otherItem.getCount());
		}

		return rval;
		
	} // end equals()


	private static boolean equalOrBothNull(String a, String b) {
		return (a == null) ? (b == null) : a.equals(b);
	}
	

} // end class LogicNodeLineItemDO
