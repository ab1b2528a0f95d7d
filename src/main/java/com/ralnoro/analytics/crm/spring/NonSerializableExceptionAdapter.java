/*
 * Serves ApplicationException as a cause adapter: adapt checks the cause's class name prefix and,
 * on a match, builds the localized replacement, while any other cause comes back as the same
 * object.
 */
package com.ralnoro.analytics.crm.spring;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.iquery.IQueryServicesException;
import com.ralnoro.text.LocalizableException;
import com.ralnoro.util.LocalizableToStringInterface;

import java.util.Locale;

/**
 * Replaces exceptions from the com.ralnoro.iquery and com.ibm packages with a
 * plain Exception carrying their message and stack trace.
 */
public class NonSerializableExceptionAdapter implements ApplicationException.CauseAdapter {

  public NonSerializableExceptionAdapter() {
    super();
  }

  /**
   * Adapt an exception cause to something that will serialize
   * @param cause Throwable
   * @return Throwable 
   */
  public Throwable adapt(Throwable cause) {
    // Holds the fully qualified class name, so the prefix test also covers subpackages; for
    // example, com.ibm.x.Foo matches.
    final String packageName = cause.getClass().getName();
    if (packageName.startsWith("com.ralnoro.iquery") ||
    	packageName.startsWith("com.ibm")) {
      // Falls back to the JVM default locale when no locale is held for the current thread.
      Locale locale = (null == LocaleHolder.getLocale()) ? Locale.getDefault() : LocaleHolder.getLocale();
      String causeMessage;
      // IQueryServicesException is tested first, so its locale-aware getMessage is used even if
      // the cause would also match a later type.
      if (cause instanceof IQueryServicesException){
    	 causeMessage = ((IQueryServicesException)cause).getMessage(locale);
      }
      else if (cause instanceof LocalizableException) {
    	 causeMessage = ((LocalizableException) cause).getMessage(locale);
      }
      else if (cause instanceof LocalizableToStringInterface) {
    	causeMessage = ((LocalizableToStringInterface) cause).toString(locale);
      } else {
    	causeMessage = cause.getLocalizedMessage();
      }
      // The message records the original class, for example "wrap[com.ibm.Foo]:" followed by the
      // message text; the original cause chain is not attached.
      Exception adaptedExcpetion = new Exception("wrap["+packageName+"]:" + causeMessage);
      // Copying the stack trace keeps the original throw location visible in logs.
      adaptedExcpetion.setStackTrace(cause.getStackTrace());
      cause = (Throwable)adaptedExcpetion;
    }

    return cause;
  }
}
