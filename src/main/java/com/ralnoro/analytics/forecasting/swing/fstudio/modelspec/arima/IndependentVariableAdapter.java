/*
 * Wraps an InputVariable as an InputCardVariable, pairing it with an optional Predictor, a used
 * flag and the text shown for its predictor settings. The variable's system name also serves as
 * its variable name, and transforms are not stored.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import com.ralnoro.analytics.forecasting.client.api.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;

/**
 * The <code>IndependentVariableAdapter</code> adapts the {@link InputVariable} to the {@link InputCardVariable} class.
 * 
 */
public class IndependentVariableAdapter implements InputCardVariable {
	private InputVariable inputVar;
	private Predictor predictor;
	private boolean isUsed;
	/**
	 * Starts as the resource text for InputCardVariable.novalue.txt until setPredictorString
	 * replaces it.
	 */
	private String predictorStr = rb.getString("InputCardVariable.novalue.txt");

	public IndependentVariableAdapter(InputVariable inVar) {
		// Starts with no predictor, so getSymbol returns null and isDynamicRegression returns
		// false until one is set.
		this(inVar, null);
	}

	/**
	 * <code>IndependentVariableAdapter</code> ctor.
	 */
	public IndependentVariableAdapter(InputVariable inVar, Predictor predictor) {
		this.inputVar = inVar;
		this.predictor = predictor;
	}

	public void setPredictor(Predictor predictor) {
		this.predictor = predictor;
	}

	public Predictor getPredictor() {
		return predictor;
	}

	public boolean isUsed() {
		return isUsed;
	}

	public void setUsed(boolean isUsed) {
		this.isUsed = isUsed;
	}

	public String getSystemName() {
		// Read from the wrapped InputVariable on each call rather than cached.
		return inputVar.getSystemName();
	}

	public InputVariable getIndependentVariable() {
		return inputVar;
	}

	public String getSymbol() {
		String symbol = null;
		if (predictor != null) {
			symbol = predictor.getSymbol();
		}
		return symbol;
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
	    // Always null, because setTransform stores nothing.
	    return null;
	}

    @Override
    public String getPredictorString() {
        // Holds whatever text the card last wrote here after the options dialog, or the no-value
        // text.
        return predictorStr;
    }

    @Override
    public void setPredictorString(String predStr) {
        predictorStr = predStr;
    }
}
