package com.ralnoro.analytics.factoryminer.services.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The ticket under which a project's jobs run.
 */
@XmlRootElement(name = "jobTicket")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class JobTicket extends BaseDomain<JobTicket> {

	private String projectId;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	@Override
	public void setLinks() {
		super.setLinks();
		links.add(buildLink("GET", "self", "/projects/" + projectId + "/jobTickets/" + id,
				"application/vnd.sas.factoryminer.job.ticket+json"));
	}
}
