package com.ralnoro.analytics.factoryminer.services.domain;

import com.ralnoro.commons.rest.links.Link;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Represents a project template
 */

@XmlRootElement(name = "projectTemplate")
@XmlAccessorType(XmlAccessType.PROPERTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProjectTemplate extends BaseTemplate 
{
	
	// For toString method implementation
	private static final String TO_STRING = "projectTemplate:{ %s }";
	
	/**
	 * projectId is not set by the base class. Set it before setLinks, or the self URL reads
	 * "/projects/null/templates/...".
	 */
	private String 	projectId;
	private boolean modelsHaveBeenRunFlag;

	
	/**
	 * Setups items links
	 */
	@Override
	public void setLinks()
	{
		// The base links go in first, so the self link is added after them.
		super.setLinks();
		
		// Url
		String selfUrl = "/projects/" + this.projectId +
				         "/templates/" + this.id;
		// For example, projectId "p1" and id "t2" give "/projects/p1/templates/t2".
		this.links.add(new Link("GET",  "self", selfUrl));
	}	
	
	
	/**
	 * Returns the attributes in string format
	 * @return attributes in string format
	 */
	@Override
	public String toString()
	{
		// Only the base attributes are printed; projectId and the run flag are left out.
		String out = String.format(TO_STRING, super.toString());
		return out;
	}

  	/**
	 * Returns the project id
	 * @return project id
	 */
	public String getProjectId() {
		return projectId;
	}
	

	/**
	 * Sets the project id
	 * @param projectId - represents the project
	 */
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	
  	/**
  	 * set the modelsHaveBeenRun flag passed in
  	 * @param modelsHaveBeenRun the flag
  	 */
	public void setModelsHaveBeenRunFlag(boolean modelsHaveBeenRun) {
		
		this.modelsHaveBeenRunFlag = modelsHaveBeenRun;
		
	}

  	/**
  	 * get the modelsHaveBeenRun flag.
  	 */
	public boolean getModelsHaveBeenRunFlag() {
		
		return(this.modelsHaveBeenRunFlag);
		
	}

}
