/*
 * Contract shared by the process runtime generators: one call yields runtime nodes as an untyped
 * list, another the process variable definitions.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.ph.common.jaxb.VariableDefinitionType;

import java.util.List;

public interface ProcessRuntimeGeneratorInterface {
	
	public List runtimeNodes() throws ApplicationException;
	
	public List<VariableDefinitionType> processVariables() throws ApplicationException;
}
