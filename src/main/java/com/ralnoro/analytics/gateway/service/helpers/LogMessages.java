/*
 * Defines the gateway helpers' log message identifiers as enum constants; each constant holds a
 * dotted key string, and toString returns that key instead of the constant name.
 */
package com.ralnoro.analytics.gateway.service.helpers;

import com.ralnoro.commons.logging.MessageId;

/**
 * Keys of the gateway helpers' log messages.
 */
public enum LogMessages implements MessageId {

	/**
	 * Each key mirrors its constant name in lower case with dots, but the two are independent, so
	 * renaming a constant leaves its key unchanged.
	 */
	ERROR_DELETING_PROJECT_FOLDER_AFTER_AUTHORIZATION_ERROR_FMT("error.deleting.project.folder.after.authorization.error.fmt"),
	ERROR_OBTAINING_SPECIAL_TOKEN_FOR_USER_FMT("error.obtaining.special.token.for.user.fmt"),
	FAILED_TO_MAP_LOCK_TIMEOUT_FROM_FOLDER_PROPERTY_FMT("failed.to.map.lock.timeout.from.folder.property.fmt"),
	NO_AUTHENTICATION_INFORMATION_PRESENT_TXT("no.authentication.information.present.txt"),
	NO_LINK_TO_DELETE_PROJECT_FOLDER_AFTER_AUTHORIZATION_ERROR_FMT("no.link.to.delete.project.folder.after.authorization.error.fmt"),
	NO_SECURITY_CONTEXT_PRESENT_TXT("no.security.context.present.txt"),
	NO_USER_INFORMATION_PRESENT_TXT("no.user.information.present.txt"),
	UNABLE_TO_RETRIEVE_USER_DETAILS_FOR_FMT("unable.to.retrieve.user.details.for.fmt");

	private final String key;

	private LogMessages(String inKey) {
		key = inKey;
	}

	/**
	 * Overrides Enum's default, so printing or concatenating a constant yields its key; name()
	 * still returns the constant name.
	 */
	@Override
	public String toString() {
		return key;
	}
}
