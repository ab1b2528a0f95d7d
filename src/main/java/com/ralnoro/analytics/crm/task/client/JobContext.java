package com.ralnoro.analytics.crm.task.client;

import java.util.Comparator;

/**
 * The context in which a job queue asks a job for an offer: it orders the job units that are
 * ready to run.
 */
public interface JobContext extends Comparator<JobUnit> {
}
