package com.ralnoro.analytics.factoryminer.services.util;

import com.ralnoro.analytics.factoryminer.services.impl.AbstractService;

import org.apache.log4j.Logger;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Component;

/**
 * Performs authorization checking to control who can invoke a particular method
 * in a service based on the capability requirements
 * placed on the service method.
 *
 */
@Component
public class MethodAuthorizationHelper {

	/**
	 * The Logger instance for this class.
	 */
	private static final Logger logger = Logger.getLogger(MethodAuthorizationHelper.class);

	
	/**
	 * Create the <code>MethodAuthorizationHelper</code>.
	 */
	public MethodAuthorizationHelper() {
		// Logged once per instance; as a Spring component, this normally means once per context.
		logger.debug("Create MethodAuthorizationHelper");
	}

	/**
	 * Returns the capabilities that are required to invoke the requested
	 * {@link AbstractService} method, as a string.
	 * 
	 * @param methodName The method name
	 * @param service The service whose method we desire to verify authorization
	 * @return The string form of the capabilities required for the method.
	 */
	public static String capabilitiesRequiredForMethod(final String methodName,
			final AbstractService<?> service) {

		// Called from the @PreAuthorize expression on checkMethodAuthorization through the bean
		// name methodAuthorizationHelper, so renaming this method or the bean breaks the check.
		// That method's body is empty: invoking it through the Spring proxy is the check itself.
		return service.getCapabiltiesForMethod(methodName).toString();
	}

	/**
	 * Performs the authorization checking. If the user doesn't have the
	 * capability required by the service method, the security framework
	 * denies access.
	 * 
	 * @param methodName The name of the service method being called.
	 * @param serviceImpl The service implementation that is the type of service
	 *        whose method is being called by a controller.
	 */
	@PreAuthorize("hasAnyAuthority(@methodAuthorizationHelper.capabilitiesRequiredForMethod(#methodName, #serviceImpl))")
	public void checkMethodAuthorization(String methodName,AbstractService<?> serviceImpl) {
		
	}
}
