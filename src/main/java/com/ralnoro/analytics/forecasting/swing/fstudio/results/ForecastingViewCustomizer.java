/*
 * Keeps the display options of a forecasting results view: which series appear in its plot and its
 * table, how numbers are formatted, and which span the plot shows. Each option is an index into
 * one of three key arrays (plot, table, plot display). getPropertyName turns an option type plus
 * an index into the key under which the inherited preferencesHolder stores the value. Reads go
 * through getValueForCustomizableProperty, with defaults from getDefaultForPlotOption or
 * getDefaultForTableOption. Those defaults depend on the hierarchy and reconciliation flags, so
 * the flags should be set before values are read. The two format getters combine the auto-format
 * flag with the width and decimals values into a format name.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.swing.fstudio.customizer.DefaultCustomizer;
import com.ralnoro.text.SASFormat;

public class ForecastingViewCustomizer extends DefaultCustomizer {

    /**
     * Table option indices run from 0 to LAST_OPTION_TABLE and are also positions in tableOptions.
     * A new table option needs a constant here, an updated LAST_OPTION_TABLE and a key in the
     * static block.
     */
    private static final int FIRST_TABLE_OPTION = 0;

    public static final int HISTORICAL_DATA_TABLE = 0;

    public static final int STAT_FORECAST_TABLE = 1;

    public static final int STAT_CONF_LIMITS_TABLE = 2;

    public static final int EVENT_LIFTS_TABLE = 3;

    public static final int OUTLIERS_TABLE = 4;

    public static final int EFFECT_OF_RECON_TABLE = 5;

    public static final int REC_FORECAST_TABLE = 6;

    public static final int REC_CONF_LIMITS_TABLE = 7;

    public static final int MANUAL_OVERRIDES_TABLE = 8;

    public static final int EFFECT_OVERRIDES_TABLE = 9;

    public static final int FINAL_FORECAST_TABLE = 10;

    public static final int USE_AUTO_FORMAT_TABLE = 11;

    public static final int DECIMAL_WIDTH_TABLE = 12;

    public static final int DECIMAL_PLACES_TABLE = 13;

    /**
     * This sizes tableOptions, so it must name the highest table index. Its value of 13 gives 14
     * slots.
     */
    private static final int LAST_OPTION_TABLE = DECIMAL_PLACES_TABLE;


    /**
     * Plot indices do not match table indices. The plot list has no effect-of-reconciliation or
     * effect-of-overrides entries and adds LEGEND_PLOT, so the same series can have a different
     * number in each list: the reconciled forecast is 6 in tables and 5 in plots.
     */
    private static final int FIRST_PLOT_OPTION = 0;

    public static final int HISTORICAL_DATA_PLOT = 0;

    public static final int STAT_FORECAST_PLOT = 1;

    public static final int STAT_CONF_LIMITS_PLOT = 2;

    public static final int EVENT_LIFTS_PLOT = 3;

    public static final int OUTLIERS_PLOT = 4;

    public static final int REC_FORECAST_PLOT = 5;

    public static final int REC_CONF_LIMITS_PLOT = 6;

    public static final int MANUAL_OVERRIDES_PLOT = 7;

    public static final int FINAL_FORECAST_PLOT = 8;

    public static final int LEGEND_PLOT = 9;

    public static final int USE_AUTO_FORMAT_PLOT = 10;

    public static final int DECIMAL_WIDTH_PLOT = 11;

    public static final int DECIMAL_PLACES_PLOT = 12;

    /**
     * This sizes plotOptions: its value of 12 gives 13 slots, a count that
     * getCustomizableProperties relies on.
     */
    private static final int LAST_OPTION_PLOT = DECIMAL_PLACES_PLOT;


    /**
     * The option type selects which key array getPropertyName and getValue use.
     */
    private static final int FIRST_OPTION_TYPE = 0;

    public static final int OPTION_TYPE_PLOT = 0;

    public static final int OPTION_TYPE_TABLE = 1;

    public static final int OPTION_TYPE_PLOTDISPLAY = 2;

    private static final int LAST_OPTION_TYPE = OPTION_TYPE_PLOTDISPLAY;


    /**
     * Plot display choices are stored as one int under the single key in plotDisplayOption, not as
     * separate boolean keys.
     */
    private static final int FIRST_OPTION_PLOTDISPLAY = 0;

    public static final int SHOW_HISTORY_FORECAST = 0;

    public static final int SHOW_HISTORY_ONLY = 1;

    public static final int SHOW_FORECAST_ONLY = 2;

    private static final int LAST_OPTION_PLOTDISPLAY = SHOW_FORECAST_ONLY;


    /**
     * When _canShowHierarchy and _canShowRecon are both true, the reconciled series default to on
     * and the statistical plot series default to off. The code comments call that case the top
     * node.
     */
    private boolean _canShowHierarchy = false;

    private boolean _canShowRecon = false;

    /**
     * When this is false, hideModelComponentsIfNecessary forces the event-lift and outlier options
     * off in both the plot and the table.
     */
    private boolean _canShowModelComponents = false;

    /**
     * This is the prefix of an explicit format name, which is followed by the width, a dot and the
     * decimal places.
     */
    private static String defaultFormatName = "NLNUM"; //$NON-NLS-1$

    /**
     * This name is returned as is when auto format is on for the table. The plot reads the
     * separate field below, which holds the same name.
     */
    private static String defaultFormatNameForDataTable = "NLBEST."; //$NON-NLS-1$

    private static String defaultFormatNameForPlot = "NLBEST."; //$NON-NLS-1$


    /**
     * Each slot holds the preference key for the option at that index. The same keys are returned
     * to callers as property names.
     */
    static String[] tableOptions = new String[LAST_OPTION_TABLE + 1];

    static {
        tableOptions[HISTORICAL_DATA_TABLE] = "ForecastingViewCustomizer.Table.HistoricalData.txt"; //$NON-NLS-1$
        tableOptions[STAT_FORECAST_TABLE] = "ForecastingViewCustomizer.Table.StatisticalForecast.txt"; //$NON-NLS-1$
        tableOptions[STAT_CONF_LIMITS_TABLE] = "ForecastingViewCustomizer.Table.StatisticalConfidenceIntervals.txt"; //$NON-NLS-1$
        tableOptions[EVENT_LIFTS_TABLE] = "ForecastingViewCustomizer.Table.AggregateEventLifts.txt"; //$NON-NLS-1$
        tableOptions[OUTLIERS_TABLE] = "ForecastingViewCustomizer.Table.EffectOfOutliers.txt"; //$NON-NLS-1$
        tableOptions[EFFECT_OF_RECON_TABLE] = "ForecastingViewCustomizer.Table.EffectOfReconciliation.txt"; //$NON-NLS-1$
        tableOptions[REC_FORECAST_TABLE] = "ForecastingViewCustomizer.Table.ReconciledForecast.txt"; //$NON-NLS-1$
        tableOptions[REC_CONF_LIMITS_TABLE] = "ForecastingViewCustomizer.Table.ReconciledConfidenceIntervals.txt"; //$NON-NLS-1$
        tableOptions[MANUAL_OVERRIDES_TABLE] = "ForecastingViewCustomizer.Table.ManualOverrides.txt"; //$NON-NLS-1$
        tableOptions[EFFECT_OVERRIDES_TABLE] = "ForecastingViewCustomizer.Table.EffectOfOverrides.txt"; //$NON-NLS-1$
        tableOptions[FINAL_FORECAST_TABLE] = "ForecastingViewCustomizer.Table.FinalForecast.txt"; //$NON-NLS-1$
        tableOptions[USE_AUTO_FORMAT_TABLE] = "ForecastingViewCustomizer.Table.UseAutoFormat.txt"; //$NON-NLS-1$
        tableOptions[DECIMAL_WIDTH_TABLE] = "ForecastingViewCustomizer.Table.decimalWidth"; //$NON-NLS-1$
        tableOptions[DECIMAL_PLACES_TABLE] = "ForecastingViewCustomizer.Table.decimalPlaces"; //$NON-NLS-1$

    }

    static String[] plotOptions = new String[LAST_OPTION_PLOT + 1];

    static {
        plotOptions[HISTORICAL_DATA_PLOT] = "ForecastingViewCustomizer.Plot.HistoricalData.txt"; //$NON-NLS-1$
        plotOptions[STAT_FORECAST_PLOT] = "ForecastingViewCustomizer.Plot.StatisticalForecast.txt"; //$NON-NLS-1$
        plotOptions[STAT_CONF_LIMITS_PLOT] = "ForecastingViewCustomizer.Plot.StatisticalConfidenceIntervals.txt"; //$NON-NLS-1$
        plotOptions[EVENT_LIFTS_PLOT] = "ForecastingViewCustomizer.Plot.AggregateEventLifts.txt"; //$NON-NLS-1$
        plotOptions[OUTLIERS_PLOT] = "ForecastingViewCustomizer.Plot.EffectOfOutliers.txt"; //$NON-NLS-1$
        plotOptions[REC_FORECAST_PLOT] = "ForecastingViewCustomizer.Plot.ReconciledForecast.txt"; //$NON-NLS-1$
        plotOptions[REC_CONF_LIMITS_PLOT] = "ForecastingViewCustomizer.Plot.ReconciledConfidenceIntervals.txt"; //$NON-NLS-1$
        plotOptions[MANUAL_OVERRIDES_PLOT] = "ForecastingViewCustomizer.Plot.ManualOverrides.txt"; //$NON-NLS-1$
        plotOptions[FINAL_FORECAST_PLOT] = "ForecastingViewCustomizer.Plot.FinalForecast.txt"; //$NON-NLS-1$
        plotOptions[LEGEND_PLOT] = "ForecastingViewCustomizer.Plot.showLegend.txt"; //$NON-NLS-1$
        plotOptions[USE_AUTO_FORMAT_PLOT] = "ForecastingViewCustomizer.Plot.UseAutoFormat"; //$NON-NLS-1$
        plotOptions[DECIMAL_WIDTH_PLOT] = "ForecastingViewCustomizer.Plot.decimalWidth"; //$NON-NLS-1$
        plotOptions[DECIMAL_PLACES_PLOT] = "ForecastingViewCustomizer.Plot.decimalPlaces"; //$NON-NLS-1$
    }


    /**
     * One key serves every plot display choice, and getPropertyName returns it whatever option
     * index is passed.
     */
    static String[] plotDisplayOption = new String[1];
    static {
        plotDisplayOption[0] = "ForecastingViewCustomizer.PlotDisplay"; //$NON-NLS-1$
    }


    /**
     * This holds the last value passed to setPlotDisplayOptionValue. getPlotDisplayOptionValue
     * reads the stored preference instead.
     */
    private int plotDisplayOptionValue;

    /**
     * The format name is resolved on each call, so changes to the auto-format, width or decimals
     * preferences apply at the next call.
     */
    public SASFormat getDataTableFormat() {
        return SASFormat.getInstance(getNumberFormatForDataTable());
    }

    public SASFormat getPlotFormat() {
        return SASFormat.getInstance(getNumberFormatForPlot());
    }

    /**
     * @param show
     *            The _canShowHierarchy to set.
     */
    void setShowHierarchy(boolean show) {
        _canShowHierarchy = show;
    }

    /**
     * Hiding runs right after the flag changes, so turning model components off also clears the
     * event-lift and outlier preferences. Turning them on restores nothing.
     */
    void setShowModelComponents(boolean show) {
        _canShowModelComponents = show;
        hideModelComponentsIfNecessary();
    }

    /**
     * The value is stored under the single plot display key, and getPropertyName ignores the
     * option index 0 for this type.
     */
    void setPlotDisplayOptionValue(int optionValue) {
        this.plotDisplayOptionValue = optionValue;
        setValue(OPTION_TYPE_PLOTDISPLAY,0,optionValue); 
    }

    /**
     * @return Returns the _canShowHierarchy.
     */
    boolean isShowingHierarchy() {
        return _canShowHierarchy;
    }

    /**
     * @param show
     *            The _canShowRecon to set.
     */
    void setShowReconciliation(boolean show) {
        _canShowRecon = show;
    }

    /**
     * @return Returns the _canShowRecon.
     */
    boolean canShowReconciliation() {
        return _canShowRecon;
    }

    boolean canShowModelComponents() {
        return _canShowModelComponents;
    }

    /**
     * This writes false into the stored preferences, so the options stay off after the flag later
     * becomes true, until something sets them again.
     */
    void hideModelComponentsIfNecessary() {
        if (!_canShowModelComponents) {
            setValue(OPTION_TYPE_PLOT, EVENT_LIFTS_PLOT, false);
            setValue(OPTION_TYPE_PLOT, OUTLIERS_PLOT, false);

            setValue(OPTION_TYPE_TABLE, EVENT_LIFTS_TABLE, false);
            setValue(OPTION_TYPE_TABLE, OUTLIERS_TABLE, false);
        }
    }

    /**
     * The result is true if either statistical series is on, using the stored value or else the
     * hierarchy-dependent default.
     */
    boolean isPlotShowingStatistical() {
        return getValue(OPTION_TYPE_PLOT, STAT_FORECAST_PLOT) || getValue(OPTION_TYPE_PLOT, STAT_CONF_LIMITS_PLOT);
    }

    boolean isPlotShowingReconciled() {
        return getValue(OPTION_TYPE_PLOT, REC_FORECAST_PLOT) || getValue(OPTION_TYPE_PLOT, REC_CONF_LIMITS_PLOT);
    }

    /**
     * This turns both statistical series on and both reconciled series off;
     * setPlotShowingReconciled does the reverse.
     */
    void setPlotShowingStatistical() {
        setValue(OPTION_TYPE_PLOT, STAT_FORECAST_PLOT, true);
        setValue(OPTION_TYPE_PLOT, STAT_CONF_LIMITS_PLOT, true);
        setValue(OPTION_TYPE_PLOT, REC_FORECAST_PLOT, false);
        setValue(OPTION_TYPE_PLOT, REC_CONF_LIMITS_PLOT, false);
    }

    void setPlotShowingReconciled() {
        setValue(OPTION_TYPE_PLOT, STAT_FORECAST_PLOT, false);
        setValue(OPTION_TYPE_PLOT, STAT_CONF_LIMITS_PLOT, false);
        setValue(OPTION_TYPE_PLOT, REC_FORECAST_PLOT, true);
        setValue(OPTION_TYPE_PLOT, REC_CONF_LIMITS_PLOT, true);
    }

    /**
     * Plot keys take slots 0 to 12 and table keys take slots 13 to 26. The offset
     * DECIMAL_PLACES_TABLE is 13, which equals plotOptions.length, so the two lists meet with no
     * gap or overlap. The plot display key is not included.
     */
    public String[] getCustomizableProperties() {
        String[] allProps = new String[plotOptions.length + tableOptions.length];
        System.arraycopy(plotOptions, 0, allProps, 0, plotOptions.length);
        System.arraycopy(tableOptions, 0, allProps, DECIMAL_PLACES_TABLE, tableOptions.length);
        return allProps;
    }

    /**
     * This returns the shared static array itself, so a caller's writes change the keys for every
     * instance.
     */
    public String[] getPlotOptions() {
        return plotOptions;
    }

    public String[] getTableOptions() {
        return tableOptions;
    }

    public String[] getPlotDisplayOptions() {
        return plotDisplayOption;
    }

    /**
     * The type is decided by key, not by index. Any key other than the four width and decimals
     * keys, including one that matches nothing, is reported as Boolean.
     */
    @Override
    public Class getPropertyType(String customizableProperty) {
        // Only the DECIMAL_WIDTH_XXX and DECIMAL_PLACES_XXX are INTEGER.
        if (customizableProperty.equals(plotOptions[DECIMAL_PLACES_PLOT])
                || customizableProperty.equals(plotOptions[DECIMAL_WIDTH_PLOT])
                || customizableProperty.equals(tableOptions[DECIMAL_PLACES_TABLE])
                || customizableProperty.equals(tableOptions[DECIMAL_WIDTH_TABLE])) {
            return Integer.class;
        } else {
            return Boolean.class;
        }
    }

    /**
     * @param customizableProperty
     *            The key to retrieve for the particular customizer
     * @param defaultValue
     *            The value used if the key does not exist
     * @return Value of the key requested, or the default value if the key
     *         does not exist.
     */
    public Object getValueForCustomizableProperty(String customizableProperty, Object defaultValue) {
        // These start as Boolean.FALSE and Integer -1. With no preferencesHolder or a null
        // default, the result is FALSE or -1, not the default passed in.
        Boolean val = Boolean.FALSE;
        Object returnVal = val;
        Integer intVal = new Integer(-1);

        if (getPropertyType(customizableProperty) == Boolean.class) {
            if (preferencesHolder != null && defaultValue != null) {
                // The default must be a Boolean in this branch and an Integer in the other,
                // matching getPropertyType; any other type fails the cast.
                val = preferencesHolder.getPreferences(customizableProperty, ((Boolean) defaultValue).booleanValue());
            }
            returnVal = val;
        } else if (getPropertyType(customizableProperty) == Integer.class) {
            if (preferencesHolder != null && defaultValue != null) {
                intVal = preferencesHolder.getPreferences(customizableProperty, ((Integer) defaultValue).intValue());
            }
            returnVal = intVal;
        }
        return returnVal;

    }

    /**
     * An out-of-range option index throws from the array access, and an unknown option type yields
     * null.
     */
    String getPropertyName(int optionType, int option) {
        switch (optionType) {
            case OPTION_TYPE_PLOT:
                return plotOptions[option];
            case OPTION_TYPE_TABLE:
                return tableOptions[option];
            case OPTION_TYPE_PLOTDISPLAY:
                return plotDisplayOption[0];
            default:
                return null;
        }
    }

    /**
     * Only plot and table types are read; for any other type val stays null and the result is
     * false. For example, with a preferencesHolder that has no stored value,
     * getValue(OPTION_TYPE_PLOT, LEGEND_PLOT) returns the default TRUE.
     */
    boolean getValue(int optionType, int option) {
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
     * Without a preferencesHolder, the write is dropped without any error.
     */
    void setValue(int optionType, int option, boolean optionVal) {
        String prop = getPropertyName(optionType, option);
        if (preferencesHolder != null)
            preferencesHolder.setPreferences(prop, optionVal);
    }

    /**
     * This int overload is the one used for the plot display value.
     */
    void setValue(int optionType, int option, int optionVal) {
        String prop = getPropertyName(optionType, option);
        if (preferencesHolder != null)
            preferencesHolder.setPreferences(prop, optionVal);
    }

    /**
     * Without a preferencesHolder the default is returned. Any option other than the width one
     * gets the decimals default, and an unknown option type returns -1.
     */
    int getFormatOptionValue(int optionType, int option) {
        int returnVal = -1;
        int defaultVal = -1;

        switch (optionType) {
            case OPTION_TYPE_PLOT:
                // Only the width index gets the default 12. Every other index, including the
                // boolean options, gets the decimals default 3.
                defaultVal = (option == DECIMAL_WIDTH_PLOT ? getDefaultForWidthOption() : getDefaultForDecimalsOption());
                returnVal = (preferencesHolder != null) ? preferencesHolder.getPreferences(plotOptions[option], defaultVal) : defaultVal;
                break;
            case OPTION_TYPE_TABLE:
                defaultVal = (option == DECIMAL_WIDTH_TABLE ? getDefaultForWidthOption() : getDefaultForDecimalsOption());
                returnVal = (preferencesHolder != null) ? preferencesHolder.getPreferences(tableOptions[option], defaultVal) : defaultVal;
                break;
        }

        return returnVal;
    }

    /**
     * This reads the stored plot display choice, with default 0, which is SHOW_HISTORY_FORECAST.
     */
    int getPlotDisplayOptionValue() {
        int returnVal = 0;
        // Default: showing history and forecast
        int defaultVal = 0;
        returnVal = preferencesHolder.getPreferences(plotDisplayOption[0], defaultVal);
        return returnVal;

    }

    /**
     * With auto format off and the default width and decimals, the name is built as NLNUM + 12 + .
     * + 3 = NLNUM12.3. With auto format on, the fixed auto name is returned and width and decimals
     * are not read.
     */
    String getNumberFormatForDataTable() {
        boolean isAutoFormatUsed = getValue(OPTION_TYPE_TABLE, USE_AUTO_FORMAT_TABLE);
        if (isAutoFormatUsed) {
            return defaultFormatNameForDataTable;
        }
        StringBuffer buf = new StringBuffer(defaultFormatName);
        buf.append(getFormatOptionValue(OPTION_TYPE_TABLE, DECIMAL_WIDTH_TABLE));
        buf.append("."); //$NON-NLS-1$
        buf.append(getFormatOptionValue(OPTION_TYPE_TABLE, DECIMAL_PLACES_TABLE));
        return buf.toString();
    }

    /**
     * This builds the name the same way as for the table but from the plot keys, so the plot and
     * the table can use different widths and decimals.
     */
    String getNumberFormatForPlot() {
        boolean isAutoFormatUsed = getValue(OPTION_TYPE_PLOT, USE_AUTO_FORMAT_PLOT);
        if (isAutoFormatUsed) {
            return defaultFormatNameForPlot;
        }
        StringBuffer buf = new StringBuffer(defaultFormatName);
        buf.append(getFormatOptionValue(OPTION_TYPE_PLOT, DECIMAL_WIDTH_PLOT));
        buf.append("."); //$NON-NLS-1$
        buf.append(getFormatOptionValue(OPTION_TYPE_PLOT, DECIMAL_PLACES_PLOT));
        return buf.toString();
    }

    int getDefaultForWidthOption() {
        return 12;
    }

    int getDefaultForDecimalsOption() {
        return 3;
    }

    /**
     * These defaults apply only when no value is stored. The reconciled forecast column defaults
     * to on only when both flags are true.
     */
    Boolean getDefaultForTableOption(int option) {
        switch (option) {

            case HISTORICAL_DATA_TABLE:
            case STAT_FORECAST_TABLE:
            case FINAL_FORECAST_TABLE:
            case MANUAL_OVERRIDES_TABLE:
                // default is on
                return Boolean.TRUE;

            case STAT_CONF_LIMITS_TABLE:
            case EVENT_LIFTS_TABLE:
            case OUTLIERS_TABLE:
            case EFFECT_OF_RECON_TABLE:
            case EFFECT_OVERRIDES_TABLE:
            case REC_CONF_LIMITS_TABLE:
                // default is off
                return Boolean.FALSE;

            case REC_FORECAST_TABLE:
                // Available only for top node
                if (_canShowHierarchy && _canShowRecon)
                    return Boolean.TRUE;
                else
                    return Boolean.FALSE;

            case USE_AUTO_FORMAT_TABLE:
                return Boolean.TRUE;

            default:
                return Boolean.FALSE;

        }
    }

    /**
     * Statistical and reconciled plot series default in opposite ways: both flags true gives
     * reconciled on and statistical off, and any other combination gives the reverse.
     */
    Boolean getDefaultForPlotOption(int option) {
        switch (option) {

            case HISTORICAL_DATA_PLOT:
                return Boolean.TRUE;

            case EVENT_LIFTS_PLOT:
            case OUTLIERS_PLOT:
                return Boolean.FALSE;

            case STAT_FORECAST_PLOT:
            case STAT_CONF_LIMITS_PLOT:
                if (_canShowHierarchy && _canShowRecon) {
                    // top node
                    return Boolean.FALSE;
                } else {
                    return Boolean.TRUE;
                }

            case REC_FORECAST_PLOT:
            case REC_CONF_LIMITS_PLOT:

                if (_canShowHierarchy && _canShowRecon) {
                    // at top node
                    return Boolean.TRUE;
                } else {
                    return Boolean.FALSE;
                }

            case FINAL_FORECAST_PLOT:
            case MANUAL_OVERRIDES_PLOT:
            case LEGEND_PLOT:
            case USE_AUTO_FORMAT_PLOT:
                return Boolean.TRUE;

            default:
                return Boolean.FALSE;
        }
    }

}
