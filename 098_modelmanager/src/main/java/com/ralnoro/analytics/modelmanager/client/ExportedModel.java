/*
 * Carries one model's descriptive data as nine string properties, filled through the full
 * constructor or the setters and read back through the getters. No method checks or transforms a
 * value, so each getter returns exactly what was last stored, null included. Being Serializable
 * lets instances be written inside an ExportedProject.
 */
package com.ralnoro.analytics.modelmanager.client;

import java.io.Serializable;

public class ExportedModel implements Serializable {
    
	/**
	 * Java serialization compares this value when reading an instance back, and a mismatch raises
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String modelID;
    private String modelName;
    private String codeRevision;
    private String versionName;
    private String miningFunction;
    private String miningAlgorithm;
    private String trainTableName;
    /**
     * Held as text like validated, not a boolean, so whatever string the caller passes, null
     * included, is kept unchanged.
     */
    private String udf_protected;
    private String validated;
    
    /**
     * Leaves every field null until a setter assigns it.
     */
    public ExportedModel() {
    }

    /**
     * Arguments map by position, and three are renamed on the way in: traintableName fills
     * trainTableName, isProtected fills udf_protected and isValidated fills validated. Since all
     * nine are strings, swapped arguments still compile.
     */
    public ExportedModel(String modelID, String modelName, String codeRevision, String versionName, 
        String miningFunction, String miningAlgorithm, String traintableName, String isProtected, String isValidated) {
        this.modelID = modelID;
        this.modelName = modelName;
        this.codeRevision = codeRevision;
        this.versionName = versionName;
        this.miningFunction = miningFunction;
        this.miningAlgorithm = miningAlgorithm;
        this.trainTableName = traintableName;
        this.udf_protected = isProtected;
        this.validated = isValidated;
    }

    public String getCodeRevision() {
        return codeRevision;
    }

    public void setCodeRevision(String codeRevision) {
        this.codeRevision = codeRevision;
    }

    public String getMiningAlgorithm() {
        return miningAlgorithm;
    }

    public void setMiningAlgorithm(String miningAlgorithm) {
        this.miningAlgorithm = miningAlgorithm;
    }

    public String getMiningFunction() {
        return miningFunction;
    }

    public void setMiningFunction(String miningFunction) {
        this.miningFunction = miningFunction;
    }

    public String getModelID() {
        return modelID;
    }

    public void setModelID(String modelID) {
        this.modelID = modelID;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getTrainTableName() {
        return trainTableName;
    }

    public void setTrainTableName(String trainTableName) {
        this.trainTableName = trainTableName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUdf_protected() {
        return udf_protected;
    }

    public void setUdf_protected(String udf_protected) {
        this.udf_protected = udf_protected;
    }

    public String getValidated() {
        return validated;
    }

    public void setValidated(String validated) {
        this.validated = validated;
    }

}
