/*
 * Runs SAS stored processes for scenario work (copy, rename, delete, optimize, schedule, promote,
 * publish, export and import) through one shared IStoredProcess executor. Each operation builds a
 * parameter string of space-separated key='value' pairs wrapped in double quotes, then passes it
 * with that operation's configured stored process name. Scenario create and save run a fixed chain
 * across six helper stored-process objects and the private parameter savers, stopping at the first
 * result that is neither null nor successful. Export runs a stored process that creates a package
 * file, reads its bytes back and then deletes it. Import writes bytes into a server upload
 * directory, checks the file type and then the content, with scenarioDB reading the validation
 * messages.
 */
package com.ralnoro.analytics.mo.storedprocess;

import com.ralnoro.analytics.mo.configmanager.Configuration;
import com.ralnoro.analytics.mo.db.IScenarioDB;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.exceptions.SASCodeFailedException;
import com.ralnoro.analytics.mo.messages.Messages;
import com.ralnoro.analytics.mo.model.measure.ValidateMeasureRequest;
import com.ralnoro.analytics.mo.model.measure.ValidateMeasureResult;
import com.ralnoro.analytics.mo.model.scenario.ExportFileStatus;
import com.ralnoro.analytics.mo.model.scenario.OptimizationParameters;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.scenario.ScenarioRefreshMessage;
import com.ralnoro.analytics.mo.model.scenario.ScenarioStatus;
import com.ralnoro.analytics.mo.model.storedprocess.ResultPackageFileContent;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.services.context.ServicesContextUtil;
import com.ralnoro.analytics.mo.util.DateTimeUtil;
import com.ralnoro.analytics.mo.util.NumberUtil;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * One instance holds only configured names and collaborators; no state is kept between calls, and
 * every public operation takes the WorkspaceConnection it runs on.
 */
public class ScenarioStoredProcess {
    
    /**
     * Used for debug traces and error reports; most messages start with
     * ServicesContextUtil.getCurrentUserName() so each log line can be tied to the user whose
     * request ran the stored process.
     */
    private static final Logger log = Logger.getLogger(ScenarioStoredProcess.class.getName());

    /**
     * Every stored process call in this class goes through this executor, and so do the binary
     * read and write of export files. No method checks it for null, so it has to be set before any
     * operation is called.
     */
    private IStoredProcess storedProcess;
    
    /**
     * Each of these fields holds the stored process name that one or more methods pass to the
     * executor. They start as the empty string and change only through their setters, so an unset
     * name is passed to the executor exactly as it stands.
     */
    private String createScenarioStoredProcessName = "";
    private String renameScenarioStoredProcessName = "";
    private String deleteScenarioStoredProcessName = "";
    private String copyScenarioStoredProcessName = "";
    private String editScenarioStatusStoredProcessName = "";
    /**
     * Shared by optimize and createBatchProgram. The second sends create_program_only='1' and no
     * datetime_started, and that key is the only way the stored process can tell the two calls
     * apart.
     */
    private String optimizeStoredProcessName = "";
    private String optimizeExecuteStoredProcessName = "";
    private String rescheduleOptimizationStoredProcessName = "";
    private String cancelOptimizationStoredProcessName = "";
    /**
     * Shared by promote and publishSolution. The publish key is '0' in promote and '1' in
     * publishSolution, and publishSolution also sends library, OLAP flag and cube parameters.
     */
    private String promoteStoredProcessName = "";
    private String validateOlapCubeNameStoredProcessName = "";
    private String createPublishDirectoryStoredProcessName = "";
    private String importSolutionStoredProcessName = "";
    private String editObjectiveParametersStoredProcessName = "";
    private String editRoiParametersStoredProcessName = "";
    private String editOptimizationParametersStoredProcessName = "";
    private String editSecondaryObjectiveParametersStoredProcessName = "";
    private String editScenarioModelsActiveStatusStoredProcessName = "";
    /**
     * Used by resetJobFlowId, cancelScheduledOptimization and
     * saveScheduledScenarioOptimizationInfo. The three send different key sets: only scenario_id,
     * empty schedule values, or real schedule values.
     */
    private String saveScheduledScenarioOptimizationInfoStoredProcessName = "";
    private String exportScenarioStoredProcessName = "";
    private String deleteScenarioExportFileStoredProcessName = "";
    private String createImportScenarioUploadDirectoryStoredProcessName = "";
    private String validateExportFileTypeStoredProcessName = "";
    private String deleteImportScenarioUploadDirectoryStoredProcessName = "";
    private String validateImportScenarioStoredProcessName = "";
    private String importScenarioStoredProcessName = "";
    
    /**
     * The six helper objects below are called in a fixed order by createScenario and saveScenario.
     * measureStoredProcess is also used for calculated-measure validation and for the
     * delete-measure check.
     */
    private MeasureStoredProcess measureStoredProcess;
    private MeasureFilterStoredProcess measureFilterStoredProcess;
    private SuppressionRuleStoredProcess suppressionRuleStoredProcess;
    private ConstraintStoredProcess constraintStoredProcess;
    private ContactPolicyStoredProcess contactPolicyStoredProcess;
    private BlockingContactPolicyStoredProcess blockingContactPolicyStoredProcess;
    /**
     * Read only in validateImportScenario, which uses it to fetch import validation messages over
     * the workspace's SQL connection.
     */
    private IScenarioDB scenarioDB;
    
    /**
     * Consulted only by writeExportFileToWorkspaceServer, which uses isUnix to choose the path
     * separator for the upload file name.
     */
    private Configuration configuration;
    
    /**
     * Plain accessors for the configured names and collaborators follow. Each setter stores its
     * argument with no check, so a null or empty value is kept and only shows its effect when an
     * operation uses it.
     */
    public String getCopyScenarioStoredProcessName() {
        return copyScenarioStoredProcessName;
    }

    public void setCopyScenarioStoredProcessName(String copyProjectStoredProcessName) {
        this.copyScenarioStoredProcessName = copyProjectStoredProcessName;
    }

    public String getEditScenarioStatusStoredProcessName() {
        return editScenarioStatusStoredProcessName;
    }

    public void setEditScenarioStatusStoredProcessName( String editScenarioStatusStoredProcessName) {
        this.editScenarioStatusStoredProcessName = editScenarioStatusStoredProcessName;
    }
    
    public String getCreateScenarioStoredProcessName() {
        return createScenarioStoredProcessName;
    }

    public void setCreateScenarioStoredProcessName(String createProjectStoredProcessName) {
        this.createScenarioStoredProcessName = createProjectStoredProcessName;
    }

    public String getDeleteScenarioStoredProcessName() {
        return deleteScenarioStoredProcessName;
    }

    public void setDeleteScenarioStoredProcessName(String deleteProjectStoredProcessName) {
        this.deleteScenarioStoredProcessName = deleteProjectStoredProcessName;
    }
    
    public String getOptimizeStoredProcessName() {
        return optimizeStoredProcessName;
    }

    public void setOptimizeStoredProcessName(String optimizeStoredProcessName) {
        this.optimizeStoredProcessName = optimizeStoredProcessName;
    }

    public String getOptimizeExecuteStoredProcessName() {
        return optimizeExecuteStoredProcessName;
    }

    public void setOptimizeExecuteStoredProcessName(String optimizeExecuteStoredProcessName) {
        this.optimizeExecuteStoredProcessName = optimizeExecuteStoredProcessName;
    }
    
    public String getRescheduleOptimizationStoredProcessName() {
        return rescheduleOptimizationStoredProcessName;
    }

    public void setRescheduleOptimizationStoredProcessName(
            String rescheduleOptimizationStoredProcessName) {
        this.rescheduleOptimizationStoredProcessName = rescheduleOptimizationStoredProcessName;
    }

    public String getCancelOptimizationStoredProcessName() {
        return cancelOptimizationStoredProcessName;
    }

    public void setCancelOptimizationStoredProcessName(String cancelOptimizationStoredProcessName) {
        this.cancelOptimizationStoredProcessName = cancelOptimizationStoredProcessName;
    }

    public String getPromoteStoredProcessName() {
        return promoteStoredProcessName;
    }

    public void setPromoteStoredProcessName(String promoteStoredProcessName) {
        this.promoteStoredProcessName = promoteStoredProcessName;
    }
    
    public String getValidateOlapCubeNameStoredProcessName() {
        return validateOlapCubeNameStoredProcessName;
    }

    public void setValidateOlapCubeNameStoredProcessName(String validateOlapCubeNameStoredProcessName) {
        this.validateOlapCubeNameStoredProcessName = validateOlapCubeNameStoredProcessName;
    }

    public String getCreatePublishDirectoryStoredProcessName() {
        return createPublishDirectoryStoredProcessName;
    }

    public void setCreatePublishDirectoryStoredProcessName(String createPublishDirectoryStoredProcessName) {
        this.createPublishDirectoryStoredProcessName = createPublishDirectoryStoredProcessName;
    }

    public String getImportSolutionStoredProcessName() {
        return importSolutionStoredProcessName;
    }

    public void setImportSolutionStoredProcessName(String importSolutionStoredProcessName) {
        this.importSolutionStoredProcessName = importSolutionStoredProcessName;
    }

    public String getRenameScenarioStoredProcessName() {
        return renameScenarioStoredProcessName;
    }

    public void setRenameScenarioStoredProcessName(String renameProjectStoredProcessName) {
        this.renameScenarioStoredProcessName = renameProjectStoredProcessName;
    }
    
    public String getEditObjectiveParametersStoredProcessName() {
        return editObjectiveParametersStoredProcessName;
    }

    public void setEditObjectiveParametersStoredProcessName(String editOptimizationParametersStoredProcessName) {
        this.editObjectiveParametersStoredProcessName = editOptimizationParametersStoredProcessName;
    }
    
    public String getEditOptimizationParametersStoredProcessName() {
        return editOptimizationParametersStoredProcessName;
    }

    public void setEditOptimizationParametersStoredProcessName(String editOptimizationParametersStoredProcessName) {
        this.editOptimizationParametersStoredProcessName = editOptimizationParametersStoredProcessName;
    }
    
    public String getEditSecondaryObjectiveParametersStoredProcessName() {
        return editSecondaryObjectiveParametersStoredProcessName;
    }

    public void setEditSecondaryObjectiveParametersStoredProcessName(
            String editSecondaryObjectiveParametersStoredProcessName) {
        this.editSecondaryObjectiveParametersStoredProcessName = editSecondaryObjectiveParametersStoredProcessName;
    }

    public String getEditRoiParametersStoredProcessName() {
        return editRoiParametersStoredProcessName;
    }

    public void setEditRoiParametersStoredProcessName(String editRoiParametersStoredProcessName) {
        this.editRoiParametersStoredProcessName = editRoiParametersStoredProcessName;
    }

    public String getEditScenarioModelsActiveStatusStoredProcessName() {
        return editScenarioModelsActiveStatusStoredProcessName;
    }

    public void setEditScenarioModelsActiveStatusStoredProcessName(
            String editScenarioModelsActiveStatusStoredProcessName) {
        this.editScenarioModelsActiveStatusStoredProcessName = editScenarioModelsActiveStatusStoredProcessName;
    }
    
    public String getSaveScheduledScenarioOptimizationInfoStoredProcessName() {
        return saveScheduledScenarioOptimizationInfoStoredProcessName;
    }

    public void setSaveScheduledScenarioOptimizationInfoStoredProcessName(
            String saveScheduledScenarioInfoStoredProcessName) {
        this.saveScheduledScenarioOptimizationInfoStoredProcessName = saveScheduledScenarioInfoStoredProcessName;
    }

    public String getExportScenarioStoredProcessName() {
        return exportScenarioStoredProcessName;
    }

    public void setExportScenarioStoredProcessName(String exportScenarioStoredProcessName) {
        this.exportScenarioStoredProcessName = exportScenarioStoredProcessName;
    }

    public String getDeleteScenarioExportFileStoredProcessName() {
        return deleteScenarioExportFileStoredProcessName;
    }

    public void setDeleteScenarioExportFileStoredProcessName(String deleteScenarioExportFileStoredProcessName) {
        this.deleteScenarioExportFileStoredProcessName = deleteScenarioExportFileStoredProcessName;
    }

    public String getCreateImportScenarioUploadDirectoryStoredProcessName() {
        return createImportScenarioUploadDirectoryStoredProcessName;
    }

    public void setCreateImportScenarioUploadDirectoryStoredProcessName(String createImportScenarioUploadFilenameStoredProcessName) {
        this.createImportScenarioUploadDirectoryStoredProcessName = createImportScenarioUploadFilenameStoredProcessName;
    }

    public String getValidateExportFileTypeStoredProcessName() {
        return validateExportFileTypeStoredProcessName;
    }

    public void setValidateExportFileTypeStoredProcessName(String validateExportFileTypeStoredProcessName) {
        this.validateExportFileTypeStoredProcessName = validateExportFileTypeStoredProcessName;
    }

    public String getDeleteImportScenarioUploadDirectoryStoredProcessName() {
        return deleteImportScenarioUploadDirectoryStoredProcessName;
    }

    public void setDeleteImportScenarioUploadDirectoryStoredProcessName(String deleteImportScenarioUploadDirectoryStoredProcessName) {
        this.deleteImportScenarioUploadDirectoryStoredProcessName = deleteImportScenarioUploadDirectoryStoredProcessName;
    }

    public String getValidateImportScenarioStoredProcessName() {
        return validateImportScenarioStoredProcessName;
    }

    public void setValidateImportScenarioStoredProcessName(String validateImportScenarioStoredProcessName) {
        this.validateImportScenarioStoredProcessName = validateImportScenarioStoredProcessName;
    }

    public String getImportScenarioStoredProcessName() {
        return importScenarioStoredProcessName;
    }

    public void setImportScenarioStoredProcessName(String importScenarioStoredProcessName) {
        this.importScenarioStoredProcessName = importScenarioStoredProcessName;
    }

    public MeasureStoredProcess getMeasureStoredProcess() {
        return measureStoredProcess;
    }

    public void setMeasureStoredProcess(MeasureStoredProcess measureStoredProcess) {
        this.measureStoredProcess = measureStoredProcess;
    }

    public MeasureFilterStoredProcess getMeasureFilterStoredProcess() {
        return measureFilterStoredProcess;
    }

    public void setMeasureFilterStoredProcess(MeasureFilterStoredProcess measureFilterStoredProcess) {
        this.measureFilterStoredProcess = measureFilterStoredProcess;
    }
    
    public SuppressionRuleStoredProcess getSuppressionRuleStoredProcess() {
        return suppressionRuleStoredProcess;
    }

    public void setSuppressionRuleStoredProcess(SuppressionRuleStoredProcess suppressionRuleStoredProcess) {
        this.suppressionRuleStoredProcess = suppressionRuleStoredProcess;
    }

    public ConstraintStoredProcess getConstraintStoredProcess() {
        return constraintStoredProcess;
    }

    public void setConstraintStoredProcess(ConstraintStoredProcess constraintStoredProcess) {
        this.constraintStoredProcess = constraintStoredProcess;
    }

    public ContactPolicyStoredProcess getContactPolicyStoredProcess() {
        return contactPolicyStoredProcess;
    }

    public void setContactPolicyStoredProcess(ContactPolicyStoredProcess contactPolicyStoredProcess) {
        this.contactPolicyStoredProcess = contactPolicyStoredProcess;
    }

    public BlockingContactPolicyStoredProcess getBlockingContactPolicyStoredProcess() {
        return blockingContactPolicyStoredProcess;
    }

    public void setBlockingContactPolicyStoredProcess(BlockingContactPolicyStoredProcess blockingContactPolicyStoredProcess) {
        this.blockingContactPolicyStoredProcess = blockingContactPolicyStoredProcess;
    }
    
    public IScenarioDB getScenarioDB() {
        return scenarioDB;
    }

    public void setScenarioDB(IScenarioDB scenarioDB) {
        this.scenarioDB = scenarioDB;
    }
    
    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public IStoredProcess getStoredProcess() {
        return storedProcess;
    }

    public void setStoredProcess(IStoredProcess storedProcess) {
        this.storedProcess = storedProcess;
    }

    /**
     * Copies a scenario into the given project under a new name and description, stamped with the
     * current creation time. Only the description goes through
     * StoredProcessUtil.removeSpecialCharacters; the name is inserted as given. For example,
     * originalScenarioId 12, name Q3 and projectId 4 give a string that begins
     * "original_scenario_id='12' new_scenario_name='Q3'" and has project_id='4' near its end. The
     * result is returned without an isError check, so the caller must inspect it.
     */
    public StoredProcessReturnValue copyScenario(WorkspaceConnection workspaceConnection, int originalScenarioId, String newScenarioName, String newScenarioDescription, int projectId) throws MOException {
        
        StoredProcessReturnValue returnValue = null;
        
        try {
            Date now = new Date();
            // Captures the current instant once and converts it with
            // DateTimeUtil.getSasGmtDateTime. The value sent is the long that helper returns for
            // that Timestamp.
            long dateTimeCreated = DateTimeUtil.getSasGmtDateTime( new Timestamp(now.getTime()) );
            
            // Every parameter string in this class has this shape: an opening double quote,
            // key='value' pairs separated by single spaces, and a closing double quote. Numbers
            // are appended as decimal text, so 12 becomes '12'.
            String parameters = new StringBuilder()
                    .append("\"original_scenario_id=").append( '\'' ).append(originalScenarioId).append( '\'' )
                    .append(" new_scenario_name=").append( '\'' ).append(newScenarioName).append( '\'' )
                    .append(" new_scenario_description=").append( '\'' ).append(StoredProcessUtil.removeSpecialCharacters(newScenarioDescription)).append( '\'' )
                    .append(" project_id=").append( '\'' ).append(projectId).append( '\'' )
                    .append(" datetime_created=").append( '\'' ).append(dateTimeCreated).append( '\'' )
                    .append( '\"' )
                    .toString();

            // Any MOException from execute propagates unchanged; a returned error result is handed
            // back as is.
            returnValue = storedProcess.execute(workspaceConnection, copyScenarioStoredProcessName, parameters);
        }
        catch ( MOException e ) {
            throw e;
        }
        
        return returnValue;
    }
    
    /**
     * Renames a scenario and rewrites its description, stamping the modification time. Unlike most
     * methods here it inspects the result: when isError is true it throws MOException. The
     * exception's message is the localized generic SAS-code-failed text, formatted with the rename
     * stored process name, so the caller gets an exception rather than an error result.
     */
    public StoredProcessReturnValue renameScenario(WorkspaceConnection workspaceConnection, int id, String newName, String newDescription) throws MOException {

        StoredProcessReturnValue returnValue = null;
        
        Date now = new Date();
        long dateTimeModified = DateTimeUtil.getSasGmtDateTime( new Timestamp(now.getTime()) );
        
        String parameters = new StringBuilder()
                .append("\"scenario_id=").append( '\'' ).append(id).append( '\'' )
                .append(" scenario_name=").append( '\'' ).append(newName).append( '\'' )
                .append(" scenario_description=").append( '\'' ).append(StoredProcessUtil.removeSpecialCharacters(newDescription)).append( '\'' )
                .append(" datetime_modified=").append( '\'' ).append(dateTimeModified).append( '\'' )
                .append( '\"' )
                .toString();

        returnValue = storedProcess.execute(workspaceConnection, renameScenarioStoredProcessName, parameters);

        if ( returnValue.isError() ) {
            String errorMessage = Messages.getInstance().getValue("GENERIC_MESSAGE_SAS_CODE_FAILED_DIALOG_MESSAGE_fmt_txt", renameScenarioStoredProcessName );
            throw new MOException(errorMessage);
        }
        
        return returnValue;
    }

    /**
     * Runs the delete stored process once per list element, in list order, sending only that
     * scenario's id each time. Each element is cast to Scenario, so any other type throws
     * ClassCastException. Only the last call's result is returned, and an error result for an
     * earlier element does not end the loop. An empty list makes no calls and returns null.
     */
    public StoredProcessReturnValue deleteScenarios(WorkspaceConnection workspaceConnection, List scenarios) throws MOException {
                 
        StoredProcessReturnValue returnValue = null;

        try {          
            for (int i=0; i<scenarios.size(); i++) {
                Scenario scenario = (Scenario)scenarios.get(i);
                
                String parameters = new StringBuilder()
                        .append("\"scenario_id=").append( '\'' ).append(scenario.getId()).append( '\'' )
                        .append( '\"' )
                        .toString();

                returnValue = storedProcess.execute(workspaceConnection, deleteScenarioStoredProcessName, parameters);                
            }
        }
        catch ( MOException e ) {
            throw e;
        }
                
        return returnValue;
    }
    
    /**
     * Starts an optimization by sending the scenario id and the current time, converted by
     * DateTimeUtil, as datetime_started. The result is returned unchecked.
     */
    public StoredProcessReturnValue optimize(WorkspaceConnection workspaceConnection, int scenarioId) throws MOException {
        StoredProcessReturnValue returnValue = null;
        
        try {
            Date now = new Date();
            long dateTimeStarted = DateTimeUtil.getSasGmtDateTime( new Timestamp(now.getTime()) );
            
            String parameters = new StringBuilder()
                    .append("\"scenario_id=").append( '\'' ).append(scenarioId).append( '\'' )
                    .append(" datetime_started=").append( '\'' ).append(dateTimeStarted).append( '\'' )                        
                    .append( '\"' )
                    .toString();

            returnValue = storedProcess.execute(workspaceConnection, optimizeStoredProcessName, parameters);
        }
        catch ( MOException e ) {
            throw e;
        }
        
        return returnValue;
    }
    
    /**
     * The scheduled boolean is sent as scheduled_flag '1' or '0'. The optimization engine program,
     * log and output paths are inserted as given, with no character cleaning, so any single quote
     * in them ends up inside the quoted values.
     */
    public StoredProcessReturnValue executeOptimize(WorkspaceConnection workspaceConnection, int scenarioId, boolean scheduled, String optengineProgram, String optengineLog, String optengineOut) throws MOException {
        StoredProcessReturnValue returnValue = null;
        
        try {
            String parameters = new StringBuilder()
                    .append("\"scenario_id=").append( '\'' ).append(scenarioId).append( '\'' )
                    .append(" scheduled_flag=").append( '\'' ).append((scheduled) ? "1" : "0").append( '\'' )                        
                    .append(" optengine_prog=").append( '\'' ).append(optengineProgram).append( '\'' )                        
                    .append(" optengine_log=").append( '\'' ).append(optengineLog).append( '\'' )                        
                    .append(" optengine_out=").append( '\'' ).append(optengineOut).append( '\'' )                        
                    .append( '\"' )
                    .toString();

            returnValue = storedProcess.execute(workspaceConnection, optimizeExecuteStoredProcessName, parameters);
        }
        catch ( MOException e ) {
            throw e;
        }
        
        return returnValue;
    }
    
    /**
     * Sends only the scenario id to the cancel stored process; the result is returned unchecked.
     */
    public StoredProcessReturnValue cancelOptimization(WorkspaceConnection workspaceConnection, int scenarioId) throws MOException {
        StoredProcessReturnValue returnValue = null;

        try {
            String parameters = new StringBuilder()
                    .append("\"scenario_id=").append( '\'' ).append(scenarioId).append( '\'' )
                    .append( '\"' )
                    .toString();

            returnValue = storedProcess.execute(workspaceConnection, cancelOptimizationStoredProcessName, parameters);
        }
        catch ( MOException e ) {
            throw e;
        }
        
        return returnValue;        
    }

    /**
     * Promotes a scenario to a solution without publishing it, sending publish='0' to the stored
     * process that publishSolution also uses. The name sent is whatever
     * DateTimeUtil.appendTimestamp returns for the yyMMdd_HHmmss pattern, not the caller's name as
     * given. The description is cleaned by StoredProcessUtil.removeSpecialCharacters.
     */
    public StoredProcessReturnValue promote(WorkspaceConnection workspaceConnection, int scenarioId, String name, String description) throws MOException {
        StoredProcessReturnValue returnValue = null;
        
        // Add timestamp onto name of scenario now that is being promoted to a solution.
        String nameWithTimestamp = DateTimeUtil.appendTimestamp( name, "yyMMdd_HHmmss" );
        
        try {
            String parameters = new StringBuilder()
                    .append("\"scenario_id=").append( '\'' ).append(scenarioId).append( '\'' )
                    .append(" name=").append( '\'' ).append(nameWithTimestamp).append( '\'' )
                    .append(" description=").append( '\'' ).append(StoredProcessUtil.removeSpecialCharacters(description)).append( '\'' )
                    .append(" publish=").append( '\'' ).append(0).append( '\'' )                        
                    .append( '\"' )
                    .toString();

            returnValue = storedProcess.execute(workspaceConnection, promoteStoredProcessName, parameters);
        }
        catch ( MOException e ) {
            throw e;
        }
        
        return returnValue;        
    }
    
    /**
     * Returns true only when the stored process's valid_name value is exactly "1"; any other
     * string gives false. The name is trimmed first, so surrounding blanks do not affect the
     * check, and a null name throws from trim before any call is made.
     */
    public boolean isOlapCubeNameUnique(WorkspaceConnection workspaceConnection, String olapCubeName) throws MOException {
        boolean valid = false;
        
        try {
            String parameters = new StringBuilder()
            .append("\"olap_cube_name=").append( '\'' ).append( olapCubeName.trim() ).append( '\'' )
            .append( '\"' )
            .toString();
            
            StoredProcessReturnValue returnValue = storedProcess.execute( workspaceConnection, validateOlapCubeNameStoredProcessName, parameters );

            // The value is compared with "1" by calling equals on it, so a null valid_name would
            // throw here instead of yielding false.
            String validCode = returnValue.getValue( "valid_name" );
            valid = validCode.equals( "1" );
        }
        catch (MOException e) {
            throw e;
        } 
        
        return valid;
    }
    
    /**
     * Asks the stored process to create the publish directory for the scenario, sending only its
     * id. The result is returned unchecked.
     */
    public StoredProcessReturnValue createPublishDirectory(WorkspaceConnection workspaceConnection, int scenarioId) throws MOException {
        StoredProcessReturnValue returnValue = null;
        
        try {
            String parameters = new StringBuilder()
                    .append("\"scenario_id=").append( '\'' ).append(scenarioId).append( '\'' )                                         
                    .append( '\"' )
                    .toString();

            returnValue = storedProcess.execute(workspaceConnection, createPublishDirectoryStoredProcessName, parameters);            
        }
        catch ( MOException e ) {
            throw e;
        }
        
        return returnValue;        
    }
    
    /**
     * Publishes a solution through the promote stored process with publish='1'. createOlapCube is
     * sent as olap '1' or '0'. The library metadata id and cube name are inserted as given, while
     * the cube description is cleaned. The cube name and description are sent even when olap is
     * '0'.
     */
    public StoredProcessReturnValue publishSolution(WorkspaceConnection workspaceConnection, String libraryMetadataId, int scenarioId, boolean createOlapCube, String olapCubeName, String olapCubeDscription) throws MOException {
        StoredProcessReturnValue returnValue = null;
        
        try {
            String parameters = new StringBuilder()
                    .append("\"library_metadata_id=").append( '\'' ).append(libraryMetadataId).append( '\'' )                                         
                    .append(" scenario_id=").append( '\'' ).append(scenarioId).append( '\'' )                                         
                    .append(" publish=").append( '\'' ).append(1).append( '\'' )                                         
                    .append(" olap=").append( '\'' ).append( (createOlapCube) ? "1" : "0").append( '\'' )
                    .append(" olap_cube_name=").append( '\'' ).append(olapCubeName).append( '\'' )                                         
                    .append(" olap_cube_description=").append( '\'' ).append( StoredProcessUtil.removeSpecialCharacters(olapCubeDscription)).append( '\'' )
                    .append( '\"' )
                    .toString();

            returnValue = storedProcess.execute(workspaceConnection, promoteStoredProcessName, parameters);            
        }
        catch ( MOException e ) {
            throw e;
        }
        
        return returnValue;        
    }
    
    /**
     * Reuses the optimize stored process with create_program_only='1', the key that marks a
     * request for the batch program rather than an optimization run.
     */
    public StoredProcessReturnValue createBatchProgram(WorkspaceConnection workspaceConnection, int scenarioId) throws MOException {
        StoredProcessReturnValue returnValue = null;
        
        try {
            // Fixed at 1 in this method; optimize never sends this key at all.
            int createBatchProgramCode = 1;
            String parameters = new StringBuilder()
                    .append("\"scenario_id=").append( '\'' ).append(scenarioId).append( '\'' )                                         
                    .append(" create_program_only=").append( '\'' ).append(createBatchProgramCode).append( '\'' )                                         
                    .append( '\"' )
                    .toString();

            returnValue = storedProcess.execute(workspaceConnection, optimizeStoredProcessName, parameters);            
        }
        catch ( MOException e ) {
            throw e;
        }
        
        return returnValue;        
    }

    /**
     * Creates a scenario in the project from a solution file named by solutionFilename and
     * solutionPathname, stamping the current time. It returns the package file content produced by
     * executeAndReturnPackageFileContent, not a StoredProcessReturnValue. The file name and path
     * go in as given; only the description is cleaned.
     */
    public ResultPackageFileContent importSolution(WorkspaceConnection workspaceConnection, String solutionFilename, String solutionPathname, String scenarioName, String scenarioDescription, int projectId) throws MOException {
        ResultPackageFileContent resultPackageFileContent = null;
        
        try {
            Date now = new Date();
            long dateTimeCreated = DateTimeUtil.getSasGmtDateTime( new Timestamp(now.getTime()) );
            
            String parameters = new StringBuilder()
                    .append("\"project_id=").append( '\'' ).append(projectId).append( '\'' )
                    .append(" scenario_name=").append( '\'' ).append(scenarioName).append( '\'' )
                    .append(" scenario_description=").append( '\'' ).append(StoredProcessUtil.removeSpecialCharacters(scenarioDescription)).append( '\'' )
                    .append(" name=").append( '\'' ).append(solutionFilename).append( '\'' )
                    .append(" path=").append( '\'' ).append(solutionPathname).append( '\'' )                                         
                    .append(" datetime_created=").append( '\'' ).append(dateTimeCreated).append( '\'' )
                    .append( '\"' )
                    .toString();

            // Passed straight through to executeAndReturnPackageFileContent as its line-break
            // option; this class never passes false.
            boolean addLinebreaks = true;

            resultPackageFileContent = storedProcess.executeAndReturnPackageFileContent(workspaceConnection, importSolutionStoredProcessName, parameters, addLinebreaks);
        }
        catch ( MOException e ) {
            throw e;
        }
        
        return resultPackageFileContent;        
    }
    
    /**
     * Creates the scenario row and then persists every part of the scenario in this order:
     * measures, measure filters, suppression rules, constraints, max/min contact policies,
     * blocking contact policies, objective, ROI, optimization and secondary objective parameters,
     * and model active flags. Each later step runs only while the previous result is null or
     * successful. For example, an error result from constraints skips everything after it and is
     * returned; steps already done are not undone.
     */
    public StoredProcessReturnValue createScenario(WorkspaceConnection workspaceConnection, Scenario scenario, boolean saveAs) throws MOException {
        
        StoredProcessReturnValue returnValue = null;
        
        // Persist and save new scenario
        returnValue = createNewScenario(workspaceConnection, scenario, saveAs);            
        
        // Persist and save measures included in measure hierarchy
        if ( (returnValue == null) || returnValue.isSuccess() ) {
            // By this point createNewScenario has written the generated id into scenario, and this
            // helper and every later step receive that same object.
            returnValue = measureStoredProcess.createScenario(workspaceConnection, scenario, saveAs);
        }
        
        // Persist and save measure filters
        if ( (returnValue == null) || returnValue.isSuccess() ) {
            returnValue = measureFilterStoredProcess.createScenario(workspaceConnection, scenario, saveAs);
        }
        
        // Populate, persist and save suppression rules
        if ( (returnValue == null) || returnValue.isSuccess() ) {
            returnValue = suppressionRuleStoredProcess.createScenario(workspaceConnection, scenario, saveAs);
        }
        
        // Populate, persist and save analytic constraints
        if ( (returnValue == null) || returnValue.isSuccess() ) {
            returnValue = constraintStoredProcess.createScenario(workspaceConnection, scenario, saveAs);
        }
        
        // Populate, persist and save max/min contact policies
        if ( (returnValue == null) || returnValue.isSuccess() ) {
            returnValue = contactPolicyStoredProcess.createScenario(workspaceConnection, scenario, saveAs);
        }
        
        // Populate, persist and save blocking contact policies
        if ( (returnValue == null) || returnValue.isSuccess() ) {
            returnValue = blockingContactPolicyStoredProcess.createScenario(workspaceConnection, scenario, saveAs);
        }
        
        // Persist the objective parameters
        if ( (returnValue == null) || returnValue.isSuccess() ) {
            // Each of the four private savers, and editScenarioModelsActiveStatus after them, send
            // scenario.getId(). They therefore rely on the id set during creation.
            returnValue = saveObjectiveParameters(workspaceConnection, scenario);        
        }
        
        // Persist the ROI parameters
        if ( (returnValue == null) || returnValue.isSuccess() ) {
            returnValue = saveRoiParameters(workspaceConnection, scenario);        
        }
        
        // Persist the optimization parameters
        if ( (returnValue == null) || returnValue.isSuccess() ) {
            returnValue = saveOptimizationParameters(workspaceConnection, scenario);        
        }
        
        // Persist the secondary objective parameters
        if ( (returnValue == null) || returnValue.isSuccess() ) {
            returnValue = saveSecondaryObjectiveParameters(workspaceConnection, scenario);        
        }
        
        // Persist the scenario models status
        if ( (returnValue == null) || returnValue.isSuccess() ) {
            returnValue = editScenarioModelsActiveStatus(workspaceConnection, scenario);
        }
        
        // Returns the first non-null result that was not a success, if any step produced one.
        // Otherwise it returns the final step's result, which can be null when the model-status
        // call returns null.
        return returnValue;
    }

    /**
     * Inserts the scenario row with project id, name, cleaned description, save_as flag and
     * creation time. It then copies the id reported by the stored process into the Scenario, so
     * the caller's object carries the new id afterwards.
     */
    private StoredProcessReturnValue createNewScenario(WorkspaceConnection workspaceConnection, Scenario scenario, boolean saveAs) throws MOException {
       
        StoredProcessReturnValue returnValue = null;
        
        try {            
            Date now = new Date();
            long dateTimeCreated = DateTimeUtil.getSasGmtDateTime( new Timestamp(now.getTime()) );
            
            // The saveAs boolean becomes '1' or '0'; it is forwarded both here and to every helper
            // in the createScenario chain.
            String saveAsString = (saveAs) ? "1" : "0"; 
            
            String parameters = new StringBuilder()
                    .append("\"project_id=").append( '\'' ).append(scenario.getProjectId()).append( '\'' )
                    .append(" scenario_name=").append( '\'' ).append(scenario.getName()).append( '\'' )
                    .append(" scenario_description=").append( '\'' ).append(StoredProcessUtil.removeSpecialCharacters(scenario.getDescription())).append( '\'' )
                    .append(" save_as=").append( '\'' ).append(saveAsString).append( '\'' )
                    .append(" datetime_created=").append( '\'' ).append( dateTimeCreated ).append( '\'' )
                    .append( '\"' )
                    .toString();
                        
            returnValue = storedProcess.execute(workspaceConnection, createScenarioStoredProcessName, parameters);

            // Set the scenario id after it was auto generated on creation by SAS code.
            int id = returnValue.getId();
            // The id is read from the return value and set on the scenario whether or not the
            // result reports success.
            scenario.setId(id); 
            }
        catch ( MOException e ) {
            throw e;
        }
        
        return returnValue;
    }
    
    /**
     * Saves an existing scenario through the same chain as createScenario, minus the row creation,
     * so scenario.getId() must already be set. The measures step always runs first. Each later
     * step runs only while the previous result is null or successful, and the last result produced
     * is returned.
     */
    public StoredProcessReturnValue saveScenario(WorkspaceConnection workspaceConnection, Scenario scenario) throws MOException {
        
        StoredProcessReturnValue returnValue = null;

        // Persist and save measures included in measure hierarchy
        returnValue = measureStoredProcess.saveScenario(workspaceConnection, scenario);
        
        // Persist and save measure filters
        if ( (returnValue == null) || returnValue.isSuccess() ) {
            returnValue = measureFilterStoredProcess.saveScenario(workspaceConnection, scenario);
        }        
      
        // Populate, persist and save suppression rules
        if ( (returnValue == null) || returnValue.isSuccess() ) {
            returnValue = suppressionRuleStoredProcess.saveScenario(workspaceConnection, scenario);
        }        
        
        // Populate, persist and save analytic constraints
        if ( (returnValue == null) || returnValue.isSuccess() ) {
            returnValue = constraintStoredProcess.saveScenario(workspaceConnection, scenario);
        }        
        
        // Populate, persist and save max/min contact policies
        if ( (returnValue == null) || returnValue.isSuccess() ) {
            returnValue = contactPolicyStoredProcess.saveScenario(workspaceConnection, scenario);
        }
        
        // Populate, persist and save blocking contact policies
        if ( (returnValue == null) || returnValue.isSuccess() ) {
            returnValue = blockingContactPolicyStoredProcess.saveScenario(workspaceConnection, scenario);
        }
  
        // Persist the objective parameters
        if ( (returnValue == null) || returnValue.isSuccess() ) {
            returnValue = saveObjectiveParameters(workspaceConnection, scenario);        
        }
         
        // Persist the ROI parameters
        if ( (returnValue == null) || returnValue.isSuccess() ) {
            returnValue = saveRoiParameters(workspaceConnection, scenario);        
        }
               
        // Persist the optimization parameters
        if ( (returnValue == null) || returnValue.isSuccess() ) {
            returnValue = saveOptimizationParameters(workspaceConnection, scenario);        
        }
          
        // Persist the secondary objective parameters
        if ( (returnValue == null) || returnValue.isSuccess() ) {
            returnValue = saveSecondaryObjectiveParameters(workspaceConnection, scenario);        
        }
        
        // Persist the scenario models status
        if ( (returnValue == null) || returnValue.isSuccess() ) {
            returnValue = editScenarioModelsActiveStatus(workspaceConnection, scenario);
        }
                    
        return returnValue;
    }
    
    /**
     * Sends the objective operator's code and the objective attribute name for the scenario. The
     * optimization parameters and the objective operator must both be non-null, because getCode is
     * called on the operator without a check.
     */
    private StoredProcessReturnValue saveObjectiveParameters(WorkspaceConnection workspaceConnection, 
                                                                 Scenario scenario) throws MOException {
        StoredProcessReturnValue returnValue = null;            
            
        try {
            String parameters = new StringBuilder()
                    .append("\"scenario_id=").append( '\'' ).append(scenario.getId()).append( '\'' )
                    .append(" objective_operator=").append( '\'' ).append(scenario.getOptimizationParameters().getObjectiveOperator().getCode()).append( '\'' )
                    .append(" objective_attribute_name=").append( '\'' ).append(scenario.getOptimizationParameters().getObjectiveAttribute()).append( '\'' )
                    .append( '\"' )
                    .toString();
            
            returnValue = storedProcess.execute(workspaceConnection, editObjectiveParametersStoredProcessName, parameters);             
        }
        catch ( MOException e ) {
            throw e;
        }
        
        return returnValue;
    }
    
    /**
     * Sends the compute-ROI flag as active_roi '1' or '0' along with the numerator and denominator
     * attribute names. The names are sent even when the flag is '0', and the current time goes as
     * datetime_modified.
     */
    private StoredProcessReturnValue saveRoiParameters(WorkspaceConnection workspaceConnection, 
            Scenario scenario) throws MOException {
        StoredProcessReturnValue returnValue = null;
                    
        Date now = new Date();
        long dateTimeModified = DateTimeUtil.getSasGmtDateTime( new Timestamp(now.getTime()) );
        
        try {
            String parameters = new StringBuilder()
                    .append("\"scenario_id=").append( '\'' ).append(scenario.getId()).append( '\'' )
                    .append(" active_roi=").append( '\'' ).append(scenario.getOptimizationParameters().isComputeRoi()?"1":"0").append( '\'' )
                    .append(" numerator=").append( '\'' ).append(scenario.getOptimizationParameters().getRoiNumeratorAttributeName()).append( '\'' )
                    .append(" denominator=").append( '\'' ).append(scenario.getOptimizationParameters().getRoiDenominatorAttributeName()).append( '\'' )
                    .append(" datetime_modified=").append( '\'' ).append(dateTimeModified).append( '\'' )
                    .append( '\"' )
                    .toString();            

            returnValue = storedProcess.execute(workspaceConnection, editRoiParametersStoredProcessName, parameters); 
        }
        catch ( MOException e ) {
            throw e;
        }
        
        return returnValue;
    }
    
    /**
     * Maps the scenario's OptimizationParameters to flags and numbers for the
     * optimization-parameter stored process. Note that the sensitivity size goes under
     * sensitivity_range and the minimal-solution-table flag under active_core_solution.
     */
    private StoredProcessReturnValue saveOptimizationParameters(WorkspaceConnection workspaceConnection, 
                                                        Scenario scenario) throws MOException {
     
        StoredProcessReturnValue returnValue = null;
                    
        Date now = new Date();
        long dateTimeModified = DateTimeUtil.getSasGmtDateTime( new Timestamp(now.getTime()) );
        
        OptimizationParameters optimizationParameters = scenario.getOptimizationParameters();
        String activeSample = optimizationParameters.isUseSampling() ? "1" : "0";
        // A null sample ratio, seed or sensitivity size is sent as empty quotes; a non-null one is
        // sent as its intValue. For example, a ratio of 25 is sent as '25', and a fractional
        // number would lose its fraction.
        String sampleRatio = (optimizationParameters.getSampleRatio( ) != null) ? String.valueOf(optimizationParameters.getSampleRatio().intValue()) : "";
        String sampleSeed = (optimizationParameters.getSampleSeed( ) != null) ? String.valueOf(optimizationParameters.getSampleSeed().intValue()) : "";
        String activeSensitivity = optimizationParameters.isCreateSensitivityAnalysis() ? "1" : "0";
        String sensitivityRatio = (optimizationParameters.getSensitivityAnalysisSize( ) != null) ? String.valueOf(optimizationParameters.getSensitivityAnalysisSize().intValue()) : "";
        String activeBasicSolution = optimizationParameters.isCreateMinimalSolutionTable() ? "1" : "0";    
        // Defaults to "0" and can be "1" only when the input data has an agents table selected and
        // agent constraints are applied. For example, applyAgentConstraints true without an agents
        // table still sends '0'.
        String activeAgentConstraints = "0";
        if ( scenario.getInputDataMetadataNames().isAgentsTableSelected() ) {
            activeAgentConstraints = optimizationParameters.isApplyAgentConstraints() ? "1" : "0";    
        }
        // Contact history follows the same rule: it is '1' only when the input data contains
        // contact history and the user chose to include it in optimization.
        String activeContactHistory = "0";
        if ( scenario.getOptimizationParameters().isInputDataContainsContactHistory() ) {
            activeContactHistory = optimizationParameters.isIncludeContactHistoryInOptimization() ? "1" : "0";
        }

        try {
            String parameters = new StringBuilder()
                    .append("\"scenario_id=").append( '\'' ).append(scenario.getId()).append( '\'' )
                    .append(" active_sample=").append( '\'' ).append(activeSample).append( '\'' )
                    .append(" sample_ratio=").append( '\'' ).append(sampleRatio).append( '\'' )
                    .append(" sample_seed=").append( '\'' ).append(sampleSeed).append( '\'' )
                    .append(" active_sensitivity=").append( '\'' ).append(activeSensitivity).append( '\'' )
                    .append(" sensitivity_range=").append( '\'' ).append(sensitivityRatio).append( '\'' )
                    .append(" active_core_solution=").append( '\'' ).append(activeBasicSolution).append( '\'' )
                    .append(" active_agent_constraints=").append( '\'' ).append(activeAgentConstraints).append( '\'' )
                    .append(" active_contact_history=").append( '\'' ).append(activeContactHistory).append( '\'' )
                    .append(" datetime_modified=").append( '\'' ).append(dateTimeModified).append( '\'' )
                    .append( '\"' )
                    .toString();                

            returnValue = storedProcess.execute(workspaceConnection, editOptimizationParametersStoredProcessName, parameters); 
        }
        catch ( MOException e ) {
            throw e;
        }
        
        return returnValue;
    }

    /**
     * Sends the secondary objective settings together with the current modification time. The use
     * flag and the range-analysis flag become '1' or '0'.
     */
    private StoredProcessReturnValue saveSecondaryObjectiveParameters(WorkspaceConnection workspaceConnection, 
                                                        Scenario scenario) throws MOException {
     
        StoredProcessReturnValue returnValue = null;
                    
        Date now = new Date();
        long dateTimeModified = DateTimeUtil.getSasGmtDateTime( new Timestamp(now.getTime()) );
        
        OptimizationParameters optimizationParameters = scenario.getOptimizationParameters();
        String useSecondaryObject = optimizationParameters.isUseSecondaryObjective() ? "1" : "0";
        // getCode is called even when the secondary objective is off, so a secondary operator has
        // to be present whenever this method runs.
        int secondaryObjectiveOperatorCode = optimizationParameters.getSecondaryObjectiveOperator().getCode();
        String secondaryObjectiveAttribute = optimizationParameters.getSecondaryObjectiveAttribute();
 
        // A null tolerance is sent as empty quotes. Otherwise the Double is turned to text by
        // NumberUtil.convertDoubleToString with Locale.US rather than the server's default locale.
        String tolerance = (optimizationParameters.getSecondaryObjectiveTolerance( ) != null) ? String.valueOf( NumberUtil.convertDoubleToString(optimizationParameters.getSecondaryObjectiveTolerance(), Locale.US) ) : "";
        String performRangeAnalysis = optimizationParameters.isPerformRangeAnalysis() ? "1" : "0";
        // Same rule as the sampling values: a null range becomes empty quotes, and a non-null one
        // its intValue.
        String range = (optimizationParameters.getSecondaryObjectiveRange( ) != null) ? String.valueOf(optimizationParameters.getSecondaryObjectiveRange().intValue()) : "";
           
        try {
            String parameters = new StringBuilder()
                    .append("\"scenario_id=").append( '\'' ).append(scenario.getId()).append( '\'' )
                    .append(" active_secondary_obj=").append( '\'' ).append(useSecondaryObject).append( '\'' )
                    .append(" secondary_obj_operator=").append( '\'' ).append(secondaryObjectiveOperatorCode).append( '\'' )
                    .append(" secondary_obj_attribute_name=").append( '\'' ).append(secondaryObjectiveAttribute).append( '\'' )                   
                    .append(" secondary_obj_tolerance=").append( '\'' ).append(tolerance).append( '\'' )
                    .append(" active_secondary_obj_range=").append( '\'' ).append(performRangeAnalysis).append( '\'' )
                    .append(" secondary_obj_range=").append( '\'' ).append(range).append( '\'' )
                    .append(" datetime_modified=").append( '\'' ).append(dateTimeModified).append( '\'' )
                    .append( '\"' )
                    .toString();         
            
            returnValue = storedProcess.execute(workspaceConnection, editSecondaryObjectiveParametersStoredProcessName, parameters); 
        }
        catch ( MOException e ) {
            throw e;
        }
        
        return returnValue;
    }
    
    /**
     * Checks a calculated measure in two stages and collects the outcome in a new
     * ValidateMeasureResult. The name is validated when the request asks for it. The formula is
     * validated only when the request asks for it and the result's valid-name flag is true. If
     * name validation is skipped, that flag keeps its default from ValidateMeasureResult.
     */
    public ValidateMeasureResult validateCalculatedMeasure(WorkspaceConnection workspaceConnection, ValidateMeasureRequest request) throws MOException, SASCodeFailedException {
        ValidateMeasureResult result = new ValidateMeasureResult();
        
        if ( request.isValidateName() ) {
            StoredProcessReturnValue nameResult = measureStoredProcess.validateCalculatedMeasureName(workspaceConnection, request.getMeasure().getName());
            // The name counts as a valid SAS variable name exactly when the name check returns no
            // validation errors.
            result.setValidSASVariableName( !nameResult.containsValidationErrors() );
        }
        
        if( result.isValidSASVariableName() && request.isValidateFormula() ) {
            StoredProcessReturnValue formulaResult = measureStoredProcess.validateCalculatedMeasureFormula(workspaceConnection, request.getScenario(), request.getMeasure());
            
            // The three formula problem flags are copied only when formula validation errors are
            // reported; otherwise they keep their defaults.
            if ( formulaResult.containsMeasureFormulaValidationErrors() ) {
                result.setFormulaContainsUndefinedMeausresAndOrOperators(formulaResult.isMeasureContainsUndefinedMeasuresAndOrOperators());
                result.setFormulaContainsSyntaxErrors(formulaResult.isMeasureContainsSyntaxErrors());
                result.setFormulaContainsCycle(formulaResult.isMeasureContainsCycle());
            }
            
            // The calculated measure names and types from the formula check are copied whether or
            // not errors were reported.
            result.setMeasureNames(formulaResult.getCalculatedMeasureNames());
            result.setMeasureTypes(formulaResult.getCalculatedMeasureTypes());
        }
        
        return result;
    }
    
    /**
     * Delegates directly to measureStoredProcess and returns its result without inspection.
     */
    public StoredProcessReturnValue validateDeleteMeasure(WorkspaceConnection workspaceConnection, Scenario scenario, String measureName) throws MOException {
        return measureStoredProcess.validateDeleteMeasure(workspaceConnection, scenario, measureName);
    }
    
    /**
     * Sends each model's isSelected state as '1' or '0' for suppression rules, constraints,
     * max/min contact policies and blocking contact policies. active_agent_constraints is always
     * '0' here. Each model getter must return non-null, since isSelected is called on it directly.
     */
    public StoredProcessReturnValue editScenarioModelsActiveStatus( WorkspaceConnection workspaceConnection, Scenario scenario ) throws MOException {
        StoredProcessReturnValue returnValue = null;
                    
        try {
            Date now = new Date();
            long dateTimeModified = DateTimeUtil.getSasGmtDateTime( new Timestamp(now.getTime()) );
                        
            String parameters = new StringBuilder()
                    .append("\"scenario_id=").append( '\'' ).append( scenario.getId() ).append( '\'' )
                    .append(" active_suppression_rules=").append( '\'' ).append( (scenario.getSuppressionRulesModel().isSelected()? "1" : "0") ).append( '\'' )
                    .append(" active_constraints=").append( '\'' ).append( (scenario.getConstraintsModel().isSelected()? "1" : "0") ).append( '\'' )
                    .append(" active_agent_constraints=").append( '\'' ).append( "0" ).append( '\'' )
                    .append(" active_max_min_contact_policies=").append( '\'' ).append( (scenario.getContactPoliciesModel().isSelected()? "1" : "0") ).append( '\'' )
                    .append(" active_blocking_contact_policies=").append( '\'' ).append( (scenario.getBlockingContactPoliciesModel().isSelected()? "1" : "0") ).append( '\'' )
                    .append(" datetime_modified=").append( '\'' ).append( dateTimeModified ).append( '\'' )
                    .append( '\"' )
                    .toString();
                
            returnValue = storedProcess.execute(workspaceConnection, editScenarioModelsActiveStatusStoredProcessName, parameters); 
        }
        catch ( MOException e ) {
            throw e;
        }
    
        return returnValue;
    }
    
    /**
     * Clears the job flow id by calling the save-scheduled-info stored process with only
     * scenario_id; none of the schedule keys are sent. A failed result is logged at debug level
     * and returned, not thrown.
     */
    public StoredProcessReturnValue resetJobFlowId( WorkspaceConnection workspaceConnection, int scenarioId ) throws MOException {
        log.debug( ServicesContextUtil.getCurrentUserName() + " about to reset job flow id for scenario with id " + scenarioId);
        
        StoredProcessReturnValue returnValue = null;
                    
        try {
            
            String parameters = new StringBuilder()
                    .append("\"scenario_id=").append( '\'' ).append( scenarioId ).append( '\'' )
                    .append( '\"' )
                    .toString();
            returnValue = storedProcess.execute(workspaceConnection, saveScheduledScenarioOptimizationInfoStoredProcessName, parameters);
                 
            // The stored process name in the failure log comes from the return value itself, not
            // from this class's field.
            if ( returnValue.isSuccess() ) {
                log.debug( ServicesContextUtil.getCurrentUserName() + " the job flow id for scenario with id " + scenarioId + " was reset");
            } else {
                log.debug( ServicesContextUtil.getCurrentUserName() + " the job flow id for scenario with id " + scenarioId + " could not be reset because the following stored process failed " + returnValue.getStoredProcessName() );
            }
        }
        catch ( MOException e ) {
            // An MOException from execute is logged with its message and then rethrown, so the
            // caller sees both the log line and the exception.
            log.debug( ServicesContextUtil.getCurrentUserName() + " the following error occurred while reseting the the job flow id for scenario with id " + scenarioId + ": " + e.getMessage() );
            throw e;
        }
    
        return returnValue;
    }

    /**
     * Clears a scheduled optimization by calling the save-scheduled-info stored process with empty
     * values for job_flow_id, recur_indefinitely and datetime_last_scheduled.
     */
    public StoredProcessReturnValue cancelScheduledOptimization( WorkspaceConnection workspaceConnection, int scenarioId ) throws MOException {
        StoredProcessReturnValue returnValue = null;
                    
        try {
            String parameters = new StringBuilder()
                    .append("\"scenario_id=").append( '\'' ).append( scenarioId ).append( '\'' )
                    .append(" job_flow_id =").append( '\'' ).append( "" ).append( '\'' )
                    .append(" recur_indefinitely=").append( '\'' ).append( "" ).append( '\'' )
                    .append(" datetime_last_scheduled=").append( '\'' ).append( "" ).append( '\'' )
                    .append( '\"' )
                    .toString();
            
            returnValue = storedProcess.execute(workspaceConnection, saveScheduledScenarioOptimizationInfoStoredProcessName, parameters); 
        }
        catch ( MOException e ) {
            throw e;
        }
    
        return returnValue;
    }
    
    /**
     * Stores the job flow id and recurrence for a scheduled optimization. When recurIndefinitely
     * is true the last scheduled date is sent empty and lastScheduledDate is never read, so it may
     * be null. When it is false, the Calendar's millisecond time becomes a Timestamp and is
     * converted by DateTimeUtil.getSasGmtDateTime.
     */
    public StoredProcessReturnValue saveScheduledScenarioOptimizationInfo( WorkspaceConnection workspaceConnection, int scenarioId, String jobFlowId, boolean recurIndefinitely, Calendar lastScheduledDate ) throws MOException {
        StoredProcessReturnValue returnValue = null;
                    
        try {
            String lastScheduledSasGmtDateTimeAsString = "";
            if (!recurIndefinitely) {
                // Only reached for non-recurring schedules; here lastScheduledDate must be
                // non-null, or getTimeInMillis throws.
                Timestamp lastScheduledTimestamp = new Timestamp( lastScheduledDate.getTimeInMillis() );
                long lastScheduledSasGmtDateTime = DateTimeUtil.getSasGmtDateTime( lastScheduledTimestamp );
                lastScheduledSasGmtDateTimeAsString = String.valueOf(lastScheduledSasGmtDateTime);
            }
            
            String parameters = new StringBuilder()
                    .append("\"scenario_id=").append( '\'' ).append( scenarioId ).append( '\'' ) 
                    .append(" job_flow_id =").append( '\'' ).append( jobFlowId ).append( '\'' )
                    .append(" recur_indefinitely=").append( '\'' ).append( ((recurIndefinitely)? "1" : "0") ).append( '\'' )
                    .append(" datetime_last_scheduled=").append( '\'' ).append( lastScheduledSasGmtDateTimeAsString ).append( '\'' )
                    .append( '\"' )
                    .toString();
            
            returnValue = storedProcess.execute(workspaceConnection, saveScheduledScenarioOptimizationInfoStoredProcessName, parameters); 
        }
        catch ( MOException e ) {
            throw e;
        }
    
        return returnValue;
    }
    
    /**
     * Sends a new last-scheduled time for the scenario. As in
     * saveScheduledScenarioOptimizationInfo, recurIndefinitely true sends an empty value and
     * leaves lastScheduledTimestamp unused. Recurrence itself is not sent by this method.
     */
    public StoredProcessReturnValue rescheduleOptimization( WorkspaceConnection workspaceConnection, int scenarioId, boolean recurIndefinitely, Timestamp lastScheduledTimestamp ) throws MOException {
        StoredProcessReturnValue returnValue = null;

        String lastScheduledSasGmtDateTimeAsString = "";
        if (!recurIndefinitely) {   
            long lastScheduledSasGmtDateTime = DateTimeUtil.getSasGmtDateTime( lastScheduledTimestamp );
            lastScheduledSasGmtDateTimeAsString = String.valueOf(lastScheduledSasGmtDateTime);
        }
        
        try {
            String parameters = new StringBuilder()
                    .append("\"scenario_id=").append( '\'' ).append( scenarioId ).append( '\'' )
                    .append(" datetime_last_scheduled=").append( '\'' ).append( lastScheduledSasGmtDateTimeAsString ).append( '\'' )
                    .append( '\"' )
                    .toString();
            
            returnValue = storedProcess.execute(workspaceConnection, rescheduleOptimizationStoredProcessName, parameters); 
        }
        catch ( MOException e ) {
            throw e;
        }
    
        return returnValue;
    }

    /**
     * Sends the numeric code of the given ScenarioStatus; a null status throws before any stored
     * process runs.
     */
    public StoredProcessReturnValue editScenarioStatus( WorkspaceConnection workspaceConnection, int scenarioId, ScenarioStatus scenarioStatus ) throws MOException {
        StoredProcessReturnValue returnValue = null;

        try {
            int scenarioStatusCode = scenarioStatus.getCode();
            
            String parameters = new StringBuilder()
                    .append("\"scenario_id=").append( '\'' ).append( scenarioId ).append( '\'' )
                    .append(" status =").append( '\'' ).append( scenarioStatusCode ).append( '\'' )
                    .append( '\"' )
                    .toString();
            
            returnValue = storedProcess.execute(workspaceConnection, editScenarioStatusStoredProcessName, parameters); 
        }
        catch ( MOException e ) {
            throw e;
        }
    
        return returnValue;
    }
    
    /**
     * Produces the bytes of a scenario export in three ordered steps: run the export stored
     * process to create the file, read the file back, then delete it by scenario id. If export or
     * read throws, the delete step is skipped. A failed delete is only logged, so the bytes
     * already read are still returned.
     */
    public List<Byte> createExportFileContent( WorkspaceConnection workspaceConnection, int scenarioId ) throws MOException {
        List<Byte> exportContent = null;                
        
        // Export the scenario elements to an export file
        String exportFilename = exportScenario( workspaceConnection, scenarioId );
                
        // Read export file from the workspace server
        exportContent = readExportFileFromWorkspaceServer( workspaceConnection, exportFilename );
        
        // Delete export file from the workspace server
        deleteExportFile( workspaceConnection, scenarioId );
        
        // Holds the content read before deletion; the deletion does not affect this list.
        return exportContent;
    }
    
    /**
     * Runs the export stored process for the scenario and returns the file location it reports in
     * mofqexportfile. An error result is logged and turned into an MOException carrying the
     * localized SAS-code-failed message.
     */
    private String exportScenario( WorkspaceConnection workspaceConnection, int scenarioId ) throws MOException {
        String exportFilename = "";
        
        log.debug( ServicesContextUtil.getCurrentUserName() + " invoke " + exportScenarioStoredProcessName + " SAS code to create scenario export file" );
        
        String parameters = new StringBuilder()
                .append("\"scenario_id=").append( '\'' ).append( scenarioId ).append( '\'' )
                .append( '\"' )
                .toString();
        
        StoredProcessReturnValue returnValue = storedProcess.execute( workspaceConnection, exportScenarioStoredProcessName, parameters );
        
        if ( returnValue.isError() ) {
            String errorMessage = Messages.getInstance().getValue( "GENERIC_MESSAGE_SAS_CODE_FAILED_DIALOG_MESSAGE_fmt_txt", exportScenarioStoredProcessName );
            log.error( ServicesContextUtil.getCurrentUserName() + " " + errorMessage );
            throw new MOException( errorMessage );
        }
        
        // The file name comes from the stored process output, not from a path built here.
        exportFilename = returnValue.getValue( "mofqexportfile" );
        
        log.debug( ServicesContextUtil.getCurrentUserName() + " " + exportScenarioStoredProcessName + " SAS code created a new scenario export file in location " + exportFilename );
       
        return exportFilename;
    }
    
    /**
     * Reads the whole export file as a list of bytes through the executor's readBinaryFile. The
     * label "export" and the full file name are passed unchanged.
     */
    private List<Byte> readExportFileFromWorkspaceServer( WorkspaceConnection workspaceConnection, String exportFilename ) throws MOException {
 
        log.debug( ServicesContextUtil.getCurrentUserName() + " read content of scenario export file" );
        
        List<Byte> exportContent = storedProcess.readBinaryFile( workspaceConnection, "export", exportFilename );
                
        log.debug( ServicesContextUtil.getCurrentUserName() + " content of scenario export file was retrieved" );
         
        return exportContent;
    }
    
    /**
     * Deletes the export file by scenario id rather than by file name. An error result is logged
     * at error level but not thrown, so cleanup problems never fail the export.
     */
    private void deleteExportFile( WorkspaceConnection workspaceConnection, int scenarioId ) throws MOException {
        log.debug( ServicesContextUtil.getCurrentUserName() + " delete scenario export file" );
        
        String parameters = new StringBuilder()
                .append("\"scenario_id=").append( '\'' ).append( scenarioId ).append( '\'' )
                .append( '\"' )
                .toString();
        
        StoredProcessReturnValue returnValue = storedProcess.execute( workspaceConnection, deleteScenarioExportFileStoredProcessName, parameters );
        
        if ( returnValue.isError() ) {
            String errorMessage = Messages.getInstance().getValue( "GENERIC_MESSAGE_SAS_CODE_FAILED_DIALOG_MESSAGE_fmt_txt", deleteScenarioExportFileStoredProcessName );
            log.error( ServicesContextUtil.getCurrentUserName() + " " + errorMessage );
        }
             
        log.debug( ServicesContextUtil.getCurrentUserName() + " scenario export file was deleted" );
    }
    
    /**
     * Prepares an uploaded export file for import in order: create a server upload directory,
     * write the bytes to import.spk inside it, then check the file type. An invalid type or
     * missing files triggers deletion of the upload, and the status is returned without a file
     * name. Otherwise the file name is kept in the status for later steps.
     */
    public ExportFileStatus validateExportFileType( WorkspaceConnection workspaceConnection, List<Byte> exportFileContent  ) throws MOException {
        ExportFileStatus exportFileStatus = null;
        String importScenarioUploadFilename = "";
        
        // Create directory on the workspace server to upload export file.
        String importScenarioUploadDirectory = createImportScenarioUploadDirectory( workspaceConnection );
        
        // Write export file to the upload directory on the workspace server
        importScenarioUploadFilename = writeExportFileToWorkspaceServer( workspaceConnection, importScenarioUploadDirectory, exportFileContent );
        
        // Validate the export file type
        exportFileStatus = validateExportFileType(workspaceConnection, importScenarioUploadFilename, exportFileContent);
        
        // Import can proceed if the export file was valid.  Therefore, we must store the import scenario upload filename.
        if ( exportFileStatus.isInvalidType() || exportFileStatus.isMissingFiles() ) {
            // Delete import scenario upload directory from the workspace server. 
            deleteImportScenarioUploadDirectory( workspaceConnection, importScenarioUploadFilename );
        }
        else {
            // The stored name matches the importScenarioUploadFilename parameter taken by
            // validateImportScenario, importScenario and deleteImportScenarioUploadDirectory.
            exportFileStatus.setImportScenarioUploadFilename( importScenarioUploadFilename );
        }
               
        return exportFileStatus;
    }
    
    /**
     * Asks the stored process for a fresh upload directory, sending an empty parameter string. It
     * throws MOException on an error result and otherwise returns the mofqimportpath value.
     */
    private String createImportScenarioUploadDirectory( WorkspaceConnection workspaceConnection  ) throws MOException {        
        log.debug( ServicesContextUtil.getCurrentUserName() + " invoke " + createImportScenarioUploadDirectoryStoredProcessName + " SAS code to create import scenario upload directory" );
        
        String parameters = "";
        
        StoredProcessReturnValue returnValue = storedProcess.execute( workspaceConnection, createImportScenarioUploadDirectoryStoredProcessName, parameters );
        
        if ( returnValue.isError() ) {
            String errorMessage = Messages.getInstance().getValue( "GENERIC_MESSAGE_SAS_CODE_FAILED_DIALOG_MESSAGE_fmt_txt", createImportScenarioUploadDirectoryStoredProcessName );
            log.error( ServicesContextUtil.getCurrentUserName() + " " + errorMessage );
            throw new MOException( errorMessage );
        }
        
        String importScenarioUploadDirectory = returnValue.getValue( "mofqimportpath" );
        
        log.debug( ServicesContextUtil.getCurrentUserName() + createImportScenarioUploadDirectoryStoredProcessName + " SAS code created the following import scenario upload directory: " + importScenarioUploadDirectory );
        
        return importScenarioUploadDirectory;
    }
    
    private String writeExportFileToWorkspaceServer( WorkspaceConnection workspaceConnection, String importScenarioUploadDirectory, List<Byte> exportFileContent ) throws MOException {
        boolean unix = configuration.isUnix();
        String pathSeparator = ( unix ) ? "/" : "\\";
        String importScenarioUploadFilename = importScenarioUploadDirectory + pathSeparator + "import.spk";
        
        log.debug( ServicesContextUtil.getCurrentUserName() + " upload the content of the scenario export file to the following file: " + importScenarioUploadFilename );
        
        storedProcess.writeBinaryFile( workspaceConnection, "export", importScenarioUploadFilename, exportFileContent );
         
        log.debug( ServicesContextUtil.getCurrentUserName() + " content of the scenario export file was uploaded to the following import scenario upload file: " + importScenarioUploadFilename );
       
        return importScenarioUploadFilename;
    }
    
    /**
     * Asks the type-validation stored process about the uploaded file and maps its error code onto
     * a new ExportFileStatus. An error result throws MOException. The code
     * EXPORT_FILE_UNRECOGNIZED_FORMAT sets invalidType, and EXPORT_FILE_MISSING_FILES sets
     * missingFiles. Any other code leaves both flags at their defaults. The exportFileContent
     * argument is not read here.
     */
    public ExportFileStatus validateExportFileType( WorkspaceConnection workspaceConnection, String importScenarioUploadFilename, List<Byte> exportFileContent  ) throws MOException {
        ExportFileStatus exportFileStatus = new ExportFileStatus();
                
        log.debug( ServicesContextUtil.getCurrentUserName() + " invoke " + validateExportFileTypeStoredProcessName + " SAS code to validate export file type" );
        
        String parameters = new StringBuilder()
                .append("\"fq_import_file_name=").append( '\'' ).append( importScenarioUploadFilename ).append( '\'' )
                .append( '\"' )
                .toString();
        
        StoredProcessReturnValue returnValue = storedProcess.execute( workspaceConnection, validateExportFileTypeStoredProcessName, parameters );
        
        if ( returnValue.isError() ) {
            String errorMessage = Messages.getInstance().getValue( "GENERIC_MESSAGE_SAS_CODE_FAILED_DIALOG_MESSAGE_fmt_txt", validateExportFileTypeStoredProcessName );
            log.error( ServicesContextUtil.getCurrentUserName() + " " + errorMessage );
            throw new MOException( errorMessage );
        }
        
        String errorCode = returnValue.getErrorCode();

        // The unrecognized-format code is tested first, and the two codes are exclusive, so at
        // most one flag is set per call.
        if ( "EXPORT_FILE_UNRECOGNIZED_FORMAT".equals(errorCode) ) {
            exportFileStatus.setInvalidType(true);
            log.debug( ServicesContextUtil.getCurrentUserName() + validateExportFileTypeStoredProcessName + " SAS code returned error code to indicate that the export file is not a valid SAS package file" );
        }
        else if ( "EXPORT_FILE_MISSING_FILES".equals(errorCode) ) {
            exportFileStatus.setMissingFiles(true);
            log.debug( ServicesContextUtil.getCurrentUserName() + validateExportFileTypeStoredProcessName + " SAS code returned error code to indicate that the export file is missing files required by the import process" );
        }
             
        return exportFileStatus;
    }
    
    /**
     * Removes the upload area for the given upload file name, sent as fq_import_file_name. An
     * error result is only logged, so callers can run this cleanup without handling a failure.
     */
    public void deleteImportScenarioUploadDirectory( WorkspaceConnection workspaceConnection, String importScenarioUploadFilename ) throws MOException {        
        log.debug( ServicesContextUtil.getCurrentUserName() + " invoke " + deleteImportScenarioUploadDirectoryStoredProcessName + " SAS code to delete import scenario upload directory" );
        
        String parameters = new StringBuilder()
                .append("\"fq_import_file_name=").append( '\'' ).append( importScenarioUploadFilename ).append( '\'' )
                .append( '\"' )
                .toString();
        
        StoredProcessReturnValue returnValue = storedProcess.execute( workspaceConnection, deleteImportScenarioUploadDirectoryStoredProcessName, parameters );
        
        if ( returnValue.isError() ) {
            String errorMessage = Messages.getInstance().getValue( "GENERIC_MESSAGE_SAS_CODE_FAILED_DIALOG_MESSAGE_fmt_txt", deleteImportScenarioUploadDirectoryStoredProcessName );
            log.error( ServicesContextUtil.getCurrentUserName() + " " + errorMessage );
        }
    }
    
    /**
     * Dry-runs an import of the uploaded file into the project under the given name and
     * description, then reports what would block it. An error result throws MOException. Otherwise
     * there are three outcomes: the scenario is incompatible with the project's priority-based
     * optimization, some scenario elements would have to be dropped, or the import can go ahead
     * unchanged.
     */
    public ValidateImportScenarioResult validateImportScenario( WorkspaceConnection workspaceConnection, String importScenarioUploadFilename, String scenarioName, String scenarioDescription, int projectId  ) throws MOException {
                
        ValidateImportScenarioResult result = new ValidateImportScenarioResult();
                
        Date now = new Date();
        // The creation time is sent so the dry run sees the same kind of parameters as
        // importScenario, which builds an identical key set.
        long dateTimeCreated = DateTimeUtil.getSasGmtDateTime( new Timestamp(now.getTime()) );
        
        log.debug( ServicesContextUtil.getCurrentUserName() + " invoke " + validateImportScenarioStoredProcessName + " SAS code to validate the imported scenario" );
    
        String parameters = new StringBuilder()
                .append("\"project_id=").append( '\'' ).append( projectId ).append( '\'' )
                .append(" scenario_name=").append( '\'' ).append( scenarioName ).append( '\'' )
                .append(" scenario_description=").append( '\'' ).append( StoredProcessUtil.removeSpecialCharacters(scenarioDescription) ).append( '\'' )
                .append(" datetime_created=").append( '\'' ).append( dateTimeCreated ).append( '\'' )
                .append(" fq_import_file_name=").append( '\'' ).append( importScenarioUploadFilename ).append( '\'' )
                .append( '\"' )
                .toString();
        
        StoredProcessReturnValue returnValue = storedProcess.execute( workspaceConnection, validateImportScenarioStoredProcessName, parameters );
        
        if ( returnValue.isError() ) {
            String errorMessage = Messages.getInstance().getValue( "GENERIC_MESSAGE_SAS_CODE_FAILED_DIALOG_MESSAGE_fmt_txt", validateImportScenarioStoredProcessName );
            log.error( ServicesContextUtil.getCurrentUserName() + " " + errorMessage );
            throw new MOException( errorMessage );
        }
        
        String errorCode = returnValue.getErrorCode();
        String validationMessagesExist = returnValue.getValue( "import_msg_exist" );
        
        // The prioritization error code is checked before import_msg_exist, so an incompatible
        // scenario never loads drop messages even if that flag is "1".
        if ( "ANALYTICS_SCENARIO_PRIORITIZATION_INPUT_DATA".equals(errorCode) ) {
            result.setImportAnalyticBasedScenarioToPriorityBasedProject(true);
            log.debug( ServicesContextUtil.getCurrentUserName() + validateImportScenarioStoredProcessName + " indicated that the scenario cannot be imported because the scenario uses analytical optimization and the project uses priority based optimization." );
        }
        else if ( "1".equals(validationMessagesExist) ) { // Scenario can be imported after dropping elements 
            log.debug( ServicesContextUtil.getCurrentUserName() + validateImportScenarioStoredProcessName + " indicated that the scenario cannot be imported without having to drop scenario elements" );
        
            List<ScenarioRefreshMessage> validationMessages = null;
                
            // The messages are read through scenarioDB over the workspace's own SQL connection;
            // the stored process's import_msg_exist value of "1" is what triggers this read.
            Connection sqlConnection = workspaceConnection.getSQLConnection();
            
            validationMessages = scenarioDB.getImportScenarioValidationMessages( sqlConnection );
            
            result.setImportValidationMessages(validationMessages);
            
            // validationMessages.size() is called directly, so scenarioDB must return a list,
            // possibly empty, and not null.
            log.debug( ServicesContextUtil.getCurrentUserName() + validateImportScenarioStoredProcessName + " SAS code generated " + validationMessages.size() + " import validation messages about scenario elements that need to be dropped" );
        }
        else {
            log.debug( ServicesContextUtil.getCurrentUserName() + validateImportScenarioStoredProcessName + " indicated that the scenario can be imported without having to drop scenario elements" );
        }
        
        return result;
    }
    
    private List<ScenarioRefreshMessage> getImportValidationMessages() {
                
        List<ScenarioRefreshMessage> validationMessages = new ArrayList<ScenarioRefreshMessage>();
                
        String messageKeys[] = { "refresh.msg.oneormore.constraints.deleted.fmt.txt,0",
                                 "refresh.msg.oneormore.contactpols.deleted.fmt.txt,0",
                                 "refresh.msg.oneormore.precalcattrs.deleted.fmt.txt,0",
                                 "refresh.msg.oneormore.commnumattrvals.deleted.fmt.txt,0",
                                 };

        String reasonKeys[] = {  "refresh.msg.oneormore.constraints.deleted.reason.fmt.txt,0",
                                 "refresh.msg.oneormore.contactpols.deleted.reason.fmt.txt,0",
                                 "refresh.msg.oneormore.precalcattrs.deleted.reason.fmt.txt,0",
                                 "refresh.msg.oneormore.commnumattrvals.deleted.reason.fmt.txt,0",
                                 };
        
        for (int i=0; i<messageKeys.length; i++) {
            String localizedMessageKey = messageKeys[i];
            String localizedReasonKey = reasonKeys[i];
            ScenarioRefreshMessage message = new ScenarioRefreshMessage();
            message.setLocalizedMessageKeyAndParameters(localizedMessageKey);
            message.setLocalizedReasonKeyAndParameters(localizedReasonKey);
            validationMessages.add(message);
        }

        return validationMessages;
    }
    
    /**
     * Performs the real import with the same key set as validateImportScenario and returns the new
     * scenario's id from the stored process result. An error result is logged and thrown as
     * MOException, so the initial -1 is never returned.
     */
    public int importScenario( WorkspaceConnection workspaceConnection, String importScenarioUploadFilename, String scenarioName, String scenarioDescription, int projectId  ) throws MOException {
        int newScenarioId = -1;
        
        Date now = new Date();
        long dateTimeCreated = DateTimeUtil.getSasGmtDateTime( new Timestamp(now.getTime()) );
        
        log.debug( ServicesContextUtil.getCurrentUserName() + " invoke " + importScenarioStoredProcessName + " SAS code to import scenario" );
    
        String parameters = new StringBuilder()
                .append("\"project_id=").append( '\'' ).append( projectId ).append( '\'' )
                .append(" scenario_name=").append( '\'' ).append( scenarioName ).append( '\'' )
                .append(" scenario_description=").append( '\'' ).append( StoredProcessUtil.removeSpecialCharacters(scenarioDescription) ).append( '\'' )
                .append(" datetime_created=").append( '\'' ).append( dateTimeCreated ).append( '\'' )
                .append(" fq_import_file_name=").append( '\'' ).append( importScenarioUploadFilename ).append( '\'' )
                .append( '\"' )
                .toString();
        
        StoredProcessReturnValue returnValue = storedProcess.execute( workspaceConnection, importScenarioStoredProcessName, parameters );
        
        if ( returnValue.isError() ) {
            String errorMessage = Messages.getInstance().getValue( "GENERIC_MESSAGE_SAS_CODE_FAILED_DIALOG_MESSAGE_fmt_txt", importScenarioStoredProcessName );
            log.error( ServicesContextUtil.getCurrentUserName() + " " + errorMessage );
            throw new MOException( errorMessage );
        }
        
        // The id comes from the return value's getId, the same source createNewScenario uses for
        // newly created scenarios.
        newScenarioId = returnValue.getId();
        
        log.debug( ServicesContextUtil.getCurrentUserName() + importScenarioStoredProcessName + " SAS code returned the following import scenario id: " + newScenarioId );
        
        return newScenarioId;
    }
}
