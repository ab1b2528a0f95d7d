package com.ralnoro.analytics.crm.services.deployment;

import org.w3c.dom.Document;

/**
 *
 * <br><br><br>
 * <strong>SERVICE FACADE</strong><br>
 * <br>
 * This class follows the Service Façade design pattern. 
 */
public class DiscoveryServiceType extends ServiceType {
	
	/** Required by Service Facade design pattern. */
	static DiscoveryServiceType singleton = null;
	
	/**
	 * Only the first call uses the document. Later calls return the same instance whatever
	 * document is passed.
	 */
	public static DiscoveryServiceType getInstance(Document doc) {
		if (null == singleton) {
			singleton = new DiscoveryServiceType(doc);
		}
		return singleton;
	}
	
	protected DiscoveryServiceType(Document doc) {
		super(doc);
	}

	protected String getName() {
		return "Discovery Service";
	}
	
	protected String getDescription() {
		return "BIP Discovery Service Type";
	}
	
	/**
	 * This is the interface class name recorded for the discovery type.
	 */
	protected String getInterfaceName() {
		return "com.ralnoro.services.discovery.DiscoveryServiceInterface";
	}
	
	protected String getReferenceName() {
		return "$DiscoveryServiceType";
	}

}
