package com.ralnoro.analytics.mfg.warranty.core.table;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSynchronousStoredProcessTask;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.MacroTableAction;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RowKey;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableActionParameter;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableActionScope;
import com.ralnoro.analytics.mfg.queue.storedproc.Result;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.RunningException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Command for executing the stored process macro
 * behind a macro table action.
 * 
 */
public class MacroTableActionCommand extends BaseCommand
{

  /**
   * Name of the parameter used to pass the module
   * of the table action to the macro.
   */
  private static final String MODULE_PARAM_NAME = "s_module";
  /**
   * Name of the macro parameter within the stored 
   * process used to represent the record ID.
   */
  public static final String RECORD_ID_MACRO_PARAM_NAME = "recordID";

  /**
   * The task that will execute the table action
   */
  private MacroTableActionTask _task;

  /**
   * Create new macro table action command
   *
   * @param si {@link SessionInfo}
   * @param tableAction {@link MacroTableAction}
   *
   * @throws IllegalArgumentException Thrown if the table action is null.
   */
  public MacroTableActionCommand(SessionInfo si, MacroTableAction tableAction)
  {
    super(si);

    if(tableAction == null)
    { throw new IllegalArgumentException("null tableAction"); }

    List params = tableAction.getParameters();
    // Capacity leaves room for the two fixed entries (module and record ID) on top of the visible
    // parameters.
    Map paramMap = new HashMap(params.size() + 2);

    // Only ROW and TABLE scopes are accepted. ROW adds a record ID to the module entry, TABLE
    // passes the module alone, and any other scope is rejected.
    if(TableActionScope.ROW.equals(tableAction.getScope()))
    {
      // should only be a single row in row-attached table actions
      if(tableAction.rowsInScope() != 1)
      { throw new IllegalArgumentException("A row-scope table action should " +
                                           "contain a single row key.  This " +
                                           "action contains " + tableAction.rowsInScope()); }

      // The count check above guarantees exactly one key, so get(0) is the only row.
      RowKey rowKey = (RowKey)tableAction.getRowKeys().get(0);

      // The single column value becomes the recordID macro parameter. A multi-column key has no
      // single value to pass, so it is rejected.
      if(rowKey == null || rowKey.size() != 1)
      { throw new IllegalArgumentException("rowKey is null or contains more than one column: " + rowKey); }

      paramMap.put(MODULE_PARAM_NAME, tableAction.getModule());
      paramMap.put(RECORD_ID_MACRO_PARAM_NAME, rowKey.getColumnValue(0));
    }
    else if(TableActionScope.TABLE.equals(tableAction.getScope()))
    {
      paramMap.put(MODULE_PARAM_NAME, tableAction.getModule());
    }
    else
    {
      throw new UnsupportedOperationException("Only single row or table scope " +
                                              "is currently supported: " +
                                              tableAction.getScope());
    }

    // Parameter names are used as map keys. A parameter named s_module or recordID replaces the
    // fixed entry, and later entries replace earlier ones with the same name.
    int nParams = params.size();
    // add the user text inputs for later presentation to the stored process
    for(int i = 0; i < nParams; i++)
    {
      TableActionParameter p = (TableActionParameter)params.get(i);
      // The current value and its actual value must be non-null. The value is passed to the macro
      // as the validator's formatted string.
      String pValue = p.getValidator().formatValue(p.getCurrentValue().getActualValue().toString());
      paramMap.put(p.getName(), pValue);
    }

    // add any hidden inputs for later presentation to the stored process
    params = tableAction.getHiddenParameters();
    // Hidden parameters are added after the visible ones, so a hidden parameter wins over a
    // visible one with the same name.
    int nParams1 = params.size();
    for(int i = 0; i < nParams1; i++)
    {
      TableActionParameter p = (TableActionParameter)params.get(i);
      String pValue = p.getValidator().formatValue(p.getCurrentValue().getActualValue().toString());
      paramMap.put(p.getName(), pValue);
    }

    // create the MacroTableActionTask with a map of table action params to
    // be used to generate inter-task results.
    _task = new MacroTableActionTask(si, paramMap);
  }

  /**
   * Get the list of tasks to execute
   *
   * @return List of tasks
   *
   * @throws WarrantyException
   */
  protected List preprocess()
    throws WarrantyException
  {
    // The job holds this single task, which is built in the constructor.
    ArrayList tasks = new ArrayList(1);
    tasks.add(_task);
    return tasks;
  }

  /**
   * The macro table action task runs the driver stored process,
   * passing the table action parameters as inter-task results.
   */
  static class MacroTableActionTask
    extends BaseSynchronousStoredProcessTask
  {

    /**
     * A zero-length array only fixes the element type for toArray, so sharing one static instance
     * is harmless.
     */
    private static String[] PARAM_TYPE_ARRAY = {};

    /**
     * The table action parameters to apply to the stored process
     */
    private Map _paramMap;

    /**
     * Create a new task
     *
     * @param si {@link SessionInfo} the user session information.
     * @param paramMap the table action parameters to apply 
     * to the stored process as inter-task results.
     */
    MacroTableActionTask(SessionInfo si,
                         Map paramMap)
    {
      // Every map key is declared as a parameter name of the driver stored process. Its values are
      // supplied later, just before execution.
      super(si, Configuration.SAS_STP_DRIVER_PROGRAM_STORED_PROCESS_PATH.getValue(),
         (String[])paramMap.keySet().toArray(PARAM_TYPE_ARRAY));
      _paramMap = paramMap;
    }

    /**
     * Provides a name for the result.
     *
     * @return The name of the result.
     */
    public String getResultName()
    {
      // doHandleResults discards the results, so nothing reads this name back.
      return "itcParamIgnore";
    }

    /**
     * Provides a mechanism to parse the results of the task.
     *
     * @param results An result objects to handle
     *
     * @throws RunningException
     */
    protected void doHandleResults(Result[] results)
      throws RunningException
    { /* we don't need to process the results */}


    /**
     * Define results that must be set just before the task
     * executes on the processor assigned to execute the task.
     * 
     * @throws QueuingException
     */
    public void defineJustInTimeInterTaskResults()
      throws QueuingException
    {
      // place the table action name-value pairs into inter-task results
      Iterator paramEntries = _paramMap.entrySet().iterator();
      // The keys inserted here are exactly the keys declared in the constructor, because both come
      // from the same map.
      while(paramEntries.hasNext())
      {
        Map.Entry pEntry = (Map.Entry)paramEntries.next();
        insertInterTaskResult((String)pEntry.getKey(), pEntry.getValue());
      }
    }

    /**
     * Remove any results added to the task.
     */
    public void removeJustAfterTimeInterTaskResults()
    {
      // remove the table action name-value inter-task results
      try
      {
        // Removal errors are logged, not thrown, so cleanup does not fail a task that already ran.
        // The first failure skips the keys after it.
        Iterator paramNames = _paramMap.keySet().iterator();
        while(paramNames.hasNext())
        {
          removeInterTaskResult((String)paramNames.next());
        }
      }
      catch(Exception e)
      {
        _logger.error("Failed to remove after-execution inter-task results: " +
                     e.getLocalizedMessage());
      }
    }

 }// class MacroTableActionTask

}
