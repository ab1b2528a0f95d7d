package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei.EIAnalysisReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSql;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FetchEmergingIssueAlertCommand
 * 
 * Fetches the EI Analysis for the given alert key ID, following the instance chain
 * back to its earliest analysis.
 */
public class FetchEmergingIssueAlertCommand extends BaseCommand
{
  /**
   * The analysis ID of the alert to be fetched.
   */
  private final ID _alertKeyId;

  /**
   * The type of EI Analysis to be fetched from storage.
   */
  private final EIType _eiType;

  /**
   * This hash map contains the mapping of an analysis ID to the preceding analysis ID in its instance chain.
   * Starting at the desired analysis ID, we shift to the previous instance ID until there is none; the last
   * ID reached is the earliest analysis in the chain.
   */
  private Map _instanceChainMap = new HashMap();

  /**
   * @param si the session information object through which this fetch operation should occur
   * @param alertKeyId the base Emerging Issue Alert Definition ID
   * @param eiType the type of EI Analysis to fetch
   */
  public FetchEmergingIssueAlertCommand(SessionInfo si, ID alertKeyId, EIType eiType)
  {
    super(si);
    _alertKeyId = alertKeyId;
    _eiType = eiType;
  }

  /**
   * We call two separate tasks here, the first of which loads the instance chain map
   * so that the second task can load the earliest analysis instance.
   * @return a list containing all pre-configured tasks
   * @throws WarrantyException should preparation fail
   */
  @Override
  protected List preprocess() throws WarrantyException
  {
    // The lookup task must come first because it fills _instanceChainMap, which FetchAlertTask
    // walks. With the order reversed the map would be empty, and every requested ID would be taken
    // as the earliest.
    ArrayList tasks = new ArrayList(2);
    tasks.add(new FetchPredecessorLookupInfo());
    tasks.add(new FetchAlertTask(getSessionInfo(), _alertKeyId, _eiType));
    return tasks;
  }

  /**
   * Here we merely retrieve the result of the SQL task.
   */
  @Override
  protected Object postprocess(JobInterface job) throws WarrantyException
  {
    try
    {
      Object result = job.getInterTaskResult("itcSqlResult");
      return result;
    }
    catch (QueuingException e)
    {
      throw new WarrantyException("Failed to retrieve results in postprocess", e);
    }
  }

  /**
   * We fetch all current instance chain mappings into memory.
   */
  class FetchPredecessorLookupInfo extends TaskJdbcSql
  {

    public FetchPredecessorLookupInfo()
    {
      super(null, 3);
    }

    /**
     * Selects the id and previous instance id of all analysis records.
     * @return the prepared sql string
     */
    public String getSql()
    {
      StringBuffer sb = new StringBuffer();
      sb.append("select id, previousinstanceid from ");
      sb.append(Configuration.USERDL_SCHEMA.getValue());
      sb.append(".analysis");
      return sb.toString();
    }

    /**
     * Maps every analysis ID that has a previous instance ID to that previous instance ID.
     * @param rs the database server response resultset
     */
    @Override
    public void handleResultSet(ResultSet rs)
    {
      try
      {
        while (rs.next() == true)
        {
          String analId = rs.getString("id");
          String prevAnalId = rs.getString("previousinstanceid");
          // Rows with an empty previous instance are left out, so an ID absent from the map marks
          // the start of a chain. Both IDs are trimmed before they are stored.
          if (QueueClientUtil.isEmpty(prevAnalId) == false)
            _instanceChainMap.put(analId.trim(), prevAnalId.trim());
        }
      }
      catch (Exception e) { setExecutionError(e); }
    }
  }

  /**
   * Fetch the EI Analysis from the database and pass it to the caller.
   */
  class FetchAlertTask extends BaseSqlTask
  {
    private ID _analysisIdFromEIAlert = null;
    private EIType _eiType = null;

    public FetchAlertTask(SessionInfo si, ID alertKeyId, EIType eiType)
    {
      super(si);
      _analysisIdFromEIAlert = alertKeyId;
      _eiType = eiType;
    }

    /**
     * Reads the EI Analysis of the earliest analysis in the instance chain. If the requested analysis
     * is a later instance, its warranty type, data filter ID and input fields are applied to the result.
     * @throws WarrantyException if the retriever should fail somehow
     */
    protected Object doExecute(Connection dbx) throws WarrantyException
    {
      EIAnalysisReader eiReader = new EIAnalysisReader(getSQLUtil(), dbx);

      // Start from the submitted ID value and shift until no value occurs as the previous instance value,
      // at which point the current ID value is the earliest one.
      ID analId = _analysisIdFromEIAlert;
      // We retain two identifier values here, one for the requested analysis and the other for
      // the earliest analysis of the chain.
      ID earliestAnalId = _analysisIdFromEIAlert;
      // With C mapped to B and B mapped to A, a walk starting at C visits C, B and A, then stops
      // at A because A has no entry. The walk ends only when an ID has no predecessor in the map.
      while (analId != null)
      {
        earliestAnalId = analId;
        String testForAnalIdStr = analId.getInternalRep();
        String analIdStr = (String) _instanceChainMap.get(testForAnalIdStr);
        if (QueueClientUtil.isEmpty(analIdStr) == false)
          analId = new ID(analIdStr);
        else
          analId = null;
      }

      // The EI analysis record is read for the earliest ID, not for the requested one.
      EIAnalysis eiAnalysisObject = eiReader.getEIAnalysisByAlertKeyId(earliestAnalId, _eiType);

      // We should always have information at this point.
      if (eiAnalysisObject == null)
      {
        String exceptionMsg = "Failed to find EI Analysis for ID=" + earliestAnalId;
        // This failure surfaces as IllegalArgumentException, not as WarrantyException.
        throw new IllegalArgumentException(exceptionMsg);
      }

      // If the requested analysis is not the earliest instance in the chain,
      // its own data selection criteria are applied to the result.
      if (earliestAnalId.equals(_analysisIdFromEIAlert) == false)
      {
        // Warranty type, data filter and input fields come from the requested later instance.
        // Everything else stays as read for the earliest one.
        Analysis analysisTableRecord = eiReader.readAnalysis(_analysisIdFromEIAlert);
        eiAnalysisObject.setWarrantyType(analysisTableRecord.getWarrantyType());
        eiAnalysisObject.setDataFilterId(analysisTableRecord.getDataFilterId());
        eiAnalysisObject.setInputFields(analysisTableRecord.getInputFields());
      }

      return eiAnalysisObject;
    }
  }
}
