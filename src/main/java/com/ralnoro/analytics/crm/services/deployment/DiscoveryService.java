/*
 * Describes the discovery service as a lazily created singleton held in a static field. Its
 * overridden getters give the Service base class its name, description, factory class, reference
 * id and management plugin. It depends on the logging service and registers two interface types,
 * find and discovery, plus one service name, all built on the shared DOM document.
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
public class DiscoveryService extends Service {
	
	/** Required by Service Facade design pattern. */
	static DiscoveryService singleton = null;
	
	/**
	 * Only the first call's arguments take effect; later calls return the instance already built.
	 */
	public static DiscoveryService getInstance(Document doc,
		boolean isRemotelyAccessible, ServiceConfigurationData config) {
		if (null == singleton) {
			singleton = new DiscoveryService(doc, isRemotelyAccessible, config);
		}
		return singleton;
	}
	
	/**
	 * Throws until the three-argument form has created the instance.
	 */
	public static DiscoveryService getInstance() {
		if (null == singleton) {
			throw new IllegalStateException("no instance created yet");
		}
		return singleton;
	}
	
	protected DiscoveryService(Document doc,
		boolean isRemotelyAccessible, ServiceConfigurationData config) {
		super(doc, isRemotelyAccessible, config);
	}

	protected String getName() {
		return "Discovery Service";
	}
	
	protected String getDescription() {
		return "BIP Discovery Service";
	}
	
	protected String getFactoryClassName() {
		return "com.ralnoro.services.discovery.DiscoveryServiceFactory";
	}
	
	protected String getReferenceName() {
		return "$DiscoveryService";
	}

	public Set getServicesNeeded() {
		Set result = super.getServicesNeeded();
		// The lookup throws unless the logging service was created earlier, as
		// CoreServicesGroup.getMembers does.
		result.add(LoggingService.getInstance());
		return result;
	}
	
	public Set getServiceTypes() {
		Set result = super.getServiceTypes();
		// This one service exposes two types; each type is a singleton tied to the first document
		// passed to it.
		result.add(FindServiceType.getInstance(getDocument()));
		result.add(DiscoveryServiceType.getInstance(getDocument()));
		return result;
	}
	
	public Set getServiceNames() {
		Set result = super.getServiceNames();
		result.add(ServiceName.getInstance(getDocument(), 
			"DiscoveryService"));
		return result;
	}
	
	protected String getManagementPluginClassName() {
		return "com.ralnoro.console.plugins.services.DefaultBIPServiceInitDataView";
	}

	
}
