/*
 * Identifiers for server-side log entries. The file logger looks up constants here by the name of
 * a MessageKey, so a pair must share the exact constant name to be logged; ERROR_NULL_RETURNED is
 * logged directly.
 */
package com.ralnoro.analytics.datamining.commons.loggers;

import com.ralnoro.commons.logging.MessageId;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum LogMessages implements MessageId {

	CANNOT_CONTACT_SERVICE,
	ERROR_CREATING_FILE,
	ERROR_URI_SYNTAX,
	NO_LINK_FOUND_FOR_RESOURCE,
	NO_LINK_FOUND_FOR_ROOT_API,
	SERVICE_RETURNED_ERROR,
	ERROR_NULL_RETURNED,
	ERROR_RETRIEVING_USER_ACCESS_TOKEN,
	ERROR_RETRIEVING_USER_DETAILS,
	ERROR_EVENT_PROCESSING_WILL_STOP;

	
    /**
     * Returns the constant names in declaration order, starting with "CANNOT_CONTACT_SERVICE".
     */
    public static List<String> toStringList() {
        List<String> msgKeys = new ArrayList<>(LogMessages.values().length);
        msgKeys.addAll(Stream.of(LogMessages.values()).map(LogMessages::name).collect(Collectors.toList()));
        return msgKeys;
    }
}
