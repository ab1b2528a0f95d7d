/*
 * Stores one note on one alert, identified by EI type, run group and alert ID. The note is
 * recorded against the session user's internal identity representation. The constructor builds a
 * single InsertAlertNoteTask and preprocess hands it over once, clearing the field. The task
 * writes through EIWorkspaceWriter. postprocess returns null, so the caller receives no value and
 * failures show up only as the task's execution error.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei.EIWorkspaceWriter;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores a note on an alert. 
 */
public class InsertAlertNoteCommand extends BaseCommand 
{	
    /**
     * Set in the constructor and cleared by preprocess. A second preprocess call would return a
     * list containing null.
     */
    private InsertAlertNoteTask _insertAlertNoteTask = null;

    
    public InsertAlertNoteCommand(SessionInfo si, EIType eiType, ID runGroupId, ID alertId, String noteText) 
    {
        super(si);
        
        _insertAlertNoteTask = new InsertAlertNoteTask(si, eiType, runGroupId, alertId, noteText);
    }

    protected List<TaskInterface> preprocess() throws WarrantyException 
    {
    	ArrayList<TaskInterface> tasks = new ArrayList<TaskInterface>(1);
    	
        tasks.add(_insertAlertNoteTask);
        // Drops the command's reference so the task is owned only by the returned list.
        _insertAlertNoteTask = null;
        
        return tasks;
    }

    protected Object postprocess(JobInterface job) throws WarrantyException 
    {
        return null;
    }

    
   	/**
   	 * Inner class; all inputs are copied into its own fields by the constructor.
   	 */
   	private class InsertAlertNoteTask extends BaseSqlTask    
   	{
  		private EIType _eiType = null;
  		private ID _runGroupId = null;
  		private ID _alertId = null;
  		private String _userUniqueName = null;
   		private String _noteText = null;
      
  
  		public InsertAlertNoteTask(SessionInfo sessionIfc, EIType eiType, ID runGroupId, ID alertId, String noteText) 
  		{
  			super(sessionIfc);
  			
  			_eiType = eiType;
  			_runGroupId = runGroupId;
  			_alertId = alertId;
  			// The user name is captured when the command is built, not when the task runs.
  			_userUniqueName = sessionIfc.getUserIdentity().getInternalRep();
  			_noteText = noteText;
  		}
  		
  	    
  		@Override
  		public Object doExecute(Connection connIfc) 
  		{
  			Object value = null;
        
  			try
  			{
  				// Writes through the base task's getJdbcConnection() rather than the connIfc
  				// argument.
  				EIWorkspaceWriter writer = new EIWorkspaceWriter(getSQLUtil(), getJdbcConnection());
  				writer.persistNoteInsert(_eiType, _runGroupId, _alertId, _userUniqueName, _noteText);
  			}
  			catch (Exception e) 
  			{
  				// Any failure is recorded with setExecutionError instead of being thrown.
  				// doExecute returns null in both cases.
  				Throwable t = new WarrantyException(ErrorCode.SQL_ERROR, "Problem inserting alert note: " + _alertId.getInternalRep(), e);
  				setExecutionError(t);
  			}	
	
  			return value;
  		}
   	}
}
