package com.ralnoro.analytics.crm.flow.inbound;

/**
 * The class encapsulates the logic for creating unique run time names for nodes
 */
public class RuntimeNodeNamer {
	
	private String nodeName = null;
	private int nodeNameIndex = 0;

	/**
	 * 
	 * @param nodeName	Original node name			
	 */
	public RuntimeNodeNamer(String nodeName) {
		this.nodeName = nodeName;
	}
	
	/**
	 * 	Create a unique name for the node.  The name is of the format <NodeName_nn> where the second part
	 * (nn>=1) represents a counter of the number of times the name has been requested.  On the first run
	 * the counter is not added.  Each successive call to the method will append the counter with the counter
	 * incremented so that successive calls always return a different name.
	 * @return   	: The new unique name
	 */
	public String nextAvailableRunTimeNodeName() {
		// A null nodeName throws NullPointerException here.
		final StringBuilder rval = new StringBuilder(nodeName);
		if (nodeNameIndex > 0) {
			rval.append('_').append(nodeNameIndex);
		}
		
		// Incremented after the name is built, so for "order" the calls give "order", "order_1",
		// "order_2".
		nodeNameIndex++;
		return rval.toString();
	}
}
