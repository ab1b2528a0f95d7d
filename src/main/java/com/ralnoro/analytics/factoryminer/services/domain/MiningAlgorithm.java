/*
 * Describes one mining algorithm by a display name and an internal name, serialized as a
 * modelAlgorithm element and carrying a self link built from the inherited id.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="modelAlgorithm")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class MiningAlgorithm extends BaseDomain<MiningAlgorithm>{
	
	/**
	 * These fields are public, but XmlAccessType.PROPERTY makes JAXB bind them through the
	 * annotated getters below, as attributes.
	 */
	public String  displayName = null;
	public String  internalName = null;
	
	private final static String TO_STRING = "modelAlgorithm:{%s, displayName=%s, internalName=%s}";
	
	public MiningAlgorithm()
	{
		
	}

	@Override
	public String toString()
	{
		String out = String.format(TO_STRING, super.toString(), displayName, internalName);
		return out;
	}

	@Override
	public void setLinks()
	{
		// The URI reads id when setLinks is called, so an algorithm with id a1 gets
		// /modelAlgorithms/a1.
		String modelAlgorithmsUri = "/modelAlgorithms/" + id;
		
		super.setLinks();
		links.add(buildLink("GET", "self", modelAlgorithmsUri, "application/vnd.sas.factoryminer.mining.algorithm+json"));
	}
	
	@XmlAttribute
	public final String getDisplayName() {
		return displayName;
	}

	public final void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	@XmlAttribute
	public final String getInternalName() {
		return internalName;
	}

	public final void setInternalName(String internalName) {
		this.internalName = internalName;
	}

}
