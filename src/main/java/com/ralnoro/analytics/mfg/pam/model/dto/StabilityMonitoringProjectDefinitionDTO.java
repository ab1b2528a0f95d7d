package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The four lists start as empty ArrayLists, so their getters return a non-null list until a setter
 * stores null. The target variable starts null.
 */
public class StabilityMonitoringProjectDefinitionDTO implements Serializable {

    /**
     * Changing this number makes streams written with the current value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String projectId;
    private String projectName;
    private String projectDescription;
    /**
     * The boolean flags use getIsX/setIsX accessors, so the JavaBeans property names include the
     * "is" prefix, for example "isSharedFlag". Renaming the accessors changes the property names
     * seen by bean-based mappers.
     */
    private boolean isSharedFlag;
    private boolean isMarkedDeletedFlag;
    private String projectStatusCode;
    private String personOmrName;
    private boolean isScheduledFlag;
    private Date lastFitDateTime;
    private Date projectCreatedDate;
    private Date projectModifiedDate;
    /**
     * Fit start and end are plain strings, unlike the Date fields. This class does no parsing or
     * format check, so their format is whatever the producer wrote.
     */
    private String fitStartDateTime;
    private String fitEndDateTime;
    private String periodicityIntervalCode;
    /**
     * Defaults to 0 and has no range check. Its meaning depends on periodicityIntervalCode.
     */
    private int periodicityNumber;
    private String aggregationMethodCode;
    private boolean applyTestWhileFitting;
    /**
     * The page mark and scheduledForScoring default to 0 and false. Neither is set by the full
     * constructor.
     */
    private int projectPageMark;
    private boolean scheduledForScoring;
    private StabilityMonitoringProjectTargetVariableDTO targetVariable;
    /**
     * Capacity 0 creates an empty list that allocates storage only on the first add.
     */
    private List<StabilityMonitoringProjectExplanatoryVariableDTO> explanatoryVariables = new ArrayList<StabilityMonitoringProjectExplanatoryVariableDTO>(0);
    private List<StabilityMonitoringProjectStablePeriodDTO> stablePeriods = new ArrayList<StabilityMonitoringProjectStablePeriodDTO>(0);
    private List<StabilityMonitoringProjectModelAssociationDTO> modelAssociations = new ArrayList<StabilityMonitoringProjectModelAssociationDTO>(0);
    private List<StabilityMonitoringProjectScoreInfoDTO> scoringInformation = new ArrayList<StabilityMonitoringProjectScoreInfoDTO>(0);

    /**
     * Default constructor
     */
    public StabilityMonitoringProjectDefinitionDTO() {
        // Leaves primitives at 0 or false, object fields null, and the four lists empty.
        super();
    }

    /**
     * A constructor for creating a new StabilityMonitoringProjectDefinitionDTO
     * @param projectId
     * @param projectName
     * @param projectDescription
     * @param isSharedFlag
     * @param isMarkedDeletedFlag
     * @param projectStatusCode
     * @param personOmrName
     * @param isScheduledFlag
     * @param lastFitDateTime
     * @param projectCreatedDate
     * @param projectModifiedDate
     * @param fitStartDateTime
     * @param fitEndDateTime
     * @param periodicityIntervalCode
     * @param periodicityNumber
     * @param aggregationMethodCode
     * @param applyTestWhileFitting
     */
    public StabilityMonitoringProjectDefinitionDTO(String projectId,
            String projectName, String projectDescription,
            boolean isSharedFlag, boolean isMarkedDeletedFlag,
            String projectStatusCode, String personOmrName,
            boolean isScheduledFlag, Date lastFitDateTime,
            Date projectCreatedDate, Date projectModifiedDate,
            String fitStartDateTime, String fitEndDateTime,
            String periodicityIntervalCode, int periodicityNumber,
            String aggregationMethodCode, boolean applyTestWhileFitting) {

        // Does not set the page mark, scheduledForScoring, the target variable or the lists, which
        // keep their defaults. The Date arguments are stored by reference, so later changes made
        // through the caller's Date show here.
        this.projectId = projectId;
        this.projectName = projectName;
        this.projectDescription = projectDescription;
        this.isSharedFlag = isSharedFlag;
        this.isMarkedDeletedFlag = isMarkedDeletedFlag;
        this.projectStatusCode = projectStatusCode;
        this.personOmrName = personOmrName;
        this.isScheduledFlag = isScheduledFlag;
        this.lastFitDateTime = lastFitDateTime;
        this.projectCreatedDate = projectCreatedDate;
        this.projectModifiedDate = projectModifiedDate;
        this.fitStartDateTime = fitStartDateTime;
        this.fitEndDateTime = fitEndDateTime;
        this.periodicityIntervalCode = periodicityIntervalCode;
        this.periodicityNumber = periodicityNumber;
        this.aggregationMethodCode = aggregationMethodCode;
        this.applyTestWhileFitting = applyTestWhileFitting;
    }

    /**
     * Returns the projectId of the StabilityMonitoringProjectDefinitionDTO
     * @return projectId
     */
    public String getProjectId() {
        return projectId;
    }

    /**
     * Sets the projectId of the StabilityMonitoringProjectDefinitionDTO
     * @param projectId the project ID
     */
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * Returns the projectName of the StabilityMonitoringProjectDefinitionDTO
     * @return projectName
     */
    public String getProjectName() {
        return projectName;
    }

    /**
     * Sets the projectName of the StabilityMonitoringProjectDefinitionDTO
     * @param projectName the name of the project
     */
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * Returns the projectDescription of the StabilityMonitoringProjectDefinitionDTO
     * @return projectDescription
     */
    public String getProjectDescription() {
        return projectDescription;
    }

    /**
     * Sets the projectDescription of the StabilityMonitoringProjectDefinitionDTO
     * @param projectDescription the description of the project
     */
    public void setProjectDescription(String projectDescription) {
        this.projectDescription = projectDescription;
    }

    /**
     * Returns the isSharedFlag of the StabilityMonitoringProjectDefinitionDTO
     * @return isSharedFlag
     */
    public boolean getIsSharedFlag() {
        return isSharedFlag;
    }

    /**
     * Sets the isSharedFlag of the StabilityMonitoringProjectDefinitionDTO
     * @param isSharedFlag the flag indicating whether or not the project is shared
     */
    public void setIsSharedFlag(boolean isSharedFlag) {
        this.isSharedFlag = isSharedFlag;
    }

    /**
     * Returns the isMarkedDeletedFlag of the StabilityMonitoringProjectDefinitionDTO
     * @return isMarkedDeletedFlag
     */
    public boolean getIsMarkedDeletedFlag() {
        return isMarkedDeletedFlag;
    }

    /**
     * Sets the isMarkedDeletedFlag of the StabilityMonitoringProjectDefinitionDTO
     * @param isMarkedDeletedFlag boolean flag denoting whether the project
     *        is marked deleted or not.
     */
    public void setIsMarkedDeletedFlag(boolean isMarkedDeletedFlag) {
        this.isMarkedDeletedFlag = isMarkedDeletedFlag;
    }

    /**
     * Returns the projectStatusCode of the StabilityMonitoringProjectDefinitionDTO
     * @return projectStatusCode
     */
    public String getProjectStatusCode() {
        return projectStatusCode;
    }

    /**
     * Sets the projectStatusCode of the StabilityMonitoringProjectDefinitionDTO
     * @param projectStatusCode  the code indicating the status of the Project.
     */
    public void setProjectStatusCode(String projectStatusCode) {
        this.projectStatusCode = projectStatusCode;
    }

    /**
     * Returns the personOmrName of the StabilityMonitoringProjectDefinitionDTO
     * @return personOmrName
     */
    public String getPersonOmrName() {
        return personOmrName;
    }

    /**
     * Sets the personOmrName of the StabilityMonitoringProjectDefinitionDTO
     * @param personOmrName  the name of the person who owns the project.
     */
    public void setPersonOmrName(String personOmrName) {
        this.personOmrName = personOmrName;
    }

    /**
     * Returns the isScheduledFlag of the StabilityMonitoringProjectDefinitionDTO
     * @return isScheduledFlag
     */
    public boolean getIsScheduledFlag() {
        // Independent of getScheduledForScoring. Nothing in this class keeps the two flags in
        // step.
        return isScheduledFlag;
    }

    /**
     * Sets the isScheduledFlag of the StabilityMonitoringProjectDefinitionDTO
     * @param isScheduledFlag whether or not the stability project is scheduled to run
     */
    public void setIsScheduledFlag(boolean isScheduledFlag) {
        this.isScheduledFlag = isScheduledFlag;
    }

    /**
     * Returns the lastFitDateTime of the StabilityMonitoringProjectDefinitionDTO
     * @return lastFitDateTime
     */
    public Date getLastFitDateTime() {
        // Returns the stored mutable Date itself, so changes to it alter this object.
        return lastFitDateTime;
    }

    /**
     * Sets the lastFitDateTime of the StabilityMonitoringProjectDefinitionDTO
     * @param lastFitDateTime the date/time at which the models defined under
     *        this project were last fitted
     */
    public void setLastFitDateTime(Date lastFitDateTime) {
        this.lastFitDateTime = lastFitDateTime;
    }

    /**
     * Returns the projectCreatedDate of the StabilityMonitoringProjectDefinitionDTO
     * @return projectCreatedDate
     */
    public Date getProjectCreatedDate() {
        return projectCreatedDate;
    }

    /**
     * Sets the projectCreatedDate of the StabilityMonitoringProjectDefinitionDTO
     * @param projectCreatedDate the date on which this project was created
     */
    public void setProjectCreatedDate(Date projectCreatedDate) {
        this.projectCreatedDate = projectCreatedDate;
    }

    /**
     * Returns the projectModifiedDate of the StabilityMonitoringProjectDefinitionDTO
     * @return projectModifiedDate
     */
    public Date getProjectModifiedDate() {
        return projectModifiedDate;
    }

    /**
     * Sets the projectModifiedDate of the StabilityMonitoringProjectDefinitionDTO
     *
     * @param projectModifiedDate the date on which the project was last modified.
     */
    public void setProjectModifiedDate(Date projectModifiedDate) {
        this.projectModifiedDate = projectModifiedDate;
    }

    /**
     * Returns the fitStartDateTime of the StabilityMonitoringProjectDefinitionDTO
     * @return fitStartDateTime
     */
    public String getFitStartDateTime() {
        return fitStartDateTime;
    }

    /**
     * Sets the fitStartDateTime of the StabilityMonitoringProjectDefinitionDTO
     *
     * @param fitStartDateTime the date/time from which to begin fitting the model.
     */
    public void setFitStartDateTime(String fitStartDateTime) {
        this.fitStartDateTime = fitStartDateTime;
    }

    /**
     * Returns the fitEndDateTime of the StabilityMonitoringProjectDefinitionDTO
     * @return fitEndDateTime
     */
    public String getFitEndDateTime() {
        return fitEndDateTime;
    }

    /**
     * Sets the fitEndDateTime of the StabilityMonitoringProjectDefinitionDTO
     * @param fitEndDateTime the date/time at which to stop fitting the model.
     */
    public void setFitEndDateTime(String fitEndDateTime) {
        this.fitEndDateTime = fitEndDateTime;
    }

    /**
     * Returns the periodicityIntervalCode of the StabilityMonitoringProjectDefinitionDTO
     * @return periodicityIntervalCode
     */
    public String getPeriodicityIntervalCode() {
        return periodicityIntervalCode;
    }

    /**
     * Sets the periodicityIntervalCode of the StabilityMonitoringProjectDefinitionDTO
     * @param periodicityIntervalCode field indicating the interval of periodicityNumber
     */
    public void setPeriodicityIntervalCode(String periodicityIntervalCode) {
        this.periodicityIntervalCode = periodicityIntervalCode;
    }

    /**
     * Returns the periodicityNumber of the StabilityMonitoringProjectDefinitionDTO
     * @return periodicityNumber
     */
    public int getPeriodicityNumber() {
        return periodicityNumber;
    }

    /**
     * Sets the periodicityNumber of the StabilityMonitoringProjectDefinitionDTO
     * @param periodicityNumber the time periodicity unit for fitting the model.
     */
    public void setPeriodicityNumber(int periodicityNumber) {
        this.periodicityNumber = periodicityNumber;
    }

    /**
     * Returns the aggregationMethodCode of the StabilityMonitoringProjectDefinitionDTO
     * @return aggregationMethodCode
     */
    public String getAggregationMethodCode() {
        return aggregationMethodCode;
    }

    /**
     * Sets the aggregationMethodCode of the StabilityMonitoringProjectDefinitionDTO
     * @param aggregationMethodCode defines the business rule for determining the aggregated value
     */
    public void setAggregationMethodCode(String aggregationMethodCode) {
        this.aggregationMethodCode = aggregationMethodCode;
    }

    /**
     * Returns the applyTestWhileFitting of the StabilityMonitoringProjectDefinitionDTO.
     * @return applyTestWhileFitting flag
     */
    public boolean getApplyTestWhileFitting() {
        return applyTestWhileFitting;
    }

    /**
     * Sets the applyTestWhileFitting of the StabilityMonitoringProjectDefinitionDTO.
     * @param applyTestWhileFitting boolean flag indicating whether or not to
     *        apply tests while fitting.
     */
    public void setApplyTestWhileFitting(boolean applyTestWhileFitting) {
        this.applyTestWhileFitting = applyTestWhileFitting;
    }

    /**
     * Returns the explanatoryVariables of the
     * StabilityMonitoringProjectDefinitionDTO. The returned list is the
     * internal one, so changes to it affect this object.
     *
     * @return explanatoryVariables A List object containing the explanatory variables
     */
    public List<StabilityMonitoringProjectExplanatoryVariableDTO> getExplanatoryVariables() {
        return explanatoryVariables;
    }

    /**
     * Sets the explanatoryVariables of the
     * StabilityMonitoringProjectDefinitionDTO
     * @param explanatoryVariables  A List object containing the explanatory variables
     */
    public void setExplanatoryVariables(List<StabilityMonitoringProjectExplanatoryVariableDTO> explanatoryVariables) {
        // The given list is kept, not copied, and may be null. After setExplanatoryVariables(null)
        // the getter returns null.
        this.explanatoryVariables = explanatoryVariables;
    }

    /**
     * Returns the stablePeriods of the StabilityMonitoringProjectDefinitionDTO
     * @return stablePeriods
     */
    public List<StabilityMonitoringProjectStablePeriodDTO> getStablePeriods() {
        return stablePeriods;
    }

    /**
     * Sets the stablePeriods of the StabilityMonitoringProjectDefinitionDTO.
     * @param stablePeriods
     */
    public void setStablePeriods(List<StabilityMonitoringProjectStablePeriodDTO> stablePeriods) {
        // Stores the list as given, without copying. Null is accepted and returned by the getter.
        this.stablePeriods = stablePeriods;
    }

    /**
     * Returns the modelAssociations of the StabilityMonitoringProjectDefinitionDTO
     * @return modelAssociations
     */
    public List<StabilityMonitoringProjectModelAssociationDTO> getModelAssociations() {
        return modelAssociations;
    }

    /**
     * Sets the modelAssociations of the StabilityMonitoringProjectDefinitionDTO.
     * @param modelAssociation
     */
    public void setModelAssociations(List<StabilityMonitoringProjectModelAssociationDTO> modelAssociation) {
        // Stores the list as given, without copying. Null is accepted and returned by the getter.
        this.modelAssociations = modelAssociation;
    }

    /**
     * Returns the scoringInformation of the StabilityMonitoringProjectDefinitionDTO
     * @return scoringInformation
     */
    public List<StabilityMonitoringProjectScoreInfoDTO> getScoringInformation() {
        return scoringInformation;
    }

    /**
     * Sets the scoringInformation of the StabilityMonitoringProjectDefinitionDTO.
     * @param scoreInfoSet
     */
    public void setScoringInformation(List<StabilityMonitoringProjectScoreInfoDTO> scoreInfoSet) {
        // Stores the list as given, without copying. Null is accepted and returned by the getter.
        this.scoringInformation = scoreInfoSet;
    }

    /**
     * Returns the targetVariable of the StabilityMonitoringProjectDefinitionDTO
     * @return targetVariable
     */
    public StabilityMonitoringProjectTargetVariableDTO getTargetVariable() {
        // Null until setTargetVariable is called. No constructor sets it.
        return targetVariable;
    }

    /**
     * Sets the targetVariable of the StabilityMonitoringProjectDefinitionDTO.
     * @param targetVariable
     */
    public void setTargetVariable(StabilityMonitoringProjectTargetVariableDTO targetVariable) {
        this.targetVariable = targetVariable;
    }

    /**
     * Gets a integer value giving a hint as to where is left the StabilityMonitoringSolution
     * Wizard.
     * @return projectPageMark
     */
    public int getProjectPageMark() {
        return projectPageMark;
    }

    /**
     * Sets a integer value giving a hint as to where is left the StabilityMonitoringSolution
     * Wizard.
     * @param projectPageMark
     */
    public void setProjectPageMark(int projectPageMark) {
        this.projectPageMark = projectPageMark;
    }

    /**
     * @return the scheduledForScoring
     */
    public boolean getScheduledForScoring() {
        return scheduledForScoring;
    }

    /**
     * @param scheduledForScoring the scheduledForScoring to set
     */
    public void setScheduledForScoring(boolean scheduledForScoring) {
        this.scheduledForScoring = scheduledForScoring;
    }

}
