/*
 * Builds suppliers that create a localized ResourceException of a chosen class and log it, for use
 * wherever a Supplier of an exception is expected. build only captures its arguments. The work
 * happens in get(), which finds a (String, int, String) constructor by reflection, resolves the
 * message and remediation text through the injected AuditHelper, logs the new exception, and
 * returns it.
 */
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
import java.util.List;
import java.util.function.Supplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ResourceExceptionSupplierFactory {

	private Logger logger =  LoggerFactory.getLogger(this.getClass());
	
	@Autowired
	private AuditHelper auditHelper;
	
	public <T extends ResourceException> ResourceExceptionSupplier<? extends T> build(Class<? extends T> exceptionClass, MessageKey messageKey, LogMessages logKey, int errorCode, MessageKey remediation, List<String> messageParameters, List<String> logParameters){
		return new ResourceExceptionSupplier<>(exceptionClass, messageKey, logKey, errorCode, remediation, messageParameters, logParameters);
	}
	
	/**
	 * Non-static on purpose, so each supplier reads the enclosing factory's auditHelper and
	 * logger. Instances come only from build.
	 */
	public class ResourceExceptionSupplier<T extends ResourceException> implements Supplier<T> {
		/**
		 * Replaced on every get() call, so each call returns a new exception instance.
		 */
		private T exception;
        private MessageKey messageKey;
        private LogMessages logKey;
        private int errorCode;
        private MessageKey remediation;
        private List<String> messageParameters;
        private List<String> logParameters;
        private Class<T> exceptionClass;
        
		@Override
		public T get() {
			try {
				// The exception class needs a public constructor taking (message, error code,
				// remediation text). Without one, the catch block below runs instead.
				Constructor<T> constructor = exceptionClass.getConstructor(String.class, int.class, String.class);
				String msg = null;
				if(this.messageParameters != null){
					msg = auditHelper.getClientLocaleMessage(this.messageKey, this.messageParameters.toArray());
				}else{
					msg = auditHelper.getClientLocaleMessage(this.messageKey,new Object[]{});
				}
				// Fallback order: first the keyed message, then ERROR_UNKNOWN with the key as its
				// parameter, then a fixed English text. The exception always gets a non-null
				// message.
				if(msg == null){
					msg = auditHelper.getClientLocaleMessage(MessageKey.ERROR_UNKNOWN, new Object[]{this.messageKey});
					if(msg == null){
						msg = "An error was thrown with an unknown message key: " + this.messageKey;
					}
				}
				this.exception = constructor.newInstance(msg, this.errorCode, auditHelper.getClientLocaleMessage(this.remediation, new Object[]{}));
			} catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
				// A reflection failure is thrown as a BadRequestException and is logged. No
				// exception is returned in that case.
				String msg = auditHelper.getClientLocaleMessage(MessageKey.ERROR_INSTANTIATING_EXCEPTION, new Object[]{this.exceptionClass.getName(), e.getClass().getName()});
				BadRequestException exception = new BadRequestException(msg, 16565, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT, new Object[]{}),e);
				logger.error(LogMessages.ERROR_INSTANTIATING_EXCEPTION, new Object[]{this.exceptionClass.getName(), e.getClass().getName(), e});
				throw exception;
			}
			// The exception is attached to the log entry in both branches. Only the log parameters
			// differ.
			if(this.logParameters != null){
				logger.error(this.logKey, this.logParameters.toArray(),exception);
			}else{
				logger.error(this.logKey, this.exception);
			}
			return this.exception;
		}
		
        private ResourceExceptionSupplier(Class<T> exceptionClass, MessageKey messageKey, LogMessages logKey, int errorCode, MessageKey remediation, List<String> messageParameters, List<String> logParameters) {
			super();
			this.messageKey = messageKey;
			this.logKey = logKey;
			this.errorCode = errorCode;
			this.remediation = remediation;
			this.messageParameters = messageParameters;
			this.logParameters = logParameters;
			this.exceptionClass = exceptionClass;
		}
	}
}
