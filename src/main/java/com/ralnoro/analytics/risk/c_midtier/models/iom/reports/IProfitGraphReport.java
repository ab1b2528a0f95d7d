package com.ralnoro.analytics.risk.c_midtier.models.iom.reports;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.ProfitGraphReport;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.SQLRiskGraphReport;
import com.ralnoro.analytics.risk.c_swing.util.ListChoiceModel;
import com.ralnoro.analytics.risk.c_swing.util.ListChoiceModelImpl;
import com.ralnoro.analytics.risk.c_swing.util.RiskGraphTableModelImpl;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.table.TableModel;

/**
 * Shared base for the profit/loss curve (one risk variable) and surface (two risk variables)
 * reports. Both read the same dataset, selected by _plDataset, and are filtered by
 * getWhereClause().
 */
public abstract class IProfitGraphReport extends SQLRiskGraphReport
        implements ProfitGraphReport {

    
  private static final ResourceBundle RBprofitGraph = ResourceManager.getResourceBundle(IProfitGraphReport.class);
  private static final String RBKEYprofitGraph = ResourceManager.getResourcePrefix(IProfitGraphReport.class);


  private ListChoiceModel             _riskVariables;

  private String                      _currentRiskVariable;
  private String                      _pendingRiskVariable;

  protected RiskGraphTableModelImpl   _profitTable;

  private int                   _numberOfActiveVars = 1;
  private String[]              _rawRiskVars = null;


  /** Column metadata for the dataset containing the risk variable names.
   */
  private Map                   _plColsIDX = null;
  private String[]              _plCols = null;
  private String                _plDataset;


  /** Projected MetaData for Dataset containing ProfitLoss Curve data.
   */
  private String[]              _tableCols = null;
  private Map                   _tableColsIDX = null;

  protected static final int    BILLIONS  = 1000000000;
  protected static final int    MILLIONS  = 1000000;

  //----------------------------------------------------//
  //     Constructors                                   //
  //----------------------------------------------------//

  protected IProfitGraphReport(ISession session,
                               String library,
                               String[] plDataSets,
                               String plDataSet,
                               int numberOfActiveVars) throws RiskException {

    super(session, library, true, plDataSets);

    _plDataset = plDataSet;

    // Curve has 1 riskvar, Surface has 2
    _numberOfActiveVars = numberOfActiveVars;
    // One slot per active variable. Only the values 1 and 2 are handled, because NAME2 and FACTOR2
    // are only added when there are exactly 2.
    _rawRiskVars = new String[_numberOfActiveVars];
  }


  //----------------------------------------------------//
  //     Class Methods                                  //
  //----------------------------------------------------//

  /**
   * Returns the combined risk vars.
   * @return ListChoiceModel
   */
  public ListChoiceModel getCombinedRiskVariables() {
    return getRiskVariables();
  }

  /** Access methods to get the raw (db) risk variable names.
  *
  */
  protected String getRawRiskVariables(int i) {
    // Holds the names from the last row read by initializeRiskVariables. The second slot stays
    // null in curve mode and is also null before any row has been read.
    return _rawRiskVars[i];
  }

  /**
   * @see ProfitGraphReport#getRiskVariables()
   */
  public ListChoiceModel getRiskVariables() {
    if (_riskVariables == null) {
      try {
        // If this fails, _riskVariables stays null, so the next call tries the query again.
        initializeRiskVariables(false);
      }
      catch (RiskException re) {
        re.printStackTrace();
        _riskVariables = null;
      }
    }
    return _riskVariables;
  }

  public void clear() {
    _profitTable.reset(new Object[][] {});
  }

  /**
   * @see ProfitGraphReport#getProfitTable()
   */
  public TableModel getProfitTable() {
    if (_profitTable == null) {
      initializeProfitTable(false);
    }
    return _profitTable;
  }

  /** Retrieves the ResultSet for the DISTINCT risk variables in the result DB.
   *
   * @return ResultSet
   */
  private ResultSet getRiskVariableResultSet() throws SQLException {
    ResultSet rs = null;

    try {
      // The column list and index map are built once and reused by every later query. Later reads
      // cast each map value to Integer, so every name must be found in the result set metadata.
      if (_plCols == null) {
        _plCols = new String[_numberOfActiveVars];
        _plCols[0] = "NAME";
        if (_numberOfActiveVars == 2) {
          _plCols[1] = "NAME2";
        }
      }

      rs = getSession().getCurrentEnvironment().getUnformattedResultSet(
              getLibrary() + "." + _plDataset,
              _plCols,
              getWhereClause());
      if (_plColsIDX == null) {
        _plColsIDX = new CaseInsensitiveMap();
        for (int i = 0; i < _plCols.length; i++) {
          _plColsIDX.put(_plCols[i], null);
        }
        syncColumnIndexes(rs.getMetaData(), _plColsIDX);
      }
      return rs;
    }
    catch (RiskException e) {
      // Unwraps a RiskException so callers only have to handle SQLException. A non-SQL cause keeps
      // only its message.
      SQLException se = (e.getCause() instanceof SQLException ? (SQLException) e.getCause() : new SQLException(e.getMessage()));
      throw se;
    }
  }


  /** Retrieves the distinct risk variables and caches the results.
  *
  * @throws RiskException
  */
  protected void initializeRiskVariables(boolean forUpdate) throws RiskException {
    ResultSet rs = null;

    // Used as a set. Names that differ only in case collapse into one entry.
    Map riskVariables = new CaseInsensitiveMap();
    try {
      rs = getRiskVariableResultSet();

      // beforeFirst requires a scrollable result set.
      rs.beforeFirst();

      String rfName = null;
      String rfName2 = null;

      while (rs.next()) {
        rfName = rs.getString(((Integer)_plColsIDX.get("NAME")).intValue());

        // Surface plot has two risk variables. If it does, combine the risk
        // variable names for display. The raw ones are retained for use
        // in other plots.
        rfName2 = null;
        if (_numberOfActiveVars > 1) {
          rfName2 = rs.getString(((Integer)_plColsIDX.get("NAME2")).intValue());
        }

        // This is overwritten on every row, so afterwards it holds the last row's names. Those
        // names are used for column headers and axis labels.
        _rawRiskVars[0] = rfName;
        if (rfName2 != null) {
          _rawRiskVars[1] = rfName2;

          // Now the formatted names
          Object[] args = new Object[2];
          args[0] = rfName;
          args[1] = rfName2;
          riskVariables.put(MessageFormat.format(RBprofitGraph.getString(RBKEYprofitGraph+"combinedVars"), args), null);
        }
        else {
          riskVariables.put(rfName, null);
        }
      }
    }
    catch (SQLException se) {
      throw new RiskException(se);
    }
    finally {
      if (rs != null) {
        try {
          rs.close();
        }
        catch (SQLException se) {
        }
      }
    }

    Comparable[] rfA = new Comparable[riskVariables.size()];

    Iterator itr = riskVariables.keySet().iterator();
    int count = 0;
    while (itr.hasNext()) {
      rfA[count] = (Comparable) itr.next();
      count++;
    }
    // On the first load, the model is created and a listener is attached. On an update, the
    // existing model is reset in place, so it must be a ListChoiceModelImpl and the listener is
    // not added a second time.
    if (!forUpdate) {
      _riskVariables = new ListChoiceModelImpl(rfA);

      if (_riskVariables.getSize() > 0) {
        _currentRiskVariable = (String)_riskVariables.getSelectedItem();
      }
      else {
        _currentRiskVariable = null;
      }
      _pendingRiskVariable = _currentRiskVariable;

      _riskVariables.addItemListener(
         new ItemListener() {
           public void itemStateChanged(ItemEvent e) {
             // A selection is only recorded as pending here;
             // it becomes current in updateRiskVariables.
             if (ItemEvent.SELECTED == e.getStateChange()) {
               Object selection = e.getItem();
               if (selection instanceof String) {
                 _pendingRiskVariable = (String) selection;
               }
             }
           }
         });
    }
    else {
      ((ListChoiceModelImpl)_riskVariables).reset(rfA);
    }
  }

  /**
   * Abort any changes that have been made but not yet applied.
   */
  public void abortChanges() {
    super.abortChanges();
    _riskVariables.setSelectedItem(_currentRiskVariable);
  }

  /**
   * Check to see whether there are changes that have been made
   * but not yet applied
   * @return boolean
   */
  public boolean areChangesPending() {
    if (super.areChangesPending()) {
      return true;
    }
    else {
      // A null pending variable never counts as a change.
      return ! (_pendingRiskVariable == null) ?
              (! _pendingRiskVariable.equals(_currentRiskVariable)) : false;
    }
  }

  /** Applies the pending risk variable and reloads the risk variables.
   * @throws RiskException
   */
  protected void updateRiskVariables() throws RiskException {
    // The pending variable must be copied before the reload, because the reload does not touch
    // either field.
    _currentRiskVariable = _pendingRiskVariable;
    initializeRiskVariables(true);
  }

  /**
   * Returns the Array of String constants representing the profitTable columns.
   *
   * @return String[]
   */
  protected String[] getTableColumns() {

    // Columns: <riskvar> <riskvar2> <pl> <plpct> <value>
    String[] retval = new String[3 + _numberOfActiveVars];

    int     i = 0;
    retval[i++] = "FACTOR1";
    if (_numberOfActiveVars == 2) {
      retval[i++] = "FACTOR2";
    }
    retval[i++] = "PL";
    retval[i++] = "PLPCT";
    retval[i++] = "VALUE";

    return retval;
  }

  /** Retrieves the ResultSet for the Profit/Loss Curve table data.
   *
   * @return ResultSet
   */
  private ResultSet getProfitTableResultSet() throws SQLException {
    ResultSet rs = null;

    if (_tableCols == null) {
      _tableCols = getTableColumns();
    }

    try {
      rs = this.getSession().getCurrentEnvironment().getUnformattedResultSet(
              getLibrary() + "." + _plDataset,
              _tableCols,
              getWhereClause());
      if (_tableColsIDX == null) {
        _tableColsIDX = new CaseInsensitiveMap();
        for (int i = 0; i < _tableCols.length; i++) {
          _tableColsIDX.put(_tableCols[i], null);
        }
        syncColumnIndexes(rs.getMetaData(), _tableColsIDX);
      }
      return rs;
    }
    catch (RiskException re) {
      SQLException se = (re.getCause() instanceof SQLException ? (SQLException) re.getCause() : new SQLException(re.getMessage()));
      throw se;
    }
  }


  /** Loads the Profit/Loss Curve table data into the profit table model.
   */
  protected void initializeProfitTable(boolean forUpdate) {
    ResultSet rs = null;
    ArrayList al = new ArrayList();

    // Values for the Lowest non-zero exponent for Billions and Millions
    //
    int scaleValue = 1;
    int scaleValuePL = 1;

    // Column index for "VALUE" column
    int valueIDX = 2 + _numberOfActiveVars;

    // Column index for "PL" column
    int plIDX = (_numberOfActiveVars);

    // If the read fails, the failure is reported to the caller and the table is not built.
    try {
      rs = getProfitTableResultSet();
      rs.beforeFirst();

      while (rs.next()) {
        Object[] items = new Object[_tableCols.length];
        for (int i = 0; i < _tableCols.length; i++) {
          items[i] =
                  new Double(rs.getDouble(((Integer)_tableColsIDX.get(_tableCols[i])).intValue()));

          // Determine the biggest scaleValue
          if (i == valueIDX) {
            if (scaleValue < BILLIONS && ((Double)items[i]).doubleValue() > 999999999) {
              scaleValue = BILLIONS;
            }
            else if (scaleValue < MILLIONS && ((Double)items[i]).doubleValue() > 999999) {
              scaleValue = MILLIONS;
            }
          }
          if (i == plIDX) {
            if (scaleValuePL < BILLIONS && ((Double)items[i]).doubleValue() > 999999999) {
              scaleValuePL = BILLIONS;
            }
            else if (scaleValuePL < MILLIONS && ((Double)items[i]).doubleValue() > 999999) {
              scaleValuePL = MILLIONS;
            }
          }
        }
        al.add(items);
      }
    }
    catch (SQLException se) {
      throw new IllegalStateException(se.getMessage(), se);
    }
    finally {
      if (rs != null) {
        try {
          rs.close();
        }
        catch (SQLException se) {
        }
      }
    }

    // Now apply the scale values to the VALUE and PL column entries
    Object[][] tableData = new Object[al.size()][_tableCols.length];
    for (int i=0; i < al.size(); i++) {
      Object[] items = (Object[])al.get(i);
      for (int j=0; j < items.length; j++) {

        // NaN entries are copied unscaled.
        if (j == valueIDX && ! Double.isNaN(((Double)items[j]).doubleValue())) {
          tableData[i][j] = new Double(((Double)items[j]).doubleValue()/scaleValue);
        }
        else if (j == plIDX && ! Double.isNaN(((Double)items[j]).doubleValue())) {
          tableData[i][j] = new Double(((Double)items[j]).doubleValue()/scaleValuePL);
        }
        else {
          tableData[i][j] = items[j];
        }
      }
    }

    // Each load builds the column headers anew: each scaled column gets a ".Millions" or
    // ".Billions" resource key, and factor column headers are formatted with the raw risk
    // variable name. On an update the existing model is kept, and its headers and rows are
    // replaced.
    // Now install the column names into _profitTable.
    String[] columnNames = new String[_tableCols.length];
    for (int i=0; i < _tableCols.length; i++) {
      if (i == valueIDX && scaleValue > 1) {
        if (scaleValue == MILLIONS) {
          columnNames[i] = RBprofitGraph.getString(RBKEYprofitGraph+_tableCols[i]+".Millions");
        }
        else {
          columnNames[i] = RBprofitGraph.getString(RBKEYprofitGraph+_tableCols[i]+".Billions");
        }
      }
      else if (i == plIDX && scaleValuePL > 1) {
        if (scaleValuePL == MILLIONS) {
          columnNames[i] = RBprofitGraph.getString(RBKEYprofitGraph+_tableCols[i]+".Millions");
        }
        else {
          columnNames[i] = RBprofitGraph.getString(RBKEYprofitGraph+_tableCols[i]+".Billions");
        }
      }
      else if (i < _numberOfActiveVars) {
        Object[] args = new Object[1];
        args[0] = _rawRiskVars[i];
        columnNames[i] = MessageFormat.format(RBprofitGraph.getString(RBKEYprofitGraph+_tableCols[i]), args);
      }
      else {
        columnNames[i] = RBprofitGraph.getString(RBKEYprofitGraph+_tableCols[i]);
      }
    }

    if (! forUpdate) {
      _profitTable = new RiskGraphTableModelImpl(columnNames, tableData);
    }
    else {
      _profitTable.reset(columnNames, tableData);
    }
  }

  /** Retrieves the ProfitGraph data. To be used by both the Curve and Surface reports.
   */
  protected abstract void initializeProfitData(boolean forUpdate);

  /** Applies pending changes and reloads the risk variables.
  *
  */
  protected void updateData() throws RiskException {
    super.updateData();
    updateRiskVariables();
  }

}
