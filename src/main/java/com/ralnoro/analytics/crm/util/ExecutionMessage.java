package com.ralnoro.analytics.crm.util;

/**
 * A message that a MessageHandlerThread takes from its queue and executes.
 */
public interface ExecutionMessage {

	/**
	 * Does the message's work.
	 * @return false to stop the thread that executes it
	 */
	boolean execute();
}
