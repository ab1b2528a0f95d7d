package com.ralnoro.ci.services.common.coordinator;

/** A service that the coordination service runs on one mid tier of the cluster at a time. */
public interface CoordinatedService {

	/** Whether the service runs here (active) or stands by (passive). */
	enum State {
		ACTIVE, PASSIVE
	}

	String getName();

	State getState();
}
