/*
 * Audits successful creation of a data selection definition as a CREATE action, reusing the
 * data-selection mappings from the shared base advice.
 */
package com.ralnoro.analytics.mfg.pam.services.audit;

import com.ralnoro.analytics.mfg.pam.common.audit.PAMAuditableAction;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class SuccesfulCreateDataSelectionDefinitionAuditAdvice 
extends 
    AbstractSuccesfulCRUDDataSelectionAuditAdvice
{
    @Override
    protected PAMAuditableAction getActionType(
    		final Object target, 
    		final Object[] methodArguments, 
    		final Object methodReturnValue
    ) {
        
        return PAMAuditableAction.CREATE;
    }

    /**
     * Tells the base advice to read the entity from the method arguments before it looks at the
     * return value.
     */
    @Override
    protected boolean preferArgumentsOverReturnValueForTypeBasedInterpretation(){
        return true;
    }

    /**
     * The trailing wildcard matches every service method whose name starts with
     * saveDataSelectionDefinition, whatever its arguments.
     */
    @Pointcut("execution(* com.ralnoro.analytics.mfg.pam.services.impl.DataSelectionDefinitionServiceImpl.saveDataSelectionDefinition*(..)) ")
    public void auditPointcut() {
    }
}
