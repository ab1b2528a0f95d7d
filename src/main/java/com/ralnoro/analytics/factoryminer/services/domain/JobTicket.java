/*
 * Holds a project id, the project's job list and a cancel flag for serialization, and adds a self
 * link under that project.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import java.util.ArrayList;
import java.util.List;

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
	/**
	 * Starts empty, so getJobs is not null before setJobs; setJobs keeps the given list itself.
	 */
	private List<Job> jobs = new ArrayList<Job>();
	private boolean canceled;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public List<Job> getJobs() {
		return jobs;
	}

	public void setJobs(List<Job> jobs) {
		this.jobs = jobs;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}

	@Override
	public void setLinks() {
		super.setLinks();
		// projectId and id are joined into the URL as they stand, so a null one appears as the
		// text "null".
		links.add(buildLink("GET", "self", "/projects/" + projectId + "/jobTickets/" + id,
				"application/vnd.sas.factoryminer.job.ticket+json"));
	}
}
