/*
 * Audits restoring a data selection definition that was marked deleted, recording it as an UNLOCK
 * action, the counterpart of the LOCK recorded on mark-delete.
 */
package com.ralnoro.analytics.mfg.pam.services.audit;

import com.ralnoro.analytics.mfg.pam.common.audit.PAMAuditableAction;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class SuccesfulMarkRestoreDataSelectionDefinitionAuditAdvice 
extends 
    AbstractSuccesfulCRUDDataSelectionAuditAdvice
{
    @Override
    protected PAMAuditableAction getActionType(
    		final Object target, 
    		final Object[] methodArguments,
    		final Object methodReturnValue
    ) {
        return PAMAuditableAction.UNLOCK;
    }

    /**
     * The entity's ID and name come from the call's arguments in preference to its return value.
     */
    @Override
    protected boolean preferArgumentsOverReturnValueForTypeBasedInterpretation(){
        return true;
    }

    @Pointcut("execution(* com.ralnoro.analytics.mfg.pam.services.impl.DataSelectionDefinitionServiceImpl.restoreDataSelectionDefinition(..)) ")
    public void auditPointcut() {
    }
}
