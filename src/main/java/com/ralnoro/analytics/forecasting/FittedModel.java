package com.ralnoro.analytics.forecasting;

/**
 * A <code>FittedModel</code> represents a time series model (that is, an ARIMA
 * or exponential smoothing model) estimated using real data that conforms to a
 * given <code>DataSpecification</code>.
 * <p>
 * The accessor methods defined here expose the information describing the
 * fitted model.
 */
public interface FittedModel {

	/*
	 * Source constants
	 */

	/**
	 * Unit
	 */
	public static final int UNIT_MSL = 100;

	/**
	 * Default
	 */
	public static final int DEFAULT_MSL = 101;


	/*
	 * status constants
	 */

	/**
	 * FIT: no problems detected.
	 */
	public static final int STATUS_FIT = 0;

	/**
	 * FAIL_SELECT: Failure to select a suitable model.
	 */
	public static final int STATUS_FAIL_SELECT = 3000;

	/**
	 * FAIL_SELECT_NOALTLIST: Failure to select a suitable model and no
	 * alternate model list was provided.
	 */
	public static final int STATUS_FAIL_SELECT_NOALTLIST = 3001;

	/**
	 * DROPPED_INPUT: Incorrect or missing values for independent series.
	 */
	public static final int STATUS_DROPPED_INPUT = 3002;

	/**
	 * DEFAULT_MSL: Default model list was used in place of the requested list.
	 */
	public static final int STATUS_DEFAULT_LIST = 3003;

	/**
	 * EXCEPTION_SMOOTH: Series has one or more exception values - such
	 * as negative values for a model that is transformed with a log, square
	 * root or reciprocal transformation.
	 */
	public static final int STATUS_EXCEPTION_SMOOTH = 3004;

	/**
	 * EXCEPTION_NAIVE: Built-in model failed (for seasonal) so fall back to
	 * naive model.
	 */
	public static final int STATUS_EXCEPTION_NAIVE = 3005;

	/**
	 * EXCEPTION_MISSING: "Too much" missing data.
	 */
	public static final int STATUS_EXCEPTION_MISSING = 3006;

	/**
	 * MINOBS_MEAN: fall back to mean after detecting there is insufficient data
	 * for specified values of the minobs= option.
	 */
	public static final int STATUS_MINOBS_MEAN = 3007;

	/**
	 * INSUFFICIENT_DATA: fall back after detecting there is
	 * insufficient data for specified values of the minobs= option.
	 */
	public static final int STATUS_INSUFFICIENT_DATA = 3008;

	/**
	 * Rejected: specification requested rejection of this model.
	 */
	public static final int STATUS_REJECTED = -1;

	/**
	 * Returns the code indicating how this model was constructed. Valid values
	 * are {@link #UNIT_MSL UNIT_MSL} or {@link #DEFAULT_MSL DEFAULT_MSL}.
	 *
	 * @return the integer code indicating how this model was constructed
	 * @throws FittedModelException
	 */
	public int getSource() throws FittedModelException;

	/**
	 * Returns the code indicating the outcome status when fitting this model.
	 * If the model was fitted successfully, the value will be
	 * <code>STATUS_FIT</code>. Otherwise, the value will be one of the
	 * following status codes:
	 * <ul>
	 * <li><code>STATUS_FAIL_SELECT</code>, when model selection failed;</li>
	 * <li><code>STATUS_FAIL_SELECT_NOALTLIST</code>, when model selection
	 * failed and no alternate model list was provided;</li>
	 * <li><code>STATUS_DROPPED_INPUT</code>, when incorrect/missing values for
	 * independent series were detected;</li>
	 * <li><code>STATUS_DEFAULT_LIST</code>, when the default model list was
	 * used in place of the requested list;</li>
	 * <li><code>STATUS_EXCEPTION_SMOOTH</code>, when the series contains one or
	 * more exception values, such as negative values for a model that is
	 * transformed with a log, square root or reciprocal transformation;</li>
	 * <li><code>STATUS_EXCEPTION_NAIVE</code>, when the built-in model failed
	 * for seasonal data and fall back to the naive model;</li>
	 * <li><code>STATUS_EXCEPTION_MISSING</code>, when "too much" of the data is
	 * missing;</li>
	 * <li><code>STATUS_MINOBS_MEAN</code>, when a fall back to the mean model
	 * was performed after detecting insufficient data;</li>
	 * <li><code>STATUS_INSUFFICIENT_DATA</code>, when a fall back to the naive
	 * model was performed after detecting insufficient data.</li>
	 * </ul>
	 *
	 * @return the status code
	 * @throws FittedModelException
	 *
	 * @see #getStatusMessage()
	 */
	public int getStatus() throws FittedModelException;

	/**
	 * Returns a localized version of the message describing the outcome status
	 * when fitting this model.
	 *
	 * @return the L10N message String describing the outcome status
	 *
	 * @see #getStatus()
	 */
	public String getStatusMessage();

	/**
	 * Returns the name of this model as recognized by SAS.
	 *
	 * @return the SAS name of this model
	 * @throws FittedModelException
	 */
	public String getSASName() throws FittedModelException;

	/**
	 * Returns a name for the selection list containing this model.
	 *
	 * @return the name of the model selection list containing this model
	 * @throws FittedModelException
	 */
	public String getModelSelectionListName() throws FittedModelException;

	/**
	 * Returns the Statistic of Fit of the specified type associated with this
	 * model.
	 *
	 * @param statisticsOfFitType
	 *            the type of Statistic of Fit requested
	 * @return the Statistic of Fit
	 */
	public StatisticsOfFit getStatisticsOfFit(int statisticsOfFitType) throws FittedModelException;

	/**
	 * Returns the Statistical Forecast of this <code>FittedModel</code>.
	 *
	 * @return the statistical forecast of this model
	 */
	public Forecast getStatisticalForecast();

	/**
	 * Returns the Reconciled Forecast of this hierarchical
	 * <code>FittedModel</code>.
	 *
	 * @return the reconciled forecast of this hierarchical model
	 */
	public Forecast getReconciledForecast();

	/**
	 * Returns the Reconciled Forecast of this <code>FittedModel</code>
	 * containing a vector of user overrides.
	 *
	 * @return the reconciled forecast of this model containing user overrides
	 */
	public Forecast getReconciledOverrideForecast();

	/**
	 * Returns a value indicating whether this <code>FittedModel</code>
	 * represents the benchmark (or baseline) model.
	 *
	 * @return <code>true</code> if this <code>FittedModel</code> represents the
	 *         benchmark (or baseline) model, and <code>false</code> otherwise
	 */
	public boolean isBaseline();

	/*
	 * Methods to return invariant attributes of the fitted model
	 */

	/**
	 * Returns the Parameter Estimates for this model. If there are no estimable
	 * parameters (as in the case of a <i>Mean</i> model), this method returns a
	 * null result.
	 *
	 * @return the array of Parameter Estimates for this model
	 */
	public ParameterEstimate[] getParameterEstimates() throws FittedModelException;

}
