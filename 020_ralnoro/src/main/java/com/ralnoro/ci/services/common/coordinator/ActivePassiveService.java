package com.ralnoro.ci.services.common.coordinator;

public interface ActivePassiveService {
	String getName();

	void activate();

	void passivate();

}
