/*
 * A transformation method value; its no-arg constructor, which JAXB also calls when reading a
 * transformationMethod element, sets the inherited context to "transformationMethods" on every
 * instance.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "transformationMethod")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class TransformationMethod
		extends
		com.ralnoro.analytics.factoryminer.services.domain.BaseEnum<com.ralnoro.analytics.factoryminer.services.domain.TransformationMethod> {
	protected String context;

	public TransformationMethod() {
		setContext("transformationMethods");
	}
}
