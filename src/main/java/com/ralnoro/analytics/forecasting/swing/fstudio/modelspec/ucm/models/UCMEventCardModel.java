/*
 * Adapts EventCardModel from the arima models package to UCM specifications: each hook fetches the
 * model specification from the shared ModelContext, casts it to UCMModelSpecification, and
 * removes, adds or looks up event predictors there.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.models;

import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.UCMModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.EventCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

public class UCMEventCardModel extends EventCardModel {
    public UCMEventCardModel(ModelContext context){
        super(context);
    }

    protected void removeAllEventsFromModelSpec(){
        UCMModelSpecification ucm = null;
        // Read on every call rather than stored; a context holding another specification type
        // makes this cast throw ClassCastException.
        ucm =(UCMModelSpecification) getContext().getModelSpecification();
        ucm.removeAllEventPredictors();
    }

    protected void addPredictorToModelSpec(Predictor predictor){
        UCMModelSpecification ucm =null;
        ucm = (UCMModelSpecification)getContext().getModelSpecification();
        ucm.addPredictor(predictor);
    }

    protected Predictor getPredictor(String eventName){
        Predictor predictor = null;
        UCMModelSpecification ucm = (UCMModelSpecification)getContext().getModelSpecification();
        // Looks up by event name, returning whatever the specification finds.
        predictor = ucm.getPredictorNamed(eventName);
        return predictor;
    }
}
