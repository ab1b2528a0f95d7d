/* Stand-in for the platform's com.ralnoro.modelmanager.client.reps (outside code, not available): called members only. */
package com.ralnoro.modelmanager.client.reps;

import lombok.Data;
import java.util.List;
import java.util.ArrayList;
import com.ralnoro.commons.rest.representations.foundation.TrackedResource;

/** A model of the model repository. */
@Data
@lombok.EqualsAndHashCode(callSuper = true)
@lombok.ToString(callSuper = true)
public class ModelRep extends TrackedResource {
    private String algorithm;
    private String tool;
    private String externalModelId;
    private UriReference datasourceUri;
    private UriReference sourceUri;
    private List<EventLevelRep> eventLevels = new ArrayList<>();
    private List<InteractionRep> interactions = new ArrayList<>();
    private List<DataRoleRep> partitionLevels = new ArrayList<>();
    private List<TransformationVariableRep> trainInputs = new ArrayList<>();
    private TransformationRep modelTransformation;
    private List<TransformationRep> transformations = new ArrayList<>();

    // ---- members used by the forecasting parts
    public <T> T getAlgorithm() { return null; }
    public <T> T getDatasourceUri() { return null; }
    public <T> T getEventLevels() { return null; }
    public <T> T getId() { return null; }
    public <T> T getInteractions() { return null; }
    public <T> T getLinks() { return null; }
    public <T> T getModelTransformation() { return null; }
    public <T> T getName() { return null; }
    public <T> T getPartitionLevels() { return null; }
    public <T> T getSourceUri() { return null; }
    public <T> T getTool() { return null; }
    public <T> T getTrainInputs() { return null; }
    public <T> T getTransformations() { return null; }
}
