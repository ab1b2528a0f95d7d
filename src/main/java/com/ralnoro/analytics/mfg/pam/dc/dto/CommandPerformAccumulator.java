package com.ralnoro.analytics.mfg.pam.dc.dto;

import java.util.Date;

/**
 * Class used to accumulate command performance and then load a database table.
 *
 */
public class CommandPerformAccumulator extends CommandPerform
{
    //
    // Constants
    //
	private static final long serialVersionUID = 16448;
	
    //
    // Construction and initialization
    //
    public CommandPerformAccumulator(
        String jobTypeCode,
        Character isBatchFlg,
        String jobName,
        String subjectTypeCode,
        Date runDttm,
        Long obsCount,
        Long runTime,
        Long waitTime)
    {
        // jobId, subjectId and personOmrName are stored as empty strings. The getters below return
        // empty strings regardless of any setter call.
        super("", jobTypeCode, isBatchFlg, jobName, "", subjectTypeCode, "", runDttm, obsCount, runTime, waitTime);
    }
    
    //
    // Add to existing accumulator an additional obs count and times.
    //
	public void add(long runTime, long waitTime)
	{
		// Each call counts one observation, so the obsCount given at construction is the starting
		// count. Starting from obs 1 and runTime 10, add(5, 2) gives obs 2 and runTime 15.
		setObsCount(getObsCount() + 1);
		setRunTime(getRunTime() + runTime);
		setWaitTime(getWaitTime() + waitTime);
	}
	
	//
	// Override the inherited ones and return empty string
	// since these field values are not used here.
	//
    @Override
    public String getJobId()
    {
        // Overrides the inherited getters, so values set through setJobId, setSubjectId or
        // setPersonOmrName are never returned.
        return "";
    }
    @Override
    public String getSubjectId()
    {
        return "";
    }
    @Override
    public String getPersonOmrName()
    {
        return "";
    }
}
