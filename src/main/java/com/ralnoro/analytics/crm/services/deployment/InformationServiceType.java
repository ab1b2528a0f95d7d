package com.ralnoro.analytics.crm.services.deployment;

import org.w3c.dom.Document;

/**
 *
 * <br><br><br>
 * <strong>SERVICE FACADE</strong><br>
 * <br>
 * This class follows the Service Façade design pattern. 
 */
public class InformationServiceType extends ServiceType {
	
	/** Required by Service Facade design pattern. */
	static InformationServiceType singleton = null;
	
	/**
	 * Only the first call uses the document. Later calls return the same instance whatever
	 * document is passed.
	 */
	public static InformationServiceType getInstance(Document doc) {
		if (null == singleton) {
			singleton = new InformationServiceType(doc);
		}
		return singleton;		
	}
	
	protected InformationServiceType(Document doc) {
		super(doc);
	}

	protected String getName() {
		return "Information Service";
	}
	
	protected String getDescription() {
		return "BIP Information Service Type";
	}
	
	/**
	 * This is the interface class name recorded for the information type.
	 */
	protected String getInterfaceName() {
		return "com.ralnoro.services.information.InformationServiceInterface";
	}
	
	protected String getReferenceName() {
		return "$InformationServiceType";
	}

}
