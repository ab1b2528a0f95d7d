/*
 * Holds one page of a projects listing: the concise project entries, the page's links (including
 * any "next" link used for paging) and a version string, filled by Jackson through the setters.
 */
package com.ralnoro.analytics.crm.modelmgr.model;

import java.util.List;

public class MMProjects {

	private List<MMProjectConcise> projects;
	private List<MMLink>links;
	private String version;

	public List<MMLink> getLinks() {
		return links;
	}

	public void setLinks(List<MMLink> links) {
		this.links = links;
	}

	public List<MMProjectConcise> getProjects() {
		return projects;
	}

	public void setProjects(List<MMProjectConcise> projects) {
		this.projects = projects;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
