/*
 * Test operation that triggers one of two security checks on a secured test component, chosen by
 * the TestType given at construction.
 */
package com.ralnoro.ci.services.common.services.test.ops;

import com.ralnoro.ci.services.common.plugins.Component;
import com.ralnoro.ci.services.common.plugins.Operation;
import com.ralnoro.ci.services.common.services.SecuredTestComponent;

public class ValidateComponentSecurityOperation extends SecuredTestOperation implements Operation {
	private static final long serialVersionUID = 1L;
	
	public enum TestType {
		DIRECT,
		INDIRECT;
	}
	
	private final TestType testType;
	
	public ValidateComponentSecurityOperation(TestType type) {
		// The operation type is the enum name, so it is either "DIRECT" or "INDIRECT".
		super(type.name());
		testType = type;
	}

	@Override
	public void execute(Component component) throws Exception {
		// Components that are not SecuredTestComponent instances are ignored without error.
		if (hasTarget(component)) {
			SecuredTestComponent sc = (SecuredTestComponent)component;
			switch (testType) {
			case DIRECT:
				sc.invokeDirectTest();
				break;
			case INDIRECT:
				sc.invokeThreadTest();
				break;
			}
		}
	}
}
