/*
 * Holds a project's folder properties plus its target, role, dataset, table, scoring and champion
 * and challenger settings as a serializable transfer object. Every instance field except isLocked
 * is private and is read or written only through a plain getter and setter pair, with no
 * validation, defaulting or cross-field checks. Any agreement between related values, such as the
 * target variable and its event values, must therefore be kept by the caller. Setters store the
 * given reference as is, and getters return that same reference, so arrays and lists are shared
 * with whoever passed them in.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.util.List;

/**
 * Inherits its folder properties from MMFolderDTO; only the project-specific settings are declared
 * here.
 */
public class ProjectDTO extends MMFolderDTO {

    /**
     * Fixed serialization id; changing it makes data serialized under the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 310L;

    private String state;

    private String purpose;

    private String modelFunction;

    private String defaultChannel;

    private String defaultVersion;

    private String classTargetVar;

    private String classTargetEvent;

    /**
     * Held as one string; nothing here parses it or splits it into separate values.
     */
    private String classTargetEventValues;

    private String eventProbabilityRole;

    private String predictionRole;
    
    private String classificationRole;
    
    private String segmentRole;
    
    private String ScorecardRole;

    private String interestedParty;

    private String projectInputDS;

    private String projectOutputDS;
    
    private String scoreInputDS;
    
    private String scoreOutputDS;
    
    private String responseDS;
    
    private String testDS;
    
    private String trainDS;

    private String dbmsTable;
    
    private String scoringInputTable;

    private String tableKey;

    private String keyType;

    /**
     * Stored as given; nothing in this class inspects or runs it.
     */
    private String preCode;

    /**
     * Public and accessed directly, unlike the other fields; as a Boolean wrapper it starts as
     * null, so unboxing it in a condition before it is set throws NullPointerException.
     */
    public Boolean isLocked;

    /**
     * Arrays are stored by reference, so a caller that edits the array after setProjectInputVars
     * also changes this DTO.
     */
    private Variable[] projectInputVars;

    private Variable[] projectOutputVars;
    
    private String segmentCondition;
    
    /**
     * Starts false rather than null, so getClearChampionChallenger returns false on a fresh
     * object, but passing null to the setter still stores null.
     */
    private Boolean clearChampionChallenger = false;
    
    /**
     * Also defaults to false and can likewise be set back to null.
     */
    private Boolean outputVarChanged = false;
    
    /**
     * Independent of challengerModelsUuid; nothing here stops the same UUID from appearing in
     * both.
     */
    private String championModelUuid;
    
    /**
     * Null until set, because no empty list is created, so callers must check for null before
     * iterating.
     */
    private List<String> challengerModelsUuid;

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPurpose() {
        return this.purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getModelFunction() {
        return modelFunction;
    }

    public void setModelFunction(String function) {
        this.modelFunction = function;
    }

    public String getDefaultChannel() {
        return defaultChannel;
    }

    public void setDefaultChannel(String defaultChannel) {
        this.defaultChannel = defaultChannel;
    }

    public String getDefaultVersion() {
        return defaultVersion;
    }

    public void setDefaultVersion(String defaultVersion) {
        this.defaultVersion = defaultVersion;
    }

    public String getClassTargetVar() {
        return this.classTargetVar;
    }

    public void setClassTargetVar(String classTargetVar) {
        this.classTargetVar = classTargetVar;
    }

    public String getClassTargetEvent() {
        return classTargetEvent;
    }

    public void setClassTargetEvent(String classTargetEvent) {
        this.classTargetEvent = classTargetEvent;
    }

    public String getClassTargetEventValues() {
        return classTargetEventValues;
    }

    public void setClassTargetEventValues(String classTargetEventValues) {
        this.classTargetEventValues = classTargetEventValues;
    }

    public String getEventProbabilityRole() {
        return eventProbabilityRole;
    }

    public void setEventProbabilityRole(String eventProbabilityRole) {
        this.eventProbabilityRole = eventProbabilityRole;
    }

    public String getPredictionRole() {
        return predictionRole;
    }

    public void setPredictionRole(String predictionRole) {
        this.predictionRole = predictionRole;
    }
    
    public String getClassificationRole() {
        return classificationRole;
    }

    public void setClassificationRole(String classificationRole) {
        this.classificationRole = classificationRole;
    }
    
    public String getSegmentRole() {
        return segmentRole;
    }

    public void setSegmentRole(String segmentRole) {
        this.segmentRole = segmentRole;
    }
    
    public String getScorecardRole() {
        return ScorecardRole;
    }

    /**
     * The field name starts with a capital letter, so the lower-case parameter does not shadow it
     * and no this prefix is needed.
     */
    public void setScorecardRole(String scorecardRole) {
        ScorecardRole = scorecardRole;
    }

    public String getInterestedParty() {
        return interestedParty;
    }

    public void setInterestedParty(String interestedParty) {
        this.interestedParty = interestedParty;
    }

    public String getProjectInputDS() {
        return this.projectInputDS;
    }

    public void setProjectInputDS(String projectInputDS) {
        this.projectInputDS = projectInputDS;
    }

    public String getProjectOutputDS() {
        return this.projectOutputDS;
    }

    public void setProjectOutputDS(String projectOutputDS) {
        this.projectOutputDS = projectOutputDS;
    }

    public String getScoreInputDS() {
        return scoreInputDS;
    }

    public void setScoreInputDS(String scoreInputDS) {
        this.scoreInputDS = scoreInputDS;
    }

    public String getScoreOutputDS() {
        return scoreOutputDS;
    }

    public void setScoreOutputDS(String scoreOutputDS) {
        this.scoreOutputDS = scoreOutputDS;
    }

    public String getResponseDS() {
        return responseDS;
    }

    public void setResponseDS(String responseDS) {
        this.responseDS = responseDS;
    }

    public String getTestDS() {
        return testDS;
    }

    public void setTestDS(String testDS) {
        this.testDS = testDS;
    }

    public String getTrainDS() {
        return trainDS;
    }

    public void setTrainDS(String trainDS) {
        this.trainDS = trainDS;
    }

    public String getDbmsTable() {
        return this.dbmsTable;
    }

    public void setDbmsTable(String dbmsTable) {
        this.dbmsTable = dbmsTable;
    }
    
    public String getScoringInputTable() {
        return scoringInputTable;
    }

    public void setScoringInputTable(String scoringInputTable) {
        this.scoringInputTable = scoringInputTable;
    }

    public String getTableKey() {
        return this.tableKey;
    }

    public void setTableKey(String tableKey) {
        this.tableKey = tableKey;
    }

    public String getKeyType() {
        return this.keyType;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public String getPreCode() {
        return this.preCode;
    }

    public void setPreCode(String preCode) {
        this.preCode = preCode;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made through the result are visible
     * in this DTO.
     */
    public Variable[] getProjectInputVars() {
        return this.projectInputVars;
    }

    public void setProjectInputVars(Variable[] projectInputVars) {
        this.projectInputVars = projectInputVars;
    }

    public Variable[] getProjectOutputVars() {
        return this.projectOutputVars;
    }

    public void setProjectOutputVars(Variable[] projectOutputVars) {
        this.projectOutputVars = projectOutputVars;
    }

    public String getChampionModelUuid() {
        return championModelUuid;
    }

    public void setChampionModelUuid(String championModelUuid) {
        this.championModelUuid = championModelUuid;
    }

    public List<String> getChallengerModelsUuid() {
        return challengerModelsUuid;
    }

    /**
     * Keeps the caller's list instance, so later additions or removals on that list show up here.
     */
    public void setChallengerModelsUuid(List<String> challengerModelsUuid) {
        this.challengerModelsUuid = challengerModelsUuid;
    }

    public String getSegmentCondition() {
        return segmentCondition;
    }

    public void setSegmentCondition(String segmentCondition) {
        this.segmentCondition = segmentCondition;
    }

    public Boolean getClearChampionChallenger() {
        return clearChampionChallenger;
    }

    public void setClearChampionChallenger(Boolean clearChampionChallenger) {
        this.clearChampionChallenger = clearChampionChallenger;
    }

    public Boolean getOutputVarChanged() {
        return outputVarChanged;
    }

    public void setOutputVarChanged(Boolean outputVarChanged) {
        this.outputVarChanged = outputVarChanged;
    }

}
