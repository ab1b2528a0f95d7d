package com.ralnoro.analytics.crm.modelmgr.model;

import java.util.List;

/**
 * One page of the models listing. Paging runs through links: a link with rel "next" points to the
 * following page. When that link is absent, the service's paging loop stops.
 */
public class MMModels {

	private List<MMModelConcise> models;
	private List<MMLink>links;
	private String version;
	/**
	 * Get the links found in this response.
	 * @return links The links for this response.
	 */
	public List<MMLink> getLinks() {
		return links;
	}
	/**
	 * Set the list of links for this service response.
	 * @param links A list of links.
	 * 
	 */
	public void setLinks(List<MMLink> links) {
		this.links = links;
	}
	/**
	 * Get the list of models found in this response.
	 * @return models The list of model references in this response.
	 * 
	 */
	public List<MMModelConcise> getModels() {
		return models;
	}
	/**
	 * Set the list of models found in this response.
	 * @param models A list of model references.
	 */
	public void setModels(List<MMModelConcise> models) {
		this.models = models;
	}
	/**
	 * Get the version of this response.
	 * @return version The version of this response.
	 */
	public String getVersion() {
		return version;
	}
	/**
	 * Set the version of this response.
	 * @param version The version of this response.
	 */
	public void setVersion(String version) {
		this.version = version;
	}
}
