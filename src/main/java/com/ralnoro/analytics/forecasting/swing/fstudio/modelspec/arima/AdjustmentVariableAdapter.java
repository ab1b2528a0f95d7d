/*
 * Wraps an adjustment variable's system name as an InputCardVariable, holding the Predictor and
 * the used flag that the input card sets on it. The one name serves as both system name and
 * variable name. Transform and predictor-string support store nothing.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;

public class AdjustmentVariableAdapter implements InputCardVariable {
    private String adjustVarSystemName;
    private Predictor predictor;
    private boolean isUsed;

    public AdjustmentVariableAdapter(String adjustmentVariable) {
	adjustVarSystemName = adjustmentVariable;
    }

    public String getSystemName() {
	return adjustVarSystemName;
    }

    public Predictor getPredictor() {
	return predictor;
    }

    public String getSymbol() {
	// Null until a predictor is attached, for example before the options dialog first runs for
	// this variable.
	String symbol = null;
	if (predictor != null) {
	    symbol = predictor.getSymbol();
	}
	return symbol;
    }

    public boolean isUsed() {
	return isUsed;
    }

    public void setPredictor(Predictor predictor) {
	this.predictor = predictor;
    }

    public void setUsed(boolean isUsed) {
	this.isUsed = isUsed;
    }

    public boolean isDynamicRegression() {
	boolean isDynamic = false;
	// True only when a predictor is attached and it reports dynamic regression.
	if (predictor != null && predictor.isDynamicRegression()) {
	    isDynamic = true;
	}
	return isDynamic;
    }

    @Override
    public String getVariableName() {
	return getSystemName();
    }

    @Override
    public void setTransform(String transform) {
    }

    /**
     * Indicates whether or not the variable has a transform applied to it.
     * 
     * @return the name of the transform if there is one applied else null.
     */
    @Override
    public String isTransform() {
	return null;
    }

    @Override
    public String getPredictorString() {
	// Keeps no predictor string: this always returns null, and setPredictorString discards its
	// argument.
	return null;
    }

    @Override
    public void setPredictorString(String predStr) {
    }

}
