/*
 * Validator for a model selection list; isValid returns false for every list without inspecting
 * it.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.validators;

import com.ralnoro.analytics.forecasting.client.api.models.HpfModelSelectionList;

public class SelectionListValidator extends ModelValidator {
    
    public SelectionListValidator() {

    }

    public boolean isValid(HpfModelSelectionList model) {
	   
        return false;
    }
}
