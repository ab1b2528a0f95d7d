/*
 * Turns an exception into a REST Error, using the most specific message text it can find. The two
 * numeric Error arguments are always 0, so only the text differs between results.
 */
package com.ralnoro.analytics.crm.webservices.integration.utils;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.commons.rest.util.Error;

import java.io.Serializable;
import java.util.Locale;

public class ErrorFactory {

    public static Error newError(Exception e) {
        String errorMessage = new String();
        // For application exceptions the checks run in order: the problem report text first, then
        // the error-code message, then the exception's own message.
        if (e instanceof ApplicationException) {
            ProblemReport pr = ((ApplicationException)e).getProblemReport();
            if (null != pr) {
                errorMessage = pr.getProblemsText();
            } else {
                ErrorCode errorCode = ((ApplicationException)e).getErrorCode();
                if (null != errorCode) {
                    Serializable[] args = ((ApplicationException)e).getErrorArguments();
                    if (args != null) {
                        // The error-code message is built for the JVM default locale. The
                        // arguments are passed only when they are non-null.
                        errorMessage = ErrorCodeHelper.getErrorMessage(errorCode, args, Locale.getDefault());
                    } else {
                        errorMessage = ErrorCodeHelper.getErrorMessage(errorCode, Locale.getDefault());
                    }
                } else {
                    errorMessage = e.getMessage();
                    // If the exception has neither a message nor a cause, errorMessage stays null.
                    if (null == errorMessage) {
                        Throwable cause = e.getCause();
                        if (null != cause) {
                            errorMessage = cause.toString();
                        }
                    }
                }
            }
        } else {
            // Any other exception uses toString, which gives the class name followed by any
            // message.
            errorMessage = e.toString();
        }

        Error error = new Error(0, 0, errorMessage);
        return error;
    }
}
