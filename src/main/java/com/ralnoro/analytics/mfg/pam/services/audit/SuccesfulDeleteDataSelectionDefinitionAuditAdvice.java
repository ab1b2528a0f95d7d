/*
 * Audits successful hard deletion of a data selection definition as a DELETE action through the
 * shared data-selection base advice.
 */
package com.ralnoro.analytics.mfg.pam.services.audit;

import com.ralnoro.analytics.mfg.pam.common.audit.PAMAuditableAction;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class SuccesfulDeleteDataSelectionDefinitionAuditAdvice 
extends 
    AbstractSuccesfulCRUDDataSelectionAuditAdvice
{
    @Override
    protected PAMAuditableAction getActionType(
    		final Object target, 
    		final Object[] methodArguments,
    		final Object methodReturnValue
    ) {
        return PAMAuditableAction.DELETE;
    }

    /**
     * The entity's ID and name are taken from the call's arguments ahead of its return value.
     */
    @Override
    protected boolean preferArgumentsOverReturnValueForTypeBasedInterpretation(){
        return true;
    }

    /**
     * Matches only deleteDataSelectionDefinition, so the mark-deleted and restore calls are
     * audited by their own advices.
     */
    @Pointcut("execution(* com.ralnoro.analytics.mfg.pam.services.impl.DataSelectionDefinitionServiceImpl.deleteDataSelectionDefinition(..)) ")
    public void auditPointcut() {
    }
}
