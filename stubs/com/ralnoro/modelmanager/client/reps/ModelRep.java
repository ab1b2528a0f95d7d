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
}
