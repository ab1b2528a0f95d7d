package com.ralnoro.analytics.crm.task.client;

/**
 * A job's offer of a unit of work to a job queue, with the figures by which the queue chooses
 * among offers.
 */
public interface JobOffer {

	/** @return the unit of work offered. */
	public JobUnit getOfferedUnit();

	/** Accepts the offer: the offered unit is run. */
	public void acceptJobOffer();

	public long getConcurrentRunningUnits();

	public long getNumReadyUnits();

	public long getTimeLastStartedUnit();

	public long getLastCompletedUnit();

	public int getMaximumConcurrentProcess();

	public Object getProperty(int propertyID);
}
