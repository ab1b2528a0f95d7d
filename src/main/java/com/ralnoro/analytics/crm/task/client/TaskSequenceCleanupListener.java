package com.ralnoro.analytics.crm.task.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

/**
 * Told when a task sequence is cleaned up, so that it can release what it held for the sequence
 * (for example the tables that the sequence uploaded).
 */
public interface TaskSequenceCleanupListener {

	public void cleanupTaskSequence() throws ApplicationException;
}
