package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

/**
 * This interface defines the logic for link and sub-diagram, nodes across MA and IB
 */
public interface LinkInterface 
{

	/**
	 * Initializes the node data.
	 * 
	 * Node-specific initialization:
	 * 
	 * 	1) Clear attributes of link node that are invalid in a copy diagram
	 *  2) Clear attributes of sub-diagram node that are invalid in a copy diagram
	 *  
	 * @param nodeData
	 * 
	 * @throws ApplicationException
	 */
	public void initializeNode(NodeDataDO nodeData)
		
			throws ApplicationException;
}
