/*
 * Wraps a Predictor so the ARIMA input cards can treat a predefined variable like any other input
 * variable. The symbol and the dynamic-regression flag come straight from the predictor, and the
 * display name is looked up from the symbol. The used flag, the transform and the predictor string
 * are held here and changed through setters. The is... symbol checks compare the predictor's
 * predefined symbol against fixed names without regard to case, so every such call needs a
 * non-null predictor.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import com.ralnoro.analytics.forecasting.model.support.Predictor;

public class PreDefinedVariableAdapter implements InputCardVariable {
    private Predictor predictor;
    private boolean isUsed;
    private String transform;
    private static final String QUADRATIC = "QUADRATIC";
    private static final String LINEAR = "LINEAR";
    private static final String CUBIC = "CUBIC";
    private static final String INVERSE = "INVERSE";
    private static final String SEASONAL = "SEASONAL";
    /**
     * Starts as the InputCardVariable.novalue.txt string until setPredictorString replaces it.
     */
    private String predictorString=rb.getString("InputCardVariable.novalue.txt");
    public PreDefinedVariableAdapter(Predictor predictor) {
        this.predictor = predictor;
    }

    public Predictor getPredictor() {
        return predictor;
    }

    public String getSymbol() {
        return predictor.getPredefinedSymbol();
    }
	
    public boolean isDynamicRegression() {
		return predictor.isDynamicRegression();
	}
    
    public boolean isUsed() {
		return isUsed;
	}

	public void setUsed(boolean isUsed) {
		this.isUsed = isUsed;
	}

	public boolean isQuadratic(){
		return QUADRATIC.equalsIgnoreCase(predictor.getPredefinedSymbol());
	}
	
	public boolean isLinear(){
		return LINEAR.equalsIgnoreCase(predictor.getPredefinedSymbol());
	}
	
	public boolean isCubic(){
		return CUBIC.equalsIgnoreCase(predictor.getPredefinedSymbol());
	}
	
	public boolean isInverse(){
		return INVERSE.equalsIgnoreCase(predictor.getPredefinedSymbol());
	}
	
	public boolean isSeasonal(){
		return SEASONAL.equalsIgnoreCase(predictor.getPredefinedSymbol());
	}
	
	@Override
    public String getSystemName() {
	    // Predefined variables carry no system name, so callers always get null here.
	    return null;
    }
    
    public void setPredictor(Predictor predictor) {
        this.predictor = predictor;
    }
	@Override
	 public String getVariableName() {
        // The key is built from the symbol; for example, symbol LINEAR gives
        // PreDefinedVariabledCard.symbol.LINEAR.txt.
        return rb.getString("PreDefinedVariabledCard.symbol."+getSymbol()+".txt"); 
    }
	
	@Override
    public String isTransform() {
	   // Maps the stored transform onto one of five labels and falls back to None for null or
	   // unknown input. Log, Logistic and Boxcox match in any case, while Square-root and SQRT
	   // must match exactly, so LOG gives Log but sqrt gives None.
	   String trans="None";
	    if(transform != null) {
			if(transform.equalsIgnoreCase("Log")) {
				 trans = "Log";
			}else if(transform.equals("Square-root") || transform.equals("SQRT")) {
				 trans = "Square-root";
			}else if(transform.equalsIgnoreCase("Logistic")) {
				 trans = "Logistic";
			}else if(transform.equalsIgnoreCase("Boxcox")) {
				 trans = "Boxcox";
			}else {
				 trans = "None";
			}
	    }
	    return trans;
    }
	
	@Override
    public void setTransform(String val) {
	    transform = val;
	    
    }
	@Override
	public String getPredictorString() {
		return predictorString;
	}
	
	@Override
    public void setPredictorString(String predStr) {
	   predictorString = predStr;
    }
    
}
