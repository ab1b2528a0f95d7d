/*
 * Extends the flow property with display details for a template property: a default value, group,
 * component and property display names, a description, and an optional Constraint. The five
 * strings start empty and are written as XML attributes of a templateProperty element. The
 * constraint starts null and has no @XmlAttribute, so JAXB's property access binds it as a nested
 * element.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Domain object describing a template property and its display details.
 *
 */

@XmlRootElement(name = "templateProperty")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class TemplateProperty extends FlowProperty {

	private static final String TO_STRING =
			"templateProperty:{ %s, propertyDefaultValue=%s, groupDisplayName=%s, componentDisplayName=%s, propertyDisplayName=%s, propertyDescription=%s, constraint=%s }";
	
	private Constraint constraint = null;
	/**
	 * Empty-string defaults make a new instance write each attribute as an empty value instead of
	 * leaving it out, and make toString show blanks rather than "null".
	 */
	private String propertyDefaultValue = "";
	private String groupDisplayName = "";
	private String componentDisplayName = "";
	private String propertyDisplayName = "";
	private String propertyDescription = "";

	public String toString() {

		// The base fields come first and the constraint last; a null constraint prints as "null",
		// and otherwise the constraint's own toString is used.
		String out =
				String.format(
						TO_STRING, 
						super.toString(), 
						this.propertyDefaultValue,
						this.groupDisplayName,
						this.componentDisplayName,
						this.propertyDisplayName,
						this.propertyDescription,
						this.constraint);
			 
		return out;
	}

	public final Constraint getConstraint() {
		return constraint;
	}

	public final void setConstraint(Constraint constraint) {
		this.constraint = constraint;
	}
	
	@XmlAttribute
	public final String getPropertyDefaultValue() {
		return propertyDefaultValue;
	}

	public final void setPropertyDefaultValue(String propertyDefaultValue) {
		this.propertyDefaultValue = propertyDefaultValue;
	}

	@XmlAttribute
	public final String getGroupDisplayName() {
		return groupDisplayName;
	}

	public final void setGroupDisplayName(String groupDisplayName) {
		this.groupDisplayName = groupDisplayName;
	}

	@XmlAttribute
	public final String getComponentDisplayName() {
		return componentDisplayName;
	}

	public final void setComponentDisplayName(String componentDisplayName) {
		this.componentDisplayName = componentDisplayName;
	}

	@XmlAttribute
	public final String getPropertyDisplayName() {
		return propertyDisplayName;
	}

	public final void setPropertyDisplayName(String propertyDisplayName) {
		this.propertyDisplayName = propertyDisplayName;
	}

	@XmlAttribute
	public final String getPropertyDescription() {
		return propertyDescription;
	}

	public final void setPropertyDescription(String propertyDescription) {
		this.propertyDescription = propertyDescription;
	}

}
