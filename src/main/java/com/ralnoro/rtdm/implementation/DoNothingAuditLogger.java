/*
 * Implements AuditLogger with empty methods, so code that needs an auditor can run without
 * recording anything. Every callback returns at once and ignores its arguments.
 */
package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.rtdm.implementation.engine.FlowExecutionInterface;
import com.ralnoro.rtdm.implementation.engine.GlobalVariable;

import java.util.Collection;

/**
 * Holds no state, so a single instance can serve any number of callers.
 */
public class DoNothingAuditLogger implements AuditLogger
{
    @Override
    public void auditCachedEngines(Collection<FlowExecutionInterface> flowEngines)
    {
    }

    @Override
    public void auditCachedGlobalVariables(Collection<GlobalVariable> globalVariables)
    {
    }

    @Override
    public void auditEngineShutdown()
    {
    }

    @Override
    public void auditFlowActivate(String flowName)
    {
    }

    @Override
    public void auditFlowDeactivate(String flowName)
    {
    }

    @Override
    public void auditGlobalVariableChangeValue(GlobalVariableDefinition var)
    {
    }
}
