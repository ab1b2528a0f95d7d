/*
 * Turns any Throwable into a CIException holding a localized message and a list of problem
 * messages. It looks for an ApplicationException inside the throwable. If none is found, or it has
 * no error code, the generic error message is used. Otherwise the message comes from the error
 * code and its arguments, in the locale taken from LocaleHolder.
 */
package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ApplicationExceptionConverter {

    public ApplicationExceptionConverter() {
        super();
    }

    public static CIException transform(Throwable t) {
        //get current locale
        Locale locale = LocaleHolder.getLocale();
        String message = null;
        List problems = new ArrayList();

        //the application exception may be wrapped in other exceptions,
        //so we sometimes have to dig for it.
        ApplicationException ae = ApplicationException.findApplicationException(t);
        if (ae == null) {
            message = ErrorCodeHelper.getErrorMessage(ErrorCode.GENERIC_ERROR, locale);
        } else {
            t = ae;
            ErrorCode ec = ae.getErrorCode();
            Object[] args = ae.getErrorArguments();
            if (ec == null) {
                message = ErrorCodeHelper.getErrorMessage(ErrorCode.GENERIC_ERROR, locale);
            } else {
                // Arguments are passed only when present, which picks the formatting overload; a
                // null array falls back to the plain message.
                if (null != args) {
                    message = ErrorCodeHelper.getErrorMessage(ec, args, locale);
                } else {
                    message = ErrorCodeHelper.getErrorMessage(ec, locale);
                }
            }

            // Only a PROBLEM_REPORT code fills the problem list; every other case returns an empty
            // list rather than null.
            if (ErrorCode.PROBLEM_REPORT.equals(ec)) {
                problems = ErrorCodeHelper.getErrorMessage(ae.getProblemReport(), locale, true);
            }


        }
        CIException retValue = new CIException(message, problems);

        return retValue;

    }

}
