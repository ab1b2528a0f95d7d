/*
 * Reads project, scenario, input-data, job, user and property records by handing each request to
 * one of a set of injected data-access objects, using the JDBC Connection the caller passes in.
 * Most methods are single-call pass-throughs. A few assemble objects from several sources: the
 * project-list methods fetch projects and scenarios separately and join them in memory by project
 * id; the three-argument getScenario loads a scenario and then attaches its measures, filters,
 * rules, constraints, time periods and contact policies one source at a time. Every data-access
 * field is set only through its setter, so each one must be set before any method that uses it is
 * called. No method here commits, rolls back or closes the connection, so the caller keeps control
 * of its lifetime.
 */
package com.ralnoro.analytics.mo.db;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.ContactHistoryDO;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataDefinition;
import com.ralnoro.analytics.mo.model.inputdata.InputDataRefreshInfo;
import com.ralnoro.analytics.mo.model.inputdata.InputDataStatus;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTableColumnMetadataNames;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTimestampsInfo;
import com.ralnoro.analytics.mo.model.inputdata.InputDataType;
import com.ralnoro.analytics.mo.model.inputdata.OptimizationGroupDO;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.model.inputdata.TimePeriodsModel;
import com.ralnoro.analytics.mo.model.moma.MOMAInputDataParameters;
import com.ralnoro.analytics.mo.model.moma.MOMATask;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.BlockingContactPoliciesModel;
import com.ralnoro.analytics.mo.model.scenario.ConstraintsModel;
import com.ralnoro.analytics.mo.model.scenario.ContactPoliciesModel;
import com.ralnoro.analytics.mo.model.scenario.OptimizationJob;
import com.ralnoro.analytics.mo.model.scenario.PreferredScenarioAssignment;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.scenario.ScenarioInfo;
import com.ralnoro.analytics.mo.model.scenario.ScenarioMeasureFilters;
import com.ralnoro.analytics.mo.model.scenario.ScenarioMeasures;
import com.ralnoro.analytics.mo.model.scenario.ScenarioStatus;
import com.ralnoro.analytics.mo.model.scenario.ScheduledOptimizationJob;
import com.ralnoro.analytics.mo.model.scenario.SuppressionRulesModel;
import com.ralnoro.analytics.mo.model.scheduler.SchedulingInfo;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state except the data-access collaborators, and calls no static helper other than
 * StringUtil.isEmpty.
 */
public class DBQueryManager {

	/**
	 * Every field below starts as null and is filled only by its setter; a method that uses an
	 * unset field throws NullPointerException when it first dereferences it.
	 */
	private IInputDataDB inputDataDB;
	private IProjectDB projectDB;
	private IScenarioDB scenarioDB;
	private IOptimizationJobsDB optimizationJobsDB;
	private IScheduledOptimizationJobDB scheduledOptimizationJobDB;
	private IProjectInputDataTablesDB projectInputDataTablesDB;
	private IMeasureDB measureDB;
	private IMeasureFilterDB measureFilterDB;
	private ISuppressionRuleDB suppressionRuleDB;
	private IConstraintDB constraintDB;
	private IContactPolicyDB contactPolicyDB;
	private IBlockingContactPolicyDB blockingContactPolicyDB;
	private ITimePeriodDB timePeriodDB;
	private IUserDB userDB;
	private IPropertiesDB propertiesDB;
	private InputDataValidationMessagesDB inputDataValidationMessagesDB;
	private IMOMAInputDataDB momaInputDataDB;


	public IInputDataDB getInputDataDB() {
		return inputDataDB;
	}
	public void setInputDataDB(IInputDataDB inputDataDB) {
		this.inputDataDB = inputDataDB;
	}

	public IProjectDB getProjectDB() {
		return projectDB;
	}
	public void setProjectDB(IProjectDB projectDB) {
		this.projectDB = projectDB;
	}

	public IScenarioDB getScenarioDB() {
		return scenarioDB;
	}
	public void setScenarioDB(IScenarioDB scenarioDB) {
		this.scenarioDB = scenarioDB;
	}

	public IOptimizationJobsDB getOptimizationJobsDB() {
		return optimizationJobsDB;
	}
	public void setOptimizationJobsDB(IOptimizationJobsDB optimizationJobsDB) {
		this.optimizationJobsDB = optimizationJobsDB;
	}
	
	public IScheduledOptimizationJobDB getScheduledOptimizationJobDB() {
		return scheduledOptimizationJobDB;
	}
	
	public void setScheduledOptimizationJobDB(IScheduledOptimizationJobDB scheduledOptimizationJobDB) {
		this.scheduledOptimizationJobDB = scheduledOptimizationJobDB;
	}


	public IProjectInputDataTablesDB getProjectInputDataTablesDB() {
		return projectInputDataTablesDB;
	}
	public void setProjectInputDataTablesDB(IProjectInputDataTablesDB projectInputDataTablesDB) {
		this.projectInputDataTablesDB = projectInputDataTablesDB;
	}

	public IMeasureDB getMeasureDB() {
		return measureDB;
	}
	public void setMeasureDB(IMeasureDB measureDB) {
		this.measureDB = measureDB;
	}

	public IMeasureFilterDB getMeasureFilterDB() {
		return measureFilterDB;
	}
	public void setMeasureFilterDB(IMeasureFilterDB measureFilterDB) {
		this.measureFilterDB = measureFilterDB;
	}
	
	public ISuppressionRuleDB getSuppressionRuleDB() {
		return suppressionRuleDB;
	}
	public void setSuppressionRuleDB(ISuppressionRuleDB suppressionRuleDB) {
		this.suppressionRuleDB = suppressionRuleDB;
	}

	public IConstraintDB getConstraintDB() {
		return constraintDB;
	}
	public void setConstraintDB(IConstraintDB constraintDB) {
		this.constraintDB = constraintDB;
	}

	public IContactPolicyDB getContactPolicyDB() {
		return contactPolicyDB;
	}
	public void setContactPolicyDB(IContactPolicyDB contactPolicyDB) {
		this.contactPolicyDB = contactPolicyDB;
	}

	public IBlockingContactPolicyDB getBlockingContactPolicyDB() {
		return blockingContactPolicyDB;
	}
	public void setBlockingContactPolicyDB(IBlockingContactPolicyDB blockingContactPolicyDB) {
		this.blockingContactPolicyDB = blockingContactPolicyDB;
	}

	public ITimePeriodDB getTimePeriodDB() {
		return timePeriodDB;
	}
	public void setTimePeriodDB(ITimePeriodDB timePeriodDB) {
		this.timePeriodDB = timePeriodDB;
	}

	public IUserDB getUserDB() {
		return userDB;
	}
	public void setUserDB(IUserDB userDB) {
		this.userDB = userDB;
	}
	
	public IPropertiesDB getPropertiesDB() {
		return propertiesDB;
	}
	public void setPropertiesDB(IPropertiesDB propetiesDB) {
		this.propertiesDB = propetiesDB;
	}

	public InputDataValidationMessagesDB getInputDataValidationMessagesDB() {
		return inputDataValidationMessagesDB;
	}
	public void setInputDataValidationMessagesDB(
			InputDataValidationMessagesDB inputDataValidationMessagesDB) {
		this.inputDataValidationMessagesDB = inputDataValidationMessagesDB;
	}

	public IMOMAInputDataDB getMomaInputDataDB() {
		return momaInputDataDB;
	}
	public void setMomaInputDataDB(IMOMAInputDataDB momaInputDataParametersDB) {
		this.momaInputDataDB = momaInputDataParametersDB;
	}	

	
	/**
	 * Fetches the projects and the scenarios for the input data in two separate queries, then
	 * joins them in memory; each project in the returned list has its matching scenarios appended
	 * to getScenarios().
	 */
	public ArrayList getAllProjectsWithInputDataId(Connection connection, int inputDataId) throws MOException
	{ 
		ArrayList projects = projectDB.getAllProjectsWithInputDataId(connection, inputDataId);
		ArrayList scenarios = scenarioDB.getScenariosWithInputDataId(connection, inputDataId);

		// Each project scans the whole scenario list, so the join costs projects times scenarios
		// comparisons; an empty project list returns at once and an empty scenario list leaves
		// every project's scenario collection unchanged.
		for (int i = 0; i < projects.size(); i++)
		{
			Project project = (Project)projects.get(i);
			addScenariosWithSameProjectId(project, scenarios);
		}

		return projects;
	}
	/**
	 * Same fetch-then-join pattern as above, but both lists are scoped to the user's own projects
	 * and scenarios.
	 */
	public ArrayList getUserProjectsList(Connection connection, int userId) throws MOException
	{ 
		ArrayList projects = projectDB.getUserProjectsList(connection, userId);
		ArrayList scenarios = scenarioDB.getUserScenarioList(connection, userId);

		for (int i = 0; i < projects.size(); i++)
		{
			Project project = (Project)projects.get(i);
			addScenariosWithSameProjectId(project, scenarios);
		}

		return projects;
	}
	/**
	 * The project query includes shared projects while scenarios come from getScenarioList for the
	 * user, so a shared project receives only those of its scenarios that this scenario query also
	 * returns.
	 */
	public ArrayList getUserProjectsAndSharedProjectsList(Connection connection, int userId) throws MOException
	{
		ArrayList projects = projectDB.getUserProjectsAndSharedProjectsList(connection, userId);
		ArrayList scenarios = scenarioDB.getScenarioList(connection, userId);

		for (int i = 0; i < projects.size(); i++)
		{
			Project project = (Project)projects.get(i);
			addScenariosWithSameProjectId(project, scenarios);
		}

		return projects;
	}
	/**
	 * Same join as the previous method; only the project query differs, and it leaves out projects
	 * tied to optimization groups.
	 */
	public ArrayList getUserProjectsAndSharedProjectsNotAssociatedWithOptimizationGroupsList(Connection connection, int userId) throws MOException
	{
		ArrayList projects = projectDB.getUserProjectsAndSharedProjectsNotAssociatedWithOptimizationGroupsList(connection, userId);
		ArrayList scenarios = scenarioDB.getScenarioList(connection, userId);

		for (int i = 0; i < projects.size(); i++)
		{
			Project project = (Project)projects.get(i);
			addScenariosWithSameProjectId(project, scenarios);
		}

		return projects;
	}
	/**
	 * Loads one project and only the scenarios whose project id is projectId, then joins them the
	 * same way as the list methods.
	 */
	public Project getProject(Connection connection, int projectId) throws MOException
	{ 
		Project project = projectDB.getProject(connection, projectId);
		ArrayList scenarios = scenarioDB.getScenariosWithProjectId(connection, projectId);
		addScenariosWithSameProjectId(project, scenarios);

		return project;
	}
	/**
	 * Unlike the methods above, these two return the project rows as the project layer builds
	 * them, without the in-memory join of scenarios.
	 */
	public ArrayList getProjectsWithUserId(Connection connection, int userId) throws MOException
	{ 
		return projectDB.getProjectsWithUserId(connection, userId);
	}
	public ArrayList getProjectsWithUserAndInputId(Connection connection, int userId, int inputId) throws MOException
	{ 
		return projectDB.getProjectsWithUserAndInputId(connection, userId, inputId);
	}
	/**
	 * For each scenario whose project id equals the project's id, appends it to the project's
	 * scenario collection, points the scenario back at the project and copies the project's
	 * priority-optimization flag onto it. Scenarios that do not match are skipped and stay in the
	 * list, so the same list can be passed once for each project. For example, scenarios with
	 * project ids 7, 9, 7 and a project with id 7 leave the project holding the first and third
	 * scenarios.
	 */
	private void addScenariosWithSameProjectId(Project project, ArrayList scenarios)
	{
		for (int i = 0; i < scenarios.size(); i++)
		{
			Scenario scenario = (Scenario)scenarios.get(i);
			// Scenarios are linked by project id only; no other field is compared.
			if(scenario.getProjectId() == project.getId())
			{
				project.getScenarios().add(scenario);
				scenario.setProject(project);
				// A scenario attached here takes its priority setting from its project, whereas
				// the three-argument getScenario reads the same flag from the input data.
				scenario.setPriorityOptimization(project.isPriorityOptimization());
			}
		}
	}


	/**
	 * The two overloads differ only in whether the business context is passed on to the uniqueness
	 * check.
	 */
	public boolean isProjectNameUnique(Connection connection, String name, int userId) throws MOException 
	{
		return projectDB.isNameUnique(connection, name, userId);
	}

	public boolean isProjectNameUnique(Connection connection, String name, int userId, String businessContext) throws MOException 
	{
		return projectDB.isNameUnique(connection, name, userId, businessContext);
	}

	/**
	 * Scenario names are checked within a single project.
	 */
	public boolean isScenarioNameUnique(Connection connection, String name, int projectId) throws MOException 
	{
		return scenarioDB.isNameUnique(connection, name, projectId);
	}

	public ScenarioStatus getScenarioStatus(Connection connection, int scenarioId) throws MOException 
	{
		return scenarioDB.getScenarioStatus(connection, scenarioId);
	}

	/**
	 * Returns only what scenarioDB.getScenario builds; none of the measures, rules, constraints,
	 * time periods or policies that the three-argument overload attaches are loaded here.
	 */
	public Scenario getScenario(Connection connection, int scenarioId) throws MOException 
	{
		Scenario scenario = scenarioDB.getScenario(connection, scenarioId);	    
		return scenario;
	}

	/**
	 * Both methods take an array of ids and return whatever list the scenario layer builds; the
	 * first one also leaves out scenarios in submitted status.
	 */
	public ArrayList getScenariosWithMatchingIdAndNotSubmittedStatus(Connection connection, int[] scenarioIds) throws MOException 
	{
		ArrayList scenarios = scenarioDB.getScenariosWithMatchingIdAndNotSubmittedStatus(connection, scenarioIds);	    
		return scenarios;
	}

	public ArrayList getScenariosWithMatchingIds(Connection connection, int[] scenarioIds) throws MOException 
	{
		ArrayList scenarios = scenarioDB.getScenariosWithMatchingIds(connection, scenarioIds);
		return scenarios;
	}	

	/**
	 * Builds a fully populated scenario. It loads the base record and, if one exists, attaches
	 * each model in turn. When the scenario is not found, null is returned and no further queries
	 * run.
	 */
	public Scenario getScenario(Connection connection, int scenarioId, int inputDataId) throws MOException 
	{
		Scenario scenario = scenarioDB.getScenario(connection, scenarioId);	    

		if(scenario != null)
		{
			//determine whether this scenario is the preferred scenario of the input data
			
			PreferredScenarioAssignment preferredScenarioAssignment = 
				inputDataDB.getPreferredScenarioAssignment(connection, inputDataId);
			// A scenario counts as preferred only when an assignment exists for the input data and
			// its scenario id equals scenarioId; no assignment gives false.
			boolean isPreferredScenario =	preferredScenarioAssignment != null &&
											scenarioId == preferredScenarioAssignment.getScenarioId();			
			scenario.setPreferredScenario(isPreferredScenario);

			// Measures and, below, time periods are keyed by the inputDataId argument, not by the
			// scenario's own input data id.
			ScenarioMeasures measures = measureDB.getScenarioMeasures(connection, scenarioId, inputDataId);
			scenario.setMeasures(measures);

			// The filter, suppression, constraint and contact-policy loaders receive the scenario
			// object itself, so each one sees the fields already set on it by the earlier steps,
			// including the measures.
			ScenarioMeasureFilters filters = measureFilterDB.getScenarioMeasureFilters(connection, scenario);
			scenario.setMeasureFilters(filters);
			
			SuppressionRulesModel suppressionRulesModel = suppressionRuleDB.getSuppressionRulesModel(connection, scenario); 
			scenario.setSuppressionRulesModel(suppressionRulesModel);
			
			ConstraintsModel constraintsModel = constraintDB.getConstraintsModel(connection, scenario);
			scenario.setConstraintsModel(constraintsModel);

			TimePeriodsModel timePeriodsModel = timePeriodDB.getTimePeriodsModel(connection, inputDataId);	    
			scenario.setTimePeriodsModel(timePeriodsModel);

			ContactPoliciesModel contactPoliciesModel = contactPolicyDB.getContactPoliciesModel(connection, scenario);
			scenario.setContactPoliciesModel(contactPoliciesModel);

			BlockingContactPoliciesModel blockingContactPoliciesModel = blockingContactPolicyDB.getBlockingContactPoliciesModel(connection, scenario);
			scenario.setBlockingContactPoliciesModel(blockingContactPoliciesModel);
			
			// The priority flag comes from scenario.getInputDataId(), so it follows the scenario's
			// stored input data even when the inputDataId argument names a different one.
			boolean priorityOptimization = inputDataDB.isPriorityOptimization(connection, scenario.getInputDataId());
			scenario.setPriorityOptimization(priorityOptimization);
			
		}
		return scenario;
	}



	/**
	 * The two-argument forms return jobs for the user alone or with shared jobs; the overloads
	 * below pass a business context through as well.
	 */
	public ArrayList getMyAndSharedOptimizationJobs(Connection connection, int userId) throws MOException 
	{
		return optimizationJobsDB.getMyAndSharedOptimizationJobs(connection, userId);
	}
	public ArrayList getMyOptimizationJobs(Connection connection, int userId) throws MOException 
	{
		return optimizationJobsDB.getMyOptimizationJobs(connection, userId); 
	}
	
	public ArrayList getMyAndSharedOptimizationJobs(Connection connection, int userId, String businessContext) throws MOException 
	{
		return optimizationJobsDB.getMyAndSharedOptimizationJobs(connection, userId, businessContext);
	}
	public ArrayList getMyOptimizationJobs(Connection connection, int userId, String businessContext) throws MOException 
	{
		return optimizationJobsDB.getMyOptimizationJobs(connection, userId, businessContext); 
	}

	/**
	 * Both the no-argument and the three-argument forms are named getAllScheduledOptimizationJobs,
	 * but only the second filters by user id and business context.
	 */
	public ArrayList getAllScheduledOptimizationJobs(Connection connection) throws MOException 
	{
		return scheduledOptimizationJobDB.getAllScheduledOptimizationJobs(connection);
	}
	public ArrayList getMyScheduledOptimizationJobs(Connection connection, int userId) throws MOException 
	{
		return scheduledOptimizationJobDB.getMyScheduledOptimizationJobs(connection, userId); 
	}
	public ArrayList getAllScheduledOptimizationJobs(Connection connection, int userId, String businessContext) throws MOException 
	{
		return scheduledOptimizationJobDB.getAllScheduledOptimizationJobs(connection, userId, businessContext);
	}
	public ArrayList getMyScheduledOptimizationJobs(Connection connection, int userId, String businessContext) throws MOException 
	{
		return scheduledOptimizationJobDB.getMyScheduledOptimizationJobs(connection, userId, businessContext); 
	}
	/**
	 * Scheduled jobs are looked up by the user id together with a job flow id string, not by a
	 * numeric job id.
	 */
	public ScheduledOptimizationJob getScheduledOptimizationJob(Connection connection, int userId, String jobFlowId) throws MOException 
	{
		return scheduledOptimizationJobDB.getScheduledOptimizationJob(connection, userId, jobFlowId);
	}




	/**
	 * Queries with a one-element id array and returns the first job in the result, or null when
	 * the result is empty; any extra jobs for the same scenario are ignored.
	 */
	public OptimizationJob getOptimizationJobWithScenarioId(Connection connection, int scenarioId) throws MOException 
	{
		OptimizationJob optimizationJob = null;

		int[] scenarioIds = new int[]{scenarioId};
		ArrayList optimizationJobs = optimizationJobsDB.getOptimizationJobsWithMatchingScenarioIds(connection, scenarioIds);
		// The result is expected to be a list, never null, because isEmpty is called on it
		// directly.
		if(!optimizationJobs.isEmpty())
			optimizationJob = (OptimizationJob)optimizationJobs.get(0);

		return optimizationJob;
	}

	/**
	 * Array form of the lookup above, returning the full list rather than its first element.
	 */
	public ArrayList getOptimizationJobsWithMachingScenarioIds(Connection connection, int[] scenarioIds) throws MOException 
	{
		ArrayList optimizationJobs = optimizationJobsDB.getOptimizationJobsWithMatchingScenarioIds(connection, scenarioIds);
		return optimizationJobs;
	}


	/**
	 * Both measure lists are keyed by input data id; the second keeps only the measures the
	 * measure layer classes as numeric.
	 */
	public ArrayList getInputDataMeasures(Connection connection, int inputDataId) throws MOException
	{	
		return measureDB.getInputDataMeasures(connection, inputDataId);	
	}

	public ArrayList getNumericInputDataMeasures(Connection connection, int inputDataId) throws MOException
	{	
		return measureDB.getNumericInputDataMeasures(connection, inputDataId);	
	}

	/**
	 * The prepopulated constraints need only the input data id, while the two policy loaders below
	 * also need its time periods.
	 */
	public ArrayList getPrepopulatedConstraints(Connection connection, int inputDataId) throws MOException 
	{	
		return constraintDB.getPrepopulatedConstraints(connection, inputDataId);	
	}

	public ArrayList getPrepopulatedContactPolicies(Connection connection, int inputDataId) throws MOException
	{	
		// The time periods are read first because the contact-policy loader takes them as an
		// argument.
		TimePeriodsModel timePeriodsModel = timePeriodDB.getTimePeriodsModel(connection, inputDataId);	    	
		return contactPolicyDB.getPrepopulatedContactPolicies(connection, inputDataId, timePeriodsModel);
	}

	public ArrayList getPrepopulatedBlockingContactPolicies(Connection connection, int inputDataId) throws MOException
	{	
		// Same order as above: time periods first, then the blocking policies built against them.
		TimePeriodsModel timePeriodsModel = timePeriodDB.getTimePeriodsModel(connection, inputDataId);	    
		return blockingContactPolicyDB.getPrepopulatedBlockingContactPolicies(connection, inputDataId, timePeriodsModel);
	}

	/**
	 * The SAS library object is passed through unchanged to the input data loader.
	 */
	public InputData getInputData(Connection connection, int inputDataId, SASLibraryDO libraryDO) throws MOException
	{	
		return inputDataDB.getInputData(connection, inputDataId, libraryDO);
	}
	
	/**
	 * True when the input data's metadata names a non-empty agent table, using StringUtil.isEmpty
	 * for the test; the metadata object itself is expected to be non-null because it is
	 * dereferenced directly.
	 */
	public boolean isAgentInInputData(Connection connection,int inputDataId) throws MOException
	{
		InputDataTableColumnMetadataNames inputDataMetadataNames = inputDataDB.getInputDataMetadataNames(connection, inputDataId);
		return !StringUtil.isEmpty(inputDataMetadataNames.getAgentTableName());
	}

	public ArrayList getCharacterCommunicationAttributes(Connection connection, int inputDataId) throws MOException
	{	
		return inputDataDB.getCharacterCommunicationAttributes(connection, inputDataId);
	}

	/**
	 * The constraint queries below are keyed by scenario id, not by input data id.
	 */
	public ArrayList getBindingNonRatioConstraintsAsFilterValues(Connection connection, int scenarioId) throws MOException
	{	
		return constraintDB.getBindingNonRatioConstraintsAsFilterValues(connection, scenarioId);	
	}

	public int[] getInfeasibleConstraintIds(Connection connection, int scenarioId) throws MOException
	{	
		return constraintDB.getInfeasibleConstraintIds(connection, scenarioId);	
	}

	/**
	 * These two id lists feed the merge in getUserIdsThatUserSharesWithOrUseInputData.
	 */
	public int[] getUserIdsThatUserSharesWith(Connection connection, int userId) throws MOException 
	{	
		return userDB.getUserIdsThatUserSharesWith(connection, userId);	
	}
	public int[] getUserIdsThatUseInputData(Connection connection, int inputDataId) throws MOException 
	{	
		return projectDB.getUserIdsThatUseInputData(connection, inputDataId);	
	}
	/**
	 * Merges two user id sets in order: every id the user shares with, then each id that uses the
	 * input data and is neither already present nor the user's own id. For example, userId 3,
	 * shares {1, 2}, users of the data {2, 3, 4} gives {1, 2, 4}.
	 */
	public int[] getUserIdsThatUserSharesWithOrUseInputData(Connection connection, int userId, int inputDataId) throws MOException 
	{
		List<Integer> userIds = new ArrayList<Integer>();
		
		int[] shareWithUserIds = getUserIdsThatUserSharesWith(connection, userId);
		int[] useInputDataUserIds = getUserIdsThatUseInputData(connection, inputDataId);
		
		// The first list is copied as is, so any duplicates or the user's own id in it are kept;
		// only the second list is filtered.
		for(int i=0; i<shareWithUserIds.length; i++)
		{
			userIds.add(shareWithUserIds[i]);
		}
		for(int i=0; i<useInputDataUserIds.length; i++)
		{
			int value = useInputDataUserIds[i];			
			// The int is autoboxed, and List.contains compares with equals, so the check matches
			// by value; each check scans the whole list, making the merge quadratic in the list
			// sizes.
			if((value != userId) && !userIds.contains(value))
				userIds.add(value);
		}
		
		// The list is copied into a new int array of exactly its size, so an empty merge gives a
		// zero-length array rather than null.
		int[] ids = new int[userIds.size()];
		for(int i=0; i<userIds.size(); i++)
		{
			ids[i] = userIds.get(i);
		}
		
		return ids;
	}
	
	/**
	 * Plain user listings; the second leaves out the given user and the third keeps only the users
	 * this user shares with.
	 */
	public List getAllUsers(Connection connection) throws MOException
	{
		return userDB.getAllUsers(connection);
	}
	
	public List getAllUsersExceptForUserId(Connection connection, int userId) throws MOException
	{
		return userDB.getAllUsersExceptForUserId(connection, userId);
	}	
	
	public List getUsersThatUserSharesWith(Connection connection, int userId) throws MOException
	{
		return userDB.getUsersThatUserSharesWith(connection,userId);
	}	

	public boolean containsActiveConstraints(Connection connection, int scenarioId) throws MOException
	{	
		return constraintDB.containsActiveConstraints(connection, scenarioId);	
	}

	public boolean containsActiveAggregateConstraints(Connection connection, int scenarioId) throws MOException
	{	
		return constraintDB.containsActiveAggregateConstraints(connection, scenarioId);	
	}
	
	/**
	 * Reads one named property from the properties store; whatever propertiesDB returns for an
	 * unknown key is passed back unchanged.
	 */
	public String getPropertyValue(Connection connection, String key) throws MOException
	{	
		return propertiesDB.getPropertyValue(connection, key);	
	}	
	
	public ArrayList getInputDataValidationMessages(Connection connection, int inputDataId) throws MOException
	{
		return inputDataValidationMessagesDB.getValidationMessages(connection, inputDataId);
	}	
	
	/**
	 * The parameters can be found by either of two string keys, a library metadata id or an
	 * optimization group id.
	 */
	public MOMAInputDataParameters getMOMAInputDataParametersUsingInputDataLibraryMetadataId(Connection connection, String inputDataLibraryMetadataId) throws MOException
	{
		return momaInputDataDB.getMOMAInputDataParametersUsingInputDataLibraryMetadataId(connection, inputDataLibraryMetadataId);	
	}
	
	public MOMAInputDataParameters getMOMAInputDataParametersUsingOptimizationGroupId(Connection connection, String optimizationGroupId) throws MOException
	{
		return momaInputDataDB.getMOMAInputDataParametersUsingOptimizationGroupId(connection, optimizationGroupId);	
	}
	
	/**
	 * The campaign ids are looked up by a library metadata id string.
	 */
	public List getMOMACampaignIds(Connection connection, String libraryMetadataId) throws MOException
	{
		return momaInputDataDB.getCampaignIds(connection, libraryMetadataId);	
	}
	
	/**
	 * Both flags are read from the scenario layer by scenario id and describe where the scenario's
	 * input data came from.
	 */
	public boolean isScenarioInputDataCreatedByMA(Connection connection, int scenarioId) throws MOException
	{
		return scenarioDB.isScenarioInputDataCreatedByMA(connection, scenarioId);
	}
	
	public boolean isScenarioInputDataAnOptimizationGroup(Connection connection, int scenarioId) throws MOException
	{
		return scenarioDB.isScenarioInputDataAnOptimizationGroup(connection, scenarioId);
	}
	
	/**
	 * The optimization group object is resolved from a scenario id by the input-data layer, not by
	 * the scenario layer.
	 */
	public OptimizationGroupDO getOptimizationGroupDOUsingScenarioId(Connection connection, int scenarioId) throws MOException
	{
		return inputDataDB.getOptimizationGroupDOUsingScenarioId(connection, scenarioId);	
	}
	
	public String getScenarioInputDataLibraryMetadataId(Connection connection, int scenarioId) throws MOException
	{
		return scenarioDB.getScenarioInputDataLibraryMetadataId(connection, scenarioId);
	}

	/**
	 * The four methods below give the same input data id from four different keys: library
	 * metadata id, optimization group id, project id and scenario id.
	 */
	public int getInputDataIdUsingLibraryMetadataId(Connection connection, String libraryMetadataId) throws MOException
	{
		return inputDataDB.getInputDataIdUsingLibraryMetadataId(connection, libraryMetadataId);
	}
	
	public int getInputDataIdUsingOptimizationGroupId(Connection connection, String optimizationGroupId) throws MOException
	{
		return inputDataDB.getInputDataIdUsingOptimizationGroupId(connection, optimizationGroupId);
	}	
	
	public int getInputDataIdUsingProjectId(Connection connection, int projectId) throws MOException
	{
		return projectDB.getProjectInputDataId(connection, projectId);
	}
	
	public int getInputDataIdUsingScenarioId(Connection connection, int scenarioId) throws MOException
	{
		return scenarioDB.getInputDataId(connection, scenarioId);
	}
	
	/**
	 * The reverse of getInputDataIdUsingLibraryMetadataId: an input data id in, a library metadata
	 * id out.
	 */
	public String getInputDataLibraryMetadataIdUsingInputDataId(Connection connection, int inputDataId) throws MOException
	{
		return inputDataDB.getInputDataLibraryMetadataId(connection, inputDataId);
	}

	/**
	 * The same lookup getScenario uses to set a scenario's priority flag.
	 */
	public boolean isInputDataUsingPriorityOptimization(Connection connection, int inputDataId) throws MOException
	{
		return inputDataDB.isPriorityOptimization(connection, inputDataId);
	}
	
	public ContactHistoryDO getContactHistory(Connection connection, int inputDataId) throws MOException
	{
		return inputDataDB.getContactHistory(connection, inputDataId);		
	}
	
	/**
	 * Returns the same metadata object isAgentInInputData reads the agent table name from.
	 */
	public InputDataTableColumnMetadataNames getInputDataTableColumnMetadataNames(Connection connection, 
																								int inputDataId) throws MOException
	{
		return inputDataDB.getInputDataMetadataNames(connection, inputDataId);
	}
	
	/**
	 * The refresh messages and the copy messages are both kept per scenario.
	 */
	public ArrayList getScenarioRefreshMessages(Connection connection, int scenarioId) throws MOException
	{
		return scenarioDB.getScenarioRefreshMessages(connection, scenarioId);
	}
	
	public ArrayList getCopyScenarioMessages(Connection connection, int scenarioId) throws MOException
	{
		return scenarioDB.getCopyScenarioMessages(connection, scenarioId);
	}
	
	/**
	 * Not scoped to any user or id; returns every scheduled refresh job the input-data layer
	 * lists.
	 */
	public ArrayList getScheduledRefreshInputDataJobs(Connection connection) throws MOException
	{
		return inputDataDB.getScheduledRefreshInputDataJobs(connection);
	}
	
	/**
	 * Returns the project row as the project layer builds it, without the in-memory scenario join
	 * done by getProject.
	 */
	public Project getProjectForScenarioId(Connection connection, int scenarioId) throws MOException
	{
		return projectDB.getProjectForScenarioId(connection, scenarioId);
	}		
	
	public ArrayList getProjectInputDataLibraryMetadataIdList(Connection connection) throws MOException
	{
		return projectDB.getProjectInputDataLibraryMetadataIdList(connection);
	}		
		

	/**
	 * Name, status and type lookups come in pairs keyed by a numeric input data id or by a string
	 * optimization group id.
	 */
	public String getInputDataName(Connection connection, int inputDataId) throws MOException
	{
		return inputDataDB.getInputDataName(connection, inputDataId);
	}
	
	public String getInputDataNameUsingOptimizationGroupId(Connection connection, String optimizationGroupId) throws MOException
	{
		return inputDataDB.getInputDataNameUsingOptimizationGroupId(connection, optimizationGroupId);
	}
	
	public String getInputDataNameUsingLibraryMetadataId(Connection connection, String libraryMetadataId) throws MOException
	{
		return inputDataDB.getInputDataNameUsingLibraryMetadataId(connection, libraryMetadataId);
	}	
		
	public InputDataStatus getInputDataStatus(Connection connection, int inputDataId) throws MOException
	{
		return inputDataDB.getInputDataStatus(connection, inputDataId);
	}
	
	public InputDataStatus getInputDataStatusUsingOptimizationGroupId(Connection connection, String optimizationGroupId) throws MOException
	{
		return inputDataDB.getInputDataStatusUsingOptimizationGroupId(connection, optimizationGroupId);
	}
	
	public InputDataType getInputDataTypeUsingInputDataId(Connection connection, int inputDataId) throws MOException
	{
		return inputDataDB.getInputDataTypeUsingInputDataId(connection, inputDataId);
	}
	
	public InputDataType getInputDataTypeUsingOptimizationGroupId(Connection connection, String optimizationGroupId) throws MOException
	{
		return inputDataDB.getInputDataTypeUsingOptimizationGroupId(connection, optimizationGroupId);
	}
	
	/**
	 * Both counts come straight from the input-data layer as int values.
	 */
	public int getNumberOfCustomersInInputData(Connection connection, int inputDataId) throws MOException
	{
		return inputDataDB.getNumberOfCustomersInInputData(connection, inputDataId);
	}
	
	public int getNumberOfHistoricalContactsInInputData(Connection connection, int inputDataId) throws MOException
	{
		return inputDataDB.getNumberOfHistoricalContactsInInputData(connection, inputDataId);
	}
	
	/**
	 * These lookups take the connection as sqlConnection; it is passed through in the same way as
	 * elsewhere.
	 */
	public String getPromotedSolutionDataSetName(Connection sqlConnection, int scenarioId) throws MOException 
	{
		return scenarioDB.getPromotedSolutionDataSetName(sqlConnection, scenarioId);
	}
	
	/**
	 * The list form returns every preferred-scenario assignment for the input data; the single
	 * form is the one getScenario uses to mark a scenario as preferred.
	 */
	public List getPreferredScenarioAssignments(Connection sqlConnection, int inputDataId) throws MOException 
	{
		return inputDataDB.getPreferredScenarioAssignments(sqlConnection, inputDataId);
	}
	
	public PreferredScenarioAssignment getPreferredScenarioAssignment(Connection sqlConnection, int inputDataId) throws MOException 
	{
		return inputDataDB.getPreferredScenarioAssignment(sqlConnection, inputDataId);
	}
	
	/**
	 * Finds the latest unassignment record for one scenario within the given input data.
	 */
	public PreferredScenarioAssignment getMostRecentPreferredScenarioUnAssignment(Connection sqlConnection, int inputDataId, int scenarioId) throws MOException 
	{
		return inputDataDB.getMostRecentPreferredScenarioUnAssignment(sqlConnection, inputDataId, scenarioId);
	}
	
	public List getAllOptimizationGroupIds(Connection sqlConnection) throws MOException 
	{
		return inputDataDB.getAllOptimizationGroupIds(sqlConnection);
	}
	
	/**
	 * Maps an optimization group id to its subject id string.
	 */
	public String getSubjectIdUsingOptimizationGroupId(Connection sqlConnection, String optimizationGroupId) throws MOException 
	{
		return inputDataDB.getSubjectIdUsingOptimizationGroupId(sqlConnection, optimizationGroupId);
	}
	
	/**
	 * The business context can be read at three levels: input data, project or scenario, each by
	 * its own id.
	 */
	public String getInputDataBusinessContext(Connection sqlConnection, int inputDataId) throws MOException 
	{
		return inputDataDB.getBusinessContext(sqlConnection, inputDataId);
	}
	
	public String getProjectBusinessContext(Connection sqlConnection, int projectId) throws MOException 
	{
		return projectDB.getBusinessContext(sqlConnection, projectId);
	}
	
	public String getScenarioBusinessContext(Connection sqlConnection, int scenarioId) throws MOException 
	{
		return scenarioDB.getBusinessContext(sqlConnection, scenarioId);
	}
	
	public String getUserName(Connection sqlConnection, int userId) throws MOException 
	{
		return userDB.getName(sqlConnection, userId);
	}
	
	public String getScenarioName(Connection sqlConnection, int scenarioId) throws MOException 
	{
		return scenarioDB.getScenarioName(sqlConnection, scenarioId);
	}
	
	/**
	 * The project name is resolved from a scenario id by the scenario layer.
	 */
	public String getProjectNameUsingScenarioId(Connection sqlConnection, int scenarioId) throws MOException 
	{
		return scenarioDB.getProjectName(sqlConnection, scenarioId);
	}

	/**
	 * Timestamp and refresh details for one input data set, returned as the input-data layer
	 * builds them.
	 */
	public InputDataTimestampsInfo getInputDataTimestamps(Connection connection, int inputDataId) throws MOException 
	{
		return inputDataDB.getInputDataTimestamps(connection, inputDataId);	
	}
	
	public InputDataRefreshInfo getRefreshData(Connection connection, int inputDataId) throws MOException 
	{
		return inputDataDB.getRefreshData(connection, inputDataId);	
	}
	/**
	 * Although it works on project ids, this method returns ScenarioInfo objects, the same element
	 * type as the scenario form below.
	 */
	public List<ScenarioInfo> getProjectInfoListWithMatchingIds(Connection connection, List<Integer> projectIds) throws MOException 
	{
		return projectDB.getProjectInfoListWithMatchingIds(connection, projectIds);
	}

	public List<ScenarioInfo> getScenarioInfoListWithMatchingIds(Connection connection, List<Integer> scenarioIds) throws MOException 
	{
		return scenarioDB.getScenarioInfoListWithMatchingIds(connection, scenarioIds);
	}

	/**
	 * Scheduling info and job flow id exist for both input data and scenarios, each read from its
	 * own layer.
	 */
	public SchedulingInfo getInputDataSchedulingInfo(Connection connection, int inputDataId) throws MOException 
	{
		return inputDataDB.getSchedulingInfo(connection, inputDataId);	
	}
	
	public String getInputDataJobFlowId(Connection connection, int inputDataId) throws MOException 
	{
		return inputDataDB.getJobFlowId(connection, inputDataId);	
	}
	
	public SchedulingInfo getScenarioSchedulingInfo(Connection connection, int scenarioId) throws MOException 
	{
		return scenarioDB.getSchedulingInfo(connection, scenarioId);	
	}
	
	public String getScenarioJobFlowId(Connection connection, int scenarioId) throws MOException 
	{
		return scenarioDB.getJobFlowId(connection, scenarioId);	
	}
	/**
	 * Returns every input data definition with no filtering.
	 */
	public List<InputDataDefinition> getAllInputDataDefinitions(Connection connection) throws MOException
	{
		return inputDataDB.getAllInputDataDefinitions(connection);
	}

	/**
	 * The MOMA task is looked up by numeric input data id, unlike the MOMA parameter lookups
	 * above, which use string ids.
	 */
	public MOMATask getMOMATask(Connection connection, int inputDataId) throws MOException 
	{
		return momaInputDataDB.getMOMATask(connection, inputDataId);	
	}

    /**
     * Standalone run of the user-id merge with fixed arrays {1, 2} and {2, 4, 5}; it prints 1, 2,
     * 4, 5, one per line, and has no calling user id to drop.
     */
    public static void main( String[] args ) 
    {
    	List<Integer> userIds = new ArrayList<Integer>();
    	int[] shareWithUserIds = {1,2};
    	int[] useInputDataUserIds = {2,4,5};
    	
		
		for(int i=0; i<shareWithUserIds.length; i++)
		{
			userIds.add(shareWithUserIds[i]);
		}
		for(int i=0; i<useInputDataUserIds.length; i++)
		{
			int value = useInputDataUserIds[i];			
			// Only the duplicate test is applied here, so 2 is added once and 4 and 5 are appended
			// after it.
			if(!userIds.contains(value))
				userIds.add(value);
		}
		
		int[] ids = new int[userIds.size()];
		for(int i=0; i<userIds.size(); i++)
		{
			ids[i] = userIds.get(i);
			System.out.println(ids[i]);
		}    	
    	

    }
}
