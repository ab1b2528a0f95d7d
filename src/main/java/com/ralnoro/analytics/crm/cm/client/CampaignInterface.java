package com.ralnoro.analytics.crm.cm.client;

import java.util.Date;
import com.ralnoro.analytics.crm.flow.client.CampaignExecutionHistoryDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.List;

/**
 * <code> CampaignInterface </code> is the base
 * interface for the factory that operates on a single campaign.
 *
 */
public interface CampaignInterface extends Serializable {

    // Flag type constant used for getFlagValue method
    public static final int IS_EXECUTABLE_FLAG = 1;
    /**
     * Flag ids for the Integer flagId argument of getFlagValue and getFlagValues. The values are
     * not consecutive, so a new id must be checked against both constants rather than taken as the
     * next number. As interface fields these are implicitly public, static and final compile-time
     * constants that get inlined into callers, so changing a value means rebuilding the callers.
     */
    public static final int WAS_EXECUTED_FLAG = 3;

    /**
     * Gets a reference to the <code>CampaignDO</code>.
     *
     * @return The object reference <code>CampaignDO</code>.
     * @exception ApplicationException If application errors occur.
     */
    public CampaignDO getCampRefData()  throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException ;

    /**
     * Gets the name of the campaign (null when it has no reference data).
     */
    public String getCampaignName() throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Gets the count of all CampaignsImpl,Segments,Strategies that
     * use this campaign TreatmentCampaigns.
     *
     * @return The count of inter-related obects that use this
     * campaign treatment.
     */
    public int getTreatmentCampaignUsageCount() throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException ;

    /**
     * Gets CampaignsImpl,Segments,Strategies that use this
     * campaign TreatmentCampaigns.
     *
     * @return List of TreatmentCampaignSetConciseInfoDO instances.
     */
    public List<TreatmentCampaignSetConciseInfoDO>  getTreatmentCampaignUsage() throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException ;

    /**
     * Checks to see if the specified treatment collection matches the version available at the business context.
     * Currently checks if the number of treatment versions at the business context differs from the number at the campaign.
     * @param campTreatments the List of campaign treatments to verify.
     * @return <code>true</code> if the treatments list does not match the treatments at the business context, <code>false</code> otherwise.
     */
    public Boolean areTreatmentsOutOfSync(List campTreatments) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Gets updated treatment set from the BC for the specified Treatments.
     * @param treatments the List of Treatments to be replaced with the most recent versions from the treatment library.
     * @return List of the treatments from the treatment library equivalent to the provided treatments list.
     *
     */
    public java.util.List getUpdatedTreatmentsFromBC(java.util.List treatments) throws com.ralnoro.analytics.crm.error.client.ApplicationException, java.rmi.RemoteException;

    /**
     * Updates the campaign reference data
     * @param dataObj - the reference data object for the campaign.
     *
     * @exception ApplicationException If application errors occur.
     */
    public void updateCampRefData(CampaignDO dataObj) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException ;

    /**
     * Updates the communication schedule.
     *
     * @param commId - The communication identifier
     * @param schedule - The schedule object for the communication.
     *
     * @exception ApplicationException If application errors occur.
     */
    public void updateCommunicationSchedule(String commId, ScheduleDO schedule) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException ;

    /**
     * Updates the communication status
     *
     * @param commId - The communication identifier
     * @param commStatus - A list of communication status objects
     *
     * @exception ApplicationException If application errors occur.
     */
    public void updateCommunicationStatus(String commId, List commStatus) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException ;

    /**
     * Updatse the contact history
     *
     * @param commId - The communication identifier
     * @param histDOList - A list of contact history objects
     * @param treatmentOption -  If set, the valueRule portion of the
     * history object matching the communication treatment will be updated.
     *
     * @exception ApplicationException If application errors occur.
     */
    public void updateContactHistory(String commId, List histDOList, Boolean treatmentOption)  throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException ;

    /**
     * Execute the campaign
     *
     * @exception ApplicationException If application errors occur.
     */
    public void executeCampaign() throws ApplicationException, RemoteException;

    /**
     * Executes the list of communications specified by the communication IDs.
     * @param commIdList - list of communication identifiers
     * @param async - if true, execute asynchronously.
     * @exception ApplicationException If application errors occur.
     */ 
    public void executeCommunicationList(List commIdList, Boolean async) throws RemoteException, ApplicationException;

    /**
     * Execute the campaign asynchronously
     *
     * @exception ApplicationException If application errors occur.
     */
    public void executeCampaignAsync() throws ApplicationException, RemoteException;

    /**
     * Execute the communication
     *
     * @param commId - The communication identifier.
     * @param keepHistory - history will be kept if set to TRUE.
     *
     * @exception ApplicationException If application errors occur.
     */
    public void executeCommunication(String commId, Boolean keepHistory) throws RemoteException, ApplicationException ;

    /**
     * Execute the communication asynchronously
     *
     * @param commId - The communication identifier.
     *
     * @exception ApplicationException If application errors occur.
     */
    public void executeCommunicationAsync(String commId) throws ApplicationException, RemoteException ;


    /**
     * Executes the communication at the specified revision
     * @param id Node revision number.
     * @param commId Communication identifier.
     * @param keepHistory Indicates whether history should be saved.
     * @exception ApplicationException If application errors occur.
     */
    public void executeCommunication(String commId, Integer id, Boolean keepHistory) throws RemoteException, ApplicationException ;

    /**
     * Executes the communication at the specified revision asynchronously
     * @param id Node revision number.
     * @param commId Communication identifier.
     * @exception ApplicationException If application errors occur.
     */
    public void executeCommunicationAsync(String commId, Integer id) throws ApplicationException, RemoteException ;


    /**
     * Deploy the campaign
     *
     * @exception ApplicationException If application errors occur.
     */
    public void deployCampaign()  throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException ;

    /**
     * Deploy the communication
     *
     * @param commId - The communication identifier
     *
     * @exception ApplicationException If application errors occur.
     */
    public void deployCommunication(String commId)
            throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException ;

    /**
     * Schedule the campaign
     *
     * @exception ApplicationException If application errors occur.
     */
    public void scheduleCampaign() throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException ;

    /**
     * Schedule the communication
     *
     * @param commId - The communication identifier
     *
     * @exception ApplicationException If application errors occur.
     */
    public void scheduleCommunication(String commId)
            throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException ;

    /**
     * Gets all communications associated with this campaign
     *
     * @return A list of all campaign communications.
     *
     * @exception ApplicationException If application errors occur.
     */
    public List  getAllCommunications()
            throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException ;


    /**
     * Gets the communication specified by the communication id.
     *
     * @param commId The communication id
     *
     * @return A communications data object.
     *
     * @exception ApplicationException If application errors occur.
     */
    public CommunicationDO getCommunication(String commId) throws java.rmi.RemoteException,
            com.ralnoro.analytics.crm.error.client.ApplicationException ;

    /**
     * Saves the campaign to the MA
     *
     * @exception ApplicationException If application errors occur.
     */
    public void saveCampaign() throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException ;

    /**
     * Saves this campaign to the MA with the given description.
     *
     * @param description The description of the saved campaign.
     * @exception ApplicationException If application errors occur.
     */
    public void saveCampaign(String description) throws RemoteException, ApplicationException;

    /**
     * Saves this campaign as a new entity in the MA.
     *
     * @param name - the name of the campaign.
     * @param folder - the folder in which you want the campaign saved to.
     * @exception ApplicationException If application errors occur.
     */
    public void saveCampaignAs(String name, FolderDO folder) throws RemoteException, ApplicationException;

    /**
     * Saves this campaign as a new entity in the MA.
     *
     * @param name - the name of the campaign.
     * @param description - campaign description
     * @param folder - the folder in which you want the campaign saved to.
     * @exception ApplicationException If application errors occur.
     */
    public void saveCampaignAs(String name, String description, FolderDO folder) throws RemoteException, ApplicationException;

    /**
     * Saves this campaign as a new entity in the MA.
     *
     * @param name - the name of the campaign.
     * @param description - campaign description
     * @param folder - the folder in which you want the campaign saved to.
     * @param reset - reset to original nodes if true
     * @exception ApplicationException If application errors occur.
     */
    public void saveCampaignAs(String name, String description, FolderDO folder, Boolean reset) throws RemoteException, ApplicationException;

    /**
     * Saves the campaign to the MA
     *
     * @exception ApplicationException If application errors occur.
     */
    public void doAutomaticSave() throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException ;

    /**
     * returns this campaign's flow
     *
     * @exception ApplicationException If application errors occur.
     */
    public FlowInterface getFlow() throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException ;


    /**
     * returns a boolean flag value that indicates whether the campaign has been modified
     * since the last save operation
     *
     * @return Boolean
     * @exception ApplicationException If application errors occur.
     */
    public Boolean isCampaignModified() throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException ;

    /**
     * Returns a boolean flag value that indicates whether the campaign has been enabled for display in the MA Portlet.
     *
     * @return Boolean
     * @exception ApplicationException If application errors occur.
     */
    public Boolean getDisplayInPortal() throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException ;

    /**
     * Sets a boolean flag value that indicates whether the campaign has been enabled for display in the MA Portlet.
     *
     * @param displayInPortal boolean whit value true for display and false to hide campaign in the MA Portlet.
     * @exception ApplicationException If application errors occur.
     */
    public void setDisplayInPortal(Boolean displayInPortal) throws  java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;


    /**
     * Returns the value of the specified flag
     * @param flagId
     * @return boolean
     * @throws ApplicationException
     */
    Boolean getFlagValue(Integer flagId) throws ApplicationException,RemoteException;

    /**
     * Returns the value of the specified flag
     * @param flagId
     * @param IconType
     * @return boolean
     * @throws ApplicationException
     */
    Boolean getFlagValue(Integer flagId, Integer IconType) throws ApplicationException, RemoteException;

    /**
     * Returns the value of the specified flag for a communication
     * @param flagId
     * @param commId
     * @return boolean
     * @throws ApplicationException
     */
    Boolean getFlagValue(Integer flagId, String commId) throws ApplicationException,RemoteException;

    /**
     * Returns the value of the specified flag for a communication
     * @param flagId
     * @param commId
     * @param iconType
     * @return boolean
     * @throws ApplicationException
     */
    Boolean getFlagValue(Integer flagId, String commId, Integer iconType) throws ApplicationException,RemoteException;

    /**
     * Returns an array of values of the flags passed
     * @param flagIds
     * @return boolean []
     * @throws ApplicationException
     */
    Boolean[] getFlagValues(Integer[] flagIds) throws ApplicationException,RemoteException;

    /**
     * Returns an array of values of the flags passed
     * @param flagIds
     * @param iconType
     * @return boolean []
     * @throws ApplicationException
     */
    Boolean[] getFlagValues(Integer[] flagIds, Integer iconType) throws ApplicationException,RemoteException;

    /**
     * Returns an array of values of the flags passed for a communication
     * @param flagIds
     * @param commId
     * @return boolean []
     * @throws ApplicationException
     */
    Boolean[] getFlagValues(Integer[] flagIds, String commId)throws ApplicationException,RemoteException;

    /**
     * Returns an array of values of the flags passed for a communication
     * @param flagId
     * @param commId
     * @param iconType
     * @return boolean []
     * @throws ApplicationException
     */
    Boolean[] getFlagValues(Integer[] flagId, String commId, Integer iconType)throws ApplicationException,RemoteException;

    /**
        close the campaign. This method releases any resources and marks it as closed campaign.
        */
    public void closeCampaign() throws ApplicationException, RemoteException ;


    /**
     * Update the checklist item status
     *
     * @param itemId - The ID of the checklist item
     * @param status - An indicator that states the item status
     *
     * @exception ApplicationException If application errors occur.
     */
    public void updateCheckListItemStatus(String itemId, String status)
            throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException ;


    /**
     * Updates the communication data objects.
     *
     * @param communicationList - A list of communication data objects.
     *
     * @exception ApplicationException If application errors occur.
     */
    public void updateCommunications(List communicationList) throws java.rmi.RemoteException,
            com.ralnoro.analytics.crm.error.client.ApplicationException ;

    /**
     * Validates that a campaign is ready for optimization verifying that engineered attributes
     * do not have modification errors.
     * @exception ApplicationException If application errors occur.
     */
    void validateReadyToOptimize() throws java.rmi.RemoteException, ApplicationException ;

    /**
     * Sets the summary of the outcome of an optimization run.
     * @param summary Contains the outcomes of the last optimization run such as the Debug Table Remote id, So Id, etc.
    * @exception ApplicationException If application errors occur.
     */
    public  void setOptimizeSummary(CampaignOptimizeSummaryDO summary) throws java.rmi.RemoteException, ApplicationException;

    /**
     * Gets the summary of the outcome of an optimization run.
     * @return CampaignOptimizeSummaryDO Contains the outcomes of the last optimization run such as the Debug Table Remote id, So Id, etc.
     * @exception ApplicationException If application errors occur.
     */
    public  CampaignOptimizeSummaryDO getOptimizeSummary() throws java.rmi.RemoteException, ApplicationException;

    /**
     * Resets the campaign.
     *
     * @exception ApplicationException If application errors occur.
     */
    public void resetCampaign() throws ApplicationException, RemoteException ;

    /**
     * gets the collection of userroles available to a userid
     */
    public List  getUserRoles()
            throws ApplicationException, RemoteException;

    /**
     * sets the collection of userroles available to a userid in the envelope
     * @param userRoles
        */
    public void setUserRoles(List userRoles)
    throws ApplicationException, RemoteException;

    /**
     * gets the campaign status
     */
    public String  getCampaignStatus()
            throws ApplicationException, RemoteException;

    /**
     * sets the campaign status
     * @param status
        */
    public void setCampaignStatus(String status)
    throws ApplicationException, RemoteException;

    /**
     * checks to see if the campaign is available for publishing
        */
    public Boolean isPublishAvailable()
    throws ApplicationException, RemoteException;

    /**
     * publish the campaign for portal viewing
        */
    public void publish()
    throws ApplicationException, RemoteException;

    /**
     * publish the campaign for portal viewing with cleanup of existing reports first
        */
    public void publishClean()
    throws ApplicationException, RemoteException;

    /**
     * publish the campaign for portal viewing
     * @param clean - will cleanup before publishing
        */
    public void publish(Boolean clean)
    throws ApplicationException, RemoteException;

    /**
     * publish the campaign for execution
        */
    public void publishForExecution(List commList)
    throws ApplicationException, RemoteException;


    /**
     * get the export issues of the campaign
        */
    public ProblemReport getCampaignExportIssues() throws ApplicationException, RemoteException;

    /**
     * initializes the version history.
     */
    public void initVersionHistory(Boolean keepHistory) throws ApplicationException, RemoteException ;

    /**
     * Returns a list of node data objects affected by a list of treatments.
     * @param treatments - list of treatments to search for.
     * @return list of affected nodes
     */
    public List getNodesAffectedByTreatments(List treatments) throws ApplicationException, RemoteException;

    /**
     * Seven-argument load that adds saveOnClose after forExecution. The first six parameters match
     * the six-argument overload in the same order. Every flag is a Boolean wrapper, so callers can
     * pass null where a primitive could not be passed.
     */
    FlowStateID initCampaign(SID sid, String resourceId, FolderDO folderObj, Boolean readOnly, Boolean isNewCamp, Boolean forExecution,
                             Boolean saveOnClose) throws ApplicationException, RemoteException;

    /**
     * Six-argument load without saveOnClose. The adjacent Boolean flags all have the same type, so
     * the compiler will not catch a swapped readOnly, isNewCamp or forExecution; keep to the
     * declared order.
     */
    FlowStateID initCampaign(SID sid, String resourceId, FolderDO folderObj, Boolean readOnly, Boolean isNewCamp,
                             Boolean forExecution) throws ApplicationException, RemoteException ;

    /**
     * Load an existing campaign based on resource id and folder
     * @param sid
     * @param resourceId The campaign's unique identifier.
     * @param folderObj The folder object that contain the campaign.
     * @param readOnly sets the access mode for the campaign. If readOnly is true, then the campaign is
     * locked with read only access. Otherwise it is locked for editing.
     * @param isNewCamp indicates whether the campaign being loaded is being created from scratch. The
     * when operations on campaign data are allowed when creating from scratch in addition to editing.
     * @param forExecution indicates whether the campaign is being loaded for execution.
     * @param optimization indicates whether the campaign is being loaded for optimization.
     * @param executionEnabled indicates whether execution will be allowed for the campaign.
     * @return FlowStateID
     * @throws ApplicationException
     * @throws RemoteException
     */
    public FlowStateID initCampaign(SID sid, String resourceId, FolderDO folderObj, Boolean readOnly, Boolean isNewCamp,
                             Boolean forExecution, Boolean optimization, Boolean executionEnabled)
            throws ApplicationException, java.rmi.RemoteException;

    /**
     * Initialize a brand new campaign based on passed in campaignDefinition data.
     * @param sid
     * @param campDef The campaign definition that will be used to init the brand new campaign.
     * @return FlowStateID
     * @throws ApplicationException
     * @throws RemoteException
     */
    public FlowStateID initCampaign(SID sid, CampaignDefinitionDO campDef) throws ApplicationException, java.rmi.RemoteException;

    /**
     * Reports on all communications of the campaign as a ProblemReport. The single-communication
     * check below answers with a plain boolean for one id instead.
     */
    public ProblemReport validateAllCommsHaveUnusedOccurrences() throws ApplicationException, RemoteException;
    /**
     * The result is a primitive boolean, unlike the Boolean wrappers used elsewhere in this
     * interface, so it can never be null.
     */
    boolean validateCommHasUnusedOccurrence(String id) throws ApplicationException, RemoteException;

    /**
     * Takes a CampaignDO and returns a CampaignDO. Callers should continue with the returned
     * object, because the signature does not promise that the argument itself is updated.
     */
    CampaignDO changeCampaignStatus(CampaignDO campDO) throws ApplicationException, RemoteException;

    /**
     * The lock outcome comes back only as this primitive boolean. A caller that ignores it cannot
     * tell whether the campaign is now locked for edit.
     */
    boolean lockThisCampaignForEdit(CampaignDO campDO) throws ApplicationException, RemoteException;

    /**
     * The unlock outcome is reported the same way as lockThisCampaignForEdit and should be checked
     * the same way.
     */
    boolean unlockThisCampaignForEdit(CampaignDO campDO) throws ApplicationException, RemoteException;

    /**
     * Changes the access mode after loading, separately from the readOnly flag that initCampaign
     * takes at load time.
     */
    void setReadOnly(Boolean readOnly) throws ApplicationException, RemoteException;

    /**
     * Takes the same CampaignOptimizeSummaryDO type that setOptimizeSummary and getOptimizeSummary
     * carry, and returns its findings as a ProblemReport.
     */
    ProblemReport validateReferencedScores(CampaignOptimizeSummaryDO summary) throws ApplicationException, RemoteException;

    /**
     * Takes an existing ProblemReport and returns one, so findings can be gathered across several
     * validations. Use the returned report, since the signature does not say whether it is the
     * same object as the argument.
     */
    ProblemReport validatePotentialScheduleConflicts(ProblemReport pReport) throws ApplicationException, RemoteException;

    /**
     * As above; the checks for a member of an optimization group run only when
     * failDeoptimizedCamps is true (null counts as false).
     */
    ProblemReport validatePotentialScheduleConflicts(Boolean failDeoptimizedCamps, ProblemReport pReport) throws ApplicationException, RemoteException;

    // Members that the campaign proxies and the campaign group call on an open campaign.

    /**
     * Gets the key of the campaign's current execution.
     */
    public String getCampaignExecutionKey() throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Throws a UserException unless the current user may modify the campaign.
     */
    public void assertCanModify() throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Gets the id of the campaign (null when it has no reference data).
     */
    public String getCampaignId() throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Gets the code of the campaign (null when it has no reference data).
     */
    public String getCampaignCode() throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Whether the campaign runs on a campaign-level schedule.
     */
    public boolean isCampaignScheduleUsed() throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Whether the campaign's communications run on their own schedules.
     */
    public boolean isCommScheduleUsed() throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Whether the campaign is run by hand.
     */
    public boolean isManualScheduleUsed() throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Whether the campaign runs on its campaign group's schedule.
     */
    public boolean isGroupScheduleUsed() throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Gets the kind of schedule that the campaign uses.
     */
    public String getScheduleType() throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Gets the campaign-level schedule.
     */
    public ScheduleDO getSchedule() throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Gets the schedules of the campaign and its communications.
     */
    public List<CampaignScheduleVO> getSchedules() throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Replaces the schedules of the campaign and its communications.
     */
    public void updateSchedules(List<CampaignScheduleVO> schedules) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Removes the schedules of the given communications from the scheduler.
     */
    public void removeSchedules(List<String> commIds) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Sends the schedules of the given communications to the scheduler.
     */
    public void sendSchedules(List<String> commIds, Boolean sendAdmin) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Brings the schedule of a communication in line with the scheduler.
     */
    public void syncSchedule(String campId, String commId) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Records that the campaign's schedule was sent to the scheduler.
     */
    public void setCampaignScheduled() throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Records that the campaign's schedule was removed from the scheduler.
     */
    public void setCampaignScheduleRemoved() throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Deploys the campaign's schedule.
     */
    public void scheduleDeployCampaign() throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Deploys the schedule of one communication.
     */
    public void scheduleDeployCommunication(String commId) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Gets the execution history of the campaign.
     */
    public CampaignExecutionHistoryDO getCampaignExecutionHistoryDO() throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Gets the past and the planned executions around a date.
     */
    public ExecuteCampaignVO getActualAndPlannedExecutions(String campId, Date centerPoint, String intervalType, String boundaryType) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Gets the executions between two dates, at most the given number.
     */
    public List<ExecuteOccurrenceVO> getExecutionHistory(Date startDate, Date endDate, Integer maxNum) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Deletes one execution occurrence of a communication.
     */
    public void deleteExecutionOccurrence(String commId, int occurrenceNumber) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Deletes the campaign's execution occurrences, adding problems to the report.
     */
    public ProblemReport deleteCampaignExecutionOccurrences(ProblemReport pr) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Deletes the listed occurrences, adding problems to the report.
     */
    public ProblemReport deleteCampaignOccurrenceList(List<CommunicationOccurrenceListVO> commOccurVOList, ProblemReport problemReport) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Whether the communication can be executed.
     */
    public boolean isCommunicationExecutable(String commID) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Updates the counts of a communication.
     */
    public void updateCountsOnCommunication(String commId) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Applies the default control group settings to the campaign's control groups.
     */
    public void applyDefaultToExistingControlGroups(ControlGroupConfigDO defaultConfig) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Applies the default champion/challenger settings to the campaign's.
     */
    public void applyDefaultToExistingChampionChallengers(ChampionChallengerConfigDO defaultConfig) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Whether saving the campaign will publish it.
     */
    public Boolean saveWillTriggerPublish() throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Validates the campaign's audiences.
     */
    public List<Object> validateAudienceList(boolean retainCodes) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Whether an execution of the campaign runs in the background.
     */
    public boolean isBackgroundExecutionInProgress() throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Whether the session of the given key may close the campaign.
     */
    public boolean isSessionAllowedToClose(String key) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Lets the session of the given key close the campaign.
     */
    public void setSessionAllowedToClose(String key) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Tells the session that has the campaign open that it is being closed.
     */
    public void signalClosingToActiveSession() throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Marks the campaign as closing (or not).
     */
    public void setCampaignClosing(Boolean campaignClosing) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Sets the clean-up that runs when the campaign is closed.
     */
    public void setCampaignCleanupRunnable(Runnable r) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Records whether the client changed the campaign since it was saved.
     */
    public void setClientModified(boolean modified) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Whether the client changed the campaign since it was saved.
     */
    public boolean isClientModified() throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;
}
