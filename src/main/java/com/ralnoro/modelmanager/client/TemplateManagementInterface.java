/*
 * Declares a single test operation keyed by template UUID that may throw
 * TemplateManagementException.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.modelmanager.exception.TemplateManagementException;

public interface TemplateManagementInterface {

	abstract String testMethod(String templateUUID)
			throws TemplateManagementException;

}
