/*
 * A template tied to a model that adds a self link under the owning model to the base template.
 * Unknown JSON properties are skipped when reading instead of raising an error.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import com.ralnoro.commons.rest.links.Link;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@XmlRootElement(name="modelTemplate")
@XmlAccessorType(XmlAccessType.PROPERTY)
@JsonIgnoreProperties(ignoreUnknown=true)
public class ModelTemplate extends BaseTemplate {
	// Constants
	private final static String TO_STRING = "modelTemplate:{ %s }";

	private String modelId = null;

	@Override
	public void setLinks()
	{
		super.setLinks();

		String method = "GET";
		String rel = "self";
		boolean found = false;

		// Adds a self link only when no GET self link exists yet, so no duplicate appears if the
		// base already supplies one.
		for (Link toCheck : this.links)
		{
			if (method.equals(toCheck.getMethod()) && rel.equals(toCheck.getRel()))
			{
				found = true;
				break;
			}
		}
		if (!found)
		{
			// With modelId m1 and id t1 this gives /models/m1/templates/t1; the link carries no
			// media type.
			String selfUrl = "/models/" + this.modelId + "/templates/" + this.id;
			this.links.add(new Link("GET", "self", selfUrl));
		}
	}

	@Override
	public String toString()
	{
		return String.format(TO_STRING, super.toString());
	}

	public ModelTemplate()
	{
		super();
	}

	public final String getModelId()
	{
		return this.modelId;
	}

	public final void setModelId(String inputModelId)
	{
		this.modelId = inputModelId;
	}
	

}
