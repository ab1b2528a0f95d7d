package com.ralnoro.analytics.forecasting.client.impl.models.validators;

import com.ralnoro.analytics.forecasting.client.api.models.CombinedModel;

/**
 * Has no checks of its own; isValid returns true for any model.
 */
public class CombinedModelValidator extends ModelValidator {
	
	/**
	 * CombinedModelValidator class contains methods used to validate values set on a
	 * CombinedModel object
	 * **/
    public CombinedModelValidator() {

    }
    
    public boolean isValid(CombinedModel model) {
   
        return true;
    }

}
