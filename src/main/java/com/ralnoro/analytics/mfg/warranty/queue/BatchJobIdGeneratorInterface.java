/*
 * Declares one method that returns a batch job id as a String; the implementing class decides how
 * each id is produced.
 */
package com.ralnoro.analytics.mfg.warranty.queue;

public interface BatchJobIdGeneratorInterface
	{
	public String nextUniqueBatchJobId();
	}
