package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.FlowNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;

import javax.xml.bind.JAXBException;

/**
 * The Interface that each Runtime Class has to support, which is used as the 1st
 * step...the UI data being marshalled into the RT Objects
 */
interface RunTimeGenerationInterface extends NodeVariablesInterface
{

    /**
     * Method that drives the creation of the flow within a Flow
     * 
     * @param flow
     * @param objectFactory
     * @return the generated flow node
     * @throws ApplicationException
     * @throws JAXBException
     */
    public FlowNodeType doMainRunTimeCalls(FlowDefinition flow,
                                           ObjectFactory objectFactory)
        throws ApplicationException, JAXBException;

}
