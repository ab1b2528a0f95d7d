package com.ralnoro.analytics.mfg.warranty.core.table;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.table.SmartFilterBuilder;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the smart filter entries with a {@link SmartFilterBuilder}.
 * 
 */
public class SmartFilterBuilderCommand
  extends BaseCommand
{

  /**
   * The task that will actually perform the task
   */
  private SmartFilterBuilderTask _task;


  /**
   * Create a new smart filter builder command.  The
   * filter object will be updated by  this class.
   * 
   * @param si
   * @param smartFilter
   * @param serverType
   * 
   * @throws IllegalArgumentException if 
   * <code>smartFilter</code> is <code>null</code>.
   */
  public SmartFilterBuilderCommand(SessionInfo si,
                                   List smartFilter,
                                   int serverType)
  {
    super(si);
    // The task constructor throws IllegalArgumentException on a null filter list.
    _task = new SmartFilterBuilderTask(si, smartFilter, serverType);
  }

  /**
   * Steps to perform before executing the actual tasks
   * 
   * @throws WarrantyException
   */
  protected List preprocess()
       throws WarrantyException
  {
    ArrayList tasks = new ArrayList(1);
    tasks.add(_task);
    // The reference is cleared once it is handed to the job, so an instance runs only once. A
    // second preprocess would add null.
    _task = null;

    return tasks;
  }

  /**
   * Steps to perform after executing the actual tasks
   * 
   * @throws WarrantyException
   */
  protected Object postprocess(JobInterface job)
       throws WarrantyException
  {
    Object result = null;
    // This name must match the task's getResultName, which returns the built filter list.
    try
    { result = job.getInterTaskResult("itcParamTableMetadata"); }
    catch(QueuingException e)
    { throw new WarrantyException("Failed to retrieve results in postprocess", e); }

    return result;
  }

  /**
   * Builds a smart filter based on input 
   * from the user
   */
  private class SmartFilterBuilderTask
    extends BaseSqlTask
  {

    /**
     * The smart filter instance
     */
    private List _smartFilter;

    /**
     * Create a new task
     * 
     * @param si
     * @param smartFilter
     * @param serverType
     * 
     * @throws IllegalArgumentException if
     * <code>smartFilter</code> is <code>null</code>.
     */
    public SmartFilterBuilderTask(SessionInfo si,
                                  List smartFilter,
                                  int serverType)
    {
      super(si, serverType);
      // The null check runs after super, so the base task is already constructed when it throws.
      if(smartFilter == null)
      { throw new IllegalArgumentException("null smartFilter"); }

      _smartFilter = smartFilter;
    }

    /**
     * Get the result name.
     * 
     * @return <code>String</code> result name
     */
    public String getResultName()
    { return "itcParamTableMetadata"; }

    protected Object doExecute(Connection dbx)
         throws WarrantyException
    {
      SmartFilterBuilder sfb = new SmartFilterBuilder(getSQLUtil(), dbx);
      // The list is built in place, and the same instance is returned as the task result.
      sfb.build(_smartFilter);

     return _smartFilter; 
    }

  }// class SmartFilterBuilderTask

}
