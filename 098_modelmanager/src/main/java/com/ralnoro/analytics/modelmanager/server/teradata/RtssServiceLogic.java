/*
 * Runs one update-service pass for an exported project, all inside its constructor. It checks
 * whether the candidate's champion model is a duplicate and whether it is inactive, checks whether
 * the project already exists, publishes the UDF signature and hands all of this to
 * FastLoadProductionMetaData to write the metadata tables. Progress and errors go to the shared
 * UpdateService.updateLog. Three failures record the candidate through WriteUpdateError4Rollback
 * and return early: a MissingUDFNameException from the current-UDF lookup, a false return code
 * from the load, and a PublishUDFException.
 */
package com.ralnoro.analytics.modelmanager.server.teradata;

import com.ralnoro.analytics.modelmanager.client.ExportedProject;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.server.teradata.errors.MissingUDFNameException;
import com.ralnoro.analytics.modelmanager.server.teradata.errors.PublishUDFException;

import java.util.Date;

public class RtssServiceLogic {
	
	private FastLoadProductionMetaData fastLoad;
	/**
	 * Read once when the object is built, because field initializers run before the constructor
	 * body, so later changes to UpdateService.deleteUDFFlag do not affect this run.
	 */
	private boolean dropUDFFlag = UpdateService.deleteUDFFlag;
	/**
	 * Created only on a failure path, just before the candidate is written to the rollback error
	 * table.
	 */
	private WriteUpdateError4Rollback write2RollbackTable;
	
	
	/**
	 * The candidate supplies the project and champion-model ids, dbType is passed to every check
	 * and log call, and currentProject is used only to publish the UDF signature.
	 */
	public RtssServiceLogic(ExportedProject candidate, String dbType, ProjectInterface currentProject){
	
		
		Check4DuplicateModels dupModel = new Check4DuplicateModels();
		Check4DuplicateProject dupProject = new Check4DuplicateProject();
	
	
	String msgCount = "Beginning the Update Service logic on"+new Date();
	UpdateService.updateLog.write2Log("120","10",msgCount, dbType);

	
	
	try {			
			
		String udfName = null;
		String udfSignature = null;
			
		//Check to see if this a duplicate model or not.
		boolean dupModelFlag = dupModel.filterModel(candidate.getChampModel().getModelID(),candidate.getChampModel().getCodeRevision(), dbType);
			
			
		//Check to see if the project is an existing project.
		boolean existingProjectFlag = dupProject.filterProject(candidate.getPrjID(), dbType);
			
		
		Check4DuplicateModelIsInActive inactiveFlag = new Check4DuplicateModelIsInActive();
			
		// Uses the same model id and code revision as the duplicate check. The two results combine
		// into modelRollbackFlag, which is passed to the metadata load.
		boolean inActive = inactiveFlag.filterModel(candidate.getChampModel().getModelID(), candidate.getChampModel().getCodeRevision(), dbType);
			
		//true when the model is a duplicate and inactive
		boolean modelRollbackFlag = dupModelFlag && inActive;
			//for an existing project, record the current UDF name and determine if this current model is active.
			
		String currentActiveUDFName = null;	
			
		if(existingProjectFlag){
				
		//This is an existing project
			String msgExistingProject = "This is an existing project:  In existing project logic. Project name = "+candidate.getPrjName()+" Model name = "+candidate.getChampModel().getModelName();
			UpdateService.updateLog.write2Log("300","10",msgExistingProject, dbType);
				//get Current UDF
				
				GetCurrentModelUDFName sqlUDF = new GetCurrentModelUDFName();
				// The current-UDF lookup runs only for existing projects. A
				// MissingUDFNameException ends the whole run once the candidate has been recorded
				// for rollback.
				try {
					currentActiveUDFName = sqlUDF.getName(candidate.getPrjID(), "M", dbType);
				}
				catch (MissingUDFNameException e) {
					
					String msg = "Unable to relieve current active UDF name for project = "+candidate.getPrjName();
					UpdateService.updateLog.write2Log("300","30",msg, dbType);
					
					write2RollbackTable = new WriteUpdateError4Rollback();
					write2RollbackTable.insertError(candidate,dbType);
					return; //get out of the method!!! 
				}
				
			
				// For an active duplicate, the stored project name is updated to the candidate's
				// name when the two differ, and then the duplicate message is logged.
				if(dupModelFlag && !inActive ){
						
						String cadidateName = candidate.getPrjName();
						String currentName ="";
						String projectID = candidate.getPrjID();
						try{
							currentName = UpdateService.updateLog.getPrjName(projectID);
						}catch(Exception e){
							
							// If the stored name cannot be read, the run ends here with no log
							// entry and no rollback record.
							return;
						}
						
						
						if(!cadidateName.equals(currentName)){
							UpdateService.updateLog.updatePrjName(projectID, cadidateName);
						}
						
						String msgDup = "This is a duplicate model and is active for name for project = "+candidate.getPrjName()+". We will not process this request";
						UpdateService.updateLog.write2Log("300","30",msgDup, dbType);
						
					}		
					
			}
				
		
			//Publish the UDF signature
			
			udfName = UpdateService.UDFName;
			
			// The UDF name comes from the shared UpdateService.UDFName, not from the candidate,
			// and the returned signature is handed to the load below.
			udfSignature = UDFUtilities.publishUDFSignature(udfName, dbType, currentProject);
			
		
			fastLoad = new FastLoadProductionMetaData(candidate,udfName, udfSignature,modelRollbackFlag, existingProjectFlag, dbType);
		
			// A false result sends the candidate to the rollback table and ends the run. Only a
			// true result reaches the UDF drop branch.
			boolean success = fastLoad.returnCode();
			
			if(!success){
				
				String msg = "Error was encountered during updating Metadata tables for project = "+candidate.getPrjName()+". We will added this information to Rollback Error Table.";
				UpdateService.updateLog.write2Log("300","30",msg, dbType);
				
				write2RollbackTable = new WriteUpdateError4Rollback();
				write2RollbackTable.insertError(candidate, dbType);
				return; //get out of the method!!! 
				
			} else {
				
			
				try{
					// Only an existing project with the drop flag set gets here: it pauses three
					// seconds, creates a DropUDF and logs the drop message.
					if(existingProjectFlag && dropUDFFlag){
						
						Thread.sleep(3000);
						new DropUDF();
						
						String msg = "Dropping old UDF Functions from DB for project = "+candidate.getPrjName()+". ";
						UpdateService.updateLog.write2Log("300","10",msg, dbType);
						
						
					}
					return;
				} catch(InterruptedException e){
					
					// Reached only if the three-second sleep is interrupted. The interruption is
					// logged and the run ends with no rollback record.
					String msg = "Error was encountered during dropping UDF for project for project[SQL Drop failed] = "+candidate.getPrjName();
					UpdateService.updateLog.write2Log("700","30",msg, dbType);
					
					return;
				
				}	
			}
		} catch(PublishUDFException ex){
			
			// Catches a PublishUDFException thrown anywhere in the try block. It is logged and the
			// candidate is recorded in the rollback error table.
			String msg = "Error was encountered while trying to create UDF for project = "+candidate.getPrjName()+" Model name = "+candidate.getChampModel().getModelName();
			UpdateService.updateLog.write2Log("200","30",msg, dbType);
			
			write2RollbackTable = new WriteUpdateError4Rollback();
			write2RollbackTable.insertError(candidate,dbType);
			return; //get out of the method!!! 
			
		}
	}
}
