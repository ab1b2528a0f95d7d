package com.ralnoro.analytics.crm.security.client;

/**
 * Gives the session in which work for a source session is run.
 */
public interface SIDProvider {

	/** The session to run the source session's work in. */
	SID getExecutionSID(SID source);
}
