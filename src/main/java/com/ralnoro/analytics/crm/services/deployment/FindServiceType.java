package com.ralnoro.analytics.crm.services.deployment;

import org.w3c.dom.Document;

/**
 *
 * <br><br><br>
 * <strong>SERVICE FACADE</strong><br>
 * <br>
 * This class follows the Service Façade design pattern. 
 */
public class FindServiceType extends ServiceType {
	
	/** Required by Service Facade design pattern. */
	static FindServiceType singleton = null;
	
	/**
	 * Only the first call uses the document. Later calls return the same instance whatever
	 * document is passed.
	 */
	public static FindServiceType getInstance(Document doc) {
		if (null == singleton) {
			singleton = new FindServiceType(doc);
		}
		return singleton;
	}
	
	protected FindServiceType(Document doc) {
		super(doc);
	}

	protected String getName() {
		return "Find Service";
	}
	
	protected String getDescription() {
		return "BIP Find Service Type";
	}
	
	/**
	 * This is the interface class name recorded for the find type.
	 */
	protected String getInterfaceName() {
		return "com.ralnoro.services.discovery.FindServiceInterface";
	}
	
	protected String getReferenceName() {
		return "$FindServiceType";
	}

}
