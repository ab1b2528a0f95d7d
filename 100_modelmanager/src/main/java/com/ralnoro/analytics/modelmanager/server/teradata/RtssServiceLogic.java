package com.ralnoro.analytics.modelmanager.server.teradata;

import com.ralnoro.analytics.modelmanager.client.ExportedProject;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.server.teradata.errors.MissingUDFNameException;
import com.ralnoro.analytics.modelmanager.server.teradata.errors.PublishUDFException;

import java.util.Date;

/*
 * This object will execute the logic of the RealTime Score Service
 */
public class RtssServiceLogic {
	
	private FastLoadProductionMetaData fastLoad;
	
	/**
	 * This is read once per instance, so a later change to UpdateService.deleteUDFFlag does not
	 * affect an instance already created.
	 */
	private boolean dropUDFFlag = UpdateService.deleteUDFFlag;
	
	private boolean isProjectLevel;
	
	private WriteUpdateError4Rollback write2RollbackTable;
	
	/**
	 * All work happens in the constructor. Early returns after a failure record the candidate in
	 * the rollback table and skip the metadata load.
	 */
	public RtssServiceLogic(ExportedProject candidate, boolean isProjectLevel, String dbType, ProjectInterface currentProject){ 	
		
		// Project level publish attempt
		this.isProjectLevel = isProjectLevel;
		
		// Used look for duplicate models and projects
		Check4DuplicateModels dupModel = new Check4DuplicateModels();
		
		Check4DuplicateProject dupProject = new Check4DuplicateProject();
		
		// Log the start of the update service logic
		String msgCount = "Beginning the Update Service logic on "+ new Date();
		
		UpdateService.updateLog.write2Log("120", "10", msgCount, dbType);
		
		try{
		
		String udfName = null;
		
		String udfSignature = null;

		// Checks the model and revision to see if this has been published previously
		boolean dupModelFlag = dupModel.filterModel(candidate.getExportedModel().getModelID(), candidate.getExportedModel().getCodeRevision(), dbType);
	
		// Checks the project to see if this has been published previously
		boolean existingProjectFlag = dupProject.filterProject(candidate.getPrjID(), dbType);
	
		// Checks the model and revision to see if this has been published previously but is inactive
		Check4DuplicateModelIsInActive inactiveFlag = new Check4DuplicateModelIsInActive();
		
		boolean inActive = inactiveFlag.filterModel(candidate.getExportedModel().getModelID(), candidate.getExportedModel().getCodeRevision(), dbType);
		
		// More reactivation house keeping to handle is this was being reactivated
		boolean modelRollbackFlag = dupModelFlag && inActive;
		
		// Variables/flags to look for duplicate udf name
		String currentActiveUDFName = null;
	
		// If the project exist_flag = TRUE, this continues checks for duplicate models or inactive duplicate models
		if (existingProjectFlag){

				String msgExistingProject = "This is an existing project:  In existing project logic. Project name = "+candidate.getPrjName() + " Model name = "+candidate.getExportedModel().getModelName(); 
			
				UpdateService.updateLog.write2Log("300", "10", msgExistingProject, dbType);
				
				/* This code block checks for the udf name in the active revision of a candidate for Champ|Chal project.
				*  This is set to a local variable
				*/
				GetCurrentModelUDFName sqlUDF = new GetCurrentModelUDFName();
				
				// The flag "M" selects the enabled row whose champ_or_chal_model is M. A missing
				// name stops processing for this candidate.
				try {
					
						currentActiveUDFName = sqlUDF.getName(candidate.getPrjID(), "M", dbType);
					
					}catch (MissingUDFNameException e){
			
						String msg = "Unable to relieve current active UDF name for project = "+candidate.getPrjName();
					
						UpdateService.updateLog.write2Log("300", "30", msg, dbType);
					
						// Record the candidate in the rollback error table
						write2RollbackTable = new WriteUpdateError4Rollback();
					
						write2RollbackTable.insertError(candidate, dbType);
					
						return;
					
					}
				
				// If a duplicate model that is currently active, sync the project name and log the duplicate message
				if (dupModelFlag && !inActive){
					
					// Check for rename
					String cadidateName = candidate.getPrjName();
					
					String currentName = "";
					
					// Handle for Project Name edit
					String projectID = candidate.getPrjID();
					
					// If the stored name cannot be read, the method returns without a log entry or
					// a rollback entry.
					try{
					
						currentName = UpdateService.updateLog.getPrjName(projectID);
						
					}catch (Exception e) {
						
						return;
					}
					
					// A renamed project keeps its ID; only the stored name is replaced with the
					// candidate's.
					if (!cadidateName.equals(currentName)){
						
						UpdateService.updateLog.updatePrjName(projectID, cadidateName);
						
					}

					// Only a log entry is written here; control falls through to the signature and
					// metadata load below.
					String msgDup = "This is a duplicate model and is active for name for project = "+candidate.getPrjName() + ". We will not process this request";
					
					UpdateService.updateLog.write2Log("300", "30", msgDup, dbType);
				
				}

			}// end of existing project
			
			// The UDF name comes from UpdateService, not from the candidate, for new and existing
			// projects alike.
			udfName = UpdateService.UDFName;
			
			// A PublishUDFException here jumps to the outer catch, which logs the error and
			// records a rollback entry.
			udfSignature = UDFUtilities.publishUDFSignature(udfName, dbType, currentProject);

			// Will instantiate the object to load the meta data to support the real-time service
			fastLoad = new FastLoadProductionMetaData(candidate, this.isProjectLevel, udfName, udfSignature, modelRollbackFlag, existingProjectFlag, dbType);

			// Any errors during fast-load will log an error message and the candidate object will be added to the rollback error table
			boolean success = fastLoad.returnCode();
		
			if (!success){
			   
				String msg = "Error was encountered during updating Metadata tables for project = "+candidate.getPrjName() + ". We will added this information to Rollback Error Table.";
				UpdateService.updateLog.write2Log("300", "30", msg, dbType);
			   
				write2RollbackTable = new WriteUpdateError4Rollback();
			   
				write2RollbackTable.insertError(candidate, dbType);
				
				return;
				
			}
			
			// Project exist and delete old flag is set: wait, then log the drop of the old UDF
			try {
					
					// Reached only after a successful metadata load. It runs only for an existing
					// project with UpdateService.deleteUDFFlag set, and the 3000 ms wait comes
					// before the log entry.
					if (existingProjectFlag && dropUDFFlag){
				   
					Thread.sleep(3000);
				   
					String msg = "Dropping old UDF Functions from DB for project = "+candidate.getPrjName() + ". "; 
					
					UpdateService.updateLog.write2Log("300", "10", msg, dbType);

					}
		 	}catch (InterruptedException e) {
		   
		 		// An interrupted wait is only logged under code 700, and the method then ends
		 		// normally.
		 		String msg = "Error was encountered during dropping UDF for project for project[SQL Drop failed] = "+candidate.getPrjName();
			 
		 		UpdateService.updateLog.write2Log("700", "30", msg, dbType);
			 
		 	}

		}catch (PublishUDFException ex){
			
			String msg = "Error was encountered while trying to create UDF for project = "+candidate.getPrjName() +" Model name = "+candidate.getExportedModel().getModelName(); 

			UpdateService.updateLog.write2Log("200", "30", msg, dbType);			
			
			// Record the candidate in the rollback error table
			write2RollbackTable = new WriteUpdateError4Rollback();
			
			write2RollbackTable.insertError(candidate, dbType);
			
			return;
			
		}
		
	}

}
