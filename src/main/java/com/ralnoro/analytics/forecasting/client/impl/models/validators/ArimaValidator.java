/*
 * Checks an ARIMA model's disturbance and then each predictor in list order, rethrowing any Error
 * they raise as a new Error whose message names the failing part. When the disturbance has its
 * parameters specified, every predictor must have them specified too. The first failure stops the
 * check by throwing, so true means nothing threw.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.validators;

import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.models.Arima;

public class ArimaValidator extends ModelValidator {
    
    public ArimaValidator() {

    }

    public boolean isValid(Arima model) {

        // Check disturbance specification
        try {
            model.getDisturbance().validate();
        } catch (Error e) {
            throw new Error("Invalid Disturbance:" + e.getMessage());
        }
               
        boolean parmSpecified = model.getDisturbance().areParmSpecified();

        int npred = model.getPredictors().size();
        // Check predictor specification
        for (int i = 0; i < npred; i++) {
            Predictor pred = (Predictor) model.getPredictors().get(i);

            try {
                pred.validate();
            } catch (Error e) {
                // The position is reported one-based, so the predictor at index 0 appears as 1.
                throw new Error((i + 1) + "th Predictor Invalid:" + e.getMessage());
            }
          
            if (parmSpecified && !pred.areParmSpecified()) {
                throw new Error((i + 1) + "th Predictor Invalid: parameter specification incomplete!");
              
            }
        }
        
        

        return true;
    }
}
