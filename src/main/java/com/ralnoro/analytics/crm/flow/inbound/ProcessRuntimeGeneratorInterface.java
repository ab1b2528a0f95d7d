/*
 * Contract for generators of one process: they yield its runtime nodes and its process variables,
 * and either call may throw ApplicationException.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

import java.util.List;

public interface ProcessRuntimeGeneratorInterface 
{
    public List           runtimeNodes() throws ApplicationException;
    public List<ProcessVariable> processVariables() throws ApplicationException;
}
