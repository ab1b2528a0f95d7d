package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei.EIWorkspaceReader;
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
 * Queued command object to read the notes information for a specific 
 * Emerging Issues (EI) alert record.
 */
public class ReadNotesInfoCommand extends BaseCommand
{
   /**
    * Constructor for the queued command.
    * @param si the session information for the requesting session
    * @param eiType the type of Emerging Issues report
    * @param runGroupId the id of the Run Group for the alert
    * @param alertId the id of the run group alert for which notes
    * will be retrieved
    */
   public ReadNotesInfoCommand(SessionInfo si, EIType eiType, ID runGroupId, ID alertId) 
   {
      super(si);
      // The task assigns the enclosing command's _eiType itself, and the next line stores the same
      // value again.
      _taskReadNotes = new ReadAlertNotesTask(si, eiType, runGroupId, alertId);
      _eiType = eiType;
      _runGroupId = runGroupId;
      _alertId = alertId;
   }

   protected List<TaskInterface> preprocess() throws WarrantyException 
   {
      ArrayList<TaskInterface> tasks = new ArrayList<TaskInterface>();
      tasks.add(_taskReadNotes);
      _taskReadNotes = null;
      return tasks;
   }

   protected Object postprocess(JobInterface job) throws WarrantyException
   {
      List eiNotes = null;
      // This must equal the key that ReadAlertNotesTask inserts under. Otherwise postprocess
      // cannot find the notes.
      String itcKey = "itcAlertNotes";
      
      try
      {
         eiNotes = (List)job.getInterTaskResult(itcKey);   
      }
      catch (Exception e)
      {
         // Any failure is reported with only the alert and run group ids in the message.
         throw new WarrantyException("Failed to retrieve EI Notes from alert " + _alertId + " in run group " + _runGroupId);
      }
      
      return eiNotes;
   }

   /** Task object to read alert notes from the database.  The result of this
    *  task is the List of notes for the alert, which is passed back
    *  through the postprocess() method. 
    */
   class ReadAlertNotesTask extends BaseSqlTask
	{
	   private ID _runGroupId = null;
	   private ID _alertId = null;
	   private String _userUniqueName = null;
		public ReadAlertNotesTask(SessionInfo sessionIfc, EIType eiType, ID runGroupId, ID alertId)
		{
			super(sessionIfc);
		   _eiType = eiType;
		   _runGroupId = runGroupId;
		   _alertId = alertId;
		   // The notes lookup is scoped to the requesting user, whose identity is captured when
		   // the task is built.
		   _userUniqueName = sessionIfc.getUserIdentity().getInternalRep();
		}
		public Object doExecute(Connection connIfc)
		{
			Object value = null;
			try
			{
				EIWorkspaceReader reader = new EIWorkspaceReader(getSQLUtil(), getJdbcConnection());
				List alertNotes = reader.getAlertNotes(_eiType, _runGroupId, _alertId, _userUniqueName);
				String itcKey = "itcAlertNotes";
				// The notes travel through the inter-task store rather than the return value,
				// which is always null.
				insertInterTaskResult(itcKey, alertNotes);	
			}
			catch (Exception e)
			{
				Throwable t = new WarrantyException(ErrorCode.SQL_ERROR, 
					"Problem updating alert status: " + _alertId.getInternalRep(), e );
				// Failures are recorded on the task instead of thrown, because doExecute declares
				// no checked exceptions.
				setExecutionError(t);
			}
			return value;
	   }
	}
   
   private ReadAlertNotesTask _taskReadNotes;
   private EIType _eiType;
   private ID _runGroupId;
   private ID _alertId;
}
