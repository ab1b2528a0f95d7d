/*
 * Serves a one-column table of scenario forecast values aligned with the rows of a statistical
 * forecast. The statistical holder sets the row count, and the scenario holder supplies values
 * only from the horizon start row onward, so earlier rows read NaN. The constructor and
 * setForecastAndUnit each set both holders and the start row together.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.util.ResourceBundle;

/**
 *
 * Table model holding a single scenario forecast column
 */
public
class ScenarioAnalyzerForecastableModel extends AbstractScenarioForecastTableModel {

  private ForecastHolder scenarioForecastHolder;

  private ForecastHolder statisticalForecastHolder;

  /**
   * The row that holds the first horizon point. Scenario point 0 maps to this row, so with 100
   * here, row 103 reads scenario point 3. If the lookup fails, no row shows a scenario value.
   */
  private int horizonStartIndex;

  /**
   * Shared by all instances; the column title comes from this bundle.
   */
  private static ResourceBundle rb = ResourceBundle.getBundle(
      "com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models.resources");

  public ScenarioAnalyzerForecastableModel(ForecastHolder statisticalFHolder, ForecastHolder scenarioFHolder,
                                           ForecastableUnitHolder unit) {
    this.statisticalForecastHolder = statisticalFHolder;
    this.scenarioForecastHolder = scenarioFHolder;
    try {
      horizonStartIndex = unit.getHorizonStartIndex();
    }
    catch (ForecastingException e) {
      e.printStackTrace();
      // Integer.MAX_VALUE keeps the row >= horizonStartIndex test false for every row.
      horizonStartIndex = Integer.MAX_VALUE;
    }
}

  public double getPrimitiveValueAt(int row, int col) {

    double d = Double.NaN;
    try {
      // A null scenario holder or a row before the horizon leaves NaN, and a lookup exception is
      // printed and also leaves NaN.
      if (scenarioForecastHolder != null && row >= horizonStartIndex){
        d = scenarioForecastHolder.getForecast(row-horizonStartIndex);
      }
    }
   catch (ForecastingException ex) {
     ex.printStackTrace();
    }
    return d;
  }

  public int getColumnCount() {
    return 1;
  }

  public String getColumnName(int column) {
    // Every column index gets the same title.
    return rb.getString("ScenarioScatterElementModel.scenarioForecast.colName.txt");
  }

  public int getRowCount() {
    // The statistical holder's point count, cast to int, sets the number of rows.
    return (int) statisticalForecastHolder.getNumPoints();
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    // The double is autoboxed to a Double; the column index plays no part.
    return getPrimitiveValueAt(rowIndex,columnIndex);
  }

  /**
   * Expects the statistical holder at index 0 and the scenario holder at index 1. The start row is
   * looked up again from the new unit, falling back to Integer.MAX_VALUE as in the constructor,
   * and no table event is fired here.
   */
  public void setForecastAndUnit(ForecastHolder[] fHolders, ForecastableUnitHolder unitHolder){
    this.statisticalForecastHolder = fHolders[0];
    this.scenarioForecastHolder = fHolders[1];
    try {
      horizonStartIndex = unitHolder.getHorizonStartIndex();
    }
    catch (ForecastingException e) {
      e.printStackTrace();
      horizonStartIndex = Integer.MAX_VALUE;
    }
  }

}
