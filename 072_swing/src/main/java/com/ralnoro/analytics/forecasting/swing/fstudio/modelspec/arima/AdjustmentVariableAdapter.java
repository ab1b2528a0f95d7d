package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import com.ralnoro.analytics.forecasting.model.support.Predictor;

/**
 * Adapter for an adjustment variable.
 */
public  class AdjustmentVariableAdapter implements InputCardVariable {

	/**
	 * The system name is fixed at construction. The predictor stays null and isUsed stays false
	 * until their setters are called.
	 */
	private String adjustVarSystemName;
	private Predictor predictor;
	private boolean isUsed;

	public AdjustmentVariableAdapter( String adjustmentVariable) {
		this.adjustVarSystemName = adjustmentVariable;
	}

	/**
	 * For adjustments the displayed variable name is the system name itself.
	 */
	public String getVariableName() {
		return getSystemName();
	}

	/***
	 * @return System name of the adjustment variable.
	 */
	public String getSystemName() {
		return adjustVarSystemName;
	}

	/**
	 * @return The predictor with any adjustments.
	 */
	public Predictor getPredictor() {
		return predictor;
	}

	/***
	 * Returns symbol componment of the predictor if not null.
	 * @return symbol if predictor is not null else null.
	 */
	public String getSymbol() {
		// Null until a predictor has been set, for example before the options dialog is first
		// opened.
		String symbol = null;
		if(predictor != null)
			symbol = predictor.getSymbol();
		return symbol;
	}

	/***
	 * Returns true if an adjustment has been selected.
	 */
	public boolean isUsed(){
		return isUsed;
	}

	/***
	 * Sets the predictor to the given param.
	 * @param predictor
	 */
	public void setPredictor(Predictor predictor) {
		this.predictor=predictor ;
	}

	/***
	 * Sets the used flag to mark if a adjustment has been selected.
	 */
	public void setUsed(boolean isUsed) {
		this.isUsed=isUsed ;
	}

	/*** Never used for adjustments */
	public void setTransform(String transform) {}
	/**
	 * Adjustments take no transform or predictor string. The getters always return null and the
	 * setters discard their argument.
	 */
	public String isTransform() { return null; }
	public String getPredictorString() {return null; }
	public void setPredictorString(String predStr) { }

	/***
	 * Returns true if predictor is dynamic.
	 */
	public boolean isDynamicRegression() {
		// False while no predictor has been set.
		boolean isDynamic=false;
		if (predictor != null && predictor.isDynamicRegression())
			isDynamic=true;
		return isDynamic;
	}


} // end of class
