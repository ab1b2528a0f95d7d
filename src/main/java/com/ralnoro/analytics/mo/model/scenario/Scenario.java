/*
 * Persistent scenario model that extends PersistantModel (from which toString takes the id and
 * name) and meets IOwner through getOwnerId, which delegates to getUserId. It holds the keys
 * linking it to a user, a project and input data, three timestamps, a status that starts
 * UNOPTIMIZED, an objective value and a set of rule, constraint and policy sub-models. setProject
 * copies the project's id and input data id into this object, and getUserId falls back to the
 * project's user id while the own id is 0. So a scenario built without ids needs its project set
 * before these keys are read. The getters for optimization parameters, measures, measure filters,
 * suppression rules, constraints, contact policies and blocking contact policies create an empty
 * object on first use, so they never return null. Time periods, reports, metadata names and
 * promote status have no such default and can be null.
 */
package com.ralnoro.analytics.mo.model.scenario;

import com.ralnoro.analytics.mo.model.IOwner;
import com.ralnoro.analytics.mo.model.PersistantModel;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTableColumnMetadataNames;
import com.ralnoro.analytics.mo.model.inputdata.TimePeriodsModel;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.report.ReportsModel;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.io.Serializable;
import java.sql.Timestamp;

public class Scenario extends PersistantModel implements Serializable, IOwner {
	private static final long serialVersionUID = 1L;

	private int userId;
	private int projectId;
	private int inputDataId;

	/**
	 * getUserId dereferences this reference whenever userId is 0, so it must be set before that
	 * call in that case.
	 */
	private Project project;

	private String description = "";
	private Timestamp created;
	private Timestamp updated;
	private Timestamp loaded;
	/**
	 * New scenarios start unoptimized. setStatus can still store null, because it does not check
	 * its argument.
	 */
	private ScenarioStatus status = ScenarioStatus.UNOPTIMIZED;
	/**
	 * Boxed Double, so it is null until set, and unboxing it to a double while null throws
	 * NullPointerException.
	 */
	private Double objectiveValue;
	private OptimizationParameters optimizationParameters;
	private ScenarioMeasures measures;
	private ScenarioMeasureFilters measureFilters;

	private SuppressionRulesModel suppressionRulesModel;
	private ConstraintsModel constraintsModel;
	private ContactPoliciesModel contactPoliciesModel;
	
	private BlockingContactPoliciesModel blockingContactPoliciesModel;

	private TimePeriodsModel timePeriodsModel;

	private ReportsModel reportsModel;

	private boolean compare;
	private boolean constrained;
	private boolean constrainedByAggregateConstraints;
	/**
	 * isScheduled is derived from this value and not stored separately, so setting or clearing the
	 * job flow id changes the scheduled state.
	 */
	private String jobFlowId = "";
	private InputDataTableColumnMetadataNames inputDataMetadataNames;
	private boolean containsRefreshMessages;
	private int numberPromotedCommunications;
	/**
	 * Unlike status, this starts null, so callers must check for null before calling its
	 * is-methods.
	 */
	private PromoteStatus promoteStatus;
	private String promotedSolutionName = "";
	private String promotedSolutionDescription = "";
	private boolean preferredScenario;
	private boolean priorityOptimization;

	public Scenario() {
		super();
	}

	public boolean isCompare() {
		return compare;
	}

	public void setCompare(boolean compare) {
		this.compare = compare;
	}

	public Timestamp getCreated() {
		return created;
	}

	public void setCreated(Timestamp created) {
		this.created = created;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Double getObjectiveValue() {
		return objectiveValue;
	}

	public void setObjectiveValue(Double objectiveValue) {
		this.objectiveValue = objectiveValue;
	}

	public Project getProject() {
		return project;
	}

	/**
	 * The project must not be null: the reference is assigned first and project.getId() then
	 * throws. The call overwrites any projectId or inputDataId set earlier through their setters,
	 * but it leaves userId untouched.
	 */
	public void setProject(Project project) {
		this.project = project;

		// scenario keys are taken from the project
		this.projectId = project.getId();
		this.inputDataId = project.getInputDataId();
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public ScenarioStatus getStatus() {
		return status;
	}

	public void setStatus(ScenarioStatus status) {
		this.status = status;
	}

	public Timestamp getUpdated() {
		return updated;
	}

	public void setUpdated(Timestamp updated) {
		this.updated = updated;
	}

	/**
	 * Reads the field directly rather than through the getter, so it returns "" without creating
	 * parameters when none exist. For example, operator "max" and attribute "revenue" give "max
	 * revenue".
	 */
	public String getObjective() {
		String objective = "";

		if (optimizationParameters != null) {
			objective = optimizationParameters.getObjectiveOperator() + " " + optimizationParameters.getObjectiveAttribute();
		}

		return objective;
	}

	/**
	 * Owner identity is the user id, which may come from the project (see getUserId).
	 */
	public int getOwnerId() {
		return getUserId();
	}

	/**
	 * Created empty on first access, so changes made to the returned object stay on this scenario.
	 * Setting null makes the next call create a fresh, empty one.
	 */
	public OptimizationParameters getOptimizationParameters() {
		if (optimizationParameters == null) {
			optimizationParameters = new OptimizationParameters();
		}

		return optimizationParameters;
	}

	public void setOptimizationParameters(OptimizationParameters optimizationParameters) {
		this.optimizationParameters = optimizationParameters;
	}

	/**
	 * Treats 0 as unset and caches the project's user id on first call, so a later change of
	 * project does not update it. If the project also reports 0, the lookup repeats on every call.
	 */
	public int getUserId() {
		// scenario has no user id...use project's user id
		if (userId == 0) {
			userId = project.getUserId();
		}

		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getInputDataId() {
		return inputDataId;
	}

	public void setInputDataId(int inputDataId) {
		this.inputDataId = inputDataId;
	}

	/**
	 * Same lazy creation as the optimization parameters, so callers can add measures without a
	 * null check.
	 */
	public ScenarioMeasures getMeasures() {
		if (measures == null) {
			measures = new ScenarioMeasures();
		}

		return measures;
	}

	public void setMeasures(ScenarioMeasures measures) {
		this.measures = measures;
	}

	/**
	 * Created empty when absent, so filters never read as null.
	 */
	public ScenarioMeasureFilters getMeasureFilters() {
		if (measureFilters == null) {
			measureFilters = new ScenarioMeasureFilters();
		}
		
		return measureFilters;
	}

	public void setMeasureFilters(ScenarioMeasureFilters measureFilters) {
		this.measureFilters = measureFilters;
	}

	/**
	 * Lazily created like the other rule models, so the suppression rules are never null.
	 */
	public SuppressionRulesModel getSuppressionRulesModel() {
		if (suppressionRulesModel == null) {
			suppressionRulesModel = new SuppressionRulesModel();
		}

		return suppressionRulesModel;
	}

	public void setSuppressionRulesModel(SuppressionRulesModel suppressionRules) {
		this.suppressionRulesModel = suppressionRules;
	}

	public ConstraintsModel getConstraintsModel() {
		if (constraintsModel == null) {
			constraintsModel = new ConstraintsModel();
		}

		return constraintsModel;
	}

	public void setConstraintsModel(ConstraintsModel constraintsModel) {
		this.constraintsModel = constraintsModel;
	}

	public ContactPoliciesModel getContactPoliciesModel() {
		if (contactPoliciesModel == null) {
			contactPoliciesModel = new ContactPoliciesModel();
		}

		return contactPoliciesModel;
	}

	public void setContactPoliciesModel(ContactPoliciesModel contactPoliciesModel) {
		this.contactPoliciesModel = contactPoliciesModel;
	}

	public BlockingContactPoliciesModel getBlockingContactPoliciesModel() {
		if (blockingContactPoliciesModel == null) {
			blockingContactPoliciesModel = new BlockingContactPoliciesModel();
		}

		return blockingContactPoliciesModel;
	}

	public void setBlockingContactPoliciesModel(BlockingContactPoliciesModel blockingContactPoliciesModel) {
		this.blockingContactPoliciesModel = blockingContactPoliciesModel;
	}

	/**
	 * No lazy default here, so this returns null until it is set.
	 */
	public TimePeriodsModel getTimePeriodsModel() {
		return timePeriodsModel;
	}

	public void setTimePeriodsModel(TimePeriodsModel timePeriodsModel) {
		this.timePeriodsModel = timePeriodsModel;
	}

	/**
	 * Also has no default and returns null until it is set.
	 */
	public ReportsModel getReportsModel() {
		return reportsModel;
	}

	public void setReportsModel(ReportsModel reportsModel) {
		this.reportsModel = reportsModel;
	}

	public boolean isConstrained() {
		return constrained;
	}

	public void setConstrained(boolean constrained) {
		this.constrained = constrained;
	}

	public String getJobFlowId() {
		return jobFlowId;
	}

	public void setJobFlowId(String jobFlowId) {
		this.jobFlowId = jobFlowId;
	}

	public InputDataTableColumnMetadataNames getInputDataMetadataNames() {
		return inputDataMetadataNames;
	}

	public void setInputDataMetadataNames(
			InputDataTableColumnMetadataNames inputDataMetadataNames) {
		this.inputDataMetadataNames = inputDataMetadataNames;
	}

	public boolean isContainsRefreshMessages() {
		return containsRefreshMessages;
	}

	public void setContainsRefreshMessages(boolean containsRefreshMessages) {
		this.containsRefreshMessages = containsRefreshMessages;
	}

	public int getNumberPromotedCommunications() {
		return numberPromotedCommunications;
	}

	public void setNumberPromotedCommunications(int numberPromotedCommunications) {
		this.numberPromotedCommunications = numberPromotedCommunications;
	}

	public PromoteStatus getPromoteStatus() {
		return promoteStatus;
	}

	public void setPromoteStatus(PromoteStatus promoteStatus) {
		this.promoteStatus = promoteStatus;
	}

	public String getPromotedSolutionName() {
		return promotedSolutionName;
	}

	public void setPromotedSolutionName(String promotedSolutionName) {
		this.promotedSolutionName = promotedSolutionName;
	}

	public String getPromotedSolutionDescription() {
		return promotedSolutionDescription;
	}

	public void setPromotedSolutionDescription(String promotedSolutionDescription) {
		this.promotedSolutionDescription = promotedSolutionDescription;
	}
	
	/**
	 * Scheduled means the job flow id is not empty by StringUtil.isEmpty.
	 */
	public boolean isScheduled() {
		return !StringUtil.isEmpty(jobFlowId);
	}
	
	/**
	 * Uses the id and name inherited from PersistantModel, for example "id:12 name:Plan A".
	 */
	@Override
	public String toString() {
		return "id:" + this.getId() + " name:" + this.getName();
	}
	
	// Indicates whether this scenario is designated as the preferred one.
	public boolean isPreferredScenario() {
		return preferredScenario;
	}

	public void setPreferredScenario(boolean preferredScenario) {
		this.preferredScenario = preferredScenario;
	}

	public Timestamp getLoaded() {
		return loaded;
	}

	public void setLoaded(Timestamp loaded) {
		this.loaded = loaded;
	}

	public boolean isConstrainedByAggregateConstraints() {
		return constrainedByAggregateConstraints;
	}

	public void setConstrainedByAggregateConstraints(boolean constrainedByAggregateConstraints) {
		this.constrainedByAggregateConstraints = constrainedByAggregateConstraints;
	}
	
	// Indicates whether this scenario performs a priority optimization (as opposed to an analytical one)
	public boolean isPriorityOptimization() {
		return priorityOptimization;
	}

	/**
	 * Defined as the negation of the priority flag, so exactly one of the two optimization kinds
	 * is always reported.
	 */
	public boolean isAnalyticalOptimization() {
		return !priorityOptimization;
	}	
	
	public void setPriorityOptimization(boolean priorityOptimization) {
		this.priorityOptimization = priorityOptimization;
	}
}
