/*
 * Presents the statistical forecast's confidence band as a two-row table: the lower limit is row
 * 0, the upper limit is row 1, and there is one column per time point. updateData caches only the
 * horizon start indices from the inherited unit. The limits themselves are read live from the
 * inherited forecast on each cell request. Columns before the applicable horizon start, a missing
 * forecast or a failed lookup all give NaN. Row headers embed the confidence percentage set
 * through the constructor or setConfidenceLimitValue.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

public class StatisticalForecastConfidenceLimitsModel extends AbstractForecastTableModel {

    private static final int ROW_COUNT = 2;
    /**
     * Defaults to 95 when no value is passed. In this class it is used only to build row header
     * text.
     */
    int confLimitValue = 95;
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");

    private int horizonStartIndex;
    private int multiStepHorizonStartIndex;

    public StatisticalForecastConfidenceLimitsModel() {
        super();
    }

    public StatisticalForecastConfidenceLimitsModel(int confValue) {
        super();
        confLimitValue = confValue;
    }

    public StatisticalForecastConfidenceLimitsModel(ForecastableUnitHolder unitHolder,int confValue) {
        super(unitHolder);
        confLimitValue = confValue;
    }

    protected void updateData() {
    super.updateData();
    try {
      // If either lookup throws, the indices keep their previous values, which are zero before the
      // first successful refresh.
      horizonStartIndex = _unit.getHorizonStartIndex();
      multiStepHorizonStartIndex = _unit.getMultiStepHorizonStartIndex();
    }
    catch (ForecastingException ex) {
    }
  }

    public int getModelID() {
        return 3;
    }

    public void setConfidenceLimitValue( int value ){
    	confLimitValue = value;
    }
    
    public int getRowCount() {
        return ROW_COUNT;
    }


	public ListModel getRowHeaderListModel() {
		String[] rowHeaders = new String[ROW_COUNT];
		// For example, with 95 the header is the lower label, then "95", then the percentage
		// suffix from resources.
		rowHeaders[0] = rb.getString("StatisticalForecastConfidenceLimitsModel.lower.txt")
						 + confLimitValue
						 + rb.getString("StatisticalForecastConfidenceLimitsModel.confLimitPercentage.txt");
		rowHeaders[1] = rb.getString("StatisticalForecastConfidenceLimitsModel.upper.txt")
						 + confLimitValue
						 + rb.getString("StatisticalForecastConfidenceLimitsModel.confLimitPercentage.txt");

		DefaultListModel rowHeaderList = new DefaultListModel();
		rowHeaderList.addElement(rowHeaders[0]);
		rowHeaderList.addElement(rowHeaders[1]);
		return rowHeaderList;
    }


    public Object getValueAt(int rowIndex, int columnIndex) {
        double d = this.getPrimitiveValueAt(rowIndex, columnIndex);
        return new Double(d);
    }

    public double getPrimitiveValueAt( int row, int col ) {
      double value = Double.NaN;

      try {
        // Back 0 uses the single-step horizon start and any other back uses the multi-step start.
        // For example, multiStepHorizonStartIndex 8 makes column 7 NaN and column 8 a real limit.
        int colStartIndex = (_unit.getBack() == 0) ? horizonStartIndex :
            multiStepHorizonStartIndex;
        if (col >= colStartIndex && _forecast != null) {
          // Row 0 reads the lower limit, and any other row reads the upper limit.
          if (row == 0) {
            value = _forecast.getLower(col);
          }
          else {
            value = _forecast.getUpper(col);
          }
        }
      }
      catch (ForecastingException e) {
      }
      return value;
    }
}
