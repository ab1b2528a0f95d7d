package com.ralnoro.analytics.mfg.pam.services;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.model.dto.IdentityInfo;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.ReportingProjectDefinitionDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.ReportingProjectStageDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.StoredProcessDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.StoredProcessEditModeDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.StoredProcessPromptObjectEditModeDTO;
import com.ralnoro.svcs.form.dto.GroupDTO;

import java.util.List;

public interface ReportingProjectDefinitionService {

    /**
     * Generates the id for the ReportingProjectDefinition
     * Assigns rp + ++maxId
     *
     * @return String a reporting project definition id like rp5678
     */
    public String generateProjectId() throws PAMException;

    /**
     * Lists all ReportingProjectDefinitions.
     *
     * @return List<ReportingProjectDefinitionDTO> a List of reporting project definitions.
     */
    public List<ReportingProjectDefinitionDTO> getAllProjectDefintions() throws PAMException;

    /**
     * This method creates a reporting project definition.
     *
     *
     * @param projectDefinitionDTO reporting Project Definition DTO object.
     * @throws PAMException
     */
    public void saveReportingProjectDefinition(ReportingProjectDefinitionDTO projectDefinitionDTO) throws PAMException;

    /***
     * This method returns back the source stored process arguments.
     *
     * @param storedProcessId the stored process id
     * @return List<StoredProcessDTO>
     *            List of stored process
     */
    public List<StoredProcessDTO> getListOfStoredProcessForNewDefinition(String storedProcessId) throws PAMException;
    
    /***
     * This method gets list of stored processes for the existing project definition saved by user 
     * 
     * @return StoredProcessEditModeDTO - contains list of manual and custom stages
     */
    public StoredProcessEditModeDTO getListOfStoredProcessForExistingDefinition(String reportingProjectDefinitionId) throws PAMException;
    	
	/**
	 * This method will return the base URL for the SAS Content server.
	 * This is used by the view reporting project definition dialog to link to the
	 * actual content of the definition stored in the SAS folder system.
	 *
	 * @return String the SAS content server url address
	 */
	public String getSASContentServerBaseURL();

    /**
     * This method will return the SSO URL for the SAS Content Server.
     * The SSO must be configured correctly in order to use this method
     * by checking for the following:
     *
     * 1. When loading the main LDAP property file <DATA_SERVER>authz.txt
     * the SSO to the Content Server will work if the file has been created
     * correctly.
     *
     * 2. The user has put the correct Content server details in the
     * sitemap.xml file
     *
     * 3. The PAM server has been correctly set up with a filename
     * /0/SAS Folders/System/Config/SecureServerConnections.xml
     * created and the meta admin set as the owner with appropriate public
     * permission settings to allow access to all
     *
     * @return a String containing the Content server SSO url
     * @throws PAMException
     */
    public String getSASContentServerSSOURL() throws PAMException;

	/**
	 * This method will return the root SAS folder path
	 * that contains all of the reporting project definition folders.
	 *
	 * @return String - the complete root SAS folder path
	 * @throws PAMException
	 */
	public String getRootSASFolderForReportingProjects() throws PAMException;

	/**
	 * This method will return a list of users/groups with their permission information
	 * to the reporting project definition.
	 *
	 * @param projectDefinitionId the reporting projectId
	 * @return List<IdentityInfo> the List of identities
	 * @throws PAMException
	 */
	public List<IdentityInfo> getReportingProjectDefinitionIdentityGroupPermissions(String projectDefinitionId) throws PAMException;

	/**
	 * This method will set the user/group permissions for a specific storeed process
	 * on the reporting project definition.
	 *
	 * @param projectDefinitionId - id to save these permissions to
	 * @param identities
	 * @throws PAMException
	 */
	public void setReportingProjectDefinitionIdentityGroupPermissions(String projectDefinitionId,  List<IdentityInfo> identities) throws PAMException;

	/**
	 * This method returns back the stored process prompt object fully populated for the
	 * selected store process and run info for this reporting project.
	 *
	 * @param storedProcessId
	 * @param stageNumber
	 * @param loggedInUser
	 * @throws PAMException
	 */
	public GroupDTO getStroredProcessPromptObject(String storedProcessId, int stageNumber, String loggedInUser) throws PAMException;

    /**
     * This method runs the selected stage and sets the prompts and outputs from the
     * stored process.
     *
     *
     * @param assetId
     * @param stageDTO
     * @param shouldRerunStoredProcess
     * @throws PAMException
     */
    public ReportingProjectStageDTO runStage(String assetId, ReportingProjectStageDTO stageDTO, boolean shouldRerunStoredProcess) throws PAMException;

    /**
	 * Runs the first stage of a given list of stages by invoking the SPEP.
	 * The code will get the current definition and execute the first stage
	 * since this must be the manual one (the one the source asset defines).
	 *
	 * @param assetId
	 * @param reportingProjectDefinition
	 * @param stageNumber
	 * @throws PAMException
	 */
	public ReportingProjectDefinitionDTO runFirstStage(String assetId, ReportingProjectDefinitionDTO reportingProjectDefinition, int stageNumber) throws PAMException;

   	/**
	 * This method saves and finishes the wizard by making all the needed
	 * changes to the current definition as it was saved at the time that
	 * the dialog was open and just passed back in.
	 *
	 * 1. Get the current last saved project definition from the XML repository
	 * 2. Update it with the new information
	 * 3. Save this updated information back into the XML repository.
	 *    a. It will also update the manage list as well
	 *    b. It will add permissions for the user on the dsd if needed
	 * 4. The intent of this method is to allow for a clean save and exit
	 *    of the definition as it stands.
	 *
	 *
	 * @param reportingProjectDefinition
	 * @param promptNames
	 * @param runAfterSave
	 * @throws PAMException
	 */
	public void saveAndFinishReportingProjectDefinition(ReportingProjectDefinitionDTO reportingProjectDefinition,  List<String> promptNames, boolean runAfterSave) throws PAMException;

    /**
     * This method checks if the any existing reporting project definition is associated
     * to the same name as duplicate or not verifying it is URL encoded or not.
     *
     * @param name of the new reporting project definition
     */
    public boolean doesDuplicateNameExists(String name) throws PAMException;

    /**
     * This method will perform the post processing and give the assetId and the stage IDs
     * that were just run.
     *
     * It will sync the dates and set the update information so that the user can
     * see what has happened in the SAS Folder system.
     * It will mark the SAS folder system with the latest information and perform all
     * the condensing of the prompts and selected facts into single metadata fields.
     *
     * @param reportProjectId the id for the report project
     * @param stageIds the stage ids in list
     * @throws PAMException
     */
    public void performWizardPostProcessing(String reportProjectId, List<String> stageIds) throws PAMException;

    /**
	 * This method returns the saved stored process prompt type obejct for the specified stage.
	 *
	 * @param assetId
	 * @param reportingStageId
	 * @param promptIndex
	 * @throws PAMException
	 */
	public StoredProcessPromptObjectEditModeDTO getSavedStagePromptObject(String assetId, String reportingStageId, int promptIndex) throws PAMException;

	/**
	 * This method synchronizes the prompt values with the latest
	 * values from the manual stage [if present] in the given list of stages.
	 *
	 * @param promptId
	 * @param parentAssetId
	 * @param stageMetaInformationStr
	 * @param stageNumber
	 * @param isReportPrompt
	 * @throws PAMException
	 */
	public Object restorePromptObjectValues(String promptId, String parentAssetId, String stageMetaInformationStr, int stageNumber, boolean isReportPrompt ) throws PAMException;

    /**
     * This method runs the stage from which the selection is made and clears out dependent stages dataSets and
     * performance data. Should be invoked when a prompt is edited and saved. This method doesn't give the data set
     * members.
     *
     * @param assetId the asset id
     * @param reportingProjectStageDTO the report project stage DTO
     * @param stageLevel the stage number from which the stage is run
     * @param dependents the dependent stages
     * @param shouldRerunStoredProcess a boolean on whether or not to just rerun the stored process
     * @throws PAMException
     */
    public List<ReportingProjectStageDTO> runStageAndClearDependents(String assetId, ReportingProjectStageDTO reportingProjectStageDTO, int stageLevel, List<String> dependents,  boolean shouldRerunStoredProcess) throws PAMException;

    /**
	 * This method should be invoked by the admin interface to delete the reporting projct definition.
	 *
	 * @param reportingProjectDefinition
	 *           The reporting project definition to be deleted
	 *
	 * @throws PAMException
	 */
	public void deleteReportingProjectDefinition(ReportingProjectDefinitionDTO reportingProjectDefinition) throws PAMException;

	/**
     * Lists all active/JDO valid ReportingProjectDefinitions without permission.
     * Should only be used in the admin interface that displays all reporting project definitions
     * that haven't been JDO deleted yet.
     *
     * @return List<ReportingProjectDefinitionDTO>
     */
    public List<ReportingProjectDefinitionDTO> getAllProjectDefintionsForAdministration() throws PAMException;

	/**
     * Lists reporting project definitions that are marked deleted in the JDO manage list.
     * Should only be used in the admin interface that displays all deleted projects.
     *
     * @return List<ReportingProjectDefinitionDTO>
     */
    public List<ReportingProjectDefinitionDTO> getAllProjectDefintionsMarkedAsDeleted() throws PAMException;

    /**
     * Lists all active and deleted reporting project definitions without permission.
     *
     * @return List<ReportingProjectDefinitionDTO>
     */
    public List<ReportingProjectDefinitionDTO> getAllReportingProjectDefinitionActiveAndDeleted() throws PAMException;

    /**
     * This method restores a reporting project definition that was previously deleted.
     *
     * @param reportingProjectDefinitionDTO
     * @throws PAMException
     */
    public void restoreReportingProjectDefinition(ReportingProjectDefinitionDTO reportingProjectDefinitionDTO) throws PAMException;

    /**
     * This method transfers ownership of the reporting project definition to a new user.
     *
     * @param reportingProjectDefinition
     * @param newOwner
     * @throws PAMException
     */
    void changeReportingProjectDefinitionOwner(ReportingProjectDefinitionDTO reportingProjectDefinition, String newOwner) throws PAMException;

    /**
     * This method validates incoming name, generates if required and
     * also returns the updated name, in case of duplicates.
     *
     * @param name
     * @param loggedInUser
     */
    public String validateAndGetReportingProjectNameForNewOwner(String name, String loggedInUser) throws PAMException;

    /**
     * This method returns back a reporting project definition asset's prompt xml
     * associated with a particular stored process.
     *
     * @param storedProcessId
     */
    public String getPromtXML(String storedProcessId) ;
    

    /**
     * gets the SAS Log for the given project stage
     * 
     * @param rpId - the rp id
     * @param storedProcessId - the stored process id
     * @return the log
     * @throws PAMException
     */
    public String getLogContents(String rpId, String storedProcessId) throws PAMException;
}
