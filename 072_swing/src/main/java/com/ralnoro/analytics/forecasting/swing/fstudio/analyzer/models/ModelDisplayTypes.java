/*
 * Lists every display the model analyzer offers, each as a constant with a fixed label, keyword,
 * group, mode and flags. Localized text comes from the "resources" bundle in this package. The key
 * is built from the label, and the plain label is used whenever a key is missing. The keyword
 * methods turn the mode and keyword into option text. For example, a PLOT constant yields "
 * plot=(KEYWORD)" from getKeywordString. Its table and cross-plot getters return a single space.
 * Constants that share a keyword are told apart by mode or component number.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models;

import com.ralnoro.analytics.forecasting.dataspec.DecompType;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public enum ModelDisplayTypes implements DisplayType {
	/**
	 * Arguments in order are label, keyword, group, mode, decomposition type, multipleTypes,
	 * valuesAllowed, component number, seasonal and multipleFrames; note that group comes before
	 * mode, unlike the field order.
	 */
	MODEL_AND_FORECAST_PLOT("Model and Forecast Plot", 
							"MODELFORECASTS",
							DisplayGroup.FORECAST, 
							DisplayMode.PLOT, 
							DecompType.NONE,
							false, 
							-1, 
							0, 
							false,
							false),
	FORECAST_ONLY_PLOT("Forecast Only Plot", 
					   "FORECASTSONLY",
					   DisplayGroup.FORECAST, 
					   DisplayMode.PLOT,
					   DecompType.NONE, 
					   false, 
					   -1, 
					   0, 
					   false,
					   false), 
	MODEL_PLOT("Model Plot", 
				"MODELS",
				DisplayGroup.FORECAST,  
				DisplayMode.PLOT,
				DecompType.NONE, 
				false, 
				-1, 
				0, 
				false,
				false), 
	/**
	 * The only constant built with seasonal set to true.
	 */
	FORECAST_CYCLES("Forecast Cycles", 
					"FORECASTCYCLES",
					DisplayGroup.FORECAST, 
					DisplayMode.PLOT,
					DecompType.NONE, 
					false, 
					-1, 
					0, 
					true,
					false), 
	// Model
	COMPONENT_PLOT("Component Plot", 
					"COMPONENTS",
					DisplayGroup.MODEL, 
					DisplayMode.PLOT,
					DecompType.NONE, 
					false, 
					-1, 
					0, 
					false,
					true),
				
	PREDICTION_ERROR_PLOT("Prediction Error Plot", 
							"ERRORS",
							DisplayGroup.MODEL, 
							DisplayMode.PLOT,
							DecompType.NONE, 
							true, 
							-1, 
							0, 
							false,
							true),
							
	/**
	 * Same keyword "ERRORS" as the plot above; component number 1 instead of 0 is what separates
	 * the two.
	 */
	PREDICTION_ERROR_HISTOGRAM("Prediction Error Histogram", 
								"ERRORS",
								DisplayGroup.MODEL,
								DisplayMode.PLOT, 
								DecompType.NONE,
								true,
								-1,
								1,
								false,
								true),
								
	CORRELATION_PLOTS("Correlation Plots", 
					  "CORR",
					  DisplayGroup.ERRORCORR, 
					  DisplayMode.PLOT,
					  DecompType.NONE, 
					  false, 
					  -1, 
					  0, 
					  false,
					  false),
					  
	ACF_PLOT("ACF Plot", 
			 "ACF",
			 DisplayGroup.ERRORCORR, 
			 DisplayMode.PLOT,
			 DecompType.NONE, 
			 true, 
			 -1, 
			 0, 
			 false,
			 false),
			 
	/**
	 * Pairs with ACF_PLOT by keyword, with component number 1; the PACF, IACF and WN pairs below
	 * follow the same 0/1 scheme.
	 */
	STANDARDIZED_ACF_PLOT("Standardized ACF Plot", 
						  "ACF",
						  DisplayGroup.ERRORCORR, 
						  DisplayMode.PLOT,
						  DecompType.NONE, 
						  true, 
						  -1, 
						  1, 
						  false,
						  false),
						  
	PACF_PLOT("PACF Plot", 
			  "PACF",
			  DisplayGroup.ERRORCORR, 
			  DisplayMode.PLOT,
			  DecompType.NONE, 
			  true, 
			  -1, 
			  0, 
			  false,
			  false),
			  
	STANDARDIZED_PACF_PLOT("Standardized PACF Plot", 
							"PACF",
							DisplayGroup.ERRORCORR, 
							DisplayMode.PLOT,
							DecompType.NONE, 
							true, 
							-1, 
							1, 
							false,
							false),
							
	IACF_PLOT("IACF Plot", 
			  "IACF",
			  DisplayGroup.ERRORCORR, 
			  DisplayMode.PLOT,
			  DecompType.NONE, 
			  true, 
			  -1, 
			  0, 
			  false,
			  false),
			  
	STANDARDIZED_IACF_PLOT("Standardized IACF Plot", 
						   "IACF",
						   DisplayGroup.ERRORCORR, 
						   DisplayMode.PLOT,
						   DecompType.NONE, 
						   true, 
						   -1, 
						   1, 
						   false,
						   false),
											
	WHITE_NOISE_PROBABILITY_PLOT("White Noise Probability Plot", 
								   "WN",
								   DisplayGroup.ERRORCORR, 
								   DisplayMode.PLOT,
								   DecompType.NONE, 
								   true, 
								   -1, 
								   0, 
								   false,
								   false),
	
	WHITE_NOISE_PROBABILITY_LOG_PLOT("White Noise Probability Log Plot", 
			   						  "WN",
			   						   DisplayGroup.ERRORCORR, 
			   						   DisplayMode.PLOT,
			   						   DecompType.NONE, 
			   						   true, 
			   						   -1, 
			   						   1, 
			   						   false,
			   						   false),						   
	// Model
	MODEL_PARAMETER_ESTIMATES("Model Parameter Estimates", 
							  "ESTIMATES",
							  DisplayGroup.FORTABLE, 
							  DisplayMode.TABLE,
							  DecompType.NONE, 
							  false, 
							  -1, 
							  0, 
							  false,
							  false),
							  
	// Forecasts
	FORECASTS("Forecasts", 
			  "FORECASTS",
			  DisplayGroup.FORTABLE, 
			  DisplayMode.TABLE,
			  DecompType.NONE, 
			  false, 
			  -1, 
			  0, 
			  false,
			  false),
			  
	//Statistics
	STATISTICS_OF_FIT("Statistics of Fit", 
					  "STATISTICS",
					  DisplayGroup.FORTABLE, 
					  DisplayMode.TABLE,
					  DecompType.NONE, 
					  false, 
					  -1, 
					  0, 
					  false,
					  false),
					  
	// Component
	COMPONENT("Component", 
			  "COMPONENTS",
			  DisplayGroup.MDLCOMP, 
			  DisplayMode.TABLE,
			  DecompType.NONE, 
			  false, 
			  -1, 
			  0, 
			  false,
			  true),
			  
	// Test for Unbiasedness
	TEST_FOR_UNBIASEDNESS("Test for Unbiasedness", 
						  "BIAS",
						  DisplayGroup.UNBIASEDNESS, 
						  DisplayMode.TABLE,
						  DecompType.NONE, 
						  false, 
						  -1, 
						  0, 
						  false,
						  true)	;
	
	private String _label;
	private String _keyword;
	private DisplayMode _mode;
	private DecompType _decompType;
	private DisplayGroup _displayGroup;
	private boolean _multipleTypes;
	private boolean _multipleFrames;
	private int _valuesAllowed;
	private int _cmpNumber;
	private boolean _seasonal;

	/**
	 * Inside this enum, RB.getString refers to this field, because a variable name obscures the
	 * package's RB class of the same name.
	 */
	private static final ResourceBundle RB = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.resources");
	private static final Map<String, DisplayType> titleToEnum = new HashMap<String, DisplayType>();

	ModelDisplayTypes() {}
	
	ModelDisplayTypes(String label, 
					  String keyword, 
					  DisplayGroup group,
					  DisplayMode mode, 
					  DecompType decompType, 
					  boolean multipleTypes,
					  int valuesAllowed, 
					  int cmpNumber, 
					  boolean seasonal,
					  boolean multipleFrames) {
		_label = label;
		_keyword = keyword;
		_displayGroup = group;
		_mode = mode;
		_decompType = decompType;
		_multipleTypes = multipleTypes;
		_valuesAllowed = valuesAllowed;
		_cmpNumber = cmpNumber;
		_seasonal = seasonal;
		_multipleFrames = multipleFrames;
	}

	@Override
	public String getLabel() {
		return _label;
	}

	@Override
	public String getExternalizedLabel(String[] args) {
		// Spaces, slashes and parentheses in the label become underscores. So "Model and Forecast
		// Plot" looks up "DisplayType.Model_and_Forecast_Plot.txt", or
		// "...Model_and_Forecast_Plot.fmt.txt" when args are given.
		String extLabel = getLabel();
		try {
			if (args == null) {
				extLabel = RB.getString("DisplayType." + 
						extLabel.replaceAll("[\\s/()]", "_") + ".txt");
			} else {
				String fmt = RB.getString("DisplayType." + 
						extLabel.replaceAll("[\\s/()]", "_") + ".fmt.txt");
				// The args fill the MessageFormat placeholders in the bundle's pattern, such as
				// {0}.
				extLabel = MessageFormat.format(fmt, (Object[])args);
			}
		} catch (MissingResourceException mre) {
		}
		// If the key is absent, the catch leaves extLabel as the raw label, so the args are not
		// applied.
		return extLabel;
	}

	@Override
	public String getExternalizedDecompLabel(DecompType decompType) {
		// Returns null for every constant; all of them are built with DecompType.NONE.
		return null;
	}

	@Override
	public String getWindowTitle(String[] args) {
		// "[...]" is a character class holding only '.', so every period is removed;
		// "Forecasts..." becomes "Forecasts".
		return getExternalizedLabel(args).replaceAll("[...]", "");
	}

	@Override
	public String getWindowTitle(DecompType decompType, String[] args) {
		// decompType is ignored; the title depends only on args.
		return getWindowTitle(args);
	}

	@Override
	public String getKeyword() {
		return _keyword;
	}

	@Override
	public String getGraphKeyword() {
		// Returns a single space, not an empty string or null, when the mode does not match; the
		// cross-plot and table getters do the same.
		return (_mode == DisplayMode.PLOT ? _keyword : " ");
	}

	@Override
	public String getCrossPlotKeyword() {
		return (_mode == DisplayMode.CROSSPLOT ? _keyword : " ");
	}

	@Override
	public String getTableKeyword() {
		return (_mode == DisplayMode.TABLE ? _keyword : " ");
	}

	@Override
	public DisplayMode getMode() {
		return _mode;
	}

	@Override
	public boolean hasMultipleTypes() {
		return _multipleTypes;
	}

	@Override
	public boolean hasMultipleFrames() {
		return _multipleFrames;
	}
	
	@Override
	public boolean isSeasonal() {
		return _seasonal;
	}

	@Override
	public String getKeywordString() {
		StringBuffer sb = null;
		// FORECASTS (TABLE) gives " print=(FORECASTS)" and MODEL_PLOT gives " plot=(MODELS)". The
		// null return is reached only when _mode is null, because all three DisplayMode values are
		// handled.
		if (_mode == DisplayMode.PLOT) {
			sb = new StringBuffer(" plot=(");
		} else if (_mode == DisplayMode.CROSSPLOT) {
			sb = new StringBuffer(" crossplot=(");
		} else if (_mode == DisplayMode.TABLE) {
			sb = new StringBuffer(" print=(");
		} else {
			return null;
		}
		sb.append(_keyword).append(")");
		return sb.toString();
	}

	@Override
	public DecompType getDecompType() {
		return _decompType;
	}

	@Override
	public int getValuesAllowed() {
		// Returns -1 regardless of _valuesAllowed; every constant is built with -1.
		return -1;
	}

	@Override
	public int getComponentNumber() {
		return _cmpNumber;
	}

	@Override
	public DisplayGroup getDisplayGroup() {
		return _displayGroup;
	}
}
