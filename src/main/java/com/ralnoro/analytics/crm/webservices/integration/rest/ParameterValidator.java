/*
 * Checks mandatory request parameters and builds MARestException objects from message resources. A
 * parameter counts as present when it is neither null nor the empty string. Otherwise a 400
 * exception naming the parameter is thrown, so true is the only value the checks ever return.
 * getMARestException looks up the message, wraps it in a UserException and then an error object,
 * and pairs that with the chosen HTTP status.
 */
package com.ralnoro.analytics.crm.webservices.integration.rest;

import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.webservices.integration.client.MARestIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.utils.ErrorFactory;
import com.ralnoro.analytics.webservices.integration.client.error.MARestException;

import org.springframework.http.HttpStatus;

/**
 * Validates request parameters and builds the matching REST exceptions.
 */
public class ParameterValidator {
    public static boolean validateBusinessContextName(String businessContext) throws MARestException {
        return validateMandatoryParameter(businessContext, "businessContextName");
    }

    public static boolean validateBusinessContextId(String businessContext) throws MARestException {
        return validateMandatoryParameter(businessContext, "businessContextId");
    }

    /**
     * Only equals("") is tested, so a whitespace-only value such as " " counts as present.
     */
    protected static boolean validateMandatoryParameter(String mandatoryParameter, String parameterName) throws MARestException {
        if (null != mandatoryParameter && !mandatoryParameter.equals("")) {
            return true;
        }
        else {
            MARestException e = getMARestException(
                    new Object[] {parameterName },
                    "Validation.MissingMandatoryParameter.fmt",
                    HttpStatus.BAD_REQUEST);
            throw e;
        }
    }
    
    /**
     * A null args selects the lookup without format arguments. The exception is returned rather
     * than thrown, so each caller throws it itself.
     */
    public static MARestException getMARestException(Object[] args, String resource, HttpStatus httpStatus) {
        String errorTxt = null;
        if ( null == args ) {
            errorTxt = MARestIntegrationResources.getResource(resource);
        }
        else {
            errorTxt = MARestIntegrationResources.getResource(resource, args);
        }
        UserException ue = new UserException(errorTxt);
        com.ralnoro.commons.rest.util.Error error = ErrorFactory.newError(ue);
        MARestException e = new MARestException(error, httpStatus);
        return e;
    }

}
