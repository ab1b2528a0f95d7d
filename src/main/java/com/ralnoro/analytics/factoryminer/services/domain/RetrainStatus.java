/*
 * Marks a retrain status value; the no-arg constructor, which JAXB also calls when reading a
 * retrainStatus element, sets the inherited context to "retrainStatus" on every instance.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "retrainStatus")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class RetrainStatus extends com.ralnoro.analytics.factoryminer.services.domain.BaseEnum<com.ralnoro.analytics.factoryminer.services.domain.RetrainStatus> {
	protected String context;
	
	public RetrainStatus() {
		setContext("retrainStatus");
	}
	
}
