package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models.ModelInputForecastTableModel;
import com.ralnoro.text.SASFormat;

/**
 * Class to handle generation of the different model objects
 * for a {@linkplain ForecastableUnitHolder} object.
 */
public class ForecastModelsGererator implements ForecastModelConstants
{
	SASFormat _format;
	SASFormat _numPlotFormat;
	SASFormat _numTableFormat;
	int _confLimitVal;
	boolean _areOverridesEditable;
	boolean _areNegativeOverridesAllowed;
	
	/**
	 * Creates an new instance of <code>ForecastModelsGererator</code>, with the
	 * specified date format and confidence level to be used for the models it
	 * creates.
	 * @param format SASFormat to use when formatting time values.
	 * @param confLimitVal Confidence level value used for confidence limit models.
	 */
	public ForecastModelsGererator(SASFormat format, int confLimitVal)
	{
		// The number formats stay null until their setters are called, and getModel passes them on
		// as they are.
		_format = format;
		_confLimitVal = confLimitVal;
	}
	
	/**
	 * Sets the date format used for the forecast models.
	 * @param format The new format to use for the generated models.
	 */
	public void setDateTimeFormat(SASFormat format)
	{
		_format = format;
	}
	
	/**
	 * Gets the date time format used for the forecast models.
	 * @return The current format used for the generated models.
	 */
	public SASFormat getDateTimeFormat()
	{
		return _format;
	}
	
	/**
	 * Sets the number format used for the plot models.
	 * @param numFormat The new format to use for the generated models.
	 */
	public void setNumberFormatForPlot(SASFormat numFormat)
	{
		_numPlotFormat = numFormat;
	}
	
	/**
	 * Gets the number format used for the forecast tables.
	 * @return The current format used for the generated models.
	 */
	public SASFormat getNumberFormatForTable()
	{
		return _numTableFormat;
	}
	
	/**
	 * Sets the number format used for the forecast tables.
	 * @param numFormat The new format to use for the generated models.
	 */
	public void setNumberFormatForTable(SASFormat numFormat)
	{
		_numTableFormat = numFormat;
	}
	/**
	 * Gets the number format used for the plot models.
	 * @return The current format used for the generated models.
	 */
	public SASFormat getNumberFormatForPlot()
	{
		return _numPlotFormat;
	}
	
	/**
	 * Sets the confidence level value for the models created.
	 * @param confLimit The new confidence level value.
	 */
	public void setConfLimitValue(int confLimit)
	{
		// Only models created after this call use the new value; existing models keep the value
		// they were given.
		_confLimitVal = confLimit;
	}

	/**
	 * Gets whether the override values should be editable.
	 * @return Whether the override values should be editable.
	 */
	public boolean getOverrideEditableStatus() {
		return _areOverridesEditable;
	}

	/**
	 * Sets whether the override values should be editable.
	 * @param editable Whether the override values should be editable.
	 */
	public void setOverrideEditableStatus(boolean editable) {
		_areOverridesEditable = editable;
	}	

	/**
	 * Gets whether negative overrides are allowed.
	 * @return Whether negative over rides are allowed.
	 */
	public boolean areNegativeOverridesAllowed()
	{
		return _areNegativeOverridesAllowed;
	}
	
	/**
	 * Sets whether negative overrides are allowed. The setting is passed to the
	 * override models created by this generator.
	 * @param allowed boolean determining whether negative overrides are allowed.
	 */
	public void setNegativeOverridesAllowed(boolean allowed)
	{
		// Read only when an override model is created, so existing override models keep the
		// earlier setting.
		_areNegativeOverridesAllowed = allowed;
	}

	/**
	 * Get the models for the BASELINE INPUT table to use for a given forecastable unit.
	 * @param unitHolder The forecastable unit for which to create the table models.
	 * @return An array of {@linkplain javax.swing.table.TableModel} to use for the forecast result table.
	 * @see AbstractForecastTableModel
	 */
	 public AbstractForecastTableModel[] getModelsForInputTable(ModelInputForecastTableModel[] inputModels, AbstractForecastTableModel[] forecastModels, ForecastableUnitHolder unitHolder)
	 {
	   // Result layout is the time ID model in slot 0, then the input models, then the forecast
	   // models. With 2 input and 3 forecast models the array holds 6, and the forecast models sit
	   // at 3 to 5. forecastModels must not be null; a null inputModels counts as none.
	   AbstractForecastTableModel [] models = null;
	   int arrLength = 0;
	
	   if(inputModels ==null)
	        arrLength = forecastModels.length+1;
	   else
	        arrLength = inputModels.length+forecastModels.length+1;
	   models = new AbstractForecastTableModel[arrLength];
	
	   // The time ID column is always built non-editable, whatever the other models allow.
	   models[0] = getModel(0, false, unitHolder);
	
	   if(inputModels!=null)
	   {
		   for (int i=0;i<inputModels.length;i++)
		   {
		     models[i+1] = inputModels[i];
		     // The caller's model objects are changed in place to use the table number format.
		     models[i+1].setDataFormat(getNumberFormatForTable());
		   }

	   }
	   int inputModelsLen = 0;
	   if(inputModels!=null)
	    inputModelsLen = inputModels.length;

	   for (int i=0;i< forecastModels.length;i++)
	   {

	     // The offset skips slot 0 and every input model slot, so forecast models follow the input
	     // models directly.
	     models[inputModelsLen+i+1] = forecastModels[i];
	     models[inputModelsLen+i+1].setDataFormat(getNumberFormatForTable());
	   }

	   return models;

	}


	/**
	 * Get the models for the data table to use for a given forecastable unit.
	 * @param customModels The type of models to create.  The table will always contain the timeID for a column.
	 * @param editable Whether the model is editable by the user.
	 * @return An array of {@linkplain javax.swing.table.TableModel} to use for the forecast result table.
	 * @see AbstractForecastTableModel
	 */	  
	AbstractForecastTableModel[] getModelsForDataTable(int[] customModels, boolean editable)
	{
		return getModelsForDataTable( customModels, editable, (ForecastableUnitHolder)null);
	}
	
	/**
	 * Get the models for the data table to use for a given forecastable unit.
	 * @param customModels The type of models to create.  The table will always contain the timeID for a column.
	 * @param editable Whether the model is editable by the user.
	 * @param unitHolder The forecastable unit for which to create the table models.
	 * @return An array of {@linkplain javax.swing.table.TableModel} to use for the forecast result table.
	 * @see AbstractForecastTableModel
	 */
	AbstractForecastTableModel[] getModelsForDataTable(int[] customModels, boolean editable, ForecastableUnitHolder unitHolder)
	{			
		// One extra slot so the time ID model always comes first, e.g. 3 custom ids give 4 models.
		AbstractForecastTableModel[] models = new AbstractForecastTableModel[customModels.length+1];
		models[0] = getModel(0, editable, unitHolder); 
		
		for( int i=1; i < models.length; i++) {
			models[i] = getModel(customModels[i-1], editable, unitHolder);
		}
		
		return models;
	}
	
	TransposedAbstractForecastModel[] getModelsForSummaryPlot(int[] customModels, boolean editable)
	{
		return getModelsForSummaryPlot( customModels, editable, (ForecastableUnitHolder)null );
	}
	
	TransposedAbstractForecastModel[] getModelsForSummaryPlot(int[] customModels, boolean editable, ForecastableUnitHolder unitHolder)
	{
		// Two fixed leading models, the raw time ID (0) and the formatted time ID (10), then the
		// custom ids. For example, 3 custom ids give 5 models.
		TransposedAbstractForecastModel[] models = new TransposedAbstractForecastModel[customModels.length + 2];

		models[0] = getTransposedModel(0, editable, unitHolder);		
		models[1] = getTransposedModel( 10, editable, unitHolder );
		
		for( int i=2; i < models.length; i++ ) {
			models[i] = getTransposedModel( customModels[i-2], editable, unitHolder);
		}
		
		return models;
	}
	
	TransposedAbstractForecastModel[] getScatterElementModel(int modelId, boolean editable) {
		return getScatterElementModel(modelId, editable, (ForecastableUnitHolder)null );
	}
	
	/**
	 * Returns a pair: the raw time ID model at index 0 and the requested model at index 1.
	 */
	TransposedAbstractForecastModel[] getScatterElementModel(int modelId, boolean editable, ForecastableUnitHolder unitHolder) {
		
		TransposedAbstractForecastModel[] models = new TransposedAbstractForecastModel[2];
		models[0] = getTransposedModel(0, editable, unitHolder);		
		models[1] = getTransposedModel(modelId, editable, unitHolder);
				
		return models;
	}	
	
	AbstractForecastTableModel getModel(int modelId, boolean editable, ForecastableUnitHolder unitHolder)
	{
		AbstractForecastTableModel model = null;
		
		// Valid ids are 0 to 14. Any other id leaves model null, and the setDataFormat call below
		// then throws NullPointerException.
		switch (modelId) {
			case 0:
				model = new TimeIdTableModel(unitHolder);
				break;
			case 1:
				model = new SeriesDataTableModel(unitHolder);
				break;
			case 2:
				model = new BaseLineForecastTableModel(unitHolder);
				break;
			case 3:
				model = new StatisticalForecastConfidenceLimitsModel(unitHolder, _confLimitVal);				
				break;
			case 4:
				model = new ReconciliationAdjustmentTableModel(unitHolder);
				break;
			case 5:
				model = new ReconciledForecastModel(unitHolder);
				break;
			case 6:
				model = new ReconciledForecastConfidenceLimitsModel(unitHolder, _confLimitVal);
				break;	
			case 7:
				model = new OverrideTableModel( unitHolder, editable, areNegativeOverridesAllowed());				
				break;
			case 8:
				model = new OverrideLockTableModel( unitHolder, editable );
				break;
			case 9:
				model = new FinalForecastTableModel(unitHolder);
				break;
			case 10:
				model = new FormattedTimeIdModel(unitHolder, _format);
				break;
			case 11:
				model = new OverrideAdjustmentTableModel(unitHolder);
				break;
			case 12:
				model = new ModelComponentTable(unitHolder);
				break;
			case 13:
				model = new ModelInputTable(unitHolder);
				break;
			case 14:
				model = new ModelOutlierImactTable(unitHolder);				
		}
		// Every model gets the table number format and the current date format. The plot wrapper
		// later replaces the number format.
		model.setDataFormat(getNumberFormatForTable());
		model.setDateTimeFormat(_format);
		return model;
	}
	
	TransposedAbstractForecastModel getTransposedModel(int modelId, boolean editable, ForecastableUnitHolder unitHolder)
	{
		AbstractForecastTableModel model = getModel(modelId, editable, unitHolder);
		model.setDateTimeFormat(_format);
		
		// the formatted time ID model keeps its string values
		if (modelId == 10) {
			return new TransposedAbstractForecastModel(model);
		}
		else {
			// All models except the formatted time IDs are wrapped so that plots receive numeric
			// Float values.
			return new FloatValueModel(model);
		}
		
	}
	
	class FloatValueModel extends TransposedAbstractForecastModel
	{
		public FloatValueModel(AbstractForecastTableModel model) {
			super(model);	
			// Replaces the table number format set in getModel with the plot format.
			setDataFormat( ForecastModelsGererator.this.getNumberFormatForPlot() );
		}
		
		@Override
		public Object getValueAt(int row, int col) {
			// Indices are swapped because this view is transposed: its row index is the wrapped
			// model's time column.
			double d = ((AbstractForecastTableModel)realModel).getPrimitiveValueAt(col, row);
			// Narrowing to float keeps about 7 significant digits. NaN stays NaN.
			return new Float(d) ;
		}
	}
}
