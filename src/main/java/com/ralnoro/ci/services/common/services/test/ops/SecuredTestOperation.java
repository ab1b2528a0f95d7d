/*
 * Base for serializable test operations aimed at secured test components: it keeps an operation
 * type label supplied by the subclass, recognises targets by their type, and leaves the action
 * itself to execute.
 */
package com.ralnoro.ci.services.common.services.test.ops;

import com.ralnoro.ci.services.common.plugins.Component;
import com.ralnoro.ci.services.common.services.SecuredTestComponent;

import java.io.Serializable;

public abstract class SecuredTestOperation implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String operationType;
	
	protected SecuredTestOperation(String operation) {
		this.operationType = operation;
	}
	
	/**
	 * Returns false for null or for any component that is not a SecuredTestComponent.
	 */
	public Boolean hasTarget(Component potentialTarget) {
		return (potentialTarget instanceof SecuredTestComponent);
	}
	
	public String getOperationType() {
		return operationType;
	}

	public String getTargetType() {
		return SecuredTestComponent.class.getName();
	}
	
	abstract void execute(Component component) throws Exception;
}
