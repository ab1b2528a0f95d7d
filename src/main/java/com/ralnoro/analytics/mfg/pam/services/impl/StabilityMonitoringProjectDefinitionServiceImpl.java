/*
 * Service layer for stability monitoring projects: most public methods build a command object, or
 * call a DAO or helper bean, run it and return its result, and route any Exception through
 * PAMException.validateAndThrowPAMException with a code naming the failed operation. The project
 * lifecycle is saving (status INCOMPLETE), fitting (status RUNNING plus a lock set through the
 * definition helper), on-demand scoring, scheduling, owner change, soft delete and restore. The
 * read paths return model associations with fit statistics, fitted and scored points, aggregated
 * tag points, stable periods, rule violations and group permissions. Most collaborators are looked
 * up from PAMSpringBeanLocator on each call, and the tag and event chart queries delegate to a new
 * DataVisualizationServiceImpl.
 */
package com.ralnoro.analytics.mfg.pam.services.impl;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.common.util.id.IDGenerator;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringModels;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectDefinition;
import com.ralnoro.analytics.mfg.pam.model.dto.FittedDataPointsDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.IdentityInfo;
import com.ralnoro.analytics.mfg.pam.model.dto.ModelDetailsDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectDefinitionDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectExplanatoryVariableDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectModelAssociationDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectModelScoreInfoDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectScoreInfoDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectStablePeriodDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringRuleViolationInfoDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.VisHeader;
import com.ralnoro.analytics.mfg.pam.model.dto.VisPoint;
import com.ralnoro.analytics.mfg.pam.services.StabilityMonitoringProjectDefinitionService;
import com.ralnoro.analytics.mfg.pam.services.command.FetchSmartObjectPermissionsCommand;
import com.ralnoro.analytics.mfg.pam.services.command.UpdateSmartObjectPermissions;
import com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring.CreateStabilityMonitoringProjectCommand;
import com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring.DeleteStabilityMonitoringProjectDefinition;
import com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring.FetchAggregatedDataValuesCommand;
import com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring.FetchExplanatoryVariablesCommand;
import com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring.FetchFitStatisticsCommand;
import com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring.FetchFittedDataValuesCommand;
import com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring.FetchModelDetails;
import com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring.FetchProjectDefinitionCommand;
import com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring.FetchRuleViolationsInformationCommand;
import com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring.FetchScoredTagDataValuesCommand;
import com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring.FetchStabilityMonitoringModelsCommand;
import com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring.FetchStabilityMonitoringProjectDefinitionListCommand;
import com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring.FetchStablePeriodsCommand;
import com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring.FitStabilityMonitoringProjectCommand;
import com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring.RestoreStabilityMonitoringProjectDefinitionCommand;
import com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring.ScoreStabilityMonitoringProjectOnDemandCommand;
import com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring.StabilityMonitoringProjectChangeOwnerCommand;
import com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring.StabilityMonitoringProjectDefinitionBusinessRulesChecker;
import com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring.StabiltyMonitoringProjectDefinitionUniqueNameGeneratorCommand;
import com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring.UpdateStabilityMonitoringProjectCommand;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Concrete implementation for the StabilityMonitoringProjectDefinitionService.
 *
 */
public class StabilityMonitoringProjectDefinitionServiceImpl implements StabilityMonitoringProjectDefinitionService{

	/**
	 * Prefix handed to IDGenerator.generateUniqueID, so every id produced by
	 * generateStabilityMonitoringProjectId is built from this value.
	 */
	private static final String STABILITY_MONITORING_ID_PREFIX = "SM";

	/**
	 * Injected DAO; only getFittedProjectModelAssociationInformation reads it, to reach the model
	 * association DAO, while the other methods get their DAOs from PAMSpringBeanLocator.
	 */
	@Autowired
	private StabilityMonitoringProjectDefinitionDAO stabilityMonitoringProjectDefinitionDAO;
	

	@Override
	public String generateStabilityMonitoringProjectId() throws PAMException {
		String id = null;
		// Any exception from the generator, checked or unchecked, is passed to
		// validateAndThrowPAMException with the general runtime code; id stays null until the
		// generator returns.
		try {
			id = IDGenerator.generateUniqueID(STABILITY_MONITORING_ID_PREFIX);
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.RUNTIME_GENERAL_EXCEPTION_TXT);
		}
		return id;
	}

	/**
	 * Counts points for a tag over the date range through a new DataVisualizationServiceImpl; the
	 * last argument is -1 here, whereas getDataForTag passes the configured maximum point count in
	 * the same position.
	 */
	@Override
	public VisHeader getCountForTag(String tagTypeCode, String tagId, String startDate, String endDate) throws PAMException {
		return new DataVisualizationServiceImpl().getCountForTag(tagTypeCode, tagId, startDate, endDate, -1);
	}

	@Override
	public VisHeader getDataForTag(String tagTypeCode, String tagId, String startDate, String endDate) throws PAMException {
		// The cap is read from the config provider on each call, so the value used is whatever the
		// provider returns at request time.
		int pointCountMax = PAMSpringBeanLocator.getConfigProvider().getMaxDataPointsForStabilityMonitoringGraph();
		return new DataVisualizationServiceImpl().getDataForTag(tagTypeCode, tagId, startDate, endDate, pointCountMax);
	}

	@Override
	public VisHeader getCountForEvent(String assetId, String assetSourceTypeCode, String eventId, String eventSourceTypeCode, String startDate, String endDate)
			throws PAMException {
		// Passes -1 in the last position, as getCountForTag does, rather than a configured point
		// maximum.
		return new DataVisualizationServiceImpl().getCountForEvent(assetId, assetSourceTypeCode, eventId, eventSourceTypeCode, startDate, endDate, -1);
	}

	/**
	 * Read-write transaction; rollbackFor=Exception.class also rolls back on checked exceptions,
	 * so a failing create command undoes writes made within this transaction.
	 */
	@Override
	@Transactional(readOnly=false, propagation=Propagation.REQUIRED, isolation=Isolation.READ_COMMITTED, rollbackFor=Exception.class)
	public StabilityMonitoringProjectDefinitionDTO saveProjectDefinition( StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProject) throws PAMException {
		try {
			// a saved definition starts with the status incomplete
			stabilityMonitoringProject.setProjectStatusCode("INCOMPLETE");
			CreateStabilityMonitoringProjectCommand smProject = new CreateStabilityMonitoringProjectCommand(stabilityMonitoringProject);
			smProject.execute();
			// The result is the DTO the command exposes after execute, which need not be the
			// argument object; callers must use the returned value.
			stabilityMonitoringProject = smProject.getStabilityMonitoringProjectDefinition();
		} catch (Exception ex) {
			PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAMEXCEPTION_SAVE_SM_TXT);
		}
		return stabilityMonitoringProject;
	}

	/**
	 * Delegates to the business-rules checker built with a DAO from the locator, using its
	 * one-argument overload; the owner-change path below uses the two-argument overload that also
	 * takes an owner name.
	 */
	@Override
	@Transactional(readOnly=false, propagation=Propagation.REQUIRED, isolation=Isolation.READ_COMMITTED, rollbackFor=Exception.class)
	public boolean doesDuplicateNameExists(String projectDefinitionName) throws PAMException {
		boolean dupExists = false;
		try {
			dupExists = new StabilityMonitoringProjectDefinitionBusinessRulesChecker(PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO()).doesDuplicateNameExists(projectDefinitionName);
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e,PAMExceptionCode.PAMEXCEPTION_SM_DUP_CHECK_TXT);
		}
		return dupExists;
	}

	
	/**
	 * Not transactional at this level; the lock and status change go through the definition helper
	 * first, then the fit command runs.
	 */
	@Override
	public StabilityMonitoringProjectDefinitionDTO fitModels(StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProject) throws PAMException{
		try {
			
			// set the status to running and lock the project for updates, and update the last fit date time as just now
			stabilityMonitoringProject.setProjectStatusCode("RUNNING");
			stabilityMonitoringProject.setLastFitDateTime(new Date());
			PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionHelper().updateProjectLockAndStatusBeforeFitting(stabilityMonitoringProject);			
			
			FitStabilityMonitoringProjectCommand stabilityMonitoringProjectFitCmd = new FitStabilityMonitoringProjectCommand(stabilityMonitoringProject);
			// The same DTO instance is returned, still carrying RUNNING unless the command changes
			// that object during execute.
			stabilityMonitoringProjectFitCmd.execute();
			
			
		} catch (Exception ex) {
			PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAMEXCEPTION_FIT_MODELS_TXT);
		}
		return stabilityMonitoringProject;
	}

	/**
	 * Read-only transaction around the association lookup and the statistics fetch.
	 */
	@Override
	@Transactional(readOnly=true, propagation=Propagation.REQUIRED, isolation=Isolation.READ_COMMITTED, rollbackFor=Exception.class)
	public List<StabilityMonitoringProjectModelAssociationDTO> getFittedProjectModelAssociationInformation(String projectId) throws PAMException {
		List<StabilityMonitoringProjectModelAssociationDTO> stabilityMonitoringProjectModelAssociations = null;
		boolean isStatsPresent = false;
		try {
			stabilityMonitoringProjectModelAssociations = stabilityMonitoringProjectDefinitionDAO.getStabilityMonitoringProjectModelAssociationDAO().findModelAssociationsListByProjectId(projectId);
			// A null or empty association list is returned as it came from the DAO, without
			// fetching any statistics.
			if( stabilityMonitoringProjectModelAssociations != null && stabilityMonitoringProjectModelAssociations.size() > 0 ) {

				// Scans for at least one association whose fit status is 0; the break stops at the
				// first match, so one such model is enough to trigger the statistics fetch.
				for(StabilityMonitoringProjectModelAssociationDTO modelAssoc : stabilityMonitoringProjectModelAssociations){
					if(modelAssoc.getFitStatus()==0){
						isStatsPresent=true;
						break;
					}
				}
		
			// If no association has fit status 0, the list is returned without statistical values
			// or best-fit criterion names being set.
			if (isStatsPresent) {
			// One command fetches statistics for the whole project; the results are then spread
			// over the associations by model id.
			FetchFitStatisticsCommand fetchFitStatisticsCommand = new FetchFitStatisticsCommand();
			fetchFitStatisticsCommand.setProjectId(projectId);
			fetchFitStatisticsCommand.execute();
			
			
				// Every association in the list, not only those with fit status 0, is assigned
				// from both lookups keyed by its model id.
				for(StabilityMonitoringProjectModelAssociationDTO modelAssoc : stabilityMonitoringProjectModelAssociations) {
					modelAssoc.setFitStatisticalValues(fetchFitStatisticsCommand.getProjectStatValues().get(modelAssoc.getModelId()));
					modelAssoc.setBestFitCriterionNames(fetchFitStatisticsCommand.getBestFitStatNames().get(modelAssoc.getModelId()));
				}
				
			}
				
			}
		} 
		catch (Exception ex) {
			PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAMEXCEPTION_FETCH_MODEL_ASSOC_TXT);
		}
		return stabilityMonitoringProjectModelAssociations;
	}

	/**
	 * The project and model ids are set on the command before execute, and the fitted points are
	 * read back from it afterwards.
	 */
	@Override
	public FittedDataPointsDTO getFittedDataPoints(String projectId, int modelId) throws PAMException {
		FittedDataPointsDTO fittedDataPoints = null;
		try {
			FetchFittedDataValuesCommand cmd = new FetchFittedDataValuesCommand();
			cmd.setModelId(modelId);
			cmd.setProjectId(projectId);
			cmd.execute();
			fittedDataPoints = cmd.getFittedDataPoints();
		} catch (Exception ex) {
			PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAMEXCEPTION_FETCH_FITTED_DATAPOINTS_TXT);
		}
		return fittedDataPoints;
	}
	
	/**
	 * Parses the two date strings, reads the configured point cap and runs the aggregation command
	 * with the periodicity, aggregation and transformation settings passed through unchanged.
	 */
	@Override
	public List<VisPoint> getModifiedTagDataPoints(String tagId, String startDate, String endDate, int periodicity,
			String periodicityUnit, String aggregationMethod, String transformationCode) throws PAMException {
		List<VisPoint> dataPoints = null;
		try{
			// Parse date and time string to create as date objects
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			Date startDt = null;
			Date endDt = null;
			try {
				startDt = formatter.parse(startDate);
				endDt = formatter.parse(endDate);
			} catch (ParseException e) {
				throw new PAMException(e);
			}

			// Uses the same configured cap as getDataForTag, so raw and aggregated series for the
			// stability monitoring graph share one limit.
			int pointCountMax = PAMSpringBeanLocator.getConfigProvider().getMaxDataPointsForStabilityMonitoringGraph();
			
			FetchAggregatedDataValuesCommand cmd = new FetchAggregatedDataValuesCommand();
			cmd.setTargetVariable(tagId);
			cmd.setStartDateTime(startDt);
			cmd.setEndDateTime(endDt);
			cmd.setAggregationMethod(aggregationMethod);
			cmd.setPeriodicity(periodicity);
			cmd.setPeriodicityUnit(periodicityUnit);
			cmd.setTransformationMethod(transformationCode);
			cmd.setPointCountMax(pointCountMax);
			
			cmd.execute();
			dataPoints = cmd.getAggregatedTagData();
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FETCH_MODIFIED_TAGPOINTS_TXT);
		}
		return dataPoints;
	}
	@Override
	public StabilityMonitoringProjectDefinitionDTO updateProjectIncludeModelForScoring(StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProject) throws PAMException {

		try {
			// The helper updates the model association information from the DTO; the method
			// returns the same DTO object it received.
			PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionHelper().updateModelAssociationInformation(stabilityMonitoringProject);
		}catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_UPDATE_SM_TXT);
		}
		return stabilityMonitoringProject;
	}

	@Override
	public List<StabilityMonitoringProjectDefinitionDTO> getAllStabilityMonitoringProjectDefinitions() throws PAMException {
		List<StabilityMonitoringProjectDefinitionDTO> stabilityMonitoringProjectDefinitionList = null;
		try{
			// Run the command to fetch project definitions
			FetchStabilityMonitoringProjectDefinitionListCommand command = new FetchStabilityMonitoringProjectDefinitionListCommand();
			command.execute();
			stabilityMonitoringProjectDefinitionList = command.getStabilityMonitoringProjectDefinitionList();
		} catch(Exception ex){
			PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAMEXCEPTION_FETCH_SM_DEF_LIST_TXT);
		}
		return stabilityMonitoringProjectDefinitionList;
	}

	@Override
	public StabilityMonitoringProjectDefinitionDTO getProjectDefinition(String projectId) throws PAMException {
		// No try/catch here, so a PAMException from the command reaches the caller without the
		// operation-specific code the other methods attach.
		FetchProjectDefinitionCommand cmd = new FetchProjectDefinitionCommand();
		cmd.setProjectId(projectId);
		cmd.execute();
	
		return cmd.getProjectDefinition();
	}

	@Override
	public List<StabilityMonitoringProjectExplanatoryVariableDTO> getExlanatoryVariables(String projectId) throws PAMException {
		List<StabilityMonitoringProjectExplanatoryVariableDTO> explanatoryVariables = null;
		try{
			// Run the command to fetch explanatory variables of project.
			FetchExplanatoryVariablesCommand command = new FetchExplanatoryVariablesCommand();
			command.setProjectId(projectId);
			command.execute();
			explanatoryVariables = command.getExplanatoryVariables();
		} catch(Exception ex){
			PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAMEXCEPTION_FETCH_SM_EXP_VARS_TXT);
		}
		return explanatoryVariables;
	}

	/**
	 * Get stable periods information for the project.
	 * @param projectId - The project id
	 * @return - Returns the list of stable periods identified for the project.
	 */
	@Override
	@Transactional(readOnly=true, propagation=Propagation.REQUIRED, isolation=Isolation.READ_COMMITTED, rollbackFor=Exception.class)
	public List<StabilityMonitoringProjectStablePeriodDTO> getStablePeriods(String projectId) throws PAMException {
		List<StabilityMonitoringProjectStablePeriodDTO> stablePeriods = null;
		// Runs inside the read-only transaction declared on this method; a failure is reported
		// with the stable-periods code.
		try{
			// Run the command to fetch stable periods of project.
			FetchStablePeriodsCommand command = new FetchStablePeriodsCommand();
			command.setProjectId(projectId);
			command.execute();
			stablePeriods = command.getStablePeriods();
		} catch(Exception ex){
			PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAMEXCEPTION_FETCH_SM_STABLE_PERIODS_TXT);
		}
		return stablePeriods;
	}

	@Override
	public List<StabilityMonitoringModels> getStatisticalModels() throws PAMException {
		List<StabilityMonitoringModels> models = null;
		try{
		// Takes no project id, so the command returns the statistical models independently of any
		// project.
		FetchStabilityMonitoringModelsCommand command = new FetchStabilityMonitoringModelsCommand();
		command.execute();
		models = command.getStabilityMonitoringModels();
		}catch(Exception e){
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_STATISTICAL_MODEL_TXT);
		}
		return models;
	}

	@Override
	public List<IdentityInfo> getGroupPermissions(String projectId) throws PAMException {
		List<IdentityInfo> idenfityGroups = null;
		try {
			// The object type string must match the one in setGroupPermissions so that reading and
			// writing address the same permission records for the project.
			FetchSmartObjectPermissionsCommand identityGroupsCmd = new FetchSmartObjectPermissionsCommand("StabilityMonitoringAnalysis",projectId);
			identityGroupsCmd.execute();
			idenfityGroups = identityGroupsCmd.getIdenfityGroups();

		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_SM_PERM_GET_TXT);
		}

		return idenfityGroups;
	}

	@Override
	public void setGroupPermissions(String projectId,List<IdentityInfo> permissions) throws PAMException {

		try {
			// Nothing is returned; a caller that needs the stored result reads it back with
			// getGroupPermissions.
			UpdateSmartObjectPermissions identityGroupsUpdateCmd = new UpdateSmartObjectPermissions("StabilityMonitoringAnalysis",projectId);
			identityGroupsUpdateCmd.setIdenfityGroupPermissions(permissions);
			identityGroupsUpdateCmd.execute();

		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_SM_PERM_SET_TXT);
		}
	}
	
	@Override
	public StabilityMonitoringProjectDefinitionDTO updateIdentityDetails(StabilityMonitoringProjectDefinitionDTO projectDTO) throws PAMException {

		try {
			// Delegates to the definition helper and returns the same DTO object it received,
			// under the generic update error code.
			PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionHelper().updateProjectIdentityDetails(projectDTO);
		}catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_UPDATE_SM_TXT);
		}
		return projectDTO;
	}

	@Override
	public StabilityMonitoringProjectDefinitionDTO updateDefinition(StabilityMonitoringProjectDefinitionDTO projectDTO) throws PAMException {

		try {
			// Unlike updateIdentityDetails, the returned DTO is the one the command exposes after
			// execute, which need not be the argument object.
			UpdateStabilityMonitoringProjectCommand cmd = new UpdateStabilityMonitoringProjectCommand();
			cmd.setProjectDTO(projectDTO);
			cmd.execute();
			projectDTO = cmd.getProjectDTO();
		}catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_UPDATE_SM_TXT);
		}
		return projectDTO;
	}
	
	@Override
	public List<ModelDetailsDTO> getModelDetails(String projectId, int modelId) throws PAMException {
		List<ModelDetailsDTO> modelDetailsDTOList= null;
		try {
			// Project id and model id are both set before execute; the details list is read back
			// afterwards.
			FetchModelDetails fetchDetails= new FetchModelDetails();
			fetchDetails.setProjectId(projectId);
			fetchDetails.setModelId(modelId);
			fetchDetails.execute();
			modelDetailsDTOList = fetchDetails.getModelDetailDTOList();
		} catch (Exception ex) {
			PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_MODEL_DETAILS_TXT);
		}
		return modelDetailsDTOList;
	}

	/**
	 * Same list command as getAllStabilityMonitoringProjectDefinitions, but with the admin flag
	 * set.
	 */
	private List<StabilityMonitoringProjectDefinitionDTO> getAllStabilityMonitoringProjectsForAdministration() throws PAMException {
		List<StabilityMonitoringProjectDefinitionDTO> stabilityMonitoringProjectDefinitionList = null;
		try{
			FetchStabilityMonitoringProjectDefinitionListCommand command = new FetchStabilityMonitoringProjectDefinitionListCommand();
			command.setFetchstabilityMonitoringProjectDefinitionForAdmin(true);
			command.execute();
			stabilityMonitoringProjectDefinitionList = command.getStabilityMonitoringProjectDefinitionList();
		} catch(Exception ex){
			PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAMEXCEPTION_FETCH_SM_DEF_LIST_TXT);
		}
		return stabilityMonitoringProjectDefinitionList;
	}

	/**
	 * Same list command again, this time with the marked-deleted flag set instead of the admin
	 * flag.
	 */
	private List<StabilityMonitoringProjectDefinitionDTO> getAllStabilityMonitoringProjectsMarkedAsDeleted() throws PAMException {
		List<StabilityMonitoringProjectDefinitionDTO> stabilityMonitoringProjectDefinitionList = null;
		try {
			FetchStabilityMonitoringProjectDefinitionListCommand command = new FetchStabilityMonitoringProjectDefinitionListCommand();
			command.setStabilityMonitoringProjectDefinitionMarkedDeleted(true);
			command.execute();
			stabilityMonitoringProjectDefinitionList = command.getStabilityMonitoringProjectDefinitionList();
		} catch (Exception ex) {
			PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAMEXCEPTION_FETCH_SM_DEF_LIST_TXT);
		}
		return stabilityMonitoringProjectDefinitionList;
	}
	
	@Override
	public List<StabilityMonitoringProjectDefinitionDTO> getAllActiveAndDeletedStabilityMonitoringProjectDefinitions() throws PAMException {
		List<StabilityMonitoringProjectDefinitionDTO> allActiveAndDeletedStabilityMonitoringProjects  = null;
		try{
			// Two separate command runs; if either one fails, the outer catch reports the whole
			// call under the definition-list code.
			List<StabilityMonitoringProjectDefinitionDTO> allStabilityMonitoringProjectDefinitions = getAllStabilityMonitoringProjectsForAdministration();
			List<StabilityMonitoringProjectDefinitionDTO> allStabilityMonitoringProjectMarkedAsDeleted = getAllStabilityMonitoringProjectsMarkedAsDeleted();

			if(allStabilityMonitoringProjectDefinitions != null) {
				// The admin list is copied into a new ArrayList, so appending the deleted projects
				// does not change the list held by the command; a null list is treated as empty.
				allActiveAndDeletedStabilityMonitoringProjects = new ArrayList<StabilityMonitoringProjectDefinitionDTO>(allStabilityMonitoringProjectDefinitions);
			} else {
				allActiveAndDeletedStabilityMonitoringProjects = new ArrayList<StabilityMonitoringProjectDefinitionDTO>();
			}

			if(allStabilityMonitoringProjectMarkedAsDeleted != null) {
				// Deleted projects are appended after the admin list with no de-duplication: three
				// admin entries and two deleted entries give five, and a project present in both
				// lists appears twice.
				allActiveAndDeletedStabilityMonitoringProjects.addAll(allStabilityMonitoringProjectMarkedAsDeleted);
			}

		} catch(Exception ex){
			PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAMEXCEPTION_FETCH_SM_DEF_LIST_TXT);
		}
		return allActiveAndDeletedStabilityMonitoringProjects;
	}

	@Override
	public void restoreStabilityMonitoringProject(StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProject) throws PAMException {
		try {
			// The restore command receives the whole DTO; failures are reported under the restore
			// status code.
			RestoreStabilityMonitoringProjectDefinitionCommand restoreSmProjectDefinitionCommand = new RestoreStabilityMonitoringProjectDefinitionCommand(stabilityMonitoringProject);
			restoreSmProjectDefinitionCommand.execute();
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_RESTORE_REPT_PRJ_STATUS_TXT);
		}
	}
	@Override
	public void changeStabilityMonitoringProjectOwner(StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProject, String newOwnerName) throws PAMException {
		try {
			// Owner change is delegated to the command with the DTO and new owner name; failures
			// use the change-owner code.
			StabilityMonitoringProjectChangeOwnerCommand changeOwnerCommand = new StabilityMonitoringProjectChangeOwnerCommand(stabilityMonitoringProject, newOwnerName);
			changeOwnerCommand.execute();
		}catch(Exception ex) {
			PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAMEXCEPTION_SM_CHANGE_OWNER_TXT);
		}
	}

	@Override
	public String validateAndGetStabilityMonitoringProjectNameForNewOwner(String ownerName, String stabilityMonitoringProjectName) throws PAMException {
		// Both branches assign smProjectName, so the returned name is either the requested one or
		// one produced by the generator.
		String smProjectName = "";
		StabilityMonitoringProjectDefinitionDAO smProjectDefinitionDAO = PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO();
		StabilityMonitoringProjectDefinitionBusinessRulesChecker busRule = new StabilityMonitoringProjectDefinitionBusinessRulesChecker(smProjectDefinitionDAO);
		// If the new owner has no project with this name, the name is kept unchanged; the DAO
		// comes from the locator, and there is no try/catch, so exceptions reach the caller as
		// thrown.
		if(!busRule.doesDuplicateNameExists(ownerName, stabilityMonitoringProjectName)){
			smProjectName = stabilityMonitoringProjectName;
		} else {
			// The generator is given the new owner to check against, so the resulting name is
			// checked against that owner's projects rather than the current owner's.
			StabiltyMonitoringProjectDefinitionUniqueNameGeneratorCommand uniqueNameGeneratorCmd = new StabiltyMonitoringProjectDefinitionUniqueNameGeneratorCommand();
			uniqueNameGeneratorCmd.setCurrentReportingProjectName(stabilityMonitoringProjectName);
			uniqueNameGeneratorCmd.setReportingProjectDefinitionOwnerToCheckAgainst(ownerName);
			uniqueNameGeneratorCmd.setUniqueNameRequiredFor(3);
			uniqueNameGeneratorCmd.execute();
			smProjectName = uniqueNameGeneratorCmd.getUniqueReportingProjectDefinitionName();
		}
		return smProjectName;
	}

	@Override
	public void markStabilityMonitoringProjectDeleted(StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProject) throws PAMException {
		try {
			// The delete command receives the DTO; any failure is reported under
			// PAMEXCEPTION_RP_DEL_TXT.
			DeleteStabilityMonitoringProjectDefinition deleteSmProjectDefinition = new DeleteStabilityMonitoringProjectDefinition(stabilityMonitoringProject);
			deleteSmProjectDefinition.execute();
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_RP_DEL_TXT);
		}
	}

	@Override
	public StabilityMonitoringProjectDefinitionDTO scheduleProjectForScoring(StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProject) throws PAMException {
		try {
			//Update the schedule information for the project.
			PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().scheduleProject(stabilityMonitoringProject);
		} catch (Exception ex) {
			PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAMEXCEPTION_SM_SCHEDULE_INFO_SAVE_TXT);
		}
		return stabilityMonitoringProject;
	}

	@Override
	public StabilityMonitoringProjectDefinitionDTO unScheduleProjectFromScoring(StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProject) throws PAMException {
		try {
			//Update the schedule information for the project.
			PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().unScheduleProject(stabilityMonitoringProject);

		} catch (Exception ex) {
			PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAMEXCEPTION_SM_SCHEDULE_INFO_SAVE_TXT);
		}
		return stabilityMonitoringProject;
	}

	@Override
	public StabilityMonitoringProjectScoreInfoDTO scoreModelsOnDemand(String projectId, StabilityMonitoringProjectScoreInfoDTO scoreInfo) throws PAMException {
		try {
			// Set score information
			scoreInfo.setRunningMode(2);
			scoreInfo.setScoreDateTime(new Date());
			scoreInfo.setScoringStatus("RUNNING");

			// Update lock of project and project status and fetch project definition
			StabilityMonitoringProjectDefinition shallowDefinition = PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionHelper().updateProjectLockAndStatusBeforeScoring(projectId, scoreInfo);

			// Score the models
			ScoreStabilityMonitoringProjectOnDemandCommand command = new ScoreStabilityMonitoringProjectOnDemandCommand();
			command.setProject(shallowDefinition);
			command.setScoreInformation(scoreInfo);
			command.execute();

		} catch (Exception ex) {
			PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAMEXCEPTION_SM_SCORE_ON_DEMAND_TXT);
		}
		// The same scoreInfo instance is returned, carrying the running mode, timestamp and status
		// set above plus any changes the command makes to it.
		return scoreInfo;
	}

	@Override
	public FittedDataPointsDTO getScoredDataPoints(String projectId, int modelId, int runningMode) throws PAMException {
		FittedDataPointsDTO fittedDataPoints = null;
		try {
			FetchScoredTagDataValuesCommand cmd = new FetchScoredTagDataValuesCommand();
			cmd.setModelId(modelId);
			cmd.setProjectId(projectId);
			// The caller's runningMode is passed through unchanged as the command's output type.
			cmd.setOutputType(runningMode);
			cmd.execute();
			fittedDataPoints = cmd.getScoredDataPoints();
		} catch (Exception ex) {
			PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAMEXCEPTION_FETCH_SCORED_DATAPOINTS_TXT);
		}
		return fittedDataPoints;
	}

	@Override
	public List<StabilityMonitoringProjectModelScoreInfoDTO> getProjectModelScoringInformation(String projectId, int runningMode) throws PAMException {
		List<StabilityMonitoringProjectModelScoreInfoDTO> modelscoreInfo = null;
		try {
			// Read straight from the score-info DAO with the project id and running mode, without
			// a command object.
			modelscoreInfo = PAMSpringBeanLocator.getStabilityMonitoringProjectModelScoreInfoDAO().findAllModelsScoreInformation(projectId, runningMode);
		} catch (Exception ex) {
			PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAMEXCEPTION_SM_FETCH_MODEL_SCORE_INFO_TXT);
		}
		return modelscoreInfo;
	}

	@Override
	public StabilityMonitoringRuleViolationInfoDTO getRuleViolationInformation(String projectId, int modelId, int runningMode) throws PAMException {
		StabilityMonitoringRuleViolationInfoDTO violationsInfo = null;
		try {
			FetchRuleViolationsInformationCommand cmd = new FetchRuleViolationsInformationCommand();
			cmd.setProjectId(projectId);
			cmd.setModelId(modelId);
			// As in getScoredDataPoints, the running mode is passed through as the command's
			// output type.
			cmd.setOutputType(runningMode);
			cmd.execute();
			violationsInfo = cmd.getRuleViolationsInformation();
		} catch (Exception ex) {
			PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAMEXCEPTION_SM_FETCH_RULE_VIOLATIONS_INFO_TXT);
		}
		return violationsInfo;
	}

}
