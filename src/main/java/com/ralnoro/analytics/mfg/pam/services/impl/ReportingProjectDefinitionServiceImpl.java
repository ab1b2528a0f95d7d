/*
 * Serves reporting project definitions, their stages and prompts. Most public methods build one
 * command object, set it up with setters, call execute() and then read results through getters, so
 * setters must come before execute() and getters after. Failures are handed to
 * PAMException.validateAndThrowPAMException with a code for each operation. The stage-running
 * methods combine RunStageCommand with create or update commands and refresh project status in
 * finally blocks. Prompt models live in the shared static PromptModelCache, keyed by prompt id,
 * and several methods destroy entries there once a prompt is restored, a wizard ends or dependent
 * stages are reset.
 */
package com.ralnoro.analytics.mfg.pam.services.impl;

import static com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode.*;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.LogDetailsByCommandId;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.common.i18n.I18NUtil;
import com.ralnoro.analytics.mfg.pam.common.util.TransactionalServiceClass;
import com.ralnoro.analytics.mfg.pam.common.util.id.IDGenerator;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.ReportingProjectDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.model.dto.IdentityInfo;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.ReportingProjectDefinitionDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.ReportingProjectStageDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.StoredProcessDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.StoredProcessEditModeDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.StoredProcessPromptObjectEditModeDTO;
import com.ralnoro.analytics.mfg.pam.services.ReportingProjectDefinitionService;
import com.ralnoro.analytics.mfg.pam.services.command.FetchSmartObjectPermissionsCommand;
import com.ralnoro.analytics.mfg.pam.services.command.ReportingProject.CreateOrUpdateReportingProjectDefinitionCommand;
import com.ralnoro.analytics.mfg.pam.services.command.ReportingProject.CreateReportingProjectDefinitionBusinessRulesChecker;
import com.ralnoro.analytics.mfg.pam.services.command.ReportingProject.CreateReportingProjectStage;
import com.ralnoro.analytics.mfg.pam.services.command.ReportingProject.DeleteReportingProjectDefinition;
import com.ralnoro.analytics.mfg.pam.services.command.ReportingProject.FetchPromptObjectCommand;
import com.ralnoro.analytics.mfg.pam.services.command.ReportingProject.FetchReportingProjectCompletedStageMetadata;
import com.ralnoro.analytics.mfg.pam.services.command.ReportingProject.FetchReportingProjectDefinitionListCommand;
import com.ralnoro.analytics.mfg.pam.services.command.ReportingProject.FetchReportingProjectStagesListForExistingDefinitionCommand;
import com.ralnoro.analytics.mfg.pam.services.command.ReportingProject.FetchReportingProjectStagesListForNewDefinitionCommand;
import com.ralnoro.analytics.mfg.pam.services.command.ReportingProject.ReadReportingProjectRunLog;
import com.ralnoro.analytics.mfg.pam.services.command.ReportingProject.ReportingProjectDefinitionChangeOwnerCommand;
import com.ralnoro.analytics.mfg.pam.services.command.ReportingProject.ReportingProjectDefinitionHelper;
import com.ralnoro.analytics.mfg.pam.services.command.ReportingProject.ReportingProjectDefinitionHelperImpl;
import com.ralnoro.analytics.mfg.pam.services.command.ReportingProject.RestoreReportingProjectDefinitionCommand;
import com.ralnoro.analytics.mfg.pam.services.command.ReportingProject.RunStageCommand;
import com.ralnoro.analytics.mfg.pam.services.command.ReportingProject.UpdateProjectDefinitionStatus;
import com.ralnoro.analytics.mfg.pam.services.command.ReportingProject.UpdateReportingProjectStage;
import com.ralnoro.analytics.mfg.pam.services.command.ReportingProjectDefinitionUniqueNameGeneratorCommand;
import com.ralnoro.analytics.mfg.pam.services.command.UpdateSmartObjectPermissions;
import com.ralnoro.analytics.mfg.pam.services.impl.generic.AdminServiceImpl;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.svcs.form.PromptLoader;
import com.ralnoro.svcs.form.PromptModelCache;
import com.ralnoro.svcs.form.dto.GroupDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Holds no instance fields. Each call builds its own commands and helpers, so shared state lives
 * only in the static logger and in PromptModelCache.
 */
@TransactionalServiceClass
public class ReportingProjectDefinitionServiceImpl  implements ReportingProjectDefinitionService{

	/**
	 * Shared logger. The finally blocks of runStage and runStageAndClearDependents write cleanup
	 * failures here instead of rethrowing them, so those failures cannot replace the exception
	 * from the try block.
	 */
	static Logger myLogger = Logger.getLogger( ReportingProjectDefinitionServiceImpl.class.getName());
	/**
	 * Used only by generateProjectId.
	 */
	private static final String REPORTING_PROJECT_ID_PREFIX = "RP";
	
	@Override
	public String generateProjectId() throws PAMException {
			
			// If IDGenerator throws, the failure goes to validateAndThrowPAMException with the
			// general runtime code, and id is still null at that point.
			String id=null;			
			try {
					
					// Generate the Id for the Reporting project
					id = IDGenerator.generateUniqueID(REPORTING_PROJECT_ID_PREFIX);	
			} catch (Exception e) {
					PAMException.validateAndThrowPAMException(e,RUNTIME_GENERAL_EXCEPTION_TXT);
			}	
			return id;
	}
	
	@Override
	public List<ReportingProjectDefinitionDTO> getAllProjectDefintions() throws PAMException {
		List<ReportingProjectDefinitionDTO> rptProjectDefList=null;
		try{
		     // Plain fetch with no filter flag set, unlike the administration and deleted variants
		     // below, which each set one flag before execute().
		     FetchReportingProjectDefinitionListCommand rpFetchCmd = new FetchReportingProjectDefinitionListCommand();		    
		     rpFetchCmd.execute();
		     rptProjectDefList = rpFetchCmd.getReportingProjectDefinitions();		    
		} catch(Exception e){
			 PAMException.validateAndThrowPAMException(e,PAMEXCEPTION_FAILED_TO_FETCH_REPT_PRJ_TXT);
		}
	return rptProjectDefList;
	}
	
	

	
	@Override
	public List<ReportingProjectDefinitionDTO> getAllProjectDefintionsForAdministration() throws PAMException {
			
		List<ReportingProjectDefinitionDTO> rptProjectDefList=null;
		try{
			 FetchReportingProjectDefinitionListCommand rpFetchCmd = new FetchReportingProjectDefinitionListCommand();
			 // The flag must be set before execute() for it to change which definitions the same
			 // command returns.
			 rpFetchCmd.setFetchReportingProjectDefinitionsForAdmin(true);
		     rpFetchCmd.execute();
		     rptProjectDefList = rpFetchCmd.getReportingProjectDefinitions();
		    
		} catch(Exception e){
			 PAMException.validateAndThrowPAMException(e,PAMEXCEPTION_FAILED_TO_FETCH_REPT_PRJ_TXT);
		}
		return rptProjectDefList;
	}
	@Override
	public List<ReportingProjectDefinitionDTO> getAllProjectDefintionsMarkedAsDeleted() throws PAMException{
	    
		List<ReportingProjectDefinitionDTO> rptProjectDefList=null;
		try{
		     FetchReportingProjectDefinitionListCommand rpFetchCmd = new FetchReportingProjectDefinitionListCommand();
		     // Set before execute() so the command returns definitions marked as deleted instead
		     // of its default list.
		     rpFetchCmd.setFetchReportingProjectDefinitionMarkedDeleted(true);
		     rpFetchCmd.execute();
		     rptProjectDefList = rpFetchCmd.getReportingProjectDefinitions();
		    
		} catch(Exception e){
			 PAMException.validateAndThrowPAMException(e,PAMEXCEPTION_FAILED_TO_FETCH_REPT_PRJ_TXT);
		}
		return rptProjectDefList;	
	}
	
	
	@Override
	public List<ReportingProjectDefinitionDTO> getAllReportingProjectDefinitionActiveAndDeleted() throws PAMException
	{
	      List<ReportingProjectDefinitionDTO> allReportingProjectDefinitionsActiveAndDeleted = null;
	      try
	      {
	    	  // Each call runs its own fetch command and maps its own failures, so a failure in
	    	  // either list surfaces before the merge.
	    	  List<ReportingProjectDefinitionDTO> allProjectDefintionsForAdministration = getAllProjectDefintionsForAdministration();
	    	  List<ReportingProjectDefinitionDTO> allProjectDefintionsMarkedAsDeleted = getAllProjectDefintionsMarkedAsDeleted();
	    	  if(allProjectDefintionsForAdministration != null )
	    	  {
	        	 // Copied into a new list so that addAll below never changes the list the fetch
	        	 // returned. A null administration list starts the result empty.
	        	 allReportingProjectDefinitionsActiveAndDeleted = new ArrayList<>(allProjectDefintionsForAdministration);
	    	  }
	    	  else
	    	  {
	    		 allReportingProjectDefinitionsActiveAndDeleted = new ArrayList<>();
	    	  }
	    	  // Deleted entries are appended after the administration entries. A null deleted list
	    	  // makes addAll throw NullPointerException, which is caught below.
	    	  allReportingProjectDefinitionsActiveAndDeleted.addAll(allProjectDefintionsMarkedAsDeleted);
	    	  
	      }
	      catch(Exception e){
	    	   PAMException.validateAndThrowPAMException(e,PAMEXCEPTION_FAILED_TO_FETCH_REPT_PRJ_TXT);
	    }
	      return allReportingProjectDefinitionsActiveAndDeleted;
	    
	}
	
	
	@Override
	public void saveReportingProjectDefinition(ReportingProjectDefinitionDTO rptDefDTO) throws PAMException{
	    
		try{
		     
		     // Uses the command's constructor without updateMode.
		     // saveAndFinishReportingProjectDefinition passes updateMode explicitly.
		     CreateOrUpdateReportingProjectDefinitionCommand rptPrjCreateCmd = new CreateOrUpdateReportingProjectDefinitionCommand(rptDefDTO);		     
		     rptPrjCreateCmd.execute();
		     
		} catch(Exception e){
			 PAMException.validateAndThrowPAMException(e,PAMEXCEPTION_SAVE_REPT_PRJ_TXT);
		}
	}

	
	@Override
	public List<StoredProcessDTO> getListOfStoredProcessForNewDefinition(String folder) throws PAMException{
		
		// The command is built outside the try, so an exception from its constructor reaches the
		// caller without being mapped. Only failures in execute() are mapped.
		FetchReportingProjectStagesListForNewDefinitionCommand rptProject = new FetchReportingProjectStagesListForNewDefinitionCommand(folder);
		try {
			rptProject.execute();
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e,PAMEXCEPTION_FAILED_TO_FETCH_REPT_PRJ_STATUS_TXT);
		}	
		return rptProject.getStoredProcessDTOList();
				
	}
	
	@Override
	public StoredProcessEditModeDTO getListOfStoredProcessForExistingDefinition(String projectId) throws PAMException{
	
		// Same pattern as the new-definition lookup, but keyed by an existing project id and
		// returning the edit-mode DTO instead of a plain list.
		FetchReportingProjectStagesListForExistingDefinitionCommand rptProject = new FetchReportingProjectStagesListForExistingDefinitionCommand(projectId);
		try {
			rptProject.execute();
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e,PAMEXCEPTION_FAILED_TO_FETCH_REPT_PRJ_STATUS_TXT);
		}		
		return rptProject.getStoredProcessEditModeDTO();
	}
	
	@Override
	public String getSASContentServerBaseURL(){
		
		// The URL and folder getters read straight from beans with no try block, so any runtime
		// exception from the lookup propagates unmapped.
		return PAMSpringBeanLocator.getPlatformServicesBean().getSCSReportingProjectBaseURL();
		
	}
	@Override
	public String getSASContentServerSSOURL() throws PAMException {
		return PAMSpringBeanLocator.getPlatformServicesBean().getSASContentServerSSOURL();
	}
	
	@Override
	public  String getRootSASFolderForReportingProjects() throws PAMException {
		return PAMSpringBeanLocator.getConfigProvider().getPathToReportingPojectRootFolder();
	}
	
	
	@Override
	public List<IdentityInfo> getReportingProjectDefinitionIdentityGroupPermissions(String reportingProjectDefinitionId) throws PAMException{
	 
		List<IdentityInfo> idenfityGroups=null;
	     try{
	    	 
	    	 // The object type "ReportingCollection" and the definition id are passed here, and
	    	 // the setter below passes the same pair, so reads and writes address the same object.
	    	 FetchSmartObjectPermissionsCommand identityGroupsCmd = 
	    			 new FetchSmartObjectPermissionsCommand("ReportingCollection",reportingProjectDefinitionId);	        
		     identityGroupsCmd.execute();
		     idenfityGroups = identityGroupsCmd.getIdenfityGroups();
		     
		} catch(Exception e){
			PAMException.validateAndThrowPAMException(e, PAMEXCEPTION_REPT_PRJ_PERM_GET_TXT);
		}
	return idenfityGroups;	
	}
	
	@Override
	public void setReportingProjectDefinitionIdentityGroupPermissions(String reportingProjectDefinitionId,List<IdentityInfo> permissions) throws PAMException{
	    
	     try{
	    	 
	    	 // The permissions list must be set before execute(). It is handed to the command as
	    	 // given.
	    	 UpdateSmartObjectPermissions identityGroupsUpdateCmd = new UpdateSmartObjectPermissions( "ReportingCollection",reportingProjectDefinitionId);
	    	 identityGroupsUpdateCmd.setIdenfityGroupPermissions(permissions);
		     identityGroupsUpdateCmd.execute();
		     
		} catch(Exception e){
			PAMException.validateAndThrowPAMException(e, PAMEXCEPTION_REPT_PRJ_PERM_GET_TXT);
		}
	}
	
	@Override
	public GroupDTO getStroredProcessPromptObject(String storedProcessURL,int promptType,String reportingProjectDefinitionId)throws  PAMException {
		
		GroupDTO promptGroup=null;
		
		try{
		    	 // Fetches the prompt group in normal mode. getSavedStagePromptObject uses the
		    	 // same command with edit mode on to also load the saved stage.
		    	 FetchPromptObjectCommand fetchPrompt = new FetchPromptObjectCommand(storedProcessURL);
		    	 fetchPrompt.setPromptType(promptType);
		    	 fetchPrompt.setProjectDefinitionId(reportingProjectDefinitionId);
		    	 fetchPrompt.execute();
		    	 promptGroup = fetchPrompt.getPromptObejct();
	    } catch(Exception e){
			PAMException.validateAndThrowPAMException(e, PAMEXCEPTION_REPT_PRJ_PROMPT_GET_TXT);
		}
	
		return promptGroup;
		
	}
	
	@Override
	public Object restorePromptObjectValues( String promptId,String reportingProjectDefinitionId, 
			String storedProcessURL,final int promptType,boolean fromSavedStage) throws PAMException{
		
			  Object retVal = null;

				try {
					 // Returns a StoredProcessPromptObjectEditModeDTO when restoring from the
					 // saved stage and a GroupDTO otherwise, hence the Object return type. The old
					 // cache entry for promptId is destroyed only after the fetch succeeds, so a
					 // failed restore leaves the previous prompt model cached.
					 if(fromSavedStage){
						retVal = getSavedStagePromptObject(  reportingProjectDefinitionId,  storedProcessURL,promptType);
						
					}else{
						retVal = getStroredProcessPromptObject( storedProcessURL, promptType,reportingProjectDefinitionId);
							
					}
					// Drop the previous prompt model from the cache
					PromptModelCache.destroy(promptId);
					
				} catch (Exception e) {
					 PAMException.validateAndThrowPAMException(e, PAMEXCEPTION_REPT_PRJ_PROMPT_RESTORE_TXT);
				}	
		return retVal;
	}
	
	
	
	@Override
	public StoredProcessPromptObjectEditModeDTO getSavedStagePromptObject(String reportingProjectDefinitionId, 
											String storedProcessURL,int promptType) throws  PAMException {
		
		StoredProcessPromptObjectEditModeDTO  storedProcessPromptObjectEditModeDTO = null;
		GroupDTO promptGroup=null;
		try{
		    	 FetchPromptObjectCommand fetchPrompt = new FetchPromptObjectCommand(storedProcessURL);
		    	 fetchPrompt.setPromptType(promptType);
		    	 fetchPrompt.setProjectDefinitionId(reportingProjectDefinitionId);
		    	 fetchPrompt.setIsEditMode(true);
		    	 fetchPrompt.execute();
		    	 // The stage comes from the edit-mode lookup. The prompt group and its internalId
		    	 // are then copied onto it, so the caller gets the stage data and the live prompt
		    	 // id in one object.
		    	 storedProcessPromptObjectEditModeDTO = fetchPrompt.getReportingProjectStage();
		    	  promptGroup = fetchPrompt.getPromptObejct();
		    	 storedProcessPromptObjectEditModeDTO.setPromptObejct(promptGroup);
		    	 // A null stage or prompt group from the command makes these calls throw
		    	 // NullPointerException, which ends up in the catch like any other failure.
		    	 storedProcessPromptObjectEditModeDTO.setPromptId(promptGroup.internalId);
	    } catch(Exception e){
			PAMException.validateAndThrowPAMException(e, PAMEXCEPTION_REPT_PRJ_PROMPT_GET_TXT);
		}
	
		return storedProcessPromptObjectEditModeDTO;
	}
	
	
		@Override
		public ReportingProjectStageDTO  runStage( String storedProcessURL, 
								ReportingProjectStageDTO stage, boolean runStageParamModified) throws PAMException{
			
			// Runs one stage's stored process and saves the stage. The project status is checked
			// first, then RunStageCommand runs, and its results are copied onto the stage. The
			// stage is created when its id is 0 and updated otherwise. The finally block then
			// refreshes project status according to what happened.
			String runStageStatus=null;
			// Set when the status check fails with the stage-running code. The finally block then
			// only logs and leaves the project status untouched.
			boolean runningStageFlag=false;
			// Set only when running or saving the stage fails. The finally block uses it to record
			// error state.
			boolean errorOccured=false;
			ReportingProjectStageDTO savedStage =null;		
			ReportingProjectDefinitionHelper  reportingProjectDefinitionHelper = PAMSpringBeanLocator.getReportingProjectDefinitionHelper(); 
			RunStageCommand cmd        = null;	
		
			
			try{
				
				// One timestamp serves both fields, so a stage missing both dates gets identical
				// created and modified times.
				Date refDate = new Date();
				
				// Fill in the dates when they are missing
				if(stage.getStageCreatedDateTime() == null){
					stage.setStageCreatedDateTime(refDate);
				}
				// When parameters changed, the modified time is refreshed even if it is already
				// set. Otherwise an existing value is kept.
				if(stage.getStageModifiedDateTime()==null || runStageParamModified){
					stage.setStageModifiedDateTime(refDate);
				}
				try{
					// Any failure here stops the method before RunStageCommand is built, so cmd
					// stays null and the outer catch maps the error without a uniquifier.
					reportingProjectDefinitionHelper.checkReportingProjectDefinitionStatus(stage.getReportingProjectDefintionId());
				}catch (Exception e){
					 
					// stackContains looks for a PAMException inside e. A compareTo result of 0 on
					// the enum means the code is exactly PAMEXCEPTION_REPT_PRJ_STAGE_RUNNING_TXT.
					PAMException ex = (PAMException)PAMException.stackContains(e,  PAMException.class);
					PAMExceptionCode existingExCode = ex != null ? ex.getExceptionCode() : null;
					
					if(existingExCode != null){
						int compareTo = existingExCode.compareTo(PAMEXCEPTION_REPT_PRJ_STAGE_RUNNING_TXT);
						if(compareTo==0){
						runningStageFlag=true;
						}
					}
					// The failure is passed on with the stage-running code whatever its original
					// code was. It is thrown outside the inner try below, so errorOccured stays
					// false.
					PAMException.validateAndThrowPAMException(e, PAMEXCEPTION_REPT_PRJ_STAGE_RUNNING_TXT);
				}
				
				try {					
					// Run the Stored process for the given URI
					cmd = new  RunStageCommand(storedProcessURL,	stage.getReportingProjectDefintionId(),stage.getPromptId());
					cmd.execute();
					
					// Status, content modified date and uniquifier are read only after execute().
					// The uniquifier becomes the stage's new run command id.
					runStageStatus = cmd.getStageStatus();
					stage.setStageStatusCode(runStageStatus);
					stage.setStageReportModifiedDateTime(cmd.getContentModifiedDate());
					
					//Check if run command ID exists for the stage or not 
					if(stage.getRunCommandId()==null){
						stage.setRunCmdStageIdExists(false);
					}else{
						stage.setRunCmdStageIdExists(true);				
					}
					// RunCmdStageIdExists records whether the stage had a run command id before
					// this run, so it must be set before the id is overwritten here. For example,
					// a stage whose id is null gets false and then receives the new uniquifier.
					stage.setRunCommandId(cmd.getUniquifier());
					// The caller's prompt id is kept so it can be put back on the stage returned
					// by the create or update command.
					String promptId = stage.getPromptId();
					 // A stage id of 0 marks a stage that was never stored, so it is created. Any
					 // other id updates the stored stage.
					 if(stage.getStageId() == 0){
				    	//Save the stage information if stage id is zero create fresh stage 
				     CreateReportingProjectStage createStage = new CreateReportingProjectStage(stage);				    
						 
					     createStage.execute();					    	 
					     savedStage =  createStage.getReportingProjectStage();		
					     
				    	}else{
				    		
				    		//Save the stage information with stage id
						     UpdateReportingProjectStage updateStage = new UpdateReportingProjectStage(stage,false);					    	 
						     updateStage.execute();					    	 
						     savedStage =  updateStage.getReportingProjectStage();					     
				    	}
					 savedStage.setPromptId(promptId);
					
				} catch (Exception ex) {

					// Marks failures of the run or the save only. Failures of the status check
					// never reach this catch.
					errorOccured = true;
					throw ex;
				} 
			}catch(Exception e){
				// When RunStageCommand was built, its uniquifier is passed with the mapped error.
				if(cmd!=null){
					PAMException.validateAndThrowPAMException(e, PAMEXCEPTION_REPT_PRJ_RUN_STAGE_TXT,cmd.getUniquifier());
				}else{
					PAMException.validateAndThrowPAMException(e, PAMEXCEPTION_REPT_PRJ_RUN_STAGE_TXT);
				}				
			}finally{
				
				try {
					// Three outcomes: a running stage is only logged, a failed run records error
					// state, and a success refreshes project status from the saved stage.
					if(runningStageFlag){
						myLogger.info(" Reporting  project status is running !");					
					}
					else if(errorOccured){
						
						// No saved stage means the run or the save failed before anything was
						// stored. The caller's stage is marked ERROR and its report date is
						// cleared. If the command was built, the stage also gets the run's
						// uniquifier with the same exists check as above. The helper then stores
						// this status.
						if(savedStage == null){
							stage.setStageStatusCode("ERROR");
							stage.setStageReportModifiedDateTime(null);
							if(cmd!=null){
								//Check if run command ID exists for the stage or not 
								if(stage.getRunCommandId()==null){
									stage.setRunCmdStageIdExists(false);
								}else{
									stage.setRunCmdStageIdExists(true);				
								}
								stage.setRunCommandId(cmd.getUniquifier());
							}
							
							reportingProjectDefinitionHelper.updateReportingProjectStatus(stage);
						}else{				                                               
							 // A stage was saved before the failure, so only the project-level
							 // status is refreshed from its id.
							 reportingProjectDefinitionHelper.updateReportingProjectStatus(stage.getReportingProjectDefintionId());
						}
						
					}				
					else{					
						ReportingProjectDefinitionHelper helper = new ReportingProjectDefinitionHelperImpl(); 				
						// On success, the project status is recomputed using the project id of the
						// saved stage.
						helper.updateReportingProjectStatus(savedStage.getReportingProjectDefintionId());
					}
				} catch (Exception e) {
					
					// Cleanup errors are logged and never thrown, so they cannot replace the
					// exception raised in the try block.
					myLogger.error( PAMException.getDetailedStackTrace(e));						
				}
			}
			
			return savedStage;
		}
		
		
	@Override
	public ReportingProjectDefinitionDTO runFirstStage( String storedProcessURL,
						ReportingProjectDefinitionDTO rptDefDTO,int runStageIndex) throws PAMException{
				
		// Runs the stage at runStageIndex of a definition, then saves the whole definition with
		// its stages in one create-or-update command. A duplicate name is rejected before anything
		// runs.
		String runStageStatus=null;		 
		ReportingProjectDefinitionDTO savedReptProject =null;		
		boolean errorOccured=false;
		
		RunStageCommand cmd        = null;	
		try{
			
			if(doesDuplicateNameExists(rptDefDTO.getProjectDefinitionName())){
				 throw new PAMException(PAMEXCEPTION_REPT_PRJ_DUP_NAME_TXT);
			}
			// runStageIndex must be a valid index into the stage list. An out-of-range value
			// throws before any command is built, leaving cmd null.
			ReportingProjectStageDTO stage = rptDefDTO.getReportingProjectStages().get(runStageIndex);
			
			Date refDate = new Date();
			
			stage.setStageCreatedDateTime(refDate);
			stage.setStageModifiedDateTime(refDate);
			String promptId = stage.getPromptId();
			// The name and prompt id are captured now because the stages read back from the saved
			// definition are matched by name to restore the prompt id.
			String runStageName = stage.getStageName();
			// Run the Stored process for the given URI
			cmd = new  RunStageCommand(	storedProcessURL,rptDefDTO.getProjectDefinitionId(),stage.getPromptId());
			cmd.setRunStageIndex(runStageIndex);
			cmd.execute();
			
			runStageStatus = cmd.getStageStatus();
			stage.setStageStatusCode(runStageStatus);
			stage.setRunCommandId(cmd.getUniquifier());
			// Set to false without checking, unlike runStage, which inspects the stage's previous
			// run command id.
			stage.setRunCmdStageIdExists(false);
			stage.setStageReportModifiedDateTime(cmd.getContentModifiedDate());
			
			//Save the reporting project definition together with its stages
			CreateOrUpdateReportingProjectDefinitionCommand rptPrjCreateCmd = new CreateOrUpdateReportingProjectDefinitionCommand(rptDefDTO);		     
		    rptPrjCreateCmd.execute();
			savedReptProject = rptPrjCreateCmd.getReportingProjectDefinition();
			//Put the original promptId back on the saved stage with the same name as the stage that was run
			List<ReportingProjectStageDTO> reportingProjectStagesList = savedReptProject.getReportingProjectStages(); 
			// Only the first stage whose name equals the run stage's name gets the prompt id. If
			// two stages share a name, the later ones keep whatever prompt id the save returned.
			for(ReportingProjectStageDTO repProjectStage : reportingProjectStagesList){
				if(repProjectStage.getStageName().equals(runStageName)){
					repProjectStage.setPromptId(promptId);
					break;
				}
			}
			
		} catch (Exception e) {

			// This flag keeps the finally block from refreshing project status after a failure. No
			// error state is written to the stage in this method.
			errorOccured = true;
			if(cmd!=null){
				PAMException.validateAndThrowPAMException(e, PAMEXCEPTION_REPT_PRJ_RUN_STAGE_TXT,cmd.getUniquifier());
			}else{
				PAMException.validateAndThrowPAMException(e, PAMEXCEPTION_REPT_PRJ_RUN_STAGE_TXT);
			}
						
		}finally{
			
			// Runs only on success. An exception from this update is not caught here and
			// propagates to the caller.
			if(!errorOccured){				
				ReportingProjectDefinitionHelper helper = new ReportingProjectDefinitionHelperImpl(); 				
				helper.updateReportingProjectStatus(rptDefDTO.getProjectDefinitionId());
			}
		}
		
		return savedReptProject;
	}
	
	@Override
	public List<ReportingProjectStageDTO> runStageAndClearDependents( String storedProcessURL,
			ReportingProjectStageDTO runStage, int order, List<String> dependentPromptIds, boolean runStageParamModified) throws PAMException{
	
		// Runs and saves one stage through runStage, then resets the completed stages fetched from
		// position order to NOT_STARTED. The returned list holds the run stage first, followed by
		// each reset stage in fetch order.
		List<ReportingProjectStageDTO> reportingProjectStageDTOList = null;
		ReportingProjectStageDTO savedStage = null;
		
		boolean resetDependentStages = false;		
		
		try{
			
			savedStage = runStage(	storedProcessURL,runStage, runStageParamModified);						
			reportingProjectStageDTOList= new ArrayList<ReportingProjectStageDTO>(); 
			reportingProjectStageDTOList.add(savedStage);
			
			/*
			 * Run through the stages of the report project after the current stage being modified/updated
			 * Update them to NOT STARTED.  This will notify the client that the stages should be reset.
			 */
			
			//Fetch the stage list ahead of the stage being saved
			FetchReportingProjectCompletedStageMetadata fetchCompletedStageMetadata = new FetchReportingProjectCompletedStageMetadata(savedStage.getReportingProjectDefintionId());
			// The order must be set before execute(). It bounds which completed stages of the
			// project are returned.
			fetchCompletedStageMetadata.setFromOrder(order);
			fetchCompletedStageMetadata.execute();
			
			//iterate over the stages and reset them
			List<ReportingProjectStageDTO> stages = fetchCompletedStageMetadata.getReportingProjectStageDTOList();
			// An empty list skips the loop, and the prompt cache is still cleared below.
			if(stages.size()>0){
				// Each reset stage loses its status, report date and prompt id and gets a fresh
				// modified time, so the client sees it as not yet run.
				for(ReportingProjectStageDTO stage : stages){
					//Mark the stage as NOT STARTED
					stage.setStageStatusCode("NOT_STARTED");
					stage.setStageModifiedDateTime(new Date());
					stage.setStageReportModifiedDateTime(null);
					//Clear the Prompt Id
					stage.setPromptId(null);
					
					//Check if run command ID exists for the stage or not 
					if(stage.getRunCommandId()==null){
						stage.setRunCmdStageIdExists(false);
					}else{
						// A stage that had a run command id keeps RunCmdStageIdExists true and has
						// its id replaced by the marker "INVALID". A stage without one keeps a
						// null id.
						stage.setRunCmdStageIdExists(true);	
						//mark the stage run command Id with an invalid constant
						stage.setRunCommandId("INVALID");
					}				
					
					//Save the stage updates
				    UpdateReportingProjectStage updateStage = new UpdateReportingProjectStage(stage,true);					    	 
				    updateStage.execute();					    	 
				    // savedStage is reused for each reset stage, so after the loop it no longer
				    // holds the run stage, which is already first in the list.
				    savedStage =  updateStage.getReportingProjectStage();	
				    reportingProjectStageDTOList.add(savedStage);
				}
			}
			//clear the prompt cache
			clearPromptCache(dependentPromptIds);
				
		}catch(Exception e){	
			
			// resetDependentStages is decided only here. It stays false on success and when the
			// failure carries the stage-running code. It becomes true for any other failure,
			// including a failure with no PAMException in its chain.
			PAMException ex = (PAMException)PAMException.stackContains(e,  PAMException.class);
			PAMExceptionCode existingExCode = ex != null ? ex.getExceptionCode() : null;
			
			if(existingExCode != null){
				int compareTo = existingExCode.compareTo(PAMEXCEPTION_REPT_PRJ_STAGE_RUNNING_TXT);
				if(compareTo==0){
				resetDependentStages=false;
				}else{
					resetDependentStages=true;
				}
			}else{
				resetDependentStages=true;
			}
			
			PAMException.validateAndThrowPAMException(e, PAMEXCEPTION_REPT_PRJ_RUN_STAGE_TXT);
		}finally{
			
			try {
				if(resetDependentStages){
					
					ReportingProjectDefinitionHelper reportingProjectDefinitionHelper = PAMSpringBeanLocator.getReportingProjectDefinitionHelper();
					// The project id comes from the input stage because savedStage may be null or
					// point at a reset stage when the failure happens.
					reportingProjectDefinitionHelper.resetDependentStages(runStage.getReportingProjectDefintionId(), order);	
				}
			} catch (Exception e) {
				// Reset errors are only logged, so the exception mapped in the catch still reaches
				// the caller.
				myLogger.error( PAMException.getDetailedStackTrace(e));				
			}
		}
		
		return reportingProjectStageDTOList;
	}
	
	
	
	@Override
	public void performWizardPostProcessing(String projectDefinitionId, List<String> promptIds)throws PAMException{

		// Ends a wizard session by removing the given prompt models from PromptModelCache.
		clearPromptCache(promptIds);
	}

	/**
	 * A null list does nothing. A failure while destroying entries is logged as a warning and
	 * swallowed, so the entries after the failing one stay cached and callers never see an
	 * exception.
	 */
	private void clearPromptCache(List<String> promptIds){
		try{
			if(promptIds !=null)
			{
				// Clear the prompt cache
				for(String promptId: promptIds)
				{
					PromptModelCache.destroy(promptId);
				}
			}
		}catch (Exception ex){
			myLogger.warn("Error while clearing the prompt cache: "+ex);
		}		
	}
	
		/**
		 * Reads the pam_dataSelection value from each cached prompt model in turn, skipping null
		 * ids. A later prompt overwrites the result whenever it defines that prompt and its value
		 * is read, so the last such prompt wins. For example, with ids [a, b], where a holds " x1
		 * " and b lacks the prompt, the result is "x1".
		 */
		private String fetchDataSelectionId(List<String> promptIds) throws PAMException{
		
			String promptId = null;
			String dataSelectionId = null;
			
			Iterator iterator = promptIds.iterator();
			
			while (iterator.hasNext()) {			
			promptId = (String) iterator.next();			
			
				if(promptId!=null){
					
					// The id must still be in PromptModelCache.
					// saveAndFinishReportingProjectDefinition calls this method before its finally
					// block clears those entries.
					PromptValuesInterface promptValues = PromptModelCache.getPromptStorage(promptId).promptValues;
					
					String promptName = "pam_dataSelection";
				    boolean allowNullInput = true;
					PromptDefinitionInterface promptDefinition = promptValues.getPromptDefinition(promptName, allowNullInput);
						
					// The null check covers prompt models that have no pam_dataSelection
					// definition, leaving the earlier result unchanged.
					if(promptDefinition!=null){
					
						try {
							dataSelectionId = promptValues.getPromptValueAsString(promptDefinition);
						} catch (PromptValueNotFoundException e) {
							// A missing value is only logged, and dataSelectionId keeps whatever
							// an earlier prompt produced.
							myLogger.error(" Error while getting the prompt value of the prompt : = "+  promptDefinition.getPromptName());						
						}
					}
					
					if(dataSelectionId!=null && dataSelectionId.length()>0){
						dataSelectionId = dataSelectionId.trim();
					}
				}
			 }
			
			return dataSelectionId;
					
		}
	
	
	@Override
	public void saveAndFinishReportingProjectDefinition(ReportingProjectDefinitionDTO rptDefDTO,
			List<String> promptIds,boolean updateMode) throws PAMException {
		
		// Rejects a name already used by another definition, then saves with updateMode and stores
		// the project status. Next it links the data selection found in the prompts, and it clears
		// the prompt cache on both success and failure.
		String dataSelectionId = null;
		 try{
		     
			// Excludes this definition's own id, so saving again under an unchanged name is not
			// reported as a duplicate.
			boolean dupExists = new CreateReportingProjectDefinitionBusinessRulesChecker(PAMSpringBeanLocator.getReportingProjectDefinitionDAO()).isDuplicateNameExistsExcludeSpecifedID( rptDefDTO.getProjectDefinitionName(), rptDefDTO.getProjectDefinitionId());
			if(dupExists){
				 throw new PAMException(PAMEXCEPTION_REPT_PRJ_DUP_NAME_TXT);
			}
		     
		    CreateOrUpdateReportingProjectDefinitionCommand rptPrjCreateCmd = new CreateOrUpdateReportingProjectDefinitionCommand(rptDefDTO,updateMode);		     

		    rptPrjCreateCmd.execute();
		    //Save the status of the project 		    
		    UpdateProjectDefinitionStatus updateProjectStatus = new UpdateProjectDefinitionStatus(rptDefDTO.getProjectDefinitionId());
		    // The status is stored only after the definition save has succeeded for the same
		    // project id.
		    updateProjectStatus.execute();		     
		     
		    /*
		     * Fetch the dataSelection Id from the given prompts.
		     * Do this only when the promptIds are present.
		     */  
		    if(promptIds!=null && promptIds.size()>0){
		 	
			    // Must run before the finally block removes these prompt ids from the cache.
			    dataSelectionId = fetchDataSelectionId(promptIds); 
			    
			    // A value of two spaces is trimmed to an empty string in fetchDataSelectionId and
			    // skipped here, so a link is created only for a non-blank value.
			    if(dataSelectionId !=null && dataSelectionId.length()>0){
				    dataSelectionId = dataSelectionId.trim();
				    // Store the dataSelectionId on the reporting project definition
				    ReportingProjectDefinitionHelperImpl helper = new ReportingProjectDefinitionHelperImpl(); 				
				    helper.createDataSelectionLinkedInfo(rptDefDTO.getProjectDefinitionId(), dataSelectionId);
			    	}
		    }
			    
		} catch(Exception e){
			 PAMException.validateAndThrowPAMException(e,PAMEXCEPTION_SAVE_REPT_PRJ_TXT);
	    }finally {
	    	
				clearPromptCache(promptIds);					
			}
	}

	@Override
	public boolean doesDuplicateNameExists(String reportingProjectDefinitionName) throws PAMException {
		
		boolean dupExists = false;				 
		try{
			// Uses the checker's single-argument form. The owner-specific form is used by
			// validateAndGetReportingProjectNameForNewOwner.
			dupExists = new CreateReportingProjectDefinitionBusinessRulesChecker(PAMSpringBeanLocator.getReportingProjectDefinitionDAO()).isDuplicateNameExists(reportingProjectDefinitionName);		     
		      
		} catch(Exception e){
			 PAMException.validateAndThrowPAMException(e,PAMEXCEPTION_RP_DUP_CHECK_TXT);
		}	
		return dupExists;
	}
	
	
    @Override
    public void deleteReportingProjectDefinition(ReportingProjectDefinitionDTO reportingProjectDefinition)  throws PAMException{
                  
        try{
            
            // Delete, restore and change-owner each wrap one command built from the DTO and map
            // its failure to their own code.
            DeleteReportingProjectDefinition deleteReportingProjectDefinition = new DeleteReportingProjectDefinition(reportingProjectDefinition);
            deleteReportingProjectDefinition.execute();
                  
                  
        }catch(Exception e){
            PAMException.validateAndThrowPAMException(e, PAMEXCEPTION_RP_DEL_TXT);
        }
    }
    
    @Override
    public void restoreReportingProjectDefinition(ReportingProjectDefinitionDTO reportingProjectDefinition)  throws PAMException{
    	try
    	{
    		RestoreReportingProjectDefinitionCommand restoreReportingProjectDefinitionCommand = new RestoreReportingProjectDefinitionCommand(reportingProjectDefinition);
    		restoreReportingProjectDefinitionCommand.execute();
    	}
    	catch(Exception e){
            PAMException.validateAndThrowPAMException(e, PAMEXCEPTION_RESTORE_REPT_PRJ_STATUS_TXT);
        }
    }
	@Override
	public void changeReportingProjectDefinitionOwner( ReportingProjectDefinitionDTO rptDefDTO,String newOwnerName)  throws PAMException{
		
		try
		{
			
			ReportingProjectDefinitionChangeOwnerCommand reportingProjectDefinitionChangeOwnerCommand = new ReportingProjectDefinitionChangeOwnerCommand( rptDefDTO, newOwnerName);
			
			reportingProjectDefinitionChangeOwnerCommand.execute();
			
		}
		catch(Exception e){
            PAMException.validateAndThrowPAMException(e, PAMEXCEPTION_RP_CHANGE_OWNER_TXT);
        }
	}
	
	@Override
	public String validateAndGetReportingProjectNameForNewOwner(String ownerName, String reportingProjectDefinitionName) throws PAMException{
		
		// Returns the name unchanged when the new owner has no definition with that name.
		// Otherwise the unique-name command supplies an alternative checked against that owner.
		// rpdName stays empty if a failure is mapped without throwing.
		String rpdName = "";
		
		try{
			
			ReportingProjectDefinitionDAO reportingProjectDefinitionDAO = PAMSpringBeanLocator.getReportingProjectDefinitionDAO();
			
			CreateReportingProjectDefinitionBusinessRulesChecker busRule = new CreateReportingProjectDefinitionBusinessRulesChecker(reportingProjectDefinitionDAO);
			
			boolean isDuplicateNameExists =busRule.isDuplicateNameExists(ownerName, reportingProjectDefinitionName);
			
			if(!isDuplicateNameExists)
			{
				return reportingProjectDefinitionName; 
			}
			
			ReportingProjectDefinitionUniqueNameGeneratorCommand uniqueNameGeneratorCmd = new ReportingProjectDefinitionUniqueNameGeneratorCommand();
			uniqueNameGeneratorCmd.setCurrentReportingProjectName(reportingProjectDefinitionName);
			uniqueNameGeneratorCmd.setReportingProjectDefinitionOwnerToCheckAgainst(ownerName);
			uniqueNameGeneratorCmd.setUniqueNameRequiredFor(3);
			uniqueNameGeneratorCmd.execute();
			
			rpdName = uniqueNameGeneratorCmd.getUniqueReportingProjectDefinitionName();
			
		}catch(Exception e){
			PAMException.validateAndThrowPAMException(e, PAMEXCEPTION_RP_GEN_NAME_NEWOWNER_TXT);
		}
		
		return rpdName;
	}
	
	@Override
	public String getPromtXML(String id) {
		
		// Delegates straight to PromptLoader with no exception mapping.
		return PromptLoader.getCurrentXML(id);
	}	

	@Override
	public String getLogContents(String projectOwnerId,String commandId)
	throws PAMException {
		  
		// Returns the content of the first entry when the admin lookup finds any and ignores later
		// entries. Otherwise it returns the localized no-log message.
		String logContents=""; 
		
		try
		{
			List <LogDetailsByCommandId> logDetails = AdminServiceImpl.getLogContent(projectOwnerId,commandId);
			if(logDetails!= null && logDetails.size() > 0)
			{
				logContents = logDetails.get(0).getContent();
			}
			else
			{
				logContents = I18NUtil.getStringResource("PAM.AWB.Log.Retrieve.NoLog.Err.txt");
			}
  
		}catch(Exception e)
		{
			PAMException.validateAndThrowPAMException(e, PAM_ERROR_FROM_SERVER_TXT);
		}
  
		return logContents;
	}
	
    public static  String getLogContent(String prjectId, String projectOwnerId, String commandId) throws Exception
    {
        // Static variant that reads the log through ReadReportingProjectRunLog, keyed by project,
        // owner and command id. A null or empty detail list makes get(0) throw, and that failure
        // is mapped like any other.
        String logContent = "";
        try {
            ReadReportingProjectRunLog repPrjRunLog = new ReadReportingProjectRunLog(prjectId, projectOwnerId, commandId);
            repPrjRunLog.execute();
            List<LogDetailsByCommandId> logDetails = repPrjRunLog.getLogDetails();
             logContent = logDetails.get(0).getContent();
        } catch (Exception ex) {
            PAMException.validateAndThrowPAMException(ex, PAM_ERROR_FROM_SERVER_TXT);
        }
        return logContent;
    }
}
