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
	 * The statistics are boxed and may be null. toString prints "null" for a missing one, and
	 * equals treats a missing one as matching only another missing one.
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
     * statistic compares as zero. A field that is null on one object matches only a null on the
     * other. Double.compareTo treats NaN as equal to NaN and 0.0 as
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
                  if ( this.projectId == null ? that.projectId != null : !this.projectId.equalsIgnoreCase(that.projectId)) retValue = false;
                  else if ( !sameValue(this.percentMissing, that.percentMissing)) retValue = false;
                  else if ( !sameValue(this.numberOfLevels, that.numberOfLevels)) retValue = false;
                  else if ( !sameValue(this.min, that.min)) retValue = false;
                  else if ( !sameValue(this.max, that.max)) retValue = false;
                  else if ( !sameValue(this.mean, that.mean)) retValue = false;
            } else {
                  retValue = false; // super was false
            }

            // Return the value
            return retValue;
     }

    private static <T extends Comparable<T>> boolean sameValue(T a, T b) {
            return a == null ? b == null : b != null && a.compareTo(b) == 0;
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
