/*
 * Reports three readiness flags for a project, with links to its status, to the project and, when
 * a profile exists, to that profile. projectId and profileId are not reported values; they only
 * feed the link URLs. Because the constructor leaves links null, getLinks builds them on first
 * request from whatever ids are set at that moment. Both ids must therefore be set before the
 * first getLinks call, and later calls return the stored list without rebuilding it.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import com.ralnoro.commons.rest.links.Link;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * The ProjectStatus class represents the data model for a project status
 * response.
 */

@XmlRootElement(name = "projectStatus")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class ProjectStatus extends BaseDomain<ProjectStatus> {

    /**
     * Annotated at the field to be left out of XML and Jackson output; it is the base of every
     * link URL, so a null id yields /projects/null.
     */
    @XmlTransient
    @JsonIgnore
    private String   projectId               = null;

    @XmlTransient
    @JsonIgnore
    private String   profileId               = null;

    /**
     * The three flags are the reported state, and the constructor sets each to FALSE, so an
     * untouched status reads as nothing ready rather than null.
     */
    private Boolean  buildProfileAvailable;
    private Boolean  targetAndSegmentDefined;
    private Boolean  modelsHaveBeenRun;

    /**
     * Default constructor.
     */
    public ProjectStatus() {
        super();
        this.links = null;
        this.buildProfileAvailable = Boolean.FALSE;
        this.targetAndSegmentDefined = Boolean.FALSE;
        this.modelsHaveBeenRun = Boolean.FALSE;
    }

    /**
     * @see com.ralnoro.analytics.factoryminer.services.domain.BaseDomain#toString()
     */
    @Override
    public String toString() {
        // Unlike toString in the other domain classes, this one omits super.toString() and prints
        // only the two ids and the three flags.
        final StringBuilder bldr = new StringBuilder(1024);
        bldr.append("projectId=").append(this.projectId).append(", profileId=").append(this.profileId).append(", buildProfileAvailable=")
                .append(this.buildProfileAvailable).append(", targetAndSegmentDefined=").append(this.targetAndSegmentDefined)
                .append(", modelsHaveBeenRun=").append(this.modelsHaveBeenRun);
        return bldr.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @XmlElementWrapper(name = "links")
    @XmlElement(name = "link")
    public List<Link> getLinks() {
        // Lazy build: the first call fills links from the current ids, and later calls return the
        // same list, so ids changed afterwards are not reflected by getLinks alone.
        if (this.links == null) {
            setLinks();
        }
        return this.links;
    }

    /**
     * Establishes a list of all the action links appropriate for the project status.
     */
    @Override
    public void setLinks() {
        super.setLinks();
        final String selfUrl = "/projects/" + this.projectId;
        this.links.add(buildLink("GET", "self", selfUrl+"/status", "application/vnd.sas.factoryminer.project.status"));
        this.links.add(buildLink("GET", "project", selfUrl, "application/vnd.sas.factoryminer.project"));

        // With profileId null only the self and project links exist; with projectId p1 and
        // profileId pr9 the third link is /projects/p1/profile/pr9.
        if (this.profileId != null) {
            this.links.add(buildLink("GET", "profile", selfUrl+"/profile/" + this.profileId, "application/vnd.sas.factoryminer.profile"));
        }
    }

    /**
     * @return the projectId
     */
    public final String getProjectId() {
        return this.projectId;
    }

    /**
     * @param projectId
     *            the projectId to set
     */
    public final void setProjectId(final String projectId) {
        this.projectId = projectId;
    }

    /**
     * @return the profileId
     */
    public final String getProfileId() {
        return profileId;
    }

    /**
     * @param profileId
     *            the profileId to set
     */
    public final void setProfileId(final String profileId) {
        this.profileId = profileId;
    }

    /**
     * @return the buildProfileAvailable
     */
    public final Boolean isBuildProfileAvailable() {
        return (this.buildProfileAvailable);
    }

    /**
     * @param available
     *            the buildProfileAvailable to set
     */
    public final void setBuildProfileAvailable(final Boolean available) {
        this.buildProfileAvailable = available;
    }

    /**
     * @return the targetAndSegmentDefined
     */
    public final Boolean isTargetAndSegmentDefined() {
        return targetAndSegmentDefined;
    }

    /**
     * @param targetAndSegmentDefined
     *            the targetAndSegmentDefined to set
     */
    public final void setTargetAndSegmentDefined(final Boolean targetAndSegmentDefined) {
        this.targetAndSegmentDefined = targetAndSegmentDefined;
    }

    /**
     * @return the modelsHaveBeenRun
     */
    public final Boolean isModelsHaveBeenRun() {
        return modelsHaveBeenRun;
    }

    /**
     * @param modelsHaveBeenRun
     *            the modelsHaveBeenRun to set
     */
    public final void setModelsHaveBeenRun(final Boolean modelsHaveBeenRun) {
        this.modelsHaveBeenRun = modelsHaveBeenRun;
    }

}
