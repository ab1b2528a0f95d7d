/*
 * Enumerated batch retrain status tied to a project, whose links are built from the project id
 * rather than from the enum context. With a project id such as p1, the links are GET project
 * /projects/p1, GET self /projects/p1/batchRetrain and DELETE cancel on that same URI.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import com.ralnoro.commons.rest.links.Link;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.springframework.http.HttpMethod;

/**
 * BatchRetrainStatus
 */
@XmlRootElement(name = "batchRetrainStatus")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class BatchRetrainStatus extends BaseEnum<BatchRetrainStatus> {
	private static final String BATCH_RETRAIN_ENDPOINT = "/batchRetrain";
	
	@XmlTransient
	@JsonIgnore
	private String projectId;
	
	public BatchRetrainStatus() {
		super();
		setContext("batchRetrainStatus");
	}
	
	public String getProjectId() {
		return this.projectId;
	}
	
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	@Override
	public void setLinks() {
		// Does not call super.setLinks, so BaseEnum's self and allValues links are never added.
		links = new ArrayList<>();
		// getLinks builds links only when the list is null, so projectId must be set before the
		// first getLinks call or the empty list stays.
		if (projectId != null) {
			String projectUri = "/projects/" + projectId;
			links.add(new Link(HttpMethod.GET.name(), "project", projectUri));
			links.add(new Link(HttpMethod.GET.name(), "self", projectUri + BATCH_RETRAIN_ENDPOINT));
			links.add(new Link(HttpMethod.DELETE.name(), "cancel", projectUri + BATCH_RETRAIN_ENDPOINT));				
		}
	}

}
