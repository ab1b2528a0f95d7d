/*
 * Reports a project's state as a status value plus a map from job keys to Job objects, extending
 * RevisionTrackingResource with a version fixed at 1. The map is never null: it starts empty, and
 * the setter swaps null for a new empty HashMap, so callers can read or add entries without a null
 * check. The status starts null and may stay null. equals and hashCode fold in the superclass
 * result, then the map, version and status.
 */
package com.ralnoro.analytics.datamining.provider.representations;

import com.ralnoro.analytics.commons.representations.RevisionTrackingResource;
import com.ralnoro.analytics.gateway.representations.ProjectStatus;
import com.ralnoro.jobexecution.representations.Job;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

@ApiModel(value = "projectJobMap",
          description = "A representation that provides information about the current status of the "
                  + "project.  The project status field along with the state of each of the "
                  + "project jobs will provide complete information about the current state of a project."
)
public class ProjectJobMap extends RevisionTrackingResource {

    /**
     * The project job map media type.
     */
    public static final String MEDIA_TYPE_BASE_VALUE = "application/vnd.sas.analytics.data.mining.project.job.map";

    /**
     * JSON media type.
     */
    public static final String MEDIA_TYPE_JSON_VALUE = "application/vnd.sas.analytics.data.mining.project.job.map+json";

    @ApiModelProperty("Version of the resource.  This is version 1.")
    private final int version = 1;

    @ApiModelProperty("A map of common jobs present in data mining projects.  For example, the metadata advisor job, "
            + "the data partition job, etc.  This can be used to check if any jobs are currently running for "
            + "the project.")
    private Map<String, Job> projectJobMap = new HashMap<>();

    @ApiModelProperty("The current project status.  The project status, along with the list of project jobs, will "
            + "give an indication of the current project state.")
    private ProjectStatus projectStatus = null;

    /**
     * Returns the live map, not a copy, so a caller's puts and removes change this object and its
     * equality.
     */
    public Map<String, Job> getProjectJobMap() {
        return projectJobMap;
    }

    public void setProjectJobMap(final Map<String, Job> projectJobMap) {
        // For example, setProjectJobMap(null) followed by getProjectJobMap().put(key, job)
        // succeeds, because a fresh empty map is stored.
        if (projectJobMap == null) {
            this.projectJobMap = new HashMap<>();
        } else {
            this.projectJobMap = projectJobMap;
        }
    }

    public ProjectStatus getProjectStatus() {
        return projectStatus;
    }

    /**
     * No null check: the status may be null, and equals and hashCode handle null through Objects.
     */
    public void setProjectStatus(final ProjectStatus projectStatus) {
        this.projectStatus = projectStatus;
    }

    /**
     * @return the version
     */
    public int getVersion() {
        return version;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Same runtime class required, so a subclass instance never compares equal to a
        // ProjectJobMap.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        final ProjectJobMap that = (ProjectJobMap) o;
        // Map equality compares entries by key and by Job equality, regardless of map
        // implementation or insertion order.
        return Objects.equals(getProjectJobMap(), that.getProjectJobMap())
                && Objects.equals(getVersion(), that.getVersion())
                && Objects.equals(getProjectStatus(), that.getProjectStatus());
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), getProjectJobMap(), getVersion(), getProjectStatus());
    }
}
