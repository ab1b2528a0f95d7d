package com.ralnoro.analytics.datamining.provider.util;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.MessageId;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * This is a helper class for validating method arguments.
 */
@Component
public class MethodArgumentValidator {

    /**
     * Used in messages and logs when the caller passes a null or empty parameter name.
     */
    private static final String UNDEFINED_PARAMETER_NAME = "UNDEFINED";
    /**
     * Logged when no caller frame is found on the stack.
     */
    private static final String METHOD_NOT_FOUND = "METHOD_NOT_FOUND";

    @Autowired
    private AuditHelper auditHelper;

    /**
     * Validates that an arguments is not null or empty.  The parameter type must be String or a type extending String.  Throws the specified exception with the specified
     * error code and remediation message if validation fails.
     *
     * @param exceptionClass The exception class to throw if validation fails.  It must extend ResourceException.
     * @param logger         The logger to log to if not null.
     * @param parameterName  The name of the parameter.
     * @param parameterValue The value of the parameter.
     * @param errorCode      The error code to include in the exception.
     * @param remediationKey The localized message key for the remediation message for the exception.
     * @param <T>            The exception type that this method may throw.  It must be ResourceException.
     * @throws T Thrown if the parameter is null or empty.
     */
    public <T extends ResourceException> void checkParameterForNullOrEmpty(Class<? extends T> exceptionClass, Logger logger, String parameterName,
            String parameterValue, int errorCode, MessageId remediationKey) throws T {
        // The null check comes first so isEmpty below never meets null. A null value is reported
        // with code 16474 and the contact-support remediation; errorCode and remediationKey apply
        // only to the empty case.
        checkParameterForNull(exceptionClass, logger, parameterName, parameterValue);

        if (parameterValue.isEmpty()) {
            parameterName = parameterName == null || parameterName.isEmpty() ? UNDEFINED_PARAMETER_NAME : parameterName;
            buildAndThrowException(exceptionClass,
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_PARAMETER_CANNOT_BE_EMPTY, parameterName), errorCode,
                    this.auditHelper.getClientLocaleMessage(remediationKey), logger, parameterName);
        }
    }

    /**
     * Validates that an arguments is not null or empty.  The parameter type must be String or a type extending String.
     *
     * @param exceptionClass The exception class to throw if validation fails.  It must extend RuntimeException.
     * @param logger         The logger to log to if not null.
     * @param parameterName  The name of the parameter.
     * @param parameterValue The value of the parameter.
     * @param <T>            The exception type that this method may throw.  It must be RuntimeException.
     * @throws T Thrown if the parameter is null or empty.
     */
    public <T extends RuntimeException> void checkParameterForNullOrEmpty(Class<? extends T> exceptionClass, Logger logger, String parameterName,
            String parameterValue) throws T {
        // Same order as above. Both the null and the empty failure use code 16474.
        checkParameterForNull(exceptionClass, logger, parameterName, parameterValue);

        if (parameterValue.isEmpty()) {
            parameterName = parameterName == null || parameterName.isEmpty() ? UNDEFINED_PARAMETER_NAME : parameterName;
            buildAndThrowException(exceptionClass,
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_PARAMETER_CANNOT_BE_EMPTY, parameterName),
                    16474,
                    this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), logger, parameterName);
        }
    }

    /**
     * Validates that an arguments is not null.  Throws the specified exception if validation fails, and logs it if a logger is given.
     *
     * @param exceptionClass The exception class to throw if validation fails.  It must extend RuntimeException.
     * @param logger         The logger to log to if not null.
     * @param parameterName  The name of the parameter.
     * @param parameterValue The value of the parameter.
     * @param <T>            The exception type that this method may throw.  It must be RuntimeException.
     * @throws T Thrown if the parameter is null.
     */
    public <T extends RuntimeException> void checkParameterForNull(Class<? extends T> exceptionClass, Logger logger, String parameterName, Object parameterValue)
            throws T {
        if (parameterValue == null) {
            parameterName = parameterName == null || parameterName.isEmpty() ? UNDEFINED_PARAMETER_NAME : parameterName;
            buildAndThrowException(exceptionClass,
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_PARAMETER_CANNOT_BE_NULL, parameterName),
                    16474,
                    this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), logger,
                    parameterName);
        }
    }

    /**
     * Validates that a list is not null or empty.
     *
     * @param exceptionClass   The exception class to throw if validation fails.  It must extend RuntimeException.
     * @param logger           The logger to log the exception at error level.  It may be null.
     * @param listParameter    The list to validate.
     * @param listParameterKey The key of the list parameter to include in log messages if we encounter an issue.
     * @param <T>              The exception type that this method may throw.  It must be RuntimeException.
     */
    public <T extends RuntimeException> void checkParameterForNullOrEmptyList(Class<? extends T> exceptionClass, Logger logger, String listParameterKey,
            List listParameter) throws T {
        checkParameterForNull(exceptionClass, logger, listParameterKey, listParameter);

        if (listParameter.size() == 0) {
            listParameterKey = listParameterKey == null || listParameterKey.isEmpty() ? UNDEFINED_PARAMETER_NAME : listParameterKey;
            buildAndThrowException(exceptionClass,
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_PARAMETER_CANNOT_BE_EMPTY, listParameterKey),
                    16474,
                    this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), logger, listParameterKey);
        }
    }

    /**
     * Validates that a list is not null or empty.  Throws the specified ResourceException with the specified error code and remediation message if validation fails.
     *
     * @param exceptionClass   The exception class to throw if validation fails.  It must extend ResourceException.
     * @param logger           The logger to log the exception at error level.  It may be null.
     * @param listParameter    The list to validate.
     * @param listParameterKey The key of the list parameter to include in log messages if we encounter an issue.
     * @param errorCode        The error code to include in the exception.
     * @param remediationKey   The remediation message for the exception.
     * @param <T>              The exception type that this method may throw.  It must be ResourceException.
     */
    public <T extends ResourceException> void checkParameterForNullOrEmptyList(Class<? extends T> exceptionClass, Logger logger, String listParameterKey,
            List listParameter, int errorCode, MessageId remediationKey) throws T {
        checkParameterForNull(exceptionClass, logger, listParameterKey, listParameter);

        // As above, a null list is reported with code 16474 and the default remediation; errorCode
        // and remediationKey apply only to an empty list.
        if (listParameter.size() == 0) {
            listParameterKey = listParameterKey == null || listParameterKey.isEmpty() ? UNDEFINED_PARAMETER_NAME : listParameterKey;
            buildAndThrowException(exceptionClass,
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_PARAMETER_CANNOT_BE_EMPTY, listParameterKey), errorCode,
                    this.auditHelper.getClientLocaleMessage(remediationKey), logger, listParameterKey);
        }
    }

    // Helper method to instantiate an exception of a specified exception class (such as ServerErrorException)
    // with the specified message, error code, and remediation, and throw it.
    // Log as well if a logger is provided.
    private <T extends RuntimeException> void buildAndThrowException(Class<T> exceptionClass, String message, int errorCode, String remediation, Logger logger,
            String parameter) throws T {
        try {
            // exceptionClass needs a public constructor taking a single String, because
            // getConstructor finds no other.
            Constructor<T> exceptionConstructor = exceptionClass.getConstructor(String.class);
            T e = exceptionConstructor.newInstance(message);

            // Code and remediation are set only on ResourceException subclasses. Any other
            // RuntimeException carries just the message.
            if (e instanceof ResourceException) {
                ((ResourceException) e).setErrorCode(errorCode);
                ((ResourceException) e).setRemediation(remediation);
            }

            if (logger != null) {
                logger.error(LogMessages.ERROR_METHOD_ARGUMENT_CANNOT_BE_EMPTY, parameter, getCallerMethodName(), e);
            }
            // This throw is not caught below, because the catch lists only reflection failures, so
            // the requested exception reaches the caller.
            throw e;

        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            if (logger != null) {
                logger.error(LogMessages.ERROR_INSTANTIATING_EXCEPTION, exceptionClass.getName(), e.getClass().getName(), e);
            }
            // When the requested type cannot be built, the caller gets a ServerErrorException with
            // the same message, code and remediation instead.
            throw new ServerErrorException(message, errorCode, remediation);
        }
    }

    // When logging a failed validation, include the name of the method whose argument we validated.
    // Determine the caller of the method by looking in the stacktrace.
    private String getCallerMethodName() {
        // The first frame is normally Thread.getStackTrace itself, which is why Thread frames are
        // skipped.
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        String methodName = null;

        // Iterate through the stackTraceElements until we reach one that isn't for a
        // java Thread or the MethodArgumentValidator class.
        for (StackTraceElement stackTraceElement : stackTraceElements) {
            String className = stackTraceElement.getClassName();

            // Skipping every frame of this class, not just the first, lands on the method that
            // called the public check. For example, this gives createSettingsFile when
            // SettingsFileHelperImpl validates there.
            if (!Thread.class.getName().equals(className) && !MethodArgumentValidator.class.getName().equals(className)) {
                methodName = stackTraceElement.getMethodName();
                break;
            }

        }

        // If for some reason we could not find a caller class.  Set it to a
        // reasonable value in order to log something.
        if (methodName == null || methodName.isEmpty()) {
            methodName = METHOD_NOT_FOUND;
        }

        return methodName;
    }
}
