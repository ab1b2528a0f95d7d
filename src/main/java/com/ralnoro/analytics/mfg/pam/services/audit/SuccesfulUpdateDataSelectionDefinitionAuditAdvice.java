/*
 * Audits successful updates of a data selection definition as an UPDATE action through the shared
 * data-selection base advice.
 */
package com.ralnoro.analytics.mfg.pam.services.audit;

import com.ralnoro.analytics.mfg.pam.common.audit.PAMAuditableAction;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class SuccesfulUpdateDataSelectionDefinitionAuditAdvice 
extends 
    AbstractSuccesfulCRUDDataSelectionAuditAdvice 
{
    @Override
    protected PAMAuditableAction getActionType(
    		final Object target, 
    		final Object[] methodArguments,
    		final Object methodReturnValue
    ) {
        return PAMAuditableAction.UPDATE;
    }

    /**
     * Matches only the service method named update; unlike the other data selection advices, this
     * one keeps the base class's own argument-versus-return-value preference.
     */
    @Pointcut("execution(* com.ralnoro.analytics.mfg.pam.services.impl.DataSelectionDefinitionServiceImpl.update(..)) ")
    public void auditPointcut() {
    }
}
