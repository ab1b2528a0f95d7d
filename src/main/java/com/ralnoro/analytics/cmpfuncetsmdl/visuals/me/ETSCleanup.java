/*
 * Declares one cleanup method, which the panels here implement by dropping held references.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

public interface ETSCleanup {
	void cleanup();
}
