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

public class ScenarioAnalyzerModelSpecificationPlotModel extends AbstractTableModel  {
			
	//indexes of various columns
	public static final int TIME_ID_COLUMN = 0;
	public static final int ACTUAL_DATA_COLUMN = 1;
	public static final int FORECAST_COLUMN = 2;
	public static final int SCENARIO_FORECAST_COLUMN = 3;

	private String[] modelNames;
	private FittedModelHolder[] fittedModels;  //fitted model holders.
	private String timeIdName;
	private SASFormat dateTimeFormat = null;
	
	private ScenarioAnalysisHolder scenarioHolder;
	private int horizonLength;
	private int horizonStartIndex;
	
	private static ResourceBundle rb =
		        ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels.resources");


	private Forecast modelForecast;
	private ForecastHolder scenarioforecastHolder;

	
	public ScenarioAnalyzerModelSpecificationPlotModel(ForecastableUnitHolder unitHolder,
			ForecastingProjectHolder projholder) {

		try {
			DataSpecificationHolder dataspecHolder = projholder.getDataSpecificationHolder();
			timeIdName = dataspecHolder.getTimeID().getVariableMetaData().getName();
			dateTimeFormat = dataspecHolder.getDateTimeFormat();
			// The scenario horizon is the lead minus the back points. For example, lead 12 and
			// back 3 give 9.
			horizonLength = projholder.getLeadOption()- projholder.getBackEqualsTo();
			// This model always uses the single-step horizon start and does not look at back.
			horizonStartIndex = unitHolder.getHorizonStartIndex();
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
	}

	 /**
	  * The time ID column is reported as Double and every other column as Float, to match the
	  * boxed values from getValueAt.
	  */
	 public Class getColumnClass(int columnIndex) {
	 	if (columnIndex == TIME_ID_COLUMN) return Double.class;
	 	return Float.class;
	    }

	 
	 public void setScenarioAndFittedModelHolder(ScenarioAnalysisHolder saHolder, FittedModelHolder fModel, String mName) {
		 
		 scenarioHolder= saHolder;
		 // Only slot 2 is filled. The arrays have length 3 so that getColumnCount yields 4,
		 // matching the four column constants.
		 fittedModels =  new FittedModelHolder[3];
		 fittedModels[2]= fModel;
		 
		 modelNames= new String[3];
		 modelNames[2]= mName;
		 // The forecast is cached here for the forecast column, while the other columns fetch it
		 // from the fitted model on each call.
		 modelForecast=fittedModels[2].getStatisticalForecast();
		 try {
			// The scenario forecast is requested for horizonLength points, which the constructor
			// set beforehand.
			scenarioforecastHolder = scenarioHolder.getScenarioForecastForCurrentModel(horizonLength);
		} catch (ForecastingException e) {
			
			e.printStackTrace();
		}	 
		 
	 }
	/**
     * Fetches the number of columns that have to be displayed
     *
     * @return the number of columns
     */
    public int getColumnCount() {
        //first column contains the time ID
    	//second indicates the actual data that was fit to the model.
    	//third is the statistical forecast
    	// 4th column is for scenario forecast
        return modelNames.length+1;
    }

    /**
     * Fetches a column's name.
     *
     */
    public String getColumnName(int column) {
        String name= "";
        // A negative column has no name. Any column past FORECAST_COLUMN takes the scenario name.
        if (column<0) return null;

        if (column == TIME_ID_COLUMN) {
        	name = timeIdName;
        } 
        else if(column == ACTUAL_DATA_COLUMN) {
            name = rb.getString("ModelSpecificationPlotModel.actualdata.xcoordname.txt"); 
        }           
        else if (column == FORECAST_COLUMN){

            name= modelNames[2];
        }
        
        else name = scenarioHolder.getName();

        return name;        
    }

    /**
     * Fetches the number of rows that have to be displayed
     *
     * @return the number of rows
     */
    public int getRowCount() {
    	
    	// fittedModels stays null until setScenarioAndFittedModelHolder runs, so the table must
    	// not be queried before that call.
    	if(getStatisticalForecast() == null) return 0;
    	
    
        Forecast sf = getStatisticalForecast();
        if(sf == null) return 0;
        
   	    return (int) sf.count();    
    }

    /**
     * Fetches cell's value
     *
     * @param row row of the cell to fetch the value for
     * @param column column of the cell to fetch the value for
     * @return the object stored in this cell
     */
    public Object getValueAt(int row,  int column) {
    	
    	Object var = null;
    	
    	 // A negative index gives an empty cell instead of an exception.
    	 if((column < 0)|| (row<0)) return null;

         if(column == TIME_ID_COLUMN 
         		||column == ACTUAL_DATA_COLUMN || column == FORECAST_COLUMN   ) {
            	
         	
         	if(column == TIME_ID_COLUMN)
         	{ 
         	 var = getTimeId(row);
         	}
         	else if(column == ACTUAL_DATA_COLUMN) {
         		var = getActualData(row);
         	}
         	
         	else if(column==FORECAST_COLUMN){
         		var = getForecastValue(row, modelForecast);
         		
         	}
         	
         }
         else
         { 
        	 // Every column beyond FORECAST_COLUMN is served from the scenario forecast.
        	 var = getPrimitiveValueAt(row);
         	
         	}

         return var;                
    }
	public Float getPrimitiveValueAt(int row) {
		  double d = Double.NaN;
	        try {
	            ForecastHolder fHolder = scenarioforecastHolder;

	            // Rows are offset by the horizon start. With a start of 50, row 52 reads scenario
	            // point 2. Earlier rows stay NaN.
	            if(fHolder != null && row >= horizonStartIndex) {
	                d = fHolder.getForecast(row - horizonStartIndex);
	            }

	        } catch (ForecastingException ex) {
	            ex.printStackTrace();
	        }

	        return new Float(d);		
	}
			
			
	private Forecast getStatisticalForecast()
	{
		return fittedModels[2].getStatisticalForecast();
	}
	
	
	//get the actual data	
	private Float getActualData(int index)
	{
		double fvalue = Double.NaN;
		
		if(getStatisticalForecast() != null) {
		try{	
			// When the point lookup fails, the cell shows NaN.
			fvalue = getStatisticalForecast().getForecastPointAt(index).getActual();
		}
		catch(ForecastPointException e)
		{
			e.printStackTrace();
		}
		}
		return new Float (fvalue);
	}
	
	//get the time ID value
	private Double getTimeId(int index)
	{
		double timeId = Double.NaN;
		if(getStatisticalForecast() != null) {
		try{
		timeId= getStatisticalForecast().getForecastPointAt(index).getTimeIDValue();
		}
		catch(ForecastPointException e)
		{
			e.printStackTrace();
		}
		}
		
		return new Double(timeId);
	}
	
	private Float getForecastValue(int index, Forecast forecst)
	{
		double fvalue = Double.NaN;
		if(forecst != null) {
		try{	
			fvalue = forecst.getForecastPointAt(index).getPrediction();
		}
		catch(ForecastPointException e)
		{
			e.printStackTrace();
		}
		
		}
		return new Float (fvalue);
	}
}
