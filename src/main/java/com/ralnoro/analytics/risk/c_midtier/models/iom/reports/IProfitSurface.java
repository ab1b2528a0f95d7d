/*
 * Builds a two-variable profit/loss surface from the PLSURF dataset as two 3D graph models: one
 * where the Z value is P/L scaled to millions or billions, and one where it is the P/L percentage.
 * The parent class keeps the combined risk-variable list, the raw variable names and the profit
 * table. This subclass adds the surface models, which are built lazily and together by
 * initializeProfitData. updateData first runs the parent update, whose call to the overridden
 * updateRiskVariables drops the cached models. It then rebuilds the surface with forUpdate set.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.reports;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.ProfitSurface;
import com.ralnoro.analytics.risk.c_shared.models.RiskGraphData3D;
import com.ralnoro.analytics.risk.c_shared.models.RiskGraphData3DImpl;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.util.ListChoiceModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Passes 2 as the number of active risk variables, so the parent reads both NAME and NAME2 and
 * builds FACTOR1 and FACTOR2 table columns.
 */
public class IProfitSurface
        extends IProfitGraphReport
        implements ProfitSurface {

  private static final ResourceBundle RBprofitSurface = ResourceManager.getResourceBundle(IProfitSurface.class);
  private static final String RBKEYprofitSurface = ResourceManager.getResourcePrefix(IProfitSurface.class);

  /**
   * Specify which input tables we need. Only PLSURF
   */
  private static final String PL_DATASET = "PLSURF";


  private ListChoiceModel _secondRiskVariables;

  private String          _current2ndRiskVariable;
  private String          _pending2ndRiskVariable;

  /**
   * Both models are created or reset in the same pass, so they always hold the same rows and axis
   * names.
   */
  private RiskGraphData3DImpl _profitData;
  private RiskGraphData3DImpl _profitPercentData;


  // Columns read from the PLSURF Dataset
  private String[]        _dataCols;
  private Map             _dataColsIDX;


  //----------------------------------------------------//
  //     Constructors                                   //
  //----------------------------------------------------//


  public static IProfitSurface newInstance(ISession session, String resultsName, String library) throws RiskException {
    String[] plDataSets = new String[1];
    plDataSets[0] = PL_DATASET;

    IProfitSurface surface = new IProfitSurface(session, library, plDataSets, PL_DATASET);
    return surface;
  }


  protected IProfitSurface(ISession session, String library, String[] plDataSets, String plDataSet) throws RiskException {
    // The second param indicates that the Surface report has 2 riskvariables.
    super(session, library, plDataSets, plDataSet, 2);
  }

  //----------------------------------------------------//
  //     Class Methods                                  //
  //----------------------------------------------------//

  public void clear() {
    super.clear();
    if (_profitData != null) {
      // The null checks are needed because the models only exist after a getter or an update has
      // built them; the reset blanks the titles and axis names and leaves no points.
      _profitData.reset("", "", "", new ArrayList());
    }
    if (_profitPercentData != null) {
      _profitPercentData.reset("", "", "", new ArrayList());
    }
  }

  /**
   * @see ProfitSurface#getSecondRiskVariables()
   */
  public ListChoiceModel getSecondRiskVariables() {
    return _secondRiskVariables;
  }


  /**
   * Returns the combined risk variables of the parent report.
   *
   * @see ProfitSurface#getCombinedRiskVariables()
   * @see IProfitGraphReport#getCombinedRiskVariables()
   */
  public ListChoiceModel getCombinedRiskVariables() {
    return super.getCombinedRiskVariables();
  }


  /**
   * @see ProfitSurface#getProfitData()
   */
  public RiskGraphData3D getProfitData() {
    if (_profitData == null) {
      // One call fills both models, so calling either getter first also builds the other.
      initializeProfitData(false);
    }
    return _profitData;
  }

  /**
   * @see ProfitSurface#getProfitPercentData()
   */
  public RiskGraphData3D getProfitPercentData() {
    if (_profitPercentData == null) {
      initializeProfitData(false);
    }
    return _profitPercentData;
  }

  /**
   * Abort any changes that have been made but not yet applied.
   */
  public void abortChanges() {
    super.abortChanges();
    if (_secondRiskVariables != null) {
      _secondRiskVariables.setSelectedItem(_current2ndRiskVariable);
    }
  }

  /**
   * Check to see whether there are changes that have been made
   * but not yet applied
   * @return boolean
   */
  public boolean areChangesPending() {
    // The second-variable part counts as pending only when a pending value exists and differs from
    // the current one; a null pending value never reports a change.
    return (super.areChangesPending() || (! (_pending2ndRiskVariable == null) ? (! _pending2ndRiskVariable.equals(_current2ndRiskVariable)) : false));
  }


  private ResultSet getProfitDataResultSet() throws SQLException {
    ResultSet rs = null;

    if (_dataCols == null) {
      // The order is fixed: FACTOR1, FACTOR2, VALUE, PLPCT, PL, so PL sits at index 4 (plIDX), and
      // the source-array copy below reads items by these positions.
      _dataCols = new String[5];
      _dataCols[0] = "FACTOR1";
      _dataCols[1] = "FACTOR2";
      _dataCols[2] = "VALUE";
      _dataCols[3] = "PLPCT";
      _dataCols[4] = "PL";
    }
    try {
      rs = this.getSession().getCurrentEnvironment().getUnformattedResultSet(
              getLibrary() + "." + PL_DATASET,
              _dataCols,
              getWhereClause());
      // The name-to-position map is built only once, from the first result set's metadata; its
      // values are later read as Integer column positions, so later queries must return the same
      // column layout.
      if (_dataColsIDX == null) {
        _dataColsIDX = new CaseInsensitiveMap();
        for (int i = 0; i < _dataCols.length; i++) {
          _dataColsIDX.put(_dataCols[i], null);
        }
        syncColumnIndexes(rs.getMetaData(), _dataColsIDX);
      }
      return rs;
    }
    catch (RiskException e) {
      // Unwraps a RiskException to its SQL cause when there is one, so callers handle a single
      // exception type.
      SQLException se = (e.getCause() instanceof SQLException ? (SQLException) e.getCause() : new SQLException(e.getMessage()));
      throw se;
    }
  }


  protected void updateRiskVariables() throws RiskException {
    // Make sure the profit surface data is reloaded
    _profitData = null;
    _profitPercentData = null;
    // Clearing the profit table makes getProfitTable rebuild it lazily. Clearing both surface
    // models makes the later initializeProfitData(true) create new models instead of resetting the
    // old ones.
    _profitTable = null;
    super.updateRiskVariables();
  }


  protected void initializeProfitData(boolean forUpdate) {

    ResultSet rs = null;
    ArrayList al = new ArrayList();

    // Values for the Lowest non-zero exponent for Billions and Millions
    //
    int scaleValue = 1;

    // Column index for "PL" column
    int plIDX = 4;

    try {
      rs = getProfitDataResultSet();
      rs.beforeFirst();

      while (rs.next()) {
        Object[] items = new Object[5];
        for (int i = 0; i < _dataCols.length; i++) {
          double db = rs.getDouble(((Integer)_dataColsIDX.get(_dataCols[i])).intValue());
          // A SQL NULL becomes NaN instead of getDouble's 0, and a NaN PL is kept unscaled further
          // down.
          if (rs.wasNull()) {
            db = Double.NaN;
          }
          items[i] = new Double(db);

          // Determine the biggest scaleValue
          if (i == plIDX) {
            // The scale follows the largest positive PL only, and once BILLIONS is set it is never
            // lowered. For example, a PL of 2,500,000 selects MILLIONS, while a PL of
            // -5,000,000,000 changes nothing.
            if (scaleValue < BILLIONS && db > 999999999) {
              scaleValue = BILLIONS;
            }
            else if (scaleValue < MILLIONS && db > 999999) {
              scaleValue = MILLIONS;
            }
          }
        }
        al.add(items);
      }
    }
    catch (SQLException se) {
      // The error is only printed, so the models are still built, from whatever rows were read
      // before the failure (possibly none).
      se.printStackTrace();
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

    // Now apply the scaleValue to all of the PL column entries
    double[][] profitDataSource = new double[al.size()][4];
    // Each point is [FACTOR1, FACTOR2, z, VALUE]. In the profit array z is PL divided by the
    // scale; in the percent array z is PLPCT, unscaled.
    double[][] profitPercentDataSource = new double[al.size()][4];
    for (int i=0; i < al.size(); i++) {
      Object[] items = (Object[])al.get(i);

      profitDataSource[i][0] = ((Double) items[0]).doubleValue();
      profitPercentDataSource[i][0] = ((Double) items[0]).doubleValue();
      profitDataSource[i][1] = ((Double) items[1]).doubleValue();
      profitPercentDataSource[i][1] = ((Double) items[1]).doubleValue();

      // For example, with scale BILLIONS a PL of 3,000,000,000 is stored as 3.0.
      profitDataSource[i][2] = (Double.isNaN(((Double) items[4]).doubleValue())
                              ? ((Double) items[4]).doubleValue()
                              : ((Double) items[4]).doubleValue() / scaleValue);
      profitPercentDataSource[i][2] = ((Double) items[3]).doubleValue();

      profitDataSource[i][3] = ((Double) items[2]).doubleValue();
      profitPercentDataSource[i][3] = ((Double) items[2]).doubleValue();

    }

    // The raw names are whatever initializeRiskVariables read last, which is the final row of its
    // query.
    String xName = getRawRiskVariables(0);
    String yName = getRawRiskVariables(1);

    String normalTitle = RBprofitSurface.getString(RBKEYprofitSurface+"profitTitle");
    String percentTitle = RBprofitSurface.getString(RBKEYprofitSurface+"percentTitle");

    // Only the profit title switches to a Millions or Billions key. The percent title keeps its
    // base key because that data is never scaled.
    if (scaleValue == MILLIONS) {
      normalTitle = RBprofitSurface.getString(RBKEYprofitSurface+"profitTitle.Millions");
    }
    else if (scaleValue == BILLIONS) {
      normalTitle = RBprofitSurface.getString(RBKEYprofitSurface+"profitTitle.Billions");
    }

    // Resetting keeps the same model objects that the getters already returned; if either model is
    // missing, both are created anew.
    if (forUpdate && _profitData != null && _profitPercentData != null) {
      _profitData.reset(normalTitle, xName, yName, "", "-*-", Arrays.asList(profitDataSource));
      _profitPercentData.reset(percentTitle, xName, yName, "", "-*-", Arrays.asList(profitPercentDataSource));
    }
    else {
      _profitData = new RiskGraphData3DImpl(normalTitle, xName, yName, "", "-*-", Arrays.asList(profitDataSource));
      _profitPercentData = new RiskGraphData3DImpl(percentTitle, xName, yName, "", "-*-", Arrays.asList(profitPercentDataSource));
    }
  }


  /** Applies pending changes and reloads the profit surface data.
   * @throws RiskException
   */
  protected void updateData() throws RiskException {
    super.updateData();
    // This must run after super.updateData, which applies the pending changes and clears the
    // cached models through updateRiskVariables.
    initializeProfitData(true);
  }

}
