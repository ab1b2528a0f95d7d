/*
 * Declares one operation that builds and returns a FlowDefinition for the isRepFlow flag, or
 * throws ApplicationException.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;

public interface RDMFlowGenerator {
    public FlowDefinition generate(boolean isRepFlow) throws ApplicationException;
}
