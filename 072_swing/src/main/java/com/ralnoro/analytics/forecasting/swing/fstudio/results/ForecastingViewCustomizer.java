/*
 * Holds the display preferences for the forecasting views: which plot series and table rows are
 * shown, whether numbers use an automatic format, and the width and decimal places used when they
 * do not. Each option is addressed by an option type (plot or table) and an index into the
 * matching static array of key strings. Those keys are the names read from and written to the
 * inherited preferencesHolder. Boolean options fall back to defaults that depend on the hierarchy
 * and reconciliation flags, so set those flags before reading options. The format getters turn the
 * stored choices into a format name that is handed to SASFormat.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.swing.fstudio.customizer.DefaultCustomizer;
import com.ralnoro.text.SASFormat;

/**
 * Customizable properties for all the forecasting Views
 * 
 */
public class ForecastingViewCustomizer extends DefaultCustomizer{
	
	
    private static final int FIRST_TABLE_OPTION = 0;

	/**
	 * Table indexes are slots in tableOptions and do not line up with the plot indexes. For
	 * example, the reconciled forecast is 6 here but 5 for plots, because tables add
	 * reconciliation and override effects and plots add the legend.
	 */
	public final static int HISTORICAL_DATA_TABLE = 0;

	public final static int STAT_FORECAST_TABLE = 1;

	public final static int STAT_CONF_LIMITS_TABLE = 2;

	public final static int EVENT_LIFTS_TABLE = 3;

	public final static int OUTLIERS_TABLE = 4;

	public final static int EFFECT_OF_RECON_TABLE = 5;

	public final static int REC_FORECAST_TABLE = 6;

	public final static int REC_CONF_LIMITS_TABLE = 7;

	public final static int MANUAL_OVERRIDES_TABLE = 8;

	public final static int EFFECT_OVERRIDES_TABLE = 9;

	public final static int FINAL_FORECAST_TABLE = 10;

	public final static int USE_AUTO_FORMAT_TABLE = 11;
	
	public final static int DECIMAL_WIDTH_TABLE = 12;
	
	public final static int DECIMAL_PLACES_TABLE = 13;


    /**
     * Must equal the highest table index, because it sizes tableOptions.
     */
    private static final int LAST_OPTION_TABLE = 13;

    
	private static final int FIRST_PLOT_OPTION = 0; 

	public final static int HISTORICAL_DATA_PLOT = 0; 

	public final static int STAT_FORECAST_PLOT = 1; 

	public final static int STAT_CONF_LIMITS_PLOT = 2; 

	public final static int EVENT_LIFTS_PLOT = 3; 

	public final static int OUTLIERS_PLOT = 4; 

	public final static int REC_FORECAST_PLOT = 5; 

	public final static int REC_CONF_LIMITS_PLOT = 6; 

	public final static int MANUAL_OVERRIDES_PLOT = 7; 

	public final static int FINAL_FORECAST_PLOT = 8; 
	
	public final static int LEGEND_PLOT = 9;
	
	public final static int USE_AUTO_FORMAT_PLOT = 10;
	
	public final static int DECIMAL_WIDTH_PLOT = 11;
	
	public final static int DECIMAL_PLACES_PLOT = 12;

	
	/**
	 * Must equal the highest plot index, because it sizes plotOptions.
	 */
	private static final int LAST_OPTION_PLOT = 12;

    
	private static final int FIRST_OPTION_TYPE = 0;
    
    /** Indicates plot option. */
    public static final int OPTION_TYPE_PLOT = 0;
    
    /** Indicates table option. */
    public static final int OPTION_TYPE_TABLE = 1;

    private static final int LAST_OPTION_TYPE = 1;
    
    /**
     * Prefix of the explicit number format; the width, a dot and the decimals are appended to it.
     */
    private static String defaultFormatName = "NLNUM";
    
    /**
     * Returned as-is when the auto-format option is on for tables; the plot name below plays the
     * same role for plots.
     */
    private static String defaultFormatNameForDataTable = "NLD.";
    
    private static String defaultFormatNameForPlot = "NLBEST.";


    /**
     * Preference keys for table options, indexed by the table constants. The array is static and
     * getTableOptions hands it out directly, so changing an entry changes it for every instance.
     */
    static String[] tableOptions = new String[(LAST_OPTION_TABLE+1)];

    static {
	    tableOptions[HISTORICAL_DATA_TABLE] = "ForecastingViewCustomizer.Table.HistoricalData"; 
	    tableOptions[STAT_FORECAST_TABLE] = "ForecastingViewCustomizer.Table.StatisticalForecast"; 
	    tableOptions[STAT_CONF_LIMITS_TABLE]= "ForecastingViewCustomizer.Table.StatisticalConfidenceIntervals"; 
	    tableOptions[EVENT_LIFTS_TABLE]= "ForecastingViewCustomizer.Table.AggregateEventLifts"; 
	    tableOptions[OUTLIERS_TABLE]= "ForecastingViewCustomizer.Table.EffectOfOutliers"; 
	    tableOptions[EFFECT_OF_RECON_TABLE]= "ForecastingViewCustomizer.Table.EffectOfReconciliation"; 
	    tableOptions[REC_FORECAST_TABLE]= "ForecastingViewCustomizer.Table.ReconciledForecast"; 
	    tableOptions[REC_CONF_LIMITS_TABLE]= "ForecastingViewCustomizer.Table.ReconciledConfidenceIntervals"; 
	    tableOptions[MANUAL_OVERRIDES_TABLE] = "ForecastingViewCustomizer.Table.ManualOverrides"; 
	    tableOptions[EFFECT_OVERRIDES_TABLE]= "ForecastingViewCustomizer.Table.EffectOfOverrides"; 
	    tableOptions[FINAL_FORECAST_TABLE]= "ForecastingViewCustomizer.Table.FinalForecast";
	    tableOptions[USE_AUTO_FORMAT_TABLE] = "ForecastingViewCustomizer.Table.UseAutoFormat";
	    tableOptions[DECIMAL_WIDTH_TABLE] = "ForecastingViewCustomizer.Table.decimalWidth";
	    tableOptions[DECIMAL_PLACES_TABLE] = "ForecastingViewCustomizer.Table.decimalPlaces";
    }
    
	
	/**
	 * Reads the current preferences on every call, because the name is rebuilt by
	 * getNumberFormatForDataTable.
	 */
	public SASFormat getDataTableFormat() {
		return SASFormat.getInstance(getNumberFormatForDataTable());
    }
    
	public SASFormat getPlotFormat() {
		return SASFormat.getInstance(getNumberFormatForPlot());
    }

	/**
	 * Preference keys for plot options, indexed by the plot constants, shared the same way as
	 * tableOptions.
	 */
	static String[] plotOptions = new String[(LAST_OPTION_PLOT+1)];
	  static {
	        plotOptions[HISTORICAL_DATA_PLOT] = "ForecastingViewCustomizer.Plot.HistoricalData"; 
	        plotOptions[STAT_FORECAST_PLOT] = "ForecastingViewCustomizer.Plot.StatisticalForecast"; 
	        plotOptions[STAT_CONF_LIMITS_PLOT]= "ForecastingViewCustomizer.Plot.StatisticalConfidenceIntervals"; 
	        plotOptions[EVENT_LIFTS_PLOT]= "ForecastingViewCustomizer.Plot.AggregateEventLifts"; 
	        plotOptions[OUTLIERS_PLOT]= "ForecastingViewCustomizer.Plot.EffectOfOutliers"; 
	        plotOptions[REC_FORECAST_PLOT]= "ForecastingViewCustomizer.Plot.ReconciledForecast"; 
	        plotOptions[REC_CONF_LIMITS_PLOT]= "ForecastingViewCustomizer.Plot.ReconciledConfidenceIntervals"; 
	        plotOptions[MANUAL_OVERRIDES_PLOT] = "ForecastingViewCustomizer.Plot.ManualOverrides"; 
	        plotOptions[FINAL_FORECAST_PLOT]= "ForecastingViewCustomizer.Plot.FinalForecast"; 
	        plotOptions[LEGEND_PLOT]= "ForecastingViewCustomizer.Plot.showLegend";
	        plotOptions[USE_AUTO_FORMAT_PLOT] = "ForecastingViewCustomizer.Plot.UseAutoFormat";
		    plotOptions[DECIMAL_WIDTH_PLOT] = "ForecastingViewCustomizer.Plot.decimalWidth";
		    plotOptions[DECIMAL_PLACES_PLOT] = "ForecastingViewCustomizer.Plot.decimalPlaces";

	    }
	  
	  /**
	   * The reconciled defaults apply only when both flags are true. The flags change only the
	   * default values passed to preference lookups.
	   */
	  private boolean _canShowHierarchy = false;
	  private boolean _canShowRecon = false;

    void setShowHierarchy(boolean show) {
    	_canShowHierarchy = show;
    }
    
    boolean isShowingHierarchy () {
    	return _canShowHierarchy;
    }
    
    void setShowReconciliation(boolean show) {
    	_canShowRecon = show;
    }
    
    boolean canShowReconciliation () {
    	return _canShowRecon;
    }
    
    
    /**
     * True if either the statistical forecast or its limits is switched on for plots.
     */
    boolean isPlotShowingStatistical () {
    	return (getValue(OPTION_TYPE_PLOT, STAT_FORECAST_PLOT) ||
    			getValue(OPTION_TYPE_PLOT, STAT_CONF_LIMITS_PLOT));
    }
    
    boolean isPlotShowingReconciled () {
    	return (getValue(OPTION_TYPE_PLOT, REC_FORECAST_PLOT) ||
    			getValue(OPTION_TYPE_PLOT, REC_CONF_LIMITS_PLOT));
    }

	/**
	 * Turns the statistical pair on and the reconciled pair off; with no preferencesHolder these
	 * writes do nothing. setPlotShowingReconciled below does the reverse.
	 */
	void setPlotShowingStatistical () {
		setValue(OPTION_TYPE_PLOT, STAT_FORECAST_PLOT, true);
		setValue(OPTION_TYPE_PLOT, STAT_CONF_LIMITS_PLOT, true);
		setValue(OPTION_TYPE_PLOT, REC_FORECAST_PLOT, false);
		setValue(OPTION_TYPE_PLOT, REC_CONF_LIMITS_PLOT, false);				
	}
	
	void setPlotShowingReconciled () {
		setValue(OPTION_TYPE_PLOT, STAT_FORECAST_PLOT, false);
		setValue(OPTION_TYPE_PLOT, STAT_CONF_LIMITS_PLOT, false);
		setValue(OPTION_TYPE_PLOT, REC_FORECAST_PLOT, true);
		setValue(OPTION_TYPE_PLOT, REC_CONF_LIMITS_PLOT, true);				
	}
	
	/**
	 * Joins both key lists. Plot keys fill slots 0 to 12, and table keys start at
	 * DECIMAL_PLACES_TABLE, which is 13, equal to the plot count, so they fill 13 to 26 without
	 * overlap.
	 */
	public String[] getCustomizableProperties() {
		String[] allProps = new String[plotOptions.length + tableOptions.length];
		System.arraycopy(plotOptions, 0, allProps, 0, plotOptions.length);
		System.arraycopy(tableOptions, 0, allProps, DECIMAL_PLACES_TABLE, tableOptions.length);
	    
	    return allProps;
	}

	public String[] getPlotOptions() {
		return plotOptions;
	}

	public String[] getTableOptions() {
		return tableOptions;	
	}

		
	/**
	 * The four width and decimals keys are Integer; every other key, including an unknown one, is
	 * reported as Boolean.
	 */
	@Override
	public Class getPropertyType(String customizableProperty) {
		if (customizableProperty.equals(plotOptions[DECIMAL_PLACES_PLOT]) || customizableProperty.equals(plotOptions[DECIMAL_WIDTH_PLOT]) ||
				customizableProperty.equals(tableOptions[DECIMAL_PLACES_TABLE]) || customizableProperty.equals(tableOptions[DECIMAL_WIDTH_TABLE])) 
			return Integer.class;
		else
			return Boolean.class;
	}	

	   
	/**
	 * The default is cast to the key's type, so it must be a Boolean or an Integer to match.
	 * Without a preferencesHolder or a default, the default is ignored and the result is false for
	 * a Boolean key and -1 for an Integer key.
	 */
	public Object getValueForCustomizableProperty(String customizableProperty, Object defaultValue) {
		boolean val = false;
		Boolean  value = val;
		Object returnVal = value;
		Integer intVal = new Integer(-1);

		if (getPropertyType(customizableProperty) == Boolean.class) {
			if (preferencesHolder != null && defaultValue != null) {
    			value = preferencesHolder.getPreferences(customizableProperty, ((Boolean) defaultValue).booleanValue());
    		}
			returnVal = value;
		}
		else if (getPropertyType(customizableProperty) == Integer.class){
			if (preferencesHolder != null && defaultValue != null) {
    			intVal = preferencesHolder.getPreferences(customizableProperty, ((Integer) defaultValue).intValue());
			}
			returnVal = intVal;
		}
		
		return returnVal;
	}

	/**
	 * Maps an option type and index to its key; an unknown type gives null.
	 */
	String getPropertyName (int optionType, int option) {
		switch (optionType) {
		case OPTION_TYPE_PLOT:
			return plotOptions[option];
			
		case OPTION_TYPE_TABLE:
			return tableOptions[option];
		}
		return null;
	}
	
	/**
	 * Use only for Boolean options, because the result is cast to Boolean. An unknown type yields
	 * false, and with no preferencesHolder every option reads false whatever its default.
	 */
	boolean getValue (int optionType, int option) {
		Object val = null;

		switch (optionType) {
		case OPTION_TYPE_PLOT:
			val = getValueForCustomizableProperty(plotOptions[option], getDefaultForPlotOption(option));
			break;
			
		case OPTION_TYPE_TABLE:
			val = getValueForCustomizableProperty(tableOptions[option], getDefaultForTableOption(option));
			break;
		}
		if (val != null)
			return ((Boolean) val).booleanValue();
		else
			return false;
	}
	
	/**
	 * Stores under the option's key only when a preferencesHolder exists; otherwise the call has
	 * no effect.
	 */
	void setValue (int optionType, int option, boolean optionVal) {
			String prop = getPropertyName(optionType, option);
    		if (preferencesHolder != null) {
    			preferencesHolder.setPreferences(prop, optionVal);
	    	}
	}

	void setValue(int optionType, int option, int optionVal) {
		String prop = getPropertyName(optionType, option);
		if (preferencesHolder != null) {
			preferencesHolder.setPreferences(prop, optionVal);
		}
	}
	
	/**
	 * The width index defaults to 12 and any other index to 3. Without a preferencesHolder the
	 * default is returned, and an unknown type gives -1.
	 */
	int getFormatOptionValue (int optionType, int option)
	{
		int returnVal = -1;
		int defaultVal = -1;
		switch (optionType) {
		case OPTION_TYPE_PLOT:
			defaultVal = (option == DECIMAL_WIDTH_PLOT) ? getDefaultForWidthOption() : getDefaultForDecimalsOption();
			returnVal = (preferencesHolder != null) ? preferencesHolder.getPreferences(plotOptions[option], defaultVal) : defaultVal;
			break;
			
		case OPTION_TYPE_TABLE:
			defaultVal = (option == DECIMAL_WIDTH_TABLE) ? getDefaultForWidthOption() : getDefaultForDecimalsOption();
			returnVal = (preferencesHolder != null) ? preferencesHolder.getPreferences(tableOptions[option], defaultVal) : defaultVal;
			break;

		}
		
		return returnVal;
	}
	
	/**
	 * With auto format on, returns the fixed table name. Otherwise it appends width, a dot and
	 * decimals to the prefix, so the defaults 12 and 3 give NLNUM12.3.
	 */
	String getNumberFormatForDataTable() {

		boolean isAutoFormatUsed = getValue(OPTION_TYPE_TABLE, USE_AUTO_FORMAT_TABLE);
		if(isAutoFormatUsed)
			return defaultFormatNameForDataTable;
		
			StringBuffer buf = new StringBuffer(defaultFormatName);
			buf.append(getFormatOptionValue(OPTION_TYPE_TABLE, DECIMAL_WIDTH_TABLE));
			buf.append(".");
			buf.append(getFormatOptionValue(OPTION_TYPE_TABLE, DECIMAL_PLACES_TABLE));	    

		return buf.toString();
    }

	 /**
	  * Follows the same rule as the table version but reads the plot options and returns the plot
	  * auto name.
	  */
	 String getNumberFormatForPlot() {
	    	
		    boolean isAutoFormatUsed = getValue(OPTION_TYPE_PLOT, USE_AUTO_FORMAT_PLOT);
		    if(isAutoFormatUsed)
		    	return defaultFormatNameForPlot;
		    
		    StringBuffer buf = new StringBuffer(defaultFormatName);
		    buf.append(getFormatOptionValue(OPTION_TYPE_PLOT, DECIMAL_WIDTH_PLOT));
		    buf.append(".");
		    buf.append(getFormatOptionValue(OPTION_TYPE_PLOT, DECIMAL_PLACES_PLOT));
		    return buf.toString();
    }

	//default values for format options
	int getDefaultForWidthOption() {
		return 12;
	}
	
	int getDefaultForDecimalsOption() {
		return 3;
	}
	
	
	/**
	 * Historical, statistical, manual overrides, final and auto format default to on. The
	 * reconciled forecast is on only when both the hierarchy and reconciliation flags are set;
	 * other rows and unknown indexes are off.
	 */
	Boolean getDefaultForTableOption(int option)
	{
		switch (option) {

		case HISTORICAL_DATA_TABLE:
		case STAT_FORECAST_TABLE:
		case MANUAL_OVERRIDES_TABLE:
		case USE_AUTO_FORMAT_TABLE:
		case FINAL_FORECAST_TABLE:
			return Boolean.TRUE;			

		case STAT_CONF_LIMITS_TABLE:
		case EFFECT_OF_RECON_TABLE:
		case REC_CONF_LIMITS_TABLE:
		case EFFECT_OVERRIDES_TABLE:
		case EVENT_LIFTS_TABLE:
		case OUTLIERS_TABLE:
			return Boolean.FALSE;
		case REC_FORECAST_TABLE:
			if (_canShowHierarchy && _canShowRecon)
				return Boolean.TRUE;
			else
				return Boolean.FALSE;
		}
		return Boolean.FALSE;
	}

	/**
	 * The statistical and reconciled pairs default to opposite states: with both flags set the
	 * reconciled pair is on and the statistical pair off, otherwise the reverse. Historical,
	 * overrides, final, legend and auto format are on; event lifts, outliers and unknown indexes
	 * are off.
	 */
	Boolean getDefaultForPlotOption(int option)
	{
		switch (option) {

		case HISTORICAL_DATA_PLOT:
		case MANUAL_OVERRIDES_PLOT:
		case FINAL_FORECAST_PLOT:
		case LEGEND_PLOT:			
		case USE_AUTO_FORMAT_PLOT:

			return Boolean.TRUE;			

		case EVENT_LIFTS_PLOT:
		case OUTLIERS_PLOT:
			return Boolean.FALSE;

		case STAT_FORECAST_PLOT:
		case STAT_CONF_LIMITS_PLOT:
			if (_canShowHierarchy && _canShowRecon)
				return Boolean.FALSE;
			else
				return Boolean.TRUE;

		case REC_FORECAST_PLOT:
		case REC_CONF_LIMITS_PLOT:
			if (_canShowHierarchy && _canShowRecon)
				return Boolean.TRUE;
			else
				return Boolean.FALSE;
		}
		return Boolean.FALSE;
	}
	
}
