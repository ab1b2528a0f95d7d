package com.ralnoro.analytics.commons.utils;

import com.ralnoro.commons.logging.MessageId;
import com.ralnoro.commons.logging.Settings;
import com.ralnoro.commons.logging.util.MessageBundle;

import java.text.MessageFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Component;

/**
 * The service's AuditHelper: client messages come from the service's MessageSource in the
 * caller's locale, server messages from the MessageBundle of the MessageId's class in the
 * logger's locale. A message that no bundle holds is given as its key.
 */
@Component
public class AuditHelperImpl implements AuditHelper {

    /** The service's bundles (the Application's "resourceBundle" bean), not the context's own. */
    @Autowired
    private MessageSource resourceBundle;

    private final Map<String, MessageBundle> messageBundles = new ConcurrentHashMap<>();

    @Override
    public String getClientLocaleMessage(MessageId messageKey, Object... substitutionValues) {
        return getClientLocaleMessage(messageKey.toString(), substitutionValues);
    }

    @Override
    public String getClientLocaleMessage(String messageKey, Object... substitutionValues) {
        if (messageKey == null) {
            return null;
        }
        return resourceBundle.getMessage(messageKey, substitutionValues, messageKey, LocaleContextHolder.getLocale());
    }

    @Override
    public String getServerLocaleMessage(MessageId messageKey, Object... substitutionValues) {
        MessageBundle bundle = messageBundles.computeIfAbsent(messageKey.getClass().getName(),
                name -> MessageBundle.getInstance(name, Settings.getLoggerLocale()));
        return MessageFormat.format(bundle.getFormat(messageKey), substitutionValues);
    }
}
