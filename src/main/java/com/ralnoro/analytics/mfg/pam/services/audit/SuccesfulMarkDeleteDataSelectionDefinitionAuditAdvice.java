/*
 * Audits marking a data selection definition as deleted, recording it as a LOCK action rather than
 * DELETE, through the shared data-selection base advice.
 */
package com.ralnoro.analytics.mfg.pam.services.audit;

import com.ralnoro.analytics.mfg.pam.common.audit.PAMAuditableAction;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class SuccesfulMarkDeleteDataSelectionDefinitionAuditAdvice 
extends 
    AbstractSuccesfulCRUDDataSelectionAuditAdvice
{
    @Override
    protected PAMAuditableAction getActionType(
    		final Object target, 
    		final Object[] methodArguments,
    		final Object methodReturnValue
    ) {
        // Soft deletion maps to LOCK, which keeps it apart from the DELETE recorded for
        // deleteDataSelectionDefinition.
        return PAMAuditableAction.LOCK;
    }

    @Override
    protected boolean preferArgumentsOverReturnValueForTypeBasedInterpretation(){
        return true;
    }

    @Pointcut("execution(* com.ralnoro.analytics.mfg.pam.services.impl.DataSelectionDefinitionServiceImpl.markDataSelectionDefinitionDeleted(..)) ")
    public void auditPointcut() {
    }
}
