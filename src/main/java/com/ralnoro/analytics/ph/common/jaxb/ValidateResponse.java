package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A response of the design server web service (the body that it answers to `validate`): validationResults.
 */
public class ValidateResponse implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected List<ValidationResultType> validationResults;

    public List<ValidationResultType> getValidationResults() {
        if (validationResults == null) {
            validationResults = new ArrayList<ValidationResultType>();
        }
        return validationResults;
    }
}
