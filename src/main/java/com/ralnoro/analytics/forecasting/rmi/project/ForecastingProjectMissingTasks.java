/*
 * Keeps the pending maintenance task codes for an owning project and, when runMissingTasks is
 * called, generates and runs SAS code for them. runMissingTasks first drops the pending codes that
 * the current project task covers itself. It then builds code for what remains in a fixed order
 * (1001, 1002, 1003, 103, 1004) and removes each code as its part is built. The joined code is run
 * on the owner and then added to the owner's forecasting session.
 */
package com.ralnoro.analytics.forecasting.rmi.project;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.HierarchyLevel;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.rmi.HierarchyLevelRmi;

import java.util.ArrayList;

public class ForecastingProjectMissingTasks {

	/**
	 * Holds Integer codes in insertion order; addMissingTask keeps the list free of duplicates.
	 */
	private ArrayList missingTasks   = new ArrayList();
	private ForecastingProjectRmi owner     = null; 

	public ForecastingProjectMissingTasks(ForecastingProjectRmi owner) {
		this.owner = owner; 
	}	

	public int [] getMissingTasks() {	
		int [] ints = new int[missingTasks.size()]; 
		for(int i=0; i< ints.length; i++){
			ints[i]= ((Integer)missingTasks.get(i)).intValue();
		}
		return ints;
	}

	public void removeMissingTask(int missingTask) {	
		missingTasks.remove(new Integer(missingTask));
	}

	public void addMissingTask(int missingTask) {	

		if(!missingTasks.contains(new Integer(missingTask))) {
			missingTasks.add(new Integer(missingTask));
		}
	}

	public boolean isTaskMissing(int missingTask) {	
		boolean result = false; 
		if(missingTasks.contains(new Integer(missingTask))) {
			result = true; 
		
		}
		return result; 
	}	

	public boolean isAnyTaskMissing() {	

		boolean result = false; 
		if(missingTasks.size() > 0) {
			result = true; 
		}
		return result; 
	}	

	// Drops the missing tasks that the given project task already performs itself.
	private void synchronizeWithProjectTask(int projectTask, int stage){	
		// Code 103 is dropped when the current task is 103 itself or one of the listed codes
		// 100-102 or 110-113.
		if (isTaskMissing(103)
			&&
			( (projectTask == 103)|| 
			  (projectTask == 100) || 
			  (projectTask == 101)  || 
			  (projectTask == 102)  ||
			  (projectTask == 113)  ||
			  (projectTask == 110)  || 
			  (projectTask == 111)  ||
			  (projectTask == 112)  
	        )
		){		
			removeMissingTask(103);		
		}
		// Codes 1001 and 1002 are dropped together for any task from 110 to 116, and for task 100
		// only when stage is below 1; for example, task 100 at stage 1 keeps them both.
		if ((isTaskMissing(1001) || 
			 isTaskMissing(1002)) 
			 && 
			 ( 
			    (
			      projectTask == 100  
				  && stage < 1	 
				 )
				||
				(
				  projectTask == 110 ||
				  projectTask == 111 ||
				  projectTask == 112 ||
				  projectTask == 113 ||
				  projectTask == 114 ||
				  projectTask == 115 ||
				  projectTask == 116
				)
			 )
		){	
			removeMissingTask(1001);		
			removeMissingTask(1002);		
		}
		if(isTaskMissing(1003)
				&& 
			 ( 
			    (
			      projectTask == 100 ||
			      projectTask == 101 ||
			      projectTask == 102
			 	 )
				||
				(
				  projectTask == 110 ||
				  projectTask == 111 ||
				  projectTask == 112 
				)
			 )
		){	
			removeMissingTask(1003);		
		}

	}


	private String getCodeForMissingTasks() throws ForecastingProjectException { 
		StringBuffer sb = new StringBuffer(); 
		// The code built for 1001 covers 1002 as well, so both are removed here and the 1002 block
		// below is skipped.
		if (isTaskMissing(1001) )
		{		
 
			boolean ignoreStages = true; 
			sb.append(this.owner.getAccumulationAggregationCode(ignoreStages));
			removeMissingTask(1001);		
			removeMissingTask(1002);		
		}
		
		
		if (isTaskMissing(1002) )
		{		
			// If code generation fails, the exception is rewrapped and 1002 stays pending, because
			// it is removed only after both appends succeed.
			try {
				sb.append(this.getDropOldIndexStatement(new String[]{ "datasum"}));
				sb.append(this.owner.getIndexDatasetsStatements(null,0,Integer.MAX_VALUE,new String[]{"data", "datasum"}));
			} catch (ForecastingException e) {
				throw new ForecastingProjectException(e);
			}
			removeMissingTask(1002);		
		}

		if (isTaskMissing(1003) )
		{		
			try{
				sb.append(this.owner.getIndexDatasetsStatements(null,0,Integer.MAX_VALUE,new String[]{"est"}));				
			}
			catch(ForecastingException e){
				throw new ForecastingProjectException(e);
			}
			removeMissingTask(1003);		
		}
		if (isTaskMissing(103) )
		{
			boolean batchMode = false;  
			String code = this.owner.getCode(103, batchMode );
			sb.append(code);
			removeMissingTask(103);		
		}
		if (isTaskMissing(1004) )
		{		
			try{
				sb.append(this.owner.getIndexDatasetsStatements(null,0,Integer.MAX_VALUE,new String[]{"units_notes"}));				
			}
			catch(ForecastingException e){
				throw new ForecastingProjectException(e);
			}
			removeMissingTask(1004);		
		}
		return sb.toString(); 
	}



private StringBuffer getDropOldIndexStatement(String [] datasets) throws ForecastingException{

	StringBuffer sb = new StringBuffer(); 
		// Only accessible levels get drop statements; a null level array gives an empty buffer.
		HierarchyLevel [] levels = this.owner.openDataSpecification().getHierarchy().getHierarchyLevels();
		if(levels!= null) {
			for(int i=0; i< levels.length; i++) {
				if(levels[i].isAccessible()) 
				{
					for(int j=0; j<  datasets.length; j++) {
						 sb.append(((HierarchyLevelRmi)levels[i]).dropPre21IndexStatement(datasets[j]));
					}
				} 
			} 
		}
	return sb;	
}

	public void runMissingTasks(int projectTask, int stage) throws ForecastingProjectException { 
		synchronizeWithProjectTask(projectTask,stage); 
		String code = getCodeForMissingTasks();
		
		// Only non-empty code is run and recorded. By this point the tasks have already been
		// removed from the pending list.
		if(code != null && code.length() > 0){
			this.owner.executeSASCode(code);
			try {
				this.owner.getForecastingSession().addCode(code);
			} catch (ForecastingSessionException e1) {
				throw new ForecastingProjectException(e1);
			}
		}
		
	}
	
}
