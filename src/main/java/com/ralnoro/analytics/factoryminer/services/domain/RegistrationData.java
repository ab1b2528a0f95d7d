package com.ralnoro.analytics.factoryminer.services.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * What a project's model registration shows for one model: the model, the segment or target it
 * was built for, and whether it is that segment's or target's champion.
 */
@XmlRootElement(name = "registrationData")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class RegistrationData extends BaseDomain<RegistrationData> {

	private String projectId;
	private String segmentId;
	private String segmentName;
	private String targetId;
	private String targetName;
	private String modelId;
	private String modelName;
	private boolean champion;

	public String getProjectId() { return projectId; }
	public void setProjectId(String projectId) { this.projectId = projectId; }
	public String getSegmentId() { return segmentId; }
	public void setSegmentId(String segmentId) { this.segmentId = segmentId; }
	public String getSegmentName() { return segmentName; }
	public void setSegmentName(String segmentName) { this.segmentName = segmentName; }
	public String getTargetId() { return targetId; }
	public void setTargetId(String targetId) { this.targetId = targetId; }
	public String getTargetName() { return targetName; }
	public void setTargetName(String targetName) { this.targetName = targetName; }
	public String getModelId() { return modelId; }
	public void setModelId(String modelId) { this.modelId = modelId; }
	public String getModelName() { return modelName; }
	public void setModelName(String modelName) { this.modelName = modelName; }
	public boolean isChampion() { return champion; }
	public void setChampion(boolean champion) { this.champion = champion; }

	/**
	 * Adds the self link of the model this registration row is for.
	 */
	@Override
	public void setLinks() {
		super.setLinks();
		links.add(buildLink("GET", "self", "/projects/" + projectId + "/models/" + modelId,
				"application/vnd.sas.factoryminer.model+json"));
	}
}
