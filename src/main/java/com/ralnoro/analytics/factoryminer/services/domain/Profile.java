/*
 * Holds a project's profile metadata, segments and targets together with a profile type, and turns
 * its projectId and inherited id into REST links. setLinks should run after projectId and id are
 * set, because both are concatenated straight into the URIs and a null shows up as the text
 * "null". The three lists and projectId carry @XmlTransient and @JsonIgnore, so they are not
 * marshalled to XML or JSON.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import com.ralnoro.commons.rest.links.Link;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.springframework.util.Assert;

/**
 * Persistence class for Profile, collection of profile metadata and targets to be profiled or profile segments
 * 
 */
@XmlRootElement(name = "profile")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class Profile extends BaseDomain<Profile> {
    /**
     * Forms the leading /projects/{projectId} part of every link built in setLinks.
     */
    private String projectId;
    /**
     * The lists start empty rather than null, so a newly built profile gets metadata and segments
     * links from setLinks but no targets link.
     */
    private List<ProfileMetadata> profileMetadata = new ArrayList<ProfileMetadata>();
    private List<ProfileSegment> profileSegments = new ArrayList<ProfileSegment>();    
    private List<ProfileTarget> profileTargets = new ArrayList<ProfileTarget>();    
    private String profileType;
    
	/**
	 * Constant for toString method.
	 */
	private static final String TO_STRING = "profile:{%s projectId=%s, profileType=%s }"; 
    
    /**
     * Constructs a profile object with default values
     */
    public Profile() {
        super();
        this.projectId = null;
        this.profileType = null;
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.factoryminer.services.domain.BaseDomain#setLinks()
	 */
    @Override
    public void setLinks() {
    	// For projectId p1 and id 7, projectUri is /projects/p1 and selfUri is
    	// /projects/p1/profile/7.
    	String projectUri = "/projects" + "/" + projectId;
		String selfUri = projectUri + "/profile" + "/" + id;
		// The inherited link setup runs first and the links below are appended after it.
		super.setLinks();
		links.add(new Link("GET", "parent", projectUri));
		links.add(new Link("GET", "self", selfUri));
		if (profileMetadata != null) {
    		links.add(new Link("GET", "metadata", selfUri + "/metadata"));			
		}
		// Segments and targets are exclusive: the targets link appears only when the segments list
		// is null. Spring's Assert.notNull throws IllegalArgumentException if metadata is null
		// while either list is present, so setLinks then fails.
		if (profileSegments != null) {
			Assert.notNull(profileMetadata);
    		// The segments and targets links point at project-level collections, such as
    		// /projects/p1/segments, not at paths under the profile's own URI.
    		links.add(new Link("GET", "segments", projectUri + "/segments"));			
		} else if (profileTargets != null) {
			Assert.notNull(profileMetadata);
    		links.add(new Link("GET", "targets", projectUri + "/targets"));			
		}
			
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.factoryminer.services.domain.BaseDomain#toString()
	 */
    public String toString() {
         // Only the base text, projectId and profileType are formatted; the three lists are left
         // out.
         String out = String.format(TO_STRING, super.toString(), projectId,profileType);
         return  out;
    }
    
    /**
     * Method getProjectId.
     * @return String
     */
    @XmlTransient
    @JsonIgnore
    public final String getProjectId() {
        return projectId;
    }

    /**
     * Method setProjectId.
     * @param projectId String
     */
    public final void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * Method getProfileMetadata.
     * @return List<ProfileMetadata>
     */
    @XmlTransient
    @JsonIgnore
    public final List<ProfileMetadata> getProfileMetadata() {
        // Returns the live list, so changes made through it affect later setLinks calls.
        return profileMetadata;
    }

    /**
     * Method setProfileMetadata.
     * @param profileMetadata List<ProfileMetadata>
     */
    public final void setProfileMetadata(List<ProfileMetadata> profileMetadata) {
        // Stores the reference as given; null drops the metadata link and makes setLinks throw
        // whenever segments or targets is non-null.
        this.profileMetadata = profileMetadata;
    }

    /**
     * Method getProfileSegments.
     * @return List<ProfileSegment>
     */
    @XmlTransient
    @JsonIgnore
    public final List<ProfileSegment> getProfileSegments() {
        return profileSegments;
    }

    /**
     * Method setProfileSegments.
     * @param profileSegments List<ProfileSegment>
     */
    public final void setProfileSegments(List<ProfileSegment> profileSegments) {
        // Setting this to null is the only way setLinks emits a targets link.
        this.profileSegments = profileSegments;
    }

    /**
     * Method getProfileTargets.
     * @return List<ProfileTarget>
     */
    @XmlTransient
    @JsonIgnore
    public final List<ProfileTarget> getProfileTargets() {
        return profileTargets;
    }

    /**
     * Method setProfileTargets.
     * @param profileTargets List<ProfileTarget>
     */
    public final void setProfileTargets(List<ProfileTarget> profileTargets) {
        this.profileTargets = profileTargets;
    }

	/**
	 * @return the profileType
	 */
	public final String getProfileType() {
		return profileType;
	}

	/**
	 * @param profileType the profileType to set
	 */
	public final void setProfileType(String profileType) {
		this.profileType = profileType;
	}    
}
