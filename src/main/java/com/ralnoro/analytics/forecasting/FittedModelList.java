package com.ralnoro.analytics.forecasting;

/**
 * A <code>FittedModelList</code> represents a list of estimated time series
 * models; that is, an ARIMA or exponential smoothing model estimated using real
 * data that conforms to a given <code>DataSpecification</code>.
 * <p>
 * The accessor methods defined here expose the information describing the
 * fitted models.
 *
 */
public interface FittedModelList {


	/**
	 * Returns the fitted model associated with the specified model name.
	 * 
     * @param modelName
     *            the name of this model
	 * @return the fitted model associated with the specified model name
	 * @throws FittedModelException
	 */

	public FittedModel getFittedModel(String modelName) throws FittedModelException;

	public FittedModel getFittedModel(String modelName, boolean caseInsensitive) throws FittedModelException;


   /**
    * Returns an array String containing the names of models included in this list.
    * 
    * @return an array String containing the names of models included in this list
    * @throws FittedModelException
    */
   public String[] getModelNames () throws FittedModelException;

	/**
	 * Returns the fitted benchmark (or baseline) model; that is, a model that
	 * reflects the standard model used by the client site.
	 *
	 * @return the fitted benchmark (or baseline) model
	 * @throws FittedModelException
	 */
	public FittedModel getBaselineFittedModel() throws FittedModelException;

	/**
	 * Returns the Statistics Of Fit of the specified type associated with
	 * the specified model in this <code>FittedModelList</code>.
	 *
	 * @param statisticsOfFitType
	 *            the type of Statistic Of Fit requested
	 * @param modelName
	 *            the name of the target model
	 * @return the Statistic of Fit
	 */
	public StatisticsOfFit getStatisticsOfFit(int statisticsOfFitType, String modelName) throws FittedModelException;


	/**
	 * Returns the run-time best model in this list according to the specified
	 * Statistics Of Fit.
	 *
	 * @param sof -
	 *            Statistics Of Fit to use as selection criterion
	 * @return the model chosen as the run-time best model
	 * @throws FittedModelException
	 */
	public FittedModel getBestFittedModel(String sof) throws FittedModelException;


	/**
	 * Returns an array of fitted models sorted by the specified
	 * Statistics Of Fit (SOF).
	 *
	 * @param count
	 *            the number of fitted models to be returned
	 * @param sof -
	 *            Statistics Of Fit to use as selection criterion
	 * @return the sorted fitted models
	 * @throws FittedModelException
	 */
	public FittedModel[] getSublistOfFittedModelsSortedBySOF(int count, String sof) throws FittedModelException;

}
