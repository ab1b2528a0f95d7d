package com.ralnoro.analytics.factoryminer.rest.controller.exception;

import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.common.ParameterInvalidException;

import java.text.MessageFormat;

import org.apache.log4j.Logger;
import org.springframework.validation.BindingResult;
import org.springframework.validation.ObjectError;

/**
 * Class providing utility functions used by controllers in handling exceptions.
 *
 */
public class ControllerExceptionHelper
{
    /**
     * Checks that a parameter is not null.
     * @param inputLogger the logger of the caller
     * @param inputName name of the parameter
     * @param inputValue value of the parameter
     * @throws ParameterInvalidException parameter is null
     */
    public static void checkParameterForNull(Logger inputLogger, String inputName, Object inputValue) throws ParameterInvalidException {
        // The pattern receives inputName as its first argument and is localized with the client's
        // locale. The exception is logged with its trace before it is thrown.
        if( inputValue == null ) {

            // Create the error message
            String localErrorMessage =
                MessageFormat.format(
                    RB.getString("parameter.cannot.be.null.fmt", BaseController.getClientsLocale()),
                    inputName);

            // Create the exception and log it
            ParameterInvalidException toThrow = new ParameterInvalidException(localErrorMessage);
            inputLogger.error(localErrorMessage, toThrow);

            // Throw the exception
            throw toThrow;
        }
    }

    /**
     * Checks that a parameter is neither null nor empty.
     * @param inputLogger the logger of the caller
     * @param inputName name of the parameter
     * @param inputValue value of the parameter
     * @throws ParameterInvalidException parameter is null or empty
     */
    public static void checkParameterForNullOrEmpty(Logger inputLogger, String inputName, String inputValue) throws ParameterInvalidException {
        // Null is checked first so that isEmpty below cannot fail. MessageFormat ignores the extra
        // quoted argument when the pattern has no second placeholder; here that argument is the
        // text "null" in quotes.
        if( inputValue == null ) {

            // Create the error message
            String localErrorMessage =
                MessageFormat.format(
                    RB.getString("parameter.cannot.be.null.fmt", BaseController.getClientsLocale()),
                    inputName, "\"" + inputValue + "\"");

            // Create the exception and log it
            ParameterInvalidException toThrow = new ParameterInvalidException(localErrorMessage);
            inputLogger.error(localErrorMessage, toThrow);

            // Throw the exception
            throw toThrow;
        }

        // Only a zero-length string fails this check, so " " passes.
        if( inputValue.isEmpty() ) {

            // Create the error message
            String localErrorMessage =
                MessageFormat.format(
                    RB.getString("parameter.cannot.be.empty.fmt", BaseController.getClientsLocale()),
                    inputName, "\"" + inputValue + "\"");

            // Create the exception and log it
            ParameterInvalidException toThrow = new ParameterInvalidException(localErrorMessage);
            inputLogger.error(localErrorMessage, toThrow);

            // Throw the exception
            throw toThrow;
        }
    }

    /**
     * Checks that binding result to be used by controller has no errors in it
     * @param inputLogger the logger of the caller
     * @param result the binding result
     * @throws ParameterInvalidException binding result has errors
     */
	public static void checkBindingResult(Logger inputLogger, BindingResult result) throws ParameterInvalidException {
		// Each default message ends with a newline, so errors "a" and "b" give "a\nb\n". The
		// exception is logged before it is thrown.
		if (result.hasErrors()) {
			StringBuffer buf = new StringBuffer();
			for (ObjectError e : result.getAllErrors()) {
				buf.append(e.getDefaultMessage()+"\n");
			}
			ParameterInvalidException toThrow = new ParameterInvalidException(buf.toString());
            inputLogger.error(buf.toString(), toThrow);
            
            // Throw the exception
            throw toThrow;
		}
	}

}
