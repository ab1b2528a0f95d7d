package com.ralnoro.analytics.crm.task.client;

import edu.umd.cs.findbugs.annotations.NonNull;

/**
 * A job is made up of one or more JobUnits
 * 
 *
 */
public interface Job extends Runnable {
	/**
	 * Property key for passing in locale. Value is String.
	 * If not specified, then use server default locale 
	 */
	public final static String KEY_LOCALE = "Locale";
	

	/**
	 * Get a job property
	 * @param key property key
	 * @return job property value
	 */
	public Object getProperty(Object key);
	
	/**
	 * Get the name of this job
	 * @return job name
	 */
	public String getName();
	
	/**
	 * Tries to find a scheduling offer from the given context
	 * @param context job context to check
	 * @return JobOffer or null if none present
	 */
	public JobOffer getJobOffer(@NonNull JobContext context);
	
	/**
	 * Checks whether or not all work on this job is complete
	 * @return true if job finished, otherwise false
	 */
	public boolean isFinished();
	
	/**
	 * The callback to allow the Job to do any cleanup when the job is completed
	 */
	public void completeJob();
	
	/**
	 * Appends information about how this job was disposed
	 * @param sb buffer to append to
	 * @return tab depth
	 */
	public int logDisposition(StringBuilder sb, int depth, int runCount, int maxDepth);
}
