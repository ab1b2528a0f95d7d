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

    // ---- members used by the forecasting parts
    public <T> T setDataPlanSnapShot(com.ralnoro.data.plans.representations.Plan a0) { return null; }
    public <T> T setDataPlanUri(com.ralnoro.modelmanager.client.reps.UriReference a0) { return null; }
    public <T> T setDatasourceUri(com.ralnoro.modelmanager.client.reps.UriReference a0) { return null; }
    public <T> T setEventLevels(java.util.List a0) { return null; }
    public <T> T setFitStatUri(com.ralnoro.modelmanager.client.reps.UriReference a0) { return null; }
    public <T> T setFunction(java.lang.String a0) { return null; }
    public <T> T setLiftDataUri(com.ralnoro.modelmanager.client.reps.UriReference a0) { return null; }
    public <T> T setModelTransformation(com.ralnoro.modelmanager.client.reps.TransformationRep a0) { return null; }
    public <T> T setModeler(java.lang.Object a0) { return null; }
    public <T> T setName(java.lang.String a0) { return null; }
    public <T> T setPartitionLevels(java.util.List a0) { return null; }
    public <T> T setRocDataUri(com.ralnoro.modelmanager.client.reps.UriReference a0) { return null; }
    public <T> T setSasOptions(java.lang.String a0) { return null; }
    public <T> T setSourceUri(com.ralnoro.modelmanager.client.reps.UriReference a0) { return null; }
    public <T> T setTargetEvent(java.lang.String a0) { return null; }
    public <T> T setTool(java.lang.String a0) { return null; }
    public <T> T setToolVersion(java.lang.String a0) { return null; }
    public <T> T setTrainInputs(java.util.List a0) { return null; }
}
