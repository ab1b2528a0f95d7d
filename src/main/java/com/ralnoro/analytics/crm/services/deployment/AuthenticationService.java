/*
 * Describes the authentication service as a lazily created singleton held in a static field. Its
 * overridden getters supply a name, description, factory class, reference id and management plugin
 * to the Service base class. Its dependency, type and name sets extend the base sets with the
 * logging service, the authentication service type and a service name built on the shared DOM
 * document.
 */
package com.ralnoro.analytics.crm.services.deployment;

import java.util.Set;

import org.w3c.dom.Document;

/**
 *
 * <br><br><br>
 * <strong>SERVICE FACADE</strong><br>
 * <br>
 * This class follows the Service Façade design pattern. 
 */
public class AuthenticationService extends Service {
	
	/** Required by Service Facade design pattern. */
	static AuthenticationService singleton = null;
	
	/**
	 * The arguments are used only on the first call; later calls return the existing instance and
	 * ignore any other document or configuration.
	 */
	public static AuthenticationService getInstance(Document doc,
		boolean isRemotelyAccessible, ServiceConfigurationData config) {
		if (null == singleton) {
			singleton = new AuthenticationService(doc, isRemotelyAccessible, 
				config);
		}
		return singleton;
	}
	
	/**
	 * This form is for callers that only look the service up; it throws until the three-argument
	 * form has run once.
	 */
	public static AuthenticationService getInstance() {
		if (null == singleton) {
			throw new IllegalStateException("no instance created yet");
		}
		return singleton;
	}
	
	protected AuthenticationService(Document doc,
		boolean isRemotelyAccessible, ServiceConfigurationData config) {
		super(doc, isRemotelyAccessible, config);
	}
	
	protected String getName() {
		return "Authentication Service";
	}
	
	protected String getDescription() {
		return "BIP Authentication Service";
	}
	
	protected String getFactoryClassName() {
		return "com.ralnoro.services.security.AuthenticationServiceFactory";
	}
	
	protected String getReferenceName() {
		return "$AuthenticationService";
	}

	public Set getServicesNeeded() {
		Set result = super.getServicesNeeded();
		// The no-argument lookup throws IllegalStateException unless the logging service already
		// exists; CoreServicesGroup.getMembers creates logging before this service.
		result.add(LoggingService.getInstance());
		return result;
	}
	
	public Set getServiceTypes() {
		Set result = super.getServiceTypes();
		result.add(AuthenticationServiceType.getInstance(getDocument()));
		return result;
	}
	
	public Set getServiceNames() {
		Set result = super.getServiceNames();
		result.add(ServiceName.getInstance(getDocument(),
			"AuthenticationService"));
		return result;
	}
	
	protected String getManagementPluginClassName() {
		return "com.ralnoro.console.plugins.services.DefaultBIPServiceInitDataView";
	}

}
