package com.ralnoro.analytics.crm.task.client;

/**
 * The kind of work a job unit does.
 */
public enum JobType {
	/** A query of the customer data */
	QUERY,
	/** A stored process run */
	STORED_PROCESS
}
