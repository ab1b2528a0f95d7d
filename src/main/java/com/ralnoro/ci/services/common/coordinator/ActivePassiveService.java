package com.ralnoro.ci.services.common.coordinator;

/** A coordinated service that the coordinator activates on one mid tier and passivates on the others. */
public interface ActivePassiveService extends CoordinatedService {

	void activate();

	void passivate();
}
