package com.ralnoro.analytics.pipeline.representations;

import com.ralnoro.analytics.commons.representations.RevisionTrackingResource;
import com.ralnoro.analytics.flows.FlowState;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;

@ApiModel(value = "pipeline", description = "a process flow for analytic components."
                                            + " Groups individual nodes (components) into a higher-level workflow")
@EqualsAndHashCode(callSuper = true)
public final class Pipeline extends RevisionTrackingResource {

    public static final int API_VERSION = 1;
    public static final String MEDIA_TYPE_BASE_VALUE = "application/vnd.sas.analytics.pipeline";
    public static final String MEDIA_TYPE_JSON_VALUE = "application/vnd.sas.analytics.pipeline+json";
    public static final String ACCEPT_TYPES = "application/vnd.sas.analytics.pipeline+json";

    public static final String PIPELINES_COLLECTION = "/pipelines";
    /**
     * Resolves to "/analyticsPipelines/pipelines".
     */
    public static final String COLLECTION_BASE_URI = "/analyticsPipelines" + PIPELINES_COLLECTION;
    public static final String COMPONENT_TYPE_QUERY_PARAMETER = "componentType";

    public static final String REL_POLICY = "policy";
    public static final String REL_FLOW = "flow";
    public static final String REL_SAVE_AS_TEMPLATE = "saveAsTemplate";
    public static final String REL_DERIVED_FROM = "derivedFrom";
    public static final String DEFAULT_PIPELINE_TYPE = "default";

    public static final String REL_VALID_SUCCESSORS = "validSuccessors";
    public static final String REL_VALID_PREDECESSORS = "validPredecessors";

    /**
     * Starts at API_VERSION, but the setter lets deserialized input overwrite it with any int.
     */
    private int version = API_VERSION;

    @ApiModelProperty("The pipeline's swim lanes, ordered as they are defined in the pipeline policy.")
    private List<PipelineSwimLane> swimLanes = new ArrayList<>();

    @ApiModelProperty("The pipeline's node connections. Connections add sequential constraints to pairs of nodes. "
                      + "The connections are represented by a map indexed by connection id")
    private Map<String, PipelineConnection> connections = new HashMap<>();

    @ApiModelProperty("The media type for each embedded component representation in the pipeline. "
                      + "Possible values are application/vnd.sas.analytics.component, "
                      + "application/vnd.sas.analytics.component.summary, and application/vnd.sas.summary")
    private String componentType;

    @ApiModelProperty("The pipeline type. This can have any value "
                      + "and can be used in a filter to retrieve groups of similar pipelines. "
                      + "The default value is \"default\".")
    private String pipelineType;

    @ApiModelProperty("The current state of the pipeline's underlying flow.")
    private FlowState flowState;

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
    public List<PipelineSwimLane> getSwimLanes() {
        // Returns the live list, so callers' changes alter this pipeline directly.
        return this.swimLanes;
    }

    /**
     * Sets {@link #swimLanes} to the specified value.
     *
     * @param swimLanes The new value for {@code swimLanes}.
     */
    public void setSwimLanes(List<PipelineSwimLane> swimLanes) {
        // A non-null list is stored by reference, not copied. Later changes by the caller show
        // through here.
        if (swimLanes != null) {
            this.swimLanes = swimLanes;
        } else {
            // Null swaps in a fresh list. A list handed out earlier keeps its entries.
            this.swimLanes = new ArrayList<>();
        }
    }

    /**
     * Adds the specified instance to the {@link #swimLanes} collection.
     *
     * @param swimLane The instance to be added.
     * @exception NullPointerException if {@code swimLane} is null.
     */
    public void addSwimLane(@NotNull PipelineSwimLane swimLane) {
        // The @NotNull annotation only takes effect under bean validation, so this explicit check
        // is what throws on null.
        Objects.requireNonNull(swimLane);
        this.swimLanes.add(swimLane);
    }

    /**
     * Gets the value of {@link #connections}.
     *
     * @return the value of {@code connections}.
     */
    public Map<String, PipelineConnection> getConnections() {
        // Returns the live map, keyed by connection id.
        return this.connections;
    }

    /**
     * Sets {@link #connections} to the specified value.
     *
     * @param connections The new value for {@code connections}.
     */
    public void setConnections(Map<String, PipelineConnection> connections) {
        // Like setSwimLanes, null swaps in a fresh map. A map handed out earlier keeps its
        // entries.
        this.connections = (connections != null) ? connections : new HashMap<>();
    }

    /**
     * Adds the specified instance to the {@link #connections} collection.
     *
     * @param connection The instance to be added.
     * @exception NullPointerException if {@code connection} is null.
     */
    public void addConnection(@NotNull PipelineConnection connection) {
        Objects.requireNonNull(connection);
        // Keyed by the connection's own id. A second connection with an equal id replaces the
        // first, and the map stays at one entry.
        this.connections.put(connection.getId(), connection);
    }

    /**
     * Gets the value of {@link #componentType}.
     *
     * @return the value of {@code componentType}.
     */
    public String getComponentType() {
        return this.componentType;
    }

    /**
     * Sets {@link #componentType} to the specified value.
     *
     * @param componentType The new value for {@code componentType}.
     */
    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }

    /**
     * Gets the value of {@link #pipelineType}.
     *
     * @return the value of {@code pipelineType}.
     */
    public String getPipelineType() {
        return this.pipelineType;
    }

    /**
     * Sets {@link #pipelineType} to the specified value.
     *
     * @param pipelineType The new value for {@code pipelineType}.
     */
    public void setPipelineType(String pipelineType) {
        this.pipelineType = pipelineType;
    }

    /**
     * Gets the value of {@link #flowState}.
     *
     * @return the value of {@code flowState}.
     */
    public FlowState getFlowState() {
        return this.flowState;
    }

    /**
     * Sets {@link #flowState} to the specified value.
     *
     * @param flowState The new value for {@code flowState}.
     */
    public void setFlowState(FlowState flowState) {
        this.flowState = flowState;
    }
}
