/*
 * Validator for a zero model; isValid accepts any model and always returns true.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.validators;

import com.ralnoro.analytics.forecasting.client.api.models.ZeroModel;

public class ZeroModelValidator extends ModelValidator {
    
    public ZeroModelValidator() {

    }

    public boolean isValid(ZeroModel m) {

       return true;
    }
}
