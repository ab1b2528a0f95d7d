/*
 * Shows one scenario's forecast as a single-row table whose columns are time points. The forecast
 * for the current model and the horizon start are read once, in the constructor. Columns before
 * the start show NaN, and later columns map onto the forecast from index 0.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ScenarioAnalysisHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.AbstractForecastTableModel;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

public class ScenarioForecastTableModel extends AbstractForecastTableModel
{
    private static final int ROW_COUNT = 1;

    ForecastHolder _scenarioForecast = null;

    int _horizonLength = -1;
    /**
     * Stays -1 if reading the start throws; the forecast fetch is then skipped too, so every cell
     * is NaN.
     */
    int horizonStartIndex = -1;

    private static ResourceBundle rb =
            ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models.resources");

    /**
     * Constructor.
     * @param unitHolder the unit holder
     * @param analysis the scenario analysis holder
     * @param horizonLength the horizon length
     */
    public ScenarioForecastTableModel(ForecastableUnitHolder unitHolder, ScenarioAnalysisHolder analysis, int horizonLength)
    {
        super(unitHolder);

        _horizonLength = horizonLength;

        try
        {
        	// With back of 0 the single-step start is used, otherwise the multi-step start.
        	horizonStartIndex = (_unit.getBack() == 0) ? _unit.getHorizonStartIndex() : _unit.getMultiStepHorizonStartIndex();
            _scenarioForecast = analysis.getScenarioForecastForCurrentModel(_horizonLength);
        }
        catch (ForecastingException e)
        {
            e.printStackTrace();
        }
    }


    public double getPrimitiveValueAt(int row, int col)
    {
        double d = Double.NaN;

        try
        {

        	// The column is shifted by the horizon start: a start of 10 and column 12 read
        	// forecast point 2. Lookup failures leave NaN.
        	if(col >= horizonStartIndex && _scenarioForecast != null) {
        		d = _scenarioForecast.getForecast(col - horizonStartIndex);
        	}
        	
        }
        catch (ForecastingException ex)
        {
            //do nothing
        }

        return d;
    }


    public ListModel getRowHeaderListModel()
    {

        // The lone row's header is one localized label.
        String [] rowHeaders = new String[1];

        rowHeaders[0] = rb.getString("InputTable.ScenarioForecast.RowHeaderLabel.txt");

        DefaultListModel rowHeaderList = new DefaultListModel();

        rowHeaderList.addElement(rowHeaders[0]);

        return rowHeaderList;
    }



    public int getModelID()
    {
        return 0;
    }


    public int getRowCount()
    {
        return ROW_COUNT;
    }


	public Object getValueAt(int rowIndex, int columnIndex)
	{
		double d = getPrimitiveValueAt(rowIndex, columnIndex);
		return new Double(d);
	}

}
