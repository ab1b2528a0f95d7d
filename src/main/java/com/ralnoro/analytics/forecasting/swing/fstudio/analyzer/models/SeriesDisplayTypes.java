/*
 * Defines a fixed catalogue of series analysis views. Each constant bundles a display label, a
 * short keyword, a group, a display mode (plot, cross plot or table), a decomposition type and
 * flags such as whether a seasonal period is required. getKeywordString turns the mode and keyword
 * into an option fragment like " plot=(ACF)", which the analyzer models pass to the unit holder to
 * request output. Labels are localized through a shared resource bundle whose keys are derived
 * from the label text, with the plain label used when a key is absent. Two static maps built at
 * class load let callers look up a constant by label or by decomposition type.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DecompType;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Enumeration of series display types.
 */
public enum SeriesDisplayTypes implements DisplayType {

    /**
     * The arguments are, in order: label, keyword, group, mode, decomposition type, multiple-types
     * flag, values allowed, component number and seasonal flag. Several constants share a keyword
     * and differ only in their component number; for example ACF_PLOT and STANDARDIZED_ACF_PLOT
     * both use ACF, with 0 and 1.
     */
    SERIES_PLOT ("Series Plot", "SERIES", DisplayGroup.SERIES, DisplayMode.PLOT, DecompType.NONE, false, -1, 0, false),
    SERIES_HISTOGRAM ("Series Histogram", "HISTOGRAM", DisplayGroup.SERIES, DisplayMode.PLOT, DecompType.NONE, false, -1, 0, false),
    SEASONAL_CYCLE_PLOT ("Seasonal Cycle Plot", "CYCLES", DisplayGroup.SERIES, DisplayMode.PLOT, DecompType.NONE, false, -1, 0, true),
    SPECTRAL_ANALYSIS ("Spectral Analysis", "SPECTRUM", DisplayGroup.SERIES, DisplayMode.PLOT, DecompType.NONE, false, -1, 0, false),
    CROSS_SERIES_PLOT ("Cross Series Plot", "SERIES", DisplayGroup.CROSSSERIES, DisplayMode.CROSSPLOT, DecompType.NONE, false, -1, 0, false),
    CCF_PLOT ("CCF Plot", "CCF", DisplayGroup.CROSSSERIES, DisplayMode.CROSSPLOT, DecompType.NONE, true, -1, 0, false),
    STANDARDIZED_CCF_PLOT ("Standardized CCF Plot", "CCF", DisplayGroup.CROSSSERIES, DisplayMode.CROSSPLOT, DecompType.NONE, true, -1, 1, false),
    CORRELATION_PLOTS ("Correlation Plots", "CORR", DisplayGroup.AUTOCORR, DisplayMode.PLOT, DecompType.NONE, false, -1, 0, false),
    ACF_PLOT ("ACF Plot", "ACF", DisplayGroup.AUTOCORR, DisplayMode.PLOT, DecompType.NONE, true, -1, 0, false),
    STANDARDIZED_ACF_PLOT ("Standardized ACF Plot", "ACF", DisplayGroup.AUTOCORR, DisplayMode.PLOT, DecompType.NONE, true, -1, 1, false),
    PACF_PLOT ("PACF Plot", "PACF", DisplayGroup.AUTOCORR, DisplayMode.PLOT, DecompType.NONE, true, -1, 0, false),
    STANDARDIZED_PACF_PLOT ("Standardized PACF Plot", "PACF", DisplayGroup.AUTOCORR, DisplayMode.PLOT, DecompType.NONE, true, -1, 1, false),
    IACF_PLOT ("IACF Plot", "IACF", DisplayGroup.AUTOCORR, DisplayMode.PLOT, DecompType.NONE, true, -1, 0, false),
    STANDARDIZED_IACF_PLOT ("Standardized IACF Plot", "IACF", DisplayGroup.AUTOCORR, DisplayMode.PLOT, DecompType.NONE, true, -1, 1, false),
    WHITE_NOISE_PROBABILITY_PLOT ("White Noise Probability Plot", "WN", DisplayGroup.AUTOCORR, DisplayMode.PLOT, DecompType.NONE, true, -1, 0, false),
    WHITE_NOISE_PROBABILITY_LOG_PLOT ("White Noise Probability Log Plot", "WN", DisplayGroup.AUTOCORR, DisplayMode.PLOT, DecompType.NONE, true, -1, 1, false),
    /**
     * Decomposition plots carry a fixed decomposition type, while the component and adjusted plots
     * from TREND_COMPONENT_PLOT on carry PROMPT; the series analyzer model substitutes this value
     * whenever a caller passes NONE.
     */
    ADDITIVE_DECOMPOSITION_PLOT ("Additive Decomposition Plot", "DECOMP", DisplayGroup.DECOMP, DisplayMode.PLOT, DecompType.ADD, false, -1, 0, true),
    LOG_ADDITIVE_DECOMPOSITION_PLOT ("Log Additive Decomposition Plot", "DECOMP", DisplayGroup.DECOMP, DisplayMode.PLOT, DecompType.LOGADD, false, 1, 0, true),
    MULTIPLICATIVE_DECOMPOSITION_PLOT ("Multiplicative Decomposition Plot", "DECOMP", DisplayGroup.DECOMP, DisplayMode.PLOT, DecompType.MULT, false, 1, 0, true),
    AUTOMATIC_PLOT ("Automatic Plot", "DECOMP", DisplayGroup.DECOMP, DisplayMode.PLOT, DecompType.MULTORADD, false, -1, 0, true),
    PSEUDOADDITIVE_DECOMPOSITION_PLOT ("Pseudo-Additive Decomposition Plot", "DECOMP", DisplayGroup.DECOMP, DisplayMode.PLOT, DecompType.PSEUDOADD, false, 0, 0, true),
    TREND_COMPONENT_PLOT ("Trend Component Plot", "TC", DisplayGroup.COMPONENT, DisplayMode.PLOT, DecompType.PROMPT, false, -1, 0, true),
    CYCLE_COMPONENT_PLOT ("Cycle Component Plot", "CC", DisplayGroup.COMPONENT, DisplayMode.PLOT, DecompType.PROMPT, false, -1, 0, true),
    TRENDCYCLE_COMPONENT_PLOT ("Trend-Cycle Component Plot", "TCC", DisplayGroup.COMPONENT, DisplayMode.PLOT, DecompType.PROMPT, false, -1, 0, true),
    SEASONAL_COMPONENT_PLOT ("Seasonal Component Plot", "SC", DisplayGroup.COMPONENT, DisplayMode.PLOT, DecompType.PROMPT, false, -1, 0, true),
    IRREGULAR_COMPONENT_PLOT ("Irregular Component Plot", "IC", DisplayGroup.COMPONENT, DisplayMode.PLOT, DecompType.PROMPT, false, -1, 0, true),
    SEASONALIRREGULAR_COMPONENT_PLOT ("Seasonal-Irregular Component Plot", "SIC", DisplayGroup.COMPONENT, DisplayMode.PLOT, DecompType.PROMPT, false, -1, 0, true),
    TRENDCYCLESEASONAL_PLOT ("Trend-Cycle-Seasonal Component Plot", "TCS", DisplayGroup.COMPONENT, DisplayMode.PLOT, DecompType.PROMPT, false, -1, 0, true),
    SEASONALLY_ADJUSTED_SERIES_PLOT ("Seasonally Adjusted Series Plot", "SA", DisplayGroup.ADJUSTED, DisplayMode.PLOT, DecompType.PROMPT, false, -1, 0, true),
    PERCENT_CHANGE_ADJUSTED_SERIES_PLOT ("Percent Change Adjusted Series Plot", "PCSA", DisplayGroup.ADJUSTED, DisplayMode.PLOT, DecompType.PROMPT, false, -1, 0, true),
    TIME_SERIES_DESCRIPTIVE_STATISTICS ("Time Series Descriptive Statistics", "DESCSTATS", DisplayGroup.PROPERTIES, DisplayMode.TABLE, DecompType.NONE, false, -1, 0, false),
    STATISTICS_SUMMARY ("Statistics Summary", "SUMMARY", DisplayGroup.PROPERTIES, DisplayMode.TABLE, DecompType.NONE, false, -1, 0, false),
    SEASONAL_DECOMPOSITION ("Seasonal Decomposition", "DECOMP", DisplayGroup.STATISTICS, DisplayMode.TABLE, DecompType.PROMPT, false, -1, 0, true),
    SEASONAL_STATISTICS ("Seasonal Statistics", "SEASONS", DisplayGroup.STATISTICS, DisplayMode.TABLE, DecompType.NONE, false, -1, 0, true);
    
    // the user-facing name of the display type
    private String _label;
    
    // the internal short form label
    private String _keyword;
    
    // mode
    private DisplayMode _mode;
    
    // decomposition type
    private DecompType _decompType;
    
    // display group
    private DisplayGroup _displayGroup;
    
    // multiple types
    private boolean _multipleTypes;
    
    // values allowed
    private int _valuesAllowed;
    
    // component number
    private int _cmpNumber;

    // seasonal period required
    private boolean _seasonal;
    
    // resource bundle
    private static final ResourceBundle RB =
            ResourceBundle.getBundle(
            "com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.resources");

    /**
     * Leaves every field at its default (null references, false and zero); no constant in the list
     * above uses this constructor.
     */
    SeriesDisplayTypes() {

    }   

    SeriesDisplayTypes(String label, String keyword, DisplayGroup displayGroup,
            DisplayMode mode, DecompType decompType, boolean multipleTypes,
            int valuesAllowed, int cmpNumber, boolean seasonal) {
        _label = label;
        _keyword = keyword;
        _displayGroup = displayGroup;
        _mode = mode;
        _decompType = decompType;
        _multipleTypes = multipleTypes;
        _valuesAllowed = valuesAllowed;
        _cmpNumber = cmpNumber;
        _seasonal = seasonal;
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayType#getLabel()
     */
    public String getLabel() {
        return this._label;
    }
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayType#getExternalizedLabel(java.lang.String[])
     */
    public String getExternalizedLabel(String[] args) {
        // Starts from the plain label, so a missing resource key, caught below, leaves the
        // untranslated label as the result.
        String extLabel = getLabel();
        String fmt;
        try {
            // get the externalized label for this scenario
            if (args == null) {
                // The key replaces each whitespace, slash or parenthesis in the label with an
                // underscore, so "Seasonal Cycle Plot" looks up
                // "DisplayType.Seasonal_Cycle_Plot.txt".
                extLabel=RB.getString("DisplayType."+extLabel.
                            replaceAll("[\\s/()]", "_") +".txt");
            } else {
                // With arguments, a separate pattern key ending in ".fmt.txt" is read and its
                // placeholders are filled from args by MessageFormat; if that key is missing,
                // extLabel still holds the plain label and args are ignored.
                fmt=RB.getString("DisplayType."+extLabel.
                            replaceAll("[\\s/()]", "_") +".fmt.txt");
                extLabel=MessageFormat.format(fmt, (Object[])args);
            }
        } catch (MissingResourceException mre) {
        }
        return extLabel;
    }
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayType#getKeyword()
     */
    public String getKeyword() { 
        return _keyword;
    }
    public String getGraphKeyword() { 
        // Returns a single space rather than null for other modes, so
        // TIME_SERIES_DESCRIPTIVE_STATISTICS yields " " while SERIES_HISTOGRAM yields "HISTOGRAM";
        // the two methods below follow the same pattern for cross plots and tables.
        return this._mode==DisplayMode.PLOT? _keyword:" ";
    }
    public String getCrossPlotKeyword() { 
        return this._mode==DisplayMode.CROSSPLOT? _keyword:" ";
    }
    public String getTableKeyword() { 
        return this._mode==DisplayMode.TABLE? this._keyword:" ";
    }
    public DisplayMode getMode() {
        return _mode;
    }
    
    public boolean hasMultipleTypes() {
        return this._multipleTypes;
    }

    public boolean hasMultipleFrames() {
        // Always false for every series display type.
        return false;
    }

    public boolean isSeasonal() {
        return this._seasonal;
    }

    public String getKeywordString() {
        // build the keyword string
        StringBuffer sb=null;
        // The option name depends only on the mode: CCF_PLOT gives " crossplot=(CCF)" and
        // STATISTICS_SUMMARY gives " print=(SUMMARY)".
        if (_mode==DisplayMode.PLOT) {
            sb = new StringBuffer(" plot=(");
        } else if (_mode==DisplayMode.CROSSPLOT) {
            sb = new StringBuffer(" crossplot=(");
        } else if (_mode==DisplayMode.TABLE) {
            sb = new StringBuffer(" print=(");
        } else {
            // Any other mode, including a null one, returns null instead of a fragment.
            return null;
        }
        sb.append(_keyword).append(")");
        return sb.toString();
    }

    public DecompType getDecompType() {
        return _decompType;
    }

    public String getWindowTitle(String[] args) {
        // The regular expression [...] is a character class holding only a period, so every dot is
        // removed from the localized label, not just a trailing ellipsis.
        return getExternalizedLabel(args).replaceAll("[...]", "");
    }
    public String getWindowTitle(DecompType decompType, String[] args) {
        String label=getExternalizedLabel(args).replaceAll("[...]", "");
        // With NONE the title is just the label; otherwise " - " and the text under the key built
        // from decompType.toString() are appended. Unlike getExternalizedLabel, a missing
        // decomposition key here throws MissingResourceException.
        if (decompType==DecompType.NONE) {
            return label;
        } else {
            String dt=RB.
            getString("DecompType."+decompType.toString()+".txt");
            return label + " - " + dt;
        }
    }
    public DisplayGroup getDisplayGroup() {
        return _displayGroup;
    }

    public int getValuesAllowed() {
        return _valuesAllowed;
    }

    public int getComponentNumber() {
        return _cmpNumber;
    }

    public String getExternalizedDecompLabel(DecompType decompType) {
        // Same lookup as the window-title suffix; a missing key throws MissingResourceException
        // instead of falling back to any default text.
        return RB.getString("DecompType."+decompType.toString()+".txt");
    }
    
    // mapping between the label of a display type and its enumerative type
    private static final Map<String, DisplayType> labelToEnum =
            new HashMap<String, DisplayType>();

    static {
        // The labels of all constants are distinct, so every constant is reachable by its exact,
        // unlocalized label.
        for (DisplayType dt : SeriesDisplayTypes.values()) {
            // build the label map
            labelToEnum.put(dt.getLabel(), dt);
        }
    }
    // mapping between the decomptype of a display type and its enumerative type
    private static final Map<DecompType, DisplayType> decompTypeToEnum =
            new HashMap<DecompType, DisplayType>();

    static {
        // Many constants share a decomposition type and put overwrites earlier entries, so the map
        // keeps the last one in declaration order: NONE maps to SEASONAL_STATISTICS and PROMPT to
        // SEASONAL_DECOMPOSITION.
        for (DisplayType dt : SeriesDisplayTypes.values()) {
            // build the decomposition type map
            decompTypeToEnum.put(dt.getDecompType(), dt);
        }
    }

    public static DisplayType fromTitle(String label, DisplayType[] displayTypes) {
        // A null array searches all constants through the static label map; otherwise only the
        // given array is scanned, in order.
        if (displayTypes==null) {
            return labelToEnum.get(label);
        }
        int nmatches=0;
        DisplayType dtype=null;
        for (DisplayType dt : displayTypes) {
            // Compares against the plain label, not the localized one; if several entries match,
            // the last one wins, and no match returns null.
            if (dt.getLabel().equals(label)) { 
                nmatches++;
                dtype=dt; 
            }
        }
        return dtype;
    }

    public static DisplayType fromDecompType(DecompType decomptype) {
        // Returns null for a type that no constant declares, and at most one constant per type, as
        // described for the map above.
        return decompTypeToEnum.get(decomptype);
    }
}
