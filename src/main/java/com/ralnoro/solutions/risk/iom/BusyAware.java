package com.ralnoro.solutions.risk.iom;

/**
 * A workspace that can be marked busy while code runs on it.
 */
public interface BusyAware {
	void setBusy(boolean busy);
}
