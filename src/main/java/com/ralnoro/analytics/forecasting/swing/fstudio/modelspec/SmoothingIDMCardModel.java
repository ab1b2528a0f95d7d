package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

/**
 * The <code>SmoothingIDMCardModel</code> interface that provides all the specification that is
 * specific to <code>SmoothingIDMModelSpec</code>
 *
 */
public interface SmoothingIDMCardModel {
    /**
     * Interface fields are implicitly public static final, and these have constant initializers,
     * so callers compile their values in; changing one means recompiling every class that uses it.
     */
    final double RANGE_ZERO = 0.0d;
    final double RANGE_ONE = 1.0d;
    /**
     * Forecast method strings for setForecastMethod and getForecastMethod, which the isXxxForecast
     * queries below name one by one.
     */
    final String FORECAST_METHOD_SIMPLE = "SIMPLE";
    final String FORECAST_METHOD_DOUBLE = "DOUBLE";
    final String FORECAST_METHOD_LINEAR = "LINEAR";
    final String FORECAST_METHOD_DAMPTREND = "DAMPTREND";
    final String FORECAST_METHOD_BEST = "BEST";
    final String FORECAST_METHOD_BESTN = "BESTN";
    final String FORECAST_METHOD_BESTS = "BESTS";
    final String FORECAST_METHOD_SEASONAL = "SEASONAL";
    /**
     * The constant's name and its value are spelled differently; the value "MULTSEASONAL" is the
     * string a forecast method holds, so match on the value, not the name.
     */
    final String FORECAST_METHOD_MUTLISEASONAL = "MULTSEASONAL";
    final String FORECAST_METHOD_WINTERS = "WINTERS";
    final String FORECAST_METHOD_ADDWINTERS = "ADDWINTERS";
    /**
     * Component names in mixed case, unlike the other upper-case constants. There is one per group
     * of per-component accessors below (Level, Trend, Damping, Season, Weight).
     */
    final String SMOOTHING_COMP_LEVEL = "Level";
    final String SMOOTHING_COMP_TREND = "Trend";
    final String SMOOTHING_COMP_DAMPING = "Damping";
    final String SMOOTHING_COMP_SEASON = "Season";
    final String SMOOTHING_COMP_WEIGHT = "Weight";
    /**
     * TRANSFORM_TYPE_AUTO is defined here but is not among the values that the setTransformType
     * javadoc lists as valid.
     */
    final String TRANSFORM_TYPE_NONE = "NONE";
    final String TRANSFORM_TYPE_LOG = "LOG";
    final String TRANSFORM_TYPE_SQRT = "SQRT";
    final String TRANSFORM_TYPE_LOGISTIC = "LOGISTIC";
    final String TRANSFORM_TYPE_BOXCOX = "BOXCOX";
    final String TRANSFORM_TYPE_AUTO = "AUTO";
    final String OPTIONS_FORECAST_MEAN = "MEAN";
    final String OPTIONS_FORECAST_MEDIAN = "MEDIAN";


    /**
     * Returns the transform type
     * @return Returns the transform type
     */
    public String getTransformType();

    /**
     * This method is used to set the transform type; valid values are TRANSFORM_TYPE_NONE;
     * TRANSFORM_TYPE_LOG; TRANSFORM_TYPE_SQRT; TRANSFORM_TYPE_LOGISTIC; TRANSFORM_TYPE_BOXCOX;
     *
     * @param type transform type
     */
    public void setTransformType(String type);

    /**
     * This method is used to set the BoxCox Tranform Parameter
     *
     * @param value the BoxCox transformation parameter
     */
    public void setBoxCoxParameter(double value);

    /**
     * This method is used to get the BoxCox Tranform Parameter
     *
     * @return the BoxCox transformation parameter
     */
    public double getBoxCoxParameter();

    /**
     * This method is used to get the <code>FORECAST_METHOD</code> type
     *
     * @return return the current forecast method
     */
    public String getForecastMethod();

    /**
     * This method is used to set the <code>FORECAST_METHOD</code> type
     *
     * @param method  forecast method
     */
    public void setForecastMethod(String method);

    /**
     * This method is used to determine if the <code>FORECAST_METHOD</code> is set to double
     *
     * @return true if the forecast model is <code>FORECAST_METHOD_DOUBLE </code>
     */
    public boolean isDoubleForecast();

    /**
     * This method is used to determine if the <code>FORECAST_METHOD</code> is set to bestN
     *
     * @return true if the forecast model is <code>FORECAST_METHOD_BESTN</code>
     */
    public boolean isBestNForecast();

    /**
     * This method is used to determine if the <code>FORECAST_METHOD</code> is set to fall
     * <code>FORECAST_METHOD_BESTS</code>
     *
     * @return true if the forecast model is <code>FORECAST_METHOD_BESTS</code>
     */
    public boolean isBestSForecast();

    /**
     * This method is used to determine if the <code>FORECAST_METHOD</code> is set to fall
     * <code>FORECAST_METHOD_BEST</code>
     *
     * @return true if the forecast model is <code>FORECAST_METHOD_BEST</code>
     */
    public boolean isBestForecast();

    /**
     * This method is used to determine if the <code>FORECAST_METHOD</code> is set to fall
     * <code>FORECAST_METHOD_SIMPLE</code>
     *
     * @return true if the forecast model is <code>FORECAST_METHOD_SIMPLE</code>
     */
    public boolean isSimpleForecast();

    /**
     * This method is used to determine if the <code>FORECAST_METHOD</code> is set to fall
     * <code>FORECAST_METHOD_SEASONAL</code>
     *
     * @return true if the forecast model is <code>FORECAST_METHOD_SEASONAL</code>
     */
    public boolean isSeasonalForecast();

    /**
     * This method is used to determine if the <code>FORECAST_METHOD</code> is set to fall
     * <code>FORECAST_METHOD_DAMPTREND</code>
     *
     * @return true if the forecast model is <code>FORECAST_METHOD_DAMPTREND</code>
     */
    public boolean isDampTrendForecast();

    /**
     * This method is used to determine if the <code>FORECAST_METHOD</code> is set to fall
     * <code>FORECAST_METHOD_ADDWINTERS</code>
     *
     * @return true if the forecast model is <code>FORECAST_METHOD_ADDWINTERS</code>
     */
    public boolean isAddWintersForecast();

    /**
     * This method is used to determine if the <code>FORECAST_METHOD</code> is set to fall
     * <code>FORECAST_METHOD_WINTERS</code>
     *
     * @return true if the forecast model is <code>FORECAST_METHOD_WINTERS</code>
     */
    public boolean isWintersForecast();

    /**
     * This method is used to determine if the <code>FORECAST_METHOD</code> is set to fall
     * <code>FORECAST_METHOD_LINEAR</code>
     *
     * @return true if the forecast model is <code>FORECAST_METHOD_LINEAR</code>
     */
    public boolean isLinearForecast();

    /**
     * This method is used to get the selection code for determining the forecast method
     *
     * @return the selection code
     */
    public String getSelectionCode();

    /**
     * This method is used to set the selection code for determining the forecast method;
     *
     * @param selectionCode the selection code
     */
    public void setSelectionCode(String selectionCode);

    /**
     * This method returns the list of selection criteria that are available
     *
     * @return Returns criteria options that are avilable
     */
    public String[] getCriteriaShortNames();

    /**
     * This method sets all weights to be unrestricted
     */
    public void setNoRestrictionOnAllWeights();

    /**
     * This method sets all weights to be within range
     */
    public void setAllWeightsWithInRange();

    /**
     * Forces all the weights to auto and may loose the ranges
     */
    public void resetAllWeights();

    /**
     * Set the stability restriction
     *
     * @param stability restriction imposed
     */
    public void setStability(boolean stability);

    /**
     * Set the no estimation flag
     *
     * @param flag no estimation
     */
    public void setNoEstimate(boolean flag);

    /**
     * Returns true if the no estimation flag is set
     *
     * @return Returns true if the no estimation flag is set
     */
    public boolean isNoEstimate();

    /**
     * Returns the stability requirement
     *
     * @return Returns the stability requirement
     */
    public boolean isStability();

    /**
     * Are all the weights fixed within range
     */
    public boolean areAllWeightsWithInRange();

    /**
     * Indicates if there are any restrictions for the weights
     */
    public boolean isNoRestrictionOnAllWeights();

    /**
     * Indicates the lower limit of the level component
     *
     * @return Returns lower limit
     */
    public double getLowerValueForLevel();

    /**
     * Sets the lower limit of the level component
     *
     * @param value lower limit of the component
     */
    public void setLowerValueForLevel(double value);

    /**
     * Indicates the upper limit of the level component
     *
     * @return Returns upper limit
     */
    public double getUpperValueForLevel();

    /**
     * Upper limit of the level component, the counterpart of setLowerValueForLevel. The Trend,
     * Damping, Season and Weight groups below repeat this same set of lower, upper, initial and
     * restriction accessors.
     */
    public void setUpperValueForLevel(double value);

    /**
     * The initial value pairs with setNoInitialValueForLevel and isInitialValueSpecifiedForLevel,
     * so a caller can tell a given value apart from none.
     */
    public double getInitialValueForLevel();

    public void setInitialValueForLevel(double val);

    public void setNoInitialValueForLevel();

    public boolean isInitialValueSpecifiedForLevel();

    public boolean areNoWeightsRestrictedForLevel();

    public void setNoRestrictionForLevel();

    /**
     * Same accessor set as for Level, applied to the Trend component.
     */
    public double getLowerValueForTrend();

    public void setLowerValueForTrend(double value);

    public double getUpperValueForTrend();

    public void setUpperValueForTrend(double value);

    public double getInitialValueForTrend();

    public void setInitialValueForTrend(double val);

    public void setNoInitialValueForTrend();

    public boolean isInitialValueSpecifiedForTrend();

    public boolean areNoWeightsRestrictedForTrend();

    public void setNoRestrictionForTrend();

    /**
     * Same accessor set as for Level, applied to the Damping component.
     */
    public double getLowerValueForDamping();

    public void setLowerValueForDamping(double value);

    public double getUpperValueForDamping();

    public void setUpperValueForDamping(double value);

    public double getInitialValueForDamping();

    public void setInitialValueForDamping(double val);

    public void setNoInitialValueForDamping();

    public boolean isInitialValueSpecifiedForDamping();

    public boolean areNoWeightsRestrictedForDamping();

    public void setNoRestrictionForDamping();

    /**
     * Same accessor set as for Level, applied to the Season component.
     */
    public double getLowerValueForSeason();

    public void setLowerValueForSeason(double value);

    public double getUpperValueForSeason();

    public void setUpperValueForSeason(double value);

    public double getInitialValueForSeason();

    public void setInitialValueForSeason(double val);

    public void setNoInitialValueForSeason();

    public boolean isInitialValueSpecifiedForSeason();

    public boolean areNoWeightsRestrictedForSeason();

    public void setNoRestrictionForSeason();

    /**
     * Same accessor set as for Level, applied to the component named by SMOOTHING_COMP_WEIGHT.
     */
    public double getLowerValueForWeight();

    public void setLowerValueForWeight(double value);

    public double getUpperValueForWeight();

    public void setUpperValueForWeight(double value);

    public double getInitialValueForWeight();

    public void setInitialValueForWeight(double val);

    public void setNoInitialValueForWeight();

    public boolean isInitialValueSpecifiedForWeight();

    public boolean areNoWeightsRestrictedForWeight();

    public void setNoRestrictionForWeight();

    /**
     * Indicates the type of average used for computing the initial values of the various component
     *
     * @return average option.
     */
    public String getAveragingOption();

    /**
     * Sets the type of average used for computing the initial values of the various components
     *
     * @param option type
     */
    public void setAveragingOption(String option);


    /**
     * Set the property name of the property when the transform is changed
     *
     * @param name property name
     */
    public void setTransformChangedPropertyName(String name);

    /**
     * Get the property name of the property when the transform is change
     *
     * @return transform property name
     */
    public String getTransformChangedPropertyName();

    /**
     * Returns true if <code>FORECASTSTEP</code> is greater than the
     * <code>SEASONLENGTH</code>
     *
     * @return Returns true if <code>FORECASTSTEP</code> is greater than
     *         <code>SEASONLENGTH</code>
     */
    public boolean isSeasonal();

    /**
     * Indicates if the series is positive.
     *
     * @return true if the series is positive
     */
    public boolean isSeriesPositive() throws ForecastingException;

    /**
     * Remove a component
     */
    public void removeComponent();

    /**
     * The name ends in a lower-case "criteria", so implementations must use this exact spelling to
     * override it.
     */
    public String getSystemSelectioncriteria();
}
