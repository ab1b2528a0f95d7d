package com.ralnoro.ci.services.common.services;

import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.services.user.SummaryData;

/**
 * The users' sessions with the CI services: log on and off, the clients' heartbeat answers, and the
 * check of a user's credentials.
 */
public interface SessionService {

	/** Logs the client on; answers its session. */
	String login(String clientIdentifier);

	void logout() throws CIException;

	/** Whether the client of the session answered its last heartbeat in time. */
	boolean isClientResponsive(String sessionID, String uniqueClientID) throws CIException;
	/** The same, for a session held by another mid-tier of the cluster (midTierId). */
	boolean isRemoteClientResponsive(String sessionID, String uniqueClientID, String midTierId) throws CIException;

	/** The client's answer to a heartbeat. */
	void clientResponse(String uniqueClientID) throws CIException;

	int getNumberOfClientSessions() throws CIException;

	void verifyCredentials(String username, String password, String domain) throws CIException;

	/** The summary of the signed-on user's sessions. */
	SummaryData getSummaryData();
}
