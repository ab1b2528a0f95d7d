package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models;

import com.ralnoro.analytics.forecasting.client.api.Forecast;
import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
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
 * This class holds the contents of the table in compare-scenario
 * analyzer plot.
 * The first column displays the timeID value corresponding to a row(observation).
 * The second column displays the value of the dependent variable, that is
 * the Y-Axis value corresponding to the timeID value.
 * The third column displays the statistical forecast of the baseline model.
 * The remaining columns display the forecasts of each scenario, respectively.
 *
 */
public class CompareScenarioAnalyzerPlotModel extends AbstractTableModel
{
   public static final int TIME_ID_COLUMN = 0;
   public static final int ACTUAL_DATA_COLUMN = 1;
   public static final int FORECAST_COLUMN = 2;
   public static final int SCENARIO_FORECAST_COLUMN = 3;
   private String[] modelNames;
   private FittedModelHolder[] fittedModels;
   private String timeIdName;
   private SASFormat dateTimeFormat = null;
   private ScenarioAnalysisHolder[] scenarioHolders;
   private ForecastHolder[] scenarioForecastHolders;
   private int horizonLength;
   private int horizonStartIndex;
   private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels.resources");
   private Forecast statisticalForecast;



   /**
    *  Constructor.
    */
   public CompareScenarioAnalyzerPlotModel(ForecastableUnitHolder unitHolder,ForecastingProjectHolder projholder)
   {

      try {
          DataSpecificationHolder dataspecHolder = projholder.getDataSpecificationHolder();
          timeIdName = dataspecHolder.getTimeID().getVariableMetaData().getName();
          dateTimeFormat = dataspecHolder.getDateTimeFormat();
          // Horizon is lead minus back, e.g. lead 12 and back 3 give 9 points. A
          // ForecastingException is printed and leaves the fields at 0 or null.
          horizonLength = projholder.getLeadOption().intValue() - projholder.getBackEqualsTo().intValue();
    	  horizonStartIndex = unitHolder.getHorizonStartIndex();
 	  } catch (ForecastingException e) {
		e.printStackTrace();
	  }
   }

   /**
    * Every column is served as Float, the time id column included.
    */
   public Class getColumnClass(int columnIndex)
   {
      return Float.class;
   }

   /**
    * Sets the scenario and fitted model holder.
    * @param scenarioHolders, the scenario holders
    * @param fModel, the fitted model
    * @param mName, the name of the model
    */
   public void setScenarioAndFittedModelHolder(ScenarioAnalysisHolder[] scenarioHolders,FittedModelHolder fModel,String mName){
	try {
		this.scenarioHolders = scenarioHolders;
		// One forecast per scenario, in the same order, so column 3 + i reads scenarioHolders[i].
		scenarioForecastHolders = new ForecastHolder[this.scenarioHolders.length];
		for(int i=0;i<this.scenarioForecastHolders.length;i++){
			scenarioForecastHolders[i] = this.scenarioHolders[i].getScenarioForecastForCurrentModel(horizonLength);
		}
		// Only index 2 is filled, matching FORECAST_COLUMN. The length 3 also counts the time id,
		// actual and baseline columns in getColumnCount.
		fittedModels = new FittedModelHolder[3];
		fittedModels[2] = fModel;
		statisticalForecast = fittedModels[2].getStatisticalForecast();
		modelNames = new String[3];
		modelNames[2] = mName;
	} catch (ForecastingException e) {
		e.printStackTrace();
	}
}

   public int getColumnCount()
   {
      // Three fixed columns plus one per scenario, e.g. two scenarios give 5 columns.
      // setScenarioAndFittedModelHolder must run first, since it creates both arrays.
      return modelNames.length + scenarioHolders.length;
   }

    public String getColumnName(int column)
    {
        String name = "";
        // A negative column returns null rather than an empty name.
        if (column < 0)
            return null;
        if (column == TIME_ID_COLUMN)
            name = timeIdName;
        else if(column == ACTUAL_DATA_COLUMN)
            name = rb.getString("ModelSpecificationPlotModel.actualdata.xcoordname.txt");
        else if(column == FORECAST_COLUMN)
            name = "Baseline Model:" + modelNames[2];
        else
        	name = scenarioHolders[column-3].getName();
        return name;
    }

   public int getRowCount()
   {

	   // Row count follows the baseline forecast. Scenario columns hold fewer points and read NaN
	   // before the horizon start.
	   if(getStatisticalForecast()== null)
	      return 0;
	   Forecast sf = getStatisticalForecast();
       if (sf == null)
         return 0;

       return (int) sf.count();
   }

   public Object getValueAt(int row, int column)
   {
      Object value = null;
      // Negative row or column indices return null.
      if (!((column < 0) || (row < 0)))
      {
         // First column is time id values
         if (column == TIME_ID_COLUMN)
         {
        	 value = getTimeId(row);
         }
         // Second column is actual data
         else if(column == ACTUAL_DATA_COLUMN)
         {
            value = getActualData(row);
         }
         // 3rd column is Statistical Forecast
         else if(column == FORECAST_COLUMN)
         {
            value = getForecastValue(row, getStatisticalForecast());

         }
         // other columns are scenario forecasts
         else
         {
            value = getPrimitiveValueAt(row, column);
         }
      }
      return value;
   }
   
   
   /**
    * Method to get the scenario forecast value at a particular <code>row</code> and
    * <code>column</code>.
    * @param row zero based row index
    * @param column zero based column index
    * @return scenario forecast at <code>row</code> and <code>column</code> as a
    *         <code>Float</code> if possible.<br>
    *         Returns NaN otherwise.
    */
   public Float getPrimitiveValueAt(int row, int column) {
		double d = Double.NaN;
		try {
			ForecastHolder fHolder = scenarioForecastHolders[column-3];
			// Scenario forecasts cover only the horizon, so table row r reads scenario point r -
			// horizonStartIndex. For example, with a start of 40, row 45 reads point 5. Rows
			// before the start stay NaN, as does a null holder.
			if (fHolder != null && row >= horizonStartIndex)
				d = fHolder.getForecast(row-horizonStartIndex);
		} catch (ForecastingException ex) {
			ex.printStackTrace();
		}
		// Values are returned as Float to match getColumnClass, so doubles lose precision down to
		// float.
		return new Float(d);
	}
   
   /**
    * Fetches the baseline forecast on first use and caches it. Relies on fittedModels having been
    * set by setScenarioAndFittedModelHolder.
    */
   private Forecast getStatisticalForecast(){
	   if(statisticalForecast == null){
		  statisticalForecast = fittedModels[2].getStatisticalForecast(); 
	   }
	   return statisticalForecast;
   }
   
   
   private Float getActualData(int index)
   {
      double fvalue = Double.NaN;
      if (getStatisticalForecast() != null){
    	  try {
    		  fvalue = getStatisticalForecast().getForecastPointAt(index).getActual();
    	  } catch (ForecastPointException e) {
    		  e.printStackTrace();
    	  }
      }
      return new Float(fvalue);
   }

   private Float getTimeId(int index)
   {
	  double timeId = Double.NaN;
      if (getStatisticalForecast() != null){
    	 try {
    		  timeId = getStatisticalForecast().getForecastPointAt(index).getTimeIDValue();
    	 } catch (ForecastPointException e) {
    		  e.printStackTrace();
    	 }
      }
      return new Float(timeId);
   }

   private Float getForecastValue(int index, Forecast forecst)
   {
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
