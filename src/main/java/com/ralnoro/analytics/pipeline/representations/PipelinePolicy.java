package com.ralnoro.analytics.pipeline.representations;

import com.ralnoro.analytics.commons.representations.RevisionTrackingResource;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/** Defines the constraints that govern the nodes in a pipeline including the swim lanes in the pipeline */
@ApiModel(value = "pipelinePolicy", description = "A set of constraints that govern a pipeline")
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class PipelinePolicy extends RevisionTrackingResource {

    public static final int API_VERSION = 1;
    public static final String MEDIA_TYPE_BASE_VALUE = "application/vnd.sas.analytics.pipeline.policy";
    public static final String MEDIA_TYPE_JSON_VALUE = "application/vnd.sas.analytics.pipeline.policy+json";
    public static final String ACCEPT_TYPES = "application/vnd.sas.analytics.pipeline.policy+json";
    public static final String POLICIES_COLLECTION = "/policies";
    /**
     * Resolves to "/analyticsPipelines/policies".
     */
    public static final String COLLECTION_BASE_URI = "/analyticsPipelines" + POLICIES_COLLECTION;
    public static final String REL_CREATE = "create";
    public static final String REL_INSERT = "insert";

    private int version = API_VERSION;

    /**
     * Required in the API model, but this class does not enforce that. The field has no
     * initializer and stays null until set.
     */
    @ApiModelProperty(value = "The swim lanes which comprise the pipeline. Each SwimLanePolicy imposes restrictions "
                              + "on the types of components that may be contained within them",
                      required = true)
    private List<SwimLanePolicy> swimLanes;

    /**
     * Null means no global rule, so every component is accepted.
     */
    @ApiModelProperty("A global constraint, in the form of an "
                      + "[expression](http://docs.internal.example/pipelines#accept-rules)"
                      + " that must evaluate to true for any component added to any swim lane in the pipeline. "
                      + "If not specified, then all components are accepted.")
    private String acceptRule;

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
     * Gets the value of {@link #swimLanes}.
     *
     * @return the value of {@code swimLanes}.
     */
    public List<SwimLanePolicy> getSwimLanes() {
        // May return null, since swimLanes is never initialized here. The list returned is the one
        // stored, not a copy.
        return this.swimLanes;
    }

    /**
     * Sets {@link #swimLanes} to the specified value.
     *
     * @param swimLanes The new value for {@code swimLanes}.
     */
    public void setSwimLanes(List<SwimLanePolicy> swimLanes) {
        // Stores the reference as given, null included. Unlike Pipeline.setSwimLanes, it does not
        // clear or default anything.
        this.swimLanes = swimLanes;
    }

    /**
     * Gets the value of {@link #acceptRule}.
     *
     * @return the value of {@code acceptRule}.
     */
    public String getAcceptRule() {
        return this.acceptRule;
    }

    /**
     * Sets {@link #acceptRule} to the specified value.
     *
     * @param acceptRule The new value for {@code acceptRule}.
     */
    public void setAcceptRule(String acceptRule) {
        this.acceptRule = acceptRule;
    }
}
