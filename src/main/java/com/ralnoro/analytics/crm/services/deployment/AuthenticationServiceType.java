package com.ralnoro.analytics.crm.services.deployment;

import org.w3c.dom.Document;

/**
 *
 * <br><br><br>
 * <strong>SERVICE FACADE</strong><br>
 * <br>
 * This class follows the Service Façade design pattern. 
 */
public class AuthenticationServiceType extends ServiceType {
	
	/** Required by Service Facade design pattern. */
	static AuthenticationServiceType singleton = null;
	
	/**
	 * Only the first call uses the document. Later calls return the same instance whatever
	 * document is passed.
	 */
	public static AuthenticationServiceType getInstance(Document doc) {
		if (null == singleton) {
			singleton = new AuthenticationServiceType(doc);
		}
		return singleton;
	}
	
	protected AuthenticationServiceType(Document doc) {
		super(doc);
	}

	protected String getName() {
		return "Authentication Service";
	}
	
	protected String getDescription() {
		return "BIP Authentication Service Type";
	}
	
	/**
	 * This is the interface class name recorded for this service type.
	 */
	protected String getInterfaceName() {
		return "com.ralnoro.services.security.AuthenticationServiceInterface";
	}
	
	protected String getReferenceName() {
		return "$AuthenticationServiceType";
	}

}
