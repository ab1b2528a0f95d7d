/*
 * Serializable definition of a stability monitoring project, identified solely by projectId for
 * equals and hashCode. Besides scalar settings it holds one target variable and four sets of child
 * objects: explanatory variables, stable periods, model associations and scoring information. Each
 * add method first points the child's back-reference at this definition, then inserts it into the
 * live set, so set membership follows the child's own equals and hashCode. Plain set getters hand
 * out the live set, while the AsList getters return a fresh ArrayList copy that is empty when the
 * set is null.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StabilityMonitoringProjectDefinition implements Serializable {

	private static final long serialVersionUID = 1L;
		
	/**
	 * Sole input to equals and hashCode; changing it while the definition sits in a HashSet or
	 * serves as a HashMap key leaves it stored under its old hash and no longer found.
	 */
	private String projectId;
	
	private String projectName;
	
	private String projectDescription;
	
	/**
	 * The primitive boolean flags here and below default to false when the no-argument constructor
	 * is used.
	 */
	private boolean isSharedFlag;

	private boolean isMarkedDeletedFlag;

	private String projectStatusCode;

	private String personOmrName;
	
	private boolean isScheduledFlag;

	private java.util.Date lastFitDateTime;
		   
	private java.util.Date projectCreatedDate;

	private java.util.Date projectModifiedDate;

	/**
	 * Start and end of the fit window are stored as given; neither the constructor nor the setters
	 * check that start precedes end.
	 */
	private java.util.Date fitStartDateTime;
	
	private java.util.Date fitEndDateTime;

	private String periodicityIntervalCode;
	
	/**
	 * Primitive int read together with periodicityIntervalCode; it is 0 until set.
	 */
	private int periodicityNumber;
	
	private String aggregationMethodCode;
	
	private boolean applyTestWhileFitting;
	
	private boolean projectLock;
	
	private int projectPageMark;
	
	private boolean scheduledForScoring;

	/**
	 * A single reference with no back-reference handling, unlike the child sets whose add methods
	 * link each child to this definition.
	 */
	private StabilityMonitoringProjectTargetVariable targetVariable;
	
	/**
	 * Each set starts empty with initial capacity 0 so the add methods work on a freshly built
	 * object; if a setter later replaces a set with null, its add method throws
	 * NullPointerException while its AsList getter still returns an empty list.
	 */
	private Set<StabilityMonitoringProjectExplanatoryVariable> explanatoryVariables =  new HashSet<StabilityMonitoringProjectExplanatoryVariable>(0);
	
	private Set<StabilityMonitoringProjectStablePeriod> stablePeriods =  new HashSet<StabilityMonitoringProjectStablePeriod>(0);
	
	private Set<StabilityMonitoringProjectModelAssociation> modelAssociations =  new HashSet<StabilityMonitoringProjectModelAssociation>(0);
	
	private Set<StabilityMonitoringProjectScoreInfo> scoringInformation =  new HashSet<StabilityMonitoringProjectScoreInfo>(0);
	
	/**
	 * Default constructor.
	 */
	public StabilityMonitoringProjectDefinition() {
	}

	/**
	 * Constructor for required fields.
	 */
	public StabilityMonitoringProjectDefinition(
		String projectId,
		String projectName, 
		String projectDescription,
		boolean isSharedFlag,
		boolean isMarkedDeletedFlag,					
		String projectStatusCode,
		String personOmrName,
		boolean isScheduledFlag,
		java.util.Date lastFitDateTime,
		java.util.Date projectCreatedDate,
		java.util.Date projectModifiedDate,
		java.util.Date fitStartDateTime,
		java.util.Date fitEndDateTime,
		String periodicityIntervalCode,
		int periodicityNumber,
		String aggregationMethodCode,
		boolean applyTestWhileFitting,
		boolean projectLock,
		int projectPageMark) {
			
		// Copies each scalar argument straight into its field; targetVariable and
		// scheduledForScoring are not parameters, and the four child sets keep their empty
		// starting values.
		this.projectId = projectId;					
		this.projectName = projectName;
		this.projectDescription = projectDescription ;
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
		this.projectLock = projectLock;					
		this.projectPageMark = projectPageMark;			
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectDescription() {
		return projectDescription;
	}

	public void setProjectDescription(String projectDescription) {
		this.projectDescription = projectDescription;
	}

	public boolean getIsSharedFlag() {
		return isSharedFlag;
	}

	public void setIsSharedFlag(boolean isSharedFlag) {
		this.isSharedFlag = isSharedFlag;
	}

	public boolean getIsMarkedDeletedFlag() {
		return isMarkedDeletedFlag;
	}

	public void setIsMarkedDeletedFlag(boolean isMarkedDeletedFlag) {
		this.isMarkedDeletedFlag = isMarkedDeletedFlag;
	}

	public String getProjectStatusCode() {
		return projectStatusCode;
	}

	public void setProjectStatusCode(String projectStatusCode) {
		this.projectStatusCode = projectStatusCode;
	}

	public String getPersonOmrName() {
		return personOmrName;
	}

	public void setPersonOmrName(String personOmrName) {
		this.personOmrName = personOmrName;
	}

	public boolean getIsScheduledFlag() {
		return isScheduledFlag;
	}

	public void setIsScheduledFlag(boolean isScheduledFlag) {
		this.isScheduledFlag = isScheduledFlag;
	}

	public java.util.Date getLastFitDateTime() {
		return lastFitDateTime;
	}

	public void setLastFitDateTime(java.util.Date lastFitDateTime) {
		this.lastFitDateTime = lastFitDateTime;
	}

	public java.util.Date getProjectCreatedDate() {
		return projectCreatedDate;
	}

	public void setProjectCreatedDate(java.util.Date projectCreatedDate) {
		this.projectCreatedDate = projectCreatedDate;
	}

	public java.util.Date getProjectModifiedDate() {
		return projectModifiedDate;
	}

	public void setProjectModifiedDate(java.util.Date projectModifiedDate) {
		this.projectModifiedDate = projectModifiedDate;
	}

	public java.util.Date getFitStartDateTime() {
		return fitStartDateTime;
	}

	public void setFitStartDateTime(java.util.Date fitStartDateTime) {
		this.fitStartDateTime = fitStartDateTime;
	}

	public java.util.Date getFitEndDateTime() {
		return fitEndDateTime;
	}

	public void setFitEndDateTime(java.util.Date fitEndDateTime) {
		this.fitEndDateTime = fitEndDateTime;
	}

	public String getPeriodicityIntervalCode() {
		return periodicityIntervalCode;
	}

	public void setPeriodicityIntervalCode(String periodicityIntervalCode) {
		this.periodicityIntervalCode = periodicityIntervalCode;
	}

	public int getPeriodicityNumber() {
		return periodicityNumber;
	}

	public void setPeriodicityNumber(int periodicityNumber) {
		this.periodicityNumber = periodicityNumber;
	}

	public String getAggregationMethodCode() {
		return aggregationMethodCode;
	}

	public void setAggregationMethodCode(String aggregationMethodCode) {
		this.aggregationMethodCode = aggregationMethodCode;
	}

	public boolean getApplyTestWhileFitting() {
		return applyTestWhileFitting;
	}

	public void setApplyTestWhileFitting(boolean applyTestWhileFitting) {
		this.applyTestWhileFitting = applyTestWhileFitting;
	}

	public boolean getProjectLock() {
		return projectLock;
	}

	public void setProjectLock(boolean projectLock) {
		this.projectLock = projectLock;
	}

	public int getProjectPageMark() {
		return projectPageMark;
	}

	public void setProjectPageMark(int projectPageMark) {
		this.projectPageMark = projectPageMark;
	}

	/**
	 * Returns the live set, so elements added through it skip addExplanatoryVariable and keep
	 * whatever back-reference they had.
	 */
	public Set<StabilityMonitoringProjectExplanatoryVariable> getExplanatoryVariables() {
		return explanatoryVariables;
	}

	/**
	 * Stores the caller's set itself and does not point its elements' back-references at this
	 * definition.
	 */
	public void setExplanatoryVariables(Set<StabilityMonitoringProjectExplanatoryVariable> explanatoryVariables) {
		this.explanatoryVariables = explanatoryVariables;
	}

	/**
	 * Builds a new list on every call: a null set gives an empty list, order follows HashSet
	 * iteration rather than insertion, and changes to the list do not reach the set.
	 */
	public List<StabilityMonitoringProjectExplanatoryVariable> getExplanatoryVariablesAsList() {
		List<StabilityMonitoringProjectExplanatoryVariable> asList = null;
		if (this.explanatoryVariables == null) {
			asList = new ArrayList<StabilityMonitoringProjectExplanatoryVariable>();
		} else {
			asList = new ArrayList<StabilityMonitoringProjectExplanatoryVariable>(this.explanatoryVariables);
		}
		return asList;
	}

	/**
	 * Sets the back-reference before inserting; the variable needs a non-null id first, since its
	 * hashCode calls id.hashCode(), and if an equal id is already present the set keeps the old
	 * entry while the new one still points here.
	 */
	public void addExplanatoryVariable(
			StabilityMonitoringProjectExplanatoryVariable expVar) {
		expVar.setStabilityMonitoringDefinition(this);
		this.explanatoryVariables.add(expVar);
	}

	public Set<StabilityMonitoringProjectStablePeriod> getStablePeriods() {
		return stablePeriods;
	}

	public void setStablePeriods(Set<StabilityMonitoringProjectStablePeriod> stablePeriods) {
		this.stablePeriods = stablePeriods;
	}

	/**
	 * Same copy-on-call rule as getExplanatoryVariablesAsList: empty for a null set, otherwise a
	 * detached list in set iteration order.
	 */
	public List<StabilityMonitoringProjectStablePeriod> getStablePeriodsAsList() {
		List<StabilityMonitoringProjectStablePeriod> asList = null;
		if (this.stablePeriods == null) {
			asList = new ArrayList<StabilityMonitoringProjectStablePeriod>();
		} else {
			asList = new ArrayList<StabilityMonitoringProjectStablePeriod>(this.stablePeriods);
		}
		return asList;
	}

	/**
	 * Links the period to this definition, then adds it, in the same order as
	 * addExplanatoryVariable.
	 */
	public void addStablePeriod(
			StabilityMonitoringProjectStablePeriod stablePeriod) {
		stablePeriod.setStabilityMonitoringDefinition(this);
		this.stablePeriods.add(stablePeriod);
	}

	public Set<StabilityMonitoringProjectModelAssociation> getModelAssociations() {
		return modelAssociations;
	}

	public void setModelAssociations(Set<StabilityMonitoringProjectModelAssociation> modelAssociation) {
		this.modelAssociations = modelAssociation;
	}

	/**
	 * Detached copy of the model associations, or an empty list when the set is null.
	 */
	public List<StabilityMonitoringProjectModelAssociation> getModelAssociationsAsList() {
		List<StabilityMonitoringProjectModelAssociation> asList = null;
		if (this.modelAssociations == null) {
			asList = new ArrayList<StabilityMonitoringProjectModelAssociation>();
		} else {
			asList = new ArrayList<StabilityMonitoringProjectModelAssociation>(this.modelAssociations);
		}
		return asList;
	}

	/**
	 * Points the association at this definition before inserting it into the live set.
	 */
	public void addModelAssociation(
			StabilityMonitoringProjectModelAssociation modelAssociation) {
		modelAssociation.setStabilityMonitoringDefinition(this);
		this.modelAssociations.add(modelAssociation);
	}

	public Set<StabilityMonitoringProjectScoreInfo> getScoringInformation() {
		return scoringInformation;
	}

	public void setScoringInformation(Set<StabilityMonitoringProjectScoreInfo> scoreInfoSet) {
		this.scoringInformation = scoreInfoSet;
	}

	/**
	 * Detached copy of the scoring information, or an empty list when the set is null.
	 */
	public List<StabilityMonitoringProjectScoreInfo> getScoringInformationAsList() {
		List<StabilityMonitoringProjectScoreInfo> asList = null;
		if (this.scoringInformation == null) {
			asList = new ArrayList<StabilityMonitoringProjectScoreInfo>();
		} else {
			asList = new ArrayList<StabilityMonitoringProjectScoreInfo>(this.scoringInformation);
		}
		return asList;
	}

	/**
	 * Links the score info to this definition, then adds it to the live set.
	 */
	public void addScoringInformation(StabilityMonitoringProjectScoreInfo scoreInfo) {
		scoreInfo.setStabilityMonitoringDefinition(this);
		this.scoringInformation.add(scoreInfo);
	}
	
	public StabilityMonitoringProjectTargetVariable getTargetVariable() {
		return targetVariable;
	}

	public void setTargetVariable(StabilityMonitoringProjectTargetVariable targetVariable) {
		this.targetVariable = targetVariable;
	}

	/**
	 * Same reference is always equal; otherwise both need the same non-null projectId, so two
	 * separate definitions whose ids are both null are unequal even though both hash to 0.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof StabilityMonitoringProjectDefinition)) {
			return false;
		}
		StabilityMonitoringProjectDefinition castOther = (StabilityMonitoringProjectDefinition) other;
		return this.projectId != null && this.projectId.equals(castOther.getProjectId());
	}

	/**
	 * Gives 0 for a null projectId, otherwise the id's hash, matching equals so equal definitions
	 * share a hash.
	 */
	@Override
	public int hashCode() {
		return (projectId == null ? 0 : projectId.hashCode());
	}

	/**
	 * Set only through its setter; the long constructor leaves it false.
	 */
	public boolean getScheduledForScoring() {
		return scheduledForScoring;
	}

	public void setScheduledForScoring(boolean scheduledForScoring) {
		this.scheduledForScoring = scheduledForScoring;
	}

}
