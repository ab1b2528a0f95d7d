/*
 * Points the independent-variable card at a UCM specification: the three hooks inherited from
 * IndependentVariableCardModel read the specification from the ModelContext on each call, cast it
 * to UCMModelSpecification, and clear, add or list independent-variable predictors there.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.models;

import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.UCMModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.IndependentVariableCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

public class UCMIndependentVariableCardModel extends IndependentVariableCardModel {

    public UCMIndependentVariableCardModel(ModelContext context){
        super(context);
    }

    protected void removeAllPredictorsFromModelSpec() {
         UCMModelSpecification ucm =  (UCMModelSpecification)getContext().getModelSpecification();
         ucm.removeAllIndependentVariablePredictors();
    }

    protected void addPredictor(Predictor predictor) {
        UCMModelSpecification ucm = (UCMModelSpecification)getContext().getModelSpecification();
        // Uses the general addPredictor of the specification, the same call the event and
        // predefined-variable cards make.
        ucm.addPredictor(predictor);
    }

	protected Predictor[] getPredictors(){
        UCMModelSpecification ucm =(UCMModelSpecification)getContext().getModelSpecification();
        // Only independent-variable predictors are returned, not events or predefined ones.
        Predictor []predictors = ucm.getIndependentVariablePredictors();
        return predictors;
    }

}
