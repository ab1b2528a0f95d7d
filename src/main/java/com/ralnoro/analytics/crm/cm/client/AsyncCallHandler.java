/*
 * Declares two calls: register, and a wait that returns an Object or throws any Exception.
 */
package com.ralnoro.analytics.crm.cm.client;

public interface AsyncCallHandler {
	
	void register();
	Object waitForCallToComplete() throws Exception;

}
