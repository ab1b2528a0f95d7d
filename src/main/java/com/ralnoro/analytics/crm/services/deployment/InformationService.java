/*
 * Describes the information service as a lazily created singleton held in a static field. Its
 * overridden getters give the Service base class a name, description, factory class, reference id
 * and management plugin. Its dependency, type and name sets extend the base sets with the logging
 * service, the information service type and a service name built on the shared DOM document.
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
public class InformationService extends Service {
	
	/** Required by Service Facade design pattern. */
	static InformationService singleton = null;
	
	/**
	 * Only the first call's document, remote flag and configuration are used; later calls ignore
	 * their arguments.
	 */
	public static InformationService getInstance(Document doc,
		boolean isRemotelyAccessible, ServiceConfigurationData config) {
		if (null == singleton) {
			singleton = new InformationService(doc, isRemotelyAccessible, config);
		}
		return singleton;
	}
	
	/**
	 * Throws IllegalStateException until the three-argument form has run once.
	 */
	public static InformationService getInstance() {
		if (null == singleton) {
			throw new IllegalStateException("no instance created yet");
		}
		return singleton;
	}
	
	protected InformationService(Document doc,
		boolean isRemotelyAccessible, ServiceConfigurationData config) {
		super(doc, isRemotelyAccessible, config);
	}

	protected String getName() {
		return "Information Service";
	}
	
	protected String getDescription() {
		return "BIP Information Service";
	}
	
	protected String getFactoryClassName() {
		return "com.ralnoro.services.information.InformationServiceFactory";
	}
	
	protected String getReferenceName() {
		return "$InformationService";
	}

	public Set getServicesNeeded() {
		Set result = super.getServicesNeeded();
		// The no-argument lookup fails unless logging was created first, which
		// CoreServicesGroup.getMembers ensures by adding logging before this service.
		result.add(LoggingService.getInstance());
		return result;
	}
	
	public Set getServiceTypes() {
		Set result = super.getServiceTypes();
		result.add(InformationServiceType.getInstance(getDocument()));
		return result;
	}
	
	public Set getServiceNames() {
		Set result = super.getServiceNames();
		result.add(ServiceName.getInstance(getDocument(),
			"InformationService"));
		return result;
	}
	
	protected String getManagementPluginClassName() {
		// Unlike the authentication and discovery services, this one names its own initialization
		// data view instead of the default one.
		return "com.ralnoro.console.plugins.services.information.ServiceInitializationDataView";
	}

}
