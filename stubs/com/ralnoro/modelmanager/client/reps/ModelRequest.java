/* Stand-in for the platform's com.ralnoro.modelmanager.client.reps (outside code, not available): called members only. */
package com.ralnoro.modelmanager.client.reps;

import lombok.Data;
import java.util.List;
import java.util.ArrayList;

/** A request to create a model in the model repository. */
import com.ralnoro.data.plans.representations.Plan;

@Data
public class ModelRequest {
    private String name;
    private String algorithm;
    private String function;
    private String modeler;
    private String tool;
    private String toolVersion;
    private String targetEvent;
    private String sasOptions;
    private String externalModelId;
    private Plan dataPlanSnapShot;
    private UriReference dataPlanUri;
    private UriReference datasourceUri;
    private UriReference sourceUri;
    private UriReference fitStatUri;
    private UriReference liftDataUri;
    private UriReference rocDataUri;
    private TransformationRep modelTransformation;
    private List<EventLevelRep> eventLevels = new ArrayList<>();
    private List<DataRoleRep> partitionLevels = new ArrayList<>();
    private List<TransformationVariableRep> trainInputs = new ArrayList<>();
}
