package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;

import javax.xml.bind.JAXBException;

/**
 * Implementations add their system nodes to the given runtime flow definition and return the node
 * where those nodes are entered; the NodeVariablesInterface contract is inherited as well.
 */
public interface RunTimeGenerationInterface extends NodeVariablesInterface {

	/**
	 * The method populates the runtime flowDefiniton with the system defined runtime nodes required for the custom runtime flow.
	 * 
	 * @param runtimeFlowDef  Null, empty or runtime flow with one or more nodes. The node will be added to the flow set.
	 * 						If parent is not null, the system node will be added to the parent SubReply's subflows set.
	 * @param of  Factory used to create the system nodes.
	 * @return Runtime flow node that represents the entry point for the new system nodes.
	 * @throws ApplicationException
	 * @throws JAXBException 
	 */
	public FlowNodeType doMainRunTimeCalls(FlowDefinition runtimeFlowDef, ObjectFactory of) throws ApplicationException, JAXBException;
	
}
