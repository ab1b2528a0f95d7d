package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeDescriptorReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Command to fetch descriptors for project nodes.
 * 
 *
 */
public class FetchProjectNodeDescriptorCommand extends BaseCommand
{
    /**
     * Constructs a command using the specified filter for selecting one
     * or more specific project node descriptors from the entire system.
     *
     * @param si <tt>SessionInfo</tt> object identifying session for current request and appropriate
     * security context
     * @param filter  ProjectNodeAttributeFilter object specifying the filter condition
     */
   public FetchProjectNodeDescriptorCommand (SessionInfo si, ProjectNodeAttributeFilter filter)
   {
      super(si);
      // A null filter is rejected by the task constructor, so the command fails at construction.
      _task = new FetchProjectNodeDescriptorByAttributeTask (si, filter);
   }
   
   /**
    * Method implements <code>BaseCommand</code> abstract method.  This implementation uses
    * <code>FetchProjectNodeDescriptorByAttributeTask</code> to for obtaining the collection
    * of <code>ProjectNodeDescriptor</code> objects which satisfies the condition indicated
    * when this object was constructed.
    * 
    * @see FetchProjectNodeDescriptorByAttributeTask
   */
   protected List preprocess () throws WarrantyException
   {
      ArrayList tasks = new ArrayList(1);
      tasks.add (_task);
      // Hands the single task to the job and drops the command's reference to it.
      _task = null;
      return tasks;
   }
   
   /**
    *  Method implements <code>BaseCommand</code> abstract method which is
    *  called by the framework upon conclusion of the 
    *  <code>FetchProjectNodeDescriptorByAttributeTask</code> task.  This method returns
    *  a list of <code>ProjectNodeDescriptor</code> objects, possibly empty.
    */
   protected Object postprocess (JobInterface job) throws WarrantyException
   {
      Collection result = null;
      try
      {
         result = (Collection) job.getInterTaskResult("itcSqlResult");
         // Normalized so callers always get a List, possibly empty. A null result would make the
         // ArrayList copy throw NullPointerException.
         if (!(result instanceof List))
            result = new ArrayList(result);
      }
      catch (QueuingException qe)
      {
         throw new WarrantyException ("Failed to retrieve results in postprocess", qe);
      }
      return result;
   }
   
   /**
    * Task obtains descriptors for those project nodes from the system which 
    * satisfies the condition described by the <tt>ProjectNodeAttributeFilter</tt> object.
    */
   static class FetchProjectNodeDescriptorByAttributeTask extends BaseSqlTask
   {
      public FetchProjectNodeDescriptorByAttributeTask (SessionInfo si, ProjectNodeAttributeFilter af)
      {
         super(si);
         if (af == null)
            throw new IllegalArgumentException ("null attribute filter");
         _attrFilter = af;
      }
      
      protected Object doExecute(Connection dbx) throws WarrantyException
      {
         ProjectNodeDescriptorReader reader = new ProjectNodeDescriptorReader(getSQLUtil(), dbx);
         // Returns the descriptors that match the attribute filter. postprocess reads them back
         // under "itcSqlResult".
         return reader.readProjectNodeDescriptors(_attrFilter);
      }
      
      private ProjectNodeAttributeFilter _attrFilter;
   }
   
   private BaseSqlTask _task; // task for retrieving node descriptors
}
