/*
 * Fixed set of two job queries, the user's own jobs or own plus shared jobs; the private
 * constructor leaves MY_JOBS and ALL_JOBS as the only instances, compared by code.
 */
package com.ralnoro.analytics.mo.optimizationjobs;

public class RetrieveOptimizationJobsQueryType {
	
	private static final int MY_JOBS_CODE = 0;
	private static final int ALL_JOBS_CODE = 1;
	
	public static final RetrieveOptimizationJobsQueryType MY_JOBS = new RetrieveOptimizationJobsQueryType(MY_JOBS_CODE);
	public static final RetrieveOptimizationJobsQueryType ALL_JOBS = new RetrieveOptimizationJobsQueryType(ALL_JOBS_CODE);
	
	private int code;
	
	private RetrieveOptimizationJobsQueryType(int code) {
		this.code = code;
	}
	
	public boolean isMyJobs() {
		return this.code == MY_JOBS_CODE;
	}
	
	public boolean isAllJobs() {
		return this.code == ALL_JOBS_CODE;
	}
}
