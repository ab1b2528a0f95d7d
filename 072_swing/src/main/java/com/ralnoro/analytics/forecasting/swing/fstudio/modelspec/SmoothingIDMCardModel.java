/*
 * Declares what a smoothing card model must offer, along with the string codes it works with for
 * forecast methods, smoothing components, transforms and forecast options. Callers choose a
 * forecast method and a transform, then set lower and upper bounds and an optional initial value
 * for each of five components: level, trend, damping, season and weight. Separate switches set
 * weight restrictions for all components at once. The isXForecast predicates report the current
 * method, so callers can branch on it without comparing strings.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import com.ralnoro.analytics.forecasting.ForecastingException;

public interface SmoothingIDMCardModel {
	/**
	 * The two ends of the 0 to 1 range, held as doubles so they compare directly with the double
	 * bound and initial values below.
	 */
	public static final double RANGE_ZERO = 0;
	public static final double RANGE_ONE = 1;
	/**
	 * Forecast method codes passed to setForecastMethod and returned by getForecastMethod.
	 */
	public static final String FORECAST_METHOD_SIMPLE = "SIMPLE";
	public static final String FORECAST_METHOD_DOUBLE = "DOUBLE";
	public static final String FORECAST_METHOD_LINEAR = "LINEAR";
	public static final String FORECAST_METHOD_DAMPTREND = "DAMPTREND";
	public static final String FORECAST_METHOD_BEST = "BEST";
	public static final String FORECAST_METHOD_BESTN = "BESTN";
	public static final String FORECAST_METHOD_BESTS = "BESTS";
	public static final String FORECAST_METHOD_SEASONAL = "SEASONAL";
	public static final String FORECAST_METHOD_MUTLISEASONAL = "MULTSEASONAL";
	public static final String FORECAST_METHOD_WINTERS = "WINTERS";
	public static final String FORECAST_METHOD_ADDWINTERS = "ADDWINTERS";
	/**
	 * Component labels, one for each group of ten bound and initial-value methods below.
	 */
	public static final String SMOOTHING_COMP_LEVEL = "Level";
	public static final String SMOOTHING_COMP_TREND = "Trend";
	public static final String SMOOTHING_COMP_DAMPING = "Damping";
	public static final String SMOOTHING_COMP_SEASON = "Season";
	public static final String SMOOTHING_COMP_WEIGHT = "Weight";
	/**
	 * Transform codes for setTransformType; the Box-Cox transform also takes a numeric parameter,
	 * set through setBoxCoxParameter.
	 */
	public static final String TRANSFORM_TYPE_NONE = "NONE";
	public static final String TRANSFORM_TYPE_LOG = "LOG";
	public static final String TRANSFORM_TYPE_SQRT = "SQRT";
	public static final String TRANSFORM_TYPE_LOGISTIC = "LOGISTIC";
	public static final String TRANSFORM_TYPE_BOXCOX = "BOXCOX";
	public static final String TRANSFORM_TYPE_AUTO = "AUTO";
	/**
	 * Codes for the forecast statistic: mean or median.
	 */
	public static final String OPTIONS_FORECAST_MEAN = "MEAN";
	public static final String OPTIONS_FORECAST_MEDIAN = "MEDIAN";

	public String getTransformType();

	public void setTransformType(String type);

	public void setBoxCoxParameter(double value);

	public double getBoxCoxParameter();

	public String getForecastMethod();

	public void setForecastMethod(String method);

	/**
	 * Each predicate tests the current forecast method against one method code.
	 */
	public boolean isDoubleForecast();

	public boolean isBestNForecast();

	public boolean isBestSForecast();

	public boolean isBestForecast();

	public boolean isSimpleForecast();

	public boolean isSeasonalForecast();

	public boolean isDampTrendForecast();

	public boolean isAddWintersForecast();

	public boolean isWintersForecast();

	public boolean isLinearForecast();

	/**
	 * The selection code is read and written as a string; getCriteriaShortNames supplies the short
	 * names of the available criteria.
	 */
	public String getSelectionCode();

	public void setSelectionCode(String value);

	public String[] getCriteriaShortNames();

	/**
	 * Three calls set the weight restriction for every component at once, and two report it.
	 */
	public void setNoRestrictionOnAllWeights();

	public void setAllWeightsWithInRange();

	public void resetAllWeights();

	/**
	 * Stability and no-estimate are independent boolean flags, each with a setter and a getter.
	 */
	public void setStability(boolean value);

	public void setNoEstimate(boolean value);

	public boolean isNoEstimate();

	public boolean isStability();

	public boolean areAllWeightsWithInRange();

	public boolean isNoRestrictionOnAllWeights();

	/**
	 * Level bounds and initial value; setNoInitialValueForLevel clears the initial value, which
	 * isInitialValueSpecifiedForLevel then reports as absent.
	 */
	public double getLowerValueForLevel();

	public void setLowerValueForLevel(double value);

	public double getUpperValueForLevel();

	public void setUpperValueForLevel(double value);

	public double getInitialValueForLevel();

	public void setInitialValueForLevel(double value);

	/**
	 * Removes the initial value rather than setting it to a number, so zero remains a valid
	 * initial value.
	 */
	public void setNoInitialValueForLevel();

	public boolean isInitialValueSpecifiedForLevel();

	public boolean areNoWeightsRestrictedForLevel();

	public void setNoRestrictionForLevel();

	/**
	 * Trend follows the same ten-method pattern as level.
	 */
	public double getLowerValueForTrend();

	public void setLowerValueForTrend(double value);

	public double getUpperValueForTrend();

	public void setUpperValueForTrend(double value);

	public double getInitialValueForTrend();

	public void setInitialValueForTrend(double value);

	public void setNoInitialValueForTrend();

	public boolean isInitialValueSpecifiedForTrend();

	public boolean areNoWeightsRestrictedForTrend();

	public void setNoRestrictionForTrend();

	/**
	 * Damping follows the same ten-method pattern as level.
	 */
	public double getLowerValueForDamping();

	public void setLowerValueForDamping(double value);

	public double getUpperValueForDamping();

	public void setUpperValueForDamping(double value);

	public double getInitialValueForDamping();

	public void setInitialValueForDamping(double value);

	public void setNoInitialValueForDamping();

	public boolean isInitialValueSpecifiedForDamping();

	public boolean areNoWeightsRestrictedForDamping();

	public void setNoRestrictionForDamping();

	/**
	 * Season follows the same ten-method pattern as level.
	 */
	public double getLowerValueForSeason();

	public void setLowerValueForSeason(double value);

	public double getUpperValueForSeason();

	public void setUpperValueForSeason(double value);

	public double getInitialValueForSeason();

	public void setInitialValueForSeason(double value);

	public void setNoInitialValueForSeason();

	public boolean isInitialValueSpecifiedForSeason();

	public boolean areNoWeightsRestrictedForSeason();

	public void setNoRestrictionForSeason();

	/**
	 * Weight follows the same ten-method pattern as level.
	 */
	public double getLowerValueForWeight();

	public void setLowerValueForWeight(double value);

	public double getUpperValueForWeight();

	public void setUpperValueForWeight(double value);

	public double getInitialValueForWeight();

	public void setInitialValueForWeight(double value);

	public void setNoInitialValueForWeight();

	public boolean isInitialValueSpecifiedForWeight();

	public boolean areNoWeightsRestrictedForWeight();

	public void setNoRestrictionForWeight();

	/**
	 * Takes one of the OPTIONS_FORECAST codes.
	 */
	public String getAveragingOption();

	public void setAveragingOption(String option);

	/**
	 * Stores the name of a property as a plain string, with a matching getter.
	 */
	public void setTransformChangedPropertyName(String value);

	public String getTransformChangedPropertyName();

	public boolean isSeasonal();

	/**
	 * This is the only method here that declares ForecastingException, so every caller must catch
	 * or rethrow it.
	 */
	public boolean isSeriesPositive() throws ForecastingException;

	public void removeComponent();

	public String getSystemSelectioncriteria();


}
