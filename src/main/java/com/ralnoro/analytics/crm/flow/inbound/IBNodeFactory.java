package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.CINodeFactory;

/**
 * The Factory to create IBNode instances.
 *
 */
public class IBNodeFactory extends CINodeFactory {
	/**
	 * Create an instance of IBNode for the IBNodeDefID
	 * 
	 * @param IBNodeDefID
	 * 		of the node to be created.
	 * @return instance of IBNode
	 *  	that corresponds to the specified IBNodeDefID
	 */
	public IBNode createIBNode(String IBNodeDefID, IBFlow ibFlow)
		throws ApplicationException
	{
		// TODO validate parameters
		return (IBNode)super.createCINode(IBNodeDefID, ibFlow);
	}

	/**
	 * Create an IBNode of the specified IBNodeType
	 * 
	 * @param IBNodeType
	 * 		of the node to be created.
	 * @return instance of IBNode
	 *  	that corresponds to the specified IBNodeType
	 */
	public IBNode createIBNode(int IBNodeType, IBFlow ibFlow)
		throws ApplicationException
	{
		// TODO validate parameters
		return (IBNode)super.createCINode(IBNodeType, ibFlow);
	}

	/**
	 * Create an IBNode of the specified IBNodeType
	 * 
	 * @param IBNodeType 
	 * 		of the node to be created.
	 * @param ibFlow IBFlow
	 * 		to which this node belongs.
	 * @param nodeID
	 * 		of the node to be created.
	 */
	public IBNode createIBANode(int IBNodeType, IBFlow ibFlow, String nodeID)
		throws ApplicationException
	{
		// TODO validate parameters
		return (IBNode)super.createCINode(IBNodeType, ibFlow, nodeID, nodeID);
	}

	/**
	 * Create a IBNode of the specified IBNodeType
	 * 
	 * @param IBNodeType 
	 * 		of the node to be created.
	 * @param ibFlow
	 * 		to which this node belongs.
	 * @param nodeID
	 * 		of the node to be created.
	 * @param IBNodeDefID
	 * 		of the node's definition to be created.
	 * @param commCode
	 * 		the communication code.
	 */

	public IBNode createIBNode(int IBNodeType, IBFlow ibFlow, String nodeID, String IBNodeDefID, String commCode)
		throws ApplicationException
	{
		// TODO validate parameters
		return (IBNode)super.createCINode(IBNodeType, ibFlow, nodeID, IBNodeDefID, commCode);
	}
	/**
	 * Create an IBNode of the specified IBNodeType
	 * 
	 * @param IBNodeType 
	 * 		of the node to be created.
	 * @param ibFlow
	 * 		to which this node belongs.
	 * @param nodeID
	 * 		of the node to be created.
	 * @param IBNodeDefID
	 * 		of the node's definition to be created.
	 */
	public IBNode createIBNode(int IBNodeType, IBFlow ibFlow, String nodeID, String IBNodeDefID)
		throws ApplicationException
	{
		// TODO validate parameters
		return (IBNode)super.createCINode(IBNodeType, ibFlow, nodeID, IBNodeDefID);
	}

	/**
	 * Create an IBNode of the specified IBNodeType.
	 * 
	 * @param IBNodeType 
	 * 		of the node to be created.
	 * @param baseNodeName
	 * 		localized base node name
	 * @param ibFlow
	 * 		to which this node belongs.
	 * @param nodeID
	 * 		of the node to be created.
	 * @param IBNodeDefID
	 * 		of the node's definition to be created.
	 * @return an IBNode instance of the specified type.
	 */
	protected IBNode createIBNode(int IBNodeType, String baseNodeName, IBFlow ibFlow, String nodeID, String IBNodeDefID)
		throws ApplicationException
	{
		// TODO validate parameters
		return (IBNode)super.createCINode(IBNodeType, baseNodeName, ibFlow, nodeID, IBNodeDefID);
	}
}
