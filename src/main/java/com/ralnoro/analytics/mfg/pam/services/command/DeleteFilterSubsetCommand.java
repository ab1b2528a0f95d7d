/*
 * Drops one SAS table by running a generated PROC SQL step as a job. runCommand creates a job
 * executor, adds the inner task and executes it. The task emits three lines: proc sql noprint, a
 * drop TABLE statement and quit. Any failure is rethrown as a PAMException that keeps the cause.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESTaskSpecSASCodeBase;

import java.util.ArrayList;
import java.util.List;

/**
 * This command will delete dataset corresponding to FilterSubset
 * 
 */
public class DeleteFilterSubsetCommand extends CommandBase {	
	
	/**
	 * Used as the table part of a two-level name; the data selection delete command passes the
	 * data selection ID here.
	 */
	private String filterSubsetName;
	
	public DeleteFilterSubsetCommand(String filterSubsetName){
		this.filterSubsetName = filterSubsetName;
	}
	        
	@Override
	protected void runCommand()
			throws PAMException {
		try{					
			// Delete dataset using a JES job
			JESExecutor je = createJobExecutor();
			
			DeleteFilterSubset deleteFS = new DeleteFilterSubset();							
			je.addTask(deleteFS);
			je.execute();

		}catch(Exception e){
			throw new PAMException("Failed to delete dataset", e);
		}
	}

	/**
	 * An inner class, so getSASCode can read the outer command's library lookup and table name.
	 */
	private class DeleteFilterSubset extends JESTaskSpecSASCodeBase{
	
		@Override
			public String getCodeUnitName() {
			return "DeleteFilterSubset";
		}

		@Override
		protected List<String> getSASCode() throws PAMException {

			List<String> sasCode = new ArrayList<String>();
			sasCode.add("proc sql noprint;");
			            
			StringBuffer sb = new StringBuffer();
			// Library FSLIB and name 123 would give "drop TABLE FSLIB.123;".
			sb.append("  drop TABLE ")
			.append(DeleteFilterSubsetCommand.this.getLibraryName("PAM_FSLIBREF"))
			.append(".")
			.append(DeleteFilterSubsetCommand.this.filterSubsetName)
			.append(";");
			
			sasCode.add(sb.toString());						
			sasCode.add("quit;");
					                       
			return sasCode;
		}

	}
	
}
