package com.ralnoro.ci.services.common.coordinator;

/** Lets a thread wait until a part of the mid tier has started. */
public interface StartupCompleteLatch {

	void waitForStartupComplete() throws InterruptedException;
}
