package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import com.ralnoro.analytics.forecasting.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.model.support.Predictor;

/**
 * An independent variable can be accompanied by a predictor which is represented by this class.
 * An instance of this class is lightweight and is simply built upon the right associations and 
 * prevented from use in the model spec by the isUsed(), and is included by setUsed(boolean).
 */
public class IndependentVariableAdapter implements InputCardVariable {

    /**
     * The predictor may be null, and every accessor below allows for that.
     */
    private InputVariable inputVar;
    private Predictor predictor;
    private boolean isUsed;
    /**
     * rb is inherited from InputCardVariable. The no-value text stays until setPredictorString
     * replaces it.
     */
    private String predictorStr = rb.getString("InputCardVariable.novalue.txt");

    /**
     * Create an adapter to coordinate predictors which are related to a InputVariable
     *
     * @param inVar The InputVariable should not be null
     */
    public IndependentVariableAdapter(InputVariable inVar) {
    	// Starts with no predictor; one is attached later through setPredictor.
    	this(inVar, null);
    }

    /**
     * Create an adapter to coordinate predictors which are related to a InputVariable
     *
     * @param inVar The InputVariable should not be null
     * @param predictor The predictor for the InputVariable, can be null
     */

    public IndependentVariableAdapter(InputVariable inVar, Predictor predictor) {
        // inVar must not be null, because getSystemName and getVariableName dereference it.
        inputVar = inVar;
        this.predictor = predictor;
    }


    /**
     * Set the predictor.
     *
     * @param predictor
     */

    public void setPredictor(Predictor predictor){
        // Changing or clearing the predictor does not change predictorStr.
        this.predictor = predictor;
    }

    /**
     * Get the predictor.
     *
     * @return
     */

    public Predictor getPredictor(){
        return predictor;
    }

    /**
     * Determines if the variable described by this adapter is being used.
     * @return
     */
    @Override
    public boolean isUsed() {
        return isUsed;
    }

    /**
     * Include or exclude this variable described by this adapter from the model spec.
     * @param isUsed
     */
    @Override
    public void setUsed(boolean isUsed) {
        this.isUsed = isUsed;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.InputCardVariable#getSystemName()
     */
    @Override
    public String getSystemName() {
        return inputVar.getSystemName();
    }

    /**
     * @return the inputVar
     */
    public InputVariable getIndependentVariable() {
        return inputVar;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.InputCardVariable#getSymbol()
     */
    @Override
    public String getSymbol(){
        // This is null while no predictor is attached.
        String symbol = null;
        if (predictor != null){
            symbol = predictor.getSymbol();
        }
        return symbol;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.InputCardVariable#isDynamicRegression()
     */
    @Override
    public boolean isDynamicRegression(){
    	// This is false while no predictor is attached.
    	boolean isDynamic = false;
    	if (predictor != null && predictor.isDynamicRegression()){
    		isDynamic = true;
    	}
    	return isDynamic;
    }

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.InputCardVariable#getVariableName()
	 */
	@Override
	public String getVariableName() {
		// The variable name is always the input variable's system name.
		return this.getSystemName();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.InputCardVariable#isTransform()
	 */
	@Override
	public String isTransform() {
		// Independent variables carry no transform here, so this is always null.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.InputCardVariable#setTransform(java.lang.String)
	 */
	@Override
	public void setTransform(String transform) {
		// not implemented
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.InputCardVariable#getPredictorString()
	 */
	@Override
	public String getPredictorString() {
		// This returns whatever setPredictorString stored last, or the no-value text if it was
		// never called.
		return predictorStr;
	}

	/**
	 *
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.InputCardVariable#setPredictorString(java.lang.String)
	 */
	@Override
	public void setPredictorString(String predStr) {
		predictorStr = predStr;
	}

}
