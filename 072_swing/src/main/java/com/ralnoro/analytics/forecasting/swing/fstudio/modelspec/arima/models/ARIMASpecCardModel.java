/*
 * Exposes the settings of the ARIMA specification card by reading and writing the ARIMAX model
 * specification held by a ModelContext. Most getters and setters fetch the specification from the
 * context again on each call and cast it, so the context must hold an ARIMAXModelSpecification.
 * The only local state is the seasonal length, read once at construction, and a cached Box-Cox
 * parameter. getTransformType fills that parameter from the disturbance filter's transform, and
 * setTransformType("BOXCOX") writes it back.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.model.support.BoxCoxTransform;
import com.ralnoro.analytics.forecasting.model.support.Disturbance;
import com.ralnoro.analytics.forecasting.model.support.Transform;
import com.ralnoro.analytics.forecasting.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

/**
 * This is the CardModel for the "ARIMA Specification" card.
 */
public class ARIMASpecCardModel {

	
	private ModelContext context;

	// The Box-Cox parameter is read from the model specification in
	// getTransformType and cached here

	private double boxcoxParam;

	/**
	 * -1 stands until the constructor reads the context, and isSeasonal treats any value below 2
	 * as non-seasonal.
	 */
	private int seasonalLength = -1;

	public ARIMASpecCardModel(ModelContext context) {
		setContext(context);
		// The order matters: setSeasonalLength reads the context field, so setContext must run
		// first.
		setSeasonalLength();
	}

	protected void setContext(ModelContext context) {
		this.context = context;
	}

	protected void setSeasonalLength() {
		seasonalLength = context.getSeasonalLength();
	}
	
	public boolean isSeasonal(){
        boolean isSeasonal;
        
        // For example, a length of 12 counts as seasonal, while 1, 0 or the initial -1 do not.
        if (seasonalLength < 2)
         isSeasonal= false;
        else
         isSeasonal= true;

        return isSeasonal;
	}
	

	protected ARIMAXModelSpecification getModelSpecification() {
		return (ARIMAXModelSpecification) context.getModelSpecification();
	}

	public String getTransformType() {
		Transform transform = getTransform();
		String transformType = transform.getTransformType();
		// we also need to set the transform parameter

		if (transform.isBoxcoxTransform()) {
			// Only a Box-Cox transform updates the cache; any other transform type leaves the
			// previously cached parameter, or the default 0.0, in place.
			boxcoxParam = ((BoxCoxTransform) (Object) transform).getBoxCoxParameter();

		}

		return transformType;
	}

	/**
	 * Get the sign averaging option from modelSpec
	 */
	public String getAveragingOption() {
		return getModelSpecification().getTransform().getAveragingOption();
	}

	/**
	 * set the sign averaging option to modelSpec
	 */
	public void setAveragingOption(String option) {
		getModelSpecification().getTransform().setAveragingOption(option);

	}

	/**
	 * The match is exact and case-sensitive, so a string such as "log" or an unknown name leaves
	 * the filter unchanged, and a null argument throws NullPointerException.
	 */
	public void setTransformType(String transformType) {

		Disturbance disturbance = getDisturbanceFilter();

		if (transformType.equals("LOG")) {
			disturbance.setLogTransform();
		} else if (transformType.equals("SQRT")) {
			disturbance.setSqrtTransformation();
		} else if (transformType.equals("LOGISTIC")) {
			disturbance.setLogisticTransformation();
		} else if (transformType.equals("NONE")) {

			disturbance.setNoneTransformation();
		} else if (transformType.equals("BOXCOX")) {
			// Uses the cached parameter, so setBoxCoxParameter or getTransformType must run first
			// or 0.0 is applied.
			disturbance.setBoxcoxTransformation(boxcoxParam);
		}

	}

	public double getBoxCoxParameter() {
		return boxcoxParam;
	}

	public void setBoxCoxParameter(double boxcoxParam) {
		this.boxcoxParam = boxcoxParam;
	}


	public boolean isIntercept() {

		// Reads the negated no-intercept flag of the disturbance filter, whereas setIntercept
		// writes through the specification's setIsIntercept.
		return !getDisturbanceFilter().isNoIntercept();

	}

	public void setIntercept(boolean isIntercept) {

		getModelSpecification().setIsIntercept(isIntercept);

	}

	public int getSimpleAROrder() {

		return getModelSpecification().getAutoregressiveOrder();
	}

	public int getSeasonalAROrder() {

		return getModelSpecification().getSeasonalAutoregressiveOrder();
	}

	/**
	 * The simple and seasonal orders are set together in one call; the differencing and
	 * moving-average setters follow the same pairing.
	 */
	public void setSimpleSeasonalAROrder(int smallP, int bigP) {
		
		getModelSpecification().setSimpleAutoregressiveOrder(smallP, bigP);
	}

	public void setSimpleSeasonalDifferencingOrder(int smallD,
			int bigD) {

		getModelSpecification().setSimpleDifferencingOrder(smallD, bigD);
	}

	public int getSimpleDifferencingOrder() {
		return getModelSpecification().getDifferencingOrder();
	}

	public int getSeasonalDifferencingOrder() {
		return getModelSpecification().getSeasonalDifferencingOrder();
	}

	public void setSimpleSeasonalMAOrder(int smallQ, int bigQ) {
		getModelSpecification().setSimpleMovingAverageOrder(smallQ, bigQ);
	}

	public int getSimpleMAOrder() {
		return getModelSpecification().getMovingAverageOrder();
	}

	public int getSeasonalMAOrder() {
		return getModelSpecification().getSeasonalMovingAverageOrder();
	}




	protected Disturbance getDisturbanceFilter() {
		return getModelSpecification().getDisturbanceFilter();
	}

	protected Transform getTransform() {
		Transform transform = getModelSpecification().getDisturbanceFilter()
				.getTransform();

		return transform;
	}

	public boolean isSeriesPositive() throws ForecastingException {

		return context.isSeriesPositive();

	}

}
