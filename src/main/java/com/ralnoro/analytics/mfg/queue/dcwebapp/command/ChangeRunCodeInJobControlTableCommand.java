/*
 * Packages one runcode change on job control table rows as a JobCommand whose only task is an
 * UpdateRuncodeInJobControlTableTask built from the stored schema, the job ID string and the
 * current and final runcodes.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.command;

import com.ralnoro.analytics.mfg.queue.JobCommand;
import com.ralnoro.analytics.mfg.queue.QueueManager;
import com.ralnoro.analytics.mfg.queue.jct.UpdateRuncodeInJobControlTableTask;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.List;

public class ChangeRunCodeInJobControlTableCommand extends JobCommand
{

   
   private String _parmslSchemaName;
   private String _jobIds;
   private String _currentRuncode;
   private String _finalRuncode;
   
   /**
    * Leaves job IDs and both runcodes null, so preProcess on an instance built this way always
    * throws IllegalArgumentException.
    */
   public ChangeRunCodeInJobControlTableCommand(QueueManager queueManager, String parmslSchemaName)
   {
      super(queueManager, null, "QueuingSubsystem");
      _parmslSchemaName = parmslSchemaName;
   }
      
   public ChangeRunCodeInJobControlTableCommand(QueueManager queueManager, String parmslSchemaName, String jobIds, String currentRuncode, String finalRuncode)
   {
      super(queueManager, null, "QueuingSubsystem");
      _parmslSchemaName     = parmslSchemaName;
      _jobIds               = jobIds;
      _currentRuncode       = currentRuncode;
      _finalRuncode         = finalRuncode;
   }

   @Override
   protected List<TaskInterface> preProcess() throws QueuingException
   {
      ArrayList<TaskInterface> tasks = new ArrayList<TaskInterface>();
      
      // Only the job ID string is checked; null runcodes are passed on to the task as they are.
      if (_jobIds == null) throw new IllegalArgumentException("Must specify job ID to change runcode");

     
      // The whole job ID string goes into a single task, so one task is built however many IDs it
      // holds.
      tasks.add(new UpdateRuncodeInJobControlTableTask(null, _jobIds, _parmslSchemaName, _currentRuncode, _finalRuncode));
      
      return tasks;
   }

   
}
