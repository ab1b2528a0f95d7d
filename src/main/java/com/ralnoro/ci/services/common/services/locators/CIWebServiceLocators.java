/*
 * Declares an interface with no methods of its own.
 */
package com.ralnoro.ci.services.common.services.locators;

import org.springframework.context.ApplicationContext;

public interface CIWebServiceLocators {
}
