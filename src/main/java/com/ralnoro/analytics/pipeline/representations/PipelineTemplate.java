package com.ralnoro.analytics.pipeline.representations;

import com.ralnoro.analytics.commons.representations.RevisionTrackingResource;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@ApiModel(value = "pipelineTemplate", description = "A template from which new pipelines can be created")
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public final class PipelineTemplate extends RevisionTrackingResource {

    public static final int API_VERSION = 1;
    public static final String MEDIA_TYPE_BASE_VALUE = "application/vnd.sas.analytics.pipeline.template";
    public static final String MEDIA_TYPE_JSON_VALUE = "application/vnd.sas.analytics.pipeline.template+json";

    public static final String TEMPLATES_COLLECTION = "/templates";
    /**
     * Resolves to "/analyticsPipelines/templates".
     */
    public static final String COLLECTION_BASE_URI = "/analyticsPipelines" + TEMPLATES_COLLECTION;

    /**
     * Same value as PipelinePolicy.REL_INSERT. The constants are separate, so changing one does
     * not change the other.
     */
    public static final String REL_INSERT = "insert";
    public static final String REL_CREATE_PIPELINE = "createPipeline";

    /**
     * Starts at API_VERSION, but the setter lets deserialized input overwrite it.
     */
    private int version = API_VERSION;

    @ApiModelProperty("name of the application in which the pipeline template is used")
    private String applicationId;

    @ApiModelProperty("The provider of the pipeline template. For SAS-provided pipeline templates, the value is "
                      + "\"SAS\"")
    private String providerId;

    @ApiModelProperty("A prototype used to create pipelines. "
                      + "New pipelines will be initialized with the values in this object")
    private Pipeline prototype;

    /**
     * Gets the value of {@link #version}.
     *
     * @return the value of {@code version}.
     */
    public int getVersion() {
        return this.version;
    }

    /**
     * Sets {@link #version} to the specified value.
     *
     * @param version The new value for {@code version}.
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Gets the value of {@link #applicationId}.
     *
     * @return the value of {@code applicationId}.
     */
    public String getApplicationId() {
        return this.applicationId;
    }

    /**
     * Sets {@link #applicationId} to the specified value.
     *
     * @param applicationId The new value for {@code applicationId}.
     */
    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * Gets the value of {@link #providerId}.
     *
     * @return the value of {@code providerId}.
     */
    public String getProviderId() {
        return this.providerId;
    }

    /**
     * Sets {@link #providerId} to the specified value.
     *
     * @param providerId The new value for {@code providerId}.
     */
    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    /**
     * Gets the value of {@link #prototype}.
     *
     * @return the value of {@code prototype}.
     */
    public Pipeline getPrototype() {
        // Returns the stored Pipeline itself. Changing its lanes or connections changes the
        // template's prototype.
        return this.prototype;
    }

    /**
     * Sets {@link #prototype} to the specified value.
     *
     * @param prototype The new value for {@code prototype}.
     */
    public void setPrototype(Pipeline prototype) {
        // Stores the reference without copying, so later changes to the passed pipeline alter this
        // template's prototype.
        this.prototype = prototype;
    }
}
