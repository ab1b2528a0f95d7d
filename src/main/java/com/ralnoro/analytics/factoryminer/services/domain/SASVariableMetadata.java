/*
 * Describes one variable by name, type and label, with name and label written as XML attributes of
 * a sasVariableMetadata element.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "sasVariableMetadata")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class SASVariableMetadata extends BaseDomain<SASVariableMetadata> {

	private String name;
	private VariableType type;
	private String label;

	private static final String TO_STRING = 
			"sasVariable:{%s, name=%s, type=%s, label=%s}";



	@XmlAttribute
	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final VariableType getType() {
		return type;
	}

	public final void setType(VariableType type) {
		this.type = type;
	}

	@XmlAttribute
	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Returns a String useful for debugging.  Should not be used
	 * for outputting presentation content.
	 */
	public String toString() {
		// The base fields come first, and unset fields print as "null" since none of them has a
		// default.
		String out =
				String.format(
						TO_STRING, 
						super.toString(), 
						this.name,
						this.type,
						this.label);
			 
		return out;
	}
}
