package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;

/**
 * This interface defines generation for a particular <b>type</b> of Real Time Decision Manager Flow.
 */
public interface RDMFlowGenerator
{
   /**
    * Generates the RDM 'FlowDefinition' object out of this object.
    *
    * @return The valid RDM Flow object.
    * @throws ApplicationException Any problems converting this flow's elements into their
    *       corresponding RDM Flow Elements.
    */
   public FlowDefinition generate() throws ApplicationException;

   /**
    * Builds the test variant; in InboundRDMFlow its Id starts with an underscore and carries the
    * prefix unless it is null or empty.
    */
   public FlowDefinition generateForTesting(String prependName) throws ApplicationException;
}
