package com.ralnoro.analytics.commons.utils;

import com.ralnoro.commons.logging.MessageId;

/**
 * Resolves localized messages: client messages in the caller's locale, server messages in the
 * logger's locale.
 */
public interface AuditHelper {
    String getClientLocaleMessage(MessageId messageKey, Object... substitutionValues);

    String getClientLocaleMessage(String messageKey, Object... substitutionValues);

    String getServerLocaleMessage(MessageId messageKey, Object... substitutionValues);
}
