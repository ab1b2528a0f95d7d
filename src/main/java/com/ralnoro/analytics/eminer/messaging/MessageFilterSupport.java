package com.ralnoro.analytics.eminer.messaging;

import java.util.regex.Pattern;

/**
 * A subscriber that takes only the messages whose text matches its filter.
 */
public interface MessageFilterSupport {

	public Pattern getMessageFilter();
}
