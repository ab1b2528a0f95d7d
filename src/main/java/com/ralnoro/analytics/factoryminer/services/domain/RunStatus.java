/*
 * A run status value whose no-arg constructor, also called by JAXB when unmarshalling, sets the
 * inherited context to "runStatus".
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "runStatus")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class RunStatus extends BaseEnum<RunStatus> {
	protected String context;
	
	public RunStatus() {
		setContext("runStatus");
	}
}
