/*
 * Supplies a four-column table for a model specification plot, with one row per point of the
 * fitted model's statistical forecast: time ID, actual value, model prediction and scenario
 * forecast. The constructor reads the time ID name, format, horizon length and horizon start row
 * from the project and unit. setScenarioAndFittedModelHolder then supplies the fitted model, its
 * name and the scenario, and fetches the scenario forecast. That call has to come before any
 * column, row or value query, because the model and name arrays stay null until it runs. The first
 * three columns read forecast points by row, and the scenario column reads points shifted by the
 * horizon start.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models;

import com.ralnoro.analytics.forecasting.Forecast;
import com.ralnoro.analytics.forecasting.ForecastPointException;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ScenarioAnalysisHolder;
import com.ralnoro.text.SASFormat;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * <p/>
 * Title:
 * </p>
 * <p/>
 * Description:For scenario analyzer spec dialog model plot. First
 * column is XAxis value(DATE/DATETIME) Second column is actual value Third
 * column is predicted value Fourth column is scenario forecast value
 * </p>
 */
public class ScenarioAnalyzerModelSpecificationPlotModel extends AbstractTableModel {
  /**
   * Column indexes used by getColumnName and getValueAt; any index above FORECAST_COLUMN is
   * treated as the scenario column.
   */
  public static final int TIME_ID_COLUMN = 0;
  public static final int ACTUAL_DATA_COLUMN = 1;
  public static final int FORECAST_COLUMN = 2;
  public static final int SCENARIO_FORECAST_COLUMN=3;


  private String[] modelNames;
  private FittedModelHolder[] fittedModels;
  private String timeIdName;
  private SASFormat dateTimeFormat = null;
  private ScenarioAnalysisHolder scenarioHolder;
  private int horizonLength;
  private int horizonStartIndex;
  private static ResourceBundle rb = ResourceBundle.getBundle(
      "com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels.resources");
  /**
   * Captured when the fitted model is set, whereas the actual and time ID columns ask the fitted
   * model for its forecast on each call.
   */
  private Forecast modelForecast;
  private ForecastHolder scenarioforecastHolder;


  public ScenarioAnalyzerModelSpecificationPlotModel(ForecastableUnitHolder unitHolder,
                                                     ForecastingProjectHolder projholder) {

    try {
      DataSpecificationHolder dataspecHolder = projholder.getDataSpecificationHolder();
      timeIdName = dataspecHolder.getTimeID().getVariableMetaData().getName();
      dateTimeFormat = dataspecHolder.getDateTimeFormat();
      // E.g. a lead of 12 and back 0 give 12; this length sizes the scenario forecast requested in
      // setScenarioAndFittedModelHolder.
      horizonLength = (projholder.getLeadOption()).intValue() -
                      (projholder.getBackEqualsTo()).intValue();

      // If an earlier lookup throws, this line is skipped and the start row stays 0, so scenario
      // row r reads point r.
      horizonStartIndex = unitHolder.getHorizonStartIndex();
    }
    catch (ForecastingException e) {
      e.printStackTrace();
    }
  }


  public Class getColumnClass(int columnIndex) {
    // The time ID column is served as Double, every other column as Float.
    if (columnIndex == TIME_ID_COLUMN) return (Double.class);
    return (Float.class);
  }

  public void setScenarioAndFittedModelHolder(ScenarioAnalysisHolder saHolder, FittedModelHolder fModel,
                                              String mName) {


    scenarioHolder = saHolder;
    // Only index 2 is filled; the array length of three is what makes getColumnCount return four,
    // matching the column constants.
    fittedModels = new FittedModelHolder[3];
    fittedModels[2] = fModel;
    modelNames = new String[3];
    modelNames[2] = mName;
    // The prediction column reads this snapshot; calling this method again replaces it.
    modelForecast = fittedModels[2].getStatisticalForecast();
    try {
      // On failure the exception is printed and the previous scenario forecast, if any, is kept.
      scenarioforecastHolder = scenarioHolder.getScenarioForecastForCurrentModel(horizonLength);
    }
    catch (ForecastingException e) {
      e.printStackTrace();
    }
  }


  public int getColumnCount() {
    return modelNames.length + 1;
  }


  /**
   * Negative indexes give null; 1 reads the bundle label, 2 the model name passed in, and 3 or
   * higher the scenario name.
   */
  public String getColumnName(int column) {
    String name = "";
    if (column < 0) {
      return null;
    }

    if (column == TIME_ID_COLUMN) {
      name = timeIdName;
    } else if (column == ACTUAL_DATA_COLUMN) {
      name = rb.getString("ModelSpecificationPlotModel.actualdata.xcoordname.txt");
    } else if (column == FORECAST_COLUMN) {
      name = modelNames[2];
    } else {
      name = scenarioHolder.getName();
    }
    return name;
  }


  /**
   * Zero when the fitted model has no statistical forecast; otherwise the forecast's point count
   * cast to int.
   */
  public int getRowCount() {
    if (getStatisticalForecast() == null) {
      return 0;
    }
    Forecast sf = getStatisticalForecast();
    if (sf == null) {
      return 0;
    }

    return (int) sf.count();
  }

  /**
   * getValueAt
   *
   * @param row int
   * @param column int
   * @return Object
   */


  public Object getValueAt(int row, int column) {
    Object value = null;
    // A negative row or column returns null before any lookup.
    if (column < 0 || row < 0) {

      return null;
    }
    if (column == TIME_ID_COLUMN) {
      value = getTimeId(row);
    }

    else if (column == ACTUAL_DATA_COLUMN) {
      value = getActualData(row);
    }
    else if(column == FORECAST_COLUMN){
      value=getForecastValue(row,modelForecast);
    }
    else{
      value=getPrimitiveValueAt(row);
    }

    return value;
  }
  /**
   * Maps a row to scenario point row - horizonStartIndex, e.g. start 50 and row 52 read point 2.
   * Rows before the start, a missing scenario forecast or a failed lookup give NaN, boxed as Float
   * to match getColumnClass.
   */
  public Float getPrimitiveValueAt(int row) {
   double d = Double.NaN;

    try {
      ForecastHolder fHolder = scenarioforecastHolder;
      if (fHolder != null && row >= horizonStartIndex) {
        d = fHolder.getForecast(row - horizonStartIndex);
      }

    }
    catch (ForecastingException ex) {
      ex.printStackTrace();
    }
    return new Float(d);

  }

  private Forecast getStatisticalForecast() {
    return fittedModels[2].getStatisticalForecast();
  }


  /**
   * NaN, boxed as Float, when there is no statistical forecast or the point lookup throws.
   */
  private Float getActualData(int index) {
    double fvalue = Double.NaN;
    if (getStatisticalForecast() != null) {
      try {
        fvalue = getStatisticalForecast().getForecastPointAt(index).getActual();
      } catch (ForecastPointException e) {
        e.printStackTrace();
      }
    }
    return new Float(fvalue);
  }

  /**
   * The point's time ID as a Double, or NaN when no forecast exists or the lookup throws.
   */
  private Double getTimeId(int index) {
    double timeId = Double.NaN;

    if (getStatisticalForecast() != null) {
      try {
        timeId =
            getStatisticalForecast().getForecastPointAt(index).getTimeIDValue();
      } catch (ForecastPointException e) {
        e.printStackTrace();
      }
    }

    return new Double(timeId);
  }


  /**
   * Reads the prediction from the forecast passed in, which getValueAt supplies as the snapshot
   * taken when the fitted model was set.
   */
  private Float getForecastValue(int index, Forecast forecst) {
    double fvalue = Double.NaN;
    if (forecst != null) {
      try {
        fvalue = forecst.getForecastPointAt(index).getPrediction();
      } catch (ForecastPointException e) {
        e.printStackTrace();
      }
    }

    return new Float(fvalue);
  }


}
