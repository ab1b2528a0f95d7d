/*
 * Backs the ARIMA specification card by reading and writing the ARIMAX model specification held in
 * a ModelContext. It covers the transform type, Box-Cox parameter, intercept, averaging option and
 * the simple and seasonal AR, differencing and MA orders. Each accessor fetches the specification
 * from the context again, so it follows whatever specification the context holds now. The seasonal
 * length, by contrast, is read once at construction. The Box-Cox parameter is kept in this object
 * and only reaches the specification when setTransformType("BOXCOX") runs, so getTransformType or
 * setBoxCoxParameter has to set it first.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.model.support.BoxCoxTransform;
import com.ralnoro.analytics.forecasting.client.api.model.support.Disturbance;
import com.ralnoro.analytics.forecasting.client.api.model.support.Transform;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

public class ARIMASpecCardModel {

	private ModelContext context;

	/**
	 * Filled by getTransformType when the current transform is Box-Cox, or by setBoxCoxParameter;
	 * it stays 0.0 until then and is the value setTransformType passes on for BOXCOX.
	 */
	private double boxcoxParam;

	/**
	 * Stays -1 only until the constructor copies the context's value, and is not refreshed after
	 * that.
	 */
	private int seasonalLength = -1;

	public ARIMASpecCardModel(ModelContext context) {
		this.setContext(context);
		this.setSeasonalLength();
	}

	protected void setContext(ModelContext context) {
		this.context = context;
	}

	protected void setSeasonalLength() {

		this.seasonalLength = context.getSeasonalLength();		
	}

	public boolean isSeasonal() {

		boolean isSeasonal;
		// Lengths below 2 mean no seasonal cycle: a length of 12 gives true, while 1, 0 or -1 give
		// false.
		if (this.seasonalLength < 2)
			isSeasonal = false;
		else
			isSeasonal = true;

		return isSeasonal;
	}

	protected ARIMAXModelSpecification getModelSpecification() {
		// Throws ClassCastException if the context holds any other specification type; every
		// getter and setter here goes through this cast.
		return (ARIMAXModelSpecification) context.getModelSpecification();
	}
	
	public String getTransformType() {

		Transform transform = getTransform();

		String transformType = transform.getTransformType();

		// This side effect caches the Box-Cox parameter, so a later setTransformType("BOXCOX")
		// applies the same value again instead of 0.0.
		if (transform.isBoxcoxTransform()) {
			boxcoxParam = ((BoxCoxTransform) transform).getBoxCoxParameter();
		}
		return transformType;
	}
	
	
	public String getAveragingOption(){
		return this.getModelSpecification().getTransform().getAveragingOption();
	}
	
	public void setAveragingOption(String option){
		this.getModelSpecification().getTransform().setAveragingOption(option);
	}

	public void setTransformType(String transformType) {
		Disturbance disturbance = getDisturbanceFilter();

		// A string that matches none of the five names leaves the filter unchanged; a null string
		// throws NullPointerException.
		if (transformType.equals("LOG")) {
			disturbance.setLogTransform();
		} else if (transformType.equals("SQRT")) {
			disturbance.setSqrtTransformation();
		} else if (transformType.equals("LOGISTIC")) {
			disturbance.setLogisticTransformation();
		} else if (transformType.equals("NONE")) {
			disturbance.setNoneTransformation();
		} else if (transformType.equals("BOXCOX")) {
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
		return !(getDisturbanceFilter().isNoIntercept());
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
	 * Sets the nonseasonal order p and the seasonal order P in one call; the differencing and MA
	 * setters below take their pairs in the same order.
	 */
	public void setSimpleSeasonalAROrder(int smallP, int bigP) {
		getModelSpecification().setSimpleAutoregressiveOrder(smallP, bigP);
	}

	public void setSimpleSeasonalDifferencingOrder(int smallD, int bigD) {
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

		Transform transform = getModelSpecification().getDisturbanceFilter().getTransform();

		return transform;
	}

	public boolean isSeriesPositive() throws ForecastingException {
		return context.isSeriesPositive();
	}

}
