/*
 * Enumerates the fixed set of analyzer displays, each with a label, an output keyword, a display
 * group, a display mode and flags fixed at construction. The mode decides how the keyword is
 * emitted: getKeywordString wraps it as plot=(...) or print=(...), and the graph, cross-plot and
 * table keyword getters return it only for their own mode. User-facing text comes from a resource
 * bundle keyed by the label and falls back to the label itself when no entry exists. Window titles
 * are that text with every period removed.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DecompType;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * <h3>Description</h3>
 * This class provides access to the actual display types...
 * <p>
 */
public enum ModelDisplayTypes implements DisplayType{

    /**
     * Forecast-group plots; FORECAST_CYCLES is the only constant in the enum whose seasonal flag
     * is true.
     */
    MODEL_AND_FORECAST_PLOT("Model and Forecast Plot", "MODELFORECASTS", DisplayGroup.FORECAST, DisplayMode.PLOT, DecompType.NONE, false, -1, 0, false, false),
    FORECAST_ONLY_PLOT("Forecast Only Plot", "FORECASTSONLY", DisplayGroup.FORECAST, DisplayMode.PLOT, DecompType.NONE, false, -1, 0, false, false),
    MODEL_PLOT("Model Plot", "MODELS", DisplayGroup.FORECAST, DisplayMode.PLOT, DecompType.NONE, false, -1, 0, false, false),
    FORECAST_CYCLES("Forecast Cycles", "FORECASTCYCLES", DisplayGroup.FORECAST, DisplayMode.PLOT, DecompType.NONE, false, -1, 0, true, false),

    /**
     * Model-group plots. Constants that share a keyword are told apart by component number, so
     * PREDICTION_ERROR_PLOT and PREDICTION_ERROR_HISTOGRAM both emit ERRORS, with component 0 and
     * 1.
     */
    COMPONENT_PLOT("Component Plot", "COMPONENTS", DisplayGroup.MODEL, DisplayMode.PLOT, DecompType.NONE, false, -1, 0, false, true),
    PREDICTION_ERROR_PLOT("Prediction Error Plot", "ERRORS", DisplayGroup.MODEL, DisplayMode.PLOT, DecompType.NONE, true, -1, 0, false, true),
    PREDICTION_ERROR_HISTOGRAM("Prediction Error Histogram", "ERRORS", DisplayGroup.MODEL, DisplayMode.PLOT, DecompType.NONE, true, -1, 1, false, true),
    SPECTRAL_ANALYSIS("Predication Error Spectral Analysis", "SPECTRUM", DisplayGroup.MODEL, DisplayMode.PLOT, DecompType.NONE, false, -1, 0, false, false),

    /**
     * Error-correlation plots come in pairs on one keyword, the plain form with component number 0
     * and the standardized or log form with 1; ACF_PLOT and STANDARDIZED_ACF_PLOT both emit ACF.
     */
    CORRELATION_PLOTS("Correlation Plots", "CORR", DisplayGroup.ERRORCORR, DisplayMode.PLOT, DecompType.NONE, false, -1, 0, false, false),
    ACF_PLOT("ACF Plot", "ACF", DisplayGroup.ERRORCORR, DisplayMode.PLOT, DecompType.NONE, true, -1, 0, false, false),
    STANDARDIZED_ACF_PLOT("Standardized ACF Plot", "ACF", DisplayGroup.ERRORCORR, DisplayMode.PLOT, DecompType.NONE, true, -1, 1, false, false),
    PACF_PLOT("PACF Plot", "PACF", DisplayGroup.ERRORCORR, DisplayMode.PLOT, DecompType.NONE, true, -1, 0, false, false),
    STANDARDIZED_PACF_PLOT("Standardized PACF Plot", "PACF", DisplayGroup.ERRORCORR, DisplayMode.PLOT, DecompType.NONE, true, -1, 1, false, false),
    IACF_PLOT("IACF Plot", "IACF", DisplayGroup.ERRORCORR, DisplayMode.PLOT, DecompType.NONE, true, -1, 0, false, false),
    STANDARDIZED_IACF_PLOT("Standardized IACF Plot", "IACF", DisplayGroup.ERRORCORR, DisplayMode.PLOT, DecompType.NONE, true, -1, 1, false, false),
    WHITE_NOISE_PROBABILITY_PLOT("White Noise Probability Plot", "WN", DisplayGroup.ERRORCORR, DisplayMode.PLOT, DecompType.NONE, true, -1, 0, false, false),
    WHITE_NOISE_PROBABILITY_LOG_PLOT("White Noise Probability Log Plot", "WN", DisplayGroup.ERRORCORR, DisplayMode.PLOT, DecompType.NONE, true, -1, 1, false, false),

    /**
     * Table displays use TABLE mode, so getKeywordString yields print=(...) instead of plot=(...);
     * FORECASTS gives " print=(FORECASTS)".
     */
    MODEL_PARAMETER_ESTIMATES("Model Parameter Estimates", "ESTIMATES", DisplayGroup.FORTABLE, DisplayMode.TABLE, DecompType.NONE, false, -1, 0, false, false),
    FORECASTS("Forecasts", "FORECASTS", DisplayGroup.FORTABLE, DisplayMode.TABLE, DecompType.NONE, false, -1, 0, false, false),
    STATISTICS_OF_FIT("Statistics of Fit", "STATISTICS", DisplayGroup.FORTABLE, DisplayMode.TABLE, DecompType.NONE, false, -1, 0, false, false),

    /**
     * COMPONENT shares the COMPONENTS keyword with COMPONENT_PLOT and differs only in mode, so one
     * emits print=(COMPONENTS) and the other plot=(COMPONENTS).
     */
    COMPONENT("Component", "COMPONENTS", DisplayGroup.MDLCOMP, DisplayMode.TABLE, DecompType.NONE, false, -1, 0, false, true),

    TEST_FOR_UNBIASEDNESS("Test for Unbiasedness", "BIAS", DisplayGroup.UNBIASEDNESS, DisplayMode.TABLE, DecompType.NONE, false, -1, 0, false, true);

    /**
     * Per-constant attributes, set once in the constructor and not reassigned. Every constant
     * passes -1 for values allowed and DecompType.NONE for the decomposition type.
     */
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
     * Loaded once when the enum class initializes; if the bundle cannot be found, getBundle throws
     * MissingResourceException and the enum fails to initialize. The constructors never read it,
     * so its initialization after the constants does not affect them.
     */
    private static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.resources");
    private static final Map<String,DisplayType> titleToEnum = new HashMap<String, DisplayType>();


    ModelDisplayTypes() {
    }

    /**
     * Constructs a DisplayType
     * 
     * @param label The label for the DisplayType
     * @param keyword The display keyword for the DisplayType
     * @param group The DisplayGroup enum that tells if this is a forecast graph or table or a model graph or table
     * @param mode The DisplayMode for this DisplayType
     * @param decompType The DecompType for this DisplayType
     * @param multipleTypes Whether there are multiple types of this DisplayType
     * @param valuesAllowed The number of values allowed to display, -1 otherwise
     * @param cmpNumber The component number that this DisplayType represents
     * @param seasonal Whether this DisplayType should display when the data is seasonal
     * @param multipleFrames Whether this DisplayType has multiple frames that can be switched back and forth
     */
    ModelDisplayTypes( String label, String keyword, DisplayGroup group, DisplayMode mode, DecompType decompType, boolean multipleTypes, int valuesAllowed, int cmpNumber, boolean seasonal, boolean multipleFrames) {
        // Arguments are stored as given, with no checks. The parameter order puts seasonal before
        // multipleFrames, so in FORECAST_CYCLES (..., true, false) the true is the seasonal flag.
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

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayType#getLabel()
     */
    @Override
    public String getLabel() {
        return _label;
    }

    @Override
    public String getExternalizedLabel(String[] params) {
        String extLabel = getLabel();
        try {
            if (params == null) {
                // The bundle key is built from the label with whitespace, slashes and parentheses
                // turned into underscores, so "Model and Forecast Plot" becomes
                // DisplayType.Model_and_Forecast_Plot.txt.
                extLabel = RB.getString("DisplayType." + extLabel.replaceAll("[\\s/()]", "_") + ".txt");
            }
            else {
                // With params, the .fmt.txt pattern is looked up instead and its placeholders are
                // filled from params; the cast passes the array as MessageFormat's argument list
                // rather than as one argument.
                String fmt = RB.getString("DisplayType." + extLabel.replaceAll("[\\s/()]", "_") + ".fmt.txt");
                extLabel = MessageFormat.format(fmt, (Object[]) params);
            }
        }
        catch (MissingResourceException mre) {
            // Use the default value
        }
        // If either lookup fails, the exception is swallowed and the plain label is returned, so
        // with params the values are dropped rather than raising an error.
        return extLabel;
    }

    @Override
    public String getExternalizedDecompLabel(DecompType dt) {
        // TODO Finish this...
        return null;
    }

    @Override
    public String getWindowTitle(String[] params) {
        // The regex [...] is a character class holding only a period, so every period is removed;
        // "Forecasts..." becomes "Forecasts".
        return getExternalizedLabel(params).replaceAll("[...]", "");
    }

    @Override
    public String getWindowTitle(DecompType dt, String[] params) {
        // Delegates to the one-argument form, so the decomposition type has no effect on the
        // title.
        return getWindowTitle(params);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayType#getKeyword()
     */
    @Override
    public String getKeyword() {
        return _keyword;
    }

    @Override
    public String getGraphKeyword() {
        // Other modes get a single space rather than null or an empty string, so concatenating the
        // result never inserts "null".
        return (_mode == DisplayMode.PLOT) ? _keyword : " ";
    }

    @Override
    public String getCrossPlotKeyword() {
        // No constant in this enum uses CROSSPLOT mode, so this returns a single space for every
        // one of them.
        return (_mode == DisplayMode.CROSSPLOT) ? _keyword : " ";
    }

    @Override
    public String getTableKeyword()  {
        return (_mode == DisplayMode.TABLE) ? _keyword : " ";
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayType#getMode()
     */
    @Override
    public DisplayMode getMode() {
        return _mode;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayType#hasMultipleTypes()
     */
    @Override
    public boolean hasMultipleTypes() {
        return _multipleTypes;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayType#hasMultipleFrames()
     */
    @Override
    public boolean hasMultipleFrames() {
        return _multipleFrames;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayType#isSeasonal()
     */
    @Override
    public boolean isSeasonal() {
        return _seasonal;
    }


    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayType#getKeywordString()
     */
    @Override
    public String getKeywordString() {
        StringBuffer sb = null;

        // Builds the option text with a leading space, so PREDICTION_ERROR_PLOT gives "
        // plot=(ERRORS)". A mode other than PLOT, CROSSPLOT or TABLE returns null, though every
        // constant here uses PLOT or TABLE.
        if(_mode == DisplayMode.PLOT){
            sb = new StringBuffer( " plot=(");
        }else if (_mode == DisplayMode.CROSSPLOT ){
            sb = new StringBuffer( " crossplot=(");
        }else if(_mode == DisplayMode.TABLE){
            sb = new StringBuffer( " print=(");
        }else {
            return null;
        }

        sb.append( _keyword).append(")");
        return sb.toString();
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayType#getDecompType()
     */
    @Override
    public DecompType getDecompType(){
        return _decompType;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayType#getValuesAllowed()
     */
    @Override
    public int getValuesAllowed(){
        return -1;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayType#getComponentNumber()
     */
    @Override
    public int getComponentNumber() {
        // Separates constants that share a keyword: 0 for the plain form, 1 for the standardized,
        // log or histogram form.
        return _cmpNumber;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayType#getDisplayGroup()
     */
    @Override
    public DisplayGroup getDisplayGroup(){
        return _displayGroup;
    }
}
