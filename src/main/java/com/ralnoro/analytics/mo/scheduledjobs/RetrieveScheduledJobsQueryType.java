package com.ralnoro.analytics.mo.scheduledjobs;

/**
 * Selects whether a query retrieves only the user's scheduled jobs or all of them.
 */
public class RetrieveScheduledJobsQueryType
{
	/**
	 * Type-safe constant. The private constructor limits it to the two instances, which are
	 * compared through isMyJobs/isAllJobs.
	 */
	private static final int MY_JOBS_CODE = 0;
	private static final int ALL_JOBS_CODE = 1;
	public static final RetrieveScheduledJobsQueryType MY_JOBS = new RetrieveScheduledJobsQueryType(MY_JOBS_CODE);
	public static final RetrieveScheduledJobsQueryType ALL_JOBS = new RetrieveScheduledJobsQueryType(ALL_JOBS_CODE);
	
	private int code;
	
	private RetrieveScheduledJobsQueryType(int code)
	{
		this.code = code;
	}
	
	public boolean isMyJobs()
	{
		return code == MY_JOBS_CODE;
	}
	
	public boolean isAllJobs()
	{
		return code == ALL_JOBS_CODE;
	}

}
