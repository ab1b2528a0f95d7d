/*
 * Represents a model inside a project: the ids tying it to its project, segment, target, job and
 * flows, plus its algorithm, run status, champion flags and fit statistics. setLinks turns those
 * ids into links. It always adds a fixed set, and adds segment, target, job, template and
 * score-data links only when the matching id or status is non-null, so fill the fields before
 * calling it. Some ids are kept out of the serialized form by XmlTransient or JsonIgnore.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;

@XmlRootElement(name="model")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class Model extends BaseDomain<Model>{
	// Members
	private String name = null;
	private MiningAlgorithm miningAlgorithm = null;
	private String projectId = null;
	private String profileSegmentId = null;
	private String profileTargetId = null;
	private String modelFlowId = null;
	private String projectFlowId = null;
	private String jobId = null;
	private RunStatus status = null;
	/**
	 * The constructor starts this as an empty list. The setter replaces it with the caller's list
	 * reference, and the getter hands out that same live list.
	 */
	private List<ReportFitStatisticDataElement> fitStatistics;
	private Boolean championOverridden = null;
	private Boolean isChampion = null;
	/**
	 * Boxed but initialised to false. setLinks unboxes it whenever jobId is set, so it must not be
	 * set to null in that case.
	 */
	private Boolean hasEverBeenRun;
	
	// Constants
	private final static String TO_STRING = "model:{%s, name=%s, algorithmName=%s, projectId=%s, profileSegmentId=%s, profileTargetId=%s, modelFlowId=%s, projectFlowId=%s, championOverridden=%s, isChampion=%s, jobId=%s, status=%s})";
	
	public Model()
	{
		this.fitStatistics = new ArrayList<ReportFitStatisticDataElement>();
		this.hasEverBeenRun = false;
	}

	@Override
	public String toString()
	{
		String out = String.format(TO_STRING, super.toString(), this.name, this.miningAlgorithm, this.projectId, this.profileSegmentId,this.profileTargetId , this.modelFlowId , this.projectFlowId , this.championOverridden, this.isChampion, this.jobId, this.status);
		return out;
	}

	@Override
	public void setLinks()
	{
		String projectUri = "/projects/" + this.projectId;
		String modelUri = "/models/" + this.id;
		
		// The base links are added first, so the model's own links follow them in the list.
		super.setLinks();
		this.links.add(buildLink("GET", "project", projectUri, "application/vnd.sas.factoryminer.project+json"));
		this.links.add(buildLink("GET", "self", modelUri, "application/vnd.sas.factoryminer.model+json"));
		this.links.add(buildLink("GET", "projectModels", projectUri + "/models", "application/vnd.sas.collection+json"));
		this.links.add(buildLink("PUT", "rename", modelUri + "/name", "application/vnd.sas.factoryminer.model+json"));
		this.links.add(buildLink("DELETE", "delete", modelUri, "application/vnd.sas.factoryminer.model+json"));
		// Example: a model with segment s1, no target, job j1 never run, and null flow id and
		// status gets the five fixed links, then segmentModels and duplicate, then job and
		// setStatus, nine in all.
		if (this.profileSegmentId != null)
		{
			this.links.add(buildLink("GET", "segmentModels", projectUri + "/segments/" + this.profileSegmentId + "/models", "application/vnd.sas.collection+json"));
			this.links.add(buildLink("POST", "duplicate", projectUri + "/segments/" + this.profileSegmentId + "/models", "application/vnd.sas.factoryminer.model+json"));
		}
		if (this.profileTargetId != null)
		{
			this.links.add(buildLink("GET", "targetModels", projectUri + "/targets/" + this.profileTargetId + "/models", "application/vnd.sas.collection+json"));
		}
		if (this.jobId != null)
		{
			this.links.add(buildLink("GET", "job", "/jobs/" + this.jobId, "application/vnd.sas.factoryminer.job+json"));
			// Results and log links appear only after a run has happened; a job that exists but
			// never ran still gets job and setStatus.
			if (this.hasEverBeenRun)
			{ 
				this.links.add(buildLink("GET", "results", modelUri + "/results", "application/vnd.sas.collection+json"));
				this.links.add(buildLink("GET", "log", modelUri +"/log", "text/plain"));
			}
			this.links.add(buildLink("PUT", "setStatus", "/jobs/" + this.jobId + "/status", "application/vnd.sas.factoryminer.model+json"));
		}
		if (this.modelFlowId != null)
		{
			this.links.add(buildLink("GET", "template", modelUri + "/templates/" + this.modelFlowId, "application/vnd.sas.factoryminer.template+json"));
			// GET and PUT share the rel template and the same URI, so clients tell them apart by
			// method.
			this.links.add(buildLink("PUT", "template", modelUri + "/templates/" + this.modelFlowId, "application/vnd.sas.factoryminer.template+json"));
		}
		if (this.status != null)
		{
			// Any non-null status, whatever its value, adds the score-data download link.
			this.links.add(buildLink("GET", "regData", modelUri + "/scoreData", "application/zip"));
		}
	}

	@XmlAttribute
	public final String getName()
	{
		return this.name;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	@XmlElement(name="miningAlgorithm")
	public final MiningAlgorithm getMiningAlgorithm()
	{
		return this.miningAlgorithm;
	}

	public final void setMiningAlgorithm(MiningAlgorithm algorithm)
	{
		this.miningAlgorithm = algorithm;
	}

	@XmlAttribute
	public final String getProjectId()
	{
		return this.projectId;
	}

	public final void setProjectId(String projectId)
	{
		this.projectId = projectId;
	}

	@XmlAttribute
	public final String getProfileSegmentId()
	{
		return this.profileSegmentId;
	}

	public final void setProfileSegmentId(String profileSegmentId)
	{
		this.profileSegmentId = profileSegmentId;
	}

	@XmlAttribute
	public final String getProfileTargetId()
	{
		return this.profileTargetId;
	}
	
	public final void setProfileTargetId(String profileTargetId)
	{
		this.profileTargetId = profileTargetId;
	}

	/**
	 * Excluded from both XML and JSON, so the flow id stays internal and only drives the template
	 * links.
	 */
	@XmlTransient
	@JsonIgnore
	public final String getModelFlowId()
	{
		return this.modelFlowId;
	}
	
	public final void setModelFlowId(String modelFlowId)
	{
		this.modelFlowId = modelFlowId;
	}
	@XmlAttribute
	public final String getJobId()
	{
		return this.jobId;
	}

	public final void setJobId(String jobId)
	{
		this.jobId = jobId;
	}

	/**
	 * Has no annotation, so under PROPERTY access JAXB maps this getter/setter pair as a child
	 * element, not an attribute.
	 */
	public final RunStatus getStatus()
	{
		return this.status;
	}

	public final void setStatus(RunStatus modelRunStatus)
	{
		this.status = modelRunStatus;
	}

	public Boolean getHasEverBeenRun()
	{
		return this.hasEverBeenRun;
	}

	public void setHasEverBeenRun(Boolean done)
	{
		this.hasEverBeenRun = done;
	}

	/**
	 * Wraps the list in a fitStatistics element with one reportFitStatisticsDataElement child per
	 * entry.
	 */
	@XmlElementWrapper(name="fitStatistics")
	@XmlElement(name="reportFitStatisticsDataElement")
	public final List<ReportFitStatisticDataElement> getFitStatisticData()
	{
		return this.fitStatistics;
	}

	public final void setFitStatisticData(List<ReportFitStatisticDataElement> fitStatisticList)
	{
		this.fitStatistics = fitStatisticList;
	}

	public final Boolean isChampionOverridden()
	{
		return this.championOverridden;
	}

	public final void setChampionOverridden(Boolean championOverridden)
	{
		this.championOverridden = championOverridden;
	}

	public final Boolean isChampion()
	{
		return this.isChampion;
	}

	public final void setChampion(Boolean champion)
	{
		this.isChampion = champion;
	}
	
	/**
	 * Hidden from JSON only; without XmlTransient, unlike getModelFlowId, this pair stays visible
	 * to JAXB's property access.
	 */
	@JsonIgnore
	public final String getProjectFlowId() {
		return this.projectFlowId;
	}
	
	@JsonIgnore
	public final void setProjectFlowId(String inputProjectFlowId) {
		this.projectFlowId = inputProjectFlowId;
	}


}
