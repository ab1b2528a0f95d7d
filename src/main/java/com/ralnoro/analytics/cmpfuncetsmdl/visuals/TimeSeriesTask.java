/*
 * Loads a data set in the background and shows it as time-series results in an information dialog.
 * Under the FCmpTask life cycle, initialSwingWork clears old results, fCmpDoOnBackgroundThread
 * runs the query and builds the results, and completedSwingWork builds and shows the panel. One
 * public constructor covers all variables; the other takes chosen variables, which changes both
 * the results constructor and the error-message keys.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals;

import com.ralnoro.analytics.cmpfunceditor.app.FCmpBusyMechanism;
import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmpfunceditor.app.FCmpAppKeys;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.utils.FCmpTask;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpComponentKeys;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.SilkStyle;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.TimeSeriesResults;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.dataSource.InputDataModel;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.dataSource.TimeSeriesDataSource;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.mapping.MappingKeys;
import com.ralnoro.analytics.jdbc.SQLQueryUtilException;

import java.awt.Component;
import java.awt.Dimension;
import java.sql.ResultSet;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JPanel;

public class TimeSeriesTask extends FCmpTask
{

  public TimeSeriesTask(DataModelManager dataModelManager, String dataSetName, String intervalName,
      String idName, SilkStyle silkStyle, Component msgComponent)
  {
    // No variable list; the flag set to false makes the task show the whole data set.
    this(dataModelManager, dataSetName, null, intervalName, idName, silkStyle, msgComponent, false);
  }

  public TimeSeriesTask(DataModelManager dataModelManager, String dataSetName, String[] vars,
      String intervalName, String idName, SilkStyle silkStyle, Component msgComponent)
  {
    // Only the given variables are shown, and errors use the mapping-evaluation messages.
    this(dataModelManager, dataSetName, vars, intervalName, idName, silkStyle, msgComponent, true);
  }

  private TimeSeriesTask(DataModelManager dataModelManager, String dataSetName, String[] vars,
      String intervalName, String idName, SilkStyle silkStyle, Component msgComponent,
      boolean selectedVars)
  {

    // The task name includes the data set name; the status texts come from resource keys.
    super("Analyze Input Variable " + dataSetName,
        ResourceManager.getString("TimeSeriesTask.StatusMsg.Failed.ViewConstruct.txt"), null,
        ResourceManager.getString("TimeSeriesTask.StatusMsg.Begin.txt"),
        ResourceManager.getString("TimeSeriesTask.StatusMsg.Success.txt"),
        ResourceManager.getString("TimeSeriesTask.StatusMsg.Failed.ViewConstruct.txt"), new FCmpBusyMechanism(null));

    _selectedVars = selectedVars;
    _dataModelManager = dataModelManager;
    _dataSetName = dataSetName;
    _vars = vars;
    _intervalName = intervalName;
    _idName = idName;
    _silkStyle = silkStyle;
    _msgComponent = msgComponent;
  }

  @Override
  protected Object initialSwingWork() throws Exception
  {
    Object retval = null;

    try
    {
      // clear out any previous results
      _timeSeriesResults = null;
    }
    finally
    {
      retval = super.initialSwingWork();
    }
    return retval;
  }

  protected String getHelpKey()
  {
    // Null until the background step has built results.
    if (_timeSeriesResults == null)
      return null;
    return _timeSeriesResults.getHelpKey();
  }

  @Override
  protected void fCmpDoOnBackgroundThread()
  {
    // While querying, a failure reports data retrieval; getTimeSeriesPanel later swaps this for a
    // display-failure message.
    setDefaultErrorMsg(ResourceManager.getString("TimeSeriesTask.StatusMsg.Failed.DataRetrieve.txt"));
    ResultSet rs = null;
    // Retrieve data and put it somewhere
    try
    {
      rs = _dataModelManager.getQueryUtil().getUnformattedResultSet(_dataSetName);
    }
    catch (SQLQueryUtilException sqle)
    {
      // On a query failure, the warning is logged with the cause and shown to the user; rs stays
      // null, so _badData is set below.
      String msgKey = "FCmp.Err.GetTimeSeriesDataSet.fmt.txt";
      if (_selectedVars)
        msgKey = "Mapping_EvalFailed.fmt.txt";
      final String msg = ResourceManager.getString(msgKey, new Object[] { _dataSetName });
      AbstractSystemManager.getInstance().getLogger()
          .log(Level.WARNING, msg + "\n" + sqle.getMessage(), sqle);
      UserMessage.showErrorMessage(_msgComponent, msg);
    }

    // Both the result set and the manager must be present; otherwise the task is marked as having
    // bad data.
    if (rs != null && _dataModelManager != null)
    {
      String datasetName = "";
      TimeSeriesDataSource model =
          new InputDataModel(rs, _dataModelManager, _intervalName, _idName, _dataSetName);
      // The results view starts with a series plot item and a raw data item.
      List initialItems = new Vector();
      initialItems.add(ResourceManager.getString("METS_SeriesPlot.txt"));
      initialItems.add(ResourceManager.getString("METS_RawData.txt"));
      if (_selectedVars)
        _timeSeriesResults = new TimeSeriesResults(model, initialItems, _vars, _silkStyle);
      else
        _timeSeriesResults = new TimeSeriesResults(model, initialItems, _silkStyle);
    }
    else
      _badData = true;
  }

  protected JPanel getTimeSeriesPanel() throws Exception
  {
    JPanel timeSeriesPanel = null;
    // With bad data, an error is shown and null is returned, so displayResults opens no dialog;
    // with no bad data, the panel is built only if the task did not fail.
    if (_badData)
    {
      String msgKey = "FCmp.Msg.BadTimeSeriesData.txt";
      if (_selectedVars)
        msgKey = "Mapping_BadEvalData.txt";
      UserMessage.showErrorMessage(_msgComponent, ResourceManager.getString(msgKey));
    }
    else if (!this.failed())
    {
      // Failures from here on are reported as view display errors.
      setDefaultErrorMsg(ResourceManager.getString("TimeSeriesTask.StatusMsg.Failed.ViewDisplay.txt"));
      // Built and sized at 640 by 482.
      timeSeriesPanel =
          _timeSeriesResults.getJPanel(new Dimension(DEFAULT_FRAME_WIDTH, DEFAULT_FRAME_HEIGHT));
      timeSeriesPanel.setPreferredSize(new Dimension(DEFAULT_FRAME_WIDTH, DEFAULT_FRAME_HEIGHT));
    }
    return timeSeriesPanel;
  }

  protected void displayResults() throws Exception
  {
    JPanel timeSeriesPanel = getTimeSeriesPanel();
    if (timeSeriesPanel != null)
    {
      // The dialog opens only when a panel was built.
      UserMessage.showInformationDialog(_msgComponent, timeSeriesPanel);
    }
  }

  @Override
  protected void completedSwingWork() throws Exception
  {
    try
    {
      displayResults();
    }
    finally
    {
      // Runs even when building or showing the dialog throws.
      super.completedSwingWork();
    }
  }

  // data
  private boolean _badData = false;
  private TimeSeriesResults _timeSeriesResults;
  private DataModelManager _dataModelManager;
  private String _dataSetName;
  private String _intervalName;
  private String _idName;
  private SilkStyle _silkStyle;
  private Component _msgComponent;
  private boolean _selectedVars;
  private String[] _vars;
  // constants
  private static final int DEFAULT_FRAME_WIDTH = 640;
  private static final int DEFAULT_FRAME_HEIGHT = 482;

  /**
   * Loads the bundles that hold the resource keys this class reads.
   */
  static
  {
    ResourceManager.loadBundle(FCmpComponentKeys.class);
    ResourceManager.loadBundle(FCmpAppKeys.class);
    ResourceManager.loadBundle(MappingKeys.class);
    ResourceManager.loadBundle(ETSModelComponentKeys.class);
  }
}
