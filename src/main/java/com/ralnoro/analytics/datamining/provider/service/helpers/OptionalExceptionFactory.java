package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.function.Supplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Builds suppliers of exceptions so that an exception can be thrown via the
 * orElseThrow method of an optional. The supplier logs the log message, creates
 * the exception of the given class with the localized client message and
 * returns it.
 * <p>The message key and the log message key are matched by name. Not all
 * combinations of exception class and keys make sense so use with caution.
 *
 */
@Component
public class OptionalExceptionFactory {
   
    Logger logger = LoggerFactory.getLogger(this.getClass());
   
    @Autowired
    private AuditHelper auditHelper;

    /**
     * The log key is looked up by this key's name when the supplier is built. A MessageKey with no
     * LogMessages constant of the same name throws IllegalArgumentException here, before the
     * optional is checked.
     */
    public <T extends Throwable> OptionalExceptionHandler<? extends T> build(
        Class<? extends T> cls, MessageKey key, Object... parameters) {
        return new OptionalExceptionHandler<>(cls, key, parameters);
    }

    /**
     * Mirror of the other build: here the client message key is looked up by the log key's name.
     */
    public <T extends Throwable> OptionalExceptionHandler<? extends T>build(
        Class<? extends T> cls, LogMessages key, Object... parameters) {
        return new OptionalExceptionHandler<>(cls, key, parameters);
    }

    /**
     * Non-static inner class, so it logs through the outer logger and localizes through the outer
     * auditHelper. Each get() call builds a new exception and stores it in a field, which
     * printStackTrace() then reads.
     */
    private class OptionalExceptionHandler<T extends Throwable> implements Supplier<T> {

        private T exception;

        private MessageKey messageKey;

        private LogMessages logKey;

        private Object[] parameters;

        private Class<T> cls;

        @Override
        // Create the exception of the given class with the localized message
        // and return it to be thrown.
        @SuppressWarnings("unchecked")
        public T get() {
            // Logged first, so the log message is written even when the exception class can't be
            // instantiated.
            logger.error(logKey, parameters);  
            try {
                // The class needs a public constructor taking a single String. Without one, get()
                // throws BadRequestException instead of the requested type.
                Constructor<T> constructor = cls.getConstructor(new Class[] {String.class});
                String msg = auditHelper.getClientLocaleMessage(messageKey, parameters);
                
                exception = constructor.newInstance(msg);
                    
                // Must come after the assignment above, because printStackTrace() casts the stored
                // exception.
                if (printStackTrace()) {
                    logger.error(msg, exception);
                }
            } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                // can't instantiate the given exception class.
                String msg = "Attempting to throw " + cls.getName() + ". Can't instantiate exception class";
                BadRequestException exception = new BadRequestException(msg);
                logger.error(msg, exception);
                throw exception;
            }
            return exception;
        }

        private OptionalExceptionHandler(Class<T> cls, MessageKey key, Object... parameters) {
            this.cls = cls;
            messageKey = key;
            this.parameters = parameters;
            logKey = LogMessages.valueOf(messageKey.name());
        }

        private OptionalExceptionHandler(Class<T> cls, LogMessages key, Object... parameters) {
            this.cls = cls;
            logKey = key;
            this.parameters = parameters;
            messageKey = MessageKey.valueOf(key.name());
        }

        private boolean printStackTrace() {
            boolean logStackTrace;
           
            if (ResourceException.class.isAssignableFrom(cls)) {
                // for resource exceptions, print the stack trace only for a
                // 5xx http status code. Other exceptions always print it.
                
                ResourceException resourceException = (ResourceException)exception;
                logStackTrace = resourceException.getHttpStatus().is5xxServerError();
            } else {
                logStackTrace = true;
            }

            return logStackTrace;
        }
    }
    
}
