package com.ralnoro.analytics.mfg.queue.jct;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.JobSpec;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Inserts one jobattributes row per attribute of each job queued under
 * InterTaskResultName_JCTToAdd.
 */
public class InsertNewJobAttributesTableRecordsTask
       extends TaskJdbcStmtLoopJctBase
{
   private String _jobControlTableLibraryName;

   /**
    * Create a new copy of a task to insert new records into the job attributes table using prepared statements
    * @param owningJob
    */
   public InsertNewJobAttributesTableRecordsTask(JobInterface owningJob, String jobControlTableLibraryName)
   {
      super(owningJob);
      _jobControlTableLibraryName = jobControlTableLibraryName;
   }


   /**
    * Return the SQL to be executed
    * @return SQL statement
    */
   public String getSql()
   {
      StringBuffer sb = new StringBuffer("INSERT INTO " + _jobControlTableLibraryName +
                                         ".jobattributes (");
      sb.append("jobid").append(", ");
      sb.append("attrname").append(", ");
      sb.append("attrvalue").append(") ");
      sb.append(" VALUES (?,?,?)");
      String sql = sb.toString();
      return sql;
   }

   /**
    * Return the SQL Statement parameters to be applied to the statement
    * @return list of parameter arrays, one per attribute row
    */
   public List getSqlStatementParametersSet()
               throws QueuingException
   {
      List<Object[]> parameterSets = null;
      try
      {
         parameterSets = new ArrayList<Object[]>();

         List<JobSpec> recordsToAdd = (List<JobSpec>)getInterTaskResult("InterTaskResultName_JCTToAdd");
         // A null queue yields an empty parameter list. A job with no attributes contributes no
         // rows.
         for (int recordIdx=0; recordsToAdd != null && recordIdx < recordsToAdd.size(); recordIdx++)
         {
            JobSpec jobSpec = recordsToAdd.get(recordIdx);
            Map<String, Object> jobAttrs = jobSpec.getJobAttributes();
            Set<String> keySet = jobAttrs.keySet();
            Iterator<String> keys = keySet.iterator();
            while (keys.hasNext())
            {
               String key = keys.next();
               // Every attribute value must be a String. Any other type fails the cast, and the
               // failure is rethrown below as a QueuingException.
               String value = (String)jobAttrs.get(key);
               // Add attribute as a job attribute
               Object[] params = new Object[]
               {  jobSpec.getJobId()
                 ,key
                 ,value
               };
               // Each array follows the placeholder order jobid, attrname, attrvalue.
               parameterSets.add(params);
            }
         }

         return parameterSets;
      }
      catch (Exception e)
      {
         throw new QueuingException("Failed to retrieve/create parameter sets for JCT inserts", e);
      }
   }
}
