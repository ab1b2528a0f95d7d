package com.ralnoro.analytics.gateway.representations;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.ralnoro.analytics.commons.representations.RevisionTrackingResource;
import com.ralnoro.commons.rest.representations.util.InstantDeserializer;
import com.ralnoro.commons.rest.representations.util.InstantSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * This class represents the analytics project.  Each project is associated with its data
 * (identified by the uri of the data) and stores additional information such as status, container,
 * lock and sharing details.
 */
@ApiModel(description = "An advanced analytics project")
public final class AnalyticsProject extends RevisionTrackingResource {

    /**
     * The API version
     */
    public static final int API_VERSION = 1;

    /**
     * The Media Type Value
     **/
    public static final String MEDIA_TYPE_VALUE = "application/vnd.sas.analytics.project";

    /** The Media Type Value to be used in response headers */
    public static final String MEDIA_TYPE_VALUE_JSON = MEDIA_TYPE_VALUE + "+json";

    /** The project data */
    public static final String REL_DATA = "data";

    /** The project pipelines */
    public static final String REL_PIPELINES = "pipelines";

    public static final String REL_CREATE_PIPELINE = "createPipeline";

    /*
     * Version of API
     */
    private int version = API_VERSION;

    /**
     * The project type.  Corresponds to a provider id
     */
    @ApiModelProperty(value = "The project type.  Corresponds to a provider id", required=true)
    @NotNull
    @Size(min=1)
    private String projectType;

    /**
     * The status the project is in
     */
    @ApiModelProperty( value="The project status", required=false)
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    private ProjectStatus projectStatus = ProjectStatus.UNDEFINED;

    /**
     * The status message
     */
    @ApiModelProperty( value="Additional message to explain the project status", required=false)
    private String projectStatusMessage;

    /**
     * The uri to the data
     */
    @ApiModelProperty(value = "The uri to the CAS table that contains the data", required=true)
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private String dataUri;

    /**
     * The name of the server that contains the data
     */
    @ApiModelProperty(value = "The name of the data server that contains the data", required=false)
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private String dataServerName;

    /**
     * The name of the source(library) that contains the data
     */
    @ApiModelProperty(value = "The name of the CAS library that contains the data", required=false)
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private String dataSourceName;

    /**
     * The media type of the data
     */
    @ApiModelProperty(value = "The media type of the resource", required=true)
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private String dataMediaType;

    /**
     * The label associated with the data table.
     */
    @ApiModelProperty(value = "Label associated with the data table", required=false)
    private String dataLabel;

    /**
     *  The container URI.
     */
    @ApiModelProperty(value = "The uri of the project's parent container", required=false)
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private String containerUri;

    /**
     *  The container media type.
     */
    @ApiModelProperty(value = "The media type of the project's parent container", required=false)
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private String containerMediaType;

    /**
     * The image uri
     */
    @ApiModelProperty(value = "The uri of the project's image", required=false)
    private String modelImageUri;

    /**
     * The advanced analytics project could contain other provider specific data.
     */
    @ApiModelProperty(value = "A map to hold provider specific project information", required = false)
    private Map<String, String> providerSpecificProperties = new HashMap<>();

    /**
     * The name of the user who holds the project lock.
     */
    @ApiModelProperty( value="The user who holds the lock, if it has not expired. Only this user has write access to the project.")
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private String lockedBy;

    /**
     * The expiration time of the project lock.
     */
    @ApiModelProperty( value="The instant that the lock expires.")
    @JsonSerialize(using = InstantSerializer.class)
    @JsonDeserialize(using = InstantDeserializer.class)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Instant lockTimeout;

    /**
     * Flag indicating if project is currently being shared. If true, project is shared with selectedSharingGroups, which cannot be empty.
     */
    @ApiModelProperty( value="Flag indicating if project is currently being shared. If true, project is shared with selectedSharingGroups, which cannot be empty.")
    private Boolean shared = Boolean.FALSE;

    /**
     * Last selected mode of sharing. If true, and shared is true, then project is shared in read-only mode. Ignored if not shared.
     */
    @ApiModelProperty( value="Last selected mode of sharing. If true, and shared is true, then project is shared in read-only mode. Ignored if not shared.")
    private Boolean readOnlySharing = Boolean.FALSE;

    /**
     * Default empty list of groups to share with. Groups previously selected remain in this list when the project is not currently shared.
     */
    @ApiModelProperty( value="List of groups last selected for project sharing. Never cleared on unshare.")
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private List<String> selectedSharingGroups = new ArrayList<>();

	/**
     * Returns the name of the project.
     * @return
     */

    @ApiModelProperty( value = "The name of the project", required = true )
    @Override
    public String getName() {
        return super.getName();
    }

    /**
     * Returns the project type
     * @return
     */
    public String getProjectType() {
        return projectType;
    }

    /**
     * Sets the project type
     * @param projectType
     */
    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public ProjectStatus getProjectStatus() {
        return projectStatus;
    }

    public void setProjectStatus(ProjectStatus projectStatus) {
        this.projectStatus = projectStatus;
    }


    public void setProjectStatusMessage(String message) {
        this.projectStatusMessage = message;
    }

    public String getProjectStatusMessage() {
        return projectStatusMessage;
    }


    /**
     * Returns the data URI.
     */
    public String getDataUri() {
        return dataUri;
    }

    /**
     * Sets the data URI.
     */
    public void setDataUri(String dataUri) {
        this.dataUri = dataUri;
    }

    /**
     * Returns the data media type.
     */
    public String getDataMediaType() {
        return dataMediaType;
    }

    /**
     * Sets the data media type.
     */
    public void setDataMediaType(String dataMediaType) {
        this.dataMediaType = dataMediaType;
    }


    /**
     * Returns the data server name.
     */
    public String getDataServerName() {
        return dataServerName;
    }

    /**
     * Sets the data server name.
     */
    public void setDataServerName(String dataServerName) {
        this.dataServerName = dataServerName;
    }

    /**
     * Returns the data source name.
     */
    public String getDataSourceName() {
        return dataSourceName;
    }

    /**
     * Sets the data source name.
     */
    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    /**
     * Returns the data label.
     */
    public String getDataLabel() {
        return dataLabel;
    }

    /**
     * Sets the data label.
     */
    public void setDataLabel(String label) {
        this.dataLabel = label;
    }

    /**
     * Returns the container URI.
     */
    public String getContainerUri() {
        return containerUri;
    }

    /**
     * Sets the container URI.
     */
    public void setContainerUri(String containerUri) {
        this.containerUri = containerUri;
    }

    /**
     * Returns the container media type.
     */
    public String getContainerMediaType() {
        return containerMediaType;
    }

    /**
     * Sets the container media type.
     */
    public void setContainerMediaType(String containerMediaType) {
        this.containerMediaType = containerMediaType;
    }

    /**
     * Returns the model image URI.
     */
    public String getModelImageUri() {
        return modelImageUri;
    }

    /**
     * Sets the model image URI.
     */
    public void setModelImageUri(String modelImageUri) {
        this.modelImageUri = modelImageUri;
    }

    /**
     * Returns the provider specific properties as a map
     * @return
     */
    public Map<String, String> getProviderSpecificProperties() {
        return providerSpecificProperties;
    }

    /**
     * Sets the provider specific properties
     * @param providerSpecificProperties
     */
    public void setProviderSpecificProperties(Map<String, String> providerSpecificProperties) {
        this.providerSpecificProperties = providerSpecificProperties;
    }

    /**
     * Adds a key and value to the provider specific properties
     * @param key
     * @param value
     */
    public void addProviderSpecificProperty(String key, String value) {
        if (providerSpecificProperties == null) {
            providerSpecificProperties = new HashMap<String, String>();
        }
        providerSpecificProperties.put(key, value);
    }

	@Override
	public String toString() {
        return ToStringBuilder.reflectionToString(this);
	}

    public void setLockedBy(String lockedBy) {
        this.lockedBy = lockedBy;
    }

    public String getLockedBy() {
        return lockedBy;
    }

    public Instant getLockTimeout() {
        return lockTimeout;
    }

    public void setLockTimeout(Instant lockTimeout) {
        this.lockTimeout = lockTimeout;
    }

    @JsonIgnore
    public boolean isLocked() {
        return (null != lockedBy) && (null != lockTimeout) && (lockTimeout.isAfter(Instant.now()));
    }

    @JsonProperty("shared")
    public Boolean isShared() {
        return shared;
    }

    public void setShared(Boolean shared) {
        this.shared = shared;
    }

    @JsonProperty("readOnlySharing")
    public Boolean isReadOnlySharing() {
        return readOnlySharing;
    }

    public void setReadOnlySharing(Boolean readOnlySharing) {
        this.readOnlySharing = readOnlySharing;
    }

    public List<String> getSelectedSharingGroups() {
        return selectedSharingGroups;
    }

    public void setSelectedSharingGroups(List<String> selectedSharingGroups) {
        this.selectedSharingGroups.clear();
        if (null != selectedSharingGroups) {
            this.selectedSharingGroups.addAll(selectedSharingGroups);
        }
    }

    @lombok.Generated
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof AnalyticsProject)) return false;
        final AnalyticsProject other = (AnalyticsProject) o;
        if (!other.canEqual((Object) this)) return false;
        if (!super.equals(o)) return false;
        if (this.getVersion() != other.getVersion()) return false;
        final Object this$projectType = this.getProjectType();
        final Object other$projectType = other.getProjectType();
        if (this$projectType == null ? other$projectType != null : !this$projectType.equals(other$projectType))
            return false;
        final Object this$projectStatus = this.getProjectStatus();
        final Object other$projectStatus = other.getProjectStatus();
        if (this$projectStatus == null ? other$projectStatus != null : !this$projectStatus.equals(other$projectStatus))
            return false;
        final Object this$projectStatusMessage = this.getProjectStatusMessage();
        final Object other$projectStatusMessage = other.getProjectStatusMessage();
        if (this$projectStatusMessage == null ? other$projectStatusMessage != null : !this$projectStatusMessage.equals(other$projectStatusMessage))
            return false;
        final Object this$dataUri = this.getDataUri();
        final Object other$dataUri = other.getDataUri();
        if (this$dataUri == null ? other$dataUri != null : !this$dataUri.equals(other$dataUri)) return false;
        final Object this$dataServerName = this.getDataServerName();
        final Object other$dataServerName = other.getDataServerName();
        if (this$dataServerName == null ? other$dataServerName != null : !this$dataServerName.equals(other$dataServerName))
            return false;
        final Object this$dataSourceName = this.getDataSourceName();
        final Object other$dataSourceName = other.getDataSourceName();
        if (this$dataSourceName == null ? other$dataSourceName != null : !this$dataSourceName.equals(other$dataSourceName))
            return false;
        final Object this$dataMediaType = this.getDataMediaType();
        final Object other$dataMediaType = other.getDataMediaType();
        if (this$dataMediaType == null ? other$dataMediaType != null : !this$dataMediaType.equals(other$dataMediaType))
            return false;
        final Object this$dataLabel = this.getDataLabel();
        final Object other$dataLabel = other.getDataLabel();
        if (this$dataLabel == null ? other$dataLabel != null : !this$dataLabel.equals(other$dataLabel)) return false;
        final Object this$containerUri = this.getContainerUri();
        final Object other$containerUri = other.getContainerUri();
        if (this$containerUri == null ? other$containerUri != null : !this$containerUri.equals(other$containerUri))
            return false;
        final Object this$containerMediaType = this.getContainerMediaType();
        final Object other$containerMediaType = other.getContainerMediaType();
        if (this$containerMediaType == null ? other$containerMediaType != null : !this$containerMediaType.equals(other$containerMediaType))
            return false;
        final Object this$modelImageUri = this.getModelImageUri();
        final Object other$modelImageUri = other.getModelImageUri();
        if (this$modelImageUri == null ? other$modelImageUri != null : !this$modelImageUri.equals(other$modelImageUri))
            return false;
        final Object this$providerSpecificProperties = this.getProviderSpecificProperties();
        final Object other$providerSpecificProperties = other.getProviderSpecificProperties();
        if (this$providerSpecificProperties == null ? other$providerSpecificProperties != null : !this$providerSpecificProperties.equals(other$providerSpecificProperties))
            return false;
        final Object this$lockedBy = this.getLockedBy();
        final Object other$lockedBy = other.getLockedBy();
        if (this$lockedBy == null ? other$lockedBy != null : !this$lockedBy.equals(other$lockedBy)) return false;
        final Object this$lockTimeout = this.getLockTimeout();
        final Object other$lockTimeout = other.getLockTimeout();
        if (this$lockTimeout == null ? other$lockTimeout != null : !this$lockTimeout.equals(other$lockTimeout))
            return false;
        final Object this$shared = this.shared;
        final Object other$shared = other.shared;
        if (this$shared == null ? other$shared != null : !this$shared.equals(other$shared)) return false;
        final Object this$readOnlySharing = this.readOnlySharing;
        final Object other$readOnlySharing = other.readOnlySharing;
        if (this$readOnlySharing == null ? other$readOnlySharing != null : !this$readOnlySharing.equals(other$readOnlySharing))
            return false;
        final Object this$selectedSharingGroups = this.getSelectedSharingGroups();
        final Object other$selectedSharingGroups = other.getSelectedSharingGroups();
        if (this$selectedSharingGroups == null ? other$selectedSharingGroups != null : !this$selectedSharingGroups.equals(other$selectedSharingGroups))
            return false;
        return true;
    }

    @lombok.Generated
    protected boolean canEqual(final Object other) {
        return other instanceof AnalyticsProject;
    }

    @lombok.Generated
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + super.hashCode();
        result = result * PRIME + this.getVersion();
        final Object $projectType = this.getProjectType();
        result = result * PRIME + ($projectType == null ? 43 : $projectType.hashCode());
        final Object $projectStatus = this.getProjectStatus();
        result = result * PRIME + ($projectStatus == null ? 43 : $projectStatus.hashCode());
        final Object $projectStatusMessage = this.getProjectStatusMessage();
        result = result * PRIME + ($projectStatusMessage == null ? 43 : $projectStatusMessage.hashCode());
        final Object $dataUri = this.getDataUri();
        result = result * PRIME + ($dataUri == null ? 43 : $dataUri.hashCode());
        final Object $dataServerName = this.getDataServerName();
        result = result * PRIME + ($dataServerName == null ? 43 : $dataServerName.hashCode());
        final Object $dataSourceName = this.getDataSourceName();
        result = result * PRIME + ($dataSourceName == null ? 43 : $dataSourceName.hashCode());
        final Object $dataMediaType = this.getDataMediaType();
        result = result * PRIME + ($dataMediaType == null ? 43 : $dataMediaType.hashCode());
        final Object $dataLabel = this.getDataLabel();
        result = result * PRIME + ($dataLabel == null ? 43 : $dataLabel.hashCode());
        final Object $containerUri = this.getContainerUri();
        result = result * PRIME + ($containerUri == null ? 43 : $containerUri.hashCode());
        final Object $containerMediaType = this.getContainerMediaType();
        result = result * PRIME + ($containerMediaType == null ? 43 : $containerMediaType.hashCode());
        final Object $modelImageUri = this.getModelImageUri();
        result = result * PRIME + ($modelImageUri == null ? 43 : $modelImageUri.hashCode());
        final Object $providerSpecificProperties = this.getProviderSpecificProperties();
        result = result * PRIME + ($providerSpecificProperties == null ? 43 : $providerSpecificProperties.hashCode());
        final Object $lockedBy = this.getLockedBy();
        result = result * PRIME + ($lockedBy == null ? 43 : $lockedBy.hashCode());
        final Object $lockTimeout = this.getLockTimeout();
        result = result * PRIME + ($lockTimeout == null ? 43 : $lockTimeout.hashCode());
        final Object $shared = this.shared;
        result = result * PRIME + ($shared == null ? 43 : $shared.hashCode());
        final Object $readOnlySharing = this.readOnlySharing;
        result = result * PRIME + ($readOnlySharing == null ? 43 : $readOnlySharing.hashCode());
        final Object $selectedSharingGroups = this.getSelectedSharingGroups();
        result = result * PRIME + ($selectedSharingGroups == null ? 43 : $selectedSharingGroups.hashCode());
        return result;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
