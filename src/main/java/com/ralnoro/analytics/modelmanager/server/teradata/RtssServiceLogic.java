/*
 * Runs one update pass for an exported project and model candidate entirely inside the
 * RtssServiceLogic constructor. It reads duplicate and inactive flags from
 * UDFUtilities.getUDFMetadata, then for an existing project looks up the current UDF name and
 * keeps the stored project name in step with the candidate. It then publishes the UDF signature
 * and passes the results to FastLoadProductionMetaData to load the metadata tables. A failed name
 * lookup, publish or metadata load is logged through UpdateService.updateLog, the candidate is
 * recorded through WriteUpdateError4Rollback, and the constructor returns early. The static fields
 * UpdateService.deleteUDFFlag and UpdateService.UDFName are shared state read here.
 */
package com.ralnoro.analytics.modelmanager.server.teradata;

import com.ralnoro.analytics.modelmanager.client.ExportedProject;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.server.teradata.errors.MissingUDFNameException;
import com.ralnoro.analytics.modelmanager.server.teradata.errors.PublishUDFException;

import java.util.Date;

/**
 * @file: RtssServiceLogic.java 
 * This class has the complete logic for Update Service.<br>
 *	Publishes the UDF signature and then updates the metadata tables.<br>
 *	If publishing or the metadata update fails, the candidate is written to the rollback error table.<br>
 *	All errors are written to the update log.<br>
 */

public class RtssServiceLogic    {
 
   /**
    * Built after the signature is published; its returnCode decides between the rollback record
    * and the drop step.
    */
   private FastLoadProductionMetaData fastLoad;
   /**
    * The primitive is copied when the object is constructed, so later changes to
    * UpdateService.deleteUDFFlag do not affect this instance.
    */
   private boolean dropUDFFlag = UpdateService.deleteUDFFlag;
   private boolean isProjectLevel;
   
   /**
    * Set to a new writer on each failure path just before returning; it stays null when the pass
    * succeeds.
    */
   private WriteUpdateError4Rollback write2RollbackTable;
     
   /**
    * This is the constructor of class. It runs the complete Update Service logic
    * for the given candidate.
    * @param candidate
    */
   
   public RtssServiceLogic(ExportedProject candidate, boolean isProjectLevel , String dbType, ProjectInterface currentProject, AnalyticalModelInterface currentModel) {
	
	// Stored first so that the FastLoadProductionMetaData call further down receives it.
	this.isProjectLevel= isProjectLevel;	
	String msgCount  = "Beginning the Update Service logic on " + new Date();
	   
	   UpdateService.updateLog.write2Log("120", "10", msgCount, dbType);
		   
	   try {
		    String udfName = null;
	    	String udfSignature = null;

	        // The lookup key is the project ID plus the model ID and code revision of the exported
	        // model, for the given dbType.
	        UDFMetadata meta = UDFUtilities.getUDFMetadata(candidate.getPrjID(), candidate.getExportedModel().getModelID(), candidate.getExportedModel().getCodeRevision(), dbType);
	        
	        boolean existingProjectFlag = meta.projDuplicate;
			boolean dupModelFlag = meta.modelDuplicate;
			boolean inActive =  meta.isModelInActive;
			
			// True only when the model is already stored and inactive: duplicate and inactive
			// gives true, while duplicate and active gives false.
			boolean modelRollbackFlag = ( dupModelFlag  && inActive ) ? true : false;
			
			if ( existingProjectFlag ) {
				
				String msgExistingProject = "This is an existing project:  In existing project logic. Project name = " + 
				candidate.getPrjName() + " Model name = " + candidate.getExportedModel().getModelName();
				
		    	UpdateService.updateLog.write2Log("300", "10", msgExistingProject, dbType);
		    	try {
		    		System.out.println("************* cham-chal: " + candidate.getExportedModel().getChamp_chal());
		    		// The model's champ_chal value selects which active UDF name of the project is
		    		// returned.
		    		udfName = UDFUtilities.getCurrentModelUDFName( candidate.getPrjID(), candidate.getExportedModel().getChamp_chal(), dbType);
		    	} catch (MissingUDFNameException e) {
		    		
		    		String msg = "Unable to relieve current active UDF name for project = " +  candidate.getPrjName(); 
		    		UpdateService.updateLog.write2Log("300", "30", msg, dbType);
		    		
		    		write2RollbackTable = new WriteUpdateError4Rollback();
					write2RollbackTable.insertError(candidate, dbType);
		    		    		
					// Returns before any publishing, so no metadata is written for this candidate.
					return;
		    	}
		    	
		    	// For a duplicate model that is still active, the project name stored for this ID
		    	// is brought in line with the candidate's name.
		    	if ( dupModelFlag && ! inActive ) {
		    		String cadidateName = candidate.getPrjName(); 
		    		String currentName = "";
		    		String projectID = candidate.getPrjID();
		    		
		    		try {
			    		currentName = UDFUtilities.getPrjName(projectID);
		    		} catch (Exception e) {
		    			String msg = "Unable to retrieve stored project name for project = " +  candidate.getPrjName() + ": " + e.getMessage();
		    			UpdateService.updateLog.write2Log("300", "30", msg, dbType);
		    			
		    			write2RollbackTable = new WriteUpdateError4Rollback();
		    			write2RollbackTable.insertError(candidate, dbType);
		    			return;
		    		}
		    		
		    		// The update runs only when the names differ, so an identical name causes no
		    		// write.
		    		if ( ! cadidateName.equals(currentName))
		    			UDFUtilities.updatePrjName(projectID, cadidateName);
		    		
		    		String msgDup = "This is a duplicate model and is active for name for project = " +candidate.getPrjName() + ". We will not process this request";
		    		UpdateService.updateLog.write2Log("300", "30", msgDup, dbType);
		    	}
			} 
					 
			
						
				// This step runs for new and existing projects alike, and the name it publishes is
				// UpdateService.UDFName.
				udfName = UpdateService.UDFName;		    	
						      	  
				// A PublishUDFException thrown here skips the metadata load and goes to the outer
				// catch, which writes the rollback record.
				udfSignature = UDFUtilities.publishUDFSignature(udfName, dbType, currentProject,currentModel,isProjectLevel);			      	  
	    	    fastLoad = new FastLoadProductionMetaData(candidate, this.isProjectLevel, udfName, udfSignature, modelRollbackFlag,existingProjectFlag, dbType);  
				   	  
				// A false result sends the candidate to the rollback error table and ends the pass
				// before the drop step.
				boolean success = fastLoad.returnCode();
							
				if ( ! success) {
		    		String msg = "Error was encountered during updating Metadata tables for project = " +  candidate.getPrjName() + ". We will added this information to Rollback Error Table.";
		    		UpdateService.updateLog.write2Log("300", "30", msg, dbType);
			    		
		    		write2RollbackTable = new WriteUpdateError4Rollback();
					write2RollbackTable.insertError(candidate, dbType);
		    		    		
					return;
		    	}
		
				// This step applies only to an existing project with the delete flag set; it waits
				// 3000 ms and then logs the drop.
				if ( existingProjectFlag && this.dropUDFFlag ) {
					
					try {
						Thread.sleep(3000);
				    	
				    	String msg = "Dropping old UDF Functions from DB for project = " +  candidate.getPrjName() + ". ";
				    	UpdateService.updateLog.write2Log("300", "10", msg, dbType);
						
					} catch ( InterruptedException e ) {
						
						// If the wait is interrupted, the pass logs under code 700 and returns
						// without writing a rollback record.
						String msg = "Error was encountered during dropping UDF for project for project[SQL Drop failed] = " +  candidate.getPrjName();
						UpdateService.updateLog.write2Log("700", "30", msg, dbType);
						return;
						
					}
					
				}
			
			
		 } catch (PublishUDFException ex) {			 
			 // Publishing failures are logged under code 200, unlike the code 300 used for
			 // metadata failures.
			 String msg = "Error was encountered while trying to create UDF for project = " +  candidate.getPrjName() + " Model name = " + 
					 candidate.getExportedModel().getModelName();
			 
		    	UpdateService.updateLog.write2Log("200", "30", msg, dbType);
		    	
		    		write2RollbackTable = new WriteUpdateError4Rollback();
					write2RollbackTable.insertError(candidate, dbType);
		    		    		
				return;
		}		
    }    

}
