package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models;

import com.ralnoro.analytics.forecasting.client.api.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.client.api.model.support.BoxCoxTransform;
import com.ralnoro.analytics.forecasting.client.api.model.support.Polynomial;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.model.support.Transform;
import com.ralnoro.analytics.forecasting.client.api.models.xmlsupport.TSFilter;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.IndependentVariableAdapter;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Card model for independent-variable predictors. Unlike the event card, it rewrites the context's
 * inputs without checking OK.
 */
public class IndependentVariableCardModel extends InputCardModel {

	public IndependentVariableCardModel(ModelContext context) {
		// set the context from the base to this class
		super(context);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.InputCardModel#save()
	 */
	public void save()
	{
		
		saveInputs();
		
		
	}

	/**
	 * save the inputs selected in the table model.
	 */
	protected void saveInputs() {

		// Remove all the inputs from context first, then add selected ones back
    	removePredictors();
    	
    	// All input variables in the model
    	List adapterList = getTableModel().getResult();
    	
    	IndependentVariableAdapter adapter;
    	
    	Predictor predictor;
    	
    	// Every row from getResult becomes a predictor, with an empty one created when missing. A
    	// failing addInput is printed, and the loop goes on. By then that row's predictor is
    	// already in the specification.
    	for (int index = 0; index < adapterList.size(); index++) {
    		
    		adapter = (IndependentVariableAdapter) adapterList.get(index);
    		
    		predictor = adapter.getPredictor();
    		
    		if (predictor == null) {
    			predictor = new Predictor();
    			adapter.setPredictor(predictor);
    		}
    		
    		// createAdapters finds this predictor again by matching the symbol to the variable's
    		// system name, ignoring case.
    		predictor.setSymbol(adapter.getSystemName());
    		addPredictor(predictor);
    		
    		try {
				getContext().addInput(adapter);
			} catch (Exception exp) {
				exp.printStackTrace();
			}
		}
		
	}

	/**
	 * Add predictor to model specification
	 * 
	 * @param predictor
	 */
	protected void addPredictor(Predictor predictor) {
		// the model is always the same (for this code facture) and configured, so cast
		ARIMAXModelSpecification arima = null;
		
		// Get the current models 
		arima = (ARIMAXModelSpecification) getContext().getModelSpecification();
		
		// Add predictor to models specification
		arima.addPredictor(predictor);
	}

	/**
	 * Remove all the predictors
	 */
	protected void removePredictors() {

		// Runs without checking OK, unlike removeAllEvents in the event card.
		getContext().removeInputs();

		// Remove all predictors from model specifications
		removeAllPredictorsFromModelSpec();
	}

	/**
     * Remove all the predictors for the model specifications
     * 
     */
    protected void removeAllPredictorsFromModelSpec()
    {
    	// the model is always the same (for this code facture) and configured, so cast
		ARIMAXModelSpecification arima = null;
		
		// Get the current models 
		arima = (ARIMAXModelSpecification) getContext().getModelSpecification();
		
		// Remove all predictors from model specifications
		arima.removeAllIndependentVariablePredictors();
    	
    }
    
    /**
     * get the all the input variables and create adapter for them
     */
	protected List createAdapters() {

		List adapters = new ArrayList();

		List variables = getContext().getIndependentVariables();
		
		// When this is null, every variable is listed as unused with no predictor.
		Predictor[] predictors = getPredictors();
		
		InputVariable inVar;
		
		IndependentVariableAdapter adapter;
		
		for (int index = 0; index < variables.size(); index++) {
			
			inVar = (InputVariable) variables.get(index);
			
			Predictor predictor = null;
			boolean isUsed = false;
			
			if (predictors != null) {
				// The first predictor whose symbol matches wins. Later matches are not looked at.
				for (int arrIndex = 0; arrIndex < predictors.length; arrIndex++) {
					
					if (inVar.getSystemName().equalsIgnoreCase(predictors[arrIndex].getSymbol())) {
						predictor = predictors[arrIndex];
						isUsed = true;
						break;
					}
				}
			}
			
			adapter = new IndependentVariableAdapter(inVar, predictor);
			adapter.setUsed(isUsed);
			// isUsed is set only together with a found predictor, so the predictor is never null
			// here.
			if(isUsed){
				adapter.setPredictorString(getTransferFtnStr(predictor));
			}
			adapters.add(adapter);
		}

		return adapters;
	}

	/**
	 * Same summary format as the event card, e.g. "LOG,Lag(2)" or "BOXCOX(0.5)". Empty parts are
	 * left out.
	 */
	private String getTransferFtnStr(Predictor pred) {
		final Transform transform = pred.getTransform();
		final String transformType = transform.getTransformType();
		String trnsfrm = "";
		double boxCoxParam = 0.0;
		if (transform.isBoxcoxTransform()) {
			boxCoxParam = ((BoxCoxTransform) transform).getBoxCoxParameter();
			trnsfrm = transformType + "(" + boxCoxParam + ")";
		} else {
			trnsfrm = transformType;
		}
		String lag = "";
		if (pred.isLagSpecified()) {
			lag = ",Lag(" + pred.getLag() + ")";
		}
		String delayDiff = pred.getDelayDifference().toSas().trim().replaceAll("\n\t", "");
		if (delayDiff.length() > 0) {
			delayDiff = "," + delayDiff;
		}
		final TSFilter numerator = pred.getNumerator();
		String num = "";
		if (numerator != null) {
			final ArrayList numA = numerator.getPolynomials();
			Polynomial ploy;
			for (int i = 0; i < numA.size(); i++) {
				ploy = (Polynomial) numA.get(i);
				String numPart = ploy.toSas();
				num += numPart;
			}
			if (num.length() > 0) num = ",Num=" + num;

		}
		final TSFilter denominator = pred.getDenominator();
		String den = "";
		if (denominator != null) {
			final ArrayList denA = denominator.getPolynomials();
			Polynomial ploy;
			for (int i = 0; i < denA.size(); i++) {
				ploy = (Polynomial) denA.get(i);
				String denPart = ploy.toSas();
				den += denPart;
			}

			if (den.length() > 0) den = ",Den=" + den;
		}

		return trnsfrm + lag + delayDiff + num + den; 
		
	}

	/**
	 * retrieve the predictors from the model specification
	 * 
	 * @return
	 */
	protected Predictor[] getPredictors() {
    	// Have to cast because we know our framework's structure
		ARIMAXModelSpecification  arima = (ARIMAXModelSpecification ) getContext().getModelSpecification();
		
		Predictor[] predictors = arima.getIndependentVariablePredictors();
		
	    return predictors;
    }

}
