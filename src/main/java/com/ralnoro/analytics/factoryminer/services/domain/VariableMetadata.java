/*
 * Ties factory variable metadata to an environment id that is kept out of serialized output but is
 * used to build the self link.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import com.ralnoro.commons.rest.links.Link;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 *  This object represents a Factory Miner variable of an environment
 */
@XmlRootElement(name = "variableMetadata")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class VariableMetadata extends FactoryVariableMetadata {

	private String environmentId;


	/**
	 * prepares the links collection.  Adds self link.
	 */
	@Override
	public void setLinks() {
		// The base links are prepared first and the self link is added after them.
		// setEnvironmentId must be called before this, or string concatenation puts "null" into
		// the path, for example "/environments/null/variables/7".
		super.setLinks();
		links.add(
				new Link("GET", "self", 
						"/environments/" + environmentId + "/variables/" + id));    
	}


	private static final String TO_STRING =
			"variableMetadata:{%s, environmentId=%s}";

	public String toString() {

		String out =
				String.format(
						TO_STRING, 
						super.toString(), 
						this.environmentId);

		return out;
	}

	/**
	 * Hidden from both JSON and XML, so clients see the environment id through the self link
	 * instead.
	 */
	@JsonIgnore
	@XmlTransient
	public final String getEnvironmentId() {
		return environmentId;
	}

	public final void setEnvironmentId(String environmentId) {
		this.environmentId = environmentId;
	}

}
