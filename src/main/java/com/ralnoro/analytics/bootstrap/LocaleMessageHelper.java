/*
 * Produces localized message text in two ways. Client messages are looked up by key in the
 * classpath i18n/messages bundle using the locale bound to the current thread, while server
 * messages take their pattern from a MessageBundle chosen by the MessageId's class and the logger
 * locale, then fill it with MessageFormat. Server bundles are cached per class name so each is
 * built once.
 */
package com.ralnoro.analytics.bootstrap;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.commons.logging.MessageId;
import com.ralnoro.commons.logging.Settings;
import com.ralnoro.commons.logging.util.MessageBundle;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.context.MessageSource;
import org.springframework.context.NoSuchMessageException;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.context.support.ReloadableResourceBundleMessageSource;

public class LocaleMessageHelper implements AuditHelper {

  private MessageSource resourceBundle;
  
  private Map<String, MessageBundle> messageBundleMap = new ConcurrentHashMap<>();

  /**
   * The message source is built once here and reused for every client lookup.
   */
  public LocaleMessageHelper() {
    resourceBundle = getResourceBundle();
  }

  public MessageSource getResourceBundle() {
    ReloadableResourceBundleMessageSource rrbMessageSource = new ReloadableResourceBundleMessageSource();
    // The basename resolves to i18n/messages properties files on the classpath, read as UTF-8.
    rrbMessageSource.setBasenames("classpath:i18n/messages");
    rrbMessageSource.setDefaultEncoding("UTF-8");
    return rrbMessageSource;
  }

  public String getClientLocaleMessage(MessageId messageKey, Object... substitutionValues) {
    return getClientLocaleMessage(messageKey.toString(), substitutionValues);
  }

  /**
   * A null key or a key missing from the bundle yields null instead of an exception.
   */
  public String getClientLocaleMessage(String messageKey, Object... substitutionValues) {
    String message = null;
    if (null != messageKey) {
      try {
        Locale clientLocale = LocaleContextHolder.getLocale();
        message = resourceBundle.getMessage(messageKey, substitutionValues, clientLocale);
      } catch (NoSuchMessageException e) {
        // ignore not found message
      }
    }
    return message;
  }

  @Override
  public String getServerLocaleMessage(MessageId messageKey, Object... substitutionValues) {
    String message = null;
    MessageBundle messageBundleProvider = hasMessageBundleProvider(messageKey);
    if (messageBundleProvider != null) {
      String format = messageBundleProvider.getFormat(messageKey);
      if (format != null) {
        message = MessageFormat.format(format, substitutionValues);
      }
    }
    return message;
  }
  
  
  /**
   * A bundle is created in the logger locale current at first use for a class, and later calls
   * reuse it from the map.
   */
  private MessageBundle hasMessageBundleProvider(MessageId key) {
    MessageBundle mb;
    String className = key.getClass().getName();
    if (messageBundleMap.containsKey(className)) {
      mb = messageBundleMap.get(className);
    } else {
      mb = MessageBundle.getInstance(className, Settings.getLoggerLocale());
      messageBundleMap.put(className, mb);
    }
    return mb;
  }
}
