package com.ralnoro.ci.services.common.services;

public interface SessionService {
	boolean isClientResponsive(String arg0, String arg1);

	Object getNumberOfClientSessions();

	void clientResponse(String arg0);

	void verifyCredentials(String arg0, String arg1, String arg2);

}
