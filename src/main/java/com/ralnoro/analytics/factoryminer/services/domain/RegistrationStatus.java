package com.ralnoro.analytics.factoryminer.services.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * class RegistrationStatus - represents a registration status
 */

@XmlRootElement(name = "registrationStatus")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class RegistrationStatus extends BaseEnum<RegistrationStatus> {

	/** registration status context element */
	protected String context;


	// Constructor
	 public RegistrationStatus() {
		 // Initialize the fields
		 this.setContext("registrationStatus");
	}

}
