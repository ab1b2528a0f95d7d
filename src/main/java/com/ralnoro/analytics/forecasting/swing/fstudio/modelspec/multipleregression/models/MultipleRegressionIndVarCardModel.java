/*
 * Table model for the independent variables card, with one row per input variable from the
 * context. It also passes the specification's log transform and no-intercept flags through to
 * MultipleRegressionSpecCard. createAdapters pairs each variable with an existing independent
 * variable predictor whose symbol matches its name. save clears the context inputs and those
 * predictors, then rebuilds both from the table's result rows.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.multipleregression.models;

import com.ralnoro.analytics.forecasting.client.api.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.IndependentVariableAdapter;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

import java.util.ArrayList;
import java.util.List;

public class MultipleRegressionIndVarCardModel extends MulitpleRegressionCardModel {

    public MultipleRegressionIndVarCardModel(ModelContext context) {
        super(context);
    }

    public void save() {

        saveInputs();
    }

    /**
     * Clearing first keeps predictors from earlier saves from piling up next to the new ones. Each
     * row keeps its predictor, which is created on first save, and the predictor's symbol is set
     * to the variable's system name. A failing addInput is printed and the loop continues, with
     * that row's predictor already added to the specification.
     */
    protected void saveInputs() {
        removePredictors();
        List adapterList = getTableModel().getResult();

        IndependentVariableAdapter adapter = null;

        Predictor predictor = null;

        for (int index = 0; index < adapterList.size(); index++) {

            adapter = (IndependentVariableAdapter) adapterList.get(index);

            predictor = adapter.getPredictor();

            if (predictor == null) {

                predictor = new Predictor();

                adapter.setPredictor(predictor);

            }

            predictor.setSymbol(adapter.getSystemName());

            addPredictor(predictor);
            try {

                getContext().addInput(adapter);

            } catch (Exception exp) {

                exp.printStackTrace();

            }

        }

    }

    public boolean isLogTransformDependent() {
        return getMultipleRegressionModelSpec().isDependentLogTransformation();
    }

    public void setLogTransformDependent(boolean logTransform) {
        getMultipleRegressionModelSpec().setDependentLogTransformation(logTransform);
    }

    public boolean isLogTransformIndependent() {
        return getMultipleRegressionModelSpec().isIndependentLogTransformation();
    }

    public void setLogTransformIndependent(boolean logTransform) {
        getMultipleRegressionModelSpec().setIndependentLogTransformation(logTransform);
    }

    protected void addPredictor(Predictor predictor) {
        getMultipleRegressionModelSpec().addPredictor(predictor);

    }

    protected void removePredictors() {

        getContext().removeInputs();
        removeAllPredictorsFromModelSpec();
        
    }

    protected void removeAllPredictorsFromModelSpec() {

        getMultipleRegressionModelSpec().removeAllIndependentVariablePredictors();

    }

    protected List createAdapters() {

        List adapters = new ArrayList();

        List variables = getContext().getIndependentVariables();

        // May be null, in which case no variable is matched and each row is built with a null
        // predictor and marked unused.
        Predictor[] predictors = getPredictors();

        InputVariable inVar = null;

        IndependentVariableAdapter adapter = null;

        for (int index = 0; index < variables.size(); index++) {

            inVar = (InputVariable) variables.get(index);
            Predictor predictor = null;
            boolean isUsed = false; 
            if(predictors != null) {
            	for(int arrIndex = 0; arrIndex < predictors.length ;arrIndex++) {
            		// Matching ignores case and the first match wins. A variable PRICE with
            		// predictor symbols price and Price takes the first one and is marked used; a
            		// variable with no match keeps a null predictor and stays unused.
            		if(inVar.getSystemName().equalsIgnoreCase(predictors[arrIndex].getSymbol())) {
            			predictor = predictors[arrIndex];
            			isUsed = true;
            			break;
            		} 
            	}
            }
            
           adapter= new IndependentVariableAdapter(inVar, predictor );
           adapter.setUsed(isUsed);
           
            adapters.add(adapter);
        }

        return adapters;

    }

    protected Predictor[] getPredictors() {
        Predictor[] predictors =
                getMultipleRegressionModelSpec().getIndependentVariablePredictors();
        return predictors;

    }

    protected String getVariableColumnName() {
        return rb.getString("MultipleRegressionModelDialog.variable.txt");
    }

    protected String getStatusColumnName() {
        return rb.getString("MultipleRegressionModelDialog.status.txt");
    }

    /**
     * The sense is inverted: the card stores true here when its intercept box is unchecked.
     */
    public void setNoIntercept(boolean noIntercept)
    {
    	 getMultipleRegressionModelSpec().setNoIntercept(noIntercept);
    }
    
    public boolean isNoIntercept()
    {
    	return getMultipleRegressionModelSpec().isNoIntercept();
    }
}
