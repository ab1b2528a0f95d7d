/*
 * A variable type value, also used by SASVariableMetadata; its no-arg constructor, which JAXB also
 * calls when unmarshalling, sets the inherited context to "variableTypes".
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "variableType")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class VariableType extends
		com.ralnoro.analytics.factoryminer.services.domain.BaseEnum<com.ralnoro.analytics.factoryminer.services.domain.VariableType> {
	protected String context;

	public VariableType() {
		setContext("variableTypes");
	}
}
