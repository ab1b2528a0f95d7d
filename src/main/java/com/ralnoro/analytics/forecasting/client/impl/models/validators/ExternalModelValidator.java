/*
 * Validator for an external model; isValid accepts any model and returns true without inspecting
 * it.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.validators;

import com.ralnoro.analytics.forecasting.client.api.models.ExternalModel;

public class ExternalModelValidator extends ModelValidator {
    
    public ExternalModelValidator() {

    }

    public boolean isValid(ExternalModel model) {
   
        return true;
    }
}
