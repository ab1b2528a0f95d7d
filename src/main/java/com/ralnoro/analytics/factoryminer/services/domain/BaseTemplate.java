/*
 * Abstract base for templates exposed through JAXB property access, adding type, name, display
 * name, description, status, a mining algorithm and a property list to BaseDomain's identity and
 * audit fields. String fields start as empty strings, while miningAlgorithm and properties start
 * as null.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement( name = "baseTemplate" )
@XmlAccessorType(XmlAccessType.PROPERTY)
public abstract class BaseTemplate extends BaseDomain<BaseTemplate> {
	/**
	 * The first %s receives BaseDomain's own string, and the slot labelled algorithmName is filled
	 * from miningAlgorithm, so it prints that object's toString or null.
	 */
	private final static String TO_STRING = "baseTemplate:{ %s, type=%s, name=%s, displayName=%s, algorithmName=%s, description=%s, status=%s}";
	
	private String type = "";
	private String name = "";
	private String displayName = ""; // i18n
	private String description = ""; // i18n
	private String status = "";
	private MiningAlgorithm miningAlgorithm = null;
	/**
	 * Stays null until setProperties is called, so getProperties can return null and callers must
	 * handle that.
	 */
	private List<TemplateProperty> properties = null;
	
	@Override
	public void setLinks() {
		// Adds nothing to the base's empty list, so a template has no links of its own, unlike
		// BaseEnum values.
		super.setLinks();
	}	
	
	@Override
	public String toString() {
		String out = String.format(TO_STRING, super.toString(), type, name, displayName, miningAlgorithm, description, status);
		return out;
	}	

	@XmlAttribute
	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	@XmlAttribute
	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}
	
	@XmlAttribute
	public final String getDisplayName() {
		return displayName;
	}
	
	public final void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	@XmlElement(name = "miningAlgorithm")
	public final MiningAlgorithm getMiningAlgorithm() {
		return miningAlgorithm;
	}
	
	public final void setMiningAlgorithm(MiningAlgorithm algorithm) {
		this.miningAlgorithm = algorithm;
	}

	@XmlAttribute
	public final String getDescription() {
		return description;
	}
	
	public final void setDescription(String description) {
		this.description = description;
	}

	@XmlAttribute
	public final String getStatus() {
		return status;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	@XmlElementWrapper(name = "properties")
	@XmlElement(name = "property")
	public final List<TemplateProperty> getProperties() {
		// Returns the stored list reference, so changes made through it alter this template's
		// properties.
		return properties;
	}

	public final void setProperties(List<TemplateProperty> properties) {
		this.properties = properties;
	}
	
}
