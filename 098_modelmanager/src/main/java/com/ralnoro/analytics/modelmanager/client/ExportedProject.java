/*
 * Groups one project's settings with a champion model, a challenger model and a map of output
 * variables into one serializable object. The six-argument constructor fills only the scalar
 * settings, so both model references stay null and the map stays empty until their setters are
 * called. Accessors hand out the stored references directly, so callers share the same
 * ExportedModel and Map instances with this object.
 */
package com.ralnoro.analytics.modelmanager.client;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ExportedProject implements Serializable {
    private static final long serialVersionUID = 1L;
    private String prjName;
    private String prjDescription; 
    private String prjID;
    private String scoringTable;
    private String prjEnabled;
    /**
     * A plain int with no range check, so any value, negative included, is kept as given.
     */
    private int championScoreRatio;
    /**
     * A raw Map, created empty for each instance. For the project to serialize, every key and
     * value put into it must itself be Serializable, or writing fails with
     * NotSerializableException.
     */
    private Map outputVariables = new HashMap();
    private ExportedModel champModel;
    private ExportedModel challengerModel;

    public ExportedProject() {
    }

    public ExportedProject(String prjName, String prjDesc, String prjID, String scoringTable, 
        String prjEnabled, int ratio) {
        this.prjName = prjName;
        this.prjDescription = prjDesc;
        this.prjID = prjID;
        this.scoringTable = scoringTable;
        this.prjEnabled = prjEnabled;
        this.championScoreRatio = ratio;
    }

    public ExportedModel getChallengerModel() {
        return challengerModel;
    }

    public void setChallengerModel(ExportedModel challengerModel) {
        this.challengerModel = challengerModel;
    }

    public ExportedModel getChampModel() {
        return champModel;
    }

    public void setChampModel(ExportedModel champModel) {
        this.champModel = champModel;
    }

    public int getChampionScoreRatio() {
        return championScoreRatio;
    }

    public void setChampionScoreRatio(int championScoreRatio) {
        this.championScoreRatio = championScoreRatio;
    }

    public String getPrjEnabled() {
        return prjEnabled;
    }

    public void setPrjEnabled(String prjEnabled) {
        this.prjEnabled = prjEnabled;
    }

    public String getPrjDescription() {
        return prjDescription;
    }

    public void setPrjDescription(String prjDescription) {
        this.prjDescription = prjDescription;
    }

    public String getPrjID() {
        return prjID;
    }

    public void setPrjID(String prjID) {
        this.prjID = prjID;
    }

    public String getPrjName() {
        return prjName;
    }

    public void setPrjName(String prjName) {
        this.prjName = prjName;
    }

    public String getScoringTable() {
        return scoringTable;
    }

    public void setScoringTable(String scoringTable) {
        this.scoringTable = scoringTable;
    }

    /**
     * Returns the live map, so the caller's puts and removes change this project's contents.
     */
    public Map getOutputVariables() {
        return outputVariables;
    }

    /**
     * Replaces the reference instead of copying entries, and a null argument makes
     * getOutputVariables return null.
     */
    public void setOutputVariables(Map outputVariables) {
        this.outputVariables = outputVariables;
    }

}
