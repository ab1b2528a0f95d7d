package com.ralnoro.analytics.factoryminer.services.domain;

import com.ralnoro.commons.rest.links.Link;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Represents a class for dealing with the variables used against a project
 *
 */
@XmlRootElement(name = "projectVariableMetadata")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class ProjectVariableMetadata extends FactoryVariableMetadata
{

	/**
	 * Setups the links for the class
	 */
	@Override
	public void setLinks()
	{
		// The base links go in first, then self, then parent. For example, projectId "p1" and id
		// "v7" give self "/projects/p1/variables/v7" and parent "/projects/p1".
		super.setLinks();
		
		// Parent
		String parentUrl = String.format("/projects/%s",this.projectId);
		
		
		// Self
		this.links.add(new Link("GET","self","/projects/"+this.projectId+"/variables/"+this.id));
		
		// Parent
		this.links.add(new Link("GET","parent",parentUrl));
				
	}
	


	// For toString method implementation
	private final static String TO_STRING = "projectVariableMetadata:{%s, projectId=%s, percentMissing=%f, numberOfLevels=%d, minumum=%f, maximum=%f, mean=%f}";
	// attributes
	private String projectId;
	/**
	 * The statistics are boxed and may be null. toString prints "null" for a missing one, but
	 * equals needs every one of them set.
	 */
	private Double percentMissing;
	private Integer numberOfLevels;
	private Double min;
	private Double max;
	private Double mean;
	
	/**
	 * Returns the attributes in string format
	 * @return attributes in string format
	 */
	@Override
	public String toString()
	{
		String out = String.format(TO_STRING,super.toString(),this.projectId,this.percentMissing,this.numberOfLevels,this.min,this.max,this.mean);
		return out;
	}

	
    /**
     * Objects are equal only if the base fields match, projectId matches ignoring case, and every
     * statistic compares as zero. All six fields must be non-null on both objects, or compareTo
     * throws NullPointerException. Double.compareTo treats NaN as equal to NaN and 0.0 as
     * different from -0.0.
     */
    @Override
     public boolean  equals(Object other) {
            boolean retValue = true;

            // Just return false if we don't have the correct type of object
            if ( !(other instanceof ProjectVariableMetadata)) return false;

            // Compare the two objects
            if ( super.equals(other)) {
                  ProjectVariableMetadata that = (ProjectVariableMetadata) other;
                  if ( !this.projectId.equalsIgnoreCase(that.projectId)) retValue = false;
                  else if ( this.percentMissing.compareTo(that.percentMissing) != 0) retValue = false;
                  else if ( this.numberOfLevels.compareTo(that.numberOfLevels) != 0) retValue = false;
                  else if ( this.min.compareTo(that.min) != 0) retValue = false;
                  else if ( this.max.compareTo(that.max) != 0) retValue = false;
                  else if ( this.mean.compareTo(that.mean) != 0) retValue = false;
            } else {
                  retValue = false; // super was false
            }

            // Return the value
            return retValue;
     }

	
	
	/**
	 * Returns the id of the project
	 * @return id of the project
	 */
	@XmlTransient
    @JsonIgnore    
	public final String getProjectId() {
		// Kept out of XML and JSON, so projectId never reaches a client. It is used here only to
		// build the links.
		return projectId;
	}
	

	/**
	 * Must be set before setLinks, or both URLs contain "null".
	 */
	public final void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	
	/**
	 * Returns the percent that is missing from this project
	 * @return percent that is missing from this project
	 */
	@XmlAttribute
	public final Double getPercentMissing() {
		return percentMissing;
	}
	

	public final void setPercentMissing(Double percentMissing) {
		this.percentMissing = percentMissing;
	}
	
	/**
	 * Returns the number of levels for this project
	 * @return number of levels for this project
	 */
	@XmlAttribute
	public final Integer getNumberOfLevels() {
		return numberOfLevels;
	}
	

	public final void setNumberOfLevels(Integer numberOfLevels) {
		this.numberOfLevels = numberOfLevels;
	}
	
	
	/**
	 * Returns the minimum value
	 * @return minimum value
	 */
	@XmlAttribute	
	public final Double getMin() {

		
		return min;
	}


	public final void setMin(Double min) {
		this.min = min;
	}
	
	
	/**
	 * Returns the maximum value
	 * @return maximum value
	 */
	@XmlAttribute
	public final Double getMax() {

		
		return max;
	}


	public final void setMax(Double max) {
		this.max = max;
	}
	
	
	/**
	 * Returns the mean value
	 * @return mean value
	 */
	@XmlAttribute
	public final Double getMean() {

		
		return mean;
	}


	public final void setMean(Double mean) {
		this.mean = mean;
	}
	
	
}
