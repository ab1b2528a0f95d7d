/*
 * Persists a batch of alert status changes, and the notes attached to them, in one SQL task. The
 * command keeps the EI type and the change list. preprocess creates a fresh inner task each time
 * it is called. That task reads the outer fields when it runs, so it writes the list's contents as
 * they are at execution, not at construction. postprocess returns null.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei.EIWorkspaceWriter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertStatusChange;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores the status change of an alert.
 * Optionally store a note accompaning the change as well
 */
public class InsertAlertStatusCommand extends BaseCommand 
{ 
    private EIType eiType = null;
    /**
     * Held by reference, so the caller must not change the list before the task executes.
     */
    private List<EIAlertStatusChange> changes = null;
    
    public InsertAlertStatusCommand(SessionInfo si, EIType eiType, List<EIAlertStatusChange> changes) 
    {
        super(si);
        
        this.eiType = eiType;
        this.changes = changes;
    }

   
    protected List<TaskInterface> preprocess() throws WarrantyException 
    {
    	List<TaskInterface> tasks = new ArrayList<TaskInterface>();
    	tasks.add(new InsertMultipleAlertStatiAndUpdateNotesTask(getSessionInfo()));

    	return tasks;
    }

    protected Object postprocess(JobInterface job) throws WarrantyException 
    {
        return null;
    }

    
	/**
	 * Inner class with no fields of its own; it reads eiType and changes from the enclosing
	 * command.
	 */
	private class InsertMultipleAlertStatiAndUpdateNotesTask extends BaseSqlTask 
	{	
		public InsertMultipleAlertStatiAndUpdateNotesTask(SessionInfo sessionIfc) 
		{
			super(sessionIfc);
		}
		
		@Override
		public Object doExecute(Connection connIfc) 
		{
			Object value = null;
			
			try
			{
			    EIWorkspaceWriter writer = new EIWorkspaceWriter(getSQLUtil(), getJdbcConnection());
			    // Statuses are written before notes. If the status write throws, the note write is
			    // skipped.
			    writer.persistStatusInserts(eiType, changes);
			    writer.persistNoteInserts(eiType, changes);
            }
			catch (Exception e) 
			{
				// The error is recorded rather than thrown, and the message does not identify
				// which alert failed.
				Throwable t = new WarrantyException(ErrorCode.SQL_ERROR, "Problem updating alert status for one or more alerts", e);
				setExecutionError(t);
			}	
				
			return value;
		}
	}
}
