/*
 * Adapts exception causes by class-name prefix. A matching cause becomes a plain Exception whose
 * message is resolved in the current locale and which keeps the original stack frames.
 */
package com.ralnoro.analytics.crm.spring;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.iquery.IQueryServicesException;
import com.ralnoro.text.LocalizableException;
import com.ralnoro.util.LocalizableToStringInterface;

import java.util.Locale;

/**
 * Replaces exceptions from the com.ralnoro.iquery, com.ibm and com.ralnoro.lasr packages with a plain
 * Exception. All other exceptions are returned unchanged.
 */
public class NonSerializableExceptionAdapter implements
		ApplicationException.CauseAdapter {

	@Override
	public Throwable adapt(Throwable cause) {
		String name = cause.getClass().getName();
		// Matching is on the fully qualified name prefix, so classes in subpackages match too.
		if (name.startsWith("com.ralnoro.iquery") || name.startsWith("com.ibm")
				|| name.startsWith("com.ralnoro.lasr")) {
			// Uses the JVM default locale when no locale is bound to the holder.
			Locale locale = (null == LocaleHolder.getLocale()) ? Locale
					.getDefault() : LocaleHolder.getLocale();
			String message;
			// The first interface that matches decides the message. Anything else uses
			// getLocalizedMessage.
			if (cause instanceof IQueryServicesException) {
				message = ((IQueryServicesException) cause).getMessage(locale);
			} else if (cause instanceof LocalizableException) {
				message = ((LocalizableException) cause).getMessage(locale);
			} else if (cause instanceof LocalizableToStringInterface) {
				message = ((LocalizableToStringInterface) cause).toString(locale);
			} else {
				message = cause.getLocalizedMessage();
			}
			// The replacement has no cause chain, only text such as "wrap[com.ibm.Foo]:msg".
			// Copying the stack trace keeps the original frames for logs.
			Exception newCause = new Exception("wrap[" + name + "]:" + message);
			newCause.setStackTrace(cause.getStackTrace());
			cause = newCause;
		}
		return cause;
	}

}
