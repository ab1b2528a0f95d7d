package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSynchronousStoredProcessTask;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertGraphicsDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.storedproc.Result;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.RunningException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * FetchEIWuMeekerChartCommand
 * 
 * This command is responsible for generating a Wu Meeker chart for a given Emerging Issue Alert ID
 * as well as a set of macro calling parameters. The macro call parameters must contain all requisite
 * parameter name-value pairs in order for the stored process to work. The catalog attributes for the
 * alert are fetched first, then the Wu Meeker stored process is called through the stored process
 * driver, and finally the generated catalog entry is loaded for the caller.
 */
public class FetchEIWuMeekerChartCommand extends BaseCommand
{
  /**
   * The value of this constant provides the intertask constant key where the results of the fetched EI graphic will be stored.
   * This graphic result is of type EIAlertGraphicsDescriptor.
   */
  public static final String ITCPARAM_INTERNAL_FINAL_GRAPHIC_RESULTS = "eiInternal.finalGraphicResults";
  
  /**
   * The value of this constant provides the name under which the preceding task has stored its catalog attributes values.
   */
  public static final String ITCPARAM_INTERNAL_SERVER_CATALOG_ATTRIBUTES = "eiInternal.catalogAttributes";

  /**
   * The name of the analysis type stored process calling parameter.
   */
  private final static String ANALYSIS_TYPE_PARAM_NAME = "s_analysistype";
  
  /**
   * The name of the module stored process calling parameter.
   */
  private final static String MODULE_PARAM_NAME = "s_module";
  
  /**
   * The value assigned to the "s_module" calling parameter of the Wu Meeker stored process.
   * That value will always be the string value "EI_WUMEEKER".
   */
  private final static String MODULE_PARAM_VALUE = "EI_WUMEEKER";
  
  /**
   * The value of this string constant is pre-pended to the incoming call parameter names to form the
   * stored process parameter names.
   */
  private final static String STPPARAM_PREFIX = "s_";

  /**
   * This list contains the required incoming parameter names:
   * <ul>
   * <li>REPORTID</li>
   * <li>UNIQ_DE</li>
   * <li>FPERIOD</li>
   * <li>SASDATE</li>
   * </ul>
   */
  protected String[] _incomingCallParamNames = {"REPORTID", "UNIQ_DE", "FPERIOD", "SASDATE"};

  /**
   * The names of the outgoing stored process parameters as bridged from the incoming call parameters.
   * The first entry is filled in with the wild card parameter name once it has been found.
   */
  protected String[] _outgoingCallParamBridgeNames = {"", "s_analysistype", "s_module", "s_REPORTID", "s_UNIQ_DE",
                                                      "s_SASDATE", "s_FPERIOD"};
  
  /**
   * The final stored process parameter names, index by index matching _outgoingCallParamBridgeNames.
   */
  protected String[] _outgoingCallFinalParamName = {"s_X", "s_analysistype", "s_module", "s_REPORTID", "s_UNIQ_DE",
                                                    "s_SASDATE", "s_Y"};

  /**
   * The analysis type for this command's execution. ANALYTICAL uses the analytic catalog attributes task,
   * any other type uses the automated one.
   */
  private EIType _analysisType = null;

  /**
   * The run group ID under which the alert results have been stored.
   */
  private ID _alertOrganizerId = null;

  /**
   * The alert ID whose graphical results we are to extract from the server.
   */
  private ID _alertId = null;

  /**
   * This field contains the entire list of calling parameter names and values that are to be used as
   * the incoming parameters to the Wu Meeker stored process.
   */
  private Map _callParams = null;
  
  /**
   * The name of the wild card calling parameter which is used as the X-coordinate.
   */
  private String _wildCardXCoordinateKey = null;
  
  /**
   * The value assigned to the wild card calling parameter key.
   */
  private String _wildCardXCoordinateKeyValue = null;

  /**
   * The caller-supplied SAS date as an integer string, used to build the catalog entry name.
   */
  private String _sasDateValue = null;

  /**
   * It is an error for this command to encounter any null values for any of its input parameters.
   * 
   * @param si the caller's session information
   * @param analysisType the analytical method type for this EI entry
   * @param runGroupId the ID under which a collection of Emerging Issue Alerts results were generated and stored
   * @param alertId the ID for a breaching Alert Result
   * @param callParams the name-value pairs which control all downstream stored process activity
   */
  public FetchEIWuMeekerChartCommand(SessionInfo si, EIType analysisType, ID runGroupId, ID alertId, Map callParams)
  {
    // Each null check fails fast with IllegalArgumentException, so a command is never built with a
    // missing run group, alert, parameter map or analysis type.
    super(si);
    if (runGroupId == null)
      throw new IllegalArgumentException("Wu-Meeker chart generation requires run group ID");
    if (alertId == null)
      throw new IllegalArgumentException("Wu-Meeker chart generation requires alert ID");
    if (callParams == null)
      throw new IllegalArgumentException("Wu-Meeker chart generation requires macro calling parameters");
    if (analysisType == null)
      throw new IllegalArgumentException("Wu-Meeker chart generation requires analysis type");
    
    // Ensure that the current analysis type is registered inside the call parameter entity list.
    String analysisTypeStr = analysisType.getMetadataName();
    // This writes into the caller's own map, so the caller sees the added s_analysistype entry
    // afterwards. It must happen before the wild card search, which skips this key. The stored
    // process task also reads the value back from the map.
    callParams.put(ANALYSIS_TYPE_PARAM_NAME, analysisTypeStr);

    // We now validate the correctness of the incoming call parameter map by ensuring that all
    // default parameter name keys exist already inside this list.
    for (int paramIdx = 0;paramIdx < _incomingCallParamNames.length;paramIdx++)
    {
      // A key that is present but mapped to null fails here the same as an absent key. This check
      // is case-sensitive, while the wild card search below compares names ignoring case.
      String key = _incomingCallParamNames[paramIdx];
      if (callParams.get(key) == null)
        throw new IllegalArgumentException("Wu-Meeker chart generation requies macro calling parameters with parameter ["
                                           + key + "]");
    }

    // At this point the _incomingCallParamNames all have values. We then search the callParams
    // map for the first entry that is not in the default list with the additional requirement
    // that it may not be equal to ANALYSIS_TYPE_PARAM_NAME. Once found, we use this name as our
    // X-coordinate call parameter.
    findWildCardCallParameter(callParams);
    
    // The SASDATE value is converted to an integer and kept as a string for the catalog entry name.
    Double sasDate = (Double) callParams.get("SASDATE");
    // The cast requires SASDATE to be held as a Double; any other type throws ClassCastException.
    // intValue truncates, so 19723.0 and 19723.9 both become "19723".
    _sasDateValue = "" + sasDate.intValue();

    _analysisType = analysisType;
    _alertOrganizerId = runGroupId;
    _alertId = alertId;
    _callParams = callParams;
  }

  /**
   * Finds the first incoming key that is neither one of the _incomingCallParamNames nor the analysis type
   * parameter, and uses it as the wild card parameter. Its stored process name is the key with the "s_"
   * prefix, and its value is taken from the incoming callParams map.
   *  
   * @param callParams a set of incoming keys
   */
  private void findWildCardCallParameter(Map callParams)
  {
    // When the map holds more than one extra key, the map's iteration order decides which one
    // becomes the wild card. Keys must be Strings for the cast below to succeed.
    Iterator keysIter = callParams.keySet().iterator();
    while (keysIter.hasNext() == true)
    {
      boolean foundKey = false;
      String key = (String) keysIter.next();
      for (int paramIdx = 0;paramIdx < _incomingCallParamNames.length;paramIdx++)
      {
        String testKey = _incomingCallParamNames[paramIdx];
        if (testKey.equalsIgnoreCase(key) == true)
        {
          foundKey = true;
          break;
        }
      }

      if ((foundKey == false) && (key.equalsIgnoreCase(ANALYSIS_TYPE_PARAM_NAME) == false))
      {
        _wildCardXCoordinateKey = key;
        // Filling slot 0 completes the bridge table. For example, a key "MILEAGE" gives bridge
        // name "s_MILEAGE", whose value is later stored under the final name "s_X".
        _outgoingCallParamBridgeNames[0] = STPPARAM_PREFIX + key;
        // The wild card value must be a String here. The bridged values in the stored process task
        // also accept Double and other types.
        _wildCardXCoordinateKeyValue = (String) callParams.get(key);
        break;
      }
    }
    
    // Reached when the map holds only the four required names and the analysis type, so at least
    // one extra key is mandatory.
    if (_wildCardXCoordinateKey == null)
      throw new IllegalArgumentException("Failed to find wild card Wu Meeker call parameter");
  }

  /**
   * Our preprocess task list contains the following:
   * <ol>
   * <li>A task fetching the catalog attributes for the alert, chosen by analysis type.
   * <li>A stored process task generating the Wu Meeker catalog content.
   * <li>A task reading the generated catalog entry into an EIAlertGraphicsDescriptor.
   * </ol>
   */
  @Override
  protected List preprocess() throws WarrantyException
  {
    // Task order matters. The attributes task runs first because the chart task reads its catalog
    // attributes from the inter-task results. The stored process task runs before the chart task,
    // which reads the catalog entry it generated.
    ArrayList tasks = new ArrayList();

    // ------------------------------------------------------------------------------------------------
    // First Task: Create the internal attributes map using the appropriate task for the given analytical method type.
    // ------------------------------------------------------------------------------------------------
    List alertIds = new ArrayList();
    alertIds.add(_alertId);
    // Only ANALYTICAL selects the analytic attributes task; every other type uses the automated
    // one.
    if (_analysisType.equals(EIType.ANALYTICAL) == true)
    {
      tasks.add(new FetchEIAnalyticAlertCatalogFindingAttributesTask(getSessionInfo(), _alertOrganizerId, alertIds, false));
    }
    else
    {
      // This is only based on the catalog attributes for the org and a list of alert IDs for that org.
      tasks.add(new FetchEIAutomatedAlertCatalogFindingAttributesTask(getSessionInfo(), _alertOrganizerId, alertIds));
    }

    // ------------------------------------------------------------------------------------------------
    // Second Task: Run the Wu Meeker stored process for the given set of call parameters.
    // ------------------------------------------------------------------------------------------------
    tasks.add(new GenerateWuMeekerCatalogContentForAlertTask(getSessionInfo()));

    // ------------------------------------------------------------------------------------------------
    // Third Task: Read the catalog entry for the given alert ID and set of call parameters.
    // ------------------------------------------------------------------------------------------------
    tasks.add(new FetchEIWuMeekerChartTask(getSessionInfo(), _alertOrganizerId, _alertId, _callParams, _sasDateValue, _wildCardXCoordinateKeyValue));

    return tasks;
  }

  @Override
  protected Object postprocess(JobInterface job) throws WarrantyException
  {
    // The purpose of this postprocess task is to recover the final embedded
    // EIAlertGraphicsDescriptor entity based on the preceding task sequence.
    EIAlertGraphicsDescriptor graphicResults = null;
    try
    {
      // A stored value of any other type throws ClassCastException. A queuing failure is rethrown
      // as WarrantyException.
      graphicResults = (EIAlertGraphicsDescriptor) job.getInterTaskResult(ITCPARAM_INTERNAL_FINAL_GRAPHIC_RESULTS);
    }
    catch(QueuingException e)
    {
      throw new WarrantyException("Failed to retrieve results in postprocess", e);
    }
    
    return graphicResults;
  }
  
  /**
   * This task invokes the Wu Meeker stored process through the stored process driver. The call
   * parameters are renamed to their stored process counterparts and made available as inter-task
   * results before execution.
   */
  class GenerateWuMeekerCatalogContentForAlertTask extends BaseSynchronousStoredProcessTask
  {
    /**
     * The final names are passed to the driver, while the bridge names drive the value lookups.
     * Both arrays are matched index by index.
     */
    public GenerateWuMeekerCatalogContentForAlertTask(SessionInfo si)
    {
      // The stored process driver is called with the names in _outgoingCallFinalParamName.
      super(si, 
            Configuration.SAS_STP_DRIVER_PROGRAM_STORED_PROCESS_PATH.getValue(),
            _outgoingCallFinalParamName);
    }

    /**
     * Stores each outgoing stored process parameter value as an inter-task result under its final name,
     * which effectively act as parameters into this task itself.
     */
    public void defineJustInTimeInterTaskResults() throws QueuingException
    {
      // Slots line up by index. The bridge name "s_FPERIOD" at index 6 takes the FPERIOD value but
      // is stored under "s_Y". The wild card at index 0 is stored under "s_X".
      for (int i=0;i < _outgoingCallParamBridgeNames.length;i++)
      {
        // The module call parameter always gets the value "EI_WUMEEKER".
        if (_outgoingCallParamBridgeNames[i].equalsIgnoreCase(MODULE_PARAM_NAME) == true)
          insertInterTaskResult(MODULE_PARAM_NAME, MODULE_PARAM_VALUE);
        
        // The analysis type call parameter is taken from the call parameters.
        else if (_outgoingCallParamBridgeNames[i].equalsIgnoreCase(ANALYSIS_TYPE_PARAM_NAME) == true)
        {
          // This value is always present because the command constructor put it into the map.
          String analysisType = (String) _callParams.get(ANALYSIS_TYPE_PARAM_NAME);
          insertInterTaskResult(ANALYSIS_TYPE_PARAM_NAME, analysisType);
        }
        
        else
        {
          // Skip over the "s_" string to get the name of the incoming calling parameter,
          // then use this name to look up the value inside the saved call parameters.
          // The value is stored under the name at index i in _outgoingCallFinalParamName.
          // ----------------------------------------------------------------------------
          String incomingCallParamName = _outgoingCallParamBridgeNames[i].substring(STPPARAM_PREFIX.length());
          String outgoingValueStr = null;
          // The incoming name is the bridge name without its "s_" prefix, so "s_UNIQ_DE" looks up
          // "UNIQ_DE".
          Object outgoingValue = _callParams.get(incomingCallParamName);
          if (outgoingValue != null)
          {
            // Doubles are truncated to their integer part, so 3.0 is sent as "3"; other non-String
            // values use toString.
            if (outgoingValue instanceof String)
              outgoingValueStr = (String) outgoingValue;
            else if (outgoingValue instanceof Double)
              outgoingValueStr = (((Double) outgoingValue).intValue()) + "";
            else
              outgoingValueStr = outgoingValue.toString();
            insertInterTaskResult(_outgoingCallFinalParamName[i], outgoingValueStr);
          }
          else
          {
            String exceptionMsg = "Failed to find Wu Meeker stored process value for parameter ["
                                  + incomingCallParamName + "]";
            // A missing value aborts the task before the stored process runs.
            throw new IllegalArgumentException(exceptionMsg);
          }
        }
      }
    }
    
    /**
     * The post-execution removal of the call parameter Inter-task Communication variables from memory.
     */
    public void removeJustAfterTimeInterTaskResults()
    {
      for (int i = 0;i < _outgoingCallParamBridgeNames.length;i++)
      {
        // Each removal failure is logged and the loop continues, so one failure does not stop the
        // remaining removals.
        try { removeInterTaskResult(_outgoingCallFinalParamName[i]); }
        catch(Exception e) { _logger.error("Failed to remove after-execution inter-task results: " + e.getLocalizedMessage()); }
      }
    }
    
    /**
     * The stored process results are not processed here.
     * 
     * @param results the query-return Result instance array
     * @throws RunningException should any error occur during result parsing steps
     */
    protected void doHandleResults(Result[] results) throws RunningException
    {
    }
  }
}
