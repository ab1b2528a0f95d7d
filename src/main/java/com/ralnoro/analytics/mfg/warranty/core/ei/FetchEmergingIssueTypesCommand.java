package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei.EIAnalysisReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * FetchEmergingIssueTypesCommand
 * 
 * Fetches the list of Emerging Issue analysis types.
 */
public class FetchEmergingIssueTypesCommand extends BaseCommand
{
  /**
   * @param si the session information object through which this fetch operation should occur
   */
  public FetchEmergingIssueTypesCommand(SessionInfo si)
  {
    super(si);
  }

  /**
   * We instantiate a single sub-task reading the EI types.
   *
   * @return a list containing all pre-configured tasks
   * @throws WarrantyException should preparation fail
   */
  @Override
  protected List preprocess() throws WarrantyException
  {
    // Only one task is queued. postprocess reads the result under itcSqlResult, the same name
    // FetchEmergingIssueAlertCommand uses for its SQL task result.
    ArrayList tasks = new ArrayList(1);
    tasks.add(new FetchEmergingIssueTypesTask(getSessionInfo()));
    return tasks;
  }

  @Override
  protected Object postprocess(JobInterface job) throws WarrantyException
  {
    try
    {
      // A QueuingException while reading the result is rethrown as WarrantyException. The value is
      // returned without a cast.
      Object result = job.getInterTaskResult("itcSqlResult");
      return result;
    }
    catch (QueuingException e)
    {
      throw new WarrantyException("Failed to retrieve results in postprocess", e);
    }
  }

  /**
   * FetchEmergingIssueTypesTask
   * 
   * This task reads the list of EIType instances from the database.
   */
  private static class FetchEmergingIssueTypesTask extends BaseSqlTask
  {
    public FetchEmergingIssueTypesTask(SessionInfo si)
    {
      super(si);
    }

    protected Object doExecute(Connection dbx) throws WarrantyException
    {
      EIAnalysisReader eiReader = new EIAnalysisReader(getSQLUtil(), dbx);
      // The list is returned exactly as read; nothing is filtered or sorted here.
      List eiTypes = eiReader.readEITypes();
      return eiTypes;
    }
  }
}
