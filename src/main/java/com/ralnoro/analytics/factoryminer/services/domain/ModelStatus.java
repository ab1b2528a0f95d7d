/*
 * Pairs a model id with a status string for a model's run state, serialized as a modelStatus
 * element with both as attributes.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import com.ralnoro.commons.rest.links.Link;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="modelStatus")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class ModelStatus extends BaseDomain<ModelStatus> {
	// Members
	private String modelId = null;
	private String status = null;

	// Constants
	private final static String TO_STRING = "modelStatus:{%s, name=%s, status=%s})";

	/**
	 * Only delegates to the base class, so the links are whatever BaseDomain produces.
	 */
	@Override
	public List<Link> getLinks()
	{
		return super.getLinks();
	}

	public ModelStatus()
	{
	}

	@Override
	public String toString()
	{
		// modelId fills the name= slot of the format string.
		String out = String.format(TO_STRING, super.toString(), this.modelId, this.status);
		return out;
	}

	@XmlAttribute
	public final String getModelId()
	{
		return this.modelId;
	}

	public final void setModelId(String modelId)
	{
		this.modelId = modelId;
	}

	@XmlAttribute
	public final String getStatus()
	{
		return this.status;
	}

	public final void setStatus(String status)
	{
		this.status = status;
	}

}
