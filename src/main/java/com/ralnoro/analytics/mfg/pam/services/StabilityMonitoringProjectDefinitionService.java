package com.ralnoro.analytics.mfg.pam.services;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringModels;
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

import java.util.List;

/**
 * This interface facilitates the interactions between the UI API call and
 * the middleware (Stability monitoring project definition service impl). This interface gets the
 * correct calls
 *
 *
 */
public interface StabilityMonitoringProjectDefinitionService {

    /**
     * This method generates a data stability monitoring project definition id by getting the highest id based on
     * the string part.
     *
     *
     * @return String id the generated id.
     */
    public String generateStabilityMonitoringProjectId() throws PAMException;

    /**
     * This method gets all the stability monitoring project definitions
     *
     *
     * @return List<StabilityMonitoringProjectDefinitionDTO> - list of all the stability monitoring project definitions.
     */
    public List<StabilityMonitoringProjectDefinitionDTO> getAllStabilityMonitoringProjectDefinitions() throws PAMException;

    /**
     * This will return a series of time-value pairs (points) back representing
     * the count of data points. The start/end times are
     * relative to the time the data was gathered such that data gathered at 2pm
     * that was 2 hours old would have a value using the interval at 12pm or
     * 120. <br>
     * <br>
     * If the start time is peristence or a negative value, then all the data
     * for this tag id will be returned. If the end is in the future, the end is
     * set back to current time (now) as data doesn't come from the future.<br>
     * <br>
     * Optionally the user can specifiy a filter string when applied to the
     * matching values will insure that the count only pertains to these values.
     * <br>
     * <br>
     * A typical use case for this method is where a selection (slice) has been
     * examined and begins analysis. When this occurs each set of dates displays
     * the number of points that were within that span. So if a 6 month period
     * has been selected this method would return a count of point returned to
     * perform a bar chart. The bar chart could have 6 bars or so depending on
     * the time period selected.<br>
     * <br>
     *
     * @param tagId
     * @param filterString
     * @param start
     * @param end
     *
     * @returns VisHeader, the header information for the count
     *
     *
     * @throws PAMException
     *
     */

    public VisHeader getCountForTag(String tagId, String filterString, String start, String end) throws PAMException;

    /**
     * This will return a series of time-value pairs (points) back representing the actual values of
     * data by percentage of the total.  The start/end times are
     * relative to the time the data was gathered such that data gathered at 2pm that was 2 hours old
     * would have a value using the interval at 12pm or 120. <br>
     * <br>
     * If the start time is peristence or a negative value, then all the data for this tag id will be returned.
     * If the end is in the future, the end is set back to current time (now) as data doesn't come from the future.<br>
     * <br>
     * Optionally the user can specifiy a filter string when applied to the matching values will insure that the
     * count only pertains to these values.
     *
     *
     * @param tagId
     * @param filterString
     * @param start
     * @param end
     * @returns VisHeader, the header information for the data
     *
     * @throws PAMException
     */
    public VisHeader getDataForTag(String tagId, String filterString, String start, String end) throws PAMException;

    /**
     * This will return a series of time-value pairs (points) back representing
     * the count of data points based on occurrence of the event for each
     * interval by passing in the intervalInMinutes. The start/end times are
     * relative to the time the data was gathered such that data gathered at 2pm
     * that was 2 hours old would have a value using the interval at 12pm or
     * 120. <br>
     * <br>
     * A number of points are returned depending on the start and end times and
     * whether it would be better to have the data is hourly, daily, weekly,
     * monthly or yearly time frames depending on the intervalInMinutes.<br>
     * <br>
     * If the start time is peristence or a negative value, then all the data
     * for this tag id will be returned. If the end is in the future, the end is
     * set back to current time (now) as data doesn't come from the future.<br>
     * <br>
     * Optionally the user can specifiy a filter string when applied to the
     * matching values will insure that the count only pertains to these values.
     * <br>
     * <font color="red">Currently you cannot mix multiple aggregation
     * functions.</font><br>
     * <br>
     * A typical use case for this method is where a selection (slice) has been
     * examined and begins analysis. When this occurs each set of dates displays
     * the number of points that were within that span. So if a 6 month period
     * has been selected this method would return a count of point returned to
     * perform a bar chart. The bar chart could have 6 bars or so depending on
     * the time period selected.<br>
     * <br>
     *
     * @param eventName
     * @param eventType
     * @param start
     * @param end
     * @param intervalInMinutes
     * @param filterString
     *
     * @returns VisHeader, the header information for event
     *
     *
     * @throws PAMException
     *
     */
    public VisHeader getCountForEvent(String eventName, String eventType, String start, String end, String intervalInMinutes, String filterString)
            throws PAMException;
    
    /**
	 * This method saves the stability monitoring project definition that contains the list of models.
	 * The definition contains the list of explanatory variables, targets and excluded periods.
	 * 
	 * <p>
	 * <b>Formulas for the feature weights are:<b>
	 * <li> For Variable that is in all models:
	 * <CODE>0.4 + 0.6*(#models for which the feature is selected / Total number of models)</CODE>
	 * <li> For Variables that are in at least one model, but not in all models:
	 * <CODE>0.1 + 0.3*(# models for which the feature is selected / Total number of models)</CODE>
	 * 
	 *
	 * @param stabilityMonitoringProjectDefinition
	 *           The stability monitoring project definition to be saved.
	 *
	 * @return StabilityMonitoringProjectDefinitionDTO the saved stability monitoring project definition.
	 * @throws PAMException
	 */
    public StabilityMonitoringProjectDefinitionDTO saveProjectDefinition(StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinition) throws PAMException;
    
    /**
	 * This method fetches information about fitted models.
	 *
	 * @param projectId
	 *            The project id for which fitted models information are needed.
	 *
	 * @return List<StabilityMonitoringProjectModelAssociationDTO> the fitted model association information.
	 * @throws PAMException
	 */
	public List<StabilityMonitoringProjectModelAssociationDTO> getFittedProjectModelAssociationInformation(
			String projectId) throws PAMException;
	
	 /**
     * This method gets from pdsd all the data points of the target variable for given fitted model.
     * First it finds the fitted model (this correlates with SM_Model table data from SBSD) and then
     * it finds the rawPerformanceData indicated in the fitted model.
     *
     * @param projectId
     * @param modelIndex
     *
     * @return FittedDataPointsDTO fitted model data points.
     * @throws PAMException
     */
	public FittedDataPointsDTO getFittedDataPoints(String projectId, int modelIndex) throws PAMException;
	
	/**
	 * Start and end dates, intervals and groups all arrive as strings, so this signature does no
	 * typing or range checking. modelIndex is an int, the same as in getFittedDataPoints and
	 * getModelDetails. The return type is a plain list of points, not a VisHeader as the other
	 * chart methods here return.
	 */
	public List<VisPoint> getModifiedTagDataPoints(String projectId, String startDate, String endDate, int modelIndex, String intervals, String groups, String filterString) throws PAMException;

	

	/**
     * This method updates the include flag in project model info and
     * saves the information in pdsd's project model associations.
     *
     * @param projectDefinition
     *
     * @return StabilityMonitoringProjectDefinitionDTO - updated sms project definition
     *
     * @throws PAMException
     */
	public StabilityMonitoringProjectDefinitionDTO updateProjectIncludeModelForScoring(StabilityMonitoringProjectDefinitionDTO projectDefinition) throws PAMException;
	
	
    /**
     * This method checks if the any existing stability monitoring project definition is associated
     * to the same name as duplicate or not verifying it is URL encoded or not.
     *
     * @param name of the new stability monitoring project definition
     */
    public boolean doesDuplicateNameExists(String name) throws PAMException;
    
    /**
     * Takes no project id, so the result does not depend on any project. It returns the domain
     * type StabilityMonitoringModels, while most methods in this interface return DTOs.
     */
    public List<StabilityMonitoringModels> getStatisticalModels() throws PAMException;
    
    /**
     * The method name is spelled "Exlanatory", and callers must use it as spelled. The variables
     * belong to the definition saved through saveProjectDefinition. By the formulas given there, a
     * variable present in every model always gets weight 1.0, because its ratio is always 1 (0.4 +
     * 0.6 * 1). A variable present in only some models falls between 0.1 and 0.4. For example, 2
     * of 5 models gives 0.1 + 0.3 * 0.4 = 0.22.
     */
    public List<StabilityMonitoringProjectExplanatoryVariableDTO> getExlanatoryVariables(String projectId) throws PAMException;
    
    /**
     * There is no public modifier, but interface methods are implicitly public, so the visibility
     * matches the other methods. The result is looked up by project id only.
     */
    List<StabilityMonitoringProjectStablePeriodDTO> getStablePeriods(String projectId) throws PAMException;
    
	/**
	 * This method will return a list of users/groups with their permission information
	 * to the stability monitoring project definition.
	 *
	 * @param projectDefinitionId the projectId
	 * @return List<IdentityInfo> the List of identities
	 * @throws PAMException
	 */
	public List<IdentityInfo> getGroupPermissions(String projectDefinitionId) throws PAMException;
	
	/**
	 * This method will set the user/group permissions
	 * on the stability monitoring project definition.
	 *
	 * @param projectDefinitionId - id to save these permissions to
	 * @param identities
	 * @throws PAMException
	 */
	public void setGroupPermissions(String projectDefinitionId, List<IdentityInfo> identities) throws PAMException;
	
	/**
     * This method updates the stability monitoring project definition including callouts, time span, interval.
     *
     * @param projectDefinition the stabilityMonitoringProjectDefinitionDTO
     */
	public StabilityMonitoringProjectDefinitionDTO updateDefinition(StabilityMonitoringProjectDefinitionDTO projectDefinition) throws PAMException;
	
	/**
     * This method fits a model on the basis of DTO information supplied
     *
     * @param projectDefinition the stabilityMonitoringProjectDefinitionDTO which contains information that should be used to fit models
     * @returns StabilityMonitoringProjectDefinitionDTO the fitted object
     */
	public StabilityMonitoringProjectDefinitionDTO fitModels(StabilityMonitoringProjectDefinitionDTO projectDefinition) throws PAMException;
	
	/**
	 * Returns a list for a single model of the project, chosen by modelIndex, the same int index
	 * used by the fitted and scored data point methods.
	 */
	public List<ModelDetailsDTO> getModelDetails(String projectId, int modelIndex) throws PAMException;
	
	/**
	 * Unlike the getAllStabilityMonitoringProjectDefinitions listing, this result also contains
	 * projects marked deleted. Those are the ones restoreStabilityMonitoringProject can bring
	 * back.
	 */
	public List<StabilityMonitoringProjectDefinitionDTO> getAllActiveAndDeletedStabilityMonitoringProjectDefinitions() throws PAMException;
	
	 /**
     * This method restores a stability monitoring project definition.
     *
     * @param reportingProjectDefinitionDTO
     * @throws PAMException
     */
    public void restoreStabilityMonitoringProject(StabilityMonitoringProjectDefinitionDTO reportingProjectDefinitionDTO) throws PAMException;
    
    /**
     * This method transfers ownership of the stability monitoring project definition to a new user.
     *
     * @param projectDefinition
     * @param newOwner
     * @throws PAMException
     */
    void changeStabilityMonitoringProjectOwner(StabilityMonitoringProjectDefinitionDTO projectDefinition, String newOwner) throws PAMException;
    
    /**
     * This method validates incoming name, generates if required and
     * also returns the updated name, in case of duplicates.
     *
     * @param name
     * @param loggedInUser
     */
    String validateAndGetStabilityMonitoringProjectNameForNewOwner(String name, String loggedInUser) throws PAMException;
    
    /**
     * Takes the project id and a score info DTO and returns a score info DTO. Callers should read
     * results from the returned object instead of relying on the argument being changed in place.
     * The two scheduling methods work on the whole definition instead.
     */
    StabilityMonitoringProjectScoreInfoDTO scoreModelsOnDemand(String projectId, StabilityMonitoringProjectScoreInfoDTO scoreInfo) throws PAMException;
    
    /**
     * This is the delete step that restoreStabilityMonitoringProject reverses. It returns nothing,
     * so a caller that needs the updated state has to list or fetch the project again.
     */
    void markStabilityMonitoringProjectDeleted(StabilityMonitoringProjectDefinitionDTO projectDefinition) throws PAMException;
    
    /**
     * Returns the updated definition. Callers should keep the returned object rather than the one
     * passed in. Group permissions are set separately through setGroupPermissions, which is keyed
     * by project id.
     */
    StabilityMonitoringProjectDefinitionDTO updateIdentityDetails(StabilityMonitoringProjectDefinitionDTO projectDefinition) throws PAMException;
    
    /**
     * Scoring information is returned per model, selected by project id and modelIndex. It is a
     * list, so a model that has not been scored may give an empty result rather than a single
     * entry.
     */
    public List<StabilityMonitoringProjectModelScoreInfoDTO> getProjectModelScoringInformation(String projectId, int modelIndex) throws PAMException;

    /**
     * This methods fetches, violations (unstable) data points, for given model from model monitoring package
     *
     * @param projectId
     * @param modelIndex
     * @param ruleIndex
     *
     * @return StabilityMonitoringRuleViolationInfoDTO - scored unstable data points and corresponding rule id
     *
     * @throws PAMException
     */
    public StabilityMonitoringRuleViolationInfoDTO getRuleViolationInformation(String projectId, int modelIndex, int ruleIndex) throws PAMException;
    
   
    /**
     * Returns the same FittedDataPointsDTO type as getFittedDataPoints, so fitted and scored
     * points can go through the same handling. scoreMonth is a plain int, and nothing in this
     * signature limits its range.
     */
    public FittedDataPointsDTO getScoredDataPoints(String projectId, int modelIndex, int scoreMonth) throws PAMException;
    
    /**
     * This method schedules a project for scoring and returns back the updated definition.
     *
     * @param projectDefinition
     *
     * @return StabilityMonitoringProjectDefinitionDTO - updated sms project definition with scheduled flag set to true
     *
     * @throws PAMException
     */
    public StabilityMonitoringProjectDefinitionDTO scheduleProjectForScoring(StabilityMonitoringProjectDefinitionDTO projectDefinition) throws PAMException;
    
    /**
     * This method unschedules a project from scoring and returns back the updated definition.
     *
     * @param projectDefinition
     *
     * @return StabilityMonitoringProjectDefinitionDTO - updated sms project definition with scheduled flag set to false
     *
     * @throws PAMException
     */
    public StabilityMonitoringProjectDefinitionDTO unScheduleProjectFromScoring(StabilityMonitoringProjectDefinitionDTO projectDefinition) throws PAMException;
    
    /**
     * Fetches a single project definition by id. Unlike the list methods, it gives the caller one
     * DTO to work on, which the update, schedule and scoring methods then take back.
     */
    public StabilityMonitoringProjectDefinitionDTO getProjectDefinition(String projectId)throws PAMException;
}
