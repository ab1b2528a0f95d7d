/*
 * Receives audit callbacks for flow activation and deactivation, the global variables and flow
 * engines held in the cache, a global variable value change, and engine shutdown.
 */
package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.rtdm.implementation.engine.FlowExecutionInterface;
import com.ralnoro.rtdm.implementation.engine.GlobalVariable;

import java.util.Collection;

public interface AuditLogger
{
    void auditFlowActivate(String flowName);

    void auditFlowDeactivate(String flowName);

    void auditCachedGlobalVariables(Collection<GlobalVariable> globalVariables);

    void auditCachedEngines(Collection<FlowExecutionInterface> flowEngines);

    void auditGlobalVariableChangeValue(GlobalVariableDefinition var);

    void auditEngineShutdown();
}
