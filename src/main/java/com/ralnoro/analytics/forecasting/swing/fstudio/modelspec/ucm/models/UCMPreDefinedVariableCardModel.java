/*
 * Connects the predefined-variable card to a UCM specification: each hook inherited from
 * PreDefinedVariableCardModel reads the specification from the ModelContext when called, casts it
 * to UCMModelSpecification, and adds, clears or lists predefined-variable predictors.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.models;

import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.UCMModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.PreDefinedVariableCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

public class UCMPreDefinedVariableCardModel extends PreDefinedVariableCardModel{

    public UCMPreDefinedVariableCardModel(ModelContext context){
        super(context);
    }

    protected void addPredictor(Predictor predictor) {
        // A context whose specification is not a UCMModelSpecification makes this cast throw
        // ClassCastException; the same holds for the other two hooks.
        UCMModelSpecification ucm = (UCMModelSpecification)getContext().getModelSpecification();
        ucm.addPredictor(predictor);
    }

    protected void removePredictors() {
         UCMModelSpecification ucm = (UCMModelSpecification)getContext().getModelSpecification();
         ucm.removeAllPredefinedVariablePredictors();
    }

	protected Predictor[] getPredictors() {
        UCMModelSpecification ucm = (UCMModelSpecification)getContext().getModelSpecification();
        Predictor[] predefined = ucm.getPredefinedVariablePredictors();
        return predefined;
    }
}
